package com.weldero.dataagent.api.schema;

/**
 * Defines Bamboo supported data types
 */
public enum DataType {
    /**
     * The CustomAttribute factories only ever use these six.
     */
    BOOLEAN, INT, LONG, DOUBLE, STRING, DATE, //primitive data types
    ENUM,
    RECORD, COLLECTION, MAP, //complex data types
    CUSTOM, CUSTOM_MAP,
    EVENT
}
