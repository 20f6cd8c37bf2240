/*
 * Models an IF step whose if and else branches are separate workspaces. It expands them into a
 * single sub-workspace drawn as one diagram. The branch workspaces and the condition are set while
 * elements and UI options are handled. parse runs the inherited parse and then lays out the
 * diagram. It copies the branch steps into the new sub-workspace and puts a placeholder where a
 * branch is empty. It then adds an entry port, a condition step with "yes" and "no" outputs, and
 * an exit port that joins the last step of each branch.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIJobWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FlowRect;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectWithWorkspace;

import java.io.PrintWriter;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DIIFStep extends DIObjectCallSecondLevelObjectWithWorkspace implements IDIObjectParser,ObjectWithWorkspace
{
    /**
     * Built from the DIIf child element, and null if no such child appears.
     */
    private DIWorkspace ifws = null;
    /**
     * Built from the DIElse child element, and null if no such child appears.
     */
    private DIWorkspace elsews = null;
    private String IfCondition = null;
    public static final String DIIf = "DIIf";
    public static final String DIElse = "DIElse";
    /**
     * The horizontal gap to the left of the branches, which leaves room for the entry port and the
     * condition step.
     */
    public static final int offset_x = 100;
    /**
     * The vertical gap between the if and else areas. The entry port, condition step and exit port
     * are centered in this gap.
     */
    public static final int spacebetween = 140;
    public DIIFStep(DIWorkspace ws)
    {
        super(ws);
        DIImage = DIImageDirectory.ImageIF;
    }

    public void parse(Node XMLNode)
                  throws DOMException, ActaException
    {
        DIWorkspace.WorkspaceStep firstifstep = null;
        DIWorkspace.WorkspaceStep firstelsestep = null;
        DIWorkspace.WorkspaceStep lastifstep = null;
        DIWorkspace.WorkspaceStep lastelsestep = null;
        // ifws, elsews and IfCondition are read right after this call, so they have to be filled
        // by the time it returns.
        super.parse(XMLNode);
        ObjectType = DIIf;
        // A new sub-workspace is made on every parse. If neither branch has steps it stays empty
        // and objectCalled is left unchanged.
        subws = new DIWorkspace(this,true);
        if (((ifws != null) && ( ifws.getWFSteps().getSize() != 0)) || ( (elsews != null ) && ( elsews.getWFSteps().getSize() != 0)) ) 
        {
        	int imageheight = 0;
        	int imagewidth = 0;
        	if ((ifws != null) && ( ifws.getWFSteps().getSize() != 0)) 
              if ( (elsews != null ) && ( elsews.getWFSteps().getSize() != 0))
              {
	              //两个都存在
                  imageheight = greatest(ifws.getImageheight(),elsews.getImageheight());
                  // Both branches are laid out against the taller of the two. For example, heights
                  // 200 and 150 give 200, so the else branch starts at y 340 (200 + 140).
                  imagewidth = greatest(ifws.getImagewidth(),elsews.getImagewidth());
                  firstifstep = copy(ifws,offset_x,3);
                  firstelsestep = copy(elsews,offset_x,imageheight+spacebetween);
                  // copy adds the same object-call instances to subws. Looking up the original
                  // last step's call therefore finds its copy in subws.
                  lastelsestep = subws.getWFSteps().get( 
                		  elsews.getWFSteps().get(
                				  elsews.getWFSteps().getSize()-1).getObjectcall());
        		 lastifstep = subws.getWFSteps().get(
        				 ifws.getWFSteps().get(
        						 ifws.getWFSteps().getSize()-1).getObjectcall());
        		 FlowRect rect = new FlowRect("if", null, subws);
        		 rect.addTosteps(subws,offset_x,1,ifws.getImagewidth(),ifws.getImageheight());
        		 subws.addFlowBorder(rect);
        		 rect = new FlowRect("else", null, subws);
        		 rect.addTosteps(subws,offset_x,imageheight+spacebetween,elsews.getImagewidth(),elsews.getImageheight());
        		 subws.addFlowBorder(rect);
              }
        	  else
              {
                  //只有ifws
            	  imageheight = ifws.getImageheight();
            	  imagewidth = ifws.getImagewidth();
                  firstifstep = copy(ifws,offset_x,3);
                  // The placeholder gives the empty else branch a step to receive the "no" output
                  // and to feed the exit port.
                  firstelsestep = subws.addStep(new DIPlaceholderMetaObject(subws), offset_x, imageheight+spacebetween +imageheight/2);
                  lastifstep = subws.getWFSteps().get(
        				 ifws.getWFSteps().get(
        						 ifws.getWFSteps().getSize()-1).getObjectcall());
                  lastelsestep =   firstelsestep;              
                  FlowRect rect = new FlowRect("if", null, subws);
         		 rect.addTosteps(subws,offset_x,0,ifws.getImagewidth(),ifws.getImageheight());
         		 subws.addFlowBorder(rect);
              }
          else if ( (elsews != null ) && ( elsews.getWFSteps().getSize() != 0))
          {
              //只有elsews
        	  imageheight =elsews.getImageheight();              
        	  imagewidth =elsews.getImagewidth(); 
              // The else branch starts below a gap equal to its own height plus spacebetween. The
              // placeholder at half that height then takes the if position.
              firstelsestep = copy(elsews,offset_x,elsews.getImageheight()+spacebetween);
              firstifstep = subws.addStep(new DIPlaceholderMetaObject(subws), offset_x,imageheight/2);
              lastelsestep =  subws.getWFSteps().get( 
              elsews.getWFSteps().get(
            		  elsews.getWFSteps().getSize()-1).getObjectcall());
              lastifstep =   firstifstep;
              FlowRect rect = new FlowRect("else", null, subws);
     		 rect.addTosteps(subws,offset_x,imageheight+spacebetween,elsews.getImagewidth(),elsews.getImageheight());
     		 subws.addFlowBorder(rect);          
          }
          DIObjectCall call = null;
          call = new DISingularisationPointMetaObject(subws);
          // Placed at x 1 and centered in the gap. For example, with imageheight 200 and a
          // 20-pixel image, y is 200 + 70 - 10 = 260.
          DIWorkspace.WorkspaceStep portstep = subws.addStep(call,1,imageheight+spacebetween/2-call.getImage().getHeight()/2);
          portstep.getObjectcall().is_port = true;
          call = new DIIFStepMetaObject(subws,IfCondition,IfCondition);
          // The x value is offset_x minus the image width, so the condition step sits just left of
          // where the branches start.
          DIWorkspace.WorkspaceStep ifstep = subws.addStep(call,offset_x-call.DIImage.getWidth(),imageheight+spacebetween/2-call.getImage().getHeight()/2);
          ifstep.addInput(portstep.getObjectcall(),null);
          call = new DISingularisationPointMetaObject(subws);
          // Placed twice offset_x to the right of the widest branch, so it sits beyond both
          // branches.
          DIWorkspace.WorkspaceStep singularizationstep = subws.addStep(call,imagewidth +offset_x+offset_x,imageheight+spacebetween/2-call.getImage().getHeight()/2);
          singularizationstep.getObjectcall().is_port = true;
          // Output 2 is labeled DIIf with "yes" and output 3 is labeled DIElse with "no". Each
          // first branch step below is joined to the output with the matching label.
          ifstep.getObjectcall().addOutputView(DIIf,"yes",2);
          ifstep.getObjectcall().addOutputView(DIElse,"no",3);
          singularizationstep.addInput(lastifstep.getObjectcall(),null,0);
          singularizationstep.addInput(lastelsestep.getObjectcall(),null,0);
          firstifstep.addInput(ifstep.getObjectcall(),DIIf);
          firstelsestep.addInput(ifstep.getObjectcall(),DIElse);
          // The entry and exit ports become the sub-workspace's view calls, so the whole IF is
          // linked in and out through those two points.
          subws.setInputViewCall(portstep.getObjectcall());
          subws.setOutputViewCall(singularizationstep.getObjectcall());
          objectCalled = this;
        }
    }
    
    /**
     * Returns the larger of the two values, or b if they are equal.
     */
    private int greatest(int a,int b)
    {
    	if (a>b) return a;
    	return b;
    }
    
    private int least(int a,int b)
    {
    	if (a>b) return b;
    	return a;
    }

    /**
     * Copy all steps from stream w to self
     * @param w Stream
     */
    private DIWorkspace.WorkspaceStep copy(DIWorkspace w,int offset_x, int offset_y) throws ActaException
    {
        DIWorkspace.WorkspaceStep first = null;
        if ((w == null) || (w.getWFSteps() == null)) return first;

        for (int i = 0; i < w.getWFSteps().getSize(); i++)
        {
            DIWorkspace.WorkspaceStep origstep = w.getWFSteps().get(i);
            DIWorkspace.WorkspaceStep step = subws.addStep(origstep.getObjectcall(),
                                                      origstep.getX()+offset_x,
                                                      origstep.getY()+offset_y);
            // Only the first copied step is kept, because it is where the condition's output is
            // joined.
            if (i==0) first = step;
            step.copyInputs(origstep);       
        }
        return first;
    }

    
    public String get_if_condition()
    {
        return IfCondition;
    }

    public DIWorkspace getIFWorkspace()
    {
        return ifws;
    }

    public DIWorkspace getElseWorkspace()
    {
        return elsews;
    }

    public void setObjectSpecificElements(Node XMLNode)
                                   throws ActaException
    {
        String nodename = XMLNode.getNodeName();
        // Each branch workspace is built from the child nodes of its element. A repeated DIIf or
        // DIElse element replaces the earlier workspace.
        if (nodename.equals(DIIf))
        {
            ifws = new DIJobWorkspace(XMLNode.getChildNodes(),this);
        }
        else if (nodename.equals(DIElse))
        {
            elsews = new DIJobWorkspace(XMLNode.getChildNodes(),this);
        }
        else
        {
            super.setObjectSpecificElements(XMLNode);
        }
    }

    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode)
                                        throws ActaException
    {
        super.setObjectSpecificSetattributes(name, value, xmlNode);
    }

    public void setObjectSpecificUIOptions(String name, String value, Node xmlNode)
                                    throws ActaException
    {
        // The condition text is kept here and later passed as both the condition and the name of
        // the condition step in the diagram.
        if (name.equals("If_condition"))
        {
            IfCondition = value;
        }
        else if (name.equals("ObjectDesc"))
        {
            ObjectDescription = value;
        }
        else
        {
            super.setObjectSpecificUIOptions(name, value, xmlNode);
        }
    }

    public void PrintReport(PrintWriter out)
    {

    }
}
