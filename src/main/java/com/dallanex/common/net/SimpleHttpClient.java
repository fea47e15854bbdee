/*
 * Sends one-shot HTTP requests to a fixed URL with the Apache Commons HttpClient API. A request
 * with parameters is POSTed as a form body, one without is sent as GET, and only a 200 response
 * yields a body. Each call builds its own client and releases its connection afterwards, so no
 * connection state is carried between calls. The static postToGet helpers turn the same name-value
 * pairs into a query string instead.
 */
package com.dallanex.common.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 *  HTTP Simple Stateless Framework<br>
 *  HTTP 简单无状态访问封装类<br>
 *  连接超时和读取超时缺省均为20秒<br>
 */
public class SimpleHttpClient {

    private String url;
    /**
     * Both timeouts are in seconds and are multiplied by 1000 in execute.
     */
    private int connectTimeout = 20;
    private int readTimeout = 20;
  
	public SimpleHttpClient(String url){
		this.url = url;
	}
	
	public SimpleHttpClient(String url, int connectTimeout, int readTimeout){
		this.url = url;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}
	
	/**
	 * 发送HTTP请求
	 * @param data HTTP请求数据
	 * @return 服务器返回的响应数据
	 * @throws Exception
	 */
	public String execute(NameValuePair[] data) throws Exception {	
		HttpClient httpclient = null;
		HttpMethod httpMethod = null;
		String response = null;
        try {
            httpclient = new HttpClient();
            httpclient.getHttpConnectionManager().getParams().setSoTimeout(readTimeout*1000);
            httpclient.getHttpConnectionManager().getParams().setConnectionTimeout(connectTimeout*1000);
           			
            // Any non-null array, even an empty one, makes the request a POST; only null selects
            // GET.
            if(data!=null){
                PostMethod post = new PostMethod(this.url);
                post.setRequestBody(data);
                httpMethod = post;
            }else{
                httpMethod = new GetMethod(this.url);
            }
            int statusCode = httpclient.executeMethod(httpMethod);
            // Any status other than 200, including other 2xx codes, raises an exception with the
            // code and reason text instead of returning a body.
            if(statusCode==HttpStatus.SC_OK){
            	response = httpMethod.getResponseBodyAsString();
            }else{
                String statusText = httpMethod.getStatusText();
                throw new Exception("statusCode=" + statusCode + ", statusText=" + statusText);
            }
        }finally{
        	// Releasing the connection and closing idle ones runs even when the request or the
        	// status check throws.
        	if(httpMethod!=null){
        		try{
        			httpMethod.releaseConnection();
        		}finally{
        			httpMethod = null;
        		}
        	}
        	if(httpclient!=null){
        		try{
                    httpclient.getHttpConnectionManager().closeIdleConnections(0);
        		}finally{
        			httpclient = null;
        		}
        	}
        }
        return response;
	}
    
	/**
	 * 发送HTTP请求
	 * @param reqMap HTTP请求数据
	 * @return 服务器返回的响应数据
	 * @throws Exception
	 */
	public String execute(Map<String,String> reqMap) throws Exception{
		// Pairs follow the map's own iteration order; an empty map yields an empty array and so
		// still sends a POST.
		NameValuePair[] data = new NameValuePair[reqMap.keySet().size()];
        Set<String> keySet = reqMap.keySet();
        int i=0;
        for(String key : keySet) {
            data[i++] = new NameValuePair(key, reqMap.get(key));
        }
        return execute(data);
	}	
	
    /**
     * Values are appended as they are, with no URL encoding. Example: url /p with pairs a=1 and
     * b=2 gives /p?a=1&b=2, and url /p?x=0 gives /p?x=0&a=1&b=2; a null url, or null or empty
     * data, returns url unchanged.
     */
    public static String postToGet(String url, NameValuePair[] data) {
        if (url == null || data == null || data.length==0) {
            return url;
        }
        StringBuffer sb = new StringBuffer();
        for (NameValuePair n : data) {
            sb.append(n.getName()).append("=").append(n.getValue()).append("&");
        }
        // Drops the trailing & that the loop leaves after the last pair.
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '&')
            sb.deleteCharAt(sb.length() - 1);

        if (url.indexOf("?") == -1)
            return url + "?" + sb.toString();
        else
            return url + "&" + sb.toString();
    }
    
    public static String postToGet(String url, NameValuePair[] data, String encoding) throws UnsupportedEncodingException {
        if (url == null || data == null || data.length==0) {
            return url;
        }
        StringBuffer sb = new StringBuffer();
        for (NameValuePair n : data) {
            // Only values are encoded and names are copied raw; with UTF-8 a value of a b becomes
            // a+b.
            sb.append(n.getName()).append("=").append(URLEncoder.encode(n.getValue(), encoding)).append("&");
        }
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '&')
            sb.deleteCharAt(sb.length() - 1);

        if (url.indexOf("?") == -1)
            return url + "?" + sb.toString();
        else
            return url + "&" + sb.toString();
    }
    	
}
