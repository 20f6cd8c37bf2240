/*
 * Client for a remote job server: each request method opens a new SSL socket to the host, port and
 * certificates held by the base class. It wraps the socket in a JRWPIOStream, which applies the
 * JobServerTimeout read timeout, then writes a request code and its string arguments in a fixed
 * order, reads an int status, and then reads the reply fields. Three methods send the same
 * repository-parameter-file request and differ only in where the fields come from and how the
 * reply is returned. Two others fetch a root directory and a directory listing. No connection is
 * reused, and each request method closes its stream and socket in a finally block.
 */
package com.teldania.rw;

import com.teldania.admin.AwAdminCMSConnection;
import com.teldania.jcrypto.BCMCrypto;
import com.teldania.util.ActaException;
import com.teldania.util.log.ActaLoggerManager;

import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Interface to the remote job server.
 */
public class ActaJobServerInterface extends ActaJobServerBaseInterface {
    /**
     * Used only to log failures to close a socket in the finally blocks below.
     */
    protected static Logger _logger = ActaLoggerManager.getLogger(ActaJobServerInterface.class);

    // constructors
    public ActaJobServerInterface(String jobServerName, String certs) {
        super(jobServerName, certs);
    }

    /**
     * The int and String port forms both go straight to the base constructor, which decides how
     * the String is handled.
     */
    public ActaJobServerInterface(String machineName, int port, String certs, String clientID) {
        super(machineName, port, certs, clientID);
    }
    
    public ActaJobServerInterface(String machineName, String port, String certs, String clientID) {
    	super (machineName, port, certs, clientID);
    }

    public ActaJobServerInterface(String jobServerName, String certs, String clientID) {
        super(jobServerName, certs, clientID);
    }

    /**
     * Reads the password database-specific file.
     * @param dbConnectionProperties - a HashTable that includes the database connection parameters
     * @return String the database-specific password file contents
     * @throws IOException if an I/O error occurs while trying to create the
     * streams
     */
    public String getPasswordFile(Properties dbConnectionProperties) throws IOException {
        // savePasswordFile sends a null file name as an empty string, so this issues the same
        // request and returns the contents, or null when the status is not 0.
        return savePasswordFile(dbConnectionProperties, null);
    }

    /**
     * Reads the password database-specific file and saves the file.
     * @param dbConnectionProperties - a HashTable that includes the database connection parameters
     * @param filename - the database password-specific file
     * @return String the database-specific password file contents
     * @throws IOException if an I/O error occurs while trying to create the
     * streams
     */
    public String savePasswordFile(Properties dbConnectionProperties, String filename)
            throws IOException {

        int jobServerStatus = 1;
        String passwordfilecontents = null;

        JRWPIOStream iostream = null;
        Socket socket = null;

        try {
            socket = com.teldania.util.AwSSLSocket.createSocket(_machineName, _port, _certs);
            iostream = new JRWPIOStream(socket);

            // The fields carry no tags, so their order is the request format: code, REPO_NAME, -S,
            // -N, -Q, -g, -U, -P, file name. savePasswordFileEx and savePasswordFileNew fill the
            // same eight string slots, so reordering or dropping one breaks all three.
            iostream.write(ANC_GenerateRepoParamFile);
            iostream.writeRWString(dbConnectionProperties.getProperty("REPO_NAME"));
            iostream.writeRWString(dbConnectionProperties.getProperty("-S"));
            iostream.writeRWString(dbConnectionProperties.getProperty("-N"));
            iostream.writeRWString(dbConnectionProperties.getProperty("-Q"));
            // A missing -g is sent as an empty string; the other keys are forwarded exactly as
            // getProperty returns them.
            if (dbConnectionProperties.getProperty("-g") != null) {
                iostream.writeRWString(dbConnectionProperties.getProperty("-g"));
            } else {
                iostream.writeRWString("");
            }
            iostream.writeRWString(dbConnectionProperties.getProperty("-U"));
            iostream.writeRWString(dbConnectionProperties.getProperty("-P"));
            iostream.writeRWString(filename == null ? "" : filename);

            // Only status 0 reads a reply string; any other status leaves the result null and
            // closes the socket with the rest of the reply unread.
            jobServerStatus = iostream.readInt();

            if (jobServerStatus == 0) {
                passwordfilecontents = iostream.readRWString();
            }
        } catch (IOException e) {
            // IOException, including a SocketTimeoutException from the timeout set by
            // JRWPIOStream, propagates unchanged while the finally block still closes the stream
            // and socket.
            throw e;
        } finally {
            // JRWPIOStream.close already closes the socket and ignores its error, so the
            // socket.close below is a second close, which Socket treats as a no-op. It still
            // matters when the JRWPIOStream constructor threw and iostream stayed null.
            if (iostream != null) {
                iostream.close();
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ioe) {
                    _logger.warning("Failed to close Socket : " + ioe.getMessage());
                }
            }
        }
        return passwordfilecontents;
    }

    /**
     * Reads the password database-specific file and saves the file.
     * @param dbConnectionProperties - a HashTable that includes the database connection parameters
     * @param filename - the database password-specific file
     * @return ArrayList the job server status followed by the two strings it returned
     * @throws IOException if an I/O error occurs while trying to create the
     * streams
     */
    public ArrayList savePasswordFileEx(Properties dbConnectionProperties, String filename)
            throws IOException {

        int jobServerStatus = 1;
        // Stays empty unless the status is 0 or 1.
        ArrayList returnMsgs = new ArrayList();

        JRWPIOStream iostream = null;
        Socket socket = null;

        try {
            socket = com.teldania.util.AwSSLSocket.createSocket(_machineName, _port, _certs);

            iostream = new JRWPIOStream(socket);

            iostream.write(ANC_GenerateRepoParamFile);
            iostream.writeRWString(dbConnectionProperties.getProperty("REPO_NAME"));
            iostream.writeRWString(dbConnectionProperties.getProperty("-S"));
            iostream.writeRWString(dbConnectionProperties.getProperty("-N"));
            iostream.writeRWString(dbConnectionProperties.getProperty("-Q"));
            if (dbConnectionProperties.getProperty("-g") != null) {
                iostream.writeRWString(dbConnectionProperties.getProperty("-g"));
            } else {
                iostream.writeRWString("");
            }
            iostream.writeRWString(dbConnectionProperties.getProperty("-U"));
            iostream.writeRWString(dbConnectionProperties.getProperty("-P"));
            iostream.writeRWString(filename == null ? "" : filename);

            jobServerStatus = iostream.readInt();

            // Statuses 0 and 1 are both followed by two reply strings, giving [status, first,
            // second], for example ["1", a, b] on status 1. Any other status returns an empty
            // list, so callers must check the size before indexing.
            if (jobServerStatus == 0) {
                returnMsgs.add(String.valueOf(jobServerStatus));
                returnMsgs.add(iostream.readRWString());
                returnMsgs.add(iostream.readRWString());
            } else if (jobServerStatus == 1) {
                returnMsgs.add(String.valueOf(jobServerStatus));
                returnMsgs.add(iostream.readRWString());
                returnMsgs.add(iostream.readRWString());
            }

        } catch (IOException e) {
            throw e;
        } finally {
            if (iostream != null) {
                iostream.close();
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ioe) {
                    _logger.warning("Failed to close Socket : " + ioe.getMessage());
                }
            }
        }
        return returnMsgs;
    }

    /**
     * Reads the password database-specific file and saves the file. Takes CMSConnection object to read CMS information
     */
    public ArrayList savePasswordFileNew(final AwAdminCMSConnection cms, final String repoName, final String filename)
            throws IOException {

        int jobServerStatus = 1;
        ArrayList returnMsgs = new ArrayList();

        JRWPIOStream iostream = null;
        Socket socket = null;

        try {
            socket = com.teldania.util.AwSSLSocket.createSocket(_machineName, _port, _certs);

            iostream = new JRWPIOStream(socket);

            iostream.write(ANC_GenerateRepoParamFile);
            iostream.writeRWString(repoName);
            iostream.writeRWString(cms.getCMSServer());
            iostream.writeRWString(cms.getCMSAuth());
            iostream.writeRWString(repoName); // the repo name is also sent as the group name
            // This empty string fills the -g slot of the Properties-based request.
            iostream.writeRWString("");
            iostream.writeRWString(cms.getCMSUser());
            String password =  cms.getCMSPassword();
            // The Properties-based methods send -P as given; here the CMS password is
            // Base64-encoded before it is sent.
            password = BCMCrypto.base64Encode(password);
            iostream.writeRWString(password);
            iostream.writeRWString(filename == null ? "" : filename);

            jobServerStatus = iostream.readInt();

            // Reply handling matches savePasswordFileEx: three entries on status 0 or 1, otherwise
            // an empty list.
            if (jobServerStatus == 0) {
                returnMsgs.add(String.valueOf(jobServerStatus));
                returnMsgs.add(iostream.readRWString());
                returnMsgs.add(iostream.readRWString());
            } else if (jobServerStatus == 1) {
                returnMsgs.add(String.valueOf(jobServerStatus));
                returnMsgs.add(iostream.readRWString());
                returnMsgs.add(iostream.readRWString());
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (iostream != null) {
                iostream.close();
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ioe) {
                    _logger.warning("Failed to close Socket : " + ioe.getMessage());
                }
            }
        }
        return returnMsgs;
    }

    /**
     * On success this returns the directory string. On ANR_FAIL or ANR_JS_EXCEPTION it returns the
     * server's error text as the result instead. Any exception, from socket creation through a
     * read timeout, is wrapped in ActaException.
     */
    public String GetJobServerRootDirectory(String jobServerName, String repoName) throws ActaException {
        JRWPIOStream iostream = null;
        String direcotry = null;
        Socket socket = null;

        try {
            socket = com.teldania.util.AwSSLSocket.createSocket(_machineName, _port, _certs);

            iostream = new JRWPIOStream(socket);

            iostream.write(ANC_GetJobServerRootDirectory);
            iostream.writeRWString(jobServerName);
            iostream.writeRWString(repoName);

            int status = iostream.readInt();

            // Any status other than these two is treated as success, and the directory string is
            // read next.
            if ((status == ANR_FAIL) || (status == ANR_JS_EXCEPTION)) {
                String error = iostream.readRWString();
                return error;
            } else {
                direcotry = iostream.readRWString();
            }
        } catch (Exception e) {
            throw new ActaException(e);
        } finally {
            if (iostream != null) {
                iostream.close();
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ioe) {
                    _logger.warning("Failed to close Socket : " + ioe.getMessage());
                }
            }
        }
        return direcotry;
    }

    /**
     * Builds a list of JobServerDirectoryNode and JobServerFileNode objects from a stream of
     * entries that ends when the server closes the connection.
     */
    public ArrayList GetJobServerDirectories(String jobServerName, String repoName, String path, String[] filters)
            throws ActaException {
        ArrayList nodes = new ArrayList();
        JRWPIOStream ioStream = null;
        Socket socket = null;
        try {
            // Only one trailing separator is removed: C:\data\ becomes C:\data, and /a// becomes
            // /a/. A null path throws here and surfaces as ActaException.
            if (path.endsWith("/") || path.endsWith("\\")) {
                path = path.substring(0, path.length() - 1);
            }
            socket = com.teldania.util.AwSSLSocket.createSocket(_machineName, _port, _certs);

            ioStream = new JRWPIOStream(socket);

            // Request code 71, followed by job server name, repository name, path and the filters
            // joined by ";", in that order.
            ioStream.write(ANC_GetJobServerDirectories);
            ioStream.writeRWString(jobServerName);
            ioStream.writeRWString(repoName);
            ioStream.writeRWString(path);
            // Filters {"*.txt", "*.csv"} are sent as "*.txt;*.csv". An empty array sends an empty
            // string, and a null array throws, which surfaces as ActaException.
            ioStream.writeRWString(String.join(";", filters));
            int status = ioStream.readInt();
            if ((status == ANR_FAIL) || (status == ANR_JS_EXCEPTION)) {
                String error = ioStream.readRWString();
                throw new ActaException(error);
            }

            String name = null;
            String filepath = null;
            String createDate = null;
            String modifiedDate = null;
            int fileSize = 0;
            int isDir = 1;

            // entries are read until the server closes the stream
            while (ioStream != null) {
                name = ioStream.readRWString();
                filepath = ioStream.readRWString();
                createDate = ioStream.readRWString();
                modifiedDate = ioStream.readRWString();
                // The size is read for every entry to keep the stream aligned, but it is stored
                // only on file nodes.
                fileSize = ioStream.readInt();
                isDir = ioStream.readInt();
                // A flag of 1 makes a directory node; 0 or any other value makes a file node.
                if (isDir == 1) {
                    nodes.add(new JobServerDirectoryNode(name, filepath, createDate, modifiedDate));
                } else {
                    nodes.add(new JobServerFileNode(name, filepath, createDate, modifiedDate, fileSize));
                }
            }
        } catch (EOFException ex) {
            // This is the normal exit once the last entry has been read; the finally block still
            // closes the stream and socket.
            return nodes;
        } catch (Exception e) {
            throw new ActaException(e);
        } finally {
            if (ioStream != null) {
                ioStream.close();
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ioe) {
                    _logger.warning("Failed to close Socket : " + ioe.getMessage());
                }
            }
        }
        return nodes;
    }

}
