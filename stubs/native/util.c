/*
 * Stand-in for the missing libDalrinexUtilJNI (com.dalrinex.adk.util.PCInfoJNI).
 * The PC id is derived from this machine's machine id; its encrypted form is that id
 * encrypted with AES-128-CBC under a key of this stand-in's own derivation and Base64-encoded.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>
#include <openssl/evp.h>

#define UTIL_VERSION "DalrinexUtilJNI stand-in 1.0"

static jbyteArray to_bytes(JNIEnv *env, const void *p, int n)
{
	jbyteArray a = (*env)->NewByteArray(env, n);
	if (a) (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *)p);
	return a;
}

/* hex SHA-256 of the machine id (or of the host name when there is none), 32 characters */
static void pc_id(char out[33])
{
	char buf[256] = "";
	unsigned char md[32];
	unsigned int n = 0;
	FILE *f = fopen("/etc/machine-id", "r");
	if (!f) f = fopen("/var/lib/dbus/machine-id", "r");
	if (f) {
		if (!fgets(buf, sizeof buf, f)) buf[0] = 0;
		fclose(f);
	}
	buf[strcspn(buf, "\r\n")] = 0;
	if (!buf[0]) gethostname(buf, sizeof buf - 1);
	EVP_Digest(buf, strlen(buf), md, &n, EVP_sha256(), NULL);
	for (int i = 0; i < 16; i++) sprintf(out + 2 * i, "%02X", md[i]);
}

/* the extended id: the PC id and the host name */
static void pc_id_ex(char out[300])
{
	char id[33], host[256] = "";
	pc_id(id);
	gethostname(host, sizeof host - 1);
	snprintf(out, 300, "%s-%s", id, host);
}

static int pc_id_encrypted(char *out, int cap)
{
	static const char label[] = "PCInfoJNI pc id key";
	unsigned char key[32], ct[64];
	unsigned int n = 0;
	int l1 = 0, l2 = 0;
	char id[33];
	pc_id(id);
	EVP_Digest(label, sizeof label - 1, key, &n, EVP_sha256(), NULL);
	EVP_CIPHER_CTX *c = EVP_CIPHER_CTX_new();
	EVP_EncryptInit_ex(c, EVP_aes_128_cbc(), NULL, key, key + 16);
	EVP_EncryptUpdate(c, ct, &l1, (unsigned char *)id, 32);
	EVP_EncryptFinal_ex(c, ct + l1, &l2);
	EVP_CIPHER_CTX_free(c);
	if (cap < 4 * ((l1 + l2 + 2) / 3) + 1) return 0;
	return EVP_EncodeBlock((unsigned char *)out, ct, l1 + l2);
}

JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_util_PCInfoJNI_N_1GetDecryptedPCId(JNIEnv *env, jobject self)
{
	char id[33];
	pc_id(id);
	return to_bytes(env, id, 32);
}

JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_util_PCInfoJNI_N_1GetEncryptedPCId(JNIEnv *env, jobject self)
{
	char enc[128];
	return to_bytes(env, enc, pc_id_encrypted(enc, sizeof enc));
}

JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_util_PCInfoJNI_N_1GetDecryptedPCId_1EX(JNIEnv *env, jobject self)
{
	char ex[300];
	pc_id_ex(ex);
	return to_bytes(env, ex, strlen(ex));
}

/* 0 when the given id is this machine's, in any of its three forms; 1 otherwise, -1 for none */
JNIEXPORT jint JNICALL Java_com_dalrinex_adk_util_PCInfoJNI_N_1ValidPCId(JNIEnv *env, jobject self, jbyteArray given)
{
	char id[33], ex[300], enc[128];
	if (!given) return -1;
	jsize n = (*env)->GetArrayLength(env, given);
	char s[512];
	if (n >= (jsize)sizeof s) return 1;
	(*env)->GetByteArrayRegion(env, given, 0, n, (jbyte *)s);
	s[n] = 0;
	pc_id(id);
	pc_id_ex(ex);
	pc_id_encrypted(enc, sizeof enc);
	return (strcmp(s, id) == 0 || strcmp(s, ex) == 0 || strcmp(s, enc) == 0) ? 0 : 1;
}

JNIEXPORT jbyteArray JNICALL Java_com_dalrinex_adk_util_PCInfoJNI_N_1GetVersion(JNIEnv *env, jobject self)
{
	return to_bytes(env, UTIL_VERSION, sizeof UTIL_VERSION - 1);
}
