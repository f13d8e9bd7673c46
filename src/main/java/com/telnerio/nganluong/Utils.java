/*
 * Helpers for the payment client: an MD5 hex digest, the phone's line number, a connectivity check
 * and a form POST. The POST blocks the calling thread until the whole reply body is in memory. It
 * then wraps the reply as an Apache HttpResponse, so callers read status and body as with that
 * library.
 */
package com.telnerio.nganluong;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

public class Utils {

	/**
	 * Lower-case hex MD5 of the UTF-8 text.
	 */
	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// The mask gives each byte a value from 0 to 255, so -1 prints as "ff" rather than a
			// sign-extended number. The 16-byte digest yields 32 characters.
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Failure gives an empty string, not null.
			return "";
		}
	}

	public static String getMyPhoneNumber(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// This may be null when the SIM stores no number.
		return tm.getLine1Number();
	}

	/**
	 * POSTs the pairs form-encoded (a null value is sent empty) and returns the answer, whatever
	 * its status, with its body as the entity.
	 */
	public static HttpResponse sendPostData(String url, List<NameValuePair> data) throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : data) {
			// The separator goes before every pair except the first, giving a=1&b=2.
			if (form.length() > 0)
				form.append('&');
			// Name and value are encoded separately, so any '=' or '&' inside them cannot split a
			// pair.
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			if (pair.getValue() != null)
				form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Output must be enabled before getOutputStream is called, or that call fails.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();

			int code = conn.getResponseCode();
			// getInputStream throws for 4xx and 5xx codes, so those read the error stream instead;
			// it can be null when the server sent no body.
			InputStream is = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (is != null) {
				byte buff[] = new byte[4096];
				int len;
				while ((len = is.read(buff)) != -1)
					body.write(buff, 0, len);
				is.close();
			}
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
			ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
			// This is null when the reply carries no Content-Type header.
			entity.setContentType(conn.getContentType());
			response.setEntity(entity);
			return response;
		} finally {
			// The body has already been copied into memory by this point, so the returned entity
			// stays readable after the disconnect.
			conn.disconnect();
		}
	}

	public static boolean checkInternetConnect(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
