/*
 * Base class for one view section of a web report page: it handles a submitted form action first
 * and then writes the view's HTML. PrintReport drives the work: initActionBars, then doAction,
 * which checks the CSRF token and modify right before passing the request to overridable hooks by
 * ACTION_REQUEST. After that it either redirects or draws the preview, the main view, the page
 * navigator, the inherited sections, the postview and the hidden fields. Messages and hidden
 * values build up in instance state during the request. Unless streamPage is set, the body is
 * buffered so that messages print above it. Access rights come from static right-id methods,
 * looked up by reflection on the runtime class.
 */
package com.teldania.webapp.mdreport.common;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.DIURLEncoder;
import com.teldania.util.Security;
import com.teldania.util.boe.CMSHelper;
import com.teldania.webapp.mdreport.AwWebMetaDataContext;
import com.teldania.webapp.mdreport.ILA.DIILAView;
import com.teldania.webapp.mdreport.helper.ActaLogger;
import com.teldania.webapp.mdreport.reportframework.JCActaActionBar;
import com.teldania.webapp.mdreport.reportframework.JCActaApplication;
import com.teldania.webapp.mdreport.reportframework.JCActaCheckboxControl;
import com.teldania.webapp.mdreport.reportframework.JCActaControl;
import com.teldania.webapp.mdreport.reportframework.JCActaGenericSection;
import com.teldania.webapp.mdreport.reportframework.JCActaHiddenField;
import com.teldania.webapp.mdreport.reportframework.JCActaListControl;
import com.teldania.webapp.mdreport.reportframework.JCActaRadioButton;
import com.teldania.webapp.mdreport.reportframework.JCActaTextControl;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.dataservices.boe.plugin.desktop.dataservices.CeDataServicesRightID;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.DOMException;

/**
 * Subclasses must implement drawView and may override the action hooks; they can also declare
 * their own static right-id methods, which the reflective checks below pick up.
 */
public abstract class DIView extends JCActaGenericSection{
	/**
	 * A submitted value of "true" makes doAction call confirmAction; PrintReport resets the saved
	 * value to "" when hasConfirmMsg is true.
	 */
	private static final String CONFIRM_HIDDEN = "confirm_hidden";
	protected static final String SEPARATOR = ":SEPARATOR:";
	private String viewName;
	private String viewLink;
	private AwContext context; 
	protected DIFrame parent = null;	
	/**
	 * setViewHeight stores any value without clamping it to MIN_VIEW_HEIGHT or MAX_VIEW_HEIGHT.
	 */
	public static final int MAX_VIEW_HEIGHT = 415;
	public static final int MIN_VIEW_HEIGHT = 342;
	private int _viewHeight = MAX_VIEW_HEIGHT;
	
	public static final String ACTIVE_VIEW = "ACTIVE_VIEW";
	protected boolean _enablePreview = false;
	protected boolean _enablePostview = false;
	protected String _mainDivClass = "main_div_min_fixed";
	
	public DIFrame getMainFrame(){
		return parent;
	}
	protected static final ActaLogger _appLogger = JCActaApplication.getApplication().getLogger();
	protected static final int DEBUG = ActaLogger.DEBUG;
	/**
	 * The level names map to differently named ActaLogger levels: WARN uses ERROR and ERROR uses
	 * FATAL.
	 */
	protected static final int WARN = ActaLogger.ERROR;
	protected static final int INFO = ActaLogger.INFORMATION;
	protected static final int ERROR = ActaLogger.FATAL;
	/**
	 * Each entry becomes a hidden field in PrintSaveValues, so it comes back with the next post; a
	 * later put with the same key replaces the earlier value.
	 */
	protected Hashtable savedValues = new Hashtable();
	/**
	 * Unlike savedValues, this list allows repeated names and is written out in the order it was
	 * added.
	 */
	protected ArrayList _multiValues = new ArrayList();
	/**
	 * When false, PrintReport renders the body into a StringWriter so that messages can be printed
	 * before it.
	 */
	protected boolean streamPage = false;

	protected String _viewContext="";	//context variable for embedding views in different context
	
	/**
	 * Stays null until the first message is added, and isMessageSet tests exactly that; a null
	 * error message therefore leaves it unset.
	 */
	private  StringBuffer messages=null;	
	/**
	 * Set by redirect(); PrintReport follows it only when no message was added during the request.
	 */
	private String redirectto=null;

	/**
	 * Counter shared by all views; generateUniqueName increments it under the class lock.
	 */
	private static int _uniqueNameInt = 0;

	protected JCActaActionBar _bar=null;
	protected DIPageNavigator _pageNavigator;
	
	
	/* common functionality for views that use primary keys (modify/new) */
	protected String pkname=null;
	protected JCActaControl controlname=null;
	
	
	/**
	 * Renames the control to "SHADED_" plus pkname, so the submitted control value is kept apart
	 * from the parameter carrying the stored key; for example, pkname "DS" gives the control name
	 * "SHADED_DS".
	 */
	protected void setPKName(String pkname,JCActaControl controlname){
		this.pkname=pkname;
		this.controlname=controlname;
		controlname.setName("SHADED_"+pkname);
	}
	
	public JCActaActionBar getActionBar(){	
		return _bar;
	}

	protected JCActaControl getPKControl(){ return controlname;}
	
	/**
	 * Messages are appended in call order, each one wrapped in a bold span and followed by a line
	 * break.
	 */
	public void addMessage(String message) {
		if (messages==null) messages = new StringBuffer();
		messages.append("<span class=\"standard_bold\">").append(message).append("</span><br>\n"); 
	}
	
	public void addErrorMessage(String message) {
		//some message are null, to prevent constructor construct a null string
		if(message!=null){
			if (messages==null) messages = new StringBuffer();
			messages.append("<span class=\"viewMessage\">").append(message).append("</span><br>\n"); 
		}
	}	
	
	public boolean isMessageSet()
	{
		return (messages!=null);
	}
	/**
	 * Uses the localized message and falls back to toString() when there is none, then logs the
	 * exception at the logger's current level.
	 */
	public void addMessage(Exception e) {
		if(e.getLocalizedMessage()!=null){
			addErrorMessage(e.getLocalizedMessage());
		}else{
			addErrorMessage(e.toString());				
		}
		_appLogger.log(_appLogger.getLogger().getLevel().intValue(), e);
	}

	public void printMessage(PrintWriter out) {
		if (messages!=null) 
			out.print(messages.toString());
	}
	
	/**
	 * Tries three sources in order: the control's own value, then the submitted control parameter,
	 * then the pkname parameter. For example, if the control is empty, "SHADED_DS" is absent and
	 * DS=abc, the result is "abc". The result may still be null, and the method throws if
	 * setPKName was never called.
	 */
	protected String getPKValue() throws ActaException{
		if (pkname==null) throw new ActaException("Coding error: a pk is queried but not set");
		String pkvalue=(String)controlname.getValue();
		//value is set; only set for control -> if user input a value for control in a previous load
		if(pkvalue==null || pkvalue.length()==0){
			pkvalue=context.getParameterValue(controlname.getControlName());
		}
		if((pkvalue==null)||(pkvalue.length()==0)){
			pkvalue=context.getParameterValue(pkname);
		}
		return pkvalue;
	}

	
	//the pkvalue is sic different from above one as the value on get is shown on top of the page-> changed by user
	//the value from getPKVauel is possibly different from shown one.
	protected String getPKValueBeforeImage() throws ActaException{
		if (pkname==null) throw new ActaException("Coding error: a pk is queried but not set");		
		// Uses the reverse order of getPKValue: the pkname parameter comes first and the submitted
		// control value is only a fallback.
		String pkvalue=context.getParameterValue(pkname);
		if((pkvalue==null)||(pkvalue.length()==0)){
			pkvalue=context.getParameterValue(controlname.getControlName());
		}
		return pkvalue;
	}
	
	/**
	 * this function set the attributes according to the saved values
	 * @param controllist
	 */
	protected void setControlValues(ArrayList controllist){
		// The first pass records whether any named, non-key control was submitted, which tells a
		// posted form apart from a first load.
		boolean found=false;
		if(controllist!=null){
			//first check whether any non-pk control was submitted;
			//only then unchecked checkboxes and empty lists are reset
			for(int i=0;i<controllist.size();i++){
				if((controllist.get(i)instanceof JCActaControl)){
					JCActaControl c=(JCActaControl)controllist.get(i);
					if((c.getControlName()!=null)&&(c!=this.getPKControl())){
						if((this.getContext().getParameterValue(c.getControlName()))!=null){
							found=true;
							break;
						}
					}
				}
			}
			// The second pass applies submitted values by control type. A checkbox is checked
			// whenever its name is present, whatever the value. A radio button is checked only if
			// its value matches. A list selects every submitted value and records them as reserved
			// options. Any other control gets the value directly. Entries that are not
			// JCActaControl are skipped.
			for(int i=0;i<controllist.size();i++){				
				Object c=controllist.get(i);
				if((c instanceof JCActaControl)){
					JCActaControl control=(JCActaControl)c;
					if((control.getControlName()!=null)&&(control!=this.getPKControl())){
						String value=this.getContext().getParameterValue(control.getControlName());
						if(value!=null){
							if(c instanceof JCActaCheckboxControl){
								((JCActaCheckboxControl) c).setChecked(true);
							} else if(c instanceof JCActaRadioButton){
								JCActaRadioButton d=(JCActaRadioButton)c;
								if((d.getValue()!=null)&&(d.getValue().equals(value))){
									((JCActaRadioButton) c).setChecked(true);
								}
							} else if(c instanceof JCActaListControl){
								String[] values=this.getContext().getParameterValues(control.getControlName());
								JCActaListControl listcontrol =(JCActaListControl)c;
								if (values!=null){
									for (int j=0;j<values.length;j++) {
										listcontrol.selectOption(values[j]);
									}
									//need to record the reserved options
									listcontrol.setReservedOptions(new ArrayList(Arrays.asList(values)));
								}
							}else{
								control.setValue(value);
							}
						}else{
							// Controls that were not submitted are cleared only when the form was
							// posted, because browsers omit unchecked boxes and empty lists; on a
							// first load they keep their defaults.
							if((c instanceof JCActaCheckboxControl)&&found){
								((JCActaCheckboxControl) c).setChecked(false);
							}else if((c instanceof JCActaListControl)&&found){									
								((JCActaListControl)c).setReservedOptions(new ArrayList());
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * For example, calls with "btn" return "btn0" and then "btn1"; the numbers never repeat within
	 * the running class, even across different prefixes.
	 */
	protected static synchronized String generateUniqueName(String from) {
		return from + _uniqueNameInt++;
	}
	
	public String getViewName() {
		return viewName;
	}

	public void setViewLink(String viewLink) {
		this.viewLink = viewLink;
	}

	public void setEnablePreview(boolean enablePreview) {
		this._enablePreview = enablePreview;
	}
	
	public void setEnablePostview(boolean enablePostview) {
		this._enablePostview = enablePostview;
	}

	public void setParameterValue(String paramName, String paramValue) {
		// A null value is stored as "" because Hashtable rejects null values.
		savedValues.put(paramName, (paramValue==null ? "" : paramValue));
	}

	/**
	 * Writes hidden fields in this order: savedValues (in Hashtable enumeration order, which is
	 * unspecified), the multi-values, ACTIVE_VIEW, the session CSRF token, and then every HISTORY
	 * value. It needs setFrame to have been called, because HISTORY is read through parent.
	 */
	public void PrintSaveValues(PrintWriter out){
		Enumeration savedVals = savedValues.keys();
		while (savedVals.hasMoreElements()) {
			String key = savedVals.nextElement().toString();
			JCActaHiddenField hiddenField =  new JCActaHiddenField(key, (String)savedValues.get(key)); 
			hiddenField.save(out);
		}
		
		for (int i=0; i<_multiValues.size(); i++) {
			NameValuePair pair = (NameValuePair) _multiValues.get(i);
			JCActaHiddenField hiddenField =  new JCActaHiddenField(pair.getName(), pair.getValue()); 
			hiddenField.save(out);
		}
		
		JCActaHiddenField hiddenField =  new JCActaHiddenField(ACTIVE_VIEW, getViewName()); 
		hiddenField.save(out);
		
		// The token is copied from the session into the form so that the next submit carries the
		// value doAction compares against.
		String csrfToken = (String) ((AwWebMetaDataContext)getContext()).getSessionParameter("X-CSRF-TOKEN");
		JCActaHiddenField csrfTokenhiddenField =  new JCActaHiddenField("X-CSRF-TOKEN", csrfToken); 		
		csrfTokenhiddenField.save(out);
		
		// Passing HISTORY back on keeps the chain of previous pages; returnToPreviousPage uses its
		// last entry.
		String history[] = parent.getContext().getParameterValues("HISTORY");
		if(history!=null){
			for (int i = 0; i < history.length; i++) {
				new JCActaHiddenField("HISTORY", history[i]).save(out);
			}
		}
	}
	
	public void setMultiParameterValue(String name, String value) {
		_multiValues.add(new NameValuePair(name, value));
	}

	public void setViewHeight(int height) {
		_viewHeight = height;
	}
	
	public String getViewLink() {
		return viewLink;
	}
	
	public AwContext getContext() {
		return context;
	}
	
	/**
	 * Throws when the context is missing or is not a web context, so callers can rely on getting a
	 * usable AwWebMetaDataContext.
	 */
	public AwWebMetaDataContext getWebContext() throws ActaException {
		if (context==null) throw new ActaException("Error: Web context is not initialized properly!");
		if (context instanceof AwWebMetaDataContext) 
			return (AwWebMetaDataContext) context;
		else throw new ActaException(context.getMessage("3017407"));		
	}

	public boolean isEnablePreview() {
		return _enablePreview;
	}
	
	public boolean isEnablePostview() {
		return _enablePostview;
	}
	
	public int getViewHeight() {
		return _viewHeight;
	}

	public DIView(String name, String link,AwContext context) {
		viewName = name;
		this.context  = context;
		setViewLink(link);
		_pageNavigator = new DIPageNavigator(this);
	}

	/**
	 * Default hook returning no parameters; the constructor taking link parameters calls it when
	 * it is given null, so an override runs before the subclass's own field initializers.
	 */
	public String[] getViewLinkParameters(){
		return null;
	}
	
	public DIView(String name, AwContext context) {
		this(name, context, null);
	}
	
	/**
	 * Builds the view link from the request URI, the listed parameters that are present in the
	 * request, and then each HISTORY value. For example, with URI "/app/v.jsp", parameter list
	 * ["ID"], ID=7 and no history, the link is "/app/v.jsp?ID=7". With a non-web context the link
	 * is "".
	 */
	public DIView(String name, AwContext context, String[] linkparameters) {
		viewName = name;
		this.context  = context;
		_pageNavigator = new DIPageNavigator(this);
		
		StringBuffer link = new StringBuffer();
		if (context instanceof AwWebMetaDataContext) {
			AwWebMetaDataContext webcontext = (AwWebMetaDataContext) context;
			link.append(webcontext.getServletRequest().getRequestURI());
			boolean firstparam = true;
			if (linkparameters==null) linkparameters = getViewLinkParameters();
			if (linkparameters!=null){
				for (int i=0; i<linkparameters.length; i++) {
					firstparam = addLinkParameter(linkparameters[i], context.getParameterValue(linkparameters[i]), link, firstparam);
				}
			}
			
			String[] history = context.getParameterValues("HISTORY");
			if (history!=null) {
				for (int i=0; i<history.length; i++) {
					firstparam = addLinkParameter("HISTORY", Security.convert_back_escape_ch(history[i]), link, firstparam);
				}
			}
		}
		setViewLink(link.toString());
	}

	/**
	 * Redirects to the last HISTORY entry only if isLocalLink accepts it; otherwise nothing is
	 * scheduled and the page renders normally.
	 */
	protected void returnToPreviousPage() {
		String[] history = context.getParameterValues("HISTORY");
		if (history!=null && history.length>0) {
			String redirectTo = history[history.length-1];	
			if (isLocalLink(redirectTo)) {
				redirect(redirectTo);
			}
		}
	}

	private static boolean isLocalLink(String link) {
		if (link == null) return false;
		String trimmed = link.trim();
		if (trimmed.startsWith("//") || trimmed.startsWith("\\") || trimmed.startsWith("/\\")) return false;
		for (int i = 0; i < trimmed.length(); i++) {
			char ch = trimmed.charAt(i);
			if (ch == '/' || ch == '?' || ch == '#') return true;
			if (ch == ':') return false;
		}
		return true;
	}
	
	/**
	 * Skips null values without changing the flag, and returns the updated first-parameter flag
	 * because the boolean argument is passed by value.
	 */
	private boolean addLinkParameter(String param, String val, StringBuffer link, boolean firstparam) {
		if (val != null) {
			if (firstparam)	{
				link.append("?");
				firstparam = false;
			}
			else
				link.append("&");
			link.append(param);
			link.append("=");
			link.append(DIURLEncoder.encode(val));
		}
		return firstparam;
	}

	protected void PrintScriptLabelFunctions(PrintWriter out, AwContext context){
		//nop
	}
	
	protected void PrintMessageFunction(PrintWriter out, String functionName, String MessageID) {
		out.println(" function " + functionName + "(){");
		// The replacement string puts a backslash before each single quote so that the message
		// fits inside a JavaScript string literal; for example, It's becomes It\'s.
		out.println(" return '" + getContext().getMessageWithId(MessageID).replaceAll("'","\\\\'") + "';");
		out.println("}");
	}
	
	/**
	 * The order matters: actions run before any drawing, so drawView sees the state they produced.
	 * Exceptions at each stage are turned into messages and rendering continues.
	 */
	public void PrintReport(PrintWriter out){
		try {
			initActionBars(getContext());
			doAction(getContext());
		} catch (Exception e) {
			addMessage(e);
		}
	
	  	out.println(	"<div id=\"tipDiv\" class=\"tipdiv\"></div>");
		// If any error was recorded, the redirect is skipped so that the user stays on the page
		// and sees the message.
		if(redirectto!=null && !this.isMessageSet()){
			try {
				getContext().redirect(redirectto);
			} catch (IOException e) {
				out.print("Redirect to <A HREF=\""+redirectto+ "\">"+redirectto+ "</A> failed");
			}
		}else
		{			
			
			// In buffered mode the body goes into the buffer first, so printMessage can place
			// messages above it.
			PrintWriter bufferedout = out;
			StringWriter buffer = null;
				if (!isStreamPage())
				{
					buffer = new StringWriter();
					bufferedout = new PrintWriter(buffer);
				}
			
			bufferedout.println("<table class=\"standardview\" ><COLGROUP><COL width=\"100%\"/></COLGROUP>");
			if(_enablePreview){
				bufferedout.println("<tr><td>");
				try {
					drawPreView(bufferedout);
				} catch (Exception e) {
					addMessage(e);
				}
				bufferedout.println("</td></tr>");
			}
			
			bufferedout.println("<tr><td>");
			if (this instanceof DIILAView)
				bufferedout.println("<div ID=\"MAIN_CONTENT_DIV\" class=\"" + _mainDivClass + "\">");
			try{
			  	
				// In modify mode the key control is disabled and filled from the pkname parameter
				// on first load. The key is also saved as a hidden field, so isNewAction reports
				// false on the next post.
				if (pkname!=null){
					//if new action, don't change code
					if(!this.isNewAction()){						
						//shaded the name of object
						if(controlname instanceof JCActaTextControl){
							((JCActaTextControl)controlname).setEnable(JCActaTextControl.DISABLED);
						}else controlname.setEnable(false);
							
						//get old value if it's first load
						if((controlname.getValue()==null)||(((String)controlname.getValue()).length()==0)){
							controlname.setValue(context.getParameterValue(pkname));
						}
						setParameterValue(pkname,(String)controlname.getValue());
					}
				}					
				// Casts without checking, so this path needs a web context.
				IEnterpriseSession es = ((AwWebMetaDataContext)context).getEnterpriseSession();
				if (isViewingAllowed(es)) {
					bufferedout.print("<SCRIPT>");
					PrintScriptLabelFunctions(bufferedout, context);
					bufferedout.print("</SCRIPT>");
					// Clears the confirmation flag so that a confirmed action is not confirmed
					// again on the following post.
					if (hasConfirmMsg()) { //reset the confirmation flag
						this.setParameterValue(CONFIRM_HIDDEN,"");
					}
					drawView(bufferedout);
				} else this.addErrorMessage(context.getMessageWithId("3016851")); //no viewing allowed

				// The action bar is added as a section only when the user holds the modify right.
				if (_bar!=null)
				{
					if (isModifyAllowed(es))
						this.AddSection(_bar);
				}
			}catch (Exception e) {
				addMessage(e);
			}

			//print report section
			if(_pageNavigator.getPageNo()!=-1){
				_pageNavigator.PrintPageNavigator(bufferedout);
			}
			try{
				super.PrintReport(bufferedout);
			} catch (Exception e) {
				addMessage(e);
			}
			if (this instanceof DIILAView) 
				bufferedout.println("</div>");
			bufferedout.println("</td></tr>");
			bufferedout.println("</table></td></tr>");
			bufferedout.println("<tr><td/></tr>"); //just a blank sapce to look better
			if(_enablePostview){
				bufferedout.println("<tr><td><table class=standardview><COLGROUP><COL width=\"100%\"/></COLGROUP>");
				bufferedout.println("<tr><td>");
				try {
					drawPostView(bufferedout);
				} catch (Exception e1) {
					addMessage(e1);
				}
				bufferedout.println("</td></tr>");
			}
			
			bufferedout.println("</table>");
			
			if(_pageNavigator.getPageNo()!=-1){
				_pageNavigator.PrintPageNavigator(bufferedout);
			}
			
			PrintSaveValues(bufferedout);
			// Messages go straight to out: before the body when buffering is on, and after it when
			// streaming.
			printMessage(out);
            if(buffer!=null)
            {
            	out.print(buffer.toString());
            }
		}
	}
	
	protected void initActionBars(AwContext context) throws ActaException {
	}
	
	protected void redirect(String link){
		redirectto = link;
	}

	/**
	 * The action is new when the pkname parameter is absent and no saved value exists for it; the
	 * method throws if setPKName was never called.
	 */
	protected boolean isNewAction()throws ActaException{
		if(pkname!=null){
			String pk=context.getParameterValue(pkname);
			if((pk==null)&&(!savedValues.containsKey(pkname))) return true;
			else return false;
		}
		else{
			throw new ActaException("The code checks for a modify action without pkname being set???");
		}
	}
	
	
	/**
	 * Dispatcher for actions. (override by subclass AND call super.doAction!!)
	 * @param context
	 * @throws ActaException 
	 * @throws SQLException 
	 * @throws DOMException 
	 */
	protected void doAction(AwContext context) throws ActaException, SQLException, DOMException{
		// The confirmation hook runs before and independently of any ACTION_REQUEST handling.
		if("true".equals(context.getParameterValue(CONFIRM_HIDDEN))){
			confirmAction(context);
		}
		String action = context.getParameterValue("ACTION_REQUEST");
		IEnterpriseSession es = ((AwWebMetaDataContext)context).getEnterpriseSession();
		// Actions are handled only when both an action name and an action bar exist; otherwise the
		// request is just a render.
		if ((action!=null) && (_bar!=null))	{			
				String tokenRequest = context.getParameterValue("X-CSRF-TOKEN");
				
				String expectedToken = (String) ((AwWebMetaDataContext)context).getServletRequest().getSession().getAttribute("X-CSRF-TOKEN");
				
				// The request token and the session token must both be present and equal, or the
				// action is rejected with an exception.
				if ( (tokenRequest==null) || 
					 (expectedToken==null) || 
					 ( (tokenRequest!=null) && (expectedToken!=null) && (tokenRequest.compareTo(expectedToken)!=0)  ) ) { //validate CSRF
							throw new ActaException(context.getMessageWithId("3016849"));
				}			
				
				if(isModifyAllowed(es)){
					if (action.equals(_bar.SUBMIT_ACTION)) {						
						if(pkname!=null){						
							if(isNewAction()){
								try{
									newAction(context);
								}catch(ActaException e){
									//must do the following, otherwise the controlname won't show the input of user in case of user error
									getPKControl().setValue(context.getParameterValue(controlname.getControlName()));
									throw e;
								}
								// After a successful create, saving the key makes the next render
								// and post treat the object as existing.
								this.setParameterValue(pkname,context.getParameterValue(controlname.getControlName()));									
							} else {
								modifyAction(context);							
							}					
						}else{
							submitAction(context);
						}
					}
					else if (action.equals(_bar.ADD_ACTION)) {
						addAction(context);
					}
					else if (action.equals(_bar.REMOVE_ACTION)) {
						removeAction(context);
					}
					else if (action.equals(_bar.CANCEL_ACTION)) {
						cancelAction(context);
					}
					else 
						doAction(context, action);
				}else{
					throw new ActaException(context.getMessageWithId("3016850")); //no editing allowed
				}			
		}
	}

	protected void cancelAction(AwContext context) {
		returnToPreviousPage();
	}
	
	protected void modifyAction(AwContext context) throws ActaException, SQLException, DOMException {
	}
	
	protected void newAction(AwContext context) throws ActaException, SQLException, DOMException {
	}
	

	protected void confirmAction(AwContext context) throws ActaException, SQLException, DOMException {
	}
	
	protected void submitAction(AwContext context) throws ActaException, SQLException, DOMException {
		
	}
	
	protected void addAction(AwContext context) throws ActaException, SQLException, DOMException {
		
	}
	
	protected void removeAction(AwContext context) throws ActaException, SQLException, DOMException {
		
	}

	protected void doAction(AwContext context, String action) throws ActaException, SQLException, DOMException {
		
	}
	
	protected void drawPostView(PrintWriter out) throws ActaException, SQLException, DOMException {
		
	}
	
	protected void drawPreView(PrintWriter out) throws ActaException, SQLException, DOMException {
		
	}

	protected abstract void drawView(PrintWriter out) throws ActaException, SQLException, DOMException;
	
	
	public void setFrame(DIFrame parent) {
		this.parent = parent;		
	}
	
	/**
	 * Appends "?" when the link has no '?' after its first character, and "&" otherwise. Only the
	 * value is URL-encoded. For example, "/v.jsp" with ("a","b") becomes "/v.jsp?a=b". A null link
	 * stays null.
	 */
	public void addParameter(String parameterName, String parameterValue) {
		if (viewLink != null)
			if (viewLink.indexOf("?") <= 0){
				this.viewLink = viewLink + "?" + parameterName + "=" + DIURLEncoder.encode(parameterValue); 
			} else {
				this.viewLink = viewLink + "&" + parameterName + "=" + DIURLEncoder.encode(parameterValue); 
			}
	}

	/**
	 * Looks in the request parameter first, then the cookie in a web context, and returns "" when
	 * neither is found.
	 */
	public String getActiveView() {
		String activeView = "";
		AwContext context = getContext();
		if (context == null) return activeView;
		
		activeView = context.getParameterValue(ACTIVE_VIEW);
		if (activeView == null || activeView.length() == 0) {
			if (context instanceof AwWebMetaDataContext) {
				AwWebMetaDataContext webContext = (AwWebMetaDataContext) context;
				activeView = webContext.getCookie(ACTIVE_VIEW);
			}
			if (activeView == null)	activeView = "";
		}
		return activeView;
	}

	public void init() {
	}
	
	//view link with the given active view appended
	public String getViewLink(String id) {			
	    	// A null or empty id returns the link unchanged; otherwise ACTIVE_VIEW is appended
	    	// with '?' or '&' depending on whether the link already has a query.
	    	if (id==null || id.length()==0)
				return viewLink;
	    	if (viewLink.indexOf("?") == -1)
	    		return viewLink+"?"+ACTIVE_VIEW+"="+DIURLEncoder.encode(id);
	    	else return viewLink+"&"+ACTIVE_VIEW+"="+DIURLEncoder.encode(id);
			}	

	/**
	 * Holds a repeatable hidden-field entry for _multiValues.
	 */
	private class NameValuePair {
		private String _name;
		private String _value;
		
		public String getValue() {
			return _value;
		}
		public String getName() {
			return _name;
		}
		
		public NameValuePair(String name, String value) {
			_name = name;
			_value = value;
		}
	}
	
	/*
	 * the allowability of a view is given by static members of the DIView 
	 * and its subclasses
	 */
	/**
	 * return right Id for the viewing, default set to not enforced
	 */
	public static int getViewRightId(){
		// Being static, this is hidden rather than overridden; the reflective getMethod call on
		// the runtime class finds the subclass's own declaration when there is one.
		return CeDataServicesRightID.NOTENFORCED;
	}
	
	/**
	 * return right Id for the modification, default set to not enforced
	 */
	public static int getModifyRightId(){
		return CeDataServicesRightID.NOTENFORCED;
	}
	
	/**
	 * return right Id for the administration, default not enforced
	 */
	public static int getAdminRightId(){
		return CeDataServicesRightID.NOTENFORCED;
	}
	
	/**
	 * checks the view RightId for this type of view
	 */
	public boolean isViewingAllowed(IEnterpriseSession es){
		// Uses the runtime class, so the right ids of the concrete subclass apply.
		Class target=this.getClass();
		return allowViewing(es,target);
	}
	
	/**
	 * Check Viewing Permission for an arbirary view-class and user
	 * @param es
	 * @param c
	 * @return true if allowed	
	 */
	public static boolean allowViewing(IEnterpriseSession es, Class c) {
		// Grants viewing if the view, modify or admin right is held, checked in that order; a
		// negative id counts as not granted for that step. A reflection failure at any step ends
		// the check with whatever result was reached so far.
		int rightId = -1;
		boolean allowed = false;
		try {
			//check the view right
			Method m = c.getMethod("getViewRightId", null);
			Integer right = (Integer) m.invoke(null, null);
			rightId=right.intValue();
			if( rightId < 0)
				allowed=false;
			else
				allowed = CMSHelper.checkDSAppRight(es, rightId);
			if(!allowed){
				//check modify right
				m = c.getMethod("getModifyRightId", null);
				right = (Integer) m.invoke(null, null);
				rightId=right.intValue();
				if( rightId < 0)
					allowed=false;
				else
					allowed = CMSHelper.checkDSAppRight(es, rightId);
			}
			if(!allowed){
				//check admin
				m = c.getMethod("getAdminRightId", null);
				right = (Integer) m.invoke(null, null);
				rightId=right.intValue();
				if( rightId < 0)
					allowed=false;
				else
					allowed = CMSHelper.checkDSAppRight(es, rightId);
			}
		}catch(SecurityException e) {		
		}catch (NoSuchMethodException e) {
		}catch (IllegalArgumentException e) {
		}catch (IllegalAccessException e) {
		}catch (InvocationTargetException e) {
		}
		return allowed;
	}

	
	/**
	 * note:if no ModificationRight defined, the Modification is forbidden (no case only Admin Right but no Modification right)
	 * @param es
	 * @return true if allowed
	 */
	public boolean isModifyAllowed(IEnterpriseSession es){
		Class target=this.getClass();
		// Only the modify right counts here. If reflection fails, rightId stays -1 and the result
		// is false.
		int rightId = -1;
		try {
			Method m = target.getMethod("getModifyRightId", null);
			Integer right = (Integer) m.invoke(null, null);		
			rightId=right.intValue();
		}catch(SecurityException e) {		
		}catch (NoSuchMethodException e) {
		}catch (IllegalArgumentException e) {
		}catch (IllegalAccessException e) {
		}catch (InvocationTargetException e) {
		}

		if(rightId<0) return false;
		else return CMSHelper.checkDSAppRight(es, rightId);

	}
	
	
	public boolean isAdminAllowed(IEnterpriseSession es){
		Class target=this.getClass();
		// Same scheme as isModifyAllowed, using the admin right id.
		int rightId = -1;
		try {
			Method m = target.getMethod("getAdminRightId", null);
			Integer right = (Integer) m.invoke(null, null);		
			rightId=right.intValue();
		}catch(SecurityException e) {		
		}catch (NoSuchMethodException e) {
		}catch (IllegalArgumentException e) {
		}catch (IllegalAccessException e) {
		}catch (InvocationTargetException e) {
		}

		if(rightId<0) return false;
		else return CMSHelper.checkDSAppRight(es, rightId);

	}


	public boolean isStreamPage() {
		return streamPage;
	}


	public void setStreamPage(boolean streamPage) {
		this.streamPage = streamPage;
	}

	public boolean linkAllowed(){
		// Assumes a web context and reuses the viewing check for the current session.
		IEnterpriseSession es = ((AwWebMetaDataContext)context).getEnterpriseSession();
		return isViewingAllowed(es);
	}
	
	/*********** Confirm message for 'yes' 'No' and 'Cancel'  start ****************/
	/**
	 * To ask whether to display the confirm dialog, and using showConfirmMsg method to display the confirm dialog. 
	 */
	protected boolean hasConfirmMsg(){
		return false;
	}
	
	protected void showConfirmMsg(DIBaseReport reportPage, String msg){
		// The message is HTML-encoded before it is placed in the onload script call registered on
		// the report page.
		String function="showConfirmMsg('"+com.teldania.util.Security.encodeHTML(msg,true)+"');";
		reportPage.addOnLoad(function);
	}
	/*********** Confirm message for 'yes' 'No' and 'Cancel'  end ****************/
	
	
	public void setViewContext(String viewContext){
		this._viewContext=viewContext;
	}
	public String getViewContext(){
		return this._viewContext;
	}
	
	/**
	 * Paging state lives in the navigator created in the constructors; these methods only delegate
	 * to it.
	 */
	public int getCurrentPageNo() {
		return _pageNavigator.getCurrentPageNo();		
	}
	
	public void nextPage(boolean isNextPage) {
		_pageNavigator.nextPage(isNextPage);
	}
	public boolean isNextPage() {
		return _pageNavigator.isNextPage();
	}
	
	public void setPageNo(int pageNo) {
		_pageNavigator.setPageNo(pageNo);
	}
	public int getPageNo() {
		return _pageNavigator.getPageNo();
	}
	
	public void setPageSize(int pageSize) {
		_pageNavigator.setPageSize(pageSize);
	}
	public int getPageSize()
	{
		return _pageNavigator.getPageSize();
	}

	public void showEnd(boolean show) {
		_pageNavigator.showEnd(show);
	}
	public boolean isForward() {
		return _pageNavigator.isForward();
	}	 
}
