package com.zalrador.common.error;

import com.pelvinor.util.NLog;
import com.pelvinor.util.ResourceUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * The ErrorHandler is responsible for logging all error messages.
 * The ErrorHandler creates a hashtable by parsing the properties
 * file ErrorMessages.prop. The hashtable is indexed by error code.
 */

public class ErrorHandler {

	/**
	 * All log output goes through this category. The short constructors either take it from the
	 * caller or obtain it with Category.getInstance(componentName).
	 */
	Category cat;

	/**
	  * Hashtable used to store error item objects. Keyed by StatusCode
	  */
	Hashtable ErrorTable;

        /**
         * obms home directory
         */
	String obms_home;

        /**
         * full filename of the log file. The pathname includes the
         * log directory and log directory. 
	 *
         */
	String filename;

        /**
         * flag determining whether to print to log file
         */
	boolean tologfile;

        /**
         * flag determining whether to print to system log (syslog) 
         * not currently implemented
         */
        boolean tosyslog;

        /**
         * flag determining whether to print to event log 
         * not currently implemented
         */
        boolean toeventlog;

        /**
         * flag determining whether to print to standard out
         */
        boolean tostdout;

        /**
         * virtual log mode for determining log content; either verbose or concise
         */
        String mode;

        /**
         * virtual log level for determining log content; 
         */
        long level;

	/**
	  * Component instantiating ErrorHandler.
	  */
	String component_name;

	/**
         * Component process instance id.
         */
	String inst_id;

	/**
	 * a representation of the file separator - for portability
	 */
	static final String file_separator;

	/**
	 * Name of the properties file that contains the error message data.
	 */
	static final String properties_file = "ErrorMessages.prop";

	static {
		// Init NLog..
		NLog.init();
		// NLog.init() above runs once, when the class is first loaded and before any constructor
		// runs. The separator is read at the same time, for example "/" on Unix-like systems and
		// "\" on Windows, and every log path built here uses it.
		file_separator = System.getProperties().getProperty("file.separator");
	}


	/**
	 * The ErrorHandler creates a hashtable based on the properties file
	 * that holds all messages. This constructor is used when calling code 
	 * wants to set the component name based on the defined component 
	 * static variables.
         * All writing goes to NLog category passed in
         * The logging mode is verbose.
	 *
	 */
	public ErrorHandler(String componentName, String loggingid, Category cat) {
		this.component_name=componentName;
		// Level is 5 and mode is verbose. The file, screen, syslog and event-log flags all start
		// false, so output goes only to the given category. obms_home and filename stay null with
		// this constructor.
		level=5;
		mode = "verbose";
		this.inst_id = loggingid;
	        tologfile = false;
	        tostdout = false;
		tosyslog = false;
		toeventlog = false;

		this.cat = cat;

		ErrorTable = new Hashtable();
		BufferedReader messagesFile = null;
		int severity=-1;
		String message=null;
		String action=null;
		int index;
		int configIndex1;
		String errorCode;
		String attName;
		String startCode;
		int numOfConfigs=0;


		try {
			// InputStreamReader without a charset decodes with the platform default encoding. If
			// the resource cannot be opened, the exception is printed to standard error and
			// messagesFile stays null for the loop below.
			messagesFile = new BufferedReader(new InputStreamReader(ResourceUtil.getResource("com/zalrador/common/error/ErrorMessages.prop").openStream()));

		} catch (FileNotFoundException e) { System.err.println(e);}

		catch (IOException e) {System.err.println(e);}

		try {
			String text = messagesFile.readLine();

			while(text!=null) {

				// Blank lines are skipped only at this point: between groups of this component, or
				// before the first line of another component's entry.
				if(text.compareTo("")==0) {
					text=messagesFile.readLine();
					continue;
				}

				// Every non-blank line must contain an underscore; the text before the first one
				// is the component prefix. For "ABC_001.severity=2" the prefix is "ABC", and it
				// must equal componentName exactly, case included.
				startCode=text.substring(0,text.indexOf('_'));

				// check if the entry belongs to this component
				if(startCode.compareTo(componentName)==0) {
				
					// The error code runs up to the first '.', so a code cannot contain a dot.
					// "ABC_001.severity=2" gives the code "ABC_001".
					index=text.indexOf('.');
					errorCode=text.substring(0,index);

					// The attribute name lies between the first '.' and the first '='. The value
					// is everything after that '=', including any further '=' or trailing spaces.
					// For "ABC_001.message=a=b" the attribute is "message" and the value is "a=b".
					configIndex1=text.indexOf('=');
					attName=text.substring(index+1,configIndex1);

					if(attName.compareTo("severity")==0) {
						// Integer.valueOf does not trim, so "severity=2 " fails. A non-numeric
						// value throws NumberFormatException, which the IOException handler below
						// does not catch, so it propagates out of the constructor.
						severity=Integer.valueOf(text.substring(configIndex1+1,text.length()));
					}
					else if (attName.compareTo("message")==0) {
						message=text.substring(configIndex1+1,text.length());
					}
					else if (attName.compareTo("action")==0) {
						action=text.substring(configIndex1+1,text.length());
					}	
					else {System.err.println("invalid attribute");}

					// This counts matching lines, not distinct attributes. Any three consecutive
					// lines of this component form one item, whatever their order or names. A line
					// reported as "invalid attribute" still counts toward the three.
					numOfConfigs++;

					// we have reached the end of a config break
					if((numOfConfigs%3)==0){
						ErrorItem currentItem = new ErrorItem(severity,message,action);
						// Hashtable.put replaces any existing entry, so a code defined twice keeps
						// the later group.
						ErrorTable.put(errorCode, currentItem);
						numOfConfigs=0;
	
					}
				}
	
				// entry of another component: skip its remaining two lines
				else {
					// This assumes another component's entry is exactly three consecutive lines.
					// These two reads do not check for blank lines, so a blank line inside such a
					// group shifts every later group out of step.
					messagesFile.readLine();
					messagesFile.readLine();
				}
				//get the next config item
				text=messagesFile.readLine();

			}//end while
		}//end try

		catch (IOException e) {System.err.println(e);}

		// Closing is best-effort; any exception is swallowed, including one from a reader that was
		// never opened.
		finally {
		try {
			messagesFile.close();
		}
		catch (Exception e) {}
		}

	}


	/**
	 * The ErrorHandler creates a hashtable based on the properties file
	 * that holds all messages. This constructor is used when calling code 
	 * wants to set the component name based on the defined component 
	 * static variables.
         * All writing goes to NLog category passed in
         * The logging mode is verbose.
	 * @param propertiesFile the resource name of the properties file.
	 *
	 */
	public ErrorHandler(String componentName, String loggingid, Category cat,
							String propertiesFile) {
		this.component_name=componentName;
		level=5;
		mode = "verbose";
		this.inst_id = loggingid;
	        tologfile = false;
	        tostdout = false;
		tosyslog = false;
		toeventlog = false;

		this.cat = cat;

		ErrorTable = new Hashtable();
		BufferedReader messagesFile = null;
		int severity=-1;
		String message=null;
		String action=null;
		int index;
		int configIndex1;
		String errorCode;
		String attName;
		String startCode;
		int numOfConfigs=0;


		try {
			// This loads the caller-named resource instead of ErrorMessages.prop. The parsing
			// below follows the same three-line group rules as the first constructor.
			messagesFile = new BufferedReader(new InputStreamReader(ResourceUtil.getResource(propertiesFile).openStream()));

		} catch (FileNotFoundException e) { System.err.println(e);}

		catch (IOException e) {System.err.println(e);}

		try {
			String text = messagesFile.readLine();

			while(text!=null) {

				if(text.compareTo("")==0) {
					text=messagesFile.readLine();
					continue;
				}

				startCode=text.substring(0,text.indexOf('_'));

				// check if the entry belongs to this component
				if(startCode.compareTo(componentName)==0) {
				
					index=text.indexOf('.');
					errorCode=text.substring(0,index);

					configIndex1=text.indexOf('=');
					attName=text.substring(index+1,configIndex1);

					if(attName.compareTo("severity")==0) {
						severity=Integer.valueOf(text.substring(configIndex1+1,text.length()));
					}
					else if (attName.compareTo("message")==0) {
						message=text.substring(configIndex1+1,text.length());
					}
					else if (attName.compareTo("action")==0) {
						action=text.substring(configIndex1+1,text.length());
					}	
					else {System.err.println("invalid attribute");}

					numOfConfigs++;

					// we have reached the end of a config break
					if((numOfConfigs%3)==0){
						ErrorItem currentItem = new ErrorItem(severity,message,action);
						ErrorTable.put(errorCode, currentItem);
						numOfConfigs=0;
	
					}
				}
	
				// entry of another component: skip its remaining two lines
				else {
					messagesFile.readLine();
					messagesFile.readLine();
				}
				//get the next config item
				text=messagesFile.readLine();

			}//end while
		}//end try

		catch (IOException e) {System.err.println(e);}

		finally {
		try {
			messagesFile.close();
		}
		catch (Exception e) {}
		}

	}



	/**
	 * The ErrorHandler creates a hashtable based on the properties file
	 * that holds all messages.
	 * @param obmsHome the value of the OBMS_HOME variable.
	 * @param componentName the name of the calling component.
	 * @param loggingid the id you wish to use for logging purposes.
	 * @param level the virtual log level.
	 * @param mode the value of the log mode, either verbose or concise.
	 * @param useFile value used to determine whether the error message should be written to the error log.
	 * @param useScreen value used to determine whether the error message should be written to the screen.
         * @param useSysLog value used to determine whether the error message should be written to the system log.
         * @param useEventLog value used to determine whether the error message should be written to the event log.
	 *
	 */
	public ErrorHandler(String obmsHome,String componentName,String loggingid,long level,String mode,boolean useFile,boolean useScreen,boolean useSysLog, boolean useEventLog, Category cat) {

		this.obms_home = obmsHome;
		this.component_name = componentName;
		this.inst_id=loggingid;
		// The path is built as <obmsHome><sep>log<sep><componentName>_ERR.log. With "/opt/obms",
		// "/" and "ABC" that gives "/opt/obms/log/ABC_ERR.log". A null obmsHome or componentName
		// throws NullPointerException here.
		this.filename = new String(obmsHome);
                this.filename = this.filename.concat(file_separator);
                this.filename = this.filename.concat("log");
		this.filename = this.filename.concat(file_separator);
		this.filename = this.filename.concat(componentName);
		this.filename = this.filename.concat("_ERR");
		this.filename = this.filename.concat(".log");
		this.level = level;
		this.mode = mode;
		this.tologfile = useFile;
                this.tostdout = useScreen;
		this.tosyslog = false;
		this.toeventlog = false;

		this.cat = cat;

		ErrorTable = new Hashtable();
		BufferedReader messagesFile = null;
		int severity=-1;
		String message=null;
		String action=null;
		int index;
		int configIndex1;
		String errorCode;
		String attName;
		String startCode;
		int numOfConfigs=0;


		try {
			// The messages come from the fixed ErrorMessages.prop resource, parsed with the same
			// three-line group rules as the first constructor.
			messagesFile = new BufferedReader(new InputStreamReader(ResourceUtil.getResource("com/zalrador/common/error/ErrorMessages.prop").openStream()));

		} catch (FileNotFoundException e) { System.err.println(e);}

		catch (IOException e) {System.err.println(e);}

		try {
			String text = messagesFile.readLine();

			while(text!=null) {

				if(text.compareTo("")==0) {
					text=messagesFile.readLine();
					continue;
				}

				startCode=text.substring(0,text.indexOf('_'));

				// check if the entry belongs to this component
				if(startCode.compareTo(componentName)==0) {

					index=text.indexOf('.');
					errorCode=text.substring(0,index);

					configIndex1=text.indexOf('=');
					attName=text.substring(index+1,configIndex1);

					if(attName.compareTo("severity")==0) {
						severity=Integer.valueOf(text.substring(configIndex1+1,text.length()));
					}
					else if (attName.compareTo("message")==0) {
						message=text.substring(configIndex1+1,text.length());
					}
					else if (attName.compareTo("action")==0) {
						action=text.substring(configIndex1+1,text.length());
					}
					else {System.err.println("invalid attribute");}

					numOfConfigs++;

					// we have reached the end of a config break
					if((numOfConfigs%3)==0){
						ErrorItem currentItem = new ErrorItem(severity,message,action);
						ErrorTable.put(errorCode, currentItem);
						numOfConfigs=0;

					}
				}

				// entry of another component: skip its remaining two lines
				else {
					messagesFile.readLine();
					messagesFile.readLine();
				}
				//get the next config item
				text=messagesFile.readLine();

			}//end while
		}//end try

		catch (IOException e) {System.err.println(e);}

		finally {
		try {
			messagesFile.close();
		}
		catch (Exception e) {}
		}
	}


	/**
	 * This constructor is exactly the same as the one above. It also takes
	 * the resource name of the properties file
	 *
	 */
	public ErrorHandler(String obmsHome,
		String componentName,
		String loggingid,
		long level,
		String mode,
		boolean useFile,
		boolean useScreen,
		boolean useSysLog,
		boolean useEventLog,
		Category cat,
		String propertiesFile) {

		this.obms_home = obmsHome;
		this.component_name = componentName;
		this.inst_id=loggingid;
		// The log path follows the same rule as the constructor without propertiesFile.
		this.filename = new String(obmsHome);
                this.filename = this.filename.concat(file_separator);
                this.filename = this.filename.concat("log");
		this.filename = this.filename.concat(file_separator);
		this.filename = this.filename.concat(componentName);
		this.filename = this.filename.concat("_ERR");
		this.filename = this.filename.concat(".log");
		this.level = level;
		this.mode = mode;
		this.tologfile = useFile;
                this.tostdout = useScreen;
		this.tosyslog = false;
		this.toeventlog = false;

		this.cat = cat;

		ErrorTable = new Hashtable();
		BufferedReader messagesFile = null;
		int severity=-1;
		String message=null;
		String action=null;
		int index;
		int configIndex1;
		String errorCode;
		String attName;
		String startCode;
		int numOfConfigs=0;


		try {
			// The messages come from the caller-named resource, parsed with the same three-line
			// group rules.
			messagesFile = new BufferedReader(new InputStreamReader(ResourceUtil.getResource(propertiesFile).openStream()));

		} catch (FileNotFoundException e) { System.err.println(e);}

		catch (IOException e) {System.err.println(e);}

		try {
			String text = messagesFile.readLine();

			while(text!=null) {

				if(text.compareTo("")==0) {
					text=messagesFile.readLine();
					continue;
				}

				startCode=text.substring(0,text.indexOf('_'));

				// check if the entry belongs to this component
				if(startCode.compareTo(componentName)==0) {

					index=text.indexOf('.');
					errorCode=text.substring(0,index);

					configIndex1=text.indexOf('=');
					attName=text.substring(index+1,configIndex1);

					if(attName.compareTo("severity")==0) {
						severity=Integer.valueOf(text.substring(configIndex1+1,text.length()));
					}
					else if (attName.compareTo("message")==0) {
						message=text.substring(configIndex1+1,text.length());
					}
					else if (attName.compareTo("action")==0) {
						action=text.substring(configIndex1+1,text.length());
					}
					else {System.err.println("invalid attribute");}

					numOfConfigs++;

					// we have reached the end of a config break
					if((numOfConfigs%3)==0){
						ErrorItem currentItem = new ErrorItem(severity,message,action);
						ErrorTable.put(errorCode, currentItem);
						numOfConfigs=0;

					}
				}

				// entry of another component: skip its remaining two lines
				else {
					messagesFile.readLine();
					messagesFile.readLine();
				}
				//get the next config item
				text=messagesFile.readLine();

			}//end while
		}//end try

		catch (IOException e) {System.err.println(e);}

		finally {
		try {
			messagesFile.close();
		}
		catch (Exception e) {}
		}
	}


	/**
	 * The ErrorHandler creates a hashtable based on the properties file
	 * that holds all messages.
	 * @param obmsHome the value of the OBMS_HOME variable.
	 * @param componentName the name of the calling component.
	 * @param loggingid the id you wish to use for logging purposes.
	 * @param filename the name of the file you wish to use for error logging.
	 * @param level the virtual log level.
	 * @param mode the value of the log mode, either verbose or concise.
	 * @param useFile value used to determine whether the error message should be written to the error log.
	 * @param useScreen value used to determine whether the error message should be written to the screen.
         * @param useSysLog value used to determine whether the error message should be written to the system log.
         * @param useEventLog value used to determine whether the error message should be written to the event log.
	 *
	 */
	public ErrorHandler(String obmsHome,String componentName,String loggingid, String filename,long level,String mode,boolean useFile,boolean useScreen,boolean useSysLog, boolean useEventLog, Category cat) {

		this.obms_home = obmsHome;
		this.component_name = componentName;
		this.inst_id=loggingid;
		// Here the caller's filename replaces "<componentName>_ERR.log". With "x.log" the path
		// becomes "/opt/obms/log/x.log" under the same home and separator.
		this.filename = new String(obmsHome);
                this.filename = this.filename.concat(file_separator);
                this.filename = this.filename.concat("log");
		this.filename = this.filename.concat(file_separator);
		this.filename = this.filename.concat(filename);
		this.level = level;
		this.mode = mode;
		this.tologfile = useFile;
                this.tostdout = useScreen;
		this.tosyslog = false;
		this.toeventlog = false;

		this.cat = cat;

		ErrorTable = new Hashtable();
		BufferedReader messagesFile = null;
		int severity=-1;
		String message=null;
		String action=null;
		int index;
		int configIndex1;
		String errorCode;
		String attName;
		String startCode;
		int numOfConfigs=0;


		try {
			messagesFile = new BufferedReader(new InputStreamReader(ResourceUtil.getResource("com/zalrador/common/error/ErrorMessages.prop").openStream()));

		} catch (FileNotFoundException e) { System.err.println(e);}

		catch (IOException e) {System.err.println(e);}

		try {
			String text = messagesFile.readLine();

			while(text!=null) {

				if(text.compareTo("")==0) {
					text=messagesFile.readLine();
					continue;
				}

				startCode=text.substring(0,text.indexOf('_'));

				// check if the entry belongs to this component
				if(startCode.compareTo(componentName)==0) {

					index=text.indexOf('.');
					errorCode=text.substring(0,index);

					configIndex1=text.indexOf('=');
					attName=text.substring(index+1,configIndex1);

					if(attName.compareTo("severity")==0) {
						severity=Integer.valueOf(text.substring(configIndex1+1,text.length()));
					}
					else if (attName.compareTo("message")==0) {
						message=text.substring(configIndex1+1,text.length());
					}
					else if (attName.compareTo("action")==0) {
						action=text.substring(configIndex1+1,text.length());
					}
					else {System.err.println("invalid attribute");}

					numOfConfigs++;

					// we have reached the end of a config break
					if((numOfConfigs%3)==0){
						ErrorItem currentItem = new ErrorItem(severity,message,action);
						ErrorTable.put(errorCode, currentItem);
						numOfConfigs=0;

					}
				}

				// entry of another component: skip its remaining two lines
				else {
					messagesFile.readLine();
					messagesFile.readLine();
				}
				//get the next config item
				text=messagesFile.readLine();

			}//end while
		}//end try

		catch (IOException e) {System.err.println(e);}

		finally {
		try {
			messagesFile.close();
		}
		catch (Exception e) {}
		}
	}


	/**
	 * This constructor is exactly the same as the one above. It also takes
	 * the resource name of the properties file
	 *
	 */
	public ErrorHandler(String obmsHome,
		String componentName,
		String loggingid,
		String filename,
		long level,
		String mode,
		boolean useFile,
		boolean useScreen,
		boolean useSysLog,
		boolean useEventLog,
		Category cat,
		String propertiesFile) {

		this.obms_home = obmsHome;
		this.component_name = componentName;
		this.inst_id=loggingid;
		this.filename = new String(obmsHome);
                this.filename = this.filename.concat(file_separator);
                this.filename = this.filename.concat("log");
		this.filename = this.filename.concat(file_separator);
		this.filename = this.filename.concat(filename);
		this.level = level;
		this.mode = mode;
		this.tologfile = useFile;
                this.tostdout = useScreen;
		this.tosyslog = false;
		this.toeventlog = false;

		this.cat = cat;

		ErrorTable = new Hashtable();
		BufferedReader messagesFile = null;
		int severity=-1;
		String message=null;
		String action=null;
		int index;
		int configIndex1;
		String errorCode;
		String attName;
		String startCode;
		int numOfConfigs=0;


		try {
			// The messages come from the caller-named resource, parsed with the same three-line
			// group rules.
			messagesFile = new BufferedReader(new InputStreamReader(ResourceUtil.getResource(propertiesFile).openStream()));

		} catch (FileNotFoundException e) { System.err.println(e);}

		catch (IOException e) {System.err.println(e);}

		try {
			String text = messagesFile.readLine();

			while(text!=null) {

				if(text.compareTo("")==0) {
					text=messagesFile.readLine();
					continue;
				}

				startCode=text.substring(0,text.indexOf('_'));

				// check if the entry belongs to this component
				if(startCode.compareTo(componentName)==0) {

					index=text.indexOf('.');
					errorCode=text.substring(0,index);

					configIndex1=text.indexOf('=');
					attName=text.substring(index+1,configIndex1);

					if(attName.compareTo("severity")==0) {
						severity=Integer.valueOf(text.substring(configIndex1+1,text.length()));
					}
					else if (attName.compareTo("message")==0) {
						message=text.substring(configIndex1+1,text.length());
					}
					else if (attName.compareTo("action")==0) {
						action=text.substring(configIndex1+1,text.length());
					}
					else {System.err.println("invalid attribute");}

					numOfConfigs++;

					// we have reached the end of a config break
					if((numOfConfigs%3)==0){
						ErrorItem currentItem = new ErrorItem(severity,message,action);
						ErrorTable.put(errorCode, currentItem);
						numOfConfigs=0;

					}
				}

				// entry of another component: skip its remaining two lines
				else {
					messagesFile.readLine();
					messagesFile.readLine();
				}
				//get the next config item
				text=messagesFile.readLine();

			}//end while
		}//end try

		catch (IOException e) {System.err.println(e);}

		finally {
		try {
			messagesFile.close();
		}
		catch (Exception e) {}
		}
	}

	/**
	 * This is the internal method used by all of the public event items.
	 * It takes the error code and returns all of the information contained
	 * in the error item. Callers make sure the code exists in the hashtable.
	 * @return String - the String represntation of all of the error item data.
	 */
	String eiToString(String code){

		// Precondition: code must be in ErrorTable. A missing code leaves gotItem null, and the
		// call below then throws NullPointerException. The result starts with a space, as in "
		// ERR_CODE=ABC_001,", followed by the item's own text.
		ErrorItem gotItem = (ErrorItem)ErrorTable.get(code);
		String toReturn = (new String(" ERR_CODE=")).concat(code).concat(",");
		toReturn = toReturn.concat(gotItem.toString());
		return toReturn;
	}

	/**
	 * This is the internal method used by all of the public event items.
	 * It takes the error code and returns all of the information contained
	 * in the error item. Callers make sure the code exists in the hashtable.
	 * @return String - the String represntation of all of the error item data.
	 */
	String eiToString(String code, Object[] args){
		// This has the same precondition as the version without args; args are handed to the item
		// unchanged.
		ErrorItem gotItem = (ErrorItem)ErrorTable.get(code);
		String toReturn = (new String(" ERR_CODE=")).concat(code).concat(",");
		toReturn = toReturn.concat(gotItem.toString(args));
		return toReturn;
	}

	/**
	 * This is the internal method used by all of the public event items.
	 * It takes the date and returns the date as a formatted String.
	 * It cannot throw an exception because it does not refer to a Hashtable. 
	 * @return String - the String represntation of the date.
	 */
	String dateToString() {
		GregorianCalendar rightNow = new GregorianCalendar();
		Date date = new Date();
		rightNow.setTime(date);
		// Fields are joined with '/', use the default time zone and are not zero-padded, so
		// 9:05:07.045 prints as "9/5/7/45". MONTH is zero-based, hence the +1: March (index 2)
		// prints as 3.
		String dateString = (new String(" DATE=")).concat(String.valueOf(
		rightNow.get(rightNow.YEAR))).concat("/").concat(
		String.valueOf(rightNow.get(rightNow.MONTH)+1)).concat("/").concat( //January is 0
		String.valueOf(rightNow.get(rightNow.DATE))).concat("/").concat(
		String.valueOf(rightNow.get(rightNow.HOUR_OF_DAY))).concat("/").concat(
		String.valueOf(rightNow.get(rightNow.MINUTE))).concat("/").concat(
		String.valueOf(rightNow.get(rightNow.SECOND))).concat("/").concat(
		String.valueOf(rightNow.get(rightNow.MILLISECOND)));

		return dateString;

	}

	/**
	 * This method will throw an exception if the String context
	 * does not contain the number of appropriate parsed items.
	 * The method is only called from certain public methods.
	 * @param code - the codestring
	 * @param context - the message string that holds all of the values.
	 * @return a String that is a concatenation of all context values with the text from 
	 * the properties file.
	 * @throws IllegalArgument Exception if the parsed String is not the correct amount (indicative of a misformatted string
	 * or one without enough context fields. 
	 */
	String contextToString(String code, String context) {
		// StringTokenizer drops empty tokens, so "db1::42" and ":db1:42:" both yield {"db1",
		// "42"}. An empty context yields a zero-length array, and a null context throws
		// NullPointerException.
		Vector parseTokens = new Vector();
		StringTokenizer stringParse = new StringTokenizer(context, ":");
		//put the parsed string values into an array
		while(stringParse.hasMoreTokens()) {
			parseTokens.addElement(stringParse.nextToken());
		}

		Object[] arg=new Object[parseTokens.size()];
		try{
			for (int p=0;p<parseTokens.size();p++) {
				arg[p]=parseTokens.elementAt(p);
			}
		}
		catch (IllegalArgumentException e) {throw e;}
		//call the eitoString().
		return (new String((eiToString(code,arg))));
	}


	/**
	 * Creates a new ErrorHandler object 
         * with level=5 and mode=verbose that logs to the category
         * named after the component.
	 */
	public ErrorHandler(String componentName, String loggingid) {

	           // log4j returns the same Category for the same name. This handler therefore shares
	           // its category, level and appenders with any other code that uses componentName as
	           // a logger name.
	           this(componentName,loggingid,Category.getInstance(componentName));
	}


	public ErrorHandler(String obmsHome, String componentName, String loggingid, long level, String mode, boolean useFile, boolean useScreen, boolean useSysLog, boolean useEventLog) {

	           // This logs to the shared category named componentName.
	           this(obmsHome,componentName,loggingid,level,mode,useFile,useScreen,useSysLog,useEventLog,Category.getInstance(componentName));

	}


	public ErrorHandler(String obmsHome, String componentName, String loggingid, String filename, long level, String mode, boolean useFile, boolean useScreen, boolean useSysLog, boolean useEventLog) {

	           // This logs to the shared category named componentName.
	           this(obmsHome,componentName,loggingid,filename,level,mode,useFile,useScreen,useSysLog,useEventLog,Category.getInstance(componentName));

	}

	/**
	 * Prints the error message out.
	 */
	public synchronized boolean errLog(String error_code) throws IllegalArgumentException {

		// All errLog overloads are synchronized on this handler, so concurrent calls run one at a
		// time and each builds its whole line before logging. An unknown code throws
		// IllegalArgumentException rather than returning false. The text has the form
		// "INSTANCE_ID=<id>, ERR_CODE=<code>,<item>", and a null inst_id throws
		// NullPointerException at the concat.
		if(ErrorTable.containsKey(error_code)) {
			ErrorItem gotItem = (ErrorItem)ErrorTable.get(error_code);

			String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
			defaultString = defaultString.concat(",");
			defaultString = defaultString.concat(eiToString(error_code));

			UseNLog(defaultString, gotItem.getSeverity());

			return true;
		}

		else {throw new IllegalArgumentException("Error Code "+error_code+" being passed in is not in properties file");}

	}

	/**
	 * Prints the error message out.
	 */
	public synchronized boolean errLog(String error_code, Object[] arg) throws IllegalArgumentException {

		if(ErrorTable.containsKey(error_code)) {
			ErrorItem gotItem = (ErrorItem)ErrorTable.get(error_code);

			String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
			defaultString = defaultString.concat(",");
			defaultString = defaultString.concat(eiToString(error_code,arg));

			UseNLog(defaultString, gotItem.getSeverity());

			return true;
		}

		else {throw new IllegalArgumentException("Error Code "+error_code+" being passed in is not in properties file");}

	}

	/**
	 * Prints the error message out.
	 */
	public synchronized boolean errLog(String error_code, String context) throws IllegalArgumentException {

		if(ErrorTable.containsKey(error_code)) {
			ErrorItem gotItem = (ErrorItem)ErrorTable.get(error_code);

			String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
			defaultString = defaultString.concat(",");
			// A null context returns false without logging anything. Otherwise the context's
			// ':'-separated parts become the substitution values.
			if(context!=null) {defaultString = defaultString.concat(contextToString(error_code,context));}
			else return false;

			UseNLog(defaultString, gotItem.getSeverity());

			return true;
		}

		else {throw new IllegalArgumentException("Error Code "+error_code+" being passed in is not in properties file");}

	}

	/**
	 * Prints the error message out.
	 */
	public synchronized boolean errLog(String error_code, OutputStream filewrite) throws IllegalArgumentException {

		if(ErrorTable.containsKey(error_code)) {
			ErrorItem gotItem = (ErrorItem)ErrorTable.get(error_code);

			String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
			defaultString = defaultString.concat(",");
			defaultString = defaultString.concat(eiToString(error_code));

			UseNLog(defaultString, gotItem.getSeverity());

			return true;
		}

		else {throw new IllegalArgumentException("Error Code "+error_code+" being passed in is not in properties file");}

	}


	/**
	 * Prints the error message out.
	 */ 
	public synchronized boolean errLog(String error_code, Object[] arg, OutputStream filewrite) throws IllegalArgumentException {

		if(ErrorTable.containsKey(error_code)) {
			ErrorItem gotItem = (ErrorItem)ErrorTable.get(error_code);

			String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
			defaultString = defaultString.concat(",");
			defaultString = defaultString.concat(eiToString(error_code,arg));

			UseNLog(defaultString, gotItem.getSeverity());

			return true;
		}

		else {throw new IllegalArgumentException("Error Code "+error_code+" being passed in is not in properties file");}

	}

	/**
	 * Prints the error message out.
	 */
	public synchronized boolean errLog(String error_code, String context, OutputStream filewrite) throws IllegalArgumentException{

	if(ErrorTable.containsKey(error_code)) {
		ErrorItem gotItem = (ErrorItem)ErrorTable.get(error_code);

		String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
		defaultString = defaultString.concat(",");
		// A null context returns false without logging, as in the overload without a stream.
		if(context!=null) {defaultString = defaultString.concat(contextToString(error_code,context));}
		else return false;

		UseNLog(defaultString, gotItem.getSeverity());

			return true;
		}

		else {throw new IllegalArgumentException("Error Code "+error_code+" being passed in is not in properties file");}

	}

	/**
	 * Prints the error message out plus some additional
         * text if the mode is verbose. The additional text
         * is the stack trace if the Throwable passed in  
         * is not null
	 * @param code - the error code.
	 * @param stk - the throwable that was caught to be thrown on outward.
	 */
	public synchronized boolean errLog(String code, Throwable stk) throws IllegalArgumentException {

		if(ErrorTable.containsKey(code)) {
			ErrorItem gotItem = (ErrorItem)ErrorTable.get(code);

			String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
			defaultString = defaultString.concat(",");
			defaultString = defaultString.concat(eiToString(code));
			
                        defaultString = defaultString.concat(",");

                        // mode is compared before stk is checked, so mode must be non-null
                        // whenever this runs. Only the exact, case-sensitive "verbose" adds the
                        // trace. The separating "," is appended even when no trace follows.
                        if ((mode.compareTo("verbose")==0)&&(stk!=null)) {
                            defaultString = defaultString.concat(" STACKTRACE=");
                            StringWriter errors = new StringWriter();
                            PrintWriter errorstream = new PrintWriter(errors);
                            stk.printStackTrace(errorstream);
                            defaultString = defaultString.concat(errors.getBuffer().toString());
                            // StringWriter.close() has no effect, and the buffer has already been
                            // copied above.
                            errorstream.close();
					try{
					errors.close();
					}
					catch(Exception e) {}
                        }

			// The throwable is also passed to the category. A layout that renders throwables
			// therefore prints the trace again after the embedded copy. In any mode other than
			// verbose, this is the only place the trace appears.
			UseNLog(defaultString, gotItem.getSeverity(),stk);

			return true;
		}

		else {throw new IllegalArgumentException("Error Code "+code+" being passed in is not in properties file");}

	}

	/**
	 * Prints the error message out plus some additional
         * text if the mode is verbose. The additional text
         * is the stack trace if the Throwable passed in  
         * is not null
	 * @param code - the error code.
	 * @param arg - the values to use in the message substitution.
	 * @param stk - the throwable that was caught to be thrown on outward.
	 */
	public synchronized boolean errLog(String code, Object[] arg, Throwable stk) throws IllegalArgumentException {

		if(ErrorTable.containsKey(code)) {
			ErrorItem gotItem = (ErrorItem)ErrorTable.get(code);

			String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
			defaultString = defaultString.concat(",");
			defaultString = defaultString.concat(eiToString(code,arg));

                        defaultString = defaultString.concat(",");

                        if ((mode.compareTo("verbose")==0)&&(stk!=null)) {
                            defaultString = defaultString.concat(" STACKTRACE=");
                            StringWriter errors = new StringWriter();
                            PrintWriter errorstream = new PrintWriter(errors);
                            stk.printStackTrace(errorstream);
                            defaultString = defaultString.concat(errors.getBuffer().toString());
                            errorstream.close();
					try{
					errors.close();
					}
					catch(Exception e) {}
                        }

			UseNLog(defaultString, gotItem.getSeverity(),stk);

			return true;
		}

		else {throw new IllegalArgumentException("Error Code "+code+" being passed in is not in properties file");}

	}

	/**
	 * Prints the error message out plus some additional
         * text if the mode is verbose. The additional text
         * is the stack trace if the Throwable passed in  
         * is not null
	 * @param code - the error code.
	 * @param context - the message string that holds all of the values.
	 * @param stk - the throwable that was caught to be thrown on outward.
	 */
	public synchronized boolean errLog(String code, String context, Throwable stk) throws IllegalArgumentException {

		if(ErrorTable.containsKey(code)) {
			ErrorItem gotItem = (ErrorItem)ErrorTable.get(code);

			String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
			defaultString = defaultString.concat(",");

			// context must not be null here, because contextToString passes it straight to
			// StringTokenizer.
			defaultString = defaultString.concat(contextToString(code,context));

			defaultString = defaultString.concat(",");

                        if ((mode.compareTo("verbose")==0)&&(stk!=null)) {
                                defaultString = defaultString.concat(" STACKTRACE=");
                                StringWriter errors = new StringWriter();
                                PrintWriter errorstream = new PrintWriter(errors);
                                stk.printStackTrace(errorstream);
                                defaultString = defaultString.concat(errors.getBuffer().toString());
                                errorstream.close();
						try{
						errors.close();
						}
						catch(Exception e) {}
                        }

			UseNLog(defaultString, gotItem.getSeverity(),stk);

			return true;
		}

		else {throw new IllegalArgumentException("Error Code "+code+" being passed in is not in properties file");}

	}

	/**
	 * Prints the error message out plus some additional
         * text if the mode is verbose. The additional text
         * is the stack trace if the Throwable passed in  
         * is not null
	 * @param code - the error code.
	 * @param stk - the throwable that was caught to be thrown on outward.
	 */
	public synchronized boolean errLog(String code, Throwable stk, OutputStream filewrite) throws IllegalArgumentException {

		if(ErrorTable.containsKey(code)) {
			ErrorItem gotItem = (ErrorItem)ErrorTable.get(code);

			String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
			defaultString = defaultString.concat(",");
			defaultString = defaultString.concat(eiToString(code));
			
                        defaultString = defaultString.concat(",");

                        if ((mode.compareTo("verbose")==0)&&(stk!=null)) {
                            defaultString = defaultString.concat(" STACKTRACE=");
                            StringWriter errors = new StringWriter();
                            PrintWriter errorstream = new PrintWriter(errors);
                            stk.printStackTrace(errorstream);
                            defaultString = defaultString.concat(errors.getBuffer().toString());
                            errorstream.close();
					try{
					errors.close();
					}
					catch(Exception e) {}
                        }

			UseNLog(defaultString, gotItem.getSeverity(),stk);

			return true;
		}

		else {throw new IllegalArgumentException("Error Code "+code+" being passed in is not in properties file");}

	}

	/**
	 * Prints the error message out plus some additional
         * text if the mode is verbose. The additional text
         * is the stack trace if the Throwable passed in  
         * is not null
	 * @param code - the error code.
	 * @param arg - the values to use in the message substitution.
	 * @param stk - the throwable that was caught to be thrown on outward.
	 */
	public synchronized boolean errLog(String code, Object[] arg, Throwable stk, OutputStream filewrite) throws IllegalArgumentException {

		if(ErrorTable.containsKey(code)) {
			ErrorItem gotItem = (ErrorItem)ErrorTable.get(code);

			String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
			defaultString = defaultString.concat(",");
			defaultString = defaultString.concat(eiToString(code,arg));

                        defaultString = defaultString.concat(",");

                        if ((mode.compareTo("verbose")==0)&&(stk!=null)) {
                            defaultString = defaultString.concat(" STACKTRACE=");
                            StringWriter errors = new StringWriter();
                            PrintWriter errorstream = new PrintWriter(errors);
                            stk.printStackTrace(errorstream);
                            defaultString = defaultString.concat(errors.getBuffer().toString());
                            errorstream.close();
					try{
					errors.close();
					}
					catch(Exception e) {}
                        }

			// The throwable is also passed to the category, so it reaches the log in any mode.
			UseNLog(defaultString, gotItem.getSeverity(),stk);

			return true;
		}

		else {throw new IllegalArgumentException("Error Code "+code+" being passed in is not in properties file");}

	}

	/**
	 * Prints the error message out plus some additional
         * text if the mode is verbose. The additional text
         * is the stack trace if the Throwable passed in  
         * is not null
	 * @param code - the error code.
	 * @param context - the message string that holds all of the values.
	 * @param stk - the throwable that was caught to be thrown on outward.
	 */
	public synchronized boolean errLog(String code, String context, Throwable stk, OutputStream filewrite) throws IllegalArgumentException {

		if(ErrorTable.containsKey(code)) {
			ErrorItem gotItem = (ErrorItem)ErrorTable.get(code);

			String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
			defaultString = defaultString.concat(",");

			defaultString = defaultString.concat(contextToString(code,context));

			defaultString = defaultString.concat(",");

                        if ((mode.compareTo("verbose")==0)&&(stk!=null)) {
                                defaultString = defaultString.concat(" STACKTRACE=");
                                StringWriter errors = new StringWriter();
                                PrintWriter errorstream = new PrintWriter(errors);
                                stk.printStackTrace(errorstream);
                                defaultString = defaultString.concat(errors.getBuffer().toString());
                                errorstream.close();
					try{
					errors.close();
					}
					catch(Exception e) {}
                        }

			UseNLog(defaultString, gotItem.getSeverity(),stk);

			return true;
		}

		else {throw new IllegalArgumentException("Error Code "+code+" being passed in is not in properties file");}

	}


        /**
         * Prints the error message out plus some additional
         * text if the mode is verbose. The additional text
         * is the stack trace if the Throwable passed in  
         * is not null.
         * @param code - the error code.
         * @param stk - the throwable that was caught to be thrown on outward.
	 * @param oneShotLevel - vestige of obsolete logging
	 * @param oneShotMode - if I want to overrie mode attribute, I can use this string.
	 * @param useNLog - ignored; the category entry is always written
         */

        public synchronized boolean errLog(String code, Throwable stk, String oneShotLevel, String oneShotMode, boolean useNLog) throws IllegalArgumentException {

                if(ErrorTable.containsKey(code)) {
                        ErrorItem gotItem = (ErrorItem)ErrorTable.get(code);

				String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
				defaultString = defaultString.concat(",");
	
				defaultString = defaultString.concat(eiToString(code));
				defaultString = defaultString.concat(",");

				// A null oneShotMode defers to the handler's mode. "verbose" forces the trace for
				// this call only, and any other value suppresses it even when the handler is
				// verbose. oneShotLevel and useNLog do not affect the output.
				if(oneShotMode==null) {
			                if ((mode.compareTo("verbose")==0)&&(stk!=null)) {
                        		defaultString = defaultString.concat(" STACKTRACE=");
	                        	StringWriter errors = new StringWriter();
        	                	PrintWriter errorstream = new PrintWriter(errors);
                	        	stk.printStackTrace(errorstream);
                        		// This branch appends a "," after the trace; the one-shot verbose
                        		// branch below does not.
                        		defaultString = defaultString.concat(errors.getBuffer().toString()).concat(",");
                                	errorstream.close();
                                	try{
                                	errors.close();
                                	}
                                	catch(Exception e) {}
				}
                        	}
				else if(oneShotMode.compareTo("verbose")==0) {
                                        if (stk!=null) {
                                        defaultString = defaultString.concat(" STACKTRACE=");
                                        StringWriter errors = new StringWriter();
                                        PrintWriter errorstream = new PrintWriter(errors);
                                        stk.printStackTrace(errorstream);
                                        defaultString = defaultString.concat(errors.getBuffer().toString());
                                        errorstream.close();
                                                try{
                                                errors.close();
                                                }
                                                catch(Exception e) {}
				 	}
				}

                                UseNLog(defaultString, gotItem.getSeverity(),stk);

                        return true;
                }

                else {throw new IllegalArgumentException("Error Code "+code+" being passed in is not in properties file");}

	}


        /**
         * Prints the error message out plus some additional
         * text if the mode is verbose. The additional text
         * is the stack trace if the Throwable passed in  
         * is not null.
         * @param code - the error code.
         * @param arg - the values to use in the message substitution.
         * @param stk - the throwable that was caught to be thrown on outward.
	 * @param oneShotLevel - vestige of obsolete logging
	 * @param oneShotMode - if I want to overrie mode attribute, I can use this string.
	 * @param useNLog - ignored; the category entry is always written
         */

        public synchronized boolean errLog(String code, Object[] arg, Throwable stk, String oneShotLevel, String oneShotMode, boolean useNLog) throws IllegalArgumentException {

                if(ErrorTable.containsKey(code)) {
                        ErrorItem gotItem = (ErrorItem)ErrorTable.get(code);

			String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
                        defaultString = defaultString.concat(",");
                        defaultString = defaultString.concat(eiToString(code,arg));
                        defaultString = defaultString.concat(",");

			// A null oneShotMode defers to the handler's mode, "verbose" forces the trace, and any
			// other value suppresses it.
			if(oneShotMode==null) {
                        	if ((mode.compareTo("verbose")==0)&&(stk!=null)) {
                        	defaultString = defaultString.concat(" STACKTRACE=");
                        	StringWriter errors = new StringWriter();
                        	PrintWriter errorstream = new PrintWriter(errors);
                                stk.printStackTrace(errorstream);
                                defaultString = defaultString.concat(errors.getBuffer().toString()).concat(",");
                                errorstream.close();
                                        try{
                                        errors.close();
                                        }
                                        catch(Exception e) {}
                        	}
                        }
                                else if(oneShotMode.compareTo("verbose")==0) {
                                        if (stk!=null) {
                                        defaultString = defaultString.concat(" STACKTRACE=");
                                        StringWriter errors = new StringWriter();
                                        PrintWriter errorstream = new PrintWriter(errors);
                                        stk.printStackTrace(errorstream);
                                        defaultString = defaultString.concat(errors.getBuffer().toString()).concat(",");
                                        errorstream.close();
                                                try{
                                                errors.close();
                                                }
                                                catch(Exception e) {}
                                 	}
                                }

                                UseNLog(defaultString, gotItem.getSeverity(),stk);

                        return true;
                }

                else {throw new IllegalArgumentException("Error Code "+code+" being passed in is not in properties file");}

	}

        /**
         * Prints the error message out plus some additional
         * text if the mode is verbose. The additional text
         * is the stack trace if the Throwable passed in  
         * is not null.
         * @param code - the error code.
         * @param context - the message string that holds all of the values.
         * @param stk - the throwable that was caught to be thrown on outward.
	 * @param oneShotLevel - vestige of obsolete logging
	 * @param oneShotMode - if I want to overrie mode attribute, I can use this string.
	 * @param useNLog - ignored; the category entry is always written
         */

        public synchronized boolean errLog(String code, String context, Throwable stk, String oneShotLevel,  String oneShotMode, boolean useNLog) throws IllegalArgumentException {

                if(ErrorTable.containsKey(code)) {
                        ErrorItem gotItem = (ErrorItem)ErrorTable.get(code);

			String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
                        defaultString = defaultString.concat(",");
                        defaultString = defaultString.concat(contextToString(code,context));
                        defaultString = defaultString.concat(",");

                        // The oneShotMode rule is the same as in the first one-shot overload.
                        if(oneShotMode==null) {
                                if ((mode.compareTo("verbose")==0)&&(stk!=null)) {
                                        defaultString = defaultString.concat(" STACKTRACE=");
                                        StringWriter errors = new StringWriter();
                                        PrintWriter errorstream = new PrintWriter(errors);
                                        stk.printStackTrace(errorstream);
                                        defaultString = defaultString.concat(errors.getBuffer().toString()).concat(",");
                                        errorstream.close();
                                                try{
                                                errors.close();
                                                }
                                                catch(Exception e) {}
                                }
                        }
                        else if(oneShotMode.compareTo("verbose")==0) {
                                        if (stk!=null) {
                                        defaultString = defaultString.concat(" STACKTRACE=");
                                        StringWriter errors = new StringWriter();
                                        PrintWriter errorstream = new PrintWriter(errors);
                                        stk.printStackTrace(errorstream);
                                        defaultString = defaultString.concat(errors.getBuffer().toString()).concat(",");
                                        errorstream.close();
                                                try{
                                                errors.close();
                                                }
                                                catch(Exception e) {}
                                        }
                        }

                        UseNLog(defaultString, gotItem.getSeverity(),stk);

                        return true;
                }

                else {throw new IllegalArgumentException("Error Code "+code+" being passed in is not in properties file");}

	}


        /**
         * Prints the error message out plus some additional
         * text if the mode is verbose. The additional text
         * is the stack trace if the Throwable passed in  
         * is not null.
         * @param code - the error code.
         * @param stk - the throwable that was caught to be thrown on outward.
	 * @param oneShotLevel - vestige of obsolete logging
	 * @param oneShotMode - if I want to overrie mode attribute, I can use this string.
	 * @param useNLog - ignored; the category entry is always written
         */
	public synchronized boolean errLog(String code, Throwable stk, String oneShotLevel, String oneShotMode, boolean useNLog, OutputStream filewrite) throws IllegalArgumentException {

                if(ErrorTable.containsKey(code)) {
                        ErrorItem gotItem = (ErrorItem)ErrorTable.get(code);

			String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
	                defaultString = defaultString.concat(",");
	                defaultString = defaultString.concat(eiToString(code));
	                defaultString = defaultString.concat(",");

			// The oneShotMode rule is the same as in the first one-shot overload.
			if(oneShotMode==null) {
        	                if ((mode.compareTo("verbose")==0)&&(stk!=null)) {
                	        defaultString = defaultString.concat(" STACKTRACE=");
                        	StringWriter errors = new StringWriter();
                        	PrintWriter errorstream = new PrintWriter(errors);
                                stk.printStackTrace(errorstream);
                                defaultString = defaultString.concat(errors.getBuffer().toString()).concat(",");
                                errorstream.close();
                                        try{
                                        errors.close();
                                        }
                                        catch(Exception e) {}
                	        }
                	}
                        else if(oneShotMode.compareTo("verbose")==0) {
                                        if (stk!=null) {
                                        defaultString = defaultString.concat(" STACKTRACE=");
                                        StringWriter errors = new StringWriter();
                                        PrintWriter errorstream = new PrintWriter(errors);
                                        stk.printStackTrace(errorstream);
                                        defaultString = defaultString.concat(errors.getBuffer().toString()).concat(",");
                                        errorstream.close();
                                                try{
                                                errors.close();
                                                }
                                                catch(Exception e) {}
                                	 }
                        }

                        UseNLog(defaultString, gotItem.getSeverity(),stk);

                        return true;
                }

                else {throw new IllegalArgumentException("Error Code "+code+" being passed in is not in properties file");}

        }

        /**
         * Prints the error message out plus some additional
         * text if the mode is verbose. The additional text
         * is the stack trace if the Throwable passed in  
         * is not null.
         * @param code - the error code.
         * @param arg - the values to use in the message substitution.
         * @param stk - the throwable that was caught to be thrown on outward.
	 * @param oneShotLevel - vestige of obsolete logging
	 * @param oneShotMode - if I want to overrie mode attribute, I can use this string.
	 * @param useNLog - ignored; the category entry is always written
         */

	public synchronized boolean errLog(String code, Object[] arg, Throwable stk, String oneShotLevel, String oneShotMode, boolean useNLog, OutputStream filewrite) throws IllegalArgumentException {

                if(ErrorTable.containsKey(code)) {
                        ErrorItem gotItem = (ErrorItem)ErrorTable.get(code);

			String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
                        defaultString = defaultString.concat(",");
                        defaultString = defaultString.concat(eiToString(code,arg));
                        defaultString = defaultString.concat(",");

			if(oneShotMode==null) {
                                if ((mode.compareTo("verbose")==0)&&(stk!=null)) {
                                defaultString = defaultString.concat(" STACKTRACE=");
                                StringWriter errors = new StringWriter();
                                PrintWriter errorstream = new PrintWriter(errors);
                                stk.printStackTrace(errorstream);
                                defaultString = defaultString.concat(errors.getBuffer().toString()).concat(",");
                                errorstream.close();
                                        try{
                                        errors.close();
                                        }
                                        catch(Exception e) {}
                                }
                        }
                        else if(oneShotMode.compareTo("verbose")==0) {
                                        if (stk!=null) {
                                        defaultString = defaultString.concat(" STACKTRACE=");
                                        StringWriter errors = new StringWriter();
                                        PrintWriter errorstream = new PrintWriter(errors);
                                        stk.printStackTrace(errorstream);
                                        defaultString = defaultString.concat(errors.getBuffer().toString()).concat(",");
                                        errorstream.close();
                                                try{
                                                errors.close();
                                                }
                                                catch(Exception e) {}
                                 	}
                        }

                        UseNLog(defaultString, gotItem.getSeverity(),stk);

                        return true;
                }

                else {throw new IllegalArgumentException("Error Code "+code+" being passed in is not in properties file");}

	}

        /**
         * Prints the error message out plus some additional
         * text if the mode is verbose. The additional text
         * is the stack trace if the Throwable passed in  
         * is not null.
         * @param code - the error code.
         * @param context - the message string that holds all of the values.
         * @param stk - the throwable that was caught to be thrown on outward.
	 * @param oneShotLevel - vestige of obsolete logging
	 * @param oneShotMode - if I want to overrie mode attribute, I can use this string.
	 * @param useNLog - ignored; the category entry is always written
         */

	public synchronized boolean errLog(String code, String context, Throwable stk, String oneShotLevel, String oneShotMode,  boolean useNLog, OutputStream filewrite) throws IllegalArgumentException {

                if(ErrorTable.containsKey(code)) {
                        ErrorItem gotItem = (ErrorItem)ErrorTable.get(code);

			String defaultString = (new String("INSTANCE_ID=")).concat(inst_id);
                        defaultString = defaultString.concat(",");
                        defaultString = defaultString.concat(contextToString(code,context));
                        defaultString = defaultString.concat(",");

                         if(oneShotMode==null) {
                                 if ((mode.compareTo("verbose")==0)&&(stk!=null)) {
                                 defaultString = defaultString.concat(" STACKTRACE=");
                                 StringWriter errors = new StringWriter();
                                 PrintWriter errorstream = new PrintWriter(errors);
                                 stk.printStackTrace(errorstream);
                                 defaultString = defaultString.concat(errors.getBuffer().toString()).concat(",");
                                 errorstream.close();
                                         try{
                                         errors.close();
                                         }
                                         catch(Exception e) {}
                                 }
                         }
                         else if(oneShotMode.compareTo("verbose")==0) {
                                         if (stk!=null) {
                                         defaultString = defaultString.concat(" STACKTRACE=");
                                         StringWriter errors = new StringWriter();
                                         PrintWriter errorstream = new PrintWriter(errors);
                                         stk.printStackTrace(errorstream);
                                         defaultString = defaultString.concat(errors.getBuffer().toString()).concat(",");
                                         errorstream.close();
                                                 try{
                                                 errors.close();
                                                 }
                                                 catch(Exception e) {}
                                  	}
                         }

                         UseNLog(defaultString, gotItem.getSeverity(),stk);

                        return true;
                }

                else {throw new IllegalArgumentException("Error Code "+code+" being passed in is not in properties file");}

	}


	/**
  	 * prints a log4j category entry based on severity
	 */
    	public synchronized boolean UseNLog(String loggingText, long severity) {
        	// Severities 1 to 5 map to fatal, error, warn, info and debug. Any other value,
        	// including the -1 default, logs nothing but still returns true. The cast keeps the
        	// low 32 bits, so 4294967298L becomes 2 and is logged as error. Whether an entry
        	// actually appears also depends on the category's effective log4j level.
        	int severity_number=(int)severity;
			try {
        	switch(severity_number) {
        	case 2: cat.error(loggingText); return true;
        	case 1: cat.fatal(loggingText); return true;
        	case 3: cat.warn(loggingText); return true;
        	case 4: cat.info(loggingText); return true;
        	case 5: cat.debug(loggingText); return true;
        	default: return true;
        	}
			}
			catch (IllegalArgumentException e) {throw e;}
		}

	/**
	 * prints a log4j category entry based on severity.
	 */
    	public synchronized boolean UseNLog(String loggingText, long severity, Throwable stk) {
        	// The mapping is the same as above, and stk is passed on to the appenders; log4j
        	// accepts a null throwable.
        	int severity_number=(int)severity;
        	switch(severity_number) {
        	case 2: cat.error(loggingText, stk); return true;
        	case 1: cat.fatal(loggingText, stk); return true;
        	case 3: cat.warn(loggingText, stk); return true;
        	case 4: cat.info(loggingText, stk); return true;
        	case 5: cat.debug(loggingText, stk); return true;
        	default: return true;
        	}
		}

	/**
	 * This returns null when the handler was built by a constructor that takes no obmsHome.
	 */
	public synchronized String getFilename() {
		return this.filename;
	}


	public synchronized String getMode() {
		return this.mode;
	}

	public synchronized long getLevel() {
		return this.level;
	}

	public synchronized boolean setFilename(String filename) {
		// The path is rebuilt under obms_home, which only the obmsHome constructors set. With the
		// other constructors obms_home is null, and new String throws NullPointerException.
		this.filename = new String(obms_home);
                this.filename = this.filename.concat(file_separator);
                this.filename = this.filename.concat("log");
		this.filename = this.filename.concat(file_separator);
		this.filename = this.filename.concat(filename);
		return true;
	}

	public synchronized boolean setMode(String mode) {
		// mode must not be null while any throwable overload may run, since those call
		// mode.compareTo. Only "verbose" turns on stack traces.
		this.mode = mode;
		return true;
	}

	public synchronized boolean setLevel(long level) {
		this.level = level;
		return true;
	}

	public synchronized boolean setToLogFile(boolean tologfile) {
		this.tologfile = tologfile;
		return true;
	}

	public synchronized boolean setToStdOut(boolean tostdout) {
		this.tostdout = tostdout;
		return true;
	}

	public synchronized boolean setToSysLog(boolean tosyslog) {
		this.tosyslog = tosyslog;
		return true;
	}

	public synchronized boolean setToEventLog(boolean toeventlog) {
		this.toeventlog = toeventlog;
		return true;
	}


	/**
	 * The getMessage method simply returns the message contained in the ErrorItem.
	 * @param code - key value of the hashtable pointing to an ErrorItem.
	 */ 
	public synchronized String getMessage(String code) {
		// Unlike errLog, an unknown code returns null here instead of throwing.
		ErrorItem ei = (ErrorItem)ErrorTable.get(code);
		try {
		if (ei != null) {
			return ei.getMessage();
		}
		}
		catch (IllegalArgumentException e) { throw e;}

		return null;
	}

	/**
	 * The getMessage method simply returns the message contained in the ErrorItem.
	 * @param code - key value of the hashtable pointing to an ErrorItem.
	 * @param values - the object array containing the values to use in the message substitution.
	 */ 
	public synchronized String getMessage(String code, Object[] values) {
		ErrorItem ei = (ErrorItem)ErrorTable.get(code);
		try {
		if (ei != null) {
			return ei.getMessage(values);
		}
		}
		catch (IllegalArgumentException e) { throw e;}

		return null;
	}

	/**
	 * The getMessage method(overloaded) simply returns the message contained in the ErrorItem.
	 * @param code - key value of the hashtable pointing to an ErrorItem.
	 * @param context - The String context that will be parsed and provide values in the 
					message substitution.
	 */ 
	public synchronized String getMessage(String code, String context) {
		// The context string goes to the item unchanged; it does not pass through
		// contextToString's ':' split.
		ErrorItem ei = (ErrorItem)ErrorTable.get(code);
		try{
		if (ei != null) {
			return ei.getMessage(context);
		}
		}
		catch (IllegalArgumentException e) { throw e;}

		return null;
	}

	/**
	 * The getSeverity method simply returns the severity level contained in the ErrorItem.
	 * @param code - key value of the hashtable pointing to an ErrorItem.
	 */
	public synchronized long getSeverity(String code) {
		ErrorItem ei = (ErrorItem)ErrorTable.get(code);
		try {
		if (ei != null) {
			return ei.getSeverity();
		}
		}
		catch (IllegalArgumentException e) { throw e;}

		// An item also gets -1 when no severity line preceded it, so -1 on its own does not mean
		// the code is unknown.
		return -1;
	}

	/**
	 * The getAction method simply returns the action contained in the ErrorItem.
	 * @param code - key value of the hashtable pointing to an ErrorItem.
	 */
	public synchronized String getAction(String code) {
		ErrorItem ei = (ErrorItem)ErrorTable.get(code);
		if (ei != null) {
			String action = ei.getAction();
			try {
			// An empty action is reported as null, the same as an unknown code.
			if (action.compareTo("")==0)
			{
				return null;
			}

			else {
				return action; 
			}
			}
			catch (IllegalArgumentException e) {throw e;}
		}
		return null;
	}

	/**
	 * prints out the contents of the error table to standard error.
	 */
	public void printErrorTable() {
		//check the error table keys
		Enumeration getKey = ErrorTable.keys();

			// This method is not synchronized, and Hashtable enumeration order is unspecified, so
			// entries do not come out in file order. For each entry it writes "printing item",
			// then the key, then the item, all to standard error only.
			while (getKey.hasMoreElements()) {
				System.err.println("printing item");
				String key = (String)getKey.nextElement();
				System.err.println(key);
				ErrorItem printMe=(ErrorItem)ErrorTable.get(key);
				System.err.println(printMe.toString());
			}

	}

}
