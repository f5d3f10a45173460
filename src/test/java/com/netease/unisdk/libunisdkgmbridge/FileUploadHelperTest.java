/*
 * Tests FileUploadHelper against a local JDK HttpServer that stands for the feedback server. The
 * success case posts two temp files as multipart form fields and checks the method, path, headers,
 * the Cookie header built from the Uri's JSON cookies, and that the parsed JSON answer reaches
 * both the client and GetUploadResponse. The error case checks the failures for a missing Uri or
 * an empty file list, and that a 500 answer reaches neither the client nor the helper.
 */
package com.netease.unisdk.libunisdkgmbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.net.Uri;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import junit.framework.AssertionFailedError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUploadHelperTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The client callback only queues answers, so the test thread can wait for one with a timeout
	 * instead of sleeping.
	 */
	private final BlockingQueue<JSONObject> answers = new LinkedBlockingQueue<JSONObject>();
	private final IUploadClient client = response -> answers.add(response);
	/**
	 * Counts down once the server has answered, so a test can wait for the post even when no
	 * client answer should follow.
	 */
	private final CountDownLatch posted = new CountDownLatch(1);
	private HttpServer server;
	private String request;
	private Headers headers;
	private String body;

	@After
	public void stopServer() {
		// Both tests call startServer before anything can fail, so server is set by the time this
		// runs.
		server.stop(0);
	}

	/** Stands for the feedback server, answering with the given status; gives the feedback Uri. */
	private Uri startServer(int status) throws Exception {
		// Port 0 lets the system pick a free port; the upload URL below reads the chosen port
		// back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Request details are stored before the response goes out, so they are filled in by
			// the time the client's answer is read.
			request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
			headers = exchange.getRequestHeaders();
			body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The same JSON body is sent for any status, so only the status separates the 500 case
			// from the 200 case.
			byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
			posted.countDown();
		});
		server.start();
		return new Uri.Builder().scheme("gmfeedback").authority("upload")
				.appendQueryParameter(FileUploadHelper.QUERY_PARAM_UPLOAD_URL,
						"http://127.0.0.1:" + server.getAddress().getPort() + "/upload")
				.appendQueryParameter(FileUploadHelper.QUERY_PARAM_COOKIES, "{\"sid\":\"s1\",\"uid\":\"42\"}")
				.appendQueryParameter(FileUploadHelper.QUERY_PARAM_FILE_FIELD, "attachment")
				.build();
	}

	private List<Uri> writeFiles() throws Exception {
		List<Uri> files = new ArrayList<Uri>();
		for (String content : new String[] {"first screenshot", "second log"}) {
			File file = folder.newFile();
			Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
			files.add(Uri.fromFile(file));
		}
		return files;
	}

	@Test
	public void uploadPostsFilesWithHeadersAndCookies() throws Exception {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		FileUploadHelper helper = new FileUploadHelper(client)
				.DoUploadPost(startServer(200), Collections.singletonMap("X-Game", "demo"), writeFiles(), cr);

		JSONObject answer = answers.poll(5, TimeUnit.SECONDS);
		assertEquals(0, answer.getInt("code"));
		// The very object handed to the client is expected to be kept as the helper's response.
		assertSame(answer, helper.GetUploadResponse());
		assertEquals("POST /upload", request);
		assertTrue(headers.getFirst("Content-Type").startsWith("multipart/form-data"));
		assertEquals("demo", headers.getFirst("X-Game"));
		// The cookies JSON {"sid":"s1","uid":"42"} becomes a single header, its pairs written as
		// name=value and joined by "; ".
		assertEquals("sid=s1; uid=42", headers.getFirst("Cookie"));
		assertEquals("GMBridge", headers.getFirst("User-Agent"));
		// Splitting with limit -1 keeps trailing parts, so two field headers named attachment give
		// three parts, and 3 − 1 = 2.
		assertEquals(2, body.split("name=\"attachment\"", -1).length - 1);
		assertTrue(body.contains("\r\n\r\nfirst screenshot\r\n") && body.contains("\r\n\r\nsecond log\r\n"));
	}

	@Test
	public void uploadErrorsReachNoClient() throws Exception {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		FileUploadHelper helper = new FileUploadHelper(client);
		Uri feedback = startServer(500);
		// The helper is expected to fail with a JUnit AssertionFailedError carrying this exact
		// message.
		assertEquals("请提供上传地址", assertThrows(AssertionFailedError.class,
				() -> helper.DoUploadPost(null, null, writeFiles(), cr)).getMessage());
		assertEquals("请提供至少一个需要上传的文件", assertThrows(AssertionFailedError.class,
				() -> helper.DoUploadPost(feedback, null, new ArrayList<Uri>(), cr)).getMessage());

		// With status 500 the server still returns a JSON body, yet the test expects that answer
		// to be dropped.
		helper.DoUploadPost(feedback, null, writeFiles(), cr);
		assertTrue(posted.await(5, TimeUnit.SECONDS));
		// Waits half a second for a callback that must not come; the latch above has already shown
		// the post was answered.
		assertNull(answers.poll(500, TimeUnit.MILLISECONDS));
		assertNull(helper.GetUploadResponse());
	}
}
