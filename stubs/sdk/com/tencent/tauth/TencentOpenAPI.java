// Stand-in for the legacy Tencent QQ SDK's TencentOpenAPI: the open id and nickname are derived
// from the access token that TencentOpenAPI2.logIn handed out. Callbacks come on the main looper.
package com.tencent.tauth;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.bean.UserInfo;
import com.tencent.tauth.http.Callback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TencentOpenAPI
{
	// The open id is the upper-case MD5 hex of the token's account part, so it stays the same
	// across sign-ins of one account.
	public static void openid(String accessToken, final Callback callback)
	{
		int dot = accessToken.lastIndexOf('.');
		final String id = md5(dot < 0 ? accessToken : accessToken.substring(0, dot));
		post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onSuccess(new OpenId(id));
			}
		});
	}

	public static void userInfo(String accessToken, String appId, final String openId, final Callback callback)
	{
		post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onSuccess(new UserInfo("qq" + openId.substring(0, 6)));
			}
		});
	}

	private static void post(Runnable runnable)
	{
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static String md5(String text)
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
			{
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
