/*
 * Holds summary counters for a knowledge point (its name, right count, total count, total time and
 * done count) and for a question type (its name, done count and total time). The numbers are plain
 * ints that default to 0. The bean only stores values and computes nothing from them.
 */
package wyk8.com.jla.entity;

public class ExameSummary {
 private String knowledgeName;
 private int rightNum;
 private int totalNum;
 private int knowledgeTotalTime;
 /**
  * The field starts with a capital letter, unlike its neighbours, but its getter and setter follow
  * the usual names.
  */
 private int KnowledgeDoneNum;
 /**
  * The type fields sit in the same object as the knowledge fields. Setting one group does not
  * touch the other.
  */
 private String typeName;
 private int typeDoneNum;
 private int typeTotalTime;
public String getKnowledgeName() {
	return knowledgeName;
}
public void setKnowledgeName(String knowledgeName) {
	this.knowledgeName = knowledgeName;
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
public int getKnowledgeTotalTime() {
	return knowledgeTotalTime;
}
public void setKnowledgeTotalTime(int knowledgeTotalTime) {
	this.knowledgeTotalTime = knowledgeTotalTime;
}
public int getKnowledgeDoneNum() {
	return KnowledgeDoneNum;
}
public void setKnowledgeDoneNum(int knowledgeDoneNum) {
	KnowledgeDoneNum = knowledgeDoneNum;
}
public String getTypeName() {
	return typeName;
}
public void setTypeName(String typeName) {
	this.typeName = typeName;
}
public int getTypeDoneNum() {
	return typeDoneNum;
}
public void setTypeDoneNum(int typeDoneNum) {
	this.typeDoneNum = typeDoneNum;
}
public int getTypeTotalTime() {
	return typeTotalTime;
}
public void setTypeTotalTime(int typeTotalTime) {
	this.typeTotalTime = typeTotalTime;
}
 
}
