/*
 * Binds message rows with a title, the content, a short time label and an unread marker. When
 * state is 2, the time is swapped for a checkbox. A tap stores the choice on the message and posts
 * codes to the Handler telling the owner whether anything is now selected. refresh swaps in a new
 * list and redraws, while setState and setMessageAdpterModel only change fields that later binds
 * read.
 */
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
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.entity.MessageDto;
import wyk8.com.jla.util.Util;

@SuppressLint("SimpleDateFormat")
public class MessageAdapter extends BaseAdapter {
	
	
	private List<MessageDto> messageDtos;
	private Context context;
	private Handler mHandler;
	/**
	 * The codes posted to mHandler after a checkbox tap; the Handler's owner must test for these
	 * same values.
	 */
	private int msg_selected=6;
	private int msg_unselected=7;
	/**
	 * 2 turns on selection mode; any other value, including the default 1, shows times and hides
	 * checkboxes.
	 */
	private int state = 1;
	private int model;
	/**
	 * dateFormat labels messages older than yesterday, and timeFormat labels messages from today.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	@SuppressLint("UseSparseArrays")
	public MessageAdapter(List<MessageDto> messageDto, Handler handler, Context context, int model){
		this.messageDtos = messageDto;
		this.context = context;
		this.mHandler = handler;
		this.model = model;
	}
	
	public void refresh(List<MessageDto> messageDto){
		this.messageDtos = messageDto;
		notifyDataSetChanged();
	}
	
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
		if (model ==SysPmtPinterface.MODE_NIGHT) {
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

		// Only 0 counts as unread; every other value hides the marker.
		if (message.getIsRead() == 0) {
			holder.ivUnread.setVisibility(View.VISIBLE);
		} else {
			holder.ivUnread.setVisibility(View.GONE);
		}
		
		if(state == 2){
			holder.tvTime.setVisibility(View.GONE);
			holder.cbCheckor.setVisibility(View.VISIBLE);
			// Replaced on every bind, so a recycled checkbox always acts on the message now shown
			// in its row.
			holder.cbCheckor.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					boolean isChecked = ((CheckBox)v).isChecked();
					message.setIsSeleted( isChecked );
					// Scans from the start and posts an "unselected" code for every unselected
					// message before the first selected one, then posts one "selected" code and
					// stops. For flags [false,false,true] it posts 7, 7, 6; if none are selected,
					// it posts 7 once per message. The owner should therefore act on the last code
					// it receives.
					for (int i=0;i<messageDtos.size();i++){
						if(messageDtos.get(i).getIsSeleted() == true){
							mHandler.sendEmptyMessage(msg_selected);
							break;
						}else{
							mHandler.sendEmptyMessage(msg_unselected);
						}
					}
				}
			});
			
			// Restores the stored choice on recycled rows; setChecked does not fire an
			// OnClickListener, so this posts nothing to the Handler.
			holder.cbCheckor.setChecked(message.getIsSeleted());
			
		}else{
			// Leaving selection mode only hides the checkbox; the selection flags on the messages
			// are kept.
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
	 * Shifts both instants by the local zone offset at that instant and divides by 86400000 ms to
	 * get local day numbers. A difference of 0 shows the clock time and 1 shows "昨天". Any other
	 * difference, including a negative one for a future timestamp, shows month and day. Example:
	 * if today is day 19000 and the message is from day 18998, the difference is 2 and dateFormat
	 * is used.
	 */
	private String formatTime( long millis ) {
		long now = System.currentTimeMillis();
		long nowday = (now + TimeZone.getDefault().getOffset(now))/86400000;
		long day = (millis + TimeZone.getDefault().getOffset(millis))/86400000;
		long daysAgo = nowday - day;
		
		if ( daysAgo == 0 ) {
			return timeFormat.format( millis );
		} else if ( daysAgo == 1 ) {
			return "昨天";
		} else {
			return dateFormat.format( millis );
		}
	}

}
