/*
 * Reads optional debug settings from a text file on external storage into static fields that the
 * getters expose. Until loadConfig runs, the getters return only their defaults: null for the ip
 * and false for log and test. A missing file leaves earlier values untouched.
 */
package com.yy.pushsvc;

import android.os.Environment;
import android.util.Log;

import com.yy.pushsvc.util.CommonUtil;
import com.yy.pushsvc.util.PushLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class PushEnvironment
{
	/**
	 * Returns false for a null or empty path, a missing or zero-length file, or any exception
	 * while checking.
	 */
	public static Boolean fileExists(String filePath)
	{
		Boolean bExist = false;

		if (filePath != null && !filePath.equals(""))
		{
			try
			{
				File file = new File(filePath);

				bExist = (file.exists() && file.length() > 0);
			} catch (Exception e)
			{
				bExist = false;
			}
		}

		return bExist;
	}

	/**
	 * Resolves to /HJPushService/config/ because getServiceClassName returns HJPushService;
	 * loadConfig adds the external storage path in front.
	 */
	private static final String configDirPath = File.separator + DeviceInfo.getServiceClassName()
			+ "/config/";
	private static final String configFileName = "config.txt";
	private static final String ipPrefix = "ip:";
	private static final String logPrefix = "log:";
	private static final String testPrefix = "test:";
	private static String apIp = null;
	private static boolean printLog = false;
	private static boolean testMode = false;
	
	public static String getApIp()
	{
	    return apIp;
	}
	
	public static boolean isPrintLog()
	{
	    return printLog;
	}

	public static boolean isTestMode()
	{
		return testMode;
	}

	public static void loadConfig()
	{
		String fileName = Environment.getExternalStorageDirectory().getPath()
				+ configDirPath + configFileName;

		if (PushEnvironment.fileExists(fileName))
		{
			try
			{
				File file = new File(fileName);
				FileReader fileReader = new FileReader(file);
				BufferedReader bufferedReader = new BufferedReader(fileReader);

				String line = null;

				// Lines are matched by prefix in file order, so a later line with the same key
				// overrides an earlier one; other lines are ignored.
				while ((line = bufferedReader.readLine()) != null)
				{
					if (line.startsWith(ipPrefix))
					{
						String ip = line.substring(ipPrefix.length());
						// An invalid address clears apIp rather than keeping a previous valid one.
						if (CommonUtil.isValidIp(ip))
						{
							apIp = ip;
						}
						else
						{
							apIp = null;
						}
						
	                    PushLog.getInstance().log(PushLog.ELogLevel.INFO, "ConfigLoader.loadConfig ap ip=" + apIp);
					}
					else if (line.startsWith(logPrefix))
					{
						String boolStr = line.substring(logPrefix.length());
						// Only the exact, case-sensitive text true enables the flag; True, yes or
						// trailing spaces all give false.
						printLog = boolStr.equals("true") ? true : false;
						PushLog.getInstance().log(PushLog.ELogLevel.INFO, "ConfigLoader.loadConfig print log=" + printLog);
					}
					else if (line.startsWith(testPrefix))
					{
						String boolStr = line.substring(testPrefix.length());
						testMode = boolStr.equals("true") ? true : false;
						PushLog.getInstance().log(PushLog.ELogLevel.INFO, "ConfigLoader.loadConfig test=" + testMode);
					}
				}
			} catch (Throwable t)
			{
				Log.e("PushSDK", "loadConfig.readSDFile exception, " + t);
			}
		}
		else
		{
			Log.i("PushSDK", "loadConfig.readSDFile file not exist");
		}
	}
}
