package com.teldania.accessserver;

import java.util.HashMap;

/**
 * The AwIDOC is a DO object which represents the AWDAD IDOC.
 * IDOC embodies the services based information.
 * IDOC is a child of AwASDataObject.
 */
public class AwIDOC extends AwASDataObject
{

	/**
	 * These static variables indidcate the variables corresponding to AWDAD IDOCs.
	 */
	public static final String IDOC_NAME			= "idoc-name";
	public static final String SERVICE_NAME			= "service-name";
	public static final String PARALLEL_MODE		= "parallel";

	public static final String ON	= "on";
	public static final String OFF	= "off";

	/**
	 * Constructor which creates an empty object
	 */
	public AwIDOC(){
	}

	/**
	 * Constructor which creates an IDOC object from a hashmap.
	 * 
	 * @param properties Hashmap for object
	 */
	public AwIDOC(HashMap properties){
		// The entries are copied into this object's own map. Later changes to the caller's map
		// don't reach this IDOC.
		_properties.putAll(properties);
	}

	/**
	 * Constructor which creates an IDOC object with default 
	 * configurations.
	 * 
	 * @param name Name of the IDOC
	 * @param serviceName Name of the service handling the IDOC
	 * 
	 * By default its created with parallel mode off. 
	 */
	public AwIDOC(String name, String serviceName)
	{
		this(name, serviceName, false);
	}
	
	/**
	 * Constuctor which creates an IDOC object.
	 * 
	 * @param name Name of the IDOC
	 * @param serviceName Name of the service handling the IDOC
	 * @param parallelMode To define the IDOC in parallel mode or not.
	 */
	public AwIDOC(String name, String serviceName, boolean parallelMode)
	{
		_properties.put(IDOC_NAME, name);
		_properties.put(SERVICE_NAME, serviceName);
		// Parallel mode is stored as the string "on" or "off", not as a boolean.
		_properties.put(PARALLEL_MODE, parallelMode ? ON : OFF);
	}
	
	/**
	 * Thread safe set method to set the name-value property.
	 */
	public void set(String name, String value)
	{
		// Writes lock on this object; get reads the map without taking the lock.
		synchronized(this){
			_properties.put(name, value);
		}
	}

	/**
	 * Get method to get the value of a name-value property.
	 */
	public String get(String key)
	{
		return (String)_properties.get(key);
	}

	/*
	 * Accessor methods for accessing different properties
	 */
	public String getName()
	{
		return get(IDOC_NAME);
	}
	public String getServiceName()
	{
		return get(SERVICE_NAME);
	}
	public boolean getParallelMode()
	{
		// The parallel property must be present. A missing value makes equals run on null and
		// throw NullPointerException.
		return get(PARALLEL_MODE).equals(ON);
	}

	public void setName(String name)
	{
		set(IDOC_NAME, name);
	}

	public void setServiceName(String serviceName)
	{
		set(SERVICE_NAME, serviceName);
	}

	public void setParallelMode(boolean parallelMode)
	{
		set(PARALLEL_MODE, parallelMode ? ON : OFF);
	}

	public String toXMLString(){
		// Wraps the base XML in an IDOC element, with a newline after the opening tag.
		StringBuffer xmlRep = new StringBuffer("<IDOC>" + "\n");
		xmlRep.append(super.toXMLString());
		xmlRep.append("</IDOC>");
		return xmlRep.toString();
	}

}
