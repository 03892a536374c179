/*
 * Lists each knowledge point with its right/total count and percent correct, reusing the
 * three-field knowledge_raise row layout. In both modes all three text colours are set on every
 * bind, so a recycled row always matches the current mode. setRightModel only stores the mode for
 * later binds.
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
import wyk8.com.jla.entity.ExameSummary;

public class KnowledgeRightAdapter extends BaseAdapter {
	private List<ExameSummary> list;
	private Context context;
	private LayoutInflater inflater;
	private int model;

	public KnowledgeRightAdapter(Context context, List<ExameSummary> es, int model) {
		this.context=context;
		this.list=es;
		inflater=LayoutInflater.from(context);	
		this.model = model;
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
		viewHolder holder;
		if(convertView==null)
		{
			convertView=inflater.inflate(R.layout.item_knowledge_raise, null);
			holder=new viewHolder();
			holder.verseListName=(TextView)convertView.findViewById(R.id.tv_knowledge_name);
			holder.verseListRight=(TextView)convertView.findViewById(R.id.tv_master_level);
			holder.verseListPercent=(TextView)convertView.findViewById(R.id.tv_rasie);
			convertView.setTag(holder);
		}else
		{
			holder=(viewHolder) convertView.getTag();
		}

		if (model == SysPmtPinterface.MODE_NIGHT) {
			holder.verseListName.setTextColor(context.getResources().getColor(R.color.gray_upload));
			holder.verseListRight.setTextColor(context.getResources().getColor(R.color.gray_upload));
			holder.verseListPercent.setTextColor(context.getResources().getColor(R.color.gray_upload));

		}else {
			holder.verseListName.setTextColor(context.getResources().getColor(R.color.shadow));
			holder.verseListRight.setTextColor(context.getResources().getColor(R.color.shadow));
			holder.verseListPercent.setTextColor(context.getResources().getColor(R.color.shadow));
		}
		holder.verseListName.setText(list.get(position).getKnowledgeName());
		// Shown as a raw fraction, e.g. 7 right of 9 total gives "7/9".
		holder.verseListRight.setText(list.get(position).getRightNum()+"/"+list.get(position).getTotalNum());
		// The float multiply rounds instead of truncating: 7 of 9 is 77.78, shown as "78%".
		int value = Math.round(((float) list.get(position).getRightNum() * 100) / list.get(position).getTotalNum());
		holder.verseListPercent.setText(value+"%");
		
		return convertView;
	}

	/**
	 * Takes effect only for rows bound after the call.
	 */
	public void setRightModel(int model) {
		this.model = model;
	}

	class viewHolder
	{
		TextView verseListName;
		TextView verseListRight;
		TextView verseListPercent;
	}
}
