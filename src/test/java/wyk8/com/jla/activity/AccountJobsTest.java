/*
 * Drives the account screens end to end against the MobileServer that AppTest runs. Each test
 * launches the app, follows the started intents with next, types into fields by id and taps. It
 * then checks the shared preferences, the local T_Users table, the server's user records or the
 * latest toast. Server answers arrive on the app's own threads, so they are awaited with waitFor
 * or waitToast, while a refusal made before any request is read at once. qqLogin and finishQq are
 * static and package-visible, so other tests in the package can reuse them.
 */
package wyk8.com.jla.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.tauth.TencentOpenAPI2;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.server.MobileServer;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.UserInfo;
import wyk8.com.jla.util.SystemParameter;

/** Jobs 1 (the key), 2, 3, 4 and 5: getting into the app, and the server's refusals as Login and Register show them. */
public class AccountJobsTest extends AppTest
{
	/**
	 * The app's preferences as SystemParameter hands them out; the tests read what the screens
	 * stored there.
	 */
	static SharedPreferences prefs(Context c)
	{
		return SystemParameter.getInstance(c);
	}

	/**
	 * id must name an EditText in a's layout, or the cast fails.
	 */
	static void type(Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits for the toast with this text (the app's threads answer meanwhile); on time-out names the toast shown. */
	static void waitToast(String text)
	{
		try
		{
			// On a time-out the catch repeats the check, so the failure shows the expected and the
			// actual toast text instead of "timed out".
			waitFor(() -> text.equals(TextToast.latest()), 20000);
		}
		catch (AssertionError e)
		{
			assertEquals(text, TextToast.latest());
		}
	}

	/** Jobs 1 and 2: Welcome's key reaches Login and is kept; the login opens Home, fills the prefs and T_Users. */
	@Test
	public void loginWithWelcomesKeyOpensHome()
	{
		MobileServer.User u = server.addUser("alice", "secret1", "alice@example.com", "13800000001");
		LoginActivity login = next(launch(), LoginActivity.class);
		String key = login.getIntent().getStringExtra("App_key");
		// The key Welcome put in Login's intent is 32 characters long and is the one saved under
		// App_key.
		assertEquals(32, key.length());
		assertEquals(key, prefs(login).getString("App_key", ""));
		type(login, R.id.userName, "alice");
		type(login, R.id.psWord, "secret1");
		login.findViewById(R.id.loadTxtView).performClick();
		HomePageActivity home = next(login, HomePageActivity.class);
		SharedPreferences p = prefs(home);
		assertEquals("alice", p.getString("username", ""));
		assertEquals("secret1", p.getString("password", ""));
		// The secret key, student id and edu id come from the server's user record, which proves
		// the login reply was stored.
		assertEquals(u.scertKey, p.getString("Scert_key", ""));
		assertEquals(u.studentInfoID, p.getString("StudentInfoID", ""));
		assertEquals(u.eduUserId, p.getString("eduUserId", ""));
		assertEquals("13800000001", p.getString("phone", ""));
		assertEquals("alice", p.getString("TrueName", ""));
		assertEquals(key, p.getString("App_key", ""));
		UserInfo row = DBManager.getInstance(home).queryUserInfo("alice");
		assertEquals("alice@example.com", row.getEmail());
		// The local row holds the password as MobileServer.md5 gives it.
		assertEquals(MobileServer.md5("secret1"), row.getUserPassword());
	}

	/** Job 5: a newer version is offered; its dialog shows over Login, and "later" closes Login with the toast. */
	@Test
	public void offeredUpdateShowsDialogAndLaterClosesLogin()
	{
		// The offer is set before launch, so the update check that runs as Login starts sees it;
		// resetSingletons clears it after the test.
		UmengUpdateAgent.offer("1.1");
		LoginActivity login = next(launch(), LoginActivity.class);
		UpdateDialogActivity dialog = next(login, UpdateDialogActivity.class);
		assertTrue(PracticeJobsTest.shown("新版本 1.1 已发布，是否现在更新？"));
		PracticeJobsTest.tapShown("以后再说");
		// Declining leaves this toast, and both Login and the dialog finish.
		assertEquals("非常抱歉，您需要更新应用才能继续使用", TextToast.latest());
		assertTrue(login.isFinishing());
		assertTrue(dialog.isFinishing());
	}

	/** Job 5: an offered version equal to the app's own gives no dialog, and Login stays open. */
	@Test
	public void sameVersionGivesNoDialog()
	{
		UmengUpdateAgent.offer("1.0");
		LoginActivity login = next(launch(), LoginActivity.class);
		// An absence cannot be awaited, so two seconds of running the looper pass before the check
		// that nothing was started; the 5000 limit is never reached.
		long end = System.currentTimeMillis() + 2000;
		waitFor(() -> System.currentTimeMillis() > end, 5000);
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertFalse(login.isFinishing());
		assertNull(TextToast.latest());
	}

	/** Job 2's refusals: an empty field before any request, then the server's word on a wrong password and an unknown key. */
	@Test
	public void loginRefusals()
	{
		server.addUser("bob", "secret1", "bob@example.com", "13800000002");
		LoginActivity login = next(launch(), LoginActivity.class);
		type(login, R.id.psWord, "secret1");
		login.findViewById(R.id.loadTxtView).performClick();
		// An empty user name is refused before any request is sent, so the toast is there without
		// waiting.
		assertEquals(login.getString(R.string.login_no_username), TextToast.latest());
		type(login, R.id.userName, "bob");
		type(login, R.id.psWord, "wrong99");
		login.findViewById(R.id.loadTxtView).performClick();
		waitToast("密码错误");
		// getNextStartedActivity consumes the intent; null means the refusal opened nothing.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		// Login reached from elsewhere reads the stored key; one the server never gave is refused.
		prefs(login).edit().putString("App_key", "0123456789abcdef0123456789abcdef").commit();
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
		type(again, R.id.userName, "bob");
		type(again, R.id.psWord, "secret1");
		again.findViewById(R.id.loadTxtView).performClick();
		waitToast("App_key无效，请重新打开应用");
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/** Job 2 when the splash screen got no key (server unreachable): the tap fetches one and logs in with what was typed. */
	@Test
	public void loginWithoutAKeyUsesTheTypedNameAndPassword() throws Exception
	{
		// With the server stopped, Welcome's key request fails, and the test waits until Welcome
		// moves on anyway.
		server.stop();
		WelcomeActivity welcome = launch();
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null, 20000);
		// The new server is assigned to the shared field, so stopServer at the end of the class
		// stops this one.
		server = MobileServer.start();
		server.addUser("lena", "secret1", "lena@example.com", "13800000007");
		LoginActivity login = next(welcome, LoginActivity.class);
		// Login received no key.
		assertEquals("", prefs(login).getString("App_key", ""));
		type(login, R.id.userName, "lena");
		type(login, R.id.psWord, "secret1");
		login.findViewById(R.id.loadTxtView).performClick();
		HomePageActivity home = next(login, HomePageActivity.class);
		assertEquals("lena", prefs(home).getString("username", ""));
	}

	/** Job 4: Register stores the user on the server and in T_Users and opens Home; a taken name shows the server's message. */
	@Test
	public void registerOpensHomeAndRefusesTakenName()
	{
		server.addUser("carol", "secret1", "carol@example.com", "13800000003");
		LoginActivity login = next(launch(), LoginActivity.class);
		login.findViewById(R.id.register).performClick();
		RegisterActivity reg = next(login, RegisterActivity.class);
		type(reg, R.id.userName, "carol");
		type(reg, R.id.passWd, "secret2");
		type(reg, R.id.passWdAgain, "secret2");
		type(reg, R.id.emailAdress, "dave@example.com");
		type(reg, R.id.telephone, "13900000004");
		// The first attempt uses a name the server already holds; the screen stays, and only the
		// name is changed for the second attempt.
		reg.findViewById(R.id.txtAgreeRegister).performClick();
		waitToast("用户名已存在");
		assertNull(shadowOf(reg).getNextStartedActivity());
		type(reg, R.id.userName, "dave");
		reg.findViewById(R.id.txtAgreeRegister).performClick();
		HomePageActivity home = next(reg, HomePageActivity.class);
		MobileServer.User u = server.user("dave");
		// The server record keeps what was typed, and Home's preferences carry the key from the
		// registration reply.
		assertEquals("secret2", u.password);
		assertEquals("dave@example.com", u.email);
		assertEquals("13900000004", u.phone);
		assertEquals("dave", DBManager.getInstance(home).queryUserInfo("dave").getTrueName());
		assertEquals(u.scertKey, prefs(home).getString("Scert_key", ""));
	}

	/**
	 * Starts the app and clicks Login's QQ icon; the Tencent stand-in signs in account and its
	 * broadcast comes back to Login. The controller lets the test destroy Login once it has opened
	 * Home, as the system does with a finished activity (its QQ receiver goes with it).
	 */
	static ActivityController<LoginActivity> qqLogin(String account)
	{
		// The account is set in a static field before launch, so the sign-in started by the QQ
		// icon uses it.
		TencentOpenAPI2.account = account;
		WelcomeActivity welcome = launch();
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null, 20000);
		// Login is built from the intent Welcome started, but not through keep, so the caller
		// decides when it is destroyed.
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class,
				shadowOf(welcome).getNextStartedActivity()).setup();
		c.get().findViewById(R.id.img_qq).performClick();
		return c;
	}

	/** QQRegist closes with its result; Login gets it and opens Home. */
	static HomePageActivity finishQq(ActivityController<LoginActivity> login, QQRegistActivity qq)
	{
		// Robolectric does not deliver activity results by itself, so the result QQRegist set is
		// handed to Login with receiveResult.
		waitFor(qq::isFinishing, 20000);
		shadowOf(login.get()).receiveResult(qq.getIntent(), shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());
		HomePageActivity home = next(login.get(), HomePageActivity.class);
		login.destroy();
		return home;
	}

	/** Job 3: a first-time QQ user makes a new account or binds an existing one and reaches Home; the next time Home opens at once. */
	@Test
	public void qqSignInMakesOrBindsAnAccount()
	{
		ActivityController<LoginActivity> login = qqLogin("qq-new");
		// The first sign-in of this account opens QQRegist.
		QQRegistActivity qq = next(login.get(), QQRegistActivity.class);
		// The nickname shown is prefilled as the user name and becomes the server's user name.
		String nick = ((TextView) qq.findViewById(R.id.tv_qqname)).getText().toString();
		assertEquals(nick, ((EditText) qq.findViewById(R.id.et_username)).getText().toString());
		type(qq, R.id.et_email, "qqnew@example.com");
		type(qq, R.id.et_phone, "13700000005");
		qq.findViewById(R.id.btn_sub).performClick();
		HomePageActivity home = finishQq(login, qq);
		MobileServer.User u = server.user(nick);
		assertNotNull(u.qqOpenId);
		assertEquals(u.qqOpenId, prefs(home).getString("open_id", ""));
		assertTrue(prefs(home).getBoolean("is_from_qq", false));
		assertEquals(u.scertKey, prefs(home).getString("Scert_key", ""));
		assertEquals(nick, DBManager.getInstance(home).queryUserInfo(nick).getTrueName());

		// Signing in again with the same account skips QQRegist and opens Home directly.
		login = qqLogin("qq-new");
		next(login.get(), HomePageActivity.class);
		login.destroy();

		server.addUser("erin", "secret1", "erin@example.com", "13800000006");
		login = qqLogin("qq-erin");
		qq = next(login.get(), QQRegistActivity.class);
		// Binding with an existing user's email and password links the QQ open id to that user and
		// logs in under that user's name.
		type(qq, R.id.et_b_email, "erin@example.com");
		type(qq, R.id.et_b_password, "secret1");
		qq.findViewById(R.id.btn_bd).performClick();
		home = finishQq(login, qq);
		assertEquals(server.user("erin").qqOpenId, prefs(home).getString("open_id", ""));
		assertEquals("erin", prefs(home).getString("username", ""));
	}
}
