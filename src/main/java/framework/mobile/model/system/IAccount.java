/*
 * Accessors for a stored account's ID, login name and password, implemented by Account and
 * AccountInfo.
 */
package framework.mobile.model.system;

/**
 * 本地账号：ID、登录名和密码
 */
public interface IAccount {

	String getId();

	void setId(String id);

	String getLoginName();

	void setLoginName(String loginName);

	String getPassword();

	void setPassword(String password);
}
