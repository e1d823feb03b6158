package com.kbeanie.imagechooser.api;

/**
 * Stand-in for the image-chooser library's FileChooserListener: receives the picked file (on a
 * background thread) or an error message (on the main thread).
 */
public interface FileChooserListener {

    void onFileChosen(ChosenFile chosenFile);

    void onError(String reason);
}
