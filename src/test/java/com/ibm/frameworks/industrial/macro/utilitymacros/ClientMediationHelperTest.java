/*
 * Checks that ClientMediationHelper's request builder and result parser agree. Fields are written
 * as name=value; pairs, where a bracketed length pads or cuts the value, and are read back by name
 * in any order.
 */
package com.ibm.frameworks.industrial.macro.utilitymacros;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.frameworks.industrial.macro.mediation.data.FieldInfoData;
import java.util.Map;
import org.junit.jupiter.api.Test;

class ClientMediationHelperTest {

  private static FieldInfoData field(String name, int length, String value) {
    FieldInfoData f = new FieldInfoData();
    f.setFieldName(name);
    f.setFieldType("string");
    f.setFieldLength(length);
    f.setFieldValue(value);
    return f;
  }

  @Test
  void requestAndResultAgreeOnFieldsWithAndWithoutLengths() {
    FieldInfoData[] fields = {field("EventId", 0, "E42"), field("Status", 6, "OK;"),
        field("Code", 3, "12345"), field("Unset", 4, null)};
    byte[] data = ClientMediationHelper.getASBORequest(fields, "xcouplerout").getData();
    // OK; is padded to 6 characters and 12345 is cut to 3. A null value becomes 4 spaces, and a
    // length of 0 writes the value unpadded with no bracket.
    assertEquals("EventId=E42;Status(6)=OK;   ;Code(3)=123;Unset(4)=    ;", new String(data));

    FieldInfoData[] out = {field("Status", 6, null), field("EventId", 0, null), field("Code", 3, null),
        field("Unset", 4, null), field("Missing", 0, null)};
    // Missing is absent from the data, so it is absent from the map; with false, trailing padding
    // is stripped, leaving Unset empty.
    assertEquals(Map.of("EventId", "E42", "Status", "OK;", "Code", "123", "Unset", ""),
        ClientMediationHelper.getAsboResult("xcoupler", data, out, false));
    // With true, the padded value is returned as stored.
    assertEquals("OK;   ", ClientMediationHelper.getAsboResult("xcoupler", data, out, true).get("Status"));
  }
}
