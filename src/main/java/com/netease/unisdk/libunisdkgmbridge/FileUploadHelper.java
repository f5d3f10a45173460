/*
 * Builds a multipart POST from a feedback URI whose query parameters give the upload URL, the form
 * field name and a JSON cookie map. Each file is read fully into memory through the
 * ContentResolver on the calling thread, and the request is sent on a new thread. On status 200
 * the body is parsed as JSON, stored and handed to the IUploadClient. refRunningThread marks the
 * latest started upload, so a newer DoUploadPost call supersedes the result of an older one.
 */
package com.netease.unisdk.libunisdkgmbridge;

import android.content.ContentResolver;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.json.JSONObject;

public class FileUploadHelper {
	public static final String QUERY_PARAM_COOKIES = "cookies";
	public static final String QUERY_PARAM_UPLOAD_URL = "upload_url";
	public static final String QUERY_PARAM_FILE_FIELD = "filefield";
	
	/**
	 * Receives the parsed response; set once in the constructor.
	 */
	private IUploadClient refClient;
	/**
	 * Most recently started upload thread; responses from any other thread are dropped.
	 */
	private Thread refRunningThread;
	private JSONObject objResponse;

	/**
	 * Reads all files on the calling thread, then starts the request on a new thread and returns
	 * this at once, before any response arrives.
	 */
	public FileUploadHelper DoUploadPost(Uri gmfeedback, Map<String,String> header, List<Uri> filesPath,
		ContentResolver cr) throws Exception
	{
		// junit Assert throws AssertionFailedError when either condition fails.
		Assert.assertTrue("请提供上传地址", gmfeedback != null);
		Assert.assertTrue("请提供至少一个需要上传的文件", filesPath != null && filesPath.size() > 0);
		
		String submitURL = gmfeedback.getQueryParameter(QUERY_PARAM_UPLOAD_URL);
		final HttpPost post = new HttpPost(submitURL);

		if(header != null && !header.isEmpty())
		{
			for(Map.Entry<String, String> entry : header.entrySet()) {
			    post.addHeader(entry.getKey(), entry.getValue());
			}
		}
		
		SetCookieHeader(post, gmfeedback);
		
		MultipartEntity entity = new MultipartEntity();
		// Every file goes under the same field name, with its URI string as the part's file name.
		String uploadParam = gmfeedback.getQueryParameter(QUERY_PARAM_FILE_FIELD);
		for(Uri uri : filesPath){ 
			// A file that can't be opened throws out of this method before any thread starts.
			InputStream ins = cr.openInputStream(uri);
			BufferedInputStream bis = new BufferedInputStream(ins);
			
			// read the whole stream, available() may report less than the full size
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int count;
			try {
				// Reads until -1, so a 20000-byte file arrives as 8192, 8192 and 3616 bytes.
				while ((count = bis.read(chunk)) != -1) {
					bos.write(chunk, 0, count);
				}
			} finally {
				bis.close();
			}
			byte[] uploadfile = bos.toByteArray();
			ByteArrayBody fb = new ByteArrayBody(uploadfile, "application/octet-stream", uri.toString());
			entity.addPart(uploadParam,fb);
		}
		post.setEntity(entity);

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				AndroidHttpClient client = AndroidHttpClient
						.newInstance("GMBridge");
				try {
					HttpResponse resp = client.execute(post);
					// Only status 200 reaches OnHttpResponse; other statuses and exceptions are
					// just logged, so the client gets no callback.
					if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						OnHttpResponse(resp);
					} else {
						Log.d("uploader@mail.example", String.valueOf(resp.getStatusLine()
								.getReasonPhrase()));
					}
				} catch (Exception e) {
					Log.e("uploader@mail.example", String.valueOf(e.getMessage()));
				} finally {
					client.close();
				}
			}

		});
		// Assigned before start so the thread check in OnHttpResponse matches this thread.
		refRunningThread = thread;
		thread.start();
		
		return this;
	}
	
	public FileUploadHelper(IUploadClient client)
	{
		refClient = client;
	}

	/**
	 * Turns a JSON object of name/value pairs into one Cookie header: {"a":"1","b":"2"} builds
	 * "a=1; b=2; ", and the last two characters are cut to give "a=1; b=2". Pair order follows
	 * keys(). A missing parameter or an empty object adds no header, and invalid JSON throws out
	 * of DoUploadPost.
	 */
	public void SetCookieHeader(HttpPost post, Uri gmfeedback) throws Exception
	{
		String cookieStr = gmfeedback.getQueryParameter(QUERY_PARAM_COOKIES);
		if (cookieStr == null) {
			return;
		}
		JSONObject cookies = new JSONObject(cookieStr);
		Iterator<String> cookieKey = cookies.keys();
		cookieStr = "";
		while (cookieKey.hasNext()) {
			String key = cookieKey.next();
			cookieStr += String.format("%s=%s; ", key, cookies.getString(key));
		}
		if (cookieStr.length() > 0) {
			post.addHeader("Cookie", cookieStr.substring(0, cookieStr.length() - 2));
		}
	}

	public void OnHttpResponse(HttpResponse resp) throws Exception {

		Log.d("uploader@mail.example", "upload ok");

		HttpEntity entity = resp.getEntity();

		if (entity != null) {
			InputStreamReader stream = new InputStreamReader(
					entity.getContent());

			BufferedReader reader = new BufferedReader(stream);
			String line = null;
			String resultStr = "";
			// readLine strips line breaks, so the body is joined without them.
			while ((line = reader.readLine()) != null) {
				resultStr += line;
			}
			stream.close();
			
			// A response from a thread replaced by a later DoUploadPost call is neither stored nor
			// delivered.
			if(refRunningThread == Thread.currentThread())
			{
				objResponse = new JSONObject(resultStr);
				// Runs on the upload thread, not the caller's; a body that isn't valid JSON throws
				// before this and is logged by run.
				refClient.OnUploadResponse(objResponse);
			}
		}
	}

	/**
	 * Null until the first accepted response.
	 */
	public JSONObject GetUploadResponse() {
		return objResponse;
	}
}
