/*
 * Holds shared constants: two string keys and an ordered table of shirt drawable resource IDs that
 * other classes read statically.
 */
package com.calvevex.manshirtphotoeditor.Utils;

import com.calvevex.manshirtphotoeditor.R;

public class TAGS {
    /**
     * Both keys are plain case-sensitive strings, so code that stores and later reads a value
     * should use these constants rather than retyping the literals.
     */
    public static final String SAVE_URI = "Save_Uri";
    public static final String SUIT_URI = "SuitUri";
    /**
     * Thirty-five IDs in order, so index i holds shirt_(i+1): index 0 is shirt_1 and index 34 is
     * shirt_35. Final fixes only the array reference, so elements can still be overwritten.
     */
    public static final int suitImage[] = {R.drawable.shirt_1,
            R.drawable.shirt_2,
            R.drawable.shirt_3,
            R.drawable.shirt_4,
            R.drawable.shirt_5,
            R.drawable.shirt_6,
            R.drawable.shirt_7,
            R.drawable.shirt_8,
            R.drawable.shirt_9,
            R.drawable.shirt_10,
            R.drawable.shirt_11,
            R.drawable.shirt_12,
            R.drawable.shirt_13,
            R.drawable.shirt_14,
            R.drawable.shirt_15,
            R.drawable.shirt_16,
            R.drawable.shirt_17,
            R.drawable.shirt_18,
            R.drawable.shirt_19,
            R.drawable.shirt_20,
            R.drawable.shirt_21,
            R.drawable.shirt_22,
            R.drawable.shirt_23,
            R.drawable.shirt_24,
            R.drawable.shirt_25,
            R.drawable.shirt_26,
            R.drawable.shirt_27,
            R.drawable.shirt_28,
            R.drawable.shirt_29,
            R.drawable.shirt_30,
            R.drawable.shirt_31,
            R.drawable.shirt_32,
            R.drawable.shirt_33,
            R.drawable.shirt_34,
            R.drawable.shirt_35};
}
