/*
 * Turns strings or byte arrays into self-describing text: the output is the encoded key ID for
 * mKey followed by the encrypted, encoded value. Decryption reads the key ID back from the first
 * 12 characters to choose the key, so it does not depend on mKey. Each public call builds its own
 * CryptoSymmJNI, so nothing carries over between calls; within a call that instance is reset
 * between the key-ID step and the value step.
 */
package com.dalrinex.adk.crypto;

public class CryptoString {
	
	/**
	 * Selects the key for later encryptions only; SetKey changes it.
	 */
	private int mKey = DalrinexCryptoBase.CRYPTO_KEY_ID_SYMM_COMMUNICATION_DEFAULT;
	
	
	public void SetKey(int nkey) {
		mKey = nkey;
	}
	
	public String EncryptString(String szString){
		// Text becomes bytes with the platform default charset, and DecryptString decodes with the
		// same default, so a round trip needs one charset on both sides.
		return EncryptString(szString.getBytes());
	}
	
	public String EncryptString(byte[] szString){
		CryptoSymmJNI cryptSymmJNI = new CryptoSymmJNI();
		CryptoUtil cryptUtil = new CryptoUtil();

		byte[] bKey = null;
		String szKeyID = null;
		String szValue = null;
		String szOutput = null;

		cryptSymmJNI.SetEncodeType(false);
		
		// Key ID
		bKey = cryptUtil.makeKey(mKey);
		// Only the first 8 bytes of the key ID are encoded; the decode side takes the encoded form
		// to be exactly 12 characters.
		cryptSymmJNI.SetInBuffer(bKey, 8);

		if(cryptSymmJNI.EncodeBuffer() != DalrinexCryptoBase.CRYPTO_SUCCESS){
			return null;
		}else{
			szKeyID = new String(cryptSymmJNI.GetOutBuffer());
			cryptSymmJNI.ResetAllBuffers();
		}
		
		// input value
		cryptSymmJNI.LoadKeyValue(mKey);
		cryptSymmJNI.SetEncodeType(false);
		cryptSymmJNI.SetInBuffer(szString, szString.length);

		if(cryptSymmJNI.EncryptAndEncodeBuffer() != DalrinexCryptoBase.CRYPTO_SUCCESS){
			return null;
		}else{
			szValue = new String(cryptSymmJNI.GetOutBuffer());
			cryptSymmJNI.ResetAllBuffers();
		}
		
		// The two parts have no separator between them; the fixed 12-character prefix length is
		// what splits them again.
		szOutput = szKeyID + szValue;
		return szOutput;
	}
	
	public String DecryptString(String szEncString){
		String szOutput = null;
		CryptoSymmJNI cryptSymmJNI = new CryptoSymmJNI();
		if(szEncString != null){
			
			int nKeyID = GetSymmKeyValue(szEncString);
			if(nKeyID > -1){
				// szEncString.substring(12) is Encrypted String.
				cryptSymmJNI.LoadKeyValue(nKeyID);
				cryptSymmJNI.SetEncodeType(false);
				// GetSymmKeyValue returns a key only for strings longer than 12 characters, so at
				// least one character remains here.
				String szValue = szEncString.substring(12);
				cryptSymmJNI.SetInBuffer(szValue.getBytes(), szValue.length());

				// A failed decode or decryption leaves szOutput null, the same result as a null
				// input or an unknown key ID.
				if (cryptSymmJNI.DecodeAndDecryptBuffer() != DalrinexCryptoBase.CRYPTO_SUCCESS) {
				} else {
					szOutput = new String(cryptSymmJNI.GetOutBuffer());
				}
			}
		}
		return szOutput;
	}
	
	public byte[] ByteCopy(byte[] szString){
		byte[] szOutput = null;
		int nLength = 0;
		
		nLength = szString.length;
		// An empty array gives null, not an empty copy.
		if(nLength <= 0){
			return null;
		}
		
		szOutput = new byte[nLength];
		for(int i = 0; i< nLength; i++){
			szOutput[i] = szString[i];
		}
		return szOutput;
	}
	
	public byte[] ByteCat(byte[] szSrcString, byte[] szDesString ){
		byte[] szOutput = null;
		int nLength = 0;
		
		nLength = (szSrcString.length + szDesString.length);
		if(nLength <= 0){
			return null;
		}else if(nLength <= szSrcString.length){
			return szSrcString;
		}
		
		szOutput = new byte[nLength];
		int j = 0 ;
		for(int i = 0; i< szSrcString.length; i++){
			szOutput[j] = szSrcString[i];
			j++;
		}
		
		for(int i = 0; i< szDesString.length; i++){
			szOutput[j] = szDesString[i];
			j++;
		}
		return szOutput;
	}
	
	public String EncryptBuffer(byte[] szString, int nLength){
		CryptoSymmJNI cryptSymmJNI = new CryptoSymmJNI();
		CryptoUtil cryptUtil = new CryptoUtil();

		byte[] bKey = null;
		String szKeyID = null;
		String szValue = null;
		String szOutput = null;

		cryptSymmJNI.SetEncodeType(false);
		
		// Key ID
		bKey = cryptUtil.makeKey(mKey);
		cryptSymmJNI.SetInBuffer(bKey, 8);

		if(cryptSymmJNI.EncodeBuffer() != DalrinexCryptoBase.CRYPTO_SUCCESS){
			return null;
		}else{
			szKeyID = new String(cryptSymmJNI.GetOutBuffer());
			cryptSymmJNI.ResetAllBuffers();
		}
		
		// input value
		cryptSymmJNI.LoadKeyValue(mKey);
		cryptSymmJNI.SetEncodeType(false);
		// Same steps as EncryptString(byte[]), but nLength is passed as the input size instead of
		// the array length.
		cryptSymmJNI.SetInBuffer(szString, nLength);

		if(cryptSymmJNI.EncryptAndEncodeBuffer() != DalrinexCryptoBase.CRYPTO_SUCCESS){
			return null;
		}else{
			szValue = new String(cryptSymmJNI.GetOutBuffer());
			cryptSymmJNI.ResetAllBuffers();
		}
		
		szOutput = szKeyID + szValue;
		return szOutput;
	}
	
	public byte[] DecryptBuffer(String szEncString){
		byte[] szOutput = null;
		CryptoSymmJNI cryptSymmJNI = new CryptoSymmJNI();
		if(szEncString != null){
			
			int nKeyID = GetSymmKeyValue(szEncString);
			if(nKeyID > -1){
				// szEncString.substring(12) is Encrypted String.
				cryptSymmJNI.LoadKeyValue(nKeyID);
				cryptSymmJNI.SetEncodeType(false);
				String szValue = szEncString.substring(12);
				cryptSymmJNI.SetInBuffer(szValue.getBytes(), szValue.length());

				if (cryptSymmJNI.DecodeAndDecryptBuffer() != DalrinexCryptoBase.CRYPTO_SUCCESS) {
				} else {
					// Returns the native output array directly instead of building a String from
					// it.
					szOutput = cryptSymmJNI.GetOutBuffer();
				}
			}
		}
		return szOutput;
	}
	
	public byte[] HashString(byte[] szString){
		byte[] szOutput = null;
		CryptoSymmJNI cryptSymmJNI = new CryptoSymmJNI();

		// Unlike the encrypt and decrypt paths, no key is loaded before hashing.
		cryptSymmJNI.SetInBuffer(szString, szString.length);

		if (cryptSymmJNI.HashBuffer() != DalrinexCryptoBase.CRYPTO_SUCCESS) {
			return null;
		} else {
			szOutput = cryptSymmJNI.GetOutBuffer();
		}

		return szOutput;
	}
	
	private int GetSymmKeyValue(String szString) {
		int nKeyValue = -1;
		// the encoded key ID prefix is 12 characters long
		int nKeyLengthByte = 12;

		CryptoSymmJNI cryptSymmJNI = new CryptoSymmJNI();
		CryptoUtil cryptUtil = new CryptoUtil();
		cryptSymmJNI.SetEncodeType(false);
		// The test is strictly greater than 12, so a string holding only the prefix gives -1.
		if (szString.length() > nKeyLengthByte) {

			String szValue = szString.substring(0, nKeyLengthByte);

			cryptSymmJNI.SetInBuffer(szValue.getBytes(), szValue.length());

			if (cryptSymmJNI.DecodeBuffer() != DalrinexCryptoBase.CRYPTO_SUCCESS) {
				return nKeyValue;
			}
			// convert the decoded key ID to its key value
			int[] r = cryptUtil.getKey(cryptSymmJNI.GetOutBuffer());
			// Only the second element of getKey's result is used as the key value.
			nKeyValue = r[1];

		}
		return nKeyValue;
	}
}
