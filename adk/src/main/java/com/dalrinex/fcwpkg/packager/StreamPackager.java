/*
 * Wraps a native streaming packager through JNI. CreateObject obtains a native handle that every
 * later call passes along, and ClearAll or Reset releases it and zeroes the field. Text settings
 * are converted to bytes in the parent's encodeExtern charset before being forwarded. These
 * settings include the home directory, the server ID and the user, writer, owner and department
 * fields. Packaging and the two extraction variants each forward an init call, then chunked update
 * and final calls, to native code and return what it produces. StrmExtractInitData reads a server
 * conf file from the home directory's conf folder and hands its bytes to the native object.
 */
package com.dalrinex.fcwpkg.packager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import com.dalrinex.adk.packager.DalrinexAdkException;
import com.dalrinex.adk.packager.DalrinexPackagerJNI;

/**
 * Overrides the parent's lifecycle and setting methods; convPath, encodeBuffer and the encoding
 * name fields come from DalrinexPackagerJNI.
 */
public class StreamPackager extends DalrinexPackagerJNI{
	
	/**
	 * Native handle from N_CreateObjectStrm. It is 0 before CreateObject and after ClearAll, and
	 * every native call in this class receives it as is.
	 */
	private long m_nObject_strm;
	/**
	 * Error state held only for callers: written through setError and setErrorStr and read back
	 * through the getters. No other method here writes it.
	 */
	private int lastErrorNum = 0;
	private String lastErrorStr = "";
	/**
	 * Home directory exactly as given to SetHomeDir, before convPath; conf file paths are built
	 * from it.
	 */
	private String strHomeDir = "";
	/**
	 * Server ID as given to SetServerID; it names the first conf file that StrmExtractInitData
	 * reads.
	 */
	private String strServerID = "";
	private final int E_INVALID_PARAM	=	4;
	
	private native long N_CreateObjectStrm();
	private native void N_DestoryStrmObject(long nObject);
	private native int  N_StrmHomeDir(long nObject,byte[] bData);
	private native int  N_StrmServerID(long nObject,byte[] bData);
	private native int N_StrmExtractInitData(long nObject,byte[] data);
	private native byte[] N_StrmGetServerID(long nObject,byte[] bData);
	
	private native int N_StrmSetUserId(long nObject, byte[] userid);
	private native int N_StrmSetUserName(long nObject, byte[] userName);
	private native int N_StrmSetContentName(long nObject,byte[] contentName);
	private native int N_StrmSetETC1(long nObject,byte[] etc);
	private native int N_StrmSetETC2(long nObject,byte[] etc);
	private native int N_StrmSetETC3(long nObject,byte[] etc);
	private native int N_StrmSetETC4(long nObject,byte[] etc);
	private native int N_StrmSetETC5(long nObject,byte[] etc);
	private native int N_StrmSetWriterId(long nObject,byte[] writerId);
	private native int N_StrmSetWriterName(long nObject,byte[] writerName);
	private native int N_StrmSetWDeptId(long nObject,byte[] deptId);
	private native int N_StrmSetWDeptName(long nObject,byte[] deptName);
	private native int N_StrmSetOwnerId(long nObject,byte[] ownerId);
	private native int N_StrmSetOwnerName(long nObject,byte[] ownerName);
	private native int N_StrmSetODeptId(long nObject,byte[] deptId);
	private native int N_StrmSetODeptName(long nObject,byte[] deptName);
	private native int N_StrmSetSecurityLevel(long nObject,byte[] securityLevel);
	
	private native int N_StrmSetEncContentSizeUnit(long nObject,int nEncContentSizeUnit);
	private native byte[] N_StrmPackagingFSDInit(long nObject);
	private native byte[] N_StrmPackagingFSNInit(long nObject);
	private native byte[] N_StrmPackagingNX10Init(long nObject);
	private native byte[] N_StrmPackagingUpdate(long nObject,byte[] bInData,int inDataSize);
	private native byte[] N_StrmPackagingFinal(long nObject,byte[] bInData,int inDataSize);

	private native int N_StrmExtractInit(long nObject);
	private native byte[] N_StrmExtractUpdate(long nObject,byte[] bInData,int inDataSize);
	private native byte[] N_StrmExtractFinal(long nObject,byte[] bInData,int inDataSize);

	private native int	 N_StrmExtractExInit(long nObject);
	private native byte[] N_StrmExtractExUpdate(long nObject,byte[] bInData,int inDataSize);
	private native byte[] N_StrmExtractExFinal(long nObject,byte[] bInData,int inDataSize);

	private native byte[] N_StrmCreateIds(long nObject, byte[] bInData, byte[] bInEnckey);
	private native byte[] N_StrmGetContentID(long nObject);	

	public void setError(int error)
	{
		lastErrorNum = error;
	}
	
	public int getErrorNum()
	{
		return lastErrorNum;
	}

	public void setErrorStr(byte[] error)
	{
		// A null array leaves the previous message unchanged, and so does a conversion failure,
		// which is only printed.
		try {
			if( error != null )
				lastErrorStr = encodeBuffer(error,encodeExtern, encodeIn );
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public String getErrorStr()
	{
		return lastErrorStr;
	}
	
	public byte[] EncodeBuffer2(String szFix, String encodeIn, String encodeOut) throws UnsupportedEncodingException
	{
		// Only encodeOut is used: the string's bytes in that charset are returned. An unknown
		// charset name throws UnsupportedEncodingException, and a null szFix throws
		// NullPointerException.
		return szFix.getBytes(encodeOut);
	}

	@Override
	public void CreateObject() {
		m_nObject_strm = N_CreateObjectStrm();
	}

	@Override
	public void ClearAll() {
		// The handle is zeroed right after release, so later native calls receive 0 rather than
		// the freed value.
		N_DestoryStrmObject(m_nObject_strm);
		m_nObject_strm = 0;
	}

	@Override
	public void Reset() {
		// Only releases the native object, like ClearAll; CreateObject has to run again before
		// further native calls.
		ClearAll();
	}
	
	@Override
	public int SetHomeDir(String szFix) {
		// The converted path is encoded with encodeExtern, since EncodeBuffer2 uses its third
		// argument as the target charset. If encoding fails, the error is printed, the field is
		// still updated and 0 is returned without a native call.
		String tmp = convPath(szFix); 
		byte[] tmpbuf = null;
		try {
			tmpbuf = EncodeBuffer2(tmp, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// The unconverted szFix is stored, so conf paths built later use it rather than the
		// convPath result.
		strHomeDir = szFix;
		
		if(tmpbuf != null)
		{
			return N_StrmHomeDir(m_nObject_strm, tmpbuf);
		}
		
		return 0;
	}
	
	@Override
	public int SetServerID(String szFix) {
		// Same pattern as SetHomeDir without path conversion. The stored ID later names the conf
		// file in StrmExtractInitData.
		byte[] tmpbuf = null;
		try {
			tmpbuf = EncodeBuffer2(szFix, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		strServerID = szFix;
		
		if(tmpbuf != null)
		{
			return N_StrmServerID(m_nObject_strm, tmpbuf);
		}
		
		return 0;
	}
	
	/**
	 * Each setter from here to setSecurityLevel encodes with encodeExtern and returns the native
	 * result code unchanged. Unlike SetHomeDir, an encoding failure here propagates to the caller.
	 */
	public int setUserId(String userid) throws UnsupportedEncodingException
	{
		return N_StrmSetUserId(m_nObject_strm, EncodeBuffer2(userid, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern));
	}

	public int setUserName(String userName) throws UnsupportedEncodingException
	{
		return N_StrmSetUserName(m_nObject_strm, EncodeBuffer2(userName, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern));
	}
	
	public int setContentName(String contentName) throws UnsupportedEncodingException
	{
		return N_StrmSetContentName(m_nObject_strm, EncodeBuffer2(contentName, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern));
	}
	
	public int setEtc1(String etc1) throws UnsupportedEncodingException
	{
		return N_StrmSetETC1(m_nObject_strm, EncodeBuffer2(etc1, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern));
	}

	public int setEtc2(String etc2) throws UnsupportedEncodingException
	{
		return N_StrmSetETC2(m_nObject_strm, EncodeBuffer2(etc2, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern));
	}

	public int setEtc3(String etc3) throws UnsupportedEncodingException
	{
		return N_StrmSetETC3(m_nObject_strm, EncodeBuffer2(etc3, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern));
	}

	public int setEtc4(String etc4) throws UnsupportedEncodingException
	{
		return N_StrmSetETC4(m_nObject_strm, EncodeBuffer2(etc4, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern));
	}
	
	public int setEtc5(String etc5) throws UnsupportedEncodingException
	{
		return N_StrmSetETC5(m_nObject_strm, EncodeBuffer2(etc5, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern));
	}

	public int setWriterId(String writerId) throws UnsupportedEncodingException
	{
		return N_StrmSetWriterId(m_nObject_strm, EncodeBuffer2(writerId, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern));
	}

	public int setWriterName(String writerName) throws UnsupportedEncodingException
	{
		return N_StrmSetWriterName(m_nObject_strm, EncodeBuffer2(writerName, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern));
	}

	public int setWDeptId(String deptId) throws UnsupportedEncodingException
	{
		return N_StrmSetWDeptId(m_nObject_strm, EncodeBuffer2(deptId, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern));
	}

	public int setWDeptName(String deptName) throws UnsupportedEncodingException
	{
		return N_StrmSetWDeptName(m_nObject_strm, EncodeBuffer2(deptName, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern));
	}

	public int setOwnerId(String ownerId) throws UnsupportedEncodingException
	{
		return N_StrmSetOwnerId(m_nObject_strm, EncodeBuffer2(ownerId, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern));
	}

	public int setOwnerName(String ownerName) throws UnsupportedEncodingException
	{
		return N_StrmSetOwnerName(m_nObject_strm, EncodeBuffer2(ownerName, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern));
	}

	public int setODeptId(String deptId) throws UnsupportedEncodingException
	{
		return N_StrmSetODeptId(m_nObject_strm, EncodeBuffer2(deptId, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern));
	}

	public int setODeptName(String deptName) throws UnsupportedEncodingException
	{
		return N_StrmSetODeptName(m_nObject_strm, EncodeBuffer2(deptName, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern));
	}

	public int setSecurityLevel(String level) throws UnsupportedEncodingException
	{
		return N_StrmSetSecurityLevel(m_nObject_strm, EncodeBuffer2(level, DalrinexPackagerJNI.encodeOut, DalrinexPackagerJNI.encodeExtern));
	}

	public int setStrmEncContentSizeUnit(int contszunit)
	{
		// The unit is forwarded as given; no range check happens on the Java side.
		return N_StrmSetEncContentSizeUnit(m_nObject_strm,contszunit);
	}
	
	/**
	 * Three alternative packaging starts. Each returns the native byte array directly, with no
	 * null or length check here.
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
	

	public byte[] StrmPackagingUpdate(byte[] inbuf, int insz)
	{
		// insz travels alongside the array rather than being taken from its length, so the valid
		// byte count may be smaller than inbuf.length.
		return N_StrmPackagingUpdate(m_nObject_strm, inbuf, insz);
	}

	
	public byte[] StrmPackagingFinal(byte[] inbuf, int insz)
	{
		// Forwards the last input chunk to the native final step and returns its output unchanged.
		return N_StrmPackagingFinal(m_nObject_strm, inbuf, insz);
	}

	public int StrmExtractInit()
	{
		// Extraction init returns an int status rather than bytes. The Java side keeps no stage
		// state, so the order of Init, Update and Final is left to the native object.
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

	public int StrmExtractExInit() throws DalrinexAdkException
	{
		// The Ex variants declare the checked DalrinexAdkException, so callers must handle it even
		// though the native methods declare none.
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

	private boolean isInConfDir(File file) throws IOException
	{
		// Example: with home /opt/h and an ID of ../x, the file resolves to /opt/h/x.conf, which
		// lacks the prefix /opt/h/conf/, so the result is false.
		String confDir = new File(strHomeDir + "/conf/").getCanonicalPath();
		// The trailing separator stops a sibling such as /opt/h/confx from passing the prefix
		// test.
		if(!confDir.endsWith(File.separator))
			confDir = confDir + File.separator;
		return file.getCanonicalPath().startsWith(confDir);
	}

	public int StrmExtractInitData()
	{
		// A single read fills at most 40 * 1024 = 40960 bytes; a longer file is cut there, and
		// read may return fewer. The whole buffer, not just nRead bytes, is passed to native code.
		byte[] byteData = new byte[40 * 1024];
		byte[] byteServerID = new byte[16];;
    	int nRead = 0;
        
    	File confFile = null;
        FileInputStream fileIStream = null;
        BufferedInputStream bufIStream = null;
        
        // Shadows the field of the same name: this.strServerID is the configured ID, while this
        // local holds the ID found in the conf data.
        String strServerID = null;
        
		try {
			// For example, home /opt/h with ID S1 gives /opt/h/conf/S1.conf.
			confFile = new File(strHomeDir + "/conf/" + this.strServerID + ".conf");
	        
	        fileIStream = new FileInputStream(confFile);
	        bufIStream = new BufferedInputStream(fileIStream);
			
	        nRead = bufIStream.read(byteData, 0, byteData.length);

	        bufIStream.close();
			fileIStream.close();
			
	        // Native code pulls the server ID out of the conf bytes, and the String is built with
	        // the platform default charset.
	        byteServerID = N_StrmGetServerID(m_nObject_strm, byteData);
	        strServerID = new String(byteServerID, 0, byteServerID.length);
			
	        // The conf data names its own server; if that differs, load that server's conf instead
	        if(strServerID.compareTo(this.strServerID) != 0)
	        {
	        	confFile = new File(strHomeDir + "/conf/" + strServerID + ".conf");
	        	// Rejects an ID whose conf path leaves the conf folder. The IOException falls into
	        	// the catch below, so the method returns -1.
	        	if(!isInConfDir(confFile))
	        		throw new IOException("Invalid server ID: " + strServerID);
	
	        	fileIStream = new FileInputStream(confFile);
	        	bufIStream = new BufferedInputStream(fileIStream);
				
				// a fresh buffer, so no byte of the first file is left behind a shorter second one
				byteData = new byte[40 * 1024];
				nRead = bufIStream.read(byteData, 0, byteData.length);

				bufIStream.close();
				fileIStream.close();
	        }
				
		} catch (Exception e) {
			// Closes whichever streams were opened; closing one already closed after a normal read
			// has no effect for these JDK streams.
			try {
				if(bufIStream != null)
					bufIStream.close();
				if(fileIStream != null)
					fileIStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			System.out.println("InitializeData exception");
			return -1;
		}
		
		// The native data call is made only after a read that returned some bytes; an empty file
		// reads as -1.
		if(nRead > 0)
		{
			// nRead reflects only the last read, so when the conf was switched, this check applies
			// to the second file.
			return N_StrmExtractInitData(m_nObject_strm, byteData);
		}
		else
		{
			return -1;
		}		
	}
}
