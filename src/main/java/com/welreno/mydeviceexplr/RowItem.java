/*
 * Immutable label and value pair, set once in the constructor and read back through the two
 * getters.
 */
package com.welreno.mydeviceexplr;

/**
 * One label/value row of a details tab
 */
public class RowItem {

    private final String propName;
    private final String propValue;

    public RowItem(String _propName, String _propValue) {
        propName = _propName;
        propValue = _propValue;
    }

    public String getPropName() {
        return propName;
    }

    public String getPropValue() {
        return propValue;
    }
}
