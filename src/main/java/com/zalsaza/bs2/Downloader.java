/*
 * Downloads a remote file, whole or as a byte range, by putting the name and both range positions
 * into RequestParams and running a new DownloadTask of one FileTasks instance.
 */
package com.zalsaza.bs2;

import com.zalsaza.bs2.task.FileTasks;
import com.zalsaza.bs2.task.RequestParams;

/**
 * 下载器，用于下载远程文件。
 */
public class Downloader {
	
	private FileTasks task =null;
	
	protected Downloader(Credentials cred,TransferListener listener){
		if(null==task){
			task = new FileTasks(cred, listener);	
		}
	}
	
	/**
	 * 下载文件。
	 * @param fileName　远程文件名
	 */
	public void download(String fileName)throws Exception{
		// Delegates to downloadRange with -1 for both positions, so a whole-file download still
		// sends both range keys.
		downloadRange(fileName, -1, -1);
	}
	
	/**
	 * 下载文件。
	 * @param fileName　远程文件名
	 * @param rangeBeginPos　开始位置
	 * @param rangeEndPos　结束位置
	 */
	public void downloadRange(String fileName,long rangeBeginPos,long rangeEndPos)throws Exception{
		FileTasks.DownloadTask downloadTask = task.new DownloadTask();
		
		RequestParams params = new RequestParams();
		
		params.put("fileName", fileName);
		params.put("rangeBeginPos", rangeBeginPos);
		params.put("rangeEndPos", rangeEndPos);
		
		downloadTask.execute(params);
	}
}
