/*
 * Default cell formatter that turns a null value into an empty string and passes any other value
 * through unchanged.
 */
package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.IFormatter;

public class JCActaSpaceFormatter implements IFormatter
{
  public JCActaSpaceFormatter()
  {
  }

  public String UnFormatValue(String value) 
  {
    return value.trim();
  }

  public String FormatValue(String value) 
  {
    if( value == null )
      return "";
    else
      return value;
  }


  public void            addFormatter( IFormatter formatter )
  {
  }


  public void            removeFormatter( IFormatter formatter )
  {
  }

  /**
   * The group-change flag is ignored, so grouped and ungrouped rows format alike.
   */
  public String FormatValue( String value, boolean groupchange_happened )
  {
    return this.FormatValue( value );
  }

}
