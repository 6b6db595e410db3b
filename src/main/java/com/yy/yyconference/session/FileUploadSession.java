/*
 * Wraps a bs2 storage client: init stores credentials in mBs2Client, and uploadImageBean and
 * uploadFile each read a whole local file into memory, check its size and hand the bytes to a new
 * Uploader. Both return true only when uploadBytes returned without throwing, which is not a
 * report that the transfer finished. fetchObject and deleteObject start a download or delete by
 * object name, and their results go to listeners built from this session. init must run before any
 * of these, because mBs2Client stays null until then and every method dereferences it.
 */
package com.yy.yyconference.session;

import android.text.TextUtils;

import com.zalsaza.bs2.TransferListener;
import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.MeetingInfo;
import com.yy.yyconference.listener.TaggableListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUploadSession {
	private static final String LOG_TAG = "BS2Session";
	/**
	 * 0x01000000 is 16,777,216 bytes (16 MiB); the size checks use a strict less-than, so a file
	 * of exactly this size is refused.
	 */
	private static final int MAX_FILE_SIZE = 0x01000000;
	
	/**
	 * Compile-time int constants, so they can be read as FileUploadSession.UploadErrorCode.X even
	 * though this inner class is not static.
	 */
	public class UploadErrorCode {
		public static final int UPLOAD_ERR_FILE_TOO_BIG = 1000;
		public static final int UPLOAD_ERR_LINK_CLOSED = 1001;
		public static final int UPLOAD_ERR_USER_EXCEPTION = 1002;
		public static final int UPLOAD_ERR_IDLE_TIME_OUT = 1003;
	}
	
	public interface UploadResultCallback {
		public void onSuccess(Object tag);
		public void onProgress(int errcode, Object tag);
		public void onStart(Object tag);
		public void onFailure(Object tag);
		public void onCancel(Object tag);
	}
	
	public interface UploadProgressListener{
		public void onFailed();
		public void onProgress(int progress);
		public void onComplete();
	}
	
	public interface UploadStateListener {
		public void onFailed();
		public void onComplete();
	}
	
	/**
	 * Created by the first init and reused by later init calls, which only overwrite its access id
	 * and key.
	 */
	private com.zalsaza.bs2.Credentials mBs2Client = null;

	UploadResultCallback mCallback = null;
	UploadStateListener mUploadListener = null;
	UploadProgressListener mProgressListener = null;

	public void setCallback(UploadResultCallback callback) {
		mCallback = callback;
	}
	
	public void setProgressListener(UploadProgressListener progressListener) {
		mProgressListener = progressListener;
	}
	
	public void setUploadListener(UploadStateListener uploadListener) {
		mUploadListener = uploadListener;
	}
	
		
	/**
	 * One listener instance is shared by every uploadFile call, and uploadImageBean retags it, so
	 * its tag is the meeting from the most recent uploadImageBean call.
	 */
	private TaggableListener mFileListener = new UploadCallback(this);

	/**
	 * token becomes the access id and bucketSecret the access key; both upload methods return
	 * false while the key is null.
	 */
	public void init(String endPoint, long timeout, String token, String bucketSecret) {
		if (mBs2Client == null) {
			mBs2Client = new com.zalsaza.bs2.Credentials();
		}

		mBs2Client.setAccessId(token);
		mBs2Client.setAccessKey(bucketSecret);

	}
	
	public boolean uploadImageBean(MeetingInfo meetingInfo, TaggableListener bs2TaggableListener) {
		boolean result = false;
		// Any null among the access key, the meeting, its recording file or its name returns false
		// after only a log line.
		if (null == mBs2Client.getAccessKey() || null == meetingInfo
				|| null == meetingInfo.getRecordingFile()
				|| null == meetingInfo.getName()) {
			com.yy.yyconference.utils.Logger2.debug("parameter is null");
			return result;
		}
		mFileListener.setTag(meetingInfo);
		com.zalsaza.bs2.Uploader uploader = com.zalsaza.bs2.TransferFactory.newUploader(
				mBs2Client, bs2TaggableListener);
		try {
			byte[] fileBuffer = readFileBytes(meetingInfo.getRecordingFile());
			// An empty file, a file of 16 MiB or more, and a null buffer from a missing or
			// unreadable file all take the else branch and show the same too-big toast.
			if (null != fileBuffer && fileBuffer.length > 0
					&& fileBuffer.length < MAX_FILE_SIZE) {
				uploader.uploadBytes(
						readFileBytes(meetingInfo.getRecordingFile()),
						meetingInfo.getName(), "image/png", -1);
				result = true;
			} else {
				com.yy.yyconference.utils.Logger2.debug("file size more than 16M");
				YYConferenceApplication.showToast("文件大小超过16M,无法上传");
			}
			
		} catch (Exception e) {
			// Exceptions from the uploader are only printed and logged, leaving result false.
			e.printStackTrace();
			com.yy.yyconference.utils.Logger2.debug(
					"upload exception:" + e.getMessage());
		}
		return result;
	}
	
	public boolean uploadFile(File file, String fileName) {
		boolean result = false;
		if (null == mBs2Client.getAccessKey() || null == file || null == fileName ) {
			com.yy.yyconference.utils.Logger2.debug("parameter is null");
			return result;
		}
		// Unlike uploadImageBean, progress goes to the shared mFileListener, not to a
		// caller-supplied listener.
		com.zalsaza.bs2.Uploader uploader = com.zalsaza.bs2.TransferFactory.newUploader(
				mBs2Client, mFileListener);
		try {
			byte[] fileBuffer = readFileBytes(file);
			if (null != fileBuffer && fileBuffer.length > 0
					&& fileBuffer.length < MAX_FILE_SIZE) {
				uploader.uploadBytes(
						readFileBytes(file),
						fileName, "image/png", -1);
				result = true;
			} else {
				com.yy.yyconference.utils.Logger2.debug("file size more than 16M");
				YYConferenceApplication.showToast("文件大小超过16M,无法上传");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			com.yy.yyconference.utils.Logger2.debug(
					"upload exception:" + e.getMessage());
		}
		return result;
	}

	private TransferListener mFetchCallback = new DownLoadCallback(this);

	public void fetchObject(String objName) {

		// A new Downloader per call, all reporting to the same mFetchCallback; an exception from
		// download is printed and otherwise dropped.
		com.zalsaza.bs2.Downloader downloader = com.zalsaza.bs2.TransferFactory.newDownloader(
				mBs2Client, mFetchCallback);
		try {
			downloader.download(objName);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	private TransferListener mDeleteCallback = new DeleteCallback(this);
	public void deleteObject(String objName) {

		// A new Deleter per call, all reporting to mDeleteCallback; an exception from delete is
		// only printed.
		com.zalsaza.bs2.Deleter deleter = com.zalsaza.bs2.TransferFactory.newDeleter(
				mBs2Client, mDeleteCallback);
		try {
			deleter.delete(objName);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Copies the file in 1024-byte chunks into a ByteArrayOutputStream; returns null for a null
	 * file or when opening or reading fails, and a zero-length array for an empty file.
	 */
	public static byte[] readFileBytes(File file) {
		byte[] fileBytes = null;
		if (file != null) {
			FileInputStream in = null;
			try {
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				in = new FileInputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = in.read(buffer)) != -1) {
					output.write(buffer, 0, len);
				}
				in.close();
				output.close();
				fileBytes = output.toByteArray();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fileBytes;
	}
	
	
	private void requestUploadAuth( String objectName, long expiretime, String bucket){
		// Runs only when objectName and bucket are non-empty and expiretime is positive; otherwise
		// it does nothing.
		if(!TextUtils.isEmpty(objectName) && !TextUtils.isEmpty(bucket) && expiretime > 0){
			final String obj = objectName;
			final long  expire = expiretime;
			final String bk = bucket;
			final String sa = "{"
					+ "\"bucket\":" + "\"" + bk + "\""
					+ "}";
		
			 // Current Unix time in seconds plus 30*24*3600 = 2,592,000 seconds, thirty days
			 // ahead.
			 final long la = (System.currentTimeMillis())/1000 + 30*24 * 3600; 
			 
			IdleThread thread = new IdleThread(this);
			thread.start();
			
			
		}
	}
	

}
