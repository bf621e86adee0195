/*
 * Holds the settings, key, input and output for one symmetric operation and passes them to the N_
 * routines inherited from DalrinexCryptoBase. Callers first fill state through the Set methods:
 * algorithm, key, input buffer or file names, offset, append mode and flags. They then call one
 * operation method, which stores what the routine returns in m_szOut and records the kind of
 * operation in m_nOutType. Every operation rebuilds its arguments from the fields, so settings
 * persist across calls until ResetAllBuffers restores the defaults. Keys, text and file paths
 * given as Strings are turned into bytes with the charsets copied from the base class.
 */
package com.dalrinex.adk.crypto;

import java.io.UnsupportedEncodingException;

/** 
 * Symmetric(대칭키) Encryption을 담당하는 Class<br> 
 * 
 */
public class CryptoSymmJNI extends DalrinexCryptoBase {
	/**
	 * These are copied from the base-class statics when the instance is created, so changing those
	 * statics later does not affect this instance. encodeOut is used to take raw bytes, and
	 * encodeExtern to reinterpret and re-encode them when bextraencodingOut is true.
	 */
	private  String	encodeOut	= DalrinexCryptoBase.st_encodeOut;
	private String	encodeExtern	= DalrinexCryptoBase.st_encodeExtern;
	private boolean bextraencodingOut = DalrinexCryptoBase.st_bextraencodingOut;

	/**
	 * Size of the fixed key array that SetKeyValue builds; keys of up to this many bytes are
	 * copied in, and longer ones are hashed instead.
	 */
	private static final int EVP_MAX_KEY_LENGTH    =  24;
	
	/**
	 * Source and destination selectors passed as the tenth argument of N_DoCryptoSymmetric; every
	 * call in this class passes one of them.
	 */
	private static int CRYPTO_FROM_BUFFER_TO_BUFFER	= 0x00;
	private static int CRYPTO_FROM_BUFFER_TO_FILE		= 0x01;
	private static int CRYPTO_FROM_FILE_TO_BUFFER		= 0x02;
	private static int CRYPTO_FROM_FILE_TO_FILE		= 0x03;

	/**
	 * Open mode passed as the eleventh argument: APPEND when m_bAppend is set for file output, and
	 * CREATE otherwise and for every call that outputs to a buffer.
	 */
	private static int CRYPTO_APPEND_FILE = 0x00;
	private static int CRYPTO_CREATE_FILE = 0x01;

	/** 대칭키 암호 알고리즘 이름 */
	String m_szAlgorithm;
	/** Hexa, Base64 */
	String m_szEncodeRule;
	/** true = Encode, false = Decode 값 */
	boolean m_bEncodeType;
	/** Encode 여부 */
	boolean m_bEncode;
	/** 마지막 수행한 작업의 출력 타입 */
	int m_nOutType;
	/** 암호화할 입력 버퍼의 값 */
	byte[] m_szIn;
	/**
	 * SetInBuffer keeps this equal to m_szIn.length, and it is passed as the input size to the N_
	 * calls.
	 */
	int m_nInSize;
	/** 암호 해지된 결과값을 반환하기 위한 버퍼 */
	byte[] m_szOut;
	/** 암호를 생성할 Secret Key */
	byte[] m_szKey;
	/** 암호화 대상 파일 */
	String m_szInFile;
	/** 암호화 결과 파일 */
	String m_szOutFile;
	/** 파일암호화 시작 Offset */
	int		  m_nOffset;
	/** 파일암호화 해지 파일 open mode */
	boolean m_bAppend;

    /** 생성자 */
    public CryptoSymmJNI() {
    	// Starts from the same state that ResetAllBuffers restores: encode type true, encode flag
    	// false, and no key, input, output or files.
    	ResetAllBuffers();
    }

    /** set Symmetric Algorithm */
	public int SetAlgorithm(String szAlgorithm){
		// A null or empty name falls back to RC4; the method always returns 0.
		if(szAlgorithm == null || "".equals(szAlgorithm))
			m_szAlgorithm = "RC4";
		else
			m_szAlgorithm = szAlgorithm;

		return 0;
	}

    /** set Encode Rule - HEX, BASE64 */
	public int SetEncodeRule(String szEncodeRule){
		// A null or empty rule falls back to BASE64, but no operation method reads this field.
		// Each one overwrites it with null, BASE64 or HEXA, so GetEncodeRule reports the last
		// operation's rule.
		if(szEncodeRule == null || "".equals(szEncodeRule))
			m_szEncodeRule = "BASE64";
		else
			m_szEncodeRule = szEncodeRule;

		return 0;
	}

    /** set Encode type - encode, decode */
	public int SetEncodeType(boolean bEncodeType){
		// EncryptBuffer and DecryptBuffer read true as 1, while the Encode, Decode and combined
		// methods read true as 0, so the same flag maps to opposite values in those methods.
		m_bEncodeType = bEncodeType;

		return 0;
	}

    /** set Encode flag */
	public int SetEncode(boolean bEncode){
		m_bEncode = bEncode;

		return 0;
	}

    /** get Symmetric Algorithm */
	public String GetAlgorithm(){ return m_szAlgorithm; }

    /** get Encode Rule - HEX, BASE64 */
	public String GetEncodeRule(){ return m_szEncodeRule; }

    /** get Encode type - encode, decode */
	public boolean GetEncodeType(){ return m_bEncodeType; }

    /** get Encode flag */
	public boolean GetEncode(){ return m_bEncode; }

	/** get Buffer To encryption */
	public byte[] GetInBuffer(){ return m_szIn; }

	/** get Buffer To encryption size*/
	public int GetInBufferSize(){ return m_szIn.length; }

	/** get Encrypted Buffer */
	public byte[] GetOutBuffer(){ return m_szOut; }

	/** get Encrypted Buffer Size */
	public int GetOutBufferSize(){ return m_szOut.length; }

    /** 암호화 할 Input Set key value */
	public int SetKeyValue(String szKey, int nKeySize){
		// Returns 0 in every case; if the charset lookup throws, m_szKey is left as it was.
		int	errorcode = 0;
		String exencode	= null;
		byte[] bitempout;
		bitempout = null;
		try{
			// With extra encoding, the key's bytes in encodeOut are read back as an encodeExtern
			// string and re-encoded, so the final bytes are in encodeExtern either way.
			if(bextraencodingOut) {
				exencode = new String(szKey.getBytes(encodeOut), encodeExtern); 
				bitempout =	exencode.getBytes(encodeExtern);
			} else {
				bitempout =	szKey.getBytes(encodeExtern);
			}
			// Keys of up to 24 bytes go into a fresh zero-filled 24-byte array; for example,
			// nKeySize 16 copies bytes 0 to 15 and leaves 16 to 23 at zero. nKeySize must not
			// exceed the encoded key's length, or the copy throws ArrayIndexOutOfBoundsException.
			if(nKeySize <=	EVP_MAX_KEY_LENGTH){
				m_szKey = new byte[EVP_MAX_KEY_LENGTH];
				for(int i=0;i<nKeySize;i++)
					m_szKey[i] = bitempout[i];
			} else {
				// longer keys are reduced by hashing
				m_szKey = N_DoCryptoHash(bitempout, nKeySize, CRYPTO_ALGO_HASH_NID_MD5, 0);
			}
		} catch(java.io.UnsupportedEncodingException e)
		{	
			System.out.println("Crypto Symmetric SetOutFile Encoding exception");
		}
		
		return errorcode;
	}
	
    /** 암호화 할 Input saved Key by ID */
	public int LoadKeyValue(int keyID){
		// Replaces the key with whatever N_LoadKeyValue returns for the ID; the method returns 0
		// regardless.
		m_szKey = N_LoadKeyValue(keyID);

		return 0;
	}

    /** set Encrypt file user set */
	public int SetInAndOutFile(String szInFile, String szOutFile){
		m_szInFile	= szInFile;
		m_szOutFile	= szOutFile;

		return 0;
	}

    /** set Encrypt file user set */
	public int SetInFile(String szInFile){
		m_szInFile	= szInFile;

		return 0;
	}

    /** set Decrypt file user set */
	public int SetOutFile(String szOutFile){
		m_szOutFile	= szOutFile;

		return 0;
	}

    /** get Encrypt Input file */
	public String GetInFile(){
		return m_szInFile;
	}

    /** set Encrypt file's offset */
	public int SetInFileOffset(int nOffset){
		// Only the file-input operations (File2File and File2Buffer) pass this offset; calls that
		// take a buffer as input pass 0.
		m_nOffset = nOffset;

		return 0;
	}

    /** set Decrypt file opent mode */
	public int SetOutFileModeAppend(boolean bAppend){
		// Only the methods that write to a file read this flag; true selects CRYPTO_APPEND_FILE.
		m_bAppend	= bAppend;

		return 0;
	}

    /** get Encrypt Input file's offset */
	public int GetInFileOffset(){
		return m_nOffset;
	}

    /** get Decrypt file opent mode */
	public boolean GetOutFileModeAppend(){
		return m_bAppend;
	}

    /** get Decryp Output file */
	public String GetOutFile() {
		return m_szOutFile;
	}

    /** set Input buffer */
	public int SetInBuffer(byte[] szIn, int nInSize){
		// When the array length equals nInSize, the caller's array is kept by reference, so later
		// changes to it are seen by the next operation. Otherwise the first nInSize bytes are
		// copied; for example, a 10-byte array with nInSize 4 keeps bytes 0 to 3. An nInSize
		// larger than szIn.length throws.
		if(szIn.length == nInSize)
		{
			m_szIn	= szIn;
		}else
		{
			m_szIn	= new byte[nInSize];
			for(int i=0;i<nInSize;i++)
			{
				m_szIn[i] = szIn[i];
			}
		}
		m_nInSize = nInSize;

		return 0;
	}
	
	/** set Input buffer from String */
	public int SetInBuffer(String szIn, int nInSize){
		int     nret = 0;
		String exencode	= null;
		byte[] bitempout =	null;
		
		try
		{	
			if(bextraencodingOut) {
				exencode =	new	String(szIn.getBytes(encodeOut), encodeExtern); 
				bitempout =	exencode.getBytes(encodeExtern);
			}else {
				bitempout =	szIn.getBytes(encodeExtern);
			}
			// nInSize counts encoded bytes, not characters; a value smaller than the encoded
			// length cuts the input short.
			nret = SetInBuffer(bitempout, nInSize);

		} catch(java.io.UnsupportedEncodingException e)
		{	
			System.out.println("Crypto Symmetric SetOutFile Encoding exception");
		}
		// Also returns 0 when the charset is unsupported, and in that case the input buffer is
		// left unchanged.
		return nret;
	}

    /** Encrypt and Encode input buffer */
	public int EncryptBuffer(){
		int errorcode =	0;
		int algo =	CRYPTO_ALGO_SYMM_NID_RC4;
		int	nencodetype	= 0;
		int	nencode	= 0;

		// Encryption-only calls leave GetEncodeRule returning null afterwards.
		m_szEncodeRule = null;
		m_nOutType = CRYPTO_TYPE_ID_SYMM_ENCRYPTED;

		if(m_szAlgorithm == null)
			m_szAlgorithm = "RC4";
		// A null algorithm falls back to RC4 before conversion, and the initial RC4 NID is always
		// replaced by the converted value.
		algo =	N_ConvertAlgoSNtoNID(m_szAlgorithm);

		if(m_bEncodeType)
			nencodetype = 1;

		if(m_bEncode)
			nencode	=	1;

		// Passes the input bytes and size, no output file name, the key, the algorithm NID and
		// then the flags. The ninth argument is 1 here and 0 in DecryptBuffer, which is the only
		// difference between the two calls.
		m_szOut = N_DoCryptoSymmetric(m_szIn, m_nInSize, null, m_szKey, algo, 1, nencodetype, nencode, 1, CRYPTO_FROM_BUFFER_TO_BUFFER, CRYPTO_CREATE_FILE, 0);

		return errorcode;
	}
    /** Decode and Decrypt input buffer */
	public int DecryptBuffer(){
		int errorcode =	0;
		int algo =	CRYPTO_ALGO_SYMM_NID_RC4;
		int	nencodetype	= 0;
		int	nencode	= 0;

		m_szEncodeRule = null;
		m_nOutType = CRYPTO_TYPE_ID_SYMM_DECRYPTED;

		if(m_szAlgorithm == null)
			m_szAlgorithm = "RC4";
		algo =	N_ConvertAlgoSNtoNID(m_szAlgorithm);

		if(m_bEncodeType)
			nencodetype = 1;

		if(m_bEncode)
			nencode	=	1;

		m_szOut = N_DoCryptoSymmetric(m_szIn, m_nInSize, null, m_szKey, algo, 1, nencodetype, nencode, 0, CRYPTO_FROM_BUFFER_TO_BUFFER, CRYPTO_CREATE_FILE, 0);

		return errorcode;
	}

    /** Only Encode Buffer */
	public int EncodeBuffer(){
		int errorcode =	0;
		int	encode;

		// Clears the algorithm, so a later encrypt call made without SetAlgorithm falls back to
		// RC4. The call passes 0 for both the algorithm and the sixth argument.
		m_szAlgorithm = null;
		m_nOutType = CRYPTO_TYPE_ID_ENCODED;

		// Inverted mapping: the default m_bEncodeType of true gives 0.
		if(m_bEncodeType)
			encode = 0;
		else
			encode = 1;

		m_szEncodeRule = "BASE64";
		m_szOut = N_DoCryptoSymmetric(m_szIn, m_nInSize, null, m_szKey, 0, 0, encode, 1, 1, CRYPTO_FROM_BUFFER_TO_BUFFER, CRYPTO_CREATE_FILE, 0);

		return errorcode;
	}

    /** Only Decode Buffer */
	public int DecodeBuffer(){
		int errorcode =	0;
		int	encode;

		m_szAlgorithm = null;
		m_nOutType = CRYPTO_TYPE_ID_DECODED;

		if(m_bEncodeType)
			encode = 0;
		else
			encode = 1;

		m_szEncodeRule = "BASE64";
		m_szOut = N_DoCryptoSymmetric(m_szIn, m_nInSize, null, m_szKey, 0, 0, encode, 1, 0, CRYPTO_FROM_BUFFER_TO_BUFFER, CRYPTO_CREATE_FILE, 0);

		return errorcode;
	}

    /** Encrypt and Encode Buffer */
	public int EncryptAndEncodeBuffer(){
		int errorcode =	0;
		int	algo =	CRYPTO_ALGO_SYMM_NID_RC4;
		int	encode;

		// Differs from EncryptBuffer in two arguments: the eighth is fixed at 1 whatever m_bEncode
		// is, and the seventh is the inverted encode type. It also keeps m_szAlgorithm instead of
		// clearing it.
		m_nOutType = CRYPTO_TYPE_ID_SYMM_ENCRYPTED_AND_ENCODED;

		if(m_bEncodeType)
			encode = 0;
		else
			encode = 1;

		m_szEncodeRule = "BASE64";
		if(m_szAlgorithm == null)
			m_szAlgorithm = "RC4";
		algo =	N_ConvertAlgoSNtoNID(m_szAlgorithm);

		m_szOut = N_DoCryptoSymmetric(m_szIn, m_nInSize, null, m_szKey, algo, 1, encode, 1, 1, CRYPTO_FROM_BUFFER_TO_BUFFER, CRYPTO_CREATE_FILE, 0);

		return errorcode;
	}

    /** Decode and Decrypt input buffer */
	public int DecodeAndDecryptBuffer(){
		int errorcode =	0;
		int	algo =	CRYPTO_ALGO_SYMM_NID_RC4;
		int	encode;

		// Makes the same call as EncryptAndEncodeBuffer except that the ninth argument is 0.
		m_nOutType = CRYPTO_TYPE_ID_SYMM_DECODED_AND_DECRYPTED;

		if(m_bEncodeType)
			encode = 0;
		else
			encode = 1;

		m_szEncodeRule = "BASE64";
		if(m_szAlgorithm == null)
			m_szAlgorithm = "RC4";
		algo =	N_ConvertAlgoSNtoNID(m_szAlgorithm);

		m_szOut = N_DoCryptoSymmetric(m_szIn, m_nInSize, null, m_szKey, algo, 1, encode, 1, 0, CRYPTO_FROM_BUFFER_TO_BUFFER, CRYPTO_CREATE_FILE, 0);

		return errorcode;
	}

    /** Encrypt input file to output file */
	public int EncryptFile2File(){
		String	exencode	= null;
		byte[] biin;
		byte[] biout;

		biin =	null;
		biout = null;
		int errorcode =	0;
		int algo =	CRYPTO_ALGO_SYMM_NID_RC4;
		int appornew =	CRYPTO_CREATE_FILE;

		m_szEncodeRule = null;
		m_nOutType = CRYPTO_TYPE_ID_SYMM_ENCRYPTED;

		// The file names are checked after m_szEncodeRule and m_nOutType have already been
		// changed, so both stay changed even when an error code is returned.
		if(m_szInFile == null || "".equals(m_szInFile))
			return CRYPTO_ERROR_NULL_IN_FILE;

		if(m_szOutFile	== null || "".equals(m_szOutFile))
				return CRYPTO_ERROR_NULL_OUT_FILE;

		if(m_bAppend)
			appornew = CRYPTO_APPEND_FILE;

		if(m_szAlgorithm == null)
			m_szAlgorithm = "RC4";
		algo =	N_ConvertAlgoSNtoNID(m_szAlgorithm);

		try
		{
			// File paths go through the same charset rule as keys and text, so the N_ call
			// receives the path bytes in encodeExtern.
			if(bextraencodingOut){
				exencode = new String(m_szInFile.getBytes(encodeOut), encodeExtern); 
				biin =	exencode.getBytes(encodeExtern);
				exencode = new String(m_szOutFile.getBytes(encodeOut), encodeExtern); 
				biout =	exencode.getBytes(encodeExtern);
			}else{
				biin =	m_szInFile.getBytes(encodeExtern);
				biout =	m_szOutFile.getBytes(encodeExtern);
			}
	
			// The input size is 0 because the input is a path, and m_nOffset is passed last as the
			// start offset.
			m_szOut = N_DoCryptoSymmetric(biin, 0, biout, m_szKey, algo,
					1, 0, 0, 1, CRYPTO_FROM_FILE_TO_FILE, appornew,	m_nOffset);

		} catch(java.io.UnsupportedEncodingException e)
			{	
				// The exception is only printed; the method still returns 0, and m_szOut keeps its
				// previous value.
				System.out.println("Crypto Symmetric SetOutFile Encoding exception");
			}

		return errorcode;
	}

    /** Decrypt input file to output file */
	public int DecryptFile2File(){
		String	exencode	= null;
		byte[]	biin;
		byte[]	biout;

		biin =	null;
		biout = null;

		int errorcode =	0;
		int algo =	CRYPTO_ALGO_SYMM_NID_RC4;
		int appornew =	CRYPTO_CREATE_FILE;

		m_szEncodeRule = null;
		m_nOutType = CRYPTO_TYPE_ID_SYMM_DECRYPTED;

		if(m_szAlgorithm == null)
			m_szAlgorithm = "RC4";
		// Unlike EncryptFile2File, the algorithm is resolved before the file checks, so
		// m_szAlgorithm becomes RC4 even when an error code is returned.
		algo =	N_ConvertAlgoSNtoNID(m_szAlgorithm);
		if(m_bAppend)
			appornew = CRYPTO_APPEND_FILE;

		if(m_szInFile == null || "".equals(m_szInFile))
			return CRYPTO_ERROR_NULL_IN_FILE;

		if(m_szOutFile	== null || "".equals(m_szOutFile))
			return CRYPTO_ERROR_NULL_OUT_FILE;

		if(m_bAppend)
			appornew = CRYPTO_APPEND_FILE;

		try
		{
			if(bextraencodingOut){
				exencode = new String(m_szInFile.getBytes(encodeOut), encodeExtern); 
				biin =	exencode.getBytes(encodeExtern);
				exencode = new String(m_szOutFile.getBytes(encodeOut), encodeExtern); 
				biout =	exencode.getBytes(encodeExtern);
			}else{
				biin =	m_szInFile.getBytes(encodeExtern);
				biout =	m_szOutFile.getBytes(encodeExtern);				
			}	
			m_szOut = N_DoCryptoSymmetric(biin, 0, biout, m_szKey, algo,
										  1, 0, 0, 0, CRYPTO_FROM_FILE_TO_FILE, appornew, m_nOffset);

		} catch(java.io.UnsupportedEncodingException e)
			{	
				System.out.println("Crypto Symmetric SetOutFile Encoding exception");
			}

		return errorcode;
	}

    /** Encrypt input file to output buffer */
	public int EncryptFile2Buffer(){
		String	exencode	= null;
		byte[]	biin;
		biin	= null;
		int errorcode =	0;
		int algo =	CRYPTO_ALGO_SYMM_NID_RC4;

		m_szEncodeRule = null;
		m_nOutType = CRYPTO_TYPE_ID_SYMM_ENCRYPTED;

		if(m_szInFile == null || "".equals(m_szInFile))
			return CRYPTO_ERROR_NULL_IN_FILE;

		if(m_szAlgorithm == null)
			m_szAlgorithm = "RC4";
		algo =	N_ConvertAlgoSNtoNID(m_szAlgorithm);
		try
		{	
			if(bextraencodingOut){
				exencode = new String(m_szInFile.getBytes(encodeOut), encodeExtern); 
				biin =	exencode.getBytes(encodeExtern);
			}else{
				biin =	m_szInFile.getBytes(encodeExtern);
			}
			// No output name is passed and CREATE mode is fixed, so m_bAppend has no effect when
			// the output is a buffer.
			m_szOut = N_DoCryptoSymmetric(biin, 0, null, m_szKey, algo,
					1, 0, 0, 1, CRYPTO_FROM_FILE_TO_BUFFER,	CRYPTO_CREATE_FILE,	m_nOffset);
		} catch(java.io.UnsupportedEncodingException e)
		{	
			System.out.println("Crypto Symmetric SetOutFile Encoding exception");
		}

		return errorcode;
	}

    /** Decrypt input file to output buffer */
	public int DecryptFile2Buffer(){
		String	exencode	= null;
		byte[]	biin;
		biin	= null;
		int errorcode =	0;
		int algo =	CRYPTO_ALGO_SYMM_NID_RC4;

		m_szEncodeRule = null;
		m_nOutType = CRYPTO_TYPE_ID_SYMM_DECRYPTED;

		if(m_szInFile == null || "".equals(m_szInFile))
			return CRYPTO_ERROR_NULL_IN_FILE;

		if(m_szAlgorithm == null)
			m_szAlgorithm = "RC4";
		algo =	N_ConvertAlgoSNtoNID(m_szAlgorithm);
		try
		{	
			if(bextraencodingOut){
				exencode = new String(m_szInFile.getBytes(encodeOut), encodeExtern); 
				biin =	exencode.getBytes(encodeExtern);
			}else{
				biin =	m_szInFile.getBytes(encodeExtern);
			}
			m_szOut = N_DoCryptoSymmetric(biin, 0, null, m_szKey, algo,
					1, 0, 0, 0, CRYPTO_FROM_FILE_TO_BUFFER,	CRYPTO_CREATE_FILE,	m_nOffset);
		} catch(java.io.UnsupportedEncodingException e)
		{	
			System.out.println("Crypto Symmetric SetOutFile Encoding exception");
		}

		return errorcode;
	}

    /** Encrypt input buffer to output file */
	public int EncryptBuffer2File(){	
		String	exencode	= null;
		byte[] biout;
		biout = null;
		int errorcode =	0;
		int algo =	CRYPTO_ALGO_SYMM_NID_RC4;
		int appornew =	CRYPTO_CREATE_FILE;

		m_szEncodeRule = null;
		m_nOutType = CRYPTO_TYPE_ID_SYMM_ENCRYPTED;

		if(m_szOutFile	== null || m_szOutFile.equals(""))
			return CRYPTO_ERROR_NULL_OUT_FILE;

		if(m_bAppend)
			appornew = CRYPTO_APPEND_FILE;

		if(m_szAlgorithm == null)
			m_szAlgorithm = "RC4";
		algo =	N_ConvertAlgoSNtoNID(m_szAlgorithm);

		try
		{	
			if(bextraencodingOut){
				exencode = new String(m_szOutFile.getBytes(encodeOut), encodeExtern); 
				biout =	exencode.getBytes(encodeExtern);
			}else{
				biout =	m_szOutFile.getBytes(encodeExtern);
			}
			// A buffer input always starts at offset 0, so m_nOffset is not used here.
			m_szOut = N_DoCryptoSymmetric(m_szIn, m_nInSize, biout, m_szKey, algo,
					1, 0, 0, 1, CRYPTO_FROM_BUFFER_TO_FILE,	appornew, 0);
		} catch(java.io.UnsupportedEncodingException e)
		{	
			System.out.println("Crypto Symmetric SetOutFile Encoding exception");
		}

		return errorcode;
	}

    /** Decrypt input buffer to output file */
	public int DecryptBuffer2File(){
		String	exencode	= null;
		byte[] biout;
		biout = null;
		int errorcode =	0;
		int algo =	CRYPTO_ALGO_SYMM_NID_RC4;
		int appornew =	CRYPTO_CREATE_FILE;

		m_szEncodeRule = null;
		m_nOutType = CRYPTO_TYPE_ID_SYMM_DECRYPTED;

		if(m_szOutFile	== null || m_szOutFile.equals(""))
			return CRYPTO_ERROR_NULL_OUT_FILE;

		if(m_bAppend)
			appornew = CRYPTO_APPEND_FILE;

		if(m_szAlgorithm == null)
			m_szAlgorithm = "RC4";
		algo =	N_ConvertAlgoSNtoNID(m_szAlgorithm);
		try
		{	
			if(bextraencodingOut){
				exencode = new String(m_szOutFile.getBytes(encodeOut), encodeExtern); 
				biout =	exencode.getBytes(encodeExtern);
			}else{
				biout =	m_szOutFile.getBytes(encodeExtern);
			}
			m_szOut = N_DoCryptoSymmetric(m_szIn, m_nInSize, biout, m_szKey, algo,
					1, 0, 0, 0, CRYPTO_FROM_BUFFER_TO_FILE,	appornew, 0);
		} catch(java.io.UnsupportedEncodingException e)
		{	
			System.out.println("Crypto Symmetric SetOutFile Encoding exception");
		}

		return errorcode;
	}

    /** Hash input buffer */
	public int HashBuffer(){
		int errorcode =	0;

		m_szAlgorithm = null;
		m_nOutType = CRYPTO_TYPE_ID_HASHED;

		m_szEncodeRule = "HEXA";

		// Uses the MD5 hash NID with 1 as the last argument, whereas SetKeyValue passes 0. As in
		// EncodeBuffer, m_szAlgorithm is cleared first.
		m_szOut = N_DoCryptoHash(m_szIn, m_nInSize, CRYPTO_ALGO_HASH_NID_MD5, 1);

		return errorcode;
	}

	/**
	 * Restores the construction defaults but leaves the charset fields alone. Since every other
	 * setting persists, call it between unrelated operations.
	 */
	public void ResetAllBuffers(){
		m_szAlgorithm = null;
		m_szEncodeRule = null;
		m_bEncodeType = true;
		m_bEncode = false;
		m_nOutType = CRYPTO_TYPE_ID_NOT_DEFINED;
		m_szIn = null;
		m_nInSize = 0;
		m_szOut = null;
		m_szKey = null;
		m_szInFile = null;
		m_szOutFile = null;
		m_nOffset = 0;
		m_bAppend = false;
	}
}
