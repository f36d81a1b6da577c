/*
 * Account data as returned by login. It combines the flag and exception from MData with the ID,
 * login name, password and the resource codes the account may use. appResCode starts as an empty
 * list rather than null.
 */
package framework.mobile.model.system;

import framework.mobile.base.model.MData;

import java.util.ArrayList;

/**
 * 登录接口返回的账号信息，也用于读取本地保存的账号
 */
public class AccountInfo extends MData<Object> implements IAccountInfo, IAccount {
	private String id;
	private String loginName;
	private String password;
	private ArrayList<String> appResCode = new ArrayList<String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public ArrayList<String> getAppResCode() {
		return appResCode;
	}
}
