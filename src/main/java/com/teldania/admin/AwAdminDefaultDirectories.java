package com.teldania.admin;

import com.teldania.util.ActaException;
import com.teldania.util.AwArchive;
import com.teldania.util.Configurator;

/**
 * Archive for the administrator's default password file, export and import directories, and the
 * automatic import flag, stored under the "default-directories" node.
 */
public class AwAdminDefaultDirectories implements AwArchive
{

  public static final String DEFAULT_DIRECTORIES_NODE = "default-directories";

  public static final String PASSWORDFILES_DIRECTORY = "passwordfile-directory";

  /** export directory property **/
  public static final String EXPORT_DIRECTORY = "export-directory";

  /** import directory property **/
  public static final String IMPORT_DIRECTORY = "import-directory";

  /** automatic import property **/
  public static final String IMPORT_AUTOMATICALLY = "import-automatically";

  /** true, false values **/
  public static final String TRUE = "TRUE";

  /**
   * Only the exact string TRUE enables automatic import when loading. FALSE is written for the off
   * state.
   */
  public static final String FALSE = "FALSE";

  private String _passwordfile_directory = null;

  private String _export_directory = null;

  private String _import_directory = null;

  private boolean _import_automatically = false;

  /**
   * Constructor.
   */
  public AwAdminDefaultDirectories()
  {
    init();
  }

  /**
   * Initialize this directory class.
   */
  private void init()
  {}

  /**
   * get the admin default directories archive.
   */
  public String getArchiveName()
  {
    return DEFAULT_DIRECTORIES_NODE;
  }

  /**
   * Load this ACTA default directories archive.
   */
  public void load(Configurator conf) throws ActaException
  {
    loadConfiguration(conf);
  }

  /**
   * Load this ACTA default directories configuration settings.
   */
  public void loadConfiguration(Configurator conf) throws ActaException
  {
    _passwordfile_directory = conf.readProperty(PASSWORDFILES_DIRECTORY);
    _export_directory = conf.readProperty(EXPORT_DIRECTORY);
    _import_directory = conf.readProperty(IMPORT_DIRECTORY);
    String auto = conf.readProperty(IMPORT_AUTOMATICALLY);
    // The comparison is case-sensitive. A missing value or "true" in lower case loads as false.
    _import_automatically = (auto != null && auto.equals(TRUE));
  }

  /**
   * Save the ACTA default directories file archive.
   */
  public void save(Configurator conf) throws ActaException
  {
    saveConfiguration(conf);
  }

  /**
   * Save the default directory configuration settings.
   */
  public void saveConfiguration(Configurator conf) throws ActaException
  {
    // Unset directories are passed on as null.
    conf.writeProperty(PASSWORDFILES_DIRECTORY, _passwordfile_directory);
    conf.writeProperty(EXPORT_DIRECTORY, _export_directory);
    conf.writeProperty(IMPORT_DIRECTORY, _import_directory);
    // The flag is always written as TRUE or FALSE, so a save followed by a load keeps its value.
    conf.writeProperty(IMPORT_AUTOMATICALLY, _import_automatically ? TRUE : FALSE);
  }

  /**
   * Set the passwordfile directory.
   * @param passwordfile_directory
   */
  public synchronized void setPasswordfileDirectory(
                               String passwordfile_directory)
  {
    _passwordfile_directory = passwordfile_directory;
  }

  /**
   * Get the password file directory.
   * @return
   */
  public String getPasswordfileDirectory()
  {
    return _passwordfile_directory;
  }

  /**
   * Set the export ACTA jobs directory.
   * @param export_directory
   */
  public synchronized void setExportDirectory(String export_directory)
  {
    _export_directory = export_directory;
  }

  /**
   * Get the ACTA administrator export directory.
   * @return
   */
  public String getExportDirectory()
  {
    return _export_directory;
  }

  /**
   * Set the ACTA Administrator import directory.
   * @param import_directory
   */
  public synchronized void setImportDirectory(String import_directory)
  {
    _import_directory = import_directory;
  }

  /**
   * Get the ACTA Administrator import directory.
   * @return
   */
  public String getImportDirectory()
  {
    return _import_directory;
  }

  /**
   * Set whether to import automatically.
   * @param import_automatically
   */
  public synchronized void setImportAutomatically(boolean import_automatically)
  {
    _import_automatically = import_automatically;
  }

  /**
   * Get whether to import automatically.
   * @return
   */
  public boolean getImportAutomatically()
  {
    return _import_automatically;
  }

  /**
   * Print export and password file directories.
   */
  public String toString()
  {
    // Leaves out the import directory and the automatic import flag.
    return _export_directory + ", " + _passwordfile_directory;
  }

  /**
   * Return null.
   */
  public String getName()
  {
    // Always null, unlike the CMS connection, which uses its server name.
    return null;
  }

}
