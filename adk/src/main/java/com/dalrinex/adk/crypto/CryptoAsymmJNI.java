package com.dalrinex.adk.crypto;

import java.io.UnsupportedEncodingException;

/**
 * Asymmetric crypto open class.
 */
public class CryptoAsymmJNI extends DalrinexCryptoBase {
	/**
	 * These copy the base class's static settings when the instance is created, so a later change
	 * to those statics does not reach this instance.
	 */
	private String encodeOut = st_encodeOut;
	private String encodeExtern = st_encodeExtern;
	private boolean bextraencodingOut = st_bextraencodingOut;

	/** RSA Signing */
	private static int RSA_SIGN = 1;
	/** RSA Verifying */
	private static int RSA_VERIFY = 2;
	/** RSA Encrypting */
	private static int RSA_ENCRYPT = 3;
	/** RSA Decrypting */
	private static int RSA_DECRYPT = 4;

	String m_szAlgorithm;
	String m_szEncodeRule;
	int m_bEncodeType;
	int m_nOutType;
	String m_szOutTypeDesc;
	int m_nKeyEncodeType;

	byte[] m_szPrivKey;
	byte[] m_szPubKey;

	byte[] m_szIn;
	int m_nInSize;

	byte[] m_szOut;

	/**
	 * After construction both keys are null and m_bEncodeType is 1, so every operation returns a
	 * key error until a key is set.
	 */
	public CryptoAsymmJNI() {
		ResetAllBuffers();
	}

	/**
	 * Set algorithm. (If nothing is set in, use RC4)
	 * 
	 * @param szAlgorithm
	 *            Algorithm
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int SetAlgorithm(String szAlgorithm) {
		if (szAlgorithm == null || "".equals(szAlgorithm)) {
			m_szAlgorithm = "RC4";
		} else {
			// Every operation below overwrites this with "RSA", so the value set here is only what
			// GetAlgorithm reports until one runs.
			m_szAlgorithm = szAlgorithm;
		}
		return 0;
	}

	/**
	 * Encoding rule for encoded data output. (If nothing is set in, use BASE64)
	 * 
	 * @param szEncodeRule
	 *            Encode Rule
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int SetEncodeRule(String szEncodeRule) {
		if (szEncodeRule == null || "".equals(szEncodeRule)) {
			m_szEncodeRule = "BASE64";
		} else {
			// The plain operations reset this to null and the encode/decode ones to "BASE64", so
			// this value does not survive an operation.
			m_szEncodeRule = szEncodeRule;
		}
		return 0;
	}

	/**
	 * Specifies encoding type after generating output of encoded data.
	 * 
	 * @param bEncodeType
	 *            Encoding type
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int SetEncodeType(int bEncodeType) {
		// Only 0 turns the encode flag on in the encode/decode operations. Any other value,
		// including the default 1, passes 0.
		m_bEncodeType = bEncodeType;
		return 0;
	}

	/**
	 * Specifies encode format of private/public key.
	 * 
	 * @param nKeyEncodeType
	 *            Key encode type
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int SetKeyEncodeType(int nKeyEncodeType) {
		// No method of this class reads this value. It is only stored and returned.
		m_nKeyEncodeType = nKeyEncodeType;
		return 0;
	}

	/**
	 * Private Key Value Set
	 * 
	 * @param szKey
	 *            Key buffer
	 * @param nKeySize
	 *            Key Buffer Size
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int SetPrivKeyValue(byte[] szKey, int nKeySize) {
		// An array of exactly nKeySize is kept by reference, so later changes to it reach the key.
		// A smaller nKeySize copies the first bytes, a larger one throws
		// ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
		if (szKey.length == nKeySize) {
			m_szPrivKey = szKey;
		} else {
			m_szPrivKey = new byte[nKeySize];
			for (int i = 0; i < nKeySize; i++)
				m_szPrivKey[i] = szKey[i];
		}
		return 0;
	}

	/**
	 * Public Key Value Set
	 * 
	 * @param szKey
	 *            Key buffer
	 * @param nKeySize
	 *            Key Buffer Size
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int SetPubKeyValue(byte[] szKey, int nKeySize) {
		// Same keep-or-copy rule as SetPrivKeyValue.
		if (szKey.length == nKeySize) {
			m_szPubKey = szKey;
		} else {
			m_szPubKey = new byte[nKeySize];
			for (int i = 0; i < nKeySize; i++)
				m_szPubKey[i] = szKey[i];
		}
		return 0;
	}

	/**
	 * Input buffer value and input size set
	 * 
	 * @param szIn
	 *            buffer array
	 * @param nInSize
	 *            Size of szIn
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int SetInBuffer(byte[] szIn, int nInSize) {
		if (szIn.length == nInSize) {
			m_szIn = szIn;
		} else {
			m_szIn = new byte[nInSize];
			for (int i = 0; i < nInSize; i++)
				m_szIn[i] = szIn[i];
		}
		m_nInSize = nInSize;
		return 0;
	}

	/**
	 * Input buffer value and input size set
	 * 
	 * @param szIn
	 *            buffer string
	 * @param nInSize
	 *            Size of szIn
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int SetInBuffer(String szIn, int nInSize) {
		int nret = 0;
		String exencode = null;
		byte[] bitempout = null;
		try {
			// With extra encoding, szIn's bytes in encodeOut are read back as encodeExtern text
			// before the final encodeExtern bytes are taken. For ASCII text in ASCII-compatible
			// charsets both paths give the same bytes.
			if (bextraencodingOut == true) {
				exencode = new String(szIn.getBytes(encodeOut), encodeExtern);
				bitempout = exencode.getBytes(encodeExtern);
			} else {
				bitempout = szIn.getBytes(encodeExtern);
			}
			// nInSize is compared with the converted byte count, not with szIn.length().
			nret = SetInBuffer(bitempout, nInSize);
		} catch (UnsupportedEncodingException e) {
			System.out.println("Crypto Symmetric SetOutFile Encoding exception");
		}
		// On an unsupported charset the message is printed, 0 is returned and the staged input is
		// left as it was.
		return nret;
	}

	/**
	 * Output: Get algorithm
	 * 
	 * @return Algorithm
	 */
	public String GetAlgorithm() {
		return m_szAlgorithm;
	}

	/**
	 * Output : Get encode rule
	 * 
	 * @return EncodeRule
	 */
	public String GetEncodeRule() {
		return m_szEncodeRule;
	}

	/**
	 * Output : EncodeType
	 * 
	 * @return encodetype
	 */
	public int GetEncodeType() {
		return m_bEncodeType;
	}

	/**
	 * Output : Get key encode type
	 * 
	 * @return Key Encode Type
	 */
	public int GetKeyEncodeType() {
		return m_nKeyEncodeType;
	}

	/**
	 * Input : Get input buffer data
	 * 
	 * @return input buffer data
	 */
	public byte[] GetInBuffer() {
		return m_szIn;
	}

	/**
	 * Input : Get input buffer size
	 * 
	 * @return buffer size
	 */
	public int GetInBufferSize() {
		// Throws NullPointerException until an input is set. After SetInBuffer this length always
		// equals nInSize.
		return m_szIn.length;
	}

	/**
	 * Output : Get output data
	 * 
	 * @return Output data
	 */
	public byte[] GetOutBuffer() {
		return m_szOut;
	}

	/**
	 * Output : Get output data size
	 * 
	 * @return Output Data Length
	 */
	public int GetOutBufferSize() {
		// Throws NullPointerException before an operation runs or when the native call returned
		// null.
		return m_szOut.length;
	}

	/**
	 * Input : Encrypt Buffer Function
	 * 
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int EncryptBuffer() {
		// Returns 0 once the key is present, whatever the native call does, so a failed call shows
		// only through GetOutBuffer. The input buffer is not checked.
		int errorcode = 0;

		int algo = CRYPTO_ALGO_ASYMM_NID_RSA;
		// A missing public key gives 3053, while the private-key operations return
		// CRYPTO_ERROR_NULL_PRIVKEY_BUFFER.
		if (m_szPubKey == null)
			return 3053;

		m_szAlgorithm = "RSA";
		m_szEncodeRule = null;

		m_nOutType = CRYPTO_TYPE_ID_ASYMM_ENCRYPTED;
		m_szOutTypeDesc = "Asymmetric Key Encrypted";

		// The previous m_szOut is passed in and then replaced by the returned array.
		m_szOut = N_DoCryptoAsymmetric(m_szIn, m_szOut, m_szPubKey, algo, RSA_ENCRYPT, 0, 0, CRYPTO_ENCRYPT);

		return errorcode;
	}

	/**
	 * Input : Decrypt Buffer Function
	 * 
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int DecryptBuffer() {
		int errorcode = 0;

		int algo = CRYPTO_ALGO_ASYMM_NID_RSA;
		if (m_szPrivKey == null)
			return CRYPTO_ERROR_NULL_PRIVKEY_BUFFER;

		m_szAlgorithm = "RSA";
		m_szEncodeRule = null;

		m_nOutType = CRYPTO_TYPE_ID_ASYMM_DECRYPTED;
		m_szOutTypeDesc = "Asymmetric Key Decrypted";

		m_szOut = N_DoCryptoAsymmetric(m_szIn, m_szOut, m_szPrivKey, algo, RSA_DECRYPT, 0, 0, CRYPTO_DECRYPT);

		return errorcode;
	}

	/**
	 * Input : EncryptAndEncode Buffer Function
	 * 
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int EncryptAndEncodeBuffer() {
		int errorcode = 0;

		int algo = 5;
		if (m_szPubKey == null)
			return 3053;

		m_szAlgorithm = "RSA";

		{
			{
				m_nOutType = CRYPTO_TYPE_ID_ASYMM_ENCRYPTED_AND_ENCODED;
				m_szOutTypeDesc = "Asymmetric Key Encrypted and Encoded";
			}

			// Worked values: m_bEncodeType 0 gives encode 1, and the reset default 1 gives encode
			// 0.
			int encode = 1;
			if (m_bEncodeType != 0)
				encode = 0;

			m_szEncodeRule = "BASE64";

			m_szOut = N_DoCryptoAsymmetric(m_szIn, m_szOut, m_szPubKey, algo, RSA_ENCRYPT, encode, 1, CRYPTO_ENCRYPT);
		}
		return errorcode;
	}

	/**
	 * Input : DecodeAndDecrypt Buffer Function.
	 * 
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int DecodeAndDecryptBuffer() {
		int errorcode = 0;

		int algo = 5;
		if (m_szPrivKey == null)
			return CRYPTO_ERROR_NULL_PRIVKEY_BUFFER;

		m_szAlgorithm = "RSA";

		{
			{
				m_nOutType = CRYPTO_TYPE_ID_ASYMM_DECODED_AND_DECRYPTED;
				m_szOutTypeDesc = "Decoded and Asymmetric Key Decrypted";
			}
			int encode = 1;
			if (m_bEncodeType != 0)
				encode = 0;

			m_szEncodeRule = "BASE64";

			m_szOut = N_DoCryptoAsymmetric(m_szIn, m_szOut, m_szPrivKey, algo, RSA_DECRYPT, encode, 1, CRYPTO_DECRYPT);
		}
		return errorcode;
	}

	/**
	 * Input : Sign Buffer.
	 * 
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int SignBuffer() {
		int errorcode = 0;

		int algo = CRYPTO_ALGO_ASYMM_NID_RSA;
		if (m_szPrivKey == null)
			return CRYPTO_ERROR_NULL_PRIVKEY_BUFFER;

		m_szAlgorithm = "RSA";
		m_szEncodeRule = null;

		m_nOutType = CRYPTO_TYPE_ID_ASYMM_SIGNED;
		m_szOutTypeDesc = "Asymmetric Key Signed";

		m_szOut = N_DoCryptoAsymmetric(m_szIn, m_szOut, m_szPrivKey, algo, RSA_SIGN, 0, 0, CRYPTO_SIGN);

		return errorcode;
	}

	/**
	 * Input : Verify Buffer.
	 * 
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int VerifyBuffer() {
		int errorcode = 0;

		int algo = CRYPTO_ALGO_ASYMM_NID_RSA;
		if (m_szPubKey == null)
			return 3053;

		m_szAlgorithm = "RSA";
		m_szEncodeRule = null;

		m_nOutType = CRYPTO_TYPE_ID_ASYMM_VERIFIED;
		m_szOutTypeDesc = "Asymmetric Key Verified";

		m_szOut = N_DoCryptoAsymmetric(m_szIn, m_szOut, m_szPubKey, algo, RSA_VERIFY, 0, 0, CRYPTO_VERIFY);

		return errorcode;
	}

	/**
	 * Input : Sign and Encode Buffer.
	 * 
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int SignAndEncodeBuffer() {
		int errorcode = 0;

		int algo = 5;
		if (m_szPrivKey == null)
			return CRYPTO_ERROR_NULL_PRIVKEY_BUFFER;

		m_szAlgorithm = "RSA";

		{
			{
				m_nOutType = CRYPTO_TYPE_ID_ASYMM_SIGNED_AND_ENCODED;
				m_szOutTypeDesc = "Asymmetric Key Signed and Encoded";
			}
			int encode = 1;
			if (m_bEncodeType != 0)
				encode = 0;

			m_szEncodeRule = "BASE64";

			m_szOut = N_DoCryptoAsymmetric(m_szIn, m_szOut, m_szPrivKey, algo, RSA_SIGN, encode, 1, CRYPTO_SIGN);
		}
		return errorcode;
	}

	/**
	 * Input : DecodeAndVerify Buffer.
	 * 
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int DecodeAndVerifyBuffer() {
		int errorcode = 0;

		int algo = 5;
		if (m_szPubKey == null)
			return 3053;

		m_szAlgorithm = "RSA";

		{
			{
				m_nOutType = CRYPTO_TYPE_ID_ASYMM_DECODED_AND_VERIFIED;
				m_szOutTypeDesc = "Decoded and Asymmetric Key Verified";
			}

			int encode = 1;
			if (m_bEncodeType != 0)
				encode = 0;

			m_szEncodeRule = "BASE64";

			m_szOut = N_DoCryptoAsymmetric(m_szIn, m_szOut, m_szPubKey, algo, RSA_VERIFY, encode, 1, CRYPTO_VERIFY);
		}
		return errorcode;
	}

	/**
	 * Reset all field.
	 */
	public void ResetAllBuffers() {
		// m_bEncodeType goes back to 1, not 0. encodeOut, encodeExtern and bextraencodingOut are
		// not reset.
		m_szAlgorithm = null;
		m_szEncodeRule = null;
		m_bEncodeType = 1;

		m_nOutType = CRYPTO_TYPE_ID_NOT_DEFINED;
		m_szOutTypeDesc = null;

		m_szIn = null;
		m_nInSize = 0;

		m_szOut = null;

		m_nKeyEncodeType = 0;
		m_szPrivKey = null;
		m_szPubKey = null;
	}
}
