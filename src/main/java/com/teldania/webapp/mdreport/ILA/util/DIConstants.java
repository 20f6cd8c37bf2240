/*
 * Holds shared string keys, plus one highlight colour. Each key's value equals its own name,
 * except SELECTED_COLOR_ATTR, so call sites can use the constant instead of retyping the literal.
 */
package com.teldania.webapp.mdreport.ILA.util;

import java.awt.Color;

/**
 * Only static constants are declared, so the class is used through its fields and carries no
 * state.
 */
public class DIConstants {

    public static final String SELECTED_DATASTORE = "SELECTED_DATASTORE";
    
    public static final String SELECTED_OWNER = "SELECTED_OWNER";
    
    /**
     * SELECTED_TABLE_ID and SELECTED_TABLE are separate keys, so setting one leaves the other
     * unset.
     */
    public static final String SELECTED_TABLE_ID = "SELECTED_TABLE_ID";
    
    public static final String SELECTED_OBJECT_TYPE = "SELECTED_OBJECT_TYPE";

    public static final String SELECTED_TABLE = "SELECTED_TABLE";
    
    public static final String SELECTED_COLUMN_NAME = "SELECTED_COLUMN_NAME";
	
    public static final String SELECTED_OBJECTNAME = "SELECTED_OBJECTNAME";
    	
	public static final String SELECTED_CLASSNAME = "SELECTED_CLASSNAME";
	
	public static final String SELECTED_UNIVERSE = "SELECTED_UNIVERSE";
	 
    public static final String SELECTED_BELEMENT = "SELECTED_BELEMENT";
    
    public static final String SELECTED_BFIELD = "SELECTED_BFIELD";

    public static final String SELECTED_BV = "SELECTED_BV";

    /**
     * TABLE_NAME and TABLENAME, declared below, have different values and can't be used in place
     * of each other.
     */
    public static final String TABLE_NAME = "TABLE_NAME";
    
    public static final String COLUMN_NAME = "COLUMN_NAME";
    
    public static final String DATASTORE_NAME = "DATASTORE_NAME";

    public static final String OWNER = "OWNER";
    
    public static final String TABLE_ID = "TABLE_ID";
    
    /**
     * Its value is SELECTED_COLOR, not SELECTED_COLOR_ATTR; this string key is separate from the
     * Color constant of the same name.
     */
    public static final String SELECTED_COLOR_ATTR = "SELECTED_COLOR"; 

    public static final String UNIVERSE = "UNIVERSE";
    
    public static final String CMS_SERVER = "CMS_SERVER";
    
    public static final String DATAFLOW = "DATAFLOW";
    
    public static final String DATASTORE = "DATASTORE";
    
    public static final String HREF = "HREF";
    
    public static final String TYPE = "TYPE";
    
    public static final String CLASS = "CLASS";
    
    public static final String REPORT = "REPORT";
    
    public static final String FIELD = "FIELD";
    
    /**
     * These SELECTED_ keys sit beside the plain keys REPORT, CMS_SERVER and REPORT_CUID, and no
     * value is shared between the two sets.
     */
    public static final String SELECTED_REPORT_NAME = "SELECTED_REPORT_NAME";
    
    public static final String SELECTED_CMS_SERVER = "SELECTED_CMS_SERVER";
	
	public static final String SELECTED_REPORT_CUID = "SELECTED_REPORT_CUID";
	
	public static final String BUSINESS_VIEW = "BUSINESS_VIEW";
	
	public static final String BUSINESS_ELEMENT = "BUSINESS_ELEMENT";
	
	public static final String REPORT_CUID = "REPORT_CUID";

    public static final String REPORT_TYPE = "REPORT_TYPE";
	
	public static final String MAPPING = "MAPPING";
	
	public static final String TABLE = "TABLE";
    
    /**
     * CRYSTAL and WEBI are two separate values that sit next to the REPORT_TYPE key.
     */
    public static final String CRYSTAL = "CRYSTAL";
	
	public static final String WEBI = "WEBI";
	
	public static final String CLASS_OBJECT = "CLASS_OBJECT";
	
	public static final String CLASS_OBJECT_TYPE = "CLASS_OBJECT_TYPE";
	
	public static final String BUSINESS_FIELD = "BUSINESS_FIELD";
	
	/**
	 * The value has no underscore, unlike TABLE_NAME, so mixing the two looks up a different key.
	 */
	public static final String TABLENAME = "TABLENAME";
	
	//This constant contains the Color that is used to color a selected (highlighted) node
	public static final Color SELECTED_COLOR = new Color(254,224,159);
	
	/**
     * The BUSINESSVIEW_CUID Object Identifier
     */
    public static final String BUSINESSVIEW_CUID = "BUSINESSVIEW_CUID";

	/**
     * The UNIVERSE_CUID Object Identifier
     */
    public static final String UNIVERSE_CUID = "UNIVERSE_CUID";	
    /*
     * Selected universe's cuid 
     */
    public static final String SELECTED_UNIVERSE_CUID ="SELECTED_UNIVERSE_CUID";

}
