/*
 * Packages sample files into each container kind, through the facades WorkPackager, WPackager and
 * DalrinexPackagerWork and through a pooled DalrinexPackagerJNI. Headers are read back as a table,
 * as JSON and as XML, and the extracted content is compared byte for byte with the source. Other
 * tests cover headers made ahead of packaging with their key, fresh content ids and keys, and the
 * sealed FSM header. They also cover FSE readers and options, and the error numbers and messages
 * each facade keeps after a failure.
 */
package com.dalrinex.adk.packager;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** Packaging each kind of container through the facades, reading it back and extracting it. */
class PackageExtractTest extends PackagerTestBase {

	@Test
	void fsdIsPackagedReadAndExtracted() throws Exception {
		WorkPackager wp = new WorkPackager();
		String src = plain("a.doc"), enc = file("a.enc"), out = file("a.out");
		// The user id and name land in CPID and CP-NAME, and the second extra string lands in
		// misc2-info, as the asserts below show.
		assertTrue(wp.DoPackaging(HOME, "SVR40", src, enc, "Title", "u1", "User One", "e1", "e2", "", "", ""));
		assertEquals(enc, wp.getContainerFilePathName());
		assertTrue(wp.IsPackageFile(enc));
		assertEquals(WorkPackager.PACKAGE_FILETYPE_PACKAGED, wp.GetFileType(enc));
		// For a plain file, GetFileType returns E_NOT_PACKAGED_FILE instead of a container type.
		assertEquals(DalrinexPackagerJNI.E_NOT_PACKAGED_FILE, wp.GetFileType(src));
		Hashtable h = wp.GetFileHeader(enc);
		assertEquals("Title", h.get("ContentTitle"));
		assertEquals("u1", h.get("CPID"));
		assertEquals("User One", h.get("CP-NAME"));
		assertEquals("e2", h.get("misc2-info"));
		assertEquals("SVR40", h.get("Server"));
		// GetIssuedDate returns the same value as the IssuedDate entry of the header table.
		assertEquals(h.get("IssuedDate"), wp.GetIssuedDate(enc));
		assertTrue(wp.GetFileHeaderJson(enc).contains("\"ContentTitle\":\"Title\""));
		assertTrue(wp.GetFileHeaderXML(enc).contains("<CPID>u1</CPID>"));
		assertTrue(wp.DoExtract(HOME, "SVR40", enc, out));
		assertArrayEquals(bytes(src), bytes(out));
		// moved on after extraction; a move into a missing folder fails and keeps the extracted file
		assertTrue(wp.DoExtract(HOME, "SVR40", enc, out, file("a.moved")));
		assertArrayEquals(bytes(src), bytes(file("a.moved")));
		assertFalse(wp.DoExtract(HOME, "SVR40", enc, out, file("none/a.moved")));
		assertArrayEquals(bytes(src), bytes(out));
	}

	@Test
	void madeHeadersPackageWithTheirKey() throws Exception {
		WorkPackager wp = new WorkPackager();
		String src = plain("a.doc"), fsd = file("a.fsd"), fsn = file("a.fsn"), out = file("a.out");
		// The header for content id CID-1 is built under the key kek. The same key is then set
		// with setEncryptionKey, so the four-argument DoPackaging can use the stored header.
		String header = wp.MakeHeaderFSD(HOME, "SVR40", "CID-1", "kek", "Made", "u1", "User", "e1");
		wp.setContentHeader(header);
		wp.setEncryptionKey("kek");
		assertTrue(wp.DoPackaging(HOME, "SVR40", src, fsd));
		assertEquals("CID-1", wp.GetFileHeader(fsd).get("ContentID"));
		assertTrue(wp.DoExtract(HOME, "SVR40", fsd, out));
		assertArrayEquals(bytes(src), bytes(out));

		// The FSN header replaces the FSD header on wp, and DoPackaging_v4 packages with it,
		// carrying the owner fields given here.
		wp.setContentHeader(wp.MakeHeaderFSN(HOME, "SVR40", "CID-2", "kek", "Made", "u1", "User", "w1", "Writer", "wd1",
				"WDept", "o1", "Owner", "od1", "ODept", "2"));
		assertTrue(wp.DoPackaging_v4(HOME, "SVR40", src, fsn));
		assertEquals(WorkPackager.PACKAGE_FILETYPE_FSN, wp.GetFileType(fsn));
		assertEquals("o1|Owner|od1|ODept", wp.GetOwnerInfo(fsn));

		// With a key other than kek, which the header was made with, DoPackaging_v4 fails.
		wp.setEncryptionKey("another key");
		assertFalse(wp.DoPackaging_v4(HOME, "SVR40", src, file("b.fsd")));
	}

	@Test
	void idsAndKeysAreNewEachCallAndASetIdIsTheNextContainers() throws Exception {
		WorkPackager wp = new WorkPackager();
		// Two calls in a row give different values for both the id and the key.
		assertNotEquals(wp.createContentID(), wp.createContentID());
		assertNotEquals(wp.createRandomKey(), wp.createRandomKey());
		// The id set here shows up as ContentID in the header of the next container this instance
		// makes.
		wp.setContentID("CID-15");
		assertTrue(wp.DoPackaging(HOME, "SVR40", plain("a.doc"), file("a.enc"), "T", "u1", "User", "e1"));
		assertEquals("CID-15", wp.GetFileHeader(file("a.enc")).get("ContentID"));
	}

	@Test
	void fsnAndNxCarryLevelAndOwner() throws Exception {
		WorkPackager wp = new WorkPackager();
		String src = plain("a.doc"), fsn = file("a.fsn"), nx = file("a.nx"), out = file("a.out");
		// FSN takes the level as an int and NX as a string; both end up as securitylevel in the
		// JSON header.
		assertTrue(wp.DoPackagingFsn(HOME, "SVR40", src, fsn, "T", "u1", "User", "w1", "Writer", "wd1", "WDept", "o1", "Owner",
				"od1", "ODept", 3));
		assertTrue(wp.DoPackagingNx(HOME, "SVR40", src, nx, "T", "u1", "User", "w1", "Writer", "wd1", "WDept", "o2", "Owner2",
				"od2", "ODept2", "2"));
		assertEquals(WorkPackager.PACKAGE_FILETYPE_FSN, wp.GetFileType(fsn));
		assertEquals(WorkPackager.PACKAGE_FILETYPE_NX10, wp.GetFileType(nx));
		// GetOwnerInfo joins the owner id, owner name, department id and department name with
		// bars.
		assertEquals("o1|Owner|od1|ODept", wp.GetOwnerInfo(fsn));
		assertEquals("o2|Owner2|od2|ODept2", wp.GetOwnerInfo(nx));
		assertTrue(wp.GetFileHeaderJson(fsn).contains("\"securitylevel\":\"3\""));
		assertTrue(wp.GetFileHeaderJson(nx).contains("\"securitylevel\":\"2\""));
		assertTrue(wp.DoExtract(HOME, "SVR40", nx, out));
		assertArrayEquals(bytes(src), bytes(out));
	}

	@Test
	void fsmKeepsItsHeaderEncrypted() throws Exception {
		WorkPackager wp = new WorkPackager();
		String src = plain("a.doc"), fsm = file("a.fsm"), out = file("a.out");
		assertTrue(wp.DoPackagingFSM(HOME, "SVR40", src, fsm, "T", "u1", "User", "e1"));
		assertEquals(WorkPackager.PACKAGE_FILETYPE_PACKAGED, wp.GetFileType(fsm));
		// Decoding as ISO-8859-1 maps every byte to one char, so the search for the plain title
		// field sees the sealed bytes as they are.
		String sealed = new String(Base64.getDecoder().decode(wp.getEncryptedHeader4FSM()), "ISO-8859-1");
		assertFalse(sealed.contains("ContentTitle=T"));
		assertTrue(wp.DoExtract_c(HOME, "SVR40", fsm, out, "audit"));
		assertArrayEquals(bytes(src), bytes(out));
	}

	@Test
	void fseCarriesReadersAndOptions() throws Exception {
		WPackager wp = new WPackager();
		String src = plain("a.doc"), fse = file("a.fse");
		wp.setSender("s@x.example");
		wp.setReader("r1@x.example|r2@x.example");
		// The view and count options come back in the option string as OptionView=1; and
		// OptionCount=5;.
		wp.setOptionView(1);
		wp.setOptionCount(5);
		assertTrue(wp.DoPackagingFSE2(HOME, "SVR40", src, fse, "T", "u1", "User", "e1"));
		assertEquals(fse, wp.getContainerFilePathName());
		WorkPackager work = new WorkPackager();
		// getContentID gives the id of the container this WPackager made last, the same as the
		// ContentID in that file's header.
		assertEquals(work.GetFileHeader(fse).get("ContentID"), wp.getContentID());
		// the next document of the same WPackager gets its own content id
		String fse2 = file("b.fse");
		assertTrue(wp.DoPackagingFSE(HOME, "SVR40", src, fse2, "T", "u1", "User", "e1"));
		assertEquals(work.GetFileHeader(fse2).get("ContentID"), wp.getContentID());
		assertNotEquals(work.GetFileHeader(fse).get("ContentID"), wp.getContentID());
		assertEquals(WorkPackager.PACKAGE_FILETYPE_FSE, work.GetFileType(fse));
		// Index 0 holds the reader list as it was given, and index 1 holds the option string.
		Vector v = work.GetFseReaderAndOption2(fse);
		assertEquals("r1@x.example|r2@x.example", v.get(0));
		assertTrue(((String) v.get(1)).contains("OptionView=1;") && ((String) v.get(1)).contains("OptionCount=5;"));
		// MakeHeaderFSE takes a date string among its fields; only a non-null header is checked.
		assertNotNull(wp.MakeHeaderFSE(HOME, "SVR40", "CID-3", "kek", "T", "u1", "User", "2024-01-02 03:04:05", "e1", "", "", "",
				""));
	}

	@Test
	void pooledPackagersPackage() throws Exception {
		// A packager from the pool is given a home and a server, then initialized before the
		// container call, and each step returns 0 on success.
		DalrinexPackagerInstance pool = DalrinexPackagerInstance.getInstance(2);
		DalrinexPackagerJNI p = pool.openDalrinexPackager();
		p.SetHomeDir(HOME);
		p.SetServerID("SVR40");
		assertEquals(0, p.Initialize());
		p.SetSourceFileName(plain("a.doc"));
		p.SetContainerFileName(file("a.enc"));
		p.SetContentTitle("T");
		assertEquals(0, p.CreateSecureContainer());
		// isPackaging still answers 0 for the container after the packager goes back to the pool.
		pool.closeDalrinexPackager(p);
		assertEquals(0, p.isPackaging(file("a.enc")));
	}

	@Test
	void workPackagesExtractsAndReads() throws Exception {
		DalrinexPackagerWork w = new DalrinexPackagerWork();
		w.setHomeDir(HOME);
		w.setServerID("SVR40");
		String src = plain("a.doc"), enc = file("a.enc"), out = file("a.out");
		assertTrue(w.isSupportedFile(src));
		// makePackage returns 0 on success. The title comes from the target's file name, a.enc, as
		// the header check below shows.
		assertEquals(0, w.makePackage("u1", "User", src, enc, "e1", "e2"));
		assertEquals(enc, w.getContainerFileName());
		// A finished container is not reported as a supported source, while the plain source is
		// not reported as a package.
		assertFalse(w.isSupportedFile(enc));
		assertTrue(w.isPackageFile(enc));
		assertFalse(w.isPackageFile(src));
		assertEquals("a.enc", w.GetHeader(enc).get("ContentTitle"));
		assertTrue(w.Extract(enc, out));
		assertArrayEquals(bytes(src), bytes(out));
		// a bare target name is made in the working directory
		File bare = new File("bare-target.enc");
		try {
			assertEquals(0, w.makePackage("u1", "User", src, bare.getName(), "e1", "e2"));
			// The stored container name is absolute even though only a bare name was passed.
			assertEquals(bare.getAbsolutePath(), w.getContainerFileName());
			assertTrue(w.isPackageFile(bare.getName()));
		} finally {
			// The file lies outside the temporary directory, so it is removed here whatever the
			// asserts do.
			bare.delete();
		}
	}

	@Test
	void facadesReportTheirErrors() throws Exception {
		WorkPackager wp = new WorkPackager();
		String src = plain("a.doc"), enc = file("a.enc"), out = file("a.out");
		// An unknown server id fails with 1101, and the message names that server.
		assertFalse(wp.DoPackaging(HOME, "NOSUCH", src, enc, "T", "u1", "User", "e1", "", "", "", ""));
		assertEquals(1101, wp.getLastErrorNum());
		assertTrue(wp.getLastErrorStr().contains("NOSUCH"));
		assertTrue(wp.DoPackaging(HOME, "SVR40", src, enc, "T", "u1", "User", "e1", "", "", "", ""));
		// An empty home directory fails with -1, and the message names [HomeDir].
		assertFalse(wp.DoExtract("", "SVR40", enc, out));
		assertEquals(-1, wp.getLastErrorNum());
		assertTrue(wp.getLastErrorStr().contains("[HomeDir]"));
		// A container made on SVR40 does not extract when SVR50 is given, and the error is 1102.
		assertFalse(wp.DoExtract(HOME, "SVR50", enc, out));
		assertEquals(1102, wp.getLastErrorNum());
	}
}
