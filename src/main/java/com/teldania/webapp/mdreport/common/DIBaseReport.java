/*
 * Builds a report page in two formats: an HTML page with scripts, form and localized label
 * functions written to a PrintWriter, or PDF content added to an iText Document. Every report owns
 * one main frame, added as a section in the constructor, and the frame does the actual body
 * rendering. HTML output goes through PrintReport(out, conn), which stores the connection, hands
 * it and its DSRepository to the frame, calls the frame's init, and then writes the header, frame
 * body, script functions and closing tags in that order. Fonts are class-wide statics shared by
 * every instance and reloaded only when the context language changes.
 */
package com.teldania.webapp.mdreport.common;

import com.teldania.admin.DSRepository;
import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.ILA.DIErrorReportingSection;
import com.teldania.webapp.mdreport.reportframework.JCActaGenericSection;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Section;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DIBaseReport extends JCActaGenericSection {

	private String _pageName;
	protected String _reportTitle;
	private DSRepository dsRepo = null;
	private ActaConnection _actaConn=null;
	public static final String SPACE ="&nbsp;";
	
	/**
	 * Body onload handler; it must match the function name that PrintDefaultOnLoad emits, or none
	 * of the registered onload statements run.
	 */
	private String _onLoad = "CallonLoadFunctions()";
	private static final Logger _logger = Logger.getLogger(DIBaseReport.class
			.getName());
	protected AwContext _context;
	private String _action = null;
	private String _reportName = "Reports";
	private boolean _autoRefresh;
	private boolean _autoComplete;
	
	private int _refreshInterval;
	
	public DSRepository getDSRepository() {
		return dsRepo;
	}

	public ActaConnection getActaConnection() {
		return _actaConn;
	}
	
	public void setAction(String action) {
		_action = action;
	}

	public String getAction() {
		return _action;
	}

	public AwContext getContext() {
		return _context;
	}

	public String getPageName() {
		return _pageName;
	}
	
	// return the mainframe
	protected DIFrame mainFrame = null;
	public DIFrame getMainFrame(){
		return mainFrame;
	}
	
	/**
	 * Static and shared across all reports, so a report built for a different language replaces
	 * the fonts every other instance uses from then on.
	 */
	public static Locale _lastLoadedLocale;
	public static BaseFont basefont;
	public static Font defaultfont; 
	public static Font defaultheaderfont; 
	public static Font defaultheaderfont2; 
	public static Font defaultheaderfont3; 
	public static Font defaulttitlefont; 
	
	/**
	 * Uses a fresh DIMainFrame; callers that need a custom frame use the three-argument
	 * constructor.
	 */
	public DIBaseReport(String name, AwContext context) {
		this(name, context, new DIMainFrame(name, context));
	}

	/**
	 * Fonts are loaded first so they exist before any section renders; the frame is registered as
	 * a section so generic section processing reaches it. Defaults: no auto refresh, browser
	 * autocomplete allowed, and a 60 second refresh interval if refresh is later enabled without a
	 * new value.
	 */
	public DIBaseReport(String name, AwContext context, DIFrame useFrame) {
		load_iTextFont(context); //initialize the fonts
		
		_pageName = name;
		_reportTitle = name;
		_context = context;
		// always add the main frame
		mainFrame = useFrame;
		AddSection(mainFrame);
		_reportName = context.getMessage("3016002");
		_autoRefresh = false;
		_autoComplete = true;
		_refreshInterval = 60; // seconds
	}

	// utility function
	private static synchronized void load_iTextFont(AwContext ctx){
		
		// Only the language part is compared, so moving from en_US to en_GB keeps the loaded
		// fonts, while moving from en to ja rebuilds them.
		if (_lastLoadedLocale !=null){
			// check if it is still same
			if(ctx!=null && ctx.getLocale()!=null)
			{
				// language unchanged, fonts already loaded
				if(ctx.getLocale().getLanguage().compareToIgnoreCase(_lastLoadedLocale.getLanguage())==0){
					return;
				}
			}
		}
		// update with new font
		_lastLoadedLocale =ctx.getLocale();
		// Japanese and Chinese use iText's built-in Asian font and encoding names, not embedded in
		// the PDF; if creation fails, the same size set falls back to Courier. Sizes are 12 for
		// body text, 18/16/14 bold for headers, and 24 bold for titles.
		if(_lastLoadedLocale.getLanguage().equals(Locale.JAPANESE.getLanguage())){
			try{
		    	basefont = BaseFont.createFont("KozMinPro-Regular", "UniJIS-UCS2-H",BaseFont.NOT_EMBEDDED);
		    	defaultfont = new Font(basefont,12,Font.NORMAL);
				defaultheaderfont = new Font(basefont,18,Font.BOLD);
				defaultheaderfont2 = new Font(basefont,16,Font.BOLD);
				defaultheaderfont3 = new Font(basefont,14,Font.BOLD);
				defaulttitlefont = new Font(basefont,24,Font.BOLD);
		    	
		    } catch (Exception ex) {
		    	defaultfont = new Font(Font.COURIER,12);
				defaultheaderfont = new Font(Font.COURIER,18,Font.BOLD);
				defaultheaderfont2 = new Font(Font.COURIER,16,Font.BOLD);
				defaultheaderfont3 = new Font(Font.COURIER,14,Font.BOLD);
				defaulttitlefont = new Font(Font.COURIER,24,Font.BOLD);
		     }
		}
		else if(_lastLoadedLocale.getLanguage().equals(Locale.CHINESE.getLanguage())){
			try{
		    	basefont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H",BaseFont.NOT_EMBEDDED);
		    	defaultfont = new Font(basefont,12,Font.NORMAL);
				defaultheaderfont = new Font(basefont,18,Font.BOLD);
				defaultheaderfont2 = new Font(basefont,16,Font.BOLD);
				defaultheaderfont3 = new Font(basefont,14,Font.BOLD);
				defaulttitlefont = new Font(basefont,24,Font.BOLD);
		    	
		    } catch (Exception ex) {
		    	defaultfont = new Font(Font.COURIER,12);
				defaultheaderfont = new Font(Font.COURIER,18,Font.BOLD);
				defaultheaderfont2 = new Font(Font.COURIER,16,Font.BOLD);
				defaultheaderfont3 = new Font(Font.COURIER,14,Font.BOLD);
				defaulttitlefont = new Font(Font.COURIER,24,Font.BOLD);
		     }

		}
		else{// other languages
			// Every other language uses Courier at the same sizes as the CJK branches.
			defaultfont = new Font(Font.COURIER,12);
			defaultheaderfont = new Font(Font.COURIER,18,Font.BOLD);
			defaultheaderfont2 = new Font(Font.COURIER,16,Font.BOLD);
			defaultheaderfont3 = new Font(Font.COURIER,14,Font.BOLD);
			defaulttitlefont = new Font(Font.COURIER,24,Font.BOLD);
		}
	}
	

	public void setReportName(String reportName) {
		_reportName = reportName;
	}

	public void addView(DIView view) {
		mainFrame.addView(view);	
	}
	
	/**
	 * Each string is written verbatim, in insertion order, inside CallonLoadFunctions, so it must
	 * be a complete JavaScript statement.
	 */
	public void addOnLoad(String onLoad) {
		_onLoadFunctions.add(onLoad);
	}

	
	// override this method to report your exceptions
	protected void ReportErrors(PrintWriter out){}

	//printReportImpl support HTML
	public void PrintReportImpl(PrintWriter out) {
		mainFrame.setDSRepository(dsRepo);
		mainFrame.setActaConnection(getActaConnection());
		if (mainFrame instanceof DIMainFrame)
			((DIMainFrame)mainFrame).init(this);
		else
			mainFrame.init();
		
		beginHeader(out);
		// Script functions are written after the body, but they run only from onload, so they are
		// defined by the time the body's handler calls them.
		PrintMainFrame(out);
		printScriptFunctions(out);
		endHeader(out);
	}
	
	//printReportImpl support PDF
	public void PrintReportImpl( Document doc, Section parent, ActaConnection conn, AwContext ctx)throws DocumentException,IOException,ActaException, SQLException{
		PrintMainFrame(doc, parent,conn,ctx);		
	}
	
	

	
	// properly close the form and the body and the HTML
	private void endHeader(PrintWriter out) {
		// Closes the form only when beginHeader opened one, which happens when an action is set.
		if (_action != null)
			out.println("</form>");
		out.println("</body></HTML>");
	}

	public void setAutoRefresh(boolean enable, int interval) {
		_autoRefresh = enable;
		_refreshInterval = interval;
	}
	
	public void setAutoComplete(boolean enable) {
		_autoComplete = enable;
	}
	
	public boolean isAutoComplete() {
		return _autoComplete;
	}

	// print the required items to start the report
	private void beginHeader(PrintWriter out) {
		out.println("<HTML><HEAD><TITLE>"
				+ _reportName
				+ "</TITLE>");
		out.println("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		if (_autoRefresh)
			out
					.println(
							"<META HTTP-EQUIV=\"REFRESH\" CONTENT=\""
									+ _refreshInterval + "\">");
		out.println("<base target=\"_self\"> <script SRC=\"../js/treeview.js\"></script>");
		out.println("<script SRC=\"../js/dom_new.js\"></script>");
		out.println("<script SRC=\"../js/palette.js\"></script>");
		out.println("<script SRC=\"../js/menu.js\"></script>");
		out.println("<script SRC=\"../js/acta.js\"></script>");
		out.println("<script  src=\"../js/popup_window.js\"></script>");
		out.println("<link rel=\"STYLESHEET\" href=\"../css/acta.css\" type=\"text/css\">");
		out.println("<link rel=\"STYLESHEET\" href=\"../css/basic.css\" type=\"text/css\">");
		out.println("<script langauage=\"JavaScript\">");
		out.println("initDom(\"../images/skin_standard/\",\"en\");");
		out.println("styleSheet()");     
		printScriptInits(out);
		out.println("</script></HEAD>");
		out.println("<body onload=\"" + _onLoad + "\" onresize='resizeContentFrame()'>");
		if (_action != null) {
			out.print("<form method=\"POST\" action=\"" + _action + "\"");
			if (!isAutoComplete())
				out.print(" autocomplete=\"off\"");
			out.println(" >");
		}
	}

	private void printScriptInits(PrintWriter out) {
		if (mainFrame != null)
			mainFrame.printScriptInit(out);

	}

	/**
	 * Any exception from frame rendering is logged and shown inline as an error section, so the
	 * caller still gets the closing tags from endHeader.
	 */
	private void PrintMainFrame(PrintWriter out) {
		try {
			mainFrame.PrintReport(out);
		} catch (Exception ex) {
			PrintErrorReport(ex, out);
		}
	}
	
	private void PrintMainFrame(Document doc, Section parent, ActaConnection conn, AwContext ctx)throws DocumentException,IOException,ActaException,SQLException{
		mainFrame.PrintReport(doc,parent,conn,_reportTitle,ctx);
	}
	
	/**
	 * The debug flag is passed on, so the error section can vary its detail with the logger level.
	 */
	private void PrintErrorReport(Exception ex, PrintWriter out) {
		log_e(ex);
		DIErrorReportingSection er = new DIErrorReportingSection(ex,isDebug());
		er.PrintReport(out);
	}

	//PRINT HTML
	public void PrintReport(PrintWriter out, ActaConnection conn) {
		_actaConn=conn;
		if (conn!=null){
			dsRepo=conn.getDSRepository();
		}
		PrintReportImpl(out);
	}

	//print PDF
	public void PrintReport( Document doc, Section parent, ActaConnection conn, AwContext ctx, String reportname)
			throws DocumentException,IOException,ActaException, SQLException
	{
		// This overload always throws; PDF output must use the four-argument PrintReport, which
		// draws with _reportTitle.
		throw new ActaException("don't call this method here");
	}
	
	public void PrintReport( Document doc, Section parent, ActaConnection conn, AwContext ctx)
	throws DocumentException,IOException,ActaException, SQLException
	{
		this.PrintReportImpl(doc, parent,conn,ctx);
	}
	// override this method to provide your own base functionality

	protected void printScriptFunctions(PrintWriter out) {
		out.println("<SCRIPT LANGUAGE='JavaScript'>");
		PrintScriptLabelFunctionsAll(out);
		PrintUserScriptFunctions(out);
		PrintDefaultOnLoad(out);
		PrintScriptLabelFunctionsPrivate(out);
		out.println("</SCRIPT>");
	}

	private void PrintScriptLabelFunctionsPrivate(PrintWriter out) {
		PrintGetLabelFunction(out, "getServerNameLabel()",_context.getLabel("3012266"));
		PrintGetLabelFunction(out, "getDatabaseNameLabel()",_context.getLabel("3016403"));
		PrintGetLabelFunction(out, "getSIDLabel()",_context.getLabel("3012416"));
		PrintGetLabelFunction(out, "getDatasourceLabel()",_context.getLabel("3012417"));
		PrintGetLabelFunction(out, "getServerNameLabel()",_context.getLabel("3016406"));
		PrintGetLabelFunction(out, "_getTodayLabel()",_context.getMessage("3016102")); // Today
		PrintGetLabelFunction(out, "_getPreviousMonthLabel()",_context.getMessage("3016190")); //Previous Month 
		PrintGetLabelFunction(out, "_getNextMonthLabel()",_context.getMessage("3016194")); //Next Month
		PrintGetLabelFunction(out, "_getCurrentMonthLabel()",_context.getMessage("3016417")); //Current Month
		PrintGetLabelFunction(out, "_getCloseLabel()",_context.getMessage("3016418")); //Close
		PrintGetLabelFunction(out, "getMachineNameLabel()",_context.getLabel("3016022")); //MachineName
		PrintGetLabelFunction(out, "getPortLabel()",_context.getLabel("3016411")); //Port
		PrintGetLabelFunction(out, "getUserLabel()",_context.getLabel("3016313")); //User
		PrintGetLabelFunction(out, "getPasswordLabel()",_context.getLabel("3012499")); //Password
		PrintGetLabelFunction(out, "getDSNLabel()",_context.getLabel("3016705")); //dsn
		PrintGetLabelFunction(out, "getWindowsAuthenLabel()",_context.getLabel("3016704")); //win auth
		PrintGetLabelFunction(out, "getOracleRACLabel()",_context.getLabel("3016711"));
		PrintGetLabelFunction(out, "getRACConnLabel()",_context.getLabel("3016712"));
		PrintGetLabelFunction(out, "getRACConnDescLabel()",_context.getMessage("3016713"));
	}

	/**
	 * Each single quote becomes \' so the value can sit inside a JavaScript single-quoted string;
	 * for example "Don't" is emitted as return 'Don\'t';.
	 */
	public static void PrintGetLabelFunction(PrintWriter out, String name, String value) {
		out.println("function " + name + "{ return '" + (value.replaceAll("'","\\\\'")) + "'; }");
	}

	/**
	 * resizeContentFrame and initTip always run before the statements registered through
	 * addOnLoad.
	 */
	private void PrintDefaultOnLoad(PrintWriter out) {
		out.println(" function CallonLoadFunctions(){");
		// always resize content
		out.println(" resizeContentFrame();");
		out.println(" initTip();");
		for(int i =0; i < _onLoadFunctions.size(); i++){
			out.println(_onLoadFunctions.get(i).toString());
		}
		out.println("}");
	}


	// return localized day and month names based on selected language
	protected String localizeDaysAndMonths(Locale locale) {
		DateFormatSymbols dfSymbols = new DateFormatSymbols(locale);
		String[] sDays = dfSymbols.getWeekdays();
		String[] sMonths = dfSymbols.getMonths();
		String[] sShortMonths = dfSymbols.getShortMonths();
		StringBuffer buffer = new StringBuffer();
		buffer.append("function _localizeDaysAndMonths(x){\n");
		
		buffer.append("x.days = new Array(\"" + sDays[1]);
		for (int iDays = 2; iDays < sDays.length; iDays++) {
			buffer.append("\",\"" + sDays[iDays]);
		}
		buffer.append("\");\n");
		
		
		buffer.append("x.months = new Array(\"" + sMonths[0]);
		for (int iMonths = 1; iMonths < 12; iMonths++) {
			buffer.append("\",\"" + sMonths[iMonths]);
		}
		buffer.append("\");\n");
		buffer.append("x.shortMonths = new Array(\"" + sShortMonths[0]);
		for (int iShortMonths = 1; iShortMonths < 12; iShortMonths++) {
			buffer.append("\",\"" + sShortMonths[iShortMonths]);
		}
		buffer.append("\");\n");
		buffer.append("}\n");
		return buffer.toString();
	}

	private void PrintUserScriptFunctions(PrintWriter out) {
		out.println(localizeDaysAndMonths(_context.getLocale()));

	}

	/**
	 * Most entries read labels through getLabel; the two window-state texts come from getMessage.
	 * Page-specific labels are appended last through the overridable hook.
	 */
	private void PrintScriptLabelFunctionsAll(PrintWriter out) {
		PrintLabelFunction(out, "getDataflowLabel", "3012090");
		PrintLabelFunction(out, "getDatastoreLabel", "3012081");
		PrintLabelFunction(out, "getOwnerLabel", "3012079");
		PrintLabelFunction(out, "getMappingTextLabel","3012082");
		PrintLabelFunction(out, "getUniverseLabel", "3012293");
		PrintLabelFunction(out, "getBusinessViewLabel","3012369");
		PrintLabelFunction(out, "getBusinessElementLabel","3012368");
		PrintLabelFunction(out, "getBusinessFieldLabel","3012367");
		PrintLabelFunction(out, "getClassLabel", "3012287");
		PrintLabelFunction(out, "getObjectLabel", "3012125");
		PrintLabelFunction(out, "getCMSServerLabel","3012375");
		PrintLabelFunction(out, "getDatabaseNameLabel","3012267");
		PrintLabelFunction(out, "getSIDLabel","3012416");
		PrintLabelFunction(out, "getDatasourceLabel","3012417");
		PrintLabelFunction(out, "getServerNameLabel","3012266");
		PrintLabelFunction(out, "getDatabasePortLabel","3012265");
		PrintLabelFunction(out, "getConnStringLabel","3012418");
		PrintMessageFunction(out, "getMinimizeLabel","3012611");
		PrintMessageFunction(out, "getMaximizeLabel","3012625");
		
		// print from the page
		PrintScriptLabelFunctions(out,_context);

	}
	
	// override this function in user mainframe
    protected void PrintScriptLabelFunctions(PrintWriter out, AwContext context){
    	if(mainFrame!=null){
    		mainFrame.PrintScriptLabelFunctions( out,  context);
    	}
    }
    	


	private void PrintLabelFunction(PrintWriter out, String functionName,
			String MessageID) {
		out.println(" function " + functionName + "(){");
		out.println(" return '"+ (getContext().getLabel(MessageID)).replaceAll("'","\\\\'") + "';");
		out.println("}");
	}


	private void PrintMessageFunction(PrintWriter out, String functionName,
			String MessageID) {
		out.println(" function " + functionName + "(){");
		out.println(" return '"+ (getContext().getMessage(MessageID)).replaceAll("'","\\\\'") + "';");
		out.println("}");
	}

	public void log_e(String s) {
		_logger.severe("Class: " + getClass().getName() + " Error: " + s);
	}

	/**
	 * In debug mode the full stack trace is logged; otherwise the localized message is logged, or
	 * toString() when that message is null or empty, so the log line is never blank.
	 */
	public void log_e(Exception e) {
		String message = e.getLocalizedMessage();
		if (isDebug()) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log_e(sw.toString());
		} else
			log_e((message == null || message.length() == 0) ? e.toString()
					: message);
	}

	public void log_i(String s) {
		_logger.info("Class: " + getClass().getName() + " Info: " + s);
	}


	public void log_w(Exception e) {
		log_w(e.getLocalizedMessage());

	}

	public void log_w(String s) {
		_logger.warning("Class: " + getClass().getName() + " Warning: " + s);

	}

	/**
	 * Debug means the level that ActaException.getLevelInt reports for this logger equals FINEST;
	 * it decides both stack-trace logging and the error section's detail.
	 */
	public boolean isDebug() {
		return (ActaException.getLevelInt(_logger) == Level.FINEST.intValue());
	}

	public void log_d(String s) {
		_logger.finer("Class: " + getClass().getName() + " Debug out: " + s);
	}
	
	protected static final String ACTION_TYPE = "ACTION_TYPE";
	
	/**
	 * Initialized during construction, before any caller can reach addOnLoad.
	 */
	private ArrayList _onLoadFunctions = new ArrayList();
	/**
	 * Once a name is set, the frame reports printing as supported.
	 */
	public void setPrintingServlet(String ServletName){
		this.mainFrame.setPrintingServletName(ServletName);
	}
}
