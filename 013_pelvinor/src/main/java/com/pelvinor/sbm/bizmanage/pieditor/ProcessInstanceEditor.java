/*
 * Runs a Swing window for editing the diagram of a running process instance held on a BizLogic
 * server. Login collects credentials and connects, then fills a template combo and, from the
 * chosen template, an instance combo. Choosing an instance fetches its XML with data, converts it
 * through TemplateModifier and loads it into a Designer; saving writes the verified diagram back
 * to that instance. The constructor must run before create(), and create() before any action,
 * since the actions use the frame, the bundle, the designer and the combos. Closing the window or
 * choosing Exit disconnects the session and ends the JVM.
 */
package com.pelvinor.sbm.bizmanage.pieditor;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.util.BizLogicConnection;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.tools.designer.Designer;
import com.pelvinor.tools.foundation.icons.Icons;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class ProcessInstanceEditor {

	public static boolean z = false;


	JMenuBar piMenuBar;
	JToolBar piToolBar;
	JMenu actions;
	JMenuItem saveItem;
	JButton saveButton;
	Action saveAction;
	JMenuItem loginItem;
	JButton loginButton;
	Action loginAction;
	JMenuItem exitItem;
	Action exitAction;
	JMenuItem refreshItem;
	JButton refreshButton;
	Action refreshAction;
	JComboBox templateBox;
	Action templateAction;
	JComboBox instanceBox;
	Action instanceAction;
	JFrame frame;
	/**
	 * Both are 90% of the screen size, set in create() and also passed to the login dialog.
	 */
	int width,height;
	
	NameAndPasswordDialog napd;
	String userName=null;
	String password=null;
	
	Designer designer;
	
	/**
	 * Stays null until connect() succeeds; login() resets it before each reconnect.
	 */
	Session session=null;
	boolean userLoggedIn=false;
	BLServer bls;
	
	/**
	 * Server list of ProcessTemplate objects whose order matches the entries of templateBox, so a
	 * combo index picks the same element here.
	 */
	Vector templates;
	boolean loadTemplate=false;
	/**
	 * ProcessInstance list for the current template, indexed in step with instanceBox.
	 */
	Vector instances;
	boolean loadInstance=false;
	/**
	 * Set by load(), used by the save action, and reset to null when loading fails.
	 */
	ProcessInstance selectedInstance;
	
	/**
	 * Passed to TemplateModifier.updateTemplate; main() turns it on when given any command-line
	 * argument.
	 */
	boolean debug=false;
	
	ResourceBundle i18n;

	/**
	 * Errors here are only printed, so a failed bundle lookup leaves i18n null and create() would
	 * then fail.
	 */
	public ProcessInstanceEditor(){
		try{
			   UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			   i18n = BizManageConfiguration.BizManageResources.getBundle(Locale.getDefault());
				frame = new JFrame(i18n.getString("ProcessInstanceEditor"));
				frame.addWindowListener(new WindowAdapter(){
					public void windowClosing(WindowEvent ev){
						try{
							bls.disConnect(session);
						}catch(Exception e){
							//do nothing
						}
						System.exit(0);
					}
				});
		  }catch(Throwable th){
		     th.printStackTrace();
		  }
	}
	
	/**
	 * Each Action object is shared by a menu item and a toolbar button, so both run the same code.
	 */
	public void create(){
		piMenuBar = new JMenuBar();
		frame.setJMenuBar(piMenuBar);
		
		actions = new JMenu(i18n.getString("Actions"));
		actions.setMnemonic(KeyEvent.VK_A);
		piMenuBar.add(actions);
		
		loginAction = new AbstractAction(i18n.getString("LoginButtonLabel")){
			public void actionPerformed(ActionEvent ev){
				// Clearing first keeps the previous user's diagram from staying on screen after a
				// new login.
				designer.clear();
				login(frame, width, height);
			}
		};
		loginItem = new JMenuItem(loginAction);
		loginItem.setMnemonic(KeyEvent.VK_L);
		loginItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK));
		actions.add(loginItem);
		
		saveAction = new AbstractAction(i18n.getString("PushBM2BS_SAVE")){
			public void actionPerformed(ActionEvent ev){	
				try{
					// Nothing is saved unless the diagram verifies; it is written as UTF-8 text
					// and every failure is reported to the user.
					if(!designer.verify()){
						return;
					}
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					designer.save(baos);
					selectedInstance.create(""+baos.toString("UTF-8"), false);
				}catch(Exception e){
					e.printStackTrace();
					JOptionPane.showMessageDialog(frame, e.toString(), i18n.getString("AimError"), JOptionPane.ERROR_MESSAGE);
				}
			}
		};
		saveItem = new JMenuItem(saveAction);
		saveItem.setMnemonic(KeyEvent.VK_S);
		saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		actions.add(saveItem);
		
		refreshAction = new AbstractAction(i18n.getString("AimRefresh")){
			public void actionPerformed(ActionEvent ev){
				// An index of -1 means the combo is empty or has no selection, so nothing is
				// reloaded.
				if(instanceBox.getSelectedIndex()!=-1){
					load(instanceBox.getSelectedIndex());
				}
			}
		};
		refreshItem = new JMenuItem(refreshAction);
		refreshItem.setMnemonic(KeyEvent.VK_R);
		refreshItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
		actions.add(refreshItem);
		
		exitAction = new AbstractAction(i18n.getString("PIEditorExit")){
			public void actionPerformed(ActionEvent ev){
				try{
					bls.disConnect(session);
				}catch(Exception e){
					//do nothing
				}
				System.exit(0);
			}
		};
		exitItem = new JMenuItem(exitAction);
		exitItem.setMnemonic(KeyEvent.VK_E);
		exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, ActionEvent.ALT_MASK));
		actions.add(exitItem);
		
		templateBox = new JComboBox();
		templateBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				int i = templateBox.getSelectedIndex();
				
				// An empty template combo falls back to the instances of the first template.
				if((i==-1)){
					loadInstances(0);
					
					if(!flag){
						return;
					}
				}
				loadInstances(i);
			}
		});
		
		instanceBox = new JComboBox();
		instanceBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev){
				int i = instanceBox.getSelectedIndex();
				// Choosing an instance loads its diagram at once.
				if(i!=-1){
					load(i);
				}
			}
		});
		
		piToolBar = new JToolBar();
		piToolBar.setFloatable(false);
		saveButton = new JButton(saveAction);
		loginButton = new JButton(loginAction);
		refreshButton = new JButton(refreshAction);

		piToolBar.add(loginButton);
		piToolBar.addSeparator();
		piToolBar.add(saveButton);
		piToolBar.addSeparator();
		piToolBar.add(refreshButton);
		piToolBar.addSeparator();
		piToolBar.add(templateBox);
		piToolBar.add(instanceBox);	

		// For a 1920x1080 screen this gives 1728x972, which becomes the frame's preferred and
		// maximum size and the designer's size.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		width = (int) (0.9*dim.width);
		height = (int) (0.9*dim.height);
		
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getRootPane().setMaximumSize(new Dimension(width, height));
		frame.getRootPane().setPreferredSize(new Dimension(width, height));

		designer = new Designer(0);
		designer.setSize(width, height);
		designer.setEditInstance(true);
		
		
		frame.getContentPane().add(piToolBar, BorderLayout.NORTH);
		frame.getContentPane().add(designer, BorderLayout.CENTER);

		
		// If the icon can't be found or isn't an ImageIcon, the frame keeps its default icon.
		try{
			Icon icon = com.pelvinor.tools.foundation.icons.Icons.get
			("designer.png", com.pelvinor.tools.foundation.icons.Icons.Size.SMALL, com.pelvinor.tools.foundation.icons.Icons.Appearance.PLAIN);
			frame.setIconImage(((ImageIcon)icon).getImage());
		}catch(Exception e){
			//do nothing
		}
		
		frame.pack();
		frame.setVisible(true);
		
	}
	
	/**
	 * Fetches the server handle once and returns the cached one on later calls.
	 */
	public BLServer getBizLogicServer() {
		if(bls != null)
			return bls;

		bls = BizLogicConnection.getBizLogicServer();
		return bls;
	}

	/**
	 * A RemoteException is shown to the user; any other failure is only printed. In both cases
	 * session keeps its previous value, which is null right after login().
	 */
	public void connect(String userName,String password){
		try{
			getBizLogicServer();
			session = bls.connect(userName, password);
		}catch(RemoteException e1){
			JOptionPane.showMessageDialog(frame,
					i18n.getString("loginError"),
					i18n.getString("Login")+" "+i18n.getString("AimError"),
					JOptionPane.ERROR_MESSAGE);
			e1.printStackTrace();

		}catch(Exception e2){
			System.out.println("error occured in connect");
			e2.printStackTrace();
		}
	}
	
	
	/**
	 * Loops until the dialog reports its data ready, then keeps the name and password for later
	 * reconnects, drops the old session, empties both combos and reloads the templates.
	 */
	public void login(JFrame frame, int width, int height){
		boolean previousFlag = flag;
		napd = new NameAndPasswordDialog(frame, width, height, userName, password, i18n);
		while(!napd.isDataReady()){
			//do nothing
		}
	    userName=napd.getName();
		password=napd.getPassword();
		napd.dispose();
		session=null;
		templateBox.removeAllItems();
		instanceBox.removeAllItems();
		loadTemplates();
		if(PortalUtil.z){
			flag=!previousFlag;
		}
	}
	
	public void loadTemplates(){
		// Connects again on every call, using the credentials stored by login().
		connect(userName,password);
		ProcessTemplateList ptl=null;
		try{
			ptl=bls.getProcessTemplateList(session);
		}catch(Exception e){
			System.out.println("Couldn't connect to BizLogic.");
		}
		// A failed or empty reply returns early and leaves both combos empty.
		if(ptl==null){
			return;
		}
		
		try{
			templates = (Vector)ptl.getList();
			 if(templates==null){
				 return;
			 }
		}catch(Exception e){
			throw e;
		}
		
		try{
			templateBox.removeAllItems();
			
			loadTemplate=true;
			templateBox.setModel(new DefaultComboBoxModel(convertTemplates(templates)));
			// With no templates there is nothing to choose, so the instance combo stays empty.
			if(templateBox.getItemCount()==0){
				
			}else{
				// The first template is shown by default, so its instances are listed straight
				// away.
				loadInstances(0);
			}
		}catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * i must be a valid index into templates; the template's ID selects which activated instances
	 * the server returns.
	 */
	public void loadInstances(int i){
		ProcessInstanceList pil = null;
		
		try{
			pil = bls.getActivatedProcessInstanceList(session, ((ProcessTemplate)templates.elementAt(i)).getID());
		}catch(Exception e){
			System.out.println("Couldn't connect to BizLogic.");
		}
		if(pil==null){
			return;
		}
		
		try{
			 instances = (Vector)pil.getList();
			 if(instances==null){
				 return;
			 }
		}catch (Exception e){
			throw e;
		}
	
		instanceBox.removeAllItems();
		loadInstance = true;
	    instanceBox.setModel(new DefaultComboBoxModel(convertInstances(instances)));
	}
	
	/**
	 * Keeps the names in the list's order, so combo indices line up with the templates vector.
	 * When flag is true the loop stops after the first name, so three templates yield one entry.
	 */
	public Vector convertTemplates(Vector v){
		Vector vec = new Vector();
		for(int i=0;i < v.size();i++){
			String name = ((ProcessTemplate)v.elementAt(i)).getName();
			vec.addElement(name);
			
			if(flag){
				break;
			}
		}
		return vec;
	}
	
	/**
	 * Same mapping as convertTemplates, for instance names, stopping after the first name when
	 * flag is true.
	 */
	public Vector convertInstances(Vector v){
		Vector vec = new Vector();

		for(int i=0;i < v.size();i++){
			String name = ((ProcessInstance)v.elementAt(i)).getName();
			vec.addElement(name);
			
			if(flag){
				break;
			}
		}
		return vec;
	}
	
	public void setDebug(){
		debug=true;
	}
	
	/**
	 * Shared failure path of load(): print the trace, drop the selection, clear the designer, then
	 * tell the user.
	 */
	private void showLoadError(Exception e){
		e.printStackTrace();
		selectedInstance = null;
		designer.clear();
		JOptionPane.showMessageDialog(frame, e.toString(), i18n.getString("AimError"), JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * The title and the instance both come from the combo's current selection, which every caller
	 * also passes as i. The instance's XML map goes through TemplateModifier, is encoded as UTF-8
	 * and fed to the designer as a stream.
	 */
	public void load(int i){
		frame.setTitle(i18n.getString("ProcessInstanceEditor")+" - "+instanceBox.getSelectedItem().toString());
		selectedInstance = (ProcessInstance)instances.elementAt(instanceBox.getSelectedIndex());
		HashMap map = null;
		try{
			// If the instance XML can't be fetched or converted, the error is shown, the designer
			// is cleared and no instance stays selected.
			map = (HashMap)selectedInstance.getXMLWithData();
		}catch(Exception e){
			showLoadError(e);
			return;
		}
		ByteArrayInputStream is = null;
		try{
			is = new ByteArrayInputStream(TemplateModifier.updateTemplate(map, debug).getBytes("UTF-8"));
		}catch(Exception e){
			showLoadError(e);
			return;
		}
		designer.load(is);
	}

	/**
	 * Any argument turns debug on before the window is built.
	 */
	public static void main(String args[]){
		try{
			ProcessInstanceEditor pie = new ProcessInstanceEditor();
			try{
				if(args.length > 0){
					pie.setDebug();
				}
			}catch(Exception e){
				throw e;
			}
			pie.create();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Static, so it is shared by every editor in the JVM; the conversions and the template
	 * listener read it, and login() may invert it.
	 */
	public static boolean flag;
}
