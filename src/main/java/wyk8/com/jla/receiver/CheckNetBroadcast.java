package wyk8.com.jla.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import wyk8.com.jla.net.AccessNetManager;

/**
 * On a connectivity change, tells the handler whether a network is up: what 30 when connected,
 * 31 when not.
 */
public class CheckNetBroadcast extends BroadcastReceiver
{
	private static final int NET_CONNECTED = 30;
	private static final int NET_DISCONNECTED = 31;

	private final Handler handler;

	public CheckNetBroadcast(Handler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		handler.sendEmptyMessage(new AccessNetManager(context).isNetActive() ? NET_CONNECTED : NET_DISCONNECTED);
	}
}
