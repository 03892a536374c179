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

import java.io.Serializable;
import java.util.List;

import wyk8.com.jla.adapter.MyFauAndHarAdapter;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.SubjectChapter;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.util.VailableHelper;

/**
 * Lists the current subject's chapters of hard questions, read from the local database on a worker
 * thread. The list is reloaded on resume after the user has opened an exam.
 */
public class MyHarActivity extends BaseActivity {
	private static final int GET_HAR_SUCCESS = 4;
	private static final int GET_HAR_FAIL = 5;
	/**
	 * Starts true so the first onResume loads the list. Both click handlers set it again so that
	 * returning from an exam reloads the counts.
	 */
	private boolean harNeedRefresh = true;

	private String C_id;
	/** 难题总数 */
	private int totalHar = 0;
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
		// 1 is the default mode. Any other value selects the alternate colours and the *_night
		// resources.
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
	
	public void initModeType() {
		if (mode==1) {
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
				// The row count is kept as text, so an empty chapter is detected by comparing with
				// "0".
				if (!harChapters.get(position).getChapterRows()
						.equals("0")) {
					Intent intent = new Intent(MyHarActivity.this,
							ExamActivity.class);
					intent.putExtra("querySubChapter", (Serializable) harChapters.get(position));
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
				// totalHar is non-zero only after a successful load. The whole set is started with
				// examType 1 and subTotal, using the first chapter as the query.
				if (totalHar != 0) {
					Intent intent = new Intent(MyHarActivity.this,
							ExamActivity.class);
					intent.putExtra("querySubChapter", (Serializable) harChapters.get(0));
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
		// This is empty when no subject has been chosen, and the query then runs with "".
		C_id = systemParameter.getString("currentSubjectID", "");

	}

	Runnable harRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Cleared before querying, so a resume during the load redraws instead of starting
				// a second thread.
				harNeedRefresh = false;
				harChapters = DBManager.getInstance(MyHarActivity.this)
						.queryHardOrFault(
								C_id,
								"1",
								SystemParameter
										.getStudentInfoID(MyHarActivity.this));
				mhandler.sendEmptyMessage(GET_HAR_SUCCESS);
			} catch (Exception e) {
				// Any exception from the query ends in the failure branch, which disables the
				// button.
				mhandler.sendEmptyMessage(GET_HAR_FAIL);
			}
		}
	};
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			// The progress dialog is closed for both outcomes.
			dismissProgress();
			switch (msg.what) {
			case GET_HAR_SUCCESS:
				// An empty result is shown as a local error, the same as a failed query.
				if (harChapters.size() > 0) {
					harAdapter = new MyFauAndHarAdapter(
							MyHarActivity.this, harChapters, 1);
					lvHarNative.setAdapter(harAdapter);
					// countTotalNumHar adds to totalHar, so it is reset first; otherwise each
					// reload would add to the previous total.
					totalHar = 0;
					countTotalNumHar();
					if (totalHar == 0) {
						if (mode==1) {
							tvHarExeBtn.setTextColor(getResources().getColor(R.color.distext));
						}else {
							tvHarExeBtn.setTextColor(getResources().getColor(R.color.master_degree_none));
						}
						
						tvHarExeBtn.setEnabled(false);
						tvHarExeBtn.setText("来10道");
					} else {
						if (mode==1) {
							tvHarExeBtn.setTextColor(getResources().getColor(R.color.solid_white));
						}else {
							tvHarExeBtn.setTextColor(getResources().getColor(R.color.text_green));
						}
						
						tvHarExeBtn.setEnabled(true);
						tvHarExeBtn
								.setText(String
										.format(getString(R.string.fau_exe_btn),
												totalHar > 10 ? 10
														: totalHar));
					}
				} else {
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
		for (SubjectChapter chapter : harChapters) {
			// Blank counts are skipped; any other count must be a decimal integer.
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
		// Read again on every resume so a mode changed elsewhere takes effect on return.
		mode = SystemParameter.getInstance(MyHarActivity.this).getInt("setMode", 1);
		handleTitle(getString(R.string.my_hard), mode);
		initModeType();
		if (mode != 1) {
			llMyhard.setBackgroundResource(R.drawable.about_wuyou_night);
			lvHarNative.setBackgroundResource(R.drawable.about_wuyou_night);
		}
		// Query again only when flagged; otherwise only redraw the rows already loaded.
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
		// A result code of 1001 from a launched screen closes this screen as well; other results
		// are ignored.
		if (resultCode == 1001) {
			this.finish();
		}
	}
}
