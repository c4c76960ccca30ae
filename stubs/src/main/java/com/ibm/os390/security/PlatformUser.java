// Stand-in for com.ibm.os390.security.PlatformUser (z/OS Java security services): checks and
// changes passwords. RACF can't be had here, so the users are those of a registry file named by
// the system property com.ibm.os390.security.users: a properties file of userid=password lines
// (user IDs compared in upper case, as RACF does; a password written "!secret" has expired).
// authenticate and changePassword return null on success, else a PlatformReturned with RACF's
// reason: 143 unknown user, 111 wrong password, 168 expired password, 169 new password not valid.
// changePassword writes the file back.
package com.ibm.os390.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Properties;

public class PlatformUser {

	public static final String REGISTRY_PROPERTY = "com.ibm.os390.security.users";

	private PlatformUser() {
	}

	/** The registry file, or null when none is configured. */
	static File registry() {
		String name = System.getProperty(REGISTRY_PROPERTY);
		if (name == null || name.trim().length() == 0) {
			return null;
		}
		File file = new File(name.trim());
		return file.isFile() ? file : null;
	}

	private static Properties load(File file) throws IOException {
		Properties users = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			users.load(in);
		} finally {
			in.close();
		}
		Properties upper = new Properties();
		for (Iterator it = users.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			upper.setProperty(key.trim().toUpperCase(), users.getProperty(key));
		}
		return upper;
	}

	public static synchronized PlatformReturned authenticate(String userID, String password) {
		File file = registry();
		if (file == null) {
			return new PlatformReturned(143, 0, "no security registry");
		}
		try {
			Properties users = load(file);
			String stored = userID == null ? null : users.getProperty(userID.trim().toUpperCase());
			if (stored == null) {
				return new PlatformReturned(143, 0, "unknown user " + userID);
			}
			boolean expired = stored.startsWith("!");
			String secret = expired ? stored.substring(1) : stored;
			if (password == null || !secret.equals(password)) {
				return new PlatformReturned(111, 0, "password not valid");
			}
			if (expired) {
				return new PlatformReturned(168, 0, "password expired");
			}
			return null;
		} catch (IOException e) {
			return new PlatformReturned(163, 0, e.toString());
		}
	}

	public static synchronized PlatformReturned changePassword(String userID, String oldPassword, String newPassword) {
		File file = registry();
		if (file == null) {
			return new PlatformReturned(143, 0, "no security registry");
		}
		try {
			Properties users = load(file);
			String key = userID == null ? null : userID.trim().toUpperCase();
			String stored = key == null ? null : users.getProperty(key);
			if (stored == null) {
				return new PlatformReturned(143, 0, "unknown user " + userID);
			}
			String secret = stored.startsWith("!") ? stored.substring(1) : stored;
			if (oldPassword == null || !secret.equals(oldPassword)) {
				return new PlatformReturned(111, 0, "password not valid");
			}
			if (newPassword == null || newPassword.length() == 0 || newPassword.startsWith("!")
					|| newPassword.equals(oldPassword)) {
				return new PlatformReturned(169, 0, "new password not valid");
			}
			users.setProperty(key, newPassword);
			OutputStream out = new FileOutputStream(file);
			try {
				users.store(out, "users of the com.ibm.os390.security stand-in");
			} finally {
				out.close();
			}
			return null;
		} catch (IOException e) {
			return new PlatformReturned(163, 0, e.toString());
		}
	}
}
