/*
 * Sends an HTTP POST or GET with name/value parameters and parses the reply body as a JSON object.
 * request runs three stages over the instance fields: send and keep the body stream, decode it as
 * EUC-KR into a string, then parse that string. A failure at any stage is logged and the later
 * stages still run, so callers get an empty JSONObject, not an exception. The network call blocks
 * the calling thread.
 */
package com.jalsarix.knoc;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * Each parser's own, set anew by every call: a step that fails leaves an empty reply, with no
	 * success value, and not the previous call's.
	 */
	InputStream stream = null;
	JSONObject response = null;
	String result = "";

	/**
	 * Any method other than exactly "POST" or "GET" sends nothing: stream stays null, decoding
	 * fails and the empty object is returned. The HTTP status code is not checked.
	 */
	public JSONObject request(String url, String method,
			List<NameValuePair> params) {
		stream = null;
		result = "";
		response = new JSONObject();

		try {
			if ("POST".equals(method)) {
				// request method is POST
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				stream = httpEntity.getContent();

			} else if ("GET".equals(method)) {
				// request method is GET
				DefaultHttpClient httpClient = new DefaultHttpClient();
				String paramString = URLEncodedUtils.format(params, "utf-8");
				// Example: params a=1 and b="x y" give url + "?a=1&b=x+y"; with no params the url
				// just ends in "?".
				url += "?" + paramString;
				HttpGet httpGet = new HttpGet(url);

				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				stream = httpEntity.getContent();
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					stream, "EUC-KR"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			stream.close();
			result = sb.toString();
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}

		try {
			response = new JSONObject(result);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}

		return response;

	}
}
