/*
 * Adds to the typed value holder a link to what the attribute belongs to, in one of two exclusive
 * forms chosen by the factory overload. The three-argument factories give an object reference
 * (objectType plus objectId) and leave identityFieldName null. The two-argument factories give an
 * identity field name and leave objectType and objectId null. Readers can tell the form from which
 * fields are null. The single private constructor forces all construction through these twelve
 * factories.
 */
package com.weldero.dataagent.api.schema;

import java.util.Date;

/**
 * CustomAttribute holder used at relational mode.
 * Holds value and value type.
 * Also could hold either object information (objectType + objectId) or field name (identity field), that connects attribute to the relational event
 * Supports the following DataTypes: Boolean, Int, Long, Double, String, Date
 */
public class RelationalCustomAttribute extends CustomAttribute {
    /**
     * Set together with objectId by the object-reference factories; null in the identity-field
     * form.
     */
    private final ObjectType objectType;
    private final String objectId;
    /**
     * Set only by the identity-field factories; null whenever objectType and objectId are set.
     */
    private final String identityFieldName;

    /**
     * Object-reference form. For example, create(APPLICATION, "a1", true) gives type BOOLEAN,
     * value true, objectId "a1" and identityFieldName null.
     */
    public static RelationalCustomAttribute create(ObjectType objectType, String objectId, boolean value){
        return new RelationalCustomAttribute(null, objectType, objectId, DataType.BOOLEAN, value);
    }
    public static RelationalCustomAttribute create(ObjectType objectType, String objectId, int value){
        return new RelationalCustomAttribute(null, objectType, objectId, DataType.INT, value);
    }
    public static RelationalCustomAttribute create(ObjectType objectType, String objectId, long value){
        return new RelationalCustomAttribute(null, objectType, objectId, DataType.LONG, value);
    }
    public static RelationalCustomAttribute create(ObjectType objectType, String objectId, double value){
        return new RelationalCustomAttribute(null, objectType, objectId, DataType.DOUBLE, value);
    }
    public static RelationalCustomAttribute create(ObjectType objectType, String objectId, String value){
        return new RelationalCustomAttribute(null, objectType, objectId, DataType.STRING, value);
    }
    public static RelationalCustomAttribute create(ObjectType objectType, String objectId, Date value){
        return new RelationalCustomAttribute(null, objectType, objectId, DataType.DATE, value);
    }

    /**
     * Identity-field form: the attribute is tied to the event through a named identity field, so
     * objectType and objectId stay null.
     */
    public static RelationalCustomAttribute create(String identityFieldName, boolean value){
        return new RelationalCustomAttribute(identityFieldName, null, null, DataType.BOOLEAN, value);
    }
    public static RelationalCustomAttribute create(String identityFieldName, int value){
        return new RelationalCustomAttribute(identityFieldName, null, null, DataType.INT, value);
    }
    public static RelationalCustomAttribute create(String identityFieldName, long value){
        return new RelationalCustomAttribute(identityFieldName, null, null, DataType.LONG, value);
    }
    public static RelationalCustomAttribute create(String identityFieldName, double value){
        return new RelationalCustomAttribute(identityFieldName, null, null, DataType.DOUBLE, value);
    }
    /**
     * A literal null value is ambiguous between the String and Date overloads and does not compile
     * without a cast.
     */
    public static RelationalCustomAttribute create(String identityFieldName, String value){
        return new RelationalCustomAttribute(identityFieldName, null, null, DataType.STRING, value);
    }
    public static RelationalCustomAttribute create(String identityFieldName, Date value){
        return new RelationalCustomAttribute(identityFieldName, null, null, DataType.DATE, value);
    }

    /**
     * The argument order differs from the factories: identityFieldName comes first here.
     */
    private RelationalCustomAttribute(String identityFieldName, ObjectType objectType, String objectId, DataType type, Object value) {
        super(type, value);
        this.objectType = objectType;
        this.objectId = objectId;
        this.identityFieldName = identityFieldName;
    }

    public ObjectType getObjectType() {
        return objectType;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getIdentityFieldName() {
        return identityFieldName;
    }
}
