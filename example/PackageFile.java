/*
 * Runs one round of packaging, header reading and extraction through WorkPackager. The program
 * exits with 2 on a wrong argument count, and with 1 after printing the last error number and text
 * when packaging or extraction fails.
 */
import java.io.File;
import java.util.Hashtable;

import com.dalrinex.adk.packager.WorkPackager;

/**
 * Example: packages the file given on the command line into a container against the sample
 * home in stubs/home, prints the container's header and extracts it back.
 */
public class PackageFile {
	public static void main(String[] args) {
		if (args.length != 1) {
			System.out.println("usage: PackageFile <file>");
			System.exit(2);
		}
		// The sample home is resolved against the working directory, so the example must run from
		// the folder that holds stubs.
		String home = new File("stubs/home").getAbsolutePath();
		String serverID = "SVR40";
		File src = new File(args[0]).getAbsoluteFile();
		String container = src.getPath() + ".fsd";
		String extracted = src.getPath() + ".extracted";

		WorkPackager packager = new WorkPackager();
		packager.setOverWriteFlag(true);
		if (!packager.DoPackaging(home, serverID, src.getPath(), container, src.getName(), "user01", "User One", "example")) {
			System.out.println("packaging failed: " + packager.getLastErrorNum() + " " + packager.getLastErrorStr());
			System.exit(1);
		}
		System.out.println("container: " + container);
		// Keys print in the Hashtable's own order, which is not fixed.
		Hashtable header = packager.GetFileHeader(container);
		for (Object key : header.keySet()) {
			System.out.println("  " + key + " = " + header.get(key));
		}
		if (!packager.DoExtract(home, serverID, container, extracted)) {
			System.out.println("extraction failed: " + packager.getLastErrorNum() + " " + packager.getLastErrorStr());
			System.exit(1);
		}
		System.out.println("extracted: " + extracted);
	}
}
