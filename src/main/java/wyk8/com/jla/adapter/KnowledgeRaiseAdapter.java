/*
 * Lists knowledge points with their current mastery level as a percentage and an arrow comparing
 * it with the earlier level. The arrow's symbol and day colour are set first from the direction of
 * the change. Night mode then recolours the arrow by matching the symbol just set, and also
 * recolours the two text fields. Rows are recycled through a holder, and setMode only affects rows
 * bound afterwards.
 */
package wyk8.com.jla.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.entity.KnowledgePromoteInfo;

public class KnowledgeRaiseAdapter extends BaseAdapter {
	private List<KnowledgePromoteInfo> list;
	private Context context;
	private LayoutInflater inflater;
	private int model;

	public KnowledgeRaiseAdapter(Context context,List<KnowledgePromoteInfo> list,int mode )
	{
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
		model = mode;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KnowledgePromoteInfo kpf=list.get(position);
		ViewHolder holder;
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_knowledge_raise, null);
			holder.verseListName=(TextView) convertView.findViewById(R.id.tv_knowledge_name);
			holder.verseListData=(TextView) convertView.findViewById(R.id.tv_master_level);
			holder.verseListArrow=(TextView) convertView.findViewById(R.id.tv_rasie);
			convertView.setTag(holder);
		}else
		{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// A positive difference means the level fell. For example, 60 before and 45 now gives 15,
		// so a red "↓" is shown. Equal levels show "-", and anything else shows "↑".
		if(kpf.getBeforeLevel()-kpf.getCurrentLevel() >0)
		{
			holder.verseListArrow.setTextColor(Color.rgb(255, 0, 0));
			holder.verseListArrow.setText("↓");
		}else
			if(kpf.getBeforeLevel()-kpf.getCurrentLevel() == 0)
			{
				holder.verseListArrow.setTextColor(Color.rgb(0, 0, 0));
				holder.verseListArrow.setText("-");
			}
			else
			{
				holder.verseListArrow.setTextColor(Color.rgb(0, 184, 174));
				holder.verseListArrow.setText("↑");
			}
		if (model ==SysPmtPinterface.MODE_NIGHT) {
			holder.verseListName.setTextColor(context.getResources().getColor(R.color.gray_upload));
			holder.verseListData.setTextColor(context.getResources().getColor(R.color.gray_upload));
			// Branches on the text set just above, so these three symbols must match the strings
			// used there exactly; in day mode the RGB colours stay as they are.
			if(holder.verseListArrow.getText().equals("↑")){
				holder.verseListArrow.setTextColor(context.getResources().getColor(R.color.text_color));
			}else if (holder.verseListArrow.getText().equals("↓")){
				holder.verseListArrow.setTextColor(context.getResources().getColor(R.color.day_notFinish));
			}else if (holder.verseListArrow.getText().equals("-")){
				holder.verseListArrow.setTextColor(context.getResources().getColor(R.color.gray_upload));

			}
		}else {
			holder.verseListName.setTextColor(context.getResources().getColor(R.color.shadow));
			holder.verseListData.setTextColor(context.getResources().getColor(R.color.shadow));
		}
		holder.verseListName.setText(kpf.getKenIdName());
		// If the level has a fractional part, the cast drops it, so 72.9 is shown as "72%".
		int level = (int)kpf.getCurrentLevel();
		holder.verseListData.setText(level+"%");
		
		return convertView;
	}

	public void setMode(int mode) {
		this.model = mode;
	}

	class ViewHolder 
	{
		TextView verseListName;
		TextView verseListData;
		TextView verseListArrow;
	}
}
