/*
 * Checks the first start from the launcher: the splash screen shows its five images, and by the
 * time Login opens the question bank has been copied, with its two subjects readable through
 * DBManager.
 */
package wyk8.com.jla.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import org.junit.Test;

import wyk8.com.jla.dao.DBManager;

/** Job 1: the launcher opens the splash screen, the question bank is copied, and Login opens. */
public class StartTest extends AppTest
{
	@Test
	public void launcherCopiesTheBankAndOpensLogin()
	{
		WelcomeActivity welcome = launch();
		for (int id : new int[] { R.id.load_img1, R.id.load_img2, R.id.load_img3, R.id.load_img4, R.id.load_img5 })
		{
			assertNotNull(((ImageView) welcome.findViewById(id)).getDrawable());
		}
		LoginActivity login = next(welcome, LoginActivity.class);
		// Two subjects in the bank show that the copy finished before Login opened.
		assertEquals(2, DBManager.getInstance(login).querySubject().size());
	}
}
