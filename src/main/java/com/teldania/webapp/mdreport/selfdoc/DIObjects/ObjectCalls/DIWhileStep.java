package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FlowRect;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectWithWorkspace;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class parses a ACTA While step.
 * The while consists of several subcomponents.
 * This class will layout a subworkflow using a DIWhileStepMetaObject
 */

public class DIWhileStep extends DIObjectCallSecondLevelObjectWithWorkspace implements
		IDIObjectParser, ObjectWithWorkspace {

	
    /**
     * Stays null unless a DIExpression element supplies an expr attribute. It is then handed to
     * the while meta object as both its condition and its name.
     */
    private String WhileCondition = null;
    // Layout offsets of the while step
    public static final int offset_x = 120;
    /**
     * offset_y lifts the while step above the first step and, at a quarter (10), sets the output
     * port's y. offset_x / 12 (10) is the gap between the shifted steps and the lower placeholder.
     */
    public static final int offset_y = 40;
    
	/**
	 * Constructor of a while step
	 * @param ws parent workspace containing the while step
	 * @throws ActaException
	 */
	public DIWhileStep(DIWorkspace ws) throws ActaException {
		super(ws);
		DIImage = DIImageDirectory.ImageWhile;
	}
	
    /**
     * Parses the while step and lays out its subworkspace.
     * @param XMLNode main_node meta object while step
     */
	public void parse( Node XMLNode )
	throws DOMException,ActaException
	{
		// The layout below works on subws and WhileCondition as they stand after the superclass
		// parse.
		super.parse( XMLNode );
		// Assigned after the superclass parse, so this value is the one kept.
		ObjectType = DIWhile;
		
		// Layout the subworkspace
		if( subws.getWFSteps().getSize() > 0 ) {
		    
             // Image dimensions
            int imagewidth = subws.getImagewidth();
            // Read before any step is moved or added, so width and height describe only the
            // original steps.
            int imageheight = subws.getImageheight();
            // Search first / final step
            DIWorkspace.WorkspaceStep firststep = subws.getWFSteps().get(0);
            // Picked by list position. With a single step, first and last are the same step and
            // both get the extra connections below.
            DIWorkspace.WorkspaceStep laststep = subws.getWFSteps().get(subws.getWFSteps().getSize() - 1);
            // move steps to attach to singularization point
            for (int i = 0; i < subws.getWFSteps().getSize(); i++)
            {
                // Every original step is shifted, leaving room on the left and top for the input
                // port and the while step. No step is added inside this loop, so getSize() stays
                // fixed.
                DIWorkspace.WorkspaceStep step = (DIWorkspace.WorkspaceStep) (subws.getWFSteps().get(i));
                step.setXY(step.getX() + offset_x, step.getY() + offset_x);
            }
            // add flow border
            FlowRect rect = new FlowRect("while", null , subws);
		    // The border starts at the shift offset and spans the original image size, enclosing
		    // the moved steps.
		    rect.addTosteps(subws, offset_x, offset_x, imagewidth, imageheight);
		    subws.addFlowBorder(rect);
		    // Create singularization step as input port
		    DIObjectCall call = new DISingularisationPointMetaObject(subws);
		    // The input port sits at x 0 on the first step's row, using its y after the shift.
		    DIWorkspace.WorkspaceStep portstep = subws.addStep(call,0, firststep.getY() );
		    // Marks the step as a port. Source and target calls return no link for ports.
		    portstep.getObjectcall().is_port = true;
		    // Create the while statement
		    call = new DIWhileStepMetaObject(subws,
		    		WhileCondition,
		    		WhileCondition);
		    // x is 120 minus three widths of the while icon (a 32 wide icon gives 24), y is 40
		    // above the first step. An icon wider than 40 makes x negative.
		    DIWorkspace.WorkspaceStep whilestep = subws.addStep(call, offset_x - 3 * call.DIImage.getWidth(), (firststep.getY() - offset_y));
		    // The while step takes its only input from the input port.
		    whilestep.addInput(portstep.getObjectcall(), null);
		    // Create Placeholder underneath
		    DIWorkspace.WorkspaceStep loopstep = subws.addStep(new DIPlaceholderMetaObject(subws), offset_x, offset_x + imageheight + offset_x / 12);
		    // Create placeholder on the right
		    DIWorkspace.WorkspaceStep loopstepright = subws.addStep(new DIPlaceholderMetaObject(subws), imagewidth + offset_x + offset_x, laststep.getY() + laststep.getHeight() / 2);
		    // Create singularization step as output port
		    call = new DISingularisationPointMetaObject(subws);
		    // The output port goes right of the steps (imagewidth + 240) near the top (y 10).
		    DIWorkspace.WorkspaceStep singularizationstep = subws.addStep(call, imagewidth + 2 * offset_x, offset_y / 4);
		    singularizationstep.getObjectcall().is_port = true;
		    // Attach objects
		    whilestep.getObjectcall().addOutputView(DINo, "no", 2);
		    whilestep.getObjectcall().addOutputView(DIYes, "yes", 1);
		    whilestep.getObjectcall().addOutputView(DILoop, null, 3);
		    // Wiring: "no" leaves through the output port, "yes" enters the first step, and the
		    // loop branch goes to the lower placeholder. The last step and the lower placeholder
		    // both feed the right placeholder, which closes the loop.
		    singularizationstep.addInput(whilestep.getObjectcall(), DINo);
		    firststep.addInput(whilestep.getObjectcall(), DIYes);
		    loopstep.addInput(whilestep.getObjectcall(), DILoop);
		    loopstepright.addInput(laststep.getObjectcall(),null,0);
		    loopstep.getObjectcall().addOutputView("DILoop1", null );
		    loopstepright.addInput(loopstep.getObjectcall(), null );
		    // set input and output view calls
		    subws.setInputViewCall( portstep.getObjectcall() );
		    // The two ports become the subworkspace's entry and exit view calls.
		    subws.setOutputViewCall( singularizationstep.getObjectcall() );
	
		    // Set only when the subworkspace has at least one step. An empty while leaves
		    // objectCalled unchanged.
		    objectCalled = this;
		}
	}
    /**
     * getWhile_condition.
     * @return the while condition
     */
	public String get_while_condition()
	{
		return WhileCondition;
	}
	
	/**
	 * set object specific elements.
	 * @param XMLNode
	 * @throws ActaException
	 */
	public void setObjectSpecificElements( Node XMLNode)
	throws ActaException
	{
		// Only a DIExpression element is read here; a null node or any other element goes to the
		// superclass.
		if( XMLNode != null && XMLNode.getNodeName().equals( DIExpression ))
		{
			NamedNodeMap attribs = XMLNode.getAttributes();
			WhileCondition = getAttributeValue( attribs, "expr" );		
		}
		else
			super.setObjectSpecificElements( XMLNode );
	}
	
	/**
	 * set object specific attributes.
	 * @param name property name
	 * @param value property value
	 * @param xmlNode xml node of this attribute
	 * @throws ActaException
	 */
	public void setObjectSpecificSetattributes( String name, String value, Node xmlNode)
	throws ActaException
	{		
        super.setObjectSpecificSetattributes( name, value, xmlNode );
    }
	 
	/**
	 * set object specific ui options.
	 * @param name property name
	 * @param value property value
	 * @param xmlNode xml node of this attribute
	 * @throws ActaException
	 */
	public void setObjectSpecificUIOptions( String name, String value, Node xmlNode)
	throws ActaException
	{		
        // ObjectDesc and ui_display_name replace the description and name; every other option goes
        // to the superclass.
        if (name.equals("ObjectDesc"))
            ObjectDescription = value;
        else if (name.equals("ui_display_name"))
            ObjectName = value;
        else
            super.setObjectSpecificUIOptions(name, value, xmlNode);
        
    }
	
	/**
	 * tags for parsing
	 */
	public static final String DIWhile = "DIWhile";
	/**
	 * These names label the while step's output views and select which branch each connection
	 * uses.
	 */
	public static final String DIYes = "DIYes";
	public static final String DINo = "DINo";
	public static final String DILoop = "DILoop";
	public static final String DIExpression = "DIExpression";	
}
