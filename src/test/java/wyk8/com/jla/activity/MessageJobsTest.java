/*
 * Injects push notifications into the push agent and follows them through the app: the message
 * store, Home's message icon, the message list, the detail screen and deletion. push builds a
 * message with a title, body text derived from the title and extras, then runs the main looper so
 * the app stores it. stored reads the current student's messages straight from the database, so
 * the tests can compare what the screen shows with what is kept. messages opens the list from Home
 * and waits for the expected row count, and inWindows finds controls in popups and dialogs, which
 * live in windows of their own.
 */
package wyk8.com.jla.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.MessageDto;
import wyk8.com.jla.util.SystemParameter;

/** Push messages: jobs 23 and 24. */
public class MessageJobsTest extends AppTest
{
	/** The push server sends a notification with these extras. */
	private static void push(String title, Map<String, String> extra) throws InterruptedException
	{
		UMessage msg = new UMessage();
		msg.title = title;
		// The body is the title plus a fixed suffix; for example, 一 gives 一的内容.
		msg.text = title + "的内容";
		msg.extra = extra;
		Context app = RuntimeEnvironment.getApplication();
		// Hands the message to the application's push agent as a received push, so the app's own
		// handling runs.
		PushAgent.getInstance(app).deliver(app, msg);
		// The handler stores it from the main looper; each message gets its own time (ms).
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(5);
	}

	private static List<MessageDto> stored(Context c)
	{
		// Reads every message stored for the student id kept in SystemParameter, in the order the
		// database returns them.
		return DBManager.getInstance(c).getAllMesaage(SystemParameter.getStudentInfoID(c));
	}

	/** Opens My messages from Home's icon and waits for its list. */
	private static ListView messages(HomePageActivity home, int count)
	{
		home.findViewById(R.id.ib_message).performClick();
		MessageActivity page = next(home, MessageActivity.class);
		ListView list = page.findViewById(R.id.lv_message);
		// Checks laid-out children as well as the adapter count, because callers index rows with
		// getChildAt right away.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == count,
				10000);
		return list;
	}

	/** The view with this id in the newest window that holds one (popups and dialogs are windows of their own). */
	private static View inWindows(int id)
	{
		String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
		// Walks the window roots from last to first, so the most recently added window wins; for
		// example, a popup over the list or the confirm dialog over the page.
		for (int i = names.length - 1; i >= 0; i--)
		{
			View v = WindowManagerGlobal.getInstance().getRootView(names[i]).findViewById(id);
			if (v != null)
			{
				return v;
			}
		}
		// Fails with the id instead of returning null, so a missing popup is reported where it
		// happens.
		throw new AssertionError("no window shows " + id);
	}

	/** Job 23: a push with webUrl is stored, Home shows "new", the list and the detail show it and it is read. */
	@Test
	public void pushWithWebUrlIsListedReadAndShown() throws Exception
	{
		HomePageActivity home = home("msguser", "abc123");
		// A push carrying only an image and no webUrl is not expected in the list, which later
		// holds a single row.
		push("没有链接", Map.of("imageUrl", "http://mobile.service.example/a.png"));
		push("新题库上线", Map.of("webUrl", "http://mobile.service.example/news/1"));
		ImageView icon = home.findViewById(R.id.ib_message);
		// The icon counts as showing "new" once its drawable was created from the
		// selector_message_new resource.
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.selector_message_new, 10000);

		ListView list = messages(home, 1);
		View row = list.getChildAt(0);
		assertEquals("新题库上线", ((TextView) row.findViewById(R.id.tv_message_title)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_message_unread).getVisibility());
		list.performItemClick(row, 0, 0);
		// The list's context is the MessageActivity, which is the activity that launches the
		// detail screen.
		MessageDtailActivity detail = next((android.app.Activity) list.getContext(), MessageDtailActivity.class);
		assertEquals("新题库上线", ((TextView) detail.findViewById(R.id.tv_message_title)).getText().toString());
		WebView web = detail.findViewById(R.id.wb_message_dtail);
		// The detail's WebView loads the message's webUrl extra.
		assertEquals("http://mobile.service.example/news/1", shadowOf(web).getLastLoadedUrl());
		// The test polls the stored read flag until it becomes 1, then checks that no unread
		// message is left for the student.
		waitFor(() -> stored(home).get(0).getIsRead() == 1, 5000);
		assertFalse(DBManager.getInstance(home).hasNewMessage(SystemParameter.getStudentInfoID(home)));
	}

	/** Job 24: one message goes by long press, two more by 删除 → select → 删除 → confirm. */
	@Test
	public void longPressAndSelectModeDeleteMessages() throws Exception
	{
		HomePageActivity home = home("deluser", "abc123");
		for (String t : new String[] { "一", "二", "三", "四" })
		{
			// Each title also forms the path of its webUrl; the short sleep inside push gives the
			// four messages distinct times.
			push(t, Map.of("webUrl", "http://mobile.service.example/" + t));
		}
		ListView list = messages(home, 4);
		MessageActivity page = (MessageActivity) list.getContext();

		// Row 0 is the newest message; a long press shows a popup, and its delete control is taken
		// from that popup's window.
		list.getChildAt(0).performLongClick();
		inWindows(R.id.tv_message_popup_down).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3, 5000);
		assertEquals(page.getString(R.string.message_detele_success), TextToast.latest());
		assertEquals(3, stored(home).size());

		page.findViewById(R.id.btn_delete).performClick();
		// Select mode shows a checkbox on each row; the test waits for row 0's checkbox before
		// ticking rows 0 and 2 of the three left.
		waitFor(() -> list.getChildAt(0).findViewById(R.id.cb_message_checkor).getVisibility() == View.VISIBLE, 5000);
		list.getChildAt(0).findViewById(R.id.cb_message_checkor).performClick();
		list.getChildAt(2).findViewById(R.id.cb_message_checkor).performClick();
		page.findViewById(R.id.tv_message_shanchu).performClick();
		// Deleting the selection asks for confirmation in a dialog window, which must be confirmed
		// before the list shrinks.
		inWindows(R.id.tv_ok).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1, 5000);
		assertEquals(page.getString(R.string.message_detele_success), TextToast.latest());
		// Newest first: 四 went by long press, 三 and 一 were selected.
		List<MessageDto> left = stored(home);
		assertEquals(1, left.size());
		assertEquals("二", left.get(0).getMessageTitle());
		assertEquals("二", ((MessageDto) list.getAdapter().getItem(0)).getMessageTitle());
	}
}
