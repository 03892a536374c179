/*
 * Shows the results of a practice run on a three-page ViewPager: score, time and counts on the
 * first page, a per-knowledge-point rise-or-fall list on the second, and accuracy and time tables
 * per knowledge point and per question type on the third. onCreate reads the result and the launch
 * source from the Intent in initData, then builds the per-knowledge and per-type rows in initList
 * from the subjects held in MyApplication. It also starts a background query whose outcome reaches
 * the UI through handler. For a stored record (whereFrom 2) the subjects are first reloaded from
 * the database and reqHandler reports the outcome; for any other source the wrong-answer list is
 * saved at once and the score is written in the background. The retry and review buttons go
 * through handler messages 1 and 5 to reopen ExamActivity, and onResume restyles every view for
 * the day or night mode stored in SystemParameter.
 */
package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wyk8.com.jla.adapter.KnowledgeRaiseAdapter;
import wyk8.com.jla.adapter.KnowledgeRightAdapter;
import wyk8.com.jla.adapter.KnowledgeSpeedAdapter;
import wyk8.com.jla.adapter.TypeSpeedAdapter;
import wyk8.com.jla.config.CommonAPinterface;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.ExameSummary;
import wyk8.com.jla.entity.KnowledgeObject;
import wyk8.com.jla.entity.KnowledgePromoteInfo;
import wyk8.com.jla.entity.ResultDto;
import wyk8.com.jla.entity.SectionInfo;
import wyk8.com.jla.entity.Subject;
import wyk8.com.jla.entity.SubjectChapter;
import wyk8.com.jla.util.DialogHelper;
import wyk8.com.jla.util.MyApplication;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.util.VailableHelper;
import wyk8.com.jla.view.ListViewForScrollView;

public class ChapterScoreActivity extends BaseActivity {
	/**
	 * Message codes for reqHandler, posted by the reload thread in onCreate when whereFrom is 2.
	 */
	private static final int FAIL = 0;
	private static final int SUCCESS = 1;
	/**
	 * Result passed in as the "toSummary" extra. initData reads right, wrong, total, time and
	 * points from it, and the onCreate threads use its batch number, so it must be present before
	 * either runs.
	 */
	private ResultDto resultDto;
	private SectionInfo sectionInfo;
	private String UserId;
	private String subjectId;
	/**
	 * Written by the background thread in the retry listener when whereFrom is 3, from
	 * getUserTrainStatus, and read by handler case 1. A value of 0 routes to the "task finished"
	 * dialog instead.
	 */
	private int ChapterId;
	private List<Subject> allSubjects;
	private int nightModel;
	/**
	 * Values the code handles: 1 and 3 take the section from the Intent, 2 reloads a stored record
	 * from the database, and 6 and 7 carry examType and a chapter. A missing extra defaults to 1.
	 */
	private int whereFrom;//进入此页面的来源
	private String sectionId;
	/**
	 * Created on the main thread together with the activity, so messages sent from the reload
	 * thread are handled there. FAIL closes the screen after a toast. SUCCESS recomputes the wrong
	 * list from the reloaded subjects and then raises hasDownSubjects.
	 */
	@SuppressLint("HandlerLeak")
	private Handler reqHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FAIL:
				ToastHelper.showTost(ChapterScoreActivity.this, "获取我的练习记录失败！", Toast.LENGTH_SHORT);
				ChapterScoreActivity.this.finish();
				break;
			case SUCCESS:
				// 重新绘制上的错题数量
				handExamData();
				// Set last, so the polling thread in the look listener stops only after the reload
				// and the recount are both done.
				hasDownSubjects = true;
				break;
			default:
				ToastHelper.showTost(ChapterScoreActivity.this, getString(R.string.summary_failed), Toast.LENGTH_LONG);
				break;
			}
		};
	};
	
	private String subjectString;
	private DialogHelper dialogHelper;
	private SubjectChapter currentChapter;
	/**
	 * Forwarded to ExamActivity as subTotal on a retry. It is read from the Intent only when
	 * whereFrom is 6 or 7 and examType is 1; otherwise it stays 0.
	 */
	private int myErrorDiffTotal = 0;
	private LinearLayout llTrainSummary;
	private LinearLayout llScoreCount;
	private LinearLayout llAnswerStatus;
	private TextView tvTrainSummary;
	private TextView tvExamePromotion;
	private TextView tvExameSummary;
	private ImageView ivTrainSummary;
	private ImageView ivExamePromotion;
	private ImageView ivExameSummary;
	private RelativeLayout rlMainChapterScore;
	private TextView tvScoreTitle;
	private TextView tvStatusTitle;
	private TextView tvGoneExam;//再来一次
	private TextView tvLook;//查看试题
	private ImageView ivScoreTime;
	private ImageView ivTimeSpeed;
	private ImageView ivTotalRight;
	private ImageView ivRightError;
	private ImageView ivErrorUndone;	
	
	//考试提升的
	private List<KnowledgePromoteInfo> knowledgePromoteInfos;
	private TextView tvKnowledgRaise;
	private ListViewForScrollView lvRaiseList;
	private KnowledgeRaiseAdapter knowledgeRaiseAdapter;
	private TextView tvKnowledge;
	private TextView tvStatus;
	private TextView tvRaise;
	private ImageView ivPromotionTop;
	private ImageView ivPromotionbottom;
	//考试总结的
	private List<ExameSummary> knowledgeList;
	private List<ExameSummary> typeList;
	private TextView tvSummaryRight;
	private ListViewForScrollView lvRightList;
	private KnowledgeRightAdapter kRightAdapter;
	private TextView tvRightName;
	private TextView tvRightNumber;
	private TextView tvRightRate;
	private ImageView ivRightTop;
	private ImageView ivRightBottom;
	private TextView tvSummaryTime;
	private ListViewForScrollView lvKnowledgeList;
	private KnowledgeSpeedAdapter ksAdapter;
	private TextView tvTimeName;
	private TextView tvTimeUse;
	private TextView tvTimeRecommend;
	private ImageView ivTimeTop;
	private ImageView ivTimeBottom;
	private TextView tvSummaryStatus;
	private TextView tvStatusName;
	private TextView tvStatusUse;
	private TextView tvStatusRecommend;
	private ImageView ivStatusTop;
	private ImageView ivStatusBottom;
	private ListViewForScrollView lvTypeList;
	private TypeSpeedAdapter tsAdapter;
	
	/**
	 * Per-knowledge-name and per-question-type tallies, filled by initList in one pass over
	 * allSubjects. Each time map and its done-count map gain and update the same keys together. A
	 * key in doneTotalMap is therefore always present in knowledgeTimeMap, and likewise for
	 * doneSubjectTypeMap and typeTimeMap.
	 */
	private Map<String,Integer> totalNumMap;
	private Map<String,Integer> rightNumMap;
	private Map<String,Integer> knowledgeTimeMap;
	private Map<String,Integer> subjectTypeMap;
	private Map<String,Integer> typeTimeMap;
	private Map<String,Integer> doneTotalMap;
	private Map<String,Integer> doneSubjectTypeMap;
	private ImageView ivShare;//分享按钮
	
	/**
	 * Total answer time from resultDto. It is treated as seconds: divided by 60 for minutes,
	 * divided by the answered count for the speed, and submitted with the score.
	 */
	private int time;
	private TextView tvTitleTotal;
	private TextView tvRightTotal;
	private TextView tvErrorTotal;
	private TextView tvUndoneTotal;
	private TextView tvAverageSpeed;
	private TextView tvAnswerTime;
	private TextView tvTestScore;
	private ViewPager viewPager;
	/**
	 * The three pager pages in fixed order: train summary, knowledge promotion, exam summary.
	 * MyPagerAdapter and the tab indices 0, 1 and 2 both rely on this order.
	 */
	private List<View> views;
	private View examPromotionView;
	private View summaryRightView;
	private View summaryTimeView;
	private View summaryStatusView;
	
	/**
	 * Display strings built in initData. timeValue, speedValue and scoreValue each begin with a
	 * four-character label and a newline, so index 5 is always where the number starts; both
	 * initData and getNightModel place their spans by that offset.
	 */
	private String timeValue;
	private String speedValue;
	private String scoreValue;
	private String totalValue;
	private String rightValue;
	private String errorValue;
	private String undoneValue;
	
	/**
	 * Plain string forms of the counts. stringTotal, stringRight, stringError and stringPoint are
	 * also submitted to the database, and stringPoint is parsed back as a float there.
	 */
	private String stringTotal;
	private String stringRight;
	private String stringError;
	private String stringUndone;
	private String stringTimeMin;
	private String stringTimeSec;
	private String stringSpeed;
	private String stringPoint;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subject name, used only in the share text built in initData.
		subjectString = SystemParameter.getInstance(this).getString("currentSubjectName", "");
		setContent2BaseView(R.layout.activity_chapterscore);
		// Mode read once here for the adapters built in initList; onResume reads it again and
		// restyles everything.
		nightModel=SystemParameter.getInstance(ChapterScoreActivity.this).getInt("setMode", 1);
		allSubjects = MyApplication.getInstance().getAllSubjects();
		UserId = SystemParameter.getInstance(this).getString("StudentInfoID", "");
		subjectId = SystemParameter.getInstance(this).getString("currentSubjectID", "");
		// The order matters. initView finds every view the later steps write to. initData sets
		// whereFrom and resultDto, which the listeners and the branch below depend on, and it also
		// wires the share button found by initView. initList uses allSubjects read above.
		initView();
		initListener();
		initData();
		initViewPagerListener();
		initList();
		registBroad();
		// A stored record has no subjects in memory yet. They are loaded by batch number off the
		// main thread, and the wrong-answer recount waits for reqHandler's SUCCESS instead of
		// running now.
		if(whereFrom == 2){
			//重新加载缓存
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<Subject> subjects = DBManager.getInstance(ChapterScoreActivity.this).getQueInfoByExamUseId(resultDto.getMBatchNo(),SystemParameter.getStudentInfoID(ChapterScoreActivity.this));
					if(!VailableHelper.isEmptyList(subjects)){
						// Renumbers the loaded subjects from 1 in list order; three subjects get
						// numbers 1, 2 and 3.
						for (int i = 0; i < subjects.size(); i++) {
							subjects.get(i).setNumber(i+1);							
						}
						MyApplication.getInstance().addSubjects(subjects);
						reqHandler.sendEmptyMessage(SUCCESS);
					}else{
						reqHandler.sendEmptyMessage(FAIL);
					}
				}
			}).start();
			
		}else{
			// For a run that just finished, the subjects are already in memory, so the wrong list
			// is saved right away and the score write goes to a background thread.
			handExamData();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Stores the totals, time and points against the batch number. Any
						// exception is only printed, so a failed write leaves the screen running.
						// stringPoint holds a whole number such as "87", which parses to 87.0f.
						DBManager.getInstance(ChapterScoreActivity.this).submitExamScore(resultDto.getMBatchNo(), 
								SystemParameter.getStudentInfoID(ChapterScoreActivity.this), 
								stringTotal, stringRight, stringError, time, Float.parseFloat(stringPoint),0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		// Daily training relabels the retry button; its click path for this source is in
		// initViewPagerListener.
		if(whereFrom == 3){
			tvGoneExam.setText("继续训练");
		}
	}
	/**
	 * Inflates the three pager pages and the three list header rows, and looks up every view that
	 * the styling and data code later touches. It must run before every other init step.
	 */
	public void initView() {
		ivShare = (ImageView)findViewById(R.id.ib_share_summary);
		ivShare.setVisibility(View.VISIBLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Header rows are inflated without a parent. They are attached only later, by
		// addHeaderView in initList or in handler case 0.
		examPromotionView = inflater.inflate(R.layout.item_list_title, null);
		tvKnowledge = (TextView) examPromotionView.findViewById(R.id.tv_title_one);
		tvStatus = (TextView) examPromotionView.findViewById(R.id.tv_title_two);
		tvRaise = (TextView) examPromotionView.findViewById(R.id.tv_title_three);
		
		summaryRightView = inflater.inflate(R.layout.item_examsummary_right, null);
		tvRightName = (TextView) summaryRightView.findViewById(R.id.tv_summaryright_one);
		tvRightNumber = (TextView) summaryRightView.findViewById(R.id.tv_summaryright_two);
		tvRightRate = (TextView) summaryRightView.findViewById(R.id.tv_summaryright_three);
		
		summaryTimeView = inflater.inflate(R.layout.item_examsummary_time, null);
		tvTimeName = (TextView) summaryTimeView.findViewById(R.id.tv_summarytime_one);
		tvTimeUse = (TextView) summaryTimeView.findViewById(R.id.tv_summarytime_two);
		tvTimeRecommend = (TextView) summaryTimeView.findViewById(R.id.tv_summarytime_three);
		
		summaryStatusView = inflater.inflate(R.layout.item_examsummary_status, null);
		tvStatusName = (TextView) summaryStatusView.findViewById(R.id.tv_summarystatus_one);
		tvStatusUse = (TextView) summaryStatusView.findViewById(R.id.tv_summarystatus_two);
		tvStatusRecommend = (TextView) summaryStatusView.findViewById(R.id.tv_summarystatus_three);
		
		rlMainChapterScore = (RelativeLayout) findViewById(R.id.rl_chapter_main);
		viewPager = (ViewPager) findViewById(R.id.vp_pager);
		views = new ArrayList<View>();
		views.add(inflater.inflate(R.layout.scoreanalys_train_summary, null));
		views.add(inflater.inflate(R.layout.scoreanalys_exame_poromotion, null));
		views.add(inflater.inflate(R.layout.scoreanalys_exame_summary, null));		
		//viewpager第一页
		llTrainSummary = (LinearLayout) views.get(0).findViewById(R.id.ll_trian_status);
		llScoreCount = (LinearLayout) views.get(0).findViewById(R.id.ll_test_score);
		llAnswerStatus = (LinearLayout) views.get(0).findViewById(R.id.ll_answer_status);
		tvScoreTitle = (TextView) views.get(0).findViewById(R.id.tv_score_count);
		tvStatusTitle = (TextView) views.get(0).findViewById(R.id.tv_answer_status);
		
		tvTestScore = (TextView) views.get(0).findViewById(R.id.tv_test_score);
		tvAnswerTime = (TextView) views.get(0).findViewById(R.id.tv_answer_time);
		tvAverageSpeed = (TextView) views.get(0).findViewById(R.id.tv_average_speed);
		
		tvTitleTotal = (TextView) views.get(0).findViewById(R.id.tv_total);
		tvRightTotal = (TextView) views.get(0).findViewById(R.id.tv_right_total);
		tvErrorTotal = (TextView) views.get(0).findViewById(R.id.tv_error_total);
		tvUndoneTotal = (TextView) views.get(0).findViewById(R.id.tv_undone_total);
		
		ivScoreTime = (ImageView) views.get(0).findViewById(R.id.iv_score_time);
		ivTimeSpeed = (ImageView) views.get(0).findViewById(R.id.iv_time_speed);
		ivTotalRight = (ImageView) views.get(0).findViewById(R.id.iv_total_right);
		ivRightError = (ImageView) views.get(0).findViewById(R.id.iv_right_error);
		ivErrorUndone = (ImageView) views.get(0).findViewById(R.id.iv_error_undone);
		tvLook = (TextView) views.get(0).findViewById(R.id.summary_look);
		tvGoneExam = (TextView) views.get(0).findViewById(R.id.summary_next_exam);
		
		//viewpager第二页
		tvKnowledgRaise = (TextView) views.get(1).findViewById(R.id.tv_knowledge_promote);
		lvRaiseList = (ListViewForScrollView) views.get(1).findViewById(R.id.lv_knowledge_poromotion);
		ivPromotionTop = (ImageView) views.get(1).findViewById(R.id.iv_list_top);
		ivPromotionbottom = (ImageView) views.get(1).findViewById(R.id.iv_list_bottom);
		//viewpager第三页
		lvRightList = (ListViewForScrollView) views.get(2).findViewById(R.id.lv_percent_corrent);
		lvKnowledgeList = (ListViewForScrollView) views.get(2).findViewById(R.id.lv_knowledge_time);
		lvTypeList = (ListViewForScrollView) views.get(2).findViewById(R.id.lv_type_time);
		tvSummaryRight = (TextView) views.get(2).findViewById(R.id.tv_summary_right);
		
		tvSummaryTime = (TextView) views.get(2).findViewById(R.id.tv_summary_time);
		tvSummaryStatus = (TextView) views.get(2).findViewById(R.id.tv_summary_status);
		ivRightTop = (ImageView) views.get(2).findViewById(R.id.iv_right_top);
		ivRightBottom = (ImageView) views.get(2).findViewById(R.id.iv_right_bottom);
		
		ivTimeTop = (ImageView) views.get(2).findViewById(R.id.iv_speed_top);
		ivTimeBottom = (ImageView) views.get(2).findViewById(R.id.iv_speed_bottom);
		
		ivStatusTop = (ImageView) views.get(2).findViewById(R.id.iv_type_top);
		ivStatusBottom = (ImageView) views.get(2).findViewById(R.id.iv_type_bottom);
		
		//标题文字
		tvTrainSummary = (TextView) findViewById(R.id.tv_train_summary);
		tvExamePromotion = (TextView) findViewById(R.id.tv_exame_promotion);
		tvExameSummary = (TextView) findViewById(R.id.tv_exame_summary);
		//标题下划线
		ivTrainSummary = (ImageView) findViewById(R.id.iv_train_summary);
		ivExamePromotion = (ImageView) findViewById(R.id.iv_exame_promotion);
		ivExameSummary = (ImageView) findViewById(R.id.iv_exame_summary);
		
		// Adapter, start page and page listener are set last, once every page view exists.
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/**
	 * 页面切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		/**
		 * Scroll callbacks are left empty; only selection changes restyle the tabs.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		/**
		 * Highlights the tab of the selected page and shows only that tab's underline. The active
		 * tab uses text_color at night and teal rgb(0,184,174) by day; the others use gray_upload
		 * at night and dark gray by day. It reads nightModel as last set by onResume.
		 */
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				if (nightModel == SysPmtPinterface.MODE_NIGHT) {
					tvTrainSummary.setTextColor(getResources().getColor(R.color.text_color));
					ivTrainSummary.setBackgroundColor(getResources().getColor(R.color.text_color));
					tvExamePromotion.setTextColor(getResources().getColor(R.color.gray_upload));
					tvExameSummary.setTextColor(getResources().getColor(R.color.gray_upload));
				}else {
					tvTrainSummary.setTextColor(Color.rgb(0, 184, 174));
					ivTrainSummary.setBackgroundColor(getResources().getColor(R.color.master_degree_perfect));
					tvExamePromotion.setTextColor(Color.rgb(51, 51, 51));
					tvExameSummary.setTextColor(Color.rgb(51, 51, 51));
				}
				ivTrainSummary.setVisibility(View.VISIBLE);
				ivExamePromotion.setVisibility(View.GONE);
				ivExameSummary.setVisibility(View.GONE);
				
				break;
			case 1:
				if (nightModel == SysPmtPinterface.MODE_NIGHT) {
					tvTrainSummary.setTextColor(getResources().getColor(R.color.gray_upload));
					tvExamePromotion.setTextColor(getResources().getColor(R.color.text_color));
					ivExamePromotion.setBackgroundColor(getResources().getColor(R.color.text_color));
					tvExameSummary.setTextColor(getResources().getColor(R.color.gray_upload));
				}else {
					tvTrainSummary.setTextColor(Color.rgb(51, 51, 51));
					tvExamePromotion.setTextColor(Color.rgb(0, 184, 174));
					ivExamePromotion.setBackgroundColor(getResources().getColor(R.color.master_degree_perfect));
					tvExameSummary.setTextColor(Color.rgb(51, 51, 51));
				}
				
				ivTrainSummary.setVisibility(View.GONE);
				ivExamePromotion.setVisibility(View.VISIBLE);
				ivExameSummary.setVisibility(View.GONE);
				break;
			case 2:
				if (nightModel == SysPmtPinterface.MODE_NIGHT) {
					tvTrainSummary.setTextColor(getResources().getColor(R.color.gray_upload));
					tvExamePromotion.setTextColor(getResources().getColor(R.color.gray_upload));
					tvExameSummary.setTextColor(getResources().getColor(R.color.text_color));
					ivExameSummary.setBackgroundColor(getResources().getColor(R.color.text_color));
				}else {
					tvTrainSummary.setTextColor(Color.rgb(51, 51, 51));
					tvExamePromotion.setTextColor(Color.rgb(51, 51, 51));
					tvExameSummary.setTextColor(Color.rgb(0, 184, 174));
					ivExameSummary.setBackgroundColor(getResources().getColor(R.color.master_degree_perfect));
				}
				
				ivTrainSummary.setVisibility(View.GONE);
				ivExamePromotion.setVisibility(View.GONE);
				ivExameSummary.setVisibility(View.VISIBLE);
				break;
			}
		}
		
	}
	/**
	 * viewpager 适配器
	 */
	public class MyPagerAdapter extends PagerAdapter{

		/**
		 * Always three, because views is filled only in initView, with three pages.
		 */
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by identity, since instantiateItem returns the very view it adds.
			return view == object;
		}

		/**
		 * Uses the older signatures that take the container as a View. Each call adds the prebuilt
		 * page for that position instead of inflating a new one, and destroyItem removes the same
		 * instance, so adapters and texts set on a page survive swiping away and back.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(views.get(position), new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			return views.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(views.get(position));
		}
	}
	/**
	 * Applies every color, background and span for the current nightModel to the title, tabs,
	 * summary page, buttons and all three lists. onResume calls it on each return, so the score,
	 * time and speed texts are rebuilt each time using the same offsets as initData. It depends on
	 * initData having filled scoreValue, timeValue, speedValue and their number strings.
	 */
	public void getNightModel(){
		if (nightModel == SysPmtPinterface.MODE_NIGHT) {		
			// Both branches pass the stored mode to handleTitle; onResume has just copied that
			// same key into nightModel, so the two agree.
			handleTitle(getString(R.string.score_analys_header), SystemParameter.getInstance(ChapterScoreActivity.this).getInt("setMode", 1));
			//夜间模式下
			rlMainChapterScore.setBackgroundColor(getResources().getColor(R.color.homepage_bg));
			llTrainSummary.setBackgroundColor(getResources().getColor(R.color.homepage_bg));
			tvTrainSummary.setTextColor(getResources().getColor(R.color.text_color));
			tvTrainSummary.setBackgroundResource(R.drawable.ic_score_list_night);
			ivTrainSummary.setBackgroundColor(getResources().getColor(R.color.text_color));
			tvExamePromotion.setTextColor(getResources().getColor(R.color.gray_upload));
			tvExamePromotion.setBackgroundResource(R.drawable.ic_score_list_night);
			tvExameSummary.setTextColor(getResources().getColor(R.color.gray_upload));
			tvExameSummary.setBackgroundResource(R.drawable.ic_score_list_night);
			tvScoreTitle.setTextColor(getResources().getColor(R.color.master_degree_none));
			llScoreCount.setBackgroundResource(R.drawable.ic_score_backgroud_night);
			// Score spans: gray over the whole text, then the highlight color and 1.43x size over
			// the number at [5, 5+length). For "试卷得分\n87分" that covers indices 5 and 6 and leaves
			// "分" at 7 unstyled.
			SpannableStringBuilder style = new SpannableStringBuilder(scoreValue);
			style.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), 0, scoreValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.exam_index_cur_night)),5, 5+stringPoint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new RelativeSizeSpan(1.43f), 5, 5+stringPoint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvTestScore.setText(style);
			ivScoreTime.setBackgroundColor(getResources().getColor(R.color.call_mark_uncheck_noreck_color));
			// Time spans cover the minutes at [5, 5+len(min)) and the seconds from just after "分"
			// up to, but not including, the final "秒". For 125 seconds, "作答用时\n2分5秒" has length 9,
			// so the minutes span is 5..6 and the seconds span is 7..8.
			SpannableStringBuilder timeStyle = new SpannableStringBuilder(timeValue);
			timeStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_upload)), 0, timeValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			timeStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.exam_index_cur_night)), 5, stringTimeMin.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			timeStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.exam_index_cur_night)), stringTimeMin.length()+6, timeValue.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			timeStyle.setSpan(new RelativeSizeSpan(1.43f), 5, stringTimeMin.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			timeStyle.setSpan(new RelativeSizeSpan(1.43f), stringTimeMin.length()+6, timeValue.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvAnswerTime.setText(timeStyle);		
			ivTimeSpeed.setBackgroundColor(getResources().getColor(R.color.call_mark_uncheck_noreck_color));
			// Speed spans enlarge only the number in front of "秒/题"; a speed of 25 gives the span
			// 5..7. At night the number uses orange rgb(199,116,0).
			SpannableStringBuilder speedstyle = new SpannableStringBuilder(speedValue);
			speedstyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_upload)), 0, speedValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			speedstyle.setSpan(new ForegroundColorSpan(Color.rgb(199, 116, 0)), 5, stringSpeed.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			speedstyle.setSpan(new RelativeSizeSpan(1.43f), 5, stringSpeed.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvAverageSpeed.setText(speedstyle);
			tvStatusTitle.setTextColor(getResources().getColor(R.color.master_degree_none));
			llAnswerStatus.setBackgroundResource(R.drawable.ic_score_backgroud_night);
			tvTitleTotal.setTextColor(getResources().getColor(R.color.gray_upload));
			tvRightTotal.setTextColor(getResources().getColor(R.color.gray_upload));
			tvErrorTotal.setTextColor(getResources().getColor(R.color.gray_upload));
			tvUndoneTotal.setTextColor(getResources().getColor(R.color.gray_upload));
			ivTotalRight.setBackgroundColor(getResources().getColor(R.color.call_mark_uncheck_noreck_color));
			ivRightError.setBackgroundColor(getResources().getColor(R.color.call_mark_uncheck_noreck_color));
			ivErrorUndone.setBackgroundColor(getResources().getColor(R.color.call_mark_uncheck_noreck_color));
			
			tvLook.setBackgroundResource(R.drawable.selector_doexam_night);
			tvLook.setTextColor(Color.rgb(204, 204, 204));
			tvGoneExam.setBackgroundResource(R.drawable.selector_doexam_night);
			tvGoneExam.setTextColor(Color.rgb(204, 204, 204));
			tvKnowledgRaise.setTextColor(getResources().getColor(R.color.master_degree_none));
			// List backgrounds and 1-pixel dividers change with the mode. The divider is a plain
			// color resource loaded through getDrawable.
			lvRaiseList.setBackgroundColor(getResources().getColor(R.color.shadow));
			lvRaiseList.setDivider(getResources().getDrawable(R.color.call_mark_uncheck_noreck_color));
			lvRaiseList.setDividerHeight(1);
			ivPromotionTop.setBackgroundColor(getResources().getColor(R.color.call_mark_uncheck_noreck_color));
			ivPromotionbottom.setBackgroundColor(getResources().getColor(R.color.call_mark_uncheck_noreck_color));
			tvKnowledge.setTextColor(getResources().getColor(R.color.text_color));
			tvStatus.setTextColor(getResources().getColor(R.color.text_color));
			tvRaise.setTextColor(getResources().getColor(R.color.text_color));
			
			tvSummaryRight.setTextColor(getResources().getColor(R.color.master_degree_none));
			lvRightList.setBackgroundColor(getResources().getColor(R.color.shadow));
			lvRightList.setDivider(getResources().getDrawable(R.color.call_mark_uncheck_noreck_color));
			lvRightList.setDividerHeight(1);
			ivRightTop.setBackgroundColor(getResources().getColor(R.color.call_mark_uncheck_noreck_color));
			ivRightBottom.setBackgroundColor(getResources().getColor(R.color.call_mark_uncheck_noreck_color));
			tvRightName.setTextColor(getResources().getColor(R.color.text_color));
			tvRightNumber.setTextColor(getResources().getColor(R.color.text_color));
			tvRightRate.setTextColor(getResources().getColor(R.color.text_color));
			
			tvSummaryTime.setTextColor(getResources().getColor(R.color.master_degree_none));
			ivTimeTop.setBackgroundColor(getResources().getColor(R.color.shadow));
			ivTimeBottom.setBackgroundColor(getResources().getColor(R.color.shadow));
			tvTimeName.setTextColor(getResources().getColor(R.color.text_color));
			tvTimeUse.setTextColor(getResources().getColor(R.color.text_color));
			tvTimeRecommend.setTextColor(getResources().getColor(R.color.text_color));
			lvKnowledgeList.setBackgroundColor(getResources().getColor(R.color.shadow));
			lvKnowledgeList.setDivider(getResources().getDrawable(R.color.call_mark_uncheck_noreck_color));
			lvKnowledgeList.setDividerHeight(1);
			
			tvSummaryStatus.setTextColor(getResources().getColor(R.color.master_degree_none));
			ivStatusTop.setBackgroundColor(getResources().getColor(R.color.shadow));
			ivStatusBottom.setBackgroundColor(getResources().getColor(R.color.shadow));
			tvStatusName.setTextColor(getResources().getColor(R.color.text_color));
			tvStatusUse.setTextColor(getResources().getColor(R.color.text_color));
			tvStatusRecommend.setTextColor(getResources().getColor(R.color.text_color));
			lvTypeList.setBackgroundColor(getResources().getColor(R.color.shadow));
			lvTypeList.setDivider(getResources().getDrawable(R.color.call_mark_uncheck_noreck_color));
			lvTypeList.setDividerHeight(1);
		}else {
			//日间模式下
			handleTitle(getString(R.string.score_analys_header), SystemParameter.getInstance(ChapterScoreActivity.this).getInt("setMode", 1));
			// Day mode mirrors the night branch view for view: dark gray rgb(51,51,51) text, an
			// orange rgb(252,148,3) highlight on the numbers, and blue button selectors with white
			// text.
			rlMainChapterScore.setBackgroundColor(getResources().getColor(R.color.subject_bg_color));
			llTrainSummary.setBackgroundColor(getResources().getColor(R.color.subject_bg_color));
			tvTrainSummary.setTextColor(Color.rgb(0, 184, 174));
			ivTrainSummary.setBackgroundColor(getResources().getColor(R.color.master_degree_perfect));
			tvTrainSummary.setBackgroundColor(Color.rgb(199, 246, 238));
			tvExamePromotion.setTextColor(Color.rgb(51, 51, 51));
			tvExamePromotion.setBackgroundColor(Color.rgb(199, 246, 238));
			tvExameSummary.setTextColor(Color.rgb(51, 51, 51));
			tvExameSummary.setBackgroundColor(Color.rgb(199, 246, 238));
			tvScoreTitle.setTextColor(getResources().getColor(R.color.gray_upload));
			llScoreCount.setBackgroundResource(R.drawable.ic_score_backgroup);
			SpannableStringBuilder style = new SpannableStringBuilder(scoreValue);
			style.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0, scoreValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.rgb(252, 148, 3)), 5, 5+stringPoint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new RelativeSizeSpan(1.43f), 5, 5+stringPoint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvTestScore.setText(style);
			ivScoreTime.setBackgroundColor(getResources().getColor(R.color.divider_color));
			SpannableStringBuilder timeStyle = new SpannableStringBuilder(timeValue);
			timeStyle.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0, timeValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			timeStyle.setSpan(new ForegroundColorSpan(Color.rgb(252, 148, 3)), 5, stringTimeMin.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			timeStyle.setSpan(new ForegroundColorSpan(Color.rgb(252, 148, 3)), stringTimeMin.length()+6, timeValue.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			timeStyle.setSpan(new RelativeSizeSpan(1.43f), 5, stringTimeMin.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			timeStyle.setSpan(new RelativeSizeSpan(1.43f), stringTimeMin.length()+6, timeValue.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvAnswerTime.setText(timeStyle);		
			ivTimeSpeed.setBackgroundColor(getResources().getColor(R.color.divider_color));
			SpannableStringBuilder speedstyle = new SpannableStringBuilder(speedValue);
			speedstyle.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0, speedValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			speedstyle.setSpan(new ForegroundColorSpan(Color.rgb(252, 148, 3)), 5, stringSpeed.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			speedstyle.setSpan(new RelativeSizeSpan(1.43f), 5, stringSpeed.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvAverageSpeed.setText(speedstyle);
			tvStatusTitle.setTextColor(getResources().getColor(R.color.gray_upload));
			llAnswerStatus.setBackgroundResource(R.drawable.ic_score_backgroup);
			tvTitleTotal.setTextColor(Color.rgb(51, 51, 51));
			tvRightTotal.setTextColor(Color.rgb(51, 51, 51));
			tvErrorTotal.setTextColor(Color.rgb(51, 51, 51));
			tvUndoneTotal.setTextColor(Color.rgb(51, 51, 51));
			ivTotalRight.setBackgroundColor(getResources().getColor(R.color.divider_color));
			ivRightError.setBackgroundColor(getResources().getColor(R.color.divider_color));
			ivErrorUndone.setBackgroundColor(getResources().getColor(R.color.divider_color));
			
			tvLook.setBackgroundResource(R.drawable.selector_small_blue_button);
			tvLook.setTextColor(Color.rgb(255, 255, 255));
			tvGoneExam.setBackgroundResource(R.drawable.selector_small_blue_button);
			tvGoneExam.setTextColor(Color.rgb(255, 255, 255));
			
			tvKnowledgRaise.setTextColor(getResources().getColor(R.color.gray_upload));
			lvRaiseList.setBackgroundColor(getResources().getColor(R.color.score_backgroud));
			lvRaiseList.setDivider(getResources().getDrawable(R.color.divider_color));
			lvRaiseList.setDividerHeight(1);
			ivPromotionTop.setBackgroundColor(getResources().getColor(R.color.divider_color));
			ivPromotionbottom.setBackgroundColor(getResources().getColor(R.color.divider_color));
			tvKnowledge.setTextColor(getResources().getColor(R.color.message_delete_btn));
			tvStatus.setTextColor(getResources().getColor(R.color.message_delete_btn));
			tvRaise.setTextColor(getResources().getColor(R.color.message_delete_btn));
			
			tvSummaryRight.setTextColor(getResources().getColor(R.color.gray_upload));
			lvRightList.setBackgroundColor(getResources().getColor(R.color.score_backgroud));
			lvRightList.setDivider(getResources().getDrawable(R.color.divider_color));
			lvRightList.setDividerHeight(1);
			ivRightTop.setBackgroundColor(getResources().getColor(R.color.divider_color));
			ivRightBottom.setBackgroundColor(getResources().getColor(R.color.divider_color));
			tvRightName.setTextColor(getResources().getColor(R.color.message_delete_btn));
			tvRightNumber.setTextColor(getResources().getColor(R.color.message_delete_btn));
			tvRightRate.setTextColor(getResources().getColor(R.color.message_delete_btn));
			
			tvSummaryTime.setTextColor(getResources().getColor(R.color.gray_upload));
			ivTimeTop.setBackgroundColor(getResources().getColor(R.color.divider_color));
			ivTimeBottom.setBackgroundColor(getResources().getColor(R.color.divider_color));
			tvTimeName.setTextColor(getResources().getColor(R.color.message_delete_btn));
			tvTimeUse.setTextColor(getResources().getColor(R.color.message_delete_btn));
			tvTimeRecommend.setTextColor(getResources().getColor(R.color.message_delete_btn));
			lvKnowledgeList.setBackgroundColor(getResources().getColor(R.color.score_backgroud));
			lvKnowledgeList.setDivider(getResources().getDrawable(R.color.divider_color));
			lvKnowledgeList.setDividerHeight(1);
			
			tvSummaryStatus.setTextColor(getResources().getColor(R.color.gray_upload));
			ivStatusTop.setBackgroundColor(getResources().getColor(R.color.divider_color));
			ivStatusBottom.setBackgroundColor(getResources().getColor(R.color.divider_color));
			tvStatusName.setTextColor(getResources().getColor(R.color.message_delete_btn));
			tvStatusUse.setTextColor(getResources().getColor(R.color.message_delete_btn));
			tvStatusRecommend.setTextColor(getResources().getColor(R.color.message_delete_btn));
			lvTypeList.setBackgroundColor(getResources().getColor(R.color.score_backgroud));
			lvTypeList.setDivider(getResources().getDrawable(R.color.divider_color));
			lvTypeList.setDividerHeight(1);
		}
	}
	/**
	 * Reads the launch extras and the result, derives the counts, the time split and the average
	 * speed, and writes the summary texts. It then wires the share button and starts the
	 * knowledge-rise query under a progress dialog.
	 */
	public void initData() {
		Intent mIntent = getIntent();
		resultDto = (ResultDto) mIntent.getSerializableExtra("toSummary");
		whereFrom = mIntent.getIntExtra("whereFrom", 1);
		sectionId = mIntent.getStringExtra("sectionId");
		// Sources 1 and 3 carry the section in the Intent. Source 2 looks it up by sectionId
		// within the current subject. Sources 6 and 7 leave it null and carry a chapter instead.
		if(whereFrom == 1||whereFrom==3){
			sectionInfo = (SectionInfo) mIntent.getSerializableExtra("currentSection");
		}
		if(whereFrom == 2){
			sectionInfo = DBManager.getInstance(ChapterScoreActivity.this).querySectionByID(sectionId, SystemParameter.getInstance(this).getString("currentSubjectID", ""));
		}
		// Sources 6 and 7 read the same extras: examType defaults to 2, and subTotal is read only
		// when examType is 1.
		if(whereFrom == 6){
			whereFromType = mIntent.getIntExtra("examType", 2);
			currentChapter = (SubjectChapter) mIntent.getSerializableExtra("querySubChapter");
			if (whereFromType == 1) {
				myErrorDiffTotal = mIntent.getIntExtra("subTotal",0);
			}
		}else if (whereFrom == 7) {
			whereFromType = mIntent.getIntExtra("examType", 2);
			currentChapter = (SubjectChapter) mIntent.getSerializableExtra("querySubChapter");
			if (whereFromType == 1) {
				myErrorDiffTotal = mIntent.getIntExtra("subTotal",0);
			}
		}
		int right = resultDto.getRight();
		int error = resultDto.getWrong();
		int total = resultDto.getTotal();
		time = resultDto.getTimeCount();
		// Points are cast to int, so the fraction is dropped: 87.5 becomes 87, and both the shown
		// score and the submitted score are whole numbers.
		int point = (int) resultDto.getPointCount();
		// Unanswered is whatever is neither right nor wrong; 10 total with 6 right and 2 wrong
		// gives 2.
		int unDone = total-right-error;
		int speed = 0;
		
		// Average seconds per answered question, rounded; 125 seconds over 5 answered gives 25.
		// With nothing answered the guard keeps it at 0 instead of dividing by zero.
		if (right+error > 0) {
			speed = Math.round((float)time/(right+error));
		}
		// Splits seconds into whole minutes and the remainder; 125 gives 2 and 5. Under 60, the
		// minutes stay 0 and the seconds keep the full value.
		int min=0;
		int sec  = time;
		if(time>=60){
			min = time/60;
			sec= time-(min*60);
		}
		stringTotal = String.valueOf(total);
		stringRight = String.valueOf(right);
		stringError = String.valueOf(error);
		stringUndone = String.valueOf(unDone);
		stringSpeed = String.valueOf(speed);
		stringTimeMin = String.valueOf(min);
		stringTimeSec = String.valueOf(sec);
		stringPoint = String.valueOf(point);
		
		speedValue = "平均速度\n"+stringSpeed+"秒/题";
		timeValue = "作答用时\n"+stringTimeMin+"分"+stringTimeSec+"秒";
		scoreValue = "试卷得分\n"+stringPoint+"分";
		totalValue = "总题数\n"+stringTotal;
		rightValue = "答对题数\n"+stringRight;
		errorValue = "答错题数\n"+stringError;
		undoneValue = "未答题数\n"+stringUndone;
		
		// Only the highlight color and the size are set here; getNightModel, run from onResume,
		// adds the base color over the whole text afterwards.
		SpannableStringBuilder scoreStyle = setTextStyle(scoreValue, 5, 5+stringPoint.length(), Color.rgb(252, 148, 3), 1.43f);
		tvTestScore.setText(scoreStyle);
		SpannableStringBuilder style = new SpannableStringBuilder(timeValue);
		style.setSpan(new ForegroundColorSpan(Color.rgb(252, 148, 3)), 5, stringTimeMin.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.rgb(252, 148, 3)), stringTimeMin.length()+6, timeValue.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new RelativeSizeSpan(1.43f), 5, stringTimeMin.length()+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new RelativeSizeSpan(1.43f), stringTimeMin.length()+6, timeValue.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvAnswerTime.setText(style);
		SpannableStringBuilder speedStyle = setTextStyle(speedValue, 5, 5+stringSpeed.length(), Color.rgb(252, 148, 3), 1.43f);
		tvAverageSpeed.setText(speedStyle);
		tvTitleTotal.setText(totalValue);
		tvRightTotal.setText(rightValue);
		tvErrorTotal.setText(errorValue);
		tvUndoneTotal.setText(undoneValue);
		// Builds the share text with the percentage answered right, using integer division: 7 of 9
		// gives 77. Sources 6 and 7 use fixed wording. Any other source names the subject, the
		// chapter name cut after its first "章", and the section name cut after its first "节" if it
		// has one. When sectionInfo is null, nothing is shared.
		ivShare.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				if(whereFrom == 6){
					Util.ShareWuYou(ChapterScoreActivity.this, "我刚刚用示例题库初级会计职称客户端，免费测试了我的错题的知识点掌握情况，答对"+(right*100/total)+"%哦！你也来试试吧！http://download.example/cjdown.htm");
				}else if(whereFrom == 7){
					Util.ShareWuYou(ChapterScoreActivity.this, "我刚刚用示例题库初级会计职称客户端，免费测试了我的收藏的知识点掌握情况，答对"+(right*100/total)+"%哦！你也来试试吧！http://download.example/cjdown.htm");
				}else {
					if (sectionInfo != null && sectionInfo.getSectionName().indexOf("节") != -1) {
						// If the parent name has no "章", indexOf returns -1 and the chapter part
						// becomes an empty string.
						Util.ShareWuYou(ChapterScoreActivity.this,"我刚刚用示例题库初级会计职称客户端，免费测试了"+subjectString+" "+sectionInfo.getSectionParentName().substring(0, sectionInfo.getSectionParentName().indexOf("章")+1)+" "+sectionInfo.getSectionName().substring(0, sectionInfo.getSectionName().indexOf("节")+1)+"的知识点掌握情况，答对"+(right*100/total)+"%哦！你也来试试吧！http://download.example/cjdown.htm");
					}else if (sectionInfo != null && sectionInfo.getSectionName().indexOf("节") == -1) {
						Util.ShareWuYou(ChapterScoreActivity.this,"我刚刚用示例题库初级会计职称客户端，免费测试了"+subjectString+" "+sectionInfo.getSectionParentName().substring(0, sectionInfo.getSectionParentName().indexOf("章")+1)+" "+sectionInfo.getSectionName()+"的知识点掌握情况，答对"+(right*100/total)+"%哦！你也来试试吧！http://download.example/cjdown.htm");
					}
				}
				
			}
		});
		// The dialog stays up until handler receives the query result and calls dismissProgress.
		showProgress(getString(R.string.is_loading_list),nightModel);
		new Thread(knowledgeRaise).start();
	}
	/**
	 * 初始化rightList、knowledgeList、typeList
	 */
	public void initList(){
		// Builds the per-knowledge and per-type rows in one pass over allSubjects and binds the
		// three lists on the summary page.
		knowledgeList = new ArrayList<ExameSummary>();
		typeList = new ArrayList<ExameSummary>();
		
		rightNumMap = new HashMap<String, Integer>();
		doneTotalMap = new HashMap<String, Integer>();
		totalNumMap = new HashMap<String, Integer>();
		knowledgeTimeMap = new HashMap<String, Integer>();
		typeTimeMap = new HashMap<String, Integer>();
		doneSubjectTypeMap =  new HashMap<String, Integer>();
		subjectTypeMap = new HashMap<String, Integer>();
		// A subject counts as right when isRight() is 0. Counts and times are keyed by getKenname,
		// so two knowledge points that share a name are merged into one row.
		for (Subject subject : allSubjects) {
			if (totalNumMap.containsKey(subject.getKenname())) {
				int sum = totalNumMap.get(subject.getKenname())+1;
				totalNumMap.put(subject.getKenname(), sum);				
			}else {
				totalNumMap.put(subject.getKenname(), 1);
			}
			//计算正确的题目
			if (rightNumMap.containsKey(subject.getKenname()) && subject.isRight()==0) {
				int num = rightNumMap.get(subject.getKenname())+1;
				rightNumMap.put(subject.getKenname(), num);
			}else if (!rightNumMap.containsKey(subject.getKenname()) && subject.isRight()==0) {
				rightNumMap.put(subject.getKenname(), 1);
			}
			//计算一个知识点章节的上的做题数量和总时间
			if (doneTotalMap.containsKey(subject.getKenname()) && subject.isFinish()) {
				int sec = knowledgeTimeMap.get(subject.getKenname())+subject.getAnswerTime();
				knowledgeTimeMap.put(subject.getKenname(), sec);
				int doneNum = doneTotalMap.get(subject.getKenname())+1;
				doneTotalMap.put(subject.getKenname(), doneNum);
			}else if (!doneTotalMap.containsKey(subject.getKenname()) && subject.isFinish()) {
				knowledgeTimeMap.put(subject.getKenname(), subject.getAnswerTime());
				doneTotalMap.put(subject.getKenname(), 1);
			}
			//计算每种题型的总数
			if (subjectTypeMap.containsKey(subject.getSubject_type())) {
				int sum = subjectTypeMap.get(subject.getSubject_type())+1;
				subjectTypeMap.put(subject.getSubject_type(), sum);				
			}else {
				subjectTypeMap.put(subject.getSubject_type(), 1);
			}
			//计算每种题型上的总时间和总数量
			if (doneSubjectTypeMap.containsKey(subject.getSubject_type()) && subject.isFinish()) {
				int secType = typeTimeMap.get(subject.getSubject_type())+subject.getAnswerTime();
				typeTimeMap.put(subject.getSubject_type(), secType);
				int doneTypeNum = doneSubjectTypeMap.get(subject.getSubject_type())+1;
				doneSubjectTypeMap.put(subject.getSubject_type(), doneTypeNum);
			}else if (!doneSubjectTypeMap.containsKey(subject.getSubject_type()) && subject.isFinish()){
				typeTimeMap.put(subject.getSubject_type(), subject.getAnswerTime());
				doneSubjectTypeMap.put(subject.getSubject_type(), 1);
			}
		}
		// Row order follows HashMap iteration, not the order in which the questions appeared.
		Set<Map.Entry<String, Integer>> entrySet = totalNumMap.entrySet();
		Iterator<Map.Entry<String, Integer>> it = entrySet.iterator();
		while(it.hasNext()){
			ExameSummary esKnowledge = new ExameSummary();
			String key = it.next().getKey().toString();
			esKnowledge.setKnowledgeName(key);
			esKnowledge.setTotalNum(totalNumMap.get(key));
			if (rightNumMap.get(key) == null) {
				esKnowledge.setRightNum(0);
			}else {
				esKnowledge.setRightNum(rightNumMap.get(key));
			}
			// A knowledge point with nothing finished gets 0 seconds over a done count of 1, so
			// the time-per-question ratio comes out 0.
			if (knowledgeTimeMap.get(key)==null) {
				esKnowledge.setKnowledgeTotalTime(0);
				esKnowledge.setKnowledgeDoneNum(1);
			}else {
				esKnowledge.setKnowledgeTotalTime(knowledgeTimeMap.get(key));
				esKnowledge.setKnowledgeDoneNum(doneTotalMap.get(key));
			}
			knowledgeList.add(esKnowledge);
		}
		// One row per question type, with the same 0-over-1 fallback for types where nothing was
		// finished.
		Set<String> typeSet = subjectTypeMap.keySet();
		for (String key : typeSet) {
			ExameSummary esType = new ExameSummary();
			esType.setTypeName(key);
			if (typeTimeMap.get(key) == null) {
				esType.setTypeTotalTime(0);
				esType.setTypeDoneNum(1);				
			}else {
				esType.setTypeTotalTime(typeTimeMap.get(key));
				esType.setTypeDoneNum(doneSubjectTypeMap.get(key));
			}			
			typeList.add(esType);
		}
		//重刷Right中的List内容	
		kRightAdapter = new KnowledgeRightAdapter(ChapterScoreActivity.this,knowledgeList ,nightModel);
		lvRightList.addHeaderView(summaryRightView);
		lvRightList.setAdapter(kRightAdapter);
		// Returning true consumes every touch, so the embedded list ignores taps and drags. The
		// same holds for the two lists below and for the rise list in initListener.
		lvRightList.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		//刷新speed中的内容
		ksAdapter = new KnowledgeSpeedAdapter(ChapterScoreActivity.this, knowledgeList,nightModel);
		lvKnowledgeList.addHeaderView(summaryTimeView);
		lvKnowledgeList.setAdapter(ksAdapter);
		lvKnowledgeList.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		//刷新status中的内容
		tsAdapter = new TypeSpeedAdapter(ChapterScoreActivity.this,typeList,nightModel); 
		lvTypeList.addHeaderView(summaryStatusView);
		lvTypeList.setAdapter(tsAdapter);
		lvTypeList.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	/**
	 * 初始化错题数量
	 */
	private void handExamData() {
		// Collects the wrong questions and hands them to MyApplication. A question that
		// Util.isBigSubject accepts counts once if any of its children has isRight() equal to 1;
		// any other question counts if its own isRight() is 1. It is called from onCreate for a
		// finished run and from reqHandler after the reload of a stored record.
		List<Subject> wrongSubjects = new ArrayList<Subject>();
		for (Subject subject : allSubjects) {
			if(Util.isBigSubject(subject)){
				boolean wrong = false;
				// The loop does not stop at the first wrong child; one hit is enough to set the
				// flag.
				for (Subject childSubject : subject.getMaxQuelist()) {
					if (childSubject.isRight() == 1) {
						wrong = true;
					}
				}
				if (wrong) {
					wrongSubjects.add(subject);
				}
			}else{
				if (subject.isRight() == 1) {
					wrongSubjects.add(subject);
				}
			}
			
		}
		//保存错题数量
		MyApplication.getInstance().addDoneSubjects(wrongSubjects);
		
	}
	/**
	 * 获取知识点列表
	 * @return 知识点列表
	 */
	private List<KnowledgeObject> getKnowLedgeId(){
		// Keeps the first subject seen for each I_kenId, in first-seen order, together with that
		// subject's name. Ids 4, 7, 4 give two objects, 4 and then 7. The id list exists only for
		// the duplicate check.
		List<Integer> listI_kenid = new ArrayList<Integer>();
		List<KnowledgeObject> listObj = new ArrayList<KnowledgeObject>();
		for (Subject subject : allSubjects) {
			if (!listI_kenid.contains(subject.getI_kenId())) {
				listI_kenid.add(subject.getI_kenId());
				KnowledgeObject knowledgeObject = new KnowledgeObject();
				knowledgeObject.setKenID(subject.getI_kenId());
				knowledgeObject.setKenName(subject.getKenname());
				listObj.add(knowledgeObject);				
			}
		}
		listI_kenid.clear();
		return listObj;
	}
	/**
	 * 查询知识点提升情况
	 */
	Runnable knowledgeRaise = new Runnable() {
		
		@Override
		public void run() {
			// Runs on the thread started at the end of initData. The result is kept in
			// knowledgePromoteInfos for handler, and message 0 fills the rise list while message 2
			// shows a local-error toast when the list is empty.
			List<KnowledgeObject> list_obj = getKnowLedgeId();
			knowledgePromoteInfos = DBManager.getInstance(ChapterScoreActivity.this).queryKnowledgeRiseOrReduce(list_obj, UserId, subjectId);
			if (knowledgePromoteInfos.size()>0) {
				handler.sendEmptyMessage(0);
			}else {
				handler.sendEmptyMessage(2);
			}
		}
	};
	/**
	 * 知识点提升的handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			dismissProgress();
			switch (msg.what) {
			case 0:
				// The header is added before the adapter; each query posts this case at most once.
				knowledgeRaiseAdapter = new KnowledgeRaiseAdapter(ChapterScoreActivity.this,knowledgePromoteInfos,nightModel);
				lvRaiseList.addHeaderView(examPromotionView);
				lvRaiseList.setAdapter(knowledgeRaiseAdapter);
				break;
			case 1:
				// Retry opens ExamActivity and closes this screen. Daily training passes a new
				// SectionInfo that holds only the ChapterId fetched by the click thread.
				Intent intent = new Intent(ChapterScoreActivity.this, ExamActivity.class);
				if (whereFrom == 3) {
					SectionInfo sectionInfo = new SectionInfo();
					sectionInfo.setSectionId(String.valueOf(ChapterId));
					intent.putExtra("currentSection", sectionInfo);
				}else {
					intent.putExtra("currentSection", sectionInfo);
				}
				
				// A stored record is retried as a source 1 run with only the section. Other
				// sources also forward examType, the chapter and subTotal, which keep their
				// defaults when the Intent did not carry them.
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
			case 5:
				
				// Review opens ExamActivity as source 5, with a summary type matching where this
				// screen came from; source 2 sends no summary type. The result comes back to
				// onActivityResult under request code 0.
				Intent intentToReview = new Intent(ChapterScoreActivity.this, ExamActivity.class);
				intentToReview.putExtra("whereFrom", 5);
				if (whereFrom == 1) {
					intentToReview.putExtra("summaryType", CommonAPinterface.SUMMARY_TYPE_CHAPTER);
					intentToReview.putExtra("currentSection", sectionInfo);
				}else if (whereFrom == 6) {
					intentToReview.putExtra("summaryType", CommonAPinterface.SUMMARY_TYPE_MYERROR);
				}else if (whereFrom == 7) {
					intentToReview.putExtra("summaryType", CommonAPinterface.SUMMARY_TYPE_MYHARD);
				}else if (whereFrom == 3) {
					intentToReview.putExtra("summaryType", CommonAPinterface.SUMMARY_TYPE_DAY_TRAIN);
					intentToReview.putExtra("currentSection", sectionInfo);
				}
				intentToReview.putExtra("whereType", 2);
				startActivityForResult(intentToReview, 0);
				
				break;
			case 6:
				// Reached when getUserTrainStatus returned 0. The one-button dialog only dismisses
				// itself and changes nothing else.
				dialogHelper = new DialogHelper(ChapterScoreActivity.this);
				dialogHelper.showDialogWith1Button("你当天的特训任务已完成!", "好的，我知道了", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialogHelper.dismissDialog();
					}
				}, null, nightModel);
				break;
			case 2:
				// Shown when the knowledge-rise query returned an empty list; the rise page then
				// keeps no adapter.
				ToastHelper.showTost(ChapterScoreActivity.this, getString(R.string.local_error), Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the review screen returns RESULT_DO_EXAM, the retry button is clicked
		// programmatically, so it goes through the same routing as a user tap. A stored record
		// also marks MyExerciseActivity as having new data.
		if (resultCode == CommonAPinterface.RESULT_DO_EXAM) {
			if (whereFrom == 2) {
				MyExerciseActivity.hasNewData = true;
			}			
			tvGoneExam.performClick();
		}
	}
	/**
	 * 修改文字样式
	 * @param content：原文字
	 * @param start:开始下标
	 * @param end：结束下标
	 * @param color：颜色
	 * @param size： 字体放大系数
	 * @return SpannableStringBuilder
	 */
	public SpannableStringBuilder setTextStyle(String content,int start,int end,int color,float size){
		// Colors and enlarges content over [start, end), with end exclusive. For "平均速度\n25秒/题"
		// with start 5 and end 7, only "25" is styled.
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		style.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new RelativeSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}
	/**
	 * 再来一次和查看试题
	 */
	private void initViewPagerListener() {
		//再来一次
		tvGoneExam.setOnClickListener(new View.OnClickListener() {
			// Retry: a stored record marks MyExerciseActivity as having new data. Daily training
			// asks the database off the main thread for the next chapter and routes to message 6
			// when it gets 0, otherwise to 1. Every other source goes straight to handler case 1.
			@Override
			public void onClick(View v) {
				if(  whereFrom == 2){
					MyExerciseActivity.hasNewData  = true;
				}
				if(whereFrom == 3){
					new Thread(new Runnable() {
						@Override
						public void run() {
							ChapterId = DBManager.getInstance(ChapterScoreActivity.this).getUserTrainStatus(UserId, subjectId);
							if (ChapterId == 0) {
								handler.sendEmptyMessage(6);
							}else {
								handler.sendEmptyMessage(1);
							}
						}
					}).start();
				}else {
					handler.sendEmptyMessage(1);
				}
			}
		});
		//查看试题
		tvLook.setOnClickListener(new View.OnClickListener() {							
			// Review of a stored record must wait for the background reload. While hasDownSubjects
			// is false, a thread polls it every 200 ms under a progress dialog and gives up
			// silently once the activity is finishing, as it is after reqHandler handles FAIL.
			@Override
			public void onClick(View v) {
				if( whereFrom == 2){
					if(hasDownSubjects){
						handler.sendEmptyMessage(5);
					}else{
						showProgress("正在加载试题......", nightModel);
						new Thread(new Runnable() {					
							@Override
							public void run() {
								// hasDownSubjects is volatile, so the write made on the main
								// thread by reqHandler becomes visible to this loop.
								while(!hasDownSubjects){
									if(isFinishing()){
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
	protected void onDestroy() {
		// Clears the shared subject list in MyApplication. It also unregisters the receiver added
		// by registBroad, which onCreate always calls.
		MyApplication.getInstance().clearSubject();
		unregisterReceiver(mbBroadcastReceiver);
		super.onDestroy();
	}
	/**
	 * Any "gotoExam" broadcast acts like a tap on the retry button, with the same routing by
	 * whereFrom.
	 */
	private BroadcastReceiver mbBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			tvGoneExam.performClick();
		}
	};
	/**
	 * Set on the main thread once the record's subjects are loaded and recounted; read by the
	 * polling thread in the look listener.
	 */
	private volatile boolean hasDownSubjects = false;
	/**
	 * The examType extra for sources 6 and 7, defaulting to 2. It stays 0 for other sources but is
	 * still forwarded on a retry from them.
	 */
	private int whereFromType;
	
	/**
	 * Maps the three tab titles to pages 0, 1 and 2, and makes the rise list consume touches like
	 * the other lists.
	 */
	private void initListener(){
		tvTrainSummary.setOnClickListener(new MyOnClickListener(0));
		tvExamePromotion.setOnClickListener(new MyOnClickListener(1));
		tvExameSummary.setOnClickListener(new MyOnClickListener(2));
		lvRaiseList.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	/**
	 * Each instance carries its page index. Any of the three tab ids moves the pager to that
	 * index, and any other id does nothing.
	 */
	public class MyOnClickListener implements View.OnClickListener{
		public int index = 0;
		public MyOnClickListener(int index){
			this.index = index;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_train_summary:
				viewPager.setCurrentItem(index);
				break;
			case R.id.tv_exame_promotion:
				viewPager.setCurrentItem(index);
				break;
			case R.id.tv_exame_summary:
				viewPager.setCurrentItem(index);
				break;

			default:
				break;
			}
			
		}
		
	}
	/**
	 * 注册BroadCaste
	 */
	private void registBroad() {
		// Registered in onCreate and paired with unregisterReceiver in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("gotoExam");
		registerReceiver(mbBroadcastReceiver, intentFilter);
	}
	@Override
	protected void onResume() {
		// Rereads the mode so a change made on another screen applies on return, restyles every
		// view, then pushes the mode into each adapter that exists. knowledgeRaiseAdapter can
		// still be null here if the query has not finished, so it is checked like the others.
		super.onResume();
		nightModel=SystemParameter.getInstance(ChapterScoreActivity.this).getInt("setMode", 1);
		getNightModel();
		if (knowledgeRaiseAdapter != null) {
			knowledgeRaiseAdapter.setMode(nightModel);
			knowledgeRaiseAdapter.notifyDataSetChanged();
		}
		if (kRightAdapter != null) {
			kRightAdapter.setRightModel(nightModel);
			kRightAdapter.notifyDataSetChanged();
		}
		if (ksAdapter != null) {
			ksAdapter.setTimeModel(nightModel);
			ksAdapter.notifyDataSetChanged();
		}
		if (tsAdapter != null) {
			tsAdapter.setStatusModel(nightModel);
			tsAdapter.notifyDataSetChanged();
		}
	}
	
}
