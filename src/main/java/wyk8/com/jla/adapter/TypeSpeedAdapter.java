/*
 * Lists answering speed per question type in rows of item_knowledge_raise: type name, average
 * seconds per question and a fixed reference speed. It holds either ExameSummary rows with a
 * caller-given mode, or AbilityExerQuesType rows with the mode read from the saved "setMode"
 * setting (default 1). getCount, getItem and getView pick the list by whether the context's
 * runtime class is exactly AbilityAssessReportActivity, so the constructor used must match the
 * hosting activity.
 */
package wyk8.com.jla.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wyk8.com.jla.activity.AbilityAssessReportActivity;
import wyk8.com.jla.activity.R;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.entity.AbilityExerQuesType;
import wyk8.com.jla.entity.ExameSummary;
import wyk8.com.jla.util.SystemParameter;

public class TypeSpeedAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ExameSummary> list;
	private List<AbilityExerQuesType> abilityList;
	/**
	 * Compared with SysPmtPinterface.MODE_NIGHT to choose the text colours.
	 */
	private int model;
	private Context context;

	public TypeSpeedAdapter(Context context, List<ExameSummary> list, int model) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.model = model;
	}

	public TypeSpeedAdapter(Context context, List<AbilityExerQuesType> abilityList) {
		this.context = context;
		this.abilityList = abilityList;
		inflater = LayoutInflater.from(context);
		this.model = SystemParameter.getInstance(context).getInt("setMode", 1);
	}

	@Override
	public int getCount() {
		// Exact class equality, so a subclass of AbilityAssessReportActivity is served from list
		// instead.
		if (context.getClass().equals(AbilityAssessReportActivity.class)) {
			return abilityList.size();
		} else {
			return list.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (context.getClass().equals(AbilityAssessReportActivity.class)) {
			return abilityList.get(position);
		} else {
			return list.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new row is inflated and its three TextViews cached in a ViewHolder
		// tag only when there is no view to reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_knowledge_raise, null);
			holder.verseListName = (TextView) convertView.findViewById(R.id.tv_knowledge_name);
			holder.verseListSpeed = (TextView) convertView.findViewById(R.id.tv_master_level);
			holder.verseListDefault = (TextView) convertView.findViewById(R.id.tv_rasie);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (model == SysPmtPinterface.MODE_NIGHT) {
			holder.verseListName.setTextColor(context.getResources()
					.getColor(R.color.gray_upload));
			holder.verseListSpeed.setTextColor(context.getResources()
					.getColor(R.color.gray_upload));
			holder.verseListDefault
					.setTextColor(context.getResources().getColor(R.color.gray_upload));
		} else {
			holder.verseListName.setTextColor(context.getResources().getColor(R.color.shadow));
			holder.verseListSpeed.setTextColor(context.getResources().getColor(R.color.shadow));
			holder.verseListDefault.setTextColor(context.getResources().getColor(R.color.shadow));
		}

		if (context.getClass().equals(AbilityAssessReportActivity.class)) {
			holder.verseListName.setText(abilityList.get(position).getQueTypeName());
			// "-" is shown when nothing was done or when time divided by count is 0 in the
			// getters' own types; with integers, 3 s over 5 questions gives 0.
			if (abilityList.get(position).getQueTypeNum() == 0
					|| (abilityList.get(position).getQueTypeTime() / abilityList.get(position)
					.getQueTypeNum()) == 0) {
				holder.verseListSpeed.setText("-");
			} else {
				// Dividing as float then rounding gives the nearest whole second: 100 s over 3
				// questions is 33.33, shown as "33秒/题"; 5 s over 2 is 2.5, shown as 3.
				int speedValue = Math.round((float) abilityList.get(position).getQueTypeTime()
						/ abilityList.get(position).getQueTypeNum());
				holder.verseListSpeed.setText(speedValue + "秒/题");
			}
			// Reference speed is looked up by type name; any other name leaves the column blank.
			if ("单选题".equals(abilityList.get(position).getQueTypeName())) {
				holder.verseListDefault.setText("30秒/题");
			} else if ("多选题".equals(abilityList.get(position).getQueTypeName())) {
				holder.verseListDefault.setText("60秒/题");
			} else if ("判断题".equals(abilityList.get(position).getQueTypeName())) {
				holder.verseListDefault.setText("60秒/题");
			} else if ("不定项选择题".equals(abilityList.get(position).getQueTypeName())) {
				holder.verseListDefault.setText("660秒/题");
			} else {
				holder.verseListDefault.setText("");
			}
		} else {
			// Same computation as above, using the ExameSummary fields.
			holder.verseListName.setText(list.get(position).getTypeName());
			if (list.get(position).getTypeDoneNum() == 0
					|| (list.get(position).getTypeTotalTime() / list.get(position).getTypeDoneNum()) == 0) {
				holder.verseListSpeed.setText("-");
			} else {
				int speedValue = Math.round((float) list.get(position).getTypeTotalTime()
						/ list.get(position).getTypeDoneNum());
				holder.verseListSpeed.setText(speedValue + "秒/题");
			}
			if ("单选题".equals(list.get(position).getTypeName())) {
				holder.verseListDefault.setText("30秒/题");
			} else if ("多选题".equals(list.get(position).getTypeName())) {
				holder.verseListDefault.setText("60秒/题");
			} else if ("判断题".equals(list.get(position).getTypeName())) {
				holder.verseListDefault.setText("60秒/题");
			} else if ("不定项选择题".equals(list.get(position).getTypeName())) {
				holder.verseListDefault.setText("660秒/题");
			} else {
				holder.verseListDefault.setText("");
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView verseListName;
		TextView verseListSpeed;
		TextView verseListDefault;
	}

	/**
	 * Affects rows bound after this call; visible rows change only when the list redraws, for
	 * example after notifyDataSetChanged.
	 */
	public void setStatusModel(int model) {
		this.model = model;
	}

}
