/*
 * Drives the chapter-practice flow end to end through real activities: Home opens the chapter
 * tree, a section row opens ExamActivity, answers are tapped on the ViewFlipper pages, and the
 * last page's dialog opens ChapterScoreActivity. The static helpers at the bottom are shared with
 * PracticeRulesTest, and most return the next screen so that steps chain in the order the app
 * needs. Screens and dialogs are read by flattening visible TextViews into "|"-joined strings and
 * by searching every window root. The saved state is checked in the app's Phone.db. idle() runs
 * the queued main-looper work after each tap so that later asserts see its effects.
 */
package wyk8.com.jla.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;

import wyk8.com.jla.entity.SectionInfo;
import wyk8.com.jla.util.SystemParameter;

/** Jobs 7, 8, 9 and 13: chapter practice from Home, its score screen, saving, review and the hard mark. */
public class PracticeJobsTest extends AppTest
{
	@Test
	public void chapterSectionIsPractisedAndScored()
	{
		// Each test logs in a different user, so answers and marks saved in the database by one
		// test cannot show up in another's rows.
		HomePageActivity home = home("t5a_seven", "pw123456");
		ChapterActivity chapter = chapters(home);
		ListView tree = tree(chapter);
		// List position 1 is the first chapter row below the tree's header, and tapping it expands
		// its sections, which puts 第二节 at position 3.
		tree.performItemClick(null, 1, 0);
		// The empty field between the two "|" is a visible TextView with no text, because texts()
		// adds a "|" for each visible TextView.
		assertEquals("第二节 科技发展||0/6|", row(tree, 3));
		ExamActivity exam = section(chapter, 3, 5);
		goTo(exam, "四大发明");
		// After this answer the current page is already the next question, which is why the view
		// taken next holds 计算机 with no swipe in between.
		answer(exam, "D");
		View wrong = current(exam);
		assertTrue(texts(wrong).contains("计算机"));
		answer(exam, "B");
		assertEquals("正确答案：A", text(wrong, R.id.tv_answer));
		assertEquals("你的答案：B", text(wrong, R.id.tv_user_answer));
		assertTrue(text(wrong, R.id.tv_analysis).contains("1946 年问世"));
		// The tag on iv_answer is the only check of which mark the page shows for a wrong answer.
		assertEquals("2", wrong.findViewById(R.id.iv_answer).getTag());
		goTo(exam, "可再生");
		// Several labels pick several options, and answer() then taps iv_sub to submit the
		// multiple choice.
		answer(exam, "A", "B", "D");
		assertTrue(texts(current(exam)).contains("东方红"));
		// This leaves one question unanswered, which gives the counts of 3 right, 1 wrong and 1
		// unanswered checked below.
		answer(exam, "正确");
		ChapterScoreActivity score = submit(exam);
		View page = score.getWindow().getDecorView();
		assertEquals("试卷得分\n67分", text(page, R.id.tv_test_score));
		assertEquals("总题数\n5", text(page, R.id.tv_total));
		assertEquals("答对题数\n3", text(page, R.id.tv_right_total));
		assertEquals("答错题数\n1", text(page, R.id.tv_error_total));
		assertEquals("未答题数\n1", text(page, R.id.tv_undone_total));
		ListView raise = score.findViewById(R.id.lv_knowledge_poromotion);
		// The promotion list gets its adapter only later, so the check polls for up to 10 seconds
		// instead of reading it at once.
		waitFor(() -> raise.getAdapter() != null, 10000);
		assertEquals("科技成就|66%|↑|", texts(raise.getAdapter().getView(1, null, raise)));
		// The chapter row is awaited only after this pause and resume of the chapter screen, which
		// stands in for coming back to it from the score screen.
		new Instrumentation().callActivityOnPause(chapter);
		new Instrumentation().callActivityOnResume(chapter);
		waitFor(() -> row(tree, 3).equals("第二节 科技发展||4/6|"), 10000);
	}

	@Test
	public void savedExerciseResumesAtFirstUnanswered()
	{
		HomePageActivity home = home("t5a_eight", "pw123456");
		ChapterActivity chapter = chapters(home);
		tree(chapter).performItemClick(null, 1, 0);
		ExamActivity exam = section(chapter, 3, 5);
		goTo(exam, "四大发明");
		answer(exam, "A");
		// A back-key down on the exam opens the dialog that offers 保存并退出.
		exam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tapShown("保存并退出");
		String user = SystemParameter.getStudentInfoID(home);
		// The save is confirmed by polling T_ExamUseInfo for IsFinish "1" rather than by assuming
		// it finished with the tap.
		waitFor(() -> "1".equals(query(home, "select IsFinish from T_ExamUseInfo where UserID=?", user)), 10000);
		assertTrue(exam.isFinishing());

		ExamActivity again = section(chapter, 3, 5);
		// Opening the same section again first shows the notice that the saved exercise is
		// unfinished.
		assertTrue(shown("您上次的练习尚未完成，请继续作答"));
		View first = ((ViewFlipper) again.findViewById(R.id.vf_exam)).getChildAt(0);
		assertEquals("你的答案：A", text(first, R.id.tv_user_answer));
		// The counter reads 2/5 because question 1 holds the saved answer A and question 2 is the
		// first without one.
		assertEquals("2/5", ((TextView) again.findViewById(R.id.ib_current_subject)).getText().toString());
		assertTrue(text(current(again), R.id.tv_user_answer).isEmpty());
	}

	@Test
	public void reviewShowsAnswersAndRepeatStartsAgain()
	{
		// In this set D is right for the first question and B is wrong for the second, which the
		// review pages below show as the user's answers.
		ChapterScoreActivity score = answeredDAndB("t5a_nine");
		ExamActivity review = review(score);
		ViewFlipper all = review.findViewById(R.id.vf_exam);
		assertEquals("正确答案：D", text(all.getChildAt(0), R.id.tv_answer));
		assertEquals("你的答案：D", text(all.getChildAt(0), R.id.tv_user_answer));
		assertEquals("你的答案：B", text(all.getChildAt(1), R.id.tv_user_answer));
		// Question 3 was never answered, so the review prints 未作答 instead of a letter.
		assertEquals("你的答案：未作答", text(all.getChildAt(2), R.id.tv_user_answer));
		review.findViewById(R.id.btn_doexam).performClick();
		// btn_doexam on the review opens a set that holds only the one question answered wrong.
		ExamActivity wrongOnly = loaded(next(review, ExamActivity.class), 1);
		assertEquals("正确答案：A", text(current(wrongOnly), R.id.tv_answer));
		assertEquals("你的答案：B", text(current(wrongOnly), R.id.tv_user_answer));
		// The swipe moves past the only question and brings up the end page that holds
		// tv_exam_right_do_exam.
		fling(wrongOnly);
		wrongOnly.findViewById(R.id.tv_exam_right_do_exam).performClick();
		idle();
		// The full set of five is looked up as started from the score screen, and the asserts
		// below check it was opened for section 1102 with whereFrom 1.
		ExamActivity again = loaded(next(score, ExamActivity.class), 5);
		assertEquals(1, again.getIntent().getIntExtra("whereFrom", 0));
		assertEquals("1102", ((SectionInfo) again.getIntent().getSerializableExtra("currentSection")).getSectionId());
		assertTrue(score.isFinishing());
	}

	@Test
	public void wrongAnswerStaysRedWhenTheNextScreenAppliesTheMode()
	{
		ExamActivity review = review(answeredDAndB("t5a_red"));
		TextView wrong = ((ViewFlipper) review.findViewById(R.id.vf_exam)).getChildAt(1).findViewById(R.id.tv_user_answer);
		// Index 1 is the question answered wrong, so its user-answer text is red on the review.
		assertEquals(Color.RED, wrong.getCurrentTextColor());
		review.findViewById(R.id.btn_doexam).performClick();
		ExamActivity wrongOnly = loaded(next(review, ExamActivity.class), 1);
		// Opening the wrong-only screen leaves the review's view red.
		assertEquals(Color.RED, wrong.getCurrentTextColor());
		TextView shown = current(wrongOnly).findViewById(R.id.tv_user_answer);
		wrongOnly.findViewById(R.id.ib_setting).performClick();
		// Toggling ll_setting_mode from the settings panel turns the shown answer to rgb(199, 0,
		// 0) instead of pure red.
		wrongOnly.findViewById(R.id.ll_setting_mode).performClick();
		assertEquals(Color.rgb(199, 0, 0), shown.getCurrentTextColor());
		wrongOnly.findViewById(R.id.btn_doexam).performClick();
		loaded(next(wrongOnly, ExamActivity.class), 5);
		// Opening the next screen from wrongOnly leaves the colour the mode gave to that screen's
		// view.
		assertEquals(Color.rgb(199, 0, 0), shown.getCurrentTextColor());
	}

	@Test
	public void hardMarkIsStoredAndRemoved()
	{
		HomePageActivity home = home("t5a_thirteen", "pw123456");
		ChapterActivity chapter = chapters(home);
		tree(chapter).performItemClick(null, 1, 0);
		ExamActivity exam = section(chapter, 3, 5);
		goTo(exam, "四大发明");
		String user = SystemParameter.getStudentInfoID(home);
		mark(exam, true);
		// Question 108 is 四大发明, and marking it hard without answering stores QueStatus "1".
		assertEquals("1", status(home, "108", user));
		mark(exam, false);
		// Removing the mark deletes the row, so the query finds nothing and returns null.
		assertNull(status(home, "108", user));
	}

	/** Taps 章节练习 on Home and waits for the chapter tree. */
	/** Logs user in, answers 四大发明 right (D) and the next question wrong (B) in section 3, and submits. */
	static ChapterScoreActivity answeredDAndB(String user)
	{
		// Every caller passes a user name no other test uses, so this round always starts from a
		// user with no saved answers.
		HomePageActivity home = home(user, "pw123456");
		ChapterActivity chapter = chapters(home);
		tree(chapter).performItemClick(null, 1, 0);
		ExamActivity exam = section(chapter, 3, 5);
		goTo(exam, "四大发明");
		answer(exam, "D");
		answer(exam, "B");
		return submit(exam);
	}

	/** Opens the review of all five questions from the score screen. */
	static ExamActivity review(ChapterScoreActivity score)
	{
		// summary_look opens the review of every question, right, wrong and unanswered.
		score.findViewById(R.id.summary_look).performClick();
		idle();
		return loaded(next(score, ExamActivity.class), 5);
	}

	/**
	 * The tree is added to rl_listview at runtime, so the helper waits until the layout has a
	 * child before returning the screen.
	 */
	static ChapterActivity chapters(HomePageActivity home)
	{
		home.findViewById(R.id.ll_chapter_test).performClick();
		ChapterActivity chapter = next(home, ChapterActivity.class);
		waitFor(() -> ((ViewGroup) chapter.findViewById(R.id.rl_listview)).getChildCount() > 0, 10000);
		return chapter;
	}

	static ListView tree(ChapterActivity chapter)
	{
		// The tree list is the first child of rl_listview, the view that chapters() waits for.
		return (ListView) ((ViewGroup) chapter.findViewById(R.id.rl_listview)).getChildAt(0);
	}

	static String row(ListView list, int pos)
	{
		// getView with no view to reuse builds the row anew, so the text reflects the adapter's
		// current data.
		return texts(list.getAdapter().getView(pos, null, list));
	}

	/** Taps the section row at pos and waits until the exam shows its questions. */
	static ExamActivity section(ChapterActivity chapter, int pos, int questions)
	{
		tree(chapter).performItemClick(null, pos, 0);
		// The count of questions must match the section, or loaded() waits its full 20 seconds and
		// the test fails.
		return loaded(next(chapter, ExamActivity.class), questions);
	}

	static ExamActivity loaded(ExamActivity exam, int questions)
	{
		ViewFlipper flipper = exam.findViewById(R.id.vf_exam);
		// Questions arrive later than the screen, so the wait ends only when the flipper holds
		// exactly this many pages.
		waitFor(() -> flipper.getChildCount() == questions, 20000);
		// Running the looper once more lets work queued as the pages were added take effect before
		// the caller reads them.
		idle();
		return exam;
	}

	/** Taps the hard mark (ib_hard) and waits until it shows the new state. */
	static void mark(ExamActivity exam, boolean hard)
	{
		View sign = exam.findViewById(R.id.ib_hard);
		sign.performClick();
		// The selected state is awaited because the mark is stored before the button changes, and
		// the database check comes right after.
		waitFor(() -> sign.isSelected() == hard, 5000);
	}

	static String status(Context context, String question, String user)
	{
		// Returns null when the question has no row for this user, which is how an unmarked,
		// never-wrong question shows.
		return query(context, "select QueStatus from T_ErrorDiffInfo where T_QuestionID=? and UserID=?", question, user);
	}

	static View current(ExamActivity exam)
	{
		return ((ViewFlipper) exam.findViewById(R.id.vf_exam)).getCurrentView();
	}

	static void fling(ExamActivity exam)
	{
		// A move from x 400 to x 100 with velocity -1000 is a leftward swipe, which goes to the
		// next question.
		exam.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 100, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 100, 0), -1000, 0);
		idle();
	}

	/** Swipes on until the question whose text holds part shows. */
	static void goTo(ExamActivity exam, String part)
	{
		// At most ten swipes are tried, so a text not found in the section fails the assert
		// instead of looping forever.
		for (int i = 0; i < 10 && !texts(current(exam)).contains(part); i++)
		{
			fling(exam);
		}
		// The text sought is passed as the assert message so that a failure names it.
		assertTrue(part, texts(current(exam)).contains(part));
	}

	/** Taps the option rows of the current question whose text starts with each label; a multiple choice is then submitted. */
	static void answer(ExamActivity exam, String... labels)
	{
		View question = current(exam);
		ViewGroup options = question.findViewById(R.id.ll_options);
		for (String label : labels)
		{
			for (int i = 0; i < options.getChildCount(); i++)
			{
				// The "|" separators are removed before matching, so a label such as "A" matches
				// an option row whose texts join into "A." followed by the option; every row that
				// matches is tapped.
				if (texts(options.getChildAt(i)).replace("|", "").startsWith(label))
				{
					options.getChildAt(i).performClick();
				}
			}
		}
		idle();
		View submit = question.findViewById(R.id.iv_sub);
		// iv_sub is visible only on questions whose answer must be submitted, so single choices
		// are not submitted twice.
		if (submit.getVisibility() == View.VISIBLE)
		{
			submit.performClick();
		}
		idle();
	}

	/** Swipes past the last question, confirms the hand-in and opens the score screen. */
	static ChapterScoreActivity submit(ExamActivity exam)
	{
		// Swipes go on past the last question until a window shows 确定, with at most ten tries.
		for (int i = 0; i < 10 && !shown("确定"); i++)
		{
			fling(exam);
		}
		// The tap fails with a NullPointerException if 确定 never appeared.
		tapShown("确定");
		ChapterScoreActivity score = next(exam, ChapterScoreActivity.class);
		idle();
		return score;
	}

	static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** All texts under a view that is shown, in order, each followed by "|". */
	static String texts(View v)
	{
		if (v instanceof TextView)
		{
			// A Button is also a TextView, so its label counts; a hidden TextView adds nothing,
			// not even the separator.
			return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				View child = ((ViewGroup) v).getChildAt(i);
				// A hidden group is skipped together with everything below it, so its texts never
				// show up in the result.
				if (child.getVisibility() == View.VISIBLE)
				{
					b.append(texts(child));
				}
			}
		}
		return b.toString();
	}

	/** The view with this text in a window on screen (the app's dialogs are added to the window manager). */
	static View find(View v, String text)
	{
		// isShown also needs every parent to be visible, and the text must match exactly, not just
		// contain the search string.
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()))
		{
			return v;
		}
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				// The search is depth first and stops at the first match, so with duplicate texts
				// the earliest in layout order wins.
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	static View windowView(String text)
	{
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		// Every root the window manager holds is searched, which covers activity windows as well
		// as dialogs, and the first root with a match wins.
		for (String name : windows.getViewRootNames())
		{
			View found = find(windows.getRootView(name), text);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	static boolean shown(String text)
	{
		return windowView(text) != null;
	}

	static void tapShown(String text)
	{
		// Fails with a NullPointerException when no window shows the text.
		windowView(text).performClick();
		idle();
	}

	/** One value from the app's database. */
	static String query(Context context, String sql, String... args)
	{
		// The database is opened read-only for each call, and try-with-resources closes the cursor
		// and database even when an assert later fails.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("Phone.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY); Cursor c = db.rawQuery(sql, args))
		{
			// Only the first column of the first row is read; with no rows the result is null.
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	static void idle()
	{
		// Robolectric holds posted main-looper tasks until asked, so this runs everything queued,
		// such as the next screen's setup after a tap.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
