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
 * setSubject inflates the content and attaches mainView, so call it only once per instance.
 */
public class SubjectsView extends LinearLayout {

    private PhotoInTextView tvMainTitle;

    private LinearLayout llSubjects;

    private View mainView;

    private MyScrollView scrollView;

    private boolean isShowAnswer = false;

    private boolean isReturnExam = false;

    /**
     * Passed through unchanged to every SubjectView created here.
     */
    private boolean isFomeColli = false;

    private Handler endHandler;

    private TextView tvMainTitleType;

    private TextView tvTypeRange;

    /**
     * Keeps at most two decimals, so 5 shows as "5" and 5.1 as "5.1".
     */
    private DecimalFormat formatter = new DecimalFormat("#.##");

    private String currentString;

    /**
     * Count of questions in each section, in order. Stays null when no range string was given, and
     * then no section label is shown.
     */
    private int[] counts;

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
        // Inflated without a parent. It is attached only at the end of setSubject, after all rows
        // are added.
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
        if (VailableHelper.isNotEmptyString(queCount)) {
            handleRange(queCount);
        }
        // A MaxQue_ID of "0" marks a standalone question. Anything else is read as a composite
        // question with a list of sub-questions.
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
     * @param string
     */
    private void handleRange(String string) {
        // queCount is a comma-separated list of section sizes. A part that is not an integer
        // throws NumberFormatException. For "3,2,1" the labels are "(第1-3题）", "(第4-5题）" and
        // "（共1题）".
        String[] ques = string.split(",");
        counts = new int[ques.length];
        typeString = new String[ques.length];
        for (int i = 0; i < ques.length; i++) {
            counts[i] = Integer.parseInt(ques[i]);
        }
        for (int j = 0; j < counts.length; j++) {
            if (j != 0) {
                // Start is the number of questions in all earlier sections.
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
                // The first section always uses the range form, even when it holds one question.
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

        if (VailableHelper.isNotEmptyString(mainTitleType)) {
            tvMainTitleType.setVisibility(View.VISIBLE);
            tvMainTitleType.setText(mainTitleType);
        }
        // 大题题型的范围。
        if (typeString != null && typeString.length > 0) {
            // Picks the label from the composite question's own number.
            getCurrentString(subject);
            tvTypeRange.setVisibility(View.VISIBLE);
            tvTypeRange.setText(currentString);
        }

        // 大题内容
        String mainTitle = subject.getMaxQue_Title();
        if (VailableHelper.isNotEmptyString(mainTitle)) {
            tvMainTitle.setVisibility(View.VISIBLE);
            tvMainTitle.setTextContent(getContext().getString(R.string.exam_subject_prefix)
                    + formatter.format(subject.getNumber())
                    + getContext().getString(R.string.exam_subject_suffix) + mainTitle);
        }

        // 大题小题Number排序
        List<Subject> subjects = subject.getMaxQuelist();
        // Sub-questions are renumbered as parent plus (k+1)/10, or (k+1)/100 when there are ten or
        // more, so none reaches the next whole number. Under question 5 they become 5.1, 5.2 and so
        // on, or 5.01 to 5.12 for twelve.
        for (int k = 0; k < subjects.size(); k++) {
            Subject obj = subjects.get(k);
            float temp = (float)(k + 1) / (subjects.size() < 10 ? 10 : 100);
            obj.setNumber(subject.getNumber() + temp);
            // With isReturnExam set, sub-questions with no user answer are not added.
            if (isReturnExam) {
                // 如果有答案则显示
                if (VailableHelper.isNotEmptyString(obj.getUserAnswer())) {
                    // 显示大题下的小题
                    addSubjectToView(subjects.get(k), true);
                }
            } else {
                // 显示大题下的小题
                addSubjectToView(subjects.get(k), true);
            }
        }
    }

    private void addSubjectToView(Subject subject, boolean isMaxQue) {
        if (typeString != null && typeString.length > 0) {
            // 是否是整数题号（大题）
            boolean isInt = (subject.getNumber() - (int)subject.getNumber()) == 0;
            if (isInt) {
                getCurrentString(subject);
            } else {
                currentString = null;
            }
        }
        if (VailableHelper.isNotEmptyString(subject.getMaxQue_Title())) {
            tvMainTitle.setVisibility(View.VISIBLE);
            tvMainTitle.setTextContent(subject.getMaxQue_Title());
            // 单题的题型也在此处展示
            tvMainTitleType.setVisibility(View.VISIBLE);
            tvMainTitleType.setText(subject.getSubject_type());
            // Any question that carries a composite title is rendered as a composite question.
            isMaxQue = true;
        }
        SubjectView subjectView = new SubjectView(getContext());
        subjectView.setSubject(subject, endHandler, currentString, isMaxQue, isShowAnswer,
                isReturnExam, isFomeColli);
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
        // Uses running totals of counts. For counts 3,2,1 the ends are 3, 5 and 6, so question 4
        // falls in the second section. A number above the last total leaves currentString as it
        // was.
        for (int j = 0; j < counts.length; j++) {
            int start = 0;
            for (int i = 0; i <= j; i++) {
                start += counts[i];
            }
            if (subject.getNumber() <= start) {
                currentString = typeString[j];
                break;
            }
        }
    }

    public void setSubject(Subject subject, Handler handler, GestureDetector detector,
            String queCount, boolean isShowAnswer, boolean isReturnExam, boolean isFomeColli) {
        // These flags must be stored before the build below, because it reads them while creating
        // each row.
        this.isShowAnswer = isShowAnswer;
        this.isReturnExam = isReturnExam;
        this.isFomeColli = isFomeColli;
        setSubject(subject, handler, detector, queCount, isFomeColli);
    }

}
