/*
 * Lists the current subject's chapters that hold wrong-answer questions and lets the user practise
 * one chapter or a batch of up to ten questions. onCreate reads the display mode, binds the views,
 * sets the listeners and loads the subject ID from shared preferences. onResume reapplies the day
 * or night theme and, while fauNeedRefresh is set, shows progress and runs nativeRunnable on a new
 * thread. The runnable fills faultChapters from DBManager and posts a result code to mhandler,
 * which on the main thread builds the adapter, sums the counts and sets up the practise button.
 * Both click handlers set fauNeedRefresh again, so returning from ExamActivity reloads the list.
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
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.SubjectChapter;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.util.VailableHelper;

public class MyFauActivity extends BaseActivity {
	/**
	 * Starts true so the first onResume loads; the worker thread clears it when a query starts,
	 * and each click that opens ExamActivity sets it again.
	 */
	private boolean fauNeedRefresh = true;
	/**
	 * Message codes sent from nativeRunnable to mhandler.
	 */
	private static final int GET_FAU_SUCCESS = 2;
	private static final int GET_FAU_FAIL = 3;
	private String C_id;
	/**
	 * Holds the chapters from the latest successful query; it is assigned on the worker thread and
	 * stays null until the first load finishes.
	 */
	private List<SubjectChapter> faultChapters;

	/** 错题总数 */
	private int totalFau = 0;
	private TextView tvFauTotal;
	private TextView tvFauExeBtn;
	private ListView lvFauNative;
	private MyFauAndHarAdapter faultAdapter;
	private TextView tvMyFault;
	private TextView tvAnalysis;

	private LinearLayout llMyfalut;

	/**
	 * Display mode from the "setMode" preference, default 1, compared with
	 * SysPmtPinterface.MODE_DAY to choose day or night colours.
	 */
	private int mode;
	private ScrollView rlNoteBg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContent2BaseView(R.layout.fau_native);
		mode = SystemParameter.getInstance(this).getInt("setMode", 1);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		rlNoteBg = (ScrollView) findViewById(R.id.sv_faut);
		llMyfalut = (LinearLayout) findViewById(R.id.ll_myfault);
		tvFauTotal = (TextView) findViewById(R.id.tv_fau_total);
		tvFauExeBtn = (TextView) findViewById(R.id.tv_fau_exe_btn);
		lvFauNative = (ListView) findViewById(R.id.lv_fau_native);
		tvMyFault = (TextView) findViewById(R.id.tv_myfault);
		tvAnalysis = (TextView) findViewById(R.id.tv_analysis);
	}

	/**
	 * Applies the colours, backgrounds and dividers for the current mode; onResume calls it after
	 * rereading mode, so a mode changed on another screen takes effect on return.
	 */
	public void initModeType() {
		if (mode == SysPmtPinterface.MODE_DAY) {
			rlNoteBg.setBackgroundColor(getResources().getColor(R.color.subject_bg_color));
			llMyfalut.setBackgroundResource(R.drawable.selector_fauhar4);
			tvFauTotal.setTextColor(getResources().getColor(R.color.line_color));
			lvFauNative.setDivider(getResources().getDrawable(R.color.divider_color));
			lvFauNative.setDividerHeight(1);
			lvFauNative.setBackgroundResource(R.drawable.setting_btn);
			tvFauExeBtn.setBackgroundResource(R.drawable.selector_small_blue_button);
			tvFauExeBtn.setPadding(Util.dip2px(this, 10), Util.dip2px(this, 2), Util.dip2px(this, 10),
					Util.dip2px(this, 2));
			tvMyFault.setTextColor(getResources().getColor(R.color.gray_upload));
			tvAnalysis.setTextColor(getResources().getColor(R.color.gray_upload));
		} else {
			rlNoteBg.setBackgroundColor(getResources().getColor(R.color.homepage_bg));
			llMyfalut.setBackgroundResource(R.drawable.about_wuyou_night);
			tvFauTotal.setTextColor(getResources().getColor(R.color.gray_upload));
			lvFauNative.setDivider(getResources().getDrawable(R.color.call_mark_uncheck_noreck_color));
			lvFauNative.setDividerHeight(1);
			lvFauNative.setBackgroundResource(R.drawable.about_wuyou_night);
			tvFauExeBtn.setBackgroundResource(R.drawable.selector_small_blue_button_night);
			tvFauExeBtn.setPadding(Util.dip2px(this, 10), Util.dip2px(this, 2), Util.dip2px(this, 10),
					Util.dip2px(this, 2));
			tvMyFault.setTextColor(getResources().getColor(R.color.text_input));
			tvAnalysis.setTextColor(getResources().getColor(R.color.text_input));
		}
	}

	private void initListener() {
		lvFauNative.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				fauNeedRefresh = true;
				// A chapter whose row count is the string "0" has no questions, so only a toast is
				// shown instead of opening the exam.
				if (!faultChapters.get(position).getChapterRows()
						.equals("0")) {
					Intent intent = new Intent(MyFauActivity.this,
							ExamActivity.class);
					intent.putExtra("querySubChapter", faultChapters.get(position));
					intent.putExtra("whereFrom", 6);
					intent.putExtra("examType", 2);
					startActivity(intent);
				} else {
					ToastHelper.showTost(
							MyFauActivity.this,
							getString(R.string.chapter_no_content),
							Toast.LENGTH_LONG);
				}
			}
		});
		tvFauExeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fauNeedRefresh = true;
				// Only countTotalNum, working over a non-empty faultChapters, raises totalFau
				// above zero, so get(0) below has an element.
				if (totalFau != 0) {

					Intent intent = new Intent(MyFauActivity.this,
							ExamActivity.class);
					intent.putExtra("querySubChapter", faultChapters.get(0));
					intent.putExtra("whereFrom", 6);
					intent.putExtra("subTotal", totalFau);
					intent.putExtra("examType", 1);
					startActivity(intent);
				} else {
					ToastHelper.showTost(MyFauActivity.this,
							getString(R.string.fau_no_subject),
							Toast.LENGTH_SHORT);
				}
			}
		});
	}

	private void initData() {
		android.content.SharedPreferences systemParameter = SystemParameter
				.getInstance(MyFauActivity.this);
		// An empty ID is used when no subject is stored; it is passed unchanged to the query.
		C_id = systemParameter.getString("currentSubjectID", "");

	}

	Runnable nativeRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Cleared before the query so a later onResume does not start a second load; if
				// the query fails it stays false.
				fauNeedRefresh = false;
				// Passes "2" where MyHarActivity passes "1" to the same query, along with the
				// student ID from SystemParameter.
				faultChapters = DBManager.getInstance(MyFauActivity.this)
						.queryHardOrFault(
								C_id,
								"2",
								SystemParameter
										.getStudentInfoID(MyFauActivity.this));
				mhandler.sendEmptyMessage(GET_FAU_SUCCESS);
			} catch (Exception e) {
				// Any exception from the query is reported as GET_FAU_FAIL; faultChapters is not
				// reassigned and keeps its previous value.
				mhandler.sendEmptyMessage(GET_FAU_FAIL);
			}
		}
	};
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every result closes the progress indicator shown in onResume before the views are
			// updated.
			dismissProgress();
			switch (msg.what) {
			case GET_FAU_SUCCESS:
				if (faultChapters.size() > 0) {
					faultAdapter = new MyFauAndHarAdapter(
							MyFauActivity.this, faultChapters, 1);
					lvFauNative.setAdapter(faultAdapter);
					// Reset first because countTotalNum adds onto the field rather than replacing
					// it.
					totalFau = 0;
					countTotalNum();
					if (totalFau == 0) {
						if (mode == SysPmtPinterface.MODE_DAY) {
							tvFauExeBtn.setTextColor(getResources().getColor(R.color.distext));
						}else {
							tvFauExeBtn.setTextColor(getResources().getColor(R.color.master_degree_none));
						}

						tvFauExeBtn.setEnabled(false);
						tvFauExeBtn.setText("来10道");
					} else {
						if (mode == SysPmtPinterface.MODE_DAY) {
							tvFauExeBtn.setTextColor(getResources().getColor(R.color.solid_white));
						}else {
							tvFauExeBtn.setTextColor(getResources().getColor(R.color.text_green));
						}
						
						tvFauExeBtn.setEnabled(true);
						// The button offers at most ten questions: a total of 23 shows 10, and a
						// total of 7 shows 7.
						tvFauExeBtn
								.setText(String
										.format(getString(R.string.fau_exe_btn),
												totalFau > 10 ? 10
														: totalFau));
					}
				} else {
					ToastHelper.showTost(MyFauActivity.this,
							getString(R.string.local_error),Toast.LENGTH_SHORT);
					// An empty result clears the list and shows a total of zero, with the button
					// disabled.
					lvFauNative.setAdapter(null);
					totalFau = 0;
					tvFauTotal.setText(String.format(
							getString(R.string.myexe_totalfau_text), totalFau));
					tvFauExeBtn.setEnabled(false);
					tvFauExeBtn.setTextColor(getResources().getColor(mode == SysPmtPinterface.MODE_DAY ? R.color.distext : R.color.master_degree_none));
					tvFauExeBtn.setText("来10道");
				}

				break;
			case GET_FAU_FAIL:
				tvFauExeBtn.setEnabled(false);
				tvFauExeBtn.setTextColor(getResources().getColor(mode == SysPmtPinterface.MODE_DAY ? R.color.distext : R.color.master_degree_none));
				tvFauExeBtn.setText("来10道");
				ToastHelper.showTost(MyFauActivity.this,
						getString(R.string.local_error),Toast.LENGTH_SHORT);
				break;
			}
		};
	};

	/** 计算错题总数 */
	private void countTotalNum() {
		// Empty row counts are skipped and any other value must parse as an int; for example, rows
		// "3", "" and "5" give 8.
		for (SubjectChapter chapter : faultChapters) {
			if (VailableHelper.isNotEmptyString(chapter.getChapterRows())) {
				totalFau += Integer.parseInt(chapter.getChapterRows());
			}
		}
		tvFauTotal.setText(String.format(
				getString(R.string.myexe_totalfau_text), totalFau));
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
		mode = SystemParameter.getInstance(MyFauActivity.this).getInt("setMode",
				1);
		handleTitle(getString(R.string.my_fault), mode);
		initModeType();
		if (mode != SysPmtPinterface.MODE_DAY) {
			lvFauNative.setBackgroundResource(R.drawable.about_wuyou_night);
			llMyfalut.setBackgroundResource(R.drawable.about_wuyou_night);
		}
		// When no click has happened since the last load, the cached list is only redrawn and the
		// database is not queried again.
		if (fauNeedRefresh) {
			showProgress(getString(R.string.is_loading_list), mode);
			new Thread(nativeRunnable).start();
		} else {
			if (null != faultAdapter) {
				faultAdapter.notifyDataSetChanged();
			}
		}
	}

}
