package com.teldania.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 
 * This class is a container for Items, that can be loaded from a Configurator
 * and saved to it.
 * 
 * This class extends the HashTable for storing items.
 * 
 * 
 */
public abstract class AwArchiveCollection extends Hashtable implements
		AwArchive {
	/**
	 * Get the name of collection to be used as the tag. The Collection tag name
	 * should be unique.
	 */
	public abstract String getCollectionName();

	/**
	 * Create and return a new Archive Object that can be loaded and saved
	 * through a Configurator.
	 */
	protected abstract Object createObject();

	/**
	 * Add the Object to the Collection
	 */
	protected abstract void addObject(Object o);

	/**
	 * Loads the collection from the configurator.
	 */
	public synchronized void load(Configurator conf) throws ActaException {
		loadCollectionProperties(conf);
		loadCollection(conf, getArchiveName());

	}

	/**
	 * Loads the properties for the collection before loading the contents. By
	 * default no properties to a collection. Properties need to be loaded by a
	 * extending class.
	 */
	protected void loadCollectionProperties(Configurator conf)
			throws ActaException {
	}

	/**
	 * Loads all the Objects in the collection under the itemName.
	 */
	protected void loadCollection(Configurator conf, String itemName)
			throws ActaException {
		// reset the current collection
		clear();

		Configurator[] childConf = conf.getConfigurator(itemName);
		for (int i = 0; i < childConf.length; i++) {
			AwArchive archiveObject = (AwArchive) createObject();
			archiveObject.load(childConf[i]);
			addObject(archiveObject);
		}
	}

	/**
	 * saves the Objects in this collection to the configurator.
	 */
	public synchronized void save(Configurator conf) throws ActaException {
		saveCollectionProperties(conf);
		saveCollection(conf, getArchiveName());
	}

	/**
	 * Saves the properties of this collection.
	 */
	protected void saveCollectionProperties(Configurator conf)
			throws ActaException {
	}

	/**
	 * Save all Objects in this collection to configurator.
	 */
	protected void saveCollection(Configurator conf, String itemName)
			throws ActaException {
		// get iterator over the collection
		Enumeration e = elements();
		while (e.hasMoreElements()) {
			Configurator childConf = conf.getNewConfigurator(itemName);
			AwArchive archileObject = (AwArchive) e.nextElement();
			archileObject.save(childConf);
		}
	}

	/**
	 * Get the display names of all items in this collection.
	 * 
	 * @return the display names
	 */
	public ArrayList getCollectionNames() {
		ArrayList l = new ArrayList();
		Enumeration e = elements();
		while (e.hasMoreElements()) {
			AwArchive childObject = (AwArchive) e.nextElement();
			l.add(childObject.getName());
		}
		return l;
	}
}
