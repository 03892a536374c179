/*
 * Lists question strings, each beside a radio button that is checked according to a parallel
 * Boolean list. The display mode is read once, in the constructor. Every getView inflates a new
 * row instead of reusing convertView.
 */
package wyk8.com.jla.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.util.SystemParameter;

/**
 * @comments: 问题列表适配器
 * */
@SuppressWarnings("unused")
public class PwdQuesAdapter extends BaseAdapter {
	private Context mcontext;
	private List<String> mlist;
	private LayoutInflater inflater;
	/**
	 * Read by index alongside mlist: entry i gives the checked state of question i. It therefore
	 * needs at least as many entries as mlist.
	 */
	private List<Boolean> isCheckedLists;
	private int model;
	
	public PwdQuesAdapter(Context mcontext, List<String> mlist,List<Boolean> flags) {
		this.mcontext=mcontext;
		this.mlist = mlist;
		inflater = LayoutInflater.from(mcontext);
		this.isCheckedLists = flags;
		model= SystemParameter.getInstance(mcontext).getInt("setMode",1);
	}
	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call builds and returns a fresh row.
		View view = inflater.inflate(R.layout.chooselist_item, null);
		TextView chooseTxt = (TextView) view.findViewById(R.id.choosetxt);
		RadioButton chooseRad = (RadioButton) view.findViewById(R.id.chooseRad);
		
		if(model==SysPmtPinterface.MODE_NIGHT){ //白天黑夜模式
			view.setBackgroundResource(R.drawable.selector_myext_night);
			chooseTxt.setTextColor(mcontext.getResources().getColor(R.color.text_green));
			chooseRad.setButtonDrawable(mcontext.getResources().
					getDrawable(R.drawable.selector_radio_night));
		}
		
		chooseTxt.setText(mlist.get(position));
		chooseTxt.setGravity(Gravity.CENTER);
		// The radio button's view id becomes the row position, so the button in row 2 gets id 2.
		chooseRad.setId(position);
		chooseRad.setChecked(isCheckedLists.get(position));

		return view;
	}
}
