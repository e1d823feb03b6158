/*
 * Shows one content item inside a frame: a photo cover, or a looping ExoPlayer video drawn on a
 * TextureView behind a fading cover image. setContent chooses the visible views and the video URI.
 * prepare builds the player once both the URI and the TextureView's surface exist, and the surface
 * and touch callbacks start, mute or tear it down. Views are bound in onFinishInflate, so
 * setContent must come after inflation. A static weak set of every instance lets the static
 * helpers play one view while pausing the others.
 */
package co.lormelin.android.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.OnesetApp;
import co.lormelin.android.R;
import co.lormelin.android.api.ContentCalls;
import co.lormelin.android.model.Content;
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

public class MediaView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private String TAG = "MediaView";
    private OSActivity mContext;

    /**
     * Weak keys let a view that is no longer referenced drop out of the set without an explicit
     * remove.
     */
    private final static Set<MediaView> sVideoViews = Collections.newSetFromMap(new WeakHashMap<MediaView, Boolean>());
    /**
     * Created once on the main looper and passed to every video renderer, so its event callbacks
     * run on the UI thread.
     */
    private static Handler sHandler;

    @Bind(R.id.video) public TextureView mTextureView;
    @Bind(R.id.mute_indicator) public ImageView mMuteIndicator;
    @Bind(R.id.video_cover) public VideoCoverView mVideoCover;

    @Bind(R.id.content_loading) public ProgressBar mProgressBar;

    /**
     * Matches the two renderers, video and audio, handed to prepare.
     */
    private static final int RENDERER_COUNT = 2;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, given to the sample source as its buffer size.
     */
    private static final int BUFFER_SIZE = 5 * 1024 * 1024;
    private Uri mUri;
    private Map<String, String> mHeaders;
    /**
     * Starts muted, and is kept even without a player so prepare can apply it to the next one.
     */
    private boolean mMuted = true;
    /**
     * Position in milliseconds that playback moves to when playWhenReady is committed and when the
     * video loops; seekTo sets it only while the player is not ready.
     */
    private int mSeekWhenPrepared;
    protected Surface mSurface;
    protected ExoPlayer mExoPlayer;
    private DataSource mDataSource;
    private Extractor mExtractor;
    private ExtractorSampleSource mSampleSource;
    private MediaCodecVideoTrackRenderer mVideoRenderer;
    private MediaCodecAudioTrackRenderer mAudioRenderer;

    private Content mContent;

    private LoopListener mLoopListener;

    public interface LoopListener {
        void onLoop();
    }

    public void setLoopListener(LoopListener loopListener) {
        mLoopListener = loopListener;
    }

    protected MediaCodecVideoTrackRenderer.EventListener mEventListener;

    public MediaView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context);
        }
    }

    public MediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init(context);
        }
    }

    protected void init(Context context) {
        // The cast requires the view to live in an OSActivity; any other context throws here.
        mContext = (OSActivity) context;

        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }

        synchronized (sVideoViews) {
            sVideoViews.add(this);
        }

        mEventListener = new MediaCodecVideoTrackRenderer.EventListener() {
            @Override
            public void onDroppedFrames(int count, long elapsed) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // Rotates the texture about the view's centre by the angle the decoder did not
                // apply; for a 400 x 300 view and 90 degrees, the pivot is (200, 150).
                if (unappliedRotationDegrees != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(unappliedRotationDegrees, getWidth() / 2.0f, getHeight() / 2.0f);
                    mTextureView.setTransform(matrix);
                }
            }

            @Override
            public void onDrawnToSurface(Surface surface) {

            }

            @Override
            public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {

            }

            @Override
            public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {

            }

            @Override
            public void onCryptoError(MediaCodec.CryptoException e) {

            }
        };
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        mTextureView.setSurfaceTextureListener(this);
    }

    public void setContent(Content content) {
        mContent = content;
        // A player built for another video would keep playing it under this item.
        Uri previousUri = mUri;
        // Cleared first, so only the Video branch leaves a URI set; photos and other types end
        // with null.
        mUri = null;
        
        // A null content or contentTypeId throws here.
        switch (content.contentTypeId) {
            case "Video":
                // Setup views
                mTextureView.setVisibility(View.VISIBLE);
                mMuteIndicator.setVisibility(View.VISIBLE);
                mVideoCover.setVisibility(View.VISIBLE);
                mVideoCover.setImageUrl(content.video.coverURL);

                // Setup media player
                mUri = Uri.parse(OnesetApp.getProxyCacheServer(mContext).getProxyUrl(content.video.videoURL));
                mHeaders = null;
                mSeekWhenPrepared = 0;
                break;
            case "Photo":
                mTextureView.setVisibility(View.INVISIBLE);
                mMuteIndicator.setVisibility(View.INVISIBLE);
                mVideoCover.setVisibility(View.VISIBLE);
                mVideoCover.setImageUrl(content.photo.photoURL);
                break;
            default:
                mTextureView.setVisibility(View.INVISIBLE);
                mMuteIndicator.setVisibility(View.INVISIBLE);
                mVideoCover.setVisibility(View.INVISIBLE);
        }
        // Keeps the existing player only when the new item is a video with the same URI; a photo
        // after a video gives a null URI and releases the player.
        if (mUri == null || !mUri.equals(previousUri)) {
            release();
        }

        // Every new item starts muted, whatever the previous item's state.
        setMuted(true);
    }

    protected void prepare() {
        // Does nothing until both a video URI and a surface exist; onSurfaceTextureAvailable and
        // start both call it, and either condition may be met first.
        if (mUri != null && mSurface != null) {
            // Signal to music apps to stop playback
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            mContext.sendBroadcast(intent);

            // Drops any previous player so this view never holds two.
            release();

            try {
                mExoPlayer = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
                mDataSource = new DefaultUriDataSource(mContext, Util.getUserAgent(mContext, "ExoPlayer"));
                mExtractor = new Mp4Extractor();
                mSampleSource = new ExtractorSampleSource(mUri, mDataSource, new DefaultAllocator(65536), BUFFER_SIZE, 6, mExtractor);

                mVideoRenderer = new MediaCodecVideoTrackRenderer(
                        mContext,
                        mSampleSource,
                        MediaCodecSelector.DEFAULT,
                        MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT,
                        0,
                        sHandler,
                        mEventListener,
                        50);

                mAudioRenderer = new MediaCodecAudioTrackRenderer(mSampleSource, MediaCodecSelector.DEFAULT);

                // The player is only prepared here; playback begins when start sets playWhenReady.
                mExoPlayer.prepare(mVideoRenderer, mAudioRenderer);
                // Message 1: hand the surface to the video renderer
                mExoPlayer.sendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
                mExoPlayer.addListener(mListener);
                // Reapplies the stored mute state to the new audio renderer.
                setMuted(mMuted);
            } catch (Exception ex) {
                Log.w(TAG, "Unable to open content: " + mUri, ex);
                // Routes the failure to the same listener, which logs it with a null message.
                mListener.onPlayerError(null);
            }
        }
    }

    protected ExoPlayer.Listener mListener = new ExoPlayer.Listener() {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // When a clip ends, playWhenReady is still true, so seeking back restarts it: the
            // video loops, a view is posted for the item and the loop listener is told.
            if (playbackState == ExoPlayer.STATE_ENDED) {
                // restart the video
                mExoPlayer.seekTo(mSeekWhenPrepared);
                ContentCalls.postView(mContent.id, null, null);

                if (mLoopListener != null) {
                    mLoopListener.onLoop();
                }
            }
        }

        @Override
        public void onPlayWhenReadyCommitted() {
            // Runs after each play or pause is committed and moves to the pending position, which
            // is 0 unless seekTo stored one.
            mExoPlayer.seekTo(mSeekWhenPrepared);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.d(TAG, "Error: " + (error != null ? error.getMessage() : null));
        }
    };

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        prepare();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // A resize while playing sets playWhenReady again on the existing player.
        if (mExoPlayer != null && isPlaying()) {
            start();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the SurfaceTexture. The player is released
        // because its surface is gone, and then the Surface made from it.
        release();
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Each new frame while playing hides the cover and the progress bar.
        if (isPlaying()) {
            // Checking for full alpha starts the fade only once: after it begins, alpha drops
            // below 1 and later frames skip it.
            if (mVideoCover != null && mVideoCover.getVisibility() == VISIBLE && mVideoCover.getAlpha() == 1) {
                mVideoCover.animate()
                        .alpha(0)
                        .withEndAction(() -> mVideoCover.setVisibility(INVISIBLE));
            }

            if (mProgressBar != null) {
                mProgressBar.setVisibility(GONE);
            }
        }
    }

    private void start() {
        // Builds the player on demand; if there is still no URI or surface, it stays null and
        // nothing starts.
        if (mExoPlayer == null) {
            prepare();
        }

        if (mExoPlayer != null) {
            mExoPlayer.setPlayWhenReady(true);
        }
    }

    private void pause() {
        // The cover fades in over the video, and only once it is opaque is the player rewound to 0
        // and halted, so the jump stays hidden.
        setMuted(true);
        mVideoCover.setAlpha(0);
        mVideoCover.setVisibility(VISIBLE);

        mVideoCover.animate()
                .alpha(1)
                .withEndAction(() -> {
                    if (mExoPlayer != null) {
                        mExoPlayer.seekTo(0);
                        mExoPlayer.setPlayWhenReady(false);
                    }
                });
    }

    private void stop() {
        // Assumes a player exists; stopVideoView calls this only when isPlaying is true, which
        // implies one.
        mExoPlayer.stop();
    }

    private void setMuted(boolean muted) {
        if (mExoPlayer != null) {
            // Message 1: set the audio renderer's volume
            mExoPlayer.sendMessage(mAudioRenderer, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, muted ? 0.0f : 1.0f);
        }

        // State and icon update even without a player, so the choice lasts until the next prepare.
        mMuted = muted;
        mMuteIndicator.setImageResource(muted ? R.drawable.ic_muted : R.drawable.ic_unmuted);
    }

    public void stopAndRelease() {
        // stop is skipped when there is no player; release handles that case itself.
        if (mExoPlayer != null) {
            mExoPlayer.stop();
        }
        release();
    }

    public void release() {
        try {
            // release the media player in any state
            if (mExoPlayer != null) {
                mExoPlayer.release();
                // Nulling the field lets start and setMuted see that a new player is needed. The
                // Surface is left alone here; onSurfaceTextureDestroyed releases it.
                mExoPlayer = null;
            }
        } catch (IllegalStateException ex) {
            Log.w(TAG, "IllegalStateException when releasing media player: ", ex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the finger lifting acts: with a player, a tap starts a paused video or toggles mute
        // on a playing one; with no player the tap does nothing.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mExoPlayer != null) {
            if (!isPlaying()) {
                start();
            } else {
                setMuted(!mMuted);
            }
        }

        // Consumes every touch event, so this view keeps the whole gesture.
        return true;
    }

    public boolean isPlaying() {
        // All three conditions must hold, so buffering counts as not playing.
        return mExoPlayer != null
                && mExoPlayer.getPlayWhenReady()
                && mExoPlayer.getPlaybackState() == ExoPlayer.STATE_READY;
    }

    public static boolean isAnyVideoViewPlaying() {
        for (MediaView v : sVideoViews) {
            if (v.isPlaying()) {
                return true;
            }
        }

        return false;
    }

    public static void playVideoView(MediaView videoView) {
        // Starts the given view if needed and pauses every other playing one; a view missing from
        // the set only causes the pausing.
        for (MediaView v : sVideoViews) {
            if (v == videoView) {
                if (!v.isPlaying()) {
                    v.start();
                }
            } else {
                if (v.isPlaying()) {
                    v.pause();
                }
            }
        }
    }

    public static void pauseVideoView(MediaView videoView) {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public static void pauseAllVideoViews() {
        for (MediaView v : sVideoViews) {
            pauseVideoView(v);
        }
    }

    public static void stopVideoView(MediaView videoView) {
        if (videoView.isPlaying()) {
            videoView.stop();
        }
    }

    protected boolean isInPlaybackState() {
        // True only in the ready or ended state.
        return (mExoPlayer != null && mExoPlayer.getPlaybackState() != ExoPlayer.STATE_IDLE && mExoPlayer.getPlaybackState() != ExoPlayer.STATE_BUFFERING && mExoPlayer.getPlaybackState() != ExoPlayer.STATE_PREPARING);
    }

    public long getCurrentPosition() {
        if (isInPlaybackState()) {
            return mExoPlayer.getCurrentPosition();
        }

        // With no player, or before the player is ready, the position reads 0.
        return 0;
    }

    /**
     * Seeks at once when ready and clears the pending value; otherwise stores it. For example,
     * seekTo(3000) before ready makes playback start at 3000 ms, and later loops restart there
     * too.
     */
    public void seekTo(int milliseconds) {
        if (isInPlaybackState()) {
            mExoPlayer.seekTo(milliseconds);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = milliseconds;
        }
    }
}
