// Stand-in for the legacy Tencent QQ SDK's TencentOpenAPI2: instead of a browser sign-in, the QQ
// user named by `account` signs in at once and the token arrives as the SDK's broadcast.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class TencentOpenAPI2
{
	// The QQ user who signs in; a run may set another one.
	public static volatile String account = "qq-user";

	// The token is "<account>.<nonce>", fresh at each sign-in. The broadcast is posted to the main
	// looper, as the browser's answer comes after logIn has returned.
	public static void logIn(final Context context, Object openId, String scope, String appId, String target, String callbackUrl, Object a, Object b)
	{
		final Intent intent = new Intent("com.tencent.auth.BROWSER");
		intent.putExtra("access_token", account + "." + UUID.randomUUID().toString().replace("-", ""));
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				context.sendBroadcast(intent);
			}
		});
	}
}
