// Stand-in for the Umeng push SDK's UmengRegistrar: the device token is derived from the package
// name, and is empty until PushAgent.enable() has registered the device.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class UmengRegistrar
{
	static volatile boolean registered;

	public static String getRegistrationId(Context context)
	{
		if (!registered)
		{
			return "";
		}
		return UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString().replace("-", "");
	}
}
