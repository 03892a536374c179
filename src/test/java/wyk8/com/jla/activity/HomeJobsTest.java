/*
 * Drives Home and the screens it leads to under Robolectric. Each test logs a user in with the
 * shared home helper, then clicks real views, list rows and keys. Small helpers read a TextView's
 * text, search the decor view for shown text, read private fields by reflection and send key
 * down/up pairs through the window, so the activity's own key handling runs. Most tests wait for
 * the side menu to slide open before touching it. Several tests check state beyond the screen:
 * stored preferences, a private field of the next activity, the database connection and whether
 * the process was marked killed.
 */
package wyk8.com.jla.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.view.SlidingLayout;

/** Home and the screens reached from it: jobs 6, 32, 33, 34 and 35. */
public class HomeJobsTest extends AppTest
{
	private static String text(Activity a, int id)
	{
		// The cast is unchecked, so the id must name a TextView on the activity's current layout;
		// an id that is not found returns null and fails with a NullPointerException.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shows(Activity a, String text)
	{
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so a
		// heading that is part of a longer text still counts as shown.
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	private static Object field(Object o, String name) throws Exception
	{
		// getDeclaredField looks only at the runtime class and not its superclasses, so the field
		// must be declared there; setAccessible lets the test read private state such as the
		// exam's wrongDTimes or DBManager's db.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Presses and releases a key through the window, as the device does. */
	private static void key(Activity a, int code)
	{
		View decor = a.getWindow().getDecorView();
		// Dispatching through the decor view, rather than calling the activity's key methods, lets
		// the activity's normal dispatch see the full down/up pair.
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** The side menu, once it shows: a user's first login opens it by itself. */
	private static SlidingLayout openMenu(HomePageActivity home)
	{
		SlidingLayout menu = home.findViewById(R.id.slidingLayout);
		// Waits up to 10000 ms; on a first login the menu opens by itself, so a repeat login must
		// click iv_menu before calling this.
		waitFor(menu::isLeftLayoutVisible, 10000);
		return menu;
	}

	/** Job 6: the side menu lists the subjects, choosing one shows and stores it; each tile opens its screen. */
	@Test
	public void sideMenuChoosesTheSubjectAndTilesOpenTheirScreens()
	{
		HomePageActivity home = home("homeuser", "abc123");
		SlidingLayout menu = openMenu(home);
		ListView subjects = home.findViewById(R.id.lv_left_subject);
		// The seeded database holds two subjects, and the first one is shown before anything is
		// chosen.
		assertEquals(2, subjects.getAdapter().getCount());
		assertEquals("公共基础知识", text(home, R.id.sub_type_text));
		// Position 1 with id 1 picks the second subject; no row view is passed.
		subjects.performItemClick(null, 1, 1);
		assertEquals("初级计算机应用基础", text(home, R.id.sub_type_text));
		// The choice is persisted under currentSubjectID as the subject's id in string form, here
		// 2.
		assertEquals("2", SystemParameter.getInstance(home).getString("currentSubjectID", ""));
		// Choosing a subject also slides the menu shut, and that must finish before the tiles
		// underneath are clicked.
		waitFor(() -> !menu.isLeftLayoutVisible(), 10000);

		// tiles and screens are parallel arrays: the tile at index i must open the screen class at
		// index i.
		int[] tiles = { R.id.ll_chapter_test, R.id.ll_complsite_test, R.id.ll_daily_test, R.id.ll_abilty_test,
				R.id.ll_falut_test, R.id.ll_collect_test, R.id.ll_mynote_test, R.id.ll_exercise_history_test };
		Class<?>[] screens = { ChapterActivity.class, ExamActivity.class, DailyTestActivity.class,
				AbilityAssessReportActivity.class, MyFauActivity.class, MyHarActivity.class, MyNoteActivity.class,
				MyExerciseActivity.class };
		for (int i = 0; i < tiles.length; i++)
		{
			home.findViewById(tiles[i]).performClick();
			// asSubclass turns Class<?> into a Class of Activity for next, and fails at once if an
			// entry is not an Activity.
			Activity screen = next(home, screens[i].asSubclass(Activity.class));
			assertFalse(screen.isFinishing());
		}
	}

	/** Job 34: Settings from the side menu sets the wrong-question removal count that the exam screen reads. */
	@Test
	public void settingsSetTheWrongCountTheExamReads() throws Exception
	{
		HomePageActivity home = home("setuser", "abc123");
		// The first login opens the menu by itself, so the settings entry can be clicked as soon
		// as openMenu returns.
		openMenu(home).findViewById(R.id.tv_my_set).performClick();
		SettingActivity setting = next(home, SettingActivity.class);
		// The user's row starts at the column default.
		assertEquals("3次", text(setting, R.id.tv_wrong_cur));
		setting.findViewById(R.id.rl_wrong_num).performClick();
		// The count picker is a dialog held by dialogHelper; rb_two is looked up in the dialog's
		// own layout because it is not in the activity's view tree.
		assertTrue(setting.dialogHelper.isShow());
		setting.dialogHelper.getLl_bg().findViewById(R.id.rb_two).performClick();
		// Picking an option both closes the dialog and updates the label.
		assertFalse(setting.dialogHelper.isShow());
		assertEquals("2次", text(setting, R.id.tv_wrong_cur));

		home.findViewById(R.id.ll_complsite_test).performClick();
		ExamActivity exam = next(home, ExamActivity.class);
		// field returns an Object, so this resolves to assertEquals(Object, Object) with 2 boxed
		// to Integer; it passes only if wrongDTimes holds an Integer 2.
		assertEquals(2, field(exam, "wrongDTimes"));
	}

	/** Job 6 with more subjects than the menu shows: the one chosen after scrolling is the one highlighted. */
	@Test
	public void subjectChosenAfterScrollingTheMenuIsHighlighted() throws Exception
	{
		// Logs in once so the database exists, then writes through DBManager's private connection
		// to add subjects 3 to 30: 28 rows on top of the two seeded ones, 30 in all.
		SQLiteDatabase db = (SQLiteDatabase) field(DBManager.getInstance(home("longlist", "abc123")), "db");
		for (int i = 3; i <= 30; i++)
		{
			db.execSQL("insert into T_Subject (I_SubjectID, C_SubjectName) values (?, ?)", new Object[] { i, "科目" + i });
		}
		// Home is opened again in a fresh process so the longer list is read; this is not a first
		// login, so the menu is opened by its button.
		endProcess();
		HomePageActivity home = home("longlist", "abc123");
		home.findViewById(R.id.iv_menu).performClick();
		openMenu(home);
		ListView subjects = home.findViewById(R.id.lv_left_subject);
		// Position 29 is the last of the 30 rows; the wait makes sure it is laid out before it is
		// clicked, so the click lands on a row view that has been reused.
		subjects.setSelection(29);
		waitFor(() -> subjects.getLastVisiblePosition() == 29, 5000);
		subjects.performItemClick(null, 29, 29);
		assertEquals("科目30", text(home, R.id.sub_type_text));
		// Only the attached rows are checked: the chosen one must be white and every other one
		// gray (128, 128, 128), which catches a highlight left behind on a reused row.
		for (int i = 0; i < subjects.getChildCount(); i++)
		{
			TextView row = subjects.getChildAt(i).findViewById(R.id.choosetxt);
			assertEquals(row.getText().toString(), row.getText().equals("科目30") ? Color.WHITE : Color.rgb(128, 128, 128),
					row.getCurrentTextColor());
		}
	}

	/** Job 32 and the privacy half of 33: About (from Settings) opens the browser, the dialer and the terms. */
	@Test
	public void aboutLinksOpenBrowserDialerAndTerms()
	{
		HomePageActivity home = home("aboutuser", "abc123");
		openMenu(home).findViewById(R.id.tv_my_set).performClick();
		SettingActivity setting = next(home, SettingActivity.class);
		setting.findViewById(R.id.setting_about).performClick();
		AboutWuyouActivity about = next(setting, AboutWuyouActivity.class);

		about.findViewById(R.id.about_website).performClick();
		// getNextStartedActivity consumes the recorded intent, so the next call returns the dialer
		// intent and not the browser one again.
		Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The expected data is the label's own text with the scheme prepended, so the check holds
		// whatever address the label shows.
		assertEquals("http://" + text(about, R.id.about_website), web.getDataString());
		about.findViewById(R.id.about_call).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + text(about, R.id.about_call), dial.getDataString());
		about.findViewById(R.id.about_service_item).performClick();
		PrivacyActivity privacy = next(about, PrivacyActivity.class);
		// The terms screen is recognised by its title and by its first section heading being on
		// screen.
		assertEquals(privacy.getString(R.string.about_service_agreement), privacy.getTitleText());
		assertTrue(shows(privacy, privacy.getString(R.string.textPrivacyTitle1)));
	}

	/** Job 33: Login → 注册 → 用户协议 shows the user agreement. */
	@Test
	public void registerOpensTheUserAgreement()
	{
		// No user has logged in within this test, and the app's entry screen leads to Login.
		LoginActivity login = next(launch(), LoginActivity.class);
		login.findViewById(R.id.register).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);
		register.findViewById(R.id.textAbout).performClick();
		ServiceActivity service = next(register, ServiceActivity.class);
		assertEquals(service.getString(R.string.service_title), service.getTitleText());
		assertTrue(shows(service, service.getString(R.string.textServiceTitle1)));
	}

	/** Job 35: the menu key opens the exit panel; exit (or Back twice on Home) finishes all, closes the DB, ends the process. */
	@Test
	public void menuExitAndDoubleBackCloseTheApp() throws Exception
	{
		HomePageActivity home = home("exituser", "abc123");
		// Waits until Home's progress bar has cleared, so its loading has finished before the menu
		// key is sent.
		waitFor(() -> !home.isProgressBarShow(), 10000);
		key(home, KeyEvent.KEYCODE_MENU);
		MenuOutActivty out = next(home, MenuOutActivty.class);
		out.findViewById(R.id.tv_cancle).performClick();
		assertTrue(out.isFinishing());
		// Cancelling closes only the exit panel; Home keeps running.
		assertFalse(home.isFinishing());

		key(home, KeyEvent.KEYCODE_MENU);
		out = next(home, MenuOutActivty.class);
		// The connection is captured before exiting so that isOpen can still be checked after exit
		// has closed it.
		SQLiteDatabase db = (SQLiteDatabase) field(DBManager.getInstance(home), "db");
		out.findViewById(R.id.tv_ok).performClick();
		assertTrue(home.isFinishing());
		assertTrue(out.isFinishing());
		assertFalse(db.isOpen());
		// ShadowProcess records Process.killProcess calls instead of ending the JVM, so the kill
		// can be asserted.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// Back twice on Home in a new process does the same; one Back only warns.
		endProcess();
		// Killed pids stay recorded until cleared; without clearing, the earlier exit would make
		// the later assertFalse fail.
		ShadowProcess.clearKilledProcesses();
		HomePageActivity home2 = home("exituser", "abc123");
		key(home2, KeyEvent.KEYCODE_BACK);
		// A single Back only shows the warning text as the latest toast and leaves Home open.
		assertEquals(home2.getString(R.string.home_keyback_one), TextToast.latest());
		assertFalse(home2.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// A second Back on the same Home finishes it and kills the process, as exit from the panel
		// does.
		key(home2, KeyEvent.KEYCODE_BACK);
		assertTrue(home2.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
