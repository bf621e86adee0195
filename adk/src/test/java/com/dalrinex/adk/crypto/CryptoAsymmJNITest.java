/*
 * Tests the RSA wrapper through a buffer pattern. Input is set with SetInBuffer, one operation
 * runs, and the result is read with GetOutBuffer, so each operation uses whatever input was set
 * last. The round trips cover encryption and signing, in raw and encoded form. The tests also
 * check that JDK PKCS#1 ciphertext decrypts and that an altered signature is rejected.
 */
package com.dalrinex.adk.crypto;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.IntSupplier;

import javax.crypto.Cipher;

import org.junit.jupiter.api.Test;

class CryptoAsymmJNITest {

	private final CryptoAsymmJNI rsa = new CryptoAsymmJNI();

	/** runs there over "rsa data", then back over its output; back's output */
	private byte[] roundTrip(IntSupplier there, IntSupplier back) {
		rsa.SetInBuffer("rsa data", 8);
		there.getAsInt();
		byte[] out = rsa.GetOutBuffer();
		rsa.SetInBuffer(out, out.length);
		back.getAsInt();
		return rsa.GetOutBuffer();
	}

	@Test
	void encryptAndSignRoundTripPlainAndEncoded() throws Exception {
		rsa.SetPubKeyValue(TestKeys.PUB, TestKeys.PUB.length);
		rsa.SetPrivKeyValue(TestKeys.PRIV, TestKeys.PRIV.length);
		assertEquals("rsa data", new String(roundTrip(rsa::EncryptBuffer, rsa::DecryptBuffer)));
		assertEquals("rsa data", new String(roundTrip(rsa::EncryptAndEncodeBuffer, rsa::DecodeAndDecryptBuffer)));
		assertEquals("rsa data", new String(roundTrip(rsa::SignBuffer, rsa::VerifyBuffer)));
		assertEquals("rsa data", new String(roundTrip(rsa::SignAndEncodeBuffer, rsa::DecodeAndVerifyBuffer)));

		// Decrypting ciphertext made by the standard JDK cipher shows that the wrapper's padding
		// is compatible with PKCS#1 v1.5.
		Cipher jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		jdk.init(Cipher.ENCRYPT_MODE, TestKeys.PAIR.getPublic());
		byte[] ct = jdk.doFinal("from the jdk".getBytes());
		rsa.SetInBuffer(ct, ct.length);
		rsa.DecryptBuffer();
		assertEquals("from the jdk", new String(rsa.GetOutBuffer()));
	}

	@Test
	void aTamperedSignatureDoesNotVerify() {
		rsa.SetPrivKeyValue(TestKeys.PRIV, TestKeys.PRIV.length);
		rsa.SetInBuffer("rsa data", 8);
		rsa.SignBuffer();
		byte[] sig = rsa.GetOutBuffer();
		// Flipping one bit of the signature must make verification fail, which leaves the output
		// buffer null.
		sig[5] ^= 1;
		rsa.SetPubKeyValue(TestKeys.PUB, TestKeys.PUB.length);
		rsa.SetInBuffer(sig, sig.length);
		rsa.VerifyBuffer();
		assertNull(rsa.GetOutBuffer());
	}
}
