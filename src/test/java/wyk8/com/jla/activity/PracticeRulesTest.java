/*
 * Checks the answer rules ExamActivity keeps: the QueStatus of each question in T_ErrorDiffInfo
 * across several rounds of the same section, and the score for one section worth more than its
 * count of right answers. It reuses PracticeJobsTest's helpers and chains rounds through 再来一次 on
 * the score screen, so each round builds on the database state of the round before.
 */
package wyk8.com.jla.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static wyk8.com.jla.activity.PracticeJobsTest.answer;
import static wyk8.com.jla.activity.PracticeJobsTest.chapters;
import static wyk8.com.jla.activity.PracticeJobsTest.fling;
import static wyk8.com.jla.activity.PracticeJobsTest.goTo;
import static wyk8.com.jla.activity.PracticeJobsTest.idle;
import static wyk8.com.jla.activity.PracticeJobsTest.loaded;
import static wyk8.com.jla.activity.PracticeJobsTest.mark;
import static wyk8.com.jla.activity.PracticeJobsTest.section;
import static wyk8.com.jla.activity.PracticeJobsTest.status;
import static wyk8.com.jla.activity.PracticeJobsTest.submit;
import static wyk8.com.jla.activity.PracticeJobsTest.text;
import static wyk8.com.jla.activity.PracticeJobsTest.tree;

import android.view.View;

import org.junit.Test;

import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.util.SystemParameter;

/** ExamActivity's answer rules: the wrong/hard status of T_ErrorDiffInfo and the score ChapterScoreActivity shows. */
public class PracticeRulesTest extends AppTest
{
	@Test
	public void wrongAndHardStatusFollowTheAnswers()
	{
		HomePageActivity home = home("t5a_rules", "pw123456");
		String user = SystemParameter.getStudentInfoID(home);
		// The count of right answers that takes a question off the wrong list (设置's 错题移除次数).
		DBManager.getInstance(home).setUserWrongNum(2, user);
		ChapterActivity chapter = chapters(home);
		tree(chapter).performItemClick(null, 1, 0);
		ExamActivity exam = section(chapter, 3, 5);
		goTo(exam, "四大发明");
		answer(exam, "A");
		// Question 108 answered wrong alone stores "2"; marking it hard as well turns this into
		// "3".
		assertEquals("2", status(home, "108", user));
		mark(exam, true);
		assertEquals("3", status(home, "108", user));
		fling(exam);
		answer(exam, "B");
		// Question 109 is answered wrong with B without a mark, so its status is "2".
		assertEquals("2", status(home, "109", user));
		ChapterScoreActivity score = submit(exam);
		View page = score.getWindow().getDecorView();
		assertEquals("试卷得分\n0分", text(page, R.id.tv_test_score));
		assertEquals("答错题数\n2", text(page, R.id.tv_error_total));

		exam = again(score);
		goTo(exam, "四大发明");
		// Round two answers both questions right, the first of the two right answers set above, so
		// neither status changes yet.
		answer(exam, "D");
		answer(exam, "A");
		assertEquals("3", status(home, "108", user));
		assertEquals("2", status(home, "109", user));
		score = submit(exam);
		// One right of three answered questions gives 33 here.
		assertEquals("试卷得分\n33分", text(score.getWindow().getDecorView(), R.id.tv_test_score));

		exam = again(score);
		goTo(exam, "四大发明");
		answer(exam, "D");
		answer(exam, "A");
		// The second right answer reaches the limit of 2: 108 keeps only its hard mark ("3"
		// becomes "1"), and 109, which had no mark, loses its row.
		assertEquals("1", status(home, "108", user));
		assertNull(status(home, "109", user));
		goTo(exam, "可再生");
		mark(exam, true);
		answer(exam, "A", "B");
		// Question 110 marked hard and then answered wrong gets "3" straight away, the same state
		// 108 reached in two steps.
		assertEquals("3", status(home, "110", user));
	}

	@Test
	public void scoreCountsPointsOfRightAnswers()
	{
		HomePageActivity home = home("t5a_score", "pw123456");
		ChapterActivity chapter = chapters(home);
		tree(chapter).performItemClick(null, 1, 0);
		// Section position 2 holds seven questions, unlike the five-question section at position
		// 3.
		ExamActivity exam = section(chapter, 2, 7);
		goTo(exam, "图形");
		answer(exam, "B");
		goTo(exam, "汽车");
		// This question's options are labelled by text, so "我会做" is matched instead of a letter.
		answer(exam, "我会做");
		goTo(exam, "哺乳动物");
		answer(exam, "A", "B");
		View page = submit(exam).getWindow().getDecorView();
		// 2 right of 7 would be about 29 if each question counted the same, so the 50 shows that
		// right answers are scored by their points.
		assertEquals("试卷得分\n50分", text(page, R.id.tv_test_score));
		assertEquals("总题数\n7", text(page, R.id.tv_total));
		assertEquals("答对题数\n2", text(page, R.id.tv_right_total));
		assertEquals("答错题数\n1", text(page, R.id.tv_error_total));
		assertEquals("未答题数\n4", text(page, R.id.tv_undone_total));
	}

	/** 再来一次 on the score screen. */
	private static ExamActivity again(ChapterScoreActivity score)
	{
		score.findViewById(R.id.summary_next_exam).performClick();
		idle();
		// The new round is expected to hold five questions, the size of the section at position 3.
		return loaded(next(score, ExamActivity.class), 5);
	}
}
