/*
 * Downloads one URL with HTTP GET into a local file, resuming from a partial temporary copy when
 * one exists. doDownload sizes a byte-range header from the temp file, checks the status and
 * passes the body to transferDefault, which writes the temp file and renames it to the target
 * path. A single HttpProgress carries byte counts between the two, and the outcome is stored in
 * one DownloadResult and then posted to the UI thread.
 */
package com.im.http;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.im.mobile.IMHandlerMgr;
import com.im.mobile.IMMessageHandler;
import com.dalremex.log.ImLogger;
import com.dalremex.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class IMHttpTaskDownload
{
	/**
	 * Result of a download, adding the target file path to the shared status fields.
	 */
	public static class DownloadResult extends HttpResultBase
	{
		// file full path that is download path
		public String mDownloadPath;
	}

	private static final String TAG = "YyHttpTaskDownload";
	
	/**
	 * Connection and read timeouts in milliseconds: 10,000 and 60,000.
	 */
	public static final int TIMEOUT_CONNECTION = (int)TimeUnit.SECONDS.toMillis(10);
	public static final int TIMEOUT_SOCKET = (int)TimeUnit.SECONDS.toMillis(60);

	private static final String USER_AGENT = "Android" + Build.VERSION.RELEASE;
	
	private static final int FILE_BUFFER_SIZE = 4096;
	
	
	/**
	 * Set true at the start of each doDownload, so the resume check always runs.
	 */
	private boolean mContinue;
	private List<String> mProxyList;
	
	
	// downloaded file path string
	private String mFilePathString = null;
    
    // download result
    private DownloadResult mResult;
	
	public IMHttpTaskDownload()
	{
		mResult = new DownloadResult();
	}
	
	/**
	 * Must be set before doDownload; with no path the temp path is null and creating the File
	 * throws, which ends as Fail_Exception.
	 */
	public void setFilePathString(String path)
	{
		mFilePathString = path;
	}
	
	public String getFilePathString()
	{
		return mFilePathString;
	}

	/** 
     * Returns the temporary download path, or null for an empty path.
     */
    public static String getDownloadTempPath(String orignPath)
    {
    	String path = null;
    	if(!StringUtils.isEmpty((CharSequence) orignPath))
    	{
    		// Partial data lives beside the target, e.g. a.apk becomes a.apk.tmp, until the
    		// transfer completes.
    		path = orignPath + ".tmp";
    	}
    	return path;
    }

	protected boolean isSuccess(int status)
	{
		// Integer division accepts any 2xx code, so both 200 and 206 count as success.
		return (status / 100 == 2);
	}
	
    public void doDownload(String strUrl)
    {
    	mResult.mUrl = strUrl;
    	mResult.mDownloadPath = getFilePathString();
		
		mContinue = true;
    	mResult.mResult = HttpResultBase.Result.Fail_Unknown;
		
		// A fresh client per call; its connection manager is shut down in the finally block.
		DefaultHttpClient httpClient = HttpMgr.instance().getNewHttpClient();
		
		
		ImLogger.info(this, "devtrace", "YyHttpTaskDownload.doDownload, mFilePathString = " + mFilePathString +
				", mContinue = " + mContinue);
		
        try
        {
    		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIMEOUT_CONNECTION);
    		HttpConnectionParams.setSoTimeout(httpClient.getParams(), TIMEOUT_SOCKET);
    		httpClient.getParams().setParameter("http.useragent", USER_AGENT);

            // Set up the GET request
            final HttpUriRequest request = new HttpGet(strUrl);

            final HttpProgress progress = new HttpProgress();
            progress.contextObj = mResult.mContextObject;
            progress.url = mResult.mUrl;
            
            if (mContinue)
            {
            	// Check if file exists and continue if it does.
                final File file = new File(getDownloadTempPath(mFilePathString));
                Log.d("devtrace", "YyHttpTaskDownload.doDownload, tmpFile = " + file.getPath()
                		+ ", exist = " + file.exists() + ", length = " + file.length());
                if(file.exists())
                {
                    progress.downloadBytes = file.length();
                }

                // Asks only for the missing tail, e.g. a 1500-byte temp file sends bytes=1500-.
                if (progress.downloadBytes > 0)
                {
                    final String range = String.format("bytes=%d-", progress.downloadBytes);
                    Log.d("devtrace", "YyHttpTaskDownload.doDownload, add range header, range = " + range);
                    request.setHeader("RANGE", range);
                }
            }
            
            final HttpResponse response = httpClient.execute(request);
            final StatusLine statusLine = response.getStatusLine();
            mResult.mStatusCode = statusLine.getStatusCode();
            if(!isSuccess(mResult.mStatusCode))
            {
            	Log.e("devtrace", "YyHttpTaskDownload.doDownload fail, statusCode = " + mResult.mStatusCode);
                ImLogger.error(this, "fail url = %s", strUrl);
            	mResult.mResult = HttpResultBase.Result.Fail_Server;
            }
            else
            {
            	final HttpEntity entity = response.getEntity();
                
                entity.getContentEncoding();
                progress.totalBytes = entity.getContentLength();
                // Any 2xx other than 206 means the server sent the whole file, so the count
                // restarts at zero, which also makes transferDefault overwrite rather than append.
                if (mResult.mStatusCode != HttpStatus.SC_PARTIAL_CONTENT)
                {
                	progress.downloadBytes = 0;
                }
                else
                {
                	// A 206 length covers only the remaining bytes, so 1500 already held plus 2500
                	// sent gives a total of 4000.
                	progress.totalBytes += progress.downloadBytes;
                }
                
                Log.d("devtrace", "YyHttpTaskDownload.doDownload, progress = " + progress);
                // A negative length means the server gave none, so nothing is written.
                if (entity.getContentLength() < 0)
                {
                	mResult.mResult = HttpResultBase.Result.Fail_InvalidContent;
                }
                else
                {
                	mResult.mResult = transferDefault(entity.getContent(), mFilePathString, progress);
                }
            }
        }
        catch (Exception e)
        {
        	// Network errors and IOExceptions from transferDefault land here, keeping the
        	// exception for the caller.
        	mResult.mResult = HttpResultBase.Result.Fail_Exception;
        	mResult.mException = e;
        	
            ImLogger.error(TAG, "download fail, url = %s, %s", mResult.mUrl, e);
        }
        finally
        {
        	if (httpClient != null)
        	{
        		httpClient.getConnectionManager().shutdown();
        	}
        }
        
        // HTTP result message
        IMHandlerMgr.instance().notify2UIThread(IMMessageHandler.ImHttpMessage.onImHttpDownloadRes, strUrl, mResult.mResult);
        ImLogger.debug(TAG, "doDownload mResult.mUrl = %s, mResult.mResult = %s", mResult.mUrl, mResult.mResult);
	}
    
    /**
     * Returns everything before the last path separator, e.g. /sdcard/app/a.apk gives /sdcard/app.
     */
    private String getDir(String filePath)
    {
    	String strExt = null;
    	if(!TextUtils.isEmpty(filePath))
    	{
    		strExt = TextUtils.substring(filePath, 0, filePath.lastIndexOf(File.separatorChar));
    	}
    	return strExt;
    }
    
    /**
     * Copies the body to the temp file in 4096-byte chunks, updating download.downloadBytes as it
     * goes, then renames the temp file over filePath; read or write failures propagate as
     * IOException after the file is closed.
     */
    protected HttpResultBase.Result transferDefault(InputStream stream, String filePath, HttpProgress download) throws IOException
    {
        FileOutputStream file = null;
        String tmpPath = getDownloadTempPath(filePath);
        try
        {
            final String strDir = getDir(filePath);
            final File physicalDir = new File(strDir);
            if (!physicalDir.exists())
                physicalDir.mkdirs();
            
            // append to the temp file when resuming a partial download
            file = new FileOutputStream(tmpPath, download.downloadBytes > 0);

            final byte[] buffer = new byte[FILE_BUFFER_SIZE];
            int currentProgress = -1;
            int lastProgress = -1;
            int len = 0;

            // Download file
            while ((len = stream.read(buffer)) > 0)
            {
                // Adds to the count seeded in doDownload, so getProgress reflects the whole file
                // on resume.
                download.downloadBytes += len;
                
                currentProgress = download.getProgress();

                if (lastProgress != currentProgress)
                {
                    lastProgress = currentProgress;
                }
                
                file.write(buffer, 0, len);
            }
        }
        finally
        {
        	// Closing in finally means a failed read still leaves the bytes written so far in the
        	// temp file, ready for the next resume.
        	if (file != null)
        	{
        		file.close();
        	}
        }
        
        // rename temp file to real download file
        final File tmpfile = new File(tmpPath);
        final File tofile = new File(filePath);
        tmpfile.renameTo(tofile);

        // Reached only when the stream ends without an exception.
        return HttpResultBase.Result.Success;
    }
}
