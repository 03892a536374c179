/*
 * Lists provinces as centered names, each beside a radio button whose checked state copies the
 * item's selected flag. The display mode is read once, in the constructor, so the adapter has to
 * be built again to show a later mode change. Rows are recycled through a ViewHolder.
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
import wyk8.com.jla.entity.PCInfoName;
import wyk8.com.jla.util.SystemParameter;

/**
 * 省份列表Adapter适配器
 */
public class ProvinceAdapter extends BaseAdapter {
	private Context mcontext;
	private List<PCInfoName> mlist;
	private LayoutInflater inflater;
	/**
	 * Fixed for the adapter's lifetime. It defaults to 1 when no mode is stored.
	 */
	private int model;
	
	public ProvinceAdapter(Context mcontext, List<PCInfoName> mlist) {
		this.mcontext=mcontext;
		this.mlist = mlist;
		inflater = LayoutInflater.from(mcontext);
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
		ViewHolder holder;
		PCInfoName pcInfoName = mlist.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.chooselist_item, null);
			holder.chooseTxt  = (TextView) convertView.findViewById(R.id.choosetxt);
			holder.chooseRad  = (RadioButton) convertView.findViewById(R.id.chooseRad);
			convertView.setTag(holder);
		} else 
			holder = (ViewHolder) convertView.getTag();
		
		// Only night mode sets the background, the text color and the radio drawable. In any other
		// mode the row keeps the styling it was inflated with.
		if(model==SysPmtPinterface.MODE_NIGHT){ //白天黑夜模式
			convertView.setBackgroundResource(R.drawable.selector_myext_night);
			holder.chooseTxt.setTextColor(mcontext.getResources().getColor(R.color.text_green));
			holder.chooseRad.setButtonDrawable(mcontext.getResources().
					getDrawable(R.drawable.selector_radio_night));
		}
		
		holder.chooseTxt.setText(pcInfoName.getPCInfoName());
		holder.chooseTxt.setGravity(Gravity.CENTER);
		// The radio button's view id becomes the row position, so the button in row 3 gets id 3.
		holder.chooseRad.setId(position);
		// The checked state is taken from the data on every bind. To change which province shows
		// as selected, update the PCInfoName flags and rebind.
		holder.chooseRad.setChecked(pcInfoName.getPCIsSelected());
		
		return convertView;
	}

	class ViewHolder {
		TextView    chooseTxt;
		RadioButton chooseRad;
	}
}
