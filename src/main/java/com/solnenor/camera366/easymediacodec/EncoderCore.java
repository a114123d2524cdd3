/*
 * Pulls encoded output from a MediaCodec that a subclass puts in mEncoder and writes it to one
 * muxer track. Callers drain after feeding input, and once more with endOfStream before release.
 * The track index learned from the format change is kept for every later write.
 */
package com.solnenor.camera366.easymediacodec;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Base of the encoders: moves what mEncoder produces into the muxer.
 */
public class EncoderCore {
    /**
     * dequeueOutputBuffer takes microseconds, so each wait lasts at most 10 ms.
     */
    private static final long TIMEOUT_USEC = 10000;

    protected MediaCodec mEncoder;
    private MMediaMuxer mMuxer;
    private MediaCodec.BufferInfo mBufferInfo;
    private int mTrackIndex;

    public EncoderCore(MMediaMuxer muxer) {
        mMuxer = muxer;
        mBufferInfo = new MediaCodec.BufferInfo();
    }

    /**
     * Writes every output buffer that is ready into the muxer, and returns when the encoder has
     * nothing more for now. With endOfStream the input is ended first and the loop also stops at the
     * end-of-stream buffer.
     */
    public void drainEncoder(boolean endOfStream) {
        if (endOfStream) {
            mEncoder.signalEndOfInputStream();
        }
        while (true) {
            // mBufferInfo is reused for every buffer, so its size and flags describe only the
            // buffer just dequeued.
            int index = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Comes once, before the first buffer; the muxer starts on it.
                mTrackIndex = mMuxer.addTrack(mEncoder.getOutputFormat());
            } else if (index >= 0) {
                ByteBuffer data = mEncoder.getOutputBuffer(index);
                // The codec config (SPS/PPS) already went to the muxer in the output format.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mBufferInfo.size = 0;
                }
                // Zero-size buffers, config ones included, are not written but are still released
                // below.
                if (mBufferInfo.size != 0) {
                    mMuxer.writeSampleData(mTrackIndex, data, mBufferInfo);
                }
                // Every dequeued buffer goes back to the codec, written or not, so its output
                // buffers are not used up.
                mEncoder.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    public void release() {
        mEncoder.stop();
        mEncoder.release();
    }
}
