/*
 * Stand-in for the JPEG codec com.sun.image.codec.jpeg (gone from the JDK): JPEGCodec makes
 * encoders that hand on to javax.imageio's JPEG writer.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
