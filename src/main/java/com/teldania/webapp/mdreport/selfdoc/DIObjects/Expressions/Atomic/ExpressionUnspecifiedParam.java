/*
 * A column reference whose node is parsed like any other, so it keeps its qualifiers and column
 * name, but its lineage is the fixed text AL_UNSPECIFIED_PARAM and it never tries to resolve a
 * column.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class ExpressionUnspecifiedParam
    extends ExpressionColumnReference {

  public ExpressionUnspecifiedParam(Node node) {
    super(node);
  }

  public void collectDependantColumns(ArrayList list) {
    list.add(this);
  }

  public String getLineage(DIColumn ownercolumn,
                           DIWorkspace.VectorWorkspaceSteps steps) {
    return "AL_UNSPECIFIED_PARAM";
  }

}
