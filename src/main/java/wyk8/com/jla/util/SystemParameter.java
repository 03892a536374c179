/*
 * Reads saved user values from the app-private "userParameter" SharedPreferences file.
 */
package wyk8.com.jla.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户常用参数
 * 
 */

public class SystemParameter
{
	/**
	 * Also used directly by other code, for example ToastHelper reads "setMode" from it.
	 */
	public static SharedPreferences getInstance(Context mContext)
	{
		return mContext.getSharedPreferences("userParameter",
				Context.MODE_PRIVATE);
	}

	/**
	 * Each getter returns null when its key was never written.
	 */
	public static String getScert_key(Context mContext)
	{
		return getInstance(mContext).getString("Scert_key", null);
	}

	public static String getStudentInfoID(Context mContext)
	{
		return getInstance(mContext).getString("StudentInfoID", null);
	}

	public static String getUserName(Context mContext)
	{
		return getInstance(mContext).getString("username", null);
	}

	public static String getEduUserId(Context mContext){
		return getInstance(mContext).getString("eduUserId",null);
	}

}
