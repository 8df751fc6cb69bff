/*
 * Named image sizes; ImageUtil.getImageSize turns each into pixels, with FULL giving 0.
 */
package net.zalmevex.persistance.imagecache;

public enum ImageFormat {

    FULL("_FULL"),
    DISPLAY_FULL("_DISPLAY_FULL"),
    DISPLAY_HALF("_DISPLAY_HALF"),
    THUMB("_THUMB");

    public final String tag;

    ImageFormat(String tag) {
        this.tag = tag;
    }

}
