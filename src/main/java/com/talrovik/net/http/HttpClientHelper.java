/*
 * Sends a form-encoded POST with a fresh Apache HttpClient and returns the response body as a
 * string. post builds the client with 50-second connect and socket timeouts and hands it to
 * postForm. postForm encodes the map, executes the request, reads the body and then shuts the
 * client down.
 */
package com.talrovik.net.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

import com.talrovik.net.log.Logger;

public class HttpClientHelper {
	private static int CONNECT_TIMEOUT_MS=50000;
	private static int SOCKET_TIMEOUT_MS=50000;
	private String url;

	public HttpClientHelper(String url) {
		this.url=url;
	}

 	private String postForm(HttpClient client,String url,Map<String, Object> param) throws IOException {
		
		Logger. log(HttpClientHelper.class, "getContent " + url);
		
		HttpPost post = new HttpPost(url);
		String result=null;
		IOException failure=null;
		
		try {
			// For {a=1, b="x y"} the UTF-8 form body is a=1&b=x+y, with the pairs in the map's
			// iteration order.
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			for (String key : param.keySet()) {

				// Each value is sent in its toString form; a null value throws here, which ends as
				// a null result rather than an exception.
				String value = param.get(key).toString();
				params.add(new BasicNameValuePair(key, value));

			}

			
			 //转换为自带URL编码的内容
			 post.setEntity( new UrlEncodedFormEntity(params,"UTF-8"));
						
			 HttpResponse response = client.execute(post);
			 
			 result=EntityUtils.toString( response.getEntity());
			 
			 
		} catch (Exception e) {
			e.printStackTrace();
			failure = e instanceof IOException ? (IOException) e : null;
		}

		// Abort and shutdown run on every path, so no connection is reused between calls; only an
		// IOException is rethrown, and only after this cleanup.
		if (post != null) {
			post.abort();
		}
		if (client != null) {
			client.getConnectionManager().shutdown();
		}
		Logger.log(HttpClientHelper.class, "result " + result);
		if (failure != null) {
			throw failure;
		}
		return result;

	}
	/**
	 * Returns the body, null if building the request failed, or an empty string if client setup
	 * threw; callers must handle all three. A failed connection or transfer is thrown.
	 */
	public String post(Map<String, Object> params) throws IOException {
		String result="";
		HttpClient client;
		try {
			client = new DefaultHttpClient();

		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECT_TIMEOUT_MS);// 连接超时
			
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SOCKET_TIMEOUT_MS);// 请求超时
		result=postForm(client, url, params);

		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			 
		}

		return result;
	}

}
