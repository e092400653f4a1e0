package com.pelvinor.BizPass;

//
//     This interface provides method(s) to support user authentication.
//
//     see: AllUsersAuthentication
//

public interface UserAuthentication
{


    //
    //     returns true if the specified user is valid.
    //

    public boolean isValidUser (String user_ID, String user_password);

}
