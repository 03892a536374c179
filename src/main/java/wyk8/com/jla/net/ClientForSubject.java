/*
 * Client for the exam-prep mobile server: each method packs its arguments into form pairs, posts
 * them through NetOperation.httpPost, logs the raw reply with Logger and parses it with org.json.
 * updateUserInfo and offLineSetInfo reduce the reply's rspCode to a boolean or an integer code,
 * while updatePaper turns a versioned database dump into lists of entity objects keyed by table
 * name. The class keeps no state besides its shared instance, so calls can come in any order.
 * Network and JSON failures are thrown to the caller rather than caught.
 */
package wyk8.com.jla.net;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wyk8.com.jla.entity.BasicQueType;
import wyk8.com.jla.entity.ChapterInfo;
import wyk8.com.jla.entity.Ken;
import wyk8.com.jla.entity.Options;
import wyk8.com.jla.entity.PaperInfo;
import wyk8.com.jla.entity.QueComplex;
import wyk8.com.jla.entity.QueType;
import wyk8.com.jla.entity.QuestionInfo;
import wyk8.com.jla.entity.SubjectT;
import wyk8.com.jla.entity.Version;
import wyk8.com.jla.util.Logger;
import wyk8.com.jla.util.VailableHelper;

public class ClientForSubject{
	
	/**
	 * Shared instance, created on the first getInstance call and returned on every later one.
	 */
	private static ClientForSubject operationForSubject=null;
	
	public static ClientForSubject getInstance(){
		if(operationForSubject==null){
			operationForSubject=new ClientForSubject();
		}
		return operationForSubject;
	}
	
	/**
	 * 修改本人信息（把所有的信息全部传过去，将原来的信息覆盖掉）
	 * @param scret_key
	 * @param email
	 * @param userPassword
	 * @param question
	 * @param answer
	 * @param qQ
	 * @param area
	 * @param userId
	 * @param phone
	 * @return
	 * @throws JSONException 
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	public boolean updateUserInfo(String scret_key, String email,
			String userPassword, String question, String answer, String qQ,
			String area,String userId,String phone) throws ClientProtocolException, IOException, JSONException {
		
		// Key names must match what the server reads, including Auran for the area and Scret_key
		// for the secret key.
		List<NameValuePair> uploadPairs=new ArrayList<NameValuePair>();
		uploadPairs.add(new BasicNameValuePair("Scret_key", scret_key));
		uploadPairs.add(new BasicNameValuePair("Email", email));
		uploadPairs.add(new BasicNameValuePair("UserPassword", userPassword));
		uploadPairs.add(new BasicNameValuePair("Question", question));
		uploadPairs.add(new BasicNameValuePair("Answer", answer));
		uploadPairs.add(new BasicNameValuePair("QQ", qQ));
		uploadPairs.add(new BasicNameValuePair("Auran", area));
		uploadPairs.add(new BasicNameValuePair("UserId", userId));
		uploadPairs.add(new BasicNameValuePair("Phone", phone));
		Logger.e("request/UpdateUserInfo.aspx", email+" "+question+" "+qQ);
		String json=NetOperation.httpPost("https://mobile.examprep.example/MobileApp/UpdateUserInfo.aspx", uploadPairs);
		Logger.e("respose/UpdateUserInfo.aspx", json);
		// An empty or null reply yields false without parsing. A reply lacking rspCode makes
		// getString throw JSONException to the caller, and only the exact code 000000 counts as
		// success.
		if(json!=null&&!"".equals(json)){
			JSONObject jsonObject=new JSONObject(json);
			String result=jsonObject.getString("rspCode");
			if(VailableHelper.isNotEmptyString(result)&&result.equals("000000")){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
		
	}
	/**
	 * 向服务器提交版本号，下载最新的试卷
	 * 
	 * @param v_ServerVer
	 * @param v_ApkVer
	 * @return
	 * @throws JSONException
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	public HashMap<String, ArrayList<?>>   updatePaper(String v_ServerVer,
			String v_ApkVer) throws ClientProtocolException, IOException,
			JSONException {

		List<NameValuePair> uploadPairs = new ArrayList<NameValuePair>();
		uploadPairs.add(new BasicNameValuePair("V_Server", v_ServerVer));
		uploadPairs.add(new BasicNameValuePair("V_Apk", v_ApkVer));

		String json = NetOperation.httpPost("http://mobile.examprep.example/MobileApp/OfflineVerUpdate.aspx", uploadPairs);

		Logger.e("djy/OfflineVerUpdate.aspx", json);
		// The result is keyed by table name and stays empty when the reply is empty. Values are
		// ArrayList<?>, so callers cast by key, e.g. map.get("T_Ken") to a list of Ken.
		HashMap<String, ArrayList<?>> map = new HashMap<String, ArrayList<?>>();
		if (VailableHelper.isNotEmptyString(json)) {
			
			JSONObject jsonObject=new JSONObject(json);
			// A non-empty reply must carry database, apkver and serverver, or getJSONArray and
			// getString throw JSONException before anything is returned.
			JSONArray dbArray = jsonObject.getJSONArray("database");

			ArrayList<Version> versions = new ArrayList<Version>();
			// The new versions go in as a one-element list under Version so they share the map's
			// value type with the tables.
			Version version = new Version();
			version.setV_ApkVer(jsonObject.getString("apkver"));
			version.setV_ServerVer(jsonObject.getString("serverver"));
			versions.add(version);
			map.put("Version", versions);

			// Each database entry names its table in tables and holds its rows in columns. Each
			// row is turned back into text and Gson maps its keys onto the entity's fields, so
			// {tables:T_Ken, columns:[{...},{...}]} puts a two-element Ken list under T_Ken.
			// Unmatched table names are skipped, and a table listed twice keeps only its last list
			// because put replaces the earlier one.
			for (int i = 0; i < dbArray.length(); i++) {
				String tables = dbArray.getJSONObject(i).getString("tables");
				if (tables.equals("T_QuestionInfo")) {
					ArrayList<QuestionInfo> infos = new ArrayList<QuestionInfo>();
					JSONArray colmnArray = dbArray.getJSONObject(i)
							.getJSONArray("columns");
					for (int j = 0; j < colmnArray.length(); j++) {
						Gson gson = new Gson();
						QuestionInfo questionInfo = gson.fromJson(colmnArray
								.getJSONObject(j).toString(),
								QuestionInfo.class);
						infos.add(questionInfo);
					}
					map.put("T_QuestionInfo", infos);
				} else if (tables.equals("T_QueType")) {
					ArrayList<QueType> infos = new ArrayList<QueType>();
					JSONArray colmnArray = dbArray.getJSONObject(i)
							.getJSONArray("columns");
					for (int j = 0; j < colmnArray.length(); j++) {
						Gson gson = new Gson();
						QueType queType = gson.fromJson(colmnArray
								.getJSONObject(j).toString(), QueType.class);
						infos.add(queType);
					}
					map.put("T_QueType", infos);
				} else if (tables.equals("T_BasicQueType")) {
					ArrayList<BasicQueType> infos = new ArrayList<BasicQueType>();
					JSONArray colmnArray = dbArray.getJSONObject(i)
							.getJSONArray("columns");
					for (int j = 0; j < colmnArray.length(); j++) {
						Gson gson = new Gson();
						BasicQueType basicQueType = gson.fromJson(colmnArray
								.getJSONObject(j).toString(),
								BasicQueType.class);
						infos.add(basicQueType);
					}
					map.put("T_BasicQueType", infos);
				} else if (tables.equals("T_Subject")) {
					ArrayList<SubjectT> infos = new ArrayList<SubjectT>();
					JSONArray colmnArray = dbArray.getJSONObject(i)
							.getJSONArray("columns");
					for (int j = 0; j < colmnArray.length(); j++) {
						Gson gson = new Gson();
						SubjectT subjectT = gson.fromJson(colmnArray
								.getJSONObject(j).toString(), SubjectT.class);
						infos.add(subjectT);
					}
					map.put("T_Subject", infos);
				} else if (tables.equals("T_ChapterInfo")) {
					ArrayList<ChapterInfo> infos = new ArrayList<ChapterInfo>();
					JSONArray colmnArray = dbArray.getJSONObject(i)
							.getJSONArray("columns");
					for (int j = 0; j < colmnArray.length(); j++) {
						Gson gson = new Gson();
						ChapterInfo chapterInfo = gson.fromJson(colmnArray
								.getJSONObject(j).toString(), ChapterInfo.class);
						infos.add(chapterInfo);
					}
					map.put("T_ChapterInfo", infos);
				} else if (tables.equals("T_Ken")) {
					ArrayList<Ken> infos = new ArrayList<Ken>();
					JSONArray colmnArray = dbArray.getJSONObject(i)
							.getJSONArray("columns");
					for (int j = 0; j < colmnArray.length(); j++) {
						Gson gson = new Gson();
						Ken ken = gson.fromJson(colmnArray.getJSONObject(j)
								.toString(), Ken.class);
						infos.add(ken);
					}
					map.put("T_Ken", infos);
				} else if (tables.equals("T_Options")) {
					ArrayList<Options> infos = new ArrayList<Options>();
					JSONArray colmnArray = dbArray.getJSONObject(i)
							.getJSONArray("columns");
					for (int j = 0; j < colmnArray.length(); j++) {
						Gson gson = new Gson();
						Options options = gson.fromJson(colmnArray
								.getJSONObject(j).toString(), Options.class);
						infos.add(options);
					}
					map.put("T_Options", infos);
				} else if (tables.equals("T_QueComplex")) {
					ArrayList<QueComplex> infos = new ArrayList<QueComplex>();
					JSONArray colmnArray = dbArray.getJSONObject(i)
							.getJSONArray("columns");
					for (int j = 0; j < colmnArray.length(); j++) {
						Gson gson = new Gson();
						QueComplex queComplex = gson.fromJson(colmnArray
								.getJSONObject(j).toString(), QueComplex.class);
						infos.add(queComplex);
					}
					map.put("T_QueComplex", infos);
				} else if (tables.equals("PaperInfo")) {
					ArrayList<PaperInfo> infos = new ArrayList<PaperInfo>();
					JSONArray colmnArray = dbArray.getJSONObject(i)
							.getJSONArray("columns");
					for (int j = 0; j < colmnArray.length(); j++) {
						Gson gson = new Gson();
						PaperInfo paperInfo = gson.fromJson(colmnArray
								.getJSONObject(j).toString(), PaperInfo.class);
						infos.add(paperInfo);
					}
					map.put("PaperInfo", infos);
				}
			}

		}

		return map;
	}
	
	/**
	 * 客户端脱机执行的操作的数据
	 * @param s_TYPE
	 * @param s_JSON
	 * @param sCRET_KEY
	 * @return
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 * @throws JSONException 
	 */
	public int offLineSetInfo(String s_TYPE, String s_JSON, String sCRET_KEY) throws ClientProtocolException, IOException, JSONException {
		// -10000 is returned whenever no outcome is recognised: an empty body, an rspCode other
		// than the two handled, or an unparsable money value.
		int ret = -10000;
		Logger.e("djy"," " + s_TYPE+ " "+s_JSON);
		
		List<NameValuePair> uploadPairs = new ArrayList<NameValuePair>();
		uploadPairs.add(new BasicNameValuePair("S_TYPE", s_TYPE));
		uploadPairs.add(new BasicNameValuePair("S_JSON", s_JSON));
		uploadPairs.add(new BasicNameValuePair("Scret_key", sCRET_KEY));

		String body = NetOperation.httpPost("https://mobile.examprep.example/MobileApp/OfflineSetInfo.aspx", uploadPairs);
		
		Logger.e("djy/OfflineSetInfo.aspx", body);
		
		if (VailableHelper.isNotEmptyString(body)) {
			JSONObject jsonObject = new JSONObject(body);
			if (jsonObject.getString("rspCode")!=null&& jsonObject.getString("rspCode").equals("000000")  ) {
				// On success, type 2 returns 0 while every other type returns the reply's money as
				// an int, e.g. type 1 with {rspCode:000000, money:"35"} returns 35. s_TYPE must be
				// non-null here, or equals throws NullPointerException.
				if (s_TYPE.equals("2")) {
					ret = 0;
				} else {
					try {
						// A missing money key throws JSONException out of the method, but a
						// non-integer value such as 3.5 only has its stack trace printed and
						// leaves ret at -10000.
						ret = Integer.parseInt(jsonObject.getString("money"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
			}else if (jsonObject.getString("rspCode")!=null&& jsonObject.getString("rspCode").equals("100000")) {
				ret = -10001;
			}
		}
		return ret;
	}
	
	

}
