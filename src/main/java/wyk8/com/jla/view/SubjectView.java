/*
 * Shows one exam question inside a vertical LinearLayout, builds answer buttons that fit its kind,
 * grades the chosen answer and lets the user keep a note on the question. setSubject stores the
 * subject, the caller's result Handler and the display flags, and then addSubjectToView picks a
 * single-choice, multiple-choice, true/false or calculate/operation layout from the exe code.
 * Single-answer buttons report a choice through checkHandler, while multiple choice waits for the
 * submit view. Both paths end in showAnswer, which builds the answer string and calls
 * isRightOrWrong to colour the feedback and send a colon-separated result Message. Notes are
 * edited in place and written to the database when submitted.
 */
package wyk8.com.jla.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.Option;
import wyk8.com.jla.entity.Subject;
import wyk8.com.jla.util.MyApplication;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.VailableHelper;

/**
 * The layout is inflated in the constructor but attached only by addSubjectToView, so the view
 * stays empty until setSubject is called.
 */
@SuppressLint("HandlerLeak") public class SubjectView extends LinearLayout {

	private PhotoInTextView tvTitle;
	private TextView tvType;
	private LinearLayout llOptions, llAnswer;
	private TextView tvAnswer;
	private TextView tvUserAnswer;
	private TextView tvAnalysis;
	private View mainView;
	private Subject subject;
	/**
	 * Kind flags are set from the exe code in addSubjectToView; nothing in this class ever sets
	 * them back to false.
	 */
	private boolean isMultiple = false, isTF = false;
	private boolean isCalculate = false;
	private boolean isOpration = false;
	private List<Option> optionList;
	private List<PhotoInRadioButtom> rbViewList;
	private TextView tvTypeRange;
	private ImageView ivAnswer;
	/**
	 * isOnlyShow holds setSubject's isShowAnswer argument and isReturnExam holds its isShowDone
	 * argument.
	 */
	private boolean isOnlyShow = false;
	private boolean isReturnExam = false;
	private TextView ivSubmmit;
	private TextView tvAnaTitle;
	private ImageView line1, line2, line3;
	private TextView tvNote;
	private ImageView ivNote;
	private TextView tvNoteSub;
	private EditText evNoteContent;
	private TextView tvNoteContent;
	private LinearLayout llNoteEdit;
	private boolean isMaxQue;
	private String currentString;
	/**
	 * When true, the analysis panel stays hidden after grading, and the options are made clickable
	 * again 1.5 seconds later.
	 */
	private boolean isFomeColli;

	public SubjectView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		initView();
		initListener();
	}

	public SubjectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		initView();
		initListener();
	}

	private void initListener() {
		// Tapping the edit icon swaps the note text for the editor and pre-fills it with the
		// current note, unless that note is the "无" placeholder. It then puts the cursor at the
		// end and opens the soft keyboard.
		ivNote.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				tvNoteContent.setVisibility(View.GONE);
				llNoteEdit.setVisibility(View.VISIBLE);
				String note = tvNoteContent.getText().toString();
				if (note != null && !note.equals("无")) {
					evNoteContent.setText(note);
				}
				evNoteContent.requestFocus();
				evNoteContent.setSelection(evNoteContent.getText().toString()
						.length());
				InputMethodManager inputManager = (InputMethodManager) evNoteContent
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(evNoteContent, 0);
			}
		});
		tvNoteSub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				llNoteEdit.setVisibility(View.GONE);
				ivNote.setVisibility(View.VISIBLE);
				tvNoteContent.setVisibility(View.VISIBLE);

				// The raw editor text is saved. An empty note shows "无" on screen but is stored as
				// an empty string, both in the subject and in the database row keyed by student
				// info id and subject id.
				String note = evNoteContent.getText().toString();
				if (note == null || note.length() == 0) {
					tvNoteContent.setText("无");
				} else {
					tvNoteContent.setText(note);
				}
				subject.setNoteContent(note);
				InputMethodManager inputManager = (InputMethodManager) evNoteContent
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(
						evNoteContent.getWindowToken(), 0);
				DBManager.getInstance(getContext()).updataOrInsertNote(
						SystemParameter.getStudentInfoID(getContext()),
						subject.getSubject_id(), subject.getZhangID(),
						subject.getZhangName(), note,subject.getUserAnswer());
			}
		});

		ivSubmmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing every option's select flag first lets showAnswer mark only the options
				// checked now. The buttons are locked before grading, and handMutipleAnswer
				// unlocks them if nothing was checked.
				for (Option option : optionList) {
					option.setSelect(false);
				}
				setUnclickable();
				handMutipleAnswer(v);
			}
		});
	}

	/**
	 * The isOnlyShow flag is forwarded unchanged to every button.
	 */
	protected void setUnclickable() {
		for (PhotoInRadioButtom view : rbViewList) {
			view.setClickable(false, isOnlyShow);
		}
	}

	protected void setClickable() {
		for (PhotoInRadioButtom view : rbViewList) {
			view.setClickable(true, isOnlyShow);
		}
	}

	/**
	 * checkedIds are 1-based button ids, each equal to an option's position plus one. With several
	 * ids the option values are joined with "|" and each matching subject option is marked
	 * selected, e.g. ids [1,3] with values A and C give "A|C". A single id goes through
	 * handSingleAnswer, and a null or empty list is graded as unanswered.
	 */
	protected void showAnswer(List<Integer> checkedIds) {
		// Calculate and operation questions hide their two buttons once they have been answered.
		if (isCalculate || isOpration) {
			llOptions.setVisibility(View.GONE);
		}
		String userAnswer = "";
		if (VailableHelper.isNotEmptyList(checkedIds)) {
			if (checkedIds.size() != 1) {
				for (int i = 0; i < checkedIds.size(); i++) {
					userAnswer += optionList.get(checkedIds.get(i) - 1)
							.getOption_Value() + "|";
					subject.getSubject_OptList().get(checkedIds.get(i) - 1)
							.setSelect(true);
				}
				// Drops the trailing "|" left by the loop.
				userAnswer = userAnswer.substring(0, userAnswer.length() - 1);
			} else {
				userAnswer = handSingleAnswer(checkedIds);
			}
			subject.setUserAnswer(userAnswer);
			isRightOrWrong(userAnswer);
		} else {
			isRightOrWrong(null);
		}
		// Normally the analysis panel is revealed. In the isFomeColli case a background thread
		// waits 1500 ms and posts 10 to checkHandler, which makes the options clickable again on
		// the handler's thread.
		if (!isFomeColli) {
			llAnswer.setVisibility(View.VISIBLE);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					checkHandler.sendEmptyMessage(10);
				}
			}).start();
		}

	}

	/**
	 * Sets the result Message's what to 1 for right and 0 for wrong or unanswered. A right answer
	 * gives obj as the subject id plus ":0:answer:score:chapter id:ken id", and a wrong one gives
	 * ":1:answer:0:chapter id:ken id". For example, id "42", answer "A", score 2.0, chapter 3 and
	 * ken 5 give "42:0:A:2:3:5". Calculate and operation questions put true or false in place of
	 * the answer. An unanswered question leaves obj as the bare subject id.
	 */
	private void isRightOrWrong(String userAnswer) {
		// The mode defaults to 1 when "setMode" is unset. MODE_DAY picks the day colours, and any
		// other value picks the darker night colours.
		int mode = SystemParameter.getInstance(getContext()).getInt(
				"setMode", 1);
		final String answer = subject.getSubject_answer();

		tvAnalysis
				.setText("                   " + subject.getSubject_analyze());

		if (VailableHelper.isEmptyString(userAnswer)) {

			tvUserAnswer.setText(getContext().getString(
					R.string.exam_user_answer)
					+ "未作答");
			// The "0" tag marks the user-answer view as unanswered.
			tvUserAnswer.setTag("0");
			if (mode == SysPmtPinterface.MODE_DAY) {
				tvUserAnswer.setTextColor(Color.rgb(51, 51, 51));
			} else {
				tvUserAnswer.setTextColor(Color.rgb(153, 153, 153));
			}
		} else {
			tvUserAnswer.setText(getContext().getString(
					R.string.exam_user_answer)
					+ userAnswer);
		}

		Message message = Message.obtain();
		String result = subject.getSubject_id();
		// For calculate and operation questions the expected answer, user answer and icon are all
		// hidden. Right means the user chose the "can" string.
		if (isCalculate || isOpration) {
			tvAnswer.setText(getContext().getString(R.string.exam_right_answer)
					+ answer);
			tvAnswer.setVisibility(View.GONE);
			tvUserAnswer.setVisibility(View.GONE);
			ivAnswer.setVisibility(View.GONE);
			if (VailableHelper.isNotEmptyString(userAnswer)) {
				if (userAnswer.equals(getContext().getString(
						R.string.exam_calculate_can))) {
					if (mode == SysPmtPinterface.MODE_DAY) {
						tvUserAnswer.setTextColor(Color.rgb(0, 184, 174));
					} else {
						tvUserAnswer.setTextColor(Color.rgb(0, 128, 121));
					}
					message.what = 1;
					result += ":0:true:"
							+ NumberFormat.getInstance().format(
									subject.getQuestionScore()) + ":"
							+ subject.getI_ChapterID() + ":"
							+ subject.getI_kenId();
					subject.setRight(0);
				} else {
					if (mode == SysPmtPinterface.MODE_DAY) {
						tvUserAnswer.setTextColor(Color.RED);
					} else {
						tvUserAnswer.setTextColor(Color.rgb(199, 0, 0));
					}
					message.what = 0;
					result += ":1:false:0:" + subject.getI_ChapterID()
							+ ":" + subject.getI_kenId();
					subject.setRight(1);
				}

			}
		} else {
			tvAnswer.setText(getContext().getString(R.string.exam_right_answer)
					+ answer);
			if (VailableHelper.isNotEmptyString(userAnswer)) {
				// The comparison is exact and order-sensitive, so a multiple-choice key must use
				// the same joined form as showAnswer, such as "A|C".
				if (userAnswer.equals(answer)) {
					if (mode == SysPmtPinterface.MODE_DAY) {
						ivAnswer.setBackgroundResource(R.drawable.ic_right);
						tvUserAnswer.setTextColor(Color.rgb(0, 184, 174));
					} else {
						ivAnswer
								.setBackgroundResource(R.drawable.ic_right_night);
						tvUserAnswer.setTextColor(Color.rgb(0, 128, 121));
					}
					// The icon tag is "1" for a right answer and "2" for a wrong one.
					ivAnswer.setTag("1");
					message.what = 1;
					result += ":0:" + userAnswer + ":"
							+ NumberFormat.getInstance().format(
									subject.getQuestionScore()) + ":"
							+ subject.getI_ChapterID() + ":"
							+ subject.getI_kenId();
					subject.setRight(0);
				} else {
					if (mode == SysPmtPinterface.MODE_DAY) {
						ivAnswer.setBackgroundResource(R.drawable.ic_wrong);
						tvUserAnswer.setTextColor(Color.RED);
					} else {
						ivAnswer.setBackgroundResource(R.drawable.ic_wrong_night);
						tvUserAnswer.setTextColor(Color.rgb(199, 0, 0));
					}

					ivAnswer.setTag("2");
					message.what = 0;
					result += ":1:" + userAnswer + ":0" + ":"
							+ subject.getI_ChapterID() + ":"
							+ subject.getI_kenId();
					subject.setRight(1);
				}
			}
		}
		message.obj = result;
		Bundle bundle = new Bundle();
		// The question number and score travel as floats in the Message data, next to the string
		// in obj.
		bundle.putFloat("subjectNumber", subject.getNumber());
		bundle.putFloat("subjectScore", subject.getQuestionScore());
		message.setData(bundle);
		// Because && binds tighter than ||, the message is sent whenever isOnlyShow is false. In
		// show-only mode it is sent only when isReturnExam is set and the subject is not finished.
		if (!isOnlyShow || (isFomeColli || !subject.isFinish()) && isReturnExam
				&& !subject.isFinish()) {
			endHandler.sendMessage(message);
		}
	}

	/**
	 * For true/false, id 1 gives the right string and any other id the wrong string, and
	 * calculate/operation maps the same way to can and cannot. Other kinds take the option value
	 * at position id-1 and make that option the only selected one.
	 */
	private String handSingleAnswer(List<Integer> checkedIds) {
		String userAnswer ;
		if (isTF) {
			if (checkedIds.get(0) == 1) {
				userAnswer = getContext().getString(R.string.exam_tf_right);
			} else {
				userAnswer = getContext().getString(R.string.exam_tf_wrong);
			}
		} else {
			if (isCalculate || isOpration) {
				if (checkedIds.get(0) == 1) {
					userAnswer = getContext().getString(
							R.string.exam_calculate_can);
				} else {
					userAnswer = getContext().getString(
							R.string.exam_calculate_cannot);
				}
			} else {
				userAnswer = optionList.get(checkedIds.get(0) - 1)
						.getOption_Value();
				for (Option option : subject.getSubject_OptList()) {
					option.setSelect(false);
				}
				subject.getSubject_OptList().get(checkedIds.get(0) - 1)
						.setSelect(true);
			}
		}
		return userAnswer;
	}

	private void initView() {

		// Inflated without a parent so that addSubjectToView can attach it to this layout later.
		mainView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_subject, null);
		tvType = (TextView) mainView.findViewById(R.id.tv_type);
		tvTitle = (PhotoInTextView) mainView.findViewById(R.id.ptv_title);
		llOptions = (LinearLayout) mainView.findViewById(R.id.ll_options);
		llAnswer = (LinearLayout) mainView.findViewById(R.id.ll_answer);
		tvAnswer = (TextView) mainView.findViewById(R.id.tv_answer);
		tvUserAnswer = (TextView) mainView.findViewById(R.id.tv_user_answer);
		tvAnalysis = (TextView) mainView.findViewById(R.id.tv_analysis);
		tvTypeRange = (TextView) mainView.findViewById(R.id.tv_type_range);
		ivAnswer = (ImageView) mainView.findViewById(R.id.iv_answer);
		ivSubmmit = (TextView) mainView.findViewById(R.id.iv_sub);
		tvAnaTitle = (TextView) mainView.findViewById(R.id.tv_analysis_title);

		line1 = (ImageView) mainView.findViewById(R.id.iv_subject_line1);
		line2 = (ImageView) mainView.findViewById(R.id.iv_subject_line2);
		line3 = (ImageView) mainView.findViewById(R.id.line3);

		tvNote = (TextView) mainView.findViewById(R.id.tv_note);
		ivNote = (ImageView) mainView.findViewById(R.id.iv_note_edit);
		tvNoteSub = (TextView) mainView.findViewById(R.id.tv_note_sub);
		evNoteContent = (EditText) mainView.findViewById(R.id.et_note_content);
		tvNoteContent = (TextView) mainView.findViewById(R.id.tv_note_content);
		llNoteEdit = (LinearLayout) mainView.findViewById(R.id.ll_note_edit);

		// Every label, line, note and answer view is handed to the application singleton's
		// registries; this class never reads them back.
		MyApplication.getInstance().addViewToText(tvType);
		MyApplication.getInstance().addViewToText(tvAnswer);
		MyApplication.getInstance().addViewToText(tvAnalysis);
		MyApplication.getInstance().addViewToText(tvUserAnswer);
		MyApplication.getInstance().addViewToText(tvTypeRange);
		MyApplication.getInstance().addViewToText(ivSubmmit);
		MyApplication.getInstance().addViewToText(tvAnaTitle);
		MyApplication.getInstance().addViewToText(tvNote);
		MyApplication.getInstance().addViewToText(tvNoteSub);
		MyApplication.getInstance().addViewToText(tvNoteContent);
		MyApplication.getInstance().addViewToText(evNoteContent);

		MyApplication.getInstance().addNoteEV(evNoteContent);

		MyApplication.getInstance().addNoteIV(ivNote);

		MyApplication.getInstance().addTypeView(tvType);

		MyApplication.getInstance().addLineView(line1);
		MyApplication.getInstance().addLineView(line2);
		MyApplication.getInstance().addLineView(line3);

		MyApplication.getInstance().addAnswerView(tvUserAnswer);
		MyApplication.getInstance().addAnswerImage(ivAnswer);
		MyApplication.getInstance().addSubmitView(ivSubmmit);
		MyApplication.getInstance().addSubmitView(tvNoteSub);

		// Filled by the set*View builders. Each button's id equals its 1-based position in this
		// list.
		rbViewList = new ArrayList<>();

	}

	/**
	 * Each message carries a 1-based button id, or 10 to re-enable the options.
	 */
	private Handler checkHandler = new Handler() {
		// Checks only the button whose id equals what and unchecks the rest, then grades that
		// single id. A value of 10 just unlocks the options.
		public void handleMessage(Message msg) {
			if (msg.what != 10) {
				setUnclickable();
				List<Integer> checkedIds = new ArrayList<Integer>();
				checkedIds.add(msg.what);
				for (PhotoInRadioButtom button : rbViewList) {
					if (button.getId() == msg.what) {
						button.setChecked(true);
					} else
						button.setChecked(false);
				}
				showAnswer(checkedIds);
			} else {
				setClickable();
			}
		};
	};

	/**
	 * Prints the question number with at most two decimals and no trailing zeros, e.g. 3.0 gives
	 * "3" and 2.5 gives "2.5".
	 */
	private DecimalFormat formatter = new DecimalFormat("#.##");

	/**
	 * hasAnswer and endHandler must be set before addSubjectToView, because the builders can grade
	 * at once through showAnswer(null) or setMultipleView's performClick, and grading sends to
	 * endHandler. hasAnswer is never reset to false.
	 */
	public void setSubject(Subject subject, Handler handler,
			String currentString, boolean isMaxQue, boolean isShowAnswer,
			boolean isShowDone, boolean isFomeColli) {
		this.subject = subject;
		this.isMaxQue = isMaxQue;
		this.currentString = currentString;
		isOnlyShow = isShowAnswer;
		isReturnExam = isShowDone;
		this.isFomeColli = isFomeColli;
		if (VailableHelper.isNotEmptyString(subject.getUserAnswer())) {
			hasAnswer = true;
		}
		endHandler = handler;
		addSubjectToView(subject);

	}

	private Handler endHandler;
	private boolean hasAnswer = false;

	private void addSubjectToView(Subject subject) {
		// The codes are TF, Multiple, canalysis and Operation. Any other or empty code falls
		// through to the single-choice layout.
		String exeCode = subject.getExeCode();
		if (VailableHelper.isNotEmptyString(exeCode)) {
			if (exeCode.equals("TF")) {
				isTF = true;
			} else if (exeCode.equals("Multiple")) {
				isMultiple = true;
			} else if (exeCode.equals("canalysis")) {
				isCalculate = true;
			} else if (exeCode.equals("Operation")) {
				isOpration = true;
			}
		}
		// With isMaxQue set, the type label is hidden instead of filled.
		if (!isMaxQue)
			tvType.setText(subject.getSubject_type());
		else {
			tvType.setVisibility(View.GONE);
		}
		if (VailableHelper.isNotEmptyString(currentString)) {
			tvTypeRange.setText(currentString);
			tvTypeRange.setVisibility(View.VISIBLE);
		}
		String title = subject.getSubject_content();
		if (VailableHelper.isNotEmptyString(title)) {
			tvTitle.setTextContent(getContext().getString(
					R.string.exam_subject_prefix)
					+ formatter.format(subject.getNumber())
					+ getContext().getString(R.string.exam_subject_suffix)
					+ title);
		}
		optionList = subject.getSubject_OptList();
		if (isMultiple) {
			setMultipleView();
		} else if (isTF) {
			setTFView();
		} else if (isCalculate || isOpration) {
			setCalculateView();
		} else {
			setSingleView();
		}
		// The literal "NULL" is treated the same as a missing note.
		if (subject.getNoteContent() == null
				|| subject.getNoteContent().equals("")
				|| subject.getNoteContent().equals("NULL")) {
			tvNoteContent.setText("无");
		} else {
			tvNoteContent.setText(subject.getNoteContent());
		}
		addView(mainView);
	}

	private void setCalculateView() {
		PhotoInRadioButtom canButton = new PhotoInRadioButtom(getContext(),
				true, checkHandler);
		canButton.setText(getContext().getString(R.string.exam_calculate_can));
		// Fixed ids: 1 for can and 2 for cannot, the values handSingleAnswer expects.
		canButton.setId(1);
		rbViewList.add(canButton);
		llOptions.addView(canButton.getView(), new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		PhotoInRadioButtom cannotbutton = new PhotoInRadioButtom(getContext(),
				true, checkHandler);
		cannotbutton
				.setText(getContext().getString(R.string.exam_calculate_cannot));
		cannotbutton.setId(2);
		rbViewList.add(cannotbutton);
		llOptions.addView(cannotbutton.getView(), new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Show-only mode replays the stored answer by posting the button id to checkHandler, so
		// grading runs on a later pass of the handler's loop. With no stored answer, and when not
		// returning to the exam, the options are locked and graded as unanswered.
		if (isOnlyShow) {

			if (hasAnswer) {
				String answer = subject.getUserAnswer();
				if (getContext().getString(R.string.exam_calculate_can).equals(
						answer)) {
					canButton.setChecked(true);
					checkHandler.sendEmptyMessage(1);
				} else {
					cannotbutton.setChecked(true);
					checkHandler.sendEmptyMessage(2);
				}
			} else {
				if (!isReturnExam) {
					setUnclickable();
					showAnswer(null);
				}
			}

		}
	}

	private void setSingleView() {
		for (int i = 1; i <= optionList.size(); i++) {
			Option option = optionList.get(i - 1);
			PhotoInRadioButtom button = new PhotoInRadioButtom(getContext(),
					true, checkHandler);
			button.setText(option.getOption_Value() + ". "
					+ option.getOption_Content());
			// The id matches the option's 1-based position, which is what showAnswer and
			// handSingleAnswer index by.
			button.setId(i);
			rbViewList.add(button);
			llOptions.addView(button.getView(), new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		if (isOnlyShow) {
			if (hasAnswer) {
				for (int i = 1; i <= optionList.size(); i++) {
					Option option = optionList.get(i - 1);
					// Options are matched by substring: each option whose value appears anywhere
					// in the stored answer is checked and posted. For example, a stored "B" checks
					// option 2 and posts 2.
					if (subject.getUserAnswer().indexOf(
							option.getOption_Value()) != -1) {
						rbViewList.get(i - 1).setChecked(true);
						checkHandler.sendEmptyMessage(i);
					}
				}
			} else {
				if (!isReturnExam) {
					setUnclickable();
					showAnswer(null);
				}
			}
		}
	}

	private void setTFView() {
		PhotoInRadioButtom rightButton = new PhotoInRadioButtom(getContext(),
				true, checkHandler);
		rightButton.setText(getContext().getString(R.string.exam_tf_right));
		// Ids 1 and 2 map to the right and wrong strings in handSingleAnswer.
		rightButton.setId(1);
		rbViewList.add(rightButton);
		llOptions.addView(rightButton.getView(), new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		PhotoInRadioButtom wrongbutton = new PhotoInRadioButtom(getContext(),
				true, checkHandler);
		wrongbutton.setText(getContext().getString(R.string.exam_tf_wrong));
		wrongbutton.setId(2);
		rbViewList.add(wrongbutton);
		llOptions.addView(wrongbutton.getView(), new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		if (isOnlyShow) {
			if (hasAnswer) {
				String answer = subject.getUserAnswer();
				if (getContext().getString(R.string.exam_tf_right).equals(
						answer)) {
					rightButton.setChecked(true);
					checkHandler.sendEmptyMessage(1);
				} else {
					wrongbutton.setChecked(true);
					checkHandler.sendEmptyMessage(2);
				}
			} else {
				if (!isReturnExam) {
					setUnclickable();
					showAnswer(null);
				}
			}
		}
	}

	private void setMultipleView() {
		ivSubmmit.setVisibility(View.VISIBLE);
		for (int i = 1; i <= optionList.size(); i++) {
			Option option = optionList.get(i - 1);
			// These buttons get no handler, so a tap only toggles the check state and nothing is
			// graded until submit.
			PhotoInRadioButtom button = new PhotoInRadioButtom(getContext(),
					false, null);
			button.setText(option.getOption_Value() + "."
					+ option.getOption_Content());
			button.setId(i);
			if (hasAnswer) {
				// Pre-checks every option whose value appears in the stored answer, so the submit
				// click below grades that selection.
				if (subject.getUserAnswer().indexOf(option.getOption_Value()) != -1) {
					button.setChecked(true);
				}
			}
			rbViewList.add(button);
			llOptions.addView(button.getView());
		}
		if (isOnlyShow) {
			if (hasAnswer) {
				// performClick runs the submit listener at once: it clears the select flags, locks
				// the buttons and grades the pre-checked options.
				ivSubmmit.performClick();
			} else {
				if (!isReturnExam) {
					ivSubmmit.setVisibility(View.GONE);
					setUnclickable();
					showAnswer(null);
				}

			}
		}
		llOptions.setVisibility(View.VISIBLE);
	}

	/**
	 * Grading for multiple choice happens only here. An empty selection shows a toast and unlocks
	 * the buttons again. Otherwise the options are graded, and the submit view is hidden unless
	 * isFomeColli is set.
	 */
	private void handMutipleAnswer(View v) {
		List<Integer> checkedIds = new ArrayList<Integer>();
		for (PhotoInRadioButtom button : rbViewList) {
			if (button.isChecked())
				checkedIds.add(button.getId());
		}
		if (VailableHelper.isEmptyList(checkedIds)) {
			ToastHelper.showTost(getContext(),
					getContext().getString(R.string.exam_no_choose),
					Toast.LENGTH_LONG);
			setClickable();
		} else {
			showAnswer(checkedIds);
			if (!isFomeColli)
				v.setVisibility(View.GONE);
		}
	}

}
