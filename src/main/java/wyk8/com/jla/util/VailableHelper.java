/*
 * Emptiness checks for strings and lists that accept null, each isNot form negating its pair, plus
 * a plain-text share through the system chooser. A string of spaces does not count as empty here.
 */
package wyk8.com.jla.util;

import java.util.List;

import android.app.Activity;
import android.content.Intent;

public class VailableHelper
{
	/** True for null or "". */
	public static boolean isEmptyString(String s)
	{
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmptyString(String s)
	{
		return !isEmptyString(s);
	}

	/** True for null or an empty list. */
	public static boolean isEmptyList(List<?> list)
	{
		return list == null || list.isEmpty();
	}

	public static boolean isNotEmptyList(List<?> list)
	{
		return !isEmptyList(list);
	}

	/**
	 * Shares the text through the platform's share chooser (Weibo among the apps that take it),
	 * with the title as subject and as the chooser's title. The last argument is not used.
	 */
	public static void shareWEIBO(Activity activity, String title, String text, Object unused)
	{
		// ACTION_SEND with type text/plain lists every app that accepts shared text, and
		// createChooser makes the picker appear each time instead of using a remembered default
		// app.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
