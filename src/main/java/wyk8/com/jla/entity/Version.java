/*
 * Pair of version strings, the question-bank server version and the question version, that
 * updatePaper fills from the reply's serverver and apkver fields.
 */
package wyk8.com.jla.entity;

public class Version {
	private String V_ServerVer;//题库服务器
	private String V_ApkVer;//试题版本号
	public String getV_ServerVer() {
		return V_ServerVer;
	}
	public void setV_ServerVer(String v_ServerVer) {
		V_ServerVer = v_ServerVer;
	}
	public String getV_ApkVer() {
		return V_ApkVer;
	}
	public void setV_ApkVer(String v_ApkVer) {
		V_ApkVer = v_ApkVer;
	}
	
	
}
