/*
 * Wraps a native crypto library in a stateful object. Callers load input, key, IV, password or
 * file paths through the Set methods, run one operation (Base64, AES-128-CTR, HMAC-SHA256, SHA-1
 * or RSA-1024 decryption), then read the result with GetOutBuffer. Each operation first checks the
 * fields it needs and returns an error code from DalrinexCryptoBase if one is missing; otherwise
 * it calls the native routine, keeps the returned array in m_szOut and returns 0. String setters
 * and file paths become UTF-8 bytes, and the static initializer loads the library and records the
 * console encodings once per class. Buffers persist between calls until ResetAllBuffers clears
 * them.
 */
package com.dalrinex.adk.crypto;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class CryptoExtJNI  extends DalrinexCryptoBase {
	
	/**
	 * Charset name of a writer on System.out, read once in the static block; it is passed as the
	 * source encoding when file paths are encoded.
	 */
	private static String encodeOut = null;
	/**
	 * Charset name of a reader on System.in; GetLogPathT re-encodes the native log path into it.
	 */
	private static String encodeIn = null;
	/**
	 * Every String setter and file path is turned into bytes in this charset, and Java must
	 * support UTF-8, so the UnsupportedEncodingException handlers do not fire for it.
	 */
	private static String encodeExtern = "UTF-8";
	/**
	 * False when System.out already writes in encodeExtern.
	 */
	private static boolean bextraencodingOut = true;
    static {
        // The library must be loaded before any native method of this class runs; if loading
        // fails, UnsatisfiedLinkError stops class initialization.
        java.lang.System.loadLibrary("DalrinexCryptoExtJNI");
		
    	// These wrappers exist only to ask which charset the console streams use; nothing is
    	// written or read through them.
    	OutputStreamWriter outs = new OutputStreamWriter (System.out); 
    	InputStreamReader ir = new InputStreamReader (System.in); 
    	
		encodeOut = outs.getEncoding(); 
		// no re-encoding needed when the console already uses the external encoding
		if(encodeExtern.equalsIgnoreCase(encodeOut)){
			bextraencodingOut = false;
		}
       	encodeIn = ir.getEncoding(); 
    }
    
	/**
	 * Input for the in-memory operations; m_nInSize is the count handed to native code alongside
	 * it.
	 */
	byte m_szIn[];
	int m_nInSize;
	byte m_szOut[];
	byte m_szKey[];
	byte m_szPrivPasswd[]; 
	byte m_szIv[];
	
	String m_szInFile;
	String m_szOutFile;
	/**
	 * Starts with every buffer null, so each operation returns its missing-buffer error until the
	 * matching setter has run.
	 */
	public CryptoExtJNI()
	{
		ResetAllBuffers();
	}

	public byte[] GetInBuffer()
	{

		return m_szIn;
	}
	
	public int GetInBufferSize()
	{
		// After SetInBuffer this equals m_nInSize, because the stored array is either exactly that
		// long or freshly sized; before any input it throws NullPointerException.
		return m_szIn.length;
	}
	
	public int SetInBuffer(byte[] szIn,int nInSize)
	{
		// With equal lengths the caller's array itself is stored, not copied, so later writes to
		// it change the input. Otherwise the first nInSize bytes are copied: a 10-byte array with
		// nInSize 4 keeps bytes 0 to 3, and an nInSize above the array length throws
		// ArrayIndexOutOfBoundsException.
		if(szIn.length == nInSize) 
		{
			m_szIn=szIn;
		} 
		else 
		{
			m_szIn = new byte[nInSize];
			for (int i=0; i< nInSize;i++ ) 
			{
				m_szIn[i] = szIn[i];
			}				
		}
		m_nInSize=nInSize;
		return 0;
	}

	/**
	 * nInSize counts bytes of the UTF-8 form, not characters: "é" is two bytes, so passing its
	 * String length of 1 would keep only the first byte.
	 */
	public int SetInBuffer(String szIn,int nInSize){
		byte[] bitempout = null;
		int nret = 0;
    	try {
    		// The text is already a Java string, so it is encoded straight to UTF-8 whatever the
    		// console's encoding.
    		if(bextraencodingOut){
    			bitempout = szIn.getBytes(encodeExtern);
    			
    		}else{
    			bitempout = szIn.getBytes(encodeExtern);
    		}
    		nret = SetInBuffer(bitempout, nInSize);
    	} catch (UnsupportedEncodingException e1) {
			System.out.println("Crypto Ext SetInBuffer exception");
		}
    	return nret;
	}	
	
	/**
	 * Same store-or-copy rule as SetInBuffer, but no size field is kept; native calls take the key
	 * array whole.
	 */
	public int SetInKey(byte[] szIn, int nInSize)
	{
		if(szIn.length == nInSize) {
			m_szKey = szIn;
		} 
		else 
		{
			m_szKey = new byte[nInSize];
			for (int i=0; i< nInSize;i++ ) 
			{
				m_szKey[i] = szIn[i];
			}				
		}
		return 0;
	}
	
	/**
	 * As with SetInBuffer(String), the key text is encoded to UTF-8 and nInSize is a byte count.
	 */
	public int SetInKey(String szIn,int nInSize){
		byte[] bitempout = null;
		int nret = 0;
    	try {
    		if(bextraencodingOut){
    			bitempout = szIn.getBytes(encodeExtern);
    		}else{
    			bitempout = szIn.getBytes(encodeExtern);
    		}
    		nret = SetInKey(bitempout, nInSize);
    	} catch (UnsupportedEncodingException e1) {
			System.out.println("Crypto Ext SetInKey exception");
		}
    	return nret;
	}
		
	
	/**
	 * Only DecryptRSA1024 reads this, and it does not require it to be set.
	 */
	public int SetInPrivPasswd(byte[] szIn,int nInSize) 
	{
		if (szIn.length == nInSize) {
			m_szPrivPasswd = szIn;
		} else {
			m_szPrivPasswd = new byte[nInSize];
			for (int i = 0; i < nInSize; i++) {
				m_szPrivPasswd[i] = szIn[i];
			}
		}
		return 0;
	}
	
	public int SetInPrivPasswd(String szIn,int nInSize)	{
		byte[] bitempout = null;
		int nret = 0;
    	try {
    		if(bextraencodingOut){
    			bitempout = szIn.getBytes(encodeExtern);
    		}else{
    			bitempout = szIn.getBytes(encodeExtern);
    		}
    		nret = SetInPrivPasswd(bitempout, nInSize);
    	} catch (UnsupportedEncodingException e1) {
			System.out.println("Crypto Ext SetInPasswd exception");
		}
    	return nret;
	}	
	
	/**
	 * Both AES-128-CTR operations require the IV.
	 */
	public int SetInIv(byte[] szIn,int nInSize) {
		if (szIn.length == nInSize) {
			m_szIv = szIn;
		} else {
			m_szIv = new byte[nInSize];
			for (int i = 0; i < nInSize; i++) {
				m_szIv[i] = szIn[i];
			}
		}
		return 0;
	}

	public int SetInIv(String szIn,int nInSize) {
		byte[] bitempout = null;
		int nret = 0;
    	try {
    		if(bextraencodingOut){
    			bitempout = szIn.getBytes(encodeExtern);
    		}else{
    			bitempout = szIn.getBytes(encodeExtern);
    		}
    		nret = SetInIv(bitempout, nInSize);
    	} catch (UnsupportedEncodingException e1) {
	    	System.out.println("Crypto Ext SetInKey exception");
		}
    	return nret;
	}
	
	
	public byte[] GetOutBuffer()
	{
		return m_szOut;
	}
	
	public int GetOutBufferSize()
	{
		// Throws NullPointerException while m_szOut is null, as it is after ResetAllBuffers.
		return m_szOut.length;
	}

	public int SetInFile(String szInFile)
	{
		m_szInFile = szInFile;
		return 0;
	}

	public int SetOutFile(String szOutFile)
	{
		m_szOutFile = szOutFile;
		return 0;
	}
	
	public String GetOutFile(){
		return m_szOutFile;
	}
	
	public String GetInFile(){
		return m_szInFile;
	}
	
	/**
	 * Each byte[] native returns the result that its public wrapper keeps in m_szOut.
	 */
	private native byte[] N_EncryptAES128CTR(byte[] szIn,int nInSize,byte[] szKey, byte[] szIv);
	private native byte[] N_EncryptAES128CTRFILE(byte[] szInFile,byte[] szOutFile,byte[] szKey, byte[] szIv);	
	
	private native byte[] N_HMACSHA256(byte[] szIn,int nInSize,byte[] szKey); 
	private native byte[] N_HASHSHA1(byte[] szIn,int nInSize);
	
	private native byte[] N_DecryptRSA1024(byte[] szIn,int nInSize,byte[] szKey, byte[] szPrivPasswd );	
	
	private native byte[] N_EncodeBase64(byte[] szIn,int nInSize);
	private native byte[] N_DecodeBase64(byte[] szIn,int nInSize);

	private native void N_SetLogInfo(int logLevel,byte[] message);
	private native int N_GetLogLevel();
	private native byte[] N_GetLogPath();
 
	
	public int EncodeBase64(){
		int errorcode = 0;
		
		// A zero size counts as missing input, so an empty buffer is rejected just like a null
		// one.
		if(m_szIn==null || m_nInSize <= 0 )
		{
			return CRYPTO_ERROR_NULL_IN_BUFFER;
		}
		
		m_szOut = N_EncodeBase64(m_szIn,m_nInSize);
		
		return errorcode;
	}
	
	public int DecodeBase64(){
		int errorcode = 0;
		
		if(m_szIn==null || m_nInSize <= 0 )
		{
			return CRYPTO_ERROR_NULL_IN_BUFFER;
		}

		m_szOut = N_DecodeBase64(m_szIn,m_nInSize);

		return errorcode;
	}

	
	/**
	 * Checks run in the order input, key, IV, so only the first missing item is reported.
	 */
	public int EncryptAES128CTR(){
		int errorcode = 0;
		
		if(m_szIn==null || m_nInSize <= 0 )
		{
			return CRYPTO_ERROR_NULL_IN_BUFFER;
		}

		if(m_szKey == null )
		{
			return CRYPTO_ERROR_NULL_KEY_BUFFER;
		}
		
		if(m_szIv == null )
		{
			return CRYPTO_ERROR_NULL_IV_BUFFER;
		}		
		
		m_szOut = N_EncryptAES128CTR(m_szIn,m_nInSize,m_szKey,m_szIv);

		
		return errorcode;
	}
	
	public int EncryptAES128CTRFILE() {
		int errorcode = 0 ;
		byte[] biin  = null;
		byte[] biout = null;
		// The file variant uses paths instead of m_szIn; empty and null paths are rejected alike.
		if (m_szInFile == null || "".equals(m_szInFile) ) {
			return CRYPTO_ERROR_NULL_IN_FILE;
		}
		if (m_szOutFile == null || "".equals(m_szOutFile)) {
			return CRYPTO_ERROR_NULL_OUT_FILE;
		}

		if (m_szKey == null) {
			return CRYPTO_ERROR_NULL_KEY_BUFFER;
		}

		if (m_szIv == null) {
			return CRYPTO_ERROR_NULL_IV_BUFFER;
		}
		try{
			// Paths reach native code as UTF-8 bytes.
			biin  = encodeBuffer(m_szInFile,encodeOut,encodeExtern);		
			biout = encodeBuffer(m_szOutFile,encodeOut,encodeExtern);			
			m_szOut = N_EncryptAES128CTRFILE(biin,biout,m_szKey,m_szIv);
		}catch(Exception e){
			System.out.println("EncryptAES128CTRFILE Encoding exception");		
		}
		return errorcode;
	}	
	
	public int HMACSHA256(){
		int errorcode = 0;
		
		if(m_szIn==null || m_nInSize <= 0 )
		{
			return CRYPTO_ERROR_NULL_IN_BUFFER;
		}
		
		// HMAC needs a key but no IV; SHA-1 below needs neither.
		if(m_szKey == null )
		{
			return CRYPTO_ERROR_NULL_KEY_BUFFER;
		}	
		m_szOut = N_HMACSHA256(m_szIn,m_nInSize,m_szKey);
		return errorcode;
	}
	
	public int HASHSHA1(){
		int errorcode = 0;
		
		if(m_szIn==null || m_nInSize <= 0 )
		{
			return CRYPTO_ERROR_NULL_IN_BUFFER;
		}
		
		m_szOut = N_HASHSHA1(m_szIn,m_nInSize);
		return errorcode;
	}

	public int DecryptRSA1024() {
		int errorcode = 0;

		if (m_szIn == null || m_nInSize <= 0) {
			return CRYPTO_ERROR_NULL_IN_BUFFER;
		}

		if (m_szKey == null) {
			return CRYPTO_ERROR_NULL_KEY_BUFFER;
		}

		// m_szPrivPasswd may still be null here; it is passed as it is.
		m_szOut = N_DecryptRSA1024(m_szIn, m_nInSize, m_szKey, m_szPrivPasswd);

		return errorcode;
	}
	


	public void SetLogInfo(int loglevel, String message){
		byte[] bitempout = null;
		try {
			// Unlike the setters, the message is encoded with the platform default charset rather
			// than UTF-8.
			bitempout = message.getBytes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		N_SetLogInfo(loglevel, bitempout);
	}
 	public int GetLogLevel(){
 		return N_GetLogLevel();
 	}
 	
 	/**
 	 * The native path bytes are decoded as charset encode, re-encoded into the console input
 	 * charset, and those bytes are turned into the returned String with the platform default; the
 	 * result is null when native code returns no path.
 	 */
 	public String GetLogPathT(String encode){
 		String exencode = null;
		byte[] bitempIn = null;
		bitempIn =N_GetLogPath();
    	try {
    		if(bitempIn!=null){
	    		exencode = encodeBuffer(bitempIn, encode, encodeIn);
    		}
    	} catch (Exception e1) {
			e1.printStackTrace();
		}
 		return exencode;
 	}
 	
	/**
	 * Clears input, output, key, IV and both file paths; setting m_nInSize back to 0 makes the
	 * in-memory operations report missing input.
	 */
	public void ResetAllBuffers()
	{
		m_szIn = null;
		m_nInSize = 0;
		m_szOut = null;
		m_szKey = null;
		m_szIv = null;
		m_szOutFile = null;
		m_szInFile = null;
	}	
	

	/**
	 * The result is the text encoded in encodeTo, or null if that charset is unsupported.
	 */
	public byte[] encodeBuffer(String text, String encodeFrom, String encodeTo){
		byte[] bitempout = null;
		try {
			bitempout = text.getBytes(encodeTo);
		} catch (UnsupportedEncodingException e1) {
			System.out.println("Packager EncodeBuffer s2b Encoding exception");
		}
		return bitempout;
	}
	/**
	 * Decodes bitemp as encodeFrom, encodes that text as encodeTo, then builds the result from
	 * those bytes with the platform default charset, so the returned text matches only when
	 * encodeTo and the default agree.
	 */
	public String encodeBuffer(byte[] bitemp, String encodeFrom, String encodeTo){
		String exencode = null;
		String tmp = null;
		try {
			tmp = new String(bitemp,encodeFrom);
			exencode = new String(tmp.getBytes(encodeTo));
		} catch (UnsupportedEncodingException e1) {
			System.out.println("Packager EncodeBuffer b2s Encoding exception");
		}
		
		return exencode;
	}
	
}
