/*
 * Represents a script step in a workflow. Its description and script text arrive as UI options
 * named ObjectDesc and ui_script_text. The script then appears as a text area on the property page
 * and as a single paragraph in the printed report. The other parsing hooks defer to the parent.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Section;

import java.io.IOException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DIScriptStep extends
		DIObjectCallSecondLevelObject implements IDIObjectParser {
	private String Script  = null;
	
	// the DIUIOptions_Element
	public final String DIDesc = "ObjectDesc";
	public final String DIScriptText = "ui_script_text";

	public DIScriptStep(DIWorkspace ws) {
		super(ws);

		this.DIImage = DIImageDirectory.ImageScript;
	}

	public void parse(Node XMLNode) throws DOMException, ActaException {
		super.parse(XMLNode);
	}

	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		super.setObjectSpecificElements(XMLNode);
	}

	public void setObjectSpecificSetattributes(String name, String value,
			Node xmlNode) throws ActaException {
		super.setObjectSpecificSetattributes(name, value, xmlNode);
	}

	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode)
			throws ActaException {
		// Names are matched exactly. ObjectDesc sets the inherited description, ui_script_text
		// sets the script, and any other option goes to the parent.
		if (name.equals(DIDesc)) {
			this.ObjectDescription = value;
		} else if (name.equals(this.DIScriptText)) {
			this.Script = value;
		} else {
			super.setObjectSpecificUIOptions(name, value, xmlNode);
		}
	}

	protected void addPropertyPageElements (AwContext ctx) {
		
		super.addPropertyPageElements(ctx);
		
		// The script section comes after the rows the parent adds.
		propertypage.setPropertiesTable(1, ctx.getMessage("3013112"));
		propertypage.addPropertyTextAreaElement(ctx.getMessage("3013113"), Script);
	}
	

	public void PrintReport(Document doc, Section parent, ActaConnection conn, String reportname, AwContext ctx) throws IOException, DocumentException, ActaException {
		
		// The report section for this step holds just the script text as one paragraph, with
		// nothing else about the step.
		parent.add(new Paragraph(Script));
		
	}

}
