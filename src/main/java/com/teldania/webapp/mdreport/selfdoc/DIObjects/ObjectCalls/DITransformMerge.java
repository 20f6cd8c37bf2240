/*
 * Describes a merge transform whose output columns are derived from its inputs once parsing is
 * done. For each column of the default schema, parse builds a readable formula that joins the
 * matching column of every input view with the word merge, and an expression holding one column
 * reference per input. Upstream columns are matched by position, so output column j takes column j
 * of each input step's first schema.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionColumnReference;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionTransformHelper;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DITransformMerge extends DITransformObjectNoOutput implements IDIObjectParser {
	public DITransformMerge(DIWorkspace ws) {
		super(ws, 0);
		super.DIImage=DIImageDirectory.ImageMerge;
	}
	public void parse(Node XMLNode) throws DOMException, ActaException {		
		super.parse(XMLNode);
		DISchema schema=getDefaultSchema();
		if(schema!=null)
		{
			//iterate each column in schema
			for(int j=0;j<schema.getSize();j++){
				DIColumn c=schema.get(j);
				StringBuffer sb=new StringBuffer();
				ExpressionTransformHelper e=new
					ExpressionTransformHelper("merge", 0);
				//if reference to nested schema then get the columns
				for(int i=0;i<super.getInputView().size();i++){
					String inputViewName=(String)this.getInputView().get(i);
					DIColumn ci=c;
					DIWorkspace.WorkspaceStep wStep=ws.getWFSteps().getByOutputName(inputViewName);
					// If no step produces this view, or its object call has no schemas, the
					// merge's own column is used under the input view's name.
					if(wStep!=null && wStep.getObjectcall()!=null&&wStep.getObjectcall()!=null){
						//check inputs 
						if(((DIObjectCallWithSchema)wStep.getObjectcall()).getSchemas().size()>0){
						DIObjectCallWithSchema oc=(DIObjectCallWithSchema)wStep.getObjectcall();
						DISchema outSchema=oc.getSchema(0);
						ci=outSchema.get(j);
						}
					}
					// Only inputs after the first are recorded as dependant columns and are
					// preceded by the merge separator.
					if(i!=0){
						c.addDependantColumn(ci.getColumnname(),(String)this.getInputView().get(i));
						sb.append(" merge ");	
					}					
					e.addExpression(new ExpressionColumnReference(ci.getColumnname(),(String)this.getInputView().get(i)));
					sb.append((String)this.getInputView().get(i)+"."+ci.getColumnname());
				}
				c.setMappingFormula(sb.toString());
				c.setExpression(e);
			}
		}				
	}

	/**
	 * Catch XML element for Join or Merge style
	 */
	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		super.setObjectSpecificElements(XMLNode);
	}

	/**
	 * Catch XML Attribute for Join or Merge style
	 */
	public void setObjectSpecificSetattributes(String name, String value, Node xmlNode)
			throws ActaException {
		super.setObjectSpecificSetattributes(name, value, xmlNode);
	}

	/**
	 * Catch XML Attribute for Join or Merge UI options
	 */
	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode)
			throws ActaException {
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}
}
