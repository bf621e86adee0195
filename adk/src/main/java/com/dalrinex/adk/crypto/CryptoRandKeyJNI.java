/*
 * Asks native code for random symmetric keys and key IDs and keeps them per instance; callers set
 * the bit count (128 after a reset), call a Create method, then read the buffer.
 */
package com.dalrinex.adk.crypto;

public class CryptoRandKeyJNI extends DalrinexCryptoBase  {
	
	private static final int CRYPTO_SYMM_KEY_SIZE_DEFAULT = 128;
	
	byte m_szKeyID[];
	int m_nSymmKeyBits;
	byte m_szSymmKey[];

	public CryptoRandKeyJNI(){
		ResetAllBuffers();
	}
	
	public int CreateRandomSymmKey() 
	{
		int errorcode = 0;
		
		// The current key and ID are passed back in; CreateRandomSymmKeyAndEncode differs only in
		// passing 1 instead of 0 as the third argument.
		m_szSymmKey = N_CreateRandomSymmetricKey(m_nSymmKeyBits,m_szSymmKey,0,1,m_szKeyID);
		
		return errorcode;
	}
	
	public int CreateRandomSymmKeyAndEncode() 
	{
		int errorcode = 0;
		
		m_szSymmKey = N_CreateRandomSymmetricKey(m_nSymmKeyBits,m_szSymmKey,1,1,m_szKeyID);
		
		return errorcode;
	}
	
	public int CreateRandomID() 
	{
		int errorcode = 0;

		// Passes a fixed 48 where the other calls pass m_nSymmKeyBits, and stores the result as
		// the ID, not the key.
		m_szKeyID = N_CreateRandomSymmetricKey(48,m_szSymmKey,0,1,m_szKeyID);
		
		return errorcode;
	}
	
	public byte[] GetRandomSymmKeyBuffer(){ 
		return m_szSymmKey;
	}
	public int GetRandomSymmKeySize(){ 
		return m_szSymmKey.length;
	}
	public int GetRandomSymmkeyBits(){ 
		return m_nSymmKeyBits;
	}
	public byte[] GetRandomIDBuffer(){ 
		return m_szKeyID;
	}
	
	public byte[] GetKeyIDBuffer(){ 
		return m_szKeyID;
	}
	

	public int SetSymmKeyBits(int nSymmKeyBits) { 
		m_nSymmKeyBits = nSymmKeyBits;
		return 0;
	}
	
	public void ResetAllBuffers(){
		m_nSymmKeyBits = CRYPTO_SYMM_KEY_SIZE_DEFAULT;
		m_szKeyID = null;
		m_szSymmKey = null;
	
	}
}
