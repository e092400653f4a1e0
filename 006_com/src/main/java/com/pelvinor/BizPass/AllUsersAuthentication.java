package com.pelvinor.BizPass;

//
//     This is the default user authetication implementation. This class will always return true
//     (allow login of any user). The appliction is expected to provide an implementation to
//     support user authertication.
//
//     see: UserAuthentication
//

public class AllUsersAuthentication implements UserAuthentication {

    @Override
    public boolean isValidUser (String user_ID, String user_password) {
        return true;
    }

}
