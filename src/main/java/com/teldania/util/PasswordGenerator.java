/*
 * Generates a 32-character hexadecimal password by hashing a seed, made of the local host, the
 * current time and a secure random long, with MD5. createPassword builds the seed, digests it and
 * stores the hex text in an instance field that getPassword returns. getPassword therefore yields
 * an empty string until createPassword has run. main drives one generator and either prints the
 * password or writes it to a file that does not yet exist.
 */
package com.teldania.util;

import com.teldania.util.log.ActaLoggerManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.logging.Logger;

/**
 * Random Password Generator
 */
public class PasswordGenerator {

	/**
	 * Logger
	 */
	protected static Logger _logger = ActaLoggerManager.getLogger(PasswordGenerator.class);

	/**
	 * One generator is shared by every instance and by main, and it supplies the random part of
	 * each seed.
	 */
	private static SecureRandom _mySecureRand = new SecureRandom();

	// internal
	private String _dataStart = "";
	/**
	 * Holds the last result of createPassword and stays empty before the first call.
	 */
	private String _password = "";

	public String getPassword()
	{
		return _password;
	}
	
	public void createPassword() {
		
		MessageDigest _md5Value = null;
		StringBuffer sessionIDBeforeMD5 = new StringBuffer();
		try {
			_md5Value = MessageDigest.getInstance("MD5");

		} catch (NoSuchAlgorithmException e) {
			System.out.println("Error: " + e);
		}
		try {
			InetAddress id;
			// A host that cannot be resolved lands in the catch below, which rethrows it as an
			// IllegalStateException, so no password is stored.
			id = InetAddress.getLocalHost();
			long time = System.currentTimeMillis();
			long rand = 0;
			rand = _mySecureRand.nextLong();
			sessionIDBeforeMD5.append(id.toString());
			sessionIDBeforeMD5.append(":");
			sessionIDBeforeMD5.append(Long.toString(time));
			sessionIDBeforeMD5.append(":");
			sessionIDBeforeMD5.append(Long.toString(rand));
			_dataStart = sessionIDBeforeMD5.toString();
			_md5Value.update(_dataStart.getBytes());
			byte[] dataArray = _md5Value.digest();
			StringBuffer sb4Password = new StringBuffer();
			for (int j = 0; j < dataArray.length; j++) {

				// Masking with 0xFF turns the signed byte into 0..255. A value below 16 gets a
				// leading '0', so each of the 16 digest bytes adds exactly two characters; for
				// example, 0x0A gives "0a" at an even position and "0A" at an odd one.
				int b = dataArray[j] & 0xFF;
				if (b < 16)
					sb4Password.append('0');

				// alternate lower and upper case hex digits
				String bStr = (j % 2 == 0) ? Integer.toHexString(b)
						: Integer.toHexString(b).toUpperCase();
				sb4Password.append(bStr);
			}
			_password = sb4Password.toString();

		}

		catch (UnknownHostException e) {
			System.out.println("Error:" + e);
			throw new IllegalStateException("Local host name could not be resolved", e);
		}

	}

	/**
	 * MAIN to call from the command line
	 * 
	 * @param args optional path of the file to write the password to
	 */
	public static void main(String[] args) {
		
		try {
			// take in entry string
			String filePath = null;
			if (args.length > 0)
				filePath = args[0];

			PasswordGenerator generator = new PasswordGenerator();
			generator.createPassword();

			if (filePath == null)
				System.out.println(generator.getPassword());
			else {
				File file = new File(filePath);
				// An existing file is left untouched, and the password is neither written nor
				// printed.
				if (!file.exists()) {
					
					BufferedWriter out = null;
					FileWriter fstream = null;
					try {
						// Create file
						file.createNewFile();
						fstream = new FileWriter(file);
						out = new BufferedWriter(fstream);
						out.write(generator.getPassword());
						out.flush();
						out.close();
					} catch (IOException ioe) {
						_logger.warning(ioe.getLocalizedMessage());
					} 
				    finally {
						// Close the output stream
						if(out != null)
						{
							try {
								out.close();
							} catch (IOException ioe) {
								_logger.warning("Failed to close bufferedWriter : "+ioe.getLocalizedMessage());
							}
						}
						if(fstream != null)
						{
							try {
								fstream.close();
							} catch (IOException ioe) {
								_logger.warning("Failed to close File Stream : "+ioe.getLocalizedMessage());
							}
						}
						
					}

				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
