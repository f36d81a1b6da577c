/*
 * Describes one function module: its code, name, icon, description, a ConfInfo that pairs a
 * function ID with a page address, and its child modules. Both field constructors build a new
 * ConfInfo from the given ID and address. The copy constructor rebuilds ConfInfo and fills a fresh
 * sub-module list with the same child objects. Adding to either list leaves the other unchanged,
 * but the children themselves stay shared.
 */
package framework.mobile.base.model;

import java.util.ArrayList;

/**
 * 功能模块：编码、名称、图标、配置信息（功能ID和页面地址）、描述和子模块
 */
public class Module {
	private String code;
	private String name;
	private String icon;
	private ConfInfo confInfo;
	private String description;
	private ArrayList<Module> subModules = new ArrayList<Module>();

	public Module(String code, String name, String icon, String funId, String url) {
		this(code, name, icon, funId, url, null);
	}

	public Module(String code, String name, String icon, String funId, String url, String description) {
		this.code = code;
		this.name = name;
		this.icon = icon;
		this.confInfo = new ConfInfo(funId, url);
		this.description = description;
	}

	/**
	 * 复制模块，子模块列表为新的列表
	 */
	public Module(Module module) {
		this(module.code, module.name, module.icon, module.confInfo.funId, module.confInfo.url, module.description);
		subModules.addAll(module.subModules);
	}

	public String getCode() {
		return code;
	}

	public ConfInfo getConfInfo() {
		return confInfo;
	}

	public void addSubModules(ArrayList<Module> modules) {
		subModules.addAll(modules);
	}

	public static class ConfInfo {
		private String funId;
		private String url;

		public ConfInfo(String funId, String url) {
			this.funId = funId;
			this.url = url;
		}

		public String getFunId() {
			return funId;
		}
	}
}
