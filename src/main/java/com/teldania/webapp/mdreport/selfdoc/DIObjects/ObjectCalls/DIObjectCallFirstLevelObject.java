/*
 * Base for calls to first-level objects; each subclass supplies getCalled, which DIObjectCall uses
 * to resolve the object to expand.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DIFirstClassObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectWithWorkspace;

import java.sql.SQLException;

import org.w3c.dom.DOMException;

public abstract class DIObjectCallFirstLevelObject extends DIObjectCall implements ICalledObject{

    /**
     * Null until a subclass sets it; getLink depends on it.
     */
    protected DIFirstClassObject called = null;

    public DIObjectCallFirstLevelObject( DIWorkspace ws ){
        super( ws );
    }
    
    public abstract ObjectWithWorkspace getCalled( ActaConnection conn ) throws DOMException, ActaException, SQLException;

    /**
     * Gives a link only once the called object is known, and otherwise uses the port and type
     * checks in DIObjectCall.getLink.
     */
    public String getLink(){
        if( called != null )
            return super.getLink();
        else
            return null;
    }
}
