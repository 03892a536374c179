/*
 * onCreate reads the day or night mode and the student id, then findViews wires the rows,
 * recolours them for night mode and inflates the choice dialog once. That one content view is
 * reused each time the dialog opens. onClick first re-checks the radio button that matches the
 * count stored in DBManager. A choice writes the new count, reads it back for the label and
 * dismisses the dialog. dialogHelper, from BaseActivity, is the single dialog that the row and the
 * back key both test before acting.
 */
package wyk8.com.jla.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.util.SystemParameter;

/**
 * 设置：错题移除次数、意见反馈、关于我们
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener
{
	/** 可选的错题移除次数，与对话框中的三个选项一一对应 */
	private static final int[] WRONG_NUMS = { 1, 2, 3 };
	/**
	 * Must keep the length and order of WRONG_NUMS: index i pairs button WRONG_NUM_IDS[i] with
	 * count WRONG_NUMS[i], so rb_two stores 2.
	 */
	private static final int[] WRONG_NUM_IDS = { R.id.rb_one, R.id.rb_two, R.id.rb_three };

	private TextView tvWrongCur;
	private View wrongNumView;// 选择次数的对话框内容
	/**
	 * Every DBManager read and write of the count is keyed by this id.
	 */
	private String userId;
	private int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContent2BaseView(R.layout.setting_layout);
		mode = SystemParameter.getInstance(this).getInt("setMode", 1);
		handleTitle(R.string.setting_title, mode);
		// Must come before findViews, whose first label read and whose click handlers use userId.
		userId = SystemParameter.getStudentInfoID(this);
		findViews();
	}

	private void findViews()
	{
		tvWrongCur = (TextView) findViewById(R.id.tv_wrong_cur);
		findViewById(R.id.rl_wrong_num).setOnClickListener(this);
		findViewById(R.id.setting_suggestion).setOnClickListener(this);
		findViewById(R.id.setting_about).setOnClickListener(this);
		if (mode == SysPmtPinterface.MODE_NIGHT)
		{// 夜间
			findViewById(R.id.ll_setting_layout).setBackgroundColor(getResources()
					.getColor(R.color.homepage_bg));
			int gray = getResources().getColor(R.color.gray_upload);
			((TextView) findViewById(R.id.tv_wrong_title)).setTextColor(gray);
			((TextView) findViewById(R.id.tv_setting_suggestion)).setTextColor(gray);
			((TextView) findViewById(R.id.setting_about)).setTextColor(gray);
		}
		showWrongNum(DBManager.getInstance(this).getUserWrongNum(userId));

		// Inflated once with no parent and handed to dialogHelper on every open, so the listeners
		// below are attached only once.
		wrongNumView = LayoutInflater.from(this).inflate(R.layout.dialog_wrong_num, null);
		if (mode == SysPmtPinterface.MODE_NIGHT)
		{
			wrongNumView.setBackgroundResource(R.drawable.dialog_white_bg_night);
		}
		for (int i = 0; i < WRONG_NUM_IDS.length; i++)
		{
			// Copied into a final local so each anonymous listener keeps its own count; the
			// changing loop index could not be captured.
			final int num = WRONG_NUMS[i];
			wrongNumView.findViewById(WRONG_NUM_IDS[i]).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DBManager dbManager = DBManager.getInstance(SettingActivity.this);
					dbManager.setUserWrongNum(num, userId);
					// The label shows the value read back from DBManager rather than num, so it
					// reflects what was actually stored.
					showWrongNum(dbManager.getUserWrongNum(userId));
					dialogHelper.dismissAlertDialog();
				}
			});
		}
		wrongNumView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogHelper.dismissAlertDialog();
			}
		});
	}

	private void showWrongNum(int num)
	{
		tvWrongCur.setText(num + "次");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rl_wrong_num:
			// Keeps a second tap on the row from opening the dialog again while it is already
			// showing.
			if (!dialogHelper.isShow())
			{
				// The buttons are reset from storage on every open, so after a cancel the stored
				// count is checked again rather than the last tap; a stored value outside 1 to 3
				// leaves all three unchecked.
				int cur = DBManager.getInstance(this).getUserWrongNum(userId);
				for (int i = 0; i < WRONG_NUM_IDS.length; i++)
				{
					((RadioButton) wrongNumView.findViewById(WRONG_NUM_IDS[i])).setChecked(WRONG_NUMS[i] == cur);
				}
				dialogHelper.setContentView(wrongNumView);
				dialogHelper.showAlertDialog();
			}
			break;

		case R.id.setting_suggestion:// 意见反馈
			startActivity(new Intent(this, SuggestionActivity.class));
			break;

		case R.id.setting_about:// 关于我们
			startActivity(new Intent(this, AboutWuyouActivity.class));
			break;

		default:
			break;
		}
	}

	/** 对话框显示时，返回键只关闭对话框 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && dialogHelper.isShow())
		{
			dialogHelper.dismissAlertDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
