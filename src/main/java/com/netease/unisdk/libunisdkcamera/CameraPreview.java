/*
 * Shows a live preview of a camera supplied by the caller, driven by the surface callbacks.
 * Creation starts the preview and destruction stops it. A size or format change stops the preview,
 * reapplies the camera parameters for the display rotation and restarts it. halt and resume share
 * the bViewing and bCreated flags, so each acts only while the surface exists and only when the
 * preview is in the opposite state.
 */
package com.netease.unisdk.libunisdkcamera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder mHolder;
	private Camera mCamera;
	/**
	 * True only after startPreview succeeded; bCreated is true between surfaceCreated and
	 * surfaceDestroyed.
	 */
	private boolean bViewing;
	private boolean bCreated;

	public CameraPreview(Context context, Camera camera) {
		super(context);
		mCamera = camera;
		bViewing = false;
		bCreated = false;

		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		mHolder = getHolder();
		mHolder.addCallback(this);
		// deprecated setting
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	public boolean isViewing() {
		return bViewing;
	}

	public void halt() {
		if (bCreated) {
			if (bViewing) {
				try {
					mCamera.stopPreview();
				} catch (Exception e) {
					Log.d("UniSDK Camera", e.getLocalizedMessage());
				}
				// Cleared even if stopPreview threw, so a later resume tries again.
				bViewing = false;
			}
		}
	}

	public void resume() {
		if (bCreated) {
			if (!bViewing) {
				try {
					mCamera.setPreviewDisplay(mHolder);
					mCamera.startPreview();
					// Set only if both calls succeed, so a failed start can be retried.
					bViewing = true;
				} catch (Exception e) {
					Log.d("UniSDK Camera", e.getLocalizedMessage());
				}
			}
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		bCreated = true;
		resume();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// halt must run before the flag is cleared, as it does nothing once bCreated is false.
		halt();
		bCreated = false;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Make sure to stop the preview before resizing or reformatting it.
		if (mHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		}

		// stop preview before making changes
		halt();

		// set preview size and make any resize, rotate or reformatting changes
		// here
		
		Camera.Parameters parameters = mCamera.getParameters();
		parameters.setPictureFormat(ImageFormat.JPEG);
		
		// The context must be an Activity, or this cast throws.
		Activity act = (Activity) getContext();
		int display_rotation = act.getWindowManager().getDefaultDisplay().getRotation();
		
		switch (display_rotation)
		{
		case Surface.ROTATION_0:
			// Rotation 0 swaps width and height and turns the display 90 degrees, so a 1080x1920
			// surface asks for 1920x1080; rotation 90 keeps them with 0, 180 swaps them with 270,
			// and 270 keeps them with 180.
			parameters.setPreviewSize(h, w);
			mCamera.setDisplayOrientation(90);
			break;
		case Surface.ROTATION_90:
			parameters.setPreviewSize(w, h);
			mCamera.setDisplayOrientation(0);
			break;
		case Surface.ROTATION_180:
			parameters.setPreviewSize(h, w);
			mCamera.setDisplayOrientation(270);
			break;
		case Surface.ROTATION_270:
			parameters.setPreviewSize(w, h);
			mCamera.setDisplayOrientation(180);
			break;
		}
		
		List<Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
		// Replaces the size chosen in the switch with the first supported size, so only the
		// display orientation from the switch takes effect.
		Size previewSize = supportedPreviewSizes.get(0);
		parameters.setPreviewSize(previewSize.width, previewSize.height);
		
		mCamera.setParameters(parameters);
		
		resume();
	}
}
