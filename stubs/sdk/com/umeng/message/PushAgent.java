// Stand-in for the Umeng push SDK's PushAgent. There is no push server: deliver() and click()
// play it, handing a message to the handlers the app set.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent
{
	private static PushAgent instance;

	private boolean debugMode;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

	private PushAgent()
	{
	}

	public static synchronized PushAgent getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new PushAgent();
		}
		return instance;
	}

	public void setDebugMode(boolean debug)
	{
		debugMode = debug;
	}

	// Registers the device: from now on UmengRegistrar gives its registration id.
	public void enable()
	{
		UmengRegistrar.registered = true;
	}

	// Every alias is accepted: there is no server that could refuse one.
	public boolean addAlias(String alias, String aliasType)
	{
		return true;
	}

	public void setMessageHandler(UmengMessageHandler handler)
	{
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler)
	{
		clickHandler = handler;
	}

	// The push server's side: a notification message arrives.
	public void deliver(Context context, UMessage message)
	{
		messageHandler.dealWithNotificationMessage(context, message);
	}

	// The user taps the notification of that message.
	public void click(Context context, UMessage message)
	{
		clickHandler.launchApp(context, message);
	}
}
