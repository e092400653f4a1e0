/*
 * Static entry points for running an adapter's configurator and map configurator, reading its
 * stored input and output maps, and listing installed adapters on disk. A context Hashtable
 * connects the calls: `prepareContext` builds one from plain strings. The configurator class names
 * are then taken from that context, or else from the "mapping.prop" bytes kept in its "Files"
 * table. The configurator is created by reflection and shown through `configForm`. The map
 * configurator is given the data slots, plus a copy that leaves out "@" keys. Listing treats a
 * folder as an adapter only if it holds a mapping.prop file, and as a category only if it holds at
 * least one adapter.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class AdapterTool
{
  public static void clearAll()
  {
    FilePad.clean();
  }

  public static void saveAll() throws Exception
  {
    FilePad.flush();
  }

  public static void renameWorkstep(String oldName, String newName) throws Exception
  {}

  public static void runAdapterConfigurator(Component parent, String adapterConfigurator, String mapConfigurator, String templateName, String workstep, String adapterCategory, String adapterName, String adaptersDirectory)
    throws Exception
  {
    runAdapterConfigurator(parent, prepareContext(adapterConfigurator, mapConfigurator, templateName, workstep, adapterCategory, adapterName, adaptersDirectory));
  }

  private static String getAdapterConfiguratorClass(Hashtable context)
    throws Exception
  {
    // A class name stored in the context wins over mapping.prop. If both are missing, the result
    // is null.
    String result = (String)context.get("adapter-configurator");
    if (result == null) {
      result = getMappingProp(context).getProperty("adapter-configurator");
    }
    return result;
  }

  private static String getMapConfiguratorClass(Hashtable context)
    throws Exception
  {
    String result = (String)context.get("map-configurator");
    if (result == null) {
      result = getMappingProp(context).getProperty("map-configurator");
    }
    return result;
  }

  private static Properties getMappingProp(Hashtable context) throws Exception
  {
    Properties result = new Properties();
    // "Files" maps file names to raw bytes. If the table or the entry is missing, the result is an
    // empty Properties object whose lookups return null.
    Hashtable files = (Hashtable)context.get("Files");
    if (files != null) {
      byte[] mappingProbBa = (byte[])files.get("mapping.prop");
      if (mappingProbBa != null) {
        // `Properties.load` from a stream decodes the bytes as ISO 8859-1.
        result.load(new ByteArrayInputStream(mappingProbBa));
      }
    }
    return result;
  }

  public static void runAdapterConfigurator(Component parent, Hashtable context) throws Exception
  {
    String adapterConfigurator = getAdapterConfiguratorClass(context);

    // Null, an empty string and "-" all mean there is no configurator.
    if ((adapterConfigurator == null) || ("".equals(adapterConfigurator)) || ("-".equals(adapterConfigurator)))
    {
      throw new Exception("Adapter does not have pluggable adapter configurator.");
    }

    AdapterConfigurator configurator = null;
    // A (parent, boolean) constructor is looked up for parent's class and then its superclasses,
    // so (Dialog, boolean) also serves a Dialog subclass; any failure falls back to the
    // no-argument constructor.
    if (parent != null)
    {
      // A class that cannot be found fails here and propagates, because this call is outside the
      // inner try.
      Class clazz = Class.forName(adapterConfigurator);
      try {
        // prefer a (parent, modal) constructor when the configurator offers one
        Constructor c = null;
        for (Class pc = parent.getClass(); c == null && pc != null; pc = pc.getSuperclass()) {
          try {
            // Constructors are not inherited, so the configurator class itself must declare a
            // public (parent type, boolean) constructor. The types must match exactly, and
            // `boolean` has to be primitive.
            c = clazz.getConstructor(new Class[] { pc, Boolean.TYPE });
          } catch (NoSuchMethodException e) {
          }
        }
        if (c != null)
        {
          // The second argument requests a modal dialog.
          configurator = (AdapterConfigurator)c.newInstance(new Object[] { parent, new Boolean(true) });
        }
      }
      catch (Exception localException)
      {
      }
    }
    if (configurator == null) {
      // This fallback needs a public no-argument constructor.
      configurator = (AdapterConfigurator)Class.forName(adapterConfigurator).newInstance();
    }
    // The parent is passed even when the no-argument constructor was used. For
    // `AdapterConfiguratorBase` subclasses this call blocks until the dialog closes.
    configurator.configForm(context, parent);
  }

  public static void runMapConfigurator(Component parent, String adapterConfigurator, String mapConfigurator, String templateName, String workstep, String adapterCategory, String adapterName, String adaptersDirectory, Hashtable processDataSlots)
    throws Exception
  {
    runMapConfigurator(parent, prepareContext(adapterConfigurator, mapConfigurator, templateName, workstep, adapterCategory, adapterName, adaptersDirectory), processDataSlots);
  }

  public static void runMapConfigurator(Component parent, Hashtable context, Hashtable processDataSlots) throws Exception
  {
    String mapConfiguratorClass = getMapConfiguratorClass(context);

    if ((mapConfiguratorClass == null) || ("".equals(mapConfiguratorClass)) || ("-".equals(mapConfiguratorClass)))
    {
      throw new Exception("Adapter does not have pluggable map configurator.");
    }

    // This is an exact class-name match, so subclasses of `TwoWayMapConfigurator` keep the raw
    // data slots.
    if (mapConfiguratorClass.equals("com.pelvinor.sbm.adapters.framework.TwoWayMapConfigurator")) {
      processDataSlots = removeDataslotTypeInfo(processDataSlots);
    }
    MapConfigurator mapConfigurator = (MapConfigurator)Class.forName(mapConfiguratorClass).newInstance();

    Hashtable processNames = new Hashtable();
    // At this point `processDataSlots` must not be null, unless the branch above has already
    // replaced it with a new table.
    Enumeration enumKeys = processDataSlots.keys();
    while (enumKeys.hasMoreElements())
    {
      String key = (String)enumKeys.nextElement();
      Object value = processDataSlots.get(key);
      // Keys starting with "@" are left out of `processNames` but remain in `processDataSlots`,
      // and both tables go to `buildMap`.
      if (!key.startsWith("@"))
        processNames.put(key, value);
    }
    mapConfigurator.buildMap(context, processDataSlots, processNames, parent);
  }

  private static Hashtable removeDataslotTypeInfo(Hashtable htIn)
  {
    Hashtable htOut = new Hashtable();
    if (htIn != null) {
      Enumeration enumKeys = htIn.keys();
      while (enumKeys.hasMoreElements()) {
        Object key = enumKeys.nextElement();
        Object value = htIn.get(key);
        if ((value instanceof String[]))
        {
          // Only the first element of a String[] value is kept; for example, "amount" -> {"a",
          // "b"} becomes "amount" -> "a". An empty array throws, and values that are neither
          // String nor String[] are dropped.
          htOut.put(key, ((String[])value)[0]);
        }
        else if ((value instanceof String))
          htOut.put(key, value);
      }
    }
    return htOut;
  }

  public static Hashtable prepareContext(String adapterConfigurator, String mapConfigurator, String templateName, String workstep, String adapterCategory, String adapterName, String adaptersDirectory)
  {
    // Only non-null arguments become entries, because a Hashtable rejects null values. The keys
    // are the ones the rest of this class and the dialogs read.
    Hashtable result = new Hashtable();
    if (adapterConfigurator != null)
      result.put("adapter-configurator", adapterConfigurator);
    if (mapConfigurator != null)
      result.put("map-configurator", mapConfigurator);
    if (templateName != null)
      result.put("ProcessTemplateDirectory", templateName);
    if (workstep != null)
      result.put("WorkstepName", workstep);
    if (adapterCategory != null)
      result.put("AdapterCategory", adapterCategory);
    if (adapterName != null)
      result.put("AdapterName", adapterName);
    if (adaptersDirectory != null) {
      result.put("ManagedAdaptersDir", adaptersDirectory);
    }
    return result;
  }

  public static Collection getInputDataslots(Hashtable context) throws Exception
  {
    Hashtable map = getInputMap(context);
    Vector result = new Vector();
    for (Enumeration enumKeys = map.keys(); enumKeys.hasMoreElements(); ) {
      // Each map entry is itself a Hashtable. Its PARAM_VALUE is collected only when PARAM_SOURCE
      // is present and non-empty, so the result holds values rather than map keys, and may hold
      // duplicates.
      Hashtable current = (Hashtable)map.get((String)enumKeys.nextElement());
      String paramValue = (String)current.get("PARAM_VALUE");
      String paramSource = (String)current.get("PARAM_SOURCE");
      if ((paramSource != null) && (!"".equals(paramSource)))
      {
        result.add(paramValue);
      }
    }
    return result;
  }

  public static Collection getOutputDataslots(Hashtable context) throws Exception
  {
    // `keySet` returns a live view of the table built by `getOutputMap`.
    return getOutputMap(context).keySet();
  }

  public static Hashtable getInputMap(Hashtable context) throws Exception
  {
    // Each call creates and initialises its own `DatabaseMapAccessor`, so reading both maps means
    // two separate retrievals.
    MapAccessor ma = new DatabaseMapAccessor();
    ma.init(context);
    return GroupMapper.buildMap((byte[])ma.retrieveLocalMapinfo(context).get("INPUT_MAP"));
  }

  public static Hashtable getOutputMap(Hashtable context) throws Exception
  {
    MapAccessor ma = new DatabaseMapAccessor();
    ma.init(context);
    return GroupMapper.buildMap((byte[])ma.retrieveLocalMapinfo(context).get("OUTPUT_MAP"));
  }

  public static Hashtable getMapinfo(Hashtable context) throws Exception
  {
    MapAccessor ma = new DatabaseMapAccessor();
    ma.init(context);
    return ma.retrieveLocalMapinfo(context);
  }

  public static Collection getCategories(String adaptersDirectory) throws Exception
  {
    Vector result = new Vector();
    if (adaptersDirectory != null) {
      // `File.list` returns null when the path is not a directory or cannot be read, and that case
      // yields an empty result.
      String[] categories = new File(adaptersDirectory).list();
      if (categories != null)
        for (int i = 0; i < categories.length; i++) {
          File category = new File(adaptersDirectory + File.separator + categories[i]);
          // Every candidate category triggers a full `getNames` scan of its folder.
          if ((category.exists()) && (category.isDirectory()) && (!getNames(adaptersDirectory, categories[i]).isEmpty()))
          {
            result.add(categories[i]);
          }
        }
    }
    return result;
  }

  public static Collection getNames(String adaptersDirectory, String category) throws Exception
  {
    Vector result = new Vector();
    if (adaptersDirectory != null) {
      String categoryString = adaptersDirectory + File.separator + category;
      String[] names = new File(categoryString).list();
      if (names != null)
        for (int i = 0; i < names.length; i++) {
          File mappingPropFile = new File(categoryString + File.separator + names[i] + File.separator + "mapping.prop");
          // Only entries containing a regular mapping.prop file count as adapters; that is the
          // file `AdapterInstaller` writes.
          if ((mappingPropFile.exists()) && (mappingPropFile.isFile()))
            result.add(names[i]);
        }
    }
    return result;
  }

  public static Collection getMapFiles(String mapDirName) throws Exception
  {
    Vector result = new Vector();
    File mapDir = new File(mapDirName);
    if ((mapDir.exists()) && (mapDir.isDirectory())) {
      String[] fileList = mapDir.list();
      // Subdirectories are walked recursively, and only files are added, never directories. The
      // order follows `File.list`, which guarantees none.
      for (int i = 0; i < fileList.length; i++) {
        File file = new File(mapDirName + File.separator + fileList[i]);
        if (file.isFile())
          result.add(file);
        else {
          result.addAll(getMapFiles(file.getCanonicalPath()));
        }
      }
    }
    return result;
  }
}
