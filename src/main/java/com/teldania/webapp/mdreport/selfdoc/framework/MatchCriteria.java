/*
 * Holds the settings of one match criterion as plain strings, with one getter and one setter per
 * field and no other logic. The fields are grouped by their declarations: similarity and
 * weighted-score contribution values, paired blank-key operation and score values for the One and
 * Both cases, four adjustment scores, three comparison options, two key names and two
 * weighted-score thresholds. Every field is null until its setter runs. Nothing here parses, trims
 * or checks the text, so a caller that reads a score or threshold as a number must itself handle
 * null, empty or non-numeric strings.
 */
package com.teldania.webapp.mdreport.selfdoc.framework;

public class MatchCriteria
{
	/**
	 * Criterion label; the class does not check it for uniqueness or emptiness.
	 */
	private String criteriaName;
	private String contributionToWeightedScores;
	private String similarityScoresNMS;
	private String similarityScoresMS;
	/**
	 * The One and Both pairs each join an operation string with a score string, but the class does
	 * not link them: setting an operation leaves its score unchanged.
	 */
	private String blankKeyOperationOne;
	private String blankKeyOperationBoth;
	private String blankKeyScoreOne;
	private String blankKeyScoreBoth;
	/**
	 * The four adjustment scores are independent strings with no ordering or range kept between
	 * them.
	 */
	private String adjustmentScoresInit;
	private String adjustmentScoresSubstr;
	private String adjustmentScoresAbbr;
	private String adjustmentScoresExtend;
	
	/**
	 * These options are stored as text, not booleans, so any string is accepted and no value is
	 * treated as the default.
	 */
	private String compareAlgorithm;
	private String checkForTransposedLetter;
	private String numericWordMatchExactly;
	
	/**
	 * Both key names are kept side by side; this class gives neither precedence over the other.
	 */
	private String standardKeyName;
	private String customKeyName;

	/**
	 * The two thresholds are separate strings, and the class does not compare them or require one
	 * to exceed the other.
	 */
	private String useInWeightedScoreIfGreatThan;
	private String zeroWeightedScoreIfLessOrEqual;
	
	/**
	 * Getters return the stored reference unchanged, or null when the matching setter was never
	 * called.
	 */
	public String getAdjustmentScoresAbbr()
	{
		return adjustmentScoresAbbr;
	}
	/**
	 * Setters accept any string, including null or empty, and replace the previous value without a
	 * check.
	 */
	public void setAdjustmentScoresAbbr(String adjustmentScoresAbbr)
	{
		this.adjustmentScoresAbbr = adjustmentScoresAbbr;
	}
	public String getAdjustmentScoresExtend()
	{
		return adjustmentScoresExtend;
	}
	public void setAdjustmentScoresExtend(String adjustmentScoresExtend)
	{
		this.adjustmentScoresExtend = adjustmentScoresExtend;
	}
	public String getAdjustmentScoresInit()
	{
		return adjustmentScoresInit;
	}
	public void setAdjustmentScoresInit(String adjustmentScoresInit)
	{
		this.adjustmentScoresInit = adjustmentScoresInit;
	}
	public String getAdjustmentScoresSubstr()
	{
		return adjustmentScoresSubstr;
	}
	public void setAdjustmentScoresSubstr(String adjustmentScoresSubstr)
	{
		this.adjustmentScoresSubstr = adjustmentScoresSubstr;
	}
	public String getBlankKeyOperationBoth()
	{
		return blankKeyOperationBoth;
	}
	public void setBlankKeyOperationBoth(String blankKeyOperationBoth)
	{
		this.blankKeyOperationBoth = blankKeyOperationBoth;
	}
	public String getBlankKeyOperationOne()
	{
		return blankKeyOperationOne;
	}
	public void setBlankKeyOperationOne(String blankKeyOperationOne)
	{
		this.blankKeyOperationOne = blankKeyOperationOne;
	}
	public String getCheckForTransposedLetter()
	{
		return checkForTransposedLetter;
	}
	public void setCheckForTransposedLetter(String checkForTransposedLetter)
	{
		this.checkForTransposedLetter = checkForTransposedLetter;
	}
	public String getCompareAlgorithm()
	{
		return compareAlgorithm;
	}
	public void setCompareAlgorithm(String compareAlgorithm)
	{
		this.compareAlgorithm = compareAlgorithm;
	}
	public String getContributionToWeightedScores()
	{
		return contributionToWeightedScores;
	}
	public void setContributionToWeightedScores(String contributionToWeightedScores)
	{
		this.contributionToWeightedScores = contributionToWeightedScores;
	}
	public String getCriteriaName()
	{
		return criteriaName;
	}
	public void setCriteriaName(String criteriaName)
	{
		this.criteriaName = criteriaName;
	}
	public String getNumericWordMatchExactly()
	{
		return numericWordMatchExactly;
	}
	public void setNumericWordMatchExactly(String numericWordMatchExactly)
	{
		this.numericWordMatchExactly = numericWordMatchExactly;
	}
	public String getSimilarityScoresMS()
	{
		return similarityScoresMS;
	}
	public void setSimilarityScoresMS(String similarityScoresMS)
	{
		this.similarityScoresMS = similarityScoresMS;
	}
	public String getSimilarityScoresNMS()
	{
		return similarityScoresNMS;
	}
	public void setSimilarityScoresNMS(String similarityScoresNMS)
	{
		this.similarityScoresNMS = similarityScoresNMS;
	}
	public String getBlankKeyScoreBoth()
	{
		return blankKeyScoreBoth;
	}
	public void setBlankKeyScoreBoth(String blankKeyScoreBoth)
	{
		this.blankKeyScoreBoth = blankKeyScoreBoth;
	}
	public String getBlankKeyScoreOne()
	{
		return blankKeyScoreOne;
	}
	public void setBlankKeyScoreOne(String blankKeyScoreOne)
	{
		this.blankKeyScoreOne = blankKeyScoreOne;
	}
	public String getCustomKeyName()
	{
		return customKeyName;
	}
	public void setCustomKeyName(String customKeyName)
	{
		this.customKeyName = customKeyName;
	}
	public String getStandardKeyName()
	{
		return standardKeyName;
	}
	public void setStandardKeyName(String standardKeyName)
	{
		this.standardKeyName = standardKeyName;
	}
	/**
	 * The stored text comes back as set; any numeric comparison against a score happens in the
	 * caller.
	 */
	public String getUseInWeightedScoreIfGreatThan()
	{
		return useInWeightedScoreIfGreatThan;
	}
	public void setUseInWeightedScoreIfGreatThan(String useInWeightedScoreIfGreatThan)
	{
		this.useInWeightedScoreIfGreatThan = useInWeightedScoreIfGreatThan;
	}
	/**
	 * Like its partner, read back verbatim with no conversion.
	 */
	public String getZeroWeightedScoreIfLessOrEqual()
	{
		return zeroWeightedScoreIfLessOrEqual;
	}
	public void setZeroWeightedScoreIfLessOrEqual(String zeroWeightedScoreIfLessOrEqual)
	{
		this.zeroWeightedScoreIfLessOrEqual = zeroWeightedScoreIfLessOrEqual;
	}
	
}
