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
			public void dealWithNotificationMessage(Context arg0, final UMessage arg1)
			{
				super.dealWithNotificationMessage(arg0, arg1);
				// Only notifications carrying extras are stored.
				if (arg1.extra != null)
                {
                    // The insert is posted to the main looper, so the database write runs on the
                    // main thread.
                    Handler mHandler = new Handler(getMainLooper());
                    mHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// Stored under the current student ID, which is null if none was
							// saved.
							DBManager.getInstance(getApplicationContext()).inserMessage(arg1.title, arg1.text, arg1.extra, SystemParameter.getStudentInfoID(getApplicationContext()));
						}
					});
                }

			}
		};

		mPushAgent.setMessageHandler(messageHandler);

		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void launchApp(Context arg0, UMessage arg1)
			{
				// A click while the app is already showing only logs. The default launch runs only
				// when the app is not open.
				if (Util.isApplicationShowing("wyk8.com.jla.activity", arg0))
                {
                    Logger.e("DJY", "应用已经打开");
                }
                else
                {
                    Logger.e("DJY", "应用未打开");
                    super.launchApp(arg0, arg1);
                }
			}

		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}
}
