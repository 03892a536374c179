/*
 * Gives every screen a shared frame: a title bar with a back button and optional action buttons, a
 * content area that subclasses fill, and a single loading dialog. onCreate must run before any
 * other method here, because it inflates activity_main, looks up the views and creates
 * dialogHelper and inflater. Subclasses call super.onCreate, then setContent2BaseView and a
 * handleTitle variant. Title-bar and dialog styling switch between day and night by the mode value
 * passed in. Each instance adds itself to MyApplication on create and is removed from it on
 * destroy.
 */
package wyk8.com.jla.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.util.AlertDialogHelper;
import wyk8.com.jla.util.MyApplication;
import wyk8.com.jla.util.Util;

/**
 * 
 * 所有activity的基类
 * 
 */
public class BaseActivity extends Activity {
	private EditText etSearchNoteTitle;// 笔记搜索关键词
	private FrameLayout llTitleBar;// 标题栏布局
	private FrameLayout flMain;// 主要内容的布局
	private ImageView ivBack, ivPauseSub;// 标题栏返回按钮
	private TextView tvTitle;// 标题栏标题
	private LinearLayout llContent;// 整个内容界面的布局
	/**
	 * One dialog helper serves every progress method; each show method checks isShow first, so at
	 * most one loading view is shown at a time.
	 */
	public AlertDialogHelper dialogHelper;// 加载对话框
	/**
	 * Set only by showProgressBar, so getBar returns null before that has been called.
	 */
	private ProgressBar bar;// 加载条
	private LayoutInflater inflater;// 获得inflater
	private Button btnDoExam, btnDelect, btnAllDelect;// 选题、删除、全选按钮
	private ImageView ivSummaryShare;// 总结里面的分享按钮。。
	private TextView tvPause, tvSubmit;// 考试暂停、交卷

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉无用的title

		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_main);

		// initView must come first, because the back listener below uses ivBack, which initView
		// assigns.
		initView();
		initData();
		// 为ivBack设置默认的点击事件
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		dialogHelper = new AlertDialogHelper(this);
		inflater = LayoutInflater.from(this);

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		flMain = (FrameLayout) findViewById(R.id.fl_base_main);
		llTitleBar = (FrameLayout) findViewById(R.id.ll_title);
		ivBack = (ImageView) findViewById(R.id.btn_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		llContent = (LinearLayout) findViewById(R.id.ll_content);
		// Looked up inside flMain only, not the whole window.
		etSearchNoteTitle = (EditText) flMain
				.findViewById(R.id.et_note_search_title);
		btnDoExam = (Button) findViewById(R.id.btn_doexam);
		btnDelect = (Button) findViewById(R.id.btn_delete);
		btnAllDelect = (Button) findViewById(R.id.btn_allselect);
		ivSummaryShare = (ImageView) findViewById(R.id.ib_share_summary);
		tvPause = (TextView) findViewById(R.id.btn_pause);
		tvSubmit = (TextView) findViewById(R.id.btn_submit);
		ivPauseSub = (ImageView) findViewById(R.id.iv_pause_submit);

	}

	/**
	 * 将要显示的内容布置在这个里面
	 * 
	 * @param layout
	 */
	public void setContent2BaseView(int layout) {
		// Inflating with a null root drops the layout root's own layout params; the MATCH_PARENT
		// params given here are used instead.
		llContent.addView(inflater.inflate(layout, null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 显示笔记搜索界面的标题栏
	 * 
	 * @param value
	 */
	public void handleSearchTitle(String value) {
		llTitleBar.setVisibility(View.VISIBLE);
		// The plain title is hidden, and no handleTitle variant sets its visibility back.
		tvTitle.setVisibility(View.GONE);
		etSearchNoteTitle.setVisibility(View.VISIBLE);
		etSearchNoteTitle.setText(value);
	}

	/**
	 * 处理标题
	 * 
	 * @param resource
	 */
	public void handleTitle(int resource) {
		llTitleBar.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(resource));
	}

	/**
	 * 处理标题
	 * 
	 * @param name
	 */
	public void handleTitle(String name) {
		llTitleBar.setVisibility(View.VISIBLE);
		tvTitle.setText(name);
	}

	/**
	 * 设置标题文字和日夜间模式下的标题栏样式
	 * 
	 * @param name
	 */
	public void handleTitle(String name, int type) {
		llTitleBar.setVisibility(View.VISIBLE);
		tvTitle.setText(name);
		// Any type other than MODE_DAY gets the night styling.
		if (type == SysPmtPinterface.MODE_DAY) {// 白天
			llTitleBar.setBackgroundColor(Color.rgb(0X00, 0XB8, 0XAE));
			tvTitle.setTextColor(Color.WHITE);
			ivBack.setImageResource(R.drawable.selector_back);
			// 选题需要单独设置
			btnDoExam.setBackgroundResource(R.drawable.selector_doexam);
			btnDoExam.setTextColor(Color.WHITE);
			// 删除
			btnDelect.setBackgroundResource(R.drawable.selector_doexam_delete);
			btnDelect.setTextColor(Color.WHITE);
			// 全选
			btnAllDelect.setBackgroundResource(R.drawable.selector_doexam);
			btnAllDelect.setTextColor(Color.WHITE);
			// Padding is set after the background because setting a background drawable can apply
			// that drawable's own padding and replace earlier values.
			btnDelect.setPadding(Util.dip2px(this, 10), 0,
					Util.dip2px(this, 10), 0);
			btnAllDelect.setPadding(Util.dip2px(this, 10), 0,
					Util.dip2px(this, 10), 0);

			// 总结里面分享
			ivSummaryShare
					.setImageResource(R.drawable.selector_summary_share_button);
			// 考试暂停、交卷
			tvPause.setBackgroundResource(R.drawable.selector_exam_pause);
			tvPause.setTextColor(Color.WHITE);
			tvPause.setPadding(Util.dip2px(this, 10), 0,
					Util.dip2px(this, 5), 0);

			tvSubmit.setBackgroundResource(R.drawable.selector_exam_submit);
			tvSubmit.setTextColor(Color.WHITE);
			tvSubmit.setPadding(Util.dip2px(this, 5), 0,
					Util.dip2px(this, 10), 0);

			ivPauseSub.setBackgroundColor(Color.rgb(0X24, 0XC2, 0XB9));

		} else {// 夜间
			llTitleBar.setBackgroundColor(Color.rgb(0X1A, 0X1A, 0X1A));
			tvTitle.setTextColor(getResources().getColor(R.color.text_green));
			ivBack.setImageResource(R.drawable.selector_back_night);

			// 选题需要单独设置
			btnDoExam
					.setBackgroundResource(R.drawable.selector_doexam_night);
			btnDoExam.setTextColor(getResources().getColor(R.color.text_green));
			// 删除
			btnDelect
					.setBackgroundResource(R.drawable.selector_doexam_delete_night);
			btnDelect.setTextColor(getResources().getColor(R.color.text_green));
			// 全选
			btnAllDelect
					.setBackgroundResource(R.drawable.selector_doexam_night);
			btnAllDelect.setTextColor(getResources()
					.getColor(R.color.text_green));
			btnDelect.setPadding(Util.dip2px(this, 10), 0,
					Util.dip2px(this, 10), 0);
			btnAllDelect.setPadding(Util.dip2px(this, 10), 0,
					Util.dip2px(this, 10), 0);

			// 总结里面分享
			ivSummaryShare
					.setImageResource(R.drawable.selector_summary_share_button_night);

			// 考试暂停、交卷
			tvPause.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selector_exam_pause_night));
			tvPause.setTextColor(getResources().getColor(R.color.text_green));
			tvPause.setPadding(Util.dip2px(this, 10), 0,
					Util.dip2px(this, 5), 0);

			tvSubmit.setBackgroundResource(R.drawable.selector_exam_submit_night);
			tvSubmit.setTextColor(getResources().getColor(R.color.text_green));
			tvSubmit.setPadding(Util.dip2px(this, 5), 0,
					Util.dip2px(this, 10), 0);

			ivPauseSub.setBackgroundColor(Color.rgb(0X00, 0X70, 0X6B));

		}
	}

	/**
	 * 
	 * @param resource
	 *            传入的资源id
	 * @param type
	 *            传入的类型
	 */
	public void handleTitle(int resource, int type) {
		// Resolves the string and delegates, so both variants style the bar the same way.
		String name = getString(resource);
		handleTitle(name, type);
	}

	/**
	 * 设置标题字体大小
	 */
	public void setTitleSize(float x) {
		tvTitle.setTextSize(x);
	}

	/**
	 * 显示进度条
	 * 
	 * 
	 */
	public void showProgress(String content, int type) {
		// 设置点击事件
		showProgress(content, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping anywhere on this loading view closes it, so the user can cancel the
				// wait.
				if (dialogHelper != null && dialogHelper.isShow()) {
					dialogHelper.dismissAlertDialog();
				}
			}

		}, type);

	}

	/**
	 * 显示带进度条的加载框
	 * 
	 * @param content
	 */
	public void showProgressBar(String content) {
		// Does nothing while a dialog is already showing, so the visible dialog keeps its text and
		// its progress bar.
		if (dialogHelper == null || !dialogHelper.isShow()) {
			View progressview = inflater.inflate(R.layout.update_view, null);
			// Kept in a field so callers can update progress through getBar.
			bar = (ProgressBar) progressview.findViewById(R.id.bar);
			TextView tvWaiting = (TextView) progressview
					.findViewById(R.id.progress_content);
			tvWaiting.setText(content);
			// The empty listener takes the clicks, so, unlike the other progress dialog, tapping
			// this view does not close it.
			progressview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}

			});
			dialogHelper.setContentView(progressview);
			dialogHelper.showAlertDialog();
		}

	}

	/**
	 * 显示进度条（加载框）
	 * 
	 * @param content
	 */
	public void showProgress(String content, View.OnClickListener onClickListener,
			int type) {
		if (dialogHelper == null || !dialogHelper.isShow()) {
			View progressview = inflater.inflate(R.layout.progress_view, null);
			TextView tvWaiting = (TextView) progressview
					.findViewById(R.id.progress_content);
			// 更换背景
			LinearLayout llProgressBg = (LinearLayout) progressview
					.findViewById(R.id.ll_progress_bg);
			if (type == SysPmtPinterface.MODE_DAY) {// 白天
				llProgressBg.setBackgroundResource(R.drawable.dialog_white_bg);
				tvWaiting.setTextColor(Color.rgb(0X33, 0X33, 0X33));
			} else {// 夜间
				llProgressBg
						.setBackgroundResource(R.drawable.dialog_white_bg_night);
				tvWaiting.setTextColor(Color.rgb(0XCC, 0XCC, 0XCC));

			}
			// Padding follows the background for the same reason as in the title styling.
			llProgressBg.setPadding(0, Util.dip2px(this, 40), 0,
					Util.dip2px(this, 40));
			tvWaiting.setText(content);
			progressview.setOnClickListener(onClickListener);
			dialogHelper.setContentView(progressview);
			dialogHelper.showAlertDialog();
		}

	}

	/**
	 * 隐藏进度条
	 */
	public void dismissProgress() {
		// Any exception during dismissal is caught and printed, so this can be called at any point
		// without crashing the caller.
		try {
			if (dialogHelper != null && dialogHelper.isShow()) {
				dialogHelper.dismissAlertDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置点击事件
	 * 
	 * @param onClickListener
	 */
	public void setTitleBackClickListener(View.OnClickListener onClickListener) {
		ivBack.setOnClickListener(onClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// While a dialog shows, it returns true and opens nothing. Otherwise it opens
		// MenuOutActivty and returns false, so no system menu is displayed.
		if (dialogHelper.isShow()) {
			return true;
		} else {
			Intent mainMenu = new Intent(BaseActivity.this,
					MenuOutActivty.class);
			BaseActivity.this.startActivity(mainMenu);
		}
		return false;
	}

	/**
	 * 进度条是否在显示
	 * 
	 * @return
	 */
	public boolean isProgressBarShow() {
		if (dialogHelper != null) {
			return dialogHelper.isShow();
		} else {
			return false;
		}

	}

	public ProgressBar getBar() {
		return bar;
	}

	// 恢复默认的背景图片
	public void setbackgroud() {
		// Resets the main frame to the default app background.
		flMain.setBackgroundResource(R.drawable.app_bg);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the application's list, matching the add in onCreate.
		MyApplication.getInstance().clearAcitvity(this);
	}

	/**
	 * 获取标题的值
	 * 
	 * @return
	 */
	public String getTitleText() {
		return tvTitle.getText().toString();
	}

}
