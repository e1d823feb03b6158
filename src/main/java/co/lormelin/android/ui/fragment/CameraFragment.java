/*
 * Drives the in-app camera screen: a TextureView preview of an android.hardware.Camera, photo
 * capture through a JPEG callback, recording of up to 30 seconds through MediaRecorder, and a
 * gallery picker for existing files. Setup runs in three steps: onCreateView binds views and
 * listeners, onActivityCreated fetches the activity-owned widgets and the saved modes, and
 * onSurfaceTextureAvailable opens the camera through updateCamera. Capture mode, grid, flash and
 * direction live in fields that are mirrored to SharedPreferences and pushed to the widgets by the
 * update methods. Photos, whether shot or cropped from the gallery, end in onBitmapReady, which
 * writes a 640 by 640 JPEG and opens PostPhotoFragment. Recordings advance a 0 to 1000 progress
 * bar and lead on to PostVideoFragment.
 */
package co.lormelin.android.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.common.CameraStates.CaptureMode;
import co.lormelin.android.common.CameraStates.Direction;
import co.lormelin.android.common.CameraStates.FlashMode;
import co.lormelin.android.common.CameraStates.GridMode;
import co.lormelin.android.common.FileManager;
import co.lormelin.android.common.FileManager.FileType;
import co.lormelin.android.common.ImageUtils;
import co.lormelin.android.ui.activity.CameraActivity;
import co.lormelin.android.ui.view.OSTextView;

import com.crashlytics.android.Crashlytics;
import com.kbeanie.imagechooser.api.ChosenFile;
import com.kbeanie.imagechooser.api.FileChooserListener;
import com.kbeanie.imagechooser.api.FileChooserManager;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The suppression covers the deprecated android.hardware.Camera API that the whole class is built
 * on.
 */
@SuppressWarnings("deprecation")
public class CameraFragment extends OSFragment implements View.OnClickListener, TextureView.SurfaceTextureListener,
        View.OnTouchListener, FileChooserListener {
    private final String TAG = "CameraFragment";
    /**
     * Request code passed to requestPermissions for the microphone and matched again in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_MICROPHONE_PERMISSION = 0;

    private CameraActivity mActivity;
    private FileManager mFileManager;
    private SharedPreferences mPrefs;

    private OSTextView mCameraStatus;
    private ProgressBar mProgressBar;
    private ImageButton mBackButton;
    private ImageButton mForwardButton;

    /**
     * These fields are package-visible so the generated ViewBinder can assign them during
     * ButterKnife.bind in onCreateView.
     */
    @Bind(R.id.button_capture) ImageButton mCaptureButton;
    @Bind(R.id.button_mode) ImageButton mModeButton;
    @Bind(R.id.button_upload) ImageButton mUploadButton;
    @Bind(R.id.camera_preview) TextureView mTextureView;
    @Bind(R.id.grid_overlay) View mGrid;
    @Bind(R.id.grid) ImageButton mGridButton;
    @Bind(R.id.flash) ImageButton mFlashButton;
    @Bind(R.id.direction) ImageButton mDirectionButton;

    /**
     * Drives the progress bar while a recording runs; stopRecorder cancels it and clears it to
     * null.
     */
    private CountDownTimer mTimer;

    private Camera mCamera;
    /**
     * Kept from onSurfaceTextureAvailable so that updateCamera can attach a freshly reopened
     * camera, such as after a direction switch, to the same surface.
     */
    private SurfaceTexture mSurfaceTexture;
    /**
     * Recording target owned by the activity; it is deleted when a new recording starts, on back,
     * on a switch to photo mode and when a gallery file is picked.
     */
    private File mRecordedFile;
    /**
     * Destination of the square crop of a gallery photo, read back in onActivityResult under
     * Crop.REQUEST_CROP.
     */
    private File mTempPhoto;
    private FileChooserManager mMediaChooserManager;
    private MediaRecorder mRecorder;
    private CaptureMode mCaptureMode;
    private GridMode mGridMode;
    private FlashMode mFlashMode;
    private Direction mDirection;
    private boolean mPreviewRunning = false;
    private boolean mRecording = false;
    /**
     * Set when recording starts and cleared 500 ms after resetRecorder, so touch or volume presses
     * in that window cannot start another recording.
     */
    private boolean mRecordingAntiSpam = false;
    /**
     * Recording progress on the bar's 0 to 1000 scale, where 1000 is a full 30 seconds.
     */
    private int mProgress = 0;
    /**
     * Measured in updateCamera; it sets the preview's extra height, the photo crop amount and the
     * translationRatio sent on to the video screen.
     */
    private int mProgressBarHeight;
    /**
     * False after updateCamera fails to open the camera; a cancelled gallery pick then closes the
     * activity, because no working preview is left to return to.
     */
    private boolean mCameraWorking = false;

    // Video only
    private Size mOptimalVideoSize;
    // Photo only
    private Size mOptimalPictureSize;
    /**
     * Follows the current capture mode: picture sizes in photo mode and video sizes in video mode.
     */
    private Size mOptimalPreviewSize;

    /**
     * Receives the JPEG bytes from takePicture and decodes them; false marks a camera shot, which
     * onBitmapReady crops and rotates.
     */
    private Camera.PictureCallback mPictureCallback = (bytes, camera) -> {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
        onBitmapReady(bitmap, false);
    };

    public CameraFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, because the fragment manager adds the
        // returned view to the container itself.
        View v = inflater.inflate(R.layout.fragment_camera, container, false);

        // Bind views with ButterKnife.
        ButterKnife.bind(this, v);

        // The capture button takes raw touches rather than clicks, so that press and release can
        // start and stop a recording.
        mCaptureButton.setOnTouchListener(this);
        mModeButton.setOnClickListener(this);
        mUploadButton.setOnClickListener(this);
        mGridButton.setOnClickListener(this);
        mFlashButton.setOnClickListener(this);
        mDirectionButton.setOnClickListener(this);

        // Needs getActivity, which is already available here because onCreateView runs after the
        // fragment is attached.
        loadThumbnail();

        // Tapping the preview asks the open camera to autofocus; the result is only logged.
        mTextureView.setOnClickListener(view -> {
            if (mCamera != null) {
                mCamera.autoFocus((success, camera) -> Log.d(TAG, "AutoFocus success: " + success));
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mContext comes from OSFragment; the cast fails with ClassCastException unless the host
        // is a CameraActivity.
        mActivity = (CameraActivity) mContext;
        mFileManager = mActivity.getFileManager();
        mRecordedFile = mActivity.getRecordedFile();
        // The camera is not opened here; it opens in onSurfaceTextureAvailable once the preview
        // surface exists.
        mTextureView.setSurfaceTextureListener(this);

        mCameraStatus = mActivity.getCameraStatus();
        mBackButton = mActivity.getBackButton();
        mBackButton.setOnClickListener(this);

        mForwardButton = mActivity.getForwardButton();
        mForwardButton.setVisibility(View.INVISIBLE);
        mForwardButton.setOnClickListener(this);

        mProgressBar = mActivity.getProgressBar();
        // Max progress bar is 1000 to account for three decimals.
        mProgressBar.setMax(1000);
        mProgressBar.setSecondaryProgress(0);
        if (mRecordedFile != null && mRecordedFile.exists()) {
            // Maps the existing clip onto the 30000 scale used by setMaxDuration, times 1000; for
            // example, a length of 15000 gives 15000 / 30000 * 1000 = 500, a half-full bar.
            mProgress = Math.round((float) mFileManager.getVideoLength(mRecordedFile) / 30000.0f * 1000);
            mProgressBar.setProgress(mProgress);
            mForwardButton.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setProgress(0);
            mForwardButton.setVisibility(View.INVISIBLE);
        }

        mPrefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
        // Without microphone permission the stored mode is ignored and
        // photo mode is forced, since recording captures audio.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            mCaptureMode = CaptureMode.PHOTO;
        } else {
            mCaptureMode = CaptureMode.fromPreference(mPrefs);
        }
        mGridMode = GridMode.fromPreference(mPrefs);
        mFlashMode = FlashMode.fromPreference(mPrefs);
        mDirection = Direction.fromPreference(mPrefs);

        // These run last because they need all four modes loaded and mCameraStatus fetched above;
        // updateCaptureMode writes to mCameraStatus.
        updateCaptureMode();
        updateGridMode();
        updateFlashMode();
        updateDirection();
    }

    /**
     * Camera shots pass false and are cropped and rotated; gallery crops pass true and skip both
     * steps. Both are scaled to 640 by 640, saved as a JPEG at quality 90, handed to the activity,
     * and followed by PostPhotoFragment.
     */
    private void onBitmapReady(Bitmap bitmap, boolean needsRotation) {
        // Square photo from camera.
        if (!needsRotation) {
            // The crop amount converts the progress bar's screen height into picture pixels; for
            // example, a 20 px bar over a 1080 px wide preview with a 480 px picture height gives
            // (int) (20 / 1080 * 480) = 8.
            bitmap = mFileManager
                    .cropPhoto(bitmap, (int) ((float) mProgressBarHeight / (float) mTextureView.getMeasuredWidth() * mOptimalPictureSize.height));
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Independent scale factors force a square output whatever the source shape; a 480 by 480
        // crop scales by 640 / 480, about 1.33, on both axes.
        float scaleWidth = ((float) 640) / width;
        float scaleHeight = ((float) 640) / height;
        // Create matrix for manipulation
        Matrix matrix = new Matrix();
        // Resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // Rotate bit map
        if (!needsRotation) {
            // Camera data arrives in sensor orientation, so rear shots turn 90 degrees and front
            // shots turn -90 degrees to come out upright.
            matrix.postRotate(mDirection == Direction.REAR ? 90 : -90);
        }
        // Recreate the bit map
        Bitmap rotatedFile = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        FileOutputStream out = null;
        try {
            File out_file = mFileManager.createPhotoFile();
            out = new FileOutputStream(out_file);
            // Write the rotated file to the output stream.
            rotatedFile.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The activity gets both the bitmap and the saved file before PostPhotoFragment is
            // shown; the transaction is added to the back stack so back returns to the camera.
            mActivity.setPhotoBitmap(rotatedFile);
            mActivity.setPhotoFile(out_file);

            PostPhotoFragment fragment = new PostPhotoFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_frame, fragment);
            transaction.addToBackStack(null);
            transaction.commit();

        } catch (Exception e) {
            Crashlytics.setInt("Gallery - Photo Crop Width", width);
            Crashlytics.setInt("Gallery - Photo Crop Height", height);
            Crashlytics.setFloat("Gallery - Photo Crop Scaled Width", scaleWidth);
            Crashlytics.setFloat("Gallery - Photo Crop Scaled Height", scaleHeight);
            Crashlytics.logException(e);
            e.printStackTrace();
        } finally {
            // The stream is closed on every path; a failed close is only logged.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a thumbnail of the last row returned by the video MediaStore query on the upload
     * button, cropped square, scaled to 200 by 200 and given rounded corners.
     */
    private void loadThumbnail() {
        // Without read access the upload button keeps its default image.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String[] projection = new String[]{MediaStore.Video.VideoColumns._ID};
            ContentResolver cr = getActivity().getContentResolver();
            Cursor cursor = MediaStore.Video.query(cr,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection);

            if (cursor.moveToLast()) {
                long origId = cursor.getLong(0);
                Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr,
                        origId, MediaStore.Video.Thumbnails.MINI_KIND, null);
                if (bitmap != null) {
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(ImageUtils.cropSquare(bitmap), 200, 200, false);
                    mUploadButton.setImageDrawable(ImageUtils.getRoundedDrawable(getActivity(), resizedBitmap, 8));
                    // Padding is removed so the thumbnail fills the whole button.
                    mUploadButton.setPadding(0, 0, 0, 0);
                }
            }
            cursor.close();
        }
    }

    /**
     * Sets the capture icon, the mode button (which shows the other mode) and the status title for
     * the current mode, and records the mode in crash reports.
     */
    private void updateCaptureMode() {
        Crashlytics.setString("Camera - Mode", mCaptureMode.toString());
        switch (mCaptureMode) {
            case VIDEO:
                mCaptureButton.setImageResource(R.drawable.record);
                mModeButton.setImageResource(R.drawable.ic_camera);
                mCameraStatus.setText(R.string.title_take_video);
                break;
            case PHOTO:
                mCaptureButton.setImageResource(R.drawable.capture);
                mModeButton.setImageResource(R.drawable.ic_video_indicator);
                mCameraStatus.setText(R.string.title_take_photo);
                break;
        }
    }

    /**
     * Shows or hides the grid overlay and sets the matching toggle icon.
     */
    private void updateGridMode() {
        Crashlytics.setString("Camera - Grid", mGridMode.toString());
        switch (mGridMode) {
            case ON:
                mGridButton.setImageResource(R.drawable.ic_grid_on);
                mGrid.setVisibility(View.VISIBLE);
                break;
            case OFF:
                mGridButton.setImageResource(R.drawable.ic_grid_off);
                mGrid.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void updateFlashMode() {
        Crashlytics.setString("Camera - Flash", mFlashMode.toString());
        switch (mFlashMode) {
            case AUTO:
                mFlashButton.setImageResource(R.drawable.ic_flash_auto);
                break;
            case ON:
                mFlashButton.setImageResource(R.drawable.ic_flash_on);
                break;
            case OFF:
                mFlashButton.setImageResource(R.drawable.ic_flash_off);
                break;
        }
    }

    /**
     * The front direction greys out and disables the flash button; updateCamera and
     * handleDirectionButtonClicked later reset it from the opened camera's flash support.
     */
    private void updateDirection() {
        Crashlytics.setString("Camera - Direction", mDirection.toString());
        switch (mDirection) {
            case REAR:
                mDirectionButton.setImageResource(R.drawable.ic_camera_rear);
                mFlashButton.setEnabled(true);
                mFlashButton.setAlpha(1f);
                break;
            case FRONT:
                mDirectionButton.setImageResource(R.drawable.ic_camera_front);
                mFlashButton.setEnabled(false);
                mFlashButton.setAlpha(0.6f);
                break;
        }
    }

    /**
     * Clearing mCamera makes the next updateCamera open a camera again, using the current
     * mDirection.
     */
    private void releaseCamera() {
        mPreviewRunning = false;
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Prepare to retry recording.
     */
    private void resetRecorder() {
        // reset returns the recorder to its idle state so startRecorder can configure it again.
        if (mRecorder != null) {
            mRecorder.reset();
        }
        // Keeps the recorded label when a clip was just saved; otherwise restores the take-video
        // title.
        if (mCameraStatus.getText().toString().equals(getString(R.string.label_recorded))) {
            mCameraStatus.setText(getString(R.string.label_recorded));
        } else {
            mCameraStatus.setText(getString(R.string.title_take_video));
        }
        mRecording = false;
        if (mCamera != null) {
            // Gives the camera back to this process after startRecorder unlocked it for
            // MediaRecorder.
            mCamera.lock();
        }
        // The Handler is created on the calling thread's looper; after 500 ms it lets presses
        // start a recording again.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            mRecordingAntiSpam = false;
        }, 500);
    }

    private void releaseRecorder() {
        // Reset comes before release, so the status text, mRecording and the camera lock are
        // restored even when the recorder is discarded.
        resetRecorder();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Initialise the camera recorder.
     * Order of method calls matters.
     */
    private void startRecorder() {
        // Repeated presses while recording are ignored; the two flags are raised before any setup,
        // so a failure still runs releaseRecorder to clear them.
        if (!mRecording) {
            mRecording = true;
            mRecordingAntiSpam = true;
            mCameraStatus.setText(getString(R.string.label_recording));
            try {
                // MediaRecorder cannot use the camera until this process unlocks it.
                mCamera.unlock();
                if (mRecorder == null) mRecorder = new MediaRecorder();
                // Start fresh recording. Delete any previous video
                if (mRecordedFile != null && mRecordedFile.exists()) {
                    mRecordedFile.delete();
                }
                // Setup video recording options.
                mRecorder.setCamera(mCamera);
                mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                mRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);

                // Setup video format.
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                // Uses the size chosen by updateCameraParams, so the camera must have been
                // configured beforehand.
                mRecorder.setVideoSize(mOptimalVideoSize.width, mOptimalVideoSize.height);
                mRecorder.setVideoFrameRate(30);
                mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                mRecorder.setVideoEncodingBitRate(3000000); // 3Mbps
                mRecorder.setAudioChannels(2);
                mRecorder.setAudioSamplingRate(48000);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mRecorder.setAudioEncodingBitRate(128000);
                // Set video length to 30 seconds.
                mRecorder.setMaxDuration(30000);
                // Set output file.
                mRecorder.setOutputFile(mRecordedFile.getAbsolutePath());

                // Prepare the recorder.
                mRecorder.prepare();
                // Start the recording.
                mRecorder.start();

                mProgress = 0;
                mProgressBar.setProgress(mProgress);
                // Runs one second longer than the 30000 ms recorder limit and ticks every 10 ms;
                // with 15500 ms left, progress is (31000 - 15500) * 1000 / 31000 = 500.
                mTimer = new CountDownTimer(31000L, 10L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mProgress =
                                (int) ((31000L - millisUntilFinished) * 1000L / 31000L);
                        mProgressBar.setProgress(mProgress);
                    }

                    @Override
                    public void onFinish() {
                        // When the timer ends, the bar is full and the button is reset before the
                        // recording is stopped as if the user had let go.
                        mProgress = 1000;
                        mCaptureButton.setImageResource(R.drawable.record);
                        mCaptureButton.setPressed(false);
                        stopRecorder();
                    }
                }.start();
            } catch (IOException e) {
                Crashlytics.logException(e);
                Log.d(TAG, "Exception creating file for video: " + e);
                releaseRecorder();
            } catch (IllegalStateException e) {
                Crashlytics.logException(e);
                Log.d(TAG, "IllegalStateException: " + e);
                releaseRecorder();
            } catch (Exception e) {
                Crashlytics.logException(e);
                Log.d(TAG, "Exception: " + e);
                releaseRecorder();
            }
        }
    }

    private void stopRecorder() {
        // Cancelling first stops a later onFinish from calling stopRecorder a second time.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mRecording) {
            try {
                if (mRecorder != null) {
                    // On success the clip is kept and the forward button appears.
                    mRecorder.stop();
                    mCameraStatus.setText(getString(R.string.label_recorded));
                    mForwardButton.setVisibility(View.VISIBLE);
                }
            } catch (IllegalStateException e) {
                Crashlytics.logException(e);
                Log.d(TAG, "IllegalStateException: " + e);
                mRecordedFile.delete();
                mProgress = 0;
                mProgressBar.setProgress(mProgress);
                mForwardButton.setVisibility(View.INVISIBLE);
            } catch (RuntimeException e) {
                Crashlytics.logException(e);
                Log.d(TAG, "Video is too short: " + e);
                mRecordedFile.delete();
                mProgress = 0;
                mProgressBar.setProgress(mProgress);
                mForwardButton.setVisibility(View.INVISIBLE);
            } finally {
                // Runs on every stop path, so mRecording is cleared and the camera relocked even
                // after a failure.
                resetRecorder();
            }
        }
    }

    /**
     * Precondition: sizes holds at least one landscape size, otherwise optimalSize stays null.
     */
    public Size getOptimalSizes(List<Size> sizes, int w, int h) {
        // Pick the landscape size closest to the target dimensions.
        Size optimalSize = null;
        double minHeightDiff = Double.MAX_VALUE;
        double minWidthDiff = Double.MAX_VALUE;
        int targetHeight = h;
        int targetWidth = w;

        for (Size size : sizes) {
            Log.d(TAG, "Checking Optimal Preview size " + size.width + "w " +
                    size.height + "h");
            // A landscape size replaces the current choice only when both its height gap and its
            // width gap are at most the best so far, and ties go to the later size. For a 640 by
            // 640 target, 640x480 (gaps 160, 0) beats a later 800x600 (gaps 40, 160), because 160
            // is more than 0.
            if (size.width >= size.height && Math.abs(size.height - targetHeight) <= minHeightDiff && Math
                    .abs(size.width - targetWidth) <= minWidthDiff) {
                optimalSize = size;
                minHeightDiff = Math.abs(size.height - targetHeight);
                minWidthDiff = Math.abs(size.width - targetWidth);
            }
        }

        Log.d(TAG, "Selected Optimal Preview size " + optimalSize.width + "w " +
                optimalSize.height + "h");
        return optimalSize;
    }

    public List<Size> getValidSizes(List<Size> previewSizes, List<Size> captureSizes) {
        // A missing list falls back to the other, so one list alone is used unchanged.
        if (captureSizes == null) {
            captureSizes = previewSizes;
        } else if (previewSizes == null) {
            previewSizes = captureSizes;
        }

        // The result is a copy holding only preview sizes that also appear in the capture list;
        // Camera.Size equality compares width and height.
        List<Size> validSizes = new ArrayList<Size>(previewSizes);
        validSizes.retainAll(captureSizes);
        return validSizes;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface is kept for later reattachment before the camera is opened and started.
        mSurfaceTexture = surface;
        updateCamera();
    }

    public void updateCamera() {
        try {
            if (mCamera == null) {
                // Opens the camera whose id is mDirection's value; only the first call after
                // releaseCamera opens one, and later calls reuse it.
                mCamera = Camera.open(mDirection.getValue());

                if (hasCameraFlash(mCamera)) {
                    mFlashButton.setEnabled(true);
                    mFlashButton.setAlpha(1f);
                } else {
                    mFlashButton.setEnabled(false);
                    mFlashButton.setAlpha(0.6f);
                }

                // The direction toggle is disabled on devices without a front-facing camera.
                if (hasFrontCamera()) {
                    mDirectionButton.setEnabled(true);
                    mDirectionButton.setAlpha(1f);
                } else {
                    mDirectionButton.setEnabled(false);
                    mDirectionButton.setAlpha(0.6f);
                }
            }

            // Sizes are chosen before the layout below because the preview transform needs
            // mOptimalPreviewSize.
            updateCameraParams();

            mProgressBarHeight = mProgressBar.getMeasuredHeight();
            ViewGroup.LayoutParams textureViewParams = mTextureView.getLayoutParams();
            // The preview becomes a square as wide as the view, plus a strip as tall as the
            // progress bar.
            textureViewParams.height = mTextureView.getMeasuredWidth() +
                    mProgressBarHeight;
            textureViewParams.width = mTextureView.getMeasuredWidth();
            mTextureView.setLayoutParams(textureViewParams);

            Matrix matrix = new Matrix();
            // The landscape preview is displayed rotated, so its width runs vertically; the scale
            // keeps the square part undistorted. With a 1080 px width, a 20 px bar (view height
            // 1100) and a 640x480 preview: (640 - 20 * 640 / 1100) / 480 ≈ 1.309.
            float yScale =
                    ((float) mOptimalPreviewSize.width - ((float) mProgressBarHeight * (float) mOptimalPreviewSize.width) /
                            (float) textureViewParams.height) / (float) mOptimalPreviewSize.height;
            matrix.setScale(1f, yScale);
            mTextureView.setTransform(matrix);

            mCamera.setPreviewTexture(mSurfaceTexture);
            // Sensor frames are landscape; a 90 degree display rotation shows them upright in
            // portrait.
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
            mPreviewRunning = true;
            mCameraWorking = true;
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.d(TAG, "Camera exception: " + e);
            mActivity.makeToast(getString(R.string.toast_camera_error));
            mCameraWorking = false;
            handleUploadButtonClicked();
        }
    }

    /**
     * Chooses preview, video and picture sizes from the sizes each use shares with preview,
     * applies them along with the flash mode, and restarts the preview if it was running.
     */
    private void updateCameraParams() {
        Camera.Parameters params = mCamera.getParameters();

        List<Size> videoSizes = getValidSizes(
                params.getSupportedPreviewSizes(),
                params.getSupportedVideoSizes());
        List<Size> pictureSizes = getValidSizes(
                params.getSupportedPreviewSizes(),
                params.getSupportedPictureSizes()
        );

        // Photo mode aims at 640 by 640 and video at 480 by 480; getOptimalSizes then picks the
        // nearest landscape size.
        int dimension = (mCaptureMode == CaptureMode.PHOTO) ? 640 : 480;

        if (mCaptureMode == CaptureMode.PHOTO) {
            mOptimalPreviewSize = getOptimalSizes(pictureSizes, dimension, dimension);
        } else if (mCaptureMode == CaptureMode.VIDEO) {
            mOptimalPreviewSize = getOptimalSizes(videoSizes, dimension, dimension);
        }
        // Both capture sizes are computed in either mode, so startRecorder and onBitmapReady
        // always have one.
        mOptimalVideoSize = getOptimalSizes(videoSizes, dimension, dimension);
        mOptimalPictureSize = getOptimalSizes(pictureSizes, dimension, dimension);

        Crashlytics.setInt("Camera - Optimal Preview Width", mOptimalPreviewSize.width);
        Crashlytics.setInt("Camera - Optimal Preview Height", mOptimalPreviewSize.height);
        Crashlytics.setInt("Camera - Optimal Video Width", mOptimalVideoSize.width);
        Crashlytics.setInt("Camera - Optimal Video Height", mOptimalVideoSize.height);
        Crashlytics.setInt("Camera - Optimal Photo Width", mOptimalPictureSize.width);
        Crashlytics.setInt("Camera - Optimal Photo Height", mOptimalPictureSize.height);

        params.setPictureSize(mOptimalPictureSize.width, mOptimalPictureSize.height);
        params.setPreviewSize(mOptimalPreviewSize.width, mOptimalPreviewSize.height);
        params.setPreviewFrameRate(30);
        // The flash mode's string form is sent to the camera for rear shots; front shots always
        // send off.
        params.setFlashMode(mDirection == Direction.REAR ?
                mFlashMode.toString() :
                FlashMode.OFF.toString());

        // Preview size cannot change while the preview runs, so a running preview is stopped
        // around setParameters.
        if (mPreviewRunning) {
            mCamera.stopPreview();
            mCamera.setParameters(params);
            mCamera.startPreview();
        } else {
            mCamera.setParameters(params);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The recorder is stopped and released before the camera it uses.
        stopRecorder();
        releaseRecorder();
        releaseCamera();
        // Returning true tells the TextureView to release the surface itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result from the gallery chooser. The manager may have been lost if the fragment was
            // recreated, so it is rebuilt with the same directory and listener before the result
            // is submitted.
            case 500: // File chooser result
                if (resultCode == Activity.RESULT_OK) {
                    if (mMediaChooserManager == null) {
                        mMediaChooserManager = new FileChooserManager(this,
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                        .toString() + "/Oneset", false);
                        mMediaChooserManager.setFileChooserListener(this);
                    }
                    mMediaChooserManager.submit(requestCode, data);
                } else {
                    // A cancelled pick closes the screen only when the pick was the fallback after
                    // a camera failure.
                    if (!mCameraWorking) {
                        mActivity.finish();
                    }
                }
                break;
            case Crop.REQUEST_CROP:
                // The cropped photo is loaded through getRotatedBitmap and passed as needing no
                // crop or rotation.
                if (resultCode == Activity.RESULT_OK && mTempPhoto != null && mTempPhoto.exists()) {
                    Crashlytics.setString("Gallery - Photo Crop Path", mTempPhoto.getAbsolutePath());
                    Bitmap photo = ImageUtils.getRotatedBitmap(mTempPhoto.getAbsolutePath());
                    Log.d(TAG, "File path: " + mTempPhoto.getAbsolutePath());
                    Log.d(TAG, "File size: " + photo.getWidth() + "x" + photo.getHeight());
                    onBitmapReady(photo, true);
                }
                break;
        }
    }

    private void handleBackButtonClicked() {
        // While recording, back does nothing. A saved clip is discarded and the screen reset; with
        // no clip, the activity closes.
        if (!mRecording) {
            if (mRecordedFile != null && mRecordedFile.exists()) {
                if (mRecordedFile.exists()) {
                    mRecordedFile.delete();
                    mProgressBar.setProgress(0);
                    mForwardButton.setVisibility(View.INVISIBLE);
                    switch (mCaptureMode) {
                        case VIDEO:
                            mCameraStatus.setText(R.string.title_take_video);
                            break;
                        case PHOTO:
                            mCameraStatus.setText(R.string.title_take_photo);
                            break;
                    }
                }
            } else {
                mActivity.finish();
            }
        }
    }

    private void handleForwardButtonClicked() {
        // The forward button goes on only with a finished, non-empty clip and no recording
        // running.
        if (!mRecording && mRecordedFile != null && mRecordedFile.exists() && mProgress > 0) {
            Bundle data = new Bundle();
            data.putBoolean("isVideoFromPhone", false);
            // Tells the next screen the bar's height relative to the preview width, along with the
            // video capture size and camera direction.
            data.putFloat("translationRatio",
                    (float) mProgressBarHeight / (float) mTextureView.getMeasuredWidth());
            data.putInt("cameraWidth", mOptimalVideoSize.width);
            data.putInt("cameraHeight", mOptimalVideoSize.height);
            data.putBoolean("isBackCamera", mDirection == Direction.REAR);

            mActivity.setVideoThumbnail(mFileManager.getThumbnail(mRecordedFile, mProgress *
                            0 * 30000 / 1000
            ));
            PostVideoFragment fragment = new PostVideoFragment();
            fragment.setArguments(data);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_frame, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    private void handleModeButtonClicked() {
        // Leaving video stops any recording and deletes the clip; if a recording was running, a
        // photo is then taken.
        switch (mCaptureMode) {
            case VIDEO:
                mCaptureMode = CaptureMode.PHOTO;
                boolean wasRecording = mRecording;
                stopRecorder();
                if (mRecordedFile.exists()) {
                    mRecordedFile.delete();
                    mCameraStatus.setText(getString(R.string.title_take_photo));
                    mProgressBar.setProgress(0);
                    mForwardButton.setVisibility(View.INVISIBLE);
                }
                if (wasRecording) handleCaptureButtonClicked();
                break;
            case PHOTO:
                // Entering video needs the microphone. Without it, the mode stays PHOTO while
                // permission is asked, and onRequestPermissionsResult calls this method again on a
                // grant.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            REQUEST_MICROPHONE_PERMISSION
                    );
                } else {
                    mCaptureMode = CaptureMode.VIDEO;
                }
        }

        // The mode is saved, and the camera is reconfigured because preview and capture sizes
        // depend on it.
        CaptureMode.toPreference(mPrefs, mCaptureMode);
        updateCaptureMode();
        updateCamera();
    }

    private void handleCaptureButtonClicked() {
        try {
            // Only the JPEG callback is given; a failed capture, such as one with no preview
            // running, is logged and ignored.
            mCamera.takePicture(null, null, mPictureCallback);
        } catch (RuntimeException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    private void handleUploadButtonClicked() {
        // A new chooser is built on every call, so any earlier one is replaced.
        mMediaChooserManager = new FileChooserManager(this,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        .toString() + "/Oneset", false);
        mMediaChooserManager.setFileChooserListener(this);
        try {
            mMediaChooserManager.choose();
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_MICROPHONE_PERMISSION:
                // A denial leaves photo mode.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Calling the mode handler again, now that permission is granted, switches
                    // photo mode to video.
                    handleModeButtonClicked();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onFileChosen(final ChosenFile chosenFile) {
        // The chooser result is handled on the UI thread, because it updates views and commits
        // fragment transactions.
        mActivity.runOnUiThread(() -> {
            String selectedFilePath = chosenFile.getFilePath();
            Crashlytics.setString("Gallery - File Path", selectedFilePath);
            Log.d(TAG, "Selected file with filepath: " + selectedFilePath);
            try {
                // Delete any previous video
                if (mRecordedFile != null && mRecordedFile.exists()) {
                    mRecordedFile.delete();
                }
                // Get file and URI from chosen file.
                File file = new File(selectedFilePath);
                Uri fileUri = Uri.fromFile(file);
                // Sometimes, the file cannot be opened natively.
                if (file == null || !file.exists()) {
                    try {
                        file = mFileManager.copyFile(fileUri, mFileManager.getCachedCopiedfile());
                        Log.d(TAG, "Copied file with filepath: " + file.getAbsolutePath());
                    } catch (IOException e) {
                        Crashlytics.logException(e);
                        Log.d(TAG, "IOException while copying file: " + e);
                        mActivity.makeToast(getString(R.string.toast_gallery_select_error));
                        mActivity.finish();
                    }
                }
                // Store selected file for sending to next screen.
                mActivity.setSelectedFile(file);

                // Determine the type of file and start upload process.
                FileType fileType = mFileManager.getType(chosenFile.getMimeType(), chosenFile.getExtension());
                // Photos go to a square crop whose result returns through onActivityResult under
                // Crop.REQUEST_CROP. Videos go straight to PrepareVideoFragment, and other types
                // only show a toast.
                if (fileType == FileType.PHOTO) {
                    mTempPhoto = mFileManager.createTempFile();
                    Crop.of(fileUri, Uri.fromFile(mTempPhoto)).asSquare().start(mContext, this, Crop.REQUEST_CROP);
                } else if (fileType == FileType.VIDEO) {
                    PrepareVideoFragment fragment = new PrepareVideoFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_frame, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    mActivity.makeToast(getString(R.string.toast_not_a_video_or_photo));
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
                mActivity.makeToast(getString(R.string.toast_could_not_open_file));
            }
        });
    }

    @Override
    public void onError(String reason) {
        mActivity.makeToast(getString(R.string.toast_could_not_open_file));
    }

    private void handleGridButtonClicked() {
        // Each press toggles the grid between ON and OFF, then saves and shows the new state.
        switch (mGridMode) {
            case ON:
                mGridMode = GridMode.OFF;
                break;
            case OFF:
                mGridMode = GridMode.ON;
                break;
        }
        GridMode.toPreference(mPrefs, mGridMode);
        updateGridMode();
    }

    private void handleFlashButtonClicked() {
        // Flash cycles AUTO, ON, OFF and back to AUTO; updateCameraParams then sends the new mode
        // to the open camera.
        switch (mFlashMode) {
            case AUTO:
                mFlashMode = FlashMode.ON;
                break;
            case ON:
                mFlashMode = FlashMode.OFF;
                break;
            case OFF:
                mFlashMode = FlashMode.AUTO;
                break;
        }
        FlashMode.toPreference(mPrefs, mFlashMode);
        updateFlashMode();
        updateCameraParams();
    }

    private void handleDirectionButtonClicked() {
        switch (mDirection) {
            case REAR:
                mDirection = Direction.FRONT;
                break;
            case FRONT:
                mDirection = Direction.REAR;
                break;
        }
        Direction.toPreference(mPrefs, mDirection);
        updateDirection();
        // The camera is released so that updateCamera opens the one for the new direction.
        releaseCamera();
        updateCamera();
        // Flash availability comes from the newly opened camera, overriding what updateDirection
        // set; a camera that failed to open leaves the flash off.
        if (mCamera != null && hasCameraFlash(mCamera)) {
            mFlashButton.setEnabled(true);
            mFlashButton.setAlpha(1f);
        } else {
            mFlashButton.setEnabled(false);
            mFlashButton.setAlpha(0.6f);
        }
    }

    @Override
    public void onClick(View view) {
        // Also handles the activity's back and forward buttons, which onActivityCreated registered
        // with this listener.
        switch (view.getId()) {
            case R.id.button_back:
                handleBackButtonClicked();
                break;
            case R.id.button_forward:
                handleForwardButtonClicked();
                break;
            case R.id.grid:
                handleGridButtonClicked();
                break;
            case R.id.flash:
                handleFlashButtonClicked();
                break;
            case R.id.direction:
                handleDirectionButtonClicked();
                break;
            case R.id.button_upload:
                handleUploadButtonClicked();
                break;
            case R.id.button_mode:
                handleModeButtonClicked();
                break;
        }
    }

    /**
     * @return true if the key was a volume key and was handled
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the key is volume up or down, take a photo or start recording.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys act as the shutter: in photo mode every press takes a picture, while in
            // video mode a press starts recording unless the press blocker is active.
            if (mCaptureMode == CaptureMode.PHOTO) {
                handleCaptureButtonClicked();
            } else if (!mRecordingAntiSpam) {
                mCaptureButton.setAlpha(0.6f);
                startRecorder();
            }
            return true;
        }
        return false;
    }

    /**
     * @return true if the key was a volume key and was handled
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // If the key is volume up or down, stop recording.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Releasing a volume key restores the button and ends a video recording.
            mCaptureButton.setAlpha(1f);
            if (mCaptureMode == CaptureMode.VIDEO) {
                stopRecorder();
            }
            return true;
        }
        return false;
    }

    /**
     * @return true when a press on the capture button is accepted, false otherwise
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.button_capture) {
            // Release ends the gesture: it stops recording in video mode or takes the picture in
            // photo mode.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mCaptureButton.setAlpha(1f);
                if (mCaptureMode == CaptureMode.VIDEO) {
                    stopRecorder();
                } else {
                    handleCaptureButtonClicked();
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Inside the 500 ms press blocker a press is ignored and reported as unhandled.
                if (!mRecordingAntiSpam) {
                    if (!mRecording) mCaptureButton.setAlpha(0.6f);
                    if (mCaptureMode == CaptureMode.VIDEO) startRecorder();
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasCameraFlash(Camera camera) {
        Camera.Parameters params = camera.getParameters();
        // Camera.Parameters.getFlashMode returns null when the camera has no flash.
        return params.getFlashMode() != null;
    }

    private boolean hasFrontCamera() {
        boolean front_camera = false;

        int cameras = Camera.getNumberOfCameras();

        // Checks camera ids from the highest down and stops at the first front-facing one.
        while (cameras > 0) {
            cameras--;
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameras, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                front_camera = true;
                break;
            }
        }
        return front_camera;
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_camera);
    }

    @Override
    public boolean shouldShowBackButton() {
        // Overrides OSFragment to report false for this screen.
        return false;
    }
}
