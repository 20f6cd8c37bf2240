package com.teldania.webapp.mdreport.selfdoc.framework;

public class MatchBestRecordAction implements Comparable<MatchBestRecordAction> {

	private String name;
	private String sourceExpression;
	private String sourceField;
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSourceExpression() {
		return sourceExpression;
	}

	public void setSourceExpression(String sourceExpression) {
		this.sourceExpression = sourceExpression;
	}

	public String getSourceField() {
		return sourceField;
	}

	public void setSourceField(String sourceField) {
		this.sourceField = sourceField;
	}

	/**
	 * Returns 0 when both names are equal or both are null, and -1 in every other case, whichever
	 * side is larger. So a.compareTo(b) and b.compareTo(a) can both be -1.
	 */
	@Override
	public int compareTo(MatchBestRecordAction o) {
		int retcode = 0;
		if (this.name == null) {
			if (o.name == null) {
				retcode = 0;
			} else {
				retcode = -1;
			}
		} else {
			if (this.name.equals(o.name)) {
				retcode = 0;
			} else {
				retcode = -1;
			}
		}		
				
		return retcode;
	}
	
}
