package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;

import java.util.ArrayList;

/** pseudo atomic expression for table reference inside an expression
 */
public class ExpressionTableReference
    extends ExpressionAtomic {

  private String tableDatastore = null;
  private String tableOwner = null;
  private String tableName = null;

  /**
   * constructor for a table name with datastore and owner qualifiers
   */
  public ExpressionTableReference(String tableName, String tableDatastore,
                                  String tableOwner) {
    super(null);
    this.tableName = tableName;
    this.tableDatastore = tableDatastore;
    this.tableOwner = tableOwner;
  }

  /**
   * constructor for a table name only
   */
  public ExpressionTableReference(String tableName) {
    super(null);
    this.tableName = tableName;
  }

  /**
   * Added to the same dependant list as column references, so consumers of that list must handle
   * both types.
   */
  public void collectDependantColumns(ArrayList list) {
    list.add(this);
  }

  public String getTableName() {
    return tableName;
  }

  public String getLineage(DIColumn ownercolumn,
                           DIWorkspace.VectorWorkspaceSteps steps) {
    // Each non-null qualifier is followed by a dot, and null parts are simply skipped. For
    // example, all set gives "DS.OWN.T", owner only plus name gives "OWN.T", and all null gives
    // "".
    String value = "";
    if (tableDatastore != null) {
      value = tableDatastore + ".";
    }
    if (tableOwner != null) {
      value = value + tableOwner + ".";
    }
    if (tableName != null) {
      value = value + tableName;
    }
    return value;
  }

  /**
   * @return the tableDatastore
   */
  public String getTableDatastore() {
    return tableDatastore;
  }

  /**
   * @param tableDatastore the tableDatastore to set
   */
  public void setTableDatastore(String tableDatastore) {
    this.tableDatastore = tableDatastore;
  }

  /**
   * @return the tableOwner
   */
  public String getTableOwner() {
    return tableOwner;
  }

  /**
   * @param tableOwner the tableOwner to set
   */
  public void setTableOwner(String tableOwner) {
    this.tableOwner = tableOwner;
  }

  /**
   * @param tableName the tableName to set
   */
  public void setTableName(String tableName) {
    this.tableName = tableName;
  }
}
