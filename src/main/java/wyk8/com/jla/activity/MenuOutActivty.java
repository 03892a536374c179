/*
 * Shows the exit confirmation opened from the menu key. The ok row ends the whole application
 * through MyApplication; the cancel row and a second menu press only finish this screen. The day
 * or night mode is read once in onCreate from the "setMode" preference, 1 when unset, and sets the
 * title style and, in night mode, the background. Umeng counts the screen's sessions through the
 * paired onResume and onPause calls.
 */
package wyk8.com.jla.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.util.MyApplication;
import wyk8.com.jla.util.SystemParameter;

/**
 * 菜单键弹出的退出界面：确认后退出整个应用，取消则返回
 */
public class MenuOutActivty extends BaseActivity
{
	private TextView tvOk, tvCancle;
	private int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContent2BaseView(R.layout.menu_out_layout);
		mode = SystemParameter.getInstance(this).getInt("setMode", 1);
		handleTitle(R.string.menu_out, mode);
		tvOk = (TextView) findViewById(R.id.tv_ok);
		tvCancle = (TextView) findViewById(R.id.tv_cancle);
		if (mode == SysPmtPinterface.MODE_NIGHT)
		{// 夜间
			findViewById(R.id.ll_menu).setBackgroundColor(getResources().getColor(
					R.color.homepage_bg));
		}
		tvOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Ok goes through the application object instead of calling finish, which is all
				// that cancel does.
				MyApplication.getInstance().exit();
			}
		});
		tvCancle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/** 再按菜单键关闭本界面，而不是再打开一个 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			finish();
			// Returning true marks the menu key as handled; every other key keeps the base class's
			// handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
