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
	 * Every value comes from the private "userParameter" preferences file.
	 */
	public static SharedPreferences getInstance(Context mContext)
	{
		SharedPreferences mSharedPreferences;
		mSharedPreferences = mContext.getSharedPreferences("userParameter",
				Context.MODE_PRIVATE);
		return mSharedPreferences;
	}

	/**
	 * Each getter returns null when its key has never been stored.
	 */
	public static String getScert_key(Context mContext)
	{
		String key = getInstance(mContext).getString("Scert_key", null);
		return key;
	}

	public static String getStudentInfoID(Context mContext)
	{
		String ID = getInstance(mContext).getString("StudentInfoID", null);
		return ID;
	}

	public static String getUserName(Context mContext)
	{
		String userName = getInstance(mContext).getString("username", null);
		return userName;
	}

	public static String getEduUserId(Context mContext){
		String userId = getInstance(mContext).getString("eduUserId",null);
		return userId;
	}

}
