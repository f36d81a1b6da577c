/*
 * Gives one blank-text test that treats null, empty and whitespace-only strings the same way.
 */
package framework.mobile.common.tools.ext;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 为null、空串或只含空白字符时返回true
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
