/*
 * Builds the "Server Monitor" admin mode and picks its command set once, at construction, from the
 * cluster and monitoring settings. Each command acts on the BizPulseServerAPI held as aRef and
 * prints the result. The single-node commands send a boolean outcome through printState, which on
 * failure looks up the current state through getState and toState. The cluster commands take a
 * line of input as a node count, parse it, and pass it to the API or to a short-lived
 * BizPulseCommand. All of them read the shared static verbose flag at run time.
 */
package com.pelvinor.ejb.bizpulse.manager;

import com.pelvinor.ejb.bizpulse.util.BizPulseCommand;
import com.pelvinor.ejb.bizpulse.util.StateInfo;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPAdminCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPModeCommand;
import com.pelvinor.sbm.bizpulse.admin.command.BPAdminCommands.BPReadCommand;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException;

import java.io.BufferedReader;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.jms.JMSException;

public class EJBBPServerCommand extends BPModeCommand {
    // When set, the SBMAdminStatus entry is listed and the status listing stops
    // after the first entry
    public static boolean verbose;

    /**
     * The cluster set is chosen only when CLUSTER() is true and the BIZPULSE_MONITORING setting
     * equals exactly "on". Any other value, such as "ON", gives the five single-node commands.
     * Only the cluster set uses the reader, because those commands read a node count; the
     * single-node ones take the API alone.
     */
    private static BPAdminCommand[] get_commands(BizPulseServerAPI api,
            BufferedReader reader) {
        BPAdminCommand[] nct;
        if (__bpctx.conf().CLUSTER()
                && __bpctx.conf().BIZPULSE_MONITORING().equals("on")) {
            nct = new BPAdminCommand[] {
                    new BPPrintStatusCommandCluster(api, reader),
                    new BPSuspendProcessCommand(api),
                    new BPResumeProcessCommand(api),
                    new BPStopProcessCommandCluster(api, reader),
                    new BPStartProcessCommandCluster(api, reader),
                    new BPStartMonitorCommand(api, reader),
                    new BPStopMonitorCommand(api, reader) };
        } else
            nct = new BPAdminCommand[] { new BPPrintStatusCommand(api),
                    new BPSuspendProcessCommand(api),
                    new BPResumeProcessCommand(api),
                    new BPStopProcessCommand(api), new BPStartProcessCommand(api) };
        return nct;
    }

    public EJBBPServerCommand(BizPulseServerAPI api, BufferedReader reader) {
        // get_commands is static so it can build the command array before the superclass
        // constructor runs, while no instance state exists yet.
        super("Server Monitor", api, reader, get_commands(api, reader));
    }

    // Maps a numeric server status to its state name
    private static String toState(Object status) {
        String name = "unknown";
        // Only Long values are mapped; null, an Integer or a String all give "unknown", as does
        // any value outside 0 to 6. intValue keeps only the low 32 bits first, so 4294967297L
        // becomes 1 and maps to "STARTED".
        if (status instanceof Long) {
            switch (((Long) status).intValue()) {
            case 0:
                name = "STOPPED";
                break;
            case 1:
                name = "STARTED";
                break;
            case 2:
                name = "START_IN_PROGRESS";
                break;
            case 3:
                name = "STOP_IN_PROGRESS";
                break;
            case 4:
                name = "START_FAIL";
                break;
            case 5:
                name = "STOP_FAIL";
                break;
            case 6:
                name = "SUSPENDED";
                break;
            }
        }
        return name;
    }

    private static String getState(BizPulseServerAPI api)
            throws BPException {
        // Each call fetches a fresh status table. If the "SBMAdminStatus" key is absent, get
        // returns null and the result is "unknown".
        return toState((api.getStatus()).get("SBMAdminStatus"));
    }

    private static class BPPrintStatusCommand extends BPAdminCommand {
        public BPPrintStatusCommand(BizPulseServerAPI api) {
            super(api, "Print Status");
        }

        public boolean exec() throws BPException {
            // verbose is read once, so the whole listing uses one setting even if the flag changes
            // partway through.
            boolean state = verbose;
            Hashtable hashtable = aRef.getStatus();
            // The named state comes from a second getStatus call, so it can differ from the table
            // already fetched above if the server changes in between.
            println("SBMAdminStatus: " + EJBBPServerCommand.getState(aRef));
            Enumeration elements = hashtable.keys(); // Enumeration of String
            // objects which are keys
            // in Hashtable
            while (elements.hasMoreElements()) {
                String key = (String) elements.nextElement();
                // Without verbose, the raw SBMAdminStatus number is skipped because its name is
                // already printed above. With verbose it is not skipped.
                if (key.equals("SBMAdminStatus") && !state)
                    continue;
                Object o = hashtable.get(key);
                if (o instanceof Long) {
                    Long number = (Long) o;
                    println(key + ": " + number.toString());
                } else if (o instanceof String) {
                    String text = (String) o;
                    println(key + ": " + text);
                } else {
                    println(key + ": unknown");
                }
                // With verbose, only the first key the enumeration yields is printed. Hashtable
                // gives no fixed key order, so which entry that is can vary.
                if (state)
                    break;
            }

            return true;
        }
    }

    /**
     * The success path prints only the command name. The failure path calls getState, so a
     * BPException from that extra getStatus call reaches the caller of exec.
     */
    private static void printState(boolean succeeded, String command,
            BizPulseServerAPI api) throws BPException {
        if (succeeded) {
            println("succeed: " + command);
            if (!verbose)
                return;
        } else {
            println("failed: cannnot execute " + command + " for current state: "
                    + getState(api));
        }
    }

    private static class BPSuspendProcessCommand extends BPAdminCommand {
        public BPSuspendProcessCommand(BizPulseServerAPI api) {
            super(api, "Suspend");
        }

        public boolean exec() throws BPException {
            // exec returns true whether the suspend succeeded or failed; the outcome is reported
            // only through the printed line.
            EJBBPServerCommand.printState(aRef.suspend(), "suspend", aRef);
            return true;
        }
    }

    private static class BPResumeProcessCommand extends BPAdminCommand {
        public BPResumeProcessCommand(BizPulseServerAPI api) {
            super(api, "Resume");
        }

        public boolean exec() throws BPException {
            EJBBPServerCommand.printState(aRef.resume(), "resume", aRef);
            return true;
        }
    }

    private static class BPStopProcessCommand extends BPAdminCommand {
        public BPStopProcessCommand(BizPulseServerAPI api) {
            super(api, "Stop");
        }

        public boolean exec() throws BPException {
            // 0 is passed where the cluster variant passes the node count typed by the user.
            EJBBPServerCommand.printState(aRef.stop(0), "stop", aRef);
            return true;
        }
    }

    private static class BPStartProcessCommand extends BPAdminCommand {
        public BPStartProcessCommand(BizPulseServerAPI api) {
            super(api, "Start");
        }

        public boolean exec() throws BPException {
            // The same 0 count is used here, with null as the first argument, matching the call in
            // the cluster start command.
            EJBBPServerCommand.printState(aRef.start(null, 0), "start", aRef);
            return true;
        }
    }

    private static class BPShutDownCommand extends BPAdminCommand {
        public BPShutDownCommand(BizPulseServerAPI api) {
            super(api, "Shut down");
        }

        public boolean exec() throws BPException {
            // System.exit ends the JVM right after shutdown, so exec never returns normally. The
            // return statement is there only to satisfy the boolean return type.
            aRef.shutdown(false);
            System.exit(0);
            return false;
        }
    }

    private static class BPPrintStatusCommandCluster extends BPReadCommand {
        public BPPrintStatusCommandCluster(BizPulseServerAPI api,
                BufferedReader reader) {
            super(api, reader, "No. of Nodes: ", "Print Status");
        }

        /**
         * This numbering differs from toState: here 2 is "Suspended" and 3 is "Sleeping", while
         * toState treats 2 as START_IN_PROGRESS. Codes outside 0 to 7 return null, which prints as
         * "null" when concatenated.
         */
        private String getBizPulseStateString(int state) {
            String name = null;
            switch (state) {
            case 0:
                name = "Stopped";
                break;
            case 1:
                name = "Running";
                break;
            case 2:
                name = "Suspended";
                break;
            case 3:
                name = "Sleeping";
                break;
            case 4:
                name = "Start in progress";
                break;
            case 5:
                name = "Stop in progress";
                break;
            case 6:
                name = "Start failed";
                break;
            case 7:
                name = "Stop failed";
            }
            return name;
        }

        /**
         * Only codes 0 to 2 have names; any other code returns null and prints as "null".
         */
        private String getMonitorStateString(int state) {
            String name = null;
            switch (state) {
            case 0:
                name = "Stopped";
                break;
            case 1:
                name = "Running";
                break;
            case 2:
                name = "Stop in progress";
            }
            return name;
        }

        public boolean exec(String input) throws BPException {
            boolean flag = verbose;
            int i = 0;

            try {
                // parseInt does not trim, so "3" gives 3, but " 3", "" or "three" throw. The input
                // is then wrapped in a BizPulse_ERR_408 exception.
                i = Integer.parseInt(input);
            } catch (NumberFormatException e) {
                throw new BPException("BizPulse_ERR_408",
                        "exec, Invalid Integer value: {0}", input);
            }
            // The node count decides which nodes are queried. Each element of the returned
            // collection must be a StateInfo, or the cast below throws ClassCastException.
            Enumeration enumeration = aRef.getBizPulseAndMonitorState(i).elements();
            while (enumeration.hasMoreElements()) {
                StateInfo ninfo = (StateInfo) enumeration.nextElement();
                println("Node: " + ninfo.getNodeName());
                println("    BizPulse state: "
                        + getBizPulseStateString(ninfo.getBizPulseState()));
                println("    Monitor state: "
                        + getMonitorStateString(ninfo.getMonitorState()));
                Hashtable hashtable = ninfo.getBizPulseStatus();
                // A node with no status table still gets its name and both state lines printed.
                if (hashtable != null) {
                    for (Enumeration keys = hashtable.keys(); keys
                            .hasMoreElements();) {
                        String key = (String) keys.nextElement();
                        // Same rule as the single-node listing: the raw SBMAdminStatus entry
                        // appears only with verbose, and it is not translated through toState
                        // here.
                        if (key.equals("SBMAdminStatus") && !flag)
                            continue;
                        Object o = hashtable.get(key);
                        if (o instanceof Long) {
                            Long number = (Long) o;
                            println("    " + key + ": "
                                    + number.toString());
                        } else if (o instanceof String) {
                            String text = (String) o;
                            println("    " + key + ": " + text);
                        } else
                            println("    " + key + ": unknown");
                        // With verbose, this inner break keeps one status entry per node. The
                        // break after it then ends the outer loop too, so only the first node is
                        // listed.
                        if (flag)
                            break;
                    }

                }
                if (flag)
                    break;
            }
            return true;
        }
    }

    private static class BPStopProcessCommandCluster extends BPReadCommand {
        public BPStopProcessCommandCluster(BizPulseServerAPI api,
                BufferedReader reader) {
            super(api, reader, "No. of Nodes: ", "Stop");
        }

        public boolean exec(String input) throws BPException {
            int i = 0;

            try {
                i = Integer.parseInt(input);
            } catch (NumberFormatException e) {
                throw new BPException("BizPulse_ERR_409",
                        "exec, Invalid Integer value: {0}", input);
            }
            // Unlike the single-node Stop, this returns the API's boolean result directly to the
            // caller of exec instead of always returning true.
            return aRef.stop(i);
        }
    }

    private static class BPStartProcessCommandCluster extends BPReadCommand {
        public BPStartProcessCommandCluster(BizPulseServerAPI api,
                BufferedReader reader) {
            super(api, reader, "No. of Nodes: ", "Start");
        }

        public boolean exec(String input) throws BPException {
            int i = 0;

            try {
                i = Integer.parseInt(input);
            } catch (NumberFormatException e) {
                throw new BPException("BizPulse_ERR_410",
                        "exec, Invalid Integer value: {0}", input);
            }
            // The outcome of start is returned unchanged, as in the cluster stop command.
            return aRef.start(null, i);

        }
    }

    private static class BPStartMonitorCommand extends BPReadCommand {
        public BPStartMonitorCommand(BizPulseServerAPI api,
                BufferedReader reader) {
            super(api, reader, "No. of Nodes: ", "Start Monitor");
        }

        public boolean exec(String input) throws BPException {
            int i = 0;

            try {
                i = Integer.parseInt(input);
            } catch (NumberFormatException e) {
                throw new BPException("BizPulse_ERR_411",
                        "exec, Invalid Integer value: {0}", input);
            }
            try {
                // A new BizPulseCommand is created for each execution and closed in the finally
                // block below, so none is kept between runs.
                BizPulseCommand bizpulsecommand = new BizPulseCommand();
                try {
                    // The node count must be set before startMonitor is called.
                    bizpulsecommand.setNoOfNodes(i);
                    bizpulsecommand.startMonitor();
                } finally {
                    // close is reached whether or not startMonitor throws.
                    bizpulsecommand.close();
                }
            } catch (JMSException jmsexception) {
                // Any JMSException from the try block is turned into BizPulse_ERR_412, keeping
                // only its message. If close throws after startMonitor has already thrown, the
                // exception from close is the one caught here.
                throw new BPException("BizPulse_ERR_412",
                        "exec, JMSException: {0}", jmsexception.getMessage());
            } catch (BSRuntime.ConfigError configerror) {
                // The config-load failure uses the same BizPulse_ERR_407 code and text as the
                // stop-monitor command, so that error alone does not show which command failed.
                throw new BPException("BizPulse_ERR_407",
                        "reloadConfFile, failed to load conf files");
            }
            return true;
        }
    }

    private static class BPStopMonitorCommand extends BPReadCommand {
        public BPStopMonitorCommand(BizPulseServerAPI api, BufferedReader reader) {
            super(api, reader, "No. of Nodes: ", "Stop Monitor");
        }

        public boolean exec(String input) throws BPException {
            int i = 0;

            try {
                i = Integer.parseInt(input);
            } catch (NumberFormatException e) {
                throw new BPException("BizPulse_ERR_413",
                        "exec, Invalid Integer value: {0}", input);
            }
            try {
                BizPulseCommand bizpulsecommand = new BizPulseCommand();
                try {
                    bizpulsecommand.setNoOfNodes(i);
                    // The node count is set before stopMonitor, mirroring the start sequence.
                    bizpulsecommand.stopMonitor();
                } finally {
                    bizpulsecommand.close();
                }
            } catch (JMSException jmsexception) {
                // As with starting, only the JMSException message is kept, here under
                // BizPulse_ERR_414.
                throw new BPException("BizPulse_ERR_414",
                        "exec, JMSException: {0}", jmsexception.getMessage());
            } catch (BSRuntime.ConfigError configerror) {
                throw new BPException("BizPulse_ERR_407",
                        "reloadConfFile, failed to load conf files");
            }
            return true;
        }
    }
}
