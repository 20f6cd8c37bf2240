/*
 * Reads data-quality dashboard data from a repository database over JDBC and keeps an XML
 * configuration file of job functions, business groups, jobs and validation rules for each
 * repository. On the SQL side, getJobId climbs AL_PARENT_CHILD links up to top-level jobs and
 * buildDFPath walks down to data flows that hold a Validation transform. Each such data flow's
 * stored XML is parsed to list its enabled rules per column, and a job name, daily start time, day
 * step and profile are turned into a run history key for rule statistics and failed-row samples.
 * On the file side, each method parses the file from getConfigFile, finds or creates nodes through
 * getRepoNode and the lookups built on it, edits them, and writes through saveXMLDocumentEx or
 * saveXMLDocument. The isXMLChanged flag links the lookups that append missing elements to
 * saveXMLDocument, which writes only when the flag is set. Methods that run SQL need the
 * connection constructor, and getAllRuleList needs the context constructor.
 */
package com.teldania.webapp.mdreport.dao;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.log.ActaLoggerManager;
import com.teldania.webapp.mdreport.AwWebMetaDataContext;
import com.teldania.webapp.mdreport.dto.BusinessGroupDto;
import com.teldania.webapp.mdreport.dto.DataFlowPathDto;
import com.teldania.webapp.mdreport.dto.JobDto;
import com.teldania.webapp.mdreport.dto.JobFunctionDto;
import com.teldania.webapp.mdreport.dto.RepoObjectDto;
import com.teldania.webapp.mdreport.dto.RuleStatsDto;
import com.teldania.webapp.mdreport.dto.SystemConfigurationDto;
import com.teldania.webapp.mdreport.dto.ValidationRuleDto;
import com.teldania.webapp.mdreport.helper.Constants;
import com.sap.dataservices.pjs.service.ValidationDashboardInfoHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Each configuration method re-reads the file named by Constants.DQ_CONFIGURE_FILE and picks its
 * Repository element by repoName, so one instance can serve several repositories. isXMLChanged is
 * the only field that any method changes after construction.
 */
public class DataQualityDashboardsDao {

    /**
     * Records the problems that are not rethrown: a rejected session setting, parser features the
     * XML processor does not support, and failures while closing streams.
     */
    protected static Logger _logger = ActaLoggerManager.getLogger(DataQualityDashboardsDao.class);
    /**
     * Set only by the two-argument constructor. Every SQL method prepares its statements on it and
     * none closes it, so the caller owns the connection's lifetime.
     */
    private Connection _connection ;
    /**
     * Set only by the AwContext constructor and read only by getAllRuleList, which casts it to
     * AwWebMetaDataContext.
     */
    private AwContext _context ;
    /**
     * Read only in the constructor, to decide whether to issue the session statement.
     */
    private int _dbType ;
    /**
     * Used in two ways: buildDFPath looks for this object name among Transform children, and
     * getValidationRulesByJob gives it to rules as their transform name when no ui_display_name
     * option is found.
     */
    private static String _validationTranformType = "Validation";
    /**
     * Dirty flag for the configuration Document. saveXMLDocumentEx sets it, and so do the lookups
     * that append a missing element: getRootNode, getRepoNode, getStartTimeNode,
     * getJobFunctionNode, getBusinessGroupNode, getValidationRuleNode and getRuleNode. It is
     * cleared only after saveXMLDocument has written the file. Because it lives on the instance
     * and not on the Document, a flag left set by a failed save makes the next saveXMLDocument
     * call write whatever document it is given.
     */
    boolean isXMLChanged = false ;

    public DataQualityDashboardsDao() {
        ;
    }
    
    /**
     * Leaves the connection null, so an instance built this way can use the configuration-file
     * methods and the rule-list methods built on them, but not the methods that run SQL.
     */
    public DataQualityDashboardsDao(AwContext ctx) {
        _context = ctx ;
    }

    /**
     * Required by every method that runs SQL. A null connection is rejected at once instead of
     * failing later inside a query. The context stays null, and getAllRuleList casts and
     * dereferences it.
     */
    public DataQualityDashboardsDao(Connection connection, int dbType)
            throws ActaException {
        if (connection == null)
            throw new ActaException("Can't initialize DAO without connection");

        _connection = connection;
        _dbType = dbType ;
        // Only database type code 6 gets this statement, issued once on the connection before any
        // query of this DAO runs.
        if(_dbType == 6) {
          PreparedStatement stat = null ;
          try {
            String query = "SET SQL_BIG_SELECTS=1" ;
              stat = _connection.prepareStatement(query);
              // A failure is only logged, so construction succeeds even when the server rejects
              // the statement. The statement is closed in finally either way.
              stat.executeQuery();
          } catch(SQLException ex) {
              _logger.warning(ex.getLocalizedMessage());
          } finally {
              if(stat != null) {
                  try {
                      stat.close();
                      stat = null ;
                  } catch(SQLException ex) {
                      _logger.warning(ex.getLocalizedMessage());
                  }
              }
          }
        }
    }
    
    /**
     * Lists each batch job at its latest version as a JobDto named after AL_LANG.NAME, skipping
     * the two names excluded in the query. Every DTO is handed the same list object from a single
     * getSystemConfiguration call, so the profile query runs once per call and not once per job.
     * An empty result yields an empty list, never null.
     */
    public ArrayList getAllBatchJobs() throws ActaException {
        ArrayList jobList = new ArrayList();
        // The correlated subquery keeps, for each name, only the row whose VERSION is the highest
        // for that name. For example, a job saved as versions 1, 2 and 3 contributes only its
        // version 3 row.
        String query = "select T.OBJECT_KEY, T.OBJECT_TYPE, T.NAME from AL_LANG T "
                + "where T.OBJECT_TYPE = 0 AND T.TYPE = 0 "
                + "AND T.NAME NOT IN ('di_job_al_mach_info', 'CD_JOB_d0cafae2') "
                + "AND T.VERSION = (select max(T1.VERSION) FROM AL_LANG T1 where T1.NAME = T.NAME)";
        PreparedStatement stat = null ;
        ResultSet rs = null ;
        // Fetched before the job query, so a failure here aborts the call before this method opens
        // any statement.
        ArrayList sysConfig = getSystemConfiguration();
        try {
            stat = _connection.prepareStatement(query);
            rs = stat.executeQuery();
            while(rs != null && rs.next()) {
                JobDto dto = new JobDto();
                dto.setObjectKey(rs.getLong("OBJECT_KEY"));
                dto.setObjectTypeId(rs.getLong("OBJECT_TYPE"));
                dto.setJobName(rs.getString("NAME"));
                dto.setObjectType("Job");
                dto.setSystemConfiguration(sysConfig);
                jobList.add(dto);
            }
        } catch(SQLException ex) {
            // Only the localized message is carried into ActaException; the SQLException, its SQL
            // state and its stack trace are not attached. Every SQL, parser and I/O failure that
            // this class rethrows is wrapped the same way.
            throw new ActaException(ex.getLocalizedMessage());
        } finally {
            // Closes the result set before its statement. A close failure is itself rethrown as
            // ActaException, and if it happens while another exception is propagating, it replaces
            // that exception.
            try {
                if(rs != null) {
                    rs.close();
                    rs = null;
                }
                if(stat != null) {
                   stat.close();
                   stat = null ;
                }
            } catch(SQLException ex) {
                throw new ActaException(ex.getLocalizedMessage());
            }
        }
        return jobList ;
    }
    
    /**
     * Finds the top-level jobs that use at least one object with both validation options set to
     * yes. getJobId walks each id from getAllValidDF up AL_PARENT_CHILD, the job keys are merged
     * without duplicates, and getJobDto turns each key into a JobDto. Keys for which getJobDto
     * returns null are dropped.
     */
    public ArrayList getAllValidBatchJobs() throws ActaException {
        ArrayList jobList = new ArrayList();
        // Used as an ordered set: the values stay null and only the keys matter. A job reached
        // from two data flows is listed once, in the position where it was first found. For
        // example, data flows 10 and 11, both under job 30, give the single key "30".
        LinkedHashMap jobKeyMap = new LinkedHashMap();
        ArrayList dfKeyList = getAllValidDF();
        for(int i = 0; i < dfKeyList.size(); i++) {
            // getAllValidDF returns keys as strings, and the job keys are stored here as strings
            // too, so both are parsed back to long.
            long dfKey = Long.parseLong((String)dfKeyList.get(i));
            long[] jobKeyArray = getJobId(dfKey);
            for(int j = 0; j < jobKeyArray.length; j++) {
                jobKeyMap.put(String.valueOf(jobKeyArray[j]), null);
            }
        }
        
        Iterator itr = jobKeyMap.keySet().iterator();
        while(itr.hasNext()) {
            long key = Long.parseLong((String)itr.next());
            // Each key costs getJobDto's own queries, including a full getSystemConfiguration
            // query, so the work grows with the number of distinct jobs.
            JobDto dto = getJobDto(key);
            if(dto != null) {
                jobList.add(dto);
            }
        }
        return jobList ;
    }
    
    //Find child objects
    //Return RepoObjectDto list
    private ArrayList getChildObj(long parentId, long typeId) throws ActaException {
        // Returns one RepoObjectDto per AL_PARENT_CHILD row whose parent matches both key and R
        // type, carrying the child's key, name, type text and R type. buildDFPath feeds these back
        // into itself to descend the tree. No matching rows gives an empty list.
        ArrayList objList = new ArrayList();
        String query = "select DESCEN_OBJ_KEY, DESCEN_OBJ, " +
                "DESCEN_OBJ_TYPE, DESCEN_OBJ_R_TYPE " +
                "from AL_PARENT_CHILD " +
                "where PARENT_OBJ_KEY = ? and PARENT_OBJ_R_TYPE = ?";
        PreparedStatement stat = null ;
        ResultSet rs = null ;
        RepoObjectDto dto = null ;
        try {
            stat = _connection.prepareStatement(query);
            stat.setLong(1,parentId);
            stat.setLong(2,typeId);
            rs = stat.executeQuery();
            while(rs != null && rs.next()) {
               dto = new RepoObjectDto();
               dto.setObjectKey(rs.getLong("DESCEN_OBJ_KEY"));
               dto.setObjectName(rs.getString("DESCEN_OBJ"));
               dto.setObjectType(rs.getString("DESCEN_OBJ_TYPE"));
               dto.setObjectTypeId(rs.getLong("DESCEN_OBJ_R_TYPE")); 
               objList.add(dto);
            }          
        } catch(SQLException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } finally {
            try {
                if(rs != null) {
                    rs.close();
                    rs = null ;
                }
                if(stat != null) {
                    stat.close();
                    stat = null ;
                }
            }catch(SQLException ex) {
                throw new ActaException(ex.getLocalizedMessage());
            }
        }
        return objList ;
    }
    
    //Find all upper level jobs
    private long[] getJobId(long objId) throws ActaException {
        // Starts the upward walk with R type 1 for the given object, the type used for the ids
        // supplied by getAllValidDF.
        return getJobId(objId, 1) ;
    }
    
    //Find all upper level jobs
    private long[] getJobId(long objId, long objRType) throws ActaException {
        // Recursively climbs AL_PARENT_CHILD from a child to each ancestor that has no parent of
        // its own, and returns those ancestor keys. Example: object 10 (type 1) under object 20
        // under job 30. The call for 10 finds parent 20, the call for 20 finds parent 30, and the
        // call for 30 finds no row and returns [30], so the result is [30]. An object used under
        // two parents yields the roots of both branches, duplicates included.
        ArrayList returnList = new ArrayList();
        long parentId = -1 ;
        long parentRType = -1 ;
        String query = "select PARENT_OBJ_KEY, PARENT_OBJ_R_TYPE from AL_PARENT_CHILD "
                + "where DESCEN_OBJ_KEY = ? and DESCEN_OBJ_R_TYPE = ?";
        PreparedStatement stat = null ;
        ResultSet rs = null ;
       
        try {
            stat = _connection.prepareStatement(query);
            stat.setLong(1,objId);
            stat.setLong(2,objRType);
            rs = stat.executeQuery();
            // Each recursive call opens its own statement while this level's result set is still
            // open, so a chain n levels deep holds n statements on the connection at once.
            while(rs != null && rs.next()) {
               parentId = rs.getLong("PARENT_OBJ_KEY");
               parentRType = rs.getLong("PARENT_OBJ_R_TYPE");
               // A parent key stored as -1 is not climbed.
               if(parentId != -1) {
                   long[] returnArray = getJobId(parentId, parentRType);
                   for(int i = 0; i < returnArray.length; i++) {
                       returnList.add(new Long(returnArray[i]));
                   }
               }
               
            }
            // parentId starts at -1 and is overwritten by each row read. When the query returned
            // no rows it is still -1, so the object is itself top-level and becomes the result.
            // When rows exist, the object adds itself only if the last row's parent key was -1.
            if(parentId == -1) {
              returnList.add(new Long(objId));
            }
        } catch(SQLException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } finally {
            try {
                if(rs != null) {
                    rs.close();
                    rs = null ;
                }
                if(stat != null) {
                    stat.close();
                    stat = null ;
                }
            }catch(SQLException ex) {
                throw new ActaException(ex.getLocalizedMessage());
            }
        }
        // Boxed Longs are unboxed into the returned primitive array. An object with no parents
        // returns a one-element array holding its own key.
        long[] returnArray = new long[returnList.size()];
        for(int i = 0; i < returnList.size(); i++) {
            returnArray[i] = ((Long)returnList.get(i)).longValue();
        }
        return returnArray;
    }
    
    /**
     * Returns, as strings, the PARENT_OBJID values whose AL_SETOPTIONS rows set both
     * validation_xform_exists and validation_xform_stats to yes.
     */
    private ArrayList getAllValidDF() throws ActaException{
        ArrayList list = new ArrayList();
        // The self-join pairs two option rows of the same parent: T1 must be the exists option and
        // T2 the stats option, both 'yes'. An object with only one of the two set is not returned.
        // Each matching pair of rows gives one result row; getAllValidBatchJobs removes repeated
        // job keys afterwards.
        String query = "SELECT T1.PARENT_OBJID FROM AL_SETOPTIONS T1, AL_SETOPTIONS T2 " +
                       "WHERE T1.PARENT_OBJID = T2.PARENT_OBJID " +
                       "AND T1.OPTION_NAME = 'validation_xform_exists' " +
                       "AND T1.OPTION_VALUE = 'yes' " +
                       "AND T2.OPTION_NAME = 'validation_xform_stats' " +
                       "AND T2.OPTION_VALUE = 'yes'";
        PreparedStatement stat = null ;
        ResultSet rs = null ;
        try {
            stat = _connection.prepareStatement(query);
            rs = stat.executeQuery();
            while(rs != null && rs.next()) {
                long parentId = rs.getLong("PARENT_OBJID");
                list.add(String.valueOf(parentId));
            }
        } catch(SQLException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } finally {
            try {
                if(rs != null) {
                    rs.close();
                    rs = null;
                }
                if(stat != null) {
                   stat.close();
                   stat = null ;
                }
            } catch(SQLException ex) {
                throw new ActaException(ex.getLocalizedMessage());
            }
        }
        return list ;
    }
    
    /**
     * Builds a JobDto for one job key from the AL_PARENT_CHILD rows where that key appears as a
     * parent with R type 0, taking name, type, R type and description from those rows. A row is
     * used only if getJobKey finds a latest-version job with that name. Each used row overwrites
     * the fields set by the previous one. The method returns null when the filled DTO's
     * getJobName() is null, and callers such as getAllValidBatchJobs test for that null.
     */
    public JobDto getJobDto(long jobKey) throws ActaException {
        JobDto dto = new JobDto();
        // The key is matched only as a parent, so an object that never appears as a parent with R
        // type 0 returns no rows and therefore no DTO.
        String query = "select PARENT_OBJ, PARENT_OBJ_TYPE, PARENT_OBJ_R_TYPE, " +
                "PARENT_OBJ_DESC from AL_PARENT_CHILD where PARENT_OBJ_KEY = ? and PARENT_OBJ_R_TYPE = 0" ;
        PreparedStatement stat = null ;
        ResultSet rs = null ;
        ArrayList sysConfig = getSystemConfiguration();
        try {
            stat = _connection.prepareStatement(query);
            stat.setLong(1,jobKey);
            rs = stat.executeQuery();
            while(rs != null && rs.next()) {
                // getJobKey returns 0 when no current batch job has this name, so such rows are
                // skipped. It runs one more query for each row read.
                long jKey = getJobKey(rs.getString("PARENT_OBJ"));
                if(jKey == 0) {
                    continue;
                }
                // The stored key is the requested jobKey, not the jKey just looked up; the lookup
                // only decides whether the row is used.
                dto.setObjectKey(jobKey);
                dto.setObjectName(rs.getString("PARENT_OBJ"));
                dto.setObjectType(rs.getString("PARENT_OBJ_TYPE"));
                dto.setObjectTypeId(rs.getLong("PARENT_OBJ_R_TYPE"));
                dto.setDescription(rs.getString("PARENT_OBJ_DESC"));
                dto.setSystemConfiguration(sysConfig);
            }
        } catch(SQLException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } finally {
            try {
                if(rs != null) {
                    rs.close();
                    rs= null ;
                }
                if(stat != null) {
                    stat.close();
                    stat= null ;
                }
            } catch(SQLException ex) {
                throw new ActaException(ex.getLocalizedMessage());
            }
        }
        if(dto.getJobName() == null) {return null ;}
        return dto ;
    }
    
    /**
     * Returns the profile choices: a first entry whose name is one space, then one
     * SystemConfigurationDto per name from AL_LANG rows of object type 43 at their latest version.
     * The list is never empty, because the placeholder is added before the query runs.
     */
    public ArrayList getSystemConfiguration() throws ActaException {
        ArrayList config = new ArrayList();
        //Add an empty profile
        SystemConfigurationDto sdto = new SystemConfigurationDto();
        // getHistoryKey trims the profile name, so it treats this single space as blank, and
        // choosing this entry searches runs with a null PROFILE_NAME. loadConfiguration also reads
        // an empty SystemConfiguration element back as this one-space name.
        sdto.setName(" ");
        config.add(sdto);
        
        // Unlike getAllBatchJobs, the version subquery here is restricted to the same object type,
        // so only rows of type 43 compete for the highest version of a name.
        String query = "SELECT T1.NAME FROM AL_LANG T1 WHERE T1.OBJECT_TYPE = 43 " +
                        "AND T1.VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.OBJECT_TYPE = 43 AND T2.NAME = T1.NAME)" ;
        PreparedStatement stat = null ;
        ResultSet rs = null ;
        try {
            stat = _connection.prepareStatement(query);
            rs = stat.executeQuery();
            while(rs != null && rs.next()){
                String sysConfig = rs.getString("NAME");
                SystemConfigurationDto dto = new SystemConfigurationDto();
                dto.setName(sysConfig);
                config.add(dto) ;
            }
        } catch(SQLException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } finally {
            try {
                if(rs != null) {
                    rs.close();
                    rs= null ;
                }
                if(stat != null) {
                    stat.close();
                    stat= null ;
                }
            } catch(SQLException ex) {
                throw new ActaException(ex.getLocalizedMessage());
            }
        }
        return config;
    }
    
    /**
     * Returns the OBJECT_KEY of the latest version of the batch job named jobName, or 0 when no
     * such job exists. getJobDto relies on that 0 to skip names that are not current jobs.
     */
    public long getJobKey(String jobName) throws ActaException {
        long jobKey = 0 ;
        // The version subquery repeats the type filters, so a non-job object with the same name
        // and a higher version does not hide the job.
        String query = "select T.OBJECT_KEY from AL_LANG T "
                + "where T.OBJECT_TYPE = 0 AND T.TYPE = 0 AND T.NAME = ? "
                + "AND T.VERSION = (select max(T1.VERSION) FROM AL_LANG T1 where T1.NAME = T.NAME and T1.OBJECT_TYPE = 0 and T1.TYPE = 0)";
        PreparedStatement stat = null ;
        ResultSet rs = null ;
        try {
            stat = _connection.prepareStatement(query);
            stat.setString(1, jobName);
            rs = stat.executeQuery();
            // If several rows share the latest version, the last one read wins.
            while(rs.next()) {
                jobKey = rs.getLong("OBJECT_KEY");
            }
        }catch(SQLException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } finally {
            try {
                if(rs != null) {
                    rs.close();
                    rs = null;
                }
                if(stat != null) {
                    stat.close();
                    stat= null;
                }
            } catch(SQLException ex) {
                throw new ActaException(ex.getLocalizedMessage());
            }
        }
        return jobKey ;
    }
    
    //Get validation rules list from a batch job
    public ArrayList getValidationRulesByJob(long jobKey) throws ActaException {
        // Lists the enabled validation rules of one batch job, one ValidationRuleDto per checked
        // column. buildDFPath expands the job into one DataFlowPathDto per path that leads to a
        // Validation transform, each carrying the data flow key. The data flow's XML definition is
        // then read from AL_LANGXMLTEXT and parsed, and each enabled Rule inside a DITransformCall
        // named validation becomes DTOs. An unknown job key gives an empty job list, no paths and
        // an empty result.
        ArrayList ruleList = new ArrayList();
        String validationTransformName = "" ;
        JobDto jobDto = getJobDto(jobKey);
        ArrayList jobList = new ArrayList();
        if(jobDto != null) {
            jobList.add(jobDto);
        }
        // buildDFPath returns a path only for branches that end in a Transform named Validation,
        // so a job without one produces no iterations below.
        ArrayList dfList = buildDFPath(jobList);

        // The definition is stored in chunks. Ordering by SEQNUM lets the loop below rebuild the
        // text by plain concatenation.
        String query = "select TEXT_VALUE from AL_LANGXMLTEXT where OBJECT_KEY = ? and OBJECT_TYPE = 1 order by SEQNUM" ;
        PreparedStatement stat = null ;
        ResultSet rs = null ;
        // Some chunks end with the character whose code is 3. specialString holds that single
        // character, so a chunk's end can be tested with endsWith.
        final int specialChar = 3;
        String specialString = new String(new char[]{specialChar}) ;
        try {
            for(int i = 0; i < dfList.size(); i++) {
                DataFlowPathDto pathDto = (DataFlowPathDto)dfList.get(i);
                stat = _connection.prepareStatement(query);
                stat.setLong(1,pathDto.getDfKey());
                rs = stat.executeQuery();
                StringBuffer xmlValue = new StringBuffer();
                while(rs.next()) {
                    String textValue = rs.getString("TEXT_VALUE");
                    // A chunk is cut at the last code-3 character only when that character is its
                    // final one, which drops exactly one trailing marker. For example, a chunk
                    // "ab" followed by character 3 contributes "ab", while a chunk with the
                    // character elsewhere is appended whole.
                    int indexOfSpecialChar = textValue.lastIndexOf(specialChar,textValue.length());
                    if(indexOfSpecialChar >= 0 && textValue.endsWith(specialString)){		
                        xmlValue.append(textValue.substring(0,indexOfSpecialChar));	
                    } else {
                        xmlValue.append(textValue);
                    }
                }
                // Closed and nulled inside the loop, so each data flow gets a fresh statement and
                // the finally block below closes only what an exception left open.
                rs.close();
                rs = null ;
                stat.close();
                stat = null ;
                
                // A definition of zero or one character is not parsed, so a data flow without
                // stored XML is skipped instead of failing the parse.
                if(xmlValue.length() > 1) {
                    // The two entity settings and the DOCTYPE setting are made outside any local
                    // try, so a parser that does not support one of them throws
                    // ParserConfigurationException and the whole call fails. With DOCTYPE
                    // declarations disallowed, a stored definition that contains one makes parse
                    // throw SAXException.
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Disable external entities
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    //Disable DTD
                    factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true ); 
                    // These four features are optional: an unsupported one is only logged, and
                    // parsing goes ahead without it.
                    String feature = null;
                    feature = "http://xml.org/sax/features/namespace-prefixes";
                    try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                            _logger.info("ParserConfigurationException was thrown. The feature '" +
                            feature + "' is probably not supported by your XML processor."); }
                    feature = "http://xml.org/sax/features/namespaces";
                    try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                            _logger.info("ParserConfigurationException was thrown. The feature '" +
                            feature + "' is probably not supported by your XML processor."); }	

                    feature = "http://apache.org/xml/features/validation/schema";
                    try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                            _logger.info("ParserConfigurationException was thrown. The feature '" +
                            feature + "' is probably not supported by your XML processor."); }	

                    feature = "http://apache.org/xml/features/validation/schema-full-checking";
                    try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                            _logger.info("ParserConfigurationException was thrown. The feature '" +
                            feature + "' is probably not supported by your XML processor."); }
                    
                    factory.setValidating(true);
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.parse( new ByteArrayInputStream(xmlValue.toString().getBytes("UTF-8"))); 
                    // getElementsByTagName searches the whole tree, so transform calls nested at
                    // any depth are found, in document order.
                    NodeList nodeTransformList = document.getElementsByTagName("DITransformCall");
                    for(int j = 0; j < nodeTransformList.getLength(); j++) {
                        boolean isValidationTransform = false ;
                        Node nodeTransform = nodeTransformList.item(j);
                        NamedNodeMap nodeAttributes = nodeTransform.getAttributes() ;
                        //Check if it is validation transform
                        if(nodeAttributes != null) {
                            // Each DITransformCall must carry a name attribute; the match on
                            // "validation" ignores case.
                            if("validation".equalsIgnoreCase(nodeAttributes.getNamedItem("name").getNodeValue())) {
                                isValidationTransform = true;
                            }
                        }
                        //Get each validation rule
                        if(isValidationTransform){ 
							// Reset for each validation transform, so a display name found for one
							// transform does not carry over to the next.
							validationTransformName = _validationTranformType ;
							NodeList transformChildren = nodeTransform.getChildNodes();
							for(int k = 0; k < transformChildren.getLength(); k++) {
								Node transformChild = transformChildren.item(k) ;
								//Get display name
								if("DIUIOptions".equalsIgnoreCase(transformChild.getNodeName())) {
									// The display name comes from the DIUIOptions child whose name
									// attribute is ui_display_name: its value attribute replaces
									// the default and the scan stops. Elements before the match
									// set the default again, and the match then overwrites it, so
									// the result is the option's value if present and "Validation"
									// otherwise. Children are visited in order, so the name
									// reaches rules only when DIUIOptions comes before
									// DIAttributes.
									NodeList nodeUIList = transformChild.getChildNodes();
									for(int uiIdx = 0; uiIdx < nodeUIList.getLength(); uiIdx++) {
										NamedNodeMap nodeUIAttributes = nodeUIList.item(uiIdx).getAttributes();
										if(nodeUIAttributes != null) {
											if("ui_display_name".equalsIgnoreCase(nodeUIAttributes.getNamedItem("name").getNodeValue())) {
												validationTransformName = nodeUIAttributes.getNamedItem("value").getNodeValue();
												break;
											} else {
												validationTransformName = _validationTranformType ;
											}
										}
									}
								}
								//Get validation rules
                            	if("DIAttributes".equalsIgnoreCase(transformChildren.item(k).getNodeName())) {
                                 // Inside DIAttributes, only the child whose name attribute is
                                 // validation_rules holds rules. Text nodes have no attributes and
                                 // are passed over by the null check.
                                 NodeList attrChildren = transformChildren.item(k).getChildNodes();
                                 for(int attrIdx = 0; attrChildren != null && attrIdx < attrChildren.getLength(); attrIdx++) {
                                   NamedNodeMap validationRulesAttr = attrChildren.item(attrIdx).getAttributes();
                                   if(validationRulesAttr != null) {
                                     if("validation_rules".equalsIgnoreCase(validationRulesAttr.getNamedItem("name").getNodeValue())) {
                                        NodeList ruleSetChildren = attrChildren.item(attrIdx).getChildNodes();
                                        NodeList vRulesChildren = null ;
                                        // If several VRules children exist, the last one found is
                                        // the one used.
                                        for(int ruleSetIdx = 0; ruleSetChildren != null && ruleSetIdx < ruleSetChildren.getLength(); ruleSetIdx++) {
                                          if("VRules".equalsIgnoreCase(ruleSetChildren.item(ruleSetIdx).getNodeName())) {
                                            vRulesChildren = ruleSetChildren.item(ruleSetIdx).getChildNodes();
                                          }
                                        }
                                        // Rules are taken from each Rules child of VRules, and
                                        // from each Rule within it.
                                        for(int vRulesIdx = 0; vRulesChildren != null && vRulesIdx < vRulesChildren.getLength(); vRulesIdx++) {
                                          if("Rules".equalsIgnoreCase(vRulesChildren.item(vRulesIdx).getNodeName())) {
                                            NodeList rulesChildren = vRulesChildren.item(vRulesIdx).getChildNodes();
                                            for(int rulesIdx = 0; rulesChildren != null && rulesIdx < rulesChildren.getLength(); rulesIdx++) {
                                              if("Rule".equalsIgnoreCase(rulesChildren.item(rulesIdx).getNodeName())) {
                                                Node ruleElementNode = rulesChildren.item(rulesIdx);
                                                NamedNodeMap ruleAttributes = ruleElementNode.getAttributes();
                                                // Each Rule must carry an Enabled attribute. Only
                                                // the value true, in any case, is processed, so
                                                // disabled rules produce no DTOs.
                                                String ruleEnabled = ruleAttributes.getNamedItem("Enabled").getNodeValue();
                                                if("true".equalsIgnoreCase(ruleEnabled)) {
                                                    NodeList ruleChildren = rulesChildren.item(rulesIdx).getChildNodes();
                                                    NodeList ruleFieldNodes = rulesChildren.item(rulesIdx).getChildNodes();
                                                    String ruleName = null ;
                                                    String ruleDesc = null ;
                                                    // RuleName and Description are read from the text of
                                                    // each element's first child; an empty element
                                                    // leaves the value null. If either element repeats,
                                                    // the last one wins.
                                                    for(int colInfoIdx= 0; ruleFieldNodes != null && colInfoIdx < ruleFieldNodes.getLength(); colInfoIdx++) {
                                                       if("RuleName".equalsIgnoreCase(ruleFieldNodes.item(colInfoIdx).getNodeName())) {
                                                          Node valueNode = ruleFieldNodes.item(colInfoIdx).getFirstChild();
                                                          if(valueNode != null) {
                                                          	ruleName = valueNode.getNodeValue();
                                                          }
                                                       }
                                                       if("Description".equalsIgnoreCase(ruleFieldNodes.item(colInfoIdx).getNodeName())) {
                                                          Node valueNode = ruleFieldNodes.item(colInfoIdx).getFirstChild();
                                                          if(valueNode != null) {
                                                          	ruleDesc = valueNode.getNodeValue();
                                                          }
                                                       }
                                                    }
                                                    // One DTO is produced per Col under Cols, so a rule
                                                    // that checks three columns yields three DTOs
                                                    // sharing the rule name, description, path and
                                                    // transform name.
                                                    for(int ruleChildIdx = 0; ruleChildren != null && ruleChildIdx < ruleChildren.getLength(); ruleChildIdx++) {		
                                                      if("Cols".equalsIgnoreCase(ruleChildren.item(ruleChildIdx).getNodeName())) {
                                                        NodeList colNodes = ruleChildren.item(ruleChildIdx).getChildNodes();
                                                        for(int colIdx = 0; colNodes != null && colIdx < colNodes.getLength(); colIdx++) {
                                                           if("Col".equalsIgnoreCase(colNodes.item(colIdx).getNodeName())) {
                                                              // Each Col must have a text child holding the column
                                                              // name.
                                                              String colName = colNodes.item(colIdx).getFirstChild().getNodeValue();
                                                              ValidationRuleDto vrDto = new ValidationRuleDto();
                                                              vrDto.setColumnName(colName);
                                                              vrDto.setDfPath(pathDto);
                                                              vrDto.setTransformName(validationTransformName);
                                                              // The profile query runs again for each column DTO,
                                                              // and each DTO gets its own freshly built list.
                                                              ArrayList configList = getSystemConfiguration() ;
                                                              vrDto.setSystemConfiguration(configList);
                                                              // A rule without RuleName is named after its column,
                                                              // and a missing Description becomes the empty
                                                              // string. For example, a rule with Col CUST_ID and
                                                              // no RuleName gets the name CUST_ID and an empty
                                                              // description.
                                                              vrDto.setRuleName(ruleName == null ? colName : ruleName);
                                                              vrDto.setDescription(ruleDesc == null ? "" : ruleDesc);
                                                              ruleList.add(vrDto);
                                                           }
                                                        }
                                                      }
                                                    }
                                                }
                                              }
                                            }
                                          }
                                        }
                                     }
                                   }
                                 }
                               }
                            }  
                        }
                    } 
                }

            }
        } catch(SQLException ex) {
            // Checked failures (SQL, parser and I/O) are rethrown as ActaException with only their
            // message. Runtime exceptions from missing attributes or text nodes are not caught
            // here.
            throw new ActaException(ex.getLocalizedMessage());
        } catch(ParserConfigurationException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } catch(SAXException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } catch(IOException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } catch(UnsupportedCharsetException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } finally {
            try {
                if(rs != null) {
                    rs.close();
                    rs = null ;
                }
                if(stat != null) {
                    stat.close();
                    stat = null ;
                }
            } catch(SQLException ex) {
                throw new ActaException(ex.getLocalizedMessage());
            }
        }
        return ruleList;
    }
    
    /**
     * Gives the end of the time window for a day step: step 0 ends at the current moment, and any
     * other step ends where the next step starts. Example with start time 06:00 and step -1: the
     * end is getRealStartTime(06:00, 0), the most recent 06:00. Windows of consecutive steps
     * therefore meet without a gap.
     */
    private Date getRealEndTime(String startTime, int step) {
        if(step == 0) {
            Calendar cal = Calendar.getInstance();
            return new Date(cal.getTimeInMillis());
        }
        return getRealStartTime(startTime,step+1);
    }
    
    /**
     * Gives the start of the window for a day step: the most recent occurrence of the hour:minute
     * time at or before now, moved by step days. Example at 03:00 with start 06:00: today's 06:00
     * is still ahead, so the base is yesterday at 06:00, and step -1 then gives the day before
     * yesterday at 06:00. Seconds are zeroed; milliseconds keep the current value.
     */
    private Date getRealStartTime(String startTime, int step) {
        Date startDate = null ;
        // startTime must be two integers separated by a colon. Other text throws an unchecked
        // NumberFormatException or ArrayIndexOutOfBoundsException, which getHistoryKey does not
        // wrap; any parts after a second colon are ignored.
        String[] parts = startTime.split(":");
        Calendar cal = Calendar.getInstance() ;
        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);
        
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        // A time still ahead today would give a window starting in the future, so the base moves
        // back one day.
        if(cal.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
            cal.add(Calendar.DATE, -1);
        }
        // step counts in days; negative steps reach back into earlier days.
        cal.add(Calendar.DATE, step);
        startDate = new Date(cal.getTimeInMillis());
        return startDate;
    }
    
    //Get rule key based on hash code
    public long getRuleKey(String hashCode) throws ActaException{
        // Maps a rule hash code to its AL_QD_VRULE key. With no match the result is 0; if several
        // rows match, the last one read wins.
        long ruleKey = 0 ;
        String query = "select OBJECT_KEY from AL_QD_VRULE where HASHCODE = ?";
        PreparedStatement stat = null ;
        ResultSet rs = null ;
        try {
            stat = _connection.prepareStatement(query);
            stat.setString(1, hashCode);
            rs = stat.executeQuery();
            while(rs != null && rs.next()) {
                ruleKey = rs.getLong("OBJECT_KEY");
            }
        } catch(SQLException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } finally {
            try {
                if(rs != null) {
                    rs.close();
                    rs = null ;
                }
                if(stat != null) {
                    stat.close();
                    stat = null ;
                }
            }catch(SQLException ex) {
                throw new ActaException(ex.getLocalizedMessage());
            }
        }
        return ruleKey ;
    }
    
    //Get sample (failed records) data based on jobName, start time, step, system profile and the rule key
    public LinkedHashMap getSampleData(String hashCode, String jobName, String startTime, int step, String sysconf) throws ActaException {
        // Returns the stored failed-row sample for one rule and run, keyed by column name, with
        // each value a list of cell strings. The run comes from getHistoryKey and the rule from
        // getRuleKey. Neither zero result is checked, so an unmatched job, window or hash code is
        // passed to the query as key 0.
        LinkedHashMap sampleData = new LinkedHashMap();
        long hKey = getHistoryKey(jobName, startTime, step, sysconf);
        long objKey = getRuleKey(hashCode);
        // Joins row data to its row (for the rule filter) and to column info (for the column
        // name). Sorting by column index, then row id, inserts map keys in column order and keeps
        // each list in row order. With columns A (index 1) and B (index 2) and rows 1 and 2, the
        // map is A=[A1, A2], B=[B1, B2].
        String query = "SELECT T3.COL_NAME, T1.DATA FROM AL_QD_ROW_DATA T1, AL_QD_ROW T2, AL_QD_COLINFO T3 " +
                "WHERE T1.HISTORY_KEY = T2.HISTORY_KEY AND T1.QD_ROW_ID = T2.ROW_ID AND T1.COL_KEY1 = T3.KEY1 " +
                "AND T1.COL_KEY2 = T3.KEY2 AND T1.HISTORY_KEY = ? and T2.QD_VRULE_KEY = ? " +
                "ORDER BY T3.COL_INDEX, T1.QD_ROW_ID" ;
        PreparedStatement stat = null ;
        ResultSet rs = null ;
        try {
            stat = _connection.prepareStatement(query);
            stat.setLong(1,hKey);
            stat.setLong(2,objKey);
            rs = stat.executeQuery();
            while(rs != null && rs.next()) {
                String colName = rs.getString("COL_NAME");
                String data = rs.getString("DATA");
                // The first row of a column creates its list. put runs for existing lists too;
                // this does not move the key, because LinkedHashMap keeps the first insertion
                // order.
                ArrayList dataList = (ArrayList)sampleData.get(colName);
                if(dataList == null) {
                    dataList = new ArrayList();
                }
                dataList.add(data);
                sampleData.put(colName, dataList);
            }
        } catch(SQLException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } finally {
            try {
                if(rs != null) {
                    rs.close();
                    rs = null ;
                }
                if(stat != null) {
                    stat.close();
                    stat = null ;
                }
            }catch(SQLException ex) {
                throw new ActaException(ex.getLocalizedMessage());
            }
        }
      return sampleData ;
    }
    
    /**
     * Reads the failed-row count, total-row count and sample flag for one rule in one run from
     * AL_QD_STATS name-value rows. The history key and rule key are resolved as in getSampleData,
     * and the hash code and history key are copied into the returned DTO.
     */
    public RuleStatsDto getRuleStats(String hashCode, String jobName, String startTime, int step, String sysconf) throws ActaException {
        long hKey = getHistoryKey(jobName, startTime, step, sysconf);
        RuleStatsDto rValue = null ;
        String query = "select ATTR_NAME, ATTR_VALUE from AL_QD_STATS where HISTORY_KEY = ? and QD_VRULE_KEY = ?";
        //Get rule key from hash code
        long objKey = getRuleKey(hashCode);
        PreparedStatement stat = null ;
        ResultSet rs = null ;
        try {
            stat = _connection.prepareStatement(query);
            stat.setLong(1,hKey);
            stat.setLong(2,objKey);
            rs = stat.executeQuery();
            // The DTO is created only after the query succeeds. A run with no stats rows still
            // returns a DTO, whose counts are whatever RuleStatsDto starts with.
            rValue = new RuleStatsDto();
            while(rs != null && rs.next()) {
                String attrName = rs.getString("ATTR_NAME");
                String attrValue = rs.getString("ATTR_VALUE");
                // FailedRows and TotalRows must hold decimal integers; a null or non-numeric value
                // throws NumberFormatException, which is not wrapped. Other attribute names are
                // ignored.
                if("FailedRows".equals(attrName)) {
                    rValue.setFailed(Long.parseLong(attrValue));
                } else if("TotalRows".equals(attrName)) {
                    rValue.setTotal(Long.parseLong(attrValue));
                } else if("SampleData".equals(attrName)) {
                   // Only the exact lower-case value yes marks a sample as present.
                   if("yes".equals(attrValue)) {
                      rValue.setHasSample(true); 
                   }else {
                       rValue.setHasSample(false); 
                   }
                }
            }
            rValue.setHashCode(hashCode);
            rValue.setHistoryKey(hKey);
        } catch(SQLException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } finally {
            try {
                if(rs != null) {
                    rs.close();
                    rs = null ;
                }
                if(stat != null) {
                    stat.close();
                    stat = null ;
                }
            }catch(SQLException ex) {
                throw new ActaException(ex.getLocalizedMessage());
            }
        }
      return rValue ;   
    }
    
    /**
     * Finds the newest run of job jobName that started inside the window for the given start time
     * and day step and ran with profile sysconf, and returns its key, or 0 when there is none. A
     * run counts only if it has an end time and satisfies IGNORE_ERROR > 0, HAS_ERROR = 0, or a
     * STATUS of D or DR.
     */
    public long getHistoryKey(String jobName, String startTime, int step, String sysconf) throws ActaException{
        long hKey = 0 ;
        // MAX always yields exactly one row; with no matching run its value is SQL null, which
        // getLong reads as 0. BETWEEN includes both ends, so a run starting exactly on a boundary
        // falls inside both neighbouring windows.
        String query = "select MAX(OBJECT_KEY) OBJ_KEY from ALVW_HISTORY " +
                "where SERVICE = ? and START_TIME between ? and ? " +
                "and (IGNORE_ERROR > 0 or HAS_ERROR = 0 or STATUS IN ('D', 'DR')) and END_TIME is not null and PROFILE_NAME ";
        // A null, empty or all-blank profile, including the one-space entry from
        // getSystemConfiguration, matches runs with a null PROFILE_NAME; otherwise PROFILE_NAME
        // must equal it. The same test decides below whether parameter 4 is bound, so both checks
        // must stay identical.
        if(sysconf != null && sysconf.trim().length() > 0) {
            query += " = ?";
        } else {
            query += " is null";
        }
        PreparedStatement stat = null ;
        ResultSet rs = null ; 
        try {
            stat = _connection.prepareStatement(query);
            stat.setString(1,jobName);
            // Both bounds are converted through getTime, so the time of day held in the
            // java.sql.Date values reaches the query unchanged. Example: start 06:00, step 0, now
            // 09:00 gives a window from today at 06:00 to now.
            stat.setTimestamp(2, new Timestamp(getRealStartTime(startTime, step).getTime()));
            stat.setTimestamp(3, new Timestamp(getRealEndTime(startTime,step).getTime()));
            if(sysconf != null && sysconf.trim().length() > 0) {
                stat.setString(4,sysconf);
            }
            rs = stat.executeQuery();
            while(rs != null && rs.next()) {
                hKey = rs.getLong("OBJ_KEY");
            }
        } catch(SQLException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } finally {
            try {
                if(rs != null) {
                    rs.close();
                    rs = null ;
                }
                if(stat != null) {
                    stat.close();
                    stat = null ;
                }
            }catch(SQLException ex) {
                throw new ActaException(ex.getLocalizedMessage());
            }
        }
        return hKey ;
    }
    
    //Build DF path and valid transform for each dir object
    //Return DataflowPathDto list
    private ArrayList buildDFPath(ArrayList objList) throws ActaException {
        // Walks down from each object to each descendant Transform named Validation and returns
        // one DataFlowPathDto per such transform. Its path is the slash-joined names from the
        // given object down to the transform's parent, and its key is that parent's key. Example:
        // job J over object W over object D, where D holds the Validation transform. D gives (D,
        // key of D), W gives (W/D, key of D), and J gives (J/W/D, key of D). Branches without a
        // Validation transform produce nothing.
        ArrayList pathList = new ArrayList();
        for(int i = 0; i < objList.size(); i++) {
            RepoObjectDto dto = (RepoObjectDto)objList.get(i);
            String path = dto.getObjectName();
            // Tested before the key check, so a Validation transform is recognised even without a
            // key of its own. Its marker entry has a null path and key -1, which the level above
            // replaces with its own name and key.
            if(_validationTranformType.equals(dto.getObjectName()) && "Transform".equalsIgnoreCase(dto.getObjectType())) {
                DataFlowPathDto tDto = new DataFlowPathDto();
                tDto.setPath(null);
                tDto.setDfKey(-1);
                pathList.add(tDto);
                continue ;
            }
            // Objects with key -1 are not expanded and contribute no path.
            if(dto.getObjectKey() == -1) {
               continue ;  
            }
            // One getChildObj query runs per visited object, so the cost follows the size of the
            // job's whole tree.
            ArrayList subPaths = buildDFPath(getChildObj(dto.getObjectKey(),dto.getObjectTypeId()));
            for(int j = 0; j < subPaths.size(); j++) {
                DataFlowPathDto tDto = new DataFlowPathDto();
                DataFlowPathDto subPathDto = (DataFlowPathDto)subPaths.get(j);
                String pathName = subPathDto.getPath();
                long key = subPathDto.getDfKey();
                if(pathName != null) {
                  tDto.setPath(path+"/"+pathName);
                } else {
                  tDto.setPath(path);
                }
                // Only a positive key from below is kept; the marker's -1, or a key of 0, is
                // replaced by this object's key. This makes the transform's direct parent the data
                // flow whose XML getValidationRulesByJob reads.
                if(subPathDto.getDfKey() > 0) {
                  tDto.setDfKey(key);  
                } else {
                  tDto.setDfKey(dto.getObjectKey());  
                }
                pathList.add(tDto);
            }
        }
        return pathList ;
    }
    
    /**
     * Forces the dirty flag so the document is written even when no lookup created anything. Edits
     * such as removeChild or setNodeValue do not touch the flag, so they need this.
     */
    public boolean saveXMLDocumentEx(String fileName, Document doc) throws ActaException {
        isXMLChanged = true ;
        return saveXMLDocument(fileName, doc);
    }
    
    /**
     * Writes the Document to fileName as indented XML only when isXMLChanged is set. Returns true
     * after a write and false when nothing was pending.
     */
    public boolean saveXMLDocument(String fileName, Document doc) throws ActaException {
        if(!isXMLChanged) {
            return false ;
        }
        File xmlOutputFile = new File(fileName);
        FileOutputStream fos = null ;
        try {
           fos = new FileOutputStream(xmlOutputFile);   
        } catch(FileNotFoundException e) {
            throw new ActaException(e.getLocalizedMessage());
        }

        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer;
        try {
            transformer = transformerFactory.newTransformer();
        } catch(TransformerConfigurationException e) {
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                    _logger.warning(ioe.getMessage());
                }
            }
            throw new ActaException(e.getLocalizedMessage());
        }
        
        DOMSource source = new DOMSource(doc);
        StreamResult result = new StreamResult(fos);
        try {
            transformer.setOutputProperty(OutputKeys.METHOD,"xml");
            transformer.setOutputProperty(OutputKeys.INDENT,"yes");
            // Uses the Apache-specific indent-amount output property to indent by two spaces. The
            // whitespace this adds becomes text nodes on the next parse, and the readers here pass
            // over those through their node-name and null-attribute checks.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount","2");
            transformer.transform(source, result);
            fos.flush();
            fos.close();
        } catch (TransformerException e) {
              throw new ActaException(e.getLocalizedMessage());
        } catch (IOException e) {
              throw new ActaException(e.getLocalizedMessage());
        } finally {
            try {
                fos.close();
            } catch (IOException ioe) {
                _logger.warning(ioe.getMessage());
            }
        }
        // Cleared only after a successful write. If transform or flush throws, the flag stays set
        // and the next saveXMLDocument call writes again.
        isXMLChanged = false ;
        return true ;
    }
    
    /**
     * Turns the Repository element named repoName into JobFunctionDtos. Each one holds its
     * BusinessGroupDtos, which hold ValidationRuleDtos with paths and profiles, and its JobDtos,
     * which hold profiles. A missing repository is created only in memory by getRepoNode and is
     * not saved, which gives an empty list.
     */
    public ArrayList loadConfiguration(String repoName) throws ActaException {
        ArrayList jobFunctionList = new ArrayList();
        
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // trun off external entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            //Disable DTD
            factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );            
            String feature = null;
            feature = "http://xml.org/sax/features/namespace-prefixes";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }
            feature = "http://xml.org/sax/features/namespaces";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }	

            feature = "http://apache.org/xml/features/validation/schema";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }	

            feature = "http://apache.org/xml/features/validation/schema-full-checking";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }
            factory.setValidating(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // getConfigFile makes sure the file exists and holds at least the empty Repositories
            // root before parsing.
            File f = getConfigFile();
            Document document = builder.parse(f);
            Node repo = getRepoNode(document,repoName) ;
            if(repo != null) {
                NodeList jfList = repo.getChildNodes(); //Get JobFunction nodes
                for(int i = 0; jfList != null && i < jfList.getLength(); i++) {
                    JobFunctionDto jfDto = new JobFunctionDto();
                    Node jfNode = jfList.item(i); //JobFunction node
                    // Child lists include whitespace text nodes, so only elements named
                    // JobFunction, in any case, are read. Each must carry name and desc
                    // attributes.
                    if("JobFunction".equalsIgnoreCase(jfNode.getNodeName())){
                        NamedNodeMap jfAttr = jfNode.getAttributes(); //Get JobFunction node attributes
                        jfDto.setName(jfAttr.getNamedItem("name").getNodeValue());
                        jfDto.setDescription(jfAttr.getNamedItem("desc").getNodeValue());
                        NodeList jfChildren = jfNode.getChildNodes(); //Get JobFunction children list

                        ArrayList businessGroups = new ArrayList();
                        ArrayList jobs = new ArrayList();
                        for(int j = 0; jfChildren != null && j < jfChildren.getLength(); j++) {
                            Node jfChild = jfChildren.item(j);
                            NamedNodeMap jfChildAttr = jfChild.getAttributes();
                            // BusinessGroup is matched ignoring case and needs name, desc and
                            // priority attributes. ValidationRule below is matched
                            // case-sensitively and needs name, colname, transform and path
                            // attributes; only the path is set on its new DataFlowPathDto.
                            if("BusinessGroup".equalsIgnoreCase(jfChild.getNodeName())) {
                                BusinessGroupDto bgDto = new BusinessGroupDto();
                                bgDto.setName(jfChildAttr.getNamedItem("name").getNodeValue());
                                bgDto.setDescription(jfChildAttr.getNamedItem("desc").getNodeValue());
                                bgDto.setPriority(jfChildAttr.getNamedItem("priority").getNodeValue());
                                NodeList ruleList = jfChild.getChildNodes(); //Get BusinessGroup children list
                                ArrayList rules = new ArrayList();
                                for(int k = 0; ruleList != null && k < ruleList.getLength(); k++){
                                    ValidationRuleDto ruleDto = new ValidationRuleDto();
                                    Node ruleNode = ruleList.item(k);
                                    if("ValidationRule".equals(ruleNode.getNodeName())) {
                                        NamedNodeMap ruleAttr = ruleNode.getAttributes();
                                        ruleDto.setRuleName(ruleAttr.getNamedItem("name").getNodeValue());
                                        ruleDto.setColumnName(ruleAttr.getNamedItem("colname").getNodeValue());
                                        ruleDto.setTransformName(ruleAttr.getNamedItem("transform").getNodeValue());
                                        DataFlowPathDto pathDto = new DataFlowPathDto();
                                        pathDto.setPath(ruleAttr.getNamedItem("path").getNodeValue());
                                        ruleDto.setDfPath(pathDto);
                                        NodeList configureList = ruleNode.getChildNodes(); //Get ValidationRule children list
                                        ArrayList configurations = new ArrayList();
                                        for(int l = 0; configureList != null && l < configureList.getLength(); l++) {
                                            Node configNode = configureList.item(l);
                                            if("SystemConfiguration".equals(configNode.getNodeName())) {
                                               SystemConfigurationDto configDto = new SystemConfigurationDto();
                                               // An empty element and one holding a single space
                                               // both read back as the one-space name, the same
                                               // placeholder getSystemConfiguration puts first.
                                               if(configNode.getFirstChild() == null) {
                                                   configDto.setName(" ");
                                               } else {
                                                 configDto.setName(configNode.getFirstChild().getNodeValue());
                                               }
                                               configurations.add(configDto);
                                            }
                                        }
                                        ruleDto.setSystemConfiguration(configurations);
                                        rules.add(ruleDto);
                                    }
                                }
                                bgDto.setValidationRuleList(rules);
                                businessGroups.add(bgDto);
                            } else if("Job".equalsIgnoreCase(jfChild.getNodeName())){
                                JobDto jDto = new JobDto();
                                jDto.setJobName(jfChildAttr.getNamedItem("name").getNodeValue());
                                NodeList configureList = jfChild.getChildNodes(); //Get Job children list
                                ArrayList configurations = new ArrayList();
                                for(int k = 0; configureList != null && k < configureList.getLength(); k++) {
                                    Node configNode = configureList.item(k);
                                    if("SystemConfiguration".equals(configNode.getNodeName())) {
                                        SystemConfigurationDto configDto = new SystemConfigurationDto();
                                        if(configNode.getFirstChild() == null) {
                                            configDto.setName(" ");
                                        } else {
                                            configDto.setName(configNode.getFirstChild().getNodeValue());
                                        }
                                        configurations.add(configDto);
                                    }
                                }
                                jDto.setSystemConfiguration(configurations);
                                jobs.add(jDto);
                            }
                        }
                        jfDto.setBusinessGroupList(businessGroups);
                        jfDto.setJobList(jobs);
                        jobFunctionList.add(jfDto);
                    }
                }
            }
        } catch(ParserConfigurationException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } catch(IOException ex){
            throw new ActaException(ex.getLocalizedMessage());
        } catch(SAXException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        }
        
        return jobFunctionList ;
    }
    
    /**
     * Deletes the first BusinessGroup whose name matches ignoring case from the named job function
     * of the named repository. It then writes the file through saveXMLDocumentEx, which writes
     * even when nothing matched. The repository and job function must already exist: these loops
     * create nothing, and a missing one leaves the node null for the next step.
     */
    public void removeBusinessGroup(String repoName, String jfName, String bgName) throws ActaException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // trun off external entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            //Disable DTD
            factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );            
            String feature = null;
            feature = "http://xml.org/sax/features/namespace-prefixes";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }
            feature = "http://xml.org/sax/features/namespaces";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }	

            feature = "http://apache.org/xml/features/validation/schema";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }	

            feature = "http://apache.org/xml/features/validation/schema-full-checking";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }
            factory.setValidating(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            File f = getConfigFile() ;
            Document document = builder.parse(f);
            // Repository elements are found anywhere in the document, and each must carry a name
            // attribute.
            NodeList repoList = document.getElementsByTagName("Repository");
            Node repo = null ;
            for(int i = 0; repoList != null && i < repoList.getLength(); i++) {
                 NamedNodeMap repoAttr = repoList.item(i).getAttributes();
                 if(repoName.equalsIgnoreCase(repoAttr.getNamedItem("name").getNodeValue())) {
                     repo = repoList.item(i);
                     break;
                 }
            }
            NodeList jfList = repo.getChildNodes(); //Get JobFunction nodes
            Node jfNode = null ;
            for(int i = 0; jfList != null && i < jfList.getLength(); i++) {
                 if("JobFunction".equalsIgnoreCase(jfList.item(i).getNodeName())) {
                     NamedNodeMap jfAttr = jfList.item(i).getAttributes();
                     if(jfName.equalsIgnoreCase(jfAttr.getNamedItem("name").getNodeValue())) {
                         jfNode = jfList.item(i);
                         break;
                     }
                 }
            }
            NodeList bgList = jfNode.getChildNodes(); //Get business groups
            Node bgNode = null ;
            for(int i = 0; bgList != null && i < bgList.getLength(); i++) {
                 if("BusinessGroup".equalsIgnoreCase(bgList.item(i).getNodeName())) {
                     NamedNodeMap bgAttr = bgList.item(i).getAttributes();
                     if(bgName.equalsIgnoreCase(bgAttr.getNamedItem("name").getNodeValue())) {
                         bgNode = bgList.item(i);
                        // The node is removed while iterating, but the loop breaks at once, so the
                        // shift in the live NodeList after the removal does no harm.
                        jfNode.removeChild(bgNode); //Remove business group
                         break;
                     }
                 }
            }
            
            //Save configuration file
            saveXMLDocumentEx(Constants.DQ_CONFIGURE_FILE,document) ;
        } catch(ParserConfigurationException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } catch(IOException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        }catch(SAXException ex){
            throw new ActaException(ex.getLocalizedMessage());
        }
    }
    
    /**
     * Works like removeBusinessGroup, but deletes the first Job element whose name attribute
     * matches jobName ignoring case. The variables bgList and bgNode hold Job nodes here.
     */
    public void removeJob(String repoName, String jfName, String jobName) throws ActaException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // turn off external general entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // turn off external parameter entities
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            //Disable DTD
            factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
            String feature = null;
            feature = "http://xml.org/sax/features/namespace-prefixes";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }
            feature = "http://xml.org/sax/features/namespaces";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }	

            feature = "http://apache.org/xml/features/validation/schema";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }	

            feature = "http://apache.org/xml/features/validation/schema-full-checking";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }
            factory.setValidating(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            File f = getConfigFile() ;
            Document document = builder.parse(f);
            NodeList repoList = document.getElementsByTagName("Repository");
            Node repo = null ;
            for(int i = 0; repoList != null && i < repoList.getLength(); i++) {
                 NamedNodeMap repoAttr = repoList.item(i).getAttributes();
                 if(repoName.equalsIgnoreCase(repoAttr.getNamedItem("name").getNodeValue())) {
                     repo = repoList.item(i);
                     break;
                 }
            }
            NodeList jfList = repo.getChildNodes(); //Get JobFunction nodes
            Node jfNode = null ;
            for(int i = 0; jfList != null && i < jfList.getLength(); i++) {
                 if("JobFunction".equalsIgnoreCase(jfList.item(i).getNodeName())) {
                     NamedNodeMap jfAttr = jfList.item(i).getAttributes();
                     if(jfName.equalsIgnoreCase(jfAttr.getNamedItem("name").getNodeValue())) {
                         jfNode = jfList.item(i);
                         break;
                     }
                 }
            }
            NodeList bgList = jfNode.getChildNodes(); //Get jobs
            Node bgNode = null ;
            for(int i = 0; bgList != null && i < bgList.getLength(); i++) {
                 if("Job".equalsIgnoreCase(bgList.item(i).getNodeName())) {
                     NamedNodeMap bgAttr = bgList.item(i).getAttributes();
                     if(jobName.equalsIgnoreCase(bgAttr.getNamedItem("name").getNodeValue())) {
                         bgNode = bgList.item(i);
                         jfNode.removeChild(bgNode);
                         break;
                     }
                 }
            }
            
            //Save configuration file
            saveXMLDocumentEx(Constants.DQ_CONFIGURE_FILE,document) ;
        } catch(ParserConfigurationException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } catch(IOException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        }catch(SAXException ex){
            throw new ActaException(ex.getLocalizedMessage());
        }
    }
    
    /**
     * Removes the named job function from the repository and writes the file. Both lookups create
     * what is missing, so an unknown jfName is appended and then removed again at once, and an
     * unknown repoName leaves a new empty Repository element in the saved file.
     */
    public void removeJobFunction(String repoName, String jfName) throws ActaException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // trun off external entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );            
            String feature = null;
            feature = "http://xml.org/sax/features/namespace-prefixes";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }
            feature = "http://xml.org/sax/features/namespaces";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }	

            feature = "http://apache.org/xml/features/validation/schema";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }	

            feature = "http://apache.org/xml/features/validation/schema-full-checking";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }
            factory.setValidating(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            File f = getConfigFile() ;
            Document document = builder.parse(f);
            Node repo = getRepoNode(document,repoName);
            // getJobFunctionNode calls getRepoNode again and finds the same element, including one
            // just created by the line above, so the removal targets the right parent.
            Node jfNode = getJobFunctionNode(document,repoName,jfName);
            repo.removeChild(jfNode);            

            //Save configuration file
            saveXMLDocumentEx(Constants.DQ_CONFIGURE_FILE,document) ;
        } catch(ParserConfigurationException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } catch(IOException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        }catch(SAXException ex){
            throw new ActaException(ex.getLocalizedMessage());
        }
    }
    
    /**
     * Replaces a business group's attributes and, when given, its rules; a null bgDto deletes the
     * group instead. The repository, job function and group are created first if missing, so a
     * null bgDto with unknown names appends and then removes the group, leaving new empty parents
     * behind. The file is then written through saveXMLDocumentEx.
     */
    public void updateBusinessGroup(String repoName, String jfName, String bgName, BusinessGroupDto bgDto) throws ActaException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // trun off external entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );            
            String feature = null;
            feature = "http://xml.org/sax/features/namespace-prefixes";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }
            feature = "http://xml.org/sax/features/namespaces";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }	

            feature = "http://apache.org/xml/features/validation/schema";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }	

            feature = "http://apache.org/xml/features/validation/schema-full-checking";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }
            factory.setValidating(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            File f = getConfigFile() ; 
            Document document = builder.parse(f);
            Node bgNode = getBusinessGroupNode(document,repoName, jfName,bgName);
            if(bgDto == null) {
                Node jfNode = getJobFunctionNode(document,repoName,jfName);
                jfNode.removeChild(bgNode);
            } else {
                NamedNodeMap attr = bgNode.getAttributes();
                // The name attribute is overwritten, so a rename takes effect here and later
                // lookups must use bgDto.getName(), not bgName. The three attributes must exist,
                // which holds for groups created by getBusinessGroupNode.
                attr.getNamedItem("name").setNodeValue(bgDto.getName());
                attr.getNamedItem("desc").setNodeValue(bgDto.getDescription());
                attr.getNamedItem("priority").setNodeValue(bgDto.getPriority());
                // A null rule list keeps the current rules. An empty list deletes them all,
                // because every ValidationRule child is removed before the list is written back.
                if(bgDto.getValidationRuleList() != null) {
                    removeRules(bgNode);
                    updateRules(document,bgNode,bgDto.getValidationRuleList());
                }  
            }
            
            //Save configuration file
            saveXMLDocumentEx(Constants.DQ_CONFIGURE_FILE,document) ;
        } catch(ParserConfigurationException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } catch(IOException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        }catch(SAXException ex){
             throw new ActaException(ex.getLocalizedMessage());
        }
    }
    
    /**
     * Returns the JobFunction child of the repository whose name attribute matches jfName ignoring
     * case. When none matches, it appends a new one with name jfName and an empty desc, and sets
     * isXMLChanged. A null jfName never matches, so it always leads to the append branch. Each
     * JobFunction element must carry a name attribute.
     */
    public Node getJobFunctionNode(Document document, String repoName, String jfName) throws ActaException {
        Node jfNode = null ;
        Node repo = getRepoNode(document,repoName);
        NodeList jfList = repo.getChildNodes();
        for(int i = 0; jfList != null && i < jfList.getLength(); i++) {
           if("JobFunction".equalsIgnoreCase(jfList.item(i).getNodeName())) {
               NamedNodeMap jfAttr = jfList.item(i).getAttributes();
               if(jfName != null && jfName.equalsIgnoreCase(jfAttr.getNamedItem("name").getNodeValue())) {
                   jfNode = jfList.item(i);
                   break;
               }
           }
        }
        if(jfNode == null) {
            Element jfElm = document.createElement("JobFunction");
            jfElm.setAttribute("name", jfName);
            jfElm.setAttribute("desc", "");
            repo.appendChild(jfElm);
            jfNode = jfElm ;
            isXMLChanged = true ;
        }
        return jfNode ;
    }
    
    /**
     * Returns the BusinessGroup under the job function whose name matches ignoring case, or
     * appends a new one with an empty desc and priority 3 and sets isXMLChanged. The tag test here
     * is case-sensitive, while loadConfiguration and removeBusinessGroup match BusinessGroup in
     * any case.
     */
    public Node getBusinessGroupNode(Document document, String repoName, String jfName, String bgName) throws ActaException {
        Node bgNode = null ;
        Node jfNode = getJobFunctionNode(document,repoName, jfName);
        NodeList bgList = jfNode.getChildNodes(); 
        for(int i = 0; bgList != null && i < bgList.getLength(); i++) {
            Node node = bgList.item(i);
            if("BusinessGroup".equals(node.getNodeName())) {
                NamedNodeMap bgAttr = node.getAttributes();
                if(bgName != null && bgName.equalsIgnoreCase(bgAttr.getNamedItem("name").getNodeValue())) {
                    bgNode = node ;
                    break;
                }
            }
        } 
        if(bgNode == null) {
            Element bgElement = document.createElement("BusinessGroup");
            bgElement.setAttribute("name", bgName);
            bgElement.setAttribute("desc", "");
            bgElement.setAttribute("priority", "3");
            jfNode.appendChild(bgElement);
            bgNode = bgElement ;
            isXMLChanged = true ;
        }
        return bgNode ;
    }
    
    /**
     * Returns the first ValidationRule child of the business group. When the group has none, it
     * creates one named ruleName with an empty desc and sets isXMLChanged. The repository, job
     * function and group are created along the way if missing.
     */
    public Node getValidationRuleNode(Document document, String repoName, String jfName, String bgName, String ruleName) throws ActaException {
        Node ruleNode = null ;
        Node bgNode = getBusinessGroupNode(document,repoName,jfName,bgName);
        NodeList ruleList = bgNode.getChildNodes();
        for(int i = 0; ruleList != null && i < ruleList.getLength(); i++) {
            Node node = ruleList.item(i);
            if("ValidationRule".equals(node.getNodeName())) {
                ruleNode = node ;
                break;
            }

        } 
        if(ruleNode == null) {
            Element ruleElement = document.createElement("ValidationRule");
            ruleElement.setAttribute("name", ruleName);
            ruleElement.setAttribute("desc", "");
            bgNode.appendChild(ruleElement);
            ruleNode = ruleElement;
            isXMLChanged = true ;
        }
        return ruleNode ;
    }
    
    /**
     * Replaces a job function's name, desc and job list, or deletes the job function when jfDto is
     * null. The node is looked up or created first, so a null jfDto with an unknown name appends
     * it and removes it at once. The file is written through saveXMLDocumentEx.
     */
    public void updateJobFunction(String repoName, String jfName, JobFunctionDto jfDto) throws ActaException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // trun off external entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );           
            String feature = null;
            feature = "http://xml.org/sax/features/namespace-prefixes";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }
            feature = "http://xml.org/sax/features/namespaces";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }	

            feature = "http://apache.org/xml/features/validation/schema";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }	

            feature = "http://apache.org/xml/features/validation/schema-full-checking";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }
            factory.setValidating(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            File f = getConfigFile() ;
            Document document = builder.parse(f);
            Node jfNode = getJobFunctionNode(document,repoName,jfName);
            if(jfDto == null) {
                Node repo = getRepoNode(document,repoName);
                repo.removeChild(jfNode);
            } else {
                NamedNodeMap jfAttr = jfNode.getAttributes();
                // The name attribute is overwritten with jfDto.getName(), so a rename takes effect
                // here and later calls must pass the new name.
                jfAttr.getNamedItem("name").setNodeValue(jfDto.getName());
                jfAttr.getNamedItem("desc").setNodeValue(jfDto.getDescription());
                // A null job list leaves the Job elements as they are. Otherwise all are removed
                // first and then one is rebuilt per JobDto, so jobs missing from the list are
                // dropped.
                if(jfDto.getJobList() != null) {
                    removeJobs(document,jfNode);
                    updateJobs(document,jfNode,jfDto.getJobList());
                }
                if(jfDto.getBusinessGroupList() != null) {
                }
            }
            
            //Save configuration file
            saveXMLDocumentEx(Constants.DQ_CONFIGURE_FILE,document) ;
        } catch(ParserConfigurationException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } catch(IOException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        }catch(SAXException ex){
             throw new ActaException(ex.getLocalizedMessage());
        }
    }
    
    /**
     * Rebuilds Job elements in list order. After removeJobs, getJobNode normally appends a fresh
     * element. Two DTOs whose names differ only in case share one element, which ends up with the
     * later DTO's profiles.
     */
    private void updateJobs(Document document, Node jfNode, ArrayList jobList) throws ActaException {
        for(int i = 0; jobList != null && i < jobList.size(); i++) {
            JobDto dto = (JobDto)jobList.get(i);
            updateJob(document, jfNode, dto);
        }
    }
    
    private void removeJobs(Document document, Node jfNode) throws ActaException {
       NodeList jobNodes = jfNode.getChildNodes();
       // Walks the live child list from the end, because removing a node shifts the indexes of the
       // nodes after it; a forward loop would skip the node following each removal.
       for(int i = jobNodes.getLength() - 1; i >= 0; i--) {
           if("Job".equalsIgnoreCase(jobNodes.item(i).getNodeName())) {
               jfNode.removeChild(jobNodes.item(i));
           }
       }
    }
    
    /**
     * Applies each rule DTO through updateRule. After removeRules has cleared the group, each rule
     * is appended in list order, and a later rule whose name matches an earlier one ignoring case
     * replaces it.
     */
    private void updateRules(Document document, Node bgNode, ArrayList ruleList) throws ActaException {
        for(int i = 0; ruleList != null && i < ruleList.size(); i++) {
            ValidationRuleDto dto = (ValidationRuleDto)ruleList.get(i);
            updateRule(document, bgNode, dto);
        } 
    }
    
    /**
     * Removes each ValidationRule child, matched ignoring case, walking backwards over the live
     * list so that no node is skipped.
     */
    private void removeRules(Node bgNode) throws ActaException {
      NodeList cNodes = bgNode.getChildNodes();
      for(int i = cNodes.getLength() - 1; i >= 0; i--) {
          if("ValidationRule".equalsIgnoreCase(cNodes.item(i).getNodeName())) {
              bgNode.removeChild(cNodes.item(i));
          }
      }
    }
    
    /**
     * Finds the Job child with the given name, ignoring case, or appends a new one holding only a
     * name attribute. Unlike the other lookups it leaves isXMLChanged alone. Its only caller path,
     * updateJobFunction, saves through saveXMLDocumentEx, which sets the flag.
     */
    private Node getJobNode(Document document, Node jfNode, String jobName) throws ActaException {
        Node jobNode = null ;
        NodeList jobList = jfNode.getChildNodes();
        for(int i = 0; jobList != null && i < jobList.getLength(); i++) {
            if("Job".equalsIgnoreCase(jobList.item(i).getNodeName())) {
                NamedNodeMap jobAttr = jobList.item(i).getAttributes();
                if(jobName.equalsIgnoreCase(jobAttr.getNamedItem("name").getNodeValue())) {
                    jobNode = jobList.item(i);
                    break;
                }
            }
        }
        if(jobNode == null) {
            Element jobElement = document.createElement("Job");
            jobElement.setAttribute("name", jobName);
            jfNode.appendChild(jobElement);
            jobNode = jobElement ;
        }
        return jobNode ;
    }
    
    /**
     * Finds the ValidationRule child with the given name, ignoring case, or appends one with all
     * attributes empty and sets isXMLChanged. updateRule replaces that placeholder immediately.
     */
    private Node getRuleNode(Document document,Node bgNode, String ruleName) throws ActaException {
       Node ruleNode = null ;
       NodeList jobList = bgNode.getChildNodes();
       for(int i = 0; jobList != null && i < jobList.getLength(); i++) {
          if("ValidationRule".equalsIgnoreCase(jobList.item(i).getNodeName())) {
              NamedNodeMap jobAttr = jobList.item(i).getAttributes();
              if(ruleName.equalsIgnoreCase(jobAttr.getNamedItem("name").getNodeValue())) {
                  ruleNode = jobList.item(i);
                  break;
              }
          }
       }
       if(ruleNode == null) {
           Element ruleElement = document.createElement("ValidationRule");
           ruleElement.setAttribute("name", ruleName);
           ruleElement.setAttribute("desc", "");
           ruleElement.setAttribute("path", "");
           ruleElement.setAttribute("colname", "");
           ruleElement.setAttribute("transform", "");
           bgNode.appendChild(ruleElement);
           ruleNode = ruleElement ;
           isXMLChanged = true ;
       }
       return ruleNode ;
    }
    
    /**
     * Replaces the node's SystemConfiguration children (exact tag name) with one element per DTO,
     * in list order, each holding the DTO's name as text. sysList must not be null; an empty list
     * leaves the node with no profiles.
     */
    private void updateSystemConfigurations(Document document, Node jobNode, ArrayList sysList) throws ActaException {
        NodeList nodeList = jobNode.getChildNodes();
        // Walks backwards because the child list is live and shrinks with each removal.
        for(int i = nodeList.getLength() - 1; i >= 0; i--) {
            if("SystemConfiguration".equals(nodeList.item(i).getNodeName())) {
                jobNode.removeChild(nodeList.item(i));
            }
        }
        for(int i = 0; i < sysList.size(); i++) {
            SystemConfigurationDto sysDto = (SystemConfigurationDto)sysList.get(i);
            String sysName = sysDto.getName();
            Element sysElement = document.createElement("SystemConfiguration");
            Text sysText = document.createTextNode(sysName);
            sysElement.appendChild(sysText);
            jobNode.appendChild(sysElement);
        }
    }
    
    /**
     * Makes sure a Job element exists for the DTO's name, then replaces its profiles with the
     * DTO's list.
     */
    private void updateJob(Document document, Node jfNode, JobDto jdto) throws ActaException {
        Node jobNode = getJobNode(document, jfNode, jdto.getJobName());
        updateSystemConfigurations(document, jobNode, jdto.getSystemConfiguration());
    }
    
    /**
     * Writes a rule as a new ValidationRule element carrying the DTO's name, desc, path, column
     * and transform. It takes the place of the existing element of that name, or of the
     * placeholder getRuleNode appends. The old element's children are discarded with it, and the
     * profiles are then rebuilt from the DTO.
     */
    private void updateRule(Document document, Node bgNode, ValidationRuleDto ruleDto) throws ActaException {
         Node ruleNode = getRuleNode(document, bgNode, ruleDto.getRuleName());
        //Create new node to replace the old one
        Element ruleElement = document.createElement("ValidationRule");
        ruleElement.setAttribute("name", ruleDto.getRuleName());
        ruleElement.setAttribute("desc", ruleDto.getDescription());
        ruleElement.setAttribute("path", ruleDto.getPath1());
        ruleElement.setAttribute("colname", ruleDto.getColumnName());
        ruleElement.setAttribute("transform", ruleDto.getTransformName());
        // replaceChild keeps the element's position among its siblings, so updating a rule does
        // not change the rule order in the file.
        bgNode.replaceChild(ruleElement, ruleNode);
        ruleNode = ruleElement;

        updateSystemConfigurations(document,ruleNode,ruleDto.getSystemConfiguration());
    }
    
    /**
     * Sets a repository's daily start time and writes the file through saveXMLDocumentEx, creating
     * a StartTime element holding 00:00 first if it is missing. The value is stored as given;
     * getRealStartTime later expects it as hour:minute.
     */
    public void updateStartTime(String repoName, String startTime) throws ActaException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // trun off external entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            //Disable DTD
            factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );  
            String feature = null;
            feature = "http://xml.org/sax/features/namespace-prefixes";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }
            feature = "http://xml.org/sax/features/namespaces";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }	

            feature = "http://apache.org/xml/features/validation/schema";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }	

            feature = "http://apache.org/xml/features/validation/schema-full-checking";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }
            factory.setValidating(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            File f = getConfigFile() ;
            Document document = builder.parse(f);
            // getStartTimeNode returns the text node inside StartTime, so setNodeValue changes the
            // element's text. An existing StartTime element must already hold text.
            Node time = getStartTimeNode(document, repoName);
            time.setNodeValue(startTime) ;
            
            //save configuration
            saveXMLDocumentEx(Constants.DQ_CONFIGURE_FILE,document) ;
        } catch(ParserConfigurationException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } catch(IOException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        }catch(SAXException ex){
             throw new ActaException(ex.getLocalizedMessage());
        }
    }
    
    /**
     * Reads a repository's start time, which is 00:00 when the repository or its StartTime element
     * had to be created. It saves through saveXMLDocument, so the file is rewritten only when a
     * lookup created an element or an earlier failed save left the flag set. A plain read of an
     * existing value leaves the file untouched.
     */
    public String getStartTime(String repoName) throws ActaException {
        String startTime = "00:00" ;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // trun off external entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            //Disable DTD
            factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );            
            String feature = null;
            feature = "http://xml.org/sax/features/namespace-prefixes";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }
            feature = "http://xml.org/sax/features/namespaces";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }	

            feature = "http://apache.org/xml/features/validation/schema";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }	

            feature = "http://apache.org/xml/features/validation/schema-full-checking";
            try {factory.setFeature(feature, true);} catch(ParserConfigurationException e) {
                    _logger.info("ParserConfigurationException was thrown. The feature '" +
                    feature + "' is probably not supported by your XML processor."); }
            factory.setValidating(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            File f = getConfigFile() ;
            if(!f.exists()) {f.createNewFile();}
            Document document = builder.parse(f);
            Node timeNode = getStartTimeNode(document,repoName) ;
            // The node is the text child of StartTime, so its value is the time string itself.
            startTime = timeNode.getNodeValue() ;
            //save configuration
            saveXMLDocument(Constants.DQ_CONFIGURE_FILE, document) ;
        } catch(ParserConfigurationException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        } catch(IOException ex) {
            throw new ActaException(ex.getLocalizedMessage());
        }catch(SAXException ex){
             throw new ActaException(ex.getLocalizedMessage());
        }
       return startTime ;
    }
    
    public static void main(String[] args) {
       
    }
    
    /**
     * Returns the document's first child as the root; in files made by getConfigFile this is the
     * Repositories element. A document with no children gets a new Repositories element, and
     * isXMLChanged is set.
     */
    private Node getRootNode(Document document) {
        Node root = document.getFirstChild() ;
        if(root == null) {
            Element rootElm = document.createElement("Repositories");
            document.appendChild(rootElm);
            root = rootElm ;
            isXMLChanged = true ;
        }
        return root ;
    }
    
    /**
     * Finds the root's child whose name attribute equals repoName ignoring case, or appends a new
     * Repository element and sets isXMLChanged. The tag name is not checked, text children are
     * skipped through the null-attribute test, and each element child of the root must have a name
     * attribute.
     */
    private Node getRepoNode(Document document, String repoName) {
        Node root = getRootNode(document);
        Node repo = null ;
        NodeList repoList = root.getChildNodes() ;
        for(int i = 0; repoList != null && i < repoList.getLength(); i++) {
            NamedNodeMap repoAttr = repoList.item(i).getAttributes(); 
            if(repoAttr != null&& repoName.equalsIgnoreCase(repoAttr.getNamedItem("name").getNodeValue())) {
                repo = repoList.item(i) ;
                break;
            }
        }
        if(repo == null) {
            Element repoElm = document.createElement("Repository");
            repoElm.setAttribute("name", repoName);
            root.appendChild(repoElm);
            repo = repoElm ;
            isXMLChanged = true ;
        }
        return repo ;
    }
    
    /**
     * Returns the text node of the repository's first StartTime element (matched ignoring case).
     * When there is none, it appends StartTime with the text 00:00 and sets isXMLChanged.
     */
    private Node getStartTimeNode(Document document, String repoName){
        Node repoNode = getRepoNode(document,repoName) ;
        NodeList nodeList = repoNode.getChildNodes() ;
        Node node = null ;
        for(int i = 0; nodeList != null && i < nodeList.getLength(); i++)  {
            if("StartTime".equalsIgnoreCase(nodeList.item(i).getNodeName())) {
                node = nodeList.item(i) ;
                break;
            }
        }
        if(node == null) {
            Element timeElm = document.createElement("StartTime");
            Text timeText = document.createTextNode("00:00");
            timeElm.appendChild(timeText);
            repoNode.appendChild(timeElm);
            node = timeElm ;
            isXMLChanged = true ;
        }
       // Returns the text child, not the element, so callers read and write the time with
       // getNodeValue and setNodeValue.
       return node.getFirstChild();
    }
    
    //Check configuration file. If it does not exist, create and initiate it
    public File getConfigFile() throws ActaException {
        // Returns the file at Constants.DQ_CONFIGURE_FILE, writing the skeleton <Repositories/>
        // into it when it is missing or shorter than 10 bytes. The skeleton is 15 characters, so a
        // file it wrote is not rewritten on the next call, while an empty or truncated file is.
        // Every method that parses the configuration calls this first.
        String content = "<Repositories/>";
        File configFile = new File(Constants.DQ_CONFIGURE_FILE);
        FileWriter fw = null ;
        // createNewFile does nothing when the file exists, and the FileWriter then truncates it,
        // so a short file is replaced and not appended to.
        if(!configFile.exists()|| configFile.length() < 10) {
            try {
                configFile.createNewFile();
                fw = new FileWriter(configFile);
                fw.write(content);
                fw.flush();
                fw.close();
            } catch(IOException ex){
                throw new ActaException(ex.getLocalizedMessage());
            } finally {
                if(fw != null) {
                    try {
                        fw.close();
                    } catch(IOException ioe) {
                        _logger.warning(ioe.getMessage());
                    }
                }
            } 
        }
        return configFile ;
    }
    
    /**
     * Returns the business groups of one job function. With a null jfName these are the groups of
     * the first job function in file order, or an empty list when there is none. Otherwise they
     * are the groups of the job function whose name equals jfName exactly, the last one if several
     * do. No match gives an empty list.
     */
    public ArrayList getBusinessGroupList(String repoName, String jfName) throws ActaException {
        ArrayList bgList = new ArrayList();
        ArrayList jfList = loadConfiguration(repoName);
        if(jfName == null) {
            if(jfList != null && jfList.size() > 0) {
                JobFunctionDto dto = (JobFunctionDto)jfList.get(0);
                bgList = dto.getBusinessGroupList();
            }
        } else {
            for(int i = 0; i < jfList.size(); i++) {
                JobFunctionDto dto = (JobFunctionDto)jfList.get(i);
                if(jfName.equals(dto.getName())) {
                    bgList = dto.getBusinessGroupList();
                }
            }
        }
        return bgList ;
    }
    
    /**
     * Collects the rules of every business group in the job functions named jfName, matched
     * case-sensitively; a null jfName or no match gives an empty list. getAvailableRuleList
     * subtracts these rules from the full list.
     */
    public ArrayList getIncludedRuleList(String repoName, String jfName) throws ActaException {
        ArrayList ruleList = new ArrayList();
        ArrayList jfList = loadConfiguration(repoName);
        if(jfName == null) {return ruleList;}
        for(int i = 0; i < jfList.size(); i++) {
            JobFunctionDto dto = (JobFunctionDto)jfList.get(i);
            if(jfName.equals(dto.getName())){
                ArrayList bgList = dto.getBusinessGroupList();
                for(int j = 0; bgList != null && j < bgList.size(); j++) {
                    ruleList.addAll(((BusinessGroupDto)bgList.get(j)).getValidationRuleList());
                }
            }
        }
        return ruleList ;
    }
    
    /**
     * Asks ValidationDashboardInfoHelper for the validation rules of the jobs listed under job
     * function jfName, passing the enterprise session from the context given to the constructor.
     * It reads the configuration file but not the JDBC connection. A null jfName or no match gives
     * an empty list.
     */
    public ArrayList<ValidationRuleDto> getAllRuleList(String repoName, String jfName) throws ActaException {
        ArrayList<ValidationRuleDto> ruleList = new ArrayList<ValidationRuleDto>();
        ArrayList jfList = loadConfiguration(repoName);
        if(jfName == null) {return ruleList;}
        for(int i = 0; i < jfList.size(); i++) {
            JobFunctionDto dto = (JobFunctionDto)jfList.get(i);
            if(jfName.equals(dto.getName())) {
                ArrayList jobList = dto.getJobList();
                ArrayList<String> jobNames = new ArrayList<String>();
                for(int j = 0; jobList != null && j < jobList.size(); j++) {
                    jobNames.add(((JobDto)jobList.get(j)).getJobName());
                }
                // Requires the instance to have been built with an AwContext that is an
                // AwWebMetaDataContext. The helper is called once per matching job function, with
                // all of that function's job names at once.
                ruleList.addAll(ValidationDashboardInfoHelper.getValidationRulesByJobName(((AwWebMetaDataContext)_context).getEnterpriseSession(),repoName,jobNames.toArray(new String[0]), true));
            }
        }
        return ruleList ;
    }
    
    /**
     * Returns the rules of the job function's jobs that are not yet in any of its business groups,
     * comparing by rule name only and case-sensitively. Example: all rules [A, B, C], with A and C
     * in groups, gives [B].
     */
    public ArrayList getAvailableRuleList(String repoName, String jfName) throws ActaException {
        ArrayList ruleList1 = getAllRuleList(repoName,jfName);
        ArrayList ruleList2 = getIncludedRuleList(repoName,jfName);
        ArrayList idxList = new ArrayList();
        // Scanning from the last index collects the matching indexes in descending order; for [A,
        // B, C] minus [A, C] the list is 2, 0. Removing in that order keeps every remaining index
        // valid.
        for(int i = ruleList1.size() - 1; i >= 0; i--) {
            ValidationRuleDto dto1 = (ValidationRuleDto)ruleList1.get(i);
            for(int j = 0; ruleList2 != null && j < ruleList2.size(); j++) {
                ValidationRuleDto dto2 = (ValidationRuleDto)ruleList2.get(j);
                if(dto2.getRuleName().equals(dto1.getRuleName())) {
                    idxList.add(String.valueOf(i));
                    break;
                }
            }
        }
        for(int i = 0; i < idxList.size(); i++) {
            // parseInt yields an int, so remove(int) deletes by position, not by object equality.
            ruleList1.remove(Integer.parseInt((String)idxList.get(i)));
        }
        return ruleList1 ;
    }
    
    /**
     * Wraps each rule in its own BusinessGroupDto with priority 3 and the validation-rule flag
     * set. Example: rule NotNull on path J/W/D, column ID and an empty description gives the group
     * name J/W/D/NotNull and the description (ID).
     */
    public ArrayList covertRuleToBusinessGroup(ArrayList ruleList) throws ActaException {
        ArrayList bgList = new ArrayList();
        for(int i = 0; i < ruleList.size(); i++) {
            BusinessGroupDto dto = new BusinessGroupDto();
            ValidationRuleDto dto1 = (ValidationRuleDto)ruleList.get(i);
            // The name joins getPath() and the rule name with a slash; a null path becomes the
            // text null in the name.
            dto.setName(dto1.getPath() + "/" +dto1.getRuleName());
            dto.setValidationRule(true);
            dto.setRuleName(dto1.getRuleName());
            dto.setPriority("3");
            // A null description gives just the column name; any other, the empty string included,
            // is followed by the column in parentheses.
            if(dto1.getDescription() != null) {
                dto.setDescription(dto1.getDescription() + "(" +dto1.getColumnName()+")");
            } else {
                dto.setDescription(dto1.getColumnName());
            }
            
            ArrayList list = new ArrayList();
            list.add(dto1);
            dto.setValidationRuleList(list);
            bgList.add(dto);
        }
        return bgList ;
    }
}
