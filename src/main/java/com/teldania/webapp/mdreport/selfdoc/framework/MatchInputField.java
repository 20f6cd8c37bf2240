/*
 * Describes one input field used in matching: its mapped name, type, standard and custom key
 * names, key length, and four conversion switches. Each is kept as a string behind a getter and
 * setter with no logic, starts out null and is stored exactly as passed.
 */
package com.teldania.webapp.mdreport.selfdoc.framework;

public class MatchInputField
{
	private String mappedName;
	private String fieldType;
	private String standardKeyName;
	private String customKeyName;
	/**
	 * A string, so nothing here checks that the length is numeric, positive or present.
	 */
	private String keyLength;
	/**
	 * These four switches are text, not booleans; any value, null included, is stored unchanged.
	 */
	private String removePunctuation;
	private String covertToUpperCase;
	private String covertDiacriticalCharacters;
	private String covertTextToNumbers;
	
	public String getCovertDiacriticalCharacters()
	{
		return covertDiacriticalCharacters;
	}
	public void setCovertDiacriticalCharacters(String covertDiacriticalCharacters)
	{
		this.covertDiacriticalCharacters = covertDiacriticalCharacters;
	}
	public String getCovertTextToNumbers()
	{
		return covertTextToNumbers;
	}
	public void setCovertTextToNumbers(String covertTextToNumbers)
	{
		this.covertTextToNumbers = covertTextToNumbers;
	}
	public String getCovertToUpperCase()
	{
		return covertToUpperCase;
	}
	public void setCovertToUpperCase(String covertToUpperCase)
	{
		this.covertToUpperCase = covertToUpperCase;
	}
	public String getCustomKeyName()
	{
		return customKeyName;
	}
	public void setCustomKeyName(String customKeyName)
	{
		this.customKeyName = customKeyName;
	}
	public String getFieldType()
	{
		return fieldType;
	}
	public void setFieldType(String fieldType)
	{
		this.fieldType = fieldType;
	}
	public String getKeyLength()
	{
		return keyLength;
	}
	public void setKeyLength(String keyLength)
	{
		this.keyLength = keyLength;
	}
	public String getMappedName()
	{
		return mappedName;
	}
	public void setMappedName(String mappedName)
	{
		this.mappedName = mappedName;
	}
	public String getRemovePunctuation()
	{
		return removePunctuation;
	}
	public void setRemovePunctuation(String removePunctuation)
	{
		this.removePunctuation = removePunctuation;
	}
	public String getStandardKeyName()
	{
		return standardKeyName;
	}
	public void setStandardKeyName(String standardKeyName)
	{
		this.standardKeyName = standardKeyName;
	}
	
}
