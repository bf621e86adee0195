/*
 * Exercises CryptoSymmJNI, a stateful cipher object. Settings such as the algorithm, key, encode
 * flag, input buffer or files, offset and append mode are set first. One operation call then reads
 * them and leaves its result in the output buffer or output file. The tests cover raw and Base64
 * buffer round trips, Base64 on its own, files with an offset and appending, a missing input file
 * and an MD5 hex digest.
 */
package com.dalrinex.adk.crypto;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CryptoSymmJNITest {

	@Test
	void buffersRoundTripPlainAndBase64() {
		CryptoSymmJNI c = new CryptoSymmJNI();
		c.SetAlgorithm("DES3-EDE");
		c.SetKeyValue("a key longer than twenty-four bytes", 35);
		// With encoding off the output is raw cipher bytes, so it is fed back with its own length
		// rather than as text.
		c.SetEncodeType(false);
		c.SetInBuffer("secret text", 11);
		c.EncryptBuffer();
		byte[] raw = c.GetOutBuffer();
		assertNotEquals("secret text", new String(raw));
		c.SetInBuffer(raw, raw.length);
		c.DecryptBuffer();
		assertEquals("secret text", new String(c.GetOutBuffer()));

		// A stored key chosen by id replaces the literal key. Output of the encrypt-and-encode
		// call is read back with the matching decode-and-decrypt call.
		c.LoadKeyValue(DalrinexCryptoBase.CRYPTO_KEY_ID_SYMM_DATABASE_00);
		c.SetInBuffer("secret text", 11);
		c.EncryptAndEncodeBuffer();
		byte[] text = c.GetOutBuffer();
		assertTrue(new String(text).matches("[A-Za-z0-9+/]+=*"));
		c.SetInBuffer(text, text.length);
		c.DecodeAndDecryptBuffer();
		assertEquals("secret text", new String(c.GetOutBuffer()));
	}

	@Test
	void base64EncodeAndDecode() {
		CryptoSymmJNI c = new CryptoSymmJNI();
		c.SetInBuffer("hello", 5);
		c.EncodeBuffer();
		assertEquals("aGVsbG8=", new String(c.GetOutBuffer()));
		c.SetInBuffer("aGVsbG8=", 8);
		c.DecodeBuffer();
		assertEquals("hello", new String(c.GetOutBuffer()));
	}

	@Test
	void filesRoundTripWithOffsetAndAppend(@TempDir Path dir) throws Exception {
		Path in = dir.resolve("in"), enc = dir.resolve("enc"), out = dir.resolve("out");
		Files.write(in, "HEAD:file body".getBytes());
		Files.write(out, "kept|".getBytes());
		CryptoSymmJNI c = new CryptoSymmJNI();
		c.SetAlgorithm("AES128-CBC");
		c.SetKeyValue("file key", 8);
		c.SetInAndOutFile(in.toString(), enc.toString());
		// Offset 5 skips the five bytes of "HEAD:", so only "file body" is encrypted. The offset
		// is reset to 0 before the encrypted file is read from its start.
		c.SetInFileOffset(5);
		c.EncryptFile2File();
		c.SetInFileOffset(0);
		c.SetInAndOutFile(enc.toString(), out.toString());
		// Append keeps "kept|" at the head of the existing output file, giving "kept|file body".
		c.SetOutFileModeAppend(true);
		c.DecryptFile2File();
		assertEquals("kept|file body", new String(Files.readAllBytes(out)));

		// Append is turned off so that the later writes into enc replace its content.
		c.SetOutFileModeAppend(false);
		c.SetInAndOutFile(out.toString(), enc.toString());
		c.EncryptFile2Buffer();
		byte[] b = c.GetOutBuffer();
		c.SetInBuffer(b, b.length);
		c.DecryptBuffer2File();
		assertEquals("kept|file body", new String(Files.readAllBytes(enc)));
		c.SetInBuffer("abc", 3);
		c.EncryptBuffer2File();
		c.SetInFile(enc.toString());
		c.DecryptFile2Buffer();
		assertEquals("abc", new String(c.GetOutBuffer()));
	}

	@Test
	void missingInputFileGivesNoOutput(@TempDir Path dir) {
		CryptoSymmJNI c = new CryptoSymmJNI();
		c.SetKeyValue("k", 1);
		c.SetInFile(dir.resolve("none").toString());
		// A missing input file makes the call return 0 and leaves no output buffer.
		assertEquals(0, c.DecryptFile2Buffer());
		assertNull(c.GetOutBuffer());
	}

	@Test
	void md5HashAsHex() {
		CryptoSymmJNI c = new CryptoSymmJNI();
		c.SetInBuffer("abc", 3);
		c.HashBuffer();
		assertEquals("900150983cd24fb0d6963f7d28e17f72", new String(c.GetOutBuffer()));
	}
}
