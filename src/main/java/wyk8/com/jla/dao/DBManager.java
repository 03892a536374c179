/*
 * Gives an Android exam-practice app its single SQLite data layer: one private database file,
 * opened once, shared by every query and update for subjects, chapters and sections, knowledge
 * points, questions, practice papers, the wrong/hard question book, notes, messages and daily
 * training selections. All instance methods run on the static handle opened by the constructor, so
 * getInstance must come first and closeDB ends use of that handle for every caller. A typical
 * round picks question IDs (getQueInfo2Zhangjie, getQueInfo2Simule, getDayTrainQuesID or
 * getQueGUIDbySubjectID), records a paper with insertExamUseInfoAndStudentExamInfo, saves each
 * answer through updateStudentExamInfo, which also updates the wrong/hard book, and finishes with
 * submitExamScore. Read methods build entity objects from cursor columns by position, so they
 * depend on each table's column order. Write methods use ContentValues or bound SQL and run
 * without transactions.
 */
package wyk8.com.jla.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import wyk8.com.jla.entity.AbilityExeRightSpeed;
import wyk8.com.jla.entity.AbilityExerQuesType;
import wyk8.com.jla.entity.ChapterDto;
import wyk8.com.jla.entity.ChapterMasterDegree;
import wyk8.com.jla.entity.ChapterNote;
import wyk8.com.jla.entity.KnowledgeObject;
import wyk8.com.jla.entity.KnowledgePromoteInfo;
import wyk8.com.jla.entity.MessageDto;
import wyk8.com.jla.entity.MyUseInfoDto;
import wyk8.com.jla.entity.Option;
import wyk8.com.jla.entity.PCInfoName;
import wyk8.com.jla.entity.QueInfoDto;
import wyk8.com.jla.entity.SectionInfo;
import wyk8.com.jla.entity.SelectionChapter;
import wyk8.com.jla.entity.Subject;
import wyk8.com.jla.entity.SubjectChapter;
import wyk8.com.jla.entity.SubjectType;
import wyk8.com.jla.entity.UserInfo;
import wyk8.com.jla.entity.XYData;
import wyk8.com.jla.entity.knowledgeInfoDto;
import wyk8.com.jla.util.Logger;
import wyk8.com.jla.util.VailableHelper;

/**
 * The suppressed lints cover map types and SimpleDateFormat, whose date patterns below use the
 * device's default locale.
 */
@SuppressLint({ "UseSparseArrays", "SimpleDateFormat" })
public class DBManager {

	// Lazily created single instance returned by getInstance; it is never cleared, even by
	// closeDB.
	private static DBManager dbManager;
	// Static handle that every method reads. Only the constructor assigns it, so it holds whatever
	// database the first getInstance call opened.
	private static SQLiteDatabase db;

	// Opens "Phone.db" in the app's private storage, creating an empty file if none exists, with
	// the default cursor factory. The tables queried below must already exist in that file,
	// because nothing here creates them.
	private DBManager(Context context) {

		db = context.openOrCreateDatabase("Phone.db", Context.MODE_PRIVATE,
				null);
	}

	// Only the Context of the first call is used; later calls return the cached instance whatever
	// Context they pass. The null check is unsynchronised, so the first call should come from one
	// thread.
	public static DBManager getInstance(Context context) {
		if (dbManager == null) {
			dbManager = new DBManager(context);
		}
		return dbManager;
	}

	// Returns false without touching the database.
	public boolean updataCost() {
		return false;
	}

	/**
	 * 断开数据库链接
	 */
	public void closeDB() {
		// Closes the shared handle. The cached instance and the static field are left in place,
		// and getInstance does not reopen the database afterwards.
		db.close();
	}

	/**
	 * 查询所有科目
	 * 
	 * @return
	 */
	public List<SubjectType> querySubject() {
		// Column 0 is read as the subject ID and column 1 as its name, so this relies on the order
		// of T_Subject's columns.
		String sql = "select * from T_Subject";
		Cursor cursor = db.rawQuery(sql, null);
		List<SubjectType> starts = new ArrayList<SubjectType>();
		SubjectType type = null;
		while (cursor.moveToNext()) {
			type = new SubjectType();
			type.setC_id(cursor.getString(0));
			type.setC_name(cursor.getString(1));
			starts.add(type);
		}
		cursor.close();
		return starts;
	}

	/**
	 * 通过科目ID查询章节数据
	 * 
	 * @param C_id
	 *            科目id
	 * @param userId
	 * @return
	 */
	public List<ChapterDto> queryChapter(String C_id, String userId) {
		// Builds a two-level tree: each ChapterDto is a top-level chapter holding its sections,
		// plus score totals rolled up from those sections.
		List<ChapterDto> Chapters = new ArrayList<ChapterDto>();
		ChapterDto levelChapters = null;
		List<SectionInfo> sectionList = null;
		// The empty string makes the first row always start a new chapter, because a real parent
		// ID never equals it.
		String parentId = "";
		// T_Ken's row with I_ParentID 0 is the subject's root; chapters are rows whose parent is
		// that root, and sections are the rows here whose parent is anything else. Join b adds the
		// parent chapter's name, and join c adds the user's summed GetScore per section. Rows are
		// sorted only by I_order, so the grouping below assumes the sections of one chapter come
		// out next to each other.
		Cursor cursor = db
				.rawQuery(
						"select a.I_chapterId, a.I_ParentID,a.C_chapterName as I_sectionName ,a.I_TotalScore,b.c_chaptername,c.getScore,a.[I_TotalNum] from T_chapterInfo a   left join ( select C_chapterName,i_chapterId from T_chapterInfo where I_SubjectID=? and I_ParentID = (select I_KenID from T_Ken where I_SubjectID = ? and I_ParentID=0) ) b on a.I_ParentID =b. I_ChapterID   left join (select ifnull(sum(GetScore),0) as getScore,i_chapterid from t_chapterExamInfo where  userId = ? group by i_chapterid) c on  c.i_chapterid= a.i_chapteriD  where a.I_SubjectID=? and a.I_ParentID <> (select I_KenID from T_Ken where I_SubjectID = ? and I_ParentID=0) order by I_order asc",
						new String[] {C_id, C_id, userId, C_id, C_id });
		SectionInfo sectionInfo = null;
		while (cursor.moveToNext()) {
			// A change of parent ID closes the current chapter and opens a new one. If one
			// chapter's sections are split by another chapter's rows, that chapter appears twice
			// in the result. For example, parents P1, P2, P1 yield three ChapterDto entries.
			if (!parentId.equals(cursor.getString(1))) {
				parentId = cursor.getString(1);
				// Flushes the finished chapter before replacing it. Each chapter is created
				// together with its first section, so its list is never empty at this point.
				if (levelChapters != null
						&& VailableHelper.isNotEmptyList(sectionList)) {
					levelChapters.setSectionList(sectionList);
					Chapters.add(levelChapters);
				}
				levelChapters = new ChapterDto();
				levelChapters.setChapterCurID(cursor.getString(1));
				levelChapters.setChapterName(cursor.getString(4));
				sectionList = new ArrayList<SectionInfo>();
				sectionInfo = new SectionInfo();
				sectionInfo.setSectionId(cursor.getString(0));
				sectionInfo.setSectionName(cursor.getString(2));
				sectionInfo.setSectionParentName(cursor.getString(4));
				sectionInfo.setSectionPrentId(cursor.getString(1));
				// I_TotalScore is the stored total that setChapterTotalScore writes for this
				// section.
				sectionInfo.setTotalScore(cursor.getInt(3));
				// c.getScore is NULL when the user has no exam records for this section, and
				// getInt then yields 0.
				sectionInfo.setRightScore(cursor.getInt(5));
				// 设置总节数
				sectionInfo.setSectionTotalNum(cursor.getInt(6));
				sectionList.add(sectionInfo);
			} else {
				sectionInfo = new SectionInfo();
				sectionInfo.setSectionId(cursor.getString(0));
				sectionInfo.setRightScore(cursor.getInt(5));
				sectionInfo.setSectionName(cursor.getString(2));
				sectionInfo.setSectionParentName(cursor.getString(4));
				sectionInfo.setSectionPrentId(cursor.getString(1));
				sectionInfo.setTotalScore(cursor.getInt(3));
				sectionInfo.setSectionTotalNum(cursor.getInt(6));
				sectionList.add(sectionInfo);
			}
		}
		cursor.close();
		// The loop only flushes a chapter when the next one starts, so the last chapter has to be
		// added here.
		if (levelChapters != null && VailableHelper.isNotEmptyList(sectionList)) {
			levelChapters.setSectionList(sectionList);
			Chapters.add(levelChapters);
		}

		// 循环List中每一个章节，计算出节的总和与完成节比得分
		for (int i = 0; i < Chapters.size(); i++) {
			ChapterDto currentChapterDto = Chapters.get(i);
			float rightScoreSum = 0;
			float sumScore = 0;
			for (SectionInfo sectionInfoTemp : currentChapterDto
					.getSectionList()) {
				if (sectionInfoTemp.getRightScore() > 0) {
					rightScoreSum += sectionInfoTemp.getRightScore();
				}
				sumScore += sectionInfoTemp.getTotalScore();
			}
			currentChapterDto.setRightScore(rightScoreSum);
			currentChapterDto.setTotalScore(sumScore);
		}

		return Chapters;
	}

	/**
	 * 通过科目ID查询知识点数据
	 * 
	 * @param C_id
	 *            科目id
	 * @param userId
	 * @return
	 */
	public List<ChapterDto> queryKnowledge(String C_id, String userId) {
		// Builds a three-level tree: chapters hold sections, and each section holds the knowledge
		// points its questions belong to, each with its total and the user's score.
		List<ChapterDto> Chapters = new ArrayList<ChapterDto>();
		ChapterDto levelChapters = null;
		List<SectionInfo> sectionList = null;
		List<knowledgeInfoDto> tempKnowledgeList = null;
		String parentId = "";
		// Two sentinels track grouping: sectionId marks when a new section starts and parentId
		// marks when a new chapter starts. The first row triggers both because neither matches "".
		String sectionId = "";

		// Extends the queryChapter query with join e, one row per knowledge point: the summed
		// question-type scores of its questions, the user's summed GetScore for it, and the
		// section that its questions' I_ChapterID points to. Each section therefore appears once
		// per knowledge point. A section with no questions gets one row with NULL knowledge-point
		// columns, and ifnull turns the missing user score into '0'.
		Cursor cursor = db
				.rawQuery(
						"select a.I_chapterId, a.I_ParentID,a.C_chapterName as I_sectionName ,a.I_TotalScore,b.c_chaptername,c.getScore,a.[I_TotalNum],e.C_KenName,e.I_kenid,e.C_kenname,e.totalscore,ifnull(e.getscore,'0') from T_chapterInfo a left join ( select C_chapterName,i_chapterId from T_chapterInfo where I_SubjectID=? and I_ParentID = (select I_KenID from T_Ken where I_SubjectID = ? and I_ParentID=0) ) b on a.I_ParentID =b. I_ChapterID left join (select ifnull(sum(GetScore),0) as getScore,i_chapterid from t_chapterExamInfo where  userId = ? group by i_chapterid) c on  c.i_chapterid= a.i_chapteriD left join (select sum(b.I_Score) as totalscore,a.i_kenid,c.GetScore as getscore,d.C_KenName,a.i_chapterid as cha from T_questioninfo a left join T_QueType b on b.I_QueTypeID=a.I_QueTypeID left join (select sum(getScore) as getscore,i_kenid from T_chapterExamInfo where i_subjectID=? and userid=? group by i_kenid)c on a.[i_kenid]=c.i_kenid inner join t_ken d on d.i_kenid =a.i_kenid where a.I_subjectid=? group by a.i_kenid) e on e.[cha]=a.i_chapterid where a.I_SubjectID=? and a.I_ParentID <> (select I_KenID from T_Ken where I_SubjectID = ? and I_ParentID=0) order by a.I_order asc",
						new String[] { C_id, C_id, userId, C_id, userId, C_id,
								C_id, C_id });

		knowledgeInfoDto kendInfo = null;
		SectionInfo sectionInfo = null;
		while (cursor.moveToNext()) {
			// A new section ID closes the previous section. Its knowledge list is attached here,
			// before any chapter flush below, so a section is always added to the chapter it
			// belongs to.
			if (!sectionId.equals(cursor.getString(0))) {
				sectionId = cursor.getString(0);
				// 先把存数据的列表放到知识点Info里面去

				if (sectionInfo != null
						&& VailableHelper.isNotEmptyList(tempKnowledgeList)) {
					// 如果此知识点Info列表中已经有数据则存进sectionInfo，再存入sectionList
					sectionInfo.setKenList(tempKnowledgeList);
					// Sections are added to sectionList only when they are closed, unlike
					// queryChapter, which adds them when created. The chapter flush below
					// therefore sees its last section already in the list.
					sectionList.add(sectionInfo);
				}

				// 新建知识点列表，并最先加入查询到的知识点数据
				tempKnowledgeList = new ArrayList<knowledgeInfoDto>();
				kendInfo = new knowledgeInfoDto();
				kendInfo.setKenId(cursor.getString(8));
				kendInfo.setKenName(cursor.getString(7));
				kendInfo.setKenParentId(cursor.getString(0));
				kendInfo.setKenParentName(cursor.getString(2));
				// Column 11 is the user's knowledge-point score, defaulted to '0' in SQL; column
				// 10 is that point's total question score.
				kendInfo.setRightScore(cursor.getFloat(11));
				kendInfo.setTotalScore(cursor.getFloat(10));
				tempKnowledgeList.add(kendInfo);

				// 章节列表处理部分
				if (!parentId.equals(cursor.getString(1))) {
					parentId = cursor.getString(1);
					// The previous chapter's sections, including the one just closed above, go
					// into it before a fresh list replaces sectionList.
					if (levelChapters != null
							&& VailableHelper.isNotEmptyList(sectionList)) {
						levelChapters.setSectionList(sectionList);
						Chapters.add(levelChapters);
					}
					levelChapters = new ChapterDto();
					levelChapters.setChapterCurID(cursor.getString(1));
					levelChapters.setChapterName(cursor.getString(4));
					sectionList = new ArrayList<SectionInfo>();
					sectionInfo = new SectionInfo();
					sectionInfo.setSectionId(cursor.getString(0));
					sectionInfo.setSectionName(cursor.getString(2));
					sectionInfo.setSectionParentName(cursor.getString(4));
					sectionInfo.setSectionPrentId(cursor.getString(1));
					sectionInfo.setTotalScore(cursor.getInt(3));
					sectionInfo.setRightScore(cursor.getInt(5));
					sectionInfo.setSectionTotalNum(cursor.getInt(6));
				} else {
					sectionInfo = new SectionInfo();
					sectionInfo.setSectionId(cursor.getString(0));
					sectionInfo.setRightScore(cursor.getInt(5));
					sectionInfo.setSectionName(cursor.getString(2));
					sectionInfo.setSectionParentName(cursor.getString(4));
					sectionInfo.setSectionPrentId(cursor.getString(1));
					sectionInfo.setTotalScore(cursor.getInt(3));
					sectionInfo.setSectionTotalNum(cursor.getInt(6));
				}
			} else {
				// Same section as the previous row: only another knowledge point is added.
				kendInfo = new knowledgeInfoDto();
				kendInfo.setKenId(cursor.getString(8));
				kendInfo.setKenName(cursor.getString(7));
				kendInfo.setKenParentId(cursor.getString(0));
				kendInfo.setKenParentName(cursor.getString(2));
				kendInfo.setRightScore(cursor.getFloat(11));
				kendInfo.setTotalScore(cursor.getFloat(10));
				tempKnowledgeList.add(kendInfo);
			}
		}
		cursor.close();

		// 最后处理存储部分数据（最后一节尚未加入节列表）
		if (levelChapters != null && sectionInfo != null) {
			// 存入最后一个知识点
			sectionInfo.setKenList(tempKnowledgeList);
			sectionList.add(sectionInfo);

			// 章节列表处理部分
			levelChapters.setSectionList(sectionList);
			Chapters.add(levelChapters);
		}

		// 循环List中每一个章节，计算出节的总和与完成节比得分
		for (int i = 0; i < Chapters.size(); i++) {
			ChapterDto currentChapterDto = Chapters.get(i);
			float rightScoreSum = 0;
			float sumScore = 0;
			for (SectionInfo sectionInfoTemp : currentChapterDto
					.getSectionList()) {
				if (sectionInfoTemp.getRightScore() > 0) {
					rightScoreSum += sectionInfoTemp.getRightScore();
				}
				sumScore += sectionInfoTemp.getTotalScore();
			}
			currentChapterDto.setRightScore(rightScoreSum);
			currentChapterDto.setTotalScore(sumScore);
		}

		return Chapters;
	}

	/**
	 * 根据节ID查询节数据
	 * 
	 * @param sectionID
	 * @return
	 */
	public SectionInfo querySectionByID(String sectionID, String SubjectId) {
		// Returns an empty SectionInfo rather than null when no row matches.
		SectionInfo sectionInfo = new SectionInfo();
		// Table a matches the given section ID among rows with a nonzero parent, whatever the
		// subject. Table b adds the parent's name only when the parent is a top-level chapter of
		// SubjectId, so otherwise the parent name is NULL.
		Cursor cursor = db
				.rawQuery(
						"select a.I_chapterId, a.I_ParentID,a.C_chapterName as I_sectionName ,a.i_totalNum,b.c_chaptername from ( select * from T_chapterInfo ) a   left join ( select C_chapterName,i_chapterId from T_chapterInfo where  I_ParentID = (select I_KenID from T_Ken where I_SubjectID = ? and I_ParentID=0) ) b on a.I_ParentID =b. I_ChapterID    where  a.I_ParentID <> 0 and a.I_chapterId = ?",
						new String[] { SubjectId, sectionID });
		// If several rows match, the last one wins.
		while (cursor.moveToNext()) {
			sectionInfo.setSectionId(cursor.getString(0));
			sectionInfo.setSectionName(cursor.getString(2));
			sectionInfo.setSectionParentName(cursor.getString(4));
			sectionInfo.setSectionPrentId(cursor.getString(1));
			sectionInfo.setSectionTotalNum(cursor.getInt(3));
		}
		cursor.close();
		return sectionInfo;
	}

	/**
	 * 查询章节掌握度
	 * 
	 * @param Userid
	 * @param chapterId
	 * @return
	 */
	public ChapterMasterDegree queryMasterDegree(String Userid, String chapterId) {
		// With no stored row the returned object keeps its default fields.
		ChapterMasterDegree mMasterDegree = new ChapterMasterDegree();
		Cursor cursor = db
				.rawQuery(
						"select UserId,I_ChapterId,MasterDegree from T_ChapterMasterDegree  where UserId = ? and I_ChapterId = ? ",
						new String[] { Userid, chapterId });
		while (cursor.moveToNext()) {
			// All three columns are read as text and parsed, so a NULL or non-numeric value throws
			// NumberFormatException to the caller.
			mMasterDegree.setUserId(Integer.parseInt(cursor.getString(0)));
			mMasterDegree.setChapterId(Integer.parseInt(cursor.getString(1)));
			mMasterDegree.setMasterDegree(Integer.parseInt(cursor.getString(2)));
		}
		cursor.close();
		return mMasterDegree;
	}

	/**
	 * 插入用户数据
	 * 
	 * @param userName
	 * @param trueName
	 * @param email
	 * @param userPassword
	 * @param question
	 * @param answer
	 * @param bindSatatu
	 * @param area
	 * @param qQ
	 * @param userSchool
	 * @param userId
	 */
	public void insetUserInfo(String userName, String trueName, String email,
			String userPassword, String question, String answer,
			String bindSatatu, String area, String qQ, String userSchool,
			String userId) {
		// Upserts the user keyed by userID: the count decides between insert and update.
		String sql = "select count(*) from T_Users where userID = ?";
		// The area argument is stored in the province column.
		String insetSql1 = "insert into T_Users (userName,trueName,email,userPassword,question,answer,bindSatatu,userID,province,qQ,userSchool) values (?,?,?,?,?,?,?,?,?,?,?)";
		String updateSql1 = "update T_Users set userName = ?,trueName = ?,email = ?,userPassword = ?,question = ?,answer = ?,bindSatatu = ?,province = ?,qQ = ?,userSchool = ? where userID = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { userId });
		int total = 0;
		while (cursor.moveToNext()) {
			total = cursor.getInt(0);
		}
		if (total == 0) {
			// Bind order follows the insert column list: userId is eighth, then area (province),
			// QQ and school.
			db.execSQL(insetSql1, new String[] { userName, trueName, email,
					userPassword, question, answer, bindSatatu, userId,
					area, qQ, userSchool });
		} else {
			// Bind order follows the SET list with userId last for the WHERE clause, which differs
			// from the insert order above.
			db.execSQL(updateSql1, new String[] { userName, trueName, email,
					userPassword, question, answer, bindSatatu, area, qQ,
					userSchool, userId });
		}
		cursor.close();
	}

	/**
	 * 查询用户数据
	 * 
	 * @param userName
	 * @return
	 */
	public UserInfo queryUserInfo(String userName) {
		// Reads T_Users columns by position, so the indexes below depend on that table's column
		// layout. With no match the returned UserInfo is empty, and if several rows share the name
		// the last one wins.
		String sql1 = "select * from T_Users where userName = ?";
		Cursor cursor1 = db.rawQuery(sql1, new String[] { userName });
		UserInfo uInfo = new UserInfo();
		while (cursor1.moveToNext()) {
			uInfo.setUserName(cursor1.getString(2));
			uInfo.setTrueName(cursor1.getString(3));
			uInfo.setUserPassword(cursor1.getString(4));
			uInfo.setQuestion(cursor1.getString(5));
			uInfo.setAnswer(cursor1.getString(6));
			uInfo.setEmail(cursor1.getString(7));
			// The bind state is stored as a number and returned as text; a NULL column reads as 0
			// and becomes "0".
			uInfo.setBindSatatu(cursor1.getInt(9) + "");
			uInfo.setQQ(cursor1.getString(11));
			uInfo.setArea(cursor1.getString(12));
			uInfo.setUserSchool(cursor1.getString(14));
		}
		cursor1.close();
		return uInfo;
	}

	/**
	 * 查询所有省份
	 * 
	 * @return
	 */
	public List<PCInfoName> queryProvince() {
		// Provinces are the rows with PCInfoParentID 0, ordered by ID. Each entry starts
		// unselected.
		String sql = "SELECT PCInfoName FROM T_ProvinceCityInfo where PCInfoParentID=0 ORDER BY PCInfoID";
		Cursor cursor = db.rawQuery(sql, null);
		List<PCInfoName> provinceName = new ArrayList<PCInfoName>();
		while (cursor.moveToNext()) {
			PCInfoName mPCInfoName = new PCInfoName();
			mPCInfoName.setPCInfoName(cursor.getString(0));
			mPCInfoName.setPCIsSelected(false);
			provinceName.add(mPCInfoName);
		}
		cursor.close();
		return provinceName;
	}

	/**
	 * 修改用户数据
	 * 
	 * @param TrueName
	 * @param Email
	 * @param UserPassword
	 * @param Question
	 * @param Answer
	 * @param Auran
	 * @param QQ
	 * @return 是否修改
	 */
	public boolean updateUserInfo(String TrueName, String Email,
			String UserPassword, String Question, String Answer, String QQ,
			String Auran) {
		// The method returns true whenever update does not throw, even if no row matched.
		boolean isUpdate = true;

		// Only non-empty arguments are written, so an empty argument leaves that column unchanged
		// rather than clearing it.
		ContentValues values = new ContentValues();
		if (VailableHelper.isNotEmptyString(Email)) {
			values.put("email", Email);
		}
		if (VailableHelper.isNotEmptyString(UserPassword)) {
			values.put("userPassword", UserPassword);
		}
		if (VailableHelper.isNotEmptyString(Question)) {
			values.put("question", Question);
		}
		if (VailableHelper.isNotEmptyString(Answer)) {
			values.put("answer", Answer);
		}
		if (VailableHelper.isNotEmptyString(QQ)) {
			values.put("QQ", QQ);
		}
		if (VailableHelper.isNotEmptyString(Auran)) {
			values.put("province", Auran);
		}
		try {
			// Rows are matched by trueName, so every user sharing that name is updated. If all six
			// fields are empty, ContentValues is empty, update throws IllegalArgumentException,
			// and the catch returns false.
			db.update("T_Users", values, "trueName = ?",
					new String[] { TrueName });
		} catch (Exception e) {
			e.printStackTrace();
			isUpdate = false;
		}
		return isUpdate;
	}

	/**
	 * 章节练习处根据用户上次练习到的批次，取出该章节本次要练习的习题ID（每次10道）
	 * 
	 * @param studentId
	 * @param chapterId
	 */
	public List<QueInfoDto> getQueInfo2Zhangjie(String studentId,
			String chapterId) {

		List<QueInfoDto> list = new ArrayList<QueInfoDto>();
		Logger.e("getQueInfo", studentId + "  " + chapterId);
		// The section's question count sets the range that 10-question batches are taken from.
		Cursor cursorNum = db
				.rawQuery(
						"select count(*) from T_questioninfo where I_chapterId =?",
						new String[] { chapterId });
		cursorNum.moveToNext();
		// 先以库中该章节下的总习题量作为上限，根据上次练习到的位置向后取出长度为10的一串习题
		int totalNumOfChapter = cursorNum.getInt(0);
		int startNum = 0;
		int recNo = 0;
		cursorNum.close();
		// A section with no questions returns an empty list before any batch arithmetic, which
		// also keeps the divisions below away from zero.
		if (totalNumOfChapter == 0) {
			return list;
		}
		// 取该章节已练习的最大批次号
		Cursor curso = db
				.rawQuery(
						"select ifnull(max(ClassIfyExamNum), 0) from T_ExamUseInfo where UserID = ? and ClassIfyID = ? ",
						new String[] { studentId, chapterId });
		curso.moveToNext();
		recNo = curso.getInt(0);
		curso.close();
		// Integer division decides whether batch recNo would run past the end. The batch count is
		// total/10 when total is a multiple of 10 and total/10+1 otherwise, and the start wraps
		// modulo that count. With 25 questions: recNo 1 gives 25/10 = 2 > 1, so start 10; recNo 2
		// gives 25/20 = 1, so 2 % 3 = 2 and start 20; recNo 3 gives 25/30 = 0, so 3 % 3 = 0 and
		// start 0. With 20 questions, recNo 2 wraps to 2 % 2 = 0.
		if (recNo != 0 && (totalNumOfChapter / (recNo * 10)) <= 1) {
			// 已练到末尾时按批次数循环，从头再来
			if (totalNumOfChapter % 10 == 0) {
				startNum = (recNo % (totalNumOfChapter / 10));
			} else {
				startNum = (recNo % ((totalNumOfChapter / 10) + 1));

			}
			startNum *= 10;
		} else {
			startNum = recNo * 10;
		}

		Cursor cursor = null;
		// The offset is bound as text in the LIMIT clause. Ordering by I_kenid keeps the same
		// question sequence between calls, which the batch offsets depend on.
		String startNum2 = String.valueOf(startNum);
		try {
			cursor = db
					.rawQuery(
							"  select I_QuestionInfoID from t_questioninfo where I_chapterid = ?  order by i_kenid asc  limit ?,10   ",
							new String[] { chapterId, startNum2 });
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("DJY", "查询章节试题失败");
			return list;
		}
		// An offset beyond the last question returns an empty list at this point.
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				QueInfoDto tempDto = new QueInfoDto();
				tempDto.setI_questioninfoid(cursor.getString(0));
				// Each DTO carries the batch number that was read, not a new one.
				tempDto.setRecNo(recNo);
				list.add(tempDto);
			}
		} else {
			cursor.close();
			return list;
		}
		// 不足10道时，从前面的习题中随机补足
		if (totalNumOfChapter > 10) {
			// A short batch is topped up with random questions from before the offset. With 25
			// questions and start 20, five rows come back and five more are drawn from the first
			// 20. A short batch needs a nonzero offset, because start 0 with more than 10
			// questions returns a full 10.
			if (cursor.getCount() < 10) {
				String fillNum = String.valueOf(10 - cursor.getCount());
				cursor.close();
				cursor = db
						.rawQuery(
								" select I_QuestionInfoID from   (   select * from t_questioninfo where I_chapterid = ?  order by i_kenid asc  limit 0,? ) order by RANDOM() limit ?     ",
								new String[] {
										chapterId,
										startNum2,
										fillNum });
			}
			// With a full batch this cursor is the original one, already read to the end, so
			// nothing is added twice. With a short batch it is the random fill cursor.
			while (cursor.moveToNext()) {
				QueInfoDto tempDto = new QueInfoDto();
				tempDto.setI_questioninfoid(cursor.getString(0));
				tempDto.setRecNo(recNo);
				list.add(tempDto);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 模拟集合训练
	 */
	public List<QueInfoDto> getQueInfo2Simule(String subjectid) {
		Logger.e("getQueInfo2Colli", subjectid);
		// Counts per paper: 24 single-choice, 12 multiple-choice, 10 true/false and 3 composite
		// groups. Subject "451" instead uses 15 multiple-choice and 2 groups.
		String SignleNum = "24";
		String MultiNum = "12";
		String TFnum = "10";
		String exesNum = "3";
		if (subjectid.equals("451")) {
			exesNum = "2";
			MultiNum = "15";
		}
		List<QueInfoDto> selectQueInfos = new ArrayList<QueInfoDto>();
		Cursor cursor = null;
		// The three passes use basic types "1", "2" and "3" with their counts, taking only
		// questions that do not belong to a composite group.
		for (int m = 0; m < 3; m++) {
			String choseNum = null;
			String choseType = null;
			if (m == 0) {
				choseNum = SignleNum;
				choseType = "1";
			}
			if (m == 1) {
				choseNum = MultiNum;
				choseType = "2";
			}
			if (m == 2) {
				choseNum = TFnum;
				choseType = "3";
			}

			try {
				cursor = db
						.rawQuery(
								" select i_questionInfoid from T_QuestionInfo where I_SubjectID= ? and I_ComplexID is null and I_BasicQueTypeID = ?  order by RANDOM() limit ?   ",
								new String[] { subjectid, choseType, choseNum });
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e("DJY", "查询章节试题失败");
				if (cursor != null) {
					cursor.close();
				}
				return selectQueInfos;
			}
			// A type with no questions ends the method and returns only the types collected so
			// far, so the paper can be shorter than planned. A type with fewer questions than
			// asked still returns what exists.
			if (cursor.getCount() == 0) {
				Logger.e("DJY", "没有试题或题量不足");
				if (cursor != null) {
					cursor.close();
				}
				return selectQueInfos;
			}
			while (cursor.moveToNext()) {
				QueInfoDto tempDto = new QueInfoDto();
				tempDto.setI_questioninfoid(cursor.getString(0));
				selectQueInfos.add(tempDto);
			}
			cursor.close();
		}

		try {
			// Chooses exesNum random composite group IDs, then returns every question in those
			// groups sorted by group ID, so members of a group stay next to each other.
			cursor = db
					.rawQuery(
							" select a.i_questionInfoid,a.I_complexid  from t_questioninfo a inner join (select I_complexId from T_questioninfo where I_subjectId =? and i_complexId >0 group by I_complexID order by RANDOM() limit ? ) c where a.I_complexid =c.i_complexid order by a.I_complexid  ",
							new String[] { subjectid, exesNum });
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("DJY", "查询章节试题失败");
			if (cursor != null) {
				cursor.close();
			}
			// A failure in the composite query returns null, while the other failures return the
			// partial list, so callers must handle both.
			return null;
		}
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				QueInfoDto tempDto = new QueInfoDto();
				tempDto.setI_questioninfoid(cursor.getString(0));
				selectQueInfos.add(tempDto);
			}
		} else {
			Logger.e("DJY", "没有试题或题量不足");
			if (cursor != null) {
				cursor.close();
			}
			return selectQueInfos;
		}
		cursor.close();
		return selectQueInfos;
	}

	/**
	 * 通过获得T_ExamUseInfoID查询该次考试所有习题信息（包括习题ID，习题Title，类型，试题分数，用户答案）
	 * 
	 * @param ExamUseId
	 * @param studentID
	 * @return
	 */
	public List<Subject> getQueInfoByExamUseId(String ExamUseId,
			String studentID) {
		Cursor cursor;
		List<Subject> list = null;
		// Returns null for an empty paper ID, for a failed query and for a paper with no answer
		// rows; a list is returned only when rows exist.
		if (VailableHelper.isEmptyString(ExamUseId)) {
			return list;
		}
		try {
			// One row per question in the paper: its answer row, type name and score, basic type
			// code, composite title, the user's wrong/hard status defaulting to 0, knowledge
			// point, section and its parent chapter, and the user's note.
			cursor = db
					.rawQuery(
							" SELECT  d.i_questionInfoid, d.i_complexid,e.c_quetypename,f.c_execode,d.c_mquestiontitle,d.c_questionanswer,c_manalysis,    g.c_mquestiontitle AS c_complextitle\t,a.StudentAnswer,a.Flag ,IFNULL(h.questatus,0) AS questatus,a.UseTime,d.i_chapterid,e.I_Score,e.I_MaxTime,d.i_kenid,i.C_KenName,k.i_chapterid as zhangID,k.C_ChapterName as zhangName,i.NoteContent,j.I_Order    from  T_questioninfo   d       INNER JOIN (select * from T_studentExaminfo where ExamUseInfoID =?) a on d.I_QuestionInfoID = a. QuestionInfoID    INNER JOIN t_quetype e ON e.i_quetypeid = d.i_quetypeid                 INNER JOIN t_basicquetype f ON f.i_basicquetypeid = d.i_basicquetypeid   LEFT JOIN t_quecomplex g ON g.i_complexid = d.i_complexid  LEFT JOIN T_ErrorDiffInfo h ON h.T_QuestionID = d.I_QuestionInfoID AND h.UserID=?   left join T_ken i on i.[i_kenid]=d.i_kenid     left join T_chapterinfo j on j.[I_ChapterID]=d.i_chapterid      left join T_chapterinfo k on k.[I_ChapterID]=j.I_ParentID  left join UserNoteInfo i on i.T_QuestioninfoID=d.i_questioninfoid and i.UserID=?",
							new String[] { ExamUseId, studentID, studentID });
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("DJY", "查询章节试题失败");
			return null;
		}
		if (cursor.getCount() != 0) {
			list = new ArrayList<Subject>();
			Subject subject = null;
			List<Integer> allIDList = new ArrayList<Integer>();
			while (cursor.moveToNext()) {
				int idString = cursor.getInt(0);
				int complix = cursor.getInt(1);
				subject = new Subject();
				subject.setSubject_type(cursor.getString(2));
				subject.setExeCode(cursor.getString(3));
				subject.setSubject_id(String.valueOf(idString));
				// The clean-up chain turns every line ending into "\n" through the "[br]" marker,
				// changes double quotes to single quotes, strips "]]>", and replaces the
				// substrings "true" and "false" with the Chinese words for correct and wrong. For
				// example "a\r\nb" becomes "a[br]b" and then "a\nb".
				subject.setSubject_content(cursor.getString(4).trim()
						.replace("\"", "'").replace("\r\n", "[br]")
						.replace("\n", "[br]").replace("false", "错误")
						.replace("true", "正确").replace("]]>", "")
						.replace("[br]", "\n"));// 去除为了应付现在的试题的\"
				subject.setSubject_answer(cursor.getString(5).trim()
						.replace("\"", "'").replace("\r\n", "[br]")
						.replace("\n", "[br]").replace("false", "错误")
						.replace("true", "正确").replace("]]>", "")
						.replace("[br]", "\n"));
				subject.setSubject_analyze(cursor.getString(6).trim()
						.replace("\"", "'").replace("\r\n", "[br]")
						.replace("\n", "[br]").replace("false", "错误")
						.replace("true", "正确").replace("]]>", "")
						.replace("[br]", "\n"));
				// Status 1 (hard) and 3 (hard and wrong) mark the question as hard; 0, meaning no
				// book entry, and 2 do not.
				if (cursor.getString(10).equals("1")
						|| cursor.getString(10).equals("3")) {
					subject.setHard(true);
				} else {
					subject.setHard(false);
				}
				String answer = cursor.getString(8);
				// A stored literal "null" text counts as unanswered as well as an empty value.
				if (VailableHelper.isNotEmptyString(answer)
						&& !answer.equals("null")) {
					subject.setUserAnswer(answer);
					subject.setFinish(true);
				} else {
					subject.setFinish(false);
				}
				String right = cursor.getString(9);
				if (VailableHelper.isNotEmptyString(right)
						&& !right.equals("null")) {
					// The stored flag is parsed as an integer, so a non-numeric flag throws
					// NumberFormatException.
					subject.setRight(Integer.valueOf(right));
				}
				subject.setMaxQue_ID("0");
				subject.setAnswerTime(cursor.getInt(11));
				subject.setI_ChapterID(cursor.getString(12));
				subject.setQuestionScore(cursor.getFloat(13));
				subject.setMaxTime(cursor.getInt(14));
				subject.setI_kenId(cursor.getInt(15));
				subject.setKenname(cursor.getString(16));
				subject.setZhangID(cursor.getInt(17));
				subject.setZhangName(cursor.getString(18));
				subject.setNoteContent(cursor.getString(19));
				subject.setOrderNo2Chapter(cursor.getInt(20));

				allIDList.add(idString);
				// Only composite questions get the group title; every question is added to the
				// list either way.
				if (complix != 0) {
					subject.setMaxQue_Title(cursor.getString(7).trim()
							.replace("\"", "'").replace("\r\n", "[br]")
							.replace("\n", "[br]").replace("false", "错误")
							.replace("true", "正确").replace("]]>", "")
							.replace("[br]", "\n"));
					list.add(subject);
				} else {
					list.add(subject);
					Logger.e("DJY", String.valueOf(idString));
				}
			}
			if (cursor != null) {
				cursor.close();
			}

			Cursor opcCursor;
			// Options are loaded with one query per question. The ID is concatenated from an
			// integer, so only digits reach the SQL.
			for (int i = 0; i < allIDList.size(); i++) {
				opcCursor = db
						.rawQuery(
								"select c_optionname,c_moptioncontent from t_options where i_questioninfoid = "
										+ String.valueOf(allIDList.get(i))
										+ " ORDER BY c_optionname ASC", null);
				// The option cursor is read to the end by the first subject with this ID. If a
				// question appears twice in the paper, the later copy gets an empty option list.
				for (Subject tempSubject : list) {
					if (String.valueOf(allIDList.get(i)).equals(
							tempSubject.getSubject_id())) {
						List<Option> tempOptionList = new ArrayList<Option>();
						while (opcCursor.moveToNext()) {
							Option option = new Option();
							option.setOption_Value(opcCursor.getString(0));
							option.setOption_Content(opcCursor.getString(1)
									.trim().replace("\"", "'")
									.replace("\r\n", "[br]")
									.replace("\n", "[br]")
									.replace("false", "错误")
									.replace("true", "正确").replace("]]>", "")
									.replace("[br]", "\n"));
							tempOptionList.add(option);
						}
						tempSubject.setSubject_OptList(tempOptionList);
					}
				}
				opcCursor.close();
			}
		} else {
			cursor.close();
			return list;
		}
		return list;
	}

	/**
	 * 新增查询试卷记录和学生答题详情
	 * 
	 * @param ExamSubject
	 * @param StudentInfoId
	 * @return
	 */
	public long insertExamUseInfoAndStudentExamInfo(String ExamSubject,
			String StudentInfoId, List<String> allQueId) {
		{
			// Creates a simulation paper (ExamTypeID "2") and one answer row per question ID. It
			// returns the new paper ID, or 0 on failure.
			try {
				ContentValues values;
				values = new ContentValues();
				values.put("ExamSubjectID", ExamSubject);
				values.put("UserID", StudentInfoId);
				values.put("ExamTypeID", "2");
				// The date is stored as formatted text in the pattern year年month月day日.
				// queryAbilitySurvey parses it back with the same pattern.
				values.put(
						"PaperUseDate",
						new SimpleDateFormat("yyyy年MM月dd日")
								.format(new Date(System.currentTimeMillis())));
				long insertExamuseId = db.insert("T_ExamUseInfo", null, values);
				// insert returns the new row ID or -1, so any positive value means the paper row
				// exists.
				if (insertExamuseId >= 1) {
					// The new paper ID is read back as the largest ExamUseInfoID, which assumes
					// the row just inserted has the highest ID. It is read through getInt, so it
					// must fit in an int.
					Cursor curso = db
							.rawQuery(
									"select ifnull(max(ExamUseInfoID), 0) from T_ExamUseInfo",
									null);
					curso.moveToNext();
					long examUseId = curso.getInt(0);
					curso.close();
					for (String queId : allQueId) {
						values = new ContentValues();
						values.put("ExamUseInfoID", examUseId);
						values.put("QuestionInfoID", queId);
						// Each answer row starts with a score of 0; updateStudentExamInfo fills in
						// the answer later.
						values.put("getScore", 0);
						long insertStudentExamInfo = db.insert(
								"T_StudentExamInfo", null, values);
						// A failed answer row stops the loop and the method returns 0. The paper
						// row and the answer rows already written stay in the tables, because no
						// transaction wraps them.
						if (insertStudentExamInfo == -1) {
							examUseId = 0;
							break;
						}
					}
					return examUseId;
				} else {
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e("DJY", "插入试卷使用记录失败");
				return 0;
			}
		}
	}

	/**
	 * 新增查询试卷记录和学生答题详情
	 * 
	 * @param ExamSubject
	 * @param ClassIfyID
	 * @param examNum
	 * @param StudentInfoId
	 * @param allQueId
	 * @param ClassName
	 * @param examTypeID
	 * @return
	 */
	public long insertExamUseInfoAndStudentExamInfo(String ExamSubject,
			String ClassIfyID, String examNum, String StudentInfoId,
			List<String> allQueId, String ClassName, String examTypeID) {
		{
			// Records a chapter or typed paper: the classify ID, chapter name and batch number are
			// stored with it. getQueInfo2Zhangjie reads the largest ClassIfyExamNum per user and
			// section to choose the next batch. The ID handling and failure behaviour match the
			// overload above.
			try {
				ContentValues values;
				values = new ContentValues();
				values.put("ClassIfyID", ClassIfyID);
				values.put("C_ChapterName", ClassName);
				values.put("ExamSubjectID", ExamSubject);
				values.put("ClassIfyExamNum", examNum);
				values.put("UserID", StudentInfoId);
				values.put("ExamTypeID", examTypeID);
				values.put(
						"PaperUseDate",
						new SimpleDateFormat("yyyy年MM月dd日")
								.format(new Date(System.currentTimeMillis())));
				long insertExamuseId = db.insert("T_ExamUseInfo", null, values);
				if (insertExamuseId >= 1) {
					Cursor curso = db
							.rawQuery(
									"select ifnull(max(ExamUseInfoID), 0) from T_ExamUseInfo",
									null);
					curso.moveToNext();
					long examUseId = curso.getInt(0);
					curso.close();
					for (String queId : allQueId) {
						values = new ContentValues();
						values.put("ExamUseInfoID", examUseId);
						values.put("QuestionInfoID", queId);
						values.put("getScore", 0);
						long insertStudentExamInfo = db.insert(
								"T_StudentExamInfo", null, values);
						if (insertStudentExamInfo == -1) {
							examUseId = 0;
							break;
						}
					}
					return examUseId;
				} else {
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e("DJY", "插入试卷使用记录失败");
				return 0;
			}
		}
	}

	/**
	 * 保存学生答案详情
	 * 
	 * @param subjectID
	 *            以“:”分隔的答题信息（题ID:对错标记:用户答案:得分）
	 * @param userID
	 * @param pku
	 *            试卷使用记录ID
	 * @param answerTime
	 * @param wrongDTimes
	 */
	public void updateStudentExamInfo(String subjectID, String userID,
			String pku, int answerTime, int wrongDTimes) {
		// The answer text must contain no ':' because any colon shifts the later fields. Fewer
		// than four fields throws ArrayIndexOutOfBoundsException before anything is written.
		String[] answerFields = subjectID.split(":");
		Logger.e("DJY", "答题来啦" + subjectID);
		ContentValues values = new ContentValues();
		values.put("getScore", answerFields[3]);
		values.put("StudentAnswer", answerFields[2]);
		values.put("UseTime", answerTime);
		values.put("Flag", answerFields[1]);
		// Targets the answer row created for this question when the paper was inserted. A zero
		// count is only logged, and the wrong/hard book is updated anyway.
		int updataStudentAnswerNum = db.update("T_StudentExamInfo", values,
				"ExamUseInfoID = ? AND QuestionInfoID = ?", new String[] { pku,
						answerFields[0] });
		if (updataStudentAnswerNum <= 0) {
			Logger.e("DJY", "更新答题信息失败，问题SubjectID=" + answerFields[0]);
		}
		// The same fields feed the wrong/hard book, where flag "1" means a wrong answer.
		insertErrorDiffByGID(userID, answerFields, wrongDTimes);
	}

	/**
	 * 根据章节或者习题ID从UserNoteInfo表中查询笔记内容
	 * 
	 * @param ExamUseId
	 * @param studentId
	 * @return
	 */
	public List<QueInfoDto> getQueInfobyChapIDorQueid(String ExamUseId,
			String studentId, int type) {
		Cursor cursor;
		List<QueInfoDto> list = new ArrayList<QueInfoDto>();
		// With type 1 the first argument is a chapter ID matched against CharpterId; otherwise it
		// is a question ID. Only the question ID and stored answer are returned, not the note
		// text.
		if (type == 1) {
			cursor = db.rawQuery(
					"select T_QuestioninfoID,UserAnswer from UserNoteInfo where CharpterId=? and UserID=?",
					new String[] { ExamUseId, studentId });
		} else {
			cursor = db
					.rawQuery(
							"select T_QuestioninfoID,UserAnswer from UserNoteInfo where T_QuestioninfoID=? and UserID=?",
							new String[] { ExamUseId, studentId });
		}
		while (cursor.moveToNext()) {
			QueInfoDto queInfoDto = new QueInfoDto();
			queInfoDto.setI_questioninfoid(cursor.getString(0));
			queInfoDto.setUseranswer(cursor.getString(1));
			list.add(queInfoDto);
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据答题的题ID去修改错题表相应信息
	 * 
	 * @param userID
	 * @param answerFields
	 *            答题信息，第二项为判断对错的标记
	 * @param wrongDTimes
	 *            错题答对多少次后移除
	 */
	private void insertErrorDiffByGID(String userID, String[] answerFields,
			int wrongDTimes) {
		// QueStatus in T_ErrorDiffInfo: 1 marked hard, 2 answered wrong, 3 hard and answered
		// wrong. answerFields[1] equal to "1" means this answer was wrong; answerFields[2] is the
		// user's answer.
		Cursor cursor = db
				.rawQuery(
						"Select * from T_ErrorDiffInfo where T_QuestionID = ? AND UserID = ?",
						new String[] { answerFields[0], userID });
		Logger.e("DJY", answerFields[0]);
		// Existing book entry: its status and right-answer counter change according to this
		// answer.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// Columns are looked up by name here, so this part does not depend on column
				// order.
				int rightNum = cursor.getInt(cursor
						.getColumnIndex("RightNum"));
				int queStatus = cursor.getInt(cursor
						.getColumnIndex("QueStatus"));
				// A wrong answer resets the counter and turns status 1 into 3; statuses 2 and 3
				// stay as they are. ErrorNum is not increased for an existing entry.
				if (answerFields[1].equals("1")) {
					// 答错：答对次数清零，疑难题变为疑难错题
					rightNum = 0;
					if (queStatus == 1) {
						queStatus = 3;
					}
					ContentValues newData = new ContentValues();
					newData.put("UserAnswer", answerFields[2]);
					newData.put("RightNum", rightNum + "");
					newData.put("QueStatus", queStatus + "");
					int temp = db.update("T_ErrorDiffInfo", newData,
							"T_QuestionID =  ? AND UserID= ?", new String[] {
									answerFields[0], userID });
					if (temp <= 0) {
						Logger.e("DJY", "更新错题 " + answerFields[0] + " 失败");
					}
				} else if (queStatus == 2 || queStatus == 3) {
					// 错题答对时累加答对次数
					rightNum++;
					// Example with wrongDTimes 3: a status-2 entry at RightNum 2 answered right
					// reaches 3 and is deleted, while a status-3 entry at the same point returns
					// to status 1 with the counter reset to 0.
					if (rightNum >= wrongDTimes) {
						// 达到设定次数：普通错题删除，疑难错题恢复为疑难
						if (queStatus == 2) {
							int temp = db
									.delete("T_ErrorDiffInfo",
											"T_QuestionID =  ? AND UserID= ?",
											new String[] { answerFields[0],
													userID });
							if (temp <= 0) {
								Logger.e("DJY", "删除错题 " + answerFields[0] + " 失败");
							}
						} else {
							rightNum = 0;
							queStatus = 1;
							ContentValues newData = new ContentValues();
							newData.put("RightNum", rightNum + "");
							newData.put("QueStatus", queStatus + "");
							newData.put("UserAnswer", answerFields[2] + "");
							int temp = db.update("T_ErrorDiffInfo", newData,
									"T_QuestionID =  ? AND UserID= ?",
									new String[] { answerFields[0], userID });
							if (temp <= 0) {
								Logger.e("DJY", "更新错题 " + answerFields[0] + " 失败");
							}

						}
					} else {
						// 未达到设定次数，只更新答对次数
						ContentValues newData = new ContentValues();
						newData.put("RightNum", rightNum + "");
						newData.put("QueStatus", queStatus + "");
						newData.put("UserAnswer", answerFields[2] + "");
						int temp = db.update("T_ErrorDiffInfo", newData,
								"T_QuestionID =  ? AND UserID= ?", new String[] {
										answerFields[0], userID });
						if (temp <= 0) {
							Logger.e("DJY", "更新错题 " + answerFields[0]
									+ " 失败,这题可能是不是错题或者已答对3次移除");
						}
					}
				} else {// 不是错题，只更新用户答案
					ContentValues newData = new ContentValues();
					newData.put("UserAnswer", "" + answerFields[2]);
					int temp = db.update("T_ErrorDiffInfo", newData,
							"T_QuestionID =  ? AND UserID= ?", new String[] {
									answerFields[0], userID });
					if (temp <= 0) {
						Logger.e(
								"DJY",
								"更新错题 "
										+ answerFields[0]
										+ " 失败,这题可能是不是错题或者已答对3次移除");
					}
				}
			}

		} else if (answerFields[1].equals("1")) {
			ContentValues newData = new ContentValues();
			newData.put("QueStatus", "2");
			newData.put("T_QuestionID", answerFields[0]);
			newData.put("UserID", userID);
			newData.put("ErrorNum", 1);
			newData.put("UserAnswer", answerFields[2]);
			newData.put("RightNum", 0);
			long temp = db.insert("T_ErrorDiffInfo", "0", newData);
			if (temp <= 0) {
				Logger.e("DJY", "插入错题 " + answerFields[0] + " 失败");
			}
		}
		cursor.close();
	}

	/**
	 * 标记习题是不是疑难习题
	 * 
	 * @param userId
	 */
	public void signHardOrUnsign(String userId, Subject subject,
			boolean signHard) {
		// Status transitions: no entry plus marking inserts status 1; status 1 plus unmarking
		// deletes the entry; 2 plus marking gives 3; 3 plus unmarking gives 2. Every other
		// combination writes nothing.
		Cursor cursor = db
				.rawQuery(
						"Select QueStatus from T_ErrorDiffInfo where T_QuestionID =? and UserID =? ",
						new String[] { subject.getSubject_id(), userId });
		if (cursor.getCount() > 0) {
			cursor.moveToNext();
			int queStatus = cursor.getInt(0);
			if (queStatus == 1) {
				if (!signHard) {
					int temp = db.delete("T_ErrorDiffInfo",
							"T_QuestionID =? and UserID =? ", new String[] {
									subject.getSubject_id(), userId });
					if (temp <= 0) {
						Logger.e("DJY",
								"删除错题 " + subject.getSubject_id() + " 失败");
					}
				}
			}
			// These checks are separate ifs rather than else-ifs. A status changed to 3 cannot
			// then trigger the next block, because that block needs signHard to be false.
			if (queStatus == 2) {
				if (signHard) {
					queStatus = 3;
					ContentValues newData = new ContentValues();
					newData.put("QueStatus", queStatus + "");
					if (VailableHelper.isNotEmptyString(subject.getUserAnswer())) {
						newData.put("UserAnswer", subject.getUserAnswer());
					}
					int temp = db.update("T_ErrorDiffInfo", newData,
							"T_QuestionID =? and UserID =? ", new String[] {
									subject.getSubject_id(), userId });
					if (temp <= 0) {
						Logger.e("DJY",
								"更新错题 " + subject.getSubject_id() + " 失败");
					}
				}
			}
			if (queStatus == 3) {
				if (!signHard) {
					queStatus = 2;
					ContentValues newData = new ContentValues();
					newData.put("QueStatus", queStatus + "");
					if (VailableHelper.isNotEmptyString(subject.getUserAnswer())) {
						newData.put("UserAnswer", subject.getUserAnswer());
					}
					int temp = db.update("T_ErrorDiffInfo", newData,
							"T_QuestionID =? and UserID =? ", new String[] {
									subject.getSubject_id(), userId });
					if (temp <= 0) {
						Logger.e("DJY",
								"更新错题 " + subject.getSubject_id() + " 失败");
					}
				}
			}
		} else {
			// Unmarking a question with no entry does nothing.
			if (signHard) {
				ContentValues newData = new ContentValues();
				newData.put("QueStatus", "1");
				newData.put("T_QuestionID", subject.getSubject_id());
				if (VailableHelper.isNotEmptyString(subject.getUserAnswer())) {
					newData.put("UserAnswer", subject.getUserAnswer());
				}
				newData.put("UserID", userId);
				long temp = db.insert("T_ErrorDiffInfo", "0", newData);
				if (temp <= 0) {
					Logger.e("DJY",
							"插入疑难 " + subject.getSubject_id() + " 失败");
				}
			}
		}

		cursor.close();

	}

	/**
	 * 更新章节练习答题信息
	 * 
	 * @param subID
	 *            以“:”分隔的答题信息（题ID:对错标记:用户答案:得分:章节ID:知识点ID）
	 * @param userID
	 * @param indexID
	 *            科目ID
	 * @param Queytype
	 * @param usetime
	 * @return 是否新插入了记录（1是，0否）
	 */
	public int updateChapterExamInfo(String subID, String userID,
			String indexID, String Queytype, int usetime) {
		// The first field is the question ID, the second is the right/wrong flag ("0" right,
		// anything else wrong), then the answer, score, section ID and knowledge-point ID. At
		// least six fields are required for a first answer.
		int newqueSP = 0;
		String[] answerFields = subID.split(":");
		// Entries are keyed by user and question only, not by paper, so each question has at most
		// one practice record per user.
		Cursor cursor = db
				.rawQuery(
						"select * from T_ChapterExamInfo where userid= ? and T_QuestionID = ? ",
						new String[] { userID, answerFields[0] });
		if (cursor.getCount() <= 0) {
			// 该用户未答过此题，插入新记录
			ContentValues values = new ContentValues();
			values.put("UserID", userID);
			values.put("T_QuestionID", answerFields[0]);
			values.put("I_ChapterID", answerFields[4]);
			values.put("QueStatus", answerFields[1]);
			values.put("UserAnswer", answerFields[2]);
			values.put("GetScore", answerFields[3]);
			values.put("I_KenID", answerFields[5]);
			// A first answer starts the counters at RightNum 1 or ErrorNum 1 according to the
			// flag.
			if (answerFields[1].equals("0")) {
				values.put("ErrorNum", 0);
				values.put("RightNum", 1);
			} else {
				values.put("ErrorNum", 1);
				values.put("RightNum", 0);
			}
			values.put("I_SubjectID", indexID);
			values.put("I_QuetypeName", Queytype);
			values.put("UseTime", usetime);
			// The lookup cursor is closed before the insert; its result was only needed for the
			// count.
			cursor.close();
			long id = db.insert("T_ChapterExamInfo", null, values);
			if (id > 0) {
				Logger.e("DJY", "插入章节练习成功");
				newqueSP = 1;
			} else {
				Logger.e("DJY", "插入章节练习失败");
				newqueSP = 0;
			}
		} else {
			// 已答过此题，更新得分和对错次数
			ContentValues values = new ContentValues();
			values.put("GetScore", answerFields[3]);
			cursor.moveToNext();
			if (answerFields[1].equals("0")) {
				// Columns 5 and 6 are taken as ErrorNum and RightNum, so this depends on the
				// column order of T_ChapterExamInfo.
				int rightnum = cursor.getInt(6) + 1;
				values.put("RightNum", rightnum);
			} else {
				int wrongnum = cursor.getInt(5) + 1;
				values.put("ErrorNum", wrongnum);
			}
			db.update("T_ChapterExamInfo", values,
					"userid= ? and T_QuestionID = ?", new String[] { userID,
							answerFields[0] });
			Logger.e("DJY", "该题已存在，更新得分");
			cursor.close();
		}
		return newqueSP;
	}

	/**
	 * 提交成绩
	 * 
	 * @param testID
	 * @param userId
	 * @param totalNum
	 * @param rightNum
	 * @param wrongNum
	 * @param useTime
	 */
	public void submitExamScore(String testID, String userId, String totalNum,
			String rightNum, String wrongNum, int useTime, float score, int isfinish) {
		// Writes the final totals, time and finish flag to the paper row. Matching on both paper
		// ID and user means another user's paper ID updates nothing.
		ContentValues newData = new ContentValues();
		newData.put("ExamTotalNum", totalNum);
		newData.put("ExamRightNum", rightNum);
		newData.put("ExamWrongNum", wrongNum);
		newData.put("ExamGetScore", score);
		newData.put("ExamUseTime", useTime);
		newData.put("IsFinish", isfinish);
		int temp = db.update("T_ExamUseInfo", newData,
				"ExamUseInfoID = ? AND UserID=?",
				new String[] { testID, userId });
		if (temp <= 0) {
			Logger.e("DJY", "提交成绩 " + testID + " 失败");
		}
	}

	public void submitExamScore2Colli(String testID, String userId, String totalNum,
			String rightNum, String wrongNum, float score) {
		// Same as submitExamScore but leaves the use time and finish flag unchanged.
		ContentValues newData = new ContentValues();
		newData.put("ExamTotalNum", totalNum);
		newData.put("ExamRightNum", rightNum);
		newData.put("ExamWrongNum", wrongNum);
		newData.put("ExamGetScore", score);
		int temp = db.update("T_ExamUseInfo", newData,
				"ExamUseInfoID = ? AND UserID=?",
				new String[] { testID, userId });
		if (temp <= 0) {
			Logger.e("DJY", "提交成绩 " + testID + " 失败");
		}
	}

	/**
	 * 查询APK的版本
	 */
	public String selectApkVer() {
		// Reads the single control row with ID 1 and returns "" when it is missing.
		String sql = "SELECT V_ApkVer FROM T_ServerAndAPK_Ver_Control WHERE I_SAVCID = 1";
		Cursor cursor = db.rawQuery(sql, null);
		String apkVersion = "";
		if (cursor.moveToNext()) {
			apkVersion = cursor.getString(0);
		}
		cursor.close();
		return apkVersion;
	}

	/**
	 * 更新或者插入笔记数据
	 * 
	 * @param userID
	 * @param questionInfoId
	 * @param chapterId
	 * @param chapterName
	 * @param noteContent
	 * @param userAnswer
	 */
	public void updataOrInsertNote(String userID, String questionInfoId,
			int chapterId, String chapterName, String noteContent,
			String userAnswer) {
		// Upserts one note per user and question.
		Cursor cursor = db
				.rawQuery(
						"select * from UserNoteInfo where UserID=? and T_QuestioninfoID=?",
						new String[] { userID, questionInfoId });
		if (cursor.getCount() <= 0) {
			ContentValues values = new ContentValues();
			values.put("UserID", userID);
			values.put("T_QuestioninfoID", questionInfoId);
			values.put("CharpterId", chapterId);
			values.put("CharpterName", chapterName);
			values.put("NoteContent", noteContent);
			values.put("UserAnswer", userAnswer);
			long id = db.insert("UserNoteInfo", null, values);
			if (id > 0) {
				Log.e("DJY", "插入笔记成功" + questionInfoId);
			} else {
				Log.e("DJY", "插入笔记失败" + questionInfoId);
			}
		} else {
			// On update the chapter ID and name are left as first stored; only the note and answer
			// change.
			ContentValues values = new ContentValues();
			values.put("UserID", userID);
			values.put("NoteContent", noteContent);
			values.put("UserAnswer", userAnswer);
			int temp = db.update("UserNoteInfo", values,
					"UserID=? and T_QuestioninfoID=?", new String[] { userID,
							questionInfoId });
			if (temp > 0) {
				Log.e("DJY", "更新笔记成功" + questionInfoId);
			} else {
				Log.e("DJY", "更新笔记失败" + questionInfoId);
			}
		}
		cursor.close();
	}

	/**
	 * 查询用户使用记录，返回MyUseInfoDto列表
	 * 
	 * @param UserID
	 * @param SubjectID
	 * @return
	 */
	public List<MyUseInfoDto> getExamUserInfo(String UserID, String SubjectID) {
		List<MyUseInfoDto> useInfos = new ArrayList<MyUseInfoDto>();
		// Type 5 papers are excluded. Results come newest first and are read by column position.
		Cursor cursor = db
				.rawQuery(
						"select * from T_ExamUseInfo where ExamSubjectID = ? and UserID = ? and ExamTypeID <> 5 order by ExamUseInfoID desc ",
						new String[] { SubjectID, UserID });
		while (cursor.moveToNext()) {
			MyUseInfoDto useInfo = new MyUseInfoDto();
			useInfo.setExamUseInfoID(cursor.getString(0));
			useInfo.setClassIfyID(cursor.getString(1));
			useInfo.setClassIfyExamNum(cursor.getString(2));
			useInfo.setClassName(cursor.getString(3));
			useInfo.setUserID(cursor.getString(4));
			useInfo.setPaperUseDate(cursor.getString(5));
			useInfo.setExamTotalNum(cursor.getInt(6));
			useInfo.setExamRightNum(cursor.getInt(7));
			useInfo.setExamWrongNum(cursor.getInt(8));
			useInfo.setExamTypeID(cursor.getString(9));
			useInfo.setExamSubjectID(cursor.getString(10));
			useInfo.setExamGetScore(cursor.getString(11));
			// The finish flag is parsed from text, so a NULL or non-numeric value is caught and
			// stays 0.
			int tempIsFinish = 0;
			try {
				tempIsFinish = Integer.parseInt(cursor.getString(14));
			} catch (Exception e) {
				e.printStackTrace();
			}
			useInfo.setIsFinish(tempIsFinish);
			useInfos.add(useInfo);
		}
		cursor.close();
		return useInfos;
	}

	/**
	 * 插入消息通知
	 */
	public void inserMessage(String messageTitle, String messageText,
			Map<String, String> extras, String studentId) {
		ContentValues values = new ContentValues();
		values.put("MessageTitle", messageTitle);
		values.put("MessageContext", messageText);
		// A message without a non-empty webUrl is not stored at all.
		if (VailableHelper.isNotEmptyString(extras.get("webUrl"))) {
			values.put("WebUrl", extras.get("webUrl"));
			// MessageType is "1" for a link only and "2" when an image is present. It is "3" when
			// a description is present, and a description wins even if there is also an image.
			String type = "1";
			if (VailableHelper.isNotEmptyString(extras.get("imageUrl"))) {
				values.put("ImageUrl", extras.get("imageUrl"));
				type = "2";
			}
			if (VailableHelper.isNotEmptyString(extras.get("description"))) {
				values.put("Description", extras.get("description"));
				type = "3";
			}
			values.put("MessageType", type);
			values.put("UserID", studentId);
			values.put("IsRead", "0");
			// MessageTime is stored in epoch milliseconds, which getAllMesaage sorts on.
			values.put("MessageTime", System.currentTimeMillis());
			long id = db.insert("T_Message", null, values);
			if (id > 0) {
				Logger.e("DJY", "插入消息完成");
			} else {
				Logger.e("DJY", "插入消息失败");
			}
		}
	}

	/**
	 * 查询有没有未读的消息
	 * 
	 * @return
	 */
	public boolean hasNewMessage(String studentId) {
		// Only the presence of an unread row matters. The full select is read just to count the
		// rows.
		Cursor cursor = db.rawQuery(
				"select * from t_message where userId =? and isread = 0",
				new String[] { studentId });
		if (cursor.getCount() <= 0) {
			cursor.close();
			return false;
		} else {
			cursor.close();
			return true;
		}
	}

	/**
	 * 点击查看详情后将消息标记为已读
	 * 
	 * @param messageID
	 */
	public void updataMessage(int messageID) {
		ContentValues values = new ContentValues();
		values.put("IsRead", "1");
		// The ID is an int concatenated into the WHERE clause, so only digits reach the SQL.
		int result = db.update("T_Message", values, "MessageId = " + messageID,
				null);
		if (result > 0) {
			Logger.e("DJY", "更新消息成功");
		} else {
			Logger.e("DJY", "更新消息失败");
		}
	}

	/**
	 * 删除相关消息
	 * 
	 * @param messageID
	 * @param context
	 */
	public boolean delectMessage(int messageID, Context context) {
		// Returns true only when a row with that ID was deleted.
		int result = db.delete("T_Message", "MessageId = ? ",
				new String[] { String.valueOf(messageID) });
		boolean delete = true;
		if (result > 0) {
			Logger.e("DJY", "删除消息成功");
			delete = true;
		} else {
			Logger.e("DJY", "删除消息失败");
			delete = false;
		}
		return delete;
	}

	/**
	 * 查询用户下的所有的消息
	 * 
	 * @param studentID
	 * @return
	 */
	public List<MessageDto> getAllMesaage(String studentID) {
		List<MessageDto> messages = new ArrayList<MessageDto>();
		// Newest first. Columns are read by position: 0 ID, 1 title, 2 text, 3 link, 4 type, 5
		// image, 6 description, 7 user, 8 read flag, 9 time.
		Cursor cursor = db.rawQuery(
				"select * from t_message where userid= ? order by MessageTime desc ",
				new String[] { studentID });
		MessageDto tempDto;
		while (cursor.moveToNext()) {
			tempDto = new MessageDto();
			tempDto.setMessageID(cursor.getInt(0));
			tempDto.setMessageTitle(cursor.getString(1));
			tempDto.setMessageContext(cursor.getString(2));
			tempDto.setMessageType(cursor.getInt(4));
			tempDto.setUserID(cursor.getInt(7));
			tempDto.setIsRead(cursor.getInt(8));
			tempDto.setMessageTime(cursor.getLong(9));
			tempDto.setIsSeleted(false);
			// Optional fields are set only when non-empty, so the DTO keeps its defaults for the
			// others.
			if (VailableHelper.isNotEmptyString(cursor.getString(3))) {
				tempDto.setWebUrl(cursor.getString(3));
			}
			if (VailableHelper.isNotEmptyString(cursor.getString(5))) {
				tempDto.setImageUrl(cursor.getString(5));
			}
			if (VailableHelper.isNotEmptyString(cursor.getString(6))) {
				tempDto.setDescription(cursor.getString(6));
			}
			messages.add(tempDto);
		}
		cursor.close();
		return messages;
	}

	/**
	 * 查询科目下错的习题或者疑难习题的章节
	 * 
	 * @param C_id
	 *            科目id
	 * @return
	 */
	public List<SubjectChapter> queryHardOrFault(String C_id, String Mtype,
			String userId) {
		// One row per top-level chapter with the number of the user's book entries whose question
		// lies in a section of that chapter. Status 3 always counts, plus the status passed as
		// Mtype (2 for wrong, 1 for hard). The left join keeps chapters with no entries, with a
		// count of 0.
		String sql = "select a.I_ChapterID,a.C_ChapterName,count(f.I_ParentID),a.I_Order from T_ChapterInfo a   left join (select b.T_QuestionID,d.I_ParentID from T_errordiffinfo b        inner join T_questioninfo c on c.I_QuestionInfoID=b.T_QuestionID      inner join T_chapterinfo d on d.I_chapterID = c.i_chapterid  where userid=?  and ( QueStatus=3 or QueStatus=?)    ) f on f.i_parentID =a.i_chapterid   where  a.I_ParentID=(select I_KenID from t_ken where I_SubjectID=? and I_ParentID=0)  Group by a.I_ChapterID order by a.I_Order";
		Cursor cursor = null;
		List<SubjectChapter> Chapters = new ArrayList<SubjectChapter>();
		SubjectChapter tempChapter = null;
		cursor = db.rawQuery(sql, new String[] { userId, Mtype, C_id });
		while (cursor.moveToNext()) {
			tempChapter = new SubjectChapter();
			tempChapter.setChapter_id(cursor.getString(0));
			tempChapter.setChapter_name(cursor.getString(1));
			// The count is passed on as text.
			tempChapter.setChapterRows(cursor.getString(2));
			Chapters.add(tempChapter);
		}
		cursor.close();
		return Chapters;
	}

	/**
	 * 查询节训练用户选中的章节
	 * 
	 * @param userId
	 * @param subID
	 *            科目id
	 * @return
	 */
	public List<SectionInfo> querySelectionSection(String userId, String subID) {
		// Returns the sections stored by queryChapterInfo or insetSelectionSection, with the
		// IsFinish flag as text.
		String sql = " select * from T_SelectionSection where UserID = ? and I_SubjectID = ? ";
		Cursor cursor = null;
		List<SectionInfo> nameChapter = new ArrayList<SectionInfo>();
		SectionInfo tempChapter = null;
		cursor = db.rawQuery(sql, new String[] { userId, subID });
		while (cursor.moveToNext()) {
			tempChapter = new SectionInfo();
			tempChapter.setSectionId(cursor.getString(2));
			tempChapter.setSectionName(cursor.getString(3));
			tempChapter.setIsFinish(cursor.getString(4));
			nameChapter.add(tempChapter);
		}
		cursor.close();
		return nameChapter;
	}

	/**
	 * 查询用户节训练中每天节的章节数
	 * 
	 * @param userId
	 * @param subID
	 * @return
	 */
	public SectionInfo querySelectionNum(String userId, String subID) {
		String sql = " select * from T_SelectionNum where UserID = ? and I_SubjectID = ? ";
		Cursor cursor = null;
		SectionInfo tempChapter = new SectionInfo();
		cursor = db.rawQuery(sql, new String[] { userId, subID });
		// If several rows exist the last one wins. The subject ID is set only when a row exists.
		while (cursor.moveToNext()) {
			tempChapter.setTrainNum(cursor.getString(2));
			tempChapter.setTrainTime(cursor.getString(3));
			tempChapter.setSubjectId(subID);
		}
		cursor.close();
		return tempChapter;
	}

	/**
	 * 章节训练获取用户选中添加的章节
	 * 
	 * @param userId
	 * @param subID
	 * @return
	 */
	public List<SectionInfo> queryChapterInfo(String userId, String subID,
			String mSectionNum) {
		// Picks up to mSectionNum sections from every top-level chapter of the subject. They are
		// ordered by the parent chapter's IsSelect (NULL first in SQLite's ascending order), then
		// by the user's mastery degree ascending, then by I_Order.
		String sql = "select * from T_chapterinfo a  left join T_selectionCHapter c on c.I_chapterid =a.i_parentid and c.UserID = ? and c.i_subjectid=? left join T_chapterMasterDegree d on d.I_ChapterID= a.I_chapterid and d.UserID = ?  where a.I_ParentID  in  ( select b.I_chapterid from T_chapterinfo b where b.I_ParentID=(select I_KenID from T_Ken where I_ParentID=0 and I_SubjectID = ?))  order by c.isSelect asc,d.MasterDegree asc,a.[I_Order] asc limit ? ";
		Cursor cursor = null;
		List<SectionInfo> nameChapter = new ArrayList<SectionInfo>();
		SectionInfo tempChapter = null;
		cursor = db.rawQuery(sql, new String[] { userId, subID, userId, subID,
				mSectionNum });
		// Clears the user's previous selection for this subject before storing the new picks, so
		// only this call's sections remain.
		db.delete("T_SelectionSection",
				" UserID = ? and I_SubjectID = ? ",
				new String[] { userId, subID });
		while (cursor.moveToNext()) {
			tempChapter = new SectionInfo();
			tempChapter.setSectionId(cursor.getString(0));
			tempChapter.setSectionName(cursor.getString(1));
			tempChapter.setSubjectId(cursor.getString(2));
			// IsFinish "1" marks a section not yet done: getUserTrainStatus looks for 1 and
			// updataSectionSelect sets 0.
			tempChapter.setIsFinish("1");
			nameChapter.add(tempChapter);
			ContentValues sectionValues = new ContentValues();
			sectionValues.put("UserID", userId);
			sectionValues.put("I_ChapterID", cursor.getString(0));
			sectionValues.put("SectionName", cursor.getString(1));
			sectionValues.put("IsFinish", "1");
			sectionValues.put("I_SubjectId", subID);
			db.insert("T_SelectionSection", null, sectionValues);
		}
		// Replaces the stored section count and date for this user and subject with the values
		// from this call.
		ContentValues values = new ContentValues();
		values.put("UserID", userId);
		values.put("TrainNum", mSectionNum);
		values.put("TrainTime", (new SimpleDateFormat("yyyy年MM月dd日"))
				.format(new Date(System.currentTimeMillis())));
		values.put("I_SubjectId", subID);
		db.delete("T_SelectionNum", " UserID = ? and I_SubjectID = ? ",
				new String[] { userId, subID });
		db.insert("T_SelectionNum", null, values);
		cursor.close();
		return nameChapter;
	}

	/**
	 * 章节训练获取章节的表(默认章节)
	 * 
	 * @param userId
	 * @param subID
	 * @return
	 */
	public List<SelectionChapter> queryChapterList(String userId, String subID) {
		// Lists top-level chapters, joined with the user's selection rows that have IsSelect 1.
		// The positional reads span both tables, so they depend on both column layouts.
		String sql = " select * from T_chapterinfo a  left join T_selectionchapter b on a.I_ChapterID=b.I_ChapterID and b.IsSelect=1 and b.UserID=?  where a.I_ParentID=(select c.I_KenID  from T_ken c where c.I_SubjectID=? and c.I_ParentID=0) order by a.i_Order asc ";
		Cursor cursor = null;
		List<SelectionChapter> nameChapter = new ArrayList<SelectionChapter>();
		SelectionChapter tempChapter = null;
		cursor = db.rawQuery(sql, new String[] { userId, subID });
		while (cursor.moveToNext()) {
			tempChapter = new SelectionChapter();
			tempChapter.setUserId(userId);
			tempChapter.setI_ChapterID(cursor.getString(0));
			tempChapter.setIsSelect(cursor.getString(12));
			tempChapter.setChapterName(cursor.getString(1));
			tempChapter.setI_ChapterNum(cursor.getString(7));
			tempChapter.setI_SubjectId(cursor.getString(2));
			nameChapter.add(tempChapter);
		}
		cursor.close();
		return nameChapter;
	}

	/**
	 * 每次章节训练查询用户选择的科目章节数据
	 * 
	 * @param userId
	 * @param subID
	 * @return
	 */
	public List<SelectionChapter> querySelectionChapters(String userId,
			String subID) {
		// Returns the stored selection rows as they are, read by position.
		String sql = " select * from T_SelectionChapter where UserID = ? and I_SubjectID = ? ";
		Cursor cursor = null;
		List<SelectionChapter> nameChapter = new ArrayList<SelectionChapter>();
		SelectionChapter tempChapter = null;
		cursor = db.rawQuery(sql, new String[] { userId, subID });
		while (cursor.moveToNext()) {
			tempChapter = new SelectionChapter();
			tempChapter.setUserId(cursor.getString(0));
			tempChapter.setI_ChapterID(cursor.getString(1));
			tempChapter.setChapterName(cursor.getString(2));
			tempChapter.setIsSelect(cursor.getString(3));
			tempChapter.setI_SubjectId(cursor.getString(4));
			nameChapter.add(tempChapter);
		}
		cursor.close();
		return nameChapter;
	}

	/**
	 * 删除用户在该科目下选中的节
	 * 
	 * @param userId
	 * @param subID
	 */
	public void deleteSelectionSection(String userId, String subID) {
		// Removes the user's picked sections for the subject, whatever their finish state.
		db.delete("T_SelectionSection",
				" UserID = ? and I_SubjectID = ? ",
				new String[] { userId, subID });
	}

	/**
	 * 用户进行选中后插入或更新对应的科目章节数据
	 * 
	 * @param selectChapterList
	 * @param Userid
	 * @param subID
	 * @return 是否有选中或改动的章节
	 */
	public boolean setSelectionChapter(
			List<SelectionChapter> selectChapterList, String Userid,
			String subID) {
		// First call for a user and subject inserts the whole list; later calls update only the
		// rows whose select flag changed.
		String sql = " select * from T_SelectionChapter where UserID = ? and I_SubjectId = ?";
		String insetSql1 = "insert into T_SelectionChapter (UserID,I_ChapterID,ChapterName,IsSelect,I_SubjectId) values (?,?,?,?,?)";
		Cursor cursor = db.rawQuery(sql, new String[] { Userid, subID });
		boolean success = false;
		if (cursor.getCount() == 0) {
			for (int i = 0; i < selectChapterList.size(); i++) {
				String I_ChapterID = selectChapterList.get(i).getI_ChapterID();
				String ChapterName = selectChapterList.get(i).getChapterName();
				String isSelect = selectChapterList.get(i).getIsSelect();
				// On first save, success means at least one chapter is selected ("1").
				if (isSelect.equals("1")) {
					if (!success) {
						success = true;
					}
				}
				db.execSQL(insetSql1, new String[] { Userid, I_ChapterID,
						ChapterName, isSelect, subID });
			}
		} else {
			String getSelect, getChapterId, getSubId;
			ContentValues values = new ContentValues();
			// Each stored row is compared with every incoming item, so the work grows as rows
			// times items. A match needs the same chapter ID and subject ID.
			while (cursor.moveToNext()) {
				for (int i = 0; i < selectChapterList.size(); i++) {
					getSelect = selectChapterList.get(i).getIsSelect();
					getChapterId = selectChapterList.get(i).getI_ChapterID();
					getSubId = selectChapterList.get(i).getI_SubjectId();
					String storedSelect = cursor.getString(4);
					String storedChapterId = cursor.getString(2);
					String storedSubId = cursor.getString(5);

					if (storedChapterId.equals(getChapterId)) {
						if (getSubId.equals(storedSubId)) {
							// Only a changed flag is written, and success means at least one such
							// update changed a row.
							if (!storedSelect.equals(getSelect)) {
								values.put("IsSelect", getSelect);
								int temp = db.update("T_SelectionChapter",
										values,
										"UserId=? and I_SubjectId=? and I_ChapterID=?",
										new String[] { Userid, subID,
												getChapterId });
								if (temp > 0) {
									if (!success) {
										success = true;
									}
								}
							}
						}
					}
				}
			}
		}
		cursor.close();
		return success;
	}

	/**
	 * 插入数据到T_SelectionSection表中
	 * 
	 * @param userId
	 * @param sectionId
	 * @param sectionName
	 * @param IsFinish
	 * @param subId
	 */
	public void insetSelectionSection(String userId, String sectionId,
			String sectionName, String IsFinish, String subId) {
		// Inserts without checking for an existing row.
		String insetSql1 = "insert into T_SelectionSection (UserId,I_ChapterId,SectionName,IsFinish,I_SubjectID ) values (?,?,?,?,?)";
		db.execSQL(insetSql1, new String[] { userId, sectionId, sectionName,
				IsFinish, subId });

	}

	/**
	 * 知识点涨跌幅查询
	 */
	public List<KnowledgePromoteInfo> queryKnowledgeRiseOrReduce(
			List<KnowledgeObject> kList, String UserID, String I_SubjectID) {
		// For each knowledge point, sql1 gives the user's current score there, sql2 the stored
		// mastery level and total, and sql3 the summed type scores of its questions.
		String sql1 = "select ifnull(sum(GetScore),0) from T_chapterexaminfo where I_kenid=? and UserID=? and I_SubjectID=?";
		String sql2 = "select I_Level,I_TotalScore from T_KenMaster where I_KenID=? AND UserID=? AND I_subjectID=?";
		String sql3 = "select sum(I_Score) from (select a.I_QueTypeID,b.I_Score from T_QuestionInfo a left join T_QueType b ON a.I_QueTypeID=b.I_QueTypeID where I_KenID=? AND I_subjectID=?)";
		KnowledgePromoteInfo kpf = null;
		List<KnowledgePromoteInfo> knowledgePromoteList = new ArrayList<KnowledgePromoteInfo>();
		// The same ContentValues object is reused across iterations. The insert branch overwrites
		// all five keys each time, and the update branch clears it first.
		ContentValues values = new ContentValues();
		for (int i = 0; i < kList.size(); i++) {
			Cursor cursor = db.rawQuery(sql1, new String[] { kList.get(i)
					.getKenID() + "", UserID, I_SubjectID });
			cursor.moveToFirst();
			float score = cursor.getFloat(0);
			cursor.close();
			cursor = db.rawQuery(sql2, new String[] { kList.get(i).getKenID()
					+ "", UserID, I_SubjectID });
			cursor.moveToFirst();
			kpf = new KnowledgePromoteInfo();
			// First visit: the level is 100 × score / total, stored with a previous level of 0. A
			// score of 6 out of 20 gives level 30.
			if (cursor.getCount() == 0) {
				Cursor cursor2 = db.rawQuery(sql3, new String[] { kList.get(i)
						.getKenID() + "", I_SubjectID });
				cursor2.moveToFirst();
				float TotalScore = cursor2.getFloat(0);
				values.put("UserID", UserID);
				values.put("I_Level", 100 * score / TotalScore);
				values.put("I_KenID", kList.get(i).getKenID());
				values.put("I_SubjectID", I_SubjectID);
				values.put("I_TotalScore", TotalScore);
				db.insert("T_KenMaster", null, values);
				cursor2.close();
				kpf.setKenIdName(kList.get(i).getKenName());
				kpf.setCurrentLevel(100 * score / TotalScore);
				kpf.setBeforeLevel(0);
				knowledgePromoteList.add(kpf);
			} else {
				// Later visits report the stored level as the previous level and recompute the
				// current one against the stored total, then save the new level. A stored 30 with
				// a score now of 10 out of 20 reports 30 → 50.
				kpf.setKenIdName(kList.get(i).getKenName());
				kpf.setCurrentLevel(100 * score / cursor.getFloat(1));
				kpf.setBeforeLevel(cursor.getFloat(0));
				knowledgePromoteList.add(kpf);
				values.clear();
				values.put("I_Level", 100 * score / cursor.getFloat(1));
				if (db.update(
						"T_KenMaster",
						values,
						"I_KenID=? and I_SubjectID=? and UserID=?",
						new String[] { kList.get(i).getKenID() + "",
								I_SubjectID, UserID }) < 0) {
					Logger.e("DJY", "更新数据Level=" + cursor.getFloat(0));
				}

			}
			cursor.close();
		}
		return knowledgePromoteList;
	}

	/**
	 * 查询错题/疑难的習題GUID
	 * 
	 * @param userId
	 * @return
	 */
	public List<QueInfoDto> getQueGUIDbySubjectID(String chapterID,
			String userId, int typeInfor, boolean isExe) {
		Cursor cursor;
		List<QueInfoDto> tempQueInfoDtoList = new ArrayList<QueInfoDto>();
		String status;
		// typeInfor 6 selects wrong questions (status 2); any other value selects hard ones
		// (status 1). Status 3, both hard and wrong, is included either way.
		if (typeInfor == 6) {
			status = "2";
		} else {
			status = "1";
		}
		// In exercise mode the first argument is matched against the subject ID. The 10 entries
		// picked least often so far are taken, and picking raises their SelectNum, so repeated
		// calls rotate through the book.
		if (isExe) {
			cursor = db
					.rawQuery(
							"SELECT a.questatus,d.I_QuestionInfoID,a.SelectNum \tFROM T_ErrorDiffInfo a  \t INNER JOIN t_questioninfo d ON a.T_QuestionID = d.I_QuestionInfoID  and d.I_SubjectID =? \twhere a.Userid=? AND (a.QueStatus=? OR a.QueStatus=3)  \t ORDER BY a.SelectNum ASC limit 10",
							new String[] { chapterID, userId, status });
		} else {
			// Otherwise the first argument is a top-level chapter ID. Every matching entry in
			// sections under it is returned in insertion order, with the stored answer.
			cursor = db
					.rawQuery(
							"SELECT a.questatus,d.I_QuestionInfoID,a.UserAnswer  FROM T_ErrorDiffInfo a        INNER JOIN T_QuestionInfo d  ON a.T_QuestionID = d.I_QuestionInfoID     INNER Join (select * from T_chapterInfo where I_parentID=?) k on k.I_ChapterID=d.I_ChapterID   where a.UserId=? AND (a.QueStatus=? OR a.QueStatus=3)  ORDER BY a.errordiffinfoid ASC",
							new String[] { chapterID, userId, status });

		}

		while (cursor.moveToNext()) {
			QueInfoDto tempQueInfoDto = new QueInfoDto();
			tempQueInfoDto.setState(cursor.getString(0));
			tempQueInfoDto.setI_questioninfoid(cursor.getString(1));
			if (!isExe) {
				tempQueInfoDto.setUseranswer(cursor.getString(2));
			} else {
				ContentValues values = new ContentValues();
				// SelectNum is raised by one for each question returned, so the next exercise
				// prefers others.
				values.put("SelectNum", cursor.getInt(2) + 1);
				db.update("T_ErrorDiffInfo", values,
						"T_QuestionID = ? and Userid= ? ",
						new String[] { cursor.getString(1), userId });

			}
			tempQueInfoDtoList.add(tempQueInfoDto);
		}
		cursor.close();
		return tempQueInfoDtoList;
	}

	/**
	 * 根据习题信息组装试题数据（含选项和用户答案）
	 * 
	 * @return
	 */
	public Subject getSubjectByQueInfo(QueInfoDto queInfo, String studentid) {
		// Builds one displayable question from the DTO's ID: text fields, metadata, options, and
		// the DTO's stored answer marked on the options.
		Subject tempSubject = new Subject();
		if (VailableHelper.isNotEmptyString(queInfo.getQuestioninfoid())) {
			tempSubject.setSubject_id(queInfo.getQuestioninfoid());
		}
		// One question's row with type, basic type code, composite title, the user's book status
		// (0 when none), score, time limit, knowledge point, section, parent chapter and note. The
		// text clean-up is the same as in getQueInfoByExamUseId.
		Cursor cursor = db
				.rawQuery(
						" SELECT  d.i_questionInfoid,d.c_mquestiontitle,d.c_questionanswer,c_manalysis,  e.c_quetypename,  f.c_execode, g.c_mquestiontitle AS c_complextitle,IFNULL(h.questatus,0) AS questatus ,d.i_chapterid,e.I_Score,e.I_MaxTime,d.i_kenid,i.C_KenName,k.i_chapterid as zhangID,k.C_ChapterName as zhangName ,i.NoteContent,j.I_Order "
								+ " FROM t_questioninfo d   INNER JOIN t_quetype e ON e.i_quetypeid = d.i_quetypeid   INNER JOIN t_basicquetype f ON f.i_basicquetypeid = d.i_basicquetypeid    LEFT JOIN t_quecomplex g ON g.i_complexid = d.i_complexid    LEFT JOIN T_ErrorDiffInfo h ON h.T_QuestionID = d.I_QuestionInfoID  AND h.Userid=?    left join T_ken i on i.[i_kenid]=d.i_kenid     left join T_chapterinfo j on j.[I_ChapterID]=d.i_chapterid      left join T_chapterinfo k on k.[I_ChapterID]=j.I_ParentID     left join UserNoteInfo i on i.T_QuestioninfoID=d.i_questioninfoid and i.UserID=? WHERE d.I_QuestionInfoID= ? ORDER BY d.i_complexid ASC",
						new String[] { studentid, studentid,
								queInfo.getI_questioninfoid() });
		while (cursor.moveToNext()) {
			tempSubject.setSubject_type(cursor.getString(4));
			tempSubject.setExeCode(cursor.getString(5));
			tempSubject.setSubject_id(cursor.getString(0));
			tempSubject.setSubject_content(cursor.getString(1).trim()
					.replace("\"", "'").replace("\r\n", "[br]")
					.replace("\n", "[br]").replace("false", "错误")
					.replace("true", "正确").replace("]]>", "")
					.replace("[br]", "\n"));// 去除为了应付现在的试题的\"
			tempSubject.setSubject_status(cursor.getString(7));
			tempSubject.setSubject_answer(cursor.getString(2).trim()
					.replace("\"", "'").replace("\r\n", "[br]")
					.replace("\n", "[br]").replace("false", "错误")
					.replace("true", "正确").replace("]]>", "")
					.replace("[br]", "\n"));
			tempSubject.setSubject_analyze(cursor.getString(3).trim()
					.replace("\"", "'").replace("\r\n", "[br]")
					.replace("\n", "[br]").replace("false", "错误")
					.replace("true", "正确").replace("]]>", "")
					.replace("[br]", "\n"));
			tempSubject.setMaxQue_ID("0");
			tempSubject.setI_ChapterID(cursor.getString(8));
			tempSubject.setQuestionScore(cursor.getFloat(9));
			tempSubject.setMaxTime(cursor.getInt(10));
			tempSubject.setI_kenId(cursor.getInt(11));
			tempSubject.setKenname(cursor.getString(12));
			tempSubject.setZhangID(cursor.getInt(13));
			if (VailableHelper.isEmptyString(cursor.getString(14))) {
				Logger.e("DJY", "章名字为空 id=" + cursor.getString(0));
			} else {
				tempSubject.setZhangName(cursor.getString(14));
			}
			tempSubject.setNoteContent(cursor.getString(15));
			tempSubject.setOrderNo2Chapter(cursor.getInt(16));
			if (VailableHelper.isNotEmptyString(cursor.getString(6))) {
				tempSubject.setMaxQue_Title(cursor.getString(6).trim()
						.replace("\"", "'").replace("\r\n", "[br]")
						.replace("\n", "[br]").replace("false", "错误")
						.replace("true", "正确").replace("]]>", "")
						.replace("[br]", "\n"));
			}
		}
		cursor.close();
		// Options are looked up by the ID the subject holds after the query. The ID is
		// concatenated into the SQL.
		Cursor opcCursor = db
				.rawQuery(
						"select c_optionname,c_moptioncontent from t_options where i_questioninfoid = "
								+ tempSubject.getSubject_id()
								+ " ORDER BY c_optionname ASC", null);
		List<Option> tempOptionList = new ArrayList<Option>();
		boolean isMultiple = false;
		boolean isSingle = false;
		String testType = tempSubject.getExeCode();
		// The stored answer is changed in place on the passed DTO according to the basic type
		// code. "TF" answers get the correct/wrong words. "canalysis" and "Operation" answers
		// become the two self-assessment phrases. "Multiple" and every other code mark options
		// instead.
		if (VailableHelper.isNotEmptyString(queInfo.getUseranswer())
				&& VailableHelper.isNotEmptyString(testType)) {
			if (testType.equals("TF")) {
				queInfo.setUseranswer(queInfo.getUseranswer()
						.replace("false", "错误").replace("true", "正确"));
			} else if (testType.equals("Multiple")) {
				isMultiple = true;
			} else if (testType.equals("canalysis")
					|| testType.equals("Operation")) {
				queInfo.setUseranswer(queInfo.getUseranswer()
						.replace("false", "这题我不会，查看答案")
						.replace("true", "这题我会，核对答案"));
			} else {
				isSingle = true;
			}
		}
		while (opcCursor.moveToNext()) {
			Option option = new Option();
			option.setOption_Value(opcCursor.getString(0));
			option.setOption_Content(opcCursor.getString(1).trim()
					.replace("\"", "'").replace("\r\n", "[br]")
					.replace("\n", "[br]").replace("false", "错误")
					.replace("true", "正确").replace("]]>", "")
					.replace("[br]", "\n"));
			// Multiple choice marks each option whose letter appears anywhere in the answer;
			// answer "ACD" selects A, C and D. Other single-answer types need an exact match.
			if (isMultiple) {
				if (VailableHelper.isNotEmptyString(queInfo.getUseranswer())
						&& queInfo.getUseranswer().indexOf(opcCursor.getString(0)) != -1) {
					option.setSelect(true);
				}
			} else if (isSingle) {
				if (VailableHelper.isNotEmptyString(queInfo.getUseranswer())
						&& queInfo.getUseranswer().equals(opcCursor.getString(0))) {
					option.setSelect(true);
				}
			}

			tempOptionList.add(option);
		}
		tempSubject.setSubject_OptList(tempOptionList);
		if (VailableHelper.isNotEmptyString(queInfo.getUseranswer())) {
			tempSubject.setUserAnswer(queInfo.getUseranswer());
		}

		opcCursor.close();
		// The returned question always starts unfinished with zero answer time, even when an
		// answer was copied in.
		tempSubject.setAnswerTime(0);
		tempSubject.setFinish(false);
		return tempSubject;
	}

	/**
	 * 计算各章节中的总分并将数据存储到数据库
	 */
	public void setChapterTotalScore() {
		// Sums each question's type score per section ID. Three questions scoring 2, 2 and 5 store
		// 9 in that row's I_TotalScore, which queryChapter and queryKnowledge then read.
		Cursor cursor = db
				.rawQuery(
						"select sum(Score),chapterid from ( select a.i_questioninfoid,a.[i_quetypeid],a.[I_kenid] as ken,a.[I_ChapterID] as chapterid,b.[I_Score] as Score from t_questioninfo a     inner join T_quetype b on a.[I_QueTypeID]=b.i_quetypeid order by a.i_quetypeid)group by chapterid",
						null);
		int i = 0;
		while (cursor.moveToNext()) {
			ContentValues values = new ContentValues();
			values.put("I_TotalScore", cursor.getFloat(0));
			// The ID comes from the query result and is concatenated into the WHERE clause. The
			// counter only numbers the log lines.
			if (db.update("T_ChapterInfo", values, "I_ChapterID ="
					+ cursor.getString(1), null) > 0) {
				i++;
				Logger.e("DJY", "更新章节总分完成" + i);
			} else {
				Logger.e("DJY", "更新章节总分失败" + cursor.getString(1));
			}
		}
		cursor.close();

	}

	/**
	 * 计算各章节下的节数并将数据存储到数据库
	 */
	public void setChapterTotalNum() {
		// Counts child rows per parent ID and stores the count in the parent's I_ChapterNum. A
		// chapter with 4 sections stores 4, and rows with no children are left unchanged.
		Cursor cursor = db
				.rawQuery(
						"select chapterID,count(parentId) from (  select a.I_ParentID as parentId,a.I_ChapterNum as chapterNum,b.I_ChapterID as chapterId from T_ChapterInfo a inner join  (select I_ChapterID from T_ChapterInfo) b on a.I_ParentID = b.I_ChapterID )  group by chapterID",
						null);
		int i = 0;
		while (cursor.moveToNext()) {
			ContentValues values = new ContentValues();
			values.put("I_ChapterNum", cursor.getFloat(1));
			if (db.update("T_ChapterInfo", values, "I_ChapterID ="
					+ cursor.getString(0), null) > 0) {
				i++;
				Logger.e("DJY", "更新章节总节数完成" + i);
			} else {
				Logger.e("DJY", "更新章节总节数失败" + cursor.getString(1));
			}
		}
		cursor.close();

	}

	/**
	 * 插入章节掌握度初始化
	 */
	public void insetMasterDegree(String UserId, String chapterId,
			String Masterdegree) {
		// Inserts without an existence check. If several rows exist for a user and chapter,
		// queryMasterDegree keeps the last one it reads.
		String insetSql1 = "insert into T_ChapterMasterDegree (UserId,I_ChapterId,MasterDegree) values (?,?,?)";
		db.execSQL(insetSql1, new String[] { UserId, chapterId, Masterdegree });
	}

	/**
	 * 更新章节掌握度
	 */
	public void updateMasterDegree(String UserId, String chapterId,
			String Masterdegree) {
		// 更改章节掌握度
		String updateSql1 = "update T_ChapterMasterDegree set MasterDegree = ? where UserID = ? and I_ChapterId = ? ";
		// Updates only existing rows; when none exists nothing is written, so insetMasterDegree
		// must run first.
		db.execSQL(updateSql1, new String[] { Masterdegree, UserId, chapterId });
	}

	/**
	 * 计算知识点中的总分并存入数据库
	 */
	public void setKenTotalScore() {
		// Same summing as setChapterTotalScore, grouped by knowledge point and stored in
		// T_Ken.I_TotalScore.
		Cursor cursor = db
				.rawQuery(
						"select sum(Score),ken from ( select a.i_questioninfoid,a.[i_quetypeid],a.[I_kenid] as ken,a.[I_ChapterID],b.[I_Score] as Score from t_questioninfo a     inner join T_quetype b on a.[I_QueTypeID]=b.i_quetypeid order by a.i_quetypeid)group by ken ",
						null);
		int i = 0;
		while (cursor.moveToNext()) {
			ContentValues values = new ContentValues();
			values.put("I_TotalScore", cursor.getFloat(0));
			if (db.update("T_Ken", values, "I_KenID =" + cursor.getString(1),
					null) > 0) {
				i++;
				Logger.e("DJY", "更新知识点总分完成" + i);
			} else {
				Logger.e("DJY", "更新知识点总分失败" + cursor.getString(1));
			}
		}
		cursor.close();

	}

	/**
	 * 章节练习查询用户使用记录，返回MyUseInfoDto
	 * 
	 * @param UserID
	 * @param chapterid
	 * @return
	 */
	public MyUseInfoDto getExamUserInfo2Chapter(String UserID, String chapterid) {
		Cursor cursor;
		// Takes the newest record for this section and user, read by position, across all exam
		// types.
		cursor = db
				.rawQuery(
						"select * from T_ExamUseInfo where ClassIfyID = ? and UserID = ? order by ExamUseInfoID desc limit 1 ",
						new String[] { chapterid, UserID });
		MyUseInfoDto useInfo = new MyUseInfoDto();
		if (cursor.getCount() > 0) {
			cursor.moveToNext();
			useInfo.setExamUseInfoID(cursor.getString(0));
			useInfo.setClassIfyID(cursor.getString(1));
			useInfo.setClassIfyExamNum(cursor.getString(2));
			useInfo.setClassName(cursor.getString(3));
			useInfo.setUserID(cursor.getString(4));
			useInfo.setPaperUseDate(cursor.getString(5));
			useInfo.setExamTotalNum(cursor.getInt(6));
			useInfo.setExamRightNum(cursor.getInt(7));
			useInfo.setExamWrongNum(cursor.getInt(8));
			useInfo.setExamTypeID(cursor.getString(9));
			useInfo.setExamSubjectID(cursor.getString(10));
			useInfo.setExamGetScore(cursor.getString(11));
			useInfo.setUseTime(cursor.getInt(12));
			useInfo.setLeftTime(cursor.getInt(13));
			useInfo.setIsFinish(cursor.getInt(14));
			cursor.close();
		} else {
			// With no record only the finish flag is set, to 0, and every other field keeps its
			// default.
			cursor.close();
			useInfo.setIsFinish(0);
		}
		return useInfo;
	}

	/**
	 * 每日训练或者错题集查询用户使用记录，返回MyUseInfoDto
	 * 
	 * @param UserID
	 * @param typeInfor
	 * @param subjectID
	 * @return
	 */
	public MyUseInfoDto getExamUserInfo2ErroDiff(String UserID, int typeInfor,
			String subjectID) {// 5每日训练 6错题集
		Cursor cursor;
		String examTypeId;
		// typeInfor 6 maps to exam type "3"; any other value, including 5, maps to "4".
		if (typeInfor == 6) {
			examTypeId = "3";
		} else {
			examTypeId = "4";
		}
		cursor = db
				.rawQuery(
						"select * from T_ExamUseInfo where ExamTypeID = ? and UserID = ? and ExamSubjectID=? order by ExamUseInfoID desc limit 1 ",
						new String[] { examTypeId, UserID, subjectID });
		MyUseInfoDto useInfo = new MyUseInfoDto();
		if (cursor.getCount() > 0) {
			cursor.moveToNext();
			useInfo.setExamUseInfoID(cursor.getString(0));
			useInfo.setClassIfyID(cursor.getString(1));
			useInfo.setClassIfyExamNum(cursor.getString(2));
			useInfo.setClassName(cursor.getString(3));
			useInfo.setUserID(cursor.getString(4));
			useInfo.setPaperUseDate(cursor.getString(5));
			useInfo.setExamTotalNum(cursor.getInt(6));
			useInfo.setExamRightNum(cursor.getInt(7));
			useInfo.setExamWrongNum(cursor.getInt(8));
			useInfo.setExamTypeID(cursor.getString(9));
			useInfo.setExamSubjectID(cursor.getString(10));
			useInfo.setExamGetScore(cursor.getString(11));
			useInfo.setUseTime(cursor.getInt(12));
			useInfo.setLeftTime(cursor.getInt(13));
			useInfo.setIsFinish(cursor.getInt(14));

			cursor.close();
		} else {
			cursor.close();
			useInfo.setIsFinish(0);
		}
		return useInfo;
	}

	/**
	 * 查询模拟集合训练的用户使用记录
	 * 
	 * @param UserID
	 * @param subjectID
	 * @return
	 */
	public MyUseInfoDto getExamUserInfo2Colli(String UserID, String subjectID) {
		Cursor cursor;

		// Newest simulation paper (type 2) for the subject; same layout and fallback as the
		// methods above.
		cursor = db
				.rawQuery(
						"select * from T_ExamUseInfo where ExamSubjectID = ? and UserID = ? and ExamTypeID=2 order by ExamUseInfoID desc limit 1 ",
						new String[] { subjectID, UserID });
		MyUseInfoDto useInfo = new MyUseInfoDto();
		if (cursor.getCount() > 0) {
			cursor.moveToNext();
			useInfo.setExamUseInfoID(cursor.getString(0));
			useInfo.setClassIfyID(cursor.getString(1));
			useInfo.setClassIfyExamNum(cursor.getString(2));
			useInfo.setClassName(cursor.getString(3));
			useInfo.setUserID(cursor.getString(4));
			useInfo.setPaperUseDate(cursor.getString(5));
			useInfo.setExamTotalNum(cursor.getInt(6));
			useInfo.setExamRightNum(cursor.getInt(7));
			useInfo.setExamWrongNum(cursor.getInt(8));
			useInfo.setExamTypeID(cursor.getString(9));
			useInfo.setExamSubjectID(cursor.getString(10));
			useInfo.setExamGetScore(cursor.getString(11));
			useInfo.setUseTime(cursor.getInt(12));
			useInfo.setLeftTime(cursor.getInt(13));
			useInfo.setIsFinish(cursor.getInt(14));

		} else {
			useInfo.setIsFinish(0);
		}
		cursor.close();
		return useInfo;
	}

	/**
	 * 查询用户选择次数
	 */
	public int getUserWrongNum(String UserID) {
		// Defaults to 1 when the user row is missing or the query fails. A NULL stored value reads
		// as 0.
		int num = 1;
		try {

			Cursor cursor = db.rawQuery(
					"select WrongDNum from T_Users where UserID=?",
					new String[] { UserID });
			if (cursor.moveToNext()) {
				num = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
		}

		return num;

	}

	/**
	 * 设置用户选择次数
	 */
	public void setUserWrongNum(int num, String UserID) {
		// Failures are logged and not reported to the caller.
		try {
			ContentValues newData = new ContentValues();
			newData.put("WrongDNum", num);
			db.update("T_Users", newData, "UserID=?", new String[] { UserID });
		} catch (Exception e) {
			Logger.e("DJY", "更新用户选择次数失败");
		}
	}

	/**
	 * 更新或者插入每一个Que的状态
	 * 
	 * @return 是否新插入了记录（1是，0否）
	 */
	public int updateOrInsertExamQuesInfo(String QuestionID, int stateQue,
			String UserID, String I_SubjectID, int usetime) {
		// Returns 1 only when a new row was inserted; an update or a failed insert returns 0.
		int newqueSP = 1;
		Cursor cursor = db
				.rawQuery(
						"select * from T_ExamQuestionInfo where UserID= ? and I_QuestionInfoID = ? ",
						new String[] { UserID, QuestionID });
		if (cursor.getCount() <= 0) {
			// 该用户未答过此题，插入新记录
			ContentValues values = new ContentValues();
			values.put("UserID", UserID);
			values.put("I_QuestionInfoID", QuestionID);
			values.put("AnswerStatus", stateQue);
			values.put("UsedTime", usetime);
			values.put("I_SubjectID", I_SubjectID);
			cursor.close();
			long id = db.insert("T_ExamQuestionInfo", null, values);
			if (id > 0) {
				Logger.e("DJY", "插入ExamQue成功");
			} else {
				Logger.e("DJY", "插入ExamQue失败");
				newqueSP = 0;
			}
		} else {
			// 已答过此题，更新用时和对错
			ContentValues values = new ContentValues();
			// A repeat answer overwrites the stored status and time, so only the latest attempt is
			// counted by queryExeRightSpeed.
			values.put("AnswerStatus", stateQue);
			values.put("UsedTime", usetime);
			db.update("T_ExamQuestionInfo", values,
					"UserID= ? and I_QuestionInfoID = ?", new String[] {
							UserID, QuestionID });
			Logger.e("DJY", "该题已存在，更新ExamQue用时和对错");
			cursor.close();
			newqueSP = 0;
		}
		return newqueSP;
	}

	/**
	 * 查询用户节训练目前做到的节
	 */
	public int getUserTrainStatus(String UserID, String I_SubjectID) {
		int ChapterID = 0;
		// Returns the first pending section (IsFinish 1) as an int, or 0 when none is pending.
		// Without ORDER BY, the choice among several pending sections is not guaranteed to be
		// stable.
		Cursor cursor = db
				.rawQuery(
						"select I_ChapterID from T_SelectionSection where Userid=? and I_SubjectId=? and IsFinish =1;",
						new String[] { UserID, I_SubjectID });
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			ChapterID = cursor.getInt(0);
		}
		cursor.close();
		return ChapterID;
	}

	/**
	 * 每日训练按章节取5道题：先取错题，不足时补未做过的题，再补做对过的题
	 * 
	 * @param chapterID
	 * @param userId
	 * @return
	 */
	public List<QueInfoDto> getDayTrainQuesID(String chapterID, String userId) {
		Cursor cursor;
		List<QueInfoDto> tempQueInfoDtoList = new ArrayList<QueInfoDto>();
		// Stage one: up to 5 of the user's wrong entries (status 2 or 3) in this section, least
		// often picked first. SelectNum is not raised here.
		cursor = db
				.rawQuery(
						"SELECT a.questatus,d.I_QuestionInfoID,a.SelectNum \tFROM T_ErrorDiffInfo a   INNER JOIN t_questioninfo d ON a.T_QuestionID = d.I_QuestionInfoID  and d.I_ChapterID =? \twhere a.Userid=? AND (a.QueStatus=2 OR a.QueStatus=3) \t ORDER BY a.SelectNum ASC limit 5",
						new String[] { chapterID, userId });
		while (cursor.moveToNext()) {
			QueInfoDto tempQueInfoDto = new QueInfoDto();
			tempQueInfoDto.setState(cursor.getString(0));
			tempQueInfoDto.setI_questioninfoid(cursor.getString(1));
			tempQueInfoDtoList.add(tempQueInfoDto);
		}
		cursor.close();

		// Stage two fills the gap with questions the user has never answered in this section.
		// Example: 2 wrong entries leave room for 3, taken in knowledge-point order.
		if (tempQueInfoDtoList.size() < 5) {
			cursor = db
					.rawQuery(
							"select a.I_QuestionInfoID from T_questioninfo a  where a.I_QuestionInfoID not in (   select T_QuestionID from T_chapterExaminfo where I_chapterid=? and Userid=?   ) and a.I_chapterid=? order by a.I_kenid asc limit ?",
							new String[] { chapterID, userId, chapterID,
									5 - tempQueInfoDtoList.size() + "" });
			while (cursor.moveToNext()) {
				QueInfoDto tempQueInfoDto = new QueInfoDto();
				tempQueInfoDto.setI_questioninfoid(cursor.getString(0));
				tempQueInfoDtoList.add(tempQueInfoDto);
			}
			cursor.close();
		}

		// Stage three, if still short, uses questions answered with status 0 (right), those with
		// the most errors first. The result can still hold fewer than 5.
		if (tempQueInfoDtoList.size() < 5) {
			cursor = db
					.rawQuery(
							"select T_QuestionID from T_chapterExaminfo  where I_Chapterid=? and Userid=? and QueStatus=0   order by ErrorNum desc limit ? ",
							new String[] { chapterID, userId,
									(5 - tempQueInfoDtoList.size()) + "" });
			while (cursor.moveToNext()) {
				QueInfoDto tempQueInfoDto = new QueInfoDto();
				tempQueInfoDto.setI_questioninfoid(cursor.getString(0));
				tempQueInfoDtoList.add(tempQueInfoDto);
			}
			cursor.close();
		}
		return tempQueInfoDtoList;
	}

	/**
	 * 查询用户的历史得分
	 */
	public List<XYData> queryAbilitySurvey(String UserId, String SubjectId) {
		List<XYData> ascList = new ArrayList<XYData>();
		// Takes the 10 newest simulation papers with IsFinish 0, then reverses them into
		// oldest-first order for charting.
		Cursor cursor = db
				.rawQuery(
						"select * from(select ExamUseInfoID,ExamGetScore,PaperUseDate from T_ExamUseInfo where UserID=? AND ExamSubjectID=? AND ExamTypeID=2 AND IsFinish=0 order by ExamUseInfoID desc LIMIT 10)order by  ExamUseInfoID asc ",
						new String[] { UserId, SubjectId });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				try {
					XYData ascd = new XYData();
					ascd.setGetScore(cursor.getFloat(1));
					SimpleDateFormat simp = new SimpleDateFormat("yyyy年MM月dd日");
					// Dates stored in the year年month月day日 pattern are rewritten as yyyy-MM-dd. A
					// row whose date fails to parse is skipped, not added with a blank date.
					Date date = simp.parse(cursor.getString(2));
					SimpleDateFormat sim2 = new SimpleDateFormat("yyyy-MM-dd");
					ascd.setDate(sim2.format(date));
					ascList.add(ascd);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		cursor.close();
		return ascList;
	}

	/**
	 * 查询掌握度不低于80的知识点个数
	 * 
	 * @param UserId
	 * @param SubjectId
	 * @return
	 */
	public int queryExerciseStatus(String UserId, String SubjectId) {
		// Counts knowledge points whose stored level is at least 80. COUNT always returns one row,
		// so moveToFirst always succeeds.
		String sql1 = "select count(I_Level) from T_KenMaster where UserId=? and I_SubjectID=? and I_Level>=80";
		Cursor cursor = db.rawQuery(sql1, new String[] { UserId, SubjectId });
		cursor.moveToFirst();
		int num = cursor.getInt(0);

		cursor.close();
		return num;
	}

	/**
	 * 按题型统计练习过的题数和用时
	 * 
	 * @param UserID
	 * @param subjectID
	 * @return
	 */
	public List<AbilityExerQuesType> queryQuesType(String UserID, String subjectID) {
		List<AbilityExerQuesType> list = new ArrayList<AbilityExerQuesType>();
		int k = 0;
		// Starts with four default entries, each with count 1 and time 0, so every type appears
		// even when never practised.
		String s[] = { "单选题", "多选题", "判断题", "不定项选择题" };
		for (int i = 0; i < 4; i++) {
			AbilityExerQuesType qt = new AbilityExerQuesType();
			qt.setQueTypeName(s[i]);
			qt.setQueTypeNum(1);
			qt.setQueTypeTime(0);
			list.add(qt);
		}

		String sql4 = "select I_QuetypeName,count(I_QuetypeName),sum(useTime) from T_ChapterExamInfo where UserID=? AND I_SubjectID=? group by I_QuetypeName";
		Cursor cursor = db.rawQuery(sql4, new String[] { UserID, subjectID });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				AbilityExerQuesType aqt = new AbilityExerQuesType();
				aqt.setQueTypeName(cursor.getString(0));
				aqt.setQueTypeNum(cursor.getInt(1));
				aqt.setQueTypeTime(cursor.getInt(2));
				// A grouped row replaces the default with the same name at its position; "判断题"
				// with 7 answers replaces the entry at index 2. A name not among the four is
				// inserted at the index of the last match, or 0 if nothing has matched yet,
				// shifting later entries.
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j).getQueTypeName()
							.equals(cursor.getString(0))) {
						list.remove(j);
						k = j;
					}
				}

				list.add(k, aqt);
			}
		}

		cursor.close();
		return list;
	}

	/**
	 * 查询练习过的知识点的总数
	 * 
	 * @param UserId
	 * @param SubjectId
	 * @return
	 */
	public int queryKenNum(String UserId, String SubjectId) {
		// Counts distinct knowledge points the user has practice records for in the subject.
		String sql5 = "select count(I_KenID) from (select I_KenID from T_ChapterExamInfo WHERE UserID=? And I_SubjectID=? group by I_KenID)";
		Cursor cursor = db.rawQuery(sql5, new String[] { UserId, SubjectId });
		int knum = 0;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			knum = cursor.getInt(0);
		}

		cursor.close();
		return knum;
	}

	/**
	 * 查询总的习题数，总的用时，做对的题目数
	 * 
	 * @param UserId
	 * @param SubjectId
	 * @return
	 */
	public AbilityExeRightSpeed queryExeRightSpeed(String UserId,
			String SubjectId) {
		AbilityExeRightSpeed rightSpeed = new AbilityExeRightSpeed();
		// Totals come from T_ExamQuestionInfo, which keeps one row per user and question. A right
		// answer is AnswerStatus 0.
		String sql6 = "select Count(ExamQustionInfoID),SUM(UsedTime) from T_ExamQuestionInfo where UserID=? AND I_SubjectID=? ";
		String sql7 = "select Count(ExamQustionInfoID) from T_ExamQuestionInfo where UserID=? AND I_SubjectID=? and AnswerStatus=0";
		Cursor cursor = db.rawQuery(sql6, new String[] { UserId, SubjectId });
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			rightSpeed.setExerciseQuesNum(cursor.getInt(0));
			rightSpeed.setExerciseQuesTime(cursor.getInt(1));
		}

		Cursor cursor1 = db.rawQuery(sql7, new String[] { UserId, SubjectId });
		if (cursor.getCount() > 0) {
			cursor1.moveToFirst();
			rightSpeed.setExerciseRightQuesNum(cursor1.getInt(0));
		}

		cursor.close();
		cursor1.close();
		return rightSpeed;
	}

	/**
	 * 查询科目下错题的个数
	 * 
	 * @param SubjectID
	 * @param UserID
	 * @return
	 */
	public int queryWrongNum(String SubjectID, String UserID) {
		// Counts the user's wrong entries (status 2 or 3) whose question belongs to the subject.
		// The aggregate returns a single row even when nothing matches.
		String sql = "select count(T_questionID),b.i_subjectID from T_ErrorDiffInfo a inner join  T_questionInfo b on a.T_questionID = b.i_questioninfoID and b.I_SubjectID=? where userid=? and (questatus=2 or questatus=3)";
		int wrongNum = 0;
		Cursor cursor = db.rawQuery(sql, new String[] { SubjectID, UserID });
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			wrongNum = cursor.getInt(0);
		}

		cursor.close();
		return wrongNum;
	}

	/**
	 * 节训练每日刷新更新数据库中完成的节
	 */
	public void updataSectionSelect(String UserId, String I_ChapterID) {
		// 更改用户选中的章节
		ContentValues values = new ContentValues();
		// IsFinish 0 marks the section done. The match is by user and section ID only, across all
		// subjects.
		values.put("IsFinish", 0);
		int temp = db.update("T_SelectionSection", values,
				"UserId=? and I_ChapterID=?", new String[] { UserId,
						I_ChapterID });
		if (temp > 0) {
			Logger.e("DJY", "更新每日状态成功");
		} else {
			Logger.e("DJY", "更新每日状态失败");
		}
	}

	/* **********************************笔记模块********************************* */
	/**
	 * 笔记模块按章节统计笔记数
	 */

	public List<ChapterNote> queryNoteChapterObj(String subjectId,
			String userid) {
		// Counts the user's notes per top-level chapter of the subject, matching notes by the
		// chapter ID stored with each note. The left join keeps chapters without notes, with a
		// count of 0.
		String sql = "select a.I_Chapterid,C_ChapterName,b.CharpterId,count(b.CharpterId) as total from T_ChapterInfo a left join UserNoteInfo b  on b.CharpterId = a.I_Chapterid and userid =?"
				+ "where I_parentID=(Select I_Kenid from T_Ken where I_subjectid=? and i_parentid=0 ) and a.I_Subjectid=? "
				+ "group by a.I_Chapterid order by I_order asc";
		Cursor cursor = null;
		List<ChapterNote> cnList = new ArrayList<ChapterNote>();
		ChapterNote cnObj = null;
		cursor = db.rawQuery(sql, new String[] { userid, subjectId, subjectId });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				cnObj = new ChapterNote();
				cnObj.setChapterId(cursor.getString(0));
				cnObj.setChapterName(cursor.getString(1));
				cnObj.setTestTotal(cursor.getString(3));
				cnList.add(cnObj);
			}
		}
		cursor.close();
		return cnList;

	}

	/**
	 * 查询本地数据库所有章节笔记，按在数据库中的顺序查询
	 */

	public List<ChapterNote> querySearchResult(String userID,
			String I_SubjectID) {
		// Lists the user's notes whose stored chapter belongs to the subject. With no ORDER BY,
		// rows come in whatever order SQLite returns them.
		String sql = "select charpterId,charpterName,T_QuestionInfoId,NoteContent from UserNoteInfo a left join T_ChapterInfo b on a.charpterId = b.i_chapterId where userID=? and b.I_SubjectId=? ";
		Cursor cursor = null;
		List<ChapterNote> cnNotesList = new ArrayList<ChapterNote>();
		ChapterNote cnObj = null;
		cursor = db.rawQuery(sql, new String[] { userID, I_SubjectID });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				cnObj = new ChapterNote();
				cnObj.setChapterId(cursor.getString(0));
				cnObj.setChapterName(cursor.getString(1));
				cnObj.setQuestionInfoId(cursor.getString(2));
				cnObj.setNoteContent(cursor.getString(3));
				cnNotesList.add(cnObj);
			}
		}
		cursor.close();
		return cnNotesList;
	}

}
