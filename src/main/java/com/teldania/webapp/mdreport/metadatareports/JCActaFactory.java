/*
 * Keeps a lazily built, process-wide table that maps names such as "tableRow" or "headerCell" to
 * FactoryMethod objects, and hands out report parts by calling the stored method on each lookup.
 * The first static call builds the single instance and registers the built-in names; putObject can
 * add or replace entries afterwards. Whether a lookup yields a fresh or a shared object depends on
 * the registered FactoryMethod.
 */
package com.teldania.webapp.mdreport.metadatareports;

import java.util.Hashtable;
import java.util.Map;

public class JCActaFactory
{
	/**
	 * Values are FactoryMethod objects; Hashtable rejects null keys and null values with
	 * NullPointerException.
	 */
	protected Map readyMadeObjects = new Hashtable();
	protected static JCActaFactory actaFactory = null;
	private   JCActaFactory()
	{
	}
	protected Object get (Object objectName)
	{
		return readyMadeObjects.get (objectName);
	}
	/**
	 * Synchronized so that concurrent first calls build and register the table only once.
	 */
	private static synchronized JCActaFactory factory()
	{
		if (actaFactory == null)
		{
			initFactory();
		}
		return actaFactory;
	}
	public static Object getObject (Object objectName)
	{
		// An unregistered name makes get return null, so createInstance fails with
		// NullPointerException; an entry that is not a FactoryMethod fails the cast with
		// ClassCastException.
		return ((FactoryMethod)(factory().get (objectName))).createInstance();
	}
	public static void putObject(Object objectName, Object objectInstance)
	{
		factory().put (objectName, objectInstance);
	}
	protected void put (Object objectName, Object objectInstance)
	{
		// A second put under the same name replaces the earlier factory.
		readyMadeObjects.put (objectName, objectInstance);
	}
	protected static void initFactory()
	{
		// The instance must be assigned before MakeObjects runs, because each add method calls
		// putObject, which goes through factory() and would otherwise start initialization again.
		actaFactory = new JCActaFactory();
		actaFactory.MakeObjects();
	}
	protected void MakeObjects()
	{
		addHeaderCell           (new String ("headerCell"));
		addBodyCell             (new String ("bodyCell"));
		addUsageCell		      (new String ("usageCell"));
		addTableRow             (new String ("tableRow"));
		addDescriptionCell      (new String ("descriptionCell"));
		addBodyCheckBoxCell     (new String ("checkBoxCell"));
		addFilter				   (new String ("actaFilter"));
	    addCheckAllCell         (new String ("checkAllCell"));
	    addSectionBreak		      (new String ("sectionBreak"));
	    addHeaderSection        (new String("headerSection"));
	    addHorizontalRule       (new String ("horizontalRule"));
	}
	protected void addDescriptionCell(Object objectName)
	{
		FactoryMethod factory = new descriptionCell();
		this.putObject(objectName, factory);
	}
	protected void addHeaderCell(Object objectName)
	{
		FactoryMethod factory = new headerCell();
		this.putObject(objectName, factory);
	}
	protected void addBodyCell(Object objectName)
	{
		FactoryMethod factory = new bodyCell();
		this.putObject(objectName, factory);
	}
	protected void addUsageCell(Object objectName)
	{
		FactoryMethod factory = new usageCell();
		this.putObject(objectName, factory);
	}
	protected void addTableRow(Object objectName)
	{
		FactoryMethod factory = new tableRow();
		this.putObject(objectName, factory);
	}
	protected void addBodyCheckBoxCell(Object objectName)
	{
		FactoryMethod factory = new checkBoxCell();
		this.putObject(objectName, factory);
	}
	protected void addFilter(Object objectName)
	{
			FactoryMethod factory = new actaFilter();
			this.putObject(objectName, factory);
	}
	protected void addSectionBreak(Object objectName)
	{
			FactoryMethod factory = new actaSectionBreak();
			this.putObject(objectName, factory);
	}
	protected void addCheckAllCell(Object objectName)
	{
		FactoryMethod factory = new checkAllCell();
		this.putObject(objectName, factory);
	}
	protected void addHeaderSection(Object objectName)
	{
		this.putObject(objectName, new actaHeaderSection());
	}
	protected void addHorizontalRule(Object objectName) {
	    this.putObject(objectName, new actaHorizontalRule());
	}
}
