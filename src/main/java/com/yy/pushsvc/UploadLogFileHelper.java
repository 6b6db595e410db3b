/*
 * Copies the lines of a log file that fall inside a time window into a separate file, zips that
 * copy and uploads it over HTTP. It can also zip the whole log root directory and upload it
 * without filtering. Callers set it up with setOriLog, setDstLog, setLowerBound, setUpperBound and
 * setUploadTarget. parseLine needs the writer that decideStartAction opens, and onReadComplete
 * closes that writer before zipping. Each timestamp is stored in a VersionKey, with the date in
 * major, minor and patch and the time in build, revision and sequence, so compareWith can compare
 * two timestamps.
 */
package com.yy.pushsvc;

import com.melvirex.duowan.mobile.im.im.UploadImCommon;
import com.melvirex.duowan.mobile.im.media.MediaUploader;
import com.yy.base.FileHelper;
import com.yy.base.FileUtils;
import com.yy.base.VersionKey;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.ZipUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class UploadLogFileHelper extends FileHelper {
	private static final String LOG_TAG = "UploadLog";

	public static ArrayList<String> recentLines = new ArrayList<String>();

	/*
	 * 被扫描的原始log
	 */
	private String oriDir = null;
	private String oriName = null;
	private File oriLog = null;

	/*
	 * 复制的log
	 */
	private String dstDir = null;
	private String dstName = null;
	private File dstLog = null;
	private FileWriter writer = null;

	/*
	 * 上传的目标
	 */
	private String uploadDir = null;
	private String uploadName = null;

	private VersionKey lowerBound = null;

	private VersionKey upperBound = null;

	/**
	 * Expects exactly five space-separated words: a start date and time, an ignored middle word,
	 * and an end date and time. For example, "1-2-3 4:5:6 to 7-8-9 10:11:12" gives result[0] =
	 * 1,2,3,4,5,6 and result[1] = 7,8,9,10,11,12. Any other word count returns null, and an
	 * element is null when its pair does not parse.
	 */
	public static VersionKey[] parseRange(String log) {
		VersionKey[] result = new VersionKey[2];
		String[] word = log.split(" ");
		if (word.length != 5) {
			return null;
		}

		VersionKey bak = null;

		bak = parseTimePair(word[0], word[1]);
		result[0] = bak;

		bak = parseTimePair(word[3], word[4]);
		result[1] = bak;

		return result;
	}

	/**
	 * Returns null unless the date has at least three dash-separated parts and the time has at
	 * least three colon-separated parts. Any parts beyond three are ignored.
	 */
	private static VersionKey parseTimePair(String dateText, String timeText) {
		VersionKey result = null;
		VersionKey bak = new VersionKey();

		String[] word2 = dateText.split("-");
		if (word2.length >= 3) {
			bak.major = Integer.valueOf(word2[0]);
			bak.minor = Integer.valueOf(word2[1]);
			bak.patch = Integer.valueOf(word2[2]);

			word2 = timeText.split(":");
			if (word2.length >= 3) {

				bak.build = Integer.valueOf(word2[0]);
				bak.revision = Integer.valueOf(word2[1]);
				bak.sequence = Integer.valueOf(word2[2]);

				String out = new StringBuilder().append(bak.major).append("-").append(bak.minor).append("-").append(bak.patch).append("-")
						.append(bak.build).append("-").append(bak.revision).append("-").append(bak.sequence).toString();
				PushLog.getInstance().log(PushLog.ELogLevel.INFO, "time=" + out);

				result = bak;
			}
		}

		return result;
	}

	/**
	 * Inserts _from_<lower>_to_<upper> before the last dot so the extension stays at the end. For
	 * example, log.txt with bounds 1,2,3,4,5,6 and 7,8,9,10,11,12 becomes
	 * log_from_1-2-3-4-5-6_to_7-8-9-10-11-12.txt. A name without a dot gets the suffix appended.
	 */
	public static String buildRangeFileName(String originalName, VersionKey lower, VersionKey upper) {
		String result = "";

		int pos = originalName.lastIndexOf(".");
		if (pos == -1) {
			result = originalName + "_from_" + lower.major + "-" + lower.minor + "-" + lower.patch + "-" + lower.build + "-" + lower.revision + "-" + lower.sequence + "_to_" + upper.major + "-" + upper.minor + "-" + upper.patch + "-"
					+ upper.build + "-" + upper.revision + "-" + upper.sequence;
		} else {
			result = originalName.substring(0, pos) + "_from_" + lower.major + "-" + lower.minor + "-" + lower.patch + "-" + lower.build + "-" + lower.revision + "-" + lower.sequence + "_to_" + upper.major + "-" + upper.minor + "-"
					+ upper.patch + "-" + upper.build + "-" + upper.revision + "-" + upper.sequence + originalName.substring(pos, originalName.length());
		}

		return result;
	}

	@Override
	public HandleAction parseLine(String line) {
		// Returns RETURN while setup is incomplete: a missing source or copy, or no writer because
		// decideStartAction has not opened one.
		if (dstLog == null || oriLog == null || line == null || writer == null) {
			PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "onHandleLine invalid");
			return HandleAction.RETURN;
		}

		// A line without a parseable leading date and time is not copied and returns CONTINUE.
		VersionKey bak = parseLineTime(line);
		if (bak != null) {
			// A line later than upperBound returns BREAK, and one earlier than lowerBound returns
			// CONTINUE. Lines equal to either bound are inside the window and get copied.
			if (bak.compareWith(lowerBound) < 0 || bak.compareWith(upperBound) > 0) {
				return bak.compareWith(upperBound) > 0 ? HandleAction.BREAK : HandleAction.CONTINUE;
			} else {
				try {
					writer.write(line + "\n");
					// Flushing after each line leaves the copy current up to the last line
					// handled.
					writer.flush();
				} catch (IOException e) {
					PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "error while FileWriter.write");
					e.printStackTrace();
					// A write failure returns BREAK rather than going on with the failed writer.
					return HandleAction.BREAK;
				}
			}
		}

		return HandleAction.CONTINUE;
	}

	/**
	 * Needs oriDir and oriName to be set, but it zips the whole log root directory into the upload
	 * target instead of that one file, then uploads the zip.
	 */
	public boolean uploadDirectly() {
		if (oriDir == null || oriName == null) {
			PushLog.getInstance().log(PushLog.ELogLevel.INFO, "UploadLog.uploadLogDirectly invalid args");
			return false;
		} else {
			PushLog.getInstance().log(PushLog.ELogLevel.INFO, "UploadLog.uploadLogDirectly");
			ZipUtil.zip(PushFileHelper.getInstance().getLogRootDir(), uploadDir + File.separator + uploadName);
			MediaUploader.uploadMediaByHttp(uploadDir + File.separator + uploadName, UploadImCommon.MediaType.SCREEN_SHOT, false);
			return true;
		}
	}

	/**
	 * Stores dir and name even when the lookup fails. It hands the found file, or null, to the
	 * base class through setFile.
	 */
	public boolean setOriLog(String dir, String name) {
		oriDir = dir;
		oriName = name;

		oriLog = FileUtils.getExistingFileInDir(dir, name);
		if (oriLog == null) {
			PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "mOriLog getFile " + dir + File.separator + name + " fali");
			setFile(null);
			return false;
		} else {
			setFile(oriLog);
			return true;
		}
	}

	/**
	 * Returns false when the copy could not be created. The dir and name are stored either way,
	 * and onReadComplete uses them to build the zip.
	 */
	public boolean setDstLog(String dir, String name) {
		dstDir = dir;
		dstName = name;

		dstLog = FileUtils.recreateFile(dir, name);
		if (dstLog == null) {
			PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "mDstLog alwaysCreateFile " + dir + File.separator + name + " fali");
		}
		return dstLog != null;
	}

	public void setLowerBound(VersionKey lower) {
		lowerBound = lower;
	}

	public void setUpperBound(VersionKey upper) {
		upperBound = upper;
	}

	public void setUploadTarget(String uploadDir, String uploadFileName) {
		this.uploadDir = uploadDir;
		this.uploadName = uploadFileName;
	}

	/**
	 * Applies the same date and time parse as parseTimePair to the first two space-separated words
	 * of a log line, but without logging.
	 */
	private VersionKey parseLineTime(String line) {
		VersionKey result = null;

		String[] word = line.split(" ");
		if (word.length >= 2) {
			String dateText = word[0];
			String timeText = word[1];

			VersionKey bak = new VersionKey();
			String[] word2 = dateText.split("-");
			if (word2.length >= 3) {
				bak.major = Integer.valueOf(word2[0]);
				bak.minor = Integer.valueOf(word2[1]);
				bak.patch = Integer.valueOf(word2[2]);

				word2 = timeText.split(":");
				if (word2.length >= 3) {

					bak.build = Integer.valueOf(word2[0]);
					bak.revision = Integer.valueOf(word2[1]);
					bak.sequence = Integer.valueOf(word2[2]);

					result = bak;
				}
			}
		}

		return result;
	}

	@Override
	public void onReadComplete() {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "UploadLogonTraverseFileByLineFinish");

		// commit the change of dstLog by closing the outputStream
		try {
			if (writer != null) {
				writer.close();
				// Clearing the writer makes any later parseLine call return RETURN.
				writer = null;
			}
		} catch (IOException e) {
			PushLog.getInstance().log(PushLog.ELogLevel.INFO, "UploadLogFileWriter.close error");
			e.printStackTrace();
		}

		// The zip's existence is checked by path after compressing, and only a zip that exists is
		// uploaded.
		FileUtils.compressToZip(dstDir, dstName, uploadDir, uploadName);
		if (FileUtils.fileExists(uploadDir + File.separator + uploadName) == false) {
			PushLog.getInstance().log(PushLog.ELogLevel.ERROR, uploadDir + File.separator + uploadName + " not exist");
		} else {
			MediaUploader.uploadMediaByHttp(uploadDir + File.separator + uploadName, UploadImCommon.MediaType.SCREEN_SHOT, false);
		}
	}

	@Override
	public HandleAction onFileUnavailable() {
		PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "onError!!!");
		return null;
	}

	@Override
	public HandleAction decideStartAction() {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "UploadLogOnTraverseFileByLineStart");
		// Both files must have been set up successfully, or no writer is opened.
		if (dstLog == null || oriLog == null) {
			PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "onHandleLine invalid");
			return HandleAction.RETURN;
		}

		try {
			// Opens in append mode and returns NOTHING once the writer is ready.
			writer = new FileWriter(dstLog, true);
		} catch (IOException e) {
			PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "UploadLog new FileWriter error");
			e.printStackTrace();
			return HandleAction.RETURN;
		}

		return HandleAction.NOTHING;
	}

	/**
	 * Returns true when the directory already exists or mkdirs created it. Existence is checked
	 * again rather than relying on the result of mkdirs.
	 */
	private boolean ensureDir(String dirName) {
		File file = new File(dirName);

		if (!file.exists()) {
			// Note that mkdirs will create parent directories if they don't
			// exist.
			file.mkdirs();

			if (!file.exists()) {
				PushLog.getInstance().log(PushLog.ELogLevel.WARN, "PushFileHelper.mkdir create dir fail " + dirName);
				return false;
			}
		}

		return true;
	}
}
