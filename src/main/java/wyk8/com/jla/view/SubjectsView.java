/*
 * Builds the screen for one exam question. A single question becomes one SubjectView row, while a
 * composite question puts its stem and type in a shared header and adds one row per sub-question
 * inside the scroll view. A caller invokes one of the setSubject overloads; the seven-argument
 * form stores the answer-display flags first and then runs the same path. An optional
 * comma-separated list of per-type question counts is turned into range labels such as "(第6-15题）",
 * and each question's number picks the label for its block. The inflated layout is attached to
 * this view only after all rows have been added.
 */
package wyk8.com.jla.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.entity.Subject;
import wyk8.com.jla.util.MyApplication;
import wyk8.com.jla.util.VailableHelper;

/**
 * Shows one question, or one composite question with its sub-questions, inside a scroll view.
 */
public class SubjectsView extends LinearLayout {

    private PhotoInTextView tvMainTitle;

    private LinearLayout llSubjects;

    private View mainView;

    private MyScrollView scrollView;

    private boolean isShowAnswer = false;

    /**
     * When true, sub-questions of a composite question are shown only if they carry a user answer.
     */
    private boolean isReturnExam = false;

    private boolean isFomeColli = false;

    private Handler endHandler;

    private TextView tvMainTitleType;

    private TextView tvTypeRange;

    /**
     * Prints the composite question's number without trailing zeros, so 3.0 becomes "3".
     */
    private DecimalFormat formatter = new DecimalFormat("#.##");

    /**
     * Range label handed to the next SubjectView row; null for sub-questions with fractional
     * numbers.
     */
    private String currentString;

    /**
     * Questions per type block, in block order, parsed from queCount; null until handleRange runs.
     */
    private int[] counts;

    /**
     * Range label for each block, at the same index as counts.
     */
    private String[] typeString;

    public SubjectsView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    public SubjectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        // Inflated without a parent; setSubject adds it to this layout once the rows are filled.
        mainView = LayoutInflater.from(getContext()).inflate(R.layout.item_subjects, null);
        tvMainTitle = (PhotoInTextView)mainView.findViewById(R.id.tv_main_title);
        scrollView = (MyScrollView)mainView.findViewById(R.id.sv_subject);

        tvMainTitleType = (TextView)mainView.findViewById(R.id.tv_main_title_type);
        tvTypeRange = (TextView)mainView.findViewById(R.id.tv_type_range);
        MyApplication.getInstance().addViewToText(tvMainTitleType);
        MyApplication.getInstance().addViewToText(tvTypeRange);
        MyApplication.getInstance().addTypeView(tvMainTitleType);

        llSubjects = (LinearLayout)mainView.findViewById(R.id.ll_subject);
    }

    public void setSubject(Subject subject, Handler handler, GestureDetector detector,
            String queCount, boolean isFomeColli) {
        endHandler = handler;
        this.isFomeColli = isFomeColli;
        scrollView.setGestureDetector(detector);
        // Ranges are built only when a count list is given; otherwise typeString keeps its current
        // value (null on first use) and no range label is set.
        if (VailableHelper.isNotEmptyString(queCount)) {
            handleRange(queCount);
        }
        // A MaxQue_ID of "0" marks a stand-alone question; any other value is treated as a
        // composite whose children come from getMaxQuelist().
        if (subject.getMaxQue_ID().equals("0")) {
            // 解析为单题
            addSubjectToView(subject, false);
        } else {
            // 将大题的值传递过去
            addSubjectsToView(subject);
        }
        addView(mainView);
    }

    /**
     * 解析题号范围
     * 
     * @param queCount
     */
    private void handleRange(String queCount) {
        // Example: "5,10,3" gives counts [5,10,3]; a non-numeric part makes parseInt throw
        // NumberFormatException.
        String[] ques = queCount.split(",");
        counts = new int[ques.length];
        typeString = new String[ques.length];
        for (int i = 0; i < ques.length; i++) {
            counts[i] = Integer.parseInt(ques[i]);
        }
        // Start is the sum of earlier counts, so with [5,10,3] block 1 covers 6-15 and block 2
        // covers 16-18; a later block holding one question gets "（共1题）", while the first block
        // always uses the 1-n form.
        for (int j = 0; j < counts.length; j++) {
            if (j != 0) {
                int start = 0;
                for (int i = 0; i < j; i++) {
                    start += counts[i];
                }
                int end = start + counts[j];
                if (end == (start + 1)) {
                    typeString[j] = "（共1题）";
                } else {
                    typeString[j] = "(第" + (start + 1) + "-" + end + "题）";
                }
            } else {
                typeString[j] = "(第1-" + counts[j] + "题）";
            }
        }
    }

    /**
     * 将大题的内容，展现在满屏幕的层面。
     * 
     * @param subject
     */
    private void addSubjectsToView(Subject subject) {
        // 大题题型
        String mainTitleType = subject.getMaxQuelist().get(0).getSubject_type();

        // mainTitleType is read from the first child, so the child list must not be empty.
        if (VailableHelper.isNotEmptyString(mainTitleType)) {
            tvMainTitleType.setVisibility(View.VISIBLE);
            tvMainTitleType.setText(mainTitleType);
        }
        // 大题题型的范围。
        if (typeString != null && typeString.length > 0) {
            // The composite's whole number selects its block's range label for the header.
            getCurrentString(subject);
            tvTypeRange.setVisibility(View.VISIBLE);
            tvTypeRange.setText(currentString);
        }

        // 大题内容
        String mainTitle = subject.getMaxQue_Title();
        if (VailableHelper.isNotEmptyString(mainTitle)) {
            tvMainTitle.setVisibility(View.VISIBLE);
            // Header text is prefix + formatted number + suffix + stem.
            tvMainTitle.setTextContent(getContext().getString(R.string.exam_subject_prefix)
                    + formatter.format(subject.getNumber())
                    + getContext().getString(R.string.exam_subject_suffix) + mainTitle);
        }

        // 大题小题Number排序
        List<Subject> subjects = subject.getMaxQuelist();
        for (int k = 0; k < subjects.size(); k++) {
            Subject child = subjects.get(k);
            // Children are renumbered under the parent: parent 3 with 4 children gives 3.1 to 3.4,
            // and with 12 children the step is 1/100, giving 3.01 to 3.12.
            float fraction = (float)(k + 1) / (subjects.size() < 10 ? 10 : 100);
            child.setNumber(subject.getNumber() + fraction);
            // In return-exam mode, children without an answer get no row.
            if (isReturnExam) {
                // 如果有答案则显示
                if (VailableHelper.isNotEmptyString(child.getUserAnswer())) {
                    // 显示大题下的小题
                    addSubjectToView(subjects.get(k), true);
                }
            } else {
                // 显示大题下的小题
                addSubjectToView(subjects.get(k), true);
            }
        }
    }

    /**
     * Appends one SubjectView row; isMaxQue tells the row whether it belongs to a composite
     * question.
     */
    private void addSubjectToView(Subject subject, boolean isMaxQue) {
        // When ranges exist, a whole-numbered question looks up its block label, while a
        // fractional child number such as 3.2 clears it so the row receives null.
        if (typeString != null && typeString.length > 0) {
            // 是否是整数题号（大题）
            boolean isInt = (subject.getNumber() - (int)subject.getNumber()) == 0;
            if (isInt) {
                getCurrentString(subject);
            } else {
                currentString = null;
            }
        }
        // A question with its own stem shows it and its type in the shared header, and the row is
        // then treated as part of a composite.
        if (VailableHelper.isNotEmptyString(subject.getMaxQue_Title())) {
            tvMainTitle.setVisibility(View.VISIBLE);
            tvMainTitle.setTextContent(subject.getMaxQue_Title());
            // 单题的题型也在此处展示
            tvMainTitleType.setVisibility(View.VISIBLE);
            tvMainTitleType.setText(subject.getSubject_type());
            isMaxQue = true;
        }
        SubjectView subjectView = new SubjectView(getContext());
        subjectView.setSubject(subject, endHandler, currentString, isMaxQue, isShowAnswer,
                isReturnExam, isFomeColli);
        // A 30 px bottom padding separates consecutive rows.
        subjectView.setPadding(0, 0, 0, 30);
        llSubjects.addView(subjectView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * 获取当前题型范围题型文字
     * 
     * @param subject
     */
    private void getCurrentString(Subject subject) {
        // Scans blocks by cumulative end: with counts [5,10,3], number 7 fails end 5 and matches
        // end 15, giving typeString[1]; a number past the last end leaves currentString unchanged.
        for (int j = 0; j < counts.length; j++) {
            int end = 0;
            for (int i = 0; i <= j; i++) {
                end += counts[i];
            }
            if (subject.getNumber() <= end) {
                currentString = typeString[j];
                break;
            }
        }
    }

    public void setSubject(Subject subject, Handler handler, GestureDetector detector,
            String queCount, boolean isShowAnswer, boolean isReturnExam, boolean isFomeColli) {
        // The flags are stored before delegating because addSubjectToView reads them while it
        // builds rows; the five-argument form never resets them.
        this.isShowAnswer = isShowAnswer;
        this.isReturnExam = isReturnExam;
        this.isFomeColli = isFomeColli;
        setSubject(subject, handler, detector, queCount, isFomeColli);
    }

}
