/*
 * Builds a four-page ability assessment report: a score line chart, exercise statistics, a
 * chapter/section/knowledge-point tree and text suggestions. onCreate reads the display mode,
 * student id and subject id, inflates all pages up front and colours them for day or night. It
 * then creates a main-thread Handler and starts a worker thread. The worker runs the DBManager
 * queries one after another, stores each result in a field and sends one message per result. The
 * Handler fills the matching page, so each display method reads fields the worker wrote just
 * before sending its message.
 */
package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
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
import android.util.Log;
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
import java.util.List;

import wyk8.com.jla.adapter.TypeSpeedAdapter;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.AbilityExeRightSpeed;
import wyk8.com.jla.entity.AbilityExerQuesType;
import wyk8.com.jla.entity.ChapterDto;
import wyk8.com.jla.entity.NodeResource;
import wyk8.com.jla.entity.SectionInfo;
import wyk8.com.jla.entity.XYData;
import wyk8.com.jla.entity.knowledgeInfoDto;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.view.AChartView;
import wyk8.com.jla.view.ListViewForScrollView;
import wyk8.com.jla.view.TreeListView;

/**
 * 能力测评报告
 */
public class AbilityAssessReportActivity extends BaseActivity {
    /**
     * Underline images below the four tabs; onPageSelected keeps exactly one of them visible, the
     * one for the current page.
     */
    private ImageView ivAbilitySummary, ivExerciseStatus,
            ivKnowledge, ivRefereceSuggestion, ivShare;
    /**
     * Root layout of the screen, given the page background colour by getNightModel.
     */
    private RelativeLayout rl_ability_allLayout;
    /**
     * Pager showing al_Views; its index matches the MyOnClickListener index of each tab.
     */
    private ViewPager viewPager;
    /**
     * The four page views in fixed order: 0 chart, 1 exercise status, 2 knowledge tree, 3
     * suggestions. myPagerAdapter keeps reusing these same instances.
     */
    private List<View> al_Views;
    /**
     * Text views spread over pages 1 and 3 plus the tab titles, all looked up once in initControl.
     */
    private TextView tvAbilitySummary, tvExerciseStatus,
            tvKnowledge, tvRefereceSuggestion, tv_right_title,
            tv_ken_title, tv_ken_value, tv_ken_express, tv_ken_cover_express,
            tv_average_speed_title, tv_average_speed_value, tv_average_speed_express,
            tv_ken_cover_title, tv_ken_cover_value, tv_right_reference,
            tv_right_value, tv_right_express, tv_speed_reference, tv_wrong_reference, tv_type_exercise_speed, tv_remind_reference;
    /**
     * Card and row containers on pages 1 and 3; getNightModel sets their backgrounds and
     * reference() hides the three suggestion rows when there is no data.
     */
    private LinearLayout ll_rightLayout, ll_graph_data, ll_right_layout, ll_speed_layout, ll_wrong_layout,
            ll_kenLayout, ll_average_speedLayout, ll_ken_coverLayout, ll_ability_ken_bg;
    /**
     * Container on page 2 that receives the TreeListView built in the GET_CHAPTER case.
     */
    private RelativeLayout rl_listLayout;
    /**
     * Per-question-type list on page 1; it gets summaryStatusView as its header.
     */
    private ListViewForScrollView lv_type_speed_List;
    /**
     * Column titles inside the header view summaryStatusView.
     */
    private TextView tvStatusName, tvStatusUse, tvStatusRecommend;
    /**
     * Stays null until the first GET_CHAPTER message is handled; the worker thread checks it to
     * choose which chapter message to send.
     */
    private TreeListView mlistView;
    private ImageView iv_list_top, iv_list_buttom;
    private ImageView iv_right_graph, iv_speed_graph, iv_wrong_graph;
    /**
     * Chart points, replaced by the worker thread before OBTAIN_SUCCESS is sent.
     */
    private List<XYData> scoreDateGraph = new ArrayList<XYData>();
    /**
     * Per-type rows, replaced by the worker before TEST_TYPE_EXERCISE_SPEED_SUCCESS is sent.
     */
    private List<AbilityExerQuesType> typeSpeedList = new ArrayList<AbilityExerQuesType>();
    /**
     * Read once in onCreate with an empty-string default. SubjectId "451" selects the JUNIOR_*
     * totals; any other value selects the EC0NOMIC_BASE_* totals.
     */
    private String UserId, SubjectId;
    /**
     * count, kenSum and wrongValue are written by the worker thread. rightValue and speedValue are
     * computed on the main thread in displayRightAverage and later read by reference(). All start
     * at 0.
     */
    private int kenSum, count, rightValue, wrongValue, speedValue, ability_NightModel;
    /**
     * Totals of answered questions, right answers and time; may be null, which displayRightAverage
     * checks.
     */
    private AbilityExeRightSpeed aers;
    private TypeSpeedAdapter tSpeedAdapter;
    /**
     * Header row of the type-speed list, inflated on its own so it can be added with
     * addHeaderView.
     */
    private View summaryStatusView;
    /**
     * Must be assigned before the worker thread starts, because the Runnable sends to it right
     * away.
     */
    private Handler mHandler;
    /**
     * Set by the worker inside its try block. GET_CHAPTER is only sent after a successful
     * assignment, so the handler never sees this unset.
     */
    private List<ChapterDto> chapters;
    /**
     * Flat node list for the knowledge tree; the GET_CHAPTER case fills it.
     */
    private List<NodeResource> nodeResources;
    /**
     * Message "what" codes sent by the Runnable. Each value is distinct, and the handler switches
     * on them.
     */
    private static final int OBTAIN_SUCCESS = 7;
    private static final int RIGHT_AVERAGER_PERCENT_SUCCESS = 8;
    private static final int KEN_MASTER_SUCCESS = 9;
    private static final int GET_CHAPTER = 0;
    public static final int FAIL = 1;
    public static final int GET_NEW_CHAPTER = 2;
    private static final int DONE_KEN_SUM_SUCCESS = 10;
    private static final int TEST_TYPE_EXERCISE_SPEED_SUCCESS = 11;
    private static final int TEST_WRONG_NUM_SUCCESS = 12;

    /**
     * Order matters here: views must exist before getNightModel colours them, and mHandler must
     * exist before the thread starts sending.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent2BaseView(R.layout.activity_ability_assess);
        // Defaults to 1 when unset. The value is compared with SysPmtPinterface.MODE_NIGHT and
        // MODE_DAY to choose colours.
        ability_NightModel = SystemParameter.getInstance(this).getInt(
                "setMode", 1);
        UserId = SystemParameter.getInstance(this).getString(
                "StudentInfoID", "");
        SubjectId = SystemParameter.getInstance(this).getString(
                "currentSubjectID", "");
        initControl();
        getNightModel();
        setHandler();
        // All database reads run on this background thread; results come back through mHandler.
        new Thread(runnable).start();
        ivShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares a fixed string resource from the title-bar share button.
                Util.ShareWuYou(AbilityAssessReportActivity.this, getString(R.string.share_content));
            }
        });
    }

    /**
     * Binds every view once. The pages are inflated with a null parent, so their layout params
     * come from instantiateItem when the ViewPager adds them.
     */
    public void initControl() {
        ivShare = (ImageView) findViewById(R.id.ib_share_summary);
        ivShare.setVisibility(View.VISIBLE);
        rl_ability_allLayout = (RelativeLayout) findViewById(R.id.rl_ability_assess_main);
        tvAbilitySummary = (TextView) findViewById(R.id.tv_ability_survey);
        tvExerciseStatus = (TextView) findViewById(R.id.tv_exercise_situation);
        tvKnowledge = (TextView) findViewById(R.id.tv_kownledges);
        tvRefereceSuggestion = (TextView) findViewById(R.id.tv_reference_suggestion);
        ivAbilitySummary = (ImageView) findViewById(R.id.iv_ability_survey);
        ivExerciseStatus = (ImageView) findViewById(R.id.iv_exercise_situation);
        ivKnowledge = (ImageView) findViewById(R.id.iv_kownledges);
        ivRefereceSuggestion = (ImageView) findViewById(R.id.iv_reference_suggestion);
        // Each tab carries the pager index of its page: 0 to 3 in the same order as al_Views.
        tvAbilitySummary.setOnClickListener(new MyOnClickListener(0));
        tvExerciseStatus.setOnClickListener(new MyOnClickListener(1));
        tvKnowledge.setOnClickListener(new MyOnClickListener(2));
        tvRefereceSuggestion.setOnClickListener(new MyOnClickListener(3));
        viewPager = (ViewPager) findViewById(R.id.vp_pager);
        al_Views = new ArrayList<View>();
        // The order of these four adds sets the page indexes used by the tabs and by
        // onPageSelected.
        al_Views.add(LayoutInflater.from(this).inflate(
                R.layout.abilityassess_ability_survey, null));
        al_Views.add(LayoutInflater.from(this).inflate(
                R.layout.abilityassess_exercise_status, null));
        al_Views.add(LayoutInflater.from(this).inflate(
                R.layout.abilityassess_ken, null));
        al_Views.add(LayoutInflater.from(this).inflate(
                R.layout.abilityassess_reference_suggestion, null));
        // setting the listener does not fire onPageSelected for the first page, so page 0's
        // initial tab styling comes from the layout and getNightModel.
        viewPager.setAdapter(new myPagerAdapter());
        viewPager.setOnPageChangeListener(new myOnPageChangeListener());

        // Chart host on page 0; obtainGraph adds the chart view here.
        ll_graph_data = (LinearLayout) al_Views.get(0).findViewById(
                R.id.ll_diaplay_chart);
        // Page 1 views: the four statistic cards (right rate, mastery, average speed, coverage)
        // and the type-speed list with its top and bottom rules.
        tv_right_title = (TextView) al_Views.get(1).findViewById(R.id.tv_right_title);
        ll_rightLayout = (LinearLayout) al_Views.get(1).findViewById(R.id.ll_left_top);
        tv_right_value = (TextView) al_Views.get(1).findViewById(R.id.tv_right_value);
        tv_right_express = (TextView) al_Views.get(1).findViewById(R.id.tv_right_expression);
        tv_ken_title = (TextView) al_Views.get(1).findViewById(R.id.tv_ken_grasp_title);
        ll_kenLayout = (LinearLayout) al_Views.get(1).findViewById(R.id.ll_left_down);
        tv_ken_value = (TextView) al_Views.get(1).findViewById(R.id.tv_ken_grasp_value);
        tv_ken_express = (TextView) al_Views.get(1).findViewById(R.id.tv_ken_grasp_expression);
        tv_average_speed_title = (TextView) al_Views.get(1).findViewById(R.id.tv_average_speed_title);
        ll_average_speedLayout = (LinearLayout) al_Views.get(1).findViewById(R.id.ll_right_top);
        tv_average_speed_value = (TextView) al_Views.get(1).findViewById(R.id.tv_average_speed_value);
        tv_average_speed_express = (TextView) al_Views.get(1).findViewById(R.id.tv_average_speed_expression);
        tv_ken_cover_title = (TextView) al_Views.get(1).findViewById(R.id.tv_ken_cover_title);
        ll_ken_coverLayout = (LinearLayout) al_Views.get(1).findViewById(R.id.ll_right_down);
        tv_ken_cover_value = (TextView) al_Views.get(1).findViewById(R.id.tv_ken_cover_value);
        tv_ken_cover_express = (TextView) al_Views.get(1).findViewById(R.id.tv_ken_cover_expression);
        tv_type_exercise_speed = (TextView) al_Views.get(1).findViewById(R.id.tv_type_exercise_speed);
        lv_type_speed_List = (ListViewForScrollView) al_Views.get(1).findViewById(R.id.lv_type_speed);
        iv_list_top = (ImageView) al_Views.get(1).findViewById(R.id.iv_list_top);
        iv_list_buttom = (ImageView) al_Views.get(1).findViewById(R.id.iv_list_bottom);
        //列表头单独加载，之后作为列表的头部添加
        summaryStatusView = LayoutInflater.from(this).inflate(
                R.layout.item_examsummary_status, null);
        // These header labels are coloured by getNightModel before the header is attached to the
        // list.
        tvStatusName = (TextView) summaryStatusView.findViewById(R.id.tv_summarystatus_one);
        tvStatusUse = (TextView) summaryStatusView.findViewById(R.id.tv_summarystatus_two);
        tvStatusRecommend = (TextView) summaryStatusView.findViewById(R.id.tv_summarystatus_three);

        // Page 2 holder for the tree and its background.
        rl_listLayout = (RelativeLayout) al_Views.get(2).findViewById(R.id.rl_list_listview);
        ll_ability_ken_bg = (LinearLayout) al_Views.get(2).findViewById(R.id.ll_chapter_bg);
        // Created empty here, so the GET_CHAPTER case appends to an empty list.
        nodeResources = new ArrayList<>();

        // Page 3 suggestion views: a marker image and text per row, the three row containers and
        // the no-record reminder.
        iv_right_graph = (ImageView) al_Views.get(3).findViewById(R.id.iv_right_graph);
        iv_speed_graph = (ImageView) al_Views.get(3).findViewById(R.id.iv_speed_graph);
        iv_wrong_graph = (ImageView) al_Views.get(3).findViewById(R.id.iv_wrong_graph);
        tv_right_reference = (TextView) al_Views.get(3).findViewById(R.id.tv_right_reference);
        tv_speed_reference = (TextView) al_Views.get(3).findViewById(R.id.tv_speed_reference);
        tv_wrong_reference = (TextView) al_Views.get(3).findViewById(R.id.tv_wrong_reference);
        tv_remind_reference = (TextView) al_Views.get(3).findViewById(R.id.tv_remind);
        ll_right_layout = (LinearLayout) al_Views.get(3).findViewById(R.id.ll_right_layout);
        ll_speed_layout = (LinearLayout) al_Views.get(3).findViewById(R.id.ll_speed_layout);
        ll_wrong_layout = (LinearLayout) al_Views.get(3).findViewById(R.id.ll_wrong_layout);
    }

    //根据不同的日夜间模式，设置不同的主题色
    public void getNightModel() {
        // Both branches set the same title. Only the night branch recolours the tab text, value
        // descriptions, graph markers and the type-speed title; in day mode those keep their
        // layout colours.
        if (ability_NightModel == SysPmtPinterface.MODE_NIGHT) {
            handleTitle(getString(R.string.ability_assess_report),
                    SystemParameter.getInstance(this).getInt(
                            "setMode", 1));//切换主题
            // In night mode the first tab gets text_color and the rest gray_upload, the same
            // styling onPageSelected(0) applies, so page 0 starts out highlighted.
            tvAbilitySummary
                    .setBackgroundResource(R.drawable.ic_score_list_night);
            tvAbilitySummary.setTextColor(getResources().getColor(
                    R.color.text_color));
            tvExerciseStatus
                    .setBackgroundResource(R.drawable.ic_score_list_night);
            tvExerciseStatus.setTextColor(getResources().getColor(
                    R.color.gray_upload));
            tvKnowledge
                    .setBackgroundResource(R.drawable.ic_score_list_night);
            tvKnowledge.setTextColor(getResources().getColor(
                    R.color.gray_upload));
            tvRefereceSuggestion
                    .setBackgroundResource(R.drawable.ic_score_list_night);
            tvRefereceSuggestion.setTextColor(getResources().getColor(
                    R.color.gray_upload));
            // Card titles on page 1 use the dim colour at night.
            tv_right_title.setTextColor(getResources().getColor(R.color.master_degree_none));
            tv_ken_title.setTextColor(getResources().getColor(R.color.master_degree_none));
            tv_average_speed_title.setTextColor(getResources().getColor(R.color.master_degree_none));
            tv_ken_cover_title.setTextColor(getResources().getColor(R.color.master_degree_none));
            ll_rightLayout.setBackgroundResource(R.drawable.ic_score_backgroud_night);
            ll_kenLayout.setBackgroundResource(R.drawable.ic_score_backgroud_night);
            ll_average_speedLayout.setBackgroundResource(R.drawable.ic_score_backgroud_night);
            ll_ken_coverLayout.setBackgroundResource(R.drawable.ic_score_backgroud_night);
            tv_right_express.setTextColor(getResources().getColor(R.color.gray_upload));
            tv_average_speed_express.setTextColor(getResources().getColor(R.color.gray_upload));
            tv_ken_express.setTextColor(getResources().getColor(R.color.gray_upload));
            tv_ken_cover_express.setTextColor(getResources().getColor(R.color.gray_upload));
            // Header labels of the type-speed list.
            tvStatusName.setTextColor(getResources().getColor(R.color.text_color));
            tvStatusUse.setTextColor(getResources().getColor(R.color.text_color));
            tvStatusRecommend.setTextColor(getResources().getColor(R.color.text_color));
            lv_type_speed_List.setBackgroundColor(getResources().getColor(R.color.shadow));
            // setDivider resets the divider height from the drawable, so the next line forces it
            // back to 1 pixel.
            lv_type_speed_List.setDivider(getResources().getDrawable(R.color.call_mark_uncheck_noreck_color));
            lv_type_speed_List.setDividerHeight(1);
            iv_list_top.setBackgroundColor(getResources().getColor(R.color.call_mark_uncheck_noreck_color));
            iv_list_buttom.setBackgroundColor(getResources().getColor(R.color.call_mark_uncheck_noreck_color));
            tv_type_exercise_speed.setTextColor(getResources().getColor(R.color.master_degree_none));
            // Page backgrounds for night: the root and the knowledge-tree page share homepage_bg.
            rl_ability_allLayout.setBackgroundColor(getResources().getColor(R.color.homepage_bg));
            ll_ability_ken_bg.setBackgroundColor(getResources().getColor(R.color.homepage_bg));
            // All three suggestion markers use the night point image.
            iv_right_graph.setImageDrawable(getResources().getDrawable(R.drawable.ic_point_green_night));
            iv_speed_graph.setImageDrawable(getResources().getDrawable(R.drawable.ic_point_green_night));
            iv_wrong_graph.setImageDrawable(getResources().getDrawable(R.drawable.ic_point_green_night));
            tv_right_reference.setTextColor(getResources().getColor(R.color.gray_upload));
            tv_speed_reference.setTextColor(getResources().getColor(R.color.gray_upload));
            tv_wrong_reference.setTextColor(getResources().getColor(R.color.gray_upload));
            tv_remind_reference.setTextColor(getResources().getColor(R.color.master_degree_none));
        } else {
            // Day theme. The tabs get a pressed-state background, and colours not set here stay as
            // defined in the layouts.
            handleTitle(getString(R.string.ability_assess_report),
                    SystemParameter.getInstance(this).getInt(
                            "setMode", 1));//切换主题
            tvAbilitySummary
                    .setBackgroundResource(R.drawable.bg_list_press_day);
            tvExerciseStatus
                    .setBackgroundResource(R.drawable.bg_list_press_day);
            tvKnowledge
                    .setBackgroundResource(R.drawable.bg_list_press_day);
            tvRefereceSuggestion
                    .setBackgroundResource(R.drawable.bg_list_press_day);
            tv_right_title.setTextColor(getResources().getColor(R.color.gray_upload));
            tv_ken_title.setTextColor(getResources().getColor(R.color.gray_upload));
            tv_average_speed_title.setTextColor(getResources().getColor(R.color.gray_upload));
            tv_ken_cover_title.setTextColor(getResources().getColor(R.color.gray_upload));
            ll_rightLayout.setBackgroundResource(R.drawable.ic_score_backgroup);
            ll_kenLayout.setBackgroundResource(R.drawable.ic_score_backgroup);
            ll_average_speedLayout.setBackgroundResource(R.drawable.ic_score_backgroup);
            ll_ken_coverLayout.setBackgroundResource(R.drawable.ic_score_backgroup);
            tvStatusName.setTextColor(getResources().getColor(R.color.message_delete_btn));
            tvStatusUse.setTextColor(getResources().getColor(R.color.message_delete_btn));
            tvStatusRecommend.setTextColor(getResources().getColor(R.color.message_delete_btn));
            lv_type_speed_List.setBackgroundColor(getResources().getColor(R.color.score_backgroud));
            // Same divider reset as in the night branch, with the day divider colour.
            lv_type_speed_List.setDivider(getResources().getDrawable(R.color.divider_color));
            lv_type_speed_List.setDividerHeight(1);
            iv_list_top.setBackgroundColor(getResources().getColor(R.color.divider_color));
            iv_list_buttom.setBackgroundColor(getResources().getColor(R.color.divider_color));
            // Day page background shared by the root and the knowledge-tree page.
            rl_ability_allLayout.setBackgroundColor(getResources().getColor(R.color.subject_bg_color));
            ll_ability_ken_bg.setBackgroundColor(getResources().getColor(R.color.subject_bg_color));
            tv_remind_reference.setTextColor(getResources().getColor(R.color.gray_upload));
        }
    }

    /**
     * The Handler is created on the main thread in onCreate, so handleMessage runs on the UI
     * thread. Every message, FAIL included, first calls dismissProgress.
     */
    @SuppressLint("HandlerLeak")
    private void setHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgress();
                switch (msg.what) {
                    // Each case renders one part of the report from the fields the worker set just
                    // before sending.
                    case OBTAIN_SUCCESS:
                        obtainGraph();
                        break;
                    case RIGHT_AVERAGER_PERCENT_SUCCESS:
                        displayRightAverage();
                        break;
                    case KEN_MASTER_SUCCESS:
                        displayKenMaster();
                        break;
                    case DONE_KEN_SUM_SUCCESS:
                        displayKenCoverRate();
                        break;
                    case TEST_TYPE_EXERCISE_SPEED_SUCCESS:
                        displayTypeSpeedList();
                        break;
                    case TEST_WRONG_NUM_SUCCESS:
                        reference();
                        break;
                    // Flattens chapters into tree nodes: chapters get parent "-1", sections use
                    // getSectionPrentId, knowledge points use getKenParentId. Each section's
                    // knowledge nodes are added before the section, and sections before their
                    // chapter, so the hierarchy lives only in the id/parent fields, not in list
                    // order.
                    case GET_CHAPTER:
                        // An empty chapter list shows a toast and builds no tree.
                        if (chapters.size() > 0) {
                            for (int i = 0; i < chapters.size(); i++) {
                                // Chapter node, with a null attached object and the chapter's
                                // right/total scores.
                                NodeResource chapterNode = new NodeResource("-1", chapters.get(i)
                                        .getChapterCurID(), chapters.get(i).getChapterName(), "", "0",
                                        null, chapters.get(i).getRightScore(),
                                        chapters.get(i).getTotalScore());
                                List<SectionInfo> sectionInfos = chapters.get(i).getSectionList();
                                for (int j = 0; j < sectionInfos.size(); j++) {
                                    SectionInfo sectionInfo = sectionInfos.get(j);
                                    // Section nodes carry their SectionInfo as the attached
                                    // object; chapter and knowledge nodes pass null.
                                    NodeResource sectionNode = new NodeResource(sectionInfo.getSectionPrentId(), sectionInfo.getSectionId(), sectionInfo
                                            .getSectionName(), "", "0", sectionInfo, sectionInfo.getRightScore(),
                                            sectionInfo.getTotalScore());
                                    // Reaches the same list as sectionInfo.getKenList(), through
                                    // indexes i and j.
                                    List<knowledgeInfoDto> kenInfo = chapters.get(i).getSectionList().get(j).getKenList();
                                    for (int k = 0; k < kenInfo.size(); k++) {
                                        knowledgeInfoDto kenInfoDto = kenInfo.get(k);
                                        NodeResource kenNode = new NodeResource(kenInfoDto.getKenParentId(), kenInfoDto.getKenId(), kenInfoDto.getKenName(),
                                                "", "0", null, kenInfoDto.getRightScore(), kenInfoDto.getTotalScore());
                                        nodeResources.add(kenNode);
                                    }
                                    nodeResources.add(sectionNode);
                                }
                                nodeResources.add(chapterNode);
                            }
                            // Builds the tree once from the finished list and adds it to page 2.
                            // From then on mlistView is non-null.
                            mlistView = new TreeListView(AbilityAssessReportActivity.this, nodeResources);
                            rl_listLayout.addView(mlistView);
                        } else {
                            ToastHelper.showTost(AbilityAssessReportActivity.this,
                                    getString(R.string.unable_get_chapter), Toast.LENGTH_SHORT);
                        }
                        break;
                    // Sent only when queryKnowledge throws.
                    case FAIL:
                        ToastHelper.showTost(AbilityAssessReportActivity.this,
                                getString(R.string.local_error), Toast.LENGTH_SHORT);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    //获取能力测评折线图数据
    public void obtainGraph() {
        AChartView chartView = new AChartView(this);
        chartView.setData(scoreDateGraph);
        ll_graph_data.setPadding(30, 40, 30, 0);
        ll_graph_data.addView(chartView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    //显示正确率和平均做题速度
    public void displayRightAverage() {
        if (aers != null) {
            if (aers.getExerciseQuesNum() != 0) {
                rightValue = (aers.getExerciseRightQuesNum() * 100) / aers.getExerciseQuesNum();
                tv_right_value.setText(rightValue + "%");
                speedValue = (aers.getExerciseQuesTime() / aers.getExerciseQuesNum());
                tv_average_speed_value.setText(speedValue + "秒/题");
            }
            // Total question count shown after the slash depends on the subject: "451" uses the
            // JUNIOR total.
            if (SubjectId.equals("451")) {
                tv_right_express.setText("已经完成: " + aers.getExerciseQuesNum() + "/" + SysPmtPinterface.JUNIOR_ALL_TEST_NUM);
            } else {
                tv_right_express.setText("已经完成: " + aers.getExerciseQuesNum() + "/" + SysPmtPinterface.EC0NOMIC_BASE_ALL_TEST_NUM);
            }
            // Splits total seconds into minutes and seconds, e.g. 135 gives min 2 and sec 15, so
            // "总时长: 2分15秒". Totals of 60 or less go to the else branch as 0 minutes.
            if (aers.getExerciseQuesTime() > 60) {
                int min = (aers.getExerciseQuesTime() / 60);
                int sec = aers.getExerciseQuesTime() - (min * 60);
                tv_average_speed_express.setText("总时长: " + min + "分" + sec + "秒");
            } else {
                tv_average_speed_express.setText("总时长: " + 0 + "分" + aers.getExerciseQuesTime() + "秒");
            }
        }
        // Colours each whole value. For the rate (isRun), "75%" gets the larger size on indexes 0
        // to 2, so the "%" stays normal; for the speed (other), "15秒/题" gets it on 0 to 2, leaving
        // the three-character unit normal.
        changeText(tv_right_value.getText().toString(), 0, String.valueOf(tv_right_value.getText()).length(),
                true, false, tv_right_value);
        changeText(tv_average_speed_value.getText().toString(), 0, String.valueOf(tv_average_speed_value.getText()).length(),
                false, true, tv_average_speed_value);
        if (aers != null) {
            // "已经完成: " is six characters, so the span from 6 to 6 plus the digit count covers only
            // the answered number, e.g. 60 gives 6 to 8.
            changeText(tv_right_express.getText().toString(), 6, String.valueOf(aers.getExerciseQuesNum()).length() + 6
                    , false, false, tv_right_express);
        }
        // Colours from index 4, the space after "总时长:", to the end, covering the minutes and
        // seconds.
        changeText(tv_average_speed_express.getText().toString(), 4, tv_average_speed_express.getText().toString().length()
                , false, false, tv_average_speed_express);
    }

    //知识点熟练掌握
    public void displayKenMaster() {
        if (count > 0) {
            if (SubjectId.equals("451")) {
                tv_ken_value.setText((count * 100) / SysPmtPinterface.JUNIOR_ACCOUNT_KNOWLEDGE_NUMBER + "%");
                tv_ken_express.setText("熟练掌握: " + count + "/" + SysPmtPinterface.JUNIOR_ACCOUNT_KNOWLEDGE_NUMBER);
            } else {
                tv_ken_value.setText((count * 100) / SysPmtPinterface.EC0NOMIC_BASE_KNOWLEDGE_NUMBER + "%");
                tv_ken_express.setText("熟练掌握: " + count + "/" + SysPmtPinterface.EC0NOMIC_BASE_KNOWLEDGE_NUMBER);
            }
        } else {
            if (SubjectId.equals("451")) {
                tv_ken_value.setText(count / SysPmtPinterface.JUNIOR_ACCOUNT_KNOWLEDGE_NUMBER + "%");
                tv_ken_express.setText("熟练掌握: " + count + "/" + SysPmtPinterface.JUNIOR_ACCOUNT_KNOWLEDGE_NUMBER);
            } else {
                tv_ken_value.setText(count / SysPmtPinterface.EC0NOMIC_BASE_KNOWLEDGE_NUMBER + "%");
                tv_ken_express.setText("熟练掌握: " + count + "/" + SysPmtPinterface.EC0NOMIC_BASE_KNOWLEDGE_NUMBER);
            }
        }
        // Same size rule as the right rate: everything before the trailing "%" is enlarged.
        changeText(tv_ken_value.getText().toString(), 0, String.valueOf(tv_ken_value.getText()).length(),
                true, false, tv_ken_value);
        // "熟练掌握: " is six characters. The span starts at 5 (the space) and ends after the digits,
        // e.g. count 30 covers 5 to 8.
        changeText(tv_ken_express.getText().toString(), 5, String.valueOf(count).length() + 5 + 1,
                false, false, tv_ken_express);
    }

    //知识点覆盖率
    public void displayKenCoverRate() {
        if (kenSum > 0) {
            if (SubjectId.equals("451")) {
                tv_ken_cover_value.setText((kenSum * 100) / SysPmtPinterface.JUNIOR_ACCOUNT_KNOWLEDGE_NUMBER + "%");
                tv_ken_cover_express.setText("已练习: " + kenSum + "/" + SysPmtPinterface.JUNIOR_ACCOUNT_KNOWLEDGE_NUMBER);
            } else {
                tv_ken_cover_value.setText((kenSum * 100) / SysPmtPinterface.EC0NOMIC_BASE_KNOWLEDGE_NUMBER + "%");
                tv_ken_cover_express.setText("已练习: " + kenSum + "/" + SysPmtPinterface.EC0NOMIC_BASE_KNOWLEDGE_NUMBER);
            }
        } else {
            if (SubjectId.equals("451")) {
                tv_ken_cover_value.setText(kenSum / SysPmtPinterface.JUNIOR_ACCOUNT_KNOWLEDGE_NUMBER + "%");
                tv_ken_cover_express.setText("已练习: " + kenSum + "/" + SysPmtPinterface.JUNIOR_ACCOUNT_KNOWLEDGE_NUMBER);
            } else {
                tv_ken_cover_value.setText(kenSum / SysPmtPinterface.EC0NOMIC_BASE_KNOWLEDGE_NUMBER + "%");
                tv_ken_cover_express.setText("已练习: " + kenSum + "/" + SysPmtPinterface.EC0NOMIC_BASE_KNOWLEDGE_NUMBER);
            }
        }
        changeText(tv_ken_cover_value.getText().toString(), 0, String.valueOf(tv_ken_cover_value.getText()).length(),
                true, false, tv_ken_cover_value);
        // "已练习: " is five characters. The span from 4 to digits+5 covers the space and the number,
        // e.g. kenSum 12 covers 4 to 7.
        changeText(tv_ken_cover_express.getText().toString(), 4, String.valueOf(kenSum).length() + 5,
                false, false, tv_ken_cover_express);
    }

    //题型列表展示
    public void displayTypeSpeedList() {
        tSpeedAdapter = new TypeSpeedAdapter(this, typeSpeedList);
        lv_type_speed_List.addHeaderView(summaryStatusView);
        lv_type_speed_List.setAdapter(tSpeedAdapter);
        // Returning true consumes every touch, so the list itself never scrolls or reacts to taps.
        lv_type_speed_List.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
    }

    //根据不同的正确率和做题速度给出建议
    public void reference() {
        if (rightValue == 0 && speedValue == 0 && wrongValue == 0) {
            tv_remind_reference.setVisibility(View.VISIBLE);
            tv_remind_reference.setText("当前没有作答记录，请您抓紧时间备考！");
            ll_right_layout.setVisibility(View.GONE);
            ll_speed_layout.setVisibility(View.GONE);
            ll_wrong_layout.setVisibility(View.GONE);
        } else {
            // Right-rate bands: under 60, 60 to 79, 80 to 84 and 85 to 100. E.g. 72 gets the
            // second message.
            if (rightValue >= 0 && rightValue < 60) {
                tv_right_reference.setText("您当前的正确率只有" + rightValue + "%" + "，建议针对错题和收藏的试题加强练习。");
            } else if (60 <= rightValue && rightValue < 80) {
                tv_right_reference.setText("您当前的正确率为" + rightValue + "%" + "，仍有较大提升空间，建议加强错题练习。");
            } else if (80 <= rightValue && rightValue < 85) {
                tv_right_reference.setText("您当前的正确率为" + rightValue + "%" + "，建议选择弱项知识点进行练习。");
            } else if (85 <= rightValue && rightValue <= 100) {
                tv_right_reference.setText("您当前的正确率为" + rightValue + "%" + "，建议经常温习和保持。");
            }
            // A 60-second-per-question threshold splits the speed advice; 60 itself counts as
            // slow.
            if (speedValue < 60) {
                tv_speed_reference.setText("您的平均做题时间为" + speedValue + "秒/题 " + "，小于推荐时间，请注意保持！");
            } else if (speedValue >= 60) {
                tv_speed_reference.setText("您的平均做题时间为" + speedValue + "秒/题 " + "，大于推荐时间，请注意训练答题速度！");
            }
            // Wrong-question count bands: 0, 1 to 10 and over 10.
            if (wrongValue == 0) {
                tv_wrong_reference.setText("当前没有错题。");
            } else if (wrongValue > 0 && wrongValue <= 10) {
                tv_wrong_reference.setText("当前还有" + wrongValue + "道错题，建议及时练习和回顾。");
            } else if (wrongValue > 10) {
                tv_wrong_reference.setText("当前还有" + wrongValue + "道错题，请加强训练。");
            }

            // The prefix "您当前的正确率只有" is nine characters and "您当前的正确率为" is eight. The end is one
            // past the digits, so the "%" is coloured too, e.g. 72 gives 8 to 11.
            if (rightValue >= 0 && rightValue < 60) {
                changeText(tv_right_reference.getText().toString(), 9, String.valueOf(rightValue).length() + 10,
                        false, false, tv_right_reference);
            } else {
                changeText(tv_right_reference.getText().toString(), 8, String.valueOf(rightValue).length() + 9,
                        false, false, tv_right_reference);
            }
            // "您的平均做题时间为" is nine characters, so only the speed digits are coloured.
            changeText(tv_speed_reference.getText().toString(), 9, String.valueOf(speedValue).length() + 9,
                    false, false, tv_speed_reference);
            // The zero-wrong text holds no number, so it gets no highlight.
            if (wrongValue != 0) {
                // "当前还有" is four characters; the span covers just the wrong count.
                changeText(tv_wrong_reference.getText().toString(), 4, String.valueOf(wrongValue).length() + 4,
                        false, false, tv_wrong_reference);
            }
        }
    }

    //根据不同的日夜间模式，变换字体的显示颜色，并可放大部分文字
    public void changeText(String text, int start, int end, boolean isRun, boolean other,
                           TextView tv) {
        int len = text.length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // Day mode uses a brighter orange; any other mode uses a darker one.
        if (ability_NightModel == SysPmtPinterface.MODE_DAY) {
            style.setSpan(new ForegroundColorSpan(Color.rgb(252, 148, 3)),//改变颜色
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            style.setSpan(new ForegroundColorSpan(Color.rgb(199, 116, 0)),//改变颜色
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (isRun) {
            style.setSpan(new RelativeSizeSpan(1.25f), start, len - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (other) {
            style.setSpan(new RelativeSizeSpan(1.25f), start, len - 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(style);
    }

    /**
     * Only onPageSelected does work. It restyles the tab strip for whichever page the user swipes
     * or taps to.
     */
    public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each case colours the selected tab (teal in day, text_color at night) and dims the
            // other three. It also colours that tab's underline and shows only that underline.
            switch (position) {
                case 0:
                    if (ability_NightModel == SysPmtPinterface.MODE_NIGHT) {
                        tvAbilitySummary
                                .setTextColor(getResources().getColor(
                                        R.color.text_color));
                        ivAbilitySummary.setBackgroundColor(getResources().getColor(R.color.text_color));
                        tvExerciseStatus
                                .setTextColor(getResources().getColor(
                                        R.color.gray_upload));
                        tvKnowledge
                                .setTextColor(getResources().getColor(
                                        R.color.gray_upload));

                        tvRefereceSuggestion
                                .setTextColor(getResources().getColor(
                                        R.color.gray_upload));
                    } else {
                        tvAbilitySummary.setTextColor(Color.rgb(0,
                                184, 174));
                        ivAbilitySummary.setBackgroundColor(getResources().getColor(R.color.master_degree_perfect));
                        tvExerciseStatus.setTextColor(Color.rgb(51,
                                51, 51));
                        tvKnowledge.setTextColor(Color.rgb(51, 51,
                                51));
                        tvRefereceSuggestion.setTextColor(Color
                                .rgb(51, 51, 51));
                    }
                    ivAbilitySummary.setVisibility(View.VISIBLE);
                    ivExerciseStatus.setVisibility(View.GONE);
                    ivKnowledge.setVisibility(View.GONE);
                    ivRefereceSuggestion.setVisibility(View.GONE);
                    break;
                case 1:
                    if (ability_NightModel == SysPmtPinterface.MODE_NIGHT) {
                        tvAbilitySummary
                                .setTextColor(getResources().getColor(
                                        R.color.gray_upload));
                        tvExerciseStatus
                                .setTextColor(getResources().getColor(
                                        R.color.text_color));
                        ivExerciseStatus.setBackgroundColor(getResources().getColor(R.color.text_color));
                        tvKnowledge
                                .setTextColor(getResources().getColor(
                                        R.color.gray_upload));

                        tvRefereceSuggestion
                                .setTextColor(getResources().getColor(
                                        R.color.gray_upload));
                    } else {
                        tvAbilitySummary.setTextColor(Color.rgb(51,
                                51, 51));
                        tvExerciseStatus.setTextColor(Color.rgb(0,
                                184, 174));
                        ivExerciseStatus.setBackgroundColor(getResources().getColor(R.color.master_degree_perfect));
                        tvKnowledge.setTextColor(Color.rgb(51, 51,
                                51));
                        tvRefereceSuggestion.setTextColor(Color
                                .rgb(51, 51, 51));
                    }
                    ivAbilitySummary.setVisibility(View.GONE);
                    ivExerciseStatus.setVisibility(View.VISIBLE);
                    ivKnowledge.setVisibility(View.GONE);
                    ivRefereceSuggestion.setVisibility(View.GONE);
                    break;
                case 2:
                    if (ability_NightModel == SysPmtPinterface.MODE_NIGHT) {
                        tvAbilitySummary
                                .setTextColor(getResources().getColor(
                                        R.color.gray_upload));
                        tvExerciseStatus
                                .setTextColor(getResources().getColor(
                                        R.color.gray_upload));
                        tvKnowledge
                                .setTextColor(getResources().getColor(
                                        R.color.text_color));
                        ivKnowledge.setBackgroundColor(getResources().getColor(R.color.text_color));
                        tvRefereceSuggestion
                                .setTextColor(getResources().getColor(
                                        R.color.gray_upload));
                    } else {
                        tvAbilitySummary.setTextColor(Color.rgb(51,
                                51, 51));
                        tvExerciseStatus.setTextColor(Color.rgb(51,
                                51, 51));
                        tvKnowledge.setTextColor(Color.rgb(0, 184,
                                174));
                        ivKnowledge.setBackgroundColor(getResources().getColor(R.color.master_degree_perfect));
                        tvRefereceSuggestion.setTextColor(Color
                                .rgb(51, 51, 51));
                    }
                    ivAbilitySummary.setVisibility(View.GONE);
                    ivExerciseStatus.setVisibility(View.GONE);
                    ivKnowledge.setVisibility(View.VISIBLE);
                    ivRefereceSuggestion.setVisibility(View.GONE);
                    break;
                case 3:
                    if (ability_NightModel == SysPmtPinterface.MODE_NIGHT) {
                        tvAbilitySummary
                                .setTextColor(getResources().getColor(
                                        R.color.gray_upload));
                        tvExerciseStatus
                                .setTextColor(getResources().getColor(
                                        R.color.gray_upload));
                        tvKnowledge
                                .setTextColor(getResources().getColor(
                                        R.color.gray_upload));
                        tvRefereceSuggestion
                                .setTextColor(getResources().getColor(
                                        R.color.text_color));
                        ivRefereceSuggestion.setBackgroundColor(getResources().getColor(R.color.text_color));
                    } else {
                        tvAbilitySummary.setTextColor(Color.rgb(51,
                                51, 51));
                        tvExerciseStatus.setTextColor(Color.rgb(51,
                                51, 51));
                        tvKnowledge.setTextColor(Color.rgb(51, 51,
                                51));
                        tvRefereceSuggestion.setTextColor(Color
                                .rgb(0, 184, 174));
                        ivRefereceSuggestion.setBackgroundColor(getResources().getColor(R.color.master_degree_perfect));
                    }
                    ivAbilitySummary.setVisibility(View.GONE);
                    ivExerciseStatus.setVisibility(View.GONE);
                    ivKnowledge.setVisibility(View.GONE);
                    ivRefereceSuggestion.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Serves the same four pre-inflated views. destroyItem removes the view without discarding it,
     * so instantiateItem can add it again later.
     */
    public class myPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Always four, the size of al_Views.
            return al_Views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(al_Views.get(position));
        }

        /**
         * Adds the stored view for the position at full size and returns it as its own key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(al_Views.get(position),

                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT));
            return al_Views.get(position);
        }
    }

    /**
     * Each instance holds the pager index given at construction. The id check only limits it to
     * the four tab views.
     */
    public class MyOnClickListener implements View.OnClickListener {
        public int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // All four ids lead to the same action; only index decides the page.
            switch (v.getId()) {
                case R.id.tv_ability_survey:
                    viewPager.setCurrentItem(index);
                    break;
                case R.id.tv_exercise_situation:
                    viewPager.setCurrentItem(index);
                    break;
                case R.id.tv_kownledges:
                    viewPager.setCurrentItem(index);
                    break;
                case R.id.tv_reference_suggestion:
                    viewPager.setCurrentItem(index);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Worker body. Each query result is stored in its field, then its message is sent. Since all
     * messages go from this one thread to one Handler, they are handled in the order sent. Only
     * queryKnowledge is wrapped in try; an exception from any other query ends the thread, and
     * later messages are never sent.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //获取能力测评折线图数据
            scoreDateGraph = DBManager.getInstance(AbilityAssessReportActivity.this).queryAbilitySurvey(UserId, SubjectId);
            // The chart is added by the handler once this data is in place.
            mHandler.sendEmptyMessage(OBTAIN_SUCCESS);
            //获取计算正确率和总作题数
            aers = DBManager.getInstance(AbilityAssessReportActivity.this).queryExeRightSpeed(UserId, SubjectId);
            mHandler.sendEmptyMessage(RIGHT_AVERAGER_PERCENT_SUCCESS);
            //获取熟练掌握点数
            count = DBManager.getInstance(AbilityAssessReportActivity.this).queryExerciseStatus(UserId, SubjectId);
            mHandler.sendEmptyMessage(KEN_MASTER_SUCCESS);
            //获取数据库中的知识点
            try {
                // Reads the subject id from SystemParameter again, and the student id through
                // getStudentInfoID, instead of using the fields.
                chapters = DBManager.getInstance(AbilityAssessReportActivity.this).queryKnowledge(SystemParameter
                                .getInstance(AbilityAssessReportActivity.this).getString(
                                        "currentSubjectID",
                                        ""),
                        SystemParameter.getStudentInfoID(AbilityAssessReportActivity.this));
                // On the first run mlistView is still null, since the tree is only created while
                // the GET_CHAPTER message is handled.
                if (mlistView == null) {
                    mHandler.sendEmptyMessage(GET_CHAPTER);
                } else {
                    mHandler.sendEmptyMessage(GET_NEW_CHAPTER);
                }
            } catch (Exception e) {
                mHandler.sendEmptyMessage(FAIL);
            }
            // Number of knowledge points practised, shown as coverage on page 1.
            kenSum = DBManager.getInstance(AbilityAssessReportActivity.this).queryKenNum(UserId, SubjectId);
            mHandler.sendEmptyMessage(DONE_KEN_SUM_SUCCESS);
            // Per-question-type rows for the page 1 list.
            typeSpeedList = DBManager.getInstance(AbilityAssessReportActivity.this).queryQuesType(UserId, SubjectId);
            mHandler.sendEmptyMessage(TEST_TYPE_EXERCISE_SPEED_SUCCESS);
            // This query takes the subject id first and the user id second.
            wrongValue = DBManager.getInstance(AbilityAssessReportActivity.this).queryWrongNum(SubjectId, UserId);
            Log.e("AAA", wrongValue + "");
            // Sent last, so reference() sees the wrong count and the values set earlier by
            // displayRightAverage.
            mHandler.sendEmptyMessage(TEST_WRONG_NUM_SUCCESS);
        }
    };
}
