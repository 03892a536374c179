// Stand-in for the Umeng update SDK's UmengUpdateAgent: there is no update server, so every
// check answers "no update" (status 1, no response) to the update listener on the main looper.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent
{
	private static boolean updateOnlyWifi = true;
	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;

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
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				UmengUpdateListener listener = updateListener;
				if (listener != null)
				{
					listener.onUpdateReturned(1, null);
				}
			}
		});
	}

	// No check ever reports an update, so there is no dialog to show and dialogListener is never
	// called.
	public static void showUpdateDialog(Context context, UpdateResponse response)
	{
	}
}
