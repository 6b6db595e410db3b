/*
 * Opens the file read-write, moves to its end and writes one int; a failure is logged, not thrown.
 */
package com.zalsaza.live.utils;

import java.io.IOException;
import java.io.RandomAccessFile;

public class MediaFileUtil {
	/**
	 * Appends the recorded length in milliseconds to a voice file, as 4 bytes little-endian.
	 */
	public static void writeLength(String path, int lengthMillis) {
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(path, "rw");
			file.seek(file.length());
			// writeInt is big-endian, so the bytes are reversed first to get little-endian: 1000
			// (0x3E8) is written as E8 03 00 00.
			file.writeInt(Integer.reverseBytes(lengthMillis));
		} catch (IOException e) {
			YCLog.error("MediaFileUtil", "writeLength %s failed", path, e);
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
