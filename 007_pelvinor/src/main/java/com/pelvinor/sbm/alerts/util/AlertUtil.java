/*
 * Helpers for firing alerts: they find ${name} variables in message and recipient templates and
 * fill them from a context map, run an alert's stored condition code, build RuntimeAlert records
 * for process ("BL") and rule ("BP") alerts, expand USER and GROUP deliveries into user names, and
 * send SMS. One context map serves condition evaluation, message substitution and recipient
 * substitution. The SMS service is found by reflection once and cached in two static fields.
 * Depending on configuration it is then called directly, or the recipients go to a JMS queue
 * instead.
 */
package com.pelvinor.sbm.alerts.util;

import com.pelvinor.common.script.ScriptBuilder;
import com.pelvinor.common.script.ScriptCompiler;
import com.pelvinor.common.script.ScriptRunner;
import com.pelvinor.sbm.alerts.svo.Alert;
import com.pelvinor.sbm.alerts.svo.AlertDelivery;
import com.pelvinor.sbm.alerts.svo.RuntimeAlert;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.util.BMConstant;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.config.SBMConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class AlertUtil {

    
    private static volatile Object smsService = null;
    
    /**
     * Non-null only after both fields are set, so it is the field the double-checked lock tests.
     */
    private static volatile Method smsSendMethod = null;
    
    
    /**
     * String.replace swaps every match of ${name}, so a repeated variable is filled each time.
     * DateTime values are formatted from the Long returned by a reflective getTime call. A missing
     * or null value becomes the text "null".
     */
    public static String substituteVariables(String msg, Set<String> variables, Map ctx) throws Exception{
        // replace each ${variable} with its value from the context
        String message = msg;
        for(Iterator iter=variables.iterator(); iter.hasNext();) {
            String dataslot = (String)iter.next();
            Object dsvalue = ctx.get(dataslot);
            if (dsvalue instanceof DateTime) {
                Class cls = Class.forName("com.pelvinor.sbm.bizlogic.server.svo.DateTime");
                Method meth = cls.getMethod("getTime", (Class[])null);
                Long time = (Long) meth.invoke(dsvalue, (Object[])null);
                String formattedtime = SBMUtil.self().getFormattedDate(time);
                message = message.replace("${" + dataslot + "}", formattedtime);
            } else
                message = message.replace("${" + dataslot + "}", (dsvalue==null)?"null":dsvalue.toString());
        }
        return message;
    }

    /**
     * Returns the trimmed text between a "{" and the "}" two tokens later; the tokenizer returns
     * the braces themselves as tokens. Example "Hi ${name}!": the tokens are "Hi $", "{", "name",
     * "}", "!". At "}" state0 is 1, so state2 becomes 2 and dataslot "name" is added. "{}" yields
     * nothing, because no token lies between the braces.
     */
    public static Set<String> getVariables(String msg) {
        Set<String> tokens = new HashSet<String>();
        String prevToken = "";
        String currToken = "";
        String dataslot = "";
        int state0 = 0; // state two tokens back
        int state1 = 0; // state one token back
        int state2 = 0; // current state: 1 after {, 2 after a matching }

        StringTokenizer st = new StringTokenizer(msg, "{}", true);
        while(st.hasMoreTokens()) {
            prevToken = currToken;
            currToken = st.nextToken();
            state0 = state1;
            state1 = state2;

            if(currToken.equals("{"))
                state2 = 1;
            else if(currToken.equals("}") && state0 == 1)
                state2 = 2;

            // state2 stays 2 until the next "{", so the token after "}" sets dataslot to "}",
            // which the check below discards.
            if(state2 == 2)
                // now we have found complete text to be processed which is in previous token
                dataslot = prevToken.trim();
            
            // add only if it is not blank, not {,  not }
            if(dataslot.trim().equals("") || dataslot.trim().equals("{") || dataslot.trim().equals("}"))
                continue;

            tokens.add(dataslot);
        }
        return tokens;
    }
        
    public static HashSet<String> getVariables(String condition, Map<String, String> varMap) {
        Map<String, String> usedVarMap = ScriptBuilder.getUsedVariableMap(condition, varMap);
        HashSet<String> result = new HashSet<String>();
        result.addAll(usedVarMap.keySet());
        return result;
    }
    
    /**
     * The parse result is discarded; the call matters only for any exception it throws.
     */
    public static String getJava(String name, String condition, Map<String, String> varMap) throws Exception {
        String code = ScriptBuilder.generateJava(name, condition, varMap, true);
        ScriptCompiler.parseJavaCode(code);
        return code;
    }
    
    /**
     * A null condition means true; otherwise the stored condition code, not the condition text,
     * runs against ctx.
     */
    public static boolean evaluateCondition(Alert alert, Map ctx) throws Exception{
        boolean retVal = true;
   
        String condition = alert.getCondition();
        if(condition == null)
            return true;
        retVal = ScriptRunner.execute(alert.getConditionCode(), ctx);
        return retVal;
    }

    private static String getAlertMessage(Alert alert, Map ctx) throws Exception {
        if(alert.hasMessageVariables())
            return substituteVariables(alert.getMessage(), alert.getMessageVariables(), ctx);
        return alert.getMessage();
    }

    /**
     * The context ids must be Long or absent; any other type fails the cast.
     */
    public static RuntimeAlert getRuntimeProcessAlert(Alert alert, Map ctx) throws Exception {
        RuntimeAlert ralert = new RuntimeAlert();
        ralert.setName(alert.getName());
        ralert.setTemplateName(alert.getTemplateName());
        ralert.setSeverity(alert.getSeverity());
        ralert.setMessage(getAlertMessage(alert, ctx));
        ralert.setReceivedTime((new Date()).getTime()); // current time
        ralert.setSource("BL");
        ralert.setProcessInstanceId((Long)ctx.get("PROCESS_INSTANCE_ID"));
        ralert.setWorkstepId((Long)ctx.get("WORKSTEP_ID"));
        ralert.setStatus("ACTIVE");
        return ralert;
    }

    /**
     * Same as the process alert, but with source "BP" and the module and structure names read from
     * rctx.
     */
    public static RuntimeAlert getRuntimeRuleAlert(Alert alert, Map rctx) throws Exception {
        RuntimeAlert ralert = new RuntimeAlert();
        ralert.setName(alert.getName());
        ralert.setTemplateName(alert.getTemplateName());
        ralert.setSeverity(alert.getSeverity());
        ralert.setMessage(getAlertMessage(alert, rctx));
        ralert.setReceivedTime((new Date()).getTime()); // current time
        ralert.setSource("BP");
        ralert.setModuleName((String)rctx.get("MODULE_NAME"));
        ralert.setPStructureType((String)rctx.get("P_STRUCTURE_TYPE"));
        ralert.setPStructureName((String)rctx.get("P_STRUCTURE_NAME"));
        ralert.setStatus("ACTIVE");
        return ralert;
    }

    private static String getAlertRecipient(AlertDelivery ad, Map ctx) throws Exception {
        if(ad.hasRecipientVariables())
            return substituteVariables(ad.getRecipient(), ad.getRecipientVariables(), ctx);
        return ad.getRecipient();
    }

    /**
     * USER adds the substituted recipient, GROUP adds every member of the substituted group, and
     * other types add nothing. Duplicates are kept. A failing delivery, including one with a null
     * type, is skipped.
     */
    public static List<String> getUsers(List<AlertDelivery> adList, Map ctx) throws Exception {
        List<String> users = new ArrayList<String>();
        for(AlertDelivery ad : adList) {
            try {
                String recpType = ad.getRecipientType();
                if (recpType.trim().equalsIgnoreCase("USER")) {
                    users.add(getAlertRecipient(ad, ctx));
                } else if (recpType.trim().equalsIgnoreCase("GROUP")) {
                    String group = getAlertRecipient(ad, ctx);
                    users.addAll(Arrays.asList(AlertUserManager.getUsers(group)));
                }
            } catch (Exception err) {
            
            }
        }
        return users;
    }
    
    /**
     * In sync mode each map entry goes to the service, with its key and set as send's first two
     * arguments. Otherwise, if external notification is on, the whole map is queued once as a NEW
     * action. Every error is swallowed unless SMS fail-on-error is set.
     */
    public static void sendSMS(Map<String, Set<String>> smsAlertRecipients, long alertId) {
        try {
            // Runs before the mode check, so a lookup failure also stops the JMS path.
            initSMSService();
            if (AlertsConfig.self().isSyncSMS()) {
                for (Map.Entry<String, Set<String>> entry : smsAlertRecipients.entrySet()) {
                    smsSendMethod.invoke(smsService, entry.getKey(), entry.getValue(), null);
                }
            } else if(SBMConfig.self().isExternalNotificationEnabled() && !AlertsConfig.self().isSyncSMS()) {
                AlertJMSService.sendMessage(alertId, BMConstant.NotificationAction.NEW, "PELVINOR-SYSTEM", System.currentTimeMillis(), smsAlertRecipients);
            }
        } catch(Throwable th) {
            if (SBMConfig.self().isSMSFailOnError()) {
                throw new RuntimeException("SMS alert message sending is failed :: alertAlertUtil.sendSMS()", th);
            }
        }
    }
    
    /**
     * smsService is written before the volatile smsSendMethod, so a thread that sees the method
     * also sees the service. If any step throws, the method stays null and the next call retries.
     */
    private static void initSMSService() throws Exception {
        if (smsSendMethod == null) {
            synchronized (AlertUtil.class) {
                if (smsSendMethod == null) {
                    Class<?> smsFactoryCls = AlertUtil.class.getClassLoader().loadClass("com.pelvinor.common.sms.service.SMSFactory");
                    Method getDefMethod = smsFactoryCls.getMethod("getDefault");
                    smsService = getDefMethod.invoke(smsFactoryCls);
                    smsSendMethod = smsService.getClass().getMethod("send", String.class, Set.class, Map.class);
                }
            }
        }
    }

}
