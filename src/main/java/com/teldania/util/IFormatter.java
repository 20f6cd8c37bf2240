package com.teldania.util;

/**
 * Formatter interface for Java types to UI types and vice versa
 */
public interface IFormatter {
	
	/**
	 * Java data types & values to UI compatible format
	 * @param originalValue Java data value in string format
	 * @return String UI compatible value
	 */
	public String FormatValue(String originalValue);
	
	/**
	 * Java/xml data types & values to UI compatible format, 
	 * with special handling for the values in the stream.
	 * 
	 * @param originalValue Java data value in string format
	 * @param addMinorUnit boolean flag for treatment of the minor units
	 * @return String UI compatible value without or with changing minor units value
	 */
	public String FormatValue(String originalValue, boolean addMinorUnit);
	
	/**
	 * UI to Java value representation
	 * @param originalValue UI compatible value
	 * @return String Java compatible value
	 */
	public String UnFormatValue(String originalValue);
	
	/**
	 * Add the formatter for the generic data type
	 */
	public void addFormatter(IFormatter toAdd);
	
	/**
	 * Remove the formatter for the generic data type
	 */
	public void removeFormatter(IFormatter toRemove);
}
