package com.teldania.repo.cdc;

import com.teldania.db.ActaDbManager;
import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Logger;

/**
   The DIJob class represents a CDC job
*/
public class DIJob extends DIRepoObject
{
	/**
	   Job Name
	*/
	private String				_jobName;

	/**
	 * Each row pairs a dataflow name with the value of its RTCDCTables option. Dataflows without
	 * that option are not returned, and DISTINCT removes repeated pairs.
	 */
	private static final String DFNAMES = "SELECT DISTINCT DATAFLOW_NAME, OPTION_VALUE " + 
                                          "FROM ALVW_DATAFLOWINFO,AL_SETOPTIONS " + 
                                          "WHERE AL_SETOPTIONS.PARENT_OBJID=ALVW_DATAFLOWINFO.DATAFLOW_ID " + 
                                          "AND AL_SETOPTIONS.OPTION_NAME='RTCDCTables'";

    /**
	   Map containing DIDataFlow objects.
	*/
	private	HashMap				_dataFlowMap;

	/**
	   Logger handle
	*/
	private static final Logger _logger = Logger.getLogger( DIJob.class.getName( ) );

    /**
     * Returns the direct parents of one object. getParentJob runs it again for each parent that is
     * not a collected job, walking up until it reaches jobs.
     */
    private static final String PARENTOBJ_QUERY = "SELECT DISTINCT PARENT_OBJ, PARENT_OBJ_TYPE " + 
                                                  "FROM AL_PARENT_CHILD WHERE DESCEN_OBJ=? AND DESCEN_OBJ_TYPE=?";

	public static final String DATAFLOW = "DataFlow";
	public static final String WORKFLOW = "WorkFlow";
    public static final String JOB = "Job";

	/**
	   Constructor.
	   @param repo (ActaRepository object)
	   @param jobName (name of the job)
	*/
	private DIJob( ActaRepository repo, String jobName )
	{
		super( repo );

		_dataFlowMap = new HashMap();
        
        _jobName = jobName;
    }

	/**
	   Get all jobs from the repository
	   @param repo (ActaRepository object)
	   @return DIJob[] (jobs found in the repository)
	*/
	public static DIJob[] getJobs( ActaRepository repo ) throws ActaException
	{
		return getJobs(repo, null);
	}

	/**
	   Get all jobs from the repository for a given job name
	   @param repo (ActaRepository object)
	   @param jobName (job name string)
	   @return DIJob[] (jobs found in the repository)
	*/
	public static DIJob[] getJobs( ActaRepository repo, String jobName ) throws ActaException
	{
        // This temporary job only carries the name filter, and the jobs returned are separate
        // objects. A null name returns every job.
        DIJob job = new DIJob(repo, jobName);

		return job.getJobs();
	}

	public String getJobName( )
	{
		return _jobName;
	}

	/**
	   Get all jobs from the repository
	   @return DIJob[] (jobs found in the repository)
	*/
	public DIJob[] getJobs( ) throws ActaException
	{
		Connection 	conn = null;

        try
		{
            conn =  getConnection();

			// Create Statement
			Statement 	stat = conn.createStatement();
            
            ResultSet rs = stat.executeQuery(DFNAMES);
            
            ArrayList dfNames = new ArrayList();

            while(rs.next()) {
                dfNames.add(new DIDataFlow(getRepository(), rs.getString(1), rs.getString(2)));
            }
            
            // Must run while the connection opened above is still set, because getParentJob checks
            // for an open connection instead of opening one.
            DIJob[] jobArray =  getAllParentJobs(dfNames);
            
            closeConnection();
            
            return jobArray;

        } catch (SQLException e) {
			closeConnection();
			throw new ActaException( e );
		} catch (ActaException e) {
			closeConnection();
			throw e;
		}
	}

	public static DIJob[] getJobsUsingDatastore(ActaRepository repo, String dsname) throws ActaException {
		DIJob []	allJobs = getJobs( repo );
		ArrayList reqJobs = new ArrayList( );

		for(int i=0;i<allJobs.length;i++) {
			DITable [] tables = allJobs[i].getTables( );
			for(int j=0;j<tables.length;j++) {
				if( dsname.equals(tables[j].getDatastoreName( )) ) {
					reqJobs.add(allJobs[i]);
					break;
				}
			}
		}

		// Each job is added at most once, on its first table in dsname, so dsname must not be
		// null. Tables are read with the default system configuration.
		return (DIJob[])((DIJob[])reqJobs.toArray( new DIJob[0] ));
	}

    /**
       Walk up the parent chain of an object and collect the jobs it belongs to
    */
    private void getParentJob(HashMap jobList, String objName, String objType) throws ActaException {
        // A connection must already be open on this object; this method does not open one.
        validateConnection();

        Connection conn = null;
        PreparedStatement stat = null;
        ResultSet rs = null;
        Exception ex = null;

		try {
            conn = getConnection();

            // Only objName goes through escapeNCharForDB; the second parameter is bound below.
            stat = escapeNCharForDB(conn, PARENTOBJ_QUERY, objName);
            stat.setString(2, objType);

            rs = stat.executeQuery();

            while(rs.next()) {
                String objName1 = rs.getString(1);
                String objType1 = rs.getString(2);
                // A job passing the name filter ends this branch. Any other parent, including a
                // job whose name does not match, is queried again for its own parents.
                if(JOB.equals(objType1) && 
                   (_jobName == null || (_jobName != null && objName1.equals(_jobName)))) {
                    // A job reached through several paths is stored once, keyed by name.
                    if(!jobList.containsKey(objName1)) {
                        jobList.put(objName1, new DIJob(getRepository(), objName1));
                    }
                }
                else {
                    getParentJob(jobList, objName1, objType1);
                }
            }
        } catch (SQLException e) {
			_logger.warning(e.getLocalizedMessage( ));
			ex = e;
        } catch (Exception e) {
			_logger.warning(e.getLocalizedMessage( ));
			ex = e;
        } finally {
			try	{
				if ( rs != null  ) rs.close( );
				if ( stat != null  ) stat.close( );
			} catch( SQLException e) {
				_logger.warning(e.getLocalizedMessage( ));
			}
		}
        // Thrown only after the result set and statement are released; the connection stays open
        // for the caller's result set and the next dataflow, and getJobs closes it. Errors from
        // deeper recursive calls arrive here as ActaException and are wrapped again.
        if(ex != null) throw new ActaException(ex);
    }

    private ArrayList getParentJob(DIDataFlow dataflow) throws ActaException {
        String dfName = dataflow.getName();

        HashMap jobMap = new HashMap();
        // Every job found here is a new object holding only this dataflow. getAllParentJobs merges
        // jobs with the same name.
        getParentJob(jobMap, dfName, DATAFLOW);

        ArrayList jobList = new ArrayList(jobMap.values());

        for(int i = 0; i < jobList.size(); i++) {
            ((DIJob)jobList.get(i)).addDataFlow(dataflow);
        }
        return jobList;
    }
    
	/**
	   Collect the parent jobs of the given dataflows, merging the dataflows of the same job
	   @param  dfNames (list of DIDataFlow objects)
	   @return  DIJob[]
	*/
	private DIJob[] getAllParentJobs(ArrayList dfNames) throws ActaException {
        int length = dfNames.size();
        
        HashMap jobMap = new HashMap();
        
        for(int i = 0; i < length; i++) {
            ArrayList jobListDF = getParentJob((DIDataFlow)dfNames.get(i));
            for(int j = 0; j < jobListDF.size(); j++) {
                DIJob job = (DIJob)jobListDF.get(j);
                String jobName = job.getJobName();
                // The first object for a name is kept, and later ones give it their dataflows. For
                // example, DF1 and DF2 both under job J produce two J objects, merged into one
                // holding DF1 and DF2.
                if(!jobMap.containsKey(jobName)) {
                    jobMap.put(jobName, job);
                } else {
                    ((DIJob)jobMap.get(jobName)).addDataFlows(job);
                }
            }
        }
		// Order follows HashMap iteration and is not defined.
		return (DIJob[])jobMap.values().toArray( new DIJob[0] );
	}

    private void addDataFlows(DIJob job) {
        DIDataFlow[] dflows = job.getDataflows();
        for(int i = 0; i < dflows.length; i++) {
            // An existing dataflow with the same name is kept, unlike addDataFlow, which replaces
            // it.
            if(!_dataFlowMap.containsKey(dflows[i].getName())) {
                _dataFlowMap.put(dflows[i].getName(), dflows[i]);
            }
        }
    }
    
    /**
	   Get all DIDataFlow objects for this job
	   @return DIDataFlow[]
	*/
	public DIDataFlow[] getDataflows( )
	{
		return( (DIDataFlow[])_dataFlowMap.values( ).toArray( new DIDataFlow[0]) );
	}

    /**
	   Add a DataFlow to this job
	   @param df (DIDataFlow object)
	*/
	public void addDataFlow( DIDataFlow df )
	{
		// Replaces any dataflow of the same name.
		_dataFlowMap.put( df.getName( ), df );
	}

	/**
	   Get all DITable objects for this job
	   @return DITable[]
	*/
	public DITable[] getTables( )
	{
		return getTables("");
	}

	/**
	   Get all DITable objects for this job for the specified system configuration
	   @param systemConfiguration (System Configuration)
	   @return DITable[]
	*/
	public DITable[] getTables(String systemConfiguration)
	{
		DITable []tables = getTablesImpl( );

		if(tables.length == 0 )
			return tables;

		// The owner mapping is read for the first table's datastore only and is applied to every
		// table.
		String dsName = tables[0].getDatastoreName();
		
		try {			
			DIDatastore dataStore = new DIDatastore(getRepository(),dsName);
			
			String dsProfileName = "";
			// An empty configuration uses the default datastore configuration. A null one fails
			// inside the try, is logged, and the tables come back unmapped.
			if(systemConfiguration.length() > 0) {
				dsProfileName = dataStore.getDSProfileNameForSC(systemConfiguration);
			}
			
			HashMap ownerName = null;
			// A configuration that yields no profile name also falls back to the default
			// configuration.
			if(dsProfileName == null || 
			   (dsProfileName != null && dsProfileName.length() == 0)) {
				ownerName = dataStore.getOwnerNamesForDefaultDSConfiguration();
			}
			else {
				ownerName = dataStore.getOwnerNamesForDSConfig(dsProfileName);
			}

			// With no mappings the tables are left untouched, so each keeps any mapping it already
			// had.
			if(ownerName.size() == 0)
				return tables;
		
			for(int i=0; i< tables.length; i++) {
				tables[i].setOwnerNameMapping(ownerName);
			}
		}
		catch (Exception ex)
		{
			// Any failure is only logged; the tables are still returned, possibly without owner
			// mapping.
			_logger.warning(ex.getLocalizedMessage( ));
		}
		
		return tables;
	}

	/**
	   Actual implementation to get all DITable objects for this job
	   @return DITable[]
	*/
	private DITable[] getTablesImpl( )
	{
		HashMap 	hMap = new HashMap( );
		
		ArrayList dataFlowList = new ArrayList( _dataFlowMap.values( ) );

		for ( int i=0; i<dataFlowList.size( ); i++ )
		{
			ArrayList tableList = ((DIDataFlow)dataFlowList.get( i )).getTables( );

			for ( int j=0; j<tableList.size( ); j++ )
			{
				DITable	table = (DITable)tableList.get( j );

				// Tables shared by several dataflows collapse to one entry, and the last one for a
				// full name wins. The key includes the mapped owner name, since getFullName uses
				// getOwnerName.
				hMap.put( table.getFullName( ), table );
			}
		}

		return( (DITable[])hMap.values( ).toArray( new DITable[0]) );
	}

	/*
	  Get string value of the CDCJob
	 */
	public String toString( )
	{
			StringBuffer sBuf = new StringBuffer( );

			sBuf.append( "Job Name: " + _jobName + "\n{" );
			ArrayList dataFlowList = new ArrayList( _dataFlowMap.values( ) );
			for ( int i=0; i<dataFlowList.size( ); i++ )
			{
				sBuf.append( "\t" + dataFlowList.get(i) + "\n" );
			}
			sBuf.append( "\n}" );

			return sBuf.toString( );
	}

	public static void main( String []args )
	{
            Properties properties=new Properties();

            // Each value can be set by the system property of the same name.
            properties.put("machine-name",System.getProperty("machine-name","host1.example"));
            properties.put("database-name",System.getProperty("database-name","ora10g"));
            properties.put("database-user",System.getProperty("database-user","\tcdc_repo"));
            properties.put("database-password",System.getProperty("database-password","<password>"));
            properties.put("repository-type",System.getProperty("repository-type",Integer.toString(0)));
	    
            try {
		    ActaDbManager.getConnection(
							Integer.parseInt(properties.getProperty("repository-type")),
							properties );
	    }
	    catch (Exception ex) {
		    ex.printStackTrace();
	    }

            try {
                    ActaRepository ar=new ActaRepository("CDCRepo", properties );

		    DIJob [] jobs = DIJob.getJobs(ar, "db2cdc_job9_aliasnamejob");

		    System.out.println( "" + jobs.length + " jobs found in the repository" );

			for(int i=0; i<jobs.length; i++)
			{
				System.out.println("Job " + i + " is " + jobs[i].getJobName() );

				DITable [] tables = jobs[i].getTables( );

				for(int j=0; j<tables.length; j++)
				{
					DITable table = tables[j];
					System.out.println("Table " + j + " is " + table.getFullName() );
					
					Object [] cols = table.getColumns().toArray();
					for(int k=0; k<cols.length; k++)
					{
						System.out.println("Column " + k + " is " + ((DIColumn)cols[k]).getName() );
					}
				}
			}

            System.out.println("Done");
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
	}
}
