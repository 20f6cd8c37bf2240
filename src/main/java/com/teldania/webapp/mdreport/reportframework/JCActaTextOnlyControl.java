package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.AwContext;

/**
 * This is a simple control than can be used to add some HTML to the report.
 */
public class JCActaTextOnlyControl extends JCActaControl
{
  private String html = null;


  public JCActaTextOnlyControl()
  {
  }
  
  
  public JCActaTextOnlyControl(String html)
  {
    this.html = html;
  }


	public Object getValue()
	{
		return html;
	}

  public void addDatasource(   JCActaDatasource dataSource )
  {
  	
  }
	public void setValue(Object objValue)
	{
		html = objValue.toString();
	}


  public String getControlRepresentation( AwContext ctx)
  {
    return html;
  }
}
