/*
 * Wraps a MediaMuxer for a single encoded track. The encoder adds the track and writes samples,
 * and the owner stops and then releases the muxer.
 */
package com.solnenor.camera366.easymediacodec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One MPEG-4 output file holding a single track. The muxer starts as soon as that track is added.
 */
public class MMediaMuxer {
    private MediaMuxer mMuxer;
    private boolean mStarted;

    public MMediaMuxer(String path) throws IOException {
        mMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    /**
     * Only one call is possible per file, because start follows at once and MediaMuxer takes no
     * tracks once started.
     */
    public int addTrack(MediaFormat format) {
        int track = mMuxer.addTrack(format);
        mMuxer.start();
        mStarted = true;
        return track;
    }

    public void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        mMuxer.writeSampleData(track, data, info);
    }

    /**
     * MediaMuxer refuses to stop before it has started, so a muxer that never got its track is only
     * released.
     */
    public void stop() {
        if (mStarted) {
            mMuxer.stop();
        }
    }

    public void release() {
        mMuxer.release();
    }
}
