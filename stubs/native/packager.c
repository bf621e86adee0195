/*
 * Stand-in for the missing libfasoopackager: the DalrinexPackagerJNI natives. Objects and their
 * settings, initialisation against the server conf, packaging a file into a container and
 * extracting it, header-only results, header reads and changes, FSN rights, the licence and
 * usage server stand-ins and the process-wide settings. The container layout is packager_core.c;
 * the stream natives are packager_strm.c.
 */
#include "packager.h"

#include <stdio.h>
#include <stdlib.h>
#include <stdarg.h>
#include <string.h>
#include <stddef.h>
#include <unistd.h>
#include <sys/stat.h>
#include <openssl/evp.h>
#include <openssl/rand.h>

#define PKG(name) JNICALL Java_com_dalrinex_adk_packager_DalrinexPackagerJNI_N_1##name

/* error numbers of this file (the shared ones are in packager.h) */
#define PKG_E_NOT_EXIST 20		/* no such file */
#define PKG_E_SIZE_ZERO 21		/* an empty file */
#define PKG_E_PACKAGED 26		/* already a container */
#define PKG_E_EXISTS 1103		/* the target exists and overwriting is off */
#define PKG_E_LICENSE 1104		/* the licence server refused */
#define PKG_E_READER_REVOKED 1106	/* the reader's usage is revoked */
#define PKG_E_NOT_WSD 1107		/* no WSD header */
#define PKG_E_NO_RIGHTS 1108		/* no rights for that target */

/* a handle: the main object, or the FSN, FSE or FSM object that goes with it */
typedef struct {
	kv *init;	/* init-time settings: home, charset, serverid, ... */
	kv *set;	/* per-job settings that are not header fields */
	kv *hdr;	/* header fields, under their header names */
	pkg_conf conf;
	int conf_ok;
	int job;	/* job code of the last Initialize */
	char err[1024];	/* message of the last error */
} pkg_obj;

/* process-wide settings */
static int log_level;
static char *log_path;
static int kcmvp_mode, fips_mode;

static const char *const hdr_names[20] = { "email", "URL", "IP", "MakeUserID", "MakeUserName", "MakeUserDept",
	"Server", "SubURL", "Port", "Protocol", "misc1-info", "misc2-info", "misc3-info", "misc4-info", "misc5-info",
	"ContentID", "ContentTitle", "CPID", "CP-NAME", "XX4" };
static const char *const wsd_names[6] = { "bsync", "syncID", "revision", "createTime", "wrapUserID", "wrapUserName" };

static pkg_obj *OBJ(jlong h)
{
	return (pkg_obj *)(intptr_t)h;
}

static int fail(pkg_obj *o, int code, const char *fmt, ...)
{
	if (o) {
		va_list ap;
		va_start(ap, fmt);
		vsnprintf(o->err, sizeof o->err, fmt, ap);
		va_end(ap);
	}
	return code;
}

/* a malloc'd copy of a Java byte array, "" for a null one */
static char *js(JNIEnv *env, jbyteArray a)
{
	char *s = jstr(env, a);
	return s ? s : strdup("");
}

static const char *get(const kv *list, const char *key)
{
	const char *v = kv_get(list, key);
	return v ? v : "";
}

/* a growing string */
typedef struct {
	char *p;
	size_t n, cap;
} sb;

static void sb_add(sb *b, const char *s, size_t n)
{
	if (b->n + n + 1 > b->cap) {
		b->cap = (b->n + n + 1) * 2;
		b->p = realloc(b->p, b->cap);
	}
	memcpy(b->p + b->n, s, n);
	b->n += n;
	b->p[b->n] = 0;
}

static void sb_str(sb *b, const char *s)
{
	sb_add(b, s, strlen(s));
}

/* the string as a Java byte array; frees it */
static jbyteArray sb_bytes(JNIEnv *env, sb *b)
{
	jbyteArray a = jbytes_n(env, b->p ? b->p : "", b->n);
	free(b->p);
	return a;
}

/* '|'-separated lists: adds (add=1) or removes (add=0) each item of items; a malloc'd result */
static int list_has(const char *list, const char *item, size_t n)
{
	for (const char *p = list; *p;) {
		size_t l = strcspn(p, "|");
		if (l == n && strncmp(p, item, n) == 0) return 1;
		p += l + (p[l] == '|');
	}
	return 0;
}

static char *list_edit(const char *list, const char *items, int add)
{
	sb b = { 0 };
	for (const char *p = list; *p;) {
		size_t l = strcspn(p, "|");
		if (l && (add || !list_has(items, p, l)) && !(b.n && list_has(b.p, p, l))) {
			if (b.n) sb_str(&b, "|");
			sb_add(&b, p, l);
		}
		p += l + (p[l] == '|');
	}
	for (const char *p = items; add && *p;) {
		size_t l = strcspn(p, "|");
		if (l && !(b.n && list_has(b.p, p, l))) {
			if (b.n) sb_str(&b, "|");
			sb_add(&b, p, l);
		}
		p += l + (p[l] == '|');
	}
	return b.p ? b.p : strdup("");
}

static void list_set(kv **hdr, const char *key, const char *items, int add)
{
	char *v = list_edit(get(*hdr, key), items, add);
	kv_set(hdr, key, v);
	free(v);
}

/* key of a text: the first 16 bytes of its SHA-256 */
static void text_key(const char *s, unsigned char key[PKG_KEY_LEN])
{
	unsigned char md[32];
	EVP_Digest(s, strlen(s), md, NULL, EVP_sha256(), NULL);
	memcpy(key, md, PKG_KEY_LEN);
}

/* Base64 of a random IV and p encrypted with AES-128-CTR under key */
static char *seal(const unsigned char key[PKG_KEY_LEN], const unsigned char *p, size_t n)
{
	unsigned char *buf = malloc(PKG_IV_LEN + n);
	char *out = malloc(4 * ((PKG_IV_LEN + n + 2) / 3) + 1);
	RAND_bytes(buf, PKG_IV_LEN);
	ctr_crypt(key, buf, 0, p, buf + PKG_IV_LEN, n);
	EVP_EncodeBlock((unsigned char *)out, buf, (int)(PKG_IV_LEN + n));
	free(buf);
	return out;
}

/* the reverse of seal: the plain bytes and their count, or NULL */
static unsigned char *unseal(const unsigned char key[PKG_KEY_LEN], const char *b64, size_t *n)
{
	size_t l = strlen(b64);
	unsigned char *buf = malloc(l / 4 * 3 + 1);
	int m = l % 4 ? -1 : EVP_DecodeBlock(buf, (const unsigned char *)b64, (int)l);
	if (m > 0) m -= (l > 0 && b64[l - 1] == '=') + (l > 1 && b64[l - 2] == '=');
	if (m < PKG_IV_LEN) {
		free(buf);
		return NULL;
	}
	*n = m - PKG_IV_LEN;
	ctr_crypt(key, buf, 0, buf + PKG_IV_LEN, buf, *n);
	return buf;
}

/* the sealed head of a container of kind with the header hdr */
static char *seal_head(const unsigned char key[PKG_KEY_LEN], int kind, const kv *hdr, const unsigned char *iv)
{
	unsigned char fresh[PKG_IV_LEN];
	size_t n;
	if (!iv) {
		RAND_bytes(fresh, sizeof fresh);
		iv = fresh;
	}
	unsigned char *head = cont_build_head(kind, hdr, iv, &n);
	char *s = seal(key, head, n);
	free(head);
	return s;
}

static pkg_obj *obj_new(void)
{
	pkg_obj *o = calloc(1, sizeof *o);
	kv_set(&o->init, "charset", "KSC5601");
	kv_set(&o->init, "overwrite", "1");
	return o;
}

static void obj_free(jlong h)
{
	pkg_obj *o = OBJ(h);
	if (!o) return;
	kv_free(&o->init);
	kv_free(&o->set);
	kv_free(&o->hdr);
	free(o);
}

/* the setters: a value under key in the list at offset off of the object */
static jint put(JNIEnv *env, jlong h, size_t off, const char *key, jbyteArray b)
{
	pkg_obj *o = OBJ(h);
	if (!o) return PKG_E_PARAM;
	kv **list = (kv **)((char *)o + off);
	char *s = jstr(env, b);
	if (s) kv_set(list, key, s);
	else kv_del(list, key);
	free(s);
	return 0;
}

static jint put_int(jlong h, size_t off, const char *key, jint v)
{
	pkg_obj *o = OBJ(h);
	char buf[16];
	if (!o) return PKG_E_PARAM;
	snprintf(buf, sizeof buf, "%d", (int)v);
	kv_set((kv **)((char *)o + off), key, buf);
	return 0;
}

#define STR_SETTER(name, list, key) \
	JNIEXPORT jint PKG(name)(JNIEnv *env, jobject self, jlong h, jbyteArray b) \
	{ \
		return put(env, h, offsetof(pkg_obj, list), key, b); \
	}
#define INT_SETTER(name, list, key) \
	JNIEXPORT jint PKG(name)(JNIEnv *env, jobject self, jlong h, jint v) \
	{ \
		return put_int(h, offsetof(pkg_obj, list), key, v); \
	}
#define PAIR_SETTER(name, key1, key2) \
	JNIEXPORT jint PKG(name)(JNIEnv *env, jobject self, jlong h, jbyteArray a, jbyteArray b) \
	{ \
		put(env, h, offsetof(pkg_obj, set), key1, a); \
		return put(env, h, offsetof(pkg_obj, set), key2, b); \
	}

/* objects */

JNIEXPORT jlong PKG(CreateObject)(JNIEnv *env, jobject self)
{
	return (jlong)(intptr_t)obj_new();
}

JNIEXPORT jlong PKG(CreateObjectFsn)(JNIEnv *env, jobject self)
{
	return (jlong)(intptr_t)obj_new();
}

JNIEXPORT jlong PKG(CreateFSEObject)(JNIEnv *env, jobject self)
{
	return (jlong)(intptr_t)obj_new();
}

JNIEXPORT jlong PKG(CreateFSMObject)(JNIEnv *env, jobject self)
{
	return (jlong)(intptr_t)obj_new();
}

JNIEXPORT void PKG(DestroyObject)(JNIEnv *env, jobject self, jlong h)
{
	obj_free(h);
}

JNIEXPORT void PKG(DestroyObjectFsn)(JNIEnv *env, jobject self, jlong h)
{
	obj_free(h);
}

JNIEXPORT void PKG(DestoryFSEObject)(JNIEnv *env, jobject self, jlong h)
{
	obj_free(h);
}

JNIEXPORT void PKG(DestoryFSMObject)(JNIEnv *env, jobject self, jlong h)
{
	obj_free(h);
}

JNIEXPORT void PKG(ClearInitialInfo)(JNIEnv *env, jobject self, jlong h)
{
	pkg_obj *o = OBJ(h);
	if (!o) return;
	kv_free(&o->init);
	kv_set(&o->init, "charset", "KSC5601");
	kv_set(&o->init, "overwrite", "1");
	o->conf_ok = 0;
}

JNIEXPORT void PKG(ClearContentInfo)(JNIEnv *env, jobject self, jlong h)
{
	pkg_obj *o = OBJ(h);
	if (!o) return;
	kv_free(&o->set);
	kv_free(&o->hdr);
}

JNIEXPORT jbyteArray PKG(GetLastErrorStr)(JNIEnv *env, jobject self, jlong h)
{
	pkg_obj *o = OBJ(h);
	return o ? jbytes(env, o->err) : NULL;
}

JNIEXPORT jbyteArray PKG(GetResultStr)(JNIEnv *env, jobject self, jlong h)
{
	pkg_obj *o = OBJ(h);
	return o ? jbytes(env, kv_get(o->set, "Result")) : NULL;
}

JNIEXPORT jbyteArray PKG(GetVersion)(JNIEnv *env, jobject self)
{
	return jbytes(env, "fasoopackager stand-in 1.0");
}

/* init-time settings */

STR_SETTER(SetHomeDir, init, "home")
STR_SETTER(SetCharset, init, "charset")
STR_SETTER(SetServerID, init, "serverid")
INT_SETTER(SetPackagerType, init, "packagertype")
INT_SETTER(SetKeyType, init, "keytype")
INT_SETTER(SetOverwriteFlag, init, "overwrite")
INT_SETTER(SetIsTemp, init, "istemp")
STR_SETTER(SetREQUrl, init, "requrl")
STR_SETTER(SetREQSubUrl, init, "reqsuburl")
STR_SETTER(SetREQProtocol, init, "reqprotocol")
INT_SETTER(SetREQPort, init, "reqport")

JNIEXPORT jint PKG(SetRSUrl)(JNIEnv *env, jobject self, jlong h, jstring url)
{
	pkg_obj *o = OBJ(h);
	if (!o || !url) return PKG_E_PARAM;
	const char *s = (*env)->GetStringUTFChars(env, url, NULL);
	kv_set(&o->init, "rsurl", s);
	(*env)->ReleaseStringUTFChars(env, url, s);
	return 0;
}

JNIEXPORT void PKG(SetContentPolicy)(JNIEnv *env, jobject self, jlong h, jbyteArray policy, jbyteArray desc)
{
	put(env, h, offsetof(pkg_obj, init), "contentpolicy", policy);
	put(env, h, offsetof(pkg_obj, init), "contentpolicydesc", desc);
}

/* loads the conf; a FED5 job needs a FED5 server */
static int init_obj(pkg_obj *o, int job)
{
	if (!o) return PKG_E_PARAM;
	o->job = job;
	o->conf_ok = 0;
	int r = conf_load(kv_get(o->init, "home"), kv_get(o->init, "serverid"), &o->conf, o->err, sizeof o->err);
	if (r != 0) return r;
	if (job >= 1150 && job <= 1153 && !conf_is_fed5(&o->conf))
		return fail(o, PKG_E_NOT_FED_VERSION, "not a FED5 server: %s has packager version %s", o->conf.serverid,
			o->conf.version);
	o->conf_ok = 1;
	o->err[0] = 0;
	return 0;
}

JNIEXPORT jint PKG(Initialize)(JNIEnv *env, jobject self, jlong h)
{
	return init_obj(OBJ(h), 0);
}

JNIEXPORT jint PKG(InitializeAll)(JNIEnv *env, jobject self, jlong h, jint job)
{
	return init_obj(OBJ(h), job);
}

/* per-job settings */

STR_SETTER(SetSecureContentID, hdr, "ContentID")
STR_SETTER(SetContentOwnerDescription, hdr, "OwnerDescription")
STR_SETTER(SetContentOwnerName, hdr, "OwnerName")
STR_SETTER(SetContentOwnerID, hdr, "OwnerID")
STR_SETTER(SetContentProviderDescription, hdr, "CPDescription")
STR_SETTER(SetContentProviderName, hdr, "CP-NAME")
STR_SETTER(SetContentProviderID, hdr, "CPID")
STR_SETTER(SetContentTitle, hdr, "ContentTitle")
STR_SETTER(SetAdditionalInfo1, hdr, "misc1-info")
STR_SETTER(SetAdditionalInfo2, hdr, "misc2-info")
STR_SETTER(SetAdditionalInfo3, hdr, "misc3-info")
STR_SETTER(SetAdditionalInfo4, hdr, "misc4-info")
STR_SETTER(SetAdditionalInfo5, hdr, "misc5-info")
STR_SETTER(SetEncryptionKey, set, "EncryptionKey")
STR_SETTER(SetAlgorithm, set, "Algorithm")
STR_SETTER(SetContentHeader, set, "ContentHeader")
INT_SETTER(SetTargetToTempDir, set, "TargetToTempDir")
INT_SETTER(SetLogging, set, "Logging")
PAIR_SETTER(SetUsageUserInfo, "UsageUserID", "UsageUserName")
PAIR_SETTER(SetUsageDeptInfo, "UsageDeptID", "UsageDeptName")
PAIR_SETTER(SetUsagePositionInfo, "UsagePositionID", "UsagePositionName")
STR_SETTER(SetCustomUserName, set, "CustomUserName")
STR_SETTER(SetCustomDeptCode, set, "CustomDeptCode")
STR_SETTER(SetCustomDeptName, set, "CustomDeptName")
STR_SETTER(SetCustomPositionCode, set, "CustomPositionCode")
STR_SETTER(SetCustomPositionName, set, "CustomPositionName")
STR_SETTER(SetCustomRoleCode, set, "CustomRoleCode")
STR_SETTER(SetCustomRoleName, set, "CustomRoleName")
STR_SETTER(SetCustomExdata, set, "CustomExdata")

/* a file name: path is always null from Java; a path given is joined with the name */
static jint put_file(JNIEnv *env, jlong h, const char *key, jbyteArray path, jbyteArray name)
{
	pkg_obj *o = OBJ(h);
	if (!o || !name) return PKG_E_PARAM;
	char *p = js(env, path), *n = js(env, name);
	sb b = { 0 };
	if (*p) {
		sb_str(&b, p);
		sb_str(&b, "/");
	}
	sb_str(&b, n);
	kv_set(&o->set, key, b.p);
	free(b.p);
	free(p);
	free(n);
	return 0;
}

JNIEXPORT jint PKG(SetSourceFileName)(JNIEnv *env, jobject self, jlong h, jbyteArray path, jbyteArray name)
{
	return put_file(env, h, "src", path, name);
}

JNIEXPORT jint PKG(SetTargetFileName)(JNIEnv *env, jobject self, jlong h, jbyteArray path, jbyteArray name)
{
	return put_file(env, h, "dst", path, name);
}

JNIEXPORT jbyteArray PKG(GetTargetFilePathName)(JNIEnv *env, jobject self, jlong h)
{
	pkg_obj *o = OBJ(h);
	return o ? jbytes(env, kv_get(o->set, "dst")) : NULL;
}

JNIEXPORT jbyteArray PKG(GetTargetFileName)(JNIEnv *env, jobject self, jlong h)
{
	pkg_obj *o = OBJ(h);
	const char *p = o ? kv_get(o->set, "dst") : NULL, *s = p ? strrchr(p, '/') : NULL;
	return jbytes(env, s ? s + 1 : p);
}

JNIEXPORT jbyteArray PKG(GetSecureContentID)(JNIEnv *env, jobject self, jlong h)
{
	pkg_obj *o = OBJ(h);
	return o ? jbytes(env, kv_get(o->hdr, "ContentID")) : NULL;
}

JNIEXPORT jbyteArray PKG(GetContentHeader)(JNIEnv *env, jobject self, jlong h)
{
	pkg_obj *o = OBJ(h);
	return o ? jbytes(env, kv_get(o->set, "ContentHeader")) : NULL;
}

static jint remove_file(jlong h, const char *key)
{
	pkg_obj *o = OBJ(h);
	const char *p = o ? kv_get(o->set, key) : NULL;
	if (!p) return PKG_E_PARAM;
	return unlink(p) == 0 ? 0 : fail(o, PKG_E_OPEN, "can't remove file: %s", p);
}

JNIEXPORT jint PKG(RemoveTargetFile)(JNIEnv *env, jobject self, jlong h)
{
	return remove_file(h, "dst");
}

JNIEXPORT jint PKG(RemoveSourceFile)(JNIEnv *env, jobject self, jlong h)
{
	return remove_file(h, "src");
}

/* FSN and NX settings (FSN object) */

STR_SETTER(SetWriterID, hdr, "WriterID")
STR_SETTER(SetWriterName, hdr, "WriterName")
STR_SETTER(SetWdeptID, hdr, "WdeptID")
STR_SETTER(SetWdeptName, hdr, "WdeptName")
STR_SETTER(SetOwnerID, hdr, "OwnerID")
STR_SETTER(SetOwnerName, hdr, "OwnerName")
STR_SETTER(SetOdeptID, hdr, "OdeptID")
STR_SETTER(SetOdeptName, hdr, "OdeptName")
INT_SETTER(SetSecurityLevel, hdr, "securitylevel")
STR_SETTER(SetSecurityLevelStr, hdr, "securitylevel")
STR_SETTER(SetVersion, hdr, "Version")

/* FSE settings (FSE object) */

INT_SETTER(SetSignatureType, hdr, "SignatureType")
STR_SETTER(SetSender, hdr, "Sender")
INT_SETTER(SetOptionView, hdr, "OptionView")
INT_SETTER(SetOptionPrint, hdr, "OptionPrint")
INT_SETTER(SetOptionSave, hdr, "OptionSave")
INT_SETTER(SetOptionSecureSave, hdr, "OptionSecureSave")
INT_SETTER(SetOptionPrintScreen, hdr, "OptionPrintScreen")
INT_SETTER(SetOptionCount, hdr, "OptionCount")
INT_SETTER(SetOptionPcCount, hdr, "OptionPcCount")
INT_SETTER(SetOptionConfirmMail, hdr, "OptionConfirmMail")
INT_SETTER(SetOptionConfirmMail4In, hdr, "OptionConfirmMail4In")
INT_SETTER(SetOptionTransfer, hdr, "OptionTransfer")
INT_SETTER(SetOptionPeriod, hdr, "OptionPeriod")
INT_SETTER(SetOptionAuthentication, hdr, "OptionAuthentication")
STR_SETTER(SetOptionLicenseType, hdr, "OptionLicenseType")
STR_SETTER(SetOptionStartDate, hdr, "OptionStartDate")
STR_SETTER(SetOptionEndDate, hdr, "OptionEndDate")
STR_SETTER(SetOptionStr, hdr, "OptionStr")
INT_SETTER(SetSenderRight, hdr, "SenderRight")
STR_SETTER(SetSSOClsid4FSP, hdr, "SSOClsid")

/* one reader a call, added to the header's '|'-separated Readers */
JNIEXPORT jint PKG(SetReader)(JNIEnv *env, jobject self, jlong h, jbyteArray b)
{
	pkg_obj *o = OBJ(h);
	if (!o || !b) return PKG_E_PARAM;
	char *r = js(env, b);
	list_set(&o->hdr, "Readers", r, 1);
	free(r);
	return 0;
}

/* packaging */

/*
 * The header of a new container made by o (and x, the FSN, FSE or FSM object, may be NULL):
 * from the content header when one is set (sealed under the encryption key), else from the
 * settings. A FED5 job makes a FED5 container that records the job as its FileType.
 */
static int make_hdr(pkg_obj *o, pkg_obj *x, int *kind, kv **out)
{
	const char *ch = kv_get(o->set, "ContentHeader");
	kv *hdr = NULL;
	char buf[40];
	if (ch && *ch) {
		unsigned char key[PKG_KEY_LEN], *head;
		pkg_container c;
		size_t n, used;
		text_key(get(o->set, "EncryptionKey"), key);
		head = unseal(key, ch, &n);
		int r = head ? cont_parse_head(head, n, &c, &used) : -1;
		free(head);
		if (r != 0) return fail(o, PKG_E_PARAM, "the content header does not open with the encryption key");
		*kind = c.kind;
		hdr = c.hdr;
	} else {
		hdr = kv_copy(o->hdr);
		for (const kv *p = x ? x->hdr : NULL; p; p = p->next) kv_set(&hdr, p->key, p->val);
	}
	if (o->job >= 1150 && o->job <= 1153) {
		*kind = PKG_FED5;
		snprintf(buf, sizeof buf, "%d", o->job);
		kv_set(&hdr, "FileType", buf);
	}
	kv_set(&hdr, "Server", o->conf.serverid);
	if (!*get(hdr, "ContentID")) {
		random_hex(buf, 16);
		kv_set(&hdr, "ContentID", buf);
	}
	if (!*get(hdr, "IssuedDate")) {
		now_text(buf);
		kv_set(&hdr, "IssuedDate", buf);
	}
	if (*kind == PKG_FSE && !kv_get(hdr, "SignatureType")) kv_set(&hdr, "SignatureType", "1");
	*out = hdr;
	return 0;
}

static int ready(pkg_obj *o)
{
	if (!o) return PKG_E_PARAM;
	if (!o->conf_ok) return fail(o, PKG_E_PARAM, "the packager is not initialized");
	if (!kv_get(o->set, "src") || !kv_get(o->set, "dst")) return fail(o, PKG_E_PARAM, "no source or target file");
	if (strcmp(get(o->init, "overwrite"), "0") == 0 && access(kv_get(o->set, "dst"), F_OK) == 0)
		return fail(o, PKG_E_EXISTS, "the target file exists: %s", kv_get(o->set, "dst"));
	return 0;
}

static int create(pkg_obj *o, pkg_obj *x, int kind)
{
	kv *hdr;
	int r = ready(o);
	if (r == 0) r = make_hdr(o, x, &kind, &hdr);
	if (r != 0) return r;
	const char *src = kv_get(o->set, "src"), *dst = kv_get(o->set, "dst");
	r = cont_create(src, dst, kind, hdr, &o->conf);
	if (r == 0) kv_set(&o->hdr, "ContentID", kv_get(hdr, "ContentID"));
	else fail(o, r, "can't package %s into %s", src, dst);
	kv_free(&hdr);
	return r;
}

JNIEXPORT jint PKG(CreateSecureContainer)(JNIEnv *env, jobject self, jlong h)
{
	return create(OBJ(h), NULL, PKG_FSD);
}

JNIEXPORT jint PKG(CreateSecureContainer2)(JNIEnv *env, jobject self, jlong h)
{
	return create(OBJ(h), NULL, PKG_FSD);
}

JNIEXPORT jint PKG(CreateSecureContainerFsn)(JNIEnv *env, jobject self, jlong h, jlong hf)
{
	pkg_obj *o = OBJ(h), *x = OBJ(hf);
	int nx = (o && o->job == 12) || (x && strcmp(get(x->hdr, "Version"), "NX10") == 0);
	return create(o, x, nx ? PKG_NX : PKG_FSN);
}

JNIEXPORT jint PKG(CreateSecureContainerFSE)(JNIEnv *env, jobject self, jlong h, jlong he)
{
	return create(OBJ(h), OBJ(he), PKG_FSE);
}

/* an FSM container; its head, sealed under the server key, is the encrypted header */
JNIEXPORT jint PKG(CreateSecureContainerFSM)(JNIEnv *env, jobject self, jlong h, jlong hm)
{
	pkg_obj *o = OBJ(h), *x = OBJ(hm);
	pkg_container c;
	int r = create(o, x, PKG_FSM);
	if (r == 0 && x && cont_read_head(kv_get(o->set, "dst"), &c) == 0) {
		char *s = seal_head(o->conf.key, c.kind, c.hdr, c.iv);
		kv_set(&x->set, "EncryptedHeader", s);
		free(s);
		cont_free(&c);
	}
	return r;
}

JNIEXPORT jbyteArray PKG(GetEncryptedHeader4FSM)(JNIEnv *env, jobject self, jlong hm)
{
	pkg_obj *x = OBJ(hm);
	return x ? jbytes(env, kv_get(x->set, "EncryptedHeader")) : NULL;
}

/* a header without a file: sealed under the KEK (or the encryption key), via N_GetResultStr */
static int make_header(JNIEnv *env, pkg_obj *o, pkg_obj *x, int kind, jbyteArray kek, jbyteArray issued)
{
	unsigned char key[PKG_KEY_LEN];
	kv *hdr;
	if (!o) return PKG_E_PARAM;
	if (!o->conf_ok) return fail(o, PKG_E_PARAM, "the packager is not initialized");
	char *k = js(env, kek), *is = js(env, issued);
	const char *use = *k ? k : get(o->set, "EncryptionKey");
	int r = *use ? 0 : fail(o, PKG_E_PARAM, "no content key");
	if (r == 0) {
		text_key(use, key);
		if (*is) kv_set(&o->hdr, "IssuedDate", is);
		r = make_hdr(o, x, &kind, &hdr);
	}
	if (r == 0) {
		char *s = seal_head(key, kind, hdr, NULL);
		kv_set(&o->set, "Result", s);
		free(s);
		kv_free(&hdr);
	}
	free(k);
	free(is);
	return r;
}

JNIEXPORT jint PKG(MakeHeaderFSD)(JNIEnv *env, jobject self, jlong h, jbyteArray kek)
{
	return make_header(env, OBJ(h), NULL, PKG_FSD, kek, NULL);
}

JNIEXPORT jint PKG(MakeHeaderFSN)(JNIEnv *env, jobject self, jlong h, jlong hf, jbyteArray kek)
{
	return make_header(env, OBJ(h), OBJ(hf), PKG_FSN, kek, NULL);
}

JNIEXPORT jint PKG(MakeHeaderFSE)(JNIEnv *env, jobject self, jlong h, jlong he, jbyteArray kek, jbyteArray issued)
{
	return make_header(env, OBJ(h), OBJ(he), PKG_FSE, kek, issued);
}

/* extraction */

/* one line a usage: time, file, the usage values, user id, purpose and custom values */
static void log_usage(pkg_obj *o, const char *userid, const char *purpose)
{
	char path[4200], t[32];
	if (!log_path || !*log_path || strcmp(get(o->set, "Logging"), "1") != 0) return;
	snprintf(path, sizeof path, "%s/packager.log", log_path);
	FILE *f = fopen(path, "a");
	if (!f) return;
	now_text(t);
	fprintf(f, "%s\tEXTRACT\t%s", t, get(o->set, "src"));
	for (const kv *p = o->set; p; p = p->next)
		if (strncmp(p->key, "Usage", 5) == 0 || strncmp(p->key, "Custom", 6) == 0) fprintf(f, "\t%s=%s", p->key, p->val);
	if (*userid) fprintf(f, "\tUserID=%s", userid);
	if (*purpose) fprintf(f, "\tPurpose=%s", purpose);
	fputc('\n', f);
	fclose(f);
}

/* refuses a revoked content, or a reader revoked for it; then decrypts and logs */
static int extract(pkg_obj *o, const char *userid, const char *purpose)
{
	pkg_container c;
	int r = ready(o);
	if (r != 0) return r;
	const char *src = kv_get(o->set, "src");
	if (cont_read_head(src, &c) == 0) {
		r = cont_check_usage(&c, o->err, sizeof o->err);
		if (r == 0 && *userid && list_has(get(c.hdr, "RevokedReaders"), userid, strlen(userid)))
			r = fail(o, PKG_E_READER_REVOKED, "the usage of reader %s is revoked", userid);
		cont_free(&c);
	}
	if (r == 0) r = cont_extract(src, kv_get(o->set, "dst"), &o->conf, o->err, sizeof o->err);
	if (r == 0) log_usage(o, userid, purpose);
	return r;
}

JNIEXPORT jint PKG(ExtractSecureContainer)(JNIEnv *env, jobject self, jlong h)
{
	return extract(OBJ(h), "", "");
}

/* the secure extractions: user id and purpose (custom values set before) */
static int extract_as(JNIEnv *env, jlong h, jbyteArray userid, jbyteArray purpose)
{
	char *u = js(env, userid), *p = js(env, purpose);
	int r = extract(OBJ(h), u, p);
	free(u);
	free(p);
	return r;
}

JNIEXPORT jint PKG(ExtractSecureContainerSecure)(JNIEnv *env, jobject self, jlong h, jint flag, jbyteArray userid,
	jbyteArray purpose, jbyteArray h1, jbyteArray h2, jbyteArray h3, jbyteArray h4, jbyteArray h5)
{
	return extract_as(env, h, userid, purpose);
}

JNIEXPORT jint PKG(ExtractSecureContainerSecure2)(JNIEnv *env, jobject self, jlong h, jint flag, jbyteArray userid,
	jbyteArray purpose, jint status, jbyteArray h1, jbyteArray h2, jbyteArray h3, jbyteArray h4, jbyteArray h5)
{
	return extract_as(env, h, userid, purpose);
}

/* classifying */

static int file_type(const char *path)
{
	pkg_container c;
	static const int codes[PKG_KINDS] = { 26, 26, 103, 106, 105, 0 };
	int r = cont_read_head(path, &c);
	if (r != 0) return r == PKG_E_OPEN ? PKG_E_NOT_EXIST : PKG_E_NOT_PACKAGED;
	r = c.kind == PKG_FED5 ? atoi(get(c.hdr, "FileType")) : codes[c.kind];
	cont_free(&c);
	return r;
}

JNIEXPORT jint PKG(isPackaging)(JNIEnv *env, jobject self, jbyteArray file)
{
	char *p = js(env, file);
	int r = file_type(p);
	free(p);
	return r;
}

/* a regular, non-empty file that is not already a container */
JNIEXPORT jint PKG(isSupportedFile)(JNIEnv *env, jobject self, jlong h)
{
	pkg_obj *o = OBJ(h);
	struct stat st;
	const char *p = o ? kv_get(o->set, "src") : NULL;
	if (!p || stat(p, &st) != 0) return fail(o, PKG_E_NOT_EXIST, "no such file: %s", p ? p : "");
	if (!S_ISREG(st.st_mode)) return fail(o, PKG_E_OPEN, "not a regular file: %s", p);
	if (st.st_size == 0) return fail(o, PKG_E_SIZE_ZERO, "an empty file: %s", p);
	if (file_type(p) != PKG_E_NOT_PACKAGED) return fail(o, PKG_E_PACKAGED, "already packaged: %s", p);
	return 0;
}

/* header reads */

static int open_head(JNIEnv *env, pkg_obj *o, jbyteArray file, pkg_container *c)
{
	char *p = js(env, file);
	int r = cont_read_head(p, c);
	if (r != 0) fail(o, r, r == PKG_E_OPEN ? "can't open file: %s" : "not a packaged file: %s", p);
	free(p);
	return r;
}

/* names' values of a header joined with CR */
static jbyteArray fields(JNIEnv *env, jbyteArray file, const char *const *names, int n, const char *needs)
{
	pkg_container c;
	sb b = { 0 };
	if (open_head(env, NULL, file, &c) != 0) return NULL;
	if (needs && !kv_get(c.hdr, needs)) {
		cont_free(&c);
		return NULL;
	}
	for (int i = 0; i < n; i++) {
		if (i) sb_str(&b, "\r");
		sb_str(&b, get(c.hdr, names[i]));
	}
	cont_free(&c);
	return sb_bytes(env, &b);
}

JNIEXPORT jbyteArray PKG(GetHeader)(JNIEnv *env, jobject self, jbyteArray file)
{
	return fields(env, file, hdr_names, 20, NULL);
}

JNIEXPORT jbyteArray PKG(GetHeaderWSD)(JNIEnv *env, jobject self, jbyteArray file)
{
	return fields(env, file, wsd_names, 6, "bsync");
}

JNIEXPORT jbyteArray PKG(GetIssuedDateStr)(JNIEnv *env, jobject self, jbyteArray file)
{
	static const char *const name[1] = { "IssuedDate" };
	return fields(env, file, name, 1, NULL);
}

JNIEXPORT jbyteArray PKG(GetOwnerInfo)(JNIEnv *env, jobject self, jbyteArray file)
{
	pkg_container c;
	sb b = { 0 };
	static const char *const names[4] = { "OwnerID", "OwnerName", "OdeptID", "OdeptName" };
	if (open_head(env, NULL, file, &c) != 0) return NULL;
	for (int i = 0; i < 4; i++) {
		if (i) sb_str(&b, "|");
		sb_str(&b, get(c.hdr, names[i]));
	}
	cont_free(&c);
	return sb_bytes(env, &b);
}

/* text escaped for JSON (xml=0) or XML (xml=1) */
static void sb_esc(sb *b, const char *s, int xml)
{
	char u[8];
	for (; *s; s++) {
		unsigned char ch = (unsigned char)*s;
		if (xml && ch == '&') sb_str(b, "&amp;");
		else if (xml && ch == '<') sb_str(b, "&lt;");
		else if (xml && ch == '>') sb_str(b, "&gt;");
		else if (!xml && (ch == '"' || ch == '\\')) {
			u[0] = '\\';
			u[1] = ch;
			sb_add(b, u, 2);
		} else if (!xml && ch < 0x20) {
			snprintf(u, sizeof u, "\\u%04x", ch);
			sb_str(b, u);
		} else sb_add(b, s, 1);
	}
}

/* every header field: 0 JSON object, 1 XML, 2 key=value lines */
static jbyteArray dump(JNIEnv *env, jbyteArray file, int style)
{
	pkg_container c;
	sb b = { 0 };
	if (open_head(env, NULL, file, &c) != 0) return NULL;
	sb_str(&b, style == 0 ? "{" : style == 1 ? "<Header>" : "");
	for (const kv *p = c.hdr; p; p = p->next) {
		if (style == 0) {
			sb_str(&b, p == c.hdr ? "\"" : ",\"");
			sb_esc(&b, p->key, 0);
			sb_str(&b, "\":\"");
			sb_esc(&b, p->val, 0);
			sb_str(&b, "\"");
		} else if (style == 1) {
			sb_str(&b, "<");
			sb_str(&b, p->key);
			sb_str(&b, ">");
			sb_esc(&b, p->val, 1);
			sb_str(&b, "</");
			sb_str(&b, p->key);
			sb_str(&b, ">");
		} else {
			sb_str(&b, p->key);
			sb_str(&b, "=");
			sb_str(&b, p->val);
			sb_str(&b, "\n");
		}
	}
	sb_str(&b, style == 0 ? "}" : style == 1 ? "</Header>" : "");
	cont_free(&c);
	return sb_bytes(env, &b);
}

JNIEXPORT jbyteArray PKG(GetHeaderJson)(JNIEnv *env, jobject self, jbyteArray file)
{
	return dump(env, file, 0);
}

JNIEXPORT jbyteArray PKG(GetHeaderXML)(JNIEnv *env, jobject self, jlong h, jbyteArray file)
{
	return dump(env, file, 1);
}

JNIEXPORT jbyteArray PKG(GetHeaderStr)(JNIEnv *env, jobject self, jbyteArray file)
{
	return dump(env, file, 2);
}

/* the head of the container, sealed under the server key of the initialized object */
JNIEXPORT jbyteArray PKG(GetEncryptHeader)(JNIEnv *env, jobject self, jlong h, jbyteArray file)
{
	pkg_obj *o = OBJ(h);
	pkg_container c;
	if (!o || !o->conf_ok) {
		fail(o, PKG_E_PARAM, "the packager is not initialized");
		return NULL;
	}
	if (open_head(env, o, file, &c) != 0) return NULL;
	char *s = seal_head(o->conf.key, c.kind, c.hdr, c.iv);
	jbyteArray a = jbytes(env, s);
	free(s);
	cont_free(&c);
	return a;
}

/* "readers&options": the readers not revoked, '|'-separated, and the Option fields */
JNIEXPORT jbyteArray PKG(GetFseReaderAndOption)(JNIEnv *env, jobject self, jlong h, jbyteArray file)
{
	pkg_container c;
	sb b = { 0 };
	if (open_head(env, OBJ(h), file, &c) != 0) return NULL;
	char *readers = list_edit(get(c.hdr, "Readers"), get(c.hdr, "RevokedReaders"), 0);
	sb_str(&b, readers);
	sb_str(&b, "&");
	for (const kv *p = c.hdr; p; p = p->next) {
		if (strncmp(p->key, "Option", 6) != 0) continue;
		sb_str(&b, p->key);
		sb_str(&b, "=");
		sb_str(&b, p->val);
		sb_str(&b, ";");
	}
	free(readers);
	cont_free(&c);
	return sb_bytes(env, &b);
}

JNIEXPORT jbyteArray PKG(GetPackagerVersionStr)(JNIEnv *env, jobject self, jbyteArray home, jbyteArray serverid)
{
	pkg_conf conf;
	char err[512];
	char *hd = js(env, home), *id = js(env, serverid);
	int r = conf_load(hd, id, &conf, err, sizeof err);
	free(hd);
	free(id);
	return r == 0 ? jbytes(env, conf.version) : NULL;
}

/* header changes: each reads the head, edits it and rewrites the container */

static int save_head(pkg_obj *o, const char *src, const char *dst, pkg_container *c)
{
	int r = cont_rewrite(src, dst, c);
	cont_free(c);
	return r == 0 ? 0 : fail(o, r, "can't write file: %s", dst);
}

/* sets the pairs "flag;value;|flag;value;|" as header fields: a pair ends at ";|", so a value may hold ';' and '|' */
static void set_pairs(kv **hdr, const char *pairs)
{
	char *copy = strdup(pairs);
	for (char *e = copy, *end; *e; e = end) {
		end = strstr(e, ";|");
		if (end) { *end = 0; end += 2; }
		else end = e + strlen(e);
		char *v = strchr(e, ';');
		if (!v || v == e) continue;
		*v++ = 0;
		kv_set(hdr, e, v);
	}
	free(copy);
}

JNIEXPORT jint PKG(ChangeEtc)(JNIEnv *env, jobject self, jbyteArray file, jbyteArray e1, jbyteArray e2, jbyteArray e3,
	jbyteArray e4, jbyteArray e5)
{
	pkg_container c;
	jbyteArray etc[5] = { e1, e2, e3, e4, e5 };
	int r = open_head(env, NULL, file, &c);
	if (r != 0) return r;
	for (int i = 0; i < 5; i++) {
		char *v = js(env, etc[i]);
		if (*v) kv_set(&c.hdr, hdr_names[10 + i], v);
		free(v);
	}
	char *p = js(env, file);
	r = save_head(NULL, p, p, &c);
	free(p);
	return r;
}

/* sets the pairs in the container src, written to dst */
static int change_pairs(JNIEnv *env, pkg_obj *o, jbyteArray src, jbyteArray dst, jbyteArray pairs)
{
	pkg_container c;
	if (!o) return PKG_E_PARAM;
	int r = open_head(env, o, src, &c);
	if (r != 0) return r;
	char *s = js(env, src), *d = js(env, dst), *v = js(env, pairs);
	set_pairs(&c.hdr, v);
	kv_set(&o->set, "dst", d);
	r = save_head(o, s, d, &c);
	free(s);
	free(d);
	free(v);
	return r;
}

JNIEXPORT jint PKG(ChangeHeader)(JNIEnv *env, jobject self, jlong h, jbyteArray file, jbyteArray pairs)
{
	return change_pairs(env, OBJ(h), file, file, pairs);
}

JNIEXPORT jint PKG(ChangeFsnLevel)(JNIEnv *env, jobject self, jlong h, jbyteArray src, jbyteArray dst, jbyteArray level)
{
	return change_pairs(env, OBJ(h), src, dst, level);
}

/* WSD header changes: the revision (value not NULL) or the sync (value NULL) */
static int change_wsd(JNIEnv *env, pkg_obj *o, jbyteArray file, const char *revision)
{
	pkg_container c;
	int r = open_head(env, o, file, &c);
	if (r != 0) return r;
	if (!kv_get(c.hdr, "bsync")) {
		cont_free(&c);
		return fail(o, PKG_E_NOT_WSD, "no WSD header");
	}
	if (revision) kv_set(&c.hdr, "revision", revision);
	else {
		kv_set(&c.hdr, "bsync", "false");
		kv_set(&c.hdr, "syncID", "");
	}
	char *p = js(env, file);
	r = save_head(o, p, p, &c);
	free(p);
	return r;
}

JNIEXPORT jint PKG(ChangeRevision)(JNIEnv *env, jobject self, jbyteArray file, jbyteArray revision)
{
	char *v = js(env, revision);
	int r = change_wsd(env, NULL, file, v);
	free(v);
	return r;
}

JNIEXPORT jint PKG(RemoveWsdSync)(JNIEnv *env, jobject self, jlong h, jbyteArray file)
{
	return change_wsd(env, OBJ(h), file, NULL);
}

/* FSN rights: the header field Rights holds "type;id;name;rights;|" entries */

/* Rights without the entry of (type, id); that entry in *found when asked */
static char *rights_without(const char *all, const char *type, const char *id, char **found)
{
	sb b = { 0 }, key = { 0 };
	sb_str(&key, type);
	sb_str(&key, ";");
	sb_str(&key, id);
	sb_str(&key, ";");
	if (found) *found = NULL;
	for (const char *p = all; *p;) {
		size_t l = strcspn(p, "|");
		if (l >= key.n && strncmp(p, key.p, key.n) == 0) {
			if (found) *found = strndup(p, l);
		} else if (l) {
			sb_add(&b, p, l);
			sb_str(&b, "|");
		}
		p += l + (p[l] == '|');
	}
	free(key.p);
	return b.p ? b.p : strdup("");
}

/* adds (rights not NULL) or deletes the rights of (type, id), or all (type NULL) */
static int edit_rights(JNIEnv *env, pkg_obj *o, jbyteArray src, jbyteArray dst, jbyteArray type, jbyteArray id,
	jbyteArray name, jbyteArray rights)
{
	pkg_container c;
	if (!o) return PKG_E_PARAM;
	int r = open_head(env, o, src, &c);
	if (r != 0) return r;
	char *t = js(env, type), *i = js(env, id), *n = js(env, name), *g = js(env, rights);
	char *rest = rights_without(get(c.hdr, "Rights"), t, i, NULL);
	sb b = { 0 };
	sb_str(&b, type ? rest : "");
	if (rights) {
		const char *part[4] = { t, i, n, g };
		for (int k = 0; k < 4; k++) {
			sb_str(&b, part[k]);
			sb_str(&b, ";");
		}
		sb_str(&b, "|");
	}
	kv_set(&c.hdr, "Rights", b.p ? b.p : "");
	free(b.p);
	free(rest);
	free(t);
	free(i);
	free(n);
	free(g);
	char *s = js(env, src), *d = js(env, dst);
	r = save_head(o, s, d, &c);
	free(s);
	free(d);
	return r;
}

JNIEXPORT jint PKG(AddRightsFsn)(JNIEnv *env, jobject self, jlong h, jbyteArray src, jbyteArray dst, jbyteArray type,
	jbyteArray id, jbyteArray name, jbyteArray rights)
{
	if (!type || !id || !rights) return fail(OBJ(h), PKG_E_PARAM, "no target or rights");
	return edit_rights(env, OBJ(h), src, dst, type, id, name, rights);
}

JNIEXPORT jint PKG(DeleteRightsFsn)(JNIEnv *env, jobject self, jlong h, jbyteArray src, jbyteArray dst, jbyteArray type,
	jbyteArray id)
{
	if (!type || !id) return fail(OBJ(h), PKG_E_PARAM, "no target");
	return edit_rights(env, OBJ(h), src, dst, type, id, NULL, NULL);
}

JNIEXPORT jint PKG(DeleteAllRightsFsn)(JNIEnv *env, jobject self, jlong h, jbyteArray src, jbyteArray dst)
{
	return edit_rights(env, OBJ(h), src, dst, NULL, NULL, NULL, NULL);
}

/* the rights of (type, id) */
JNIEXPORT jbyteArray PKG(ReadRightsFsn)(JNIEnv *env, jobject self, jlong h, jbyteArray file, jbyteArray type, jbyteArray id)
{
	pkg_obj *o = OBJ(h);
	pkg_container c;
	char *found;
	jbyteArray a = NULL;
	if (open_head(env, o, file, &c) != 0) return NULL;
	char *t = js(env, type), *i = js(env, id);
	free(rights_without(get(c.hdr, "Rights"), t, i, &found));
	if (found) {
		char *g = found;
		for (int k = 0; k < 3 && g; k++) g = strchr(g, ';') ? strchr(g, ';') + 1 : NULL;
		if (g) g[strcspn(g, ";")] = 0;
		a = jbytes(env, g ? g : "");
	} else fail(o, PKG_E_NO_RIGHTS, "no rights for %s %s", t, i);
	free(found);
	free(t);
	free(i);
	cont_free(&c);
	return a;
}

JNIEXPORT jbyteArray PKG(ReadAllRightsFsn)(JNIEnv *env, jobject self, jlong h, jbyteArray file)
{
	pkg_container c;
	if (open_head(env, OBJ(h), file, &c) != 0) return NULL;
	jbyteArray a = jbytes(env, get(c.hdr, "Rights"));
	cont_free(&c);
	return a;
}

/* the servers */

/* the licence server's stand-in refuses every request */
JNIEXPORT jint PKG(RequestLicenseInfo)(JNIEnv *env, jobject self, jlong h, jbyteArray item, jbyteArray query,
	jbyteArray lictype, jbyteArray ext)
{
	pkg_obj *o = OBJ(h);
	if (o) kv_del(&o->set, "Result");
	return fail(o, PKG_E_LICENSE, "the licence server refused the request");
}

/* the usage server's stand-in keeps its state in the container's header */
JNIEXPORT jint PKG(SetUsage4Fse)(JNIEnv *env, jobject self, jlong h, jbyteArray file, jbyteArray type)
{
	pkg_obj *o = OBJ(h);
	pkg_container c;
	if (!o || !o->conf_ok) return fail(o, PKG_E_PARAM, "the packager is not initialized");
	char *t = js(env, type), *p = js(env, file);
	int r = strcmp(t, "REGISTER") && strcmp(t, "REVOKE") && strcmp(t, "RESTORE") ?
		fail(o, PKG_E_PARAM, "unknown usage type: %s", t) : open_head(env, o, file, &c);
	if (r == 0) {
		kv_set(&c.hdr, "UsageState", t);
		r = save_head(o, p, p, &c);
	}
	free(t);
	free(p);
	return r;
}

JNIEXPORT jint PKG(SetUsageReaders4Fse)(JNIEnv *env, jobject self, jlong h, jbyteArray file, jbyteArray type,
	jbyteArray readers)
{
	pkg_obj *o = OBJ(h);
	pkg_container c;
	if (!o || !o->conf_ok) return fail(o, PKG_E_PARAM, "the packager is not initialized");
	char *t = js(env, type), *p = js(env, file), *rd = js(env, readers);
	int add = strcmp(t, "REVOKE") == 0;
	int r = !add && strcmp(t, "RESTORE") && strcmp(t, "REGISTER") ?
		fail(o, PKG_E_PARAM, "unknown usage type: %s", t) : open_head(env, o, file, &c);
	if (r == 0) {
		list_set(&c.hdr, "RevokedReaders", rd, add);
		if (strcmp(t, "REGISTER") == 0) list_set(&c.hdr, "Readers", rd, 1);
		r = save_head(o, p, p, &c);
	}
	free(t);
	free(p);
	free(rd);
	return r;
}

/* ids and keys */

JNIEXPORT jbyteArray PKG(CreateContentID)(JNIEnv *env, jobject self)
{
	char id[33];
	random_hex(id, 16);
	return jbytes(env, id);
}

JNIEXPORT jbyteArray PKG(CreateRandomKey)(JNIEnv *env, jobject self, jint bits)
{
	char key[129];
	random_hex(key, bits > 0 && bits <= 512 ? (size_t)bits / 8 : 16);
	return jbytes(env, key);
}

/* process-wide settings */

JNIEXPORT void PKG(SetLogInfo)(JNIEnv *env, jobject self, jint level, jbyteArray path)
{
	log_level = level;
	free(log_path);
	log_path = jstr(env, path);
}

JNIEXPORT jint PKG(GetLogLevel)(JNIEnv *env, jobject self)
{
	return log_level;
}

JNIEXPORT jbyteArray PKG(GetLogPath)(JNIEnv *env, jobject self)
{
	return jbytes(env, log_path);
}

JNIEXPORT void PKG(SetKcmvpMode)(JNIEnv *env, jobject self, jint mode)
{
	kcmvp_mode = mode;
}

JNIEXPORT jint PKG(isKcmvpMode)(JNIEnv *env, jobject self)
{
	return kcmvp_mode;
}

JNIEXPORT void PKG(SetFipsMode)(JNIEnv *env, jobject self, jint mode)
{
	fips_mode = mode;
}

JNIEXPORT jint PKG(isFipsMode)(JNIEnv *env, jobject self)
{
	return fips_mode;
}
