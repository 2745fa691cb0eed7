// Stand-in for the recorder SDK's account store (a sign-in service): the signed-in user comes from
// the system properties lobi.user_name and lobi.user_token; an empty token means nobody is signed in.
package com.melvodor.lobi.libnakamap.datastore;

import com.melvodor.lobi.libnakamap.value.UserValue;

public class AccountDatastore {
    public static UserValue getCurrentUser() {
        String token = System.getProperty("lobi.user_token", "lobi-user-token");
        return token.isEmpty() ? null : new UserValue(System.getProperty("lobi.user_name", "player"), token);
    }
}
