/*
 * Sends a parameter map to a URL on a background thread and hands the HTTP outcome to a subclass's
 * onSuccess, onFailure or onException. Callers set the url, method and params first, then call
 * pay, which stores the handler, posts HTTP_PAYMENT_START and starts the thread. Subclasses report
 * back through sendMessage, which needs the handler that pay stored. The three callbacks run on
 * the worker thread, not the handler's.
 */
package com.dj.pay.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dj.pay.HandlerStatus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class PayBase {

	/** 2: POST，其余: GET */
	private int method;
	private String url;
	/**
	 * Grows across putParam calls and is never cleared, so later maps overwrite earlier values for
	 * the same key and every pay sends all of them.
	 */
	private final Map<String, String> params = new HashMap<String, String>();
	protected Handler handler;

	public void setMethod(int method) {
		this.method = method;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void putParam(Map<String, String> map) {
		params.putAll(map);
	}

	public abstract void onSuccess(String result);

	public abstract void onFailure(String result);

	public abstract void onException(String result);

	/**
	 * Needs the handler stored by pay, which is null before that; the text rides in the message
	 * bundle under the key result.
	 */
	protected void sendMessage(String result, int what) {
		Message msg = handler.obtainMessage(what);
		Bundle bundle = new Bundle();
		bundle.putString("result", result);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	public void pay(Context context, Handler pHandler) {
		handler = pHandler;
		// Posted before the thread starts, so on this handler it is queued ahead of any result
		// message.
		handler.sendEmptyMessage(HandlerStatus.HTTP_PAYMENT_START);
		new Thread(new Runnable() {
			@Override
			public void run() {
				request();
			}
		}).start();
	}

	private void request() {
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			// For GET the query follows ?, or & when the url already holds ?; e.g. a.php?x=1 with
			// uid=7 becomes a.php?x=1&uid=7.
			boolean post = method == 2;
			HttpURLConnection conn = (HttpURLConnection) new URL(post ? url
					: url + (url.contains("?") ? "&" : "?") + query).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// A non-200 reply is read from the error stream, which may be null; the loop's null
			// check then leaves the body empty.
			InputStream in = code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; in != null && (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			conn.disconnect();
			// Only 200 counts as success; codes such as 201 or 500 go to onFailure with whatever
			// body was read.
			if (code == HttpURLConnection.HTTP_OK) {
				onSuccess(body.toString("UTF-8"));
			} else {
				onFailure(body.toString("UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			onException(e.toString());
		}
	}
}
