// Stand-in for React Native's WritableMap: a map of values sent to JavaScript.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * A HashMap here, while React Native's WritableMap is an interface.
 */
public class WritableMap extends HashMap<String, Object> {
}
