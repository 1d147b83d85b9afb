package com.tt.bridgeforparent2.base.app;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 应用程序配置：a properties file in the app's private dir, read and written on every call so
 * that what is set survives a restart. Switches shown in the settings screen live in the default
 * SharedPreferences instead (getPreferences/setPreferences).
 */
public class AppConfig {

	private final static String APP_CONFIG = "config";
	// The login phone follows the phone saved with the login info, so a phone changed in
	// EditPhoneUi is the one the next auto-login uses.
	private final static String CONF_USER_PHONE = "user.account";
	// Removed by AppContext.appExit, so quitting forgets the password.
	private final static String CONF_USER_PWD = "pwd";

	private static AppConfig appConfig;

	private Context mContext;

	private AppConfig(Context context) {
		mContext = context;
	}

	public static synchronized AppConfig getAppConfig(Context context) {
		Context app = context.getApplicationContext();
		if (appConfig == null || appConfig.mContext != app) {
			appConfig = new AppConfig(app);
		}
		return appConfig;
	}

	public static boolean getPreferences(Context context, String key, boolean def) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
	}

	public static void setPreferences(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	public String getUserPhone() {
		return get(CONF_USER_PHONE);
	}

	public void setUserPhone(String phone) {
		set(CONF_USER_PHONE, phone);
	}

	public String getUserPwd() {
		return get(CONF_USER_PWD);
	}

	public void setUserPwd(String pwd) {
		set(CONF_USER_PWD, pwd);
	}

	/**
	 * Returns null for a key that is not stored.
	 */
	public String get(String key) {
		synchronized (AppConfig.class) {
			return load().getProperty(key);
		}
	}

	public void set(String key, String value) {
		synchronized (AppConfig.class) {
			Properties props = load();
			props.setProperty(key, value);
			save(props);
		}
	}

	/**
	 * Merges ps into the stored properties.
	 */
	public void set(Properties ps) {
		synchronized (AppConfig.class) {
			Properties props = load();
			props.putAll(ps);
			save(props);
		}
	}

	public void remove(String... keys) {
		synchronized (AppConfig.class) {
			Properties props = load();
			for (String k : keys)
				props.remove(k);
			save(props);
		}
	}

	private File getFile() {
		return new File(mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE), APP_CONFIG);
	}

	private Properties load() {
		Properties props = new Properties();
		File file = getFile();
		if (!file.exists())
			return props;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			props.load(fis);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
			}
		}
		return props;
	}

	private void save(Properties props) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(getFile());
			props.store(fos, null);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
	}
}
