/*
 * Stand-in for the missing libfasoocryptoutiljni (com.dalrinex.adk.crypto.CryptoUtil).
 * A key-id token is 8 bytes: the key id (4 bytes, big-endian) and a 4-byte check, the start of
 * SHA-256 over a label and those 4 bytes. CryptoString puts its Base64 (12 characters) in front
 * of a text it encrypts.
 */
#include "crypto_common.h"

#define CRYPTOUTIL_VERSION "fasoocryptoutiljni stand-in 1.0"
#define TOKEN_LEN 8
#define HEADER_LEN 12

static void token_check(const unsigned char id[4], unsigned char check[4])
{
	static const char label[] = "CryptoUtil key id";
	unsigned char s[sizeof label + 4], md[32];
	memcpy(s, label, sizeof label);
	memcpy(s + sizeof label, id, 4);
	EVP_Digest(s, sizeof s, md, NULL, EVP_sha256(), NULL);
	memcpy(check, md, 4);
}

/* the key id in a token of n bytes, or -1 when it is not one */
static int token_id(const unsigned char *t, size_t n)
{
	unsigned char check[4];
	if (n < TOKEN_LEN) return -1;
	token_check(t, check);
	if (memcmp(check, t + 4, 4) != 0) return -1;
	return (int)((unsigned)t[0] << 24 | t[1] << 16 | t[2] << 8 | t[3]);
}

/* the key id of the 12-character header of a CryptoString text, or -1 */
static int header_id(JNIEnv *env, jbyteArray ctxt)
{
	size_t n, m;
	unsigned char *text = jb_get(env, ctxt, -1, &n);
	unsigned char *t = n >= HEADER_LEN ? b64_decode(text, HEADER_LEN, &m) : NULL;
	int id = t ? token_id(t, m) : -1;
	free(t);
	free(text);
	return id;
}

JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_CryptoUtil_makeKey(JNIEnv *env, jobject self, jint mode)
{
	unsigned char t[TOKEN_LEN] = { mode >> 24, mode >> 16, mode >> 8, mode };
	token_check(t, t + 4);
	return to_bytes(env, t, TOKEN_LEN);
}

/* {0, key id} for a token made by makeKey; {-1, -1} otherwise */
JNIEXPORT jintArray JNICALL Java_com_dalrinex_adk_crypto_CryptoUtil_getKey(JNIEnv *env, jobject self, jbyteArray skey)
{
	size_t n;
	unsigned char *t = jb_get(env, skey, -1, &n);
	jint r[2];
	r[1] = token_id(t, n);
	r[0] = r[1] < 0 ? -1 : 0;
	free(t);
	jintArray a = (*env)->NewIntArray(env, 2);
	if (a) (*env)->SetIntArrayRegion(env, a, 0, 2, r);
	return a;
}

/* the length of a CryptoString text's key-id header (12), or -1 when it has none */
JNIEXPORT jint JNICALL Java_com_dalrinex_adk_crypto_CryptoUtil_getHeaderLength(JNIEnv *env, jobject self, jbyteArray ctxt)
{
	return header_id(env, ctxt) < 0 ? -1 : HEADER_LEN;
}

/* the length of the encrypted text after that header, or -1 when it has none */
JNIEXPORT jint JNICALL Java_com_dalrinex_adk_crypto_CryptoUtil_getContentLength(JNIEnv *env, jobject self, jbyteArray ctxt)
{
	return header_id(env, ctxt) < 0 ? -1 : (*env)->GetArrayLength(env, ctxt) - HEADER_LEN;
}

JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_CryptoUtil_N_1GetVersion(JNIEnv *env, jobject self)
{
	return to_bytes(env, CRYPTOUTIL_VERSION, sizeof CRYPTOUTIL_VERSION - 1);
}
