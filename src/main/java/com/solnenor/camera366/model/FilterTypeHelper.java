/*
 * Maps each MagicFilterType to three things used to show a filter: a string resource id for its
 * label, a color resource id, and a thumbnail base name as a plain String. The public types array
 * fixes which filters are offered and in what order. The three static methods are independent
 * lookups keyed on the enum, so they share no state and can be called in any order. Each is one
 * switch whose default shares the NONE branch, so a constant without its own case gets the NONE
 * result rather than an error. Passing null to any of them throws NullPointerException, because a
 * Java switch on an enum dereferences it.
 */
package com.solnenor.camera366.model;

import com.solnenor.camera366.R;
import com.ixnono.magicfilter.filter.helper.MagicFilterType;

/**
 * Class chứa thông tin của 1 filter
 */
public class FilterTypeHelper {

    /**
     * Ordered list of 65 filters, with NONE at index 0 and TRAINS at index 64. CRAYON and SKETCH
     * have cases in the name and thumbnail lookups but are absent here. The array is public,
     * static and not final, so code outside the class can replace entries or the whole reference,
     * and every reader then sees the change.
     */
    public static MagicFilterType[] types = {MagicFilterType.NONE,
						MagicFilterType.GREENVY,
						MagicFilterType.BABYFACE,
						MagicFilterType.MONTHWING,
						MagicFilterType.GOSHINYOURHEAD,
						MagicFilterType.FOGGYBLUE,
						MagicFilterType.FRESHBLUE,
						MagicFilterType.SKYPEBLUE,
						MagicFilterType.WINDOWWARMTH,
						MagicFilterType.AFTERTWINLUNGS,
						MagicFilterType.RIVERSANDRAIN,
						MagicFilterType.MYSTERY,
						MagicFilterType.ROMANCE,
						MagicFilterType.SAKURA,
						MagicFilterType.WARM,
						MagicFilterType.ANTIQUE,
						MagicFilterType.NOSTALGIA,
						MagicFilterType.BLOODORANGE,
						MagicFilterType.SPARK,
						MagicFilterType.LULLABYE,
						MagicFilterType.OLDPOSTCARD,
						MagicFilterType.AUGUSTMARCH,
						MagicFilterType.AFTERGLOW,
						MagicFilterType.WILDATHEART,
						MagicFilterType.FAIRYTALE,
						MagicFilterType.SUNRISE,
						MagicFilterType.SUNSET,
						MagicFilterType.WHITECAT,
						MagicFilterType.BLACKCAT,
						MagicFilterType.HUDSON,
						MagicFilterType.LEMON,
						MagicFilterType.KISSKISS,
						MagicFilterType.SKINWHITEN,
						MagicFilterType.HEALTHY,
						MagicFilterType.COLDDESERT,
						MagicFilterType.SWEETS,
						MagicFilterType.TOES,
						MagicFilterType.CALM,
						MagicFilterType.TENDER,
						MagicFilterType.LATTE,
						MagicFilterType.COOL,
						MagicFilterType.EMERALD,
						MagicFilterType.EVERGREEN,
						MagicFilterType.AMARO,
						MagicFilterType.BRANNAN,
						MagicFilterType.BROOKLYN,
						MagicFilterType.EARLYBIRD,
						MagicFilterType.FREUD,
						MagicFilterType.HEFE,
						MagicFilterType.INKWELL,
						MagicFilterType.KEVIN,
						MagicFilterType.N1977,
						MagicFilterType.NASHVILLE,
						MagicFilterType.PIXAR,
						MagicFilterType.RISE,
						MagicFilterType.SIERRA,
						MagicFilterType.SUTRO,
						MagicFilterType.TOASTER2,
						MagicFilterType.VALENCIA,
						MagicFilterType.WALDEN,
						MagicFilterType.XPROII,
						MagicFilterType.GOLLDENT,
						MagicFilterType.PISTOL,
						MagicFilterType.COUNTRY,
						MagicFilterType.TRAINS
						};

    /**
     * Returns the R.string id used as the filter's label. Each of the 65 entries in types has its
     * own case, as do CRAYON and SKETCH. For example N1977 yields R.string.filter_1977 and
     * TOASTER2 yields R.string.filter_toastero, so label ids cannot be built from the enum name
     * and a new filter needs its own case and string.
     */
    public static int FilterType2Name(MagicFilterType filterType){
        int nameID;
        switch (filterType) {
            // Placing default directly above case NONE makes any unlisted constant fall through
            // into the NONE body, giving R.string.filter_normal. It also lets the compiler treat
            // nameID as assigned on every path, which the return at the end requires.
            default:
            case NONE:{
                nameID = R.string.filter_normal;
                break;
            }
            case WHITECAT:{
                nameID = R.string.filter_whitecat;
                break;
            }
            case BLACKCAT:{
                nameID = R.string.filter_blackcat;
                break;
            }
            case SUNRISE:{
                nameID = R.string.filter_sunrise;
                break;
            }
            case SUNSET:{
                nameID = R.string.filter_sunset;
                break;
            }
            case COOL:{
                nameID = R.string.filter_cool;
                break;
            }
            case EMERALD:{
                nameID = R.string.filter_emerald;
                break;
            }
            case EVERGREEN:{
                nameID = R.string.filter_evergreen;
                break;
            }
            case FAIRYTALE:{
                nameID = R.string.filter_fairytale;
                break;
            }
            case ROMANCE:{
                nameID = R.string.filter_romance;
                break;
            }
            case SAKURA:{
                nameID = R.string.filter_sakura;
                break;
            }
            case WARM:{
                nameID = R.string.filter_warm;
                break;
            }
            case AMARO:{
                nameID = R.string.filter_amaro;
                break;
            }
            case BRANNAN:{
                nameID = R.string.filter_brannan;
                break;
            }
            case BROOKLYN:{
                nameID = R.string.filter_brooklyn;
                break;
            }
            case EARLYBIRD:{
                nameID = R.string.filter_Earlybird;
                break;
            }
            case FREUD:{
                nameID = R.string.filter_freud;
                break;
            }
            case HEFE:{
                nameID = R.string.filter_hefe;
                break;
            }
            case HUDSON:{
                nameID = R.string.filter_hudson;
                break;
            }
            case INKWELL:{
                nameID = R.string.filter_inkwell;
                break;
            }
            case KEVIN:{
                nameID = R.string.filter_kevin;
                break;
            }
            case N1977:{
                nameID = R.string.filter_1977;
                break;
            }
            case NASHVILLE:{
                nameID = R.string.filter_nashville;
                break;
            }
            case PIXAR:{
                nameID = R.string.filter_pixar;
                break;
            }
            case RISE:{
                nameID = R.string.filter_rise;
                break;
            }
            case SIERRA:{
                nameID = R.string.filter_sierra;
                break;
            }
            case SUTRO:{
                nameID = R.string.filter_sutro;
                break;
            }
            case TOASTER2:{
                nameID = R.string.filter_toastero;
                break;
            }
            case VALENCIA:{
                nameID = R.string.filter_valencia;
                break;
            }
            case WALDEN:{
                nameID = R.string.filter_walden;
                break;
            }
            case XPROII:{
                nameID = R.string.filter_xproii;
                break;
            }
            case ANTIQUE:{
                nameID = R.string.filter_antique;
                break;
            }
            case NOSTALGIA:{
                nameID = R.string.filter_nostalgia;
                break;
            }
            case SKINWHITEN:{
                nameID = R.string.filter_skinwhiten;
                break;
            }
            case HEALTHY:{
                nameID = R.string.filter_healthy;
                break;
            }
            case SWEETS:{
                nameID = R.string.filter_sweets;
                break;
            }
            case CALM:{
                nameID = R.string.filter_calm;
                break;
            }
            case LATTE:{
                nameID = R.string.filter_latte;
                break;
            }
            case TENDER:{
                nameID = R.string.filter_tender;
                break;
            }
            case GOLLDENT:{
                nameID = R.string.filter_goldenhousse;
                break;
            }
            case LEMON:{
                nameID = R.string.filter_lemon;
                break;
            }
            case MYSTERY:{
                nameID = R.string.filter_mystery;
                break;
            }
            case TOES:{
                nameID = R.string.filter_toes;
                break;
            }
            // Several ids from here down drop the filter_ prefix, such as R.string.kisskiss,
            // R.string.moth_wing and R.string.piston, so searching string resources by that prefix
            // alone misses them.
            case KISSKISS:{
                nameID = R.string.kisskiss;
                break;
            }
            case MONTHWING:{
                nameID = R.string.moth_wing;
                break;
            }
            case AUGUSTMARCH:{
                nameID = R.string.august_march;
                break;
            }
            case AFTERGLOW:{
                nameID = R.string.afterglow;
                break;
            }
            case AFTERTWINLUNGS:{
                nameID = R.string.twin_lungs;
                break;
            }
            case BLOODORANGE:{
                nameID = R.string.blood_orange;
                break;
            }
            case RIVERSANDRAIN:{
                nameID = R.string.rivers_and_rain;
                break;
            }
            case GREENVY:{
                // Label and thumbnail names for one filter can differ: GREENVY uses
                // R.string.greenenvy here but filter_thumb_greenvy in FilterType2Thumb, so each
                // method has to be edited separately.
                nameID = R.string.greenenvy;
                break;
            }
            case PISTOL:{
                nameID = R.string.piston;
                break;
            }
            case COLDDESERT:{
                nameID = R.string.colddesert;
                break;
            }
            case COUNTRY:{
                nameID = R.string.country;
                break;
            }
            case TRAINS:{
                nameID = R.string.trains;
                break;
            }
            case FOGGYBLUE:{
                nameID = R.string.fogy_blue;
                break;
            }
            case FRESHBLUE:{
                nameID = R.string.fresh_blue;
                break;
            }
            case GOSHINYOURHEAD:{
                // GOSHINYOURHEAD maps to R.string.ghostinyourhead here and to
                // filter_thumb_ghostsinyourhead in the thumbnail lookup, another case where the
                // two spellings differ.
                nameID = R.string.ghostinyourhead;
                break;
            }
            case WINDOWWARMTH:{
                nameID = R.string.windowwarmth;
                break;
            }
            case BABYFACE:{
                nameID = R.string.babyface;
                break;
            }
            case SKYPEBLUE:{
                nameID = R.string.skyblue;
                break;
            }
            case CRAYON:{
                nameID = R.string.filter_crayon;
                break;
            }
            case SKETCH:{
                nameID = R.string.filter_sketch;
                break;
            }
            case SPARK:{
                nameID = R.string.spark;
                break;
            }
            case LULLABYE:{
                nameID = R.string.lullabye;
                break;
            }
            case OLDPOSTCARD:{
                nameID = R.string.old_post_cards;
                break;
            }
            case WILDATHEART:{
                nameID = R.string.wild_at_heart;
                break;
            }
        }
        // nameID is set on every path, because each case body and the default assign it before
        // break.
        return nameID;
    }

    /**
     * Returns an R.color id tied to the filter. Unlike the label lookup, many filters share one
     * color through stacked case labels that fall through to a single body. For example HUDSON,
     * listed among the 19 labels from AMARO to XPROII, yields R.color.filter_color_brown_dark.
     */
    public static int FilterType2Color(MagicFilterType filterType){
        int colorID;
        switch (filterType) {
            // Sharing the NONE body means SPARK, LULLABYE, OLDPOSTCARD and WILDATHEART, which are
            // in types but have no case here, all get R.color.filter_color_grey_light, as do
            // CRAYON and SKETCH.
            default:
            case NONE:{
                colorID = R.color.filter_color_grey_light;
                break;
            }
            // Labels with no statements fall through to the first body below them, so all four of
            // these return filter_color_brown_light.
            case WHITECAT:
            case BLACKCAT:
            case SUNRISE:
            case SUNSET:{
                colorID = R.color.filter_color_brown_light;
                break;
            }
            case COOL:{
                colorID = R.color.filter_color_blue_dark;
                break;
            }
            case EMERALD:
            case EVERGREEN:
            {
                colorID = R.color.filter_color_blue_dark_dark;
                break;
            }
            // FAIRYTALE shares its color with two filters that sit far from it in types, so these
            // color groups do not follow the array order.
            case FAIRYTALE:
            case SKYPEBLUE:
            case FRESHBLUE:{
                colorID = R.color.filter_color_blue;
                break;
            }
			// ANTIQUE and NOSTALGIA share filter_color_green_dark with FOGGYBLUE, which has its
			// own case further down. Changing this color for one group therefore means finding
			// every case that names the id.
			case ANTIQUE:
			case NOSTALGIA:{
				colorID = R.color.filter_color_green_dark;
				break;
			}
			case SAKURA:
			case WARM:
			case ROMANCE:{
				colorID = R.color.filter_color_pink;
				break;
			}
            // This block holds the largest group: 19 filters all resolve to
            // filter_color_brown_dark through one body.
            case AMARO:
            case BRANNAN:
            case BROOKLYN:
            case EARLYBIRD:
            case FREUD:
            case HEFE:
            case HUDSON:
            case INKWELL:
            case KEVIN:
            case N1977:
            case NASHVILLE:
            case PIXAR:
            case RISE:
            case SIERRA:
            case SUTRO:
            case TOASTER2:
            case VALENCIA:
            case WALDEN:
            case XPROII:{
                colorID = R.color.filter_color_brown_dark;
                break;
            }
            case SKINWHITEN:
            case HEALTHY:{
                colorID = R.color.filter_color_red;
                break;
            }
            // SWEETS and MYSTERY each return filter_color_red_dark from separate cases, so the
            // same id appears twice in this switch.
            case SWEETS:{
                colorID = R.color.filter_color_red_dark;
                break;
            }
            case CALM:
            case TENDER:
            case LATTE:{
                colorID = R.color.filter_color_brown;
                break;
            }
            // GOLLDENT is the only filter mapped to filter_color_yellow_dark.
            case GOLLDENT:{
                colorID = R.color.filter_color_yellow_dark;
                break;
            }
            // LEMON, AUGUSTMARCH, AFTERGLOW, BLOODORANGE, PISTOL, COUNTRY and TRAINS each repeat
            // filter_color_brown in their own case. They give the same result as the CALM, TENDER
            // and LATTE group above, so ten filters end on this one color.
            case LEMON:{
                colorID = R.color.filter_color_brown;
                break;
            }
            case MYSTERY:{
                colorID = R.color.filter_color_red_dark;
                break;
            }
            case TOES:{
                colorID = R.color.filter_color_nau1;
                break;
            }
            // filter_color_camnhat2 is shared by KISSKISS and AFTERTWINLUNGS, and
            // filter_color_camnhat by MONTHWING, RIVERSANDRAIN and COLDDESERT, each through its
            // own separate case rather than stacked labels.
            case KISSKISS:{
                colorID = R.color.filter_color_camnhat2;
                break;
            }
            case MONTHWING:{
                colorID = R.color.filter_color_camnhat;
                break;
            }
            case AUGUSTMARCH:{
                colorID = R.color.filter_color_brown;
                break;
            }
            case AFTERGLOW:{
                colorID = R.color.filter_color_brown;
                break;
            }
            case AFTERTWINLUNGS:{
                colorID = R.color.filter_color_camnhat2;
                break;
            }
            case BLOODORANGE:{
                colorID = R.color.filter_color_brown;
                break;
            }
            case RIVERSANDRAIN:{
                colorID = R.color.filter_color_camnhat;
                break;
            }
            case GREENVY:{
                colorID = R.color.filter_color_greennhat;
                break;
            }
            case PISTOL:{
                colorID = R.color.filter_color_brown;
                break;
            }
            case COLDDESERT:{
                colorID = R.color.filter_color_camnhat;
                break;
            }
            case COUNTRY:{
                colorID = R.color.filter_color_brown;
                break;
            }
            case TRAINS:{
                colorID = R.color.filter_color_brown;
                break;
            }
            case FOGGYBLUE:{
                colorID = R.color.filter_color_green_dark;
                break;
            }
            case GOSHINYOURHEAD:{
                colorID = R.color.filter_color_xam;
                break;
            }
            case WINDOWWARMTH:{
                colorID = R.color.filter_color_vangnhat;
                break;
            }
            case BABYFACE:{
                colorID = R.color.filter_color_hongnhat;
                break;
            }
        }
        // colorID is assigned on every path, because each body, the shared default one included,
        // sets it before break.
        return colorID;
    }

	/**
	 * Returns a thumbnail base name as a String rather than a resource id, so the compiler cannot
	 * check that a matching image exists. Like the label lookup, it has a case for each of the 65
	 * entries in types plus CRAYON and SKETCH.
	 */
	public static String FilterType2Thumb(MagicFilterType filterType) {
		// mColor holds the thumbnail name, not a color.
		String mColor;
		switch (filterType) {
			default:
			// NONE and any constant without a case get filter_thumb_original, not a name built
			// from the enum constant.
			case NONE:
				mColor = "filter_thumb_original";
				break;
			case WHITECAT:
				mColor = "filter_thumb_whitecat";
				break;
			case BLACKCAT:
				mColor = "filter_thumb_blackcat";
				break;
			case SUNRISE:
				mColor = "filter_thumb_sunrise";
				break;
			case SUNSET:
				mColor = "filter_thumb_sunset";
				break;
			case COOL:
				mColor = "filter_thumb_cool";
				break;
			case EMERALD:
				mColor = "filter_thumb_emerald";
				break;
			case EVERGREEN:
				mColor = "filter_thumb_evergreen";
				break;
			case FAIRYTALE:
				mColor = "filter_thumb_fairytale";
				break;
			case ROMANCE:
				mColor = "filter_thumb_romance";
				break;
			case SAKURA:
				mColor = "filter_thumb_sakura";
				break;
			case WARM:
				mColor = "filter_thumb_warm";
				break;
			case AMARO:
				mColor = "filter_thumb_amoro";
				break;
			case BRANNAN:
				mColor = "filter_thumb_brannan";
				break;
			case BROOKLYN:
				mColor = "filter_thumb_brooklyn";
				break;
			case EARLYBIRD:
				mColor = "filter_thumb_earlybird";
				break;
			case FREUD:
				mColor = "filter_thumb_freud";
				break;
			case HEFE:
				mColor = "filter_thumb_hefe";
				break;
			case HUDSON:
				mColor = "filter_thumb_hudson";
				break;
			case INKWELL:
				mColor = "filter_thumb_inkwell";
				break;
			case KEVIN:
				mColor = "filter_thumb_kevin";
				break;
			case N1977:
				mColor = "filter_thumb_1977";
				break;
			case NASHVILLE:
				mColor = "filter_thumb_nashville";
				break;
			case PIXAR:
				mColor = "filter_thumb_piaxr";
				break;
			case RISE:
				mColor = "filter_thumb_rise";
				break;
			case SIERRA:
				mColor = "filter_thumb_sierra";
				break;
			case SUTRO:
				mColor = "filter_thumb_sutro";
				break;
			case TOASTER2:
				mColor = "filter_thumb_toastero";
				break;
			case VALENCIA:
				mColor = "filter_thumb_valencia";
				break;
			case WALDEN:
				mColor = "filter_thumb_walden";
				break;
			case XPROII:
				mColor = "filter_thumb_xpro";
				break;
			case ANTIQUE:
				mColor = "filter_thumb_antique";
				break;
			case NOSTALGIA:
				mColor = "filter_thumb_nostalgia";
				break;
			// Thumbnail names are not derived from constant names: SKINWHITEN maps to
			// filter_thumb_beauty here and BABYFACE to filter_thumb_babyskin below. A renamed
			// image therefore has to be updated in its case by hand.
			case SKINWHITEN:
				mColor = "filter_thumb_beauty";
				break;
			case HEALTHY:
				mColor = "filter_thumb_healthy";
				break;
			case SWEETS:
				mColor = "filter_thumb_sweets";
				break;
			case CALM:
				mColor = "filter_thumb_calm";
				break;
			case LATTE:
				mColor = "filter_thumb_latte";
				break;
			case TENDER:
				mColor = "filter_thumb_tender";
				break;
			case GOLLDENT:
				mColor = "filter_thumb_goldenhouse";
				break;
			case LEMON:
				mColor = "filter_thumb_lemmon";
				break;
			case MYSTERY:
				mColor = "filter_thumb_mystery";
				break;
			case TOES:
				mColor = "filter_thumb_toesintheocean";
				break;
			case KISSKISS:
				mColor = "filter_thumb_kisskiss";
				break;
			case MONTHWING:
				mColor = "filter_thumb_mothswings";
				break;
			case AUGUSTMARCH:
				mColor = "filter_thumb_augustmarch";
				break;
			case AFTERGLOW:
				mColor = "filter_thumb_afterglow";
				break;
			case AFTERTWINLUNGS:
				mColor = "filter_thumb_twinlungs";
				break;
			case BLOODORANGE:
				mColor = "filter_thumb_bloodorange";
				break;
			case RIVERSANDRAIN:
				mColor = "filter_thumb_riversandrain";
				break;
			case GREENVY:
				mColor = "filter_thumb_greenvy";
				break;
			case PISTOL:
				mColor = "filter_thumb_pistol";
				break;
			case COLDDESERT:
				mColor = "filter_thumb_colddesert";
				break;
			case COUNTRY:
				mColor = "filter_thumb_country";
				break;
			case TRAINS:
				mColor = "filter_thumb_trains";
				break;
			case FOGGYBLUE:
				mColor = "filter_thumb_foggyblue";
				break;
			case FRESHBLUE:
				mColor = "filter_thumb_freshblue";
				break;
			case GOSHINYOURHEAD:
				mColor = "filter_thumb_ghostsinyourhead";
				break;
			case WINDOWWARMTH:
				mColor = "filter_thumb_windowwarmth";
				break;
			case BABYFACE:
				mColor = "filter_thumb_babyskin";
				break;
			case SKYPEBLUE:
				mColor = "filter_thumb_skype_blue";
				break;
			case CRAYON:
				mColor = "filter_thumb_crayon";
				break;
			case SKETCH:
				mColor = "filter_thumb_sketch";
				break;
			case SPARK:
				mColor = "filter_thumb_sparks";
				break;
			case LULLABYE:
				mColor = "filter_thumb_lullabye";
				break;
			case OLDPOSTCARD:
				mColor = "filter_thumb_oldpostcards";
				break;
			case WILDATHEART:
				mColor = "filter_thumb_wildatheart";
				break;
		}
		// mColor is set on every path, because each case and the default assign it before break,
		// which this return requires.
		return mColor;
	}


}
