/*
 * What the crypto stand-ins (crypto.c, cryptoutil.c, cryptoext.c, signsso.c) share: JNI byte
 * copies, Base64, whole-file reads and writes, PEM keys and one-shot RSA operations.
 * Each library is built from one source, so these are static inline.
 */
#ifndef CRYPTO_COMMON_H
#define CRYPTO_COMMON_H

#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/err.h>
#include <openssl/evp.h>
#include <openssl/pem.h>
#include <openssl/rsa.h>
#include <openssl/x509.h>

/* a malloc'd, NUL-terminated copy of the first n bytes of a (all of it when n < 0 or more than
 * it holds); a null array gives an empty copy */
static inline unsigned char *jb_get(JNIEnv *env, jbyteArray a, jint n, size_t *len)
{
	jsize al = a ? (*env)->GetArrayLength(env, a) : 0;
	if (n < 0 || n > al) n = al;
	unsigned char *p = malloc(n + 1);
	if (n) (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)p);
	p[n] = 0;
	*len = n;
	return p;
}

static inline jbyteArray to_bytes(JNIEnv *env, const void *p, size_t n)
{
	jbyteArray a = (*env)->NewByteArray(env, n);
	if (a && n) (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *)p);
	return a;
}

/* to_bytes of a malloc'd buffer, which it frees; NULL stays NULL */
static inline jbyteArray to_bytes_free(JNIEnv *env, unsigned char *p, size_t n)
{
	jbyteArray a = p ? to_bytes(env, p, n) : NULL;
	free(p);
	return a;
}

/* the raw SHA1 digest of the first n bytes of in */
static inline jbyteArray sha1_bytes(JNIEnv *env, jbyteArray in, jint n)
{
	size_t len;
	unsigned char md[20];
	unsigned char *data = jb_get(env, in, n, &len);
	EVP_Digest(data, len, md, NULL, EVP_sha1(), NULL);
	free(data);
	return to_bytes(env, md, sizeof md);
}

/* Base64 of in: in 64-column lines each ending in a newline when lines is set, else one line */
static inline unsigned char *b64_encode(const unsigned char *in, size_t n, int lines, size_t *len)
{
	unsigned char *out = malloc(4 * ((n + 2) / 3) + n / 48 + 4);
	int l1 = 0, l2 = 0;
	if (lines) {
		EVP_ENCODE_CTX *c = EVP_ENCODE_CTX_new();
		EVP_EncodeInit(c);
		EVP_EncodeUpdate(c, out, &l1, in, n);
		EVP_EncodeFinal(c, out + l1, &l2);
		EVP_ENCODE_CTX_free(c);
	} else {
		l1 = EVP_EncodeBlock(out, in, n);
	}
	*len = l1 + l2;
	return out;
}

/* decodes Base64 text (line breaks allowed); NULL when it is not Base64 */
static inline unsigned char *b64_decode(const unsigned char *in, size_t n, size_t *len)
{
	unsigned char *out = malloc(n + 4);
	int l1 = 0, l2 = 0;
	EVP_ENCODE_CTX *c = EVP_ENCODE_CTX_new();
	EVP_DecodeInit(c);
	if (EVP_DecodeUpdate(c, out, &l1, in, n) < 0 || EVP_DecodeFinal(c, out + l1, &l2) < 0) {
		free(out);
		out = NULL;
	}
	EVP_ENCODE_CTX_free(c);
	*len = l1 + l2;
	return out;
}

/* the bytes of the file at path from offset off on; NULL when it can't be read */
static inline unsigned char *file_read(const char *path, long off, size_t *len)
{
	FILE *f = fopen(path, "rb");
	long end;
	unsigned char *p = NULL;
	if (!f) return NULL;
	if (fseek(f, 0, SEEK_END) == 0 && (end = ftell(f)) >= 0) {
		if (off < 0 || off > end) off = end;
		p = malloc(end - off + 1);
		*len = end - off;
		if (fseek(f, off, SEEK_SET) != 0 || fread(p, 1, *len, f) != *len) {
			free(p);
			p = NULL;
		}
	}
	fclose(f);
	return p;
}

/* writes n bytes to path, appended to it or replacing it; 0 on success */
static inline int file_write(const char *path, const unsigned char *p, size_t n, int append)
{
	FILE *f = fopen(path, append ? "ab" : "wb");
	if (!f) return -1;
	int bad = fwrite(p, 1, n, f) != n;
	return (fclose(f) != 0 || bad) ? -1 : 0;
}

/* passes the key password to OpenSSL; no password gives none (and never a terminal prompt) */
static inline int pem_pass(char *buf, int size, int rwflag, void *u)
{
	int n = u ? (int)strlen(u) : 0;
	if (n > size) n = size;
	if (n) memcpy(buf, u, n);
	return n;
}

/* a private key from PEM text, encrypted under pass (may be NULL) or not */
static inline EVP_PKEY *pem_priv(const unsigned char *p, size_t n, const char *pass)
{
	BIO *b = BIO_new_mem_buf(p, n);
	EVP_PKEY *k = PEM_read_bio_PrivateKey(b, NULL, pem_pass, (void *)pass);
	BIO_free(b);
	ERR_clear_error();
	return k;
}

/* a public key from PEM text: a public key or a certificate */
static inline EVP_PKEY *pem_pub(const unsigned char *p, size_t n)
{
	BIO *b = BIO_new_mem_buf(p, n);
	EVP_PKEY *k = PEM_read_bio_PUBKEY(b, NULL, NULL, NULL);
	if (!k) {
		BIO_reset(b);
		X509 *x = PEM_read_bio_X509(b, NULL, NULL, NULL);
		if (x) k = X509_get_pubkey(x);
		X509_free(x);
	}
	BIO_free(b);
	ERR_clear_error();
	return k;
}

/* one RSA operation with PKCS#1 v1.5 padding (init and run are a pair of EVP_PKEY_* calls:
 * sign, verify_recover, encrypt or decrypt); a malloc'd result or NULL */
static inline unsigned char *rsa_run(EVP_PKEY *k, int (*init)(EVP_PKEY_CTX *),
	int (*run)(EVP_PKEY_CTX *, unsigned char *, size_t *, const unsigned char *, size_t),
	const unsigned char *in, size_t n, size_t *len)
{
	EVP_PKEY_CTX *c = k ? EVP_PKEY_CTX_new(k, NULL) : NULL;
	unsigned char *out = NULL;
	if (c && init(c) > 0 && EVP_PKEY_CTX_set_rsa_padding(c, RSA_PKCS1_PADDING) > 0) {
		*len = EVP_PKEY_get_size(k);
		out = malloc(*len + 1);
		if (run(c, out, len, in, n) <= 0) {
			free(out);
			out = NULL;
		}
	}
	EVP_PKEY_CTX_free(c);
	ERR_clear_error();
	return out;
}

#endif
