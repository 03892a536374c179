/*
 * Sets up each job test. The MobileServer starts once per class. freshProcess clears the listed
 * classes' static state and records the running threads. endProcess closes every screen opened
 * through keep, waits for the new threads and clears the statics again. Tests move through the app
 * with launch and next, which build each started activity from its real intent, and wait with
 * waitFor, which advances the main looper while the app's threads run.
 */
package wyk8.com.jla.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import stubs.server.MobileServer;
import wyk8.com.jla.util.SystemParameter;

/**
 * Base of the app's job tests: the stand-in server runs for each test class, the app starts from
 * its launcher as on a device, and the app's singletons start empty for each test (Robolectric keeps
 * static fields across tests, a device process would not). The JDK's TLS reaches the server's https
 * endpoint (Robolectric's default Conscrypt provider does not).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest
{
	/**
	 * Shared by every test of a class; a test may stop it and assign a new one.
	 */
	protected static MobileServer server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = MobileServer.start();
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop();
	}

	/** The screens this test opened, and the threads that ran before it. */
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	/**
	 * The threads alive when the test began; only threads missing from this set are waited for at
	 * the end.
	 */
	private Set<Thread> threadsBefore;

	@Before
	public void freshProcess() throws Exception
	{
		resetSingletons();
		threadsBefore = Thread.getAllStackTraces().keySet();
	}

	/**
	 * Ends the test as a process ends: its screens close (Home stops polling, the exam its timer),
	 * and the app threads it started get a few seconds to finish, so nothing they post lands in
	 * the next test. Failures of that tear-down are the old screens', not the test's.
	 */
	@After
	public void endProcess() throws Exception
	{
		// Screens are closed newest first, the reverse of the order they were opened in.
		for (int i = opened.size() - 1; i >= 0; i--)
		{
			try
			{
				opened.get(i).pause().stop().destroy();
			}
			catch (RuntimeException e)
			{
				// already closed by the app
			}
		}
		opened.clear();
		// The five seconds are one budget for all threads together, not for each thread.
		long end = System.currentTimeMillis() + 5000;
		for (Thread t : Thread.getAllStackTraces().keySet())
		{
			while (!threadsBefore.contains(t) && t.isAlive() && System.currentTimeMillis() < end)
			{
				try
				{
					// Running the main looper lets threads that wait on the main thread go on and
					// finish.
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				}
				catch (RuntimeException e)
				{
					// a message for a closed screen
				}
				t.join(20);
			}
		}
		// Clearing again drops what the closing screens and the last threads left in the statics.
		resetSingletons();
	}

	private static void resetSingletons() throws Exception
	{
		// Class.forName fails the set-up if a name no longer resolves.
		for (String name : new String[] { "wyk8.com.jla.dao.DBManager", "wyk8.com.jla.dao.DBCopyManager",
				"wyk8.com.jla.dao.DBOperate", "wyk8.com.jla.util.MyApplication", "wyk8.com.jla.net.ClientForWuyou",
				"wyk8.com.jla.net.ClientForSubject", "wyk8.com.jla.activity.WelcomeActivity",
				"wyk8.com.jla.activity.HomePageActivity", "wyk8.com.jla.activity.MyExerciseActivity",
				"com.umeng.update.UmengUpdateAgent" })
		{
			for (Field f : Class.forName(name).getDeclaredFields())
			{
				int m = f.getModifiers();
				// Final fields are left alone; of the others, booleans become false, references
				// become null, and other primitives keep their values.
				if (Modifier.isStatic(m) && !Modifier.isFinal(m))
				{
					f.setAccessible(true);
					if (f.get(null) instanceof java.io.Closeable)
					{
						((java.io.Closeable) f.get(null)).close();
					}
					if (f.getType() == boolean.class || f.getType() == Boolean.class)
					{
						f.set(null, Boolean.FALSE);
					}
					else if (!f.getType().isPrimitive())
					{
						f.set(null, null);
					}
				}
			}
		}
	}

	/** Runs the main looper (and its clock) until cond holds; the app's own threads run meanwhile. */
	protected static void waitFor(BooleanSupplier cond, long millis)
	{
		long end = System.currentTimeMillis() + millis;
		while (!cond.getAsBoolean())
		{
			// The limit is wall-clock time; each pass runs 20 ms of the looper's clock and sleeps
			// 20 real ms, so the two clocks advance together.
			if (System.currentTimeMillis() > end)
			{
				// An AssertionError, so callers such as waitToast can catch it.
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the app the way the launcher does and returns the splash screen. */
	protected static WelcomeActivity launch()
	{
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("wyk8.com.jla.activity");
		assertNotNull(launcher);
		// The manifest's launcher entry must name WelcomeActivity.
		assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
		return keep(Robolectric.buildActivity(WelcomeActivity.class, launcher)).get();
	}

	/**
	 * Job 2's path: the server knows the user, the app starts, logs in and opens Home, which chooses
	 * the current subject.
	 */
	protected static HomePageActivity home(String userName, String password)
	{
		// The user is added only once, so tests can call home repeatedly with the same name.
		if (server.user(userName) == null)
		{
			server.addUser(userName, password, userName + "@example.com", "13800000000");
		}
		LoginActivity login = next(launch(), LoginActivity.class);
		((EditText) login.findViewById(R.id.userName)).setText(userName);
		((EditText) login.findViewById(R.id.psWord)).setText(password);
		login.findViewById(R.id.loadTxtView).performClick();
		HomePageActivity home = next(login, HomePageActivity.class);
		// Home has chosen a subject once currentSubjectID is in the preferences.
		waitFor(() -> SystemParameter.getInstance(home).contains("currentSubjectID"), 10000);
		return home;
	}

	/** Waits until from starts an activity of class cls and opens it with that intent. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls)
	{
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 20000);
		// peek only looks at the intent; getNextStartedActivity consumes it, so the next call on
		// the same activity sees the following intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// The screen is built from the started intent, so its extras reach the new screen.
		return keep(Robolectric.buildActivity(cls, intent)).get();
	}

	/** Sets the screen up and keeps it, to be closed when the test ends. */
	protected static <T extends Activity> ActivityController<T> keep(ActivityController<T> c)
	{
		// The controller is added before setup, so a screen whose setup throws is still closed at
		// the end.
		opened.add(c);
		return c.setup();
	}
}
