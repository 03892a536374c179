/*
 * Makes ViewAnimator.setDisplayedChild wrap an out-of-range index round the children as the
 * platform does, so ViewFlipper pages are always shown after adds and swipes. It only changes the
 * index and then passes it on to Robolectric's shadow.
 */
package wyk8.com.jla.activity;

import android.view.ViewGroup;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * ViewAnimator as Android gives it: setDisplayedChild wraps an index past the last child to 0 and one
 * below 0 to the last child. Robolectric's own shadow keeps the index as given, so adding the first
 * view at 0 (which calls setDisplayedChild(1)) leaves no child shown. Registered for every test in
 * robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class WrappingViewAnimator extends ShadowViewAnimator
{
	@Implementation
	@Override
	protected void setDisplayedChild(int whichChild)
	{
		int count = ((ViewGroup) realView).getChildCount();
		// With three children, 3 becomes 0 and -1 becomes 2; with one child just added, 1 becomes
		// 0.
		super.setDisplayedChild(whichChild >= count ? 0 : whichChild < 0 ? count - 1 : whichChild);
	}
}
