/*
 * Drives ExamActivity under Robolectric in its comprehensive-test and chapter-practice modes, then
 * checks what the screens show and what gets stored. Every test logs a fresh user in and reaches
 * an exam through section1101 or comprehensive. Both wait until the ViewFlipper holds one child
 * per question before returning. Progress is read from the "n/total" text of ib_current_subject,
 * and cards() finds the SubjectView in the flipper's current child. answer() looks up the correct
 * answer in Phone.db by title text and taps option rows to answer right or wrong. Screens update
 * after clicks only once background work lands, so checks poll with waitFor and time limits.
 */
package wyk8.com.jla.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.ChapterNote;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.view.SubjectView;
import wyk8.com.jla.view.ZoomImageView;

/** Jobs 10, 20, 28, 29 and 30: the comprehensive test, notes, display settings, images and sharing. */
public class ExamModesJobsTest extends AppTest
{
	@Test
	public void comprehensiveTestCountsDownTakesChangedAnswersAndReportsPerChapter()
	{
		// The comprehensive paper for this user has 27 questions, which the per-chapter rows below
		// split as 11 plus 16.
		ExamActivity exam = comprehensive("u10");
		assertEquals(27, total(exam));
		TextView title = exam.findViewById(R.id.tv_title);
		// The title shows a countdown, and the pattern accepts anything from 01:00:00 to 01:29:59.
		waitFor(() -> title.getText().toString().matches("01:[0-2]\\d:\\d\\d"), 5000);
		SubjectView first = cards(exam).get(0);
		// A wrong first answer moves the counter to 2/27.
		answer(first, false);
		waitFor(() -> current(exam).equals("2/" + total(exam)), 5000);
		exam.findViewById(R.id.ib_current_subject).performClick();
		// Opens the question index and taps cell 0 to jump back to question 1.
		GridView index = exam.findViewById(R.id.gv_indexs);
		index.getAdapter().getView(0, null, index).performClick();
		waitFor(() -> current(exam).startsWith("1/"), 5000);
		// Waits until the first card is the very same SubjectView and its first option row is
		// enabled again, so the question can be answered a second time.
		waitFor(() -> cards(exam).get(0) == first && rows(first).get(0).isEnabled(), 5000);
		// Changing the answer to right must replace the earlier wrong one: the report then counts
		// 1 right and 0 wrong, and one right question scores 3分.
		answer(first, true);
		waitFor(() -> current(exam).startsWith("2/"), 5000);
		exam.findViewById(R.id.btn_submit).performClick();
		IntelligenceScoreActivity report = next(exam, IntelligenceScoreActivity.class);
		assertEquals("答对题数\n1", text(report, R.id.tv_intel_right));
		assertEquals("答错题数\n0", text(report, R.id.tv_intel_wrong));
		assertEquals("试卷得分\n3分", text(report, R.id.tv_score_count));
		ListView list = report.findViewById(R.id.lv_intel_detailist);
		String chapters = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			chapters += shown(list.getAdapter().getView(i, null, list)) + "|";
		}
		// Rows are joined with "|". The pattern demands exactly two chapters, 11 and 16 questions,
		// each with 0 or 1 right, and contains() makes sure one of them has the right answer.
		assertTrue(chapters, chapters.matches("第一章[^|]*共11题，答对[01]题[^|]*\\|第二章[^|]*共16题，答对[01]题[^|]*\\|")
				&& chapters.contains("答对1题"));
	}

	@Test
	public void noteOnAQuestionIsSavedAndShownOnItsCard()
	{
		ExamActivity exam = section1101("u20");
		SubjectView card = cards(exam).get(0);
		answer(card, false);
		// The note editor is used only after the answer panel has opened following the answer.
		waitFor(() -> card.findViewById(R.id.ll_answer).getVisibility() == View.VISIBLE, 5000);
		card.findViewById(R.id.iv_note_edit).performClick();
		((EditText) card.findViewById(R.id.et_note_content)).setText("先看单位再作答");
		card.findViewById(R.id.tv_note_sub).performClick();
		assertEquals("先看单位再作答", ((TextView) card.findViewById(R.id.tv_note_content)).getText().toString());
		assertEquals(View.GONE, card.findViewById(R.id.ll_note_edit).getVisibility());
		// The saved note is read back for this student with "1" and belongs to chapter 1001.
		List<ChapterNote> notes = DBManager.getInstance(exam).querySearchResult(SystemParameter.getStudentInfoID(exam), "1");
		assertEquals(1, notes.size());
		assertEquals("先看单位再作答", notes.get(0).getNoteContent());
		assertEquals("1001", notes.get(0).getChapterId());
		card.findViewById(R.id.iv_note_edit).performClick();
		((EditText) card.findViewById(R.id.et_note_content)).setText("");
		card.findViewById(R.id.tv_note_sub).performClick();
		assertEquals("无", ((TextView) card.findViewById(R.id.tv_note_content)).getText().toString());
		assertEquals("", DBManager.getInstance(exam).querySearchResult(SystemParameter.getStudentInfoID(exam), "1").get(0)
				.getNoteContent());
	}

	@Test
	public void displaySettingsRestyleTheQuestionAndAreKept()
	{
		ExamActivity exam = comprehensive("u28");
		SubjectView card = cards(exam).get(0);
		// The option label is the first child of tv_prb in the first option row.
		TextView option = (TextView) ((ViewGroup) rows(card).get(0).findViewById(R.id.tv_prb)).getChildAt(0);
		exam.findViewById(R.id.ib_setting).performClick();
		assertEquals(View.VISIBLE, exam.findViewById(R.id.ll_setting).getVisibility());
		// Switching the mode recolours both the option text and the question background.
		exam.findViewById(R.id.ll_setting_mode).performClick();
		assertEquals(exam.getColor(R.color.gray_upload), option.getCurrentTextColor());
		assertEquals(exam.getColor(R.color.homepage_bg),
				((ColorDrawable) exam.findViewById(R.id.fl_subject_content).getBackground()).getColor());
		exam.findViewById(R.id.tv_size_large).performClick();
		// The large size is 18sp, converted to pixels with the display metrics and compared within
		// 0.01.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, exam.getResources().getDisplayMetrics()),
				option.getTextSize(), 0.01f);
		exam.findViewById(R.id.iv_setting_full).performClick();
		assertTrue((exam.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		SharedPreferences prefs = SystemParameter.getInstance(exam);
		// Each default passed to getInt differs from the expected value, so a key that was never
		// written fails the check.
		assertEquals(2, prefs.getInt("setMode", 1));
		assertEquals(3, prefs.getInt("exmaTextSize", 2));
		assertEquals(1, prefs.getInt("exmaScreenFull", 0));
	}

	@Test
	public void questionWithAGreaterThanSignBeforeItsImageShowsTextAndImage() throws Exception
	{
		// Question 101's title is rewritten so that a '>' comes before the img tag; the database
		// is closed before the process ends and the exam opens.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(home("u15a", "pw123456").getDatabasePath("Phone.db").getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("update T_QuestionInfo set C_MQuestionTitle = ? where I_QuestionInfoID = 101",
				new Object[] { "若 3>2，下图所示的图形是什么形状？<img src='c1'>" });
		db.close();
		endProcess();
		ExamActivity exam = section1101("u15");
		List<SubjectView> all = new ArrayList<>();
		// Searches every card in the flipper, not just the current one, because question 101 may
		// sit at any position.
		collect(exam.findViewById(R.id.vf_exam), SubjectView.class, all);
		List<ImageView> images = new ArrayList<>();
		for (SubjectView card : all)
		{
			if (shown(card.findViewById(R.id.ptv_title)).contains("若 3>2，下图所示的图形是什么形状？"))
			{
				collect(card.findViewById(R.id.ptv_title), ImageView.class, images);
			}
		}
		// Exactly one ImageView under that title shows that the '>' in the text does not stop the
		// image from being rendered.
		assertEquals(1, images.size());
	}

	@Test
	public void tappingTheImageOfQuestion101OpensItZoomable()
	{
		ExamActivity exam = section1101("u29");
		List<ImageView> images = new ArrayList<>();
		// Answers right and waits for the counter to move until the current card's title contains
		// an image; "at" keeps the old counter to detect the move.
		while (images.isEmpty())
		{
			String at = current(exam);
			collect(cards(exam).get(0).findViewById(R.id.ptv_title), ImageView.class, images);
			if (images.isEmpty())
			{
				answer(cards(exam).get(0), true);
				waitFor(() -> !current(exam).equals(at), 5000);
			}
		}
		images.get(0).performClick();
		ImageDetailsActivity details = next(exam, ImageDetailsActivity.class);
		ZoomImageView zoom = details.findViewById(R.id.zoom_image_view);
		Bitmap bitmap = ((BitmapDrawable) zoom.getDrawable()).getBitmap();
		// The opened bitmap must come from drawable c1, the name in the img tag.
		assertEquals(R.drawable.c1, shadowOf(bitmap).getCreatedFromResId());
	}

	@Test
	public void sharingAChapterScoreSendsItsPercentage()
	{
		ExamActivity exam = section1101("u30");
		int total = total(exam);
		// Answers everything right up to the last question, then the last one wrong, so total-1
		// are right.
		while (!current(exam).equals(total + "/" + total))
		{
			String at = current(exam);
			answer(cards(exam).get(0), true);
			waitFor(() -> !current(exam).equals(at), 5000);
		}
		answer(cards(exam).get(0), false);
		// A fling from x=400 to x=100 with velocity -2000 swipes past the last question, and any
		// visible tv_ok in the window views confirms the dialog that follows.
		exam.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0),
				MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 300, 0), -2000, 0);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(exam.getSystemService(Activity.WINDOW_SERVICE))).getViews())
		{
			View ok = v.findViewById(R.id.tv_ok);
			if (ok != null && ok.isShown())
			{
				ok.performClick();
			}
		}
		ChapterScoreActivity score = next(exam, ChapterScoreActivity.class);
		score.findViewById(R.id.ib_share_summary).performClick();
		Intent chooser = shadowOf(score).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The percentage uses integer division: with 10 questions, 9*100/10 gives 答对90%, and with
		// 7 questions, 6*100/7 gives 85.
		assertTrue(text, text.contains("答对" + (total - 1) * 100 / total + "%"));
	}

	/** Home → 章节练习 → chapter 1001 → section 1101: chapter practice (ExamActivity whereFrom=1). */
	private static ExamActivity section1101(String user)
	{
		// Waits for the subject name before tapping, because the home page fills it in
		// asynchronously.
		HomePageActivity home = home(user, "pw123456");
		waitFor(() -> ((TextView) home.findViewById(R.id.sub_type_text)).getText().length() > 0, 10000);
		home.findViewById(R.id.ll_chapter_test).performClick();
		ChapterActivity chapters = next(home, ChapterActivity.class);
		List<ListView> lists = new ArrayList<>();
		waitFor(() ->
		{
			lists.clear();
			collect(chapters.getWindow().getDecorView(), ListView.class, lists);
			// The chapter tree is polled until it has more than one row.
			return !lists.isEmpty() && lists.get(0).getAdapter() != null && lists.get(0).getAdapter().getCount() > 1;
		}, 10000);
		ListView tree = lists.get(0);
		// Row 1 expands the chapter, so the count grows past 3, and row 2 is then its first
		// section, which opens the exam.
		tree.performItemClick(null, 1, 0);
		waitFor(() -> tree.getAdapter().getCount() > 3, 5000);
		tree.performItemClick(null, 2, 0);
		ExamActivity exam = next(chapters, ExamActivity.class);
		// Pauses home so that it behaves as a page left in the background while the exam runs.
		background(home);
		ViewFlipper flipper = exam.findViewById(R.id.vf_exam);
		// The flipper is complete once it has as many children as the counter's total.
		waitFor(() -> total(exam) > 0 && flipper.getChildCount() == total(exam), 20000);
		return exam;
	}

	private static ExamActivity comprehensive(String user)
	{
		HomePageActivity home = home(user, "pw123456");
		waitFor(() -> ((TextView) home.findViewById(R.id.sub_type_text)).getText().length() > 0, 10000);
		home.findViewById(R.id.ll_complsite_test).performClick();
		ExamActivity exam = next(home, ExamActivity.class);
		background(home);
		ViewFlipper flipper = exam.findViewById(R.id.vf_exam);
		waitFor(() -> total(exam) > 0 && flipper.getChildCount() == total(exam), 20000);
		return exam;
	}

	/** Home goes to the background as on a device, which ends its message polling thread. */
	private static void background(Activity home)
	{
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnPause(home);
	}

	private static String current(ExamActivity exam)
	{
		return text(exam, R.id.ib_current_subject);
	}

	private static int total(ExamActivity exam)
	{
		String s = current(exam);
		// Returns 0 until the counter reads "n/m". For example, "3/27" gives 27.
		return s.contains("/") ? Integer.parseInt(s.substring(s.indexOf('/') + 1)) : 0;
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The question cards (SubjectView) of the question on screen. */
	private static List<SubjectView> cards(ExamActivity exam)
	{
		List<SubjectView> found = new ArrayList<>();
		// Only the flipper's current child is searched, so cards of other questions are never
		// returned.
		collect(((ViewFlipper) exam.findViewById(R.id.vf_exam)).getCurrentView(), SubjectView.class, found);
		return found;
	}

	/**
	 * Depth first. Once a view matches, its children are not searched, so matches nested inside a
	 * match are left out.
	 */
	private static <T> void collect(View v, Class<T> cls, List<T> out)
	{
		if (cls.isInstance(v))
		{
			out.add(cls.cast(v));
		}
		else if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				collect(((ViewGroup) v).getChildAt(i), cls, out);
			}
		}
	}

	private static List<View> rows(SubjectView card)
	{
		ViewGroup options = card.findViewById(R.id.ll_options);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < options.getChildCount(); i++)
		{
			rows.add(options.getChildAt(i));
		}
		return rows;
	}

	/** All the text a view shows, depth first. */
	private static String shown(View v)
	{
		List<TextView> texts = new ArrayList<>();
		collect(v, TextView.class, texts);
		StringBuilder sb = new StringBuilder();
		for (TextView t : texts)
		{
			sb.append(t.getText());
		}
		return sb.toString();
	}

	/** The bank's answer to the question a card shows, looked up by its title text. */
	private static String bankAnswer(SubjectView card)
	{
		String title = shown(card.findViewById(R.id.ptv_title));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(card.getContext().getDatabasePath("Phone.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT C_MQuestionTitle, C_QuestionAnswer FROM T_QuestionInfo", null))
		{
			while (c.moveToNext())
			{
				String t = c.getString(0);
				// A bank title is cut at "<img" before comparing, because the card shows an image
				// there instead of the tag text. The first bank row whose text the card title
				// contains wins.
				if (title.contains(t.contains("<img") ? t.substring(0, t.indexOf("<img")) : t))
				{
					return c.getString(1);
				}
			}
		}
		finally
		{
			db.close();
		}
		throw new AssertionError("no bank question for " + title);
	}

	/** Answers a card by tapping its option rows: the bank's answer, or a wrong one. */
	private static void answer(SubjectView card, boolean right)
	{
		String key = bankAnswer(card);
		List<View> rows = rows(card);
		View submit = card.findViewById(R.id.iv_sub);
		// A visible submit button means several options may be chosen. Each row whose first letter
		// is in the key is tapped when answering right, and every other row when answering wrong.
		// For example, key "AC" taps A and C, or B and D.
		if (submit.getVisibility() == View.VISIBLE)
		{
			for (View row : rows)
			{
				if (key.contains(shown(row).substring(0, 1)) == right)
				{
					row.performClick();
				}
			}
			submit.performClick();
			return;
		}
		// Two rows: 正确/错误 (true/false) or 我会做/我不会 (self-assessment, 我会做 counts as right).
		int pick = 0;
		if (rows.size() == 2)
		{
			// With key "false", right picks row 1 and wrong picks row 0. Any other key picks the
			// reverse.
			pick = right != key.equals("false") ? 0 : 1;
		}
		else
		{
			// Otherwise, right stops at the first row starting with the key and ".", and wrong
			// stops at the first row that does not.
			while (shown(rows.get(pick)).startsWith(key + ".") != right)
			{
				pick++;
			}
		}
		rows.get(pick).performClick();
	}
}
