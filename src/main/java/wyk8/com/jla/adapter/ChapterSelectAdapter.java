/*
 * Builds one checkbox row per chapter and writes each tick straight back into the chapter objects
 * of the list it was given, so whoever owns that list reads the selection from it afterwards.
 * Every row is inflated fresh, and the day or night look is read from the stored "setMode" value
 * on each call, so a mode change shows on the next redraw. Each row's background depends on
 * whether it is the first, last or a middle row.
 */
package wyk8.com.jla.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.entity.SelectionChapter;
import wyk8.com.jla.util.SystemParameter;

/**
 * Row adapter for picking chapters. A null or "0" isSelect shows the box checked; ticking it
 * writes "0" and unticking writes "1".
 */
public class ChapterSelectAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied: the checkbox listener changes these elements in place, and
	 * that change is the only way a selection reaches the caller.
	 */
	private List<SelectionChapter> mdata;
	private Context mcontext;
	private LayoutInflater inflater;
	/**
	 * Reassigned in every getView call, so it only ever points at the title of the most recently
	 * built row.
	 */
	private TextView verseListItem;
	
	public ChapterSelectAdapter(Context context, List<SelectionChapter> data){
		mcontext = context;
		mdata = data;
		inflater=LayoutInflater.from(mcontext);	
		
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
		// Read again for each row with a default of 1; any value other than MODE_DAY takes the
		// night branch below.
		int mode = SystemParameter.getInstance(mcontext).getInt("setMode", 1);
		SelectionChapter selectionChapter = mdata.get(position);
		// convertView is not reused, so every call gets a new checkbox with no listener left over
		// from an earlier row.
		View view=inflater.inflate(R.layout.chapter_select_range, null);
		verseListItem = (TextView)view.findViewById(R.id.verselistItem);
		CheckBox cbMessageCheckor = (CheckBox)view.findViewById(R.id.cb_message_checkor);
		verseListItem.setText(selectionChapter.getChapterName());
		if (selectionChapter.getIsSelect()==null||"0".equals(selectionChapter.getIsSelect())){
			cbMessageCheckor.setChecked(true);
		}else {
			cbMessageCheckor.setChecked(false);
		}
		// The listener finds its chapter through this tag, so tag and list index must stay in
		// step.
		cbMessageCheckor.setTag(position);
		// Attached only after setChecked above, so showing the initial state does not itself write
		// "0" or "1" into the data.
		cbMessageCheckor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						mdata.get((Integer)buttonView.getTag()).setIsSelect("0");
					}else {
						mdata.get((Integer)buttonView.getTag()).setIsSelect("1");
					}
			}
		});

		if(mode == SysPmtPinterface.MODE_DAY){
			cbMessageCheckor.setButtonDrawable(mcontext.getResources().getDrawable(R.drawable.selector_checkbox));
			verseListItem.setTextColor(mcontext.getResources().getColor(R.color.master_degree_none));
			
			// With a single chapter, position 0 matches first and that row gets the first-row
			// background, not the last-row one.
			if (position == 0) { //第一个
	            view.setBackgroundResource(R.drawable.selector_databg1);
	        } else if (position == mdata.size() - 1) { //最后一个
	            view.setBackgroundResource(R.drawable.selector_databg3);
	        } else { 
	            view.setBackgroundResource(R.drawable.selector_databg2);
	        }
		}else {
			cbMessageCheckor.setButtonDrawable(mcontext.getResources().getDrawable(R.drawable.selector_chckbox_night));
			verseListItem.setTextColor(mcontext.getResources().getColor(R.color.gray_upload));
			
			if (position == 0) { //第一个
	            view.setBackgroundResource(R.drawable.selector_databg1_night);
	        } else if (position == mdata.size() - 1) { //最后一个
	            view.setBackgroundResource(R.drawable.selector_databg3_night);
	        } else { 
	            view.setBackgroundResource(R.drawable.selector_databg2_night);
	        }
		}
		
		
		return view;
	}
	

}
