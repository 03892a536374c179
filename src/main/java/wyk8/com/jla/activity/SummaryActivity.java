/*
 * Shows the score summary for a finished exercise, using the ResultDto and the whereFrom source
 * code from the launching intent. It fills the counts, the right-answer percentage, the title and
 * the share text. handExamData builds the answered-question list from the question list held by
 * MyApplication. For whereFrom 2 those questions are first loaded from the database on a worker
 * thread; reqHandler then builds the list and sets hasDownSubjects, which the review button waits
 * on. handler starts ExamActivity, either to review (code 5) or for the next exam (SUCCESS).
 * onDestroy clears the shared questions.
 */
package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import wyk8.com.jla.config.CommonAPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.ResultDto;
import wyk8.com.jla.entity.SectionInfo;
import wyk8.com.jla.entity.Subject;
import wyk8.com.jla.entity.SubjectChapter;
import wyk8.com.jla.util.MyApplication;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.util.VailableHelper;

@SuppressLint("HandlerLeak")
public class SummaryActivity extends BaseActivity {

	private TextView tvTotle;
	private TextView tvRight;
	private TextView tvWrong; 
	private TextView tvExamPoint;
	private TextView tvUndone;
	
	private TextView ivNextExam; 
	private TextView ivLook;

	private ResultDto resultDto;
	private SectionInfo sectionInfo;
	private String sectionId;
	private String totalString;
	private String wrongString;
	private String rightString;
	private String undoneString;
	private int whereFrom; // 1：章测 2：我的练习 6：错题 7：收藏
	/**
	 * Only set for sources 6 and 7 (default 2); type 1 makes the subTotal check apply.
	 */
	private int whereFromType;
	private SubjectChapter currentChapter;
	private String subjectString;
	/**
	 * Volatile because reqHandler sets it on the main thread while the review button's waiting
	 * thread polls it.
	 */
	private volatile boolean hasDownSubjects = false;
	private TextView summaryTitle;
	
	private static final int FAIL = 0;
	private static final int SUCCESS = 1;
	/**
	 * Passed to the next exam as subTotal; with type 1, a value of 10 or less hides the next-exam
	 * button.
	 */
	private int myErrorDiffTotal = 0;
	
	/**
	 * Receives the result of the database load started in onCreate for whereFrom 2; a failure
	 * shows a toast and closes the screen.
	 */
	private Handler reqHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// Builds the answered list before raising the flag, so a thread waiting on the
				// flag never opens the review early.
				handExamData();
				hasDownSubjects = true;
				break;
			case FAIL:
				ToastHelper.showTost(SummaryActivity.this, "获取我的练习记录失败！", Toast.LENGTH_SHORT);
				finish();
				break;
			default :
				ToastHelper.showTost(SummaryActivity.this, SummaryActivity.this.getString(R.string.summary_failed), Toast.LENGTH_LONG);
				break;
			}
		}
	};
	
	private ImageView ivShare;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Closes the loading dialog the review button may have opened while waiting for
			// questions.
			dismissProgress();
			switch (msg.what) {
			// Opens review mode (whereFrom 5, whereType 2) for a result, which onActivityResult
			// handles.
			case 5:
				Intent intent = new Intent(SummaryActivity.this,
						ExamActivity.class);
				intent.putExtra("whereFrom", 5);
				intent.putExtra("whereType", 2);
				startActivityForResult(intent, 0);
				break;
			case SUCCESS:

				intent = new Intent(SummaryActivity.this,
						ExamActivity.class);
				intent.putExtra("currentSection", sectionInfo);
				// From my practice, the next exam restarts as a chapter test (whereFrom 1) on the
				// same section; other sources also pass the type, the chapter and subTotal. Either
				// way this summary closes.
				if(whereFrom == 2){
					intent.putExtra("whereFrom", 1);
				}else{
					intent.putExtra("whereFrom", whereFrom);
					intent.putExtra("examType", whereFromType);
					intent.putExtra("querySubChapter", currentChapter);
					intent.putExtra("subTotal", myErrorDiffTotal);
				}
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		subjectString = SystemParameter.getInstance(this).getString("currentSubjectName", "");

		setContent2BaseView(R.layout.activity_summary);

		// initView must run before initData, which writes to the views and may hide ivNextExam.
		initView();
		initData();
		initListener();
		
		// 如果是从我的练习过来，则从数据库获取试题
		if(whereFrom == 2){
			new Thread(new Runnable(){
				@Override
				public void run() {
					// Questions of this practice batch for the current student; number them
					// 1-based in list order.
					List<Subject> subjects = DBManager.getInstance(SummaryActivity.this).getQueInfoByExamUseId(resultDto.getMBatchNo(), SystemParameter.getStudentInfoID(SummaryActivity.this));
					if (!VailableHelper.isEmptyList(subjects)) {
						for (int i = 0; i < subjects.size(); i++) {
							subjects.get(i).setNumber(i + 1);
						}
						MyApplication.getInstance().addSubjects(subjects);
						reqHandler.sendEmptyMessage(SUCCESS);
					}else{
						reqHandler.sendEmptyMessage(FAIL);
					}
				}
			}).start();
		}else{
			// Other sources already have their questions in MyApplication, so the answered list is
			// built at once.
			handExamData();
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						if(whereFrom == 1){
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void initData(){
		Intent intent = getIntent();
		resultDto = (ResultDto) intent.getSerializableExtra("toSummary");
		// A missing extra is treated as a chapter test (1); sectionInfo is only loaded for sources
		// 1 and 2.
		whereFrom = intent.getIntExtra("whereFrom", 1);
		int total = resultDto.getTotal();
		int right = resultDto.getRight();
		int wrong = resultDto.getWrong();
		
		if (whereFrom == 1) {
			sectionInfo = (SectionInfo) intent.getSerializableExtra("currentSection");
		}
		
		if (whereFrom == 2) {
			sectionId = intent.getStringExtra("sectionId");
			sectionInfo = DBManager.getInstance(this).querySectionByID(sectionId,SystemParameter.getInstance(this).getString("currentSubjectID", ""));
		}
		
		if(whereFrom == 6){
			this.handleTitle("成绩统计");
			
			whereFromType = intent.getIntExtra("examType", 2);
			currentChapter = (SubjectChapter) intent.getSerializableExtra("querySubChapter");
			if(whereFromType ==  1){
				myErrorDiffTotal = intent.getIntExtra("subTotal", 0);
				// For example, a subTotal of 8 hides the next-exam button and 25 keeps it.
				if(myErrorDiffTotal <= 10){
					ivNextExam.setVisibility(View.GONE);
				}
			}
		}else if(whereFrom == 7)
		{
			this.handleTitle("成绩统计");
			whereFromType = intent.getIntExtra("examType", 2);
			currentChapter = (SubjectChapter) intent.getSerializableExtra("querySubChapter");
			if(whereFromType ==  1){
				myErrorDiffTotal = intent.getIntExtra("subTotal", 0);
				if(myErrorDiffTotal <= 10){
					ivNextExam.setVisibility(View.GONE);
				}
			}
		}
		else{
			this.handleTitle(subjectString + " 成绩统计");
			// First line: chapter name up to and including its first '章', then the section name up
			// to and including its first '节'. Second line: the rest of the section name. If a
			// marker is missing, indexOf gives -1, so the prefix is empty and the whole name lands
			// on the second line.
			summaryTitle.setText((sectionInfo.getSectionParentName().substring(0,sectionInfo.getSectionParentName().indexOf("章")+1))+" "+
					(sectionInfo.getSectionName().substring(0,sectionInfo.getSectionName().indexOf("节")+1))+"\n"+
					(sectionInfo.getSectionName().substring(sectionInfo.getSectionName().indexOf("节")+1)));
		}
		
		// Integer percent, truncated: 7 right of 9 gives 700/9 = 77.
		tvExamPoint.setText("答对：" +( right*100/total) + "%");
		ivLook.setVisibility(View.VISIBLE);

		totalString = String.valueOf(total);
		wrongString = String.valueOf(wrong);
		rightString = String.valueOf(right);
		// Unanswered is the remainder: 20 total, 12 right and 5 wrong give 3.
		int undone = total - right - wrong;
		undoneString = String.valueOf(undone);
		
		tvTotle.setText(totalString);
		tvRight.setText(rightString);
		tvWrong.setText(wrongString);
		tvUndone.setText(undoneString);
		// The share message differs by source; sources 6 and 7 omit the section, which only the
		// others load.
		ivShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(whereFrom == 6){
					VailableHelper.shareWEIBO(SummaryActivity.this, subjectString + " 成绩统计", "我刚刚用题海通初级会计职称客户端，免费测试了我的错题的知识点掌握情况，答对"+(right*100/total)+"%哦！你也来试试吧！"+"http://mobile.example/cjdown.htm", null);
				}
				else if(whereFrom == 7){
					VailableHelper.shareWEIBO(SummaryActivity.this, subjectString + " 成绩统计", "我刚刚用题海通初级会计职称客户端，免费测试了我的收藏的知识点掌握情况，答对"+(right*100/total)+"%哦！你也来试试吧！"+"http://mobile.example/cjdown.htm", null);
				}
				else{
					VailableHelper.shareWEIBO(SummaryActivity.this, subjectString + " 成绩统计", "我刚刚用题海通初级会计职称客户端，免费测试了"+subjectString+" " + (sectionInfo.getSectionParentName().substring(0,sectionInfo.getSectionParentName().indexOf("章")+1))+" "+
							(sectionInfo.getSectionName().substring(0,sectionInfo.getSectionName().indexOf("节")+1))+"的知识点掌握情况"+"，答对"+(right*100/total)+"%哦！你也来试试吧！"+"http://mobile.example/cjdown.htm", null);
				}
			}

		});

	}

	private void handExamData(){
		// A composite question counts as done when any of its child questions has an answer.
		List<Subject> subjects = MyApplication.getInstance().getAllSubjects();
		List<Subject> doneSubjects = new ArrayList<Subject>();
		for (Subject subject : subjects) {
			if (Util.isBigSubject(subject)) {
				boolean done = false;
				for (Subject childSubject : subject.getMaxQuelist()) {
					if (VailableHelper.isNotEmptyString(childSubject.getUserAnswer())) done = true;
				}
				if (done) doneSubjects.add(subject);
			} else {
				if (VailableHelper.isNotEmptyString(subject.getUserAnswer())) doneSubjects.add(subject);
			}
		}
		MyApplication.getInstance().addDoneSubjects(doneSubjects);
	}
	
	private void initView() {
		tvTotle = (TextView) findViewById(R.id.summary_total); 
		tvRight = (TextView) findViewById(R.id.summary_right);
		tvWrong = (TextView) findViewById(R.id.summary_wrong);
		tvUndone = (TextView) findViewById(R.id.summary_undone); 
		tvExamPoint = (TextView) findViewById(R.id.tv_exam_point);

		ivNextExam = (TextView) findViewById(R.id.summary_next_exam); 
		ivLook = (TextView) findViewById(R.id.summary_look);
		ivShare = (ImageView)findViewById(R.id.ib_share_summary);
		ivShare.setVisibility(View.VISIBLE);
		summaryTitle = (TextView)findViewById(R.id.tv_summary_title);
	}

	private void initListener() {
		ivNextExam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flags the practice list to reload, since a new exam is about to start.
				if(whereFrom == 2){
					MyExerciseActivity.hasNewData = true;
				}
				handler.sendEmptyMessage(SUCCESS);
			}
		});
		ivLook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For my practice, review needs the questions from the database. If they are not
				// loaded yet, a thread polls every 200ms and gives up once the activity is
				// finishing.
				if (whereFrom == 2) {
					if (hasDownSubjects) {
						handler.sendEmptyMessage(5);
					} else {
						showProgress("正在加载试题......",1);
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								while (!hasDownSubjects) {
									if (isFinishing()) {
										return;
									}
									try {
										Thread.sleep(200);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								handler.sendEmptyMessage(5);
							}
						}).start();
					}
				}else{
					handler.sendEmptyMessage(5);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open progress dialog, and only finishes the screen when none is
		// shown; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(isProgressBarShow()){
				dismissProgress();
			}else{
				finish();
			}
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Coming back from review with RESULT_DO_EXAM acts like tapping the next-exam button.
		if(resultCode == CommonAPinterface.RESULT_DO_EXAM){
			if(whereFrom == 2){
				MyExerciseActivity.hasNewData = true;
			}
			ivNextExam.performClick();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases the shared question list filled for this summary before teardown.
		MyApplication.getInstance().clearSubject();
		super.onDestroy();
	}
	
}
