/*
 * Builds confirmation dialogs with one or two buttons and shows them through an AlertDialogHelper
 * overlay, most in a day or night colour theme. The layout is inflated once, and every show method
 * rewrites that same view tree. Text, listeners and visibilities set by one call therefore stay in
 * place for the next unless that call overwrites them. Each show method fills the views, passes
 * the tree to setContentView and adds the overlay only when it is not already showing, so a call
 * made while it is up just swaps the content. The createDialogWith2Button overloads that take
 * labels, a title or a checkbox run the basic overload first and then adjust its views.
 */
package wyk8.com.jla.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.config.SysPmtPinterface;

public class DialogHelper {

	/**
	 * Owns the overlay window; isShow and dismissDialog forward to it.
	 */
	private AlertDialogHelper alertDialog;
	private Context context;
	/**
	 * Single inflated tree reused by every show method and handed to alertDialog.setContentView
	 * each time.
	 */
	private View dialogView;

	private LinearLayout llDiaLayout;
	private TextView tvDialogContent;
	private TextView tvOk, tvCancle;
	private CheckBox remCheckBox;
	private LinearLayout llOkOneDiaLayout;
	private TextView tvOkOne;

	private TextView tvDialogTitle;

	private LinearLayout llDialogBg;
	private ImageView ivDialogTitle;
	private LinearLayout dialogTitle;

	/**
	 * The context is kept for inflating the layout and for the dip conversions of the one-button
	 * paddings.
	 */
	public DialogHelper(Context context) {
		this.context = context;
		alertDialog = new AlertDialogHelper(context);
		initView();
	}

	/**
	 * The context argument is not used; the one given to the constructor applies.
	 */
	public void showDialogWith2Button(Context context, String dialogContent,
			OnClickListener okClickListener, OnClickListener cancleClickListener,
			int mode) {
		createDialogWith2Button(dialogContent, okClickListener,
				cancleClickListener, mode);
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		dialogView = inflater.inflate(R.layout.dialog_layout, null);
		llDiaLayout = (LinearLayout) dialogView.findViewById(R.id.llayout);
		dialogTitle = (LinearLayout) dialogView
				.findViewById(R.id.dialog_title);
		tvDialogContent = (TextView) dialogView.findViewById(R.id.tv_content);
		tvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
		tvCancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
		tvOkOne = (TextView) dialogView.findViewById(R.id.tv_ok_one);
		remCheckBox = (CheckBox) dialogView.findViewById(R.id.cb_remember);
		llOkOneDiaLayout = (LinearLayout) dialogView
				.findViewById(R.id.ll_ok_one);
		tvDialogTitle = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
		llDialogBg = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_bg);
		ivDialogTitle = (ImageView) dialogView.findViewById(R.id.iv_dialog_title);

	}

	/**
	 * Shows the one-button row and hides the two-button row. A null clickListener keeps whatever
	 * listener the button already had. A title that VailableHelper.isNotEmptyString rejects leaves
	 * the title row's visibility as an earlier call left it.
	 */
	public void showDialogWith1Button(String dialogContent, String okString,
			OnClickListener clickListener, String title, int mode) {
		if (clickListener != null) {
			tvOkOne.setOnClickListener(clickListener);
		}
		tvOkOne.setText(okString);
		if (VailableHelper.isNotEmptyString(title)) {
			tvDialogTitle.setText(title);
			dialogTitle.setVisibility(View.VISIBLE);
		}
		tvDialogContent.setText(dialogContent);
		tvDialogContent.setVisibility(View.VISIBLE);

		llOkOneDiaLayout.setVisibility(View.VISIBLE);
		llDiaLayout.setVisibility(View.GONE);

		// Any mode other than SysPmtPinterface.MODE_DAY, including unknown values, gets the night
		// palette. The same block appears in createDialogWith2Button and
		// createDialogWith2ButtonForApply, so a palette change has to be made in all three places.
		if (mode == SysPmtPinterface.MODE_DAY) {
			llDialogBg.setBackgroundResource(R.drawable.dialog_white_bg);
			tvDialogTitle.setTextColor(Color.rgb(51, 51, 51));
			ivDialogTitle.setBackgroundColor(Color.rgb(0, 184, 174));
			tvDialogContent.setTextColor(Color.rgb(51, 51, 51));
			llDiaLayout.setBackgroundResource(R.drawable.dialog_blue_bg);
			llOkOneDiaLayout.setBackgroundResource(R.drawable.dialog_blue_bg);
			tvOk.setBackgroundResource(R.drawable.selector_small_blue_button);
			tvCancle.setBackgroundResource(R.drawable.selector_small_blue_button);
			tvOkOne.setBackgroundResource(R.drawable.selector_small_blue_button);
			tvOk.setTextColor(Color.WHITE);
			tvCancle.setTextColor(Color.WHITE);
			tvOkOne.setTextColor(Color.WHITE);
		} else {
			llDialogBg.setBackgroundResource(R.drawable.dialog_white_bg_night);
			tvDialogTitle.setTextColor(Color.rgb(204, 204, 204));
			ivDialogTitle.setBackgroundColor(Color.rgb(51, 51, 51));
			tvDialogContent.setTextColor(Color.rgb(204, 204, 204));
			llDiaLayout.setBackgroundResource(R.drawable.dialog_blue_bg_night);
			llOkOneDiaLayout
					.setBackgroundResource(R.drawable.dialog_blue_bg_night);
			tvOk.setBackgroundResource(R.drawable.selector_doexam_night);
			tvCancle.setBackgroundResource(R.drawable.selector_doexam_night);
			tvOkOne.setBackgroundResource(R.drawable.selector_doexam_night);
			tvOk.setTextColor(Color.rgb(204, 204, 204));
			tvCancle.setTextColor(Color.rgb(204, 204, 204));
			tvOkOne.setTextColor(Color.rgb(204, 204, 204));
		}

		// Padding values are in dip (25 left and right, 2 top and bottom) and pass through
		// Util.dip2px before use.
		tvOkOne.setPadding(Util.dip2px(context, 25),
				Util.dip2px(context, 2), Util.dip2px(context, 25),
				Util.dip2px(context, 2));

		llOkOneDiaLayout.setPadding(Util.dip2px(context, 5),
				Util.dip2px(context, 5), Util.dip2px(context, 5),
				Util.dip2px(context, 5));

		// Content is swapped before the shown check, so a call made while the dialog is up
		// refreshes it in place instead of adding a second window.
		alertDialog.setContentView(dialogView);

		if (!alertDialog.isShow()) {
			alertDialog.showAlertDialog();
		}
	}

	/**
	 * Basic two-button dialog that the other createDialogWith2Button overloads build on.
	 * okClickListener is set as given, and a null cancleClickListener installs one that only
	 * dismisses the overlay. It does not touch the title row, the checkbox or the button labels,
	 * so those keep earlier values.
	 */
	public void createDialogWith2Button(String dialogContent,
			OnClickListener okClickListener, OnClickListener cancleClickListener,
			int mode) {
		tvDialogContent.setText(dialogContent);
		tvDialogContent.setVisibility(View.VISIBLE);
		tvOk.setOnClickListener(okClickListener);
		if (cancleClickListener == null) {
			tvCancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismissAlertDialog();
				}
			});
		} else {
			tvCancle.setOnClickListener(cancleClickListener);
		}
		if (mode == SysPmtPinterface.MODE_DAY) {
			llDialogBg.setBackgroundResource(R.drawable.dialog_white_bg);
			tvDialogTitle.setTextColor(Color.rgb(51, 51, 51));
			ivDialogTitle.setBackgroundColor(Color.rgb(0, 184, 174));
			tvDialogContent.setTextColor(Color.rgb(51, 51, 51));
			llDiaLayout.setBackgroundResource(R.drawable.dialog_blue_bg);
			llOkOneDiaLayout.setBackgroundResource(R.drawable.dialog_blue_bg);
			tvOk.setBackgroundResource(R.drawable.selector_small_blue_button);
			tvCancle.setBackgroundResource(R.drawable.selector_small_blue_button);
			tvOkOne.setBackgroundResource(R.drawable.selector_small_blue_button);
			tvOk.setTextColor(Color.WHITE);
			tvCancle.setTextColor(Color.WHITE);
			tvOkOne.setTextColor(Color.WHITE);
		} else {
			llDialogBg.setBackgroundResource(R.drawable.dialog_white_bg_night);
			tvDialogTitle.setTextColor(Color.rgb(204, 204, 204));
			ivDialogTitle.setBackgroundColor(Color.rgb(51, 51, 51));
			tvDialogContent.setTextColor(Color.rgb(204, 204, 204));
			llDiaLayout.setBackgroundResource(R.drawable.dialog_blue_bg_night);
			llOkOneDiaLayout
					.setBackgroundResource(R.drawable.dialog_blue_bg_night);
			tvOk.setBackgroundResource(R.drawable.selector_doexam_night);
			tvCancle.setBackgroundResource(R.drawable.selector_doexam_night);
			tvOkOne.setBackgroundResource(R.drawable.selector_doexam_night);
			tvOk.setTextColor(Color.rgb(204, 204, 204));
			tvCancle.setTextColor(Color.rgb(204, 204, 204));
			tvOkOne.setTextColor(Color.rgb(204, 204, 204));
		}

		// Only the two-button row is made visible here.
		llDiaLayout.setVisibility(View.VISIBLE);
		alertDialog.setContentView(dialogView);
		if (!alertDialog.isShow()) {
			alertDialog.showAlertDialog();
		}
	}

	/**
	 * The checkbox is shown only when isShowCheckBox is true. A false value does not hide a
	 * checkbox shown by an earlier call.
	 */
	public void createDialogWith2Button(String dialogContent,
			OnClickListener okClickListener, OnClickListener cancleClickListener,
			boolean isShowCheckBox, int mode) {
		createDialogWith2Button(dialogContent, okClickListener,
				cancleClickListener, mode);
		if (isShowCheckBox) {
			remCheckBox.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The label is set after the basic call, which leaves labels alone. okString therefore stays
	 * on the button for later calls that do not set one.
	 */
	public void createDialogWith2Button(String dialogContent, String okString,
			OnClickListener okClickListener, OnClickListener cancleClickListener,
			int mode) {
		createDialogWith2Button(dialogContent, okClickListener,
				cancleClickListener, mode);
		tvOk.setText(okString);
	}

	/**
	 * With a title that passes VailableHelper.isNotEmptyString, the title row is shown and the
	 * content text is hidden but still assigned. Otherwise the title row is hidden and the content
	 * stays visible from the basic call. Labels are set after the dialog is on screen; they change
	 * views in the attached tree, so the change shows at once.
	 */
	public void createDialogWith2Button(String dialogContent, String okString,
			String cancleString, OnClickListener okClickListener,
			OnClickListener cancleClickListener, String title, int mode) {
		createDialogWith2Button(dialogContent, okClickListener,
				cancleClickListener, mode);
		if (VailableHelper.isNotEmptyString(title)) {
			tvDialogTitle.setText(title);
			dialogTitle.setVisibility(View.VISIBLE);
			tvDialogContent.setVisibility(View.GONE);
			tvDialogContent.setText(dialogContent);
		} else {
			dialogTitle.setVisibility(View.GONE);
		}
		tvOk.setText(okString);
		tvCancle.setText(cancleString);
	}

	public boolean isShow() {
		return alertDialog.isShow();
	}

	/**
	 * Checks isShow first, because WindowManager.removeView throws for a view that is not
	 * attached.
	 */
	public void dismissDialog() {
		if (alertDialog != null) {
			if (alertDialog.isShow()) {
				alertDialog.dismissAlertDialog();
			}
		}
	}

	/**
	 * Reads the checkbox even when it is hidden, so the value may come from an earlier dialog.
	 */
	public boolean isChecked() {
		return remCheckBox.isChecked();
	}

	// 弹出框更新
	public void createDialogWith2ButtonForUpdate(String dialogContent,
			OnClickListener okClickListener,
			OnClickListener cancleClickListener) {
		// Unlike the other two-button methods this applies no colour theme, so the dialog keeps
		// the palette of the last themed call. The fixed OK label also remains for later calls
		// that do not set their own.
		tvDialogContent.setText(dialogContent);
		tvDialogContent.setVisibility(View.VISIBLE);
		tvOk.setText("更新");
		tvOk.setOnClickListener(okClickListener);
		if (cancleClickListener == null) {
			tvCancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismissAlertDialog();
				}
			});
		} else {
			tvCancle.setOnClickListener(cancleClickListener);
		}
		llDiaLayout.setVisibility(View.VISIBLE);
		alertDialog.setContentView(dialogView);
		if (!alertDialog.isShow()) {
			alertDialog.showAlertDialog();
		}
	}

	/**
	 * Two-tone variant: characters before changeColorIndex get the main text colour, and the rest
	 * get a lighter grey at 85% size. changeColorIndex must lie between 0 and the content length,
	 * or setSpan throws. For example, with a 12-character text and an index of 8, characters 0 to
	 * 7 stay normal and characters 8 to 11 are small and grey.
	 */
	public void createDialogWith2ButtonForApply(String dialogContent,
			int changeColorIndex, OnClickListener okClickListener,
			OnClickListener cancleClickListener, int mode) {
		int textLength = dialogContent.length();
		SpannableStringBuilder style = new SpannableStringBuilder(dialogContent);
		if (mode == SysPmtPinterface.MODE_DAY) {
			style.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0,
					changeColorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)),
					changeColorIndex, textLength,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			style.setSpan(new ForegroundColorSpan(Color.rgb(204, 204, 204)), 0,
					changeColorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)),
					changeColorIndex, textLength,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		style.setSpan(new RelativeSizeSpan(0.85f), changeColorIndex, textLength,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置带样式的内容文字
		tvDialogContent.setText(style);
		tvDialogContent.setVisibility(View.VISIBLE);
		tvOk.setOnClickListener(okClickListener);
		if (cancleClickListener == null) {
			tvCancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismissAlertDialog();
				}
			});
		} else {
			tvCancle.setOnClickListener(cancleClickListener);
		}
		// The setTextColor calls below do not override the spans, because a ForegroundColorSpan
		// takes precedence over the TextView's text colour for the range it covers.
		if (mode == SysPmtPinterface.MODE_DAY) {
			llDialogBg.setBackgroundResource(R.drawable.dialog_white_bg);
			tvDialogTitle.setTextColor(Color.rgb(51, 51, 51));
			ivDialogTitle.setBackgroundColor(Color.rgb(0, 184, 174));
			tvDialogContent.setTextColor(Color.rgb(51, 51, 51));
			llDiaLayout.setBackgroundResource(R.drawable.dialog_blue_bg);
			llOkOneDiaLayout.setBackgroundResource(R.drawable.dialog_blue_bg);
			tvOk.setBackgroundResource(R.drawable.selector_small_blue_button);
			tvCancle.setBackgroundResource(R.drawable.selector_small_blue_button);
			tvOkOne.setBackgroundResource(R.drawable.selector_small_blue_button);
			tvOk.setTextColor(Color.WHITE);
			tvCancle.setTextColor(Color.WHITE);
			tvOkOne.setTextColor(Color.WHITE);
		} else {
			llDialogBg.setBackgroundResource(R.drawable.dialog_white_bg_night);
			tvDialogTitle.setTextColor(Color.rgb(204, 204, 204));
			ivDialogTitle.setBackgroundColor(Color.rgb(51, 51, 51));
			tvDialogContent.setTextColor(Color.rgb(204, 204, 204));
			llDiaLayout.setBackgroundResource(R.drawable.dialog_blue_bg_night);
			llOkOneDiaLayout
					.setBackgroundResource(R.drawable.dialog_blue_bg_night);
			tvOk.setBackgroundResource(R.drawable.selector_doexam_night);
			tvCancle.setBackgroundResource(R.drawable.selector_doexam_night);
			tvOkOne.setBackgroundResource(R.drawable.selector_doexam_night);
			tvOk.setTextColor(Color.rgb(204, 204, 204));
			tvCancle.setTextColor(Color.rgb(204, 204, 204));
			tvOkOne.setTextColor(Color.rgb(204, 204, 204));
		}

		llDiaLayout.setVisibility(View.VISIBLE);
		alertDialog.setContentView(dialogView);
		if (!alertDialog.isShow()) {
			alertDialog.showAlertDialog();
		}
	}

}
