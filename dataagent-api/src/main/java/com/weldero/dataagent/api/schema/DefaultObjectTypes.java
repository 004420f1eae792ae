/*
 * Predefined ObjectType values, usable wherever an ObjectType is expected.
 */
package com.weldero.dataagent.api.schema;

/**
 * Default {@link ObjectType} values
 */
public enum DefaultObjectTypes implements ObjectType {
    TENANT, APPLICATION, EVENTTYPE, DATETIME, HOSTNAME, LOGICALNAME, USER, SESSION
}
