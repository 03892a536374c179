/*
 * Lists recommended sections, showing each section name with its "第X节" prefix removed, plus a
 * status text and an icon. Text colors depend on both the display mode and the section's isFinish
 * value. The background depends on whether the row is first, last or in between. getView reads the
 * mode on every call and recycles rows through a ViewHolder.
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
import wyk8.com.jla.entity.SectionInfo;
import wyk8.com.jla.util.SystemParameter;

/**
 *  推荐小节列表适配器
 */
public class RecomendListAdapter extends BaseAdapter {
	private Context          mcontext;
	private List<SectionInfo> mdata;
	private LayoutInflater inflater;

	public RecomendListAdapter(Context context, List<SectionInfo> list) {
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
		int mode = SystemParameter.getInstance(mcontext).getInt("setMode", 1);
		final SectionInfo section = mdata.get(position);
		ViewHolder holder;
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

		holder.verseListItem.setText(repJie(section.getSectionName()));
		// An isFinish of "1" shows the fixed text " (共5题)", and any other value shows " 已完成".
		// getIsFinish must not return null, because equals is called on its result.
		if (section.getIsFinish().equals("1")) {
			holder.verseListTotal.setText(" (共5题)");
		} else {
			holder.verseListTotal.setText(" 已完成");
		}
		// Only MODE_DAY takes the day styling. Any other mode value goes to the night branch.
		if (mode == SysPmtPinterface.MODE_DAY) { 
			if (section.getIsFinish().equals("1")) {
				holder.verseListItem.setTextColor(mcontext.getResources().getColor(R.color.chart_text_color));
			} else {
				holder.verseListItem.setTextColor(mcontext.getResources().getColor(R.color.gray_upload));
			}
			holder.verseListTotal.setTextColor(mcontext.getResources().getColor(R.color.master_degree_none));
			holder.verseIcon.setImageResource(R.drawable.grayarrows);
			// With 3 sections, positions 0, 1 and 2 get databg1, databg2 and databg3. A single
			// section gets databg1, because position 0 is tested first.
			if (position == 0) 
				convertView.setBackgroundResource(R.drawable.selector_databg1);
			else if (position == (mdata.size() - 1))
				convertView.setBackgroundResource(R.drawable.selector_databg3);
			else 
				convertView.setBackgroundResource(R.drawable.selector_databg2);
		} else {
			if (section.getIsFinish().equals("1")) {
				holder.verseListItem.setTextColor(mcontext.getResources().getColor(R.color.gray_upload));
			} else {
				holder.verseListItem.setTextColor(mcontext.getResources().getColor(R.color.master_degree_none));
			}
			holder.verseListTotal.setTextColor(mcontext.getResources().getColor(R.color.gray_upload));
			holder.verseIcon.setImageResource(R.drawable.listicon_night);
			if (position == 0) 
				convertView.setBackgroundResource(R.drawable.selector_databg1_night);
			 else if (position == (mdata.size() - 1)) 
				convertView.setBackgroundResource(R.drawable.selector_databg3_night);
			 else 
				convertView.setBackgroundResource(R.drawable.selector_databg2_night);	
		}
		
		return convertView;
	}

	// 去掉“第X节”前缀
	private String repJie(String name) {
		
		// Cuts everything up to and including the first "节", then trims, so "第二节 基础" becomes "基础".
		// If the name has no "节", indexOf gives -1, the substring starts at 0, and the whole
		// trimmed name is returned.
		return name.substring(name.indexOf("节") + 1, name.length()).trim();
	}

	class ViewHolder {
		TextView verseListItem;
		TextView verseListTotal;
		ImageView verseIcon;
	}

}
