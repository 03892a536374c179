/*
 * Each method asks Android for one fact through the context given at construction: the app version
 * and Android release, a device id, and whether a connection is up. writeLoginMessage is the only
 * writer and stores the credentials in SystemParameter's preferences. Nothing is cached; every
 * call asks the system again.
 */
package wyk8.com.jla.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import wyk8.com.jla.util.SystemParameter;

/**
 * Facts about the device and its network that the server calls send or need.
 */
public class AccessNetManager
{
	private final Context context;

	public AccessNetManager(Context context)
	{
		this.context = context;
	}

	/** The app's versionName. */
	public String getVersion()
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (NameNotFoundException e)
		{
			// The app's own package is always installed.
			return "";
		}
	}

	/** The Android release, such as "9". */
	public String getSystemVersion()
	{
		return Build.VERSION.RELEASE;
	}

	/**
	 * The phone's device id; the ANDROID_ID when the system refuses the device id or has none.
	 */
	public String getImei()
	{
		String id = null;
		try
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId throws SecurityException when the phone-state permission is missing; the
			// catch turns that into the same null as a device with no id, so both cases fall back
			// to ANDROID_ID.
			id = tm.getDeviceId();
		}
		catch (SecurityException e)
		{
			id = null;
		}
		if (id == null)
		{
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	/** Whether a network connection is up. */
	public boolean isNetActive()
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active; isConnected also rules out a network that is still
		// connecting.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Stores the credentials LoginActivity fills in ("username", "password"). A null user name
	 * keeps the stored one.
	 */
	public void writeLoginMessage(String userName, String password)
	{
		SharedPreferences.Editor editor = SystemParameter.getInstance(context).edit();
		if (userName != null)
		{
			editor.putString("username", userName);
		}
		// Unlike the user name, the password is written on every call, null included.
		editor.putString("password", password);
		// commit blocks until the preferences are written, so the values can be read back as soon
		// as this returns.
		editor.commit();
	}
}
