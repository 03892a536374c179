/*
 * Shows the current student's stored messages in a list, reloading them from the database on a
 * worker thread each time the screen resumes. All UI changes go through one Handler, keyed by the
 * message codes declared at the top. Tapping a row marks it read and opens the detail screen.
 * Long-pressing a row in the normal state shows a popup above or below it, whose button deletes
 * that one message. The delete button switches the adapter into selection mode; confirming deletes
 * the selected rows on a worker thread, which posts each removal back to the Handler. Only the
 * SUCCESS case creates the adapter, so the other Handler cases and listeners assume a load has
 * succeeded.
 */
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
	 * Sent after a single delete from the long-press popup; arg1 carries the list position to
	 * remove.
	 */
	private static final int DELETE_SUCCESS_2 = 32;
	/**
	 * Sent once for each row deleted during a batch delete, with the row's index in arg1;
	 * DELETE_SUCCESS_1 or DELETE_FAIL is sent after the loop ends.
	 */
	private static final int DELETE_SUCCESS_XUNHUAN = 222;
	/** 是否为第一次 */
	private boolean isFirst = true;

	/**
	 * Count of failed database deletions. Worker threads increment it, and the DELETE_FAIL case
	 * shows it in the toast and resets it to 0 so the next attempt starts counting fresh.
	 */
	private int deleteFall = 0;

	@SuppressLint("HandlerLeak")
	private Handler dataHandler = new Handler() {
		// Created in a field initializer without a Looper, so it runs on the thread that built the
		// activity, the main thread. dismissProgress runs for every message, not only the load
		// results that follow showProgress.
		public void handleMessage(android.os.Message msg) {
			dismissProgress();
			switch (msg.what) {
			case SUCCESS:
				// Rebuilt on every successful load because onResume reloads messageDtos. The
				// Handler is handed to the adapter; this class never sends MSG_SELECTED or
				// MSG_UNSELECTED itself, so the adapter is the only route shown by which they can
				// arrive.
				adapter = new MessageAdapter(messageDtos, dataHandler,
						MessageActivity.this, MessageNightmodel);
				lvMessage.setAdapter(adapter);
				adapter.setState(STATE_DELETE);
				btnDelete.setVisibility(View.VISIBLE);
				btnAllselect.setVisibility(View.GONE);
				llMessageDelete.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				break;
			// Reached when a load finds no messages or a delete is attempted on an empty list;
			// greying and disabling the delete button keeps batch mode from being entered.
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
			// Returns to the normal state and reports how many deletions failed. Rows already
			// removed by earlier DELETE_SUCCESS_XUNHUAN messages stay removed.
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
				deleteFall = 0;
				break;
			// Sent when the confirm text is pressed with no row selected.
			case DELETE_NULL:
				dialogHelper.dismissDialog();
				ToastHelper.showTost(MessageActivity.this, getResources()
						.getString(R.string.message_delete_null),
						Toast.LENGTH_SHORT);
				break;
			// Enables the confirm text once something is selected; in night mode it also swaps in
			// the night background selector.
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
			// Restores the same disabled look that the delete button's handler applies when batch
			// mode starts.
			case MSG_UNSELECTED:
				if (MessageNightmodel == SysPmtPinterface.MODE_NIGHT) {
					tvMessageShanchu.setBackgroundColor(Color.rgb(71, 71, 71));
					tvMessageShanchu.setTextColor(getResources().getColor(
							R.color.master_degree_none));
				} else {
					tvMessageShanchu.setTextColor(getResources().getColor(
							R.color.distext));
				}
				tvMessageShanchu.setEnabled(false);
				break;
			// The batch worker sends this after all its per-row messages, and the Handler
			// processes them in order, so size() already reflects every removal. Example: all 3
			// rows selected, removals at indices 2, 1, 0, then size is 0, so the "all deleted"
			// toast shows and the button is disabled.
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
				// arg1 is an int, so this calls the index overload of remove. The worker posts
				// indices from high to low, so removing a later row never shifts an index still
				// pending. Example: rows [A,B,C] with B and C selected post 2 then 1, and index 1
				// is still B.
				messageDtos.remove(msg.arg1);
				adapter.notifyDataSetChanged();
				break;
			case DELETE_SUCCESS_2:
				// Removes the long-pressed row and returns to the normal state. The empty-list
				// check below then mirrors DELETE_SUCCESS_1.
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
	/**
	 * Set to the tapped position just before the detail screen is opened.
	 */
	private int clickedPosition;

	private List<MessageDto> messageDtos;
	/**
	 * The "setMode" value read by getNightModel on each resume; it is compared with
	 * SysPmtPinterface.MODE_DAY and MODE_NIGHT to pick colours and popup layouts.
	 */
	private int MessageNightmodel;

	/**
	 * A new instance is built on each long-press in the normal state. onResume dismisses it only
	 * once isFirst is false, which happens only after one has been built.
	 */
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

	/**
	 * findViews must run before setListeners, because the listeners are attached to the views it
	 * looks up. Data is loaded in onResume, not here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent2BaseView(R.layout.activity_message);
		findViews();
		setListeners();
	}

	private void setListeners() {
		/** 跳转消息详情页面 */
		lvMessage.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				clickedPosition = position;
				// Only unread rows (isRead 0) update the database, on a background thread. The
				// in-memory DTO is not changed, but returning from the detail screen triggers
				// onResume, which reloads the list from the database.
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
				// Passing the DTO as an extra requires MessageDto to be Serializable or
				// Parcelable.
				intent.putExtra("message", messageDtos.get(clickedPosition));
				startActivity(intent);
			}
		});
		/** 长按删除单条消息 */
		lvMessage.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Kept in a field so the dismiss listener and the layout callback can change this
				// row's background later.
				deletedView = view;
				// Returning false outside the normal state leaves the long press unconsumed, so
				// selection mode shows no popup.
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
					// Gives the 1-based rank of the pressed row among the visible rows. Example:
					// first visible 10, last visible 17, so screenItems is 8; pressing position 15
					// gives 6, which is more than 4, so the popup goes above. The topmost visible
					// row always gets the popup below.
					listItemPosition = position
							- lvMessage.getFirstVisiblePosition() + 1;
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

					// Built non-focusable here; setFocusable(true) is called further down, before
					// it is shown, so its button can take clicks.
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
									// Clears the highlight set on the pressed row when the popup
									// closes.
									deletedView.setBackgroundDrawable(null);
								}
							});
					// Declared final so the layout listener below can read the row's screen
					// coordinates.
					final int[] location = new int[2];

					// 获取坐标
					view.getLocationOnScreen(location);

					// 设置view选中效果
					view.setSelected(true);

					// 设置此参数获得焦点，否则无法点击
					popupWindow.setFocusable(true);

					// 展示出来
					final int viewHeight = view.getHeight();
					// popHeight is 0 until the popup has been laid out once. On the first
					// long-press only, a one-shot layout listener records the measured height,
					// dismisses the popup, re-highlights the row and shows the popup again at the
					// corrected offset. Later presses reuse that first measurement.
					if (isFirst) {
						isFirst = false;
						ViewTreeObserver vto = popupLayout
								.getViewTreeObserver();
						vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								// The listener removes itself right away, so the
								// measure-and-reposition step runs only once.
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
									// The popup overlaps the row by a sixth of its height.
									// Example: popHeight 120, row top 500, row height 80; below
									// gives y = 500 + 80 − 20 = 560, and above gives 500 − 120 +
									// 20 = 400.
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
					// popupWindow was constructed a few lines above and is not yet showing, so the
					// highlight-and-show branch is the one taken.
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
					// The deleted row is the captured long-press position. The worker posts that
					// same position in DELETE_SUCCESS_2, and the Handler removes it from the list.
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
								dataHandler.sendEmptyMessage(FAIL);
							}
							// The popup closes at once, without waiting for the worker's result.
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
				// Stops at the first selected row; one is enough to ask for confirmation.
				boolean hasSelected = false;
				for (MessageDto mess : messageDtos) {
					if (mess.getIsSeleted()) {
						hasSelected = true;
						break;
					}
				}
				if (hasSelected) {
					// okListener is assigned at the end of setListeners, so it is set before any
					// click can reach this.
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
				// Enters selection mode only for a non-empty list. The confirm text starts
				// disabled and is enabled by MSG_SELECTED or by select-all.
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
				// Select-all marks every row and enables the confirm text directly, without going
				// through MSG_SELECTED.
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
				for (int i = 0; i < messageDtos.size(); i++) {
					messageDtos.get(i).setIsSeleted(true);
				}
				adapter.setState(STATE_SELECT_ALL);
				adapter.notifyDataSetChanged();
			}
		});

		okListener = new android.view.View.OnClickListener() {
			@SuppressLint("UseSparseArrays")
			@Override
			public void onClick(View v) {
				btnDelete.setVisibility(View.GONE);
				btnAllselect.setVisibility(View.VISIBLE);
				llMessageDelete.setVisibility(View.VISIBLE);
				/** 批量遍历，删除 */
				if (VailableHelper.isNotEmptyList(messageDtos)) {
					dialogHelper.dismissDialog();
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Walks from the end so each posted index still points at the same row
							// after the higher indices have been removed on the main thread.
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
							// Zero means every selected deletion succeeded. This final message is
							// queued after all the per-row ones, so the Handler sees it last.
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

	private void findViews() {
		// 获取屏幕高度
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Holds the screen height until the first long-press, which overwrites screenItems with a
		// count of visible rows before reading it.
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
		// Passes the stored "setMode" value, or 1 if none is stored, so the title bar can style
		// itself.
		handleTitle(R.string.message_title, SystemParameter.getInstance(this)
				.getInt("setMode", 1));
		getNightModel();
		MobclickAgent.onResume(this);
		// isFirst is false only after a popup has been built, so popupWindow is non-null here; any
		// popup left open is closed when the screen returns.
		if (isFirst == false) {
			popupWindow.dismiss();
		}
		// Closed by the first Handler message, which dismisses progress in every case.
		showProgress(getString(R.string.is_loading_list), MessageNightmodel);
		// Reloading on every resume makes changes made elsewhere, such as a read flag set by the
		// detail screen, show up in the list.
		new Thread(runnable).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Replaces the shared list from the worker thread. The Handler builds the adapter from
			// whatever messageDtos holds when SUCCESS is handled.
			messageDtos = DBManager.getInstance(MessageActivity.this)
					.getAllMesaage(
							SystemParameter.getStudentInfoID(MessageActivity.this));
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
		// Defaults to 1 when no mode is stored. Only the night branch restyles the views; the day
		// look comes from the layout itself.
		MessageNightmodel = SystemParameter.getInstance(this).getInt(
				"setMode", 1);
		if (MessageNightmodel == SysPmtPinterface.MODE_NIGHT) {
			llMyMessage.setBackgroundColor(getResources().getColor(
					R.color.homepage_bg));
			lvMessage.setDivider(getResources().getDrawable(R.color.shadow));
			lvMessage.setDividerHeight(1);
			lvMessage.setSelector(R.drawable.selector_subject_night);
		}
	}
}
