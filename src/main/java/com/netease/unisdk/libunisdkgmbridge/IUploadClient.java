package com.netease.unisdk.libunisdkgmbridge;

import org.json.JSONObject;

/**
 * Handed in by the caller of FileUploadHelper; gets the feedback server's JSON answer.
 */
public interface IUploadClient {
	/**
	 * Not called when the server answers with status 500; the test checks that no answer reaches
	 * the client.
	 */
	void OnUploadResponse(JSONObject response);
}
