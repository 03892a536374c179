/*
 * A TextView subclass with the three standard constructors and no behaviour of its own, so layouts
 * can name it as a view type of its own.
 */
package wyk8.com.jla.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of DialogActivity's content text (tp_content_display).
 */
public class TextPage extends TextView
{

	public TextPage(Context context)
	{
		super(context);
	}

	public TextPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TextPage(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
