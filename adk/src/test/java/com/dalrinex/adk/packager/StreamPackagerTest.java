/*
 * Tests the adk StreamPackager facade and WorkPackager against the sample home in stubs/home. A
 * stream is packaged chunk by chunk into an FSD container, its header is read back through
 * WorkPackager, and the container is extracted in chunks of a different size and compared with the
 * input. Other cases cover a conf naming another server, refusals that keep their error number and
 * text through the facade, and file extraction in place.
 */
package com.dalrinex.adk.packager;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StreamPackagerTest {
	static final String HOME = "stubs/home";
	@TempDir
	File dir;

	/**
	 * Seed 7 makes every call return the same 30000 bytes, so a result can be compared with a
	 * fresh call.
	 */
	static byte[] data() {
		byte[] b = new byte[30000];
		new Random(7).nextBytes(b);
		return b;
	}

	static StreamPackager open(String server) {
		StreamPackager s = new StreamPackager();
		s.CreateObject();
		s.SetHomeDir(HOME);
		s.SetServerID(server);
		return s;
	}

	/** the fcwpkg class, which the facade hands on to */
	static com.dalrinex.fcwpkg.packager.StreamPackager fcw(String server) {
		com.dalrinex.fcwpkg.packager.StreamPackager s = new com.dalrinex.fcwpkg.packager.StreamPackager();
		s.CreateObject();
		s.SetHomeDir(HOME);
		s.SetServerID(server);
		return s;
	}

	/** Update in chunks of the given size, then Final: the joined output, or null once a call gives null */
	static byte[] feed(StreamPackager s, byte[] in, int chunk, boolean pack) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The loop runs while i is at most the length, so Final is called exactly once, on the
		// last pass. With 30000 bytes in chunks of 3000, passes 0 to 27000 are Updates and the
		// pass at 30000 sends Final an empty array. With chunks of 777, the pass at 29526 sends
		// Final the last 474 bytes. The chunk must be positive.
		for (int i = 0; i <= in.length; i += chunk) {
			byte[] b = Arrays.copyOfRange(in, i, Math.min(i + chunk, in.length));
			boolean last = i + chunk > in.length;
			byte[] r = pack ? (last ? s.StrmPackagingFinal(b, b.length) : s.StrmPackagingUpdate(b, b.length))
				: (last ? s.StrmExtractFinal(b, b.length) : s.StrmExtractUpdate(b, b.length));
			// A null stops feeding at once, and the later chunks are never sent.
			if (r == null) return null;
			out.write(r);
		}
		return out.toByteArray();
	}

	@Test
	void packagesAStreamAndExtractsItInOtherChunks() throws Exception {
		StreamPackager s = open("SVR40");
		s.setContentName("report.doc");
		s.setUserId("u01");
		s.setEtc1("first");
		// The 4096 unit matches neither the 3000-byte packaging chunks nor the 777-byte extraction
		// chunks, so unit boundaries fall inside chunks on both sides.
		s.setStrmEncContentSizeUnit(4096);
		ByteArrayOutputStream c = new ByteArrayOutputStream();
		c.write(s.StrmPackagingFSDInit());
		c.write(feed(s, data(), 3000, true));
		s.ClearAll();
		File f = new File(dir, "report.doc.fsd");
		Files.write(f.toPath(), c.toByteArray());

		// Each setter lands under its own header key: content name as ContentTitle, user id as
		// CPID, Etc1 as misc1-info, and the server id as Server.
		Hashtable<?, ?> h = new WorkPackager().GetFileHeader(f.getPath());
		assertEquals("report.doc", h.get("ContentTitle"));
		assertEquals("u01", h.get("CPID"));
		assertEquals("first", h.get("misc1-info"));
		assertEquals("SVR40", h.get("Server"));

		StreamPackager x = open("SVR40");
		// Both extraction inits return 0 before any container bytes are fed.
		assertEquals(0, x.StrmExtractInitData());
		assertEquals(0, x.StrmExtractInit());
		assertArrayEquals(data(), feed(x, c.toByteArray(), 777, false));
		x.ClearAll();
	}

	@Test
	void aConfNamingAnotherServerLoadsThatServersConfAlone() throws Exception {
		// ALIAS.conf names SVR40 and has one more key line than SVR40.conf
		File conf = new File(dir, "conf");
		// The temporary home holds only a conf directory with a copy of SVR40.conf and an
		// ALIAS.conf that extends it.
		conf.mkdir();
		String svr40 = new String(Files.readAllBytes(new File(HOME, "conf/SVR40.conf").toPath()));
		Files.write(new File(conf, "SVR40.conf").toPath(), svr40.getBytes());
		Files.write(new File(conf, "ALIAS.conf").toPath(), (svr40 + "key=00000000000000000000000000000000\n").getBytes());
		// Packaging uses the sample home, and only the extracting side uses the temporary one.
		StreamPackager s = open("SVR40");
		ByteArrayOutputStream c = new ByteArrayOutputStream();
		c.write(s.StrmPackagingFSDInit());
		c.write(feed(s, data(), 30000, true));
		s.ClearAll();
		StreamPackager x = new StreamPackager();
		x.CreateObject();
		x.SetHomeDir(dir.getPath());
		x.SetServerID("ALIAS");
		assertEquals(0, x.StrmExtractInitData());
		assertEquals(0, x.StrmExtractInit());
		assertArrayEquals(data(), feed(x, c.toByteArray(), 777, false));
		x.ClearAll();
	}

	@Test
	void refusalsReachTheStreamClass() throws Exception {
		// With SVR99, packaging init returns null with error 1101, whose text names the server,
		// and extraction init returns -1.
		com.dalrinex.fcwpkg.packager.StreamPackager s = fcw("SVR99");
		assertNull(s.StrmPackagingFSDInit());
		assertEquals(1101, s.getErrorNum());
		assertTrue(s.getErrorStr().contains("SVR99"));
		assertEquals(-1, s.StrmExtractInitData());
		// an empty stream of SVR40 on SVR50: refused with a number and message, and the Ex calls throw it
		s.SetServerID("SVR40");
		// b holds only the FSD init bytes, so the container has no content.
		byte[] b = s.StrmPackagingFSDInit();
		// Switching the server id on the same object makes it extract as SVR50, and the refusal
		// text names SVR40, the container's server.
		s.SetServerID("SVR50");
		assertEquals(0, s.StrmExtractInitData());
		assertNull(s.StrmExtractUpdate(b, b.length));
		assertEquals(1102, s.getErrorNum());
		assertTrue(s.getErrorStr().contains("SVR40"));
		StreamPackager y = open("SVR50");
		assertEquals(0, y.StrmExtractInitData());
		// The exception message is the same text that getErrorStr gives on the stream class.
		assertEquals(s.getErrorStr(), assertThrows(DalrinexAdkException.class, () -> y.StrmExtractExFinal(b, b.length)).getMessage());
	}

	@Test
	void doExtractJ() throws Exception {
		File plain = new File(dir, "a.txt"), cont = new File(dir, "a.fsd"), out = new File(dir, "b.txt");
		Files.write(plain.toPath(), data());
		WorkPackager w = new WorkPackager();
		assertTrue(w.DoPackaging(HOME, "SVR40", plain.getPath(), cont.getPath(), "a.txt", "u01", "user", "e1"));
		assertTrue(w.DoExtract_j(HOME, "SVR40", cont.getPath(), out.getPath()));
		assertArrayEquals(data(), Files.readAllBytes(out.toPath()));
		// source and target the same: extracted in place, no backup left
		assertTrue(w.DoExtract_j(HOME, "SVR40", cont.getPath(), cont.getPath()));
		assertArrayEquals(data(), Files.readAllBytes(cont.toPath()));
		// The three entries are a.txt, b.txt and a.fsd, which now holds the plain bytes.
		assertEquals(3, dir.list().length);
		// in place on a missing file: fails instead of trying backup names for ever
		String none = new File(dir, "none").getPath();
		// assertTimeoutPreemptively runs the call on another thread and aborts it after 10
		// seconds, so an endless loop fails the test instead of hanging it.
		assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> w.DoExtract_j(HOME, "SVR40", none, none)));
	}
}
