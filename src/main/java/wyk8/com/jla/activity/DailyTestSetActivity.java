/*
 * Lets the user choose how many daily practice questions to take, one of ten numbered boxes, and
 * which chapters they come from, then hands the choice back to the caller. onCreate reads the
 * day/night mode and the user and subject ids from SystemParameter, and takes the starting count
 * from the "listNum" extra. It then loads the chapter list on a background thread, and the
 * handler, back on the main thread, highlights the current count and fills the list. Tapping a box
 * moves the highlight. The back button checks the count against the chapters' totals, then either
 * saves and returns a result or lowers the count and stays open.
 */
package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import wyk8.com.jla.adapter.ChapterSelectAdapter;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.SelectionChapter;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;

/**
 * 每日试题设置
 */
public class DailyTestSetActivity extends BaseActivity {

	private TextView tvTestNumber;
	private TextView tvRecomendList;
	//返回
	private ImageView ivBack;
	private ListView lvChapterSelect;
	/**
	 * Chosen count, held as the text of a number box, e.g. "5". It is parsed with Integer.parseInt
	 * in several places, so it must stay an integer string.
	 */
	private String trainNumber;
	//当前用户和正在做的科目
	private String currentUserId, currentSubjectId;
	//设置数据库的章节名和章节号
	private ChapterSelectAdapter chapterSelectAdapter;
	//数据库的数据
	private List<SelectionChapter> selectionChapterList;
	/**
	 * The launching intent, reused as the result intent. It still carries the original "listNum",
	 * while "setNum" is rewritten with each new choice.
	 */
	private Intent mIntent;
	
	//一共选择章节次数
	private int isSelectChapterNum = 0;
	private TextView tvOne,tvTwo,tvThree,tvFour,tvFive,tvSix,tvSeven,tvEight,tvNine,tvTen;
	/**
	 * Separator lines between the boxes; they are only recoloured in onResume, per mode.
	 */
	private TextView ivLineOne,ivLineTwo,ivLineThree,ivLineFour,ivLineFive,ivLineSix,ivLineSeven,ivLineEight,ivLineNine,ivLineTen,ivLineEleven;
	/**
	 * The ten number boxes in order; the handler treats index i as count i+1, and getBackEvent
	 * reads a box's text to get its count.
	 */
	private List<TextView> viewList;
	
	/**
	 * Sent by nativeRunnable to handler: success when at least one chapter was loaded, fail when
	 * the list is empty.
	 */
	private static final int GET_CHAPTER_RANGE_LIST_SUCCESS = 1;
	private static final int GET_CHAPTER_RANGE_LIST_FAIL = 2;
	private HorizontalScrollView horizontalScrollView;
	/**
	 * Day/night setting, read once in onCreate from "setMode" (default 1) and compared with
	 * SysPmtPinterface.MODE_DAY whenever colours are picked.
	 */
	private int mode;
	private ScrollView scrDailySetBg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent2BaseView(R.layout.daily_set_test);
		mode = SystemParameter.getInstance(this).getInt("setMode", 1);
		currentUserId = SystemParameter.getInstance(this).getString("StudentInfoID", null);
		currentSubjectId = SystemParameter.getInstance(this).getString("currentSubjectID", null);
		handleTitle(R.string.everyday_set, mode);
		mIntent = getIntent();
		trainNumber = mIntent.getStringExtra("listNum");
		// Without a "listNum" extra the count starts at 5. In getBackEvent the later comparison
		// with that missing extra is then never equal, so the result code there is 1.
		if(trainNumber==null){
			trainNumber = "5";
		}
		findViews();
		initListener();
		showProgress(getString(R.string.get_recomend_list),mode);
		// Views are found before the thread starts because the handler it triggers touches
		// viewList and lvChapterSelect.
		new Thread(nativeRunnable).start();
	}
	
	private void findViews(){
		viewList = new ArrayList<TextView>();
		ivBack = (ImageView) findViewById(R.id.btn_back);
		scrDailySetBg = (ScrollView) findViewById(R.id.scl_daily_set_bg);
		tvTestNumber = (TextView) findViewById(R.id.tv_test_number);
		tvRecomendList = (TextView) findViewById(R.id.tv_recomend_list);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		ivBack.setImageResource(R.drawable.selector_set_back);
		lvChapterSelect = (ListView) findViewById(R.id.lv_chapter_select);
		ivLineOne = (TextView) findViewById(R.id.iv_line_one);
		ivLineTwo = (TextView) findViewById(R.id.iv_line_two);
		ivLineThree = (TextView) findViewById(R.id.iv_line_three);
		ivLineFour = (TextView) findViewById(R.id.iv_line_four);
		ivLineFive = (TextView) findViewById(R.id.iv_line_five);
		ivLineSix = (TextView) findViewById(R.id.iv_line_six);
		ivLineSeven = (TextView) findViewById(R.id.iv_line_seven);
		ivLineEight = (TextView) findViewById(R.id.iv_line_eight);
		ivLineNine = (TextView) findViewById(R.id.iv_line_nine);
		ivLineTen = (TextView) findViewById(R.id.iv_line_ten);
		ivLineEleven = (TextView) findViewById(R.id.iv_line_eleven);
		
		tvOne = (TextView) findViewById(R.id.tv_test_number_one);
		tvTwo = (TextView) findViewById(R.id.tv_test_number_two);
		tvThree = (TextView) findViewById(R.id.tv_test_number_three);
		tvFour = (TextView) findViewById(R.id.tv_test_number_four);
		tvFive = (TextView) findViewById(R.id.tv_test_number_five);
		tvSix = (TextView) findViewById(R.id.tv_test_number_six);
		tvSeven = (TextView) findViewById(R.id.tv_test_number_seven);
		tvEight = (TextView) findViewById(R.id.tv_test_number_eight);
		tvNine = (TextView) findViewById(R.id.tv_test_number_nine);
		tvTen = (TextView) findViewById(R.id.tv_test_number_ten);
		viewList.add(tvOne);
		viewList.add(tvTwo);
		viewList.add(tvThree);
		viewList.add(tvFour);
		viewList.add(tvFive);
		viewList.add(tvSix);
		viewList.add(tvSeven);
		viewList.add(tvEight);
		viewList.add(tvNine);
		viewList.add(tvTen);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus){
			// Scrolls the strip so the chosen box is in view, stepping one box width per count.
			// For example, if Util.dip2px returns 30 for 15, the step is 75 and "5" scrolls to 4 *
			// 75 = 300.
			horizontalScrollView.scrollTo((Integer.parseInt(trainNumber) - 1) * (Util.dip2px(this, 15) + 45), 0);
		}
		
	}
	//具体点击后的次数选择
	public void rangClick(View view){
		// Matches the tapped view by id against the ten boxes. The match is highlighted and its
		// text becomes trainNumber; every other box is reset, so only the tapped box stays
		// highlighted.
		for(int i=0; i<viewList.size(); i++){
			if(view.getId() == viewList.get(i).getId()){
				getModeClick(i); 
				trainNumber = viewList.get(i).getText().toString();
				//设置参数
				mIntent.putExtra("setNum", trainNumber);
			}else{
				getModeUnclick(i);
			}
		}
	}
	/**
	 * 初始化监听器*
	 */
	private void initListener(){
		ivBack.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				// May keep the screen open instead of finishing, when the chosen count is too
				// large for the chapters.
				getBackEvent();
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Because the theme is applied here, colours are reapplied on every resume, while mode
		// itself is only read in onCreate.
		if (mode == SysPmtPinterface.MODE_DAY) {
			ivBack.setImageResource(R.drawable.selector_set_back);
			scrDailySetBg.setBackgroundColor(this.getResources().getColor(
					R.color.subject_bg_color));
			tvTestNumber.setTextColor(this.getResources().getColor(R.color.gray_upload));
			tvRecomendList.setTextColor(this.getResources().getColor(R.color.gray_upload));
			lvChapterSelect.setDivider(this.getResources().getDrawable(
					R.color.divider_color));
			lvChapterSelect.setDividerHeight(1);
			lvChapterSelect.setBackgroundResource(R.drawable.setting_btn);
			tvOne.setTextColor(this.getResources().getColor(R.color.distext));
			ivLineOne.setBackgroundColor(this.getResources().getColor(R.color.master_degree_perfect));
			ivLineTwo.setBackgroundColor(this.getResources().getColor(R.color.master_degree_perfect));
			ivLineThree.setBackgroundColor(this.getResources().getColor(R.color.master_degree_perfect));
			ivLineFour.setBackgroundColor(this.getResources().getColor(R.color.master_degree_perfect));
			ivLineFive.setBackgroundColor(this.getResources().getColor(R.color.master_degree_perfect));
			ivLineSix.setBackgroundColor(this.getResources().getColor(R.color.master_degree_perfect));
			ivLineSeven.setBackgroundColor(this.getResources().getColor(R.color.master_degree_perfect));
			ivLineEight.setBackgroundColor(this.getResources().getColor(R.color.master_degree_perfect));
			ivLineNine.setBackgroundColor(this.getResources().getColor(R.color.master_degree_perfect));
			ivLineTen.setBackgroundColor(this.getResources().getColor(R.color.master_degree_perfect));
			ivLineEleven.setBackgroundColor(this.getResources().getColor(R.color.master_degree_perfect));
		}else{
			ivBack.setImageResource(R.drawable.selector_set_back_night);
			scrDailySetBg.setBackgroundColor(this.getResources().getColor(
					R.color.homepage_bg));
			tvTestNumber.setTextColor(this.getResources().getColor(R.color.text_input));
			tvRecomendList.setTextColor(this.getResources().getColor(R.color.text_input));
			lvChapterSelect.setDivider(this.getResources().getDrawable(
					R.color.call_mark_uncheck_noreck_color));
			lvChapterSelect.setDividerHeight(1);
			lvChapterSelect.setBackgroundResource(R.drawable.about_wuyou_night);
			ivLineOne.setBackgroundColor(this.getResources().getColor(R.color.text_color));
			ivLineTwo.setBackgroundColor(this.getResources().getColor(R.color.text_color));
			ivLineThree.setBackgroundColor(this.getResources().getColor(R.color.text_color));
			ivLineFour.setBackgroundColor(this.getResources().getColor(R.color.text_color));
			ivLineFive.setBackgroundColor(this.getResources().getColor(R.color.text_color));
			ivLineSix.setBackgroundColor(this.getResources().getColor(R.color.text_color));
			ivLineSeven.setBackgroundColor(this.getResources().getColor(R.color.text_color));
			ivLineEight.setBackgroundColor(this.getResources().getColor(R.color.text_color));
			ivLineNine.setBackgroundColor(this.getResources().getColor(R.color.text_color));
			ivLineTen.setBackgroundColor(this.getResources().getColor(R.color.text_color));
			ivLineEleven.setBackgroundColor(this.getResources().getColor(R.color.text_color));
			
			
		}
	}

	/**
	 * 点击了的每日模式*
	 */
	private void getModeClick(int i){
		if(mode == SysPmtPinterface.MODE_DAY){
			viewList.get(i).setBackgroundResource(R.drawable.iv_daily_test_clicked_number);
			viewList.get(i).setTextColor(this.getResources().getColor(R.color.fault_text_color));
		}else{
			viewList.get(i).setBackgroundResource(R.drawable.iv_daily_test_clicked_number_night);
			viewList.get(i).setTextColor(this.getResources().getColor(R.color.text_green));
		}
		// setTextSize takes sp, so the selected box shows 20sp text against 16sp for unselected
		// ones in getModeUnclick.
		viewList.get(i).setTextSize(20);
	}
	
	/**
	 * 没点击的每日模式*
	 */
	private void getModeUnclick(int i){
		if(mode == SysPmtPinterface.MODE_DAY){
			viewList.get(i).setBackgroundResource(R.drawable.iv_daily_test_number);
			viewList.get(i).setTextColor(this.getResources().getColor(R.color.distext));
		}else{
			viewList.get(i).setBackgroundResource(R.drawable.iv_daily_test_number_night);
			viewList.get(i).setTextColor(this.getResources().getColor(R.color.cicle_text_color));
		}
		viewList.get(i).setTextSize(16);
	}
	
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread the handler was created on, so it may touch views. The
			// progress dialog opened in onCreate is closed for both outcomes.
			dismissProgress();
			switch (msg.what) {
			case GET_CHAPTER_RANGE_LIST_SUCCESS:
				for(int i=0;i<viewList.size(); i++){
					// Highlights box index trainNumber-1 and resets the rest; e.g. "5" highlights
					// index 4.
					if(i+1 == Integer.parseInt(trainNumber)){
						getModeClick(i);
					}else{
						getModeUnclick(i);
					}
				}
				// The adapter gets the same list object that getBackEvent later sums and passes to
				// the database, not a copy made here.
				chapterSelectAdapter = new ChapterSelectAdapter(DailyTestSetActivity.this, selectionChapterList);
				lvChapterSelect.setAdapter(chapterSelectAdapter);
				break;
			case GET_CHAPTER_RANGE_LIST_FAIL:
				// With no chapters only the dialog is closed: no box is highlighted and the list
				// stays without an adapter.
				break;
			default:
				break;
			}
		}
		
	};
	
	

	/**
	 * 从数据库获取章节*
	 */
	Runnable nativeRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the thread started in onCreate. The shared field is assigned before the
			// message is sent, so the handler reads the loaded list.
			selectionChapterList = DBManager.getInstance(DailyTestSetActivity.this).queryChapterList(
					currentUserId, currentSubjectId);
			if(selectionChapterList.size() > 0){
				handler.sendEmptyMessage(GET_CHAPTER_RANGE_LIST_SUCCESS);
			}else{
				handler.sendEmptyMessage(GET_CHAPTER_RANGE_LIST_FAIL);
			}
		}
	};
	
 
	/**
	 * Keeps the rejected count only long enough to reset its box in getBackEvent.
	 */
	private int lastTrainNumber;
	/**
	 * 点击后退按钮*
	 */
	private void getBackEvent(){
		
		isSelectChapterNum = 0;
		for(int i=0; i<selectionChapterList.size(); i++){
			// Sums I_ChapterNum over chapters whose isSelect is null or "0", turning null into "0"
			// in the list before it is saved; any other flag adds nothing. For example, two such
			// chapters with counts "3" and "4" give 7.
			if(selectionChapterList.get(i).getIsSelect() == null || selectionChapterList.get(i).getIsSelect().equals("0")){
				selectionChapterList.get(i).setIsSelect("0");
				isSelectChapterNum += Integer.parseInt(selectionChapterList.get(i).getI_ChapterNum());
			}else{
				isSelectChapterNum += 0;
			}
		}
		// Accepted only when the chosen count does not exceed that sum; with a sum of 7, "5"
		// passes and "9" is rejected.
		if(Integer.parseInt(trainNumber) <= isSelectChapterNum){
			boolean saved = DBManager.getInstance(this).setSelectionChapter(selectionChapterList, currentUserId, currentSubjectId);
			mIntent.putExtra("setNum", trainNumber);
			// Result code 2 only when saving returned false and the count equals the original
			// "listNum"; every other accepted exit returns 1.
			if(!saved){
				if(trainNumber.equals(mIntent.getStringExtra("listNum"))){
					this.setResult(2, mIntent);
				}else{
					this.setResult(1, mIntent);
				}
			}else{
				this.setResult(1, mIntent);
			}
			// Only the accepted path finishes the activity.
			this.finish();
		}else{
			// The toast reports the computed maximum, and the strip scrolls to that box with the
			// same step as onWindowFocusChanged.
			ToastHelper.showTost(this, "当前设置的章节范围内最大练习次数仅"+isSelectChapterNum +"次", Toast.LENGTH_LONG);
			horizontalScrollView.scrollTo((isSelectChapterNum - 1) * (Util.dip2px(this, 15) + 45), 0);
			// With a sum of zero nothing is re-highlighted and trainNumber is unchanged, so each
			// back press repeats the toast. Otherwise the count drops to the sum: "9" with a sum
			// of 7 highlights index 6, resets index 8 and takes that box's text. The two indices
			// differ because the count exceeded the sum.
			if(isSelectChapterNum != 0){
				lastTrainNumber = Integer.parseInt(trainNumber);
				getModeClick(isSelectChapterNum -1);
				getModeUnclick(lastTrainNumber -1);
				trainNumber = viewList.get(isSelectChapterNum -1).getText().toString();
				//设置参数
				mIntent.putExtra("setNum", trainNumber);
			}
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so the analytics library can track the screen's
		// session.
		MobclickAgent.onPause(this);
	}
}
