/*
 * Wraps each server call of the mobile app in one blocking method. Each method builds form-encoded
 * name/value pairs, posts them through NetOperation.httpPost, logs the request and the raw reply,
 * and maps the JSON reply onto an entity object. One shared instance comes from getInstance and
 * keeps the Context it was first built with; that context is used to reach DBManager and
 * AccessNetManager. Login, registration and QQ login also write the returned user record to the
 * local database through DBManager.insetUserInfo when the reply code is "000000".
 */
package wyk8.com.jla.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.ClientInForMation;
import wyk8.com.jla.entity.ClientUpdateInfo;
import wyk8.com.jla.entity.ExchangeStateInfo;
import wyk8.com.jla.entity.LogingInfo;
import wyk8.com.jla.entity.QqRegisterInfo;
import wyk8.com.jla.entity.RegisterInfo;
import wyk8.com.jla.util.Logger;
import wyk8.com.jla.util.VailableHelper;

public class ClientForWuyou {
	/**
	 * Holds the single shared instance, created lazily by the first getInstance call.
	 */
	private static ClientForWuyou operationForWuyou = null;

	Context mContext;

	/**
	 * Private, so instances only come from getInstance.
	 */
	private ClientForWuyou(Context context) {
		this.mContext = context;
	}

	/**
	 * Only the first call's context is stored. Later calls return the same object and ignore their
	 * argument, so database and device lookups always use that first context.
	 */
	public static ClientForWuyou getInstance(Context context) {
		if (operationForWuyou == null)
			operationForWuyou = new ClientForWuyou(context);
		return operationForWuyou;
	}
	
	/**
	 * 检测服务器更新
	 * 入参：VersionID：版本ID  
	 * Os：操作系统
	 * Width：分辨率宽
	 * Height：分辨率高
	 * 出参：rspCode：返回代码
	 * state：返回状态
	 * enforce：返回是否强制更新状态
	 * prompt:强制更新提示
	 * packageURL：升级包更新URL
	 * packageVersion：升级包更新Version
	 * resourceURL：资源文件更新URL
	 * resourceVersion：资源文件更新Version
	 * */
	public ClientUpdateInfo getUpdateApplication(String VersionID, String Os,
			String Width, String Height) throws ClientProtocolException,
			IOException, JSONException {
		ClientUpdateInfo info = null;

		// Pairs are sent in the order they are added; the keys must match the field names the
		// server reads.
		List<NameValuePair> updatePairs = new ArrayList<NameValuePair>();
		updatePairs.add(new BasicNameValuePair("VersionID", VersionID));
		updatePairs.add(new BasicNameValuePair("Os", Os));
		updatePairs.add(new BasicNameValuePair("Width", Width));
		updatePairs.add(new BasicNameValuePair("Height", Height));

		Logger.d("/CheckUpdate.aspx", VersionID + " " + Os + " " + Width + " "
				+ Height);
		// Blocks the calling thread until httpPost returns; the reply is parsed below as a single
		// JSON object.
		String json = NetOperation.httpPost("http://mobile.service.example/MobileApp/CheckUpdate.aspx",
				updatePairs);
		Logger.d("/CheckUpdate.aspx", json);
		// A null or empty reply is not an error. The caller gets a ClientUpdateInfo with nothing
		// set by this method, so it must check fields rather than test for null.
		if (json == null || "".equals(json)) {
			info = new ClientUpdateInfo();
		} else {
			// Every key is read with getString, which throws JSONException when the key is
			// missing. A reply lacking any of these eleven keys therefore fails the whole call
			// instead of leaving that one field unset.
			JSONObject jsonObject = new JSONObject(json);
			info = new ClientUpdateInfo();
			info.setEnforce(jsonObject.getString("enforce"));
			info.setPackageURL(jsonObject.getString("packageURL"));
			info.setPackageVersion(jsonObject.getString("packageVersion"));
			info.setPrompt(jsonObject.getString("prompt"));
			info.setResourceURL(jsonObject.getString("resourceURL"));
			info.setResourceVersion(jsonObject.getString("resourceVersion"));
			info.setRspCode(jsonObject.getString("rspCode"));
			info.setRspMsg(jsonObject.getString("rspMsg"));
			info.setState(jsonObject.getString("state"));
			info.setApkSize(jsonObject.getString("apkSize"));
			info.setNewApkVer(jsonObject.getString("newApkVer"));
		}

		return info;
	}

	/**
	 * 获取Appkey
	 * 入参：versionId：当前版本号
	 * phoneNum：用户手机号码
	 * Os：客户端操作系统的版本号
	 * Channel：渠道号
	 * 出参：rspCode：返回代码
	 * rspMsg：返回消息
	 * App_key：Appkey
	 * 
	 * */
	public ClientInForMation getClientInformation(String versionId,
			String Channel, String Os, String phoneNum)
			throws ClientProtocolException, IOException, JSONException {
		ClientInForMation info = null;
		List<NameValuePair> clientInfoPairs = new ArrayList<NameValuePair>();
		clientInfoPairs.add(new BasicNameValuePair("versionId", versionId));
		clientInfoPairs.add(new BasicNameValuePair("Channel", Channel));
		clientInfoPairs.add(new BasicNameValuePair("Os", Os));
		clientInfoPairs.add(new BasicNameValuePair("phoneNum", phoneNum));
		Logger.e("/GetClientInfo.aspx", versionId + " " + Channel + " " + Os
				+ " " + phoneNum);
		String json = NetOperation.httpPost("http://mobile.service.example/MobileApp/GetClientInfo.aspx",
				clientInfoPairs);
		Logger.e("/GetClientInfo.aspx", json);
		// As in the update check, a blank reply yields an unfilled ClientInForMation rather than
		// null.
		if (json == null || "".equals(json)) {
			info = new ClientInForMation();
		} else {
			// Only rspCode, App_key and rspMsg are read; all three must be present, and any other
			// keys in the reply are ignored.
			JSONObject jsonObject = new JSONObject(json);
			info = new ClientInForMation();
			info.setRspCode(jsonObject.getString("rspCode"));
			info.setApp_key(jsonObject.getString("App_key"));
			info.setRspMsg(jsonObject.getString("rspMsg"));
		}

		return info;
	}

	/**
	 * 用户登陆
	 * 入参：Username：用户名（手机号）  
	 * Password：用户密码
	 * App_key：终端用户的App_key 
	 * App_Type：用户登陆类型
	 * 出参：rspCode：返回代码
	 * UserName：用户名
	 * TrueName：用户真实姓名
	 * Email：电子邮件
	 * UserPassword：用户密码
	 * Question：安全问题
	 * Answer：验证答案
	 * BindSatatus：绑定状态
	 * Area：教室
	 * Qq：QQ
	 * UserSchool：学校
	 * StudentInfoID：学生信息ID
	 * 登陆成功时用户信息保存到本地数据库
	 * */
	
	public LogingInfo LoginApplication(String Username, String Password,
	          String App_key) throws ClientProtocolException,
	          IOException, JSONException {
	       LogingInfo info = null;
	       Logger.e("/Login_U.aspx", Username + " appkey:"
	        + App_key);
	       List<NameValuePair> userInfoPairs = new ArrayList<NameValuePair>();
	       userInfoPairs.add(new BasicNameValuePair("Username", Username));
	       userInfoPairs.add(new BasicNameValuePair("Password", Password));
	       userInfoPairs.add(new BasicNameValuePair("App_key", App_key));
	          // A new AccessNetManager is built for each login to supply the value sent as UUID.
	          // App_Type is fixed at "1" for every login.
	          userInfoPairs.add(new BasicNameValuePair("UUID",new AccessNetManager(mContext).getImei()));
	       userInfoPairs.add(new BasicNameValuePair("App_Type", "1"));
	       String json = NetOperation
	         .httpPost("http://mobile.service.example/MobileApp/Login_U.aspx", userInfoPairs);
	       Logger.e("/Login_U.aspx", json);
	       if (json == null || "".equals(json)) {
	        info = new LogingInfo();
	       } else {
	        // Gson maps reply keys onto LogingInfo fields by name. Unlike the JSONObject-based
	        // methods, a missing key leaves that field null instead of throwing.
	        Gson sGson = new Gson();
	        info = sGson.fromJson(json, LogingInfo.class);
	        // Only a reply code of "000000" stores the user. The eleven values go to insetUserInfo
	        // by position, so reordering them would put values into the wrong columns.
	        if (info.getRspCode().equals("000000")) {

	         DBManager dbManager = DBManager.getInstance(mContext);
	         dbManager.insetUserInfo(info.getUserName(),
	           info.getTrueName(), info.getEmail(),
	           info.getUserPassword(), info.getQuestion(),
	           info.getAnswer(), info.getBindSatatu(), info.getArea(),
	           info.getQq(), info.getUserSchool(),
	           info.getStudentInfoID());

	        }

	       }

	       // Returns the empty LogingInfo on a blank reply, or the parsed one whatever its
	       // rspCode.
	       return info;
	 }
	/*
	 * 用户注册 
	 * 入参：Pro：省份（只写入日志，不发送）
	 * UserName：用户名 
	 * PassWord：验证码 
	 * Email：电子邮件
	 * telephoneStr：电话号码 
	 * Appkey：应用的Appkey 
	 * 出参：RspCode:返回代码 
	 * rspMsg：返回消息
	 * Scert_key：服务器返回的密钥（发送任务相关请求时需要传入此参数）
	 */

	public RegisterInfo UserRegister(String Pro, String UserName,
			String PassWord, String Email, String telephoneStr, String App_key)
			throws ClientProtocolException, IOException, JSONException {
		RegisterInfo info = null;

		// Pro is never sent; it only appears in the log line below.
		List<NameValuePair> registerPairs = new ArrayList<NameValuePair>();
		registerPairs.add(new BasicNameValuePair("Username", UserName));
		registerPairs.add(new BasicNameValuePair("Password", PassWord));
		registerPairs.add(new BasicNameValuePair("Email", Email));
		registerPairs.add(new BasicNameValuePair("Phone", telephoneStr));
		registerPairs.add(new BasicNameValuePair("App_key", App_key));

		Logger.e("/Regedit.aspx", Pro + " " + UserName + " "
				+ Email + " " + App_key + " " + telephoneStr);

		String json = NetOperation.httpPost("http://mobile.service.example/MobileApp/Regedit.aspx",
				registerPairs);

		Logger.e("/Regedit.aspx", json);
		Logger.e("AAA", ">>>>>>>>>>>>>>>>>>>>>>" + json);

		if (json == null || "".equals(json)) {
			info = new RegisterInfo();
		} else {
			// scert_key, StudentInfoID and trueName are required for every reply code. userType is
			// always set to an empty string rather than read from the reply.
			JSONObject jsonObject = new JSONObject(json);
			info = new RegisterInfo();
			info.setRspCode(jsonObject.getString("rspCode"));
			info.setRspMsg(jsonObject.getString("rspMsg"));
			info.setScert_key(jsonObject.getString("scert_key"));
			info.setStudentInfoID(jsonObject.getString("StudentInfoID"));
			info.setUserType("");
			info.setTrueName(jsonObject.getString("trueName"));

			// For any rspCode other than "090000", eduUserId and Phone must also be present or
			// getString throws. Example: "000000" reads both and then stores the user; "090000"
			// skips both reads.
			if (!jsonObject.getString("rspCode").equals("090000")) {

				info.setEduUserId(jsonObject.getString("eduUserId"));
				info.setPhone(jsonObject.getString("Phone"));

			}

			// The stored record is read straight from the JSON using keys such as userName, email,
			// userPassword and bindSatatu. These keys are read only here, so they must all exist
			// whenever the code is "000000" or the call throws after the entity was partly filled.
			if (jsonObject.getString("rspCode").equals("000000")) {
				DBManager dbManager = DBManager.getInstance(mContext);
				dbManager.insetUserInfo(jsonObject.getString("userName"),
						jsonObject.getString("trueName"),
						jsonObject.getString("email"),
						jsonObject.getString("userPassword"),
						jsonObject.getString("question"),
						jsonObject.getString("Answer"),
						jsonObject.getString("bindSatatu"),
						jsonObject.getString("area"),
						jsonObject.getString("qq"),
						jsonObject.getString("userSchool"),
						jsonObject.getString("StudentInfoID"));

			}

		}

		return info;
	}
	

	/**
	 * Posts feedback content tagged with the caller's Scret_key and Username. It returns the
	 * reply's rspCode string, or null when the reply is null or empty, rather than an entity.
	 */
	public String uploadSuggesstionInfo(String Scret_key, String content,
			String Username)
			throws ClientProtocolException, IOException, JSONException {
		String resultStr = null;

		List<NameValuePair> suggesstionInfoPairs = new ArrayList<NameValuePair>();
		suggesstionInfoPairs.add(new BasicNameValuePair("Scret_key", Scret_key));
		suggesstionInfoPairs.add(new BasicNameValuePair("Username", Username));
		suggesstionInfoPairs.add(new BasicNameValuePair("content", content));

		String json = NetOperation.httpPost("http://mobile.service.example/MobileApp/SetFeedback.aspx",
				suggesstionInfoPairs);
		Log.e("/SetFeedback.aspx", Scret_key + content);
		Log.e("/SetFeedback.aspx", json);
		if (json != null && !"".equals(json)) {
			JSONObject jsonObject = new JSONObject(json);
			resultStr = jsonObject.getString("rspCode");
		}
		return resultStr;
	}

	/*
	 * QQ登陆提交注册信息 
	 * 入参：QUid：QQ的OpenID
	 * QQTrueName：QQ昵称
	 * App_key：应用的App_key 
	 * UserName：用户名
	 * Phone：电话号码
	 * Email：邮箱 
	 * Password：密码（不为空时只发送Email和Password）
	 * App_Type：应用类型
	 * 出参：返回代码 rspCode：返回消息 rspMsg：
	 * 登陆成功时用户信息保存到本地数据库
	 */
	public QqRegisterInfo registerForQQ(String QUid, String QQTrueName,
			String App_key, String Username, String Email, String phone,
			String password) throws ClientProtocolException, IOException,
			JSONException {
		QqRegisterInfo info = null;
		List<NameValuePair> registerForQQPairs = new ArrayList<NameValuePair>();
		// A non-empty password, as judged by VailableHelper.isNotEmptyString, sends Email and
		// Password; otherwise Email, UserName and Phone are sent. Example: password "" sends
		// Email, UserName, Phone, then the shared QUid, QQTrueName, App_key, App_Type and UUID
		// pairs.
		if (VailableHelper.isNotEmptyString(password)) {
			registerForQQPairs.add(new BasicNameValuePair("Email", Email));
			registerForQQPairs.add(new BasicNameValuePair("Password", password));
		} else {
			registerForQQPairs.add(new BasicNameValuePair("Email", Email));
			registerForQQPairs.add(new BasicNameValuePair("UserName", Username));
			registerForQQPairs.add(new BasicNameValuePair("Phone", phone));

		}
		registerForQQPairs.add(new BasicNameValuePair("QUid", QUid));
		registerForQQPairs.add(new BasicNameValuePair("QQTrueName", QQTrueName));
		registerForQQPairs.add(new BasicNameValuePair("App_key", App_key));
		registerForQQPairs.add(new BasicNameValuePair("App_Type", "1"));
		registerForQQPairs.add(new BasicNameValuePair("UUID",new AccessNetManager(mContext).getImei()));

		Log.e("/QQLogin_U.aspx", "QUid" + QUid + "QQTrueName" + QQTrueName
				+ "App_key" + App_key);
		Log.e("/QQLogin_U.aspx", "email" + Email + "Phone" + phone);

		String json = NetOperation.httpPost("http://mobile.service.example/MobileApp/QQLogin_U.aspx",
				registerForQQPairs);
		Logger.e("/QQLogin_U.aspx", json);

		if (json == null || "".equals(json)) {
			info = new QqRegisterInfo();
		} else {
			info = new QqRegisterInfo();
			Gson gson = new Gson();
			info = gson.fromJson(json, QqRegisterInfo.class);
			// The user is stored only when rspCode is "000000" and isLogin is "1". A "000000"
			// reply with any other isLogin returns the info without touching the database.
			if (info.getRspCode().equals("000000") && info.getIsLogin().equals("1")) {
				DBManager dbManager = DBManager.getInstance(mContext);

				dbManager.insetUserInfo(info.getUserName(), info.getTrueName(),
						info.getEmail(), info.getUserPassword(),
						info.getQuestion(), info.getAnswer(),
						info.getBindSatatu(), info.getArea(), info.getQq(),
						info.getUserSchool(), info.getStudentInfoID());
			}

		}

		return info;
	}

	/**
	 * 
	 * 兑换码状态查询 Scret_key： ExchangeCode：兑换码 App_Type：应用类型
	 * 异常或无返回时： null
	 * 
	 */

	public ExchangeStateInfo queryExchangeState(String Scret_key) {

		// Any exception from building, posting or parsing is caught and printed, so this method
		// never throws. It returns null on failure or on an empty reply.
		ExchangeStateInfo exchangeStateInfo = null;

		try {
			List<NameValuePair> suggesstionInfoPairs = new ArrayList<NameValuePair>();
			suggesstionInfoPairs
					.add(new BasicNameValuePair("Scret_key", Scret_key));
			// exchangeCode and App_Type are always sent as the constant "1"; only Scret_key comes
			// from the caller.
			suggesstionInfoPairs
					.add(new BasicNameValuePair("exchangeCode", "1"));
			suggesstionInfoPairs
					.add(new BasicNameValuePair("App_Type", "1"));

			String postJson = NetOperation.httpPost(
					"http://mobile.service.example/MobileApp/QueryExchangeState.aspx", suggesstionInfoPairs);
			Logger.e("DJY", "/QueryExchangeState.aspx:" + postJson);
			// Gson fills ExchangeStateInfo by field name, so keys missing from the reply leave
			// fields unset instead of raising an exception.
			if (postJson != null && !"".equals(postJson)) {
				Gson gson = new Gson();
				exchangeStateInfo = gson.fromJson(postJson,
						ExchangeStateInfo.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return exchangeStateInfo;
	}

}
