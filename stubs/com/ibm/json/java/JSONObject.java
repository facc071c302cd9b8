/* Stand-in for the maker's JSON object class (outside code, not served by any registry); parsing by Jackson. */
package com.ibm.json.java;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;

/** A parsed JSON object: member names to values (nested objects, lists, strings, numbers, booleans). */
public class JSONObject extends HashMap<String, Object> {
  private static final long serialVersionUID = 1L;

  public static JSONObject parse(String json) throws IOException {
    return new ObjectMapper().readValue(json, JSONObject.class);
  }
}
