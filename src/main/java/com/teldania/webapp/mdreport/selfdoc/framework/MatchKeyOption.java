/*
 * Carries one key option: a name, a weighted match score, a count of names that must match, and
 * three name-comparison switches. All are strings behind plain getters and setters, start out null
 * and are neither parsed nor validated.
 */
package com.teldania.webapp.mdreport.selfdoc.framework;

public class MatchKeyOption
{
	private String name;
	private String weightedMatchScore;
	/**
	 * Although it holds a count, it is a string, so zero, negative or non-numeric text is accepted
	 * here.
	 */
	private String numberOfNamesThatMustMatch;
	/**
	 * Each switch keeps whatever text was set, with no boolean conversion.
	 */
	private String compareGiveName1ToGivenName2;
	private String matchOnHyphenatedFamilyName;
	private String ignoreFamilyNameWhenFemale;
	
	public String getCompareGiveName1ToGivenName2()
	{
		return compareGiveName1ToGivenName2;
	}
	public void setCompareGiveName1ToGivenName2(String compareGiveName1ToGivenName2)
	{
		this.compareGiveName1ToGivenName2 = compareGiveName1ToGivenName2;
	}
	public String getIgnoreFamilyNameWhenFemale()
	{
		return ignoreFamilyNameWhenFemale;
	}
	public void setIgnoreFamilyNameWhenFemale(String ignoreFamilyNameWhenFemale)
	{
		this.ignoreFamilyNameWhenFemale = ignoreFamilyNameWhenFemale;
	}
	public String getMatchOnHyphenatedFamilyName()
	{
		return matchOnHyphenatedFamilyName;
	}
	public void setMatchOnHyphenatedFamilyName(String matchOnHyphenatedFamilyName)
	{
		this.matchOnHyphenatedFamilyName = matchOnHyphenatedFamilyName;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getNumberOfNamesThatMustMatch()
	{
		return numberOfNamesThatMustMatch;
	}
	public void setNumberOfNamesThatMustMatch(String numberOfNamesThatMustMatch)
	{
		this.numberOfNamesThatMustMatch = numberOfNamesThatMustMatch;
	}
	public String getWeightedMatchScore()
	{
		return weightedMatchScore;
	}
	public void setWeightedMatchScore(String weightedMatchScore)
	{
		this.weightedMatchScore = weightedMatchScore;
	}
}
