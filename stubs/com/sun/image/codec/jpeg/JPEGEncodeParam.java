/*
 * Stand-in for the JPEG codec com.sun.image.codec.jpeg (gone from the JDK): the encoding
 * parameters, here the compression quality (0.0 to 1.0) that JPEGImageEncoder passes to
 * javax.imageio.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

    private float _quality = 0.75f;

    /** forceBaseline is accepted and not used: the javax.imageio writer writes baseline JPEG. */
    public void setQuality(float quality, boolean forceBaseline) {
        _quality = quality;
    }

    public float getQuality() {
        return _quality;
    }
}
