/*
 * Application subclass that, at context start, sets up the map SDK, the home screen function
 * modules and the location service, and exposes app-wide state through static accessors on the
 * singleton instance. Login hooks either start push work or request the sign configuration. That
 * configuration is saved to private preferences with its save time and cached in memory.
 * getSignConfigList reads the memory copy, falls back to preferences, and asks for a refresh when
 * the data is more than a day old or has no save time. Sub modules of the work module are filtered
 * against the resource codes of the logged-in account.
 */
package framework.mobile.hybird;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mapapi.SDKInitializer;

import framework.mobile.base.model.Module;
import framework.mobile.common.tools.ext.StringUtils;
import framework.mobile.common.tools.json.JsonConvertUtils;
import framework.mobile.context.LocalApplication;
import framework.mobile.hybird.plugin.location.LocationService;
import framework.mobile.hybird.vo.SignConfig;
import framework.mobile.hybird.vo.SignConfigItem;
import framework.mobile.model.system.IAccount;
import framework.mobile.model.system.IAccountInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.cordova.LOG;

public class JHybirdApplication extends LocalApplication {
	public static final String BASE_PATH = System.getProperty("base_path", "http://203.0.113.10:8081/camel");
	
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000 ms, compared with the current time minus the stored save
	 * time.
	 */
	private static final long CONF_EXPIRE_TIME = 1000 * 60 * 60 * 24;// 配置过期的时间（1天）
	private static final String WORK_MODULE_CODE = "mobile.work";
	private static final HashMap<String, Module> FUNCTION_MAP = new HashMap<String, Module>();
	/**
	 * Candidate sub modules for the work module; only those that pass rightFunctionFilter are
	 * returned to callers.
	 */
	private static final ArrayList<Module> ALL_WORK_FUNCTION_LIST = new ArrayList<Module>();
	/**
	 * Home screen modules in display order; getAllUsableFunctions works on a copy and never
	 * changes this list.
	 */
	private static final ArrayList<Module> DEFAULT_FUNCTION_LIST = new ArrayList<Module>();
	/**
	 * Cached for the whole process; if the package lookup fails it stays null and is looked up
	 * again on the next call.
	 */
	private static String versionName = null;
	private LocationService locationService = null;
	/**
	 * In-memory copies of the saved sign config and its save time in ms; null means not loaded
	 * from preferences yet, or never saved.
	 */
	private ArrayList<SignConfigItem> signConfigList = null;
	private Long signConfigStoreTime = null;

	/**
	 * Base setup runs first, and the map SDK is initialized before the LocationService is built.
	 */
	@Override
	protected void initContext() {
		super.initContext();
		// 地图初始化
		SDKInitializer.initialize(getApplicationContext());

		// 初始化业务类功能
		initFunctionInfo();
		// -----------location config ------------
		locationService = new LocationService(getApplicationContext());
	}

	public String getVersionName() {
		if (versionName == null) {
			PackageManager packageManager = this.getPackageManager();
			try {
				PackageInfo packInfo = packageManager.getPackageInfo(
						this.getPackageName(), 0);
				versionName = packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// On failure the name stays null, so null is returned.
				LOG.e("", e.getMessage(), e);
			}

		}
		return versionName;

	}
	

	@Override
	public void createLoginInfo(IAccountInfo account) {
		super.createLoginInfo(account);
		// Push work starts only after the base class has recorded the login, using the meta value
		// named api_key.
		PushManager.startWork(getApplicationContext(),
				0,
				getMetaValue(this, "api_key"));

	}

	@Override
	public void createLocalLoginInfo(IAccount account) {
		super.createLocalLoginInfo(account);
		// A local login also fetches the sign config; its callback saves the config and then
		// starts the timer service.
		ServiceInvoke.invokeSign();

	}

	public IAccount getLocalAccountAndPass() {
		return this.getLocalAccount();
	}

	/**
	 * Appends to the static lists rather than replacing them, so each call adds the same entries
	 * again.
	 */
	protected void initFunctionInfo() {
		DEFAULT_FUNCTION_LIST.add(new Module("mobile.notice", "通知", "Info_s.png",
				"mobile.notice", "page/notice/notice.html"));
		DEFAULT_FUNCTION_LIST.add(new Module("mobile.work", "工作", "work_s.png",
				"mobile.work", "page/work/workMain.html"));
		DEFAULT_FUNCTION_LIST.add(new Module("mobile.trace", "签到", "track_s.png",
				"mobile.trace", "page/trace/traceMap.html"));
		DEFAULT_FUNCTION_LIST.add(new Module("mobile.contacts", "同事", "coll_s.png",
				"mobile.contacts", "page/contacts/contacts.html"));

		ALL_WORK_FUNCTION_LIST.add(new Module("mobile.salseOverView", "销售数据",
				"saleroom.png", "mobile.salseOverView",
				"page/work/salesOverview.html", "查询销售数据和应收款数据"));
		ALL_WORK_FUNCTION_LIST.add(new Module("mobile.mySales", "销售数据",
				"saleroom.png", "mobile.mySales",
				"page/work/mySalesContract.html", "查询销售数据和应收款数据"));
		ALL_WORK_FUNCTION_LIST.add(new Module("mobile.loanReimOverview", "借款报销",
				"personal_loan.png", "mobile.loanReimOverview",
				"page/work/loan/pandectBR.html", "掌握借款与报销动态"));
		ALL_WORK_FUNCTION_LIST.add(new Module("mobile.myLoanReim", "借款报销",
				"personal_loan.png", "mobile.myLoanReim",
				"page/work/loan/personBorrow.html", "掌握借款与报销动态"));
		ALL_WORK_FUNCTION_LIST.add(new Module("mobile.cautionOverview",
				"投标保证金", "money_bag.png", "mobile.cautionOverview",
				"page/work/cautionOverview.html", "掌握保证金回款动态"));
		ALL_WORK_FUNCTION_LIST.add(new Module("mobile.myCaution", "投标保证金",
				"money_bag.png", "mobile.myCaution",
				"page/work/myCaution.html", "掌握保证金回款动态"));
		ALL_WORK_FUNCTION_LIST.add(new Module("mobile.fundPlan", "资金计划",
				"calculator_money.png", "mobile.fundPlan",
				"page/work/fundPlan.html", "掌握资金动态"));

	}
	
	public static LocationService getLocationService(){
		// Null until initContext has built the service; the cast requires the singleton to be this
		// class.
		JHybirdApplication app = (JHybirdApplication) getInstance();
		return app.locationService;
	}

	public static ArrayList<Module> getAllUsableFunctions() {
		// Works on a copy so the static default list is never changed.
		ArrayList<Module> list = new ArrayList<Module>(DEFAULT_FUNCTION_LIST);
		Module workModule = null;
		for (int i = 0; i < list.size(); i++) {
			workModule = list.get(i);

			// Stops at the module whose code is mobile.work; the sub modules are attached to that
			// module.
			if (WORK_MODULE_CODE.equals(workModule.getCode())) {
				break;
			}

		}
		if (workModule != null) {
			ArrayList<Module> workList = new ArrayList<Module>(ALL_WORK_FUNCTION_LIST);
			// 移除无权限的功能，移除后不递增下标
			for (int i = 0; i < workList.size();) {
				Module workItem = workList.get(i);

				// Example: with items [a, b, c] where b is not permitted, a is kept and i becomes
				// 1. b is removed, c shifts to index 1, and c is checked next without being
				// skipped.
				if (!rightFunctionFilter(workItem)) {
					workList.remove(i);
					continue;
				}
				i++;
			}
			// The sub modules go to a copy of the shared module, so repeated calls do not add
			// them again.
			int index = list.indexOf(workModule);
			workModule = new Module(workModule);
			list.set(index, workModule);
			workModule.addSubModules(workList);

		}
		return list;

	}

	private static boolean rightFunctionFilter(Module module) {
		boolean flag = false;
		// With no account info there are no codes to match, so every work item is filtered out.
		if (getInstance().getAccountInfo() != null) {
			ArrayList<String> appResCodes = getInstance()
					.getAccountInfo().getAppResCode();
			for (String res : appResCodes) {

				// The match is exact string equality between a resource code and the module's
				// function id.
				if (res.equals(module.getConfInfo().getFunId())) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	
	public static void setSignConfigList(SignConfig data){
		JHybirdApplication app = (JHybirdApplication) getInstance();
		SharedPreferences mSharedPreferences = app.getSharedPreferences(
				"JHybirdApplication", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();

		// The JSON and the current time are committed synchronously before the memory copy is
		// updated, so preferences and memory hold the same data.
		String json = JsonConvertUtils.writeValueAsString(data);
		editor.putString("signconfiString", json);
		long stime = System.currentTimeMillis();
		// Stored as a decimal string and read back with Long.parseLong in getSignConfigList.
		editor.putString("signconfi_storetime", stime + "");
		editor.commit();
		//保存时间
		app.signConfigStoreTime = stime;
		app.signConfigList = data.getResult();
	}

	public static ArrayList<SignConfigItem> getSignConfigList() {
		JHybirdApplication app = (JHybirdApplication) getInstance();
		// Loads from preferences only when memory is empty; a blank saved string leaves the list
		// null.
		if (app.signConfigList == null) {
			SharedPreferences mSharedPreferences = app
					.getSharedPreferences("JHybirdApplication", Context.MODE_PRIVATE);
			String signconfiString = mSharedPreferences.getString(
					"signconfiString", "");
			if (!StringUtils.isBlank(signconfiString)) {
				SignConfig signConf = JsonConvertUtils.readValue(signconfiString,
						SignConfig.class);
				app.signConfigList = signConf.getResult();
			}
		}
		
		if(app.signConfigStoreTime == null){
			SharedPreferences mSharedPreferences = app
					.getSharedPreferences("JHybirdApplication", Context.MODE_PRIVATE);
			String signconftime = mSharedPreferences.getString(
					"signconfi_storetime", "");
			if (!StringUtils.isBlank(signconftime)) {
				try{
					app.signConfigStoreTime = Long.parseLong(signconftime);
				}catch(Exception e){
					// An unparsable saved time becomes 0, which always counts as expired and so
					// forces a refresh.
					app.signConfigStoreTime = 0L;
				}
			}
		}
		
		//判断是否已到更新时间，若是则更新数据
		long current = System.currentTimeMillis();
		// Example: data saved at time T and read at T + 86,400,001 ms is past the limit and starts
		// a refresh. The new data arrives through the callback into setSignConfigList.
		if(app.signConfigStoreTime == null || current - app.signConfigStoreTime > CONF_EXPIRE_TIME){
			ServiceInvoke.refreshSignConfig();
		}		
		
		return app.signConfigList;
	}
}
