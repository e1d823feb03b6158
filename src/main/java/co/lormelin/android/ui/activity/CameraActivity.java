/*
 * Hosts the camera screen: it binds the back and forward buttons, a progress bar and a status
 * label, adds a CameraFragment to the fragment frame, and loads the FFmpeg binary at start. It
 * also holds the working files and bitmaps of a capture, exposed through plain getters and
 * setters. Only the selected file survives recreation, through the saved-state bundle; the
 * recorded and processing files are fetched again from FileManager in onCreate, and the photo file
 * and bitmaps start out null. Key events go to the camera fragment first, and the hardware back
 * key is routed to the on-screen back button.
 */
package co.lormelin.android.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.common.FileManager;
import co.lormelin.android.ui.fragment.CameraFragment;
import co.lormelin.android.ui.fragment.OSFragment;
import co.lormelin.android.ui.view.OSTextView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.IOException;

public class CameraActivity extends OSActivity {

    private final String TAG = CameraActivity.class.getSimpleName();

    @Bind(R.id.button_back)
    ImageButton mBackButton;

    @Bind(R.id.button_forward)
    ImageButton mForwardButton;

    @Bind(R.id.video_length_bar)
    ProgressBar mProgressBar;

    @Bind(R.id.camera_status)
    OSTextView mCameraStatus;

    private FileManager mFileManager;
    private FFmpeg mFFmpeg;
    /**
     * Created on first launch or found again by its "camera" tag after recreation; key events are
     * forwarded to it only when it is non-null.
     */
    private CameraFragment mCameraFragment;
    /**
     * The recorded and processing files stay null if FileManager throws in onCreate, because that
     * failure is only logged.
     */
    private File mRecordedFile;
    private File mProcessingFile;
    private File mSelectedFile;
    private File mPhotoFile;
    private Bitmap mPhotoBitmap;
    private Bitmap mVideoThumbnail;

    public static final int FILE_FORMAT = 2; //2 is mp4 format
    public static final int VIDEO_CODEC = 2;
    public static final int AUDIO_CODEC = 3;
    public static final int VIDEO_BIT_RATE = 3000000;
    public static final int AUDIO_BIT_RATE = 128000;
    public static final int AUDIO_SAMPLE_RATE = 48000;
    public static final int AUDIO_CHANNELS = 2;
    public static final int VIDEO_FRAME_RATE = 30;
    /**
     * 30000 ms, i.e. 30 s; DURATION adds one second to it, giving 31000.
     */
    public static final int VIDEO_LENGTH = 30000;
    public static final int DURATION = VIDEO_LENGTH + 1000; //milliseconds in 31 sec.
    public static final int MAX_PROGRESS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);

        mFileManager = new FileManager(this);

        // If loadBinary below throws FFmpegNotSupportedException, the failure is only logged, and
        // getFFmpeg still returns this instance.
        mFFmpeg = FFmpeg.getInstance(this);
        try {
            mRecordedFile = mFileManager.getCachedRecordingFile();
            mProcessingFile = mFileManager.getCachedProcessingfile();
        } catch (IOException e) {
            Log.d(TAG, "Could not open or create recording file: " + e);
        }

        try {
            // The handler is the library's base class with no overrides, so load progress and
            // results are not acted on here.
            mFFmpeg.loadBinary(new LoadBinaryResponseHandler());
        } catch (FFmpegNotSupportedException e) {
            Log.d(TAG, "FFmpeg is not supported on this phone: " + e);
        }

        //Add the camera fragment on first launch, otherwise find the restored one by its tag and
        //restore the selected file
        mCameraFragment = (CameraFragment) getSupportFragmentManager().findFragmentByTag("camera");
        // After recreation the FragmentManager has already restored the fragment, so the lookup
        // above finds it and no second one is added; on first launch the lookup returns null and a
        // new fragment is added under the same tag.
        if (savedInstanceState == null) {
            mCameraFragment = new CameraFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_frame, mCameraFragment, "camera")
                    .commit();

        } else if (mSelectedFile == null &&
                savedInstanceState != null &&
                savedInstanceState.getString("SelectedFile") != null) {

            // Restores the path written by onSaveInstanceState; the photo file and both bitmaps
            // are not saved, so they are null again after recreation.
            mSelectedFile = new File(savedInstanceState.getString("SelectedFile"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Only a non-null selection is saved, so onCreate then finds no key and leaves
        // mSelectedFile null.
        if (mSelectedFile != null) {
            savedInstanceState.putString("SelectedFile", mSelectedFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to whichever fragment currently sits in the frame, if there is one;
        // that fragment is cast to OSFragment.
        OSFragment osFragment = (OSFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        if (osFragment != null) {
            osFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Getter methods
     */

    public FileManager getFileManager() {
        return mFileManager;
    }

    public ImageButton getBackButton() {
        return mBackButton;
    }

    public ImageButton getForwardButton() {
        return mForwardButton;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public OSTextView getCameraStatus() {
        return mCameraStatus;
    }

    /**
     * Setter Methods
     */
    public void setVideoThumbnail(Bitmap bitmap) {
        mVideoThumbnail = bitmap;
    }

    public Bitmap getVideoThumbnail() {
        return mVideoThumbnail;
    }

    public void setRecordedFile(File file) {
        mRecordedFile = file;
    }

    public File getRecordedFile() {
        return mRecordedFile;
    }

    public void setProcessingFile(File file) {
        mProcessingFile = file;
    }

    public File getProcessingFile() {
        return mProcessingFile;
    }

    public void setSelectedFile(File file) {
        mSelectedFile = file;
    }

    public File getSelectedFile() {
        return mSelectedFile;
    }

    public void setPhotoFile(File file) {
        mPhotoFile = file;
    }

    public File getPhotoFile() {
        return mPhotoFile;
    }

    public void setPhotoBitmap(Bitmap bitmap) {
        mPhotoBitmap = bitmap;
    }

    public Bitmap getPhotoBitmap() {
        return mPhotoBitmap;
    }

    public FFmpeg getFFmpeg() {
        return mFFmpeg;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        // Back is consumed here and sent through onBackPressed, so it never reaches the fragment;
        // other keys go to the camera fragment first and reach the default handling only when the
        // fragment returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            handled = true;
        } else {
            handled = (mCameraFragment != null && mCameraFragment.onKeyDown(keyCode, event))
                    || super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same order as onKeyDown: the fragment first, then the default handler.
        return (mCameraFragment != null && mCameraFragment.onKeyUp(keyCode, event))
                || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // callOnClick returns true only when the back button has a click listener, which then
        // handles back; without one the normal activity back behaviour runs.
        if (!mBackButton.callOnClick()) {
            super.onBackPressed();
        }
    }
}
