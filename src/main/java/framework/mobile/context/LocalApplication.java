/*
 * Keeps a static reference to the first created instance and stores two account records in the
 * "JHybirdApplication" preferences: login info under "account_loginInfo" and the local user under
 * "accountInfo". Each record is written as JSON, AES-encrypted with SIGN and committed, and is
 * read back into AccountInfo by reversing these steps. getAccountInfo caches the login info in
 * memory, and logOut clears both keys and the cache. Static helpers build device identifiers from
 * telephony, the Wi-Fi MAC or a random UUID, and read manifest meta-data.
 */
package framework.mobile.context;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import framework.mobile.base.utils.Encrypter;
import framework.mobile.base.utils.SystemUtils;
import framework.mobile.common.tools.ext.StringUtils;
import framework.mobile.common.tools.json.JsonConvertUtils;
import framework.mobile.common.tools.log.Logs;
import framework.mobile.model.system.AccountInfo;
import framework.mobile.model.system.IAccount;
import framework.mobile.model.system.IAccountInfo;

import java.util.UUID;

/**
 * 全局上下文，主要用于
 * 1、全局数据的初始化
 * 2、存放一些在全局中使用的常量和对象
 */
public class LocalApplication extends Application {
	/** 本地账号信息的AES加密密钥 **/
	protected final static String SIGN = "PLACEHOLDER_KEY!";
	// APP 实例
	private static LocalApplication instance = null;
	/**接口账号信息**/
	private IAccountInfo accountInfo;
	/**
	 * Only the first onCreate sets instance and runs initContext; the static helpers depend on
	 * this through getInstance.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Logs.i("LocalApplication onCreate");
		if (instance == null) {
			instance = this;
			// 初始化上下文内容
			initContext();
		}
	}

	public static LocalApplication getInstance() {
		return instance;
	}

	/**
	 * 初始化上下文内容<br>
	 * 根据不同的产品功能来实现
	 */
	protected void initContext() {

	};

	/**
	 * 注销
	 */
	public static void logOut() {
		instance.removeLocalLoginInfo();
		// With both keys removed and the cache cleared, the next getAccountInfo finds nothing and
		// returns null.
		instance.accountInfo = null;
	}

	/**
	 * 获取接口账号信息
	 * 优先从内存中加载，内存中没有则从本地配置加载
	 * @return 账号信息
	 */
	public IAccountInfo getAccountInfo(){
		// A cached object with a null id counts as empty and triggers a reload, which itself
		// returns null when nothing is stored.
		if (accountInfo==null || accountInfo.getId() == null) {
			accountInfo = getAccountLoginInfoOnPreferences();
		}
		return accountInfo;
	}

	/**
	 * 本地账号信息，优先获取本地的
	 * @return
	 */
	public static String getAccountId(){
		LocalApplication app = LocalApplication.getInstance();
		// Always decoded afresh from preferences; null when nothing is stored under "accountInfo".
		IAccount account = app.getLocalAccount();
		return account == null ? null : account.getId();
	}

	/**
	 * 接口调用账号登录信息
	 * @param account 账号信息
	 */
	public void createLoginInfo(IAccountInfo account){
		// commit writes synchronously, and the in-memory cache is then replaced so that
		// getAccountInfo returns this object without decrypting.
		SharedPreferences mSharedPreferences = getSharedPreferences("JHybirdApplication",0);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		String accountInfo = Encrypter.encryptByAes(SIGN, JsonConvertUtils.writeValueAsString(account));
		editor.putString("account_loginInfo",accountInfo);
		editor.commit();
		this.accountInfo = account;
	}

	/**
	 * 用户信息
	 * @param account 用户信息
	 */
	public void createLocalLoginInfo(IAccount account){
		SharedPreferences mSharedPreferences = getSharedPreferences("JHybirdApplication",0);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Unlike createLoginInfo, nothing is cached here; getLocalAccount rereads preferences on
		// every call.
		String accountInfo = Encrypter.encryptByAes(SIGN, JsonConvertUtils.writeValueAsString(account));
		editor.putString("accountInfo",accountInfo);
		editor.commit();
	}

	/**
	 * 删除本地保存的登录信息
	 */
	public void removeLocalLoginInfo(){
		SharedPreferences mSharedPreferences = getSharedPreferences("JHybirdApplication",0);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.remove("accountInfo");
		editor.remove("account_loginInfo");
		editor.commit();
	}



	public IAccount getLocalAccount(){
		SharedPreferences mSharedPreferences = getSharedPreferences("JHybirdApplication",0);
		String accountInfo = mSharedPreferences.getString("accountInfo", "");
		IAccount account = null;
		if(!StringUtils.isBlank(accountInfo)){
			accountInfo = Encrypter.decryptByAes(SIGN, accountInfo);
			// Read back as the concrete AccountInfo class, since Gson cannot instantiate an
			// interface type.
			account = JsonConvertUtils.readValue(accountInfo,AccountInfo.class);
		}
		return account;
	}

	/**
	 * 从本地获取账号信息,
	 * @return 账号信息
	 */
	private IAccountInfo getAccountLoginInfoOnPreferences(){
		SharedPreferences mSharedPreferences = getSharedPreferences("JHybirdApplication",0);
		String accountInfo =  mSharedPreferences.getString("account_loginInfo", "");
		IAccountInfo account = null;
		if(!StringUtils.isBlank(accountInfo)){
			accountInfo = Encrypter.decryptByAes(SIGN,accountInfo);
			account = JsonConvertUtils.readValue(accountInfo,AccountInfo.class);
		}
		return account;
	}

	public static String getIMSI(){
		TelephonyManager telephonyManager = (TelephonyManager) getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		// Falls back from the subscriber id to the SHA-1 of the Wi-Fi MAC, then to a random UUID,
		// which changes on every call because nothing is stored.
		String imsi = telephonyManager.getSubscriberId();
		if(imsi == null || imsi.length() == 0){
			imsi = SystemUtils.getMacAddress(getInstance());
			if(imsi == null || imsi.length() == 0){
				imsi =  UUID.randomUUID().toString();
			}else{
				imsi = Encrypter.encryptBySHA1(imsi);
			}
		}
		return imsi;
	}
	
	public static String getDeviceUUID(){
		// The first value found is saved under "deviceuuid", so later calls return the same
		// identifier.
		String uuid = SharedPreferenceDefine.getStringValue("deviceuuid",null);
		if(TextUtils.isEmpty(uuid)){
			TelephonyManager telephonyManager = (TelephonyManager) getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			uuid = telephonyManager.getDeviceId();
			if(TextUtils.isEmpty(uuid)){
				uuid = SystemUtils.getMacAddress(getInstance());
				if(uuid == null || uuid.length() == 0){
					uuid =  UUID.randomUUID().toString();
				}else{
					uuid = Encrypter.encryptBySHA1(uuid);
				}
			}
			SharedPreferenceDefine.setStringValue("deviceuuid",uuid);
		}
		return uuid;
	}


	public static String getPhoneNumber(){
		String phone = null;
		try{
			TelephonyManager telephonyManager = (TelephonyManager) getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			phone = telephonyManager.getLine1Number();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return phone;

	}

	/**
	 * 获取mata_value
	 */
	public static String getMetaValue(Context context, String metaKey) {
		String metaValue = null;
		// Null is returned for a null context or key, an unknown package, missing meta-data, or a
		// key that is absent or not a string.
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != applicationInfo) {
				Bundle metaData = applicationInfo.metaData;
				if (null != metaData) {
					metaValue = metaData.getString(metaKey);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logs.e("error " + e.getMessage());
		}
		return metaValue;
	}
}
