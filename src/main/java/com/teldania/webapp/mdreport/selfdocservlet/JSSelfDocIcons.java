/*
 * Serves PNG images from a single shared image directory and builds the SRC attributes that point
 * back to this servlet. The URL builders turn an image into its directory name, and doPost turns
 * that name back into PNG bytes. GET requests are handled by doPost.
 */
package com.teldania.webapp.mdreport.selfdocservlet;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// returns a PNG image given the parameter "ICONNAME", or its thumbnail given "THUMBNAILNAME"
public class JSSelfDocIcons extends HttpServlet 
{
	public static final String ServletName="JSSelfDocIcons";
	
	private static final String[] parameters={"ICONNAME","THUMBNAILNAME"};
	/**
	 * One static instance is shared by every request and thread, and names made by the URL
	 * builders resolve only against it.
	 */
	private static DIImageDirectory icons=new DIImageDirectory();

	public final static String getImageURL(BufferedImage image)
	{
		// Returns an attribute fragment with a trailing space, ready to place inside an IMG tag.
		return "SRC=\"JSSelfDocIcons?"+parameters[0]+"="+icons.getIconName(image)+"\" ";
	}
	public final static String getImageURLThumbnail(BufferedImage image)
	{
		return "SRC=\"JSSelfDocIcons?"+parameters[1]+"="+icons.getIconName(image)+"\" ";
	}
		
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
		doPost(req,res);
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
		String iconName=req.getParameter(parameters[0]);
		String thumbnailName=req.getParameter(parameters[1]);
		
		res.setContentType("image/png");
		
		// These headers ask browsers and proxies to cache the image.
		res.setHeader("Cache-Control", "cache");
		res.setHeader("Pragma", "cache");
		res.setHeader("Expires", "999999999");
		
		OutputStream out = res.getOutputStream();
		// When both parameters are present, THUMBNAILNAME wins and the full icon is not sent.
		if(thumbnailName!=null)
			out.write(icons.getPNGImageThumbnail(thumbnailName));
		else
			out.write(icons.getPNGImage(iconName));
		out.close();
	}
}
