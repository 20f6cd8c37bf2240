/*
 * Meta-object call drawn with the point image and never linked, because getLink here skips all of
 * DIObjectCall's link logic.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;

public abstract class DIObjectCallSecondlevelObjectMetaObject extends DIObjectCallSecondLevelObject
{

	public DIObjectCallSecondlevelObjectMetaObject( DIWorkspace ws ){
        super( ws );
        DIImage = DIImageDirectory.ImagePoint;
     }

	public String getLink(){
		return null;
	}
}
