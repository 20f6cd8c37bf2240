/*
 * Reads and writes resource pools in the AL_RESOURCE_POOL table. Each pool is stored as several
 * rows that share RESOURCE_POOL_NUM and RESOURCE_POOL_NAME, with one row per OPTION_NAME holding
 * its VALUE and SEQNUM. The static read methods pass a throwaway instance to the inherited
 * executeQuery and rethrow ActaException as unchecked. The write methods take the caller's JDBC
 * Connection, close their own statements and leave the connection open for the caller. Rows with
 * OPTION_NAME 'resource_num' link a pool to resources, and 'default' rows carry the default flag.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

public class ALResourcePool extends ALRepoObject{
    public static final String RESOURCE_POOL_NUM = "RESOURCE_POOL_NUM";
    public static final String RESOURCE_POOL_NAME = "RESOURCE_POOL_NAME";
    public static final String OPTION_NAME = "OPTION_NAME";
    public static final String VALUE = "VALUE";
    public static final String SEQNUM = "SEQNUM";

    public static final String TEMP_STORAGE_INDEX = "resource_pool_temp_storage_index";
    public static final String PERM_STORAGE_INDEX = "resource_pool_perm_storage_index";
    public static final String OPTION_RESOURCE_NUM = "resource_num";
    public static final String OPTION_DEFAULT = "default";

    /**
     * DISTINCT lists each pool once, collapsing the option rows that repeat the same number and
     * name.
     */
    public static final String SELECT_SQL =
    "select distinct RESOURCE_POOL_NUM, RESOURCE_POOL_NAME from AL_RESOURCE_POOL";

    /**
     * Matches only the pool's 'default' option row, so getResourcePoolById cannot find a pool that
     * has no such row.
     */
    public static final String SELECT_BY_ID_SQL =
    "select * from AL_RESOURCE_POOL where RESOURCE_POOL_NUM=? and OPTION_NAME='default'";

    public static final String DELETE_SQL =
    "delete from AL_RESOURCE_POOL where RESOURCE_POOL_NUM = ?";
    
    public static final String INSERT_SQL = "insert into AL_RESOURCE_POOL " +
                "(RESOURCE_POOL_NUM, RESOURCE_POOL_NAME, OPTION_NAME, SEQNUM, VALUE) " +
                "values (?, ?, ?, ?, ?)";

    public static final String UPDATE_SQL =
    "update AL_RESOURCE_POOL set RESOURCE_POOL_NAME=? where RESOURCE_POOL_NUM=?";

    public static final String MAX_ID_SQL =
        "select max(RESOURCE_POOL_NUM) from AL_RESOURCE_POOL";

    public static final String DEFAULT_POOL_SQL =
        "select count(*) from AL_RESOURCE_POOL where OPTION_NAME='default' and VALUE='1'";

    /**
     * Joins the pool's 'resource_num' rows to AL_RESOURCE on VALUE = RESOURCE_NUM, so each such
     * row names one member resource; results are sorted by type, then name.
     */
    public static final String SELECT_RESOURCES_FOR_POOL = 
            "select distinct res.RESOURCE_NAME, res.RESOURCE_TYPE, res.RESOURCE_NUM" + 
            " from AL_RESOURCE res, AL_RESOURCE_POOL resp" + 
            " where resp.RESOURCE_POOL_NUM = ? and resp.OPTION_NAME='resource_num'" + 
              " and res.RESOURCE_NUM=resp.VALUE" +
            " order by res.RESOURCE_TYPE, res.RESOURCE_NAME";

    public static final String DELETE_RESOURCE_FROM_POOL ="delete from AL_RESOURCE_POOL where RESOURCE_POOL_NUM=? and OPTION_NAME='resource_num' and VALUE=?";
    /**
     * Unlike DELETE_RESOURCE_FROM_POOL, this removes the link to one resource from every pool at
     * once.
     */
    public static final String DELETE_RESOURCES ="delete from AL_RESOURCE_POOL where OPTION_NAME='resource_num' and VALUE=?";

    /**
     * Resets the flag on every pool's 'default' row; setDefaultPool runs it first when marking a
     * pool as default.
     */
    public static final String CLEAR_DEFAULT_SQL= "update AL_RESOURCE_POOL SET value='0' where OPTION_NAME='default'";
    public static final String UPDATE_DEFAULT_POOL = "update AL_RESOURCE_POOL set value=? where RESOURCE_POOL_NUM=? and OPTION_NAME='default'";
    
    /**
     * Builds an instance without filling any row values; the static lookups use it only to run
     * queries.
     */
    protected ALResourcePool(ActaRepository repo){
        super(repo);
    }

    public ALResourcePool(ActaRepository repo, ActaDataSet ads) throws ActaException {
        super(repo);
        fillValues(ads);
    }

    protected ALRepoObject createNewObject(ActaRepository repo,
                                           ActaDataSet ads) throws ActaException{
        return new ALResourcePool(repo, ads);
    }

    public String getResourcePoolNum(){
        return super.get(RESOURCE_POOL_NUM);
    }

    public String getResourcePoolName(){
        return super.get(RESOURCE_POOL_NAME);
    }

    public String getOptionName(){
        return super.get(OPTION_NAME);
    }

    public String getValue(){
        return super.get(VALUE);
    }

    public String getSeqnum(){
        return super.get(SEQNUM);
    }

    /**
     * The query selects only the number and name columns, so the returned objects carry those two
     * values and no option data.
     */
    public static ALResourcePool[] getResourcePools(ActaRepository repo){

        ALResourcePool pool = new ALResourcePool(repo);
        try{
            List pools =
                pool.executeQuery(new SQLQueryParams(SELECT_SQL), pool);
            return (ALResourcePool []) pools.toArray(new ALResourcePool[0]);
        }catch(ActaException ex){
            // Query failures surface as unchecked exceptions, so callers are not forced to handle
            // ActaException.
            throw new RuntimeException(ex);
        }

    }
    public static ALResource[] getResourcesForPool(ActaRepository repo, int nResourcePoolNum){
        ALResource resource = new ALResource(repo);

        try{
            SQLQueryParams sqlquery = new SQLQueryParams(SELECT_RESOURCES_FOR_POOL);
            // The pool number fills the single placeholder in the join query.
            sqlquery.insert(new Integer(nResourcePoolNum));

            LinkedList resources = resource.executeQuery(sqlquery, resource);
            return (ALResource[]) resources.toArray(new ALResource[0]);
        }catch(ActaException ex){
            throw new RuntimeException(ex);
        }        
    }
    /**
     * Creates a pool numbered one above the current maximum, writes its two storage-index option
     * rows and returns that number.
     */
    public static int createPool(String strResourcePOolName, String isDefaultPool, Connection conn) throws SQLException{
        int resourcePoolNum = 1;
        Statement maxStmt = conn.createStatement();
        try {
            ResultSet rs = maxStmt.executeQuery(MAX_ID_SQL);
            if (rs.next()) {
                // MAX over an empty table yields NULL, which getInt reads as 0, so the first pool
                // gets number 1; if the highest existing number is 4, the new pool gets 5.
                resourcePoolNum = rs.getInt(1) + 1;
            }
        } finally {
            maxStmt.close();
        }
        PreparedStatement stmt = conn.prepareStatement(INSERT_SQL);
        try {
        stmt.setInt(1, resourcePoolNum);
        stmt.setString(2, strResourcePOolName);
        // Parameters 1, 2, 4 and 5 stay bound across both inserts, so the second insert changes
        // only OPTION_NAME, and both rows get SEQNUM 1 and VALUE '-1'.
        stmt.setInt(4, 1);//SEQNUM
        stmt.setString(3, TEMP_STORAGE_INDEX);
        stmt.setString(5, "-1");//VALUE
        stmt.executeUpdate();

        stmt.setString(3, PERM_STORAGE_INDEX);
        stmt.executeUpdate();
        } finally {
            stmt.close();
        }

        return resourcePoolNum;
    }

    /**
     * Renames every row of the pool, because the name is repeated on each of its option rows.
     */
    public static void editPool(String strResourcePoolName, int nResourcePoolNum, Connection conn) throws SQLException {
        PreparedStatement stmt = conn.prepareStatement(UPDATE_SQL);
        try {
        stmt.setString(1, strResourcePoolName);
        stmt.setInt(2, nResourcePoolNum);
        stmt.executeUpdate();
        } finally {
            stmt.close();
        }
    }

    /**
     * Writes bIsDefaultPool into the pool's existing 'default' row and inserts none. When the
     * value is '1', every default flag is cleared first, so this pool ends up as the only one
     * marked.
     */
    public static void setDefaultPool(int nResourcePoolNum, String bIsDefaultPool, Connection conn) throws SQLException {
        if("1".equals(bIsDefaultPool)){
            clearDefaultFlag(conn);
        }
        PreparedStatement stmt = conn.prepareStatement(UPDATE_DEFAULT_POOL);
        try {
        stmt.setString(1, bIsDefaultPool);
        stmt.setInt(2, nResourcePoolNum);
        stmt.executeUpdate();
        } finally {
            stmt.close();
        }
    }

    /**
     * Looks up a pool by its number given as text. It returns the object built from the pool's
     * 'default' row, or null when that row is missing.
     */
    public static ALResourcePool getResourcePoolById(ActaRepository repo, String resourcePoolId){

        ALResourcePool pool = new ALResourcePool(repo);
        try{
            SQLQueryParams sqlquery = new SQLQueryParams(SELECT_BY_ID_SQL);
            // Non-numeric text makes new Integer throw NumberFormatException, which this method
            // does not catch.
            sqlquery.insert(new Integer(resourcePoolId));
            LinkedList pools = pool.executeQuery(sqlquery,
                                                 pool);
            if(pools.size()<=0){
                return null;
            }
            return (ALResourcePool) pools.get(0);
        }catch(ActaException ex){
            throw new RuntimeException(ex);
        }

    }

    public static void clearDefaultFlag(Connection conn) throws SQLException{
        PreparedStatement stmt = conn.prepareStatement(CLEAR_DEFAULT_SQL);
        try {
        stmt.executeUpdate();
        } finally {
            stmt.close();
        }
    }
    
    /**
     * Reports whether any pool's 'default' row holds VALUE '1'. It takes its own connection from
     * the repository and closes it together with the statement in the finally block. SQL errors
     * are rethrown as ActaException.
     */
    public static boolean defaultPoolExist(ActaRepository repo) throws ActaException{
        try{
            Connection conn = repo.getConnectionToRepository();
            Statement stmt = conn.createStatement();
            try {
            ResultSet rs = stmt.executeQuery(DEFAULT_POOL_SQL);
            if(rs.next()){
			   int count = rs.getInt(1);
               // A count of zero means no pool is marked; an empty result is handled the same way
               // below.
               if (count <=0)
               {
				   return false;
               }
               return true;
		    }
            return false;
            } finally {
                stmt.close();
                conn.close();
            }
        }catch(SQLException ex){
            throw new ActaException(ex);
        }
    }
    
}
