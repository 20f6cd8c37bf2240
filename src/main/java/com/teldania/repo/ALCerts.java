/*
 * Looks up the AL_MACHINE_INFO rows that match a job server, then reads and concatenates every
 * AL_CERTS entry whose PARENT_SEQNUM is one of those rows' SEQNUM values. The repository overload
 * only opens and closes the connection around the Connection overload. Both report failure by
 * returning an empty string rather than throwing.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Reads job server certificates from AL_CERTS.
 */
public class ALCerts
{

   public static final String PARENT_SEQNUM = "PARENT_SEQNUM";
   private static final String CERT = "CERT";
   private static final String CERTS_SQL = "select CERT from AL_CERTS";
   private static final String MACHINE_INFO_SQL = "select SEQNUM, SERVER_NAME, MACHINE_NAME, PORT from AL_MACHINE_INFO";

   /**
    * Get the certs for a job server, opening and closing a repository connection 
    * @param iRepo 
    * @param jobServerName 
    * @param host 
    * @param port 
    * @return the certs, or an empty string on error
    */   
	public static String getJobServerCerts(
			ActaRepository iRepo, String jobServerName, String host, String port) {		
		String certs = "";
		Connection conn = null;
		ActaException ex = null;
		try {
			// The connection is closed in the finally block whether or not the lookup succeeded; a
			// failed connect leaves certs empty.
			conn = iRepo.getConnectionToRepository();
			certs = getJobServerCerts(conn, jobServerName, host, port);
		} catch (Exception e) {
			ex = new ActaException(e);
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (Exception e) {
				ex = new ActaException(e);
			}
		}
		return certs;
	}	
	
	/**
	 * Get the certs for a job server. A "machine:port" job server name takes
	 * precedence over host and port; without machine and port the server name is matched.
	 */
	public static String getJobServerCerts(Connection conn, String jobServerName, String host, String port) {
		String certs = "";
		ActaException ex = null;
		PreparedStatement prepStat = null;
		Statement st = null;
		ResultSet rs = null, rs2 = null;

		try {
			st = conn.createStatement();
			rs = st.executeQuery(MACHINE_INFO_SQL);
			ArrayList<String> seqnum = new ArrayList<String>();
			
			String machineName = host, port_f = port;
			// A name such as srv:3500 splits at the last colon into machine srv and port 3500;
			// with no colon, or one at index 0, host and port are used as given.
			int idx = jobServerName.lastIndexOf(':');
			if( idx > 0 ) {
				machineName = jobServerName.substring(0, idx);
				port_f = jobServerName.substring(idx+1);
			}
				
			while (rs.next()) {
				// If machine or port is still null, rows are matched by SERVER_NAME equal to the
				// whole job server name; otherwise the machine name must match ignoring case and
				// the port must match exactly as text.
				if( machineName != null && port_f != null ) {
					String machineName_t = rs.getString(3);
					String port_t = rs.getString(4);
					if( machineName_t != null && machineName_t.compareToIgnoreCase( machineName ) == 0 
						&& port_t != null && port_t.compareTo( port_f ) == 0 )
						seqnum.add(rs.getString(1));
				} else { 
				  String serverName = rs.getString(2);
				  if (serverName != null && serverName.compareTo(jobServerName) == 0)
					seqnum.add(rs.getString(1));
				}
			}
			
			if (!seqnum.isEmpty()) {
				// Two matches build select CERT from AL_CERTS WHERE PARENT_SEQNUM=? OR
				// PARENT_SEQNUM=?, with one placeholder per SEQNUM bound in the loop below.
				StringBuffer cert_query = new StringBuffer(CERTS_SQL);
				for (int i = 0; i < seqnum.size(); i++)
				{
					if (i == 0)
						cert_query.append(" WHERE ");
					else
						cert_query.append(" OR ");
					cert_query.append( " " + PARENT_SEQNUM + "=? " );
				}
					
				prepStat = conn.prepareStatement(cert_query.toString());
				for (int i = 0; i < seqnum.size(); i++)
					prepStat.setInt( i+1, Integer.valueOf(seqnum.get(i)));
				rs2 = prepStat.executeQuery();					
					
				while (rs2.next()) {
					byte[] certBytes = rs2.getBytes(1);
					String cert = new String(certBytes, "utf-8");
					certs += cert;
				}				
			}
		} catch (Exception e) {
			ex = new ActaException(e);
			// Clearing certs discards any partly concatenated output, so a failure always yields
			// an empty string.
			certs = "";
		} finally {
		  try
		  {
			 if( rs != null )
			    rs.close();
			 if( st != null )
			    st.close();
			 if( prepStat != null )
			    prepStat.close();			 
		  }
		  catch( SQLException e )
		  {
			 ex = new ActaException(e);
		  }
		}		
		return certs;
	}
}
