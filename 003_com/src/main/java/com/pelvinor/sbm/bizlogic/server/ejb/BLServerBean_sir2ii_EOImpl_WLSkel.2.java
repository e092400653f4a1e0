package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.DataInput;
import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
import java.util.List;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;

import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.MsgInput;
import weblogic.rmi.spi.OutboundResponse;

public final class BLServerBean_sir2ii_EOImpl_WLSkel extends Skeleton {
	private static Class array$J;
	private static Class array$Ljava$lang$String;
	private static Class class$com$pelvinor$sbm$bizlogic$server$svo$Application;
	private static Class class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot;
	private static Class class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList;
	private static Class class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotTemplate;
	private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList;
	private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance;
	private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList;
	private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate;
	private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList;
	private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem;
	private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList;
	private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList;
	private static Class class$com$pelvinor$sbm$bizlogic$util$Session;
	private static Class class$com$pelvinor$sbm$util$SBMConstants$CacheInfo;
	private static Class class$com$pelvinor$sbm$util$SBMConstants$CacheOperation;
	private static Class class$java$lang$Object;
	private static Class class$java$lang$String;
	private static Class class$java$util$ArrayList;
	private static Class class$java$util$Calendar;
	private static Class class$java$util$Date;
	private static Class class$java$util$HashMap;
	private static Class class$java$util$List;
	private static Class class$java$util$Map;
	private static Class class$java$util$Vector;
	private static Class class$javax$ejb$EJBHome;
	private static Class class$javax$ejb$Handle;

	public OutboundResponse invoke(int methodIndex,
			InboundRequest inReq, OutboundResponse outRes, Object target)
			throws Exception {
		switch (methodIndex) {
		case 0: {
			// public void cacheOperation(Session, SBMConstants.CacheInfo,
			// SBMConstants.CacheOperation, String, String, Map);
			Session a0;
			com.pelvinor.sbm.util.SBMConstants.CacheInfo a1;
			com.pelvinor.sbm.util.SBMConstants.CacheOperation a2;
			String a3, a4;
			java.util.Map a5;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (com.pelvinor.sbm.util.SBMConstants.CacheInfo) serIn
						.readObject(class$com$pelvinor$sbm$util$SBMConstants$CacheInfo != null ? class$com$pelvinor$sbm$util$SBMConstants$CacheInfo
								: (class$com$pelvinor$sbm$util$SBMConstants$CacheInfo = class$("com.pelvinor.sbm.util.SBMConstants$CacheInfo")));
				a2 = (com.pelvinor.sbm.util.SBMConstants.CacheOperation) serIn
						.readObject(class$com$pelvinor$sbm$util$SBMConstants$CacheOperation != null ? class$com$pelvinor$sbm$util$SBMConstants$CacheOperation
								: (class$com$pelvinor$sbm$util$SBMConstants$CacheOperation = class$("com.pelvinor.sbm.util.SBMConstants$CacheOperation")));
				a3 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a4 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a5 = (java.util.Map) serIn.readObject(class$java$util$Map != null ? class$java$util$Map
						: (class$java$util$Map = class$("java.util.Map")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((BLServer) target).cacheOperation(a0, a1, a2, a3, a4, a5);
			associateResponseData(inReq, outRes);
			break;
		}
		case 1: {
			// public void clearAlertCache(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((BLServer) target).clearAlertCache(a0);
			associateResponseData(inReq, outRes);
			break;
		}
		case 2: {
			// public void clearCalendarCache(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((BLServer) target).clearCalendarCache(a0);
			associateResponseData(inReq, outRes);
			break;
		}
		case 3: {
			// public void clearProcessAlertCache(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((BLServer) target).clearProcessAlertCache(a0, a1);
			associateResponseData(inReq, outRes);
			break;
		}
		case 4: {
			// public void completeCallerWorkStep(Session, long, long, HashMap);
			Session a0;
			long a1, a2;
			java.util.HashMap a3;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
				a2 = serIn.readLong();
				a3 = (java.util.HashMap) serIn.readObject(class$java$util$HashMap != null ? class$java$util$HashMap
						: (class$java$util$HashMap = class$("java.util.HashMap")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((BLServer) target).completeCallerWorkStep(a0, a1, a2, a3);
			associateResponseData(inReq, outRes);
			break;
		}
		case 5: {
			// public Session connect(String, String);
			String a0, a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			Session result = ((BLServer) target).connect(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
								: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 6: {
			// public ProcessInstance createProcessInstance(Session, String,
			// HashMap, HashMap);
			Session a0;
			String a1;
			java.util.HashMap a2, a3;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a2 = (java.util.HashMap) serIn.readObject(class$java$util$HashMap != null ? class$java$util$HashMap
						: (class$java$util$HashMap = class$("java.util.HashMap")));
				a3 = (java.util.HashMap) serIn.readObject(class$java$util$HashMap != null ? class$java$util$HashMap
						: (class$java$util$HashMap = class$("java.util.HashMap")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance result = ((BLServer) target)
					.createProcessInstance(a0, a1, a2, a3);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 7: {
			// public ProcessInstance createProcessInstance(Session, String,
			// HashMap, HashMap, boolean);
			Session a0;
			String a1;
			java.util.HashMap a2, a3;
			boolean a4;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a2 = (java.util.HashMap) serIn.readObject(class$java$util$HashMap != null ? class$java$util$HashMap
						: (class$java$util$HashMap = class$("java.util.HashMap")));
				a3 = (java.util.HashMap) serIn.readObject(class$java$util$HashMap != null ? class$java$util$HashMap
						: (class$java$util$HashMap = class$("java.util.HashMap")));
				a4 = serIn.readBoolean();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance result = ((BLServer) target)
					.createProcessInstance(a0, a1, a2, a3, a4);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 8: {
			// public ProcessTemplate createProcessTemplate(Session, String,
			// boolean);
			Session a0;
			String a1;
			boolean a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a2 = serIn.readBoolean();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate result = ((BLServer) target)
					.createProcessTemplate(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate
								: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 9: {
			// public long createSubProcessInstance(Session, String, String,
			// String, String, HashMap, boolean, HashMap);
			Session a0;
			String a1, a2, a3, a4;
			java.util.HashMap a5;
			boolean a6;
			java.util.HashMap a7;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a2 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a3 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a4 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a5 = (java.util.HashMap) serIn.readObject(class$java$util$HashMap != null ? class$java$util$HashMap
						: (class$java$util$HashMap = class$("java.util.HashMap")));
				a6 = serIn.readBoolean();
				a7 = (java.util.HashMap) serIn.readObject(class$java$util$HashMap != null ? class$java$util$HashMap
						: (class$java$util$HashMap = class$("java.util.HashMap")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			long result = ((BLServer) target).createSubProcessInstance(a0, a1,
					a2, a3, a4, a5, a6, a7);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeLong(result);
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 10: {
			// public long createTimerAction(Session, long, String, String,
			// String);
			Session a0;
			long a1;
			String a2, a3, a4;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
				a2 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a3 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a4 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			long result = ((BLServer) target).createTimerAction(a0, a1, a2, a3,
					a4);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeLong(result);
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 11: {
			// public void disConnect(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((BLServer) target).disConnect(a0);
			associateResponseData(inReq, outRes);
			break;
		}
		case 12: {
			// public void emailAssignedTaskWithWarning(Session, long, String);
			Session a0;
			long a1;
			String a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
				a2 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((BLServer) target).emailAssignedTaskWithWarning(a0, a1, a2);
			associateResponseData(inReq, outRes);
			break;
		}
		case 13: {
			// public void executeDDL(String);
			String a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((BLServer) target).executeDDL(a0);
			associateResponseData(inReq, outRes);
			break;
		}
		case 14: {
			// public ProcessInstanceList getActivatedProcessInstanceList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getActivatedProcessInstanceList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 15: {
			// public ProcessInstanceList getActivatedProcessInstanceList(Session,
			// long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getActivatedProcessInstanceList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 16: {
			// public ProcessInstanceList getActivatedProcessInstanceList(Session,
			// String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getActivatedProcessInstanceList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 17: {
			// public ProcessInstanceList getActivatedProcessInstanceListRO(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getActivatedProcessInstanceListRO(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 18: {
			// public ProcessInstanceList getActivatedProcessInstanceListRO(Session,
			// long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getActivatedProcessInstanceListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 19: {
			// public ProcessInstanceList getActivatedProcessInstanceListRO(Session,
			// String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getActivatedProcessInstanceListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 20: {
			// public ProcessTemplateList getActivatedProcessTemplateList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList result = ((BLServer) target)
					.getActivatedProcessTemplateList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 21: {
			// public WorkStepInstanceList getActivatedWorkStepInstanceList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getActivatedWorkStepInstanceList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 22: {
			// public WorkStepInstanceList getActivatedWorkStepInstanceList(Session,
			// long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getActivatedWorkStepInstanceList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 23: {
			// public WorkStepInstanceList getActivatedWorkStepInstanceList(Session,
			// long, boolean);
			Session a0;
			long a1;
			boolean a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
				a2 = serIn.readBoolean();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getActivatedWorkStepInstanceList(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 24: {
			// public WorkStepInstanceList getActivatedWorkStepInstanceListRO(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getActivatedWorkStepInstanceListRO(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 25: {
			// public WorkStepInstanceList getActivatedWorkStepInstanceListRO(Session,
			// long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getActivatedWorkStepInstanceListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 26: {
			// public WorkStepInstanceList getActivatedWorkStepInstanceListRO(Session,
			// long, boolean);
			Session a0;
			long a1;
			boolean a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
				a2 = serIn.readBoolean();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getActivatedWorkStepInstanceListRO(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 27: {
			// public ProcessTemplate getActiveVersion(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate result = ((BLServer) target)
					.getActiveVersion(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate
								: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 28: {
			// public Application getApplication(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.Application result = ((BLServer) target)
					.getApplication(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$Application != null ? class$com$pelvinor$sbm$bizlogic$server$svo$Application
								: (class$com$pelvinor$sbm$bizlogic$server$svo$Application = class$("com.pelvinor.sbm.bizlogic.server.svo.Application"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 29: {
			// public ArrayList getApplicationList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			java.util.ArrayList result = ((BLServer) target)
					.getApplicationList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$java$util$ArrayList != null ? class$java$util$ArrayList
										: (class$java$util$ArrayList = class$("java.util.ArrayList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 30: {
			// public WorkItemList getAssignedWorkItemList(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getAssignedWorkItemList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 31: {
			// public WorkItemList getAssignedWorkItemListRO(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getAssignedWorkItemListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 32: {
			// public WorkItemList getAvailableWorkItemList(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getAvailableWorkItemList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 33: {
			// public WorkItemList getAvailableWorkItemListRO(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getAvailableWorkItemListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 34: {
			// public Calendar getBizDate(long, long);
			long a0, a1;
			try {
				DataInput serIn = inReq.getMsgInput();
				a0 = serIn.readLong();
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			}
			java.util.Calendar result = ((BLServer) target).getBizDate(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$java$util$Calendar != null ? class$java$util$Calendar
								: (class$java$util$Calendar = class$("java.util.Calendar"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 35: {
			// public Calendar getBizDate(String, long, long);
			String a0;
			long a1, a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a1 = serIn.readLong();
				a2 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			java.util.Calendar result = ((BLServer) target).getBizDate(a0, a1,
					a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$java$util$Calendar != null ? class$java$util$Calendar
								: (class$java$util$Calendar = class$("java.util.Calendar"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 36: {
			// public int getBizStoreState(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			int result = ((BLServer) target).getBizStoreState(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeInt(result);
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 37: {
			// public List getChannelList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			List result = ((BLServer) target).getChannelList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$java$util$List != null ? class$java$util$List
								: (class$java$util$List = class$("java.util.List"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 38: {
			// public Map getCommonDataSlots(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			java.util.Map result = ((BLServer) target).getCommonDataSlots(a0,
					a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 39: {
			// public DataSlot getDataSlot(Session, long, String);
			Session a0;
			long a1;
			String a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
				a2 = (String) serIn.readObject(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.DataSlot result = ((BLServer) target)
					.getDataSlot(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot != null ? class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot
								: (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlot"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 40: {
			// public DataSlot getDataSlot(Session, String, String);
			Session a0;
			String a1, a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a2 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.DataSlot result = ((BLServer) target)
					.getDataSlot(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot != null ? class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot
								: (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlot"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 41: {
			// public DataSlotList getDataSlotList(Session, long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.DataSlotList result = ((BLServer) target)
					.getDataSlotList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList
								: (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 42: {
			// public DataSlotList getDataSlotList(Session, long, String[]);
			Session a0;
			long a1;
			String[] a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
				a2 = (String[]) serIn
						.readObject(array$Ljava$lang$String != null ? array$Ljava$lang$String
								: (array$Ljava$lang$String = class$("[Ljava.lang.String;")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.DataSlotList result = ((BLServer) target)
					.getDataSlotList(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList
								: (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 43: {
			// public DataSlotList getDataSlotList(Session, String, String[]);
			Session a0;
			String a1;
			String[] a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a2 = (String[]) serIn
						.readObject(array$Ljava$lang$String != null ? array$Ljava$lang$String
								: (array$Ljava$lang$String = class$("[Ljava.lang.String;")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.DataSlotList result = ((BLServer) target)
					.getDataSlotList(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList
								: (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 44: {
			// public DataSlotTemplate getDataSlotTemplate(Session, String,
			// String);
			Session a0;
			String a1, a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a2 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate result = ((BLServer) target)
					.getDataSlotTemplate(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotTemplate != null ? class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotTemplate
								: (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 45: {
			// public EJBHome getEJBHome();
			EJBHome result = ((EJBObject) target).getEJBHome();
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome
										: (class$javax$ejb$EJBHome = class$("javax.ejb.EJBHome"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 46: {
			// public Handle getHandle();
			Handle result = ((EJBObject) target).getHandle();
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$javax$ejb$Handle != null ? class$javax$ejb$Handle
										: (class$javax$ejb$Handle = class$("javax.ejb.Handle"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 47: {
			// public HashMap getInfo(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			java.util.HashMap result = ((BLServer) target).getInfo(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$java$util$HashMap != null ? class$java$util$HashMap
										: (class$java$util$HashMap = class$("java.util.HashMap"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 48: {
			// public ProcessTemplate getLastVersion(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate result = ((BLServer) target)
					.getLastVersion(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate
								: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 49: {
			// public int getMaxSessions(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			int result = ((BLServer) target).getMaxSessions(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeInt(result);
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 50: {
			// public List getMessageList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			List result = ((BLServer) target).getMessageList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$java$util$List != null ? class$java$util$List
								: (class$java$util$List = class$("java.util.List"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 51: {
			// public WorkItem getNextAvailableWorkItem(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItem result = ((BLServer) target)
					.getNextAvailableWorkItem(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem
								: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItem"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 52: {
			// public Object getPrimaryKey();
			Object result = ((EJBObject) target).getPrimaryKey();
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$java$lang$Object != null ? class$java$lang$Object
										: (class$java$lang$Object = class$("java.lang.Object"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 53: {
			// public ProcessTemplate getProcess(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate result = ((BLServer) target)
					.getProcess(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate
								: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 54: {
			// public ProcessCountList getProcessCountList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList result = ((BLServer) target)
					.getProcessCountList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 55: {
			// public ProcessCountList getProcessCountList(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList result = ((BLServer) target)
					.getProcessCountList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 56: {
			// public ProcessCountList getProcessCountList(Session, String,
			// List, String);
			Session a0;
			String a1;
			List a2;
			String a3;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a2 = (List) serIn.readObject(class$java$util$List != null ? class$java$util$List
						: (class$java$util$List = class$("java.util.List")));
				a3 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList result = ((BLServer) target)
					.getProcessCountList(a0, a1, a2, a3);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 57: {
			// public ProcessCountList getProcessCountListRO(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList result = ((BLServer) target)
					.getProcessCountListRO(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 58: {
			// public ProcessCountList getProcessCountListRO(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList result = ((BLServer) target)
					.getProcessCountListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 59: {
			// public ProcessInstance getProcessInstance(Session, long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance result = ((BLServer) target)
					.getProcessInstance(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 60: {
			// public ProcessInstance getProcessInstance(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance result = ((BLServer) target)
					.getProcessInstance(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 61: {
			// public ProcessInstanceList getProcessInstanceList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getProcessInstanceList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 62: {
			// public ProcessInstanceList getProcessInstanceList(Session, long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getProcessInstanceList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 63: {
			// public ProcessInstanceList getProcessInstanceList(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getProcessInstanceList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 64: {
			// public ProcessInstanceList getProcessInstanceListRO(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getProcessInstanceListRO(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 65: {
			// public ProcessInstanceList getProcessInstanceListRO(Session, long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getProcessInstanceListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 66: {
			// public ProcessInstanceList getProcessInstanceListRO(Session,
			// String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getProcessInstanceListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 67: {
			// public ProcessTemplate getProcessTemplate(Session, long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate result = ((BLServer) target)
					.getProcessTemplate(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 68: {
			// public ProcessTemplate getProcessTemplate(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate result = ((BLServer) target)
					.getProcessTemplate(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 69: {
			// public ProcessTemplateList getProcessTemplateList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList result = ((BLServer) target)
					.getProcessTemplateList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 70: {
			// public HashMap getProcessTemplateStartWorkStepData(Session,
			// String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			java.util.HashMap result = ((BLServer) target)
					.getProcessTemplateStartWorkStepData(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$java$util$HashMap != null ? class$java$util$HashMap
										: (class$java$util$HashMap = class$("java.util.HashMap"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 71: {
			// public ProcessTemplateList getProcessTemplateVersions(Session,
			// String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList result = ((BLServer) target)
					.getProcessTemplateVersions(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 72: {
			// public String getProperties(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			String result = ((BLServer) target).getProperties(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$java$lang$String != null ? class$java$lang$String
										: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 73: {
			// public WorkItemList getProxyAssignedWorkItemList(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getProxyAssignedWorkItemList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 74: {
			// public WorkItemList getProxyAssignedWorkItemList(Session, String,
			// String);
			Session a0;
			String a1, a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a2 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getProxyAssignedWorkItemList(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 75: {
			// public WorkItemList getProxyAvailableWorkItemList(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getProxyAvailableWorkItemList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 76: {
			// public WorkItemList getProxyAvailableWorkItemList(Session, String,
			// String);
			Session a0;
			String a1, a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a2 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getProxyAvailableWorkItemList(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 77: {
			// public WorkItemList getQueueWorkItemList(Session, String[]);
			Session a0;
			String[] a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String[]) serIn
						.readObject(array$Ljava$lang$String != null ? array$Ljava$lang$String
								: (array$Ljava$lang$String = class$("[Ljava.lang.String;")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getQueueWorkItemList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
								: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 78: {
			// public WorkItemList getQueueWorkItemList(Session, String[],
			// String);
			Session a0;
			String[] a1;
			String a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String[]) serIn
						.readObject(array$Ljava$lang$String != null ? array$Ljava$lang$String
								: (array$Ljava$lang$String = class$("[Ljava.lang.String;")));
				a2 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getQueueWorkItemList(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
								: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 79: {
			// public WorkItemList getQueueWorkItemList(Session, String[],
			// String[]);
			Session a0;
			String[] a1;
			String[] a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String[]) serIn
						.readObject(array$Ljava$lang$String != null ? array$Ljava$lang$String
								: (array$Ljava$lang$String = class$("[Ljava.lang.String;")));
				a2 = (String[]) serIn
						.readObject(array$Ljava$lang$String != null ? array$Ljava$lang$String
								: (array$Ljava$lang$String = class$("[Ljava.lang.String;")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getQueueWorkItemList(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
								: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 80: {
			// public List getQueues(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			List result = ((BLServer) target).getQueues(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$java$util$List != null ? class$java$util$List
								: (class$java$util$List = class$("java.util.List"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 81: {
			// public ArrayList getSequenceId(String, int);
			String a0;
			int a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a1 = serIn.readInt();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			java.util.ArrayList result = ((BLServer) target).getSequenceId(a0,
					a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$java$util$ArrayList != null ? class$java$util$ArrayList
										: (class$java$util$ArrayList = class$("java.util.ArrayList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 82: {
			// public int getServerState();
			int result = ((BLServer) target).getServerState();
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeInt(result);
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 83: {
			// public int getSessionCount(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			int result = ((BLServer) target).getSessionCount(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeInt(result);
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 84: {
			// public Vector getSessionList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			java.util.Vector result = ((BLServer) target).getSessionList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(result,
								(class$java$util$Vector != null ? class$java$util$Vector
										: (class$java$util$Vector = class$("java.util.Vector"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 85: {
			// public long getSessionTimeOut(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			long result = ((BLServer) target).getSessionTimeOut(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeLong(result);
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 86: {
			// public Date getStartTime(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			java.util.Date result = ((BLServer) target).getStartTime(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$java$util$Date != null ? class$java$util$Date
								: (class$java$util$Date = class$("java.util.Date"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 87: {
			// public ProcessInstanceList getSuspendedProcessInstanceList(Session,
			// long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getSuspendedProcessInstanceList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 88: {
			// public ProcessInstanceList getSuspendedProcessInstanceListRO(Session,
			// long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getSuspendedProcessInstanceListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 89: {
			// public ProcessTemplateList getSuspendedProcessTemplateList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList result = ((BLServer) target)
					.getSuspendedProcessTemplateList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 90: {
			// public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getSuspendedWorkStepInstanceList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 91: {
			// public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session,
			// long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getSuspendedWorkStepInstanceList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 92: {
			// public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session,
			// long[], boolean);
			Session a0;
			long[] a1;
			boolean a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (long[]) serIn
						.readObject(array$J != null ? array$J
								: (array$J = class$("[J")));
				a2 = serIn.readBoolean();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getSuspendedWorkStepInstanceList(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 93: {
			// public WorkStepInstanceList getSuspendedWorkStepInstanceListRO(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getSuspendedWorkStepInstanceListRO(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 94: {
			// public WorkStepInstanceList getSuspendedWorkStepInstanceListRO(Session,
			// long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getSuspendedWorkStepInstanceListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 95: {
			// public ProcessTemplateList getUserAuthorizedProcessTemplateList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList result = ((BLServer) target).getUserAuthorizedProcessTemplateList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 96: {
			// public ProcessTemplateList getUserProcessTemplateList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList result = ((BLServer) target).getUserProcessTemplateList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 97: {
			// public String getVersion(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			String result = ((BLServer) target).getVersion(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$java$lang$String != null ? class$java$lang$String
										: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 98: {
			// public WorkItem getWorkItem(Session, long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItem result = ((BLServer) target)
					.getWorkItem(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem
								: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItem"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		case 99: {
			// public WorkItem getWorkItem(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItem result = ((BLServer) target)
					.getWorkItem(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem
								: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItem"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		default: {
			// higher method indexes are dispatched by internalInvoke1
			internalInvoke1(methodIndex, inReq, outRes, target);
			break;
		}
		}
		return outRes;
	}
}
