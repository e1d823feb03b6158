package com.kbeanie.imagechooser.api;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image-chooser library's FileChooserManager: choose() opens the system picker
 * (ACTION_GET_CONTENT, request code 500) from the fragment. The fragment hands the result to
 * submit(), which copies the picked content into the given folder on a background thread and
 * reports the copy to the listener from that thread; errors are reported on the main thread.
 */
public class FileChooserManager {
    private static final int REQUEST_PICK_FILE = 500;

    private final Fragment mFragment;
    private final String mFolderName;
    private FileChooserListener mListener;

    /**
     * No thumbnails are made, whatever shouldCreateThumbnails says.
     */
    public FileChooserManager(Fragment fragment, String folderName, boolean shouldCreateThumbnails) {
        mFragment = fragment;
        mFolderName = folderName;
    }

    public void setFileChooserListener(FileChooserListener listener) {
        mListener = listener;
    }

    public void choose() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        mFragment.startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    public void submit(int requestCode, Intent data) {
        final Uri uri = data != null ? data.getData() : null;
        if (requestCode != REQUEST_PICK_FILE || uri == null) {
            mListener.onError("No file was picked");
            return;
        }

        final ContentResolver resolver = mFragment.getActivity().getContentResolver();
        new Thread(() -> {
            String mimeType = resolver.getType(uri);
            if (mimeType == null) {
                mimeType = "";
            }
            String name = uri.getLastPathSegment();
            String extension = "";
            if (name != null && name.lastIndexOf('.') >= 0) {
                extension = name.substring(name.lastIndexOf('.'));
            } else if (MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) != null) {
                extension = "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            }

            File folder = new File(mFolderName);
            folder.mkdirs();
            File file = new File(folder, System.currentTimeMillis() + extension);
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException | RuntimeException e) {
                new Handler(Looper.getMainLooper()).post(() -> mListener.onError(e.toString()));
                return;
            }
            mListener.onFileChosen(new ChosenFile(file.getAbsolutePath(), mimeType, extension));
        }, "file-chooser").start();
    }
}
