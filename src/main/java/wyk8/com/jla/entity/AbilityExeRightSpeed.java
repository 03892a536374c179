/*
 * Holds three integer counters for exercise results: the number of questions done, the time spent
 * and the number answered right. Each has a plain getter and setter, and all are 0 until set.
 */
package wyk8.com.jla.entity;

public class AbilityExeRightSpeed {
	
	private int exerciseQuesNum;
	private int exerciseQuesTime;
	private int exerciseRightQuesNum;
	
	public int getExerciseQuesNum() {
		return exerciseQuesNum;
	}
	public void setExerciseQuesNum(int exerciseQuesNum) {
		this.exerciseQuesNum = exerciseQuesNum;
	}
	public int getExerciseQuesTime() {
		return exerciseQuesTime;
	}
	public void setExerciseQuesTime(int exerciseQuesTime) {
		this.exerciseQuesTime = exerciseQuesTime;
	}
	public int getExerciseRightQuesNum() {
		return exerciseRightQuesNum;
	}
	public void setExerciseRightQuesNum(int exerciseRightQuesNum) {
		this.exerciseRightQuesNum = exerciseRightQuesNum;
	}
	
}
