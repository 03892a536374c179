/*
 * Drives the notes feature end to end. A user writes notes on question cards while answering the
 * first questions of a comprehensive test; My notes then lists the noted questions by chapter, and
 * a search screen finds them by word. The static helpers chain: notes logs in and calls practise,
 * practise opens the test through colligate and calls answer once per note, and answer uses find
 * to locate the option rows on the current card. The helpers are package-visible, and shownNote
 * reads the note back from the first card of whatever exam screen a list row opens.
 */
package wyk8.com.jla.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Jobs 21 and 22: notes written on question cards, browsed by chapter and searched by word. */
public class NotesJobsTest extends AppTest
{
	/** Home 综合练习 (ExamActivity mode 4), once its first questions are shown. */
	static ExamActivity colligate(HomePageActivity home)
	{
		home.findViewById(R.id.ll_complsite_test).performClick();
		ExamActivity exam = next(home, ExamActivity.class);
		ViewFlipper flipper = exam.findViewById(R.id.vf_exam);
		// More than three children means the flipper has built cards beyond the first, so the
		// shown card is ready to take a note; the wait lasts up to 20000 ms.
		waitFor(() -> flipper.getChildCount() > 3, 20000);
		return exam;
	}

	/** Writes the note (if any) on the shown question card, then answers it by its first option row. */
	static void answer(ExamActivity exam, String note)
	{
		View card = ((ViewFlipper) exam.findViewById(R.id.vf_exam)).getCurrentView();
		// A null note answers the question without writing one.
		if (note != null)
		{
			card.findViewById(R.id.iv_note_edit).performClick();
			((EditText) card.findViewById(R.id.et_note_content)).setText(note);
			card.findViewById(R.id.tv_note_sub).performClick();
		}
		List<View> rows = new ArrayList<>();
		// Collects every visible rb_prb on the card; the parent of the first one is the option
		// row, and clicking that row answers the question.
		find(card, R.id.rb_prb, rows);
		((View) rows.get(0).getParent()).performClick();
		// Running the main looper lets work posted by the click run before the next call reads the
		// current card.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes a note on each of the first questions of a comprehensive test while answering them. */
	static void practise(HomePageActivity home, String... notes)
	{
		ExamActivity exam = colligate(home);
		for (String note : notes)
		{
			answer(exam, note);
		}
	}

	/**
	 * Searches depth-first and adds matches in layout order; a view that is not visible is not
	 * added, but its children are still searched.
	 */
	static void find(View v, int id, List<View> out)
	{
		if (v.getId() == id && v.getVisibility() == View.VISIBLE)
		{
			out.add(v);
		}
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				find(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/** Logs user in, notes the first questions of a comprehensive test and opens My notes from Home. */
	static MyNoteActivity notes(String user, String... written)
	{
		HomePageActivity home = home(user, "abc123456");
		practise(home, written);
		home.findViewById(R.id.ll_mynote_test).performClick();
		return next(home, MyNoteActivity.class);
	}

	/** The note shown on the card the exam screen shows. */
	static String shownNote(ExamActivity exam)
	{
		ViewFlipper flipper = exam.findViewById(R.id.vf_exam);
		waitFor(() -> flipper.getChildCount() > 0, 10000);
		// The flipper's first child is taken as the shown card, and the wait above guards against
		// an empty flipper.
		return ((TextView) flipper.getChildAt(0).findViewById(R.id.tv_note_content)).getText().toString();
	}

	@Test
	public void notesListByChapterAndOpenTheirQuestions()
	{
		MyNoteActivity notes = notes("noter", "链表的笔记", "栈的笔记");
		ListView list = notes.findViewById(R.id.lv_note_native);
		waitFor(() -> list.getAdapter() != null, 10000);
		// The notes list has one row per chapter, two here.
		assertEquals(2, list.getAdapter().getCount());
		int total = 0;
		int noted = -1;
		for (int i = 0; i < 2; i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			String count = ((TextView) row.findViewById(R.id.total_count)).getText().toString();
			assertTrue(((TextView) row.findViewById(R.id.tvTitle)).getText().length() > 0);
			// Strips two characters from each end of the count label to leave the number; for
			// example, a label of length 5 keeps only its middle character.
			int n = Integer.parseInt(count.substring(2, count.length() - 2));
			total += n;
			// A chapter with no notes only shows a toast and starts no screen.
			if (n == 0)
			{
				shadowOf(list).performItemClick(i);
				assertEquals("该章中无记录笔记的试题", TextToast.latest());
				assertEquals(null, shadowOf(notes).peekNextStartedActivity());
			}
			else
			{
				noted = i;
			}
		}
		// Both notes are counted across the chapters, whichever chapter each question came from.
		assertEquals(2, total);
		shadowOf(list).performItemClick(noted);
		ExamActivity exam = next(notes, ExamActivity.class);
		// The extras the list row passes are checked; a search result passes noteTYPE 2 instead.
		assertEquals(8, exam.getIntent().getIntExtra("whereFrom", 0));
		assertEquals(1, exam.getIntent().getIntExtra("noteTYPE", 0));
		assertTrue(shownNote(exam).endsWith("的笔记"));
	}

	@Test
	public void lastWhileNotedQuestionsLoadWaitsForThem()
	{
		// The test draws its questions at random from the two chapters, so of three notes one
		// chapter holds at least two.
		MyNoteActivity notes = notes("notelast", "一", "二", "三");
		ListView list = notes.findViewById(R.id.lv_note_native);
		waitFor(() -> list.getAdapter() != null, 10000);
		String first = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.total_count)).getText().toString();
		int n = Integer.parseInt(first.substring(2, first.length() - 2));
		// m is the size of the chapter holding at least two notes: the first row's count if n ≥ 2,
		// otherwise the second row's 3 − n. For example, n = 1 picks row 1 with m = 2.
		int m = n >= 2 ? n : 3 - n;
		shadowOf(list).performItemClick(n >= 2 ? 0 : 1);
		// The counter on the last question reads m/m, for example 2/2.
		String last = m + "/" + m;
		// The ib_last click is made through DailyTestJobsTest.whileLoading, on the exam screen
		// opened from the notes list.
		ExamActivity exam = DailyTestJobsTest.whileLoading(notes, e -> e.findViewById(R.id.ib_last).performClick());
		waitFor(() -> last.equals(((TextView) exam.findViewById(R.id.ib_current_subject)).getText().toString()), 10000);
	}

	@Test
	public void searchFindsNotesByWordAndRefusesAnEmptyWord()
	{
		MyNoteActivity notes = notes("seeker", "链表的笔记", "栈的笔记");
		View icon = notes.findViewById(R.id.ib_share_summary);
		EditText box = notes.findViewById(R.id.et_note_search_title);
		icon.performClick();
		// The first click only opens the search box, which takes the title's place.
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals(View.GONE, notes.findViewById(R.id.tv_title).getVisibility());
		// A second click with an empty box is refused with a toast and starts nothing.
		icon.performClick();
		assertEquals("请输入搜索关键字!", TextToast.latest());
		assertEquals(null, shadowOf(notes).peekNextStartedActivity());
		box.setText("链表");
		icon.performClick();
		NoteSearchActivity search = next(notes, NoteSearchActivity.class);
		ListView list = search.findViewById(R.id.note_search_list);
		waitFor(() -> list.getAdapter() != null, 10000);
		// The result line is split over two views: the count prefix and the search word.
		assertEquals("共搜索到1条与\"", ((TextView) search.findViewById(R.id.tv_before_info)).getText().toString());
		assertEquals("链表", ((TextView) search.findViewById(R.id.tv_content)).getText().toString());
		EditText again = search.findViewById(R.id.et_note_search_title);
		again.setText("笔记");
		search.findViewById(R.id.ib_share_summary).performClick();
		// The second search updates the same ListView in place, so the earlier list reference is
		// still the one checked.
		assertEquals("共搜索到2条与\"", ((TextView) search.findViewById(R.id.tv_before_info)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		again.setText("");
		search.findViewById(R.id.ib_share_summary).performClick();
		assertEquals("请输入搜索关键字!", TextToast.latest());
		// After the refused empty search, row 1 of the two results is opened; it holds the second
		// note written.
		shadowOf(list).performItemClick(1);
		ExamActivity exam = next(search, ExamActivity.class);
		assertEquals(2, exam.getIntent().getIntExtra("noteTYPE", 0));
		assertEquals("栈的笔记", shownNote(exam));
	}
}
