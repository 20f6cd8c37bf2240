/*
 * Keeps an ordered list of named outputs, each with an optional label and the side its connecting
 * line leaves from, and looks them up by index or by name.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects;

import java.util.Vector;

public class OutputView {
	private Vector outputs = new Vector();
	public static final int LINEOUTPUTRIGHT = 1;
	public static final int LINEOUTPUTTOP = 2;
	public static final int LINEOUTPUTBOTTOM = 3;
	
	public class OutputViewProperties
	{
		public String OutputViewName=null;
		public String OutputViewLabel=null;
		/**
		 * Right is the default when no position is given.
		 */
		public int LinePosition=LINEOUTPUTRIGHT;
		public OutputViewProperties(String OutputViewName,String OutputViewLabel)
		{
			this.OutputViewLabel=OutputViewLabel;
			this.OutputViewName=OutputViewName;
		}
		public OutputViewProperties(String OutputViewName,String OutputViewLabel,int LinePosition)
		{
			this.OutputViewLabel=OutputViewLabel;
			this.OutputViewName=OutputViewName;
			this.LinePosition = LinePosition;
		}		
	}
	public OutputViewProperties add(String OutputViewName,String OutputViewLabel,int LinePosition)
	{
		OutputViewProperties p = new OutputViewProperties(OutputViewName,OutputViewLabel,LinePosition);
		outputs.add(p);
		return p;
	}
	public OutputViewProperties add(String OutputViewName,String OutputViewLabel)
	{
		return add(OutputViewName,OutputViewLabel,LINEOUTPUTRIGHT);
	}
	public OutputViewProperties add(String OutputViewName)
	{
		return add(OutputViewName,null,LINEOUTPUTRIGHT);
	}
	/**
	 * Returns null past the end; a negative pos is not checked, so Vector.get throws.
	 */
	public OutputViewProperties get(int pos)
	{
		if (pos>=outputs.size())
			return null;
		return (OutputViewProperties)outputs.get(pos);
	}
	/**
	 * Returns the first entry whose name matches exactly, or null when none does.
	 */
	public OutputViewProperties get(String Name)
	{
		for (int i = 0;i<getSize();i++)
		{
			OutputViewProperties v = (OutputViewProperties)outputs.get(i);
			if (v.OutputViewName.equals(Name))
				return v;
		}
		return null;
	}	
	public int getSize()
	{
		return outputs.size();
	}
	/**
	 * Same search as get(String), but gives the index, or -1 when absent.
	 */
	public int IndexOf(String Name)
	{
		for (int i = 0;i<getSize();i++)
		{
			OutputViewProperties v = (OutputViewProperties)outputs.get(i);
			if (v.OutputViewName.equals(Name))
				return i;
		}
		return -1;
	}	
	
	
}
