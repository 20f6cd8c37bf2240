/*
 * Wraps rows of AL_RESOURCE, where each row stores one option value of a numbered resource;
 * UPDATE_SQL addresses a value by RESOURCE_NUM and OPTION_NAME. Static helpers list resources,
 * list the resources outside a given pool, or fetch every option row of one resource. In each
 * helper a single ALResource serves as both the query runner and the row prototype, and
 * ActaException is rethrown as RuntimeException. ResourceComparator orders resources by a chosen
 * column, comparing types by their formatted label.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.IFormatter;
import com.teldania.util.SQLQueryParams;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ALResource extends ALRepoObject {
	// @.variables fieldsBegin
	public static final String RESOURCE_NUM = "RESOURCE_NUM"; 
	public static final String RESOURCE_TYPE = "RESOURCE_TYPE";
	public static final String RESOURCE_NAME = "RESOURCE_NAME";
	public static final String OPTION_NAME = "OPTION_NAME";
	public static final String VALUE = "VALUE";
	public static final String SEQNUM = "SEQNUM";

	public static final String IN_POOL = "IN_POOL";

	/**
	 * String codes match the int codes below one for one (TYPE_P2P "3" and TYPE_INT_P2P 3), for
	 * use as stored text or in switches.
	 */
	public static final String TYPE_UNKNOWN = "0";
	public static final String TYPE_LOCAL_STORAGE = "1";
	public static final String TYPE_DB_STORAGE = "2";
	public static final String TYPE_P2P = "3";
	public static final String TYPE_MB = "4";
	
	public static final int TYPE_INT_UNKNOWN = 0;
	public static final int TYPE_INT_LOCAL_STORAGE = 1;
	public static final int TYPE_INT_DB_STORAGE = 2;
	public static final int TYPE_INT_P2P = 3;
	public static final int TYPE_INT_MB = 4;

	public static final String LOCAL_STORAGE_DIR = "local_storage_dir";
	public static final String LOCAL_STORAGE_TYPE = "local_storage_type";
	public static final String LOCAL_STORAGE_JS_INDEX = "local_storage_js_index";
	public static final String LOCAL_STORAGE_INTERNAL_NAME = "local_storage_internal_name";

	public static final String P2P_START_PORT = "p2p_comm_start_port";
	public static final String P2P_END_PORT = "p2p_comm_end_port";
	
	public static final String MB_HOST = "mb_comm_host";
	public static final String MB_PORT = "mb_comm_port";

	/**
	 * DISTINCT over number, name and type collapses the per-option rows, so each resource appears
	 * once.
	 */
	public static final String SELECT_SQL = "select distinct RESOURCE_NUM, RESOURCE_NAME, RESOURCE_TYPE from AL_RESOURCE";
	public static final String SELECT_RESOURCE_SQL = "select * from AL_RESOURCE where RESOURCE_NUM=?";
	public static final String DELETE_SQL = "delete from AL_RESOURCE where RESOURCE_NUM = ?";
	public static final String INSERT_SQL = "insert into AL_RESOURCE"
			+ " (RESOURCE_NUM, RESOURCE_TYPE, RESOURCE_NAME, OPTION_NAME, SEQNUM, VALUE) "
			+ " values (?, ?, ?, ?, ?, ?)";
	public static final String UPDATE_SQL = "update AL_RESOURCE set VALUE=? where RESOURCE_NUM=? and OPTION_NAME=?";
	public static final String UPDATE_NAME_SQL = "update AL_RESOURCE set RESOURCE_NAME=? where RESOURCE_NUM=?";

	public static final String MAX_ID_SQL = "select max(RESOURCE_NUM) from AL_RESOURCE";

	// @.variables fieldsEnd

	// @.getters fieldsBegin
	/**
	 * @return Returns the RESOURCE_NUM
	 */
	public String getResourceNum() {
		return (String) super.get(RESOURCE_NUM);
	}

	/**
	 * @return Returns the RESOURCE_TYPE
	 */
	public String getResourceType() {
		return (String) super.get(RESOURCE_TYPE);
	}

	/**
	 * @return Returns the RESOURCE_NAME
	 */
	public String getResourceName() {
		return (String) super.get(RESOURCE_NAME);
	}

	/**
	 * @return Returns the OPTION_NAME
	 */
	public String getOptionName() {
		return (String) super.get(OPTION_NAME);
	}

	/**
	 * @return Returns the VALUE
	 */
	public String getValue() {
		return (String) super.get(VALUE);
	}

	/**
	 * @return Returns the SEQNUM
	 */
	public String getSeqnum() {
		return (String) super.get(SEQNUM);
	}
	
	public void setInPool(String value) {
		super.put(IN_POOL, value);
	}
	
	public boolean isInPool() {
		// Only the exact string "1" counts as in pool; null, "0" and other values give false.
		return "1".equals(super.get(IN_POOL));
	}
	// @.getters fieldsEnd

	/**
	 * Create an empty instance
	 */
	public ALResource(ActaRepository repository) {
		super(repository);
	}

	/**
	 * Create an instance of the class wrapping the ResultSet
	 */
	public ALResource(ActaRepository repository, ActaDataSet ds)
			throws ActaException {
		super(repository);
		fillValues(ds);
	}

	@Override
	protected ALRepoObject createNewObject(ActaRepository repository,
			ActaDataSet ds) throws ActaException {
		return new ALResource(repository, ds);
	}

	public static ALResource[] getResources(ActaRepository repo) {
		// The same instance runs the query and acts as the prototype whose createNewObject builds
		// each row object.
		ALResource resource = new ALResource(repo);
		try {
			List resources = resource.executeQuery(new SQLQueryParams(SELECT_SQL), resource);
			return (ALResource[]) resources.toArray(new ALResource[0]);
		} catch (ActaException e) {
			throw new RuntimeException(e);
		}
	}

	public static ALResource[] getResourcesNotInPool(ActaRepository repo, int poolNum) {
		ALResource resource = new ALResource(repo);
		try {
			// Pool membership is taken from AL_RESOURCE_POOL rows whose option is 'resource_num'
			// and whose VALUE equals a RESOURCE_NUM.
			SQLQueryParams query = new SQLQueryParams("select distinct res.RESOURCE_NAME, res.RESOURCE_TYPE, res.RESOURCE_NUM from AL_RESOURCE res, AL_RESOURCE_POOL resp "
				+ "where resp.RESOURCE_POOL_NUM = ? and resp.OPTION_NAME='resource_num' and res.RESOURCE_NUM=resp.VALUE order by res.RESOURCE_TYPE, res.RESOURCE_NAME");
			query.insert(new Integer(poolNum));
			List poolResources = resource.executeQuery(query, resource);
			
			SQLQueryParams sql = new SQLQueryParams(SELECT_SQL);
			// An empty pool adds no WHERE clause, so every resource is returned. A pool holding
			// resources 3 and 7 adds " where RESOURCE_NUM not in (?,?)" with those two numbers
			// bound in order.
			if (poolResources.size() > 0) {
				sql.appendQuery(" where RESOURCE_NUM not in (");
				for (Iterator it = poolResources.iterator(); it.hasNext();) {
					ALResource res = (ALResource)it.next();
					sql.appendQuery("?");
					sql.insert(res.getResourceNum(), false);
					if(it.hasNext())
						sql.appendQuery(",");
				}
				sql.appendQuery(")");
			}
			List resources = resource.executeQuery(sql, resource);
			return (ALResource[]) resources.toArray(new ALResource[0]);
		} catch (ActaException e) {
			throw new RuntimeException(e);
		}
	}

	public static List getResourcesForId(ActaRepository repo, String resourceNum) {
		ALResource resource = new ALResource(repo);
		try {
			SQLQueryParams query = new SQLQueryParams(SELECT_RESOURCE_SQL);
			// A non-numeric resourceNum throws NumberFormatException, which this catch does not
			// wrap.
			query.insert(new Integer(resourceNum));
			// The raw list holds one ALResource per option row, not one per resource.
			return resource.executeQuery(query, resource);
		} catch (ActaException e) {
			throw new RuntimeException(e);
		}
	}

	public static class ResourceComparator implements Comparator
	 {
		private String sortBy;

		private boolean ascending;
		
		private IFormatter typeFormatter;

		public ResourceComparator(String sortBy, boolean ascending, IFormatter typeFormatter) {
			this.sortBy = sortBy;
			this.ascending = ascending;
			this.typeFormatter = typeFormatter;
		}

		/**
		 * @return Returns the sortBy.
		 */
		public String getSortBy() {
			return this.sortBy;
		}

		/**
		 * @param sortBy
		 *            The sortBy to set.
		 */
		public void setSortBy(String sortBy) {
			this.sortBy = sortBy;
		}

		/**
		 * @return Returns the ascending.
		 */
		public boolean isAscending() {
			return this.ascending;
		}

		/**
		 * @param ascending
		 *            The ascending to set.
		 */
		public void setAscending(boolean ascending) {
			this.ascending = ascending;
		}

		@Override
		public int compare(Object o1, Object o2) {
			// A null or non-ALResource argument makes the pair compare as equal.
			if (o1 == null || !(o1 instanceof ALResource) || o2 == null
					|| !(o2 instanceof ALResource))
				return 0;

			ALResource resource1 = (ALResource) o1;
			ALResource resource2 = (ALResource) o2;

			String value1 = (String) resource1.get(sortBy);
			String value2 = (String) resource2.get(sortBy);

			// Types are compared by their formatted text, so the sort follows label order rather
			// than the numeric codes.
			if(sortBy.equals(RESOURCE_TYPE)){
				value1=typeFormatter.FormatValue(value1);
				value2=typeFormatter.FormatValue(value2);
			}
			
				// Comparison is lexicographic, so RESOURCE_NUM "10" sorts before "9". A null value
				// on the first resource throws NullPointerException.
				int result = value1.compareTo(value2);

			// Descending order is the negated ascending result.
			return this.ascending ? result : -result;
		}
	}

}
