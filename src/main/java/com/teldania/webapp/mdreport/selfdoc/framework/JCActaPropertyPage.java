package com.teldania.webapp.mdreport.selfdoc.framework;

import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.reportframework.JCActaCheckboxControl;
import com.teldania.webapp.mdreport.reportframework.JCActaControl;
import com.teldania.webapp.mdreport.reportframework.JCActaDatasource;
import com.teldania.webapp.mdreport.reportframework.JCActaTextArea;
import com.teldania.webapp.mdreport.reportframework.JCActaTextControl;
import com.teldania.webapp.mdreport.reportframework.JCActaTextOnlyControl;

import java.util.Vector;

/**
 * Class for the display of the properties given in the property tree.<br>
 * This tree contains selected properties of various objects that are part of SelfDoc.
 *
 */
public class JCActaPropertyPage extends JCActaControl
{

	// Define internal classes for the use of this class
	//  - property frame
	// -------------------------------------------------------------------------
    public class PropertyFrame
    {
        /**
         * Controls and labels are parallel lists: entry i of one belongs to entry i of the other.
         * addControl is the only method that appends to both, so they stay the same length. Null
         * entries are allowed and act as empty cells.
         */
        public Vector propertycontrols = new Vector();
        public Vector propertycontrollabels = new Vector();
        public int property_columncount = 0;
        public String label;

        /**
         * The column count is a divisor in getControlRepresentation, so it must be greater than
         * zero.
         */
        public PropertyFrame(int columncount, String label)
        {
            property_columncount = columncount;
            this.label = label;
        }

        public JCActaControl getControl(int row)
        {
            // A row past the end returns null rather than throwing, while a negative row still
            // throws.
            if (row < propertycontrols.size())
                return(JCActaControl)propertycontrols.get(row);
            else
                return null;
        }

        public String getControlLabel(int row)
        {
            // The size of propertycontrols is checked because both lists have the same length.
            if (row < propertycontrols.size())
                return (String)propertycontrollabels.get(row);
            else
                return null;
        }

        public void addControl(JCActaControl control, String label)
        {
            propertycontrols.add(control);
            propertycontrollabels.add(label);
        }

        public String getLabel()
        {
            return label;
        }

    }

    /**
     * Frames are kept in the order they are added. currentframe is always the last one and
     * receives all later elements.
     */
    private Vector frame = new Vector();
    private PropertyFrame currentframe = null;

   
    /**
     * Add a frame as a subset of the current property page
     *
     * @param columncount The number of columns in the page
     * @param label       The label for the designated frame
     */
    protected PropertyFrame addPropertyFrame(int columncount, String label)
    {
        currentframe = new PropertyFrame(columncount, label);
        frame.add(currentframe);
        return currentframe;
    }

   
    /**
     * Any object that is part of the property access tree and
     * contains static information to display within this GUI
     * module can be built on top of the JCActaPropertyPage class.
     *
     * This function is used for the initialization
     *
     * @param columncount The number of columns in the page
     * @param label       The label for the designated frame
     */
    public void setPropertiesTable(int columncount, String label)
    {
        addPropertyFrame(columncount, label);
    }

   
    /**
     * Any object that is part of the property access tree and
     * contains static information to display within this GUI
     * module can be built on top of the JCActaPropertyPage class.
     *
     * These functions are used for the initialization.
     * This function adds a control to the currentframe.
     *
     * @param c     The control (added to the current frame) 
     * @param label The label to describe the control
     */
    public void addPropertyElement(JCActaControl c, String label)
    {
        // setPropertiesTable or addPropertyFrame must be called first; otherwise currentframe is
        // null and this throws a NullPointerException.
        currentframe.addControl(c, label);
    }

   
    /**
     * Any object that is part of the property access tree and
     * contains static information to display within this GUI
     * module can be built on top of the JCActaPropertyPage class.
     *
     * These functions are used for the initialization.
     * This function adds a 'place-holder'
     */
    public void addPropertyPlaceholderElement()
    {
        // The empty entry occupies a grid position so that the following elements keep their
        // columns.
        currentframe.addControl(null, null);
    }

   
    /**
     * Any object that is part of the property access tree and
     * contains static information to display within this GUI
     * module can be built on top of the JCActaPropertyPage class.
     *
     * This function adds an element showing text
     *
     * @param label The label to describe the element
     * @param t     The text associated with the element
     */
    public void addPropertyTextElement(String label, String t)
    {
        // A null text still adds an entry. Without a control, the label is not written and the
        // cells stay empty, but the position is kept.
        if (t != null)
        {
            JCActaTextControl c = new JCActaTextControl();
            c.setValue(t);
            c.setWidth(350);
            // Disabled controls only display the value.
            c.setEnable(false);
            addPropertyElement(c, label);
        }
        else
        {
            addPropertyElement(null, label);
        }
    }

   
    /**
     * Any object that is part of the property access tree and
     * contains static information to display within this GUI
     * module can be built on top of the JCActaPropertyPage class.
     *
     * This function adds an element showing text only (no label required)
     *
     * @param t The text associated with the element
     */
    public void addPropertyTextOnlyElement(String t)
    {
        if (t != null)
        {
            JCActaTextOnlyControl c = new JCActaTextOnlyControl();
            c.setValue(t);
            c.setEnable(false);
            addPropertyElement(c, null);
        }
        else
        {
            addPropertyElement(null, null);
        }
    }

   
    /**
     * Any object that is part of the property access tree and
     * contains static information to display within this GUI
     * module can be built on top of the JCActaPropertyPage class.
     *
     * This function adds an element in a text area
     *
     * @param label   The label to describe the element
     * @param txtarea The text area associated with the element
     */
    public void addPropertyTextAreaElement(String label, String txtarea)
    {
        // The defaults are 20 rows and 80 columns.
        addPropertyTextAreaElement(label, txtarea, 20, 80);
    }

   
    /**
     * Any object that is part of the property access tree and
     * contains static information to display within this GUI
     * module can be built on top of the JCActaPropertyPage class.
     *
     * This function adds an element in a text area
     *
     * @param label   The label to describe the element
     * @param txtarea The text area associated with the element
     * @param rows    The number of rows in the text area
     * @param cols    The number of columns in the text area
     */
    public void addPropertyTextAreaElement(String label, String txtarea, int rows, int cols)
    {
        if (txtarea != null)
        {
            JCActaTextArea c = new JCActaTextArea(label, rows, cols);
            c.setValue(txtarea);
            c.setEnable(false);
            addPropertyElement(c, label);
        }
        else
        {
            addPropertyElement(null, label);
        }
    }
    
    
    /**
     * Any object that is part of the property access tree and
     * contains static information to display within this GUI
     * module can be built on top of the JCActaPropertyPage class.
     *
     * This function adds a checkbox element to the page
     *
     * @param label The label to describe the element
     * @param b     The boolean field 
     */
    public void addPropertyTextElement(String label, boolean b)
    {
        // The checkbox is disabled, so it only shows b.
        JCActaCheckboxControl c = new JCActaCheckboxControl(null);
        c.setValue("none");
        c.setChecked(b);
        c.setEnable(false);
        addPropertyElement(c, label);
    }


    /**
     * Gets a specific frame of this page, identified via the 
     * "row" parameter in the call.
     *
     * @param row The index of the frame
     */
    public PropertyFrame getFrame(int row)
    {
        // Unlike PropertyFrame.getControl, an index out of range throws instead of returning null.
        return(PropertyFrame)frame.get(row);
    }


    /**
     * Without a context there is no representation
     *
     */
    public String getControlRepresentation()
    {
        // Output needs a context, so this overload has nothing to render.
        return null;
    }


    /**
     * Provides the HTML representation of the control.
     *
     * @param  context AwContext
     * @return A string containing HTML information
     */
    @Override
    public String getControlRepresentation(AwContext context)
    {
        StringBuffer out = new StringBuffer();
        out.append("<TABLE class=sdproperties>");

        // Traverse the valid frames according to the number contained in the 
        // Property tree constructed
        //--------------------------------------------------------------------
        for (int f = 0; f < this.frame.size(); f++)
        {
            PropertyFrame property = getFrame(f);

            // Write the controls of the property frame under consideration
            //------------------------------------------------------------------
            if (property != null)
            {
                out.append("<TR><TD class=sdproperties>");
                // COLSPAN=100 lets the heading span the frame for any realistic column count.
                out.append("<TABLE class=sdpropertyframe><TR><TH COLSPAN=100 class=sdpropertyframe>");
                out.append(property.getLabel());
                out.append("</TH></TR>");

                // The row count is rounded up. With 7 entries in 3 columns there are 3 rows, and
                // the cells after entry 7 stay empty.
                for (int p = 0; p < (property.propertycontrols.size() + property.property_columncount - 1) / property.property_columncount; p++)
                {
                    out.append("<TR>");
                    for (int t = 0; t < property.property_columncount; t++)
                    {
                        out.append("<TD class=sdproperties>");
                        // Row-major index. With 3 columns, row 1 and column 2 give entry 5.
                        JCActaControl c = property.getControl(p*property.property_columncount+t);
                        if (c != null)
                        {
                            String label = property.getControlLabel(p*property.property_columncount+t);
                            // Text-only elements are added without a label, so the label cell
                            // stays empty.
                            if (label != null)
                            {
                                out.append(label);
                            }
                            // Every entry writes two cells, a label and a control, so a row has
                            // twice the column count of TD cells.
                            out.append("</TD><TD class=sdproperties>");
                            out.append(c.getControlRepresentation(context));
                        }
                        else
                        {
                            out.append("</TD><TD class=sdproperties>");
                        }
                        out.append("</TD>");
                    }
                    out.append("</TR>");
                }
                out.append("</TABLE>");
                out.append("</TD></TR>");
            }
        } // end of for - frames in the Property tree

        out.append("</TABLE>");

        return out.toString();

    } // end of getControlRepresentation() --------------------------------


    /**
     * The page has no value
     *
     * @return null
     */
    @Override
    public Object getValue()
    {
        return null;
    }

    /**
     * The page holds only static controls, so a value or a data source is ignored.
     */
    @Override
    public void setValue(Object objValue)
    {
    }
    
    @Override
    public void addDatasource(JCActaDatasource objDatasource)
    {
    
    }	
	
}  // end of JCActaPropertyPage() --------------------------------------------
