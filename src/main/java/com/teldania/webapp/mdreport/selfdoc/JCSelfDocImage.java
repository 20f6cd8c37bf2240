/*
 * Resolves a path of object names to one workspace-capable object and writes that object's
 * workspace diagram as image bytes to the response stream. The constructor only stores the request
 * values. PrintReport loads the first name with its type through ObjectXML, then descends one
 * workspace step for each further name. The expanded flag and the target object choose among three
 * image builders: expanded and overlaid on a target object and optional column, expanded with a
 * highlighted object, or unexpanded with a highlighted object.
 */
package com.teldania.webapp.mdreport.selfdoc;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.reportframework.JCActaBaseReport;
import com.teldania.webapp.mdreport.reportframework.JSActaHttpServlet;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIFlowWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectWithWorkspace;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;

import org.w3c.dom.DOMException;

public class JCSelfDocImage  extends JCActaBaseReport
{
     private String[] objectname;
     private String targetobject;//When present the returned image will be overlayed on this object
     private String targetobjectcolumnname;//When present the returned image will be overlayed on this column inside the object.
     private String objecttype;
     private boolean expanded=true;;
     private int highlightobject;
     
    /**
     * Constructor of the section.
     * 
     * @param objectname    		the object structure.
     * @param objecttype   		 type of the first object. 
     */
    public JCSelfDocImage(String[] objectname,String objecttype,String reportName, AwContext aContext,JSActaHttpServlet servlet,boolean expanded, int highlightobject,
    		String targetobject,String targetobjectcolumnname) throws DOMException, ActaException
    {
        super(reportName, aContext, servlet);
        this.expanded=expanded;
        this.highlightobject=highlightobject;
        this.objectname = objectname;
        this.objecttype = objecttype;
        this.targetobject=targetobject;
        this.targetobjectcolumnname=targetobjectcolumnname;
    	}
    public void PrintReport(OutputStream out_stream,ActaConnection conn) throws DOMException, ActaException,
  	  SQLException
  {
       ObjectWithWorkspace di=null;
       // Every object on the path must be workspace-capable; a non-null result of another class
       // fails this cast with a ClassCastException.
       di=(ObjectWithWorkspace)ObjectXML.getDIObject(  objectname[0], objecttype, conn);
  	  if (di==null)throw new ActaException("No such object found: "+objectname[0]+" of type "+objecttype);

       //ok for being workspace capable as all are (object calls or first class objects)
       
       for (int i=1;i<objectname.length;i++)
           {
           // Each later name is matched first as a step output name, then as the first step
           // calling an object of that name. For example, {"JobA","WF1","DF2"} loads JobA, takes
           // WF1 from its steps, then takes DF2 from WF1's steps.
           DIWorkspace.VectorWorkspaceSteps v= ((ObjectWithWorkspace)di).getWorkspace().getWFSteps();
           DIWorkspace.WorkspaceStep w=v.getByOutputName(objectname[i]);
           if (w==null)
           {
             w=v.getFirstObjectByObjectName(objectname[i]);
            if (w==null) throw new ActaException("Cannot find the object call");
           }
           di=(ObjectWithWorkspace)w.getObjectcall();
          }
       try
         {
       //Now build the image of the required container
       if (expanded)
       {
    	   if (targetobject!=null)
    	   {
    		   // The overlay is only built on a flow workspace, so this cast requires the resolved
    		   // object's workspace to be one.
    		   DIFlowWorkspace targetflow=(DIFlowWorkspace)(((ObjectWithWorkspace)di).getWorkspace());
    	         byte[] buffer=targetflow.buildImageExpandedAndOverlayed(conn,targetobject,targetobjectcolumnname);
                 out_stream.write(buffer);
    	         }
           else
    	         out_stream.write(((ObjectWithWorkspace)di).getWorkspace().buildImageExpanded(conn,highlightobject));
       }
       else
       {
          out_stream.write(((ObjectWithWorkspace)di).getWorkspace().buildImage(conn,highlightobject));
       }
         // The stream is closed here, so nothing more can be written to it after the image.
         out_stream.close();
  } catch (IOException e) 
  	{
			e.printStackTrace();
			throw new ActaException("Cannot write the image: "+e);
    }
     
 
  }
    protected void initReport(ActaConnection aConn) throws IOException, ActaException
    {

    }

}
