/*
 * Shows chapter notes, one row each with the chapter name, its note count as "(共N条)" and an arrow
 * icon, themed by the saved "setMode" setting. getView reads that setting again on every call, so
 * a mode change appears on the next redraw without rebuilding the adapter. First, last and middle
 * rows get different backgrounds so the rows render as one grouped block.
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
import wyk8.com.jla.entity.ChapterNote;
import wyk8.com.jla.util.SystemParameter;

public class myNoteAdapter extends BaseAdapter {
	private Context context;
	private List<ChapterNote> cNoteList;
	private LayoutInflater inflater;
	/**
	 * These three fields are reassigned in every getView call and refer to the row currently being
	 * bound only during that call.
	 */
	private TextView tvTitle;
	private TextView tvTestTotal;
	private ImageView ivIcon;
	private int mode;

	public myNoteAdapter(Context context, List<ChapterNote> cNoteList) {
		this.context = context;
		this.cNoteList = cNoteList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cNoteList.size();
	}

	@Override
	public Object getItem(int position) {
		return cNoteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Defaults to 1 when the setting has never been stored.
		mode = SystemParameter.getInstance(context).getInt("setMode", 1);
		ChapterNote cn = cNoteList.get(position);
		// No holder is kept on the row, so both branches look the child views up again with
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mynotelist, null);
			// 获取三个关键布局对象
			tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			tvTestTotal = (TextView) convertView.findViewById(R.id.total_count);
			ivIcon = (ImageView) convertView.findViewById(R.id.Icon);
		} else {
			tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			tvTestTotal = (TextView) convertView.findViewById(R.id.total_count);
			ivIcon = (ImageView) convertView.findViewById(R.id.Icon);
		}
		if (mode == SysPmtPinterface.MODE_NIGHT) {// 护眼模式--夜间模式
			tvTitle.setTextColor(context.getResources().getColor(R.color.gray_upload));
			tvTestTotal.setTextColor(context.getResources().getColor(R.color.gray_upload));
			ivIcon.setImageResource(R.drawable.listicon_night);
			// Position 0 is checked first, so in a one-row list the only row gets the first-row
			// background rather than the last-row one.
			if (position == 0) {
				convertView.setBackgroundResource(R.drawable.selector_databg1_night);
			} else if (position == cNoteList.size() - 1) {
				convertView.setBackgroundResource(R.drawable.selector_databg3_night);
			} else {
				convertView.setBackgroundResource(R.drawable.selector_databg2_night);
			}
		} else {// 普通模式
			tvTitle.setTextColor(context.getResources().getColor(R.color.chart_text_color));
			tvTestTotal.setTextColor(context.getResources().getColor(R.color.master_degree_none));
			ivIcon.setImageResource(R.drawable.grayarrows);
			if (position == 0) {
				convertView.setBackgroundResource(R.drawable.selector_databg1);
			} else if (position == cNoteList.size() - 1) {
				convertView.setBackgroundResource(R.drawable.selector_databg3);
			} else {
				convertView.setBackgroundResource(R.drawable.selector_databg2);
			}
		}

		tvTitle.setText(cn.getChapterName());
		// With a total of 8 the count column shows "(共8条)".
		tvTestTotal.setText("(共" + cn.getTestTotal() + "条)");

		return convertView;

	}

}
