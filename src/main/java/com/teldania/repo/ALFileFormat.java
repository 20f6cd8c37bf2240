package com.teldania.repo;

import com.teldania.util.ActaException;

/**
 * A file format object in the repository.
 */
public class ALFileFormat extends ALLang
{
    public static final String HDFS_FILE_S = "HDFSFile";
    
    public static final int    FILEFORMAT_HDFS   = 1;

	public ALFileFormat(ActaRepository repository) 
	{
		super(repository);
	}

    protected ALFileFormat(ActaRepository repository, ActaDataSet ds) throws ActaException
    {
        super(repository, ds);
    }

    protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds)
    throws ActaException
    {
        return new ALFileFormat(repository, ds);
    }
    
    /**
     * Returns the value of the named attribute, or an empty string if it is not set.
     */
    public String getAttrValue(String name) throws ActaException 
    {
        ALAttrs attrs = new ALAttrs(getActaRepository());
        // The object key is parsed as an int, so a non-numeric key throws NumberFormatException.
        // Each call builds a fresh ALAttrs lookup.
        ALAttr attr = attrs.getAttr(Integer.parseInt(getObjectKey()), getObjectType(), name);
        
        // A missing attribute yields "" rather than null.
        return (attr == null) ? "" : attr.getAttrValue();
    }
	
    public String getExportObjectType()
    {
        return "FileFormat";
    }    
}
