/*
 * Stand-in for the missing libfasoopackager: what its sources share.
 *
 * Home and conf: <home>/conf/<serverid>.conf, one key=value a line: serverid, version
 * (the packager version; "5.0" makes a FED5 server) and key (hex AES-128 key of the server).
 *
 * Container: the kind's marker (46-byte text, or the 8-byte FED5 marker), then "HDR" and the
 * header's length as 8 hex digits, then the header text (key=value lines, see hdr_text),
 * then a 16-byte IV, then the content, AES-128-CTR-encrypted under the server key.
 * Files and streams use the same layout.
 */
#ifndef PACKAGER_H
#define PACKAGER_H

#include <jni.h>
#include <stddef.h>
#include <stdint.h>

/* an ordered list of key/value strings: an object's settings, a container's header */
typedef struct kv {
	char *key;
	char *val;
	struct kv *next;
} kv;

void kv_set(kv **list, const char *key, const char *val);	/* replaces, or appends at the end */
const char *kv_get(const kv *list, const char *key);		/* NULL when absent */
void kv_del(kv **list, const char *key);
void kv_free(kv **list);
kv *kv_copy(const kv *list);

/* container kinds */
enum { PKG_FSD, PKG_FSM, PKG_FSN, PKG_NX, PKG_FSE, PKG_FED5, PKG_KINDS };

#define PKG_MARKER_LEN 46
#define PKG_FED5_MARKER_LEN 8
#define PKG_IV_LEN 16
#define PKG_KEY_LEN 16

/* error numbers of this stand-in (0 is success) */
#define PKG_E_PARAM 4			/* a required value is missing */
#define PKG_E_CONF 1101			/* no conf for the server id under the home dir */
#define PKG_E_OPEN 22			/* a file can't be opened, read or written */
#define PKG_E_NOT_PACKAGED 29		/* not a container */
#define PKG_E_SERVER 1102		/* the container belongs to another server */
#define PKG_E_REVOKED 1105		/* the content's usage is revoked */
#define PKG_E_NOT_FED_VERSION 1176	/* a FED5 job on a server that is not FED5 */

typedef struct {
	char serverid[128];
	char version[32];
	unsigned char key[PKG_KEY_LEN];
} pkg_conf;

/* parses conf text (may hold NUL padding); 0 when it has a server id and a key */
int conf_parse(const char *text, size_t n, pkg_conf *c);
/* loads <home>/conf/<serverid>.conf; 0, or PKG_E_CONF with a message in err */
int conf_load(const char *home, const char *serverid, pkg_conf *c, char *err, size_t errlen);
/* 1 when the conf says packager version 5.0 */
int conf_is_fed5(const pkg_conf *c);

const unsigned char *pkg_marker(int kind, size_t *len);
/* the kind of the container that starts with buf (n bytes), or -1 */
int pkg_kind_of(const unsigned char *buf, size_t n);

typedef struct {
	int kind;
	kv *hdr;
	unsigned char iv[PKG_IV_LEN];
	long data_off;		/* where the encrypted content starts */
} pkg_container;

/*
 * Parses a container's head from buf: 0 when complete (*used is its length), 1 when more
 * bytes are needed, -1 when it is not a container.
 */
int cont_parse_head(const unsigned char *buf, size_t n, pkg_container *c, size_t *used);
/* reads the head of the container at path: 0, PKG_E_OPEN or PKG_E_NOT_PACKAGED */
int cont_read_head(const char *path, pkg_container *c);
void cont_free(pkg_container *c);
/* builds marker, header and IV: a malloc'd buffer, its length in *len */
unsigned char *cont_build_head(int kind, const kv *hdr, const unsigned char iv[PKG_IV_LEN], size_t *len);

/* AES-128-CTR from byte offset off of the content; in and out may be the same */
void ctr_crypt(const unsigned char key[PKG_KEY_LEN], const unsigned char iv[PKG_IV_LEN], uint64_t off,
	const unsigned char *in, unsigned char *out, size_t n);
/* a key check value of the server key, kept in the header as "KeyCheck" */
void key_check(const unsigned char key[PKG_KEY_LEN], char out[17]);
/* 0 when the container's Server and KeyCheck are conf's, else PKG_E_SERVER with a message */
int cont_check_server(const pkg_container *c, const pkg_conf *conf, char *err, size_t errlen);
/* 0 unless the usage server stand-in revoked the content: then PKG_E_REVOKED with a message */
int cont_check_usage(const pkg_container *c, char *err, size_t errlen);
/* upper-case hex of bytes random bytes (at most 64); the local time as "YYYY-MM-DD hh:mm:ss" */
void random_hex(char *out, size_t bytes);
void now_text(char out[32]);

/* writes a new container of kind from the plain file src (NULL: empty content): 0 or PKG_E_OPEN */
int cont_create(const char *src, const char *dst, int kind, kv *hdr, const pkg_conf *conf);
/* decrypts the container src into dst after checking it belongs to conf's server */
int cont_extract(const char *src, const char *dst, const pkg_conf *conf, char *err, size_t errlen);
/* writes src's content under a new header to dst (dst may be src): 0 or PKG_E_OPEN */
int cont_rewrite(const char *src, const char *dst, const pkg_container *c);

/* JNI helpers: a malloc'd NUL-terminated copy (NULL for a null array), a new array (NULL for NULL) */
char *jstr(JNIEnv *env, jbyteArray a);
jbyteArray jbytes(JNIEnv *env, const char *s);
jbyteArray jbytes_n(JNIEnv *env, const void *p, size_t n);

#endif
