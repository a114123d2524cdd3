/*
 * Exercises the editor's drawing, frame, save/share, recreate, load-failure and back-button
 * behaviour on a 200x100 red PNG placed under DCIM on external storage. `setUp` opens the editor
 * on that photo and waits until the mesh view has a bitmap. `tab` then selects a tool, and `shown`
 * reads back what an ImageView displays. `stroke` sends a down-move-up gesture at a fixed height,
 * and `click` presses a button on the latest alert dialog. Each helper idles the main looper
 * afterwards so that posted UI work is done before the assertions run.
 */
package com.solnenor.camera366.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.solnenor.camera366.R;
import com.solnenor.camera366.common.Common;
import com.solnenor.camera366.fragment.AdjustFragmentNew;
import com.solnenor.camera366.omoshiroilib.ui.EditImageActivityNew;
import com.solnenor.camera366.omoshiroilib.ui.view.MeshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityNewTest {
    private ActivityController<EditImageActivityNew> controller;
    private EditImageActivityNew editor;

    /** Writes a 200x100 red PNG into the folder, as a camera would. */
    static File photo(File folder) throws Exception {
        // Creates the folder first, because the FileOutputStream below would fail if it were
        // missing.
        folder.mkdirs();
        File file = new File(folder, "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void idle() {
        // Advances one second of simulated time, running everything posted within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Before
    public void setUp() throws Exception {
        // a photo on external storage, as the camera leaves it in DCIM
        File photo = photo(new File(Environment.getExternalStorageDirectory(), "DCIM"));
        Intent intent = new Intent().putExtra(Common.PATH, photo.getAbsolutePath());
        controller = Robolectric.buildActivity(EditImageActivityNew.class, intent).setup();
        editor = controller.get();
        MeshView mesh = editor.findViewById(R.id.meshView);
        // Glide decodes on its own threads
        for (int i = 0; i < 200 && mesh.getBitmap() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle();
    }

    private View find(int id) {
        return editor.findViewById(id);
    }

    private void tab(int position) {
        RecyclerView tabs = editor.findViewById(R.id.rcvTabEdit);
        tabs.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private Bitmap shown(int id) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) find(id)).getDrawable();
        // A null drawable yields null, which the undo and frame-removal checks rely on.
        return drawable == null ? null : drawable.getBitmap();
    }

    private static void touch(View view, int action, float x) {
        // Every event uses y=20, so a stroke runs horizontally along that line.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 20, 0));
    }

    private static void stroke(View view, float to) {
        // The stroke starts at x=5 and moves once to `to`, so its length is `to` - 5.
        touch(view, MotionEvent.ACTION_DOWN, 5);
        touch(view, MotionEvent.ACTION_MOVE, to);
        touch(view, MotionEvent.ACTION_UP, to);
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void brushStrokeUndoAndRedo() {
        tab(3);
        View drawing = find(R.id.drawingView);
        assertTrue(drawing.isShown());
        stroke(drawing, 200);
        Bitmap snapshot = shown(R.id.imgSaveDraw);
        // The snapshot is as wide as the drawing container, not the 200 px photo.
        assertEquals(find(R.id.rltDraw).getWidth(), snapshot.getWidth());

        find(R.id.imgUndo).performClick();
        // Undoing the only stroke leaves no snapshot shown.
        assertNull(shown(R.id.imgSaveDraw));
        find(R.id.imgRedo).performClick();
        // Redo must restore the very same bitmap object, not a redraw of it.
        assertSame(snapshot, shown(R.id.imgSaveDraw));
    }

    @Test
    public void pickedBrushStampsAt80PxCentredOnTheStroke() {
        tab(3);
        RecyclerView brushes = editor.findViewById(R.id.rcvBrush);
        brushes.findViewHolderForAdapterPosition(1).itemView.performClick();
        // 130 px from x=5: one stamp, 80 px along the stroke, centred on (85, 20)
        stroke(find(R.id.drawingView), 135);
        Bitmap snapshot = shown(R.id.imgSaveDraw);
        assertEquals(255, Color.alpha(snapshot.getPixel(85, 20)));
        assertEquals(0, Color.alpha(snapshot.getPixel(130, 20)));
        // (130,20) is 45 px right of the centre and (85,65) is 45 px below it. Both are
        // transparent, so the stamp reaches less than 45 px from its centre, which fits an 80 px
        // stamp with a 40 px half-width.
        assertEquals(0, Color.alpha(snapshot.getPixel(85, 65)));
    }

    @Test
    public void redoAfterANewStrokeKeepsTheNewStroke() {
        tab(3);
        View drawing = find(R.id.drawingView);
        stroke(drawing, 200);
        stroke(drawing, 200);
        find(R.id.imgUndo).performClick();
        // A new stroke after an undo must discard the undone entry, so the redo below has nothing
        // to restore.
        stroke(drawing, 120);
        Bitmap latest = shown(R.id.imgSaveDraw);
        find(R.id.imgRedo).performClick();
        assertSame(latest, shown(R.id.imgSaveDraw));
    }

    @Test
    public void frameIsBuiltAtThePhotoSize() {
        tab(4);
        RecyclerView borders = editor.findViewById(R.id.rcvBorder);
        borders.findViewHolderForAdapterPosition(1).itemView.performClick();
        Bitmap frame = shown(R.id.imgBorder);
        Bitmap loaded = ((MeshView) find(R.id.meshView)).getBitmap();
        // The frame matches the decoded photo's size, not the view's.
        assertEquals(loaded.getWidth(), frame.getWidth());
        assertEquals(loaded.getHeight(), frame.getHeight());
        // The frame must be opaque at the corner and transparent at the centre, where the photo
        // shows through.
        assertEquals(255, Color.alpha(frame.getPixel(0, 0)));
        assertEquals(0, Color.alpha(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2)));

        idle();
        borders.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing position 0 removes the frame entirely.
        assertNull(shown(R.id.imgBorder));
    }

    @Test
    public void saveWritesToPicturesThenShares() {
        find(R.id.imgSave).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        // Exactly one file must exist in this folder under Pictures, which assumes the folder
        // starts empty in each test.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Common.DEFAUFILENAME).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        find(R.id.imgSave).performClick();
        click(AlertDialog.BUTTON_NEUTRAL);
        // The neutral button switches to the share panel and hides the toolbar.
        assertTrue(find(R.id.layoutShare).isShown());
        assertFalse(find(R.id.toolbar).isShown());

        find(R.id.imgShareFaceBook).performClick();
        // Before the package is installed, sharing only shows this toast and starts nothing.
        assertEquals("App is not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installing through the shadow package manager makes the package visible to the editor's
        // lookup.
        shadowOf(editor.getPackageManager()).installPackage(facebook);
        find(R.id.imgShareFaceBook).performClick();
        Intent send = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.katana", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is sent as a content URI from the app's FileProvider authority, not as a file
        // path.
        assertEquals("com.solnenor.camera366.fileprovider", stream.getAuthority());
    }

    @Test
    public void adjustPanelIsRebuiltWhenTheEditorIsRecreated() {
        tab(5);
        controller.recreate();
        // After recreation, the adjust panel must again be the fragment in the edit frame.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.frameEditImage) instanceof AdjustFragmentNew);
    }

    @Test
    public void photoThatFailsToLoadClosesTheEditor() throws Exception {
        File broken = new File(editor.getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            // Plain text bytes that no image decoder can read.
            out.write("not an image".getBytes());
        }
        EditImageActivityNew other = Robolectric.buildActivity(EditImageActivityNew.class,
                new Intent().putExtra(Common.PATH, broken.getPath())).setup().get();
        // Waits up to 200 rounds of 20 ms real time for the failed load to finish the activity.
        for (int i = 0; i < 200 && !other.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(other.isFinishing());
        assertEquals("Unable to Process!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeLeavingAndClosesAnOpenTool() {
        tab(4);
        // With a tool open, the first back press only closes it. The frame is hidden, its fragment
        // is removed and the editor stays open.
        editor.onBackPressed();
        idle();
        assertFalse(find(R.id.frameEditImage).isShown());
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.frameEditImage));
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        // The second back press shows a confirmation dialog, and only its positive button finishes
        // the editor.
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
    }
}
