/*
 * Turns a preset type into a filter chain. A table maps each type to ten numbers, and initFilters
 * builds contrast, brightness, saturation, white balance and colour mix stages from them, plus a
 * vignette when the row asks for one. Each call builds new filter objects, so groups never share
 * state. The table is filled once when the class loads and is only read afterwards.
 */
package com.ixnono.magicfilter.filter.helper;

import android.content.Context;
import android.graphics.PointF;

import com.ixnono.magicfilter.filter.advanced.GPUImageColorMixFilter;
import com.ixnono.magicfilter.filter.advanced.GPUImageFilterGroup;
import com.ixnono.magicfilter.filter.advanced.GPUImageVignetteFilter;
import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageBrightnessFilter;
import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageContrastFilter;
import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageSaturationFilter;
import com.ixnono.magicfilter.filter.advanced.adjust.GPUImageWhiteBalanceFilter;
import com.ixnono.magicfilter.filter.base.GPUImageFilter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Builds each preset from the adjust filters, a colour mix and a vignette.
 */
public class MagicFilterFactory {

    /**
     * Per type: brightness, contrast, saturation, temperature, tint, vignette, then the colour
     * (red, green, blue) mixed in and its amount. NONE has no entry and gives an empty group.
     */
    private static final Map<MagicFilterType, float[]> PRESETS = new EnumMap<>(MagicFilterType.class);

    static {
        // GREENVY, read in column order: no brightness, contrast 1.05, saturation 1.1, neutral
        // temperature 5000, tint -40 (green raised by 10%), no vignette, and a 15% mix toward
        // (0.3, 0.8, 0.3).
        put(MagicFilterType.GREENVY, 0f, 1.05f, 1.1f, 5000, -40, 0, .3f, .8f, .3f, .15f);
        put(MagicFilterType.BABYFACE, .06f, .9f, .9f, 5200, 20, 0, 1, .8f, .8f, .1f);
        put(MagicFilterType.MONTHWING, .03f, .85f, .7f, 5000, 10, 0, .9f, .85f, .8f, .15f);
        put(MagicFilterType.GOSHINYOURHEAD, .05f, .8f, .4f, 4800, 0, .3f, .8f, .8f, .85f, .2f);
        put(MagicFilterType.FOGGYBLUE, .04f, .8f, .8f, 4200, 0, 0, .6f, .7f, .9f, .2f);
        put(MagicFilterType.FRESHBLUE, .02f, 1.1f, 1.1f, 4000, 0, 0, .3f, .6f, 1, .1f);
        put(MagicFilterType.SKYPEBLUE, .03f, 1, 1, 4300, -10, 0, .5f, .8f, 1, .15f);
        put(MagicFilterType.WINDOWWARMTH, .02f, 1, 1, 6500, 10, .2f, 1, .8f, .5f, .1f);
        put(MagicFilterType.AFTERTWINLUNGS, 0, 1.1f, .9f, 5500, 20, .3f, .9f, .6f, .7f, .1f);
        put(MagicFilterType.RIVERSANDRAIN, -.03f, .95f, .8f, 4500, -10, .2f, .5f, .6f, .7f, .15f);
        put(MagicFilterType.MYSTERY, -.08f, 1.2f, .8f, 4600, 30, .5f, .4f, .2f, .5f, .15f);
        put(MagicFilterType.ROMANCE, .03f, 1, 1.1f, 5600, 40, 0, 1, .6f, .7f, .15f);
        put(MagicFilterType.SAKURA, .05f, .95f, 1, 5300, 50, 0, 1, .7f, .8f, .2f);
        put(MagicFilterType.WARM, 0, 1, 1.1f, 7000, 0, 0, 1, .7f, .4f, .1f);
        put(MagicFilterType.ANTIQUE, 0, .9f, .5f, 6000, -10, .3f, .7f, .6f, .4f, .2f);
        put(MagicFilterType.NOSTALGIA, .02f, .85f, .6f, 5800, -20, .2f, .6f, .6f, .4f, .2f);
        put(MagicFilterType.BLOODORANGE, 0, 1.15f, 1.2f, 6800, 20, 0, 1, .4f, .1f, .15f);
        put(MagicFilterType.SPARK, .06f, 1.2f, 1.2f, 5200, 0, 0, 1, 1, .8f, .05f);
        put(MagicFilterType.LULLABYE, .04f, .85f, .8f, 5200, 20, 0, .8f, .7f, .9f, .15f);
        put(MagicFilterType.OLDPOSTCARD, .03f, .8f, .5f, 6200, 0, .4f, .9f, .8f, .6f, .25f);
        put(MagicFilterType.AUGUSTMARCH, .02f, 1.05f, .9f, 6300, -10, 0, .9f, .8f, .5f, .1f);
        put(MagicFilterType.AFTERGLOW, .05f, 1, 1.1f, 6600, 20, 0, 1, .7f, .5f, .2f);
        put(MagicFilterType.WILDATHEART, 0, 1.25f, 1.3f, 5400, 10, .3f, .9f, .5f, .3f, .05f);
        put(MagicFilterType.FAIRYTALE, .05f, .9f, 1, 4600, 30, 0, .7f, .7f, 1, .15f);
        put(MagicFilterType.SUNRISE, .04f, 1.05f, 1.1f, 6400, 10, 0, 1, .8f, .4f, .15f);
        put(MagicFilterType.SUNSET, -.02f, 1.1f, 1.2f, 7200, 20, .3f, 1, .5f, .1f, .25f);
        put(MagicFilterType.WHITECAT, .08f, .9f, .6f, 4900, 0, 0, 1, 1, 1, .15f);
        // Zeros in the colour columns mix toward black, here by 10%, on top of a vignette value of
        // 0.4 that starts the darkening at radius 0.3.
        put(MagicFilterType.BLACKCAT, -.1f, 1.3f, .2f, 5000, 0, .4f, 0, 0, 0, .1f);
        put(MagicFilterType.HUDSON, .02f, 1.15f, .9f, 4400, 0, .3f, .6f, .8f, 1, .1f);
        put(MagicFilterType.LEMON, .03f, 1, 1.1f, 5600, -30, 0, 1, 1, .3f, .15f);
        put(MagicFilterType.KISSKISS, .02f, 1.05f, 1.2f, 5400, 60, 0, 1, .4f, .6f, .12f);
        put(MagicFilterType.SKINWHITEN, .1f, .95f, .95f, 5000, 10, 0, 1, .95f, .95f, .1f);
        put(MagicFilterType.HEALTHY, .02f, 1.1f, 1.15f, 5600, 15, 0, 1, .7f, .6f, .08f);
        put(MagicFilterType.COLDDESERT, .03f, .9f, .7f, 4400, -10, 0, .8f, .8f, .7f, .15f);
        put(MagicFilterType.SWEETS, .04f, 1, 1.2f, 5200, 40, 0, 1, .6f, .8f, .1f);
        put(MagicFilterType.TOES, .02f, 1, 1, 4200, -20, 0, .3f, .8f, .8f, .15f);
        put(MagicFilterType.CALM, .02f, .85f, .75f, 5100, 0, 0, .7f, .75f, .8f, .1f);
        put(MagicFilterType.TENDER, .06f, .9f, .85f, 5300, 15, 0, 1, .9f, .85f, .12f);
        put(MagicFilterType.LATTE, 0, .95f, .6f, 6000, 0, 0, .8f, .6f, .4f, .2f);
        put(MagicFilterType.COOL, 0, 1, 1, 3500, 0, 0, .5f, .7f, 1, .1f);
        put(MagicFilterType.EMERALD, 0, 1.1f, 1.1f, 4600, -50, 0, .2f, .8f, .6f, .15f);
        put(MagicFilterType.EVERGREEN, -.02f, 1.05f, .9f, 4800, -40, .2f, .2f, .5f, .3f, .15f);
        put(MagicFilterType.AMARO, .04f, 1.1f, 1.1f, 4900, 0, .3f, .7f, .8f, .9f, .1f);
        put(MagicFilterType.BRANNAN, 0, 1.3f, .7f, 5900, -10, 0, .8f, .8f, .5f, .1f);
        put(MagicFilterType.BROOKLYN, .04f, .9f, .9f, 5000, -20, 0, .7f, .9f, .8f, .12f);
        put(MagicFilterType.EARLYBIRD, .02f, .9f, .8f, 6500, 0, .4f, 1, .8f, .6f, .15f);
        put(MagicFilterType.FREUD, 0, 1.2f, .3f, 5000, 0, .3f, .6f, .5f, .5f, .1f);
        put(MagicFilterType.HEFE, 0, 1.25f, 1.2f, 5800, 0, .4f, 1, .7f, .3f, .08f);
        // Saturation 0 turns the image grey. A colour-mix amount of 0 makes that stage leave
        // pixels as they are, and the vignette column is 0, so no vignette is added.
        put(MagicFilterType.INKWELL, 0, 1.1f, 0, 5000, 0, 0, 0, 0, 0, 0);
        put(MagicFilterType.KEVIN, 0, 1.1f, 1, 6200, -10, 0, 1, .8f, .5f, .05f);
        put(MagicFilterType.N1977, .05f, .9f, .9f, 5000, 40, 0, 1, .6f, .6f, .12f);
        put(MagicFilterType.NASHVILLE, .04f, .9f, 1, 5500, 30, 0, 1, .8f, .7f, .15f);
        put(MagicFilterType.PIXAR, .02f, 1.15f, 1.3f, 5000, 0, 0, .9f, .9f, 1, .05f);
        put(MagicFilterType.RISE, .05f, 1, 1, 6000, 10, .2f, 1, .9f, .7f, .1f);
        put(MagicFilterType.SIERRA, .02f, .85f, .8f, 5600, 0, .3f, .9f, .8f, .7f, .12f);
        put(MagicFilterType.SUTRO, -.06f, 1.1f, .6f, 5400, 20, .5f, .5f, .4f, .4f, .12f);
        put(MagicFilterType.TOASTER2, 0, 1.2f, 1, 6800, 0, .5f, 1, .5f, .3f, .1f);
        put(MagicFilterType.VALENCIA, .03f, 1, .9f, 6000, 10, 0, 1, .85f, .7f, .1f);
        put(MagicFilterType.WALDEN, .04f, 1, .9f, 5400, -30, 0, 1, 1, .6f, .12f);
        put(MagicFilterType.XPROII, 0, 1.3f, 1.1f, 5600, 0, .5f, .9f, .9f, .6f, .08f);
        put(MagicFilterType.GOLLDENT, .02f, 1.05f, 1.1f, 6700, -20, 0, 1, .8f, .2f, .15f);
        put(MagicFilterType.PISTOL, 0, 1.15f, .8f, 5500, 0, 0, .9f, .85f, .7f, .08f);
        put(MagicFilterType.COUNTRY, .02f, 1, 1.05f, 5800, -15, 0, .8f, .8f, .4f, .12f);
        put(MagicFilterType.TRAINS, -.04f, 1.1f, .7f, 5200, 0, .3f, .6f, .6f, .6f, .1f);
        put(MagicFilterType.CRAYON, .05f, 1.2f, .3f, 5000, 0, 0, .9f, .9f, .8f, .1f);
        // Near-zero saturation and high contrast, followed by a 20% mix toward white.
        put(MagicFilterType.SKETCH, .1f, 1.4f, .1f, 5000, 0, 0, 1, 1, 1, .2f);
    }

    /**
     * Stores the varargs array as given, and a second put for the same type replaces the first.
     * initFilters reads indices 0 to 9, so every entry needs all ten values.
     */
    private static void put(MagicFilterType type, float... params) {
        PRESETS.put(type, params);
    }

    /**
     * The context argument is not used, and a new group is returned on every call.
     */
    public static GPUImageFilter initFilters(MagicFilterType type, Context context) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        float[] p = PRESETS.get(type);
        // NONE, or any type without a row, gives a group that leaves pixels unchanged.
        if (p == null) {
            return group;
        }
        // Contrast (p[1]) is added before brightness (p[0]), so brightness shifts tones that are
        // already stretched. Each pixel stage clamps to 0..255 before the next one runs.
        group.addFilter(new GPUImageContrastFilter(p[1]));
        group.addFilter(new GPUImageBrightnessFilter(p[0]));
        group.addFilter(new GPUImageSaturationFilter(p[2]));
        // Temperature 5000 means warmth 0, so rows at 5000 with tint 0 make this stage change
        // nothing.
        group.addFilter(new GPUImageWhiteBalanceFilter(p[3], p[4]));
        group.addFilter(new GPUImageColorMixFilter(p[6], p[7], p[8], p[9]));
        // Only a positive value adds the vignette. A value of 0.5 gives start 0.2 and end 1.4, so
        // a corner at 0.707 gets t 0.42 and moves about 38% toward black.
        if (p[5] > 0) {
            // A stronger vignette starts closer to the centre; corners sit at about 0.71.
            group.addFilter(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.7f - p[5], 1.4f));
        }
        return group;
    }
}
