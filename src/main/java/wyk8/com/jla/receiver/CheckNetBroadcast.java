/*
 * Ignores the intent's extras and asks AccessNetManager again on every broadcast. It then posts an
 * empty message whose what code is NET_CONNECT or NET_DISCONNECT, so the reaction runs on the
 * handler's thread.
 */
package wyk8.com.jla.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.net.AccessNetManager;

/**
 * On a connectivity change, tells the handler whether a network is up: NET_CONNECT or
 * NET_DISCONNECT.
 */
public class CheckNetBroadcast extends BroadcastReceiver
{
	private final Handler handler;

	public CheckNetBroadcast(Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		handler.sendEmptyMessage(new AccessNetManager(context).isNetActive() ? SysPmtPinterface.NET_CONNECT
				: SysPmtPinterface.NET_DISCONNECT);
	}
}
