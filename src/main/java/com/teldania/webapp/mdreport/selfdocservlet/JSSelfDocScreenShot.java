/*
 * Serves self-documentation for a named object in one of two ways: with the IMAGE parameter it
 * streams a PNG diagram built by JCSelfDocImage, otherwise it builds a DIBaseReport from an
 * overview, an optional data-flow mapping and a table-usage view and passes it to doPostSafe2. The
 * static helpers build query strings and SRC attributes that point back at this servlet, indexing
 * the shared parameters array, so doPostSafe reads the same names the builders write. The static
 * flag JSelfDocConstant.TURN_OFF_EXPAND_FIRST_LEVEL can be set false for one request and is reset
 * to true when doPostSafe finishes either branch normally.
 */
package com.teldania.webapp.mdreport.selfdocservlet;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.DIURLEncoder;
import com.teldania.util.log.ActaLoggerManager;
import com.teldania.webapp.mdreport.common.DIBaseReport;
import com.teldania.webapp.mdreport.common.DISectionizedView;
import com.teldania.webapp.mdreport.common.DIView;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIFlowWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DIDataFlow;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DIFirstClassObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DIJob;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DISAPDataFlow;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DIWorkFlow;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIEmbeddedDataflowCall;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCall;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCallFirstLevelObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCallSecondLevelObjectWithWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectWithWorkspace;
import com.teldania.webapp.mdreport.selfdoc.JCSelfDocImage;
import com.teldania.webapp.mdreport.selfdoc.JCSelfDocObjectCall;
import com.teldania.webapp.mdreport.selfdoc.JSelfDocConstant;
import com.teldania.webapp.mdreport.selfdoc.ObjectXML;
import com.teldania.webapp.mdreport.selfdoc.framework.JCActaSelfDocDFMapping;
import com.teldania.webapp.mdreport.selfdoc.framework.JCActaSelfDocTableUsage;
import com.teldania.webapp.mdreport.selfdoc.framework.JSActaSelfDocHttpServlet;
import com.sap.dataservices.boe.plugin.desktop.dataservices.CeDataServicesRightID;

import java.io.IOException;
import java.sql.SQLException;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.DOMException;

public class JSSelfDocScreenShot extends JSActaSelfDocHttpServlet
{
	protected static Logger _logger = ActaLoggerManager.getLogger(JSSelfDocScreenShot.class);
    public final static String ServletName = "JSSelfDocScreenShot";
    /**
     * URL builders and doPostSafe address these names by position (0 IMAGE, 1 NAME, 2 TYPE, 3
     * EXPANDED, 4 STEP, 6 to 8 the caller chain, 9 HIGHLIGHT carrying a step index, 10 and 11 the
     * target table and column), so reordering the array changes every generated URL; the array is
     * also passed to DISectionizedView.
     */
    public final static String[] parameters = { "IMAGE", "NAME", "TYPE", "EXPANDED", "STEP", "PRINT", "CALLERNAME", "CALLERTYPE", "CALLEREXPANDED" , "HIGHLIGHT", "TARGETNAME", "TARGETCOLUMNNAME"};
	
    /******************************************************************/
    /* Static Functions for Creating URL/URIs                         */
    /******************************************************************/ 
   	
	//Workspace Image of a first level Object
	public static final String getImageURL(DIFirstClassObject obj, boolean expanded)
	{
		// Returns an HTML SRC attribute with a trailing space, ready to place inside an img tag,
		// and adds the object's TEMPREPONAME; only the name is URL-encoded, the type is inserted
		// as is.
		return "SRC=\"JSSelfDocScreenShot?"+parameters[0]+"=TRUE&"+parameters[1]+"=" + DIURLEncoder.encode(obj.ObjectName)+"&"+parameters[2]+"=" + obj.ObjectType+(expanded?"&"+parameters[3]+"=TRUE":"") + "&" + "TEMPREPONAME" + "=" + obj.getRepoNameURLParameter() + "\" ";
	}    
	
	public static final String getImageURL(String objectname, String objecttype, boolean expanded)
	{
		return "SRC=\"JSSelfDocScreenShot?"+parameters[0]+"=TRUE&"+parameters[1]+"=" + DIURLEncoder.encode(objectname)+"&"+parameters[2]+"=" + objecttype+(expanded?"&"+parameters[3]+"=TRUE":"") + "\" ";
	}
	
	public static final String getImageURL(String objectname, String objecttype, boolean expanded, String targettable, String targetcolumn)
	{
		// Unlike the other image builders this returns a bare URL, not an SRC attribute;
		// doPostSafe forwards TARGETNAME and TARGETCOLUMNNAME to JCSelfDocImage.
		return "JSSelfDocScreenShot?"+parameters[0]+"=TRUE&"+parameters[1]+"=" + DIURLEncoder.encode(objectname)+"&"+parameters[2]+"=" + objecttype+(expanded?"&"+parameters[3]+"=TRUE":"") 
				+ "&"+parameters[10]+"=" + DIURLEncoder.encode(targettable)
				+ "&"+parameters[11]+"=" + DIURLEncoder.encode(targetcolumn);
	}    
	
	
	public static final String getImageURL(String objectname, String objecttype, boolean expanded, DIObjectCall objectcall, ActaConnection conn) throws DOMException, ActaException, SQLException
	{
		// Stays -1 when the object has no workspace, and indexOf also yields -1 when the call is
		// not among the steps; doPostSafe uses the same -1 as its default.
		int stepnumber = -1;
		DIObject di = ObjectXML.getDIObject(objectname, objecttype, conn);
		if(di instanceof ObjectWithWorkspace)
		{
			DIWorkspace ws = ((ObjectWithWorkspace)di).getWorkspace();
			if(expanded) 
			{
				// The expanded step list is read only after CalculateExpanded has run on this
				// connection, so the index refers to the expanded layout the image will draw.
				ws.CalculateExpanded(conn);
				stepnumber = ws.getWFStepsExpanded().indexOf(objectcall);
			}
			else stepnumber = ws.getWFSteps().indexOf(objectcall);
		}
		
		
		// The expanded branch ends with "&" so both forms join HIGHLIGHT cleanly, e.g. expanded
		// with step 2 gives ...&EXPANDED=TRUE&HIGHLIGHT=2.
		return "SRC=\"JSSelfDocScreenShot?"+parameters[0]+"=TRUE&"+parameters[1]+"=" + DIURLEncoder.encode(objectname)+"&"+parameters[2]+"=" + objecttype+(expanded?"&"+parameters[3]+"=TRUE&":"&")+parameters[9]+"="+stepnumber+"\" ";
	}    
	
	/**
	 * These getURL overloads omit IMAGE, so a request built from them takes the report branch of
	 * doPostSafe, carrying the caller chain for navigation.
	 */
	public static final String getURL(DIObjectCallFirstLevelObject obj, String[] callername, String[] callertype, boolean callerexpanded)
	{		
		return "JSSelfDocScreenShot?"+parameters[1]+"=" + DIURLEncoder.encode(obj.ObjectName)+"&"+parameters[2]+"=" + obj.ObjectType + getCaller(callername, callertype, callerexpanded);
	}
	 

	public static final String getURL(DIEmbeddedDataflowCall obj, String[] callername, String[] callertype, boolean callerexpanded)
	{
		
		return "JSSelfDocScreenShot?"+parameters[1]+"=" + DIURLEncoder.encode(obj.ObjectName)+"&"+parameters[2]+"=" + obj.ObjectType + getCaller(callername, callertype, callerexpanded);
	
	}
	
	public static final String getURL(String objectname, String objecttype, String[] callername, String[] callertype, boolean callerexpanded)
	{
		
		return "JSSelfDocScreenShot?"+parameters[1]+"=" + DIURLEncoder.encode(objectname)+"&"+parameters[2]+"=" + objecttype + getCaller(callername, callertype, callerexpanded);
	
	}
	
	/**
	 * Delegates to the Object[] form of getCaller, which casts each caller name to String.
	 */
	public static String getURL(String objectname, String objecttype, Object[] callername, Object[] callertype, boolean callerexpanded)
	{
		
		return "JSSelfDocScreenShot?"+parameters[1]+"=" + DIURLEncoder.encode(objectname)+"&"+parameters[2]+"=" + objecttype + getCaller(callername, callertype, callerexpanded);
	
	}
	
	/**
	 * Emits one CALLERNAME/CALLERTYPE pair per caller, so callertype must be at least as long as
	 * callername; types are not encoded. For names {J1, W1}, types {t1, t2} and callerexpanded
	 * true the result is
	 * &CALLERNAME=J1&CALLERTYPE=t1&CALLERNAME=W1&CALLERTYPE=t2&CALLEREXPANDED=TRUE. A null or
	 * empty name array returns "" and drops CALLEREXPANDED even when true.
	 */
	public final static String getCaller(String[] callername, String[] callertype, boolean callerexpanded)
	{
		if(callername!=null && callername.length>0)
		{
			StringBuffer sb = new StringBuffer();
			for(int i =0; i<callername.length;i++)
			{
				sb.append("&");
				sb.append(parameters[6]);
				sb.append("=");
				sb.append(DIURLEncoder.encode(callername[i]));
				sb.append("&");
				sb.append(parameters[7]);
				sb.append("=");
				sb.append(callertype[i]);
			}
			if(callerexpanded)
			{
				sb.append("&");
				sb.append(parameters[8]);
				sb.append("=TRUE");
			}
			return sb.toString();
		}
		else return "";
	}
	
	/**
	 * Same output as the String[] form; a caller name that is not a String raises
	 * ClassCastException, and types are appended through their string form.
	 */
	public final static String getCaller(Object[] callername, Object[] callertype, boolean callerexpanded)
	{
		if(callername!=null && callername.length>0)
		{
			StringBuffer sb = new StringBuffer();
			for(int i =0; i<callername.length;i++)
			{
				sb.append("&");
				sb.append(parameters[6]);
				sb.append("=");
				sb.append(DIURLEncoder.encode((String)callername[i]));
				sb.append("&");
				sb.append(parameters[7]);
				sb.append("=");
				sb.append(callertype[i]);
			}
			if(callerexpanded)
			{
				sb.append("&");
				sb.append(parameters[8]);
				sb.append("=TRUE");
			}
			return sb.toString();
		}
		else return "";
	}
	
	/**
	 * Walks from the workspace owner up through enclosing calls, inserting each name at the front,
	 * so the first-class root comes first; every owner that is not a DIFirstClassObject must be a
	 * DIObjectCall. For job J calling workflow W whose workspace holds step S the query is
	 * NAME=J&NAME=W&NAME=S&TYPE=(type of J)&STEP=TRUE.
	 */
	public static final String getURLforStep(DIObjectCall obj, DIWorkspace ws, String[] callername, String[] callertype, boolean callerexpanded)
	{
		StringBuffer sb = new StringBuffer();
		
		// Prepend the names of all enclosing callers up to the first class object
		DIObject owner = ws.getOwner();
		while(!(owner instanceof DIFirstClassObject)) 
		{
			sb.insert(0, parameters[1]+"=" + DIURLEncoder.encode(owner.ObjectName)+"&");
			owner = ((DIObjectCall)owner).getWorkspaceCalledFrom().getOwner();
		}
		sb.insert(0, parameters[1]+"=" + DIURLEncoder.encode(owner.ObjectName)+"&");
		
		String call;
		// A step is addressed by the name of its first output view when it has one, otherwise by
		// the call's own name.
		if(obj.getOutputView().getSize()!=0) call = obj.getOutputView().get(0).OutputViewName; 
		else call = obj.ObjectName;
		
		// TYPE is the root object's type, not the step's, because the NAME chain is resolved from
		// the root.
		return "JSSelfDocScreenShot?"+sb.toString()+parameters[1]+"=" + DIURLEncoder.encode(call)+"&"+parameters[2]+"=" + owner.ObjectType+"&"+parameters[4]+"=TRUE"+ getCaller(callername, callertype, callerexpanded);
	}
	
	/**
	 * Builds the same root-first NAME chain as getURLforStep and then appends the nested object's
	 * own name; with IMAGE=TRUE, doPostSafe receives the whole chain in order through
	 * getParameterValues.
	 */
	public static final String getImageURLforStep(DIObjectCallSecondLevelObjectWithWorkspace obj, DIWorkspace ws, boolean expanded)
	{
		DIObject owner = ws.getOwner();
		StringBuffer sb = new StringBuffer();
		
		while(!(owner instanceof DIFirstClassObject)) 
		{
			sb.insert(0, parameters[1]+"=" + DIURLEncoder.encode(owner.ObjectName)+"&");
			owner = ((DIObjectCall)owner).getWorkspaceCalledFrom().getOwner();
		}
		sb.insert(0, parameters[1]+"=" + DIURLEncoder.encode(owner.ObjectName)+"&");
		sb.append(parameters[1]+"=" + DIURLEncoder.encode(obj.ObjectName)+"&");
		
		return "SRC=\"JSSelfDocScreenShot?"+parameters[0]+"=TRUE&"+sb.toString()+parameters[2]+"=" + owner.ObjectType+(expanded?"&"+parameters[3]+"=TRUE":"") + "\" ";
	}
	
	
	/******************************************************************/
    /* Parameters                                                     */
    /******************************************************************/
	
	public boolean getCallerExpanded(String parameter) // Caller is allowed to be NULL
    {
    	// A missing parameter counts as expanded; any value other than exactly "TRUE" counts as
    	// collapsed.
    	if(parameter == null) return true;
    	return parameter.equals("TRUE");
    }
	
    /**
     * The printing servlet is set only for data flows, SAP data flows, work flows and jobs; the
     * mapping view only for the two data-flow kinds, whose workspace is cast to DIFlowWorkspace.
     * Views are added in the order overview, mapping, table usage.
     */
    public static DIBaseReport getBaseReport(DIObject obj, ActaConnection connection, AwContext context) throws DOMException, IOException, ActaException, SQLException    
    {           	
		
		DIBaseReport arp = new DIBaseReport(obj.getName(), context);
                     
        JCSelfDocObjectCall objectcall = new JCSelfDocObjectCall(obj, obj.getName(), connection, context);
        DIView overView = new DISectionizedView(obj.getName(), context, objectcall, parameters); 
		
		DIView dfmapping = null;
		DIView tableusage = null;

		if(objectcall.getDIObject() instanceof DIDataFlow || objectcall.getDIObject() instanceof DISAPDataFlow || objectcall.getDIObject() instanceof DIWorkFlow || objectcall.getDIObject() instanceof DIJob) arp.setPrintingServlet("JSSelfDocPrint");
		
		//Mapping and TableUsage
		if(objectcall.getDIObject() instanceof DIDataFlow || objectcall.getDIObject() instanceof DISAPDataFlow) dfmapping = new JCActaSelfDocDFMapping((DIFlowWorkspace)((ObjectWithWorkspace)objectcall.getDIObject()).getWorkspace(), connection, context);
		tableusage = new JCActaSelfDocTableUsage(obj.getName(), obj.getType(), connection, context);
		
		arp.addView(overView);
		if(dfmapping!=null) arp.addView(dfmapping);
		if(tableusage!=null) arp.addView(tableusage);
        
        return arp;         
    }   
    
    
    /**
     * Same assembly as the DIObject overload, but the object is resolved from the name path plus
     * caller chain; the first name titles the report, so objectname must hold at least one entry.
     */
    public static DIBaseReport getBaseReport(String[] objectname, String objecttype,  AwContext context, String[] callername, String[] callertype, boolean callerexpanded, ActaConnection connection) throws DOMException, IOException, ActaException, SQLException    
    {   		    	   	   	    		
		DIBaseReport arp = new DIBaseReport(objectname[0], context);
                 
        JCSelfDocObjectCall objectcall = new JCSelfDocObjectCall(objectname, objecttype, context, callername, callertype, callerexpanded, connection);
        DIView overView = new DISectionizedView(objectname[0], context, objectcall, parameters); 
		
		DIView dfmapping = null;
		DIView tableusage = null;

		if(objectcall.getDIObject() instanceof DIDataFlow || objectcall.getDIObject() instanceof DISAPDataFlow || objectcall.getDIObject() instanceof DIWorkFlow|| objectcall.getDIObject() instanceof DIJob) arp.setPrintingServlet("JSSelfDocPrint");
		//Mapping and TableUsage
		if(objectcall.getDIObject() instanceof DIDataFlow || objectcall.getDIObject() instanceof DISAPDataFlow) dfmapping = new JCActaSelfDocDFMapping((DIFlowWorkspace)((ObjectWithWorkspace)objectcall.getDIObject()).getWorkspace(), connection, context);
		tableusage = new JCActaSelfDocTableUsage(objectname[0], objecttype, connection, context);
		
		arp.addView(overView);
		if(dfmapping!=null) arp.addView(dfmapping);
		if(tableusage!=null) arp.addView(tableusage);       
        
        return arp;         
    }
	
	@Override
	public void doPostSafe(HttpServletRequest req, HttpServletResponse res, ActaConnection connection, AwContext context) throws ServletException, ActaException, SQLException, IOException, Exception
	{  	     	
		// All NAME values in request order form the path from the root object down to the target.
		String[] objectNames = req.getParameterValues(parameters[1]);
		if(objectNames == null) throw new ActaException("URL Parameter " + parameters[1] + " was not provided");
		
		// The flag is static, so this change is seen by every request until the reset at the end
		// of this method.
		if(req.getParameter("AUTODOCEXPANDOFF")!=null && req.getParameter("AUTODOCEXPANDOFF").equals("TRUE")) JSelfDocConstant.TURN_OFF_EXPAND_FIRST_LEVEL=false;
		if(req.getParameter(parameters[0])!=null)
        { 
        	int stepnumber = -1;
        	// A malformed HIGHLIGHT value is only logged and leaves the step at -1, so the image
        	// is drawn without a highlighted step.
        	String stepnumberstring = req.getParameter(parameters[9]);
        	if(stepnumberstring!=null)
        	{
        		try
        		{
        			stepnumber = Integer.parseInt(stepnumberstring);
        		}
        		catch(NumberFormatException e)
        		{
        			_logger.warning(e.getLocalizedMessage());
        		}
        	}
        	// Expansion is switched on by the mere presence of EXPANDED, whatever its value.
        	JCSelfDocImage rf = new JCSelfDocImage(objectNames, req.getParameter(parameters[2]), null, context, this, req.getParameter(parameters[3])!=null, stepnumber, req.getParameter(parameters[10]), req.getParameter(parameters[11]));
        	res.setContentType("image/png");
	        // An Expires value of -1 keeps browsers from reusing a cached diagram after the
	        // repository changes.
	        res.setHeader("Expires", "-1");
	        rf.PrintReport(res.getOutputStream(), connection);
        }
		else
		{		
			String objectType = req.getParameter(parameters[2]);		
			
			String[] callerName = req.getParameterValues(parameters[6]);
			String[] callerType = req.getParameterValues(parameters[7]);				
			// Absent CALLEREXPANDED means expanded, per getCallerExpanded.
			boolean callerExpanded = getCallerExpanded(req.getParameter(parameters[8]));
			
	        DIBaseReport arp = getBaseReport(objectNames, objectType, context, callerName, callerType, callerExpanded, connection);
	        
	        // The assembled report is handed to the inherited doPostSafe2 for output.
	        doPostSafe2(arp, req, res, connection, context);
	     }
		// Restores the default so a later request that does not send AUTODOCEXPANDOFF sees the
		// flag true again.
		JSelfDocConstant.TURN_OFF_EXPAND_FIRST_LEVEL=true;
		
	}
	 @Override
		protected int getRightId() {
			// Ties this servlet to the view-module-documentation right.
			return CeDataServicesRightID.VIEWMODULEDOC;
		}
	
}
