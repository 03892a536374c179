/*
 * A single shared object that holds app-wide screen state: the open activities, the current
 * question lists, and lists of registered views. Views registered through the add* methods are
 * styled at once if a size, color or day/night mode was already chosen. They are restyled in bulk
 * when setTextColor, setTextSize, setTypeViewAndLine or setNoteIVAndET runs. clearViewToText drops
 * every view reference, but the color and mode carry over to views registered later. Several paths
 * use the first registered activity as a Context, so addActivity must run before them.
 */
package wyk8.com.jla.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.Subject;

@SuppressLint("UseSparseArrays") public class MyApplication extends Application
{
	/**
	 * Activities in registration order. Index 0 supplies the Context for closing the database and
	 * for dip-to-pixel padding. Only clearAcitvity removes entries; clearAllActivity finishes
	 * activities but leaves them listed.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	private static MyApplication instance;

	private MyApplication()
	{

	}

	/**
	 * Creates the instance on first call through the private constructor and returns that same
	 * object afterwards.
	 */
	public static MyApplication getInstance()
	{
		if (instance == null)
		{
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity)
	{
		activityList.add(activity);
	}

	public void clearAllActivity()
	{
		for (Activity activity : activityList)
		{
			activity.finish();
		}
	}
	public void clearAcitvity(Activity activity){
		activityList.remove(activity);
	}
	public void exit()
	{
		// Needs at least one registered activity, otherwise get(0) throws
		// IndexOutOfBoundsException before anything is finished.
		DBManager.getInstance(activityList.get(0)).closeDB();
		clearAllActivity();
		Util.killApp();
		System.gc();
	}

	/**
	 * Views that follow global text size and color. current_textcolor -1 and current_textsize 0
	 * mean "not chosen yet", so no value is applied at registration.
	 */
	private List<TextView> textViews = new LinkedList<TextView>();
	private int current_textcolor = -1;
	private float current_textsize=0;
	/**
	 * Only TextView instances are kept, which includes EditText, CheckBox and RadioButton; other
	 * views and repeat registrations are ignored. A view tagged "1" gets the stored size but keeps
	 * its own color.
	 */
	public void addViewToText(View view){
		if(view instanceof TextView){
			if(!textViews.contains(view)){
				textViews.add((TextView) view);
				if(current_textsize!=0)
					((TextView)view).setTextSize(current_textsize);
				if(current_textcolor!=-1){
					if(view!=null&& (((TextView)view).getTag()==null||!((TextView)view).getTag().equals("1"))){
						((TextView)view).setTextColor(current_textcolor);
					}
				}
			}
		}
	}
	public void setTextColor(int textcolor){
		current_textcolor = textcolor;
		for(TextView textView:textViews){
			// && binds tighter than ||, so a view is skipped if it is tagged "1", or if it is a
			// registered answer view with no tag. Answer views keep their right/wrong coloring,
			// which setTypeViewAndLine manages.
			if(textView.getTag()!=null&&textView.getTag().equals("1")||answerViews.contains(textView)&&textView.getTag()==null){
			}
			else
			textView.setTextColor(textcolor);
		}
	}
	/**
	 * Stores the size so views registered later receive it too, then applies it to every tracked
	 * view without exception.
	 */
	public void setTextSize(float size){
		current_textsize = size;
		for(TextView textView:textViews){
			textView.setTextSize(size);
		}
	}
	/**
	 * Forgets all registered views and resets the size to unset. The color, day/night state,
	 * subjects and activities are kept.
	 */
	public void clearViewToText(){
		textViews.clear();
		radioButtons.clear();
		checkBoxs.clear();
		noteEditIV.clear();
		noteEditTv.clear();
		typeViews.clear();
		lineViews.clear();
		submitViews.clear();
		answerViews.clear();
		answerImages.clear();
		current_textsize=0;
	}

	/**
	 * allSubjects is replaced wholesale by addSubjects, while wrongSubjects only grows through
	 * addDoneSubjects until clearSubject runs. The getters hand out these live lists, so callers
	 * that modify them change the shared state.
	 */
	private List<Subject> allSubjects = new ArrayList<Subject>();
	private List<Subject> wrongSubjects = new ArrayList<Subject>();
	public void clearSubject(){
		allSubjects.clear();
		wrongSubjects.clear();
	}
	public void addSubjects(List<Subject> subjects){
		allSubjects.clear();
		allSubjects.addAll(subjects);
	}
	public List<Subject> getAllSubjects(){
		return allSubjects;
	}
	public void addDoneSubjects(List<Subject> subjects){
		wrongSubjects.addAll(subjects);
	}
	public List<Subject> getDoneSubjects(){
		return wrongSubjects;
	}



	private List<ImageView>lineViews = new LinkedList<ImageView>();
	private List<TextView>typeViews = new LinkedList<TextView>();
	private List<TextView>answerViews = new LinkedList<TextView>();
	private List<TextView>submitViews = new LinkedList<TextView>();
	private List<ImageView>answerImages = new LinkedList<ImageView>();
	private List<CheckBox>checkBoxs = new LinkedList<CheckBox>();
	private List<RadioButton>radioButtons = new LinkedList<RadioButton>();
	private List<ImageView>noteEditIV= new LinkedList<ImageView>();
	private List<EditText>noteEditTv= new LinkedList<EditText>();

	/**
	 * state stays -1 until a mode setter runs. Only DAY (1) and NIGHT (2) change any view; another
	 * value is stored but restyles nothing.
	 */
	private static final int DAY=1;
	private static final int NIGHT=2;
	private int state=-1;
	/**
	 * Type labels get 8dp horizontal and 2dp vertical padding, converted with the first activity's
	 * display metrics.
	 */
	public void addTypeView(TextView typeView){
		typeViews.add(typeView);
		if(state!=-1){
			switch (state) {
			case DAY:
				typeView.setTextColor(Color.rgb(0, 184, 174));
				typeView.setBackgroundResource(R.drawable.bg_type);
				typeView.setPadding(Util.dip2px(activityList.get(0), 8),Util.dip2px(activityList.get(0), 2), Util.dip2px(activityList.get(0), 8), Util.dip2px(activityList.get(0), 2));
				break;
			case NIGHT:
				typeView.setTextColor(Color.rgb(102, 102, 102));
				typeView.setBackgroundResource(R.drawable.bg_type_night);
				typeView.setPadding(Util.dip2px(activityList.get(0), 8),Util.dip2px(activityList.get(0), 2), Util.dip2px(activityList.get(0), 8), Util.dip2px(activityList.get(0), 2));
				break;
			}
		}
	}
	
	/**
	 * The button drawable is set before the box is listed; either order works, because the list is
	 * only read by setTypeViewAndLine.
	 */
	public void addCheckBox(CheckBox checkBox){
		if(state!=-1){
			switch (state) {
			case DAY:
				checkBox.setButtonDrawable(R.drawable.selector_check_box);
				break;
			case NIGHT:
				checkBox.setButtonDrawable(R.drawable.selector_check_box_night);
				break;
			}
		}
		checkBoxs.add(checkBox);
	}

	public void addRadioButton(RadioButton radioButton){
		if(state!=-1){
			switch (state) {
			case DAY:
				radioButton.setButtonDrawable(R.drawable.selector_radio_button);
				break;
			case NIGHT:
				radioButton.setButtonDrawable(R.drawable.selector_radio_button_night);
				break;
			}
		}
		radioButtons.add(radioButton);
	}
	
	/**
	 * Answer views and images get no styling at registration; they change only when
	 * setTypeViewAndLine runs.
	 */
	public void addAnswerView(TextView answerView){
		answerViews.add(answerView);
	}
	
	public void addAnswerImage(ImageView answerImage){
		answerImages.add(answerImage);
	}
	
	public void addLineView(ImageView lineView){
		lineViews.add(lineView);
		if(state!=-1){
			switch (state) {
			case DAY:
				lineView.setBackgroundColor(Color.rgb(211, 235, 233));
				break;
			case NIGHT:
				lineView.setBackgroundColor(Color.rgb(51, 51, 51));
				break;
			}
		}
	}
	public void addNoteIV(ImageView line){
		noteEditIV.add(line);
		if(state!=-1){
			switch (state) {
			case DAY:
				line.setImageResource(R.drawable.selector_note);
				line.setPadding(30, 0, 30, 0);
				break;
			case NIGHT:
				line.setImageResource(R.drawable.selector_note_night);
				line.setPadding(30, 0, 30, 0);

				break;
			}
		}
	}
	public void addNoteEV(EditText line){
		noteEditTv.add(line);
		if(state!=-1){
			switch (state) {
			case DAY:
				line.setBackgroundResource(R.drawable.loadenter);
				line.setPadding(15, 15, 15, 15);
				break;
			case NIGHT:
				line.setBackgroundResource(R.drawable.input_night);
				line.setPadding(15, 15, 15, 15);
				break;
			}
		}
	}
	/**
	 * Writes the same state field as setTypeViewAndLine, so calling either one decides how views
	 * added afterwards are styled.
	 */
	public void setNoteIVAndET(int state){
		this.state=state;
		switch (state) {
		case DAY:
			for(ImageView lineView:noteEditIV){
				lineView.setImageResource(R.drawable.selector_note);
				lineView.setPadding(30, 0, 30, 0);
			}
			
			for(EditText editText:noteEditTv){
				editText.setBackgroundResource(R.drawable.loadenter);
				editText.setPadding(15, 15, 15, 15);
			}
			break;
		case NIGHT:

			for(ImageView lineView:noteEditIV){
				lineView.setImageResource(R.drawable.selector_note_night);
				lineView.setPadding(30, 0, 30, 0);

			}
			for(EditText editText:noteEditTv){
				editText.setBackgroundResource(R.drawable.input_night);
				editText.setPadding(15, 15, 15, 15);
			}
			break;
		}
	}
	
	public void addSubmitView(TextView submitView){
		submitViews.add(submitView);
		if(state!=-1){
			switch (state) {
			case DAY:
				submitView.setBackgroundResource(R.drawable.selector_small_blue_button);
				submitView.setTextColor(Color.WHITE);
				break;
			case NIGHT:
				submitView.setBackgroundResource(R.drawable.selector_doexam_night);
				submitView.setTextColor(Color.rgb(204, 204, 204));
				break;
			}
		}
	}
	
	/**
	 * Restyles every registered type label, divider, check box, radio button, answer view, answer
	 * image and submit button for the given mode.
	 */
	public void setTypeViewAndLine(int state){
		this.state=state;
		switch (state) {
		case DAY:
			for(TextView textView:typeViews){
				textView.setTextColor(Color.rgb(0, 184, 174));
				textView.setBackgroundResource(R.drawable.bg_type);
				textView.setPadding(Util.dip2px(activityList.get(0), 8),Util.dip2px(activityList.get(0), 2), Util.dip2px(activityList.get(0), 8), Util.dip2px(activityList.get(0), 2));
			}
			for(ImageView lineView:lineViews){
				lineView.setBackgroundColor(Color.rgb(211, 235, 233));
			}
			for(CheckBox checkBox:checkBoxs){
				checkBox.setButtonDrawable(R.drawable.selector_check_box);
			}
			for(RadioButton radioButton:radioButtons){
				radioButton.setButtonDrawable(R.drawable.selector_radio_button);
			}
			// Red marks a wrong answer in both modes: Color.RED or rgb(199,0,0) becomes Color.RED
			// here. Any other color becomes day teal. A night answer in rgb(0,128,121) switches to
			// rgb(0,184,174).
			for(TextView textView:answerViews){
				if(textView.getText()==null){
					continue;
				}
				else
				if(textView.getCurrentTextColor()==Color.rgb(199, 0, 0)||textView.getCurrentTextColor()==Color.RED)
					textView.setTextColor(Color.RED);
				else
				textView.setTextColor(Color.rgb(0, 184, 174));
			}
			// An image tagged "1" gets the right icon, any other tag gets the wrong icon, and
			// untagged images are left alone.
			for(ImageView answerImage:answerImages){
				if(answerImage.getTag()==null){
					continue;
				}
				else{
				if(answerImage.getTag().equals("1"))
				answerImage.setBackgroundResource(R.drawable.ic_right);
				else
				answerImage.setBackgroundResource(R.drawable.ic_wrong);
				}
			}
			for(TextView submitView : submitViews){
				submitView.setBackgroundResource(R.drawable.selector_small_blue_button);
				submitView.setTextColor(Color.WHITE);
			}
			break;
		case NIGHT:

			for(TextView textView:typeViews){
				textView.setTextColor(Color.rgb(102, 102, 102));
				textView.setBackgroundResource(R.drawable.bg_type_night);
				textView.setPadding(Util.dip2px(activityList.get(0), 8),Util.dip2px(activityList.get(0), 2), Util.dip2px(activityList.get(0), 8), Util.dip2px(activityList.get(0), 2));
			}
			for(ImageView lineView:lineViews){
				lineView.setBackgroundColor(Color.rgb(51, 51, 51));
			}
			for(CheckBox checkBox:checkBoxs){
				checkBox.setButtonDrawable(R.drawable.selector_check_box_night);
			}
			for(RadioButton radioButton:radioButtons){
				radioButton.setButtonDrawable(R.drawable.selector_radio_button_night);
			}
			// The night counterpart maps either red to the darker rgb(199,0,0) and every other
			// color to rgb(0,128,121), so red survives repeated mode switches.
			for(TextView textView:answerViews){
				if(textView.getText()==null){
					continue;
				}
				else
				if(textView.getCurrentTextColor()==Color.RED||textView.getCurrentTextColor()==Color.rgb(199, 0, 0))
					textView.setTextColor(Color.rgb(199, 0, 0));
				else
				textView.setTextColor(Color.rgb(0, 128, 121));
			}
			for(ImageView answerImage:answerImages){
				if(answerImage.getTag()==null){
					continue;
				}
				else{
				if(answerImage.getTag().equals("1"))
				answerImage.setBackgroundResource(R.drawable.ic_right_night);
				else
				answerImage.setBackgroundResource(R.drawable.ic_wrong_night);
				}
			}
			for(TextView submitView : submitViews){
				submitView.setBackgroundResource(R.drawable.selector_doexam_night);
				submitView.setTextColor(Color.rgb(204, 204, 204));
			}
			break;
		}
	}
}
