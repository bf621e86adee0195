package com.dalrinex.adk.crypto;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.dalrinex.adk.util.HEX;

class DalrinexSignSsoJNITest {

	@Test
	void signatureVerifiesAndAnotherClientCountIsRefused() {
		DalrinexSignSsoJNI sso = new DalrinexSignSsoJNI();
		byte[] hash = sso.SHA1("abc".getBytes(), 3);
		assertArrayEquals(HEX.HEX2byte("A9993E364706816ABA3E25717850C26C9CD0D89D"), hash);
		sso.SetPrivKeyValue(TestKeys.PRIV, TestKeys.PRIV.length);
		sso.SetServerHash(hash);
		sso.SetServerCount(3);
		sso.SetUserID("bob");
		byte[] sig = sso.MakeSignSSO();

		sso.SetPubKeyValue(TestKeys.PUB, TestKeys.PUB.length);
		sso.SetSignCert(sig);
		sso.SetClientHash(hash);
		sso.SetClientCount(3);
		assertTrue(sso.VerifySignSSO());
		sso.SetClientCount(4);
		assertFalse(sso.VerifySignSSO());
		assertEquals(-6, sso.GetErrNum());
	}
}
