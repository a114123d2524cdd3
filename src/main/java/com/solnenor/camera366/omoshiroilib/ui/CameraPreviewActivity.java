/*
 * Ties the camera to a surface, keeps the newest preview frame, and turns that frame into a bitmap
 * when needed. onResume opens the camera while the surface callback records when the surface
 * exists, and whichever comes second starts the preview. Each preview frame is stored in frame
 * and, while encoder is non-null, is also drawn into the encoder and drained to the muxer. Photo
 * capture and recording both go through frameWithSticker, which decodes NV21 and draws the chosen
 * sticker on top. onPause finishes any recording before releasing the camera.
 */
package com.solnenor.camera366.omoshiroilib.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.solnenor.camera366.R;
import com.solnenor.camera366.adapter.StickerPagerAdapter;
import com.solnenor.camera366.common.Common;
import com.solnenor.camera366.easymediacodec.MMediaMuxer;
import com.solnenor.camera366.easymediacodec.VideoEncoderCore;
import com.solnenor.camera366.fragment.FaceStickerFragmentNew;
import com.solnenor.camera366.fragment.StickerFragmentNew;
import com.solnenor.camera366.model.Data;
import com.solnenor.camera366.omoshiroilib.ui.view.GridLinesView;
import com.solnenor.camera366.omoshiroilib.util.ScreenShot;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Camera screen: the device camera's preview with a sticker and grid lines over it. In photo mode
 * the capture button saves the latest preview frame with the sticker drawn on it; in video mode
 * ("video" in Common.VIDEO_ACTION) it starts and stops an H.264 recording of the frames.
 */
public class CameraPreviewActivity extends AppCompatActivity implements View.OnClickListener {
    private SurfaceView surfaceCamera;
    private ImageView imgCameraSticker;
    private GridLinesView gridLinesCamera;
    private View layoutCameraSticker, layoutCameraFaceSticker;
    private Button btnCameraGrid, btnCameraSticker, btnCameraFaceSticker, btnCameraCapture;
    /**
     * Fixed in onCreate from the intent, and decides what the capture button does.
     */
    private boolean isVideo;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume checks it so the preview starts
     * even when the surface outlived a pause.
     */
    private boolean hasSurface;
    /**
     * Open only between onResume and onPause, and null otherwise.
     */
    private Camera camera;
    // The latest NV21 preview frame and its size; frame stays null until the camera gives one.
    private byte[] frame;
    /**
     * Read from the camera's preview size in onResume. Frame decoding and the encoder both assume
     * frames have this size.
     */
    private int frameWidth, frameHeight;
    /**
     * Null until the user picks a sticker, and frameWithSticker then returns the plain frame.
     */
    private Bitmap sticker;
    private MMediaMuxer muxer;
    /**
     * Non-null exactly while recording. onClick, the preview callback and onPause all use it as
     * the recording flag.
     */
    private VideoEncoderCore encoder;
    /**
     * Kept after stopRecording so its path can be shown in the message.
     */
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The panels' fragments are built anew below, with their pages and listeners, so none is
        // restored from a saved state.
        super.onCreate(null);
        setContentView(R.layout.activity_camera_preview);
        // Calling equals on the literal means a missing extra gives photo mode rather than an
        // exception.
        isVideo = "video".equals(getIntent().getStringExtra(Common.VIDEO_ACTION));
        surfaceCamera = findViewById(R.id.surfaceCamera);
        imgCameraSticker = findViewById(R.id.imgCameraSticker);
        gridLinesCamera = findViewById(R.id.gridLinesCamera);
        layoutCameraSticker = findViewById(R.id.layoutCameraSticker);
        layoutCameraFaceSticker = findViewById(R.id.layoutCameraFaceSticker);
        btnCameraGrid = findViewById(R.id.btnCameraGrid);
        btnCameraSticker = findViewById(R.id.btnCameraSticker);
        btnCameraFaceSticker = findViewById(R.id.btnCameraFaceSticker);
        btnCameraCapture = findViewById(R.id.btnCameraCapture);
        btnCameraCapture.setText(isVideo ? R.string.camera_record : R.string.camera_capture);
        btnCameraGrid.setOnClickListener(this);
        btnCameraSticker.setOnClickListener(this);
        btnCameraFaceSticker.setOnClickListener(this);
        btnCameraCapture.setOnClickListener(this);
        surfaceCamera.getHolder().addCallback(surfaceCallback);

        // The sticker panel holds one sticker fragment, and its picks go to
        // onStickerSelectListener.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layoutCameraSticker, new StickerFragmentNew(0, onStickerSelectListener))
                .commit();
        ViewPager viewPager = findViewById(R.id.viewPagerCameraFaceSticker);
        // The face-sticker pager reports picks to onDataSelectedListener.
        viewPager.setAdapter(new StickerPagerAdapter(getSupportFragmentManager(), onDataSelectedListener, 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        // The size is read once per resume, before any frame arrives.
        Camera.Size size = camera.getParameters().getPreviewSize();
        frameWidth = size.width;
        frameHeight = size.height;
        // Set on each new Camera object, because the one from the last resume was released along
        // with its callback.
        camera.setPreviewCallback(previewCallback);
        // When the screen comes back without its surface having gone, surfaceCreated is not called.
        if (hasSurface) {
            startPreview(surfaceCamera.getHolder());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any recording is finished first, so the file gets its end of stream and the muxer stops
        // before the camera is released.
        if (encoder != null) {
            stopRecording();
        }
        // The callback is cleared before release, so no frame reaches this activity from a camera
        // being released.
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
    }

    /**
     * Needs both an open camera and a live surface. onResume and surfaceCreated each call it only
     * when the other part is ready.
     */
    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            hasSurface = true;
            // While paused, camera is null. onResume will start the preview later, since
            // hasSurface is now true.
            if (camera != null) {
                startPreview(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            hasSurface = false;
        }
    };

    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Only the newest frame is kept, so a capture uses whatever arrived last.
            frame = data;
            if (encoder != null) {
                // Recording follows the camera's frame rate, with one encoder input per preview
                // frame.
                recordFrame();
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view == btnCameraGrid) {
            gridLinesCamera.setShowGirdLine(!gridLinesCamera.isShowGirdLine());
        } else if (view == btnCameraSticker) {
            togglePanel(layoutCameraSticker, layoutCameraFaceSticker);
        } else if (view == btnCameraFaceSticker) {
            togglePanel(layoutCameraFaceSticker, layoutCameraSticker);
        } else if (view == btnCameraCapture) {
            if (!isVideo) {
                takePhoto();
            } else if (encoder == null) {
                startRecording();
            } else {
                stopRecording();
            }
        }
    }

    /**
     * Opening one panel hides the other, so at most one is visible. Pressing the same button again
     * closes it.
     */
    private void togglePanel(View panel, View other) {
        other.setVisibility(View.GONE);
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel first and leaves the screen only when neither panel is
        // showing.
        if (layoutCameraSticker.getVisibility() == View.VISIBLE) {
            layoutCameraSticker.setVisibility(View.GONE);
        } else if (layoutCameraFaceSticker.getVisibility() == View.VISIBLE) {
            layoutCameraFaceSticker.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private StickerFragmentNew.OnStickerSelectListener onStickerSelectListener = new StickerFragmentNew.OnStickerSelectListener() {
        @Override
        public void onStickerSelect(String path) {
            try {
                // The path is an asset path supplied by the sticker fragment.
                InputStream input = getAssets().open(path);
                showSticker(BitmapFactory.decodeStream(input));
                input.close();
            } catch (IOException e) {
                Toast.makeText(CameraPreviewActivity.this, "Error", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private FaceStickerFragmentNew.OnDataSelectedListener onDataSelectedListener = new FaceStickerFragmentNew.OnDataSelectedListener() {
        @Override
        public void onDataSelected(Data data) {
            // The unpacked pack's picture, the one FaceStickerAdapter shows for a downloaded item.
            showSticker(BitmapFactory.decodeFile(data.getPathFolder() + "/thumb/image.png"));
        }
    };

    private void showSticker(Bitmap bitmap) {
        // Kept so the sticker is drawn into saved photos and recorded frames, not only shown on
        // screen.
        sticker = bitmap;
        imgCameraSticker.setImageBitmap(bitmap);
    }

    private void takePhoto() {
        // Before the first preview frame there is nothing to save.
        if (frame == null) {
            Toast.makeText(this, R.string.camera_no_frame, Toast.LENGTH_SHORT).show();
            return;
        }
        // The saved picture is the camera frame with the sticker, not the screen. Once it is
        // saved, its path goes to ShowImageActivity under Common.PATH.
        ScreenShot.getInstance().saveScreenshotToPicturesFolder(this, frameWithSticker(), "", true, new ScreenShot.Succesfull() {
            @Override
            public void result(File file) {
                Intent intent = new Intent(CameraPreviewActivity.this, ShowImageActivity.class);
                intent.putExtra(Common.PATH, file.getPath());
                startActivity(intent);
            }
        });
    }

    private void startRecording() {
        try {
            // Named by the current time in milliseconds, inside the app's own movies folder.
            videoFile = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), System.currentTimeMillis() + ".mp4");
            muxer = new MMediaMuxer(videoFile.getPath());
            // The encoder takes the preview size, so recorded frames need no scaling. Once encoder
            // is set, the next preview frame starts feeding it.
            encoder = new VideoEncoderCore(frameWidth, frameHeight, VideoEncoderCore.VIDEO_BIT_RATE, muxer);
            btnCameraCapture.setText(R.string.camera_stop);
        } catch (IOException e) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the latest frame onto the encoder's input surface, then moves what the encoder has
     * produced into the file.
     */
    private void recordFrame() {
        // With no input surface the frame is skipped, but output produced so far is still drained.
        Surface surface = encoder.getInputSurface();
        if (surface != null) {
            Canvas canvas = surface.lockCanvas(null);
            // Drawn at 0,0 without scaling, matching the encoder size taken from the preview size.
            canvas.drawBitmap(frameWithSticker(), 0, 0, null);
            surface.unlockCanvasAndPost(canvas);
        }
        encoder.drainEncoder(false);
    }

    private void stopRecording() {
        // The order matters: end of stream and a final drain, then the codec is released, then the
        // muxer stops to finalize the file, and only then is it released.
        encoder.drainEncoder(true);
        encoder.release();
        muxer.stop();
        muxer.release();
        // Clearing encoder is what ends recording for onClick and the preview callback.
        encoder = null;
        muxer = null;
        btnCameraCapture.setText(R.string.camera_record);
        Toast.makeText(this, getString(R.string.camera_video_saved, videoFile.getPath()), Toast.LENGTH_LONG).show();
    }

    /**
     * The latest frame as a bitmap, with the sticker centred on it and scaled to fit.
     */
    private Bitmap frameWithSticker() {
        // Makes a new bitmap on each call, decoded from the current frame.
        Bitmap bitmap = nv21ToBitmap(frame, frameWidth, frameHeight);
        if (sticker != null) {
            // Fits the whole sticker inside the frame. A 1280x720 frame and a 500x500 sticker give
            // scale 1.44, so the sticker is drawn 720x720 at left 280, top 0.
            float scale = Math.min((float) frameWidth / sticker.getWidth(), (float) frameHeight / sticker.getHeight());
            float left = (frameWidth - sticker.getWidth() * scale) / 2;
            float top = (frameHeight - sticker.getHeight() * scale) / 2;
            // The rect is symmetric, so right is frameWidth - left and bottom is frameHeight -
            // top.
            new Canvas(bitmap).drawBitmap(sticker, null,
                    new RectF(left, top, frameWidth - left, frameHeight - top), null);
        }
        return bitmap;
    }

    /**
     * NV21: a full-size Y plane, then one V,U pair per 2x2 block. BT.601 with integer weights
     * scaled by 1024.
     */
    private static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int j = 0; j < height; j++) {
            // Rows 2k and 2k+1 share one chroma row of width bytes, which starts after the
            // width*height luma bytes.
            int uv = width * height + (j / 2) * width;
            for (int i = 0; i < width; i++) {
                // For example, luma 235 with neutral chroma gives (219 * 1192) >> 10 = 254 on all
                // three channels. Luma below 16 is treated as 16.
                int y = 1192 * Math.max((nv21[j * width + i] & 0xff) - 16, 0);
                // i & ~1 rounds down to even, so pixels 2k and 2k+1 read the same pair, V first
                // and U second.
                int v = (nv21[uv + (i & ~1)] & 0xff) - 128;
                int u = (nv21[uv + (i & ~1) + 1] & 0xff) - 128;
                // The shift floors negative sums toward negative infinity, and clamp keeps each
                // channel within 0..255.
                int r = clamp((y + 1634 * v) >> 10);
                int g = clamp((y - 833 * v - 400 * u) >> 10);
                int b = clamp((y + 2066 * u) >> 10);
                // Alpha is always opaque.
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(argb, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
