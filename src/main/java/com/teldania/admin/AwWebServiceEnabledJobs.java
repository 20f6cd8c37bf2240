/*
 * Keeps one process-wide map of jobs exposed as web services, keyed by repository name and job
 * name joined as "repo/job". The single instance is built when the class loads and is passed to
 * AwAdminConfigurator.registerArchiveClass under the node name. createObject builds a blank job,
 * and addObject accepts only AwWebServiceEnabledJob elements. The public add and enable/disable
 * methods change the map and then call AwAdministrator.saveConfiguration, while the remove helpers
 * change only the in-memory map.
 */
package com.teldania.admin;

import com.teldania.util.ActaException;
import com.teldania.util.AwArchiveCollection;

/**
 * Process-wide collection of jobs published as web services, keyed by repository and job name
 * ("repo/job"). Callers reach it through getWebServiceEnabledJobs().
 */
public class AwWebServiceEnabledJobs extends AwArchiveCollection {

	private static final AwAdminResource _adminMsgServer =
		(AwAdminResource) AwAdminResource.getResourceBundle();

    public static final String WEB_SERVICE_ENABLED_JOBS_NODE = "webServiceEnabledJobs";

	/**
	 * Created eagerly so the static block below can register it; getWebServiceEnabledJobs hands
	 * out this same instance.
	 */
	private static AwWebServiceEnabledJobs _singleWSEnabledJobsCollection =
		new AwWebServiceEnabledJobs();
	static {
		AwAdminConfigurator.registerArchiveClass(
			WEB_SERVICE_ENABLED_JOBS_NODE, _singleWSEnabledJobsCollection);
	}
	
	/**
	 * Protected, so only this package and subclasses can build another instance; other callers use
	 * getWebServiceEnabledJobs.
	 */
	protected AwWebServiceEnabledJobs() {}

	protected Object createObject() {
            return new AwWebServiceEnabledJob();
	}

	protected void addObject(Object o)
    {
        if (o instanceof AwWebServiceEnabledJob)
            addWebServiceEnabledJob((AwWebServiceEnabledJob) o);
        else
            throw new IllegalArgumentException(_adminMsgServer.getMessageWithId("3012022"));
    }

    public static AwWebServiceEnabledJobs getWebServiceEnabledJobs()
	{
		return _singleWSEnabledJobsCollection;
	}

    public String getCollectionName() { return WEB_SERVICE_ENABLED_JOBS_NODE; }
    public String getArchiveName() { return "job"; }

    private void addWebServiceEnabledJob(AwWebServiceEnabledJob WSEnabledJob) {
        // Adding a job that is already there for the same repository replaces the earlier entry.
        super.put(WSEnabledJob.getRepoName() + "/" + WSEnabledJob.getName(), WSEnabledJob);
    }

	public void addWebServiceEnabledJob(String repoName, String batchJob, boolean jobAttributeEnabled, boolean sessionSecurityEnabled) throws ActaException
    {
        AwWebServiceEnabledJob wsEnabledJob = new AwWebServiceEnabledJob(repoName, batchJob, jobAttributeEnabled, sessionSecurityEnabled);
        addWebServiceEnabledJob(wsEnabledJob);
        // The map changes before the save, so if saving throws ActaException the new entry remains
        // in memory.
        AwAdministrator.getAwAdministrator().saveConfiguration();
	}
    
    public Object remove(Object name) {
        Object WSEnabledJob = super.remove(name);
        return WSEnabledJob;
    }
    
    public void removeWebServiceEnabledJob(AwWebServiceEnabledJob WSEnabledJob) {
        super.remove(WSEnabledJob.getRepoName() + "/" + WSEnabledJob.getName());
    }

    public String getName() {
        return null;
    }

    public AwWebServiceEnabledJob getWebServiceEnabledJob(String name)
	{ 
    	AwWebServiceEnabledJob job = get(name);
    	if (job == null) {
    		return null ;
    	}
		return job;
    }

    /**
     * Expects the full "repo/job" key, e.g. "Repo1/LoadSales", not a bare job name.
     */
    public AwWebServiceEnabledJob get(String name) {
        return (AwWebServiceEnabledJob) super.get(name);
    }

    public AwWebServiceEnabledJob[] getAllWebServiceEnabledJobs() {
        // toArray returns a new array, so callers can loop over it while removing entries from the
        // map.
        return (AwWebServiceEnabledJob[])values().toArray(new AwWebServiceEnabledJob[0]);
    }

    public void setJobWebEnabled(String repoName, String jobName, boolean enable) throws ActaException
    {
    	// Enabling builds a job from repo and name only, replacing any entry for that pair along
    	// with its earlier settings; disabling a pair that is absent throws ActaException and
    	// skips the save.
    	if (enable)
    	{
			AwWebServiceEnabledJob wsEnabledJob = new AwWebServiceEnabledJob(repoName, jobName);
			addWebServiceEnabledJob(wsEnabledJob);
    	}
    	else
    	{
    		AwWebServiceEnabledJob wsEnabledJobRemove = getWebEnabledJob(repoName, jobName);
    		if (wsEnabledJobRemove == null)
    		{
    			throw new ActaException("job not enabled for WS");
    		}
    		removeWebServiceEnabledJob(wsEnabledJobRemove);
    	}
        AwAdministrator.getAwAdministrator().saveConfiguration();    	
    }

    public AwWebServiceEnabledJob getWebEnabledJob(String repoName, String jobName)
    {
    	// Scans every value instead of looking up the key, checking the job name and then the
    	// repository, and returns the first match or null.
    	AwWebServiceEnabledJob[] jobs = getAllWebServiceEnabledJobs();
    	for (int i=0; i<jobs.length; i++)
    	{
    		if (jobs[i].getName().equals(jobName))
    		{
    			if (jobs[i].getRepoName().equals(repoName))
    				return jobs[i];
    		}
    	}

    	return null;
    }
    
    public boolean isWebEnabledJobExistsForRepo(String repoName)
    {
    	AwWebServiceEnabledJob[] jobs = getAllWebServiceEnabledJobs();
    	boolean webEnabledJobExistsForRepo = false;
    	for (int i=0; i<jobs.length; i++)
    	{
    		if (jobs[i].getRepoName().equals(repoName))
    			return true;
    	}
    	return webEnabledJobExistsForRepo;

    }
    
    public void removeWebServiceEnabledJobForRepo(String repoName)
    {
    	// Loops over a snapshot array, so removals do not disturb the iteration; nothing is saved
    	// here.
    	AwWebServiceEnabledJob[] jobs = getAllWebServiceEnabledJobs();
    	for (int i=0; i<jobs.length; i++)
    	{
    		if (jobs[i].getRepoName().equals(repoName))
    			this.removeWebServiceEnabledJob(jobs[i]);
    	}
    	return;
    }
}
