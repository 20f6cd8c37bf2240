/*
 * Models a workflow object read from an XML export and renders its properties into a report,
 * either as PDF paragraphs or as an HTML property page. Parsing runs through the base class, which
 * hands each child element to setObjectSpecificElements and each setattribute name/value pair to
 * setObjectSpecificSetattributes; those store the steps workspace and a set of flags and strings
 * in fields. The inner PropertiesSection reads those same fields when a report is printed, so it
 * shows whatever parsing left behind. The wf_* request parameters decide which report parts are
 * printed for a workflow.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.common.DIBaseReport;
import com.teldania.webapp.mdreport.reportframework.JCActaReportSection;
import com.teldania.webapp.mdreport.reportframework.JCActaTextArea;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIJobWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;
import com.teldania.webapp.mdreport.selfdoc.framework.JCActaPropertyPage;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Section;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

 public class DIWorkFlow extends DIFirstClassObject implements IDIObjectParser {

    /**
     * Assigned to ObjectType at the end of parse, so every parsed workflow reports this type name.
     */
    public static final String DIRootName = "DIWorkflow";
    public static final String DICallName = "Workflow";
    
    /**
     * Each private constant below is a setattribute name matched in
     * setObjectSpecificSetattributes, followed by the field that stores its parsed value; booleans
     * start false and strings start empty, so an attribute that never appears leaves its default
     * in the report.
     */
    private static final String DISetAttribRunOnce = "run_once";
    private boolean run_once = false;   
    private static final String DISetAttribUnitOfRecovery = "unit_of_recovery";
    private boolean unit_of_recovery = false;
    private static final String DISetAttributeWorkFlowType = "workflow_type";
    private String workflow_type = "";
    private static final String DIReleaseResource_AfterNumberOfRunsOptions = "restart_count_option";
    private static final String DIReleaseResource_AfterNumberOfRunsValue = "restart_count";
    private boolean after_number_of_runs = false;
    private String after_number_of_runs_value="";
    private static final String DIReleaseResource_AfterOptions = "restart_condition";
    private boolean after_option=false;
    private static final String DIReleaseResource_AfterNumberOfHoursOption="restart_hour_option";
    private boolean number_of_hours_option=false;
    private static final String DIReleaseResource_AfterNumberOfDaysOption="restart_day_option";
    private boolean number_of_day_option=false;
    /**
     * Holds a count of minutes: the report divides it by 60 for hours or by 1440 for days.
     */
    private static final String DIReleaseResource_AfterNumberOfHoursDaysValue="restart_time";
    private String restart_time_value="";
    private static final String DIReleaseResource_WhenFunctionIsNotZeroOption = "restart_function_option";
    private boolean when_function_is_not_zero_option = false;
    private static final String DIReleaseResource_WhenFunctionIsNotZeroValue = "restart_function";
    private String when_function_is_not_zero_value="";
    private static final String DIStop_Option = "loop_exit_option";
    private boolean stop_option = false;
    private static final String DIStop_WhenFunctionIsZero = "loop_exit";
    private String stop_when_function_is_zero_value="";
    /** Name of the element holding the steps (nodes) of the workflow */
    public static final String DISteps = "DISteps";
    /**
     * Stays null until a DISteps element is parsed, and getWorkspace returns it as is, so a
     * workflow without steps yields null.
     */
    private DIJobWorkspace Workspace = null;

    public DIWorkFlow()
    {
        DIImage = DIImageDirectory.ImageWorkflow; // Default image
    }

    /**
     * ObjectType is set after super.parse returns, so this value is the one left once parsing is
     * done.
     */
    @Override
    public void parse(Node XMLNode) throws DOMException, ActaException
	{
		super.parse(XMLNode);
        ObjectType = DIRootName;
	}

    /**
     * @return the unit_of_recovery
     */
    public boolean isUnit_of_recovery() {
        return unit_of_recovery;
    }

    /**
     * Case-insensitive, unlike the yes/no flags below, so "Continuous" or "CONTINUOUS" both count;
     * an unset type ("") is not continuous.
     */
    public boolean isContinuous(){
        return workflow_type.equalsIgnoreCase("continuous");
    }

    @Override
    public void setObjectSpecificElements(Node XMLNode) throws ActaException
    {
        String NodeName = XMLNode.getNodeName();

        // The DISteps element's children become the workflow's workspace, with this object passed
        // as its owner; a second DISteps element would replace the first. Any other element name
        // is passed to the base class.
        if (NodeName.equals(DISteps))
            Workspace = new DIJobWorkspace(XMLNode.getChildNodes(), this);
        else
            super.setObjectSpecificElements(XMLNode);
    }

    @Override
    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException
    {
        // A null name is ignored entirely and is not passed to the base class.
        if (name != null) {
            // For each yes/no option a null value means false and only the exact, case-sensitive
            // string "yes" means true, so "Yes" or "true" also give false.
            if (name.equals(DISetAttribRunOnce)) {
                if (value == null)
                    run_once = false;
                else
                    run_once = value.equals("yes");
            } else if (name.equals(DISetAttribUnitOfRecovery)) {
                if (value == null)
                    unit_of_recovery = false;
                else
                    unit_of_recovery = value.equals("yes");
            } else if (name.equals(DISetAttributeWorkFlowType)) {
                if (value == null)
                    workflow_type = "";
                else
                    workflow_type = value;
            } else if (name.equals(DIReleaseResource_AfterNumberOfRunsOptions)) {
                if (value == null) {
                    after_number_of_runs = false;
                } else {
                    after_number_of_runs = value.compareTo("yes") == 0;
                }
            } else if (name.equals(DIReleaseResource_AfterOptions)) {
                if (value == null) {
                    after_option = false;
                } else {
                    after_option = value.compareTo("yes") == 0;
                }
            } else if (name.equals(DIReleaseResource_AfterNumberOfHoursOption)) {
                if (value == null) {
                    number_of_hours_option = false;
                } else {
                    number_of_hours_option = value.compareTo("yes") == 0;
            }
            } else if (name.equals(DIReleaseResource_AfterNumberOfDaysOption)) {
                if (value == null) {
                    number_of_day_option = false;
                } else {
                    number_of_day_option = value.compareTo("yes") == 0;
                }
            } else if (name.equals(DIReleaseResource_WhenFunctionIsNotZeroOption)) {
                if (value == null) {
                    when_function_is_not_zero_option = false;
                } else {
                    when_function_is_not_zero_option = value.compareTo("yes") == 0;
                }
            } else if (name.equals(DIStop_Option)) {
                if (value == null) {
                    stop_option = false;
                } else {
                    stop_option = value.compareTo("yes") == 0;
                }
            } else if (name.equals(DIReleaseResource_AfterNumberOfHoursDaysValue)) {
                if (value == null) {
                    restart_time_value = "";
                } else {
                    restart_time_value = value;
                }
            } else if (name.equals(DIReleaseResource_WhenFunctionIsNotZeroValue)) {
                if (value == null) {
                    when_function_is_not_zero_value = "";
                } else {
                    when_function_is_not_zero_value = value;
                }
            } else if (name.equals(DIReleaseResource_AfterNumberOfRunsValue)) {
                if (value == null) {
                    after_number_of_runs_value = "";
                } else {
                    after_number_of_runs_value = value;
                }
            } else if (name.equals(DIStop_WhenFunctionIsZero)) {
                if (value == null) {
                    stop_when_function_is_zero_value = "";
                } else {
                    stop_when_function_is_zero_value = value;
                }
            } else {
                super.setObjectSpecificSetattributes(name, value, xmlNode);
            }
        }
    }

    @Override
    public boolean getPrintVariables(AwContext ctx) {
        // Each print switch is on when its request parameter is present at all, whatever its
        // value, and off when it is absent.
        return (ctx.getParameterValue("wf_variables") != null);
    }

    @Override
    public boolean getPrintProperties(AwContext ctx) {
       return  (ctx.getParameterValue("wf_properties") != null);
    }

    @Override
    public boolean getPrintImage(AwContext ctx) {
        return (ctx.getParameterValue("wf_image") != null);
    }

    @Override
    public boolean getPrintTableUsage(AwContext ctx) {
        return (ctx.getParameterValue("wf_tableusage")!= null);
    }


    @Override
    public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException {
        super.setObjectSpecificUIOptions(name, value, xmlNode); 
    }

    @Override
    public DIWorkspace getWorkspace() {
        return Workspace;
    }

    @Override
    public JCActaReportSection getPropertiesSection(AwContext ctx) {
        return new PropertiesSection(ctx);
    }

      /**
       * A non-static inner class, so both PrintReport methods read the enclosing workflow's fields
       * at print time rather than copying them when the section is created.
       */
      private class PropertiesSection implements JCActaReportSection{
        AwContext ctx;
        String OBJECTPROPERTIES ;
        String EXECUTE_ONLY_ONCE;
        String RECOVER_AS_A_UNIT;
        String WORKFLOW_TYPE;
        String CONTINUOUS_OPTIONS;
        String RELEASE_RESOURCES_TAB;
        String AFTER_NUMBER_OF_RUNS;
        String NUMBER_OF_HOURS;
        String NUMBER_OF_DAYS;
        String RESULT_OF_THE_FUNCTION_NOT_ZERO;
        String STOP_TAB;
        String WHEN_RESULT_OF_THE_FUNCTION_IS_ZERO;
        
        
        /**
         * All labels are looked up once here through the context passed in, which is also kept for
         * the HTML renderer; the PDF renderer ignores its own ctx argument and uses these stored
         * labels.
         */
        public PropertiesSection(AwContext ctx) {
            this.ctx = ctx;
            OBJECTPROPERTIES  = ctx.getMessage("3013008");
            EXECUTE_ONLY_ONCE = ctx.getMessage("3013009");
            RECOVER_AS_A_UNIT = ctx.getMessage("3013011");
            WORKFLOW_TYPE = ctx.getMessage("3013411");
            CONTINUOUS_OPTIONS = ctx.getMessage("3013412");
            RELEASE_RESOURCES_TAB = ctx.getMessage("3013413");
            AFTER_NUMBER_OF_RUNS = ctx.getMessage("3013414");
            NUMBER_OF_HOURS = ctx.getMessage("3013416");
            NUMBER_OF_DAYS = ctx.getMessage("3013417");
            RESULT_OF_THE_FUNCTION_NOT_ZERO = ctx.getMessage("3013418");
            STOP_TAB = ctx.getMessage("3013419");
            WHEN_RESULT_OF_THE_FUNCTION_IS_ZERO = ctx.getMessage("3013420");
        }

        /**
         * Writes a header at indent 10 followed by value lines at indent 20, using
         * getSimpleParagraph for most values; the workflow type line is always printed, even when
         * empty.
         */
        @Override
        public void PrintReport(Document doc, Section parent, ActaConnection conn, String reportname, AwContext ctx) throws DocumentException, IOException, ActaException {
                Paragraph p = new Paragraph(OBJECTPROPERTIES, DIBaseReport.defaultheaderfont2);
                p.setIndentationLeft(10);
                parent.add(p);
                
                Paragraph pp0 = new Paragraph(WORKFLOW_TYPE+" = "+workflow_type, DIBaseReport.defaultfont);
                pp0.setIndentationLeft(20);
                parent.add(pp0);
                
                // Run-once and recover-as-a-unit appear only when true; a false flag prints
                // nothing rather than a "no" line.
                if(run_once){
                    Paragraph pp = new Paragraph(EXECUTE_ONLY_ONCE, DIBaseReport.defaultfont);
                    pp.setIndentationLeft(20);
                    parent.add(pp);
                }
                if(unit_of_recovery){
                    Paragraph pp1 = new Paragraph(RECOVER_AS_A_UNIT, DIBaseReport.defaultfont);
                    pp1.setIndentationLeft(20);
                    parent.add(pp1);
                }

                // The continuous-options block is printed only if at least one of the three tab
                // options was set to "yes"; otherwise the report ends after the basic properties.
                if(after_number_of_runs || after_option || stop_option){
                    Paragraph continuous = new Paragraph(CONTINUOUS_OPTIONS, DIBaseReport.defaultheaderfont2);
                    continuous.setIndentationLeft(10);
                    parent.add(continuous);

                    if(after_option || after_number_of_runs){
                        //release resources tab
                        Paragraph release_tab = new Paragraph(RELEASE_RESOURCES_TAB, DIBaseReport.defaultheaderfont3);
                        release_tab.setIndentationLeft(10);
                        parent.add(release_tab);

                        if(after_number_of_runs){
                            parent.add(getSimpleParagraph(AFTER_NUMBER_OF_RUNS+" = "+after_number_of_runs_value));
                        }
                        // Only one restart condition is printed: hours win over days, and if
                        // neither option is set the function text is shown instead.
                        if(after_option){
                            if(number_of_hours_option){
                                // restart_time_value is minutes cut down to whole hours by integer
                                // division, for example "90" gives 90 / 60 = 1; an empty or
                                // non-numeric value makes Integer.parseInt throw
                                // NumberFormatException, which leaves this method.
                                String number_of_hours_value = Integer.parseInt(restart_time_value) / 60 + "";
                                parent.add(getSimpleParagraph(NUMBER_OF_HOURS+" = "+number_of_hours_value));
                            }else if(number_of_day_option){
                                // Whole days by integer division, for example "2880" gives 2880 /
                                // 1440 = 2, while "1000" gives 0.
                                String number_of_days_value = Integer.parseInt(restart_time_value) / 1440 + ""; //24*60 = 1440
                                parent.add(getSimpleParagraph(NUMBER_OF_DAYS+" = "+number_of_days_value));
                            }else{
                                parent.add(getSimpleParagraph(RESULT_OF_THE_FUNCTION_NOT_ZERO+" = "+when_function_is_not_zero_value));
                            }
                        }
                    }

                    // The stop tab is independent of the release-resources tab, so a workflow can
                    // show either one or both under the continuous header.
                    if(stop_option){
                        //stop tab
                        Paragraph release_tab = new Paragraph(STOP_TAB, DIBaseReport.defaultheaderfont3);
                        release_tab.setIndentationLeft(10);
                        parent.add(release_tab);
                        parent.add(getSimpleParagraph(WHEN_RESULT_OF_THE_FUNCTION_IS_ZERO+" = "+stop_when_function_is_zero_value));
                    }
                }
        }

        /**
         * Returns null, so this section adds no sub-reports.
         */
        @Override
        public ArrayList getSubReports(ActaConnection conn, AwContext ctx) throws ActaException, IOException {
            return null;
        }

       /**
        * Gives value lines the same font and indent 20 used by the other value paragraphs in the
        * PDF output.
        */
       public Paragraph getSimpleParagraph(String title){
            Paragraph pp = new Paragraph(title, DIBaseReport.defaultfont);
            pp.setIndentationLeft(20);
            return pp;
       }

        /**
         * HTML version of the same rules: a basic properties table is printed first, then, only
         * when any continuous option is set, a second page that nests the release-resources and
         * stop tables.
         */
        @Override
    public void PrintReport(PrintWriter out) {
        JCActaPropertyPage page = new JCActaPropertyPage();
        page.setPropertiesTable(1, OBJECTPROPERTIES);
        page.addPropertyTextElement(WORKFLOW_TYPE, workflow_type);
        if(run_once){
            page.addPropertyTextElement(EXECUTE_ONLY_ONCE, run_once);
        }
        if(unit_of_recovery){
            page.addPropertyTextElement(RECOVER_AS_A_UNIT, unit_of_recovery);
        }
        // The basic table is written on its own before the continuous options are examined, so it
        // appears even when the continuous block is skipped.
        out.print(page.getControlRepresentation(ctx));

        if(after_number_of_runs || after_option || stop_option){
            JCActaPropertyPage Continuous = new JCActaPropertyPage();
            Continuous.setPropertiesTable(1, CONTINUOUS_OPTIONS);

            // Always built once the block is entered, but only attached to the continuous page
            // when one of its two options is set, so an empty release-resources table is never
            // printed.
            JCActaPropertyPage release_resources = new JCActaPropertyPage();
            release_resources.setPropertiesTable(1, RELEASE_RESOURCES_TAB);
            if(after_number_of_runs){
                release_resources.addPropertyTextElement(AFTER_NUMBER_OF_RUNS, after_number_of_runs_value);
            }
            if(after_option){
                 // Same precedence and integer arithmetic as the PDF branch, with the same
                 // NumberFormatException on a non-numeric restart time.
                 if(number_of_hours_option){
                     String number_of_hours_value = Integer.parseInt(restart_time_value) / 60 + "";
                     release_resources.addPropertyTextElement(NUMBER_OF_HOURS, number_of_hours_value);
                 }else if(number_of_day_option){
                     String number_of_days_value = Integer.parseInt(restart_time_value) / 1440 + ""; //24*60 = 1440
                     release_resources.addPropertyTextElement(NUMBER_OF_DAYS, number_of_days_value);
                 }else{
                     // Function text goes into a read-only text area instead of a plain text cell,
                     // so longer expressions stay readable in a scrolling box.
                     release_resources.addPropertyElement(getCustomTextAreaElement(when_function_is_not_zero_value) , RESULT_OF_THE_FUNCTION_NOT_ZERO);
                 }
            }
            if(after_option || after_number_of_runs){
                // A null label is passed for nested tables, since each nested page already carries
                // its own heading from setPropertiesTable.
                Continuous.addPropertyElement(release_resources, null);
            }
            if(stop_option){
                JCActaPropertyPage stop = new JCActaPropertyPage();
                stop.setPropertiesTable(1, STOP_TAB);
                stop.addPropertyElement(getCustomTextAreaElement(stop_when_function_is_zero_value) , WHEN_RESULT_OF_THE_FUNCTION_IS_ZERO);
                Continuous.addPropertyElement( stop, null);
            }
            // Printed once, after both nested tables have been attached, so their order on the
            // page follows the order they were added.
            out.print(Continuous.getControlRepresentation(ctx));
        }
    }
    }

   
    // <editor-fold default-state="collapsed" desc="  utilities  ">
    

    public JCActaTextArea getCustomTextAreaElement(String text){
        // Builds a 5-row, 40-column text area filled with the given text, made non-editable,
        // greyed and given a vertical scroll bar; the HTML renderer uses it for both function
        // expressions.
        JCActaTextArea t = new JCActaTextArea("",5, 40);
        t.setValue(text);
        t.setEnable(false);
        t.setEnable(JCActaTextArea.READ_ONLY);
        t.enableVerticalScrollBar();
        t.setStyle("color:grey;");
        return t;
    }

    // </editor-fold>
}
