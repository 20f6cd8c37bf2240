package com.teldania.webapp.mdreport.reportframework;

/**
 * A cursor over name-value pairs: call reset, then while hasMoreElements read getParam and
 * getParamValue, then call moveNext.
 */
public interface IParameterSource {
   /**
     * Returns the parameter name, for a paaor name - value.
     * @return the parameter name as a String object.
    */
   public String getParam();

   /**
     * Returns the parameter falue, for a pair name - value.
     * @return the parameter value.
   */
   public Object getParamValue();

   /**
    * Performs a move operation on the set of parameters.
    */
   public void moveNext();

   /**
    * Reset the enumaration state to its initial state.
    */
   public void reset();

   /**
    * Checks if there are mode paramaters.
    */
   public boolean hasMoreElements();


   /**
    * Adds parameter to the proerty value.
    */
   public void addParamValue(String someParams, Object value);

   /**
    * Replaces the value of a parameter.
    */
   public void overwriteParamValue(String someParams, Object value);
}
