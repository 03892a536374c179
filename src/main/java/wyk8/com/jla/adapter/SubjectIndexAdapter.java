/*
 * Builds one numbered TextView cell per question for a grid and returns those same cells from
 * getView, so each cell keeps its own background and tag while scrolling. One constructor makes
 * plain cells numbered 1..size; the other colours each cell from a Subject's answer result and
 * tags it as right or wrong. setCurrentID, showWrongID, showRightID and setModeState later repaint
 * cells from that tag plus the shared state field. In the constructors state 1 selects the day
 * drawables and any other value the night ones. Positions passed to the public methods are
 * 1-based, matching the cell ids.
 */
package wyk8.com.jla.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.entity.Subject;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.util.VailableHelper;

public class SubjectIndexAdapter extends BaseAdapter{
	private List<Subject> subjectList;//GridView的数据源
	private List<TextView> buttonList;//GridView的子项列表
	private View.OnClickListener onClickListener;//按钮的点击事件，由具体Activity
	/**
	 * Cell tags: WRONG_TAG marks a wrong answer and RIGHT_TAG a right one, and an untagged cell
	 * counts as unanswered; the repaint methods treat any non-null tag other than WRONG_TAG as
	 * right.
	 */
	private final String WRONG_TAG="1";
    private final String RIGHT_TAG="2";
	/**
	 * 0-based index into buttonList, unlike the 1-based argument of setCurrentID; starting at 0
	 * means the first setCurrentID call restores cell 0.
	 */
	private int currentPosition=0;  //上一次选中的按钮位置
	
	/**
	 * getCount returns this only when subjectList is null or empty.
	 */
	private int size=0;//逐页逐题中的题目数量
	//目前的状态是处于五度新考场模式还是护眼模式  ，1为五度新考场 2为护眼模式
	private int state=-1;
	
	/**
	 * Drops trailing zeros and keeps at most two decimals: 12 is shown as "12", 12.5 as "12.5",
	 * 12.456 as "12.46".
	 */
	private DecimalFormat formatter=new DecimalFormat("#.##");
	
	/**
	 * 为逐页逐题使用
	 * @param context
	 * @param size
	 * @param listener
	 * @param state
	 */
	public SubjectIndexAdapter(Context context,int size,View.OnClickListener listener,int state){
		this.onClickListener=listener;
		this.size=size;
		this.state=state;
		buttonList=new ArrayList<TextView>();
		int resource;
		int textColor ;
		if(state==1)
		{
			resource=R.drawable.selector_index_button;
			textColor=Color.argb(255,0,184,174);
		}else{
			resource= R.drawable.selector_index_button_night;
			textColor=Color.argb(255,204,204,204);
		}
		// Each cell's id is i+1, so cell 0 has id 1, the same numbering setCurrentID and
		// showWrongID take.
		for(int i=0;i<size;i++){
			TextView tempButton=new TextView(context);
			tempButton.setBackgroundResource(resource);		
			// Cell size in pixels follows Util.getDPI: above 320 gives 100x100, 241 to 320 gives
			// 60x60, anything lower 55x55; for example 480 gives 100x100.
			if(Util.getDPI(context)>320){
				tempButton.setLayoutParams(new AbsListView.LayoutParams(100, 100));
			}else if(Util.getDPI(context)>240){
				tempButton.setLayoutParams(new AbsListView.LayoutParams(60, 60));
			}else{
				tempButton.setLayoutParams(new AbsListView.LayoutParams(55, 55));
			}
			tempButton.setText(String.valueOf(i+1));
			tempButton.setTextColor(textColor);
			tempButton.setId(i+1);
			tempButton.setGravity(Gravity.CENTER);
			tempButton.setTextSize(16);
			tempButton.setOnClickListener(onClickListener);
			buttonList.add(tempButton);
		}
	}
	
	public SubjectIndexAdapter(Context context,List<Subject> data,View.OnClickListener listener, boolean isFomeColli,int mode){
		this.subjectList=data;
		this.onClickListener=listener;
		this.state=mode;
		buttonList=new ArrayList<TextView>();
		
		int normal;
		int rightResource;
		int wrongResource;
		
		if(state==1){
			normal=R.drawable.selector_index_button;
			rightResource=R.drawable.selector_index_button_right;
			wrongResource=R.drawable.selector_index_button_wrong;
		}else{
			normal=R.drawable.selector_index_button_night;
			rightResource=R.drawable.selector_index_button_right_night;
			wrongResource=R.drawable.selector_index_button_wrong_night;
		}
		//遍历数据源，生成buttonList
		for(int i=0;i<data.size();i++){
			Subject subject=data.get(i);
			
			TextView tempButton =new TextView(context);
			int rightOrWrong=-1;//-1表示未做，0表示对，1表示错
			// When isFomeColli is true this block is skipped, so every cell keeps -1 and gets the
			// plain background with no tag.
			if(!isFomeColli){
				//判断是不是大题，如果是大题就取出大题中答题信息做判断
				if(Util.isBigSubject(subject)){
		    		boolean isDone=false;
		    		for (Subject son : subject.getMaxQuelist()) {
		    			if(son.isRight()!=-1){
		    				isDone=true;
		    				break;
		    			}
		    		}
		    		if(isDone){
		    			for (Subject son : subject.getMaxQuelist()) {
		    				if(son.isRight()==1){
		    					rightOrWrong=1;
		    					break;
		    				}
		    			}
		    			if(rightOrWrong==1){
		    						rightOrWrong=1;
		    					}else{
		    						rightOrWrong=0;
		    					}
		
		    		}
		    	}else{
		    		// The subject's own result is used as is: 0 right, 1 wrong, and -1 or any
		    		// other value leaves the cell plain and untagged.
		    		rightOrWrong=subject.isRight();
		    	}
		    }
			
			if(rightOrWrong==0){
				tempButton.setBackgroundResource(rightResource);
				tempButton.setTag(RIGHT_TAG);
			}else if(rightOrWrong==1){
				tempButton.setBackgroundResource(wrongResource);
				tempButton.setTag(WRONG_TAG);
			}else{
				tempButton.setBackgroundResource(normal);
			}
			if(Util.getDPI(context)>320){
				tempButton.setLayoutParams(new AbsListView.LayoutParams(100, 100));
			}else if(Util.getDPI(context)>240){
				tempButton.setLayoutParams(new AbsListView.LayoutParams(60, 60));
			}else{
				tempButton.setLayoutParams(new AbsListView.LayoutParams(55, 55));
			}
			
			
			// The label is the subject's own number, while the id stays i+1, so the label and the
			// position the click handler receives can differ.
			tempButton.setText(formatter.format(subject.getNumber()));
			tempButton.setTextColor(state==1?Color.argb(255,0,184,174):Color.argb(255,204,204,204));
			tempButton.setId(i+1);
			tempButton.setGravity(Gravity.CENTER);
			tempButton.setOnClickListener(onClickListener);
			tempButton.setTextSize(16);
			
			buttonList.add(tempButton);
		}
	}
	@Override
	public int getCount() {
		if (VailableHelper.isEmptyList(subjectList))
		{
			return size;
		}else {
			return subjectList.size();
		}
	}

	@Override
	public Subject getItem(int position) {
		return subjectList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored so each position always gets its prebuilt cell with its tag and
		// background intact.
		return buttonList.get(position);
	}

	//设置当前的题目序号
	public void setCurrentID(int position){
		//恢复上一个选中按钮的背景和文字颜色
		TextView preButton=buttonList.get(currentPosition);
		// Restores the previously selected cell to the unselected drawable for its tag, then gives
		// the new cell the "_cur" variant. Example: after setCurrentID(2), setCurrentID(5)
		// restores index 1, highlights index 4 and sets currentPosition to 4.
		String tag=(String) preButton.getTag();
		if(tag==null){
			if(state==1){
				preButton.setBackgroundResource(R.drawable.selector_index_button);
			}else{
				preButton.setBackgroundResource(R.drawable.selector_index_button_night);
			}
			
		}else if(tag.equals(WRONG_TAG)){
			if(state==1){
				preButton.setBackgroundResource(R.drawable.selector_index_button_wrong);
			}else{
				preButton.setBackgroundResource(R.drawable.selector_index_button_wrong_night);
			}
		}else{
			if(state==1){
				preButton.setBackgroundResource(R.drawable.selector_index_button_right);
			}else{
				preButton.setBackgroundResource(R.drawable.selector_index_button_right_night);
			}
		}
		if(state==1){
			preButton.setTextColor(Color.rgb(0, 184, 174));
		}else{
			preButton.setTextColor(Color.rgb(204, 204, 204));
		}
		
		
		
		//设定新选中的IndexButton的Selector和文字颜色
		if(position<=buttonList.size()){
			TextView currentButton=buttonList.get(position-1);
			String current=(String)currentButton.getTag();
			//如果选中的按钮不是显示对错的那个按钮，则显示相应的setIndexButton，否则显示另外的。
			if(state==1){
				currentButton.setTextColor(Color.rgb(0, 184, 174));
			}else{
				// In the night theme the selected cell's text is brighter (250) than the 204 used
				// for unselected cells.
				currentButton.setTextColor(Color.rgb(250, 250, 250));
			}
			if(current==null){
				if(state==1){
					currentButton.setBackgroundResource(R.drawable.selector_index_button_cur);
				}else{
					currentButton.setBackgroundResource(R.drawable.selector_index_button_cur_night);
				}
					
			}else if(current.equals(WRONG_TAG)){
				if(state==1){
					currentButton.setBackgroundResource(R.drawable.selector_index_button_cur_wrong);
				}else{
					currentButton.setBackgroundResource(R.drawable.selector_index_button_cur_wrong_night);
				}
			}else{
				if(state==1){
					currentButton.setBackgroundResource(R.drawable.selector_index_button_cur_right);
				}else{
					currentButton.setBackgroundResource(R.drawable.selector_index_button_cur_right_night);
				}
				
			}
			this.currentPosition=position-1;
			
		}
	
	}
	
	//标记错误的题的IndexButton
	public void showWrongID(int position){
		if(state==1){
			// Sets the unselected wrong drawable even if this is the selected cell; the tag is
			// what setCurrentID and setModeState read later.
			buttonList.get(position-1).setBackgroundResource(R.drawable.selector_index_button_wrong);
		}else{
			buttonList.get(position-1).setBackgroundResource(R.drawable.selector_index_button_wrong_night);
		}
		buttonList.get(position-1).setTag(WRONG_TAG);
	}
	
	/**
	 * Mirror of showWrongID using the right drawables and RIGHT_TAG.
	 */
	public void showRightID(int position){
		if(state==1){
			buttonList.get(position-1).setBackgroundResource(R.drawable.selector_index_button_right);
			}else{
			buttonList.get(position-1).setBackgroundResource(R.drawable.selector_index_button_right_night);
		}
		buttonList.get(position-1).setTag(RIGHT_TAG);
	}
	
	/**
	 * Only delegates; cells are built once in the constructor, so changed data does not reach
	 * them.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Repaints every cell for the new theme from its tag, without the "_cur" highlight; a state
	 * other than 1 or 2 is stored but leaves the cells unchanged.
	 */
	public void setModeState(int state){
		this.state=state;
		for(TextView button:buttonList){
			String tag=null;
			if(button.getTag()!=null){
				tag=(String)button.getTag();
			}
			
			switch (state) {
			case 1:
				if(tag==null){
					button.setBackgroundResource(R.drawable.selector_index_button);
				}else if(tag.equals(WRONG_TAG)){
					button.setBackgroundResource(R.drawable.selector_index_button_wrong);;
				}else{
					button.setBackgroundResource(R.drawable.selector_index_button_right);
				}
				button.setTextColor(Color.argb(255,0, 184, 174));
				break;
			case 2:
				if(tag==null){
					button.setBackgroundResource(R.drawable.selector_index_button_night);
				}else if(tag.equals(WRONG_TAG)){
					button.setBackgroundResource(R.drawable.selector_index_button_wrong_night);;
				}else{
					button.setBackgroundResource(R.drawable.selector_index_button_right_night);
				}
				button.setTextColor(Color.argb(255,204, 204, 204));
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * No method here refills buttonList after it is cleared.
	 */
	public void clearButton(){
		this.buttonList.clear();
	}
}
