/*
 * Stand-in for the camera SDK's preview view: opens android.hardware.Camera and runs its preview
 * on this view's surface.
 */
package com.solvator.services.camera;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /** FitToParent: the view fills its parent and the preview size nearest its aspect is used. */
    public enum LayoutMode {
        FitToParent
    }

    public interface PreviewReadyCallback {
        void onPreviewReady();
    }

    private Camera mCamera;
    private PreviewReadyCallback mCallback;
    private boolean mReady;

    public CameraPreview(Activity activity, int cameraId, LayoutMode mode) {
        super(activity);
        mCamera = Camera.open(cameraId);
        getHolder().addCallback(this);
    }

    public void setOnPreviewReady(PreviewReadyCallback callback) {
        mCallback = callback;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public void stop() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null) {
            return;
        }
        mCamera.stopPreview();
        // the sensor is landscape: a portrait screen turns the preview by 90 degrees
        boolean portrait = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        mCamera.setDisplayOrientation(portrait ? 90 : 0);
        Camera.Parameters params = mCamera.getParameters();
        Camera.Size size = nearestSize(params.getSupportedPreviewSizes(),
                portrait ? (float) height / width : (float) width / height);
        params.setPreviewSize(size.width, size.height);
        mCamera.setParameters(params);
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e("CameraPreview", "no preview display", e);
            return;
        }
        mCamera.startPreview();
        if (!mReady && mCallback != null) {
            mReady = true;
            mCallback.onPreviewReady();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    private static Camera.Size nearestSize(List<Camera.Size> sizes, float ratio) {
        Camera.Size best = sizes.get(0);
        for (Camera.Size s : sizes) {
            float d = Math.abs((float) s.width / s.height - ratio);
            float bestD = Math.abs((float) best.width / best.height - ratio);
            if (d < bestD || (d == bestD && s.width * s.height > best.width * best.height)) {
                best = s;
            }
        }
        return best;
    }
}
