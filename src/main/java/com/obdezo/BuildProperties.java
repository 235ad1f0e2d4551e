package com.obdezo;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * Reads build.prop once into a Properties. If that fails, properties stays null and every lookup
 * goes to android.os.SystemProperties through reflection, or to the getprop shell command when
 * reflection is not available.
 */
public final class BuildProperties {

	public static final String BUILD_DISPLAY_ID = "ro.build.display.id";
	public static final String BUILD_BASE_OS_VERSION = "ro.build.version.base_os";
	public static final String GOOGLE_CLIENT_ID_BASE = "ro.com.google.clientidbase";
	public static final String MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	public static final String MIUI_VERSION_NAME = "ro.miui.ui.version.name";
	public static final String MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

	public static final String EMUI_VERSION = "ro.build.version.emui";
	public static final String EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
	public static final String HUAWEI_SYSTEM_VERSION = "ro.confg.hw_systemversion";
	public static final String HUAWEI_SYSTEM_VERSION_ALT = "ro.confg.hw_systemversion";
	public static final String HUAWEI_HWID_PACKAGE = "com.huawei.hwid";
	public static final String HUAWEI = "huawei";
	public static final String HONOR = "honor";

	public static final String OPPO_THEME_VERSION = "ro.oppo.theme.version";
	public static final String OPPO_VERSION = "ro.oppo.version";
	public static final String ROM_DIFFERENT_VERSION = "ro.rom.different.version";
	public static final String OPPO = "OPPO";
	public static final String OPPO_PLATFORM = "android-oppo";

	public static final String VIVO_BOARD_VERSION = "ro.vivo.board.version";
	public static final String VIVO_OS_NAME = "ro.vivo.os.name";
	public static final String VIVO_OS_VERSION = "ro.vivo.os.version";
	public static final String VIVO_BUILD_DISPLAY_ID = "ro.vivo.os.build.display.id";
	public static final String VIVO_ROM_VERSION = "ro.vivo.rom.version";
	public static final String VIVO_PLATFORM = "android-vivo";
	
	public static final String SAMSUNG = "samsung";
	public static final String SAMSUNG_PLATFORM = "android-samsung";

	public static final String COOLPAD_PLATFORM = "android-coolpad";

	public static final String GIONEE_ROM_VERSION = "ro.gn.gnromvernumber";
	public static final String AMIGO_SYSTEMUI_SUPPORT = "ro.gn.amigo.systemui.support";
	public static final String AMIGO = "amigo";
	public static final String GIONEE_PLATFORM = "android-gionee";

	public static final String YULONG_RELEASE_VERSION = "ro.yulong.version.release";
	public static final String YULONG_VERSION_TAG = "ro.yulong.version.tag";

	public static final String LETV_RELEASE_VERSION = "ro.letv.release.version";
	public static final String LETV_RELEASE_VERSION_DATE = "ro.letv.release.version_date";
	public static final String LETV_PRODUCT_NAME = "ro.product.letv_name";
	public static final String LETV_PRODUCT_MODEL = "ro.product.letv_model";

	public static final String SONYERICSSON_PLATFORM = "android-sonyericsson";

	public static final String SONY_IR_PROTOCOL_TYPE = "ro.sony.irremote.protocol_type";
	public static final String SONY_FOTA_ENCRYPTED_DATA = "ro.sony.fota.encrypteddata";

	public static final String HTC_PLATFORM = "android-htc-rev";
	public static final String HTC_BUILD_STAGE = "htc.build.stage";
	public static final String HTC_BLUETOOTH_SAP = "ro.htc.bluetooth.sap";

	public static final String LGE_SW_VERSION = "ro.lge.swversion";
	public static final String LGE_SW_VERSION_SHORT = "ro.lge.swversion_short";
	public static final String LGE_FACTORY_VERSION = "ro.lge.factoryversion";

	public static final String LENOVO_DEVICE = "ro.lenovo.device";
	public static final String LENOVO_PLATFORM = "ro.lenovo.platform";
	public static final String LENOVO_ADB = "ro.lenovo.adb";

	/**
	 * volatile is required for the double-checked locking in getInstance, so other threads never
	 * see a partly built instance.
	 */
	private volatile static BuildProperties instance;

	private Properties properties;

	/**
	 * Singleton pattern... Avoid recreating over and over again.
	 */
	public static BuildProperties getInstance() {
		if (instance == null) {
			synchronized (BuildProperties.class) {
				// Second null check inside the lock stops two threads that both passed the first
				// check from each building an instance.
				if (instance == null) {
					instance = new BuildProperties();
				}
			}
		}
		return instance;
	}

	/**
	 * Initializes build.prop properties.
	 */
	private BuildProperties() {
		// Create a new Properties object
		properties = new Properties();
		boolean bFailed = false;
		// Try to read the /system/build.prop file
		FileInputStream fis = null;
		try {
			// Environment.getRootDirectory() is the system partition root, so this reads the
			// system build.prop.
			fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
			properties.load(fis);
		} catch (Throwable e) {
			e.printStackTrace();
			bFailed = true;
		}finally {
			IoUtils.closeQuietly(fis);
		}
		// If it failed, set the object to null, and resort to fallback properties
		if (bFailed) {
			// A null properties is the flag every getter checks to choose the fallback, so it must
			// stay non-null whenever the file was loaded.
			properties = null;
			if(!initReflection()){
				
			}
		}
	}

	public boolean hasProperty(String propertyName) {
		// The fallback turns empty values into the null default, so a property set to an empty
		// string counts as absent here.
		if (properties == null) {
			return getSystemProperty(propertyName, null) != null;
		}
		return properties.containsKey(propertyName);
	}

	/**
	 * Gets the property for the specified property name. If build.prop could not be read, the method will resort to the
	 * system properties (or, if those are not reachable, the "getprop" command) and return the proper value.
	 *
	 * @param propertyName
	 *            Name of the property to retrieve.
	 * @return The property value; null if build.prop was read and has no such property, an empty string if the fallback found no value.
	 */
	public String getProperty(String propertyName) {
		if (properties == null) {
			return getSystemProperty(propertyName, "");
		}
		return properties.getProperty(propertyName);
	}

	/**
	 * Gets the property for the specified property name. If build.prop could not be read, the method will resort to the
	 * system properties (or, if those are not reachable, the "getprop" command) and return the proper value.
	 *
	 * @param propertyName
	 *            Name of the property to retrieve.
	 * @param defaultValue
	 *            If property not found, this default value will be returned.
	 * @return The property value or the defaultValue if no value has been found.
	 */
	public String getPropertyOrDefault(String propertyName, String defaultValue) {
		if (properties == null) {
			return getSystemProperty(propertyName, defaultValue);
		}
		return properties.getProperty(propertyName, defaultValue);
	}

	// system property / getprop fallback

	private static Class systemPropertiesClass;
	private static Method systemPropertyGetter;
	/**
	 * Only called when build.prop could not be read. If this fails, systemPropertyGetter stays
	 * null and lookups go to the shell instead.
	 */
	private static boolean initReflection() {
		try {
			systemPropertiesClass = Class.forName("android.os.SystemProperties");
			systemPropertyGetter = systemPropertiesClass.getMethod("get", String.class, String.class);
		} catch (Throwable e) {
			Log.d("getSystemProperty", "error = " + e.getMessage());
			return false;
		}
		return true;
	}
    private static String getSystemProperty(Object key, String defaultValue) {
        String retValue = defaultValue;
        if (systemPropertyGetter != null) {
            try {
                // SystemProperties.get(String, String) is static, so the receiver argument is
                // ignored. On any exception retValue keeps defaultValue.
                retValue = (String) systemPropertyGetter.invoke(systemPropertiesClass, key, defaultValue);
            } catch (Exception e) {
                Log.d("getSystemProperty", "key = " + key + ", error = " + e.getMessage());
            }
        } else {
	        retValue = getPropFromShell(key, defaultValue);
        }
        // Empty results from either source become defaultValue, so a caller passing null gets null
        // for unset keys.
        retValue = TextUtils.isEmpty(retValue) ? defaultValue : retValue;
        return retValue;
    }
    
	/**
	 * Returns the trimmed command output, or defaultValue when the command throws, returns no
	 * result, or prints only whitespace.
	 */
	private static String getPropFromShell(@NonNull Object key, @Nullable String defaultValue){
		try{
			String command = "getprop "+key;
			ShellUtils.CommandResult result = ShellUtils.runCommand(command, false);
			if (result != null && result.successMsg != null && !TextUtils.isEmpty(result.successMsg.trim())) {
				defaultValue = result.successMsg.trim();
	        }
		}catch(Throwable e){
			e.printStackTrace();
		}
		return defaultValue;
	}
}
