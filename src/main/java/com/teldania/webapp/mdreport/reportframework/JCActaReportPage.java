/*
 * Builds a complete HTML report page in a fixed order: a form header, an optional banner, the top
 * navigator, a description, the title, links and the action bar, the user sections from the
 * superclass, the bottom navigator, an onload script and a footer. The header's onLoad attribute
 * calls CallonLoadFunctions, and PrintOnLoadFunctions writes that function from the _onLoad,
 * _focusControlName and _selectFieldName settings. The locale passed to PrintReport is kept so
 * that the footer can use it later.
 */
package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.ActaException;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.DOMException;

public class JCActaReportPage extends JCActaGenericSection {

    private String pageName;
    private String action;
    private JSActaHttpServlet servlet;
    private JCActaBaseReport baseReport;
    private JCActaReportSection reportDescriptionSection = null;
    private JCActaReportSection reportLinkSection = null;
    private JCActaActionBar globalActionSection = null;
    private boolean _showNavigationBars = true;
    private boolean _showBannerAndVersion = false;
    /**
     * The same name is set as the header's onLoad handler in PrintPageHeader and written as the
     * function name in PrintOnLoadFunctions. Changing it in one place only would leave the page
     * calling a function that does not exist.
     */
    public static final String CALLONLOADFUNCTIONS = "CallonLoadFunctions()";
    /**
     * Each of these three fields adds one statement to CallonLoadFunctions when it is not null. A
     * null field adds nothing.
     */
    protected String _onLoad = null;
    protected String _focusControlName = null;
    protected String _selectFieldName = null;
    /**
     * PrintReport sets this first. If PrintPageFooter runs before it is set, the footer falls back
     * to Locale.getDefault().
     */
    private Locale _reportLocale = null;
    
    public void setOnLoad(String onLoad){
    	this._onLoad = onLoad;
    }
    
    public void setFocus(String focusControlName){
    	this._focusControlName = focusControlName;
    }
    
    public void selectField(String selectFieldName){
    	this._selectFieldName = selectFieldName;
    }

    /**
     * pageName stays null here. Because PrintName calls pageName.length(), setName must be called
     * before the page is printed.
     */
    public JCActaReportPage() {
        servlet = null;
        baseReport = null;
    }

    public JCActaReportPage(JCActaBaseReport parent, String name, JSActaHttpServlet servlet) {
        baseReport = parent;
        pageName = name;
        this.servlet = servlet;
    }

    public void hideNavigationBars() {
    	_showNavigationBars = false;
    }
    /**
     * Shows the banner images and the version line at the top of the page.
     */
    public void showBannerAndVersion(){
    	_showBannerAndVersion = true;
    }
    public void setName(String name) {
        pageName = name;
    }

    public void setAction(String action) {
        this.action = action;
    }

   public String getAction()
   {
   		return action;
   }
   
    public void setReportLinks(JCActaReportSection section) {
        reportLinkSection = section;
    }

    public JCActaReportSection getReportLink() {
        return reportLinkSection;
    }

    protected void PrintReportLinks(PrintWriter out) throws DOMException, ActaException, SQLException {
        if (reportLinkSection != null)
            reportLinkSection.PrintReport(out);
    }

    public void setGlobalActionSection(JCActaActionBar section) {
        globalActionSection = section;
    }

    protected void PrintGlobalActionSection(PrintWriter out) {
        if (globalActionSection != null)
            globalActionSection.PrintReport(out);
    }

    /**
     * Without an action bar, only the link section is printed, through its own PrintReport. With
     * an action bar, links and actions share one table row, left and right, and the link section
     * is rendered through toString instead.
     */
    public void PrintReportLinksAndActionSection(PrintWriter out) throws DOMException, ActaException, SQLException {
        if (globalActionSection == null) {
            PrintReportLinks(out);
            return;
        }

        out.println("<TABLE border=0 cellPadding=0 cellSpacing=0 width=\"100%\"><TR><TD><LEFT>");
        if (reportLinkSection != null)
            out.println(reportLinkSection.toString());
        out.println("</LEFT></TD><TD><RIGHT>");
        // Alignment and table class are forced on the shared action bar every time this runs,
        // which overwrites any values the caller set.
        globalActionSection.setAlign("right");
        globalActionSection.setTableClass("bordercolorwhite");
        out.println(globalActionSection.toString());
        out.println("</RIGHT></TD></TR></TABLE>");
    }

    public void setReportDescription(JCActaReportSection section) {
        reportDescriptionSection = section;
    }

    protected void PrintReportDescription(PrintWriter out) throws DOMException, ActaException, SQLException {
        if (reportDescriptionSection != null) {
            // The description is placed inside a full-width table with right-aligned cells, set
            // off by a line break above it.
            out.println("<BR><TABLE border=0 cellPadding=0 cellSpacing=0 width=\"100%\"><TR><TD ALIGN=\"right\"><FONT class=sbb>");
            reportDescriptionSection.PrintReport(out);
            out.println("</FONT></TD></TR></TABLE>");
        }
    }

	public void PrintOnLoadFunctions(PrintWriter out){
		out.println("<SCRIPT LANGUAGE='JavaScript'>");
		out.println("function CallonLoadFunctions(){");
		// The statements appear in a fixed order: the custom onLoad code, then the focus, then the
		// select. A focus name of user, for example, adds SetFocus('user');.
		if(_onLoad != null){
			out.println(_onLoad + ";");
		}
		if(_focusControlName != null){
			out.println("SetFocus('" + _focusControlName + "');");
		}
		if(_selectFieldName != null){
			out.println("SetSelect('" + _selectFieldName + "');");
		}
		out.println("}");
		// Each label function returns localized text from the parent report's context, or an
		// empty string when there is no parent report.
		this.PrintLabelFunction(out,"getDataflowLabel","3012090");
		this.PrintLabelFunction(out,"getDatastoreLabel","3012081");
		this.PrintLabelFunction(out,"getOwnerLabel","3012079");
        this.PrintLabelFunction(out,"getMappingTextLabel","3012082");
        this.PrintLabelFunction(out,"getUniverseLabel","3012293");
        this.PrintLabelFunction(out,"getBusinessViewLabel","3012362");
        this.PrintLabelFunction(out,"getBusinessElementLabel","3012368");
        this.PrintLabelFunction(out,"getBusinessFieldLabel","3012367");
        this.PrintLabelFunction(out,"getClassLabel","3012287");
        this.PrintLabelFunction(out,"getObjectLabel","3012125");
        this.PrintLabelFunction(out,"getDatabaseNameLabel","3012267");
        this.PrintLabelFunction(out,"getSIDLabel","3012416");
        this.PrintLabelFunction(out,"getDatasourceLabel","3012417");
        this.PrintLabelFunction(out,"getServerNameLabel","3012266");
        this.PrintLabelFunction(out,"getConnStringLabel","3012418");
        out.println("</SCRIPT>");
	}
	private void PrintLabelFunction(PrintWriter out,String functionName,String MessageID){
		out.println(" function "+functionName+"(){");
 		// Backslashes are doubled before quotes are escaped. If quotes were escaped first, O'Brien
 		// would become O\\'Brien, and the quote would end the JavaScript string. In this order it
 		// becomes O\'Brien. A null label is written as the text "null".
 		out.println(" return '"+(baseReport == null ? "" : String.valueOf(baseReport.getContext().getLabel(MessageID)).replace("\\", "\\\\").replace("'", "\\'"))+"';");
		out.println("}");
	}
    protected void PrintReport(PrintWriter out, boolean subreport,Locale locale) throws DOMException, ActaException, SQLException {
        // The locale is stored before anything is printed so that PrintPageFooter, which runs
        // last, can read it.
        _reportLocale = locale;
        PrintPageHeader(out);
        
        if(this._showBannerAndVersion)
        	PrintBannerAndVersion(out);
        
        // The navigators receive the servlet name and repository name, with an empty string when
        // the servlet or parent report is missing.
        if (_showNavigationBars)
        	PrintTopNavigator(out, servlet == null ? "" : servlet.getServletName(), baseReport == null ? "" : baseReport.getRepoName(),locale);
        
        PrintReportDescription(out);
        PrintBreak(out);
        PrintName(out);
        PrintReportLinksAndActionSection(out);
        // Sections added through the inherited JCActaGenericSection are printed between the link
        // bar and the bottom navigator.
        printUserSections(out);
        PrintBreak(out);
        if (_showNavigationBars){
        	PrintBotomNavigator(out, servlet == null ? "" : servlet.getServletName(), baseReport == null ? "" : baseReport.getRepoName(),locale);
        	PrintBreak(out);
        }
        // The script goes after the page body and before the footer, so CallonLoadFunctions is
        // defined by the time the onLoad handler runs.
        PrintOnLoadFunctions(out);
        PrintPageFooter(out);
    }

    public void printUserSections(PrintWriter out)throws DOMException, ActaException, SQLException{
    	super.PrintReport(out);
    }
    protected void PrintBreak(PrintWriter out) {
        out.println("<BR>");
    }

    public void PrintReport(PrintWriter out,Locale locale) throws DOMException, ActaException, SQLException {
        PrintReport(out, false,locale);
    }

    public void PrintSubReport(PrintWriter out,Locale locale) throws DOMException, ActaException, SQLException {
        PrintReport(out, true,locale);
    }

    protected void PrintName(PrintWriter out)
    {
        // An empty page name prints no title. A null name cannot reach this check without failing.
        if (pageName.length() > 0)
            out.println("<align=\"center\"><center><font class=pgheader1><b>" + pageName + "</center></b></font>");
    }
    protected void PrintTopNavigator(PrintWriter out,
    								String servletNameParam , 
    								String currentRepo,
    								Locale locale) {
                              JCActaTopNavigator topNavigator = new JCActaTopNavigator(servletNameParam,currentRepo,locale);
        					topNavigator.PrintReport(out);
    }
    protected void PrintBotomNavigator(
    								PrintWriter out,
    								String servletNameParam,
    								String currentRepo,
    								Locale locale)
    {
		    					JCActaBottomNavigator bottomNavigator = new JCActaBottomNavigator(servletNameParam,currentRepo,locale);                      				
        						bottomNavigator.PrintReport(out);
    }

    public void PrintPageHeader(PrintWriter out) {
		JCActaHeader actaReportHeader = new JCActaHeader(pageName, action);
		actaReportHeader.setOnLoad(CALLONLOADFUNCTIONS);
		// The form submits with GET, using the page name and the action set through setAction.
		actaReportHeader.setMethod("GET");
		actaReportHeader.PrintReport(out);
    }

    public void PrintBannerAndVersion(PrintWriter out) {
		JCActaHTMLTable table = new JCActaHTMLTable();
		JCActaTableRow bodyRow = new JCActaTableRow();
		JCActaRowCell bodyCell = new JCActaRowCell();
		JCActaRowCell bodyCellCenter = new JCActaRowCell();
		
		// A null formatter is added to both cell templates.
		bodyCell.addFormatter(null);
		bodyCellCenter.addFormatter(null);
		bodyCellCenter.addProperty("width=100%");
		bodyRow.addCell(bodyCell);
		bodyRow.addCell(bodyCellCenter);
		// The same bodyCell object is used as both the first and the third cell, so the FONT tag
		// and nowrap property added later apply to both outer cells.
		bodyRow.addCell(bodyCell);
		table.setDataRow(bodyRow);
		ArrayList data = new ArrayList(6);
		data.add("<img src=\"../images/left_Data_Int_Metadata.gif\">");
		data.add("<img src=\"../images/center_banner.gif\" width=\"100%\"  height=65>");
		data.add("<img src=\"../images/right_banner.gif\">");
		JCActaGeneralData ds = new JCActaGeneralData();
		// The three image tags form one row of three columns: a left image, a stretched centre
		// banner and a right image.
		ds.setData(data, 3);
		
		table.setDatasource(ds);		
		table.PrintReport(out);
		
		data.clear();
		bodyCell.addTag("FONT", "class=pgheader");
		bodyCell.addProperty("nowrap");
		data.add(" ");
		data.add(" ");
		// version string is hardcoded here
		data.add(DIReportFrameWorkResource.getResourceString("3019038")+"14.2.6.829");
		// The second pass refills the same list with two blanks and the version text, then calls
		// ds.reset() rather than setData before printing the table again.
		ds.reset();
		
		table.setDatasource(ds);		
		table.PrintReport(out);
		
    }

    public void PrintPageFooter(PrintWriter out) throws DOMException, ActaException, SQLException {
    		// footer needs a locale
    		Locale _locale = _reportLocale != null ? _reportLocale : Locale.getDefault();
    		JCActaReportSection actaReportFooter = new JCActaFooter(_locale);
            actaReportFooter.PrintReport(out);
    }
}
