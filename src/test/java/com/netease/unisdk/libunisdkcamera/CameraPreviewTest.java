/*
 * Robolectric tests of CameraPreview on a shadowed camera. One test checks that creating the
 * surface starts the preview on the view's own holder, and that halt and resume stop and restart
 * it. The other checks that, for each display rotation, a surface change sets the camera's display
 * orientation, JPEG picture format and first supported preview size, with the preview still
 * running. A shadow SurfaceView gives the holder a real Surface, which a test host otherwise
 * lacks.
 */
package com.netease.unisdk.libunisdkcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraPreviewTest.ShadowSurfaceViewWithSurface.class)
public class CameraPreviewTest {
	/** Gives the view's holder the Surface that a device's host would. */
	@Implements(SurfaceView.class)
	public static class ShadowSurfaceViewWithSurface extends ShadowSurfaceView {
		/**
		 * One holder per shadowed view, so getHolder returns the same object on every call and the
		 * assertSame against the camera's preview display can hold.
		 */
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Surface getSurface() {
				// A fresh Surface on each call; texture name 0 is only what the SurfaceTexture
				// constructor takes.
				return new Surface(new SurfaceTexture(0));
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	@Test
	public void previewStartsWithSurfaceHaltsAndResumes() {
		Camera camera = Camera.open();
		CameraPreview preview = new CameraPreview(Robolectric.setupActivity(Activity.class), camera);
		// The callback is called by hand because nothing in the test host creates the surface.
		preview.surfaceCreated(preview.getHolder());
		assertTrue(preview.isViewing() && shadowOf(camera).isPreviewing());
		assertSame(preview.getHolder(), shadowOf(camera).getPreviewDisplay());

		preview.halt();
		assertFalse(preview.isViewing() || shadowOf(camera).isPreviewing());
		preview.resume();
		assertTrue(preview.isViewing() && shadowOf(camera).isPreviewing());
	}

	@Test
	public void surfaceChangeSetsOrientationFormatAndSizeForEachRotation() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		Camera camera = Camera.open();
		CameraPreview preview = new CameraPreview(activity, camera);
		preview.surfaceCreated(preview.getHolder());
		int[] rotations = {Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270};
		// Each expected value equals (90 − degrees + 360) % 360 for its rotation, e.g.
		// ROTATION_180 is 180 degrees, giving 270, and ROTATION_90 gives 0.
		int[] orientations = {90, 0, 270, 180};
		for (int i = 0; i < rotations.length; i++) {
			// The rotation is set before each emitted surface change, and the assertions after it
			// check what that change applied.
			shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(rotations[i]);
			((ShadowSurfaceView.FakeSurfaceHolder) preview.getHolder()).emitSurfaceChanged(ImageFormat.NV21, 480, 800);

			Camera.Parameters parameters = camera.getParameters();
			assertEquals(orientations[i], shadowOf(camera).getDisplayOrientation());
			assertEquals(ImageFormat.JPEG, parameters.getPictureFormat());
			// The expected preview size is simply the first one the camera lists as supported.
			assertEquals(parameters.getSupportedPreviewSizes().get(0), parameters.getPreviewSize());
			assertTrue(preview.isViewing() && shadowOf(camera).isPreviewing());
		}
	}
}
