/*
 * One chart point: a date label paired with the float score obtained on it.
 */
package wyk8.com.jla.entity;

public class XYData {

	private  String Date;
	private float getScore;
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public float getGetScore() {
		return getScore;
	}
	public void setGetScore(float getScore) {
		this.getScore = getScore;
	}
}
