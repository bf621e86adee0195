package com.dalrinex.adk.packager;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class StreamPackagerTest {
	@Test
	void packagesFsnAndExtractsWithTheExCalls() throws Exception {
		byte[] data = "a stream packaged by 002's own StreamPackager".getBytes("UTF-8");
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
		assertTrue(new String(cont, "ISO-8859-1").startsWith("<!-- DalrinexSecureContainer - Ver FSN 1.1 -->"));

		assertEquals(0, s.StrmExtractInitData());
		assertEquals(0, s.StrmExtractExInit());
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		p.write(s.StrmExtractExUpdate(cont, 30));
		p.write(s.StrmExtractExFinal(Arrays.copyOfRange(cont, 30, cont.length), cont.length - 30));
		s.ClearAll();
		assertArrayEquals(data, p.toByteArray());
	}
}
