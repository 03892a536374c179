/*
 * Swaps in a Toast shadow whose makeText builds the framework's text-toast view, so the app's code
 * that adds its own text to that view has one to work with. latest() reads that added text back
 * for tests.
 */
package wyk8.com.jla.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Toast as Android gives it to an app that targets below R (this one targets 27): makeText builds
 * the framework's text view, which ToastHelper adds its own text to. Robolectric's own shadow gives
 * no view. Registered for every test in robolectric.properties.
 */
@Implements(Toast.class)
public class TextToast extends ShadowToast
{
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration)
	{
		// The view is set here on a new Toast because Robolectric's own makeText returns a toast
		// with no view.
		Toast toast = new Toast(context);
		toast.setDuration(duration);
		toast.setView(ToastPresenter.getTextToastView(context, text));
		return toast;
	}

	/** The text ToastHelper put on the latest toast, or null when none showed. */
	static String latest()
	{
		if (ShadowToast.getLatestToast() == null)
		{
			return null;
		}
		ViewGroup v = (ViewGroup) ShadowToast.getLatestToast().getView();
		// The last child is read because the app's own text is added after the framework's, so it
		// comes last in the group.
		return ((TextView) v.getChildAt(v.getChildCount() - 1)).getText().toString();
	}
}
