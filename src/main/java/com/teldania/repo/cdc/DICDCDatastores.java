/*
 * Finds the repository's datastores whose cdc_enabled option is set to yes, and keeps those that
 * support a given adapter job server and instance. getCDCDatastore runs one query over a
 * connection from the base class, builds a DIDatastore for each row and filters it with supports.
 * An empty result is reported by throwing DICDCDatastoreNotFoundException instead of returning an
 * empty array.
 */
package com.teldania.repo.cdc;

import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class DICDCDatastores
  extends DIRepoObject
{
  private static final String SQL_QUERY = " SELECT DATASTORE_NAME, DATASTORE_ID from ALVW_DATASTOREINFO  where DATASTORE_ID IN ( SELECT PARENT_OBJID FROM AL_SETOPTIONS WHERE PARENT_OBJTYPE=5 and  OPTION_NAME ='cdc_enabled' AND OPTION_VALUE = 'yes' ) ";
  
  public DICDCDatastores(ActaRepository repo)
  {
    super(repo);
  }
  
  /**
   * Returns at least one datastore on success. The connection is closed before the array is built
   * or the not-found exception is thrown.
   */
  public DIDatastore[] getCDCDatastore(String adapterJobServerName, String adapterInstanceName)
    throws ActaException
  {
    ArrayList datastoreList = new ArrayList();
    Statement stat = null;
    try
    {
      Connection connection = getConnection();
      stat = connection.createStatement();
      ResultSet rs = stat.executeQuery(" SELECT DATASTORE_NAME, DATASTORE_ID from ALVW_DATASTOREINFO  where DATASTORE_ID IN ( SELECT PARENT_OBJID FROM AL_SETOPTIONS WHERE PARENT_OBJTYPE=5 and  OPTION_NAME ='cdc_enabled' AND OPTION_VALUE = 'yes' ) ");
      while (rs.next())
      {
        // Only the first column, the datastore name, is read to build the datastore.
        DIDatastore ds = new DIDatastore(getRepository(), rs.getString(1));
        if (ds.supports(adapterJobServerName, adapterInstanceName)) {
          datastoreList.add(ds);
        } else {
          ds = null;
        }
      }
    }
    catch (SQLException ex)
    {
      // The statement and connection are released in the finally block on every path.
      throw new ActaException(ex);
    }
    finally
    {
      if (stat != null) {
        // A failure to close the statement is ignored, so it cannot replace the query's result or
        // exception, and closeConnection still runs.
        try { stat.close(); } catch (SQLException e) { }
      }
      closeConnection();
    }
    if (datastoreList.size() > 0) {
      return (DIDatastore[])datastoreList.toArray(new DIDatastore[0]);
    }
    throw new DICDCDatastoreNotFoundException(getRepository().getRepositoryName(), adapterJobServerName, adapterInstanceName);
  }
}
