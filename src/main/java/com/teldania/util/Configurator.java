package com.teldania.util;

/**
 * Configurator is a class used for reading and writing properties to some
 * source.
 * 
 */
public interface Configurator
{

	/**
	 * Method readProperty. Reads the property identified by 'propertyName'.
	 * 
	 * @param propertyName
	 *            The name of the property.
	 * @return The value of the property.
	 */
	String readProperty(String propertyName) throws ActaException;

	/**
	 * Method writeProperty.
	 * 
	 * @param propertyName
	 *            The property name.
	 * @param propertyValue
	 *            The property value.
	 */
	void writeProperty(String propertyName, String propertyValue)
			throws ActaException;

	/**
	 * Method getNewConfigurator. Adds a new property identified by 'name'
	 * and returns a configurator for it.
	 * 
	 * @param name
	 *            The name of the property.
	 * @return A Configurator instance for the property.
	 */
	Configurator getNewConfigurator(String name);

	/**
	 * Method getConfigurator. returns an array of configurators of all the
	 * properties identified by 'name'; if the property doesn't exist an empty
	 * array is returned.
	 * 
	 * @param name
	 *            The name of the property.
	 * @return Configurator instances for the properties.
	 */
	Configurator[] getConfigurator(String name);
	
	/**
	 * Saves the properties.
	 * 
	 * @param location The location to save the XML properties.
	 */
	void save(String location) throws ActaException;
	
	/**
	 * Constructs a new Resource with a root element named 'rootName'.
	 * 
	 * @param rootName The name of the root element.
	 * @return Configurator A configurator for the root element.
	 */
	Configurator getNewRootConfigurator(String rootName) throws ActaException;
	
	/**
	 * Use existing resource file
	 * 
	 * @param resourceLocation
	 *            the location (usually, but not necessarily, a file location)
	 *            of the resource from which the properties are read.
	 */
	Configurator getRootConfigurator(String resourceLocation) throws ActaException;
	
}
