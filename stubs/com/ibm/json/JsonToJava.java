/* Stand-in for the maker's JSON to bean mapper (outside code, not served by any registry); mapping by Jackson. */
package com.ibm.json;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.json.java.JSONObject;

public class JsonToJava {
  /** A new instance of the class, its bean properties (nested beans and arrays too) set from the object's members. */
  public static Object deserialize(JSONObject json, Class<?> clazz) {
    return new ObjectMapper().convertValue(json, clazz);
  }
}
