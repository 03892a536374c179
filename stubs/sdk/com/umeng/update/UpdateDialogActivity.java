// Stand-in for the Umeng update SDK's own update dialog: a see-through screen, declared in the app's
// manifest as an SDK's screens are, that shows the offered version over the app with the SDK's three
// choices and hands the chosen status to the app's dialog listener.
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class UpdateDialogActivity extends Activity
{
	static final String EXTRA_VERSION = "version";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("发现新版本")
				.setMessage("新版本 " + getIntent().getStringExtra(EXTRA_VERSION) + " 已发布，是否现在更新？")
				.setPositiveButton("立即更新", choice(5))
				.setNegativeButton("以后再说", choice(6))
				.setNeutralButton("忽略该版", choice(7))
				.setCancelable(false)
				.show();
	}

	private DialogInterface.OnClickListener choice(final int status)
	{
		return new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
				UmengUpdateAgent.choose(status);
			}
		};
	}
}
