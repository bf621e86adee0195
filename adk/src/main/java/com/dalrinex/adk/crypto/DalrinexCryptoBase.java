/*
 * Defines the shared int and String codes for a native cryptography layer and declares the JNI
 * entry points that take them. The codes cover operation direction, data type IDs with matching
 * descriptions, algorithm and encoding identifiers, RSA key lengths, key-ID ranges and error
 * numbers. Initializing the class loads the native library, so every native method below binds to
 * it, and GetVersion is the only Java logic wrapped around a native call. A second static
 * initializer fixes the output encoding name, compares it with the external name to decide whether
 * extra output conversion is needed, and records the encoding of a reader on standard input. All
 * state is static: constants plus four public mutable encoding fields shared across the program.
 */
package com.dalrinex.adk.crypto;

import java.io.InputStreamReader;



/**
 * The class has no instance fields, but the native methods are instance methods, so callers must
 * create an object to call them, while constants and encoding fields are reached through the class
 * itself.
 */
public class DalrinexCryptoBase {

	public static final int CRYPTO_SUCCESS = 0x0;
	/**
	 * As a Java int, 0xFFFFFFFF is -1, so a result must be compared against -1 (or this constant),
	 * never against 4294967295.
	 */
	public static final int CRYPTO_FAILURE = 0xFFFFFFFF;
	/**
	 * Direction codes run 0 to 3; decrypt 0 and encrypt 1 share their values with the tag and
	 * block codes below, so a number only has meaning through the parameter it is passed in.
	 */
	public static final int CRYPTO_DECRYPT = 0x00;
	public static final int CRYPTO_ENCRYPT = 0x01;
	public static final int CRYPTO_SIGN = 0x02;
	public static final int CRYPTO_VERIFY = 0x03;
	
	public static final int CRYPTO_TAG_ON = 0x01;
	public static final int CRYPTO_TAG_OFF = 0x00;
	
	/**
	 * Four block-range codes, 0 to 3, named by where the range starts (head or body) and where it
	 * ends (body or toe).
	 */
	public static final int CRYPTO_BLOCK_FROM_HEAD_TO_TOE = 0x00;
	public static final int CRYPTO_BLOCK_FROM_HEAD_TO_BODY = 0x01;
	public static final int CRYPTO_BLOCK_FROM_BODY_TO_TOE = 0x02;
	public static final int CRYPTO_BLOCK_FROM_BODY_TO_BODY = 0x03;
	
	/**
	 * Also -1, like CRYPTO_FAILURE, which keeps it outside the defined type IDs.
	 */
	public static final int CRYPTO_TYPE_ID_NOT_DEFINED = 0xFFFFFFFF;
	
	/**
	 * Type IDs run without gaps from 0x00 to 0x0E (0 to 14), then the key-generation IDs jump to
	 * 0x14 to 0x16 (20 to 22). Each ID has a description string below with the same suffix, but
	 * the pairing is by name only, and no code here maps one to the other.
	 */
	public static final int CRYPTO_TYPE_ID_SYMM_DECRYPTED = 0x00;
	public static final int CRYPTO_TYPE_ID_SYMM_ENCRYPTED = 0x01;
	public static final int CRYPTO_TYPE_ID_SYMM_DECODED_AND_DECRYPTED = 0x02;
	public static final int CRYPTO_TYPE_ID_SYMM_ENCRYPTED_AND_ENCODED = 0x03;
	public static final int CRYPTO_TYPE_ID_ENCODED = 0x04;
	public static final int CRYPTO_TYPE_ID_DECODED = 0x05;
	public static final int CRYPTO_TYPE_ID_HASHED = 0x06;
	
	public static final int CRYPTO_TYPE_ID_ASYMM_DECRYPTED = 0x07;
	public static final int CRYPTO_TYPE_ID_ASYMM_ENCRYPTED = 0x08;
	public static final int CRYPTO_TYPE_ID_ASYMM_DECODED_AND_DECRYPTED = 0x09;
	public static final int CRYPTO_TYPE_ID_ASYMM_ENCRYPTED_AND_ENCODED = 0x0A;
	
	public static final int CRYPTO_TYPE_ID_ASYMM_VERIFIED = 0x0B;
	public static final int CRYPTO_TYPE_ID_ASYMM_SIGNED = 0x0C;
	public static final int CRYPTO_TYPE_ID_ASYMM_DECODED_AND_VERIFIED = 0x0D;
	public static final int CRYPTO_TYPE_ID_ASYMM_SIGNED_AND_ENCODED = 0x0E;
	
	public static final int CRYPTO_TYPE_ID_ASYMM_GEN_PRIVKEY_AND_SELFSIGNED_CERT = 0x14;
	public static final int CRYPTO_TYPE_ID_ASYMM_GEN_PRIVKEY_AND_SIGNED_CERT = 0x15;
	public static final int CRYPTO_TYPE_ID_ASYMM_GEN_PRIVKEY_AND_PUBKEY  = 0x16;
		
	/**
	 * Readable labels matching the type IDs above by suffix; a new type ID needs its own entry
	 * here to keep the two groups aligned.
	 */
	public static final String CRYPTO_TYPE_DESC_NOT_DEFINED = "Not Defined";
	
	public static final String CRYPTO_TYPE_DESC_SYMM_DECRYPTED = "Symmetric Key Decrypted";
	public static final String CRYPTO_TYPE_DESC_SYMM_ENCRYPTED = "Symmetric Key Encrypted";
	public static final String CRYPTO_TYPE_DESC_SYMM_DECODED_AND_DECRYPTED = "Decoded and Symmetric Key Decrypted";
	public static final String CRYPTO_TYPE_DESC_SYMM_ENCRYPTED_AND_ENCODED = "Symmetric Key Encrypted and Encoded";
	public static final String CRYPTO_TYPE_DESC_ENCODED = "Encoded";
	public static final String CRYPTO_TYPE_DESC_DECODED = "Decoded";
	public static final String CRYPTO_TYPE_DESC_HASHED = "Hashed";
	
	public static final String CRYPTO_TYPE_DESC_ASYMM_DECRYPTED = "Asymmetric Key Decrypted";
	public static final String CRYPTO_TYPE_DESC_ASYMM_ENCRYPTED = "Asymmetric Key Encrypted";
	public static final String CRYPTO_TYPE_DESC_ASYMM_DECODED_AND_DECRYPTED = "Decoded and Asymmetric Key Decrypted";
	public static final String CRYPTO_TYPE_DESC_ASYMM_ENCRYPTED_AND_ENCODED = "Asymmetric Key Encrypted and Encoded";
	
	public static final String CRYPTO_TYPE_DESC_ASYMM_VERIFIED = "Asymmetric Key Verified";
	public static final String CRYPTO_TYPE_DESC_ASYMM_SIGNED = "Asymmetric Key Signed";
	public static final String CRYPTO_TYPE_DESC_ASYMM_DECODED_AND_VERIFIED = "Decoded and Asymmetric Key Verified";	
	public static final String CRYPTO_TYPE_DESC_ASYMM_SIGNED_AND_ENCODED = "Asymmetric Key Signed and Encoded";

	public static final String CRYPTO_TYPE_DESC_ASYMM_GEN_PRIVKEY_AND_SELFSIGNED_CERT = "Generate New Private Key And Self-signed Certificate";
	public static final String CRYPTO_TYPE_DESC_ASYMM_GEN_PRIVKEY_AND_SIGNED_CERT = "Generate New Private Key And Signed Certificate";
	public static final String CRYPTO_TYPE_DESC_ASYMM_GEN_PRIVKEY_AND_PUBKEY  = "Generate New Private Key And Public Key";


	
	/**
	 * Numeric symmetric-algorithm IDs. Each has a short-name string further down, and RC2_CBC is
	 * the one whose short name drops the mode ("RC2").
	 */
	public static final int CRYPTO_ALGO_SYMM_NID_RC2_CBC = 0x25;
	public static final int CRYPTO_ALGO_SYMM_NID_RC4 = 0x05;
	public static final int CRYPTO_ALGO_SYMM_NID_DES_ECB = 0x1D;
	public static final int CRYPTO_ALGO_SYMM_NID_DES_EDE = 0x20;

	public static final int CRYPTO_ALGO_SYMM_NID_DES3_EDE = 0x21;
	public static final int CRYPTO_ALGO_SYMM_NID_AES128_ECB = 0x28;
	public static final int CRYPTO_ALGO_SYMM_NID_AES128_CBC = 0x29;

	/**
	 * The defaults are aliases, so changing RC4's value changes the default too; the string
	 * default further down also names RC4, and both must be edited together to switch algorithms.
	 */
	public static final int CRYPTO_ALGO_SYMM_NID_DEFAULT = CRYPTO_ALGO_SYMM_NID_RC4;
	
	/**
	 * RSA, 0x06, is the only asymmetric algorithm defined, so the default can resolve only to it.
	 */
	public static final int CRYPTO_ALGO_ASYMM_NID_RSA = 0x06;
	public static final int CRYPTO_ALGO_ASYMM_NID_DEFAULT = CRYPTO_ALGO_ASYMM_NID_RSA;
	
	/**
	 * MD5 is 0x04 and SHA1 is 0x40 (64); the default is MD5.
	 */
	public static final int CRYPTO_ALGO_HASH_NID_MD5 = 0x04;
	public static final int CRYPTO_ALGO_HASH_NID_SHA1 = 0x40;
	public static final int CRYPTO_ALGO_HASH_NID_DEFAULT = CRYPTO_ALGO_HASH_NID_MD5;
	
	/**
	 * These are decimal, unlike the hex codes around them: BASE64 is 100 and HEXA is 102.
	 */
	public static final int CRYPTO_RULE_ENCODE_NID_BASE64 = 100;
	public static final int CRYPTO_RULE_ENCODE_NID_HEXA = 102;
	public static final int CRYPTO_RULE_ENCODE_NID_DEFAULT = CRYPTO_RULE_ENCODE_NID_BASE64;
	
	/**
	 * PEM and DER form their own 0/1 numbering, separate from the 100/102 text encodings.
	 */
	public static final int CRYPTO_RULE_ENCODE_NID_PEM = 0x00;
	public static final int CRYPTO_RULE_ENCODE_NID_DER = 0x01;
	
	
	/**
	 * Short names that pair with the numeric IDs above; each default again aliases one entry.
	 */
	public static final String CRYPTO_ALGO_SYMM_SN_RC2 = "RC2";
	public static final String CRYPTO_ALGO_SYMM_SN_RC4 = "RC4";
	public static final String CRYPTO_ALGO_SYMM_SN_DES_ECB = "DES-ECB";
	public static final String CRYPTO_ALGO_SYMM_SN_DES_EDE = "DES-EDE";
	public static final String CRYPTO_ALGO_SYMM_SN_DES3_EDE = "DES3-EDE";
	public static final String CRYPTO_ALGO_SYMM_SN_AES128_ECB = "AES128-ECB";
	public static final String CRYPTO_ALGO_SYMM_SN_AES128_CBC = "AES128-CBC";		
	public static final String CRYPTO_ALGO_SYMM_SN_DEFAULT = CRYPTO_ALGO_SYMM_SN_RC4;
	
		
	public static final String CRYPTO_ALGO_ASYMM_SN_RSA = "RSA";
	public static final String CRYPTO_ALGO_ASYMM_SN_DEFAULT = CRYPTO_ALGO_ASYMM_SN_RSA;
	
	public static final String CRYPTO_ALGO_HASH_SN_MD5 = "MD5";
	public static final String CRYPTO_ALGO_HASH_SN_SHA1 = "SHA1";
	public static final String CRYPTO_ALGO_HASH_SN_DEFAULT = CRYPTO_ALGO_HASH_SN_MD5;
	
	public static final String CRYPTO_RULE_ENCODE_SN_BASE64 = "BASE64";
	public static final String CRYPTO_RULE_ENCODE_SN_HEXA = "HEXA";
	public static final String CRYPTO_RULE_ENCODE_SN_DEFAULT = CRYPTO_RULE_ENCODE_SN_BASE64;
	
	public static final String CRYPTO_RULE_ENCODE_SN_PEM = "PEM";
	public static final String CRYPTO_RULE_ENCODE_SN_DER = "DER";
	
	
	/**
	 * Each value equals the number in its name: 0x200 is 512, 0x400 is 1024 and 0x800 is 2048,
	 * with 1024 as the default.
	 */
	public static final int CRYPTO_LENGTH_ASYMM_RSA_512 = 0x200;
	public static final int CRYPTO_LENGTH_ASYMM_RSA_1024 = 0x0400;
	public static final int CRYPTO_LENGTH_ASYMM_RSA_2048 = 0x0800;
	
	public static final int CRYPTO_LENGTH_ASYMM_RSA_DEFAULT = CRYPTO_LENGTH_ASYMM_RSA_1024;
	
	/**
	 * Four-character key-type tags in two groups of three (private key, public key, certificate),
	 * distinguished by their first letter.
	 */
	public static final String CRYPTO_KEY_TYPE_FDS_PRIVKEY = "fprv";
	public static final String CRYPTO_KEY_TYPE_FDS_PUBKEY  = "fpub";
	public static final String CRYPTO_KEY_TYPE_FDS_CERT  = "fcrt";
		
	public static final String CRYPTO_KEY_TYPE_CP_PRIVKEY = "cprv";
	public static final String CRYPTO_KEY_TYPE_CP_PUBKEY  = "cpub";
	public static final String CRYPTO_KEY_TYPE_CP_CERT  = "ccrt";
	
	/**
	 * Key-ID groups never overlap: content is 0 to 9, database 20 to 24, keyfile 30 to 34,
	 * communication 50 to 59 and license 90 to 99. Each DEFAULT equals its group's _00.
	 */
	public static final int CRYPTO_KEY_ID_SYMM_CONTENT_DEFAULT = 0x00;
	public static final int CRYPTO_KEY_ID_SYMM_CONTENT_00 = 0x00;
	public static final int CRYPTO_KEY_ID_SYMM_CONTENT_01 = 0x01;
	public static final int CRYPTO_KEY_ID_SYMM_CONTENT_02 = 0x02;
	public static final int CRYPTO_KEY_ID_SYMM_CONTENT_03 = 0x03;
	public static final int CRYPTO_KEY_ID_SYMM_CONTENT_04 = 0x04;
	public static final int CRYPTO_KEY_ID_SYMM_CONTENT_05 = 0x05;
	public static final int CRYPTO_KEY_ID_SYMM_CONTENT_06 = 0x06;
	public static final int CRYPTO_KEY_ID_SYMM_CONTENT_07 = 0x07;
	public static final int CRYPTO_KEY_ID_SYMM_CONTENT_08 = 0x08;
	public static final int CRYPTO_KEY_ID_SYMM_CONTENT_09 = 0x09;
	
	
	/**
	 * License IDs count downward: _00 is 0x63 (99) and _09 is 0x5A (90).
	 */
	public static final int CRYPTO_KEY_ID_SYMM_LICENSE_DEFAULT = 0x63;
	public static final int CRYPTO_KEY_ID_SYMM_LICENSE_00 = 0x63;
	public static final int CRYPTO_KEY_ID_SYMM_LICENSE_01 = 0x62;
	public static final int CRYPTO_KEY_ID_SYMM_LICENSE_02 = 0x61;
	public static final int CRYPTO_KEY_ID_SYMM_LICENSE_03 = 0x60;
	public static final int CRYPTO_KEY_ID_SYMM_LICENSE_04 = 0x5F;
	public static final int CRYPTO_KEY_ID_SYMM_LICENSE_05 = 0x5E;
	public static final int CRYPTO_KEY_ID_SYMM_LICENSE_06 = 0x5D;
	public static final int CRYPTO_KEY_ID_SYMM_LICENSE_07 = 0x5C;
	public static final int CRYPTO_KEY_ID_SYMM_LICENSE_08 = 0x5B;
	public static final int CRYPTO_KEY_ID_SYMM_LICENSE_09 = 0x5A;
	
	/**
	 * Database IDs rise from 0x14 (20) to 0x18 (24).
	 */
	public static final int CRYPTO_KEY_ID_SYMM_DATABASE_DEFAULT = 0x14;
	public static final int CRYPTO_KEY_ID_SYMM_DATABASE_00 = 0x14;
	public static final int CRYPTO_KEY_ID_SYMM_DATABASE_01 = 0x15;
	public static final int CRYPTO_KEY_ID_SYMM_DATABASE_02 = 0x16;
	public static final int CRYPTO_KEY_ID_SYMM_DATABASE_03 = 0x17;
	public static final int CRYPTO_KEY_ID_SYMM_DATABASE_04 = 0x18;
	
	/**
	 * Keyfile IDs rise from 0x1E (30) to 0x22 (34).
	 */
	public static final int CRYPTO_KEY_ID_SYMM_KEYFILE_DEFAULT = 0x1E;
	public static final int CRYPTO_KEY_ID_SYMM_KEYFILE_00 = 0x1E;
	public static final int CRYPTO_KEY_ID_SYMM_KEYFILE_01 = 0x1F;
	public static final int CRYPTO_KEY_ID_SYMM_KEYFILE_02 = 0x20;
	public static final int CRYPTO_KEY_ID_SYMM_KEYFILE_03 = 0x21;
	public static final int CRYPTO_KEY_ID_SYMM_KEYFILE_04 = 0x22;
	
	/**
	 * Communication IDs rise from 0x32 (50) to 0x3B (59).
	 */
	public static final int CRYPTO_KEY_ID_SYMM_COMMUNICATION_DEFAULT = 0x32;
	public static final int CRYPTO_KEY_ID_SYMM_COMMUNICATION_00 = 0x32;
	public static final int CRYPTO_KEY_ID_SYMM_COMMUNICATION_01 = 0x33;
	public static final int CRYPTO_KEY_ID_SYMM_COMMUNICATION_02 = 0x34;
	public static final int CRYPTO_KEY_ID_SYMM_COMMUNICATION_03 = 0x35;
	public static final int CRYPTO_KEY_ID_SYMM_COMMUNICATION_04 = 0x36;
	public static final int CRYPTO_KEY_ID_SYMM_COMMUNICATION_05 = 0x37;
	public static final int CRYPTO_KEY_ID_SYMM_COMMUNICATION_06 = 0x38;
	public static final int CRYPTO_KEY_ID_SYMM_COMMUNICATION_07 = 0x39;
	public static final int CRYPTO_KEY_ID_SYMM_COMMUNICATION_08 = 0x3A;
	public static final int CRYPTO_KEY_ID_SYMM_COMMUNICATION_09 = 0x3B;

	
	/**
	 * Every error code below is CRYPTO_ERROR_OK plus an offset, so changing this value shifts them
	 * all. For example, CRYPTO_ERROR_NULL_IN_BUFFER is 0 + 3001 = 3001.
	 */
	public static final int CRYPTO_ERROR_OK = 0;
	
	/**
	 * Base of the numbering; the codes are grouped in tens above it, such as 3001 to 3006 for null
	 * inputs and 3011 to 3015 for BIO problems.
	 */
	public static final int CRYPTO_ERROR_NUMBER_INIT =  (CRYPTO_ERROR_OK+3000);	
	
	public static final int CRYPTO_ERROR_NULL_IN_BUFFER =  (CRYPTO_ERROR_OK+3001);
	public static final int CRYPTO_ERROR_NULL_KEY_BUFFER =  (CRYPTO_ERROR_OK+3002);
	public static final int CRYPTO_ERROR_NULL_OUT_BUFFER =  (CRYPTO_ERROR_OK+3003);
	public static final int CRYPTO_ERROR_NULL_IN_FILE =  (CRYPTO_ERROR_OK+3004);
	public static final int CRYPTO_ERROR_NULL_OUT_FILE =  (CRYPTO_ERROR_OK+3005);
	public static final int CRYPTO_ERROR_NULL_IV_BUFFER =  (CRYPTO_ERROR_OK+3006);

	public static final int CRYPTO_ERROR_NULL_MEM_BIO =  (CRYPTO_ERROR_OK+3011);
	public static final int CRYPTO_ERROR_NULL_ENCODE_BIO =  (CRYPTO_ERROR_OK+3012);
	public static final int CRYPTO_ERROR_NULL_CRYPTO_BIO =  (CRYPTO_ERROR_OK+3013);
	public static final int CRYPTO_ERROR_NULL_FILE_BIO =  (CRYPTO_ERROR_OK+3014);
	public static final int CRYPTO_ERROR_FLUSH_OUTPUT_BIO =  (CRYPTO_ERROR_OK+3015);
	
	/**
	 * Cipher failures take 3021 to 3023 and signature failures 3025 to 3027, with a combined code
	 * closing each group.
	 */
	public static final int CRYPTO_ERROR_ENCRYPT_FAILURE =  (CRYPTO_ERROR_OK+3021);
	public static final int CRYPTO_ERROR_DECRYPT_FAILURE =  (CRYPTO_ERROR_OK+3022);
	public static final int CRYPTO_ERROR_ENCRYPT_OR_DECRYPT_FAILURE =  (CRYPTO_ERROR_OK+3023);

	public static final int CRYPTO_ERROR_SIGN_FAILURE =  (CRYPTO_ERROR_OK+3025);
	public static final int CRYPTO_ERROR_VERIFY_FAILURE =  (CRYPTO_ERROR_OK+3026);
	public static final int CRYPTO_ERROR_SIGN_OR_VERIFY_FAILURE =  (CRYPTO_ERROR_OK+3027);

	public static final int CRYPTO_ERROR_ENCODE_FAILURE =  (CRYPTO_ERROR_OK+3031);
	public static final int CRYPTO_ERROR_DECODE_FAILURE =  (CRYPTO_ERROR_OK+3032);
	public static final int CRYPTO_ERROR_ENCODE_OR_ENCODE_FAILURE =  (CRYPTO_ERROR_OK+3033);

	public static final int CRYPTO_ERROR_ENCRYPT_OR_ENCODE_FAILURE =  (CRYPTO_ERROR_OK+3041);
	public static final int CRYPTO_ERROR_DECRYPT_OR_DECODE_FAILURE =  (CRYPTO_ERROR_OK+3042);	
	public static final int CRYPTO_ERROR_DECODE_AND_DECRYPT_FAILURE =  (CRYPTO_ERROR_OK+3043);

	/**
	 * Key and certificate buffer or read problems take 3051 to 3058.
	 */
	public static final int CRYPTO_ERROR_NULL_PRIVKEY_BUFFER =  (CRYPTO_ERROR_OK+3051);
	public static final int CRYPTO_ERROR_NULL_PUBKEY_BUFFER =  (CRYPTO_ERROR_OK+3052);
	public static final int CRYPTO_ERROR_NULL_CERTIFICATE_BUFFER =  (CRYPTO_ERROR_OK+3053);
	public static final int CRYPTO_ERROR_PRIVKEY_READ_FAILURE =  (CRYPTO_ERROR_OK+3054);
	public static final int CRYPTO_ERROR_PUBKEY_READ_FAILURE =  (CRYPTO_ERROR_OK+3055);
	public static final int CRYPTO_ERROR_CERTIFICATE_READ_FAILURE =  (CRYPTO_ERROR_OK+3056);
	public static final int CRYPTO_ERROR_PRIVKEY_VERIFY_FAILURE =  (CRYPTO_ERROR_OK+3057);
	public static final int CRYPTO_ERROR_CERTIFICATE_DESC_FAILURE =  (CRYPTO_ERROR_OK+3058);

	public static final int CRYPTO_ERROR_HASH_FAILURE =  (CRYPTO_ERROR_OK+3061);
	
	public static final int CRYPTO_ERROR_SYMM_ALGO_UNSUPPORTED =  (CRYPTO_ERROR_OK+3071);
	public static final int CRYPTO_ERROR_SYMM_INVALID_KEY_VALUE =  (CRYPTO_ERROR_OK+3075);
	
	public static final int CRYPTO_ERROR_NULL_SUBJECT_COMMONNAME_BUFFER =  (CRYPTO_ERROR_OK+3080);
	public static final int CRYPTO_ERROR_NULL_SUBJECT_EMAILADDRESS_BUFFER =  (CRYPTO_ERROR_OK+3081);
	
	public static final int CRYPTO_ERROR_EVP_CIPHER_NULL_ALGO =  (CRYPTO_ERROR_OK+3091);
	
	public static final int CRYPTO_ERROR_ASYMM_KEY_PAIRS_GEN_FAILURE =  (CRYPTO_ERROR_OK+3101);
	public static final int CRYPTO_ERROR_SYMM_KEY_GEN_FAILURE =  (CRYPTO_ERROR_OK+3102);

	public static final int CRYPTO_ERROR_EVP_PKEY_GEN_FAILURE =  (CRYPTO_ERROR_OK+3111);	
	public static final int CRYPTO_ERROR_EVP_PKEY_ASSIGN_RSA_FAILURE =  (CRYPTO_ERROR_OK+3112);	
	
	/**
	 * Certificate-request steps take 3121 to 3127 and certificate-building steps 3141 to 3151, one
	 * code per step that can fail.
	 */
	public static final int CRYPTO_ERROR_X509_REQ_GEN_FAILURE =  (CRYPTO_ERROR_OK+3121);	
	public static final int CRYPTO_ERROR_X509_REQ_MAKE_FORM_FAILURE =  (CRYPTO_ERROR_OK+3122);
	public static final int CRYPTO_ERROR_X509_REQ_SIGN_FAILURE =  (CRYPTO_ERROR_OK+3123);
	public static final int CRYPTO_ERROR_X509_REQ_NULL_PUBKEY =  (CRYPTO_ERROR_OK+3124);	
	public static final int CRYPTO_ERROR_X509_REQ_PUBKEY_GET_FAILURE =  (CRYPTO_ERROR_OK+3125);
	public static final int CRYPTO_ERROR_X509_REQ_VERIFY_FAILURE =  (CRYPTO_ERROR_OK+3126);	
	public static final int CRYPTO_ERROR_X509_REQ_VERSION_SET_FAILURE =  (CRYPTO_ERROR_OK+3127);
	
	public static final int CRYPTO_ERROR_X509_GEN_FAILURE =  (CRYPTO_ERROR_OK+3141);
	public static final int CRYPTO_ERROR_X509_ISSUER_SET_FAILURE =  (CRYPTO_ERROR_OK+3142);	
	public static final int CRYPTO_ERROR_X509_SUBJECT_SET_FAILURE =  (CRYPTO_ERROR_OK+3143);	
	public static final int CRYPTO_ERROR_X509_NOT_BEFORE_GET_FAILURE =  (CRYPTO_ERROR_OK+3144);	
	public static final int CRYPTO_ERROR_X509_GMTIME_ADJ_FAILURE =  (CRYPTO_ERROR_OK+3145);	
	public static final int CRYPTO_ERROR_X509_PUBKEY_SET_FAILURE =  (CRYPTO_ERROR_OK+3146);	
	public static final int CRYPTO_ERROR_X509_PRIVKEY_CHECK_FAILURE =  (CRYPTO_ERROR_OK+3147);
	public static final int CRYPTO_ERROR_X509_SERIAL_NUM_SET_FAILURE =  (CRYPTO_ERROR_OK+3148);	
	public static final int CRYPTO_ERROR_X509_NOT_AFTER_GET_FAILURE =  (CRYPTO_ERROR_OK+3149);	
	public static final int CRYPTO_ERROR_X509_SIGN_FAILURE =  (CRYPTO_ERROR_OK+3150);
	public static final int CRYPTO_ERROR_X509_STORE_CERT_ADD_FAILURE =  (CRYPTO_ERROR_OK+3151);

	public static final int CRYPTO_ERROR_X509V3_EXT_ADD_FAILURE =  (CRYPTO_ERROR_OK+3161);
	
	/**
	 * Serial-number handling takes 3171 to 3175.
	 */
	public static final int CRYPTO_ERROR_NULL_SERIAL_FILE =  (CRYPTO_ERROR_OK+3171);
	public static final int CRYPTO_ERROR_NULL_SERIAL_FILE_BIO =  (CRYPTO_ERROR_OK+3172);
	public static final int CRYPTO_ERROR_SERIAL_ASN1_INTEGER_FAILURE =  (CRYPTO_ERROR_OK+3173);
	public static final int CRYPTO_ERROR_SERIAL_BN_BIN2BN_FAILURE =  (CRYPTO_ERROR_OK+3174);
	public static final int CRYPTO_ERROR_SERIAL_FILE_WRITE_FAILURE =  (CRYPTO_ERROR_OK+3175);

	public static final int CRYPTO_ERROR_SIGNER_PRIVKEY_READ_FAILURE =  (CRYPTO_ERROR_OK+3181);
	public static final int CRYPTO_ERROR_SIGNER_CERTIFICATE_READ_FAILURE =  (CRYPTO_ERROR_OK+3182);
	
	/**
	 * Configuration-file problems take 3191 to 3195.
	 */
	public static final int CRYPTO_ERROR_NULL_CONF_FILE =  (CRYPTO_ERROR_OK+3191);
	public static final int CRYPTO_ERROR_NULL_CONF_DN_SECTION =  (CRYPTO_ERROR_OK+3192);
	public static final int CRYPTO_ERROR_CONF_DN_SECTION_GET_FAILURE =  (CRYPTO_ERROR_OK+3193);
	public static final int CRYPTO_ERROR_CONF_ATTR_SECTION_GET_FAILURE =  (CRYPTO_ERROR_OK+3194);
	public static final int CRYPTO_ERROR_CONF_AUTO_INFO_GEN_FAILURE =  (CRYPTO_ERROR_OK+3195);

	
	public static final int CRYPTO_ERROR_ASN1_INTEGER_SET_FAILURE =  (CRYPTO_ERROR_OK+3201);
	
	public static final int CRYPTO_ERROR_NULL_SUBJECT_KEYID_HEADER_BUFFER =  (CRYPTO_ERROR_OK+3211);

	/**
	 * Runs once when the class is initialized, before any instance can exist. System.loadLibrary
	 * maps the base name to a platform file name, such as a lib prefix and .so suffix on Linux. If
	 * the library is not found it throws UnsatisfiedLinkError, the class fails to initialize, and
	 * the encoding initializer further down never runs.
	 */
	static
	{
		System.loadLibrary("fasoocryptojni");
	}
	/**
	 * Native methods have no Java body; JNI binds each one by class, name and signature, so
	 * renaming one, changing its parameters or moving the class breaks binding with
	 * UnsatisfiedLinkError at call time.
	 */
	public native String[] N_DoCryptoMakeKeyIDs(int KeyUsage, String SystemCode);
	public native int N_ConvertAlgoSNtoNID(String algShortName);
	
	public native String N_DoDescCert(String certPath);
	
	/**
	 * The key, public-key and certificate arguments are passed as Strings, and what the returned
	 * array holds is decided entirely on the native side.
	 */
	public native String[] N_DoCryptoGenAsymmKeyPairs(int asymmAlgoID, int keyLength, int asymmCertType, 
			String asymmPrivateKey, String asymmPublicKey, String asymmCertificate, String certificateTitle);
	
	/**
	 * The arrays and int codes go straight to native code with no Java-side check for null arrays
	 * or out-of-range codes.
	 */
	public native byte[] N_DoCryptoAsymmetric(byte[] inBuffer, byte[] privKey, byte[] cert, 
				int doType, int encodeID, int encodeType, int asymmAlgo, int keyLength );
		
	/**
	 * The parameter spelled keyLengh is part of the declaration only; JNI binding does not depend
	 * on parameter names, so renaming it is harmless.
	 */
	public native byte[] N_CreateRandomSymmetricKey(int symmAlgoNid, byte[] keyValue, int keyLengh, int KeyID, byte[] mapping); 
	
	public native byte[] N_LoadKeyValue(int KeyID);
		
	public native byte[] N_DoCryptoHash(byte[] inBuffer, int inLength, int symmAlgo, int encodeID);
	
	/**
	 * Twelve arguments, none validated in Java; an inLength larger than inBuffer is not caught
	 * here.
	 */
	public native byte[] N_DoCryptoSymmetric(byte[] inBuffer, int inLength, byte[] keyValue, byte[] mapping,  
					int symmAlgo, int doType, int tagCheck, int tagCheckRangeCode, int symmkeyID, int outputOption, int encodeID,
					int cardID);
	
	/**
	 * Private, so GetVersion is the only way to reach it.
	 */
	private native byte[] N_GetVersion();
	
	/**
	 * Decodes the native bytes with the platform default charset, so non-ASCII bytes may read
	 * differently on different machines.
	 */
	public String GetVersion()
	{
		byte[] szVersion = null;
		
		szVersion =N_GetVersion();
		
		// A null return from the native call would make this String constructor throw
		// NullPointerException.
		return new String(szVersion);
	}
	
	/**
	 * Static initializers run in textual order, so these four fields are set after the library
	 * loads and before the block below, which then overwrites st_encodeOut, st_encodeIn and
	 * possibly the flag.
	 */
	public static String st_encodeOut = null;
	public static String st_encodeIn = null;
	public static String st_encodeExtern = "UTF-8";
	/**
	 * Starts true; the block below clears it when the output and external encoding names match.
	 */
	public static boolean st_bextraencodingOut = true;
	
	static {
		// An InputStreamReader built without a charset uses the platform default, and getEncoding
		// returns that charset's historical name. Nothing is read from System.in; the reader is
		// only asked for its encoding name.
		InputStreamReader is = new InputStreamReader(System.in);
		st_encodeOut = "UTF-8";
		// Trace: st_encodeOut is "UTF-8" and st_encodeExtern is "UTF-8", so equalsIgnoreCase is
		// true and the flag ends false. It stays true only if the two names differ, ignoring case.
		if (st_encodeExtern.equalsIgnoreCase(st_encodeOut)) {
			st_bextraencodingOut = false;
		}
		// Unlike st_encodeOut, this value depends on the machine's default charset, so st_encodeIn
		// can differ from run to run across platforms.
		st_encodeIn = is.getEncoding();
	}
}
