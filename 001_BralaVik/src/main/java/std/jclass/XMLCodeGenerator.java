/*
 * Turns an XML schema into Java binding classes with Castor and then writes a matching BizPulse
 * .bps script that wraps the chosen class as an event type. The static block initialises the
 * __bpctx context first, because the app and home directories are read from its config. main runs
 * setParams, generateJavaClasses and generateBPClasses in order; the instance fields set by
 * setParams drive the paths and names used by the later two, and any failing step exits with
 * status 1.
 */
package std.jclass;

import com.pelvinor.sbm.bizpulse.common.config.BPInit;
import com.pelvinor.sbm.bizpulse.common.config.SimpleConfig;
import com.pelvinor.sbm.bizpulse.common.intf.IInitializer;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.exolab.castor.builder.SourceGenerator;

public class XMLCodeGenerator {

	static {
		// Static initialisers run in textual order, so this block runs before app_dir and bp_home
		// read __bpctx.conf(); an init failure is only printed and class loading continues.
		try {
			BPInit.init(new IInitializer() {
				public void init() throws Exception {
					__bpctx.init(new SimpleConfig(), null);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String sep = File.separator;

	private static final String app_dir = __bpctx.conf().SBM_APPS_DIR();
	
	private static final String bp_home = __bpctx.conf().BIZPULSE_HOME();

	private String xsdFileName = null;
	private String packageName = null;
	private String moduleName = null;
	private String className = null;
	private boolean is_xml_event = false;

	/**
	 * Built once at class load.
	 */
	private static String usage = createHelpMenue();
	
	/**
	 * The first two arguments are positional (xsd file, class name); -p and -m default to the
	 * class name, so "quote.xsd Quote" gives package and module "Quote". Returns false after
	 * printing usage when fewer than two arguments are given.
	 */
	public boolean setParams(String[] args) {
		if (args == null || args.length < 2) {
			if (args != null && args.length == 1)
				System.out.println(">> error: xsd file name and class name is mandatory.");
			System.out.println(usage);
			return false;
		}
		xsdFileName = args[0];
		className = args[1];
		packageName = find_arg(args, "-p");
		if (packageName == null)
			packageName = className;
		moduleName = find_arg(args, "-m");
		if (moduleName == null)
			moduleName = className;
		is_xml_event = find_flag(args, "-xml");

		return true;
	}
	
	/**
	 * Castor writes package XMLEvent.jclass.<packageName> under bp_home/ebmsapps, so the sources
	 * end up in this directory. listFiles returns null if the directory is missing.
	 */
	private File[] getFileList() {
		File srcdir = new File(bp_home	+ sep + "ebmsapps" + sep + "XMLEvent" + sep + "jclass" + sep + packageName);			
		String[] extension = { "java" };
		return srcdir.listFiles(new BPFileMgr.SuffixFileFilter(extension));		
	}

	/**
	 * Prints every generated .java file and reports whether one is named <className>.java, for
	 * example Quote.java.
	 */
	private boolean is_class_defined() {
		File[] files = getFileList();
		if (files == null || files.length == 0) {
			System.out.println("no Java class generated.");
			return false;
		}
		System.out.println("List of generated Java classes:");
		boolean rv = false;
		String cn = className + ".java";
		for (int i = 0; i < files.length; i++) {
			String file_name = files[i].getName();
			System.out.println("  " + file_name);
			if (file_name.equals(cn))
				rv = true;
		}
		return rv;
	}

	/**
	 * For "quote.xsd Quote" this reads bp_home/ebmsapps/XMLEvent/xsd/quote.xsd and generates into
	 * package XMLEvent.jclass.Quote.
	 */
	public boolean generateJavaClasses() {
		String xsdFileFullPath = bp_home + sep + "ebmsapps" + sep + "XMLEvent" + sep + "xsd"
				+ sep + xsdFileName;
		if (!new File(xsdFileFullPath).exists()) {
			System.out.println(">> error: no xsd file: " + xsdFileFullPath);
			return false;
		}
		String pack = "XMLEvent.jclass." + packageName;
		String destDir = bp_home + sep + "ebmsapps";
		// let Castor generate the Java binding classes from the schema
		SourceGenerator.main(new String[] { "-i", xsdFileFullPath, "-package", pack, "-f", "-dest", destDir });
		// A schema can generate classes without one matching the requested name, so the check runs
		// against the output directory.
		if (!is_class_defined()) {
			System.out.println(">> error: there is no generated Java class of specified class name: " + className);
			return false;
		}
		return true;
	}

	/**
	 * For class Quote and module Quote this writes app_dir/XMLEvent/rules/Quote.bps, declaring
	 * type JQuote bound to XMLEvent.jclass.Quote.Quote and class QuoteEvent. An existing file is
	 * overwritten.
	 */
	public boolean generateBPClasses() {
		String bpFileFullPath = app_dir + sep + "XMLEvent" + sep + "rules"
				+ sep + moduleName + ".bps";
		try {
			FileOutputStream fos = new FileOutputStream(bpFileFullPath);
			Writer out = new OutputStreamWriter(fos);
			String typeName = "J" + className;
			String eventName = className + "Event";
			String jclassName = "XMLEvent.jclass." + packageName + "." + className;
			// The -xml flag picks the XMLEvent base with a two-argument constructor; otherwise
			// JMSEvent, whose constructor also takes a JMap of properties.
			String eventType = is_xml_event ? "XMLEvent" : "JMSEvent";
			String eventArgType = is_xml_event ? "XMLEventArgType" : "JMSEventArgType";
			out.write("application XMLEvent\n");
			out.write("module " + moduleName + "\nimport std::class_lib;\n\n");
			out.write("type " + typeName + " = java." + jclassName + ";\n");
			out.write("class " + eventName + " extends " + eventType + " {\n");
			if (is_xml_event) {
				out.write("    public fun " + eventName + "(o: JObject, p: string): void {\n");
				out.write("        " + eventType + "(o, p);\n");
			} else {
				out.write("    public fun " + eventName + "(o: JObject, p: string, props: JMap): void {\n");
				out.write("        " + eventType + "(o, p, props);\n");
			}
			out.write("    }\n");
			out.write("    public fun " + eventName + "(o: " + eventArgType + "): void { "
					+ eventType + "(o); }\n");
			// write_jobj calls modified() before returning the object, whereas read_jobj only
			// casts.
			out.write("    public fun read_jobj(): " + typeName + " { return cast(" + typeName + ")_jobj; }\n");
			out.write("    public fun write_jobj(): " + typeName + " { modified(); return cast(" + typeName + ")_jobj; }\n");
			out.write("}\n");
			out.close();
			return true;
		} catch (IOException ioe) {
			System.out.println(">> failed BizPule code generation. " + ioe.getMessage());
			return false;
		} 
	}
	
	/**
	 * Returns the argument after the first exact match; a flag given as the last argument yields
	 * null, so the caller falls back to its default.
	 */
	public static String find_arg(String[] argv, String arg_name) {
		for (int i = 0; i < argv.length; i++) {
			if (argv[i].equals(arg_name)) {
				if (i < argv.length - 1)
					return argv[i + 1];
			}
		}
		return null;
	}	

	/**
	 * Exact, case-sensitive match anywhere in argv, including the positional slots.
	 */
	public static boolean find_flag(String[] argv, String f_name) {
		for (int i = 0; i < argv.length; i++) {
			if (argv[i].equals(f_name)) {
				return true;
			}
		}
		return false;
	}

	private static String createHelpMenue() {
		StringBuffer sb = new StringBuffer();
		sb.append("xsd4bpmevents command options\n");
		sb.append("Syntax:\n");
		sb.append("  xsd4bpmevents xsd_file_name java_class_name\n");
		sb.append("         (option)*\n");
		sb.append("  option ::= -help\n");
		sb.append("  xsd_file_name: xsd file name\n");
		sb.append("  java_class_name: Java class for which proxy BizPulse class is generated.\n");
		sb.append("Option:\n");
		sb.append("  [-help] display help menu\n");
		sb.append("Example:\n");
		sb.append("  xsd4bpmevents quote.xsd Quote\n");
		return sb.toString();
	}
	
	/**
	 * -help is checked before setParams, so it prints usage even with no other arguments. The
	 * steps must run in this order because the .bps file refers to the class Castor generated; an
	 * exception is only printed and does not change the exit status.
	 */
	public static void main(String[] args) {
		try {
			if (find_flag(args, "-help")) {
				System.out.println(usage);
				return;
			}
			XMLCodeGenerator proxy = new XMLCodeGenerator();
			if (!proxy.setParams(args)) {
				System.exit(1);
			}
			if (!proxy.generateJavaClasses()) {
				System.exit(1);
			}
			System.out.println(">> Java source codes generated successfully..");
			if (!proxy.generateBPClasses()) {
				System.exit(1);
			}
			System.out.println(">> BizPulse source codes generated successfully..");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
