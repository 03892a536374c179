/*
 * Static helpers that share no state apart from node, a field other screens set and read. They
 * cover input checks for user name, password, email, phone number, QQ number and free text,
 * density conversion, drawable lookup by name, foreground and same-day tests, an API-level test,
 * process exit and sharing. The patterns are compiled once into static fields. Every checker
 * returns false for null except filterContent, which accepts it.
 */
package wyk8.com.jla.util;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.config.CommonAPinterface;
import wyk8.com.jla.entity.Node;
import wyk8.com.jla.entity.Subject;

public class Util
{
	/** The section row last tapped in the chapter tree; ChapterActivity reads it on refresh. */
	public static Node node;

	/**
	 * \x21 to \x7e is "!" to "~": "pass1" matches at five characters, while "pa s1" fails on the
	 * space.
	 */
	private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7e]{5,20}");
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	/**
	 * matches requires the whole string, so twelve digits, or eleven starting with another digit,
	 * fail.
	 */
	private static final Pattern PHONE = Pattern.compile("1\\d{10}");
	/**
	 * Example: "10001" passes at five digits, while "01234" fails on the leading zero.
	 */
	private static final Pattern QQ = Pattern.compile("[1-9]\\d{4,10}");
	/** Quotes, angle brackets, backslash, ampersand and percent are refused in typed text. */
	private static final Pattern FORBIDDEN = Pattern.compile("['\"<>\\\\&%]");

	/** dp to px at the screen's density, rounded. */
	public static int dip2px(Context context, float dp)
	{
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 4 to 14 visible ASCII characters or 2 to 7 Chinese characters; a Chinese character counts
	 * as two ASCII ones, so mixes are measured the same way.
	 */
	public static boolean checkUserName(String name)
	{
		if (name == null)
		{
			return false;
		}
		int width = 0;
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			// U+4E00 to U+9FA5 is the common CJK block; any character outside it and outside
			// visible ASCII, such as a space, fails at once.
			if (c >= '\u4e00' && c <= '\u9fa5')
			{
				width += 2;
			}
			else if (c > ' ' && c < 0x7f)
			{
				width++;
			}
			else
			{
				return false;
			}
		}
		// Example: "中文" is 2 + 2 = 4 and passes, "中" alone is 2 and fails, and "ab中" is 1 + 1 + 2
		// = 4 and passes.
		return width >= 4 && width <= 14;
	}

	/** 5 to 20 English letters, digits or symbols (visible ASCII), case kept. */
	public static boolean checkPassword(String password)
	{
		return password != null && PASSWORD.matcher(password).matches();
	}

	public static boolean checkEmail(String email)
	{
		return email != null && EMAIL.matcher(email).matches();
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean checkPhone(String phone)
	{
		return phone != null && PHONE.matcher(phone).matches();
	}

	/** 5 to 11 digits, not starting with 0. */
	public static boolean isQQ(String qq)
	{
		return qq != null && QQ.matcher(qq).matches();
	}

	/** True when the text holds none of the forbidden special characters. */
	public static boolean filterContent(String content)
	{
		// find searches anywhere in the text, so one "%" anywhere rejects it.
		return content == null || !FORBIDDEN.matcher(content).find();
	}

	/** The id of the bundled drawable with this name, 0 when there is none. */
	public static int getBitmapByName(String name)
	{
		try
		{
			// Reads the static int field of that name on R.drawable by reflection; an unknown or
			// null name throws and is caught, and 0 is never a valid resource id, so callers can
			// test against it.
			return R.drawable.class.getField(name).getInt(null);
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public static int getDPI(Context context)
	{
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	/** Whether the process of this package runs in the foreground. */
	public static boolean isApplicationShowing(String packageName, Context context)
	{
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null)
		{
			for (RunningAppProcessInfo process : processes)
			{
				// The first entry whose process name equals the package decides the answer; other
				// processes of the app are not checked.
				if (packageName.equals(process.processName))
				{
					return process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	/** A composite question (case material with sub-questions) has a MaxQue_ID other than "0". */
	public static boolean isBigSubject(Subject subject)
	{
		// equals is called on the constant, so a null MaxQue_ID counts as composite instead of
		// throwing.
		return !CommonAPinterface.MIXQUE_SIGN.equals(subject.getMaxQue_ID());
	}

	/** Same calendar day; false when either date is null. */
	public static boolean isSameDay(Date first, Date second)
	{
		if (first == null || second == null)
		{
			return false;
		}
		Calendar a = Calendar.getInstance();
		a.setTime(first);
		Calendar b = Calendar.getInstance();
		b.setTime(second);
		// Both dates are read in the default time zone; comparing YEAR as well keeps 1 January of
		// two years from matching.
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/** Whether the device runs this API level or a later one. */
	public static boolean sdkCompare(int sdk)
	{
		return Build.VERSION.SDK_INT >= sdk;
	}

	/** Ends the app's process the Android way. */
	public static void killApp()
	{
		// No activity lifecycle callbacks run after this; the process ends at once.
		Process.killProcess(Process.myPid());
	}

	/** Shares the text through the platform's share chooser. */
	public static void ShareWuYou(Activity activity, String text)
	{
		// No title is passed, so the share carries no subject and the chooser shows the platform's
		// default heading.
		VailableHelper.shareWEIBO(activity, null, text, null);
	}
}
