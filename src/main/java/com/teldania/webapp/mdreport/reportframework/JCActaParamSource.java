package com.teldania.webapp.mdreport.reportframework;

import java.util.ArrayList;

/**
 * {@link JCActaParamSource} is one of the alternative implementation of {@link IParameterSource}.
 * Implements functionality to handle parameter-value pair list, navigate, get and set values. 
 */
public class JCActaParamSource implements IParameterSource {
    /**
     * Parallel lists: the name at index i pairs with the value at index i. Every add and overwrite
     * keeps both lists the same length.
     */
    protected ArrayList paramNames;
    protected ArrayList paramValues;
    /**
     * Read cursor for getParam and getParamValue. reset puts it back to 0 and moveNext advances
     * it.
     */
    private int position = 0;
    
    /**
     * default constructor.
     */
    public JCActaParamSource(){
    	position = 0;
        paramNames = new ArrayList();
        paramValues = new ArrayList();

    }

    /* (non-Javadoc)
     * @see com.teldania.webapp.mdreport.reportframework.IParameterSource#reset()
     */
    public void reset(){
        position = 0;
    }
    
    /* (non-Javadoc)
     * @see com.teldania.webapp.mdreport.reportframework.IParameterSource#getParam()
     */
    public String getParam(){
        // Call only while hasMoreElements() is true. Past the end, ArrayList.get throws
        // IndexOutOfBoundsException.
        return ((String)(paramNames.get(position)));
    }

    /* (non-Javadoc)
     * @see com.teldania.webapp.mdreport.reportframework.IParameterSource#getParamValue()
     */
    public Object getParamValue(){
        return (paramValues.get(position));
    }
    
    /**
     * Appends a parameter with a string value.
     */
    public void addParamValue(String param, String value){
        // Always appends, even if the name already exists, so duplicates are kept.
        paramNames.add(param);
        paramValues.add(value);
    }
    
    /* (non-Javadoc)
     * @see com.teldania.webapp.mdreport.reportframework.IParameterSource#addParamValue(java.lang.String, java.lang.Object)
     */
    public void addParamValue(String param, Object object) {
        paramNames.add(param);
        paramValues.add(object);
	}

    /**
     * Replaces the value of an existing parameter, or appends it if not present.
     */
    public void overwriteParamValue(String param, String value){
        // indexOf matches by equals and only the first match is replaced. The cursor is not moved.
        int i = paramNames.indexOf(param);
        if(i >= 0)
        	paramValues.set(i, value);
        else{
            paramNames.add(param);
            paramValues.add(value);
        }
    }

    /* (non-Javadoc)
     * @see com.teldania.webapp.mdreport.reportframework.IParameterSource#overwriteParamValue(java.lang.String, java.lang.Object)
     */
    public void overwriteParamValue(String param, Object object) {
        int i = paramNames.indexOf(param);
        if(i >= 0)
        	paramValues.set(i, object);
        else{
            paramNames.add(param);
            paramValues.add(object);
        }
	}

    /* (non-Javadoc)
     * @see com.teldania.webapp.mdreport.reportframework.IParameterSource#moveNext()
     */
    public void moveNext(){
        // There is no upper bound here; hasMoreElements reports false once the cursor passes the
        // last pair.
        position++;
    }
    
    /* (non-Javadoc)
     * @see com.teldania.webapp.mdreport.reportframework.IParameterSource#hasMoreElements()
     */
    public boolean hasMoreElements() {
        // True only for an index that get can read: 0 up to size-1. An empty source is never true.
        if (position >= 0 && position < paramNames.size()) return true;
        else return false;
    }
}
