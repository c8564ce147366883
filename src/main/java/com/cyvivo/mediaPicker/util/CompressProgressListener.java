/*
 * Receives each event of one compression, passed on unchanged from the transcoder's callbacks.
 */
package com.cyvivo.mediaPicker.util;

/** The callbacks of one CompressUtils compression. */
public interface CompressProgressListener {
    void onProgress(float percent);

    void onSuccess(String path, String filename);

    void onError(int errorCode);

    void onCancel();
}
