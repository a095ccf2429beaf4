package com.fenvifen.util;

import java.io.File;

public class IOUtil {

	/**
	 * Makes the parent directories of the given file.
	 */
	public static void ensureDirExists(File file) {
		// The absolute form gives a bare name such as "a.txt" the working directory as its parent.
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent.exists() == false) {
			parent.mkdirs();
		}
	}
}
