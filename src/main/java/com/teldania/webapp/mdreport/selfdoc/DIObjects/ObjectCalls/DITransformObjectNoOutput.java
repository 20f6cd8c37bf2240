package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionColumnReference;

import java.util.Vector;

/**
 * Transforms whose schemas are derived from their inputs when the parsed schemas are all empty.
 */
public abstract class DITransformObjectNoOutput extends DITransformObject {
	public DITransformObjectNoOutput(DIWorkspace ws, int defaulttype) {
		super(ws, defaulttype);
	}
	public DITransformObjectNoOutput(DIWorkspace ws, DISchema nestedSchema) {
		super(ws, nestedSchema);
	}
	public String getILAType(){
		return "Transform";
	}
	public Vector getSchemas(){
		// Builds schemas on first use and returns the cached list afterwards.
		if(!schemasUpdated)
			schemas=updateSchemas();
		return schemas;
	}
	public Vector updateSchemas(){
		if(schemasUpdated){
			return schemas;
		}
		// Rebuilds only when a schema list exists and every schema in it is empty. A null list or
		// any non-empty schema skips the rebuild.
		boolean needUpdateSchemas=true;
		Vector schemas=this.schemas;
		if(schemas!=null){
			for(int i=0;schemas!=null && i<schemas.size();i++){
				if(((DISchema)schemas.get(i)).getSize()>0){
					needUpdateSchemas=false;
					schemasUpdated=true;
					break;
				}
			}
		}else
			needUpdateSchemas=false;
		if(needUpdateSchemas){
			//if doesn't have the schemas yet
			schemas=new Vector();
			//create clones based on output view table and get the matching columns from its input
			for(int i=0;outputView!=null && i<outputView.getSize();i++){
				String outputName=outputView.get(i).OutputViewName;
				DIWorkspace.WorkspaceStep step=null;
				Vector inputSchemas=null;
				DIWorkspace.VectorWorkspaceSteps steps=ws.getWFSteps();
				step=steps.get(this);
				// If this object is not yet a workflow step, the flag stays false so a later call
				// retries.
				if(step==null){
					schemasUpdated=false;
					return this.schemas;
				}		
				//cycle on each input of the step and assign them as schema and map to columns
				for(int k=0,inputCount=step.getInputCount();k<inputCount;k++){
					DIWorkspace.InputViews inputs=step.getInput(k);
					DIObjectCall objectCall=inputs.connectToObject;
					if(objectCall!=null){
						DISchema s=null;
						// No-output inputs are resolved first, so their schemas are derived from
						// their own inputs.
						if(objectCall instanceof DITransformObjectNoOutput){
							((DITransformObjectNoOutput)objectCall).updateSchemas();
							inputSchemas=((DITransformObjectNoOutput)objectCall).getSchemas();
							for(int l=0;l<inputSchemas.size();l++){
								s=(DISchema)inputSchemas.get(l);
								// Each input schema is cloned under this output view's name.
								// Columns lacking a formula or dependants are mapped to themselves
								// by name.
								s=s.clone(outputName,this,null);
								//TODO figure out why some columns have no mapping information, therefore creating information based on the input
								DIColumn c=null;
								for(int m=0;s!=null && m<s.getSize();m++){
									c=s.get(m);
									if(c.getMappingFormula()==null||c.getDependantInputColumnsSize()==0){
										//just assign the column to expression directly
										c.addDependantColumn(c.getColumnname());
										c.setExpression(new ExpressionColumnReference(c.getColumnname()));
										c.setMappingFormula(c.getColumnname());
									}
								}
								schemas.add(s);
							}
						}else if(objectCall instanceof DIObjectCallWithSchema){
							inputSchemas=((DIObjectCallWithSchema)objectCall).getSchemas();
							for(int l=0;l<inputSchemas.size();l++){
								s=(DISchema)inputSchemas.get(l);
								s=s.clone(outputName,this,null);
								//TODO figure out why some columns have no mapping information, therefore creating information based on the input
								DIColumn c=null;
								for(int m=0;s!=null && m<s.getSize();m++){
									c=s.get(m);
									if(c.getMappingFormula()==null||c.getDependantInputColumnsSize()==0){
										//just assign the column to expression directly
										c.addDependantColumn(c.getColumnname());
										c.setExpression(new ExpressionColumnReference(c.getColumnname()));
										c.setMappingFormula(c.getColumnname());
									}
								}
								schemas.add(s);
							}
						}
					}
				}
			}
		}
		// If nothing was built, the existing schemas are kept. The flag is set either way, so
		// later calls return the cached list.
		if(schemas.size()==0)
			schemas=this.schemas;
		else
			this.schemas=schemas;
		schemasUpdated=true;
		return schemas;
	}
}
