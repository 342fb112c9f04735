/*
 * Opens the camera with the given index via Camera.open(int), which exists only from Gingerbread,
 * hence the TargetApi annotation.
 */
package com.vallerio.wifi_bulb.util.camera;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class IndexedCameraFactory implements CameraProvider.CameraFactory {


    @Override
    public Camera open(int id) {
        return Camera.open(id);
    }

}
