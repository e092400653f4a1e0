/*
 * Opens the configuration form of one adapter from the command line: it sets a Swing look and
 * feel, reads the adapter's mapping.prop under the managed adapters directory, and instantiates
 * the class named by its adapter-configurator property. That instance receives a Hashtable naming
 * the adapter category and name and marking the run as standalone.
 */
package com.pelvinor.sbm.adapters.framework;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.UIManager;

public class RunAdapterConfigurator {

    public static void main(String[] args) {
        try {
            if (args.length != 2) {
                System.err.println("Usage:  AdapterConfigurator " +
                                   "adapterCategory adapterName");
                return;
            }

            String adapterCategory = args[0];
            String adapterName = args[1];

            // Any failure while setting a look and feel is ignored, leaving the default one.
            try { // Set the configured Look and Feel, or the "system" one
                String lf = Config.getConfig().get("sbm.swing.defaultlaf");
                if (lf != null && !lf.equals("")) {
                    UIManager.setLookAndFeel(lf);
                } else {
                    String plaf = UIManager.getSystemLookAndFeelClassName();
                    UIManager.setLookAndFeel(plaf);
                }
            } catch (Exception e) { }

            Config.getConfig();
            String mapdir = Config.getManagedAdaptersDirectory();
            File f  = new File(mapdir);
            // The canonical path resolves relative parts; for category A and name B the file read
            // is that directory followed by A, B and mapping.prop.
            mapdir = f.getCanonicalPath();

            String mapfile = mapdir
                              + File.separator + adapterCategory
                              + File.separator + adapterName
                              + File.separator + "mapping.prop";

            // Read the mapping parameters

            Properties mappings = new Properties();

            FileInputStream in = new FileInputStream(mapfile);
            try {
                mappings.load(in);
            } finally {
                in.close();
            }
            String cclass = mappings.getProperty("adapter-configurator");

            // A missing, empty or "-" value means the adapter has no configurator, and the program
            // returns normally.
            if (cclass == null || cclass.equals("") || cclass.equals("-")) {
                System.out.println("Adapter does not have pluggable adapter " +
                                   "configurator.");
                return;
            }

            Hashtable config = new Hashtable();

            config.put("AdapterCategory",adapterCategory);
            config.put("AdapterName",adapterName);
            config.put("Standalone","true");

            // The class needs a public no-argument constructor and must implement
            // AdapterConfigurator, otherwise newInstance or the cast throws and the catch below
            // reports it.
            AdapterConfigurator ca = (AdapterConfigurator)
                                     Class.forName(cclass).newInstance();

            ca.configForm(config);

        } catch (Throwable t) {
            System.out.println("\n*** Error starting adapter configurator!\n\n" +
                               "Stack trace:");
            t.printStackTrace();
            // Any Throwable, including a missing mapping file, ends the process with status 1
            // after the stack trace is printed.
            System.exit(1);
        }
    }
}
