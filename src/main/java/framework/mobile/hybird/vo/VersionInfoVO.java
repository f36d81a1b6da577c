/*
 * A response that carries the server's latest version number, its description and the install
 * package address as read-only fields, beside the inherited flag.
 */
package framework.mobile.hybird.vo;

import framework.mobile.base.model.MData;

/**
 * 服务器上的最新版本：版本号、描述和安装包地址
 */
public class VersionInfoVO extends MData<Object> {
	private String version;
	private String description;
	private String url;

	public String getVersion() {
		return version;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}
}
