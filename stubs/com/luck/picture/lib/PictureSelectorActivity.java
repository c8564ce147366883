// Small working replacement of the picture-selector library (served by no registry here): lists the
// files of the chosen kind on external storage, lets the user tick them and returns them.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PictureSelectorActivity extends Activity {
    /** File extensions of each kind, indexed by PictureMimeType; gif is added to images by isGif. */
    private static final String[] EXTENSIONS = {"", "jpg jpeg png webp bmp", "mp4 3gp mkv webm mov avi",
            "mp3 m4a aac wav amr ogg flac"};
    private final List<File> mFiles = new ArrayList<>();
    /** Positions of the ticked files, in the order they were ticked. */
    private final List<Integer> mTicked = new ArrayList<>();
    private PictureSelectionModel mConfig;
    private GridView mGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mConfig = PictureSelector.sConfig;
        setTheme(mConfig.theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_selector);
        // This walks the folders directly, where the library queries MediaStore, so files show up
        // here without a media scan.
        listFiles(Environment.getExternalStorageDirectory());
        // Files are kept in path order, where the library lists the newest first.
        Collections.sort(mFiles);
        List<String> names = new ArrayList<>();
        for (File file : mFiles) {
            names.add(file.getName());
        }
        mGrid = findViewById(R.id.picture_recycler);
        mGrid.setNumColumns(mConfig.imageSpanCount);
        mGrid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        mGrid.setOnItemClickListener((parent, view, position, id) -> onTick(position));
        findViewById(R.id.picture_tv_ok).setOnClickListener(v -> onDone());
    }

    private void listFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                listFiles(file);
            } else if (isWanted(file.getName())) {
                mFiles.add(file);
            }
        }
    }

    private boolean isWanted(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return Arrays.asList(EXTENSIONS[mConfig.mimeType].split(" ")).contains(ext)
                || (mConfig.isGif && mConfig.mimeType == PictureMimeType.ofImage() && ext.equals("gif"));
    }

    /** The grid has already toggled the item; a tick past maxSelectNum is taken back. */
    private void onTick(int position) {
        if (!mGrid.isItemChecked(position)) {
            mTicked.remove(Integer.valueOf(position));
        } else if (mTicked.size() >= mConfig.maxSelectNum) {
            mGrid.setItemChecked(position, false);
            Toast.makeText(this, getString(R.string.picture_message_max_num, mConfig.maxSelectNum),
                    Toast.LENGTH_SHORT).show();
        } else {
            mTicked.add(position);
        }
    }

    private void onDone() {
        if (mTicked.size() < mConfig.minSelectNum) {
            Toast.makeText(this, getString(R.string.picture_min_num, mConfig.minSelectNum), Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (int position : mTicked) {
            File file = mFiles.get(position);
            LocalMedia media = new LocalMedia(file.getPath());
            if (mConfig.compress && mConfig.mimeType == PictureMimeType.ofImage()
                    && file.length() > mConfig.minimumCompressSize * 1024L) {
                media.setCompressPath(compress(file));
            }
            result.add(media);
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, result));
        finish();
    }

    /** Re-encodes the image as JPEG into the cache folder, named after it; null where it can't be read. */
    private String compress(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return null;
        }
        try {
            File out = File.createTempFile(file.getName(), ".jpg", getCacheDir());
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            }
            return out.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
