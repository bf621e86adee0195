/*
 * Wraps a native document-packaging library for Java callers. Each public method converts its
 * String arguments to byte arrays in the charset held in encodeExtern, calls a native N_ method,
 * and turns any byte[] result back into a String. Each instance keeps four native handles:
 * m_nObject for the main packager, plus separate FSN, FSE and FSM handles, each created and
 * destroyed by its own pair of methods. Home directory, server ID, packager type, key type and
 * request-license addresses are only cached in fields; they reach native code when Initialize,
 * Initialize(int) or InitializeFsn creates a fresh main handle. Other setters write straight to
 * whichever handle exists at call time, and the charset state is static, so every instance shares
 * it.
 */
package com.dalrinex.adk.packager;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * @brief      Packager 구동을 위한 JNI 클래스
 */
public class DalrinexPackagerJNI
{
  /**
   * Encoding reported by a writer wrapped around System.out, captured once in the static block. It
   * is passed as the encodeFrom argument of every String-to-bytes conversion, and GetLogPathA
   * decodes with it. The methods in this class never reassign it.
   */
  protected static String encodeOut = null;
  /**
   * Encoding reported by a reader wrapped around System.in, captured once in the static block.
   * Every byte[]-to-String conversion here passes it as the intermediate target charset, before
   * the final String is built with the platform default charset.
   */
  protected static String encodeIn = null;
  /**
   * Charset for every byte array exchanged with native code, defaulting to UTF-8. It is static, so
   * SetCharset, setCharset or SetExternEncoding on any instance changes it for all instances. The
   * change also affects the charset name that the next initialization sends.
   */
  protected static String encodeExtern = "UTF-8";
  /**
   * Chooses how paths and some other values become bytes: true routes them through EncodeBuffer,
   * false calls getBytes(encodeExtern) directly. Both give the string's bytes in encodeExtern;
   * they differ only in how an unknown charset is reported. The static block clears it when the
   * stdout encoding name matches encodeExtern. SetContentPolicy sets it back to true for every
   * instance.
   */
  private static boolean  bextraencodingOut = true;

  //Key type
  public static int  KEY_SHARED  = 0;
  public static int  KEY_PCID  = 1;	//PCID key type 처리용

  //Packager type define
  public static int  PACKAGE_OLE = 2;	
  /**
   * These packager type values are stored by SetPackagerType or setPackagerType and passed
   * unchanged to N_SetPackagerType during initialization. m_packagerType starts as PACKAGE_CMH,
   * which is 3.
   */
  public static int  PACKAGE_CMH = 3;	
  public static int  PACKAGE_NOCHECK_OLE = 4;	
  public static int  PACKAGE_NOCHECK_CMH = 5;

  //에러코드 정의 
  public static int E_FILE_NOT_EXIST = 20;
  /**
   * These codes are compared against the raw result of GetFileType. isPackaging folds the six
   * packaged-document codes listed here into 0 and passes every other value through unchanged.
   */
  public static int E_FILE_SIZE_ZERO = 21;
  public static int E_FILE_OPEN_FAIL = 22;
  public static int E_NOT_PACKAGED_FILE = 29; //일반문서임
  public static int E_PACKAGED_FILE = 26;	//패키징문서임		
  public static int E_WRAPSODY_PACKAGED_FILE = 105;	//WSD 패키징문서임		
  public static int E_MARKANY_PACKAGED_FILE = 101;	//마크애니 패키징문서임 
  public static int E_INCAPS_PACKAGED_FILE = 104;	//인캡스 패키징문서임 
  public static int E_FSN_PACKAGED_FILE = 103;	//FSN 패키징문서임		
  public static int E_NX10_PACKAGED_FILE = 106;	//NXRMS 패키징문서임 

  public static int  PACKAGE_JOB_PACKAGER_FED5     = 1150;
  public static int  PACKAGE_JOB_PACKAGER_FED5_FSN =   1151;
  public static int  PACKAGE_JOB_PACKAGER_FED5_FSE =   1152;
  public static int  PACKAGE_JOB_PACKAGER_FED5_NX =   1153;

  public static int  PACKAGE_NOT_FED_VERSION	=  1176;	//에러코드
  
  static {
        // The native library must be loaded before any N_ method can be bound, so loading comes
        // first. The block then records the encodings of fresh stdout and stdin wrappers. It runs
        // once per class load, so charset changes made afterwards through SetCharset do not
        // recompute bextraencodingOut.
        System.loadLibrary("fasoopackager");
    	OutputStreamWriter os = new OutputStreamWriter(System.out);
    	InputStreamReader is = new InputStreamReader(System.in);
    	encodeOut = os.getEncoding();
    	// The names are compared case-insensitively, so a stdout encoding named "utf-8" matches
    	// the default "UTF-8". Any other name leaves bextraencodingOut true.
    	if (encodeExtern.equalsIgnoreCase(encodeOut)) {
    		bextraencodingOut = false;
    	}
    	encodeIn = is.getEncoding();
  }
  /**
   * Every N_ method whose first parameter is a long works on a handle returned by one of the
   * N_Create...Object calls. The handle-less ones further down, such as N_GetHeader, N_SetLogInfo
   * or the mode switches, receive only file paths, values or flags.
   */
  private native long N_CreateObject();
  private native void N_DestroyObject(long nObject);
  private native int  N_SetRSUrl(long nObject, String url);
  private native int  N_SetRSPort(long nObject, int port);
  private native int  N_SetRSProtocol(long nObject, String protocol);
  private native int  N_CreateSecureContainer(long nObject);
  private native int  N_CreateSecureContainer2(long nObject);
  private native void N_ClearInitialInfo(long nObject);
  private native void N_ClearContentInfo(long nObject);
  private native void N_SetContentPolicy(long nObject, byte[] contentpolicy, byte[] contentpolicydesc);
  private native int  N_Initialize(long nObject);
  private native int  N_InitializeAll(long nObject, int checktype);
  private native int  N_SetHomeDir(long nObject, byte[] buf);
  private native int  N_SetCharset(long nObject, byte[] buf);
  private native int  N_SetServerID(long nObject, byte[] buf);
  private native int  N_SetPackagerType(long nObject, int type);
  private native int  N_SetKeyType(long nObject, int type);
  private native int  N_SetOverwriteFlag(long nObject, int overwrite);
  private native int  N_SetSecureContentID(long nObject, byte[] buf);
  private native int  N_SetEncryptionKey(long nObject, byte[] buf);
  private native int  N_SetContentOwnerDescription(long nObject, byte[] buf);
  private native int  N_SetContentOwnerName(long nObject, byte[] buf);
  private native int  N_SetContentOwnerID(long nObject, byte[] buf);
  private native int  N_SetContentProviderDescription(long nObject, byte[] buf);
  private native int  N_SetContentProviderName(long nObject, byte[] buf);
  private native int  N_SetContentProviderID(long nObject, byte[] buf);
  private native int  N_SetContentTitle(long nObject, byte[] buf);
  private native int  N_SetTargetFileName(long nObject, byte[] path, byte[] filename);
  private native int  N_SetSourceFileName(long nObject, byte[] path, byte[] filename);
  private native int  N_SetIsTemp(long nObject, int istemp);
  private native int  N_SetAdditionalInfo5(long nObject, byte[] szaddinfo5);
  private native int  N_SetAdditionalInfo4(long nObject, byte[] szaddinfo4);
  private native int  N_SetAdditionalInfo3(long nObject, byte[] szaddinfo3);
  private native int  N_SetAdditionalInfo2(long nObject, byte[] szaddinfo2);
  private native int  N_SetAdditionalInfo1(long nObject, byte[] szaddinfo1);
  private native int  N_SetAlgorithm(long nObject, byte[] strAlgorithm);
  private native byte[] N_GetLastErrorStr(long nObject);
  private native int  N_RemoveTargetFile(long nObject);
  private native int  N_RemoveSourceFile(long nObject);
  private native byte[] N_GetTargetFileName(long nObject);
  private native byte[] N_GetTargetFilePathName(long nObject);
  private native int N_SetUsageUserInfo(long nObject, byte[] buf1, byte[] buf2);
  private native int N_SetUsageDeptInfo(long nObject, byte[] buf1, byte[] buf2);
  private native int N_SetUsagePositionInfo(long nObject, byte[] buf1, byte[] buf2);
  private native int N_SetLogging(long nObject, int flag);
  private native int N_isSupportedFile(long nObject);
  /**
   * These header readers take no handle argument, only the converted file name. The Java wrappers
   * GetHeader, GetHeaderStr, GetIssuedDateStr, GetHeaderJson and GetOwnerInfo therefore do not
   * touch m_nObject.
   */
  private native byte[] N_GetHeader(byte[] file);
  private native byte[] N_GetHeaderXML(long nObject, byte[] file);
  private native byte[] N_GetHeaderStr(byte[] file);
  private native byte[] N_GetHeaderJson(byte[] file);
  private native byte[] N_GetIssuedDateStr(byte[] file);
  private native byte[] N_GetPackagerVersionStr(byte[] homedir, byte[] serverid);
  private native byte[] N_CreateContentID();
  private native byte[] N_CreateRandomKey(int size);
  private native int N_ChangeEtc(byte[] file, byte[] etc1, byte[] etc2, byte[] etc3, byte[] etc4, byte[] etc5);
  private native int N_ChangeHeader(long nObject, byte[] file, byte[] header);

  private native byte[] N_GetSecureContentID(long nObject);

  private native int  N_ExtractSecureContainer(long nObject);
  private native int  N_ExtractSecureContainerSecure(long nObject, int flag, byte[] userid, byte[] purpose, byte[] h1, byte[] h2, byte[] h3, byte[] h4, byte[] h5);
  private native int  N_isPackaging(byte[] file);
  private native byte[] N_GetOwnerInfo(byte[] file);

  //New FSN Template
  private native long N_CreateObjectFsn();
  /**
   * The FSN handle from N_CreateObjectFsn is held in m_nObject_fsn and is released only through
   * ClearAllFsn or ResetFsn.
   */
  private native void N_DestroyObjectFsn(long nObject_fsn);
  private native int  N_InitializeFsn(long nObject_fsn);
  private native int  N_CreateSecureContainerFsn(long nObject, long nObject_fsn);
  private native int  N_SetWriterID(long nObject_fsn, byte[] buf);
  private native int  N_SetWriterName(long nObject_fsn, byte[] buf);
  private native int  N_SetWdeptID(long nObject_fsn, byte[] buf);
  private native int  N_SetWdeptName(long nObject_fsn, byte[] buf);
  private native int  N_SetOwnerID(long nObject_fsn, byte[] buf);
  private native int  N_SetOwnerName(long nObject_fsn, byte[] buf);
  private native int  N_SetOdeptID(long nObject_fsn, byte[] buf);
  private native int  N_SetOdeptName(long nObject_fsn, byte[] buf);
  private native int  N_SetSecurityLevel(long nObject_fsn, int level);
  private native int  N_SetSecurityLevelStr(long nObject_fsn, byte[] buf);
  private native int  N_SetVersion(long nObject_fsn, byte[] buf);
  private native int  N_AddRightsFsn(long nObject_fsn, byte[] encfile, byte[] newencfile, byte[] targettype, byte[] targetid, byte[] targetname, byte[] rights);
  private native int  N_DeleteRightsFsn(long nObject_fsn, byte[] encfile, byte[] newencfile, byte[] targettype, byte[] targetid);
  private native int  N_DeleteAllRightsFsn(long nObject_fsn, byte[] encfile, byte[] newencfile);
  private native byte[]  N_ReadRightsFsn(long nObject_fsn, byte[] encfile, byte[] targettype, byte[] targetid);
  private native byte[]  N_ReadAllRightsFsn(long nObject_fsn, byte[] encfile);
  private native int N_ChangeFsnLevel(long nObject, byte[] sfile, byte[] tfile, byte[] levelstr);

  //New FSE Template   
  private native long N_CreateFSEObject();
  /**
   * The FSE handle lives in m_nFSEObject. It is released by ClearAllFSE or ResetFSE, which call
   * this destroy method and zero the field.
   */
  private native void N_DestoryFSEObject(long nFSEObject);
  private native int  N_SetSender(long nObject, byte[] sender);
  private native int  N_SetReader(long nObject, byte[] reader);
  private native int  N_SetOptionView(long nObject, int value);
  private native int  N_SetOptionPrint(long nObject, int value);
  private native int  N_SetOptionSave(long nObject, int value);
  private native int  N_SetOptionSecureSave(long nObject, int value);
  private native int  N_SetOptionPrintScreen(long nObject, int value);
  private native int  N_SetOptionCount(long nObject, int value);
  private native int  N_SetOptionPcCount(long nObject, int value);
  private native int  N_SetOptionConfirmMail(long nObject, int value);
  private native int  N_SetOptionConfirmMail4In(long nObject, int value);
  private native int  N_SetOptionTransfer(long nObject, int value);
  private native int  N_SetOptionPeriod(long nObject, int value);
  private native int  N_SetOptionAuthentication(long nObject, int value);
  private native int  N_SetOptionLicenseType(long nObject, byte[] licensetype);
  private native int  N_SetOptionStartDate(long nObject, byte[] startdate);
  private native int  N_SetOptionEndDate(long nObject, byte[] enddate);
  private native int  N_SetOptionStr(long nObject, byte[] optionstr);
  private native int  N_SetTargetToTempDir(long nObject, int istemp);
  private native int  N_SetSenderRight(long nObject, int istrue);
  private native int  N_SetSSOClsid4FSP(long nObject, byte[] strClsid);
  private native int  N_CreateSecureContainerFSE(long nObject, long nFSEObject);
  private native int  N_SetSignatureType(long nObject, int lineagetype);
  
  //FSM 객체
  private native long N_CreateFSMObject();
  /**
   * The FSM handle lives in m_nFSMObject and is released by clearFSMObject.
   */
  private native void N_DestoryFSMObject(long nFSMObject);
  private native byte[] N_GetEncryptedHeader4FSM(long nFSMObject);
  private native int  N_CreateSecureContainerFSM(long nObject, long nFSMObject);
  
  private native int  N_MakeHeaderFSD(long nObject, byte[] encryptionKey);
  private native int  N_MakeHeaderFSN(long nObject, long nObject_fsn, byte[] encryptionKey);
  private native int  N_MakeHeaderFSE(long nObject, long nFSEObject, byte[] encryptionKey, byte[] issued);
  
  //Request License
  private native int N_RequestLicenseInfo(long nObject, byte[] itemcode, byte[] querystring, byte[] lictype, byte[] extConn);
 
  private native byte[]  N_GetResultStr(long nObject);

  //Log Level, Path 정보 설정 Function
  private native void N_SetLogInfo(int loglevel, byte[] bpath);
  private native int  N_GetLogLevel();
  private native byte[] N_GetLogPath();

  //Custom setting function
  private native int  N_SetCustomUserName(long nObject, byte[] name);
  private native int  N_SetCustomDeptCode(long nObject, byte[] deptcode);
  private native int  N_SetCustomDeptName(long nObject, byte[] deptname);
  private native int  N_SetCustomPositionCode(long nObject, byte[] posncode);
  private native int  N_SetCustomPositionName(long nObject, byte[] posnname);
  private native int  N_SetCustomRoleCode(long nObject, byte[] rolecode);
  private native int  N_SetCustomRoleName(long nObject, byte[] rolename);
  private native int  N_SetCustomExdata(long nObject, byte[] exdata);
  private native int  N_ExtractSecureContainerSecure2(long nObject, int flag, byte[] userid, byte[] purpose, int status, byte[] h1, byte[] h2, byte[] h3, byte[] h4, byte[] h5);
  private native byte[] N_GetEncryptHeader(long nObject, byte[] file);

  //FSE Header
  private native byte[] N_GetFseReaderAndOption(long nObject, byte[] file);
  
  //Request License - FSC 전용
  private native int N_SetREQUrl(long nObject, byte[] url);
  private native int N_SetREQSubUrl(long nObject, byte[] url);
  private native int N_SetREQProtocol(long nObject, byte[] protocol);
  private native int N_SetREQPort(long nObject, int port);

  private native int N_SetUsage4Fse(long nObject, byte[] oFile, byte[] oType);
  private native int N_SetUsageReaders4Fse(long nObject, byte[] oFile, byte[] oType, byte[] oReaders);

  private native int  N_SetContentHeader(long nObject, byte[] header);
   private native byte[] N_GetContentHeader(long nObject);
  
  private native byte[] N_GetVersion();
  
  private native void N_SetKcmvpMode(int flag);
  private native int N_isKcmvpMode();
  private native void N_SetFipsMode(int flag);
  private native int N_isFipsMode();
  
  //WSD Function
  private native byte[] N_GetHeaderWSD(byte[] message);
  private native int N_ChangeRevision(byte[] file, byte[] viewPath);
  private native int N_RemoveWsdSync(long nObject, byte[] file);
 
  public String GetVersion()
  {
      // Decodes the version bytes with the platform default charset rather than encodeExtern,
      // unlike the other getters in this class.
      byte[] bitempIn = null;

      bitempIn = N_GetVersion();

      return new String(bitempIn);
  }

  /**
   * Converts the log path with the platform default charset. A conversion failure is only printed,
   * and a null path is then passed on. The native call takes no handle argument, so it needs no
   * prior CreateObject or Initialize.
   */
  public void SetLogInfo(int loglevel, String str) {
    byte[] bitempout = null;
    try{
      bitempout = str.getBytes();
    }catch(Exception e){
      e.printStackTrace();
    }
    N_SetLogInfo(loglevel, bitempout);
  }

  public int  GetLogLevel(){
    return N_GetLogLevel();
  }

  /**
   * Decodes the native log path from the charset given, re-encodes it in encodeIn and builds the
   * String with the platform default charset. It returns null when the native side returns null or
   * when either charset name is unknown.
   */
  public String GetLogPathT(String encode)
  {
      String exencode = null;
      byte[] bitempIn = null;

      bitempIn = N_GetLogPath();
      try
      {
         if(bitempIn != null) exencode = encodeBuffer(bitempIn, encode, encodeIn);
      }
      catch(Exception e)
      {
    e.printStackTrace();
      }
      return exencode;
  }
  /**
   * GetLogPathA decodes with the stdout encoding captured at class load, and GetLogPathW always
   * decodes as UTF-8.
   */
  public String GetLogPathA()
  {
      return GetLogPathT(encodeOut);
  }
  public String GetLogPathW()
  {
      return GetLogPathT("UTF-8");
  }

  /**
   * Overwrites m_nFSMObject without destroying a handle already stored there, so call
   * clearFSMObject first when reusing an instance.
   */
  public void createFSMObject()
  {
    m_nFSMObject = N_CreateFSMObject();
  }
  /**
   * Zeroing the field after destroying the handle means later FSM calls pass 0 until
   * createFSMObject runs again.
   */
  public void clearFSMObject()
  {
    N_DestoryFSMObject(m_nFSMObject);
    m_nFSMObject = 0;
  }
  /**
   * Passes both the main handle and the FSM handle, so an initialized m_nObject and a prior
   * createFSMObject are both needed.
   */
  public int  createSecureContainerFSM()
  {
    return N_CreateSecureContainerFSM(m_nObject, m_nFSMObject);
  }
  /**
    * Header정보를 request-license-xml 생성시점에 포함시킬 수 있도록 Encrypt 된 Header 문자열을
    * 구해줌
    */
  public String getEncryptedHeader4FSM()
  {
    String encode = encodeExtern;
    String exencode = null;
    byte[] bitempIn = null;

    // Reads from the FSM handle, not m_nObject. The result is decoded from encodeExtern and is
    // null when the native side returns nothing.
    bitempIn = N_GetEncryptedHeader4FSM(m_nFSMObject);

    try{
       if(bitempIn != null)
    exencode = EncodeBuffer(bitempIn, encode, encodeIn);
    }catch(Exception e){
         e.printStackTrace();
    }
    return exencode;
  }
  
  /**
   * Like the other FSN setters down to SetVersion, this writes to m_nObject_fsn, so
   * CreateObjectFsn must have run first. A null argument makes getBytes throw inside EncodeBuffer.
   * The catch prints that exception, and a null array is passed to native.
   */
  public int SetWriterID(String Writer)
  {
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(Writer, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return N_SetWriterID(m_nObject_fsn, bitempout);
  }
  public int SetWriterName(String WriterName)
  {
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(WriterName, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return N_SetWriterName(m_nObject_fsn, bitempout);
  }
  public int SetWdeptID(String Wdept)
  {
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(Wdept, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return N_SetWdeptID(m_nObject_fsn, bitempout);
  }
  public int SetWdeptName(String WdeptName)
  {
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(WdeptName, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return N_SetWdeptName(m_nObject_fsn, bitempout);
  }
  public int SetOwnerID(String Writer)
  {
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(Writer, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return N_SetOwnerID(m_nObject_fsn, bitempout);
  }
  public int SetOwnerName(String WriterName)
  {
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(WriterName, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return N_SetOwnerName(m_nObject_fsn, bitempout);
  }
  public int SetOdeptID(String Wdept)
  {
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(Wdept, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return N_SetOdeptID(m_nObject_fsn, bitempout);
  }
  public int SetOdeptName(String WdeptName)
  {
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(WdeptName, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return N_SetOdeptName(m_nObject_fsn, bitempout);
  }

  /**
   * The numeric level goes to native unchanged. SetSecurityLevel_s sends the level as encodeExtern
   * text instead.
   */
  public int SetSecurityLevel(int data)
  {

    return N_SetSecurityLevel(m_nObject_fsn, data);
  }
  /**
   * Text form of the security level, converted with the same null and charset rules as the writer
   * and owner setters above.
   */
  public int SetSecurityLevel_s(String str)
  {
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(str, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return N_SetSecurityLevelStr(m_nObject_fsn, bitempout);
  }
  public int SetVersion(String str)
  {
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(str, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return N_SetVersion(m_nObject_fsn, bitempout);
  }
  

  /*******************<FOR internal use>*************************/
  private String m_homeDir;
  /**
   * SetHomeDir and SetServerID only store m_homeDir and m_serverID. Initialize, Initialize(int)
   * and InitializeFsn call getBytes on both, and those methods catch only
   * UnsupportedEncodingException. If either field is null, a NullPointerException therefore
   * escapes initialization.
   */
  private String m_serverID;
  /**
   * Native handles, where 0 means none. CreateObject and the initialization methods set m_nObject;
   * CreateObjectFsn, createFSEObject and createFSMObject set the other three. ClearAll,
   * ClearAllFsn, ClearAllFSE and clearFSMObject destroy and zero them.
   */
  private long m_nObject,m_nObject_fsn,m_nFSEObject,m_nFSMObject;
  /**
   * These defaults are used when the setters are never called: PACKAGE_CMH (3) and KEY_SHARED (0)
   * are sent at every initialization.
   */
  private int  m_packagerType = DalrinexPackagerJNI.PACKAGE_CMH;
  private int  m_keyType = DalrinexPackagerJNI.KEY_SHARED;
  /**
   * Sent as 1 or 0 to N_SetOverwriteFlag at every initialization. m_istemp, by contrast, is sent
   * only as 1 when true, and nothing is sent for it when false.
   */
  private boolean m_overwriteFlag;
  private boolean m_istemp;
  
  //Request License Setting Field - FSP 전용
  private String m_rsURL;
  /**
   * Request-license address kept for FSP use. Initialize and Initialize(int) forward m_rsURL as a
   * Java String, and only when it is neither null nor empty.
   */
  private String m_rsProtocol;
  private int m_rsPort;

  /**
   * Content policy bytes prepared by SetContentPolicy. Initialize and Initialize(int) forward them
   * only when both arrays are non-null. They survive re-initialization because no method here
   * clears them.
   */
  private byte[] m_bitecontentpolicy;
  private byte[] m_bitecontentpolicydesc;

  //Request License 정보 - FSC 전용
  private String m_reqURL = null;
  /**
   * Request-license settings kept for FSC use and forwarded only by Initialize(int). Each string
   * is sent only when it is non-empty, and the port only when it is non-zero, so 0 means not set.
   */
  private String m_reqSubURL = null;
  private String m_reqProtocol = null;
  private int m_reqPort = 0;

  //path를 정규화 해준다.
  public String convPath( String s ) {
    File  tFile;
    // Rebuilds the path as parent + separator + name, which normalizes separators. For example,
    // "/data/in/a.doc" becomes "/data/in" + File.separator + "a.doc"; a bare name such as "a.doc"
    // has no parent and stays as it is.
    tFile = new File( s );
    String sDir = tFile.getParent();
    String sFile = tFile.getName();
    return (sDir == null ? "" : sDir + File.separator) + (sFile == null ? "" : sFile) ;
  }

  //delim 기준으로 문자열을 나눔 (빈 토큰 포함)
  public static String[] newToken(String ostr, String delim) {

    // Splits on every occurrence of delim and keeps empty fields, including a trailing one, which
    // String.split would drop. The scan resumes one character past each match, so delim is treated
    // as one character long. Traces: "a|b|" gives ["a","b",""], "a||b" gives ["a","","b"], ""
    // gives [""], and null gives null.
    if(ostr == null) return null;

    int beginIndex = 0;
    int endIndex = 0;
    int fromIndex = 0;
    ArrayList resultList = new ArrayList();
    int ostrLength = ostr.length();
    while (true) {

      endIndex = ostr.indexOf(delim, fromIndex);

      // With no delimiter left, the remainder becomes the last field. It is an empty field when
      // nothing remains, as for an empty input string.
      if (endIndex == -1) {
        String str = ostr.substring(fromIndex);
        if (str != null && str.length() > 0) {
          resultList.add(str);
        } else {
          resultList.add("");
        }
        break;
      }

      resultList.add(ostr.substring(beginIndex, endIndex));

      beginIndex = endIndex+1;
      fromIndex = beginIndex;

      // A delimiter as the final character ends the scan here and adds the trailing empty field.
      // For "a|", the result is ["a",""].
      if (beginIndex == ostrLength) {
        resultList.add("");
        break;
      }
    }

    String[] tempStrs = new String[resultList.size()];

    return (String[])resultList.toArray(tempStrs);
  }
  /**
   * Rewrites the static encodeExtern for every instance. bextraencodingOut is not recomputed,
   * because only the static block derives it.
   */
  public void SetCharset( String sCharset ) {
     DalrinexPackagerJNI.encodeExtern =sCharset;
  } ;
  /**
    * DalrinexPackagerJNI 구분을 위한 객체 생성
    */
  public void CreateObject()
  {
    // Overwrites m_nObject without destroying an earlier handle. A handle made here is destroyed
    // and replaced by the next Initialize, Initialize(int) or InitializeFsn.
    m_nObject = N_CreateObject();
  }
  /**
   * Makes the FSN handle used by the writer, owner and level setters, CreateSecureContainerFsn and
   * MakeHeaderFSN. None of the initialization methods replaces or clears it.
   */
  public void CreateObjectFsn()
  {
    m_nObject_fsn = N_CreateObjectFsn();
  }
  

  /**
    * packagertype 설정
    */
  public void
  SetPackagerType(int ntype)
  {
    // Stored only; the value is sent to native at the next initialization. SetKeyType below
    // follows the same rule.
    m_packagerType = ntype;
  }
  public void
  SetKeyType(int ntype)
  {
    m_keyType = ntype;
  }


  /**
    * OverwriteFlag 설정
    */
  public void
  SetOverwriteFlag(boolean boverwrite)
  {
    // Stored only; it is sent as 1 or 0 by each initialization method.
    m_overwriteFlag = boverwrite;
  }


  /**
   * Stored only. An initialization with this false sends nothing for it, and that initialization
   * starts from a newly created native object.
   */
  public void
  SetIsTemp(boolean flag)
  {
    m_istemp = flag;
  }


  /**
    * Request License 사용을 위한 Url 설정 - FSP 전용
    */
  public void
  SetRSUrl(String szurl)
  {
    // Stored only; Initialize and Initialize(int) forward it when it is non-empty. InitializeFsn
    // does not forward it.
    m_rsURL = szurl;
  }


  /**
    * Request License 사용을 위한 Port 설정 - FSP 전용
    */
  public void
  SetRSPort(int nport)
  {
    m_rsPort = nport;
  }


  /**
    * Request License 사용을 위한 Protocol 설정 - FSP 전용
    */
  public void
  SetRSProtocol(String szprotocol)
  {
    m_rsProtocol = szprotocol;
  }


  /**
    * Request License 사용을 위한 Url 설정 - FSC 전용
    */
  public void
  SetREQUrl(String szurl)
  {
    // Stored only; Initialize(int) converts and forwards it when it is non-empty.
    m_reqURL = szurl;
  }


  /**
    * Request License 사용을 위한 SubUrl 설정 - FSC 전용
    */
  public void
  SetREQSubUrl(String szurl)
  {
    m_reqSubURL = szurl;
  }

  
  /**
    * Request License 사용을 위한 Port 설정 - FSC 전용
    */
  public void
  SetREQPort(int nport)
  {
    // Stored only; a value of 0 leaves the port unsent at Initialize(int).
    m_reqPort = nport;
  }


  /**
    * Request License 사용을 위한 Protocol 설정 - FSC 전용
    */
  public void
  SetREQProtocol(String szprotocol)
  {
    m_reqProtocol = szprotocol;
  }


  /** 
    * 마지막 수행의 Error 코드를 문자열로 받아냄
    */
  public String GetLastErrorStr()
  {
    // Reads the error text kept on the current m_nObject, so after ClearAll the handle passed is
    // 0. The result is decoded from encodeExtern and is null when native returns null or a charset
    // is unknown.
    String encode = encodeExtern;
    String exencode = null;
    byte[] bitempIn = null;

    bitempIn = N_GetLastErrorStr(m_nObject);

    try
    {
       if(bitempIn != null)
    exencode = EncodeBuffer(bitempIn, encode, encodeIn);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    }

    return exencode;
  }
  

  /**
    * 패키저 홈디렉토리 설정
    */
  public int
  SetHomeDir(String szpath)
  {
    // Normalizes the path with convPath and stores it. It always returns 0, because nothing is
    // validated or sent until the next initialization.
    m_homeDir = convPath(szpath);
    return 0;
  }


  /**
    * 타겟 파일 삭제
    */
  public int
  RemoveContainerFile()
  {
    return N_RemoveTargetFile(m_nObject);
  }


  /**
    * 소스 파일 삭제
    */
  public int
  RemoveSourceFile()
  {
    return N_RemoveSourceFile(m_nObject);
  }


  /**
    * 타겟파일명 추출
    */
  public String
  GetSecureContainerFileName()
  {
          return GetTargetFileName();
  }


  /**
    * 타겟파일명 추출
    */
  public String
  GetTargetFileName()
  {
    // Reads the target name from m_nObject and decodes it from encodeExtern. It returns null when
    // the native side returns null.
    String encode = encodeExtern;
    String exencode = null;
    byte[] bitempIn = null;

    bitempIn = N_GetTargetFileName(m_nObject);

    try
    {
       if(bitempIn != null)
    exencode = EncodeBuffer(bitempIn, encode, encodeIn);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    return exencode;
  }


  /**
    * 타겟파일명(full) 추출
    */
  public String
  GetSecureContainerFilePathName()
  {
    return GetTargetFilePathName();
  }


  /**
    * 타겟파일 생성
    */
  public int
  CreateSecureContainer2()
  {
    return N_CreateSecureContainer2(m_nObject);
  }


  /**
    * 타겟파일명(full) 추출
    */
  public String
  GetTargetFilePathName()
  {
    String encode = encodeExtern;
    String exencode = null;
    byte[] bitempIn = null;

    bitempIn = N_GetTargetFilePathName(m_nObject);

    try
    {
       if(bitempIn != null)
    exencode = EncodeBuffer(bitempIn, encode, encodeIn);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    return exencode;
  }


  /**
    * 타겟 파일 생성
    */
  public int
  CreateSecureContainer()
  {
    return N_CreateSecureContainer(m_nObject);
  }
  /**
    * header 정보를 생성하여 저장
    */
  public int
  MakeHeaderFSD(String enckey)
  {
    // The key is converted to encodeExtern bytes. A null key reaches native as null, because the
    // NullPointerException from getBytes is caught and printed here.
    byte[] bitempout=null;
    
    try
    {
      bitempout = EncodeBuffer(enckey, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
       e.printStackTrace();
    }
    return N_MakeHeaderFSD(m_nObject, bitempout);
  }

  /**
    * Request License 정보 획득 - 서버로부터 라이선스 정보를 받아온다.
    */
  public int
  RequestLicenseInfo(String LicenseInfo, String contenthader, String dummy, String userid) 
  {
    // All four strings are converted inside one try block. A null argument stops conversion at
    // that point, so it and every later argument reach native as null. For example, a null
    // contenthader also leaves bdummy and buserid null. The arguments map in order to the native
    // parameters itemcode, querystring, lictype and extConn.
    byte[] bLicenseInfo=null;
    byte[] bcontenthader=null;
    byte[] bdummy=null;
    byte[] buserid=null;
    try
    {
      bLicenseInfo = EncodeBuffer(LicenseInfo, encodeOut, encodeExtern);
      bcontenthader = EncodeBuffer(contenthader, encodeOut, encodeExtern);
      bdummy = EncodeBuffer(dummy, encodeOut, encodeExtern);
      buserid = EncodeBuffer(userid, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
      
    return N_RequestLicenseInfo(m_nObject, bLicenseInfo, bcontenthader, bdummy, buserid);
  }


  /**
    * 에러 메시지 획득 - Request license 에서 받아온 메시지를 확인
    */
  public String GetResultStr()
  {
    // Decodes the result bytes from encodeExtern.
    String encode = encodeExtern;
    String exencode = null;
    byte[] bitempIn = null;

    bitempIn = N_GetResultStr(m_nObject);
    
    try
    {
       if(bitempIn != null)
    exencode = EncodeBuffer(bitempIn, encode, encodeIn);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    return exencode;
  }
   
  /**
    * Unicode 호출 에러 메시지 획득 - Request license 에서 받아온 에러 메시지를 확인
    * unicode 형태로 출력...
    */
  public String GetResultStr2()
  {
    // Reads the same native result as GetResultStr but always decodes it as UTF-8, whatever
    // encodeExtern holds.
    String encode = "UTF-8";
    String exencode = null;
    byte[] bitempIn = null;

    bitempIn = N_GetResultStr(m_nObject);

    try
    {
       if(bitempIn != null)
    exencode = EncodeBuffer(bitempIn, encode, encodeIn);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return exencode;
  }
 
  /**
    * 타겟 파일 생성 - FSN 버전
    */
  public int
  CreateSecureContainerFsn()
  {
    // Passes both handles, so an initialized m_nObject and a prior CreateObjectFsn are both
    // required.
    return N_CreateSecureContainerFsn(m_nObject, m_nObject_fsn);
  }

  /**
    * 미포장본을 암호화
    */
  public int
  ExtractSecureContainer()
  {
    return N_ExtractSecureContainer(m_nObject);
  }




  /**
    *  header 정보를 생성하여 저장 - FSN 버전
    */
  public int  MakeHeaderFSN(String enckey)
  {
    // Uses both the main and the FSN handle. The key is converted under the same null rule as
    // MakeHeaderFSD.
    byte[] bitempout=null;

    try
    {
      bitempout = EncodeBuffer(enckey, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    }

    return N_MakeHeaderFSN(m_nObject, m_nObject_fsn, bitempout);
  }

  /**
    * 미포장본을 포장함.
    * 이 API를 수행하면 타겟파일로 포장파일이 생성되며 그 파일명은 GetTargetFileName()을 이용하여 얻음
    */
  public int
  ExtractSecureContainerSecure(int ntype, String oUserId, String oPurpose, String oDum1, String oDum2, String oDum3, String oDum4, String oDum5)
  {
     // The strings are converted with getBytes in the platform default charset, not encodeExtern.
     // No argument may be null, because the resulting NullPointerException is not caught. ntype is
     // passed straight through as the native flag.
     return N_ExtractSecureContainerSecure(m_nObject, ntype, 
       oUserId.getBytes(), oPurpose.getBytes(), oDum1.getBytes(),  oDum2.getBytes(), 
       oDum3.getBytes(), oDum4.getBytes(), oDum5.getBytes());

  }
  
  /**
    * 미포장본 암호화시 사용자의 정보를 설정한다.
    * name : 사용자 명
    * 
    */
  public int SetCustomUserName(String data)
  {
    // This and the other SetCustom setters write to m_nObject immediately. Values set before an
    // initialization go to a handle that the initialization destroys, so call them afterwards.
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(data, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
       e.printStackTrace();
    }
    return N_SetCustomUserName(m_nObject, bitempout);
  }

  /**
    * 미포장본 암호화시 사용자의 정보를 설정한다.
    * deptcode : 사용자 부서 코드
    * 
    */
  public int SetCustomDeptCode(String data) {
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(data, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
       e.printStackTrace();
    }
    return N_SetCustomDeptCode(m_nObject, bitempout);
  }
  
  /**
    * 미포장본 암호화시 사용자의 정보를 설정한다.
    * deptname : 사용자 부서명
    * 
    */
  public int SetCustomDeptName(String data) {
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(data, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
       e.printStackTrace();
    }
    return N_SetCustomDeptName(m_nObject, bitempout);
  }

  /**
    * 미포장본 암호화시 사용자의 정보를 설정한다.
    * posncode : 사용자 직급 코드
    * 
    */
  public int SetCustomPositionCode(String data) {
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(data, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
       e.printStackTrace();
    }
    return N_SetCustomPositionCode(m_nObject, bitempout);
  }

  /**
    * 미포장본 암호화시 사용자의 정보를 설정한다.
    * posnname : 사용자 직급명
    * 
    */
  public int SetCustomPositionName(String data) {
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(data, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
       e.printStackTrace();
    }
    return N_SetCustomPositionName(m_nObject, bitempout);
  }

  /**
    * 미포장본 암호화시 사용자의 정보를 설정한다.
    * rolecode : 사용자 ROLE 코드 
    * 
    */
  public int SetCustomRoleCode(String data) {
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(data, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
       e.printStackTrace();
    }
    return N_SetCustomRoleCode(m_nObject, bitempout);
  }

  /**
    * 미포장본 암호화시 사용자의 정보를 설정한다.
    * rolename : 사용자 ROLE명
    * 
    */
  public int SetCustomRoleName(String data) {
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(data, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
       e.printStackTrace();
    }
    return N_SetCustomRoleName(m_nObject, bitempout);
  }

  /**
    * 미포장본 암호화시 사용자의 정보를 설정한다.
    * 여분 extra 데이터 : 여분 extra 데이터 
    * 
    */
  public int SetCustomExdata(String data) {
    byte[] bitempout=null;
    try
    {
      bitempout = EncodeBuffer(data, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
       e.printStackTrace();
    }
    return N_SetCustomExdata(m_nObject, bitempout);
  }
  /**
    * 미포장본을 포장함.
    * 이 API를 수행하면 타겟파일로 포장파일이 생성되며 그 파일명은 GetTargetFileName()을 이용하여 얻음
    * saveflag가 true이면 1, 아니면 0으로 전달함
    */
  public int
  ExtractSecureContainerSecure2(int ntype, String oUserId, String oPurpose, boolean saveflag, String oDum1, String oDum2, String oDum3, String oDum4, String oDum5)
  {
   // Uses the same conversion rules as ExtractSecureContainerSecure: platform default charset, and
   // no null arguments.
   int flag = 0;
   if(saveflag) { flag = 1; }
    return N_ExtractSecureContainerSecure2(m_nObject, ntype, 
        oUserId.getBytes(), oPurpose.getBytes(), flag, oDum1.getBytes(),  oDum2.getBytes(), 
        oDum3.getBytes(), oDum4.getBytes(), oDum5.getBytes());
  }
  
  
  /**
    * additional --5 설정
    */
  public int
  SetAdditionalInfo5(String szaddinfo)
  {
    // Like every direct setter in this class, this writes to m_nObject at once, so it must follow
    // initialization. A null value reaches native as a null array.
    byte[] bitempout=null;

    try
    {
      bitempout = EncodeBuffer(szaddinfo, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    } 
  
    return N_SetAdditionalInfo5(m_nObject, bitempout);
  }


  /**
    * additional --4 설정
    */
  public int
  SetAdditionalInfo4(String szaddinfo)
  {
    byte[] bitempout=null;
    
    try
    {
      bitempout = EncodeBuffer(szaddinfo, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    } 

    return N_SetAdditionalInfo4(m_nObject, bitempout);
  }


  /**
    * additional --3 설정
    */
  public int
  SetAdditionalInfo3(String szaddinfo)
  {
    byte[] bitempout=null;

    try
    {
      bitempout = EncodeBuffer(szaddinfo, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    } 

    return N_SetAdditionalInfo3(m_nObject, bitempout);
  }


  /**
    * additional --2 설정
    */
  public int
  SetAdditionalInfo2(String szaddinfo)
  {
    byte[] bitempout=null;

    try
    {
      bitempout = EncodeBuffer(szaddinfo, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    } 

    return N_SetAdditionalInfo2(m_nObject, bitempout);
  }


  /**
    * additional --1 설정
    */
  public int
  SetAdditionalInfo1(String szaddinfo)
  { 
    byte[] bitempout=null;

    try
    {
      bitempout = EncodeBuffer(szaddinfo, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    }

    return N_SetAdditionalInfo1(m_nObject, bitempout);
  }


  /**
    * contentownerdesciption 설정
    */
  public int
  SetContentOwnerDescription(String szcontownerdesc)
  {
    // The owner and provider setters from here on share one pattern: encodeExtern bytes go to
    // m_nObject immediately. A null argument becomes a null array.
    byte[] bitempout=null;

    try
    {
      bitempout = EncodeBuffer(szcontownerdesc, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    } 

    return N_SetContentOwnerDescription(m_nObject, bitempout);
  }


  /**
    * contentownername 설정
    */
  public int
  SetContentOwnerName(String szcontownernm)
  { 
    byte[] bitempout=null;
    
    try
    {
      bitempout = EncodeBuffer(szcontownernm, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    } 

    return N_SetContentOwnerName(m_nObject, bitempout);
  }


  /**
    * contentownerid 설정
    */
  public int
  SetContentOwnerID(String szcontownerid)
  {
    byte[] bitempout=null;
    
    try
    {
      bitempout = EncodeBuffer(szcontownerid, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    } 

    return N_SetContentOwnerID(m_nObject, bitempout);
  }




  /**
    * contentproviderdescription 설정
    */
  public int
  SetContentProviderDescription(String szcontprovdesc)
  {
    byte[] bitempout=null;
    
    try
    {
      bitempout = EncodeBuffer(szcontprovdesc, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    } 

    return N_SetContentProviderDescription(m_nObject, bitempout);
  }



  /**
    * contentprovidername 설정
    */
  public int
  SetContentProviderName(String szcontprovnm)
  {
    byte[] bitempout=null;

    try
    {
      bitempout = EncodeBuffer(szcontprovnm, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    } 

    return N_SetContentProviderName(m_nObject, bitempout);
  }




  /**
    * contentproviderid 설정
    */
  public int
  SetContentProviderID(String szcontprovid)
  {
    byte[] bitempout=null;
    
    try
    {
      bitempout = EncodeBuffer(szcontprovid, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    }

    return N_SetContentProviderID(m_nObject, bitempout);
  }




  /**
    * 사용자 설정1(userid)
    */
  public int
  SetUsageUserInfo(String szcontuserid, String szcontusername)
  {
    // Both strings are converted in one try block. If the ID is null, the name is never converted,
    // and both reach native as null.
    byte[] bitempout=null, bitempout1=null;

    try
    {
      bitempout = EncodeBuffer(szcontuserid, encodeOut, encodeExtern);
      bitempout1 = EncodeBuffer(szcontusername, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    }

    return N_SetUsageUserInfo(m_nObject, bitempout, bitempout1);
  }


  /**
    * 사용자 설정1(deptid)
    */
  public int
  SetUsageDeptInfo(String szcontdeptid, String szcontdeptname)
  {
    byte[] bitempout=null, bitempout1=null;

    try
    {
      bitempout = EncodeBuffer(szcontdeptid, encodeOut, encodeExtern);
      bitempout1 = EncodeBuffer(szcontdeptname, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    }

    return N_SetUsageDeptInfo(m_nObject, bitempout, bitempout1);
  }



  /**
    * 사용자 설정1(postid)
    */
  public int
  SetUsagePositionInfo(String szcontpostid, String szcontpostname)
  {
    byte[] bitempout=null, bitempout1=null;
    
    try
    {
      bitempout = EncodeBuffer(szcontpostid, encodeOut, encodeExtern);
      bitempout1 = EncodeBuffer(szcontpostname, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    }

    return N_SetUsagePositionInfo(m_nObject, bitempout, bitempout1);
  }

  /**
    * 로그 설정
    */
  public int SetLogging(boolean enabled){
    // Maps the boolean to 1 or 0 on the current m_nObject. Unlike SetLogInfo, it therefore depends
    // on an existing handle.
    if(enabled) {
      return N_SetLogging(m_nObject, 1);
    }else{
      return N_SetLogging(m_nObject, 0);
    }
  }

  
  /**
    * content title 설정
    */
  public int
  SetContentTitle(String szcontenttitle)
  {
    byte[] bitempout=null;

    try
    {
      bitempout = EncodeBuffer(szcontenttitle, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    }

    return N_SetContentTitle(m_nObject, bitempout);
  }

 
  /**
    * containername 설정 
    */
  public int
  SetContainerFileName(String szcontainername)
  {
    // Alias of SetTargetFileName.
    return SetTargetFileName(szcontainername);
  }

  /**
    * containername 설정 
    */
  public int
  SetTargetFileName(String szcontainername)
  {
    // The name is normalized with convPath and sent whole as the file-name argument, with null as
    // the separate path argument. If encodeExtern is unknown, a message is printed and a null name
    // is sent.
    byte[] bitempout=null;
    szcontainername = convPath(szcontainername);
    if(szcontainername != null) {
      try {
        if(DalrinexPackagerJNI.bextraencodingOut) {
          bitempout = EncodeBuffer(szcontainername, encodeOut, encodeExtern);
        } else {
          bitempout = szcontainername.getBytes(encodeExtern);
        }
      } catch(UnsupportedEncodingException e) {
        System.out.println("Packager SetContainerFileName Encoding exception");
      }
    }

    return N_SetTargetFileName(m_nObject, null, bitempout);
  }
 

  /**
    * 소스 파일명 설정 
    */
  public int
  SetSourceFileName(String szsourcename)
  {
    // Normalized and sent the same way as SetTargetFileName. The path argument is null, and the
    // full normalized name goes in the file-name argument.
    byte[] bitempout=null;
    szsourcename = convPath(szsourcename);
    try {
      if(DalrinexPackagerJNI.bextraencodingOut) {
        bitempout = EncodeBuffer(szsourcename, encodeOut, encodeExtern);
      } else {
        bitempout = szsourcename.getBytes(encodeExtern);
      }
    } catch(UnsupportedEncodingException e) {
      System.out.println( "Packager SetSourceFileName Encoding exception");
    }

    return N_SetSourceFileName(m_nObject, null, bitempout);
  }

  /**
   * contentpolicy 정보 설정 
   */
  public void
  SetContentPolicy(String szcontentpolicy, String szcontentpolicydesc)
  {

    // Stores the converted bytes for the next initialization instead of sending them now. It also
    // sets the static bextraencodingOut to true, so from then on every instance converts paths
    // through EncodeBuffer.
    byte[] bitecontentpolicy=null, bitecontentpolicydesc=null;
     DalrinexPackagerJNI.bextraencodingOut = true;
  try
  {
    bitecontentpolicy = EncodeBuffer(szcontentpolicy, encodeOut, encodeExtern);
    bitecontentpolicydesc = EncodeBuffer(szcontentpolicydesc, encodeOut, encodeExtern);
  }
  catch(Exception e)
  {
    e.printStackTrace();
  }

    m_bitecontentpolicy = bitecontentpolicy;
    m_bitecontentpolicydesc = bitecontentpolicydesc;
  }

  /**
   * 암호화 알고리즘 설정 
   */
  public int
  SetAlgorithm(String algorithm)
  {
    byte[] bitempout=null;

    try
    {
    bitempout = EncodeBuffer(algorithm, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    return N_SetAlgorithm(m_nObject, bitempout);
  }


  /**
    * Packager 초기화
    * - 서버 관련 http 정보는 다음과 같음
    *             -> RSUrl
    */
  public int
  Initialize()
  {
    byte[] bitempout = null;
    int flag = 0;
    // Any existing main handle is destroyed first, so every value that direct setters pushed to it
    // is lost. Those setters must therefore run after this method, while cached fields such as
    // m_homeDir are re-sent here.
    if(m_nObject != 0) this.ClearAll();
    m_nObject = N_CreateObject();
    try {
        if(DalrinexPackagerJNI.bextraencodingOut) {
      bitempout = EncodeBuffer(m_homeDir, encodeOut, encodeExtern);
    } else {
      bitempout = m_homeDir.getBytes(encodeExtern);
    }
    N_SetHomeDir(m_nObject, bitempout);

    // The charset name is sent only when encodeExtern is not exactly "KSC5601". compareTo is
    // case-sensitive, so "ksc5601" would still be sent.
    if( encodeExtern.compareTo("KSC5601") != 0) {
        if(DalrinexPackagerJNI.bextraencodingOut) {
         bitempout = EncodeBuffer(encodeExtern, encodeOut, encodeExtern);
        } else {
      bitempout = encodeExtern.getBytes(encodeExtern);
        }
       N_SetCharset(m_nObject, bitempout);
    }

    if(DalrinexPackagerJNI.bextraencodingOut) {
       bitempout = EncodeBuffer(m_serverID, encodeOut, encodeExtern);
    } else {
      bitempout = m_serverID.getBytes(encodeExtern);
    }
       N_SetServerID(m_nObject, bitempout);

    // Cached type, key type and overwrite values are pushed on every call, so each initialization
    // reflects the latest setter values.
    N_SetPackagerType(m_nObject, m_packagerType);
    N_SetKeyType(m_nObject, m_keyType);

    if(m_overwriteFlag) flag = 1;
       N_SetOverwriteFlag(m_nObject, flag);

    if(m_istemp)
       N_SetIsTemp(m_nObject, 1);
  
    if(m_rsURL != null && !"".equals(m_rsURL)){
       N_SetRSUrl(m_nObject, m_rsURL);
    }

    if(m_bitecontentpolicy != null && m_bitecontentpolicydesc != null)
       N_SetContentPolicy(m_nObject, m_bitecontentpolicy, m_bitecontentpolicydesc);  
  } catch(UnsupportedEncodingException e) {
    // An unknown encodeExtern returns -1 before N_Initialize is called. The new handle remains in
    // m_nObject with whatever settings were pushed before the failure.
    System.out.println( "Packager SetServerID Encoding exception");
    return -1;
  }
    // The native initialization result becomes the method's result, so nonzero values come
    // straight from native.
    return  N_Initialize(m_nObject);
  }


  /**
    * Packager 초기화 - REQ 관련 정보까지 설정함
    */
  public int 
  Initialize(int type)
  {
    byte[] bitempout = null;
    int flag = 0;
    if(m_nObject != 0) this.ClearAll();

    m_nObject = N_CreateObject();
  try {
    // Unlike Initialize(), this sends the charset before the home directory. It also adds the
    // request-license fields and finishes with N_InitializeAll instead of N_Initialize.
    if( encodeExtern.compareTo("KSC5601") != 0) {
        if(DalrinexPackagerJNI.bextraencodingOut) {
         bitempout = EncodeBuffer(encodeExtern, encodeOut, encodeExtern);
        } else {
      bitempout = encodeExtern.getBytes(encodeExtern);
        }
       N_SetCharset(m_nObject, bitempout);
    }

    if(DalrinexPackagerJNI.bextraencodingOut) {
        bitempout = EncodeBuffer(m_homeDir, encodeOut, encodeExtern);
    } else {
      bitempout = m_homeDir.getBytes(encodeExtern);
    }
    N_SetHomeDir(m_nObject, bitempout);

    if(DalrinexPackagerJNI.bextraencodingOut) {
       bitempout = EncodeBuffer(m_serverID, encodeOut, encodeExtern);
    } else {
      bitempout = m_serverID.getBytes(encodeExtern);
    }
       N_SetServerID(m_nObject, bitempout);

    N_SetPackagerType(m_nObject, m_packagerType);
    N_SetKeyType(m_nObject, m_keyType);
    if(m_overwriteFlag) flag = 1;
       N_SetOverwriteFlag(m_nObject, flag);

    if(m_istemp)
       N_SetIsTemp(m_nObject, 1);
  
    if(m_rsURL != null && !"".equals(m_rsURL)) {
      N_SetRSUrl(m_nObject, m_rsURL);
    }

    if(m_bitecontentpolicy != null && m_bitecontentpolicydesc != null) {
       N_SetContentPolicy(m_nObject, m_bitecontentpolicy, m_bitecontentpolicydesc);  
    }

    // The request-license strings use the same bextraencodingOut choice as paths, and each is sent
    // only when it is non-empty.
    if(m_reqURL != null && !"".equals(m_reqURL)) {
        if(DalrinexPackagerJNI.bextraencodingOut) {
            bitempout = EncodeBuffer(m_reqURL, encodeOut, encodeExtern);
        } else {
           bitempout = m_reqURL.getBytes(encodeExtern);
        }
        N_SetREQUrl(m_nObject, bitempout); 
    }

    if(m_reqSubURL != null && !"".equals(m_reqSubURL)) {
        if(DalrinexPackagerJNI.bextraencodingOut) {
           bitempout = EncodeBuffer(m_reqSubURL, encodeOut, encodeExtern);
        } else {
           bitempout = m_reqSubURL.getBytes(encodeExtern);
        }
        N_SetREQSubUrl(m_nObject, bitempout); 
  }

   if(m_reqProtocol != null && !"".equals(m_reqProtocol)) {
        if(DalrinexPackagerJNI.bextraencodingOut) {
           bitempout = EncodeBuffer(m_reqProtocol, encodeOut, encodeExtern);
        } else {
           bitempout = m_reqProtocol.getBytes(encodeExtern);
        }
        N_SetREQProtocol(m_nObject, bitempout); 
  }

  // A port of 0, the field's initial value, is treated as not set and is never sent.
  if(m_reqPort != 0) {
        N_SetREQPort(m_nObject, m_reqPort);
  }

   } catch(UnsupportedEncodingException e) {
        System.out.println( "Packager SetServerID Encoding exception");
        return -1;
   }
   // type is passed through to N_InitializeAll as its check type.
   return  N_InitializeAll(m_nObject, type);
  }

  /**
    * Packager 초기화 - FSN 용
    */
  public int 
  InitializeFsn(int type)
  {
    byte[] bitempout = null;
    int flag = 0;
    // Sends the same home directory, charset, server ID, type, key, overwrite and temp settings as
    // Initialize(). It sends no RS URL and no content policy, and it finishes with
    // N_InitializeAll(type) like Initialize(int).
    if(m_nObject != 0) this.ClearAll();

    m_nObject = N_CreateObject();
  try {
        if(DalrinexPackagerJNI.bextraencodingOut) {
        bitempout = EncodeBuffer(m_homeDir, encodeOut, encodeExtern);
    } else {
      bitempout = m_homeDir.getBytes(encodeExtern);
    }
    N_SetHomeDir(m_nObject, bitempout);

    if( encodeExtern.compareTo("KSC5601")  != 0 ) {
         if(DalrinexPackagerJNI.bextraencodingOut) {
            bitempout = EncodeBuffer(encodeExtern, encodeOut, encodeExtern);
        } else {
             bitempout = encodeExtern.getBytes(encodeExtern);
        }
        N_SetCharset(m_nObject, bitempout);
    }

     if(DalrinexPackagerJNI.bextraencodingOut) {
         bitempout = EncodeBuffer(m_serverID, encodeOut, encodeExtern);
    } else {
      bitempout = m_serverID.getBytes(encodeExtern);
    }
        N_SetServerID(m_nObject, bitempout);

    N_SetPackagerType(m_nObject, m_packagerType);
    N_SetKeyType(m_nObject, m_keyType);
    if(m_overwriteFlag) flag = 1;
        N_SetOverwriteFlag(m_nObject, flag);

    if(m_istemp)
        N_SetIsTemp(m_nObject, 1);    

  } catch(UnsupportedEncodingException e) {
        System.out.println( "Packager SetServerID Encoding exception");
        return -1;
    }
    return  N_InitializeAll(m_nObject, type);
  }

  /**
    * 지원하지 않음 - 항상 -1 리턴
    */
  public int
  SetServerURL(String szurl, int nport, String szprotocol)
  {
    return -1;
  }


  /**
    * 서버아이디 설정
    */
  public int
  SetServerID(String szid)
  {
    // Stored only, returning 0. The ID is converted and sent at the next initialization, which
    // requires it to be non-null.
    m_serverID = szid;
    return 0;
  }


  /**
    * Class 초기화 Method
    */
  public void Reset()
  {
    this.ClearAll();
 } 


 
  public void ResetFsn(){
   this.ClearAllFsn();
  }

  /**
    * content 정보 초기화
    */
  public void ClearContentInfo(){
        N_ClearContentInfo(m_nObject);
  }

  /**
    * 초기 설정 정보 초기화
    */
  public void ClearInitialInfo(){
        N_ClearInitialInfo(m_nObject);
  }


  /**
    * native 객체 해제
    */
  public void ClearAll()
  {
    // Destroys the main handle even when it is already 0, then zeroes it. The initialization
    // methods call this only when the handle is non-zero.
    N_DestroyObject(m_nObject);
    m_nObject = 0;
  }


  public void ClearAllFsn()
  {
   N_DestroyObjectFsn(m_nObject_fsn);
   m_nObject_fsn = 0;
  }

 
  public int
  SetSecureContentID(String szid)
  {
      byte[] bitempout=null;
      try
      {
      bitempout = EncodeBuffer(szid, encodeOut, encodeExtern);
      }
      catch(Exception e)
      {
      e.printStackTrace();
      }

      return N_SetSecureContentID(m_nObject, bitempout);
  }


  /* 
     Getter Method 에서 사용하는 encoding 형식이 파일명 포함 Method와 좀 다를 경우  
     이 메소드를 사용하여 구분..
    */
  public void SetExternEncoding(String szencode ) {
      // Same effect as SetCharset: it rewrites the static encodeExtern shared by all instances.
      encodeExtern = szencode;
  }

  /**
    * Encryption key 설정
    */
  public int
  SetEncryptionKey(String szkey)
  {
    byte[] bitempout=null;

    try
    {
       bitempout = EncodeBuffer(szkey, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    return N_SetEncryptionKey(m_nObject, bitempout);
  }


  /**
   * Returns the raw code from the native file check, which takes no handle. If encodeExtern is
   * unknown, a message is printed and a null path is sent.
   */
  public int
  GetFileType(String szfilename)
  {
    byte[] bitempout=null;

    try{
        if(DalrinexPackagerJNI.bextraencodingOut) {
         bitempout = EncodeBuffer(szfilename, encodeOut, encodeExtern);
        } else {
      bitempout = szfilename.getBytes(encodeExtern);
        }
    } catch(UnsupportedEncodingException e) {
        System.out.println( "Packager isPackaging Encoding exception");
    }

    return N_isPackaging(bitempout);
  }


  /**
    * 현재 파일이 포장된 파일인지 유무를 체크함.
    * 포장된 파일 코드(E_PACKAGED_FILE, WSD, FSN, NX10, INCAPS, MARKANY)이면 0을 리턴하고,
    * 그 외에는 GetFileType()의 결과를 그대로 리턴함.
    */
  public int
  isPackaging(String szfilename)
  {
    // Example: a result of 105 becomes 0, while 29 or 20 is returned unchanged. Callers therefore
    // test for 0 to mean a packaged document.
    int ret = GetFileType(szfilename);
    if(ret == E_PACKAGED_FILE 
    || ret == E_WRAPSODY_PACKAGED_FILE 
    || ret == E_FSN_PACKAGED_FILE 
    || ret == E_NX10_PACKAGED_FILE 
    || ret == E_INCAPS_PACKAGED_FILE 
    || ret == E_MARKANY_PACKAGED_FILE) {
       ret = 0;
    }
    return ret;
  }

  /**
   * Returns -1 without calling native when the file does not exist. The existence check uses the
   * name as given, not a convPath result. The five etc values always go through EncodeBuffer,
   * whatever bextraencodingOut holds.
   */
  public int 
  ChangeEtc(String szfilename, String etc1, String etc2, String etc3, String etc4, String etc5)
  {
    byte[] bitempout=null;
    byte[] biteetc1=null, biteetc2=null, biteetc3=null, biteetc4=null, biteetc5=null;
    int ret = -1;
    try {
        if(DalrinexPackagerJNI.bextraencodingOut) {
        bitempout = EncodeBuffer(szfilename, encodeOut, encodeExtern);
        } else {
          bitempout = szfilename.getBytes(encodeExtern); 
        }
        biteetc1 = EncodeBuffer(etc1, encodeOut, encodeExtern);
        biteetc2 = EncodeBuffer(etc2, encodeOut, encodeExtern);
        biteetc3 = EncodeBuffer(etc3, encodeOut, encodeExtern);
        biteetc4 = EncodeBuffer(etc4, encodeOut, encodeExtern);
        biteetc5 = EncodeBuffer(etc5, encodeOut, encodeExtern);
    } catch(UnsupportedEncodingException e) {
        System.out.println( "Packager ChangeEtc Encoding exception");
    }
    File  tFile;
    tFile = new File(szfilename) ;
    if( tFile.exists() ) {
        ret = N_ChangeEtc(bitempout, biteetc1, biteetc2, biteetc3, biteetc4, biteetc5);
    }
    return ret;
  }


  /**
   * Follows the same missing-file rule as ChangeEtc, but passes m_nObject, so a created handle is
   * needed.
   */
  public int 
  ChangeHeader(String szfilename, String headerinfo)
  {
    byte[] bitempout=null, biteheader=null;
    int ret = -1;
    try {
        if(DalrinexPackagerJNI.bextraencodingOut) {
        bitempout = EncodeBuffer(szfilename, encodeOut, encodeExtern);
        } else {
          bitempout = szfilename.getBytes(encodeExtern); 
        }
        biteheader = EncodeBuffer(headerinfo, encodeOut, encodeExtern);
    } catch(UnsupportedEncodingException e) {
        System.out.println( "Packager ChangeEtc Encoding exception");
    }
    File  tFile;
    tFile = new File(szfilename) ;
    if( tFile.exists() ) {
        ret = N_ChangeHeader(m_nObject, bitempout, biteheader);
    }
    return ret;
  }


  /**
   * Returns null when the file is missing or native returns nothing; otherwise the header text is
   * decoded from encodeExtern.
   */
  public String
  GetHeaderStr(String szfilename)
  {
      String encode = encodeExtern;
      String exencode = null;
      byte[] bitempout=null, bitempIn = null;
    
      try {
          if(DalrinexPackagerJNI.bextraencodingOut) {
                  bitempout = EncodeBuffer(szfilename, encodeOut, encodeExtern);
          } else {
                  bitempout = szfilename.getBytes(encodeExtern);
          }
      } catch(UnsupportedEncodingException e) {
          System.out.println( "Packager GetHeaderStr Encoding exception");
      }
      File  tFile;
      tFile = new File(szfilename) ;
      if( tFile.exists() ) {
          bitempIn = N_GetHeaderStr(bitempout);

          try
          {
             if(bitempIn != null) exencode = EncodeBuffer(bitempIn, encode, encodeIn);
          }
          catch(Exception e)
          {
            e.printStackTrace();
          }
      }

      return exencode;
  }


  /**
   * Follows the same missing-file and decoding rules as GetHeaderStr, but passes m_nObject to the
   * native call.
   */
  public String
  GetHeaderXML(String szfilename)
  {
      String encode = encodeExtern;
      String exencode = null;
      byte[] bitempout=null, bitempIn = null;
    
      try {
          if(DalrinexPackagerJNI.bextraencodingOut) {
                  bitempout = EncodeBuffer(szfilename, encodeOut, encodeExtern);
          } else {
                  bitempout = szfilename.getBytes(encodeExtern);
          }
      } catch(UnsupportedEncodingException e) {
          System.out.println( "Packager GetHeaderStr Encoding exception");
      }
      File  tFile;
      tFile = new File(szfilename) ;
      if( tFile.exists() ) {
          bitempIn = N_GetHeaderXML(m_nObject, bitempout);

          try
          {
             if(bitempIn != null) exencode = EncodeBuffer(bitempIn, encode, encodeIn);
          }
          catch(Exception e)
          {
            e.printStackTrace();
          }
      }
      return exencode;
  }

  public String
  GetIssuedDateStr(String szfilename)
  {
      String encode = encodeExtern;
      String exencode = null;
      byte[] bitempout=null, bitempIn = null;

    
      try {
          if(DalrinexPackagerJNI.bextraencodingOut) {
                  bitempout = EncodeBuffer(szfilename, encodeOut, encodeExtern);
          } else {
                  bitempout = szfilename.getBytes(encodeExtern);
          }
      } catch(UnsupportedEncodingException e) {
          System.out.println( "Packager GetIssuedDateStr Encoding exception");
      }
      File  tFile;
      tFile = new File(szfilename) ;
      if( tFile.exists() ) {
          bitempIn = N_GetIssuedDateStr(bitempout);

          try
          {
             if(bitempIn != null) exencode = EncodeBuffer(bitempIn, encode, encodeIn);
          }
          catch(Exception e)
          {
            e.printStackTrace();
          }
      }

      return exencode;
  }

  /**
   * Takes the home directory and server ID as arguments rather than the cached fields, and applies
   * no convPath. No handle is passed.
   */
  public String
  GetPackagerVersionStr(String homeDir, String serverId)
  {
      String encode = encodeExtern;
      String exencode = null;
      byte[] biteHomeDir=null, biteServerid = null;
      byte[] bitempIn = null;
     
      try {
          if(DalrinexPackagerJNI.bextraencodingOut) {
                  biteHomeDir = EncodeBuffer(homeDir, encodeOut, encodeExtern);
                  biteServerid = EncodeBuffer(serverId, encodeOut, encodeExtern);
          } else {
                  biteHomeDir = homeDir.getBytes(encodeExtern);
                  biteServerid = serverId.getBytes(encodeExtern);
          }
      } catch(UnsupportedEncodingException e) {
          System.out.println( "Packager GetIssuedDateStr Encoding exception");
      }
      bitempIn = N_GetPackagerVersionStr(biteHomeDir, biteServerid);

      try
      {
         if(bitempIn != null) exencode = EncodeBuffer(bitempIn, encode, encodeIn);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
      return exencode;
  }

  public Hashtable
  GetHeader(String szfilename)
  {
      // Reads the header as one string of carriage-return-separated fields and stores them by
      // position under the names below. For example, "a\rb\rc" sets email=a, URL=b and IP=c. A
      // result without any separator adds no fields at all.
      String encode = encodeExtern;
      String exencode = null;
      byte[] bitempout=null, bitempIn = null;
      Hashtable retArr = new Hashtable();//해더값들을 담아둠.
      // The i-th field is stored under name[i], so this order must match the native field order.
      // With more than 20 fields, name[20] throws after the first 20 are stored, and the catch
      // then records ErrorNo -1.
      String [] name = {"email", "URL","IP","MakeUserID","MakeUserName","MakeUserDept","Server",
                        "SubURL","Port","Protocol", "misc1-info","misc2-info", 
                        "misc3-info","misc4-info", "misc5-info","ContentID", "ContentTitle", 
                        "CPID","CP-NAME","XX4"}; //해더값들의 이름.
    
      try {
          if(DalrinexPackagerJNI.bextraencodingOut) {
                  bitempout = EncodeBuffer(szfilename, encodeOut, encodeExtern);
          } else {
                  bitempout = szfilename.getBytes(encodeExtern);
          }
      } catch(UnsupportedEncodingException e) {
          // A charset failure is reported inside the returned table as ErrorNo -1 with an
          // ErrorStr, instead of only being printed.
          retArr.put("ErrorNo","-1");
          retArr.put("ErrorStr","exception occured..");
          System.out.println( "Packager GetHeader Encoding exception");
          return retArr;
      }
      File  tFile;
      tFile = new File(szfilename) ;
      // A missing file returns an empty table with no ErrorNo key, so callers must check for the
      // key rather than assume it is present.
      if( tFile.exists() ) {
          bitempIn = N_GetHeader(bitempout);

          try
          {
             if(bitempIn != null) 
             {
             exencode = EncodeBuffer(bitempIn, encode, encodeIn);
        
             // array 를 이용한 값 분리
                 String[] retTmp = this.newToken( exencode, "\r" );
                 // At least two fields are needed before any are stored, so a one-field header
                 // leaves only IssuedDate and ErrorNo in the table.
                 if(retTmp.length > 1){
                     for(int i= 0; i< retTmp.length; i++){
                             retArr.put(name[i],retTmp[i]);
                         }
                 } 
  
                     // The issued date comes from a second native call. ErrorNo 0 is set only
                     // after both reads complete without an exception.
                     bitempIn = N_GetIssuedDateStr(bitempout);
                     if(bitempIn != null){ 
                     exencode = EncodeBuffer(bitempIn, encode, encodeIn);
                         retArr.put("IssuedDate",exencode);
            }
                 retArr.put("ErrorNo","0");
             }
          }
          catch(Exception e)
          {
            retArr.put("ErrorNo","-1");
            retArr.put("ErrorStr","exception occured..");
            e.printStackTrace();
          }
      }
      return retArr;
  }
  /**
   * GetHeaderW and GetHeaderA differ only in the charset GetHeaderT decodes with: UTF-8 or
   * KSC5601, instead of encodeExtern.
   */
  public Hashtable
  GetHeaderW(String szfilename)
  {
      return GetHeaderT(szfilename, "UTF-8");
  }
  public Hashtable
  GetHeaderA(String szfilename)
  {
      return GetHeaderT(szfilename, "KSC5601");
  }
  /**
   * Parses like GetHeader but adds no IssuedDate, ErrorNo or ErrorStr. A failure is only printed,
   * and the fields stored so far are returned.
   */
  public Hashtable
  GetHeaderT(String szfilename, String encode)
  {
      String exencode = null;
      byte[] bitempout=null, bitempIn = null;
      Hashtable retArr = new Hashtable();//해더값들을 담아둠.
      String [] name = {"email", "URL","IP","MakeUserID","MakeUserName","MakeUserDept","Server",
                        "SubURL","Port","Protocol", "misc1-info","misc2-info", 
                        "misc3-info","misc4-info", "misc5-info","ContentID", "ContentTitle", 
                        "CPID","CP-NAME","XX4"}; //해더값들의 이름.
    
      try {
        if(DalrinexPackagerJNI.bextraencodingOut) {
                  bitempout = EncodeBuffer(szfilename, encodeOut, encodeExtern);
        } else {
                  bitempout = szfilename.getBytes(encodeExtern);
        }
      } catch(UnsupportedEncodingException e) {
          System.out.println( "Packager GetHeader Encoding exception");
      }
      File  tFile;
      tFile = new File(szfilename) ;
      if( tFile.exists() ) {
          bitempIn =  N_GetHeader(bitempout);
          try
          {
          if(bitempIn != null) 
          {
                exencode =  EncodeBuffer(bitempIn, encode, encodeIn);
                String[] retTmp = this.newToken( exencode, "\r" );
                if(retTmp.length > 1){
                  for(int i= 0; i< retTmp.length; i++){
                    retArr.put(name[i],retTmp[i]);
                  }
                }  
          }
          }    
          catch(Exception e)
          {
            e.printStackTrace();
          }
      }
      return retArr;
  }

  /**
   * Unlike the header readers, this method calls native without checking that the file exists, and
   * it passes m_nObject.
   */
  public String
  GetFseReaderAndOption(String encfile)
  {
      String encode = encodeExtern;
      String exencode = null;
      byte[] bencfile=null, bitempIn = null;
     

      try {
        if(DalrinexPackagerJNI.bextraencodingOut) {
                bencfile = EncodeBuffer(encfile, encodeOut, encodeExtern);
        } else {
                bencfile = encfile.getBytes(encodeExtern);
        }
      } catch(UnsupportedEncodingException e) {
          System.out.println( "Packager GetFseReaderAndOption Encoding exception");
      }
      bitempIn =  N_GetFseReaderAndOption(m_nObject, bencfile);
      try
      {
         if(bitempIn != null) exencode = EncodeBuffer(bitempIn, encode, encodeIn);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
      return exencode;
  }

  /**
   * Follows the same rules as GetFseReaderAndOption: no existence check, m_nObject passed, and the
   * result decoded from encodeExtern.
   */
  public String
  GetEncryptHeader(String encfile)
  {
      String encode = encodeExtern;
      String exencode = null;
      byte[] bencfile=null, bitempIn = null;
     
     try {
        if(DalrinexPackagerJNI.bextraencodingOut) {
                bencfile = EncodeBuffer(encfile, encodeOut, encodeExtern);
        } else {
                bencfile = encfile.getBytes(encodeExtern);
        }
      } catch(UnsupportedEncodingException e) {
          System.out.println( "Packager GetFseReaderAndOption Encoding exception");
      }
      bitempIn =  N_GetEncryptHeader(m_nObject, bencfile);
      try
      {
         if(bitempIn != null) exencode = EncodeBuffer(bitempIn, encode, encodeIn);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
      return exencode;
  }

  /**
   * Case-insensitive lookup over a freshly read GetHeader table; for example, "contentid" finds
   * ContentID. It can also return the IssuedDate, ErrorNo and ErrorStr entries. It returns null
   * when no key matches, and Elem must not be null.
   */
  public String
  GetHeaderOne(String szfilename, String Elem)
  {
     String retTmp = null;
     String retEle = null;
     Hashtable retArr = null;
    
     retArr = this.GetHeader(szfilename);
        Enumeration en = retArr.keys();
        while(en.hasMoreElements()){
               String msgName = (String)en.nextElement();
            retEle = msgName.toLowerCase();
        
            if(retEle.compareTo(Elem.toLowerCase()) == 0){
          retTmp = (String)retArr.get(msgName);
                break;
            }
        }
        return retTmp;
  }


  public int
  isSupportedFile()
  {
    return N_isSupportedFile(m_nObject);
  }
  

  /**
   * Needs no handle. The new ID is decoded from encodeExtern.
   */
  public String
  createContentID()
  {
      String encode = encodeExtern;
      String exencode = null;
      byte[] bitempIn = null;
   
      bitempIn = N_CreateContentID();
      try
      {
         if(bitempIn != null) exencode = EncodeBuffer(bitempIn, encode, encodeIn);
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
      return exencode;
  }


  /**
   * Calls the native generator with the size argument fixed at 128 and decodes the returned bytes
   * as text from encodeExtern.
   */
  public String
  createRandomKey()
  {
      String encode = encodeExtern;
      String exencode = null;
      byte[] bitempIn = null;
   
      bitempIn = N_CreateRandomKey(128);
      try
      {
         if(bitempIn != null) exencode = EncodeBuffer(bitempIn, encode, encodeIn);
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
      return exencode;
  }
  
  /**
   * Needs no handle and does not check that the file exists before the native call.
   */
  public String
  GetOwnerInfo(String szfilename)
  {
      String encode = encodeExtern;
      String exencode = null;
      byte[] bitempIn = null, bitempout = null;
    
      try {
        if(DalrinexPackagerJNI.bextraencodingOut) {
                bitempout = EncodeBuffer(szfilename, encodeOut, encodeExtern);
        } else {
                bitempout = szfilename.getBytes(encodeExtern);
        }
      } catch(UnsupportedEncodingException e) {
          System.out.println( "Packager GetHeader Encoding exception");
      }
      bitempIn =  N_GetOwnerInfo(bitempout);
      try
      {
         if(bitempIn != null) exencode = EncodeBuffer(bitempIn, encode, encodeIn);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
      return exencode;
  }
  

  /**
   * The file names and target name follow the bextraencodingOut choice, while type, ID and rights
   * always go through EncodeBuffer. Only UnsupportedEncodingException is caught, so a null
   * argument throws NullPointerException out of this method. It passes m_nObject.
   */
  public int AddRightsFsn(String encfile, String newencfile, String targettype, String targetid, String targetname, String rights)
  {
      byte[] bencfile=null, bnewencfile=null, brights=null,btargettype=null,btargetid=null,btargetname=null;
      try {
            if(DalrinexPackagerJNI.bextraencodingOut) {
                    bencfile = EncodeBuffer(encfile, encodeOut, encodeExtern);
                    bnewencfile = EncodeBuffer(newencfile, encodeOut, encodeExtern);
                    btargetname = EncodeBuffer(targetname, encodeOut, encodeExtern);
            } else {
                    bencfile = encfile.getBytes(encodeExtern); 
                    bnewencfile = newencfile.getBytes(encodeExtern); 
                    btargetname = targetname.getBytes(encodeExtern); 
            }
            btargettype = EncodeBuffer(targettype, encodeOut, encodeExtern);
            btargetid = EncodeBuffer(targetid, encodeOut, encodeExtern);
            brights = EncodeBuffer(rights, encodeOut, encodeExtern);
      } catch(UnsupportedEncodingException e) {
          System.out.println( "Packager ChangeEtc Encoding exception");
      }
      return N_AddRightsFsn(m_nObject, bencfile, bnewencfile,btargettype,btargetid,btargetname,brights);
  }
  
  /**
   * Uses the same conversion and null rules as AddRightsFsn, without the target name or rights.
   */
  public int DeleteRightsFsn(String encfile, String newencfile, String targettype, String targetid)
  {
      byte[] bencfile=null, bnewencfile=null, btargettype=null, btargetid=null;
      try {
        if(DalrinexPackagerJNI.bextraencodingOut) {
                bencfile = EncodeBuffer(encfile, encodeOut, encodeExtern);
                bnewencfile = EncodeBuffer(newencfile, encodeOut, encodeExtern);
        } else {
                bencfile = encfile.getBytes(encodeExtern); 
                bnewencfile = newencfile.getBytes(encodeExtern); 
        }
            btargettype = EncodeBuffer(targettype, encodeOut, encodeExtern);
            btargetid = EncodeBuffer(targetid, encodeOut, encodeExtern);
      } catch(UnsupportedEncodingException e) {
          System.out.println( "Packager ChangeEtc Encoding exception");
      }
      return N_DeleteRightsFsn(m_nObject, bencfile, bnewencfile,btargettype,btargetid);
  }

  /**
   * Converts only the two file names and passes m_nObject. A null name escapes as
   * NullPointerException.
   */
  public int DeleteAllRightsFsn(String encfile, String newencfile)
  {
      byte[] bencfile=null, bnewencfile=null;
     
      try {
            if(DalrinexPackagerJNI.bextraencodingOut) {
                    bencfile = EncodeBuffer(encfile, encodeOut, encodeExtern);
                    bnewencfile = EncodeBuffer(newencfile, encodeOut, encodeExtern);
            } else {
                    bencfile = encfile.getBytes(encodeExtern); 
                    bnewencfile = newencfile.getBytes(encodeExtern); 
            }
      } catch(UnsupportedEncodingException e) {
          System.out.println( "Packager ChangeEtc Encoding exception");
      }
      return N_DeleteAllRightsFsn(m_nObject, bencfile, bnewencfile);
  }

  /**
   * The result is decoded from encodeExtern, and it is null when native returns nothing.
   */
  public String ReadRightsFsn(String encfile, String targettype, String targetid)
  {
      String encode = encodeExtern;
      String exencode = null;
      byte[] bencfile=null, bitempIn=null, btargettype=null, btargetid=null;

      try {
        if(DalrinexPackagerJNI.bextraencodingOut) {
                bencfile = EncodeBuffer(encfile, encodeOut, encodeExtern);
        } else {
                bencfile = encfile.getBytes(encodeExtern); 
        }
            btargettype = EncodeBuffer(targettype, encodeOut, encodeExtern);
            btargetid = EncodeBuffer(targetid, encodeOut, encodeExtern);
      } catch(UnsupportedEncodingException e) {
          System.out.println( "Packager ChangeEtc Encoding exception");
      }

      bitempIn = N_ReadRightsFsn(m_nObject, bencfile, btargettype, btargetid);
      try
      {
         if(bitempIn != null) exencode = EncodeBuffer(bitempIn, encode, encodeIn);
      }
      catch(Exception e)
      {
       e.printStackTrace();
      }
      return exencode;
  }
  public String ReadAllRightsFsn(String encfile)
  {
      String encode = encodeExtern;
      String exencode = null;
      byte[] bencfile=null, bitempIn=null;

      try {
        if(DalrinexPackagerJNI.bextraencodingOut) {
                bencfile = EncodeBuffer(encfile, encodeOut, encodeExtern);
        } else {
                bencfile = encfile.getBytes(encodeExtern); 
        }
      } catch(UnsupportedEncodingException e) {
          System.out.println( "Packager ChangeEtc Encoding exception");
      }
      bitempIn = N_ReadAllRightsFsn(m_nObject, bencfile);
      try
      {
         if(bitempIn != null) exencode = EncodeBuffer(bitempIn, encode, encodeIn);
      }
      catch(Exception e)
      {
       e.printStackTrace();
      }
      return exencode;
  }

  /**
   * Returns the string's bytes in encodeTo, or null with a printed message when encodeTo is
   * unknown. A null str throws NullPointerException to the caller, and callers that catch
   * Exception then pass a null array to native.
   */
  public byte[] EncodeBuffer(String str, String encodeFrom, String encodeTo) {
    byte[] bitempout=null;
     try
      {
            bitempout = str.getBytes(encodeTo);
      }
      catch(UnsupportedEncodingException e)
      {
       System.out.println( "Packager EncodeBuffer s2b Encoding exception");
      }

      return bitempout;
  }
  /**
   * Decodes with encodeFrom, re-encodes in encodeTo, then builds the result with the platform
   * default charset. When encodeFrom is UTF-8 and encodeTo equals the platform default, the text
   * comes back unchanged. A null return means one of the charset names was unknown.
   */
  public String EncodeBuffer(byte[] bitemp, String encodeFrom, String encodeTo) {
      String exencode = null;
      String tmp = null;

     try
      {
            tmp = new String(bitemp, encodeFrom);
            exencode = new String(tmp.getBytes(encodeTo));
      }
      catch(UnsupportedEncodingException e)
      {
       System.out.println( "Packager EncodeBuffer b2s Encoding exception");
      }

      return exencode;
  }

  /**
   * Same effect as SetCharset: it sets the static encodeExtern for all instances.
   */
  public void
  setCharset( String sCharset ) {
     DalrinexPackagerJNI.encodeExtern =sCharset;
  } ;

  /**
    * DalrinexPackagerJNI 구분을 위한 객체 생성
    */
  public void
  createObject()
  {
    // Same as CreateObject: the handle is replaced without destroying an old one and is itself
    // replaced by the next initialization.
    m_nObject = N_CreateObject();
  }
  /**
    * Fse 구분을 위한 객체 생성
    */
  public void
  createFSEObject()
  {
    // Makes the handle used by the setOption methods, setSender, setReader(s), setSignatureType,
    // setIsSenderRight, setSSOClsid4FSP, createSecureContainerFSE and MakeHeaderFSE. An older FSE
    // handle is not destroyed here.
    m_nFSEObject = N_CreateFSEObject();
  }
  /**
    * packagertype 설정
    */
  public void
  setPackagerType(int ntype)
  {
    // Lowercase alias of SetPackagerType; it only stores the value for the next initialization.
    m_packagerType = ntype;
  }
  /**
    * OverwriteFlag 설정
    */
  public void
  setOverwriteFlag(boolean boverwrite)
  {
    m_overwriteFlag = boverwrite;
  }
  /**
   * Same as GetLastErrorStr, using the lowercase encodeBuffer copy.
   */
  public String
  getLastErrorStr()
  {
    String encode = encodeExtern;
    String exencode = null;
    byte[] bitempIn = null;

    bitempIn = N_GetLastErrorStr(m_nObject);

    try
    {
       if(bitempIn != null) exencode = encodeBuffer(bitempIn, encode, encodeIn);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    return exencode;
  }
  /**
    * 패키저 홈디렉토리 설정
    */
  public int
  setHomeDir(String szpath)
  {
    m_homeDir = convPath(szpath);
    return 0;
  }
  public String
  getSecureContainerFileName()
  {
          return getTargetFileName();
  }

  public String
  getTargetFileName()
  {
    String encode = encodeExtern;
    String exencode = null;
    byte[] bitempIn = null;

    bitempIn = N_GetTargetFileName(m_nObject);

    try
    {
       if(bitempIn != null) exencode = encodeBuffer(bitempIn, encode, encodeIn);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  
    return exencode;
  }

  public String
  getSecureContainerFilePathName()
  {
    return getTargetFilePathName();
  }


  public String
  getTargetFilePathName()
  {
    String encode = encodeExtern;
    String exencode = null;
    byte[] bitempIn = null;

    bitempIn = N_GetTargetFilePathName(m_nObject);

    try
    {
       if(bitempIn != null) exencode = encodeBuffer(bitempIn, encode, encodeIn);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return exencode;
  }


  /**
   * GetSecureContentID and getSecureContentID both read the ID from m_nObject and decode it from
   * encodeExtern.
   */
  public String
  GetSecureContentID()
  {
    String encode = encodeExtern;
    String exencode = null;
    byte[] bitempIn = null;

    bitempIn = N_GetSecureContentID(m_nObject);

    try
    {
       if(bitempIn != null) exencode = encodeBuffer(bitempIn, encode, encodeIn);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return exencode;
  }


  public String
  getSecureContentID()
  {
    String encode = encodeExtern;
    String exencode = null;
    byte[] bitempIn = null;
   
    bitempIn = N_GetSecureContentID(m_nObject);
   
    try
   {
   if(bitempIn != null) exencode = encodeBuffer(bitempIn, encode, encodeIn);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    }
    return exencode;
  } 
   
  /**
   * Passes both the main and the FSE handle, so createFSEObject and an initialized m_nObject are
   * both needed.
   */
  public int
  createSecureContainerFSE()
  {
    return N_CreateSecureContainerFSE(m_nObject, m_nFSEObject);
  }
  /**
    * header 정보를 생성하여 저장 - FSE 버전
    */
  public int
  MakeHeaderFSE(String enckey, String issued)
  {
    // Both values are converted in one try block, so a null enckey also leaves issued null when
    // the call is made.
    byte[] bitempout=null, bitempout1=null;
    
    try
    {
      bitempout = encodeBuffer(enckey, encodeOut, encodeExtern);
      bitempout1 = encodeBuffer(issued, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
       e.printStackTrace();
    }
    return N_MakeHeaderFSE(m_nObject, m_nFSEObject, bitempout, bitempout1);
  }


  /**
    * additional --5 설정
    */
  public int
  setAdditionalInfo5(String szaddinfo)
  {
    byte[] bitempout=null;

    try
    {
      bitempout = encodeBuffer(szaddinfo, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    } 
  
    return N_SetAdditionalInfo5(m_nObject, bitempout);
  }


  /**
    * additional --4 설정
    */
  public int
  setAdditionalInfo4(String szaddinfo)
  {
    byte[] bitempout=null;
    
    try
    {
      bitempout = encodeBuffer(szaddinfo, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    } 

    return N_SetAdditionalInfo4(m_nObject, bitempout);
  }


  /**
    * additional --3 설정
    */
  public int
  setAdditionalInfo3(String szaddinfo)
  {
    byte[] bitempout=null;

    try
    {
      bitempout = encodeBuffer(szaddinfo, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    } 

    return N_SetAdditionalInfo3(m_nObject, bitempout);
  }


  /**
    * additional --2 설정
    */
  public int
  setAdditionalInfo2(String szaddinfo)
  {
    byte[] bitempout=null;

    try
    {
      bitempout = encodeBuffer(szaddinfo, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    } 

    return N_SetAdditionalInfo2(m_nObject, bitempout);
  }


  /**
    * additional --1 설정
    */
  public int
  setAdditionalInfo1(String szaddinfo)
  { 
    byte[] bitempout=null;

    try
    {
      bitempout = encodeBuffer(szaddinfo, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    }
    return N_SetAdditionalInfo1(m_nObject, bitempout);
  }


  /**
    * content title 설정
    */
  public int
  setContentTitle(String szcontenttitle)
  {
    byte[] bitempout=null;

    try
    {
      bitempout = encodeBuffer(szcontenttitle, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
        e.printStackTrace();
    }
    return N_SetContentTitle(m_nObject, bitempout);
  }

  /**
    * FSE signature type 설정
    */
  public int
  setSignatureType(int ntype)
  {
        // Writes to the FSE handle, not m_nObject.
        return N_SetSignatureType(m_nFSEObject, ntype);
  }


  /**
    * FSE Sender 지정
    */
  public int
  setSender(String str)
  {
    byte[] bitempout=null;

    try
    {
      bitempout = encodeBuffer(str, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    } 

    return N_SetSender(m_nFSEObject, bitempout);
  }


  /**
    * FSE Reader 지정
    */
  public int setReader(String str)
  {
    byte[] bitempout= null;
    
    try
    {
      bitempout = encodeBuffer(str, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    }

    return N_SetReader(m_nFSEObject, bitempout);
  }

 
  /**
    * FSE 에서 여러명의 Reader 지정 ex) reader1@mail.example|reader2@mail.example
    * 구분자가 없으면(Reader가 하나이면) 아무것도 설정하지 않고 -1을 리턴함
    */
  public int setReaders(String str)
  {
    // Splits on "|" and sets each reader in turn, returning only the last native result. "a|b"
    // makes two calls and returns the second result. "a|" also makes two calls, the second with an
    // empty reader. A string without "|" makes no call and returns -1.
    byte[] bitempout= null; 
    int ret = -1;
    
    try
    {
          String[] reader = newToken( str, "|" );
          if(reader.length > 1){
             for(int i= 0; i< reader.length; i++){
                   bitempout = null;
                   bitempout = encodeBuffer(reader[i],encodeOut, encodeExtern);
                   ret = N_SetReader(m_nFSEObject, bitempout);
            }
        }
    }
    catch(Exception e)
    {
        ret = -1;
        e.printStackTrace();
    }
    return ret;
  }
  
  /**
    * FSE Option LicenseType 지정
    */
  public int setOptionLicenseType(String str)
  {
    byte[] bitempout = null;
    
    try
    {
      bitempout = encodeBuffer(str, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
        e.printStackTrace();
    }

    return N_SetOptionLicenseType(m_nFSEObject, bitempout);
  }


  /**
    * FSE Option StartDate 지정
    */
  public int setOptionStartDate(String str)
  {
    byte[] bitempout = null;
    try
    {
        bitempout = encodeBuffer(str, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    }
    return N_SetOptionStartDate(m_nFSEObject, bitempout);
  }


  /**
    * FSE Option EndDate 지정
    */
  public int setOptionEndDate(String str)
  {
    byte[] bitempout = null;
    
    try
    {
      bitempout = encodeBuffer(str, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return N_SetOptionEndDate(m_nFSEObject, bitempout);
  }


  /**
    * FSE Option 설정
    */
  public int setOptionStr(String str)
  {
    byte[] bitempout = null;

    try
    {
      bitempout = encodeBuffer(str, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
        e.printStackTrace();
    }
    return N_SetOptionStr(m_nFSEObject, bitempout);
  }


  /**
    * FSE 읽기 기능 허용 여부
    */
  public int setOptionView(int ntype)
  {
        // The FSE option setters from here to setOptionAuthentication forward their int unchanged
        // to m_nFSEObject. No range is checked on the Java side.
        return N_SetOptionView(m_nFSEObject, ntype);
  }


  /**
    * FSE 출력 기능 허용 여부
    */
  public int setOptionPrint(int ntype)
  {
        return N_SetOptionPrint(m_nFSEObject, ntype);
  }

  
  /**
    * FSE 보안 저장 기능 허용 여부
    */
  public int setOptionSecureSave(int ntype)
  {
        return N_SetOptionSecureSave(m_nFSEObject, ntype);
  }


  /**
    * FSE 저장 기능 허용 여부
    */
  public int setOptionSave(int ntype)
  {
        return N_SetOptionSave(m_nFSEObject, ntype);
  }


  /**
    * FSE 화면 캡쳐 기능 허용 여부
    */
  public int setOptionPrintScreen(int ntype)
  {
        return N_SetOptionPrintScreen(m_nFSEObject, ntype);
  }


  /**
    * FSE 총읽기 가능 횟수 설정
    */
  public int setOptionCount(int ntype)
  {
        return N_SetOptionCount(m_nFSEObject, ntype);
  }


  /**
    * FSE PC 읽기 가능 횟수 설정
    */
  public int setOptionPcCount(int ntype)
  {
        return N_SetOptionPcCount(m_nFSEObject, ntype);
  }


  /**
    * FSE 확인 메일 설정
    */
  public int setOptionConfirmMail(int ntype)
  {
        return N_SetOptionConfirmMail(m_nFSEObject, ntype);
  }

 /**
  * Forwards the value to the FSE handle like setOptionConfirmMail.
  */
 public int setOptionConfirmMail4In(int ntype){
        return N_SetOptionConfirmMail4In(m_nFSEObject, ntype);
  }
  /**
    * FSE 전달 기능 허용 여부
    */
  public int setOptionTransfer(int ntype)
  {
        return N_SetOptionTransfer(m_nFSEObject, ntype);
  }


  /**
    * FSE 라이센스 기간 설정
    */
  public int setOptionPeriod(int ntype)
  {
        return N_SetOptionPeriod(m_nFSEObject, ntype);
  }


  /**
    * FSE 호출시 사용자 인증 설정
    */
  public int
  setOptionAuthentication(int ntype)
  {
        return N_SetOptionAuthentication(m_nFSEObject, ntype);
  }


  /**
    *   Target을 TEMP 디렉토리로 변경하는 기능.
    */
  public int
  setIsTargetToTempDir(int ntype)
  {
        // Unlike the surrounding FSE options, this flag is set on m_nObject.
        return N_SetTargetToTempDir(m_nObject, ntype);
  }


   /**
    * Writes to the FSE handle.
    */
   public int
  setIsSenderRight(int ntype)
  {
        return N_SetSenderRight(m_nFSEObject, ntype);
  }


  public int
  setSSOClsid4FSP(String str)
  {
    byte[] bitempout = null;

    try
    {
      bitempout = encodeBuffer(str, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return N_SetSSOClsid4FSP(m_nFSEObject, bitempout);
  }


  /**
   * Alias of setTargetFileName.
   */
  public int setContainerFileName(String szcontainername)
  {
    return setTargetFileName(szcontainername);
  }
 

  /**
   * Lowercase copy of SetTargetFileName: the name is normalized with convPath and sent with a null
   * path argument.
   */
  public int 
  setTargetFileName(String szcontainername)
  {
    byte[] bitempout=null;
    szcontainername = convPath(szcontainername);
    if(szcontainername != null) {
      try {
        if(DalrinexPackagerJNI.bextraencodingOut) {
                bitempout = encodeBuffer(szcontainername, encodeOut, encodeExtern);
        } else {
          bitempout = szcontainername.getBytes(encodeExtern); 
        }
      } catch(UnsupportedEncodingException e) {
          System.out.println("Packager SetContainerFileName Encoding exception");
      }
    }
    return N_SetTargetFileName(m_nObject, null, bitempout);
  }


  public int setSourceFileName(String szsourcename)
  {
    byte[] bitempout=null;
    szsourcename = convPath(szsourcename);
    try {
      if(DalrinexPackagerJNI.bextraencodingOut) {
            bitempout = encodeBuffer(szsourcename, encodeOut, encodeExtern);
    } else {
            bitempout = szsourcename.getBytes(encodeExtern);
    }
    } catch(UnsupportedEncodingException e) {
      System.out.println( "Packager SetSourceFileName Encoding exception");
    }
    return N_SetSourceFileName(m_nObject, null, bitempout);
  }


  public int
  setServerID(String szid)
  {
    m_serverID = szid;
    return 0;
  }

 
  public int
  setContentProviderID(String szcontprovid)
  {
    byte[] bitempout=null;
    
    try
    {
      bitempout = encodeBuffer(szcontprovid, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  
    return N_SetContentProviderID(m_nObject, bitempout);
  }

  /**
    * FSE 사용 정보 설정
    */
  public int
  SetUsage4Fse(String oFile, String oType)
  {
    // Passes m_nObject. The file name goes through encodeBuffer, whatever bextraencodingOut holds,
    // and without convPath.
    byte[] bitempfile=null; 
    byte[] bitemptype=null;

    try
    {
      bitempfile = encodeBuffer(oFile, encodeOut, encodeExtern);
      bitemptype = encodeBuffer(oType, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
        e.printStackTrace();
    }
    return N_SetUsage4Fse(m_nObject, bitempfile, bitemptype);
  }

 
  /**
   * Converts all three strings in one try block, so a null value leaves it and the later ones
   * null.
   */
  public int
  SetUsageReaders4Fse(String oFile, String oType, String oReaders)
  {
    byte[] bitempfile=null; 
    byte[] bitemptype=null;
    byte[] bitempreaders=null;
    
    try
    {
    bitempfile = encodeBuffer(oFile, encodeOut, encodeExtern);
    bitemptype = encodeBuffer(oType, encodeOut, encodeExtern);
    bitempreaders = encodeBuffer(oReaders, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
    e.printStackTrace();
    }
    return N_SetUsageReaders4Fse(m_nObject, bitempfile, bitemptype, bitempreaders);
  }

  /**
    * content Header 설정
    */
  public int
  SetContentHeader(String strHeader)
  {
    // A null header reaches native as a null array, because the exception is caught and printed.
    byte[] bitempHeader = null;
    try
    {
      bitempHeader = encodeBuffer(strHeader, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return N_SetContentHeader(m_nObject, bitempHeader);
  }

  /**
   * Reads back the header on m_nObject and decodes it from encodeExtern. It returns null when
   * native has none.
   */
  public String
  GetContentHeader()
  {
    String strHeader = null;
    byte[] bitempIn = null;

    bitempIn = N_GetContentHeader(m_nObject);
    
    try{
       if(bitempIn != null){
    strHeader = encodeBuffer(bitempIn, encodeExtern, encodeIn);
       }
    }catch(Exception e){
         e.printStackTrace();
    }
    return strHeader;
  }

  public void
  ResetFSE()
  {
    this.ClearAllFSE();
  }


  /**
   * Destroys the FSE handle and zeroes m_nFSEObject, so later FSE calls pass 0 until
   * createFSEObject runs again.
   */
  public void 
  ClearAllFSE()
  {
    N_DestoryFSEObject(m_nFSEObject);
    m_nFSEObject = 0;
  }


  public int
  setSecureContentID(String szid)
  {
    byte[] bitempout=null;

    try{
      bitempout = encodeBuffer(szid, encodeOut, encodeExtern);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    return N_SetSecureContentID(m_nObject, bitempout);
  }


  /**
   * Same conversion as EncodeBuffer(String, String, String); the lowercase-named methods call
   * these copies.
   */
  public byte[] encodeBuffer(String str, String encodeFrom, String encodeTo) {
    byte[] bitempout=null;
     try
      {
            bitempout = str.getBytes(encodeTo);
      }
      catch(UnsupportedEncodingException e)
      {
       System.out.println( "Packager EncodeBuffer s2b Encoding exception");
      }

      return bitempout;
  }


  /**
   * Same decoding as EncodeBuffer(byte[], String, String): decode from encodeFrom, re-encode in
   * encodeTo, then build with the platform default charset.
   */
  public String encodeBuffer(byte[] bitemp, String encodeFrom, String encodeTo) {
      String exencode = null;
      String tmp = null;

     try
      {
            tmp = new String(bitemp, encodeFrom);
            exencode = new String(tmp.getBytes(encodeTo));
      }
      catch(UnsupportedEncodingException e)
      {
       System.out.println( "Packager EncodeBuffer b2s Encoding exception");
      }

      return exencode;
  }



  /**
   * The KCMVP and FIPS switches take no handle argument and use no instance field.
   */
  public void setKcmvpMode(int imode) {
    N_SetKcmvpMode(imode);
  }

  public int isKcmvpMode() {
    return N_isKcmvpMode();
  }

  public void setFipsMode(int imode) {
    N_SetFipsMode(imode);
  }

  public int isFipsMode() {
    return N_isFipsMode();
  }

  /**
   * Parses like GetHeader, with six positional names; "x\ry" sets bsync=x and syncID=y. A missing
   * file returns an empty table. With more than six fields, name[6] throws, and the exception is
   * printed after the first six are stored.
   */
  public Hashtable GetHeaderWSD(String szfilename)
  {
      String encode = encodeExtern;
      String exencode = null;
      byte[] bitempout=null, bitempIn = null;
      Hashtable retArr = new Hashtable();//해더값들을 담아둠.

      // Parsing된 값들..
      String [] name = {"bsync", "syncID","revision","createTime","wrapUserID","wrapUserName"}; 

      try {
          if(DalrinexPackagerJNI.bextraencodingOut) {
                  bitempout = EncodeBuffer(szfilename, encodeOut, encodeExtern);
          } else {
                  bitempout = szfilename.getBytes(encodeExtern);
          }
      } catch(UnsupportedEncodingException e) {
          System.out.println( "Packager GetHeader Encoding exception");
      }
      File  tFile;
      tFile = new File(szfilename) ;
      if( tFile.exists() ) {
          bitempIn = N_GetHeaderWSD(bitempout);
          try
          {
              if(bitempIn != null) 
              {
                    exencode = EncodeBuffer(bitempIn, encode, encodeIn);
                 
                    // array 를 이용한 값 분리
                    String[] retTmp = this.newToken( exencode, "\r" );
                    if(retTmp.length > 1){
                       for(int i= 0; i< retTmp.length; i++){
                          retArr.put(name[i],retTmp[i]);
               }
                 }  
             }
          }
          catch(Exception e)
          {
            e.printStackTrace();
          }

          
      }
      return retArr;
  }

  /**
   * Returns -1 without a native call when the file is missing. No handle is passed, and the file
   * name is not normalized.
   */
  public int ChangeRevision(String szfilename, String revison)
  {
    byte[] bitempout=null;
    byte[] biterevison=null;
    int ret = -1;
    try {
        if(DalrinexPackagerJNI.bextraencodingOut) {
        bitempout = EncodeBuffer(szfilename, encodeOut, encodeExtern);
        } else {
          bitempout = szfilename.getBytes(encodeExtern); 
        }
        biterevison = EncodeBuffer(revison, encodeOut, encodeExtern);
    } catch(UnsupportedEncodingException e) {
        System.out.println( "Packager ChangeEtc Encoding exception");
    }
    File  tFile;
    tFile = new File(szfilename) ;
    if( tFile.exists() ) {
        ret = N_ChangeRevision(bitempout, biterevison);
    }
    return ret;
  }

  /**
   * Normalizes the name with convPath before both the conversion and the existence check, and
   * passes m_nObject.
   */
  public int RemoveWsdSync(String szfilename)
  {
    byte[] bitempout=null;
    int ret = -1;
    szfilename = convPath(szfilename);
    try {
        if(DalrinexPackagerJNI.bextraencodingOut) {
        bitempout = EncodeBuffer(szfilename, encodeOut, encodeExtern);
        } else {
          bitempout = szfilename.getBytes(encodeExtern); 
        }
    } catch(UnsupportedEncodingException e) {
        System.out.println( "Packager ChangeEtc Encoding exception");
    }
    File  tFile;
    tFile = new File(szfilename) ;
    if( tFile.exists() ) {
        ret = N_RemoveWsdSync(m_nObject, bitempout);
    }
    return ret;
  }
  
  public int ChangeFsnLevel(String strSourceFile, String strTargetFile, String strLevel) 
  {
      byte[] bSfile = null, bTfile = null;
      byte[] bLevel = null;
      // Wraps the level in a header string: a level of "2" becomes "securitylevel;2;|".
      String strHeaderInfo = "securitylevel;"+strLevel+";|";
      int ret = -1;

      try { 
         if(DalrinexPackagerJNI.bextraencodingOut) {
            bSfile = EncodeBuffer(strSourceFile, encodeOut, encodeExtern);
         } else {
            bSfile = strSourceFile.getBytes(encodeExtern);
         }
         if(DalrinexPackagerJNI.bextraencodingOut) {
            bTfile = EncodeBuffer(strTargetFile, encodeOut, encodeExtern);
         } else {
            bTfile = strTargetFile.getBytes(encodeExtern);
         }
         bLevel = EncodeBuffer(strHeaderInfo, encodeOut, encodeExtern);
       } catch (UnsupportedEncodingException e) {
          System.out.println( "Packager ChangeEtc Encoding exception");
       }
       File  tFile;
       tFile = new File(strSourceFile);
       // Only the source file's existence is checked, and the method returns -1 when it is
       // missing. The target name is converted but not checked.
       if (tFile.exists() ) {
          ret = N_ChangeFsnLevel(m_nObject, bSfile, bTfile,bLevel);
       }
       return ret;
  }

  /**
   * Follows the same missing-file and decoding rules as GetHeaderStr and calls the handle-less
   * native JSON reader.
   */
  public String GetHeaderJson(String szfilename)
  {
      String encode = encodeExtern;
      String exencode = null;
      byte[] bitempout=null, bitempIn = null;
    
      try {
          if(DalrinexPackagerJNI.bextraencodingOut) {
                  bitempout = EncodeBuffer(szfilename, encodeOut, encodeExtern);
          } else {
                  bitempout = szfilename.getBytes(encodeExtern);
          }
      } catch(UnsupportedEncodingException e) {
          System.out.println( "Packager GetHeaderJson Encoding exception");
      }
      File  tFile;
      tFile = new File(szfilename) ;
      if( tFile.exists() ) {
          bitempIn = N_GetHeaderJson(bitempout);
          try
          {
             if(bitempIn != null) exencode = EncodeBuffer(bitempIn, encode, encodeIn);
          }
          catch(Exception e)
          {
            e.printStackTrace();
          }
      }
      return exencode;
  }

  public static void main(String argv[]) {
  }

}
