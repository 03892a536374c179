package wyk8.com.jla.entity;

public class PCInfoName {

	private String PCInfoName;
	private boolean PCIsSelected;
	
	
	/**
	 * @return the pCIsSelected
	 */
	public boolean getPCIsSelected() {
		return PCIsSelected;
	}
	/**
	 * @param pCIsSelected the pCIsSelected to set
	 */
	public void setPCIsSelected(boolean pCIsSelected) {
		PCIsSelected = pCIsSelected;
	}
	/**
	 * @return the pCInfoName
	 */
	public String getPCInfoName() {
		return PCInfoName;
	}
	/**
	 * @param pCInfoName the pCInfoName to set
	 */
	public void setPCInfoName(String pCInfoName) {
		PCInfoName = pCInfoName;
	}

	@Override
	public String toString() {
		return "PCInfoName [PCInfoName=" + PCInfoName + "]";
	}
}
