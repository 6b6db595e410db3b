/*
 * Reads an upload status reply: after the base parse, a 200 response body is parsed as JSON and
 * its filestatus field decides whether the upload counts as complete.
 */
package com.zalsaza.bs2.response;

import javax.xml.parsers.DocumentBuilderFactory;

import com.zalsaza.bs2.util.HttpResponse;
import com.zalsaza.bs2.util.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询文件上传结果，返回response
 */
public class FileStatusResponse extends BaseResponse {
	String fileId;
	String uploadId;
	String fileName;
	boolean complete = false;
	
	public FileStatusResponse(){
	}

	public FileStatusResponse(HttpResponse result){
		parse(result);
	}
	
	public boolean isComplete() {
		return complete;
	}
	
	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getUploadId() {
		return uploadId;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void parse(HttpResponse result){
		super.parse(result);
		
		//解析服务器端返回的内容
		if(this.getStatusCode()==200) {
			DocumentBuilderFactory.newInstance();
			String json = result.getBodyText();
			Logger2.infoDefaultTag("QueryFileUploadStatusRet:" + json);
			try {
				JSONObject obj = new JSONObject(json);

				// A missing filestatus key makes get throw JSONException, which is caught below,
				// so complete stays false.
				String fileStatus = (String) obj.get("filestatus");
				
				if(null!=fileStatus){
					fileStatus = fileStatus.trim();
				}

				// Only 0 and 2 are recognised after trimming, so a value of " 2 " marks the upload
				// complete, while any other value also leaves complete false.
				if ("0".equals(fileStatus)) {
					this.complete = false;
					return;
				} else if ("2".equals(fileStatus)) {
					this.complete = true;
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
	}
}
