/*
 * Records notes on a process instance, task, collaborative task or workstep and then forwards to a
 * result page. GET is routed to POST, and POST does the work. It reads the user and the
 * business-logic session from the HTTP session, picks one ProcessNoteService call from the
 * "action" parameter, and sets the forward URI. A failure in a service call or in the forward is
 * rethrown as a portal exception that carries an error code and the values involved.
 */
package com.pelvinor.sbm.bpmportal.web;

import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.pagegenerator.ServletTools;
import com.pelvinor.sbm.bpmportal.bean.UserBean;
import com.pelvinor.sbm.bpmportal.service.ProcessNoteService;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.util.ServletUtilities;
import com.pelvinor.util.NLog;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ProcessNotesController extends HttpServlet{

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException{
		// GET and POST are handled the same way, so links and form posts both work.
		doPost(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException{
		NLog.portal.debug("Entered ProcessNotesController");
		String uri = "";
		// The session must already hold "userBean" and "bizManage"; if either is absent, the cast
		// or the call that follows fails before any action runs.
		HttpSession session = SessionManagement.getSession(request);
		UserBean user 		= (UserBean)session.getAttribute("userBean");
		Session bizLogicSession = ((BizManageBean)session.getAttribute("bizManage")).getBizLogicSession();
		String userName     = user.getUserName();
		NLog.portal.debug("ProcessNotesController: userName: "+userName);

		String wsName = "";
		// The notes text is read once, up front, and every branch below uses it.
		String notes  = ServletTools.getUTFString(request, "notes");
		NLog.portal.debug("ProcessNotesController: notes: "+notes);

		// A missing or unmatched action skips every branch, leaving uri as the empty string, and
		// that empty uri is still forwarded.
		String action	= request.getParameter("action");
		NLog.portal.debug("ProcessNotesController: action: "+action);
		if ("addPINotes".equals(action)){
			NLog.portal.debug("ProcessNotesController: Entered addPINotes");
			// Long.valueOf throws NumberFormatException for a missing or non-numeric piId; because
			// this happens outside the try, that error is not wrapped with an error code.
			long piId = Long.valueOf(request.getParameter("piId"));

			try {
				ProcessNoteService.addProcessInstanceNotes(bizLogicSession, piId, notes);
			} catch (Throwable t) {
				throw PortalUtil.self().getExceptionService().createException("BM_PW1881",
				                     "ProcessNotesController.doPost(request, response)", new Object[] {Long.valueOf(piId)}, t);
			}
			// This returns to the notes page for the same instance; for example, piId 42 gives
			// "../myhome/pop_task_det_pi_notes.jsp?piId=42".
			uri = "../myhome/pop_task_det_pi_notes.jsp?piId="+piId;

		}else if ("addTaskNotes".equals(action)){
			NLog.portal.debug("ProcessNotesController: Entered addTaskNotes");
			long piId = Long.valueOf(request.getParameter("piId"));
			long wiId = Long.valueOf(request.getParameter("wiId"));

			try {
				ProcessNoteService.addTaskNotes(bizLogicSession, piId, wiId, notes);
				uri = "";
			} catch (Throwable t) {
				throw PortalUtil.self().getExceptionService().createException("BM_PW1882",
				                     "ProcessNotesController.doPost(request, response)", new Object[] {Long.valueOf(piId),Long.valueOf(wiId)}, t);
			}

		}else if ("addCWINotes".equals(action)){
			NLog.portal.debug("ProcessNotesController: Entered addCWINotes");
			long piId = Long.valueOf(request.getParameter("piId"));
			long cwiId = Long.valueOf(request.getParameter("cwiId"));
			// wiId is not passed to the service; it is used only in the return URL and in the
			// error arguments.
			long wiId = Long.valueOf(request.getParameter("wiId"));

			try {
				ProcessNoteService.addCollaborativeTaskNotes(bizLogicSession, piId, cwiId, notes);
			} catch (Throwable t) {
				throw PortalUtil.self().getExceptionService().createException("BM_PW1883",
				                     "ProcessNotesController.doPost(request, response)", new Object[] {Long.valueOf(piId),Long.valueOf(cwiId), Long.valueOf(wiId)}, t);
			}
			// For example, cwiId 7 and wiId 3 give
			// "../myhome/collab_processnotes.jsp?cwiId=7&wiId=3".
			uri = "../myhome/collab_processnotes.jsp?cwiId=" + cwiId + "&wiId="+wiId;

		} else if ("addWSNotes".equals(action)){
			long piId = Long.valueOf(request.getParameter("piId"));
			// wsName is kept in the method-level variable so that the forward error below can
			// report it.
			wsName = ServletTools.getUTFString(request, "wsName");
			try {
				ProcessNoteService.addWorkstepInstanceNotes(bizLogicSession, piId, wsName, notes);
				uri = "../myhome/processnotes.jsp";
			} catch (Throwable t) {
				throw PortalUtil.self().getExceptionService().createException("BM_PW1884",
				                     "ProcessNotesController.doPost(request, response)", new Object[] {Long.valueOf(piId),wsName}, t);
			}

		}
		try{
			NLog.portal.debug("ProcessNotesController: uri: "+uri);
			ServletUtilities.forward(uri, request, response);
		}catch (Throwable t) {
			// The error arguments hold only wsName, which stays empty unless the addWSNotes branch
			// ran.
			throw PortalUtil.self().getExceptionService().createException("BM_PW18013",
			                     "ProcessNotesController.doPost(request, response)", new Object[] {wsName}, t);
		}
	}
}
