/*
 * Lists locally recorded practice papers. Each row shows a title, the date and question totals,
 * plus an "未完成" marker when the paper is unfinished. getView reads the display mode into the mode
 * field on every call, then styles and fills a recycled row through its ViewHolder. setNewData
 * changes one record in the shared list in place, and the rows only show the change when getView
 * runs again, for example after notifyDataSetChanged.
 */
package wyk8.com.jla.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.entity.MyUseInfoDto;
import wyk8.com.jla.util.SystemParameter;

/**
 * 本地做过的题
 */
public class MyVerseAdapter extends BaseAdapter {
	private Context        mcontext;
	private List<MyUseInfoDto> mdata;
	private LayoutInflater inflater;
	/**
	 * Overwritten at the start of each getView from the stored "setMode" value, which defaults to
	 * 1.
	 */
	private int mode;
	

	public MyVerseAdapter(Context context, List<MyUseInfoDto> list) {
		mcontext = context;
		mdata = list;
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
		ViewHolder holder;
		final MyUseInfoDto child = mdata.get(position);
		mode = SystemParameter.getInstance(mcontext).getInt("setMode", 1);
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.verse_item, null);
			holder.llHistoryItem= (LinearLayout) convertView
					.findViewById(R.id.ll_history_item);
			holder.verseListItem = (TextView) convertView
					.findViewById(R.id.verselistItem);
			holder.verseListTotal = (TextView) convertView
					.findViewById(R.id.verselistTotal);
			holder.tvIsFinish = (TextView) convertView
					.findViewById(R.id.tv_isFinish);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		// Exam type "2" gets the fixed title "智能测试". Any other type uses the record's class name.
		String title="";
		if(child.getExamTypeID().equals("2")){
			title=title+"智能测试";
		}else{
			title=title+child.getClassName();
		}
		// Only MODE_DAY gets the day colors and background. Any other stored value takes the night
		// branch.
		if (mode == SysPmtPinterface.MODE_DAY) { 
			holder.llHistoryItem.setBackgroundResource(R.drawable.selector_subject);
		    holder.verseListItem.setTextColor(mcontext.getResources().getColor(R.color.line_color));
		    holder.verseListTotal.setTextColor(mcontext.getResources().getColor(R.color.gray_upload));
		    holder.tvIsFinish.setTextColor(mcontext.getResources().getColor(R.color.day_finish));
		}else{
			holder.llHistoryItem.setBackgroundResource(R.drawable.selector_subject_night);
			holder.verseListItem.setTextColor(mcontext.getResources().getColor(R.color.gray_upload));
			holder.verseListTotal.setTextColor(mcontext.getResources().getColor(R.color.master_degree_none));
			holder.tvIsFinish.setTextColor(mcontext.getResources().getColor(R.color.day_notFinish));
		}
		
		// An isFinish value of 0 is the completed case: the marker is hidden and the summary ends
		// with the right-answer count, for example the date followed by "，共20道题 ，做对15道". Any other
		// value shows the marker and leaves the right-answer count out.
		if(child.getIsFinish() == 0){
			holder.verseListItem.setText(title);
			holder.tvIsFinish.setVisibility(View.GONE);
			holder.verseListTotal.setText(child.getPaperUseDate() + "，"+"共"+ child.getExamTotalNum() + "道题"+" "+"，做对"+child.getExamRightNum() + "道");
		}else{
			holder.verseListItem.setText(title);
			holder.tvIsFinish.setText("未完成");
			holder.tvIsFinish.setVisibility(View.VISIBLE);
			holder.verseListTotal.setText(child.getPaperUseDate() + "，"+"共"+ child.getExamTotalNum() + "道题"+" "+"，");
		}
		return convertView;
	}
	
	//更新试卷信息
	public void setNewData(String classifyId,int rightNum,int finish){
		// Only the first record whose classify ID matches is updated, and the loop stops there. If
		// nothing matches, nothing changes. classifyId cannot be null, because equals is called on
		// it.
		for (MyUseInfoDto dto : mdata) {
			if(classifyId.equals(dto.getClassIfyID())){
				dto.setExamRightNum(rightNum);
				dto.setIsFinish(finish);
				break;
			}
		}
	}

	class ViewHolder {
		LinearLayout llHistoryItem;
		TextView  verseListItem;
		TextView  verseListTotal;
		TextView  tvIsFinish;
	}
}
