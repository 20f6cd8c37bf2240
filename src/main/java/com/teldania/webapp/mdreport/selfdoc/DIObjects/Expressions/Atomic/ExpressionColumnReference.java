/*
 * Represents a column reference inside an expression, built either from plain names or from a DOM
 * node whose qualifier and column attributes it reads. For lineage it first asks the owner column
 * to resolve this reference among the workspace steps and uses that column's complete mapping
 * text. Failing that, it prints the first qualifier and the column name.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;

import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ExpressionColumnReference
    extends ExpressionAtomic {

  /**
   * Ordered name parts in front of the column; stays null when none are given.
   */
  private String[] qualifier = null;

  private String columnname = null;
  private DIColumn dicolumn = null;

  public ExpressionColumnReference(String columnname) {
    super(null);
    this.columnname = columnname;
  }

  public ExpressionColumnReference(String columnname, String qualifier) {
    super(null);
    this.columnname = columnname;
    if (qualifier != null) {
      this.qualifier = new String[1];
      this.qualifier[0] = qualifier;
    }
  }

  public ExpressionColumnReference(String columnname, String[] qualifiers) {
    super(null);
    this.columnname = columnname;
    this.qualifier = qualifiers;
  }

  public ExpressionColumnReference(Node node) {
    super(node);
    NamedNodeMap attributes = node.getAttributes();
    // Every attribute but one is treated as a qualifier, looked up as qualifier1 up to qualifierN:
    // a node with column, qualifier1 and qualifier2 yields a two-element array.
    if (attributes.getLength() > 1) {
      qualifier = new String[attributes.getLength() - 1];
      for (int i = 0; i < attributes.getLength() - 1; i++) {
        qualifier[i] = DIObject.getAttributeValue(attributes,
            "qualifier" + (i + 1));
      }
    }
    columnname = DIObject.getAttributeValue(attributes, "column");
  }

  /**
   * Adds itself to the list, so callers walking an expression gather the column references it
   * uses.
   */
  public void collectDependantColumns(ArrayList list) {
    list.add(this);
  }

  public String getColumnName() {
    return columnname;
  }

  public String[] getQualifier() {
    return qualifier;
  }

  public void setQualifier(String qualifier) {
    this.qualifier = new String[1];
    this.qualifier[0] = qualifier;
  }

  public void setQualifier(String[] qualifier) {
    this.qualifier = qualifier;
  }

  /**
   * Copies the Vector's elements into a new array; each element must be a String or the cast
   * throws ClassCastException.
   */
  public void setQualifier(Vector qualifier) {
    String[] names = new String[qualifier.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = (String) qualifier.get(i);
    }
    this.qualifier = names;
  }

  public DIColumn getDicolumn() {
    return dicolumn;
  }

  public void setDicolumn(DIColumn dicolumn) {
    this.dicolumn = dicolumn;
  }

  public String getLineage(DIColumn ownercolumn,
                           DIWorkspace.VectorWorkspaceSteps steps) {
    DIColumn dependant = ownercolumn.getDependantDIColumn(this, steps);
    if (dependant != null) {
      // resolved to a column: use its mapping text
      return dependant.getCompleteMappingText(steps);
    }
    else {
      String ret = null;
      // Only the first qualifier is printed: qualifiers {"T1","DS"} with column C give T1.C, and
      // with none, or a null first entry, the text is just C.
      if ( (qualifier != null) && (qualifier.length > 0) &&
          (qualifier[0] != null)) {
        ret = qualifier[0] + "." + columnname;
      }
      else {
        ret = columnname;
      }
      return ret;
    }
  }

}
