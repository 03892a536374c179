/*
 * Builds and shows a collapsible tree of Node objects in a list whose divider, selector and icons
 * follow the stored day or night mode. The constructor styles the list and wires item clicks to
 * the adapter. initRootNode turns flat NodeResource records into linked Node trees and returns
 * their roots. initNode wraps those roots in a TreeAdapter and installs it. initNode must run
 * before notifyTreeListView, since the adapter field stays null until then.
 */
package wyk8.com.jla.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.adapter.TreeAdapter;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.entity.Node;
import wyk8.com.jla.entity.NodeResource;
import wyk8.com.jla.util.SystemParameter;

@SuppressLint("ViewConstructor")
public class MyTreeListView extends ListView {
	private TreeAdapter myTreeAdapter;
	/**
	 * Alias of this, so the setup calls below act on the view itself.
	 */
	private ListView myTreeList = this;
	private int mode;

	@SuppressWarnings("deprecation")
	public MyTreeListView(Context context,List<NodeResource> nrList) {
		super(context);
		myTreeList.setFocusable(false);
		myTreeList.setVerticalScrollBarEnabled(false);
		myTreeList.setFadingEdgeLength(0);
		myTreeList.setDrawSelectorOnTop(false);
		myTreeList.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		
		// The mode is read once here, with 1 as the default when nothing is stored. initNode later
		// picks its default icons from this same value.
		mode = SystemParameter.getInstance(context).getInt(
				"setMode", 1);

		if (mode == SysPmtPinterface.MODE_DAY) {
			myTreeList.setDivider(this.getResources().getDrawable(
					R.color.divider_color));
			myTreeList.setSelector(R.drawable.selector_subject);
		} else {
			myTreeList.setDivider(this.getResources().getDrawable(
					R.color.shadow));
			myTreeList.setSelector(R.drawable.selector_subject_night);
		}

		myTreeList.setDividerHeight(1);
		myTreeList.setFastScrollEnabled(true);
		myTreeList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Node node = ((TreeAdapter) parent.getAdapter())
						.getNode(position);
				// Leaf rows are ignored, so only branch rows toggle in the adapter.
				if(!node.isLeaf()) {
					((TreeAdapter) parent.getAdapter()).ExpandOrCollapse(position);
				}
			}
		});
	}
	
	public List<Node> initRootNode(List<NodeResource> nrList) {
		ArrayList<Node> roots = new ArrayList<Node>();
		ArrayList<Node> nodes = new ArrayList<Node>();
		// Keyed by current id, so a later record with a repeated id replaces the earlier node but
		// keeps the first key's place in iteration order.
		LinkedHashMap<String, Node> nodeMap = new LinkedHashMap<String, Node>();
		for (int i = 0; i < nrList.size(); i++) {
			NodeResource nr = nrList.get(i);
			Node n = new Node(nr.getTitle(), nr.getValue(), nr.getParentId(),
					nr.getCurId(), nr.getIsDone(), nr.getSection(),
					nr.getRightScore(), nr.getTotalScore());
			nodeMap.put(n.getCurId(), n);
		}
		// 获取根节点
		Set<String> set = nodeMap.keySet();
		Collection<Node> collection = nodeMap.values();
		Iterator<Node> iterator = collection.iterator();
		while (iterator.hasNext()) {
			Node n = iterator.next();
			String parentid = n.getParentId();
			// A node is a root when its parent id matches no current id. For example, with A (id
			// "1", parent "0") and B (id "2", parent "1"), A is a root because no record has id
			// "0".
			if (!set.contains(parentid)) {
				roots.add(n);
			}
			nodes.add(n);
		}
		// 建立树
		for (int i = 0; i < nodes.size(); i++) {
			Node n = nodes.get(i);
			for (int j = i + 1; j < nodes.size(); j++) {
				Node m = nodes.get(j);
				if (m.getParentId().equals(n.getCurId())) {
					n.addNode(m);
					m.setParent(n);
				} else if (m.getCurId().equals(n.getParentId())) {
					m.addNode(n);
					n.setParent(m);
				}
			}
		}
		return roots;
	}
	public void notifyTreeListView() {
		myTreeAdapter.notifyDataSetChanged();
	}

	public void initNode(Context context,List<Node> roots,boolean hasCheckBox,int expandId,int collapseid,int expandLevel) {
		myTreeAdapter = new TreeAdapter(context,roots);
				if (mode == SysPmtPinterface.MODE_DAY){
					// -1 means use the default expand or collapse icon for the current mode.
					if(expandId==-1){
						expandId=R.drawable.listicon_pressed;
					
					}
					if(collapseid==-1){
						collapseid=R.drawable.listicon;
					}
					myTreeAdapter.setCollapseAndExpandIcon(expandId, collapseid);
				}else{
					if(expandId==-1){
						expandId=R.drawable.listicon_pressed_night;
					
					}
					if(collapseid==-1){
						collapseid=R.drawable.listicon_night;
					}
					
					myTreeAdapter.setCollapseAndExpandIcon(expandId, collapseid);
				}
	
		myTreeAdapter.setExpandLevel(expandLevel);
		this.setAdapter(myTreeAdapter);
		
		
		
	}
}
