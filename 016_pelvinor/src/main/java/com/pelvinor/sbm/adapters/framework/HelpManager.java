/*
 * Launches an external browser on a local help page. The constructor reads the browser command
 * from the "sbm.help.browser" setting and falls back to a default for the operating system. It
 * also fixes the help root under "sbm.home". showHelp joins that root with a relative page name
 * and turns the path into a file URL with getUrlForWebHelp. It then ends any browser process it
 * started earlier and starts a new one, which it keeps in process for the next call. getInstance
 * returns one shared instance that is created on first use.
 */
package com.pelvinor.sbm.adapters.framework;

public class HelpManager {
    public final static int OS_UNKNOWN = 0;
    public final static int OS_WINDOWS = 1;
    public final static int OS_UNIX = 2;
    public final static String HELP_LOCATION = "onlinehelp/Adapters/WebHelp";
    private String browser = null;
    private String root = null;
    private Process process = null;
    /**
     * Created on the first getInstance call and returned by every later call, so the configuration
     * is read once for that instance.
     */
    private static HelpManager mInstance = null;

    public static HelpManager getInstance() throws Exception {
        if (null == mInstance)
            mInstance = new HelpManager();

        return mInstance;
    }

    public HelpManager() throws Exception {
        browser = Config.getConfig().get("sbm.help.browser");

        if (browser == null || browser.trim().length() == 0) {

            switch (HelpManager.getOS()) {
            case OS_WINDOWS:
                browser = "rundll32 url.dll,FileProtocolHandler";
                break;
            case OS_UNIX:
                browser = "netscape";
                break;
            default:
            }
        }

        // Example: sbm.home "/opt/sbm" gives root "/opt/sbm/onlinehelp/Adapters/WebHelp/", and
        // showWebHelp appends the page name to it.
        root = Config.getConfig().get("sbm.home") + "/"
                + HelpManager.HELP_LOCATION + "/";
    }

    public static int getOS() {
        int retval = OS_UNKNOWN;
        String osName = System.getProperty("os.name").toUpperCase();
        // Any name that does not start with "WIN" counts as Unix, so this method returns
        // OS_WINDOWS or OS_UNIX and never OS_UNKNOWN.
        retval = (osName.startsWith("WIN")) ? OS_WINDOWS : OS_UNIX;
        return retval;
    }

    private void closeWebHelp() {
        if (null != process) {
            try {
                // exitValue throws IllegalThreadStateException while the process is still running;
                // that exception is swallowed, and destroy is called in both cases.
                process.exitValue();
            } catch (Exception e) {
                ;
            }
            try {
                process.destroy();
            } catch (Exception e) {
                ;
            }
        }
    }

    public void showHelp(Object parent, String f) throws Exception {
        showWebHelp(parent, f);
    }

    private void showWebHelp(Object parent, String f) throws Exception {
        // The browser setting is split on whitespace into the program and its arguments; the URL
        // is passed as one argument.
        java.util.StringTokenizer st = new java.util.StringTokenizer(browser);
        String[] cmd = new String[st.countTokens() + 1];
        for (int i = 0; st.hasMoreTokens(); i++)
            cmd[i] = st.nextToken();
        // Example: browser "rundll32 url.dll,FileProtocolHandler" gives cmd {"rundll32",
        // "url.dll,FileProtocolHandler", url}.
        cmd[cmd.length - 1] = getUrlForWebHelp(root + f);
        // The earlier browser process is ended before the launch, so the field only ever tracks
        // the most recent one.
        closeWebHelp();
        process = java.lang.Runtime.getRuntime().exec(cmd);
    }

    public static String getUrlForWebHelp(String p) {
        String f = "";
        // If the path is empty, charAt throws; the empty catch swallows it and f is returned as
        // last assigned, here "".
        try {
            f = p.replace('\\', '/');

            // On Windows, slashes become backslashes. A path without a drive letter gets a leading
            // backslash and a prefix taken from java.home when java.home begins with a drive.
            if (System.getProperty("os.name").toUpperCase().startsWith("WIN")) {
                f = f.replace('/', '\\');
                if (!Character.isLetter(f.charAt(0)) || f.charAt(1) != ':') {
                    if (!f.startsWith("\\")) {
                        f = "\\" + f;
                    }

                    String javaHome = System.getProperty("java.home");
                    if (Character.isLetter(javaHome.charAt(0))
                            && javaHome.charAt(1) == ':') {
                        f = javaHome.substring(0, 1) + f;
                    }

                }

            }

            if (f.charAt(0) == '/')
                f = "file://" + f;
            else
                f = "file:///" + f;
        } catch (Exception e) {
        }
        return f;
    }
}
