// Stand-in for the Facebook SDK 3.x graph user.
package com.facebook.model;

import org.json.JSONObject;

/**
 * This is a class here. In the SDK it is an interface.
 */
public class GraphUser extends GraphObject {
    public GraphUser(JSONObject json) {
        super(json);
    }
}
