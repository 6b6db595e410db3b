/*
 * Every call goes through write, which builds the tag and the text, prints them to logcat at the
 * given level and then, if a folder is set, appends a timestamped line to the file. The file is
 * opened and closed for each line under a class-wide lock, so lines from different threads don't
 * interleave.
 */
package com.zalsaza.live.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the media SDK. The tag is a String, or the object logging (its class name is used).
 * The message is a String.format pattern for the remaining arguments; a Throwable message or
 * last argument adds its stack trace. Lines also go to ycmedia.log in the folder set with
 * setFilePath; debug and verbose lines are written only with setDebug(true).
 */
public class YCLog {
	private static final String LOG_FILE = "ycmedia.log";

	private static String sFilePath = null;
	private static boolean sDebug = false;

	public static void setFilePath(String path) {
		sFilePath = path;
	}

	public static void setDebug(boolean debug) {
		sDebug = debug;
	}

	public static void verbose(Object tag, Object msg, Object... args) {
		if (sDebug) {
			write(Log.VERBOSE, tag, msg, args);
		}
	}

	public static void debug(Object tag, Object msg, Object... args) {
		if (sDebug) {
			write(Log.DEBUG, tag, msg, args);
		}
	}

	public static void info(Object tag, Object msg, Object... args) {
		write(Log.INFO, tag, msg, args);
	}

	public static void warn(Object tag, Object msg, Object... args) {
		write(Log.WARN, tag, msg, args);
	}

	public static void error(Object tag, Object msg, Object... args) {
		write(Log.ERROR, tag, msg, args);
	}

	/**
	 * Null gives the default tag "YCMedia"; any other object that is not a String gives its
	 * class's simple name.
	 */
	private static String tagOf(Object tag) {
		if (tag instanceof String) {
			return (String) tag;
		}
		return tag == null ? "YCMedia" : tag.getClass().getSimpleName();
	}

	private static String textOf(Object msg, Object... args) {
		String text;
		if (msg instanceof Throwable) {
			text = stackOf((Throwable) msg);
		} else if (args == null || args.length == 0) {
			text = String.valueOf(msg);
		} else {
			try {
				// String.format ignores arguments beyond the pattern, so error(tag, "writeLength
				// %s failed", path, e) prints the path and then, below it, the stack of e; a
				// pattern that doesn't fit its arguments falls back to the raw message.
				text = String.format(Locale.US, String.valueOf(msg), args);
			} catch (RuntimeException e) {
				text = String.valueOf(msg);
			}
			if (args[args.length - 1] instanceof Throwable) {
				text = text + '\n' + stackOf((Throwable) args[args.length - 1]);
			}
		}
		return text;
	}

	private static String stackOf(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	private static void write(int level, Object tag, Object msg, Object... args) {
		String tagText = tagOf(tag);
		String text = textOf(msg, args);
		Log.println(level, tagText, text);
		String path = sFilePath;
		if (path == null) {
			return;
		}
		synchronized (YCLog.class) {
			File dir = new File(path);
			// If the folder can't be made, the line goes only to logcat.
			if (!dir.exists() && !dir.mkdirs()) {
				return;
			}
			FileWriter writer = null;
			try {
				writer = new FileWriter(new File(dir, LOG_FILE), true);
				// The stamp has month, day and time to the millisecond, but no year.
				writer.write(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
						+ ' ' + tagText + ": " + text + '\n');
			} catch (IOException e) {
				Log.w("YCLog", "log file not written: " + e.getMessage());
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
}
