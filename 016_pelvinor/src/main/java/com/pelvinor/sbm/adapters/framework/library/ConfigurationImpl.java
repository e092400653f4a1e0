/*
 * Keeps one adapter configuration as a directory of files held in memory. loadFrom reads each
 * regular file in the directory into a map stored in the context under "Files", keyed by file
 * name, and saveTo writes that map back out. Properties come from the "mapping.prop" entry and are
 * parsed lazily; each setProperty re-serialises them into that entry, so disk changes only on
 * save. AdapterConfig reads the same context to supply parameters, from which getFields builds
 * field descriptors and buildDefaultMaps produces "input.map" and "output.map". In the folder tree
 * the node is a leaf: it reports a parent but refuses children.
 */
package com.pelvinor.sbm.adapters.framework.library;

import com.pelvinor.interfaces.adapters.IAdapterField;
import com.pelvinor.interfaces.adapters.IAdapterFilter;
import com.pelvinor.interfaces.adapters.IAdapterFolder;
import com.pelvinor.interfaces.adapters.IAdapterNode;
import com.pelvinor.sbm.adapters.framework.AdapterConfig;
import com.pelvinor.sbm.adapters.framework.AdapterTool;
import com.pelvinor.sbm.adapters.framework.Config;
import com.pelvinor.sbm.adapters.framework.DatabaseMapAccessor;
import com.pelvinor.sbm.adapters.framework.GroupMapConfigurator;
import com.pelvinor.sbm.adapters.framework.MapAccessor;
import com.pelvinor.sbm.adapters.framework.designer.AdapterConfiguration;
import com.pelvinor.sbm.adapters.framework.designer.AdapterNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ConfigurationImpl implements AdapterConfiguration {

    /**
     * Switch for getFields: when true, field objects are reused per parameter key, and the last
     * built list is returned until clearCache.
     */
    private static final boolean CACHE_FIELDS = true;

    IAdapterFolder parent = null;
    File dir = null;
	/**
	 * Shared state: "AdapterDirectory" (canonical path), "Files" (file name to byte array) and
	 * optionally "ConfigUpdated". loadFrom replaces the whole map.
	 */
	Hashtable  context   = new Hashtable();
    /**
     * Set by loadFrom. Accessors that touch file data call load first while it is false, so the
     * first access reads the directory.
     */
    boolean    loaded    = false;
    /**
     * Parsed form of the "mapping.prop" bytes. It is reset on each load so that the next
     * getProperties parses again.
     */
    Properties properties = null;
    IAdapterFilter filter = null;

    /**
     * Maps a parameter key to the FieldImpl made for it. clearCache leaves it alone, so the same
     * instances are updated in place on rebuild.
     */
    Hashtable   fieldCache  = null;
    /**
     * The list getFields last returned; clearCache sets it to null to force a rebuild.
     */
    ArrayList<IAdapterField> cachedFields = null;

    /**
     * Shared by all instances and keyed by "file:size:shadow". It also holds empty icons for
     * lookups that found nothing, so those lookups are not repeated.
     */
    static Hashtable iconCache = new Hashtable();

    static MapAccessor mapAccessor = null;
    /**
     * Creates the class-wide map accessor from Config.getConfig() on the first call. Each
     * constructor calls this, and later calls leave the existing accessor as it is.
     */
    public static void init() throws Exception {
        if (mapAccessor == null){
            mapAccessor = new DatabaseMapAccessor();
            mapAccessor.init(Config.getConfig());
        }
    }

    /**
     * Leaves dir null and loaded false, so loadFrom must follow before file data is used. Errors
     * from init are printed and swallowed so the object is still built.
     */
    public ConfigurationImpl(){
        filter = null;
        try { init(); } catch (Throwable t) { t.printStackTrace(System.err); }
    }

	public ConfigurationImpl(File dir, IAdapterFolder parent) throws Exception {
        this(dir, parent, null);
	}

    /**
     * A directory that does not exist yet is accepted, because saveFiles creates it later. An
     * existing plain file is rejected. The contents are loaded at once.
     */
    public ConfigurationImpl(File dir, IAdapterFolder parent, IAdapterFilter filter) throws Exception {
        this.filter = filter;
        init();

        if(dir.exists() && !dir.isDirectory()){
            throw new Exception("Invalid configuration folder: "+dir);
        }
        this.dir    = dir;
    	this.parent = parent;
        loadFrom(dir);
    }

    public void clearCache() {
        cachedFields = null;
    }

	/**
	 * Never returns null: an empty map is created if the field has been cleared.
	 */
	public Hashtable getContext(){
        if (context == null){
            context = new Hashtable();
        }
		return context;
	}
	
	/**
	 * A null argument installs an empty map, which keeps getContext's non-null rule. A non-null
	 * map is stored as given.
	 */
	public void setContext(Hashtable context){
        if (context == null){
            this.context = new Hashtable();
        }else{
            this.context = context;
        }
	}

    /**
     * A directory counts only when it directly contains a regular file named "mapping.prop".
     * Subdirectories are not searched, and a non-directory returns false before listFiles is
     * called.
     */
    public static boolean isValidConfiguration(File dir) throws Exception{
        if (!dir.isDirectory()) return false;
        boolean valid = false;
        File files[] = dir.listFiles();
        for (int i=0; i<files.length; i++){
            if (files[i].isFile() && "mapping.prop".equals(files[i].getName())){
                valid = true;
                break;
            }
        }
        return valid;
    }

    public boolean isSynchronous() throws Exception {
        AdapterConfig config = AdapterConfig.getAdapterConfig( getContext() );
        // A missing AdapterConfig is treated as synchronous.
        return config == null || config.isSynchronous();
    }

    /**
     * Only configurations whose "instance" property is "true", as set by clone, can be renamed.
     * Only the in-memory dir and the "AdapterName" property change; nothing on disk moves, and a
     * later save writes to the new path.
     */
    public void setName(String name) throws Exception {
        if (!isValidName(name)) throw new Exception("Invalid name '"+name+"'");
        if (!"true".equalsIgnoreCase(getProperty("instance"))) throw new Exception("Cannot rename generic configuration.");

        dir = new File(dir.getParent()+"/"+name);
        setProperty("AdapterName", name);
    }

    /**
     * Letters and underscores are allowed anywhere; digits and hyphens are allowed only after the
     * first character. For example, "my-ad1" passes, while "1ad", "-x" and "" fail. A valid name
     * is still rejected when a sibling under the same parent has it, ignoring case.
     */
    public boolean isValidName(String name) throws Exception {
        if (name == null || name.length() <= 0) return false;

        for (int i=0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (ch < 'a' || ch > 'z') {
                if (ch < 'A' || ch > 'Z') {
                    if (ch != '_') {
                        if (!(ch == '-' && i > 0)) {
                            if (!(ch >= '0' && ch <= '9' && i > 0)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        IAdapterNode parent = getParent();
        if (parent != null) {
            ArrayList children = parent.getChildren();
            if (children != null) {
                for (int i=0; i<children.size(); i++) {
                    IAdapterNode child = (IAdapterNode) children.get(i);
                    // Skips this node itself, so keeping the current name is allowed.
                    if (child != null && child != this) {
                        if (name.equalsIgnoreCase(child.getName())) {
                            return false;
                        }                            
                    }                            
                }
            }
        }
        return true;
    }

    /**
     * The name is the last element of dir's path, not the "AdapterName" property.
     */
    public String getName() {
        return dir != null ? dir.getName() : null;
    }

    public String toString() {
        return "Configuration("+getName()+")";
    }

    public void load() throws Exception{
        loadFrom(dir);
	}

    /**
     * Replaces the context with a new map. This discards unsaved file data, the updated flag and
     * any map set through setContext. properties is cleared so it is parsed from the new bytes. A
     * null dir is ignored and leaves the state unchanged.
     */
    public void loadFrom(File dir) throws Exception{
        if (dir == null) return;
        this.dir = dir;
        context = new Hashtable();
        properties = null;
        context.put("AdapterDirectory", dir.getCanonicalPath());
        loadFiles(context);

        loaded   = true;
    }
	
	public void save() throws Exception{
        saveTo(dir);
	}

    public void saveTo(File dir) throws Exception{
        saveTo(dir, false);
	}

    /**
     * The given dir becomes this configuration's directory before writing. With rebuild true, the
     * input and output maps are regenerated from the parameters before the write.
     */
    public void saveTo(File dir, boolean rebuild) throws Exception{
        this.dir = dir;
        context.put("AdapterDirectory", dir.getCanonicalPath());
        if (rebuild) buildDefaultMaps();

        saveFiles(context);
	}

    /**
     * Only regular files directly in dir are read. If dir is missing or is not a directory, the
     * "Files" entry is still created, empty.
     */
    private void loadFiles(Hashtable context) throws Exception{
        Hashtable fileData = new Hashtable();
        context.put("Files", fileData);
        if (dir != null && dir.exists() && dir.isDirectory()){
            File files[] = dir.listFiles();
            for (int i=0; i<files.length; i++){
                if (files[i].isFile()){
                    FileInputStream fis = new FileInputStream(files[i]);
                    byte [] data = new byte[(int)files[i].length()];
                    fis.read(data);
                    fis.close();
                    fileData.put(files[i].getName(), data);
                }
            }
        }
    }

    /**
     * Creates the directory if needed, then writes each non-null entry as a file of that name,
     * replacing any existing file. Files on disk that have no map entry are left alone. Nothing is
     * written when the context has no "Files" entry.
     */
    private void saveFiles(Hashtable context) throws Exception{
        if (!dir.exists()){
            dir.mkdirs();
        }
        if (!dir.isDirectory()){
            throw new Exception("Invalid configuration folder: "+dir);
        }
        Hashtable fileData = (Hashtable)context.get("Files");
        if (fileData == null){
            return;
        }

        Enumeration keys = fileData.keys();
        while(keys.hasMoreElements()){
            String filename = (String)keys.nextElement();
            byte [] data = (byte [])fileData.get(filename);
            if (data != null){
                FileOutputStream fos = new FileOutputStream(dir+"/"+filename);
                fos.write(data);
                fos.close();
            }
        }
    }

    /**
     * An absent file gives an empty array rather than null, so getProperties parses it as empty
     * properties. The "Files" map is created if a context set through setContext lacks it.
     */
    private byte [] getFileDataBytes(String filename) throws Exception{
        if (!loaded){ load(); }
        Hashtable fileData = (Hashtable)context.get("Files");
        if (fileData == null){
            fileData = new Hashtable();
            context.put("Files", fileData);
        }
        byte data[] = (byte [])fileData.get(filename);
        if (data == null) data = new byte[0];
        return data;
    }
    
    /**
     * Changes memory only; the bytes reach disk on the next save.
     */
    private void setFileDataBytes(String filename, byte[] data) throws Exception{
        if (!loaded){ load(); }
        Hashtable fileData = (Hashtable)context.get("Files");
        if (fileData == null){
            fileData = new Hashtable();
            context.put("Files", fileData);
        }
        fileData.put(filename, data);
    }


    /**
     * Builds a new instance over the same dir, which reloads from disk. Its context is then
     * replaced with a serialised deep copy of this one, so unsaved edits carry over. The copy gets
     * "instance"="true", which setName and delete require. Any exception makes the result null.
     */
    public Object clone(){
        try {
                if (!loaded) load();
                ConfigurationImpl copy = new ConfigurationImpl(dir, parent);
                copy.setContext( (Hashtable) deepCopy(getContext()) );

                copy.setProperty("instance", "true");
                return copy;
        } catch(Exception e){
        }
	    return null;
    }

    /**
     * Allowed only on instance copies. It removes the directory tree from disk, then detaches this
     * node from its parent, so parent must be non-null.
     */
    public void delete() throws Exception {
        if (!"true".equalsIgnoreCase(getProperty("instance"))) throw new Exception("Cannot remove generic configuration.");

        rm(dir);
        parent.removeChild(this);
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete does not
     * remove a non-empty directory.
     */
    private void rm(File f) {
        if(f.exists()) {
            if(f.isDirectory()){
                File[] e = f.listFiles();
                for(int i = 0; i < e.length; i++) {
                    rm(e[i]);
                }
                f.delete();
            }else{ 
                f.delete();
            }
        }
    }

    public AdapterNode getChildByName(String name){
        return null;
    }

    /**
     * Returns a new empty list on each call, since configurations are leaves.
     */
    public ArrayList<IAdapterNode> getChildren(){
        return new ArrayList<>(0);
    }

    public IAdapterNode getParent(){
        return parent;
    }
  
    /**
     * Adding or removing children always throws.
     */
    public void addChild(IAdapterNode child) throws Exception {
        throw new Exception("Configuration nodes cannot have children");
    }

    public void removeChild(IAdapterNode child) throws Exception{
        throw new Exception("Configuration nodes cannot have children");
    }

    /**
     * A failure while loading or parsing gives null, the same result as a missing key.
     */
    public String getProperty(String name) throws Exception{
        String strProp = null;
        try{
            strProp = getProperties().getProperty(name);
        }catch(Exception e){
            return null;
        }
        return strProp;
    }

    /**
     * Updates the parsed set, then re-serialises the whole set into the in-memory "mapping.prop"
     * bytes. Properties.store rewrites every entry and adds a date comment line, so the file's
     * original layout is not kept.
     */
    public void setProperty(String key, String value) throws Exception{
        getProperties().setProperty(key, value);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        properties.store(outStream, null);
        setFileDataBytes("mapping.prop", outStream.toByteArray());
    }

    /**
     * Parses "mapping.prop" once per load; an absent file gives an empty Properties.
     */
    private Properties getProperties() throws Exception{
        if (!loaded) load();
        if (properties == null){
            properties = new Properties();
            properties.load(new ByteArrayInputStream(getFileDataBytes("mapping.prop")));
		}
        return properties;
	}

    public boolean isUpdated() throws Exception {
        Hashtable context = getContext();
        // Concatenating with "" turns a missing entry into "null", which reads as false. The flag
        // lives in the context, so loadFrom clears it and clone carries it over.
        return context != null && "true".equalsIgnoreCase("" + context.get("ConfigUpdated"));
    }

    public void setUpdated(boolean val) throws Exception {
        Hashtable context = getContext();
        if (context != null) {
            if (val) {
                context.put("ConfigUpdated", "true");
            }else{
                context.remove("ConfigUpdated");
            }
        }
    }

    public Collection<String> getInputs() throws Exception {
        return AdapterTool.getInputDataslots( getContext() );
    }

    public Collection<String> getOutputs() throws Exception {
        return AdapterTool.getOutputDataslots( getContext() );
    }

    /**
     * Returns null, not an empty list, when there is no config or no parameters. The list order
     * follows Hashtable key enumeration.
     */
    public ArrayList<IAdapterField> getFields() throws Exception{
        // A cached list is returned as the same object, so callers share it.
        if (CACHE_FIELDS && cachedFields != null) return cachedFields;

        AdapterConfig config = AdapterConfig.getAdapterConfig(getContext());
        if (config == null) return null;

        if (CACHE_FIELDS && fieldCache == null) fieldCache = new Hashtable();

        Hashtable parameters = config.getParameters();
        if (parameters == null) return null;

        ArrayList<IAdapterField> inputFields = new ArrayList<IAdapterField>();
        FieldImpl field;                
        Enumeration paramKeys = parameters.keys();
        while (paramKeys.hasMoreElements()){
            String key = (String)paramKeys.nextElement();
            Hashtable param = (Hashtable)parameters.get(key); 
            String access = (String)param.get("access");
            String value = (String)param.get("value");
            // A value is fixed when it is non-blank and does not start with "@". For example,
            // "abc" is fixed and its parameter is left out, while "@x" and "" are not.
            boolean isFixed = value != null && value.trim().length()>0 && !value.startsWith("@"); 

            if(   !"HIDDEN".equalsIgnoreCase(access)
               && !"CONFIG_ONLY".equalsIgnoreCase(access)
               && key != null
               && !isFixed
            ){
                // A missing access setting counts as "IO".
                if (access == null) access = "IO";

                String label        = (String)param.get("description");
                String type         = (String)param.get("type");

                // check if we've seen this field before
                if (!CACHE_FIELDS || (field = (FieldImpl) fieldCache.get(key)) == null) {
                    field = new FieldImpl();
                    if (CACHE_FIELDS) fieldCache.put(key, field);
                }

                field.setName(key);
                field.setLabel(label);
                field.setJavaType(type);
                // "O" and "PRESET" give a read-only field, while "I" and "IO" give an editable
                // one.
                field.setEditable("I".equalsIgnoreCase(access) ||  "IO".equalsIgnoreCase(access));
                field.setInitialized("PRESET".equalsIgnoreCase(access));
                inputFields.add( field );
            }
        }
        if (CACHE_FIELDS) cachedFields = inputFields;

        return inputFields;
    }

    /**
     * Parameters with access IO, I, HIDDEN or PRESET go into the inputs, and those with IO or O go
     * into the outputs. IO lands in both; CONFIG_ONLY and unknown values land in neither. The
     * inputs are converted with convertToMap and the outputs with convertToReverseMap.
     */
    public void buildDefaultMaps() throws Exception {
        AdapterConfig config = AdapterConfig.getAdapterConfig(getContext());
        if(config == null){
            throw new Exception("Null configuration. Context is "+getContext());
        }

        Hashtable inputs  = new Hashtable();
        Hashtable outputs = new Hashtable();

        Collection parameters = config.getParameters().values();
        for (Iterator i=parameters.iterator(); i.hasNext(); ) {
            Hashtable parameter = (Hashtable) i.next();

            String  name        = (String) parameter.get("name");
            String  type        = (String) parameter.get("type");
            String  dir         = (String) parameter.get("access");
            String  description = (String) parameter.get("description");
            String  value       = (String) parameter.get("value");

            // A blank value defaults to a reference to the parameter's own name. For example,
            // "amount" with no value gets "@amount".
            if (value == null || "".equals(value.trim())) value = "@"+name;

            Hashtable entry = new Hashtable();
                      entry.put("TYPE",  type);
                      entry.put("VALUE", value);
 
            boolean isInput  = "IO".equalsIgnoreCase(dir) || "I".equalsIgnoreCase(dir) || "HIDDEN".equalsIgnoreCase(dir) || "PRESET".equalsIgnoreCase(dir);
            boolean isOutput = "IO".equalsIgnoreCase(dir) || "O".equalsIgnoreCase(dir);

            if(isInput ) inputs.put(name, entry);
            if(isOutput) outputs.put(name, entry);           
        }

        GroupMapConfigurator gmap = new GroupMapConfigurator();

        String strInputMap  = gmap.convertToMap(inputs);
        String strOutputMap = gmap.convertToReverseMap(outputs);

        // The two maps are added as UTF-8 bytes in memory only.
        Hashtable outFiles = AdapterConfig.getFileData(getContext());          
        outFiles.put("input.map", strInputMap.getBytes("UTF-8"));
        outFiles.put("output.map", strOutputMap.getBytes("UTF-8"));
    }

    public AdapterConfig getConfigObject() throws Exception {
        return AdapterConfig.getAdapterConfig(getContext());
    }

    /**
     * Uses the "icon" property at size "16x16" in the "shadow" variant. Returns null when the
     * property is absent, and prints errors to standard output.
     */
    public Icon getIcon(){
        Icon icon = null;
        try{
            String iconname = getProperty("icon");
            if (iconname != null) icon = getIcon(iconname, "16x16", "shadow");
        }catch(Exception e){
            e.printStackTrace(System.out);
        }
        return icon;
    }

    public Icon getIcon(String size){
        Icon icon = null;
        try{
            String iconname = getProperty("icon");
            if (iconname != null) icon = getIcon(iconname, size, "shadow");
        }catch(Exception e){
            e.printStackTrace(System.out);
        }
        return icon;
    }

	private static Icon getIcon(String file, String size, String shadow) {

		String name = file + ":" + size + ":" + shadow;
        Icon icon = (Icon)iconCache.get(name);
        if (icon == null){

            try {
                String managedAdaptersDirectory = Config.getManagedAdaptersDirectory();
                String resourceName = "/icons/" + size + "/" + shadow + "/" + file;
                URL url = AdapterManagerPanel.class.getResource(resourceName);
                if (url != null){
                    icon = new ImageIcon(url);
                } else if ((new File(managedAdaptersDirectory+resourceName)).exists()) {
                    icon = new ImageIcon(managedAdaptersDirectory+resourceName);
                }

            }catch(Exception e){
            }
            if (icon == null){
                icon = new ImageIcon();
            }
            iconCache.put(name, icon);
        }
        return icon;
    }

    public static final String DEFAULT_ICON = "adapter.png";
    

    /**
     * Copies by a serialisation round trip, so obj and everything it reaches must be Serializable.
     * Both streams are closed in finally, and the exception is rethrown unchanged.
     */
    public static Object deepCopy(Object obj) throws Exception{
        ObjectOutputStream objout = null;
        ObjectInputStream  objin  = null;
        try{
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            objout = new ObjectOutputStream(bos);
            objout.writeObject(obj);
            objout.flush();
            ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
            objin = new ObjectInputStream(bin);
            return objin.readObject();
        }catch (Exception e){
            throw(e);
        }finally{
            if (objout != null) objout.close();
            if (objin != null) objin.close();
        }
    }
}
