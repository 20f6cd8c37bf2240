/*
 * Collects audit label/value rows for named data flows within one run. For each flow name,
 * getLangKey first resolves the flow's object key from AL_LANG. That key and the run id then
 * filter a join of AL_AUDIT_INFO with AL_AUDIT. The rows come back as ALFlowAuditInfo objects,
 * each stamped with its flow name and grouped into a map keyed by that name. getDataFlowAuditInfo
 * is a single-name shortcut over that map that yields an array.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Class Utility ALFlowAuditInfos provides the methods used to get information
 * for a data flow audit.
 * 
 * @see         ALFlowAuditInfo   
 */
public class ALFlowAuditInfos extends ALRepoObject
{

	/**
	 * The two %s slots are filled with "?" before use, so the run id and language key are bound as
	 * parameters rather than spliced into the text.
	 */
	public static final String DataFlowAuditSql = "SELECT T1.AUDIT_KEY, T1.LABEL, T1.VALUE FROM AL_AUDIT_INFO T1,"
		+ " AL_AUDIT T2 WHERE T1.AUDIT_KEY = T2.OBJECT_KEY AND T2.HISTORY_KEY = %s"
		+ " AND T2.DF_LANG_KEY = %s";

	/**
	 * The subquery finds the highest VERSION for the name, and the outer filters repeat the name,
	 * OBJECT_TYPE and TYPE conditions, so only rows of that latest version match; the name is
	 * therefore bound twice.
	 */
	public static final String langKeySql =
		"SELECT OBJECT_KEY FROM AL_LANG WHERE VERSION = (SELECT MAX(VERSION) FROM AL_LANG WHERE NAME = ? " +
		"AND OBJECT_TYPE = 1 AND TYPE IN (0, 1)) AND NAME = ? AND OBJECT_TYPE = 1 AND TYPE IN (0, 1)";

	public ALFlowAuditInfos(ActaRepository repository) {
		super(repository);
	}

	public ALFlowAuditInfos(ActaRepository repository, ActaDataSet ds) {
		super(repository);
	}

	@Override
	protected ALRepoObject createNewObject(ActaRepository repository,
		ActaDataSet ds) throws ActaException {
		return new ALFlowAuditInfos(repository, ds);
	}

	public ALFlowAuditInfo[] getDataFlowAuditInfo (final String runId, final String flowName) throws ActaException
	{
		// The map has no entry for a flow with no audit rows, so the result is null in that case
		// rather than an empty array.
		List result = this.getDataFlowsAuditInfo (runId, new String[] {flowName}).get(flowName);
		ALFlowAuditInfo[] audits = null;
		if (result != null && result.size() > 0)
			audits = (ALFlowAuditInfo[]) result.toArray(new ALFlowAuditInfo[0]);
		return audits;
    }
	
	public Map<String, List<ALFlowAuditInfo>> getDataFlowsAuditInfo (final String runId, final String[] flowNames)
	throws ActaException
    {
        Map<String, List<ALFlowAuditInfo>> name2AuditMap = new HashMap<String, List<ALFlowAuditInfo>>();
		
		// A null or empty name array yields null, not an empty map.
		if (flowNames == null || flowNames.length == 0)
			return null;
		for (int i = 0; i < flowNames.length; i++)
		{
			String flowName = flowNames[i];
			// If no AL_LANG row matches, the key stays 0 and the audit query still runs with 0.
			int langkey = this.getLangKey (flowName);
			final String sql = String.format (DataFlowAuditSql, "?", "?");
			SQLQueryParams execSql = new SQLQueryParams (sql);
			execSql.insert (runId);
			execSql.insert (new Integer (langkey));
	        
	        LinkedList list = executeQuery (execSql, new ALFlowAuditInfo (getActaRepository()));
	        ALFlowAuditInfo[] results = (ALFlowAuditInfo[]) list.toArray(new ALFlowAuditInfo[0]);
	        // Flows without audit rows are skipped, so they get no key in the map at all.
	        if (results == null || results.length == 0)
	          continue;
	        for (ALFlowAuditInfo info : results)
	        {
	        	info.setDataFlowName (flowName);
	        	if (!name2AuditMap.containsKey (flowName))
	        		name2AuditMap.put (flowName, new ArrayList<ALFlowAuditInfo>());
	        	name2AuditMap.get(flowName).add (info);
	        }
		}
		return name2AuditMap;
    }

	public int getLangKey(String dfName) throws ActaException {
		Connection _connection = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int langKey = 0;
		try {
		  _connection = getActaRepository().getConnectionToRepository();
		  stmt = _connection.prepareStatement(langKeySql);
		  stmt.setString(1, dfName);
		  stmt.setString(2, dfName);
		  rs = stmt.executeQuery();
	      // If several rows share the latest version, the key of the last row read wins.
	      while (rs != null && rs.next()) {
		    langKey = rs.getInt("OBJECT_KEY");
	      }
		} catch (SQLException ex) {
			// Only the localized message of the SQL error is carried into the ActaException.
			throw new ActaException (ex.getLocalizedMessage());
		} finally {
		    // The result set and statement are closed in separate try blocks, but a close failure
		    // throws at once, so an error closing the result set leaves the statement unclosed.
		    try {
	          if (rs != null) {
	            rs.close();
	          }
		    } catch (SQLException ex) {
		    	throw new ActaException (ex.getLocalizedMessage());
		    }
		    try {
	          if (stmt != null) {
	            stmt.close();
		      }
	        } catch (SQLException ex) {
	        	throw new ActaException (ex.getLocalizedMessage());
	        }
		    rs = null;
		    stmt = null;		  
		}
		return langKey;
	}
}
