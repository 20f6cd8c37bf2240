/*
 * Resolves a job server's host, port and, when known, server group from the repository, then
 * exposes them through getters. Each find method first asks the administrator's cluster manager
 * for server groups in this repository and, when one applies, splits its available job server
 * "host:port" string. Otherwise it falls back to job server rows read through ALMachines, in some
 * methods probing each row until one reports status 0. All methods write the same three fields,
 * which are never cleared, so callers must run a find method before reading the getters.
 */
package com.teldania.adapter.webservice.server.util;

import com.teldania.adapter.webservice.server.DIWebServiceResourceManager;
import com.teldania.admin.AwAdministrator;
import com.teldania.jobserver.DIServerGroup;
import com.teldania.repo.ALCerts;
import com.teldania.repo.ALMachineInfo;
import com.teldania.repo.ALMachines;
import com.teldania.repo.ActaRepository;
import com.teldania.rw.ActaJobServerInterface;
import com.teldania.util.SQLQueryParams;

/**
 * Holds the result of the most recent find call, so one instance should serve one lookup at a
 * time.
 */
public class JobServer {

	private String host =null;
	private String port =null;
	/**
	 * Set only when a server group supplied the job server; the repository fallbacks leave it
	 * unchanged.
	 */
	private String group =null;

	
	/**
	 * Looks up jobServer as a server group name first, then as a SERVER_NAME in the repository,
	 * and throws if neither gives both host and port.
	 */
	public void findJobServer(ActaRepository dbRepo, String jobServer) throws Exception {
		
		AwAdministrator admin = AwAdministrator.getAwAdministrator();
		DIServerGroup  serverGroup = admin.getClusterManager().getCurrentList(dbRepo, dbRepo.getRepositoryName()).getServerGroup(jobServer);
		
		if(serverGroup !=null) {
			
			group = serverGroup.getServerGroupName();
			String jobServerName = serverGroup.getAvailableJobServer();
			// Splits on the last colon, so "srv01:3500" gives host "srv01" and port "3500", and
			// "a:b:3500" keeps "a:b" as the host.
			int hostIndex =  jobServerName.lastIndexOf(":");
			
			if(hostIndex <0){
				// A group entry without any colon cannot be split, so the localized message
				// 3024066 is thrown instead.
				throw new Exception( DIWebServiceResourceManager.getResource().getMessage("3024066"));	
			}
		
			host = jobServerName.substring(0, hostIndex);
			port = jobServerName.substring(hostIndex+1);
		}
		else {
		
			ALMachines machines = new ALMachines(dbRepo);
			SQLQueryParams whereJobServer = new SQLQueryParams(" SERVER_NAME = ? ");		
			whereJobServer.insert(jobServer, false);
			ALMachineInfo[] jobServers = machines.getJobServerInfo(whereJobServer);	
			
			if(jobServers.length > 0){
				// The first matching row wins, and nothing checks whether that server is running.
				host = jobServers[0].getMachineName();
				port = jobServers[0].getPortNumber();
			}
		}
		
		// Because the fields are not reset on entry, values left by an earlier call on this
		// instance also satisfy this check.
		if(host != null && port != null){
			return;
		}
		throw new Exception("Job Server not found");
						
	}
	
	/**
	 * Same group lookup as findJobServer, but the repository fallback probes each row with that
	 * name and prefers one whose status is 0.
	 */
	public void findAvailableJobServer(ActaRepository dbRepo, String jobServer) throws Exception {
	
		
		AwAdministrator admin = AwAdministrator.getAwAdministrator();
		DIServerGroup  serverGroup = admin.getClusterManager().getCurrentList(dbRepo, dbRepo.getRepositoryName()).getServerGroup(jobServer);
		
		if(serverGroup !=null) {
		
			group = serverGroup.getServerGroupName();
			String jobServerName = serverGroup.getAvailableJobServer();
			int hostIndex =  jobServerName.lastIndexOf(":");
			
			if(hostIndex <0){
				throw new Exception( DIWebServiceResourceManager.getResource().getMessage("3024066"));	
			}
		
			host = jobServerName.substring(0, hostIndex);
			port = jobServerName.substring(hostIndex+1);
		}
		else {
		
			ALMachines machines = new ALMachines(dbRepo);
			SQLQueryParams whereJobServer = new SQLQueryParams(" SERVER_NAME = ? ");		
			whereJobServer.insert(jobServer, false);
			ALMachineInfo[] jobServers = machines.getJobServerInfo(whereJobServer);	
			
			if(jobServers.length > 0){

				// host and port are overwritten on each pass, so when no row reports status 0 they
				// keep the last row's values; for rows A (throws) then B (status 0), B is kept.
				for(int i=0;i < jobServers.length;i++){
					host = jobServers[i].getMachineName();
					port = jobServers[i].getPortNumber();
					String jobServerName = host + ":" + port;
					String jsCerts = ALCerts.getJobServerCerts(dbRepo, jobServerName, host, port);
					ActaJobServerInterface IJobServer = new ActaJobServerInterface(jobServerName, jsCerts, "");
					try {
						// Status 0 counts as available; an exception from the probe is swallowed
						// so the next row is tried.
						if(IJobServer.getJobServerStatus() == 0) {
							break;
						}
					} catch (Exception ex) {}
				}
			
				// Reached only when the last probed row returned null for its machine name or
				// port.
				if(host == null || port == null){
					throw new Exception( DIWebServiceResourceManager.getResource().getMessage("3024066"));
				}
			}
		}
		if(host != null && port != null){
			return;
		}
		throw new Exception("Job Server not found");
	}

	
	/**
	 * Takes only the first profiler server group; the fallback probes every job server in the
	 * repository, not one named server.
	 */
	public void findAvailableProfilingJobServer(ActaRepository dbRepo) throws Exception {
	
		
		AwAdministrator admin = AwAdministrator.getAwAdministrator();
		DIServerGroup[]  serverGroup = admin.getClusterManager().getCurrentList(dbRepo, dbRepo.getRepositoryName()).getProfilerServerGroups();
		
		if(serverGroup.length >0) {
			
			group = serverGroup[0].getServerGroupName();
			String jobServerName = serverGroup[0].getAvailableJobServer();
			int hostIndex =  jobServerName.lastIndexOf(":");
			
			if(hostIndex <0){
				throw new Exception( DIWebServiceResourceManager.getResource().getMessage("3024066"));	
			}
		
			host = jobServerName.substring(0, hostIndex);
			port = jobServerName.substring(hostIndex+1);
		}
		else {
		
			ALMachines machines = new ALMachines(dbRepo);
			ALMachineInfo[] jobServers = machines.getJobServerInfo();	
			
			if(jobServers.length > 0){

				for(int i=0;i < jobServers.length;i++){
					host = jobServers[i].getMachineName();
					port = jobServers[i].getPortNumber();
					String jobServerName = host + ":" + port;
					String jsCerts = ALCerts.getJobServerCerts(dbRepo, jobServerName, host, port);
					ActaJobServerInterface IJobServer = new ActaJobServerInterface(jobServerName, jsCerts, "");
					try {
						if(IJobServer.getJobServerStatus() == 0) {
							break;
						}
					} catch (Exception ex) {}
				}
			}
		}
		if(host != null && port != null){
			return;
		}
		throw new Exception("Job Server not found");
	}
	
	/**
	 * Same as findAvailableProfilingJobServer but over the local server groups.
	 */
	public void findAvailableServer(ActaRepository dbRepo) throws Exception {
		
		AwAdministrator admin = AwAdministrator.getAwAdministrator();
		DIServerGroup[]  serverGroup = admin.getClusterManager().getCurrentList(dbRepo, dbRepo.getRepositoryName()).getLocalServerGroups();
		
		if(serverGroup.length >0) {
			
			group = serverGroup[0].getServerGroupName();
			
			String jobServerName = serverGroup[0].getAvailableJobServer();
			int hostIndex =  jobServerName.lastIndexOf(":");
			
			if(hostIndex <0){
				throw new Exception( DIWebServiceResourceManager.getResource().getMessage("3024066"));	
			}
		
			host = jobServerName.substring(0, hostIndex);
			port = jobServerName.substring(hostIndex+1);
		}
		else {
		
			ALMachines machines = new ALMachines(dbRepo);
			ALMachineInfo[] jobServers = machines.getJobServerInfo();	
			
			if(jobServers.length > 0){

				for(int i=0;i < jobServers.length;i++){
					host = jobServers[i].getMachineName();
					port = jobServers[i].getPortNumber();
					String jobServerName = host + ":" + port;
					String jsCerts = ALCerts.getJobServerCerts(dbRepo, jobServerName, host, port);
					ActaJobServerInterface IJobServer = new ActaJobServerInterface(jobServerName, jsCerts, "");
					try {
						if(IJobServer.getJobServerStatus() == 0) {
							break;
						}
					} catch (Exception ex) {}
				}
			}
		}
		if(host != null && port != null){
			return;
		}
		throw new Exception("Job Server not found");
	}
	
	/**
	 * Skips server groups entirely and probes every repository job server, so group keeps whatever
	 * an earlier call set.
	 */
	public void findAnyAvailableServer(ActaRepository dbRepo) throws Exception {
		
		ALMachines machines = new ALMachines(dbRepo);
		ALMachineInfo[] jobServers = machines.getJobServerInfo();	
		
		String jobServerName;
		if(jobServers.length > 0){

			for(int i=0;i < jobServers.length;i++){
				host = jobServers[i].getMachineName();
				port = jobServers[i].getPortNumber();
				jobServerName = host + ":" + port;
				String jsCerts = ALCerts.getJobServerCerts(dbRepo, jobServerName, host, port);
				ActaJobServerInterface IJobServer = new ActaJobServerInterface(host + ":" + port, jsCerts, "");
				try {
					if(IJobServer.getJobServerStatus() == 0) {
						break;
					}
				} catch (Exception ex) {}
			}
		}
	
		if(host != null && port != null){
			return;
		}
		throw new Exception("Job Server not found");					
	}
	
	
	public String getJSGroup(){
		return group;
	}

	/**
	 * Before any successful find this concatenates to "null:null".
	 */
	public String getJobServerName() {
		return host +":"+port;
	}
	
	public String getHost() {
		return host;
	}
	public String getPort() {
		return port;
	}

}
