package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.AwContext;

/**
  * This Class is use to get static Text.
  */
public class JCActaStaticControl extends JCActaControl
{
  private String value = ""; // this is store the value 
  
	public JCActaStaticControl()
	{
	
	}
   
  public void addDatasource(   JCActaDatasource dataSource )
  {
  }     

  /**
   *     	Constructor
   *  @param staticValue   the value you want to display 
  */
  public JCActaStaticControl( String staticValue )
  {
    value = staticValue;
  }

	/**
   * this is use do set a value 
   */
	public void setValue(Object val) {
		value = val.toString();
	}

  /**
  *	returns value that is stored on control
  */

  public Object getValue()
  {
   return value;
  }  

  /**
  *	returns value that would be displayed via toString( )
  *  Allows containers to choose whether to allow type loss of value
  *  in order to display full representation of control
  */

  public String getControlRepresentation(AwContext ctx)
  {
   return value;
  }
}
