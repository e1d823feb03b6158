/*
 * Turns a video recorded in the app or picked from the phone into an MP4 with FFmpeg, cropping and
 * scaling to 640 by 640 where the settings ask for it. It then uploads the result and posts it
 * with a description, muscles and communities. onCreate reads the crop, trim and camera settings
 * from the arguments, and the source file and thumbnail from the activity. onCreateView starts
 * processVideo once; processVideo builds the arguments through ffmpegCommand and
 * convertCommandToArray and runs them asynchronously. On success the file manager derives an
 * upload file and a cover file, and uploadVideo sends them. postVideo waits for the inherited
 * mUploaded flag, and the processing and posting flags stop work from starting twice.
 */
package co.lormelin.android.ui.fragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.api.FailCallback;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.api.http.UploadVideoTask;
import co.lormelin.android.common.CameraStates;
import co.lormelin.android.common.FileManager;
import co.lormelin.android.common.MuscleProvider;
import co.lormelin.android.common.TextUtils;
import co.lormelin.android.model.Content;
import co.lormelin.android.model.Muscle;
import co.lormelin.android.provider.ListProvider;

import com.crashlytics.android.Crashlytics;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

/**
 * Views, spinners, the upload flag and the returned URLs come from PostContentFragment; this class
 * adds the video encoding and the upload and post steps.
 */
public class PostVideoFragment extends PostContentFragment {

    private final String TAG = "PostVideoFragment";
    /**
     * mProcessing is true from FFmpeg's onStart until onSuccess or onFailure. mProcessed turns
     * true only after a successful encode, and onCreateView checks both before starting another
     * run.
     */
    private boolean mProcessing = false;
    private boolean mProcessed = false;
    /**
     * Set before the post request is sent and cleared again if it fails, so postVideo cannot send
     * the same post twice while one is pending.
     */
    private boolean mPosted = false;
    private boolean mIsVideoFromPhone = false;
    private boolean mTrimmed = false;
    /**
     * These flags say which axes of a phone-picked video must be cropped to make it square; when
     * both are true the video is only scaled to 640 by 640, with no crop.
     */
    private boolean mScaledX = false;
    private boolean mScaledY = false;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Crop offsets arrive as strings and go straight into the filter; they are parsed to numbers
     * only when a rotation needs them recalculated.
     */
    private String mCropStartX;
    private String mCropStartY;
    /**
     * Trim times are passed unchanged to FFmpeg's -ss and -to options.
     */
    private String mTrimStartTime;
    private String mTrimEndTime;

    /**
     * This is the fraction of the camera height used as the horizontal crop offset for videos
     * recorded in the app.
     */
    private float mTranslationRatio;
    private int mCameraWidth;
    private int mCameraHeight;
    /**
     * Defaults to the rear camera, which selects transpose 1 with no horizontal flip.
     */
    private boolean mIsBackCamera = true;

    /**
     * mProcessedFile is FFmpeg's output; mUploadFile and mUploadCoverFile are derived from it only
     * after encoding succeeds.
     */
    private File mProcessedFile;
    private File mUploadFile;
    private File mVideoFile;
    private File mUploadCoverFile;
    private Bitmap mThumbnail;

    private FFmpeg mFFmpeg;
    private SharedPreferences mPrefs;
    private UploadVideoTask mUploadTask;
    private FileManager mFileManager;

    /**
     * Created only when FFmpeg was busy, to schedule a retry; the back button clears its queue.
     */
    private Handler mHandler;

    /**
     * Starts empty so the spinner has items before the muscle list arrives.
     */
    private String[] mMuscles = new String[]{};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFFmpeg = mActivity.getFFmpeg();
        mFileManager = mActivity.getFileManager();
        mProcessedFile = mActivity.getProcessingFile();

        // Get preferences
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);

        // Each Crashlytics key set here records one encoding input, so a crash report shows the
        // settings that produced it.
        Crashlytics.setString("Encoding - Processed File", mProcessedFile.getAbsolutePath());

        // With no arguments the video is treated as recorded in the app, with a 480 by 480 camera
        // size.
        if(getArguments() != null) {

            mIsVideoFromPhone = getArguments().getBoolean("isVideoFromPhone");
            Crashlytics.setBool("Encoding - Video from Phone", mIsVideoFromPhone);

            if(mIsVideoFromPhone) {

                mTrimmed = getArguments().getBoolean("trimmed");
                mScaledX = getArguments().getBoolean("scaledX");
                mScaledY = getArguments().getBoolean("scaledY");
                mVideoHeight = getArguments().getInt("videoHeight");
                mVideoWidth = getArguments().getInt("videoWidth");
                mCropStartX = getArguments().getString("cropStartX");
                mCropStartY = getArguments().getString("cropStartY");
                mTrimStartTime = getArguments().getString("trimStartTime");
                mTrimEndTime = getArguments().getString("trimEndTime");

                Crashlytics.setBool("Encoding - Trim", mTrimmed);
                Crashlytics.setBool("Encoding - Scale X", mScaledX);
                Crashlytics.setBool("Encoding - Scale Y", mScaledY);
                Crashlytics.setInt("Encoding - Video Height", mVideoHeight);
                Crashlytics.setInt("Encoding - Video Width", mVideoWidth);
                Crashlytics.setString("Encoding - Crop X", mCropStartX);
                Crashlytics.setString("Encoding - Crop Y", mCropStartY);
                Crashlytics.setString("Encoding - Trim Start Time", mTrimStartTime);
                Crashlytics.setString("Encoding - Trim End Time", mTrimEndTime);
            }
            else {

                mTranslationRatio = getArguments().getFloat("translationRatio");
                mCameraWidth = getArguments().getInt("cameraWidth");
                mCameraHeight = getArguments().getInt("cameraHeight");
                mIsBackCamera = getArguments().getBoolean("isBackCamera");

                Crashlytics.setFloat("Encoding - Translation Ratio", mTranslationRatio);
                Crashlytics.setInt("Encoding - Camera Height", mCameraHeight);
                Crashlytics.setInt("Encoding - Camera Width", mCameraWidth);
                Crashlytics.setBool("Encoding - Camera Direction", mIsBackCamera);
            }
        }
        else {

            mCameraWidth = 480;
            mCameraHeight = 480;
        }

        // Get thumbnail
        if(mActivity.getVideoThumbnail() != null) {

            mThumbnail = mActivity.getVideoThumbnail();

            Crashlytics.setInt("Encoding - Video Thumbnail Width", mThumbnail.getWidth());
            Crashlytics.setInt("Encoding - Video Thumbnail Height", mThumbnail.getHeight());
        }

        // Initialize the filename according to where the video was recorded and rotate if necessary
        if(mIsVideoFromPhone) {

            mVideoFile = mActivity.getSelectedFile();

            Crashlytics.setString("Encoding - Selected File", mVideoFile.getAbsolutePath());
        }
        else {

            mVideoFile = mActivity.getRecordedFile();

            Crashlytics.setString("Encoding - Recorded File", mVideoFile.getAbsolutePath());

            // Rotate thumbnail
            Matrix matrix = new Matrix();
            // The thumbnail is turned a quarter turn: clockwise when the camera direction
            // preference is rear, counterclockwise otherwise. Phone-picked thumbnails are left as
            // they are.
            matrix.postRotate(CameraStates.Direction.fromPreference(mPrefs)== CameraStates.Direction.REAR ? 90 : -90);
            if(mThumbnail != null)
                mThumbnail = Bitmap.createBitmap(mThumbnail, 0, 0, mThumbnail.getWidth(), mThumbnail.getHeight(), matrix, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Add in the thumnail
        mPhotoView.setImageBitmap(mThumbnail);

        // At most three muscles can be selected. The spinner shows the empty array until
        // MuscleProvider delivers data.
        mMuscleSpinner.setLimit(3);
        mMuscleSpinner.setItems(mMuscles);

        MuscleProvider.getMuscles(new ListProvider.ProviderListener() {
            @Override
            public void onUpdate(ArrayList data) {

                // The callback replaces the array with the delivered names in order and clears the
                // selection, because indexes chosen against the earlier list would no longer
                // match.
                mMuscles = new String[data.size()];

                for(int i = 0; i < data.size(); i++) {

                    Muscle muscle = (Muscle) data.get(i);
                    mMuscles[i] = muscle.name;
                }

                mMuscleSpinner.setItems(mMuscles);
                mMuscleSpinner.setSelection(new int[0]);
            }
        });

        actionListener();

        // Processing starts only on first creation. A restored state, or any earlier running,
        // finished or uploaded state, skips it so FFmpeg does not run again on the same output.
        if(!mProcessed && !mProcessing && !mUploaded && savedInstanceState==null)
            processVideo(mVideoFile);

        mPublicSwitch.setChecked(true);

        return view;
    }

    private void actionListener() {

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While encoding, back kills FFmpeg and deletes the partial output; the progress
                // reset and delete happen only if the kill succeeds. Otherwise back cancels any
                // upload in flight.
                if(mProcessing) {

                    // Kill the process
                    if(mFFmpeg.isFFmpegCommandRunning()) {

                        if(mFFmpeg.killRunningProcesses()) {

                            mProcessing = false;
                            mProgressBar.setProgress(0);
                            mProgressBar.setSecondaryProgress(0);
                            setCameraText(getString(R.string.label_stopped));
                            mProcessedFile.delete();
                        }
                    }
                }
                else {

                    if(mUploadTask != null) {

                        mUploadTask.cancel(true);
                        mProgressBar.setProgress(0);
                        mProgressBar.setSecondaryProgress(0);
                        setCameraText(getString(R.string.label_stopped));
                    }
                }

                // Removing pending callbacks stops a scheduled retry from restarting processing
                // after the fragment has left.
                if(mHandler != null)
                    mHandler.removeCallbacksAndMessages(null);

                getFragmentManager().popBackStack();
            }
        });

        mForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing until the upload has finished; see postVideo.
                postVideo();
            }
        });
    }

    /**
     * Encoding progress goes to the secondary progress bar on a 0 to 1000 scale. Success hands
     * over to uploadVideo; failure shows a toast and leaves the screen.
     */
    private void processVideo(final File recordedVideo) {

        try {

            final String[] ffmpegCommand = ffmpegCommand(recordedVideo, mProcessedFile);

            // Get the length of the recorded video
            final float videoLength = MediaPlayer.create(mActivity, Uri.fromFile(recordedVideo)).getDuration();

            // videoLength above is in milliseconds, the same unit as videoSeconds below. If
            // MediaPlayer.create returns null, the NullPointerException handler at the end of this
            // method closes the screen.
            mFFmpeg.execute(ffmpegCommand, new ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {

                    mProcessing = true;
                    setCameraText(getString(R.string.label_processing));
                }

                @Override
                public void onProgress(String message) {

                    // Show the user the "progress"
                    if(message.startsWith("frame=")) {

                        Log.d(TAG, message);

                        int indexTime = message.indexOf("time=");
                        // Reads the seconds and hundredths from the time= field, joins them and
                        // multiplies by ten to get milliseconds. Example: time=00:00:05.32 gives
                        // "05"+"32" = 532, times 10 = 5320 ms; with a 10000 ms video the bar is
                        // set to round(0.532 × 1000) = 532.
                        float videoSeconds = Float.parseFloat(message.substring(indexTime+11,indexTime+13) + message.substring(indexTime+14,indexTime+16)) * 10;

                        mProgressBar.setSecondaryProgress(Math.round((videoSeconds/videoLength) * 1000));
                    }
                }

                @Override
                public void onFailure(String message) {

                    Crashlytics.log(100, TAG, message);

                    Log.d(TAG, message);
                    mProcessing = false;
                    mActivity.makeToast(getString(R.string.toast_error_video_upload));
                    getFragmentManager().popBackStack();
                }

                @Override
                public void onSuccess(String message) {

                    // After this handler, the recorded original is deleted on every path, even
                    // when the upload files could not be made; a phone-picked source is kept.
                    mProcessed = true;
                    mProcessing = false;
                    // Fills the bar to its maximum of 1000, the scale used in onProgress.
                    mProgressBar.setSecondaryProgress(1000);

                    try {

                        // createVideoFile returns the upload file at index 0 and the cover file at
                        // index 1. The upload starts only when both are non-null and exist on
                        // disk.
                        File[] out = mFileManager.createVideoFile(mProcessedFile);
                        mUploadFile = out[0];
                        mUploadCoverFile = out[1];

                        if(mUploadFile != null && mUploadCoverFile != null && mUploadFile.exists() && mUploadCoverFile.exists())
                            uploadVideo();
                        else {

                            Log.d(TAG, "Error creating uploading video file.");
                            mActivity.makeToast(getString(R.string.toast_error_video_upload));
                            getFragmentManager().popBackStack();
                        }
                    }
                    catch(IOException e) {

                        Crashlytics.logException(e);
                        Log.d(TAG, "Error creating file in Oneset directory: " + e);
                        mActivity.makeToast(getString(R.string.toast_error_create_file));
                        getFragmentManager().popBackStack();
                    }

                    // Delete the original video if it was recorded
                    if(!mIsVideoFromPhone)
                        mVideoFile.delete();
                }
            });

        }
        // Handle if FFmpeg is already running
        catch(FFmpegCommandAlreadyRunningException e) {

            // FFmpeg runs one command at a time. While another is running, this retries the same
            // file once a second until it starts or the back button clears the handler.
            Crashlytics.logException(e);

            mActivity.makeToast(getString(R.string.toast_device_busy));

            // Retry after a delay
            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    processVideo(recordedVideo);
                }
            }, 1000);
        }
        // Handle if files were not fully prepared
        catch(NullPointerException e) {

            // A null MediaPlayer, returned for a file that cannot be opened, ends up here and
            // closes the screen.
            Crashlytics.logException(e);

            mActivity.makeToast(getString(R.string.toast_video_doesnt_exist));

            getFragmentManager().popBackStack();
        }
    }

    /**
     * Joins the pieces into one command string and splits it into arguments. The order matters:
     * FFmpeg applies options only to the output file that follows them, and the output path comes
     * last.
     */
    private String[] ffmpegCommand(File recordedVideo, File processedVideo) {

        // Variables
        String input = "-i \"" + recordedVideo.getAbsolutePath() + "\" ";
        // Both paths are wrapped in quotes so convertCommandToArray keeps paths containing spaces
        // as single arguments.
        String output = "\"" + processedVideo.getAbsolutePath() + "\" -y";
        String performance = "-threads 0 -preset ultrafast ";
        String encoding = "-acodec aac -strict experimental -vcodec libx264 -crf 23 ";
        String mp4 = "-movflags +faststart -f mp4 ";
        // Phone videos are physically turned by transpose below, so the rotation tag is reset to
        // zero to keep players from turning them again.
        String metadata = "-metadata:s:v:0 rotate=0 ";
        String crop = "";
        String trim = "";
        String trimEnd = "";

        // Get the video orientation
        int degrees = getVideoOrientation(recordedVideo);

        if(mIsVideoFromPhone) {

            // Trimming
            if(mTrimmed) {

                // These are placed after -i in the final command, so they trim the output.
                trim = "-ss " + mTrimStartTime + " ";
                trimEnd = "-to " + mTrimEndTime + " ";
            }

            // Scaling
            if(mScaledX || mScaledY) {

                // Both axes flagged means the video is scaled without a crop.
                if(mScaledX && mScaledY)
                    crop += "-vf scale=640:640";
                else if(mScaledX && !mScaledY) {

                    // Crop offsets are given in the stored frame. For a rotated video X and Y are
                    // swapped (90) or measured from the opposite edge (180, 270). Example at 180
                    // with width 720, height 1280 and crop Y "200": y = 1280 − 200 − 720 = 360.
                    if(degrees == 90)
                        crop = "-vf crop=" + mVideoWidth + ":" + mVideoWidth + ":" + mCropStartY + ":" + mCropStartX + ",scale=640:640";
                    else if(degrees == 180) {

                        int y = mVideoHeight - Integer.parseInt(mCropStartY) - mVideoWidth;
                        crop = "-vf crop=" + mVideoWidth + ":" + mVideoWidth + ":" + mCropStartX + ":" + y + ",scale=640:640";
                    }
                    else if(degrees == 270) {

                        int x = mVideoHeight - Integer.parseInt(mCropStartY) - mVideoWidth;
                        crop = "-vf crop=" + mVideoWidth + ":" + mVideoWidth + ":" + x + ":" + mCropStartX + ",scale=640:640";
                    }
                    else
                        crop = "-vf crop=" + mVideoWidth + ":" + mVideoWidth + ":" + mCropStartX + ":" + mCropStartY + ",scale=640:640";
                }
                else if(!mScaledX && mScaledY) {

                    // Same as the branch above, but the square side is the height. Example at 180
                    // with width 1280, height 720 and crop X "300": x = 1280 − 300 − 720 = 260.
                    if(degrees == 90)
                        crop = "-vf crop=" + mVideoHeight + ":" + mVideoHeight + ":" + mCropStartY + ":" + mCropStartX + ",scale=640:640";
                    else if(degrees == 180) {

                        int x = mVideoWidth - Integer.parseInt(mCropStartX) - mVideoHeight;
                        crop = "-vf crop=" + mVideoHeight + ":" + mVideoHeight + ":" + x + ":" + mCropStartY + ",scale=640:640";
                    }
                    else if(degrees == 270) {

                        int y = mVideoWidth - Integer.parseInt(mCropStartX) - mVideoHeight;
                        crop = "-vf crop=" + mVideoHeight + ":" + mVideoHeight + ":" + mCropStartY + ":" + y + ",scale=640:640";
                    }
                    else
                        crop = "-vf crop=" + mVideoHeight + ":" + mVideoHeight + ":" + mCropStartX + ":" + mCropStartY + ",scale=640:640";
                }
            }

            // Rotating
            // Check if scaling was applied
            if(crop.isEmpty()) {

                // transpose=1 turns 90° clockwise and transpose=2 turns 90° counterclockwise; two
                // clockwise turns make 180°. At 0° with no crop, crop stays empty.
                if(degrees == 90)
                    crop = "-vf transpose=1 ";
                else if(degrees == 180)
                    crop = "-vf transpose=1,transpose=1 ";
                else if(degrees == 270)
                    crop = "-vf transpose=2 ";
            }
            else {

                // Appended to the crop and scale in the same filter chain. The trailing space,
                // added even at 0°, separates the filter from the options that follow.
                if(degrees == 90)
                    crop += ",transpose=1 ";
                else if(degrees == 180)
                    crop += ",transpose=1,transpose=1 ";
                else if(degrees == 270)
                    crop += ",transpose=2 ";
                else
                    crop += " ";
            }
        }
        // If recorded from the app
        else {

            // Camera direction
            int transpose = mIsBackCamera ? 1 : 3;
            // The back camera uses transpose=1, a clockwise turn. The front camera uses
            // transpose=3, a clockwise turn with a vertical flip, followed by hflip.
            String flip = mIsBackCamera ? "" : ",hflip";

            // Crop then transpose dimensions and flip if necessary
            crop = "-vf crop=" + String.valueOf(mCameraHeight) + ":" +
                   String.valueOf(mCameraHeight) + ":" +
                   String.valueOf(Math.round(mTranslationRatio * mCameraHeight)) + ":0,scale=640:640,transpose=" + transpose + flip + " ";
        }

        // For app recordings the square side is the camera height, offset horizontally by the
        // translation ratio: height 480 and ratio 0.25 give crop=480:480:120:0, then scale and
        // transpose. That command leaves out trim and the rotation metadata reset.
        String command;

        // Concat them all together
        if(mIsVideoFromPhone)
            command = input + trim + trimEnd + encoding + crop + performance + metadata + mp4 + output;
        else
            command = input + encoding + crop + performance + mp4 + output;

        // The joined string is recorded before splitting so crash reports show the exact command.
        Crashlytics.setString("Encoding - FFmpeg Command", command);

        return convertCommandToArray(command);
    }

    /**
     * Splitting on double quotes alternates unquoted and quoted text. Example: -i "/a b.mp4" -y
     * splits into "-i ", "/a b.mp4" and " -y". The outer parts split on spaces into -i, "" and -y,
     * and dropping empty strings leaves -i, /a b.mp4, -y.
     */
    private String[] convertCommandToArray(String command) {

        // Split by quotes
        String[] commandSplit = command.split("\"");

        ArrayList<String> commandList = new ArrayList<>();

        // Add each word to the ArrayList
        for(int i = 0; i < commandSplit.length; i++) {

            // Even index means words to be split, odd index is a quoted argument kept whole
            if(i%2 == 0)
                commandList.addAll(Arrays.asList(commandSplit[i].split(" ")));
            else
                commandList.add(commandSplit[i]);
        }

        // Remove all the empty strings
        for(Iterator<String> iter = commandList.iterator(); iter.hasNext();)
            if(iter.next().equals(""))
                iter.remove();

        return commandList.toArray(new String[commandList.size()]);
    }

    // Returns the video orientation in degrees: (0, 90, 180, 270)
    private int getVideoOrientation(File video) {

        // Reads the rotation tag and parses it to an int. ffmpegCommand acts only on 90, 180 and
        // 270 and treats any other value as unrotated.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(video.getPath());

        return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
    }

    private void uploadVideo() {

        setCameraText(getString(R.string.label_uploading));
        mProgressBar.setProgress(0);
        // Runs after a successful encode. The task reference is kept so the back button can cancel
        // it.
        mUploadTask = new UploadVideoTask(mActivity, mUploadFile, mUploadCoverFile, this, null);
        mUploadTask.upload();
    }

    private void postVideo() {

        // Posts only after the upload has finished and when no post is pending or done; the
        // inherited mVideoUrl and mCoverUrl are sent with it.
        if(mUploaded && !mPosted) {

            List<String> muscleList = mMuscleSpinner.getSelectedStrings();
            List<Integer> communityIndiciesList = mCommunitySpinner.getSelectedIndicies();
            String[] muscles = new String[muscleList.size()];
            String[] communities = new String[communityIndiciesList.size()];

            for(int i = 0; i < muscleList.size(); i++)
                muscles[i] = muscleList.get(i);

            // Selected spinner indexes are mapped to community ids through mCommunities.
            for(int i = 0; i < communityIndiciesList.size(); i++)
                communities[i] = mCommunities.get(communityIndiciesList.get(i)).id;

            // Marked before the request, so a second tap does nothing while the request is in
            // flight.
            mPosted = true;

            Log.d(TAG, "Communities: " + Arrays.toString(communities));

            ContentCalls.postVideo(mDescription.getText().toString(),
                                   TextUtils.stringArrayToJson(muscles),
                                   TextUtils.stringArrayToJson(communities),
                                   mVideoUrl,
                                   mCoverUrl,
                                   mPublicSwitch.isChecked(),

                new SuccessCallback() {
                    @Override
                    public void onSuccess(Object data) {

                        final Content video = (Content)data;

                        // On success the returned content is handed to the social manager for
                        // sharing.
                        mPosted = true;
                        setCameraText(getString(R.string.success_posted));

                        // Share
                        mSocialManager.handleSharing(video);
                    }

                },
                new FailCallback() {
                    @Override
                    public boolean onFailure(Response response) {

                        // Clearing the flag lets the user press forward again to retry the post.
                        mPosted = false;
                        setCameraText(getString(R.string.error_posted));

                        return false;
                    }
                }

            );
        }
    }

    private void deleteVideo() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mUploaded && !mPosted)
            deleteVideo();
    }
}
