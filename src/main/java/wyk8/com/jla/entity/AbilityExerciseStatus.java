/*
 * Holds an obtained score and a total score as floats, both 0 until set, with plain getters and
 * setters.
 */
package wyk8.com.jla.entity;

public class AbilityExerciseStatus {
	
	private float kenGetScore;
	private float kenTotalScore;
	
	public float getKenGetScore() {
		return kenGetScore;
	}
	public void setKenGetScore(float kenGetScore) {
		this.kenGetScore = kenGetScore;
	}
	public float getKenTotalScore() {
		return kenTotalScore;
	}
	public void setKenTotalScore(float kenTotalScore) {
		this.kenTotalScore = kenTotalScore;
	}
	
}
