// Stand-in for the Facebook SDK 3.x graph object: a JSON object's properties.
package com.facebook.model;

import org.json.JSONObject;

/**
 * This is a class here. The SDK's GraphObject is an interface.
 */
public class GraphObject {
    private final JSONObject json;

    public GraphObject(JSONObject json) {
        this.json = json;
    }

    public Object getProperty(String propertyName) {
        return json.opt(propertyName);
    }

    public JSONObject getInnerJSONObject() {
        return json;
    }
}
