/*
 * A node of an in-memory tree of papers or chapters, carrying both object links (parent,
 * childrens) and string IDs (parentId, curId) together with UI state such as checked and expanded.
 * The string IDs are fixed at construction, while the object links are built separately through
 * setParent and addNode. addNode does not set the child's parent, so callers must do both for the
 * level, ancestor and collapse queries to work. Those queries walk the parent chain recursively,
 * so the chain must end at a node with null parent.
 */
package wyk8.com.jla.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点 若有多个根节点 可以建立一个虚拟节点做为根节点
 * 
 */
public class TopicNode {

		private TopicNode parent = null; //父节点
		/**
		 * Each node owns a fresh mutable list. getChildrens returns this same list, so edits made
		 * through it skip addNode's duplicate check.
		 */
		private List<TopicNode> childrens = new ArrayList<TopicNode>(); //子节点
		private boolean isChecked = false;//节点是否被选中
		/**
		 * Defaults to collapsed, so any non-root node reports isParentCollapsed true until every
		 * ancestor is expanded.
		 */
		private boolean isExpand = false;// 节点是否被扩展
		private boolean hasCheckBox = true;// 是否绘制checkbox

		private String parentId = null;
		private String curId = null;
		private String title; //标題
		private String value;  //值
		private String isDone; //是否做完
		private TopicSubjectPager pager; //试卷
		private String isLock; //是否成功兑换（锁）('0=未兑换','1=兑换')
		private String isGrasp; //是否掌握(('0=未掌握','1=掌握'))
		
		/**
		 * The flag and pager values are stored as given. Changing the pager's own isLock or
		 * isGrasp later does not update this node's copies.
		 */
		public TopicNode(String title, String value, String parentId, String curId,
				String isDone, TopicSubjectPager pager, String isLock, String isGrasp) {
			this.title = title;
			this.value = value;
			this.parentId = parentId;
			this.curId = curId;
			this.isDone = isDone;
			this.pager = pager;
			this.isLock = isLock;
			this.isGrasp = isGrasp;
		}

		public TopicNode getParent() {
			return parent;
		}

		public void setParent(TopicNode parent) {
			this.parent = parent;
		}

		public List<TopicNode> getChildrens() {
			return childrens;
		}

		public boolean isRoot() {
			return parent == null;
		}

		
		//设置是否为已做过的卷子
		public String setIsDone(String isDone) {
			this.isDone = isDone;
			return this.isDone;
		}
		//是否为已做过的卷子
		public String getIsDone() {
			return this.isDone;
		}
		


		public TopicSubjectPager getSubjectPager() {
			return this.pager;
		}
		
		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		public boolean isExplaned() {
			return isExpand;
		}

		public void setExplaned(boolean isExplaned) {
			this.isExpand = isExplaned;
		}

		public boolean hasCheckBox() {
			return hasCheckBox;
		}

		public void setHasCheckBox(boolean hasCheckBox) {
			this.hasCheckBox = hasCheckBox;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public void addNode(TopicNode node) {
			// contains relies on equals, which this class does not override. Only the same
			// instance counts as a duplicate, and two nodes with equal curId can both be added.
			if (!childrens.contains(node)) {
				childrens.add(node);
			}
		}

		/**
		 * Does nothing if the node is absent. Like addNode, it leaves the removed node's parent
		 * link unchanged.
		 */
		public void removeNode(TopicNode node) {
			if (childrens.contains(node)) {
				childrens.remove(node);
			}
		}

		/**
		 * Throws IndexOutOfBoundsException for a location outside 0..size-1.
		 */
		public void removeNode(int location) {
			childrens.remove(location);
		}

		public void clears() {
			childrens.clear();
		}
		/**
		 * 是否为父节点
		 */
		public boolean isParent(TopicNode node) {
			// Checks whether node is any ancestor, not just the direct parent. Example: with R → A
			// → B, calling B.isParent(R) finds that A is not R, then asks A, whose parent equals
			// R, so the result is true.
			return (parent == null ? false : (parent.equals(node) ? true : parent
					.isParent(node)));
		}
		
		/**
		 * 获取节点所在层数
		 * @return
		 */
		public int getLevel() {
			// Counts the parent links up to the root. In R → A → B, B gives 1 + A's 1 = 2, and R
			// gives 0.
			return parent == null ? 0 : parent.getLevel() + 1;
		}

		/**
		 * 父节点是否折叠
		 */
		public boolean isParentCollapsed() {
			// Returns true as soon as any ancestor is not expanded, checking the nearest one
			// first. A root returns false.
			return parent == null ? false : (!parent.isExplaned() ? true : parent
					.isParentCollapsed());
		}
		
		/**
		 * 是否为叶子节点
		 */
		public boolean isLeaf() {
			// A node with an empty child list is a leaf, even if children are expected later.
			return childrens.size() < 1;
		}

		public String getCurId() {
			return curId;
		}

		public String getParentId() {
			return parentId;
		}

		public String getIsLock() {
			return isLock;
		}

		public void setIsLock(String isLock) {
			this.isLock = isLock;
		}

		public String getIsGrasp() {
			return isGrasp;
		}

		public void setIsGrasp(String isGrasp) {
			this.isGrasp = isGrasp;
		}
		
	
}
