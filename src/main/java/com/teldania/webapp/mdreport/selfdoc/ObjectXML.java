/*
 * Looks up documentation objects by name and type through a static cache that holds one
 * ObjectXMLCache per repository name and is shared by every caller in the process. Workflows,
 * dataflows, jobs and DIR3Dataflow objects are first looked up in their own directory of that
 * cache. Any other type, and any miss, goes to readFullDirectoryAndCache. The typed getters add a
 * cast, datastores are read through the static readFullDirectory without a lookup here, and two
 * instance helpers search DOM node lists.
 */
package com.teldania.webapp.mdreport.selfdoc;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIDatastore;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DIDataFlow;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DIJob;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DISAPDataFlow;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DIWorkFlow;

import java.sql.SQLException;
import java.util.Hashtable;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectXML
{
	
	//One object cache per repository name
	private static Hashtable cache=new Hashtable();
	
	//objectname is the object name, objecttype is the DIXXX type
	public static DIObject getDIObject(String objectname,String objecttype, ActaConnection conn)
  throws DOMException, ActaException, SQLException
{
	return getDIObject(objectname,objecttype, conn,-1);
}
//defaulttype is passed on to the full directory read when the object is not cached yet
	public static DIObject getDIObject(String objectname,String objecttype, ActaConnection conn,int defaulttype)
  throws DOMException, ActaException, SQLException
{
	// A repository's cache is created on its first lookup.
	ObjectXMLCache c=(ObjectXMLCache)cache.get(conn.getDSRepository().getName());
	if (c==null)
	{c=new ObjectXMLCache();
	 cache.put(conn.getDSRepository().getName(),c);
	}
	
DIObject ret=null;
// A null name or type fails before any lookup.
if (objecttype==null ||  objectname==null  )
	throw new ActaException("Object "+objectname+" of type "+objecttype+" was not found");

// Type strings match exactly and case-sensitively; "DIWorkFlow" would skip the cache and be handed
// to the full read as given.
if (objecttype.equals(  "DIWorkflow") )
{
	ret=(DIObject)c.DirectoryWorkflow.get(objectname);
}else
if (objecttype.equals(  "DIDataflow") )
{
	ret=(DIObject)c.DirectoryDataflow.get(objectname);
}else
if (objecttype.equals(  "DIJob")  )
{
	ret=(DIObject)c.DirectoryJob.get(objectname);
}else
    if (objecttype.equals(  "DIR3Dataflow"))
{
	ret=(DIObject)c.DirectorySAPDataflow.get(objectname);
}

if (ret==null)
{
	ret=c.readFullDirectoryAndCache(objectname,objecttype,conn,defaulttype);
}
return ret;
}
/**
 * Each typed getter throws a ClassCastException if the found object is of another class.
 */
public static DIWorkFlow getDIWorkFlow(String objectname, ActaConnection conn)
throws DOMException, ActaException, SQLException
{
	return (DIWorkFlow)getDIObject(objectname,"DIWorkflow",conn,-1);
}
public static DIDataFlow getDIDataFlow(String objectname, ActaConnection conn)
 throws DOMException, ActaException, SQLException
{
return (DIDataFlow)getDIObject(objectname,"DIDataflow",conn,-1);
}
public static DIJob getDIJob(String objectname, ActaConnection conn)
  throws DOMException, ActaException, SQLException
{
return (DIJob)getDIObject(objectname,"DIJob",conn,-1);
}

public static DISAPDataFlow getDIR3DataFlow(String objectname, ActaConnection conn)
 throws DOMException, ActaException, SQLException
{
return (DISAPDataFlow)getDIObject(objectname,"DIR3Dataflow",conn,-1);
}


public static DIDatastore getDatastore(String objectname, ActaConnection conn)
 throws DOMException, ActaException, SQLException
{
	
return (DIDatastore)ObjectXMLCache.readFullDirectory(objectname,"DATASTORE", conn,-1);
}
/**
 * Returns the first node whose name attribute equals the given name, or null for null arguments or
 * no match.
 */
public Node getElementbyName(NodeList inNode, String name)
  {
	 NamedNodeMap n; 
	 Node nn; 
	if (inNode==null ||  name==null  )
		return null;
      for (int i=0;i<inNode.getLength();i++)
      {
    	  n=inNode.item(i).getAttributes();
    	     nn=n.getNamedItem("name");
     if (nn.getNodeValue().equals  (name ))
  	   return inNode.item(i);
      }
     return null;
  }
/**
 * Returns the first node whose node name, such as an element tag, equals the given name, or null
 * when none does.
 */
public Node getElementbyItem(NodeList inNode, String name)
  {
	if (inNode==null ||  name==null  )
		return null;
      for (int i=0;i<inNode.getLength();i++)
     {
    	 String nodename= inNode.item(i).getNodeName();
     if (nodename!=null && nodename.equals   (name ))
  	   return inNode.item(i);
    } 
       return null;
    }
    

}
