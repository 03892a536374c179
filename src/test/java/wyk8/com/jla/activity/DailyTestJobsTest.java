/*
 * Runs the daily-test screens from Home as a user would. Helpers open screens and wait for lists
 * and exams to load. They answer each question by reading its card's Subject, submit through the
 * dialog window, and read rows, texts and database values. Private fields such as subjectList,
 * subject and DBManager's db are read by reflection with get, which searches up the class chain.
 * whileLoading holds both the main message queue and the database, so a tap can land while an exam
 * is still loading.
 */
package wyk8.com.jla.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.Option;
import wyk8.com.jla.entity.SectionInfo;
import wyk8.com.jla.entity.Subject;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.view.SubjectView;

/** Jobs 11 and 12: the daily test from Home, its sets, and its setup screen. */
public class DailyTestJobsTest extends AppTest
{
	@Test
	public void dailyTestListsWeakestSectionsMarksThemDoneAndRenewsNextDay()
	{
		HomePageActivity home = home("daily11", "pw123456");
		String user = SystemParameter.getStudentInfoID(home);
		// No screen writes T_ChapterMasterDegree (the list only reads it), so the mastery is set here.
		int[][] degrees = { { 1101, 10 }, { 1102, 50 }, { 1103, 60 }, { 1104, 70 }, { 1105, 20 } };
		// The degrees make 1101 the weakest and 1105 the next; the test expects the first row to
		// open 1101 and the score screen's next set to be 1105.
		for (int[] d : degrees)
		{
			// The rows are keyed by this user's student id, so the list built for this user reads
			// them.
			db().execSQL("insert into T_ChapterMasterDegree (UserID, I_ChapterID, MasterDegree) values (?, ?, ?)",
					new Object[] { user, d[0], d[1] });
		}
		DailyTestActivity daily = open(home, R.id.ll_daily_test, DailyTestActivity.class, R.id.lv_recomend_list);
		assertEquals(List.of("自然科学常识 (共5题)", "地理常识 (共5题)", "科技发展 (共5题)", "历史文化 (共5题)",
				"法律常识 (共5题)"), rows(daily.findViewById(R.id.lv_recomend_list)));
		assertEquals("0/5次", text(daily, R.id.tv_finish_num));

		ListView list = daily.findViewById(R.id.lv_recomend_list);
		// performItemClick with a null view taps row 0 through the list's item-click listener.
		list.performItemClick(null, 0, 0);
		ExamActivity exam = exam(daily);
		assertEquals("1/5", text(exam, R.id.ib_current_subject));
		ChapterScoreActivity score = finish(exam);
		// The finish flag is written off the main thread, so the test waits for the row.
		waitFor(() -> "0".equals(value("select IsFinish from T_SelectionSection where UserID = ? and I_ChapterID = 1101", user)), 5000);

		score.findViewById(R.id.summary_next_exam).performClick();
		waitFor(() -> shadowOf(score).peekNextStartedActivity() != null, 5000);
		// The started intent is only peeked, not consumed, so exam(score) can still open it.
		assertEquals("1105", ((SectionInfo) shadowOf(score).peekNextStartedActivity()
				.getSerializableExtra("currentSection")).getSectionId());
		assertEquals("1/5", text(exam(score), R.id.ib_current_subject));

		// Opened again after one finished set, the list shows the first row as done and the count
		// at one.
		DailyTestActivity again = open(home, R.id.ll_daily_test, DailyTestActivity.class, R.id.lv_recomend_list);
		assertEquals("自然科学常识 已完成", rows(again.findViewById(R.id.lv_recomend_list)).get(0));
		assertEquals("1/5次", text(again, R.id.tv_finish_num));
		((ListView) again.findViewById(R.id.lv_recomend_list)).performItemClick(null, 0, 0);
		// A finished set will not open again and shows the toast instead.
		assertEquals("您已完成本套试卷的训练", TextToast.latest());

		// Moving TrainTime to a past day makes the next opening start the day's sets over.
		db().execSQL("update T_SelectionNum set TrainTime = '2000年01月01日' where UserID = ?", new Object[] { user });
		DailyTestActivity nextDay = open(home, R.id.ll_daily_test, DailyTestActivity.class, R.id.lv_recomend_list);
		assertEquals("自然科学常识 (共5题)", rows(nextDay.findViewById(R.id.lv_recomend_list)).get(0));
		assertEquals("0/5次", text(nextDay, R.id.tv_finish_num));

		// Subject 2 has no mastery rows: its default list starts at its first section, which has questions.
		SystemParameter.getInstance(home).edit().putString("currentSubjectID", "2").commit();
		// After the subject is switched in the preferences, the next opening builds subject 2's
		// list.
		DailyTestActivity other = open(home, R.id.ll_daily_test, DailyTestActivity.class, R.id.lv_recomend_list);
		assertEquals("学习指引 (共5题)", rows(other.findViewById(R.id.lv_recomend_list)).get(0));
		((ListView) other.findViewById(R.id.lv_recomend_list)).performItemClick(null, 0, 0);
		ExamActivity first = exam(other);
		assertEquals("1/5", text(first, R.id.ib_current_subject));
		finish(first);
		waitFor(() -> "0".equals(value("select IsFinish from T_SelectionSection where UserID = ? and I_ChapterID = 2101", user)), 5000);
	}

	@Test
	public void setupSavesChaptersAndNumberAndCorrectsTooManySets()
	{
		HomePageActivity home = home("daily12", "pw123456");
		DailyTestActivity daily = open(home, R.id.ll_daily_test, DailyTestActivity.class, R.id.lv_recomend_list);
		// btn_delete opens the setup screen.
		DailyTestSetActivity set = open(daily, R.id.btn_delete, DailyTestSetActivity.class, R.id.lv_chapter_select);
		ListView chapters = set.findViewById(R.id.lv_chapter_select);
		assertEquals(2, chapters.getAdapter().getCount());
		// Row 1's CheckBox, from a fresh getView, shows the stored tick.
		CheckBox second = chapters.getAdapter().getView(1, null, chapters).findViewById(R.id.cb_message_checkor);
		assertTrue(second.isChecked());
		second.performClick();
		// Unticking row 1 and choosing tv_test_number_four is refused on the first back: the toast
		// names the range's limit, and the screen stays open.
		set.findViewById(R.id.tv_test_number_four).performClick();
		set.findViewById(R.id.btn_back).performClick();
		assertEquals("当前设置的章节范围内最大练习次数仅2次", TextToast.latest());
		assertFalse(set.isFinishing());
		// After the refusal, tv_test_number_two is at 20 scaled pixels.
		assertEquals(20f, ((TextView) set.findViewById(R.id.tv_test_number_two)).getTextSize() / set.getResources()
				.getDisplayMetrics().scaledDensity, 0.01f);

		// A second back is accepted and stores the choices.
		set.findViewById(R.id.btn_back).performClick();
		assertTrue(set.isFinishing());
		String user = SystemParameter.getStudentInfoID(set);
		assertEquals("0", value("select IsSelect from T_SelectionChapter where UserID = ? and I_ChapterID = 1001", user));
		assertEquals("1", value("select IsSelect from T_SelectionChapter where UserID = ? and I_ChapterID = 1002", user));
		// The result code is 1; Robolectric does not deliver it, so it is handed to the daily
		// screen, which then reloads its count and list.
		assertEquals(1, shadowOf(set).getResultCode());
		shadowOf(daily).receiveResult(set.getIntent(), 1, shadowOf(set).getResultIntent());
		waitFor(() -> "0/2次".equals(text(daily, R.id.tv_finish_num)), 5000);
		assertEquals(List.of("自然科学常识 (共5题)", "科技发展 (共5题)"), rows(daily.findViewById(R.id.lv_recomend_list)));
	}

	@Test
	public void chapterTickedAgainStaysTickedWhenItsRowRedraws()
	{
		HomePageActivity home = home("daily24", "pw123456");
		DailyTestActivity daily = open(home, R.id.ll_daily_test, DailyTestActivity.class, R.id.lv_recomend_list);
		DailyTestSetActivity set = open(daily, R.id.btn_delete, DailyTestSetActivity.class, R.id.lv_chapter_select);
		ListView chapters = set.findViewById(R.id.lv_chapter_select);
		// A null convertView makes getView build the row from the adapter's state, so the
		// assertion checks what is stored, not the widget that was clicked.
		CheckBox second = chapters.getAdapter().getView(1, null, chapters).findViewById(R.id.cb_message_checkor);
		second.performClick();
		second.performClick();
		assertTrue(((CheckBox) chapters.getAdapter().getView(1, null, chapters).findViewById(R.id.cb_message_checkor))
				.isChecked());
	}

	@Test
	public void indexTapForAQuestionStillLoadingWaitsForIt()
	{
		HomePageActivity home = home("daily4", "pw123456");
		DailyTestActivity daily = open(home, R.id.ll_daily_test, DailyTestActivity.class, R.id.lv_recomend_list);
		((ListView) daily.findViewById(R.id.lv_recomend_list)).performItemClick(null, 0, 0);
		ExamActivity exam = whileLoading(daily, e ->
		{
			// The counter opens the question index; item 4 is the fifth question, which has not
			// loaded yet.
			e.findViewById(R.id.ib_current_subject).performClick();
			GridView index = e.findViewById(R.id.gv_indexs);
			index.getAdapter().getView(4, null, index).performClick();
		});
		// The exam reaches the fifth question once loading goes on.
		waitFor(() -> "5/5".equals(text(exam, R.id.ib_current_subject)), 10000);
	}

	/**
	 * Opens the exam that from starts while the question bank is busy (held by this thread) from just after
	 * the first question is read, shows that question, taps, and lets the loading go on a second later.
	 */
	static ExamActivity whileLoading(Activity from, Consumer<ExamActivity> tap)
	{
		ExamActivity exam;
		// While this monitor is held, other threads cannot add messages to the main queue, because
		// MessageQueue.enqueueMessage locks it; so work posted from the app's threads waits until
		// the database is held too.
		synchronized (Looper.getMainLooper().getQueue())
		{
			exam = next(from, ExamActivity.class);
			List<?> loaded = get(exam, "subjectList");
			// subjectList fills from the loading thread; its first entry is the signal.
			waitFor(() -> !loaded.isEmpty(), 10000);
			// An open transaction on the shared database makes the app's other threads wait for
			// the database.
			db().beginTransaction();
		}
		try
		{
			waitFor(() -> cards(exam) == 1, 10000);
			tap.accept(exam);
			long end = System.currentTimeMillis() + 1000;
			// One real second passes with the tap pending before the database is released.
			waitFor(() -> System.currentTimeMillis() > end, 5000);
		}
		finally
		{
			// Nothing is written in the transaction, so ending it without marking it successful
			// loses nothing.
			db().endTransaction();
		}
		return exam;
	}

	/** Taps a control of from, opens the screen it starts and waits until list has an adapter. */
	static <T extends Activity> T open(Activity from, int control, Class<T> cls, int list)
	{
		from.findViewById(control).performClick();
		T to = next(from, cls);
		// Adapters arrive only after loading, so the helper waits for one.
		waitFor(() -> ((ListView) to.findViewById(list)).getAdapter() != null, 10000);
		return to;
	}

	/** Opens the exam that from starts and waits until all its questions are on the flipper. */
	static ExamActivity exam(Activity from)
	{
		ExamActivity exam = next(from, ExamActivity.class);
		// The counter reads "1/N" and the flipper holds N cards once every question is on it.
		waitFor(() -> text(exam, R.id.ib_current_subject).matches("1/\\d+") && cards(exam) == total(exam), 15000);
		return exam;
	}

	static int total(ExamActivity exam)
	{
		// Example: "3/5" becomes "5", so the total is 5.
		return Integer.parseInt(text(exam, R.id.ib_current_subject).replaceAll(".*/", ""));
	}

	static int cards(ExamActivity exam)
	{
		return ((ViewFlipper) exam.findViewById(R.id.vf_exam)).getChildCount();
	}

	/** Answers every question, submits and opens the score screen. */
	static ChapterScoreActivity finish(ExamActivity exam, int... wrong)
	{
		answerAll(exam, wrong);
		// The submit confirmation is a dialog, so it is tapped through its window.
		tapWindow(R.id.tv_ok);
		return next(exam, ChapterScoreActivity.class);
	}

	/**
	 * Answers each question from the one on screen, right unless its number is in wrong (then swipes on), and
	 * returns what the screen showed as the user's answer to the wrong ones.
	 */
	static List<String> answerAll(ExamActivity exam, int... wrong)
	{
		List<String> shown = new ArrayList<>();
		String at = text(exam, R.id.ib_current_subject);
		// n starts at the number on screen: "2/5" answers questions 2 through 5.
		for (int n = Integer.parseInt(at.replaceAll("/.*", "")), count = total(exam); n <= count; n++)
		{
			boolean right = true;
			for (int w : wrong)
			{
				// right stays true only if n is in none of wrong.
				right &= w != n;
			}
			answer(exam, right);
			// Only wrong answers are followed by a swipe, so the loop counts on a right answer
			// moving the exam on by itself.
			if (!right)
			{
				shown.add(userAnswer(exam));
				swipe(exam);
			}
		}
		return shown;
	}

	/** The user's answer as the question on screen shows it. */
	static String userAnswer(ExamActivity exam)
	{
		View card = subjectView(((ViewFlipper) exam.findViewById(R.id.vf_exam)).getCurrentView());
		return ((TextView) card.findViewById(R.id.tv_user_answer)).getText().toString();
	}

	/** Taps the option rows of the question on screen: its right answer, or a wrong one. */
	static void answer(ExamActivity exam, boolean right)
	{
		View card = subjectView(((ViewFlipper) exam.findViewById(R.id.vf_exam)).getCurrentView());
		Subject s = get(card, "subject");
		ViewGroup rows = card.findViewById(R.id.ll_options);
		String answer = s.getSubject_answer();
		if ("Multiple".equals(s.getExeCode()))
		{
			for (int i = 0; i < rows.getChildCount(); i++)
			{
				// A right multiple-choice answer taps every option whose value the answer
				// contains, a wrong one taps only the first option, and iv_sub then submits.
				if (right ? answer.contains(s.getSubject_OptList().get(i).getOption_Value()) : i == 0)
				{
					rows.getChildAt(i).performClick();
				}
			}
			card.findViewById(R.id.iv_sub).performClick();
		}
		else
		{
			int pick = 0;
			if ("TF".equals(s.getExeCode()))
			{
				// True/false: row 0 when the answer equals exam_tf_right, otherwise row 1.
				pick = answer.equals(exam.getString(R.string.exam_tf_right)) ? 0 : 1;
			}
			else if (s.getSubject_OptList() != null && !s.getSubject_OptList().isEmpty())
			{
				List<Option> options = s.getSubject_OptList();
				for (int i = 0; i < options.size(); i++)
				{
					// The pick is the index of the option whose value equals the answer, so four
					// options whose third value matches give pick 2; with no match it stays 0.
					pick = options.get(i).getOption_Value().equals(answer) ? i : pick;
				}
			}
			// A wrong answer taps row 1 when the right one is row 0, and row 0 otherwise.
			rows.getChildAt(right ? pick : pick == 0 ? 1 : 0).performClick();
		}
		// idle runs whatever the tap posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View subjectView(View v)
	{
		// Depth-first search for the first SubjectView; a view that is neither a SubjectView nor a
		// group yields null.
		if (v instanceof SubjectView || !(v instanceof ViewGroup))
		{
			return v instanceof SubjectView ? v : null;
		}
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
		{
			View found = subjectView(((ViewGroup) v).getChildAt(i));
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	/** Swipes the exam to the next question. */
	static void swipe(ExamActivity exam)
	{
		// A press at x 400 and a release at x 100 with velocity -1000 make a leftward fling.
		exam.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0),
				MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 300, 0), -1000, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view id in the topmost window that shows it (the app's dialogs are windows). */
	static void tapWindow(int id)
	{
		shadowOf(Looper.getMainLooper()).idle();
		// The window views are copied into a fixed list and searched from the end, the topmost
		// window, because dialogs are not in the activity's own view tree.
		List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
		for (int i = windows.size() - 1; i >= 0; i--)
		{
			View v = windows.get(i).findViewById(id);
			if (v != null && v.isShown())
			{
				v.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no window shows " + id);
	}

	/** The rows of a list as the user reads them: each row's texts joined. */
	static List<String> rows(ListView list)
	{
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			View row = adapter.getView(i, null, list);
			// A null convertView builds a fresh row for each position.
			rows.add(((TextView) row.findViewById(R.id.verselistItem)).getText() + ""
					+ ((TextView) row.findViewById(R.id.verselistTotal)).getText());
		}
		return rows;
	}

	static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static SQLiteDatabase db()
	{
		// A null object reads the static field.
		return get(null, DBManager.class, "db");
	}

	/** The first column of the first row of sql, or null. */
	static String value(String sql, String... args)
	{
		// try-with-resources closes the cursor even when the query returns no rows.
		try (Cursor c = db().rawQuery(sql, args))
		{
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	static <T> T get(Object o, String name)
	{
		Class<?> c = o.getClass();
		while (true)
		{
			try
			{
				return get(o, c, name);
			}
			catch (AssertionError e)
			{
				// getDeclaredField sees only a class's own fields, so a miss moves up to the
				// superclass until none is left, and then the last error is rethrown.
				c = c.getSuperclass();
				if (c == null)
				{
					throw e;
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, Class<?> c, String name)
	{
		try
		{
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		}
		catch (ReflectiveOperationException e)
		{
			// Reflection failures become an AssertionError, which the name-only get catches so it
			// can try the superclass.
			throw new AssertionError(e);
		}
	}
}
