package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer 1's player. Nothing is decoded: prepare reads the media's header
 * (duration, video size) on a background thread, and the player then keeps a playback clock.
 * Listeners are called on the main thread as playback would call them: PREPARING on prepare,
 * BUFFERING then READY once the header is read (or onPlayerError and IDLE if it cannot be read),
 * ENDED when the clock reaches the duration while playing, READY again after a seek from ENDED.
 */
public final class ExoPlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    public interface Listener {

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        /**
         * Follows each change of playWhenReady once the player has applied it.
         */
        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    /**
     * Something sendMessage can deliver to, such as a renderer.
     */
    public interface ExoPlayerComponent {

        void handleMessage(int messageType, Object message);
    }

    public static final class Factory {

        private Factory() {
        }

        /**
         * The renderers are given to prepare; their count does not matter here.
         */
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayer();
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private final Runnable mEndOfMedia = this::onEndOfMedia;
    private int mState = STATE_IDLE;
    private boolean mPlayWhenReady;
    private long mDurationMs;
    /** The position when the clock last started or stopped. */
    private long mPositionMs;
    /** SystemClock.elapsedRealtime() when the clock started, or -1 while it is stopped. */
    private long mClockStartMs = -1;
    /** Counts prepare, stop and release calls, so a header read that is no longer wanted is dropped. */
    private int mGeneration;

    private ExoPlayer() {
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /**
     * The renderers share one sample source, whose header is read.
     */
    public void prepare(final MediaCodecTrackRenderer... renderers) {
        final int generation = ++mGeneration;
        setState(STATE_PREPARING);
        final ExtractorSampleSource source = renderers[0].mSource;
        Thread thread = new Thread(() -> {
            try {
                final Extractor.Header header = source.readHeader();
                mHandler.post(() -> {
                    if (generation == mGeneration) {
                        onPrepared(header, renderers);
                    }
                });
            } catch (final IOException e) {
                mHandler.post(() -> {
                    if (generation == mGeneration) {
                        setState(STATE_IDLE);
                        for (Listener listener : mListeners) {
                            listener.onPlayerError(new ExoPlaybackException(e));
                        }
                    }
                });
            }
        }, "player-prepare");
        thread.setDaemon(true);
        thread.start();
    }

    private void onPrepared(Extractor.Header header, MediaCodecTrackRenderer[] renderers) {
        mDurationMs = header.durationMs;
        mPositionMs = Math.min(mPositionMs, mDurationMs);
        for (MediaCodecTrackRenderer renderer : renderers) {
            renderer.onPrepared(header);
        }
        setState(STATE_BUFFERING);
        setState(STATE_READY);
        updateClock();
    }

    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        target.handleMessage(messageType, message);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayWhenReady != playWhenReady) {
            stopClock();
            mPlayWhenReady = playWhenReady;
            for (Listener listener : mListeners) {
                listener.onPlayerStateChanged(mPlayWhenReady, mState);
            }
            updateClock();
            mHandler.post(() -> {
                for (Listener listener : mListeners) {
                    listener.onPlayWhenReadyCommitted();
                }
            });
        }
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    public int getPlaybackState() {
        return mState;
    }

    public void seekTo(long positionMs) {
        mPositionMs = Math.max(0, mDurationMs > 0 ? Math.min(positionMs, mDurationMs) : positionMs);
        if (mClockStartMs >= 0) {
            mClockStartMs = SystemClock.elapsedRealtime();
        }
        if (mState == STATE_ENDED) {
            setState(STATE_READY);
        }
        updateClock();
    }

    public long getCurrentPosition() {
        if (mClockStartMs < 0) {
            return mPositionMs;
        }
        return Math.min(mDurationMs, mPositionMs + SystemClock.elapsedRealtime() - mClockStartMs);
    }

    /**
     * Back to IDLE; prepare must be called again to play.
     */
    public void stop() {
        mGeneration++;
        stopClock();
        setState(STATE_IDLE);
    }

    /**
     * Drops the listeners and everything pending. The player is not used afterwards.
     */
    public void release() {
        mGeneration++;
        stopClock();
        mHandler.removeCallbacksAndMessages(null);
        mListeners.clear();
        mState = STATE_IDLE;
    }

    private void setState(int state) {
        if (mState != state) {
            mState = state;
            for (Listener listener : mListeners) {
                listener.onPlayerStateChanged(mPlayWhenReady, state);
            }
        }
    }

    /**
     * The clock runs while playing and READY, and the end of the media is due when it reaches the
     * duration.
     */
    private void updateClock() {
        mHandler.removeCallbacks(mEndOfMedia);
        if (mPlayWhenReady && mState == STATE_READY) {
            if (mClockStartMs < 0) {
                mClockStartMs = SystemClock.elapsedRealtime();
            }
            mHandler.postDelayed(mEndOfMedia, mDurationMs - getCurrentPosition());
        } else {
            stopClock();
        }
    }

    private void stopClock() {
        mHandler.removeCallbacks(mEndOfMedia);
        mPositionMs = getCurrentPosition();
        mClockStartMs = -1;
    }

    private void onEndOfMedia() {
        stopClock();
        mPositionMs = mDurationMs;
        setState(STATE_ENDED);
    }
}
