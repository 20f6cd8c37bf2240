/*
 * Abstract level for second-level calls; it only passes the workspace up.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;

public abstract class DIObjectCallSecondLevelObject extends DIObjectCall{

	public DIObjectCallSecondLevelObject( DIWorkspace ws ){
		super( ws );
	}
    
}
