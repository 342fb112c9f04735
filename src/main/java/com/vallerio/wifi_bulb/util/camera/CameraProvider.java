/*
 * Picks a camera factory once, at construction, by SDK level: from Gingerbread an
 * IndexedCameraFactory that opens by id, below it a LegacyCameraFactory; open simply delegates to
 * that factory.
 */
package com.vallerio.wifi_bulb.util.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

public class CameraProvider {

    public static final String CLASS_NAME = "com.vallerio.wifi_bulb.e.a.a";
    private final CameraFactory factory;

    public CameraProvider(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            factory = new IndexedCameraFactory();
        } else {
            factory = new LegacyCameraFactory(context);
        }
    }

    public Camera open(int id) {
        return factory.open(id);
    }


    public interface CameraFactory {
        Camera open(int id);
    }

}
