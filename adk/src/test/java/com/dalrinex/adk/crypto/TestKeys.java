/*
 * Generates one RSA-1024 key pair when the class is first loaded. Its public and private keys are
 * exposed as PEM bytes, shared by the RSA tests.
 */
package com.dalrinex.adk.crypto;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/** One JDK RSA-1024 key pair in PEM, for the RSA tests. */
final class TestKeys {
	static final KeyPair PAIR = generate();
	/**
	 * getEncoded gives X.509 SubjectPublicKeyInfo for the public key and PKCS#8 for the private
	 * key, which match the PUBLIC KEY and PRIVATE KEY labels.
	 */
	static final byte[] PUB = pem("PUBLIC KEY", PAIR.getPublic().getEncoded());
	static final byte[] PRIV = pem("PRIVATE KEY", PAIR.getPrivate().getEncoded());

	private static KeyPair generate() {
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			return g.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] pem(String type, byte[] der) {
		// PEM needs Base64 lines of 64 characters separated by bare newlines, so the MIME encoder
		// wraps at 64 with a newline separator.
		String body = Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(der);
		return ("-----BEGIN " + type + "-----\n" + body + "\n-----END " + type + "-----\n").getBytes();
	}
}
