/*
 * Creates delete and download tasks that share the outer instance's credentials and listener. Each
 * task reads its arguments from a RequestParams by name and sends one signed request.
 */
package com.zalsaza.bs2.task;

import com.zalsaza.bs2.Credentials;
import com.zalsaza.bs2.TransferListener;
import com.zalsaza.bs2.response.BaseResponse;
import com.zalsaza.bs2.response.BinaryResponse;
import com.zalsaza.bs2.util.Bs2Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 远程文件的删除和下载任务
 */
public class FileTasks {
	private final Credentials credentials;
	private final TransferListener listener;

	public FileTasks(Credentials credentials, TransferListener listener) {
		this.credentials = credentials;
		this.listener = listener;
	}

	/**
	 * 删除远程文件，结果为BaseResponse
	 */
	public class ManagedTask extends TransferTask {
		public ManagedTask() {
			super(FileTasks.this.credentials, FileTasks.this.listener);
		}

		@Override
		protected Object request(RequestParams params) throws Exception {
			// A DELETE with no extra headers, no body and a Content-Length of 0.
			String fileName = (String) params.get("fileName");
			return new BaseResponse(send(Bs2Constants.HOST, bucketHost(Bs2Constants.HOST), "DELETE", fileName, "",
					null, null, 0));
		}
	}

	/**
	 * 下载远程文件，结果为BinaryResponse；起始位置为负数时下载整个文件
	 */
	public class DownloadTask extends TransferTask {
		public DownloadTask() {
			super(FileTasks.this.credentials, FileTasks.this.listener);
		}

		@Override
		protected Object request(RequestParams params) throws Exception {
			String fileName = (String) params.get("fileName");
			// Both range params must be Longs: an Integer throws ClassCastException, and a missing
			// one throws NullPointerException on unboxing.
			long begin = (Long) params.get("rangeBeginPos");
			long end = (Long) params.get("rangeEndPos");
			Map<String, String> headers = new HashMap<String, String>();
			// begin 0 with end 499 sends bytes=0-499; begin 100 with end -1 sends bytes=100-, the
			// rest of the file.
			if (begin >= 0) {
				headers.put("Range", "bytes=" + begin + "-" + (end >= 0 ? String.valueOf(end) : ""));
			}
			return new BinaryResponse(send(Bs2Constants.DOWNLOAD_HOST, bucketHost(Bs2Constants.DOWNLOAD_HOST), "GET",
					fileName, "", headers, null, 0));
		}
	}
}
