// Stand-in for the recorder SDK's signed-in user.
package com.melvodor.lobi.libnakamap.value;

public class UserValue {
    private final String name;
    private final String token;

    public UserValue(String name, String token) {
        this.name = name;
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }
}
