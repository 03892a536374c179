/*
 * Shows the student's practice history for the current subject as a list that grows ten rows at a
 * time. A worker thread reads the records from DBManager into historylist and posts a message to
 * mhandler. mhandler filters them by the chosen exercise type and picked month, then moves them in
 * pages of ten into historylistTemp, the list the adapter displays, with a footer view standing
 * for more. The type dialog and the month picker only set type and pickedTime; the query button,
 * or onResume when hasNewData is set, clears both lists and repeats the load. Tapping a row opens
 * a score summary for unfinished records or ExamActivity for finished ones.
 */
package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import wyk8.com.jla.adapter.MyVerseAdapter;
import wyk8.com.jla.config.CommonAPinterface;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.MyUseInfoDto;
import wyk8.com.jla.entity.ResultDto;
import wyk8.com.jla.entity.SectionInfo;
import wyk8.com.jla.util.AlertDialogHelper;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.util.VailableHelper;

/**我的练习*/
public class MyExerciseActivity extends BaseActivity{

	/**
	 * What the worker thread posts to mhandler: success when the query returns at least one
	 * record, fail when it returns none.
	 */
	private final static int GET_HISTORY_SUCCESS = 0;
	private final static int GET_HISTORY_FAIL = 1;
	/**
	 * Type codes 1 to 4 are compared, as text from String.valueOf, with the ExamTypeID string of
	 * each record; TYPE_NO means no type filter.
	 */
	private final static int TYPE_NO = 0;
	//章节练习
	private final static int TYPE_ZHANGJIE = 1;
	//综合练习
	private final static int TYPE_ZONGHE = 2;
	//我的错题
	private final static int TYPE_FAULT = 3;
	//我的收藏
	private final static int TYPE_COLLECT = 4;
	
	/**
	 * Records still waiting to be shown: replaced by the worker thread's query result, narrowed by
	 * the filters, then shrunk by loadMoreData as each page moves to historylistTemp.
	 */
	private List<MyUseInfoDto> historylist;
	/**
	 * Records on screen, in display order; the adapter is built on this list, and row clicks index
	 * into it.
	 */
	private List<MyUseInfoDto> historylistTemp;
	// 判断是否有历史记录
	private boolean hasHistory = true;
	
	private AlertDialogHelper  typeSelectDialog;
	
	private MyVerseAdapter myExeAdapter;
	private View moreView;
	private ListView lv_myExe;
	// 滚动底部标识
	private int lastItem = 0;
	/**
	 * Number of rows now in historylistTemp, which is also the position of the footer view;
	 * onScrollStateChanged compares lastItem with it to detect the bottom.
	 */
	private int count = 0;

	private String C_id;

	private LinearLayout ll_no_type;
	private LinearLayout ll_zonghe_type;
	private LinearLayout ll_zhangjie_type;
	private LinearLayout ll_myfault_type;
	private LinearLayout ll_collect_type;
	private LinearLayout ll_toastLayout;
	private LinearLayout llTitleQuery;
	
	private TextView tv_type_select;
	private TextView tv_type_test;
	private TextView tv_type_test_limit;
	private TextView tv_type_chapter;
	private TextView tv_type_fault;
	private TextView tv_type_hard;
	
	private TextView tvTime;
	private TextView tvType;
	private TextView tvQuery;
	
	private ImageView iv_one;
	private ImageView iv_two;
	private ImageView iv_three;
	private ImageView iv_four;
	private ImageView iv_five;
	
	private MyUseInfoDto dto;

	private RelativeLayout rlNoteBg;
	
	private RadioButton rb;
	private RadioButton rb_test;
	private RadioButton rb_chapter;
	private RadioButton rb_fault;
	private RadioButton rb_hard;
	
	private RadioButton buttonRb;
	private RadioButton buttonTest;
	private RadioButton buttonChapter;
	private RadioButton buttonFault;
	private RadioButton buttonHard;
	
	/**
	 * Current type filter chosen in the dialog; changing it does not reload the list until the
	 * query button is pressed.
	 */
	private int type = TYPE_NO;
	/**
	 * Month filter made of a year, 年, a two-digit month and 月; empty means every month is kept.
	 */
	private String pickedTime = "";
	/**
	 * Display mode read from SharedPreferences key setMode, defaulting to 1; reread in onResume so
	 * styling follows changes made on other screens.
	 */
	private int mode;

	/**
	 * Static, so it outlives this instance; set when a finished record is opened so that the next
	 * onResume reloads the history, and cleared before each such reload.
	 */
	public static boolean hasNewData = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent2BaseView(R.layout.activity_myhistory);
		//获取存储的到的mode值
		SharedPreferences sp = SystemParameter.getInstance(this);
		this.mode = sp.getInt("setMode", 1);

		// Views and lists must exist before the first load, and initData must set C_id before the
		// thread starts because the query uses it; mhandler dismisses the progress shown here on
		// both outcomes.
		initView();
		initListener();
		initData();
		// Cleared so the onResume that follows onCreate does not start a second load on top of
		// this one.
		hasNewData = false;
		showProgress(getString(R.string.myexe_isload_history), mode);
		new Thread(runnable).start();
	}

	private void initView() {
		historylist = new ArrayList<MyUseInfoDto>();
		historylistTemp = new ArrayList<MyUseInfoDto>();
		rlNoteBg = (RelativeLayout) findViewById(R.id.rl_history);
		llTitleQuery = (LinearLayout) findViewById(R.id.ll_title_query);
		lv_myExe = (ListView) findViewById(R.id.lv_myExe);
		tvType = (TextView) findViewById(R.id.tv_type);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvQuery = (TextView) findViewById(R.id.tv_query_btn);
		// The footer is the loading-more row; it is attached before setAdapter, which older
		// ListView versions require for footer views.
		moreView =LayoutInflater.from(MyExerciseActivity.this).inflate(R.layout.list_view_bootem, null);
		lv_myExe.addFooterView(moreView);
		lv_myExe.setOnScrollListener(new MyOnScrollListener());
		// The adapter is given historylistTemp, and the code below appends to that same list and
		// then calls notifyDataSetChanged rather than handing over a new list.
		myExeAdapter = new MyVerseAdapter(MyExerciseActivity.this,historylistTemp);
		lv_myExe.setAdapter(myExeAdapter);
	}
	
	/**
	 * Applies day styling when mode equals MODE_DAY and night styling for any other value; called
	 * from onResume after mode is reread.
	 */
	public void initModeType(){
		if (mode == SysPmtPinterface.MODE_DAY) {
			lv_myExe.setDivider(getResources().getDrawable(R.color.divider_color));
			lv_myExe.setDividerHeight(1);
			rlNoteBg.setBackgroundColor(getResources().getColor(R.color.subject_bg_color));
			llTitleQuery.setBackgroundColor(getResources().getColor(R.color.subject_bg_selected_color));
			tvType.setTextColor(getResources().getColor(R.color.gray_upload));
			tvType.setBackgroundResource(R.drawable.loadenter);
			tvTime.setTextColor(getResources().getColor(R.color.gray_upload));
			tvTime.setBackgroundResource(R.drawable.loadenter);
			tvQuery.setTextColor(getResources().getColor(R.color.solid_white));
			tvQuery.setBackgroundResource(R.drawable.selector_small_blue_button);
		}else {
			lv_myExe.setDivider(getResources().getDrawable(R.color.shadow));
			lv_myExe.setDividerHeight(1);
			rlNoteBg.setBackgroundColor(getResources().getColor(R.color.homepage_bg));
			llTitleQuery.setBackgroundColor(getResources().getColor(R.color.subject_bg_selected_color_night));
			tvType.setTextColor(getResources().getColor(R.color.text_input));
			tvType.setBackgroundResource(R.drawable.input_night);
			tvTime.setTextColor(getResources().getColor(R.color.text_input));
			tvTime.setBackgroundResource(R.drawable.input_night);
			tvQuery.setTextColor(getResources().getColor(R.color.text_green));
			tvQuery.setBackgroundResource(R.drawable.selector_small_blue_button_night);
		}
	}

	private void initListener() {
		lv_myExe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past the displayed count belong to the footer view, so taps on
				// it are ignored.
				if (position >= historylistTemp.size()) {
					return;
				}
				dto = historylistTemp.get(position);
				//将分类id存储到sharedpreferences中
				String clasIdString = dto.getClassIfyID();
				// The record's classification id is saved under claId; mhandler reads this key on
				// the next load with a type filter and passes it to the adapter.
				SharedPreferences.Editor editor = SystemParameter.getInstance(MyExerciseActivity.this).edit();
				editor.putString("claId", clasIdString);
				editor.commit();
				String examType = dto.getExamTypeID();
				// An IsFinish of 0 opens the score summary for that record and waits for a result,
				// so onActivityResult can close this screen; any other value opens ExamActivity
				// instead.
				if (dto.getIsFinish() == 0) {
					//未完成
					Intent intent = new Intent(MyExerciseActivity.this,IntelligenceScoreActivity.class);
					if (dto.getExamTypeID().equals("1")) {
						intent.putExtra("sectionId", dto.getClassIfyID());
					}
					intent.putExtra("whereFrom", 2);
					intent.putExtra("exerciseType", examType);
					ResultDto resultDto = new ResultDto();
					resultDto.setMBatchNo(dto.getExamUseInfoID());
					float point;
					// A score that is null or not numeric falls back to 0 rather than ending the
					// tap with an exception.
					try {
						point = Float.parseFloat(dto.getExamGetScore());
					} catch (Exception e) {
						point = 0;
						e.printStackTrace();
					}
					resultDto.setPointCount(point);
					resultDto.setTotal(dto.getExamTotalNum());
					resultDto.setRight(dto.getExamRightNum());
					resultDto.setWrong(dto.getExamWrongNum());
					intent.putExtra("toSummary", resultDto);
					startActivityForResult(intent, 0);
				} else {
					//已完成
					hasNewData = true;
					// ExamTypeID selects the whereFrom code: 1 sends 1 plus a SectionInfo holding
					// the classification id, 2 sends 4, 3 sends 6 and 4 sends 7, the last two with
					// examType 1; any other id launches nothing.
					if (dto.getExamTypeID().equals("1")) {
						//章节练习
						Intent intent = new Intent(MyExerciseActivity.this,ExamActivity.class);
						//判断是从哪	个模块进入我的考试
						intent.putExtra("whereFrom", 1);
						SectionInfo sectionInfo = new SectionInfo();
						sectionInfo.setSectionId(dto.getClassIfyID());
						intent.putExtra("currentSection", sectionInfo);
						startActivity(intent);
					}else if (dto.getExamTypeID().equals("2")) {
						//综合练习
						Intent intent = new Intent(MyExerciseActivity.this,ExamActivity.class);
						//判断是从哪	个模块进入我的考试
						intent.putExtra("whereFrom", 4);
						startActivity(intent);
					}else if (dto.getExamTypeID().equals("3")) {
						//我的错题
						Intent intent = new Intent(MyExerciseActivity.this, ExamActivity.class);
						//判断是从哪	个模块进入我的考试
						intent.putExtra("whereFrom", 6);
						intent.putExtra("examType", 1);
						startActivity(intent);
					}else if (dto.getExamTypeID().equals("4")) {
						//我的收藏
						Intent intent = new Intent(MyExerciseActivity.this, ExamActivity.class);
						//判断是从哪	个模块进入我的考试
						intent.putExtra("whereFrom", 7);
						intent.putExtra("examType", 1);
						startActivity(intent);
					}
				}
			}
		});
		
		//显示弹出框选择不同类型的练习类型
		tvType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog and its view are rebuilt on every tap, so the row, radio and text
				// fields always refer to the latest dialog.
				typeSelectDialog = new AlertDialogHelper(MyExerciseActivity.this);
				View view = LayoutInflater.from(MyExerciseActivity.this).inflate(R.layout.dialog_exer_type, null);
				ll_toastLayout = (LinearLayout) view.findViewById(R.id.ll_toast_bg);
				ll_no_type = (LinearLayout) view.findViewById(R.id.ll_no_type);
				ll_zonghe_type = (LinearLayout) view.findViewById(R.id.ll_zonghe_type);
				ll_zhangjie_type = (LinearLayout) view.findViewById(R.id.ll_zhangjie_type);
				ll_myfault_type = (LinearLayout) view.findViewById(R.id.ll_myfault_type);
				ll_collect_type = (LinearLayout) view.findViewById(R.id.ll_collect_type);
				rb = (RadioButton) view.findViewById(R.id.rb);
				rb_test = (RadioButton) view.findViewById(R.id.rb_test);
				rb_chapter = (RadioButton) view.findViewById(R.id.rb_chapter);
				rb_fault = (RadioButton) view.findViewById(R.id.rb_fault);
				rb_hard = (RadioButton) view.findViewById(R.id.rb_hard);
				tv_type_select = (TextView) view.findViewById(R.id.tv_type_select);
				tv_type_test_limit = (TextView) view.findViewById(R.id.tv_type_test_limit);
				tv_type_test = (TextView) view.findViewById(R.id.tv_type_test);
				tv_type_chapter = (TextView) view.findViewById(R.id.tv_type_chapter);
				tv_type_fault = (TextView) view.findViewById(R.id.tv_type_fault);
				tv_type_hard = (TextView) view.findViewById(R.id.tv_type_hard);
				iv_one = (ImageView) view.findViewById(R.id.iv_one);
				iv_two = (ImageView) view.findViewById(R.id.iv_two);
				iv_three = (ImageView) view.findViewById(R.id.iv_three);
				iv_four = (ImageView) view.findViewById(R.id.iv_four);
				iv_five = (ImageView) view.findViewById(R.id.iv_five);
				// Only MODE_NIGHT restyles the dialog; in other modes the layout's own look is
				// kept.
				if (mode == SysPmtPinterface.MODE_NIGHT) {
					ll_toastLayout.setBackgroundResource(R.drawable.toast_night);
					ll_no_type.setBackgroundResource(R.drawable.selector_myext_night);
					ll_zonghe_type.setBackgroundResource(R.drawable.selector_myext_night);
					ll_zhangjie_type.setBackgroundResource(R.drawable.selector_myext_night);
					ll_myfault_type.setBackgroundResource(R.drawable.selector_myext_night);
					ll_collect_type.setBackgroundResource(R.drawable.selector_myext_night);
					rb.setButtonDrawable(R.drawable.select_radio_night);
					rb_test.setButtonDrawable(R.drawable.select_radio_night);
					rb_chapter.setButtonDrawable(R.drawable.select_radio_night);
					rb_fault.setButtonDrawable(R.drawable.select_radio_night);
					rb_hard.setButtonDrawable(R.drawable.select_radio_night);
					tv_type_select.setTextColor(getResources().getColor(R.color.text_green));
					tv_type_test_limit.setTextColor(getResources().getColor(R.color.text_green));
					tv_type_test.setTextColor(getResources().getColor(R.color.text_green));
					tv_type_chapter.setTextColor(getResources().getColor(R.color.text_green));
					tv_type_fault.setTextColor(getResources().getColor(R.color.text_green));
					tv_type_hard.setTextColor(getResources().getColor(R.color.text_green));
					iv_one.setBackgroundColor(getResources().getColor(R.color.line_color));
					iv_two.setBackgroundColor(getResources().getColor(R.color.shadow));
					iv_three.setBackgroundColor(getResources().getColor(R.color.shadow));
					iv_four.setBackgroundColor(getResources().getColor(R.color.shadow));
					iv_five.setBackgroundColor(getResources().getColor(R.color.shadow));
				}
				// Pre-checks the radio button of the row matching the current type, so the dialog
				// opens showing the active filter.
				switch (type) {
				case TYPE_NO:
					buttonRb = (RadioButton) view.findViewById(R.id.ll_no_type).findViewById(R.id.rb);
					buttonRb.setChecked(true);
					break;
				case TYPE_ZHANGJIE:
					buttonChapter = (RadioButton) view.findViewById(R.id.ll_zhangjie_type).findViewById(R.id.rb_chapter);
					buttonChapter.setChecked(true);
					break;
				case TYPE_ZONGHE:
					buttonTest = (RadioButton) view.findViewById(R.id.ll_zonghe_type).findViewById(R.id.rb_test);
					buttonTest.setChecked(true);
					break;
				case TYPE_FAULT:
					buttonFault = (RadioButton) view.findViewById(R.id.ll_myfault_type).findViewById(R.id.rb_fault);
					buttonFault.setChecked(true);
					break;
				case TYPE_COLLECT:
					buttonHard = (RadioButton) view.findViewById(R.id.ll_collect_type).findViewById(R.id.rb_hard);
					buttonHard.setChecked(true);
					break;
				default:
					break;
				}
				
				typeSelectDialog.setContentView(view);
				typeSelectDialog.showAlertDialog();
			}
		});
		
		tvTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				// Opens at the current year and month; the day passed is 5, which has no effect on
				// the result because onDateSet reads only year and month.
				CustomerDatePickerDialog datePickerDialog = new CustomerDatePickerDialog(MyExerciseActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						tvTime.setText("");
						// Month from the picker is zero-based, so one is added and the result
						// padded to two digits: index 4 gives 05.
						pickedTime = view.getYear() + "年" + new DecimalFormat("00").format(view.getMonth() + 1) + "月";
						tvTime.setText(pickedTime);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), 5);
				
				//判断版本号，如果是3.0以上版本，不显示日的选择框
				if(Util.sdkCompare(android.os.Build.VERSION_CODES.HONEYCOMB)){
					// Reaches the third child of the picker's inner layout by position, so this
					// depends on the DatePicker view tree of the running platform.
					DatePicker datePicker = datePickerDialog.getDatePicker();
					((ViewGroup)((ViewGroup)datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
				}
				datePickerDialog.show();
			}
		});
		
		tvQuery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After a load finds no records at all, hasHistory is false and this button only
				// shows a toast; a reload then comes only from onResume when hasNewData is set.
				if (hasHistory) {
					//重新查询数据
					if (type == -1 && !VailableHelper.isNotEmptyString(pickedTime)) {
						ToastHelper.showTost(MyExerciseActivity.this, getString(R.string.myexe_input_condition), Toast.LENGTH_SHORT);
					}else {
						showProgress(getString(R.string.myexe_isload_history), mode);
						// Both lists are emptied, and the footer is removed and re-added so
						// exactly one footer is present before the new load pages in records.
						historylist.clear();
						historylistTemp.clear();
						lv_myExe.removeFooterView(moreView);
						lv_myExe.addFooterView(moreView);
						new Thread(runnable).start();
					}
				}else {
					ToastHelper.showTost(MyExerciseActivity.this, getString(R.string.myexe_norecord_condition), Toast.LENGTH_SHORT);
				}
			}
		});
	}
	
	
	
	/**设置类型选择的点击监听器*/
	public void onClick(View v){
		// v is taken to be a dialog row: its id picks the case, and the radio lookups search
		// inside it, so only the button belonging to that row is used.
		tvType.setText("");
		RadioButton btn_rb = (RadioButton) v.findViewById(R.id.rb);
		RadioButton btn_rb_test = (RadioButton) v.findViewById(R.id.rb_test);
		RadioButton btn_rb_chapter = (RadioButton) v.findViewById(R.id.rb_chapter);
		RadioButton btn_rb_fault = (RadioButton) v.findViewById(R.id.rb_fault);
		RadioButton btn_rb_hard = (RadioButton) v.findViewById(R.id.rb_hard);
		// Each case sets type and the label shown in tvType and toggles that row's radio button;
		// the list is not refiltered until the query button is pressed.
		switch (v.getId()) {
		case R.id.ll_no_type:
			type = TYPE_NO;
			tvType.setText(getString(R.string.my_exercise_no_type));
			if(btn_rb.isChecked()){
				btn_rb.setChecked(false);
			} else {
				btn_rb.setChecked(true);
			}
			break;
		case R.id.ll_zonghe_type:
			type = TYPE_ZONGHE;
			tvType.setText(getString(R.string.colligate_text));
			if(btn_rb_test.isChecked()){
				btn_rb_test.setChecked(false);
			} else {
				btn_rb_test.setChecked(true);
			}
			break;
		case R.id.ll_zhangjie_type:
			type = TYPE_ZHANGJIE;
			tvType.setText(getString(R.string.chaptsessionEx_txt));
			if(btn_rb_chapter.isChecked()){
				btn_rb_chapter.setChecked(false);
			} else {
				btn_rb_chapter.setChecked(true);
			}
			break;
		case R.id.ll_myfault_type:
			type = TYPE_FAULT;
			tvType.setText(getString(R.string.my_fault));
			if(btn_rb_fault.isChecked()){
				btn_rb_fault.setChecked(false);
			} else {
				btn_rb_fault.setChecked(true);
			}
			break;
		case R.id.ll_collect_type:
			type = TYPE_COLLECT;
			tvType.setText(getString(R.string.my_hard));
			if(btn_rb_hard.isChecked()){
				btn_rb_hard.setChecked(false);
			} else {
				btn_rb_hard.setChecked(true);
			}
			break;
		default:
			break;
		}
		// Relies on typeSelectDialog having been created by an earlier tap on tvType.
		typeSelectDialog.dismissAlertDialog();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Reads the current subject id, or an empty string when none is stored; the history query
		// is limited to this subject.
		SharedPreferences sp = SystemParameter.getInstance(this);
		C_id = sp.getString("currentSubjectID", "");
		
	}


	/**加载历史记录*/
	Runnable runnable = new Runnable() {
		public void run() {
			//从数据库读取练习记录
			historylist = DBManager.getInstance(MyExerciseActivity.this).getExamUserInfo(SystemParameter.getStudentInfoID(MyExerciseActivity.this), C_id);
			if (historylist.size() > 0) {
				mhandler.sendEmptyMessage(GET_HISTORY_SUCCESS);
			}else {
				mhandler.sendEmptyMessage(GET_HISTORY_FAIL);
			}
		}

	};

	/**
	 * Loads the next page when the list stops scrolling with the footer as its last visible row.
	 */
	public class MyOnScrollListener implements AbsListView.OnScrollListener{

		/* 延时加载下一页数据 */
		@SuppressLint("HandlerLeak")
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// Waits 500 ms on the handler's thread while the footer is visible, then
					// appends the page.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				loadMoreData();
				myExeAdapter.notifyDataSetChanged();
				moreView.setVisibility(View.GONE);
				//数据全部加载完后移除底部视图
				if (count >= historylist.size() + historylistTemp.size()) {
					lv_myExe.removeFooterView(moreView);
				}
			}
		};

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Index of the last visible row, counting the footer.
			lastItem = firstVisibleItem + visibleItemCount -1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			//判断滚动到底部   
			if (lastItem == count  && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				moreView.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessage(0);
			}
		}

	}

	/* 用来更新主界面UI */
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Both outcomes close the progress shown before the thread started.
			dismissProgress();
			switch (msg.what) {
			case GET_HISTORY_SUCCESS:
				hasHistory = true;
				List<MyUseInfoDto> temp = new ArrayList<MyUseInfoDto>();
				//首先排除为不是该类型的数据
				if (type != TYPE_NO) {
					String typeString = String.valueOf(type);
					for (MyUseInfoDto dto : historylist) {
						if (dto.getExamTypeID().equals(typeString)) {
							temp.add(dto);
						}
						// Runs for every record, not just matching ones: the saved claId and that
						// record's right count and finish flag go to the adapter, so the last
						// record's values are the last passed.
						String classIdString = SystemParameter.getInstance(MyExerciseActivity.this).getString("claId", "");
						if (VailableHelper.isNotEmptyString(classIdString)) {
							int rightNum = dto.getExamRightNum();
							int isFinish = dto.getIsFinish();
							myExeAdapter.setNewData(classIdString, rightNum, isFinish);
						}
					}
					myExeAdapter.notifyDataSetChanged();
				}else {
					temp.addAll(historylist);
				}
				//在所有已类型筛选后并且不为全部的类型的list里
				if (VailableHelper.isNotEmptyString(pickedTime)) {
					for (MyUseInfoDto dto : historylist) {
						if (!dto.getPaperUseDate().startsWith(pickedTime)) {
							temp.remove(dto);
						}
					}
				}
				historylist = temp;
				// Ten or fewer records fit on one page, so all are shown and the footer is
				// removed; more go through loadMoreData, which shows the first ten and leaves the
				// rest in historylist.
				if (historylist.size() <= 10) {
					for (int i = 0; i < historylist.size(); i++) {
						historylistTemp.add(historylist.get(i));
					}
					count = historylistTemp.size();
					lv_myExe.removeFooterView(moreView);
				}else {
					loadMoreData();
				}
				// A load that matches nothing after filtering still leaves hasHistory true, so the
				// query button keeps working with other filters.
				if (VailableHelper.isEmptyList(historylist)) {
					ToastHelper.showTost(MyExerciseActivity.this, getString(R.string.myexe_hasno_history), Toast.LENGTH_SHORT);
				}
				myExeAdapter.notifyDataSetChanged();


				break;

			case GET_HISTORY_FAIL:
				// No stored records at all; hasHistory false makes the query button show a toast
				// instead of reloading.
				hasHistory = false;
				ToastHelper.showTost(MyExerciseActivity.this, getString(R.string.myexe_hasno_history), Toast.LENGTH_LONG);
				lv_myExe.removeFooterView(moreView);
				break;
			}
		}

	};

	/**
	 * Moves up to ten records from the front of historylist to the end of historylistTemp and
	 * updates count: with 15 waiting it moves 10 and leaves 5, and with none waiting it changes
	 * nothing.
	 */
	private void loadMoreData() {
		int num = 10;
		if(historylist.size() <= 10){
			num = historylist.size();
		}
		for (int i = 0; i < num; i++) {
			historylistTemp.add(historylist.get(i));
		}
		// removeAll drops every element of historylistTemp from historylist, so this removes both
		// the rows of this page and any shown on earlier pages.
		historylist.removeAll(historylistTemp);
		count = historylistTemp.size();
	}

	/**
	 * 监听后退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back while the type dialog is showing only closes it and returns false; the superclass
		// is not called for that key.
		if (keyCode == KeyEvent.KEYCODE_BACK && typeSelectDialog != null && typeSelectDialog.isShow()) {
			
			typeSelectDialog.dismissAlertDialog();

		}else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics session tracking, paired with the call in onResume.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// mode is reread each time the screen returns, so the title and colours follow a mode
		// change made on another screen.
		SharedPreferences sp = SystemParameter.getInstance(MyExerciseActivity.this);
		this.mode =sp.getInt("setMode", 1);
		handleTitle(getString(R.string.my_exercise),mode);
		initModeType();
		// A finished record was opened since the last load, so the lists and footer are reset and
		// the history is read again; otherwise the adapter only redraws.
		if(hasNewData){
			hasNewData = false;
			showProgress(getString(R.string.myexe_isload_history), mode);
			historylist.clear();
			historylistTemp.clear();
			lv_myExe.removeFooterView(moreView);
			lv_myExe.addFooterView(moreView);
			new Thread(runnable).start();
		}else{
			if(myExeAdapter != null)
				myExeAdapter.notifyDataSetChanged();
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//返回码为1001时，关闭当前页面
		if(resultCode == CommonAPinterface.RESULT_RETURN_HOME){
			// The summary screen opened for an unfinished record is the one started for a result;
			// any other result code leaves this screen open.
			this.finish();
		}
	}
	
	/**
	 * The title shows only year and month, unpadded, so month index 0 gives 1月; it is set again on
	 * each date change so it matches the spinners.
	 */
	class CustomerDatePickerDialog extends DatePickerDialog{
		public CustomerDatePickerDialog(Context context,
				DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);   
			setTitle(new StringBuilder().append(year).append("年")
					.append(monthOfYear + 1).append("月").toString());   
		} 
		@Override  
		public void onDateChanged(DatePicker view, int year,
				int month, int day) {
			super.onDateChanged(view, year, month, day);   
			setTitle(new StringBuilder().append(year).append("年")
					.append(month + 1).append("月").toString());   
		}   
	}
}
