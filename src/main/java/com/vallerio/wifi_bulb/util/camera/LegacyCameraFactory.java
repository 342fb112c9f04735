/*
 * Opens a camera through the no-argument Camera.open, so the id given to open is not passed on;
 * the context is stored at construction.
 */
package com.vallerio.wifi_bulb.util.camera;

import android.content.Context;
import android.hardware.Camera;

public class LegacyCameraFactory implements CameraProvider.CameraFactory {


    private final Context context;

    public LegacyCameraFactory(Context context) {
        this.context = context;
    }


    @Override
    public Camera open(int id) {
        return Camera.open();
    }
}
