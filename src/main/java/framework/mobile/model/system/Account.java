/*
 * A plain mutable holder for a local account's ID, login name and password, implementing IAccount
 * through direct field access.
 */
package framework.mobile.model.system;

public class Account implements IAccount {
	private String id;
	private String loginName;
	private String password;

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
}
