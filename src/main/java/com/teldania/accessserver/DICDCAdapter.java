/*
 * Represents one CDC adapter registration, identified by job server, instance and repository names
 * held in a string map, and talks to the access server under its own message category. Every
 * request passes through the inherited sendMessage, so a list request goes out as
 * "CDCADAPTER_CATEGORY:CDCADAPTER_LIST". getCDCAdapters sends that request, walks the reply row by
 * row and builds one adapter per row from its column map, while addService and removeService send
 * the three names currently held. The static getCDCAdapters only creates an adapter with empty
 * names to reach the instance method.
 */
package com.teldania.accessserver;

import com.teldania.util.ActaException;
import com.teldania.util.ActaProperitesInterface;
import com.teldania.util.AwXMLRowDatasource;

import java.util.ArrayList;
import java.util.HashMap;

public class DICDCAdapter extends AwAdminServiceProvider implements ActaProperitesInterface
{
	/**
	 * Returned by getMessageCatagory, so it prefixes every message this class sends, joined to the
	 * type by a colon.
	 */
	private final static String 		_messageCatagory		= 	"CDCADAPTER_CATEGORY";
	private static final String 		CDCADAPTER_LIST			= 	"CDCADAPTER_LIST";
	private static final String 		CDCADAPTER_REMOVE		= 	"CDCADAPTER_REMOVE";
	private static final String 		CDCADAPTER_ADD			= 	"CDCADAPTER_ADD";
	
	
	/**
	 * These keys serve both as message field names and as map keys; for an adapter built from a
	 * reply row the getters return null unless the row's column names match them.
	 */
	private static final String 		JOBSERVER_NAME			= 	"adapter-js-name";
	private static final String 		INSTANCE_NAME			= 	"adapter-instance-name";
	private static final String 		REPO_NAME       		= 	"repository-name";
	
	
	/**
	 * The HashMap constructor replaces this with the caller's map itself, so later setter calls on
	 * that adapter also change the caller's map.
	 */
	private HashMap						_propertiesMap			= new HashMap();
	private ArrayList 					adapterServices			= new ArrayList();
	
	public String getMessageCatagory()
	{
		return _messageCatagory;
	}
	public static DICDCAdapter[] getCDCAdapters(AwAccessServer asServer) throws ActaException {
			// Empty names do no harm here, as the list request carries none of the adapter fields.
			DICDCAdapter adapter = new DICDCAdapter(asServer,"","","");
			return adapter.getCDCAdapters();
			
	}
		
	public DICDCAdapter(AwAccessServer asServer, String jobServer, String instanceName,String repoName){
		super(asServer);
		_propertiesMap.put(JOBSERVER_NAME, jobServer);
		_propertiesMap.put(INSTANCE_NAME, instanceName);
		_propertiesMap.put(REPO_NAME, repoName);
	}
	
	public DICDCAdapter(AwAccessServer asServer, HashMap properties) {
		super(asServer);
		_propertiesMap = properties;
	}
	public void addService() throws ActaException{
		String fields[] = {JOBSERVER_NAME,INSTANCE_NAME,REPO_NAME};
		// Values are read at call time, so setter calls between two adds change what is sent; a
		// key never set yields null in the array.
		String data[] = {get(JOBSERVER_NAME), get(INSTANCE_NAME),get(REPO_NAME)};
		sendMessage(CDCADAPTER_ADD, fields,data);
	}
	
	public void removeService() throws ActaException{
		String fields[] = {JOBSERVER_NAME,INSTANCE_NAME,REPO_NAME};
		String[] data = {get(JOBSERVER_NAME),get(INSTANCE_NAME),get(REPO_NAME)};
		sendMessage(CDCADAPTER_REMOVE, fields,data);
	}
	
	public String get(String key){
		return (String)_propertiesMap.get(key);
	}
	
	public void setJobServerName(String jsName){
		_propertiesMap.put(JOBSERVER_NAME, jsName);
	}
	
	public void setInstanceName(String instanceName){
		_propertiesMap.put(INSTANCE_NAME, instanceName); 
	}
	
	public void setRepositoryRef(String repoRef){
		_propertiesMap.put(REPO_NAME, repoRef);
	}
	
	public String getJobServerName(){
		return get(JOBSERVER_NAME);
	}
	
	public String getInstanceName(){
		return get(INSTANCE_NAME);
	}
	
	public String getRepositoryRef(){
		return get(REPO_NAME);
	}
	
	public DICDCAdapter[] getCDCAdapters() throws ActaException {
		// The one-argument overload also sends the bare type, CDCADAPTER_LIST, as the data.
		String data = sendMessage(CDCADAPTER_LIST);
		
		AwXMLRowDatasource rowDatasource = new AwXMLRowDatasource(data);
		
		ArrayList cdcAdapterList = new ArrayList(5);
		
		while(rowDatasource.nextRow()){
			// Each new adapter shares this one's access server and takes the row's column map as
			// its properties.
			cdcAdapterList.add(new DICDCAdapter(getAccessServer(), rowDatasource.getColumnValues()));
		}
		
		// A reply with no rows gives a zero-length array, not null.
		return (DICDCAdapter[]) cdcAdapterList.toArray(new DICDCAdapter[0]);
	}
	/**
	 * Demo against localhost port 4000: removes every listed adapter, adds two with the same job
	 * server and repository but different instances, then lists them again.
	 */
	public final static void main(String []args){
		AwAccessServer 		as = new AwAccessServer("localhost",4000,"","",false) ;
		
		try {
			
			DICDCAdapter[] adapters = DICDCAdapter.getCDCAdapters(as);
			for (int i = 0; i < adapters.length; i++)
			{
				adapters[i].removeService();
				System.out.println(adapters[i]);
			}
			DICDCAdapter cdcAdapter = new DICDCAdapter(as,"NewJobServerName","NewJobServerName","dev_repo");
			// The setters overwrite the constructor's values before the first add.
			cdcAdapter.setJobServerName("NewJobServerName");
			cdcAdapter.setInstanceName("DemoDB2");
			cdcAdapter.setRepositoryRef("dev_repo");
			cdcAdapter.addService();
			// The same object is reused, so the second add sends the new instance name.
			cdcAdapter.setJobServerName("NewJobServerName");
			cdcAdapter.setInstanceName("AdapterInstance");
			cdcAdapter.setRepositoryRef("dev_repo");
			cdcAdapter.addService();
			adapters = cdcAdapter.getCDCAdapters();
			for (int i = 0; i < adapters.length; i++)
			{
				System.out.println(adapters[i]);
			}
		} catch (ActaException ex) {
			ex.printStackTrace();
		}
		
		as.close();
	}

}
//end of DICDCAdapter class
