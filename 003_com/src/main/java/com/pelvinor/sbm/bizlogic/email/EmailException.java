package com.pelvinor.sbm.bizlogic.email;

/**
 * Exception raised while processing an email.
 */
public class EmailException extends RuntimeException {
    private boolean sendMail;
    private boolean deleteMail;

    public EmailException() {

    }

    public EmailException(String msg) {
        super(msg);
        sendMail = false;
        deleteMail = true;
    }

    public EmailException(String msg, Throwable cause) {
        super(cause != null && cause.getMessage() != null ? 
                  msg + '\n' + cause.getMessage() : msg, cause);
        sendMail = false;
        deleteMail = true;
    }


    /**
     * The flag means whether to delete the email
     *
     * @return boolean
     **/
    public boolean isDeleteMail() {
        return deleteMail;
    }

    /**
     * Sets the flag means whether to delete the email
     *
     * @param deleteMail boolean
     **/
    void setDeleteMail(boolean deleteMail) {
        this.deleteMail = deleteMail;
    }

    /**
     * The Flag means whether Failure mail should be sent.
     *
     * @return boolean
     **/
    public boolean isSendMail() {
        return sendMail;
    }

    /**
     * Sets the flag means whether Failure mail should be sent.
     *
     * @param sendMail boolean
     **/
    void setSendMail(boolean sendMail) {
        this.sendMail = sendMail;
    }

}
