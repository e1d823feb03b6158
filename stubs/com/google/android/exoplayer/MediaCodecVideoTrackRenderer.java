package com.google.android.exoplayer;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;

/**
 * Stand-in for ExoPlayer 1's MediaCodecVideoTrackRenderer. It keeps the surface it is sent
 * (MSG_SET_SURFACE) and, once the media is prepared, reports the video size on the event handler.
 * Rotation is taken as applied by the surface, so a rotated video is reported at its displayed size
 * with no unapplied rotation.
 */
public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {
    public static final int MSG_SET_SURFACE = 1;

    public interface EventListener {

        void onDroppedFrames(int count, long elapsed);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onDrawnToSurface(Surface surface);

        void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e);

        void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);

        void onCryptoError(MediaCodec.CryptoException e);
    }

    private final Handler mEventHandler;
    private final EventListener mEventListener;
    private Surface mSurface;

    /**
     * Scaling mode, joining time and dropped-frame count only matter to a real decoder.
     */
    public MediaCodecVideoTrackRenderer(Context context, ExtractorSampleSource source, MediaCodecSelector selector,
                                        int videoScalingMode, long allowedJoiningTimeMs, Handler eventHandler,
                                        EventListener eventListener, int maxDroppedFrameCountToNotify) {
        super(source);
        mEventHandler = eventHandler;
        mEventListener = eventListener;
    }

    @Override
    public void handleMessage(int messageType, Object message) {
        if (messageType == MSG_SET_SURFACE) {
            mSurface = (Surface) message;
        }
    }

    @Override
    void onPrepared(Extractor.Header header) {
        if (header.width > 0 && header.height > 0 && mEventHandler != null && mEventListener != null) {
            boolean quarterTurn = header.rotationDegrees == 90 || header.rotationDegrees == 270;
            int width = quarterTurn ? header.height : header.width;
            int height = quarterTurn ? header.width : header.height;
            mEventHandler.post(() -> mEventListener.onVideoSizeChanged(width, height, 0, 1f));
        }
    }
}
