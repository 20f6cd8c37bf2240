/*
 * Renders one checkbox per row, formatting the row value through FormatValue and checking it when
 * the value starts with "(yes)".
 */
package com.teldania.webapp.mdreport.reportframework;

public class JCActaCheckboxCell extends JCActaRowCell
{
      static final String checkBoxrep = new String("<input type=\"checkbox\" ");
      private static int checkBoxGroup = 0;
      private String name;
     
      public JCActaCheckboxCell()
      {
         // The class lock keeps the increment and name unique across instances, giving CBG1, CBG2
         // and so on.
         synchronized (JCActaCheckboxCell.class)
         {
            checkBoxGroup++;
            name   = new String("CBG" + checkBoxGroup);
         }
         formatter = null;
      }

     public String getName()
     {
         return this.name;
     }

     public String PrintCell(String value,boolean groupchange_happened)
     {
	 String  checked = "";
	 // A null value throws here; "(yes)" must be at the very start to check the box.
	 if (value.startsWith("(yes)")) 
	 {
           checked = " CHECKED ";
         }

       	 String outString = new String(
                              checkBoxrep
                              + " Name=\"" + name + "\""
                              + " Value= \"" +
                                 FormatValue(value,groupchange_happened) +
                                 "\"" + checked + " >");
        return outString;
     }


}
