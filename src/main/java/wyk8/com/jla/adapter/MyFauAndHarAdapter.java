/*
 * Binds a list of SubjectChapter records to rows that show the chapter name, its question count
 * and an icon, styled for day or night. Each getView reads the stored display mode again, so a
 * mode change appears on the next rebind. It then picks colors, the icon and a background based on
 * the row's position before it fills in the text. Rows are recycled through a ViewHolder kept in
 * each row view's tag.
 */
package wyk8.com.jla.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.entity.SubjectChapter;
import wyk8.com.jla.util.SystemParameter;

/**
 * 本地收藏和错题的Adapter适配器
 */
public class MyFauAndHarAdapter extends BaseAdapter {
	private Context mcontext;
	private List<SubjectChapter> mdata;
	private LayoutInflater inflater;

	/**
	 * The flag argument is not stored. The list is kept by reference, so edits to it show after
	 * the adapter is told its data changed.
	 */
	public MyFauAndHarAdapter(Context context, List<SubjectChapter> list, int flag) {
		mcontext = context;
		this.mdata = list;
		inflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		return mdata.size();
	}

	@Override
	public Object getItem(int position) {
		return mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// When "setMode" has never been saved the mode defaults to 1. Any value other than
		// MODE_NIGHT takes the day branch.
		int mode = SystemParameter.getInstance(mcontext).getInt("setMode", 1);
		final SubjectChapter subchapter = mdata.get(position);
		ViewHolder holder;
		// A new row is inflated and its three child views are looked up once. A recycled row
		// reuses the holder taken from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.fau_har_item, null);
			holder.verseListItem = (TextView) convertView
					.findViewById(R.id.verselistItem);
			holder.verseListTotal = (TextView) convertView
					.findViewById(R.id.verselistTotal);
			holder.verseIcon     = (ImageView) convertView
					.findViewById(R.id.verseIcon);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		if (mode == SysPmtPinterface.MODE_NIGHT) {
			holder.verseListItem.setTextColor(mcontext.getResources().getColor(R.color.gray_upload));
			holder.verseListTotal.setTextColor(mcontext.getResources().getColor(R.color.gray_upload));
			holder.verseIcon.setImageResource(R.drawable.listicon_night);
			// The first row gets the top background, the last row the bottom one, and every row in
			// between the middle one. With 4 rows, position 0 gets databg1_night, positions 1 and
			// 2 get databg2_night, and position 3 gets databg3_night. In a one-row list, position
			// 0 is tested first, so that row takes the top background.
			if (position == 0) 
				convertView.setBackgroundResource(R.drawable.selector_databg1_night);
			 else if (position == (mdata.size() - 1)) 
				convertView.setBackgroundResource(R.drawable.selector_databg3_night);
			 else 
				convertView.setBackgroundResource(R.drawable.selector_databg2_night);	
		} else {
			holder.verseListItem.setTextColor(mcontext.getResources().getColor(R.color.line_color));
			holder.verseListTotal.setTextColor(mcontext.getResources().getColor(R.color.master_degree_none));
			holder.verseIcon.setImageResource(R.drawable.grayarrows);
			if (position == 0) 
				convertView.setBackgroundResource(R.drawable.selector_databg1);
			else if (position == (mdata.size() - 1))
				convertView.setBackgroundResource(R.drawable.selector_databg3);
			else 
				convertView.setBackgroundResource(R.drawable.selector_databg2);
		}
		
		holder.verseListItem.setText(subchapter.getChapter_name());
		// A chapter with 12 rows reads " (共12题)".
		holder.verseListTotal.setText(" (共" + subchapter.getChapterRows() + "题)");
		return convertView;
	}

	class ViewHolder {
		TextView verseListItem;
		TextView verseListTotal;
		ImageView verseIcon;
	}

}
