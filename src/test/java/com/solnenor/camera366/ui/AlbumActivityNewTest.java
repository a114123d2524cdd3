/*
 * Checks the album screen against files written into the public Pictures folder. It verifies that
 * only the two image files are listed and that a tap opens the editor with that file's path and
 * position. It also covers relisting after pause/resume, leaving out the path passed in the
 * intent, and the home and camera buttons. `setUp` writes the files before each test, and `grid`
 * waits for the adapter to fill and forces a layout so that child views exist to click.
 */
package com.solnenor.camera366.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.solnenor.camera366.R;
import com.solnenor.camera366.host.MediaStoreProvider;
import com.solnenor.camera366.omoshiroilib.ui.AlbumActivityNew;
import com.solnenor.camera366.omoshiroilib.ui.CameraPreviewActivity;
import com.solnenor.camera366.omoshiroilib.ui.EditImageActivityNew;
import com.solnenor.camera366.omoshiroilib.ui.MenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityNewTest {
    private File a, b;

    @Before
    public void setUp() throws Exception {
        // Registered before any activity is built, ahead of the file writes and listings below.
        MediaStoreProvider.register();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // `write` takes seconds, so a.jpg gets 1,000,000 ms, b.png 2,000,000 ms and notes.txt
        // 3,000,000 ms. The text file is the newest, yet it must not be listed.
        a = write(new File(pictures, "a.jpg"), 1000);
        b = write(new File(pictures, "b.png"), 2000);
        write(new File(pictures, "notes.txt"), 3000);
    }

    private static File write(File file, long time) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A single byte is enough, since the listing only needs the file to exist with its
            // name and time.
            out.write(1);
        }
        file.setLastModified(time * 1000);
        return file;
    }

    private static RecyclerView grid(Activity album) {
        RecyclerView grid = album.findViewById(R.id.rcvAlbum);
        // Polls up to 50 times with 100 ms of simulated time each (5 s) until the adapter has
        // items.
        for (int i = 0; i < 50 && grid.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A zero measure spec means unspecified with size 0. The layout to 480x800 then creates
        // the child views that getChildCount and getChildAt rely on.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    @Test
    public void listsImagesAndOpensTheEditor() {
        ActivityController<AlbumActivityNew> controller = Robolectric.buildActivity(AlbumActivityNew.class).setup();
        RecyclerView grid = grid(controller.get());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, grid.getChildCount());
        // The second cell is expected to be b.png, at adapter position 1.
        grid.getChildAt(1).performClick();
        Intent edit = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EditImageActivityNew.class.getName(), edit.getComponent().getClassName());
        assertEquals(b.getAbsolutePath(), edit.getStringExtra("path"));
        assertEquals(1, edit.getIntExtra("position", -1));

        // coming back from the editor lists the same images once
        controller.pause().resume();
        assertEquals(2, grid(controller.get()).getAdapter().getItemCount());
    }

    @Test
    public void leavesOutTheDeletedPath() {
        // a.jpg still exists on disk, yet passing its path in the extra must drop it from the
        // grid.
        Intent intent = new Intent().putExtra("path", a.getAbsolutePath());
        Activity album = Robolectric.buildActivity(AlbumActivityNew.class, intent).setup().get();
        assertEquals(1, grid(album).getAdapter().getItemCount());
    }

    @Test
    public void homeAndCameraButtons() {
        Activity album = Robolectric.buildActivity(AlbumActivityNew.class).setup().get();
        album.findViewById(R.id.imv_home_album).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        // Home also finishes the album. The camera button below is checked only for the activity
        // it starts.
        assertTrue(album.isFinishing());
        album = Robolectric.buildActivity(AlbumActivityNew.class).setup().get();
        album.findViewById(R.id.imv_camera_album).performClick();
        assertEquals(CameraPreviewActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
    }
}
