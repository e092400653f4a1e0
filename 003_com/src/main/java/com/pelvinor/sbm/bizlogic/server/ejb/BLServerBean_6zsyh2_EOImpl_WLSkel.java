package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;

import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.MsgInput;
import weblogic.rmi.spi.MsgOutput;
import weblogic.rmi.spi.OutboundResponse;

public final class BLServerBean_6zsyh2_EOImpl_WLSkel
        extends Skeleton {

    public OutboundResponse invoke(int i,
            InboundRequest inboundRequest,
            OutboundResponse outboundResponse,
            Object obj)
            throws Exception {
        switch (i) {
        case 0: {
            Session session;
            long id;
            long otherId;
            HashMap map;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(
                        class$com$pelvinor$sbm$bizlogic$util$Session == null ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                                : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
                otherId = msgInput.readLong();
                map = (HashMap) msgInput.readObject(
                        class$java$util$HashMap == null ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ((BLServer) obj).completeCallerWorkStep(session,
                    id,
                    otherId,
                    map);
            associateResponseData(inboundRequest, outboundResponse);
            break;
        }
        case 1: {
            String name;
            String name2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name2 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            Session result = ((BLServer) obj).connect(name,
                    name2);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$util$Session == null ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                                : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 2: {
            Session session;
            String name;
            HashMap map;
            HashMap map2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                map = (HashMap) msgInput.readObject(
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
                map2 = (HashMap) msgInput.readObject(
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstance result = ((BLServer) obj).createProcessInstance(session,
                    name,
                    map,
                    map2);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 3: {
            Session session;
            String name;
            HashMap map;
            HashMap map2;
            boolean flag;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                map = (HashMap) msgInput.readObject(
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
                map2 = (HashMap) msgInput.readObject(
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
                flag = msgInput.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstance result = ((BLServer) obj).createProcessInstance(session,
                    name,
                    map,
                    map2,
                    flag);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 4: {
            Session session;
            String name;
            boolean flag;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                flag = msgInput.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplate result = ((BLServer) obj).createProcessTemplate(session,
                    name,
                    flag);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 5: {
            Session session;
            String name;
            String name2;
            String name3;
            String name4;
            HashMap map;
            boolean flag;
            HashMap map2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name2 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name3 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name4 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                map = (HashMap) msgInput.readObject(
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
                flag = msgInput.readBoolean();
                map2 = (HashMap) msgInput.readObject(
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            long result = ((BLServer) obj).createSubProcessInstance(session,
                    name,
                    name2,
                    name3,
                    name4,
                    map,
                    flag,
                    map2);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeLong(result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 6: {
            Session session;
            long id;
            String name;
            String name2;
            String name3;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name2 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name3 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            long result = ((BLServer) obj).createTimerAction(session,
                    id,
                    name,
                    name2,
                    name3);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeLong(result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 7: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ((BLServer) obj).disConnect(session);
            associateResponseData(inboundRequest, outboundResponse);
            break;
        }
        case 8: {
            Session session;
            long id;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ((BLServer) obj).emailAssignedTaskWithWarning(session,
                    id,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            break;
        }
        case 9: {
            String statement;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                statement = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ((BLServer) obj).executeDDL(statement);
            associateResponseData(inboundRequest, outboundResponse);
            break;
        }
        case 10: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getActivatedProcessInstanceList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 11: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getActivatedProcessInstanceList(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 12: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getActivatedProcessInstanceList(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 13: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getActivatedProcessInstanceListRO(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 14: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getActivatedProcessInstanceListRO(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 15: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getActivatedProcessInstanceListRO(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 16: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplateList result = ((BLServer) obj).getActivatedProcessTemplateList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 17: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getActivatedWorkStepInstanceList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 18: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getActivatedWorkStepInstanceList(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 19: {
            Session session;
            long id;
            boolean flag;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
                flag = msgInput.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getActivatedWorkStepInstanceList(session,
                    id,
                    flag);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 20: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getActivatedWorkStepInstanceListRO(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 21: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getActivatedWorkStepInstanceListRO(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 22: {
            Session session;
            long id;
            boolean flag;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
                flag = msgInput.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getActivatedWorkStepInstanceListRO(session,
                    id,
                    flag);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 23: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplate result = ((BLServer) obj).getActiveVersion(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 24: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            Application result = ((BLServer) obj).getApplication(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$Application == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$Application = class$("com.pelvinor.sbm.bizlogic.server.svo.Application"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$Application);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 25: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ArrayList result = ((BLServer) obj).getApplicationList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$ArrayList == null ? (class$java$util$ArrayList = class$("java.util.ArrayList"))
                                : class$java$util$ArrayList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 26: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getAssignedWorkItemList(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 27: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getAssignedWorkItemListRO(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 28: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getAvailableWorkItemList(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 29: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getAvailableWorkItemListRO(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 30: {
            long start;
            long duration;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                start = msgInput.readLong();
                duration = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            Calendar result = ((BLServer) obj).getBizDate(start,
                    duration);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$Calendar == null ? (class$java$util$Calendar = class$("java.util.Calendar"))
                                : class$java$util$Calendar);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 31: {
            String name;
            long start;
            long duration;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                start = msgInput.readLong();
                duration = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            Calendar result = ((BLServer) obj).getBizDate(name,
                    start,
                    duration);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$Calendar == null ? (class$java$util$Calendar = class$("java.util.Calendar"))
                                : class$java$util$Calendar);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 32: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            int result = ((BLServer) obj).getBizStoreState(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeInt(result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 33: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            List result = ((BLServer) obj).getChannelList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$List == null ? (class$java$util$List = class$("java.util.List"))
                                : class$java$util$List);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 34: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            Map result = ((BLServer) obj).getCommonDataSlots(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$Map == null ? (class$java$util$Map = class$("java.util.Map"))
                                : class$java$util$Map);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 35: {
            Session session;
            long id;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            DataSlot result = ((BLServer) obj).getDataSlot(session,
                    id,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot == null ? (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlot"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 36: {
            Session session;
            String name;
            String name2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name2 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            DataSlot result = ((BLServer) obj).getDataSlot(session,
                    name,
                    name2);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot == null ? (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlot"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 37: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            DataSlotList result = ((BLServer) obj).getDataSlotList(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 38: {
            Session session;
            long id;
            String[] names;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
                names = (String[]) msgInput.readObject(
                        array$Ljava$lang$String == null
                                ? (array$Ljava$lang$String = class$("[Ljava.lang.String;"))
                                : array$Ljava$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            DataSlotList result = ((BLServer) obj).getDataSlotList(session,
                    id,
                    names);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 39: {
            Session session;
            String name;
            String[] names;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                names = (String[]) msgInput.readObject(
                        array$Ljava$lang$String == null
                                ? (array$Ljava$lang$String = class$("[Ljava.lang.String;"))
                                : array$Ljava$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            DataSlotList result = ((BLServer) obj).getDataSlotList(session,
                    name,
                    names);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 40: {
            Session session;
            String name;
            String name2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name2 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            DataSlotTemplate result = ((BLServer) obj).getDataSlotTemplate(session,
                    name,
                    name2);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotTemplate == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotTemplate);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 41: {
            EJBHome ejbHome = ((EJBObject) obj).getEJBHome();
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(ejbHome,
                        class$javax$ejb$EJBHome == null ? (class$javax$ejb$EJBHome = class$("javax.ejb.EJBHome"))
                                : class$javax$ejb$EJBHome);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 42: {
            Handle handle = ((EJBObject) obj).getHandle();
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(handle,
                        class$javax$ejb$Handle == null ? (class$javax$ejb$Handle = class$("javax.ejb.Handle"))
                                : class$javax$ejb$Handle);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 43: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            HashMap result = ((BLServer) obj).getInfo(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 44: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            int result = ((BLServer) obj).getMaxSessions(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeInt(result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 45: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            List result = ((BLServer) obj).getMessageList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$List == null ? (class$java$util$List = class$("java.util.List"))
                                : class$java$util$List);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 46: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItem result = ((BLServer) obj).getNextAvailableWorkItem(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem == null ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItem"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 47: {
            Object primaryKey = ((EJBObject) obj).getPrimaryKey();
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(primaryKey,
                        class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object"))
                                : class$java$lang$Object);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 48: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplate result = ((BLServer) obj).getProcess(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 49: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessCountList result = ((BLServer) obj).getProcessCountList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 50: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessCountList result = ((BLServer) obj).getProcessCountList(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 51: {
            Session session;
            String name;
            List list;
            String name2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                list = (List) msgInput.readObject(class$java$util$List == null ? (class$java$util$List = class$("java.util.List"))
                        : class$java$util$List);
                name2 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessCountList result = ((BLServer) obj).getProcessCountList(session,
                    name,
                    list,
                    name2);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 52: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessCountList result = ((BLServer) obj).getProcessCountListRO(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 53: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessCountList result = ((BLServer) obj).getProcessCountListRO(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 54: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstance result = ((BLServer) obj).getProcessInstance(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 55: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstance result = ((BLServer) obj).getProcessInstance(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 56: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getProcessInstanceList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 57: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getProcessInstanceList(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 58: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getProcessInstanceList(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 59: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getProcessInstanceListRO(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 60: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getProcessInstanceListRO(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 61: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getProcessInstanceListRO(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 62: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplate result = ((BLServer) obj).getProcessTemplate(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 63: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplate result = ((BLServer) obj).getProcessTemplate(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 64: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplateList result = ((BLServer) obj).getProcessTemplateList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 65: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            HashMap result = ((BLServer) obj).getProcessTemplateStartWorkStepData(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 66: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplateList result = ((BLServer) obj).getProcessTemplateVersions(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 67: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            String result = ((BLServer) obj).getProperties(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                                : class$java$lang$String);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 68: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getProxyAssignedWorkItemList(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 69: {
            Session session;
            String name;
            String name2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name2 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getProxyAssignedWorkItemList(session,
                    name,
                    name2);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 70: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getProxyAvailableWorkItemList(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 71: {
            Session session;
            String name;
            String name2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name2 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getProxyAvailableWorkItemList(session,
                    name,
                    name2);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 72: {
            Session session;
            String[] names;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                names = (String[]) msgInput.readObject(
                        array$Ljava$lang$String == null
                                ? (array$Ljava$lang$String = class$("[Ljava.lang.String;"))
                                : array$Ljava$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getQueueWorkItemList(session,
                    names);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 73: {
            Session session;
            String[] names;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                names = (String[]) msgInput.readObject(
                        array$Ljava$lang$String == null
                                ? (array$Ljava$lang$String = class$("[Ljava.lang.String;"))
                                : array$Ljava$lang$String);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getQueueWorkItemList(session,
                    names,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 74: {
            Session session;
            String[] names;
            String[] names2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                names = (String[]) msgInput.readObject(
                        array$Ljava$lang$String == null
                                ? (array$Ljava$lang$String = class$("[Ljava.lang.String;"))
                                : array$Ljava$lang$String);
                names2 = (String[]) msgInput.readObject(
                        array$Ljava$lang$String == null
                                ? (array$Ljava$lang$String = class$("[Ljava.lang.String;"))
                                : array$Ljava$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getQueueWorkItemList(session,
                    names,
                    names2);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 75: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            List result = ((BLServer) obj).getQueues(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$List == null ? (class$java$util$List = class$("java.util.List"))
                                : class$java$util$List);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 76: {
            String name;
            int count;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                count = msgInput.readInt();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ArrayList result = ((BLServer) obj).getSequenceId(name,
                    count);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$ArrayList == null
                                ? (class$java$util$ArrayList = class$("java.util.ArrayList"))
                                : class$java$util$ArrayList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 77: {
            int result = ((BLServer) obj).getServerState();
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeInt(result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 78: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            int result = ((BLServer) obj).getSessionCount(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeInt(result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 79: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            Vector result = ((BLServer) obj).getSessionList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$Vector == null ? (class$java$util$Vector = class$("java.util.Vector"))
                                : class$java$util$Vector);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 80: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            long result = ((BLServer) obj).getSessionTimeOut(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeLong(result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 81: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            Date result = ((BLServer) obj).getStartTime(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$Date == null ? (class$java$util$Date = class$("java.util.Date"))
                                : class$java$util$Date);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 82: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getSuspendedProcessInstanceList(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 83: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getSuspendedProcessInstanceListRO(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 84: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplateList result = ((BLServer) obj).getSuspendedProcessTemplateList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 85: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getSuspendedWorkStepInstanceList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 86: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getSuspendedWorkStepInstanceList(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 87: {
            Session session;
            long[] ids;
            boolean flag;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                ids = (long[]) msgInput.readObject(
                        array$J == null
                                ? (array$J = class$("[J"))
                                : array$J);
                flag = msgInput.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getSuspendedWorkStepInstanceList(session,
                    ids,
                    flag);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 88: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getSuspendedWorkStepInstanceListRO(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 89: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getSuspendedWorkStepInstanceListRO(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 90: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplateList result = ((BLServer) obj).getUserAuthorizedProcessTemplateList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 91: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplateList result = ((BLServer) obj).getUserProcessTemplateList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 92: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            String result = ((BLServer) obj).getVersion(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                                : class$java$lang$String);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 93: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItem result = ((BLServer) obj).getWorkItem(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem == null ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItem"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 94: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItem result = ((BLServer) obj).getWorkItem(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem == null ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItem"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 95: {
            Session session;
            long id;
            boolean flag;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
                flag = msgInput.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            HashMap result = ((BLServer) obj).getWorkItemDataSlotList(session,
                    id,
                    flag);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 96: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getWorkItemList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 97: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getWorkItemList(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 98: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getWorkItemListRO(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 99: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getWorkItemListRO(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        default:
            // Remaining method ids are dispatched by internalInvoke1.
            internalInvoke1(i,
                    inboundRequest,
                    outboundResponse,
                    obj);
            break;
        }
        return outboundResponse;
    }

    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Lazily resolved class objects used when marshalling arguments and results.
    private static Class class$javax$ejb$EJBHome;
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList;
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance;
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList;
    private static Class class$java$util$ArrayList;
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotTemplate;
    private static Class class$java$util$Calendar;
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList;
    private static Class class$javax$ejb$Handle;
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot;
    private static Class class$java$util$Map;
    private static Class class$java$lang$Object;
    private static Class class$java$util$HashMap;
    private static Class class$com$pelvinor$sbm$bizlogic$util$Session;
    private static Class array$Ljava$lang$String;
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance;
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$Application;
    private static Class array$I;
    private static Class class$javax$ejb$EJBObject;
    private static Class class$java$util$List;
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepTemplate;
    private static Class class$java$lang$String;
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList;
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem;
    private static Class class$java$util$Vector;
    private static Class array$J;
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList;
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate;
    private static Class class$java$util$Date;
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList;
}
