/*
 * Reads a domain reference's domainName, datastoreName and ownerName attributes from a DOM node
 * and prints them as lineage text.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ExpressionDomainReference
    extends ExpressionAtomic {

  private String domainname = null;
  private String datastorename = null;
  private String ownername = null;

  public ExpressionDomainReference(Node node) {
    super(node);
    NamedNodeMap map = node.getAttributes();
    domainname = DIObject.getAttributeValue(map, "domainName");
    datastorename = DIObject.getAttributeValue(map, "datastoreName");
    ownername = DIObject.getAttributeValue(map, "ownerName");
  }

  public String getLineage(DIColumn ownercolumn,
                           DIWorkspace.VectorWorkspaceSteps steps) {
    // With a datastore the text is datastore.owner.domain, for example DS.OWN.DOM; without one
    // only the domain name is returned, even if an owner was read.
    if (datastorename != null) {
      return datastorename + "." + ownername + "." + domainname;
    }
    return domainname;
  }

}
