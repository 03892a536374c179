/*
 * Draws a score line chart on a View. setData stores the list and asks for a redraw. onDraw lays
 * out a plot area inside margins kept for labels, scales the y axis to the highest score, draws
 * six labelled grid lines, then one point, value and date per entry in list order. The three
 * paints get their colours once, in the constructor, from the "setMode" preference, so a mode
 * change shows only in a newly built view.
 */
package wyk8.com.jla.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.entity.XYData;
import wyk8.com.jla.util.SystemParameter;

/**
 * Line chart of the ability-test scores (y, from 0 to at least 100) by date (x, oldest first), with
 * a labelled grid, one marked point per test and its score above it.
 */
public class AChartView extends View
{
	private static final int Y_STEPS = 5;
	private List<XYData> data = new ArrayList<XYData>();
	private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public AChartView(Context context)
	{
		super(context);
		density = getResources().getDisplayMetrics().density;
		// A "setMode" of 1 is the day style; any other value the night one.
		boolean day = SystemParameter.getInstance(context).getInt("setMode", 1) == 1;
		axisPaint.setColor(getResources().getColor(
				day ? R.color.chart_xyline_color : R.color.chart_xyline_color_night));
		axisPaint.setStrokeWidth(density);
		linePaint.setColor(getResources().getColor(
				day ? R.color.chart_line_color : R.color.chart_line_color_night));
		linePaint.setStrokeWidth(2 * density);
		textPaint.setColor(getResources().getColor(
				day ? R.color.chart_text_color : R.color.chart_text_color_night));
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * The list is kept as given, not copied, so the caller's later changes show at the next
	 * redraw; onDraw iterates it, so it must not be null.
	 */
	public void setData(List<XYData> data)
	{
		this.data = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float textHeight = textPaint.getTextSize();
		// The left margin fits the text "100" plus 6dp; the top and bottom margins each take two
		// text heights, room for the values above the points and the dates below the axis.
		float left = textPaint.measureText("100") + 6 * density;
		float top = textHeight * 2;
		float right = getWidth() - 4 * density;
		float bottom = getHeight() - textHeight * 2;
		// A view too small for these margins draws nothing at all.
		if (right <= left || bottom <= top)
		{
			return;
		}
		// The y axis goes to 100, or to the next multiple of 20 above a higher score.
		float max = 100;
		for (XYData d : data)
		{
			max = Math.max(max, d.getGetScore());
		}
		// Example: a top score of 105 gives 105 / 20 = 5.25, rounded up to 6, so max = 120; any
		// top score up to 100 leaves max at 100.
		max = (float) Math.ceil(max / 20) * 20;
		textPaint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= Y_STEPS; i++)
		{
			// i = 0 is the bottom line and i = 5 the top; with max 120 the labels read 0, 24, 48,
			// 72, 96 and 120.
			float y = bottom - (bottom - top) * i / Y_STEPS;
			canvas.drawLine(left, y, right, y, axisPaint);
			canvas.drawText(format(max * i / Y_STEPS), left - 3 * density, y + textHeight / 3, textPaint);
		}
		canvas.drawLine(left, top, left, bottom, axisPaint);
		if (data.isEmpty())
		{
			return;
		}
		// Each entry gets an equal slot and sits at its centre: 300 pixels of plot width and 3
		// entries give step 100 and x at left + 50, 150 and 250.
		float step = (right - left) / data.size();
		float radius = 3 * density;
		textPaint.setTextAlign(Paint.Align.CENTER);
		float lastX = 0;
		float lastY = 0;
		for (int i = 0; i < data.size(); i++)
		{
			XYData d = data.get(i);
			float x = left + step * (i + 0.5f);
			// A score of 60 with max 120 sits halfway up the plot.
			float y = bottom - (bottom - top) * d.getGetScore() / max;
			if (i > 0)
			{
				canvas.drawLine(lastX, lastY, x, y, linePaint);
			}
			canvas.drawCircle(x, y, radius, linePaint);
			canvas.drawText(format(d.getGetScore()), x, y - radius - 2 * density, textPaint);
			// Dates come as yyyy-MM-dd; the axis shows MM-dd.
			String date = d.getDate() == null ? "" : d.getDate();
			canvas.drawText(date.length() > 5 ? date.substring(5) : date, x,
					bottom + textHeight * 1.3f, textPaint);
			lastX = x;
			lastY = y;
		}
	}

	/** Whole numbers without a decimal part: 85.0 shows "85", 85.5 shows "85.5". */
	private static String format(float value)
	{
		return value % 1 == 0 ? String.valueOf((int) value) : String.valueOf(value);
	}
}
