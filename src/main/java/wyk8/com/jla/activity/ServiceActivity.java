/*
 * Shows the fixed activity_service layout under a title styled by the "setMode" day or night
 * preference, 1 when unset. The onResume and onPause pair lets Umeng count this screen's sessions.
 */
package wyk8.com.jla.activity;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import wyk8.com.jla.util.SystemParameter;

/**
 * 用户协议
 */
public class ServiceActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContent2BaseView(R.layout.activity_service);
		handleTitle(R.string.service_title, SystemParameter.getInstance(this).getInt("setMode", 1));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
