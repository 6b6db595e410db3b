/*
 * Tracks files partway through the upload flow and passes upload events on to registered
 * FileUploadListeners. uploadFile asks FileHttpSession to add a meeting file. UploadCallback,
 * registered in the constructor, receives that reply and starts the storage upload.
 * TaskUploadListener reports progress and outcome, and a successful upload goes through postUpload
 * to an UploadTask that registers the file details, whose result returns to UploadCallback. The
 * shared files list holds in-progress files, deduplicated by location.
 */
package com.yy.yyconference.manager;

import android.content.Context;

import com.yy.yyconference.YYConferenceApplication;
import com.yy.yyconference.data.MeetingInfo;
import com.yy.yyconference.listener.Resettable;
import com.yy.yyconference.session.FileHttpSession;
import com.yy.yyconference.session.FileUploadSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileUploadManager implements Resettable {
	public static FileUploadManager instance = null;
	
	public static int STATE_IDLE = 0;
	public static int STATE_UPLOADING = 1;
	public static int STATE_FAILED = 2;
	
	/**
	 * Only exposed through getRecords; this class never changes it.
	 */
	private List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
	private ArrayList<MeetingInfo> files = new ArrayList<MeetingInfo>();
	
	private int uploadState = STATE_IDLE;
	
	ArrayList<FileUploadListener> listeners = new ArrayList<FileUploadListener>();

	private FileHttpSession.EmptyFileSessionListener fileCallback = new UploadCallback(this);
	
	FileUploadSession uploader = new FileUploadSession();
	
	public static FileUploadManager getInstance() {
		if (instance == null) {
			instance = new FileUploadManager();
		}
		
		return instance;
	}
	
	private FileUploadManager() {
		FileHttpSession.getInstance().addListener(fileCallback);
	}
	
	public void addListener(FileUploadListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * Removes only the first equal entry. addListener does not check for duplicates, so a listener
	 * added twice stays registered once after one removal.
	 */
	public void removeListener(FileUploadListener listener) {
		if (listeners != null) {
			int index = listeners.indexOf(listener);

			if (index >= 0) {
				listeners.remove(index);
			}
		}
	}
	
	public List<Map<String, Object>> getRecords() {
		return records;
	}
	
	public void setUploadState(int state) {
		uploadState = state;
	}
	
	public int getUploadState() {
		return uploadState;
	}
	
	public boolean isIdle() {
		return uploadState == STATE_IDLE;
	}
	
	public ArrayList<MeetingInfo> getFiles() {
		return files;
	}
	
	/**
	 * Returns a new list of the files whose capacity equals passcode and whose state equals type.
	 * The list is empty when none match.
	 */
	public ArrayList<MeetingInfo> findFiles(int passcode, int type) {
		ArrayList<MeetingInfo> result = new ArrayList<MeetingInfo>();
		for (MeetingInfo item : files) {
			if (item.getCapacity() == passcode && item.getState() == type) {
				result.add(item);
			}
		}
		
		return result;
	}
	
	/**
	 * Files are identified by location string, so a second file with an equal location is ignored.
	 * A stored item with a null location throws.
	 */
	public void addFile(MeetingInfo file) {
		for (MeetingInfo item : files) {
			if (item.getLocation().equals(file.getLocation())) {
				return;
			}
		}
		
		files.add(file);
	}
	
	public void removeFile(MeetingInfo file) {
		for (MeetingInfo item : files) {
			if (item.getLocation().equals(file.getLocation())) {
				files.remove(item);
				// Breaking right after removal is required, because continuing a for-each loop
				// over a list that was just modified throws ConcurrentModificationException.
				break;
			}
		}
	}
	
	public boolean containsFile(MeetingInfo file) {
		for (MeetingInfo item : files) {
			if (item.getLocation().equals(file.getLocation())) {
				return true;
			}
		}
		
		return false;
	}
	
	public void uploadFile(MeetingInfo media, int channelId, int orientation, int compress) {
		Context context = YYConferenceApplication.context();
		long uid = YYConferenceApplication.mUid;
		long did = YYConferenceApplication.mLgTokenTS;
		String token = YYConferenceApplication.mLgToken;
		
		// media is passed as the final argument. UploadCallback casts the extra argument of its
		// callbacks back to MeetingInfo.
		FileHttpSession.getInstance().addMeetingFile(
				context, uid, did, token, media.getCode(), channelId, orientation, compress,
				media.getLocation(), media);
	}
	
	/**
	 * Does nothing when the application's upload handler is not set, so the registration step is
	 * then silently skipped.
	 */
	final void postUpload(MeetingInfo file) {
		if (YYConferenceApplication.mUploadFileHandler != null) {
			YYConferenceApplication.mUploadFileHandler.post(
					new UploadTask(this, file));
		}
	}
	
	/**
	 * Clears only the file list; listeners, records, state and the singleton are kept.
	 */
	@Override
	public void reset() {
		files.clear();
	}
	
	public interface FileUploadListener {
		void onProgress(int progress, Object data);
		void onBegin(Object data);
		void onSuccess(Object data);
		void onError(Object data);
		
		void onAdded(Object data);
		void onAddFailed(Object data);
	}
}
