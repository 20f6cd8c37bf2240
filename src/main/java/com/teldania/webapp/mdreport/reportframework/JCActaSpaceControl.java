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
	 while(spaceWidth>1)
	 {
		temp.append(temp.toString());
		spaceWidth/=2;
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
