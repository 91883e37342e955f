/*
 * Sends a map of parameters to one fixed URL as a UTF-8 form-encoded HTTP POST and returns the
 * response body as a string. post() picks the timeouts from the URL's ending and builds a fresh
 * DefaultHttpClient with them. It then hands that client to postForm(), which encodes the pairs,
 * executes the request and reads the body. postForm() then aborts the request and shuts the
 * client's connection manager down. An IOException reaches the caller only after that cleanup has
 * run.
 */
package com.talrovik.fiveonenumber.xj.net;

import com.talrovik.fiveonenumber.xj.log.LogUtil;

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

public class HttpPoster {
    private String url = "";

    public HttpPoster(String url) {
        this.url = url;
    }
    /**
     * Timeouts are in milliseconds, so 50000 is 50 s. Each request has its own poster, so values
     * set in post() hold for that request alone.
     */
    private int connectTimeout = 50000;
    private int socketTimeout = 50000;

    /**
     * Releases the request and shuts down the client's connection manager before it returns or
     * throws, so the client passed in cannot be reused afterwards.
     */
    private String postForm(HttpClient client, String posturl,
            Map<String, Object> params) throws IOException {
        HttpPost post = new HttpPost(posturl);
        String result = null;
        IOException failure = null;
        try {

            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            for (String key : params.keySet()) {
                // toString() is called on each value, so every map value must be non-null. An
                // empty map posts an empty form body.
                String value = params.get(key).toString();
                pairs.add(new BasicNameValuePair(key, value));
            }

            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

            HttpResponse response = client.execute(post);

            result = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
            // A non-IO exception is swallowed here and leaves result null, so post() then returns
            // null rather than its default empty string.
            failure = e instanceof IOException ? (IOException) e : null;
        }
        if (post != null) {
            post.abort();
        }
        if (client != null) {
            client.getConnectionManager().shutdown();
        }
        LogUtil.debug(HttpPoster.class, "result " +  result);
        // The IOException is rethrown only after the cleanup above, so the connection manager is
        // shut down on both the success and the failure path.
        if (failure != null) {
            throw failure;
        }
        return result;
    }

    /**
     * The timeout fields are changed in place, so the values picked from the URL stay on this
     * poster for any later call.
     */
    public String post(Map<String, Object> params) throws IOException {
        String ret = "";
        try {
          
            // Some endpoints get longer timeouts
            if (url.endsWith("delUservirtualphone")) {
               // 200000 ms is 200 s for this endpoint and 60000 ms is 60 s for the next one. Any
               // other URL keeps the 50 s defaults.
               socketTimeout = 200000;
               connectTimeout = 200000;
            } else if (url.endsWith("registerByVirtualphone")) {
                socketTimeout = 60000;
                connectTimeout = 60000;
            }

            // The client and its timeouts are set up fresh for every request. A failed connection or
            // transfer is thrown to the caller; any other exception makes post() return "".
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                    connectTimeout);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                    socketTimeout);
           
            ret = postForm(client, url, params);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
        }
        return ret;

    }
}
