package de.priremex.lavatown;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class LTMisc {

	/**
	 * Deletes a folder with all that it holds; true when it is gone.
	 */
	public static boolean rmDirectory(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				rmDirectory(file);
			}
		}
		dir.delete();
		return !dir.exists();
	}
	
	/**
	 * Copies the folders and files of from into to, which must exist.
	 */
	public static void copyDirectory(File from, File to) throws IOException {
		File[] files = from.listFiles();
		if (files == null) {
			throw new IOException("No such folder: " + from);
		}
		for (File file : files) {
			File target = new File(to, file.getName());
			if (file.isDirectory()) {
				target.mkdir();
				copyDirectory(file, target);
			} else {
				Files.copy(file.toPath(), target.toPath());
			}
		}
	}
}
