/*
 * Stream-oriented packaging and extraction that keeps the DalrinexPackagerJNI type but forwards
 * every public operation to a wrapped com.dalrinex.fcwpkg.packager.StreamPackager held in fcwstrm.
 * Lifecycle calls (CreateObject, ClearAll, Reset), configuration setters and the Init, Update and
 * Final steps of packaging and extraction all return whatever the wrapped object returns,
 * unchanged. Only the error number and error text are stored here, and they change only through
 * setError and setErrorStr. Because every object shares its fcwstrm with no locking, calls on one
 * instance from several threads interleave on the same wrapped object.
 */
package com.dalrinex.adk.packager;

import java.io.UnsupportedEncodingException;

public class StreamPackager extends DalrinexPackagerJNI {

	// Error Information Variable
	private int lastErrorNum = 0;
        /**
         * Error text starts as an empty string rather than null, so getErrorStr never returns null
         * unless a decode yields null.
         */
        private String lastErrorStr = "";
	// Home directory setting Vaiable
	private String strHomeDir = "";
		
	private String strServerID = "";
	private final int E_INVALID_PARAM = 0x04;

	private long m_nObject_strm;
	
	/**
	 * Created with each instance and never replaced, so CreateObject, ClearAll and every setter
	 * act on this same wrapped object for the instance's whole life.
	 */
	private com.dalrinex.fcwpkg.packager.StreamPackager fcwstrm = new com.dalrinex.fcwpkg.packager.StreamPackager();
 
	/*로컬 네이티브 메서드*/
	private native int N_StrmSetEncContentSizeUnit(long obj,int nSize); 

	private native byte[] N_StrmGetContentID(long obj); 

	private native byte[] N_StrmCreateIds(long obj, byte[] orgid,byte[] condition);
	
	private native byte[] N_StrmPackagingFSDInit(long obj);

	private native byte[] N_StrmPackagingFSNInit(long obj);
	
	private native byte[] N_StrmPackagingNX10Init(long obj);

	private native byte[] N_StrmPackagingUpdate(long obj, byte[] inbuf, int size);

	private native byte[] N_StrmPackagingFinal(long obj, byte[] inbuf, int size);

	/**
	 * The only native declaration with no leading long handle; it returns one, and each of the
	 * other native methods takes such a handle as its first argument.
	 */
	private native long N_CreateObjectStrm();
	
	private native int N_StrmHomeDir(long obj, byte[] HomeDir);

	private native int N_StrmServerID(long obj, byte[] ServerID);

	private native void N_DestoryStrmObject(long obj);

	private native int N_StrmSetUserId(long obj, byte[] UserID);
	
	private native int N_StrmSetUserName(long obj, byte[] UserName);
	
	private native int N_StrmSetContentName(long obj, byte[] ContentName);

	private native int N_StrmSetETC1(long obj, byte[] ETC1);

	private native int N_StrmSetETC2(long obj, byte[] ETC2);

	private native int N_StrmSetETC3(long obj, byte[] ETC3);

	private native int N_StrmSetETC4(long obj, byte[] ETC4);
	
	private native int N_StrmSetETC5(long obj, byte[] ETC5);

	private native int N_StrmSetWriterId(long obj, byte[] bWriterID);
	
	private native int N_StrmSetWriterName(long obj, byte[] bWriterName);

	private native int N_StrmSetWDeptId(long obj, byte[] bWDeptID);
	
	private native int N_StrmSetWDeptName(long obj, byte[] bWDeptName);

	private native int N_StrmSetOwnerId(long obj, byte[] bOwnerID);
	
	private native int N_StrmSetOwnerName(long obj, byte[] bOwnerName);

	private native int N_StrmSetODeptId(long obj, byte[] bODeptID);
	
	private native int N_StrmSetODeptName(long obj, byte[] bODeptName);
	
	private native int N_StrmSetSecurityLevel(long obj, byte[] bSecuLevel);

	private native int N_StrmExtractInit(long obj);

	private native byte[] N_StrmExtractUpdate(long obj, byte[] inbuf, int size);

	private native byte[] N_StrmExtractFinal(long obj, byte[] inbuf, int size);

	private native int N_StrmExtractInitData(long obj, byte[] inbuf);

	private native byte[] N_StrmGetServerID(long obj, byte[] Contentid);
	
	private native int N_StrmExtractExInit(long obj);
	
	private native byte[] N_StrmExtractExUpdate(long obj, byte[] inbuf, int size);
	
	private native byte[] N_StrmExtractExFinal(long obj, byte[] inbuf, int size);
	
/**
 * @brief error number set method
 * @param    int errorNo
 * @return   N/A
 */
	public void setError(int errorNo) {
		// Sets only the number; lastErrorStr keeps its old text, so the number and text can
		// describe different errors.
		lastErrorNum = errorNo;	
	}

/**
 * @brief error number get method
 * @return   int errorNum
 */
	public int getErrorNum() {
		return lastErrorNum;
	}

	/**
	 * Decodes native error bytes into lastErrorStr using the inherited encodeExtern and encodeIn
	 * settings.
	 */
	public void setErrorStr(byte[] errorByte) {
           try {
		// A null array leaves the previous text in place, and a failed decode is printed and also
		// leaves it unchanged.
		if (errorByte != null) 
		lastErrorStr = encodeBuffer(errorByte, this.encodeExtern, this.encodeIn);
	   } catch (Exception e) {
		e.printStackTrace();
	   }
	}
	
	public String getErrorStr() {
		return lastErrorStr;
	}

        public byte[] EncodeBuffer2(String str, String encodeFrom, String encodeTo)
                throws UnsupportedEncodingException 
        {
                // Only encodeTo is used: the bytes come straight from str.getBytes(encodeTo), so
                // an unknown charset name throws UnsupportedEncodingException and a null str
                // throws NullPointerException.
                return str.getBytes(encodeTo);
        }

	/**
	 * @brief Stream Object Constructor 
	 * @param   N/A
	 * @return  N/A
	 */
	@Override
	public void CreateObject() { 
		// Overrides the inherited native object creation so that setup happens on the wrapped
		// stream packager instead.
		fcwstrm.CreateObject();
	}
	
	/**
	 * @brief Stream Object Clear 
	 * @param   N/A
	 * @return  N/A
	 */        
	@Override
	public void ClearAll() { 
		fcwstrm.ClearAll();
	}
	
	@Override
	public void Reset() { 
		// Reset and ClearAll both end in fcwstrm.ClearAll(), so code that calls Reset in a finally
		// block gets the same cleanup as code that calls ClearAll.
		ClearAll();
	}	
	/**
	 * @brief This is Home Directory Setup Method
	 * @param    String szpath
	 * @return   Native Method
	 */
	@Override
	public int SetHomeDir(String szpath)
	{
		// The return code comes from the wrapped object, and callers treat a nonzero value as an
		// error in the same way they treat the inherited SetHomeDir.
		return fcwstrm.SetHomeDir(szpath);
	}

	/**
	 * @brief This is ServerID Setup Method 
	 * @param    String szid
	 * @return   Native Method
	 */
	@Override
	public int SetServerID(String szid)
	{
		return fcwstrm.SetServerID(szid);
	}

	/**
	 * This and the metadata setters below declare UnsupportedEncodingException so that a charset
	 * failure in the wrapped object can reach the caller instead of becoming a return code.
	 */
	public int setUserId(String UserID) throws UnsupportedEncodingException
	{
		return fcwstrm.setUserId(UserID);
	}

	public int setUserName(String UserName) throws UnsupportedEncodingException
	{
		return fcwstrm.setUserName(UserName);
	}

	public int setContentName(String ContentName) throws UnsupportedEncodingException
	{
		return fcwstrm.setContentName(ContentName);
	}
	
	public int setEtc1(String szEtc1) throws UnsupportedEncodingException
	{
		return fcwstrm.setEtc1(szEtc1);
	}
	
	public int setEtc2(String szEtc2) throws UnsupportedEncodingException
	{
		return fcwstrm.setEtc2(szEtc2);
	}
	
	public int setEtc3(String szEtc3) throws UnsupportedEncodingException
	{
		return fcwstrm.setEtc3(szEtc3);
	}
	
	public int setEtc4(String szEtc4) throws UnsupportedEncodingException
	{
		return fcwstrm.setEtc4(szEtc4);
	}
	
	public int setEtc5(String szEtc5) throws UnsupportedEncodingException
	{
		return fcwstrm.setEtc5(szEtc5);
	}
	
	public int setWriterId(String szWriterID) throws UnsupportedEncodingException
	{
		return fcwstrm.setWriterId(szWriterID);
	}

	public int setWriterName(String szWriterName) throws UnsupportedEncodingException
	{
		return fcwstrm.setWriterName(szWriterName);
	}

	public int setWDeptId(String szWDeptID) throws UnsupportedEncodingException
	{
		return fcwstrm.setWDeptId(szWDeptID);
	}

	public int setWDeptName(String szWDeptName) throws UnsupportedEncodingException
	{
		return fcwstrm.setWDeptName(szWDeptName);
	}

	public int setOwnerId(String szOwnerID) throws UnsupportedEncodingException
	{
		return fcwstrm.setOwnerId(szOwnerID);
	}

	public int setOwnerName(String szOwnerName) throws UnsupportedEncodingException
	{
		return fcwstrm.setOwnerName(szOwnerName);
	}

	public int setODeptId(String szODeptID) throws UnsupportedEncodingException
	{
		return fcwstrm.setODeptId(szODeptID);
	}

	public int setODeptName(String szODeptName) throws UnsupportedEncodingException
	{
		return fcwstrm.setODeptName(szODeptName);
	}

	public int setSecurityLevel(String szSecurityLevel) throws UnsupportedEncodingException
	{
		return fcwstrm.setSecurityLevel(szSecurityLevel);
	}

	public int setStrmEncContentSizeUnit(int contszunit)
	{
		return fcwstrm.setStrmEncContentSizeUnit(contszunit);
	}

	public byte[] StrmPackagingFSDInit()
	{
		return fcwstrm.StrmPackagingFSDInit();
	}

	public byte[] StrmPackagingFSNInit()
	{
		return fcwstrm.StrmPackagingFSNInit();
	}
	
	public byte[] StrmPackagingNX10Init()
	{
		return fcwstrm.StrmPackagingNX10Init();
	}

	/**
	 * Passes the buffer and an explicit length, so only the first insz bytes of inbuf are meant to
	 * be processed; the returned array is the wrapped object's output for this chunk.
	 */
	public byte[] StrmPackagingUpdate(byte[] inbuf, int insz)
	{
		return fcwstrm.StrmPackagingUpdate(inbuf, insz);
	}

	/**
	 * Takes the last input chunk; packaging output is complete only after this call's bytes are
	 * appended to those from the Init and Update calls.
	 */
	public byte[] StrmPackagingFinal(byte[] inbuf, int insz)
	{
		return fcwstrm.StrmPackagingFinal(inbuf, insz);
	}

	public int StrmExtractInit()
	{
		return fcwstrm.StrmExtractInit();
	}

	public byte[] StrmExtractUpdate(byte[] inbuf, int insz)
	{
		return fcwstrm.StrmExtractUpdate(inbuf, insz);
	}

	public byte[] StrmExtractFinal(byte[] inbuf, int insz)
	{
		return fcwstrm.StrmExtractFinal(inbuf, insz);
	}

	/**
	 * Calls the wrapped object's StrmExtractInit, the same call that StrmExtractInit makes, while
	 * the Ex update and final methods call their own Ex counterparts.
	 */
	public int StrmExtractExInit() throws DalrinexAdkException
	{
		return fcwstrm.StrmExtractInit();
	}

	public byte[] StrmExtractExUpdate(byte[] inbuf, int insz) throws DalrinexAdkException
	{
		return fcwstrm.StrmExtractExUpdate(inbuf, insz);
	}

	public byte[] StrmExtractExFinal(byte[] inbuf, int insz) throws DalrinexAdkException
	{
		return fcwstrm.StrmExtractExFinal(inbuf, insz);
	}

	/**
	 * Takes no buffer here, unlike the native N_StrmExtractInitData declared above, which accepts
	 * one.
	 */
	public int StrmExtractInitData()
	{
		return fcwstrm.StrmExtractInitData();
	}
}
