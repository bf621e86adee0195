/*
 * Stand-in for the missing libfasoocryptojni (com.dalrinex.adk.crypto.DalrinexCryptoBase).
 * Symmetric ciphers, Base64, MD5, RSA and X.509 certificates, all done by OpenSSL; the argument
 * positions are those the Java callers use, not the declared names.
 */
#include <pthread.h>
#include <openssl/provider.h>
#include <openssl/rand.h>
#include "crypto_common.h"

#define CRYPTO_VERSION "fasoocryptojni stand-in 1.0"

/* the algorithms DalrinexCryptoBase names: its id, its short name, the OpenSSL cipher, key bytes */
static const struct {
	int id;
	const char *sn;
	const char *cipher;
	int keylen;
} algos[] = {
	{ 0x25, "RC2", "RC2-CBC", 16 },
	{ 0x05, "RC4", "RC4", 24 },
	{ 0x1D, "DES-ECB", "DES-ECB", 8 },
	{ 0x20, "DES-EDE", "DES-EDE", 16 },
	{ 0x21, "DES3-EDE", "DES-EDE3", 24 },
	{ 0x28, "AES128-ECB", "AES-128-ECB", 16 },
	{ 0x29, "AES128-CBC", "AES-128-CBC", 16 },
};
#define NALGOS (int)(sizeof algos / sizeof algos[0])

static pthread_once_t providers_once = PTHREAD_ONCE_INIT;

/* RC2, RC4 and DES live in OpenSSL's legacy provider */
static void load_providers(void)
{
	OSSL_PROVIDER_load(NULL, "legacy");
	OSSL_PROVIDER_load(NULL, "default");
}

/*
 * Runs the cipher algo over in (the key is zero-padded or cut to the cipher's key length; the
 * CBC modes start from a zero IV, as no IV is passed); a malloc'd result, NULL on failure.
 */
static unsigned char *sym_crypt(int algo, const unsigned char *key, size_t kn, int enc,
	const unsigned char *in, size_t n, size_t *len)
{
	unsigned char k[24] = { 0 }, iv[16] = { 0 }, *out = NULL;
	int i, l1 = 0, l2 = 0;
	for (i = 0; i < NALGOS && algos[i].id != algo; i++)
		;
	if (i == NALGOS) return NULL;
	pthread_once(&providers_once, load_providers);
	EVP_CIPHER *c = EVP_CIPHER_fetch(NULL, algos[i].cipher, NULL);
	EVP_CIPHER_CTX *x = EVP_CIPHER_CTX_new();
	memcpy(k, key, kn < sizeof k ? kn : sizeof k);
	if (c && EVP_CipherInit_ex(x, c, NULL, NULL, NULL, enc)
		&& EVP_CIPHER_CTX_set_key_length(x, algos[i].keylen)
		&& EVP_CipherInit_ex(x, NULL, NULL, k, iv, enc)) {
		out = malloc(n + 32);
		if (!EVP_CipherUpdate(x, out, &l1, in, n) || !EVP_CipherFinal_ex(x, out + l1, &l2)) {
			free(out);
			out = NULL;
		}
	}
	*len = l1 + l2;
	EVP_CIPHER_CTX_free(x);
	EVP_CIPHER_free(c);
	ERR_clear_error();
	return out;
}

/* the Base64 step of a transform: encodes (enc) or decodes data, which it frees; NULL stays NULL */
static unsigned char *b64_step(unsigned char *data, size_t *n, int enc, int lines)
{
	size_t m = 0;
	unsigned char *t = !data ? NULL : enc ? b64_encode(data, *n, lines, &m) : b64_decode(data, *n, &m);
	free(data);
	*n = m;
	return t;
}

JNIEXPORT jint JNICALL Java_com_dalrinex_adk_crypto_DalrinexCryptoBase_N_1ConvertAlgoSNtoNID(JNIEnv *env, jobject self, jstring sn)
{
	int id = -1;
	if (!sn) return -1;
	const char *s = (*env)->GetStringUTFChars(env, sn, NULL);
	for (int i = 0; i < NALGOS; i++)
		if (strcmp(s, algos[i].sn) == 0) id = algos[i].id;
	(*env)->ReleaseStringUTFChars(env, sn, s);
	return id;
}

/*
 * in: data, or the input file's path when mode has bit 1 (then from offset on); outPath: the
 * output file when mode has bit 0 (appended to when create is 0); key: the key; cipher: 1 runs
 * algo, 0 only Base64; b64, oneLine: Base64 is on when either is set, on one line when oneLine
 * is; enc: 1 encrypts and then encodes, 0 decodes and then decrypts.
 * Returns the result, also when it went to a file; NULL on failure.
 */
JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_DalrinexCryptoBase_N_1DoCryptoSymmetric(JNIEnv *env, jobject self,
	jbyteArray in, jint inLen, jbyteArray outPath, jbyteArray key, jint algo, jint cipher, jint b64, jint oneLine,
	jint enc, jint mode, jint create, jint offset)
{
	size_t n, kn, m = 0;
	unsigned char *data, *t, *k;
	b64 = b64 || oneLine;
	if (mode & 2) {
		char *path = (char *)jb_get(env, in, -1, &n);
		data = file_read(path, offset, &n);
		free(path);
	} else {
		data = jb_get(env, in, inLen, &n);
	}
	if (b64 && !enc) data = b64_step(data, &n, 0, 0);
	if (data && cipher) {
		k = key ? jb_get(env, key, -1, &kn) : NULL;
		t = k ? sym_crypt(algo, k, kn, enc, data, n, &m) : NULL;
		free(k);
		free(data);
		data = t;
		n = m;
	}
	if (b64 && enc) data = b64_step(data, &n, 1, !oneLine);
	if (data && (mode & 1)) {
		char *path = (char *)jb_get(env, outPath, -1, &m);
		if (!path[0] || file_write(path, data, n, !create) != 0) {
			free(data);
			data = NULL;
		}
		free(path);
	}
	return to_bytes_free(env, data, n);
}

/* the built-in key of each key id DalrinexCryptoBase names: 24 bytes of SHA-256 over a label
 * and the id; NULL for any other id */
JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_DalrinexCryptoBase_N_1LoadKeyValue(JNIEnv *env, jobject self, jint id)
{
	static const char label[] = "fasoocryptojni built-in key ";
	unsigned char md[32];
	char s[64];
	if (!((id >= 0x00 && id <= 0x09) || (id >= 0x14 && id <= 0x18) || (id >= 0x1E && id <= 0x22)
		|| (id >= 0x32 && id <= 0x3B) || (id >= 0x5A && id <= 0x63)))
		return NULL;
	int n = snprintf(s, sizeof s, "%s%d", label, id);
	EVP_Digest(s, n, md, NULL, EVP_sha256(), NULL);
	return to_bytes(env, md, 24);
}

/* algo 4 = MD5, 0x40 = SHA1; hex 1 gives lower-case hex text, 0 the raw digest */
JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_DalrinexCryptoBase_N_1DoCryptoHash(JNIEnv *env, jobject self,
	jbyteArray in, jint inLen, jint algo, jint hex)
{
	unsigned char md[EVP_MAX_MD_SIZE];
	char text[2 * EVP_MAX_MD_SIZE + 1];
	unsigned int mn = 0;
	size_t n;
	if (algo != 4 && algo != 0x40) return NULL;
	unsigned char *data = jb_get(env, in, inLen, &n);
	EVP_Digest(data, n, md, &mn, algo == 4 ? EVP_md5() : EVP_sha1(), NULL);
	free(data);
	if (!hex) return to_bytes(env, md, mn);
	for (unsigned int i = 0; i < mn; i++) sprintf(text + 2 * i, "%02x", md[i]);
	return to_bytes(env, text, 2 * mn);
}

/*
 * RSA with PEM keys: op 1 signs (PKCS#1 v1.5 over the data itself), 2 verifies (recovers the
 * signed data from the signature), 3 encrypts, 4 decrypts; key is the public key or certificate
 * for 2 and 3, the private key for 1 and 4. b64, oneLine as in N_DoCryptoSymmetric.
 */
JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_DalrinexCryptoBase_N_1DoCryptoAsymmetric(JNIEnv *env, jobject self,
	jbyteArray in, jbyteArray out, jbyteArray key, jint algo, jint op, jint b64, jint oneLine, jint op2)
{
	static const struct {
		int (*init)(EVP_PKEY_CTX *);
		int (*run)(EVP_PKEY_CTX *, unsigned char *, size_t *, const unsigned char *, size_t);
	} ops[] = {
		{ EVP_PKEY_sign_init, EVP_PKEY_sign },
		{ EVP_PKEY_verify_recover_init, EVP_PKEY_verify_recover },
		{ EVP_PKEY_encrypt_init, EVP_PKEY_encrypt },
		{ EVP_PKEY_decrypt_init, EVP_PKEY_decrypt },
	};
	size_t n, kn, m = 0;
	unsigned char *data, *t, *k;
	if (op < 1 || op > 4) return NULL;
	b64 = b64 || oneLine;
	int fwd = op == 1 || op == 3;
	data = jb_get(env, in, -1, &n);
	if (b64 && !fwd) data = b64_step(data, &n, 0, 0);
	k = jb_get(env, key, -1, &kn);
	EVP_PKEY *pk = (op == 1 || op == 4) ? pem_priv(k, kn, NULL) : pem_pub(k, kn);
	t = data ? rsa_run(pk, ops[op - 1].init, ops[op - 1].run, data, n, &m) : NULL;
	EVP_PKEY_free(pk);
	free(k);
	free(data);
	data = t;
	n = m;
	if (b64 && fwd) data = b64_step(data, &n, 1, !oneLine);
	return to_bytes_free(env, data, n);
}

static jstring pem_string(JNIEnv *env, BIO *b)
{
	char *p;
	long n = BIO_get_mem_data(b, &p);
	char *s = malloc(n + 1);
	memcpy(s, p, n);
	s[n] = 0;
	jstring r = (*env)->NewStringUTF(env, s);
	free(s);
	BIO_reset(b);
	return r;
}

/* a certificate from PEM text; NULL for none */
static X509 *pem_x509(const char *s)
{
	BIO *b = s ? BIO_new_mem_buf(s, -1) : NULL;
	X509 *x = b ? PEM_read_bio_X509(b, NULL, NULL, NULL) : NULL;
	BIO_free(b);
	return x;
}

static char *jutf(JNIEnv *env, jstring s)
{
	if (!s) return NULL;
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	char *r = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return r;
}

/*
 * A new RSA key of bits bits and a certificate for it, with subject CN and emailAddress, valid a
 * year: self-signed when selfSigned is 1, else issued and signed by the signer's PEM key and
 * certificate (certOn is always 1). Returns {private key, public key, certificate} in PEM; all
 * three null on failure.
 */
JNIEXPORT jobjectArray JNICALL Java_com_dalrinex_adk_crypto_DalrinexCryptoBase_N_1DoCryptoGenAsymmKeyPairs(JNIEnv *env, jobject self,
	jint bits, jint selfSigned, jint certOn, jstring signerKey, jstring signerCert, jstring cn, jstring email)
{
	jobjectArray r = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/String"), NULL);
	char *skey = jutf(env, signerKey), *scert = jutf(env, signerCert), *c = jutf(env, cn), *e = jutf(env, email);
	EVP_PKEY *key = EVP_RSA_gen(bits), *sk = NULL;
	X509 *x = X509_new(), *sx = NULL;
	X509_NAME *nm = X509_get_subject_name(x);
	uint64_t serial;
	int ok = key != NULL;
	if (!selfSigned) {
		sk = skey ? pem_priv((unsigned char *)skey, strlen(skey), NULL) : NULL;
		sx = pem_x509(scert);
		ok = ok && sk && sx;
	}
	RAND_bytes((unsigned char *)&serial, sizeof serial);
	if (c) X509_NAME_add_entry_by_txt(nm, "CN", MBSTRING_UTF8, (unsigned char *)c, -1, -1, 0);
	if (e) X509_NAME_add_entry_by_txt(nm, "emailAddress", MBSTRING_UTF8, (unsigned char *)e, -1, -1, 0);
	ok = ok && X509_set_version(x, 2) && ASN1_INTEGER_set_uint64(X509_get_serialNumber(x), serial)
		&& X509_gmtime_adj(X509_getm_notBefore(x), 0) && X509_gmtime_adj(X509_getm_notAfter(x), 365L * 24 * 3600)
		&& X509_set_pubkey(x, key) && X509_set_issuer_name(x, selfSigned ? nm : X509_get_subject_name(sx))
		&& X509_sign(x, selfSigned ? key : sk, EVP_sha256());
	if (ok) {
		BIO *b = BIO_new(BIO_s_mem());
		PEM_write_bio_PrivateKey(b, key, NULL, NULL, 0, NULL, NULL);
		(*env)->SetObjectArrayElement(env, r, 0, pem_string(env, b));
		PEM_write_bio_PUBKEY(b, key);
		(*env)->SetObjectArrayElement(env, r, 1, pem_string(env, b));
		PEM_write_bio_X509(b, x);
		(*env)->SetObjectArrayElement(env, r, 2, pem_string(env, b));
		BIO_free(b);
	}
	X509_free(x);
	X509_free(sx);
	EVP_PKEY_free(key);
	EVP_PKEY_free(sk);
	free(skey);
	free(scert);
	free(c);
	free(e);
	ERR_clear_error();
	return r;
}

/* {private key id, public key id, certificate id}: the system code, the type tag of the usage
 * (0 server: fprv/fpub/fcrt, else client: cprv/cpub/ccrt) and one random part they share */
JNIEXPORT jobjectArray JNICALL Java_com_dalrinex_adk_crypto_DalrinexCryptoBase_N_1DoCryptoMakeKeyIDs(JNIEnv *env, jobject self,
	jint usage, jstring code)
{
	static const char *tags[2][3] = { { "fprv", "fpub", "fcrt" }, { "cprv", "cpub", "ccrt" } };
	unsigned char rnd[8];
	char hex[17], id[512];
	jobjectArray r = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/String"), NULL);
	char *c = jutf(env, code);
	RAND_bytes(rnd, sizeof rnd);
	for (int i = 0; i < 8; i++) sprintf(hex + 2 * i, "%02X", rnd[i]);
	for (int i = 0; i < 3; i++) {
		snprintf(id, sizeof id, "%s-%s-%s", c ? c : "", tags[usage != 0][i], hex);
		(*env)->SetObjectArrayElement(env, r, i, (*env)->NewStringUTF(env, id));
	}
	free(c);
	return r;
}

/* OpenSSL's text form of a PEM certificate (the argument is the certificate itself) */
JNIEXPORT jstring JNICALL Java_com_dalrinex_adk_crypto_DalrinexCryptoBase_N_1DoDescCert(JNIEnv *env, jobject self, jstring cert)
{
	char *c = jutf(env, cert);
	jstring r = NULL;
	X509 *x = pem_x509(c);
	if (x) {
		BIO *o = BIO_new(BIO_s_mem());
		X509_print(o, x);
		r = pem_string(env, o);
		BIO_free(o);
	}
	X509_free(x);
	free(c);
	ERR_clear_error();
	return r;
}

/* bits random bits as text: upper-case hex, or Base64 when encode is 1 (keys reach the ciphers
 * only as text, through SetKeyValue(String)); the other arguments are not inputs */
JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_DalrinexCryptoBase_N_1CreateRandomSymmetricKey(JNIEnv *env, jobject self,
	jint bits, jbyteArray keyValue, jint encode, jint keyId, jbyteArray mapping)
{
	size_t n = bits > 0 ? (bits + 7) / 8 : 0, m;
	unsigned char *rnd, *t;
	if (!n) return NULL;
	rnd = malloc(n);
	RAND_bytes(rnd, n);
	if (encode) {
		t = b64_encode(rnd, n, 0, &m);
	} else {
		t = malloc(2 * n + 1);
		for (size_t i = 0; i < n; i++) sprintf((char *)t + 2 * i, "%02X", rnd[i]);
		m = 2 * n;
	}
	free(rnd);
	return to_bytes_free(env, t, m);
}

JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_crypto_DalrinexCryptoBase_N_1GetVersion(JNIEnv *env, jobject self)
{
	return to_bytes(env, CRYPTO_VERSION, sizeof CRYPTO_VERSION - 1);
}
