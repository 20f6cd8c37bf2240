/*
 * Renders a checkbox named "all" whose click calls the page script checkall with the form and the
 * name set through setControlledCells; the cell value is ignored.
 */
package com.teldania.webapp.mdreport.reportframework;

public class JCActaCheckAllCell extends JCActaRowCell
{
     static final String checkBoxrep = new String("<input type=\"checkbox\" ");
     String controlledCellName  = new String("");

     public void setControlledCells(String name)
     {
         controlledCellName      = name;
     }

     public String PrintCell(String value,boolean groupchange_happened)
     {
       String outString = new String(
                             checkBoxrep
                              + " Name=\"all\""
                              + " Value= \"all\""
                              + " onClick=\"checkall(this.form,'" + controlledCellName + "')\">");
       return outString;
     }
}
