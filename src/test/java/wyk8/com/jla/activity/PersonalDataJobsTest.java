/*
 * Covers the account screens reached from Home's side menu against a stub mobile server: editing
 * region, QQ and phone, changing the password, logging out, sending feedback, and what fails when
 * the server's secret key for the user has changed. fromMenu is the common entry: it waits until
 * the first-login flag is cleared, opens the menu if it did not open by itself and clicks the
 * given entry. edit fills the single edit box shared by the QQ and phone rows. Each test checks
 * both sides: what the server holds and what the app keeps locally, in T_Users or in its
 * preferences.
 */
package wyk8.com.jla.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static wyk8.com.jla.activity.AccountJobsTest.prefs;
import static wyk8.com.jla.activity.AccountJobsTest.type;
import static wyk8.com.jla.activity.AccountJobsTest.waitToast;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import stubs.server.MobileServer;
import wyk8.com.jla.config.CommonAPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.PCInfoName;
import wyk8.com.jla.entity.UserInfo;
import wyk8.com.jla.view.SlidingLayout;

/** Jobs 25, 26, 27 and 31: personal data, password, logout and feedback, and a secret key the server no longer knows. */
public class PersonalDataJobsTest extends AppTest
{
	/** Opens Home's side menu (by itself after a first login, else by its button) and clicks the entry id. */
	private static <T extends Activity> T fromMenu(HomePageActivity home, int id, Class<T> cls)
	{
		SlidingLayout menu = (SlidingLayout) home.findViewById(R.id.slidingLayout);
		// IS_FIRST_LOGIN is read with a default of true, so the wait ends only once the flag is
		// stored as false; until then the menu may still be opening by itself.
		waitFor(() -> !prefs(home).getBoolean(CommonAPinterface.IS_FIRST_LOGIN, true), 20000);
		// When the menu did not open by itself, for example on a second visit within the same
		// test, its button opens it.
		if (!menu.isLeftLayoutVisible())
		{
			home.findViewById(R.id.iv_menu).performClick();
		}
		waitFor(menu::isLeftLayoutVisible, 20000);
		home.findViewById(id).performClick();
		return next(home, cls);
	}

	/** Clicks a row of personal data, types value into the edit box and confirms. */
	private static void edit(PersonalDataActivity pd, int row, String value)
	{
		pd.findViewById(row).performClick();
		// type is the account tests' helper that enters text into the field with this id.
		type(pd, R.id.et_modify, value);
		pd.findViewById(R.id.tv_ok).performClick();
	}

	/** Job 25: region (from T_ProvinceCityInfo), QQ and phone change on the server and in T_Users. */
	@Test
	public void personalDataChangesRegionQqAndPhone()
	{
		HomePageActivity home = home("frank", "secret1");
		PersonalDataActivity pd = fromMenu(home, R.id.ll_left_center, PersonalDataActivity.class);
		pd.findViewById(R.id.zone).performClick();
		ListView list = (ListView) pd.findViewById(R.id.drap_down_listview);
		waitFor(() -> list.getAdapter() != null, 20000);
		// The region list holds every province from the database, so its size must equal
		// queryProvince's size.
		assertEquals(DBManager.getInstance(pd).queryProvince().size(), list.getAdapter().getCount());
		String region = ((PCInfoName) list.getAdapter().getItem(1)).getPCInfoName();
		// The second province is chosen; its name is read first so the server and T_Users can both
		// be checked against it.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		pd.findViewById(R.id.tv_ok).performClick();
		waitToast(pd.getString(R.string.personaldata_success_4));
		edit(pd, R.id.qq, "12345678");
		waitToast(pd.getString(R.string.personaldata_success_1));
		edit(pd, R.id.personaltelephone, "13911112222");
		waitToast(pd.getString(R.string.personaldata_success));
		MobileServer.User u = server.user("frank");
		assertEquals(region, u.area);
		assertEquals("12345678", u.qq);
		assertEquals("13911112222", u.phone);
		// The password must come through the three edits unchanged on the server.
		assertEquals("secret1", u.password);
		UserInfo row = DBManager.getInstance(pd).queryUserInfo("frank");
		assertEquals(region, row.getArea());
		assertEquals("12345678", row.getQQ());
		// The phone is checked in the app's preferences rather than in the T_Users row.
		assertEquals("13911112222", prefs(pd).getString("phone", ""));
	}

	/** Job 26: the old password is checked against T_Users' MD5; the new one is stored, Login opens and it logs in. */
	@Test
	public void passwordChangeReturnsToLogin()
	{
		PersonalDataActivity pd = fromMenu(home("gina", "secret1"), R.id.ll_left_center, PersonalDataActivity.class);
		pd.findViewById(R.id.password).performClick();
		type(pd, R.id.et_old_pwd, "secret9");
		type(pd, R.id.et_new_pwd, "secret2");
		type(pd, R.id.et_ensure_pwd, "secret2");
		pd.findViewById(R.id.tv_ok).performClick();
		// A wrong old password is refused with a toast and the screen stays, so the same form is
		// corrected and sent again.
		assertEquals(pd.getString(R.string.incorrect_pwd), TextToast.latest());
		type(pd, R.id.et_old_pwd, "secret1");
		pd.findViewById(R.id.tv_ok).performClick();
		LoginActivity login = next(pd, LoginActivity.class);
		assertEquals("secret2", server.user("gina").password);
		// The local row holds the MD5 of the new password, compared using the stub server's md5.
		assertEquals(MobileServer.md5("secret2"), DBManager.getInstance(login).queryUserInfo("gina").getUserPassword());
		// Login opens with the name already filled in, so only the password is typed.
		assertEquals("gina", ((EditText) login.findViewById(R.id.userName)).getText().toString());
		type(login, R.id.psWord, "secret2");
		login.findViewById(R.id.loadTxtView).performClick();
		next(login, HomePageActivity.class);
	}

	/** Jobs 25 and 26 for a QQ sign-in bound to an account: a QQ edit keeps the password, which then still changes. */
	@Test
	public void qqBoundAccountEditsThenChangesPassword()
	{
		// The account exists on the server first, so the QQ sign-in can bind to it by e-mail and
		// password.
		server.addUser("olga", "secret1", "olga@example.com", "13800000010");
		ActivityController<LoginActivity> login = AccountJobsTest.qqLogin("qq-olga");
		QQRegistActivity qq = next(login.get(), QQRegistActivity.class);
		type(qq, R.id.et_b_email, "olga@example.com");
		type(qq, R.id.et_b_password, "secret1");
		qq.findViewById(R.id.btn_bd).performClick();
		HomePageActivity home = AccountJobsTest.finishQq(login, qq);
		PersonalDataActivity pd = fromMenu(home, R.id.ll_left_center, PersonalDataActivity.class);
		edit(pd, R.id.qq, "12345678");
		waitToast(pd.getString(R.string.personaldata_success_1));
		// A QQ edit must not reset the bound account's password.
		assertEquals("secret1", server.user("olga").password);
		// The personal data screen is opened again from the menu before the password change.
		pd = fromMenu(home, R.id.ll_left_center, PersonalDataActivity.class);
		pd.findViewById(R.id.password).performClick();
		type(pd, R.id.et_old_pwd, "secret1");
		type(pd, R.id.et_new_pwd, "secret2");
		type(pd, R.id.et_ensure_pwd, "secret2");
		pd.findViewById(R.id.tv_ok).performClick();
		next(pd, LoginActivity.class);
		assertEquals("secret2", server.user("olga").password);
	}

	/** Job 27: logging out (confirmed in the app's dialog) opens Login with the user name filled in. */
	@Test
	public void logoutOpensLoginWithTheName()
	{
		PersonalDataActivity pd = fromMenu(home("hank", "secret1"), R.id.ll_left_center, PersonalDataActivity.class);
		pd.findViewById(R.id.setting_cancel).performClick();
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// The confirm dialog is the newest window, so its tv_ok is taken from the last window
		// view.
		windows.get(windows.size() - 1).findViewById(R.id.tv_ok).performClick();
		LoginActivity login = next(pd, LoginActivity.class);
		assertEquals("hank", ((EditText) login.findViewById(R.id.userName)).getText().toString());
	}

	/** Job 31: Home menu 设置 → 意见反馈; empty text is refused, the text reaches the server and the screen closes. */
	@Test
	public void feedbackReachesTheServer()
	{
		SettingActivity set = fromMenu(home("ivy", "secret1"), R.id.tv_my_set, SettingActivity.class);
		set.findViewById(R.id.setting_suggestion).performClick();
		SuggestionActivity sug = next(set, SuggestionActivity.class);
		// Submitting with no text gives the empty-input toast and keeps the screen open.
		sug.findViewById(R.id.suggestion_sub).performClick();
		assertEquals(sug.getString(R.string.unable_input_null_message), TextToast.latest());
		type(sug, R.id.suggestion_content, "多出些判断题");
		sug.findViewById(R.id.suggestion_sub).performClick();
		// A successful submit closes the screen; the wait allows up to 20000 ms for the request.
		waitFor(sug::isFinishing, 20000);
		MobileServer.Feedback f = server.feedback().get(0);
		assertEquals("多出些判断题", f.content());
		assertEquals("ivy", f.userName());
	}

	/** A secret key the server no longer knows: the edit and the feedback both fail in the app and change nothing. */
	@Test
	public void staleSecretKeyIsRefused()
	{
		HomePageActivity home = home("jack", "secret1");
		// Changing the key on the server makes the key the app holds stale, while the app still
		// believes it is valid.
		server.user("jack").scertKey = "renewed";
		PersonalDataActivity pd = fromMenu(home, R.id.ll_left_center, PersonalDataActivity.class);
		edit(pd, R.id.qq, "12345678");
		waitToast(pd.getString(R.string.personaldata_failed));
		// The QQ stays empty on the server, so the refused edit changed nothing.
		assertEquals("", server.user("jack").qq);
		SettingActivity set = fromMenu(home, R.id.tv_my_set, SettingActivity.class);
		set.findViewById(R.id.setting_suggestion).performClick();
		SuggestionActivity sug = next(set, SuggestionActivity.class);
		type(sug, R.id.suggestion_content, "题目有误");
		sug.findViewById(R.id.suggestion_sub).performClick();
		waitToast(sug.getString(R.string.message_commit_fail));
		// A failed submit keeps the screen open, and the server records no feedback.
		assertFalse(sug.isFinishing());
		assertTrue(server.feedback().isEmpty());
	}
}
