package com.ibm.javart.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of a run unit as read from its properties file. The name is
 * looked up as a resource on the class path first (with or without a leading
 * slash) and then as a file. A name that finds nothing gives an empty set of
 * settings.
 */
public class JavartPropertiesFile extends Properties {
	private static final long serialVersionUID = 70L;

	/**
	 * Read the named file. A null or empty name reads nothing.
	 * 
	 * @throws IOException
	 *             if the file was found but could not be read
	 */
	public JavartPropertiesFile(String fileName) throws IOException {
		if (fileName == null || fileName.trim().length() == 0)
			return;
		String name = fileName.trim();
		// A class path resource takes precedence over a file with the same name.
		InputStream in = openResource(name);
		if (in == null) {
			File file = new File(name);
			if (file.isFile())
				in = new FileInputStream(file);
		}
		if (in != null) {
			try {
				load(in);
			} finally {
				// The stream is closed even when load throws.
				in.close();
			}
		}
	}

	private static InputStream openResource(String name) {
		// Class loader resource names take no leading slash, so "/run.properties" and
		// "run.properties" find the same resource.
		String resource = name.startsWith("/") ? name.substring(1) : name;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		InputStream in = null;
		if (loader != null)
			in = loader.getResourceAsStream(resource);
		// This class's own loader is tried when the thread has no context loader or that loader
		// finds nothing.
		if (in == null)
			in = JavartPropertiesFile.class.getClassLoader().getResourceAsStream(resource);
		return in;
	}
}
