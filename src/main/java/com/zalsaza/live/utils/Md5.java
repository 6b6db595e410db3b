/*
 * Streams the file through a MessageDigest in 8 KB reads, so a large file is never held in memory
 * whole, and closes the stream on every path.
 */
package com.zalsaza.live.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {
	/**
	 * MD5 of a file's content as 32 lower-case hex digits, or null when it can't be read.
	 */
	public static String fileMd5(String path) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(path);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				digest.update(buf, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// Masking with 0xff turns a negative byte into the range 0 to 255 before
				// formatting, so -1 prints as ff and not as a sign-extended value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (IOException e) {
			YCLog.error("Md5", e);
		} catch (NoSuchAlgorithmException e) {
			YCLog.error("Md5", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}
}
