/*
 * Checks 我的错题 (MyFauActivity) and 我的收藏 (MyHarActivity) fed by daily practice. practise() and
 * favourites() answer the first daily set to leave questions wrong or marked hard, and the tests
 * then open the lists from Home, browse a chapter's questions and practise them. The remove count
 * set through setUserWrongNum decides how many right answers take a question off the wrong list,
 * so the order of rounds matters. Screen helpers come from DailyTestJobsTest.
 */
package wyk8.com.jla.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static wyk8.com.jla.activity.DailyTestJobsTest.answerAll;
import static wyk8.com.jla.activity.DailyTestJobsTest.answer;
import static wyk8.com.jla.activity.DailyTestJobsTest.exam;
import static wyk8.com.jla.activity.DailyTestJobsTest.finish;
import static wyk8.com.jla.activity.DailyTestJobsTest.open;
import static wyk8.com.jla.activity.DailyTestJobsTest.rows;
import static wyk8.com.jla.activity.DailyTestJobsTest.swipe;
import static wyk8.com.jla.activity.DailyTestJobsTest.text;
import static wyk8.com.jla.activity.DailyTestJobsTest.userAnswer;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.util.SystemParameter;

/**
 * Jobs 14 to 17: questions answered wrong or marked hard in practice fill 我的错题 and 我的收藏, are
 * browsed per chapter and practised until they drop out.
 */
public class WrongAndFavouriteJobsTest extends AppTest
{
	/**
	 * The first chapter's title as the list rows show it; the rows add the question count after
	 * it.
	 */
	private static final String CHAPTER_ONE = "第一章 自然与科技常识";

	@Test
	public void wrongQuestionsAreListedPerChapterAndBrowsedWithTheSavedAnswers()
	{
		HomePageActivity home = home("wrong16", "pw123456");
		// Questions 2 and 4 are answered wrong, which gives the two wrong questions counted below,
		// both in chapter one.
		List<String> wrongAnswers = practise(home, 2, 4);
		MyFauActivity fau = open(home, R.id.ll_falut_test, MyFauActivity.class, R.id.lv_fau_native);
		assertEquals("共2道错题", text(fau, R.id.tv_fau_total));
		assertEquals("来2道", text(fau, R.id.tv_fau_exe_btn));
		// Chapter two still gets a row with 0 questions, so the list shows every chapter, not just
		// those with wrong ones.
		assertEquals(List.of(CHAPTER_ONE + " (共2题)", "第二章 人文与社会常识 (共0题)"), rows(fau.findViewById(R.id.lv_fau_native)));

		((ListView) fau.findViewById(R.id.lv_fau_native)).performItemClick(null, 0, 0);
		ExamActivity browse = exam(fau);
		assertEquals("1/2", text(browse, R.id.ib_current_subject));
		List<String> shown = new ArrayList<>(List.of(userAnswer(browse)));
		swipe(browse);
		shown.add(userAnswer(browse));
		Collections.sort(shown);
		Collections.sort(wrongAnswers);
		// Both lists are sorted first, so the check covers which answers come back and not the
		// order of the questions.
		assertEquals(wrongAnswers, shown);
	}

	@Test
	public void lastWhileBrowsedQuestionsLoadWaitsForThem()
	{
		HomePageActivity home = home("wrong27", "pw123456");
		practise(home, 2, 4);
		MyFauActivity fau = open(home, R.id.ll_falut_test, MyFauActivity.class, R.id.lv_fau_native);
		((ListView) fau.findViewById(R.id.lv_fau_native)).performItemClick(null, 0, 0);
		// ib_last is tapped while the questions are still loading, and the wait below checks the
		// screen still reaches 2/2 once they arrive.
		ExamActivity browse = DailyTestJobsTest.whileLoading(fau, e -> e.findViewById(R.id.ib_last).performClick());
		waitFor(() -> "2/2".equals(text(browse, R.id.ib_current_subject)), 10000);
	}

	@Test
	public void wrongPracticeDropsAQuestionAfterWrongDNumRightAnswers()
	{
		HomePageActivity home = home("wrong17", "pw123456");
		practise(home, 1, 3);
		// The limit is set after the wrong answers are stored, so two right answers are needed
		// from now on.
		DBManager.getInstance(home).setUserWrongNum(2, SystemParameter.getStudentInfoID(home));
		MyFauActivity fau = open(home, R.id.ll_falut_test, MyFauActivity.class, R.id.lv_fau_native);
		fau.findViewById(R.id.tv_fau_exe_btn).performClick();
		ExamActivity practice = exam(fau);
		assertEquals("1/2", text(practice, R.id.ib_current_subject));
		finish(practice, 2);

		fau = open(home, R.id.ll_falut_test, MyFauActivity.class, R.id.lv_fau_native);
		// After one round both questions remain, since one right answer is below the limit of 2.
		assertEquals("共2道错题", text(fau, R.id.tv_fau_total));
		fau.findViewById(R.id.tv_fau_exe_btn).performClick();
		finish(exam(fau));

		fau = open(home, R.id.ll_falut_test, MyFauActivity.class, R.id.lv_fau_native);
		// The second round brings one question to two right answers, so it leaves and one remains.
		assertEquals("共1道错题", text(fau, R.id.tv_fau_total));
		assertEquals("来1道", text(fau, R.id.tv_fau_exe_btn));
	}

	@Test
	public void favouritesAreListedPerChapterAndBrowsedMarked()
	{
		HomePageActivity home = home("fav14", "pw123456");
		favourites(home);
		MyHarActivity har = open(home, R.id.ll_collect_test, MyHarActivity.class, R.id.lv_har_native);
		assertEquals("共2道难题", text(har, R.id.tv_har_total));
		assertEquals(CHAPTER_ONE + " (共2题)", rows(har.findViewById(R.id.lv_har_native)).get(0));

		((ListView) har.findViewById(R.id.lv_har_native)).performItemClick(null, 0, 0);
		ExamActivity browse = exam(har);
		assertEquals("1/2", text(browse, R.id.ib_current_subject));
		assertTrue(browse.findViewById(R.id.ib_hard).isSelected());
	}

	@Test
	public void favouritePracticeIsScoredAndKeepsThemWhileWrongOnesLeave()
	{
		HomePageActivity home = home("fav15", "pw123456");
		favourites(home);
		// With a limit of 1, a single right answer takes a question off the wrong list.
		DBManager.getInstance(home).setUserWrongNum(1, SystemParameter.getStudentInfoID(home));
		MyHarActivity har = open(home, R.id.ll_collect_test, MyHarActivity.class, R.id.lv_har_native);
		assertEquals("来2道", text(har, R.id.tv_exe_btn));
		har.findViewById(R.id.tv_exe_btn).performClick();
		ExamActivity practice = exam(har);
		assertEquals("1/2", text(practice, R.id.ib_current_subject));
		ChapterScoreActivity score = finish(practice);
		assertEquals("再来一次", text(score, R.id.summary_next_exam));

		har = open(home, R.id.ll_collect_test, MyHarActivity.class, R.id.lv_har_native);
		assertEquals("共2道难题", text(har, R.id.tv_har_total));
		MyFauActivity fau = open(home, R.id.ll_falut_test, MyFauActivity.class, R.id.lv_fau_native);
		// The practice round cleared the one wrong question while both hard marks stayed, and with
		// nothing left the practice button is disabled.
		assertEquals("共0道错题", text(fau, R.id.tv_fau_total));
		assertFalse(fau.findViewById(R.id.tv_fau_exe_btn).isEnabled());
	}

	/** Home → 每日一练 → the first set, answered with the given question numbers wrong. */
	private static List<String> practise(HomePageActivity home, int... wrong)
	{
		// Opening the daily list from Home and tapping its first row starts the set.
		DailyTestActivity daily = open(home, R.id.ll_daily_test, DailyTestActivity.class, R.id.lv_recomend_list);
		((ListView) daily.findViewById(R.id.lv_recomend_list)).performItemClick(null, 0, 0);
		ExamActivity exam = exam(daily);
		List<String> shown = answerAll(exam, wrong);
		// tv_ok confirms the hand-in dialog, after which the score screen must open before the
		// caller goes on.
		DailyTestJobsTest.tapWindow(R.id.tv_ok);
		AppTest.next(exam, ChapterScoreActivity.class);
		return shown;
	}

	/** A daily set where questions 1 (answered wrong) and 2 (answered right) are marked hard. */
	private static void favourites(HomePageActivity home)
	{
		DailyTestActivity daily = open(home, R.id.ll_daily_test, DailyTestActivity.class, R.id.lv_recomend_list);
		((ListView) daily.findViewById(R.id.lv_recomend_list)).performItemClick(null, 0, 0);
		ExamActivity exam = exam(daily);
		for (int n = 1; n <= 2; n++)
		{
			exam.findViewById(R.id.ib_hard).performClick();
			// The mark is awaited before answering, so the hard state is stored before the
			// question is left.
			waitFor(() -> exam.findViewById(R.id.ib_hard).isSelected(), 5000);
			// The boolean picks a wrong answer for question 1 and a right one for question 2.
			answer(exam, n == 2);
			if (n == 1)
			{
				swipe(exam);
			}
		}
		// The rest of the set is answered before the hand-in, leaving question 1 the only wrong
		// answer.
		answerAll(exam);
		DailyTestJobsTest.tapWindow(R.id.tv_ok);
		AppTest.next(exam, ChapterScoreActivity.class);
	}
}
