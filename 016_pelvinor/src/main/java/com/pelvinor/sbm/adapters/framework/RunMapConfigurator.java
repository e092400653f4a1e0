/*
 * Launches a map configurator from the command line. It reads a process template and workstep
 * name, plus optional dataslot pairs and flags, and applies a Swing look and feel. It then finds
 * the workstep's mapping.prop and reads the class named by its map-configurator property. That
 * class is instantiated by reflection and given the config parameters and the input and output
 * dataslot tables through buildMap.
 */
package com.pelvinor.sbm.adapters.framework;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.UIManager;

public class RunMapConfigurator {

    public static void main( String args[] ) {
        try {

            // With fewer than two arguments the usage text is printed and main returns normally,
            // without a nonzero exit status.
            if ( args.length < 2 ) {
                System.err.println( "Usage:  MapConfigurator processTemplate workstepName" );
                System.err.println( "        [ -input  [ dataslotName dataslotType ]... ]" );
                System.err.println( "        [ -output [ dataslotName dataslotType ]... ]" );
                System.err.println( "        [ -t processType ]" );
                System.err.println( "        [ -d processDirectory ]" );
                return;
            }

            String processTemplate  = args[ 0 ];
            String workstepName     = args[ 1 ];
            String processType      = null;
            String processDirectory = null;


            // Set Look and Feel

            try {
                // Any failure here, including a bad class name in the setting, is ignored and the
                // default look and feel stays in place.
                String lookfeel = Config.getConfig().get( "sbm.swing.defaultlaf" );
                if ( lookfeel == null || lookfeel.equals( "" ) )
                    UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
                else
                    UIManager.setLookAndFeel( lookfeel );
            }
            catch ( java.lang.Exception ex1 ) {
            }


            // Warm up Config..

            Hashtable config = Config.getConfig();


            Hashtable inputs = new Hashtable();
            Hashtable outputs = new Hashtable();
            // Name/type pairs that appear before any -input or -output flag go into inputs.
            Hashtable currentList = inputs;

            // Parse other arguments..

            try {
                // Each branch advances i itself: flags move by two or one, and dataslot pairs move
                // by two.
                for ( int i = 2; i < args.length; ) {
                    String arg = args[ i ];

                    if ( "-t".equalsIgnoreCase( arg ) ) {
                        // A trailing -t or -d with no value throws ArrayIndexOutOfBoundsException,
                        // which is caught below and ends the process with status 1.
                        processType = args[ i + 1 ];
                        i += 2;
                    }
                    else if ( "-d".equalsIgnoreCase( arg ) ) {
                        processDirectory = args[ i + 1 ];
                        i += 2;
                    }
                    else if ( "-input".equalsIgnoreCase( arg ) ) {
                        currentList = inputs;
                        i ++;
                    }
                    else if ( "-output".equalsIgnoreCase( arg ) ) {
                        currentList = outputs;
                        i ++;
                    }
                    else {
                        // Process input/output dataslots

                        if ( i + 1 < args.length )
                            currentList.put( args[ i ], args[ i + 1 ] );

                        // Pairs map name to type, so a repeated dataslot name keeps only its last
                        // type.
                        i += 2;
                    }
                }
            }
            catch ( Exception ex ) {
                System.err.println( "Incorrect parameter list.  Call MapConfigurator without parameters for help." );
                System.exit( 1 );
            }


            // Compute where we get our mapping.prop from..

            if ( processDirectory == null && "BizSolo".equals( processType ) ) {
                // If bizsolo.root is absent, string concatenation yields a path starting with
                // "null".
                processDirectory = ((String)config.get( "bizsolo.root" )) + File.separator + processTemplate;
            }

            String mappingPath;

            if ( processDirectory != null ) {
                // For example, with -d /p and workstep W this gives /p/maps/W/mapping.prop.
                mappingPath = processDirectory + File.separator + "maps" + File.separator + workstepName + File.separator + "mapping.prop";
            }
            else {
                mappingPath = ((String)config.get( "sbm.application.home" )) + File.separator + processTemplate + File.separator + "maps" + File.separator + workstepName + File.separator + "mapping.prop";
            }

            
            // Load target adapter's mapping info..
            
            Properties properties = new Properties();
            // A missing file throws here, and the outer Throwable handler prints the stack trace.
            FileInputStream mappingStream = new FileInputStream( mappingPath );
            try {
                properties.load( mappingStream );
            }
            finally {
                // The stream is closed even when load fails.
                mappingStream.close();
            }

            String configurator = properties.getProperty( "map-configurator" );
            // "-" is treated the same as an absent or empty property.
            if ( configurator == null || configurator.equals( "" ) || configurator.equals( "-" ) ) {
                System.err.println( "Adapter does not have pluggable map configurator." );
                return;
            }


            // Load up map configurator..

            Hashtable configParams = new Hashtable();

            // The directory is passed on only when it came from -d or from the BizSolo rule.
            if ( processDirectory != null ) {
                configParams.put( "ProcessTemplateDirectory", processDirectory );
            }

            configParams.put( "ProcessTemplateName", processTemplate );
            configParams.put( "WorkstepName", workstepName );

            configParams.put( "Standalone", "true" );

            MapConfigurator mapConfigurator;
            // The class must be loadable, have an accessible no-argument constructor and implement
            // MapConfigurator, otherwise the cast throws.
            Class klass = Class.forName( configurator );
            mapConfigurator = (MapConfigurator) klass.newInstance();
            mapConfigurator.buildMap( configParams, inputs, outputs );
        }
        catch ( Throwable ex ) {
            // Every error lands here, so the process exits normally after printing the trace.
            System.err.println( "\n*** Error starting map configurator!\n\nStack trace:" );
            ex.printStackTrace( System.err );
        }
    }
}
