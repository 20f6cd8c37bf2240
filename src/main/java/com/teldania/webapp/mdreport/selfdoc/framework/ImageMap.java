package com.teldania.webapp.mdreport.selfdoc.framework;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCall;

/**
 * Clickable area of an image on a HTML page, linked to an object call.
 */
public class ImageMap 
{
    /**
     * The fields are public and read directly. w and h hold the width and height given to the
     * constructor.
     */
    public int x, y, w, h;
    public String href;
    public DIObjectCall call;


    /**
     * Create a clickable area of an image.
     *
     * @param x 
     * @param y 
     * @param width 
     * @param height 
     * @param href
     * @param call
     */
    public ImageMap(int x, int y, int width, int height, String href, DIObjectCall call)
    {
        this.x = x;
        this.y = y;
        this.href = href;
        w = width;
        h = height;
        this.call = call;
    }

} // End public class ImageMap -----------------------------------------------
