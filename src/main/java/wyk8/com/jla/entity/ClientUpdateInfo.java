/*
 * Holds the result of a client update check: a result code and message, the APK download URL and
 * version, a prompt text, an enforce flag, the APK size, a new APK version number, a resource
 * package URL and version, and a state. Every value is a String, so flags and sizes arrive as text
 * and any reader must parse them. The accessors store and return values with no validation.
 */
package wyk8.com.jla.entity;

public class ClientUpdateInfo {
	/**
	 * 结果码
	 */
	private String rspCode;
	/**
	 * 错误描述
	 */
	private String rspMsg;
	/**
	 * apk包下载地址
	 */
	private String packageURL;
	/**
	 * apk包版本
	 */
	private String packageVersion;
	/** 版本更新提示文 */
	private String prompt;
	/** 强制更新 */
	private String enforce;
	/** APK大小 */
	private String apkSize;
	
	/**
	 * apk包版本号
	 */
	private String newApkVer;
	/**
	 * 资源包下载地址
	 */
	private String resourceURL;
	/**
	 * 资源包版本
	 */
	private String resourceVersion;
	/**
	 * 状态
	 */
	private String state;

	public String getPackageURL() {
		return packageURL;
	}

	public void setPackageURL(String packageURL) {
		this.packageURL = packageURL;
	}

	public String getPackageVersion() {
		return packageVersion;
	}

	public void setPackageVersion(String packageVersion) {
		this.packageVersion = packageVersion;
	}

	public String getResourceURL() {
		return resourceURL;
	}

	public void setResourceURL(String resourceURL) {
		this.resourceURL = resourceURL;
	}

	public String getResourceVersion() {
		return resourceVersion;
	}

	public void setResourceVersion(String resourceVersion) {
		this.resourceVersion = resourceVersion;
	}

	public String getRspCode() {
		return rspCode;
	}

	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}

	public String getRspMsg() {
		return rspMsg;
	}

	public void setRspMsg(String rspMsg) {
		this.rspMsg = rspMsg;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	/**
	 * The enforce flag is a String, not a boolean, so which text values mean a forced update is up
	 * to the code that reads it.
	 */
	public String getEnforce() {
		return enforce;
	}

	public void setEnforce(String enforce) {
		this.enforce = enforce;
	}

	/**
	 * The APK size is kept as text, so any unit or number format is whatever the sender supplied.
	 */
	public String getApkSize() {
		return apkSize;
	}

	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}

	public String getNewApkVer() {
		return newApkVer;
	}

	public void setNewApkVer(String newApkVer) {
		this.newApkVer = newApkVer;
	}

}
