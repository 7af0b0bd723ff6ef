package biz.solvalor.kbcomponents.fragments;

import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.util.Log;

import biz.solvalor.kbcomponents.views.KBScanView;

/**
 * Base fragment of a camera scanner. The camera is open only between onResume and onPause, and
 * its preview is shown in the KBScanView the subclass hands over from its layout. It supplies no
 * view of its own, so subclasses inflate their layout.
 */
public abstract class KBScanFragment extends Fragment {

    private static final String TAG = "KBScanFragment";

    private KBScanView mScanView;
    private Camera mCamera;

    /**
     * Receives the JPEG taken by scanImage, on the main thread. Null when no picture could be
     * taken.
     */
    protected abstract void analyseScan(byte[] jpeg);

    protected void setScanView(KBScanView scanView) {
        mScanView = scanView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            // The camera is missing, in use by another app or not permitted.
            Log.e(TAG, "Camera unavailable", e);
        }
        mScanView.setCamera(mCamera);
    }

    @Override
    public void onPause() {
        mScanView.setCamera(null);
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    /**
     * Takes a picture and hands it to analyseScan. The preview stays frozen on the picture until
     * resetCamera.
     */
    public void scanImage() {
        if (mCamera == null) {
            analyseScan(null);
            return;
        }
        try {
            // The camera was opened on the main thread, so its callbacks come back there.
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    analyseScan(data);
                }
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "Picture failed", e);
            analyseScan(null);
        }
    }

    /**
     * Switches the torch on or off.
     */
    public void toggleFlash() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())
                    ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Restarts the preview after a picture.
     */
    public void resetCamera() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }
}
