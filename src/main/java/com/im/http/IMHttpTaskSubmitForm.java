/*
 * Uploads a multipart form by HTTP POST and records the outcome in a FormSubmitResult. doSubmit
 * makes up to three attempts, and after each non-2xx reply other than 400 it moves the URL on to
 * the next MEDIA_SERVER host. Each call gets a fresh client, sets its timeouts and user agent, and
 * shuts that client down in finally. The UI thread is then notified with the message id, the last
 * attempt index, the final URL and the result code.
 */
package com.im.http;

import android.os.Build;

import com.im.http.HttpResultBase.Result;
import com.im.mobile.IMHandlerMgr;
import com.im.mobile.IMMessageHandler;
import com.dalremex.log.ImLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;

/**
 * 表单方式的Http任务类
 * 
 */
public class IMHttpTaskSubmitForm {

	/**
	 * Holds the response body. It is set only when an attempt returns a 2xx status.
	 */
	public static class FormSubmitResult extends HttpResultBase
	{
		public String		content;
	}

	/**
	 * The connect timeout is 10000 ms and the read timeout is 60000 ms. They are applied to each
	 * new client in doSubmit.
	 */
	public static final int TIMEOUT_CONNECTION	= (int)TimeUnit.SECONDS.toMillis(10); //10s
	public static final int TIMEOUT_SOCKET		= (int)TimeUnit.SECONDS.toMillis(60); //60s
	
	private static final String tag = "wangxiaoming";
	
	private static final String[] MEDIA_SERVER = {"ss.media.example", "dxss.media.example",
		"wtss.media.example"};
	
	private static final String USER_AGENT = "Android" + Build.VERSION.RELEASE;
	
	private HttpMultipartEntity mForm;
	/**
	 * Reused on every doSubmit call. Only its mResult code is reset at the start of a call.
	 */
	FormSubmitResult mResult	= new FormSubmitResult();

	private long mMsgId;

	public IMHttpTaskSubmitForm(HttpMultipartEntity form, long msgID) {

		mForm		= form;
		mMsgId = msgID;
	}

	/**
	 * Integer division keeps only the hundreds digit, so 204/100 is 2 and succeeds, while 304/100
	 * is 3 and fails.
	 */
	protected boolean isSuccess(int statusCode) {
		int flag = statusCode / 100;
		boolean ret = flag == 2;
		return ret;
	}

	/**
	 * Reads in 1 KB chunks until read returns -1, then decodes with the platform default charset.
	 * The caller closes the stream.
	 */
	protected String inStream2String(InputStream in) throws Exception {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}

		byte[] data = out.toByteArray();
		out.close();

		String str = new String(data);
		return str;
	}

	public boolean doSubmit(String url) {
		
		// Stays Fail_Unknown only if no branch below assigns a code.
		mResult.mResult = Result.Fail_Unknown;

		DefaultHttpClient httpClient = HttpMgr.instance().getNewHttpClient();
		HttpPost httpPost = null;

		HttpResponse response = null;
		// index of the last attempt, -1 when no attempt was made
		int i = -1;
		try {
		
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), TIMEOUT_SOCKET);
			httpClient.getParams().setParameter(
					CoreProtocolPNames.USER_AGENT, USER_AGENT);
			
			// Attempts start on MEDIA_SERVER[0], which is the host UploadImCommon.getUploadUrl
			// puts in upload URLs. The replace below only changes url when it contains the current
			// host.
			String server = MEDIA_SERVER[0]; 
	
			for (i = 0; i < 3; i++) {
				
				ImLogger.log(this, 
						"HttpMultipartPost, start to upload,try upload count:%d", i + 1);
				httpPost = new HttpPost(url);
		
				httpPost.setHeader("Accept",        "*/*");
				httpPost.setHeader("Cache-Control", "no-cache");
				httpPost.setHeader("Keep-alive", "115");
				
				
				httpPost.setEntity(mForm);
				
				response = httpClient.execute(httpPost);
				mResult.mStatusCode = response.getStatusLine().getStatusCode();
				ImLogger.log(this,
						"post result status code:%d", mResult.mStatusCode);
				
				if (!isSuccess(mResult.mStatusCode)) {
					
						// A 400 is reported as Token_InVailid and ends the loop at once. Other
						// failures retry until the third attempt, which is reported as
						// Fail_Server.
						if (mResult.mStatusCode == 400) {
							
							mResult.mResult = Result.Token_InVailid;
						} else if (i + 1 == 3) {
							
							mResult.mResult = Result.Fail_Server;
						} else {
							
							// retry on the next media server
							String newServer = MEDIA_SERVER[i + 1];
							// On attempt i=0 this swaps MEDIA_SERVER[0] for MEDIA_SERVER[1]. The
							// continue skips the break, so the next attempt posts the same form
							// entity again.
							url = url.replace(server, newServer);
							server = newServer;	
							continue;
						}
				} else {
					
					InputStream in = response.getEntity().getContent();
					

					//返回http字符串
					mResult.content = inStream2String(in);
					ImLogger.log(tag, 
							"YyHttpTaskSubmitForm.doSubmit, mResult.content = ");
					
					in.close();
					mResult.mResult = Result.Success;
					
				}
				break;
			}		
		} catch (Exception e) {
			
			e.printStackTrace();
			ImLogger.log(this, 
					"post failed, %s", e.toString());
			mResult.mResult = Result.Fail_Exception;
		} finally {
			
			if (httpClient != null) {
				ImLogger.log(this, 
						"YyHttpTaskSubmitForm.doSubmit, close httpclient");
				// Releases the per-call client's connections on success, failure and exception
				// alike.
				httpClient.getConnectionManager().shutdown();
			}
		}

		ImLogger.log(this, 
				"YyHttpTaskSubmitForm, end to upload, result = %s, statusCode = %d",
				mResult.mResult, mResult.mStatusCode);

		//上传的结果通知UI
		IMHandlerMgr.instance().notify2UIThread(
				IMMessageHandler.ImHttpMessage.onImHttpSumitRes, mMsgId, i, url, mResult.mResult);
		
		// Returns true only for Success. The detailed code stays in mResult.
		return mResult.mResult == Result.Success;
	}
}
