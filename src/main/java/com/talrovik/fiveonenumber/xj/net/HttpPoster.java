package com.talrovik.fiveonenumber.xj.net;

import com.talrovik.fiveonenumber.xj.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpPoster {
    private String url = "";

    public HttpPoster(String url) {
        this.url = url;
    }
    /**
     * Timeouts are in milliseconds, so 50000 is 50 s. They are static and shared by all instances,
     * so values set in post() stay in effect for every later call.
     */
    private static int connectTimeout = 50000;
    private static int socketTimeout = 50000;

    private String postForm(HttpClient client, String posturl,
            Map<String, Object> params) {
        HttpPost post = new HttpPost(posturl);
        String result = null;
        try {

            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            for (String key : params.keySet()) {
                // A null parameter value throws here. The exception is caught, and the method then
                // returns null.
                String value = params.get(key).toString();
                pairs.add(new BasicNameValuePair(key, value));
            }

            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

            HttpResponse response = client.execute(post);

            HttpEntity entity2 = response.getEntity();

            result = EntityUtils.toString(entity2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after success or failure. Shutting down the connection manager makes the
        // client single-use, so post() builds a new one each time.
        if (post != null) {
            post.abort();
        }
        if (client != null) {
            client.getConnectionManager().shutdown();
        }
        LogUtil.debug(HttpPoster.class, "result " +  result);
        return result;
    }

    public String post(Map<String, Object> params) {
        String ret = "";
        try {
          
            // Some endpoints get longer timeouts
            if (url.endsWith("delUservirtualphone")) {
               HttpPoster.socketTimeout = 200000;
               HttpPoster.connectTimeout = 200000;
            } else if (url.endsWith("registerByVirtualphone")) {
                HttpPoster.socketTimeout = 60000;
                HttpPoster.connectTimeout = 60000;
            }

            // The client and its timeouts are set up fresh for every request. If an exception
            // escapes, post() returns "".
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter("http.connection.timeout",
                    HttpPoster.connectTimeout);
            client.getParams().setParameter("http.socket.timeout",
                    HttpPoster.socketTimeout);
           
            ret = postForm(client, url, params);
        } catch (Exception e) {
        }
        return ret;

    }
}
