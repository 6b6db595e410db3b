/*
 * Performs one blocking multipart/form-data POST with OkHttp on whichever executor thread runs it,
 * then reports the outcome to an optional callback. Each map entry becomes a text part, and an
 * optional file becomes a part named "files". The response status and body, or CODE_EXCEPTION with
 * an empty body on any exception, are passed to onResult.
 */
package com.yy.sdk.crashreport;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

final class ReportUploadTask implements Runnable
{
	/**
	 * Raw map: values are cast to String when parts are built, so a non-String value throws and is
	 * reported as CODE_EXCEPTION.
	 */
	final Map 			params;
	final String 		filePath;
	final String 		url;
	final CrashUploader.ReportCallback callback;

	ReportUploadTask(Map params, String filePath, String url, CrashUploader.ReportCallback callback) {
		this.params   = params;
		this.filePath = filePath;
		this.url      = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			// The parts below are sent as multipart/form-data.
			MultipartBuilder paramsBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
			Set<Map.Entry<String, String>> entries = params.entrySet();
			for (Map.Entry entry : entries){
				paramsBuilder.addPart(
						Headers.of("Content-Disposition",
								"form-data; name=\"" + entry.getKey() + "\""),
						RequestBody.create(null, (String)entry.getValue()));
			}

			if (filePath != null && !filePath.isEmpty()){
				File file = new File(filePath);
				// The content type is guessed from the file name's extension through the JDK's
				// FileNameMap.
				String mimeType = URLConnection.getFileNameMap().getContentTypeFor(filePath);
				MediaType fileDataType = MediaType.parse(mimeType);

				paramsBuilder.addPart(
						Headers.of("Content-Disposition",
								"form-data; name=\"files\"; filename=\""
										+ file.getName() + "\""),
						RequestBody.create(fileDataType, file));
			}

			Request request = new Request.Builder()
					.url(url)
					.post(paramsBuilder.build())
					.build();

			// A new client is made for each upload with a 10-second connect timeout; read and
			// write timeouts stay at the client defaults.
			OkHttpClient client = new OkHttpClient();
			client.setConnectTimeout(10, TimeUnit.SECONDS);
			Response response = client.newCall(request).execute();

			// The body is read fully before the code is taken; for example, a 201 reply with body
			// "ok" reaches onResult as (url, true, 201, "ok").
			String ret = response.body().string();
			int code = response.code();
			if (callback != null) {
				// isFinished is true on both paths, so success can only be told from the code.
				callback.onResult(url, true, code, ret);
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.onResult(url, true, CrashUploader.ReportCallback.CODE_EXCEPTION, "");
			}
		}
	}
}
