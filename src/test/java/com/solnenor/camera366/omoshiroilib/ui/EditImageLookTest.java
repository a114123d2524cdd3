/*
 * Drives the photo editor through its look tools (two slider-driven steps, the filter list and the
 * adjust slider) and checks the pixels the mesh view ends up showing. Before each test, `open`
 * writes a generated 64x64 PNG to a temp file, starts the editor on that path and records the
 * first bitmap shown as `original`. `tab` switches tools, `touchUp` moves a slider, and
 * `shownAfter` waits for the shown bitmap to change. `sum` then compares overall brightness, and
 * single pixels are sampled from known regions of `sample()`.
 */
package com.solnenor.camera366.omoshiroilib.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnono.magicfilter.filter.helper.MagicFilterType;
import com.solnenor.camera366.R;
import com.solnenor.camera366.adapter.FilterEditAdapter;
import com.solnenor.camera366.model.FilterTypeHelper;
import com.solnenor.camera366.omoshiroilib.ui.view.MeshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageLookTest {
    private EditImageActivityNew editor;
    private MeshView mesh;
    /**
     * The first bitmap the mesh shows, captured before any tool runs. Later checks compare against
     * it both by content and by reference, since a reset must bring back this very object.
     */
    private Bitmap original;

    /** 64x64: colour gradient, a skin-tone checkerboard top left, a near-white patch top right. */
    public static Bitmap sample() {
        Bitmap bm = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // Gradient channels stay in range: at x=63 the red channel is 63*4=252.
                int c = Color.rgb(x * 4, y * 4, 128);
                if (x < 32 && y < 32) {
                    // The checkerboard takes priority over the gradient. For example, pixel
                    // (10,20) has an even sum and gets the first colour, while (11,20) gets the
                    // second. The else-if patch then covers x 40..63 and y 0..23.
                    c = (x + y) % 2 == 0 ? 0xffe0ac8c : 0xffd09c7c;
                } else if (x >= 40 && y < 24) {
                    c = 0xfff0f0e6;
                }
                bm.setPixel(x, y, c);
            }
        }
        return bm;
    }

    @Before
    public void open() throws Exception {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            sample().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("path", file.getPath());
        editor = Robolectric.buildActivity(EditImageActivityNew.class, intent).setup().get();
        mesh = editor.findViewById(R.id.meshView);
        // Passing null waits until any bitmap at all appears, which is the first load.
        original = shownAfter(null);
    }

    /** Idles while Glide or the beauty task works, until the photo shown is not old. */
    private Bitmap shownAfter(Bitmap old) throws InterruptedException {
        // Compares by reference, not content, for up to 500 rounds of 20 ms real time (10 s). The
        // sleep gives background decoding threads real time to run, and the idle runs the
        // main-looper tasks they post.
        for (int i = 0; i < 500 && mesh.getBitmap() == old; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the change, a further second of simulated time lets follow-up posted work settle.
        // If the loop timed out, the unchanged bitmap is returned and the caller's assertion
        // fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return mesh.getBitmap();
    }

    private void tab(int position) {
        RecyclerView tabs = editor.findViewById(R.id.rcvTabEdit);
        // The tab's view holder must already be laid out; otherwise
        // findViewHolderForAdapterPosition returns null.
        tabs.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lifts a finger at the given part of the view's width, as after a tap or a drag. */
    private void touchUp(int id, float part) {
        View view = editor.findViewById(id);
        // Only ACTION_UP is sent, with no preceding DOWN. For example, part 0.75 on a 400 px wide
        // view lifts at x=300, halfway down the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, view.getWidth() * part, view.getHeight() / 2f, 0));
    }

    private static long sum(Bitmap bm) {
        long sum = 0;
        for (int y = 0; y < bm.getHeight(); y++) {
            for (int x = 0; x < bm.getWidth(); x++) {
                int c = bm.getPixel(x, y);
                // Alpha is ignored. A pixel adds at most 765, so a 64x64 image sums to at most
                // 3,133,440.
                sum += Color.red(c) + Color.green(c) + Color.blue(c);
            }
        }
        return sum;
    }

    @Test
    public void whiteStepBrightensLevelZeroAndResetGiveTheOriginal() throws Exception {
        tab(0);
        touchUp(R.id.rangeSlider, 0.75f);
        Bitmap white = shownAfter(original);
        // The result of sliding to 75% must be at least 10% brighter overall than the original.
        assertTrue(sum(white) > sum(original) * 1.1);
        touchUp(R.id.rangeSlider, 0f);
        // Sliding back to 0 must give a pixel-identical image. Waiting from `white` ensures it is
        // the new result being compared.
        assertTrue(shownAfter(white).sameAs(original));
        editor.findViewById(R.id.imv_reset_beau).performClick();
        assertSame(original, mesh.getBitmap());
    }

    @Test
    public void smoothStepSoftensOnlySkin() throws Exception {
        tab(1);
        touchUp(R.id.rangeSlider, 1f);
        Bitmap smooth = shownAfter(original);
        int w = smooth.getWidth(), h = smooth.getHeight();
        // For a 64x64 result, (16,16) lies in the checkerboard and must change, while (56,8) lies
        // in the near-white patch and must stay as it was.
        assertNotEquals(original.getPixel(w / 4, h / 4), smooth.getPixel(w / 4, h / 4));
        assertEquals(original.getPixel(w * 7 / 8, h / 8), smooth.getPixel(w * 7 / 8, h / 8));
        editor.findViewById(R.id.imv_reset_beau).performClick();
        assertSame(original, mesh.getBitmap());
    }

    @Test
    public void filterListRendersEveryPresetAndAPickAppliesIt() {
        tab(2);
        RecyclerView list = editor.findViewById(R.id.rcvFilter);
        FilterEditAdapter adapter = (FilterEditAdapter) list.getAdapter();
        assertEquals(FilterTypeHelper.types.length, adapter.getItemCount());
        View inkwell = null;
        // Position 0 is left out of the thumbnail check. Each row binds into a fresh holder of
        // view type 0, so no row depends on an earlier binding.
        for (int i = 1; i < adapter.getItemCount(); i++) {
            FilterEditAdapter.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            ImageView thumb = holder.itemView.findViewById(R.id.imgThumb);
            // Every preset's thumbnail must be a processed image, not identical to the editor's
            // `bmResize`.
            assertFalse(((BitmapDrawable) thumb.getDrawable()).getBitmap().sameAs(editor.bmResize));
            TextView name = holder.itemView.findViewById(R.id.tvFilterName);
            assertEquals(editor.getString(FilterTypeHelper.FilterType2Name(FilterTypeHelper.types[i])), name.getText().toString());
            if (FilterTypeHelper.types[i] == MagicFilterType.INKWELL) {
                inkwell = holder.itemView;
            }
        }
        // Relies on INKWELL appearing at some index from 1 upward, so that `inkwell` has been set.
        inkwell.performClick();
        Bitmap shown = mesh.getBitmap();
        int c = shown.getPixel(shown.getWidth() / 4, shown.getHeight() * 3 / 4);
        // In a 64x64 image this samples (16,48). The original there is gradient rgb(64,192,128),
        // which is not grey, so an equal-channel result shows the filter was applied.
        assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        assertNotEquals(original.getPixel(shown.getWidth() / 4, shown.getHeight() * 3 / 4), c);
    }

    @Test
    public void adjustSliderChangesThePhoto() {
        tab(5);
        // opens on brightness; lifting the finger at 90% brightens
        touchUp(R.id.seekBarAdjust, 0.9f);
        assertTrue(sum(mesh.getBitmap()) > sum(original) * 1.1);
    }
}
