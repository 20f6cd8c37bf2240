/*
 * A report frame that owns a DIViewController, added as its first section so that generic section
 * printing renders the views. It stores the repository, connection and context handed down by the
 * enclosing report. Frame-bar and script-init output are forwarded to an optional
 * IMainFramePrintEvents callback and are skipped when none is set. Label script functions come
 * from the controller's active view, and printing counts as supported once a servlet name is
 * stored.
 */
package com.teldania.webapp.mdreport.common;

import com.teldania.admin.DSRepository;
import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.DIImageRepository;
import com.teldania.webapp.mdreport.reportframework.JCActaGenericSection;
import com.teldania.webapp.mdreport.servlet.DIReportsImageRepository;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Section;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;

import org.w3c.dom.DOMException;

public class DIFrame extends JCActaGenericSection {
	
	protected String _frameName;
	protected DIViewController viewController = null;
	protected ActaRepository actaRepository = null;
	protected DSRepository dsRepo =null;
	protected ActaConnection _actaConnection=null;
	protected AwContext _context;
	protected String _imageName;
	protected IMainFramePrintEvents _framePrintEvents = null;
	/**
	 * Shared by all frames and fetched once when the class loads.
	 */
	protected static DIImageRepository _reportsImageRepository= DIReportsImageRepository.geReportsImageRepository();

	protected String printingServletName;
	public DIViewController getViewController(){
		return viewController;
	}
	
	/**
	 * Registering the controller as a section is what makes super.PrintReport reach the views.
	 */
	public DIFrame(String name,AwContext context){
		_frameName = name;
		// always add the viewcontroller
		viewController = new DIViewController(this);
		_context = context;
		AddSection(viewController);
	}
	
	public void PrintReport(PrintWriter out) throws DOMException,ActaException, SQLException
	{
		super.PrintReport(out);
	}

	public void PrintReport( Document doc, Section parent, ActaConnection conn, String reportname, AwContext ctx)throws DocumentException,IOException,ActaException,SQLException
	{
		super.PrintReport(doc,parent,conn,reportname,ctx);
	}

	public ArrayList getSubReports(ActaConnection conn, AwContext ctx)throws ActaException, java.io.IOException, SQLException{
		return super.getSubReports(conn, ctx);
	}
	public void setFramePrintEvents(IMainFramePrintEvents framePrintEvents){
		_framePrintEvents = framePrintEvents;
	}
	protected void printFrameBar(PrintWriter out){
		if(_framePrintEvents!=null){
			_framePrintEvents.printFrameBar(out);
		}
	}
	public void addView(DIView view)
	{
		// add the view to the viewcontroller
		viewController.addView(view);
	}
	
	public void setActaRepository(ActaRepository actaRepository)
	{
		this.actaRepository = actaRepository;
	}

	public void setDSRepository(DSRepository repo)
	{
		this.dsRepo = repo;
	}
	
	
	public void setActaConnection(ActaConnection actaConnection) {
		this._actaConnection = actaConnection;
	}
	
	public ActaConnection getActaConnection() {
		return _actaConnection;
	}
	
	public ActaRepository getActaRepository()
	{
		return this.actaRepository;
	}
	public DSRepository getDSRepository()
	{
		return this.dsRepo;
	}
	
	public AwContext getContext(){return _context;}
	
	public void setImage(String imageName){
		// A plain name is made relative to the images folder, for example "x.gif" becomes
		// "../images/x.gif"; the int overload looks the path up in the shared image repository
		// instead.
		_imageName = "../images/" + imageName;
	}

	public void setImage(int ID){
		_imageName = _reportsImageRepository.getImage(ID);
	}
	
	
	
	public String getFrameLabel(){
		return _frameName;
	}
	public void setFrameLabel(String name){
		_frameName = name;
	}

	// override this function
	public void printScriptInit(PrintWriter out){
		// each panel should have their own script's to print
		if(_framePrintEvents!=null)
		{
			_framePrintEvents.printScriptInit(out);
		}
	}
	
	public void init() {
		viewController.init();
	}

	public String getPrintingServletName() {
		return printingServletName;
	}

	public void setPrintingServletName(String printingServletName) {
		this.printingServletName = printingServletName;
	}
	
	public boolean getPrintingSupported() {
		return printingServletName != null;
	}
	
	public void PrintScriptLabelFunctions(PrintWriter out, AwContext context) {
		// Both the controller and its active view may be absent, and in that case no label
		// functions are written.
		if (getViewController()!=null && getViewController().getActiveView()!=null){
			DIView view = getViewController().getActiveView();
			if ( view != null ){
				view.PrintScriptLabelFunctions(out, context);
			}
		}
	}
}
