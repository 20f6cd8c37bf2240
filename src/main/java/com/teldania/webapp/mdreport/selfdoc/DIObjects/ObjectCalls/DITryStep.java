package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIJobWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * The TRY-CATCH component. The steps inside the try block and the catch
 * are added to the workspace as a chain of linked objects, each one using
 * the previous one as its input view. The try step itself has no link.
 */
public class DITryStep extends DIObjectCallSecondLevelObject implements IDIObjectParser {
	/**
	 * The last object in the chain built so far.
	 */
	private DIObjectCall previous;

	/**
	 * Constructor
	 * @param ws	The workspace we are in
	 */
	public DITryStep(DIWorkspace ws) {
		super(ws);
		DIImage = DIImageDirectory.ImageTry;
		// Starts as the try step itself, so a catch with no steps before it is linked to the try.
		previous = this;
	}

	/**
	 * Returns null because the contained steps are linked into the workspace themselves.
	 */
	public String getLink() {
		// the contained steps are already added to the workspace.
		return null;
	}
	
	/**
	 * Parsing.
	 * @see com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObjectCall#parse(org.w3c.dom.Node)
	 */
	public void parse(Node XMLNode) throws DOMException, ActaException {
		super.parse(XMLNode);
	}

	
	/**
	 * Parsing of the steps and the catch contained in the try block
	 */
	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		DIObjectCall call;

		if (XMLNode.getNodeName().equals("DISteps")) {
			// the steps are parsed in their own workspace and moved to ours
			
			DIJobWorkspace tryws = new DIJobWorkspace(XMLNode.getChildNodes(), this);
			for (int i = 0; i < tryws.getWFSteps().getSize(); i++) {
				// Only the first contained step gets the try step as its input.
				if (i == 0) // first element takes the try step as input
					tryws.getWFSteps().get(i).getObjectcall().InputView.add(getName());
				call = tryws.getWFSteps().get(i).getObjectcall();
				// The step is moved into this workspace before it is added.
				call.ws = ws;
				ws.addStep(call);	
				// After the loop this holds the last step, so a following catch links to it.
				previous = call;
			} 			
		} else if (XMLNode.getNodeName().equals("DICatch")) {
			call = new DICatch(ws);
			call.parse(XMLNode);
			// The catch's output view is named after the catch.
			call.outputView.add(call.getName());
			
			ws.addStep(call);
			if (previous != null) {
				// The catch may have no input view list yet, so one is created.
				if (call.InputView == null) call.InputView = new Vector();
				call.InputView.add(previous.getName());
			}			
			previous = call;
		} else super.setObjectSpecificElements(XMLNode);
	}

	/**
	 * Gives the end of the try chain, which is a contained step or the catch, or the try step
	 * itself when it holds neither.
	 */
	public DIObjectCall getLastObject() {
		return previous;
	}
	
	/**
	 * This function can be used to set Objects specific attributes
	 * @param name The attribute name
	 * @param value The attribute value
	 * @param xmlNode The attribute node
	 * @throws ActaException
	 */
	public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException{
		super.setObjectSpecificSetattributes(name, value, xmlNode);
	}

	/**
	 * This function can set properties specified in the UI xml section
	 * @param name The option name
	 * @param value The option value
	 * @param xmlNode The option node
	 * @throws ActaException
	 */
	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException	{
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}
}
