package com.teldania.util;

import com.teldania.util.log.ActaLoggerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Logger;



public class FileUtils
{
	// logger
	protected static Logger _logger = ActaLoggerManager.getLogger(FileUtils.class);	
	/**
	 * Read a file & returns its contents as a String
	 * 
	 * @param fileName String - File name
	 * @return String - contents of the file, or null if the file does not exist
	 */
	public static String readFile(String fileName)
	{
		// An existing file yields a non-null String, empty when the file has no bytes; only a
		// missing file yields null.
		File f = new File(fileName);

		// length() is 0 for a missing file; the buffer is sized to the whole file, so a normal
		// read needs one pass.
		int flen    = (int)f.length();
		String inputXml = null;

		if (f.exists())
		{
			inputXml = new String();

			FileInputStream fi = null;
			try
			{
				fi = new FileInputStream(f);

				int  bytes_read;
				// at least one byte, otherwise read() never reaches end of stream
				byte[]  buffer = new byte[Math.max(flen, 1)];
				while ( (bytes_read = fi.read(buffer)) != -1 ) 
					inputXml = inputXml + new String(buffer, 0, bytes_read);
				fi.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// On a read failure the text gathered so far is returned, not null.
				return inputXml;
			}
			finally
			{
				if(fi != null)
					try {fi.close();} catch (IOException ioe){ _logger.warning(ioe.getMessage());}
			}
		}
		return inputXml;
	}
	
	/**
	 * Writes data to the file
	 * 
	 * @param fileName String - File name
	 * @param data  String - data
	 * @throws Throwable 
	 */
	public static void writeFile(String fileName, String data) throws  Throwable
	{
		FileOutputStream fos = null;
		try
		{
			// An existing file is truncated; PrintWriter encodes with the platform default
			// charset.
			fos = new FileOutputStream (new File(fileName));
			PrintWriter fr = new PrintWriter(fos);
			
			fr.print(data);
			fr.flush();
			fr.close();
			fos.close();
		}
		catch (Throwable e) 
		{
			throw e;
		} 
	}
	/**
	 * Copying file from one location to another
	 * 
	 * @param fromName Absolute path of the source file
	 * @param toName   Absolute path of the destination file
	 * @throws Throwable 
	 */
	public static void copyFiles (String fromName, String toName) throws  Throwable
  	{
		FileInputStream  fi = null;
		FileOutputStream fo = null;
		try
		{
			fi = new FileInputStream(fromName);
			// An existing destination file is truncated before the copy.
			fo = new FileOutputStream(toName);

			int  bytes_read;
			byte[]  buffer = new byte[100000];

			while ( (bytes_read = fi.read(buffer)) != -1 )
				fo.write(buffer, 0, bytes_read);

			fi.close();
			fo.close();
		}
		catch (Throwable e) 
		{
			throw e;
		} 
		finally
		{
			if(fi != null)
				try {fi.close();} catch (IOException ioe){ _logger.warning(ioe.getMessage());}
			if(fo != null)
				try {fo.close();} catch (IOException ioe){ _logger.warning(ioe.getMessage());}
		}
  	}

	/**
	 * Copying folder from one location to another
	 * 
	 * @param fromName	Absolute path of the source folder
	 * @param toName	Absolute path of the destination folder
	 * @param overwrite	Overwrite existing file with same name
	 * @throws Throwable 
	 */
	public static void copyDirectories(String fromName, String toName, boolean overwrite) throws  Throwable
	{
		try
		{
			// create destination dir if any
			File toDirectorry = new File (toName);
			// mkdirs also creates any missing parent folders.
			if (!toDirectorry.exists()) toDirectorry.mkdirs();

			File f = new File(fromName);
			// list() gives null when fromName is not a readable directory; then only the
			// destination folder is created.
			String[] filesList = f.list();

			if (null != filesList && filesList.length > 0)
			{
				for  (int i = 0; i < filesList.length; i++)
				{
					File foo = new File(fromName + File.separator + filesList[i]);
					File boo = new File(toName + File.separator + filesList[i]);

					// Entries that are neither a file nor a directory are skipped.
					if (foo.isFile())
					{
						// Overwrite or if not exist then only copy
						if (overwrite || !boo.exists())
							copyFiles(fromName + File.separator + filesList[i], toName + File.separator + filesList[i]);
					}
					else if (foo.isDirectory())
					{
						// Recursion passes the same overwrite flag, so it applies at every depth.
						copyDirectories(fromName + File.separator + filesList[i], toName + File.separator + filesList[i], overwrite);
					}
				}
			}
		}
		catch (Throwable e) 
		{
			throw e;
		} 
	}
}
