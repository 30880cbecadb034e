package com.seldevo.common.easyphotos;

import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.seldevo.common.easyphotos.callback.SelectCallback;
import com.seldevo.common.easyphotos.engine.GlideEngine;
import com.seldevo.common.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Album of one photo: the user picks an image with the system picker, and it is copied into the
 * app's files dir so the callback gets a file path.
 */
public class EasyPhotos {
    private final FragmentActivity mActivity;
    private ActivityResultLauncher<String> mLauncher;

    private EasyPhotos(FragmentActivity activity) {
        mActivity = activity;
    }

    public static EasyPhotos createAlbum(FragmentActivity activity, boolean isShowCamera, boolean useWidth, GlideEngine engine) {
        return new EasyPhotos(activity);
    }

    public void start(SelectCallback callback) {
        // The launcher is registered when start is called and unregistered in its own result
        // handler, so each start makes a fresh registration under the same key.
        mLauncher = mActivity.getActivityResultRegistry().register("EasyPhotos",
                new ActivityResultContracts.GetContent(), uri -> {
                    mLauncher.unregister();
                    // A new name per pick, so Glide does not show a cached older head.
                    File file = new File(mActivity.getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                    if (uri != null && copy(uri, file)) {
                        Photo photo = new Photo();
                        photo.path = file.getAbsolutePath();
                        ArrayList<Photo> photos = new ArrayList<>();
                        photos.add(photo);
                        callback.onResult(photos, false);
                    } else {
                        callback.onCancel();
                    }
                });
        mLauncher.launch("image/*");
    }

    private boolean copy(Uri uri, File file) {
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream, which ends the loop; try-with-resources closes
            // both streams even when a copy fails.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
