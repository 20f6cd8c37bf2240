package com.teldania.webapp.mdreport.selfdoc.DIObjects;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.DIMetaDataResource;
import com.teldania.webapp.mdreport.helper.Constants;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DIFirstClassObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DIWorkFlow;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIAnnotationMetaObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCall;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCallFirstLevelObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCallTargetObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIPlaceholderMetaObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DISingularisationPointMetaObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIWorkFlowCall;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.ICalledObject;
import com.teldania.webapp.mdreport.selfdoc.JSelfDocConstant;
import com.teldania.webapp.mdreport.selfdoc.ObjectXML;
import com.teldania.webapp.mdreport.selfdoc.framework.ImageMap;
import com.teldania.webapp.mdreport.selfdocservlet.JSSelfDocScreenShot;
import com.keypoint.PngEncoderB;

import java.awt.AWTException;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.sql.SQLException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.DOMException;

/*
 * Represents the workspace for workflow objects. The workspace is the overlay/canvas
 * for workflow elements. A workflow is executed on this canvas.
 * 
 */
public class DIWorkspace {

	/*
	 * contains all the steps inside the workspace.
	 */
	protected VectorWorkspaceSteps WFSteps = new VectorWorkspaceSteps();
	
	/*
	 * contains all the steps inside the workspace. This are default
	 * expanded WorkspaceSteps. The expand refers 
	 * to expanding all subworkflows/workspaces or jobs into standalone workspaceSteps 
	 * and plotting them directly into the workspace of the owner.
	 */
	protected VectorWorkspaceSteps WFStepsExpanded = null;
	
	/*
	 * wildly numbers, just to have any better value than 0.
	 */
	protected int min_x = 9999;
	protected int min_y = 9999;
	protected int max_x = -9999;
	protected int max_y = -9999;
	
	/*
	 * dimensions of the inner area, not including input and output views. This is
	 * used to attach input and outputview elements to the left and right of this
	 * inner area.
	 */
	protected int min_x_inner = 9999;
	protected int min_y_inner = 9999;
	protected int max_x_inner = -9999;
	protected int max_y_inner = -9999;
	
	/*
	 * Getting slick, this is the recalculation of the x/y-dimension values for
	 * different combinations of the workspace. 
	 */
	public int min_x_inner_expanded_px = 9999;
	/**
	 * These are accumulated by CalculateExpanded and then shifted into expanded image coordinates.
	 * The starting values of 9999/-9999 let the first step replace them.
	 */
	public int min_y_inner_expanded_px = 9999;
	public int max_x_inner_expanded_px = -9999;
	public int max_y_inner_expanded_px = -9999;
	
	/*
	 * Height and width of the expanded object
	 */
	protected int imageheightexpanded = 0;
	protected int imagewidthexpanded = 0;
		
	/*
	 * Processed image map. Whilst generating the image, it will store the static image map objects
	 * here.
	 */
	private Vector imagemap = null;

	/*
	 * Processed image map. Whilst generating the image, it will store the static image map objects
	 * here.
	 */
	protected Vector imagemapexpanded = null;
	
	/*
	 * Link to the DIObject owning this DIWorkspace.
	 */
	protected DIObject owner = null;
	
	/*
	 * The resulting image is stored here. It will store whatever was generated from buildImage.
	 */
	protected byte gifimage[] = null;

	/*
	 * The resulting image from method buildImageExpanded is stored here.
	 */
	protected byte gifimageexpanded[] = null;


	/*
	 * scaling of image display
	 */
	private static final int scale = 3;
	
	/*
	 * How much will the name of steps be offset on the left/top border
	 */
	public static final int name_offset = 14;
	
	/*
	 * How much will a stub be long in pixel
	 */
	private static final int stub_length = 10;
	
	/*
	 * the call to the input and outputview which
	 * will always be aligned left and right of the image
	 */
	protected DIObjectCall OutputViewCall = null;
	/**
	 * Both views are compared by reference when the inner area is computed, so they must be the
	 * very calls that were added as steps.
	 */
	protected DIObjectCall InputViewCall = null;
	
	/*
	 * True if this is a Job workspace or a normal workflow workspace. The line drawing is different!
	 */
	private boolean jobworkspace;
	
	/*
	 * Scale factor of an embedded dataflow icon when shown inside a workflow.
	 * It will be scaled down with this number, e.g. 2 will halve the size.
	 */
	private static final int embeddeddataflowicon_scale = 2;
	
	/*
	 * List of the outlines of the flow connections.
	 */
	private Vector flowborders = new Vector();

	/*
	 * max name of an object+type printed for object name
	 */
	private static final int max_object_name = 40;

	/*
	 * font of the workflow image object description
	 */
	private static Font ObjectDescFont = Constants.getFont(null, Font.PLAIN, 9);
	
	/*
	 * thickness of the border of focussed object
	 */
	private static final int HIGHLIGHT_LINE_WIDTH_OUT = 15;

	/*
	 * thickness of the border of focussed object
	 */
	private static final int HIGHLIGHT_LINE_WIDTH_IN = 8;
	
	/*
	 * flag is set if images have grown too big and expand needs to be temporarily switched off
	 */
	private boolean TurnOffExpandTemporarilyFlag = false;
	
	/*
	 * The font used to draw the input/output mappings, e.g. the name of the variable
	 */
	private static Font MappingFont = Constants.getFont(null, Font.PLAIN, 12);
	
	/*
	 * the color used as the background of a description
	 */
	private static Color descbackgroundcolor = new Color(0xFF, 0xFF, 0xE0);
	
	public DIWorkspace(DIObject owner, boolean jobworkspace) {
		this.owner = owner;
		this.jobworkspace = jobworkspace;
	}

	/*
	 * Basically contains the link to an input object to another to pass a value along.
	 * Refers to an outputview in that object.
	 */
	public class InputViews {
		/**
		 * connectToOutput is a position in the source's output view. It is -1 when the name was
		 * not found.
		 */
		public DIObjectCall connectToObject = null;
		public int connectToOutput = 0;
		
		public InputViews(DIObjectCall connectToObject, int pos) {
			this.connectToObject = connectToObject;
			this.connectToOutput = pos;
		}
	}

	
	/*
	 * Represents a single box inside the workspace.
	 */
	public class WorkspaceStep {
		/**
		 * Position and size are in image pixels. The size comes from the icon, or is 0 when there
		 * is none.
		 */
		private DIObjectCall objectcall = null;

		private int x = 0;
		private int y = 0;
		private int width = 0;
		private int height = 0;

		protected Vector Inputs = new Vector();
		protected Vector InputNames = new Vector();
		/**
		 * This maps input names used inside an expanded subworkspace to the outer step's input
		 * name.
		 */
		protected Hashtable InputNamesOriginal = new Hashtable();
		
		public int getHeight() {
			return height;
		}
		public void setHeight(int height) {
			this.height = height;
		}
		public DIObjectCall getObjectcall() {
			return objectcall;
		}
		public void setObjectcall(DIObjectCall objectcall) {
			this.objectcall = objectcall;
		}
		public int getWidth() {
			return width;
		}
		public void setWidth(int width) {
			this.width = width;
		}
		public int getX() {
			return x;
		}
		public void setX(int x) {
			this.x = x;
		}
		public int getY() {
			return y;
		}
		public void setY(int y) {
			this.y = y;
		}
		public void setXY(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public int getOutputLinePosition(int connectToOutput) {
			// This falls back to the right side (1) when there is no connector, no output view, or
			// an index out of range.
			if (connectToOutput == -1 || getObjectcall().getOutputView() == null) return 1;
			if (getObjectcall().getOutputView().getSize() <= connectToOutput) return 1;
			
			return getObjectcall().getOutputView().get(connectToOutput).LinePosition;
		}
		
		public WorkspaceStep(DIObjectCall objectcall, int x, int y, int width, int height) {
			this.objectcall = objectcall;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
		public WorkspaceStep(DIObjectCall objectcall) {
			this.objectcall = objectcall;
			setDefaultHeight(objectcall);
		}
		public WorkspaceStep(DIObjectCall objectcall, int x, int y) {
			this.objectcall = objectcall;
			this.x = x;
			this.y = y;
			setDefaultHeight(objectcall);
		}
		private void setDefaultHeight(DIObjectCall objectcall) {
			if (objectcall.DIImage != null) {
				this.width = objectcall.getImage().getWidth();
				this.height = objectcall.getImage().getHeight();
			}
		}
		
		/*
		 * Returns the number of input parameter for this workspace step
		 */
		public int getInputCount() {
			return Inputs.size();
		}
		
		/**
		 * The argument must be one of this step's own InputViews; otherwise InputNames.get(-1)
		 * throws.
		 */
		public String getInputName(InputViews input) {
			int pos = Inputs.indexOf(input);
			return (String) InputNames.get(pos);
		}
		public InputViews getInput(String inputname) {
			int pos = InputIndexOf(inputname);
			if (pos == -1) return null;
			return (InputViews) Inputs.get(pos);
		}
		public InputViews getInputByQualifier(String qualifiername) {
			// A qualifier recorded during expansion is translated to the outer name first. Any
			// other name is looked up directly.
			String replacement = (String) InputNamesOriginal.get(qualifiername);
			if (replacement == null) {
				return getInput(qualifiername);
			} else {
				return getInput(replacement);
			}			
		}
		
		public InputViews getInput(int i) {
			return (InputViews) Inputs.get(i);
		}

		public String getInputName(int i) {
			return (String) InputNames.get(i);
		}

		public void addInput(DIObjectCall input, String InputName, int pos) {
			Inputs.add(new InputViews(input, pos));
			InputNames.add(InputName);
		}
		public void addInput(DIObjectCall input, String InputName) {
			// If the name is not in the source's output view, the position is -1, which draws from
			// the right side.
			Inputs.add(new InputViews(input, input.getOutputView().IndexOf(InputName)));
			InputNames.add(InputName);
		}
		public void addInput(DIObjectCall input) {
			// A source with no output view entries adds no input.
			if (input.getOutputView().getSize() > 0) {
				String InputName = input.getOutputView().get(0).OutputViewName;
				Inputs.add(new InputViews(input, 0));
				InputNames.add(InputName);
			}
		}

		public void removeInput(int i) {
			Inputs.remove(i);
			InputNames.remove(i);
		}

		/*
		 * Adds the inputs and names of the 
		 * given step to this one; 
		 */
		public void copyInputs(WorkspaceStep step) {
			
			for (int i = 0; i < step.Inputs.size(); i++) {
				InputViews in = (InputViews) step.Inputs.get(i);
				Inputs.add(new InputViews(in.connectToObject, in.connectToOutput));
				InputNames.add(step.InputNames.get(i));
			}
		}

		public int InputIndexOf(String inputname) {
			return InputNames.indexOf(inputname);
		}

		public int OutputIndexOf(String inputname) {
			return objectcall.getOutputView().IndexOf(inputname);
		}
		
	}

	/*
	 * Container for different kinds of steps
	 */
	public class VectorWorkspaceSteps {
		/*
		 * All workspace steps
		 */

		private Vector steps = new Vector();
		/**
		 * This maps output view names to the step that provides them. A later step with the same
		 * name replaces the earlier entry.
		 */
		private Hashtable stepnames = new Hashtable();
		
		/*
		 * This is just for performance. Otherwise we will need to access the
		 * objectcall from WorkspaceStep all the time. But we might do an index
		 * faster.
		 */
		private Vector indexDIObjectCall = new Vector();
		/**
		 * indexDIObjectCall shares positions with steps. get(DIObjectCall) and remove use an index
		 * found here to address steps.
		 */
		private Vector indexDIObjectCallName = new Vector();
		public VectorWorkspaceSteps() {
		}

		public WorkspaceStep add(DIObjectCall call)
			throws ActaException {
			WorkspaceStep o = new WorkspaceStep(call);
			steps.add(o);

			for (int i = 0; i < call.getOutputView().getSize(); i++) {
				if (call.getOutputView().get(i).OutputViewName != null)
					stepnames.put(call.getOutputView().get(i).OutputViewName, o);
			}

			indexDIObjectCall.add(call);
			indexDIObjectCallName.add(call.ObjectName);
						
			return o;
		}
		
		public void add(WorkspaceStep step) {
			steps.add(step);
			for (int i = 0; i < step.getObjectcall().getOutputView().getSize(); i++) {
				stepnames.put(step.getObjectcall().getOutputView().get(i).OutputViewName, step);
			}
			indexDIObjectCall.add(step.getObjectcall());
			indexDIObjectCallName.add(step.getObjectcall().ObjectName);
		}
		
		
		public WorkspaceStep add(int index, DIObjectCall call)
			throws ActaException {
			WorkspaceStep o = new WorkspaceStep(call);
			steps.add(index, o);

			for (int i = 0; i < call.getOutputView().getSize(); i++) {
				stepnames.put(call.getOutputView().get(i).OutputViewName, o);
			}

			indexDIObjectCall.add(index, call);
			indexDIObjectCallName.add(index, call.ObjectName);
		
			return o;
		}

		public void add(WorkspaceStep step, int pos) {
			steps.add(pos, step);
			for (int i = 0; i < step.getObjectcall().getOutputView().getSize(); i++) {
				stepnames.put(step.getObjectcall().getOutputView().get(i).OutputViewName, step);
			}
			indexDIObjectCall.add(pos, step.getObjectcall());
			indexDIObjectCallName.add(pos, step.getObjectcall().ObjectName);
		}

		public WorkspaceStep get(int index) {
			return (WorkspaceStep) steps.get(index);
		}
		public int getSize() {
			return steps.size();
		}
		/**
		 * Returns -1 when no step provides that output name.
		 */
		public int indexOf(String name) {
			WorkspaceStep with_that_name = (WorkspaceStep) stepnames.get(name);
			return steps.indexOf(with_that_name);
		}

		public int indexOf(DIObjectCall call) {
			return indexDIObjectCall.indexOf(call);
		}

		public int indexOfObjectName(String objectname) {
			return indexDIObjectCallName.indexOf(objectname);
		}

		public WorkspaceStep getByOutputName(String name) {
			int pos = indexOf(name);
			if (pos != -1) {
				return (WorkspaceStep) steps.get(pos);
			}
			return null;
		}
		public WorkspaceStep getFirstObjectByObjectName(String name) {
			int pos = indexOfObjectName(name);
			if (pos != -1) {
				return (WorkspaceStep) steps.get(pos);
			}
			return null;
		}

		/**
		 * Only target objects are matched, and they are compared by getName, not ObjectName.
		 */
		public WorkspaceStep getFirstTargetObjectByObjectName(String name) {
			int pos = 0;	
			while (pos < indexDIObjectCallName.size()) {
				WorkspaceStep s = (WorkspaceStep) steps.get(pos);
				if (s.getObjectcall() instanceof DIObjectCallTargetObject) {
					if (s.getObjectcall().getName().equals(name)) {
						return s;
					}
				}
				pos++;
			}	
			return null;
		}

		public WorkspaceStep get(DIObjectCall call) {
			int pos = indexOf(call);
			if (pos != -1) {
				return (WorkspaceStep) steps.get(pos);
			}
			return null;
		}
		public boolean remove(WorkspaceStep step) {
			// All output names of the step are removed from stepnames together with the step.
			int pos = indexDIObjectCall.indexOf(step.getObjectcall());
			if (pos != -1) {
				for (int i = 0; i < step.getObjectcall().getOutputView().getSize(); i++) {
					stepnames.remove(step.getObjectcall().getOutputView().get(i).OutputViewName);
				}
				steps.remove(pos);
				indexDIObjectCall.remove(pos);
				indexDIObjectCallName.remove(pos);
				return true;
			}
			return false;
		}

		/*
		 * in all steps of this vector, replace all inputs referencing the
		 * original object with the given replacement object
		 */
		public void replaceAllInputs(DIObjectCall original, DIObjectCall replacement) {
			int i = 0;
			while (i < getSize()) {
				WorkspaceStep s = get(i);
				int j = 0;
				while (j < s.getInputCount()) {
					// Calls are compared by reference. Every matching input of every step is
					// changed in place.
					if (s.getInput(j).connectToObject == original) {
						s.getInput(j).connectToObject = replacement;
					}
					j++;
				}
				i++;
			}
		}
	}
	
	/*
	 * Adds the given rectangle to the list of flow borders.
	 */
	public void addFlowBorder(FlowRect rect) {
		flowborders.add(rect);
	}
	
	public WorkspaceStep addStep(DIObjectCall step) throws ActaException {
		return addStep(step, false, false);
	}
	public WorkspaceStep addStep(DIObjectCall step, boolean isInputCall, boolean isOutputCall) throws ActaException {
		/*
		 * Save these two elements separately.
		 */
		if (isInputCall) {
			InputViewCall = step;
		} else 
			if (isOutputCall) {
				OutputViewCall = step;
		}

		// Stored positions are divided by scale (3) to give pixels; a stored x of 450 becomes 150.
		// InputViewCall and OutputViewCall are assigned above first, so that reevaluteBorders can
		// leave them out of the inner area.
		reevaluteBorders(step, step.get_pos_x() / scale, step.get_pos_y() / scale);

		return WFSteps.add(step);
	}
	
	public WorkspaceStep addStep(DIObjectCall step, int x, int y) throws ActaException {
		reevaluteBorders(step, x, y);
		WorkspaceStep ret = WFSteps.add(step);
		ret.setXY(x, y);
		return ret;
	}
	
	public void reevaluteBorders(DIObjectCall step, int new_min_x, int new_min_y) {
		int new_max_x = new_min_x;
		int new_max_y = new_min_y;
		

		if (step.DIImage != null) {
			new_max_x = new_max_x + step.DIImage.getWidth();
			new_max_y = new_max_y + step.DIImage.getHeight();
		}
		
		String label = cutLabel(step.getName());

		if (label != null) {
			// The label width is estimated at 10 pixels per character of the cut name. Example: a
			// 12-character name at x 50 pushes max_x to at least 170. This widens only the outer
			// area, not the inner one.
			max_x = greatest(max_x, new_min_x + 10 * (label.length()));
		}

		/*
		 * Take into account the space needed to print the called description
		 */
		new_min_y = new_min_y - name_offset ;
		
		// The description box values are in stored units and are divided by scale. The box is
		// placed relative to the step and widened by name_offset on each side.
		if (step.getShowDescription()) {
			new_min_x = least(new_min_x, new_min_x + step.getObjectDescription_offset_x() / scale - name_offset);
			new_max_x = greatest(new_max_x, ( new_max_x + step.getObjectDescription_width() / scale + step.getObjectDescription_offset_x() / scale + name_offset) );
			new_min_y = least(new_min_y, new_min_y + step.getObjectDescription_offset_y() / scale - name_offset);
			new_max_y = greatest(new_max_y,  new_max_y + step.getObjectDescription_height() / scale + step.getObjectDescription_offset_y() / scale + name_offset);
		}

		
		min_x = least(min_x, new_min_x);
		min_y = least(min_y, new_min_y);
		max_x = greatest(max_x, new_max_x);
		max_y = greatest(max_y, new_max_y);
		
		// Only steps other than the input and output views define the inner area. The views are
		// attached to its left and right.
		if (step != InputViewCall && step != OutputViewCall) {
			min_x_inner = least(min_x_inner, new_min_x);
			min_y_inner = least(min_y_inner, new_min_y);
			max_x_inner = greatest(max_x_inner, new_max_x);
			max_y_inner = greatest(max_y_inner, new_max_y);
		}

	}
	/*
	 * Returns the object to which this workspace is attached to.
	 */
	public DIObject getOwner() {
		return owner;
	}
	
	/*
	 * Prepares the steps of the workspace as if the entire Embedded Workflows
	 * object would be expanded.
	 */
	public synchronized void CalculateExpanded(ActaConnection conn) throws DOMException, ActaException, SQLException {

		// for each object, set the internal min/max values to invalid values
		int min_x_expanded_px = 9999;
		int min_y_expanded_px = 9999;
		int max_x_expanded_px = -9999;
		int max_y_expanded_px = -9999;
		
		// The expansion runs only while WFStepsExpanded is null; the result is then kept until
		// displayNotExpandTemporarily clears it. Each subworkspace is expanded recursively, depth
		// first, before its own WFStepsExpanded is read below.
		if (WFStepsExpanded == null) {
			/*
			 * Let's prepare this workspace. 
			 * We will need to deal with two things:
			 * 1. Any embedded workspace needs to have its elements copied into 
			 * 		this workspace.
			 * 2. All links to input/output views of this object will map to
			 * 		target objects inside new sub workspace and will need to
			 * 		be changed. So we need to find the objects mapping to
			 * 		the input/outputviews first.
			 * So, let's do this.
			 */
			
			/*
			 * First of all, we process the entire workspace of the embedded object
			 * into the current workspace.
			 */
			VectorWorkspaceSteps allFirstClassObjectsToExpand = new VectorWorkspaceSteps();
			VectorWorkspaceSteps Steps = new VectorWorkspaceSteps();
				
			
			/*
			 * Let's first copy all steps of this object into our new steps list.
			 * and note down all firstlevelobjects which need to be expanded.
			 */
			for (int i = 0; i < WFSteps.getSize(); i++) {
				WorkspaceStep step = WFSteps.get(i);
				WorkspaceStep expandedstep = Steps.add(step.getObjectcall());
		
				ObjectWithWorkspace calledobject = step.getObjectcall().getObjectToExpandIntoWorkspace(conn);

				// A subworkspace is expanded only if the size guard has not tripped, and expansion
				// is either on for this connection or not switched off for the first level.
				if ( (!TurnOffExpandTemporarilyFlag)
					&& (!conn.isAutodocExpandOff()
						|| 	!JSelfDocConstant.TURN_OFF_EXPAND_FIRST_LEVEL
					)
					&&
					calledobject != null
					&& calledobject.getWorkspace() != null
				) {
					DIWorkspace ws = calledobject.getWorkspace();
					
					// Calculate any other inputs into that one
					ws.CalculateExpanded(conn);
					
					// The recursive CalculateExpanded call above has to come before this point,
					// because the alignment code below reads the subworkspace's WFStepsExpanded
					// and its expanded inner borders. Subworkspaces that have both an input and an
					// output view are put at the front of the list and are expanded first; all
					// others keep their order at the end.
					if (ws.InputViewCall != null && ws.OutputViewCall != null) {
						allFirstClassObjectsToExpand.add(expandedstep, 0);
					} else {
						allFirstClassObjectsToExpand.add(expandedstep);
					}
				}
				
				
				// Steps.add sized the step from its icon. Here the position and size are
				// overwritten with those of the unexpanded step.
				expandedstep.setXY(step.getX(), step.getY());
				expandedstep.setWidth(step.getWidth());
				expandedstep.setHeight(step.getHeight());
				
				// copyInputs builds new InputViews objects. Because of this, replaceAllInputs can
				// later rewrite connectToObject in the expanded list without changing the inputs
				// of WFSteps.
				expandedstep.copyInputs(step);
			}
		
			
			/*
			 * Let's now start expanding any objects inside the expandfirstlevel list.
			 */
			 if (allFirstClassObjectsToExpand.getSize() != 0) {	
				 	for (int i = 0; i < allFirstClassObjectsToExpand.getSize(); i++) {
				 
				// the resulting subworkspace we want to add into current workspace
				// which should place any of the objectcalls from the workspace
				// contained in objectcalldsubobject into this one.
			 	WorkspaceStep step = allFirstClassObjectsToExpand.get(i);
				// getObjectToExpandIntoWorkspace is called again at this point and has to return
				// the same workspace that passed the check in the copy loop.
				DIWorkspace subobject_workspace = step.getObjectcall().getObjectToExpandIntoWorkspace(conn).getWorkspace();
				/*
				 * If we got an outputview, we align all elements of the workspace
				 * according to the offset of the outputview.
				 * In all other cases, we align
				 * the subworkspace accroding to the middle points. This might
				 * lead to not visible elements (objects with negative coordinates).
				 * This is why we finally check and adjust min_x, min_y (which gets added
				 * to all elements from the current workspace) to be always >= 0. So whatever
				 * was created before this will stay there, and the new elements cannot
				 * be created beyond "-" infinity
				 */
				int subobjects_x_offset = 0;
				int subobjects_y_offset = 0;
			
				// To choose the alignment point: if only an output view exists, the subworkspace
				// is aligned on it; if only an input view exists, on that. With both or neither,
				// it is aligned on the centre of its inner area, and the surrounding steps are
				// pushed outward.
				if (subobject_workspace.OutputViewCall != null && subobject_workspace.InputViewCall == null) {
					WorkspaceStep input = subobject_workspace.WFStepsExpanded.get(subobject_workspace.OutputViewCall);
					subobjects_x_offset = input.getX();
					subobjects_y_offset = input.getY();
				} else {
					if (subobject_workspace.OutputViewCall == null && subobject_workspace.InputViewCall != null) {
						WorkspaceStep output = subobject_workspace.WFStepsExpanded.get(subobject_workspace.InputViewCall);
						subobjects_x_offset = output.getX();
						subobjects_y_offset = output.getY();
					} else {
				
						// Example: an inner area of 200x100 that starts at (20,30) gives an offset
						// of (120,80).
						int subobject_width_half = subobject_workspace.getInnerWidth() / 2;
						int subobject_height_half = subobject_workspace.getInnerHeight() / 2;
						subobjects_x_offset = subobject_width_half + subobject_workspace.getLeftInnerBorder();
						subobjects_y_offset = subobject_height_half + subobject_workspace.getTopInnerBorder();
					
						/*
						 * It gets more complicated: We need to take into account where
						 * any steps with the ojectcall pointing to the objectcallsobject_icon
						 * are positioned and aligm them instead. Which means we need to
						 * move them away from the main object.
						 */
						for (int j = 0; j < Steps.getSize(); j++) {
							// calc the angle
							WorkspaceStep current_step = Steps.get(j);
							// Every other step moves away from the expanded step by half the inner
							// diagonal, along the line joining the two. For a 200x100 inner area
							// the distance is sqrt(100*100+50*50), about 111. A step lying
							// straight to the right therefore moves 111 pixels right.
							if (current_step.getObjectcall() != step.getObjectcall()) {
								double delta_x = current_step.getX() - step.getX();
								double delta_y = current_step.getY() - step.getY();
					
								double degree;
								int sign_x = 0;
								int sign_y = 0;
								// atan only returns angles from -PI/2 to PI/2. For that reason cos
								// and sin are taken as absolute values and the direction comes
								// from the signs of the deltas. When delta_x is 0, sign_x stays 0
								// and the step moves only vertically.
								if (delta_x != 0.0D) {
									degree = Math.atan(delta_y / delta_x);
									if (delta_x < 0) {
										sign_x = -1;
									} else {
										sign_x = 1;
									}
								
								} else {
									degree = Math.PI / 2;
								}
							
								if (delta_y < 0) {
									sign_y = -1;
								} else if (delta_y == 0){
									sign_y = 0;
								} else {
									sign_y = 1;
								}
							
								/*
								 * The length of the hypotenuse of our big rechteck will help us
								 * to calculate the position.
								 * 1. Now the way we normaly do this is using sin and
								 * cos with the width and height half: (M - left edge)
								 * and (M - top edge).
								 * 2. The way we do it, we can simply use the hypotenuse
								 * of this rode. The position will be quite similar...
								 * and it couldnt be more easier.
								 */
								double len = Math.sqrt(subobject_width_half * subobject_width_half + subobject_height_half * subobject_height_half);
							
								// intValue truncates toward zero, so the tiny non-zero cosine at
								// PI/2 becomes 0.
								Double x = new Double(Math.abs(len * Math.cos(degree)));
								Double y = new Double(Math.abs(len * Math.sin(degree)));
								int xi = x.intValue();
								int yi = y.intValue();
			
								current_step.setX(current_step.getX() + xi * sign_x);
								current_step.setY(current_step.getY() + yi * sign_y);
							
							}
						
						}
					}
				}
				/*
				 * Now, let's move every element inside the subworkspace at the 
				 * position of the iconobject into the current workspace.
				 */
				int expandedIndex = 0;
				for (int j = 0; j < subobject_workspace.WFStepsExpanded.getSize(); j++) {
					WorkspaceStep subobject_step = subobject_workspace.WFStepsExpanded.get(j);
					if (subobject_workspace.InputViewCall == subobject_step.getObjectcall()) {
						// the inner input view itself is not copied
					} else {
					
						// The index is looked up again on each pass because every insertion shifts
						// the expanded step back by one. Sub-steps are inserted in front of it.
						expandedIndex = Steps.indexOf(step.getObjectcall());
						WorkspaceStep newcurrent_step = Steps.add(expandedIndex, subobject_step.getObjectcall());
					
						// A sub-step keeps its place relative to the alignment point. Example:
						// step at (300,200), sub-step at (120,80), offset (100,60) gives
						// (320,220).
						newcurrent_step.setX(step.getX() + subobject_step.getX() - subobjects_x_offset);
						newcurrent_step.setY(step.getY() + subobject_step.getY() - subobjects_y_offset);
						newcurrent_step.setWidth(subobject_step.getWidth());
						newcurrent_step.setHeight(subobject_step.getHeight());
					
						/*
						 * Ah, and we need to take over the "inputs" from
						 * the subworkspace (only in the case where the entry
						 * points to the inside input icon of the previous workspace.
						 * in that case, we refer the inside link to our first link of
						 * the "step".
						 * 
						 */
						boolean found = false;
						for (int k = 0; k < subobject_step.Inputs.size(); k++) {
							// Links to the subworkspace's own input view are redirected to the
							// first input of the expanded step, connected at output position 0. If
							// the expanded step has no inputs, such a link is dropped.
							if (subobject_step.getInput(k).connectToObject == subobject_workspace.InputViewCall) {
								if (step.Inputs.size() > 0) {
									newcurrent_step.addInput(step.getInput(0).connectToObject, step.getInputName(0), 0);
									if (subobject_step.getInputName(0) != null) {
										// This records the inner input name against the outer one,
										// so that getInputByQualifier can resolve names used
										// inside the subworkspace.
										newcurrent_step.InputNamesOriginal.put(subobject_step.getInputName(k), step.getInputName(0));
									}
								}
								found = true;
							} else {
								InputViews in = (InputViews) subobject_step.Inputs.get(k);
								newcurrent_step.Inputs.add(new InputViews(in.connectToObject, in.connectToOutput));
								newcurrent_step.InputNames.add(subobject_step.InputNames.get(k));
								found = true;
							}
							
						}
						if (!found) {
							newcurrent_step.copyInputs(subobject_step);
						}
					}
					
				}
 
				/*
				 * Adding all flowborders of the subworkspace to our own.
				 */
				for (int j = 0; j < subobject_workspace.flowborders.size(); j++) {
					flowborders.add(subobject_workspace.flowborders.get(j));
				}
				
				/*
				 * Adding a flow border for this object as well.
				 */
				FlowRect rect = new FlowRect(step.getObjectcall().getName(), step.getObjectcall().getImage(), this);
				// The border rect starts at the step position minus the alignment offset and uses
				// the subworkspace's expanded width and height.
				rect.addTosteps(Steps, step.getX() - subobjects_x_offset, step.getY() - subobjects_y_offset, subobject_workspace.getImagewidthexpanded(), subobject_workspace.getImageheightexpanded());
				// flowborders belongs to the workspace and is used by every rendering of it.
				// getGraphics draws a rect only when both of its corner lookups find a step in the
				// list being drawn.
				flowborders.add(rect);
				
				/*
				 * Ok, now all we realy need to do is to remove the step and
				 * all of its links.
				 */		 
				if (Steps.remove(step) == false) 
					throw new ActaException("Cannot remove what got expanded?????");

				/*
				 * Now, we move all inputs of the 
				 * original object referring to our inputcall into the real
				 * outputcall of the call included into this workspace.
				 * 
				 * Simply for all inputs pointing to the the step, we point
				 * to the outputview of the sub workspace.
				 */
				
				Steps.replaceAllInputs(step.getObjectcall(), subobject_workspace.OutputViewCall);
				
			}
				/*
				 * Last, we need to recalculate the min-max._x/y dimensions. Since
				 * we have moved some object around, the border needs to be re-
				 * calculated.
				 */
				for (int i = 0; i < Steps.getSize(); i++) {
					WorkspaceStep step = Steps.get(i);
			
					// Ignored steps do not count toward the bounds, but the loop below still
					// shifts them.
					if (step.getObjectcall().ignore == false) {
						int new_min_x_expanded_px = step.getX();
						int new_max_x_expanded_px = step.getX() + step.getWidth();
				
						int new_min_y_expanded_px = step.getY() - name_offset;
						int new_max_y_expanded_px = step.getY() + step.getHeight();
				
						/*
						 * Take into account the space needed to print the called description
						 */
						if (step.getObjectcall().getShowDescription()) {
							// The description box is measured relative to the step and shifted by
							// name_offset. Its stored sizes are divided by scale.
							new_min_x_expanded_px = least(new_min_x_expanded_px, step.getX() + step.getObjectcall().getObjectDescription_offset_x() / scale - name_offset);
							new_max_x_expanded_px = greatest(new_max_x_expanded_px, step.getX() + step.getObjectcall().getObjectDescription_width() / scale + step.getObjectcall().getObjectDescription_offset_x() / scale - name_offset);
							new_min_y_expanded_px = least(new_min_y_expanded_px, step.getY() + step.getObjectcall().getObjectDescription_offset_y() / scale - name_offset);
							new_max_y_expanded_px = greatest(new_max_y_expanded_px, step.getY() + step.getObjectcall().getObjectDescription_height() / scale + step.getObjectcall().getObjectDescription_offset_y() / scale - name_offset);
						}
				
				
						min_x_expanded_px = least(min_x_expanded_px, new_min_x_expanded_px);
						max_x_expanded_px = greatest(max_x_expanded_px, new_max_x_expanded_px);
						min_y_expanded_px = least(min_y_expanded_px, new_min_y_expanded_px);
						max_y_expanded_px = greatest(max_y_expanded_px, new_max_y_expanded_px);
				
						/*
						 * Calculate also the values of the inner objects.
						 */
						if (step.getObjectcall() != InputViewCall 
							&& step.getObjectcall() != OutputViewCall) {
							// The inner bounds leave out the input and output views of this
							// workspace, which are compared by reference.
							min_x_inner_expanded_px = least(min_x_inner_expanded_px, new_min_x_expanded_px);
							max_x_inner_expanded_px = greatest(max_x_inner_expanded_px, new_max_x_expanded_px);
							min_y_inner_expanded_px = least(min_y_inner_expanded_px, new_min_y_expanded_px);
							max_y_inner_expanded_px = greatest(max_y_inner_expanded_px, new_max_y_expanded_px);
						}
					}
				}
				/*
				 * Adjust the expanded image by offsetting it with 0, 0
				 */
				min_x_expanded_px = min_x_expanded_px - 10;
				min_y_expanded_px = min_y_expanded_px - 10;
				max_x_expanded_px = max_x_expanded_px + 100;
				max_y_expanded_px = max_y_expanded_px + 20;
			
				// After padding of 10 on the left and top, 100 on the right and 20 at the bottom,
				// every step is shifted so that the padded minimum becomes 0. Example: a minimum x
				// of 40 becomes 30, which puts the leftmost step at x 10.
				for (int i = 0; i < Steps.getSize(); i++) {
					WorkspaceStep step = Steps.get(i);
					step.setXY(step.getX() - min_x_expanded_px, step.getY() - min_y_expanded_px);
				}

				// The inner bounds are moved into the same shifted frame, so the get*InnerBorder
				// methods return image coordinates.
				min_x_inner_expanded_px = min_x_inner_expanded_px - min_x_expanded_px;
				max_x_inner_expanded_px = max_x_inner_expanded_px - min_x_expanded_px;
				min_y_inner_expanded_px = min_y_inner_expanded_px - min_y_expanded_px;
				max_y_inner_expanded_px = max_y_inner_expanded_px - min_y_expanded_px;
				
				/*
				 * Store the expanded steps.
				 */
				WFStepsExpanded = Steps;
			
				imagewidthexpanded = max_x_expanded_px - min_x_expanded_px;
				imageheightexpanded = max_y_expanded_px - min_y_expanded_px;
			} else {
				// Nothing was expanded, so both lists are the same object. buildImageExpanded uses
				// this reference identity to reuse the unexpanded image and image map.
				WFStepsExpanded = WFSteps;
				imagewidthexpanded = getImagewidth();
				imageheightexpanded = getImageheight();
				
				/*
				 * Heck, all by hand.
				 */
				min_x_inner_expanded_px = min_x_inner - min_x;
				max_x_inner_expanded_px = max_x_inner - min_x;
				min_y_inner_expanded_px = min_y_inner - min_y;
				max_y_inner_expanded_px = max_y_inner - min_y;
			}
		
		}
	}
	
	/*
	 * Borders and size of the inner area (without input and output views)
	 * inside the expanded image.
	 */
	public int getLeftInnerBorder() {
		return min_x_inner_expanded_px;
	}
	public int getTopInnerBorder() {
		return min_y_inner_expanded_px;
	}
	public int getRightInnerBorder() {
		// Example: an expanded width of 500 with an inner right edge at 420 gives a right border
		// of 80.
		return imagewidthexpanded - max_x_inner_expanded_px;
	}
	public int getBottomInnerBorder() {
		return imageheightexpanded - max_y_inner_expanded_px;
	}
	public int getInnerWidth() {
		return max_x_inner_expanded_px - min_x_inner_expanded_px;
	}
	public int getInnerHeight() {
		return max_y_inner_expanded_px - min_y_inner_expanded_px;
	}
	
	private int greatest(int a, int b) {
		if (a > b)
			return a;
		else
			return b;
	}
	
	private int least(int a, int b) {
		if (a > b)
			return b;
		else
			return a;
	}
	
	/*
	 * After adding all the objects thru addStep(object), the min/max_x/y values
	 * are set to the entire range. Here, each workspacestep gets allocated
	 * with the range that it is inside the workspace and also reserves a
	 * coordinate inside the workspace.
	 */
	public void addStepFinalize() throws ActaException {
		
		/* 
		 * Now, we need to adjust some objects within the box. By default, there will be an
		 * offset of one row and one collumn.
		 */
		min_x = min_x - 5;
		min_y = min_y - 5;
		max_x = max_x + 50;
		max_y = max_y + 20;
		
		// and now let's add all annotations of this diagram
		int i = 0; 
		if (owner.Annotations != null) {
			while (i < owner.Annotations.size() ) {
				DIAnnotationMetaObject annotation = (DIAnnotationMetaObject) owner.Annotations.get(i);
				addStep(annotation);
				i++;
			}
		}
		
		i = 0; 
		while (i < WFSteps.getSize()) {
			WorkspaceStep step = WFSteps.get(i);
			DIObjectCall objectcall = step.getObjectcall();

			if (objectcall.ignore == false) {
				
				// This converts to image coordinates. Example: with min_x padded from 100 to 95, a
				// stored x of 300 (100 pixels) lands at x 5. Ignored steps keep their previous
				// coordinates.
				step.setX(objectcall.get_pos_x() / scale - min_x);
				step.setY(objectcall.get_pos_y() / scale - min_y);
			
				if (objectcall.DIImage != null) {
					step.setWidth(objectcall.DIImage.getWidth());
					step.setHeight(objectcall.DIImage.getHeight());
				} else {
					step.setWidth(0);
					step.setHeight(0);
				}

			}
			
			// Links are made by matching each input name to an output view name of any step,
			// annotations included. Names with no matching step are skipped. When several steps
			// share an output name, the one registered last is used.
			if (objectcall.getInputView() != null) {
				/*
				 * For each input name, check all output elements to link both objects.
				 */
				int j = 0;
				while (j < objectcall.getInputView().size() ) {
					String inputname = (String) objectcall.getInputView().get(j);
					if (inputname != null) {
						WorkspaceStep s = WFSteps.getByOutputName(inputname);
						if (s != null) {
							/*
							 * display the output position.
							 */
							step.addInput(s.getObjectcall(), inputname, s.OutputIndexOf(inputname));
						}
					}
					j++;
				}
			}
			i++;
		}			
	}
	
	/*
	 * Generates the BufferedImage of the workflow, 
	 * though the layout positions come from addStep.
	 * This is the unexpanded version where links to sub-flows will not be
	 * expanded.
	 */
	public synchronized BufferedImage getImage(ActaConnection conn) throws IOException, ActaException, SQLException {
		
		BufferedImage newimage = null;
		try {
			newimage = getGraphics(WFSteps, getImagewidth(), getImageheight(),imagemap, conn);
		} catch (DOMException e) {
			throw new ActaException(e.getMessage());
		} catch (AWTException e) {
			throw new ActaException(e.getMessage());
		}

		return newimage;
	}

	/*
	 * Same as getImage, but this version will include all details of an object call, no
	 * matter how deep. This will display the images related to the avilable
	 * workspace for each object, including all subobjects.
	 * Method getImage is the standard one and will not display
	 * any sub call images. 
	 */
	public synchronized BufferedImage getImageExpanded(ActaConnection conn) throws IOException, ActaException, SQLException {
		BufferedImage newimage = null;

		try {
			// need to calculate next level ?
			if (WFStepsExpanded == null) CalculateExpanded(conn);
			
			displayNotExpandTemporarily(conn);

			newimage = getGraphics(WFStepsExpanded, imagewidthexpanded, imageheightexpanded, imagemapexpanded, conn);
			
		} catch (DOMException e) {
			throw new ActaException(e.getMessage());
		} catch (AWTException e) {
			throw new ActaException(e.getMessage());
		}
		return newimage;
	}
	
	/*
	 * Generates the BufferedImage of the workflow, 
	 * though the layout positions come from addStep
	 */
	public synchronized BufferedImage getImage(ActaConnection conn, boolean expanded)
		throws IOException, ActaException, SQLException
	{
		if (expanded) {
			return getImageExpanded(conn);
		} else {
			return getImage(conn);
		}
	}


	public byte[] getPNG(BufferedImage image) {
		
		/*
		 * Last: Convert that image into a PNG image to display with web browsers.
		 */
		PngEncoderB png = new PngEncoderB(image);
		png.setCompressionLevel(9);
		return png.pngEncode();	
	}
	
	/*
	 * Same as method getImage, expect that
	 * it will return the image as a binary encoded as a PNG.
	 * This is thread save. ;)
	 */
	public synchronized byte[] buildImage(ActaConnection conn) throws IOException, ActaException, SQLException {
		/*
		 * If it is already build, just return it.
		 */
		if (gifimage == null) {
			try {
				/*
				 * First of all, reinitialize the images map array
				 */
				imagemap = new Vector();
				
				// imagemap is filled while drawing, so it is reset just before. Because the PNG is
				// cached, only the first call fills the map.
				gifimage = getPNG(getImage(conn));
			} catch (DOMException e) {
				throw new ActaException(e.getMessage());
			}
		}
		return gifimage;
	}
	
	/*
	 * Same as method getImageExpanded, expect that
	 * it will return the image as a binary encoded as a PNG.
	 * This is thread save. ;)
	 */
	public synchronized byte[] buildImageExpanded(ActaConnection conn) throws IOException, ActaException, SQLException {

		
		/*
		 * If it is already build, just return it.
		 */
		if (gifimageexpanded == null) {
			// need to calculate next level ?
			if (WFStepsExpanded == null) CalculateExpanded(conn);
			
			displayNotExpandTemporarily(conn);
			try {
				
				/*
				 * If this just the same object as a unexpanded object, 
				 * skip the time consumption and
				 * just reuse the expanded objects.
				 */
				if (WFSteps != WFStepsExpanded) {
					
					/*
					 * First of all, reinitialize the images map array
					 */
					imagemapexpanded = new Vector();
					
					// imagemapexpanded is filled while drawing, which is why it has just been
					// replaced by an empty Vector.
					gifimageexpanded = getPNG(getImageExpanded(conn));
				} else {
					/*
					 * WFStepsExpanded is a reference to 
					 * WFSteps, so both image maps are the same.
					 */
					gifimageexpanded = buildImage(conn);
					// The expanded list is the unexpanded one, so the image and the image map are
					// shared.
					imagemapexpanded = imagemap;
				}
			} catch (DOMException e) {
				throw new ActaException(e.getMessage());
			}
		}
		return gifimageexpanded;
	}

	private void displayNotExpandTemporarily(ActaConnection conn) throws ActaException, SQLException {
		// Above 3000 pixels in either direction, the expanded layout is dropped and rebuilt
		// without any subworkspaces.
		if ( (imageheightexpanded > 3000) || (imagewidthexpanded > 3000) )  {
			
			// turn off expanding workspaces temporarily
			WFStepsExpanded = null;
			// Within this class the flag is only ever set, never cleared. Every later expansion of
			// this instance therefore skips subworkspaces.
			TurnOffExpandTemporarilyFlag = true;
			
			// With the flag set, no step qualifies, so CalculateExpanded takes the branch that
			// shares WFSteps.
			CalculateExpanded(conn);
		}
	}
	
	
	/*
	 * Returns an image where the expanded step is higlighted ans the
	 * full image is displayed. In any other explay, the image might be
	 * big and a bit confused.
	 * However: This will not expand an object, serve us just to highlight it. 
	 */
	public synchronized byte[] buildImageExpanded(ActaConnection conn, int highlight_step)
	throws IOException, ActaException, SQLException
	{
		if (highlight_step != -1) {
			// need to calculate next level ?
			if (WFStepsExpanded == null) CalculateExpanded(conn);
			
			displayNotExpandTemporarily(conn);
			try {
				
				/*
				 * If this just the same object as a unexpanded object, 
				 * skip the time consumption and
				 * just reuse the expanded objects.
				 */
				if (WFSteps != WFStepsExpanded) {			
					// Highlighted renderings collect no image map and are not cached.
					// highlight_step is a position in WFStepsExpanded.
					return getPNG(getGraphics(WFStepsExpanded, imagewidthexpanded, imageheightexpanded, null, conn, highlight_step, false, null));
				} else 

					return buildImage(conn, highlight_step);
			
			} catch (DOMException e) {
				throw new ActaException(e.getMessage());
			} catch (AWTException e) {
				throw new ActaException(e.getMessage());
			}
		} else {
			return buildImageExpanded(conn);
		}
	}

	/*
	 * Same as method buildImage
	 * It will return a workflow image
	 * where the expanded step is higlighted.
	 * This is thread save. ;)
	 */
	public synchronized byte[] buildImage(ActaConnection conn, int highlight_step)
	throws IOException, ActaException, SQLException
	{
		if (highlight_step != -1) {
			try {
				// highlight_step is a position in WFSteps. The result is a half-size thumbnail and
				// is not cached.
				return getPNG(getGraphics(WFSteps, getImagewidth(), getImageheight(), null, conn, highlight_step, false, null));
			} catch (DOMException e) {
				throw new ActaException(e.getMessage());
			} catch (AWTException e) {
				throw new ActaException(e.getMessage());
			}
		} else
			return buildImage(conn);
	}

	private synchronized BufferedImage getGraphics(VectorWorkspaceSteps Steps, int width, int height, Vector imagemap, ActaConnection conn) 
		throws DOMException, AWTException, IOException, ActaException, SQLException {
		return getGraphics(Steps, width, height, imagemap, conn, -1, false, null);
	}
	
	/*
	 * Creates the image in memory, which is used by various methods for the final image generation.
	 */
	protected synchronized BufferedImage getGraphics(
		VectorWorkspaceSteps Steps, int width, int height, 
		Vector imagemap, ActaConnection conn, 
		int highlightstep, boolean skipdescription,
		Hashtable nonegreyoutObjects
	) throws AWTException, IOException, DOMException, ActaException, SQLException {
		
		/*
		 * Oh, first of all bail out.
		 */
		if (Steps.getSize() == 0) {
			// An empty step list returns the shared DIImageDirectory.ImagePoint image instead of a
			// new canvas.
			return DIImageDirectory.ImagePoint;
		}
			
		
		int i, j;
		FontRenderContext frc = null;
		Graphics2D graphics = null;

		/*
		 * auto adjust image width/height ?
		 */
		boolean particallDisplayFlag = false;
		// When expansion is off, the canvas is capped at 3000x3000 and anything beyond that is cut
		// off.
		if (
			conn.isAutodocExpandOff()
			&&
			(width > 3000 || height > 3000)
		) {
			width = least(width, 3000);
			height = least(height, 3000);
			particallDisplayFlag = true;
		}

		// BufferedImage rejects a width or height of 0 or less, so the bounds must have been
		// finalized before drawing.
		BufferedImage ssi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		graphics = ssi.createGraphics();

		graphics.setFont(ObjectDescFont);
        
		graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR, 0.0f));
		graphics.drawRect(0, 0, ssi.getWidth(), ssi.getHeight());

		AlphaComposite fullcoloricon = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
		AlphaComposite greyouticon = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f);

		graphics.setComposite(fullcoloricon);
		graphics.setBackground(Color.white);
		graphics.setColor(Color.black);
		graphics.clearRect(0, 0, ssi.getWidth(), ssi.getHeight());

		/*
		 * Set highest graphic quality
		 */
		graphics.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON
		);
		graphics.setRenderingHint(
			RenderingHints.KEY_TEXT_ANTIALIASING,
			RenderingHints.VALUE_TEXT_ANTIALIAS_ON
		);

		
		frc = graphics.getFontRenderContext();
		
		
		// A warning text is drawn in red at one third of the width whenever expansion was
		// suppressed or the image was cut.
		if (conn.isAutodocExpandOn() 
			&& 
			(TurnOffExpandTemporarilyFlag || particallDisplayFlag)) {

			graphics.setColor(Color.RED);
			DIMetaDataResource resource = (DIMetaDataResource) DIMetaDataResource.getResourceBundle();
			resource.setLocale(conn.getRequestLocale());
			resource.setLocale(Locale.ENGLISH);
			resource.loadResource();
			String msg = resource.getMessage("3017388");
			graphics.drawString(msg, width * 1 / 3, 8);
			
		}
		/*
		 * Draw first all flow lines before doing anything else.
		 * We want them all in the same grey color.
		 */
		
		graphics.setColor(Color.lightGray);
		
		// Flow borders are drawn first so that lines and icons paint over them.
		for (i = 0; i < flowborders.size(); i++) {
			FlowRect rect = (FlowRect) flowborders.get(i);
			
			WorkspaceStep s1 = Steps.get(rect.lefttop);
			WorkspaceStep s2 = Steps.get(rect.rightbottom);
			
			if (s1 != null && s2 != null) {
				graphics.drawRect(s1.getX(), s1.getY(), s2.getX() - s1.getX(), s2.getY() - s1.getY());
				
				/*
				 * In the same color, write the name of the sub workflow into the
				 * bottom of the flow.
				 */
				int textoffset = 0;
				if (rect.icon != null) {
					// The embedded icon is drawn at half size, and the name follows 2 pixels after
					// it. Example: a 32-pixel icon is drawn at 16, so the text starts 18 pixels to
					// the right.
					graphics.drawImage(rect.icon, s1.getX(), s2.getY(), rect.icon.getWidth() / embeddeddataflowicon_scale, rect.icon.getHeight() / embeddeddataflowicon_scale, null);
					textoffset = rect.icon.getWidth() / embeddeddataflowicon_scale + 2;
				}
				if (rect.FlowName != null) {
					graphics.drawString(rect.FlowName, s1.getX() + textoffset, s2.getY() + name_offset - 1);
				}
			}
		}
		
		
		/*
		 * Draw all connections first.
		 * This is simple, for each input element, draw a line between both end points
		 * and enter the from field as the text above.
		 */
		for (i = 0; i < Steps.getSize(); i++) {
			WorkspaceStep step = Steps.get(i);
			
			// This loads the called object to choose the workflow icon variant and the defunct
			// flag. It happens in the line pass, so the icon loop below draws the updated DIImage.
			if (step.getObjectcall() instanceof DIObjectCallFirstLevelObject) {
				DIObjectCallFirstLevelObject firstObj = (DIObjectCallFirstLevelObject) step.getObjectcall();
				
		    	firstObj.getCalled(conn);
		        DIObject diObject = ObjectXML.getDIObject(firstObj.getName(), firstObj.getType(), conn );
		        
		    	if (diObject instanceof DIWorkFlow) {
		    		if (firstObj instanceof DIWorkFlowCall) {
				        if (((DIWorkFlow) diObject).isUnit_of_recovery()) {
				        	firstObj.DIImage = DIImageDirectory.ImageWorkflowUnitOfRecover;
				        } else if (((DIWorkFlow) diObject).isContinuous()) {
				        	firstObj.DIImage = DIImageDirectory.ImageWorkflowContinuous;
				        }  
		    		}
		    	}
		        firstObj.setDefunct(diObject.isDefunct());
			}
			
			
			boolean greyout_line = false;
			boolean greyout_object = false;
			// When nonegreyoutObjects is given, every step that is not a key in it is greyed. A
			// line stays black only if both of its ends are keys.
			if (nonegreyoutObjects != null) {
				if (nonegreyoutObjects.containsKey(step)) {
					greyout_object = false;
				} else {
					greyout_object = true;
				}
			}
				
			
			/*
			 * Highlight the selected object
			 */
			if (step.getObjectcall().getImage() != null && i == highlightstep) {
				// A red fill 15 pixels out, covered by a white fill 8 pixels out, leaves a 7-pixel
				// red frame. The icon is drawn on top later.
				graphics.setColor(Color.red);
				graphics.fillRect(step.getX() - HIGHLIGHT_LINE_WIDTH_OUT, step.getY() - HIGHLIGHT_LINE_WIDTH_OUT, step.getWidth() + 2 * HIGHLIGHT_LINE_WIDTH_OUT, step.getHeight() + 2 * HIGHLIGHT_LINE_WIDTH_OUT);
				graphics.setColor(Color.white);
				graphics.fillRect(step.getX() - HIGHLIGHT_LINE_WIDTH_IN, step.getY() - HIGHLIGHT_LINE_WIDTH_IN, step.getWidth() + 2 * HIGHLIGHT_LINE_WIDTH_IN, step.getHeight() + 2 * HIGHLIGHT_LINE_WIDTH_IN);
			}	
			graphics.setColor(Color.black);
			for (j = 0; j < step.getInputCount(); j++) {
				WorkspaceStep fromstep = Steps.get(step.getInput(j).connectToObject);
				
				if (nonegreyoutObjects != null && fromstep != null) {
					if (greyout_object == false && nonegreyoutObjects.containsKey(fromstep)) {
						greyout_line = false;
					} else {
						greyout_line = true;
					}

					/*
					 * reset also the color of the graphics engine.
					 */
					graphics.setColor( (greyout_line) ? Color.LIGHT_GRAY : Color.black );
				}

				if (fromstep != null)
				if (fromstep.getObjectcall().ignore == false) {
					// By default a line starts at the middle of the right edge of the source.
					int x = fromstep.getX() + fromstep.getWidth();
					int y = fromstep.getY() + fromstep.getHeight() / 2;
					if (jobworkspace) {
						/*
						 * Instead of straight lines from one object to the other,
						 * we need to make the path more complicated. 
						 *        +---+ 
						 *  +-----|___|
						 *  |
						 *  +--------+
						 */
						
						/*
						 * Normal is 1 (right side), 2 is top, 3 is bottom.
						 */
						if (fromstep.getOutputLinePosition(step.getInput(j).connectToOutput) == 2) {
							x = fromstep.getX() + fromstep.getWidth() / 2;
							y = fromstep.getY();
						} else {
							/*
							 * If at the bottom
							 */
							if (fromstep.getOutputLinePosition(step.getInput(j).connectToOutput) == 3) {
								x = fromstep.getX() + fromstep.getWidth() / 2;
								y = fromstep.getY() + fromstep.getHeight();	
							} else {
							/*
							 * If this is the typical normal number,
							 * then we move a stub per default out of the object.
							 */
							
							if (step.getX()  - x <= stub_length) {
								// The assignments inside the calls move x and y to the end of each
								// segment, so the next segment starts there.
								graphics.drawLine(x, y, x = (x + stub_length), y);
								graphics.drawLine(x, y, x, y = (step.getY() + step.getHeight() / 2 + y) / 2);
								graphics.drawLine(x, y, x = (step.getX() - stub_length), y);
							} else {
								// Singularisation points and placeholders are reached at their
								// horizontal centre.
								if (	step.getObjectcall() instanceof DISingularisationPointMetaObject 
										|| step.getObjectcall() instanceof DIPlaceholderMetaObject) {
									graphics.drawLine(x, y, x = (step.getX() + step.getWidth() / 2), y);
								} else {
									// Otherwise the vertical leg sits midway. Example: source edge
									// at x 100 and target at x 200 put it at 150.
									graphics.drawLine(x, y, x = (x + step.getX()) / 2, y);
								}
							}
							}
						}
						graphics.drawLine(x, y, x, y = step.getY() + step.getHeight() / 2);
						graphics.drawLine(x, y, step.getX(), y);
					} else {
						graphics.drawLine(x, y, step.getX(), step.getY() + step.getHeight() / 2);
					}
					
					String label = cutLabel(fromstep.getObjectcall().getOutputViewLabelFor(step.getInputName(j)));
					if (label != null) {
						graphics.setColor((greyout_line) ? Color.LIGHT_GRAY : Color.black);
						// The output label ends 10 pixels before the target's left edge, at its
						// vertical centre.
						graphics.drawString(label, step.getX() - (int) ObjectDescFont.getStringBounds(label, frc).getWidth() - 10, step.getY() + step.getHeight() / 2);
					}
				}
			}
		}
		
		/*
		 *  Done with painting lines, now let's display objects.
		 */
		for (i = 0; i < Steps.getSize(); i++) {
			WorkspaceStep step = Steps.get(i);
						
			boolean greyout_object = false;
			if (nonegreyoutObjects != null) {
				if (nonegreyoutObjects.containsKey(step)) {
					greyout_object = false;
				} else {
					greyout_object = true;
				}
			}
				
			
			if (step.getObjectcall().DIImage != null && step.getObjectcall().ignore == false) {
			
				
				String name = cutLabel(step.getObjectcall().getName());
				
				// The name is drawn 3 pixels above the icon, cut to max_object_name.
				if (step.getObjectcall().getName() != null && !step.getObjectcall().hideName() ) {
					graphics.setColor((greyout_object) ? Color.LIGHT_GRAY : Color.black);

					graphics.drawString(name, step.getX(), step.getY() - 3);
				}
				
				
				/*
				 * Add link area, but only if the object could be really opened
				 */
				if (
						step.getObjectcall().getLink() != null 
					&&
						imagemap != null 
					&&
						(step.getObjectcall().isDefunct() == false || step.getObjectcall().isPort())
				) {
					/*
					 * Add the clikced object into the image map.
					 */
					imagemap.add(new ImageMap(step.getX(), step.getY(), step.getWidth(), step.getHeight(), step.getObjectcall().getLink(), step.getObjectcall()));
				}

				// The image map area added above uses the icon bounds. It is skipped for defunct
				// objects that are not ports. Greyed icons are drawn at 20% opacity, and full
				// opacity is restored afterward.
				if (greyout_object) {
					graphics.setComposite(greyouticon);
				}
				
				graphics.drawImage(step.getObjectcall().DIImage, null, step.getX(), step.getY());

				/*
				 * Mark defunct objects with a cross on top of the icon.
				 */
				if (step.getObjectcall().isDefunct() && ! step.getObjectcall().isPort()) {
					// Ports are never crossed out, even when they are defunct.
					graphics.drawImage(DIImageDirectory.ImageCross, null, step.getX(), step.getY());
				}
			
				if (greyout_object) {
					/*
					 * switch back to the full coloring.
					 */
					graphics.setComposite(fullcoloricon);
				}
				
				graphics.setColor((greyout_object) ? Color.LIGHT_GRAY : Color.black);

				/*
				 * Draw now, if requested, the object description.
				 */
				 if (skipdescription == false) {
					buildImageDescription(step, graphics, ObjectDescFont, frc, conn);
				 }
			 }
		
			 /*
			  * Annotations always get their description drawn.
			  */
			if (step.getObjectcall() instanceof DIAnnotationMetaObject == true) {
			
				// Annotations get their description whether or not they have an icon, are ignored,
				// or skipdescription is set.
				buildImageDescription(step, graphics, ObjectDescFont, frc, conn);
			}
			
		}	

		if (highlightstep != -1) {

			// got a new size
			BufferedImage thumbnail = new BufferedImage(width / 2, height / 2, BufferedImage.TYPE_INT_ARGB);
			graphics = thumbnail.createGraphics();
			graphics.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON
			);
			graphics.setRenderingHint(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON
			);
			graphics.setRenderingHint(
				RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR
			);

			graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR, 0.0f));
			graphics.drawRect(0, 0, thumbnail.getWidth(), thumbnail.getHeight());

			graphics.setComposite(
				AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f)
			);

			graphics.setBackground(Color.white);
			graphics.setColor(Color.black);
			graphics.clearRect(0, 0, thumbnail.getWidth(), thumbnail.getHeight());

			graphics.drawImage(ssi, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), null);

			return thumbnail;
		} else {
			return ssi;
		}
	}
	
	private String cutLabel(String label) {
		if (label == null) {
			return null;
		} else {
			if (label.length() > max_object_name) {
				// Labels longer than 40 characters keep 37 characters plus "...". Example: a
				// 45-character name becomes 40 characters.
				return label.substring(0, max_object_name - 3) + "...";
			} else {
				return label;
			}
		}
	}

	public void buildImageDescription(WorkspaceStep step, Graphics2D graphics, Font ObjectDescFont, FontRenderContext frc, ActaConnection conn) throws DOMException, ActaException, SQLException {
		DIObjectCall stepobjectcall = step.getObjectcall();
		
		if (stepobjectcall.getShowDescription()) {
			String Desc = null;
			
			// get description of the called object
			if (stepobjectcall instanceof ICalledObject) {
			    if (((ICalledObject) stepobjectcall).getCalled(conn) != null) {
			        // For a call, the description comes from the called object. If nothing is
			        // called, no description is shown.
			        Desc = ((DIObject)((ICalledObject) stepobjectcall).getCalled(conn)).getDescription();
			    }
			} else {
			    // or, get description of the object itself - no logical link setup.
			    Desc = stepobjectcall.getDescription(); 
			}
			
			if (Desc != null && Desc.length() != 0) {
				// Example: a stored width of 300 gives a 100-pixel box and a wrap width of 96.
				// Text starts 2 pixels inside the box.
				float formatWidth = stepobjectcall.getObjectDescription_width() / (float) scale - 4;	// be at least one pixel away from the border
				
				// all in pixels!
				int drawPosXi = stepobjectcall.getObjectDescription_offset_x() / scale + step.getX() - name_offset;
				int drawPosYi = stepobjectcall.getObjectDescription_offset_y() / scale + step.getY() - name_offset;
				
				float drawPosX = ((float)drawPosXi) + 2;	// Start drawing 2 pixels to the right + below of the border of the box
				float drawPosY = ((float)drawPosYi) + 2;
				float maxDrawPosY = drawPosY + stepobjectcall.getObjectDescription_height() / (float) scale - 4;
				
				graphics.setColor(descbackgroundcolor);
				
				graphics.fillRect(drawPosXi, drawPosYi, stepobjectcall.getObjectDescription_width() / scale, stepobjectcall.getObjectDescription_height() / scale);
				
				graphics.setColor(Color.black);
				graphics.drawRect(drawPosXi, drawPosYi, stepobjectcall.getObjectDescription_width() / scale, stepobjectcall.getObjectDescription_height() / scale);

				/*
				 * before doing a more advanced display of description, just take care of more than one line
				 */
				String[] desc = Desc.split("\r\n");
				
				/*
				 * somehow the desc jumps into the next line with a new page. To circumvent, check each
				 * individual desc line if we got enough space, otherwise ignore the line.
				 */
				for (int i = 0; i < desc.length; i++) {
					
					// AttributedString.addAttribute rejects an empty string. A single space keeps
					// the blank line and its vertical space.
					if (desc[i].length() == 0) desc[i] = " ";
					
					AttributedString as = new AttributedString(desc[i]);
		
					as.addAttribute(TextAttribute.FONT, ObjectDescFont);
					
					AttributedCharacterIterator paragraph = as.getIterator();
					int paragraphStart = paragraph.getBeginIndex();
					int paragraphEnd = paragraph.getEndIndex();
					LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(paragraph, frc);
					lineMeasurer.setPosition(paragraphStart);
		
					// drawPosY carries over from one source line to the next. Once the box is
					// full, the remaining lines are skipped.
					while (lineMeasurer.getPosition() < paragraphEnd && drawPosY <= maxDrawPosY) {	// write in the box, up-to x pixels away of the bottom, up-to y pixels away from the right
						TextLayout layout = lineMeasurer.nextLayout(formatWidth);
						drawPosY += layout.getAscent();
						
						// A line that would cross the bottom is not drawn, but drawPosY still
						// advances, so the lines after it are skipped as well.
						if (drawPosY + layout.getDescent() <= maxDrawPosY) {	// only draw lines that still fit above the bottom of the box
							layout.draw(graphics, drawPosX, drawPosY);
						}
						drawPosY += layout.getDescent() + layout.getLeading();
					}
				}
			}
		}
	}


	/*
	 * Returns the HTML Code of the image map of this object.
	 * @see ImageMap. 
	 */
	public String getImageMapHTML(String imagemapname, ActaConnection conn, String[] currentcaller, String[] currentcallertype) 
		throws IOException, ActaException, SQLException 
	{
		return getImageMapHTML(imagemapname, conn, 1, currentcaller, currentcallertype);
	}
	public String getImageMapHTML(String imagemapname, ActaConnection conn, int scaling, String[] currentcaller, String[] currentcallertype) 
		throws IOException, ActaException, SQLException 
	{
		buildImage(conn);
		
		return buildImageMapHTML(imagemapname, imagemap, scaling, currentcaller, currentcallertype, conn.isAutodocExpandOn());
	}

	public String getExpandedImageMapHTML(String imagemapname, ActaConnection conn, String[] currentcaller, String[] currentcallertype) 
		throws IOException, ActaException, SQLException 
	{
	    return getExpandedImageMapHTML(imagemapname, conn, 1, currentcaller, currentcallertype);
	}

	public String getExpandedImageMapHTML(String imagemapname, ActaConnection conn, int scaling, String[] currentcaller, String[] currentcallertype) 
		throws IOException, ActaException, SQLException
	{
	    buildImageExpanded(conn);
		return buildImageMapHTML(imagemapname, imagemapexpanded, scaling, currentcaller, currentcallertype, conn.isAutodocExpandOn());
	}
	
	private String buildImageMapHTML(String imagemapname, Vector thisimagemap, int scaling, String[] currentcaller, String[] currentcallertype, boolean autodocExpandOn) {

		StringBuffer sb = new StringBuffer();
		String[] caller = null;
		String[] callertype = null;
		
		sb.append("<MAP NAME=\"");
		sb.append(imagemapname);
		sb.append("\">");
		
		int i = 0;
		while (i < thisimagemap.size()) {
			ImageMap im = (ImageMap) thisimagemap.get(i);
			sb.append("<AREA HREF=\"");
			sb.append(im.href);

			/*
			 * open the workflow in the screenshot, please in case we got a workpflow itself going;
			 */
			if (owner instanceof DIFirstClassObject) {
				if (currentcaller != null) {
					// The caller chain puts the owner first and then the current callers. Example:
					// ["A","B"] becomes [owner,"A","B"]. currentcallertype must be at least as
					// long as currentcaller.
					caller = new String[currentcaller.length + 1];
					
					callertype = new String[currentcallertype.length + 1];
					for (int j = 0; j < currentcaller.length; j++) {
						caller[j + 1] = currentcaller[j];
						callertype[j + 1] = currentcallertype[j];
					}
					
				} else {
					caller = new String[1];
					callertype = new String[1];
				}
				// When expansion is off, that choice is carried into every link.
				if (!autodocExpandOn)  {
					sb.append("&");
					sb.append("AUTODOCEXPANDOFF");
					sb.append("=TRUE");
				}
				caller[0] = owner.ObjectName;
				callertype[0] = owner.ObjectType;
				// The last argument is true only when drawing a separate expanded map. If the two
				// maps are shared, it is false.
				sb.append(JSSelfDocScreenShot.getCaller(caller, callertype, thisimagemap != imagemap));
			}
			
			sb.append("\" COORDS=\"");
			// The coordinates are the corners of a rectangle divided by scaling. Example: x 50, w
			// 40 at scaling 2 gives 25 and 45.
			sb.append(im.x / scaling);
			sb.append(",");
			sb.append(im.y / scaling);
			sb.append(",");
			sb.append((im.x + im.w) / scaling);
			sb.append(",");
			sb.append((im.y + im.h) / scaling);
			sb.append("\" >");
			
			i++;
		}
		
		sb.append("</MAP>");
		
		return sb.toString();
		
	}

	public int getImageheight() {
		// This is valid after addStepFinalize. Before any addStep, the initial values give -19998.
		return max_y - min_y;
	}

	public int getImagewidth() {
		return max_x - min_x;
	}

	public int getMax_x() {
		return max_x;
	}

	public int getMax_y() {
		return max_y;
	}

	public int getMin_x() {
		return min_x;
	}

	public int getMin_y() {
		return min_y;
	}
	public VectorWorkspaceSteps getWFSteps() {
		return WFSteps;
	}

	public VectorWorkspaceSteps getWFStepsExpanded() {
		return WFStepsExpanded;
	}

	public void setMin_x(int min_x) {
		this.min_x = min_x;
	}

	public void setMin_y(int min_y) {
		this.min_y = min_y;
	}

	public DIObjectCall getInputViewCall() {
		return InputViewCall;
	}
	public void setInputViewCall(DIObjectCall inputViewCall) {
		InputViewCall = inputViewCall;
	}
	
	public DIObjectCall getOutputViewCall() {
		return OutputViewCall;
	}
	public void setOutputViewCall(DIObjectCall outputViewCall) {
		OutputViewCall = outputViewCall;
	}

	
	public Vector getImageMap() {
		return imagemap;
	}
	public Vector getImageMapExpanded() {
		return imagemapexpanded;
	}


	public int getImageheightexpanded() {
		return imageheightexpanded;
	}


	public int getImagewidthexpanded() {
		return imagewidthexpanded;
	}

}
