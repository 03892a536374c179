// Stand-in for the Umeng update SDK's UmengUpdateAgent. There is no update server: offer() plays it,
// publishing a version. update() compares the offered version with the app's own versionName and
// answers the update listener on the main looper: 0 with the offered version when it is newer, else 1.
// showUpdateDialog() opens UpdateDialogActivity, whose choice reaches the dialog listener.
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent
{
	private static boolean updateOnlyWifi = true;
	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;
	private static String offeredVersion;

	// The update server's side: from now on this version is offered.
	public static void offer(String versionName)
	{
		offeredVersion = versionName;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi)
	{
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateListener(UmengUpdateListener listener)
	{
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener)
	{
		dialogListener = listener;
	}

	public static void update(Context context)
	{
		final String offered = offeredVersion;
		final boolean newer = offered != null && compare(offered, ownVersion(context)) > 0;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				UmengUpdateListener listener = updateListener;
				if (listener != null)
				{
					listener.onUpdateReturned(newer ? 0 : 1, newer ? new UpdateResponse(offered) : null);
				}
			}
		});
	}

	// The context may be a screen that has finished, so the dialog opens in its own task.
	public static void showUpdateDialog(Context context, UpdateResponse response)
	{
		context.getApplicationContext().startActivity(new Intent(context, UpdateDialogActivity.class)
				.putExtra(UpdateDialogActivity.EXTRA_VERSION, response.version)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	// The dialog's choice: 5 update now, 6 later, 7 ignore this version.
	static void choose(int status)
	{
		if (dialogListener != null)
		{
			dialogListener.onClick(status);
		}
	}

	private static String ownVersion(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (NameNotFoundException e)
		{
			return "0";
		}
	}

	// Compares dotted version numbers part by part ("1.10" is newer than "1.9"; missing parts are 0).
	static int compare(String a, String b)
	{
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++)
		{
			int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
			int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
			if (p != q)
			{
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}
}
