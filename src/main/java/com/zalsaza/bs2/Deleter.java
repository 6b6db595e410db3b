/*
 * Deletes a remote file by building a FileTasks instance from the credentials and listener, then
 * running a new ManagedTask with the file name as its only parameter.
 */
package com.zalsaza.bs2;

import com.zalsaza.bs2.task.FileTasks;
import com.zalsaza.bs2.task.RequestParams;

/**
 * 删除器，用户删除远程文件。
 */
public class Deleter {
	
	private FileTasks task = null;
	
	protected Deleter(Credentials cred,TransferListener listener){
		if(null==task){
			task = new FileTasks(cred, listener);	
		}
	}
	
	/**
	 * 删除远程文件
	 * @param fileName
	 */
	public void delete(String fileName){
		FileTasks.ManagedTask tmangedTask = task.new ManagedTask();
		
		RequestParams params = new RequestParams();
		
		params.put("fileName", fileName);
		tmangedTask.execute(params);
	}

}
