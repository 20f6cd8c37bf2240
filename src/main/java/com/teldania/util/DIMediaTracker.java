/*
 * Blocks until a set of AWT images has finished loading, failed or been aborted. Images are
 * registered once per id, waitForAll starts each load with this object as observer, and
 * imageUpdate records finished images in a synchronized Vector that waitForAll polls every half
 * second. Call init to reuse the tracker.
 */
package com.teldania.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

// this class waits for images to load

public class DIMediaTracker implements ImageObserver
{
	private ArrayList imageList = new ArrayList();
	private Vector<Image> loadedImages = new Vector<Image>();
	private HashMap imageMap = new HashMap();

	public void init()
	{
		imageList.clear();
		loadedImages.clear();
		imageMap.clear();
	}

	public void addImage(Image image, String id)
	{
		// A repeated id is ignored, and the first image is kept.
		if (imageMap.containsKey(id) != true) {
			imageMap.put(id, image);
			imageList.add(image);
		}
	}

	public void waitForAll() throws InterruptedException
	{
		for (int i = 0; i < imageList.size(); i++) {
			Image image = (Image) imageList.get(i);
			image.getWidth(this);
			// Feeds the current status in directly, so an image that is already complete is
			// recorded even if no further callback arrives.
			imageUpdate(image, Toolkit.getDefaultToolkit().checkImage(image, -1, -1, null), 0, 0, 0, 0);
		}

		while (!loadedImages.containsAll(imageList)) {
			Thread.sleep(500);
		}
	}

	public boolean imageUpdate(Image img, int info_flags, int x, int y, int w, int h)
	{
		// Error and abort count as finished, so a broken image does not stall waitForAll;
		// returning false ends the callbacks for that image.
		if (((info_flags & ImageObserver.ALLBITS) == ImageObserver.ALLBITS)
				|| ((info_flags & ImageObserver.ERROR) == ImageObserver.ERROR)
				|| ((info_flags & ImageObserver.ABORT) == ImageObserver.ABORT)) {
			loadedImages.add(img);
			return false;			
		} else {
			return true;
		}
	}

	public void run()
	{
	}

	public static void main(String[] args)
	{
		Toolkit tk = Toolkit.getDefaultToolkit();
		String imagePath = System.getProperty("images.dir", "C:/work/metis/ActaWorks/CodeLine/Java/code/webapp/mdreport/images") + "/";
		Image img = tk.getImage(imagePath + "xmlmessage.gif");
		DIMediaTracker mTracker = new DIMediaTracker();
		mTracker.addImage(img, "1");
		img = tk.getImage(imagePath + "xmlmessage.gif");
		mTracker.addImage(img, "2");
		img = tk.getImage(imagePath + "xmlmessage.gif");
		mTracker.addImage(img, "3");

		try {
			mTracker.waitForAll();
			System.out.println("Done!");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
