/*
 * Checks how the splash screen handles the question bank across starts. A folder left where the
 * bank file goes makes the first copy fail, so the splash stays up and the next start copies
 * again. A stored versionId equal to the app's keeps the bank and settings, while a different one
 * copies the bank again and resets settings. restart() ends the simulated process and launches
 * anew, so each start runs the splash's checks from nothing.
 */
package wyk8.com.jla.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.util.SystemParameter;

/** Issue 8: the splash screen keeps the bank on a start of the same version and copies it anew on another. */
public class WelcomeDatabaseTest extends AppTest
{
	/** Starts the app anew (a new process: the singletons start empty) and returns the Login screen. */
	private LoginActivity restart() throws Exception
	{
		// Ending the process first clears the singletons, so DBManager and SystemParameter load
		// again as on a real cold start.
		endProcess();
		return next(launch(), LoginActivity.class);
	}

	@Test
	public void failedFirstCopyKeepsTheSplashAndTheNextStartCopiesAgain() throws Exception
	{
		// A folder where the bank's file goes: writing the copy fails with an I/O error.
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("Phone.db").mkdirs());
		WelcomeActivity welcome = launch();
		long end = System.currentTimeMillis() + 6000;
		// The condition turns true only after six seconds of real time, so this holds the test
		// long enough for the splash to have moved on had the copy worked.
		waitFor(() -> System.currentTimeMillis() > end, 8000);
		// No Login screen was started, so the failed copy left the splash in place.
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		assertEquals(2, DBManager.getInstance(restart()).querySubject().size());
	}

	@Test
	public void sameVersionKeepsTheBankAnotherVersionCopiesItAgain() throws Exception
	{
		LoginActivity login = restart();
		DBManager.getInstance(login).insetUserInfo("keeper", "", "k@example.com", "", "", "", "0", "", "", "", "7");
		SharedPreferences prefs = SystemParameter.getInstance(login);
		// commit writes at once, so the value is in place before the process is ended below.
		prefs.edit().putInt("setMode", 2).commit();

		login = restart();
		assertEquals("keeper", DBManager.getInstance(login).queryUserInfo("keeper").getUserName());
		assertEquals(2, prefs.getInt("setMode", 1));

		// A versionId of 0.9 that differs from the app's own makes the next start treat it as an
		// update.
		prefs.edit().putString("versionId", "0.9").commit();
		login = restart();
		// After the new copy the user row is gone: queryUserInfo still returns an object, but its
		// name is null.
		assertNull(DBManager.getInstance(login).queryUserInfo("keeper").getUserName());
		// The default passed to getInt is 1, so this holds whether the update reset setMode to 1
		// or removed it.
		assertEquals(1, prefs.getInt("setMode", 1));
		assertEquals(2, DBManager.getInstance(login).querySubject().size());

		// The start after the update is again a start of the same version: the user's row stays.
		DBManager.getInstance(login).insetUserInfo("keeper", "", "k@example.com", "", "", "", "0", "", "", "", "7");
		login = restart();
		assertEquals("keeper", DBManager.getInstance(login).queryUserInfo("keeper").getUserName());
	}
}
