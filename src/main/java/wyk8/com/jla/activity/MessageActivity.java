package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import wyk8.com.jla.adapter.MessageAdapter;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.MessageDto;
import wyk8.com.jla.util.DialogHelper;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.VailableHelper;

/***
 * 我的消息
 * 
 */
@SuppressLint("ResourceAsColor")
public class MessageActivity extends BaseActivity {

	/** 适配器状态：准备删除 */
	public static final int STATE_DELETE = 1;
	/** 适配器状态：选择删除 */
	public static final int STATE_SELECT_ALL = 2;
	/** 成功 */
	private static final int SUCCESS = 1;
	/** 失败 */
	private static final int FAIL = 2;
	/** 有消息被选中 */
	private static final int MSG_SELECTED = 6;
	/** 没有消息被选中 */
	private static final int MSG_UNSELECTED = 7;
	/** 删除失败 */
	private static final int DELETE_FAIL = 4;
	/** 未选中任何消息 */
	private static final int DELETE_NULL = 5;
	/** 删除成功 */
	private static final int DELETE_SUCCESS_1 = 31;
	/**
	 * 31 ends a batch delete; 32 ends a single delete and also carries the row index to remove.
	 */
	private static final int DELETE_SUCCESS_2 = 32;
	/**
	 * Posted once per row deleted during a batch; it only removes the row from the list.
	 */
	private static final int DELETE_SUCCESS_XUNHUAN = 222;
	/** 是否为第一次 */
	private boolean isFirst = true;

	/**
	 * Number of failed deletions in the current batch or long-press delete. The worker thread
	 * increments it, and DELETE_FAIL shows it and then resets it to 0.
	 */
	private int deleteFall = 0;

	@SuppressLint("HandlerLeak")
	private Handler dataHandler = new Handler() {
		// Every message dismisses the loading progress, including the delete results.
		public void handleMessage(android.os.Message msg) {
			dismissProgress();
			switch (msg.what) {
			case SUCCESS:
				// Each reload builds a new adapter and returns to the normal, non-selecting state.
				adapter = new MessageAdapter(messageDtos, dataHandler,
						MessageActivity.this, MessageNightmodel);
				lvMessage.setAdapter(adapter);
				adapter.setState(STATE_DELETE);
				btnDelete.setVisibility(View.VISIBLE);
				btnAllselect.setVisibility(View.GONE);
				llMessageDelete.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				break;
			case FAIL:
				if (MessageNightmodel == SysPmtPinterface.MODE_DAY) {
					btnDelete.setTextColor(getResources().getColor(
							R.color.distext));
				} else {
					btnDelete.setTextColor(getResources().getColor(
							R.color.master_degree_none));
				}
				btnDelete.setEnabled(false);
				ToastHelper.showTost(MessageActivity.this, getResources()
						.getString(R.string.message_fall), Toast.LENGTH_SHORT);
				break;
			case DELETE_FAIL:
				dialogHelper.dismissDialog();
				btnDelete.setVisibility(View.VISIBLE);
				btnAllselect.setVisibility(View.GONE);
				llMessageDelete.setVisibility(View.GONE);
				adapter.setState(STATE_DELETE);
				adapter.notifyDataSetChanged();
				ToastHelper.showTost(MessageActivity.this, String.format(
						getString(R.string.message_delete_fall), deleteFall),
						Toast.LENGTH_SHORT);
				// Reset so the next batch starts counting from zero.
				deleteFall = 0;
				break;
			case DELETE_NULL:
				dialogHelper.dismissDialog();
				ToastHelper.showTost(MessageActivity.this, getResources()
						.getString(R.string.message_delete_null),
						Toast.LENGTH_SHORT);
				break;
			case MSG_SELECTED:
				tvMessageShanchu.setEnabled(true);
				if (MessageNightmodel == SysPmtPinterface.MODE_NIGHT) {
					tvMessageShanchu
							.setBackgroundResource(R.drawable.selector_message_delete_night_bth);
					tvMessageShanchu.setTextColor(getResources().getColor(
							R.color.text_green));
				} else {
					tvMessageShanchu.setTextColor(getResources().getColor(
							R.color.white));
				}
				break;
			case MSG_UNSELECTED:
				if (MessageNightmodel == SysPmtPinterface.MODE_NIGHT) {
					// Grey background for the disabled delete action in night mode.
					tvMessageShanchu.setBackgroundColor(Color.rgb(71, 71, 71));
					tvMessageShanchu.setTextColor(getResources().getColor(
							R.color.master_degree_none));
				} else {
					tvMessageShanchu.setTextColor(getResources().getColor(
							R.color.distext));
				}
				tvMessageShanchu.setEnabled(false);
				break;
			case DELETE_SUCCESS_1:
				btnDelete.setVisibility(View.VISIBLE);
				btnAllselect.setVisibility(View.GONE);
				llMessageDelete.setVisibility(View.GONE);
				adapter.setState(STATE_DELETE);
				adapter.notifyDataSetChanged();
				if (messageDtos.size() == 0) {
					if (MessageNightmodel == SysPmtPinterface.MODE_DAY) {
						btnDelete.setTextColor(getResources().getColor(
								R.color.distext));
					} else {
						btnDelete.setTextColor(getResources().getColor(
								R.color.master_degree_none));
					}
					btnDelete.setEnabled(false);
					ToastHelper.showTost(MessageActivity.this, getResources()
							.getString(R.string.message_delete_all),
							Toast.LENGTH_SHORT);
				} else {
					ToastHelper.showTost(MessageActivity.this, getResources()
							.getString(R.string.message_detele_success),
							Toast.LENGTH_SHORT);
				}
				break;
			case DELETE_SUCCESS_XUNHUAN:
				// Removes by index only; it relies on the batch loop posting indices in descending
				// order. The list is told of each removal; the buttons are reset once DELETE_SUCCESS_1
				// or DELETE_FAIL arrives, and both are queued after every removal.
				messageDtos.remove(msg.arg1);
				adapter.notifyDataSetChanged();
				break;
			case DELETE_SUCCESS_2:
				messageDtos.remove(msg.arg1);
				btnDelete.setVisibility(View.VISIBLE);
				btnAllselect.setVisibility(View.GONE);
				llMessageDelete.setVisibility(View.GONE);
				adapter.setState(STATE_DELETE);
				adapter.notifyDataSetChanged();
				if (messageDtos.size() == 0) {
					if (MessageNightmodel == SysPmtPinterface.MODE_DAY) {
						btnDelete.setTextColor(getResources().getColor(
								R.color.distext));
					} else {
						btnDelete.setTextColor(getResources().getColor(
								R.color.master_degree_none));
					}
					btnDelete.setEnabled(false);
					ToastHelper.showTost(MessageActivity.this, getResources()
							.getString(R.string.message_delete_all),
							Toast.LENGTH_SHORT);
				} else {
					ToastHelper.showTost(MessageActivity.this, getResources()
							.getString(R.string.message_detele_success),
							Toast.LENGTH_SHORT);
				}
				break;
			}
		};
	};
	private LinearLayout llMyMessage;
	private ListView lvMessage;
	/** 删除 */
	private Button btnDelete;
	/** 全选删除和取消 */
	private LinearLayout llMessageDelete;
	private Button btnAllselect;

	/** 删除 */
	private TextView tvMessageShanchu;
	/** 取消 */
	private TextView tvMessageQuxiao;

	private MessageAdapter adapter;
	private int clickedPosition;

	private List<MessageDto> messageDtos;
	private int MessageNightmodel;

	private PopupWindow popupWindow;
	private TextView tvMessagePopupBtn;
	private LinearLayout popupLayout;
	/** 第view个item的位置 */
	private float listItemPosition;
	/** 屏幕可以显示几个item */
	private float screenItems;
	/** 弹出窗口显示的位置（在上面或下部） */
	private int upDownState;
	/** 弹窗显示在上方/下方 */
	private static final int SHOW_UP = 0;
	private static final int SHOW_DOWN = 1;
	/** 弹窗高度 **/
	private int popHeight;

	/** 长按选中的item */
	private View deletedView;
	private DialogHelper dialogHelper;
	/** 确认删除 */
	private View.OnClickListener okListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent2BaseView(R.layout.activity_message);
		findViews();
		setListeners();
	}

	/**
	 * Wires up item click, long-press delete, select mode, select all, cancel and the batch-delete
	 * confirmation.
	 */
	private void setListeners() {
		/** 跳转消息详情页面 */
		lvMessage.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				clickedPosition = position;
				// Only unread messages (isRead 0) are marked in the database. The in-memory entry
				// is left as is until the next reload.
				if (messageDtos.get(position).getIsRead()==0) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							DBManager.getInstance(MessageActivity.this)
									.updataMessage(
											messageDtos.get(position)
													.getMessageID());
						}
					}).start();
				}
				Intent intent = new Intent(MessageActivity.this,
						MessageDtailActivity.class);
				intent.putExtra("message", messageDtos.get(clickedPosition));
				startActivity(intent);
			}
		});
		/** 长按删除单条消息 */
		lvMessage.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				deletedView = view;
				// 1 is STATE_DELETE, so the delete popup only opens outside multi-select mode.
				// Otherwise false is returned and the long press is left unconsumed.
				if (adapter.getState() == STATE_DELETE) {// 长按触发弹窗回调，在准备删除状态时候才能触发弹窗

					/**
					 * 当前一共有item的个数lvMessage.getCount()
					 * 屏幕可以显示的item的屏幕位置lvMessage.getLastVisiblePosition
					 * ()-lvMessage.getFirstVisiblePosition()+1
					 * 屏幕可以显示的item的实际位置lvMessage.getLastVisiblePosition() +1
					 * 第view个item的位置position
					 * -lvMessage.getFirstVisiblePosition()+1
					 */

					screenItems = lvMessage.getLastVisiblePosition()
							- lvMessage.getFirstVisiblePosition() + 1;
					// 1-based row number within the visible rows. For example, with first visible
					// position 10 and position 12 the result is 3.
					listItemPosition = position
							- lvMessage.getFirstVisiblePosition() + 1;
					// Show the popup above the row when the row sits in the lower half of the
					// visible rows. The first visible row is the exception. For example, with 8
					// rows visible, row 5 (5 > 4) gets the popup above.
					if (listItemPosition > screenItems / 2
							&& listItemPosition != 1) {
						if (MessageNightmodel == SysPmtPinterface.MODE_NIGHT) {
							popupLayout = (LinearLayout) LayoutInflater.from(
									MessageActivity.this).inflate(
									R.layout.popup_layout_up_night, null);
							tvMessagePopupBtn = (TextView) popupLayout
									.findViewById(R.id.tv_message_popup_up_night);
						} else {
							popupLayout = (LinearLayout) LayoutInflater.from(
									MessageActivity.this).inflate(
									R.layout.popup_layout_up, null);
							tvMessagePopupBtn = (TextView) popupLayout
									.findViewById(R.id.tv_message_popup_up);
						}
						upDownState = SHOW_UP;
					} else {
						if (MessageNightmodel == SysPmtPinterface.MODE_NIGHT) {
							popupLayout = (LinearLayout) LayoutInflater.from(
									MessageActivity.this).inflate(
									R.layout.popup_layout_down_night, null);
							tvMessagePopupBtn = (TextView) popupLayout
									.findViewById(R.id.tv_message_popup_down_night);
						} else {
							popupLayout = (LinearLayout) LayoutInflater.from(
									MessageActivity.this).inflate(
									R.layout.popup_layout_down, null);
							tvMessagePopupBtn = (TextView) popupLayout
									.findViewById(R.id.tv_message_popup_down);
						}
						upDownState = SHOW_DOWN;
					}

					popupWindow = new PopupWindow(popupLayout,
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT, false);

					// 设置点击非窗口区域是否可以让窗口关闭
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
					// 设置窗口关闭时，取消选中item的效果
					popupWindow
							.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									// Clears the highlight from the row that was long-pressed when
									// the popup closes.
									deletedView.setBackgroundDrawable(null);
								}
							});
					final int[] location = new int[2];

					// 获取坐标
					view.getLocationOnScreen(location);

					// 设置view选中效果
					view.setSelected(true);

					// 设置此参数获得焦点，否则无法点击
					popupWindow.setFocusable(true);

					// 展示出来
					final int viewHeight = view.getHeight();
					// On the first long press the popup height is still 0, so it is shown once
					// unmeasured. This listener then reads the real height after layout, dismisses
					// the popup and shows it again at the corrected offset. It runs only once, and
					// later popups reuse the stored popHeight.
					if (isFirst) {
						isFirst = false;
						ViewTreeObserver vto = popupLayout
								.getViewTreeObserver();
						vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								popHeight = popupLayout.getHeight();
								popupLayout.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								popupWindow.dismiss();
								if (MessageNightmodel == SysPmtPinterface.MODE_NIGHT) {
									deletedView
											.setBackgroundResource(R.color.subject_bg_selected_color_night);
								} else {
									deletedView
											.setBackgroundResource(R.color.subject_bg_selected_color);
								}
								if (upDownState == SHOW_DOWN) {
									// The popup overlaps the row by a sixth of its height. For
									// example, with popHeight 120 it is placed below at top +
									// viewHeight - 20, and above at top - 120 + 20.
									popupWindow.showAtLocation(
											deletedView,
											Gravity.NO_GRAVITY,
											location[0],
											location[1]
													+ viewHeight
													- (popHeight / 6));
								} else {
									popupWindow.showAtLocation(
											deletedView,
											Gravity.NO_GRAVITY,
											location[0],
											location[1] - popHeight
													+ popHeight / 6);
								}
							}
						});
					}
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					} else {
						if (MessageNightmodel == SysPmtPinterface.MODE_NIGHT) {
							view.setBackgroundResource(R.color.subject_bg_selected_color_night);
						} else {
							view.setBackgroundResource(R.color.subject_bg_selected_color);
						}
						if (upDownState == SHOW_DOWN) {
							popupWindow.showAtLocation(view,
									Gravity.NO_GRAVITY, location[0],
									location[1] + viewHeight - (popHeight / 6));
						} else {
							popupWindow.showAtLocation(view,
									Gravity.NO_GRAVITY, location[0],
									location[1] - popHeight + (popHeight / 6));
						}
					}
					tvMessagePopupBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (VailableHelper
									.isNotEmptyList(messageDtos)) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										if (DBManager
												.getInstance(
														MessageActivity.this)
												.delectMessage(
														messageDtos.get(
																position)
																.getMessageID(),
														MessageActivity.this)) {
											Message msg = Message.obtain();
											msg.what = DELETE_SUCCESS_2;
											// Index captured from the long press, removed on the
											// UI thread when the delete succeeds.
											msg.arg1 = position;
											dataHandler.sendMessage(msg);
										} else {
											deleteFall++;
											dataHandler
													.sendEmptyMessage(DELETE_FAIL);
										}
									}
								}).start();
							} else {
								// No messages left to delete, so the same path as an empty load is
								// used.
								dataHandler.sendEmptyMessage(FAIL);
							}
							popupWindow.dismiss();
						}
					});
					return true;
				}
				return false;
			}
		});
		/** 取消删除 */
		tvMessageQuxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnDelete.setVisibility(View.VISIBLE);
				btnAllselect.setVisibility(View.GONE);
				llMessageDelete.setVisibility(View.GONE);
				// Cancelling clears every selection before leaving select mode.
				for (MessageDto mess : messageDtos) {
					mess.setIsSeleted(false);
				}
				adapter.setState(STATE_DELETE);
				adapter.notifyDataSetChanged();
			}
		});
		/** 删除选中的消息 */
		tvMessageShanchu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog only opens when at least one message is selected.
				boolean hasSelected = false;
				for (MessageDto mess : messageDtos) {
					if (mess.getIsSeleted()) {
						hasSelected = true;
						break;
					}
				}
				if (hasSelected) {
					dialogHelper.showDialogWith2Button(
							MessageActivity.this,
							getResources().getString(
									R.string.message_detele_enter), okListener,
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogHelper.dismissDialog();
								}
							}, 1);
				} else {
					dataHandler.sendEmptyMessage(DELETE_NULL);
				}
			}
		});
		/** 批量删除 */
		btnDelete.setOnClickListener(new OnClickListener() {
			@Override
			@SuppressLint("ResourceAsColor")
			public void onClick(View v) {
				// Select mode is only entered when there are messages; otherwise FAIL disables the
				// button.
				if (VailableHelper.isNotEmptyList(messageDtos)) {
					btnDelete.setVisibility(View.GONE);
					btnAllselect.setVisibility(View.VISIBLE);
					llMessageDelete.setVisibility(View.VISIBLE);
					adapter.setState(STATE_SELECT_ALL);
					if (MessageNightmodel == SysPmtPinterface.MODE_NIGHT) {
						tvMessageQuxiao
								.setBackgroundResource(R.drawable.selector_message_delete_night_bth);
						tvMessageQuxiao.setTextColor(getResources().getColor(
								R.color.text_green));
						tvMessageShanchu.setBackgroundColor(Color.rgb(71, 71,
								71));
						tvMessageShanchu.setTextColor(getResources().getColor(
								R.color.master_degree_none));
					} else {
						tvMessageShanchu.setTextColor(getResources().getColor(
								R.color.distext));
					}
					tvMessageShanchu.setEnabled(false);
					adapter.notifyDataSetChanged();
				} else {
					dataHandler.sendEmptyMessage(FAIL);
				}
			}
		});
		/** 全选 */
		btnAllselect.setOnClickListener(new OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				btnDelete.setVisibility(View.GONE);
				btnAllselect.setVisibility(View.VISIBLE);
				llMessageDelete.setVisibility(View.VISIBLE);
				tvMessageShanchu.setEnabled(true);
				if (MessageNightmodel == SysPmtPinterface.MODE_NIGHT) {
					tvMessageShanchu
							.setBackgroundResource(R.drawable.selector_message_delete_night_bth);
					tvMessageShanchu.setTextColor(getResources().getColor(
							R.color.text_green));
				} else {
					tvMessageShanchu.setTextColor(getResources().getColor(
							R.color.white));
				}
				// Select all marks every message, and the delete action is enabled at the same
				// time.
				for (int i = 0; i < messageDtos.size(); i++) {
					messageDtos.get(i).setIsSeleted(true);
				}
				adapter.setState(STATE_SELECT_ALL);
				adapter.notifyDataSetChanged();
			}
		});

		// Assigned last, but only read when the confirm dialog is shown, after setup has finished.
		okListener = new android.view.View.OnClickListener() {
			@SuppressLint("UseSparseArrays")
			@Override
			public void onClick(View v) {
				btnDelete.setVisibility(View.GONE);
				btnAllselect.setVisibility(View.VISIBLE);
				// Select mode stays visible until the result message resets the buttons.
				llMessageDelete.setVisibility(View.VISIBLE);
				/** 批量遍历，删除 */
				if (VailableHelper.isNotEmptyList(messageDtos)) {
					dialogHelper.dismissDialog();
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Size taken once before the loop; removals happen later on the UI
							// thread.
							// Walk from the last index down so each posted removal index stays
							// valid. The handler removes entries in the same order, and removing a
							// higher index never shifts a lower one. For example, with rows 1 and
							// 3 of 5 selected, row 3 is removed first and row 1 is still at index
							// 1.
							for (int i = messageDtos.size() - 1; i >= 0; i--) {
								if (messageDtos.get(i).getIsSeleted()) {
									if (DBManager
											.getInstance(MessageActivity.this)
											.delectMessage(
													messageDtos.get(i)
															.getMessageID(),
													MessageActivity.this)) {
										Message msg = Message.obtain();
										msg.what = DELETE_SUCCESS_XUNHUAN;
										msg.arg1 = i;
										dataHandler.sendMessage(msg);
									} else {
										deleteFall++;
									}
								}
							}
							// Sent after the loop, so it reaches the handler behind all the
							// per-row removals posted above.
							if (deleteFall == 0) {
								dataHandler.sendEmptyMessage(DELETE_SUCCESS_1);
							} else {
								dataHandler.sendEmptyMessage(DELETE_FAIL);
							}
						}
					}).start();
				} else {
					dataHandler.sendEmptyMessage(FAIL);
				}
			}
		};
	}

	/**
	 * Binds views and creates the dialog helper; the delete button starts visible.
	 */
	private void findViews() {
		// 获取屏幕高度
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Overwritten with a visible-row count on every long press before it is read.
		screenItems = wm.getDefaultDisplay().getHeight();

		llMyMessage = (LinearLayout) findViewById(R.id.ll_my_message);
		lvMessage = (ListView) findViewById(R.id.lv_message);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		btnDelete.setVisibility(View.VISIBLE);
		btnAllselect = (Button) findViewById(R.id.btn_allselect);
		llMessageDelete = (LinearLayout) findViewById(R.id.ll_message_delete);
		tvMessageQuxiao = (TextView) findViewById(R.id.tv_message_quxiao);
		tvMessageShanchu = (TextView) findViewById(R.id.tv_message_shanchu);
		dialogHelper = new DialogHelper(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handleTitle(R.string.message_title, SystemParameter.getInstance(this)
				.getInt("setMode", 1));
		getNightModel();
		MobclickAgent.onResume(this);
		// isFirst is false only after a popup has been created, so popupWindow is set here.
		if (isFirst == false) {
			popupWindow.dismiss();
		}
		showProgress(getString(R.string.is_loading_list), MessageNightmodel);
		// Reloads the list on every resume, so read flags written from the detail screen show up.
		new Thread(runnable).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Loads the current student's messages off the UI thread and reports through dataHandler.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			messageDtos = DBManager.getInstance(MessageActivity.this)
					.getAllMesaage(
							SystemParameter.getStudentInfoID(MessageActivity.this));
			// A null or empty result goes to FAIL, which disables the batch delete button.
			if (VailableHelper.isNotEmptyList(messageDtos)) {
				dataHandler.sendEmptyMessage(SUCCESS);
			} else {
				dataHandler.sendEmptyMessage(FAIL);
			}
		}
	};

	/**
	 * 获取白天黑夜模式
	 */
	public void getNightModel() {
		MessageNightmodel = SystemParameter.getInstance(this).getInt(
				"setMode", 1);
		// Only the night value 2 changes list styling here; the default layout covers mode 1.
		if (MessageNightmodel == SysPmtPinterface.MODE_NIGHT) {
			llMyMessage.setBackgroundColor(getResources().getColor(
					R.color.homepage_bg));
			lvMessage.setDivider(getResources().getDrawable(R.color.shadow));
			lvMessage.setDividerHeight(1);
			lvMessage.setSelector(R.drawable.selector_subject_night);
		}
	}
}
