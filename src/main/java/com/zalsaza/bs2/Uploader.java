/*
 * Uploads either an in-memory byte array or a local file path by packing the arguments into
 * RequestParams and running the matching inner task of one UploadTasks instance built from the
 * credentials and listener.
 */
package com.zalsaza.bs2;

import com.zalsaza.bs2.task.RequestParams;
import com.zalsaza.bs2.task.UploadTasks;

/**
 * 上传器，用于上传本地文件到远程服务器。
 */
public class Uploader {
	
	private UploadTasks tasks = null;
	
	protected Uploader(Credentials cred,TransferListener listener){
		if(null==tasks){
			tasks = new UploadTasks(cred, listener);	
		}
	}
	
	/**
	 * 上传byte数组
	 * @param binaryData　byte数组内容
	 * @param fileName　远程文件名
	 * @param mime
	 * @param expireDay 过期时间
	 */
	public void uploadBytes(byte[] binaryData,String fileName,String mime,int expireDay)throws Exception{
		// Each call creates a new inner task bound to the same tasks object, so every upload from
		// this Uploader shares its credentials and listener.
		UploadTasks.UploadBytesTask bytesTask = tasks.new UploadBytesTask();
		
		RequestParams params = new RequestParams();
		
		params.put("binaryData", binaryData);
		params.put("mime", mime);
		params.put("fileName",fileName);
		params.put("expireDay",expireDay);
		
		bytesTask.execute(params);
	}
	
	/**
	 * 上传文件路径
	 * @param path　本地文件路径
	 * @param buffersize buffer大小
	 * @param fileName　远程文件名
	 */
	public void uploadFile(String path,int buffersize,String fileName,String mime,int expireDay)throws Exception{
		// This variant sends path, fileName, mime and buffersize as its parameters.
		UploadTasks.UploadFileTask fileTask = tasks.new UploadFileTask();
		
		RequestParams params = new RequestParams();
		
		params.put("path", path);
		params.put("fileName",fileName);
		params.put("mime",mime);
		params.put("buffersize", buffersize);
		fileTask.execute(params);
	}
}
