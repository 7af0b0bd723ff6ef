package biz.solvalor.kbcomponents.views;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the preview of a camera opened elsewhere (KBScanFragment). The preview runs while both
 * the camera and the surface exist.
 */
public class KBScanView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "KBScanView";

    private Camera mCamera;
    private boolean mHasSurface;

    public KBScanView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public KBScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Starts the preview of the camera, or stops the current one when camera is null.
     */
    public void setCamera(Camera camera) {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
        mCamera = camera;
        if (mCamera != null) {
            // The screens using the scanner are portrait, and the back camera sensor is landscape.
            mCamera.setDisplayOrientation(90);
            if (mHasSurface) {
                startPreview();
            }
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "Camera preview failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
