/*
 * Moves the second child horizontally by its left margin to uncover the first. Views passed to
 * setScrollEvent report their touches here. ACTION_DOWN records where the gesture starts,
 * ACTION_MOVE moves the page within the menu's width, and ACTION_UP or ACTION_CANCEL hands the
 * final position and speed to SlidingLayout2Exam's scroll methods.
 */
package wyk8.com.jla.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * The home page's side menu. Child 0 is the menu, child 1 the page on top of it (see
 * SlidingLayout2Exam.onLayout); dragging the page to the left uncovers the menu.
 */
public class SlidingLayout extends SlidingLayout2Exam implements View.OnTouchListener
{
	/** Raw x of the finger and left margin of the page when the touch began. */
	private float xDown;
	private int marginDown;
	private VelocityTracker velocityTracker;

	public SlidingLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Touches on this view drag the page.
	 */
	public void setScrollEvent(View v)
	{
		v.setOnTouchListener(this);
	}

	/**
	 * The page follows the finger between closed (margin 0) and open (margin -menu width). On
	 * release it snaps open after a fast swipe left or when more than half open, else closed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		View page = getChildAt(1);
		MarginLayoutParams params = (MarginLayoutParams) page.getLayoutParams();
		// The menu's layout width is used as its pixel width, so it must be set as a fixed size.
		int menuWidth = getChildAt(0).getLayoutParams().width;
		// The tracker lives for one gesture: it is made at the first event and recycled at the
		// end.
		if (velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
		// Screen coordinates, because the touched view may be the page that moves.
		MotionEvent screenEvent = MotionEvent.obtain(event);
		screenEvent.setLocation(event.getRawX(), event.getRawY());
		velocityTracker.addMovement(screenEvent);
		screenEvent.recycle();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			marginDown = params.leftMargin;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example with a 300-pixel menu, starting closed: 120 pixels to the left gives -120,
			// 400 to the left is held at -300, and any move to the right stays at 0.
			params.leftMargin = Math.max(-menuWidth,
					Math.min(0, marginDown + (int) (event.getRawX() - xDown)));
			page.setLayoutParams(params);
			if (params.leftMargin != marginDown)
			{
				// A tile that was dragged is not clicked when the finger lifts.
				v.setPressed(false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 1000 gives the velocity in pixels per second; a negative value means leftward.
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			if (velocity < -SNAP_VELOCITY
					|| (velocity <= SNAP_VELOCITY && params.leftMargin < -menuWidth / 2))
			{
				scrollToLeftLayout();
			}
			else
			{
				scrollToRightLayout();
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		default:
			break;
		}
		// Returning true keeps every event of the gesture coming to this listener.
		return true;
	}
}
