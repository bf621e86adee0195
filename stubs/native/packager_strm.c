/*
 * Stand-in for the missing libfasoopackager: the stream natives of StreamPackager, exported
 * for com.dalrinex.fcwpkg.packager.StreamPackager (which the adk facade hands on to) and for
 * the packager module's com.dalrinex.adk.packager.StreamPackager. A stream is packaged into, and extracted
 * from, the same container layout as a file (see packager.h).
 */
#include "packager.h"

#include <stddef.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/rand.h>

enum { ST_HEAD, ST_DATA, ST_PACK, ST_FAIL };

typedef struct {
	char *home, *serverid;
	kv *meta;		/* header fields from the metadata setters */
	kv *fsn;		/* writer, owner, departments and level: FSN and NX only */
	int unit;		/* packaged output comes in whole multiples of this, when > 0 */
	pkg_conf conf;
	int has_conf;
	char err[512];
	int code;		/* error number that goes with err */
	int state;		/* extraction: head or content; packaging; failed */
	unsigned char iv[PKG_IV_LEN];
	uint64_t off;		/* content offset of the next byte */
	unsigned char *hold;	/* container head not yet complete, or packaged bytes held back */
	size_t nhold;
} strm;

/* one function, exported under the names of both classes that declare the natives */
#define STRM(ret, name, params) \
	JNIEXPORT ret JNICALL Java_com_dalrinex_fcwpkg_packager_StreamPackager_##name params \
		__attribute__((alias("strm_" #name))); \
	JNIEXPORT ret JNICALL Java_com_dalrinex_adk_packager_StreamPackager_##name params \
		__attribute__((alias("strm_" #name))); \
	static ret strm_##name params

/*
 * A failure: its number and message go to the object's setError and setErrorStr, the library's
 * callbacks; an Ex call (ex 1) also throws DalrinexAdkException with the message. Returns code.
 */
static int failed(JNIEnv *env, jobject self, int code, const char *msg, int ex)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	(*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, cls, "setError", "(I)V"), code);
	(*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, cls, "setErrorStr", "([B)V"), jbytes(env, msg));
	if (ex) (*env)->ThrowNew(env, (*env)->FindClass(env, "com/dalrinex/adk/packager/DalrinexAdkException"), msg);
	return code;
}

/* the failure of a call without its object or a value: the file natives' number for it */
#define NO_PARAM(env, self, ex) failed(env, self, PKG_E_PARAM, "a required value is missing", ex)

static void reset(strm *s, int state)
{
	free(s->hold);
	s->hold = NULL;
	s->nhold = 0;
	s->off = 0;
	s->state = state;
}

/* appends the first n bytes of a (n clamped to its length) to the held bytes */
static void hold_in(JNIEnv *env, strm *s, jbyteArray a, jint n)
{
	jsize len = a ? (*env)->GetArrayLength(env, a) : 0;
	if (n > len) n = len;
	if (n <= 0) return;
	s->hold = realloc(s->hold, s->nhold + n);
	(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)s->hold + s->nhold);
	s->nhold += n;
}

/* crypts the held bytes from from on, which are the next ones of the content */
static void crypt_held(strm *s, size_t from)
{
	if (s->nhold > from) ctr_crypt(s->conf.key, s->iv, s->off, s->hold + from, s->hold + from, s->nhold - from);
	s->off += s->nhold - from;
}

/* returns held bytes skip to n and keeps those after n */
static jbyteArray emit(JNIEnv *env, strm *s, size_t skip, size_t n)
{
	jbyteArray out = jbytes_n(env, n > skip ? s->hold + skip : (unsigned char *)"", n - skip);
	s->nhold -= n;
	if (s->nhold) memmove(s->hold, s->hold + n, s->nhold);
	return out;
}

STRM(jlong, N_1CreateObjectStrm, (JNIEnv *env, jobject self))
{
	return (jlong)(intptr_t)calloc(1, sizeof(strm));
}

STRM(void, N_1DestoryStrmObject, (JNIEnv *env, jobject self, jlong h))
{
	strm *s = (strm *)(intptr_t)h;
	if (!s) return;
	free(s->home);
	free(s->serverid);
	kv_free(&s->meta);
	kv_free(&s->fsn);
	free(s->hold);
	free(s);
}

static jint set_str(JNIEnv *env, jobject self, jlong h, jbyteArray b, size_t field)
{
	strm *s = (strm *)(intptr_t)h;
	if (!s || !b) return NO_PARAM(env, self, 0);
	char **p = (char **)((char *)s + field);
	free(*p);
	*p = jstr(env, b);
	return 0;
}

STRM(jint, N_1StrmHomeDir, (JNIEnv *env, jobject self, jlong h, jbyteArray b))
{
	return set_str(env, self, h, b, offsetof(strm, home));
}

STRM(jint, N_1StrmServerID, (JNIEnv *env, jobject self, jlong h, jbyteArray b))
{
	return set_str(env, self, h, b, offsetof(strm, serverid));
}

static jint set_field(JNIEnv *env, jobject self, jlong h, jbyteArray b, int fsn, const char *key)
{
	strm *s = (strm *)(intptr_t)h;
	if (!s || !b) return NO_PARAM(env, self, 0);
	char *v = jstr(env, b);
	kv_set(fsn ? &s->fsn : &s->meta, key, v);
	free(v);
	return 0;
}

/* the header names the file packager uses for the same values */
#define SETTER(name, fsn, key) \
	STRM(jint, name, (JNIEnv *env, jobject self, jlong h, jbyteArray b)) \
	{ \
		return set_field(env, self, h, b, fsn, key); \
	}

SETTER(N_1StrmSetUserId, 0, "CPID")
SETTER(N_1StrmSetUserName, 0, "CP-NAME")
SETTER(N_1StrmSetContentName, 0, "ContentTitle")
SETTER(N_1StrmSetETC1, 0, "misc1-info")
SETTER(N_1StrmSetETC2, 0, "misc2-info")
SETTER(N_1StrmSetETC3, 0, "misc3-info")
SETTER(N_1StrmSetETC4, 0, "misc4-info")
SETTER(N_1StrmSetETC5, 0, "misc5-info")
SETTER(N_1StrmSetWriterId, 1, "WriterID")
SETTER(N_1StrmSetWriterName, 1, "WriterName")
SETTER(N_1StrmSetWDeptId, 1, "WdeptID")
SETTER(N_1StrmSetWDeptName, 1, "WdeptName")
SETTER(N_1StrmSetOwnerId, 1, "OwnerID")
SETTER(N_1StrmSetOwnerName, 1, "OwnerName")
SETTER(N_1StrmSetODeptId, 1, "OdeptID")
SETTER(N_1StrmSetODeptName, 1, "OdeptName")
SETTER(N_1StrmSetSecurityLevel, 1, "securitylevel")

STRM(jint, N_1StrmSetEncContentSizeUnit, (JNIEnv *env, jobject self, jlong h, jint unit))
{
	strm *s = (strm *)(intptr_t)h;
	if (!s) return NO_PARAM(env, self, 0);
	s->unit = unit;
	return 0;
}

/* loads the server's conf and returns the container's head: marker, header and IV */
static jbyteArray pack_init(JNIEnv *env, jobject self, jlong h, int kind)
{
	strm *s = (strm *)(intptr_t)h;
	if (!s) return NO_PARAM(env, self, 0), NULL;
	reset(s, ST_HEAD);
	int r = conf_load(s->home, s->serverid, &s->conf, s->err, sizeof s->err);
	s->has_conf = r == 0;
	if (!s->has_conf) return failed(env, self, r, s->err, 0), NULL;
	char cid[33], kcv[17], date[32];
	random_hex(cid, 16);
	now_text(date);
	key_check(s->conf.key, kcv);
	kv *hdr = kv_copy(s->meta);
	if (kind != PKG_FSD)
		for (const kv *p = s->fsn; p; p = p->next) kv_set(&hdr, p->key, p->val);
	kv_set(&hdr, "Server", s->conf.serverid);
	kv_set(&hdr, "ContentID", cid);
	kv_set(&hdr, "IssuedDate", date);
	kv_set(&hdr, "KeyCheck", kcv);
	RAND_bytes(s->iv, sizeof s->iv);
	size_t n;
	unsigned char *head = cont_build_head(kind, hdr, s->iv, &n);
	jbyteArray out = jbytes_n(env, head, n);
	free(head);
	kv_free(&hdr);
	s->state = ST_PACK;
	return out;
}

STRM(jbyteArray, N_1StrmPackagingFSDInit, (JNIEnv *env, jobject self, jlong h))
{
	return pack_init(env, self, h, PKG_FSD);
}

STRM(jbyteArray, N_1StrmPackagingFSNInit, (JNIEnv *env, jobject self, jlong h))
{
	return pack_init(env, self, h, PKG_FSN);
}

STRM(jbyteArray, N_1StrmPackagingNX10Init, (JNIEnv *env, jobject self, jlong h))
{
	return pack_init(env, self, h, PKG_NX);
}

/* the encrypted bytes of a chunk; the last one returns everything held back */
static jbyteArray pack(JNIEnv *env, jobject self, jlong h, jbyteArray in, jint n, int last, int ex)
{
	strm *s = (strm *)(intptr_t)h;
	if (!s) return NO_PARAM(env, self, ex), NULL;
	if (s->state != ST_PACK) return failed(env, self, PKG_E_PARAM, "the packager is not initialized", ex), NULL;
	size_t done = s->nhold;
	hold_in(env, s, in, n);
	/* the held bytes before the new ones are encrypted already */
	crypt_held(s, done);
	jbyteArray out = emit(env, s, 0, (last || s->unit <= 0) ? s->nhold : s->nhold - s->nhold % s->unit);
	if (last) reset(s, ST_HEAD);
	return out;
}

/* a chunk call: Update (last 0) or Final (last 1); an Ex call (ex 1) throws on failure */
#define CHUNK(name, fn, last, ex) \
	STRM(jbyteArray, name, (JNIEnv *env, jobject self, jlong h, jbyteArray in, jint n)) \
	{ \
		return fn(env, self, h, in, n, last, ex); \
	}

CHUNK(N_1StrmPackagingUpdate, pack, 0, 0)
CHUNK(N_1StrmPackagingFinal, pack, 1, 0)
STRM(jbyteArray, N_1StrmGetServerID, (JNIEnv *env, jobject self, jlong h, jbyteArray data))
{
	pkg_conf c;
	jsize n = data ? (*env)->GetArrayLength(env, data) : 0;
	char *text = data ? jstr(env, data) : NULL;
	conf_parse(text ? text : "", n, &c);
	free(text);
	return jbytes(env, c.serverid);
}

STRM(jint, N_1StrmExtractInitData, (JNIEnv *env, jobject self, jlong h, jbyteArray data))
{
	strm *s = (strm *)(intptr_t)h;
	if (!s) return NO_PARAM(env, self, 0);
	jsize n = data ? (*env)->GetArrayLength(env, data) : 0;
	char *text = data ? jstr(env, data) : NULL;
	s->has_conf = conf_parse(text ? text : "", n, &s->conf) == 0;
	free(text);
	reset(s, ST_HEAD);
	if (!s->has_conf) return failed(env, self, PKG_E_CONF, "no server id or key in the conf data", 0);
	return 0;
}

static jint extract_init(JNIEnv *env, jobject self, jlong h, int ex)
{
	strm *s = (strm *)(intptr_t)h;
	if (!s) return NO_PARAM(env, self, ex);
	reset(s, ST_HEAD);
	return 0;
}

STRM(jint, N_1StrmExtractInit, (JNIEnv *env, jobject self, jlong h))
{
	return extract_init(env, self, h, 0);
}

/*
 * The plain bytes of a chunk of a container; NULL once it is not one of the loaded server's, or
 * its usage is revoked.
 */
static jbyteArray extract(JNIEnv *env, jobject self, jlong h, jbyteArray in, jint n, int last, int ex)
{
	strm *s = (strm *)(intptr_t)h;
	if (!s) return NO_PARAM(env, self, ex), NULL;
	jbyteArray out = NULL;
	if (!s->has_conf || s->state == ST_PACK) {
		if (s->state != ST_FAIL) {
			snprintf(s->err, sizeof s->err, "the packager is not initialized");
			s->code = PKG_E_PARAM;
		}
		s->state = ST_FAIL;
	}
	if (s->state != ST_FAIL) hold_in(env, s, in, n);
	if (s->state == ST_HEAD) {
		pkg_container c;
		size_t used;
		int r = cont_parse_head(s->hold, s->nhold, &c, &used);
		if (r == 0) {
			if ((s->code = cont_check_server(&c, &s->conf, s->err, sizeof s->err)) == 0
				&& (s->code = cont_check_usage(&c, s->err, sizeof s->err)) == 0) {
				memcpy(s->iv, c.iv, PKG_IV_LEN);
				s->off = 0;
				s->state = ST_DATA;
				crypt_held(s, used);
				out = emit(env, s, used, s->nhold);
			} else s->state = ST_FAIL;
			cont_free(&c);
		} else if (r < 0 || last) {
			snprintf(s->err, sizeof s->err, "not a packaged stream");
			s->code = PKG_E_NOT_PACKAGED;
			s->state = ST_FAIL;
		} else out = jbytes_n(env, "", 0);
	} else if (s->state == ST_DATA) {
		crypt_held(s, 0);
		out = emit(env, s, 0, s->nhold);
	}
	if (s->state == ST_FAIL) failed(env, self, s->code, s->err, ex);
	if (last) reset(s, ST_HEAD);
	return out;
}

CHUNK(N_1StrmExtractUpdate, extract, 0, 0)
CHUNK(N_1StrmExtractFinal, extract, 1, 0)

STRM(jint, N_1StrmExtractExInit, (JNIEnv *env, jobject self, jlong h))
{
	return extract_init(env, self, h, 1);
}

CHUNK(N_1StrmExtractExUpdate, extract, 0, 1)
CHUNK(N_1StrmExtractExFinal, extract, 1, 1)
