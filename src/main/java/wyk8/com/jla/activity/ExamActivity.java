/*
 * Runs one question session: a ViewFlipper holds one SubjectsView per question, and the whereFrom
 * and whereFromType extras decide whether questions are answered against a clock or only browsed.
 * Questions come either from a saved attempt or report list, built in one pass, or from a worker
 * thread that reads them from DBManager one at a time and posts each to newDataHandler; the first
 * is also posted to dataHandler so setDataToView can enable the screen early. Answers return from
 * each SubjectsView through answerHandler, which stores them, moves the right, wrong and
 * pointCount tallies and calls showNext. A java.util.Timer runs ExamTimer every second, and the
 * shared isStartTime flag decides whether a tick counts. Finishing builds a ResultDto in
 * timeOverToSummary and opens a score screen.
 */
package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import wyk8.com.jla.adapter.SubjectIndexAdapter;
import wyk8.com.jla.config.CommonAPinterface;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.ChapterQueInfoDto;
import wyk8.com.jla.entity.MyUseInfoDto;
import wyk8.com.jla.entity.QueInfoDto;
import wyk8.com.jla.entity.ResultDto;
import wyk8.com.jla.entity.SectionInfo;
import wyk8.com.jla.entity.Subject;
import wyk8.com.jla.entity.SubjectChapter;
import wyk8.com.jla.util.DialogHelper;
import wyk8.com.jla.util.Logger;
import wyk8.com.jla.util.MyApplication;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.util.VailableHelper;
import wyk8.com.jla.view.SubjectsView;

/**
 * 试题界面
 *
 */
@SuppressLint({"HandlerLeak", "CommitPrefEdits", "UseSparseArrays"})
public class ExamActivity extends BaseActivity implements OnGestureListener {

    /**
     * 当前题号按钮，点击显示题目索引
     */
    private TextView btnCurrent;
    /**
     * 设置按钮
     */
    private ImageView ibSetting;
    /**
     * 布局管理器
     */
    private ViewFlipper viewFlipper;
    /**
     * 显示试题编号的gridview
     */
    private GridView gvIndex;
    /**
     * 编号的数量
     */
    private int total;
    /**
     * 错误的数量
     */
    private int wrong = 0;
    /**
     * 正确的数量
     */
    private int right;
    /**
     * 得分
     */
    private float pointCount = 0;
    /**
     * 手势识别
     */
    private GestureDetector gestureDetector = null;
    /**判断试题数据是否加载完成*/
    private volatile boolean isConCommit = false;
    /**标记此Activity是否显示*/
    private boolean isAlive = true;
    /**
     * 试题来源
     */
    private int whereFrom;
    /**
     * 章节信息
     */
    private SectionInfo sectionInfo;
    /**
     * 章节Id
     */
    private String quarterId;
    /**
     * 学生Id
     */
    private String UserID;
    /**
     * 此次考试的信息
     */
    private ChapterQueInfoDto chapterQueInfo;
    // Question records for a new attempt, one per question. Its size is the final question count,
    // so comparing it with subjectList.size() tells whether questions are still loading. It stays
    // null for a restored attempt or a report list.
    private List<QueInfoDto> infoDtos;
    /**
     * 总分
     */
    private float totalScore = 0;
    /**当前试题的编号id*/
    private int currentId = 1;
    /**
     * 提交按钮
     */
    private TextView btnSubmit;
    /**
     * 是否为考试报告
     */
    private boolean isSummaryReport = false;
    /**
     * 是否来自考试返回
     */
    private boolean isReturnExam = false;
    /**
     * 退出操作对话框
     */
    private DialogHelper isLogoutDialog;
    /**
     * 是否来自我的错难题
     */
    private int whereFromType = 0;
    /**
     * 章节选做错难题的提交对话框
     */
    private DialogHelper isSubmitDialog;
    /**
     * 维护试题
     */
    private List<Subject> subjectList;
    /**
     * 错难题的总数量
     */
    private int myErrDiffTotal = 0;
    /**
     * 试题索引适配器
     */
    private SubjectIndexAdapter subjectIndexAdapter;
    /**判断是否可以进行难题标记的标识符*/
    private boolean isSignable = true;
    /**考试模式标识符*/
    private int examCurMode = -1;
    /**
     * 时间对话框
     */
    private DialogHelper limitTimeDialog;
    /**
     * 总计考试时间
     */
    private int totalTime = 0;
    /**
     * 考试总时限
     */
    private int ExamTotalTime = 0;
    /**开启、停止计时的标识*/
    private boolean isStartTime = true;
    /**
     * 每个试题的答题时间
     */
    private int subjectAnswerTime = 0;
    /**试题考试时间上限*/
    private int subjectMaxTime = 0;
    /**当前试题时间限制*/
    private int subjectLimitTime = 0; 
    /**保存正确错误的选择*/
	private HashMap<Integer, Integer> colliExamInfo;
	/**是否来自组卷考试*/
	private boolean isFomeColli = false;
	
    // ScrollTask moves child index 1 of this container through its left and right margins to slide
    // the right-hand panel in and out in report mode 5.
    private RelativeLayout slidingLayout2Exam;//包裹着LeftLayout和RightLayout的一个滑动容器
    private TextView tvBright;    
    private TextView tvScreen;
    // Whenever navigation or submitting finds this banner visible, it is hidden and exmaHardSigned
    // is stored as true; its own underlined link stores false instead.
    private LinearLayout llCancleDiff;//取消难题提示
    private TextView tvCancleDiff;
    private TextView tvCancleTitle;
    // Tag 1 means the current question is marked hard, so a tap unmarks it; tag 0 or no tag means
    // a tap marks it. setHardEnable, setHardAble and hardHandler always set tag and selected state
    // together.
    private ImageView ivSign;//难题标识按钮
    private TextView tvPause;//暂停按钮
    // Shown only in report mode, where it reopens this screen with the other whereType list.
    private Button btnDoExam;//再次做题
    // Made visible in onCreate only for the timed modes, the same set that starts ExamTimer.
    private LinearLayout llPauseSubmit;//暂停和提交按钮布局
    // Right-hand panel used in report mode: initData sets its title from summaryType, and its
    // button broadcasts gotoExam and closes the screen.
    private LinearLayout llRightLayout;
    private TextView tvRightTitle;
    private TextView tvRightDoExam;
    // Its background colour is switched by the day/night toggle.
    private FrameLayout flSubjectContent;//显示题目的FrameLayout
    private ImageView ivActionTop;
    // Coloured by the day/night toggle together with the first, last, hard and settings icons it
    // holds.
    private LinearLayout llExamAction;//考试操作区域，即上一道、模式设置、下一道、难题标记部分
    private LinearLayout llexamActionExtra;
    
    //以下是设置部分的控件
    private LinearLayout llSetting;//设置布局
    private TextView tvSettingNormal;
    private TextView tvSettingLarge;
    // Day/night toggle. onCreate clicks it programmatically so the stored theme is painted onto
    // every themed view.
    private TextView llSettingMode;
    private ImageView ivSettingFull;
    // Both bars hold one shared brightness value: brightSeekBar shows in the day theme and
    // nightSeekBar in the night theme. Each mirrors the other's progress, and progress p sets
    // window brightness (p + 30) / 255.
    private SeekBar brightSeekBar, nightSeekBar;//亮度条
    private ImageView ivSettingLine1, ivSettingLine2, ivSettingLine3;
    
    
    // Disabled while the first question is shown and until setDataToView has run.
    private ImageView ibFirst;//第一道
    private TextView tvSize;
    private TextView tvMode;
    
    private TextView tvSettingSmall;//小号字体
    // Disabled when the last loaded question is shown.
    private ImageView ibLast;//最后一道

    //一下是处理所用的操作
    //失败
    public final int FAIL = 0;
    //成功
    public final int SUCCEED = 1;
    //该考试没有试题
    public final int NOSUBJECT = 2;
    // Sent to dataHandler by setDataToView after a saved attempt is restored, to show the
    // keep-going prompt.
    public final int NOFINISH = 3;
    // ANIM_DOWN and ANIM_UP are posted by timer tasks 400 ms after the index grid starts its 500
    // ms slide, to swap the arrow icon.
    public final int ANIM_DOWN = 0;//动画下来，显示题目索引箭头向下
    public final int ANIM_UP = 1;//动画上去，显示题目索引箭头向上
    // The DATA_HAND_* codes reuse the values of SUCCEED, NOSUBJECT and NOFINISH, and ANIM_DOWN
    // equals FAIL, so each code has a meaning only for the handler it is sent to.
    public final int DATA_HAND_GET_SUB = 1;//获取试题数据所有数据
    public final int DATA_HAND_SUBMIT = 2;//提交数据
    public final int DATA_HAND_LAST_SUB = 3;//最后一道题目的标识，即显示游览试卷布局
    // With this code, msg.obj carries the 1-based number of the tapped index button.
    public final int DATA_HAND_INDEX_BTN = 4;//游览试卷中点击任一题目时，设置当前题目显示的题目
    //同步锁
    private static String LOCK = "LOCK";
    //单道题答案的处理
    private Handler answerHandler = new Handler() {

        // Receives each answer from a SubjectsView: msg.obj is the answer text passed to
        // DBManager, and msg.what is SUCCEED or FAIL. Before scoring it always stores the answer,
        // stops the clock, records the answer time the first time a question is finished, and
        // closes an open time-limit dialog.
        @Override
        public void handleMessage(Message msg) {
            // wrongDTimes is read once in initData with getUserWrongNum and is passed unchanged
            // with every answer.
            DBManager.getInstance(ExamActivity.this).updateStudentExamInfo((String) msg.obj, UserID, chapterQueInfo.getBatchNo(), subjectAnswerTime, wrongDTimes);
            // Mode 4 skips the per-chapter and per-question writes here; timeOverToSummary writes
            // its per-question results in one pass at the end.
            if (whereFrom != 4) {
                DBManager.getInstance(ExamActivity.this).updateChapterExamInfo((String) msg.obj, UserID, subjectId, subjectList.get(currentId - 1).getSubject_type(), subjectAnswerTime);
                // The answer text is split on colons. The first part and the second part, parsed
                // as an int, go to updateOrInsertExamQuesInfo in the same order in which
                // timeOverToSummary passes a subject id and its isRight value.
                String[] anwerInfo = ((String) msg.obj).split(":");
                DBManager.getInstance(ExamActivity.this).updateOrInsertExamQuesInfo(anwerInfo[0], Integer.parseInt(anwerInfo[1]),UserID, subjectId, subjectAnswerTime);
            }
            // Answering pauses the clock. showNext and showUp restart it only when the question
            // moved to is still unfinished, except in mode 4.
            isStartTime = false;
            // Only the first answer fixes a question's answer time, so re-answering a revisited
            // question keeps the original value.
            if (subjectList.get(currentId - 1).isFinish() == false) {
                subjectList.get(currentId - 1).setAnswerTime(subjectAnswerTime);
                subjectList.get(currentId - 1).setFinish(true);
            }
            if (limitTimeDialog != null && limitTimeDialog.isShow()) {
                limitTimeDialog.dismissDialog();
            }
            Logger.e("ExamLog", currentId+" : "+subjectAnswerTime);
            switch (msg.what) {
                case SUCCEED:
                    // LOCK is a static field, so this block excludes every other block
                    // synchronized on the same string, across all instances of the activity.
                    synchronized (LOCK) {
                    	// In mode 4 answers can be changed, so colliExamInfo keeps each question's
                    	// last verdict (1 right, 0 wrong) and the tallies are moved instead of
                    	// added. For example, question 3 first answered wrong gives wrong 1;
                    	// answering it right later gives right 1, wrong 0, and adds its
                    	// getQuestionScore to pointCount.
                    	if (whereFrom == 4) {
                    		 if(colliExamInfo.containsKey(currentId)) {
                    			 int rightornot = colliExamInfo.get(currentId);
                    			 if (rightornot == 0) {
                    				 right++;
                                	 pointCount += subjectList.get(currentId - 1).getQuestionScore();
                                	 wrong--;
                    			 }
                    		 } else {
                    			 // A first answer to the question: the score added comes from the
                    			 // message's subjectScore float, not from the subject.
                    			 right++;
                    			 pointCount += msg.getData().getFloat("subjectScore");
                    		 }
                    		 colliExamInfo.put(currentId, 1);// 1 表示 正确
						} else {
							// Outside mode 4 the tallies only grow, and the index grid cell for
							// currentId is coloured as right.
							right++;
	                        pointCount += msg.getData().getFloat("subjectScore");
	                        subjectIndexAdapter.showRightID(currentId);
						}
                    }
                    // Both right-answer paths advance. At the last question showNext opens the
                    // submit dialog instead of moving.
                    showNext();
                    break;
                case FAIL:
                    synchronized (LOCK) {
                    	// In mode 4 a wrong answer reverses a previous right one: right drops,
                    	// pointCount loses the question's score and wrong grows. A question
                    	// already recorded as wrong changes nothing.
                    	if (whereFrom == 4) {
                    		if(colliExamInfo.containsKey(currentId)) {
                    			int rightornot = colliExamInfo.get(currentId);
                   			 	if (rightornot == 1) {
                   			 		right--;
	                               	pointCount -= subjectList.get(currentId - 1).getQuestionScore();
	                               	wrong++;
                   			 	}
                   		 	} else {
                   		 		wrong++;
                   		 	}
                    		colliExamInfo.put(currentId, 0);// 0 表示 错误
                    		// Only mode 4 advances after a wrong answer; other modes stay on the
                    		// current question.
                    		showNext();
						} else {
							// Outside mode 4 each wrong answer adds one to wrong and colours the
							// index cell.
							wrong++;
	                        subjectIndexAdapter.showWrongID(currentId);
						}
                    }
                    break;
            }
        }
    };
    //动画结束后题目索引上下箭头的处理
    private Handler animhanler = new Handler() {
        // Runs on the main thread for the timer tasks: swaps btnCurrent's arrow to the down or up
        // icon, using the night variant unless examCurMode equals MODE_DAY.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ANIM_DOWN:
                    if (examCurMode==SysPmtPinterface.MODE_DAY) {
                        btnCurrent.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.ic_current_down, 0, 0);
                    }else{
                        btnCurrent.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.ic_current_down_night, 0, 0);
                    }
                    break;
                case ANIM_UP:
                    if (examCurMode==SysPmtPinterface.MODE_DAY) {
                        btnCurrent.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.ic_current_up, 0, 0);
                    }else{
                        btnCurrent.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.ic_current_up_night, 0, 0);
                    }
                    break;
            }
        }
    };
    private Handler dataHandler = new Handler() {
        // Main-thread end of loading. Every message first dismisses the progress dialog. FAIL and
        // NOSUBJECT show a toast and close the screen, DATA_HAND_GET_SUB builds the screen, and
        // NOFINISH prompts before a resumed attempt continues.
        public void handleMessage(Message msg) {
            dismissProgress();
            switch (msg.what) {
                case FAIL:
                    ToastHelper.showTost(ExamActivity.this,
                            getString(R.string.login_failed),
                            Toast.LENGTH_LONG);
                    finish();
                    break;
                case DATA_HAND_GET_SUB:
                    setDataToView();
                    // The per-second clock starts only in the timed modes: 1, 3, 4, and 6 or 7
                    // with whereFromType 1. It first fires after one second and then every second.
                    if (whereFrom == 1
                            || whereFrom == 4
                            || whereFrom == 3
                            ||(whereFrom==6&&whereFromType==1)
                            ||(whereFrom==7&&whereFromType==1)) {
                        timer.schedule(new ExamTimer(), 1000, 1000);
                    }
                    break;
                case NOSUBJECT:
                    ToastHelper.showTost(ExamActivity.this, getString(R.string.exam_no_subject), Toast.LENGTH_LONG);
                    finish();
                    break;
                case NOFINISH:
                    // The prompt is skipped while another of the three dialogs is open, so it does
                    // not stack on top of one.
                    if (!limitTimeDialog.isShow()
                            && !isLogoutDialog.isShow()
                            && !isSubmitDialog.isShow()) {
                        limitTimeDialog.showDialogWith1Button(getString(R.string.exam_dialog_hasunfinish),
                                getString(R.string.exam_dialog_keep_doexe),
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The clock resumes only if the current question has no
                                        // stored user answer yet.
                                        if (subjectList != null
                                                && subjectList.get(currentId - 1) != null
                                                && VailableHelper.isEmptyString(subjectList.get(currentId - 1).getUserAnswer())) {
                                            isStartTime = true;
                                        }
                                        limitTimeDialog.dismissDialog();
                                    }
                                }, null, examCurMode);
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };
    //标识右侧布局是否显示
    private boolean isRightVisible = false;
    //难题操作 isHard标注是否需要标记还是取消标记，即是否是难题
    private Handler hardHandler = new Handler() {//处理难题标记的函数。标记成功或者不成功后的界面数据处理
        // Applies SignHardThread's result on the main thread. arg1 is the 0-based index the thread
        // worked on and obj the new hard flag. isSignable is set back to true on success and on
        // failure, so the hard button accepts taps again.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL:
                    ToastHelper.showTost(ExamActivity.this, getString(R.string.exam_hard_error), Toast.LENGTH_LONG);
                    break;
                case SUCCEED:
                    int position = msg.arg1;
                    // The button is updated only if the user is still on that question; they may
                    // have moved during the thread's 300 ms wait.
                    if (currentId == position + 1) {
                        if ((Boolean) msg.obj) {
                            ivSign.setTag(1);
                            ivSign.setSelected(true);
                        } else {
                            ivSign.setTag(0);
                            ivSign.setSelected(false);
                        }
                    }
                    // A getMaxQue_ID of "0" marks a single question, which holds the flag itself;
                    // any other value keeps it on the first child in getMaxQuelist, which is also
                    // where setHardButton reads it.
                    if (subjectList.get(position).getMaxQue_ID().equals("0")) {
                        if ((Boolean) msg.obj) {
                            subjectList.get(position).setHard(true);
                        } else {
                            subjectList.get(position).setHard(false);
                        }
                    } else {
                        if ((Boolean) msg.obj) {
                            subjectList.get(position).getMaxQuelist().get(0).setHard(true);
                        } else {
                            subjectList.get(position).getMaxQuelist().get(0).setHard(false);
                        }
                    }

                    // When isOutNext is set, the move to the next question happens only after the
                    // mark has been stored, and the flag is cleared first.
                    if (isOutNext) {
                        isOutNext = false;
                        showNext();
                    }
                    break;

                default:
                    break;
            }
            isSignable = true;
        }
    };
    //动画效果，显示题目所上面的上下箭头
    private AnimationSet upToDownSet;
    // downToUpSet moves a view from its place to 1.5 times its own height lower over 500 ms and is
    // used while hiding; upToDownSet does the reverse while showing.
    private AnimationSet downToUpSet;
    // rInAnim and rOutAnim are used by showUp; lInAnim and lOutAnim are used by showNext.
    private Animation rInAnim, rOutAnim;
    private Animation lInAnim, lOutAnim;
    // Full-screen preference read once in onCreate (1 means full screen). setDataToView uses it to
    // preselect the full-screen button.
    private int fullOrNot;
    private Handler newDataHandler = new Handler() {//更新布局的handler
        // Main-thread side of the loader and the jump buttons. It adds one question view per
        // DATA_HAND_GET_SUB, submits on DATA_HAND_SUBMIT, and carries out jumps to the last
        // question or to an index button once the needed questions exist.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_HAND_GET_SUB:
                    // Messages arriving after isAlive turns false (exit, submit or destroy) are
                    // dropped, so no views are added to a closing screen.
                    if (isAlive) {
                        Subject subject = subjectList
                                .get((Integer) msg.obj);
                        SubjectsView subjectView = new SubjectsView(ExamActivity.this);
                        // Report mode 5, the browse variants of 6 and 7 (whereFromType 2), and
                        // mode 8 use the seven-argument setSubject with true and isReturnExam, the
                        // same variant setDataToView uses for restored lists.
                        if (whereFrom == 5
                                || (whereFrom == 6 && whereFromType == 2)
                                || (whereFrom == 7 && whereFromType == 2) 
                                || whereFrom == 8) {//加载答案
                            subjectView.setSubject(subject, answerHandler, gestureDetector, null, true, isReturnExam, isFomeColli);
                        } else {
                            subjectView.setSubject(subject, answerHandler, gestureDetector, null, isFomeColli);
                        }
                        // Inserting at index obj keeps the flipper order equal to question order;
                        // the loader posts indices in ascending order.
                        viewFlipper.addView(subjectView, (Integer) msg.obj,
                                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        // A question that already carries a stored user answer is coloured in the
                        // index grid by comparing it with getSubject_answer. Grid positions are
                        // 1-based, hence obj + 1.
                        if (VailableHelper.isNotEmptyString(subject.getUserAnswer())) {
                            if (subject.getUserAnswer().equals(subject.getSubject_answer())) {
                                subjectIndexAdapter.showRightID(((Integer) msg.obj) + 1);
                            } else {
                                subjectIndexAdapter.showWrongID(((Integer) msg.obj) + 1);
                            }
                        }
                    }
                    break;

                case DATA_HAND_SUBMIT:
                    if (isAlive) {
                        dismissProgress();
                        // Submitting hides the undo-hard banner and stores exmaHardSigned as true,
                        // as every other way of leaving a question does.
                        if (llCancleDiff.getVisibility() == View.VISIBLE) {
                            llCancleDiff.setVisibility(View.GONE);
                            SharedPreferences.Editor saveEditor = SystemParameter.getInstance(ExamActivity.this).edit();
                            saveEditor.putBoolean("exmaHardSigned", true);
                            saveEditor.commit();
                        }
                        timeOverToSummary();
                    }
                    break;
                case DATA_HAND_LAST_SUB:
                    if (isAlive) {
                        dismissProgress();
                        hideGvIndex();
                        hideLlSetting();
                        // Steps forward once per remaining question; for example, from question 3
                        // of 10, seven showNext calls reach question 10. The loop stops at the
                        // last question, so no showNext call is made there to open the submit
                        // dialog.
                        int move = subjectList.size() - currentId;
                        for (int i = 0; i < move; i++) {
                            showNext();
                        }
                    }
                    break;
                case DATA_HAND_INDEX_BTN:
                    if (isAlive) {
                        dismissProgress();
                        // The signed distance to the tapped question sets the direction. From 7 to
                        // 3 gives -4 and four showUp calls; from 3 to 7 gives four showNext calls.
                        int relative = ((Integer) msg.obj) - currentId;
                        if (relative < 0) {
                            for (int i = 0; i < -relative; i++) {
                                showUp();
                            }
                        } else {
                            for (int i = 0; i < relative; i++) {
                                showNext();
                            }
                        }
                        hideGvIndex();
                    }
                    break;
            }
        }
    };
    //标识是否滑动到下一道题
    private boolean isOutNext = false;
    // Note query type for mode 8, read from the noteTYPE extra and passed to
    // getQueInfobyChapIDorQueid.
    private int noteType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullOrNot = SystemParameter.getInstance(this).getInt("exmaScreenFull", 0);
        if (fullOrNot == 1) {
        	setFullScreen();
        }

        // Here examCurMode holds the stored theme value, default 1.
        examCurMode = SystemParameter.getInstance(this).getInt("setMode", 1);
        setContent2BaseView(R.layout.activity_exam);
        initView();
        initListener();
        initData();
        //初始化模式
        if (examCurMode==SysPmtPinterface.MODE_DAY) {
            examCurMode = 2;
        }else{
            examCurMode = 1;
        }
        // The toggle applies the day theme and stores 1 when examCurMode equals MODE_NIGHT, and
        // applies the night theme and stores 2 otherwise. The value preset just above decides
        // which theme this simulated click paints.
        llSettingMode.performClick();
        // Pause and submit controls appear only in the timed modes, the same set that starts
        // ExamTimer.
        if (whereFrom == 1
                || whereFrom == 4
                || whereFrom == 3
                || (whereFrom == 6 && whereFromType == 1)
                || (whereFrom == 7 && whereFromType == 1)) {
            llPauseSubmit.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the question views go to the same detector, so a fling anywhere changes
        // question.
        return gestureDetector.onTouchEvent(event);
    }

    // Looks up every view and prepares the brightness bars and animations. Navigation buttons
    // start disabled and are enabled by setDataToView once the first question exists.
    private void initView() {
        viewFlipper = (ViewFlipper) findViewById(R.id.vf_exam);
        ibFirst = (ImageView) findViewById(R.id.ib_first);
        ibLast = (ImageView) findViewById(R.id.ib_last);
        ibSetting = (ImageView) findViewById(R.id.ib_setting);
        btnCurrent = (TextView) findViewById(R.id.ib_current_subject);
        gvIndex = (GridView) findViewById(R.id.gv_indexs);

        // 设置部分
        llSetting = (LinearLayout) findViewById(R.id.ll_setting);
        tvSettingSmall = (TextView) findViewById(R.id.tv_size_small);
        tvSettingNormal = (TextView) findViewById(R.id.tv_size_nomal);
        tvSettingLarge = (TextView) findViewById(R.id.tv_size_large);
        ivSettingFull = (ImageView) findViewById(R.id.iv_setting_full);
        brightSeekBar = (SeekBar) findViewById(R.id.seek_bright);
        nightSeekBar = (SeekBar) findViewById(R.id.seek_bright_night);
        btnDoExam = (Button) findViewById(R.id.btn_doexam);
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        tvPause = (TextView) findViewById(R.id.btn_pause);
        llPauseSubmit = (LinearLayout) findViewById(R.id.ll_pause_submit);
        ivSign = (ImageView) findViewById(R.id.ib_hard);

        llCancleDiff = (LinearLayout) findViewById(R.id.ll_cancle_diff);
        tvCancleDiff = (TextView) findViewById(R.id.tv_cancal_diff);
        tvCancleTitle = (TextView) findViewById(R.id.tv_cancel_diff_title);
        llSettingMode = (TextView) findViewById(R.id.ll_setting_mode);
        ivActionTop = (ImageView) findViewById(R.id.iv_action_top);
        slidingLayout2Exam = (RelativeLayout) findViewById(R.id.sl_exam);
        llexamActionExtra = (LinearLayout) findViewById(R.id.ll_exma_action_extra);
        llRightLayout = (LinearLayout) findViewById(R.id.ll_exam_right);
        tvRightTitle = (TextView) findViewById(R.id.tv_exam_right_title);
        tvRightDoExam = (TextView) findViewById(R.id.tv_exam_right_do_exam);
        flSubjectContent = (FrameLayout) findViewById(R.id.fl_subject_content);
        llExamAction = (LinearLayout) findViewById(R.id.ll_exam_action);
        // 设置布局
        tvSize = (TextView) findViewById(R.id.tv_size);
        tvBright = (TextView) findViewById(R.id.tv_bright);
        tvMode = (TextView) findViewById(R.id.tv_mode);
        tvScreen = (TextView) findViewById(R.id.tv_screen);
        ivSettingLine1 = (ImageView) findViewById(R.id.iv_setting_line1);
        ivSettingLine2 = (ImageView) findViewById(R.id.iv_setting_line2);
        ivSettingLine3 = (ImageView) findViewById(R.id.iv_setting_line3);


        // The bars run from 0 to 225 and map to brightness 30 to 255 through the + 30 in their
        // listeners. Starting at system brightness minus 30, clamped at 0, lines the bar up with
        // the current value; for example, system 130 gives progress 100, which maps back to 130 /
        // 255.
        brightSeekBar.setMax(225);
        nightSeekBar.setMax(225);
        int brightLast = getScreenBrightness();
        brightSeekBar.setProgress(brightLast - 30 > 0 ? brightLast - 30 : 0);
        nightSeekBar.setProgress(brightLast - 30 > 0 ? brightLast - 30 : 0);
        // These stay disabled until setDataToView, which reads the first question.
        btnCurrent.setEnabled(false);
        ibSetting.setEnabled(false);
        ibFirst.setEnabled(false);
        ibLast.setEnabled(false);

        upToDownSet = new AnimationSet(true);
        downToUpSet = new AnimationSet(true);
        // Y runs from 1.5 times the view's own height below its place up to 0, so the view slides
        // up into place.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        upToDownSet.addAnimation(animation);
        // Reverse of the animation above: from its place down by 1.5 heights. Callers set the view
        // GONE right after starting it.
        Animation animation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.5f);
        animation2.setDuration(500);
        downToUpSet.addAnimation(animation2);
        rInAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        rOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        lInAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        lOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
    }

    // Reads the launch extras and branches. whereFrom 5 shows a report from lists already held by
    // MyApplication; every other value loads questions on a worker thread through
    // doSubjectRequest. subjectList is a synchronized list because that thread appends to it while
    // the main thread reads it.
    private void initData() {
        isLogoutDialog = new DialogHelper(this);
        isSubmitDialog = new DialogHelper(this);
        limitTimeDialog = new DialogHelper(this);
        subjectList = Collections.synchronizedList(new ArrayList<Subject>());
        colliExamInfo = new HashMap<Integer, Integer>();
        // The activity is its own gesture listener, so onFling below handles swipes passed in by
        // the question views and onTouchEvent.
        gestureDetector = new GestureDetector(this);
        timer = new Timer();
        // Two-digit formatter used by getTimeFormat and getTimeFormat2Colli; for example, 5
        // becomes "05".
        timeFormat = new DecimalFormat("00");
        subjectId = SystemParameter.getInstance(this).
                getString("currentSubjectID", "");
        UserID = SystemParameter.getStudentInfoID(this);
        wrongDTimes = DBManager.getInstance(this).getUserWrongNum(UserID);
        Intent intent = getIntent();
        // A missing extra means mode 1.
        whereFrom = intent.getIntExtra("whereFrom", 1);
        if (whereFrom == 5) {
            llRightLayout.setVisibility(View.VISIBLE);
            // Report titles depend on summaryType, which defaults to the chapter summary.
            summaryType = intent.getIntExtra("summaryType", CommonAPinterface.SUMMARY_TYPE_CHAPTER);
            switch (summaryType) {
                case CommonAPinterface.SUMMARY_TYPE_CHAPTER:
                    sectionInfo = (SectionInfo) intent.getSerializableExtra("currentSection");
                    String jieName = sectionInfo.getSectionName();
                    String zhangName = sectionInfo.getSectionParentName();
                    // Without 节 in the section name, the title is the chapter prefix (up to and
                    // including 章) and the whole section name on two lines. With 节, the part up to
                    // 节 joins the prefix and the rest goes on line two; for example, "第一章 总论" and
                    // "第二节 会计要素" give "第一章 第二节" then "会计要素".
                    if (jieName.indexOf("节") == -1) {
                        tvRightTitle.setText(zhangName.substring(0, zhangName.indexOf("章") + 1)
                                + "\n" + jieName);
                    } else {
                        tvRightTitle.setText(zhangName.substring(0, zhangName.indexOf("章") + 1)
                                + " " + jieName.substring(0, jieName.indexOf("节") + 1)
                                + "\n" + jieName.substring(jieName.indexOf("节") + 1, jieName.length()).trim());
                    }
                    break;
                case CommonAPinterface.SUMMARY_TYPE_ZONGHE:
                    tvRightTitle.setText(getString(R.string.exam_analy_right_title_simule));
                    tvRightDoExam.setText("继续测试");
                    break;
                case CommonAPinterface.SUMMARY_TYPE_MYERROR:
                    tvRightTitle.setText(getString(R.string.exam_analy_right_title_myerror));
                    break;
                case CommonAPinterface.SUMMARY_TYPE_MYHARD:
                    tvRightTitle.setText(getString(R.string.exam_analy_right_title_myhard));
                    break;

            }
            tvRightDoExam.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Broadcasts the plain action "gotoExam" for any registered receiver, then
                    // closes the report.
                    sendBroadcast(new Intent("gotoExam"));
                    finish();
                }
            });
            isSummaryReport = true;
            // whereType 1 lists getDoneSubjects and 2, the default, lists getAllSubjects. Each
            // offers a button that reopens this screen with the other value.
            int whereType = intent.getIntExtra("whereType", 2);
            handleTitle(getString(R.string.exam_report));

            switch (whereType) {
                case 1:
                    subjectList = MyApplication.getInstance().getDoneSubjects();
                    btnDoExam.setVisibility(View.VISIBLE);
                    btnDoExam.setText(getString(R.string.exam_analy_cheek_all));
                    btnDoExam.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Reopens with whereType 2 and the same summaryType. The section
                            // travels along only for chapter summaries, the one type whose title
                            // reads it.
                            Intent intent = new Intent(ExamActivity.this, ExamActivity.class);
                            intent.putExtra("whereFrom", 5);
                            intent.putExtra("whereType", 2);
                            intent.putExtra("summaryType", summaryType);
                            if (summaryType == CommonAPinterface.SUMMARY_TYPE_CHAPTER) {
                                intent.putExtra("currentSection", sectionInfo);
                            }
                            startActivity(intent);
                            finish();
                        }
                    });
                    break;

                case 2:
                    subjectList = MyApplication.getInstance().getAllSubjects();
                    List<Subject> wrongList = MyApplication.getInstance().getDoneSubjects();
                    if (VailableHelper.isNotEmptyList(wrongList)) {
                        // The switch button is offered only when the done list is non-empty and
                        // differs in size from the full list.
                        if (wrongList.size() != this.subjectList.size()) {
                            btnDoExam.setVisibility(View.VISIBLE);
                            btnDoExam.setText(getString(R.string.exam_analy_cheek_wrong));
                            btnDoExam.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ExamActivity.this, ExamActivity.class);
                                    intent.putExtra("whereFrom", 5);
                                    intent.putExtra("whereType", 1);
                                    intent.putExtra("summaryType", summaryType);
                                    if (summaryType == CommonAPinterface.SUMMARY_TYPE_CHAPTER) {
                                        intent.putExtra("currentSection", sectionInfo);
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }
                    break;
            }
            total = subjectList.size();
            // An empty list closes the screen at once.
            if (VailableHelper.isEmptyList(subjectList)) {
                finish();
            } else {
                showProgress(getString(R.string.is_loading_subjects),examCurMode);

                // Posts DATA_HAND_GET_SUB from a worker thread after 100 ms, so setDataToView runs
                // on a later main-thread turn, after the progress dialog has been requested.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        dataHandler.sendEmptyMessage(DATA_HAND_GET_SUB);
                    }
                }).start();
            }
        } else {
            // Non-report modes each set the title (a running clock, a fixed label or a countdown)
            // and the key used to query questions, then start loading.
            if (whereFrom == 1) {
                handleTitle("00:00");
                sectionInfo = (SectionInfo) intent.getSerializableExtra("currentSection");
                // A section passed without a parent id is reloaded from DBManager by its id and
                // the current subject before its id is used.
                if (VailableHelper.isEmptyString(sectionInfo.getSectionPrentId())) {
                    sectionInfo = DBManager.getInstance(this).querySectionByID(sectionInfo.getSectionId(), SystemParameter.getInstance(this).getString("currentSubjectID", ""));
                }
                quarterId = sectionInfo.getSectionId();
            } else if (whereFrom == 3) {
                handleTitle("00:00");
                sectionInfo = (SectionInfo) intent.getSerializableExtra("currentSection");
                if (VailableHelper.isEmptyString(sectionInfo.getSectionPrentId())) {
                    sectionInfo = DBManager.getInstance(this).querySectionByID(sectionInfo.getSectionId(), SystemParameter.getInstance(this).getString("currentSubjectID", ""));
                }
                quarterId = sectionInfo.getSectionId();
            } else if (whereFrom == 8) {
                handleTitle(getString(R.string.my_note_title));
                noteType = intent.getIntExtra("noteTYPE", CommonAPinterface.NOTE_TYPE_CHAPTER);
                quarterId = intent.getStringExtra("noteQueryID");
            } else if (whereFrom == 4) {
                // Mode 4 counts down: totalTime starts at the full limit, ExamTimer decrements it,
                // and the elapsed time is ExamTotalTime minus totalTime.
                isFomeColli = true;
                // Subjects whose name starts with 初级 get CommonAPinterface.EXAM_TIME seconds with
                // a 02:00:00 title. All others get 5400 seconds, which getTimeFormat2Colli shows
                // as 01:30:00.
                if (SystemParameter.getInstance(this).getString(
                        "currentSubjectName", "").startsWith("初级")) {
                    handleTitle("02:00:00");
                    ExamTotalTime = CommonAPinterface.EXAM_TIME;
                    totalTime = CommonAPinterface.EXAM_TIME;
                } else {
                    handleTitle("01:30:00");
                    ExamTotalTime = 5400;
                    totalTime = 5400;
                }
            } else {
                // For the remaining values, whereFromType comes from the examType extra (default
                // 2). Type 1 runs a timed attempt with the count from subTotal; any other value
                // only browses, titled by whether whereFrom is 7.
                whereFromType = intent.getIntExtra("examType", 2);
                if (whereFromType == 1) {
                    myErrDiffTotal = intent.getIntExtra("subTotal", 0);
                    handleTitle("00:00");
                } else {
                    if (whereFrom == 7) {
                        handleTitle(getString(R.string.exam_analy_right_title_myhard));
                    } else {
                        handleTitle(getString(R.string.exam_analy_right_title_myerror));
                    }

                }
                currentChapter = (SubjectChapter) intent.getSerializableExtra("querySubChapter");
                // quarterId is set only when a chapter is passed in.
                if (currentChapter != null) {
                    quarterId = currentChapter.getChapter_id();
                }
            }
            // The progress dialog stays up until dataHandler handles the first message from
            // doSubjectRequest.
            showProgress(getString(R.string.is_loading_subjects),examCurMode);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    doSubjectRequest();
                }
            }).start();
        }
    }

    // Refreshes the hard button for currentId, reading the flag from the question itself or, for a
    // composite one, from its first child. It also sets isSignable to true, so the button takes
    // taps again.
    private void setHardButton() {
        isSignable = true;
        if (subjectList.get(currentId - 1).getMaxQue_ID().equals("0")) {
            if (subjectList.get(currentId - 1).isHard()) {
            	Logger.e("ExamLog", "ishard");
                setHardEnable();
            } else {
            	Logger.e("ExamLog", "isnothard");
                setHardAble();
            }
        } else {
            if (subjectList.get(currentId - 1).getMaxQuelist().get(0).isHard()) {
                setHardEnable();
            } else {
                setHardAble();
            }
        }

    }

    /**
     * 控件监听事件
     */
    private void initListener() {
        // Pausing stops the clock and reports progress from the tallies; for example, 20 questions
        // with 7 right and 5 wrong reads 12 done and 8 left.
        tvPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartTime = false;
                if (!limitTimeDialog.isShow()
                        && !isLogoutDialog.isShow()
                        && !isSubmitDialog.isShow()) {
                    limitTimeDialog.showDialogWith1Button(
                            "共" + total + "道题，您已完成" + (right + wrong) + "道题，剩余"
                                    + (total - (right + wrong)) + "道题未作答",
                            getString(R.string.exam_dialog_keep_doexe),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Resuming restarts the clock only for an unfinished current
                                    // question, except in mode 4, where the overall countdown
                                    // keeps running even on answered questions.
                                    if (subjectList.get(currentId - 1).isFinish() == false
                                            || whereFrom == 4) {
                                        isStartTime = true;
                                    }
                                    limitTimeDialog.dismissDialog();

                                }
                            }, getString(R.string.exam_dialog_pause_title), examCurMode);
                }
            }
        });

        llSettingMode.setOnClickListener(new OnClickListener() {

            // Switches to the opposite theme and repaints every themed view: title bar, question
            // area, action bar, settings panel, index grid, right panel and banner. The result is
            // stored under setMode; examCurMode becomes 1 for day and 2 for night.
            @Override
            public void onClick(View v) {
                // 需要设置白天和黑夜效果 这个条件成立则是黑夜模式了
                if (examCurMode==SysPmtPinterface.MODE_NIGHT) {
                    // Redraws the title bar in the day theme while keeping its current text.
                    handleTitle(getTitleText(), 1);
                    llSettingMode.setBackgroundResource(R.drawable.mode_set_day);

                    // 题目部分
                    flSubjectContent.setBackgroundColor(getResources().getColor(
                            R.color.subject_bg_color));
                    // The theme value is also handed to MyApplication for the option rows, shadow
                    // colour and note widgets.
                    MyApplication.getInstance().setTypeViewAndLine(
                            1);// 设置题选项文字的背景
                    MyApplication.getInstance().setTextColor(
                            getResources().getColor(R.color.shadow)); // 设置阴影idv的颜色
                    MyApplication.getInstance().setNoteIVAndET(
                            1);

                    examCurMode = 1;

                    llExamAction.setBackgroundColor(getResources().getColor(
                            R.color.subject_bg_selected_color));
                    ibFirst.setImageResource(R.drawable.selector_first);
                    ibLast.setImageResource(R.drawable.selector_last);
                    ivSign.setImageResource(R.drawable.selector_hard);
                    ibSetting.setImageResource(R.drawable.selector_exam_setting);
                    btnCurrent.setBackgroundResource(R.drawable.selector_current_subject);
                    btnCurrent.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.ic_current_up), null, null);
                    btnCurrent.setTextColor(Color.WHITE);
                    ivActionTop.setVisibility(View.VISIBLE);

                    // 设置部分
                    llSetting.setBackgroundResource(R.drawable.bg_exam_setting);
                    tvSize.setTextColor(Color.WHITE);
                    tvMode.setTextColor(Color.WHITE);
                    tvBright.setTextColor(Color.WHITE);
                    tvScreen.setTextColor(Color.WHITE);
                    tvSettingSmall.setTextColor(Color.WHITE);
                    tvSettingNormal.setTextColor(Color.WHITE);
                    tvSettingLarge.setTextColor(Color.WHITE);
                    ivSettingLine1.setBackgroundColor(Color.rgb(141, 227, 220));
                    ivSettingLine2.setBackgroundColor(Color.rgb(141, 227, 220));
                    ivSettingLine3.setBackgroundColor(Color.rgb(141, 227, 220));
                    ivSettingFull.setImageResource(R.drawable.selector_setting_screen);
                    // The chosen text size (1 small, 2 normal, 3 large, default 2) is highlighted
                    // again because all three labels were just reset to white.
                    int currentSize = SystemParameter.getInstance(ExamActivity.this)
                            .getInt("exmaTextSize",
                                    2);
                    switch (currentSize) {
                        case 1:
                            tvSettingSmall.setTextColor(getResources().getColor(R.color.exam_setting_size_color));
                            break;
                        case 2:
                            tvSettingNormal.setTextColor(getResources().getColor(R.color.exam_setting_size_color));
                            break;
                        case 3:
                            tvSettingLarge.setTextColor(getResources().getColor(R.color.exam_setting_size_color));
                            break;
                    }
                    brightSeekBar.setVisibility(View.VISIBLE);
                    nightSeekBar.setVisibility(View.GONE);

                    gvIndex.setBackgroundResource(R.drawable.bg_index_gv);
                    // The adapter is null until setDataToView. onCreate's simulated click runs
                    // before that, and setDataToView passes examCurMode to the adapter's
                    // constructor instead.
                    if (subjectIndexAdapter!=null) {
                        subjectIndexAdapter.setModeState(examCurMode);
                    }
                    llRightLayout.setBackgroundColor(Color.rgb(194, 240, 232));
                    tvRightTitle.setTextColor(Color.rgb(51, 51, 51));
                    tvRightDoExam.setBackgroundResource(R.drawable.selector_small_blue_button);
                    tvRightDoExam.setTextColor(Color.WHITE);
                    tvRightDoExam.setPadding(Util.dip2px(ExamActivity.this, 20), Util.dip2px(ExamActivity.this, 5), Util.dip2px(ExamActivity.this, 20), Util.dip2px(ExamActivity.this, 5));

                    llCancleDiff.setBackgroundResource(R.drawable.ic_toast_bg);
                    llCancleDiff.setPadding(30, 8, 30, 8);
                    tvCancleDiff.setTextColor(Color.rgb(255, 80, 5));
                    tvCancleTitle.setTextColor(Color.WHITE);

                    llexamActionExtra.setBackgroundColor(Color.rgb(216, 251, 244));
                    // commit writes synchronously, so the theme is stored before the next read in
                    // onCreate.
                    SharedPreferences.Editor dEditor = SystemParameter.getInstance(ExamActivity.this).edit();
                    dEditor.putInt("setMode", 1);
                    dEditor.commit();
                } else {
                    // Mirror of the day branch with night drawables and greys; it ends with
                    // examCurMode 2 and stores 2.
                    handleTitle(getTitleText(), 2);
                    llSettingMode.setBackgroundResource(R.drawable.mode_set_light);
                    // 题目部分
                    flSubjectContent.setBackgroundColor(getResources().getColor(
                            R.color.homepage_bg));
                    MyApplication.getInstance().setTypeViewAndLine(
                            2);// 设置题选项文字的背景
                    MyApplication.getInstance().setTextColor(
                            getResources().getColor(R.color.gray_upload)); // 设置阴影idv的颜色
                    MyApplication.getInstance().setNoteIVAndET(
                            2);

                    examCurMode = 2;
                    llExamAction.setBackgroundColor(getResources().getColor(
                            R.color.subject_bg_selected_color_night));
                    ibFirst.setImageResource(R.drawable.selector_first_night);
                    ibLast.setImageResource(R.drawable.selector_last_night);
                    ivSign.setImageResource(R.drawable.selector_hard_night);
                    ibSetting
                            .setImageResource(R.drawable.selector_exam_setting_night);
                    btnCurrent
                            .setBackgroundResource(R.drawable.selector_current_subject_night);
                    btnCurrent.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.ic_current_up_night), null,
                            null);
                    btnCurrent.setTextColor(Color.rgb(204, 204, 204));
                    ivActionTop.setVisibility(View.GONE);

                    // 设置部分
                    llSetting.setBackgroundResource(R.drawable.bg_exam_setting_night);
                    int color = Color.rgb(204, 204, 204);
                    tvSize.setTextColor(color);
                    tvMode.setTextColor(color);
                    tvBright.setTextColor(color);
                    tvScreen.setTextColor(color);
                    tvSettingSmall.setTextColor(color);
                    tvSettingNormal.setTextColor(color);
                    tvSettingLarge.setTextColor(color);
                    ivSettingLine1.setBackgroundColor(Color.rgb(92, 92, 92));
                    ivSettingLine2.setBackgroundColor(Color.rgb(92, 92, 92));
                    ivSettingLine3.setBackgroundColor(Color.rgb(92, 92, 92));
                    ivSettingFull.setImageResource(R.drawable.selector_setting_screen_night);
                    int currentSize = SystemParameter.getInstance(ExamActivity.this)
                            .getInt("exmaTextSize",
                                    2);
                    // The selected size label is highlighted in teal after all three were set to
                    // grey.
                    switch (currentSize) {
                        case 1:
                            tvSettingSmall.setTextColor(Color.rgb(0, 128, 121));
                            break;
                        case 2:
                            tvSettingNormal.setTextColor(Color.rgb(0, 128, 121));
                            break;
                        case 3:
                            tvSettingLarge.setTextColor(Color.rgb(0, 128, 121));
                            break;
                    }
                    brightSeekBar.setVisibility(View.GONE);
                    nightSeekBar.setVisibility(View.VISIBLE);

                    gvIndex.setBackgroundResource(R.drawable.bg_index_gv_night);
                    if (subjectIndexAdapter!=null) {
                        subjectIndexAdapter.setModeState(examCurMode);
                    }
                    llRightLayout.setBackgroundColor(Color.rgb(41, 41, 41));
                    tvRightTitle.setTextColor(Color.rgb(204, 204, 204));
                    tvRightDoExam.setTextColor(Color.rgb(204, 204, 204));
                    tvRightDoExam.setBackgroundResource(R.drawable.selector_doexam_night);
                    tvRightDoExam.setPadding(Util.dip2px(ExamActivity.this, 20), Util.dip2px(ExamActivity.this, 5), Util.dip2px(ExamActivity.this, 20), Util.dip2px(ExamActivity.this, 5));

                    llCancleDiff.setBackgroundResource(R.drawable.dialog_white_bg_night);
                    llCancleDiff.setPadding(30, 8, 30, 8);
                    tvCancleDiff.setTextColor(Color.rgb(199, 62, 4));
                    tvCancleTitle.setTextColor(Color.rgb(204, 204, 204));

                    llexamActionExtra.setBackgroundColor(Color.rgb(38, 38, 38));

                    SharedPreferences.Editor dEditor = SystemParameter.getInstance(
                            ExamActivity.this).edit();
                    dEditor.putInt("setMode", 2);
                    dEditor.commit();
                }
            }
        });

        // 难题标记点击处理事件
        ivSign.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Any tap closes the index grid and settings panel first. isSignable then blocks
            	// repeat taps until hardHandler answers, and the tag chooses between unmarking
            	// (tag 1) and marking.
            	hideGvIndex();
                hideLlSetting();
                if (isSignable) {
                    isSignable = false;
                    if (v.getTag() != null
                            && ((Integer) v.getTag()).intValue() == 1) {
                        new SignHardThread(false).start();
                    } else {
                        if (VailableHelper.isNotEmptyList(subjectList)) {
                            new SignHardThread(true).start();
                        }
                    }
                }

            }
        });

        // 标题的左边的点击处理事件
        setTitleBackClickListener(new OnClickListener() {
            // Read-only modes (5, 8 and whereFromType 2) close at once. Otherwise the clock stops
            // and an exit dialog asks first: mode 3 offers to give up, the others to save and
            // exit.
            @Override
            public void onClick(View v) {
                // 只有当没有弹出框的时候才显示关闭dialog
                if (whereFrom == 5
                        || whereFrom == 8
                        || whereFromType == 2) {
                    finish();
                } else {

                    if (!limitTimeDialog.isShow()
                            && !isLogoutDialog.isShow()
                            && !isSubmitDialog.isShow()) {
                        isStartTime = false;
                        String content;
                        String giveup;
                        if (whereFrom == 3) {
                            content = "你还没有交卷，是否放弃作答？";
                            giveup = "放弃";
                        } else {
                            content = getString(R.string.exam_is_giveup);
                            giveup = "保存并退出";
                        }
                        isLogoutDialog.createDialogWith2Button(
                                content,
                                giveup,
                                "继续答题",
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Confirming stops further loading and view building
                                        // through isAlive, saves the tallies on a background
                                        // thread, clears the subjects held by MyApplication and
                                        // closes.
                                        isAlive = false;
                                        if (llCancleDiff.getVisibility() == View.VISIBLE) {
                                            llCancleDiff.setVisibility(View.GONE);
                                            SharedPreferences.Editor saveEditor = SystemParameter.getInstance(ExamActivity.this).edit();
                                            saveEditor.putBoolean("exmaHardSigned", true);
                                            saveEditor.commit();
                                        }

                                        new SubmitScoreThread().start();
                                        isLogoutDialog.dismissDialog();
                                        MyApplication.getInstance().clearSubject();
                                        finish();
                                    }
                                },
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (subjectList.get(currentId - 1).isFinish() == false
                                                || whereFrom == 4) {
                                            isStartTime = true;
                                        }
                                        isLogoutDialog.dismissDialog();
                                    }
                                }, null, examCurMode);
                    }

                }
            }
        });

        // 索引滑动监听
        gvIndex.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops, the adapter is told the current question again so its cell
                // is marked.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    subjectIndexAdapter.setCurrentID(currentId);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // 提交
        btnSubmit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Submitting waits until every question is loaded. While isConCommit is false, a
                // worker thread polls it every 500 ms behind a progress dialog and then posts
                // DATA_HAND_SUBMIT.
                if (!isConCommit) {
                    showProgress(getString(R.string.exam_please_wait),examCurMode);
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            while (!isConCommit) {
                                try {
                                    Thread.sleep(500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            newDataHandler.sendEmptyMessage(DATA_HAND_SUBMIT);
                        }
                    }).start();
                } else {
                    newDataHandler.sendEmptyMessage(DATA_HAND_SUBMIT);
                }

            }
        });

        // Toggles the index grid with the slide animations. Opening it also hides the undo-hard
        // banner, the settings panel, and marks the current cell.
        btnCurrent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llCancleDiff.getVisibility() == View.VISIBLE) {
                    llCancleDiff.setVisibility(View.GONE);
                    SharedPreferences.Editor saveEditor = SystemParameter.getInstance(ExamActivity.this).edit();
                    saveEditor.putBoolean("exmaHardSigned", true);
                    saveEditor.commit();
                }
                subjectIndexAdapter.setCurrentID(currentId);
                hideLlSetting();
                if (gvIndex.getVisibility() == View.GONE
                        || gvIndex.getVisibility() == View.INVISIBLE) {
                    gvIndex.setVisibility(View.VISIBLE);
                    gvIndex.clearAnimation();
                    gvIndex.startAnimation(upToDownSet);
                    // The arrow icon is swapped through animhanler, since the timer task runs on
                    // the Timer's own thread.
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            animhanler.sendEmptyMessage(ANIM_DOWN);
                        }
                    }, 400);
                } else {
                    gvIndex.clearAnimation();
                    gvIndex.startAnimation(downToUpSet);
                    gvIndex.setVisibility(View.GONE);

                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            animhanler.sendEmptyMessage(ANIM_UP);
                        }
                    }, 400);

                }
            }
        });

        ibSetting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Opening settings closes the index grid first, so the two panels never cover each
            	// other.
            	hideGvIndex();
                if (llSetting.getVisibility() == View.GONE) {
                    llSetting.setVisibility(View.VISIBLE);
                    llSetting.clearAnimation();
                    llSetting.startAnimation(upToDownSet);
                } else {
                    hideLlSetting();
                }
            }
        });

        // 设置的监听事件处理
        tvSettingSmall.setOnClickListener(new SettingSizeOnClickListener());
        tvSettingNormal.setOnClickListener(new SettingSizeOnClickListener());
        tvSettingLarge.setOnClickListener(new SettingSizeOnClickListener());

        // 获取触摸事件
        llSetting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	// 消耗设置布局上的点击事件
            }
        });
        // 设置部分设置全屏处理
        ivSettingFull.setOnClickListener(new OnClickListener() {

            // The full-screen state is read from the stored preference, not the window, and is
            // flipped and stored again.
            @Override
            public void onClick(View v) {
                int screenFull = SystemParameter.getInstance(ExamActivity.this)
                        .getInt("exmaScreenFull", 0);
                SharedPreferences.Editor editor = SystemParameter.getInstance(ExamActivity.this).edit();
                if (screenFull == 0) {
                    setFullScreen();
                    ivSettingFull.setSelected(true);
                    editor.putInt("exmaScreenFull", 1);
                } else {
                    quitFullScreen();
                    ivSettingFull.setSelected(false);
                    editor.putInt("exmaScreenFull", 0);
                }
                editor.commit();
            }
        });

        brightSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress p becomes window brightness p + 30 on the 0 to 255 scale.
                setScreenBrightness(seekBar.getProgress() + 30);
                // Setting the twin bar fires its listener once, which sets this bar to the value
                // it already holds; SeekBar ignores unchanged progress, so the echo stops there.
                nightSeekBar.setProgress(progress);
            }
        });

        nightSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                setScreenBrightness(seekBar.getProgress() + 30);
                brightSeekBar.setProgress(progress);
            }
        });

        ibLast.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When fewer questions are loaded than infoDtos holds, the jump waits for loading
                // to finish. Report and restored lists have no infoDtos, so the jump is posted at
                // once.
                if (VailableHelper.isNotEmptyList(subjectList)
                        && VailableHelper.isNotEmptyList(infoDtos)) {
                    if (subjectList.size() < infoDtos.size()) {
                        showProgress(getString(R.string.exam_please_wait),examCurMode);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                while (!isConCommit) {
                                    try {
                                        Thread.sleep(500);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                newDataHandler.sendEmptyMessage(DATA_HAND_LAST_SUB);
                            }
                        }).start();
                    } else {
                        newDataHandler.sendEmptyMessage(DATA_HAND_LAST_SUB);
                    }
                } else {
                    newDataHandler.sendEmptyMessage(DATA_HAND_LAST_SUB);
                }

            }
        });

        ibFirst.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	hideGvIndex();
                hideLlSetting();
                // Steps back currentId - 1 times; from question 5 that is four showUp calls,
                // ending on question 1.
                int move = currentId;
                for (int i = 1; i < move; i++) {
                    showUp();
                }
            }
        });

        // 处理下划线
        tvCancleDiff.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The underline is removed while the link is pressed and restored on release. Returning
        // false lets the click listener still run.
        tvCancleDiff.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvCancleDiff.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvCancleDiff.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                }
                v.invalidate();
                return false;
            }
        });
        tvCancleDiff.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Undoing goes through the hard button's own click path, so the same thread and
                // handler update the mark.
                ivSign.performClick();
                llCancleDiff.setVisibility(View.GONE);
                SharedPreferences.Editor saveEditor = SystemParameter.getInstance(ExamActivity.this).edit();
                saveEditor.putBoolean("exmaHardSigned", false);
                saveEditor.commit();
            }
        });
    }

    @Override
    public boolean onDown(MotionEvent e) {
    	// Any touch that reaches the detector closes the index grid and settings panel. Returning
    	// false here does not claim the gesture.
    	hideGvIndex();
        hideLlSetting();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A horizontal fling of more than 180 pixels changes question: a finger moving right goes
        // back and one moving left goes forward. For example, from x 500 to 250 gives -250 and
        // calls showNext. The return value marks the fling as consumed.
        Boolean direction = false;
        // 根据手势的移动方向进行处理
        if (e2.getX() - e1.getX() > 180) {
            direction = true;
            showUp();
        } else if (e2.getX() - e1.getX() < -180) {
            direction = true;
            showNext();
        }
        return direction;

    }

    /**
     * 切换到当前视图的后一个视图并进行动画处理
     */
    private void showNext() {
        // At the last question nothing moves. Timed modes offer to submit, report mode slides in
        // the right panel, and other modes show a toast.
        if (currentId == total) {
            if (whereFrom == 1
                    || whereFrom == 4
                    || whereFrom == 3
                    ||(whereFrom== 6&&whereFromType==1)
                    ||(whereFrom== 7&&whereFromType==1)) {
                isStartTime = false;
                // Unanswered questions remain while right plus wrong is below total; for example,
                // 10 questions with 6 right and 3 wrong leave 1, which picks the warning text.
                if (total - right - wrong > 0) {
                    if (!limitTimeDialog.isShow()
                            && !isLogoutDialog.isShow()
                            && !isSubmitDialog.isShow()) {

                        isSubmitDialog.showDialogWith2Button(this,
                                getString(R.string.exam_is_submmit_notall),
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Submitting from this dialog builds the result and opens
                                        // the score screen.
                                        timeOverToSummary();
                                        isSubmitDialog.dismissDialog();
                                        finish();
                                    }
                                }, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancelling restarts the clock under the same rule as the
                                        // pause dialog.
                                        isSubmitDialog.dismissDialog();
                                        if (subjectList.get(currentId - 1).isFinish() == false
                                                || whereFrom == 4) {
                                            isStartTime = true;
                                        }
                                    }
                                }, examCurMode);
                    }
                } else {
                    if (!limitTimeDialog.isShow()
                            && !isLogoutDialog.isShow()
                            && !isSubmitDialog.isShow()) {

                        isSubmitDialog.showDialogWith2Button(this,
                                getString(R.string.exam_is_submmit),
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        timeOverToSummary();
                                        isSubmitDialog.dismissDialog();
                                        finish();
                                    }
                                }, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isSubmitDialog.dismissDialog();
                                        if (subjectList.get(currentId - 1).isFinish() == false
                                                || whereFrom == 4) {
                                            isStartTime = true;
                                        }
                                    }
                                }, examCurMode);
                    }
                }
            } else if (whereFrom == 5
                    && summaryType != CommonAPinterface.SUMMARY_TYPE_DAY_TRAIN) {
                // Report mode, except for the day-training summary, slides the right panel in by
                // 220 dp and remembers that it is out, so showUp can slide it back.
                new ScrollTask().execute(10);
                isRightVisible = true;
            } else {
                ToastHelper.showTost(ExamActivity.this, getString(R.string.exam_last_subject), Toast.LENGTH_SHORT);
            }
        } else {
        	// In timed modes, the next question's elapsed time and limit are loaded before moving.
        	// The clock runs for an unfinished question; a finished one stops it, except in mode
        	// 4.
        	if (whereFrom == 1||whereFrom == 4
                    || whereFrom == 3
                    ||(whereFrom==6&&whereFromType==1)
                    ||(whereFrom==7&&whereFromType==1)) {
        		Subject subject = subjectList.get(currentId);
                if (subject.isFinish() == false) {
                    subjectAnswerTime = subject.getAnswerTime();
                    subjectMaxTime = subject.getMaxTime();
                    isStartTime = true;
                } else {
                    if (whereFrom != 4) {
                    	isStartTime = false;
					}
                    
                }
                // The per-question limit counter restarts on every question moved to.
                subjectLimitTime = 0; 
        	}
            if (llCancleDiff.getVisibility() == View.VISIBLE) {
                llCancleDiff.setVisibility(View.GONE);
                SharedPreferences.Editor saveEditor = SystemParameter.getInstance(ExamActivity.this).edit();
                saveEditor.putBoolean("exmaHardSigned", true);
                saveEditor.commit();
            }
            viewFlipper.clearAnimation();
            viewFlipper.setInAnimation(lInAnim);
            viewFlipper.setOutAnimation(lOutAnim);
            viewFlipper.showNext();
            // currentId stays 1-based and always matches the flipper's displayed child, because it
            // changes only next to showNext and showPrevious.
            currentId++;
            // The last button is disabled on the last loaded question, and the first button is
            // enabled when leaving question 1.
            if (currentId == subjectList.size()) {
                setDownUnable();
            }
            setHardButton();

            if (currentId == 2) {
                setUpAble();
            }
            btnCurrent.setText(currentId + "/" + total);
            if (gvIndex.getVisibility() == View.VISIBLE) {
                subjectIndexAdapter.setCurrentID(currentId);
            }
        }
    }

    /**
     * 切换到当前视图的前一个视图
     */
    private void showUp() {
        if (llCancleDiff.getVisibility() == View.VISIBLE) {
            llCancleDiff.setVisibility(View.GONE);
            SharedPreferences.Editor saveEditor = SystemParameter.getInstance(ExamActivity.this).edit();
            saveEditor.putBoolean("exmaHardSigned", true);
            saveEditor.commit();
        }

        if ((currentId == total)
                && whereFrom == 5
                && isRightVisible) {
            // On the last question of a report with the panel out, going back first slides the
            // panel in again instead of changing question.
            new ScrollTask().execute(-10);
            isRightVisible = false;
        } else {
            if (currentId == 1) {
                ToastHelper.showTost(ExamActivity.this, getString(R.string.exam_first_subject), Toast.LENGTH_SHORT);
            } else {

            	if (whereFrom == 1||whereFrom == 4
                        || whereFrom == 3
                        ||(whereFrom==6&&whereFromType==1)
                        ||(whereFrom==7&&whereFromType==1)) {
                	// currentId - 2 is the 0-based index of the question being moved to.
                	Subject subject = subjectList.get(currentId - 2);
                    if (subject.isFinish() == false) {
                        subjectAnswerTime = subject.getAnswerTime();
                        subjectMaxTime = subject.getMaxTime();
                        isStartTime = true;
                    } else {
                    	if (whereFrom != 4) {
                    		isStartTime = false;
						}
                    }
                    subjectLimitTime = 0; 
            	}
                viewFlipper.clearAnimation();
                viewFlipper.setInAnimation(rInAnim);
                viewFlipper.setOutAnimation(rOutAnim);
                viewFlipper.showPrevious();
                currentId--;
                if (currentId == 1) {
                    setUpUnable();
                }
                // Leaving the last question enables the last button again.
                if (currentId == total - 1) {
                    setDownAble();
                }
                setHardButton();
                btnCurrent.setText(currentId + "/" + total);
                if (gvIndex.getVisibility() == View.VISIBLE) {
                    subjectIndexAdapter.setCurrentID(currentId);
                }

            }
        }
    }

    /**
     * 监听Back键按下事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes, in order: the progress dialog, the time-limit dialog (restarting the
        // clock), a read-only screen, the submit dialog. Otherwise it opens the same exit dialog
        // as the title bar's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isProgressBarShow()) {
                dismissProgress();
            } else if (limitTimeDialog != null && limitTimeDialog.isShow()) {
                limitTimeDialog.dismissDialog();
                isStartTime = true;
            } else if (whereFrom == 5
                    || whereFromType == 2
                    || whereFrom == 8) {
                finish();
            } else {

                if (isSubmitDialog != null && isSubmitDialog.isShow()) {
                    isSubmitDialog.dismissDialog();
                    if (subjectList.get(currentId - 1).isFinish() == false
                            || whereFrom == 4) {
                        isStartTime = true;
                    }
                } else {
                    if (!limitTimeDialog.isShow()
                            && !isLogoutDialog.isShow()
                            && !isSubmitDialog.isShow()) {
                        isStartTime = false;
                        String content;
                        String giveup;
                        if (whereFrom == 3) {
                            content = "你还没有交卷，是否放弃作答？";
                            giveup = "放弃";
                        } else {
                            content = getString(R.string.exam_is_giveup);
                            giveup = "保存并退出";
                        }
                        isLogoutDialog.createDialogWith2Button(
                                content,
                                giveup,
                                "继续答题",
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isAlive = false;
                                        if (llCancleDiff.getVisibility() == View.VISIBLE) {
                                            llCancleDiff.setVisibility(View.GONE);
                                            SharedPreferences.Editor saveEditor = SystemParameter.getInstance(ExamActivity.this).edit();
                                            saveEditor.putBoolean("exmaHardSigned", true);
                                            saveEditor.commit();
                                        }
                                        new SubmitScoreThread().start();
                                        MyApplication.getInstance().clearSubject();
                                        isLogoutDialog.dismissDialog();
                                        finish();
                                    }
                                },
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isLogoutDialog.dismissDialog();
                                        if (subjectList.get(currentId - 1).isFinish() == false
                                                || whereFrom == 4) {
                                            isStartTime = true;
                                        }
                                    }
                                }, null, examCurMode);
                    }
                }
            }
        }

        // Returns false for every key.
        return false;
    }

    /**
     * 监听Menu键按下事件，没有弹出框时打开菜单界面，不展示系统菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Opens MenuOutActivty only when no progress or dialog is showing. Returning false means
        // the system options menu is never shown.
        if (!isProgressBarShow()
                && !isLogoutDialog.isShow()
                && !isSubmitDialog.isShow()
                && !limitTimeDialog.isShow()) {
            Intent intent = new Intent(ExamActivity.this,
                    MenuOutActivty.class);
            startActivity(intent);
        }

        return false;
    }

    /**
     * 填充考试结果
     */
    private void getResultDto(ResultDto resultDto) {
    	// Mode 4 counts right and wrong again from each subject's isRight, counting 0 as right and
    	// 1 as wrong, the opposite of colliExamInfo's encoding. Other values are left out of both
    	// counts.
    	if (whereFrom == 4) {
    		right = 0;
    		wrong = 0;
            for (Subject subject : subjectList) {
            	if (subject.isRight() == 0) {
            		right++;
            	} else if (subject.isRight() == 1){
            		wrong++;
            	}
            }
		}
    	resultDto.setRight(right);
        resultDto.setWrong(wrong);
        resultDto.setTotal(total);
        // The score is a rounded percentage of the total score; for example, pointCount 45 of
        // totalScore 60 gives 75.
        resultDto.setPointCount(Math.round(pointCount * 100 / totalScore));
        resultDto.setMBatchNo(chapterQueInfo.getBatchNo());
        if (whereFrom == 4) {
            // In mode 4 totalTime counts down, so the time used is the limit minus what is left;
            // elsewhere it is the elapsed count.
            resultDto.setTimeCount(ExamTotalTime - totalTime);
		} else {
			resultDto.setTimeCount(totalTime);
		}
    }

    /**
     * 请求试题数据，获取第一条数据后即显示视图，其余试题在后台继续加载
     */
    private void doSubjectRequest() {
        // Runs on a worker thread. Each mode either restores a saved attempt through
        // handResponseData or starts a new one: it queries question records, creates an attempt
        // record where needed, then loads subjects one at a time and posts each to newDataHandler,
        // with the first also going to dataHandler. isConCommit turns true when the loop ends.
        try {
            List<String> quesinfoid = new ArrayList<String>();
            switch (whereFrom) {
                case 1:// 章节模式下的试题
                    
                    MyUseInfoDto useInfoDto = DBManager.getInstance(this).getExamUserInfo2Chapter(UserID,quarterId);
                    // When the stored record's flag is 1, the saved time, tallies, score and
                    // questions are restored, and the saved record id is reused as the batch
                    // number.
                    if (useInfoDto.getIsFinish() == 1) {
                        isStartTime = false;
                        totalTime = useInfoDto.getUseTime();
                        right = useInfoDto.getExamRightNum();
                        wrong = useInfoDto.getExamWrongNum();
                        // A stored score that is not a number throws here and ends in the catch
                        // below, which sends FAIL.
                        pointCount = Float.parseFloat(useInfoDto.getExamGetScore());
                        subjectList = DBManager.getInstance(this).getQueInfoByExamUseId(useInfoDto.getExamUseInfoID(),UserID);
                        if (VailableHelper.isEmptyList(subjectList)) {
                            dataHandler.sendEmptyMessage(FAIL);
                        } else {
                            chapterQueInfo = new ChapterQueInfoDto();
                            chapterQueInfo.setRspCode("000000");
                            chapterQueInfo.setRspMsg("获取题目信息接口执行成功");
                            chapterQueInfo.setKnowledgePointlist(subjectList);
                            chapterQueInfo.setBatchNo(useInfoDto.getExamUseInfoID());
                            handResponseData();
                        }
                    } else {
                        chapterQueInfo = new ChapterQueInfoDto();
                        // New chapter attempt: an empty query ends with NOSUBJECT, which shows a
                        // toast and closes the screen.
                        infoDtos = DBManager.getInstance(this).getQueInfo2Zhangjie(UserID,quarterId);

                        if (VailableHelper.isEmptyList(infoDtos)) {
                            chapterQueInfo.setRspCode("000000");
                            chapterQueInfo.setRspMsg(getString(R.string.exam_no_subject));
                            dataHandler.sendEmptyMessage(NOSUBJECT);
                        } else {
                            total = infoDtos.size();
                            for (int i = 0; i < infoDtos.size(); i++) {
                                quesinfoid.add(infoDtos.get(i).getI_questioninfoid());
                            }

                            // Creates the attempt record from the question ids and uses the
                            // returned number as the batch number that answerHandler and
                            // SubmitScoreThread pass on. The argument after quarterId is the first
                            // record's getRecNo plus one, and the last argument is "1" here, "5"
                            // in mode 3, and "3" or "4" for the error and collection variants.
                            chapterQueInfo.setBatchNo(String.valueOf(DBManager.getInstance(this).insertExamUseInfoAndStudentExamInfo(subjectId,quarterId,String.valueOf(infoDtos.get(0).getRecNo()+1),UserID,quesinfoid,sectionInfo.getSectionName(),"1")));

                            // isAlive stops the loop when the screen closes mid-load; isConCommit
                            // is still set afterwards.
                            for (int i = 0; i < infoDtos.size() && isAlive; i++) {// 获取所有的试题

                                Subject subject = DBManager.getInstance(this).getSubjectByQueInfo(infoDtos.get(i), UserID);
                                subject.setNumber(i + 1);
                                isHardStatus(subject);
                                subjectList.add(subject);
                                totalScore += subject.getQuestionScore();

                                Message sMessage = Message.obtain();
                                sMessage.what = DATA_HAND_GET_SUB;
                                sMessage.obj = i;
                                newDataHandler.sendMessage(sMessage);
                                // The first view message is posted before this one on the shared
                                // main looper, so the first question view exists when
                                // setDataToView runs.
                                if (i == 0) {// 设置第一条数据才显示视图
                                    dataHandler.sendEmptyMessage(DATA_HAND_GET_SUB);
                                }
                            }
                            // Marks loading complete for the submit, last and index buttons, which
                            // poll this volatile flag.
                            isConCommit = true;
                            chapterQueInfo.setRspCode("000000");
                            chapterQueInfo.setRspMsg("获取题目信息接口执行成功");
                            chapterQueInfo.setKnowledgePointlist(subjectList);
                        }
                    }
                    break;
                case 4://组卷考试
                	// Mode 4 looks up its saved attempt by subject, not by chapter.
                	MyUseInfoDto useInfoDtoColli = DBManager.getInstance(this).getExamUserInfo2Colli(UserID,subjectId);
                    if (useInfoDtoColli.getIsFinish() == 1) {
                        isStartTime = false;
                        totalTime = useInfoDtoColli.getUseTime();
                        right = useInfoDtoColli.getExamRightNum();
                        wrong = useInfoDtoColli.getExamWrongNum();
                        pointCount = Float.parseFloat(useInfoDtoColli.getExamGetScore());
                        subjectList = DBManager.getInstance(this).getQueInfoByExamUseId(useInfoDtoColli.getExamUseInfoID(),UserID);
                        if (VailableHelper.isEmptyList(subjectList)) {
                            dataHandler.sendEmptyMessage(FAIL);
                        } else {
                            chapterQueInfo = new ChapterQueInfoDto();
                            chapterQueInfo.setRspCode("000000");
                            chapterQueInfo.setRspMsg("获取题目信息接口执行成功");
                            chapterQueInfo.setKnowledgePointlist(subjectList);
                            chapterQueInfo.setBatchNo(useInfoDtoColli.getExamUseInfoID());
                            handResponseData();
                        }
                    } else {
                        chapterQueInfo = new ChapterQueInfoDto();
                        infoDtos = DBManager.getInstance(this).getQueInfo2Simule(subjectId);
                        if (VailableHelper.isEmptyList(infoDtos)) {
                            chapterQueInfo.setRspCode("000000");
                            chapterQueInfo.setRspMsg(getString(R.string.exam_no_subject));
                            dataHandler.sendEmptyMessage(NOSUBJECT);
                        } else {
                            total = infoDtos.size();
                            for (int i = 0; i < infoDtos.size(); i++) {
                                quesinfoid.add(infoDtos.get(i).getI_questioninfoid());
                            }
                            // Mode 4 creates its record with the short overload: subject, user and
                            // question ids only.
                            chapterQueInfo.setBatchNo(String.valueOf(DBManager.getInstance(this).insertExamUseInfoAndStudentExamInfo(subjectId,UserID,quesinfoid)));

                            for (int i = 0; i < infoDtos.size() && isAlive; i++) {
                                Subject subject = DBManager.getInstance(this).getSubjectByQueInfo(infoDtos.get(i), UserID);
                                subject.setNumber(i + 1);
                                isHardStatus(subject);
                                subjectList.add(subject);
                                totalScore += subject.getQuestionScore();

                                Message sMessage = Message.obtain();
                                sMessage.what = DATA_HAND_GET_SUB;
                                sMessage.obj = i;
                                newDataHandler.sendMessage(sMessage);
                                if (i == 0) {
                                    dataHandler.sendEmptyMessage(DATA_HAND_GET_SUB);
                                }
                            }
                            isConCommit = true;
                            chapterQueInfo.setRspCode("000000");
                            chapterQueInfo.setRspMsg("获取题目信息接口执行成功");
                            chapterQueInfo.setKnowledgePointlist(subjectList);

                        }
                    }
                    break;
                case 8://查看笔记题目
                    // Notes are browse-only: no attempt record is created, the batch number is
                    // "-1", and totalScore is not summed.
                    chapterQueInfo = new ChapterQueInfoDto();
                    infoDtos = DBManager.getInstance(this).getQueInfobyChapIDorQueid(quarterId,UserID,noteType);
                    if (VailableHelper.isEmptyList(infoDtos)) {
                        chapterQueInfo.setRspCode("000000");
                        chapterQueInfo.setRspMsg(getString(R.string.exam_no_subject));
                        dataHandler.sendEmptyMessage(NOSUBJECT);
                    } else {
                        //在该用户数据库中找出对应ID的数据
                        total = infoDtos.size();
                        chapterQueInfo.setBatchNo("-1");
                        for (int i = 0; i < infoDtos.size() && isAlive; i++) {
                            Subject subject = DBManager.getInstance(this).getSubjectByQueInfo(infoDtos.get(i), UserID);
                            subject.setNumber(i + 1);
                            isHardStatus(subject);
                            subjectList.add(subject);
                            Message sMessage = Message.obtain();
                            sMessage.what = DATA_HAND_GET_SUB;
                            sMessage.obj = i;
                            // Here the first-question signal is posted before the view message, so
                            // setDataToView runs before the first question view is added.
                            if (i == 0) {
                                dataHandler.sendEmptyMessage(DATA_HAND_GET_SUB);
                            }
                            newDataHandler.sendMessage(sMessage);
                            chapterQueInfo.setRspCode("000000");
                            chapterQueInfo.setRspMsg("获取题目信息接口执行成功");
                            chapterQueInfo.setKnowledgePointlist(subjectList);
                        }
                        isConCommit = true;

                    }
                    break;
                case 3:
                    // Mode 3 works like mode 1 but queries day-training questions and passes "5"
                    // when creating the record.
                    chapterQueInfo = new ChapterQueInfoDto();
                    infoDtos = DBManager.getInstance(this).getDayTrainQuesID(quarterId,UserID);

                    if (VailableHelper.isEmptyList(infoDtos)) {
                        chapterQueInfo.setRspCode("000000");
                        chapterQueInfo.setRspMsg(getString(R.string.exam_no_subject));
                        dataHandler.sendEmptyMessage(NOSUBJECT);
                    } else {
                        total = infoDtos.size();
                        for (int i = 0; i < infoDtos.size(); i++) {
                            quesinfoid.add(infoDtos.get(i).getI_questioninfoid());
                        }
                        chapterQueInfo.setBatchNo(String.valueOf(DBManager.getInstance(this).insertExamUseInfoAndStudentExamInfo(subjectId,quarterId,String.valueOf(infoDtos.get(0).getRecNo()+1),UserID,quesinfoid,sectionInfo.getSectionName(),"5")));

                        for (int i = 0; i < infoDtos.size() && isAlive; i++) {

                            Subject subject = DBManager.getInstance(this).getSubjectByQueInfo(infoDtos.get(i), UserID);
                            subject.setNumber(i + 1);
                            isHardStatus(subject);
                            subjectList.add(subject);
                            totalScore += subject.getQuestionScore();

                            Message sMessage = Message.obtain();
                            sMessage.what = DATA_HAND_GET_SUB;
                            sMessage.obj = i;
                            newDataHandler.sendMessage(sMessage);
                            if (i == 0) {
                                dataHandler.sendEmptyMessage(DATA_HAND_GET_SUB);
                            }
                            chapterQueInfo.setRspCode("000000");
                            chapterQueInfo.setRspMsg("获取题目信息接口执行成功");
                            chapterQueInfo.setKnowledgePointlist(subjectList);

                        }
                        isConCommit = true;
                    }
                    break;
                default:
                    // Browse variants of 6 and 7 load with the chapter id and false, create no
                    // attempt record, and keep no batch number.
                    if (whereFromType == 2) {
                        chapterQueInfo = new ChapterQueInfoDto();
                        infoDtos = DBManager.getInstance(this).getQueGUIDbySubjectID(quarterId,UserID,whereFrom,false);

                        if (VailableHelper.isEmptyList(infoDtos)) {
                            chapterQueInfo.setRspCode("000000");
                            chapterQueInfo.setRspMsg(getString(R.string.exam_no_subject));
                            dataHandler.sendEmptyMessage(NOSUBJECT);
                        } else {
                            total = infoDtos.size();
                            for (int i = 0; i < infoDtos.size()&&isAlive; i++) {
                                Subject subject = DBManager.getInstance(this).getSubjectByQueInfo(infoDtos.get(i), UserID);
                                subject.setNumber(i + 1);
                                isHardStatus(subject);
                                subjectList.add(subject);
                                totalScore += subject.getQuestionScore();
                                Message sMessage = Message.obtain();
                                sMessage.what = DATA_HAND_GET_SUB;
                                sMessage.obj = i;
                                if (i == 0) {
                                    dataHandler.sendEmptyMessage(DATA_HAND_GET_SUB);
                                }
                                newDataHandler.sendMessage(sMessage);

                            }
                            isConCommit = true;
                            chapterQueInfo.setRspCode("000000");
                            chapterQueInfo.setRspMsg("获取题目信息接口执行成功");
                            chapterQueInfo.setKnowledgePointlist(subjectList);
                        }
                    } else {
                    	// Timed variants of 6 and 7 restore or create an attempt keyed by user,
                    	// whereFrom and the current subject id from preferences.
                    	MyUseInfoDto useInfoDtoError = DBManager.getInstance(this).getExamUserInfo2ErroDiff(UserID,whereFrom,SystemParameter.getInstance(this).getString("currentSubjectID", ""));
                        if (useInfoDtoError.getIsFinish() == 1) {
                            isStartTime = false;
                            totalTime = useInfoDtoError.getUseTime();
                            right = useInfoDtoError.getExamRightNum();
                            wrong = useInfoDtoError.getExamWrongNum();
                            pointCount = Float.parseFloat(useInfoDtoError.getExamGetScore());
                            subjectList = DBManager.getInstance(this).getQueInfoByExamUseId(useInfoDtoError.getExamUseInfoID(),UserID);
                            if (VailableHelper.isEmptyList(subjectList)) {
                                dataHandler.sendEmptyMessage(FAIL);
                            } else {
                                chapterQueInfo = new ChapterQueInfoDto();
                                chapterQueInfo.setRspCode("000000");
                                chapterQueInfo.setRspMsg("获取题目信息接口执行成功");
                                chapterQueInfo.setKnowledgePointlist(subjectList);
                                chapterQueInfo.setBatchNo(useInfoDtoError.getExamUseInfoID());
                                handResponseData();
                            }
                        }else{
                        	chapterQueInfo = new ChapterQueInfoDto();
                            infoDtos = DBManager.getInstance(this).getQueGUIDbySubjectID(SystemParameter.getInstance(this).getString("currentSubjectID", ""),UserID,whereFrom,true);
                            if (VailableHelper.isEmptyList(infoDtos)) {
                                chapterQueInfo.setRspCode("000000");
                                chapterQueInfo.setRspMsg(getString(R.string.exam_no_subject));
                                dataHandler.sendEmptyMessage(NOSUBJECT);
                            } else {
                            	total = infoDtos.size();
                            	for (int i = 0; i < infoDtos.size(); i++) {
                                    quesinfoid.add(infoDtos.get(i).getI_questioninfoid());
                                }
                            	// Mode 6 creates its record labelled 我的错题 with type "3"; mode 7
                            	// uses 我的收藏 and "4".
                            	if (whereFrom == 6) {
                                    chapterQueInfo.setBatchNo(String.valueOf(DBManager.getInstance(this).insertExamUseInfoAndStudentExamInfo(subjectId, quarterId, String.valueOf(infoDtos.get(0).getRecNo() + 1), UserID, quesinfoid,"我的错题","3")));
								} else {
									chapterQueInfo.setBatchNo(String.valueOf(DBManager.getInstance(this).insertExamUseInfoAndStudentExamInfo(subjectId, quarterId, String.valueOf(infoDtos.get(0).getRecNo() + 1), UserID, quesinfoid,"我的收藏","4")));
								}
                            	
                            	for (int i = 0; i < infoDtos.size()&&isAlive; i++) {
                            		Subject subject = DBManager.getInstance(this).getSubjectByQueInfo(infoDtos.get(i), UserID);
                            		subject.setNumber(i + 1);
                            		isHardStatus(subject);
                            		subjectList.add(subject);
                            		totalScore += subject.getQuestionScore();
                            		
                            		Message sMessage = Message.obtain();
                            		sMessage.what = DATA_HAND_GET_SUB;
                            		sMessage.obj = i;
                            		newDataHandler.sendMessage(sMessage);
                            		if (i == 0) {
                            			dataHandler.sendEmptyMessage(DATA_HAND_GET_SUB);
                            		}
                            	}
                            	isConCommit = true;
                            	chapterQueInfo.setRspCode("000000");
                            	chapterQueInfo.setRspMsg("获取题目信息接口执行成功");
                            	chapterQueInfo.setKnowledgePointlist(subjectList);
							} 
                        }
                    }
                    
                    break;
            }
        } catch (Exception e) {
            // Any exception during loading ends in FAIL, which shows a toast and closes the
            // screen.
            e.printStackTrace();
            Logger.e("ExamLog", "获取试题出错了"+ e.toString());
            dataHandler.sendEmptyMessage(FAIL);
        }
    }

    // Prepares a restored attempt: sets isReturnExam, renumbers the questions from 1, applies the
    // hard status and sums totalScore before one DATA_HAND_GET_SUB builds every view at once.
    private void handResponseData() {
        isReturnExam = true;
        total = subjectList.size();
        if (!VailableHelper.isEmptyList(subjectList)) {
            for (int i = 0; i < subjectList.size(); i++) {
                subjectList.get(i).setNumber((i + 1));
                isHardStatus(subjectList.get(i));
                totalScore += subjectList.get(i).getQuestionScore();
            }
            dataHandler.sendEmptyMessage(DATA_HAND_GET_SUB);
        } else {
            finish();
        }
    }

    /**
     * 全屏显示
     */
    private void setFullScreen() {
        // Hides the status bar for this window only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 退出全屏显示
     */
    private void quitFullScreen() {
        // Clears the full-screen flag in the window attributes and also drops
        // FLAG_LAYOUT_NO_LIMITS.
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /*
     * 销毁的方法。计时器的销毁，试题视图的清理，状态管理标识的销毁
     */
    @Override
    protected void onDestroy() {
        // Cancelling the Timer stops ExamTimer and any pending arrow tasks. isAlive false ends a
        // running loader loop and makes newDataHandler drop late messages.
        super.onDestroy();
        MyApplication.getInstance().clearViewToText();
        if (subjectIndexAdapter != null)
            subjectIndexAdapter.clearButton();
        isStartTime = false;
        timer.cancel();
        isAlive = false;
        System.gc();
    }


    // Sets only this window's brightness as a fraction from 0 to 1; for example, 153 gives 0.6.
    // The system setting is left unchanged.
    private void setScreenBrightness(int value) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = value / 255.0F;
        window.setAttributes(params);
    }

    // Ends the session: isAlive false stops loading, the result is built from the tallies,
    // mode-specific records are written on background threads, the question list goes to
    // MyApplication, and the score screen opens before this one finishes.
    private void timeOverToSummary() {
        isAlive = false;
        final ResultDto resultDto = new ResultDto();
        getResultDto(resultDto);

        if (whereFrom == 4) {
        	new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Average seconds per answered question, written for every finished question;
					// for example, 5400 - 3600 = 1800 seconds over 30 answers gives 60.
					int speed = Math.round(((float)(ExamTotalTime - totalTime)/(right + wrong)));
					for (Subject subject : subjectList) {
                    	
                    	// Composite questions are written child by child, and only finished
                    	// children count.
                    	if (Util.isBigSubject(subject)) {
                    		for (Subject childSubject : subject.getMaxQuelist()) {
                    			if (childSubject.isFinish()) {
                    				DBManager.getInstance(ExamActivity.this).updateOrInsertExamQuesInfo(childSubject.getSubject_id(), childSubject.isRight(),UserID,subjectId, speed);
								}
							}
						} else {
							if (subject.isFinish()) {
								DBManager.getInstance(ExamActivity.this).updateOrInsertExamQuesInfo(subject.getSubject_id(), subject.isRight(), UserID, subjectId, speed);
							}
						}
                    }
				}
			}).start();
		}
        
        // Mode 3 marks its section as selected for the current student in the background.
        if (whereFrom == 3) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DBManager.getInstance(ExamActivity.this).updataSectionSelect(SystemParameter.getStudentInfoID(ExamActivity.this), sectionInfo.getSectionId());
                }
            }).start();
        }
        // The score screen reads the questions back from MyApplication; only the result, mode and
        // context extras travel in the Intent.
        MyApplication.getInstance().addSubjects(subjectList);
        Intent intent;
        if (whereFrom == 4) {
			intent = new Intent(ExamActivity.this, IntelligenceScoreActivity.class);
		} else {
			intent = new Intent(ExamActivity.this, ChapterScoreActivity.class);
			// Modes 1 and 3 pass the section; 6 and 7 pass the exam type, the chapter when
			// present, and subTotal for timed runs.
			if (whereFrom == 1 || whereFrom == 3) {
	            intent.putExtra("currentSection", sectionInfo);
	        }
	        if (whereFrom == 6 || whereFrom == 7) {
	            intent.putExtra("examType", whereFromType);
	            if (currentChapter != null) {
	                intent.putExtra("querySubChapter", currentChapter);
	            }
	            if (whereFromType == 1) {
	                intent.putExtra("subTotal", myErrDiffTotal);
	            }
	        }
		}
        intent.putExtra("toSummary", resultDto);
        intent.putExtra("whereFrom", whereFrom);
        startActivity(intent);
        finish();
    }

    // Builds the screen once the first question exists: sets the counter, enables the navigation
    // buttons and creates the index adapter. For restored or report lists it also adds every
    // question view and jumps to the first unfinished question.
    private void setDataToView() {
        btnCurrent.setText(currentId + "/" + total);
        if (currentId > 100) {
            btnCurrent.setTextSize(18);
        }
        if (currentId > 1000) {
            btnCurrent.setTextSize(14);
        }
        btnCurrent.setEnabled(true);
        ibSetting.setEnabled(true);
        ibFirst.setEnabled(true);
        ibLast.setEnabled(true);

        // Restored and report lists are complete, so every view is added here and isConCommit
        // turns true at once.
        if (isSummaryReport || isReturnExam) {// 添加正确、错误状态，设置皮肤
            subjectIndexAdapter = new SubjectIndexAdapter(ExamActivity.this, subjectList, new IndexButtonOnClickListener(), isFomeColli, examCurMode);
            for (int i = 0; i < subjectList.size(); i++) {
                Subject subject = subjectList.get(i);

                SubjectsView subjectView = new SubjectsView(ExamActivity.this);
                String quecountString = null;
                if (chapterQueInfo != null)
                    quecountString = chapterQueInfo.getQueCount();
                subjectView.setSubject(subject, answerHandler, gestureDetector, quecountString, true, isReturnExam, isFomeColli);
                viewFlipper.addView(subjectView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                isConCommit = true;
            }

            // A resumed attempt shows its saved time: mode 4 shows the remaining countdown, other
            // modes the elapsed time.
            if (isReturnExam) {
                if (whereFrom == 4) {
                	handleTitle(getTimeFormat2Colli(totalTime));
				} else {
					handleTitle(getTimeFormat(totalTime));
				}
                
                // curUndone becomes the number of the first unfinished question, or the last
                // question's number when all are finished. For example, with questions 1 to 3
                // finished and 4 open, three showNext calls land on 4.
                int curUndone = 0;
            	for (Subject subject : subjectList) {
            		if (!subject.isFinish()) {
            			curUndone = (int) subject.getNumber();
            			break;
					} else {
						curUndone = (int) subject.getNumber();
					}
				}
                int relative = curUndone - currentId;
                if (relative < 0) {
                    for (int i = 0; i < -relative; i++) {
                        showUp();
                    }
                } else {
                    for (int i = 0; i < relative; i++) {
                        showNext();
                    }
                }
                hideGvIndex();
            }
            // The clock stays stopped; for a resumed attempt, the NOFINISH prompt restarts it when
            // the current question is unanswered.
            isStartTime = false;
            if (!isSummaryReport) {
                dataHandler.sendEmptyMessage(NOFINISH);
            }
        } else {
            // A new attempt's adapter is built from the expected count alone, since questions are
            // still arriving.
            subjectIndexAdapter = new SubjectIndexAdapter(ExamActivity.this, total, new IndexButtonOnClickListener(), examCurMode);

        }
        gvIndex.setAdapter(subjectIndexAdapter);
        // Replays the stored size choice through its label so text size and highlight are applied
        // together.
        int currentSize = SystemParameter.getInstance(ExamActivity.this).getInt("exmaTextSize", 2);
        switch (currentSize) {
            case 1:
                tvSettingSmall.performClick();
                break;
            case 2:
                tvSettingNormal.performClick();
                break;
            case 3:
                tvSettingLarge.performClick();
                break;
        }
        if (fullOrNot == 1) {
            ivSettingFull.setSelected(true);
        }
        // The session opens on question 1, so the first button starts disabled.
        setUpUnable();
        if (subjectList.get(0).isHard()) {
            setHardEnable();
        }

        // ExamTimer counts the first question from its stored time toward its limit.
        subjectAnswerTime = subjectList.get(0).getAnswerTime();
        subjectMaxTime = subjectList.get(0).getMaxTime();

        // With one question, the last button is disabled from the start.
        if (subjectList.size() == 1) {
            setDownUnable();
        }
        // Jump buttons appear only in the read-only modes.
        if (isSummaryReport || whereFromType == 2 || whereFrom == 8) {
            ibFirst.setVisibility(View.VISIBLE);
            ibLast.setVisibility(View.VISIBLE);
        }
        // Mode 4 shows the submit button and hides the share button.
        if (whereFrom == 4) {
        	btnSubmit.setVisibility(View.VISIBLE);
        	findViewById(R.id.ib_share_summary).setVisibility(View.GONE);
		}
    }

    // Each size label sets the question text size (14, 16 or 18), highlights itself in the theme's
    // colour and stores 1, 2 or 3 as exmaTextSize.
    class SettingSizeOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            SharedPreferences.Editor editor = SystemParameter.getInstance(
                    ExamActivity.this).edit();
            int select = 0;
            int unSelect = 0;
            if (examCurMode==SysPmtPinterface.MODE_DAY) {
                select = getResources().getColor(R.color.exam_setting_size_color);
                unSelect = Color.WHITE;
            }else{
                select = Color.rgb(0, 128, 121);
                unSelect = Color.rgb(204, 204, 204);

            }
            tvSettingSmall.setTextColor(unSelect);
            tvSettingNormal.setTextColor(unSelect);
            tvSettingLarge.setTextColor(unSelect);

            switch (v.getId()) {
                case R.id.tv_size_small:
                    MyApplication.getInstance().setTextSize(14);
                    tvSettingSmall.setTextColor(select);
                    editor.putInt("exmaTextSize", 1);
                    break;

                case R.id.tv_size_nomal:
                    MyApplication.getInstance().setTextSize(16);
                    tvSettingNormal.setTextColor(select);
                    editor.putInt("exmaTextSize", 2);
                    break;
                case R.id.tv_size_large:
                    MyApplication.getInstance().setTextSize(18);
                    tvSettingLarge.setTextColor(select);
                    editor.putInt("exmaTextSize", 3);
                    break;
            }

            editor.commit();

        }

    }

    // An index button's id is its 1-based question number. If that question is not loaded yet, a
    // worker thread polls isConCommit every 500 ms behind a progress dialog before posting the
    // jump.
    class IndexButtonOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (subjectList.size() < v.getId()) {
                showProgress(getString(R.string.exam_please_wait),examCurMode);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (!isConCommit) {
                            try {
                                Thread.sleep(500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Message sMessage = Message.obtain();
                        sMessage.what = DATA_HAND_INDEX_BTN;
                        sMessage.obj = v.getId();
                        newDataHandler.sendMessage(sMessage);
                    }
                }).start();
            } else {
                Message sMessage = Message.obtain();
                sMessage.what = DATA_HAND_INDEX_BTN;
                sMessage.obj = v.getId();
                newDataHandler.sendMessage(sMessage);
            }
        }
    }

    /**
     * 将试题的上下箭头向上
     */
    private void hideGvIndex() {
        // Hides the grid with the slide animation and swaps the arrow icon up after 400 ms;
        // nothing happens when the grid is already hidden.
        if (gvIndex.getVisibility() == View.VISIBLE) {
            gvIndex.clearAnimation();
            gvIndex.startAnimation(downToUpSet);
            gvIndex.setVisibility(View.GONE);

            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    animhanler.sendEmptyMessage(ANIM_UP);
                }
            }, 400);
        }
    }

    // Marks the hard button as set (tag 1), so the next tap unmarks.
    protected void setHardEnable() {
        ivSign.setTag(1);
        ivSign.setSelected(true);
    }

    // Marks the hard button as clear (tag 0), so the next tap marks.
    private void setHardAble() {
        ivSign.setTag(0);
        ivSign.setSelected(false);
    }

    private void hideLlSetting() {
        // Hides the settings panel with the downward slide; nothing happens when it is already
        // hidden.
        if (llSetting.getVisibility() == View.VISIBLE) {
            llSetting.clearAnimation();
            llSetting.startAnimation(downToUpSet);
            llSetting.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops the clock, so time away is not counted.
        super.onPause();
        MobclickAgent.onPause(this);
        isStartTime = false;
    }

    /**
     * 返回的时候继续做题
     */
    @Override
    protected void onResume() {
        // Coming back restarts the clock for an unfinished current question, or always in mode 4,
        // unless one of the three dialogs is still open.
        super.onResume();
        MobclickAgent.onResume(this);
        if (VailableHelper.isNotEmptyList(subjectList)) {
            if ((subjectList.get(currentId - 1).isFinish() == false
            		|| whereFrom == 4)&& !limitTimeDialog.isShow()
                    && !isLogoutDialog.isShow()
                    && !isSubmitDialog.isShow()) {
                isStartTime = true;
            }
        }

    }

    private void setUpUnable() {
        ibFirst.setEnabled(false);
    }

    private void setUpAble() {
        ibFirst.setEnabled(true);
    }

    /**
     * 判断是否是难题
     */
    private void isHardStatus(Subject subject) {
        // Only ever sets the flag; a subject already marked hard stays marked.
        if (isHard(subject)) {
            subject.setHard(true);
        }
    }

    private boolean isHard(Subject subject) {
        if (VailableHelper.isNotEmptyString(subject.getSubject_status())) {
            // Status values "1" and "3" count as hard; any other value or an empty status does
            // not.
            if (subject.getSubject_status().equals("1") || subject.getSubject_status().equals("3")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void setDownUnable() {
        ibLast.setEnabled(false);
    }

    private void setDownAble() {
        ibLast.setEnabled(true);
    }

    /**
     * 获取系统光强
     *
     * @return 光强度
     */
    private int getScreenBrightness() {
        // Returns 0 when the system setting cannot be read.
        int nowBrightnessValue = 0;
        ContentResolver resolver = getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
        }
        return nowBrightnessValue;
    }

    /**
     * 计时器
     *
     */
    private class ExamTimer extends TimerTask {
        @Override
        public void run() {
            // Ticks on the Timer thread but does all its work on the UI thread, so it shares state
            // with the handlers without races.
            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
                    // A tick counts only while isStartTime is true; mode 4 counts down, other
                    // modes count up, and both per-question counters grow.
                    if (isStartTime) {
                    	if (whereFrom == 4) {
                    		totalTime--;
						} else {
							totalTime++;
						}
                    	subjectAnswerTime++;
                    	subjectLimitTime++;
                    	//判断时间是否超过了
                    	if (subjectLimitTime >= subjectMaxTime) {
                    		subjectLimitTime = 0;
                    		if (isStartTime && !(subjectList.get(currentId - 1).isFinish())) {
                    			if (!limitTimeDialog.isShow()&& !isLogoutDialog.isShow()&& !isSubmitDialog.isShow()) {
                    				limitTimeDialog.showDialogWith1Button(getString(R.string.exam_dialog_pause_content), getString(R.string.exam_dialog_keep_doexe), new OnClickListener() {

										@Override
										public void onClick(View v) {
											isStartTime = true;
											limitTimeDialog.dismissDialog();
										}
									}, getString(R.string.exam_dialog_pause_btn), examCurMode);
								}
                    			isStartTime = false;
							}
						}
                    	

                    	// Mode 4 shows the remaining time as hours, minutes and seconds. At zero
                    	// the clock stops and the attempt is submitted automatically after a 2
                    	// second progress message.
                    	if (whereFrom == 4) { // 智能考试，1.5小时或者两小时
                    		handleTitle(getTimeFormat2Colli(totalTime));
                        	if (totalTime == 0) {
                        		showProgress(getString(R.string.exam_time_over_submit), examCurMode);
                        		isStartTime = false;
                        		new Thread(new Runnable() {
									
									@Override
									public void run() {
										try {
											Thread.sleep(2000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										newDataHandler.sendEmptyMessage(DATA_HAND_SUBMIT);
									}
								}).start();
								
							}
						} else {
							// Other modes show elapsed minutes and seconds.
							handleTitle(getTimeFormat(totalTime));
						}
                    }

                }
            });
        }
    }
    
    class SubmitScoreThread extends Thread {

        @Override
        public void run() {
        	// Writes the tallies, time and score of the current attempt for timed modes only, and
        	// only after loading created the attempt record; a failure is logged and ignored.
        	if (chapterQueInfo != null) {
        		if (whereFrom == 1
                        || whereFrom == 4
                        || whereFrom == 3
                        || (whereFrom == 6 && whereFromType == 1)
                        || (whereFrom == 7 && whereFromType == 1)) {
                	if (chapterQueInfo != null) {
                		try {
                			DBManager.getInstance(ExamActivity.this).submitExamScore(chapterQueInfo.getBatchNo(),UserID,String.valueOf(total),String.valueOf(right),String.valueOf(wrong),totalTime,pointCount,1);
                		} catch (Exception e) {
                			e.printStackTrace();
                		}
					}
				}
			}
        }
    }

    // Marks or unmarks the current question as hard in the database and reports the result to
    // hardHandler.
    class SignHardThread extends Thread {
        boolean isSignHard;

        public SignHardThread(boolean isSignHard) {
            this.isSignHard = isSignHard;
        }

        @Override
        public void run() {
            try {
                // Waits 300 ms before writing; currentId is read only after this wait.
                sleep(300);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                // arg1 carries the same index used for the write, so hardHandler updates that
                // question even if the user has moved on.
                DBManager.getInstance(ExamActivity.this).signHardOrUnsign(UserID, subjectList.get(currentId - 1), isSignHard);
                Message message = Message.obtain();
                message.what = SUCCEED;
                message.obj = isSignHard;
                message.arg1 = currentId - 1;
                hardHandler.sendMessage(message);
            } catch (Exception e) {
                hardHandler.sendEmptyMessage(FAIL);
            }
        }

    }

    // Slides the report panel by publishing margins in steps: 22 steps of 10 dp with 10 ms pauses.
    // A positive speed goes from 0 to 220 and slides the panel in; a negative one goes from 220
    // back to 0.
    class ScrollTask extends AsyncTask<Integer, Integer, Integer> {
        LinearLayout layout;
        ViewGroup.MarginLayoutParams leftLayoutParams;

        @Override
        protected Integer doInBackground(Integer... speed) {
            layout = (LinearLayout) slidingLayout2Exam.getChildAt(1);
            leftLayoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
            int margin = 0;
            if (speed[0] > 0) {
                margin = 0;
            } else {
                margin = 220;
            }
            // For example, speed 10 publishes 10, 20, ..., 220, and speed -10 publishes 210, 200,
            // ..., 0.
            for (int i = 0; i < 22; i++) {
                margin += speed[0];
                publishProgress(margin);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return margin;
        }

        @Override
        protected void onProgressUpdate(Integer... rightMargin) {
            // onProgressUpdate runs on the UI thread; a margin m shifts the child left by m dp
            // through a negative left margin and a matching right margin.
            leftLayoutParams.leftMargin = Util.dip2px(
                    ExamActivity.this, -rightMargin[0]);
            leftLayoutParams.rightMargin = Util.dip2px(ExamActivity.this, rightMargin[0]);
            layout.setLayoutParams(leftLayoutParams);
        }

        @Override
        protected void onPostExecute(Integer rightMargin) {
        }

    }

    // Subject id read from preferences in initData and passed to most DBManager writes.
    private String subjectId; // 专业Id

    // Chapter passed to modes 6 and 7 and forwarded to the score screen.
    private SubjectChapter currentChapter;// 错误的章节的试题

    /**
     * 类型
     */
    private int summaryType = 0;
    /**错误数量*/
    private int wrongDTimes = 0;
    
    // Runs ExamTimer and the arrow-icon tasks; it is cancelled in onDestroy.
    private Timer timer;
    private DecimalFormat timeFormat;
    // Minutes and seconds of an elapsed count; for example, 125 gives "02:05", 45 gives "00:45",
    // and 6000 gives "100:00", since the pattern sets only a minimum width.
    private String getTimeFormat(int time) {
        if (time == 0) {
            return "00:00";
        } else if (time >= 60) {
            return timeFormat.format(time / 60) + ":" + timeFormat.format(time % 60);
        } else {
            return "00:" + timeFormat.format(time);
        }
    }
    
    // Hours, minutes and seconds for the mode 4 countdown; for example, 3725 gives "01:02:05", 125
    // gives "00:02:05", and 45 gives "00:00:45".
    private String getTimeFormat2Colli(int time) {
        if (time == 0) {
            return "00:00:00";
        } else if (time >= 60 && time < 3600) {
            return "00:"+timeFormat.format(time / 60) + ":" + timeFormat.format(time % 60);
        } else if (time >= 3600) {
            return timeFormat.format(time / 3600) + ":" + timeFormat.format(time % 3600 / 60) + ":" + timeFormat.format(time % 60);
        } else {
            return "00:00:" + timeFormat.format(time);
        }
    }
}
