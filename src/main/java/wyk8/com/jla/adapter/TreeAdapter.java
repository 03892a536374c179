/*
 * The constructor flattens the roots depth first into allNodes once. filterNode rebuilds
 * shownNodes from that list after every change to expansion, so list positions index shownNodes
 * and move whenever a node opens or closes. Expansion state lives on the Node objects, which the
 * adapter changes through setExplaned. setNewData changes scores in place without redrawing. Rows
 * are built in code, not from a layout, and the day or night colours are looked up again each time
 * a row is bound.
 */
package wyk8.com.jla.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.entity.Node;
import wyk8.com.jla.util.SystemParameter;

/**
 * Expandable tree (chapter, section, knowledge point) over the Node trees that TreeListView and
 * MyTreeListView build. A row shows the node only while none of its ancestors is collapsed. Each
 * row has the expand icon (parents only), the title indented by level, a mastery mark coloured as
 * in the item_head legend, and the score as "right/total".
 */
public class TreeAdapter extends BaseAdapter
{
	/** Share of the total from which a node counts as mastered (the darkest mark). */
	private static final float PERFECT_RATE = 0.8f;
	private Context context;
	/** Every node, each parent before its children, in the order of the roots. */
	private List<Node> allNodes = new ArrayList<Node>();
	/** The rows shown. */
	private List<Node> shownNodes = new ArrayList<Node>();
	/**
	 * Stays -1 until setCollapseAndExpandIcon is called; while it is -1 getView sets no image, so
	 * a new row shows none and a recycled row keeps its earlier image.
	 */
	private int expandedIcon = -1;
	private int collapsedIcon = -1;

	public TreeAdapter(Context context, List<Node> roots)
	{
		this.context = context;
		for (Node root : roots)
		{
			// Each root is followed by its whole subtree, which is what keeps every parent before
			// its children in allNodes.
			addNode(root);
		}
		filterNode();
	}

	/**
	 * Pre-order walk: the node first, then each child's subtree in list order.
	 */
	private void addNode(Node node)
	{
		allNodes.add(node);
		for (Node child : node.getChildrens())
		{
			addNode(child);
		}
	}

	private void filterNode()
	{
		shownNodes.clear();
		for (Node node : allNodes)
		{
			// Walking allNodes in order keeps shownNodes in tree order, so a visible child always
			// follows its parent's row.
			if (!node.isParentCollapsed())
			{
				shownNodes.add(node);
			}
		}
	}

	public void setCollapseAndExpandIcon(int expandedIconRes, int collapsedIconRes)
	{
		expandedIcon = expandedIconRes;
		collapsedIcon = collapsedIconRes;
		// Redraws so the rows already on screen pick up the new icons.
		notifyDataSetChanged();
	}

	/**
	 * Expands the nodes above the given level and collapses the others; 0 shows the roots only.
	 */
	public void setExpandLevel(int level)
	{
		for (Node node : allNodes)
		{
			// Example: level 1 expands the level-0 chapters (0 < 1) and collapses everything
			// deeper, so the chapters and their sections show and nothing below the sections does.
			node.setExplaned(node.getLevel() < level);
		}
		filterNode();
		notifyDataSetChanged();
	}

	/** Opens or closes the node of the shown row at position. */
	public void ExpandOrCollapse(int position)
	{
		// position indexes the visible rows, not allNodes; after the toggle, every row below this
		// one moves to a new position.
		Node node = shownNodes.get(position);
		node.setExplaned(!node.isExplaned());
		filterNode();
		notifyDataSetChanged();
	}

	public Node getNode(int position)
	{
		return shownNodes.get(position);
	}

	/**
	 * Sets the right score of node curId and the right score of its parent (ChapterActivity passes
	 * the section's and its chapter's new scores). Call notifyDataSetChanged afterwards.
	 */
	public void setNewData(String curId, float rightScore, float parentRightScore)
	{
		// Every node with that id is updated, not only the first; a root has no parent, so only
		// its own score changes.
		for (Node node : allNodes)
		{
			if (node.getCurId().equals(curId))
			{
				node.setRightScore(rightScore);
				if (node.getParent() != null)
				{
					node.getParent().setRightScore(parentRightScore);
				}
			}
		}
	}

	@Override
	public int getCount()
	{
		return shownNodes.size();
	}

	@Override
	public Object getItem(int position)
	{
		return shownNodes.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A new row is built once: the icon, a weighted title that takes the free width, the 12dp
		// mastery square and the score; the holder is stored as its tag for reuse.
		if (convertView == null)
		{
			holder = new ViewHolder();
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setMinimumHeight(dip(48));
			holder.icon = new ImageView(context);
			row.addView(holder.icon, new LinearLayout.LayoutParams(dip(20), dip(20)));
			holder.title = new TextView(context);
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
			titleParams.leftMargin = dip(8);
			row.addView(holder.title, titleParams);
			holder.degree = new TextView(context);
			row.addView(holder.degree, new LinearLayout.LayoutParams(dip(12), dip(12)));
			holder.score = new TextView(context);
			LinearLayout.LayoutParams scoreParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			scoreParams.leftMargin = dip(6);
			row.addView(holder.score, scoreParams);
			row.setTag(holder);
			convertView = row;
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		Node node = shownNodes.get(position);
		// Set on every bind because a recycled row may come from another level: a level-2 row
		// starts 10 + 20 × 2 = 50dp in.
		convertView.setPadding(dip(10) + dip(20) * node.getLevel(), dip(8), dip(10), dip(8));
		if (node.isLeaf())
		{
			// INVISIBLE rather than GONE keeps the 20dp slot, so leaf titles line up with the
			// titles of their parent siblings.
			holder.icon.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.icon.setVisibility(View.VISIBLE);
			int icon = node.isExplaned() ? expandedIcon : collapsedIcon;
			if (icon != -1)
			{
				holder.icon.setImageResource(icon);
			}
		}
		holder.title.setText(node.getTitle());
		holder.title.setTextSize(node.getLevel() == 0 ? 16 : 14);
		// Right scores below 0 count as none, as in DBManager's chapter sums.
		float right = Math.max(0, node.getRightScore());
		float total = node.getTotalScore();
		holder.score.setText(format(right) + "/" + format(total));
		// Example: 6 right of 10 gives 0.6, below PERFECT_RATE, so the basic mark shows; 8 of 10
		// gives 0.8 and the perfect mark; a total of 0 gives 0 and the none mark instead of a
		// division by zero.
		float rate = total > 0 ? right / total : 0;
		// Same colours as the item_head legend: a "setMode" of 1 is day, any other value night.
		int mode = SystemParameter.getInstance(context).getInt("setMode", 1);
		int textColor = context.getResources().getColor(
				mode == SysPmtPinterface.MODE_DAY ? R.color.gray_upload : R.color.master_degree_none);
		holder.title.setTextColor(textColor);
		holder.score.setTextColor(textColor);
		if (mode == SysPmtPinterface.MODE_DAY)
		{
			int color = rate <= 0 ? R.color.line_color
					: rate < PERFECT_RATE ? R.color.master_degree_basic : R.color.master_degree_perfect;
			holder.degree.setBackgroundColor(context.getResources().getColor(color));
		}
		else
		{
			holder.degree.setBackgroundResource(rate <= 0 ? R.drawable.iv_chapter_degree_none
					: rate < PERFECT_RATE ? R.drawable.iv_chapter_degree_basic
							: R.drawable.iv_chapter_degree_perfect);
		}
		return convertView;
	}

	private int dip(float value)
	{
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
		// 1.75 is 17.5 + 0.5 = 18px.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Whole numbers without a decimal part: 8.0 shows "8", 8.5 shows "8.5". */
	private static String format(float value)
	{
		// value % 1 is 0 only for whole values, and the int cast then drops the ".0" that
		// String.valueOf(float) would print.
		return value % 1 == 0 ? String.valueOf((int) value) : String.valueOf(value);
	}

	/**
	 * Holds the four views created for one row, kept as the row's tag so a recycled row reuses
	 * them without creating or finding views.
	 */
	static class ViewHolder
	{
		ImageView icon;
		TextView title;
		TextView degree;
		TextView score;
	}
}
