/*
 * Shows a daily practice list of sections for the current user and subject, loading it from
 * DBManager on a background thread and drawing it through a Handler on the UI thread.
 * nativeRunnable uses the stored list, or a newly queried one when the stored training day is not
 * today. runnable reloads with a count chosen in DailyTestSetActivity, and onResume reloads after
 * an exam. Each path writes sectionsList, finishNum and listNum before posting
 * GET_RECOMEND_LIST_SUCCESS, and handleMessage reads those fields to set the adapter and the
 * done/total label.
 */
package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import wyk8.com.jla.adapter.RecomendListAdapter;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.SectionInfo;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;

/**
 * @类名： DailyTestActivity
 * @注释：每日一练
 */
@SuppressLint("CutPasteId")
public class DailyTestActivity extends BaseActivity {
	private ListView lvRecomendList;
	private List<SectionInfo> sectionsList;
	private RecomendListAdapter recomendListAdapter;
	private SectionInfo sectionInfo;
	/**
	 * Count of sections requested when none are stored; the loaders overwrite it with the stored
	 * train number or the user's chosen number.
	 */
	private String defaultNumber = "5";
	private TextView tvFinishNum;
	/**
	 * Total shown after the slash in the progress label and handed to the settings screen; only
	 * the loader paths assign it.
	 */
	private String listNum;
	private String currentSubjectId, currentUserId;
	private Button btn_delete;
	/**
	 * Count picked on the settings screen; null until onActivityResult fills it, and once non-null
	 * it takes precedence over the stored train number in nativeRunnable.
	 */
	private String setNumber = null;
	private int mode;
	/**
	 * Raised when an exam is launched from the list, so onResume knows to reload completion flags
	 * on return.
	 */
	private boolean isInExam = false;
	private int finishNum;
	private TextView tvTitle;
	private FrameLayout llTitleBar;
	private ImageView ivBack;
	private static final int GET_RECOMEND_LIST_SUCCESS = 1;
	private RelativeLayout rlFinishTitle;
	private TextView tvTestFinish;
	private TextView tvRecomendList;
	private ListView lvRecomend;
	private LinearLayout llDailyTest;
	private ScrollView sclDail;
	private String value;
	/**
	 * Scratch counter, reset at the start of every getFinishNumber call.
	 */
	private int finishNumber = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent2BaseView(R.layout.daily_test);
		mode = SystemParameter.getInstance(this)
				.getInt("setMode", 1);
		handleTitle(R.string.daily_test, mode);
		currentSubjectId = SystemParameter.getInstance(this).getString(
				"currentSubjectID", null);
		currentUserId = SystemParameter.getInstance(this).getString(
				"StudentInfoID", null);
		findViews();
		initListener();
		// 更新进度条
		showProgress(getString(R.string.get_recomend_list), mode);
		// The database queries run off the UI thread; the handler dismisses this progress once the
		// list is ready.
		new Thread(nativeRunnable).start();
	}

	/**
	 * 初始化View
	 */
	private void findViews() {
		ivBack = (ImageView) findViewById(R.id.btn_back);
		llTitleBar = (FrameLayout) findViewById(R.id.ll_title);

		tvTitle = (TextView) findViewById(R.id.tv_title);

		lvRecomendList = (ListView) findViewById(R.id.lv_recomend_list);
		tvFinishNum = (TextView) findViewById(R.id.tv_finish_num);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_delete.setVisibility(View.VISIBLE);
		btn_delete.setText("设置");
		sectionInfo = new SectionInfo();
		rlFinishTitle = (RelativeLayout) findViewById(R.id.rl_finish_title);
		tvTestFinish = (TextView) findViewById(R.id.tv_test_finish);
		llDailyTest = (LinearLayout) findViewById(R.id.ll_daily_test_bg);
		
		sclDail = (ScrollView) findViewById(R.id.scl_daily_test_bg);
		// lvRecomend looks up the same id as lvRecomendList, so both fields hold one ListView;
		// onResume styles it through this field.
		lvRecomend = (ListView) findViewById(R.id.lv_recomend_list);
		tvRecomendList = (TextView) findViewById(R.id.tv_recomend_list);

	}

	private void initListener() {
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DailyTestActivity.this,
						DailyTestSetActivity.class);
				// The settings screen receives the current total, and its answer comes back
				// through onActivityResult.
				intent.putExtra("listNum", listNum);
				startActivityForResult(intent, 1);
			}
		});
		lvRecomendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DailyTestActivity.this,
						ExamActivity.class);
				intent.putExtra("whereFrom", 3);
				// An isFinish of "1" marks a section still open, so only those launch ExamActivity
				// with whereFrom 3; getFinishNumber counts "0" as done, and such rows only show a
				// toast.
				if (sectionsList.get(position).getIsFinish().equals("1")) {
					intent.putExtra("currentSection",
							sectionsList.get(position));
					// Makes onResume reload the list when the user comes back from the exam.
					isInExam = true;
					startActivity(intent);
				} else {
					ToastHelper.showTost(DailyTestActivity.this, "您已完成本套试卷的训练", Toast.LENGTH_LONG);
				}
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Umeng session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
		mode = SystemParameter.getInstance(DailyTestActivity.this).getInt(
				"setMode", 1);
		// Day mode uses light teal and black styling; every other mode value gets the dark night
		// styling.
		if (mode == SysPmtPinterface.MODE_DAY) {
			llTitleBar.setBackgroundColor(Color.rgb(0, 184, 174));
			ivBack.setImageResource(R.drawable.selector_back);
			tvTitle.setTextColor(Color.WHITE);
			
			rlFinishTitle.setBackgroundColor(getResources().getColor(R.color.subject_bg_selected_color));
			tvTestFinish.setTextColor(getResources().getColor(R.color.black));
			llDailyTest.setBackgroundColor(getResources().getColor(R.color.subject_bg_color));
			sclDail.setBackgroundColor(getResources().getColor(R.color.subject_bg_color));
			lvRecomend.setDivider(getResources().getDrawable(R.color.divider_color));
			lvRecomend.setDividerHeight(1);
			lvRecomend.setBackgroundResource(R.drawable.setting_btn);
			tvRecomendList.setTextColor(getResources().getColor(R.color.gray_upload));
			btn_delete.setBackgroundResource(R.drawable.selector_doexam_delete);
			btn_delete.setTextColor(Color.WHITE);
		} else {
			llTitleBar.setBackgroundColor(Color.rgb(26, 26, 26));
			ivBack.setImageResource(R.drawable.selector_back_night);
			tvTitle.setTextColor(getResources().getColor(R.color.text_green));
			
			rlFinishTitle.setBackgroundColor(getResources().getColor(R.color.subject_bg_selected_color_night));
			tvTestFinish.setTextColor(getResources().getColor(R.color.gray_upload));
			llDailyTest.setBackgroundColor(getResources().getColor(R.color.homepage_bg));
			sclDail.setBackgroundColor(getResources().getColor(R.color.homepage_bg));
			lvRecomend.setDivider(getResources().getDrawable(R.color.call_mark_uncheck_noreck_color));
			lvRecomend.setDividerHeight(1);
			lvRecomend.setBackgroundResource(R.drawable.about_wuyou_night);
			tvRecomendList.setTextColor(getResources().getColor(R.color.text_input));
			btn_delete.setTextColor(getResources().getColor(R.color.text_green));
			btn_delete.setBackgroundResource(R.drawable.selector_small_blue_button_night);
		}
		// Reloads on the UI thread after an exam. listNum is left unchanged, so the total stays
		// the same while the done count is recounted; with 3 of 5 sections flagged "0" the label
		// reads "3/5次".
		if (isInExam) {
			isInExam = false;
			sectionsList = DBManager.getInstance(DailyTestActivity.this)
					.querySelectionSection(currentUserId, currentSubjectId);
			finishNum = 0;
			finishNum = getFinishNumber(sectionsList);
			handler.sendEmptyMessage(GET_RECOMEND_LIST_SUCCESS);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Progress is dismissed for every message, before the switch.
			dismissProgress();
			switch (msg.what) {
			case GET_RECOMEND_LIST_SUCCESS:
				recomendListAdapter = new RecomendListAdapter(
						DailyTestActivity.this, sectionsList);
				lvRecomendList.setAdapter(recomendListAdapter);
				break;
			}
			// 设置完成的次数
			String finishString = String.valueOf(finishNum);
			// With finishNum 2 and listNum "5" this gives "2/5次".
			value = finishString + "/" + listNum +"次";
            SpannableStringBuilder finishStyle = new SpannableStringBuilder(value);
			if (mode == SysPmtPinterface.MODE_DAY) {
				// The first span covers only the done count (characters 0 to 1 in "2/5次") and the
				// second covers the rest ("/5次"), each colored per mode.
				finishStyle.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.master_degree_basic)), 0, finishString
						.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				finishStyle.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.black)), finishString
						.length(), value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			} else {
				finishStyle.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.master_graph_basic)), 0, finishString
						.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				finishStyle.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.gray_upload)), finishString
						.length(), value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			}
			
			// 放大完成次数
			finishStyle.setSpan(new RelativeSizeSpan(1.25f), 0, finishString
					.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 第一个参数为放大大小
			tvFinishNum.setText(finishStyle);
		};
	};

	Runnable nativeRunnable = new Runnable() {
		@SuppressLint("SimpleDateFormat")
		public void run() {
			sectionsList = DBManager.getInstance(DailyTestActivity.this)
					.querySelectionSection(currentUserId, currentSubjectId);
			// A non-empty stored list means a selection already exists; its train count and train
			// day come from querySelectionNum.
			if (sectionsList.size() > 0) {
				sectionInfo = DBManager.getInstance(DailyTestActivity.this)
						.querySelectionNum(currentUserId, currentSubjectId);
				// 已经完成次数
				finishNum = 0;
				finishNum = getFinishNumber(sectionsList);
				if (setNumber == null) {
					defaultNumber = sectionInfo.getTrainNum();
				} else {
					defaultNumber = setNumber;
				}
				Date date = new Date();
				String currentTime = sectionInfo.getTrainTime();
				// The pattern must match how trainTime is stored. If parsing fails, trainDay stays
				// null and is still passed to Util.isSameDay.
				SimpleDateFormat timeformat = new SimpleDateFormat(
						"yyyy年MM月dd日");
				Date trainDay = null;
				try {
					trainDay = timeformat.parse(currentTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// On a new day the stored list is replaced by a fresh query of defaultNumber
				// sections, and the done count restarts at zero.
				if (!Util.isSameDay(date, trainDay)) {
					sectionsList = DBManager.getInstance(DailyTestActivity.this)
							.queryChapterInfo(currentUserId, currentSubjectId,
									defaultNumber);
					finishNum = 0;
				}
				// Here the total is the list's real size, not defaultNumber.
				listNum = String.valueOf(sectionsList.size());
				handler.sendEmptyMessage(GET_RECOMEND_LIST_SUCCESS);
			} else {
				// 根据科目编号，获取章的信息
				sectionsList = DBManager.getInstance(DailyTestActivity.this)
						.queryChapterInfo(currentUserId, currentSubjectId,
								defaultNumber);
				finishNum = 0;
				// With nothing stored, the total is the requested count ("5" unless changed), not
				// the number of rows the query returned.
				listNum = defaultNumber;
				handler.sendEmptyMessage(GET_RECOMEND_LIST_SUCCESS);
			}
		}
	};

	Runnable runnable = new Runnable() {

		@SuppressLint("SimpleDateFormat")
		public void run() {
			// Runs only from onActivityResult, after setNumber has been filled from the "setNum"
			// extra.
			defaultNumber = setNumber;
			sectionsList = DBManager.getInstance(DailyTestActivity.this)
					.queryChapterInfo(currentUserId, currentSubjectId,
							defaultNumber);
			finishNum = 0;
			// The freshly queried list is counted rather than assumed all open.
			finishNum = getFinishNumber(sectionsList);
			listNum = defaultNumber;
			handler.sendEmptyMessage(GET_RECOMEND_LIST_SUCCESS);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code; only result code 1 shows progress and
		// reloads with the chosen number.
		switch (resultCode) {
		case 1:
			// 更新进度条
			showProgress(getString(R.string.get_recomend_list), mode);
			setNumber = data.getStringExtra("setNum");
			new Thread(runnable).start();
			break;
		}
	}

	/**
	 * Counts entries whose isFinish is "0"; flags "0", "1", "0" give 2, and an empty list gives 0.
	 */
	private int getFinishNumber(List<SectionInfo> selectionSectionList) {
		finishNumber = 0;
		for (int i = 0; i < selectionSectionList.size(); i++) {
			if (selectionSectionList.get(i).getIsFinish().equals("0")) {
				finishNumber++;
			}
		}
		return finishNumber;
	}
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}
}
