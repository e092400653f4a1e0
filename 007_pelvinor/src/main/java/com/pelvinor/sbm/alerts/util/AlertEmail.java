/*
 * Sends an alert by email: a mailer is built from the outgoing-mail settings in SBMUtil, the alert
 * message becomes the body and its name the subject, and each address is added as a recipient
 * before sending. self() creates one shared instance on first use and returns it after that.
 */
package com.pelvinor.sbm.alerts.util;

import com.pelvinor.sbm.alerts.svo.Alert;
import com.pelvinor.sbm.util.SBMUtil;
import com.zalrador.common.Emailer.SendEmail;
import com.zalrador.common.Emailer.SendEmailRef;

import java.util.List;

public class AlertEmail {

    private static AlertEmail self = null;

    public static AlertEmail self() {
        if(self == null) {
            self = new AlertEmail();
        }
        return self;
    }

    /**
     * Exceptions from the mailer propagate to the caller; an empty list adds no recipients.
     */
    public void sendMail(Alert alert, List<String> email_ids) throws Exception {
        SendEmailRef ser = createEmailerInstance(alert);
        ser.setMailFrom(SBMUtil.self().getOutgoingMailUser());
        for(String to : email_ids) {
        	ser.addMailTo(to);
        }
        ser.setCharset(SBMUtil.self().getSMTPCharset());
        ser.setSubject(alert.getName());
        ser.send();
    }

    private SendEmailRef createEmailerInstance(Alert alert) {
        SendEmailRef sm = null;
        String content = alert.getMessage();

        sm = new SendEmail(SBMUtil.self().getOutgoingMailUser(), SBMUtil.self().getOutgoingMailPassword(), SBMUtil.self().getOutgoingMailCharset(), SBMUtil.self().getOutgoingMailServerProps());
        sm.setText(content);
        return sm;
    }
}
