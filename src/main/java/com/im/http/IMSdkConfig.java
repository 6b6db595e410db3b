/*
 * Returns fixed relative folder names for portrait, image and voice files.
 */
package com.im.http;

public class IMSdkConfig
{
	public static String portraitDir()
	{
		return "Protrait/";
	}
	
	public static String imageFileDir()
	{
		return "Image/";
	}
	
	public static String voiceFileDir()
	{
		return "Voice/";
	}
}
