/*
 * Gathers device identifiers and traits once into the public fields of a lazily created single
 * instance. The constructor sets defaults and then calls collectPhoneInfo, which reads the
 * telephony service, secure settings, the display, build constants and system properties.
 * getSerial and the two generators keep random hex ids in PreferenceUtil and in a SERIAL.DAT file
 * under StorageUtil's path. The first getInstance call must supply a Context, because every
 * collector reads the static mContext. Later calls return the same values without collecting
 * again; only getNetWorkType queries NetworkUtil each time.
 */
package com.fensatia.proxy.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.reyun.tracking.sdk.Tracking;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

public class PhoneInfoUtil {
	public int androidLevel;  //安卓手机API等级
	public String androidVersion; //安卓版本
	public String IMEI;
	public String IMSI;
	public String operatorCodeStr; //运营商识别码
	public String android_Id;
	public String resolution;
	public String mac;
	public String isEmulator; //是否模拟器
	public String isRoot;
	public String serial;
	public String serialNumber;
	public String utma;
	public String deviceInfo;
	public String uuidStr;
	public String language;

	/**
	 * Read only by getIMEI during construction, so it must be assigned before the first
	 * getInstance call to have any effect.
	 */
	public static IdSupplier mIdSupplier;

	/**
	 * Application context captured by the first getInstance call; the instance collectors read it
	 * instead of taking a parameter.
	 */
	private static Context mContext;
	private static volatile PhoneInfoUtil _instance;
	private TelephonyManager mTelephonyManager;

	/**
	 * brand and model are read once, when the class is initialized.
	 */
	public static String brand = android.os.Build.BRAND;  //手机品牌
	public static String model = android.os.Build.MODEL;  //型号

	/**
	 * These defaults remain only where collectPhoneInfo skips an assignment; for example, IMEI and
	 * IMSI keep them if the first try block throws SecurityException before reaching them.
	 */
	private PhoneInfoUtil(){
		androidLevel = android.os.Build.VERSION.SDK_INT;
		androidVersion = android.os.Build.VERSION.RELEASE;
		IMEI = "000000000000000";
		IMSI = "ffffffffffffffff";
		operatorCodeStr = "4";
		android_Id = "";
		resolution = "";
		mac = "";
		isEmulator = "0";
		isRoot = "0";
		serial = "";
		serialNumber = "";
		utma = "";
		deviceInfo = "";

		collectPhoneInfo();
	}
	
	/**
	 * Only the first non-null ctx is stored, and later contexts are ignored. Its application
	 * context is kept so that the singleton does not hold an Activity. The constructor runs inside
	 * the class lock, so collection happens once even when threads race.
	 */
	public static PhoneInfoUtil getInstance(Context ctx){
		if(mContext == null){
			mContext = ctx.getApplicationContext();
		}
		
	    synchronized (PhoneInfoUtil.class) {
	        if (_instance == null) {
	            _instance = new PhoneInfoUtil();
	        }
	    }
			
		return _instance;
	}
	
	/**
	 * Turns NetworkUtil's result into a string by concatenation, on every call.
	 */
	public String getNetWorkType() {
		return NetworkUtil.getNetworkType(mContext)+"";
	}
	
	/**
	 * IMSI must be assigned before getOperator reads it, and serial before generateUTMA hashes it.
	 * A SecurityException in the first block skips that block's remaining assignments, but
	 * collection continues. getSerial runs twice, and each call consults the file and preferences
	 * again.
	 */
	private void collectPhoneInfo() {
		try{
			mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			IMEI = getIMEI();
			IMSI = getIMSI();
			android_Id = Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);
		}catch(SecurityException e){
			LogUtil.exception(e);
		}

		operatorCodeStr = getOperator()+"";
		resolution = getResolution();
		serial = getSerial();
		serialNumber = getSerial();
		mac = NetworkUtil.getMacAddress(mContext);
		isEmulator = getEmulatorNum();
		isRoot = getRootNum();
		deviceInfo = getDeviceInfo();
		utma = generateUTMA();
		uuidStr = generateUUID();
		language = getLanguage();

	}
	
	/**
	 * Takes the first usable id in this order: the Tracking device id unless it is empty,
	 * "unknown" or "_default_"; then the OAID when mIdSupplier is set and returns a non-empty
	 * value; then the telephony device id; and finally getSerial. An exception from the telephony
	 * call is logged and falls through to getSerial.
	 */
	private String getIMEI() {
		LogUtil.i("Gamble_Common", "getIMEI...");
		// 若可以获取到 tracking.getdeviceid，则返回trackingID
		if (!TextUtils.isEmpty(Tracking.getDeviceId()) && !Tracking.getDeviceId().equals("unknown") && !Tracking.getDeviceId().equals("_default_")) {
			LogUtil.i("Gamble_Common", "获取 Tracking.getDeviceId = " + Tracking.getDeviceId());
			return Tracking.getDeviceId();
		} else if (mIdSupplier != null && !TextUtils.isEmpty(mIdSupplier.getOAID())){
			LogUtil.i("Gamble_Common", "获取 OAID = " + mIdSupplier.getOAID());
			return mIdSupplier.getOAID();
		} else {
			//默认使用IMEI为DeviceID
			try {
				if(mTelephonyManager.getDeviceId() != null){
					return mTelephonyManager.getDeviceId();
				}
			}catch(Exception e){
				LogUtil.exception(e);
			}
			
			return getSerial();
		}
	}
	
	/**
	 * Returns the subscriber id from telephony, which may be null. The initial value survives only
	 * when mTelephonyManager is null or the call throws SecurityException.
	 */
	private String getIMSI() {
		String subscriberId = "ffffffffffffffff";
		try{
			if(mTelephonyManager != null){
				subscriberId = mTelephonyManager.getSubscriberId();
			}
		}catch(SecurityException e){
			LogUtil.exception(e);
		}
		
		return subscriberId;
	}
	
	/**
	 * Maps the first five digits of IMSI to an OperatorType code. For example, "460011234..."
	 * starts with "46001" and yields 2, while a null, empty or unmatched IMSI yields 4.
	 */
	private int getOperator() {
		OperatorType operatorType = OperatorType.UNKNOWN;
		if(!TextUtils.isEmpty(IMSI)){
			if(IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46004") || IMSI.startsWith("46007") || IMSI.startsWith("46020")){
		         operatorType = OperatorType.CHINA_MOBILE;
		    } else if(IMSI.startsWith("46001") || IMSI.startsWith("46006") || IMSI.startsWith("46009")){
		         operatorType = OperatorType.CHINA_UNI;
		    } else if(IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011") || IMSI.startsWith("46012")){
		         operatorType = OperatorType.CHINA_TELECOM;
		    }
		}
	    return operatorType.getCode();
	}
	
	public static Point getScreenSize(Context context){
	    WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = manager.getDefaultDisplay();
	    Point screenSize = new Point();
	    display.getSize(screenSize);
	    return screenSize;
	}
	
	/**
	 * The longer side is always written first. A 1080-wide, 1920-tall portrait screen yields
	 * "1920x1080", and the same screen in landscape gives the same string. "0x0" is returned if
	 * the lookup throws.
	 */
	private String getResolution(){
		try{
    	    Point size = getScreenSize(mContext);
			int width = size.x;
			int height = size.y;
			
			if(height < width){
				return width+"x"+height;
			}
			
			return height+"x"+width;
		}catch(Exception e){
			LogUtil.exception(e);
		}
		
		return  "0x0";
	}

	/**
	 * Up to API 23 the storage permission is assumed; from API 24 WRITE_EXTERNAL_STORAGE must be
	 * granted to use the file branch. Without the permission, or if anything in that branch
	 * throws, the result comes from generateSerial.
	 */
	private String getSerial() {
		boolean hasStoragePermission = true;
        if(android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
        	if(mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ){
				hasStoragePermission = false;
			}
        }

        if(hasStoragePermission){
	    	try{
				File serialFile = new File(StorageUtil.getStoragePath(mContext)+"/SERIAL.DAT");
				// When SERIAL.DAT exists, a non-empty "SERIAL" preference wins through
				// generateSerial. Otherwise the file's lines are joined without separators and
				// returned.
				if(serialFile.exists()){
					String preSerial = PreferenceUtil.get(mContext, "SERIAL");
					if (!TextUtils.isEmpty(preSerial)) {
						return generateSerial();
					}
					FileInputStream in = new FileInputStream(serialFile);
			        InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
			        BufferedReader reader = new BufferedReader(inputStreamReader);
			        
			        String line;
			        String serial = "";
			        while((line = reader.readLine()) != null) {
			        	serial += line;
			        }
			        reader.close();
			        in.close();
			        LogUtil.e("Gamble_Common","serial:"+serial);
			        return serial;
				}else{                        
		            // With no file, the hardware serial is tried: Build.getSerial on API 26 and
		            // above, otherwise the Build.SERIAL field read by reflection.
		            String serial = "unknown";  
		          
		            try {  
		                // API 26 及以上通过 Build.getSerial() 获取序列号
		                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  
		                	serial = Build.getSerial();
		                } else {
		                	try {  
				                serial = Build.class.getField("SERIAL").get(null).toString();
				            } catch (Exception e) { 
				            	LogUtil.exception(e);
		                	} 
		                }  
		            } catch (Exception exception) {  
		            	LogUtil.exception(exception);
		            }
		            // The hardware serial is returned only when no "SERIAL" preference exists and
		            // the value is non-empty and not "unknown". In that case it is not written
		            // anywhere.
		            if (TextUtils.isEmpty(PreferenceUtil.get(mContext, "SERIAL")) && !TextUtils.isEmpty(serial) && !serial.equals("unknown")) {
						LogUtil.e("Gamble_Common","serial:"+serial);
						return serial;
					}

			        // Otherwise the generated id is written to SERIAL.DAT in append mode, which
			        // creates the file, so later calls take the file branch.
			        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(StorageUtil.getStoragePath(mContext)+"/SERIAL.DAT", true));
			        serial = generateSerial();
			        out.write(serial.getBytes());
			        out.close();

			        LogUtil.e("Gamble_Common","serial:"+serial);
		            return serial;
				}
	    	}catch(Exception e){
	    		LogUtil.exception(e);
	    	}
        }

    	// Reached when the permission is missing or the file branch threw.
    	String serial = generateSerial();
    	LogUtil.e("Gamble_Common","serial:"+serial);
		return serial;
	}
	
	/**
	 * Reflectively calls SystemProperties.get(String) and returns null if the reflection throws.
	 */
	private String getSystemProperty(String key) {
		String ret = null;
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			ret = (String) systemProperties.getMethod("get", String.class ).invoke(systemProperties, key);
		} catch (Exception e){
			LogUtil.exception(e);
		}
		
		return ret;
	}
	
	private String getEmulatorNum(){
		if (isEmulator()) {
			return "1";
		}

		return "0";
	}
	
	/**
	 * Any one of the three property checks marks the device as an emulator. A null property makes
	 * the string calls throw inside the try, and the result is then false.
	 */
	private boolean isEmulator() {
		try{
			boolean goldfish = getSystemProperty("ro.hardware").contains("goldfish");
			boolean emulator = getSystemProperty("ro.kernel.qemu").length() > 0;
			boolean sdk = getSystemProperty("ro.product.model").equals("sdk");
			if (emulator || goldfish || sdk) {
				return true;
			}
		}catch(Exception e){
			LogUtil.exception(e);
		}
		
		return false;
	}

	private String getRootNum(){
		if (isRoot()) {
			return "1";
		}

		return "0";
	}

	/**
	 * The build-tag check runs first, and a positive result there skips the Superuser.apk check.
	 */
	private boolean isRoot() {
		if (checkRootMethod1()){
			return true;
		}
		if (checkRootMethod2()){
			return true;
		}
		return false;
	}

	/**
	 * 方法1
	 * 通过 android.os.Build.TAGS 来判断是否有 Root
	 * 实现原理:
	 * 固件标签包含 test-keys（非官方签名）时视为已 root。
	 * @return 返回是否root
	 */
	public boolean checkRootMethod1() {
		String buildTags = android.os.Build.TAGS;
		return buildTags != null && buildTags.contains("test-keys");
	}

	/**
	 * 方法2
	 * 判断手机是否有superuser.apk的程序
	 */
	public boolean checkRootMethod2() {
		try {
			File file = new File("/system/app/Superuser.apk");
			if (file.exists()) {
				return true;
			}
		} catch (Exception e) {
			LogUtil.exception(e);
		}
		return false;
	}
	
	/**
	 * Concatenates the last decimal digit of each field's length, 13 digits in all; for example,
	 * BRAND "google" has length 6 and contributes "6". On API 22 and above, the ABI digit comes
	 * from Arrays.toString of SUPPORTED_ABIS; for example, "[arm64-v8a]" has length 11 and gives
	 * "1". If a field access throws, sInfo keeps what was built before, or "11" if the first
	 * statement failed.
	 */
	@SuppressLint("NewApi")
	private static String getDeviceInfo(){
		String sInfo = "11";
		try{
			// 依次拼接各构建字段长度的个位数生成设备码
			sInfo = "" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10;
			sInfo += "" + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10;
			sInfo += "" + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
			if (Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP) {
				sInfo += Arrays.toString(Build.SUPPORTED_ABIS).length() % 10;
			}else {
				sInfo += Build.CPU_ABI.length() % 10;
			}
		}catch(Exception e){
			LogUtil.exception(e);
		}
		return sInfo;
	}

	/**
	 * Returns the "SERIAL" preference, creating and storing a 32-character hex random UUID the
	 * first time. Repeated calls therefore agree once that preference has been written.
	 */
	private static String generateSerial() {
		String preSerial = PreferenceUtil.get(mContext, "SERIAL");
		if (TextUtils.isEmpty(preSerial)) {
			String serial = UUID.randomUUID().toString().replace("-", "");
			LogUtil.e("Gamble_Common", "本地没有保存IMEI,重新生成保存：" + serial);
			PreferenceUtil.put(mContext, "SERIAL", serial);
			return serial;
		}else {
			LogUtil.e("Gamble_Common", "本地已保存有IMEI:" + preSerial);
			return preSerial;
		}
	}

	/**
	 * Builds a UUID from the hash codes of the device-info digits and of serial, then hashes its
	 * text with HashUtil. The same device string and serial always give the same value, so serial
	 * must be assigned first.
	 */
	private String generateUTMA(){
		return HashUtil.hash(new UUID(getDeviceInfo().hashCode(), serial.hashCode()).toString());
	}

	/**
	 * Same pattern as generateSerial, but under the "UUID" key and independent of it.
	 */
	private String generateUUID(){
		String preUUID = PreferenceUtil.get(mContext, "UUID");
		if (TextUtils.isEmpty(preUUID)) {
			String uuid = UUID.randomUUID().toString().replace("-", "");
			LogUtil.e("Gamble_Common", "本地没有保存UUID,重新生成保存：" + uuid);
			PreferenceUtil.put(mContext, "UUID", uuid);
			return uuid;
		}else {
			LogUtil.e("Gamble_Common", "本地已保存有UUID:" + preUUID);
			return preUUID;
		}
	}

	public String getLocation() {
		return "0,0";
	}

	/**
	 * Returns the default locale's language code, such as "en". "zh_CN" is used only if reading
	 * the locale throws.
	 */
	public String getLanguage(){
		String lan = "";
		try {
			lan = Locale.getDefault().getLanguage();
		} catch (Exception e) {
			LogUtil.exception(e);
			lan = "zh_CN";
		}
		return lan;
	}

	@Override
	public String toString(){
		
		return "PhoneInfo [ androidLevel="
				+ androidLevel
				+ ", androidVersion="
				+ androidVersion
				+ ", IMEI="
				+ IMEI
				+ ", IMSI="
				+ IMSI
				+ ", operatorCodeStr="
				+ operatorCodeStr
				+ ", android_Id="
				+ android_Id
				+ ", resolution="
				+ resolution
				+ ", mac="
				+ mac
				+ ", isEmulator="
				+ isEmulator
				+ ", isRoot="
				+ isRoot
				+ ", serial="
				+ serial
				+ ", serialNumber="
				+ serialNumber
				+ " Location:"+getLocation()
				+ " NetWorkType:"+getNetWorkType()
				+ " uuid:" + uuidStr
				+ " brand=" + brand
				+ " model:" + model
				+ "]";
	}
	
	/**
	 * The numeric code is what getOperator returns and what collectPhoneInfo stores as a string.
	 */
	enum OperatorType
	{	
		CHINA_MOBILE(1),
		CHINA_UNI(2),
		CHINA_TELECOM(3),
		UNKNOWN(4);
		int code;
		
		private OperatorType(int code) {
			this.code = code;
		}

		protected int getCode() {
			return code;
		}
	}
	
}
