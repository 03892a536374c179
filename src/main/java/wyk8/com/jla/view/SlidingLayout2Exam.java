/*
 * Slides one child over another by stepping its left margin on a background task. After the first
 * layout, child 1 is the sliding panel, stretched to screen width, and child 0 sets the travel
 * distance through its declared width. scrollToLeftLayout moves the margin toward minus that
 * width, and scrollToRightLayout moves it back toward 0. Neither scroll method may run before the
 * first layout, because the params are still null until then.
 */
package wyk8.com.jla.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 自定义的布局，用来管理左右两个布局的滑入和滑出
 */
public class SlidingLayout2Exam extends RelativeLayout {
	
	/**
	 * 滚动速度
	 */
	public static final int SNAP_VELOCITY = 200;

	/**
	 * 屏幕宽度值
	 */
	private int screenWidth;
	
	/**
	 * 右边布局右侧缩进的边缘值
	 */
	private int rightEdge = 0;

	/**
	 * 左侧布局是否完全显示出来的标志
	 */
	private boolean isLeftLayoutVisible;

	/**
	 * 左边布局对象
	 */
	private View leftLayout;
	
	/**
	 * 右边布局对象
	 */
	private View rightLayout;
	
	/**
	 * 左边布局的params，通过此对象来改变leftMargin的值，从而显示或隐藏左边布局
	 */
	private MarginLayoutParams leftLayoutParams;
	
	/**
	 * 右边布局的params
	 */
	private MarginLayoutParams rightLayoutParams;

	/** 构造方法用于初始化 */
	public SlidingLayout2Exam(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width is captured once, at construction.
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	/**
	 * 将左边的layout滚动出来。
	 */
	public void scrollToLeftLayout() {
		// Speed 30 lowers the margin. With rightEdge 90 and a start of 0 it steps to -30, -60 and
		// -90, then -120 is clamped to -90 and the task ends.
		new ScrollTask().execute(30);
	}

	/**
	 * 将左边的layout滚动进去。
	 */
	public void scrollToRightLayout() {
		// Speed -30 raises the margin by 30 per step until it passes 0 and is clamped there.
		new ScrollTask().execute(-30);
	}

	/**
	 * 左边的layout是否可见。
	 * 
	 * @return 左边layout可见返回true，否则返回false。
	 */
	public boolean isLeftLayoutVisible() {
		return isLeftLayoutVisible;
	}

	/**
	 * 重写此方法，在初始化的时候可以多获取一些值。
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			leftLayout = getChildAt(1);
			leftLayoutParams = (MarginLayoutParams) leftLayout
					.getLayoutParams();
			rightLayout = getChildAt(0);
			rightLayoutParams = (MarginLayoutParams) rightLayout
					.getLayoutParams();
			//以上是对左右布局的view 和 params 赋值
			leftLayoutParams.width = screenWidth;   //设置左侧布局的宽度为全屏
			// Taken from the declared layout width, not the measured one.
			rightEdge = rightLayoutParams.width;	//右侧布局的宽度作为滚动边界
		}
	}

	/** 自定义滚动速度，异步更新UI */
	class ScrollTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... speed) {
			int leftMargin = leftLayoutParams.leftMargin;
			// 根据传入的速度来滚动界面，当滚动到达左边界或右边界时，跳出循环。
			while (true) {
				leftMargin = leftMargin - speed[0];
				if (leftMargin < -rightEdge) {
					leftMargin = -rightEdge;
					break;
				}
				if (leftMargin > 0) {
					leftMargin = 0;
					break;
				}
				// onProgressUpdate applies each step on the UI thread, and the loop sleeps 15 ms
				// between steps.
				publishProgress(leftMargin);
				// 为了要有滚动效果产生，每次循环使线程睡眠15毫秒，这样肉眼才能够看到滚动动画。
				sleep(15);
			}
			return leftMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... leftMargin) {
			leftLayoutParams.leftMargin = leftMargin[0];
			leftLayout.setLayoutParams(leftLayoutParams);
		}

		@Override
		protected void onPostExecute(Integer leftMargin) {
			leftLayoutParams.leftMargin = leftMargin;
			// The left layout counts as visible only when the margin stopped at -rightEdge, which
			// is the end that scrollToLeftLayout reaches.
			isLeftLayoutVisible = leftMargin == -rightEdge;
			leftLayout.setLayoutParams(leftLayoutParams);
		}
	}

	/**
	 * 为了要有滚动效果产生，线程睡眠sleepTime毫秒，这样肉眼才能够看到滚动动画。
	 * 
	 * @param sleepTime
	 *            需要睡眠的时间
	 */
	private void sleep(long sleepTime) {
		try {
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
