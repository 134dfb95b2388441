// Replacement for com.longevitysoft.android.xml.plist (not served): only the members this project calls; dd-plist parses the XML.
package com.longevitysoft.android.xml.plist.domain;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;

public class Dict {
    private final NSDictionary dict;

    private Dict(NSDictionary dict) {
        this.dict = dict;
    }

    /** Reads a plist whose root is a dict. */
    public static Dict parse(InputStream in) throws Exception {
        return new Dict((NSDictionary) PropertyListParser.parse(in));
    }

    public String[] keys() {
        return dict.allKeys();
    }

    /** A nested dict as Dict, any other value as its Java object; null when absent. */
    public Object getConfigurationObject(String key) {
        NSObject o = dict.get(key);
        if (o instanceof NSDictionary) {
            return new Dict((NSDictionary) o);
        }
        return o == null ? null : o.toJavaObject();
    }

    public Value getConfiguration(String key) {
        NSObject o = dict.get(key);
        return o == null ? null : new Value(o.toJavaObject().toString());
    }

    public static class Value {
        private final String value;

        Value(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
