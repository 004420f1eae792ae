package com.weldero.dataagent.api.schema;

/**
 * Represents an object type, for example Application or User, that is mapped to the generated objects and
 * can be referenced in the generated events.
 * Every schema object class must implement this or the subclass of this interface
 * It is also possible for one Event to implement more than one ObjectType
 */
public interface ObjectType {
}
