/*
 * Second-level call that has a schema; both constructors forward to DIObjectCallWithSchema, one
 * with a default column type and one with an already built nested schema.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;

public abstract class DIObjectCallSecondLevelObjectWithSchema extends DIObjectCallWithSchema{

    public DIObjectCallSecondLevelObjectWithSchema( DIWorkspace ws, int defaulttype ){
        super( ws, defaulttype );
    }
    
    public DIObjectCallSecondLevelObjectWithSchema( DIWorkspace ws, DISchema nestedSchema ){
        super( ws, nestedSchema );
    }

}
