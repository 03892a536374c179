/*
 * Only the error and debug levels are wrapped, and each passes the tag to Log unchanged.
 */
package wyk8.com.jla.util;

import android.util.Log;

/**
 * android.util.Log for messages that may be null (a missing server answer): a null message is
 * logged as "null" instead of making Log throw.
 */
public class Logger
{
	public static void e(String tag, String msg)
	{
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg)
	{
		Log.d(tag, String.valueOf(msg));
	}
}
