package wyk8.com.jla.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.entity.MessageDto;
import wyk8.com.jla.util.Util;

/**
 * Message list. State 2 is the selection mode with checkboxes, and model 2 is the night style.
 */
@SuppressLint("SimpleDateFormat")
public class MessageAdapter extends BaseAdapter {
	
	
	private List<MessageDto> messageDtos;
	private Context context;
	private Handler mHandler;
	private int msg_handler=6;
	private int msg_unhandler=7;
	private int state = 1;
	private int model;
	/**
	 * These formatters are per adapter and are used only from getView, which runs on the UI
	 * thread.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
	private SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");

	@SuppressLint("UseSparseArrays")
	public MessageAdapter(List<MessageDto> messageDto, Handler handler, Context context, int model){
		this.messageDtos = messageDto;
		this.context = context;
		this.mHandler = handler;
		this.model = model;
	}
	
	/**
	 * Replaces the backing list, then redraws.
	 */
	public void refresh(List<MessageDto> messageDto){
		this.messageDtos = messageDto;
		notifyDataSetChanged();
	}
	
	/**
	 * Takes effect on the next getView, so callers need to notify the adapter afterwards.
	 */
	public void setState( int state ) {
		this.state = state;
	}
	
	public int getState() {
		return state;
	}

	@Override
	public int getCount() {
		return messageDtos.size();
	}

	@Override
	public Object getItem(int position) {
		return messageDtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageDto message = messageDtos.get(position);
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(	R.layout.item_message, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_message_title);
			holder.tvText = (TextView) convertView.findViewById(R.id.tv_message_text);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_message_time);
			holder.ivUnread = (ImageView)convertView.findViewById(R.id.iv_message_unread);
			holder.cbCheckor = (CheckBox) convertView.findViewById(R.id.cb_message_checkor);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (model ==2) {
			holder.tvTitle.setTextColor(context.getResources().getColor(R.color.gray_upload));
			holder.tvText.setTextColor(context.getResources().getColor(R.color.master_degree_none));
			holder.tvText.setPadding(0, Util.dip2px(context, 5), 0, 0);
			holder.tvTime.setTextColor(context.getResources().getColor(R.color.master_degree_none));
			holder.cbCheckor.setButtonDrawable(context.getResources().getDrawable(R.drawable.selector_chckbox_night));
			holder.cbCheckor.setPadding(Util.dip2px(context, 13), 0, 0, 0);
		}
		
		holder.tvTitle.setText(message.getMessageTitle());
		holder.tvTime.setText(formatTime(message.getMessageTime()));
		holder.tvText.setText(message.getMessageContext());

		// Only 0 counts as unread. Any other value hides the marker.
		if (message.getIsRead() == 0) {
			holder.ivUnread.setVisibility(View.VISIBLE);
		} else {
			holder.ivUnread.setVisibility(View.GONE);
		}
		
		if(state == 2){
			holder.tvTime.setVisibility(View.GONE);
			holder.cbCheckor.setVisibility(View.VISIBLE);
			// An OnClickListener is used instead of OnCheckedChangeListener, so the setChecked
			// call below does not fire it for recycled rows.
			holder.cbCheckor.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					boolean b = ((CheckBox)v).isChecked();
					message.setIsSeleted( b );
					// Stops at the first selected item after sending msg_handler (6). Each
					// unselected item before it sends one msg_unhandler (7). With nothing
					// selected, the handler receives one 7 per item.
					for (int i=0;i<messageDtos.size();i++){
						if(messageDtos.get(i).getIsSeleted() == true){
							mHandler.sendEmptyMessage(msg_handler);
							break;
						}else{
							mHandler.sendEmptyMessage(msg_unhandler);
						}
					}
				}
			});
			
			holder.cbCheckor.setChecked(message.getIsSeleted());
			
		}else{
			// Outside state 2 the checkbox is hidden, but its listener and checked state stay on
			// the recycled view.
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.cbCheckor.setVisibility(View.GONE);

		}
		return convertView;
	}

	class ViewHolder {
		
		TextView tvTitle;
		TextView tvText;
		TextView tvTime;
		CheckBox cbCheckor;
		ImageView ivUnread;
	}
	
	public void setMessageAdpterModel( int model ){
		this.model = model;
	}
	
	/**
	 * Days are counted from the epoch in the local time zone, so "today" and "昨天" change at local
	 * midnight. A future time gives a negative difference and uses the date form.
	 */
	private String formatTime( long millins ) {
		long now = System.currentTimeMillis();
		long nowday = (now + TimeZone.getDefault().getOffset(now))/86400000;
		long day = (millins + TimeZone.getDefault().getOffset(millins))/86400000;
		long temp = nowday - day;
		
		if ( temp == 0 ) {
			return sdf1.format( millins );
		} else if ( temp == 1 ) {
			return "昨天";
		} else {
			return sdf.format( millins );
		}
	}

}
