/*
 * Immutable pair of a value and its DataType. Each static create overload sets the type tag from
 * its Java parameter type, so the tag matches the value's class.
 */
package com.weldero.dataagent.api.schema;

import java.util.Date;

/**
 * Generic CustomAttribute holder to hold value and value type
 */
public class CustomAttribute {
    private final DataType type;
    private final Object value;

    public static CustomAttribute create(boolean value){
        return new CustomAttribute(DataType.BOOLEAN, value);
    }
    public static CustomAttribute create(int value){
        return new CustomAttribute(DataType.INT, value);
    }
    public static CustomAttribute create(long value){
        return new CustomAttribute(DataType.LONG, value);
    }
    public static CustomAttribute create(double value){
        return new CustomAttribute(DataType.DOUBLE, value);
    }
    public static CustomAttribute create(String value){
        return new CustomAttribute(DataType.STRING, value);
    }
    public static CustomAttribute create(Date value){
        return new CustomAttribute(DataType.DATE, value);
    }

    /**
     * Protected so subclasses can supply the type directly; nothing here checks that type and
     * value agree.
     */
    protected CustomAttribute(DataType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public DataType getType() {
        return type;
    }

    /**
     * Returns the boxed value: create(5) gives Integer 5 with INT, and create(5L) gives Long 5
     * with LONG.
     */
    public Object getValue() {
        return value;
    }
}
