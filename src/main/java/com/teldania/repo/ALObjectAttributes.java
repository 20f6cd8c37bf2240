/*
 * Reads and writes the named attributes of one repository object in AL_OBJECT_ATTR, keyed by
 * object id and object type. Values longer than MAX_COLUMN_SIZE are stored as several rows with
 * rising SEQ_NUM, and fillValues joins them back by reading rows sorted by name and sequence. save
 * replaces the object's stored attributes by deleting its rows and inserting the current values,
 * then commits if the connection is not in auto-commit mode. getAttributes builds the objects by
 * query.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Properties;

/**
 * Provides access to the attribute rows of a repository object
 */
public class ALObjectAttributes extends ALRepoObject
{
	/**
	 * The object id and type identify which AL_OBJECT_ATTR rows belong to this object; they are
	 * kept in fields rather than in the keyed values, and get exposes them under OBJECT_ID and
	 * OBJECT_TYPE.
	 */
	private long _objectID;
	private int _objectType;
	
    public static String OBJECT_ID		= "OBJECT_ID";
    public static String OBJECT_TYPE	= "OBJECT_TYPE";
    public static String NAME		 	= "NAME";
    public static String VALUE 			= "VALUE";
    public static String SEQ_NUM		= "SEQ_NUM";
    private static final String SQL_QUERY = "Select SEQ_NUM,NAME,VALUE from AL_OBJECT_ATTR " +
		                             		" where OBJECT_ID=? AND OBJECT_TYPE =? ORDER BY NAME,SEQ_NUM" ;
    private static final String SAVE_SQL = " INSERT INTO AL_OBJECT_ATTR(OBJECT_ID,OBJECT_TYPE,SEQ_NUM,NAME,VALUE)" 
										+  " values(?,?,?,?,?)";							   
    private static final String DEL_SQL  = " DELETE FROM AL_OBJECT_ATTR" 
										+  " where OBJECT_ID= ? AND OBJECT_TYPE= ?";									   

    /**
     * Maximum number of characters written to one VALUE row; longer values are split into chunks
     * of this size.
     */
    public static final int MAX_COLUMN_SIZE = 255;
     
    public ALObjectAttributes(ActaRepository actaRepository, long objectID, int objectType)
    {
        super(actaRepository);
        _objectID = objectID;
        _objectType = objectType;
    }

	public static ALObjectAttributes[] getAttributes( ActaRepository actaRepository, long objectID, int objectType ) throws ActaException
	{
		String execSQL = SQL_QUERY;
		SQLQueryParams query = new SQLQueryParams(execSQL);

		// repository type 4 binds numeric values, the others bind strings
		if (actaRepository.getRepositoryDbType() == 4)
        { 
        	query.insert(new Long(objectID)); 
        	query.insert(new Integer(objectType)); 
        }
		else
		{
			query.insert(new String(Long.toString(objectID)));
			query.insert(new String(Integer.toString(objectType)));
		}

		// The first instance only runs the query; the second is passed along, and its
		// createNewObject copies the same object id and type into each object it builds from a
		// data set.
		ALObjectAttributes atrib = new ALObjectAttributes( actaRepository, objectID, objectType );
		LinkedList attribList = atrib.executeQuery(query, new ALObjectAttributes(actaRepository, objectID, objectType) );
		return (ALObjectAttributes[])attribList.toArray(new ALObjectAttributes[0]);
	}

    /**
     * This function constructs an object holding the attributes read from
     * the given data set.
     */
    protected ALObjectAttributes(ActaRepository actaRepository, ActaDataSet ds, long objectID, int objectType) throws ActaException {
		this(actaRepository, objectID, objectType);
		fillValues(ds);
    }

    protected ALRepoObject createNewObject(ActaRepository actaRepository, ActaDataSet ds) throws ActaException {
       return new ALObjectAttributes(actaRepository, ds, _objectID, _objectType);
    }
    
	/**
	 * OBJECT_ID and OBJECT_TYPE are answered from the fields, so a value put under those keys is
	 * never returned by get.
	 */
	public String get(String key)
	{
		if( OBJECT_ID.equals(key) )
			return Long.toString(_objectID);
		if( OBJECT_TYPE.equals(key) )
			return Integer.toString(_objectType);
		return super.get(key);
	}
	
	/**
	 * Add a new Atribute
	 */
	public void addAttribute( String name, String value )
	{
		put(name, value );
    }
	
	/**
	 * Replace the stored attributes of the object in the repository
	 */
	public void save() throws ActaException {

        Connection conn = null;
        PreparedStatement prepStatDel = null, preStat = null;

        try {
            conn = getActaRepository().getConnectionToRepository();
            preStat = conn.prepareStatement(SAVE_SQL);
         	// The object's existing rows are deleted before inserting, so attributes this object
         	// no longer holds are not kept in the repository.
         	prepStatDel = conn.prepareStatement(DEL_SQL);
         	_logger.finer("Executing SQL: " + DEL_SQL + "objectID: "+Long.toString(_objectID)+" ,objectType: "+Integer.toString(_objectType));
         	prepStatDel.setLong(1, _objectID);
         	prepStatDel.setInt(2, _objectType);
        	prepStatDel.executeUpdate();

          	String[] names = getColumnNames();
            for (int i = 0; i < names.length; i++) {
            	// REPOSITORY_NAME is put by fillValues and is skipped here so it is not written as
            	// an attribute.
            	if( !"REPOSITORY_NAME".equals(names[i]) )
            	{
            		String value = get(names[i]);
	            	if( value != null )
	            	{
	            		// long values are split over several rows of MAX_COLUMN_SIZE characters
	            		StringBuffer fullValue = new StringBuffer(value);
	            		int seqNumber=0;
	            		int currentIndex = 0;
	            		int endIndex = fullValue.length();
	            		// A 600-character value becomes three rows: SEQ_NUM 1 holds characters 0
	            		// to 254, SEQ_NUM 2 holds 255 to 509, and SEQ_NUM 3 holds 510 to 599,
	            		// since 600 is not above 3 * 255; an empty string writes no row at all.
	            		while( endIndex > currentIndex )
	            		{
	            			seqNumber++;
	            			preStat.setLong(1, _objectID);
	            			preStat.setInt(2, _objectType);
	            			preStat.setInt(3, seqNumber);
	            			preStat.setString(4, names[i]);
	            			preStat.setString( 5, fullValue.substring(currentIndex, (endIndex > (seqNumber * (MAX_COLUMN_SIZE)))? (currentIndex+MAX_COLUMN_SIZE):(endIndex)));
	            			currentIndex += MAX_COLUMN_SIZE;
	            			preStat.execute();
	            		}
	            	}
            	}
             }

            if( !conn.getAutoCommit() )
            {
            	conn.commit();
            }
        }
        catch (SQLException e) {
            _logger.severe(e.getLocalizedMessage());
            safeRollback(conn);
            throw new ActaException(e);
        }
        catch (Exception e) {
            _logger.severe(e.getLocalizedMessage());
            safeRollback(conn);
        }
        finally {
            try {
            	if (prepStatDel != null) {
                	prepStatDel.close();
                }
                if (preStat != null) {
                    preStat.close();
                }
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception e) {
                _logger.severe(e.getLocalizedMessage());
            }
        }
    }

    /**
     * This function fills this ALObjectAttributes object with the attribute
     * values in the provided data set, joining the parts of each attribute.
     *
     * @param ds
     */
   protected void fillValues(ActaDataSet ds) throws ActaException
    {
		put("REPOSITORY_NAME",  getRepositoryName());
		StringBuffer totalValue = new StringBuffer();
		String previousName = null;
	    // Reads the current row before calling next, so ds must already be positioned on a row.
	    // Rows must arrive grouped by NAME, as the ORDER BY in the query provides, for the parts
	    // to join.
	    do
	    {
	    	String Name 	= ds.getString(NAME);
	    	if( previousName == null )
	    		previousName = Name;
	    	String value 	= ds.getString(VALUE);
	    	// Rows A/"ab", A/"cd", B/"x" give A = "abcd", stored when the name changes to B; the
	    	// final put after the loop stores B = "x".
	    	if( previousName.equals(Name) )
	    	{
	    		totalValue.append(value);
	    	}
	    	else
	    	{
	    		put(previousName, totalValue.toString());
	    		previousName = Name;
	    		totalValue.setLength(0);
	    		totalValue.append(value);	
	    	}
	    }while(ds.next());
	
		// The last name seen is stored here because the loop stores a name only when a different
		// name follows it.
		if( previousName != null )
			put(previousName, totalValue.toString());
    }
	
	public long getObjectID()
	{
		return _objectID;
	}
	public int getObjectType()
	{
		return _objectType;
	}
	public String getAttributeName()
	{
		return get(NAME);
	}
	public String getAttributeValue()
	{
		return get(VALUE);
	}
	protected static void initLogger() {

    }

    public static void main(String[] args) {

        try {
            initLogger();

            Properties prop = new Properties();

            // Each value can be set by the system property of the same name.
            prop.put("machine-name", System.getProperty("machine-name", " dbhost.example "));
            prop.put("database-name", System.getProperty("database-name", " ORCL "));
            prop.put("database-user", System.getProperty("database-user", " dbuser "));
            prop.put("database-password", System.getProperty("database-password", " <password> "));
            prop.put("repository-type", System.getProperty("repository-type", Integer.toString(0)));

          } catch (Exception e) {
            _logger.severe(e.getLocalizedMessage());
        }
    }
    
    /**
     * Delegates to ALScheduleSGNames with the same repository.
     */
    public static HashMap getAllScheduledServerGroups(ActaRepository actaRepository) throws ActaException 
	{
		return ALScheduleSGNames.getAllScheduledServerGroups(actaRepository);
	}
}
