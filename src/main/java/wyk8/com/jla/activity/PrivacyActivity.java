/*
 * Shows the fixed activity_privacy layout under a title styled by the "setMode" day or night
 * preference, 1 when unset. The onResume and onPause pair lets Umeng count this screen's sessions.
 */
package wyk8.com.jla.activity;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import wyk8.com.jla.util.SystemParameter;

/**
 * 服务条款
 */
public class PrivacyActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContent2BaseView(R.layout.activity_privacy);
		handleTitle(R.string.about_service_agreement, SystemParameter.getInstance(this).getInt("setMode", 1));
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
