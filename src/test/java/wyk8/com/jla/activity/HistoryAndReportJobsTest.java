/*
 * Tests the practice-history screen, the ability report, and the score and dialog screens that
 * nothing opens, all under Robolectric. Shared static helpers build the data. submitted runs a
 * comprehensive test through NotesJobsTest.colligate and answer and returns the ResultDto handed
 * to its report. savedChapter leaves a chapter practice saved unfinished through Back and the
 * dialog's confirm. rows flattens list rows into "title|marker|summary" strings. Some tests add
 * records straight into T_ExamUseInfo through DailyTestJobsTest.db before opening a screen, then
 * compare what is shown with the stored or returned values.
 */
package wyk8.com.jla.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wyk8.com.jla.activity.NotesJobsTest.answer;
import static wyk8.com.jla.activity.NotesJobsTest.colligate;
import static wyk8.com.jla.activity.NotesJobsTest.find;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import wyk8.com.jla.entity.ResultDto;
import wyk8.com.jla.entity.XYData;
import wyk8.com.jla.view.AChartView;
import wyk8.com.jla.view.TreeListView;

/** Jobs 18 and 19 (history, ability report) and the three score/dialog screens nothing starts. */
public class HistoryAndReportJobsTest extends AppTest
{
	/** A comprehensive test with n questions answered, submitted with 交卷; returns its report's result. */
	static ResultDto submitted(HomePageActivity home, int n)
	{
		// Opens the comprehensive test and answers n questions through answer(exam, null) before
		// 交卷.
		ExamActivity exam = colligate(home);
		for (int i = 0; i < n; i++)
		{
			answer(exam, null);
		}
		exam.findViewById(R.id.btn_submit).performClick();
		IntelligenceScoreActivity report = next(exam, IntelligenceScoreActivity.class);
		// The report's launching intent carries the result under "toSummary".
		return (ResultDto) report.getIntent().getSerializableExtra("toSummary");
	}

	/** The view the app's own dialog helper put on the window last. */
	static View window(android.content.Context any)
	{
		// Takes the last view added to the window manager, so the dialog must have been added
		// after every other window view.
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(any.getSystemService("window"))).getViews();
		return views.get(views.size() - 1);
	}

	/** Home 章节练习 → first chapter → first section: answers one question, then Back → 保存并退出. */
	static void savedChapter(HomePageActivity home)
	{
		home.findViewById(R.id.ll_chapter_test).performClick();
		ChapterActivity chapters = next(home, ChapterActivity.class);
		List<View> trees = new ArrayList<>();
		// Polls because the chapter tree appears only after the chapter screen has loaded.
		waitFor(() -> { trees.clear(); findClass(chapters.getWindow().getDecorView(), TreeListView.class, trees); return !trees.isEmpty(); }, 10000);
		ListView tree = (ListView) trees.get(0);
		// Item 1 expands the first chapter and item 2 opens its first section.
		shadowOf(tree).performItemClick(1);
		shadowOf(tree).performItemClick(2);
		ExamActivity exam = next(chapters, ExamActivity.class);
		waitFor(() -> ((android.widget.ViewFlipper) exam.findViewById(R.id.vf_exam)).getChildCount() > 0, 10000);
		answer(exam, null);
		// Back goes through onKeyDown, which raises the save dialog; tv_ok saves and exits, and
		// the test waits for the exam to finish.
		exam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window(exam).findViewById(R.id.tv_ok).performClick();
		waitFor(() -> exam.isFinishing(), 5000);
	}

	static List<String> rows(ListView list)
	{
		List<String> out = new ArrayList<>();
		// Footer rows are left out, so with 11 adapter entries and one loading footer only 10
		// records are read.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			// A row reads like "第一节 自然科学常识|true|…", where the middle part says whether tv_isFinish
			// is visible.
			out.add(((TextView) row.findViewById(R.id.verselistItem)).getText() + "|"
					+ (row.findViewById(R.id.tv_isFinish).getVisibility() == View.VISIBLE) + "|"
					+ ((TextView) row.findViewById(R.id.verselistTotal)).getText());
		}
		return out;
	}

	@Test
	public void historyListsFiltersAndReopensRecords()
	{
		HomePageActivity home = home("historian", "abc123456");
		ResultDto done = submitted(home, 2);
		savedChapter(home);
		home.findViewById(R.id.ll_exercise_history_test).performClick();
		MyExerciseActivity history = next(home, MyExerciseActivity.class);
		ListView list = history.findViewById(R.id.lv_myExe);
		waitFor(() -> rows(list).size() == 2, 10000);
		List<String> all = rows(list);
		// The saved chapter comes first with its tv_isFinish marker shown, and the submitted test
		// comes second without it.
		assertTrue(all.get(0), all.get(0).startsWith("第一节 自然科学常识|true|"));
		assertTrue(all.get(1), all.get(1).startsWith("智能测试|false|"));
		// The second row's summary ends with the total and right counts of the submitted
		// ResultDto.
		assertTrue(all.get(1), all.get(1).endsWith("，共" + done.getTotal() + "道题 ，做对" + done.getRight() + "道"));
		history.findViewById(R.id.tv_type).performClick();
		// Choosing ll_zonghe_type sets the filter to 综合练习, and querying leaves only the
		// comprehensive record, unchanged.
		window(history).findViewById(R.id.ll_zonghe_type).performClick();
		assertEquals("综合练习", ((TextView) history.findViewById(R.id.tv_type)).getText().toString());
		history.findViewById(R.id.tv_query_btn).performClick();
		waitFor(() -> rows(list).size() == 1, 10000);
		assertEquals(all.get(1), rows(list).get(0));
		Calendar now = Calendar.getInstance();
		// The same month a year back has no records, so the list empties and 暂无练习记录 is shown.
		pickMonth(history, now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH));
		history.findViewById(R.id.tv_query_btn).performClick();
		waitFor(() -> rows(list).isEmpty() && "暂无练习记录".equals(TextToast.latest()), 10000);
		pickMonth(history, now.get(Calendar.YEAR), now.get(Calendar.MONTH));
		// Calendar.MONTH counts from 0, so month index 2 is shown as "03月".
		assertEquals(String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
				((TextView) history.findViewById(R.id.tv_time)).getText().toString());
		history.findViewById(R.id.tv_type).performClick();
		// ll_no_type removes the type filter and both records return.
		window(history).findViewById(R.id.ll_no_type).performClick();
		history.findViewById(R.id.tv_query_btn).performClick();
		waitFor(() -> rows(list).size() == 2, 10000);
		// Row 1, the submitted test, opens its report with whereFrom 2, and row 0, the saved
		// chapter, resumes the exam with whereFrom 1 and a continue prompt.
		shadowOf(list).performItemClick(1);
		IntelligenceScoreActivity report = next(history, IntelligenceScoreActivity.class);
		assertEquals(2, report.getIntent().getIntExtra("whereFrom", 0));
		assertEquals("2", report.getIntent().getStringExtra("exerciseType"));
		shadowOf(list).performItemClick(0);
		ExamActivity resumed = next(history, ExamActivity.class);
		assertEquals(1, resumed.getIntent().getIntExtra("whereFrom", 0));
		waitFor(() -> window(resumed).isAttachedToWindow() && ((TextView) window(resumed).findViewById(R.id.tv_content))
				.getText().toString().equals("您上次的练习尚未完成，请继续作答"), 10000);
	}

	@Test
	public void loadingFooterOfALongHistoryOpensNothing()
	{
		HomePageActivity home = home("longhistory", "abc123456");
		submitted(home, 0);
		String user = wyk8.com.jla.util.SystemParameter.getStudentInfoID(home);
		String columns = "ClassIfyID, ClassIfyExamNum, C_ChapterName, UserID, PaperUseDate, ExamTotalNum, ExamRightNum, "
				+ "ExamWrongNum, ExamTypeID, ExamSubjectID, ExamGetScore, ExamUseTime, ExamLeftTime, IsFinish";
		// Ten copies of the first comprehensive record make 11 in all, so the first page shows 10
		// rows and a loading footer.
		for (int i = 0; i < 10; i++)
		{
			DailyTestJobsTest.db().execSQL("insert into T_ExamUseInfo (" + columns + ") select " + columns
					+ " from T_ExamUseInfo where UserID = ? and ExamTypeID = 2 limit 1", new Object[] { user });
		}
		home.findViewById(R.id.ll_exercise_history_test).performClick();
		MyExerciseActivity history = next(home, MyExerciseActivity.class);
		ListView list = history.findViewById(R.id.lv_myExe);
		waitFor(() -> rows(list).size() == 10, 10000);
		assertEquals(1, list.getFooterViewsCount());
		// Position 10 is the footer, and tapping it must start no activity.
		shadowOf(list).performItemClick(10);
		assertEquals(null, shadowOf(history).peekNextStartedActivity());
	}

	@Test
	public void olderScoreScreenNamesTheSectionOfAPracticeRecord()
	{
		HomePageActivity home = home("summary9", "abc123456");
		savedChapter(home);
		String user = wyk8.com.jla.util.SystemParameter.getStudentInfoID(home);
		ResultDto result = new ResultDto();
		result.setTotal(1);
		// The result points at the saved record by its ExamUseInfoID, and sectionId comes from the
		// same record's ClassIfyID.
		result.setMBatchNo(DailyTestJobsTest.value("select ExamUseInfoID from T_ExamUseInfo where UserID = ?", user));
		Intent intent = new Intent(home, SummaryActivity.class).putExtra("toSummary", result).putExtra("whereFrom", 2)
				.putExtra("sectionId", DailyTestJobsTest.value("select ClassIfyID from T_ExamUseInfo where UserID = ?", user));
		Activity summary = keep(Robolectric.buildActivity(SummaryActivity.class, intent)).get();
		assertEquals("第一章 第一节\n 自然科学常识", text(summary, R.id.tv_summary_title));
	}

	@Test
	public void abilityReportComputedFromThePractice() throws Exception
	{
		HomePageActivity home = home("assessed", "abc123456");
		// Two submissions, with 0 and then 3 answers, give the chart two points in that order.
		ResultDto empty = submitted(home, 0);
		ResultDto three = submitted(home, 3);
		home.findViewById(R.id.ll_abilty_test).performClick();
		AbilityAssessReportActivity report = next(home, AbilityAssessReportActivity.class);
		report.findViewById(R.id.tv_reference_suggestion).performClick();
		waitFor(() -> text(report, R.id.tv_wrong_reference).length() > 0, 10000);
		report.findViewById(R.id.tv_ability_survey).performClick();
		// Idling the main looper lets the work posted by the tab switch run before the views are
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		List<View> charts = new ArrayList<>();
		findClass(report.getWindow().getDecorView(), AChartView.class, charts);
		// The chart's points are read from AChartView's private "data" field by reflection.
		java.lang.reflect.Field data = AChartView.class.getDeclaredField("data");
		data.setAccessible(true);
		List<?> points = (List<?>) data.get(charts.get(0));
		assertEquals(2, points.size());
		assertEquals(empty.getPointCount(), ((XYData) points.get(0)).getGetScore(), 0.01);
		assertEquals(three.getPointCount(), ((XYData) points.get(1)).getGetScore(), 0.01);
		report.findViewById(R.id.tv_exercise_situation).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Integer percentage. For example, 2 right of 3 gives 66.
		int right = three.getRight() * 100 / 3;
		assertEquals(right + "%", text(report, R.id.tv_right_value));
		assertEquals("已经完成: 3/3731", text(report, R.id.tv_right_expression));
		assertTrue(text(report, R.id.tv_average_speed_value).matches("\\d+秒/题"));
		assertEquals("熟练掌握: 0/304", text(report, R.id.tv_ken_grasp_expression));
		assertEquals("已练习: 0/304", text(report, R.id.tv_ken_cover_expression));
		report.findViewById(R.id.tv_kownledges).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		List<View> trees = new ArrayList<>();
		findClass(report.getWindow().getDecorView(), TreeListView.class, trees);
		assertEquals(1, trees.size());
		report.findViewById(R.id.tv_reference_suggestion).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Below 60 the wording uses 只有, otherwise 为.
		assertTrue(text(report, R.id.tv_right_reference).contains("正确率" + (right < 60 ? "只有" : "为") + right + "%"));
		assertEquals(three.getWrong() == 0 ? "当前没有错题。" : "当前还有" + three.getWrong() + "道错题，建议及时练习和回顾。",
				text(report, R.id.tv_wrong_reference));
	}

	@Test
	public void olderScoreScreensAndTheDialogScreenOpen()
	{
		ResultDto result = new ResultDto();
		// With 4 total, 2 right and 1 wrong, both screens show 50% and 1 undone.
		result.setTotal(4);
		result.setRight(2);
		result.setWrong(1);
		for (Class<? extends Activity> cls : List.of(SummaryActivity.class, SummaryForColliActivity.class))
		{
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("toSummary", result)
					.putExtra("whereFrom", cls == SummaryActivity.class ? 6 : 4).putExtra("examType", 2);
			Activity summary = Robolectric.buildActivity(cls, intent).setup().get();
			assertEquals("答对：50%", text(summary, R.id.tv_exam_point));
			assertEquals("4|2|1|1", text(summary, R.id.summary_total) + "|" + text(summary, R.id.summary_right) + "|"
					+ text(summary, R.id.summary_wrong) + "|" + text(summary, R.id.summary_undone));
		}
		// Without extras, the dialog's OK closes it. With GOTO set to zonghe, OK leaves it open.
		DialogActivity closing = Robolectric.buildActivity(DialogActivity.class).setup().get();
		closing.findViewById(R.id.tv_ok_button).performClick();
		assertTrue(closing.isFinishing());
		DialogActivity staying = Robolectric.buildActivity(DialogActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class).putExtra("GOTO", "zonghe")).setup().get();
		staying.findViewById(R.id.tv_ok_button).performClick();
		assertEquals(false, staying.isFinishing());
	}

	static String text(Activity activity, int id)
	{
		List<View> views = new ArrayList<>();
		find(activity.getWindow().getDecorView(), id, views);
		// Takes the first view with the id anywhere under the decor view, and gives "" when there
		// is none.
		return views.isEmpty() ? "" : ((TextView) views.get(0)).getText().toString();
	}

	static void findClass(View v, Class<?> cls, List<View> out)
	{
		// A view that matches is added without searching its children, so nested matches are left
		// out.
		if (cls.isInstance(v))
		{
			out.add(v);
		}
		else if (v instanceof android.view.ViewGroup)
		{
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
			{
				findClass(((android.view.ViewGroup) v).getChildAt(i), cls, out);
			}
		}
	}

	/** The month picker of the history screen, set to the month and confirmed. */
	static void pickMonth(MyExerciseActivity history, int year, int month)
	{
		history.findViewById(R.id.tv_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The day is always 1. The positive button confirms, and the looper is idled so that the
		// screen's response is applied before returning.
		picker.updateDate(year, month, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
