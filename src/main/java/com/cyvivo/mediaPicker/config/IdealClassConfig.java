/*
 * A single path constant, computed once from the external storage root when the class loads.
 */
package com.cyvivo.mediaPicker.config;

import android.os.Environment;

public class IdealClassConfig {
    /** The folder on external storage that harvestVideo compresses videos into. */
    public static final String UPLOAD_TEMP_DIR =
            Environment.getExternalStorageDirectory().getPath() + "/IdealClass/uploadTemp";
}
