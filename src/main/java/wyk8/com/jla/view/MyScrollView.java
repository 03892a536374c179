/*
 * Feeds every touch to an optional GestureDetector before normal ScrollView dispatch, so gestures
 * are recognised on top of scrolling; the detector is supplied from outside through
 * setGestureDetector.
 */
package wyk8.com.jla.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Question ScrollView that also hands every touch to the exam's GestureDetector, so a swipe over
 * the question still turns the page.
 */
public class MyScrollView extends ScrollView
{
	/**
	 * Null until setGestureDetector is called; until then touches go only to the ScrollView.
	 */
	private GestureDetector gestureDetector;

	public MyScrollView(Context context)
	{
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setGestureDetector(GestureDetector gestureDetector)
	{
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The detector sees the touch first; scrolling and the children still get it.
		if (gestureDetector != null)
		{
			gestureDetector.onTouchEvent(ev);
		}
		// The detector's return value is ignored, so it never keeps an event from the ScrollView.
		return super.dispatchTouchEvent(ev);
	}
}
