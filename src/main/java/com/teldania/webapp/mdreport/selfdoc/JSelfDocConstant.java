/*
 * Shared constants for the expand setting's values and keys, 3000 size limits and a user property
 * name; TURN_OFF_EXPAND_FIRST_LEVEL is not final, so it can be changed at runtime.
 */
package com.teldania.webapp.mdreport.selfdoc;

public class JSelfDocConstant {
	public static final String AUTODOC_EXPAND_ON="Whole";
	public static final String AUTODOC_EXPAND_OFF="Partial";
	
	public static final String AUTODOC_EXPAND="AUTODOC_EXPAND";
	public static final String AUTODOC_EXPAND_ID="AUTODOC_EXPAND_ID";
	public static final String CURRENT_AUTODOC_EXPAND="CURRENT_AUTODOC_EXPAND";
	public static final int AUTODOC_MAX_HEIGHT=3000;
	public static final int AUTODOC_MAX_WIDTH=3000;
	public static boolean TURN_OFF_EXPAND_FIRST_LEVEL=true;
	//user property name
	public static final String AUTODOCEXPANDOFF="AUTODOCEXPANDOFF";
}
