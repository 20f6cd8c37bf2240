package com.teldania.webapp.mdreport.metadatareports;

import com.teldania.util.IFormatter;

/**
 * Turns null or empty descriptions into a placeholder text and back, and HTML-encodes real text.
 */
public class JCActaDescriptionFormatter implements com.teldania.util.IFormatter 
{
	
/**
Equivalent method for unFormatting the value. Returns the String, or a default
text when it is null or empty.
*/
public String UnFormatValue(String theValue)
{
	// Null and empty both yield the placeholder, which FormatValue turns back into an empty
	// string.
	if((theValue!=null) && (theValue.length()!=0))
	{
		return theValue;
	}
	else
	{
		return new String("No description available");
	}
}
/**
Equivalent method for Formatting the value. Returns the HTML-encoded String, or an
empty String when there is no description.
*/
public String FormatValue(String theValue)
{
	String paragraph = "";
	
	
	
	// indexOf(...)!=0 means "does not start with", so any text beginning with either placeholder
	// renders empty.
	if(theValue!=null && theValue.indexOf("No description available")!=0 && theValue.indexOf("No Description is available for this object")!=0)
	{
		paragraph = encodeHTML(theValue) ;
		return paragraph;
	}
	else
	{
		return paragraph;
		
	}
}

public static String encodeHTML(String s)
{
    StringBuffer out = new StringBuffer();
    for(int i=0; i<s.length(); i++)
    {
        char c = s.charAt(i);
        // Only these three characters are escaped, as decimal references: '<' becomes "&#60;".
        if(c=='"' || c=='<' || c=='>')
           {
              out.append("&#"+(int)c+";");
           }
        else
           {
              out.append(c);
           }
    }
    return out.toString();
}
/**
@see com.teldania.util.IFormatter#removeFormatter()
*/
public void removeFormatter(IFormatter theFormatter)
{
	throw new UnsupportedOperationException("Method removeFormatter() not yet implemented.");
}
/**
Formats the display value as per the stardard
*/
public String FormatValue(String theValue, boolean flagToCheckGroupChange)
{
	return FormatValue(theValue);
}

public void addFormatter(IFormatter theFormatter) {
    
    throw new UnsupportedOperationException("Method addFormatter() not yet implemented.");
}
}
