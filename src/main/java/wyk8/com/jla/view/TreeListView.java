/*
 * Shows a section tree as a list topped by a mastery-legend header. The constructor styles the
 * header and list for the stored day or night mode, turns the flat NodeResource list into linked
 * Node trees with initNodRoot, and hands the roots to a TreeAdapter through initNode. Clicking a
 * second-level leaf opens ExamActivity for its section unless the host is
 * AbilityAssessReportActivity; any other row expands or collapses. Because the header comes first
 * and cannot be selected, an adapter index is the list position minus one. setModeType,
 * setNightModel and setNewData restyle or update an existing list and rely on the adapter the
 * constructor creates.
 */
package wyk8.com.jla.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import wyk8.com.jla.activity.AbilityAssessReportActivity;
import wyk8.com.jla.activity.ExamActivity;
import wyk8.com.jla.activity.R;
import wyk8.com.jla.adapter.TreeAdapter;
import wyk8.com.jla.config.KeyWordPinterface;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.entity.Node;
import wyk8.com.jla.entity.NodeResource;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;

public class TreeListView extends ListView
{//树型结构列表
    /**
     * Always refers to this same instance.
     */
    private ListView treelist=null;
    private TreeAdapter treeAdapter=null;
    //无掌握度
    private TextView tv_none_graph;
    private TextView tv_none_degree;
    //基本掌握度
    private TextView tv_basic_graph;
    private TextView tv_basic_degree;
    //已掌握度
    private TextView tv_perfect_graph;
    private TextView tv_perfect_degree;

    /**
     * Display mode read from SystemParameter key "setMode" (default 1) and compared with
     * SysPmtPinterface.MODE_DAY.
     */
    private  int mode;
    private  ImageView iv_divider;

    public TreeListView(final Context context,List<NodeResource> res)
    {
        super(context);
        treelist=this;
        treelist.setFocusable(false);
        treelist.setVerticalScrollBarEnabled(false);
        treelist.setFadingEdgeLength(0);
        treelist.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT,AbsListView.LayoutParams.FILL_PARENT));
        treelist.setDrawSelectorOnTop(false);

        View view = LayoutInflater.from(context).inflate(R.layout.item_head,null);
        tv_none_graph = (TextView) view.findViewById(R.id.tv_none_graph);
        tv_none_degree = (TextView) view.findViewById(R.id.tv_none_master);
        tv_basic_graph = (TextView) view.findViewById(R.id.tv_basic_master_graph);
        tv_basic_degree = (TextView) view.findViewById(R.id.tv_basic_master_text);
        tv_perfect_graph = (TextView) view.findViewById(R.id.tv_perfect_master_graph);
        tv_perfect_degree = (TextView) view.findViewById(R.id.tv_perfect_master_text);
        iv_divider = (ImageView) view.findViewById(R.id.iv_divider);
        // The header's divider image is hidden on API levels above JELLY_BEAN_MR1.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR1){
            iv_divider.setVisibility(View.GONE);
        }
        // Added with no data object and as non-selectable, which shifts every adapter row down by
        // one list position.
        treelist.addHeaderView(view,null,false);
        mode = SystemParameter.getInstance(context).getInt("setMode", 1);
        // Each branch sets the legend colors, the divider and the row selector for the current
        // mode; setNightModel repeats the same legend styling later.
        if (mode == SysPmtPinterface.MODE_DAY) {
            tv_none_graph.setBackgroundColor(getResources().getColor(R.color.line_color));
            tv_none_degree.setTextColor(getResources().getColor(R.color.gray_upload));
            tv_basic_graph.setBackgroundColor(getResources().getColor(R.color.master_degree_basic));
            tv_basic_degree.setTextColor(getResources().getColor(R.color.gray_upload));
            tv_perfect_graph.setBackgroundColor(getResources().getColor(R.color.master_degree_perfect));
            tv_perfect_degree.setTextColor(getResources().getColor(R.color.gray_upload));
            iv_divider.setBackgroundColor(getResources().getColor(R.color.divider_color));
            treelist.setDivider(getResources().getDrawable(R.color.divider_color));
            treelist.setSelector(R.drawable.selector_subject_night);
        } else {
            tv_none_graph.setBackgroundResource(R.drawable.iv_chapter_degree_none);
            tv_none_degree.setTextColor(getResources().getColor(R.color.master_degree_none));
            tv_basic_graph.setBackgroundResource(R.drawable.iv_chapter_degree_basic);
            tv_basic_degree.setTextColor(getResources().getColor(R.color.master_degree_none));
            tv_perfect_graph.setBackgroundResource(R.drawable.iv_chapter_degree_perfect);
            tv_perfect_degree.setTextColor(getResources().getColor(R.color.master_degree_none));
            iv_divider.setBackgroundColor(getResources().getColor(R.color.shadow));
            treelist.setDivider(getResources().getDrawable(R.color.shadow));
            treelist.setSelector(R.drawable.selector_subject);
        }
        // setDivider takes its height from the drawable, so the one-pixel height is set after the
        // divider.
        treelist.setDividerHeight(1);

        treelist.setFastScrollEnabled(true);
        treelist.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int pos,
                    long id)
            {
                // 位置减去头部视图后取对应节点
                Node n=treeAdapter.getNode(pos-1);
                // Only a leaf whose parent is a root, meaning a second-level node, can open
                // exercises, and only when the host is not the assessment report; every other row
                // is toggled instead.
                if(n!=null){
                   //在此进行判断，如果点击的是小节，则进行跳转
                    //且测评评估的树状图仅能展开和收起不能跳转到习题界面。
                     if(n.isLeaf()&&n.getParent()!=null&&n.getParent().isRoot()&&!context.getClass().equals(AbilityAssessReportActivity.class))
                     {
                        // A section with no section info or a zero question total shows a toast
                        // instead of opening the exam screen.
                        if(n.getSectionInfo()!=null&&n.getSectionInfo().getSectionTotalNum()!=0){
                     	Intent intent = new Intent(context, ExamActivity.class);
                     	intent.putExtra("whereFrom", 1);
                        if(n.getSectionInfo()!=null)
                        	intent.putExtra("currentSection", n.getSectionInfo());
                        //存一份关联数据，以便在习题界面能看到实时更新的数据，是否做过，以及得分。
                 		Util.node= n;
                 		// Util.node and IS_INEXAM are set before startActivity so the exam screen
                 		// can read them; Util.node is the same Node instance this list displays.
                 		KeyWordPinterface.IS_INEXAM = true;
                        context.startActivity(intent);
                    }
                        else{
                            if(context.getClass().equals(AbilityAssessReportActivity.class)){
                                ToastHelper.showTost(context, "该节下没有知识点！", 0);
                            }else
                                ToastHelper.showTost(context,"该节下没有题！",0);
                        }
                     }
                     else{
	                        // pos-1 turns the list position into the adapter index by skipping the
	                        // header.
	                        treeAdapter.ExpandOrCollapse(pos-1);
                     }
                 }
            }
        });
        // Passing -1 for both icon ids selects the mode's default drawables, and level 0 goes to
        // setExpandLevel.
        initNode(context, initNodRoot(res), true, -1, -1, 0);
    }

    public List <Node> initNodRoot(List<NodeResource> res)
    {//先遍历所有节点并存入hashmap中，然后根据节点id的集合量取集合中不存在的父节点做为根节点
        List <Node> lst=new ArrayList <Node> ();
        List <Node> rootlst=new ArrayList <Node> ();
        // Keyed by curId in input order; a repeated curId replaces the earlier node but keeps the
        // first insertion position.
        LinkedHashMap<String, Node> nodemap=new LinkedHashMap<String,Node>();
        for(int i=0;i<res.size();i++)
        {//将所有节点存入hashmap中
            NodeResource nr=res.get(i);
            Node n=new Node(nr.getTitle(),nr.getValue(),nr.getParentId(),
                    nr.getCurId(),nr.getIsDone(), nr.getSection(), nr.getRightScore(), nr.getTotalScore());
            nodemap.put(n.getCurId(), n);
         }

        Set<String> set=nodemap.keySet();//获取map中所有的key
        Collection<Node> collections=nodemap.values();//获取所有的vallue
        //利用迭代器循环所有的节点

        Iterator<Node> iterator=collections.iterator();
        while(iterator.hasNext())
        {//遍历所有节点

            Node n=iterator.next();
            // A node whose parent id matches no curId in the input becomes a root, so several
            // roots are possible.
            if(!set.contains(n.getParentId()))
            {//判断节点的父节点中是否包含在此节点，返回false则表示它为顶级节点
                rootlst.add(n);
            }
            lst.add(n);//所有节点存入集合中
        }

        //遍历所有的节点，并组成一个Node树（从最顶级，到最底层）

        for(int i=0;i<lst.size();i++)
        {
            Node n=lst.get(i);
            // Each pair is checked once (j > i) and linked whichever way the parent relation
            // points, so input order does not matter: with B (parent A) listed before A, the pair
            // (B, A) takes the else branch and A adopts B. Cost grows with the square of the node
            // count.
            for(int j=i+1;j<lst.size();j++)
            {
                Node m=lst.get(j);
                if(m.getParentId().equals(n.getCurId()))
                {//遍历所有的节点在父节点中插入子节点
                    n.addNode(m);
                    m.setParent(n);
                }
				else if(m.getCurId().equals(n.getParentId()))
				{//子节点中边历所有的节点，并设置父节点
					m.addNode(n);
					n.setParent(m);
				}
			}
		}
		return rootlst;//返回所有的根节点
    }

    public  void notifyTreeListView(){
        // Rebinds the rows from the adapter's current nodes.
        treeAdapter.notifyDataSetChanged();
    }
    private void initNode(Context context,List <Node> root,boolean hasCheckBox,int expandId,int collapseId, int expandLevel)
    {//加载树形结构列表，是否加载复选框，树型列表展开的图片，树型列表闭合的图片，以及树形结构列表展开的层级
            // Replaces any earlier adapter; the -1 checks below put the mode's default drawables
            // in place of the icon ids.
            treeAdapter=new TreeAdapter(context,root);
        // The mode is read again from storage rather than taken from the field.
        mode = SystemParameter.getInstance(context).getInt("setMode", 1);
            if (mode == SysPmtPinterface.MODE_DAY) {
                if(expandId==-1)expandId=R.drawable.listicon_pressed;
                if(collapseId==-1)collapseId=R.drawable.listicon;
                treeAdapter.setCollapseAndExpandIcon(expandId,collapseId);
            }else{
                if(expandId==-1)expandId=R.drawable.listicon_pressed_night;
                if(collapseId==-1)collapseId=R.drawable.listicon_night;
                treeAdapter.setCollapseAndExpandIcon(expandId,collapseId);
            }
            treeAdapter.setExpandLevel(expandLevel);
            setAdapter(treeAdapter);

    }

    /**
     * Returns this same instance cast to TreeListView.
     */
    public TreeListView getTreeListView()
    {
        return (TreeListView)treelist;
    }

    public  void  setNewData(String curId,float rightScore,float parentRightScore){
        // Passes the score update for the node with curId to the adapter.
        treeAdapter.setNewData(curId, rightScore, parentRightScore);
    }
    /**
     * Restyles the divider and the expand/collapse icons for the given mode; the selector changes
     * only in the night branch, and the header legend colors are left to setNightModel.
     */
    public void setModeType(int expandId,int collapseId,int mode,List<NodeResource> res) {
        if (mode == SysPmtPinterface.MODE_DAY) {//白天模式
            treelist.setDivider(getResources().getDrawable(R.color.divider_color));
            if (expandId == -1) expandId = R.drawable.listicon_pressed;
            if (collapseId == -1) collapseId = R.drawable.listicon;
            treeAdapter.setCollapseAndExpandIcon(expandId, collapseId);
        } else {//夜间模式
            treelist.setDivider(getResources().getDrawable(R.color.shadow));
            treelist.setSelector(R.drawable.selector_subject_night);
            if (expandId == -1) expandId = R.drawable.listicon_pressed_night;
            if (collapseId == -1) collapseId = R.drawable.listicon_night;
            treeAdapter.setCollapseAndExpandIcon(expandId, collapseId);
        }
        treelist.setDividerHeight(1);
    }

    /**
     * Restyles the header legend, divider and selector for the mode without touching the adapter's
     * icons, which setModeType sets, so a full mode switch takes both calls.
     */
    public void setNightModel(int mode) {
        if (mode == SysPmtPinterface.MODE_DAY) {
            tv_none_graph.setBackgroundColor(getResources().getColor(R.color.line_color));
            tv_none_degree.setTextColor(getResources().getColor(R.color.gray_upload));
            tv_basic_graph.setBackgroundColor(getResources().getColor(R.color.master_degree_basic));
            tv_basic_degree.setTextColor(getResources().getColor(R.color.gray_upload));
            tv_perfect_graph.setBackgroundColor(getResources().getColor(R.color.master_degree_perfect));
            tv_perfect_degree.setTextColor(getResources().getColor(R.color.gray_upload));
            iv_divider.setBackgroundColor(getResources().getColor(R.color.divider_color));
            treelist.setDivider(getResources().getDrawable(R.color.divider_color));
            treelist.setSelector(getResources().getDrawable(R.drawable.selector_subject_night));
            treelist.setDividerHeight(1);
        } else {
            tv_none_graph.setBackgroundResource(R.drawable.iv_chapter_degree_none);
            tv_none_degree.setTextColor(getResources().getColor(R.color.master_degree_none));
            tv_basic_graph.setBackgroundResource(R.drawable.iv_chapter_degree_basic);
            tv_basic_degree.setTextColor(getResources().getColor(R.color.master_degree_none));
            tv_perfect_graph.setBackgroundResource(R.drawable.iv_chapter_degree_perfect);
            tv_perfect_degree.setTextColor(getResources().getColor(R.color.master_degree_none));
            iv_divider.setBackgroundColor(getResources().getColor(R.color.shadow));
            treelist.setDivider(getResources().getDrawable(R.color.shadow));
            treelist.setSelector(R.drawable.selector_subject_night);
            treelist.setDividerHeight(1);
        }
    }
}
