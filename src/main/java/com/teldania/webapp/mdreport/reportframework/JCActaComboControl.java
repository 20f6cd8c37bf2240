package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.AwContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Renders an HTML select. Datasource options come first and reserved options follow. The selection
 * is tracked as a set of option strings compared after formatting.
 */
public class JCActaComboControl extends JCActaControl
{


   protected String style = "";
   protected String comboSize;
   protected JCActaDatasource _dataSource;
   protected ArrayList reservedOptions;
   protected int fontSize;
   protected String _labelFontClass;
   protected int controlWidth;
   protected boolean _multiSelect;
   /**
    * Holds the selected option text in its formatted form. setValue keeps at most one entry in it.
    */
   protected HashSet _optionMap;
   protected String _onChangeEvent = "";
   protected String _id;
   /**
    * When true, option lists are flat pairs: the first element of a pair is the VALUE attribute
    * and the second is the shown text. For example, ["1","Low","2","High"] gives two options.
    * Selection is matched against the first element of each pair.
    */
   protected boolean option_has_values = false; 
   private String className = null;
   
   // keys  = server group
   // values = list of job servers in the group
   private Map<String, ArrayList<String>> _serverGroupJobServersMap;

   protected JCActaComboControl() {
      this(null, new String(""));
   }
     	
  /**
	*  Constructor to initialise 
	*  the control name
	*
	* @param controlName    Name of the control.
	*/
   public JCActaComboControl(String controlName) 
   {
    	this(new String(controlName), new String(""));
   }
     	
   /**
	*  Constructor to initialise 
	*  control name and label attribute
	*
	* @param controlName   Name of the control.
	* @param label   Label's text.
	*/
   public JCActaComboControl(String controlName, String label ) {
   	 	super(controlName,label);
    	  
      fontSize = 10;
    	  
      // -1 means no width is set. getStyle writes a width only when it is above 50.
      controlWidth = -1;
    	  
      _multiSelect = false;
    	  
      _optionMap = new HashSet();
      
      _serverGroupJobServersMap = new HashMap<String, ArrayList<String>>();
   }
      
  	
  	
   public void setClassName(String className) {
      this.className = className;
   }
  	
    /**
	*  Sets the inline style.
	*
	* @param s inline style of the combo.
	*/
    public void setStyle(String s) {
      style = s;
    }
	
    /**
	*  Sets the multi select attribute.
	*
	* @param multiSelect true to allow selecting several options.
	*/
   protected void setMultiSelect(boolean multiSelect) { 
      _multiSelect = multiSelect;
   }
	
   /**
	*  Sets the data for combo box
	*
	* @param dataSource   Options are filled from this.
	*/
   public void addDatasource(JCActaDatasource dataSource) {
      _dataSource = dataSource;
   }
	
	public void addDatasource(JCActaDatasource dataSource, boolean option_has_values) {
		_dataSource = dataSource;
		this.option_has_values = option_has_values;
	}
           
   /**
	*  Sets the selected option of in combo
	*
	* @param objValue   value to display as selected option
	*/
   public void setValue(Object objValue) {
      // Null is ignored and the previous selection stays. Any other value replaces the whole
      // selection with one formatted string, because toString compares against formatted options.
      if(objValue != null ) {
    	  String selectedOption = objValue.toString() ;
        if (formatter != null)
        selectedOption = formatter.FormatValue(selectedOption); 
              
        _optionMap.clear();
        _optionMap.add (selectedOption);
      }
   }
           
   public void setValue(int i) {
      setValue (Integer.toString(i));
   }
  
   /**
	*  Get value of the combo
	*
	* @return selected option String cast as Object
	*/           
   public Object getValue() {
      // Returns "" when nothing is selected. With several entries, the HashSet iteration order
      // decides which one is returned.
      String selectedOption = "";
      Iterator iter = _optionMap.iterator();
      if (iter.hasNext())
      selectedOption = iter.next().toString();
          
      if (formatter == null) 
         return selectedOption;
      else
         return formatter.UnFormatValue(selectedOption); 
           
   }

    /**
	*  Sets the comboBox size.
	*
	* @param size String represntng combobox size.
	*/
   public void setSize(String size) { 
      comboSize = size;
   }
		
    /**
	*  Sets the comboBox font size.
	*
	* @param size font size.
	*/
   public void setFontSize(int size) { 
      fontSize = size;
   }

   public void setLabelFontClass(String fontClass) {
   		_labelFontClass = fontClass;
   }

   public void setWidth(int width) {
      controlWidth = width;
   }
	
    /**
	* Method for get the style of combo
	*/
    private String getStyle() {
      // A class name replaces the whole style attribute, including font size and width.
      if (className != null)
         return " class='" + className + "' "; 

      StringBuffer styleBuffer = new StringBuffer("style='");
      // For example, style "color:red", fontSize 10 and width 120 give style='color:red;font-size:
      // 10;WIDTH: 120;'.
      if (style.length() > 0)
    	  	styleBuffer.append(style + ";");
    	  styleBuffer.append("font-size: " + Integer.toString(fontSize) + ";");
      if (controlWidth > 50) 
    	  	styleBuffer.append("WIDTH: " + Integer.toString(controlWidth) + ";");
      styleBuffer.append("'");
      return styleBuffer.toString();  
   }
           
   /**
	*  set on change event
	*
	* @param event  script that runs on the change event
	*/
   
   public void setOnChangeEvent(String event) {
      // The script text is inserted as given inside double quotes.
      _onChangeEvent = " onChange=\"" + event + "\" ";
   }
 
   public String getControlRepresentation(AwContext ctx) {
      // ctx is not used here.
      return toString();
   }
           
   /**
	*  set the reserved options 
	*
	* @param options list of reserved options
	*/
   public void setReservedOptions(ArrayList options) {
      reservedOptions = options;
   }

   public void setReservedOptions(ArrayList options, boolean option_has_values) {
      reservedOptions = options;
	  this.option_has_values = option_has_values;
   }
            
   /**
	*  get the reserved options 
	*
	* @return ArrayList of the reserved options
	*/
   public ArrayList getReservedOptions() { 
      return reservedOptions;
   }
           
   /**
	*  set ID of combo
	*
	* @param id String name set to ID
	*/
   public void setID(String id) {
      _id = id;
   }
                   
   /**
	*  get ID of combo
	*
	* @return the ID of the combo
	*/
    public String getID() {
      return _id;
    }

     /**
      *    
      * @param s 
      *       the label to set
      */
    public void setLabel(String s) {
      _label = s;
    }


   /**
    *  String representation of a combobox 
    *
    * @return String ready to print out.
    */
    public String toString()
    {
    	String multiSelect = "";
    	if(_multiSelect)
      		multiSelect = " MULTIPLE ";

      	StringBuffer outString = new StringBuffer(1000);

      	// The label is shown before the select, optionally wrapped in a FONT class, and separated
      	// from it by two non-breaking spaces.
      	if(_label != null && _label.length() > 0)
      	{
    		if (_labelFontClass != null && _labelFontClass.length() > 0)
    		{
    			outString.append("<FONT class=");
    			outString.append(_labelFontClass);
    			outString.append(">");
    			outString.append(_label);
    			if (_label.length() > 0)
    				outString.append("&nbsp;&nbsp;");
    			outString.append("</FONT>");
    		}
	    	else
    		{
				outString.append(_label);
    			if (_label.length() > 0)
					outString.append("&nbsp;&nbsp;");
	    	}
    	}
    	// The id is written unquoted, so it must not contain spaces.
    	String idStr = ( _id == null ? "" : " id=" + _id +" ");

    	outString.append("<select ");
    	if ( comboSize != null )
    		outString.append("size = '" + comboSize  +"' ");
    	outString.append("Name='" + escapeHtml(_name) + "'  " + idStr + getStyle() + multiSelect + _onChangeEvent);
    	outString.append(((isEnabled() ? " " : " DISABLED") + " >"));
      if(_dataSource != null)
      {
      	 // This loop advances the datasource and never resets it. A second call renders only the
      	 // rows next() still returns.
      	 while (_dataSource.next()) {
        	 List list = _dataSource.getData();
          	Iterator iter = list.iterator();
          	while (iter.hasNext()) {
            	 String option = (String) iter.next();
            	 // The formatter is applied before the selection check, so it matches the
            	 // formatted values stored by setValue.
            	 if (formatter != null)
               		 option = formatter.FormatValue(option);
            	 outString.append("<option ");
	    		 if(_optionMap.contains(option))
	    			outString.append("selected ");
	    		 if (option_has_values) {
					  outString.append("VALUE=\"");
					  outString.append(escapeHtml(option));
					  outString.append("\"");
					  // Takes the next element as the shown text, so each row list must hold an
					  // even number of elements.
					  option = (String) iter.next();
	    		 }
				 outString.append(">");
             	 outString.append(escapeHtml(option));
            	 outString.append("</option>");
	    	 }
		 }
      }

      // Reserved options are compared without the formatter.
      if(reservedOptions != null && reservedOptions.size() > 0)
      {
      		for(int i=0;i < reservedOptions.size();i++)
      		{
	    		outString.append("<option ");
				String option = reservedOptions.get(i).toString();
	    		if(_optionMap.contains(option))
	      			outString.append("selected ");
	    		if (option_has_values) {
					  outString.append("VALUE=\"");
					  outString.append(escapeHtml(option));
					  outString.append("\"");
					  // Skips past the shown-text element, so the list must hold an even number of
					  // elements when pairs are used.
					  i += 1;
					  option = reservedOptions.get(i).toString();
	    		}
				outString.append(">");
        outString.append(escapeHtml(option));
         outString.append("</option>");
	    	}
      }

         outString.append("</select>");
		// Add Java Map of mapping of Job Servers to Server Groups if contents are present.
        if ((_serverGroupJobServersMap != null) && (_serverGroupJobServersMap.size() > 0)) {
			// Emits arServerGroup, keyed by server group, with each entry an array of job server
			// ids. Group order follows the map's iteration order.
			outString.append("<script LANGUAGE='JavaScript'>\n");
			outString.append("var arServerGroup = new Array();\n");
			
			Iterator<String> iter = _serverGroupJobServersMap.keySet().iterator();
			while(iter.hasNext()) {
				String key = iter.next();
				List<String> jobServers = _serverGroupJobServersMap.get(key);
				// Process each job server id in the job server list.
				StringBuilder sb = new StringBuilder();
				int i = 0;
				Iterator<String> jsIter = jobServers.iterator();
				while(jsIter.hasNext()) {
					String js = jsIter.next();
					if (i > 0) {
						sb.append(",");
					}
					sb.append("'");
					sb.append(escapeJs(js));
					sb.append("'");
					i++;
				}
				// For example, group "G1" with servers a and b gives arServerGroup['G1']=new
				// Array('a','b');.
				outString.append(String.format("arServerGroup['%s']=new Array(%s);", escapeJs(key), sb.toString()));
			}
			outString.append("</script>\n");
		}
      // Return HTML string to be written on-screen.
      return outString.toString();
   }
   /**
    * This replaces the empty map set in the constructor. Null or an empty map means no script is
    * written.
    */
   public void setserverGroupJobServesMap(
		Map<String, ArrayList<String>> serverGroupJobServerMap) {
	   this._serverGroupJobServersMap = serverGroupJobServerMap;
   }

   private static String escapeHtml(String s) {
      if (s == null)
         return null;
      StringBuilder sb = new StringBuilder(s.length());
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }

   private static String escapeJs(String s) {
      if (s == null)
         return null;
      StringBuilder sb = new StringBuilder(s.length());
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         if (Character.isLetterOrDigit(c) || c == ' ' || c == '_' || c == '-' || c == '.')
            sb.append(c);
         else
            sb.append(String.format("\\u%04x", (int) c));
      }
      return sb.toString();
   }
}
