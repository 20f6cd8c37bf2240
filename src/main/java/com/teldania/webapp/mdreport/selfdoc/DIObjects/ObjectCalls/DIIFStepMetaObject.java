/*
 * Represents the condition step drawn inside an IF diagram. It is built directly from a condition
 * and a name, not from XML, so parse does nothing, and the name it is given becomes the label
 * shown.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DIIFStepMetaObject extends DIObjectCallSecondlevelObjectMetaObject
{
    private String IfCondition = null;

    public DIIFStepMetaObject(DIWorkspace ws,String Condition, String objectname)
    {
        super(ws);
        DIImage = DIImageDirectory.ImageIF;
        IfCondition = Condition;
        ObjectName = objectname;
    }

    public void parse(Node XMLNode)
                  throws DOMException, ActaException
    {
    }
}
