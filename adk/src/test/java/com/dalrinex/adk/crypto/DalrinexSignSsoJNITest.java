/*
 * Tests single-sign-on signing with the RSA pair from TestKeys. A helper signs a user id over a
 * SHA1 hash and a count with the private key. It then loads the public key, the signature and the
 * client hash and count, so that VerifySignSSO can compare them. Verification fails when the
 * client count or the user id differs, including while the console encodings are forced to
 * ISO-8859-1.
 */
package com.dalrinex.adk.crypto;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import com.dalrinex.adk.util.HEX;

class DalrinexSignSsoJNITest {

	/** the user id signed over the SHA1 of "abc" with a count of 3, set up to be verified */
	static DalrinexSignSsoJNI signed(String userId) {
		DalrinexSignSsoJNI sso = new DalrinexSignSsoJNI();
		// The same hash serves as both server hash and client hash, so only a changed count or
		// user id can alter the verification result.
		byte[] hash = sso.SHA1("abc".getBytes(), 3);
		sso.SetPrivKeyValue(TestKeys.PRIV, TestKeys.PRIV.length);
		sso.SetServerHash(hash);
		sso.SetServerCount(3);
		sso.SetUserID(userId);
		byte[] sig = sso.MakeSignSSO();

		sso.SetPubKeyValue(TestKeys.PUB, TestKeys.PUB.length);
		sso.SetSignCert(sig);
		sso.SetClientHash(hash);
		sso.SetClientCount(3);
		return sso;
	}

	@Test
	void signatureVerifiesAndAnotherClientCountIsRefused() {
		assertArrayEquals(HEX.HEX2byte("A9993E364706816ABA3E25717850C26C9CD0D89D"), new DalrinexSignSsoJNI().SHA1("abc".getBytes(), 3));
		DalrinexSignSsoJNI sso = signed("bob");
		assertTrue(sso.VerifySignSSO());
		sso.SetClientCount(4);
		assertFalse(sso.VerifySignSSO());
		assertEquals(-6, sso.GetErrNum());
	}

	@Test
	void aUserIdIsSignedAsUtf8OnAConsoleOfAnotherEncoding() throws Exception {
		// The private static encoding fields are shared by every instance. They are swapped by
		// reflection here and restored in finally so that the change does not reach other tests.
		Field out = DalrinexSignSsoJNI.class.getDeclaredField("encodeOut"), extra = DalrinexSignSsoJNI.class.getDeclaredField("bextraencodingOut");
		out.setAccessible(true);
		extra.setAccessible(true);
		Object wasOut = out.get(null), wasExtra = extra.get(null);
		out.set(null, "ISO-8859-1");
		extra.set(null, true);
		try {
			DalrinexSignSsoJNI sso = signed("\uAE40\uCCA0\uC218");
			assertTrue(sso.VerifySignSSO());
			// another user id of the same length is not the one signed
			sso.SetUserID("\uC774\uC601\uD76C");
			assertFalse(sso.VerifySignSSO());
		} finally {
			out.set(null, wasOut);
			extra.set(null, wasExtra);
		}
	}
}
