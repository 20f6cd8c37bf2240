/*
 * Represents one row of the AL_MACHINE_INFO table as a string-keyed record held by the base
 * repository object, with getters and setters that read and write column-named keys. save inserts
 * the current values as a new row after drawing the next SEQNUM. delete removes every row that
 * matches the values which are set, so a caller fills the fields first and then calls one of the
 * two. Both methods open their own repository connection and close it before returning. Any
 * failure is rethrown as ActaException only after the statement and connection are closed.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Types;

public class ALMachineInfo extends ALRepoObject {
	/**
	 * Each constant is both the key used with get and put and the matching column name in
	 * AL_MACHINE_INFO, so renaming one changes which column the value maps to.
	 */
	public static final String SERVER_NAME = "SERVER_NAME";
	public static final String MACHINE_NAME = "MACHINE_NAME";
	public static final String PORT = "PORT";
	public static final String RESERVED1 = "RESERVED1";
	public static final String RESERVED2 = "RESERVED2";
	public static final String RESERVED3 = "RESERVED3";
	public static final String SERVERGROUP_NAME = "SERVERGROUP_NAME";
	public static final String CPU_WEIGHTAGE = "CPU_WEIGHTAGE";
	public static final String MEMORY_WEIGHTAGE = "MEMORY_WEIGHTAGE";
	public static final String RESERVED4 = "RESERVED4";
	public static final String SEQNUM = "SEQNUM";
	
	protected static final String MAX_ID_SQL = "select max(SEQNUM) from AL_MACHINE_INFO";
	/**
	 * The eleven placeholders follow the column list in order; save binds them by these positions,
	 * with the sequence number last at position 11.
	 */
	protected static final String INSERT_COMMAND = new String(" INSERT INTO AL_MACHINE_INFO(SERVER_NAME,MACHINE_NAME,PORT,RESERVED1,RESERVED2,RESERVED3,SERVERGROUP_NAME,CPU_WEIGHTAGE,MEMORY_WEIGHTAGE,RESERVED4,SEQNUM) " 
			+ " VALUES(?,?,?,?,?,?,?,?,?,?,?) ");
	
	public ALMachineInfo(ActaRepository actaRepository) {
		super(actaRepository);
	}

	/**
	 * Builds a record from a data set row by filling the keyed values through fillValues;
	 * createNewObject uses this form so that objects built from query results carry their column
	 * values.
	 */
	public ALMachineInfo(ActaRepository actaRepository, ActaDataSet dataSet) throws ActaException {
		super(actaRepository);
		fillValues(dataSet);
	}

	/**
	 * Creates the object for one result row, filled from the given data set.
	 */
	protected ALRepoObject createNewObject(ActaRepository actaRepository, ActaDataSet actaDS) throws ActaException {
		return new ALMachineInfo(actaRepository, actaDS);
	}
	
	/**
	 * Get the Server Name for the Machine
	 * 
	 * @return String
	 */
	public String getServerName() {
		return get(SERVER_NAME);
	}

	/**
	 * Get the Machine Name
	 * 
	 * @return String
	 */

	public String getMachineName() {
		return get(MACHINE_NAME);
	}

	/**
	 * Get the Port Number
	 * 
	 * @return String
	 */

	public String getPortNumber() {
		return get(PORT);
	}

	/**
	 * Get the Reserved Field I
	 * 
	 * @return String
	 */

	public String getReserved1() {
		return get(RESERVED1);
	}

	/**
	 * Get the Reserved Field II
	 * 
	 * @return String
	 */

	public String getReserved2() {
		return get(RESERVED2);
	}

	/**
	 * Get the Reserved Field III
	 * 
	 * @return String
	 */

	public String getReserved3() {
		return get(RESERVED3);
	}

	/**
	 * Get the Server Group if any
	 * 
	 * @return String
	 */

	public String getServerGroupName() {
		return get(SERVERGROUP_NAME);
	}

	/**
	 * Get the CPU Weightage
	 * 
	 * @return String
	 */

	public String getCPUWeightage() {
		return get(CPU_WEIGHTAGE);
	}

	/**
	 * Get the Memory Weightage
	 * 
	 * @return String
	 */

	public String getMemoryWeightage() {
		return get(MEMORY_WEIGHTAGE);
	}

	/**
	 * Get the Reserved Field IV
	 * 
	 * @return String
	 */

	public String getReserved4() {
		return get(RESERVED4);
	}

	/**
	 * Get the sequence number
	 * 
	 * @return String
	 */

	public String getSeqNum() {
		return get(SEQNUM);
	}
	/**
	 * Set Server Name
	 * 
	 * @param serverName
	 */
	public void setServerName(String serverName) {
		put(SERVER_NAME, serverName);
	}
	/**
	 * Set the Machine Name
	 * 
	 * @param machineName
	 */
	public void setMachineName(String machineName) {
		put(MACHINE_NAME, machineName);
	}

	/**
	 * Set the Port Number
	 * 
	 * @param port
	 */

	public void setPortNumber(int port) {
		// The port is stored as text, so setPortNumber(8080) stores "8080", getPortNumber returns
		// that string, and save binds it as is.
		put(PORT, Integer.toString(port));
	}

	/**
	 * Set the Reserved Field I
	 * 
	 * @param value
	 */

	public void setReserved1(String value) {
		put(RESERVED1, value);
	}

	/**
	 * Set the Reserved Field II
	 * 
	 * @param value
	 */

	public void setReserved2(String value) {
		put(RESERVED2, value);
	}

	/**
	 * Set the Reserved Field III
	 * 
	 * @param value
	 */

	public void setReserved3(String value) {
		put(RESERVED3, value);
	}

	/**
	 * Set the Server Group if any
	 * 
	 * @param value
	 */

	public void setServerGroupName(String value) {
		put(SERVERGROUP_NAME, value);
	}

	/**
	 * Set the CPU Weightage
	 * 
	 * @param value
	 */

	public void setCPUWeightage(String value) {
		put(CPU_WEIGHTAGE, value);
	}

	/**
	 * Set the Memory Weightage
	 * 
	 * @param value
	 */

	public void setMemoryWeightage(String value) {
		put(MEMORY_WEIGHTAGE, value);
	}

	/**
	 * Set Reserved Field IV
	 * 
	 * @param value
	 */

	public void setReserved4(String value) {
		put(RESERVED4, value);
	}

	/**
	 * Set the sequence number
	 * 
	 * @param value
	 */

	public void setSeqNum(String value) {
		put(SEQNUM, value);
	}
	
	 public void save() throws ActaException {

	        Connection conn = null;
	        PreparedStatement prepStat = null;
	        ActaException ex = null;

	        try {
	        	 // The sequence number is taken before the connection is opened and goes into the
	        	 // SEQNUM column at position 11.
	        	 int id = getNextSeqNum("AL_MACHINE_INFO", SEQNUM);
	             conn = getActaRepository().getConnectionToRepository();
	             prepStat = conn.prepareStatement(INSERT_COMMAND);
	             prepStat.setObject(1, getServerName());
	             prepStat.setObject(2, getMachineName()); 
	             prepStat.setObject(3, getPortNumber());
	             prepStat.setInt(11, id);
	             // Positions 4 to 10 are first bound to SQL NULL so every placeholder is bound
	             // before execute; the checks below replace only the ones whose field holds a
	             // value.
	             prepStat.setNull(4, Types.CHAR);
	             prepStat.setNull(5, Types.CHAR);
	             prepStat.setNull(6, Types.CHAR);
	             prepStat.setNull(7, Types.CHAR);
	             prepStat.setNull(8, Types.CHAR);
	             prepStat.setNull(9, Types.CHAR);
	             prepStat.setNull(10, Types.CHAR);
	             
	             if (getReserved1() != null) {
	            	 prepStat.setObject(4, getReserved1());
		         }
		         if (getReserved2() != null) {
		        	 prepStat.setObject(5, getReserved2());
		         }
		         if (getReserved3() != null) {
		        	 prepStat.setObject(6, getReserved3());
		         }
		         if (getServerGroupName() != null) {
		        	 prepStat.setObject(7, getServerGroupName());
		         }
		         if (getCPUWeightage() != null) {
		        	 prepStat.setObject(8, getCPUWeightage());
		         }
		         if (getMemoryWeightage() != null) {
		        	 prepStat.setObject(9, getMemoryWeightage());
		         }
		         if (getReserved4() != null) {
		        	 prepStat.setObject(10, getReserved4());
		         }
             
	             prepStat.execute();
	             safeCommit(conn);
	        } catch (Exception e) {
	            ex = new ActaException(e);
	        } finally {
	            try {
	                if (prepStat != null) {
	                    prepStat.close();
	                }
	                if (conn != null) {
	                    conn.close();
	                }
	            }
	            catch (Exception e) {
	                // Errors while closing are only logged, so they never replace the exception
	                // held in ex.
	                _logger.severe(e.getLocalizedMessage());
	            }
	        }

	        if (ex != null) {
	            throw ex;
	        }
	    }
	/**
	 * delete AL_MACHINE_INFO row.
	 */
	public void delete() throws ActaException {		
		// The where clause is built from the fields that are not null, in a fixed column order and
		// joined by AND; with only the server name and port set it becomes " SERVER_NAME = ?  AND
		// PORT = ? ".
		StringBuffer deleteStatement = new StringBuffer(" delete from AL_MACHINE_INFO where ");
		// and starts empty so the first condition gets no leading AND; each branch sets it once it
		// has added a condition, so every later condition is prefixed.
		String and = "";
		if( getServerName() != null )
		{
			deleteStatement.append(" SERVER_NAME = ? ");
			and = " AND ";
		}
		if( getMachineName() != null )
		{
			deleteStatement.append(and);
			deleteStatement.append(" MACHINE_NAME = ? ");
			and = " AND ";
		}
		if( getPortNumber() != null )
		{
			deleteStatement.append(and);
			deleteStatement.append(" PORT = ? ");
			and = " AND ";
		}
		if( getReserved1() != null )
		{
			deleteStatement.append(and);
			deleteStatement.append(" RESERVED1 = ? ");
			and = " AND ";
		}
		if( getReserved2() != null )
		{
			deleteStatement.append(and);
			deleteStatement.append(" RESERVED2 = ? ");
			and = " AND ";
		}
		if( getReserved3() != null )
		{
			deleteStatement.append(and);
			// An empty RESERVED3 string matches rows where the column is NULL and adds no
			// placeholder, while a non-empty one compares by value.
			if (getReserved3().length() > 0) {
				deleteStatement.append(" RESERVED3 = ? ");
			} else {
				deleteStatement.append(" RESERVED3 IS NULL");
			}
			and = " AND ";
		}
		if( getServerGroupName() != null )
		{
			deleteStatement.append(and);
			deleteStatement.append(" SERVERGROUP_NAME = ? ");
			and = " AND ";
		}
		if( getCPUWeightage() != null )
		{
			deleteStatement.append(and);
			deleteStatement.append(" CPU_WEIGHTAGE = ? ");
			and = " AND ";
		}
		if( getMemoryWeightage() != null )
		{
			deleteStatement.append(and);
			deleteStatement.append(" MEMORY_WEIGHTAGE = ? ");
			and = " AND ";
		}
		if( getReserved4() != null )
		{
			deleteStatement.append(and);
			deleteStatement.append(" RESERVED4 = ? ");
		}
		
        Connection conn = null;
        PreparedStatement prepStat = null;
        ActaException ex = null;

        try {
            conn = getActaRepository().getConnectionToRepository();
            prepStat = conn.prepareStatement(deleteStatement.toString());
            // Placeholders are bound with the same null checks and in the same order used to build
            // the clause, so ind stays aligned with each ?; adding a column to one list but not
            // the other would shift every later binding. With the machine name and RESERVED2 set,
            // they bind at 1 and 2.
            int ind = 0;
            if( getServerName() != null )
            	prepStat.setString(++ind, getServerName());
            if( getMachineName() != null )
            	prepStat.setString(++ind, getMachineName());
            if( getPortNumber() != null )
            	prepStat.setString(++ind, getPortNumber());
            if( getReserved1() != null )
            	prepStat.setString(++ind, getReserved1());
            if( getReserved2() != null )
            	prepStat.setString(++ind, getReserved2());
            // Matches the empty-string case above, which produced IS NULL with no placeholder to
            // bind.
            if( getReserved3() != null && getReserved3().length() > 0)
            	prepStat.setString(++ind, getReserved3());
            if( getServerGroupName() != null )
            	prepStat.setString(++ind, getServerGroupName());
            if( getCPUWeightage() != null )
            	prepStat.setString(++ind, getCPUWeightage());
            if( getMemoryWeightage() != null )
            	prepStat.setString(++ind, getMemoryWeightage());
            if( getReserved4() != null )
            	prepStat.setString(++ind, getReserved4());
            prepStat.executeUpdate();

            // Commits only when the connection is not in auto-commit mode, since under auto-commit
            // the delete is already committed.
            if (!conn.getAutoCommit()) {
                conn.commit();
            }
        }
        catch (Exception e) {
            ex = new ActaException(e);
        }
        finally {
            try {
                if (prepStat != null) {
                    prepStat.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception e) {
                _logger.severe(e.getLocalizedMessage());
            }
        }

        if (ex != null) {
            throw ex;
        }
    }
}
