/*
 * The read side of login data: the account ID and its permitted resource codes.
 */
package framework.mobile.model.system;

import java.util.ArrayList;

/**
 * 接口账号信息：ID和有权限的资源编码
 */
public interface IAccountInfo {

	String getId();

	ArrayList<String> getAppResCode();
}
