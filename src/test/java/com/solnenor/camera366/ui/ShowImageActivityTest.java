package com.solnenor.camera366.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.solnenor.camera366.R;
import com.solnenor.camera366.host.MediaStoreProvider;
import com.solnenor.camera366.omoshiroilib.ui.AlbumActivityNew;
import com.solnenor.camera366.omoshiroilib.ui.EditImageActivityNew;
import com.solnenor.camera366.omoshiroilib.ui.ShowImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest {

    /**
     * Counts the media rows whose DATA column equals the path, asked through the activity's
     * resolver: 1 means the provider lists the photo, 0 that its row is gone.
     */
    private static int rows(Activity activity, String path) {
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void editOpensTheEditorAndDeleteRemovesThePhoto() throws Exception {
        MediaStoreProvider.register();
        String path = EditImageActivityNewTest.photo(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)).getAbsolutePath();
        // Position 2 is only carried through: the delete path must hand it back to the album
        // unchanged, as checked at the end.
        Intent intent = new Intent().putExtra("path", path).putExtra("position", 2);
        Activity viewer = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
        assertEquals(1, rows(viewer, path));

        viewer.findViewById(R.id.imgEdit).performClick();
        // getNextStartedActivity removes the intent it returns, so the read after Delete sees the
        // album intent and not this editor one.
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(EditImageActivityNew.class.getName(), edit.getComponent().getClassName());
        assertEquals(path, edit.getStringExtra("path"));

        viewer.findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditImageActivityNewTest.idle();
        assertFalse(new File(path).exists());
        // The provider keeps a row after its file is gone unless the row is deleted through it, so
        // 0 here shows the viewer deleted through the provider and not just the file.
        assertEquals(0, rows(viewer, path));
        Intent album = shadowOf(viewer).getNextStartedActivity();
        assertEquals(AlbumActivityNew.class.getName(), album.getComponent().getClassName());
        assertEquals(path, album.getStringExtra("path"));
        assertEquals(2, album.getIntExtra("position", -1));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void sharePanelSharesThePhotoAndBackReturnsToTheAlbum() throws Exception {
        // No media provider is registered here; nothing in this test reads or deletes media rows.
        String path = EditImageActivityNewTest.photo(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)).getAbsolutePath();
        Activity viewer = Robolectric.buildActivity(ShowImageActivity.class, new Intent().putExtra("path", path)).setup().get();
        View share = viewer.findViewById(R.id.layoutShare);
        EditImageActivityNewTest.idle();
        viewer.findViewById(R.id.imgShare).performClick();
        EditImageActivityNewTest.idle();
        assertTrue(share.isShown());
        // the panel opens to the bar's height
        assertEquals(viewer.findViewById(R.id.layoutBot).getHeight(), share.getLayoutParams().height);
        viewer.findViewById(R.id.imgShareMore).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, so the action and stream are
        // read from that inner intent.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The photo goes out as a content Uri, not a file Uri.
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        viewer.findViewById(R.id.imgDown).performClick();
        EditImageActivityNewTest.idle();
        assertFalse(share.isShown());
        // Closing the panel also leaves the image with no top padding.
        assertEquals(0, viewer.findViewById(R.id.imgShow).getPaddingTop());

        // Back does not just close the viewer: it starts the album and finishes.
        viewer.onBackPressed();
        assertEquals(AlbumActivityNew.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }
}
