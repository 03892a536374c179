/*
 * Shows note search results, each row pairing a chapter name with the note text. getView reads the
 * display mode again on every call. Rows are recycled through a ViewHolder kept in the view tag.
 */
package wyk8.com.jla.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.entity.ChapterNote;
import wyk8.com.jla.util.SystemParameter;

/** @comments：笔记搜索结果适配器 */
@SuppressWarnings("unused")
public class NoteResultAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<ChapterNote> cnNotes;
	/**
	 * Written by each getView from the stored "setMode" value, which defaults to 1.
	 */
	private int mode;
	
	public NoteResultAdapter(Context context, List<ChapterNote> cnNotes) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.cnNotes = cnNotes;
	}

	@Override
	public int getCount() {
		return cnNotes.size();
	}

	@Override
	public Object getItem(int position) {
		return cnNotes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		this.mode = SystemParameter.getInstance(context).getInt("setMode", 1); 
		ViewHolder holder;
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.search_result, null);
			holder      = new ViewHolder();
			holder.tvChapterTitle = (TextView) convertView.findViewById(R.id.tv_chapter_title);
			holder.tvNoteContent  = (TextView) convertView.findViewById(R.id.tv_note_content);
			convertView.setTag(holder);
		}else 
			holder = (ViewHolder) convertView.getTag();
		
		// The chapter title keeps the same color in both modes. Only the note text switches
		// between the day and night chart text colors.
		if(this.mode == SysPmtPinterface.MODE_DAY){
			holder.tvChapterTitle.setTextColor(context.getResources().getColor(R.color.master_degree_none));
			holder.tvNoteContent.setTextColor(context.getResources().getColor(R.color.chart_text_color));
		}else{
			holder.tvChapterTitle.setTextColor(context.getResources().getColor(R.color.master_degree_none));
			holder.tvNoteContent.setTextColor(context.getResources().getColor(R.color.chart_text_color_night));
		}
		// Both texts come straight from the ChapterNote at this position. The list is held by
		// reference, so edits to it show only after a data-change notification.
		holder.tvChapterTitle.setText(cnNotes.get(position).getChapterName());
		holder.tvNoteContent.setText(cnNotes.get(position).getNoteContent());	
		return convertView;
	}

	class ViewHolder 
	{
		TextView tvChapterTitle;
		TextView tvNoteContent;
	}
}
