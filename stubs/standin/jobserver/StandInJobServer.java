/*
 * Stand-in for the outside job server that com.teldania.rw.ActaJobServerBaseInterface,
 * ActaJobServerInterface, JRWPIOStream and com.teldania.jobserver.DIServerGroup talk to. It listens
 * on the loopback address, one command per connection, with TLS where the client opens with a TLS
 * handshake and plain otherwise (as JRWPIOStream's main speaks), and speaks through the same
 * portable streams (com.roguewave.vsj) as the client. It answers every command code those classes
 * send from its own state, kept in the folder it is given:
 *   jobserver.p12, jobserver.pem  its key and certificate, made for this machine with the JDK's
 *                                 keytool at first start (the PEM text is what the repository's
 *                                 AL_CERTS holds for this server);
 *   log/                          the trace, error and monitor logs of the jobs it runs;
 *   other files                   exports, password files, datastore and ATL imports, as named.
 * Jobs, schedules, repository-changed notices and the log retention are kept in memory. It runs no
 * engine: a launched job writes its logs and counts as running for RUN_MILLIS, then as finished.
 * main: StandInJobServer <folder> [port (3500) [repository ...]]; with repositories named, it
 * serves only those (load-balance status, schedules, root directory). The setting
 * jobserver.brokerPort (4000) is the adapter broker port it reports.
 */
package standin.jobserver;

import com.roguewave.tools.v2_0.Slist;
import com.roguewave.vsj.PortableInputStream;
import com.roguewave.vsj.PortableOutputStream;
import com.roguewave.vsj.streamer.SimpleMappings;
import com.roguewave.vsj.streamer.TemplateMappings;
import com.teldania.AwVersion;

import static com.teldania.rw.ActaJobServerBaseInterface.*;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.PathMatcher;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public class StandInJobServer {

    private static final Logger _logger = Logger.getLogger(StandInJobServer.class.getName());

    /** How long a launched job counts as running. */
    public static final int RUN_MILLIS = 5000;
    private static final int READ_MILLIS = 60000;
    /** How long to wait for a field that only one of a command's two request layouts sends. */
    private static final int PEEK_MILLIS = 300;
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    private final File _folder;
    private final File _logDir;
    private final Set<String> _repositories;
    private final ServerSocket _server;
    private final SSLContext _tls;
    private final String _certs;
    private final Map<Integer, Job> _jobs = new LinkedHashMap<Integer, Job>(); // by cid
    private final Map<Integer, Schedule> _schedules = new TreeMap<Integer, Schedule>(); // by at id
    private final String _brokerPort = System.getProperty("jobserver.brokerPort", "4000");
    private int _lastId = 0;
    private int _repoChanges = 0;

    /**
     * Listens on the loopback address; port 0 takes a free port. With no repositories named it
     * serves any repository.
     */
    public StandInJobServer(File folder, int port, String... repositories) throws IOException, GeneralSecurityException {
        _folder = folder.getAbsoluteFile();
        _logDir = new File(_folder, "log");
        _logDir.mkdirs();
        _repositories = new HashSet<String>(Arrays.asList(repositories));
        char[] password = keyStorePassword();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(_folder, "jobserver.p12"))) {
            ks.load(in, password);
        }
        Certificate cert = ks.getCertificate("jobserver");
        _certs = "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(cert.getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        Files.write(getCertificateFile().toPath(), _certs.getBytes(StandardCharsets.US_ASCII));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        _tls = SSLContext.getInstance("TLS");
        _tls.init(kmf.getKeyManagers(), null, null);
        _server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "StandInJobServer-" + getPort()).start();
    }

    /** Makes the key pair and certificate with keytool when the folder has none yet. */
    private char[] keyStorePassword() throws IOException {
        File ks = new File(_folder, "jobserver.p12");
        File pass = new File(_folder, "jobserver.pass");
        if (!ks.exists()) {
            Files.write(pass.toPath(), new BigInteger(130, new SecureRandom()).toString(32).getBytes(StandardCharsets.US_ASCII));
            String host = InetAddress.getLocalHost().getHostName();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator
                    + "keytool", "-genkeypair", "-alias", "jobserver", "-keyalg", "RSA", "-keysize", "2048", "-validity",
                    "3650", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host + ",dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass:file", pass.getPath(),
                    "-keypass:file", pass.getPath()).redirectErrorStream(true).start();
            String out = new String(readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
            try {
                if (keytool.waitFor() != 0)
                    throw new IOException("keytool failed: " + out);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        return new String(Files.readAllBytes(pass.toPath()), StandardCharsets.US_ASCII).trim().toCharArray();
    }

    public int getPort() {
        return _server.getLocalPort();
    }

    public String getHost() {
        return _server.getInetAddress().getHostAddress();
    }

    /** The certificate in PEM, as the client takes it to trust this server. */
    public String getCertificates() {
        return _certs;
    }

    public File getCertificateFile() {
        return new File(_folder, "jobserver.pem");
    }

    public File getLogDirectory() {
        return _logDir;
    }

    public synchronized int getRepositoryChanges() {
        return _repoChanges;
    }

    public void stop() {
        try {
            _server.close();
        } catch (IOException e) {
            _logger.warning(e.toString());
        }
    }

    private void accept() {
        while (!_server.isClosed()) {
            try {
                final Socket socket = _server.accept();
                new Thread(new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                }, "StandInJobServer-" + getPort() + "-" + socket.getPort()).start();
            } catch (IOException e) {
                if (!_server.isClosed())
                    _logger.warning("accept: " + e);
            }
        }
    }

    /** One command: the code, its fields, the reply; then waits for the client to close. */
    private void serve(Socket socket) {
        try {
            socket.setSoTimeout(READ_MILLIS);
            Request r = new Request(socket);
            int first = r._raw.read();
            if (first == 0x16) // the first byte of a TLS handshake
                r = new Request(socket = _tls.getSocketFactory().createSocket(socket,
                        new ByteArrayInputStream(new byte[] { 0x16 }), true));
            else
                r._raw.unread(first);
            int code = r.readInt();
            handle(code, r);
            r.flush();
            socket.shutdownOutput();
            socket.setSoTimeout(PEEK_MILLIS * 10);
            while (socket.getInputStream().read() >= 0) {
                // fields the command does not use, until the client closes
            }
        } catch (IOException e) {
            _logger.fine("connection " + socket + ": " + e);
        } catch (RuntimeException e) {
            _logger.warning("connection " + socket + ": " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                _logger.fine(e.toString());
            }
        }
    }

    private void handle(int code, Request r) throws IOException {
        Job job;
        String name;
        switch (code) {
        case ANC_PingServer:
            r.readRWString();
            r.readRWString();
            r.status(ANR_SUCCEED);
            r.put(AwVersion.VERSION);
            r.put(System.getProperty("os.name") + " " + System.getProperty("os.arch"));
            break;
        case ANC_QuitServer:
            stop();
            break;
        case ANC_RepoChanged:
            synchronized (this) {
                _repoChanges++;
            }
            r.status(ANR_SUCCEED);
            break;
        case ANC_GetLBStatus:
            name = r.readRWString();
            if (isAttached(name))
                r.status(ANR_SUCCEED);
            else
                r.fail(notAttached(name));
            break;
        case ANC_ExecuteJobOnCluster:
            r.readRWString(); // server group; this server names itself
            r.status(ANR_SUCCEED);
            r.put(getHost());
            r.put(String.valueOf(getPort()));
            break;
        case ANC_GetJobServerBrokerPort:
            r.status(ANR_SUCCEED);
            r.put(_brokerPort);
            r.putInt(0); // no SSL to the broker
            break;
        case ANC_Machine_Stats:
            r.status(ANR_SUCCEED);
            r.put(machineStats());
            break;
        case ANC_CleanJSLogs:
            int days = r.readInt();
            if (days < 0) {
                r.fail("Invalid retention period: " + days);
            } else {
                cleanLogs(days);
                r.status(ANR_SUCCEED);
            }
            break;
        case ANC_ExecuteJob: // JRWPIOStream's test: a command, answered with the run's name
        case ANC_ExecEngine: // the command, then (if the command was not null) the client id
            job = launch(r.readRWString());
            if (job == null) {
                r.fail("No command given");
            } else {
                r.status(ANR_SUCCEED);
                r.put(job._execName);
            }
            break;
        case ANC_ExecuteJobID: // command, client id; DIServerGroup sends one more empty string
            job = launch(r.readRWString());
            r.readRWString();
            if (job == null) {
                r.fail("No job command given");
            } else {
                r.status(ANR_SUCCEED);
                r.put(String.valueOf(job._pid));
                r.put(String.valueOf(job._cid));
                r.put(job._trace);
                r.put(job._error);
                r.put(job._monitor);
            }
            break;
        case ANC_StopJob:
            name = r.readRWString();
            r.readRWString();
            r.readRWString();
            job = findJob(name);
            if (stop(job)) {
                r.status(ANR_SUCCEED);
                r.put("Job " + job._execName + " stopped");
            } else {
                r.fail("No running job " + name);
            }
            break;
        case ANC_StopJobID:
            int pid = r.readInt();
            job = findJob(pid, r.readInt());
            r.readRWString();
            r.readRWString();
            r.status(stop(job) ? ANR_SUCCEED : ANR_FAIL);
            break;
        case ANC_StopJobByName: // by job key, which is the job's cid here
            long key = r.readLong();
            job = findJob(-1, (int) key);
            if (stop(job))
                r.status(ANR_SUCCEED);
            else
                r.fail("No running job with key " + key);
            break;
        case ANC_GetLastJobExecutionStatus: // guid, and from one caller an empty string
            name = r.readRWString();
            boolean twoFields = r.more();
            if (twoFields)
                r.readRWString();
            job = findJob(name);
            if (job != null) {
                r.jobStatus(job);
            } else if (twoFields) {
                r.status(ANR_FAIL);
                r.putInt(1);
            } else {
                r.fail("No job " + name);
            }
            break;
        case ANC_GetLastJobExecutionStatusID:
            r.readRWString();
            pid = r.readInt();
            job = findJob(pid, r.readInt());
            if (job != null) {
                r.jobStatus(job);
            } else {
                r.status(ANR_FAIL);
                r.putInt(1);
            }
            break;
        case ANC_GetLastJobExecutionStatusByExecName:
            name = r.readRWString();
            job = findJob(name);
            if (job != null)
                r.jobStatus(job);
            else
                r.fail("No job " + name);
            break;
        case ANC_ExportJobToFile:
            String launcher = r.readRWString();
            String engine = r.readUTF8();
            name = r.readRWString();
            r.readRWString();
            if (write(file(name, ABSOLUTE_PATH), "AL_RWJobLauncher.exe " + launcher.trim() + " " + engine.trim() + "\n", r))
                r.status(ANR_SUCCEED);
            break;
        case ANC_AddSchedule_EX:
            addSchedule(r);
            break;
        case ANC_UpdateScheduleCommandFiles:
            updateSchedule(r);
            break;
        case ANC_RemoveSchedule:
            removeSchedule(r);
            break;
        case ANC_IsScheduleValid:
            r.readRWString();
            int atId = r.readInt();
            r.readRWString();
            synchronized (this) {
                r.status(_schedules.containsKey(atId) ? 0 : 1);
            }
            break;
        case ANC_GetDataFromFile:
            readChunk(r);
            break;
        case ANV_GetFileContent:
            readBytes(r);
            break;
        case ANC_GetMonitorInfo:
            name = r.readRWString();
            r.readInt();
            List<String> lines = lines(file(name, PREPEND_SERVERLOGPATH), r);
            if (lines != null) {
                Slist list = new Slist();
                for (String line : lines)
                    list.append(line);
                r.status(ANR_SUCCEED);
                r.putInt(lines.size());
                r._out.saveObject(list, TemplateMappings.Slist(SimpleMappings.CString));
            }
            break;
        case ANC_GetLogMessage:
            readLog(r);
            break;
        case ANC_PurgeLog:
            name = r.readRWString();
            File log = file(name, PREPEND_SERVERLOGPATH);
            if (name == null || name.trim().length() == 0)
                r.fail("No log file named");
            else if (log.exists() && !log.delete())
                r.fail("Cannot delete " + log);
            else
                r.status(ANR_SUCCEED);
            break;
        case ANC_ModifyDatastore:
            r.readRWString(); // repository connection of the engine run
            name = r.readRWString();
            String xml = r.readUTF8();
            try {
                DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                r.fail("Invalid datastore definition: " + e.getMessage());
                break;
            }
            if (write(new File(new File(_folder, "datastore"), new File(name).getName()), xml, r))
                r.status(ANR_SUCCEED);
            break;
        case ANC_ExecuteXMLSDKCommand:
            repoOperation(r);
            break;
        case ANC_Import_ATL:
            importAtl(r);
            break;
        case ANC_GenerateRepoParamFile:
            passwordFile(r);
            break;
        case ANC_GetJobServerRootDirectory:
            r.readRWString();
            name = r.readRWString();
            if (isAttached(name)) {
                r.status(ANR_SUCCEED);
                r.put(_folder.getPath());
            } else {
                r.fail(notAttached(name));
            }
            break;
        case ANC_GetJobServerDirectories:
            listDirectory(r);
            break;
        default:
            r.fail("Unknown command " + code);
        }
    }

    private boolean isAttached(String repository) {
        return _repositories.isEmpty() || _repositories.contains(repository);
    }

    private String notAttached(String repository) {
        return "Repository " + repository + " is not attached to job server " + getHost() + ":" + getPort();
    }

    /** mode ABSOLUTE_PATH takes the name as it is; PREPEND_SERVERLOGPATH looks in the log folder. */
    private File file(String name, int mode) {
        if (mode == PREPEND_SERVERLOGPATH)
            return new File(_logDir, name);
        File f = new File(name);
        return f.isAbsolute() ? f : new File(_folder, name);
    }

    private boolean write(File file, String text, Request r) throws IOException {
        try {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            r.fail("Cannot write " + file + ": " + e.getMessage());
            return false;
        }
    }

    private List<String> lines(File file, Request r) throws IOException {
        if (!file.isFile()) {
            r.fail("Cannot open file " + file);
            return null;
        }
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0;)
            buf.write(b, 0, n);
        return buf.toByteArray();
    }

    private String machineStats() {
        OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
        Runtime rt = Runtime.getRuntime();
        int running = 0;
        synchronized (this) {
            for (Job job : _jobs.values())
                if (refresh(job)._status == ANR_JOB_IS_RUNNING)
                    running++;
        }
        return "CPUs=" + os.getAvailableProcessors() + ";LoadAverage=" + os.getSystemLoadAverage() + ";FreeMemory="
                + rt.freeMemory() + ";TotalMemory=" + rt.totalMemory() + ";RunningJobs=" + running;
    }

    /** Removes the logs older than the given number of days. */
    private void cleanLogs(int days) {
        long limit = System.currentTimeMillis() - days * 24L * 3600 * 1000;
        File[] logs = _logDir.listFiles();
        for (int i = 0; logs != null && i < logs.length; i++)
            if (logs[i].isFile() && logs[i].lastModified() < limit && !logs[i].delete())
                _logger.warning("cannot delete " + logs[i]);
    }

    // ---- jobs

    private static final class Job {
        int _pid;
        int _cid;
        String _name; // -s option
        String _guid; // -G option
        String _execName;
        String _trace;
        String _error;
        String _monitor;
        long _start = System.currentTimeMillis();
        int _status = ANR_JOB_IS_RUNNING; // job status, ANR_JOB_IS_RUNNING while running
        int _engineStatus = 0;

        boolean isNamed(String name) {
            return name != null && (name.equals(_execName) || name.equals(_name) || name.equals(_guid)
                    || (_guid != null && name.replace('-', '_').equals(_guid.replace('-', '_'))));
        }
    }

    private static String option(String command, String flag) {
        Matcher m = Pattern.compile("(?:^|\\s)-" + Pattern.quote(flag) + "\"?([^\"\\s]+)").matcher(command);
        return m.find() ? m.group(1) : null;
    }

    /** Starts a job for the engine command; null for an empty command. */
    private synchronized Job launch(String command) throws IOException {
        if (command == null || command.trim().length() == 0)
            return null;
        Job job = new Job();
        job._cid = ++_lastId;
        job._pid = 10000 + job._cid;
        job._name = option(command, "s");
        job._guid = option(command, "G\""); // quoted, unlike -GV"..." of the global variables
        String id = job._guid != null ? job._guid.replace('-', '_')
                : job._name != null ? job._name : command.trim().split("\\s+")[0].replaceAll("\\W", "_");
        job._execName = new SimpleDateFormat("MM_dd_yyyy_HH_mm_ss").format(new Date(job._start)) + "_" + job._cid + "__" + id;
        job._trace = "trace_" + job._execName + ".txt";
        job._error = "error_" + job._execName + ".txt";
        job._monitor = "monitor_" + job._execName + ".txt";
        _jobs.put(job._cid, job);
        log(job, job._trace, "JOB: Starting job with command line: " + command.trim());
        log(job, job._error, null);
        log(job, job._monitor, "JOB " + id + ",PROCEED,0,0.000,0.000");
        return job;
    }

    /** Appends a line (none for null) to one of the job's logs. */
    private void log(Job job, String logName, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(new File(_logDir, logName), true)) {
            if (text != null)
                out.write((new SimpleDateFormat(DATE).format(new Date()) + " (" + job._pid + ":" + job._cid + ") " + text
                        + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A job whose time is up is finished here, when it is next looked at. */
    private synchronized Job refresh(Job job) {
        if (job != null && job._status == ANR_JOB_IS_RUNNING && System.currentTimeMillis() - job._start >= RUN_MILLIS) {
            job._status = 0;
            job._engineStatus = 0;
            try {
                log(job, job._trace, "JOB: Job " + job._execName + " completed successfully.");
                log(job, job._monitor, "JOB " + job._execName + ",STOP,0," + RUN_MILLIS / 1000 + ".000," + RUN_MILLIS / 1000 + ".000");
            } catch (IOException e) {
                _logger.warning(e.toString());
            }
        }
        return job;
    }

    /** The latest job of this name, exec name or guid. */
    private synchronized Job findJob(String name) {
        Job found = null;
        for (Job job : _jobs.values())
            if (job.isNamed(name))
                found = job;
        return refresh(found);
    }

    /** pid -1 matches any pid. */
    private synchronized Job findJob(int pid, int cid) {
        Job job = _jobs.get(cid);
        return refresh(job != null && (pid == -1 || job._pid == pid) ? job : null);
    }

    private synchronized boolean stop(Job job) throws IOException {
        if (job == null || refresh(job)._status != ANR_JOB_IS_RUNNING)
            return false;
        job._status = -1;
        job._engineStatus = 1;
        log(job, job._trace, "JOB: Job " + job._execName + " was terminated by user request.");
        log(job, job._error, "JOB: Job " + job._execName + " was terminated by user request.");
        return true;
    }

    // ---- schedules

    private static final class Schedule {
        String _repository;
        String _scheduleId; // -ScheduleID of the launcher command: the repository's schedule key
        String _scheduler;
        String _launcher;
        long[] _times; // hour, minute, duration, interval, days of month, days of week, recurring
    }

    private static String scheduleId(String launcher) {
        return option(launcher, "ScheduleID ");
    }

    private void addSchedule(Request r) throws IOException {
        Schedule s = new Schedule();
        s._times = new long[7];
        for (int i = 0; i < 7; i++)
            s._times[i] = r.readLong();
        s._repository = r.readRWString();
        s._scheduler = r.readRWString();
        s._launcher = r.readUTF8();
        s._scheduleId = scheduleId(s._launcher);
        r.readRWString();
        if (!isAttached(s._repository)) {
            r.fail(notAttached(s._repository));
        } else if (s._times[0] < 0 || s._times[0] > 23 || s._times[1] < 0 || s._times[1] > 59) {
            r.fail("Invalid start time " + s._times[0] + ":" + s._times[1]);
        } else {
            int atId;
            synchronized (this) {
                atId = ++_lastId;
                _schedules.put(atId, s);
            }
            r.status(ANR_SUCCEED);
            r.putInt(atId);
        }
    }

    private void updateSchedule(Request r) throws IOException {
        String repository = r.readRWString();
        String scheduler = r.readRWString();
        String launcher = r.readUTF8();
        r.readRWString();
        String id = scheduleId(launcher);
        boolean found = false;
        synchronized (this) {
            for (Schedule s : _schedules.values()) {
                if (s._repository.equals(repository) && s._scheduleId != null && s._scheduleId.equals(id)) {
                    s._scheduler = scheduler;
                    s._launcher = launcher;
                    found = true;
                }
            }
        }
        if (found)
            r.status(ANR_SUCCEED);
        else
            r.fail("No schedule " + id + " of repository " + repository);
    }

    /** The scheduler id is "<job guid>_<at id>_<schedule id>". */
    private void removeSchedule(Request r) throws IOException {
        r.readRWString();
        String id = r.readRWString();
        String repository = r.readRWString();
        r.readRWString();
        String[] parts = id.split("_");
        Schedule removed = null;
        if (parts.length >= 3 && parts[parts.length - 2].matches("-?\\d+")) {
            int atId = Integer.parseInt(parts[parts.length - 2]);
            synchronized (this) {
                Schedule s = _schedules.get(atId);
                if (s != null && s._repository.equals(repository))
                    removed = _schedules.remove(atId);
            }
        }
        if (removed != null)
            r.status(ANR_SUCCEED);
        else
            r.fail("No schedule " + id + " of repository " + repository);
    }

    /** The schedules, one line each: at id, repository, time, scheduler command and launcher command. */
    public synchronized List<String> getSchedules() {
        List<String> list = new ArrayList<String>();
        for (Map.Entry<Integer, Schedule> e : _schedules.entrySet()) {
            Schedule s = e.getValue();
            list.add(e.getKey() + " " + s._repository + " " + s._times[0] + ":" + s._times[1] + " " + s._scheduler + " "
                    + s._launcher);
        }
        return list;
    }

    // ---- files and logs

    /**
     * Up to the asked length from the asked position, cut after the last whole line when more
     * follows; sent without its final line end, followed by the position to go on from.
     */
    private void readChunk(Request r) throws IOException {
        String name = r.readRWString();
        int pos = r.readInt();
        int max = r.readInt();
        File file = file(name, r.readInt());
        if (!file.isFile()) {
            r.fail("Cannot open file " + file);
            return;
        }
        byte[] b;
        int n;
        boolean end;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            b = new byte[(int) Math.max(0, Math.min(max, in.length() - pos))];
            in.seek(pos);
            in.readFully(b);
            end = pos + b.length >= in.length();
        }
        n = b.length;
        if (!end) {
            int cut = n - 1;
            while (cut >= 0 && b[cut] != '\n')
                cut--;
            if (cut >= 0)
                n = cut + 1;
            else
                while (n > 0 && (b[n] & 0xC0) == 0x80) // not inside a UTF-8 character
                    n--;
        }
        int next = pos + n;
        if (n > 0 && b[n - 1] == '\n')
            n--;
        if (n > 0 && b[n - 1] == '\r')
            n--;
        r.status(ANR_SUCCEED);
        r.putInt(next);
        r.put(new String(b, 0, n, StandardCharsets.UTF_8));
    }

    /** The bytes each as an unsigned short v, which the client turns back with (byte) (256 - v). */
    private void readBytes(Request r) throws IOException {
        String name = r.readRWString();
        int pos = r.readInt();
        r.readInt();
        File file = file(name, r.readInt());
        int max = r.readInt();
        if (!file.isFile()) {
            r.status(ANR_FAIL);
            return;
        }
        byte[] b;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            b = new byte[(int) Math.max(0, Math.min(max, in.length() - pos))];
            in.seek(pos);
            in.readFully(b);
        }
        r.status(ANR_SUCCEED);
        r.putInt(b.length);
        for (byte x : b)
            r._out.insertChar((char) ((256 - (x & 0xff)) & 0xff));
    }

    /** A page of lines: from the index down, or (direction 1) the lines above it. */
    private void readLog(Request r) throws IOException {
        String name = r.readRWString();
        long index = r.readLong();
        int direction = r.readInt();
        int count = r.readInt();
        r.readInt();
        r.readInt();
        r.readInt(); // severity; every line is sent
        List<String> lines = lines(file(name, PREPEND_SERVERLOGPATH), r);
        if (lines == null)
            return;
        int total = lines.size();
        int start, end;
        if (direction == 1) {
            end = (int) Math.min(index, total);
            start = Math.max(0, end - count);
        } else {
            start = (int) Math.min(index, total);
            end = Math.min(total, start + count);
        }
        r.status(ANR_SUCCEED);
        r.putInt(start > 0 ? 1 : 0);
        r.putInt(end < total ? 1 : 0);
        r.putInt(start);
        r.putInt(end);
        r.putInt(end - start);
        for (String line : lines.subList(start, end)) {
            r.putInt(line.getBytes(StandardCharsets.UTF_8).length);
            r.put(line);
        }
    }

    /** Entries: name, path, created, modified, size, 1 for a directory; then the end of the stream. */
    private void listDirectory(Request r) throws IOException {
        r.readRWString();
        String repository = r.readRWString();
        File dir = file(r.readRWString(), ABSOLUTE_PATH);
        String filters = r.readRWString();
        if (!isAttached(repository)) {
            r.fail(notAttached(repository));
            return;
        }
        File[] entries = dir.listFiles();
        if (entries == null) {
            r.fail("Not a directory: " + dir);
            return;
        }
        List<PathMatcher> matchers = new ArrayList<PathMatcher>();
        try {
            for (String glob : filters == null ? new String[0] : filters.split(";"))
                if (glob.trim().length() > 0)
                    matchers.add(FileSystems.getDefault().getPathMatcher("glob:" + glob.trim()));
        } catch (IllegalArgumentException e) {
            r.fail("Invalid file filter " + filters + ": " + e.getMessage());
            return;
        }
        Arrays.sort(entries);
        SimpleDateFormat date = new SimpleDateFormat(DATE);
        r.status(ANR_SUCCEED);
        for (File f : entries) {
            boolean match = f.isDirectory() || matchers.isEmpty();
            for (Iterator<PathMatcher> it = matchers.iterator(); !match && it.hasNext();)
                match = it.next().matches(f.toPath().getFileName());
            if (!match)
                continue;
            java.nio.file.attribute.BasicFileAttributes a = Files.readAttributes(f.toPath(),
                    java.nio.file.attribute.BasicFileAttributes.class);
            r.put(f.getName());
            r.put(f.getPath());
            r.put(date.format(new Date(a.creationTime().toMillis())));
            r.put(date.format(new Date(a.lastModifiedTime().toMillis())));
            r.putInt((int) Math.min(Integer.MAX_VALUE, f.length()));
            r.putInt(f.isDirectory() ? 1 : 0);
        }
    }

    // ---- repository operations, ATL import, password file

    /**
     * Operation "L" removes an XML SDK log; "I" and "d" first take the object definition; each
     * operation is logged and answered with its trace and error log names.
     */
    private void repoOperation(Request r) throws IOException {
        String operation = r.readRWString();
        String command = r.readUTF8();
        r.readRWString();
        if ("L".equals(operation)) {
            File log = file(command.trim(), PREPEND_SERVERLOGPATH);
            if (log.exists() && !log.delete())
                r.fail("Cannot delete " + log);
            else
                r.status(ANR_SUCCEED);
            return;
        }
        String definition = null;
        if ("I".equals(operation) || "d".equals(operation)) {
            r.status(ANR_SUCCEED);
            r.flush();
            definition = r.readUTF8();
        }
        Job run = launch("-KxmlSdk" + operation + " " + command);
        log(run, run._trace, "REPO: Operation " + operation + (definition == null ? "" : " on " + definition.length()
                + " characters of object definition") + " done.");
        synchronized (this) {
            run._status = 0;
        }
        r.status(ANR_SUCCEED);
        r.put(run._trace);
        r.put(run._error);
    }

    /**
     * Keeps the ATL under import/<object name>.atl. importATL sends it with the header;
     * importJobATL waits for a 0 and then sends it.
     */
    private void importAtl(Request r) throws IOException {
        String object = r.readRWString();
        r.readRWString();
        r.readRWString();
        String atl;
        if (r.more()) {
            atl = r.readRWString();
        } else if (object == null || object.trim().length() == 0) {
            r.fail("No object named");
            return;
        } else {
            r.status(ANR_SUCCEED);
            r.flush();
            atl = r.readUTF8();
        }
        if (atl == null || atl.trim().length() == 0)
            r.fail("No ATL given for " + object);
        else if (write(new File(new File(_folder, "import"), new File(object).getName() + ".atl"), atl, r))
            r.status(ANR_SUCCEED);
    }

    /**
     * Writes the repository connection, one "option=value" a line, to the named file (relative to
     * the folder) when one is named; answers with the contents and the file's path.
     */
    private void passwordFile(Request r) throws IOException {
        String[] keys = { "REPO_NAME", "-S", "-N", "-Q", "-g", "-U", "-P" };
        StringBuilder contents = new StringBuilder();
        String repository = null;
        for (int i = 0; i < keys.length; i++) {
            String value = r.readRWString();
            if (i == 0)
                repository = value;
            contents.append(keys[i]).append('=').append(value == null ? "" : value).append('\n');
        }
        String name = r.readRWString();
        if (repository == null || repository.length() == 0) {
            r.status(ANR_FAIL);
            r.put("No repository named");
            r.put("");
            return;
        }
        File file = name == null || name.length() == 0 ? null : file(name, ABSOLUTE_PATH);
        if (file != null && !write(file, contents.toString(), r)) {
            r.put("");
            return;
        }
        r.status(ANR_SUCCEED);
        r.put(contents.toString());
        r.put(file == null ? "" : file.getPath());
    }

    // ---- the wire

    private static final class Request {
        final Socket _socket;
        final PushbackInputStream _raw;
        final PortableInputStream _in;
        final BufferedOutputStream _buffer;
        final PortableOutputStream _out;

        Request(Socket socket) throws IOException {
            _socket = socket;
            _raw = new PushbackInputStream(socket.getInputStream(), 1);
            _in = new PortableInputStream(_raw);
            _buffer = new BufferedOutputStream(socket.getOutputStream());
            _out = new PortableOutputStream(_buffer);
        }

        int readInt() throws IOException {
            return _in.extractInt();
        }

        long readLong() throws IOException {
            return _in.extractLong();
        }

        /** A string the client wrote with writeRWString: UTF-8 bytes, restored one char a byte. */
        String readRWString() throws IOException {
            String s = (String) _in.restoreObject(SimpleMappings.CString);
            return s == null ? null : new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }

        /** A string the client wrote with writeUTF8: the byte count, then each byte as an int. */
        String readUTF8() throws IOException {
            byte[] b = new byte[readInt()];
            for (int k = 0; k < b.length; k++)
                b[k] = (byte) readInt();
            return new String(b, StandardCharsets.UTF_8);
        }

        /** Whether the client sends more within PEEK_MILLIS. */
        boolean more() throws IOException {
            _socket.setSoTimeout(PEEK_MILLIS);
            try {
                int b = _raw.read();
                if (b < 0)
                    return false;
                _raw.unread(b);
                return true;
            } catch (SocketTimeoutException e) {
                return false;
            } finally {
                _socket.setSoTimeout(READ_MILLIS);
            }
        }

        void status(int status) throws IOException {
            _out.insertInt(status);
        }

        void putInt(int i) throws IOException {
            _out.insertInt(i);
        }

        void put(String s) throws IOException {
            _out.saveObject(s, SimpleMappings.CString);
        }

        void fail(String message) throws IOException {
            status(ANR_FAIL);
            put(message);
        }

        void jobStatus(Job job) throws IOException {
            status(ANR_SUCCEED);
            putInt(job._status);
            putInt(job._engineStatus);
        }

        void flush() throws IOException {
            _buffer.flush();
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: StandInJobServer <folder> [port [repository ...]]");
            System.exit(2);
        }
        StandInJobServer server = new StandInJobServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 3500,
                Arrays.copyOfRange(args, Math.min(2, args.length), args.length));
        System.out.println("Stand-in job server listening on " + server.getHost() + ":" + server.getPort()
                + "; its certificate: " + server.getCertificateFile());
    }
}
