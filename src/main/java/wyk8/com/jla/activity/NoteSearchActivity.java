/*
 * Shows the current user's notes for the current subject whose content contains a keyword, and
 * opens a tapped note's question in ExamActivity. The keyword arrives as the "keyWord" extra and
 * is placed in the search field, so the screen opens already in search state. Each onResume shows
 * progress and starts a worker thread that loads the searchable notes from DBManager into srList
 * and posts RESULT_GET_DATA_SUCCESS to the main-thread handler. Both the handler and the search
 * icon call filterSearchResult, which rebuilds filterList from srList by substring match, writes
 * the result banner, limits the keyword label's width and installs a new adapter. List positions
 * in the item click refer to filterList.
 */
package wyk8.com.jla.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import wyk8.com.jla.adapter.NoteResultAdapter;
import wyk8.com.jla.config.CommonAPinterface;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.ChapterNote;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;

public class NoteSearchActivity extends BaseActivity {

    private ListView lvSearchResult;
    private ImageView ivSearch;
    private EditText etNoteSearch;
    private TextView tvTitle;
    private String etValue;
    private LinearLayout llSearchResult;
    private NoteResultAdapter nra;
    private String I_SubjectID;
    private TextView tvPormpt;
    private TextView tvBeforeInfo;
    private TextView tvAfterInfo;
    private String userID;
    private LinearLayout llDisplayText;
    private FrameLayout llTitleBar;
    /**
     * The unfiltered note set, replaced by every onResume load; filterSearchResult only reads it.
     */
    private List<ChapterNote> srList;
    /**
     * Created once and cleared and refilled in place, so the adapter and the item click always
     * index the same list instance.
     */
    private List<ChapterNote> filterList;
    /**
     * Starts as the intent extra and is overwritten by the field text whenever a filter runs with
     * a non-empty field; it is also the keyword shown in the banner.
     */
    private String etSearchKeyWord;
    private Handler handler;
    private static final int RESULT_GET_DATA_SUCCESS=1;
    private int nightMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent2BaseView(R.layout.activity_searchnote);
        // Null when the activity is started without the extra.
        etSearchKeyWord = getIntent().getStringExtra("keyWord");
        I_SubjectID = SystemParameter.getInstance(this).getString(
                "currentSubjectID", null);
        userID=SystemParameter.getInstance(this).getString("StudentInfoID", null);
        filterList=new ArrayList<ChapterNote>();
        findView();
        // The handler is built here, before onResume starts the worker thread that posts to it.
        setHandler();
        setListener();
        nightMode = SystemParameter.getInstance(NoteSearchActivity.this)
                .getInt("setMode",1);


    }
    public void findView() {
        ivSearch = (ImageView) findViewById(R.id.ib_share_summary);
        ivSearch.setVisibility(View.VISIBLE);
        ivSearch.setImageResource(R.drawable.selector_note_search);
        etNoteSearch = (EditText) findViewById(R.id.et_note_search_title);
        llSearchResult=(LinearLayout) findViewById(R.id.ll_note_result);
        llDisplayText=(LinearLayout) findViewById(R.id.ll_search_display);
        tvPormpt=(TextView) findViewById(R.id.tv_content);
        tvBeforeInfo=(TextView) findViewById(R.id.tv_before_info);
        tvAfterInfo=(TextView) findViewById(R.id.tv_after_info);
        lvSearchResult=(ListView) findViewById(R.id.note_search_list);
        llTitleBar=(FrameLayout) findViewById(R.id.ll_title);
        tvTitle=(TextView) findViewById(R.id.tv_title);
        // Shows the title bar but replaces the title text with the search field, pre-filled with
        // the received keyword.
        llTitleBar.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.GONE);
        etNoteSearch.setVisibility(View.VISIBLE);
        etNoteSearch.setText(etSearchKeyWord);


    }

    public void setListener() {
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty field filters the already-loaded srList again without a new database
                // query.
                if(etNoteSearch.getText().toString().equals(""))
                {
                    ToastHelper.showTost(NoteSearchActivity.this,"请输入搜索关键字!",Toast.LENGTH_LONG);
                }
                else
                {
                    filterSearchResult();
                }

            }
        });
        lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id)
            {
                Intent intent = new Intent(NoteSearchActivity.this,ExamActivity.class);
                intent.putExtra("whereFrom",8);
                // Passes the note's question id and the single-question note type, where the
                // chapter list passes a chapter id and the chapter type.
                intent.putExtra("noteQueryID",filterList.get(position).getQuestionInfoId());
                intent.putExtra("noteTYPE",CommonAPinterface.NOTE_TYPE_SINGLE);
                startActivity(intent);
            }

        });

    }

    public void setHandler()
    {
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Progress closes before the switch, so it closes for any message code.
                dismissProgress();
                switch (msg.what) {

                    case RESULT_GET_DATA_SUCCESS:
                        // The first filter runs only after srList has been loaded by the worker
                        // thread.
                        filterSearchResult();

                        break;
                    default:
                        break;
                }
            }
        };
    }
    public void filterSearchResult()
    {
         // Cleared first so repeated searches do not add to earlier results.
         filterList.clear();
        int value;
        // With an empty field the filter reuses etSearchKeyWord as it stands, which is the
        // original extra or the last typed keyword.
        if(etNoteSearch.getText().toString().equals(""))
        {
            for(ChapterNote note:srList)
            {
                // indexOf returns -1 when the keyword is absent; for content "review chapter 3"
                // and keyword "chapter" it returns 7, so the note is kept. The match is exact and
                // case-sensitive.
                value=note.getNoteContent().indexOf(etSearchKeyWord);
                if(value!=-1)
                {
                    filterList.add(note);
                }
            }
        }
        else
        {
            // The typed text becomes the stored keyword, so a later filter with an empty field
            // searches for it again.
            etSearchKeyWord=etNoteSearch.getText().toString();
            for(ChapterNote note:srList)
            {
                value=note.getNoteContent().indexOf(etSearchKeyWord);
                if(value!=-1)
                {
                    filterList.add(note);
                }
            }

        }
        StringBuilder sb=new StringBuilder();
        // The banner is split across three views: the count and an opening quote before, the
        // keyword in the middle, and a closing quote with trailing text after.
        sb.append("共搜索到").append(filterList.size()).append("条与\"");
        tvBeforeInfo.setText(sb.toString());
        tvAfterInfo.setText("\"相关的结果");
        tvPormpt.setText(etSearchKeyWord.toString());
        WindowManager wm = this.getWindowManager();
        Display dm=wm.getDefaultDisplay();
        // Screen width in pixels from the default display.
        int width=dm.getWidth();
        Rect bounds=new Rect();
        Paint paint=tvPormpt.getPaint();
        // The fixed before and after texts are measured with the keyword view's paint, so the
        // estimate assumes they share its font.
        paint.getTextBounds(tvBeforeInfo.getText().toString()+tvAfterInfo.getText().toString(),0,(tvBeforeInfo.getText().toString()+tvAfterInfo.getText().toString()).length(),bounds);
        int textWidth=bounds.width();
        // With a 1080px screen, 400px of fixed text and 40dp being 120px, the keyword gets 1080 -
        // 400 - 120 - 20 = 540px.
        int max_display_length = width - textWidth - Util.dip2px(this,40) - 20;//留足一点的空间
        tvPormpt.setMaxWidth(max_display_length);
        // A new adapter is built over filterList after each filter.
        nra = new NoteResultAdapter(this, filterList);
        lvSearchResult.setAdapter(nra);
    }
    @Override
    protected void onResume() {
        super.onResume();
        nightMode = SystemParameter.getInstance(this).getInt("setMode", 1);
        handleTitle(R.string.my_note_title, nightMode);
        // Restyles before the load starts, so the progress dialog and list appear in the current
        // mode.
        setNightModel();
        showProgress(getString(R.string.is_loading_list), nightMode);
        // Each resume reloads srList and then filters it again through the handler.
        new Thread(searchResultRunnable).start();
    }
    //设置夜间模式
    public void setNightModel(){
        // Redraws existing rows, then applies the day or night drawables and colors.
        if (nra != null) {
            nra.notifyDataSetChanged();

        }
        if(nightMode == SysPmtPinterface.MODE_DAY){
            ivSearch.setImageResource(R.drawable.selector_note_search);
            etNoteSearch.setBackgroundResource(R.drawable.bg_note_search);
            etNoteSearch.setHintTextColor(Color.rgb(153, 153, 153));
            etNoteSearch.setTextColor(Color.rgb(51, 51, 51));
            // Left and bottom padding of 5dp, converted to pixels by Util.dip2px.
            etNoteSearch.setPadding(Util.dip2px(this,5),0,0,Util.dip2px(this,5));
            llSearchResult.setBackgroundColor(getResources().getColor(R.color.subject_bg_color));
            llDisplayText.setBackgroundColor(getResources().getColor(R.color.subject_bg_selected_color));
            // Keyword and banner text use the same color resource in both modes.
            tvPormpt.setTextColor(getResources().getColor(R.color.cicle_text_color));
            tvBeforeInfo.setTextColor(getResources().getColor(R.color.cicle_text_color));
            tvAfterInfo.setTextColor(getResources().getColor(R.color.cicle_text_color));
            lvSearchResult.setDivider(getResources().getDrawable(R.color.homepage_option_line_color));
            lvSearchResult.setSelector(getResources().getDrawable(R.drawable.selector_subject));
            lvSearchResult.setDividerHeight(1);

        }
        else{
            ivSearch.setImageResource(R.drawable.selector_note_search_night);
            etNoteSearch.setBackgroundResource(R.drawable.bg_note_search_night);
            etNoteSearch.setHintTextColor(Color.rgb(51, 51, 51));
            etNoteSearch.setTextColor(Color.rgb(153, 153, 153));
            etNoteSearch.setPadding(Util.dip2px(this,5),0,0,Util.dip2px(this,5));
            llSearchResult.setBackgroundColor(getResources().getColor(R.color.homepage_bg));
            llDisplayText.setBackgroundColor(getResources().getColor(R.color.subject_bg_selected_color_night));
            tvPormpt.setTextColor(getResources().getColor(R.color.cicle_text_color));
            tvBeforeInfo.setTextColor(getResources().getColor(R.color.cicle_text_color));
            tvAfterInfo.setTextColor(getResources().getColor(R.color.cicle_text_color));
            lvSearchResult.setDivider(getResources().getDrawable(R.color.chart_text_color));
            lvSearchResult.setDividerHeight(1);
            lvSearchResult.setSelector(getResources().getDrawable(R.drawable.selector_subject_night));

        }
    }
    Runnable searchResultRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the worker thread; srList is assigned before the message is posted, so the
            // handler's filter sees the new list.
            srList=DBManager.getInstance(NoteSearchActivity.this).querySearchResult(userID, I_SubjectID);
            handler.sendEmptyMessage(RESULT_GET_DATA_SUCCESS);
        }
    };


}
