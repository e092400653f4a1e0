package com.pelvinor.sbm.adapters.framework.library;

import com.pelvinor.sbm.adapters.framework.Config;
import com.pelvinor.sbm.adapters.framework.Constants;
import com.pelvinor.sbm.adapters.framework.I18N;
import com.pelvinor.sbm.adapters.framework.designer.PromptListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 *  <p>This class controls all importing and exporting of adapters
 *  needed by the Process Designer as well as command line importing,
 *  exporting, copying, and removal of adpaters.</p>
 *
 */
public class AdapterPackager 
    implements Constants {

    /** message bundle for this utility */
    private static final I18N i18n  = 
	I18N.getInstance( "adapterframework" );
    
    /** static instance used by all designers */
    private static AdapterPackager packager = null;

    /** <p>The SmartBPM home directory.</p> */
    private String sbmHome = null;	
	
    /** <p>The directory holding the managed adapters.</p> */
    private String managedAdaptersDir = null;

    /** The stream to receive log messages from this utility. */
    private PrintStream log = System.err;
    
    /** Buffer size for reading & writing streams. */
    private static final int BUF_SIZE = 4096;
    
    /** An internal flag for auto-removal of adapters during import */
    private boolean removeExisting = true;
    
    /** An internal flag for verbose logging of operations */
    private boolean verbose = false;

    /** Set by copy when the user declines overwriting the target, so -rename keeps the source. */
    private boolean declined = false;

    /** RegEx pattern for adapter paths. */
    private static Pattern adapterPathPattern = null;
    
    /**
     *  <p>Instantiate a packager.
     */
    public AdapterPackager() throws Exception {
	java.util.Hashtable<String, String> c = Config.getConfig();
	sbmHome = c.get("sbm.home");
	managedAdaptersDir = Config.getManagedAdaptersDirectory();
	// The static pattern is set here, so getCategory and getAdapter need an instance to have been
	// built first. It matches exactly two non-empty segments split by one slash or backslash, with
	// outer whitespace allowed: " cat\ad " gives "cat" and "ad", while "cat/ad/x" fails.
	adapterPathPattern = Pattern.compile(
		 "^\\s*([^\\\\\\/]+)[\\\\\\/]([^\\\\\\/]+)\\s*$");
    }

    /** Get an instance of this packager. */
    public static AdapterPackager getInstance() throws Exception {
	// The first call creates the shared instance and later calls return it, so setters such as
	// setVerbose affect every caller of getInstance.
	if ( packager == null )
	    packager = new AdapterPackager();
	return( packager );
    }
    
    /**
     *  <p>To set an output stream for tracking adapter packager operations.
     *     Use -v on the command line to have adapter packager produce
     *     additional output on the command line or call 
     *     <code>println()</code> on the passed stream.
     *
     *  @param log a PrintStream for logging messages.
     */
    public void setLogStream( PrintStream log ) {
    	this.log = log;
   }
	    
    /**
     *  <p>To instruct the AdapterPackager to remove all existing adapters
     *     before importing.
     *
     *  @param flag a flag for auto-removal during imports.
     */
    public void setRemoveExisting( boolean flag ) {
	removeExisting = flag;
    }
    
    /**
     *  <p>To instruct the AdapterPackager to produce verbose operation
     *     logging on the stream it sends log messages to.</p>
     *
     *  @param flag true to turn on verbose logging or false to turn it off.
     */
    public void setVerbose( boolean flag ) {
	verbose = flag;
    }


    /**
     *  <p>To set the root of the SmartBPM installation managing adapters
     */
    public void setRootDir( String dir ) {
	managedAdaptersDir = dir;
    }

    /**
     *  <p>To export one or more adapters to a stream.  Keep in mind
     *     that if names are specified in the passed directories array
     *     only directories following that directory structure will be
     *     searched for in the served volume.  Similarly, if no directories
     *     are specified in the directories array, then all available 
     *     static adapters will be exported.</p>
     *
     *  @param names an array of relative adapter paths to be exported.
     *  @param os an OutputStream to receive the exported content.
     *
     *  @exception Exception is thrown any export problems that occur.
     */
    public String exportAdapters( String[] names, OutputStream os )
        throws Exception {
	
	if ( os == null )
	    throw new Exception( i18n.get( "packager.message.1" ));
	
	// A single null name makes add start from the managed directory root and export everything.
	// Entry names then begin with "/", e.g. "/cat/ad/mapping.prop".
	if ( names == null || names.length < 1 )
	    names = new String[]{ null };
	    
	ZipOutputStream zos = new ZipOutputStream(os);
	try {
	for ( int i=0; i<names.length; ++i ) {
		String thisOne = names[i];

		// This normalizes to a relative forward-slash path: "\cat\ad\" becomes "/cat/ad/" and then
		// "cat/ad".
		if ( thisOne != null )
		    thisOne = thisOne.replace( '\\', '/' );
		    
		while( thisOne != null &&
			   thisOne.endsWith( "/" ) &&
		    thisOne.length() > 0 )
			thisOne = thisOne.substring( 
				0, thisOne.length()-1 );
			
		while( thisOne != null &&
			   thisOne.startsWith( "/" ) &&
			   thisOne.length() > 0 )
			thisOne = thisOne.substring( 1 ); 
		
		add( managedAdaptersDir, thisOne, zos );
	}
	} finally {
	// Closing the zip stream writes the central directory and also closes the caller's stream. A
	// null return means success.
	zos.close();
	}
	return( null );
    }

    /**
     *  <p>To import one or more adapters from a stream.  Keep in mind
     *     that if names are specified in the passed directories array
     *     only directories following that directory structure will be
     *     imported.  Similarly, if no directories are specified in the
     *     directories array, then all adapters in the stream will be
     *     imported.</p>
     *
     *  @param names an array of relative names representing adapters
     *         to be removed from the stream as they are imported.
     *  @param is an InputStream for a zip file containing adapter content.
     *  @param listener a listener to interact with the user.
     *
     *  @exception Exception is thrown any export problems that occur.
     */
    public String importAdapters( String[] names, InputStream is, 
                                  PromptListener listener ) throws Exception {
    
	trace( i18n.get( "packager.message.3" ) );
	String error = null;

	if ( is == null )
	    throw new Exception( i18n.get( "packager.message.2" ));

	if ( names == null || names.length < 1 )
	    names = new String[]{ null };

	/* Step 1. if removing first then that has to be done before import */
	if ( removeExisting ) {
	    // Removal runs before any extraction. A null or blank name removes every top-level entry
	    // of the managed directory. The first non-null message, such as a declined prompt, aborts
	    // the import before anything is written.
	    for( int i=0; i<names.length; ++i ){
		if((names[i] == null) || (names[i].trim().equals("") == true)){
		    // This lists the directory contents before removal begins.
		    String[] adapters = new File( managedAdaptersDir ).list();
		    for( int j=0; adapters != null && j<adapters.length; ++j ) {
			error = remove( new File( managedAdaptersDir + "/" +
					    adapters[j] ), listener );
			if ( error != null ) return( error );
		    }
		} else {
		error = remove( new File( managedAdaptersDir + "/" +
		names[i] ), listener );
		if ( error != null ) return( error );
		}
	    }
	}
		
	/* Step 2. import the contents of the zip file */
	byte[] array = new byte[BUF_SIZE];
	ZipInputStream zis  = new ZipInputStream( is );
	ZipEntry       zEn  = null;
	while( ( zEn = zis.getNextEntry() ) != null ) {
	    String key = zEn.getName();

	    /* some names are not to be imported */
	    if ( names != null && names.length > 0 ) {
		// A null name accepts every entry. Otherwise the match is a plain string prefix, so
		// "cat/ad" also accepts "cat/adx/...".
		boolean found = false;
		for ( int i=0; i<names.length && found == false; ++i ) {
		    if ( names[i] == null ) found = true;
		    else if ( key.startsWith( names[i] ) ||
			      key.startsWith( "/" + names[i] )) found = true;
		}
		if ( found == false )  {
		    trace( "  " + i18n.get( "packager.message.4", new Object[]{key} ) );
		    continue;
		} else {
		    trace( "  " + i18n.get( "packager.message.5", new Object[]{ key }));
		}
	    }

	    // The canonical-path check rejects entry names that resolve outside the managed directory,
	    // such as ones containing "..". It runs before any folder or file is created.
	    if ( isWithinManagedAdaptersDir(
		     new File( managedAdaptersDir + "/" + key ) ) == false ) {
		zis.close();
		throw new Exception( "Invalid entry name: " + key );
	    }

	    if ( zEn.isDirectory() ) {
		new File( managedAdaptersDir + "/" + key ).mkdirs();
		zis.closeEntry();
		continue;
	    }

	    File targetFolder = new File(managedAdaptersDir + "/" + key).
		getParentFile();
	    // FileOutputStream does not create missing parent directories, so they are made first.
	    if ( targetFolder.exists() == false ) {
		targetFolder.mkdirs();
	    }

	    File targetFile = new File(managedAdaptersDir + "/" + key);
		// With no listener, or when the file is absent, the entry is written without asking and
		// replaces any existing file.
		int response = PromptListener.YES;
	    /* Prompt user if file exists already. */
	    if ( listener != null && targetFile.exists() == true ) {
		response = listener.getYesNoCancelResponse(
			i18n.get( "packager.message.6", new Object[]{ targetFile } ), false );
	    }

	    /* Handle cancel */
	    if ( response == PromptListener.CANCEL ) {
			// Cancel stops the whole import and returns the message. Entries already written stay
			// on disk.
			zis.close();
			return( i18n.get( "packager.message.7" ) );
	    }
	    else if ( response == PromptListener.YES ) {
		FileOutputStream fos = new FileOutputStream(
			managedAdaptersDir + "/" + key );
		try {
		int   cnt = 0;
		while( ( cnt = zis.read( array, 0, BUF_SIZE ) ) >= 0 )
		    fos.write( array, 0, cnt );
		} finally {
		fos.close();
		}
	    }
	    // A NO answer skips only this entry. The stream still advances to the next one.
	    zis.closeEntry();
	}
	zis.close();

	trace( i18n.get( "packager.message.8" ) );
	
	return( null );
    }
	
    /**
     *  <p>To remove an adapter.</p>
     *
     *  @param name the relative path to the adapter to be removed.
     *  @param listener a listener to interact with the user.
     *
     *  @exception Exception is thrown any export problems that occur.
     */
    public String remove( String name, PromptListener listener ) throws Exception {
	String error = null;
	trace( i18n.get( "packager.message.9", new Object[]{ name } ));
	// The name is resolved relative to the managed directory. A missing target is reported but
	// still counts as success (null).
	File thisOne = new File(managedAdaptersDir + "/" + name );
	if ( thisOne.exists() == false )
	    echo( "  " + i18n.get( "packager.message.10", new Object[]{ thisOne } ));
	else {
	    error = remove( thisOne, listener );
	    if ( error != null ) return( error );
	}
	trace( "Done." );
	return( null );
    }
    
    /**
     *  <p>To copy an adapter.</p>
     *
     *  @param category1 the category of the source adapter.
     *  @param adapter1 the name of the source adapter.
     *  @param category2 the category the adapter is to be copied to.
     *  @param adapter2 the name the adapter is to be copied to.
     *  @param listener a listener to interact with the user.
     *
     *  @exception Exception is thrown any export problems that occur.
     */

    public String copy( String  category1, String  adapter1, 
                        String  category2, String  adapter2, PromptListener listener )
	    throws Exception {
	// This "category:adapter" form is used only in messages.
	String thisOne = category1 + ":" + adapter1;
	String thatOne = category2 + ":" + adapter2;
	
	trace( i18n.get( "packager.message.11",
			 new Object[]{ thisOne, thatOne } ));
	
	// make sure source must exist
	if ( adapterExists( category1, adapter1 ) == false )
	    return( i18n.get( "packager.message.12", new Object[]{ thisOne } ));
	
	// prompt user if target directory exists
	int response = PromptListener.YES;
	if ( adapterExists( category2, adapter2 ) == true &&
	    listener != null ) {
	    response = listener.getYesNoCancelResponse(
			i18n.get( "packager.message.13", 
				new Object[]{ thatOne } ), false );
	}

	// handle answer
	if ( response == PromptListener.NO ) {
	    // Declining the overwrite is not an error, so null is returned and nothing is copied.
	    declined = true;
	    trace( i18n.get( "packager.message.14", new Object[]{
						 thisOne, thatOne } ));
	    return( null );
	}

	// handle cancel
	else if ( response == PromptListener.CANCEL ) {
	    return( i18n.get( "packager.message.15" ) );
	}
	
	// copy source to target
	else {
	    this.recursiveCopy( new File(managedAdaptersDir + "/" +
		    category1+"/"+adapter1),
		    new File(managedAdaptersDir + "/" + 
		    category2+"/"+adapter2) );
	    // The copied mapping.prop still names the source. Its AdapterCategory and AdapterName are
	    // rewritten to the target.
	    fixMappingProp( category2, adapter2);
	    
		trace( i18n.get( "packager.message.8" ) );
	    return( null );
	}
    }

    /**
     *  <p>This convenience method to copy an adapter.  It calls copy after
     *     extracting category and adapter names automatically from the 
     *     paths passed in as arguments.</p>
     *
     *  @param path1 path to the adapter to copy.
     *  @param path2 path to the adapter being copy to.
     *  @param listener a listener to interact with the user.
     *
     *  @exception Exception is thrown any export problems that occur.
     */
    public String copy( String  path1, String  path2, PromptListener listener )
	throws Exception {
	return( copy( AdapterPackager.getCategory(path1), AdapterPackager.getAdapter(path1), 
		      AdapterPackager.getCategory(path2), AdapterPackager.getAdapter(path2), listener ));
    }

    //-----------------------------------------------------------------------//
    //-- The following methods are helper methods used internally          --//
    //-----------------------------------------------------------------------//
    
    /**
     *  <p>A helper method to add relative paths from files structure to a zip
     *     file.</p>
     *
     *  @param dir directory in the file system to add, recursively.
     *  @param pre the prefix path being used by recursive calls.
     *  @param zos the Zip output stream being written to.
     *
     *  @exception Exception is thrown any add problems that occur.
     */
    private void add( String dir, String pre, ZipOutputStream zos )
	throws Exception {
	
	// A null prefix means the directory root. Recursion appends "/child", so each zip entry name
	// is the file path relative to dir.
	if ( pre == null ) pre = "";
	String path = dir + "/" + pre;
	File   dest = new File( path );
	if ( dest.exists() == false ) {
	    throw new Exception( i18n.get( "packager.message.16", new Object[]{ dest } ) );
	}
	else if ( dest.isDirectory() ) {
	    String[] x = dest.list();
		if ( x != null ) {
			for ( int i=0; i<x.length; ++i ) {
				add( dir, pre + "/" + x[i], zos );
			}
		}
	}
	else if ( dest.isFile() ) {
	    trace( "  " + i18n.get( "packager.message.17",
			      new Object[]{ pre } ));
	    BufferedInputStream bis = 
		new BufferedInputStream( new FileInputStream( dest ),
					 BUF_SIZE );
	    // The entry name is the relative prefix, which matches how importAdapters resolves keys
	    // against the managed directory.
	    ZipEntry entry = new ZipEntry( pre );
	    zos.putNextEntry( entry );
	    byte[] buf = new byte[BUF_SIZE];
	    int    cnt = 0;
	    while( ( cnt = bis.read( buf, 0, BUF_SIZE) ) >= 0 )
		zos.write( buf, 0, cnt );
	    bis.close();
	}
	else {
	    // Anything that is neither a file nor a directory is logged and skipped, not exported.
	    if (log != null)
	    	log.println( i18n.get( "packager.message.18",
			    new Object[]{ dest } ));
	}
    }
    
    /**
     *  <p>To remove adapters.</p>
     *
     *  @param dest the destination file being removed.
     *
     *  @exception Exception is thrown any export problems that occur.
     */
    private String remove( File dest, PromptListener listener )
	throws Exception {
	if ( dest != null && dest.exists() == true ) {
	    if ( dest.isDirectory() ) {
		// Children are removed first, because a directory can only be deleted once it is empty.
		File[] x = dest.listFiles();
		for ( int i=0; i<x.length; ++i ) {
		    if ( x[i].isDirectory() ) {
			String error = remove( x[i], listener );
			if ( error != null ) return( error );
		    }
		    else {
			// Only YES deletes. NO and CANCEL both stop the removal and return the same message.
			boolean response = ( listener == null ? true : listener.getYesNoCancelResponse( 
			                  i18n.get( "packager.message.19", new Object[]{ x[i] } ), false ) == PromptListener.YES );
			if ( response == true ) x[i].delete();
			else return( i18n.get( "packager.message.20" ) );
		    }
		}
	    }
	    boolean response = ( listener == null ? true : listener.getYesNoCancelResponse( 
	                                     i18n.get( "packager.message.21", new Object[]{ dest } ), 
	                                     false ) == PromptListener.YES );
	    if ( response == true ) dest.delete();
	    else return( i18n.get( "packager.message.20" ) );
	}
	return( null );
    }
    /**
     *  <p>To copy adapters.</p>
     *
     *  @param source the source file to be copied.
     *  @param target the destination folder the source will be copied into.
     *
     *  @exception Exception is thrown any export problems that occur.
     */
    private void recursiveCopy( File source, File target ) 
	throws Exception {
	
	if ( source.isDirectory() ) {
	    // Directories are created as needed. For files the target is the full destination file
	    // path, not a folder.
	    if ( target.exists() == false )
		target.mkdirs();
	    File[] x = source.listFiles();
	    for ( int i=0; i<x.length; ++i ) {
		recursiveCopy( x[i], new File( target + "/" + x[i].getName() ) );
	    }
	}
	else if ( source.isFile() == false ) {
	    if (log != null)
	    log.println( "  " + i18n.get( "packager.message.18", new Object[]{ source } ));
		} else {
			trace( "  " + i18n.get("packager.message.22",
					new Object[] { source, target }));
			FileInputStream fis = new FileInputStream(source);
			FileOutputStream fos = new FileOutputStream(target);
			byte[] buf = new byte[BUF_SIZE];
			int cnt = 0;
			while ((cnt = fis.read(buf, 0, BUF_SIZE)) >= 0) {
				fos.write(buf, 0, cnt);
			}
			fis.close();
			fos.close();
		}
    }
    
    /** <p> Checks whether a file lies within the managed adapters
     *  directory. </p> */
    private boolean isWithinManagedAdaptersDir( File file )
	    throws Exception {
	String base = new File( managedAdaptersDir ).getCanonicalPath();
	String path = file.getCanonicalPath();
	// The trailing separator keeps a sibling such as "/x/adapters2" from passing for base
	// "/x/adapters". Canonical paths resolve ".." and symbolic links before the comparison.
	if ( base.endsWith( File.separator ) == false )
	    base = base + File.separator;
	return( path.startsWith( base ) );
    }

    /** <p> Checks whether an adapter exists, that is whether its
     *  mapping.prop file is present. </p> */
    private boolean adapterExists( String category, String adapter )
	    throws Exception {
	File mappingFile = new File(managedAdaptersDir + "/" + category + "/" + 
				    adapter  + "/" + "mapping.prop");
	return( mappingFile.exists() );
    }
    
    /** <p> A new adapter is created by copying the structure of another adapter
     *  replacing "another adapter" with "new adapter" requires to fix 
     *  the property "AdapterName" and "AdapterCategory" mapping.prop file  */
    public void fixMappingProp(String category, String adapter )
	throws Exception {
	trace( i18n.get( "packager.message.23",
                    new Object[] { category + ":" + adapter }));
	Properties props = new Properties();
	File newMapFile = new File(managedAdaptersDir + "/" + category + "/" + 
				adapter  + "/" + "mapping.prop");
	// This throws if mapping.prop is missing. copy calls it only after the source was checked for
	// one.
	FileInputStream fis = new FileInputStream(newMapFile);
	try {
	    props.load(fis);
	} finally {
	    fis.close();
	}
	props.setProperty("AdapterCategory",category);
	props.setProperty("AdapterName",adapter);
	FileOutputStream fos = new FileOutputStream(newMapFile);
	try {
	    props.store(fos,null);
	} finally {
	    fos.close();
	}
    }

    /** <p> For general messages to the user. </p> */
    private void echo( String message ) {
    	// echo always prints to a non-null log. trace prints only when verbose is set.
    	// setLogStream(null) silences both.
    	if (log != null)
	    log.println( message );
    }

    /** <p> For general messages to the user if verbose log is enabled. </p> */
    private void trace( String message ) {
    	if (log != null && verbose)
	    log.println( message );
    }

    /** <p>To run modes </p> */
    private String executeCommand( String command, Vector payload )
	throws Exception {

	String error = null;
	// A new listener is created for each command, so an "All" answer lasts only for that command.
	PromptListener listener = new TextPromptListener();
	if ( "-n".equals( command ) ) setRemoveExisting( false );
	else if ( "-v".equals( command ) ) setVerbose( true );
	else if ( "-export".equals( command ) ) {
	    if ( payload.size() < 1 ) 
		return i18n.get( "packager.message.24" );
	    // The first argument is the zip file. The remaining arguments are adapter paths, and none
	    // means export all.
	    String   target = (String)payload.elementAt( 0 );
	    String[] source = new String[ payload.size() - 1 ];
	    for ( int i=0; i<source.length; ++i ) source[i] = 
		(String)payload.elementAt( i+1 );
	    File file = new File( target );
	    if ( file.exists() ) {
		// If an existing zip file is refused, a message is printed and null is returned, so the
		// run continues.
		int answer = listener.getYesNoCancelResponse( 
		     i18n.get( "packager.message.6", new Object[]{ file } ), false );
		/* overwrite */
		if ( answer == PromptListener.CANCEL ) {
		    error = i18n.get( "packager.message.7" );
		    return error;
		}
		else if ( answer != PromptListener.YES ) {
		    echo( i18n.get( "packager.message.25" ) );
		    return null;
		}
	    }
	    return( this.exportAdapters( source, new FileOutputStream( target ) ));
	}
	else if ( "-import".equals( command ) ) {
	    if ( payload.size() < 1 )
		return i18n.get( "packager.message.26" );
	    // The first argument is the zip file. The remaining arguments are both the names removed
	    // first and the entry prefixes to extract.
	    String source   = (String)payload.elementAt( 0 );
	    String[] target = new String[ payload.size() - 1 ];
	    for ( int i=0; i<target.length; ++i ) target[i] = 
		(String)payload.elementAt( i+1 );
	    return( this.importAdapters( target, 
					 new FileInputStream( source ),
					 listener ) );
	}
	else if ( "-remove".equals( command ) ) {
	    if ( payload.size() != 1 )
		return i18n.get( "packager.message.27", new Object[]{ "-remove" } );
	    String target = (String)payload.elementAt( 0 );
	    return( this.remove( target, listener ) );
	}
	else if ( "-copy".equals( command ) ) {
	    if ( payload.size() != 2 )
		return i18n.get( "packager.message.27", new Object[]{ "-copy'" } );
	    String source = (String)payload.elementAt( 0 );
	    String target = (String)payload.elementAt( 1 );
	    return( this.copy( source, target, listener ));
	}
	else if ( "-rename".equals( command ) ) {
	    if ( payload.size() != 2 )
		return i18n.get( "packager.message.27", new Object[]{ "-rename'" } );
	    String source = (String)payload.elementAt( 0 );
	    String target = (String)payload.elementAt( 1 );
	    // The source is removed only after copy returns null having copied it.
	    declined = false;
	    String status = copy( source, target, listener );
	    if ( status != null || declined ) return( status );
	    else return( remove( source, listener ) );
	}
	else return i18n.get( "packager.message.28", new Object[]{ command } );
	// Only -n and -v reach this line. They return null so the next command runs.
	return error;
    }
    
    /**
     *  <p>Convenience method to collect a category from a given file-system
     *     path description.</p>
     *
     *  @param  path the file-system path to parse.
     *
     *  @exception Exception is thrown if any problem occurs.
     */
    public static String getCategory( String path )
	    throws Exception {
	if (path == null)
	    throw new Exception( i18n.get( "packager.message.31" ) );
	
	// Whitespace around the whole path is allowed by the pattern. The group is trimmed again
	// before the emptiness check.
	Matcher m = adapterPathPattern.matcher(path);
	if (m.matches()) {
	    String category = m.group(1);
	    if (category != null) category = category.trim();
	    if (category == null || category.equals(""))
		throw new  
		    Exception( i18n.get( "packager.message.29",
					 new Object[] {path} ));
	    else 
		return category;
	}
	else
	    throw new  
		Exception( i18n.get( "packager.message.30",
				     new Object[] {path} ));
    }
    
    /**
     *  <p>Convenience method to collect an adapter from a given file-system
     *     path description.</p>
     *
     *  @param  path the file-system path to parse.
     *
     *  @exception Exception is thrown if any problem occurs.
     */
    public static String getAdapter( String path )
	    throws Exception {
	if (path == null)
	    throw new Exception( i18n.get( "packager.message.31" ) );
	
	Matcher m = adapterPathPattern.matcher(path);
	if (m.matches()) {
	    String adapter = m.group(2);
	    if (adapter != null) adapter = adapter.trim();
	    if (adapter == null || adapter.equals(""))
		throw new Exception( i18n.get( "packager.message.32", 
					       new Object[] {path} ));
	    else return adapter;
	}
	else
	    throw new Exception( i18n.get( "packager.message.30", 
					   new Object[] {path} ));
    }
    
    /** <p>To display the usage </p> */
    private static String usage() {
        StringBuffer usage = new StringBuffer();
		usage.append("\nUsage:\n\n");
		usage.append("    AdapterPackager [options] commands\n\n");
		usage.append("Options:\n");
		usage.append("    -n                                  - do not remove before install\n");
		usage.append("    -v                                  - verbose output\n\n");
		usage.append("Comands:\n");
		usage.append("    -export pkg.zip [dir ...]           - exports one or more adapters\n");
		usage.append("    -import pkg.zip [dir ...]           - imports one or more adapters\n");
		usage.append("    -remove group/adapter               - removes an adapter\n");
		usage.append("    -copy   group/adapter group/adapter - copies an adapter\n");
		usage.append("    -rename group/adapter group/adapter - renames an adapter\n");

		return usage.toString();
    }
    
    /**  This is the main method for running the adapter packager from the 
     *  command line. */
    public static void main( String[] args ) {
	
	String error   = null;
	try {
	    // If the first argument is not an option, the usage text is printed instead of running
	    // anything.
	    if ( args.length > 0 && args[0].startsWith("-") ) {
		AdapterPackager packager  = new AdapterPackager();
		// command line interpreter
	    	String currentCommand = null;    	
	    	Vector payload = new Vector();
	    	// Each "-" token starts a new command, and the tokens after it form its payload. A
	    	// command runs when the next one appears or at the end, so "-v -import pkg.zip cat/ad"
	    	// runs "-v" with no payload, then "-import" with two. Options therefore affect only
	    	// the commands that follow them. The first returned message stops the loop.
	    	for ( int i=0; i<args.length & error == null; ++i ) {
	    		
	    	    if ( args[i].startsWith("-") ) {
	    	    	
	    			if ( currentCommand != null )
	    				error = packager.executeCommand( currentCommand, payload );
	    			currentCommand = args[i];
	    			payload.clear();
	    	    }
	    	    else payload.add( args[i] );
	    	}
	    	
	    	if ( error == null )
	    	    error = packager.executeCommand( currentCommand, payload );
	
	    	if ( error != null ) {
	    	    System.err.println( i18n.get( "packager.message.33" ) +"\n");
	    		System.err.println( error );
	    	}
				}
			 else
				System.out.println(usage());
			}
	 catch( Exception e ) {
	     System.err.println( i18n.get( "packager.message.34" ) +"\n" );
	     e.printStackTrace( System.err);
	 }
    }
    
    /**
     *  <p>Text prompt adaper package classes can use to interact with a user
     *     when a listener is not supplied.  This class used System.out and
     *     System.in during user prompts.</p>
     */
    public class TextPromptListener
    	implements PromptListener {
    
    		private boolean all = false;   	    
    	    public int getYesNoCancelResponse( String prompt,
    	        boolean defaultResponse )
    	    throws Exception
    	    {
    	    	final BufferedReader fi = 
				         new BufferedReader( new InputStreamReader( System.in ) );
    	    	String response = null;
    	    	// After an "All" answer, every later prompt to this instance returns YES without
    	    	// reading input.
    	    	if ( all ) {
    	    		return YES;
    	    	}
    	    	while( true ) {
    	    		System.out.print( prompt + " [Yes/No/Cancel/All]: " );
    	    		response = fi.readLine();
    	    		if ( response == null ) {
    	    			return( CANCEL );
    	    		}
    	    		if ( response != null && response.length() > 0 ) {
    	    			// Only the first character is checked, case-insensitively, so "Yes" and
    	    			// "y" are equivalent. Other input re-prompts.
    	    			int    tCode = Character.toLowerCase( response.charAt(0)); 
    	    			switch( tCode ) {
					    case 'y': return( YES );
						case 'n': return( NO );
						case 'c': return( CANCEL );
						case 'a': all = true;
								  return( YES );
    	    			}
    	    		}
    	    	}
    	    }
    };
    
    


}
