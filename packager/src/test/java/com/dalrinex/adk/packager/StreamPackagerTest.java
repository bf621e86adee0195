/*
 * Tests the packager module's own StreamPackager. An FSN container is built in two pieces and
 * checked by its text marker, then extracted again on the same object with the Ex calls. It is
 * then extracted in a single Final call by an ALIAS server whose conf copies SVR40's plus one key
 * line.
 */
package com.dalrinex.adk.packager;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StreamPackagerTest {
	@Test
	void packagesFsnAndExtractsWithTheExCalls(@TempDir Path home) throws Exception {
		byte[] data = "a stream packaged by this module's own StreamPackager".getBytes("UTF-8");
		StreamPackager s = new StreamPackager();
		s.CreateObject();
		s.SetHomeDir("stubs/home");
		s.SetServerID("SVR40");
		s.setWriterId("w01");
		s.setSecurityLevel("2");
		ByteArrayOutputStream c = new ByteArrayOutputStream();
		c.write(s.StrmPackagingFSNInit());
		c.write(s.StrmPackagingUpdate(data, 10));
		c.write(s.StrmPackagingFinal(Arrays.copyOfRange(data, 10, data.length), data.length - 10));
		byte[] cont = c.toByteArray();
		// Reading the bytes as ISO-8859-1 maps each byte to one char, so this is a byte-for-byte
		// prefix check.
		assertTrue(new String(cont, "ISO-8859-1").startsWith("<!-- DalrinexSecureContainer - Ver FSN 1.1 -->"));

		assertEquals(0, s.StrmExtractInitData());
		assertEquals(0, s.StrmExtractExInit());
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		// The split at 30 falls inside the 46-character marker, so the first Ex update sees only
		// part of the header.
		p.write(s.StrmExtractExUpdate(cont, 30));
		p.write(s.StrmExtractExFinal(Arrays.copyOfRange(cont, 30, cont.length), cont.length - 30));
		s.ClearAll();
		assertArrayEquals(data, p.toByteArray());

		// a conf that names SVR40 and has one more key line than SVR40.conf: SVR40's conf alone is loaded
		Files.createDirectory(home.resolve("conf"));
		String svr40 = new String(Files.readAllBytes(Paths.get("stubs/home/conf/SVR40.conf")));
		Files.write(home.resolve("conf/SVR40.conf"), svr40.getBytes());
		Files.write(home.resolve("conf/ALIAS.conf"), (svr40 + "key=00000000000000000000000000000000\n").getBytes());
		StreamPackager a = new StreamPackager();
		a.CreateObject();
		a.SetHomeDir(home.toString());
		a.SetServerID("ALIAS");
		assertEquals(0, a.StrmExtractInitData());
		assertEquals(0, a.StrmExtractInit());
		// The whole container goes to Final with no Update call, and that works too.
		assertArrayEquals(data, a.StrmExtractFinal(cont, cont.length));
		a.ClearAll();
	}
}
