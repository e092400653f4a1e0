/*
 * Provides a Swing window that collects a Visio vdx path and a new process name, validates both on
 * the event thread, and then runs a BPMNTransformer on a background thread. The output is an XML
 * process template under a home directory read from SBM parameters. The constructor builds the
 * three panels, which also register the frame as the listener for all four buttons.
 * actionPerformed dispatches on the button text, and the Transform branch defers to transform().
 * transform() reads the fields on the event thread, starts the worker, and hands success or
 * failure back to the event thread through invokeLater.
 */
package com.pelvinor.util.bpmn;

import com.pelvinor.common.SBM;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * The frame is its own listener for every button, and a JButton's action command defaults to its
 * label, so renaming a button's text changes which branch of actionPerformed runs.
 */
public class BPMNTransformerFrame extends JFrame implements ActionListener
{

	private static final String FRAME_TITLE = "BPMN Importer";

	/** Initial width of the frame. */
	private static final int INIT_WIDTH = 550;

	/** Initial height of the frame. */
	private static final int INIT_HEIGHT = 500;

	private JTextField bpmnTextField = new JTextField();

	private JTextField sbmTextField = new JTextField();

	private JLabel bpmndescriptionlabel = new JLabel(
			"Please enter the location of the Visio vdx file to transform:");

	private JLabel sbmdescriptionlabel = new JLabel(
			"Please enter a new process name");

	private JButton filechooserButton = new JButton("Browse");

	private JButton transformButton = new JButton("Transform");

	private JButton clearButton = new JButton("Clear");

	private JButton cancelButton = new JButton("Cancel");

	private JProgressBar progressBar;

	/**
	 * Resolved once, when the class loads, and used as the root directory of every path built by
	 * getTemplatePath.
	 */
	private static final String EBMSAPPS_HOME = SBM.getParameter("SBM",
			"oebps.application.home");

	private final String XSL_PARENT_PATH = "com/pelvinor/repository/util/";

	private final String XSL_VISIO1 = "VisioBPMN.xsl";

	private final String XSL_VISIO2 = "SBMFormatter.xsl";

	private static String visioFile = null;

	private static File theFile = null;

	/**
	 * Static and public, so each new frame overwrites the value that getDebugLevel returns on the
	 * worker thread.
	 */
	public static String debuglevel;

	/**
	 * Stacks the three panels vertically at fixed sizes, then sizes the frame to 500x500 and
	 * centers it using INIT_WIDTH 550. On a 1920x1080 screen the location is ((1920-550)/2,
	 * (1080-500)/2) = (685, 290).
	 */
	public BPMNTransformerFrame(String level)
	{
		super();
		this.setTitle(FRAME_TITLE);
		debuglevel = level;
		JPanel panel1 = getTopPanel();
		panel1.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		setComponentSize(panel1, new Dimension(470, 100));
		JPanel panel2 = getMiddlePanel();
		panel2.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		setComponentSize(panel2, new Dimension(470, 100));
		JPanel panel3 = getBottomPanel();
		panel3.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		setComponentSize(panel3, new Dimension(470, 120));

		getContentPane().setLayout(
				new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		getContentPane().add(Box.createRigidArea(new Dimension(10, 20)));
		getContentPane().add(panel1);
		getContentPane().add(Box.createRigidArea(new Dimension(0, 20)));
		getContentPane().add(panel2);
		getContentPane().add(Box.createRigidArea(new Dimension(0, 20)));
		getContentPane().add(panel3);

		setSize(INIT_WIDTH - 50, INIT_HEIGHT);
		// Closing the window ends the JVM, whereas the Cancel button only hides the frame.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((int) (screenSize.getWidth() - INIT_WIDTH) / 2,
				(int) (screenSize.getHeight() - INIT_HEIGHT) / 2);
	}

	public static void main(String[] args)
	{
		// The debug level must be passed as the first command-line argument; with no arguments,
		// args[0] throws ArrayIndexOutOfBoundsException.
		new BPMNTransformerFrame(args[0]).setVisible(true);
	}

	private JPanel getTopPanel()
	{
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
		topPanel.setBorder(new TitledBorder("BPMN"));
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
		labelPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		// Rebuilds the label font with the same name and size but style 0, which is Font.PLAIN.
		bpmndescriptionlabel.setFont(new Font(bpmndescriptionlabel.getFont()
				.getFontName(), 0, bpmndescriptionlabel.getFont().getSize()));
		labelPanel.add(bpmndescriptionlabel);
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		setComponentSize(bpmnTextField, new Dimension(340, 25));
		panel.add(bpmnTextField);
		panel.add(Box.createRigidArea(new Dimension(10, 0)));
		setComponentSize(filechooserButton, new Dimension(100, 30));
		filechooserButton.addActionListener(this);
		panel.add(filechooserButton);
		topPanel.add(Box.createRigidArea(new Dimension(10, 5)));
		labelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		topPanel.add(labelPanel);
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		topPanel.add(panel);
		return topPanel;
	}

	private JPanel getMiddlePanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(new TitledBorder("SBM"));
		setComponentSize(sbmdescriptionlabel, new Dimension(400, 30));
		sbmdescriptionlabel.setAlignmentY(Component.TOP_ALIGNMENT);
		panel.add(sbmdescriptionlabel);
		setComponentSize(sbmTextField, new Dimension(400, 25));
		panel.add(sbmTextField);
		return panel;
	}

	/**
	 * A row of Transform, Clear and Cancel sits above a separate progress-bar row, both inside a
	 * vertical parent. The second setComponentSize call on bottomPanel replaces the first, so the
	 * row ends up 470x50.
	 */
	private JPanel getBottomPanel()
	{
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
		bottomPanel.setBorder(new LineBorder(Color.gray));
		bottomPanel.add(Box.createRigidArea(new Dimension(70, 0)));
		setComponentSize(transformButton, new Dimension(100, 30));
		transformButton.addActionListener(this);
		bottomPanel.add(transformButton);
		bottomPanel.add(Box.createRigidArea(new Dimension(30, 0)));
		setComponentSize(clearButton, new Dimension(100, 30));
		clearButton.addActionListener(this);
		bottomPanel.add(clearButton);
		bottomPanel.add(Box.createRigidArea(new Dimension(30, 0)));
		setComponentSize(cancelButton, new Dimension(100, 30));
		cancelButton.addActionListener(this);
		bottomPanel.add(cancelButton);
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		// progressBar stays null until this method runs, so transform and setWorkerState rely on
		// the constructor having built this panel first.
		progressBar = new JProgressBar();
		progressBar.setIndeterminate(false);
		progressBar.setBorderPainted(true);
		panel.add(Box.createRigidArea(new Dimension(20, 0)));
		setComponentSize(progressBar, new Dimension(380, 20));
		panel.add(progressBar);
		panel.add(Box.createRigidArea(new Dimension(20, 0)));
		JPanel parentPanel = new JPanel();
		parentPanel.setLayout(new BoxLayout(parentPanel, BoxLayout.Y_AXIS));
		setComponentSize(bottomPanel, new Dimension(350, 30));
		parentPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		bottomPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		setComponentSize(bottomPanel, new Dimension(470, 50));
		parentPanel.add(bottomPanel);
		parentPanel.add(Box.createRigidArea(new Dimension(0, 30)));
		setComponentSize(panel, new Dimension(400, 20));
		panel.setAlignmentX(Component.CENTER_ALIGNMENT);
		parentPanel.add(panel);
		return parentPanel;
	}

	/**
	 * Sets the preferred, maximum and minimum size of the component.
	 */
	private void setComponentSize(JComponent comp, Dimension d)
	{

		// Pinning preferred, maximum and minimum to the same size stops BoxLayout from stretching
		// or shrinking the component.
		comp.setPreferredSize(d);
		comp.setMaximumSize(d);
		comp.setMinimumSize(d);

	}

	public String getBPMNFileName()
	{
		// Trimming makes a field that holds only spaces count as empty in the Transform checks.
		return bpmnTextField.getText().trim();
	}

	public String getProcessName() throws IllegalStateException
	{
		return sbmTextField.getText().trim();
	}

	public String getDebugLevel() throws IllegalStateException
	{
		return debuglevel;
	}

	/*
	 * Method to transform the VisioVDX file to Process Template XML
	 */
	private void transform(final String debuglevel)
	{
		// Runs on the event thread because actionPerformed schedules it with invokeLater. Both
		// field values are read here, before the worker starts, so the worker thread never touches
		// the text fields.
		setWorkerState(true);
		final String procName = getProcessName();
		final String filename = getBPMNFileName();
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Creating the necessary directories if they are absent
					(new File(getTemplatePath(procName).substring(0,
							getTemplatePath(procName).lastIndexOf('/')))).mkdirs();

					// The output path is the template path for procName, whose parent directories
					// were just created. The debug level comes from the static field via
					// getDebugLevel rather than from this method's parameter.
					new BPMNTransformer(filename,
							"com/pelvinor/repository/util/VisioBPMN.xsl",
							getTemplatePath(procName), procName, getDebugLevel());
				}
				catch (final Exception e)
				{
					// On any failure, the cursor and progress bar are reset on the event thread
					// and the exception is shown. The fields are kept so the user can retry, and
					// the return skips the success handling.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							progressBar.setIndeterminate(false);
							showExceptionMessage(e);
						}
					});
					return;
				}
				// Success handling must also run on the event thread, because setWorkerState
				// clears fields and opens a dialog.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						setWorkerState(false);
					}
				});
			}
		}).start();
	}

	/*
	 * Method to display the exception messages
	 */
	public void showExceptionMessage(Exception e)
	{
		// e.toString() gives the exception class name followed by its message, if it has one.
		JOptionPane.showMessageDialog(this, "Transformation Exception :\n "
				+ e.toString());
	}

	/*
	 * Builds the path of the process template XML file for the given process
	 */
	public static String getTemplatePath(String processName)
	{
		// With home "/opt/app" and process "Order", this gives
		// "/opt/app/Order/processtemplates/Order.xml", and transform creates
		// "/opt/app/Order/processtemplates" before writing.
		return EBMSAPPS_HOME + "/" + processName + "/processtemplates/"
				+ processName + ".xml";
	}

	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if (cmd.equals("Browse"))
		{

			JFileChooser fileChooser = new JFileChooser();
			Frame parent = this;
			// Only an approved selection fills the path field; cancelling the chooser leaves the
			// current text unchanged.
			int option = fileChooser.showDialog(parent, null);
			if (option == JFileChooser.APPROVE_OPTION)
			{
				File file = fileChooser.getSelectedFile();
				bpmnTextField.setText(fileChooser.getSelectedFile().getPath());
			}
			else
			{
				try
				{
					if (theFile != null && theFile.isDirectory())
						JOptionPane.showMessageDialog(this,
								"You chose this directory! ");
				}
				catch (IllegalStateException t)
				{
					throw t;
				}
			}
		}
		else if (cmd.equals("Transform"))
		{
			// Built from the trimmed name before any checks, so an empty name yields a File that
			// does not exist.
			File f = new File(getBPMNFileName());
			try
			{
				try
				{
					// Checked when either name is empty. An empty file name gets its prompt; an empty
					// process name gets its prompt and returns.
					if ((getBPMNFileName() == null)
							|| (getBPMNFileName().equals(""))
							|| (getProcessName().equals("")))
					{
						try
						{
							// Traced cases: if both names are empty, the browse prompt and then
							// the process-name prompt are shown before returning. If only the
							// process name is empty, its prompt is shown and the method returns.
							// If only the file name is empty, no prompt appears here, and the
							// existence check below reports the invalid file.
							if ((getProcessName() == null)
									|| (getProcessName().equals("")))
							{
								try
								{
									if ((getBPMNFileName() == null)
											|| (getBPMNFileName().equals("")))
										try
										{
											JOptionPane
													.showMessageDialog(this,
															"Please browse a Visio file! ");
										}
										catch (IllegalStateException t)
										{
											throw t;
										}
									try
									{
										if ((getProcessName() == null)
												|| (getProcessName().equals("")))
										{
											try
											{
												JOptionPane
														.showMessageDialog(this,
																"Please Enter a Process Name! ");
											}
											catch (IllegalStateException t)
											{
												throw t;
											}
											return;
										}
									}
									catch (IllegalStateException t)
									{
										throw t;
									}
								}
								catch (IllegalStateException t)
								{
									throw t;
								}
							}
						}
						catch (IllegalStateException t)
						{
							throw t;
						}
					}
				}
				catch (IllegalStateException t)
				{
					throw t;
				}
				try
				{
					// Directories and missing paths are rejected before the extension test, so
					// that test only sees an existing regular path.
					if (f.isDirectory() || !f.exists())
					{
						try
						{
							JOptionPane.showMessageDialog(this,
									"The BPMN file is invalid or does exist.",
									"Message", JOptionPane.WARNING_MESSAGE);
						}
						catch (IllegalStateException t)
						{
							throw t;
						}
						return;
					}
				}
				catch (IllegalStateException t)
				{
					throw t;
				}
				// The last three characters are compared ignoring case, so "model.VDX" passes and
				// "model.vsd" is rejected.
				try
				{
					// Only Visio files with the vdx extension are accepted
					if (!getBPMNFileName().substring(
							getBPMNFileName().length() - 3,
							getBPMNFileName().length()).equalsIgnoreCase("vdx"))
					{
						JOptionPane.showMessageDialog(this,
								"Please Browse a valid Visio file with vdx extension!.",
								"Message", JOptionPane.WARNING_MESSAGE);
						return;
					}
				}
				catch (IllegalStateException t)
				{
					throw t;
				}
				// The progress animation starts now, while transform itself is queued to run later
				// on the event thread, so the bar moves before the worker is set up.
				progressBar.setIndeterminate(true);
				repaint();
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						transform(debuglevel);
					}
				});
			}
			catch (IllegalStateException t)
			{
				throw t;
			}
		}
		else
		{
			try
			{
				// Clear empties both fields, and the return skips the Cancel test.
				if (cmd.equals("Clear"))
				{
					bpmnTextField.setText("");
					sbmTextField.setText("");
					return;
				}
			}
			catch (IllegalStateException t)
			{
				throw t;
			}
			try
			{
				// Cancel hides the frame without disposing it.
				if (cmd.equals("Cancel"))
					setVisible(false);
			}
			catch (IllegalStateException t)
			{
				throw t;
			}
		}

	}

	/**
	 * With busy true, only the wait cursor is set. With false, it acts as the success handler: it
	 * resets the cursor and progress bar, clears both fields and shows a success dialog, so it
	 * must be called on the event thread.
	 */
	public void setWorkerState(boolean busy)
	{
		try
		{
			if (busy)
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				return;
			}
		}
		catch (IllegalStateException t)
		{
			throw t;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		progressBar.setIndeterminate(false);
		bpmnTextField.setText("");
		sbmTextField.setText("");
		progressBar.setString("Transformation has been done successfully!");
		JOptionPane.showMessageDialog(this,
				"Transformation has been done successfully! ");
	}

}
