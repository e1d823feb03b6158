package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image-chooser library's ChosenFile: a picked file copied to local storage,
 * with the picked content's mime type ("" when unknown) and extension (".mp4", or "" when unknown).
 */
public class ChosenFile {
    private final String mFilePath;
    private final String mMimeType;
    private final String mExtension;

    ChosenFile(String filePath, String mimeType, String extension) {
        mFilePath = filePath;
        mMimeType = mimeType;
        mExtension = extension;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getExtension() {
        return mExtension;
    }
}
