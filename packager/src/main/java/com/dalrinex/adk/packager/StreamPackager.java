/*
 * Wraps a native stream object held as a long handle, and forwards metadata setters, packaging
 * calls and extraction calls to JNI methods that each take that handle first. Until CreateObject
 * runs, the handle is zero and every native call receives that zero; ClearAll and Reset destroy
 * the object and set the handle back to zero. String setters turn text into bytes in the charset
 * named by the inherited encodeExtern field before the native call. Packaging and extraction each
 * have Init, Update and Final wrappers that pass a buffer and size on the same handle and return
 * the native output bytes. StrmExtractInitData depends on SetHomeDir and SetServerID having stored
 * their values, because it reads the server's conf file from the home directory's conf folder and
 * can switch to the file of the server id found inside that data.
 */
package com.dalrinex.adk.packager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class StreamPackager extends DalrinexPackagerJNI{

	/**
	 * Stays zero until CreateObject stores the native result, and ClearAll sets it back to zero;
	 * every wrapper passes it as the first argument.
	 */
	private long m_nObject_strm;	// native stream object handle
	private int lastErrorNum = 0;		// last error number
	private String lastErrorStr = "";	//last error string
	
	/**
	 * Each native entry point receives m_nObject_strm as ptrC; the byte[] arguments of the string
	 * setters come from EncodeBuffer2.
	 */
	private native int N_StrmSetEncContentSizeUnit(long ptrC, int unit);

	private native byte[] N_StrmGetContentID(long ptrC);

	private native byte[] N_StrmCreateIds(long ptrC, byte[] user_id, byte[] serverID);

	private native byte[] N_StrmPackagingFSDInit(long ptrC);

	private native byte[] N_StrmPackagingFSNInit(long ptrC);

	private native byte[] N_StrmPackagingNX10Init(long ptrC);
	
	private native byte[] N_StrmPackagingUpdate(long ptrC, byte[] InBuf, int insize);

	private native byte[] N_StrmPackagingFinal(long ptrC, byte[] InBuf, int insize);
	
	private native long N_CreateObjectStrm();

	private native int N_StrmHomeDir(long ptrC, byte[] bData);
	
	private native int N_StrmServerID(long ptrC, byte[] bData);

	private native void N_DestoryStrmObject(long ptrC);
	
	private native int N_StrmSetUserId(long ptrC, byte[] bData);
	
	private native int N_StrmSetUserName(long ptrC, byte[] bData);
	
	private native int N_StrmSetContentName(long ptrC, byte[] bData);
	
	private native int N_StrmSetETC1(long ptrC, byte[] bData);
	
	private native int N_StrmSetETC2(long ptrC, byte[] bData);
	
	private native int N_StrmSetETC3(long ptrC, byte[] bData);
	
	private native int N_StrmSetETC4(long ptrC, byte[] bData);
	
	private native int N_StrmSetETC5(long ptrC, byte[] bData);
	
	private native int N_StrmSetWriterId(long ptrC, byte[] bData);
	
	private native int N_StrmSetWriterName(long ptrC, byte[] bData);
	
	private native int N_StrmSetWDeptId(long ptrC, byte[] bData);
	
	private native int N_StrmSetWDeptName(long ptrC, byte[] bData);
	
	private native int N_StrmSetOwnerId(long ptrC, byte[] bData);
	
	private native int N_StrmSetOwnerName(long ptrC, byte[] bData);
	
	private native int N_StrmSetODeptId(long ptrC, byte[] bData);
	
	private native int N_StrmSetODeptName(long ptrC, byte[] bData);
	
	private native int N_StrmSetSecurityLevel(long ptrC, byte[] bData);
			
	private native int N_StrmExtractInit(long ptrC);

	private native byte[] N_StrmExtractUpdate(long ptrC, byte[] InBuf, int insize);

	private native byte[] N_StrmExtractFinal(long ptrC, byte[] InBuf, int insize);
	
	private native int N_StrmExtractInitData(long ptrC, byte[] bData);
	
	private native byte[] N_StrmGetServerID(long ptrC, byte[] strFile);
	
	private native int N_StrmExtractExInit(long ptrC);
	
	private native byte[] N_StrmExtractExUpdate(long ptrC, byte[] InBuf, int insize);
	
	private native byte[] N_StrmExtractExFinal(long ptrC, byte[] InBuf, int insize);
	
	/**
	 * Holds szpath as given, not the convPath result, and getConfFile appends /conf to it to
	 * locate conf files.
	 */
	private String strHomeDir = "";
	/**
	 * Names the conf file that StrmExtractInitData reads first.
	 */
	private String strServerID = "";
	
	private final int E_INVALID_PARAM = 0x04;		// error parameter

	// set error
	public void setError(int errorNo)
	{
		lastErrorNum = errorNo;
	}
	
	//get error number
	public int getErrorNum()
	{
		return lastErrorNum;
	}

	// set error string
	public void setErrorStr(byte[] errorByte)
	{
		// A null array is ignored, so the previous string stays; any exception from the conversion
		// is printed and also leaves lastErrorStr as it was.
		try {
			if(errorByte!=null){
				lastErrorStr = encodeBuffer(errorByte,encodeExtern,encodeIn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//get error string
	public String getErrorStr()
	{
		return lastErrorStr;
	}
	
	//encode converter
	public byte[] EncodeBuffer2(String str, String encodeFrom, String encodeTo) throws UnsupportedEncodingException {

		// The bytes depend on encodeTo alone; e.g. "abc" with "UTF-8" gives three bytes, a null
		// str throws NullPointerException and an unknown charset name throws
		// UnsupportedEncodingException.
		return str.getBytes(encodeTo);
	}
	
	public void CreateObject()
	{
		
		// Overwrites any earlier handle without passing it to N_DestoryStrmObject.
		m_nObject_strm = N_CreateObjectStrm();
		
	}
	
	public void ClearAll()
	{
		N_DestoryStrmObject(m_nObject_strm);
		// After this, native calls receive 0 until CreateObject runs again.
		m_nObject_strm = 0;
	}
	
	public void Reset()
	{
		// Has the same effect as ClearAll: the object is destroyed, not recreated, and the handle
		// stays zero until CreateObject is called.
		ClearAll();
	}
	
	public int SetHomeDir(String szpath)
	{
		byte[] bHome = null; 
		// Native code gets the convPath result, while strHomeDir keeps the unconverted szpath.
		String homeDir = convPath(szpath);
		try {
			bHome = EncodeBuffer2(homeDir, encodeOut, encodeExtern);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		strHomeDir = szpath;
		
		// If encoding failed, native code is not called and 0 is returned, yet strHomeDir has
		// already been updated.
		if(bHome != null)
			return 	N_StrmHomeDir(m_nObject_strm, bHome);
		else 
			return 0;
	}
	
	public int SetServerID(String szid)
	{
		byte[] bServerID = null; 
		
		try {
			bServerID = EncodeBuffer2(szid, encodeOut, encodeExtern);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Stored even when encoding failed, so StrmExtractInitData still uses this id.
		strServerID = szid;
		
		if(bServerID != null)
			return 	N_StrmServerID(m_nObject_strm, bServerID);
		else 
			return 0;		
	}
	
	/**
	 * Each setter from here on encodes its argument with encodeExtern's charset and returns the
	 * native status code unchanged; a null argument throws NullPointerException before the native
	 * call.
	 */
	public int setUserId(String userid) throws UnsupportedEncodingException {
		
		return N_StrmSetUserId(m_nObject_strm, EncodeBuffer2(userid, encodeOut, encodeExtern));
	}
	
	public int setUserName(String userName) throws UnsupportedEncodingException {
		
		return N_StrmSetUserName(m_nObject_strm, EncodeBuffer2(userName, encodeOut, encodeExtern));
	}
	
	public int setContentName(String contentName) throws UnsupportedEncodingException {
		
		return N_StrmSetContentName(m_nObject_strm, EncodeBuffer2(contentName, encodeOut, encodeExtern));
	}
	
	public int setEtc1(String etc1) throws UnsupportedEncodingException {
		
		return N_StrmSetETC1(m_nObject_strm, EncodeBuffer2(etc1, encodeOut, encodeExtern));
	}
	
	public int setEtc2(String etc2) throws UnsupportedEncodingException {
		
		return N_StrmSetETC2(m_nObject_strm, EncodeBuffer2(etc2, encodeOut, encodeExtern));
	}
	
	public int setEtc3(String etc3) throws UnsupportedEncodingException {
		
		return N_StrmSetETC3(m_nObject_strm, EncodeBuffer2(etc3, encodeOut, encodeExtern));
	}
	
	public int setEtc4(String etc4) throws UnsupportedEncodingException {
		
		return N_StrmSetETC4(m_nObject_strm, EncodeBuffer2(etc4, encodeOut, encodeExtern));
	}
	
	public int setEtc5(String etc5) throws UnsupportedEncodingException {
		
		return N_StrmSetETC5(m_nObject_strm, EncodeBuffer2(etc5, encodeOut, encodeExtern));
	}
	
	public int setWriterId(String writerId) throws UnsupportedEncodingException {
		
		return N_StrmSetWriterId(m_nObject_strm, EncodeBuffer2(writerId, encodeOut, encodeExtern));
	}
	
	public int setWriterName(String writerName) throws UnsupportedEncodingException {
		
		return N_StrmSetWriterName(m_nObject_strm, EncodeBuffer2(writerName, encodeOut, encodeExtern));
	}
	
	public int setWDeptId(String deptId) throws UnsupportedEncodingException {
		
		return N_StrmSetWDeptId(m_nObject_strm, EncodeBuffer2(deptId, encodeOut, encodeExtern));
	}
	
	public int setWDeptName(String deptName) throws UnsupportedEncodingException {
		
		return N_StrmSetWDeptName(m_nObject_strm, EncodeBuffer2(deptName, encodeOut, encodeExtern));
	}
	
	public int setOwnerId(String ownerId) throws UnsupportedEncodingException {
		
		return N_StrmSetOwnerId(m_nObject_strm, EncodeBuffer2(ownerId, encodeOut, encodeExtern));
	}
	
	public int setOwnerName(String ownerName) throws UnsupportedEncodingException {
		
		return N_StrmSetOwnerName(m_nObject_strm, EncodeBuffer2(ownerName, encodeOut, encodeExtern));
	}
	
	public int setODeptId(String deptId) throws UnsupportedEncodingException {
		
		return N_StrmSetODeptId(m_nObject_strm, EncodeBuffer2(deptId, encodeOut, encodeExtern));
	}
	
	public int setODeptName(String deptName) throws UnsupportedEncodingException {
		
		return N_StrmSetODeptName(m_nObject_strm, EncodeBuffer2(deptName, encodeOut, encodeExtern));
	}
	
	public int setSecurityLevel(String level) throws UnsupportedEncodingException {
		
		return N_StrmSetSecurityLevel(m_nObject_strm, EncodeBuffer2(level, encodeOut, encodeExtern));
	}
	
	/**
	 * The unit goes straight through, with no range check on the Java side.
	 */
	public int setStrmEncContentSizeUnit(int contszunit)
	{
		return N_StrmSetEncContentSizeUnit(m_nObject_strm, contszunit);
	}
	
	/**
	 * Each Init variant returns the bytes that native code produces for it; the same handle then
	 * feeds StrmPackagingUpdate and StrmPackagingFinal.
	 */
	public byte[] StrmPackagingFSDInit()
	{
	
		return N_StrmPackagingFSDInit(m_nObject_strm);
	}
	
	public byte[] StrmPackagingFSNInit()
	{
	
		return N_StrmPackagingFSNInit(m_nObject_strm);
	}
	
	public byte[] StrmPackagingNX10Init()
	{
		return N_StrmPackagingNX10Init(m_nObject_strm);
	}
	
	/**
	 * insz tells native code how many bytes of inbuf to use; the returned array holds the output
	 * for that chunk.
	 */
	public byte[] StrmPackagingUpdate(byte[] inbuf, int insz)
	{
		return N_StrmPackagingUpdate(m_nObject_strm, inbuf, insz);
	}

	public byte[] StrmPackagingFinal(byte[] inbuf, int insz)
	{
		return N_StrmPackagingFinal(m_nObject_strm, inbuf, insz);
	}
	
	public int StrmExtractInit()
	{		
		return N_StrmExtractInit(m_nObject_strm);
	}

	public byte[] StrmExtractUpdate(byte[] inbuf, int insz)
	{
		return N_StrmExtractUpdate(m_nObject_strm, inbuf, insz);
	}

	public byte[] StrmExtractFinal(byte[] inbuf, int insz)
	{
		return N_StrmExtractFinal(m_nObject_strm, inbuf, insz);
	}
	
	/**
	 * Only native code can raise DalrinexAdkException here, since the Java body just forwards the
	 * call.
	 */
	public int StrmExtractExInit() throws DalrinexAdkException
	{
		return N_StrmExtractExInit(m_nObject_strm);
	}
	
	public byte[] StrmExtractExUpdate(byte[] inbuf, int insz) throws DalrinexAdkException
	{
		return N_StrmExtractExUpdate(m_nObject_strm, inbuf, insz);
	}

	public byte[] StrmExtractExFinal(byte[] inbuf, int insz) throws DalrinexAdkException
	{
		return N_StrmExtractExFinal(m_nObject_strm, inbuf, insz);
	}
	
	public int StrmExtractInitData()
	{
		// Receives a single read of at most 40960 bytes of conf data.
		byte[] byteData = new byte[40960];
		byte[] byteServerID = new byte[16];
		int nRead = 0;
		File confFile = null;
		FileInputStream fileIStream = null;
		BufferedInputStream bufIStream = null;

		String strServerID = null;
		
		try{
			// The first file comes from the id given to SetServerID, resolved under the directory
			// given to SetHomeDir.
			confFile = getConfFile(this.strServerID);
			fileIStream = new FileInputStream(confFile);
			bufIStream = new BufferedInputStream(fileIStream);
			nRead = bufIStream.read(byteData, 0, byteData.length);
			bufIStream.close();
			fileIStream.close();
			
			// the conf data names the server it belongs to; reload that server's conf if it differs
			byteServerID = N_StrmGetServerID(m_nObject_strm, byteData);
			// Decodes with the platform default charset; the 16-byte array made above is replaced
			// by the native result, and a null result throws here and ends in the catch's -1.
			strServerID = new String(byteServerID, 0, byteServerID.length);
			
			// A second file is read only when the id inside the data differs; it is read into a fresh
			// buffer, and only its contents reach N_StrmExtractInitData.
			if(strServerID.compareTo(this.strServerID) != 0)
			{
				confFile = getConfFile(strServerID);
				fileIStream = new FileInputStream(confFile);
				bufIStream = new BufferedInputStream(fileIStream);
				byteData = new byte[40960];
				nRead = bufIStream.read(byteData, 0, byteData.length);
				bufIStream.close();
				fileIStream.close();		
			}
		} catch(Exception e){
			// Closes whatever opened before the failure, such as a missing conf file or an id
			// rejected by getConfFile, then reports -1.
			try {
				if(bufIStream != null)
					bufIStream.close();
				if(fileIStream != null)
					fileIStream.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			
			System.out.println("InitializeData exception");
			return -1;
		}
		
		// an empty file reads as -1
		if(nRead <= 0)
			return -1;
		
		// Passes the whole 40960-byte buffer to native code, not only its first nRead bytes.
		return N_StrmExtractInitData(m_nObject_strm, byteData);
	}
	
	private File getConfFile(String serverId) throws IOException
	{
		// Both paths are made canonical, so that ".", ".." and symbolic links are resolved before
		// they are compared.
		File confDir = new File(strHomeDir + "/conf").getCanonicalFile();
		File file = new File(strHomeDir + "/conf/" + serverId + ".conf");
		File parent = file.getCanonicalFile().getParentFile();
		// Rejects ids that would leave the conf folder; e.g. with home /h, id "../x" resolves to
		// parent /h and "a/b" to /h/conf/a, both unequal to /h/conf, so IOException is thrown,
		// while "s1" gives /h/conf and passes.
		if(parent == null || !parent.equals(confDir))
			throw new IOException("invalid server id: " + serverId);
		return file;
	}
	
}
