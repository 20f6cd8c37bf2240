package com.teldania.util;

import java.util.HashMap;

/**
 * Stores image links keyed by type.
 * 
 */
public class DIImageRepository
{
	// Index key values
	public static final int FOLDER_OPEN_IMAGE = 0;
	public static final int FOLDER_CLOSED_IMAGE = 1;
	public static final int DEFAULT_IMAGE = 2;

	/** Relative from JSP page */
	public static final String IMAGE_DIR = "../images/";

	// Maps image ids to URL's
	protected static HashMap _imageMap = null;

	// Singleton for the image repository. Set when needed.
	private static DIImageRepository _imageRepository = null;

	////////////////////////////////////////////////////////////////
	// Class/Package ImageRepository Section
	////////////////////////////////////////////////////////////////

	// Converts an image index to its map key
	protected static String imageKey(int number)
	{
		// Map keys are decimal strings, e.g. 2 -> "2".
		return (Integer.toString(number));
	}

	// Prefixes a file name with the image directory
	protected static String imagePath(String fileName)
	{
		// e.g. "open.gif" -> "../images/open.gif".
		return IMAGE_DIR + fileName;
	}

	////////////////////////////////////////////////////////////////
	// Class Public Methods Section
	////////////////////////////////////////////////////////////////

	/**
	 * Returns the default image repository or null if it is not set. Note:
	 * Subclasses are responsible for initializing a default repository using
	 * setImageRepository.
	 */
	public static DIImageRepository getImageRepository()
	{
		return _imageRepository;
	}

	/**
	 * Only the first non-null assignment sticks; later calls are ignored without error.
	 */
	public static synchronized void setImageRepository(DIImageRepository imageRepository) throws ActaException
	{
		// Set only the first time
		if (_imageRepository == null)
			_imageRepository = imageRepository;
	}

	/**
	 * Default Constructor.
	 */
	public DIImageRepository()
	{
	}

	public int size()
	{
		if (this._imageMap == null)
			return 0;
		return this._imageMap.size();
	}

	public String[] keys()
	{
		return (String[]) _imageMap.keySet().toArray(new String[0]);
	}

	public String getImage(int imageIndex)
	{
		return getImage(imageKey(imageIndex));
	}

	public String getImageURL(int imageIndex)
	{
		// e.g. SRC="../images/open.gif" followed by a space. A missing image with no default
		// becomes SRC="null".
		return "SRC=" + '"' + getImage(imageIndex) + '"' + ' ';
	}

	public String getImage(String imageKey)
	{
		// Default to DEFAULT_IMAGE if not found
		String image = (String) _imageMap.get(imageKey);
		// Falls back to the DEFAULT_IMAGE entry (key "2"). The result is null if that entry is
		// also absent.
		if (image == null)
			image = (String) _imageMap.get(imageKey(DEFAULT_IMAGE));

		return image;
	}
}
