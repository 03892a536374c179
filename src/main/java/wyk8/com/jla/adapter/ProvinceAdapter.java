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
import wyk8.com.jla.entity.PCInfoName;
import wyk8.com.jla.util.SystemParameter;

/**
 * 省份列表Adapter适配器
 */
public class ProvinceAdapter extends BaseAdapter {
	private Context mcontext;
	private List<PCInfoName> mlist;
	private LayoutInflater inflater;
	private int model;
	
	public ProvinceAdapter(Context mcontext, List<PCInfoName> mlist) {
		this.mcontext=mcontext;
		this.mlist = mlist;
		inflater = LayoutInflater.from(mcontext);
		// The mode is read once here, so a mode change only shows in a newly created adapter.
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
		
		// Night styling is applied only for mode 2. Since the mode is fixed per adapter, every row
		// gets the same style.
		if(model==2){ //白天黑夜模式
			convertView.setBackgroundResource(R.drawable.selector_myext_night);
			holder.chooseTxt.setTextColor(mcontext.getResources().getColor(R.color.text_green));
			holder.chooseRad.setButtonDrawable(mcontext.getResources().
					getDrawable(R.drawable.selector_radio_night));
		}
		
		holder.chooseTxt.setText(pcInfoName.getPCInfoName());
		holder.chooseTxt.setGravity(Gravity.CENTER);
		// The radio's id is set to its current row position, so it changes whenever the row is
		// recycled.
		holder.chooseRad.setId(position);
		// The checked state comes from the entity on every bind, so a recycled row does not keep
		// the previous row's check.
		holder.chooseRad.setChecked(pcInfoName.getPCIsSelected());
		
		return convertView;
	}

	class ViewHolder {
		TextView    chooseTxt;
		RadioButton chooseRad;
	}
}
