package com.teldania.util;

/**
 * Interface to be implemented by any object that can be loaded from and saved
 * to a Configurator.
 */
public interface AwArchive {
	/**
	 * Initialize object members from a Configurator object.
	 * 
	 */
	public void load(Configurator conf) throws ActaException;

	/**
	 * Save object members to a Configurator object.
	 * 
	 */
	public void save(Configurator conf) throws ActaException;

	/**
	 * Get the tag name by which this object is identified in the Configurator
	 * file.
	 * 
	 * @return the String of AwArchive Name, which will be used to load/save
	 *         object from/to Configuration file.
	 */
	public String getArchiveName();

	/**
	 * Get the name to display in the GUI.
	 * 
	 * @return the display name
	 */
	public String getName();
}
