-- Phone.db: the tables that dao/DBManager reads and writes (see the pom: every src/main/sql/*.sql
-- runs in name order into target/assets/Phone.db).
-- Column order matters where the code reads "select *" by position; those positions are noted.
-- Ids and flags are INTEGER (the code parses them as ints or compares them as "1"/"0" text).

-- ===== Content tables =====

-- querySubject: [0] id, [1] name
CREATE TABLE T_Subject (
	I_SubjectID INTEGER PRIMARY KEY,
	C_SubjectName TEXT,
	C_Description TEXT
);

-- Knowledge points; one root row per subject (I_ParentID = 0) is the parent of its chapters.
CREATE TABLE T_Ken (
	I_KenID INTEGER PRIMARY KEY,
	C_KenName TEXT,
	I_SubjectID INTEGER,
	I_ParentID INTEGER,
	I_Level INTEGER,
	I_TotalScore REAL DEFAULT 0
);

-- Chapters (I_ParentID = root ken) and sections (I_ParentID = chapter).
-- queryChapterList / queryChapterInfo read [0] [1] [2] [7] and the joined column 12.
CREATE TABLE T_ChapterInfo (
	I_ChapterID INTEGER PRIMARY KEY,
	C_ChapterName TEXT,
	I_SubjectID INTEGER,
	I_ParentID INTEGER,
	I_Order INTEGER,
	I_TotalScore REAL DEFAULT 0,
	I_TotalNum INTEGER DEFAULT 0,
	I_ChapterNum INTEGER DEFAULT 0
);

CREATE TABLE T_QueType (
	I_QueTypeID INTEGER PRIMARY KEY,
	C_QueTypeName TEXT,
	I_Score REAL,
	I_MaxTime INTEGER
);

-- C_ExeCode picks the answering widget: TF, Multiple, canalysis, Operation, else single choice.
CREATE TABLE T_BasicQueType (
	I_BasicQueTypeID INTEGER PRIMARY KEY,
	C_BasicQueTypeName TEXT,
	C_ExeCode TEXT
);

-- Case material shared by the questions whose I_ComplexID points here.
CREATE TABLE T_QueComplex (
	I_ComplexID INTEGER PRIMARY KEY,
	C_MQuestionTitle TEXT,
	I_QueCount INTEGER,
	G_OldID TEXT
);

-- I_ComplexID is NULL for a stand-alone question.
CREATE TABLE T_QuestionInfo (
	I_QuestionInfoID INTEGER PRIMARY KEY,
	I_QueTypeID INTEGER,
	I_BasicQueTypeID INTEGER,
	C_MQuestionTitle TEXT NOT NULL,
	C_QuestionAnswer TEXT NOT NULL,
	I_SubjectID INTEGER,
	I_ChapterID INTEGER,
	I_KenID INTEGER,
	I_Difficulty INTEGER,
	I_ComplexID INTEGER,
	C_MAnalysis TEXT NOT NULL,
	I_State INTEGER,
	G_OldID TEXT
);

CREATE TABLE T_Options (
	I_OptionID INTEGER PRIMARY KEY AUTOINCREMENT,
	I_QuestionInfoID INTEGER,
	C_OptionName TEXT,
	C_MOptionContent TEXT NOT NULL,
	T_Options TEXT
);

-- queryProvince: the rows with PCInfoParentID = 0, in id order.
CREATE TABLE T_ProvinceCityInfo (
	PCInfoID INTEGER PRIMARY KEY,
	PCInfoName TEXT,
	PCInfoParentID INTEGER
);

CREATE TABLE T_ServerAndAPK_Ver_Control (
	I_SAVCID INTEGER PRIMARY KEY,
	V_ServerVer TEXT,
	V_ApkVer TEXT
);

-- ===== User tables (shipped empty) =====

-- queryUserInfo reads [2]-[7], [9], [11], [12], [14].
CREATE TABLE T_Users (
	ID INTEGER PRIMARY KEY AUTOINCREMENT,
	UserID INTEGER,
	UserName TEXT,
	TrueName TEXT,
	UserPassword TEXT,
	Question TEXT,
	Answer TEXT,
	Email TEXT,
	Phone TEXT,
	BindSatatu INTEGER,
	Stumoney TEXT,
	QQ TEXT,
	Province TEXT,
	City TEXT,
	UserSchool TEXT,
	WrongDNum INTEGER DEFAULT 3
);

-- One practice session ("batch"); positions 0-14 are read by the getExamUserInfo* methods.
CREATE TABLE T_ExamUseInfo (
	ExamUseInfoID INTEGER PRIMARY KEY AUTOINCREMENT,
	ClassIfyID INTEGER,
	ClassIfyExamNum INTEGER,
	C_ChapterName TEXT,
	UserID INTEGER,
	PaperUseDate TEXT,
	ExamTotalNum INTEGER,
	ExamRightNum INTEGER,
	ExamWrongNum INTEGER,
	ExamTypeID INTEGER,
	ExamSubjectID INTEGER,
	ExamGetScore REAL,
	ExamUseTime INTEGER,
	ExamLeftTime INTEGER,
	IsFinish INTEGER
);

-- DBCopyManager reads positions 0-5.
CREATE TABLE T_StudentExamInfo (
	StudentExamInfoID INTEGER PRIMARY KEY AUTOINCREMENT,
	ExamUseInfoID INTEGER,
	QuestionInfoID INTEGER,
	StudentAnswer TEXT,
	getScore REAL,
	Flag INTEGER,
	UseTime INTEGER
);

-- QueStatus: 1 hard, 2 wrong, 3 both.
CREATE TABLE T_ErrorDiffInfo (
	ErrorDiffInfoID INTEGER PRIMARY KEY AUTOINCREMENT,
	T_QuestionID INTEGER,
	UserID INTEGER,
	QueStatus INTEGER,
	ErrorNum INTEGER,
	RightNum INTEGER,
	UserAnswer TEXT,
	SelectNum INTEGER DEFAULT 0
);

-- updateChapterExamInfo reads [5] ErrorNum and [6] RightNum.
CREATE TABLE T_ChapterExamInfo (
	ChapterExamInfoID INTEGER PRIMARY KEY AUTOINCREMENT,
	UserID INTEGER,
	T_QuestionID INTEGER,
	I_ChapterID INTEGER,
	QueStatus INTEGER,
	ErrorNum INTEGER,
	RightNum INTEGER,
	UserAnswer TEXT,
	GetScore REAL,
	I_KenID INTEGER,
	I_SubjectID INTEGER,
	I_QuetypeName TEXT,
	UseTime INTEGER
);

-- The key keeps the spelling queryExeRightSpeed counts: ExamQustionInfoID.
CREATE TABLE T_ExamQuestionInfo (
	ExamQustionInfoID INTEGER PRIMARY KEY AUTOINCREMENT,
	UserID INTEGER,
	I_QuestionInfoID INTEGER,
	AnswerStatus INTEGER,
	UsedTime INTEGER,
	I_SubjectID INTEGER
);

CREATE TABLE T_KenMaster (
	KenMasterID INTEGER PRIMARY KEY AUTOINCREMENT,
	UserID INTEGER,
	I_KenID INTEGER,
	I_SubjectID INTEGER,
	I_Level REAL,
	I_TotalScore REAL
);

CREATE TABLE T_ChapterMasterDegree (
	ChapterMasterDegreeID INTEGER PRIMARY KEY AUTOINCREMENT,
	UserID INTEGER,
	I_ChapterID INTEGER,
	MasterDegree INTEGER
);

-- setSelectionChapter reads [2] [4] [5]; queryChapterList reads IsSelect as joined column 8 + 4.
CREATE TABLE T_SelectionChapter (
	SelectionChapterID INTEGER PRIMARY KEY AUTOINCREMENT,
	UserID INTEGER,
	I_ChapterID INTEGER,
	ChapterName TEXT,
	IsSelect INTEGER,
	I_SubjectID INTEGER
);

-- querySelectionSection reads [2] [3] [4]; IsFinish 1 = pending, 0 = done.
CREATE TABLE T_SelectionSection (
	SelectionSectionID INTEGER PRIMARY KEY AUTOINCREMENT,
	UserID INTEGER,
	I_ChapterID INTEGER,
	SectionName TEXT,
	IsFinish INTEGER,
	I_SubjectID INTEGER
);

-- querySelectionNum reads [2] [3].
CREATE TABLE T_SelectionNum (
	SelectionNumID INTEGER PRIMARY KEY AUTOINCREMENT,
	UserID INTEGER,
	TrainNum INTEGER,
	TrainTime TEXT,
	I_SubjectID INTEGER
);

-- getAllMesaage reads all ten positions.
CREATE TABLE T_Message (
	MessageId INTEGER PRIMARY KEY AUTOINCREMENT,
	MessageTitle TEXT,
	MessageContext TEXT,
	WebUrl TEXT,
	MessageType INTEGER,
	ImageUrl TEXT,
	Description TEXT,
	UserID INTEGER,
	IsRead INTEGER,
	MessageTime INTEGER
);

-- CharpterId / CharpterName keep the code's spelling.
CREATE TABLE UserNoteInfo (
	NoteID INTEGER PRIMARY KEY AUTOINCREMENT,
	UserID INTEGER,
	T_QuestioninfoID INTEGER,
	CharpterId INTEGER,
	CharpterName TEXT,
	NoteContent TEXT,
	UserAnswer TEXT
);
