/*
 * An Application that sets up the Umeng push agent at startup. Notification messages that carry
 * extras are stored in the local message table together with the saved student ID. Tapping a
 * notification opens the app only when it is not already showing.
 */
package wyk8.com.jla.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import wyk8.com.jla.dao.DBManager;

public class UmengApplication extends Application
{
	private PushAgent mPushAgent;

	@Override
	public void onCreate()
	{
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(true);
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithNotificationMessage(Context context, final UMessage msg)
			{
				super.dealWithNotificationMessage(context, msg);
				// Messages without extras are still shown by the default handling but are never
				// stored.
				if (msg.extra != null)
                {
                    // Posting to the main looper runs the database insert on the UI thread instead
                    // of the push callback's thread.
                    Handler mHandler = new Handler(getMainLooper());
                    mHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// The student ID is null if it was never saved, and it is stored that
							// way.
							DBManager.getInstance(getApplicationContext()).inserMessage(msg.title, msg.text, msg.extra, SystemParameter.getStudentInfoID(getApplicationContext()));
						}
					});
                }

			}
		};

		mPushAgent.setMessageHandler(messageHandler);

		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void launchApp(Context context, UMessage msg)
			{
				// When the app is already visible, the tap only logs, and the default launch is
				// skipped.
				if (Util.isApplicationShowing("wyk8.com.jla.activity", context))
                {
                    Logger.e("DJY", "应用已经打开");
                }
                else
                {
                    Logger.e("DJY", "应用未打开");
                    super.launchApp(context, msg);
                }
			}

		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}
}
