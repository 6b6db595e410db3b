/*
 * Tracks one download's byte counts and turns them into a whole percent; clone copies every field,
 * sharing the context object.
 */
package com.im.http;

public class HttpProgress implements Cloneable
{
	public Object 	contextObj;
	public String 	url;
	public long 	totalBytes = 0;
	public long 	downloadBytes = 0; //0 -- begin
	
	/***
	 * 
	 * @return progress in percent (0 -- 100)
	 */
	public int getProgress()
	{
		if (downloadBytes >= 0 && totalBytes > 0)
		{
			// Truncates, so 512 of 2048 bytes gives 25; a zero or negative total returns 0.
			return (int)((float)downloadBytes / (float)totalBytes * 100.0f);
		}
		
		return 0; //begin
	}
	
	public String toString()
	{
		return "HttpProgress: " + url + String.format(", [total = %d, ", totalBytes) +
				String.format(", downloadBytes = %d, ", downloadBytes) +
				String.format(", progress = %d]", getProgress());
	}
	
	public HttpProgress clone()
	{
		HttpProgress one = new HttpProgress();
		one.contextObj = contextObj;
		one.url = url;
		one.totalBytes = totalBytes;
		one.downloadBytes = downloadBytes;
		return one;
	}
	
}
