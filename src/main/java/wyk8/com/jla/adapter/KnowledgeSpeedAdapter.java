/*
 * Lists each knowledge point's average time per question next to a fixed reference figure, reusing
 * the three-field knowledge_raise row layout. All three text colours are reset on every bind for
 * the current mode, and setTimeModel only affects later binds.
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

public class KnowledgeSpeedAdapter extends BaseAdapter {
	private List<ExameSummary> list;
	private Context context;
	private LayoutInflater inflater;
	private int model;

	public KnowledgeSpeedAdapter(Context context, List<ExameSummary> ges, int model) {
		this.context=context;
		this.list=ges;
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
		ExameSummary es=list.get(position);
		ViewHolder holder;
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_knowledge_raise, null);
			holder.verseListName=(TextView)convertView.findViewById(R.id.tv_knowledge_name);
			holder.verseListSpeed=(TextView)convertView.findViewById(R.id.tv_master_level);
			holder.verseListDefault=(TextView)convertView.findViewById(R.id.tv_rasie);
			convertView.setTag(holder);
		}else
		{
			holder=(ViewHolder) convertView.getTag();
		}

		if(model == SysPmtPinterface.MODE_NIGHT) {
			holder.verseListName.setTextColor(context.getResources().getColor(R.color.gray_upload));
			holder.verseListSpeed.setTextColor(context.getResources().getColor(R.color.gray_upload));
			holder.verseListDefault.setTextColor(context.getResources().getColor(R.color.gray_upload));

		}else {
			holder.verseListName.setTextColor(context.getResources().getColor(R.color.shadow));
			holder.verseListSpeed.setTextColor(context.getResources().getColor(R.color.shadow));
			holder.verseListDefault.setTextColor(context.getResources().getColor(R.color.shadow));
		}
		holder.verseListName.setText(list.get(position).getKnowledgeName());
		// When both getters return integers this is integer division, so 40 seconds over 100
		// questions gives 0 and the row shows "-" instead of a speed.
		if (es.getKnowledgeTotalTime()/es.getKnowledgeDoneNum() == 0) {
			holder.verseListSpeed.setText("-");
		}else {
			// Divided again in float and rounded: 125 seconds over 3 questions is 41.67, shown as
			// "42秒/题".
			int value = Math.round((float)es.getKnowledgeTotalTime()/es.getKnowledgeDoneNum());
			holder.verseListSpeed.setText(value+"秒/题");
		}
		// The same reference text is shown on every row, whatever the data.
		holder.verseListDefault.setText("50秒/题");
		
		return convertView;
	}

	public void setTimeModel(int model) {
		this.model = model;
	}

	class ViewHolder
	{
		TextView verseListName;
		TextView verseListSpeed;
		TextView verseListDefault;
	}
}
