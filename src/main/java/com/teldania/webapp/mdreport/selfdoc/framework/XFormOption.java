package com.teldania.webapp.mdreport.selfdoc.framework;

/**
 * Plain holder for one option value of a transform, as shown in the option tree. The icon id
 * indexes the tree's icons ("2" for an option in use, "3" for a best practice not in use).
 */
public class XFormOption
{
	private String optionName;
	private String optionValue;
	private boolean bestPractice;
	private boolean inUse;
	private String iconId;

	public void setOptionName(String optionName)
	{
		this.optionName = optionName;
	}
	public void setOptionValue(String optionValue)
	{
		this.optionValue = optionValue;
	}
	public void setBestPractice(boolean bestPractice)
	{
		this.bestPractice = bestPractice;
	}
	public void setInUse(boolean inUse)
	{
		this.inUse = inUse;
	}
	public String getIconId()
	{
		return iconId;
	}
	public void setIconId(String iconId)
	{
		this.iconId = iconId;
	}
	/**
	 * The tree shows an option as "name = " followed by this text, the option value.
	 */
	@Override
	public String toString()
	{
		return optionValue;
	}
}
