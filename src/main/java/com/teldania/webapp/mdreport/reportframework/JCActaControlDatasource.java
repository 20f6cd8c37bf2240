/*
 * Presents a list of controls as a one-row datasource: next() yields true once, then false until
 * reset(), first() or last() re-arms it, and getData() renders every control into a single string.
 */
package com.teldania.webapp.mdreport.reportframework;

import java.util.ArrayList;
import java.util.List;

/** Datasource class for the controls, htmlcontrols, columncontrols and actionbuttons */
public class JCActaControlDatasource implements JCActaDatasource
{
	private  boolean moreData;
	ArrayList controls;
	
    public JCActaControlDatasource(ArrayList controls)
    {
        moreData = true;
        this.controls = controls;
    }

    public void reset()
	{
    	moreData = true;
    }

     /**
      * Returns the flag and then clears it, so a loop driven by next() runs its body once per
      * re-arm.
      */
     public boolean next() 
     { 
     	boolean available;
     	available = moreData;
     	moreData = false;
     	return available;
     } 


    public List getData()
    {
    
    	  StringBuffer controlsRep = new StringBuffer();
    	  controlsRep.append("<NOBR>");
    	  ArrayList list = new ArrayList();
    	  
    	  for (int i=0; i<controls.size(); i++)
   	      {
   	          JCActaControl control = (JCActaControl)controls.get(i);
   	          // Each control is rendered with a null context; the <WBR> after each one lets the
   	          // browser wrap between controls, while the surrounding NOBR keeps them on one line
   	          // otherwise.
   	          controlsRep.append(control.getControlRepresentation(null) + "<WBR>");
   	      }
   	      controlsRep.append("</NOBR>");
    	           	  
    	  list.add(controlsRep.toString());
       return list;
    }     
  	
	public Object[] toArray()
	{
		return null;
	}
		
	public void last()
	{
		moreData = true;
	}
		
	public void first()
	{
		moreData = true;
	}
  	
}
