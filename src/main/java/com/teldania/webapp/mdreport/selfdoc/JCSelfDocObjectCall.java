/*
 * Builds a self-documentation report for one object out of report sections added in a fixed order.
 * The object is either passed in ready-made or resolved from a name path by walking workspace
 * steps. When a caller path is given and its first caller is not a project, a thumbnail section of
 * the caller's diagram comes first, scaled down and linked through an image map. The object's own
 * section follows, then, for first-class objects, its properties and variables sections when
 * present. Both constructors run initReport, so the report is complete once constructed.
 */
package com.teldania.webapp.mdreport.selfdoc;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.DIImageRepository;
import com.teldania.webapp.mdreport.reportframework.JCActaCustomHTMLSection;
import com.teldania.webapp.mdreport.reportframework.JCActaReportSection;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DIFirstClassObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCall;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectWithWorkspace;
import com.teldania.webapp.mdreport.selfdoc.framework.JCActaSelfDocBaseReport;
import com.teldania.webapp.mdreport.selfdocservlet.JSSelfDocIcons;
import com.teldania.webapp.mdreport.selfdocservlet.JSSelfDocScreenShot;
import com.teldania.webapp.mdreport.servlet.DIReportsImageRepository;

import java.io.IOException;
import java.sql.SQLException;

import org.w3c.dom.DOMException;

public class JCSelfDocObjectCall  extends  JCActaSelfDocBaseReport
{
	
	private DIObject di=null;
	/**
	 * Divisor applied to the caller's image width and height, and also passed to the image map
	 * builders; an 800 by 600 image becomes WIDTH=400pt HEIGHT=300pt.
	 */
	public final static int thumbnail_scaling=2;
	/**
     * Constructor of the section.
     * 
     * @param objectname     	the object structure.
     * @param objecttype  		type of the first object.
     */
    public JCSelfDocObjectCall(String[] objectname,String objecttype,
    		 AwContext aContext, String[] callername,String[] callertype,boolean callerexpanded,ActaConnection conn) throws DOMException, IOException, ActaException, SQLException
    {
        super(aContext.getMessage("3015184"), aContext, objectname,objecttype,callername,callertype,callerexpanded);
        initReport(conn);
    }
    //We generate a copy and display section with an already instantiated DIObject ( used for workflow steps)
    public JCSelfDocObjectCall(DIObject diobject,String reportName, ActaConnection conn,AwContext aContext) throws IOException, ActaException, SQLException
    {
       // No object path and no callers are passed, so initReport keeps the given object and skips
       // the thumbnail section.
       super(reportName, aContext,null,null,null,null,true);
       di=diobject;
       initReport(conn);
    }
    
    /**
     * Unlike the image report, this walk stops at the first object that has no workspace, so any
     * remaining names are ignored and that object is returned without a cast.
     */
    private DIObject getObjectCall(ActaConnection conn) throws DOMException, ActaException,
    SQLException
    {
       DIObject diobject=ObjectXML.getDIObject(  objectname[0], objecttype, conn);
    if (diobject==null)throw new ActaException("No such object found: "+objectname[0]+" of type "+objecttype);

       //Walk down the object calls while the object is workspace capable
       
       for (int i=1;i<objectname.length && (diobject instanceof ObjectWithWorkspace);i++)
           {
           DIWorkspace.VectorWorkspaceSteps v= ((ObjectWithWorkspace)diobject).getWorkspace().getWFSteps();
           DIWorkspace.WorkspaceStep w=v.getByOutputName(objectname[i]);
           if (w==null)
           {
             w=v.getFirstObjectByObjectName(objectname[i]);
            if (w==null) throw new ActaException("Cannot find the object call");
           }
           diobject=w.getObjectcall();
          }
        return diobject;
     }
    public DIObject getDIObject(){
    	return di;
    }
    protected void initReport(ActaConnection aConn) throws IOException, ActaException, SQLException
    {
        super.initReport(aConn);
        DIImageRepository imageRepository = DIReportsImageRepository.geReportsImageRepository();
       // Only the path-based constructor leaves di null at this point.
       if (di==null)
       {
        di=getObjectCall(aConn);
       }
       // The thumbnail needs a caller whose first type is not DIProject; callertype is read at
       // index 0, so it must be non-null whenever callername is non-empty.
       if (callername!=null && callername.length>0 && !callertype[0].equals("DIProject"))
       {
    	   

      	   // No thumbnail is added when the object is its own first caller, matched by both name
      	   // and type.
      	   if (!(di.getName().equals(callername[0]) && di.getType()!=null && di.getType().equals(callertype[0])))
      	   {
      	        	   String sizing="";
    		            DIObject thumbnail=ObjectXML.getDIObject(callername[0],callertype[0],  aConn);
    		   		 if (thumbnail!=null)
    		   		 {
    		   			 JCActaCustomHTMLSection htmlimage;
    		   			 if (thumbnail instanceof ObjectWithWorkspace)
    		   			 {
    		   		       ObjectWithWorkspace w=((ObjectWithWorkspace)thumbnail);
    		   		    DIObjectCall objcall=null;
    		   		    if (  di instanceof DIObjectCall)objcall=(DIObjectCall)di;
    		   		      
    		   		    DIWorkspace.WorkspaceStep step=null;
    		   		    String imagemap="";
    		   		    String imagemapname=callername[0];
    		   		     // The caller path minus its first entry is passed to the image map
    		   		     // builders, so {"JobA","WF1"} becomes {"WF1"}.
    		   		     String[] caller_thumbnail=new String[callername.length-1];;
    		   		     String[] callertype_thumbnail=new String[callertype.length-1];;
    		   		     for (int i=0;i<caller_thumbnail.length;i++)
    		   		     { caller_thumbnail[i]=callername[i+1];
    		   		       callertype_thumbnail[i]=callertype[i+1];
    		   		     }
    		   		if (callerexpanded)
    		   		{
    		   	 
                       // The returned image is discarded; the build runs before the expanded width
                       // and height are read for the sizing attributes.
                       w.getWorkspace().buildImageExpanded(aConn);
    		   		  sizing=" WIDTH="+ w.getWorkspace().getImagewidthexpanded()/thumbnail_scaling+"pt HEIGHT="+ w.getWorkspace().getImageheightexpanded()/thumbnail_scaling+"pt ";
    		   		
                        imagemap=w.getWorkspace().getExpandedImageMapHTML(imagemapname,aConn,thumbnail_scaling, caller_thumbnail,callertype_thumbnail);
                        // For a first-class object, the caller's step that calls it by name
                        // supplies the object call used in the image URL.
                        if (  di instanceof DIFirstClassObject)
                            step=w.getWorkspace().getWFStepsExpanded().getFirstObjectByObjectName(di.getName());
                        
               	 }
    		   	   else
    		   	   {
    		   		w.getWorkspace().buildImage(aConn);
    		   		  sizing=" WIDTH="+ w.getWorkspace().getImagewidth()/thumbnail_scaling+"pt HEIGHT="+ w.getWorkspace().getImageheight()/thumbnail_scaling+"pt ";
                        imagemap=w.getWorkspace().getImageMapHTML(imagemapname,aConn,thumbnail_scaling, caller_thumbnail,callertype_thumbnail);
                       
                        if (  di instanceof DIFirstClassObject)
                        	step=w.getWorkspace().getWFSteps().getFirstObjectByObjectName(di.getName());
               	 }
                        if (step!=null)
                            {
                            	objcall=step.getObjectcall();
                            }
                        // With an object call, the image references the map through USEMAP and
                        // gets no explicit size; without one, the scaled sizing is used and the
                        // map is emitted but not referenced.
                        if (objcall!=null)
                        {
                        htmlimage =  new JCActaCustomHTMLSection(imagemap+
                   		"<IMG CLASS=flowthumbnail USEMAP=\"#"+imagemapname+"\" "+
           		 	    JSSelfDocScreenShot.getImageURL(callername[0],callertype[0],callerexpanded,objcall,aConn)+">");
                        }
                        else
                        {
                        	htmlimage=new JCActaCustomHTMLSection(imagemap+"<IMG CLASS=flowthumbnail "+sizing+
                			 	    JSSelfDocScreenShot.getImageURL(callername[0],callertype[0],callerexpanded)+">");
                        }
    		   			 }	
    		   			 else
    		    		   			{
    		   				            // A caller without a workspace has no diagram dimensions
    		   				            // or map, so a fixed 50pt height is used.
    		   				            sizing=" HEIGHT=50pt ";
    		    		   			htmlimage =  new JCActaCustomHTMLSection("<IMG CLASS=flowthumbnail "+sizing+
    		    		   				 	    JSSelfDocScreenShot.getImageURL(callername[0],callertype[0],callerexpanded)+">");
    		    		   			}
    		   		
    		    		   		 // The thumbnail section is added before the object's own section.
    		    		   		 AddSection(htmlimage,  _context.getMessage("3015187"),  
    		    		   				 imageRepository.getImageURL(143),  _context,   true,true,"THUMBNAIL",di.getPrintThumbnail(_context));
    		   		 }
     		   			 
      	   }
       }
       // The object is initialised with the connection and context before its section and print
       // settings are read.
       di.initReport(aConn,_context);
       
       AddSection(di,   di.ObjectName,   
     		 JSSelfDocIcons.getImageURLThumbnail(di.getImage()),  _context,   false,true, "OBJECT",di.getPrintImage(_context));
       
       //Now add properties and variables for the content
       if (di instanceof DIFirstClassObject)
       {
    	   // Properties and variables exist only for first-class objects, and each section is
    	   // skipped when the object returns null for it.
    	   JCActaReportSection s=((DIFirstClassObject)di).getPropertiesSection(_context) ;
       if (s!=null)
       {
    	   AddSection(s,  _context.getMessage("3013008"),  
	    		 imageRepository.getImageURL(144),  _context,   true,true,"OBJECTPROPERTIES",di.getPrintProperties(_context));
       }
       
       s=((DIFirstClassObject)di).getVariablesSection(_context);
       if (s!=null)
       {
    	   AddSection(s,  _context.getMessage("3013007"),  
    		 imageRepository.getImageURL(145),  _context,   true,true,"VARIABLES",di.getPrintVariables(_context));
       }
       }
       
    }

}
