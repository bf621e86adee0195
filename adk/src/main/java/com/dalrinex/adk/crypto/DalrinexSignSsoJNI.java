/*
 * Wraps a native library that makes and checks single sign-on signatures and computes SHA-1
 * digests. Callers load keys, hashes, counts, certificate and user ID through setters into static
 * fields shared by every instance. They then call MakeSignSSO or VerifySignSSO, which check those
 * fields, encode the user ID to UTF-8 and pass everything to the native routines. Failures leave a
 * code and a name in static error fields, read through GetErrNum and GetErrStr. Constructing an
 * instance, or calling ResetAllBuffers, clears all of this shared state, including values set
 * through other instances.
 */
package com.dalrinex.adk.crypto;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class DalrinexSignSsoJNI {
	
	//native method
	private native byte[]		N_MakeSignSSO(			byte[] szPrivKey, byte[] pucFileHash, int pucCount, byte[] strUserID);
	private native int			N_VerifySignSSO(		byte[] szPubKey, byte[] szCertificate, byte[] pbHashClient, int pbHashClientCount, byte[] pbHashServer, int pbHashServerCount, byte[] strUserID);
	private native byte[]       N_SHA1(byte[] pSrc, int nLen);
	
	private static String		encodeOut					= null;  // encoding of System.out
	private static String		encodeIn 					= null;  // encoding of System.in
	private static String		encodeExtern				= "UTF-8"; 
	/**
	 * Cleared by the static block when System.out already writes UTF-8; both branches that read it
	 * encode the user ID the same way.
	 */
	private static boolean		bextraencodingOut 			= true;
	
	/**
	 * The pair -99 and an empty string marks that no error has been recorded since the last reset.
	 */
	private static int			lastErrorNum                = -99;
	private static String		lastErrorStr                = "";
	
	
	static {
		// The library is loaded before any native method can run; if it cannot be found, class
		// initialization fails and no instance can be made.
		System.loadLibrary("DalrinexSignSSoJNI");
		
		OutputStreamWriter os = new OutputStreamWriter(System.out);
		InputStreamReader  is = new InputStreamReader(System.in);
		
		encodeOut		= os.getEncoding();
		
		
		// When System.out already uses UTF-8 the branch for other console encodings is skipped;
		// either way the user ID is encoded straight to UTF-8.
		if ( encodeExtern.equalsIgnoreCase(encodeOut))   {
			bextraencodingOut = false;
		}
		
		encodeIn		= is.getEncoding();
		
	}
	
	
	/**
	 * These inputs are static, so a value set through one instance is seen by calls made on any
	 * other.
	 */
	private static byte[]		m_szPrivKey					= null;
	private static byte[]		m_szPubKey					= null;
	
	private static int			m_CountSvr					= 0;
	private static int			m_CountCli					= 0;
	
	private static byte[]		m_HashSvr					= null;
	private static byte[]		m_HashCli					= null;
	
	private static String		m_UserID					= null;
	
	private static byte[]		m_SignCert					= null;
	    
	/**
	 * Returns null, not an empty array, for zero-length input, so SetServerHash and SetSignCert
	 * store null for empty arrays and the later checks reject them.
	 */
	public byte[] ByteCopy( byte[] val ) { // copy all bytes array.
		
		byte [] bret = null;
		int bsize = 0;
		bsize = val.length ;
		if ( bsize <= 0 ) return null;
		bret = new byte[bsize];
		for ( int i=0;i < bsize;  i++ ) {
			bret[i] = val[ i ];
		}
		return bret;
	}
	
	public byte[] ByteTok( byte[] val, int offset, int length ) { // copy up to length bytes starting at offset.
		
		byte [] bret = null;
		int i = 0;
		int bsize = 0;
		int j = 0;
		bsize = val.length ;
		if ( bsize <= 0 ) return null;
		if ( length <= 0 ) return null;
		// Clips the length to the bytes left after offset: a 10-byte array with offset 4 and
		// length 100 gives a 6-byte result.
		if ( (bsize - offset) < length ) length = bsize - offset;
		bret = new byte[length];
		for ( i=offset, j = 0;j < length;  i++, j++ ) {
			bret[j] = val[ i ];
		}
		return bret;
	}
	
	/**
	 * Because the state is static, a new instance also clears keys, hashes and errors set through
	 * any existing instance.
	 */
	public DalrinexSignSsoJNI() {
		ResetAllBuffers();
	}

	public void SetServerCount(int val ) {
		m_CountSvr = val;
	}
	
	public void SetClientCount(int val ) {
		m_CountCli = val;
	}
	
	public void SetServerHash( byte[] val ) {
		m_HashSvr = this.ByteCopy(val);
	}
	
	public void SetClientHash( byte[] val ) {
		// Unlike the server hash, the caller's array itself is kept, so later changes the caller
		// makes to it are seen by VerifySignSSO.
		m_HashCli = val;
	}
	
	public void SetSignCert(byte[] psCert) {
		m_SignCert = this.ByteCopy(psCert);
	}
	
	public void SetUserID(String val ) {
		m_UserID = val;
	}
	
	
		public int GetServerCount() {
		return m_CountSvr;
	}
	
	public int GetClientCount() {
		return m_CountCli;
	}
	
	public byte[] GetServerHash(  ) {
		return m_HashSvr;
	}
	
	public byte[] GetClientHash() {
		return m_HashCli;
	}
	
	public byte[] GetSignCert() {
		return m_SignCert;
	}
	
	public String GetUserID(){
		return m_UserID;
	}

	    /**
     * SetPrivKeyValue function sets Private key information to DalrinexSignSSO object.
     *   
     * @param szKey : Private key information.
     * @param nKeySize : Private key size.
     * @return always zero(0).

     */  
	public int SetPrivKeyValue( byte[] szKey, int nKeySize )
	{
        // An array of exactly nKeySize bytes is kept by reference; otherwise the first nKeySize
        // bytes are copied, for example 256 of a 300-byte buffer.
        if (szKey.length == nKeySize) {
            m_szPrivKey = szKey;
        }
        else {
            m_szPrivKey = new byte[nKeySize];
		for (int i=0;i<nKeySize;i++) {
			m_szPrivKey[i] = szKey[i];
		}        
	}
		
		return 0;

	}

	    /**
     * SetPubKeyValue function sets Public key information to DalrinexSignSSO object.
     *   
     * @param szKey : Public key information.
     * @param nKeySize : Public key size.
     * @return always zero(0).

     */  
	public int SetPubKeyValue( byte[] szKey, int nKeySize )
	{
        // Same rule as SetPrivKeyValue: an array of exactly nKeySize bytes is kept by reference,
        // and any other size is copied up to nKeySize.
        if (szKey.length == nKeySize) {
            m_szPubKey = szKey;
        }
        else {
            m_szPubKey = new byte[nKeySize];
		for (int i=0;i<nKeySize;i++) {
			m_szPubKey[i] = szKey[i];
		}        
	}
	
		return 0;

	}

	
	public int GetErrNum() {
		return lastErrorNum;
	}
		
	public String GetErrStr() {
		return lastErrorStr;
	}
	
	public void ReSetErrStr() {	
		lastErrorNum = -99;
		lastErrorStr = "";
	}
	
	/**
	 * Maps the native codes -1 to -7 to their names; any other code is stored as -9, so code 5
	 * becomes -9 with ERR_SSO_INVALID_DATA.
	 */
	public void SetErrStr(int code){
		
		if ( (code == -1) ){
			lastErrorNum = code;
			lastErrorStr ="ERR_SSO_SIG_DECODE_PRIVEKEY" ;
		}
		else if ( (code == -2)) {
			lastErrorNum = code;
			lastErrorStr ="ERR_SSO_SIG_MAKE_SIGNATURE" ;			
		}
		else if ( (code == -3)) {
			lastErrorNum = code;
			lastErrorStr ="ERR_SSO_VRFY_DECODE_CERTIFICATE" ;			
		}
		
		else if ( (code == -4)) {
			lastErrorNum = code;
			lastErrorStr ="ERR_SSO_VRFY_DECODE_PUBKEY" ;			
		}
		
		else if ( (code == -5)) {
			lastErrorNum = code;
			lastErrorStr ="ERR_SSO_VRFY_VERIFY_SIGNATURE" ;			
		}
		else if ( (code == -6)) {
			lastErrorNum = code;
			lastErrorStr ="ERR_SSO_VRFY_INVALID_COUNT" ;			
		}
		else if ( (code == -7)) {
			lastErrorNum = code;
			lastErrorStr ="ERR_SSO_VRFY_INVALID_HASH" ;			
		}
		else {
			lastErrorNum = -9;
			lastErrorStr ="ERR_SSO_INVALID_DATA" ;			
		}


	} 
	
	
	public byte[] MakeSignSSO( ) 
    { 
    	
    	byte[] bitempout = null;
    	
        // Each check stops at the first missing input, with code -9 and a name saying which field
        // failed; a server count of zero passes.
        if ( (m_szPrivKey == null)  || (m_szPrivKey.length <= 0) ) {
        	lastErrorNum = -9;
    		lastErrorStr ="ERR_SSO_INVALID_DATA_PRIVKEY" ;	                         
        	return null;
        }
        if ( (m_HashSvr == null)  || (m_HashSvr.length <= 0) ) {
        	lastErrorNum = -9;
    		lastErrorStr ="ERR_SSO_INVALID_DATA_SVRHASH" ;	                         
        	return null;
        }
        
        if ( m_CountSvr < 0 ) {
        	lastErrorNum = -9;
    		lastErrorStr ="ERR_SSO_INVALID_DATA_SVRCOUNT" ;	                         
        	return null;
        }
        
        if ( (m_UserID == null)  || (m_UserID.length() <= 0) ) {
        	lastErrorNum = -9;
    		lastErrorStr ="ERR_SSO_INVALID_DATA_USERID" ;	                         
        	return null;
        }
        
        
        try {
        	if (bextraencodingOut == true) {
        		// The user ID is already a Java string, so it is encoded straight to UTF-8 whatever
        		// the console's encoding.
        		bitempout  = m_UserID.getBytes(encodeExtern);

        	} else {
        		bitempout = m_UserID.getBytes(encodeExtern); 
        	}
	        
        	// The native result starts with a four-character status, and the signature is the
        	// bytes that follow it.
        	byte[] out = N_MakeSignSSO(m_szPrivKey, m_HashSvr, m_CountSvr, bitempout);
	        byte[] errno_b = ByteTok( out , 0, 4);
	        String errno_s = new String(errno_b);
	        // If out holds only the four status bytes, ByteTok gets length 0 and the method
	        // returns null even on success.
	        if (errno_s.equals("0000")) {
	        	return ByteTok( out , 4, out.length - 4);
	        } else {
				int nret = 0; // error.
		    	// The status text is read as a decimal number, so "-002" becomes -2 and maps to
		    	// ERR_SSO_SIG_MAKE_SIGNATURE.
		    	nret = Integer.parseInt(errno_s);
				SetErrStr(nret);
	        	return null;
	        }
        	        
        	
        } catch (UnsupportedEncodingException e) {
        	// Every Java platform supports UTF-8, so this branch is not expected to run; it prints
        	// a message and returns null without setting an error code.
        	System.out.println("Sign sso m_UserID Encoding exception");
        	return 	null;
        }
        
		
    } 
	
	/**
	 * Checks the public key, certificate, both hashes and counts, and the user ID in that order,
	 * then returns true only when the native check returns 0.
	 */
	public boolean VerifySignSSO(){
		
    	byte[] bitempout = null;
    	
        if ( (m_szPubKey == null)  || (m_szPubKey.length <= 0) ) {
        	lastErrorNum = -9;
    		lastErrorStr ="ERR_SSO_INVALID_DATA_PUBKEY" ;	                         
        	return false;
        }
        
        if ( (m_SignCert == null)  || (m_SignCert.length <= 0) ) {
        	lastErrorNum = -9;
    		lastErrorStr ="ERR_SSO_INVALID_DATA_SIGN" ;	                         
        	return false;
        }
        
        if ( (m_HashSvr == null)  || (m_HashSvr.length <= 0) ) {
        	lastErrorNum = -9;
    		lastErrorStr ="ERR_SSO_INVALID_DATA_SVRHASH" ;	                         
        	return false;
        }
        
        if ( m_CountSvr < 0 ) {
        	lastErrorNum = -9;
    		lastErrorStr ="ERR_SSO_INVALID_DATA_SVRCOUNT" ;	                         
        	return false;
        }
        
        if ( (m_HashCli == null)  || (m_HashCli.length <= 0) ) {
        	lastErrorNum = -9;
    		lastErrorStr ="ERR_SSO_INVALID_DATA_CLIENTHASH" ;	                         
        	return false;
        }
        
        if ( m_CountCli < 0 ) {
        	lastErrorNum = -9;
    		lastErrorStr ="ERR_SSO_INVALID_DATA_CLIENTCOUNT" ;	                         
        	return false;
        }
        
        if ( (m_UserID == null)  || (m_UserID.length() <= 0) ) {
        	lastErrorNum = -9;
    		lastErrorStr ="ERR_SSO_INVALID_DATA_USERID" ;	                         
        	return false;
        }
        
        try {
        	if (bextraencodingOut == true) {
        		bitempout  = m_UserID.getBytes(encodeExtern);

        	} else {
        		bitempout = m_UserID.getBytes(encodeExtern); 
        	}
        	int nret = N_VerifySignSSO(m_szPubKey, m_SignCert, m_HashSvr, m_CountSvr, m_HashCli, m_CountCli, bitempout) ;
        	if ( nret == 0 ) {
        		return true;
        	} else {
        		// Any nonzero native result goes through SetErrStr, which keeps codes -1 to -7 and
        		// turns every other code into -9.
        		SetErrStr(nret);
        		return false;
        	}        	        
        	
        } catch (UnsupportedEncodingException e) {
        	System.out.println("Sign sso m_UserID Encoding exception");
        	return false;
        }

	}
	

	/**
	 * Hands val and len straight to the native digest, with no validation and no error recording
	 * in Java.
	 */
	public byte[] SHA1(byte[] val, int len ){
		byte[] bret = N_SHA1(val, len) ;
		return bret;
	}
	
	/**
	 * Also clears the error state, so GetErrNum returns -99 until the next failure.
	 */
	public void ResetAllBuffers() {
		m_CountSvr = 0;
		m_CountCli = 0;
		
		m_HashSvr = null;
		m_HashCli = null;
		m_SignCert = null;
		
		m_szPrivKey = null;
		m_szPubKey = null;

		m_UserID = null;

		lastErrorNum = -99;
		lastErrorStr ="" ;	                         
	}

	
}
