package com.teldania.util;

import com.teldania.util.log.ActaLoggerManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * <code>AwDSConfigurationReader</code> Reads the sections in a BusinessObjects
 * dscfg file.
 * 
 */
public class AwDSConfigurationReader {
	// Section headers in the file
	/**
	 * The access server section which contains information about the location
	 * of the access server.
	 */
	public static final String ACCESS_SERVER = "Access_Server";
	/**
	 * The jobserver section contains information about the location of the job
	 * servers.
	 */
	public static final String JOB_SERVER = "AL_JobServer";
	/**
	 * standard log manager
	 */
	protected static Logger _logger = ActaLoggerManager
			.getLogger(AwDSConfigurationReader.class);
	private File _file;

	/**
	 * Creates a new <code>AwDSConfigurationReader</code> instance.
	 * 
	 * @param fileName
	 *            a <code>String</code> value
	 */
	public AwDSConfigurationReader(String fileName) {
		_file = new File(fileName);
	}

	/**
	 * Creates a new <code>AwDSConfigurationReader</code> instance.
	 * 
	 * @param file
	 *            a <code>File</code> value
	 */
	public AwDSConfigurationReader(File file) {
		_file = file;
	}

	/**
	 * Reads section headers from a .cfg file.
	 * 
	 * @param section
	 *            a <code>String</code> value
	 * @return a <code>Properties</code> value
	 * @exception IOException
	 *                if an error occurs
	 * @exception ActaException
	 *                if an error occurs
	 */
	public Properties getSectionProperties(String section) throws IOException,
			ActaException {
		RandomAccessFile file = new RandomAccessFile(_file, "r");

		int fileSize = 0;
		Properties props = new Properties();
		String fileContents = "";

		try {
			fileSize = (int) file.length();

			byte[] b = new byte[fileSize];
			file.read(b);

			file.close();
			fileContents = new String(b);
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close file stream : "
							+ ioe.getLocalizedMessage());
				}
			}
		}

		int begin = fileContents.indexOf("[" + section + "]");

		// if section does not exist then return empty properties
		if (begin == -1) {
			return props;
		}

		int end = fileContents.indexOf("[", begin + 1);
		if (end == -1) {
			end = fileContents.length();
		}

		// adjust by the section name length
		// plus two for the '[' and ']'
		String ASProperiesSection = fileContents.substring(begin
				+ section.length() + 2, end);

		if (ASProperiesSection.length() > 0) {
			ByteArrayInputStream sin = new ByteArrayInputStream(
					ASProperiesSection.getBytes());
			props.load(sin);
		}
		return props;
	}

	/**
	 * Gets the access server section from the cfg file being managed.
	 * 
	 * @return an <code>AwDSAccessServerSection</code> value
	 */
	public AwDSAccessServerSection getAccessServerSection() throws IOException,
			ActaException {
		return new AwDSAccessServerSection(
				getSectionProperties(ACCESS_SERVER));
	}

	/**
	 * Gets the job Server section from the cfg file being managed.
	 * 
	 * @return an <code>AwDSJobServerSection</code> value
	 */
	public AwDSJobServerSection getJobServerSection() throws IOException,
			ActaException {
		return new AwDSJobServerSection(getSectionProperties(JOB_SERVER));
	}
}
