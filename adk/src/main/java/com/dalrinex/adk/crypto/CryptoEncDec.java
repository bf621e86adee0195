package com.dalrinex.adk.crypto;

/**
 * Crypto Encryption Decryption
 * 
 */
public class CryptoEncDec extends CryptoSymmJNI {

	/**
	 * Constructor
	 */
	public CryptoEncDec() {

	}

	/**
	 * Constructor
	 * 
	 * @param key
	 *            key value
	 */
	public CryptoEncDec(String key) {
		// A null key throws NullPointerException. The length is the key's byte count in the
		// platform default charset.
		super.SetKeyValue(key, key.getBytes().length);
	}

	/**
	 * Set Key Value
	 * 
	 * @param key
	 *            key value
	 * @return result code of SetKeyValue
	 */
	public int SetKeyValue(String key) {
		return super.SetKeyValue(key, key.getBytes().length);
	}

	/**
	 * Set Encode type
	 * 
	 * @param bEncodeType
	 *            encode type
	 * @return result code of SetEncodeType
	 */
	@Override
	public int SetEncodeType(boolean bEncodeType) {
		return super.SetEncodeType(bEncodeType);
	}

	/**
	 * Set Encode value
	 * 
	 * @param bEncode
	 *            encode flag
	 * @return result code of SetEncode
	 */
	@Override
	public int SetEncode(boolean bEncode) {
		return super.SetEncode(bEncode);
	}

	/**
	 * Set Random key
	 * 
	 * @return key value
	 */
	public String SetRandomKey() {
		CryptoRandKeyJNI cryptorandkeyjni = new CryptoRandKeyJNI();

		cryptorandkeyjni.CreateRandomID();
		// The random ID bytes are decoded with the platform default charset, and that string
		// becomes the key and is returned.
		String randomKey = new String(cryptorandkeyjni.GetRandomIDBuffer());
		super.SetKeyValue(randomKey, randomKey.getBytes().length);
		return randomKey;
	}

	/**
	 * Encrypt string
	 * 
	 * @param text
	 *            plain text
	 * @return hash and encrypted text, joined by "="
	 */
	public String EncryptString(String text) {
		return EncryptString(text.getBytes());
	}

	/**
	 * Encrypt string
	 * 
	 * @param data
	 *            plain data
	 * @return hash and encrypted text, joined by "="
	 */
	public String EncryptString(byte[] data) {
		// Null or empty data returns "" without touching the buffers.
		if (data == null || data.length < 1) {
			return "";
		}

		SetInBuffer(data, data.length);
		EncryptBuffer();
		// The hash is taken over the trimmed encrypted text, and the result is "hash=encrypted".
		// Both the input and output buffers are replaced along the way.
		String encString = new String(GetOutBuffer()).trim();
		SetInBuffer(encString.getBytes(), encString.getBytes().length);
		HashBuffer();
		String hashString = new String(GetOutBuffer()).trim();

		return hashString + "=" + encString;

	}

	/**
	 * Decrypt string
	 *            
	 * @param input
	 *            hash and encrypted text, joined by "="
	 * @return decrypted text, or an empty string if the hash does not match
	 */
	public String DecryptString(String input) {
		if (input == null || input.length() < 1 || input.indexOf("=") < 0) {
			return "";
		}

		// The split is at the first "=", so "h=abc==" gives hash "h" and encrypted text "abc==".
		// The hash must hold no "=", but the encrypted part may.
		String hashString = input.substring(0, input.indexOf("="));
		String encString = input.substring(input.indexOf("=") + 1);
		String retString = "";

		SetInBuffer(encString.getBytes(), encString.getBytes().length);
		HashBuffer();
		String hashString2 = new String(GetOutBuffer()).trim();

		if (hashString.equals(hashString2)) {
			SetInBuffer(encString + "\n", encString.length() + 1);
			DecryptBuffer();
			// Leading and trailing whitespace of the decrypted text is trimmed away.
			retString = new String(GetOutBuffer()).trim();
		}

		return retString;
	}

	/**
	 * @param args
	 *            command line arguments
	 */
	public static void main(String[] args) {

	}

}
