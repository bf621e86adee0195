/*
 * Stand-in for the missing libDalrinexCryptoExtJNI (com.dalrinex.adk.crypto.CryptoExtJNI).
 * AES-128-CTR, HMAC-SHA256, SHA1, RSA decryption with a PEM key and Base64, done by OpenSSL;
 * the log level and path are process-wide values.
 */
#include <openssl/hmac.h>
#include "crypto_common.h"

static int log_level;
static unsigned char *log_path;
static size_t log_path_len;

/* AES-128-CTR under the first 16 bytes of key and iv (zero-padded when shorter) */
static unsigned char *ctr(JNIEnv *env, const unsigned char *in, size_t n, jbyteArray key, jbyteArray iv)
{
	unsigned char k[16] = { 0 }, v[16] = { 0 }, *out = malloc(n + 1);
	size_t kn, vn;
	unsigned char *kp = jb_get(env, key, -1, &kn), *vp = jb_get(env, iv, -1, &vn);
	int l = 0;
	memcpy(k, kp, kn < 16 ? kn : 16);
	memcpy(v, vp, vn < 16 ? vn : 16);
	free(kp);
	free(vp);
	EVP_CIPHER_CTX *c = EVP_CIPHER_CTX_new();
	EVP_EncryptInit_ex(c, EVP_aes_128_ctr(), NULL, k, v);
	EVP_EncryptUpdate(c, out, &l, in, n);
	EVP_CIPHER_CTX_free(c);
	return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_CryptoExtJNI_N_1EncryptAES128CTR(JNIEnv *env, jobject self,
	jbyteArray in, jint inLen, jbyteArray key, jbyteArray iv)
{
	size_t n;
	unsigned char *data = jb_get(env, in, inLen, &n);
	unsigned char *out = ctr(env, data, n, key, iv);
	free(data);
	return to_bytes_free(env, out, n);
}

/* encrypts (or, the same in CTR, decrypts) the input file into the output file, replacing it;
 * returns what it wrote, NULL on failure */
JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_CryptoExtJNI_N_1EncryptAES128CTRFILE(JNIEnv *env, jobject self,
	jbyteArray inFile, jbyteArray outFile, jbyteArray key, jbyteArray iv)
{
	size_t n, m;
	char *ip = (char *)jb_get(env, inFile, -1, &m), *op = (char *)jb_get(env, outFile, -1, &m);
	unsigned char *data = file_read(ip, 0, &n), *out = NULL;
	if (data) {
		out = ctr(env, data, n, key, iv);
		if (file_write(op, out, n, 0) != 0) {
			free(out);
			out = NULL;
		}
	}
	free(data);
	free(ip);
	free(op);
	return to_bytes_free(env, out, n);
}

/* the raw 32-byte MAC */
JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_CryptoExtJNI_N_1HMACSHA256(JNIEnv *env, jobject self,
	jbyteArray in, jint inLen, jbyteArray key)
{
	size_t n, kn;
	unsigned char md[32];
	unsigned int mn = 0;
	unsigned char *data = jb_get(env, in, inLen, &n), *k = jb_get(env, key, -1, &kn);
	HMAC(EVP_sha256(), k, kn, data, n, md, &mn);
	free(data);
	free(k);
	return to_bytes(env, md, mn);
}

JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_CryptoExtJNI_N_1HASHSHA1(JNIEnv *env, jobject self, jbyteArray in, jint inLen)
{
	return sha1_bytes(env, in, inLen);
}

/* RSA (PKCS#1 v1.5) decryption of raw ciphertext with a PEM private key, encrypted under the
 * password or not; NULL when the key or the ciphertext is wrong */
JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_CryptoExtJNI_N_1DecryptRSA1024(JNIEnv *env, jobject self,
	jbyteArray in, jint inLen, jbyteArray key, jbyteArray passwd)
{
	size_t n, kn, pn, m = 0;
	unsigned char *data = jb_get(env, in, inLen, &n), *k = jb_get(env, key, -1, &kn);
	unsigned char *pass = passwd ? jb_get(env, passwd, -1, &pn) : NULL;
	EVP_PKEY *pk = pem_priv(k, kn, (char *)pass);
	unsigned char *out = rsa_run(pk, EVP_PKEY_decrypt_init, EVP_PKEY_decrypt, data, n, &m);
	EVP_PKEY_free(pk);
	free(data);
	free(k);
	free(pass);
	return to_bytes_free(env, out, m);
}

/* Base64 on one line */
JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_CryptoExtJNI_N_1EncodeBase64(JNIEnv *env, jobject self, jbyteArray in, jint inLen)
{
	size_t n, m;
	unsigned char *data = jb_get(env, in, inLen, &n);
	unsigned char *out = b64_encode(data, n, 0, &m);
	free(data);
	return to_bytes_free(env, out, m);
}

/* NULL when the input is not Base64 */
JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_CryptoExtJNI_N_1DecodeBase64(JNIEnv *env, jobject self, jbyteArray in, jint inLen)
{
	size_t n, m;
	unsigned char *data = jb_get(env, in, inLen, &n);
	unsigned char *out = b64_decode(data, n, &m);
	free(data);
	return to_bytes_free(env, out, m);
}

/* keeps the level and the log path (the Java calls it message) */
JNIEXPORT void JNICALL Java_com_dalrinex_adk_crypto_CryptoExtJNI_N_1SetLogInfo(JNIEnv *env, jobject self, jint level, jbyteArray path)
{
	log_level = level;
	free(log_path);
	log_path = path ? jb_get(env, path, -1, &log_path_len) : NULL;
}

JNIEXPORT jint JNICALL Java_com_dalrinex_adk_crypto_CryptoExtJNI_N_1GetLogLevel(JNIEnv *env, jobject self)
{
	return log_level;
}

/* NULL until a path is set */
JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_CryptoExtJNI_N_1GetLogPath(JNIEnv *env, jobject self)
{
	return log_path ? to_bytes(env, log_path, log_path_len) : NULL;
}
