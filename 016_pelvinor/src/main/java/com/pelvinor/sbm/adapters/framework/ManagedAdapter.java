/*
 * Base class for adapters that run a workstep. It maps process data slots into adapter input,
 * leaves the work to a subclass's execute, and maps the output back. setContext must run first: it
 * stores the workstep context, loads the mapping info through a DatabaseMapAccessor, takes the log
 * level from the original context and creates the Mapper named there. setAllInputDataslots and
 * getAllOutputDataslots then run that mapper over input and output. log writes timestamped lines
 * to a per-workstep file, which it opens on first use.
 */
package com.pelvinor.sbm.adapters.framework;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Hashtable;

public abstract class ManagedAdapter {
    public static final int DEFAULT_LOGLEVEL = 1;
    public static final int LOG_ERROR = 0;
    public static final int LOG_WARNING = 1;
    public static final int LOG_MESSAGE = 2;
    public static final int LOG_TRACE = 3;
    public static final String LOG_FILE_EXTENSION = ".log";
    public static final String UNKNOWN_CATEGORY = "unknown";
    public static final String UNKNOWN_ADAPTER = "unknown";
    public static final String UNKNOWN_PT_NAME = "unknown";
    public static final String UNKNOWN_WS_NAME = "unknown";
    public static final String[] LOGLEVEL = { "ERROR", "WARNING", "MESSAGE",
            "TRACE" };
    protected Object input;
    protected Object output;
    protected Hashtable wsContext;
    protected Hashtable mapinfo;
    protected Hashtable originalContext;
    protected Mapper mapper;
    protected PrintStream logStream = null;
    /**
     * Messages whose priority is numerically above this value are dropped; the default 1 keeps
     * ERROR and WARNING.
     */
    protected int logLevel = DEFAULT_LOGLEVEL;

    public void log(int priority, String msg) {
        if (priority > logLevel)
            return;

        // log reads wsContext here, so it needs setContext to have run first.
        String pn = (String) wsContext.get("ProcessInstanceName");

        String priorityName;
        try {
            priorityName = LOGLEVEL[priority];
        } catch (IndexOutOfBoundsException e) {
            // A priority outside LOGLEVEL is printed as its number, for example 11 becomes "[11]".
            priorityName = (new Integer(priority)).toString();
        }

        if (pn == null)
            pn = "";

        String currentTime = (new Date()).toString();

        if (null == logStream) {
            try {
                String logADtype = (String) originalContext
                        .get("AdapterCategory");
                String logADname = (String) originalContext.get("AdapterName");
                String processType = (String) wsContext.get("ProcessType");
                String pt = (String) wsContext.get("ProcessTemplateName");
                String ws = (String) wsContext.get("WorkstepName");

                if (logADtype == null)
                    logADtype = UNKNOWN_CATEGORY;

                if (logADname == null)
                    logADname = UNKNOWN_ADAPTER;

                if (processType == null)
                    processType = "";
                else
                    processType += "_";

                if (pt == null)
                    pt = UNKNOWN_PT_NAME;

                if (ws == null)
                    ws = UNKNOWN_WS_NAME;

                pt = pt.replace(' ', '_');
                ws = ws.replace(' ', '_');

                // Example: workstep "Check Credit" logs to Check_Credit.log inside the directory
                // from getLogDirectory.
                String logFile = getLogDirectory(wsContext);
                logFile += File.separator + ws + LOG_FILE_EXTENSION;

                File dir = new File(logFile).getParentFile();
                if (!dir.exists())
                    dir.mkdirs();

                // The file is opened in append mode, and the stream is kept and reused by every
                // later call.
                logStream = new PrintStream(new FileOutputStream(logFile, true));
            } catch (Exception e) {
                // If building the path or opening the file fails, this message and all later ones
                // go to standard output.
                logStream = System.out;
            }
        }

        try {
            // Example line: "<date> [WARNING] [<process instance>] message", encoded as UTF-8 and
            // flushed at once.
            logStream.write((currentTime + " [" + priorityName + "] [" + pn
                    + "] " + msg + "\n").getBytes("UTF-8"));
            logStream.flush();
        } catch (Exception e) {
            try {
                System.out.write((currentTime + " [" + priorityName + "] ["
                        + pn + "] " + msg + "\n").getBytes("UTF-8"));
            } catch (Exception e2) {
                System.out.println(currentTime + " [" + priorityName + "] ["
                        + pn + "] " + msg + "\n");
            }
        }
    }

    public String getLogDirectory(Hashtable cntxt) throws Exception {
        Hashtable prop = Config.getConfig();
        String sa = (String) cntxt.get("ProcessTemplateName");
        String wa = (String) cntxt.get("PrivateWebAppName");
        String processType = (String) cntxt.get("ProcessType");

        String logDir = "";
        // Example: ProcessType "BizSolo", bizsolo.root "/srv/bizsolo", template "Orders" and
        // webapp "portal" give "/srv/bizsolo/Orders/webapp/portal/log", which is then made
        // canonical.
        if ("BizSolo".equals(processType)) {
            logDir = (String) prop.get("bizsolo.root") + File.separator + sa;
        } else {
            logDir = (String) prop.get("sbm.application.home") + File.separator
                    + sa;
        }
        if (wa != null && !"".equals(wa))
            logDir += File.separator + "webapp" + File.separator + wa;
        logDir += File.separator + "log";
        logDir = (new File(logDir)).getCanonicalPath();
        return logDir;
    }

    public void setProcessContextData(Hashtable cntxt) throws Exception {
        setContext(cntxt);
    }

    public final void setContext(Hashtable cntxt) throws Exception {
        this.wsContext = cntxt;
        Hashtable prop = Config.getConfig();
        MapAccessor mapaccessor = new DatabaseMapAccessor();
        mapaccessor.init(prop);
        mapaccessor.prepare();
        // The finally block releases the accessor even when retrieveMapinfo throws.
        try {
            mapinfo = mapaccessor.retrieveMapinfo(cntxt);
        } finally {
            mapaccessor.release();
        }
        String runtimeMapperClassName = (String) mapinfo
                .get(MapAccessor.MAPPER_CLASS);
        originalContext = (Hashtable) mapinfo
                .get(MapAccessor.ORIGINAL_CONTEXT);

        if (originalContext == null)
            originalContext = new Hashtable();
        else {
            try {
                // If "log-level" is missing or not a number, the exception is swallowed, logLevel
                // keeps its value and the two log calls below are skipped.
                logLevel = (new Integer((String) originalContext
                        .get("log-level"))).intValue();
                // Priorities 12 and 11 are written only when log-level is at least that high.
                log(12, "Configuration: " + prop);
                log(11, "Workstep Context: " + cntxt);
            } catch (Exception e) {
            }
        }

        mapper = null;
        try {
            // The adapter's own class loader is tried first, then Class.forName; an exception from
            // the second attempt propagates to the caller.
            mapper = (Mapper) getClass().getClassLoader()
                    .loadClass(runtimeMapperClassName).newInstance();
        } catch (Exception e) {
            mapper = (Mapper) Class.forName(runtimeMapperClassName)
                    .newInstance();
        }
        mapper.setMapinfo(mapinfo);
    }

    public final void setAllInputDataslots(Hashtable slots) throws Exception {
        log(11, "Input Dataslots: " + slots);
        // The mapper turns the data slot table into the adapter's input object.
        // getAllOutputDataslots later maps whatever output then holds.
        input = mapper.mapIn(slots);
        log(11, "Adapter Inputs: " + input);
    }

    public final Hashtable getAllOutputDataslots() throws Exception {
        log(11, "Adapter Outputs: " + output);
        Hashtable slots = mapper.mapOut(output);
        log(11, "Output Dataslots: " + slots);
        return slots;
    }

    public abstract void execute() throws Exception;
}
