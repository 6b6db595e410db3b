/*
 * Creates upload tasks bound to the outer instance's credentials and listener. The byte-array task
 * sends everything in one PUT. The file task runs an init, then ordered parts, then a commit. It
 * stops at the first request that does not return 200 and hands that response on as its result.
 */
package com.zalsaza.bs2.task;

import com.zalsaza.bs2.Credentials;
import com.zalsaza.bs2.TransferListener;
import com.zalsaza.bs2.response.BaseResponse;
import com.zalsaza.bs2.response.JsonResponse;
import com.zalsaza.bs2.util.Bs2Constants;
import com.zalsaza.bs2.util.HttpResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传任务：byte数组一次上传，本地文件分块上传
 */
public class UploadTasks {
	private final Credentials credentials;
	private final TransferListener listener;

	public UploadTasks(Credentials credentials, TransferListener listener) {
		this.credentials = credentials;
		this.listener = listener;
	}

	/**
	 * 一次PUT上传byte数组，结果为BaseResponse
	 */
	public class UploadBytesTask extends TransferTask {
		public UploadBytesTask() {
			super(UploadTasks.this.credentials, UploadTasks.this.listener);
		}

		@Override
		protected Object request(RequestParams params) throws Exception {
			byte[] data = (byte[]) params.get("binaryData");
			Map<String, String> headers = new HashMap<String, String>();
			// Content-Type comes from the mime param; Content-Length is the array's length.
			headers.put("Content-Type", (String) params.get("mime"));
			return new BaseResponse(send(Bs2Constants.UPLOAD_HOST, bucketHost(Bs2Constants.UPLOAD_HOST), "PUT",
					(String) params.get("fileName"), "", headers, new ByteArrayInputStream(data), data.length));
		}
	}

	/**
	 * 分块上传本地文件：初始化得到zone和uploadid，按buffersize逐块上传，最后提交块数。
	 * 结果为提交请求的BaseResponse，中途失败时为失败请求的响应
	 */
	public class UploadFileTask extends TransferTask {
		public UploadFileTask() {
			super(UploadTasks.this.credentials, UploadTasks.this.listener);
		}

		@Override
		protected Object request(RequestParams params) throws Exception {
			File file = new File((String) params.get("path"));
			String fileName = (String) params.get("fileName");
			// buffersize must be an Integer; widening it to long keeps the offset arithmetic in
			// long.
			long partSize = (Integer) params.get("buffersize");

			JsonResponse init = new JsonResponse(send(Bs2Constants.UPLOAD_HOST, bucketHost(Bs2Constants.UPLOAD_HOST),
					"POST", fileName, "?uploads", null, new ByteArrayInputStream(new byte[0]), 0));
			// A failed init becomes the result, so the listener receives it through onSuccess,
			// status code included.
			if (init.getStatusCode() != 200) {
				return init;
			}
			if (init.getChunk() != null) {
				// The server's chunk caps the part size: buffersize 4096 with chunk 1024 gives
				// 1024-byte parts.
				partSize = Math.min(partSize, Long.parseLong(init.getChunk()));
			}
			// parts and the commit go to the zone the server named, reached through the upload host
			String zone = init.getZone();
			String uploadQuery = "?uploadid=" + init.getUploadId();

			long length = file.length();
			int partCount = 0;
			// One stream serves every part, and each send reads the next size bytes from where the
			// previous one stopped, so parts must go strictly in order.
			InputStream in = new FileInputStream(file);
			try {
				// Parts number from 0. A length of 2500 with partSize 1000 sends 1000, 1000 and
				// 500 bytes and leaves partCount at 3. An empty file sends no parts and commits a
				// count of 0.
				for (long offset = 0; offset < length; offset += partSize, partCount++) {
					long size = Math.min(partSize, length - offset);
					BaseResponse part = new BaseResponse(send(Bs2Constants.UPLOAD_HOST, zone, "PUT", fileName,
							uploadQuery + "&partnumber=" + partCount, null, in, size));
					if (part.getStatusCode() != 200) {
						return part;
					}
				}
			} finally {
				// Closed even when a part fails or throws.
				in.close();
			}
			// Tells the server how many parts to join, e.g. { "partcount": 3 }.
			byte[] complete = ("{ \"partcount\": " + partCount + " }").getBytes("UTF-8");
			HttpResponse result = send(Bs2Constants.UPLOAD_HOST, zone, "POST", fileName, uploadQuery, null,
					new ByteArrayInputStream(complete), complete.length);
			return new BaseResponse(result);
		}
	}
}
