/*
 * A tree node for a collapsible list. Each node keeps a parent link and its own child list, and
 * recursive walks up the parent chain give its depth, its ancestry and whether it is hidden under
 * a collapsed ancestor. Alongside the links it carries a display title and value, its own and its
 * parent's string IDs, a done flag, a SectionInfo, and right/total counts and scores. The
 * constructor sets neither link, and setParent and addNode each change only one side, so callers
 * must set both.
 */
package wyk8.com.jla.entity;

import java.util.ArrayList;
import java.util.List;

public class Node {
    private Node parent = null;
    /**
     * Starts as an empty list, so getChildrens and isLeaf never see null; getChildrens returns
     * this live list.
     */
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
     * The parent stays null and rightNum/totalNum stay 0. A fresh node counts as a root with level
     * 0 until setParent is called. curId and parentId can be set only here.
     */
    public Node(String title, String value,String parentId,String curId,String isDone,SectionInfo sectionInfo,float rightScore,float totalScore) {
        this.title = title;
        this.value = value;
        this.parentId = parentId;
        this.curId = curId;
        this.isDone = isDone;
        this.sectionInfo=sectionInfo;
        this.rightScore = rightScore;
        this.totalScore = totalScore;
    }

    public Node getParent() {
        return parent;
    }
    public void setParent(Node parent) {
        this.parent = parent;
    }
    public List<Node> getChildrens() {
        return childrens;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * Returns the value it has just stored, so a call can be used in an expression.
     */
    public String setIsDone(String isDone) {
        this.isDone = isDone;
        return this.isDone;
    }
    public String getIsDone(){
        return this.isDone;
    }

    public SectionInfo getSectionInfo(){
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
    /**
     * Skips a node that is already present by equals, so duplicates are never added. The child's
     * parent link is not set.
     */
    public void addNode(Node node) {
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
     * An index out of range makes the list throw IndexOutOfBoundsException, while the Node
     * overload just ignores an absent node.
     */
    public void removeNode(int location) {
        this.childrens.remove(location);
    }

    public void clears() {
        this.childrens.clear();
    }

    /**
     * Ancestor test that excludes the node itself: for A above B above C, C.isParent(A) finds that
     * B is not A, then calls B.isParent(A), which returns true.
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
     * Counts steps to the root: the root is 0, and C under B under A is 2. Parent links must end
     * at a root, or the recursion never stops.
     */
    public int getLevel(){
        return this.parent==null?0:this.parent.getLevel()+1;
    }
    /**
     * True when any ancestor is not expanded. Nodes start with isExpand false, so a child of a new
     * root counts as hidden until the root is expanded.
     */
    public boolean isParentCollapsed() {
        if(this.parent == null)
            return false;

        if(!this.parent.isExplaned())
            return true;
        else
            return this.parent.isParentCollapsed();
    }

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
