/*
 * Stores and reads three per-job YES/NO flags as rows of the AL_ATTR table, each identified by its
 * ATTR_NAME, PARENT_OBJ_TYPE 0 and the job's numeric ID as PARENT_OBJID. Every operation first
 * turns the job name into that ID through getJobID, which queries the ALVW_JOBINFO view. Each
 * setter reads the current value, then either updates the existing row or, when none is found,
 * allocates a new ATTR_KEY and inserts one while holding the repository object's monitor. The
 * is... methods turn the stored text into a boolean, and deleteJobWebEnabledAttributes removes all
 * three rows of a job at once.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;
import com.teldania.util.log.ActaLoggerManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.logging.Logger;

/**
 * Holds only static members; callers pass in the repository and an open connection on every call,
 * and no state other than the logger is kept between calls.
 */
public class WebServices
{
	/**
	 * Used to report failures while closing statements, which are logged rather than rethrown.
	 */
	protected static Logger _logger = ActaLoggerManager.getLogger(WebServices.class);

	/**
	 * Stored value for on; readers trim the stored text and compare it against this ignoring case.
	 */
	public static final String WS_ENABLED = "YES";

	/**
	 * Stored value for off; the boolean readers also fall back to it when no row exists.
	 */
	public static final String WS_DISABLED = "NO";

	/**
	 * ATTR_NAME of a job's web-service flag row; whether this row exists decides if
	 * deleteJobWebEnabledAttributes removes anything.
	 */
	public static final String WSATTR_NAME = "Web_Service_Enabled";

	/**
	 * Message prefix for failures in the web flag methods, the three setters and the delete; the
	 * original exception's message is appended after it.
	 */
	public static final String ENABLED_REPO_ERROR = "Unable to retrieve web enabled status from repository. Error = ";

	/**
	 * ATTR_NAME of the session security flag row, written by setSessionSecurityEnabled and read by
	 * its getter.
	 */
	public static final String WSATTR_SESSION_SECURITY = "Web_Service_Session_Security_Enabled";

	/**
	 * ATTR_NAME of the job attributes flag row, written by setJobAttributesEnabled and read by its
	 * getter.
	 */
	public static final String WSATTR_JOB_ATTRIBUTES = "Web_Service_Job_Attributes_Enabled";

	/**
	 * Writes the web-service flag of the named job as YES or NO, creating the row when it is
	 * missing. Throws ActaException when the job has no ID or any database step fails.
	 */
	public static void setJobWebEnabled( ActaRepository repo, Connection repoConn, String jobName, boolean enable )
	throws ActaException
	{
		String enabled = null;

		if( enable )
		{
			enabled = WS_ENABLED;
		} // end if
		else
		{
			enabled = WS_DISABLED;
		} // end else

		PreparedStatement statement = null;
		try
		{
			// A null result selects the insert path; any non-null value, even an empty string,
			// means a row exists and selects the update path.
			String enabledAttr = getWebEnabledAttribute( repoConn, jobName );
			if( enabledAttr == null )
			{
				// Holding the repository object's monitor keeps the sequence lookup and the insert
				// together for threads sharing this repository instance, so two of them do not
				// take the same ATTR_KEY.
				synchronized( repo )
				{
					// Looked up here because the getter returns null both for a missing row and
					// for an unknown job; only at this point is an unknown job turned into an
					// error.
					String jobID = getJobID( repoConn, jobName );

					if( jobID == null )
					{
						// This exception is caught by the catch below and rethrown, so the caller
						// sees ENABLED_REPO_ERROR followed by this text.
						throw new ActaException( "Unable to retrieve JOB_ID for job " + jobName);
					} // end if

					// Next free ATTR_KEY for AL_ATTR, obtained from ALRepoObject using the
					// repository's user and database type.
					int attrKey = ALRepoObject.getNextSeqNum( "AL_ATTR", "ATTR_KEY", repo.getUser(), repo.getRepositoryDbType(), repoConn );

					// The flag value and attribute name are constants written into the SQL text;
					// the two placeholders take the new key and then the job ID, in the order of
					// the insert calls below, and the three remaining columns are all 0.
					SQLQueryParams INSERT_WSENABLED = new SQLQueryParams(
						"insert into AL_ATTR (ATTR_KEY,ATTR_VALUE,ATTR_NAME,PARENT_OBJ_TYPE,PARENT_ATTR_KEY,OVERFLOW_FLAG,PARENT_OBJID) values(?,'" +
						enabled + "','" + WSATTR_NAME + "'" +
						",0,0,0,?)");
					INSERT_WSENABLED.insert( Integer.valueOf( attrKey ) );
					// The job ID arrives as text and is parsed here, so a non-numeric ID throws
					// NumberFormatException, which the catch wraps.
					INSERT_WSENABLED.insert(new Integer(jobID));

					statement = repoConn.prepareStatement( INSERT_WSENABLED.getQuery() );
					INSERT_WSENABLED.setPreparedStatement(statement).execute();
					// An explicit commit runs when the repository's database type code is 4 or the
					// connection is not in auto-commit mode; in auto-commit mode with any other
					// type code the driver has already committed the insert.
					if( ( repo.getRepositoryDbType() == 4 ) ||
						( !repoConn.getAutoCommit() ) )
					{
						repoConn.commit();
					} // end if
				} // end synchronized
			} // end if
			else
			{
				// Update path: the row exists, so no new key is needed and the lock is not taken.
				String jobID = getJobID( repoConn, jobName );

				if( jobID == null )
				{
					throw new ActaException( "Unable to retrieve JOB_ID for job " + jobName);
				} // end if

				// edit the attribute value
				SQLQueryParams UPDATE_WSENABLED = new SQLQueryParams(
					"update AL_ATTR set ATTR_VALUE='" +
					enabled + "' where ATTR_NAME = '" + WSATTR_NAME +
					"'" + " and PARENT_OBJ_TYPE=0 and PARENT_OBJID=?" );

				// Binds the parsed job ID to the only placeholder; the update changes every row
				// with this name and parent ID.
				UPDATE_WSENABLED.insert(new Integer(jobID));

				statement = repoConn.prepareStatement( UPDATE_WSENABLED.getQuery() );
				UPDATE_WSENABLED.setPreparedStatement(statement).execute();
				if( ( repo.getRepositoryDbType() == 4 ) ||
					( !repoConn.getAutoCommit() ) )
				{
					repoConn.commit();
				} // end if
			} // end else
		} // end try
		catch( Exception ex )
		{
			// Any failure in the try block, including a missing job ID, is rethrown as
			// ActaException with ENABLED_REPO_ERROR in front of the original message.
			throw new ActaException( ENABLED_REPO_ERROR +
				ex.getMessage() );
		} // end catch
		finally
		{
			// Runs whether the work succeeded or failed; a close error is only logged, so it
			// cannot replace the exception being thrown or cut short a normal return.
			try
			{
				if (statement != null)
				{
					statement.close();
				}
			} // end try
			catch (Exception e)
			{
				_logger.warning(e.getLocalizedMessage());
			} // end catch
		}   // end finally
	} // end setJobWebEnabled


	/**
	 * Returns the JOB_ID of the first ALVW_JOBINFO row whose JOB_NAME equals jobName, as a string,
	 * or null when no row matches. Query errors become ActaException.
	 */
	public static String getJobID( Connection repoConn, String jobName )
	throws ActaException
	{
		String jobID = null;
		PreparedStatement idStmt = null;
		try
		{
			SQLQueryParams QUERY_JOBID = new SQLQueryParams( "Select JOB_ID from ALVW_JOBINFO where JOB_NAME = ?" );
			QUERY_JOBID.insert( jobName , false );
      idStmt = repoConn.prepareStatement(QUERY_JOBID.getQuery());
    
      ResultSet idRS = QUERY_JOBID.setPreparedStatement(idStmt).executeQuery();
			// Only the first matching row is read; any further rows with the same name are
			// ignored.
			if (idRS.next())
			{
				jobID = idRS.getString(1);
			} // end if
		} // end try
		catch( Exception ex )
		{
			throw new ActaException( "Unable to retrieve job ID. Error = " +
				ex.getMessage() );
		} // end catch
    finally
    {
      try
      {
				if (idStmt != null)
				{
					idStmt.close();
				}
      } // end try
      catch (Exception e)
      {
        _logger.warning(e.getLocalizedMessage());
      } // end catch
    }   // end finally

		// Null tells callers the job is unknown: the setters turn it into an exception, while the
		// getters simply return null.
		return jobID;

	} // end getJobID

	/**
	 * Returns the untrimmed ATTR_VALUE of the job's web-service flag row, or null when the job is
	 * unknown, has no such row, or the stored value is SQL NULL.
	 */
	public static String getWebEnabledAttribute( Connection repoConn, String jobName )
	throws ActaException
	{
		String enabled = null;
		PreparedStatement attrStmt = null;
		try
		{
			String jobID = getJobID( repoConn, jobName );
			// An unknown job skips the query entirely and leaves the result null without raising
			// an error.
			if( jobID != null )
			{
				SQLQueryParams QUERY_WSENABLED = new SQLQueryParams( "select ATTR_VALUE from AL_ATTR where ATTR_NAME = '" +
					WSATTR_NAME + "' " + " and PARENT_OBJ_TYPE=0 and PARENT_OBJID=?" );
				QUERY_WSENABLED.insert( new Integer( jobID ) );

        attrStmt = repoConn.prepareStatement(QUERY_WSENABLED.getQuery());
        ResultSet attrRS = QUERY_WSENABLED.setPreparedStatement(attrStmt).executeQuery();
				// Only the first matching row is used if more than one exists.
				if (attrRS.next())
				{
					enabled = attrRS.getString( "ATTR_VALUE" );
				} // end if
			}
		} // end try
		catch( Exception ex )
		{
			throw new ActaException( ENABLED_REPO_ERROR +
				ex.getMessage() );
		} // end catch
    finally
    {
      try
      {
        if (attrStmt != null)
        {
          attrStmt.close();
        }
      } // end try
      catch (Exception e)
      {
        _logger.warning(e.getLocalizedMessage());
      } // end catch
    }   // end finally

		return enabled;

	} // end getWebEnabledAttribute

	/**
	 * Returns the stored web-service flag trimmed, with "EMPTY" standing for a missing or empty
	 * value; for example null gives "EMPTY" and " NO " gives "NO", while a value of only spaces
	 * gives "" because the length test runs before trimming.
	 */
	public static String getJobWebEnabledAttribute( Connection repoConn, String jobName )
	throws ActaException
	{
		String enabled = getWebEnabledAttribute( repoConn, jobName );
		if( ( enabled == null ) ||
			( enabled.length() == 0 ) )
		{
			enabled = "EMPTY";
		} // end if

		enabled = enabled.trim();

		return enabled;
	} // end getJobWebEnabledAttribute


	/**
	 * Reads the web-service flag as a boolean, counting a missing or empty value as NO. For
	 * example " yes " trims to "yes", matches YES ignoring case and gives true, while null, "Y" or
	 * "NO" give false.
	 */
	public static boolean isJobWebEnabled( Connection repoConn, String jobName )
	throws ActaException
	{
		String enabled = getWebEnabledAttribute( repoConn, jobName );
		if( ( enabled == null ) ||
			( enabled.length() == 0 ) )
		{
			enabled = WS_DISABLED;
		} // end if

		enabled = enabled.trim();

		// if the result enabled is YES, the web service
		// is enabled, otherwise it is disabled
		if( enabled.compareToIgnoreCase( WS_ENABLED ) == 0 )
		{
			return true;
		} // end if
		else
		{
			return false;
		} // end else
	} // end isJobWebEnabled

	/**
	 * Same create-or-update sequence as setJobWebEnabled, applied to the session security flag
	 * row.
	 */
	public static void setSessionSecurityEnabled( ActaRepository repo, Connection repoConn, String jobName, boolean enable )
	throws ActaException
	{
		String enabled = null;

		if( enable )
		{
			enabled = WS_ENABLED;
		} // end if
		else
		{
			enabled = WS_DISABLED;
		} // end else

		PreparedStatement statement = null;
		try
		{
			String enabledAttr = getSessionSecurityEnabledAttribute( repoConn, jobName );
			if( enabledAttr == null )
			{
				// Locks the same repository object as the other setters, so for one repository
				// instance the inserts of all three flags are serialized against each other.
				synchronized( repo )
				{
					String jobID = getJobID( repoConn, jobName );

					if( jobID == null )
					{
						throw new ActaException( "Unable to retrieve JOB_ID for job " + jobName);
					} // end if

					int attrKey = ALRepoObject.getNextSeqNum( "AL_ATTR", "ATTR_KEY", repo.getUser(), repo.getRepositoryDbType(), repoConn );

					SQLQueryParams INSERT_WSENABLED = new SQLQueryParams(
						"insert into AL_ATTR (ATTR_KEY,ATTR_VALUE,ATTR_NAME,PARENT_OBJ_TYPE,PARENT_ATTR_KEY,OVERFLOW_FLAG,PARENT_OBJID) values(?,'" +
						enabled + "','" + WSATTR_SESSION_SECURITY + "'" +
						",0,0,0,?)");
					INSERT_WSENABLED.insert( Integer.valueOf( attrKey ) );
					INSERT_WSENABLED.insert(new Integer(jobID));

					statement = repoConn.prepareStatement( INSERT_WSENABLED.getQuery() );
					INSERT_WSENABLED.setPreparedStatement(statement).execute();
					if( ( repo.getRepositoryDbType() == 4 ) ||
						( !repoConn.getAutoCommit() ) )
					{
						repoConn.commit();
					} // end if
				} // end synchronized
			} // end if
			else
			{
				String jobID = getJobID( repoConn, jobName );

				if( jobID == null )
				{
					throw new ActaException( "Unable to retrieve JOB_ID for job " + jobName);
				} // end if

				// edit the attribute value
				SQLQueryParams UPDATE_WSENABLED = new SQLQueryParams(
					"update AL_ATTR set ATTR_VALUE='" +
					enabled + "' where ATTR_NAME = '" + WSATTR_SESSION_SECURITY +
					"'" + " and PARENT_OBJ_TYPE=0 and PARENT_OBJID = ?");
				UPDATE_WSENABLED.insert( new Integer( jobID ) );

				statement = repoConn.prepareStatement( UPDATE_WSENABLED.getQuery() );
				UPDATE_WSENABLED.setPreparedStatement(statement).execute();
				if( ( repo.getRepositoryDbType() == 4 ) ||
					( !repoConn.getAutoCommit() ) )
				{
					repoConn.commit();
				} // end if
			} // end else
		} // end try
		catch( Exception ex )
		{
			throw new ActaException( ENABLED_REPO_ERROR +
				ex.getMessage() );
		} // end catch
		finally
		{
			try
			{
				if (statement != null)
				{
					statement.close();
				}
			} // end try
			catch (Exception e)
			{
				_logger.warning(e.getLocalizedMessage());
			} // end catch
		}   // end finally
	} // end setSessionSecurityEnabled

	/**
	 * Returns the raw session security value, or null for an unknown job or a missing row;
	 * failures carry their own message instead of ENABLED_REPO_ERROR.
	 */
	public static String getSessionSecurityEnabledAttribute( Connection repoConn, String jobName )
	throws ActaException
	{
		String enabled = null;
		PreparedStatement attrStmt = null;
		try
		{
			String jobID = getJobID( repoConn, jobName );
			if( jobID != null )
			{
				SQLQueryParams QUERY_WSENABLED = new SQLQueryParams( "select ATTR_VALUE from AL_ATTR where ATTR_NAME = '" +
					WSATTR_SESSION_SECURITY + "' " + " and PARENT_OBJ_TYPE=0 and PARENT_OBJID=?" );
				QUERY_WSENABLED.insert( new Integer( jobID ) );

        attrStmt = repoConn.prepareStatement(QUERY_WSENABLED.getQuery());
        ResultSet attrRS = QUERY_WSENABLED.setPreparedStatement(attrStmt).executeQuery();
				if (attrRS.next())
				{
					enabled = attrRS.getString( "ATTR_VALUE" );
				} // end if
			}
		} // end try
		catch( Exception ex )
		{
			throw new ActaException( "Unable to retrieve web session security from repository. Error = " +
				ex.getMessage() );
		} // end catch
    finally
    {
      try
      {
        if (attrStmt != null)
        {
          attrStmt.close();
        }
      } // end try
      catch (Exception e)
      {
        _logger.warning(e.getLocalizedMessage());
      } // end catch
    }   // end finally

		return enabled;

	} // end getSessionSecurityEnabledAttribute


	/**
	 * Boolean view of the session security flag: null becomes NO and gives false. An empty string
	 * needs no special case here because after trimming it does not match YES.
	 */
	public static boolean isSessionSecurityEnabled( Connection repoConn, String jobName )
	throws ActaException
	{
		String enabled = getSessionSecurityEnabledAttribute( repoConn, jobName );
		if( enabled == null )
		{
			enabled = WS_DISABLED;
		} // end if

		enabled = enabled.trim();

		// if the result enabled is YES, the web service
		// is enabled, otherwise it is disabled
		if( enabled.compareToIgnoreCase( WS_ENABLED ) == 0 )
		{
			return true;
		} // end if
		else
		{
			return false;
		} // end else
	} // end isSessionSecurityEnabled

	/**
	 * Same create-or-update sequence as setJobWebEnabled, applied to the job attributes flag row.
	 */
	public static void setJobAttributesEnabled( ActaRepository repo, Connection repoConn, String jobName, boolean enable )
	throws ActaException
	{
		String enabled = null;

		if( enable )
		{
			enabled = WS_ENABLED;
		} // end if
		else
		{
			enabled = WS_DISABLED;
		} // end else

		PreparedStatement statement = null;
		try
		{
			String enabledAttr = getJobAttributesEnabledAttribute( repoConn, jobName );
			if( enabledAttr == null )
			{
				synchronized( repo )
				{
					String jobID = getJobID( repoConn, jobName );

					if( jobID == null )
					{
						throw new ActaException( "Unable to retrieve JOB_ID for job " + jobName);
					} // end if

					int attrKey = ALRepoObject.getNextSeqNum( "AL_ATTR", "ATTR_KEY", repo.getUser(), repo.getRepositoryDbType(), repoConn );

					SQLQueryParams INSERT_WSENABLED = new SQLQueryParams(
						"insert into AL_ATTR (ATTR_KEY,ATTR_VALUE,ATTR_NAME,PARENT_OBJ_TYPE,PARENT_ATTR_KEY,OVERFLOW_FLAG,PARENT_OBJID) values(?,'" +
						enabled + "','" + WSATTR_JOB_ATTRIBUTES + "'" +
						",0,0,0,?)");
					INSERT_WSENABLED.insert( Integer.valueOf( attrKey ) );
					INSERT_WSENABLED.insert(new Integer(jobID));

					statement = repoConn.prepareStatement( INSERT_WSENABLED.getQuery() );
					INSERT_WSENABLED.setPreparedStatement(statement).execute();
					if( ( repo.getRepositoryDbType() == 4 ) ||
						( !repoConn.getAutoCommit() ) )
					{
						repoConn.commit();
					} // end if
				} // end synchronized
			} // end if
			else
			{
				String jobID = getJobID( repoConn, jobName );

				if( jobID == null )
				{
					throw new ActaException( "Unable to retrieve JOB_ID for job " + jobName);
				} // end if

				// edit the attribute value
				SQLQueryParams UPDATE_WSENABLED = new SQLQueryParams(
					"update AL_ATTR set ATTR_VALUE='" +
					enabled + "' where ATTR_NAME = '" + WSATTR_JOB_ATTRIBUTES +
					"'" + " and PARENT_OBJ_TYPE=0 and PARENT_OBJID = ?");
				UPDATE_WSENABLED.insert( new Integer( jobID ) );

				statement = repoConn.prepareStatement( UPDATE_WSENABLED.getQuery() );
				UPDATE_WSENABLED.setPreparedStatement(statement).execute();
				if( ( repo.getRepositoryDbType() == 4 ) ||
					( !repoConn.getAutoCommit() ) )
				{
					repoConn.commit();
				} // end if
			} // end else
		} // end try
		catch( Exception ex )
		{
			throw new ActaException( ENABLED_REPO_ERROR +
				ex.getMessage() );
		} // end catch
		finally
		{
			try
			{
				if (statement != null)
				{
					statement.close();
				}
			} // end try
			catch (Exception e)
			{
				_logger.warning(e.getLocalizedMessage());
			} // end catch
		}   // end finally
	} // end setJobAttributesEnabled

	/**
	 * Returns the raw job attributes value, or null for an unknown job or a missing row; failures
	 * carry their own message rather than ENABLED_REPO_ERROR.
	 */
	public static String getJobAttributesEnabledAttribute( Connection repoConn, String jobName )
	throws ActaException
	{
		String enabled = null;
		PreparedStatement attrStmt = null;
		try
		{
			String jobID = getJobID( repoConn, jobName );
			if( jobID != null )
			{
				SQLQueryParams QUERY_WSENABLED = new SQLQueryParams( "select ATTR_VALUE from AL_ATTR where ATTR_NAME = '" +
					WSATTR_JOB_ATTRIBUTES + "' " + " and PARENT_OBJ_TYPE=0 and PARENT_OBJID=?" );
				QUERY_WSENABLED.insert( new Integer( jobID ) );

        attrStmt = repoConn.prepareStatement(QUERY_WSENABLED.getQuery());
        ResultSet attrRS = QUERY_WSENABLED.setPreparedStatement(attrStmt).executeQuery();
				if (attrRS.next())
				{
					enabled = attrRS.getString( "ATTR_VALUE" );
				} // end if
			}
		} // end try
		catch( Exception ex )
		{
			throw new ActaException( "Unable to retrieve job attributes enable from repository. Error = " +
				ex.getMessage() );
		} // end catch
    finally
    {
      try
      {
        if (attrStmt != null)
        {
          attrStmt.close();
        }
      } // end try
      catch (Exception e)
      {
        _logger.warning(e.getLocalizedMessage());
      } // end catch
    }   // end finally

		return enabled;
	} // end getJobAttributesEnabledAttribute

	/**
	 * Boolean view of the job attributes flag, following the same rules as
	 * isSessionSecurityEnabled; for example " Yes" gives true, while null gives false.
	 */
	public static boolean isJobAttributesEnabled( Connection repoConn, String jobName )
	throws ActaException
	{
		String enabled = getJobAttributesEnabledAttribute( repoConn, jobName );
		if( enabled == null )
		{
			enabled = WS_DISABLED;
		} // end if

		enabled = enabled.trim();

		// if the result enabled is YES, the web service
		// is enabled, otherwise it is disabled
		if( enabled.compareToIgnoreCase( WS_ENABLED ) == 0 )
		{
			return true;
		} // end if
		else
		{
			return false;
		} // end else
	} // end isJobAttributesEnabled

	/**
	 * Removes the web-service, job attributes and session security rows of the named job with one
	 * DELETE, committing under the same rule as the setters. The work happens only when the
	 * web-service flag row exists; if only the other two rows exist, nothing is deleted.
	 */
	public static void deleteJobWebEnabledAttributes( ActaRepository repo, Connection repoConn, String jobName )
	throws ActaException
	{
		PreparedStatement statement = null;
		Statement keyStmt = null;
		try
		{
			// A null here, whether from an unknown job or a missing row, makes the whole method do
			// nothing and return normally.
			String enabledAttr = getWebEnabledAttribute( repoConn, jobName );
			if( enabledAttr != null )
			{		
				String jobID = getJobID( repoConn, jobName );
	
				if( jobID == null ) 
				{
					throw new ActaException( "Unable to retrieve JOB_ID for job " + jobName);
				} // end if
	
				// The IN list names all three flag attributes, so one statement clears every flag
				// of the job; the placeholder takes the job ID.
				SQLQueryParams DELETE_WSENABLED = new SQLQueryParams("DELETE FROM AL_ATTR WHERE ATTR_NAME IN ( '" + 
							WSATTR_NAME + "','" + WSATTR_JOB_ATTRIBUTES + "','" + WSATTR_SESSION_SECURITY + 
							"' ) and PARENT_OBJ_TYPE=0 AND PARENT_OBJID = ?");
				DELETE_WSENABLED.insert(new Integer(jobID));
	
				statement = repoConn.prepareStatement( DELETE_WSENABLED.getQuery() );
				DELETE_WSENABLED.setPreparedStatement(statement).execute();
				if( ( repo.getRepositoryDbType() == 4 ) ||
					( !repoConn.getAutoCommit() ) )
				{
					repoConn.commit();
				} // end if
			}
		} // end try
		catch( Exception ex )
		{
			throw new ActaException( ENABLED_REPO_ERROR +
				ex.getMessage() );
		} // end catch
		finally
		{
			try
			{
				if (keyStmt != null)
				{
					keyStmt.close();
				}
			} // end try
			catch (Exception e)
			{
				_logger.warning(e.getLocalizedMessage());
			} // end catch
			// Closed in its own try block so that a failure in the first close cannot stop this
			// one from running.
			try
			{
				if (statement != null)
				{
					statement.close();
				}
			} // end try
			catch (Exception e)
			{
				_logger.warning(e.getLocalizedMessage());
			} // end catch
		}   // end finally
	} // end deleteJobWebEnabledAttributes

} // end class WebServices
