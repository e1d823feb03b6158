/*
 * Plays a single MP4 address through ExoPlayer on a square TextureView, muted by default, and
 * starts it again from the beginning each time it ends. setVideoPath stores the address. When the
 * texture's surface becomes available, prepare builds a player with one shared sample source
 * feeding a video and an audio renderer, then hands the surface to the video renderer. Every
 * instance joins a static weak set, so the static helpers can start one view while pausing and
 * muting the others. Taps start a stopped player or toggle mute, and a shared main-thread handler
 * delivers video size events.
 */
package co.lormelin.android.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ProgressBar;

import co.lormelin.android.ui.activity.OSActivity;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.Util;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Registers itself as its own SurfaceTextureListener in init, so the texture lifecycle callbacks
 * below drive when the player is built and torn down.
 */
public class VideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private String TAG = "VideoView";

    private OSActivity mContext;

    private SharedPreferences mPrefs;

    // All the stuff we need for playing and showing a video
    private static final Set<VideoView> sVideoViews = Collections.newSetFromMap(new WeakHashMap<VideoView, Boolean>());

    /**
     * Matches the two renderers, video and audio, that prepare passes to ExoPlayer.prepare.
     */
    private static final int RENDERER_COUNT = 2;

    /**
     * 5 MiB, that is 1024 * 1024 * 5 = 5,242,880 bytes, given to ExtractorSampleSource as its
     * buffer size.
     */
    private static final int BUFFER_SIZE = 1024 * 1024 * 5;

    protected ExoPlayer mExoPlayer;
    private DataSource mDataSource;
    private Extractor mExtractor;
    private ExtractorSampleSource mSampleSource;
    protected Surface mSurface;
    protected MediaCodecVideoTrackRenderer.EventListener mEventListener;
    private Uri mUri;
    private Map<String, String> mHeaders;
    /**
     * Shared by all instances and bound to the main looper, so onVideoSizeChanged runs on the UI
     * thread, where setTransform may be called.
     */
    private static Handler sHandler;
    private MediaCodecVideoTrackRenderer mVideoRenderer;
    private MediaCodecAudioTrackRenderer mAudioRenderer;

    /**
     * Starts true, so a new player is silent until unmuted; prepare reapplies this value through
     * setMuted after each rebuild.
     */
    private boolean mMuted = true;

    private VideoCoverView mVideoCover;
    private ProgressBar mProgressBar;
    private LoopListener mLoopListener;
    private MuteListener mMuteListener;

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Skipped in the layout editor, where the context is not an OSActivity and no player should be
     * registered.
     */
    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init(context);
            initListener();
        }
    }

    public VideoView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context);
            initListener();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the width spec, so the view is always square; for example, a 1080-pixel
        // width gives 1080 by 1080.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    protected void init(Context context) {
        // The hosting context must be an OSActivity, or this cast throws ClassCastException.
        mContext = (OSActivity) context;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        setSurfaceTextureListener(this);
        if (sHandler == null)
            sHandler = new Handler(Looper.getMainLooper());
        synchronized (sVideoViews) {
            sVideoViews.add(this);
        }
    }

    protected void initListener() {
        mEventListener = new MediaCodecVideoTrackRenderer.EventListener() {
            @Override
            public void onDroppedFrames(int count, long elapsed) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelWidthHeightRatio) {
                // A rotation of 0 leaves the current transform untouched; otherwise the frame
                // turns about the view centre, and because the view is square a 90-degree turn
                // still fills it.
                if (rotationDegrees != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotationDegrees, getWidth() / 2f, getHeight() / 2f);
                    setTransform(matrix);
                }
            }

            @Override
            public void onDrawnToSurface(Surface surface) {

            }

            @Override
            public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {

            }

            @Override
            public void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

            }

            @Override
            public void onCryptoError(MediaCodec.CryptoException e) {

            }
        };
    }

    public void setVideoPath(String path) {
        // A player built for an earlier address would keep playing that one.
        release();
        // Does not prepare by itself; the player is built when a surface exists, either here
        // through a later start or in onSurfaceTextureAvailable.
        mUri = Uri.parse(path);
        mHeaders = null;
        mSeekWhenPrepared = 0;
    }

    public void setLoopListener(LoopListener loopListener) {
        mLoopListener = loopListener;
    }

    protected void prepare() {
        // Called both from onSurfaceTextureAvailable and start, so whichever of the address or the
        // surface arrives last triggers the build.
        if (mUri == null || mSurface == null) {
            return;
        }

        // Broadcasts a pause command to the platform music service so that its audio does not
        // overlap this video.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        mContext.sendBroadcast(intent);

        // Drops any existing player first so that two players never share the surface.
        release();

        try {

            mExoPlayer = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
            mDataSource = new DefaultUriDataSource(mContext, Util.getUserAgent(mContext, "ExoPlayer"));
            mExtractor = new Mp4Extractor();
            // One sample source feeds both renderers, which split its MP4 tracks between video and
            // audio.
            mSampleSource = new ExtractorSampleSource(mUri, mDataSource, new DefaultAllocator(64 * 1024), BUFFER_SIZE, 6, mExtractor);
            mVideoRenderer = new MediaCodecVideoTrackRenderer(mContext, mSampleSource, MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 0, sHandler, mEventListener, 50);
            mAudioRenderer = new MediaCodecAudioTrackRenderer(mSampleSource, MediaCodecSelector.DEFAULT);

            mExoPlayer.prepare(mVideoRenderer, mAudioRenderer);
            // The surface is delivered as a message after prepare, because the renderer is only
            // attached to the player at that point.
            mExoPlayer.sendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);

            mExoPlayer.addListener(mListener);

            setMuted(mMuted);
        } catch (Exception ex) {
            Log.w(TAG, "Unable to open content: " + mUri, ex);
            // Passes null, so onPlayerError must handle a missing exception.
            mListener.onPlayerError(null);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);

        prepare();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // The player is READY here, so start only re-asserts play-when-ready and does not rebuild.
        if (mExoPlayer != null && isPlaying()) {
            start();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is released before the surface so the renderer stops drawing into it;
        // returning true lets TextureView release the SurfaceTexture.
        release();
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // The first frame drawn while playing hides the cover and the spinner; frames drawn while
        // paused leave them shown.
        if (isPlaying()) {
            if (mVideoCover != null) {
                mVideoCover.setVisibility(View.GONE);
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Also the point each loop returns to, and it is reapplied whenever play-when-ready is
     * committed.
     */
    private int mSeekWhenPrepared;  // recording the seek position while preparing

    public void start() {
        // Any state other than READY, including BUFFERING and ENDED, makes prepare release the
        // player and build a new one.
        if (mExoPlayer == null || mExoPlayer.getPlaybackState() != ExoPlayer.STATE_READY) {
            prepare();
        }
        if (mExoPlayer != null) {
            mExoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Assumes a player exists; the static callers check isPlaying first.
     */
    private void pause() {
        mExoPlayer.setPlayWhenReady(false);
    }

    private void stop() {
        mExoPlayer.stop();
    }

    public void setMuted(boolean muted) {
        if (mExoPlayer != null) {
            // Volume 0 or 1 goes to the audio renderer, and without a player only the flag is
            // stored for the next prepare.
            mExoPlayer.sendMessage(mAudioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, muted ? 0f : 1f);
        }
        mMuted = muted;
        // Notified on every call, even when the state is unchanged.
        if (mMuteListener != null) {
            mMuteListener.onMuteStateChanged(muted);
        }
    }

    public void setMuteListener(MuteListener muteListener) {
        mMuteListener = muteListener;
    }

    public void stopAndRelease() {
        if (mExoPlayer != null) {
            mExoPlayer.stop();
        }
        release();
    }

    /**
     * Keeps mUri and mSurface, so a later start can rebuild the player.
     */
    public void release() {
        try {
            if (mExoPlayer != null) {
                mExoPlayer.release();
                mExoPlayer = null;
            }
        }
        catch (IllegalStateException ex) {
            Log.w(TAG, "IllegalStateException when releasing media player: ", ex);
        }
    }

    ////////////////////////////////////////
    ///////////// Touch START //////////////
    ////////////////////////////////////////

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Acts only on finger-up: a player that is not playing is started, a playing one toggles
        // mute, and nothing happens when there is no player.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            if (mExoPlayer != null) {
                if (!isPlaying()) {
                    start();
                } else {
                    setMuted(!mMuted);
                }
            }
        }
        // Consumes every event, since without consuming ACTION_DOWN no ACTION_UP would arrive.
        return true;
    }

    ////////////////////////////////////////
    ////////////// Touch END ///////////////
    ////////////////////////////////////////

    public boolean isPlaying() {
        // True only when playback is both requested and READY, so a buffering view counts as not
        // playing.
        return mExoPlayer != null && mExoPlayer.getPlayWhenReady() && mExoPlayer.getPlaybackState() == ExoPlayer.STATE_READY;
    }

    public void setVideoCover(VideoCoverView videoCover) {
        mVideoCover = videoCover;
    }

    public void setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    ////////////////////////////////////////
    //////////// Global START //////////////
    ////////////////////////////////////////

    public static boolean isAnyVideoViewPlaying() {
        // Views reclaimed by the garbage collector drop out of the weak set and are not visited.
        for (VideoView v : sVideoViews) {
            if (v.isPlaying())
                return true;
        }
        return false;
    }

    /**
     * Starts the target only if it is found in the set; every other view that is playing is paused
     * and muted.
     */
    public static void playVideoView(VideoView videoView) {
        for (VideoView v : sVideoViews) {
            if (v == videoView) {
                if (!v.isPlaying())
                    v.start();
            } else {
                if (v.isPlaying()) {
                    v.pause();
                    v.setMuted(true);
                }
            }
        }
    }

    public static void pauseVideoView(VideoView videoView) {
        if (videoView.isPlaying()) {
            videoView.pause();
            videoView.setMuted(true);
        }
    }

    public static void pauseAllVideoViews() {
        for (VideoView v : sVideoViews) {
            VideoView.pauseVideoView(v);
        }
    }

    public static void stopVideoView(VideoView videoView) {
        if (videoView.isPlaying()) {
            videoView.stop();
        }
    }

    ////////////////////////////////////////
    ///////////// Global END ///////////////
    ////////////////////////////////////////

    ////////////////////////////////////////
    ////////// Player Listener START ///////
    ////////////////////////////////////////

    protected ExoPlayer.Listener mListener = new ExoPlayer.Listener() {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // playWhenReady remains true, so the seek back to mSeekWhenPrepared (0 unless a seek
            // was stored) resumes playback and loops the video.
            if (playbackState == ExoPlayer.STATE_ENDED) {
                // Looping
                mExoPlayer.seekTo(mSeekWhenPrepared);
                if (mLoopListener != null) {
                    mLoopListener.onLoop();
                }
            }
        }

        @Override
        public void onPlayWhenReadyCommitted() {
            // Runs on each play or pause commit; with mSeekWhenPrepared at 0, resuming after a
            // pause starts again from the beginning.
            mExoPlayer.seekTo(mSeekWhenPrepared);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // The error is null when it comes from prepare's catch block.
            Log.d(TAG, "Error: " + (error != null ? error.getMessage() : null));
        }
    };

    ////////////////////////////////////////
    ///////////// Player Listener END //////
    ////////////////////////////////////////

    protected boolean isInPlaybackState() {
        // True only for READY or ENDED, the states in which position and seek are used directly.
        return (mExoPlayer != null &&
                mExoPlayer.getPlaybackState() != ExoPlayer.STATE_IDLE &&
                mExoPlayer.getPlaybackState() != ExoPlayer.STATE_PREPARING &&
                mExoPlayer.getPlaybackState() != ExoPlayer.STATE_BUFFERING);
    }

    ////////////////////////////////////////
    /////////// Convenient START //////////
    ////////////////////////////////////////

    public long getCurrentPosition() {
        // Reports 0 while there is no player or it is idle, preparing or buffering.
        return isInPlaybackState() ? mExoPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int milliseconds) {
        // For example, seekTo(3000) before READY stores 3000, which is applied on play commit and
        // on each loop; once the player is ready the seek is immediate and the stored value is
        // reset to 0.
        if (isInPlaybackState()) {
            mExoPlayer.seekTo(milliseconds);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = milliseconds;
        }
    }

    ////////////////////////////////////////
    ///////////// Convenient END ///////////
    ////////////////////////////////////////

    public static interface LoopListener {
        /**
         * Called each time playback reaches the end and is sent back to the loop start.
         */
        void onLoop();
    }

    public static interface MuteListener {
        /**
         * Receives the new state on every setMuted call, including calls from taps and from the
         * static pause helpers.
         */
        void onMuteStateChanged(boolean isMuted);
    }
}
