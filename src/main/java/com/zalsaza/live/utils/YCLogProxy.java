/*
 * Routes numeric log levels to matching YCLog calls, prefixing each message with a thread id. It
 * also reports free space in whole megabytes, on external storage when mounted and on the system
 * root directory otherwise.
 */
package com.zalsaza.live.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class YCLogProxy {

    /**
     * Levels run 0 to 5, and the switch has no default, so any other value logs nothing.
     */
    final static int kLogTrace=0;
	final static int kLogDebug=1;
	final static int kLogInfo=2;
	final static int kLogWarning=3;
	final static int kLogError=4;
	final static int kLogAssert=5;

	static YCLogProxy myInstance = new YCLogProxy();


	public static void LogText(int nLevel, int thId, String text) {
		switch( nLevel ) {
			// Error and assert both go to the error call.
			case kLogError:
			case kLogAssert:
				YCLog.error(myInstance, "[%d] ERRO %s", thId, text);
				break;

			case kLogInfo:

				YCLog.info(myInstance, "[%d] INFO %s", thId, text);
				break;

			case kLogTrace:
				YCLog.verbose(myInstance, "[%d] VERB %s", thId, text);
				break;

			case kLogDebug:

				YCLog.debug(myInstance, "[%d] DEBUG %s", thId, text);
				break;

			case kLogWarning:

				YCLog.warn(myInstance, "[%d] WARN %s", thId, text);
				break;
		}
	}


	public static int getAvailableSize() {
		File root;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			root = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(root.getPath());
			long blockSize = stat.getBlockSize();//文件系统的一个块为1个单位，获得系统的块大小
			// Long division truncates at each step, so 1000 free blocks of 4096 bytes give 4096000
			// / 1024 / 1024 = 3 MB.
			return (int)(stat.getAvailableBlocks() * blockSize / 1024 / 1024);// 单位M
		} else {
			root = Environment.getRootDirectory();
			StatFs stat = new StatFs(root.getPath());
			long blockSize = stat.getBlockSize();
			return (int)(stat.getAvailableBlocks() * blockSize / 1024 / 1024);// 单位M
		}
	}
}
