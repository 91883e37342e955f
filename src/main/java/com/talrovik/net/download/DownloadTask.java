/*
 * Downloads one URL over HTTP GET to a file on an AsyncTask, streaming it in 1 KB chunks and
 * reporting bytes read against the content length. doInBackground calls download. onProgressUpdate
 * passes max and progress to the callback. onPostExecute hands the ResultCode and the path to the
 * callback unless the task was cancelled. The result field carries the outcome from the worker
 * thread to onPostExecute.
 */
package com.talrovik.net.download;

import android.content.Context;
import android.os.AsyncTask;

import com.talrovik.net.UpdateChecker;
import com.talrovik.net.http.ResultCode;
import com.talrovik.net.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String,Integer,Boolean>   {
	
	protected ResultCode result=ResultCode.FAILURE;
	static int CONNECT_TIMEOUT_MS=5000;
	private DownloadCallback callback ;
	private String savePath;
	boolean canceled;
	private Context context;

	public DownloadTask(Context context,String savePath,DownloadCallback callback){
		this.callback=callback;
		this.savePath=savePath;
		this.context=context;
		// Creates the parent directories up front so the FileOutputStream can open the path later.
		new File(savePath).getParentFile().mkdirs();
	}
	
	
	protected Boolean download(String ... params ){
		
		if (isCancelled()) {
			result=ResultCode.FAILURE;
			 return false;
		 }
		 FileOutputStream fos=null;
		 HttpURLConnection conn  =null;
		 InputStream is =null;
		 // A missing URL throws outside the try, so it is not turned into a FAILURE result and
		 // instead propagates out of doInBackground.
		 if (params==null || params[0]==null) {
			throw new IllegalArgumentException("url is not valid!");
		}
		 try {
			 
			 URL url =new URL(params[0]);
			 
			 conn = (HttpURLConnection) url.openConnection();conn.setConnectTimeout(CONNECT_TIMEOUT_MS);conn.setRequestMethod("GET");conn.connect();
			 
			 
			 // The file is opened, which creates or truncates it, before the status code is
			 // checked, so a non-200 reply still leaves an empty file at savePath.
			 fos=new FileOutputStream(savePath);
			 // getContentLength is -1 when the server sends no length, and that value is passed on
			 // as max.
			 int max = conn.getContentLength();
			 is=conn.getInputStream();
			 int len=0,progress=0;
			 byte[]buffer=new byte[1024];
			 if (conn.getResponseCode()==HttpURLConnection.HTTP_OK) {
				 
				while (!canceled) {
					
					if ( ( len=is.read(buffer))==-1)break;
					
					fos.write(buffer, 0, len);
					progress+=len;
					publishProgress(new Integer[]{max,progress});
					
					if (isCancelled()) {
						result=ResultCode.FAILURE.setMessage("by canceled");
						return false;
					}
				}
			} else {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Network and I/O errors and any status but 200 end as FAILURE with code -1 and the
			// cause and message as text.
			result=ResultCode.FAILURE.setMessage(e.getCause()+" "+e.getMessage());
			result.setCode(-1);
			return false;
		} finally {
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) conn.disconnect();
		}
		result=ResultCode.SUCCESS;
		return true;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	};
	protected void onResult(Boolean result) {
		super.onPostExecute(result);
		if (!isCancelled()) {
			// On success the callback gets savePath; on failure it gets an empty string.
			callback.onResult(this.result,result?savePath:"");
		}
	};
	protected void onProgress(Integer ... values  ) {
		super.onProgressUpdate(values);
		if (callback!=null) {
			if (values!=null) {
				callback.onProgress(values[0],values[1]);
			}
			else{
				Logger.log(UpdateChecker.class, "onProgressUpdate  values  is null");
			}
		}
		else{
			Logger.log(UpdateChecker.class, "onProgressUpdate mDownloadCallback is null");
		}
	};
	
	@Override
	protected Boolean doInBackground(String... params) {
		return download(params);
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
		canceled=true;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		onResult(result);
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		onProgress(values);
	}

}
