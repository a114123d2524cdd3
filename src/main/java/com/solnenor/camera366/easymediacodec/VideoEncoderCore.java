package com.solnenor.camera366.easymediacodec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

public class VideoEncoderCore extends EncoderCore {
    /**
     * Every encoder in this class is created by MIME type, so a device needs an H.264 encoder for
     * the constructor to succeed.
     */
    private static final String MIME_TYPE = "video/avc";    // H.264 Advanced Video
    private static final int FRAME_RATE = 25;               // 25fps
    private static final int IFRAME_INTERVAL = 5;           // 5 seconds between I-frames
    public static final int VIDEO_BIT_RATE = 5000000;

    private Surface mInputSurface;
    // Constant specifing a compromise between compression ratio and "goodness" of encoding
    private static final float BPP = 0.25f;

    public VideoEncoderCore(int width, int height, int bitRate, MMediaMuxer muxer)
            throws IOException {
        super(muxer);
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);

        // Set some properties.  Failing to specify some of these can cause the MediaCodec
        // configure() call to throw an unhelpful exception.
        format.setInteger(
                MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
        );
        // The bit rate comes from the frame size alone, through calcBitRate.
        format.setInteger(MediaFormat.KEY_BIT_RATE, calcBitRate(width, height));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);

        // Create a MediaCodec encoder, and configure it with our format.  Get a Surface
        // we can use for input.
        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec only allows the input surface to be created after configure() and before
        // start().
        mInputSurface = mEncoder.createInputSurface();
        mEncoder.start();
    }

    /**
     * bitrate = BPP * frame_rate * video_width * video_height [bps]
     */
    private int calcBitRate(int width, int height) {
        // Example: 1280x720 gives 0.25 * 25 * 1280 * 720 = 5,760,000 bps, which the log shows as
        // about 5.49 because it divides by 1024 twice.
        final int bitrate = (int) (BPP * FRAME_RATE * width * height);
        Log.i("EasyMediacodec", String.format("bitrate=%5.2f[Mbps]", bitrate / 1024f / 1024f));
        return bitrate;
    }

    /**
     * Returns the encoder's input surface.
     */
    public Surface getInputSurface() {
        return mInputSurface;
    }
}
