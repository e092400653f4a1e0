package com.pelvinor.sbm.adapters.framework.tree;

import com.pelvinor.tools.foundation.graph.DefaultGraphModel;
import com.pelvinor.tools.foundation.graph.DefaultGraphNode;
import com.pelvinor.tools.foundation.graph.GraphDropTarget;
import com.pelvinor.tools.foundation.graph.GraphModel;
import com.pelvinor.tools.foundation.graph.GraphNode;
import com.pelvinor.tools.foundation.graph.GraphNodeEditPane;
import com.pelvinor.tools.foundation.graph.GraphNodeFilter;
import com.pelvinor.tools.foundation.graph.GraphTable;
import com.pelvinor.tools.foundation.graph.GraphTableColumn;
import com.pelvinor.tools.foundation.graph.GraphTableModel;
import com.pelvinor.tools.foundation.graph.GraphTree;
import com.pelvinor.tools.foundation.graph.GraphTreePane;
import com.pelvinor.tools.foundation.graph.GraphTreePathTransferHandler;
import com.pelvinor.tools.foundation.labels.LabelProvider;
import com.pelvinor.tools.foundation.labels.Labels;
import com.pelvinor.tools.foundation.users.FileUserManager;
import com.pelvinor.tools.foundation.users.GroupNodeEditor;
import com.pelvinor.tools.foundation.users.UserManagementGUI;
import com.pelvinor.tools.foundation.users.UserManager;
import com.pelvinor.tools.foundation.users.UserNodeEditor;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

/**
 * A manual harness that opens several frames over one shared graph model. It expects
 * C:/tmp/users.xml, C:\cvsdir\sbm\managedadapters and C:/cvsdir/sbm/conf/properties to exist.
 */
public class Test
{
  /** Root location for loading/saving adapters */
  private AdapterLibrary adapterLibrary = null;

  /** User mgmt */
  private UserManagementGUI userManagementGUI = null;
  /**
   * Set by createGraphTree and used by showAdapters, so the primary tree must be created before
   * the edit panes.
   */
  private UserManager um = null;


  public Test ()
  {
  }


  /**
   * Show the registered adapters.
   */
  public void showAdapters ()
  {
    // The primary graph tree
    GraphTree tree = createGraphTree();

    // The drop target tree
    GraphTree dndTree = createDNDTree(tree.getGraphModel());

    tree.setDragEnabled(true);
    // The main tree is only a drag source. The second tree has dragging off and accepts drops
    // through dropTarget.
    tree.setTransferHandler(new GraphTreePathTransferHandler(false));

    MyGraphDropTarget dropTarget = new MyGraphDropTarget(dndTree);
    dndTree.setDragEnabled(false);
    dndTree.setTransferHandler(new GraphTreePathTransferHandler(dropTarget));

    GraphTable table = createGraphTable(tree.getGraphModel());

    GraphTreePane pane = new GraphTreePane(tree);
    pane.getGraphNodeFilter()
        .setSearchProperties(new String[] { "_ID", "_LABEL" });
    pane.setPreferredSize(new Dimension(350, 300));

    // Init the modification editors of the edit pane
    GraphNodeEditPane modifyPane = new GraphNodeEditPane(
        GraphNodeEditPane.Mode.MODIFY, tree);
    modifyPane.addModificationEditor(new UserNodeEditor(um, um
        .getUserEditorColumns()));
    modifyPane.addModificationEditor(new GroupNodeEditor(um, um
        .getGroupEditorColumns()));

    // Init the presentation editors of the edit pane
    modifyPane.addPresentationEditor(new UserManagementGUI(um)); // users
    modifyPane.addPresentationEditor(new AdapterPresentationEditor()); // adapters
    modifyPane.setPreferredSize(new Dimension(350, 500));

    // Each component gets its own frame. All frames use EXIT_ON_CLOSE, so closing any one of them
    // ends the program.
    showFrame(table);
    showFrame(dndTree);
    showFrameNoSP(pane);
    showFrameNoSP(userManagementGUI);
    showFrameNoSP(modifyPane);
  }


  /**
   * Create the primary graph tree.
   */
  public GraphTree createGraphTree ()
  {
    // Init a root node for the tree
    DefaultGraphNode root = new DefaultGraphNode("Root");
    DefaultGraphNode adapterRoot = new DefaultGraphNode(
        "Another view of the same thing");

    GraphModel model = new DefaultGraphModel();

    // Init the object that will manage users
    String AUT = "C:/tmp";
    File auts = new File(AUT + "/users.xml");
    um = new FileUserManager(auts, model);
    userManagementGUI = new UserManagementGUI(um);

    AdapterLibrary library = getAdapterLibrary(model);
    // The same library node is linked under both root and adapterRoot. The model is a graph, so
    // one node appears twice in the tree.
    model.addLink(root, library, null);
    model.addLink(root, adapterRoot, null);
    model.addLink(adapterRoot, library, null);
    model.addLink(root, um.getUserManagementNode(), null);

    // Init a tree
    GraphTree tree = new GraphTree();
    tree.setGraphModel(model);
    tree.getModel().setRoot(root);
    tree.addGraphNodeListener(new AdapterNodeListener(library, tree));
    tree.setEditable(false);

    return tree;
  }


  /**
   * Create a grid that will show list of all adapters.
   * 
   * @param model
   * @return
   */
  public GraphTable createGraphTable (GraphModel model)
  {
    // Columns read node properties by key. The filter below restricts rows to AdapterNode
    // instances.
    GraphTableColumn[] cols = {
        new GraphTableColumn("_ID", "Name"),
        new GraphTableColumn("AdapterCategory", "Category"),
        new GraphTableColumn("log-level", "Log level"),
        new GraphTableColumn("adaplet", "Adaplet") };

    GraphTableModel gtm = new GraphTableModel(cols);
    gtm.setGraphNodeFilter(new GraphNodeFilter() {
      public boolean accept (GraphNode node)
      {
        if (node instanceof AdapterNode) { return true; }
        return false;
      }
    });

    gtm.setGraphModel(model);
    GraphTable table = new GraphTable(gtm);
    table.setPreferredSize(new Dimension(400, 300));

    return table;
  }


  /**
   * Get the FileLibrary adapter library. Uses the instance it has
   * previously created, or creates a new one if its not yet been created.
   * 
   * @param model
   * @return
   */
  private AdapterLibrary getAdapterLibrary (GraphModel model)
  {
    // Only the first call creates the library. Later calls return it, and their model argument is
    // ignored.
    if (adapterLibrary == null) {
      File dir = new File("C:\\cvsdir\\sbm\\managedadapters");
      adapterLibrary = new FileLibrary(dir, model);
    }

    return adapterLibrary;
  }


  /**
   * Create the tree that graph tree branches can be dropped on.
   */
  public GraphTree createDNDTree (GraphModel model)
  {
    // Init a tree
    GraphTree tree = new GraphTree();
    tree.setGraphModel(model);
    tree.getModel()
        .setRoot(new DefaultGraphNode("Drop tree branches here"));
    // Both trees share one model and one library, so listener actions in either tree affect the
    // same nodes.
    AdapterLibrary library = getAdapterLibrary(tree.getGraphModel());
    tree.addGraphNodeListener(new AdapterNodeListener(library, tree));
    tree.setEditable(false);

    return tree;
  }


  /**
   * Draw the component as the main container for the test gui.
   * 
   * @param g
   */
  private void showFrameNoSP (JComponent g)
  {
    JFrame f = new JFrame();
    JScrollPane sp = null;
    f.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);

    // Build the content pane with a grid bag layout
    Container c = f.getContentPane();
    c.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridy = 1;
    gbc.gridx = 1;
    gbc.weighty = 1;
    gbc.weightx = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5, 5, 5, 5);
    c.add(g, gbc);
    f.pack();

    f.setLocationRelativeTo(null);
    f.setVisible(true);
  }


  /**
   * Draw the component in a scroll pane as the main container for the test gui.
   * 
   * @param g
   */
  private void showFrame (JComponent g)
  {
    JFrame f = new JFrame();
    JScrollPane sp = null;
    f.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);

    // Build the content pane with a grid bag layout
    Container c = f.getContentPane();
    c.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridy = 1;
    gbc.gridx = 1;
    gbc.weighty = 1;
    gbc.weightx = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(2, 2, 2, 2);
    sp = new JScrollPane(g);
    sp.setPreferredSize(new Dimension(300, 500));
    c.add(sp, gbc);
    f.pack();

    f.setLocationRelativeTo(null);
    f.setVisible(true);
  }


  /**
   * The label provider is installed before any component is built.
   */
  public static void main (String[] args)
  {
    try {
      Locale l = Locale.US;
      File propertiesDir = new File("C:/cvsdir/sbm/conf/properties");
      LabelProvider provider = new LabelProvider(l, propertiesDir);
      Labels.setProvider(provider);

      Test t = new Test();
      // Show adapters to the user
      t.showAdapters();

    }
    catch (Throwable t) {
      t.printStackTrace(System.err);
    }

  }

  /**
   * Drop target that makes the dropped node the root of the target tree.
   */
  private class MyGraphDropTarget implements GraphDropTarget
  {

    private GraphTree targetTree = null;


    public MyGraphDropTarget (GraphTree tree)
    {
      this.targetTree = tree;
    }


    public void acceptPath (TreePath path)
    {
      // Paths that do not end in a GraphNode are ignored. A valid drop makes that node the target
      // tree's root, while the node stays in the shared model.
      if (path == null || !(path.getLastPathComponent() instanceof GraphNode)) { return; }

      GraphNode nodeToMove = (GraphNode) path.getLastPathComponent();

      if (targetTree != null) {
        targetTree.getModel().setRoot(nodeToMove);
      }
    }

  }

}
