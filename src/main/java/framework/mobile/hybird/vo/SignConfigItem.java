/*
 * Holds one sign-in setting as a code and value pair, with no accessors.
 */
package framework.mobile.hybird.vo;

/**
 * 签到配置项：配置编码和值
 */
public class SignConfigItem {
	private String code;
	private String value;
}
