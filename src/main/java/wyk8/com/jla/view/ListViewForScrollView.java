/*
 * Measures a ListView with the largest AT_MOST height, so it takes the height of all its rows and
 * leaves the scrolling to the view around it; the constructors only pass through.
 */
package wyk8.com.jla.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for use inside a ScrollView or a pager page: it measures itself tall enough for all of
 * its rows, so the outer view does the scrolling.
 */
public class ListViewForScrollView extends ListView
{

	public ListViewForScrollView(Context context)
	{
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The largest AT_MOST height lets the list take the height of every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Shifting right by two keeps the size inside MeasureSpec's 30-bit size field, whose top
		// two bits hold the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
