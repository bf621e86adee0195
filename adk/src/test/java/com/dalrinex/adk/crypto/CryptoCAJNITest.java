/*
 * Tests the certificate-authority wrapper. One instance creates a self-signed signer, and its key
 * and certificate text are loaded into a second instance, which issues a subject certificate. The
 * JDK X.509 parser then checks the signatures, key size, issuer and description. The names are set
 * before each Create call.
 */
package com.dalrinex.adk.crypto;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import org.junit.jupiter.api.Test;

class CryptoCAJNITest {

	/**
	 * Parses the wrapper's certificate text with the JDK, so its signature and fields are checked
	 * independently of the wrapper.
	 */
	private static X509Certificate cert(String pem) throws Exception {
		return (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(pem.getBytes()));
	}

	/**
	 * Returns an instance whose GetCertBuffer holds the issued certificate, or null when the
	 * signer key or certificate cannot be read, as the second test shows.
	 */
	private static CryptoCAJNI subjectOf(String signerKey, String signerCert) {
		CryptoCAJNI sub = new CryptoCAJNI();
		sub.SetSignerPrivKeyValue(signerKey, signerKey.length());
		sub.SetSignerCertValue(signerCert, signerCert.length());
		sub.SetSubjectCommonName("alice");
		sub.SetSubjectEmailAddress("alice@example.com");
		sub.CreateSubjectPrivKeyAndSignedCert();
		return sub;
	}

	@Test
	void signerIssuesAndDescribesASubjectCertificate() throws Exception {
		CryptoCAJNI ca = new CryptoCAJNI();
		ca.SetSubjectCommonName("Test CA");
		ca.SetSubjectEmailAddress("ca@example.com");
		ca.CreateSignerPrivKeyAndSelfSignedCert();
		CryptoCAJNI sub = subjectOf(ca.GetPrivKeyBuffer(), ca.GetCertBuffer());

		X509Certificate caCert = cert(ca.GetCertBuffer()), subCert = cert(sub.GetCertBuffer());
		// The signer certificate verifies under its own key, which shows it is self-signed, and
		// the subject certificate verifies under the signer's key.
		caCert.verify(caCert.getPublicKey());
		subCert.verify(caCert.getPublicKey());
		// keys of the default size are 2048 bits, not 1024
		assertEquals(2048, ((RSAPublicKey) subCert.getPublicKey()).getModulus().bitLength());
		assertEquals(caCert.getSubjectX500Principal(), subCert.getIssuerX500Principal());
		// DescribeCertificate returns zero on success and fills the description buffer with the
		// subject's name.
		assertEquals(0, sub.DescribeCertificate());
		assertTrue(sub.GetCertDescBuffer().contains("CN=alice"));
	}

	@Test
	void anUnreadableSignerGivesNoCertificate() {
		assertNull(subjectOf("not a key", "not a certificate").GetCertBuffer());
	}

	@Test
	void keyIdsCarryTheHeaderAndTheirTypeTags() {
		CryptoCAJNI ca = new CryptoCAJNI();
		ca.SetKeyIDHeader("SYS");
		// Each ID is the header, a dash and a type tag: fprv and fcrt for the signer, cpub for the
		// subject.
		ca.CreateSignerKeyIDs();
		assertTrue(ca.GetPrivKeyID().startsWith("SYS-fprv-"));
		assertTrue(ca.GetCertID().startsWith("SYS-fcrt-"));
		ca.CreateSubjectKeyIDs();
		assertTrue(ca.GetPubKeyID().startsWith("SYS-cpub-"));
	}
}
