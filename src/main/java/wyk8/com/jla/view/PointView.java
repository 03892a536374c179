/*
 * Draws one score point on a chart with a popup that shows the score and date. The popup sits
 * above the point for scores under 40 and below it otherwise. The inflated layout is held in a
 * field and only attached when setPar places it with margins. setData and setHandle must be called
 * before the point is tapped or opened. A tap on a closed point only posts its id to the handler,
 * while open and close switch the icon between orange and green and show or hide the popup.
 * Colours follow the day or night mode read at construction.
 */
package wyk8.com.jla.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.entity.XYData;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.Util;

public class PointView extends LinearLayout {

	/**
	 * Inflated with no parent, so it stays detached until setPar adds it.
	 */
	private View view;
	private ImageView imageView;
	private TextView tvScore, tvScoreUp, tvDate, tvDateUp;
	private LinearLayout dataLayoutUp, dataLayout;
	private LinearLayout dataLayoutInner, dataLayoutInnerUp;
	/**
	 * mode is read once at construction, and id is sent as the message what when a closed point is
	 * tapped.
	 */
	private int mode, id;
	private Handler handler;
	private XYData data;

	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		view = LayoutInflater.from(getContext()).inflate(R.layout.point_view,
				null);
		tvScore = (TextView) view.findViewById(R.id.tv_point_score);
		tvScoreUp = (TextView) view.findViewById(R.id.tv_point_score_up);
		tvDateUp = (TextView) view.findViewById(R.id.tv_point_date_up);
		tvDate = (TextView) view.findViewById(R.id.tv_point_date);
		imageView = (ImageView) view.findViewById(R.id.iv_point);
		dataLayoutUp = (LinearLayout) view.findViewById(R.id.ll_data_up);
		dataLayout = (LinearLayout) view.findViewById(R.id.ll_data);
		dataLayoutInner = (LinearLayout) view.findViewById(R.id.ll_data_inner);
		dataLayoutInnerUp = (LinearLayout) view
				.findViewById(R.id.ll_data_inner_up);
		mode = SystemParameter.getInstance(getContext()).getInt(
				"setMode", 1);
		setMode(mode);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scores below 40 use the upper popup and others use the lower one. open makes the
				// same choice, so each tap checks the popup that open would have shown. For
				// example, 39.5 uses the upper popup.
				if (data.getGetScore() < 40) {
					if (dataLayoutUp.getVisibility() != View.VISIBLE) {
						// Tapping a closed point does not open it here; it only reports the id to
						// the handler.
						handler.sendEmptyMessage(id);
					} else {
						if (mode == SysPmtPinterface.MODE_DAY)
							imageView
									.setImageResource(R.drawable.ic_point_green);
						else
							imageView
									.setImageResource(R.drawable.ic_point_green_night);
						// Tapping an open point closes it and resets the icon to green.
						dataLayoutUp.setVisibility(View.GONE);
					}
				} else {
					if (dataLayout.getVisibility() != View.VISIBLE) {
						handler.sendEmptyMessage(id);
					} else {
						if (mode == SysPmtPinterface.MODE_DAY)
							imageView
									.setImageResource(R.drawable.ic_point_green);
						else
							imageView
									.setImageResource(R.drawable.ic_point_green_night);
						dataLayout.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	public PointView(Context context) {
		super(context);
		initView();
	}

	public void setPar(int marginleft, int margintop) {
		// Width is 100 dp converted to pixels, while height is 220 raw pixels. The view can be
		// added only once, because addView throws for a view that already has a parent.
		LayoutParams par = new LayoutParams(Util.dip2px(getContext(), 100),
				220);
		par.leftMargin = marginleft;
		par.topMargin = margintop;
		addView(view, par);
	}

	/**
	 * Hides both popups, so it works whichever one open showed.
	 */
	public void close() {
		if (mode == SysPmtPinterface.MODE_DAY)
			imageView.setImageResource(R.drawable.ic_point_green);
		else
			imageView.setImageResource(R.drawable.ic_point_green_night);
		dataLayoutUp.setVisibility(View.GONE);
		dataLayout.setVisibility(View.GONE);
	}

	public void open() {
		if (mode == SysPmtPinterface.MODE_DAY)
			imageView.setImageResource(R.drawable.ic_point_orange);
		else
			imageView.setImageResource(R.drawable.ic_point_orange_night);
		// Needs setData first, since data is null until then.
		if (data.getGetScore() < 40)
			dataLayoutUp.setVisibility(View.VISIBLE);
		else
			dataLayout.setVisibility(View.VISIBLE);
	}

	public void setHandle(Handler handler) {
		this.handler = handler;
	}

	public void setID(int id) {
		this.id = id;
	}

	public int getID() {
		return id;
	}

	public void setData(XYData d) {
		this.data = d;
		// A score with no fractional part is shown as an integer: 85.0 becomes "得分: 85分", while
		// 85.5 stays "得分: 85.5分".
		if (d.getGetScore() % 1 == 0) {
			tvScore.setText("得分: " + (int) d.getGetScore() + "分");
			tvScoreUp.setText("得分: " + (int) d.getGetScore() + "分");
		} else {
			tvScore.setText("得分: " + d.getGetScore() + "分");
			tvScoreUp.setText("得分: " + d.getGetScore() + "分");
		}
		tvDate.setText(d.getDate());
		tvDateUp.setText(d.getDate());
	}

	/**
	 * Applies background, text and icon colours for day or night. The icon starts green, the
	 * closed state.
	 */
	private void setMode(int mode) {
		if (mode == SysPmtPinterface.MODE_DAY) {
			this.dataLayoutUp.setBackgroundColor(this.getResources().getColor(
					R.color.chart_border_color));
			this.dataLayout.setBackgroundColor(this.getResources().getColor(
					R.color.chart_border_color));
			this.dataLayoutInner.setBackgroundColor(this.getResources()
					.getColor(R.color.chart_borderbg_color));
			this.dataLayoutInnerUp.setBackgroundColor(this.getResources()
					.getColor(R.color.chart_borderbg_color));
			this.imageView.setImageResource(R.drawable.ic_point_green);
			tvDate.setTextColor(getResources().getColor(R.color.chart_text_color));
			tvDateUp.setTextColor(getResources().getColor(R.color.chart_text_color));
			tvScore.setTextColor(getResources().getColor(R.color.chart_text_color));
			tvScoreUp.setTextColor(getResources().getColor(R.color.chart_text_color));
		} else {
			this.dataLayoutUp.setBackgroundColor(this.getResources().getColor(
					R.color.chart_border_color_night));
			this.dataLayout.setBackgroundColor(this.getResources().getColor(
					R.color.chart_border_color_night));
			this.dataLayoutInner.setBackgroundColor(this.getResources()
					.getColor(R.color.chart_borderbg_color_night));
			this.dataLayoutInnerUp.setBackgroundColor(this.getResources()
					.getColor(R.color.chart_borderbg_color_night));
			this.imageView.setImageResource(R.drawable.ic_point_green_night);
			tvDate.setTextColor(getResources().getColor(R.color.chart_text_color_night));
			tvDateUp.setTextColor(getResources().getColor(R.color.chart_text_color_night));
			tvScore.setTextColor(getResources().getColor(R.color.chart_text_color_night));
			tvScoreUp.setTextColor(getResources().getColor(R.color.chart_text_color_night));
		}
	}

}
