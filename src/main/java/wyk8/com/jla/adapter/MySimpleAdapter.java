/*
 * Fills the left-hand subject list with SubjectType names. The row whose position equals the
 * shared CommonAPinterface.tempPosition is white and the others are gray. Every bound TextView is
 * remembered, so setChooseText can recolor the rows already on screen without a rebind. Each time
 * the last position is bound, the supplied Handler receives message 1.
 */
package wyk8.com.jla.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.config.CommonAPinterface;
import wyk8.com.jla.entity.SubjectType;

/**
 * 左侧科目列表适配器
 */
@SuppressWarnings("deprecation")
public class MySimpleAdapter extends BaseAdapter {
	private Context          mcontext;
	private List<SubjectType> mlist;
	private LayoutInflater inflater;
	/**
	 * Holds each distinct row TextView that has been bound. Because rows are recycled, it grows
	 * only with the number of row views created, not with the number of binds.
	 */
	private List<TextView> textViews;
	private Handler dbHandler;
	
	public MySimpleAdapter(Context context, List<SubjectType> list,
			Handler handler) 
	{
		mcontext = context;
		mlist = list;
		inflater = LayoutInflater.from(mcontext);
		textViews = new ArrayList<TextView>();
		dbHandler = handler;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView chooseTxt;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.left_subject_item, null);
			chooseTxt = (TextView) convertView.findViewById(R.id.choosetxt);
		} else {
			chooseTxt = (TextView) convertView.findViewById(R.id.choosetxt);
		}
		
		// The contains check stops a recycled TextView from being added a second time.
		if(!textViews.contains(chooseTxt)) {
			textViews.add(chooseTxt);
		}
		
		// The tag holds the current position as an Integer, and setChooseText compares it against
		// its argument. Rebinding a recycled view replaces the tag, so it always names the row the
		// view shows now.
		chooseTxt.setTag(position);
		chooseTxt.setText(mlist.get(position).getC_name());
		chooseTxt.setTextColor(position == CommonAPinterface.tempPosition ? Color.rgb(255, 255, 255) : Color.rgb(128, 128, 128));
		chooseTxt.setGravity(Gravity.CENTER);
		
		// 最后一项显示完成后通知
		if(position==(getCount()-1)){
			// This runs on every bind of the last position, so scrolling back to the end sends
			// message 1 again.
			dbHandler.sendEmptyMessage(1);
		}
		return convertView;
	}
	
	/**
	 * Whites the row at position and grays every other row view. Rows bound later take their colors
	 * in getView from CommonAPinterface.tempPosition, which the caller sets to position.
	 */
	public void setChooseText(int position) {
		for (TextView textView : textViews) {
			textView.setTextColor(textView.getTag().equals(position) ? Color.rgb(255, 255, 255) : Color.rgb(128, 128, 128));
		}
	}

}
