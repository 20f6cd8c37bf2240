/*
 * Call that carries its own sub-workspace, parsed from a DISteps child element, and shows it
 * either in HTML as an image map with an image tag or in PDF as an expanded PNG. subws must be
 * built during parsing before initReport or either PrintReport runs, because each of them reads
 * it. initReport stores its HTML in output, and PrintReport(PrintWriter) writes it out unchanged.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIJobWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectWithWorkspace;
import com.teldania.webapp.mdreport.selfdoc.framework.ImageMap;
import com.teldania.webapp.mdreport.selfdocservlet.JSSelfDocScreenShot;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Section;
import com.lowagie.text.pdf.codec.PngImage;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public abstract class DIObjectCallSecondLevelObjectWithWorkspace extends DIObjectCall implements ObjectWithWorkspace{

	protected DIWorkspace subws=null;
	private String output = null;

	public DIObjectCallSecondLevelObjectWithWorkspace( DIWorkspace ws ){
		super( ws );
	}

    public DIWorkspace getWorkspace(){
        return subws;
    }
	
	public void parse( Node XMLNode) throws DOMException, ActaException{
		super.parse( XMLNode );
	}
    public void setObjectSpecificElements(Node XMLNode) throws ActaException{
        DIObjectCall call=null;

        // If there is a second DISteps element, it replaces the workspace built from the first.
        if( XMLNode.getNodeName().equals("DISteps") )
            subws = new DIJobWorkspace(XMLNode.getChildNodes(),this);
        else
            super.setObjectSpecificElements( XMLNode );
    }
    /**
     * For ObjectName "Flow" the map name is "Flow1", because the 1 is joined as text. The map HTML
     * comes first, then <IMG USEMAP="#Flow1" ...>, and the shared name is what ties the image to
     * the map.
     */
    public void initReport( ActaConnection conn, AwContext ctx ) throws ActaException, IOException, SQLException{

        StringBuffer out = new StringBuffer();

        String imagemapname = ObjectName+1;
        out.append( subws.getExpandedImageMapHTML(imagemapname,conn,null,null));
        out.append("<IMG USEMAP=\"#");
        out.append(imagemapname);
        out.append("\" ");
        out.append(JSSelfDocScreenShot.getImageURLforStep(this,ws,true));
        out.append(">");

        output = out.toString();
    }

    /**
     * Writes the HTML built by initReport; if that has not run yet, output is null and print
     * writes the text null.
     */
    public void PrintReport( PrintWriter pw ){
        pw.print(output);
    }
   
    /**
     * For PDF, the workspace renders its expanded image, which is read as a PNG and added to the
     * parent section.
     */
    public void PrintReport(Document doc, Section parent, ActaConnection conn, String reportname, AwContext ctx) throws DocumentException, IOException, ActaException, SQLException{
         parent.add( PngImage.getImage( getWorkspace().buildImageExpanded( conn )));
    }

   public ArrayList getSubReports( ActaConnection conn, AwContext ctx ){
        ArrayList subreports = new ArrayList();
        DIWorkspace ws = getWorkspace();
        for( int j=0; j<ws.getImageMapExpanded().size(); j++){
            ImageMap m = (ImageMap)ws.getImageMapExpanded().get(j);
        }
        return subreports;
    }
    
 }
