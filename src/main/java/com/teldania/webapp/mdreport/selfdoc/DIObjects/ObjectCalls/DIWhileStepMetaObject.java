package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * This object represents the step of the ACTA While statement.
 */
public class DIWhileStepMetaObject extends
		DIObjectCallSecondlevelObjectMetaObject {

    private String WhileCondition = null;

    /**
     * Constructor for the while step meta object.
     * @param ws workspace containing this object
     * @param Condition the while condition to evaluate
     * @param objectname object name
     */
    public DIWhileStepMetaObject(DIWorkspace ws, String Condition, String objectname) {
        super(ws);
    	DIImage = DIImageDirectory.ImageWhile;
    	// The condition is kept only from this constructor, since parse reads nothing.
    	WhileCondition = Condition;
    	ObjectName = objectname;
    }
    
	
   
	/**
	 * Built directly by DIWhileStep rather than from XML, so there is nothing to read.
	 */
	public void parse(Node XMLNode) throws DOMException, ActaException {
	    // no parsing required
		
	}

}
