// Small working replacement of the picture-selector library (served by no registry here): the entry
// that keeps the chosen options for PictureSelectorActivity and reads its result.
package com.luck.picture.lib;

import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public final class PictureSelector {
    static final String EXTRA_RESULT = "extra_result_media";
    /** The options of the latest openGallery, read by the next PictureSelectorActivity. */
    static PictureSelectionModel sConfig;

    public static PictureSelector create(Context context) {
        return new PictureSelector();
    }

    public PictureSelectionModel openGallery(int mimeType) {
        sConfig = new PictureSelectionModel(mimeType);
        return sConfig;
    }

    /** The media the picker returned, in the order they were ticked. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        return (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
    }
}
