/*
 * Enum of twelve colours, each binding a name string, a background drawable, a pencil drawable and
 * a raw colour clip to four pictures. Each picture is a ColorImage holding an image drawable, a
 * shape drawable and a sound clip. Pictures are stored in constructor order, so getColorImage(0)
 * returns the first one listed. All values are Android resource ids fixed at class load; the
 * fields are final and the picture list is reachable only through getColorImage, so callers can't
 * change them.
 */
package com.meldaro.kids.colors.entities;

import com.meldaro.kids.colors.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum Colors {

    /**
     * Argument order is name string, background, pencil, colour sound, then the pictures; each
     * ColorImage takes image, shape, sound, which differs from the order its fields are declared.
     */
    YELLOW(R.string.color_yellow,
            R.drawable.back_yellow,
            R.drawable.pencile_yellow,
            R.raw.color_yellow,
            new ColorImage(R.drawable.yellow_1, R.drawable.yellow_1_shape, R.raw.yellow_1),
            new ColorImage(R.drawable.yellow_2, R.drawable.yellow_2_shape, R.raw.yellow_2),
            new ColorImage(R.drawable.yellow_3, R.drawable.yellow_3_shape, R.raw.yellow_3),
            new ColorImage(R.drawable.yellow_4, R.drawable.yellow_4_shape, R.raw.yellow_4)),
    ORANGE(R.string.color_orange,
            R.drawable.back_orange,
            R.drawable.pencile_orange,
            R.raw.color_orange,
            new ColorImage(R.drawable.orange_1, R.drawable.orange_1_shape, R.raw.orange_1),
            new ColorImage(R.drawable.orange_2, R.drawable.orange_2_shape, R.raw.orange_2),
            new ColorImage(R.drawable.orange_3, R.drawable.orange_3_shape, R.raw.orange_3),
            new ColorImage(R.drawable.orange_4, R.drawable.orange_4_shape, R.raw.orange_4)),
    RED(R.string.color_red,
            R.drawable.back_red,
            R.drawable.pencile_red,
            R.raw.color_red,
            new ColorImage(R.drawable.red_1, R.drawable.red_1_shape, R.raw.red_1),
            new ColorImage(R.drawable.red_2, R.drawable.red_2_shape, R.raw.red_2),
            new ColorImage(R.drawable.red_3, R.drawable.red_3_shape, R.raw.red_3),
            new ColorImage(R.drawable.red_4, R.drawable.red_4_shape, R.raw.red_4)),
    PINK(R.string.color_pink,
            R.drawable.back_pink,
            R.drawable.pencile_pink,
            R.raw.color_pink,
            new ColorImage(R.drawable.pink_1, R.drawable.pink_1_shape, R.raw.pink_1),
            new ColorImage(R.drawable.pink_2, R.drawable.pink_2_shape, R.raw.pink_2),
            new ColorImage(R.drawable.pink_3, R.drawable.pink_3_shape, R.raw.pink_3),
            new ColorImage(R.drawable.pink_4, R.drawable.pink_4_shape, R.raw.pink_4)),
    GREEN(R.string.color_green,
            R.drawable.back_green,
            R.drawable.pencile_green,
            R.raw.color_green,
            new ColorImage(R.drawable.green_1, R.drawable.green_1_shape, R.raw.green_1),
            new ColorImage(R.drawable.green_2, R.drawable.green_2_shape, R.raw.green_2),
            new ColorImage(R.drawable.green_3, R.drawable.green_3_shape, R.raw.green_3),
            new ColorImage(R.drawable.green_4, R.drawable.green_4_shape, R.raw.green_4)),
    BLUE(R.string.color_blue,
            R.drawable.back_blue,
            R.drawable.pencile_blue,
            R.raw.color_blue,
            new ColorImage(R.drawable.blue_1, R.drawable.blue_1_shape, R.raw.blue_1),
            new ColorImage(R.drawable.blue_2, R.drawable.blue_2_shape, R.raw.blue_2),
            new ColorImage(R.drawable.blue_3, R.drawable.blue_3_shape, R.raw.blue_3),
            new ColorImage(R.drawable.blue_4, R.drawable.blue_4_shape, R.raw.blue_4)),
    /**
     * Uses the dark_blue resources and the color_dark_blue string even though the constant is
     * INDIGO.
     */
    INDIGO(R.string.color_dark_blue,
            R.drawable.back_dark_blue,
            R.drawable.pencile_dark_blue,
            R.raw.color_dark_blue,
            new ColorImage(R.drawable.dark_blue_1, R.drawable.dark_blue_1_shape, R.raw.dark_blue_1),
            new ColorImage(R.drawable.dark_blue_2, R.drawable.dark_blue_2_shape, R.raw.dark_blue_2),
            new ColorImage(R.drawable.dark_blue_3, R.drawable.dark_blue_3_shape, R.raw.dark_blue_3),
            new ColorImage(R.drawable.dark_blue_4, R.drawable.dark_blue_4_shape, R.raw.dark_blue_4)),
    /**
     * Uses the purple resources and the color_purple string even though the constant is VIOLET.
     */
    VIOLET(R.string.color_purple,
            R.drawable.back_purple,
            R.drawable.pencile_purple,
            R.raw.color_purple,
            new ColorImage(R.drawable.purple_1, R.drawable.purple_1_shape, R.raw.purple_1),
            new ColorImage(R.drawable.purple_2, R.drawable.purple_2_shape, R.raw.purple_2),
            new ColorImage(R.drawable.purple_3, R.drawable.purple_3_shape, R.raw.purple_3),
            new ColorImage(R.drawable.purple_4, R.drawable.purple_4_shape, R.raw.purple_4)),
    BROWN(R.string.color_brown,
            R.drawable.back_brown,
            R.drawable.pencile_brown,
            R.raw.color_brown,
            new ColorImage(R.drawable.brown_1, R.drawable.brown_1_shape, R.raw.brown_1),
            new ColorImage(R.drawable.brown_2, R.drawable.brown_2_shape, R.raw.brown_2),
            new ColorImage(R.drawable.brown_3, R.drawable.brown_3_shape, R.raw.brown_3),
            new ColorImage(R.drawable.brown_4, R.drawable.brown_4_shape, R.raw.brown_4)),
    BLACK(R.string.color_black,
            R.drawable.back_black,
            R.drawable.pencile_black,
            R.raw.color_black,
            new ColorImage(R.drawable.black_1, R.drawable.black_1_shape, R.raw.black_1),
            new ColorImage(R.drawable.black_2, R.drawable.black_2_shape, R.raw.black_2),
            new ColorImage(R.drawable.black_3, R.drawable.black_3_shape, R.raw.black_3),
            new ColorImage(R.drawable.black_4, R.drawable.black_4_shape, R.raw.black_4)),
    WHITE(R.string.color_white,
            R.drawable.back_white,
            R.drawable.pencile_white,
            R.raw.color_white,
            new ColorImage(R.drawable.white_1, R.drawable.white_1_shape, R.raw.white_1),
            new ColorImage(R.drawable.white_2, R.drawable.white_2_shape, R.raw.white_2),
            new ColorImage(R.drawable.white_3, R.drawable.white_3_shape, R.raw.white_3),
            new ColorImage(R.drawable.white_4, R.drawable.white_4_shape, R.raw.white_4)),
    /**
     * Last constant, ordinal 11, so values() has twelve entries.
     */
    GREY(R.string.color_grey,
            R.drawable.back_grey,
            R.drawable.pencile_grey,
            R.raw.color_grey,
            new ColorImage(R.drawable.grey_1, R.drawable.grey_1_shape, R.raw.grey_1),
            new ColorImage(R.drawable.grey_2, R.drawable.grey_2_shape, R.raw.grey_2),
            new ColorImage(R.drawable.grey_3, R.drawable.grey_3_shape, R.raw.grey_3),
            new ColorImage(R.drawable.grey_4, R.drawable.grey_4_shape, R.raw.grey_4));

    /**
     * These four are resource ids taken from the first four constructor arguments: a string, two
     * drawables and, below, a raw clip.
     */
    public final int nameId;
    public final int backId;
    public final int pencilDrawableId;

    /**
     * Raw clip for the colour itself, e.g. R.raw.color_yellow for YELLOW, separate from each
     * picture's soundId.
     */
    public final int colorSoundId;
    /**
     * Private and filled only by the constructor, so the pictures can't be added or removed from
     * outside.
     */
    private final List<ColorImage> images = new ArrayList<>();

    Colors(int nameId, int backId, int pencilDrawableId, int colorSoundId, ColorImage... images) {
        this.nameId = nameId;
        this.backId = backId;
        this.pencilDrawableId = pencilDrawableId;
        this.colorSoundId = colorSoundId;
        // Copies the varargs in listed order; every constant passes four pictures, so valid
        // indexes are 0 to 3.
        this.images.addAll(Arrays.asList(images));
    }

    /**
     * An index outside 0..3 throws IndexOutOfBoundsException from the list;
     * YELLOW.getColorImage(1) gives the yellow_2 image, shape and sound.
     */
    public ColorImage getColorImage(int index) {
        return images.get(index);
    }

    /**
     * Static nested class, so instances hold no link to a Colors constant and can be built outside
     * the enum.
     */
    public static class ColorImage {

        public final int shapeId;
        public final int imageId;
        public final int soundId;

        /**
         * Fields are assigned by name, so swapping two arguments at a call site silently swaps
         * those resources with no error.
         */
        public ColorImage(int imageId, int shapeId, int soundId) {
            this.shapeId = shapeId;
            this.imageId = imageId;
            this.soundId = soundId;
        }
    }

}
