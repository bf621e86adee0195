/*
 * Fronts two container back ends with one API for packaging files into secure containers,
 * extracting them, and reading or changing their headers, rights and usage state. Most file
 * operations read the first bytes of the file and send FED5 containers to the fcwpkg delegate.
 * Other files go through a native library object that is created for the call, given charset, home
 * directory and server ID, initialized with a job code, used once and reset in a finally block.
 * Packaging and header-making calls run the other way: they try fcwpkg first and fall back to the
 * native "_v4" paths only when it reports PACKAGE_NOT_FED_VERSION, and several of them try fcwpkg
 * only when the native side reports packager version "5.0". The settings passed through the
 * setters here and the last error number and string live in fcwpkg, so set them before an
 * operation and read the error right after it.
 */
package com.dalrinex.adk.packager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Each instance owns one fcwpkg delegate made in the constructor, while native objects are created
 * inside each call and never stored; the state that carries from one call to the next is therefore
 * fcwpkg's settings and last-error fields plus encryptedHeader4FSM.
 */
public class WorkPackager {

	public static int PACKAGE_OLE = 2;
	public static int PACKAGE_CMH = 3;
	public static int PACKAGE_NOCHECK_OLE = 4;
	public static int PACKAGE_NOCHECK_CMH = 5;

	/**
	 * Job codes handed to the native Initialize or InitializeFsn to pick the kind of work: 10 for
	 * plain container packaging and FSD header making, 11 for FSN packaging and headers, 12 for NX
	 * packaging and 14 for FSM packaging.
	 */
	public static int PACKAGE_JOB_PACKAGER_FSD = 10; 
	public static int PACKAGE_JOB_PACKAGER_FSN = 11;
	public static int PACKAGE_JOB_PACKAGER_NX = 12;
	public static int PACKAGE_JOB_PACKAGER_FSE = 13;	
	public static int PACKAGE_JOB_PACKAGER_FSM = 14;	
	/**
	 * Job code 20 sets the native object up for the extraction methods and for RequestLicenseInfo.
	 */
	public static int PACKAGE_JOB_EXTRACT = 20;
	/**
	 * Job code 30 serves the header, level, rights, sync-removal and support checks that inspect
	 * or edit an existing container without extracting it.
	 */
	public static int PACKAGE_JOB_ETC = 30;
	/**
	 * Job code 40 is used only by the usage-state calls for FSE files, after the request URL,
	 * sub-URL, protocol and port have been copied onto the native object.
	 */
	public static int PACKAGE_JOB_SERVER_REQUEST = 40;
	public static int PACKAGE_JOB_PACKAGER_INITNONE = 90;
	/**
	 * These four carry the same numbers as PACKAGE_FILETYPE_FED5 to PACKAGE_FILETYPE_FED5_NX (1150
	 * to 1153), which lets ChangeRevision compare a file type returned by fcwpkg.IsPackageFileFED5
	 * against job constants; a FED5 FSN file reports 1151, equal to PACKAGE_JOB_PACKAGER_FED5_FSN.
	 */
	public static int PACKAGE_JOB_PACKAGER_FED5  = 1150;
	public static int PACKAGE_JOB_PACKAGER_FED5_FSN  = 1151;
	public static int PACKAGE_JOB_PACKAGER_FED5_FSE  = 1152;
	public static int PACKAGE_JOB_PACKAGER_FED5_NX = 1153;
	/**
	 * Error number fcwpkg leaves when the work is not for it; every try-fcwpkg-first method in
	 * this class treats exactly this number as the cue to fall back to the native path, and any
	 * other error number as a final failure.
	 */
	public static int PACKAGE_NOT_FED_VERSION = 1176;
	
	/**
	 * File type codes; in this class only PACKAGE_FILETYPE_FSN, PACKAGE_FILETYPE_WRAP and
	 * PACKAGE_FILETYPE_FED5_WRAP are compared, in GetFileTypeEx and ChangeRevision, against the
	 * int type that fcwpkg.IsPackageFileFED5 returns.
	 */
	public static int PACKAGE_FILETYPE_PACKAGED = 26;	/* 26 - packaged  */
	public static int PACKAGE_FILETYPE_MARKANY = 101;	/* 101 - markany  */
	public static int PACKAGE_FILETYPE_FSN = 103;		/* 103 - FSN  */
	public static int PACKAGE_FILETYPE_INCAPS = 104;	/* 104 - INCAPS  */
	public static int PACKAGE_FILETYPE_FSE = 105;		/* 105 - FSE  */
	public static int PACKAGE_FILETYPE_NX10 = 106;		/* 106 - NX10 */
	public static int PACKAGE_FILETYPE_WRAP = 115;		/* 115 - WRAP DRM */
	public static int PACKAGE_FILETYPE_FED5 = 1150;	/* 1150 - FED5 */
	public static int PACKAGE_FILETYPE_FED5_FSN = 1151;	/* 1151 - FED5 FSN */
	public static int PACKAGE_FILETYPE_FED5_FSE = 1152;	/* 1152 - FED5 FSE */
	public static int PACKAGE_FILETYPE_FED5_NX = 1153;	/* 1153 - FED5 NX DRM */
	public static int PACKAGE_FILETYPE_FED5_WRAP = 1154;/* 1154 - FED5 WRAP */
	public static int PACKAGE_FILETYPE_FED5_ECO = 1155; /* 1155 - FED5 ECO DRM */
	public static int PACKAGE_FILETYPE_FED5_FDR = 1156; /* 1156 - FED5 FDR DRM */
	public static int PACKAGE_FILETYPE_FED5_FDRN = 1157;/* 1157 - FED5 FDRN DRM */
	public static int PACKAGE_FILETYPE_FED5_FDRX = 1158;/* 1158 - FED5 FDRX DRM */
	public static int PACKAGE_FILETYPE_FED5_FDR_N = 1159;/* 1159 - FED5 FDR_N DRM */
	public static int PACKAGE_FILETYPE_SOFTCAMP   = 1192;   /* Softcamp */
	public static int PACKAGE_FILETYPE_FED5_EDM   = 1193;   /* FED5 EDM */
	public static int PACKAGE_FILETYPE_FED5_PII   = 1194;   /* FED5 PII */
	
	private String contentHeader = null;
	/**
	 * Assigned only by a successful DoPackagingFSM from the native result; a failed call leaves
	 * the previous value in place.
	 */
	private String encryptedHeader4FSM = null;
	/**
	 * Delegate that handles FED5 containers and also holds the settings passed through this class
	 * and the last error number and string; the native paths read their configuration from it and
	 * write their outcome back into it.
	 */
	private com.dalrinex.fcwpkg.packager.WorkPackager fcwpkg = null;
	
	/**
	 * Text markers that may begin a container file; CheckContainerHeader turns each into bytes
	 * with the platform charset and compares it at offset 0, which gives the expected bytes
	 * because the markers are plain ASCII.
	 */
	private static String CONTAINER_HEADER_STR = "<!-- DalrinexSecureContainer - Since 2001. -->";
	private static String CONTAINER_HEADER_STR_V3 = "<!-- DalrinexSecureContainer - Ver. 3.0.01 -->";
	private static String CONTAINER_HEADER_STR_INCAPS = "<!-- INCOPS SECU-DRM - Ver 1.0 ----------->";
	private static String CONTAINER_HEADER_STR_FSN = "<!-- DalrinexSecureContainer - Ver FSN 1.1 -->";	
	private static String CONTAINER_HEADER_STR_NX10 = "<!-- DalrinexSecureContainer - Ver NX 1.00 -->";	
	private static String CONTAINER_HEADER_STR_WRAPSODY = "<!-- FSE Content Header Template        -->";
	private static String CONTAINER_HEADER_STR_WRAPSODY20 = "<!-- DalrinexSecureContainer - Ver FSE 2.0 -->";
	private static String CONTAINER_HEADER_STR_PII = "<!-- DalrinexSecureContainer - Ver PII 1.0 -->";
	
	/**
	 * Number of leading bytes IsPackageFile and IsPackageFileFED5 read; CompByte rejects any
	 * marker longer than the buffer, so a longer marker added above would never match unless this
	 * value grows with it.
	 */
	private static int CONTAINER_HEADER_LEN = 46;
	/**
	 * Eight-byte binary marker that alone decides, through IsPackageFileFED5, whether most
	 * operations go to fcwpkg or to the native library.
	 */
	private static final byte[] CONTAINER_HEADER_BYTE_FED5 = { (byte)0x9b, (byte)0x20, (byte)0x44, (byte)0x52, 
		(byte)0x4D, (byte) 0x4F, (byte)0x4E, (byte)0x45};
	/**
	 * Its five bytes equal the first five FED5 marker bytes, so a FED5 file matches this marker as
	 * well; CheckContainerHeader accepts either one.
	 */
	private static final byte[] CONTAINER_HEADER_BYTE_DQUICK = { (byte)0x9b, (byte)0x20, (byte)0x44, (byte)0x52, (byte)0x4D};
	private static final int CONTAINER_HEADER_FED5_LEN = 8;
	private static final int CONTAINER_HEADER_DQUICK_LEN = 5;
	/**
	 * Sixteen-byte binary marker checked last in CheckContainerHeader, with its length kept
	 * separately in CONTAINER_MARKANYHEADER_LEN.
	 */
	private static byte[] CONTAINER_HEADER_BYTE_MARKANY = {(byte)0xc5, (byte)0x63, (byte)0x4a, (byte)0x59,
		 (byte)0x8c, (byte)0x1b, (byte)0xce, (byte)0xbd, (byte)0xbb, (byte)0xde, (byte)0xc3, (byte)0x59,
		 (byte)0x3e, (byte)0xd1, (byte)0x78, (byte)0x1c};
	private static int CONTAINER_MARKANYHEADER_LEN = 16;

	/**
	 * The delegate is created once here and reused for the object's life, so settings made through
	 * the setters persist across calls on this instance.
	 */
	public WorkPackager() {
		fcwpkg = new com.dalrinex.fcwpkg.packager.WorkPackager();
	}

	/**
	 * Sends the log level and path to both the native library and fcwpkg; the native side receives
	 * the absolute form of the path and fcwpkg the path as given, so a relative path such as
	 * "logs" reaches the native side already resolved against the working directory.
	 */
	public void SetLogInfo(int level, String path) {
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		// A blank path is ignored when the level is zero or above; with a negative level the call
		// goes on, and a null path then makes the File constructor throw, which the catch below
		// prints, so neither back end is told.
		if( isempty(path) && level >= 0) { return ; }
		try {
			File ftmp = new File(path);
			nativeobj.SetLogInfo(level, ftmp.getAbsolutePath());
			fcwpkg.SetLogInfo(level, path);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return ;
	}
	
	/**
	 * -9999 comes back when the native call throws; otherwise the native level is returned as is.
	 */
	public int GetLogLevel() {
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		int level = -9999;
		try {
			level = nativeobj.GetLogLevel();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return level;
	}

	/**
	 * Returns an empty string, not null, when the native call throws.
	 */
	public String GetLogPathA() {
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		String path = "";
		try {
			path = nativeobj.GetLogPathA();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * These one-line setters and getters only forward to fcwpkg; the native paths below read the
	 * values back from fcwpkg, for example the charset passed to SetCharset and the overwrite flag
	 * passed to SetOverwriteFlag during packaging.
	 */
	public void setCharset(String sCharset) { fcwpkg.setCharset(sCharset); }
	public void setPackagerType(int ntype) { fcwpkg.setPackagerType(ntype); }
	public int getPackagerType() { return fcwpkg.getPackagerType(); }
	public String getLastErrorStr() { return fcwpkg.getLastErrorStr(); }
	public int getLastErrorNum() { return fcwpkg.getLastErrorNum(); }
	public void setOverWriteFlag(boolean overWriteFlag) { fcwpkg.setOverWriteFlag(overWriteFlag); }
	public void SetUnitedFlag(boolean bvalue) { fcwpkg.SetUnitedFlag(bvalue); }
	
	/**
	 * All six identity strings must be non-blank; if any is blank, error -1 is recorded and
	 * nothing is forwarded, so any usage info set earlier stays in effect for the logging blocks
	 * of the native paths.
	 */
	public void setUsageLogInfo(boolean bLogging, String userId, String userName, String DeptId
								, String DeptName, String PositionId, String PositionName) {
		if( isempty(userId) || isempty(userName) || isempty(DeptId) || isempty(DeptName)
				|| isempty(PositionId) || isempty(PositionName)  ) {
			fcwpkg.setLastErrorNum(-1);
			fcwpkg.setLastErrorStr("invalid function parameter(s)...");
			return ;
		}
		fcwpkg.setUsageLogInfo(bLogging, userId, userName, DeptId, DeptName, PositionId, PositionName);
		return ;
	}
	
	public void setIsTemp(boolean flag) { fcwpkg.setIsTemp(flag);	}
	public void SetREQUrl(String szurl) { fcwpkg.SetREQUrl(szurl);	}
	public String GetREQUrl() {	return fcwpkg.GetREQUrl();	}
	public void SetREQSubUrl(String szurl) { fcwpkg.SetREQSubUrl(szurl);	}
	public String GetREQSubUrl() {	return fcwpkg.GetREQSubUrl();	}
	public void SetREQPort(int nport) {	fcwpkg.SetREQPort(nport);}
	public int GetREQPort() { return fcwpkg.GetREQPort(); }
	public void SetREQProtocol(String szprotocol) {	fcwpkg.SetREQProtocol(szprotocol);	}
	public String GetREQProtocol() { return fcwpkg.GetREQProtocol(); }
	public String getContainerFileName() { return fcwpkg.getContainerFileName(); }
	public String getContainerFilePathName() { return fcwpkg.getContainerFilePathName(); }
	public String ID() { return fcwpkg.ID(); }
	public void setContentID(String contentID) { fcwpkg.setContentID(contentID); }
	public void setEncryptionKey(String randrmKey) {fcwpkg.setEncryptionKey(randrmKey); }
	/**
	 * Blank means null or only whitespace, so " " counts as empty; every parameter check in this
	 * class uses this test, which is also why the " " placeholders passed by RequestLicenseInfo
	 * count as missing.
	 */
	private boolean isempty(String s) {
		if( s == null || s.trim().equals(""))
			return true;
		return false;
	}

	public int GetFileType(String SourceFile) { return fcwpkg.GetFileType(SourceFile); }

	/**
	 * Asks fcwpkg first: a yes is final, a failure with any error other than
	 * PACKAGE_NOT_FED_VERSION is final, and only that error lets the native library decide. The
	 * blank-argument checks below run after the fcwpkg attempt, so blank arguments reach fcwpkg
	 * before they are rejected here.
	 */
	public boolean IsSupportFile(String oHomeDir, String oServerID, String oSourceFile) {
		if( !fcwpkg.IsSupportFile(oHomeDir, oServerID, oSourceFile) ) {
			if( fcwpkg.getLastErrorNum() != PACKAGE_NOT_FED_VERSION ) { return false; }
		}else {
			return true;
		}
		int nret = 0;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [HomeDir]"); return false; }
		if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]"); return false; }
		if( isempty(oSourceFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [SourceFile]"); return false; }
		try {
			// Native setup order used throughout this class: CreateObject, charset, home dir and
			// server ID, then Initialize with a job code; the calls after Initialize run only when
			// it returned 0.
			nativeobj.CreateObject();
			nativeobj.SetCharset(fcwpkg.getCharset());
			nativeobj.SetHomeDir(oHomeDir);
			nativeobj.SetServerID(oServerID);
			nret = nativeobj.Initialize(PACKAGE_JOB_ETC);
			if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
			nativeobj.SetSourceFileName(oSourceFile);
			nativeobj.SetContentTitle(oSourceFile);
			// isSupportedFile returns 0 for a supported file; any other value falls through to
			// return false.
			nret = nativeobj.isSupportedFile();
			if( nret == 0 ) {
				return true;
			}
			// An unsupported file clears the error to 0, so false with error 0 means not supported
			// while false with a nonzero error means the check itself failed.
			fcwpkg.setLastErrorNum(0);
			fcwpkg.setLastErrorStr("");
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			// Reset runs on every exit from the try, including the early return after a failed
			// Initialize; the blank-argument returns above come before the try, when nothing has
			// been created on the object yet.
			nativeobj.Reset();
		}
		return false;
	}
	/**
	 * FED5 files go to fcwpkg with home dir, server ID and system code. Other files go to the
	 * six-argument ChangeEtc, which takes no home dir or server, with each value moved one slot:
	 * strSystemCode becomes etc1 and strEtc1 to strEtc4 become etc2 to etc5.
	 */
	public boolean ChangeEtcV2(String strHomeDir, String strServerID, String strFilePath,String strSystemCode,
				    	String strEtc1, String strEtc2, String strEtc3, String strEtc4)
	{
		if(IsPackageFileFED5(strFilePath) == true)
		{
			return fcwpkg.ChangeEtcV2(strHomeDir, strServerID, strFilePath,strSystemCode,strEtc1, strEtc2,strEtc3,strEtc4);
		}else{
			return this.ChangeEtc(strFilePath,strSystemCode,strEtc1, strEtc2,strEtc3,strEtc4);
		}
	}

	/**
	 * The shorter overloads pad the missing etc values with empty strings and call the
	 * six-argument form.
	 */
	public boolean ChangeEtc(String szfilename, String etc1 ) {
		return ChangeEtc(szfilename, etc1, "", "", "", "" );
	}

	public boolean ChangeEtc(String szfilename, String etc1, String etc2) {
		return ChangeEtc(szfilename, etc1, etc2, "", "", "" );
	}
	
	public boolean ChangeEtc(String szfilename, String etc1, String etc2, String etc3) {
		return ChangeEtc(szfilename, etc1, etc2, etc3, "", "" );
	}
	
	public boolean ChangeEtc(String szfilename, String etc1, String etc2, String etc3, String etc4) {
		return ChangeEtc(szfilename, etc1, etc2, etc3, etc4 , "" );
	}
	
	/**
	 * Replaces up to five additional-info values on an existing container. FED5 files go to
	 * fcwpkg.ChangeEtcV2 with null home dir and server ID and with etc1 in the system-code slot.
	 */
	public boolean ChangeEtc(String szfilename, String etc1, String etc2, String etc3, String etc4, String etc5 ) {
		if(IsPackageFileFED5(szfilename) == true)
		{
			return fcwpkg.ChangeEtcV2(null,null,szfilename,etc1, etc2,etc3,etc4,etc5);
		}else{
			int nret = 0;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if( isempty(szfilename) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [szfilename]"); return false; }
			// At least one etc value must be non-blank; a call with all blank values is rejected
			// with -1 before the native library is touched.
			if( isempty(etc1) && isempty(etc1) && isempty(etc2) && isempty(etc3) && isempty(etc4) && isempty(etc5) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [etc]"); return false; }
			try {
				// Unlike most native paths here, no CreateObject or Initialize precedes this call;
				// the native ChangeEtc takes the file name and values directly.
				nret = nativeobj.ChangeEtc(szfilename, etc1, etc2, etc3, etc4, etc5);
				// On failure only the number is kept and the error string is set empty, so
				// getLastErrorStr gives no text for these failures.
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(""); return false; }
				fcwpkg.setLastErrorNum(0);
				fcwpkg.setLastErrorStr("");
			}catch(Exception e) {
				e.printStackTrace();
				return false;
			}finally {
				nativeobj.Reset();
			}
			return true;
		}
	}

	/**
	 * Header entries are collected in fcwpkg with AddHeaderInfo and consumed by the next
	 * ChangeHeader; ResetHeaderInfo drops them without applying them.
	 */
	public void AddHeaderInfo(String Flag, String value) { fcwpkg.AddHeaderInfo(Flag, value); }
	public void ResetHeaderInfo() { fcwpkg.ResetHeaderInfo(); }
	/**
	 * Applies the header entries gathered by AddHeaderInfo to oSourceFile. On the native path the
	 * entries must exist, and the finally block clears them whether the change worked or not, so
	 * each ChangeHeader needs its own AddHeaderInfo calls; a call rejected by a blank argument
	 * returns before the try and keeps them.
	 */
	public boolean ChangeHeader(String oHomeDir, String oServerID, String oSourceFile) {
		if(IsPackageFileFED5(oSourceFile) == true)
		{
			return fcwpkg.ChangeHeader(oHomeDir, oServerID, oSourceFile);
		}else{
			int nret = 0;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [HomeDir]"); return false; }
			if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]"); return false; }
			if( isempty(oSourceFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [SourceFile]"); return false; }
			if( isempty(fcwpkg.getHeaderInfo()) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [headerinfo]"); return false; }
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				nativeobj.SetHomeDir(oHomeDir);
				nativeobj.SetServerID(oServerID);
				nret = nativeobj.Initialize(PACKAGE_JOB_ETC);
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
				// getHeaderInfo gives the accumulated entries as one string, which the native side
				// applies to the named file.
				nret = nativeobj.ChangeHeader(oSourceFile, fcwpkg.getHeaderInfo());
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
			}catch(Exception e) {
				e.printStackTrace();
				return false;
			}finally {
				ResetHeaderInfo();
				nativeobj.Reset();
			}
			return true;
		}
	}

	/**
	 * Reads the container header into a Hashtable; FED5 files go to fcwpkg. On the native path a
	 * blank file name returns null with error -1, an exception returns null with the error left as
	 * it was, and otherwise the error is cleared even when the native reader returned null, so
	 * callers must test the table for null and not rely on the error alone.
	 */
	public Hashtable GetFileHeaderW(String sfile) {
		if(IsPackageFileFED5(sfile) == true)
		{
			return fcwpkg.GetFileHeaderW(sfile);
		}else{
			Hashtable hret = null;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if(isempty(sfile)) {fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... "); return hret;}
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				hret = nativeobj.GetHeaderW(sfile);
				fcwpkg.setLastErrorNum(0);
				fcwpkg.setLastErrorStr("");
			}catch(Exception e) {
				e.printStackTrace();
				return hret;
			}finally {
				nativeobj.Reset();
			}
			return hret;
		}
	}
	
	/**
	 * Same flow as GetFileHeaderW, using the native GetHeaderA reader.
	 */
	public Hashtable GetFileHeaderA(String sfile) {
		if(IsPackageFileFED5(sfile) == true)
		{
			return fcwpkg.GetFileHeaderA(sfile);
		}else{
			Hashtable hret = null;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if(isempty(sfile)) {fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... "); return hret;}
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				hret = nativeobj.GetHeaderA(sfile);
				fcwpkg.setLastErrorNum(0);
				fcwpkg.setLastErrorStr("");
			}catch(Exception e) {
				e.printStackTrace();
				return hret;
			}finally {
				nativeobj.Reset();
			}
			return hret;
		}
	}
	
	/**
	 * Same flow as GetFileHeaderW, using the WSD header reader that IsFileTypeWSD also uses to
	 * classify files.
	 */
	public Hashtable GetFileHeaderWSD(String sfile) {
		if(IsPackageFileFED5(sfile) == true)
		{
			return fcwpkg.GetFileHeaderWSD(sfile);
		}else{
			Hashtable hret = null;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if(isempty(sfile)) {fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... "); return hret;}
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				hret = nativeobj.GetHeaderWSD(sfile);
				fcwpkg.setLastErrorNum(0);
				fcwpkg.setLastErrorStr("");
			}catch(Exception e) {
				e.printStackTrace();
				return hret;
			}finally {
				nativeobj.Reset();
			}
			return hret;
		}
	}
	
	/**
	 * Classifies a file as WSD when the native WSD header reader returns a non-empty table. There
	 * is no FED5 routing here, and a blank path, a null or empty table, or an exception all give
	 * false, so false alone does not say which of these happened.
	 */
	public boolean IsFileTypeWSD(String sfile) {
		Hashtable hret = null;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		if(isempty(sfile)) {fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... "); return false;}
		try {
			nativeobj.CreateObject();
			nativeobj.SetCharset(fcwpkg.getCharset());
			hret = nativeobj.GetHeaderWSD(sfile);
			fcwpkg.setLastErrorNum(0);
			fcwpkg.setLastErrorStr("");
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			nativeobj.Reset();
		}
		if(hret != null && !hret.isEmpty())
		{
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Returns the header as XML text from the native reader without FED5 routing; null on a blank
	 * path or an exception.
	 */
	public String GetFileHeaderXML(String sfile) {
		String hret = null;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		if(isempty(sfile)) {fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... "); return hret;}
		try {
			nativeobj.CreateObject();
			nativeobj.SetCharset(fcwpkg.getCharset());
			hret = nativeobj.GetHeaderXML(sfile);
			fcwpkg.setLastErrorNum(0);
			fcwpkg.setLastErrorStr("");

		}catch(Exception e) {
			e.printStackTrace();
			return hret;
		}finally {
			nativeobj.Reset();
		}
		return hret;
	}

	/**
	 * Always delegated with bcheck passed through; only the one-argument form has a native path.
	 */
	public Hashtable GetFileHeader(String sfile, boolean bcheck) { 	return fcwpkg.GetFileHeader(sfile, bcheck);	}

	/**
	 * Unlike the other header readers, an exception here records error -1 and a message before
	 * null is returned.
	 */
	public Hashtable GetFileHeader(String sfile) {
		if(IsPackageFileFED5(sfile) == true)
		{
			return fcwpkg.GetFileHeader(sfile);
		}else{
			Hashtable hret = null;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if(isempty(sfile)) {fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... "); return hret;}
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				hret = nativeobj.GetHeader(sfile);
				fcwpkg.setLastErrorNum(0);
				fcwpkg.setLastErrorStr("");
			}catch(Exception e) {
				fcwpkg.setLastErrorNum(-1);
				fcwpkg.setLastErrorStr("exception occured..");
				e.printStackTrace();
				return hret;
			}finally {
				nativeobj.Reset();
			}
			return hret;
		}
	}

	/**
	 * Only sfile must be non-blank; elem is passed to the reader unchecked. FED5 files go to
	 * fcwpkg.GetFileHeaderOne.
	 */
	public String GetFileHeaderOne(String sfile, String elem) {
		if(IsPackageFileFED5(sfile) == true)
		{
			return fcwpkg.GetFileHeaderOne(sfile, elem);
		}else{
			String hret = null;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if(isempty(sfile)) {fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... "); return hret;}
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				hret = nativeobj.GetHeaderOne(sfile, elem);
				fcwpkg.setLastErrorNum(0);
				fcwpkg.setLastErrorStr("");
			}catch(Exception e) {
				e.printStackTrace();
				return hret;
			}finally {
				nativeobj.Reset();
			}
			return hret;
		}
	}

	/**
	 * No FED5 routing: the issue date is read through the native library, with null on a blank
	 * path or an exception.
	 */
	public String GetIssuedDate(String sfile) {
		String hret = null;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		if(isempty(sfile)) {fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... "); return hret;}
		try {
			nativeobj.CreateObject();
			nativeobj.SetCharset(fcwpkg.getCharset());
			hret = nativeobj. GetIssuedDateStr(sfile);
			fcwpkg.setLastErrorNum(0);
			fcwpkg.setLastErrorStr("");
		}catch(Exception e) {
			e.printStackTrace();
			return hret;
		}finally {
			nativeobj.Reset();
		}
		return hret;
	}

	/**
	 * Asks the native library for the packager version configured under sHomeDir for sServerId.
	 * The packaging overloads that compare this string with "5.0" call it first, and since it sets
	 * the error to 0 on success it also clears any earlier error before their packaging attempt.
	 */
	public String GetPackagerVersion(String sHomeDir, String sServerId) {
		String hret = null;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		if( isempty(sHomeDir) || isempty(sServerId)) {
			fcwpkg.setLastErrorNum(-1);
			fcwpkg.setLastErrorStr("invalid function parameter(s)... ");
			return hret;
		}
		try {
			nativeobj.CreateObject();
			nativeobj.SetCharset(fcwpkg.getCharset());
			hret = nativeobj.GetPackagerVersionStr(sHomeDir, sServerId);
			fcwpkg.setLastErrorNum(0);
			fcwpkg.setLastErrorStr("");
		}catch(Exception e) {
			e.printStackTrace();
			return hret;
		}finally {
			nativeobj.Reset();
		}
		return hret;
	}
	
	/**
	 * Compares the first sz bytes of x and y and returns false when either array is shorter than
	 * sz. With the 8-byte FED5 marker and a 46-byte buffer it checks bytes 0 to 7 and stops at the
	 * first difference.
	 */
	private static boolean CompByte(byte[] x, byte[] y, int sz) {
		int flag = 1;
		int i = 0;
		
		if(x.length < sz || y.length < sz) return false;
		for(i = 0; i < sz; i++) 
		{
			if(x[i] != y[i]) {
				flag = 0;
				break;
			}
		}
		if(flag != 1) return false;
		else return true;
	}
	
	/**
	 * True when head begins with any of the eleven markers: the two binary FED5-family markers,
	 * the eight text markers and the 16-byte binary marker. The test is a prefix match at offset 0
	 * only, so a marker that appears later in the buffer does not count.
	 */
	public static boolean CheckContainerHeader(byte[] head)
	{
		// The text markers are converted on every call, and each marker's own length is the
		// comparison length, so each one needs head to be at least that long.
		byte[] h1 = CONTAINER_HEADER_STR.getBytes();
		byte[] h2 = CONTAINER_HEADER_STR_V3.getBytes();
		byte[] h3 = CONTAINER_HEADER_STR_INCAPS.getBytes();
		byte[] h4 = CONTAINER_HEADER_STR_FSN.getBytes();
		byte[] h5 = CONTAINER_HEADER_STR_WRAPSODY.getBytes();
		byte[] h6 = CONTAINER_HEADER_STR_WRAPSODY20.getBytes();
		byte[] h7 = CONTAINER_HEADER_STR_NX10.getBytes();
		byte[] h8 = CONTAINER_HEADER_STR_PII.getBytes();
		
		if(CompByte(CONTAINER_HEADER_BYTE_FED5, head, CONTAINER_HEADER_FED5_LEN) ||
		   CompByte(CONTAINER_HEADER_BYTE_DQUICK, head, CONTAINER_HEADER_DQUICK_LEN) ||
			CompByte(h1, head, h1.length) ||
		   CompByte(h2, head, h2.length) ||
		   CompByte(h3, head, h3.length) ||
		   CompByte(h4, head, h4.length) ||
		   CompByte(h5, head, h5.length) ||
		   CompByte(h6, head, h6.length) ||
		   CompByte(h7, head, h7.length) ||
		   CompByte(h8, head, h8.length) ||
		   CompByte(CONTAINER_HEADER_BYTE_MARKANY, head, CONTAINER_MARKANYHEADER_LEN))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Accepts any known container marker, binary or text, within the first 46 bytes; a missing or
	 * empty file returns false with the last error cleared.
	 */
	public boolean IsPackageFile(String oSourceFile) {
		FileInputStream fis = null;
		// A blank path records error -1; a missing file is not treated as an error and only clears
		// it.
		if( isempty(oSourceFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... "); return false;}
		try {
			File oFile = new File(oSourceFile);
			if( oFile.exists() ) {
				// 46 is the length of the longest text marker string, and it is longer than the 8-byte
				// FED5 and 16-byte binary markers, so one read covers them all.
				byte[] buf = new byte[CONTAINER_HEADER_LEN];
				fis = new FileInputStream(oFile);
				// read may fill fewer than 46 bytes and the rest of buf stays zero; since no
				// marker byte is zero, only markers that fit inside the bytes actually read can
				// match. A match returns true without touching the last error.
				if( fis.read(buf) != -1 && CheckContainerHeader(buf)) {
					return true;
				}
			}
			fcwpkg.setLastErrorNum(0);
			fcwpkg.setLastErrorStr("");
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			// Closing in finally covers every exit, including the early return on a match.
			if( fis != null ) {
				try{ fis.close(); }catch(IOException e) { e.printStackTrace(); fis = null; }
			}
		}
		return false;
	}
	
	/**
	 * Decides routing for most operations: true only when the first eight bytes equal the FED5
	 * marker. It opens and reads the file on each call, so every routed operation reads the file
	 * head once before doing its own work.
	 */
	public boolean IsPackageFileFED5(String oSourceFile) {
		FileInputStream fis = null;
		// For a blank path it records -1 and returns false, so the caller takes its native path,
		// where the same blank check rejects the call again.
		if( isempty(oSourceFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... "); return false;}
		try {
			File oFile = new File(oSourceFile);
			if( oFile.exists() ) {
				byte[] buf = new byte[CONTAINER_HEADER_LEN];
				fis = new FileInputStream(oFile);
				// Once any bytes were read the answer is returned at once and the last error is
				// not reset; only a missing or empty file reaches the clearing below.
				if( fis.read(buf) != -1 ) {
					if( CompByte(CONTAINER_HEADER_BYTE_FED5, buf, CONTAINER_HEADER_FED5_LEN) ) {
						return true;
					}
					return false;
				}
			}
			fcwpkg.setLastErrorNum(0);
			fcwpkg.setLastErrorStr("");
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			if( fis != null ) {
				try{ fis.close(); }catch(IOException e) { e.printStackTrace(); fis = null; }
			}
		}
		return false;
	}

	/**
	 * Purpose type 1 with an empty user ID; the purpose text is still required by
	 * DoExtract_secure.
	 */
	public boolean DoExtract_c(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oPurpose) {
		return DoExtract_secure(oHomeDir, oServerID, oSourceFile, oTargetFile, "", oPurpose, 1, "", "", "", "", "");
	}
	
	/**
	 * The DoExtract_s overloads require a user ID, use purpose type 2 and fill the unused extra
	 * values with empty strings.
	 */
	public boolean DoExtract_s(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oUserId, String oPurpose, String oDum1) {
		if( isempty(oUserId) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oUserId]"); return false; }
		return DoExtract_secure(oHomeDir, oServerID, oSourceFile, oTargetFile, oUserId, oPurpose, 2, oDum1, "", "", "", "");
	}
	
	public boolean DoExtract_s(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oUserId, String oPurpose, String oDum1, String oDum2) {
		if( isempty(oUserId) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oUserId]"); return false; }
		return DoExtract_secure(oHomeDir, oServerID, oSourceFile, oTargetFile, oUserId, oPurpose, 2, oDum1, oDum2, "", "", "");
	}

	public boolean DoExtract_s(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oUserId, String oPurpose, String oDum1, String oDum2, String oDum3) {
		if( isempty(oUserId) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oUserId]"); return false; }
		return DoExtract_secure(oHomeDir, oServerID, oSourceFile, oTargetFile, oUserId, oPurpose, 2, oDum1, oDum2, oDum3, "", "");
	}
	
	public boolean DoExtract_s(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oUserId, String oPurpose, String oDum1, String oDum2, String oDum3, String oDum4) {
		if( isempty(oUserId) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oUserId]"); return false; }
		return DoExtract_secure(oHomeDir, oServerID, oSourceFile, oTargetFile, oUserId, oPurpose, 2, oDum1, oDum2, oDum3, oDum4, "");
	}
	
	public boolean DoExtract_s(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oUserId, String oPurpose, String oDum1, String oDum2, String oDum3, String oDum4, String oDum5) {
		if( isempty(oUserId) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oUserId]"); return false; }
		return DoExtract_secure(oHomeDir, oServerID, oSourceFile, oTargetFile, oUserId, oPurpose, 2, oDum1, oDum2, oDum3, oDum4, oDum5);
	}
	
	public boolean DoExtract_s(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oUserId, String oPurpose) {
		if( isempty(oUserId) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oUserId]"); return false; }
		return DoExtract_secure(oHomeDir, oServerID, oSourceFile, oTargetFile, oUserId, oPurpose, 2, "", "", "", "", "");
	}
	
	/**
	 * Extracts a container to oTargetFile, passing purpose type, user ID, purpose text and five
	 * extra values to the native secure extraction; FED5 files go to fcwpkg with the same
	 * arguments. oUserId is not checked here, which lets DoExtract_c pass an empty one.
	 */
	public boolean DoExtract_secure(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oUserId, String oPurpose
										, int PurposeType, String oDum1, String oDum2, String oDum3, String oDum4, String oDum5) {
		if(IsPackageFileFED5(oSourceFile) == true)
		{
			return fcwpkg.DoExtract_secure(oHomeDir, oServerID, oSourceFile, oTargetFile, oUserId, oPurpose, PurposeType, oDum1,  oDum2,  oDum3,  oDum4,  oDum5);
		}else{
			boolean bret = false;
			int nret = 0;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [HomeDir]"); return false; }
			if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]"); return false; }
			if( isempty(oSourceFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [SourceFile]"); return false; }
			if( isempty(oTargetFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [TargetFile]"); return false; }
			if( isempty(oPurpose) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [oPurpose]"); return false; }
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				nativeobj.SetHomeDir(oHomeDir);
				nativeobj.SetServerID(oServerID);
				// Extraction overwrites the target regardless of setOverWriteFlag, which only the
				// packaging paths read.
				nativeobj.SetOverwriteFlag(true);
				nativeobj.SetIsTemp(fcwpkg.getIsTemp());
				nret = nativeobj.Initialize(PACKAGE_JOB_EXTRACT);
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
				// The usage identity is copied onto the native object only while fcwpkg has
				// logging switched on, with SetLogging called last in this block.
				if(fcwpkg.getLogging()) {
					nativeobj.SetUsageUserInfo(fcwpkg.getUsageUserId(), fcwpkg.getUsageUserName());
					nativeobj.SetUsageDeptInfo(fcwpkg.getUsageDeptId(), fcwpkg.getUsageDeptName());
					nativeobj.SetUsagePositionInfo(fcwpkg.getUsagePositionId(), fcwpkg.getUsagePositionName());
					nativeobj.SetLogging(fcwpkg.getLogging());
				}
				nativeobj.SetSourceFileName(oSourceFile);
				nativeobj.SetContainerFileName(oTargetFile);
				// A nonzero result keeps the native error number and text; in both cases bret
				// reports the outcome.
				nret = nativeobj.ExtractSecureContainerSecure(PurposeType, oUserId, oPurpose, oDum1, oDum2, oDum3, oDum4, oDum5);
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr());
				}else { bret = true; fcwpkg.setLastErrorNum(0); fcwpkg.setLastErrorStr(""); }
				// The output path reported by the native side is stored even after a failed
				// extraction, so getContainerFilePathName reflects this attempt.
				fcwpkg.setContainerFilePathName(nativeobj.GetSecureContainerFilePathName());
			}catch(Exception e) {
				e.printStackTrace();
				return bret;
			}finally {
				nativeobj.Reset();
			}
			return bret;
		}
	}
	
	public void SetCustomUserName(String data) {	fcwpkg.SetCustomUserName(data);	}
	public void SetCustomDeptCode(String data) {	fcwpkg.SetCustomDeptCode(data); }
	public void SetCustomDeptName(String data) {	fcwpkg.SetCustomDeptName(data); }
	public void SetCustomPositionCode(String data) { fcwpkg.SetCustomPositionCode(data); }
	public void SetCustomPositionName(String data) { fcwpkg.SetCustomPositionName(data); }	
	public void SetCustomRoleCode(String data) { fcwpkg.SetCustomRoleCode(data); }	
	public void SetCustomRoleName(String data) { fcwpkg.SetCustomRoleName(data); }
	public void SetCustomExdata(String data) { fcwpkg.SetCustomExdata(data); }
	
	/**
	 * The DoExtract_s2 overloads also take saveflag, check the user ID and fill the missing extra
	 * values with empty strings before calling DoExtract_secure2.
	 */
	public boolean DoExtract_s2(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oUserId, String oPurpose, boolean saveflag) {
		if( isempty(oUserId) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oUserId]"); return false; }
		return DoExtract_secure2(oHomeDir, oServerID, oSourceFile, oTargetFile, oUserId, oPurpose, saveflag, "", "", "", "", "");
	}
	public boolean DoExtract_s2(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oUserId, String oPurpose, boolean saveflag, String oDum1) {
		if( isempty(oUserId) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oUserId]"); return false; }
		return DoExtract_secure2(oHomeDir, oServerID, oSourceFile, oTargetFile, oUserId, oPurpose, saveflag, oDum1, "", "", "", "");
	}
	public boolean DoExtract_s2(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oUserId, String oPurpose, boolean saveflag, String oDum1, String oDum2) {
		if( isempty(oUserId) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oUserId]"); return false; }
		return DoExtract_secure2(oHomeDir, oServerID, oSourceFile, oTargetFile, oUserId, oPurpose, saveflag, oDum1, oDum2, "", "", "");
	}
	public boolean DoExtract_s2(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oUserId, String oPurpose, boolean saveflag, String oDum1, String oDum2, String oDum3) {
		if( isempty(oUserId) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oUserId]"); return false; }
		return DoExtract_secure2(oHomeDir, oServerID, oSourceFile, oTargetFile, oUserId, oPurpose, saveflag, oDum1, oDum2, oDum3, "", "");
	}
	public boolean DoExtract_s2(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oUserId, String oPurpose, boolean saveflag, String oDum1, String oDum2, String oDum3, String oDum4) {
		if( isempty(oUserId) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oUserId]"); return false; }
		return DoExtract_secure2(oHomeDir, oServerID, oSourceFile, oTargetFile, oUserId, oPurpose, saveflag, oDum1, oDum2, oDum3, oDum4, "");
	}
	public boolean DoExtract_s2(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oUserId, String oPurpose, boolean saveflag, String oDum1, String oDum2, String oDum3, String oDum4, String oDum5) {
		if( isempty(oUserId) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oUserId]"); return false; }
		return DoExtract_secure2(oHomeDir, oServerID, oSourceFile, oTargetFile, oUserId, oPurpose, saveflag, oDum1,  oDum2,  oDum3, oDum4, oDum5);
	}
	
	/**
	 * Like DoExtract_secure, but also passes saveflag and the custom user fields set through the
	 * SetCustom setters; FED5 files go to fcwpkg.DoExtract_secure2.
	 */
	public boolean DoExtract_secure2(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oUserId, String oPurpose, boolean saveflag
									, String oDum1, String oDum2, String oDum3, String oDum4, String oDum5) {
		if(IsPackageFileFED5(oSourceFile) == true)
		{
			return fcwpkg.DoExtract_secure2(oHomeDir, oServerID, oSourceFile, oTargetFile, oUserId, oPurpose, saveflag, oDum1,  oDum2,  oDum3,  oDum4,  oDum5);
		}else{
			boolean bret = false;
			int nret = 0;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [HomeDir]"); return false; }
			if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]"); return false; }
			if( isempty(oSourceFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [SourceFile]"); return false; }
			if( isempty(oTargetFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [TargetFile]"); return false; }
			if( isempty(oPurpose) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oPurpose]"); return false; }
			// The user ID is checked again here, so direct callers of DoExtract_secure2 cannot
			// pass an empty one the way DoExtract_c does with DoExtract_secure.
			if( isempty(oUserId) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oUserId]"); return false; }
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				nativeobj.SetHomeDir(oHomeDir);
				nativeobj.SetServerID(oServerID);
				nativeobj.SetOverwriteFlag(true);
				nativeobj.SetIsTemp(fcwpkg.getIsTemp());
				nret = nativeobj.Initialize(PACKAGE_JOB_EXTRACT);
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
				if(fcwpkg.getLogging()) {
					nativeobj.SetUsageUserInfo(fcwpkg.getUsageUserId(), fcwpkg.getUsageUserName());
					nativeobj.SetUsageDeptInfo(fcwpkg.getUsageDeptId(), fcwpkg.getUsageDeptName());
					nativeobj.SetUsagePositionInfo(fcwpkg.getUsagePositionId(), fcwpkg.getUsagePositionName());
					nativeobj.SetLogging(fcwpkg.getLogging());
				}
				nativeobj.SetSourceFileName(oSourceFile);
				nativeobj.SetContainerFileName(oTargetFile);
				// Custom fields are forwarded only when non-null, so a field set to an empty
				// string is still sent while a field never set is skipped.
				if(fcwpkg.getCustomUserName()     != null) nativeobj.SetCustomUserName(fcwpkg.getCustomUserName());
				if(fcwpkg.getCustomDeptCode()     != null) nativeobj.SetCustomDeptCode(fcwpkg.getCustomDeptCode());
				if(fcwpkg.getCustomDeptName()     != null) nativeobj.SetCustomDeptName(fcwpkg.getCustomDeptName());
				if(fcwpkg.getCustomPositionCode() != null) nativeobj.SetCustomPositionCode(fcwpkg.getCustomPositionCode());
				if(fcwpkg.getCustomPositionName() != null) nativeobj.SetCustomPositionName(fcwpkg.getCustomPositionName());
				if(fcwpkg.getCustomRoleCode()     != null) nativeobj.SetCustomRoleCode(fcwpkg.getCustomRoleCode());
				if(fcwpkg.getCustomRoleName()     != null) nativeobj.SetCustomRoleName(fcwpkg.getCustomRoleName());
				if(fcwpkg.getCustomExdata()       != null) nativeobj.SetCustomExdata(fcwpkg.getCustomExdata());
				
				// The purpose type is fixed at 3 on this path; callers have no way to choose it.
				nret = nativeobj.ExtractSecureContainerSecure2(3, oUserId, oPurpose, saveflag, oDum1, oDum2, oDum3, oDum4, oDum5);
				if( nret != 0 ) { fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); 	 fcwpkg.setLastErrorNum(nret);
				}else { bret = true; fcwpkg.setLastErrorNum(0); fcwpkg.setLastErrorStr(""); }
				fcwpkg.setContainerFilePathName(nativeobj.GetSecureContainerFilePathName());
			}catch(Exception e) {
				e.printStackTrace();
				return bret;
			}finally {
				nativeobj.Reset();
			}
			return bret;
		}
	}

	/**
	 * Plain extraction without purpose or user data: the same native setup as DoExtract_secure,
	 * then ExtractSecureContainer. FED5 files go to fcwpkg.DoExtract.
	 */
	public boolean DoExtract(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile) {	
		if(IsPackageFileFED5(oSourceFile) == true)
		{
			return fcwpkg.DoExtract(oHomeDir, oServerID, oSourceFile, oTargetFile);
		}else{
			boolean bret = false;
			int nret = 0;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [HomeDir]"); return false; }
			if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]"); return false; }
			if( isempty(oSourceFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [SourceFile]"); return false; }
			if( isempty(oTargetFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [TargetFile]"); return false; }
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				nativeobj.SetHomeDir(oHomeDir);
				nativeobj.SetServerID(oServerID);
				nativeobj.SetOverwriteFlag(true);
				nativeobj.SetIsTemp(fcwpkg.getIsTemp());
				nret = nativeobj.Initialize(PACKAGE_JOB_EXTRACT);
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
				if(fcwpkg.getLogging()) {
					nativeobj.SetUsageUserInfo(fcwpkg.getUsageUserId(), fcwpkg.getUsageUserName());
					nativeobj.SetUsageDeptInfo(fcwpkg.getUsageDeptId(), fcwpkg.getUsageDeptName());
					nativeobj.SetUsagePositionInfo(fcwpkg.getUsagePositionId(), fcwpkg.getUsagePositionName());
					nativeobj.SetLogging(fcwpkg.getLogging());
				}
				nativeobj.SetSourceFileName(oSourceFile);
				nativeobj.SetContainerFileName(oTargetFile);
				nret = nativeobj.ExtractSecureContainer();
				if( nret != 0 ) { fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); 	 fcwpkg.setLastErrorNum(nret);
				}else { bret = true; fcwpkg.setLastErrorNum(0); fcwpkg.setLastErrorStr(""); }
				fcwpkg.setContainerFilePathName(nativeobj.GetSecureContainerFilePathName());
			}catch(Exception e) {
				e.printStackTrace();
				return bret;
			}finally {
				nativeobj.Reset();
			}
			return bret;
		}
	}

	/**
	 * fcwpkg gets the first try; true from it is final, a failure with any error but
	 * PACKAGE_NOT_FED_VERSION is final, and only that error sends the same arguments to
	 * DoPackaging_v4.
	 */
	public boolean DoPackaging(String oHomeDir, String oServerID, String srcFile, String tarFile) {
		if( !fcwpkg.DoPackaging(oHomeDir, oServerID, srcFile, tarFile) ) {
			if( fcwpkg.getLastErrorNum() != PACKAGE_NOT_FED_VERSION ) { return false; }
		}else {
			return true;
		}
		return DoPackaging_v4(oHomeDir, oServerID, srcFile, tarFile);
	}
	

	
	/**
	 * Packages srcFile into tarFile with the content header from setContentHeader and the key from
	 * setEncryptionKey, both read from fcwpkg; either one missing fails with -1 before any
	 * argument is checked.
	 */
	public boolean DoPackaging_v4(String oHomeDir, String oServerID, String srcFile, String tarFile) {
		boolean bret = false;
		int nret = 0;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();

		if( isempty(fcwpkg.getContentHeader()) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [setContentHeader]"); return false; }
		if( isempty(fcwpkg.getRandrmKey()) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [SetEncryptionKey]"); return false; }
		if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [HomeDir]"); return false; }
		if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]"); return false; }
		if( isempty(srcFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [srcFile]"); return false; }
		if( isempty(tarFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [tarFile]"); return false; }
		try {
			nativeobj.CreateObject();
			nativeobj.SetCharset(fcwpkg.getCharset());
			// Packaging honours the overwrite flag from setOverWriteFlag, unlike extraction, which
			// forces it on.
			nativeobj.SetOverwriteFlag(fcwpkg.getOverWriteFlag());
			nativeobj.SetIsTemp(fcwpkg.getIsTemp());
			nativeobj.SetHomeDir(oHomeDir);
			nativeobj.SetServerID(oServerID);
			// The packager type from setPackagerType is set before Initialize runs with the FSD
			// job code 10.
			nativeobj.SetPackagerType(fcwpkg.getPackagerType());
			nret = nativeobj.Initialize(PACKAGE_JOB_PACKAGER_FSD);
			if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
			if(fcwpkg.getLogging()) {
				nativeobj.SetUsageUserInfo(fcwpkg.getUsageUserId(), fcwpkg.getUsageUserName());
				nativeobj.SetUsageDeptInfo(fcwpkg.getUsageDeptId(), fcwpkg.getUsageDeptName());
				nativeobj.SetUsagePositionInfo(fcwpkg.getUsagePositionId(), fcwpkg.getUsagePositionName());
				nativeobj.SetLogging(fcwpkg.getLogging());
			}
			// Header and key go on after Initialize and after the logging block, then the source
			// and target names, and only then does CreateSecureContainer run.
			nativeobj.SetContentHeader(fcwpkg.getContentHeader());
			nativeobj.SetEncryptionKey(fcwpkg.getRandrmKey());
			nativeobj.SetSourceFileName(srcFile);
			nativeobj.SetContainerFileName(tarFile);
			nret = nativeobj.CreateSecureContainer();
			if( nret != 0 ) { fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); fcwpkg.setLastErrorNum(nret); return false; }
			// On success the output path and bare file name reported by the native side are kept
			// in fcwpkg for getContainerFilePathName and getContainerFileName.
			fcwpkg.setContainerFilePathName(nativeobj.GetSecureContainerFilePathName());
			fcwpkg.setContainerFileName(nativeobj.GetSecureContainerFileName());
			fcwpkg.setLastErrorNum(0);
			fcwpkg.setLastErrorStr("");
		}catch(Exception e) {
			e.printStackTrace();
			// An exception returns bret, which is still false here; bret becomes true only after
			// the try completes.
			return bret;
		}finally {
			nativeobj.Reset();
		}
		bret = true;
		return bret;
	}

	/**
	 * The shorter overloads fill the missing etc values with empty strings, which the packaging
	 * paths then skip because they are blank.
	 */
	public boolean DoPackaging(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String oEtc1) {
		return DoPackaging(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, oEtc1, "", "", "", "");
	}
	public boolean DoPackaging(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String oEtc1, String oEtc2) {
		return DoPackaging(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, oEtc1, oEtc2, "", "", "");
	}
	public boolean DoPackaging(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String oEtc1, String oEtc2, String oEtc3) {
		return DoPackaging(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, oEtc1, oEtc2, oEtc3, "", "");
	}
	public boolean DoPackaging(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String oEtc1, String oEtc2, String oEtc3, String oEtc4) {
		return DoPackaging(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, oEtc1, oEtc2, oEtc3, oEtc4, "");
	}
	/**
	 * Tries fcwpkg only when the native library reports packager version "5.0"; any other version,
	 * or null, goes straight to DoPackaging_v4. With "5.0" and an fcwpkg failure of
	 * PACKAGE_NOT_FED_VERSION the call still falls back, while with "5.0" and any other failure it
	 * returns false.
	 */
	public boolean DoPackaging(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String oEtc1, String oEtc2, String oEtc3, String oEtc4, String oEtc5) {
		String strConfVer = GetPackagerVersion(oHomeDir,oServerID);
		if( strConfVer != null && strConfVer.equals("5.0") ) {  
			if( fcwpkg.DoPackaging(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, oEtc1, oEtc2, oEtc3, oEtc4, oEtc5) ) {
				return true;
			}else if( fcwpkg.getLastErrorNum() != PACKAGE_NOT_FED_VERSION ) {
				return false;
			}
		}
		return DoPackaging_v4(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, oEtc1, oEtc2, oEtc3, oEtc4, oEtc5);
	}

	/**
	 * Native packaging with provider data: content name, user ID, user name and etc1 are required,
	 * etc2 to etc5 are sent only when non-blank, and the content ID and key held in fcwpkg are
	 * sent only when set.
	 */
	public boolean DoPackaging_v4(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String oEtc1, String oEtc2, String oEtc3, String oEtc4, String oEtc5) {
		boolean bret = false;
		int nret = 0;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [HomeDir]"); return false; }
		if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]"); return false; }
		if( isempty(oSourceFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [SourceFile]"); return false; }
		if( isempty(oTargetFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [TargetFile]"); return false; }
		if( isempty(oContentName) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [ContentName]"); return false; }
		if( isempty(oUserID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [UserID]"); return false; }
		if( isempty(oUserName) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [UserName]"); return false; }
		if( isempty(oEtc1) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [Etc1]"); return false; }
	
		try {
			nativeobj.CreateObject();
			nativeobj.SetCharset(fcwpkg.getCharset());
			nativeobj.SetHomeDir(oHomeDir);
			nativeobj.SetServerID(oServerID);
			nativeobj.SetOverwriteFlag(fcwpkg.getOverWriteFlag());
			nativeobj.SetPackagerType(fcwpkg.getPackagerType());
			nativeobj.SetIsTemp(fcwpkg.getIsTemp());
			nret = nativeobj.Initialize(PACKAGE_JOB_PACKAGER_FSD);
			if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
			if(fcwpkg.getLogging()) {
				nativeobj.SetUsageUserInfo(fcwpkg.getUsageUserId(), fcwpkg.getUsageUserName());
				nativeobj.SetUsageDeptInfo(fcwpkg.getUsageDeptId(), fcwpkg.getUsageDeptName());
				nativeobj.SetUsagePositionInfo(fcwpkg.getUsagePositionId(), fcwpkg.getUsagePositionName());
				nativeobj.SetLogging(fcwpkg.getLogging());
			}
			// The user ID and name become the content provider fields, with a fixed "..."
			// description.
			nativeobj.SetContentProviderID(oUserID);
			nativeobj.SetContentProviderName(oUserName);
			nativeobj.SetContentProviderDescription("...");
			if( !isempty(fcwpkg.getContentID()) ) { nativeobj.SetSecureContentID(fcwpkg.getContentID()); }
			if( !isempty(fcwpkg.getRandrmKey()) ) { nativeobj.SetEncryptionKey(fcwpkg.getRandrmKey()); }
			if( !isempty(oEtc1) ) { nativeobj.SetAdditionalInfo1(oEtc1); }
			if( !isempty(oEtc2) ) { nativeobj.SetAdditionalInfo2(oEtc2); }
			if( !isempty(oEtc3) ) { nativeobj.SetAdditionalInfo3(oEtc3); }
			if( !isempty(oEtc4) ) { nativeobj.SetAdditionalInfo4(oEtc4); }
			if( !isempty(oEtc5) ) { nativeobj.SetAdditionalInfo5(oEtc5); }
			nativeobj.SetSourceFileName(oSourceFile);
			nativeobj.SetContainerFileName(oTargetFile);
			if( isempty(oContentName) ) {
				File ftmp = new File(oTargetFile);
				oContentName = ftmp.getName();
			}
			nativeobj.SetContentTitle(oContentName);
			nret = nativeobj.CreateSecureContainer();
			// On this path the error text is recorded before the number; both come from the native
			// object.
			if( nret != 0 ) { fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); fcwpkg.setLastErrorNum(nret); return false; }
			fcwpkg.setContainerFilePathName(nativeobj.GetSecureContainerFilePathName());
			fcwpkg.setContainerFileName(nativeobj.GetSecureContainerFileName());
			fcwpkg.setLastErrorNum(0);
			fcwpkg.setLastErrorStr("");
		}catch(Exception e) {
			e.printStackTrace();
			return bret;
		}finally {
			nativeobj.Reset();
		}
		bret = true;
		return bret;
	}

	public String createContentID() { return fcwpkg.createContentID(); }
	public String createRandomKey() { return fcwpkg.createRandomKey(); }

	/**
	 * No argument checks: filename goes straight to the native GetOwnerInfo, and null comes back
	 * on an exception. FED5 files go to fcwpkg.
	 */
	public String GetOwnerInfo(String filename) {
		if(IsPackageFileFED5(filename) == true)
		{
			return fcwpkg.GetOwnerInfo(filename);
		}else{
			String sret = null;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			try {
				nativeobj.CreateObject();
				nativeobj.setCharset(fcwpkg.getCharset());
				sret = nativeobj.GetOwnerInfo(filename);
				fcwpkg.setLastErrorNum(0);
				fcwpkg.setLastErrorStr("");
			}catch(Exception e) {
				e.printStackTrace();
				return sret;
			}finally {
				nativeobj.Reset();
			}
			return sret;
		}
	}

	/**
	 * Fills every writer, department and owner field with "-" and the level with "1", values that
	 * pass the non-blank checks of the FSN paths.
	 */
	public boolean DoPackagingFsn16(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName) {
		return DoPackagingFsn2(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, "-", "-", "-", "-", "-", "-", "-", "-", "1");
	}

	/**
	 * Same version gate as the twelve-argument DoPackaging: fcwpkg is tried only when the version
	 * is "5.0", and the call falls back to DoPackagingFsn2_v4 on PACKAGE_NOT_FED_VERSION or any
	 * other version.
	 */
	public boolean DoPackagingFsn2(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String WriterID, String WriterNm, String WdeptID, String WdeptNm, String OwnerID, String OwnerNm, String OdeptID, String OdeptNm, String Level) {
		String strConfVer = GetPackagerVersion(oHomeDir,oServerID);
		if( strConfVer != null && strConfVer.equals("5.0") ) {
			if( fcwpkg.DoPackagingFsn2(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, WriterID, WriterNm, WdeptID, WdeptNm, OwnerID, OwnerNm, OdeptID, OdeptNm, Level) ) {
				return true;
			}else if( fcwpkg.getLastErrorNum() != PACKAGE_NOT_FED_VERSION ) {
				return false;
			}
		}
		return DoPackagingFsn2_v4(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, WriterID, WriterNm, WdeptID, WdeptNm, OwnerID, OwnerNm, OdeptID, OdeptNm, Level);
	}
	
	/**
	 * Converts the int level to its decimal string, 3 becoming "3", and calls the String form.
	 */
	public boolean DoPackagingFsn(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String WriterID, String WriterNm, String WdeptID, String WdeptNm, String OwnerID, String OwnerNm, String OdeptID, String OdeptNm, int Level) {
		String strLevel = Integer.toString(Level);
		return DoPackagingFsn(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, WriterID, WriterNm, WdeptID, WdeptNm, OwnerID, OwnerNm, OdeptID, OdeptNm, strLevel);
	}		
	
	/**
	 * Same steps as DoPackagingFsn2, calling fcwpkg.DoPackagingFsn2 and then DoPackagingFsn2_v4.
	 */
	public boolean DoPackagingFsn(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String WriterID, String WriterNm, String WdeptID, String WdeptNm, String OwnerID, String OwnerNm, String OdeptID, String OdeptNm, String strLevel) {
		String strConfVer = GetPackagerVersion(oHomeDir,oServerID);
		if( strConfVer != null && strConfVer.equals("5.0") ) {
			if( fcwpkg.DoPackagingFsn2(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, WriterID, WriterNm, WdeptID, WdeptNm, OwnerID, OwnerNm, OdeptID, OdeptNm, strLevel) ) {
				return true;
			}else if( fcwpkg.getLastErrorNum() != PACKAGE_NOT_FED_VERSION ) {
				return false;
			}
		}
		return DoPackagingFsn2_v4(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, WriterID, WriterNm, WdeptID, WdeptNm, OwnerID, OwnerNm, OdeptID, OdeptNm, strLevel);
	}	
	
	/**
	 * Int-level entry to DoPackagingFsn2_v4, with no fcwpkg attempt and no version check.
	 */
	public boolean DoPackagingFsn_v4(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String WriterID, String WriterNm, String WdeptID, String WdeptNm, String OwnerID, String OwnerNm, String OdeptID, String OdeptNm, int Level ) {
		String s_level = Integer.toString(Level);
		return DoPackagingFsn2_v4(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, WriterID, WriterNm, WdeptID, WdeptNm, OwnerID, OwnerNm, OdeptID, OdeptNm, s_level);
	}		
	
	/**
	 * Native FSN packaging: all sixteen string arguments must be non-blank, checked in order so
	 * the error text names the first blank one.
	 */
	public boolean DoPackagingFsn2_v4(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String WriterID, String WriterNm, String WdeptID, String WdeptNm, String OwnerID, String OwnerNm, String OdeptID, String OdeptNm, String Level) {
		boolean bret = false;
		int nret = 0;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [HomeDir]"); return false; }
		if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]"); return false; }
		if( isempty(oSourceFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [SourceFile]"); return false; }
		if( isempty(oTargetFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [TargetFile]"); return false; }
		if( isempty(oContentName) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [ContentName]"); return false; }
		if( isempty(oUserID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [UserID]"); return false; }
		if( isempty(oUserName) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [UserName]"); return false; }
		if( isempty(WriterID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [WriterID]"); return false; }
		if( isempty(WriterNm) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [WriterNm]"); return false; }
		if( isempty(WdeptID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [WdeptID]"); return false; }
		if( isempty(WdeptNm) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [WdeptNm]"); return false; }
		if( isempty(OwnerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [OwnerID]"); return false; }
		if( isempty(OwnerNm) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [OwnerNm]"); return false; }
		if( isempty(OdeptID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [OdeptID]"); return false; }
		if( isempty(OdeptNm) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [OdeptNm]"); return false; }
		if( isempty(Level) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [s_level]"); return false; }
		
		try {
			nativeobj.CreateObject();
			// FSN work adds the second native object from CreateObjectFsn to the base one and uses
			// InitializeFsn instead of Initialize; the finally block undoes both with Reset and
			// ResetFsn.
			nativeobj.CreateObjectFsn();
			nativeobj.SetCharset(fcwpkg.getCharset());
			nativeobj.SetHomeDir(oHomeDir);
			nativeobj.SetServerID(oServerID);
			nativeobj.SetOverwriteFlag(fcwpkg.getOverWriteFlag());
			nativeobj.SetPackagerType(fcwpkg.getPackagerType());
			nativeobj.SetIsTemp(fcwpkg.getIsTemp());
			nret = nativeobj.InitializeFsn(PACKAGE_JOB_PACKAGER_FSN);
			if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
			if(fcwpkg.getLogging()) {
				nativeobj.SetUsageUserInfo(fcwpkg.getUsageUserId(), fcwpkg.getUsageUserName());
				nativeobj.SetUsageDeptInfo(fcwpkg.getUsageDeptId(), fcwpkg.getUsageDeptName());
				nativeobj.SetUsagePositionInfo(fcwpkg.getUsagePositionId(), fcwpkg.getUsagePositionName());
				nativeobj.SetLogging(fcwpkg.getLogging());
			}
			nativeobj.SetContentProviderID(oUserID);
			nativeobj.SetContentProviderName(oUserName);
			nativeobj.SetContentProviderDescription("...");
			if( !isempty(fcwpkg.getContentID()) ) { nativeobj.SetSecureContentID(fcwpkg.getContentID()); }
			if( !isempty(fcwpkg.getRandrmKey()) ) { nativeobj.SetEncryptionKey(fcwpkg.getRandrmKey()); }
			nativeobj.SetWriterID(WriterID);
			nativeobj.SetWriterName(WriterNm);
			nativeobj.SetWdeptID(WdeptID);
			nativeobj.SetWdeptName(WdeptNm);
			nativeobj.SetOwnerID(OwnerID);
			nativeobj.SetOwnerName(OwnerNm);
			nativeobj.SetOdeptID(OdeptID);
			nativeobj.SetOdeptName(OdeptNm);		
			// The level goes to the native side as the string it was given.
			nativeobj.SetSecurityLevel_s( Level	);
			nativeobj.SetSourceFileName(oSourceFile);
			nativeobj.SetContainerFileName(oTargetFile);
			if( isempty(oContentName) ) {
				File ftmp = new File(oTargetFile);
				oContentName = ftmp.getName();
			}
			nativeobj.SetContentTitle(oContentName);
			nret = nativeobj.CreateSecureContainerFsn();
			if( nret != 0 ) { fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); fcwpkg.setLastErrorNum(nret); return false; }
			fcwpkg.setContainerFilePathName(nativeobj.GetSecureContainerFilePathName());
			fcwpkg.setContainerFileName(nativeobj.GetSecureContainerFileName());
			fcwpkg.setLastErrorNum(0);
			fcwpkg.setLastErrorStr("");
		}catch(Exception e) {
			e.printStackTrace();
			return bret;
		}finally {
			nativeobj.Reset();
			nativeobj.ResetFsn();
		}
		bret = true;
		return bret;
	}

	/**
	 * Same version gate and fallback as DoPackagingFsn2, ending in DoPackagingNx_v4.
	 */
	public boolean DoPackagingNx(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String WriterID, String WriterNm, String WdeptID, String WdeptNm, String OwnerID, String OwnerNm, String OdeptID, String OdeptNm, String Level) {
		String strConfVer = GetPackagerVersion(oHomeDir,oServerID);
		if( strConfVer != null && strConfVer.equals("5.0") ) {
			if( fcwpkg.DoPackagingNx(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, WriterID, WriterNm, WdeptID, WdeptNm, OwnerID, OwnerNm, OdeptID, OdeptNm, Level) ) {
				return true;
			}else if( fcwpkg.getLastErrorNum() != PACKAGE_NOT_FED_VERSION ) {
				return false;
			}
		}
		return DoPackagingNx_v4(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, WriterID, WriterNm, WdeptID, WdeptNm, OwnerID, OwnerNm, OdeptID, OdeptNm, Level);
	}
	
	/**
	 * Follows DoPackagingFsn2_v4 with the NX job code 12 and the version tag "NX10", but does not
	 * copy the usage-log identity onto the native object.
	 */
	public boolean DoPackagingNx_v4(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String WriterID, String WriterNm, String WdeptID, String WdeptNm, String OwnerID, String OwnerNm, String OdeptID, String OdeptNm, String Level) {
		boolean bret = false;
		int nret = 0;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [HomeDir]"); return false; }
		if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]"); return false; }
		if( isempty(oSourceFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [SourceFile]"); return false; }
		if( isempty(oTargetFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [TargetFile]"); return false; }
		if( isempty(oContentName) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [ContentName]"); return false; }
		if( isempty(oUserID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [UserID]"); return false; }
		if( isempty(oUserName) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [UserName]"); return false; }
		if( isempty(WriterID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [WriterID]"); return false; }
		if( isempty(WriterNm) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [WriterNm]"); return false; }
		if( isempty(WdeptID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [WdeptID]"); return false; }
		if( isempty(WdeptNm) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [WdeptNm]"); return false; }
		if( isempty(OwnerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [OwnerID]"); return false; }
		if( isempty(OwnerNm) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [OwnerNm]"); return false; }
		if( isempty(OdeptID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [OdeptID]"); return false; }
		if( isempty(OdeptNm) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [OdeptNm]"); return false; }
		if( isempty(Level) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [s_level]"); return false; }
		try {
			nativeobj.CreateObject();
			nativeobj.CreateObjectFsn();
			nativeobj.SetCharset(fcwpkg.getCharset());
			nativeobj.SetHomeDir(oHomeDir);
			nativeobj.SetServerID(oServerID);
			nativeobj.SetOverwriteFlag(fcwpkg.getOverWriteFlag());
			nativeobj.SetPackagerType(fcwpkg.getPackagerType());
			nativeobj.SetIsTemp(fcwpkg.getIsTemp());
			nret = nativeobj.InitializeFsn(PACKAGE_JOB_PACKAGER_NX);
			if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
			nativeobj.SetContentProviderID(oUserID);
			nativeobj.SetContentProviderName(oUserName);
			nativeobj.SetContentProviderDescription("...");
			if( !isempty(fcwpkg.getContentID()) ) { nativeobj.SetSecureContentID(fcwpkg.getContentID()); }
			if( !isempty(fcwpkg.getRandrmKey()) ) { nativeobj.SetEncryptionKey(fcwpkg.getRandrmKey()); }
			nativeobj.SetWriterID(WriterID);
			nativeobj.SetWriterName(WriterNm);
			nativeobj.SetWdeptID(WdeptID);
			nativeobj.SetWdeptName(WdeptNm);
			nativeobj.SetOwnerID(OwnerID);
			nativeobj.SetOwnerName(OwnerNm);
			nativeobj.SetOdeptID(OdeptID);
			nativeobj.SetOdeptName(OdeptNm);		
			nativeobj.SetSecurityLevel_s( Level	);
			// The version tag is the one field this path sets that DoPackagingFsn2_v4 does not.
			nativeobj.SetVersion( "NX10" );
			nativeobj.SetSourceFileName(oSourceFile);
			nativeobj.SetContainerFileName(oTargetFile);
			if( isempty(oContentName) ) {
				File ftmp = new File(oTargetFile);
				oContentName = ftmp.getName();
			}
			nativeobj.SetContentTitle(oContentName);
			nret = nativeobj.CreateSecureContainerFsn();
			if( nret != 0 ) { fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); fcwpkg.setLastErrorNum(nret); return false; }
			fcwpkg.setContainerFilePathName(nativeobj.GetSecureContainerFilePathName());
			fcwpkg.setContainerFileName(nativeobj.GetSecureContainerFileName());
			fcwpkg.setLastErrorNum(0);
			fcwpkg.setLastErrorStr("");
		}catch(Exception e) {
			e.printStackTrace();
			return bret;
		}finally {
			nativeobj.Reset();
			nativeobj.ResetFsn();
		}
		bret = true;
		return bret;
	}	
	
	/**
	 * Adds rights for one target to oSourceFile, writing oTargetFile, through the ETC job; every
	 * argument must be non-blank. FED5 files go to fcwpkg.
	 */
	public boolean AddRightsFsn(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oTargettype, String oTargetid, String oTargetname, String oRights) {
		if(IsPackageFileFED5(oSourceFile) == true)
		{
			return fcwpkg.AddRightsFsn(oHomeDir, oServerID, oSourceFile, oTargetFile, oTargettype, oTargetid, oTargetname, oRights);
		}else{
			int nret = 0;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [HomeDir]"); return false; }
			if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [ServerID]"); return false; }
			if( isempty(oSourceFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [SourceFile]"); return false; }
			if( isempty(oTargetFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [TargetFile]"); return false; }
			if( isempty(oTargettype) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [Targettype]"); return false; }
			if( isempty(oTargetid) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [Targetid]"); return false; }
			if( isempty(oTargetname) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [Targetname]"); return false; }
			if( isempty(oRights) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [Rights]"); return false; }
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				nativeobj.SetHomeDir(oHomeDir);
				nativeobj.SetServerID(oServerID);
				nret = nativeobj.Initialize(PACKAGE_JOB_ETC);
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
				nret = nativeobj.AddRightsFsn(oSourceFile, oTargetFile, oTargettype, oTargetid, oTargetname, oRights);
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
				fcwpkg.setLastErrorNum(0);
				fcwpkg.setLastErrorStr("");
			}catch(Exception e) {
				e.printStackTrace();
				return false;
			}finally {
				nativeobj.Reset();
			}
			return true;
		}
	}

	/**
	 * Removes the rights of one target through the ETC job; no rights string is needed. FED5 files
	 * go to fcwpkg.
	 */
	public boolean DeleteRightsFsn(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oTargettype, String oTargetid) {
		if(IsPackageFileFED5(oSourceFile) == true)
		{
			return fcwpkg.DeleteRightsFsn(oHomeDir, oServerID, oSourceFile, oTargetFile, oTargettype, oTargetid);
		}else{
			int nret = 0;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [HomeDir]"); return false; }
			if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [ServerID]"); return false; }
			if( isempty(oSourceFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [SourceFile]"); return false; }
			if( isempty(oTargetFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [TargetFile]"); return false; }
			if( isempty(oTargettype) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [Targettype]"); return false; }
			if( isempty(oTargetid) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [Targetid]"); return false; }
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				nativeobj.SetHomeDir(oHomeDir);
				nativeobj.SetServerID(oServerID);
				nret = nativeobj.Initialize(PACKAGE_JOB_ETC);
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
				nret = nativeobj.DeleteRightsFsn(oSourceFile, oTargetFile, oTargettype, oTargetid);
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
				fcwpkg.setLastErrorNum(0);
				fcwpkg.setLastErrorStr("");
			}catch(Exception e) {
				e.printStackTrace();
				return false;
			}finally {
				nativeobj.Reset();
			}
			return true;
		}
	}

	/**
	 * Removes all rights entries, with only home dir, server, source and target required.
	 */
	public boolean DeleteAllRightsFsn(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile) {
		if(IsPackageFileFED5(oSourceFile) == true)
		{
			return fcwpkg.DeleteAllRightsFsn(oHomeDir, oServerID, oSourceFile, oTargetFile);
		}else{
			int nret = 0;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [HomeDir]"); return false; }
			if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [ServerID]"); return false; }
			if( isempty(oSourceFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [SourceFile]"); return false; }
			if( isempty(oTargetFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [TargetFile]"); return false; }
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				nativeobj.SetHomeDir(oHomeDir);
				nativeobj.SetServerID(oServerID);
				nret = nativeobj.Initialize(PACKAGE_JOB_ETC);
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
				nret = nativeobj.DeleteAllRightsFsn(oSourceFile, oTargetFile);
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
				fcwpkg.setLastErrorNum(0);
				fcwpkg.setLastErrorStr("");
			}catch(Exception e) {
				e.printStackTrace();
				return false;
			}finally {
				nativeobj.Reset();
			}
			return true;
		}
	}

	/**
	 * Returns the rights string of one target, checking type, then ID, then file, so a call with a
	 * blank file and blank type reports the type. FED5 routing runs before these checks.
	 */
	public String ReadRightsFsn(String oEncfile, String targettype, String targetid) {
		if(IsPackageFileFED5(oEncfile) == true)
		{
			return fcwpkg.ReadRightsFsn(oEncfile, targettype, targetid);
		}else{
			String rights = null;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if( isempty(targettype) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [targettype]"); return null; }
			if( isempty(targetid) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [targetid]"); return null; }
			if( isempty(oEncfile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [Encfile]"); return null; }
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				rights = nativeobj.ReadRightsFsn(oEncfile, targettype, targetid);
				// A null result records the native error text but leaves the error number as it
				// was, and the success path clears neither.
				if( rights != null ) {
					return rights;
				}else {
					fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr());
					return null;
				}
			}catch(Exception e) {
				e.printStackTrace();
				return rights;
			}finally {
				nativeobj.Reset();
			}
		}
	}

	/**
	 * Same as ReadRightsFsn for every target at once; a null result records only the native error
	 * text.
	 */
	public String ReadAllRightsFsn(String oEncfile) {
		if(IsPackageFileFED5(oEncfile) == true)
		{
			return fcwpkg.ReadAllRightsFsn(oEncfile);
		}else{
			String rights = null;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if( isempty(oEncfile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [Encfile]"); return null; }
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				rights = nativeobj.ReadAllRightsFsn(oEncfile);
				if( rights != null ) {
					return rights;
				}else {
					fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr());
					return null;
				}
			}catch(Exception e) {
				e.printStackTrace();
				return rights;
			}finally {
				nativeobj.Reset();
			}
		}
	}
	
	/**
	 * The FSM overloads fill the missing etc values with empty strings.
	 */
	public boolean DoPackagingFSM(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String oEtc1) {
		return DoPackagingFSM(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, oEtc1, "", "", "", "");	
	}

	public boolean DoPackagingFSM(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String oEtc1, String oEtc2) {
		return DoPackagingFSM(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, oEtc1, oEtc2, "", "", "");	
	}
	
	public boolean DoPackagingFSM(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String oEtc1, String oEtc2, String oEtc3) {
		return DoPackagingFSM(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, oEtc1, oEtc2, oEtc3, "", "");	
	}
		
	public boolean DoPackagingFSM(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String oEtc1, String oEtc2, String oEtc3, String oEtc4) {
		return DoPackagingFSM(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName, oEtc1, oEtc2, oEtc3, oEtc4, "");	
	}
	
	/**
	 * Packages with the FSM job code 14 and keeps the encrypted header the native side produces;
	 * this path has no fcwpkg attempt and no FED5 routing.
	 */
	public boolean DoPackagingFSM(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile, String oContentName, String oUserID, String oUserName, String oEtc1, String oEtc2, String oEtc3, String oEtc4, String oEtc5) {
		boolean bret = false;
		int nret = 0;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [HomeDir]"); return false; }
		if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]"); return false; }
		if( isempty(oSourceFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [SourceFile]"); return false; }
		if( isempty(oTargetFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [TargetFile]"); return false; }
		if( isempty(oContentName) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [ContentName]"); return false; }
		if( isempty(oUserID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [UserID]"); return false; }
		if( isempty(oUserName) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [UserName]"); return false; }
		if( isempty(oEtc1) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [Etc1]"); return false; }
	
		try {
			// FSM packaging creates its objects through createObject and createFSMObject and
			// releases the FSM one with clearFSMObject in the finally block, after Reset.
			nativeobj.createObject();
			nativeobj.createFSMObject();
			nativeobj.SetCharset(fcwpkg.getCharset());
			nativeobj.SetHomeDir(oHomeDir);
			nativeobj.SetServerID(oServerID);
			nativeobj.SetOverwriteFlag(fcwpkg.getOverWriteFlag());
			nativeobj.SetPackagerType(fcwpkg.getPackagerType());
			nativeobj.SetIsTemp(fcwpkg.getIsTemp());
			nret = nativeobj.Initialize(PACKAGE_JOB_PACKAGER_FSM);
			if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
			nativeobj.SetContentProviderID(oUserID);
			nativeobj.SetContentProviderName(oUserName);
			nativeobj.SetContentProviderDescription("...");
			if( !isempty(fcwpkg.getContentID()) ) { nativeobj.SetSecureContentID(fcwpkg.getContentID()); }
			if( !isempty(fcwpkg.getRandrmKey()) ) { nativeobj.SetEncryptionKey(fcwpkg.getRandrmKey()); }
			if( !isempty(oEtc1) ) { nativeobj.SetAdditionalInfo1(oEtc1); }
			if( !isempty(oEtc2) ) { nativeobj.SetAdditionalInfo2(oEtc2); }
			if( !isempty(oEtc3) ) { nativeobj.SetAdditionalInfo3(oEtc3); }
			if( !isempty(oEtc4) ) { nativeobj.SetAdditionalInfo4(oEtc4); }
			if( !isempty(oEtc5) ) { nativeobj.SetAdditionalInfo5(oEtc5); }
			nativeobj.SetSourceFileName(oSourceFile);
			nativeobj.SetContainerFileName(oTargetFile);
			if( isempty(oContentName) ) {
				File ftmp = new File(oTargetFile);
				oContentName = ftmp.getName();
			}
			nativeobj.SetContentTitle(oContentName);
			nret = nativeobj.createSecureContainerFSM();
			if( nret != 0 ) { fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); fcwpkg.setLastErrorNum(nret); return false; }
			fcwpkg.setContainerFilePathName(nativeobj.GetSecureContainerFilePathName());
			fcwpkg.setContainerFileName(nativeobj.GetSecureContainerFileName());
			fcwpkg.setLastErrorNum(0);
			fcwpkg.setLastErrorStr("");
			// Reached only when createSecureContainerFSM returned 0, so the field changes only on
			// success.
			encryptedHeader4FSM = nativeobj.getEncryptedHeader4FSM();
		}catch(Exception e) {
			e.printStackTrace();
			return bret;
		}finally {
			nativeobj.Reset();
			nativeobj.clearFSMObject();
		}
		bret = true;
		return bret;
	}
	
	/**
	 * Returns what the last successful DoPackagingFSM stored; null until one succeeds.
	 */
	public String getEncryptedHeader4FSM() {
		return encryptedHeader4FSM;
	}
	
	/**
	 * The MakeHeaderFSD overloads fill the missing etc values with empty strings.
	 */
	public String MakeHeaderFSD(String oHomeDir, String oServerID, String oContentID, String oContentKEK, String oContentName, String oUserID, String oUserName, String oEtc1) {
		return MakeHeaderFSD(oHomeDir, oServerID, oContentID, oContentKEK, oContentName, oUserID, oUserName, oEtc1, "", "", "", "");
	}

	public String MakeHeaderFSD(String oHomeDir, String oServerID, String oContentID, String oContentKEK, String oContentName, String oUserID, String oUserName, String oEtc1, String oEtc2) {
		return MakeHeaderFSD(oHomeDir, oServerID, oContentID, oContentKEK, oContentName, oUserID, oUserName, oEtc1, oEtc2, "", "", "");
	}

	public String MakeHeaderFSD(String oHomeDir, String oServerID, String oContentID, String oContentKEK, String oContentName, String oUserID, String oUserName, String oEtc1, String oEtc2, String oEtc3) {
		return MakeHeaderFSD(oHomeDir, oServerID, oContentID, oContentKEK, oContentName, oUserID, oUserName, oEtc1, oEtc2, oEtc3, "", "");
	}

	public String MakeHeaderFSD(String oHomeDir, String oServerID, String oContentID, String oContentKEK, String oContentName, String oUserID, String oUserName, String oEtc1, String oEtc2, String oEtc3, String oEtc4) {
		return MakeHeaderFSD(oHomeDir, oServerID, oContentID, oContentKEK, oContentName, oUserID, oUserName, oEtc1, oEtc2, oEtc3, oEtc4, "");
	}
	
	/**
	 * Builds a content header without packaging a file. fcwpkg tries first: a non-null result is
	 * returned, a null result with any error but PACKAGE_NOT_FED_VERSION returns null, and only
	 * that error leads to MakeHeaderFSD_v4.
	 */
	public String MakeHeaderFSD(String oHomeDir, String oServerID, String oContentID, String oContentKEK, String oContentName, String oUserID, String oUserName, String oEtc1, String oEtc2, String oEtc3, String oEtc4, String oEtc5) {
		String strRet = null;	
		strRet = fcwpkg.MakeHeaderFSD(oHomeDir, oServerID, oContentID, oContentKEK, oContentName, oUserID, oUserName, oEtc1, oEtc2, oEtc3, oEtc4, oEtc5);
		if( strRet == null ){
			if( fcwpkg.getLastErrorNum() != PACKAGE_NOT_FED_VERSION ) {
				return null;
			}
		}else{
			return strRet;
		}
		return MakeHeaderFSD_v4(oHomeDir, oServerID, oContentID, oContentKEK, oContentName, oUserID, oUserName, oEtc1, oEtc2, oEtc3, oEtc4, oEtc5);
	}
	
	public String MakeHeaderFSD_v4(String oHomeDir, String oServerID, String oContentID, String oContentKEK, String oContentName, String oUserID, String oUserName, String oEtc1, String oEtc2, String oEtc3, String oEtc4, String oEtc5) {
		int nret = 0;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		// The stored header is cleared first, so after any failure below fcwpkg holds null rather
		// than an older header.
		fcwpkg.setHeader(null);
		if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [HomeDir]"); return null; }
		if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]"); return null; }
		if( isempty(oContentID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oContentID]"); return null; }
		// The key-encryption key may be blank only when a key was set with setEncryptionKey; with
		// both blank the call fails with -1.
		if( isempty(oContentKEK) && isempty(fcwpkg.getRandrmKey()) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oContentKEK]"); return null; }
		if( isempty(oContentName) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [ContentName]"); return null; }
		if( isempty(oUserID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [UserID]"); return null; }
		if( isempty(oUserName) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [UserName]"); return null; }
		if( isempty(oEtc1) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [Etc1]"); return null; }
		try {
			nativeobj.CreateObject();
			nativeobj.SetCharset(fcwpkg.getCharset());
			nativeobj.SetHomeDir(oHomeDir);
			nativeobj.SetServerID(oServerID);
			nativeobj.SetPackagerType(fcwpkg.getPackagerType());
			nret = nativeobj.Initialize(PACKAGE_JOB_PACKAGER_FSD);
			if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return null; }
			nativeobj.SetContentProviderID(oUserID);
			nativeobj.SetContentProviderName(oUserName);
			nativeobj.SetContentProviderDescription("...");
			nativeobj.SetSecureContentID(oContentID);
			// The key from setEncryptionKey is sent when set, and the KEK goes with the
			// MakeHeaderFSD call below.
			if( !isempty(fcwpkg.getRandrmKey()) ) { nativeobj.SetEncryptionKey(fcwpkg.getRandrmKey()); }
			nativeobj.SetAdditionalInfo1(oEtc1);
			if( !isempty(oEtc2) ) { nativeobj.SetAdditionalInfo2(oEtc2); }
			if( !isempty(oEtc3) ) { nativeobj.SetAdditionalInfo3(oEtc3); }
			if( !isempty(oEtc4) ) { nativeobj.SetAdditionalInfo4(oEtc4); }
			if( !isempty(oEtc5) ) { nativeobj.SetAdditionalInfo5(oEtc5); }
			nativeobj.SetContentTitle(oContentName);
			
			nret = nativeobj.MakeHeaderFSD(oContentKEK);
			
			if( nret != 0 ) { fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); fcwpkg.setLastErrorNum(nret); return null; }
			// The native result string becomes the stored header, which the method then returns
			// through fcwpkg.getHeader.
			fcwpkg.setHeader(nativeobj.GetResultStr());
			fcwpkg.setLastErrorNum(0);
			fcwpkg.setLastErrorStr("");
		}catch(Exception e) {
			e.printStackTrace();
			return null;
		}finally {
			nativeobj.Reset();
		}
		return fcwpkg.getHeader();
	}
	
	/**
	 * FSN header making: fcwpkg first, then the native path inline on PACKAGE_NOT_FED_VERSION.
	 * Unlike the FSD path, the KEK is always required, no stored encryption key is sent, and the
	 * result comes from GetResultStr2.
	 */
	public String MakeHeaderFSN(String oHomeDir, String oServerID, String oContentID, String oContentKEK, String oContentName, String oUserID, String oUserName, String WriterID, String WriterNm, String WdeptID, String WdeptNm, String OwnerID, String OwnerNm, String OdeptID, String OdeptNm, String Level) {
		String strRet = null;	
		strRet = fcwpkg.MakeHeaderFSN(oHomeDir, oServerID, oContentID, oContentKEK, oContentName, oUserID, oUserName, WriterID, WriterNm, WdeptID, WdeptNm, OwnerID, OwnerNm, OdeptID, OdeptNm, Level);
		if( strRet == null ){
			if( fcwpkg.getLastErrorNum() != PACKAGE_NOT_FED_VERSION ) {
				return null;
			}
		}else{
			return strRet;
		}
		int nret = 0;
		// Cleared before the checks, as in MakeHeaderFSD_v4, so a failure leaves null behind.
		fcwpkg.setHeader(null);
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [HomeDir]"); return null; }
		if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]"); return null; }
		if( isempty(oContentID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oContentID]"); return null; }
		if( isempty(oContentKEK) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oContentKEK]"); return null; }
		if( isempty(oContentName) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [ContentName]"); return null; }
		if( isempty(oUserID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [UserID]"); return null; }
		if( isempty(oUserName) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [UserName]"); return null; }
		if( isempty(WriterID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [WriterID]"); return null; }
		if( isempty(WriterNm) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [WriterNm]"); return null; }
		if( isempty(WdeptID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [WdeptID]"); return null; }
		if( isempty(WdeptNm) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [WdeptNm]"); return null; }
		if( isempty(OwnerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [OwnerID]"); return null; }
		if( isempty(OwnerNm) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [OwnerNm]"); return null; }
		if( isempty(OdeptID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [OdeptID]"); return null; }
		if( isempty(OdeptNm) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [OdeptNm]"); return null; }
		if( isempty(Level) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [s_level]"); return null; }

		try {
			nativeobj.CreateObject();
			// Uses the FSN native object and InitializeFsn with job code 11, and frees both
			// objects in finally.
			nativeobj.CreateObjectFsn();
			nativeobj.SetCharset(fcwpkg.getCharset());
			nativeobj.SetHomeDir(oHomeDir);
			nativeobj.SetServerID(oServerID);
			nativeobj.SetPackagerType(fcwpkg.getPackagerType());
			nret = nativeobj.InitializeFsn(PACKAGE_JOB_PACKAGER_FSN);
			if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return null; }
			nativeobj.SetContentProviderID(oUserID);
			nativeobj.SetContentProviderName(oUserName);
			nativeobj.SetContentProviderDescription("...");
			nativeobj.SetSecureContentID(oContentID);
			nativeobj.SetWriterID(WriterID);
			nativeobj.SetWriterName(WriterNm);
			nativeobj.SetWdeptID(WdeptID);
			nativeobj.SetWdeptName(WdeptNm);
			nativeobj.SetOwnerID(OwnerID);
			nativeobj.SetOwnerName(OwnerNm);
			nativeobj.SetOdeptID(OdeptID);
			nativeobj.SetOdeptName(OdeptNm);		
			nativeobj.SetSecurityLevel_s( Level	);
			nativeobj.SetContentTitle(oContentName);
			
			nret = nativeobj.MakeHeaderFSN(oContentKEK);
			
			if( nret != 0 ) { fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); fcwpkg.setLastErrorNum(nret); return null; }
			fcwpkg.setHeader(nativeobj.GetResultStr2());
			fcwpkg.setLastErrorNum(0);
			fcwpkg.setLastErrorStr("");
		}catch(Exception e) {
			e.printStackTrace();
			return null;
		}finally {
			nativeobj.Reset();
			nativeobj.ResetFsn();
		}
		return fcwpkg.getHeader();
	}

	/**
	 * Passes a single space for both file names; isempty treats " " as blank, so IsPackageFileFED5
	 * records -1 and returns false, and the call takes the native path with " " set as source and
	 * container names.
	 */
	public String RequestLicenseInfo(String oHomeDir, String oServerID, String oLicenseRequestInfo, String oContentHeader, String oDummyInfo, String oUserId) {
		return RequestLicenseInfo(oHomeDir, oServerID, oLicenseRequestInfo, oContentHeader, oDummyInfo, oUserId ," " ," ");
	}
	
	/**
	 * Requests license data for a content header, judging FED5 from oEncfile. On the native path
	 * the two file names are not checked; the request info, header, dummy info and user ID are.
	 */
	public String RequestLicenseInfo(String oHomeDir, String oServerID, String oLicenseRequestInfo, String oContentHeader, String oDummyInfo, String oUserId,String oEncfile , String oDecFile) {
		if(IsPackageFileFED5(oEncfile) == true)
		{
			return fcwpkg.RequestLicenseInfo(oHomeDir, oServerID, oLicenseRequestInfo, oContentHeader, oDummyInfo, oUserId,oEncfile,oDecFile);
		}else{		
			int nret = 0;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			fcwpkg.setHeader(null);
			if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [HomeDir]"); return null; }
			if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]"); return null; }
			if( isempty(oLicenseRequestInfo) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [oLicenseRequestInfo]"); return null; }
			if( isempty(oContentHeader) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [oContentHeader]"); return null; }
			if( isempty(oDummyInfo) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [oDummyInfo]"); return null; }
			if( isempty(oUserId) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [oUserId]"); return null; }
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				nativeobj.SetHomeDir(oHomeDir);
				nativeobj.SetServerID(oServerID);
				nret = nativeobj.Initialize(PACKAGE_JOB_EXTRACT);
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return null; }
				nativeobj.SetSourceFileName(oEncfile);
				nativeobj.SetContainerFileName(oDecFile);
				// Runs under the EXTRACT job code 20; the result string is stored as the header
				// and returned.
				nret = nativeobj.RequestLicenseInfo(oLicenseRequestInfo, oContentHeader, oDummyInfo, oUserId);
				if( nret != 0 ) { fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); fcwpkg.setLastErrorNum(nret); return null; }
				fcwpkg.setHeader(nativeobj.GetResultStr());
				fcwpkg.setLastErrorNum(0);
				fcwpkg.setLastErrorStr("");
			}catch(Exception e) {
				e.printStackTrace();
				return null;
			}finally {
				nativeobj.Reset();
			}
			return fcwpkg.getHeader();
		}
	}

	/**
	 * Returns the native reader-and-option string; a null native result becomes error -1 with the
	 * native text, while an exception returns null without touching the error.
	 */
	public String GetFseReaderAndOption(String sfile) {
		if(IsPackageFileFED5(sfile) == true)
		{
			return fcwpkg.GetFseReaderAndOption(sfile);
		}else{
			String sret = null;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if(isempty(sfile)) {fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... "); return null;}
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				sret = nativeobj.GetFseReaderAndOption(sfile);
				if(sret == null) {fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr());	fcwpkg.setLastErrorNum(-1); return null;}
				fcwpkg.setLastErrorNum(0);
				fcwpkg.setLastErrorStr("");
			}catch(Exception e) {
				e.printStackTrace();
				return sret;
			}finally {
				nativeobj.Reset();
			}
			return sret;
		}
	}
	
	/**
	 * Splits the reader-and-option string at the first '&': "a&b&c" gives ["a", "b&c"], and a
	 * string without '&' gives an empty vector rather than null. A blank path or a null native
	 * result returns null.
	 */
	public Vector GetFseReaderAndOption2(String sfile) {
		if(IsPackageFileFED5(sfile) == true)
		{
			return fcwpkg.GetFseReaderAndOption2(sfile);
		}else{		
			Vector vecResult = new Vector(2);
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if(isempty(sfile)) {fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... "); return null;}
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				String sret = nativeobj.GetFseReaderAndOption(sfile);
				if(sret == null) {fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr());	fcwpkg.setLastErrorNum(-1); return null;}
				int idx = sret.indexOf("&");
				if(idx != -1) {
					vecResult.addElement(sret.substring(0, idx));
					vecResult.addElement(sret.substring(idx+1, sret.length()));
				}
				fcwpkg.setLastErrorNum(0);
				fcwpkg.setLastErrorStr("");
			}catch(Exception e) {
				e.printStackTrace();
				// An exception returns the vector as filled so far, which may be empty.
				return vecResult;
			}finally {
				nativeobj.Reset();
			}
			return vecResult;
		}
	}
	
	/**
	 * Revoke, Restore and Register differ only in the type word passed to setUsage4Fse.
	 */
	public boolean RevokeUsage4Fse(String oHomeDir, String oServerID, String oFile) {
		return setUsage4Fse(oHomeDir, oServerID, oFile, "REVOKE");
	}
	
	public boolean RestoreUsage4Fse(String oHomeDir, String oServerID, String oFile) {
		return setUsage4Fse(oHomeDir, oServerID, oFile, "RESTORE");
	}
	
	public boolean RegisterUsage4Fse(String oHomeDir, String oServerID, String oFile) {
		return setUsage4Fse(oHomeDir, oServerID, oFile, "REGISTER");		
	}

	/**
	 * Sends a usage-state change for an FSE file through the native SERVER_REQUEST job; FED5 files
	 * go to fcwpkg.setUsage4Fse.
	 */
	public boolean setUsage4Fse(String oHomeDir, String oServerID, String oFile, String oType) {
		if(IsPackageFileFED5(oFile) == true)
		{
			return fcwpkg.setUsage4Fse(oHomeDir, oServerID, oFile, oType);
		}else{	
			boolean bret = false;
			int nret = 0;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [HomeDir]"); return false; }
			if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]"); return false; }
			if( isempty(oFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [File]"); return false; }
			// A blank type defaults to "REGISTER"; any other word is passed through unchecked.
			if( isempty(oType) ) { oType = "REGISTER"; }
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				nativeobj.SetHomeDir(oHomeDir);
				nativeobj.SetServerID(oServerID);
				// Settings from SetREQUrl, SetREQSubUrl, SetREQProtocol and SetREQPort reach the
				// native object only when non-blank or nonzero, and before Initialize, so the
				// server job is set up with them; a port of 0 leaves the native port as it was.
				if( !isempty(fcwpkg.getReqURL()) ) { nativeobj.SetREQUrl(fcwpkg.getReqURL()); }
				if( !isempty(fcwpkg.getReqSubURL()) ) { nativeobj.SetREQSubUrl(fcwpkg.getReqSubURL()); }
				if( !isempty(fcwpkg.getReqProtocol()) ) { nativeobj.SetREQProtocol(fcwpkg.getReqProtocol()); }
				if( fcwpkg.getReqPort() != 0 ) { nativeobj.SetREQPort(fcwpkg.getReqPort()); }
				nret = nativeobj.Initialize(PACKAGE_JOB_SERVER_REQUEST);
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
				nret = nativeobj.SetUsage4Fse(oFile, oType);
				if( nret != 0 ) { fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); fcwpkg.setLastErrorNum(nret);
				}else { bret = true; fcwpkg.setLastErrorNum(0); fcwpkg.setLastErrorStr(""); }
			}catch(Exception e) {
				e.printStackTrace();
				return bret;
			}finally {
				nativeobj.Reset();
			}
			return bret;
		}
	}

	/**
	 * Revoke and Restore for a reader list differ only in the type word.
	 */
	public boolean RevokeUsageReaders4Fse(String oHomeDir, String oServerID, String oFile, String Readers) {
		return SetUsageReaders4Fse(oHomeDir, oServerID, oFile, "REVOKE", Readers);
	}

	public boolean RestoreUsageReaders4Fse(String oHomeDir, String oServerID, String oFile, String Readers) {
		return SetUsageReaders4Fse(oHomeDir, oServerID, oFile, "RESTORE", Readers);
	}

	/**
	 * Same flow as setUsage4Fse, plus a required readers string passed to the native
	 * SetUsageReaders4Fse.
	 */
	public boolean SetUsageReaders4Fse(String oHomeDir, String oServerID, String oFile, String oType, String oReaders) {
		if(IsPackageFileFED5(oFile) == true)
		{
			return fcwpkg.SetUsageReaders4Fse(oHomeDir, oServerID, oFile, oType, oReaders);
		}else{
			boolean bret = false;
			int nret = 0;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [HomeDir]"); return false; }
			if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]"); return false; }
			if( isempty(oFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [File]"); return false; }
			if( isempty(oReaders) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [Readers]"); return false; }
			if( isempty(oType) ) { oType = "REGISTER"; }
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				nativeobj.SetHomeDir(oHomeDir);
				nativeobj.SetServerID(oServerID);
				if( !isempty(fcwpkg.getReqURL()) ) { nativeobj.SetREQUrl(fcwpkg.getReqURL()); }
				if( !isempty(fcwpkg.getReqSubURL()) ) { nativeobj.SetREQSubUrl(fcwpkg.getReqSubURL()); }
				if( !isempty(fcwpkg.getReqProtocol()) ) { nativeobj.SetREQProtocol(fcwpkg.getReqProtocol()); }
				if( fcwpkg.getReqPort() != 0 ) { nativeobj.SetREQPort(fcwpkg.getReqPort()); }
				nret = nativeobj.Initialize(PACKAGE_JOB_SERVER_REQUEST);
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
				nret = nativeobj.SetUsageReaders4Fse(oFile, oType, oReaders);
				if( nret != 0 ) { fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); fcwpkg.setLastErrorNum(nret);
				}else { bret = true; fcwpkg.setLastErrorNum(0); fcwpkg.setLastErrorStr(""); }
			}catch(Exception e) {
				e.printStackTrace();
				return bret;
			}finally {
				nativeobj.Reset();
			}
			return bret;
		}
	}

	/**
	 * Each mode call uses a fresh native object on which CreateObject is not called; nothing is
	 * stored in this class, so the mode lives wherever the native side keeps it.
	 */
	public void setKcmvpMode(int imode) {
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		nativeobj.setKcmvpMode(imode);
	}

	public int isKcmvpMode() {
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		return nativeobj.isKcmvpMode();
	}
	
	public void setFipsMode(int imode) {
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		nativeobj.setFipsMode(imode);
	}

	public int isFipsMode() {
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		return nativeobj.isFipsMode();
	}
	
	public static void main(String args[]) {

	}

	/**
	 * Stores the header in fcwpkg, where the four-argument DoPackaging_v4 requires it.
	 */
	public void setContentHeader(String contentHeader) {
		fcwpkg.setContentHeader(contentHeader);
	}
	
	/**
	 * WSD packaging exists only in fcwpkg; there is no native fallback.
	 */
	public boolean DoPackagingWsd(String oHomeDir, String oServerID, String oSourceFile, String oTargetFile
				, String oContentName, String oUserID, String oUserName
				, String WriterID, String WriterNm, String WdeptID, String WdeptNm
				, String OwnerID, String OwnerNm, String OdeptID, String OdeptNm
				, String Level, boolean bSync, String SyncID, int Revision, long CreateTime
				, String WrapUserID, String WrapUserName) {
				
		return fcwpkg.DoPackagingWsd(oHomeDir, oServerID, oSourceFile, oTargetFile, oContentName, oUserID, oUserName
									, WriterID, WriterNm, WdeptID, WdeptNm, OwnerID, OwnerNm, OdeptID, OdeptNm, Level
									, bSync, SyncID, Revision, CreateTime, WrapUserID, WrapUserName);
	}

	/**
	 * For FED5 files the int type from fcwpkg decides: FSN (1151), NX (1153) and WRAP (1154) go to
	 * fcwpkg.ChangeRevision, plain FED5 (1150) and FSE (1152) fail with -1, and any other FED5
	 * type continues to the native call below.
	 */
	public boolean ChangeRevision(String oHomeDir, String oServerID, String szfilename, String szrevision ) {
		int nret = 0;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		if( IsPackageFileFED5(szfilename) == true )
		{
			int iFileType = fcwpkg.IsPackageFileFED5(szfilename);
			if(iFileType == PACKAGE_JOB_PACKAGER_FED5_FSN || iFileType == PACKAGE_JOB_PACKAGER_FED5_NX || iFileType == PACKAGE_FILETYPE_FED5_WRAP ) {
				return fcwpkg.ChangeRevision(oHomeDir, oServerID, szfilename, szrevision);
			}else if(iFileType == PACKAGE_JOB_PACKAGER_FED5 || iFileType == PACKAGE_JOB_PACKAGER_FED5_FSE) {
				fcwpkg.setLastErrorNum(-1);
				fcwpkg.setLastErrorStr("FED5 not support file");
				return false;
			}
		}
		if( isempty(szfilename) && isempty(szrevision) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [szfilename]"); return false; }
		try {
			// No CreateObject or Initialize runs before this native call; a failure keeps the
			// number with an empty error string.
			nret = nativeobj.ChangeRevision(szfilename, szrevision);
			if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(""); return false; }
			fcwpkg.setLastErrorNum(0);
			fcwpkg.setLastErrorStr("");
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			nativeobj.Reset();
		}
		return true;
	}

	/**
	 * Returns fcwpkg's int file type, turning FSN (103) into WRAP (115) when the native WSD header
	 * reader finds a non-empty header; any other type, including the FED5 ones, is returned
	 * unchanged.
	 */
	public int GetFileTypeEx(String strfilepath) {
		int iType = fcwpkg.IsPackageFileFED5(strfilepath);
		if( iType == PACKAGE_FILETYPE_FSN ) // wrap
		{
			if( IsFileTypeWSD(strfilepath) )
			{
				return PACKAGE_FILETYPE_WRAP; 
			}
		}
		return iType;
	}
	
	/**
	 * Stream extraction through StreamPackager in 10240-byte chunks. When source and target are
	 * the same string, the source is first renamed to a backup and read from there, so the output
	 * can be written at the original path; the backup is moved back on failure and deleted at the
	 * end. FED5 files go to fcwpkg.
	 */
	public boolean DoExtract_j(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile) {		
		int   iRet = 0;
		boolean bRet = false;
		boolean bSameFile = false;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		StreamPackager strm = null;
		File oriFile = null;
		File renameFile = null;
		FileInputStream fileIStream = null;
		FileOutputStream fileOStream = null;
		BufferedInputStream bufIStream = null;
		BufferedOutputStream bufOStream = null;
	

		if( IsPackageFileFED5(strSourceFile) == true)
		{
			return fcwpkg.DoExtract_j(strHomeDir, strServerID, strSourceFile, strTargetFile);
		}
		else{
		
			if( isempty(strHomeDir)  ) {
				fcwpkg.setLastErrorNum(-1);
				fcwpkg.setLastErrorStr("invalid function parameter(s)... [HomeDir]");
				return false; 
			}
			if( isempty(strServerID) ) {
				fcwpkg.setLastErrorNum(-1);
				fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]");
				return false; 
			}
			if( isempty(strSourceFile) ) {
				fcwpkg.setLastErrorNum(-1);
				fcwpkg.setLastErrorStr("invalid function parameter(s)... [SourceFile]");
				return false;
			}
			if( isempty(strTargetFile) ) {
				fcwpkg.setLastErrorNum(-1);
				fcwpkg.setLastErrorStr("invalid function parameter(s)... [TargetFile]");
				return false; 
			}
			try {
				byte[]  Inbuf = new byte[10240];
				byte[]  outbuf = null; 
				strm = new StreamPackager();
				strm.CreateObject();
				strm.SetHomeDir(strHomeDir);
				strm.SetServerID(strServerID);
				// Same-file detection compares the path strings exactly, so "a.enc" and "./a.enc"
				// count as different files.
				if( strSourceFile.compareTo(strTargetFile) == 0 ) {
					bSameFile = true;
				}
				if(bSameFile == true) {
					String strBakFileName = strSourceFile + "_bak";
					oriFile    = new File( strSourceFile );
					renameFile = new File( strBakFileName );
					
					boolean isRename = oriFile.renameTo(renameFile);
					if( isRename == false )
					{
						// backup name is taken: try numbered suffixes until a rename succeeds
						int nCount = 0;
						String strCount = "";
						
						// Suffixes count up in hex from 1 ("_bak1", "_bak2", ... "_bka" for 10)
						// while the backup names are taken; a rename that fails on a free name
						// (a missing source, a directory that cannot be written) ends the loop, and
						// the extraction then fails.
						do{
						
							nCount++;
							strCount = Integer.toHexString(nCount);
							strBakFileName =strSourceFile + "_bak" + strCount ;
							renameFile = new File( strBakFileName );
							
							isRename = oriFile.renameTo(renameFile);
							
						}while( !isRename && renameFile.exists() );
					}
				}else{
					// For different files renameFile simply names the source, so the same read
					// code serves both cases.
					renameFile = new File( strSourceFile );
				}
				
				// A set-up failure moves the backup back before returning, leaving the source
				// where it was.
				iRet = strm.StrmExtractInitData();
				if  ( iRet != 0) {
					if( bSameFile ) { renameFile.renameTo(oriFile); }
					fcwpkg.setLastErrorNum(iRet);
					fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr());
					return false;
				}
				fileIStream = new FileInputStream(renameFile);
				fileOStream = new FileOutputStream(strTargetFile);
				bufIStream = new BufferedInputStream(fileIStream);
				bufOStream = new BufferedOutputStream(fileOStream);
				int numRead;
				// BufferedInputStream.read returns at least one byte or -1 here, so the loop ends
				// at end of file, and each chunk's output is written as soon as StrmExtractUpdate
				// returns it; a 25000-byte source gives updates of 10240, 10240 and 4520 bytes.
				while( (numRead=bufIStream.read(Inbuf, 0, Inbuf.length)) > 0 ) {
					outbuf = strm.StrmExtractUpdate(Inbuf, numRead );
					if(outbuf != null) { bufOStream.write(outbuf, 0, outbuf.length);  }
				}
				// At end of file numRead is -1; it becomes 0 so StrmExtractFinal receives no data
				// bytes, and its output is written like that of the chunks.
				if( numRead == -1 ) { numRead = 0; }
				outbuf = strm.StrmExtractFinal(Inbuf, numRead);
				if(outbuf != null) { bufOStream.write(outbuf, 0, outbuf.length); }
				bRet = true;
				
			}catch(Exception e) {
				// Moves the backup back to the source path when an exception ends the copy; the
				// target may then hold partly written output.
				if( renameFile != null && bSameFile) {
					renameFile.renameTo(oriFile);
				}
				fcwpkg.setLastErrorNum(iRet);
				fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr());
				e.printStackTrace();
			}finally {
				 // The buffered streams are closed before the file streams, so buffered output is
				 // flushed into the target file before its stream closes.
				 try {
					if( bufIStream != null ) { bufIStream.close(); }
					if( bufOStream != null ) { bufOStream.close(); }
					if( fileIStream != null ) { fileIStream.close(); }
					if( fileOStream != null ) { fileOStream.close(); }
				}catch(IOException e) { e.printStackTrace(); }
				// After a restore the backup name no longer exists, so this delete only removes a
				// backup that was not moved back.
				if( renameFile != null && bSameFile) { renameFile.delete(); }
				// ClearAll runs on every exit once a StreamPackager was created.
				if( strm != null ) { strm.ClearAll(); }
				nativeobj.Reset();
			}
			return bRet; 
		}
	}
	
	/**
	 * Removes WSD sync data from a non-FED5 file through the ETC job; FED5 files go to
	 * fcwpkg.RemoveWsdSync. Success returns at once without clearing the last error.
	 */
	public boolean RemoveWsdSync(String oHomeDir, String oServerID, String szfilename) {
		int nret = 0;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();

		if( IsPackageFileFED5(szfilename) == true )
		{
			return fcwpkg.RemoveWsdSync(oHomeDir, oServerID, szfilename);
		}
		else
		{
			if( isempty(oHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [HomeDir]"); return false; }
			if( isempty(oServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]"); return false; }
			if( isempty(szfilename) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [szfilename]"); return false; }
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				nativeobj.SetHomeDir(oHomeDir);
				nativeobj.SetServerID(oServerID);
				nret = nativeobj.Initialize(PACKAGE_JOB_ETC);
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
				nret = nativeobj.RemoveWsdSync(szfilename);
				if( nret == 0 ) { return true; }
				// On failure the native error is recorded and control falls through to return
				// false.
				fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr());
				fcwpkg.setLastErrorNum(nret);

			}catch(Exception e) {
				e.printStackTrace();
				return false;
			}finally {
				nativeobj.Reset();
			}
		}
		return false;
	}
	
	/**
	 * ECO packaging and ECO header reading exist only in fcwpkg.
	 */
	public boolean DoPackagingEco(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile
					, String strCompanyName, String strLicenseType
					, String strCreateId, String strCreateName, String strOwnerId, String strOwnerName
					, boolean bSync, String strSyncId, int iRevision, String strContentName) {
		return fcwpkg.DoPackagingEco(strHomeDir, strServerID, strSourceFile, strTargetFile
									, strCompanyName, strLicenseType
									, strCreateId, strCreateName, strOwnerId, strOwnerName
									, bSync, strSyncId, iRevision, strContentName);
	}

	public Hashtable GetFileHeaderEco(String strFilePath) {
		return fcwpkg.GetFileHeaderEco(strFilePath);
	}

	/**
	 * This and the other FDR packaging and section calls below are forwarded to fcwpkg unchanged,
	 * with no native fallback.
	 */
	public boolean DoPackagingFDRn(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile
				, String strContentTitle, String strUserID, String strUserName, String strWriterID, String strWriterNm
				, String strWdeptID, String strWdeptNm, String strOwnerID, String strOwnerNm, String strOdeptID
				, String strOdeptNm, String strLevel, String strFdrDomainID, String strFdrData) {
		
		return fcwpkg.DoPackagingFDRn(strHomeDir, strServerID, strSourceFile, strTargetFile
				, strContentTitle, strUserID, strUserName, strWriterID, strWriterNm, strWdeptID, strWdeptNm
				, strOwnerID, strOwnerNm, strOdeptID, strOdeptNm, strLevel, strFdrDomainID, strFdrData);
	}
	
	public boolean DoPackagingFDRp(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile
				, String strContentTitle, String strPassWord
				, String strFdrDomainID, String strProperty)
	{
		return fcwpkg.DoPackagingFDRp(strHomeDir, strServerID, strSourceFile, strTargetFile
										,strContentTitle, strPassWord
										,strFdrDomainID,strProperty);
	}

	public boolean DoPackagingFDRp2(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile
				, String strContentTitle, String strPassWord
				, String strFdrDomainID, String strFdrData, String strProperty)
	{
		return fcwpkg.DoPackagingFDRp2(strHomeDir, strServerID, strSourceFile, strTargetFile
										,strContentTitle, strPassWord
										,strFdrDomainID,strFdrData,strProperty);
	}

	public boolean DoPackagingFDRx(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile
				, String strContentTitle, String strUserID, String strUserName, String strWriterID, String strWriterNm
				, String strWdeptID, String strWdeptNm, String strOwnerID, String strOwnerNm, String strOdeptID
				, String strOdeptNm, String strLevel, String strFdrDomainID, String strFdrData) {
		
		return fcwpkg.DoPackagingFDRx(strHomeDir, strServerID, strSourceFile, strTargetFile
				, strContentTitle, strUserID, strUserName, strWriterID, strWriterNm, strWdeptID, strWdeptNm
				, strOwnerID, strOwnerNm, strOdeptID, strOdeptNm, strLevel, strFdrDomainID, strFdrData);
	}
	
	public boolean AddFdrSection(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile
									, String strFdrDomainID, String strFdrData) {
		return fcwpkg.AddFdrSection(strHomeDir, strServerID, strSourceFile, strTargetFile
				, strFdrDomainID, strFdrData);
	}	

	/**
	 * Changes the security level of an FSN container, writing strTargetFile, through the ETC job;
	 * FED5 files go to fcwpkg.ChangeFsnLevel.
	 */
	public boolean ChangeFsnLevel(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile
			, String strLevel) {
		
		int nret = 0;
		DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
		
		if( IsPackageFileFED5(strSourceFile) == true)
		{
			return fcwpkg.ChangeFsnLevel( strHomeDir,  strServerID,  strSourceFile,  strTargetFile, strLevel);
		}else
		{
			if( isempty(strHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [HomeDir]"); return false; }
			if( isempty(strServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [ServerID]"); return false; }
			if( isempty(strSourceFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [strSourceFile]"); return false; }
			if( isempty(strTargetFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [strTargetFile]"); return false; }
			if( isempty(strLevel) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [strLevel]"); return false; }
		
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				nativeobj.SetHomeDir(strHomeDir);
				nativeobj.SetServerID(strServerID);
				nret = nativeobj.Initialize(PACKAGE_JOB_ETC);
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
				nret = nativeobj.ChangeFsnLevel(strSourceFile, strTargetFile, strLevel );
				// Success records the output path from the native side and clears the error;
				// failure keeps the number with an empty error string.
				if( nret == 0 ) { 
					fcwpkg.setContainerFilePathName(nativeobj.GetSecureContainerFilePathName());
					fcwpkg.setLastErrorNum(0);
					fcwpkg.setLastErrorStr("");
					return true; }
				fcwpkg.setLastErrorNum(nret);
				fcwpkg.setLastErrorStr("");
				
			}catch(Exception e) {
				e.printStackTrace();
				return false;
			}finally {
				nativeobj.Reset();
			}
		}
		return false;
	}
	
	public String GetFdrData(String strFilePath) {	return fcwpkg.GetFdrData(strFilePath); }

	/**
	 * Same flow as GetFileHeaderW, returning the header as JSON text.
	 */
	public String GetFileHeaderJson(String sfile)
	{
		if(IsPackageFileFED5(sfile) == true)
		{
			return fcwpkg.GetFileHeaderJson(sfile);
		}else{
			String hret = null;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			if (isempty(sfile)) {
				fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... "); return hret;
			}
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				hret = nativeobj.GetHeaderJson(sfile);
				fcwpkg.setLastErrorNum(0);
				fcwpkg.setLastErrorStr("");
			}catch(Exception e) {
				e.printStackTrace();
				return hret;
			}finally {
				nativeobj.Reset();
			}
		 	return hret;
		}
	}
	
	/**
	 * These setters and getters forward to fcwpkg without checks.
	 */
	public void SetDomainKeyInfo(String strKeyFile, String strDomainId, String strPwd) { fcwpkg.SetDomainKeyInfo(strKeyFile, strDomainId, strPwd);}
	public void SetUserProperty(String strKey, String strValue) { fcwpkg.SetUserProperty(strKey, strValue);}
	public String GetTraceInfo() { return fcwpkg.GetTraceInfo(); }
	public long GetProductID2(String strPath)  { return fcwpkg.GetProductID2(strPath); }
	public void SetTraceUserCode(String strUserCode) { fcwpkg.SetTraceUserCode(strUserCode);	}


	public boolean DoPackagingFDR_N(String strHomeDir, String strServerID
			, String strSourceFile, String strTargetFile
			, String strContentTitle, String strUserID, String strUserName
			, String strWriterID, String strWriterNm, String strWdeptID
			, String strWdeptNm, String strOwnerID, String strOwnerNm
			, String strOdeptID, String strOdeptNm, String strLevel) {
		
		return fcwpkg.DoPackagingFDR_N(strHomeDir, strServerID
				, strSourceFile, strTargetFile
				, strContentTitle, strUserID, strUserName
				, strWriterID, strWriterNm, strWdeptID
				, strWdeptNm, strOwnerID, strOwnerNm
				, strOdeptID, strOdeptNm, strLevel);
	}

	public boolean Convert2FSN(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile) {
		return fcwpkg.Convert2FSN(strHomeDir, strServerID, strSourceFile, strTargetFile);
	}
	
	public void SetAutoSetProperty(boolean bcheck) { fcwpkg.SetAutoSetProperty(bcheck); }
	public String GetFdrClass(String strFilePath) { return fcwpkg.GetFdrData(strFilePath); }
	public Hashtable GetFileHeaderFdr(String strFilePath) { return fcwpkg.GetFileHeaderFdr(strFilePath); }
	/**
	 * Runs command through /bin/sh -c and waits for it to end; the output is not read and the exit
	 * status is not returned. An IOException from exec is printed and the method returns, since
	 * process is still null and the wait is skipped; waitFor can throw InterruptedException out of
	 * the method.
	 */
	public static void shellCmd( String command) throws  Exception {
        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        try {
            process = runtime.exec(new String[]{"/bin/sh", "-c", command});
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            // close process
            if (process != null) {
                // The wait sits in finally after a successful exec, so shellCmd returns only once
                // the command has ended.
                process.waitFor();
                process.destroy();
            }
        }
    }

	/**
	 * Extracts to strTargetFile and then copies the result to strMoveFile and deletes the
	 * extracted file; the copy runs even when extraction failed. A failed copy of an extracted
	 * file keeps it at strTargetFile and returns false.
	 */
	public boolean DoExtract(String strHomeDir, String strServerID, String strSourceFile, String strTargetFile, String strMoveFile) {
		if(IsPackageFileFED5(strSourceFile) == true)
		{
			return fcwpkg.DoExtract(strHomeDir, strServerID, strSourceFile, strTargetFile,strMoveFile);
		}else{
			boolean bret = false;
			int nret = 0;
			DalrinexPackagerJNI nativeobj = new DalrinexPackagerJNI();
			String strGetTargetPath = "";
			if( isempty(strHomeDir) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [HomeDir]"); return false; }
			if( isempty(strServerID) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)... [ServerID]"); return false; }
			if( isempty(strSourceFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [SourceFile]"); return false; }
			if( isempty(strTargetFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [TargetFile]"); return false; }
			// A blank move path is rejected with the same TargetFile label as a blank target path.
			if( isempty(strMoveFile) ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("invalid function parameter(s)...  [TargetFile]"); return false; }
			try {
				nativeobj.CreateObject();
				nativeobj.SetCharset(fcwpkg.getCharset());
				nativeobj.SetHomeDir(strHomeDir);
				nativeobj.SetServerID(strServerID);
				// Overwrite is forced on, as in the other extraction paths.
				nativeobj.SetOverwriteFlag(true);
				nativeobj.SetIsTemp(fcwpkg.getIsTemp());
				nret = nativeobj.Initialize(PACKAGE_JOB_EXTRACT);
				if( nret != 0 ) { fcwpkg.setLastErrorNum(nret); fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); return false; }
				if(fcwpkg.getLogging()) {
					nativeobj.SetUsageUserInfo(fcwpkg.getUsageUserId(), fcwpkg.getUsageUserName());
					nativeobj.SetUsageDeptInfo(fcwpkg.getUsageDeptId(), fcwpkg.getUsageDeptName());
					nativeobj.SetUsagePositionInfo(fcwpkg.getUsagePositionId(), fcwpkg.getUsagePositionName());
					nativeobj.SetLogging(fcwpkg.getLogging());
				}
				nativeobj.SetSourceFileName(strSourceFile);
				nativeobj.SetContainerFileName(strTargetFile);
				nret = nativeobj.ExtractSecureContainer();
				if( nret != 0 ) { fcwpkg.setLastErrorStr(nativeobj.GetLastErrorStr()); 	 fcwpkg.setLastErrorNum(nret);
				}else { bret = true; fcwpkg.setLastErrorNum(0); fcwpkg.setLastErrorStr(""); }
				fcwpkg.setContainerFilePathName(nativeobj.GetSecureContainerFilePathName());
				
				// The copy and the delete below use the path the native side reports rather than
				// strTargetFile.
				strGetTargetPath = nativeobj.GetSecureContainerFilePathName();
				
				// copy without a shell so the paths are passed as plain arguments
				Process process = Runtime.getRuntime().exec(new String[]{"cp", "--", strGetTargetPath, strMoveFile});
				// Waits for cp to exit before the extracted file is deleted; a failed copy keeps the
				// extracted file and fails the call.
				int ncopy = process.waitFor();
				// Called after waitFor has returned, so cp has already exited when destroy runs.
				process.destroy();
				// Only a failed copy of a successful extraction fails the call here; when
				// extraction already failed, the copy result is ignored and the reported path is
				// deleted.
				if( ncopy != 0 && bret ) { fcwpkg.setLastErrorNum(-1); fcwpkg.setLastErrorStr("copy to the move file failed... [MoveFile]"); return false; }
				
				// Deleting the extracted file leaves only the copy at strMoveFile after a
				// successful run.
				File file = new File(strGetTargetPath);
				file.delete();
				
			}catch(Exception e) {
				e.printStackTrace();
				// An exception, whether from the native calls, exec or waitFor, returns bret as
				// set so far and skips the delete.
				return bret;
			}finally {
				nativeobj.Reset();
			}
			return bret;
		}
	}
	
}
