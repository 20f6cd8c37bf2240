/*
 * Wraps one job row from the repository, keeping the project name it was loaded under, the names
 * of the projects it belongs to, and web-service flags and a description held in separate fields
 * rather than in the inherited column map. The get override answers PROJECT, DATE and NAME_VERSION
 * itself and passes every other column name to the parent class. toXML and the five-argument
 * toExportSummary build export markup from these values. getProjectsForJob parses a
 * comma-separated project list and saves the project and membership rows the job needs in the
 * repository. Option and schedule lookups query by the job's guid.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;
import com.teldania.util.Security;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 *
 * job object
 */
public class ALJob extends ALLang
{
   
   public final static String VERSION = "VERSION";
   public final static String DATE = "DATE";
   public final static String EXPORT_DT = "EXPORT_DT";
   public final static String NAME_VERSION = "NAME_VERSION";
   public final static String SELECTION_BOX_KEY = "SELECTION_BOX_KEY";
   public final static String PROJECT = "PROJECT";
   /**
    * SCHEDULE_COUNT is an SQL aggregate expression with a trailing space, not a plain column name.
    */
   public final static String SCHEDULE_COUNT = "COUNT(SCHED_NAME) ";
   public final static String ATTR_NAME = "ATTR_NAME";
   public final static String ATTR_VALUE = "ATTR_VALUE";
   /**
    * EXPORT_VERSION holds the same column name as VERSION, so getExportVersion and getVersion read
    * the same value.
    */
   public final static String EXPORT_VERSION = "VERSION";
   private static final String PROJECT_NAME = "PROJECT_NAME";
   
   /**
    * The project this job was loaded under; constructors set it, createNewObject passes it on, and
    * get(PROJECT) returns it instead of a column value.
    */
   private String _projectName = "";
   /**
    * Grows only through setProjectNames, which appends to it; toXML joins its entries with commas.
    */
   private ArrayList<String> projectNames = new ArrayList<String>();
   /**
    * Web-service settings kept outside the column map; the setters below turn null or empty input
    * into a fixed default.
    */
   private String _wsEnabledAttrValue = "";
   private Boolean _wsSessionSecurityEnabledAttrValue = false;
   private Boolean _wsJobAttrEnabledAttrValue = false;
   private String _description = "";
   
   public String getWsEnabledAttrValue()
   {
      return _wsEnabledAttrValue;
   }
   
   public Boolean getWsSessionSecurityEnabledAttrValue()
   {
      return _wsSessionSecurityEnabledAttrValue;
   }
   
   public Boolean getWsJobAttrEnabledAttrValue()
   {
      return _wsJobAttrEnabledAttrValue;
   }
   
   public String getJobDescription()
   {
      return _description;
   }
   
   /**
    * Null or empty input is stored as the marker "EMPTY". Otherwise the trimmed value is kept, so
    * a blank string such as "  " passes the length check and is stored as "".
    */
   public void setWsEnabledAttrValue(String value)
   {
      if (value == null || value.length() == 0)
         _wsEnabledAttrValue = "EMPTY";
      else
      {
         value = value.trim();
         _wsEnabledAttrValue = value;
      }
   }
   
   /**
    * Only the exact trimmed text "YES" turns the flag on; "yes", "Y", an empty string or null all
    * leave it false.
    */
   public void setWsSessionSecurityEnabledAttrValue(String value)
   {
      if (value == null || value.length() == 0)
         _wsSessionSecurityEnabledAttrValue = false;
      else
      {
         value = value.trim();
         if (value.equals("YES"))
            _wsSessionSecurityEnabledAttrValue = true;
         else
            _wsSessionSecurityEnabledAttrValue = false;
      }
   }
   
   /**
    * Same rule as the session-security flag: true only for the trimmed text "YES".
    */
   public void setWsJobAttrEnabledAttrValue(String value)
   {
      if (value == null || value.length() == 0)
         _wsJobAttrEnabledAttrValue = false;
      else
      {
         value = value.trim();
         if (value.equals("YES"))
            _wsJobAttrEnabledAttrValue = true;
         else
            _wsJobAttrEnabledAttrValue = false;
      }
   }
   /**
    * Null is stored as "", so getJobDescription never returns null.
    */
   public void setJobDescription(String value)
   {
      if (value == null || value.length() == 0)
         _description = "";
      else
         _description = value;
   }
   public String getAttrName()
   {
      return get(ATTR_NAME);
   }
   public String getAttrValue()
   {
      return get(ATTR_VALUE);
   }

   public String getJobName()
   {
      return get("NAME");
   }

   public String getProjectName()
   {
      return _projectName;
   }

   public String getVersion()
   {
      return get(VERSION);
   }
   public String getExportDate()
   {
      return get(EXPORT_DT);
   }
   public String getExportVersion()
   {
      return get(EXPORT_VERSION);
   }
   
   /**
    * Prefers the label date when the LABEL_DT column is non-empty, so a labeled job reports that
    * date; otherwise it falls back to the check-in date.
    */
   public String getDate()
   {
      String d1 = get("LABEL_DT");
      if (d1 != null && d1.length() > 0)
      {
         return d1;
      }
      return getCheckinDate();
   }

   /**
    * Produces HTML-ready text: name "LoadJob" and version "3" give "LoadJob&nbsp;(3)", with a
    * non-breaking space between them.
    */
   public String getNameVersion()
   {
      return getName() + "&nbsp;(" + getVersion() + ")";
   }

   public String getExportObjectType()
   {
      return "Job";
   }


   public ArrayList<String> getProjectNames()
   {
      return projectNames;
   }
   
   
   /**
    * PROJECT, DATE and NAME_VERSION are computed here rather than read from columns, so callers
    * that look up columns by name receive the derived values; any other name goes to the parent
    * class.
    */
   public String get(String colName)
   {
      if (colName.equals(PROJECT))
         return _projectName;
      else if (colName.equals(DATE))
         return getDate();
      else if (colName.equals(NAME_VERSION))
         return getNameVersion();
      else
      {
         return super.get(colName);
      }
   }

   public void setProjectName(String projName)
   {
      _projectName = projName;
   }
   
   /**
    * Adds to the existing list instead of replacing it, so a second call keeps the earlier names
    * and any duplicates.
    */
   public void setProjectNames(ArrayList<String> projNames)
   {     
      this.projectNames.addAll(projNames);
   }

   public ALJob(ActaRepository repository)
   {
      super(repository);
   }

   protected ALJob(ActaRepository repository, String projectName)
   {
      super(repository);
      _projectName = projectName;
   }


   /**
    * Loads the column values from the data set, then grants "Full" permission, which toXML later
    * writes as the permission attribute.
    */
   public ALJob(ActaRepository repository, ActaDataSet ds, String projectName) throws ActaException
   {
      super(repository);
      _projectName = projectName;
      fillValues(ds);
      setObjectPermission("Full");
   }

   /**
    * Objects built from a data set this way inherit this job's project name.
    */
   protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds) throws ActaException
   {
      return new ALJob(repository, ds, _projectName);
   }

   /**
    * Uses the first options record found for this job's guid. When there is none, it starts from
    * the repository defaults and stamps them with this job's guid under job_guid.
    */
   public ALSetOptions getJobOptions() throws ActaException
   {
      ALSetOptions[] jobOptions = ALSetOptions.getOptions(getActaRepository(), getGuid());
      if (jobOptions.length > 0)
      {
         return jobOptions[0];
      }
      else
      {    
         ALSetOptions option = ALSetOptions.getDefaultOptions(getActaRepository());
         option.setOption("job_guid", getGuid());
         return option;
      }
   }
   
   public ALSchedules getSchedules()
   {
        // The guid is bound as a parameter to the JOB_GUID condition rather than written into the
        // query text.
        SQLQueryParams sql_query = new SQLQueryParams("JOB_GUID = ? ");
        sql_query.insert(getGuid());
        return new ALSchedules(getActaRepository(), sql_query);
   }


   
   // export object attributes, including the job's project names
   public String toXML()
   {
      // Builds a single self-closing ExportObject element. Each append closes the previous
      // attribute's quote and opens the next one, so any change to the order must keep the quotes
      // paired.
      StringBuffer xml = new StringBuffer();
      xml.append("<ExportObject name=\"");
      xml.append(getName());
      
      xml.append("\" type=\"");
      xml.append(getExportObjectType());

      xml.append("\" version=\"");
      xml.append(getExportVersion());
      xml.append("\" owner=\"");
      xml.append(getOwner());
      xml.append("\" datastore=\"");
      xml.append(getDataStore());
      xml.append("\" normname=\"");
      xml.append(getNormName());
      xml.append("\" object_key=\"");
      xml.append(getObjectKey());
      xml.append("\" guid=\"");
      xml.append(getGuid());
      
      // Version-control attributes appear only for a central repository, and the user attributes
      // only when that central repository is also secure.
      RepositoryInformation info = getActaRepository().getRepositoryInformation();
      if (info.isCentral())
      {
         xml.append("\" state=\"");
         xml.append(Security.escape_XSSAttack_ch(getState()));

         xml.append("\" checkout_dt=\"");
         xml.append(Security.escape_XSSAttack_ch(getCheckoutDate()));

         xml.append("\" checkout_repo=\"");
         xml.append(Security.escape_XSSAttack_ch(getCheckoutRepo()));

         xml.append("\" checkin_dt=\"");
         xml.append(Security.escape_XSSAttack_ch(getCheckinDate()));
         
         xml.append("\" checkin_repo=\"");
         xml.append(Security.escape_XSSAttack_ch(getCheckinRepo()));
         
         xml.append("\" label_dt=\"");
         xml.append(Security.escape_XSSAttack_ch(getLabelDate()));
         
         xml.append("\" label=\"");
         xml.append(Security.escape_XSSAttack_ch(getLabel()));
         
         if (info.isSecure())
         {
            xml.append("\" sec_user=\"");
            xml.append(Security.escape_XSSAttack_ch(getSecUser()));
            
            xml.append("\" sec_user_cout=\"");
            xml.append(Security.escape_XSSAttack_ch(getSecUserCout()));

            // user name to be in checkin_user
            xml.append("\" checkin_user=\"");
            // Resolves the stored CUID into a user name for checkin_user.
            xml.append(Security.escape_XSSAttack_ch(getActaRepository().getSecUserByCUID(getSecUser())));
         }
      }
      xml.append("\" comments=\"");
      // Comments go through the attribute-value escaper, while the other escaped values here use
      // escape_XSSAttack_ch.
      xml.append(Security.escape_XSSAttack_in_attr_value(getComments()));
      xml.append("\" project_names=\"");
      ArrayList<String> projNames = getProjectNames();
      // i counts the names written so far, and a comma follows every name but the last. So
      // ["A","B","C"] becomes A,B,C, and an empty list leaves the attribute empty.
      int i = 1;
      int j = projNames.size();
      for (String projName : projNames)
      {
         xml.append(Security.escape_XSSAttack_ch(projName));
         if (i++ < j)
            xml.append(",");
      }
      xml.append("\" is_exported=\"");
      xml.append(Security.escape_XSSAttack_ch(getIsExported()));
      xml.append("\" date_modified=\"");
      xml.append(Security.escape_XSSAttack_ch(getDateModified()));
      xml.append("\" permission=\"");
      xml.append(Security.escape_XSSAttack_ch(getObjectPermission()));
      xml.append("\" />");
      return xml.toString();
   }

   /**
    * Generate summary of list of job
    */

   public String toExportSummary(String exportObjectType,
                                 String exportDate,
                                 String exportUser,
                                 String confirmationID,
                                 String projectNames)
   {
      StringBuffer xml = new StringBuffer();
      // The four-argument overload supplies the common summary; this one adds a project_names
      // element holding the escaped list.
      xml.append(toExportSummary(exportObjectType, exportDate, exportUser, confirmationID));
      xml.append("<project_names>" + Security.escape_XSSAttack_ch(projectNames) +
                      "</project_names>\n");
      return xml.toString();
   }


   /**
    * Splits sourceProjNames on commas and makes the job a member of each named project, saving new
    * project and membership rows where needed. It returns the parsed names, or an empty list for
    * null or empty input.
    */
   public ArrayList<String> getProjectsForJob(String sourceProjNames) throws ActaException
   {
      ArrayList<String> projectNames = new ArrayList<String>();
      if (sourceProjNames == null || sourceProjNames.length() == 0)
         return projectNames;
      // StringTokenizer skips empty tokens and does not trim, so "A,,B" yields A and B, while "A,
      // B" yields "A" and " B".
      StringTokenizer strtok = new StringTokenizer( sourceProjNames, ",");
      while (strtok.hasMoreTokens())
         projectNames.add(strtok.nextToken());

      ALProjMems objs = new ALProjMems(getActaRepository());
      // Whether the job already belongs to any project decides which of the two branches below
      // runs.
      ALProjMem[] projMems = objs.getProjectsForJob(getGuid());

      if (projMems != null && projMems.length > 0)
      {      
         // if project does not exist, create one
         for (String projectName: projectNames)
         {
            boolean projectExistInTarget = false;
            for (ALProjMem projMem: projMems)
            {
               if (projMem.getName().equals(projectName))
               {
                  projectExistInTarget = true;
                  break;
               }
            }
            if (! projectExistInTarget)
            {
               
               // The key is the next value of AL_PROJECTS.OBJECT_KEY and is shared by the project
               // and its membership row.
               String objectKey = String.valueOf(
                     getNextSeqNum("AL_PROJECTS", "OBJECT_KEY"));
               
               ALProject project = new ALProject(getActaRepository(), objectKey,
                     projectName);
               project.save();
               
               // Membership rows refer to the job as "#" followed by its guid, with "0" as the
               // last value.
               ALProjMem projMem =
                     new ALProjMem(getActaRepository(), objectKey, 
                           "#" + getGuid(), String.valueOf(0));
               projMem.save();
            }
         }
      }
      else
      {
         // With no memberships yet, each name reuses a project found by that name or creates one,
         // and a membership is then saved for every name.
         for (String projectName: projectNames)
         {
            ALProjects projs = new ALProjects(getActaRepository());
            ALProject project = projs.getProject(null, projectName);
            String objectKey;
            if (project == null)
            {
               objectKey = String.valueOf(
                     getNextSeqNum("AL_PROJECTS", "OBJECT_KEY"));
               project = new ALProject(getActaRepository(), objectKey, projectName);
               project.save();
            }
            else
               objectKey = project.getObjectKey();
            ALProjMem projMem =
                  new ALProjMem(getActaRepository(), objectKey, "#" +
                        getGuid(), String.valueOf(0));
            projMem.save();
         }
      }
      return projectNames;      
   }      
}
