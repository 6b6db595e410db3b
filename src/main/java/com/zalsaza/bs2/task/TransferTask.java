/*
 * Runs one abstract request as a background task. process calls the subclass's request, keeps the
 * parsed response and maps any exception to a Result. Subclasses build their requests with send,
 * which opens a fresh connection, signs and writes the head and body, and reads the response back.
 * The task listens to its own events and turns them into TransferListener calls once process has
 * run.
 */
package com.zalsaza.bs2.task;

import android.os.AsyncTask;

import com.zalsaza.bs2.Credentials;
import com.zalsaza.bs2.Result;
import com.zalsaza.bs2.SocketConnector;
import com.zalsaza.bs2.TransferListener;
import com.zalsaza.bs2.util.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the BS2 server, run as a ManagedTask; it reports its own task events to the
 * TransferListener the transfer was created with. The response is handed over through onSuccess,
 * whatever its status code; onError carries the Result of a request that got no response.
 */
abstract class TransferTask extends ManagedTask implements TaskListener {
	protected final Credentials credentials;
	private final TransferListener transferListener;
	/**
	 * Written by process and read by onTaskFinish; left unchanged when request throws.
	 */
	protected Object response;

	TransferTask(Credentials credentials, TransferListener transferListener) {
		this.credentials = credentials;
		this.transferListener = transferListener;
		// Registering itself is what routes start, progress, finish and cancel events to the
		// listener methods at the end of this class.
		setListener(this);
	}

	/**
	 * Passes the params as a RequestParams array, the form doInBackground expects.
	 */
	public AsyncTask execute(RequestParams... params) {
		return super.execute((Object[]) params);
	}

	@Override
	protected Result process(RequestParams... params) {
		try {
			// Only the first params object is used. An IOException becomes IO_ERROR, and any other
			// exception is wrapped in the Result.
			response = request(params[0]);
			return new Result(Result.SUCCESS);
		} catch (IOException e) {
			return new Result(Result.IO_ERROR);
		} catch (Exception e) {
			return new Result(e);
		}
	}

	/**
	 * Sends the request described by params and returns the parsed response.
	 */
	protected abstract Object request(RequestParams params) throws Exception;

	/**
	 * The host name that addresses the bucket (the access id) at one of the BS2 hosts.
	 */
	protected String bucketHost(String host) {
		// Access id abc with host h gives abc.h.
		return credentials.getAccessId() + "." + host;
	}

	/**
	 * Sends one request over a fresh connection to connectHost, with hostHeader as its Host.
	 * Progress over the body is published in percent.
	 */
	protected HttpResponse send(String connectHost, String hostHeader, String method, String fileName,
			String query, Map<String, String> headers, InputStream body, long length) throws Exception {
		// The finally block disconnects even when writing or reading throws, so each call gets its
		// own connection.
		Connection connection = new Connection(credentials, connectHost);
		try {
			return connection.send(method, hostHeader, fileName, query, headers, body, length);
		} finally {
			connection.disconnect();
		}
	}

	private class Connection extends SocketConnector {
		Connection(Credentials credentials, String host) {
			super(credentials);
			this.host = host;
		}

		HttpResponse send(String method, String hostHeader, String fileName, String query,
				Map<String, String> extraHeaders, InputStream body, long length) throws Exception {
			ensureConnected();
			String date = dateFormat.format(new Date());
			Map<String, String> headers = new LinkedHashMap<String, String>();
			// LinkedHashMap writes Date and Authorization first and the extra headers after them;
			// an extra header with the same name replaces the earlier value in place.
			headers.put("Date", date);
			// The signature covers method, file name and date only, not the query or the body.
			headers.put("Authorization", helper.sign(credentials, method, fileName, date));
			if (extraHeaders != null) {
				headers.putAll(extraHeaders);
			}
			// URLEncoder turns spaces into +, and the replace turns those into %20: my file+.txt
			// becomes /my%20file%2B.txt, followed by the query as given.
			String path = "/" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20") + query;
			OutputStream out = socket.getOutputStream();
			out.write(helper.buildRequestHead(method, hostHeader, path, headers, length));
			if (body != null) {
				byte[] buf = new byte[8192];
				long sent = 0;
				int n;
				// No more than length bytes are sent, in 8 KB slices, and sending stops early if
				// the stream ends. 8192 of 20000 bytes publishes 40. A length of 0 skips the loop,
				// so nothing is divided by zero.
				while (sent < length && (n = body.read(buf, 0, (int) Math.min(buf.length, length - sent))) != -1) {
					out.write(buf, 0, n);
					sent += n;
					publishUpdate((int) (sent * 100 / length));
				}
			}
			out.flush();
			return helper.readResponse(socket.getInputStream());
		}
	}

	@Override
	public String getTag() {
		// The subclass's simple name, e.g. DownloadTask.
		return getClass().getSimpleName();
	}

	@Override
	public void onTaskStart(ManagedTask task) {
		transferListener.onStart();
	}

	@Override
	public void onTaskFinish(ManagedTask task, Result result) {
		// onFinish always follows either onSuccess or onError.
		if (result.getErrorCode() == Result.SUCCESS) {
			transferListener.onSuccess(response);
		} else {
			transferListener.onError(result);
		}
		transferListener.onFinish();
	}

	@Override
	public void onTaskProgress(ManagedTask task, Object step) {
		// The step is the percentage published in send.
		transferListener.onProgress((Integer) step);
	}

	@Override
	public void onTaskCancel(ManagedTask task) {
		// A cancelled task gets onFinish alone, with neither onSuccess nor onError.
		transferListener.onFinish();
	}
}
