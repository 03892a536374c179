/*
 * A serializable summary of one answered batch, holding counts of total, right and wrong answers,
 * a self-rating tally, a float score and a time count. The setters only store values, so the
 * counts are not kept consistent with each other here.
 */
package wyk8.com.jla.entity;

import java.io.Serializable;

public class ResultDto implements Serializable {

	/**
	 * Changing this ID makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 4719210715738710503L;
	/**
	 * Nothing ties total to right + wrong or to the three self-rating counts, so any totals must
	 * be supplied consistently by whoever fills them in.
	 */
	private int total;
	private int right;
	private String MBatchNo;//批次号
	private float pointCount;//总得分
	private int timeCount;
	private int wrong;
	/**
	 * The three counts form a tally by self-rating code: know for 2, knowHalf for 1 and
	 * knowNothing for 0.
	 */
	private int know; // 会 (2)
	private int knowHalf; // 一般 (1)
	private int knowNothing; // 不会 (0)

	public int getTimeCount() {
		return timeCount;
	}
	public void setTimeCount(int timeCount) {
		this.timeCount = timeCount;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
	public int getWrong() {
		return wrong;
	}
	public void setWrong(int wrong) {
		this.wrong = wrong;
	}
	public int getRight() {
		return right;
	}
	public void setRight(int right) {
		this.right = right;
	}
	public String getMBatchNo() {
		return MBatchNo;
	}
	public void setMBatchNo(String mBatchNo) {
		MBatchNo = mBatchNo;
	}
	public float getPointCount() {
		return pointCount;
	}
	public void setPointCount(float pointCount) {
		this.pointCount = pointCount;
	}
	public int getKnow() {
		return know;
	}
	public void setKnow(int know) {
		this.know = know;
	}
	
	public int getKnowHalf() {
		return knowHalf;
	}
	public void setKnowHalf(int knowHalf) {
		this.knowHalf = knowHalf;
	}
	public int getKnowNothing() {
		return knowNothing;
	}
	public void setKnowNothing(int knowNothing) {
		this.knowNothing = knowNothing;
	}
	
}
