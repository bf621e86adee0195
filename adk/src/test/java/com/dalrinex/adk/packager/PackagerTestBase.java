package com.dalrinex.adk.packager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.io.TempDir;

/** The sample home, and files under a temporary directory. */
abstract class PackagerTestBase {
	/**
	 * Relative to the working directory.
	 */
	static final String HOME = "stubs/home";

	/**
	 * Each test gets a fresh directory, so fixed names like a.doc never clash.
	 */
	@TempDir
	Path dir;

	String file(String name) {
		return dir.resolve(name).toString();
	}

	/** a plain file with some text in it */
	String plain(String name) throws IOException {
		// Returns the path of the written file.
		return Files.write(dir.resolve(name), ("the text of " + name + "\n").getBytes()).toString();
	}

	static byte[] bytes(String path) throws IOException {
		return Files.readAllBytes(Paths.get(path));
	}
}
