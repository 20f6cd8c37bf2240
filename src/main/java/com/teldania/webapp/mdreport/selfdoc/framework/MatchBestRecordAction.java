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
	 * Returns 0 when both names are equal or both are null. Otherwise orders by name, with a null
	 * name sorting before any non-null name.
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
				retcode = (o.name == null) ? 1 : this.name.compareTo(o.name);
			}
		}		
				
		return retcode;
	}
	
}
