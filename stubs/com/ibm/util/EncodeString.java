/* Stand-in for the maker's stored-password codec: on this machine the stored value is taken as it is. */
package com.ibm.util;

public final class EncodeString {
    private EncodeString() {
    }

    public static String decodeString(String encoded) {
        return encoded;
    }
}
