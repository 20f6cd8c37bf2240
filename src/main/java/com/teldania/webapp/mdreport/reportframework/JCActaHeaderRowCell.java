package com.teldania.webapp.mdreport.reportframework;

/**
 * Extension of {@link JCActaRowCell} that can be used as a header row cell that supports 
 * sorting through generated links.
 */

public class JCActaHeaderRowCell extends JCActaRowCell {
	
	/** Default request parameter for identifying sortable column */
	public static final String REQUEST_PARAM_SORT_ID = "sortId";
	
	/** Default request parameter for sort direction */
	public static final String REQUEST_PARAM_SORT_DIR = "sortDir";
	
	/** Ascending order */
	public static final String SORT_ASCENDING = "asc";
	
	/** Descending order */
	public static final String SORT_DESCENDING = "desc";
	
	/** Column header index (zero based) */
	private int sortId = -1;
	
	/** Indicates if this column header has been sorted on */
	private boolean sorted = false;
	
	/** Indicates if this column is to be sorted in ascending order */
	private boolean ascendingOrder = true;
	
	/** 
	 * Url to be used as the base linking reference when generating a link. The link
	 * must contain the sortId parameter and may optionally contain the sortDir parameter.
	 */
	private String baseUrl = "";
	
	/** Request parameter name for sort column id */
	private String sortParam = REQUEST_PARAM_SORT_ID;
	
	/** Request parameter for sort direction */
	private String sortDirParam = REQUEST_PARAM_SORT_DIR;
	
	/**
	 * @return the sortId
	 */
	public int getSortId() {
		return this.sortId;
	}

	/**
	 * When set, it is used to identify the column within a {@link JCActaTableRow}.
	 * This value is used to populate a request parameter within the link that is generated
	 * for a given column.
	 * @param sortId the sortId to set
	 */
	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	/**
	 * @return the ascendingOrder
	 */
	public boolean isAscendingOrder() {
		return ascendingOrder;
	}

	/**
	 * Set the ascendingOrder flag.
	 * @param ascendingOrder the ascendingOrder to set
	 */
	public void setAscendingOrder(boolean ascendingOrder) {
		this.ascendingOrder = ascendingOrder;
	}

	/**
	 * @return the baseUrl
	 */
	public String getBaseUrl() {
		return this.baseUrl;
	}

	/**
	 * Sets the url that is to be used when generating a URL.  The values of the sortId
	 * and sortDir parameters contained in this url are replaced with the appropriate
	 * values when generating the result.
	 * @param baseUrl the baseUrl to set
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * @return the sorted
	 */
	public boolean isSorted() {
		return sorted;
	}

	/**
	 * Set the sorted flag.
	 * @param sorted the sorted to set
	 */
	public void setSorted(boolean sorted) {
		this.sorted = sorted;
	}
	
	
	/**
	 * Get the sort direction param used in generated URLs to indicate sort direction
	 * @return the sortDirParam
	 */
	public String getSortDirParam() {
		return sortDirParam;
	}

	/**
	 * Set the sort direction param used in generated URL to indicate sort direction
	 * ({@link #SORT_ASCENDING} or {@link #SORT_DESCENDING}).  
	 * @param sortDirParam the sortDirParam to set
	 */
	public void setSortDirParam(String sortDirParam) {
		this.sortDirParam = sortDirParam;
	}

	/**
	 * Get the sort param used in generated URLs to indicate the current sort column
	 * @return the sortParam
	 */
	public String getSortParam() {
		return sortParam;
	}

	/**
	 * Sets the sort param corresponding to the request parameter that should be 
	 * used when generating a URL to indicate the current sort column that is to be used.
	 * @param sortParam the sortParam to set
	 */
	public void setSortParam(String sortParam) {
		this.sortParam = sortParam;
	}

	/**
	 * Extending method overrides PrintCell to generate a cell with a sort link associated when
	 * a sortId is set. The link uses the tableHeader style and, if the column is sorted,
	 * is followed by an image showing the sort direction.
	 */
	@Override
	public String PrintCell(String value, boolean groupchange_happened)
	{
		if (sortId > -1) {
			String url = baseUrl;
			int index = baseUrl.indexOf(sortParam);
			if (index > 0) {
				String pattern = sortParam + "=\\d+";
				url = baseUrl.replaceFirst(pattern, sortParam + "=" + sortId);
			}
			index = baseUrl.indexOf(sortDirParam);
			if (index > 0) {
				if (sorted && ascendingOrder)
					url = url.replaceFirst(sortDirParam + "=" + SORT_ASCENDING, sortDirParam + "=" + SORT_DESCENDING);
				else
					url = url.replaceFirst(sortDirParam + "=" + SORT_DESCENDING, sortDirParam + "=" + SORT_ASCENDING);
			}
			String result = "<a href='" + url + "' class='tableHeader'>" + super.PrintCell(value, groupchange_happened) + "</a>";
			if (sorted) {
				if (ascendingOrder) {
					result += "&nbsp;&nbsp;<a href='" + url + "'><img align='baseline' border='0' src='../images/sort_up.gif'/></a>";
				} else {
					result += "&nbsp;&nbsp;<a href='" + url + "'><img align='baseline' border='0' src='../images/sort_down.gif'/></a>";
				}
			}
			return result;
		} else
		   return super.PrintCell(value, groupchange_happened);
	}
}
