/*
 * Builds the step diagram of a job from its DOM step nodes. Each recognised element becomes a step
 * object, which is parsed, given its own name in its output view and added to this workspace. It
 * is then linked to the step before it by putting that step's name in its input view. Parallel
 * blocks are expanded in place by recursion, and the steps inside them are not linked to each
 * other. The constructor runs the whole traversal and then calls addStepFinalize once, after every
 * step has been added.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIDataFlowCall;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIIFStep;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCall;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIRealtimeStep;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIScriptStep;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DITryStep;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIWhileStep;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIWorkFlowCall;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DIJobWorkspace extends DIWorkspace {
  /**
   * These are matched exactly against Node.getNodeName(). Any other node, including whitespace
   * text nodes between elements, is skipped without touching the chain.
   */
  private static final String DICallStep = "DICallStep";
  private static final String DIIfStep = "DIIfStep";    
  private static final String DIWhileStep = "DIWhileStep";
  private static final String DIScript = "DIScript";
  private static final String DITryStep = "DITryStep";
  private static final String DIRealtimeStep = "DIRealtimeStep";
  private static final String DIParallelStep = "DIParallelStep";

  public DIJobWorkspace(NodeList steps, DIObject owner) throws ActaException {
    super(owner, true);
    buildWorkspace(steps,owner,false);
    // This runs only after buildWorkspace returns, so every step, including those nested in
    // parallel blocks, has already been added.
    this.addStepFinalize();    
  }
  
  /**
   * Traverse the nodelist and convert the nodes to visible objects.  Links the previous step to the next one.
   * Steps inside a parallel step are not chained to each other.
   * @param steps step nodes to convert
   * @param owner owning object
   * @param parallel true when the steps belong to a parallel step
   * @throws ActaException
   */
  public void buildWorkspace(NodeList steps, DIObject owner, boolean parallel) throws ActaException {
    DIObjectCall current, previous;
    previous = null;
    current = null;
    for (int i = 0; i < steps.getLength(); i++) {
      Node step = steps.item(i);
      // This is reset on each pass so that a skipped node cannot link itself or move the chain
      // forward.
      current = null;
      //Objects can be recursive, we need to build them recursively
      if (step.getNodeName().equals(DIParallelStep)){
        NodeList l = step.getChildNodes();
        for (int j = 0; j < l.getLength(); j++) {
          Node n = l.item(j);
          if (n.getNodeName().equals("DISteps")) {
            // The recursion adds its steps to this same workspace. Because parallel is true there,
            // previous stays null throughout, and no inner step gets an input link.
            this.buildWorkspace(n.getChildNodes(), owner, true);
          }
        }
      }
      else if (step.getNodeName().equals(DICallStep)){
        NamedNodeMap attribs = step.getAttributes();
        String callsteptype = DIObject.getAttributeValue(attribs, "calledObjectType");
        DIObjectCall call = null;
        if ("Dataflow".equals(callsteptype))
          call = new DIDataFlowCall(this); 
        else if ("Workflow".equals(callsteptype))
          call = new DIWorkFlowCall(this);
        else
          continue;
        call.parse(step);
        current = call;
        call.outputView.add(call.getName());
        this.addStep(call);
      } 
      else if (step.getNodeName().equals(DIIfStep)) {
          DIIFStep call = new DIIFStep(this);
          call.parse(step);
          current = call;
          call.outputView.add(call.getName());
          this.addStep(call);
      } 
      else if (step.getNodeName().equals(DIWhileStep)) {
          DIWhileStep call = new DIWhileStep(this);
          call.parse(step);
          current = call;
          call.outputView.add(call.getName());
          this.addStep(call);
      } 
      else if (step.getNodeName().equals(DIScript)) {
          DIScriptStep call = new DIScriptStep(this);
          call.parse(step);
          current = call;
          call.outputView.add(call.getName());
          this.addStep(call);
      }
      else if (step.getNodeName().equals(DITryStep)) {
          DITryStep call = new DITryStep(this);
          call.parse(step);
          current = call;
          call.outputView.add(call.getName());
          this.addStep(call);
      } else if (step.getNodeName().equals(DIRealtimeStep)) {
    	  DIRealtimeStep call = new DIRealtimeStep(this);
    	  call.parse(step);
          current = call;
          call.outputView.add(call.getName());
          this.addStep(call);
      }
      
      // For example, a script S followed by a dataflow D gives D an InputView of [S]. The first
      // step in a sequence gets no link because previous is still null.
      if (current != null) {
        if (previous != null) {
          if (current.InputView == null) {
            current.InputView = new Vector<String>();
          }
         current.InputView.add(previous.getName());
        }
        if (!parallel) {
          previous = current;
        }
      }
      // After a try step, the chain continues from the try's last object, so the next step is
      // linked to that object's name instead of the try's. If getLastObject returns null, the next
      // step gets no input link.
      if (!parallel && current instanceof DITryStep)  {
        DIObjectCall call = ((DITryStep)current).getLastObject();
        previous = call;
      }
    } 
  }
  
}
