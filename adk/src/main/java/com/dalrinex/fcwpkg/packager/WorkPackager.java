/*
 * Keeps the settings, results and last error a facade passes in, and turns each public call into
 * one native job: check the arguments with valid, create a DalrinexPackagerJNI, open it with a job
 * code, send the cached settings, make one native call, record its code through done and release
 * the object in finally. Packaging runs through packFsd or packFsn, and the FED5-only kinds (Wsd,
 * Eco, FDR) then write "key;value;|" pairs into the new container's header through changeHeader.
 * Header reads go through read, rights and header edits through change, and extraction through
 * extract or the stream packager. Results stay in fields until the next call, so set options
 * first, run the job, then read the getters.
 */
package com.dalrinex.fcwpkg.packager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;
import java.util.Vector;

import com.dalrinex.adk.packager.DalrinexPackagerJNI;

/**
 * The FED5 side of com.dalrinex.adk.packager.WorkPackager: it holds the facade's settings and last
 * error, and runs the FED5 jobs through DalrinexPackagerJNI. A server that is not FED5 refuses
 * the FED5 job codes with PACKAGE_NOT_FED_VERSION (1176), and the facade then takes its v4 path.
 */
public class WorkPackager {

	// the job codes of the facade and of DalrinexPackagerJNI
	private static final int JOB_EXTRACT = 20;
	private static final int JOB_ETC = 30;
	/**
	 * Besides choosing the native job, this code makes open send the request URL, sub URL,
	 * protocol and port.
	 */
	private static final int JOB_SERVER_REQUEST = 40;
	private static final int JOB_FED5 = DalrinexPackagerJNI.PACKAGE_JOB_PACKAGER_FED5;
	private static final int JOB_FED5_FSN = DalrinexPackagerJNI.PACKAGE_JOB_PACKAGER_FED5_FSN;
	private static final int JOB_FED5_NX = DalrinexPackagerJNI.PACKAGE_JOB_PACKAGER_FED5_NX;
	/**
	 * Compared with the GetFileType result in GetFileHeader(sfile, bcheck).
	 */
	private static final int E_NOT_PACKAGED_FILE = DalrinexPackagerJNI.E_NOT_PACKAGED_FILE;

	// the facade's PACKAGE_FILETYPE_* codes of the FED5-only kinds
	private static final String FILETYPE_WRAP = "1154";
	private static final String FILETYPE_ECO = "1155";
	private static final String FILETYPE_FDR = "1156";
	private static final String FILETYPE_FDRN = "1157";
	private static final String FILETYPE_FDRX = "1158";
	private static final String FILETYPE_FDR_N = "1159";

	/**
	 * Holds nine names in the order of the fsn arrays, and fsnFields reads those arrays by the
	 * same index; validFsn uses the names in its error text, for example "[OdeptNm]".
	 */
	private static final String[] FSN_NAMES = { "WriterID", "WriterNm", "WdeptID", "WdeptNm", "OwnerID", "OwnerNm", "OdeptID", "OdeptNm", "s_level" };
	/**
	 * These match the pair names DoPackagingEco writes, apart from FileType, so GetFileHeaderEco
	 * reads back what that method stored.
	 */
	private static final String[] ECO_FIELDS = { "companyName", "licenseType", "createId", "createName", "ownerId", "ownerName", "bsync", "syncID", "revision" };
	/**
	 * These match the pairs DoPackagingFDRp2 writes, apart from FileType.
	 */
	private static final String[] FDR_FIELDS = { "fdrDomainID", "fdrData", "password", "property" };

	// kinds of the container changes and of the handle-less reads
	private static final int CHG_ADDRIGHTS = 1, CHG_DELRIGHTS = 2, CHG_DELALLRIGHTS = 3, CHG_WSDSYNC = 4, CHG_LEVEL = 5, CHG_HEADER = 6, CHG_ETC = 7, CHG_REVISION = 8, CHG_USAGE = 9, CHG_READERS = 10;
	private static final int READ_W = 1, READ_A = 2, READ_WSD = 3, READ_HEADER = 4, READ_ONE = 5, READ_JSON = 6, READ_OWNER = 7, READ_FSE = 8, READ_RIGHTS = 9, READ_ALLRIGHTS = 10, READ_STR = 11;

	private int lastErrorNum = 0;
	private String lastErrorStr = "";

	private String charset = "UTF-8";
	// PACKAGE_CMH, the native object's own default
	private int packagerType = DalrinexPackagerJNI.PACKAGE_CMH;
	private boolean overWriteFlag = false;
	/**
	 * Sent by open for every job, through SetIsTemp.
	 */
	private boolean isTemp = false;
	private boolean unitedFlag = false;
	private boolean autoSetProperty = false;

	/**
	 * usage sends the usage fields below only while this is true. packFsd, the FSN but not the NX
	 * path of packFsn, and extract all call it.
	 */
	private boolean logging = false;
	private String usageUserId = null;
	private String usageUserName = null;
	private String usageDeptId = null;
	private String usageDeptName = null;
	private String usagePositionId = null;
	private String usagePositionName = null;
	private int logLevel = 0;
	private String logPath = null;

	/**
	 * These four are sent only when open runs JOB_SERVER_REQUEST, that is from setUsage4Fse and
	 * SetUsageReaders4Fse; blank strings and a port of 0 are not sent.
	 */
	private String reqURL = null;
	private String reqSubURL = null;
	private int reqPort = 0;
	private String reqProtocol = null;

	private String containerFileName = null;
	private String containerFilePathName = null;
	/**
	 * Besides being results, contentID and randrmKey are inputs: provider sends them when not
	 * blank, and the header form of DoPackaging requires randrmKey.
	 */
	private String contentID = null;
	private String randrmKey = null;
	private String contentHeader = null;
	/**
	 * Holds the last header or license string. MakeHeaderFSD, MakeHeaderFSN and RequestLicenseInfo
	 * set it to null first, so it stays null after their failure.
	 */
	private String header = null;
	/**
	 * Collects pairs until ChangeHeader uses and clears them.
	 */
	private StringBuffer headerInfo = new StringBuffer();

	/**
	 * Sent only by DoExtract_secure2, and each only when not null, so an empty string is still
	 * sent.
	 */
	private String customUserName = null;
	private String customDeptCode = null;
	private String customDeptName = null;
	private String customPositionCode = null;
	private String customPositionName = null;
	private String customRoleCode = null;
	private String customRoleName = null;
	private String customExdata = null;

	private String domainKeyFile = null;
	private String domainId = null;
	private String domainPwd = null;
	private Hashtable userProperty = new Hashtable();
	private String traceUserCode = null;
	/**
	 * Filled by ID on first use.
	 */
	private String id = null;

	public WorkPackager() {
	}

	public int getLastErrorNum() { return lastErrorNum; }
	public void setLastErrorNum(int num) { lastErrorNum = num; }
	public String getLastErrorStr() { return lastErrorStr; }
	public void setLastErrorStr(String str) { lastErrorStr = str; }

	public void setCharset(String sCharset) { charset = sCharset; }
	public String getCharset() { return charset; }
	public void setPackagerType(int type) { packagerType = type; }
	public int getPackagerType() { return packagerType; }
	public void setOverWriteFlag(boolean flag) { overWriteFlag = flag; }
	public boolean getOverWriteFlag() { return overWriteFlag; }
	public void setIsTemp(boolean flag) { isTemp = flag; }
	public boolean getIsTemp() { return isTemp; }
	public void SetUnitedFlag(boolean bvalue) { unitedFlag = bvalue; }
	public void SetAutoSetProperty(boolean bcheck) { autoSetProperty = bcheck; }

	/**
	 * Stores the values only; nothing is sent until a job calls usage with logging on.
	 */
	public void setUsageLogInfo(boolean bLogging, String userId, String userName, String deptId
								, String deptName, String positionId, String positionName) {
		logging = bLogging;
		usageUserId = userId;
		usageUserName = userName;
		usageDeptId = deptId;
		usageDeptName = deptName;
		usagePositionId = positionId;
		usagePositionName = positionName;
	}
	public boolean getLogging() { return logging; }
	public String getUsageUserId() { return usageUserId; }
	public String getUsageUserName() { return usageUserName; }
	public String getUsageDeptId() { return usageDeptId; }
	public String getUsageDeptName() { return usageDeptName; }
	public String getUsagePositionId() { return usagePositionId; }
	public String getUsagePositionName() { return usagePositionName; }
	public void SetLogInfo(int level, String path) { logLevel = level; logPath = path; }

	public void SetREQUrl(String szurl) { reqURL = szurl; }
	public String GetREQUrl() { return reqURL; }
	public String getReqURL() { return reqURL; }
	public void SetREQSubUrl(String szurl) { reqSubURL = szurl; }
	public String GetREQSubUrl() { return reqSubURL; }
	public String getReqSubURL() { return reqSubURL; }
	public void SetREQPort(int nport) { reqPort = nport; }
	public int GetREQPort() { return reqPort; }
	public int getReqPort() { return reqPort; }
	public void SetREQProtocol(String szprotocol) { reqProtocol = szprotocol; }
	public String GetREQProtocol() { return reqProtocol; }
	public String getReqProtocol() { return reqProtocol; }

	public void setContainerFileName(String name) { containerFileName = name; }
	public String getContainerFileName() { return containerFileName; }
	public void setContainerFilePathName(String name) { containerFilePathName = name; }
	public String getContainerFilePathName() { return containerFilePathName; }
	public void setContentID(String cid) { contentID = cid; }
	public String getContentID() { return contentID; }
	public void setEncryptionKey(String key) { randrmKey = key; }
	public String getRandrmKey() { return randrmKey; }
	public void setContentHeader(String hdr) { contentHeader = hdr; }
	public String getContentHeader() { return contentHeader; }
	public void setHeader(String hdr) { header = hdr; }
	public String getHeader() { return header; }

	// pairs in the "flag;value;|" form that DalrinexPackagerJNI.ChangeFsnLevel builds
	public void AddHeaderInfo(String Flag, String value) { headerInfo.append(pairs(Flag, value)); }
	public void ResetHeaderInfo() { headerInfo.setLength(0); }
	public String getHeaderInfo() { return headerInfo.toString(); }

	public void SetCustomUserName(String data) { customUserName = data; }
	public String getCustomUserName() { return customUserName; }
	public void SetCustomDeptCode(String data) { customDeptCode = data; }
	public String getCustomDeptCode() { return customDeptCode; }
	public void SetCustomDeptName(String data) { customDeptName = data; }
	public String getCustomDeptName() { return customDeptName; }
	public void SetCustomPositionCode(String data) { customPositionCode = data; }
	public String getCustomPositionCode() { return customPositionCode; }
	public void SetCustomPositionName(String data) { customPositionName = data; }
	public String getCustomPositionName() { return customPositionName; }
	public void SetCustomRoleCode(String data) { customRoleCode = data; }
	public String getCustomRoleCode() { return customRoleCode; }
	public void SetCustomRoleName(String data) { customRoleName = data; }
	public String getCustomRoleName() { return customRoleName; }
	public void SetCustomExdata(String data) { customExdata = data; }
	public String getCustomExdata() { return customExdata; }

	public void SetDomainKeyInfo(String strKeyFile, String strDomainId, String strPwd) {
		domainKeyFile = strKeyFile;
		domainId = strDomainId;
		domainPwd = strPwd;
	}
	public void SetUserProperty(String strKey, String strValue) {
		// A null key or value is ignored instead of being put, since Hashtable rejects nulls.
		if( strKey != null && strValue != null ) { userProperty.put(strKey, strValue); }
	}
	public void SetTraceUserCode(String strUserCode) { traceUserCode = strUserCode; }
	/**
	 * For code "U1" and error 0 this gives "TraceUserCode;U1;|LastErrorNum;0;|". A blank code
	 * drops its pair.
	 */
	public String GetTraceInfo() { return pairs("TraceUserCode", traceUserCode, "LastErrorNum", Integer.toString(lastErrorNum)); }

	private static boolean isempty(String s) {
		if( s == null || s.trim().equals(""))
			return true;
		return false;
	}

	private void setError(int num, String str) {
		lastErrorNum = num;
		lastErrorStr = str;
	}

	// name/value pairs; the first blank value sets -1 and its name as the last error
	private boolean valid(String... pairs) {
		// Stops at the first blank value, and a trailing name without a value is ignored.
		for(int i = 0; i + 1 < pairs.length; i += 2) {
			if( isempty(pairs[i+1]) ) { setError(-1, "invalid function parameter(s)...  [" + pairs[i] + "]"); return false; }
		}
		return true;
	}

	// "key;value;|" for each pair whose value is not blank
	private static String pairs(String... kv) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i + 1 < kv.length; i += 2) {
			// For example, pairs("FileType","1154","syncID",null) gives "FileType;1154;|", because
			// the pair with no value is left out.
			if( !isempty(kv[i+1]) ) { sb.append(kv[i]).append(';').append(kv[i+1]).append(";|"); }
		}
		return sb.toString();
	}

	/**
	 * Creates the native object (with its FSN object for an FSN or NX job), sends the charset, home,
	 * server and cached flags and initializes it for the job. A refusal goes to the last error.
	 */
	private boolean open(DalrinexPackagerJNI nativeobj, String home, String server, int job, boolean overwrite) {
		// FSN and NX jobs create the extra FSN object and use InitializeFsn; every other job uses
		// Initialize.
		boolean fsn = (job == JOB_FED5_FSN || job == JOB_FED5_NX);
		nativeobj.CreateObject();
		if( fsn ) { nativeobj.CreateObjectFsn(); }
		nativeobj.SetCharset(charset);
		nativeobj.SetHomeDir(home);
		nativeobj.SetServerID(server);
		// The caller chooses overwrite: packaging passes overWriteFlag, extract always passes true
		// and the other jobs false.
		nativeobj.SetOverwriteFlag(overwrite);
		nativeobj.SetPackagerType(packagerType);
		nativeobj.SetIsTemp(isTemp);
		if( job == JOB_SERVER_REQUEST ) {
			if( !isempty(reqURL) ) { nativeobj.SetREQUrl(reqURL); }
			if( !isempty(reqSubURL) ) { nativeobj.SetREQSubUrl(reqSubURL); }
			if( !isempty(reqProtocol) ) { nativeobj.SetREQProtocol(reqProtocol); }
			if( reqPort != 0 ) { nativeobj.SetREQPort(reqPort); }
		}
		return done(nativeobj, fsn ? nativeobj.InitializeFsn(job) : nativeobj.Initialize(job));
	}

	/**
	 * Resets both objects even when open created no FSN object, and even when open was never
	 * called.
	 */
	private void close(DalrinexPackagerJNI nativeobj) {
		nativeobj.Reset();
		nativeobj.ResetFsn();
	}

	// 0 clears the last error; anything else records it with the native error text ("" without one)
	private boolean done(DalrinexPackagerJNI nativeobj, int nret) {
		// A null native text is stored as "", so lastErrorStr is never null after done.
		if( nret != 0 ) { setError(nret, (nativeobj.GetLastErrorStr() == null) ? "" : nativeobj.GetLastErrorStr()); return false; }
		setError(0, "");
		return true;
	}

	/**
	 * The path and name are taken only after a zero return, so a failed packaging leaves the
	 * previous values in place.
	 */
	private boolean created(DalrinexPackagerJNI nativeobj, int nret) {
		if( !done(nativeobj, nret) ) return false;
		containerFilePathName = nativeobj.GetSecureContainerFilePathName();
		containerFileName = nativeobj.GetSecureContainerFileName();
		return true;
	}

	private void usage(DalrinexPackagerJNI nativeobj) {
		if( logging ) {
			nativeobj.SetUsageUserInfo(usageUserId, usageUserName);
			nativeobj.SetUsageDeptInfo(usageDeptId, usageDeptName);
			nativeobj.SetUsagePositionInfo(usagePositionId, usagePositionName);
			nativeobj.SetLogging(logging);
		}
	}

	/**
	 * The description "..." is always sent, while the ID, name, stored content ID and stored key
	 * are each sent only when not blank.
	 */
	private void provider(DalrinexPackagerJNI nativeobj, String userID, String userName) {
		if( !isempty(userID) ) { nativeobj.SetContentProviderID(userID); }
		if( !isempty(userName) ) { nativeobj.SetContentProviderName(userName); }
		nativeobj.SetContentProviderDescription("...");
		if( !isempty(contentID) ) { nativeobj.SetSecureContentID(contentID); }
		if( !isempty(randrmKey) ) { nativeobj.SetEncryptionKey(randrmKey); }
	}

	/**
	 * The array needs at least five entries. new String[5] holds only nulls, so it sends nothing.
	 */
	private void additional(DalrinexPackagerJNI nativeobj, String[] etc) {
		if( !isempty(etc[0]) ) { nativeobj.SetAdditionalInfo1(etc[0]); }
		if( !isempty(etc[1]) ) { nativeobj.SetAdditionalInfo2(etc[1]); }
		if( !isempty(etc[2]) ) { nativeobj.SetAdditionalInfo3(etc[2]); }
		if( !isempty(etc[3]) ) { nativeobj.SetAdditionalInfo4(etc[3]); }
		if( !isempty(etc[4]) ) { nativeobj.SetAdditionalInfo5(etc[4]); }
	}

	/**
	 * Checks the nine FSN values in FSN_NAMES order and stops at the first blank one.
	 */
	private boolean validFsn(String[] fsn) {
		for(int i = 0; i < FSN_NAMES.length; i++) {
			if( !valid(FSN_NAMES[i], fsn[i]) ) return false;
		}
		return true;
	}

	// writer, owner and department IDs and names, then the level, in FSN_NAMES order
	private void fsnFields(DalrinexPackagerJNI nativeobj, String[] fsn) {
		nativeobj.SetWriterID(fsn[0]);
		nativeobj.SetWriterName(fsn[1]);
		nativeobj.SetWdeptID(fsn[2]);
		nativeobj.SetWdeptName(fsn[3]);
		nativeobj.SetOwnerID(fsn[4]);
		nativeobj.SetOwnerName(fsn[5]);
		nativeobj.SetOdeptID(fsn[6]);
		nativeobj.SetOdeptName(fsn[7]);
		nativeobj.SetSecurityLevel_s(fsn[8]);
	}

	/**
	 * For a blank name the target's file name is used, for example "/out/doc.fsd" gives "doc.fsd".
	 */
	private static String title(String name, String target) {
		if( isempty(name) ) { return new File(target).getName(); }
		return name;
	}

	/**
	 * FSD packaging with the FED5 job, in the setter order of the facade's two DoPackaging_v4;
	 * without etc values it packages with the content header and key set earlier. The caller has
	 * checked the arguments.
	 */
	private boolean packFsd(String home, String server, String src, String tar, String name, String userID, String userName, String[] etc) {
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		try {
			if( !open(nativeobj, home, server, JOB_FED5, overWriteFlag) ) return false;
			usage(nativeobj);
			// A null etc selects header mode: only the stored header and key are sent, provider is
			// skipped, so no provider or content ID goes out, and no title is set.
			if( etc == null ) {
				nativeobj.SetContentHeader(contentHeader);
				nativeobj.SetEncryptionKey(randrmKey);
			}else {
				provider(nativeobj, userID, userName);
				additional(nativeobj, etc);
			}
			nativeobj.SetSourceFileName(src);
			nativeobj.SetContainerFileName(tar);
			if( etc != null ) { nativeobj.SetContentTitle(title(name, tar)); }
			return created(nativeobj, nativeobj.CreateSecureContainer());
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			close(nativeobj);
		}
	}

	/**
	 * FSN packaging with an FSN or NX FED5 job, in the setter order of the facade's
	 * DoPackagingFsn2_v4 and DoPackagingNx_v4; every argument is required.
	 */
	private boolean packFsn(int job, String home, String server, String src, String tar, String name, String userID, String userName, String[] fsn) {
		// Unlike packFsd, this checks its own arguments, including the user ID and name and all
		// nine FSN values.
		if( !valid("HomeDir", home, "ServerID", server, "SourceFile", src, "TargetFile", tar, "ContentName", name, "UserID", userID, "UserName", userName) || !validFsn(fsn) ) return false;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		try {
			if( !open(nativeobj, home, server, job, overWriteFlag) ) return false;
			// the NX path passes no usage-logging info but its version tag
			if( job != JOB_FED5_NX ) { usage(nativeobj); }
			provider(nativeobj, userID, userName);
			fsnFields(nativeobj, fsn);
			// Set after the FSN fields, before the source and container names.
			if( job == JOB_FED5_NX ) { nativeobj.SetVersion("NX10"); }
			nativeobj.SetSourceFileName(src);
			nativeobj.SetContainerFileName(tar);
			nativeobj.SetContentTitle(name);
			return created(nativeobj, nativeobj.CreateSecureContainerFsn());
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			close(nativeobj);
		}
	}

	/**
	 * The handle-less reads of the facade: CreateObject, the charset, then the read. A null answer
	 * sets -1 with the native error text.
	 */
	private Object read(int kind, String file, String a, String b) {
		// Only CreateObject and the charset are sent, with no home, server or Initialize, and only
		// Reset runs in finally.
		Object ret = null;
		if( !valid("File", file) ) return null;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		try {
			nativeobj.CreateObject();
			nativeobj.SetCharset(charset);
			switch( kind ) {
			case READ_W: ret = nativeobj.GetHeaderW(file); break;
			case READ_A: ret = nativeobj.GetHeaderA(file); break;
			case READ_WSD: ret = nativeobj.GetHeaderWSD(file); break;
			case READ_HEADER: ret = nativeobj.GetHeader(file); break;
			case READ_ONE: ret = nativeobj.GetHeaderOne(file, a); break;
			case READ_JSON: ret = nativeobj.GetHeaderJson(file); break;
			case READ_STR: ret = nativeobj.GetHeaderStr(file); break;
			case READ_OWNER: ret = nativeobj.GetOwnerInfo(file); break;
			case READ_FSE: ret = nativeobj.GetFseReaderAndOption(file); break;
			case READ_RIGHTS: ret = nativeobj.ReadRightsFsn(file, a, b); break;
			default: ret = nativeobj.ReadAllRightsFsn(file); break;
			}
			if( ret == null ) { setError(-1, nativeobj.GetLastErrorStr()); }
			else { setError(0, ""); }
		}catch(Exception e) {
			// An exception sets -1 and returns null, like a null answer.
			setError(-1, "exception occured..");
			e.printStackTrace();
		}finally {
			nativeobj.Reset();
		}
		return ret;
	}

	// the named fields of the file's header, from the engine's key=value header lines
	private Hashtable fields(String file, String[] names) {
		// The header comes from GetHeaderStr, so a failed read returns null here with the error
		// read set.
		String str = (String)read(READ_STR, file, null, null);
		if( str == null ) return null;
		Hashtable all = new Hashtable();
		String[] lines = str.split("\n");
		for(int i = 0; i < lines.length; i++) {
			int eq = lines[i].indexOf('=');
			// A line without '=' or starting with '=' is skipped, and the value keeps everything
			// after the first '=', for example "a=b=c" gives key "a" and value "b=c". A later
			// duplicate key overwrites an earlier one, and splitting on "\n" leaves any "\r" at
			// the end of the value.
			if( eq > 0 ) { all.put(lines[i].substring(0, eq), lines[i].substring(eq + 1)); }
		}
		Hashtable ret = new Hashtable();
		for(int i = 0; i < names.length; i++) {
			// A name absent from the header is left out of the result instead of being mapped to
			// null.
			if( all.get(names[i]) != null ) { ret.put(names[i], all.get(names[i])); }
		}
		return ret;
	}

	public int GetFileType(String SourceFile) {
		// Only a blank path gives -1. Otherwise the error is always cleared, whatever type comes
		// back, and no CreateObject or Reset is called.
		if( !valid("SourceFile", SourceFile) ) return -1;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		nativeobj.SetCharset(charset);
		int ntype = nativeobj.GetFileType(SourceFile);
		setError(0, "");
		return ntype;
	}

	// the PACKAGE_FILETYPE_* code of the file, as the engine's isPackaging answers it
	public int IsPackageFileFED5(String SourceFile) { return GetFileType(SourceFile); }
	/**
	 * The same file type code, widened to long.
	 */
	public long GetProductID2(String strPath) { return GetFileType(strPath); }

	/**
	 * No validation, object creation or reset, and the last error is not touched.
	 */
	public String createContentID() {
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		nativeobj.SetCharset(charset);
		return nativeobj.createContentID();
	}

	public String createRandomKey() {
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		nativeobj.SetCharset(charset);
		return nativeobj.createRandomKey();
	}

	// an ID of this object, made by the engine on first use
	public String ID() {
		// If createContentID returns null, the engine is asked again on the next call.
		if( id == null ) { id = createContentID(); }
		return id;
	}

	/**
	 * Returns true only when isSupportedFile returns 0, with the source path also used as the
	 * title.
	 */
	public boolean IsSupportFile(String oHomeDir, String oServerID, String oSourceFile) {
		if( !valid("HomeDir", oHomeDir, "ServerID", oServerID, "SourceFile", oSourceFile) ) return false;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		try {
			if( !open(nativeobj, oHomeDir, oServerID, JOB_FED5, false) ) return false;
			nativeobj.SetSourceFileName(oSourceFile);
			nativeobj.SetContentTitle(oSourceFile);
			int nret = nativeobj.isSupportedFile();
			// The error is cleared even for an unsupported file, so false with lastErrorNum 0
			// means unsupported, while a non-zero error means open failed.
			setError(0, "");
			return nret == 0;
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			close(nativeobj);
		}
	}

	public boolean DoPackaging(String oHomeDir, String oServerID, String srcFile, String tarFile) {
		// The header form: the header and key must have been set earlier through setContentHeader
		// and setEncryptionKey.
		if( !valid("setContentHeader", contentHeader, "SetEncryptionKey", randrmKey, "HomeDir", oHomeDir, "ServerID", oServerID, "srcFile", srcFile, "tarFile", tarFile) ) return false;
		return packFsd(oHomeDir, oServerID, srcFile, tarFile, null, null, null, null);
	}

	public boolean DoPackaging(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String oEtc1, String oEtc2, String oEtc3, String oEtc4, String oEtc5) {
		// Etc1 is required here, while Etc2 to Etc5 may be blank and are then not sent.
		if( !valid("HomeDir", oHomeDir, "ServerID", oServerID, "SourceFile", oSourceFile, "TargetFile", oTargetFile, "ContentName", oContentName, "UserID", oUserID, "UserName", oUserName, "Etc1", oEtc1) ) return false;
		return packFsd(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, new String[] { oEtc1, oEtc2, oEtc3, oEtc4, oEtc5 });
	}

	public boolean DoPackagingFsn2(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String WriterID, String WriterNm, String WdeptID, String WdeptNm, String OwnerID, String OwnerNm, String OdeptID, String OdeptNm, String Level) {
		return packFsn(JOB_FED5_FSN, oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, new String[] { WriterID, WriterNm, WdeptID, WdeptNm, OwnerID, OwnerNm, OdeptID, OdeptNm, Level });
	}

	public boolean DoPackagingNx(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String WriterID, String WriterNm, String WdeptID, String WdeptNm, String OwnerID, String OwnerNm, String OdeptID, String OdeptNm, String Level) {
		return packFsn(JOB_FED5_NX, oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, new String[] { WriterID, WriterNm, WdeptID, WdeptNm, OwnerID, OwnerNm, OdeptID, OdeptNm, Level });
	}

	public String MakeHeaderFSD(String oHomeDir, String oServerID, String oContentID, String oContentKEK, String oContentName, String oUserID, String oUserName, String oEtc1, String oEtc2, String oEtc3, String oEtc4, String oEtc5) {
		header = null;
		// the KEK may be blank only when an encryption key is set
		if( !valid("HomeDir", oHomeDir, "ServerID", oServerID, "oContentID", oContentID, "oContentKEK", isempty(oContentKEK) ? randrmKey : oContentKEK
				, "ContentName", oContentName, "UserID", oUserID, "UserName", oUserName, "Etc1", oEtc1) ) return null;
		// oContentKEK goes to makeHeader unchanged even when blank; the stored key reaches the
		// engine separately through SetEncryptionKey.
		return makeHeader(JOB_FED5, oHomeDir, oServerID, oContentID, oContentKEK, oContentName, oUserID, oUserName, new String[] { oEtc1, oEtc2, oEtc3, oEtc4, oEtc5 });
	}

	public String MakeHeaderFSN(String oHomeDir, String oServerID, String oContentID, String oContentKEK, String oContentName, String oUserID, String oUserName, String WriterID, String WriterNm, String WdeptID, String WdeptNm, String OwnerID, String OwnerNm, String OdeptID, String OdeptNm, String Level) {
		header = null;
		String[] fsn = { WriterID, WriterNm, WdeptID, WdeptNm, OwnerID, OwnerNm, OdeptID, OdeptNm, Level };
		// All seven arguments and all nine FSN values are required.
		if( !valid("HomeDir", oHomeDir, "ServerID", oServerID, "oContentID", oContentID, "oContentKEK", oContentKEK, "ContentName", oContentName, "UserID", oUserID, "UserName", oUserName) || !validFsn(fsn) ) return null;
		return makeHeader(JOB_FED5_FSN, oHomeDir, oServerID, oContentID, oContentKEK, oContentName, oUserID, oUserName, fsn);
	}

	/**
	 * The facade's MakeHeaderFSD_v4 and native MakeHeaderFSN with a FED5 job: for JOB_FED5 v holds
	 * etc1..etc5, for JOB_FED5_FSN the FSN fields.
	 */
	private String makeHeader(int job, String home, String server, String cid, String kek, String name, String userID, String userName, String[] v) {
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		try {
			if( !open(nativeobj, home, server, job, false) ) return null;
			nativeobj.SetContentProviderID(userID);
			nativeobj.SetContentProviderName(userName);
			nativeobj.SetContentProviderDescription("...");
			nativeobj.SetSecureContentID(cid);
			// Only the FSD job sends the stored key and the etc values; the FSN job sends the FSN
			// fields instead.
			if( job == JOB_FED5 ) {
				if( !isempty(randrmKey) ) { nativeobj.SetEncryptionKey(randrmKey); }
				additional(nativeobj, v);
			}else {
				fsnFields(nativeobj, v);
			}
			nativeobj.SetContentTitle(name);
			if( !done(nativeobj, (job == JOB_FED5) ? nativeobj.MakeHeaderFSD(kek) : nativeobj.MakeHeaderFSN(kek)) ) return null;
			// The FSD result is read with GetResultStr and the FSN result with GetResultStr2.
			header = (job == JOB_FED5) ? nativeobj.GetResultStr() : nativeobj.GetResultStr2();
		}catch(Exception e) {
			e.printStackTrace();
			return null;
		}finally {
			close(nativeobj);
		}
		return header;
	}

	// the facade's ChangeEtc path: the system code goes to etc1 and etc1..etc4 to etc2..etc5
	public boolean ChangeEtcV2(String strHomeDir, String strServerID, String strFilePath, String strSystemCode,
					String strEtc1, String strEtc2, String strEtc3, String strEtc4) {
		// Home and server are not checked because CHG_ETC opens no native job and change is given
		// null for both.
		if( !valid("szfilename", strFilePath) ) return false;
		// At least one of the five values must be non-blank.
		if( isempty(strSystemCode) && isempty(strEtc1) && isempty(strEtc2) && isempty(strEtc3) && isempty(strEtc4) ) { setError(-1, "invalid function parameter(s)... [etc]"); return false; }
		// The values go in the order file, system code, then etc1 to etc4, which change passes on
		// to ChangeEtc as its six arguments.
		return change(CHG_ETC, null, null, strFilePath, strSystemCode, strEtc1, strEtc2, strEtc3, strEtc4);
	}

	// the pairs added with AddHeaderInfo, cleared after every attempt as the facade does
	public boolean ChangeHeader(String oHomeDir, String oServerID, String oSourceFile) {
		try {
			// The clearing in finally also runs when validation fails, so pairs added before a
			// rejected call are lost.
			if( !valid("HomeDir", oHomeDir, "ServerID", oServerID, "SourceFile", oSourceFile, "headerinfo", getHeaderInfo()) ) return false;
			return changeHeader(oHomeDir, oServerID, oSourceFile, getHeaderInfo());
		}finally {
			ResetHeaderInfo();
		}
	}

	public Hashtable GetFileHeaderW(String sfile) { return (Hashtable)read(READ_W, sfile, null, null); }
	public Hashtable GetFileHeaderA(String sfile) { return (Hashtable)read(READ_A, sfile, null, null); }
	public Hashtable GetFileHeaderWSD(String sfile) { return (Hashtable)read(READ_WSD, sfile, null, null); }
	public Hashtable GetFileHeader(String sfile) { return (Hashtable)read(READ_HEADER, sfile, null, null); }
	public String GetFileHeaderOne(String sfile, String elem) { return (String)read(READ_ONE, sfile, elem, null); }
	public String GetFileHeaderJson(String sfile) { return (String)read(READ_JSON, sfile, null, null); }
	public String GetOwnerInfo(String filename) { return (String)read(READ_OWNER, filename, null, null); }
	public String GetFseReaderAndOption(String sfile) { return (String)read(READ_FSE, sfile, null, null); }

	/**
	 * With bcheck a file the engine does not take for a container fails with its code
	 * (E_NOT_PACKAGED_FILE) before the header is read.
	 */
	public Hashtable GetFileHeader(String sfile, boolean bcheck) {
		// GetFileType clears the error on its way, so a header read that follows records its own
		// result.
		if( bcheck && GetFileType(sfile) == E_NOT_PACKAGED_FILE ) { setError(E_NOT_PACKAGED_FILE, "not a packaged file"); return null; }
		return GetFileHeader(sfile);
	}

	// [reader, option], split at the first '&'
	public Vector GetFseReaderAndOption2(String sfile) {
		String sret = GetFseReaderAndOption(sfile);
		if( sret == null ) return null;
		Vector vecResult = new Vector(2);
		// Without '&' the result is an empty Vector, not null; for example, "r1|r2&opt" gives
		// ["r1|r2", "opt"].
		int idx = sret.indexOf("&");
		if( idx != -1 ) {
			vecResult.addElement(sret.substring(0, idx));
			vecResult.addElement(sret.substring(idx + 1));
		}
		return vecResult;
	}

	public String ReadRightsFsn(String oEncfile, String targettype, String targetid) {
		// The file itself is checked by read.
		if( !valid("targettype", targettype, "targetid", targetid) ) return null;
		return (String)read(READ_RIGHTS, oEncfile, targettype, targetid);
	}

	public String ReadAllRightsFsn(String oEncfile) { return (String)read(READ_ALLRIGHTS, oEncfile, null, null); }

	/**
	 * The facade's extractions with job 20: mode 0 is ExtractSecureContainer, 1 the secure form
	 * with the caller's purpose type, 2 the secure2 form with the custom values.
	 */
	private boolean extract(String home, String server, String src, String tar, int mode, String userId, String purpose, int purposeType, boolean saveflag, String[] d) {
		if( !valid("HomeDir", home, "ServerID", server, "SourceFile", src, "TargetFile", tar) ) return false;
		// The purpose is required for modes 1 and 2, and the user ID only for mode 2; d is used
		// only by those two modes, so mode 0 passes null.
		if( mode != 0 && !valid("oPurpose", purpose) ) return false;
		if( mode == 2 && !valid("oUserId", userId) ) return false;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		try {
			// Extraction always opens with overwrite true, whatever overWriteFlag holds.
			if( !open(nativeobj, home, server, JOB_EXTRACT, true) ) return false;
			usage(nativeobj);
			nativeobj.SetSourceFileName(src);
			nativeobj.SetContainerFileName(tar);
			int nret;
			if( mode == 0 ) {
				nret = nativeobj.ExtractSecureContainer();
			}else if( mode == 1 ) {
				nret = nativeobj.ExtractSecureContainerSecure(purposeType, userId, purpose, d[0], d[1], d[2], d[3], d[4]);
			}else {
				if( customUserName != null ) nativeobj.SetCustomUserName(customUserName);
				if( customDeptCode != null ) nativeobj.SetCustomDeptCode(customDeptCode);
				if( customDeptName != null ) nativeobj.SetCustomDeptName(customDeptName);
				if( customPositionCode != null ) nativeobj.SetCustomPositionCode(customPositionCode);
				if( customPositionName != null ) nativeobj.SetCustomPositionName(customPositionName);
				if( customRoleCode != null ) nativeobj.SetCustomRoleCode(customRoleCode);
				if( customRoleName != null ) nativeobj.SetCustomRoleName(customRoleName);
				if( customExdata != null ) nativeobj.SetCustomExdata(customExdata);
				// The purpose type is fixed here, while mode 1 takes the caller's.
				nret = nativeobj.ExtractSecureContainerSecure2(3, userId, purpose, saveflag, d[0], d[1], d[2], d[3], d[4]);
			}
			boolean bret = done(nativeobj, nret);
			// Unlike created, the path is copied after both success and failure.
			containerFilePathName = nativeobj.GetSecureContainerFilePathName();
			return bret;
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			close(nativeobj);
		}
	}

	public boolean DoExtract(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile) {
		return extract(oHomeDir, oServerID, oSourceFile, oTargetFile, 0, null, null, 0, false, null);
	}

	public boolean DoExtract_secure(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oUserId, String oPurpose
										, int PurposeType, String oDum1, String oDum2, String oDum3, String oDum4, String oDum5) {
		return extract(oHomeDir, oServerID, oSourceFile, oTargetFile, 1, oUserId, oPurpose, PurposeType, false, new String[] { oDum1, oDum2, oDum3, oDum4, oDum5 });
	}

	public boolean DoExtract_secure2(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oUserId, String oPurpose, boolean saveflag
									, String oDum1, String oDum2, String oDum3, String oDum4, String oDum5) {
		return extract(oHomeDir, oServerID, oSourceFile, oTargetFile, 2, oUserId, oPurpose, 0, saveflag, new String[] { oDum1, oDum2, oDum3, oDum4, oDum5 });
	}

	// extracts, then moves the extracted file to strMoveFile
	public boolean DoExtract(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile, String strMoveFile) {
		// The move target is checked before extracting, so a blank one fails without touching any
		// file.
		if( !valid("MoveFile", strMoveFile) ) return false;
		if( !DoExtract(strHomeDir, strServerID, strSourceFile, strTargetFile) ) return false;
		try {
			// The file moved is the one whose path the native side reported, which may differ from
			// strTargetFile. An existing file at strMoveFile is replaced.
			Files.move(new File(containerFilePathName).toPath(), new File(strMoveFile).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}catch(IOException e) {
			setError(-1, e.toString());
			return false;
		}
		return true;
	}

	/**
	 * Extracts through the stream packager in 10240-byte chunks into a temporary file beside the
	 * target, which then replaces the target, so the source may be the target itself.
	 */
	public boolean DoExtract_j(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile) {
		if( !valid("HomeDir", strHomeDir, "ServerID", strServerID, "SourceFile", strSourceFile, "TargetFile", strTargetFile) ) return false;
		StreamPackager strm = new StreamPackager();
		File tmp = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			strm.CreateObject();
			strm.SetHomeDir(strHomeDir);
			strm.SetServerID(strServerID);
			int iRet = strm.StrmExtractInitData();
			// A non-zero init code is recorded with the stream packager's own error text.
			if( iRet != 0 ) { setError(iRet, strm.getErrorStr()); return false; }
			// The temporary file sits in the target's directory, so the final move stays within
			// one directory.
			tmp = File.createTempFile("extract", ".tmp", new File(strTargetFile).getAbsoluteFile().getParentFile());
			fis = new FileInputStream(strSourceFile);
			fos = new FileOutputStream(tmp);
			byte[] inbuf = new byte[10240];
			// An empty but non-null buffer lets the loop make its first read.
			byte[] outbuf = new byte[0];
			int numRead;
			// a null chunk means the stream is not a container of this server
			while( outbuf != null && (numRead = fis.read(inbuf, 0, inbuf.length)) > 0 ) {
				outbuf = strm.StrmExtractUpdate(inbuf, numRead);
				if( outbuf != null ) { fos.write(outbuf, 0, outbuf.length); }
			}
			// The final call gets a length of 0 and the input buffer, and runs only if every
			// update returned data.
			if( outbuf != null ) { outbuf = strm.StrmExtractFinal(inbuf, 0); }
			if( outbuf == null ) { setError(-1, "not a packaged stream of server " + strServerID); return false; }
			fos.write(outbuf, 0, outbuf.length);
			// Both streams are closed before the move so the temporary file is complete. The
			// second close in finally is harmless for closed streams.
			fis.close();
			fos.close();
			Files.move(tmp.toPath(), new File(strTargetFile).toPath(), StandardCopyOption.REPLACE_EXISTING);
			setError(0, "");
			return true;
		}catch(Exception e) {
			setError(-1, e.toString());
			e.printStackTrace();
			return false;
		}finally {
			try {
				if( fis != null ) { fis.close(); }
				if( fos != null ) { fos.close(); }
			}catch(IOException e) { e.printStackTrace(); }
			// After a successful move nothing is left at tmp; after a failure this removes the
			// partial output.
			if( tmp != null ) { tmp.delete(); }
			// Runs on every path, including an init failure.
			strm.ClearAll();
		}
	}

	/**
	 * The facade's changes of a container: ChangeEtc and ChangeRevision need no native object,
	 * the usage calls run after Initialize(PACKAGE_JOB_SERVER_REQUEST) and the others after
	 * Initialize(PACKAGE_JOB_ETC). v[0] is the file, then the arguments of the native wrapper.
	 */
	private boolean change(int kind, String home, String server, String... v) {
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		try {
			nativeobj.SetCharset(charset);
			// The usage and readers kinds need the request job so that open sends the request
			// settings; every other opened kind uses JOB_ETC.
			int job = (kind == CHG_USAGE || kind == CHG_READERS) ? JOB_SERVER_REQUEST : JOB_ETC;
			// For CHG_ETC and CHG_REVISION only the charset is set before the native call, so home
			// and server may be null.
			if( kind != CHG_ETC && kind != CHG_REVISION && !open(nativeobj, home, server, job, false) ) return false;
			int nret;
			switch( kind ) {
			// The values are the source file, target file, target type, target ID, target name and
			// rights.
			case CHG_ADDRIGHTS: nret = nativeobj.AddRightsFsn(v[0], v[1], v[2], v[3], v[4], v[5]); break;
			case CHG_DELRIGHTS: nret = nativeobj.DeleteRightsFsn(v[0], v[1], v[2], v[3]); break;
			case CHG_DELALLRIGHTS: nret = nativeobj.DeleteAllRightsFsn(v[0], v[1]); break;
			case CHG_WSDSYNC: nret = nativeobj.RemoveWsdSync(v[0]); break;
			case CHG_LEVEL: nret = nativeobj.ChangeFsnLevel(v[0], v[1], v[2]); break;
			case CHG_HEADER: nret = nativeobj.ChangeHeader(v[0], v[1]); break;
			case CHG_ETC: nret = nativeobj.ChangeEtc(v[0], v[1], v[2], v[3], v[4], v[5]); break;
			case CHG_REVISION: nret = nativeobj.ChangeRevision(v[0], v[1]); break;
			case CHG_USAGE: nret = nativeobj.SetUsage4Fse(v[0], v[1]); break;
			default: nret = nativeobj.SetUsageReaders4Fse(v[0], v[1], v[2]); break;
			}
			if( !done(nativeobj, nret) ) return false;
			// Only the level change reports a new container path; the other kinds leave
			// containerFilePathName alone.
			if( kind == CHG_LEVEL ) { containerFilePathName = nativeobj.GetSecureContainerFilePathName(); }
			return true;
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			// Also runs for CHG_ETC and CHG_REVISION, which never opened a job.
			close(nativeobj);
		}
	}

	// writes the "key;value;|" pairs into file's header with the native ChangeHeader
	private boolean changeHeader(String home, String server, String file, String pairs) {
		return change(CHG_HEADER, home, server, file, pairs);
	}

	public boolean AddRightsFsn(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oTargettype, String oTargetid, String oTargetname, String oRights) {
		// All eight arguments are required.
		if( !valid("HomeDir", oHomeDir, "ServerID", oServerID, "SourceFile", oSourceFile, "TargetFile", oTargetFile, "Targettype", oTargettype, "Targetid", oTargetid, "Targetname", oTargetname, "Rights", oRights) ) return false;
		return change(CHG_ADDRIGHTS, oHomeDir, oServerID, oSourceFile, oTargetFile, oTargettype, oTargetid, oTargetname, oRights);
	}

	public boolean DeleteRightsFsn(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oTargettype, String oTargetid) {
		if( !valid("HomeDir", oHomeDir, "ServerID", oServerID, "SourceFile", oSourceFile, "TargetFile", oTargetFile, "Targettype", oTargettype, "Targetid", oTargetid) ) return false;
		return change(CHG_DELRIGHTS, oHomeDir, oServerID, oSourceFile, oTargetFile, oTargettype, oTargetid);
	}

	public boolean DeleteAllRightsFsn(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile) {
		if( !valid("HomeDir", oHomeDir, "ServerID", oServerID, "SourceFile", oSourceFile, "TargetFile", oTargetFile) ) return false;
		return change(CHG_DELALLRIGHTS, oHomeDir, oServerID, oSourceFile, oTargetFile);
	}

	public boolean RemoveWsdSync(String oHomeDir, String oServerID, String szfilename) {
		if( !valid("HomeDir", oHomeDir, "ServerID", oServerID, "szfilename", szfilename) ) return false;
		return change(CHG_WSDSYNC, oHomeDir, oServerID, szfilename);
	}

	public boolean ChangeFsnLevel(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile, String strLevel) {
		if( !valid("HomeDir", strHomeDir, "ServerID", strServerID, "strSourceFile", strSourceFile, "strTargetFile", strTargetFile, "strLevel", strLevel) ) return false;
		return change(CHG_LEVEL, strHomeDir, strServerID, strSourceFile, strTargetFile, strLevel);
	}

	public boolean ChangeRevision(String oHomeDir, String oServerID, String szfilename, String szrevision) {
		// Home and server are neither checked nor used, since CHG_REVISION opens no job.
		if( !valid("szfilename", szfilename, "szrevision", szrevision) ) return false;
		return change(CHG_REVISION, oHomeDir, oServerID, szfilename, szrevision);
	}

	public String RequestLicenseInfo(String oHomeDir, String oServerID, String oLicenseRequestInfo, String oContentHeader, String oDummyInfo, String oUserId, String oEncfile, String oDecFile) {
		header = null;
		// oEncfile and oDecFile are not checked and are sent as given.
		if( !valid("HomeDir", oHomeDir, "ServerID", oServerID, "oLicenseRequestInfo", oLicenseRequestInfo, "oContentHeader", oContentHeader, "oDummyInfo", oDummyInfo, "oUserId", oUserId) ) return null;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		try {
			// The license request opens with the extraction job and overwrite false.
			if( !open(nativeobj, oHomeDir, oServerID, JOB_EXTRACT, false) ) return null;
			nativeobj.SetSourceFileName(oEncfile);
			nativeobj.SetContainerFileName(oDecFile);
			if( !done(nativeobj, nativeobj.RequestLicenseInfo(oLicenseRequestInfo, oContentHeader, oDummyInfo, oUserId)) ) return null;
			header = nativeobj.GetResultStr();
		}catch(Exception e) {
			e.printStackTrace();
			return null;
		}finally {
			close(nativeobj);
		}
		return header;
	}

	// a blank type registers
	public boolean setUsage4Fse(String oHomeDir, String oServerID, String oFile, String oType) {
		if( !valid("HomeDir", oHomeDir, "ServerID", oServerID, "File", oFile) ) return false;
		return change(CHG_USAGE, oHomeDir, oServerID, oFile, isempty(oType) ? "REGISTER" : oType);
	}

	public boolean SetUsageReaders4Fse(String oHomeDir, String oServerID, String oFile, String oType, String oReaders) {
		// As in setUsage4Fse, a blank type becomes "REGISTER", and the readers are required here.
		if( !valid("HomeDir", oHomeDir, "ServerID", oServerID, "File", oFile, "Readers", oReaders) ) return false;
		return change(CHG_READERS, oHomeDir, oServerID, oFile, isempty(oType) ? "REGISTER" : oType, oReaders);
	}

	public boolean DoPackagingWsd(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile
				, String oContentName, String oUserID, String oUserName
				, String WriterID, String WriterNm, String WdeptID, String WdeptNm
				, String OwnerID, String OwnerNm, String OdeptID, String OdeptNm
				, String Level, boolean bSync, String SyncID, int Revision, long CreateTime
				, String WrapUserID, String WrapUserName) {
		// The && means the header pairs are written only when packaging succeeded. If changeHeader
		// fails, the container stays on disk and the last error comes from changeHeader. bsync,
		// revision and createTime are always written because their text is never blank.
		return packFsn(JOB_FED5_FSN, oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, new String[] { WriterID, WriterNm, WdeptID, WdeptNm, OwnerID, OwnerNm, OdeptID, OdeptNm, Level })
			&& changeHeader(oHomeDir, oServerID, oTargetFile, pairs("FileType", FILETYPE_WRAP, "bsync", String.valueOf(bSync), "syncID", SyncID
				, "revision", Integer.toString(Revision), "createTime", Long.toString(CreateTime), "wrapUserID", WrapUserID, "wrapUserName", WrapUserName));
	}

	public boolean DoPackagingEco(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile
					, String strCompanyName, String strLicenseType
					, String strCreateId, String strCreateName, String strOwnerId, String strOwnerName
					, boolean bSync, String strSyncId, int iRevision, String strContentName) {
		// The new String[5] selects provider mode with no etc values. A blank content name takes
		// the target's file name as title, and createId and createName become the provider only
		// when not blank.
		if( !valid("HomeDir", strHomeDir, "ServerID", strServerID, "SourceFile", strSourceFile, "TargetFile", strTargetFile) ) return false;
		// Optional pairs that are blank, such as companyName, are not written, while FileType,
		// bsync and revision always are.
		return packFsd(strHomeDir, strServerID, strSourceFile, strTargetFile, strContentName, strCreateId, strCreateName, new String[5])
			&& changeHeader(strHomeDir, strServerID, strTargetFile, pairs("FileType", FILETYPE_ECO, "companyName", strCompanyName, "licenseType", strLicenseType
				, "createId", strCreateId, "createName", strCreateName, "ownerId", strOwnerId, "ownerName", strOwnerName
				, "bsync", String.valueOf(bSync), "syncID", strSyncId, "revision", Integer.toString(iRevision)));
	}

	/**
	 * Both return null when the header cannot be read, and an empty table when none of the fields
	 * is present.
	 */
	public Hashtable GetFileHeaderEco(String strFilePath) { return fields(strFilePath, ECO_FIELDS); }
	public Hashtable GetFileHeaderFdr(String strFilePath) { return fields(strFilePath, FDR_FIELDS); }

	public String GetFdrData(String strFilePath) {
		Hashtable ht = fields(strFilePath, FDR_FIELDS);
		// A null return can mean either a failed read or a header without fdrData; lastErrorNum
		// tells them apart, since read sets it to 0 on success.
		return (ht == null) ? null : (String)ht.get("fdrData");
	}

	// FDR packagings of the FSN kind; fdrDomainID and fdrData are recorded when given
	private boolean packFdr(String fileType, String home, String server, String src, String tar, String name, String userID, String userName, String[] fsn, String fdrDomainID, String fdrData) {
		// pairs drops the null FDR values, so DoPackagingFDR_N writes only the FileType pair.
		return packFsn(JOB_FED5_FSN, home, server, src, tar, name, userID, userName, fsn)
			&& changeHeader(home, server, tar, pairs("FileType", fileType, "fdrDomainID", fdrDomainID, "fdrData", fdrData));
	}

	public boolean DoPackagingFDRn(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile
				, String strContentTitle, String strUserID, String strUserName, String strWriterID, String strWriterNm
				, String strWdeptID, String strWdeptNm, String strOwnerID, String strOwnerNm, String strOdeptID
				, String strOdeptNm, String strLevel, String strFdrDomainID, String strFdrData) {
		// The FDR domain and data are checked before packaging, and packFsn checks the rest.
		if( !valid("FdrDomainID", strFdrDomainID, "FdrData", strFdrData) ) return false;
		return packFdr(FILETYPE_FDRN, strHomeDir, strServerID, strSourceFile, strTargetFile, strContentTitle, strUserID, strUserName
			, new String[] { strWriterID, strWriterNm, strWdeptID, strWdeptNm, strOwnerID, strOwnerNm, strOdeptID, strOdeptNm, strLevel }, strFdrDomainID, strFdrData);
	}

	public boolean DoPackagingFDRx(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile
				, String strContentTitle, String strUserID, String strUserName, String strWriterID, String strWriterNm
				, String strWdeptID, String strWdeptNm, String strOwnerID, String strOwnerNm, String strOdeptID
				, String strOdeptNm, String strLevel, String strFdrDomainID, String strFdrData) {
		if( !valid("FdrDomainID", strFdrDomainID, "FdrData", strFdrData) ) return false;
		return packFdr(FILETYPE_FDRX, strHomeDir, strServerID, strSourceFile, strTargetFile, strContentTitle, strUserID, strUserName
			, new String[] { strWriterID, strWriterNm, strWdeptID, strWdeptNm, strOwnerID, strOwnerNm, strOdeptID, strOdeptNm, strLevel }, strFdrDomainID, strFdrData);
	}

	public boolean DoPackagingFDR_N(String strHomeDir, String strServerID
			, String strSourceFile, String strTargetFile
			, String strContentTitle, String strUserID, String strUserName
			, String strWriterID, String strWriterNm, String strWdeptID
			, String strWdeptNm, String strOwnerID, String strOwnerNm
			, String strOdeptID, String strOdeptNm, String strLevel) {
		return packFdr(FILETYPE_FDR_N, strHomeDir, strServerID, strSourceFile, strTargetFile, strContentTitle, strUserID, strUserName
			, new String[] { strWriterID, strWriterNm, strWdeptID, strWdeptNm, strOwnerID, strOwnerNm, strOdeptID, strOdeptNm, strLevel }, null, null);
	}

	public boolean DoPackagingFDRp(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile
				, String strContentTitle, String strPassWord, String strFdrDomainID, String strProperty) {
		// No fdrData is passed, so only the domain, password and property pairs can be written.
		return DoPackagingFDRp2(strHomeDir, strServerID, strSourceFile, strTargetFile, strContentTitle, strPassWord, strFdrDomainID, null, strProperty);
	}

	// password-based FDR packaging of the FSD kind; fdrData, password and property when given
	public boolean DoPackagingFDRp2(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile
				, String strContentTitle, String strPassWord, String strFdrDomainID, String strFdrData, String strProperty) {
		// The password and property are optional. The provider ID and name are passed as null, so
		// provider sends neither.
		if( !valid("HomeDir", strHomeDir, "ServerID", strServerID, "SourceFile", strSourceFile, "TargetFile", strTargetFile, "FdrDomainID", strFdrDomainID) ) return false;
		return packFsd(strHomeDir, strServerID, strSourceFile, strTargetFile, strContentTitle, null, null, new String[5])
			&& changeHeader(strHomeDir, strServerID, strTargetFile, pairs("FileType", FILETYPE_FDR, "fdrDomainID", strFdrDomainID, "fdrData", strFdrData
				, "password", strPassWord, "property", strProperty));
	}

	// copies the source to the target and adds the FDR pairs to the copy
	public boolean AddFdrSection(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile
									, String strFdrDomainID, String strFdrData) {
		if( !valid("HomeDir", strHomeDir, "ServerID", strServerID, "SourceFile", strSourceFile, "TargetFile", strTargetFile, "FdrDomainID", strFdrDomainID, "FdrData", strFdrData) ) return false;
		try {
			// Comparing canonical paths skips the copy when source and target are the same file,
			// so the header change then works on the source in place.
			if( !new File(strSourceFile).getCanonicalPath().equals(new File(strTargetFile).getCanonicalPath()) ) {
				Files.copy(new File(strSourceFile).toPath(), new File(strTargetFile).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}catch(IOException e) {
			setError(-1, e.toString());
			return false;
		}
		// Only the two FDR pairs are written, with no FileType; if this fails, the copied target
		// is left in place.
		return changeHeader(strHomeDir, strServerID, strTargetFile, pairs("fdrDomainID", strFdrDomainID, "fdrData", strFdrData));
	}

	/**
	 * Extracts the source into a temporary file beside the target and packages that as FSN with
	 * the FED5 FSN job, keeping the title and provider of the source; the FSN writer, owner and
	 * level fields take "-" and "1" as DoPackagingFsn16 does.
	 */
	public boolean Convert2FSN(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile) {
		if( !valid("HomeDir", strHomeDir, "ServerID", strServerID, "SourceFile", strSourceFile, "TargetFile", strTargetFile) ) return false;
		// The header is read first, so a file that is not a container fails before any temporary
		// file is created.
		Hashtable hdr = GetFileHeader(strSourceFile);
		if( hdr == null ) return false;
		File tmp = null;
		try {
			tmp = File.createTempFile("convert", ".tmp", new File(strTargetFile).getAbsoluteFile().getParentFile());
			// DoExtract opens with overwrite true, so it can write over the empty file that
			// createTempFile made.
			if( !DoExtract(strHomeDir, strServerID, strSourceFile, tmp.getPath()) ) return false;
			// Blank CPID or CP-NAME values are sent as "-", since packFsn requires a user ID and
			// name.
			String cpid = (String)hdr.get("CPID");
			String cpname = (String)hdr.get("CP-NAME");
			return packFsn(JOB_FED5_FSN, strHomeDir, strServerID, tmp.getPath(), strTargetFile, title((String)hdr.get("ContentTitle"), strTargetFile)
				, isempty(cpid) ? "-" : cpid, isempty(cpname) ? "-" : cpname, new String[] { "-", "-", "-", "-", "-", "-", "-", "-", "1" });
		}catch(IOException e) {
			setError(-1, e.toString());
			return false;
		}finally {
			// The temporary plaintext is deleted on every path, including failures of packFsn.
			if( tmp != null ) { tmp.delete(); }
		}
	}
}
