/*
 * Shows a drawable through an image matrix. fitImage resets the matrix to a fitted, centred scale
 * whenever the bitmap or the view size changes. The pinch, double-tap and drag listeners each
 * change that matrix and pass it through applyMatrix, which pulls the image back into view.
 * fitScale, set by fitImage, is the lower bound of every zoom and the unit of the MAX_ZOOM limit.
 */
package wyk8.com.jla.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen image that fits the view at first and zooms with a pinch or a double tap (up to
 * 4 times the fitted size); a zoomed image can be dragged.
 */
public class ZoomImageView extends ImageView
{
	private static final float MAX_ZOOM = 4f;
	private final Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	/** Scale that fits the whole image in the view. */
	private float fitScale = 1f;

	public ZoomImageView(Context context)
	{
		super(context);
		init(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		// setImageMatrix takes effect only with the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener()
				{
					@Override
					public boolean onScale(ScaleGestureDetector detector)
					{
						zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				// Zoomed in: back to the fitted size; fitted: twice as large around the tap.
				float scale = currentScale();
				// The 1.01 margin treats a scale within float error of the fitted one as not
				// zoomed.
				zoomBy(scale > fitScale * 1.01f ? fitScale / scale : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
			{
				matrix.postTranslate(-dx, -dy);
				applyMatrix();
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		super.setImageBitmap(bm);
		// The image is refitted both here and on a size change, because either may come first;
		// fitImage skips while the view still has no size.
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		scaleDetector.onTouchEvent(event);
		// During a pinch the gesture detector is skipped, so the fingers' movement is not also
		// read as a drag or a double tap.
		if (!scaleDetector.isInProgress())
		{
			gestureDetector.onTouchEvent(event);
		}
		// Always true, so the view receives the rest of every gesture.
		return true;
	}

	/** Scales the image to fit the view and centres it. */
	private void fitImage()
	{
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0)
		{
			return;
		}
		float dw = getDrawable().getIntrinsicWidth();
		float dh = getDrawable().getIntrinsicHeight();
		fitScale = Math.min(getWidth() / dw, getHeight() / dh);
		matrix.reset();
		matrix.postScale(fitScale, fitScale);
		matrix.postTranslate((getWidth() - dw * fitScale) / 2, (getHeight() - dh * fitScale) / 2);
		setImageMatrix(matrix);
	}

	private float currentScale()
	{
		float[] values = new float[9];
		matrix.getValues(values);
		// The x scale alone is enough, because only equal x and y scales are ever posted.
		return values[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float x, float y)
	{
		float scale = currentScale();
		// The zoom stays between the fitted size and MAX_ZOOM times it.
		float target = Math.max(fitScale, Math.min(scale * factor, fitScale * MAX_ZOOM));
		matrix.postScale(target / scale, target / scale, x, y);
		applyMatrix();
	}

	/** Keeps the image on screen: centred where it is smaller than the view, edge to edge elsewhere. */
	private void applyMatrix()
	{
		if (getDrawable() == null)
		{
			return;
		}
		RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(),
				getDrawable().getIntrinsicHeight());
		matrix.mapRect(rect);
		matrix.postTranslate(offset(rect.left, rect.right, getWidth()),
				offset(rect.top, rect.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	/**
	 * Example for a 1000-pixel view: an image spanning 200 to 700 is narrower, so it moves by 50
	 * and sits centred at 250 to 750; one spanning 100 to 1300 moves by -100 to the left edge; one
	 * spanning -300 to 900 moves by 100 to meet the right edge.
	 */
	private static float offset(float start, float end, int size)
	{
		if (end - start <= size)
		{
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0)
		{
			return -start;
		}
		return end < size ? size - end : 0;
	}
}
