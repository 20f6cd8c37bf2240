package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIJobWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/*
 * A real-time step is essentially a plain workspace; its steps are added to the
 * parent workspace, followed by a closing meta object.
 */
public class DIRealtimeStep extends DIObjectCallSecondLevelObject implements
		IDIObjectParser {

	private DIObjectCall previous;
	
	static final String DIOptions2 = "DIUIOptions2";
	
	public DIRealtimeStep (DIWorkspace ws) {
		super(ws);
		
		this.DIImage = DIImageDirectory.ImageRTOpen;
		
		// Starts at the step itself. An empty DISteps, or DIUIOptions2 met before DISteps, makes
		// the close object take its input from this step.
		this.previous = this;		
	}
	
	public void parse(Node XMLNode) throws DOMException, ActaException {
		super.parse(XMLNode);
	}
	
	/*
	 * Real-time steps have no link of their own
	 */
	public String getLink() {
		// Always null.
		return null;
	}
	
	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		// Nested steps are moved into the parent workspace; realtimews only parses them.
		if (XMLNode.getNodeName().equals("DISteps")) {
			DIJobWorkspace realtimews = new DIJobWorkspace(XMLNode.getChildNodes(), this);
			for (int i=0; i<realtimews.getWFSteps().getSize(); i++) {
				DIObjectCall o = realtimews.getWFSteps().get(i).getObjectcall();
				
				/*
				 * Set inputviews on the first in each step
				 */
				if (i == 0) {
					// Only the first nested object gets this step's name as input. The later ones
					// keep their own inputs.
					o.InputView.add(this.getName());
				}
				
				/*
				 * Set the workspace before adding to the parent workspace
				 */
				o.ws = ws;
				
				ws.addStep(o);
				// Tracks the last object added, which becomes the close object's input.
				this.previous = o;
			}
		} else if (XMLNode.getNodeName().equals(DIRealtimeStep.DIOptions2)) {
			/*
			 * Create a RealTimeClose object, set UIOptions and add to parent
			 * workspace
			 */
			DIRealtimeEndMetaObject close = new DIRealtimeEndMetaObject(
					this.ws);
			// UI options are applied before close.getName() is read for the views below.
			close.setUIOptions(XMLNode);

			/*
			 * Add output and input views (outputview is saved in output view
			 * name here, while view name will be used when being called
			 */
			close.outputView.add(close.getName());
			if (previous != null) {
				if (close.InputView == null) {
					close.InputView = new Vector<String>();
				}
				close.InputView.add(previous.getName());
			}

			// Added after the nested steps only if DIUIOptions2 follows DISteps in the XML.
			ws.addStep(close);
		} else {
			super.setObjectSpecificElements(XMLNode);
		}
	}
	
	/*
	 * Returns the last object added from the nested workspace
	 */
	public DIObjectCall getLastObject() {
		// Returns this step when no nested steps were parsed.
		return this.previous;
	}

	public void setObjectSpecificSetattributes(String name, String value,
			Node xmlNode) throws ActaException {
		super.setObjectSpecificSetattributes(name, value, xmlNode);
	}

	public void setObjectSpecificUIOptions(String name, String value,
			Node xmlNode) throws ActaException {
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}

}
