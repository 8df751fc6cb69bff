/*
 * Builds one ColorSet when the class loads, from twelve fixed int color values kept in the order
 * they are listed.
 */
package app.ui.palette;

import colors.ColorSet;

import java.util.Arrays;
import java.util.List;

public abstract class Palette {

    public final static ColorSet colors;
    static {
        // Arrays.asList boxes each literal to an Integer, and the resulting list has a fixed size.
        List colorValues = Arrays.asList(
                -21871,
                -1739917,
                -4560696,
                -6453779,
                -8812853,
                -10704897,
                -11549705,
                -10234135,
                -11476030,
                -4658810,
                -2825897,
                -14034
        );
        colors =new ColorSet(colorValues);
    }
}
