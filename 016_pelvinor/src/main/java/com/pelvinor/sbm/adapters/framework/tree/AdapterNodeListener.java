/*
 * Drives the right-click menu for adapter nodes in a graph tree and runs the menu's commands
 * against an adapter library. On a right-button press, nodeMousePressed records the adapter, its
 * chain of logical group parents, its tree path and the clicked component. It then enables the
 * matching actions and shows the popup, which offers copy, rename, remove and configure. The do*
 * methods read that recorded state, so they depend on a press having set it first. Import and
 * export share one lazily built file chooser and use ConfirmationDialog for yes/no/all prompts.
 */
package com.pelvinor.sbm.adapters.framework.tree;

import com.pelvinor.sbm.adapters.framework.I18N;
import com.pelvinor.sbm.adapters.framework.designer.PromptListener;
import com.pelvinor.tools.foundation.graph.GraphLink;
import com.pelvinor.tools.foundation.graph.GraphLinkList;
import com.pelvinor.tools.foundation.graph.GraphNode;
import com.pelvinor.tools.foundation.graph.GraphNodeListener;
import com.pelvinor.tools.foundation.graph.GraphTree;
import com.pelvinor.tools.foundation.graph.SearchGraphNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

public class AdapterNodeListener implements GraphNodeListener {
    private static final I18N i18n = I18N.getInstance("adapterframework");
    /**
     * Library that performs the copy, remove, import, export and configure operations; it is set
     * only through the constructor.
     */
    private AdapterLibrary library = null;
    private GraphTree tree = null;
    /**
     * Built on first use by getPopup and reused afterwards, so enable changes on the shared Action
     * objects show up in the same menu.
     */
    private JPopupMenu popup = null;

    /**
     * These four fields are written together in nodeMousePressed and stay in place until the next
     * right-click, so a later menu action works on the node that was clicked last.
     */
    private AdapterNode currentAdapter = null; // current selected adapter
    private List<AdapterGroupNode> currentPath = null; // current adapter's path from root to adapter's logical parent
    private TreePath currentTreePath = null; // TreePath to current selected adapter
    private Component currentComponent = null; // current component in which action was performed
    /**
     * Created lazily and shared by import and export, so the directory picked last stays current
     * between dialogs.
     */
    private JFileChooser fileChooser = null;

    public final static String TXT_ERROR_EXPORTING = i18n.get("managergui.message.7");
    public final static String TXT_ERROR_IMPORTING = i18n.get("managergui.message.8");
    public final static String TXT_SELECT_FILE = i18n.get("managergui.message.10");

    /**
     * Each Action takes its label, tooltip and 16x16 icon in an instance initializer and only
     * forwards to a do* method, so the behavior lives in those methods.
     */
    private Action actionCopy = new AbstractAction() {{
        putValue(Action.NAME, i18n.get("managergui.action.name.0"));
        putValue(Action.SHORT_DESCRIPTION, i18n.get("managergui.action.name.0"));
        putValue(Action.SMALL_ICON, Util.getIcon(null, "copy.png", "16x16", "shadow"));
    }
    public void actionPerformed(ActionEvent e) {
        doCopy();
    }
    };

    private Action actionRename = new AbstractAction() {{
        putValue(Action.NAME, i18n.get("managergui.action.name.1"));
        putValue(Action.SHORT_DESCRIPTION, i18n.get("managergui.action.name.1"));
        putValue(Action.SMALL_ICON, Util.getIcon(null, "rename.png", "16x16", "shadow"));
    }
    public void actionPerformed(ActionEvent e) {
        doRename();
    }
    };

    private Action actionRemove = new AbstractAction() {{
        putValue(Action.NAME, i18n.get("managergui.action.name.2"));
        putValue(Action.SHORT_DESCRIPTION, i18n.get("managergui.action.name.2"));
        putValue(Action.SMALL_ICON, Util.getIcon(null, "delete.png", "16x16", "shadow"));
    }
    public void actionPerformed(ActionEvent e) {
        doRemove();
    }
    };

    private Action actionImport = new AbstractAction() {{
        putValue(Action.NAME, i18n.get("managergui.action.name.3"));
        putValue(Action.SHORT_DESCRIPTION, i18n.get("managergui.action.name.3"));
        putValue(Action.SMALL_ICON, Util.getIcon(null, "import.png", "16x16", "shadow"));
    }
    public void actionPerformed(ActionEvent e) {
        doImport();
    }
    };


    private Action actionExport = new AbstractAction() {{
        putValue(Action.NAME, i18n.get("managergui.action.name.4"));
        putValue(Action.SHORT_DESCRIPTION, i18n.get("managergui.action.name.4"));
        putValue(Action.SMALL_ICON, Util.getIcon(null, "export.png", "16x16", "shadow"));
    }
    public void actionPerformed(ActionEvent e) {
        doExport();
    }
    };

    private Action actionImportRepository = new AbstractAction() {{
        putValue(Action.NAME, i18n.get("managergui.action.name.7"));
        putValue(Action.SHORT_DESCRIPTION, i18n.get("managergui.action.name.7"));
        putValue(Action.SMALL_ICON, Util.getIcon(null, "import_rep.png", "16x16", "shadow"));
    }
    public void actionPerformed(ActionEvent e) {
        doImportRepository();
    }
    };

    private Action actionExportRepository = new AbstractAction() {{
        putValue(Action.NAME, i18n.get("managergui.action.name.8"));
        putValue(Action.SHORT_DESCRIPTION, i18n.get("managergui.action.name.8"));
        putValue(Action.SMALL_ICON, Util.getIcon(null, "export_rep.png", "16x16", "shadow"));
    }
    public void actionPerformed(ActionEvent e) {
        doExportRepository();
    }
    };


    private Action actionConfigure = new AbstractAction() {{
        putValue(Action.NAME, i18n.get("managergui.action.name.5"));
        putValue(Action.SHORT_DESCRIPTION, i18n.get("managergui.action.name.5"));
        putValue(Action.SMALL_ICON, Util.getIcon(null, "configure.png", "16x16", "shadow"));
    }
    public void actionPerformed(ActionEvent e) {
        doConfigure();
    }
    };


    public AdapterNodeListener(AdapterLibrary library, GraphTree tree) {
        setLibrary(library);
        setGraphTree(tree);
    }

    private void setLibrary(AdapterLibrary library) {
        this.library = library;
    }

    private AdapterLibrary getLibrary() {
        return library;
    }

    private javax.swing.tree.TreePath getCurrentTreePath() {
        return currentTreePath;
    }

    private void setCurrentTreePath(javax.swing.tree.TreePath currentTreePath) {
        this.currentTreePath = currentTreePath;
    }

    private void setGraphTree(GraphTree tree) {
        this.tree = tree;
    }

    private GraphTree getGraphTree() {
        return tree;
    }

    /**
     * The filter shows only ".aar" files and directories, which keeps folder navigation possible
     * in the dialog.
     */
    private JFileChooser getFileChooser() {
        if (fileChooser == null) {
            fileChooser = new JFileChooser();
            fileChooser.setFileFilter(new AdapterPackageFileFilter());
        }
        return fileChooser;
    }

    private AdapterNode getCurrentAdapter()                           { return currentAdapter; }
    private void setCurrentAdapter(AdapterNode currentAdapter)        { this.currentAdapter = currentAdapter; }

    private List<AdapterGroupNode> getCurrentPath()              { return currentPath; }
    private void setCurrentPath(List<AdapterGroupNode> currentPath)   { this.currentPath = currentPath; }

    private Component getCurrentComponent() {
        return currentComponent;
    }

    private void setCurrentComponent(Component currentComponent) {
        this.currentComponent = currentComponent;
    }

    /**
     * INTERFACE: GraphNodeListener
     */

    public boolean nodeMousePressed(MouseEvent e, TreePath treePath) {
        // Closing any open popup first means every press, of any button, dismisses a stale menu
        // before anything else is decided.
        hidePopup();
        if (library != null) {
            if (treePath != null) {
                Object leaf = treePath.getLastPathComponent();

                // Search results wrap the real node, so unwrapping gives adapters found through a
                // search the same menu as adapters in the normal tree.
                if (leaf instanceof SearchGraphNode.SearchResultNode) {
                    leaf = ((SearchGraphNode.SearchResultNode)leaf).getNestedNode();
                }

                if (leaf instanceof AdapterNode) {
                    // Only the right button (BUTTON3) opens the menu; every other press falls
                    // through and returns false.
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        if (e.getSource() instanceof Component) {
                            setCurrentComponent((Component)e.getSource());
                        }

                        AdapterNode adapterNode = (AdapterNode)leaf;

                        // Walks up the logical parents and inserts each at the front, so the list
                        // runs from root to direct parent. For example, an adapter in group B
                        // inside group A gives [A, B]. The walk stops at the first parent that is
                        // not an AdapterGroupNode, including null.
                        List<AdapterGroupNode> path = new ArrayList<AdapterGroupNode>();
                        GraphNode parent = adapterNode.getLogicalParent();
                        while (parent instanceof AdapterGroupNode) {
                            // If the parents form a cycle, this check stops the walk instead of
                            // looping forever, and the partly built path is kept.
                            if (path.contains(parent)) {
                                System.err.println("Logical parent loop detected for node " + adapterNode);
                                break;
                            }
                            path.add(0, (AdapterGroupNode)parent);
                            parent = parent.getLogicalParent();
                        }

                        // The state must be stored before the popup appears, because the actions
                        // fire later and read only these fields.
                        setCurrentAdapter(adapterNode);
                        setCurrentPath(path);
                        setCurrentTreePath(treePath);

                        enableActions(adapterNode, path);
                        showPopup(e);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean nodeKeyPressed(KeyEvent e, TreePath treePath) {
        hidePopup();
        return false;
    }


    /**
     * Enables appropriate actions.
     */
    private void enableActions(GraphNode leaf, List<AdapterGroupNode> path) {
        // Rename and remove are allowed when the adapter has no properties or its "instance"
        // property equals "true" ignoring case, and are disabled otherwise. The enabled state of
        // copy and configure is never changed here.
        if (leaf instanceof AdapterNode) {
            AdapterNode adapterNode = (AdapterNode)leaf;
            if (adapterNode.getAdapterProperties() == null ||
                    "true".equalsIgnoreCase(adapterNode.getAdapterProperties().getProperty("instance"))) {
                actionRename.setEnabled(true);
                actionRemove.setEnabled(true);
            } else {
                actionRename.setEnabled(false);
                actionRemove.setEnabled(false);
            }
        }
    }

    private void showPopup(MouseEvent e) {
        // The menu opens at the mouse position relative to the component that received the press.
        getPopup().show((Component)e.getSource(), e.getX(), e.getY());
    }

    private void hidePopup() {
        getPopup().setVisible(false);
    }


    private JPopupMenu getPopup() {
        if (popup == null) {
            popup = new JPopupMenu();
            popup.add(actionCopy);

            popup.add(actionRename);
            popup.add(actionRemove);

            popup.addSeparator();

            popup.add(actionConfigure);
        }
        return popup;
    }


    /**
     * Copies current adapter.
     */
    private void doCopy() {
        // Stays null when no free ID is found, which makes the method return before asking the
        // library to copy.
        String newID = null;
        
        AdapterGroupNode parent = null;
        // A copy needs a recorded adapter and a non-empty path whose last entry, the direct parent
        // group, is not null; otherwise nothing happens.
        if (getCurrentAdapter() != null &&
            getCurrentPath() != null  &&  getCurrentPath().size() >= 1 &&
            getCurrentPath().get(getCurrentPath().size() - 1) != null)
        {
            parent = getCurrentPath().get(getCurrentPath().size() - 1);

            // generate new adapter's id
            for (int i = 1; parent != null && i < 100; i++) {
                newID = getCurrentAdapter().getID() + "_" + i;
                // A leading "Generic" (seven characters) is removed from the candidate, so
                // "GenericFile" gives "File_1" rather than "GenericFile_1".
                if (newID.startsWith("Generic")) newID = newID.substring(7);
                GraphLinkList links = parent.getLinks();
                if (links != null && links.getLinkByNodeID(newID) != null) {
                    newID = null;
                } else {
                    break;
                }
            }
        } else {
            return;
        }

        if (newID == null) return;

        // A failed copy shows an error but still falls through to the tree refresh below.
        if (getLibrary().copyAdapter(getCurrentAdapter(), newID) == false) {
            Util.showError(getGraphTree(), i18n.get("managergui.message.24"));
        }

        if (getGraphTree() != null && parent != null) {
            // The parent is refreshed first so that its links include the new copy before the
            // lookup by newID.
            getGraphTree().getGraphModel().updateNode(parent);

            GraphLinkList links = parent.getLinks();
            GraphLink glink = links != null ? links.getLinkByNodeID(newID) : null;
            GraphNode newNode = glink != null ? glink.getNode() : null;

            // Starts from the path of the row that held the original adapter, minus its last
            // element, so the copy is placed beside it.
            TreePath treePath = getCurrentTreePath().getParentPath();

            // within a search path the copy is only selected, not added and edited
            boolean specialCase = isSearchPath(treePath);

            // Outside a search view, the path is extended to the new node and in-place name
            // editing starts on it. Inside a search view, or when the copy cannot be found, only
            // the parent path is selected and scrolled to.
            if (newNode != null && !specialCase) {
                treePath = treePath.pathByAddingChild(newNode);
            }

            tree.setSelectionPath(treePath);
            tree.scrollPathToVisible(treePath);

            if (newNode != null && !specialCase) {
                tree.startEditingAtPath(treePath, new AdapterNameEditor(getLibrary()));
            }
        }
    }

    /**
     * Returns whether the given path passes through a search node or a search result.
     */
    private boolean isSearchPath(TreePath treePath)
    {
        if (treePath != null)
        {
            // Every element is checked, so a search node anywhere between the root and the leaf
            // counts.
            for (int i = 0; i < treePath.getPathCount(); i++)
            {
                Object element = treePath.getPathComponent(i);
                if (element instanceof SearchGraphNode || element instanceof SearchGraphNode.SearchResultNode) return true;
            }
        }

        return false;
    }


    /**
     * Renames current adapter.
     */
    private void doRename() {
        if (getCurrentAdapter() != null && getLibrary() != null && getGraphTree() != null) {
            // Editing starts on the recorded path, and AdapterNameEditor handles the new name
            // through the library.
            getGraphTree().startEditingAtPath(getCurrentTreePath(), new AdapterNameEditor(getLibrary()));
        }
    }

    /**
     * Removes the current adapter from the tree model and from the library.
     */
    private void doRemove() {
        if (getCurrentAdapter() != null && getLibrary() != null && getGraphTree() != null) {
            AdapterNode node = getCurrentAdapter();
            if (getGraphTree().getGraphModel() != null) {
                // The node leaves the tree model before the library is asked. If the library then
                // fails, the error is shown while the node is already gone from the model.
                getGraphTree().getGraphModel().removeNode(node);
            }

            if (getLibrary().removeAdapter(node) == false) {
                Util.showError(getGraphTree(), i18n.get("managergui.message.23"));
            }
        }
    }


    /**
     * Imports an adapter configuration from a file chosen by the user.
     */
    private void doImport() {
        try {
            getFileChooser().setDialogTitle(i18n.get("managergui.label.22"));
            int response = getFileChooser().showOpenDialog(getCurrentComponent());
            if (response == JFileChooser.APPROVE_OPTION) {
                File file = getFileChooser().getSelectedFile();
                // A selection that is not a regular file, such as a directory, shows a message and
                // returns without the dirty-node refresh at the end.
                if (file.isFile()) {
                    // The prompt listener keeps one ConfirmationDialog for the whole import, so
                    // choosing the third option answers yes to the rest of that import's
                    // questions.
                    getLibrary().importAdapterConfigurationFromFile(file, new PackagerPromptListener(getCurrentComponent(), i18n.get("managergui.label.3")));
                } else {
                    Util.showMessage(getCurrentComponent(), TXT_SELECT_FILE);
                    return;
                }
            }
        } catch (Exception x) {
            // Any exception is printed and shown to the user, then execution still reaches the
            // refresh below.
            x.printStackTrace(System.err);
            Util.showError(getCurrentComponent(), TXT_ERROR_IMPORTING + '\n' + x);
        }

        // Runs after an approved import, a cancelled dialog, or a caught exception, so nodes the
        // library marked dirty are redrawn.
        getGraphTree().getGraphModel().updateDirtyNodes();
    }

    private void doExport() {
        try {
            getFileChooser().setDialogTitle(i18n.get("managergui.label.24"));
            int response = getFileChooser().showSaveDialog(getCurrentComponent());
            if (response != JFileChooser.APPROVE_OPTION) {
                return;
            }

            File file = getFileChooser().getSelectedFile();
            // Adds ".aar" when the name lacks it and has no dot after its first character. For
            // example, "pkg" becomes "pkg.aar", "pkg.zip" is kept, and ".cfg" becomes ".cfg.aar"
            // because its only dot is at index 0.
            if (file != null && !file.getName().endsWith(AdapterPackageFileFilter.EXTENSION) && file.getName().indexOf(".") <= 0) {
                String packageName = file.getName() + AdapterPackageFileFilter.EXTENSION;
                String path = file.getParent();
                file = new File(path + "/" + packageName);
            }
            

            if (file.isDirectory()) {
                Util.showMessage(getCurrentComponent(), TXT_SELECT_FILE);
                return;
            } else if (file.exists()) {
                // Overwriting an existing file needs the full three-button prompt. The first or
                // third button yields YES and proceeds; the second button or closing the dialog
                // cancels the export.
                int confirm = new ConfirmationDialog(getCurrentComponent(), i18n.get("managergui.label.4")).confirm(i18n.get("managergui.message.14", new Object[] {file.getName()}), false);
                if (confirm != ConfirmationDialog.YES) {
                    return; // Did not get permission to overwrite.
                }
            }
            getLibrary().exportAdapterConfigurationToFile(getCurrentAdapter(), file);            
        } catch (Exception x) {
            x.printStackTrace(System.err);
            Util.showError(getCurrentComponent(), TXT_ERROR_EXPORTING + '\n' + x);
        }
    }

    private void doImportRepository() {

    }

    private void doExportRepository() {

    }




    private void doConfigure() {
        // The component recorded at the right-click becomes the parent of whatever configuration
        // UI the library opens.
        getLibrary().configureAdapter(getCurrentAdapter(), getCurrentComponent());
    }


    /**
     * Adapts ConfirmationDialog to PromptListener. A yes answer becomes 0 and every other answer
     * becomes 2, so 1 is never returned.
     */
    private class PackagerPromptListener implements PromptListener {
        private ConfirmationDialog confirmationDialog = null;

        public PackagerPromptListener(Component parentComponent, String title) {
            confirmationDialog = new ConfirmationDialog(parentComponent, title);
        }

        public int getYesNoCancelResponse(String message, boolean allowAll) throws Exception {
            int response = confirmationDialog.confirm(message, allowAll);
            switch (response) {
                case ConfirmationDialog.YES: return 0;
                default: return 2;
            }
        }


    }



    /**
     * YES and NO match the button indices 0 and 1; index 2 is the third button.
     */
    private class ConfirmationDialog {
        public static final int YES = 0;
        public static final int NO = 1;


        /**
         * Set once the third button is chosen; from then on every confirm on this instance returns
         * YES without showing a dialog.
         */
        private boolean yesAll = false;
        private Component parentComponent = null;
        private String title = null;

        /**
         * Closing the dialog or any answer that cannot be matched counts as NO.
         */
        private static final int DEFAULT_OPTION = NO;
        private final String[] options = new String[] {
            i18n.get("managergui.label.6"),
            i18n.get("managergui.label.7"),
            i18n.get("managergui.label.8")
        };
        private final String[] shortOptions = new String[] {
            i18n.get("managergui.label.6"),
            i18n.get("managergui.label.7")
        };
        private final String initialValue = options[DEFAULT_OPTION];

        public ConfirmationDialog(Component parentComponent, String title) {
            this.parentComponent = parentComponent;
            this.title = title;
        }

        public int confirm(String question, boolean fewerOptions) {
            if (yesAll) {
                return YES;
            }
            Icon icon = null;
            String[] options = (fewerOptions) ? shortOptions : this.options;

            // A given options array makes JOptionPane show those strings as buttons and report the
            // chosen string as its value.
            JOptionPane pane = new JOptionPane(question, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, icon, options);
            JDialog dialog = pane.createDialog(parentComponent, title);
            // Dialogs from createDialog are modal, so this call blocks until a button is pressed
            // or the window is closed.
            dialog.show();
            dialog.dispose();

            int response = DEFAULT_OPTION;
            Object buttonID = pane.getValue();
            if (buttonID == null) {
                return DEFAULT_OPTION;
            }
            // A String value is matched against the labels to recover its index. For example, the
            // third label gives 2, which sets yesAll and returns YES. Integer values, such as the
            // closed-option code, go straight to the switch, where anything other than 0, 1 or 2
            // becomes NO.
            if (!(buttonID instanceof Integer)) {
                for (int j = 0; j < options.length; j++) {
                    if (options[j].equals("" + buttonID)) {
                        response = j;
                        break;
                    }
                }
            } else {
                response = (Integer) buttonID;
            }

            switch (response) {
                case YES:
                    return YES;
                case NO: return NO;
                case 2: yesAll = true; return YES;
                default: return DEFAULT_OPTION;
            }
        }
    }


    private class AdapterPackageFileFilter extends FileFilter {
        public static final String EXTENSION = ".aar";

        /**
         * Directories are accepted so the chooser can still navigate into folders.
         */
        public boolean accept(File file) {
            return file != null && (
                    file.getName().endsWith(EXTENSION) ||
                    file.isDirectory()
                    );
        }

        public String getDescription() {
            return i18n.get("managergui.label.5");
        }
    }
}
