package wyk8.com.jla.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree node with expand and current flags. The parent link and the childrens list are set
 * separately by setParent and addNode, and neither updates the other, so callers must call both.
 */
public class Node {
    private Node parent = null;
    private List<Node> childrens = new ArrayList<Node>();
    private boolean isExpand = false;
    private boolean isCurrent = false;
    private String parentId=null;
    private String curId =null;

    private String title;
    private String value;
    private SectionInfo sectionInfo;
    private String isDone;
    private int rightNum;
    private int totalNum;
    private float rightScore;
    private float totalScore;

    /**
     * parentId and curId are only stored. The parent and childrens links are not built from them
     * here, and rightNum and totalNum start at 0.
     */
    public Node(String title, String value,String parentId,String curId,String isDone,SectionInfo sectionInfo,float rightScore,float totoalScore) {
        this.title = title;
        this.value = value;
        this.parentId = parentId;
        this.curId = curId;
        this.isDone = isDone;
        this.sectionInfo=sectionInfo;
        this.rightScore = rightScore;
        this.totalScore = totoalScore;
    }

    public Node getParent() {
        return parent;
    }
    public void setParent(Node parent) {
        this.parent = parent;
    }
    /**
     * Returns the live list, not a copy. Changes made through it skip the duplicate check in
     * addNode.
     */
    public List<Node> getChildrens() {
        return childrens;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * Unlike a usual setter, this returns the value just stored.
     */
    public String setIsDone(String isDone) {
        this.isDone = isDone;
        return this.isDone;
    }
    public String getIsDone(){
        return this.isDone;
    }

    public SectionInfo getSubjectPager(){
        return sectionInfo;
    }
    public boolean isExplaned() {
        return isExpand;
    }
    public void setExplaned(boolean isExplaned) {
        this.isExpand = isExplaned;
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
    public void addNode(Node node) {
        // contains uses equals, which is identity since Node does not override it. So only the
        // same object counts as a duplicate, and each add scans the whole list.
        if(!this.childrens.contains(node)){
            this.childrens.add(node);
        }
    }

    public void removeNode(Node node) {
        if(this.childrens.contains(node)){
            this.childrens.remove(node);
        }
    }

    /**
     * Throws IndexOutOfBoundsException when location is outside 0 to size minus 1.
     */
    public void removeNode(int location) {
        this.childrens.remove(location);
    }

    public void clears() {
        this.childrens.clear();
    }

    /**
     * Checks every ancestor, so a grandparent also returns true. The parent links must not form a
     * cycle, or the recursion never ends.
     */
    public boolean isParent(Node parent) {
        if(this.parent == null)
            return false;
        if(this.parent.equals(parent))
            return true;
        else
            return this.parent.isParent(parent);
    }
    /**
     * The root is level 0, so a child of a child of the root is level 2. This counts parent links,
     * not parentId.
     */
    public int getLevel(){
        return this.parent==null?0:this.parent.getLevel()+1;
    }
    /**
     * True if any ancestor is collapsed, not only the direct parent. The node's own isExpand flag
     * is ignored.
     */
    public boolean isParentCollapsed() {
        if(this.parent == null)
            return false;

        if(!this.parent.isExplaned())
            return true;
        else
            return this.parent.isParentCollapsed();
    }

    /**
     * A leaf only has no children; a node with no parent and no children is both root and leaf.
     */
    public boolean isLeaf(){
        return (this.childrens.size() < 1);
    }

    public String getCurId() {
        return curId;
    }

    public String getParentId() {
        return parentId;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public float getRightScore() {
        return rightScore;
    }

    public void setRightScore(float rightScore) {
        this.rightScore = rightScore;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }
}
