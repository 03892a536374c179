/*
 * Exports and imports the learning records kept in the local Phone.db, covering the T_ExamUseInfo
 * and T_StudentExamInfo tables. For export, getAllData reads every row of both tables into DTO
 * lists and returns them in a map under the keys "exam" and "student". For import, insertAllData
 * takes a map with the same keys and inserts each DTO back as a row. Both public methods close the
 * database they use, so each export or import needs a fresh instance from getInstance.
 */
package wyk8.com.jla.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wyk8.com.jla.entity.ExamUseInfoDto;
import wyk8.com.jla.entity.StudentExamInfoDto;
import wyk8.com.jla.util.VailableHelper;

/**
 * 1、导出数据库时，先从手机本地的Phone.db获取数据 2、导入数据库时，直接把数据插入到手机本地的Phone.db
 */
public class DBCopyManager {

	/**
	 * Holds only the latest instance, because getInstance overwrites it on every call instead of
	 * reusing it.
	 */
	private static DBCopyManager dbCopyManager = null;
	private SQLiteDatabase db;

	/**
	 * Shared by repeated getAllData calls on one instance, each of which overwrites both keys.
	 */
	private Map<String, List<?>> map = new HashMap<String, List<?>>();

	private DBCopyManager(Context context) {
		// Opens Phone.db in the app's private storage and creates it if missing. In a new, empty
		// file the SELECTs throw; the readers catch that and return empty lists.
		db = context.openOrCreateDatabase("Phone.db",
				SQLiteDatabase.OPEN_READWRITE, null);
	}

	public static DBCopyManager getInstance(Context context) {
		// Every call opens a new connection. It does not close the one held by an earlier
		// instance.
		dbCopyManager = new DBCopyManager(context);
		return dbCopyManager;
	}

	public void closeDB() {
		// Once this runs, any further query or insert on this instance fails, so getAllData and
		// insertAllData end the instance's use.
		db.close();
	}

	// 获取手机上的所有【T_ExamUseInfo】表信息
	private ArrayList<ExamUseInfoDto> getAllExamUseData() {
		ArrayList<ExamUseInfoDto> dataList = new ArrayList<ExamUseInfoDto>();
		Cursor cursor = null;
		try {
			// Columns are read by position, 0 to 11, so the table's column order must match this
			// mapping. A reordered schema would put values into the wrong fields without any
			// error.
			cursor = db.rawQuery("Select * from T_ExamUseInfo", null);
			while (cursor.moveToNext()) {
				ExamUseInfoDto data = new ExamUseInfoDto();
				data.setExamUseInfoID(cursor.getString(0));
				data.setClassIfyID(cursor.getString(1));
				data.setClassIfyExamNum(cursor.getString(2));
				data.setClassName(cursor.getString(3));
				data.setUserID(cursor.getString(4));
				data.setPaperUseDate(cursor.getString(5));
				data.setExamTotalNum(cursor.getString(6));
				data.setExamRightNum(cursor.getString(7));
				data.setExamWrongNum(cursor.getString(8));
				data.setExamTypeID(cursor.getString(9));
				data.setExamSubjectID(cursor.getString(10));
				data.setExamGetScore(cursor.getString(11));
				dataList.add(data);
			}
			cursor.close();
		} catch (Exception e) {
			// On failure the rows read so far stay in dataList and are returned, so a partial list
			// looks like a normal result.
			if(cursor!=null){
				cursor.close();
			}
			e.printStackTrace();
		}
		return dataList;
	}

	// 获取手机上的所有【T_StudentExamInfo】表信息
	private ArrayList<StudentExamInfoDto> getAllStuExamInfoData() {
		ArrayList<StudentExamInfoDto> dataList = new ArrayList<StudentExamInfoDto>();
		Cursor cursor = null;
		try {
			// Columns are read by position, 0 to 5, in the same way as the T_ExamUseInfo reader.
			cursor = db.rawQuery("Select * from T_StudentExamInfo", null);
			while (cursor.moveToNext()) {
				StudentExamInfoDto data = new StudentExamInfoDto();
				data.setStudentExamInfoID(cursor.getString(0));
				data.setExamUseInfoID(cursor.getString(1));
				data.setQuestionInfoID(cursor.getString(2));
				data.setStudentAnswer(cursor.getString(3));
				data.setGetScore(cursor.getString(4));
				data.setFlag(cursor.getString(5));
				dataList.add(data);
			}
			cursor.close();
		} catch (Exception e) {
			if(cursor!=null){
				cursor.close();
			}
			e.printStackTrace();
		}
		return dataList;
	}

	// 批量插入【T_ExamUseInfo】表的数据
	private void insertAllExamUseData(ArrayList<ExamUseInfoDto> examDataInfo) {
		// A list that VailableHelper.isNotEmptyList rejects inserts nothing.
		if (VailableHelper.isNotEmptyList(examDataInfo)) {
			// One ContentValues is reused for every row. It is cleared after each insert so that
			// no value carries over to the next row.
			ContentValues values = new ContentValues();
			for (ExamUseInfoDto dto : examDataInfo) {
				values.put("ExamUseInfoID", dto.getExamUseInfoID());
				values.put("ClassIfyID", dto.getClassIfyID());
				values.put("ClassIfyExamNum", dto.getClassIfyExamNum());
				// className is written to the C_ChapterName column, and the reader takes it from
				// column position 3.
				values.put("C_ChapterName", dto.getClassName());
				values.put("UserID", dto.getUserID());
				values.put("PaperUseDate", dto.getPaperUseDate());
				values.put("ExamTotalNum", dto.getExamTotalNum());
				values.put("ExamRightNum", dto.getExamRightNum());
				values.put("ExamWrongNum", dto.getExamWrongNum());
				values.put("ExamTypeID", dto.getExamTypeID());
				values.put("ExamSubjectID", dto.getExamSubjectID());
				values.put("ExamGetScore", dto.getExamGetScore());
				// SQLiteDatabase.insert returns -1 instead of throwing when a row is rejected.
				// That row is skipped and the loop continues. Each insert runs outside any
				// transaction, so the rows already written stay if a later one fails.
				db.insert("T_ExamUseInfo", null, values);
				values.clear();
			}
		}
	}

	// 批量插入【T_StudentExamInfo】表的数据
	private void insertStudentExamData(ArrayList<StudentExamInfoDto> stuExamDtos) {
		if (VailableHelper.isNotEmptyList(stuExamDtos)) {
			ContentValues values = new ContentValues();
			for (StudentExamInfoDto dto : stuExamDtos) {
				values.put("StudentExamInfoID", dto.getStudentExamInfoID());
				values.put("ExamUseInfoID", dto.getExamUseInfoID());
				values.put("QuestionInfoID", dto.getQuestionInfoID());
				values.put("StudentAnswer", dto.getStudentAnswer());
				// The score column is named "getScore" here.
				values.put("getScore", dto.getGetScore());
				values.put("Flag", dto.getFlag());
				db.insert("T_StudentExamInfo", null, values);
				values.clear();
			}
		}
	}

	// 获取手机上的所有数据
	public Map<String, List<?>> getAllData() {
		/******************** 获取【T_ExamUseInfo】表数据 ********************/
		ArrayList<ExamUseInfoDto> examDatas = getAllExamUseData();
		map.put("exam", examDatas);
		/******************** 获取【T_StudentExamInfo】表数据 ********************/
		ArrayList<StudentExamInfoDto> studentExamDatas = getAllStuExamInfoData();
		map.put("student", studentExamDatas);
		// The connection closes before the map is returned, so this instance cannot be used again.
		closeDB();
		
		return map;
	}

	// 插入所有数据到手机上
	public void insertAllData(Map<String, List<?>> hasMap) {
		/******************** 插入【T_ExamUseInfo】表数据 ********************/
		@SuppressWarnings("unchecked")
		ArrayList<ExamUseInfoDto> examDataInfo = (ArrayList<ExamUseInfoDto>) hasMap.get("exam");
		// A missing "exam" key passes null on. A value that is not an ArrayList throws
		// ClassCastException before any insert.
		insertAllExamUseData(examDataInfo);
		/******************** 插入【T_StudentExamInfo】表数据 ********************/
		@SuppressWarnings("unchecked")
		ArrayList<StudentExamInfoDto> stuExamDtos = (ArrayList<StudentExamInfoDto>) hasMap.get("student");
		insertStudentExamData(stuExamDtos);
		
		// Closes only after both tables are written. An exception in the casts above skips this
		// close.
		closeDB();
	}

}
