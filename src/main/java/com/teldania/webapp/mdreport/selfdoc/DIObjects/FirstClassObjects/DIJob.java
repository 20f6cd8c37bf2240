package com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.reportframework.JCActaReportSection;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIJobWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * Represents a job
 */
public class DIJob extends DIFirstClassObject implements IDIObjectParser{

	public static final String     DIRootName     = "DIJob";	  
	private static final String    DISetAttribJobType  = "job_type";

	/** 
	 * represents the array tag enclosing the steps of the job
	 */
	public static final String     DISteps     = "DISteps";	  

  	private String jobtype = null;
  	/**
  	 * Null until a DISteps element is parsed. Unlike a dataflow, no empty workspace is created.
  	 */
  	private DIJobWorkspace Workspace = null;
	
	public DIJob() {
		super();
		DIImage = DIImageDirectory.ImageJob;
	}
 
  	/**
     * completes this object with subobjects if needed
     * 
     * @param XMLNode the XMLNode describing this object
     * @throws DOMException if this element doesnt correspond to the DOM definition 
     * @throws ActaException if something fails during the parsing
     */
    public void parse(Node XMLNode) throws DOMException,ActaException 
    {
        super.parse(XMLNode);
        ObjectType = DIRootName;
    }
       
  	
  	/**
   * sets specific subobjects that dont have the default generic meaning
   * Some subobjects may need custom processing
   * we need to allow a subclass to do this
   * (result or sql within a step for example)
   * 
   * @param XMLNode the XMLNode for the subobject
   */
  public void setObjectSpecificElements(Node XMLNode) throws ActaException
  {
    String NodeName = XMLNode.getNodeName();
    // The children of DISteps build the job workspace.
    if(NodeName.equals(DIJob.DISteps))
	  Workspace = new DIJobWorkspace(XMLNode.getChildNodes(), this);
    else
      super.setObjectSpecificElements(XMLNode);
  }
  
  /**
   *  Objects can store extra properties that are set via the 
   *  setattribute objectcall
   *
   * @param name the property name to be set
   * @param value the value it should be set to
   */
  public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws com.teldania.util.ActaException
  {
    if(name.equals(DIJob.DISetAttribJobType))
    {
      jobtype = value;
    }
    else if (name.startsWith("job_GV_"))
    {	
    	// Global variable set by user
    	if (variables == null)
    		return;

    	// Strips the 7-character prefix, so "job_GV_$Run" looks up "$Run". An unknown name is
    	// ignored.
    	DIVariable v = (DIVariable) variables.get(name.substring(7));
    	
    	if (v != null)
    		v.setMapping(value);
    }
    else
      super.setObjectSpecificSetattributes(name, value, xmlNode);
  }
  
  /**
   * These checks only test that the request parameter is present; its value is ignored.
   */
  public boolean getPrintVariables(AwContext ctx){
	  return ctx.getParameterValue("job_variables")!=null;
  }

  public boolean getPrintImage(AwContext ctx){
	  return ctx.getParameterValue("job_image")!=null;
  }

  public boolean getPrintTableUsage(AwContext ctx){
	  return ctx.getParameterValue("job_tableusage")!=null;
  }

  /**
   *  Job has no extended UI options
   */
	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException
	{
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}
  
	/**
   * retrieves the workspace
   * 
   * @return the Workspace for this object
   */
	public DIWorkspace getWorkspace()
	{
		return Workspace;
	}
  
    public JCActaReportSection getPropertiesSection(final AwContext ctx) 
    {
        // Jobs have no properties section, so callers get null.
        return null;
    }
}
