package wyk8.com.jla.entity;

public class KnowledgeObject {
	/**
	 * The id is an int here, unlike the String ids in Ken, so converting between the two needs
	 * parsing.
	 */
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
