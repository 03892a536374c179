/*
 * Shows an about page inside the base activity's content area, with a tappable website, a phone
 * number and a service-terms link. onCreate reads the stored display mode before findViews runs,
 * because findViews recolours the page when night mode is set. setListeners must follow findViews,
 * since it uses the views that findViews assigns. Touch handling only toggles the underline on the
 * three links and never consumes the event, so the same taps still reach onClick, which opens a
 * browser, the dialer or PrivacyActivity. Page time is reported to the analytics agent in onResume
 * and onPause.
 */
package wyk8.com.jla.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.util.SystemParameter;

/**
 * 关于我们
 */
public class AboutWuyouActivity extends BaseActivity implements View.OnTouchListener,
		View.OnClickListener {

	private TextView tv_about_accounting, tv_user_website,
			tv_about_website;// 网址
	private TextView tv_user_call, tv_about_call;// 电话
	private TextView tv_user_qq, tv_about_qq;// qq
	private TextView tv_about_service_item;// 服务条款
	private TextView tv_curVersion;// 当前版本
	private ImageView line, line1;// 横线
	/**
	 * Display mode from stored settings, 1 when unset; only a match with
	 * SysPmtPinterface.MODE_NIGHT changes colours here.
	 */
	private int mode;
	private LinearLayout ll_about_bg;
	private TextView about_company;
	private ScrollView rlAbout;// 最外层布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, which builds the frame and inflater this layout is inflated
		// into.
		setContent2BaseView(R.layout.about_layout);
		mode = SystemParameter.getInstance(this).getInt("setMode", 1);
		// The title bar is styled for the same mode, so page and title stay consistent.
		handleTitle(R.string.about_content, mode);

		findViews();// 根据控件id查找控件
		setListeners();// 设置监听
	}

	// 控件监听设置
	private void setListeners() {
		tv_about_website.setOnTouchListener(this);
		tv_about_call.setOnTouchListener(this);
		tv_about_service_item.setOnTouchListener(this);

		tv_about_website.setOnClickListener(this);
		tv_about_call.setOnClickListener(this);
		tv_about_service_item.setOnClickListener(this); // 服务条款
	}

	private void findViews() {
		rlAbout = (ScrollView) findViewById(R.id.rl_about_bg);
		tv_about_accounting = (TextView) findViewById(R.id.about_accounting);
		tv_user_website = (TextView) findViewById(R.id.user_website);
		tv_about_website = (TextView) findViewById(R.id.about_website);

		tv_user_call = (TextView) findViewById(R.id.user_call);
		tv_about_call = (TextView) findViewById(R.id.about_call);

		tv_user_qq = (TextView) findViewById(R.id.user_qq);
		tv_about_qq = (TextView) findViewById(R.id.about_qq);

		tv_about_service_item = (TextView) findViewById(R.id.about_service_item);
		tv_curVersion = (TextView) findViewById(R.id.cur_version);

		line = (ImageView) findViewById(R.id.line);
		line1 = (ImageView) findViewById(R.id.line1);

		ll_about_bg = (LinearLayout) findViewById(R.id.ll_about_wuyou_bg);
		about_company = (TextView) findViewById(R.id.about_company);

		// setFlags replaces the paint's whole flag set with the underline flag; it does not add to
		// the flags already set.
		tv_about_website.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线

		tv_about_call.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		tv_about_service_item.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线

		tv_curVersion.setText(getString(R.string.about_version_value));//当前版本v
		// Only night mode recolours views; in day mode the colours from the layout file stay as
		// they are.
		if (mode == SysPmtPinterface.MODE_NIGHT) {// 夜间
			rlAbout.setBackgroundColor(getResources().getColor(
					R.color.homepage_bg));
			tv_about_accounting.setTextColor(getResources().getColor(
					R.color.gray_upload));
			tv_user_website.setTextColor(getResources().getColor(
					R.color.gray_upload));
			tv_about_website.setTextColor(getResources().getColor(
					R.color.gray_upload));
			tv_user_call.setTextColor(getResources().getColor(
					R.color.gray_upload));
			tv_about_call.setTextColor(getResources().getColor(
					R.color.gray_upload));

			tv_user_qq.setTextColor(getResources().getColor(R.color.gray_upload));
			tv_about_qq.setTextColor(getResources().getColor(R.color.gray_upload));

			line.setBackgroundColor(getResources().getColor(
					R.color.call_mark_uncheck_noreck_color));
			line1.setBackgroundColor(getResources().getColor(
					R.color.call_mark_uncheck_noreck_color));

			tv_curVersion.setTextColor(getResources().getColor(
					R.color.master_degree_none));
			tv_about_service_item.setTextColor(Color.rgb(0x00, 0x80, 0x79));
			ll_about_bg.setBackgroundResource(R.drawable.about_wuyou_night);
			about_company.setTextColor(getResources().getColor(
					R.color.master_degree_none));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.about_website:
			textFlagEvent(event, tv_about_website);
			break;

		case R.id.about_call:
			textFlagEvent(event, tv_about_call);
			break;

		case R.id.about_service_item:
			textFlagEvent(event, tv_about_service_item);
			break;

		default:
			break;
		}

		// Returning false leaves the event unconsumed, so the click listener still fires when the
		// finger lifts.
		return false;
	}

	// textView 按下时去掉下划线，抬起时恢复下划线
	private void textFlagEvent(MotionEvent event, TextView v) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Replacing the flags with LINEAR_TEXT_FLAG alone drops the underline while the link
			// is pressed. Any other action, including a cancel, falls to default and leaves the
			// flags unchanged.
			v.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);
			break;
		case MotionEvent.ACTION_UP:
			v.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			break;

		default:

			break;
		}
		// Redraws the view so the flag change shows at once.
		v.invalidate();
	}

	// 点击事件编辑处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_website:
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"
					+ tv_about_website.getText().toString()));
			startActivity(intent);
			break;

		case R.id.about_call:// 点击跳转拨号程序
			// ACTION_DIAL opens the dialer with the shown number filled in; it does not place the
			// call.
			Intent openCall = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + tv_about_call.getText().toString()));
			startActivity(openCall);
			break;

		case R.id.about_service_item:// 服务条款
			Intent openPrivacy = new Intent(this, PrivacyActivity.class);
			startActivity(openPrivacy);
			break;

		default:
			break;
		}

	}

	// 添加跟踪 分析页面时间
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
