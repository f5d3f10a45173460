package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

/**
 * Replacement for Android's AndroidHttpClient, which Robolectric's android-all 35 lacks: the
 * members FileUploadHelper calls, handed on to httpclient 4.5's DefaultHttpClient.
 */
public final class AndroidHttpClient {
	private final DefaultHttpClient mClient = new DefaultHttpClient();

	public static AndroidHttpClient newInstance(String userAgent) {
		AndroidHttpClient client = new AndroidHttpClient();
		HttpProtocolParams.setUserAgent(client.mClient.getParams(), userAgent);
		return client;
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return mClient.execute(request);
	}

	public void close() {
		mClient.getConnectionManager().shutdown();
	}
}
