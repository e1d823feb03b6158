/*
 * Lets the user preview a selected video in a loop, pick a trim range on a seek bar over a row of
 * six thumbnails, and pass the trim and crop settings to the next screen. onActivityCreated pulls
 * the file, buttons, progress bar and status label from the hosting CameraActivity, builds the
 * seek bar and thumbnails, then wires the buttons. While resumed, a handler loop every 50 ms shows
 * the playback time and keeps playback inside the window held in mLastMinValue and mLastMaxValue,
 * which the seek bar listener updates. The forward button packs the selected range and the
 * preview's crop state into arguments for PostVideoFragment and pushes it on the back stack.
 */
package co.lormelin.android.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import co.lormelin.android.R;
import co.lormelin.android.common.FileManager;
import co.lormelin.android.ui.activity.CameraActivity;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;
import co.lormelin.android.ui.view.PreviewView;
import co.lormelin.android.ui.view.RangeSeekBar;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Video Preview and Trimmer.
 */
public class PrepareVideoFragment extends OSFragment implements View.OnClickListener {

    private final String TAG = PrepareVideoFragment.class.getSimpleName();

    /**
     * Bound to the looper of the thread that constructs the fragment, and used only to drive the
     * 50 ms playback loop.
     */
    private final Handler mHandler = new Handler();
    private ProgressBar mProgressBar;
    private PreviewView mPreviewView;
    private OSTextView mCameraStatus;
    private RangeSeekBar<Long> mRangeSeekBar;

    private ImageButton mBackButton;
    private ImageButton mForwardButton;

    private long mVideoLength;
    private LinearLayout mTrimBarLayout;
    /**
     * Parallel to mThumbnails by index; both are sized by NUMBER_OF_THUMBNAILS, but onCreateView
     * fills exactly six slots by id, so changing the count also needs matching view lookups there.
     */
    private OSImageView[] mImageViews = new OSImageView[NUMBER_OF_THUMBNAILS];
    private Bitmap[] mThumbnails = new Bitmap[NUMBER_OF_THUMBNAILS];

    private static final int NUMBER_OF_THUMBNAILS = 6;

    private FileManager mFileManager;
    private File mSelectedFile;
    /**
     * Current loop window in milliseconds, shared by the seek bar listener, the playback loop and
     * the forward button; onActivityCreated resets both ends.
     */
    private long mLastMinValue = 0;
    private long mLastMaxValue = 30000;

    private CameraActivity mActivity;

    public PrepareVideoFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state){
        // A view rebuilt from the back stack finds the old fields still set, so the previous seek
        // bar and its layout are detached before inflating; onActivityCreated then adds a fresh
        // bar.
        if (mTrimBarLayout != null && mRangeSeekBar != null) {
            mTrimBarLayout.removeView(mRangeSeekBar);
            container.removeView(mTrimBarLayout);
        }
        View view = inflater.inflate(R.layout.fragment_prepare_video, container, false);
        mPreviewView = (PreviewView) view.findViewById(R.id.preview_view);
        mTrimBarLayout = (LinearLayout) view.findViewById(R.id.trim_bar_placeholder);
        mImageViews[0] = (OSImageView) view.findViewById(R.id.thumbnail1);
        mImageViews[1] = (OSImageView) view.findViewById(R.id.thumbnail2);
        mImageViews[2] = (OSImageView) view.findViewById(R.id.thumbnail3);
        mImageViews[3] = (OSImageView) view.findViewById(R.id.thumbnail4);
        mImageViews[4] = (OSImageView) view.findViewById(R.id.thumbnail5);
        mImageViews[5] = (OSImageView) view.findViewById(R.id.thumbnail6);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = ((CameraActivity) getActivity());
        mFileManager = mActivity.getFileManager();
        mSelectedFile = mActivity.getSelectedFile();

        mBackButton = mActivity.getBackButton();
        mForwardButton = mActivity.getForwardButton();

        mProgressBar = mActivity.getProgressBar();
        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(0);
        mForwardButton.setVisibility(View.VISIBLE);
        mPreviewView.setVideoPath(mSelectedFile.getAbsolutePath());

        mCameraStatus = mActivity.getCameraStatus();

        mVideoLength = mFileManager.getVideoLength(mSelectedFile);
        // The loop window starts at 0 to 30000 ms, or the whole clip if it is shorter, even though
        // the seek bar spans the full length. A view rebuilt from the back stack gets a fresh bar,
        // so its window starts over too.
        mLastMinValue = 0;
        mLastMaxValue = 30000;
        if (mVideoLength < 30000) {
            mLastMaxValue = mVideoLength;
        }
        //Create the RangeSeekBar for the Trimmer
        mRangeSeekBar = new RangeSeekBar<>(mActivity);
        // The bar spans 0 to the full length in milliseconds; the listener is attached only
        // afterwards, so this call cannot change the loop window.
        mRangeSeekBar.setRangeValues(0l, mVideoLength);
        mRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Long>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Long minValue, Long maxValue) {
                //Seek to the new minValue if it has changed
                if(mLastMinValue != minValue)
                    mPreviewView.seekTo(minValue.intValue());
                // Both ends are stored even when only the max moved, so the playback loop uses the
                // new end on its next tick.
                mLastMaxValue = maxValue;
                mLastMinValue = minValue;
            }
        });
        mTrimBarLayout.addView(mRangeSeekBar);

        // Five gaps put six frames at the start and the very end; e.g. 20003 ms gives 4000 ms
        // steps at 0, 4000, ..., 20000. Integer division truncates, and a clip under 5 ms gives 0,
        // placing every frame at the start.
        long thumbnailLength = mVideoLength/(mThumbnails.length - 1);

        for(int i = 0; i < mThumbnails.length; i++){
            mThumbnails[i] = mFileManager.getThumbnail(mSelectedFile,(i * thumbnailLength));
        }

        for(int i = 0; i<mThumbnails.length; i++){
            if(mThumbnails[i] != null){
                mImageViews[i].setImageBitmap(mThumbnails[i]);
            }else{
                // A missing frame becomes a 640 by 640 bitmap filled with the dark background
                // color, so every slot still shows an image.
                Bitmap emptyBitmap = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
                emptyBitmap.eraseColor(mContext.getResources().getColor(R.color.background_dark));
                mImageViews[i].setImageBitmap(emptyBitmap);
            }
        }

        actionListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each tick reposts itself 50 ms later, so the loop runs until onPause clears the handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Set current position text label
                mCameraStatus.setText(millisToStringRepresentationNoHours(mPreviewView.getCurrentPosition()));

                // Past the window end, playback jumps back to the window start; a stopped player,
                // such as one that reached the end of the file, is restarted from the window start
                // as well.
                if(mPreviewView.getCurrentPosition() > (mLastMaxValue)){
                    mPreviewView.seekTo((int) mLastMinValue);
                }else if (!mPreviewView.isPlaying()){
                    mPreviewView.seekTo((int) mLastMinValue);
                    mPreviewView.play();
                }
                mHandler.postDelayed(this, 50);
            }
        }, 50);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every pending tick, ending the loop so it no longer touches the views while
        // paused; onResume starts a new one.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void actionListener() {
        mBackButton.setOnClickListener((View v) -> getFragmentManager().popBackStack());

        mForwardButton.setOnClickListener((View v) -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isVideoFromPhone",true);
            bundle.putBoolean("scaledX",mPreviewView.getIsScaledX());
            bundle.putBoolean("scaledY",mPreviewView.getIsScaledY());
            bundle.putInt("videoHeight",mPreviewView.getVideoHeight());
            bundle.putInt("videoWidth",mPreviewView.getVideoWidth());
            bundle.putString("cropStartX",String.valueOf(mPreviewView.getCropStartX()));
            bundle.putString("cropStartY",String.valueOf(mPreviewView.getCropStartY()));
            // Trim points come from the seek bar's selected values, converted to long milliseconds
            // and sent as hh:mm:ss.mmm strings.
            bundle.putString("trimStartTime",millisToStringRepresentation((long)Double.parseDouble(String.valueOf(mRangeSeekBar.getSelectedMinValue()))));
            bundle.putString("trimEndTime",millisToStringRepresentation((long)Double.parseDouble(String.valueOf(mRangeSeekBar.getSelectedMaxValue()))));
            // trimmed is false only when the selection is exactly 0 to the full length, meaning
            // the whole clip is kept.
            if(((long) Double.parseDouble(String.valueOf(mRangeSeekBar.getSelectedMinValue())) == 0
                    && (long) Double.parseDouble(String.valueOf(mRangeSeekBar.getSelectedMaxValue())) == mVideoLength)){
                bundle.putBoolean("trimmed",false);
            }else{
                bundle.putBoolean("trimmed",true);
            }
            // The video thumbnail is taken midway through the loop window with the current crop;
            // e.g. a window of 4000 to 20000 ms picks the frame at 12000 ms.
            mActivity.setVideoThumbnail(mFileManager.getPreviewFrame(mSelectedFile,(mLastMinValue + mLastMaxValue)/2, mPreviewView.getCropStartX(),mPreviewView.getCropStartY()));

            PostVideoFragment fragment = new PostVideoFragment();
            fragment.setArguments(bundle);
            FragmentTransaction transaction =  getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_frame, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        });
    }

    /**
     * Each field subtracts the whole larger units already counted; e.g. 3723456 ms gives
     * 01:02:03.456. Hours are not capped, so 100 hours or more just widens that field.
     */
    private String millisToStringRepresentation(long milliseconds){
        return String.format("%02d:%02d:%02d.%03d",
                TimeUnit.MILLISECONDS.toHours(milliseconds),
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)),
                TimeUnit.MILLISECONDS.toMillis(milliseconds) -
                        TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(milliseconds))
          );
    }

    /**
     * Minutes are not folded into hours, so 3723456 ms gives 62:03:456, and a colon, not a dot,
     * separates the milliseconds.
     */
    private String millisToStringRepresentationNoHours(long milliseconds){
        return String.format("%02d:%02d:%03d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)),
                TimeUnit.MILLISECONDS.toMillis(milliseconds) -
                        TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(milliseconds))
          );
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public String getTitle() {
        return getString(R.string.title_camera);
    }

    @Override
    public boolean shouldShowBackButton() {
        return false;
    }
}
