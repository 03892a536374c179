/*
 * Shows each chapter's name with a one-line summary of questions answered, questions right and
 * percent correct, colouring the three numbers with spans. Rows are recycled through a holder, and
 * the day or night look comes from the model field. setIntellModel changes that field, but only
 * rows bound afterwards pick it up.
 */
package wyk8.com.jla.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.entity.ChapterAnswerDetail;

public class IntellgenceDetailAdapter extends BaseAdapter {
	private List<ChapterAnswerDetail> list;
	private Context context;
	private LayoutInflater inflater;
	private int model;

	public IntellgenceDetailAdapter(Context context, List<ChapterAnswerDetail> list, int model) {
		this.context=context;
		this.list=list;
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
			holder=new viewHolder();
			convertView=inflater.inflate(R.layout.item_intelligence_answerdetail, null);
			holder.tvChapterName=(TextView) convertView.findViewById(R.id.tv_title);
			holder.tvChapterInfo=(TextView) convertView.findViewById(R.id.tv_detail);
			convertView.setTag(holder);
		}else
		{
			holder=(viewHolder) convertView.getTag();
		}
		 int total = list.get(position).getQuestionCount();
		 String totalString = String.valueOf(total);
		 int right  = list.get(position).getQuestionRight();
		 String rightString = String.valueOf(right);
		 // Float arithmetic rounded to the nearest whole percent, e.g. 2 right of 3 gives 66.67,
		 // shown as 67.
		 int percentCorrect = Math.round(((float) right * 100) / total);
		 String percentCorrectString = String.valueOf(percentCorrect);
		 // The span offsets below count the fixed characters of this text: one before the total,
		 // four between the total and the right count, and five between the right count and the
		 // percent. Rewording the text breaks them. Example: 20 total, 15 right, 75% gives
		 // "共20题，答对15题，正解率75%" with number ranges [1,3), [7,9) and [14,16). The final "%" is left
		 // out.
		 String value = "共"+totalString+"题，"+"答对"+rightString+"题，"+"正解率"+percentCorrectString+"%";
		 SpannableStringBuilder style = new SpannableStringBuilder(value);
		if(model == SysPmtPinterface.MODE_NIGHT) {
			holder.tvChapterName.setTextColor(context.getResources().getColor(R.color.gray_upload));
			// In night mode the whole string first gets a base colour, then the three number
			// ranges get their own colour.
			style.setSpan(new ForegroundColorSpan( context.getResources().getColor(R.color.master_degree_none)), 0, value.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan( context.getResources().getColor( R.color.exam_index_cur_night)), 1, totalString.length()+1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan( context.getResources().getColor( R.color.exam_index_cur_night)), totalString.length()+5,totalString.length()+5+rightString.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan( context.getResources().getColor( R.color.exam_index_cur_night)), totalString.length()+10+rightString.length(),value.length()-1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tvChapterInfo.setText(style);
		}else {
			// Day mode adds no base span, so the text between the numbers keeps the TextView's own
			// colour.
			style.setSpan(new ForegroundColorSpan( context.getResources().getColor(R.color.master_degree_basic)), 1, totalString.length()+1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan( context.getResources().getColor( R.color.master_degree_basic)), totalString.length()+5,totalString.length()+5+rightString.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan( context.getResources().getColor( R.color.master_degree_basic)), totalString.length()+10+rightString.length(),value.length()-1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tvChapterInfo.setText(style);
		}
		holder.tvChapterName.setText(list.get(position).getChapterName());
		return convertView;
	}

	/**
	 * Only stores the value; nothing here triggers a redraw, so visible rows change only when they
	 * are bound again.
	 */
	public void setIntellModel(int model) {
		this.model = model;
	}

	/**
	 * Caches the title and detail views, so findViewById runs once per inflated row instead of on
	 * every bind.
	 */
	class viewHolder
	{
		TextView tvChapterName;
		TextView tvChapterInfo;
	}
}
