/*
 * Cordova activity base that adds a typed getter for the application and a lazily created
 * string-keyed map, so objects can be attached to an activity instance and read back later.
 */
package framework.mobile.hybird.activity.base;

import framework.mobile.hybird.JHybirdApplication;

import java.util.HashMap;

import org.apache.cordova.CordovaActivity;

public class BaseActivity extends CordovaActivity {

	protected HashMap<String, Object> extras_map = null;

	public JHybirdApplication getLocalApplication() {
		return (JHybirdApplication) this.getApplication();
	}

	public HashMap<String, Object> getExtras_map() {
		return extras_map;
	}

	public void putExtras_map(String key, Object value) {
		// The map is created on the first put, so getExtras_map returns null until then.
		if (this.extras_map == null) {
			this.extras_map = new HashMap<String, Object>();
		}
		this.extras_map.put(key, value);
	}

	public Object getExtras_mapValue(String key) {
		// Returns null both when nothing was ever stored and when the key is absent.
		return extras_map == null ? null : extras_map.get(key);
	}
}
