/*
 * Presents a directory of adapter configurations as an editable Swing tree and runs the commands
 * that change it: copy, rename, delete, configure, import and export of .aar package files, and
 * import, export and delete against a remote repository through PTDRClient. load builds a fresh
 * FileLibrary over rootDir, and traverse mirrors its node hierarchy into DefaultMutableTreeNodes
 * whose user objects are the IAdapterNodes; the renderer, editor, listeners and every do_ method
 * read those user objects back. Each changing operation writes through the node or through
 * AdapterPackager, then calls reloadTree to rebuild the model from disk and restore the expanded
 * top-level groups and the selection. The constructor must run loadFrom before init, because init
 * wraps the tree in a scroll pane and enableActions reads its selection. The shared actions array
 * drives both the toolbar and the popup, and enableActions turns entries on and off from the
 * current selection.
 */
package com.pelvinor.sbm.adapters.framework.library;

import com.pelvinor.interfaces.adapters.IAdapterConfiguration;
import com.pelvinor.interfaces.adapters.IAdapterFramework;
import com.pelvinor.interfaces.adapters.IAdapterLibrary;
import com.pelvinor.interfaces.adapters.IAdapterNode;
import com.pelvinor.repository.webservices.PTDRClient;
import com.pelvinor.sbm.adapters.framework.Config;
import com.pelvinor.sbm.adapters.framework.Constants;
import com.pelvinor.sbm.adapters.framework.HelpUtil;
import com.pelvinor.sbm.adapters.framework.I18N;
import com.pelvinor.sbm.adapters.framework.designer.AdapterConfiguration;
import com.pelvinor.sbm.adapters.framework.designer.AdapterFolder;
import com.pelvinor.sbm.adapters.framework.designer.PromptListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A widget which allows the user to manage a set of adapters stored in a
 * file system directory. The default configuration uses the managed
 * adapters directory from the Adapter Framework configuration.
 */

public class AdapterManagerPanel extends JPanel implements Constants {
    /**
     * Resource bundle for the adapters user interface.
     */
    private static final I18N i18n = I18N.getInstance("adapterframework");

    /**
     * A property which is set on the context for a configuration so that
     * the configuration knows the path to the project directory.
     */
    public static final String PROJECT_DIR = "PROJECT_DIR";

    /**
     * A property which is set on the context for a configuration so that
     * the configuration knows the path to the source directory.
     */
    public static final String SRC_DIR = "SRC_DIR";

    /**
     * A property which is set on the context for a configuration so that
     * the configuration knows the project type.
     */
    public static final String PROJECT_TYPE = "PROJECT_TYPE";

    /**
     * Returned as the PROJECT_TYPE property to indicate a biz logic project.
     */
    public static final String PROJECT_TYPE_BIZLOGIC = "BIZLOGIC";

    /**
     * Returned as the PROJECT_TYPE property to indicate a webapp project.
     */
    public static final String PROJECT_TYPE_WEBAPP = "WEBAPP";

    /**
     * Returned as the PROJECT_TYPE property to indicate common code.
     */
    public static final String PROJECT_TYPE_SBM_COMMON = "COMMON";

    /**
     * Returned as the PROJECT_TYPE property to indicate general code for
     * use in a non-project setting.
     */
    public static final String PROJECT_TYPE_GENERAL = "GENERAL";

    /**
     * The help ID for the configuration manager.
     */
    public static final String HELP_ID = "ConfiurationManager";

    /**
     * The help ID for the repository import dialog.
     */
    public static final String REPOSITORY_IMPORT_HELP_ID =
        HELP_ID + ".RepositoryImport";

    /**
     * The help ID for the repository export dialog.
     */
    public static final String REPOSITORY_EXPORT_HELP_ID =
        HELP_ID + ".RepositoryExport";

    /** The name of the default icon used for folders. */
    public static final String DEFAULT_FOLDER_ICON = "folder.png";

    /** The name of the default icon used for leaves. */
    public static final String DEFAULT_CONFIG_ICON = "adapter.png";

    /**
     * These TXT_ strings are read from the resource bundle once, when the class is initialized, so
     * they keep the text of the locale that was active at that moment.
     */
    public static final String TXT_ERROR = i18n.get("managergui.label.0");
    public static final String TXT_MESSAGE = i18n.get("managergui.label.1");
    public static final String TXT_DETAILS = i18n.get("managergui.label.2");

    public static final String TXT_ADAPTER_NULL =
        i18n.get("managergui.message.0");

    public static final String TXT_CONFIGURATOR_ERROR =
        i18n.get("managergui.message.1");

    public static final String TXT_ERROR_COPYING =
        i18n.get("managergui.message.2");

    public static final String TXT_ERROR_DELETING =
        i18n.get("managergui.message.3");

    public static final String TXT_CANNOT_COPY =
        i18n.get("managergui.message.4");

    public static final String TXT_CANNOT_RENAME =
        i18n.get("managergui.message.5");

    public static final String TXT_NO_SELECTION =
        i18n.get("managergui.message.6");

    public static final String TXT_ERROR_EXPORTING =
        i18n.get("managergui.message.7");

    public static final String TXT_ERROR_IMPORTING =
        i18n.get("managergui.message.8");

    public static final String TXT_ERROR_RENAMING =
        i18n.get("managergui.message.9");

    public static final String TXT_SELECT_FILE =
        i18n.get("managergui.message.10");

    public static final String TXT_INVALID_NAME =
        i18n.get("managergui.message.11");

    public static final String TXT_ERROR_HELP =
        i18n.get("managergui.message.15");

    public static final String TXT_NAME_TOO_LONG =
        i18n.get("managergui.message.19");

    /**
     * The size constants are used as one directory segment of the icon path that getIcon builds.
     * For example, SIZE_16x16 with APPEARANCE_SHADOW and "copy.png" gives
     * "/icons/16x16/shadow/copy.png".
     */
    public static final String SIZE_16x16 = "16x16";

    public static final String SIZE_24x24 = "24x24";

    public static final String SIZE_32x32 = "32x32";

    public static final String SIZE_48x48 = "48x48";

    /**
     * The appearance constants form the path segment that follows the size segment in getIcon.
     */
    public static final String APPEARANCE_PLAIN = "plain";

    public static final String APPEARANCE_SHADOW = "shadow";

    /**
     * trace() prints only while this flag is true. No code in this class sets it.
     */
    private static boolean trace = false;

    /**
     * The context set for this component. This is used
     * with the adapter framework to share certain settings
     * before the configuration is performed for an adapter.
     */
    private Hashtable context = new Hashtable();

    /**
     * Framework used by the component. Responsible for calling
     * the configuration dialog and other duties.
     */
    private IAdapterFramework framework = null;

    /**
     * Directory the panel manages. It is handed to FileLibrary on every load and to
     * AdapterPackager as a string (rootDir + "") before every package import or export.
     */
    private File rootDir = null;
    /**
     * Created only on the first load and then reused, so its renderer, editor and listeners are
     * attached exactly once. Later loads only swap its model.
     */
    private JTree tree = null;
    /**
     * Replaced with a new DefaultTreeModel on every load.
     */
    private TreeModel treeModel = null;
    /**
     * Swing mirror of the library root. It is null until the first load, and select, expandGroups,
     * getExpandedGroups and reloadTree test for that case.
     */
    private DefaultMutableTreeNode rootTreeNode = null;
    /**
     * Rebuilt by initializePopup every time the popup is requested, so it always reflects the
     * enabled state of the actions at that moment.
     */
    private JPopupMenu popup = null;
    /**
     * One chooser is shared by file import and file export. Its title is set before each use, and
     * reusing the instance keeps the last visited directory between the two.
     */
    private JFileChooser fileChooser = null;

    /**
     * Both repository dialogs are built on first use, then hidden rather than disposed, so later
     * requests reuse the same windows and panels.
     */
    private JDialog repositoryImportDialog = null;
    private JDialog repositoryExportDialog = null;
    /**
     * The export panel is created lazily by getRepositoryExportPanel. The import panel is created
     * while the import dialog is built and is kept here because the button listeners and
     * performRepositoryImport/Delete read from it.
     */
    private RepositoryExportPanel repositoryExportPanel = null;
    private RepositoryImportPanel repositoryImportPanel = null;
    /**
     * These two buttons start disabled. The import panel's selection listener enables them only
     * while at least one adapter is selected.
     */
    private JButton importOkBtn = null;
    private JButton repositoryDeleteBtn = null;
    /**
     * Static cache shared by every panel, keyed by "name:size:appearance". It stores empty icons
     * for images that could not be found too, so a failed lookup is not repeated. Entries are
     * never removed.
     */
    private static Hashtable iconCache = new Hashtable();
    // Various actions which can be performed
    private Action action_makeCopy = null;
    /**
     * These actions are created by prepareActions during init. enableActions switches them on and
     * off from the current selection.
     */
    private Action action_rename = null;
    private Action action_delete = null;
    private Action action_configure = null;
    private Action action_import = null;
    private Action action_export = null;
    private Action action_import_repository = null;
    private Action action_export_repository = null;
    private Action action_help = null;
    /**
     * Ordered entries for the toolbar and the popup, with null standing for a separator.
     * action_help is not in this array, so enableActions' loop and the popup skip it, and
     * getToolBar adds it separately.
     */
    private Object[] actions = null;

    /** Indicates if a rename procedure is in progress. */
    private boolean nowRenaming = false;

    /**
     * Creates the widget using the managed adapters directory.
     */
    public AdapterManagerPanel() throws Exception {
        // Reads the managed adapters directory from Config. Any failure propagates out of the
        // constructor.
        this(getDefaultRootDir());
    }

    /**
     * Creates the widget specifying the root directory for the
     * adapters to be managed.
     * @param rootDir The root directory for the adapters.
     */
    public AdapterManagerPanel(File rootDir) throws Exception {
        // loadFrom must run first because init places the tree in a scroll pane and enableActions
        // reads the tree's selection. Both steps would fail on a null tree.
        loadFrom(rootDir);
        init();
    }

    /**
     * Replaces the map reference; it does not copy the map. do_configure later copies its entries
     * into a configuration's own context, but only for keys that the configuration has not already
     * set.
     */
    public void setContext(Hashtable newContext) {
        this.context = newContext;
    }

    private static File getDefaultRootDir() throws Exception {
        // The configured path string is used as is to build the File.
        return new File(Config.getManagedAdaptersDirectory());
    }

    private IAdapterFramework getFramework() {
        // Created on first demand and then kept for the lifetime of the panel.
        if (framework == null) {
            framework = new FrameworkImpl();
        }
        return framework;
    }

    /**
     * Uses the specified root as the source for the package structure.
     * @param rootDir The root directory for the packages.
     * @throws Exception If an error occurs loading the package
     * hierarchy.
     */
    public void loadFrom(File rootDir) throws Exception {
        // Calling this on an existing panel keeps the tree and its listeners. Because load swaps
        // the model, expansion and selection are lost; reloadTree is the path that restores them.
        this.rootDir = rootDir;
        load();
    }

    /**
     * Refreshes the package hierarchy for the tree.
     * @exception Exception if loading the package hierarchy from the
     * root directory fails
     */
    public void load() throws Exception {
        // Only the first call builds the tree. It is made editable so that do_rename's
        // startEditingAtPath can show NodeTreeCellEditor.
        if (tree == null) {
            tree = new JTree();
            tree.setEditable(true);
            tree.setCellRenderer(new NodeTreeCellRenderer());
            tree.setCellEditor(new NodeTreeCellEditor(this, tree));
            tree.addMouseListener(new AdapterTreeMouseListener(this));
            tree.addKeyListener(new AdapterTreeKeyListener(this));
        }
        trace("Loading from " + rootDir);
        // A new FileLibrary is opened on every load, so the tree shows the directory as it is at
        // this moment. traverse copies the whole hierarchy at once.
        rootTreeNode = traverse(
                           ((IAdapterLibrary) new FileLibrary(rootDir)).getRoot());
        treeModel = new DefaultTreeModel(rootTreeNode);
        // setModel drops the tree's expansion and selection state. reloadTree saves that state
        // before calling load and applies it afterwards.
        tree.setModel(treeModel);
    }

    /**
     * Updates the tree by reloading all its data and then
     * restoring the expanded and selected items from what was specified in the
     * tree before the reload.
     * @throws Exception If the reload fails.
     */
    public void reloadTree() throws Exception {
        // With no earlier tree there is no state to carry over, so a plain load is enough.
        if (rootTreeNode == null) {
            load();
            return;
        }
        // Expansion is saved by group name rather than by TreePath, because load creates new node
        // objects and old paths would not match them. Only top-level groups are recorded.
        Vector expandedGroups = getExpandedGroups();
        TreePath[] selected = tree.getSelectionPaths();
        load();
        expandGroups(expandedGroups);
        tree.setSelectionPaths(selected);
    }

    /**
     * Given an adapter configuration, attempts to select it in the tree.
     * @param node The configuration to select.
     */
    public void select(IAdapterNode node) {
        // A null node, a nameless node or a tree that has never been loaded leaves the selection
        // unchanged.
        if (node == null || node.getName() == null || rootTreeNode == null) {
            return;
        }
        // Builds the list of nodes from just below the root down to the given node, inserting each
        // at the front. For a node C under B under root A, the vector is [B, C]. The root is left
        // out because the loop stops at the node whose parent is null.
        Vector path = new Vector();
        while (node.getParent() != null) {
            path.insertElementAt(node, 0);
            node = node.getParent();
        }
        DefaultMutableTreeNode currentNode = rootTreeNode;
        boolean found = false;
        // Walks down from rootTreeNode, matching each name in the vector against the children of
        // the node reached so far. Names are compared ignoring case.
        for (int i = 0; i < path.size(); i++) {
            found = false;
            String nodeName = ((IAdapterNode) path.elementAt(i)).getName();
            if (nodeName != null) {
                for (int ii = 0; ii < currentNode.getChildCount(); ii++) {
                    DefaultMutableTreeNode childNode =
                        (DefaultMutableTreeNode) currentNode.getChildAt(ii);
                    IAdapterNode adapterNode =
                        (IAdapterNode) childNode.getUserObject();
                    if (adapterNode != null &&
                            nodeName.equalsIgnoreCase(adapterNode.getName())) {
                        currentNode = childNode;
                        found = true;
                        break;
                    }
                }
            }
        }
        // found holds the result of the last step only. A selection is made when the final name
        // matched a child.
        if (found) {
            tree.setSelectionPath(new TreePath(currentNode.getPath()));
        }
    }

    /**
     * Returns a vector of strings, each string being a group name corresponding
     * to an expanded item in the tree. Its primary use is to help keep the
     * tree state between reloads.
     * @return A vector of expanded tree items. If no top level tree items
     * are expanded, the vector will be empty. Each element is a String.
     */
    private Vector getExpandedGroups() {
        // Looks only at the direct children of the root, so the expansion of deeper folders is not
        // recorded.
        Vector expandedGroups = new Vector();
        if (rootTreeNode != null) {
            for (int ii = 0; ii < rootTreeNode.getChildCount(); ii++) {
                DefaultMutableTreeNode childNode =
                    (DefaultMutableTreeNode) rootTreeNode.getChildAt(ii);
                if (childNode != null) {
                    TreePath path = new TreePath(childNode.getPath());
                    if (tree.isExpanded(path)) {
                        IAdapterNode adapterNode = (IAdapterNode)
                                                   childNode.getUserObject();
                        if (adapterNode != null && adapterNode.getName() != null) {
                            expandedGroups.add(adapterNode.getName());
                        }
                    }
                }
            }
        }
        return expandedGroups;
    }

    /**
     * Expands the groups specifed in the given vector. This is used with
     * getExpandedGroups to restore the state of the tree after a reload.
     * @param expandedGroups The names of the top level groups to expand.
     * @see #getExpandedGroups
     */
    private void expandGroups(Vector expandedGroups) {
        if (expandedGroups == null || rootTreeNode == null) {
            return;
        }
        // For each saved name, every top-level child whose name matches ignoring case is expanded.
        // Two groups whose names differ only in case are therefore both expanded.
        for (int ii = 0; ii < expandedGroups.size(); ii++) {
            String nodeName = (String) expandedGroups.elementAt(ii);
            if (nodeName == null || rootTreeNode == null) {
                return;
            }
            for (int i = 0; i < rootTreeNode.getChildCount(); i++) {
                DefaultMutableTreeNode childNode =
                    (DefaultMutableTreeNode) rootTreeNode.getChildAt(i);
                if (childNode != null) {
                    IAdapterNode adapterNode =
                        (IAdapterNode) childNode.getUserObject();
                    if (adapterNode != null &&
                            nodeName.equalsIgnoreCase(adapterNode.getName())) {
                        tree.expandPath(new TreePath(childNode.getPath()));
                    }
                }
            }
        }
    }

    /**
     * Traverses the given node recursively to create a tree structure.
     * @param node The package node to traverse recursively.
     */
    private DefaultMutableTreeNode traverse(IAdapterNode node) {
        // Recurses once per library node, so the depth of the recursion equals the depth of the
        // hierarchy. Each Swing node keeps the IAdapterNode as its user object. getChildren is
        // expected to return a list, which may be empty.
        DefaultMutableTreeNode tree = new DefaultMutableTreeNode(node);
        ArrayList children = node.getChildren();
        for (int ii = 0; ii < children.size(); ii++) {
            tree.add(traverse((IAdapterNode) children.get(ii)));
        }
        return tree;
    }

    private void init() {
        // The filter lists only .aar files and directories.
        fileChooser = new JFileChooser();
        fileChooser.setFileFilter(new AdapterPackageFileFilter());
        // The actions must exist before getToolBar places them and before enableActions toggles
        // them.
        prepareActions();

        // This preferred size is what pack() in main uses for the initial window.
        setPreferredSize(new Dimension(300, 450));

        // Lay out the root pane
        setLayout(new GridBagLayout());
        // The toolbar takes row 0 with no vertical weight. The tree's scroll pane takes row 1 and
        // receives all extra height.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.fill = gbc.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(0, 0, 0, 0);
        add(getToolBar(), gbc);
        gbc.gridy++;
        gbc.fill = gbc.BOTH;
        gbc.weighty = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        add(new JScrollPane(tree), gbc); // Add tree
        // With nothing selected yet, this leaves only file import, repository import and help
        // enabled.
        enableActions();
    }

    public Dimension getSize() {
        return super.getSize();
    }

    public Dimension getMinimumSize() {
        return super.getMinimumSize();
    }

    public Dimension getMaximumSize() {
        return super.getMaximumSize();
    }

    public Dimension getPreferredSize() {
        return super.getPreferredSize();
    }

    /**
     * Does the "make copy" operation for the current package.
     */
    private void do_makeCopy() {
        try {
            Object o = getSelectionObject();
            if (o instanceof IAdapterNode) {
                IAdapterNode node = (IAdapterNode) o;
                IAdapterNode parent = node.getParent();
                // The root has no parent under which a copy could be placed or its name checked,
                // so it cannot be copied.
                if (parent == null) {
                    showMessage(TXT_CANNOT_COPY);
                    return;
                }
                // Tries suffixes 1 to 99 and takes the first name not already used under the
                // parent. For example, copying "Mail" while "Mail_1" exists gives "Mail_2".
                int ii = 1;
                String newName = null;
                while (ii < 100) {
                    newName = node.getName() + "_" + ii;
                    // A leading "Generic" (seven characters) is cut off the candidate name, so
                    // copying "GenericSoap" first tries "Soap_1".
                    if (newName.startsWith("Generic")) {
                        newName = newName.substring(7);
                    }
                    if (parent.getChildByName(newName) == null) {
                        break;
                    }
                    newName = null;
                    ii++;
                }
                // All 99 candidate names were taken.
                if (newName == null) {
                    showMessage(TXT_CANNOT_COPY);
                    return;
                }
                // Only AdapterConfiguration copies are saved here. A cloned folder is renamed in
                // memory but is not written by this method.
                IAdapterNode newNode = (IAdapterNode) node.clone();
                newNode.setName(newName);
                // The path is recorded as a name string before the reload, because reloadTree
                // replaces every node object and setSelectionPath then finds the copy by its
                // names.
                String path = getPathString(newNode);
                if (newNode instanceof AdapterConfiguration) {
                    ((AdapterConfiguration) newNode).save();
                }
                reloadTree();
                setSelectionPath(path);
                enableActions();
            }
        } catch (Exception e) {
            // The tree is reloaded on failure so that it matches whatever reached the disk. An
            // error during this reload is ignored so that the original exception is the one shown.
            try {
                reloadTree();
            } catch (Exception ee) {
            }
            showException(TXT_ERROR_COPYING, e);
        }
    }

    /**
     * Does the "rename" operation for the currently selected node.
     */
    private void do_rename() {
        try {
            Object oo = getSelectionObject();
            if (oo instanceof IAdapterNode) {
                // The root node has no parent and cannot be renamed.
                if (((IAdapterNode) oo).getParent() == null) {
                    showMessage(TXT_CANNOT_RENAME);
                    return;
                }
                // Editing starts only if NodeTreeCellEditor accepts the selection. The new name is
                // committed later, by NodeTreeCellEditor.rename, when the user presses Enter or
                // the field loses focus.
                tree.startEditingAtPath(tree.getSelectionPath());
            }
        } catch (Exception e) {
            showException(TXT_ERROR_RENAMING, e);
        }
    }


    /**
     * Does the delete operation for the currently selected nodes.
     */
    private void do_delete() {
        // If nothing is deleted, the empty path splits to a single element. setSelectionPath skips
        // element 0, so the root ends up selected.
        String path = "";
        try {
            TreePath[] selected = tree.getSelectionPaths();
            // One dialog serves the whole loop, so choosing its yes-to-all option stops the
            // prompts for the remaining selected nodes.
            ConfirmationDialog cd =
                new ConfirmationDialog(this, i18n.get("managergui.message.12"));
            for (int ii = 0; selected != null && ii < selected.length; ii++) {
                TreePath treePath = selected[ii];
                DefaultMutableTreeNode currentNode =
                    (DefaultMutableTreeNode) treePath.getLastPathComponent();
                if (currentNode != null) {
                    Object oo = currentNode.getUserObject();
                    // Only configurations are deleted. Selected folders are passed over without a
                    // prompt.
                    if (oo instanceof AdapterConfiguration) {
                        IAdapterConfiguration node = (IAdapterConfiguration) oo;
                        // Holds the path of the last configuration considered, such as
                        // "Root/Mail/Smtp". After that node is deleted, setSelectionPath matches
                        // "Mail" and skips the missing "Smtp", so the parent folder is selected.
                        path = getPathString(node);
                        // The short option set, without yes-to-all, is offered when exactly one
                        // node is selected. Any answer other than YES ends the loop, and nodes
                        // already deleted stay deleted.
                        if (cd.confirm(i18n.get("managergui.message.13", new Object[] {node.getName()}),
                                       selected.length == 1) == cd.YES) {
                            node.delete();
                        } else {
                            break;
                        }
                    }
                }
            }
            reloadTree();
        } catch (Exception e) {
            try {
                reloadTree();
            } catch (Exception ee) {
            }
            showException(TXT_ERROR_DELETING, e);
        }
        // Runs on both success and failure, so the selection and the enabled actions always follow
        // the reloaded tree.
        setSelectionPath(path);
        enableActions();
    }

    /**
     * Invoked when the user clicks on the "configure" toolbar action.
     */
    private void do_configure() {
        try {
            Object oo = getSelectionObject();
            if (oo instanceof AdapterConfiguration) {
                // The configuration's own context is marked with "AdapterManager"="true" before
                // the dialog opens.
                if (oo instanceof ConfigurationImpl) {
                    ((ConfigurationImpl) oo).getContext().
                        put("AdapterManager", "true");
                }
                // Panel context entries are copied in only for keys the configuration has not set.
                // For example, a panel context {PROJECT_DIR=a} merged into a configuration context
                // {PROJECT_DIR=b} leaves b. Plain AdapterConfigurations that are not
                // ConfigurationImpl get no context.
                Hashtable context = (oo instanceof ConfigurationImpl) ?
                    ((ConfigurationImpl) oo).getContext() : null;
                if (context != null) {
                    Enumeration keys = this.context.keys();
                    while (keys.hasMoreElements()) {
                        Object key = keys.nextElement();
                        if (context.get(key) == null) {
                            context.put(key, this.context.get(key));
                        }
                    }
                }
                // The dialog is parented to the enclosing Dialog or Frame, or to null outside a
                // window. save is called as soon as showConfigurationDialog returns, with no check
                // of what the user did in the dialog.
                getFramework().
                    showConfigurationDialog((AdapterConfiguration) oo,
                                            getParentContainer(AdapterManagerPanel.this));
                ((AdapterConfiguration) oo).save();
            }
        } catch (Exception e) {
            showException(TXT_CONFIGURATOR_ERROR, e);
        }
    }

    /**
     * Invoked when the user clicks on the "import" toolbar action.
     */
    private void do_import() {
        try {
            fileChooser.setDialogTitle(i18n.get("managergui.label.22"));
            // Cancel, close or an error in the chooser all end the import without any change.
            if (fileChooser.showOpenDialog(AdapterManagerPanel.this) !=
                    fileChooser.APPROVE_OPTION) {
                return;
            }
            File file = fileChooser.getSelectedFile();
            // A directory or a nonexistent name is refused with a message instead of being
            // imported.
            if (file.isFile()) {
                AdapterPackager packager = AdapterPackager.getInstance();
                // The packager comes from getInstance, and its settings are set again right before
                // each use rather than carried over from an earlier operation.
                packager.setRemoveExisting(false);
                packager.setRootDir(rootDir + "");
                FileInputStream fis = new FileInputStream(file);
                try {
                    // The PackagerPromptListener turns each question the packager asks into a
                    // ConfirmationDialog prompt titled with a localized label.
                    packager.importAdapters(new String[] {null}, fis,
                                            new PackagerPromptListener(this,
                                                                       i18n.get("managergui.label.3")));
                } finally {
                    // The stream is closed in finally, so it is released even when the import
                    // throws.
                    fis.close();
                }
                reloadTree();
            } else {
                showMessage(TXT_SELECT_FILE);
            }
        } catch (Exception e) {
            try {
                reloadTree();
            } catch (Exception ee) {
            }
            showException(TXT_ERROR_IMPORTING, e);
        }
    }

    /**
     * Invoked when the user clicks on the "export" toolbar action.
     */
    private void do_export() {
        try {
            TreePath[] selected = tree.getSelectionPaths();
            // Export needs at least one selected node.
            if (selected == null || selected.length < 1) {
                showMessage(TXT_NO_SELECTION);
                return;
            }
            // remove subitems which are in a parent folder selection
            boolean modified = true;
            // Repeats until a full pass removes nothing, reading the selection back from the tree
            // after each pass. For example, selecting /Mail and /Mail/Smtp leaves only /Mail. This
            // also changes the selection the user sees.
            while (modified) {
                modified = false;
                for (int ii = 0; ii < selected.length; ii++) {
                    for (int iii = 0; iii < selected.length; iii++) {
                        if (ii == iii) {
                            continue;
                        }
                        TreePath ancestor = selected[ii];
                        TreePath descendant = selected[iii];
                        if (ancestor.isDescendant(descendant)) {
                            tree.removeSelectionPath(descendant);
                            modified = true;
                        }
                    }
                }
                selected = tree.getSelectionPaths();
            }
            fileChooser.setDialogTitle(i18n.get("managergui.label.24"));
            if (fileChooser.showSaveDialog(AdapterManagerPanel.this) !=
                    fileChooser.APPROVE_OPTION) {
                return;
            }
            File file = fileChooser.getSelectedFile();
            // The extension is appended only when the name has no dot, or only a leading dot.
            // "backup" becomes "backup.aar", "backup.zip" is kept as typed, and ".hidden" becomes
            // ".hidden.aar".
            if (file != null && !file.getName().endsWith(AdapterPackageFileFilter.EXTENSION) &&
                    file.getName().indexOf(".") <= 0) {
                String name = file.getName() + AdapterPackageFileFilter.EXTENSION;
                String path = file.getParent();
                file = new File(path + "/" + name);
            }
            if (file.isDirectory()) {
                showMessage(TXT_SELECT_FILE);
                return;
            }
            // An existing file is overwritten only on a YES answer. The full option set is
            // offered, and any other answer cancels the export.
            if (file.exists() &&
                    new ConfirmationDialog(AdapterManagerPanel.this,
                                           i18n.get("managergui.label.4")).confirm(
                        i18n.get("managergui.message.14", new Object[] {
                                     file.getName()}),
                        false) != ConfirmationDialog.YES) {
                return;
            }
            AdapterPackager packager = AdapterPackager.getInstance();
            packager.setRootDir(rootDir + "");
            // Each name is built from the node upward with the root excluded and slashes on both
            // sides. A node Smtp in folder Mail gives "/Mail/Smtp/", and the root itself gives
            // "/".
            String[] names = new String[selected.length];
            for (int ii = 0; ii < selected.length; ii++) {
                TreePath treePath = selected[ii];
                DefaultMutableTreeNode currentNode =
                    (DefaultMutableTreeNode) treePath.getLastPathComponent();
                IAdapterNode oo = (IAdapterNode) currentNode.getUserObject();
                String name = "/";
                while (oo.getParent() != null) {
                    name = ("/" + oo.getName()) + name;
                    oo = oo.getParent();
                }
                names[ii] = name;
            }
            // FileOutputStream replaces the contents of an existing file. The stream is closed in
            // finally even if the export throws.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                packager.exportAdapters(names, fos);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            showException(TXT_ERROR_EXPORTING, e);
        }
    }

    /**
     * Performed when Import From Repository is selected from the menu.
     */
    private void do_import_repository() {
        try {
            JDialog importDialog = getImportFromRepositoryDialog();
            // show() waits for the user only when the dialog is modal, which is the case when it
            // was built with a Dialog or Frame owner.
            importDialog.show();
        } catch (Exception e) {
            showException(TXT_ERROR_IMPORTING, e);
        }
    }

    /**
     * Gets the repository import dialog.
     * @return The dialog can be used to interact with the repository.
     */
    private JDialog getImportFromRepositoryDialog() {
        // The dialog is built once. Later calls only reload the panel's preferences before
        // returning it.
        if (repositoryImportDialog == null) {
            Component parent = getParentContainer(AdapterManagerPanel.this);
            // The owner is the enclosing Dialog or Frame, so the modal dialog belongs to the
            // window holding this panel. Without such a window, a non-modal dialog with no owner
            // is created and titled separately.
            if (parent instanceof java.awt.Dialog) {
                repositoryImportDialog =
                    new JDialog((java.awt.Dialog) parent,
                                i18n.get("managergui.label.23"), true);
            } else if (parent instanceof java.awt.Frame) {
                repositoryImportDialog =
                    new JDialog((java.awt.Frame) parent,
                                i18n.get("managergui.label.23"), true);
            } else {
                repositoryImportDialog = new JDialog();
                repositoryImportDialog.setTitle(i18n.get("managergui.label.23"));
            }

            Container ip =
                repositoryImportDialog.getContentPane();
            ip.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridy = 0;
            gbc.gridx = 0;
            gbc.insets = new Insets(5, 5, 5, 5);
            gbc.weighty = 1.0;
            gbc.weightx = 1.0;
            gbc.fill = gbc.BOTH;
            repositoryImportPanel = getRepositoryImportPanel();
            ip.add(repositoryImportPanel, gbc);

            // A filler label with weightx 1 in column 0 absorbs the spare width and pushes the
            // buttons to the right. Every button after the first gets a 5-pixel left inset.
            JPanel bottom = new JPanel();
            bottom.setLayout(new GridBagLayout());
            GridBagConstraints bottomc = new GridBagConstraints();
            bottomc.gridy = 0;
            bottomc.gridx = 0;
            bottomc.insets = new Insets(0, 0, 0, 0);
            bottomc.weightx = 1;
            bottomc.weighty = 0;
            bottomc.fill = bottomc.BOTH;
            bottom.add(new JLabel(), bottomc); // filler

            repositoryDeleteBtn =
                new JButton(i18n.get("managergui.label.21"));
            repositoryDeleteBtn.setEnabled(false);
            repositoryDeleteBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // The repository list is refreshed only when the delete completed without an
                    // exception.
                    if (performRepositoryDelete()) {
                        repositoryImportPanel.refreshRepositoryInfo();
                    }
                }
            });
            importOkBtn =
                new JButton(i18n.get("managergui.label.22"));
            importOkBtn.setEnabled(false);
            importOkBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // The dialog closes only when the import succeeded. On failure it stays open
                    // so the user can retry.
                    if (performRepositoryImport()) {
                        repositoryImportDialog.hide();
                    }
                }
            });
            JButton cancelBtn =
                new JButton(i18n.get("managergui.label.10"));
            cancelBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    repositoryImportDialog.hide();
                }
            });
            JButton helpBtn =
                new JButton(i18n.get("managergui.label.11"));
            helpBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    try {
                        HelpUtil.self().showHelpFor(REPOSITORY_IMPORT_HELP_ID,
                                                    repositoryImportDialog);
                    } catch (Exception e) {
                        showException(TXT_ERROR_HELP, e);
                    }
                }
            });

            bottomc.weightx = 0;
            bottomc.fill = bottomc.NONE;
            bottomc.gridx++;
            bottom.add(repositoryDeleteBtn, bottomc);
            bottomc.insets = new Insets(0, 5, 0, 0);
            bottomc.gridx++;
            bottom.add(importOkBtn, bottomc);
            bottomc.gridx++;
            bottom.add(cancelBtn, bottomc);
            bottomc.gridx++;
            bottom.add(helpBtn, bottomc);

            gbc.gridy++;
            gbc.insets = new Insets(0, 5, 5, 5);
            gbc.weightx = 1.0;
            gbc.weighty = 0;
            gbc.fill = gbc.HORIZONTAL;
            ip.add(bottom, gbc);

            // Fixed size of 400x500, centred over this panel.
            repositoryImportDialog.setSize(new Dimension(400, 500));
            repositoryImportDialog.setLocationRelativeTo(AdapterManagerPanel.this);
            repositoryImportPanel.setSelectionListener(new RepositoryImportPanel.
                    SelectionListener() {
                public void newSelection(Vector adapterInfo) {
                    importOkBtn.setEnabled((adapterInfo != null) &&
                                           (adapterInfo.size() > 0));
                    repositoryDeleteBtn.setEnabled((adapterInfo != null) &&
                                                   (adapterInfo.size() > 0));
                }
            });
        }
        // Preferences are reloaded on every request, not only when the dialog is first built.
        repositoryImportPanel.loadPreferences();
        return repositoryImportDialog;
    }

    /**
     * Creates a panel which can be used to import adapters from
     * the repository.
     */
    private RepositoryImportPanel getRepositoryImportPanel() {
        // The panel is given a reference back to this manager.
        RepositoryImportPanel panel = new RepositoryImportPanel();
        panel.setAdapterManagerPanel(this);
        return panel;
    }

    /**
     * Performs the import repository operation from an action on the
     * repository dialog. This method assumes that the repository
     * dialog exists with the proper data in it.
     */
    private boolean performRepositoryImport() {
        PTDRClient ptdr = null;
        try {
            // A null result from connect is treated as failure: a message is shown, and returning
            // false keeps the dialog open.
            ptdr =
                new PTDRClient(repositoryImportPanel.getRepositoryURL());
            if (ptdr.connect(repositoryImportPanel.getRepositoryUser(),
                             repositoryImportPanel.getRepositoryPassword()) == null) {
                showMessage(i18n.get("managergui.message.18"));
                return false;
            }
            // Each entry is a String[] with the category at index 0, the adapter name at 1 and the
            // description at 2. The loop further down reads index 2.
            Vector adapterInfo = repositoryImportPanel.getSelectedAdapters();
            if (adapterInfo != null) {
                for (int ii = 0; ii < adapterInfo.size(); ii++) {
                    String ai[] = (String[]) adapterInfo.elementAt(ii);
                    String adapterName = ai[1];
                    String category = ai[0];
                    // A separate stream is fetched for each adapter and imported under
                    // "category/name/". For example, category "Mail" and name "Smtp" give
                    // "Mail/Smtp/".
                    InputStream is =
                        ptdr.getAdapter(adapterName,
                                        category);
                    AdapterPackager packager =
                        AdapterPackager.getInstance();
                    packager.setRemoveExisting(false);
                    packager.setRootDir(rootDir + "");
                    try {
                        packager.importAdapters(new String[] {
                                                    category +
                            "/" + adapterName + "/"},
                                                is,
                                                new
                                                PackagerPromptListener(this,
                                                                       i18n.get("managergui.label.3")));
                    } finally {
                        // Closed in finally, so a failed import still releases the repository
                        // stream.
                        is.close();
                    }
                }
            }
            // A second pass opens the library again from disk to find each imported configuration
            // and store the repository description on it, using "" when the description is null.
            // Errors here are only printed, and the import still counts as successful.
            try {
                IAdapterNode root =
                    ((IAdapterLibrary) new
                     FileLibrary(rootDir)).getRoot();
                if (adapterInfo != null) {
                    for (int ii = 0; ii < adapterInfo.size(); ii++) {
                        String ai[] = (String[]) adapterInfo.elementAt(ii);
                        String adapterName = ai[1];
                        String category = ai[0];
                        String description = ai[2];
                        IAdapterNode parent =
                            root.getChildByName(category);
                        if (parent != null) {
                            IAdapterNode node =
                                parent.getChildByName(adapterName);
                            if ((node != null) &
                                    (node instanceof AdapterConfiguration)) {
                                node.setProperty("description",
                                                 description != null ?
                                                 description : "");
                                ((AdapterConfiguration) node).save();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
            // A failed reload is ignored here because the adapters are already on disk.
            try {
                reloadTree();
            } catch (Exception e) {
            }
            ptdr.disconnect();
            return true;
        } catch (Exception e) {
            // Any failure ends the session quietly, shows the error and reloads the tree before
            // the dialog reports false.
            disconnectQuietly(ptdr);
            showException(TXT_ERROR_IMPORTING, e);
            try {
                reloadTree();
            } catch (Exception ee) {
            }
            return false;
        }
    }

    /**
     * Performs the delete from repository operation from an action on the
     * import from repository dialog. This method assumes that the repository
     * dialog exists with the proper data in it.
     */
    private boolean performRepositoryDelete() {
        PTDRClient ptdr = null;
        try {
            // One dialog covers every selected adapter, so yes-to-all skips the later prompts.
            // Unlike do_delete, a NO answer skips only that adapter and the loop goes on.
            ConfirmationDialog cd = new ConfirmationDialog(this,
                i18n.get("managergui.message.12"));
            ptdr =
                new PTDRClient(repositoryImportPanel.getRepositoryURL());
            if (ptdr.connect(repositoryImportPanel.getRepositoryUser(),
                             repositoryImportPanel.getRepositoryPassword()) == null) {
                showMessage(i18n.get("managergui.message.18"));
                return false;
            }
            Vector adapterInfo = repositoryImportPanel.getSelectedAdapters();
            if (adapterInfo != null) {
                for (int ii = 0; ii < adapterInfo.size(); ii++) {
                    String ai[] = (String[]) adapterInfo.elementAt(ii);
                    String adapterName = ai[1];
                    String category = ai[0];
                    if (cd.confirm(i18n.get("managergui.message.13",
                                            new Object[] {adapterName}),
                                   adapterInfo.size() == 1) == cd.YES) {
                        ptdr.deleteAdapter(adapterName,
                                           category);
                    }
                }
            }
            // true is returned even when every prompt was declined, which makes the dialog refresh
            // its repository list.
            ptdr.disconnect();
            return true;
        } catch (Exception e) {
            disconnectQuietly(ptdr);
            showException(TXT_ERROR_DELETING, e);
            return false;
        }
    }

    /**
     * Ends the repository session, ignoring any error while doing so.
     */
    private static void disconnectQuietly(PTDRClient ptdr) {
        // Used in the failure paths so that an error while disconnecting cannot replace the
        // exception that is about to be shown.
        if (ptdr != null) {
            try {
                ptdr.disconnect();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Performed when Export To Repository is selected from the menu.
     */
    private void do_export_repository() {
        try {
            // Fetching the dialog first also creates the export panel on the first call, so the
            // getRepositoryExportPanel calls below operate on the panel the dialog shows.
            JDialog exportDialog = getExportToRepositoryDialog();
            Object oo = getSelectionObject();
            if (oo instanceof AdapterConfiguration) {
                getRepositoryExportPanel().
                    setConfiguration((AdapterConfiguration) oo);
            } else {
                getRepositoryExportPanel().setConfiguration(null);
            }
            exportDialog.show();
        } catch (Exception e) {
            showException(TXT_ERROR_EXPORTING, e);
        }
    }

    /**
     * Performs the export to repository operation from an action on the
     * export to repository dialog. This method assumes that the repository
     * dialog exists with the proper data in it.
     * @return true If export succeeded, false if it did not.
     */
    private boolean performRepositoryExport() {
        PTDRClient ptdr = null;
        try {
            RepositoryExportPanel panel = getRepositoryExportPanel();
            ptdr =
                new PTDRClient(panel.getRepositoryURL());
            if (ptdr.connect(panel.getRepositoryUser(),
                             panel.getRepositoryPassword()) == null) {
                showMessage(i18n.get("managergui.message.18"));
                return false;
            }
            // When an adapter with this name and category already exists, the user must confirm
            // replacing it. Declining disconnects and returns true, so the dialog closes without
            // exporting anything.
            if (ptdr.adapterExists(panel.getName(),
                                   panel.getCategory())) {
                if (new ConfirmationDialog(this,
                                           i18n.get("managergui.message.16")).confirm(i18n.get("managergui.message.14",
                                               new Object[] {panel.getCategory() + "/" + panel.getName()}),
                                           true) != ConfirmationDialog.YES) {
                    ptdr.disconnect();
                    return true;
                }
                // The existing repository copy is deleted before the new package is built and
                // saved.
                ptdr.deleteAdapter(panel.getName(),
                                   panel.getCategory());
            }
            // The package is built in memory and uploaded from a byte array, with no temporary
            // file. Its single name has the form "category/name", for example "Mail/Smtp".
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            AdapterPackager packager = AdapterPackager.getInstance();
            packager.setRootDir(rootDir + "");
            packager.
                exportAdapters(new String[] {panel.getCategory() + "/" + panel.getName()},
                               baos);
            ptdr.saveAdapter(panel.getName(), panel.getCategory(),
                             panel.getDescription(),
                             new ByteArrayInputStream(baos.toByteArray()));
            ptdr.disconnect();
            // Preferences are stored only after saveAdapter and disconnect have returned.
            panel.updatePreferences();
            showMessage(i18n.get("managergui.message.22"));
            return true;
        } catch (Exception e) {
            disconnectQuietly(ptdr);
            showException(TXT_ERROR_EXPORTING, e);
            return false;
        }
    }

    /**
     * Gets the dialog can be used to export adapters to the repository.
     * This dialog object is automatically created and its settings
     * initialized. This method returns the object. It should be shown by
     * calling its show() method after this method is called.
     */
    private JDialog getExportToRepositoryDialog() {
        // Built once, in the same layout as the import dialog: the export panel above and a
        // right-aligned row of OK, Cancel and Help buttons below.
        if (repositoryExportDialog == null) {
            Component parent = getParentContainer(AdapterManagerPanel.this);
            if (parent instanceof java.awt.Dialog) {
                repositoryExportDialog =
                    new JDialog((java.awt.Dialog) parent,
                                i18n.get("managergui.label.13"), true);
            } else if (parent instanceof java.awt.Frame) {
                repositoryExportDialog =
                    new JDialog((java.awt.Frame) parent,
                                i18n.get("managergui.label.13"), true);
            } else {
                repositoryExportDialog = new JDialog();
                repositoryExportDialog.setTitle(i18n.get("managergui.label.13"));
            }

            Container ip =
                repositoryExportDialog.getContentPane();
            ip.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridy = 0;
            gbc.gridx = 0;
            gbc.insets = new Insets(5, 5, 5, 5);
            gbc.weighty = 1.0;
            gbc.weightx = 1.0;
            gbc.fill = gbc.BOTH;
            ip.add(getRepositoryExportPanel(), gbc);

            JPanel bottom = new JPanel();
            bottom.setLayout(new GridBagLayout());
            GridBagConstraints bottomc = new GridBagConstraints();
            bottomc.gridy = 0;
            bottomc.gridx = 0;
            bottomc.insets = new Insets(0, 0, 0, 0);
            bottomc.weightx = 1;
            bottomc.weighty = 0;
            bottomc.fill = bottomc.BOTH;
            bottom.add(new JLabel(), bottomc); // filler

            JButton okBtn =
                new JButton(i18n.get("managergui.label.9"));
            okBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // A non-null result from checkData is shown as the message and nothing is
                    // exported. The dialog closes only after performRepositoryExport returns true.
                    String errorMessage =
                        getRepositoryExportPanel().checkData();
                    if (errorMessage != null) {
                        showMessage(errorMessage);
                    } else if (performRepositoryExport()) {
                        repositoryExportDialog.hide();
                    }
                }
            });
            JButton cancelBtn =
                new JButton(i18n.get("managergui.label.10"));
            cancelBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    repositoryExportDialog.hide();
                }
            });
            JButton helpBtn =
                new JButton(i18n.get("managergui.label.11"));
            helpBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    try {
                        HelpUtil.self().showHelpFor(REPOSITORY_EXPORT_HELP_ID,
                                                    repositoryExportDialog);
                    } catch (Exception e) {
                        showException(TXT_ERROR_HELP, e);
                    }
                }
            });

            bottomc.weightx = 0;
            bottomc.fill = bottomc.NONE;
            bottomc.gridx++;
            bottom.add(okBtn, bottomc);
            bottomc.insets = new Insets(0, 5, 0, 0);
            bottomc.gridx++;
            bottom.add(cancelBtn, bottomc);
            bottomc.gridx++;
            bottom.add(helpBtn, bottomc);

            gbc.gridy++;
            gbc.insets = new Insets(0, 5, 5, 5);
            gbc.weightx = 1.0;
            gbc.weighty = 0;
            gbc.fill = gbc.HORIZONTAL;
            ip.add(bottom, gbc);

            // Fixed size of 400x500, centred over this panel.
            repositoryExportDialog.setSize(new Dimension(400, 500));
            repositoryExportDialog.setLocationRelativeTo(AdapterManagerPanel.this);
        }
        // repositoryExportPanel is non-null here, because building the dialog calls
        // getRepositoryExportPanel.
        repositoryExportPanel.loadPreferences();
        return repositoryExportDialog;
    }

    private RepositoryExportPanel getRepositoryExportPanel() {
        // Created on first demand and reused, so values entered by the user stay in the panel
        // between openings of the dialog.
        if (repositoryExportPanel == null) {
            repositoryExportPanel = new RepositoryExportPanel();
        }
        return repositoryExportPanel;
    }

    /**
     * Performed when Help is selected from the menu.
     */
    private void do_help() {
        try {
            // Opens the help topic for HELP_ID relative to this panel. Any failure is shown in the
            // error dialog.
            HelpUtil.self().showHelpFor(HELP_ID, this);
        } catch (Exception e) {
            showException(TXT_ERROR_HELP, e);
        }
    }

    /**
     * Prepares the actions used by the panel.
     */
    private void prepareActions() {
        // Each action is an anonymous AbstractAction. Its instance initializer sets the label, a
        // tooltip with the same localized text and a 16x16 shadow icon, and its actionPerformed
        // calls the matching do_ method. getIcon is static, so it can be called from these
        // initializers.
        action_makeCopy = new AbstractAction() {
            {
                putValue(NAME, i18n.get("managergui.action.name.0"));
                putValue(SHORT_DESCRIPTION,
                         i18n.get("managergui.action.name.0"));
                putValue(SMALL_ICON,
                         getIcon("copy.png",
                                 SIZE_16x16, APPEARANCE_SHADOW));
            }

            public void actionPerformed(ActionEvent ae) {
                do_makeCopy();
            }
        };
        action_rename = new AbstractAction() {
            {
                putValue(NAME, i18n.get("managergui.action.name.1"));
                putValue(SHORT_DESCRIPTION,
                         i18n.get("managergui.action.name.1"));
                putValue(SMALL_ICON,
                         getIcon("rename.png",
                                 SIZE_16x16, APPEARANCE_SHADOW));
            }

            public void actionPerformed(ActionEvent ae) {
                do_rename();
            }
        };
        action_delete = new AbstractAction() {
            {
                putValue(NAME, i18n.get("managergui.action.name.2"));
                putValue(SHORT_DESCRIPTION,
                         i18n.get("managergui.action.name.2"));
                putValue(SMALL_ICON, getIcon("delete.png", SIZE_16x16,
                                             APPEARANCE_SHADOW));
            }

            public void actionPerformed(ActionEvent ae) {
                do_delete();
            }
        };
        action_import = new AbstractAction() {
            {
                putValue(NAME, i18n.get("managergui.action.name.3"));
                putValue(SHORT_DESCRIPTION,
                         i18n.get("managergui.action.name.3"));
                putValue(SMALL_ICON, getIcon("import.png", SIZE_16x16,
                                             APPEARANCE_SHADOW));
            }

            public void actionPerformed(ActionEvent ae) {
                do_import();
            }
        };
        action_export = new AbstractAction() {
            {
                putValue(NAME, i18n.get("managergui.action.name.4"));
                putValue(SHORT_DESCRIPTION,
                         i18n.get("managergui.action.name.4"));
                putValue(SMALL_ICON,
                         getIcon("export.png",
                                 SIZE_16x16, APPEARANCE_SHADOW));
            }

            public void actionPerformed(ActionEvent ae) {
                do_export();
            }
        };
        action_import_repository = new AbstractAction() {
            {
                putValue(NAME, i18n.get("managergui.action.name.7"));
                putValue(SHORT_DESCRIPTION,
                         i18n.get("managergui.action.name.7"));
                putValue(SMALL_ICON,
                         getIcon("import_rep.png",
                                 SIZE_16x16, APPEARANCE_SHADOW));
            }

            public void actionPerformed(ActionEvent ae) {
                do_import_repository();
            }
        };
        action_export_repository = new AbstractAction() {
            {
                putValue(NAME, i18n.get("managergui.action.name.8"));
                putValue(SHORT_DESCRIPTION,
                         i18n.get("managergui.action.name.8"));
                putValue(SMALL_ICON,
                         getIcon("export_rep.png",
                                 SIZE_16x16, APPEARANCE_SHADOW));
            }

            public void actionPerformed(ActionEvent ae) {
                do_export_repository();
            }
        };
        action_configure = new AbstractAction() {
            {
                putValue(NAME, i18n.get("managergui.action.name.5"));
                putValue(SHORT_DESCRIPTION, i18n.get("managergui.action.name.5"));
                putValue(SMALL_ICON,
                         getIcon("configure.png", SIZE_16x16,
                                 APPEARANCE_SHADOW));
            }

            public void actionPerformed(ActionEvent ae) {
                do_configure();
            }
        };
        // Help is not in the actions array. enableActions enables it separately, it never appears
        // in the popup, and getToolBar places it at the right end of the toolbar.
        action_help = new AbstractAction() {
            {
                putValue(NAME, i18n.get("managergui.action.name.6"));
                putValue(SHORT_DESCRIPTION, i18n.get("managergui.action.name.6"));
                putValue(SMALL_ICON,
                         getIcon("help.png", SIZE_16x16,
                                 APPEARANCE_SHADOW));
            }

            public void actionPerformed(ActionEvent ae) {
                do_help();
            }
        };
        // null entries mark separators
        actions = new Object[]
            {
            action_makeCopy,
            action_rename,
            action_delete,
            null,
            action_import,
            action_export,
            action_import_repository, action_export_repository,
            null,
            action_configure
        };
    }

    /**
     * Creates a new tool bar for this panel.
     * @return Returns a newly created tool bar.
     */
    private JToolBar getToolBar() {
        JToolBar bar = new JToolBar();
        // Records whether the previous entry produced a separator, so consecutive null entries add
        // only one separator.
        boolean lastToolInserted = false;
        for (int ii = 0; ii < actions.length; ii++) {
            if (actions[ii] == null || !(actions[ii] instanceof Action)) {
                if (!lastToolInserted) {
                    bar.addSeparator();
                }
                lastToolInserted = true;
                continue;
            }
            Action action = (Action) actions[ii];
            // Unlike the popup, the toolbar shows every action, with the disabled ones greyed out.
            bar.add(action);
            lastToolInserted = false;
        }
        // The glue pushes the help button to the far right. The toolbar cannot be floated.
        bar.add(Box.createHorizontalGlue());
        bar.add(action_help);
        bar.setFloatable(false);
        return bar;
    }

    private String getPathString(IAdapterNode node) {
        // Joins names from the root down with "/", including the root's own name. A root R with
        // folder Mail and configuration Smtp gives "R/Mail/Smtp". setSelectionPath skips element 0
        // of this string for that reason.
        String path = "";
        while (node != null) {
            if (path.length() > 0) {
                path = "/" + path;
            }
            path = node.getName() + path;
            node = node.getParent();
        }
        return path;
    }

    /**
     * Sets the TreePath for the tree based on matching node names to a string
     * representation.
     */
    private void setSelectionPath(String path) {
        DefaultMutableTreeNode currentNode = rootTreeNode;
        if (path != null) {
            // Element 0, the root's name, is skipped. An element with no matching child is passed
            // over and the next element is matched at the same level, so a deleted leaf leaves its
            // parent selected. Names are compared exactly here, unlike select(), which ignores
            // case.
            String elements[] = path.split("/");
            topLoop:
            for (int ii = 1; ii < elements.length; ii++) {
                String item = elements[ii];
                for (int i = 0; i < currentNode.getChildCount(); i++) {
                    DefaultMutableTreeNode childNode =
                        (DefaultMutableTreeNode) currentNode.getChildAt(i);
                    IAdapterNode adapterNode =
                        (IAdapterNode) childNode.getUserObject();
                    if (adapterNode != null &&
                            adapterNode.getName().equals(item)) {
                        currentNode = childNode;
                        continue topLoop;
                    }
                }
            }
        }
        // The node reached is selected, scrolled into view and expanded. A null path selects the
        // root.
        if (currentNode != null) {
            TreePath cpath = new TreePath(currentNode.getPath());
            tree.setSelectionPath(cpath);
            tree.scrollPathToVisible(cpath);
            tree.expandPath(cpath);
        }
    }

    public static void main(String[] args) {
        try {
            // When the "sbm.swing.defaultlaf" setting is missing or empty, the platform look and
            // feel is used.
            String lafName =
                Config.getConfig().get("sbm.swing.defaultlaf");
            if (lafName == null || lafName.equals("")) {
                UIManager.
                    setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } else {
                UIManager.setLookAndFeel(lafName);
            }
            JFrame frame = new JFrame(i18n.get("managergui.label.frame"));
            // Closing the window ends the JVM. Any startup failure, including one from the
            // constructor, is only printed.
            frame.setDefaultCloseOperation(frame.EXIT_ON_CLOSE);
            AdapterManagerPanel manager = new AdapterManagerPanel();
            frame.getContentPane().setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridy = 0;
            gbc.gridx = 0;
            gbc.fill = gbc.BOTH;
            gbc.weighty = 1;
            gbc.weightx = 1;
            frame.getContentPane().add(manager, gbc);
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.show();
        } catch (Throwable t) {
            t.printStackTrace(System.err);
        }
    }

    /**
     * Issues a trace message if tracing is on.
     * @param message The message to trace.
     */
    private static void trace(String message) {
        // Output goes to standard output and only while the static trace flag is set.
        if (trace) {
            System.out.println(message);
        }
    }

    /**
     * Scans up until it finds a container in the tree which is either
     * a dialog or a frame. Used when open extra windows and setting
     * owners/parents for the windows.
     * @param c The container to start searching from.
     * @return Returns an instance of Dialog or Frame if any are
     * found.
     */
    public static Component getParentContainer(Component c) {
        // Walks up the parent chain and returns the first java.awt.Dialog or Frame, which includes
        // JDialog and JFrame. It returns null when the component is not inside a window. Dialogs
        // opened by this class use the result as their owner.
        while (c != null) {
            if ((c instanceof java.awt.Dialog) ||
                    (c instanceof java.awt.Frame)) {
                return c;
            }
            c = c.getParent();
        }
        return null;
    }

    /**
     * Starts the popup menu for tree selections.
     * @param x X coordinate for the lower left hand corner of the menu.
     * @param y Y coordinate for the lower left hand corner of the menu.
     */
    public void showPopup(int x, int y) {
        // The popup is rebuilt for each request. Nothing is shown when no path is selected or no
        // action is enabled.
        initializePopup();
        if (popup != null) {
            popup.show(tree, x, y);
        }
    }


    /**
     * Enables regular actions and disables restricted actions based
     * on the current selection's attributes.
     */
    private void enableActions() {
        // Everything is enabled first and then switched off rule by rule. With no selection,
        // export and repository export go off, and because the selection object is then null,
        // copy, rename, configure and delete go off too. With several nodes selected, the
        // single-item actions go off.
        action_help.setEnabled(true);
        for (int ii = 0; ii < actions.length; ii++) {
            if (actions[ii] == null || !(actions[ii] instanceof Action)) {
                continue;
            }
            ((Action) actions[ii]).setEnabled(true);
        }
        TreePath[] selected = tree.getSelectionPaths();
        int selLen = selected == null ? 0 : selected.length;
        if (selLen < 1) {
            action_export.setEnabled(false);
            action_export_repository.setEnabled(false);
        } else if (selLen > 1) {
            action_export_repository.setEnabled(false);
            action_rename.setEnabled(false);
            action_configure.setEnabled(false);
            action_makeCopy.setEnabled(false);
        }
        Object selectionObject = getSelectionObject();
        // getSelectionObject returns the most recently selected node. When that is a folder, every
        // item action is disabled, including delete, while file export stays enabled.
        if (!(selectionObject instanceof AdapterConfiguration)) {
            action_export_repository.setEnabled(false);
            action_rename.setEnabled(false);
            action_configure.setEnabled(false);
            action_makeCopy.setEnabled(false);
            action_delete.setEnabled(false);
        }
        // Otherwise, only instances may be exported, renamed or deleted
        else {
            AdapterConfiguration ac = (AdapterConfiguration) selectionObject;
            try {
                // A configuration whose "instance" property is not "true" (ignoring case) can
                // still be configured and copied, but it cannot be renamed, deleted or exported to
                // the repository. An exception from getProperty leaves those actions enabled.
                if (!"true".equalsIgnoreCase(ac.getProperty("instance"))) {
                    action_export_repository.setEnabled(false);
                    action_rename.setEnabled(false);
                    action_delete.setEnabled(false);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Gets the tree node which is currently selected.
     * @return The currently selected tree node, or null if none is
     * selected.
     */
    private DefaultMutableTreeNode getSelectionNode() {
        return (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
    }

    /**
     * Gets the object which is currently selected.
     * @return The currently selected object, or null if none is
     * selected.
     */
    private Object getSelectionObject() {
        // Returns the user object of the last selected path component. With several paths
        // selected, this is the one selected most recently.
        Object selected = null;
        DefaultMutableTreeNode node =
            (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (node != null) {
            selected = node.getUserObject();
        }
        return selected;
    }

    /**
     * Creates an instance of a popup menu holding the enabled actions
     * for the current tree selection.
     */
    private void initializePopup() {
        // Any previous popup is hidden and dropped before a new one is built.
        if (popup != null) {
            popup.setVisible(false);
            popup = null;
        }
        TreePath[] paths = tree.getSelectionPaths();
        if (paths == null || paths.length < 1) {
            popup = null;
            return;
        }
        Vector popupComponents = new Vector();
        boolean lastToolInserted = false;
        for (int ii = 0; ii < actions.length; ii++) {
            if (actions[ii] == null) {
                // A separator is queued only after at least one action and never right after
                // another separator. If copy, rename and delete are all disabled, the first null
                // adds nothing, because the list is still empty.
                if (!lastToolInserted && popupComponents.size() > 0) {
                    popupComponents.add(null);
                    lastToolInserted = true;
                }
                continue;
            }
            // Disabled actions are left out of the popup entirely, while the toolbar shows them
            // greyed out.
            if (!(actions[ii] instanceof Action) ||
                    !((Action) actions[ii]).isEnabled()) {
                continue;
            }
            Action action = (Action) actions[ii];
            popupComponents.add(action);
            lastToolInserted = false;
        }
        // drop a trailing separator
        if (popupComponents.size() > 0 &&
                (popupComponents.elementAt(popupComponents.size() - 1) ==
                 null)) {
            popupComponents.remove(popupComponents.size() - 1);
        }
        // If no action is enabled, popup stays null and showPopup shows nothing.
        if (popupComponents.size() > 0) {
            popup = new JPopupMenu();
            for (int ii = 0; ii < popupComponents.size(); ii++) {
                Object mc = popupComponents.elementAt(ii);
                if (mc instanceof Action) {
                    popup.add((Action) mc);
                } else {
                    popup.addSeparator();
                }
            }
        }
    }

    /**
     * Displays the given exception graphically.
     * @param message The prefix message to display.
     * @param e The exception.
     */
    public void showException(String message, Exception e) {
        // The ExceptionPanel is the message body of the dialog. The dialog is made resizable so
        // that it can grow when the stack trace is revealed.
        JOptionPane op =
            new javax.swing.JOptionPane(new ExceptionPanel(message,
                e),
                                        javax.swing.JOptionPane.
                                        ERROR_MESSAGE);
        JDialog dialog = op.createDialog(AdapterManagerPanel.this,
                                         TXT_ERROR);
        dialog.setResizable(true);
        dialog.show();
    }

    /**
     * Displays the given message to the user.
     * @param message The message to display.
     */
    public void showMessage(String message) {
        // A modal information dialog centred on this panel, titled with TXT_MESSAGE.
        JOptionPane.
            showMessageDialog(AdapterManagerPanel.this,
                              message,
                              TXT_MESSAGE,
                              JOptionPane.INFORMATION_MESSAGE);
    }


    /**
     * Gets the relevant icon to represent the Node in the tree.
     * @param node The node to get the icon for.
     * @return Returns the relevant icon for that node.
     * @see #getIcon
     */
    private static Icon getIconFor(IAdapterNode node) {
        Icon nodeIcon = null;
        try {
            // The node's "icon" property names an image that is looked up like any other icon. An
            // exception from getProperty is ignored.
            String iconName = node.getProperty("icon");
            if (iconName != null) {
                nodeIcon = getIcon(iconName, SIZE_16x16, APPEARANCE_SHADOW);
            }
        } catch (Exception e) {}
        // getIcon never returns null, since it returns an empty icon for a missing image. The
        // folder or adapter default is therefore used only when the node has no "icon" property,
        // not when its named image cannot be found.
        if (nodeIcon == null) {
            nodeIcon = getIcon(node instanceof AdapterFolder ? DEFAULT_FOLDER_ICON :
                               DEFAULT_CONFIG_ICON, SIZE_16x16, APPEARANCE_SHADOW);
        }
        return nodeIcon;
    }


    /**
     * Gets an icon with the specified name and of the specified size and
     * appearance
     * @param iconName The name of the icon to get.
     * @param size The size of the icon: 16x16, 24x24, 32x32, or 48x48.
     * @param appearance The appearance of the icon: plain or shadow.
     * @return Returns an icon loaded from the class path or the managed
     * adapters directory, or an icon which has nothing in it if neither
     * contains it or another error occurs.
     */
    private static Icon getIcon(String iconName, String size,
                                String appearance) {
        // For example, the key for the copy icon is "copy.png:16x16:shadow".
        String key = iconName + ":" + size + ":" + appearance;
        Icon i = (Icon) iconCache.get(key);
        if (i == null) {
            try {
                // The directory is read from Config before the classpath lookup. If Config throws,
                // the icon becomes empty even if the classpath contains the image.
                String directory = Config.getManagedAdaptersDirectory();
                String imageName =
                    "/icons/" + size + "/" + appearance + "/" + iconName;
                // The class path is searched first. The same relative path under the managed
                // adapters directory is the fallback.
                URL ir = AdapterManagerPanel.class.getResource(imageName);
                if (ir != null) {
                    i = new ImageIcon(ir);
                } else if (new File(directory + imageName).exists()) {
                    i = new ImageIcon(directory + imageName);
                }
            } catch (Exception e) {}
            if (i == null) {
                // The empty icon is cached like a real one, so a missing image is not searched for
                // again.
                i = new ImageIcon();
            }
            iconCache.put(key, i);
        }
        return i;
    }

    /**
     * Custom cell renderer for tree nodes.
     *
     */
    private class NodeTreeCellRenderer implements TreeCellRenderer {
        /**
         * Builds a new panel for each call: the node's icon label, then a label with the name 5
         * pixels to its right. Values that are not IAdapterNodes are shown through string
         * conversion.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean selected, boolean expanded,
                boolean leaf, int row,
                boolean hasFocus) {
            IAdapterNode adapterNode = null;
            JLabel rendering = null;
            Icon nodeIcon = null;
            Object oo = value;
            if (oo instanceof DefaultMutableTreeNode) {
                oo = ((DefaultMutableTreeNode) oo).getUserObject();
            }
            if (oo instanceof IAdapterNode) {
                adapterNode = (IAdapterNode) oo;
                rendering = new JLabel(adapterNode.getName());
                nodeIcon = getIconFor((IAdapterNode) oo);
            } else {
                rendering = new JLabel(oo + "");
            }
            rendering.setOpaque(true);
            // The selection colours apply only to the text label. The surrounding panel keeps the
            // tree background, so the icon is never highlighted.
            rendering.setBackground(selected ? SystemColor.textHighlight :
                                    tree.getBackground());
            rendering.setForeground(selected ? SystemColor.
                                    textHighlightText : tree.getForeground());
            JPanel add = new JPanel();
            add.setBackground(tree.getBackground());
            add.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridy = 0;
            gbc.gridx = 0;
            gbc.fill = gbc.NONE;
            gbc.insets = new Insets(0, 0, 0, 0);
            if (nodeIcon != null) {
                add.add(new JLabel(nodeIcon), gbc);
            }
            gbc.insets = new Insets(0, 5, 0, 0);
            gbc.gridx++;
            add.add(rendering, gbc);
            return add;
        }
    }

    /**
     * Provides the editor used to rename nodes in a JTree.
     */
    private class NodeTreeCellEditor implements TreeCellEditor {
        private JTree tree = null;
        private AdapterManagerPanel adapterManagerPanel = null;

        /**
         * The tree is stored so that isCellEditable can check the current selection and rename can
         * end editing.
         */
        public NodeTreeCellEditor(AdapterManagerPanel adapterManagerPanel, JTree tree) {
            this.adapterManagerPanel = adapterManagerPanel;
            this.tree = tree;
        }

        /**
         * Returns a 15-column text field filled with the current name, next to the node's icon,
         * and stretched across the remaining width. One listener handles both Enter and loss of
         * focus, so either one commits the name.
         */
        public Component getTreeCellEditorComponent(JTree tree, Object value,
                boolean selected, boolean expanded, boolean leaf, int row) {
            IAdapterNode adapterNode = null;
            JTextField editor = new JTextField(15);
            RenameActionListener listener =
                new RenameActionListener(editor, value);
            editor.addActionListener(listener);
            editor.addFocusListener(listener);
            Icon nodeIcon = null;
            Object oo = value;
            if (oo instanceof DefaultMutableTreeNode) {
                oo = ((DefaultMutableTreeNode) oo).getUserObject();
            }
            if (oo instanceof IAdapterNode) {
                adapterNode = (IAdapterNode) oo;
                editor.setText(adapterNode.getName());
                nodeIcon = getIconFor((IAdapterNode) oo);
            } else {
                editor.setText(oo + "");
            }
            JPanel add = new JPanel();
            add.setBackground(tree.getBackground());
            add.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridy = 0;
            gbc.gridx = 0;
            gbc.fill = gbc.NONE;
            gbc.insets = new Insets(0, 0, 0, 0);
            if (nodeIcon != null) {
                add.add(new JLabel(nodeIcon), gbc);
            }
            gbc.insets = new Insets(0, 5, 0, 0);
            gbc.fill = gbc.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.gridx++;
            add.add(editor, gbc);
            return add;
        }

        private class RenameActionListener
            implements ActionListener, FocusListener {
            private JTextField textField = null;
            private Object value = null;

            /**
             * The edited value is captured when the editor component is built, and that value is
             * the one renamed.
             */
            public RenameActionListener(JTextField editor, Object value) {
                textField = editor;
                this.value = value;
            }

            public void actionPerformed(ActionEvent ae) {
                rename(textField.getText(), value);
            }

            public void focusGained(FocusEvent fe) {
            }

            /**
             * Losing focus commits the typed name too, so clicking elsewhere in the window renames
             * the node.
             */
            public void focusLost(FocusEvent fe) {
                rename(textField.getText(), value);
            }
        }

        public void rename(String newName, Object value) {
            // Blocks a nested call, for example focusLost firing while a message dialog opened by
            // this method takes the focus from the text field.
            if (nowRenaming) {
                return;
            }
            nowRenaming = true;
            Object oo = value;
            if (oo instanceof DefaultMutableTreeNode) {
                oo = ((DefaultMutableTreeNode) oo).getUserObject();
            }
            if (oo instanceof AdapterConfiguration) {
                AdapterConfiguration node = (AdapterConfiguration) oo;
                String oldName = node.getName();
                // A null or unchanged name, or a value that is not a configuration, writes
                // nothing. Editing is still cancelled at the end.
                if (newName != null && !newName.equals(oldName)) {
                    try {
                        // The limit is 64 bytes in UTF-8, not 64 characters. For example, 33
                        // copies of "é" take 66 bytes and are refused.
                        if (newName != null &&
                                newName.getBytes("UTF-8").length > 64) {
                            adapterManagerPanel.showMessage(TXT_NAME_TOO_LONG);
                            nowRenaming = false;
                            return;
                        }
                        if (!node.isValidName(newName)) {
                            adapterManagerPanel.showMessage(TXT_INVALID_NAME);
                            nowRenaming = false;
                            return;
                        } else {
                            // The rename is done as clone, save under the new name, then delete
                            // the old one, so the new configuration is on disk before the old one
                            // is removed. select then finds the clone again by walking its parent
                            // chain of names.
                            AdapterConfiguration clone =
                                (AdapterConfiguration) node.clone();
                            clone.setName(newName);
                            clone.save();
                            node.delete();
                            adapterManagerPanel.reloadTree();
                            adapterManagerPanel.select(clone);
                        }
                    } catch (Exception e) {
                        adapterManagerPanel.showException(AdapterManagerPanel.
                                TXT_ERROR_RENAMING, e);
                        nowRenaming = false;
                    }
                }
            }
            // The flag is cleared and editing is cancelled on every path, which removes the text
            // field. The name was already saved above, and this editor reports no value through
            // getCellEditorValue.
            nowRenaming = false;
            tree.cancelEditing();
        }

        /**
         * Listener registration is ignored, so the tree's own editing listeners receive no events
         * from this editor.
         */
        public void addCellEditorListener(CellEditorListener newListener) {
        }

        public void cancelCellEditing() {
        }

        public Object getCellEditorValue() {
            return null;
        }

        /**
         * Determines whether or not the given node is editable
         * as a cell.
         * @param evt The corresponding input event.
         * @return Returns true if the selected node is an adapter
         * configuration and the event is not a mouse event.
         */
        public boolean isCellEditable(EventObject evt) {
            // A mouse event never starts editing, so clicking a node never opens the rename field.
            // Editing starts through do_rename or other non-mouse triggers, and only when the
            // selected node holds an AdapterConfiguration.
            if (evt instanceof MouseEvent) {
                return false;
            }
            if (tree != null) {
                DefaultMutableTreeNode treeNode =
                    (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                if (treeNode != null && treeNode.getUserObject() instanceof
                        AdapterConfiguration) {
                    return true;
                }
            }
            if (evt instanceof MouseEvent) {
                if (((MouseEvent) evt).getClickCount() <= 1) {
                    return false;
                }
            }
            return false;
        }

        public void removeCellEditorListener(CellEditorListener listener) {
        }

        /**
         * Returning false keeps the start of editing from changing the tree selection.
         */
        public boolean shouldSelectCell(EventObject evt) {
            return false;
        }

        /**
         * Always lets the tree stop editing. Saving the name is handled by rename, not here.
         */
        public boolean stopCellEditing() {
            return true;
        }
    }

    /**
     * Handles mouse clicks on the tree: a double click configures the
     * selected node and a right click shows the popup menu.
     */
    private class AdapterTreeMouseListener implements MouseListener {
        private AdapterManagerPanel panel = null;

        public AdapterTreeMouseListener(AdapterManagerPanel panel) {
            this.panel = panel;
        }

        /**
         * Invoked when the mouse has been clicked on a component.
         */
        public void mouseClicked(MouseEvent me) {
            MouseEvent e = me;
            if (!(e.getSource() instanceof javax.swing.JTree)) {
                return;
            }
            JTree source = (javax.swing.JTree) e.getSource();
            // A double click with any button other than the right one opens the configuration
            // dialog for the selection. A right click goes to rightClickOn together with the CTRL
            // state. Every other click only recomputes which actions are enabled.
            if ((e.getClickCount() == 2) &&
                    (e.getButton() != MouseEvent.BUTTON3)) {
                do_configure();
            } else if (e.getButton() == e.BUTTON3) {
                int mx = e.getX();
                int my = e.getY();
                // The path is null when the click is not on a row.
                TreePath path = source.getPathForLocation(mx, my);
                rightClickOn(panel, source, path,
                             (e.getModifiers() & e.CTRL_MASK) > 0, e);
            } else {
                enableActions();
            }
        }

        /**
         * Invoked when the mouse enters a component.
         */
        public void mouseEntered(MouseEvent me) {
        }

        /**
         * Invoked when the mouse exits a component.
         */
        public void mouseExited(MouseEvent me) {
        }

        /**
         * Invoked when a mouse button has been pressed on a component.
         */
        public void mousePressed(MouseEvent me) {
        }

        /**
         * Invoked when a mouse button has been released on a component.
         */
        public void mouseReleased(MouseEvent me) {
        }

        /**
         * Processes a right click on the given tree at the given click path.
         * @param panel The panel that the tree is in.
         * @param tree The underlying JTree that was clicked.
         * @param selectedPath The path clicked on; may be null.
         * @param isCtrlKeyDown true if the user held down the CTRL key.
         * @param e The event which generated the click.
         */
        public void rightClickOn(AdapterManagerPanel panel, JTree tree,
                                 TreePath selectedPath,
                                 boolean isCtrlKeyDown,
                                 MouseEvent e) {
            // Right-clicking a path that is already selected keeps the whole selection, so the
            // popup applies to every selected node. With CTRL held, that path is deselected
            // instead. Right-clicking an unselected path adds it with CTRL held, or replaces the
            // selection without CTRL.
            boolean alreadySelected = false;
            TreePath[] paths = tree.getSelectionPaths();
            for (int ii = 0; paths != null && ii < paths.length; ii++) {
                if (paths[ii].equals(selectedPath)) {
                    if (isCtrlKeyDown) {
                        tree.removeSelectionPath(selectedPath);
                    }
                    alreadySelected = true;
                    break;
                }
            }
            if (!alreadySelected) {
                if (isCtrlKeyDown) {
                    tree.addSelectionPath(selectedPath);
                } else {
                    tree.setSelectionPath(selectedPath);
                }
            }
            // enableActions must run before the popup is built, because initializePopup lists only
            // the enabled actions. A CTRL right-click changes the selection without showing the
            // popup.
            enableActions();
            if (!isCtrlKeyDown) {
                panel.showPopup(e.getX(), e.getY());
            }
        }
    }

    /**
     * Handles keyboard actions in the a tree, providing the same commands
     * as the button panel and allowing navigation.
     */
    private class AdapterTreeKeyListener implements KeyListener {
        private AdapterManagerPanel panel = null;

        public AdapterTreeKeyListener(AdapterManagerPanel panel) {
            this.panel = panel;
        }

        /**
         * Invoked when a key has been typed. This event occurs when a key
         * press is followed by a key release.
         */
        public void keyTyped(KeyEvent ke) {
            if (!(ke.getSource() instanceof javax.swing.JTree)) {
                return;
            }
            JTree source = (javax.swing.JTree) ke.getSource();
            // 127 is the DEL character and 10 the line feed that Enter produces. DEL deletes every
            // selected configuration after confirmation.
            switch (ke.getKeyChar()) {
            case 127:
                do_delete();
                break;
            case 10:
                // Enter acts on the last selected node: a configuration opens its dialog, and a
                // folder is scrolled into view and expanded.
                DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode) source.
                    getLastSelectedPathComponent();
                if (node != null) {
                    Object oo = node.getUserObject();
                    if (oo instanceof AdapterConfiguration) {
                        do_configure();
                    } else if (oo instanceof AdapterFolder) {
                        // expand the tree
                        TreePath tp = new TreePath(node.getPath());
                        source.scrollPathToVisible(tp);
                        source.expandPath(tp);
                    }
                }
                break;
            }
        }

        /**
         * Invoked when a key has been released.
         */
        public void keyReleased(KeyEvent ke) {
        }

        /**
         * Invoked when a key has been pressed.
         */
        public void keyPressed(KeyEvent ke) {
        }


    }

    /**
     * A panel which is used to display an exception's data in a GUI format.
     */
    private class ExceptionPanel extends javax.swing.JPanel {
        private javax.swing.JTextArea stackArea = null;
        private javax.swing.JEditorPane editorPane = null;
        private javax.swing.JScrollPane stackScrollPane = null;

        /**
         * The first row shows the given message, followed by ": " and the exception's own message
         * when there is one. For example, "X" with an exception message "disk full" gives "X: disk
         * full". An exception message containing "nested exception" is dropped, and only the given
         * message is shown.
         */
        public ExceptionPanel(String message, Exception e) {
            this.setLayout(new java.awt.GridBagLayout());
            java.awt.GridBagConstraints gbc =
                new java.awt.GridBagConstraints();
            gbc.gridy = 0;
            gbc.gridx = 0;
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.fill = gbc.HORIZONTAL;
            gbc.insets = new Insets(5, 0, 5, 0);
            String exceptionMessage = "";
            if (e != null && e.getMessage() != null) {
                exceptionMessage = e.getMessage();
            }
            if (exceptionMessage != null &&
                    exceptionMessage.indexOf("nested exception") >= 0) {
                exceptionMessage = "";
            }
            this.add(exceptionMessage.length() > 0
                     ? new javax.swing.JLabel(message + ": " + exceptionMessage)
                     : new javax.swing.JLabel(message + ""),
                     gbc);
            if (e != null) {
                stackArea = new javax.swing.JTextArea();
                // A small HTML pane with a single link, labelled TXT_DETAILS. Activating the link
                // calls showDetails.
                editorPane = new javax.swing.JEditorPane("text/html",
                    "<FONT FACE='sans-serif' SIZE=-1>[ " +
                    "<A HREF='#'>" + TXT_DETAILS + "</A> ]" +
                    "</FONT>");
                // The panel background is copied into a new Color so that the editor pane blends
                // in with the panel.
                Color color =
                    new Color(this.getBackground().getRed(),
                              this.getBackground().getGreen(),
                              this.getBackground().getBlue());
                editorPane.setBackground(color);
                editorPane.setEditable(false);
                editorPane.addHyperlinkListener(new javax.swing.event.HyperlinkListener() {
                    public void hyperlinkUpdate(HyperlinkEvent he) {
                        if (he.getEventType() ==
                                javax.swing.event.HyperlinkEvent.EventType.
                                ACTIVATED) {
                            showDetails();
                        }
                    }
                });
                this.add(editorPane, gbc);
                stackArea.setEditable(false);
                // The trace text is the exception's toString followed by one line per stack frame.
                // Causes are not listed.
                StringBuffer st = new StringBuffer();
                st.append(e);
                st.append("\n");
                StackTraceElement[] stack = e.getStackTrace();
                for (int ii = 0; ii < stack.length; ii++) {
                    st.append(stack[ii] + "\n");
                }
                stackArea.setText(st.toString());
                stackArea.setBackground(SystemColor.text);
                gbc.gridy++;
                gbc.insets = new Insets(0, 0, 0, 0);
                this.add(editorPane, gbc);
                gbc.gridy++;
                gbc.weighty = 1;
                gbc.fill = gbc.BOTH;
                gbc.insets = new Insets(0, 0, 0, 0);
                stackScrollPane = new javax.swing.JScrollPane(stackArea);
                // The 500x200 scroll pane starts hidden and appears only through showDetails.
                stackScrollPane.setPreferredSize(new Dimension(500, 200));
                stackArea.setCaretPosition(0); // make sure scrolled to top
                stackScrollPane.setVisible(false);
                this.add(stackScrollPane, gbc);
            }
        }

        /**
         *  Hides the details hyperlink and shows the stack trace scroll pane. If
         *  the panel is in a dialog or frame, it is resized after showing the
         *  trace.
         */
        public void showDetails() {
            // Swaps the link for the stack trace, then packs the enclosing Dialog or Frame so that
            // it grows to fit the newly visible 500x200 area.
            if (editorPane != null) {
                editorPane.setVisible(false);
            }
            if (stackScrollPane != null) {
                stackScrollPane.setVisible(true);
            }
            Component pc = getParentContainer(ExceptionPanel.this);
            if (pc instanceof java.awt.Dialog) {
                ((java.awt.Dialog) pc).pack();
            } else if (pc instanceof java.awt.Frame) {
                ((java.awt.Frame) pc).pack();
            }
            pc.repaint();
        }
    }

    /**
     * A dialog object which asks yes/no/yesall questions to the user.
     * Once the Yes All answer has been given, future questions are automatically
     * answered with Yes.
     */
    private static class ConfirmationDialog {
        /**
         * YES and NO equal the indexes of the first two option labels. Index 2, the third label,
         * is the yes-to-all choice that confirm handles.
         */
        public static final int YES = 0;
        public static final int NO = 1;
        /**
         * Once set, yesAll stays set for the life of this object. Each operation therefore creates
         * its own dialog, so the choice covers only that operation.
         */
        private boolean yesAll = false;
        private Component parentComponent = null;
        private String title = null;
        /**
         * Answer used when the dialog is closed without a choice or returns a value that cannot be
         * recognised.
         */
        private static final int DEFAULT_OPTION = NO;
        private final String[]
            options =
            {i18n.get("managergui.label.6"),
            i18n.get("managergui.label.7"),
            i18n.get("managergui.label.8")};
        private final String[]
            shortOptions =
            {i18n.get("managergui.label.6"),
            i18n.get("managergui.label.7")};
        private final String initialValue = options[DEFAULT_OPTION];

        public ConfirmationDialog(Component parentComponent,
                                  String title) {
            this.parentComponent = parentComponent;
            this.title = title;
        }

        /**
         * Asks the given question.
         * @param message The question to ask.
         * @param isShort true to offer only the first two options;
         * false to offer all three.
         * @return Returns YES if an answer means yes, NO if an answer means no.
         */
        public int confirm(String message, boolean isShort) {
            // After a yes-to-all answer, no dialog is shown again and YES is returned.
            if (yesAll) {
                return YES;
            }
            Icon icon = null;
            // The short set leaves out yes-to-all. Callers use it when only one item is being
            // asked about.
            String[] theOptions = isShort ? shortOptions : options;
            JOptionPane optionPane =
                new JOptionPane(message,
                                JOptionPane.INFORMATION_MESSAGE,
                                JOptionPane.OK_CANCEL_OPTION,
                                icon,
                                theOptions);
            JDialog dialog = optionPane.createDialog(parentComponent, title);
            dialog.setVisible(true);
            dialog.dispose();
            Object result = optionPane.getValue();
            if (result == null) {
                return DEFAULT_OPTION;
            }
            // result may be an Integer or the chosen option string
            int itemChosen = DEFAULT_OPTION;
            if (!(result instanceof Integer)) {
                // A chosen label is matched against the full option array. The first, second and
                // third labels map to 0, 1 and 2, and a value that matches nothing stays NO. For
                // example, clicking the third button gives 2, which sets yesAll and returns YES.
                for (int ii = 0; ii < options.length; ii++) {
                    if (options[ii].equals(result + "")) {
                        itemChosen = ii;
                        break;
                    }
                }
            } else {
                itemChosen = ((Integer) result).intValue();
            }
            switch (itemChosen) {
            case YES:
                return YES;
            case NO:
                return NO;
            case 2: // 'Yes' to all
                yesAll = true;
                return YES;
            default:
                return DEFAULT_OPTION;
            }
        }
    }

    /**
     * Answers the packager's prompts using a confirmation dialog.
     */
    public static class PackagerPromptListener implements PromptListener {
        /**
         * A single dialog is kept for the listener's lifetime, so a yes-to-all answer covers every
         * later question from the same import.
         */
        private ConfirmationDialog confirmationDialog = null;

        public PackagerPromptListener(Component parent, String title) {
            confirmationDialog = new ConfirmationDialog(parent, title);
        }

        public int getYesNoCancelResponse(String question, boolean isShort)
            throws Exception {
            // The packager receives 0 for a YES answer and 2 for any other answer.
            int response =
                confirmationDialog.confirm(question, isShort);
            switch (response) {
            case ConfirmationDialog.YES:
                return 0;
            default:
                return 2;
            }
        }
    }

    private class AdapterPackageFileFilter extends FileFilter {
        /**
         * do_export also uses this constant to complete file names the user typed without an
         * extension.
         */
        public static final String EXTENSION = ".aar";

        /**
         * Directories are accepted so the chooser can navigate into them. The extension check is
         * case-sensitive, so a file named "a.AAR" is not listed. A null file is rejected.
         */
        public boolean accept(File f) {
            return (f != null) &&
                ((f.getName().endsWith(EXTENSION)) || (f.isDirectory()));
        }

        public String getDescription() {
            // The description shown in the chooser's filter list comes from the resource bundle.
            return i18n.get("managergui.label.5");
        }
    }

}
