/*
 * Lists the current user's notes for the current subject, one row per chapter, and opens either a
 * keyword search or a chapter's noted questions. onCreate reads the subject id, user id and
 * display mode from SystemParameter, binds the views, attaches listeners and builds the
 * main-thread Handler. Each onResume re-reads the mode, restyles the screen, shows a progress
 * dialog and starts a worker thread. That thread loads the chapter rows from DBManager into cnList
 * and posts GET_DATA_SUCCESS, and the handler then shows them through a new adapter.
 */
package wyk8.com.jla.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import wyk8.com.jla.adapter.myNoteAdapter;
import wyk8.com.jla.config.CommonAPinterface;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.ChapterNote;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;

public class MyNoteActivity extends BaseActivity {
    private ListView lvsv;
    private ImageView ivSearch;
    private EditText etNoteSearch;
    private TextView tvTitle;
    private myNoteAdapter mna;
    /**
     * Written by the worker thread and read on the main thread by the handler and the item click;
     * replaced whole on every load.
     */
    private List<ChapterNote> cnList;
    /**
     * Subject and user ids are read once in onCreate with a null default and passed straight to
     * the database query.
     */
    private String i_subjectId;
    private String userid;
    private Handler mHandler;
    private ScrollView scrollViewLayout;
    /**
     * Compared only against SysPmtPinterface.MODE_DAY, so any other value gets the night styling.
     */
    private int nightMode;

    /**
     * The code the worker thread posts and the handler switches on.
     */
    private static final int GET_DATA_SUCCESS = 1;
    private String etValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent2BaseView(R.layout.activity_mynote);
        i_subjectId = SystemParameter.getInstance(this).getString(
                "currentSubjectID", null);
        userid=SystemParameter.getInstance(this).getString("StudentInfoID", null);
        // Falls back to 1 when no mode has been stored.
        nightMode = SystemParameter.getInstance(this).getInt("setMode", 1);
        findView();
        setListener();
        // The Handler must exist before onResume starts the worker thread, because the runnable
        // only queries and posts when mHandler is non-null.
        handlerManager();
    }

    public void findView() {
        ivSearch=(ImageView) findViewById(R.id.ib_share_summary);
        // The search icon starts with the day drawable; setNightModel swaps it during onResume.
        ivSearch.setVisibility(View.VISIBLE);
        ivSearch.setImageResource(R.drawable.selector_note_search);
        etNoteSearch =(EditText) findViewById(R.id.et_note_search_title);
        etNoteSearch.setHint("搜索笔记");
        tvTitle=(TextView) findViewById(R.id.tv_title);
        scrollViewLayout = (ScrollView)findViewById(R.id.sl_note_bg);
        lvsv=(ListView) findViewById(R.id.lv_note_native);
    }

    public void setListener() {
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击搜索按钮之前隐藏heading,显示整个输入框
                if (tvTitle.getVisibility() == View.GONE && etNoteSearch.getVisibility() == View.VISIBLE) {
                    // Text is read only on a second tap, once the title is hidden and the field
                    // shown; typing "exam" sends "exam" as the "keyWord" extra, while an empty
                    // field only raises a toast.
                    etValue = etNoteSearch.getText().toString();
                    if (etValue.equals("")) {
                        ToastHelper.showTost(MyNoteActivity.this, "请输入搜索关键字!",
                                Toast.LENGTH_LONG);
                    } else {
                        Intent intent=new Intent(MyNoteActivity.this,NoteSearchActivity.class);
                        intent.putExtra("keyWord", etValue);
                        startActivity(intent);
                    }
                } else {
                    // Any other visibility state is treated as the first tap and only swaps the
                    // title for the input field.
                    tvTitle.setVisibility(View.GONE);
                    etNoteSearch.setVisibility(View.VISIBLE);
                }
            }
        });
        lvsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The question count is a String compared with "0", so a chapter whose count is
                // "0" shows a toast instead of opening ExamActivity.
                if (!cnList.get(position).getTestTotal().equals("0")){
                    Intent intent = new Intent(MyNoteActivity.this,ExamActivity.class);
                    intent.putExtra("whereFrom",8);
                    // The chapter id plus the chapter note type let ExamActivity load every noted
                    // question in that chapter.
                    intent.putExtra("noteQueryID",cnList.get(position).getChapterId());
                    intent.putExtra("noteTYPE",CommonAPinterface.NOTE_TYPE_CHAPTER);
                    startActivity(intent);
                }
                else{
                    ToastHelper.showTost(MyNoteActivity.this, "该章中无记录笔记的试题",
                            Toast.LENGTH_SHORT);
                }

            }
        });
    }
    /**
     * Redraws existing rows through the adapter, then applies the day or night drawables and
     * colors; both branches set the same padding and divider height.
     */
    public void setNightModel(){
        if (mna != null) {
            mna.notifyDataSetChanged();
        }
        if(nightMode == SysPmtPinterface.MODE_DAY){
            ivSearch.setImageResource(R.drawable.selector_note_search);
            etNoteSearch.setBackgroundResource(R.drawable.bg_note_search);
            etNoteSearch.setHintTextColor(Color.rgb(153,153,153));
            etNoteSearch.setTextColor(Color.rgb(51,51,51));
            // Left and bottom padding of 5dp are converted to pixels by Util.dip2px.
            etNoteSearch.setPadding(Util.dip2px(this,5),0,0,Util.dip2px(this,5));
            scrollViewLayout.setBackgroundColor(getResources().getColor(R.color.subject_bg_color));
            lvsv.setBackgroundResource(R.drawable.setting_btn);
            lvsv.setDivider(getResources().getDrawable(R.color.divider_color));
            lvsv.setDividerHeight(1);
        }
        else{
            ivSearch.setImageResource(R.drawable.selector_note_search_night);
            etNoteSearch.setBackgroundResource(R.drawable.bg_note_search_night);
            etNoteSearch.setHintTextColor(Color.rgb(51,51,51));
            etNoteSearch.setTextColor(Color.rgb(153,153,153));
            etNoteSearch.setPadding(Util.dip2px(this,5),0,0,Util.dip2px(this,5));
            scrollViewLayout.setBackgroundColor(getResources().getColor(R.color.homepage_bg));
            lvsv.setBackgroundResource(R.drawable.about_wuyou_night);
            lvsv.setDivider(getResources().getDrawable(R.color.chart_xyline_color_night));
            lvsv.setDividerHeight(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so a mode changed on another screen is applied on return.
        nightMode = SystemParameter.getInstance(this).getInt("setMode", 1);
        handleTitle(R.string.my_note_title, nightMode);
        setNightModel();
        showProgress(getString(R.string.is_loading_list), nightMode);
        // A new thread starts on each resume, so coming back from ExamActivity reloads the chapter
        // list from the database.
        new Thread(chNoteRunnable).start();
    }


    Runnable chNoteRunnable = new Runnable() {

        @Override
        public void run() {
            if (mHandler != null) {
                cnList = DBManager.getInstance(MyNoteActivity.this).queryNoteChapterObj(i_subjectId,userid);
                mHandler.sendEmptyMessage(GET_DATA_SUCCESS);
            }
        }
    };

    public void handlerManager() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Progress is dismissed before the switch, so it closes for any message code.
                dismissProgress();
                switch (msg.what) {
                    case GET_DATA_SUCCESS:
                        // A fresh adapter is built over cnList on each load instead of updating
                        // the old one.
                        mna = new myNoteAdapter(MyNoteActivity.this, cnList);
                        lvsv.setAdapter(mna);
                        break;
                    default:
                        break;
                }
            }
        };
    }

}
