/*
 * Stand-in for the missing libfasoopackager: conf files, the container layout and its
 * encryption, shared by the file and stream natives (see packager.h).
 */
#include "packager.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>
#include <time.h>
#include <openssl/evp.h>
#include <openssl/rand.h>

void kv_set(kv **list, const char *key, const char *val)
{
	kv **p = list;
	for (; *p; p = &(*p)->next) {
		if (strcmp((*p)->key, key) == 0) {
			free((*p)->val);
			(*p)->val = strdup(val ? val : "");
			return;
		}
	}
	*p = calloc(1, sizeof(kv));
	(*p)->key = strdup(key);
	(*p)->val = strdup(val ? val : "");
}

const char *kv_get(const kv *list, const char *key)
{
	for (; list; list = list->next)
		if (strcmp(list->key, key) == 0) return list->val;
	return NULL;
}

void kv_del(kv **list, const char *key)
{
	for (kv **p = list; *p; p = &(*p)->next) {
		if (strcmp((*p)->key, key) == 0) {
			kv *d = *p;
			*p = d->next;
			free(d->key);
			free(d->val);
			free(d);
			return;
		}
	}
}

void kv_free(kv **list)
{
	while (*list) kv_del(list, (*list)->key);
}

kv *kv_copy(const kv *list)
{
	kv *out = NULL;
	for (; list; list = list->next) kv_set(&out, list->key, list->val);
	return out;
}

static void trim(char *s)
{
	size_t n = strlen(s);
	while (n && isspace((unsigned char)s[n - 1])) s[--n] = 0;
	size_t i = 0;
	while (isspace((unsigned char)s[i])) i++;
	memmove(s, s + i, n - i + 1);
}

int conf_parse(const char *text, size_t n, pkg_conf *c)
{
	char line[512];
	int haskey = 0;
	memset(c, 0, sizeof *c);
	size_t i = 0;
	while (i < n && text[i]) {
		size_t j = 0;
		while (i < n && text[i] && text[i] != '\n') {
			if (j < sizeof line - 1) line[j++] = text[i];
			i++;
		}
		if (i < n && text[i] == '\n') i++;
		line[j] = 0;
		char *eq = strchr(line, '=');
		if (!eq || line[0] == '#') continue;
		*eq = 0;
		char *k = line, *v = eq + 1;
		trim(k);
		trim(v);
		if (strcmp(k, "serverid") == 0) snprintf(c->serverid, sizeof c->serverid, "%s", v);
		else if (strcmp(k, "version") == 0) snprintf(c->version, sizeof c->version, "%s", v);
		else if (strcmp(k, "key") == 0 && strlen(v) == 2 * PKG_KEY_LEN) {
			haskey = 1;
			for (int b = 0; b < PKG_KEY_LEN; b++) {
				unsigned int x;
				if (sscanf(v + 2 * b, "%2x", &x) != 1) haskey = 0;
				c->key[b] = (unsigned char)x;
			}
		}
	}
	return (c->serverid[0] && haskey) ? 0 : -1;
}

int conf_load(const char *home, const char *serverid, pkg_conf *c, char *err, size_t errlen)
{
	char path[4096], text[8192];
	snprintf(path, sizeof path, "%s/conf/%s.conf", home ? home : "", serverid ? serverid : "");
	FILE *f = (serverid && *serverid && !strchr(serverid, '/')) ? fopen(path, "rb") : NULL;
	size_t n = f ? fread(text, 1, sizeof text - 1, f) : 0;
	if (f) fclose(f);
	text[n] = 0;
	if (!f || conf_parse(text, n, c) != 0) {
		snprintf(err, errlen, "no server conf: %s", path);
		return PKG_E_CONF;
	}
	return 0;
}

int conf_is_fed5(const pkg_conf *c)
{
	return strcmp(c->version, "5.0") == 0;
}

static const char *const text_markers[] = {
	"<!-- DalrinexSecureContainer - Since 2001. -->",
	"<!-- DalrinexSecureContainer - Ver. 3.0.01 -->",
	"<!-- DalrinexSecureContainer - Ver FSN 1.1 -->",
	"<!-- DalrinexSecureContainer - Ver NX 1.00 -->",
	"<!-- DalrinexSecureContainer - Ver FSE 2.0 -->",
};
static const unsigned char fed5_marker[PKG_FED5_MARKER_LEN] = { 0x9b, 0x20, 0x44, 0x52, 0x4d, 0x4f, 0x4e, 0x45 };

const unsigned char *pkg_marker(int kind, size_t *len)
{
	if (kind == PKG_FED5) {
		*len = PKG_FED5_MARKER_LEN;
		return fed5_marker;
	}
	*len = PKG_MARKER_LEN;
	return (const unsigned char *)text_markers[kind];
}

int pkg_kind_of(const unsigned char *buf, size_t n)
{
	for (int k = 0; k < PKG_KINDS; k++) {
		size_t len;
		const unsigned char *m = pkg_marker(k, &len);
		if (n >= len && memcmp(buf, m, len) == 0) return k;
	}
	return -1;
}

/* header text: key=value lines; backslash, CR and LF in a value are escaped */
static char *hdr_text(const kv *hdr, size_t *len)
{
	size_t cap = 64;
	for (const kv *p = hdr; p; p = p->next) cap += strlen(p->key) + 2 * strlen(p->val) + 2;
	char *s = malloc(cap), *o = s;
	for (const kv *p = hdr; p; p = p->next) {
		o += sprintf(o, "%s=", p->key);
		for (const char *v = p->val; *v; v++) {
			if (*v == '\\') { *o++ = '\\'; *o++ = '\\'; }
			else if (*v == '\n') { *o++ = '\\'; *o++ = 'n'; }
			else if (*v == '\r') { *o++ = '\\'; *o++ = 'r'; }
			else *o++ = *v;
		}
		*o++ = '\n';
	}
	*o = 0;
	*len = o - s;
	return s;
}

static kv *hdr_parse(const char *s, size_t n)
{
	kv *hdr = NULL;
	size_t i = 0;
	while (i < n) {
		size_t e = i;
		while (e < n && s[e] != '\n') e++;
		char *line = malloc(e - i + 1), *o = line;
		for (size_t j = i; j < e; j++) {
			if (s[j] == '\\' && j + 1 < e) {
				j++;
				*o++ = s[j] == 'n' ? '\n' : s[j] == 'r' ? '\r' : s[j];
			} else *o++ = s[j];
		}
		*o = 0;
		char *eq = strchr(line, '=');
		if (eq) {
			*eq = 0;
			kv_set(&hdr, line, eq + 1);
		}
		free(line);
		i = e + 1;
	}
	return hdr;
}

unsigned char *cont_build_head(int kind, const kv *hdr, const unsigned char iv[PKG_IV_LEN], size_t *len)
{
	size_t mlen, tlen;
	const unsigned char *m = pkg_marker(kind, &mlen);
	char *t = hdr_text(hdr, &tlen);
	unsigned char *out = malloc(mlen + 11 + tlen + PKG_IV_LEN + 1);
	memcpy(out, m, mlen);
	sprintf((char *)out + mlen, "HDR%08zx", tlen);
	memcpy(out + mlen + 11, t, tlen);
	memcpy(out + mlen + 11 + tlen, iv, PKG_IV_LEN);
	*len = mlen + 11 + tlen + PKG_IV_LEN;
	free(t);
	return out;
}

int cont_parse_head(const unsigned char *buf, size_t n, pkg_container *c, size_t *used)
{
	memset(c, 0, sizeof *c);
	if (n < PKG_FED5_MARKER_LEN) return 1;
	int kind = pkg_kind_of(buf, n);
	if (kind < 0) {
		/* a text marker not yet complete */
		if (n < PKG_MARKER_LEN && buf[0] == '<') return 1;
		return -1;
	}
	size_t mlen;
	pkg_marker(kind, &mlen);
	if (n < mlen + 11) return 1;
	unsigned int tlen;
	char lenbuf[9];
	memcpy(lenbuf, buf + mlen + 3, 8);
	lenbuf[8] = 0;
	if (memcmp(buf + mlen, "HDR", 3) != 0 || sscanf(lenbuf, "%8x", &tlen) != 1) return -1;
	size_t total = mlen + 11 + tlen + PKG_IV_LEN;
	if (n < total) return 1;
	c->kind = kind;
	c->hdr = hdr_parse((const char *)buf + mlen + 11, tlen);
	memcpy(c->iv, buf + mlen + 11 + tlen, PKG_IV_LEN);
	c->data_off = (long)total;
	*used = total;
	return 0;
}

int cont_read_head(const char *path, pkg_container *c)
{
	memset(c, 0, sizeof *c);
	FILE *f = path ? fopen(path, "rb") : NULL;
	if (!f) return PKG_E_OPEN;
	size_t cap = 4096, n = 0, used;
	unsigned char *buf = malloc(cap);
	int r;
	for (;;) {
		n += fread(buf + n, 1, cap - n, f);
		r = cont_parse_head(buf, n, c, &used);
		if (r != 1 || n < cap) break;
		cap *= 2;
		buf = realloc(buf, cap);
	}
	fclose(f);
	free(buf);
	return r == 0 ? 0 : PKG_E_NOT_PACKAGED;
}

void cont_free(pkg_container *c)
{
	kv_free(&c->hdr);
}

void ctr_crypt(const unsigned char key[PKG_KEY_LEN], const unsigned char iv[PKG_IV_LEN], uint64_t off,
	const unsigned char *in, unsigned char *out, size_t n)
{
	unsigned char ctr[PKG_IV_LEN], skip[PKG_IV_LEN];
	int len;
	/* the counter block of offset off: the IV plus off / 16, as a 128-bit big-endian number */
	memcpy(ctr, iv, PKG_IV_LEN);
	uint64_t add = off / PKG_IV_LEN;
	for (int i = PKG_IV_LEN - 1; i >= 0 && add; i--) {
		uint64_t s = ctr[i] + (add & 0xff);
		ctr[i] = (unsigned char)s;
		add = (add >> 8) + (s >> 8);
	}
	EVP_CIPHER_CTX *x = EVP_CIPHER_CTX_new();
	EVP_EncryptInit_ex(x, EVP_aes_128_ctr(), NULL, key, ctr);
	EVP_EncryptUpdate(x, skip, &len, skip, (int)(off % PKG_IV_LEN));
	while (n) {
		int part = n > (1 << 30) ? (1 << 30) : (int)n;
		EVP_EncryptUpdate(x, out, &len, in, part);
		in += part;
		out += part;
		n -= part;
	}
	EVP_CIPHER_CTX_free(x);
}

void key_check(const unsigned char key[PKG_KEY_LEN], char out[17])
{
	unsigned char zero[PKG_IV_LEN] = { 0 }, enc[PKG_IV_LEN];
	ctr_crypt(key, zero, 0, zero, enc, sizeof enc);
	for (int i = 0; i < 8; i++) sprintf(out + 2 * i, "%02x", enc[i]);
}

int cont_check_server(const pkg_container *c, const pkg_conf *conf, char *err, size_t errlen)
{
	char kcv[17];
	key_check(conf->key, kcv);
	const char *sid = kv_get(c->hdr, "Server"), *hk = kv_get(c->hdr, "KeyCheck");
	if (sid && strcmp(sid, conf->serverid) == 0 && hk && strcmp(hk, kcv) == 0) return 0;
	snprintf(err, errlen, "the content belongs to server %s, not %s", sid ? sid : "?", conf->serverid);
	return PKG_E_SERVER;
}

int cont_check_usage(const pkg_container *c, char *err, size_t errlen)
{
	const char *state = kv_get(c->hdr, "UsageState");
	if (!state || strcmp(state, "REVOKE") != 0) return 0;
	snprintf(err, errlen, "the content's usage is revoked");
	return PKG_E_REVOKED;
}

void random_hex(char *out, size_t bytes)
{
	unsigned char r[64];
	RAND_bytes(r, (int)bytes);
	for (size_t i = 0; i < bytes; i++) sprintf(out + 2 * i, "%02X", r[i]);
}

void now_text(char out[32])
{
	time_t t = time(NULL);
	strftime(out, 32, "%Y-%m-%d %H:%M:%S", localtime(&t));
}

/* copies in to out from in's current place, crypting with (key, iv) from content offset 0 */
static int copy_crypt(FILE *in, FILE *out, const unsigned char *key, const unsigned char *iv)
{
	unsigned char buf[65536];
	uint64_t off = 0;
	size_t n;
	while ((n = fread(buf, 1, sizeof buf, in)) > 0) {
		if (key) ctr_crypt(key, iv, off, buf, buf, n);
		if (fwrite(buf, 1, n, out) != n) return PKG_E_OPEN;
		off += n;
	}
	return ferror(in) ? PKG_E_OPEN : 0;
}

/* writes to a temporary file beside dst and renames it over dst, so that dst may be the source */
static FILE *open_tmp(const char *dst, char *tmp, size_t cap)
{
	snprintf(tmp, cap, "%s.pkgtmp", dst);
	return fopen(tmp, "wb");
}

static int close_tmp(FILE *f, const char *tmp, const char *dst, int r)
{
	if (fclose(f) != 0 && r == 0) r = PKG_E_OPEN;
	if (r == 0 && rename(tmp, dst) != 0) r = PKG_E_OPEN;
	if (r != 0) remove(tmp);
	return r;
}

int cont_create(const char *src, const char *dst, int kind, kv *hdr, const pkg_conf *conf)
{
	char tmp[4200], kcv[17];
	unsigned char iv[PKG_IV_LEN];
	FILE *in = NULL;
	if (src && !(in = fopen(src, "rb"))) return PKG_E_OPEN;
	FILE *out = dst ? open_tmp(dst, tmp, sizeof tmp) : NULL;
	if (!out) {
		if (in) fclose(in);
		return PKG_E_OPEN;
	}
	RAND_bytes(iv, sizeof iv);
	key_check(conf->key, kcv);
	kv_set(&hdr, "KeyCheck", kcv);
	size_t hl;
	unsigned char *head = cont_build_head(kind, hdr, iv, &hl);
	int r = fwrite(head, 1, hl, out) == hl ? 0 : PKG_E_OPEN;
	free(head);
	if (r == 0 && in) r = copy_crypt(in, out, conf->key, iv);
	if (in) fclose(in);
	return close_tmp(out, tmp, dst, r);
}

int cont_extract(const char *src, const char *dst, const pkg_conf *conf, char *err, size_t errlen)
{
	pkg_container c;
	char tmp[4200];
	int r = cont_read_head(src, &c);
	if (r != 0) {
		snprintf(err, errlen, r == PKG_E_OPEN ? "can't open file: %s" : "not a packaged file: %s", src ? src : "");
		return r;
	}
	if ((r = cont_check_server(&c, conf, err, errlen)) != 0) {
		cont_free(&c);
		return r;
	}
	FILE *in = fopen(src, "rb");
	FILE *out = in && dst ? open_tmp(dst, tmp, sizeof tmp) : NULL;
	if (!out) {
		if (in) fclose(in);
		cont_free(&c);
		snprintf(err, errlen, "can't write file: %s", dst ? dst : "");
		return PKG_E_OPEN;
	}
	fseek(in, c.data_off, SEEK_SET);
	r = copy_crypt(in, out, conf->key, c.iv);
	fclose(in);
	cont_free(&c);
	r = close_tmp(out, tmp, dst, r);
	if (r != 0) snprintf(err, errlen, "can't write file: %s", dst);
	return r;
}

int cont_rewrite(const char *src, const char *dst, const pkg_container *c)
{
	char tmp[4200];
	FILE *in = src ? fopen(src, "rb") : NULL;
	FILE *out = in && dst ? open_tmp(dst, tmp, sizeof tmp) : NULL;
	if (!out) {
		if (in) fclose(in);
		return PKG_E_OPEN;
	}
	size_t hl;
	unsigned char *head = cont_build_head(c->kind, c->hdr, c->iv, &hl);
	int r = fwrite(head, 1, hl, out) == hl ? 0 : PKG_E_OPEN;
	free(head);
	fseek(in, c->data_off, SEEK_SET);
	if (r == 0) r = copy_crypt(in, out, NULL, NULL);
	fclose(in);
	return close_tmp(out, tmp, dst, r);
}

char *jstr(JNIEnv *env, jbyteArray a)
{
	if (!a) return NULL;
	jsize n = (*env)->GetArrayLength(env, a);
	char *s = malloc(n + 1);
	(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)s);
	s[n] = 0;
	return s;
}

jbyteArray jbytes_n(JNIEnv *env, const void *p, size_t n)
{
	if (!p) return NULL;
	jbyteArray a = (*env)->NewByteArray(env, (jsize)n);
	if (a) (*env)->SetByteArrayRegion(env, a, 0, (jsize)n, (const jbyte *)p);
	return a;
}

jbyteArray jbytes(JNIEnv *env, const char *s)
{
	return s ? jbytes_n(env, s, strlen(s)) : NULL;
}
