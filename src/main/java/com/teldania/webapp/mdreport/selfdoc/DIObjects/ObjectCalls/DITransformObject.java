/*
 * Base for transform object calls: it reports the type Transform and holds a schemasUpdated flag
 * that subclasses use to build their schemas once; its own updateSchemas returns the schemas field
 * unchanged.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;

import java.util.Vector;

public abstract class DITransformObject extends DIObjectCallSecondLevelObjectWithSchema {
	protected boolean schemasUpdated=false;
	public DITransformObject(DIWorkspace ws, int defaulttype) {
		super(ws, defaulttype);
	}
	public DITransformObject(DIWorkspace ws, DISchema nestedSchema) {
		super(ws, nestedSchema);
	}
	public String getILAType(){
		return "Transform";
	}
	public Vector updateSchemas(){
		if(schemasUpdated)
			schemasUpdated=true;
		return schemas;
	}
}
