/*
 * Checks how WorkPackager tells containers from other files by the bytes at their start. Two text
 * markers and one byte marker are each checked both as a raw header and as a file on disk, along
 * with a plain file and a missing path.
 */
package com.dalrinex.adk.packager;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

// the container markers at the head of a file
class WorkPackagerFileTypeTest {
	/**
	 * Byte marker that both CheckContainerHeader and IsPackageFileFED5 accept.
	 */
	private static final byte[] FED5 = { (byte)0x9b, 0x20, 0x44, 0x52, 0x4D, 0x4F, 0x4E, 0x45 };

	@TempDir
	Path dir;

	/**
	 * Writes the head followed by 100 zero bytes to a new file named by System.nanoTime, so each
	 * call gets its own file.
	 */
	private String file(byte[] head) throws Exception {
		byte[] data = new byte[head.length + 100];
		System.arraycopy(head, 0, data, 0, head.length);
		return Files.write(dir.resolve("f" + System.nanoTime()), data).toString();
	}

	@ParameterizedTest
	@ValueSource(strings = {
		"<!-- DalrinexSecureContainer - Since 2001. -->",
		"<!-- INCOPS SECU-DRM - Ver 1.0 ----------->" })
	void textMarkerIsAContainer(String marker) throws Exception {
		byte[] head = marker.getBytes(StandardCharsets.US_ASCII);
		WorkPackager wp = new WorkPackager();
		assertTrue(WorkPackager.CheckContainerHeader(head));
		String f = file(head);
		assertTrue(wp.IsPackageFile(f));
		// Text markers count as containers but not as FED5 ones.
		assertFalse(wp.IsPackageFileFED5(f));
	}

	@Test
	void fed5MarkerIsAFed5Container() throws Exception {
		WorkPackager wp = new WorkPackager();
		String f = file(FED5);
		assertTrue(WorkPackager.CheckContainerHeader(FED5));
		assertTrue(wp.IsPackageFile(f));
		assertTrue(wp.IsPackageFileFED5(f));
	}

	@Test
	void plainFileIsNoContainer() throws Exception {
		WorkPackager wp = new WorkPackager();
		String f = file("plain text, not a container at all, just words".getBytes(StandardCharsets.US_ASCII));
		assertFalse(wp.IsPackageFile(f));
		assertFalse(wp.IsPackageFileFED5(f));
		// A path with no file gives false rather than an exception.
		assertFalse(wp.IsPackageFile(new File(dir.toFile(), "missing").getPath()));
	}
}
