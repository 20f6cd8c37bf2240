/*
 * Holds one row of job execution statistics as string column values in a map, with typed accessors
 * that parse row counts, timestamps and cache sizes from those strings. Rows link into a tree
 * through a children list and a parent reference, and fillListWithChildren flattens that tree
 * depth first. get returns formatted text for the computed columns. The nested comparator sorts
 * rows by any column: by number or time for the typed ones, and as strings otherwise.
 */
package com.teldania.repo;

import com.teldania.util.ActaProperitesInterface;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class represents a line in the Job Statistics Display.
 * It stores different column values in a map.
 */
public class ALJobStat implements ActaProperitesInterface {

	public final static String DataflowType = "Dataflow";
	public final static String SubDataflowType = "SubDataflow";
	public final static String WorkflowType = "Workflow";
	public final static String SourceType = "Source";
	public final static String PATH = "PATH";
	public final static String OBJECT_NAME = "OBJECT_NAME";
	public final static String OBJECT_TYPE = "OBJECT_TYPE";
	public final static String ROW_COUNT = "ROW_COUNT";
	public final static String START_TIME = "START_TIME";
	public final static String END_TIME = "END_TIME";
	public final static String EXECUTION_TIME = "EXECUTION_TIME";
	public final static String DATAFLOW_NAME = "DATAFLOW_NAME";
	public final static String WORKFLOW_NAME = "WORKFLOW_NAME";
	public final static String OBJECT_ID = "OBJECT_ID";
	public final static String PARENT_ID = "PARENT_ID";
	public final static String JOB_PARENT_ID = "JOB";
	public final static String CACHE_SIZE = "CACHE_SIZE";
	public final static String HAS_AUDITDATA = "HAS_AUDITDATA";
    
	/**
	 * Raw values as supplied through put; the typed getters parse them again on every call, so
	 * nothing is cached.
	 */
	private Map colValues = new HashMap();
	private List children = new ArrayList();
	/**
	 * addChild does not set this, so callers must link parent and child separately.
	 */
	private ALJobStat parentObject = null;
	
	public ALJobStat() {
		// do nothing
	}
	
	/**
	 * Computed columns take priority. ROW_COUNT returns the integer part, and EXECUTION_TIME and
	 * CACHE_SIZE are formatted with the default locale's NumberFormat (1234 becomes "1,234" in an
	 * English locale). When a computed value is null, the method falls through to the raw map
	 * entry.
	 */
	public String get(String name) {
		if (ROW_COUNT.equals(name)) {
			if (getRowCount() != null) return getRowCount().toString();
		} else if (DATAFLOW_NAME.equals(name)) {
			return getDataflowName();
		} else if (WORKFLOW_NAME.equals(name)) {
			return getWorkflowName();
		} else if (OBJECT_ID.equals(name)) {
			return getObjectId();
		} else if (EXECUTION_TIME.equals(name)) {
			BigDecimal time = getExecutionTime();
			if (time != null) {
				return NumberFormat.getInstance().format(time.doubleValue());
			}
		} else if (CACHE_SIZE.equals(name)) {
			BigDecimal cacheSize = getCacheSize();
			if (cacheSize != null) {
				return NumberFormat.getInstance().format(cacheSize.doubleValue());
			}
		} 
		return (String)colValues.get(name);
	}
	
	public void put(String name, String value) {
    			colValues.put(name, value);
    				}

	public String getPath() {
		return (String)colValues.get(PATH);
	}
	
	public String getObjectName() {
		return (String)colValues.get(OBJECT_NAME);
	}
	
	public String getObjectType() {
		return (String)colValues.get(OBJECT_TYPE);
	}
	
	/**
	 * An explicit DATAFLOW_NAME entry wins, even when its stored value is null; otherwise a
	 * Dataflow or SubDataflow row reports its own object name.
	 */
	public String getDataflowName() {
		if (colValues.containsKey(DATAFLOW_NAME)) {
			return (String)colValues.get(DATAFLOW_NAME);
		}
		
		if (DataflowType.equals(getObjectType()) || SubDataflowType.equals(getObjectType())) {
			return getObjectName();
		} else return null;
	}
	
	/**
	 * Unlike getDataflowName, this never reads a WORKFLOW_NAME entry, so get(WORKFLOW_NAME)
	 * ignores anything stored under that key.
	 */
	public String getWorkflowName() {
		if (WorkflowType.equals(getObjectType())) {
			return getObjectName();
		} else return null;
	}
	
	public String getObjectId() {
		return (String)colValues.get(OBJECT_ID);
	}
	
	public String getParentId() {
		return (String)colValues.get(PARENT_ID);
	}
	
	/**
	 * Drops any fractional part by cutting at the first '.', so "1234.00" gives 1234. A value that
	 * starts with '.' is not cut, and Integer rejects it with NumberFormatException, as it does
	 * any other non-numeric text.
	 */
	public Integer getRowCount() {
		String rowCount = (String)colValues.get(ROW_COUNT);
		int period = rowCount != null ? rowCount.indexOf('.') : -1; 
		if (period > 0) {
			rowCount = rowCount.substring(0, period);
		}

		return rowCount != null?new Integer(rowCount):null;
	}
	
	public Date getStartTime() {
		String time = (String)colValues.get(START_TIME);
		if (time != null) {
			try {
				// Expects year-month-day hours:minutes:seconds text; text that does not parse
				// yields null rather than an exception. A new formatter on each call means no
				// SimpleDateFormat instance, which is not thread-safe, is shared.
				DateFormat DateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");                
				return DateFormatter.parse(time);
			} catch (ParseException e) { return null; }
		} else return null;
	}

	public Date getEndTime() {
		String time = (String)colValues.get(END_TIME);
		if (time != null) {
			try {
				DateFormat DateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");                
				return DateFormatter.parse(time);
                    } catch (ParseException e) { return null; }
		} else return null;
    }
	
	/**
	 * Returns whole seconds between start and end, so 10:00:00 to 10:01:30 gives 90. The parsed
	 * times carry no fractions of a second, so the value is already whole before rounding, and an
	 * end before the start gives a negative result.
	 */
	public BigDecimal getExecutionTime() {
		Date start = getStartTime();
		Date end = getEndTime();
		
		if (start != null && end != null) {
			BigDecimal dec = new BigDecimal((end.getTime() - start.getTime()) / 1000.0);;
			dec = dec.setScale(0, BigDecimal.ROUND_HALF_UP);
			return dec;
		} else return null;
	}
	
	/**
	 * Converts the stored size to thousands, rounded half up: 2500 gives 3 and 1499 gives 1.
	 * Non-numeric text makes BigDecimal throw NumberFormatException.
	 */
	public BigDecimal getCacheSize() {
		String cacheSize = (String)colValues.get(CACHE_SIZE);
		if (cacheSize != null) {
			BigDecimal size = new BigDecimal(cacheSize);
			BigDecimal divider = new BigDecimal(1000);
			size = size.divide(divider, 0, BigDecimal.ROUND_HALF_UP);
			return size;
		} else return null;
	}
	
	public boolean isDataflow() {
		return DataflowType.equals(getObjectType());
	}
	
	public boolean isSubDataflow() {
		return SubDataflowType.equals(getObjectType());
	}
	
	/**
	 * Only the exact lowercase string "true" counts.
	 */
	public boolean hasAuditData() {
		return "true".equals(colValues.get(HAS_AUDITDATA));
	}

    /**
     * @return the children
     */
    public List getChildren() {
        return children;
    }

    /**
     * @return the parentObject
     */
    public ALJobStat getParentObject() {
        return parentObject;
    }

    /**
     * @param parentObject the parentObject to set
     */
    public void setParentObject(ALJobStat parentObject) {
        this.parentObject = parentObject;
    }
    
    public void addChild(ALJobStat child) {
    	children.add(child);
    }
    
    /**
     * Adds all descendants of this object to the specified list
     */
    public void fillListWithChildren(List result) {
    	for (Iterator it = children.iterator();it.hasNext();) {
    		ALJobStat child = (ALJobStat)it.next();
    		result.add(child);
    		child.fillListWithChildren(result);
    	}
    }
    
    /**
     * Compares two job stats based on the specified column with optional inversion
     * 
     */
    public static class JobStatComparator implements Comparator {
    	/**
    	 * sortBy is a column name matched against the constants in compare, and ascending set to
    	 * false negates every result.
    	 */
    	private String sortBy;
    	private boolean ascending;
    	
		public JobStatComparator(String sortBy, boolean ascending) {
			this.sortBy = sortBy;
			this.ascending = ascending;
		}

		/**
		 * @return the sortBy
		 */
		public String getSortBy() {
			return sortBy;
		}

		/**
		 * @param sortBy the sortBy to set
		 */
		public void setSortBy(String sortBy) {
			this.sortBy = sortBy;
		}

		/**
		 * @return the ascending
		 */
		public boolean isAscending() {
			return ascending;
		}

		/**
		 * @param ascending the ascending to set
		 */
		public void setAscending(boolean ascending) {
			this.ascending = ascending;
		}

		/**
		 * Null or non-ALJobStat arguments compare as equal. For the typed columns, a null value in
		 * either stat leaves the result at 0. Other columns compare as strings, so "10" sorts
		 * before "9", and nulls sort after non-null values.
		 */
		public int compare(Object o1, Object o2) {
			// The typed columns compare parsed values, so sorting by ROW_COUNT puts 9 before 10.
			if (o1 != null && o1 instanceof ALJobStat &&
					o2 != null && o2 instanceof ALJobStat) {
				ALJobStat stat1 = (ALJobStat)o1;
				ALJobStat stat2 = (ALJobStat)o2;
				
				int result = 0;
				if (ROW_COUNT.equals(sortBy)) {
					// Special handling for Row counts
					if (stat1.getRowCount() != null && stat2.getRowCount() != null) {
						result = stat1.getRowCount().compareTo(stat2.getRowCount());
					}
				} else if (START_TIME.equals(sortBy)) {
					// Special handling for start times
					if (stat1.getStartTime() != null && stat2.getStartTime() != null) {
						result = stat1.getStartTime().compareTo(stat2.getStartTime());
					}
				} else if (END_TIME.equals(sortBy)) {
					// Special handling for end times
					if (stat1.getEndTime() != null && stat2.getEndTime() != null) {
						result = stat1.getEndTime().compareTo(stat2.getEndTime());
					}
				} else if (EXECUTION_TIME.equals(sortBy)) {
					// Special handling for execution times
					if (stat1.getExecutionTime() != null && stat2.getExecutionTime() != null) {
						result = stat1.getExecutionTime().compareTo(stat2.getExecutionTime());
					}
				} else if (CACHE_SIZE.equals(sortBy)) {
					// Special handling for cache sizes
					if (stat1.getCacheSize() != null && stat2.getCacheSize() != null) {
						result = stat1.getCacheSize().compareTo(stat2.getCacheSize());
					}
				} else if (stat1.get(sortBy) == null && stat2.get(sortBy) != null) {
					result = 1;
				} else if (stat1.get(sortBy) != null && stat2.get(sortBy) == null) {
					result = -1;
				} else if (stat1.get(sortBy) == null && stat2.get(sortBy) == null) {
					result = 0;
				} else {
					result = stat1.get(sortBy).compareTo(stat2.get(sortBy));
				} 
				
				// Descending order comes from negating the result, so nulls that sort last in
				// ascending order sort first in descending order.
				return ascending?result:-result;
				
			} else return 0;
		}
    	
    }

}
