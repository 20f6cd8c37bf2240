package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.AwContext;

public class JCActaSpaceControl extends JCActaControl
{
	private String space;

  /**
  *      Constructor
   */
  public JCActaSpaceControl( int spaceWidth )
  {
	 StringBuffer temp = new StringBuffer("&nbsp;");
	 for(int i=1;i<spaceWidth;i++)
	 {
		temp.append("&nbsp;");
	 }

	 space = temp.toString();
  }

  /**
   *      returns currently selected value from control
   */
  public Object getValue()
  {
	 return "&nbsp;";
  }

  public void addDatasource(JCActaDatasource ds)
  {

  }

  public void setValue(Object objValue)
  {

  }

  /**
   *      returns the HTML non-breaking spaces of this control
   */
  public String getControlRepresentation(AwContext ctx)
  {
	return space;
  }

  /** Return the HTML non-breaking spaces of this control */
  public String toString()
  {
	 return space;
  }

}
