package com.solrotec.utils;

import java.io.File;

/**
 * File helpers.
 */
public class ToolsFile {

	/** True when the file name exists in the folder dir. */
	public static boolean isFileExit(String dir, String name) {
		return new File(dir, name).exists();
	}
}
