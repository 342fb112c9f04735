/*
 * Opens, configures and releases a device camera for a subclass that supplies the preview surface.
 * openCameraWithPermission checks the CAMERA permission, and either asks for it or shows a dialog
 * that leads to app settings. Once the permission is held, a CameraOpenTask opens and configures
 * the camera on a background thread, then on the main thread tells the registered listeners the
 * outcome and starts the preview. configureCamera picks picture and preview sizes whose
 * short-to-long ratio is within 0.1 of the screen ratio measured in onAttach. stopAndRelease ends
 * any recording and frees the recorder and the camera, which also resets both chosen sizes.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.ui.views.StretchableSurfaceView;
import com.vallerio.wifi_bulb.util.KeyboardUtils;
import com.vallerio.wifi_bulb.util.camera.CameraProvider;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class CameraPreviewFragment extends BaseDeviceFragment {

    /**
     * Hides BaseDeviceFragment.TAG; the log calls in this class use this value.
     */
    public static final String TAG = "com.vallerio.wifi_bulb.ui.fragments.a";

    /**
     * Request code matched in onRequestPermissionsResult to send the permission answer back to
     * openCameraWithPermission.
     */
    private static final int REQUEST_CAMERA = 122;

    /**
     * Handed to every CameraOpenTask as the same list object, so listeners added before a task
     * runs are notified by it.
     */
    private List<CameraOpenListener> openListeners;

    protected int cameraId;

    protected boolean hasFlash;

    /**
     * Written on the task's background thread and read on the main thread; volatile makes the
     * background write visible there.
     */
    private volatile Camera camera;

    protected MediaRecorder mediaRecorder;
    protected Uri outputUri;

    protected Camera.Size pictureSize;
    protected Camera.Size previewSize;
    /**
     * Read once in onAttach; both size choosers compare candidates against screenWidth /
     * screenHeight.
     */
    private int screenWidth;
    private int screenHeight;

    protected boolean recording;

    protected CameraProvider cameraManager;

    private int cameraFacing;

    /**
     * cameraId 0 is the camera that gets opened unless a subclass changes the field before
     * openCameraWithPermission.
     */
    public CameraPreviewFragment() {
        openListeners = new LinkedList<>();
        cameraId = 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        screenWidth = KeyboardUtils.getScreenWidth(context);
        screenHeight = KeyboardUtils.getScreenHeight(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hasFlash = getActivity().getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        cameraManager = new CameraProvider(getActivity());

        cameraFacing = 0;
    }

    protected void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Synchronized with stopAndRelease, so the permission check and the task start cannot
     * interleave with a release; the open itself still happens later, on the task's thread.
     */
    public synchronized void openCameraWithPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            // If the user has declined before, a dialog explains the need and OK opens this app's
            // settings screen instead of asking again; otherwise the system request is shown and
            // its answer arrives in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                ThemeManager
                        .baseDialogBuilder(getActivity())
                        .title(R.string.camera_permission_title)
                        .content(R.string.camera_permission_explanation)
                        .positiveText(android.R.string.ok)
                        .onPositive((dialog, which) -> {
                            dialog.dismiss();
                            openAppSettings();
                        })
                        .negativeText(android.R.string.cancel)
                        .onNegative((dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }

        } else {
            startOpenTask(cameraId);
        }
    }

    public synchronized void stopAndRelease() {
        // Recording is stopped only when both an output target and a recorder exist. After
        // stopRecording the recorder is already null, so the next releaseRecorder does nothing.
        // The camera is released last because releaseRecorder calls lock() on it.
        if (outputUri != null && mediaRecorder != null) {
            stopRecording();
        }
        releaseRecorder();
        releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");
        switch (requestCode) {
            // A grant calls openCameraWithPermission again, which now passes the check and starts
            // the open task; a denial or an empty result does nothing.
            case REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    openCameraWithPermission();
                }
            }

            default:
                break;
        }
    }

    protected void releaseRecorder() {
        if (mediaRecorder != null) {
            // reset() comes before release(), and lock() then takes the camera back from
            // MediaRecorder; a non-null recorder therefore needs a non-null camera here.
            mediaRecorder.reset();
            mediaRecorder.release();

            mediaRecorder = null;

            camera.lock();
        }
    }

    public final void stopRecording() {
        // Needs an active recorder, because mediaRecorder is used without a null check;
        // stopAndRelease tests it before calling.
        mediaRecorder.stop();
        releaseRecorder();
        camera.lock();
        recording = false;
    }

    public void addOpenListener(CameraOpenListener cameraOpenListener) {
        openListeners.add(cameraOpenListener);
    }

    /**
     * Returns the smallest supported picture size that fits maxWidth by maxHeight and whose
     * short-side-over-long-side ratio is within 0.1 of the screen ratio; if none fits, it returns
     * the camera's current picture size.
     */
    private Camera.Size chooseBestPictureSize(int maxWidth, int maxHeight) {
        Camera.Parameters cameraParams = camera.getParameters();
        List<Camera.Size> supportedPictureSizes = cameraParams.getSupportedPictureSizes();
        Camera.Size bestPictureSize = cameraParams.getPictureSize();
        List<Camera.Size> availablePictureSizes = new ArrayList<>(supportedPictureSizes);

        // Sort the list in ascending order
        Collections.sort(availablePictureSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(final Camera.Size a, final Camera.Size b) {
                int aPx = a.height * a.width;
                int bPx = b.height * b.width;

                if (bPx < aPx) {
                    return 1;
                }

                if (bPx > aPx) {
                    return -1;
                }

                return 0;
            }
        });

        // Example: a 1080x1920 screen gives 0.5625. Size 1920x1080 becomes 1080 by 1920, ratio
        // 0.5625, and passes. Size 640x480 becomes 480 by 640, ratio 0.75, is off by 0.1875 and is
        // skipped.
        double screenRatio = (double) screenWidth / screenHeight;

        for (Camera.Size size : availablePictureSizes) {
            boolean modeLandscape = size.width > size.height;
            int width;
            if (modeLandscape) {
                width = size.height;
            } else {
                width = size.width;
            }

            int height;
            if (modeLandscape) {
                height = size.width;
            } else {
                height = size.height;
            }

            if (Math.abs((double) width / height - screenRatio) <= 0.1
                    && maxWidth >= width && maxHeight >= height) {
                return size;
            }
        }

        return bestPictureSize;
    }

    /**
     * Picks a preview size of at least 640x480 (307200 pixels) whose short-to-long ratio is within
     * 0.1 of the screen ratio. An exact match to the screen size wins; otherwise the largest
     * remaining candidate; otherwise the camera's current preview size.
     */
    private Camera.Size choosePreviewSize() {
        // определяем предпочтительный размер изображения
        // если невозможно использовать выбранный размер -
        // устанавливаем размер из списка возможных
        Camera.Parameters cameraParams = camera.getParameters();
        Camera.Size currentPreviewSize = cameraParams.getPreviewSize();

        List<Camera.Size> supportedPreviewSizes = cameraParams.getSupportedPreviewSizes();

        // Without a supported list there is nothing to choose from, so the current size is kept.
        if (supportedPreviewSizes == null) return currentPreviewSize;

        List<Camera.Size> availablePreviewSizes = new ArrayList<>(supportedPreviewSizes);

        // Sort the list in descending order
        Collections.sort(availablePreviewSizes, (size, other) -> {
            int aPx = size.height * size.width;
            int bPx = other.height * other.width;

            if (bPx < aPx) {
                return -1;
            }

            if (bPx > aPx) {
                return 1;
            }

            return 0;
        });

        // Example: a 720x1280 screen (0.5625) with sizes 1920x1080, 1280x720 and 320x240, largest
        // first. 1920x1080 keeps the ratio but is not the screen size. 1280x720 becomes 720 by
        // 1280, equals the screen and is returned, though 1920x1080 is larger.
        double screenRatio = (double) screenWidth / screenHeight;

        for (Iterator<Camera.Size> iterator = availablePreviewSizes.iterator(); iterator.hasNext(); ) {
            Camera.Size previewSize = iterator.next();

            // Rejected sizes are removed from the list, so get(0) below can only return a size
            // that passed both checks.
            if (previewSize.width * previewSize.height < 640 * 480) {
                iterator.remove();
                continue;
            }

            boolean modeLandscape = previewSize.width > previewSize.height;
            int width;
            if (modeLandscape) {
                width = previewSize.height;
            } else {
                width = previewSize.width;
            }

            int height;
            if (modeLandscape) {
                height = previewSize.width;
            } else {
                height = previewSize.height;
            }

            if (Math.abs((double) width / height - screenRatio) > 0.1) {
                iterator.remove();
                continue;
            }

            // An exact match returns at once; the entries after it are never checked, and the list
            // is not used again.
            if (width == screenWidth && height == screenHeight) {
                return previewSize;
            }
        }

        // The loop reached the end without an exact match, so every entry left passed both
        // filters, and index 0 is the largest of them.
        if (!availablePreviewSizes.isEmpty()) {
            return availablePreviewSizes.get(0);
        }

        return currentPreviewSize;
    }

    /**
     * Android O and later turn the display by 270 degrees and Froyo up to O by 90; older versions
     * only set the captured image's rotation parameter to 90.
     */
    private void setOrientation(Camera.Parameters cameraParams, Camera camera) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setDisplayOrientation(camera, 270);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            setDisplayOrientation(camera, 90);
        } else {
            cameraParams.setRotation(90);
        }
    }

    private void setDisplayOrientation(Camera camera, int angle) {
        Method downPolymorphic;
        try {
            // The method is looked up by name at runtime; a missing method or a failed invoke
            // lands in the catch and is logged, leaving the orientation unchanged.
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", int.class);
            if (downPolymorphic != null)
                downPolymorphic.invoke(camera, angle);
        } catch (Exception e) {
            EventLogger.logException(TAG, e);
        }
    }


    protected void configureCamera(Camera camera) {
        Camera.Parameters cameraParams = camera.getParameters();
        // Sizes are chosen only when unset. releaseCamera clears both, so each newly opened camera
        // gets fresh choices. Integer.MAX_VALUE puts no limit on the picture size.
        if (pictureSize == null) {
            pictureSize = chooseBestPictureSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
            cameraParams.setPictureSize(pictureSize.width, pictureSize.height);
        }

        if (previewSize == null) {
            previewSize = choosePreviewSize();
            cameraParams.setPreviewSize(previewSize.width, previewSize.height);
        }

        List<String> focusModes = cameraParams.getSupportedFocusModes();
        // Continuous-picture focus is used from Ice Cream Sandwich on when supported, else auto
        // focus when supported; if neither applies, the camera's own focus mode stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && focusModes != null
                && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        setOrientation(cameraParams, camera);

        // A rejected parameter set is only logged, so the open task still reports success.
        try {
            camera.setParameters(cameraParams);
        } catch (Exception e) {
            EventLogger.logException(TAG, e);
        }
    }

    protected void startOpenTask(int cameraId) {
        // Each call builds a new AsyncTask, since one AsyncTask instance can execute only once.
        new CameraOpenTask(openListeners).execute(cameraId);
    }

    protected Camera openCameraById(int cameraId) {
        Camera camera = null;

        try {
            // On failure the camera field is released too, which also resets the chosen sizes, and
            // null is returned for the caller to test.
            camera = cameraManager.open(cameraId);
        } catch (Exception exc) {
            releaseCamera();
            EventLogger.logException(TAG, exc);
        }
        return camera;
    }

    protected void releaseCamera() {
        // Drops the preview callback, then releases the camera and clears the field. The two sizes
        // are reset even when no camera was open, so the next configureCamera chooses again.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }

        pictureSize = null;
        previewSize = null;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Surface that notifyOpened attaches the camera to; when it is null the preview is not
     * started.
     */
    public abstract StretchableSurfaceView getPreviewView();

    /**
     * Callbacks from CameraOpenTask: onPreOpen runs on the main thread before opening, and
     * onOpenFinished gets the result afterwards.
     */
    protected interface CameraOpenListener {
        void onPreOpen();

        void onOpenFinished(Boolean success);
    }

    /**
     * Opens the camera whose id is passed to execute on AsyncTask's background thread, and reports
     * back on the main thread.
     */
    protected class CameraOpenTask extends AsyncTask<Integer, Void, Boolean> {

        protected List<CameraOpenListener> listeners;

        public CameraOpenTask(List<CameraOpenListener> listeners) {
            this.listeners = listeners;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (listeners != null && !listeners.isEmpty()) {
                for (CameraOpenListener listener : listeners) {
                    listener.onPreOpen();
                }
            }
        }

        @Override
        protected Boolean doInBackground(Integer... integers) {
            return openCameraInBackground(integers);
        }

        protected Boolean openCameraInBackground(Integer[] integers) {
            // Only the first argument is used, and the result goes into the fragment's camera
            // field, not into a local.
            int cameraId = integers[0];

            camera = openCameraById(cameraId);

            if (camera == null) {
                return false;
            }

            // Any exception from configureCamera becomes false; the opened camera stays in the
            // field for releaseCamera or stopAndRelease to free.
            try {
                configureCamera(camera);
            } catch (Exception e) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            notifyOpened(success);
        }

        protected void notifyOpened(Boolean success) {
            // Listeners get the result first, so they run before the preview is started below.
            super.onPostExecute(success);

            if (listeners != null && !listeners.isEmpty()) {
                for (CameraOpenListener listener : listeners) {
                    listener.onOpenFinished(success);
                }
            }

            if (success) {
                try {
                    // The preview starts only if the fragment is still added, has a preview view
                    // and still holds a camera; previewSize is handed to the view before the
                    // surface is attached.
                    if (isAdded()
                            && getPreviewView() != null
                            && camera != null) {
                        getPreviewView().setPreviewSize(previewSize);
                        camera.setPreviewDisplay(getPreviewView().getHolder());
                        camera.startPreview();
                    }
                } catch (IOException e) {
                    EventLogger.logException(TAG, e);
                }
            }
        }
    }
}
