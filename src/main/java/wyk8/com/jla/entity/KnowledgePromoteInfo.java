package wyk8.com.jla.entity;

public class KnowledgePromoteInfo {
	private String kenIdName;
	private float currentLevel;
	private float beforeLevel;
	/**
	 * @return the kenIdName
	 */
	public String getKenIdName() {
		return kenIdName;
	}
	/**
	 * @param kenIdName the kenIdName to set
	 */
	public void setKenIdName(String kenIdName) {
		this.kenIdName = kenIdName;
	}
	/**
	 * @return the currentLevel
	 */
	public float getCurrentLevel() {
		return currentLevel;
	}
	/**
	 * @param currentLevel the currentLevel to set
	 */
	public void setCurrentLevel(float currentLevel) {
		this.currentLevel = currentLevel;
	}
	/**
	 * @return the beforeLevel
	 */
	public float getBeforeLevel() {
		return beforeLevel;
	}
	/**
	 * @param beforeLevel the beforeLevel to set
	 */
	public void setBeforeLevel(float beforeLevel) {
		this.beforeLevel = beforeLevel;
	}

}
