package com.pelvinor.sbm.bizmanage.api;

import com.pelvinor.common.SBM;
import com.pelvinor.interfaces.foundation.IDesignerContext;
import com.pelvinor.sbm.bizmanage.pagegenerator.ServletTools;
import com.pelvinor.sbm.bizmanage.processstatusviewer.servlet.HTMLGenerator;
import com.pelvinor.sbm.bizmanage.util.ACLManagerFacade;
import com.pelvinor.sbm.bizmanage.util.BizLogicAction;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.FileCache;
import com.pelvinor.sbm.bizmanage.util.HexTools;
import com.pelvinor.sbm.bizmanage.util.QueryManager;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.tools.designer.Designer;
import com.zalrador.common.SBM_Configuration;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * This class generates HTML code for a Process Status Viewer Applet. It can
 * also generate a static JPEG image of a process instance using the Designer.
 */
public class PSVApplet 
{
	private BizManageBean bean;
	private HttpServletResponse response;
	private HttpServletRequest request;
	private boolean appletMode = false; //Default mode is in VIEW mode
	/**
	 * Starts true and is only ever cleared, inside getApplet. Once a call on this object falls
	 * back to QueryManager, isEditable returns false for every later call on the same object.
	 */
	private boolean editInstance = true;  
	/**
	 * Starts from the configured default and can be changed per instance with setOverride. While
	 * true, getApplet always produces view mode.
	 */
	private boolean override = BizManageConfiguration.overridePIEditor;  
	private Logger logger = null;
	
	
	/**
	 * A constructor for PSVApplet
	 * 
	 * @param beanRef
	 *            : A handle to the bizmanage bean object {@link BizManageBean}.
	 */
	public PSVApplet(BizManageBean beanRef) 
	{
		this.bean = beanRef;
		this.request = beanRef.getRequest();
		this.response = beanRef.getResponse();
		logger = (Logger)UtilManager.getApplicationContext().getBean("Logger");
	}

	/**
	 * Gets the applet HTML that can be inserted into jsp pages
	 * 
	 * @param ptid
	 *            : Process template ID
	 * @param piid
	 *            : process instance Id
	 * @param piinstance
	 *            : name of the process instance
	 * @return the HTML code for the applet
	 */
	public String getApplet(int ptid, String piid, String piinstance) 
	{
		return getApplet(String.valueOf(ptid), piid, piinstance);
	}

	/**
	 * Gets the applet HTML that can be inserted into jsp pages
	 * 
	 * @param ptid
	 *            : process template ID
	 * @param piid
	 *            : process instance Id
	 * @param piinstance
	 *            : name of the process instance
	 * @return the HTML code for the applet
	 */
	public String getApplet(String ptid, String piid, String piinstance) 
	{
		return getApplet(ptid, piid, piinstance, "600");
	}
	
	
	/**
	 * Builds an object tag with an embed fallback for the instance diagram. height, ptid and
	 * piinstance are attribute-escaped. The edit and save settings appear only when appletMode is
	 * true.
	 */
	public String getApplet(String ptid, String piid, String piinstance, String height) 
	{
		try
		{
			//Check if the process instance can be opened in EDIT mode
			appletMode = isEditable(ptid, piinstance);
			// Override is applied after the permission check. An overridden instance is therefore
			// view-only even for a user holding Update permission.
			if (override)
				appletMode = false;
		}
		catch (Exception ex)
		{
			throw ex;
		}
		
		String fileName = null;
		StringBuffer str = new StringBuffer();
		Map resultMap = null;
		
		// get XML String with Data here from PI
		resultMap = BizLogicAction.getXMLWithData(piid, bean);
		// An empty map means BizLogicAction had no data for the instance. Template data and
		// workstep loop counters then come from QueryManager, and the result is always view-only.
		if (resultMap.size()==0){
			resultMap = QueryManager.getXMLWithData(ptid, piid);
			resultMap.put("WS_LOOPCOUNTER", QueryManager.getWorkstepsLoopCounter(piid, bean));
			appletMode = false;
			editInstance = false;
		}
		
		// The process file is written to the cache and recorded in the session. The open param
		// below refers to it by this name under ../applet/temp.
		fileName = FileCache.createProcessFile(resultMap, piid);		
		ServletTools.addProcessFileToSession(fileName, bean.getRequest());
		// The build number must parse as a decimal int or NumberFormatException is thrown. For
		// example, 255 gives "0.7.0.ff".
		String cacheVersion = "0.7.0." + Integer.toHexString(Integer.parseInt(SBM.getParameter("SBM", "oebps.buildnumber")));
		String fileName1 = "pop_workstep.jsp";
		String fileName2 = "pop_subprocess_list.jsp";
		String jdkVersion = BizManageConfiguration.jdkVersion;
		String jdkMajorVersion = BizManageConfiguration.jdkMajorVersion;		
		String implVersion = BizManageConfiguration.implVersion;
		
		str.append("\n\t\t");
		str.append(" <object classid=\"clsid:8AD9C840-044E-11D1-B3E9-00805F499D93\"");

		str.append(" width = \"100%\"");
		str.append(" height = \"").append(escapeAttribute(height)).append("\"");
		str.append(" codebase=\"http://java.sun.com/update/1.5.0/jinstall-").append(jdkMajorVersion).append("-windows-i586.cab#Version=").append(jdkVersion).append("\"");
		str.append(" NAME = \"psv\">");
		
		str.append("\n\t\t");
		str.append(" <param name=\"java_code\" " +
				"value = \"com.pelvinor.tools.designer.DesignerApplet.class\" >");
		str.append("\n\t\t");
		str.append(" <param name=\"java_codebase\" value=\"../applet\">");
		str.append("\n\t\t");
		str.append(" <param name=\"image\" value=\"PSVSplash.gif\" >");
		str.append("\n\t\t");
		str.append(" <param name=\"progressbar\" value=\"false\">");
		str.append("\n\t\t");
		str.append(" <param name=\"archive\" value=\"designer.jar\" >");
		str.append("\n\t\t");
		str.append(" <param name=\"name\" value=\"psv\" >");
		str.append("\n\t\t");
		str
				.append(" <param name=\"java_type\" value=\"application/x-java-applet;version=");
		str.append(implVersion);		
		str.append("\" >");
		str.append("\n\t\t");
		str.append(" <param name=\"scriptable\" value=\"true\" >");
		str.append("\n\t\t");
		str.append(" <param name=\"mayscript\" value=\"true\" >");
		str.append("\n\t\t");
		
		// The four cache_version entries pair one-to-one with the four archives in cache_archive.
		// Keep the counts equal when an archive is added or removed, here and in the embed tag.
		str	.append(" <param name=\"cache_archive\" value=\"designer.jar, repository.jar, form.jar, xml4j.jar\">");
		str.append("\n\t\t");
		str.append(" <param name=\"cache_version\" value=\"").append(cacheVersion).append(", ").append(cacheVersion).append(", ").append(cacheVersion).append(", ").append(cacheVersion).append("\">");
		str.append("\n\t\t");
		
		str.append(" <param name=\"open\" value=\"../applet/temp/").append(fileName).append("\">");
		str.append("\n\t\t");
		str.append(" <param name=\"instance\" value=\"").append(escapeAttribute(piinstance)).append("\">");		
		
		try 
		{
			// Only edit mode gets the edit flag and a save URL. The save URL carries PTID, PIID
			// and piname, each attribute-escaped.
			if (appletMode == true) 
			{
				str.append("\n\t\t");
				str.append(" <param name=\"edit\" value=\"true\">");
				str.append("\n\t\t");
				str.append(" <param name=\"save\" value =\"").append(BizManageConfiguration.getRedirectURI(BizManageConfiguration.getProcessDesignerServletURL(response), request)).append("?formName=modifypi")
					.append("&PTID=").append(escapeAttribute(ptid)).append("&PIID=").append(escapeAttribute(piid))
					.append("&piname=").append(escapeAttribute(piinstance)).append("\">");
				
			}
		} 
		catch (Exception ex) 
		{
			throw ex;
		}

		str.append("\n\t\t");
		str.append(" <param name=\"ptid\" value=\"").append(escapeAttribute(ptid)).append("\">");
		str.append("\n\t\t");
		try
		{
			
			// piid is hex-encoded rather than escaped. If encoding throws, the piid param is left
			// out and the rest of the markup is still built.
			str.append(" <param name=\"piid\" value=\"").append(HexTools.encode(piid)).append("\">");
		}
		catch (Exception ex)
		{
		}
		str.append("\n\t\t");
		str.append(" <param name=\"designer.diagram.body\" value=\"TRUE\">");
		str.append("\n\t\t");
		str.append(" <param name=\"designer.status.color.active\" value=\"#FEFFAE\">");
		str.append("\n\t\t");
		fileName1 = "pop_workstep.jsp";
		if (bean.useWorkstepJSP())
		{
			fileName1 = bean.getWorkstepJSPName();
		}
		// The $-prefixed tokens are written literally and are not replaced here.
		str.append(" <param name=\"status\" value=\"../myhome/").append(fileName1).append("&PTID=$ptid&PIID=$piid&piname=$hinstance&name=$name\">");
		str.append("\n\t\t");

		fileName2 = "pop_subprocess_list.jsp";
		if (bean.useSubprocessJSP())
		{
			fileName2 = bean.getSubprocessJSPName();
		}
		
		try
		{
			str.append(" <param name=\"subprocess\" value=\"../myhome/")
				.append(fileName2).append("&wsname=").append("$hname&piName=$hinstance&ptname=\">");
			str.append("\n\t\t");
			str.append(" <param name=\"subtarget\" value=\"_sub\">");
			str.append("\n\t\t");
			str.append(" <comment>");
			str.append("\n");
			
			// embed tag as fallback for the object tag
			str.append(" <embed archive=\"designer.jar\"");
			// These attributes repeat the object params one for one. A change to a param above
			// needs the matching change here.
			str.append(" width=\"100%\"");
			str.append(" height=\"").append(escapeAttribute(height)).append("\"");
			str.append(" name=\"psv\"");
			str.append(" code=\"com.pelvinor.tools.designer.DesignerApplet.class\"");
			str.append(" codebase=\"../applet\"");
			str.append(" name=\"psv\"");
			str.append(" type=\"application/x-java-applet;version=").append(implVersion).append("\"");
			str.append(" image=\"PSVSplash.gif\"");
			str.append(" progressbar=\"false\"");
			str.append(" scriptable=\"true\"");
			str.append(" mayscript=\"true\"");
			str
					.append(" cache_archive=\"designer.jar, repository.jar, form.jar, xml4j.jar\"");
			str.append(" cache_version=\"").append(cacheVersion).append(", ").append(cacheVersion).append(", ").append(cacheVersion).append(", ").append(cacheVersion).append("\"");
			str.append(" open=\"../applet/temp/").append(fileName).append("\"");
			str.append(" instance=\"").append(escapeAttribute(piinstance)).append("\"");
			
			
			if (appletMode == true) 
			{
				str.append(" edit=\"true\"");
				str.append(" save=\"").append(BizManageConfiguration.getRedirectURI(BizManageConfiguration.getProcessDesignerServletURL(response), request)).append("?formName=modifypi")
					.append("&PTID=").append(escapeAttribute(ptid)).append("&PIID=").append(escapeAttribute(piid))
					.append("&piname=").append(escapeAttribute(piinstance)).append("\"");
			}
			
		} 
		catch (Exception ex) 
		{
			throw ex;
		}

		str.append(" ptid=\"").append(escapeAttribute(ptid)).append("\"");
		try
		{
			
			str.append(" piid=\"").append(HexTools.encode(piid)).append("\"");
		}
		catch (Exception ex)
		{
		}
		str.append(" designer.diagram.body=\"TRUE\"");
		str.append(" designer.status.color.active=\"#FEFFAE\"");
		// The JSP names are resolved again for the embed tag and give the same result as above as
		// long as the bean answers the same way.
		fileName1 = "pop_workstep.jsp";
		if (bean.useWorkstepJSP())
		{
			fileName1 = bean.getWorkstepJSPName();
		}
		str.append(" status=\"../myhome/").append(fileName1).append("&PTID=$ptid&PIID=$piid&piname=$hinstance&name=$name\"");

		
		fileName2 = "pop_subprocess_list.jsp";
		if (bean.useSubprocessJSP())
		{
			fileName2 = bean.getSubprocessJSPName();
		}
		
		str.append(" subprocess=\"../myhome/")
			.append(fileName2).append("&wsname=").append("$hname&piName=$hinstance&ptname=\"");
		str
				.append(" subtarget=\"_sub\"");
		str.append("\n\t\t </embed>");
		str.append("\n\t\t </comment>");
		str.append("\n\t\t </object>");
		
		return str.toString();
	}
	
	/**
	 * Looks up the process template id for the given template name and
	 * delegates to {@link #getPicture(int, String, String, boolean)}.
	 * 
	 * @param ptName
	 *            process template name
	 * @param piid
	 *            process instance id
	 * @param piinstance
	 *            name of the process instance
	 * @param debug
	 *            not used
	 * @return the HTML IMG tag for the exported picture
	 */
	
	public String getPicture(String ptName, String piid, String piinstance, boolean debug)  
	{
		String ptid = bean.getPTIDFromPTName(ptName);
		// If the template name does not resolve to a numeric id, template id 1 is used.
		int ptIntId = 1;
		try {
			ptIntId = Integer.parseInt(ptid);
		} catch (Exception e) {
		}

		return  getPicture(ptIntId,  piid,  piinstance,  debug);
	}

	/**
	 * Exports the diagram of a process instance to a JPEG image and returns
	 * the HTML IMG tag referencing it. <b> Not thread safe.</b>
	 * 
	 * @param ptid
	 *            process template id
	 * @param piid
	 *            process instance id
	 * @param piinstance
	 *            name of the process instance
	 * @param debug
	 *            not used
	 * @return the HTML IMG tag for the exported picture
	 */
	public String getPicture(int ptid, String piid, String piinstance, boolean debug)
	{
		Map resultMap = null;
		String fileName = null;
		
		// get XML String with Data here from PI
		resultMap = BizLogicAction.getXMLWithData(piid, bean);
		if (resultMap.size()==0){
			resultMap = QueryManager.getXMLWithData(String.valueOf(ptid), piid);
		}
		
		fileName = FileCache.createProcessFile(resultMap,piid);
		ServletTools.addProcessFileToSession(fileName, bean.getRequest());
		
		FileOutputStream jpegOutStream = null;
		JFrame frameRef = null;
		InputStream isRef = null;
		try 
		 {
			// instantiate the designer within a frame
			int mode = 0;
			IDesignerContext.View instanceViewer = IDesignerContext.View.INSTANCE_VIEWER;
			final JFrame frameInstance = new JFrame();
			frameRef = frameInstance;
			// initialize the designer
			final Designer designer = new Designer(mode, instanceViewer);
			designer.setParentFrame(frameInstance);

			frameInstance.getContentPane().setLayout(new BorderLayout());
			frameInstance.getContentPane().add(designer, "Center");

			frameInstance.doLayout();

			frameInstance.setTitle("Exporting to JPEG...");
			
			// reads the cached process file
			final InputStream is = new URL(SBM_Configuration.getURL_Root(request) + SBM_Configuration.getContextPath(bean.getRequest()) + "/bpmportal/applet/temp/" + fileName).openStream();
			isRef = is;

			// invokeAndWait runs load and show on the Swing event thread and blocks until they
			// finish, so the diagram is loaded before saveAsJpeg runs.
			SwingUtilities.invokeAndWait(new Runnable(){
				
				public void run() {
					designer.load(is);				
					frameInstance.setVisible(true);
				}

				});
			
			// The image name contains HTMLGenerator.getCounter(). getImage reads the counter
			// again, so both calls must return the same value, otherwise the IMG tag names a
			// different file.
			File fout = new File (SBM_Configuration.getContextRealPath() + ".." + BizManageConfiguration.getImagesPath(request) + "/asv" + HTMLGenerator.getCounter() + ".jpg");
			
			try
			{
				// Any earlier image with the same name is removed before the new one is written.
				if (fout.exists())
				{
					fout.delete();
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}

			// export to Jpeg.
			try {

				jpegOutStream = new FileOutputStream(fout);
				designer.saveAsJpeg(jpegOutStream);
				jpegOutStream.flush();
				frameInstance.setVisible(false);
				frameInstance.dispose();
				
				if (null != is)
				{
					try
					{
						is.close();
					}
					catch (Exception ex)
					{
						throw ex;
					}
				}

			} catch (Exception ie) {
				throw ie;
			}

		} catch (Exception e) {
			 // A failure anywhere in the export is only logged, and only when info logging is
			 // enabled. The IMG tag is returned either way.
			 try {
						if (logger.isInfoEnabled())			
							logger.log(
									"Couldn't connect to BizManage", e);
				} catch (Exception ex) {
					throw ex;
				}
	
		} finally {
			if (null != isRef)
			{
				try 
				{
					isRef.close();
				} 
				catch (Exception ex) 
				{
					// ignore
				}
			}
			if (null != frameRef)
			{
				frameRef.dispose();
			}
			if (null != jpegOutStream)
			{
				try 
				{
					jpegOutStream.close();
				} 
				catch (Exception ex) 
				{
					// ignore
				}
			}
		}		

		return getImage();
	}
	
	/**
	 * Escapes the five HTML-special characters for use inside a quoted attribute. For example,
	 * a"b<c becomes a&quot;b&lt;c.
	 */
	private static String escapeAttribute(String value)
	{
		// null gives null, which StringBuffer.append writes as the text "null".
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	private String getImage()
	{
		StringBuffer str = new StringBuffer();
		
		str.append("<IMG SRC=\"").append(SBM_Configuration.getURL_Root(request))
		   .append(BizManageConfiguration.getImagesPath(request)).append("/asv")
		   .append(HTMLGenerator.getCounter()).append(".jpg\" ")
		   .append(" ALIGN=\"BOTTOM\" BORDER=\"0\">");
		
		return str.toString();		
	}
	
	public boolean getAppletMode()
	{
		return appletMode;
	}
	
	public void setOverride(boolean override)
	{
		this.override = override;
	}
	
	public boolean isEditable(String ptid, String piName)
	{
		
		// Edit mode needs both Update permission on the instance and editInstance still set.
		return (ACLManagerFacade.piPermission(bean.getSBMACLUser(), bean.getPTNameFromPTID(ptid), piName, "Update") && editInstance);
	}

}
