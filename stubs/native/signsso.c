/*
 * Stand-in for the missing libDalrinexSignSSoJNI (com.dalrinex.adk.crypto.DalrinexSignSsoJNI).
 * An SSO signature is RSA (PKCS#1 v1.5, SHA-256) over the server's hash, its count (4 bytes,
 * big-endian) and the user id. Arguments are read in the order the Java passes them.
 */
#include "crypto_common.h"

/* hash, count and user id as one message */
static unsigned char *sso_message(JNIEnv *env, jbyteArray hash, jint count, jbyteArray user, size_t *len)
{
	size_t hn, un;
	unsigned char *h = jb_get(env, hash, -1, &hn), *u = jb_get(env, user, -1, &un);
	unsigned char *m = malloc(hn + 4 + un + 1);
	memcpy(m, h, hn);
	m[hn] = count >> 24;
	m[hn + 1] = count >> 16;
	m[hn + 2] = count >> 8;
	m[hn + 3] = count;
	memcpy(m + hn + 4, u, un);
	*len = hn + 4 + un;
	free(h);
	free(u);
	return m;
}

/* "0000" and the signature; "-001" when the private key can't be read, "-002" when signing fails */
JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_DalrinexSignSsoJNI_N_1MakeSignSSO(JNIEnv *env, jobject self,
	jbyteArray privKey, jbyteArray svrHash, jint svrCount, jbyteArray user)
{
	size_t kn, mn, sn = 0;
	unsigned char *k = jb_get(env, privKey, -1, &kn);
	EVP_PKEY *pk = pem_priv(k, kn, NULL);
	unsigned char *msg = sso_message(env, svrHash, svrCount, user, &mn);
	unsigned char *out = malloc(4 + (pk ? EVP_PKEY_get_size(pk) : 0));
	EVP_MD_CTX *c = EVP_MD_CTX_new();
	memcpy(out, "0000", 4);
	if (!pk)
		memcpy(out, "-001", 4);
	else if (!(sn = EVP_PKEY_get_size(pk)) || EVP_DigestSignInit(c, NULL, EVP_sha256(), NULL, pk) <= 0
		|| EVP_DigestSign(c, out + 4, &sn, msg, mn) <= 0) {
		memcpy(out, "-002", 4);
		sn = 0;
	}
	EVP_MD_CTX_free(c);
	EVP_PKEY_free(pk);
	free(msg);
	free(k);
	ERR_clear_error();
	return to_bytes_free(env, out, 4 + sn);
}

/*
 * 0 when sig is pubKey's signature over the server's hash, count and the user id, and the
 * client's hash and count are the server's; -4 unreadable public key (or certificate),
 * -5 bad signature, -6 other count, -7 other hash.
 */
JNIEXPORT jint JNICALL Java_com_dalrinex_adk_crypto_DalrinexSignSsoJNI_N_1VerifySignSSO(JNIEnv *env, jobject self,
	jbyteArray pubKey, jbyteArray sig, jbyteArray svrHash, jint svrCount, jbyteArray cliHash, jint cliCount, jbyteArray user)
{
	size_t kn, sn, mn, hn, cn;
	int r = 0;
	unsigned char *k = jb_get(env, pubKey, -1, &kn), *s = jb_get(env, sig, -1, &sn);
	unsigned char *msg = sso_message(env, svrHash, svrCount, user, &mn);
	unsigned char *h = jb_get(env, svrHash, -1, &hn), *ch = jb_get(env, cliHash, -1, &cn);
	EVP_PKEY *pk = pem_pub(k, kn);
	EVP_MD_CTX *c = EVP_MD_CTX_new();
	if (!pk)
		r = -4;
	else if (EVP_DigestVerifyInit(c, NULL, EVP_sha256(), NULL, pk) <= 0 || EVP_DigestVerify(c, s, sn, msg, mn) != 1)
		r = -5;
	else if (cliCount != svrCount)
		r = -6;
	else if (cn != hn || memcmp(ch, h, hn) != 0)
		r = -7;
	EVP_MD_CTX_free(c);
	EVP_PKEY_free(pk);
	free(k);
	free(s);
	free(msg);
	free(h);
	free(ch);
	ERR_clear_error();
	return r;
}

JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_DalrinexSignSsoJNI_N_1SHA1(JNIEnv *env, jobject self, jbyteArray src, jint len)
{
	return sha1_bytes(env, src, len);
}
