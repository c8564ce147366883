/*
 * Exposes three JavaScript methods that open a gallery picker for images, videos or audio, and
 * return the chosen file paths to the calling script as a JSON object whose info key holds an
 * array of paths. Each harvest method stores the script's callback context in mJsCallback,
 * configures the picker and starts its activity with its own request code. onActivityResult then
 * uses that code to decide how to process the selection, and renames any path that contains a
 * colon before returning it. Videos other than H.264 files that are small or low-bitrate go
 * through compressVideo, and the video reply is sent only once the shared compressPaths list has
 * as many entries as the selection.
 */
package com.cyvivo.mediaPicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.util.Log;

import com.cyvivo.mediaPicker.activity.LoadingDialog;
import com.cyvivo.mediaPicker.config.IdealClassConfig;
import com.cyvivo.mediaPicker.util.CompressProgressListener;
import com.cyvivo.mediaPicker.util.CompressUtils;
import com.cyvivo.mediaPicker.util.FileUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.Constant;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaPickerEntrence extends UZModule {
    /**
     * Callback context of the most recent harvest call; a new call overwrites it, and it is set to
     * null after each reply so the non-image branch of onActivityResult skips results that have no
     * pending call.
     */
    private UZModuleContext mJsCallback;
    private ProgressDialog mProgressDialog;
    /**
     * Request codes that onActivityResult switches on; the image picker uses the literal 188
     * instead.
     */
    private static final int mSelectAudioCode = 666;
    private static final int mSelectVideoCode = 669;
    private static final int mSelectImgCode = 668;
    /**
     * Video compression quality from the last harvestVideo call, default 1, read by every
     * compressVideo attempt including retries.
     */
    private int mCompressQuality = 1;
    /**
     * Paths of the last non-image selection after colon renaming; its size is the count
     * compressPaths must reach before a video reply is sent.
     */
    private List<String> path = new ArrayList<String>();
    /**
     * Static, so shared by all instances of this module; each examined video is stored under its
     * path, and a repeated path replaces the earlier entry.
     */
    private static HashMap<String, PLMediaFile> sFileHashMap = new HashMap<>();
    /**
     * Most recently opened video file, static like the map above.
     */
    private static PLMediaFile mMediaFile;
    private LoadingDialog dialog;
    /**
     * Result list for image and video replies, recreated for each result; video entries are
     * appended as each file finishes, so they follow completion order rather than selection order.
     */
    private ArrayList<String> compressPaths;

    public MediaPickerEntrence(UZWebView uzWebView) {
        super(uzWebView);
    }

  public void jsmethod_harvestPhoto(UZModuleContext moduleContext) {
        Log.i("shuai", "选择");
        mJsCallback = moduleContext;
        // count is read as a string and parsed by Integer.valueOf below, so a non-numeric value
        // throws NumberFormatException before the picker opens.
        String count = moduleContext.optString("count", "9");

        // Only the exact value "front" selects the front camera; anything else, including a
        // missing value, selects the back one. The choice goes into a static field, so it also
        // applies to later audio pickers, which don't set it.
        if (moduleContext.optString("cameraDevice", "").equals("front")) {
            Constant.CAMREA_DIRECTION = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            Constant.CAMREA_DIRECTION = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        // The Intent below carries no options of its own; request code 188 is what routes the
        // result to the image branch of onActivityResult.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(Integer.valueOf(count))
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .setOutputCameraPath(Constant.IMAGE_CACHE)// 自定义拍照保存路径
                .compress(true)// 是否压缩
                .compressMode(1) //系统自带 or 鲁班压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(false)// 是否显示gif图片
                .openClickSound(false)

                .minimumCompressSize(100);// 小于100kb的图片不压缩
        startActivityForResult(new Intent(mContext, PictureSelectorActivity.class), 188);

    }


    public void jsmethod_harvestVideo(UZModuleContext moduleContext) {
        mJsCallback = moduleContext;
        Log.i("shuai", "选择");
        // count and time are read as ints with defaults 9 and 60; time becomes the picker's video
        // duration, and quality is kept in mCompressQuality for compression after the result.
        int count = moduleContext.optInt("count", 9);
        int time = moduleContext.optInt("time", 60);
        mCompressQuality = moduleContext.optInt("quality", 1);

        if (moduleContext.optString("cameraDevice", "").equals("front")) {
            Constant.CAMREA_DIRECTION = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            Constant.CAMREA_DIRECTION = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        // Same options as the image picker but limited to video and with a duration limit; the
        // result comes back under mSelectVideoCode.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(count)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .setOutputCameraPath(Constant.IMAGE_CACHE)// 自定义拍照保存路径
                .compress(true)// 是否压缩
                .compressMode(1) //系统自带 or 鲁班压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(false)// 是否显示gif图片
                .openClickSound(false)

                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .setVideoDuration(time);
        startActivityForResult(new Intent(mContext, PictureSelectorActivity.class), mSelectVideoCode);
    }


    public void jsmethod_harvestAudio(UZModuleContext moduleContext) {
        mJsCallback = moduleContext;
        Log.i("shuai", "选择");
        int count = moduleContext.optInt("count", 9);
        int time = moduleContext.optInt("time", 60);

        // The camera direction is not set here, so whatever the last image or video call chose
        // stays in effect.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofAudio())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频 .ofAudio()
                .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(count)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .setOutputCameraPath(Constant.IMAGE_CACHE)// 自定义拍照保存路径
                .compress(true)// 是否压缩
                .compressMode(1) //系统自带 or 鲁班压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(false)// 是否显示gif图片
                .openClickSound(false)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .setVideoDuration(time);
        // mSelectAudioCode has no case of its own, so the default branch returns the audio paths
        // with only the colon renaming applied.
        startActivityForResult(new Intent(mContext, PictureSelectorActivity.class), mSelectAudioCode);

    }

    public void jsmethod_clearVideoCatche(UZModuleContext moduleContext) {
        Log.i("shuai", "jsmethod_clearVideoCatche");
        // Points at the same directory compressVideo uses as its output location.
        File file = new File(IdealClassConfig.UPLOAD_TEMP_DIR);
        FileUtils.clearTempVideo(file);
    }

    private void showProgress(String title) {
        // The dialog is non-cancelable and kept in a field so closeProgress can dismiss it once
        // every video is done; its message is fixed.
        dialog = new LoadingDialog.Builder(mContext)
                .setMessage("视频压缩中...")
                .setCancelable(false)
                .create();
        dialog.show();
    }

    private void closeProgress() {
        // The null check covers a call made before any dialog has been created by this module.
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result code sends nothing back to the script.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // 188 is the image request code set in jsmethod_harvestPhoto.
            if (requestCode == 188) {
                compressPaths = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    Log.d("aaa", "输出地址=" + selectList.get(i).getCompressPath());
                }
                // Each selected image contributes exactly one entry, so compressPaths keeps the
                // selection's order and size.
                for (int i = 0; i < selectList.size(); i++) {
                    LocalMedia localMedia = selectList.get(i);
                    String compressPath = localMedia.getCompressPath();
                    //判断是否进行了压缩，没压缩走原图
                    if (compressPath == null || compressPath.equals("")) {
                        compressPaths.add(localMedia.getPath());
                    } else {
                        //进行了压缩，走压缩后的图片
                        compressPaths.add(compressPath);
                    }
                }
                // Paths containing ':' are renamed on disk to the same path with every colon
                // removed and registered with the gallery. For example, "a:b.jpg" becomes
                // "ab.jpg". A path that can't be renamed is answered as it was.
                for (int i = 0; i < compressPaths.size(); i++) {
                    String oldPath = compressPaths.get(i);
                    if (oldPath.contains(":")) {
                        String newPath = oldPath.replace(":", "");
                        File file = new File(oldPath);
                        if (file.renameTo(new File(newPath))) {
                            compressPaths.set(i, newPath);
                        }
                        // The gallery is given newPath even when renameTo failed and the list
                        // still holds oldPath.
                        FileUtils.galleryAddPic(mContext, newPath);
                        Log.i("shuai", "重命名：" + oldPath);
                        Log.i("shuai", "重命名：" + compressPaths.get(i));
                    }
                }
                try {
                    JSONObject object = new JSONObject();
                    // Every branch replies in this same shape: the list wrapped as a JSON array
                    // under the key info.
                    object.put("info", new JSONArray(compressPaths));
                    mJsCallback.success(object, true);
                    mJsCallback = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // Non-image results are processed only when a callback is pending; path is cleared
                // first so no paths from an earlier selection remain.
                if (path != null && mJsCallback != null) {

                    path.clear();
                    if (selectList != null && selectList.size() > 0) {
                        for (int i = 0; i < selectList.size(); i++) {
                            String oldPath = selectList.get(i).getPath();
                            // Same colon renaming as the image branch, but written back into the
                            // LocalMedia, so path receives the new value only when renameTo
                            // succeeds.
                            if (oldPath.contains(":")) {
                                String newPath = oldPath.replace(":", "");
                                File file = new File(oldPath);
                                if (file.renameTo(new File(newPath))) {
                                    selectList.get(i).setPath(newPath);
                                }
                                FileUtils.galleryAddPic(mContext, newPath);
                                Log.i("shuai", "重命名：" + oldPath);
                                Log.i("shuai", "重命名：" + selectList.get(i).getPath());
                            }
                            path.add(selectList.get(i).getPath());
                        }
                    }
                    switch (requestCode) {

                        case mSelectVideoCode:
                            Log.i("shuai", "huilaile==========compress");
                            // With an empty selection no dialog is shown and the loop below
                            // doesn't run, so no reply is sent for that video call.
                            if (path.size() > 0) {
                                showProgress("压缩中");
                            }
                            compressPaths = new ArrayList<>();
                            for (int i = 0; i < path.size(); i++) {
                                String videoFormat = FileUtils.getVideoFormat(path.get(i));
                                // PLMediaFile is opened only to read the bitrate and is released
                                // right after; the map keeps the released object.
                                mMediaFile = new PLMediaFile(path.get(i));
                                sFileHashMap.put(path.get(i), mMediaFile);
                                int videoBitrate = mMediaFile.getVideoBitrate();
                                mMediaFile.release();
                                // H.264 视频且体积或码率较小时不压缩
                                if ("video/avc".equals(videoFormat) && (new File(path.get(i)).length() <= 1024 * 1024 * 10 || videoBitrate <= 1024 * 1024)) {
                                    compressPaths.add(path.get(i));
                                    // Every finishing path, kept or compressed, runs this same
                                    // size check, so whichever file finishes last closes the
                                    // dialog and sends the reply.
                                    if (compressPaths.size() == path.size()) {
                                        closeProgress();
                                        try {
                                            JSONObject object = new JSONObject();
                                            object.put("info", new JSONArray(compressPaths));
                                            mJsCallback.success(object, true);
                                            mJsCallback = null;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Starts at attempt 0, which leaves room for one retry.
                                    compressVideo(path.get(i), 0);
                                }

                            }
                            break;
                        // Audio results land here and return path exactly as built above.
                        default:
                            try {
                                Log.d("shuai", "返回路径" + path);
                                JSONObject object = new JSONObject();
                                object.put("info", new JSONArray(path));
                                mJsCallback.success(object, true);
                                mJsCallback = null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                }

            }

        }


    }


    /**
     * 压缩视频，失败时重试一次，仍失败则使用原文件
     */
    private void compressVideo(String localPath, int tryTime) {
        try {
            // Output goes to the upload temp directory at the quality saved by harvestVideo; the
            // outcome is reported only through the listener below.
            CompressUtils.builder(mContext)
                    .setInput(localPath)
                    .setOutput(IdealClassConfig.UPLOAD_TEMP_DIR)
                    .setOutQuality(mCompressQuality)
                    .progressListener(new CompressProgressListener() {
                        // Progress is not forwarded; the dialog keeps showing its fixed message.
                        @Override
                        public void onProgress(float percent) {

                        }

                        @Override
                        public void onSuccess(String path, String filename) {
                            // The parameter path is the compressed output, which is why the
                            // selection list is reached as MediaPickerEntrence.this.path.
                            Log.d("shuai", "压缩完成,输出地址:" + path);
                            compressPaths.add(path);
                            if (compressPaths.size() == MediaPickerEntrence.this.path.size()) {
                                closeProgress();
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("info", new JSONArray(compressPaths));
                                    mJsCallback.success(object, true);
                                    mJsCallback = null;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            Log.d("shuai", "压缩出错,错误码:" + errorCode);


                            // Retries while tryTime, this file's own count, is 0.
                            if (tryTime < 1) {
                                // The retry starts a fresh compression of the same input at
                                // attempt 1; a failure there falls back to the original file.
                                compressVideo(localPath, tryTime + 1);
                            } else {
                                // Falling back to the original path still counts toward the total,
                                // so one failed file doesn't hold back the reply for the others.
                                compressPaths.add(localPath);
                                if (compressPaths.size() == MediaPickerEntrence.this.path.size()) {
                                    closeProgress();
                                    try {
                                        JSONObject object = new JSONObject();
                                        object.put("info", new JSONArray(compressPaths));
                                        mJsCallback.success(object, true);
                                        mJsCallback = null;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    })
                    .start();

        } catch (Exception e) {
            // Catches exceptions thrown while building or starting the compression, which the
            // listener never receives; a second thrown exception for the same file also falls back
            // to localPath.
            Log.d("shuai", "压缩异常:" + e.toString());
            e.printStackTrace();

            if (tryTime < 1) {
                compressVideo(localPath, tryTime + 1);
            } else {
                compressPaths.add(localPath);
                // this.path is the field holding the selection; no parameter named path is in
                // scope here.
                if (compressPaths.size() == this.path.size()) {
                    closeProgress();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("info", new JSONArray(compressPaths));
                        mJsCallback.success(object, true);
                        mJsCallback = null;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

    }


}
