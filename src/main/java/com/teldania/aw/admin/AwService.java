/*
 * Holds a service name, job name and repository name, set once in the constructor and exposed only
 * through getters.
 */
package com.teldania.aw.admin;

public class AwService {

	private String _name;
	private String _jobName;
	private String _repoName;

	public AwService(String name, String jobName, String repoName) {
		_name = name;
		_jobName = jobName;
		_repoName = repoName;
	}

	public String getName() {
		return _name;
	}

	public String getJobName() {
		return _jobName;
	}

	public String getRepoName() {
		return _repoName;
	}
}
