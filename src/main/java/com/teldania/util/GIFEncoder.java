package com.teldania.util;

import java.awt.AWTException;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Encodes an image as GIF through javax.imageio; images with more than 256 colours are reduced
 * to a palette by the writer.
 */
public class GIFEncoder
{
    private BufferedImage _image;

    public GIFEncoder(BufferedImage image) throws AWTException
    {
        _image = image;
    }

    public void Write(OutputStream out) throws IOException
    {
        if (!ImageIO.write(_image, "gif", out)) {
            throw new IOException("No GIF writer for this image");
        }
    }
}
