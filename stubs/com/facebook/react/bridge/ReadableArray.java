// Stand-in for React Native's ReadableArray: an array of values received from JavaScript.
package com.facebook.react.bridge;

import java.util.Arrays;
import java.util.List;

/**
 * A class over a fixed-size Java list here, while React Native's ReadableArray is an interface.
 */
public class ReadableArray {
    public final List<Object> values;

    public ReadableArray(Object... values) {
        this.values = Arrays.asList(values);
    }

    public int size() {
        return values.size();
    }

    public ReadableType getType(int index) {
        Object value = values.get(index);
        if (value == null) {
            return ReadableType.Null;
        }
        if (value instanceof java.lang.String) {
            return ReadableType.String;
        }
        if (value instanceof java.lang.Number) {
            return ReadableType.Number;
        }
        if (value instanceof java.lang.Boolean) {
            return ReadableType.Boolean;
        }
        return value instanceof List ? ReadableType.Array : ReadableType.Map;
    }

    public String getString(int index) {
        return (String) values.get(index);
    }

    public double getDouble(int index) {
        return ((Number) values.get(index)).doubleValue();
    }
}
