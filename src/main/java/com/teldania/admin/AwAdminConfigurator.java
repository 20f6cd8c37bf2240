package com.teldania.admin;

import com.teldania.util.ActaException;
import com.teldania.util.AwArchive;
import com.teldania.util.AwArchiveCollection;
import com.teldania.util.AwXMLConfigurator;
import com.teldania.util.Configurator;
import com.teldania.util.UnavailableResource;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class to load, edit, and resave the ACTA administrator configuration settings and repository connections file.
 * This file is "<ACTA Server Install Dir>/conf/admin.xml".
 *
 */
public class AwAdminConfigurator
{
  /** The default ACTA admin configuration file name, located under /conf **/
  private static final String CONFIG_FILE_NAME = "admin.xml";

  /** Name of the root node of the ACTA admin configuration. **/
  protected static final String ADMIN_ROOT = "administrator";

  /**
   * The factory for the configurators of this ACTA admin configuration archive.
   */
  private static final Configurator _confFactory = new AwXMLConfigurator();

  /**
   * Table containing the registered AwArchive objects, keyed by name.
   */
  protected static Hashtable _awArchiveCollectionTable = new Hashtable();

  /**
   * Register an ACTA config archive under the given name.
   * @param name
   * @param o
   */
  public static void registerArchiveClass(String name, AwArchive o)
  {
    // The table is static and shared by every configurator instance. Registering an existing name
    // replaces the earlier archive.
    _awArchiveCollectionTable.put(name, o);
  }

  /**
   * Get the ACTA Administrator configurator.
   * @return
   */
  public static AwAdminConfigurator getAdminConfigurator()
  {
    // Each call returns a new instance, but all instances load and save the same static registry.
    return new AwAdminConfigurator();
  }

  /**
   * Initiate this ACTA Administrator Configurator.
   */
  protected void init()
  {
  }

  /**
   * Constructor.
   */
  private AwAdminConfigurator()
  {
    init();
  }

  /**
   * Get this ACTA XML configurator factory.
   * @return
   */
  protected Configurator getConfiguratorFacorty()
  {
    return _confFactory;
  }

  /**
   * Get the ACTA admin config file resource, under <ACTA install folder>/conf/admin.xml
   * @param rootNode
   * @return
   */
  protected String getResource(String rootNode)
  {
    // A rootNode of "/opt/x" gives "/opt/x/conf/admin.xml" on a system using "/" as separator.
    return (rootNode + File.separator + "conf" + File.separator + CONFIG_FILE_NAME);
  }

  /**
   * Load the current ACTA Administrator archive configuration settings.
   * @param rootNode
   * @throws UnavailableResource
   * @throws ActaException
   */
  public void loadConfiguration(String rootNode)
               throws UnavailableResource, ActaException
  {
    String resourceLocation = getResource(rootNode);
    Configurator adminConfigurator = getConfiguratorFacorty().getRootConfigurator(resourceLocation);
    // With no root configurator nothing is loaded and no error is raised.
    if (adminConfigurator != null)
    {
      Enumeration e = _awArchiveCollectionTable.elements();
      while (e.hasMoreElements())
      {
        Object item = e.nextElement();
        String elementName = "";
        // Collections are tested first so they are named by their collection name. Every item is
        // then cast to AwArchive whichever branch named it.
        if (item instanceof AwArchiveCollection)
        {
          elementName = ((AwArchiveCollection) item).getCollectionName();
        } else if (item instanceof AwArchive)
        {
          elementName = ((AwArchive) item).getArchiveName();
        }
        AwArchive archive = (AwArchive) item;
        Configurator[] configurator = adminConfigurator
                     .getConfigurator(elementName);
        // Only the first matching node is loaded. An archive with no node in the file keeps its
        // current values.
        if (configurator.length > 0)
        {
          archive.load(configurator[0]);
        }
      }
    }
  }

  /**
   * Save the changed ACTA Administrator archive configuration settings.
   * @param rootNode
   * @throws ActaException
   */
  public void saveConfiguration(String rootNode)
               throws ActaException
  {
    // Builds a new document from registered archives only. Nodes in the file for unregistered
    // names are not carried over when saving.
    Configurator rootConfig = getConfiguratorFacorty().getNewRootConfigurator(ADMIN_ROOT);
    // Hashtable enumeration order is unspecified, so the order of nodes in the saved file may
    // vary.
    Enumeration e = _awArchiveCollectionTable.elements();
    while (e.hasMoreElements())
    {
      Object item = e.nextElement();
      String elementName = "";
      if (item instanceof AwArchiveCollection)
      {
        elementName = ((AwArchiveCollection) item).getCollectionName();
      } else if (item instanceof AwArchive)
      {
        elementName = ((AwArchive) item).getArchiveName();
      }
      AwArchive archive = (AwArchive) item;
      Configurator configurator = rootConfig.getNewConfigurator(elementName);
      archive.save(configurator);
    }
    rootConfig.save(getResource(rootNode));
  }

} //AwAdminConfigurator
