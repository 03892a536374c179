/*
 * Lists the current subject's hard-question chapters and lets the user practise one chapter or up
 * to ten questions. It mirrors MyFauActivity: onCreate binds the views and listeners and reads the
 * subject ID, and onResume reapplies the theme and, while harNeedRefresh is set, shows progress
 * and runs harRunnable on a new thread. The runnable queries DBManager with "1" and posts
 * GET_HAR_SUCCESS or GET_HAR_FAIL to mhandler, which on the main thread fills the list, sums the
 * counts and configures the button. Clicks set harNeedRefresh so the list reloads on return, and a
 * RESULT_RETURN_HOME result finishes the activity.
 */
package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import wyk8.com.jla.adapter.MyFauAndHarAdapter;
import wyk8.com.jla.config.CommonAPinterface;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.SubjectChapter;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.util.VailableHelper;

public class MyHarActivity extends BaseActivity {
	private static final int GET_HAR_SUCCESS = 4;
	private static final int GET_HAR_FAIL = 5;
	/**
	 * Starts true so the first onResume loads; the worker thread clears it, and each click that
	 * opens ExamActivity sets it again.
	 */
	private boolean harNeedRefresh = true;

	private String C_id;
	/** 难题总数 */
	private int totalHar = 0;
	/**
	 * Assigned on the worker thread and stays null until the first query succeeds.
	 */
	private List<SubjectChapter> harChapters;
	private TextView tvHarTotal;
	private ListView lvHarNative;
	private MyFauAndHarAdapter harAdapter;
	private TextView tvHarExeBtn;

	private int mode;
	private ScrollView rlNoteBg;
	private LinearLayout llMyhard;
	private TextView tvMyhard;
	
	private TextView tvHardAnalysis;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContent2BaseView(R.layout.har_native);
		// Day or night mode from the "setMode" preference, default 1; onResume rereads it.
		mode = SystemParameter.getInstance(this).getInt("setMode", 1);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		llMyhard=(LinearLayout) findViewById(R.id.ll_myhard);
		tvHarTotal = (TextView) findViewById(R.id.tv_har_total);
		tvHarExeBtn = (TextView) findViewById(R.id.tv_exe_btn);
		lvHarNative = (ListView) findViewById(R.id.lv_har_native);
		tvMyhard = (TextView) findViewById(R.id.tv_myhard);
		rlNoteBg=(ScrollView) findViewById(R.id.sv_har);
		tvHardAnalysis =(TextView) findViewById(R.id.tv_hard_analysis);
	}
	
	/**
	 * In night mode the list background is not set here; onResume sets it right after calling this
	 * method.
	 */
	public void initModeType() {
		if (mode==SysPmtPinterface.MODE_DAY) {
			rlNoteBg.setBackgroundColor(getResources().getColor(R.color.subject_bg_color));
			llMyhard.setBackgroundResource(R.drawable.selector_fauhar4);
			lvHarNative.setBackgroundResource(R.drawable.setting_btn);
			tvHarTotal .setTextColor(getResources().getColor(R.color.line_color));
			lvHarNative.setDivider(getResources().getDrawable(R.color.divider_color));
			lvHarNative.setDividerHeight(1);
			tvHarExeBtn.setBackgroundResource(R.drawable.selector_small_blue_button);
			tvHarExeBtn.setPadding(Util.dip2px(this, 10), Util.dip2px(this, 2), Util.dip2px(this, 10), Util.dip2px(this, 2));
			tvMyhard.setTextColor(getResources().getColor(R.color.gray_upload));
			tvHardAnalysis.setTextColor(getResources().getColor(R.color.gray_upload));
		}else {
			rlNoteBg.setBackgroundColor(getResources().getColor(R.color.homepage_bg));
			llMyhard.setBackgroundResource(R.drawable.about_wuyou_night);
			tvHarTotal .setTextColor(getResources().getColor(R.color.gray_upload));
			lvHarNative.setDivider(getResources().getDrawable(R.color.call_mark_uncheck_noreck_color));
			lvHarNative.setDividerHeight(1);
			
			tvHarExeBtn.setBackgroundResource(R.drawable.selector_small_blue_button_night);
			tvHarExeBtn.setPadding(Util.dip2px(this, 10), Util.dip2px(this, 2), Util.dip2px(this, 10), Util.dip2px(this, 2));
			tvMyhard.setTextColor(getResources().getColor(R.color.text_input));
			tvHardAnalysis.setTextColor(getResources().getColor(R.color.text_input));
		}
	}
	private void initListener() {
		lvHarNative.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				harNeedRefresh = true;
				// A row count of the string "0" means the chapter has no questions, so only a
				// toast is shown.
				if (!harChapters.get(position).getChapterRows()
						.equals("0")) {
					Intent intent = new Intent(MyHarActivity.this,
							ExamActivity.class);
					intent.putExtra("querySubChapter", harChapters.get(position));
					intent.putExtra("whereFrom", 7);
					intent.putExtra("examType", 2);
					startActivity(intent);

				} else {
					ToastHelper.showTost(
							MyHarActivity.this,
							getString(R.string.chapter_no_content),
							Toast.LENGTH_LONG);
				}
			}
		});
		tvHarExeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				harNeedRefresh = true;
				// totalHar only becomes nonzero after summing a non-empty harChapters, so get(0)
				// below has an element.
				if (totalHar != 0) {
					Intent intent = new Intent(MyHarActivity.this,
							ExamActivity.class);
					intent.putExtra("querySubChapter", harChapters.get(0));
					intent.putExtra("whereFrom", 7);
					intent.putExtra("subTotal", totalHar);
					intent.putExtra("examType", 1);
					startActivity(intent);
				} else {
					ToastHelper.showTost(MyHarActivity.this,
							getString(R.string.har_no_subject),
							Toast.LENGTH_SHORT);
				}

			}
		});
	}

	private void initData() {
		android.content.SharedPreferences systemParameter = SystemParameter
				.getInstance(MyHarActivity.this);
		// Falls back to an empty ID when no subject is stored; it is passed unchanged to the
		// query.
		C_id = systemParameter.getString("currentSubjectID", "");

	}

	Runnable harRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Cleared before the query so a later onResume does not start another load while
				// no click has happened.
				harNeedRefresh = false;
				// Passes "1" where MyFauActivity passes "2" to the same query, plus the student ID
				// from SystemParameter.
				harChapters = DBManager.getInstance(MyHarActivity.this)
						.queryHardOrFault(
								C_id,
								"1",
								SystemParameter
										.getStudentInfoID(MyHarActivity.this));
				mhandler.sendEmptyMessage(GET_HAR_SUCCESS);
			} catch (Exception e) {
				// Any exception from the query becomes GET_HAR_FAIL, and harChapters keeps its
				// previous value.
				mhandler.sendEmptyMessage(GET_HAR_FAIL);
			}
		}
	};
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			// Each result closes the progress indicator opened in onResume.
			dismissProgress();
			switch (msg.what) {
			case GET_HAR_SUCCESS:
				if (harChapters.size() > 0) {
					harAdapter = new MyFauAndHarAdapter(
							MyHarActivity.this, harChapters, 1);
					lvHarNative.setAdapter(harAdapter);
					// Reset first because countTotalNumHar accumulates into the field.
					totalHar = 0;
					countTotalNumHar();
					if (totalHar == 0) {
						if (mode==SysPmtPinterface.MODE_DAY) {
							tvHarExeBtn.setTextColor(getResources().getColor(R.color.distext));
						}else {
							tvHarExeBtn.setTextColor(getResources().getColor(R.color.master_degree_none));
						}
						
						tvHarExeBtn.setEnabled(false);
						tvHarExeBtn.setText("来10道");
					} else {
						if (mode==SysPmtPinterface.MODE_DAY) {
							tvHarExeBtn.setTextColor(getResources().getColor(R.color.solid_white));
						}else {
							tvHarExeBtn.setTextColor(getResources().getColor(R.color.text_green));
						}
						
						tvHarExeBtn.setEnabled(true);
						// Caps the offered count at ten: a total of 15 shows 10, and a total of 4
						// shows 4.
						tvHarExeBtn
								.setText(String
										.format(getString(R.string.fau_exe_btn),
												totalHar > 10 ? 10
														: totalHar));
					}
				} else {
					// An empty result only disables the button and shows a toast; the list adapter
					// and totalHar are left as they were.
					ToastHelper.showTost(MyHarActivity.this,
							getString(R.string.local_error),Toast.LENGTH_SHORT);
					tvHarExeBtn.setEnabled(false);
					tvHarExeBtn.setTextColor(getResources().getColor(R.color.distext));
					tvHarExeBtn.setText("来10道");
				}

				break;
			case GET_HAR_FAIL:
				tvHarExeBtn.setEnabled(false);
				tvHarExeBtn.setTextColor(getResources().getColor(R.color.distext));
				tvHarExeBtn.setText("来10道");
				ToastHelper.showTost(MyHarActivity.this,
						getString(R.string.local_error),Toast.LENGTH_SHORT);
				break;
			}
		};
	};

	/** 计算难题总数 */
	private void countTotalNumHar() {
		// Empty row counts are skipped and any other value must parse as an int; for example, rows
		// "2", "" and "6" give 8.
		for (SubjectChapter chapter : harChapters) {
			if (VailableHelper.isNotEmptyString(chapter.getChapterRows())) {
				totalHar += Integer.parseInt(chapter.getChapterRows());
			}
		}
		tvHarTotal.setText(String.format(
				getString(R.string.myexe_totalhar_text), totalHar));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		mode = SystemParameter.getInstance(MyHarActivity.this).getInt("setMode", 1);
		handleTitle(getString(R.string.my_hard), mode);
		initModeType();
		if (mode != SysPmtPinterface.MODE_DAY) {
			llMyhard.setBackgroundResource(R.drawable.about_wuyou_night);
			lvHarNative.setBackgroundResource(R.drawable.about_wuyou_night);
		}
		// Without a click since the last load, only the existing adapter is redrawn and no new
		// query runs.
		if (harNeedRefresh) {
			showProgress(getString(R.string.is_loading_list), mode);
			new Thread(harRunnable).start();
		} else {
			if (null != harAdapter) {
				harAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_RETURN_HOME result from a child activity closes this screen too; other result
		// codes are ignored.
		if (resultCode == CommonAPinterface.RESULT_RETURN_HOME) {
			this.finish();
		}
	}
}
