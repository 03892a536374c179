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

/**
 * All show methods reuse one inflated dialog_layout and one AlertDialogHelper. Texts, listeners,
 * colors and visibilities set by an earlier call remain unless the current call overwrites them.
 */
public class DialogHelper {

	private AlertDialogHelper alertDialog;
	private Context context;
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

	public DialogHelper(Context context) {
		this.context = context;
		alertDialog = new AlertDialogHelper(context);
		initView();
	}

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
	 * A null listener keeps the one set earlier on tvOkOne, and an empty title leaves the title
	 * row as it was. mode 1 selects the day colors and every other value the night colors. Shows
	 * the single-button row and hides the two-button row.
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

		if (mode == 1) {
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

		tvOkOne.setPadding(Util.dip2px(context, 25),
				Util.dip2px(context, 2), Util.dip2px(context, 25),
				Util.dip2px(context, 2));

		llOkOneDiaLayout.setPadding(Util.dip2px(context, 5),
				Util.dip2px(context, 5), Util.dip2px(context, 5),
				Util.dip2px(context, 5));

		// Content is set before the window add. When the dialog is already showing, only the
		// content is swapped, since the view is still attached.
		alertDialog.setContentView(dialogView);

		if (!alertDialog.isShow()) {
			alertDialog.showAlertDialog();
		}
	}

	/**
	 * A null ok listener is stored as is, while a null cancel listener becomes a plain dismiss.
	 * The title row and the single-button row are not touched here.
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
		if (mode == 1) {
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

	/**
	 * Passing false leaves the checkbox as the previous call left it.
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

	public void createDialogWith2Button(String dialogContent, String okString,
			OnClickListener okClickListener, OnClickListener cancleClickListener,
			int mode) {
		createDialogWith2Button(dialogContent, okClickListener,
				cancleClickListener, mode);
		// Set after the delegate so it overrides whatever the shared button last showed.
		tvOk.setText(okString);
	}

	public void createDialogWith2Button(String dialogContent, String okString,
			String cancleString, OnClickListener okClickListener,
			OnClickListener cancleClickListener, String title, int mode) {
		createDialogWith2Button(dialogContent, okClickListener,
				cancleClickListener, mode);
		// With a title, the content text is set but hidden, so only the title shows. Without one,
		// the title row is hidden.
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
	 * Only dismisses while showing, so the view is never removed from the window twice.
	 */
	public void dismissDialog() {
		if (alertDialog != null) {
			if (alertDialog.isShow()) {
				alertDialog.dismissAlertDialog();
			}
		}
	}

	/**
	 * Reads the checkbox state even when the checkbox is hidden.
	 */
	public boolean isChecked() {
		return remCheckBox.isChecked();
	}

	// 弹出框更新
	public void createDialogWith2ButtonForUpdate(String dialogContent,
			OnClickListener okClickListener,
			OnClickListener cancleClickListener) {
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
	 * changeColorIndex splits the text. [0, changeColorIndex) gets the main color, and the rest is
	 * gray at 85% size. For a 20-character text with index 8, characters 0–7 stay full size and
	 * 8–19 are gray and smaller. The index must lie between 0 and the text length, or setSpan
	 * throws IndexOutOfBoundsException.
	 */
	public void createDialogWith2ButtonForApply(String dialogContent,
			int changeColorIndex, OnClickListener okClickListener,
			OnClickListener cancleClickListener, int mode) {
		int textLength = dialogContent.length();
		SpannableStringBuilder style = new SpannableStringBuilder(dialogContent);
		if (mode == 1) {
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
		if (mode == 1) {
			llDialogBg.setBackgroundResource(R.drawable.dialog_white_bg);
			tvDialogTitle.setTextColor(Color.rgb(51, 51, 51));
			ivDialogTitle.setBackgroundColor(Color.rgb(0, 184, 174));
			// This does not change the span colors, because the two color spans together cover
			// every character.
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
