/*
 * Shows a toast whose text sits in a separate centered TextView, styled for day or night. The mode
 * comes from the "setMode" preference, which defaults to 1 when unset.
 */
package wyk8.com.jla.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import wyk8.com.jla.activity.LoginActivity;
import wyk8.com.jla.activity.R;
import wyk8.com.jla.config.SysPmtPinterface;

public class ToastHelper
{
	public static void showTost(Context context, String content, int longOrShort)
	{
		int mode = SystemParameter.getInstance(context).getInt("setMode", 1);
		// The toast is created with no text. Its default view is cast to LinearLayout and the
		// custom TextView is appended to it, so the result depends on the platform's default toast
		// layout being a LinearLayout.
		Toast toast = Toast.makeText(context, null, longOrShort);
		LinearLayout toast_ll = (LinearLayout) toast.getView();
		toast_ll.setOrientation(LinearLayout.HORIZONTAL);
		toast_ll.setGravity(Gravity.CENTER);
		TextView toast_tv = new TextView(context);//显示的文字
		//设置Toast的背景
		if (mode == SysPmtPinterface.MODE_DAY|| context instanceof LoginActivity)
		{
			// The login screen always gets the day background and white text, whatever mode is
			// saved.
			toast_ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_exam_setting));
			toast_tv.setTextColor(Color.parseColor("#ffffffff"));
		}
		else
		{
			toast_ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_white_bg_night));

			toast_tv.setTextColor(Color.parseColor("#ffcccccc"));
		}
		toast_tv.setGravity(Gravity.CENTER_HORIZONTAL);
		toast_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,  16);
		// These padding values are raw pixels, so the toast's width varies with screen density.
		toast_tv.setPadding(69, 8, 69, 8);
		toast_tv.setText(content);
		toast_ll.addView(toast_tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		toast.show();
	}
}
