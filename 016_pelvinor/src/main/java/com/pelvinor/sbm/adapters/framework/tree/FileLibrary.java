package com.pelvinor.sbm.adapters.framework.tree;

import com.pelvinor.sbm.adapters.framework.Constants;
import com.pelvinor.sbm.adapters.framework.FilePad;
import com.pelvinor.sbm.adapters.framework.designer.AdapterConfiguration;
import com.pelvinor.sbm.adapters.framework.designer.PromptListener;
import com.pelvinor.sbm.adapters.framework.library.AdapterPackager;
import com.pelvinor.sbm.adapters.framework.library.ConfigurationImpl;
import com.pelvinor.tools.foundation.graph.DefaultGraphNode;
import com.pelvinor.tools.foundation.graph.GraphLink;
import com.pelvinor.tools.foundation.graph.GraphLinkList;
import com.pelvinor.tools.foundation.graph.GraphModel;
import com.pelvinor.tools.foundation.graph.GraphNode;
import com.pelvinor.tools.foundation.graph.GraphNodePath;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * This class implements the AdapterLibrary using the local file system to store adapter definitions.
 */
public class FileLibrary extends DefaultGraphNode
implements AdapterLibrary, Constants
{
  /**
   * Group nodes fall back to this icon when the icon named in their group.properties cannot be
   * loaded.
   */
  public static final String FILE_LIBRARY_ICON = "adapters.png";
  public static final String DEFAULT_GROUP_ICON = "adapters.png";
  public static final String DEFAULT_ADAPTER_ICON = "adapter.png";

  private File libraryDirectory = null;
  private GraphModel model = null;
  /**
   * Filled by the first getLinks call and replaced only by importAdapterConfigurationFromFile.
   * Rename, copy and remove update the graph model but leave this cached list as it was.
   */
  private GraphLinkList links = null;

  public FileLibrary (File libraryDirectory, GraphModel model)
  {
    setLibraryDirectory(libraryDirectory);
    setModel(model);
    // Must run after setLibraryDirectory, because the library icon is loaded from that directory.
    init();
  }

  private void init ()
  {
    setLabel("Adapter Library");
    setID("AdapterLibrary");
    setIcon(Util.getIcon(getLibraryDirectory(), FILE_LIBRARY_ICON, "16x16", "shadow"));
  }

  /**
   * Load an icon with the specified name and size from the managed adapters
   * folder.
   * @param imageName
   * @param size
   * @param style
   * @return the icon, if found, else null
   */
  public Icon getIcon (String imageName, String size, String style)
  {
    return Util.getIcon(getLibraryDirectory(), imageName, size, style);
  }

  /**
   * Set the path to the managed adapters directory.
   *
   * @param libraryDirectory
   */
  private void setLibraryDirectory (File libraryDirectory)
  {
    this.libraryDirectory = libraryDirectory;
  }


  /**
   * Return the path to the managed adapters directory.
   * @return the path to the managed adapters directory
   */
  private File getLibraryDirectory ()
  {
    return this.libraryDirectory;
  }


  private void setModel (GraphModel model)
  {
    this.model = model;
  }


  private GraphModel getModel ()
  {
    return this.model;
  }


  public GraphLinkList getLinks ()
  {
    if (links == null) {
      links = findNodesUnder(getLibraryDirectory(), null);
    }

    return links;
  }


  public boolean isLeaf () { return false; }


  /**
   * A null group yields an empty list without touching the disk. Otherwise the group's logical
   * path maps onto a subdirectory, e.g. path "grp/sub" scans <root>/grp/sub. A null path scans the
   * root itself.
   */
  public GraphLinkList findNodesUnder (GraphNode group)
  {
    if (group != null) {
      GraphNodePath path = group.getLogicalPath();
      String s = (path != null) ? path.toString("/") : "";
      return findNodesUnder(new File(getLibraryDirectory() + "/" + s), group);
    }

    return new GraphLinkList();
  }


  /**
   * Get the list of nodes (groups or adapters) under the directory specified.
   * 
   * @param dir
   * @param parent
   * @return
   */
  private GraphLinkList findNodesUnder (File dir, GraphNode parent)
  {
    // Scans exactly one directory level. Subdirectories holding neither marker file are skipped,
    // and nothing below them is visited. Deeper levels load only when findNodesUnder(group) is
    // called for a group.
    GraphLinkList out = new GraphLinkList();
    Properties groupProps = null;

    // We search the provided directory for subdirs that contain the following:
    // 1.  If these subdirs represent a group (rather than an adapter instance) the 
    // subdir will contain a file called "group.properties"
    // 2.  If these subdirs represent an adapter instance, the subdir will contain
    // a file called "mapping.prop"
    if (dir != null && dir.isDirectory()) {
      try {
        File[] subdirs = dir.listFiles();
        for (File subdir : subdirs) {
          try {
          if (subdir.isDirectory()) {

            // Look for a file called "group.properties" to see if this
            // subdir represents an adapter group
            File groupProperties = new File(subdir+"/"+"group.properties");
            File adapterProperties = new File(subdir+"/"+"mapping.prop");
            // A directory holding both marker files becomes a group, because the group test comes
            // first.
            if (groupProperties.exists() && groupProperties.isFile()) {

              // Load group properties
              // Add this node to the out table
              groupProps = loadProperties(groupProperties);
              // Group node IDs are always the directory name.
              AdapterGroupNode d = new AdapterGroupNode(subdir.getName(), this);
              d.setLogicalParent(parent);
              d.setGroupProperties(groupProps);

              // If the icon property is absent or blank, no icon is set here. If it names an icon
              // that cannot be loaded, the default group icon is used instead.
              String iconName = groupProps.getProperty("icon");
              if (iconName != null) {
                iconName = iconName.trim();
              }
              if (iconName != null && !"".equals(iconName)) {
                Icon icon = getIcon(iconName, "16x16", "shadow");
                if (icon == null) {
                  icon = getIcon(DEFAULT_GROUP_ICON, "16x16", "shadow");
                }
                d.setIcon(icon);
              }

              // Add the group node to the model, if we have one
              // We do this to construct the tree
              if (getModel() != null) {
                getModel().addNode(d);
              }

              // Add the group node to the out table
              out.add(new GraphLink(d, null));

            } else if (adapterProperties.exists() && adapterProperties.isFile()) {

              // Load adapter properties
              // Add this node to the out table
              AdapterNode adapter = loadAdapter(adapterProperties, subdir.getName());
              adapter.setLogicalParent(parent);

              // Add the adapter node to the model, if we have one
              // We do this to construct the tree
              if (getModel() != null) {
                getModel().addNode(adapter);
              }
              out.add(new GraphLink(adapter, null));
            }
          }
          } catch (Throwable e) {
            e.printStackTrace();
          }
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }

    // Tell the tree that we've reloaded one of the group nodes in the model
    // such that the tree will show updates
    // Do this at the end of the method once the tree node is finished loading.
    if (getModel() != null) {
      // Repainting is deferred to the Swing event thread, so it runs after this method has
      // returned its list.
      getModel().markNodeDirty(parent);
      SwingUtilities.invokeLater(new Runnable () {
        public void run () {
          try {
            FileLibrary.this.getModel().updateDirtyNodes();
          } catch (Throwable e) {
            e.printStackTrace(System.err);
          }
        }
      });
    }

    return out;
  }


  /**
   * Returns a fully configured adapter node, or null if anything
   * goes wrong.
   * @param adapterProperties
   * @param id
   * @return
   */
  private AdapterNode loadAdapter (File adapterProperties, String id)
  {
    // The ID falls back to the AdapterName property only when none is given. Icons are set only
    // when the icon property is non-empty; if that icon cannot be found, the default adapter icons
    // are used. Any failure returns null.
    AdapterNode adapter = null;
    Properties props = null;

    try {
      props = loadProperties(adapterProperties);

      // Use the adapter name from the properties if no ID was given
      if (id == null) {
        id = props.getProperty("AdapterName");
      }
      adapter = new AdapterNode(id, this);
      adapter.setAdapterProperties(props);

      String iconName = props.getProperty("icon");
      if (iconName != null && !"".equals(iconName)) {
        Icon icon = getIcon(iconName, "16x16", "shadow");
        Icon bigIcon = getIcon(iconName, "32x32", "shadow");
        if (icon == null) {
          icon = getIcon(DEFAULT_ADAPTER_ICON, "16x16", "shadow");
          bigIcon = getIcon(DEFAULT_ADAPTER_ICON, "32x32", "shadow");
        }
        adapter.setIcon(icon);
        adapter.setBigIcon(bigIcon);
      }
    } catch (Throwable e) {
      e.printStackTrace(System.err);
      adapter = null;
    }

    return adapter;
  }

  /**
   * Remove the given adapter
   * @param adapter
   * @return
   */
  public boolean removeAdapter (AdapterNode adapter)
  {
    if (adapter == null) {
      return false;
    }

    // The directory is <root>/<parent logical path>/<ID>. For example, an adapter at logical path
    // "grp/a1" maps to <root>/grp/a1, so the ID must match the directory name.
    GraphNodePath parentPath = adapter.getLogicalPath();
    if (parentPath != null){
      parentPath = parentPath.getParentPath();
    }
    String pathToAdapter = getLibraryDirectory() + "/";
    if (parentPath != null) {
      pathToAdapter += parentPath.toString("/") + "/";
    }
    pathToAdapter += adapter.getID();
    boolean out = true;
    try {
      File f = new File(pathToAdapter);
      out = out & recursiveRemove(f);
      // The node leaves the model only after the whole directory has been deleted. A partial
      // deletion leaves both the remaining files and the node in place.
      if (out && getModel() != null) {
        getModel().removeNode(adapter);
      }
    } catch (Throwable e) {
      e.printStackTrace(System.err);
      out = false;
    }

    return out;
  }


  public void configureAdapter (AdapterNode adapter, Component parent)
  {
    if (adapter == null || adapter.getAdapterProperties() == null) { return; }

    // The configurator class is named by the adapter-configurator property. FilePad.saveAll runs
    // after it returns, and save failures are only printed.
    String classname = adapter.getAdapterProperties().getProperty("adapter-configurator");
    Util.runAdapterConfigurator(classname, getContext(getLibraryDirectory(), adapter), parent);

    try {
      FilePad.saveAll();
    } catch (Throwable t) {
      t.printStackTrace(System.err);
    }
  }


  public boolean copyAdapter (AdapterNode adapter, String copyName)
  {
    if (adapter == null || adapter.getAdapterProperties() == null || 
      copyName == null) 
    { 
      return false; 
    }

    GraphNodePath parentPath = adapter.getLogicalPath();
    if (parentPath != null) {
      parentPath = parentPath.getParentPath();
    }
    String parentDir = getLibraryDirectory() + "/";
    if (parentPath != null) {
      parentDir += parentPath.toString("/") + "/";
    }
    // The copy is created as a sibling in the same parent directory. If the target already exists,
    // matching files are overwritten and other files are kept.
    String pathToAdapter = parentDir + adapter.getID();
    String copyPath = parentDir + copyName;

    File srcDir = new File(pathToAdapter);
    File destDir = new File(copyPath);

    try {
      recursiveCopy(srcDir, destDir);
    } catch (Throwable e) {
      e.printStackTrace(System.err);
      return false;
    }

    // Update the adapter name in the mapping file
    File mappingFile = new File(copyPath + "/" + "mapping.prop");
    // The copied mapping file is rewritten with its AdapterName and instance flag changed.
    // Properties.store drops the original comments and entry order.
    Properties props = loadProperties(mappingFile);
    // Update the adapter name to the new name
    props.setProperty("AdapterName", copyName);
    // Update the "instance=true" flag
    props.setProperty("instance", "true");
    storeProperties(props, mappingFile);

    // Reload the adapter node
    AdapterNode copy = loadAdapter(mappingFile, copyName);
    copy.setLogicalParent(adapter.getLogicalParent());

    // The copy is linked into the model only when the original has a logical parent. Otherwise it
    // appears only after a rescan.
    if (getModel() != null && adapter.getLogicalParent() != null) {
      model.addLink(adapter.getLogicalParent(), copy, null);
    }

    return true;
  }


  public boolean renameAdapter (AdapterNode adapter, String newName)
  {
    if (adapter == null || adapter.getAdapterProperties() == null || newName == null) {
      return false;
    }

    // Renaming to the current ID succeeds without touching the disk.
    if (newName.equals(adapter.getID())) {
      return true;
    }

    GraphNodePath parentPath = adapter.getLogicalPath();
    if (parentPath != null){
      parentPath = parentPath.getParentPath();
    }
    String pathToAdapter = getLibraryDirectory() + "/";
    if (parentPath != null) { pathToAdapter += parentPath.toString("/") + "/"; }
    pathToAdapter += adapter.getID();
    try {
      File srcFile = new File(pathToAdapter);

      // Update the adapter directory name
      String newPath = getLibraryDirectory() + "/";
      if (parentPath != null) { newPath += parentPath.toString("/") + "/"; }
      newPath += newName;
      File destFile = new File(newPath);
      // If the directory rename fails, nothing has been changed yet. A later failure leaves the
      // directory renamed while the node keeps its old ID.
      boolean success = srcFile.renameTo(destFile);
      if (!success) {
        return false;
      }

      // Update the adapter name in the mapping properties
      File mappingFile = new File(newPath + "/" + "mapping.prop");
      Properties props = loadProperties(mappingFile);
      // Update the adapter name to the new name
      props.setProperty("AdapterName", newName);
      storeProperties(props, mappingFile);

      // Update the adapter node ID to reflect the new name in the graph model
      adapter.setID(newName);
      if (getModel() != null) {
        getModel().updateNode(adapter);
      }

    } catch (Throwable e) {
      e.printStackTrace(System.err);
      return false;
    }

    return true;
  }


  /**
   * Never returns null. If the file is missing or unreadable, the properties come back empty or
   * partly loaded and the error is printed.
   */
  private Properties loadProperties (File path)
  {
    Properties props = new Properties();
    FileInputStream in = null;

    try {
      in = new FileInputStream(path);
      props.load(in);
    } catch (Throwable t) {
      t.printStackTrace(System.err);
    } finally {
      if (in != null) { try { in.close(); } catch (Throwable t) {} }
    }

    return props;
  }


  /**
   * Returns false for null arguments or a failed write. The callers in this class ignore the
   * result.
   */
  private boolean storeProperties (Properties props, File file)
  {
    boolean out = false;
    if (props == null || file == null) {
      return out;
    }

    FileOutputStream out2 = null;
    try {
      out2 = new FileOutputStream(file);
      props.store(out2, null);
      out = true;
    } catch (Throwable e) {
      e.printStackTrace(System.err);
    } finally {
      if (out2 != null) { try { out2.close(); } catch (Throwable t) {} }
    }

    return out;
  }


  /**
   * Entries whose names start with "." are skipped at every level below srcDir. A srcDir that is
   * not a directory is copied as a single file.
   */
  private void recursiveCopy (File srcDir, File destDir)
    throws Exception
  {
    if (srcDir == null || destDir == null) {
      return;
    }

    if (srcDir.isDirectory()) {
      destDir.mkdirs();
      File[] kidz = srcDir.listFiles();
      for (File kid : kidz) {
        if (!kid.getName().startsWith(".")) {
          File newChild = new File(destDir+"/"+kid.getName());
          recursiveCopy(kid, newChild);
        }
      }
    } else {
      copyFile(srcDir, destDir);
    }
  }


  /**
   * The && stops deleting at the first failure, leaving the rest in place and returning false. A
   * path that does not exist also yields false, because delete fails.
   */
  private boolean recursiveRemove (File fileOrDir)
    throws Exception
  {
    if (fileOrDir == null) {
      return false;
    }

    boolean out = true;
    if (fileOrDir.isDirectory()) {
      // Delete the subdirs first
      File[] subdirs = fileOrDir.listFiles();
      for (File subdir : subdirs) {
        if (!subdir.getName().equals(".") && !subdir.getName().equals("..")) {
          out = out && recursiveRemove(subdir);
        }
      }
    }

    // The dir will be empty at this point, so we can remove it
    if (out) {
      out = fileOrDir.delete();
    }

    return out;
  }


  /**
   * Copy the specified file to the destination file.
   * @param srcFile
   * @param destFile
   */
  private void copyFile (File srcFile, File destFile)
    throws Exception
  {
    InputStream in = null;
    OutputStream out = null;
    try {
      in = new FileInputStream(srcFile);
      out = new FileOutputStream(destFile);
      // The destination is truncated first, then filled in 1 KB chunks until read returns -1.
      int NUM_BYTES = 1024;
      byte[] input = new byte[NUM_BYTES];
      int bytesRead = 0;
      while ((bytesRead = in.read(input)) > 0) {
        out.write(input, 0, bytesRead);
      }
    } finally {
      if (in != null) { try { in.close(); } catch (Throwable t) {} }
      if (out != null) { try { out.close(); } catch (Throwable t) {} }
    }
  }


  /**
   * Construct a context specific to the given adapter.
   *
   * @param mappingFile
   * @param adapter
   * @return
   */
  private HashMap getContext (File mappingFile, AdapterNode adapter)
  {
    // AdapterCategory is the adapter's full logical path including its own name, e.g. "grp/a1".
    // AdapterName is the node ID.
    HashMap map = new HashMap();

    // Put the managedadapters root directory in the context map.
    // This will allow the adapters to obtain this directory on their
    // own.
    if (getLibraryDirectory() != null) {
      map.put ("ManagedAdaptersDir", getLibraryDirectory().toString());
    }

    if (adapter != null) {
      GraphNodePath category = adapter.getLogicalPath();
      if (category != null) {
        map.put("AdapterCategory", category.toString("/"));
      }
      map.put("AdapterName", adapter.getID());
    }

    return map;
  }

  public AdapterConfiguration getAdapterConfiguration (AdapterNode adapter)
  {
    if (adapter == null) {
      return null;
    }

    ConfigurationImpl config = null;

    try {
      // A null logical path fails before the configuration is created, so null is returned. If
      // loadFrom fails, a partly loaded configuration is returned instead.
      String path = getLibraryDirectory() + "/" + adapter.getLogicalPath().toString("/");
      config = new ConfigurationImpl();
      config.loadFrom(new File(path));
    } catch (Throwable e) {
      e.printStackTrace(System.err);
    }

    return config;
  }
  
  public void exportAdapterConfigurationToFile(AdapterNode adp, File out) throws Exception {
	  if (adp == null) return;
	  AdapterPackager ap = AdapterPackager.getInstance();
	  // The packager comes from getInstance, so its root is set again before every export and
	  // import to match this library.
	  ap.setRootDir(getLibraryDirectory()+"");
	  String[] arr = new String[] {"/"+adp.getLogicalPath()};
	  FileOutputStream fos = new FileOutputStream(out);
	  try {
	    ap.exportAdapters(arr, fos);
	  } finally {
	    fos.close();
	  }
  }
  
  public void importAdapterConfigurationFromFile(File in, PromptListener dia) throws Exception {
	  AdapterPackager ap = AdapterPackager.getInstance();
	  ap.setRemoveExisting(false);
	  ap.setRootDir(getLibraryDirectory()+"");
	  FileInputStream fis = new FileInputStream(in);
	  try {
	    ap.importAdapters(new String[] {null} , fis, dia);
	  } finally {
	    fis.close();
	  }
	  // Rescanning replaces the cached links, so imported adapters show up.
	  links = findNodesUnder(getLibraryDirectory(), null);
	  if(getModel() != null){
    	getModel().markNodeDirty(this);
    	SwingUtilities.invokeLater(new Runnable() {
	        public void run() {
	          try {
	            getModel().updateDirtyNodes();
	          } catch (Throwable t) {
	            t.printStackTrace(System.err);
	          }
	        }
    	});	  
	  }
  }
}
