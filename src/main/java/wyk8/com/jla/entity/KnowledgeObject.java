package wyk8.com.jla.entity;

public class KnowledgeObject {
	private int KenID;
	private String kenName;
	/**
	 * @return the kenID
	 */
	public int getKenID() {
		return KenID;
	}
	/**
	 * @param kenID the kenID to set
	 */
	public void setKenID(int kenID) {
		KenID = kenID;
	}
	/**
	 * @return the kenName
	 */
	public String getKenName() {
		return kenName;
	}
	/**
	 * @param kenName the kenName to set
	 */
	public void setKenName(String kenName) {
		this.kenName = kenName;
	}
}
