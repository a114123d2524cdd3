/*
 * Renders one sample bitmap through a shared GPUImage with each filter and compares the pixels
 * with Bitmap.sameAs. The first preset type must leave the image unchanged, and every other preset
 * must differ from all the ones before it. The adjust filters at the listed values must change
 * nothing. JUnit builds a new test instance for each test, so source and gpuImage are fresh each
 * time.
 */
package com.solnenor.camera366.model;

import android.graphics.Bitmap;

import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageBrightnessFilter;
import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageContrastFilter;
import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageExposureFilter;
import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageHighlightShadowFilter;
import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageSaturationFilter;
import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageSharpenFilter;
import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageWhiteBalanceFilter;
import com.ixnono.magicfilter.filter.base.GPUImage;
import com.ixnono.magicfilter.filter.base.GPUImageFilter;
import com.ixnono.magicfilter.filter.helper.MagicFilterFactory;
import com.solnenor.camera366.omoshiroilib.ui.EditImageLookTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterPresetTest {
    private Bitmap source = EditImageLookTest.sample();
    private GPUImage gpuImage = new GPUImage(RuntimeEnvironment.getApplication());

    private Bitmap render(GPUImageFilter filter) {
        // The image is set again on each call, so every filter is applied to source.
        gpuImage.setImage(source);
        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied();
    }

    @Test
    public void everyPresetGivesItsOwnImageAndNoneKeepsIt() {
        List<Bitmap> done = new ArrayList<>();
        for (int i = 0; i < FilterTypeHelper.types.length; i++) {
            Bitmap out = render(MagicFilterFactory.initFilters(FilterTypeHelper.types[i], RuntimeEnvironment.getApplication()));
            // Only index 0 has to match the source; later presets only have to differ from the
            // earlier results.
            assertTrue(i > 0 || out.sameAs(source));
            for (Bitmap other : done) {
                // Each output is compared with every earlier one, so any two presets that render
                // the same image fail, with the later preset's name as the message.
                assertFalse(FilterTypeHelper.types[i].name(), out.sameAs(other));
            }
            done.add(out);
        }
        // Checks that rendering never drew into the source bitmap itself.
        assertTrue(source.sameAs(EditImageLookTest.sample()));
    }

    @Test
    public void adjustFiltersAtTheirNeutralValueKeepEveryPixel() {
        // Each filter is rendered on its own, and its class name becomes the failure message.
        GPUImageFilter[] neutral = {new GPUImageBrightnessFilter(0), new GPUImageContrastFilter(1),
                new GPUImageExposureFilter(0), new GPUImageSaturationFilter(1), new GPUImageSharpenFilter(0),
                new GPUImageWhiteBalanceFilter(5000, 0), new GPUImageHighlightShadowFilter(0, 1)};
        for (GPUImageFilter filter : neutral) {
            assertTrue(filter.getClass().getSimpleName(), render(filter).sameAs(source));
        }
    }
}
