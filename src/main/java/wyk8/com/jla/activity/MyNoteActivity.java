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
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.ChapterNote;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;

/**
 * Lists the current user's note chapters for the current subject. Tapping a chapter opens
 * ExamActivity on that chapter's noted questions. The search icon first swaps the title for a
 * keyword box, then hands the keyword to NoteSearchActivity.
 */
public class MyNoteActivity extends BaseActivity {
    private ListView lvsv;
    private ImageView ivSearch;
    private EditText etNoteSearch;
    private TextView tvTitle;
    private myNoteAdapter mna;
    private List<ChapterNote> cnList;
    private String i_subjectId;
    private String userid;
    private Handler mHandler;
    private ScrollView scrollViewLayout;
    private int nightMode;

    private static final int GET_DATA_SUCCESS = 1;
    private String etValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent2BaseView(R.layout.activity_mynote);
        // The subject and user ids may be null if they were never stored. They are passed to the
        // chapter query as they are.
        i_subjectId = SystemParameter.getInstance(this).getString(
                "currentSubjectID", null);
        userid=SystemParameter.getInstance(this).getString("StudentInfoID", null);
        // A value of 1 selects the day palette and any other value selects night. It is read again
        // in onResume, so a mode change made on another screen applies on return.
        nightMode = SystemParameter.getInstance(this).getInt("setMode", 1);
        findView();
        setListener();
        // The handler must exist before the loader thread runs, because chNoteRunnable skips the
        // query when mHandler is null. onCreate always runs before onResume, which keeps this
        // order.
        handlerManager();
    }

    public void findView() {
        ivSearch=(ImageView) findViewById(R.id.ib_share_summary);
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
                    tvTitle.setVisibility(View.GONE);
                    etNoteSearch.setVisibility(View.VISIBLE);
                }
            }
        });
        lvsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The count is compared as a string, and "0" means the chapter has no noted
                // questions, so nothing opens. arg2 indexes cnList, the same list the adapter was
                // built from.
                if (!cnList.get(arg2).getTestTotal().equals("0")){
                    Intent intent = new Intent(MyNoteActivity.this,ExamActivity.class);
                    // Here noteQueryID carries a chapter id with noteTYPE 1. The search screen
                    // sends a question id with noteTYPE 2.
                    intent.putExtra("whereFrom",8);
                    intent.putExtra("noteQueryID",cnList.get(arg2).getChapterId());
                    intent.putExtra("noteTYPE",1);
                    startActivity(intent);
                }
                else{
                    ToastHelper.showTost(MyNoteActivity.this, "该章中无记录笔记的试题",
                            Toast.LENGTH_SHORT);
                }

            }
        });
    }
    public void setNightModel(){
        // mna is null until the first load finishes. After that, rows are redrawn for the current
        // mode.
        if (mna != null) {
            mna.notifyDataSetChanged();
        }
        if(nightMode == 1){
            ivSearch.setImageResource(R.drawable.selector_note_search);
            etNoteSearch.setBackgroundResource(R.drawable.bg_note_search);
            etNoteSearch.setHintTextColor(Color.rgb(153,153,153));
            etNoteSearch.setTextColor(Color.rgb(51,51,51));
            // Padding is set after the background because changing a view's background can replace
            // its padding with the drawable's own.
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
        nightMode = SystemParameter.getInstance(this).getInt("setMode", 1);
        handleTitle(R.string.my_note_title, nightMode);
        setNightModel();
        // The list reloads on every resume, so it reflects changes made while away. The progress
        // indicator is dismissed by the handler.
        showProgress(getString(R.string.is_loading_list), nightMode);
        new Thread(chNoteRunnable).start();
    }


    Runnable chNoteRunnable = new Runnable() {

        @Override
        public void run() {
            // The query runs on this worker thread. mHandler was created on the main thread, so
            // the adapter is built there.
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
                // The progress indicator is dismissed for any message, before the what check.
                dismissProgress();
                switch (msg.what) {
                    case GET_DATA_SUCCESS:
                        // A new adapter is built on each load instead of updating the old one.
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
