/*
 * Drives CameraPreviewActivity end to end under Robolectric. Screens are opened with an intent
 * extra that chooses photo or video, buttons are pressed through click, and frames are pushed
 * through the shadow camera with feedFrame. Results are read from started intents, toasts, files
 * and Realm records. Face-sticker tests first load the catalog from a local ContentServer over
 * HTTP, tap the first sticker on page 1, and poll with waitFor while downloads run on other
 * threads. Some tests point a sticker's link at a helper HttpServer or at a closed port to control
 * how the download goes.
 */
package com.solnenor.camera366.omoshiroilib.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solnenor.camera366.R;
import com.solnenor.camera366.asyntask.LoadData;
import com.solnenor.camera366.common.Common;
import com.solnenor.camera366.fragment.FaceStickerFragmentNew;
import com.solnenor.camera366.host.ContentServer;
import com.solnenor.camera366.model.Data;
import com.solnenor.camera366.omoshiroilib.ui.view.GridLinesView;
import com.solnenor.camera366.realm.RealmController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPreviewActivityTest {
    // One server for the class: LoadData reads the catalog address once, when it is loaded.
    private static ContentServer server;

    @Test
    public void menuOpensCameraInPhotoAndVideoMode() {
        shadowOf(getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        int[] buttons = {R.id.imv_camera, R.id.imv_videocam};
        String[] actions = {"camera", "video"};
        String[] captures = {"Capture", "Record"};
        // The three arrays line up by index: the photo button expects action camera and a Capture
        // label, and the video button expects video and Record.
        for (int i = 0; i < 2; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(actions[i], next.getStringExtra(Common.VIDEO_ACTION));
            CameraPreviewActivity activity = Robolectric.buildActivity(CameraPreviewActivity.class, next).setup().get();
            SurfaceHolder holder = ((SurfaceView) activity.findViewById(R.id.surfaceCamera)).getHolder();
            // The fake holder only records its callbacks and never fires them, so surfaceCreated
            // is called on each one by hand, after which the preview must be running.
            for (SurfaceHolder.Callback callback : shadowOf(activity.<SurfaceView>findViewById(R.id.surfaceCamera)).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            assertTrue(shadowOf(camera(activity)).isPreviewing());
            assertEquals(captures[i], ((Button) activity.findViewById(R.id.btnCameraCapture)).getText().toString());
        }
    }

    @Test
    public void photoIsSavedWithTheStickerAndShown() throws Exception {
        CameraPreviewActivity activity = open("camera");
        click(activity, R.id.btnCameraSticker);
        // Child 0 of the ViewPager is taken as the first sticker page's RecyclerView, and its
        // first item is the sticker that must appear in the photo.
        RecyclerView page = (RecyclerView) ((ViewPager) activity.findViewById(R.id.viewPagerSticker)).getChildAt(0);
        page.findViewHolderForAdapterPosition(0).itemView.performClick();
        feedFrame(activity);
        click(activity, R.id.btnCameraCapture);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), shown.getComponent().getClassName());
        File file = new File(shown.getStringExtra(Common.PATH));
        // The saved path comes back in the PATH extra and must lie directly in the app's folder
        // under the public Pictures directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LalaCamera"), file.getParentFile());
        // The frame is all zeros (green); sticker/1/0.png is red in its centre.
        Bitmap photo = BitmapFactory.decodeStream(new FileInputStream(file));
        int centre = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        // >> binds tighter than &, so these read the red and green bytes: 0xFFE01010 passes with
        // red 224 and green 16.
        assertTrue(Integer.toHexString(centre), (centre >> 16 & 0xff) > 200 && (centre >> 8 & 0xff) < 100);
    }

    @Test
    public void captureBeforeAnyFrameOnlyWarns() {
        // A null action still opens the camera screen, and no frame has been fed, so there is
        // nothing to capture.
        CameraPreviewActivity activity = open(null);
        click(activity, R.id.btnCameraCapture);
        assertEquals(activity.getString(R.string.camera_no_frame), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // File.list returns null when the folder does not exist, so this checks that the save
        // folder was never made.
        assertNull(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LalaCamera").list());
    }

    @Test
    public void gridButtonTogglesTheLines() {
        CameraPreviewActivity activity = open("camera");
        GridLinesView grid = activity.findViewById(R.id.gridLinesCamera);
        click(activity, R.id.btnCameraGrid);
        // The lines start hidden, so two clicks switch them on and then off again.
        assertTrue(grid.isShowGirdLine());
        click(activity, R.id.btnCameraGrid);
        assertFalse(grid.isShowGirdLine());
    }

    @Test
    public void backClosesTheOpenPanelBeforeLeaving() {
        CameraPreviewActivity activity = open("camera");
        click(activity, R.id.btnCameraFaceSticker);
        // The first back only closes the face-sticker panel; the second, with no panel open,
        // finishes the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.layoutCameraFaceSticker).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappedFaceStickerIsDownloadedSelectedAndShown() throws Exception {
        CameraPreviewActivity activity = openFaceStickers();
        // The first sticker in the catalog, which is polled below until it reports itself
        // downloaded.
        final Data data = RealmController.getInstance().getAllSticer().get(0);
        tapFaceSticker(activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return data.isDownload();
            }
        });
        // The unpacked pack's thumbnail must exist under the sticker's folder.
        assertTrue(new File(data.getPathFolder(), "thumb/image.png").exists());
        // Page 0 lists the downloaded items, page 1 the stickers: the item is first on both.
        for (int position = 0; position < 2; position++) {
            View item = facePage(activity, position).findViewHolderForAdapterPosition(0).itemView;
            assertEquals(View.VISIBLE, item.findViewById(R.id.imgSeltected).getVisibility());
        }
        // The chosen sticker must also be placed on the camera view.
        assertNotNull(((ImageView) activity.findViewById(R.id.imgCameraSticker)).getDrawable());
    }

    @Test
    public void tapWhenOfflineOnlyWarns() throws Exception {
        CameraPreviewActivity activity = openFaceStickers();
        // With no active network, the tap must stop at a toast before any downloaded record is
        // written.
        shadowOf((ConnectivityManager) getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tapFaceSticker(activity);
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(RealmController.getInstance().getAllDownloaded().isEmpty());
    }

    @Test
    public void failedDownloadSaysError() throws Exception {
        CameraPreviewActivity activity = openFaceStickers();
        Data data = RealmController.getInstance().getAllSticer().get(0);
        // The server answers 404 for a pack it does not have.
        data.setLinkDownLoad(data.getLinkDownLoad().replace(".zip", "_missing.zip"));
        tapFaceSticker(activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Error".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A failed download must leave no downloaded record behind.
        assertTrue(RealmController.getInstance().getAllDownloaded().isEmpty());
    }

    @Test
    public void downloadWithTheServerDownSaysErrorThenRetries() throws Exception {
        CameraPreviewActivity activity = openFaceStickers();
        final Data data = RealmController.getInstance().getAllSticer().get(0);
        String link = data.getLinkDownLoad();
        // Port 0 asks for a free loopback port, and closing the socket leaves a port that refuses
        // connections.
        ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        closed.close();
        data.setLinkDownLoad(link.replaceFirst(":\\d+/", ":" + closed.getLocalPort() + "/"));
        tapFaceSticker(activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Error".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Restoring the link and tapping again checks that a failed attempt does not block a
        // retry; the old Error toast is still the latest, so success is read from isDownload
        // instead.
        data.setLinkDownLoad(link);
        tapFaceSticker(activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return data.isDownload();
            }
        });
    }

    @Test
    public void chunkedZipWithoutFolderEntriesIsUnpackedIntoItsFolder() throws Exception {
        CameraPreviewActivity activity = openFaceStickers();
        final Data data = RealmController.getInstance().getAllSticer().get(0);
        // A latch that starts at zero lets the helper server answer at once.
        data.setLinkDownLoad(flatPack(new CountDownLatch(0)));
        tapFaceSticker(activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return data.isDownload();
            }
        });
        // The folder takes the pack's name and the file its 3 bytes, even though the zip holds no
        // folder entries.
        assertEquals("flatpack", new File(data.getPathFolder()).getName());
        assertEquals(3, new File(data.getPathFolder(), "thumb/image.png").length());
    }

    @Test
    public void downloadEndingAfterTheScreenIsClosedIsStillKept() throws Exception {
        loadCatalog();
        ActivityController<CameraPreviewActivity> controller = Robolectric.buildActivity(CameraPreviewActivity.class).setup();
        click(controller.get(), R.id.btnCameraFaceSticker);
        final Data data = RealmController.getInstance().getAllSticer().get(0);
        // Holds back the server's answer until the screen is destroyed, so the download ends with
        // no activity alive.
        CountDownLatch go = new CountDownLatch(1);
        data.setLinkDownLoad(flatPack(go));
        tapFaceSticker(controller.get());
        // pause, stop and destroy run in the same order the framework uses.
        controller.pause().stop().destroy();
        go.countDown();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return data.isDownload();
            }
        });
    }

    @Test
    public void facePagesListenOnlyWhileResumed() {
        ActivityController<CameraPreviewActivity> controller = Robolectric.buildActivity(CameraPreviewActivity.class).setup();
        click(controller.get(), R.id.btnCameraFaceSticker);
        Intent downloaded = new Intent(FaceStickerFragmentNew.BROADCAST_DOWNLOADED);
        // Counts the receivers registered for the downloaded broadcast while resumed; pause must
        // drop all of them, and resume must bring back the same number.
        int pages = shadowOf(getApplication()).getReceiversForIntent(downloaded).size();
        assertTrue(pages > 0);
        controller.pause();
        assertEquals(0, shadowOf(getApplication()).getReceiversForIntent(downloaded).size());
        controller.resume();
        assertEquals(pages, shadowOf(getApplication()).getReceiversForIntent(downloaded).size());
    }

    @Test
    public void recreatedCameraBuildsItsPanelsAgain() {
        ActivityController<CameraPreviewActivity> controller = Robolectric.buildActivity(CameraPreviewActivity.class).setup();
        controller.recreate();
        // A recreation that both restored its fragment and added it again would show two here.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void recordingLeavesAnMp4File() {
        CameraPreviewActivity activity = open("video");
        // The first capture starts recording and the second stops it, with a frame fed before
        // each.
        feedFrame(activity);
        click(activity, R.id.btnCameraCapture);
        feedFrame(activity);
        click(activity, R.id.btnCameraCapture);
        // Video goes to the app's own Movies folder, not the shared Pictures one, and exactly one
        // file must be there.
        File[] files = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".mp4"));
        assertEquals(activity.getString(R.string.camera_video_saved, files[0].getPath()), ShadowToast.getTextOfLatestToast());
    }

    private static CameraPreviewActivity open(String action) {
        // putExtra accepts a null string, which open(null) relies on to build a screen with no
        // action.
        Intent intent = new Intent(getApplication(), CameraPreviewActivity.class).putExtra(Common.VIDEO_ACTION, action);
        return Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup().get();
    }

    private static Camera camera(CameraPreviewActivity activity) {
        // Reads the activity's private field named camera by reflection, so renaming that field
        // breaks these tests.
        return ReflectionHelpers.getField(activity, "camera");
    }

    private static void feedFrame(CameraPreviewActivity activity) {
        Camera.Size size = camera(activity).getParameters().getPreviewSize();
        // A YUV 4:2:0 frame such as NV21 takes width * height * 3 / 2 bytes: 640 x 480 gives
        // 460800.
        shadowOf(camera(activity)).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
    }

    private static void click(CameraPreviewActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the main-looper tasks due within the next 100 ms, so work posted by the click is
        // done before the test checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Serves a pack once go is counted down: chunked, with no Content-Length, and holding only a
     * file entry, as many zip tools make them.
     */
    private static String flatPack(final CountDownLatch go) throws IOException {
        HttpServer flat = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        flat.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    // Blocks this request's server thread until the test releases the latch, and
                    // an interrupt turns into a failed exchange.
                    go.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                // In this API a length of 0 means a chunked body, while -1 would mean no body at
                // all.
                exchange.sendResponseHeaders(200, 0);
                ZipOutputStream zip = new ZipOutputStream(exchange.getResponseBody());
                zip.putNextEntry(new ZipEntry("flatpack/thumb/image.png"));
                zip.write(new byte[]{1, 2, 3});
                zip.close();
            }
        });
        flat.start();
        // The handler serves the same pack for any path, and the free port chosen through port 0
        // above is read back here.
        return "http://127.0.0.1:" + flat.getAddress().getPort() + "/flatpack.zip";
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 100 times, each time sleeping 50 ms of real time for background threads and
        // then running 100 ms of main-looper tasks, so it waits about five seconds before the
        // final assert fails.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    /**
     * Loads the catalog from the content server stand-in, then opens the face-sticker panel.
     */
    private CameraPreviewActivity openFaceStickers() throws Exception {
        loadCatalog();
        CameraPreviewActivity activity = open("camera");
        click(activity, R.id.btnCameraFaceSticker);
        return activity;
    }

    private static void loadCatalog() throws Exception {
        // Serves the packs under stubs/packs, relative to the test's working directory.
        if (server == null) {
            server = ContentServer.start(new File("stubs/packs"));
        }
        // Set before LoadData runs, each time with the same address.
        System.setProperty("camera366.catalog", server.catalogUrl());
        final boolean[] loaded = {false};
        new LoadData(getApplication(), new LoadData.OnLoadDataListener() {
            @Override
            public void onLoadSuccess(boolean catalog) {
                loaded[0] = true;
            }
        }).execute();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return loaded[0];
            }
        });
    }

    private static RecyclerView facePage(CameraPreviewActivity activity, int position) {
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so this
        // finds a page only after the panel has created it.
        String tag = "android:switcher:" + R.id.viewPagerCameraFaceSticker + ":" + position;
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rcvFaceSticker);
    }

    private static void tapFaceSticker(CameraPreviewActivity activity) {
        facePage(activity, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        // idle runs every main-looper task that is already due, so the click's immediate effects
        // are in place when it returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
