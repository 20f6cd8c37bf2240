/*
 * Wraps one certificate log row whose fields are read with get and written with put from
 * ALDSRepoObject, keyed by the column-name constants below. The get override adds three derived
 * keys computed from stored fields, so callers can ask for a formatted run date or a
 * semicolon-joined availability record by name, just as for a stored column. Every other key goes
 * straight to the parent lookup.
 */
package com.teldania.repo;

import com.teldania.admin.DSRepository;
import com.teldania.util.ActaException;

public class ALCertLog extends ALDSRepoObject
{
   public static final String NCOA_DATE_AVAIL = "NCOA_DATE_AVAIL";
   public static final String DSF2_DATE_AVAIL = "DSF2_DATE_AVAIL";
   public static final String LICENSEEID = "LICENSEEID";
   public static final String LICENSEE_NUMBER = "LICENSEE_NUMBER";
   public static final String LICENSEE_NAME = "LICENSEE_NAME";
   public static final String RUNDATE = "RUNDATE";
   public static final String RUNYEAR = "RUNYEAR";
   public static final String RUNMONTH = "RUNMONTH";
   public static final String AVAILABILITY = "AVAILABILITY";
   public static final String REPOS = "REPOS";

   public ALCertLog( DSRepository iRepo )
   {
      super(iRepo);
   }

   /**
    * Builds an instance filled from a result row; createNewObject returns one of these for each
    * working row it is given.
    */
   public ALCertLog( DSRepository iRepo, ActaDataSet ds )
   throws ActaException
   {
      super(iRepo);

      fillValues(ds);
   }

   @Override
   protected ALDSRepoObject createNewObject( DSRepository iRepo, ActaDataSet workingRow )
   throws ActaException
   {
      return new ALCertLog(iRepo, workingRow);
   }

   /**
    * The derived keys are checked before delegating, and the getters they call pass stored keys
    * that fall through to super.get, so there is no recursion. String concatenation turns a
    * missing field into the text null, giving for example L1;year;month;availability;null when
    * REPOS is absent.
    */
   @Override
   public String get( String sFndtNm )
   {
      if( ALCertLog.NCOA_DATE_AVAIL.equals(sFndtNm) )
         return getLicenseeId() + ";" + getRunYear() + ";" + getRunMonth() + ";" + getAvailability() + ";"
            + getRepos();
      if( ALCertLog.DSF2_DATE_AVAIL.equals(sFndtNm) )
         return getLicenseeNumber() + ";" + getRunYear() + ";" + getRunMonth() + ";" + getAvailability() + ";"
            + getRepos();
      if( ALCertLog.RUNDATE.equals(sFndtNm) )
         return getRunYearMonth();
      else return super.get(sFndtNm);
   }

   /**
    * Get NCOA ID (LICENSEEID)
    * 
    */
   public String getLicenseeId()
   {
      return get(ALCertLog.LICENSEEID);
   }

   /**
    * Get DSF2 ID (LICENSEE_NUMBER)
    * 
    */
   public String getLicenseeNumber()
   {
      return get(ALCertLog.LICENSEE_NUMBER);
   }

   /**
    * Get Availability (AVAILABILITY)
    * 
    */
   public String getAvailability()
   {
      return get(ALCertLog.AVAILABILITY);
   }

   /**
    * Get Certificate Processing Year (RUNYEAR)
    * 
    */
   public String getRunYear()
   {
      return get( ALCertLog.RUNYEAR );
   }

   /**
    * Get Certificate Processing Month (RUNMONTH)
    * 
    */
   public String getRunMonth()
   {
      return get( ALCertLog.RUNMONTH );
   }

   /**
    * Get Certificate Processing Repository (REPOS)
    * 
    */
   public String getRepos()
   {
      return get( ALCertLog.REPOS );
   }

   /**
    * Run year and month as "yyyy-MM (full month name)"
    */
   public String getRunYearMonth() {
		// Integer.parseInt throws NumberFormatException if either field is null or not numeric,
		// which also makes get(RUNDATE) throw.
		String runYear = getRunYear();
		String runMonth = getRunMonth();
		int iRunYear = Integer.parseInt(runYear);
		int iRunMonth = Integer.parseInt(runMonth);
		// Month 3 becomes 03 here; Calendar months are zero-based, hence the minus one below, and
		// day 1 keeps the date valid in every month.
		String sFmtMonth = String.format("%02d", iRunMonth);
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.set(iRunYear, iRunMonth - 1, 1);
		// MMMM gives the full month name in the default locale, so month 3 yields the third
		// month's name, such as March in English.
		java.text.SimpleDateFormat monthDate = new java.text.SimpleDateFormat("MMMM");
		String month_name = monthDate.format(cal.getTime());
		return runYear + "-" + sFmtMonth + " (" + month_name + ")";
    }
   
   /**
    * Set the NCOA ID (LICENSEEID)
    * 
    */
   public void setLicenseeId( String ncoaId )
   {
      put( ALCertLog.LICENSEEID, ncoaId );
   }

   /**
    * Set the DSF2 ID (LICENSEE_NUMBER)
    * 
    */
   public void setLicenseeNum( String dsf2Id )
   {
      put( ALCertLog.LICENSEE_NUMBER, dsf2Id );
   }

   /**
    * Set the Certificate Processing Year (RUNYEAR)
    * 
    */
   public void setRunYear( String runYr )
   {
      put( ALCertLog.RUNYEAR, runYr );
   }

   /**
    * Set the Certificate Processing Month (RUNMONTH)
    * 
    */
   public void setRunMonth( String runMo )
   {
      put( ALCertLog.RUNMONTH, runMo );
   }

   /**
    * Set the Availability ( AVAILABILITY )
    * 
    */
   public void setAvailability( String available )
   {
      put( ALCertLog.AVAILABILITY, available );
   }

   /**
    * Set the Repositories ( REPOS )
    * 
    */
   public void setRepos( String repos )
   {
      put( ALCertLog.REPOS, repos );
   }
}
