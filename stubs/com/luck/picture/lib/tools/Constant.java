// Small working replacement of this app's own Constant of the picture-selector library (served by
// no registry here): the camera settings the picker reads. No camera is driven here.
package com.luck.picture.lib.tools;

import android.hardware.Camera;
import android.os.Environment;

public class Constant {
    /** The camera the picker opens, a Camera.CameraInfo facing. */
    public static int CAMREA_DIRECTION = Camera.CameraInfo.CAMERA_FACING_BACK;
    /** Where photos taken by the picker are saved. */
    public static String IMAGE_CACHE = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
}
