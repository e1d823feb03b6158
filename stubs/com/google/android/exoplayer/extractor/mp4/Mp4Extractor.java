/*
 * Reads only as far as the movie box and returns a header, whereas the library's Mp4Extractor is
 * fed through read calls, parses the sample tables inside each track and outputs samples for
 * decoding; nothing here looks below a track's tkhd.
 */
package com.google.android.exoplayer.extractor.mp4;

import com.google.android.exoplayer.extractor.Extractor;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Stand-in for ExoPlayer 1's Mp4Extractor. It reads the MP4 (ISO base media) box tree up to the
 * movie box: the duration from mvhd, and the size and rotation from the tkhd of the first track
 * that has a size (the video track).
 */
public final class Mp4Extractor implements Extractor {
    private static final int TYPE_MOOV = 0x6d6f6f76;
    private static final int TYPE_MVHD = 0x6d766864;
    private static final int TYPE_TRAK = 0x7472616b;
    private static final int TYPE_TKHD = 0x746b6864;

    @Override
    public Header readHeader(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        // Top-level boxes are skipped until moov, which may come after the media data.
        while (true) {
            long size;
            try {
                size = in.readInt() & 0xffffffffL;
            } catch (EOFException e) {
                throw new IOException("Not an MP4 with a movie box");
            }
            int type = in.readInt();
            long headerSize = 8;
            if (size == 1) {
                size = in.readLong();
                headerSize = 16;
            }
            if (size < headerSize) {
                throw new IOException("Not an MP4 with a movie box");
            }
            if (type == TYPE_MOOV) {
                byte[] moov = new byte[(int) (size - headerSize)];
                in.readFully(moov);
                Header header = new Header();
                try {
                    readBoxes(ByteBuffer.wrap(moov), header);
                } catch (BufferUnderflowException | IllegalArgumentException e) {
                    throw new IOException("The MP4's movie box is cut short");
                }
                if (header.durationMs <= 0) {
                    throw new IOException("The MP4 has no duration");
                }
                return header;
            }
            skipFully(in, size - headerSize);
        }
    }

    private static void readBoxes(ByteBuffer buffer, Header header) {
        while (buffer.remaining() >= 8) {
            int start = buffer.position();
            long size = buffer.getInt() & 0xffffffffL;
            int type = buffer.getInt();
            if (size == 1) {
                size = buffer.getLong();
            } else if (size == 0) {
                size = buffer.limit() - start;
            } else if (size < 8) {
                return;
            }
            int end = (int) Math.min(buffer.limit(), start + size);
            ByteBuffer body = buffer.duplicate();
            body.limit(end);
            if (type == TYPE_TRAK) {
                readBoxes(body, header);
            } else if (type == TYPE_MVHD) {
                readMovieHeader(body, header);
            } else if (type == TYPE_TKHD) {
                readTrackHeader(body, header);
            }
            buffer.position(end);
        }
    }

    private static void readMovieHeader(ByteBuffer body, Header header) {
        int version = body.get();
        body.position(body.position() + 3 + (version == 1 ? 16 : 8));
        long timescale = body.getInt() & 0xffffffffL;
        long duration = version == 1 ? body.getLong() : body.getInt() & 0xffffffffL;
        header.durationMs = timescale > 0 ? duration * 1000 / timescale : 0;
    }

    /**
     * The transformation matrix's first two values are cos and sin of the rotation (16.16 fixed
     * point); width and height are 16.16 too.
     */
    private static void readTrackHeader(ByteBuffer body, Header header) {
        int version = body.get();
        body.position(body.position() + 3 + (version == 1 ? 32 : 20) + 16);
        int a = body.getInt();
        int b = body.getInt();
        body.position(body.position() + 7 * 4);
        int width = body.getInt() >>> 16;
        int height = body.getInt() >>> 16;
        if (header.width == 0 && width > 0 && height > 0) {
            header.width = width;
            header.height = height;
            int degrees = (int) Math.round(Math.toDegrees(Math.atan2(b, a)));
            header.rotationDegrees = (degrees + 360) % 360;
        }
    }

    private static void skipFully(DataInputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }
}
