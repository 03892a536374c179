/*
 * Shows the report after a quiz. initData turns the ResultDto from the launching Intent into
 * score, time, speed and count texts, and builds a per-chapter correct-answer list from the
 * subjects held by MyApplication. For most origins it then saves the score to the database; when
 * whereFrom is 2 it instead loads the earlier attempt's subjects from the database. The whereFrom
 * and exerciseType extras, read once in initData, steer most later branches: which buttons show,
 * which ExamActivity extras are sent, and whether the analysis screen must wait for that load.
 * Background threads report back through reqHandler, and button clicks go through handler messages
 * 1 and 5, which start ExamActivity.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wyk8.com.jla.adapter.IntellgenceDetailAdapter;
import wyk8.com.jla.config.CommonAPinterface;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.ChapterAnswerDetail;
import wyk8.com.jla.entity.ResultDto;
import wyk8.com.jla.entity.SectionInfo;
import wyk8.com.jla.entity.Subject;
import wyk8.com.jla.util.MyApplication;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.util.VailableHelper;
import wyk8.com.jla.view.ListViewForScrollView;

/**
 * 智力测试报告
 */
@SuppressLint("HandlerLeak")
public class IntelligenceScoreActivity extends BaseActivity {
    private ImageView ivShare;
    private LinearLayout llAllLayout;
    // 智力测试所有的见面布局
    private LinearLayout llIntelligenceTest;
    // 分数布局
    private LinearLayout llIntelPointCount;
    // 答题详情布局
    private LinearLayout llIntelAnswerStatus;
    private TextView tvScore;
    private TextView tvAnswerTime;
    private TextView tvSpeed;
    private TextView tvTitleTotal;
    private TextView tvRightTotal;
    private TextView tvErrorTotal;
    private TextView tvUndoneTotal;
    private TextView tvExamTitle;
    private TextView tvAnswerTitle;
    private TextView tvAnswerDetail;
    private ImageView ivScoreTime;
    private ImageView ivTimeSpeed;
    private ImageView ivTotalRight;
    private ImageView ivRightError;
    private ImageView ivErrorUndone;
    private TextView tvQuestionAnalyse;
    private ListViewForScrollView lvChapterCount;

    /**
     * Full two-line label texts built in initData: a four-character caption, a newline, then the
     * value, so every value starts at index 5, the offset all span code in this class relies on.
     */
    private String speedValue;
    private String timeValue;
    private String scoreValue;
    private String totalValue;
    private String rightValue;
    private String errorValue;
    private String undoneValue;

    // 总的题目
    private String stringTotal;
    // 答对题目个数
    private String stringRight;
    // 答错题目个数
    private String stringError;
    // 未答的题目个数
    private String stringUndone;

    /**
     * Bare number strings whose lengths give the span end points inside speedValue and timeValue.
     */
    private String stringSpeed;
    private String stringTimeMin;
    private String stringTimeSec;
    // 智力测试分数
    private String stringPoint;

    // 智力测试详情结果
    private IntellgenceDetailAdapter Intellgenceadapter;
    /**
     * One entry per chapter name found in allSubjects, sorted by myCompare and shown through
     * Intellgenceadapter.
     */
    private List<ChapterAnswerDetail> chapterInfoList;

    /**
     * Subject list taken from MyApplication in initElement; initChapterList and handExamData both
     * iterate it.
     */
    private List<Subject> allSubjects;

    /**
     * Result of the attempt, read from the toSummary extra; its counts feed every figure on the
     * page and its batch number keys the database save or load.
     */
    private ResultDto resultDto;

    /**
     * Origin code from the whereFrom extra, default 1; 2 takes the database-load path and the
     * review/continue buttons, 4 changes how the gotoExam broadcast is handled, and other values
     * take the save path.
     */
    private int whereFrom;

    // 哪个模块
    private String examType;

    // 章节id
    private String sectionId;

    /**
     * Section handed to ExamActivity when exerciseType is "1"; taken from the Intent when
     * whereFrom is 1, or looked up by sectionId when whereFrom is 2.
     */
    private SectionInfo sectionInfo;

    // 当前模式
    private int intelModel;

    /**
     * Answer time in seconds, kept as a field because the score-saving thread reads it after
     * initData returns.
     */
    private int time;

    // 总的
    private Map<String, Integer> totalQuestion;
    // 对的
    private Map<String, Integer> rightQuestion;
    // 章节id
    private Map<String, Integer> questionID;

    // 顺序
    private Map<String, Integer> orderSortList;

    /**
     * Review and continue buttons, made visible and given click listeners only by
     * getExerciseParameter when whereFrom is 2.
     */
    private TextView tvExerciseAnalyse, tvExerciseContinue;

    // 是否下载好题目
    private volatile boolean hasDownSubjects = false;

    /**
     * What codes for reqHandler: the loading thread sends SUCCESS when the attempt's subjects were
     * found and FAIL when the list was empty.
     */
    private static final int SUCCESS = 1;
    private static final int FAIL = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContent2BaseView(R.layout.activity_intelligencescore);
        // Read before any view work because initChapterList passes the mode to the adapter and the
        // progress dialog uses it.
        intelModel = SystemParameter.getInstance(this).getInt(
                "setMode", 1);

        // Order matters: initData writes into views found by initElement, and getExerciseParameter
        // reads whereFrom and examType, which only initData sets.
        initElement();
        initData();

        getExerciseParameter();

        // Registered here and unregistered in onDestroy, so the receiver covers the activity's
        // whole life.
        registBroad();
    }

    /**
     * Looks up every view used later and captures the shared subject list; initData and
     * getNightModel dereference these fields, so this must run first.
     */
    public void initElement() {
        // 分享
        ivShare = (ImageView) findViewById(R.id.ib_share_summary);
        ivShare.setVisibility(View.VISIBLE);

        llAllLayout = (LinearLayout) findViewById(R.id.ll_all);

        llIntelligenceTest = (LinearLayout) findViewById(R.id.ll_intelligence_layout);
        llIntelPointCount = (LinearLayout) findViewById(R.id.ll_intel_score);
        llIntelAnswerStatus = (LinearLayout) findViewById(R.id.ll_intel_answerlayout);

        tvScore = (TextView) findViewById(R.id.tv_score_count);
        tvAnswerTime = (TextView) findViewById(R.id.tv_score_time);
        tvSpeed = (TextView) findViewById(R.id.tv_score_speed);
        tvTitleTotal = (TextView) findViewById(R.id.tv_intel_total);
        tvRightTotal = (TextView) findViewById(R.id.tv_intel_right);
        tvErrorTotal = (TextView) findViewById(R.id.tv_intel_wrong);
        tvUndoneTotal = (TextView) findViewById(R.id.tv_intel_undone);

        tvExamTitle = (TextView) findViewById(R.id.tv_intel_scoretitle);
        tvAnswerTitle = (TextView) findViewById(R.id.tv_intel_answerstatus);
        tvAnswerDetail = (TextView) findViewById(R.id.tv_intel_answerdetail);

        ivScoreTime = (ImageView) findViewById(R.id.iv_count_time);
        ivTimeSpeed = (ImageView) findViewById(R.id.iv_time_speed);
        ivTotalRight = (ImageView) findViewById(R.id.iv_total_right);
        ivRightError = (ImageView) findViewById(R.id.iv_right_wrong);
        ivErrorUndone = (ImageView) findViewById(R.id.iv_wrong_undone);

        tvQuestionAnalyse = (TextView) findViewById(R.id.tv_intel_examlanalyse);
        lvChapterCount = (ListViewForScrollView) findViewById(R.id.lv_intel_detailist);

        allSubjects = MyApplication.getInstance().getAllSubjects();

        tvExerciseAnalyse = (TextView) findViewById(R.id.history_see_analyse);
        tvExerciseContinue = (TextView) findViewById(R.id.history_goon_answer);
    }

    /**
     * Re-reads the mode and restyles the whole page for night (MODE_NIGHT) or day. It rebuilds the
     * score, time and speed spans from strings made in initData, so it may only run after
     * initData, which onResume guarantees.
     */
    public void getNightModel() {
        intelModel = SystemParameter.getInstance(this).getInt(
                "setMode", 1);
        if (intelModel == SysPmtPinterface.MODE_NIGHT) {
            // 当前为夜间模式
            this.handleTitle(this.getString(R.string.score_analys_header),
                    SystemParameter.getInstance(this).getInt(
                            "setMode", 1));
            llAllLayout.setBackgroundColor(this.getResources().getColor(
                    R.color.homepage_bg));
            llIntelligenceTest.setBackgroundColor(this.getResources().getColor(
                    R.color.homepage_bg));
            // Both branches apply 20 dp padding on left, top and right and none at the bottom,
            // converted to pixels by Util.dip2px.
            llIntelligenceTest.setPadding(Util.dip2px(this, 20),
                    Util.dip2px(this, 20), Util.dip2px(this, 20), 0);
            tvExamTitle.setTextColor(this.getResources().getColor(
                    R.color.master_degree_none));

            llIntelPointCount
                    .setBackgroundResource(R.drawable.ic_score_backgroud_night);

            // The whole string gets the base color, then the number range [5, 5 + digits) gets the
            // highlight color and 1.43x size on top. For score 85 that range is 5..7, leaving the
            // trailing unit character unstyled.
            SpannableStringBuilder style = new SpannableStringBuilder(
                    scoreValue);
            style.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), 0,
                    scoreValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(this.getResources().getColor(
                    R.color.exam_index_cur_night)), 5,
                    stringPoint.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new RelativeSizeSpan(1.43f), // 设置相对大小
                    5, stringPoint.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvScore.setText(style);
            ivScoreTime.setBackgroundColor(this.getResources().getColor(
                    R.color.call_mark_uncheck_noreck_color));

            // Two ranges are styled: the minutes at [5, 5 + minute digits) and the seconds from
            // one past the minute unit up to, but not including, the last character. With time 125
            // the value part reads 2, unit, 5, unit, so the minutes span is 5..6 and the seconds
            // span is 7..8.
            SpannableStringBuilder styletime = new SpannableStringBuilder(
                    timeValue);
            styletime.setSpan(new ForegroundColorSpan(this.getResources()
                    .getColor(R.color.gray_upload)), 0, timeValue.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            styletime.setSpan(new ForegroundColorSpan(this.getResources().getColor(
                    R.color.exam_index_cur_night)), 5,
                    stringTimeMin.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styletime.setSpan(new ForegroundColorSpan(this.getResources().getColor(
                    R.color.exam_index_cur_night)), stringTimeMin.length() + 6,
                    timeValue.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            styletime.setSpan(new RelativeSizeSpan(1.43f), // 设置相对大小
                    5, stringTimeMin.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styletime.setSpan(new RelativeSizeSpan(1.43f), // 设置相对大小
                    stringTimeMin.length() + 6, timeValue.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAnswerTime.setText(styletime);
            ivTimeSpeed.setBackgroundColor(this.getResources().getColor(
                    R.color.call_mark_uncheck_noreck_color));

            SpannableStringBuilder stylespeed = new SpannableStringBuilder(
                    speedValue);
            stylespeed.setSpan(new ForegroundColorSpan(this.getResources()
                    .getColor(R.color.gray_upload)), 0, speedValue.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only the speed number is highlighted here, with a fixed color rather than the
            // resource color used for score and time in this branch.
            stylespeed.setSpan(new ForegroundColorSpan(Color.rgb(199, 116, 0)), 5,
                    stringSpeed.length() + 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stylespeed.setSpan(new RelativeSizeSpan(1.43f), // 设置相对大小
                    5, stringSpeed.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSpeed.setText(stylespeed);

            tvAnswerTitle.setTextColor(this.getResources().getColor(
                    R.color.master_degree_none));
            llIntelAnswerStatus
                    .setBackgroundResource(R.drawable.ic_score_backgroud_night);

            tvTitleTotal.setTextColor(this.getResources().getColor(
                    R.color.gray_upload));
            tvRightTotal.setTextColor(this.getResources().getColor(
                    R.color.gray_upload));
            tvErrorTotal.setTextColor(this.getResources().getColor(
                    R.color.gray_upload));
            tvUndoneTotal.setTextColor(this.getResources().getColor(
                    R.color.gray_upload));

            ivTotalRight.setBackgroundColor(this.getResources().getColor(
                    R.color.call_mark_uncheck_noreck_color));
            ivRightError.setBackgroundColor(this.getResources().getColor(
                    R.color.call_mark_uncheck_noreck_color));
            ivErrorUndone.setBackgroundColor(this.getResources().getColor(
                    R.color.call_mark_uncheck_noreck_color));

            tvAnswerDetail.setTextColor(this.getResources().getColor(
                    R.color.master_degree_none));
            // List background, divider drawable and 1-pixel divider height are set in both
            // branches, so switching modes leaves none of the other mode's styling.
            lvChapterCount
                    .setBackgroundResource(R.drawable.ic_score_list_night);
            lvChapterCount.setDivider(this.getResources().getDrawable(
                    R.color.call_mark_uncheck_noreck_color));
            lvChapterCount.setDividerHeight(1);

            tvQuestionAnalyse
                    .setBackgroundResource(R.drawable.selector_message_delete_night_bth);
            tvQuestionAnalyse.setTextColor(Color.rgb(204, 204, 204));

            tvExerciseAnalyse
                    .setBackgroundResource(R.drawable.selector_doexam_night);
            tvExerciseAnalyse.setTextColor(Color.rgb(204, 204, 204));

            tvExerciseContinue
                    .setBackgroundResource(R.drawable.selector_doexam_night);
            tvExerciseContinue.setTextColor(Color.rgb(204, 204, 204));
        } else {
            // 当前为日间模式
            this.handleTitle(this.getString(R.string.score_analys_header),
                    SystemParameter.getInstance(this).getInt(
                            "setMode", 1));
            llAllLayout.setBackgroundColor(this.getResources().getColor(
                    R.color.subject_bg_color));
            llIntelligenceTest.setBackgroundColor(this.getResources().getColor(
                    R.color.subject_bg_color));
            llIntelligenceTest.setPadding(Util.dip2px(this, 20),
                    Util.dip2px(this, 20), Util.dip2px(this, 20), 0);

            tvExamTitle.setTextColor(this.getResources().getColor(
                    R.color.gray_upload));
            llIntelPointCount.setBackgroundResource(R.drawable.ic_score_backgroup);

            // Same span layout as the night branch (base color, highlighted number ranges, 1.43x
            // size), with fixed day colors.
            SpannableStringBuilder style = new SpannableStringBuilder(
                    scoreValue);
            style.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0,
                    scoreValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.rgb(252, 148, 3)), 5,
                    stringPoint.length() + 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new RelativeSizeSpan(1.43f), // 设置相对大小
                    5, stringPoint.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvScore.setText(style);
            ivScoreTime.setBackgroundColor(this.getResources().getColor(
                    R.color.divider_color));

            SpannableStringBuilder styletime = new SpannableStringBuilder(
                    timeValue);

            styletime.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0,
                    timeValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styletime.setSpan(new ForegroundColorSpan(Color.rgb(252, 148, 3)), 5,
                    stringTimeMin.length() + 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styletime.setSpan(new ForegroundColorSpan(Color.rgb(252, 148, 3)),
                    stringTimeMin.length() + 6, timeValue.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styletime.setSpan(new RelativeSizeSpan(1.43f), // 设置相对大小
                    5, stringTimeMin.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styletime.setSpan(new RelativeSizeSpan(1.43f), // 设置相对大小
                    stringTimeMin.length() + 6, timeValue.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAnswerTime.setText(styletime);
            ivTimeSpeed.setBackgroundColor(this.getResources().getColor(
                    R.color.divider_color));

            SpannableStringBuilder stylespeed = new SpannableStringBuilder(
                    speedValue);
            stylespeed.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0,
                    speedValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stylespeed.setSpan(new ForegroundColorSpan(Color.rgb(252, 148, 3)), 5,
                    stringSpeed.length() + 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stylespeed.setSpan(new RelativeSizeSpan(1.43f), // 设置相对大小
                    5, stringSpeed.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSpeed.setText(stylespeed);

            tvAnswerTitle.setTextColor(this.getResources().getColor(
                    R.color.gray_upload));
            llIntelAnswerStatus.setBackgroundResource(R.drawable.ic_score_backgroup);

            tvTitleTotal.setTextColor(Color.rgb(51, 51, 51));
            tvRightTotal.setTextColor(Color.rgb(51, 51, 51));
            tvErrorTotal.setTextColor(Color.rgb(51, 51, 51));
            tvUndoneTotal.setTextColor(Color.rgb(51, 51, 51));

            ivTotalRight.setBackgroundColor(this.getResources().getColor(
                    R.color.divider_color));
            ivRightError.setBackgroundColor(this.getResources().getColor(
                    R.color.divider_color));
            ivErrorUndone.setBackgroundColor(this.getResources().getColor(
                    R.color.divider_color));

            tvAnswerDetail.setTextColor(this.getResources()
                    .getColor(R.color.gray_upload));
            lvChapterCount.setBackgroundResource(R.drawable.ic_score_list);
            lvChapterCount.setDivider(this.getResources().getDrawable(
                    R.color.divider_color));
            lvChapterCount.setDividerHeight(1);

            tvQuestionAnalyse
                    .setBackgroundResource(R.drawable.selector_small_blue_button);
            tvQuestionAnalyse.setTextColor(Color.rgb(255, 255, 255));

            tvExerciseAnalyse
                    .setBackgroundResource(R.drawable.selector_small_blue_button);
            tvExerciseAnalyse.setTextColor(Color.rgb(255, 255, 255));

            tvExerciseContinue
                    .setBackgroundResource(R.drawable.selector_small_blue_button);
            tvExerciseContinue.setTextColor(Color.rgb(255, 255, 255));

        }
    }

    /**
     * 初始化数据
     * */
    public void initData() {
        // whereFrom defaults to 1 when absent. sectionInfo stays null unless whereFrom is 1, or
        // whereFrom is 2 with exerciseType "1".
        Intent mIntent = this.getIntent();
        resultDto = (ResultDto) mIntent.getSerializableExtra("toSummary");
        whereFrom = mIntent.getIntExtra("whereFrom", 1);
        examType = mIntent.getStringExtra("exerciseType");
        if (whereFrom == 1) {
            sectionInfo = (SectionInfo) mIntent
                    .getSerializableExtra("currentSection");
        }

        if (whereFrom == 2) {
            if (examType.equals("1")) {
                sectionId = mIntent.getStringExtra("sectionId");
                // Looks the section up by id within the subject id stored under currentSubjectID.
                sectionInfo = DBManager.getInstance(this).querySectionByID(
                        sectionId,
                        SystemParameter.getInstance(this).getString(
                                "currentSubjectID", ""));
            }
        }

        // 计算显示数据
        int right = resultDto.getRight();
        int error = resultDto.getWrong();
        int total = resultDto.getTotal();
        time = resultDto.getTimeCount();
        int point = (int) resultDto.getPointCount();
        // Questions counted neither right nor wrong are unanswered: total 10, right 6, wrong 2
        // gives 2.
        int unDone = total - right - error;

        // Average seconds per answered question, rounded: 125 s over 8 right plus 2 wrong is 12.5,
        // which Math.round makes 13. With no answers the division is skipped and speed is 0.
        int speed = (right + error > 0) ? Math.round((float) time / (right + error)) : 0;
        // Splits seconds into minutes and remainder. Below 60 the minutes stay 0, so 45 s shows as
        // 0 minutes 45 seconds and 125 s as 2 and 5.
        int min = 0, sec = time;
        if (time >= 60) {
            min = time / 60;
            sec = time - min * 60;
        }

        stringTotal = String.valueOf(total);
        stringRight = String.valueOf(right);
        stringError = String.valueOf(error);
        stringUndone = String.valueOf(unDone);

        stringSpeed = String.valueOf(speed);
        stringTimeMin = String.valueOf(min);
        stringTimeSec = String.valueOf(sec);
        // The score is cast to int before display and save, so a point count of 85.5 shows as 85
        // and is stored as 85.0.
        stringPoint = String.valueOf(point);

        // Each caption is four characters plus a newline, which puts the value at index 5, the
        // fixed start used by every span below.
        speedValue = "平均速度\n" + stringSpeed + "秒/题";

        timeValue = "作答用时\n" + stringTimeMin + "分" + stringTimeSec + "秒";
        scoreValue = "试卷得分\n" + stringPoint + "分";

        totalValue = "总题数\n" + stringTotal;
        rightValue = "答对题数\n" + stringRight;
        errorValue = "答错题数\n" + stringError;
        undoneValue = "未答题数\n" + stringUndone;

        SpannableStringBuilder style;

        // Score and speed use setTextStyle because each needs one styled range; time needs two
        // (minutes and seconds), so it is built by hand.
        SpannableStringBuilder scoreStyle = setTextStyle(scoreValue, 5,
                stringPoint.length() + 5, Color.rgb(252, 148, 3), 1.43f);
        tvScore.setText(scoreStyle);

        style = new SpannableStringBuilder(timeValue);
        style.setSpan(new ForegroundColorSpan(Color.rgb(252, 148, 3)), 5,
                stringTimeMin.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.rgb(252, 148, 3)),
                stringTimeMin.length() + 6, timeValue.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(new RelativeSizeSpan(1.43f), // 设置相对大小
                5, stringTimeMin.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new RelativeSizeSpan(1.43f), // 设置相对大小
                stringTimeMin.length() + 6, timeValue.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAnswerTime.setText(style);

        SpannableStringBuilder stylespeed = setTextStyle(speedValue, 5,
                stringSpeed.length() + 5, Color.rgb(252, 148, 3), 1.43f);
        tvSpeed.setText(stylespeed);

        tvTitleTotal.setText(totalValue);
        tvRightTotal.setText(rightValue);
        tvErrorTotal.setText(errorValue);
        tvUndoneTotal.setText(undoneValue);

        // 如果是从我的练习过来，要查询数据库获取数据
        if (whereFrom == 2) {

            // The attempt's subjects are loaded off the main thread by batch number and student
            // id, numbered 1..n in list order, stored in MyApplication and reported to reqHandler.
            // hasDownSubjects turns true only after reqHandler has handled SUCCESS.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Subject> subjects = DBManager.getInstance(
                            IntelligenceScoreActivity.this).getQueInfoByExamUseId(
                            resultDto.getMBatchNo(),
                            SystemParameter.getStudentInfoID(IntelligenceScoreActivity.this));

                    if (!VailableHelper.isEmptyList(subjects)) {
                        for (int i = 0; i < subjects.size(); i++) {
                            subjects.get(i).setNumber(i + 1);
                        }

                        MyApplication.getInstance().addSubjects(subjects);

                        reqHandler.sendEmptyMessage(SUCCESS);
                    } else {
                        reqHandler.sendEmptyMessage(FAIL);
                    }
                }
            }).start();
        } else {

            // 重新编排做过的题目
            handExamData();

            // 保存成绩入库
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Stores this result under the batch number with the total, right and
                        // wrong counts, time and score, the score string being parsed back to
                        // float. Any exception is only printed, so a failed save leaves the report
                        // on screen.
                        DBManager.getInstance(IntelligenceScoreActivity.this)
                                .submitExamScore(
                                        resultDto.getMBatchNo(),
                                        SystemParameter.getStudentInfoID(IntelligenceScoreActivity.this),
                                        stringTotal,
                                        stringRight,
                                        stringError,
                                        time,
                                        Float.parseFloat(stringPoint), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        // 初始化章节统计
        initChapterList();

        // 初始化监听
        initListener();

        // The share text includes the percentage right using integer division: 7 right of 9 gives
        // 700 / 9 = 77. A zero total uses the text without a percentage, so there is no division
        // by zero.
        ivShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (total == 0) {
                    Util.ShareWuYou(
                            IntelligenceScoreActivity.this,
                            "我刚刚用示例题库初级会计职称客户端免费进行了智力测试！你也来试试吧！http://mobile.example/download.htm");
                } else {
                    Util.ShareWuYou(
                            IntelligenceScoreActivity.this,
                            "我刚刚用示例题库初级会计职称客户端免费进行了智能测试，答对："
                                    + (right * 100 / total)
                                    + "%哦！你也来试试吧！http://mobile.example/download.htm");
                }

            }
        });
    }

    /**
     * 初始化章节统计
     */
    public void initChapterList() {
        // Builds per-chapter rows from allSubjects in one pass. totalQuestion counts subjects per
        // chapter name and rightQuestion counts those with isRight() == 0. questionID and
        // orderSortList keep the zhangID and chapter order of the first subject seen under each
        // name.
        chapterInfoList = new ArrayList<ChapterAnswerDetail>();
        // 总题目
        totalQuestion = new HashMap<String, Integer>();

        // 答对的题目
        rightQuestion = new HashMap<String, Integer>();

        // 章节id
        questionID = new HashMap<String, Integer>();

        // 顺序
        orderSortList = new HashMap<String, Integer>();

        for (Subject subject : allSubjects) {
            // Example: a chapter with three subjects, two of them with isRight() 0, ends with
            // total 3 and right 2.
            if (totalQuestion.containsKey(subject.getZhangName())) {
                int values = totalQuestion.get(subject.getZhangName());
                values++;
                totalQuestion.put(subject.getZhangName(), values);
            } else {
                questionID.put(subject.getZhangName(), subject.getZhangID());
                totalQuestion.put(subject.getZhangName(), 1);
            }
            // 答对的数量
            if (rightQuestion.containsKey(subject.getZhangName())
                    && subject.isRight() == 0) {
                int sum = rightQuestion.get(subject.getZhangName());
                sum++;
                rightQuestion.put(subject.getZhangName(), sum);
            } else if (!rightQuestion.containsKey(subject.getZhangName())
                    && subject.isRight() == 0) {
                rightQuestion.put(subject.getZhangName(), 1);
            }

            // 题目顺序
            if (!orderSortList.containsKey(subject.getZhangName())) {
                orderSortList.put(subject.getZhangName(),
                        subject.getOrderNo2Chapter());// 章节排序
            }
        }
        // HashMap iteration order is unspecified, which is why the list is sorted afterwards. A
        // null chapter name is a valid HashMap key and becomes the 综合类 row with a fixed id. A
        // chapter with no right answers has no rightQuestion entry and gets 0.
        for (String key : totalQuestion.keySet()) {
            ChapterAnswerDetail cad = new ChapterAnswerDetail();

            // 章节名如果是null，则为“综合类”
            if (key == null) {
                cad.setChapterName("综合类");
                cad.setQuestionID(5853);
            } else {
                cad.setChapterName(key);
                cad.setQuestionID(questionID.get(key));
            }

            cad.setQuestionCount(totalQuestion.get(key));
            // 没有答对的题目数默认为0
            if (rightQuestion.get(key) == null) {
                cad.setQuestionRight(0);
            } else {
                cad.setQuestionRight(rightQuestion.get(key));
            }
            // 章节排序
            if (orderSortList.get(key) != null) {
                cad.setOrderSort(orderSortList.get(key));
            }

            chapterInfoList.add(cad);
        }

        // 按章节顺序排序，顺序相同时按章节id降序
        Collections.sort(chapterInfoList, new myCompare());

        // The adapter receives the mode read in onCreate; onResume passes any later mode to it.
        Intellgenceadapter = new IntellgenceDetailAdapter(this, chapterInfoList,
                intelModel);
        lvChapterCount.setAdapter(Intellgenceadapter);
    }

    /**
     * 监听器
     */
    private void initListener() {
        // When whereFrom is 2, analysis needs the loaded subjects. If they are ready, message 5 is
        // sent at once. Otherwise a progress dialog is shown and a helper thread polls
        // hasDownSubjects every 200 ms, returning silently if the activity is finishing, and then
        // sends message 5, whose handling dismisses the dialog.
        tvQuestionAnalyse.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 如果是从我的练习过来的，要先下载题目才能查看解析
                if (whereFrom == 2) {
                    if (hasDownSubjects) {
                        handler.sendEmptyMessage(5);
                    } else {
                        showProgress("正在加载试题......", intelModel);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                while (true) {
                                    if (hasDownSubjects) {
                                        break;
                                    }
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
                } else {
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

    /**
     * Runs on the main thread. Every message first dismisses any progress dialog from the polling
     * path, then starts ExamActivity with extras chosen by the message code.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            dismissProgress();
            Intent mIntent = new Intent(IntelligenceScoreActivity.this,
                    ExamActivity.class);

            switch (msg.what) {

                // Continue: maps exerciseType to the ExamActivity origin code ("1" gives 1 plus
                // the section, "3" gives 6 and "4" gives 7, both with examType 1, and "2" gives
                // 4), then finishes this report.
                case 1: // 继续模拟
                    mIntent = new Intent(IntelligenceScoreActivity.this,
                            ExamActivity.class);
                    if (examType.equals("1")) {
                        mIntent.putExtra("currentSection", sectionInfo);
                        mIntent.putExtra("whereFrom", 1);
                    } else if (examType.equals("3")) {
                        mIntent.putExtra("whereFrom", 6);
                        mIntent.putExtra("examType", 1);
                    } else if (examType.equals("4")) {
                        mIntent.putExtra("whereFrom", 7);
                        mIntent.putExtra("examType", 1);
                    } else if (examType.equals("2")) {
                        mIntent.putExtra("whereFrom", 4);
                    }
                    startActivity(mIntent);
                    finish();
                    break;

                // Analysis: summaryType follows exerciseType when whereFrom is 2 and is ZONGHE
                // otherwise. Request code 0 routes ExamActivity's result codes to
                // onActivityResult.
                case 5:
                    mIntent = new Intent(IntelligenceScoreActivity.this,
                            ExamActivity.class);
                    if (whereFrom == 2) {
                        if (examType.equals("1")) {
                            mIntent.putExtra("currentSection", sectionInfo);
                            mIntent.putExtra("summaryType", CommonAPinterface.SUMMARY_TYPE_CHAPTER);
                        } else if (examType.equals("3")) {
                            mIntent.putExtra("summaryType", CommonAPinterface.SUMMARY_TYPE_MYERROR);
                        } else if (examType.equals("4")) {
                            mIntent.putExtra("summaryType", CommonAPinterface.SUMMARY_TYPE_MYHARD);
                        } else if (examType.equals("2")) {
                            mIntent.putExtra("summaryType", CommonAPinterface.SUMMARY_TYPE_ZONGHE);
                        }
                    } else {
                        mIntent.putExtra("summaryType", CommonAPinterface.SUMMARY_TYPE_ZONGHE);
                    }
                    mIntent.putExtra("whereFrom", 5);
                    mIntent.putExtra("isFromSummaryColli", true);
                    mIntent.putExtra("whereType", 2);
                    startActivityForResult(mIntent, 0);
                    break;
                case 6:
                    // 累计的题目为0，不让其跳转到下一个页面
                    if (resultDto.getRight() + resultDto.getWrong() != 0) {
                        mIntent = new Intent(IntelligenceScoreActivity.this,
                                ExamActivity.class);
                        mIntent.putExtra("whereFrom", 5);
                        mIntent.putExtra("isFromSummaryColli", true);
                        mIntent.putExtra("whereType", 1);
                        startActivityForResult(mIntent, 0);
                    } else {
                        ToastHelper.showTost(
                                IntelligenceScoreActivity.this,
                                getString(R.string.summary_no_all),
                                Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Receives the loading thread's outcome on the main thread. SUCCESS rebuilds the review set
     * from the newly stored subjects before setting hasDownSubjects, so polling threads continue
     * only once that set exists. FAIL shows a toast and closes the page.
     */
    private Handler reqHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SUCCESS:

                    handExamData();
                    hasDownSubjects = true;
                    break;
                case FAIL:
                    ToastHelper
                            .showTost(IntelligenceScoreActivity.this, "获取我的练习记录失败！",
                                    Toast.LENGTH_SHORT);
                    finish();
                    break;
                default:
                    ToastHelper.showTost(IntelligenceScoreActivity.this,
                            getString(R.string.summary_failed),
                            Toast.LENGTH_LONG);
                    break;
            }
        }

        ;
    };

    /**
     * 重新编排做过的题目
     */
    private void handExamData() {
        // Collects subjects to review. A plain subject is taken when isRight() is 1. A compound
        // subject (Util.isBigSubject) is taken when any child in getMaxQuelist has isRight() 1, so
        // children 0, 1, 0 include it once. The list is then handed to addDoneSubjects.
        List<Subject> wrongSubjects = new ArrayList<Subject>();
        for (Subject subject : allSubjects) {
            // 大题只要有一个小题的isRight为1，就将其添加到集合中
            if (Util.isBigSubject(subject)) {
                boolean wrong = false;
                for (Subject childSubject : subject.getMaxQuelist()) {
                    if (childSubject.isRight() == 1) {
                        wrong = true;
                    }
                }
                if (wrong) {
                    wrongSubjects.add(subject);
                }
            } else {
                if (subject.isRight() == 1) {
                    wrongSubjects.add(subject);
                }
            }
        }

        MyApplication.getInstance().addDoneSubjects(wrongSubjects);

    }

    /**
     * Sorts chapter rows by ascending getOrderSort and breaks ties by descending getQuestionID:
     * rows (order 1, id 10), (order 1, id 12) and (order 2, id 3) come out as (1,12), (1,10),
     * (2,3).
     */
    class myCompare implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            ChapterAnswerDetail chapterAnswerDetail_1 = (ChapterAnswerDetail) arg0;
            ChapterAnswerDetail chapterAnswerDetail_2 = (ChapterAnswerDetail) arg1;
            int flag = Integer.compare(chapterAnswerDetail_1.getOrderSort(),
                    chapterAnswerDetail_2.getOrderSort());
            if (flag == 0) {
                flag = chapterAnswerDetail_2.getQuestionID().compareTo(
                        chapterAnswerDetail_1.getQuestionID());
            }
            return flag;
        }
    }

    /**
     * Returns a styled copy of content with one range [start, end) colored and scaled. End is
     * exclusive, so for a speed text whose value is 13, start 5 and end 7 change only the two
     * digits.
     */
    public SpannableStringBuilder setTextStyle(String content, int start,
                                               int end, int color, float size) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);// 给这行文字加样式
        // 颜色
        style.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 相对大小
        style.setSpan(new RelativeSizeSpan(size), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Handles results from ExamActivity requests made by handler. RESULT_RETURN_HOME closes this
     * page, first passing the same code back to the caller when whereFrom is 2. RESULT_DO_EXAM
     * marks MyExerciseActivity's data as new for whereFrom 2 and clicks the continue button, whose
     * listener getExerciseParameter attaches only when whereFrom is 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 进行重做
        if (resultCode == CommonAPinterface.RESULT_RETURN_HOME) {
            if (whereFrom == 2) {
                this.setResult(CommonAPinterface.RESULT_RETURN_HOME);
            }
            finish();
        }
        // 继续做题
        if (resultCode == CommonAPinterface.RESULT_DO_EXAM) {
            if (whereFrom == 2) {
                MyExerciseActivity.hasNewData = true;
            }
            tvExerciseContinue.performClick();
        }
    }

    /**
     * For whereFrom 2, hides the chapter list and analysis button, shows the review and continue
     * buttons, and wires their clicks. For any other origin it does nothing, so the layout keeps
     * its defaults.
     */
    public void getExerciseParameter() {
        // 如果是个人中心进来的
        if (whereFrom == 2) {

            tvAnswerDetail.setVisibility(View.GONE);
            lvChapterCount.setVisibility(View.GONE);
            tvQuestionAnalyse.setVisibility(View.GONE);
            tvExerciseAnalyse.setVisibility(View.VISIBLE);
            tvExerciseContinue.setVisibility(View.VISIBLE);
            // Only exerciseType "2" gets the alternative continue label.
            if (examType.equals("2")) {
                tvExerciseContinue.setText("继续测试");
            }
            // 试题審查
            tvExerciseAnalyse.setOnClickListener(new OnClickListener() {

                // Same wait-for-download flow as the analysis button in initListener: send message
                // 5 now, or poll hasDownSubjects every 200 ms behind a progress dialog.
                @Override
                public void onClick(View v) {
                    // 如果是从我的练习过来的，要先下载题目才能查看解析
                    if (whereFrom == 2) {
                        if (hasDownSubjects) {
                            handler.sendEmptyMessage(5);
                        } else {
                            showProgress("正在加载试题......", intelModel);
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    while (true) {
                                        if (hasDownSubjects) {
                                            break;
                                        }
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
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                }
            });

            // 继续做题
            tvExerciseContinue.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (whereFrom == 2) {
                        MyExerciseActivity.hasNewData = true;
                    }

                    // Message 1 starts ExamActivity in continue mode and finishes this report.
                    handler.sendEmptyMessage(1);

                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        // Clears the shared subject store, then unregisters the receiver added in onCreate.
        // Polling threads check isFinishing and end on their own.
        MyApplication.getInstance().clearSubject();
        unregisterReceiver(mbBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restyles on every resume so a mode change made on another screen shows here, then passes
        // the mode to the adapter and redraws its rows.
        getNightModel();
        if (Intellgenceadapter != null) {
            Intellgenceadapter.setIntellModel(intelModel);
            Intellgenceadapter.notifyDataSetChanged();
        }
    }

    private void registBroad() {
        IntentFilter intentFilter = new IntentFilter();
        // Listens only for the app-defined gotoExam action.
        intentFilter.addAction("gotoExam");
        registerReceiver(mbBroadcastReceiver, intentFilter);
    }
    private BroadcastReceiver mbBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On gotoExam, origin 4 starts ExamActivity with whereFrom 4 and closes the report.
            // Any other origin simulates a continue click, which starts nothing unless
            // getExerciseParameter attached a listener.
            if (whereFrom == 4) {
                Intent mIntent = new Intent(IntelligenceScoreActivity.this,
                        ExamActivity.class);
                mIntent.putExtra("whereFrom", 4);
                startActivity(mIntent);
                finish();
            }else {
                tvExerciseContinue.performClick();
            }
        }
    };
}
