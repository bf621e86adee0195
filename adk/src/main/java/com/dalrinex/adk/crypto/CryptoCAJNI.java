package com.dalrinex.adk.crypto;

/**
 * Certification generation open class.
 */
public class CryptoCAJNI extends DalrinexCryptoBase {

	/** Generate Server's key ID header tag */
	private static final int GEN_SERVER_KEYID_TAG = 0;
	/** Generate Client's key ID header tag */
	private static final int GEN_CP_KEYID_TAG = 1;
	/** Self Sign enable */
	private static final int GEN_SELFSIGN_ON = 1;
	/** Self Sign disable */
	private static final int GEN_SELFSIGN_OFF = 0;
	/** Certificate Generate on */
	private static final int GEN_CERTIFICATE_ON = 1;

	int m_nOutType;
	String m_szOutTypeDesc;

	String m_szAlgorithm;

	int m_nKeyBits;

	String m_szSubCommonName;
	String m_szSubEmailAddress;
	String m_szSubKeyIDHeader;

	String m_szSignerPrivKey;
	int m_nSignerPrivKeySize;
	String m_szSignerCert;
	int m_nSignerCertSize;
	int m_nKeyEncodeType;

	String m_szPrivKey;

	String m_szPrivKeyID;
	String m_szPubKey;
	String m_szPubKeyID;
	String m_szCert;
	String m_szCertID;
	String m_szCertDesc;

	/**
	 * Default constructor
	 */
	public CryptoCAJNI() {
		// After this, m_nKeyBits is CRYPTO_LENGTH_ASYMM_RSA_2048 and every string field is null.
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
			// Both generation methods overwrite this with "RSA".
			m_szAlgorithm = szAlgorithm;
		}
		return 0;
	}

	/**
	 * Output : Get algorithm
	 * 
	 * @return Algorithm
	 */
	public String GetAlgorithm() {
		return m_szAlgorithm;
	}

	/**
	 * Key bit size: 2048, 3072 or 4096. (If nothing else is set in, use 2048)
	 * 
	 * @param nKeyBits
	 *            key bit size
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int SetKeyBits(int nKeyBits) {
		// Any value is stored. The generation methods replace anything but 2048, 3072 or 4096 with
		// CRYPTO_LENGTH_ASYMM_RSA_2048 and keep that value. SetKeyBits(1024) therefore reads back
		// as 1024 only until a generation call.
		m_nKeyBits = nKeyBits;
		return 0;
	}

	/**
	 * Output : Get key bit length
	 * 
	 * @return key bit length
	 */
	public int GetKeyBits() {
		return m_nKeyBits;
	}

	/**
	 * Subject common name set. If nothing is set in, Error will be return.
	 * 
	 * @param szCommonName
	 *            common(symbolic) name
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int SetSubjectCommonName(String szCommonName) {
		// A rejected value leaves the earlier one in place. The same holds for the other setters
		// that return an error.
		if (szCommonName == null || "".equals(szCommonName))
			return CRYPTO_ERROR_NULL_SUBJECT_COMMONNAME_BUFFER;
		m_szSubCommonName = szCommonName;
		return 0;
	}

	/**
	 * Output : Get subject's common name
	 * 
	 * @return common(symbolic) name
	 */
	public String GetSubjectCommonName() {
		return m_szSubCommonName;
	}

	/**
	 * Set Email adress. If nothing is set in, Error will be return.
	 * 
	 * @param szEmailAddress
	 *            Email Address
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int SetSubjectEmailAddress(String szEmailAddress) {
		// A rejection here returns 3080, while CreateSubjectPrivKeyAndSignedCert reports a missing
		// address as CRYPTO_ERROR_NULL_SUBJECT_EMAILADDRESS_BUFFER.
		if (szEmailAddress == null || "".equals(szEmailAddress))
			return 3080;
		m_szSubEmailAddress = szEmailAddress;
		return 0;
	}

	/**
	 * Output : Get Subject's email address
	 * 
	 * @return Email Address
	 */
	public String GetSubjectEmailAddress() {
		return m_szSubEmailAddress;
	}

	/**
	 * Set Subject's Key ID header. If nothing is set in, Error will be return.
	 * 
	 * @param szKeyIDHeader
	 *            Key ID Header
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int SetKeyIDHeader(String szKeyIDHeader) {
		if (szKeyIDHeader == null || "".equals(szKeyIDHeader))
			return CRYPTO_ERROR_NULL_SUBJECT_KEYID_HEADER_BUFFER;
		m_szSubKeyIDHeader = szKeyIDHeader;
		return 0;
	}

	/**
	 * Output : Get Key ID header
	 * 
	 * @return Key ID Header
	 */
	public String GetKeyIDHeader() {
		return m_szSubKeyIDHeader;
	}

	/**
	 * Set Signer's Private Key. If nothing is set in, Error will be return.
	 * 
	 * @param szKey
	 *            Private Key (buffer string)
	 * @param nKeySize
	 *            Key length
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int SetSignerPrivKeyValue(String szKey, int nKeySize) {
		if (szKey == null || "".equals(szKey))
			return CRYPTO_ERROR_NULL_PRIVKEY_BUFFER;
		m_szSignerPrivKey = szKey;
		// The size is stored without checking it against szKey. Nothing in this class reads it
		// apart from the reset.
		m_nSignerPrivKeySize = nKeySize;
		return 0;
	}

	/**
	 * Set Signer's Certificate. If nothing is set in, Error will be return.
	 * 
	 * @param szKey
	 *            Certificate Value (buffer string)
	 * @param nKeySize
	 *            Key length
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int SetSignerCertValue(String szKey, int nKeySize) {
		if (szKey == null || "".equals(szKey))
			return 3052;
		m_szSignerCert = szKey;
		m_nSignerCertSize = nKeySize;
		return 0;
	}

	/**
	 * Set Subject's Certificate. If nothing is set in, Error will be return.
	 * 
	 * @param szKey
	 *            Certificate Value (buffer string)
	 * @param nKeySize
	 *            Key length
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int SetSubjectCertValue(String szKey, int nKeySize) {
		if (szKey == null || "".equals(szKey))
			return 3052;
		// Longer strings are cut to nKeySize characters, e.g. "ABCDEF" with 4 keeps "ABCD".
		// nKeySize 0 stores "", which DescribeCertificate then rejects, and a negative nKeySize
		// throws StringIndexOutOfBoundsException.
		if (szKey.length() > nKeySize) {
			// The generation methods fill this same field, so GetCertBuffer and
			// DescribeCertificate see whichever was written last.
			m_szCert = szKey.substring(0, nKeySize);
		} else {
			m_szCert = szKey;
		}
		return 0;
	}

	/**
	 * Describes the subject's certificate. The result is read with
	 * GetCertDescBuffer().
	 * 
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int DescribeCertificate() {
		if (m_szCert == null || "".equals(m_szCert)) {
			return CRYPTO_ERROR_NULL_CERTIFICATE_BUFFER;
		}
		m_szCertDesc = N_DoDescCert(m_szCert);
		return 0;
	}

	/**
	 * GetString result of DescribeCertificate()
	 * 
	 * @return Certificate description
	 */
	public String GetCertDescBuffer() {
		return m_szCertDesc;
	}

	/**
	 * Get Certificate description length
	 * 
	 * @return Length
	 */
	public int GetCertDescSize() {
		// Throws NullPointerException until DescribeCertificate has succeeded.
		return m_szCertDesc.length();
	}

	/**
	 * CA function. Create Subject's own private key & certificate signed by
	 * the signer.
	 * 
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int CreateSubjectPrivKeyAndSignedCert() {
		// Checks run in this order and the first missing value is returned. The key ID header is
		// not required.
		if (m_szSignerPrivKey == null || "".equals(m_szSignerPrivKey)) {
			return CRYPTO_ERROR_NULL_PRIVKEY_BUFFER;
		}
		if (m_szSignerCert == null || "".equals(m_szSignerCert)) {
			return CRYPTO_ERROR_NULL_CERTIFICATE_BUFFER;
		}
		if (m_szSubCommonName == null || "".equals(m_szSubCommonName)) {
			return CRYPTO_ERROR_NULL_SUBJECT_COMMONNAME_BUFFER;
		}
		if (m_szSubEmailAddress == null || "".equals(m_szSubEmailAddress)) {
			return CRYPTO_ERROR_NULL_SUBJECT_EMAILADDRESS_BUFFER;
		}
		m_szAlgorithm = "RSA";
		m_nOutType = CRYPTO_TYPE_ID_ASYMM_GEN_PRIVKEY_AND_SELFSIGNED_CERT;
		m_szOutTypeDesc = "Generate New Private Key And Self-signed Certificate";

		// The normalized size is written back to m_nKeyBits.
		switch (m_nKeyBits) {
		case 2048:
		case 3072:
		case 4096:
			break;
		default:
			m_nKeyBits = CRYPTO_LENGTH_ASYMM_RSA_2048;
		}
		String[] ret = N_DoCryptoGenAsymmKeyPairs(m_nKeyBits, GEN_SERVER_KEYID_TAG, GEN_CERTIFICATE_ON, m_szSignerPrivKey,
				m_szSignerCert, m_szSubCommonName, m_szSubEmailAddress);

		// The native result is read as private key, public key and certificate at indexes 0 to 2,
		// and a shorter array throws ArrayIndexOutOfBoundsException. These replace any certificate
		// staged with SetSubjectCertValue.
		m_szPrivKey = ret[0];
		m_szPubKey = ret[1];
		m_szCert = ret[2];
		return 0;
	}

	/**
	 * CA function. Create Signer's own private key & self-signed certificate.
	 * 
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int CreateSignerPrivKeyAndSelfSignedCert() {
		// No fields are checked here. The signer and subject fields are passed as they are, null
		// included.
		m_szAlgorithm = "RSA";
		m_nOutType = CRYPTO_TYPE_ID_ASYMM_GEN_PRIVKEY_AND_SELFSIGNED_CERT;
		m_szOutTypeDesc = "Generate New Private Key And Self-signed Certificate";

		switch (m_nKeyBits) {
		case 2048:
		case 3072:
		case 4096:
			break;
		default:
			m_nKeyBits = CRYPTO_LENGTH_ASYMM_RSA_2048;
		}
		String[] ret = N_DoCryptoGenAsymmKeyPairs(m_nKeyBits, GEN_CP_KEYID_TAG, GEN_SELFSIGN_ON, m_szSignerPrivKey,
				m_szSignerCert, m_szSubCommonName, m_szSubEmailAddress);

		m_szPrivKey = ret[0];
		m_szPubKey = ret[1];
		m_szCert = ret[2];
		return 0;
	}

	/**
	 * CA function. Get Generated private key buffer string
	 * 
	 * @return Private Key
	 */
	public String GetPrivKeyBuffer() {
		return m_szPrivKey;
	}

	/**
	 * CA function. Get Generated private key length
	 * 
	 * @return Private Key length
	 */
	public int GetPrivKeySize() {
		// Throws NullPointerException until a generation call has stored a key. The same holds for
		// the public key and certificate sizes.
		return m_szPrivKey.length();
	}

	/**
	 * CA function. Get generated public Key buffer string
	 * 
	 * @return Public Key
	 */
	public String GetPubKeyBuffer() {
		return m_szPubKey;
	}

	/**
	 * CA function. Get generated public Key length
	 * 
	 * @return Public Key length
	 */
	public int GetPubKeySize() {
		return m_szPubKey.length();
	}

	/**
	 * CA function. Get generated certificate buffer string
	 * 
	 * @return Certificate
	 */
	public String GetCertBuffer() {
		return m_szCert;
	}

	/**
	 * CA function. Get generated certificate length
	 * 
	 * @return Certificate length
	 */
	public int GetCertSize() {
		return m_szCert.length();
	}

	/**
	 * CA function. Create the subject's Key ID information.
	 * 
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int CreateSubjectKeyIDs() {
		if (m_szSubKeyIDHeader == null || "".equals(m_szSubKeyIDHeader)) {
			return CRYPTO_ERROR_NULL_SUBJECT_KEYID_HEADER_BUFFER;
		}
		// Subject IDs use GEN_CP_KEYID_TAG and signer IDs use GEN_SERVER_KEYID_TAG. Both read the
		// same header and overwrite the same three ID fields, so only the last call's IDs are
		// kept.
		String[] ret = N_DoCryptoMakeKeyIDs(GEN_CP_KEYID_TAG, m_szSubKeyIDHeader);
		m_szPrivKeyID = ret[0];
		m_szPubKeyID = ret[1];
		m_szCertID = ret[2];
		return 0;
	}

	/**
	 * CA function. Create the signer's Key ID information.
	 * 
	 * @return <code>0</code> as success, all other cases are error codes
	 */
	public int CreateSignerKeyIDs() {
		if (m_szSubKeyIDHeader == null || "".equals(m_szSubKeyIDHeader)) {
			return CRYPTO_ERROR_NULL_SUBJECT_KEYID_HEADER_BUFFER;
		}
		String[] ret = N_DoCryptoMakeKeyIDs(GEN_SERVER_KEYID_TAG, m_szSubKeyIDHeader);
		m_szPrivKeyID = ret[0];
		m_szPubKeyID = ret[1];
		m_szCertID = ret[2];
		return 0;
	}

	/**
	 * CA function. Get the private Key id
	 * 
	 * @return Private Key ID
	 */
	public String GetPrivKeyID() {
		return m_szPrivKeyID;
	}

	/**
	 * CA function. Get the public key id
	 * 
	 * @return Public Key ID
	 */
	public String GetPubKeyID() {
		return m_szPubKeyID;
	}

	/**
	 * CA function. Get Certificate ID
	 * 
	 * @return Certificate ID
	 */
	public String GetCertID() {
		return m_szCertID;
	}

	/**
	 * Reset all field.
	 */
	public void ResetAllBuffers() {
		// Several fields are cleared twice. Every assignment is null or a constant, so the order
		// does not matter.
		m_szPrivKey = null;
		m_szPrivKeyID = null;
		m_szPubKey = null;
		m_szPubKeyID = null;
		m_szCert = null;
		m_szCertID = null;
		m_szCertDesc = null;

		m_szAlgorithm = null;
		m_nKeyBits = CRYPTO_LENGTH_ASYMM_RSA_2048;

		m_szSubCommonName = null;
		m_szSubEmailAddress = null;
		m_szSubKeyIDHeader = null;

		m_nOutType = CRYPTO_TYPE_ID_NOT_DEFINED;
		m_szOutTypeDesc = null;

		m_nKeyEncodeType = 0;

		m_szSignerPrivKey = null;
		m_szSignerCert = null;

		m_szPrivKey = null;
		m_szPrivKeyID = null;

		m_szPubKey = null;
		m_szPubKeyID = null;

		m_szCert = null;
		m_szCertID = null;
		m_szCertDesc = null;

		m_nSignerPrivKeySize = 0;
		m_nSignerCertSize = 0;
	}
}
