// Stand-in for the Umeng push SDK's UmengMessageHandler: the base shows nothing, apps override
// dealWithNotificationMessage.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler
{
	public void dealWithNotificationMessage(Context context, UMessage message)
	{
	}
}
