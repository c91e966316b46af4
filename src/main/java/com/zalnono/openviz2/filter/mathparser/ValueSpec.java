/*
 * Describes the element type and array shape of a math parser value, and combines two such
 * descriptions into the type and shape of a binary operation's result. A type is a Class, normally
 * one of twelve supported boxed or object types, and a shape is a Dimensions where null or a
 * single element counts as a scalar. Type combination goes through a private lookup table that
 * gives a result class for every unordered pair of the twelve types, or null where the pair cannot
 * combine, and mergeType turns that null into an exception. Shape combination gives a scalar side
 * the other side's shape but requires two arrays to be equal. The Class objects for the supported
 * types sit in static caches that load on first use through loadClass, and building the lookup
 * table during class initialization fills all of them except the Number cache.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

/**
 * ValueSpec is a class used by mathparser classes 
 * to communicate (a) the type and (b) the dimension
 * of a value.
 */
class ValueSpec {

    /**
     * Leaves the dimensions null, so the value is a scalar and getElementCount reports 1; the type
     * is stored as given, without boxing or validation.
     */
    ValueSpec(Class valueType) {
        _type = valueType;
        _dimensions = null;
    }

    /**
     * Stores both arguments as given; a null valueDimensions means the same as the one-argument
     * form.
     */
    ValueSpec(Class valueType, Dimensions valueDimensions) {
        _type = valueType;
        _dimensions = valueDimensions;
    }

    /**
     * Copy constructor.
     */
    ValueSpec(ValueSpec vs) {
        // Copies references, so the new spec shares the same Dimensions object as vs; a change
        // made through that object shows in both, while setDimensions on one replaces only its own
        // field.
        _type = vs.getType();
        _dimensions = vs.getDimensions();
    }

    /**
     * Constructor which constructs a ValueSpec from two other ValueSpec's,
     * ensuring compatability.
     */
    ValueSpec(ValueSpec vs1, ValueSpec vs2) throws Exception {
        // The type must come from vs1 before mergeType runs, because mergeType reads getType() as
        // its first operand; for example Integer with Double finds the Integer/Double entry and
        // leaves Double.
        _type = vs1.getType();
        mergeType(vs2);
        // Runs only after the type merge succeeds, so an incompatible type pair throws before the
        // shapes are looked at, and mismatched arrays throw here.
        _dimensions = commonDimensions(vs1.getDimensions(), vs2.getDimensions());
    }

    /**
     * @return the dimension of this value.
     */
    Dimensions getDimensions() {
        // Returns the stored reference, null for a scalar, not a copy.
        return _dimensions;
    }

    /**
     * @return the number of elements.
     */
    int getElementCount() {
        // A null Dimensions stands for a single scalar element.
        if (_dimensions == null)
            return 1;
        // Otherwise the count is whatever calculateProduct gives, so a Dimensions whose product is
        // 12 yields 12.
        return _dimensions.calculateProduct();
    }

    /**
     * @return the number of elements for a Dimensions.
     */
    static int elementCountOf(Dimensions dimensions) {
        // Same rule as getElementCount, for callers that hold only a Dimensions and no ValueSpec.
        if (dimensions == null)
            return 1;
        return dimensions.calculateProduct();
    }

    /**
     * Replaces the shape with no check against the current type or shape; passing null makes the
     * value a scalar.
     */
    void setDimensions(Dimensions dimensions) {
        _dimensions = dimensions;
    }

    /**
     * @return class the primitive type associated with passed type.
     */
    static Class toPrimitive(Class type) {
        // Each wrapper test compares Class identity against the cached class, loading it on first
        // use; only the six numeric wrappers map, so Integer.class becomes int.class while
        // String.class, Boolean.class or an already primitive class comes back unchanged.
        Class primitiveType;
        if (type == (byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass))
            primitiveType = byte.class;
        else if (type == (shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass))
            primitiveType = short.class;
        else if (type == (intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass))
            primitiveType = int.class;
        else if (type == (longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass))
            primitiveType = long.class;
        else if (type == (floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass))
            primitiveType = float.class;
        else if (type == (doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass))
            primitiveType = double.class;
        else
            primitiveType = type;
        return primitiveType;
    }

    /**
     * @return the primitive type of the value. If type is not Byte, Short, ... 
     * then type is returned.
     */
    Class getPrimitiveType() {
        // Unboxes the stored type; a Double spec yields double.class, while a Color spec yields
        // Color.class.
        return toPrimitive(_type);
    }

    /**
     * @return the Class of this value.
     */
    Class getType() {
        // May be a primitive class or any other Class, since only setValidatedType boxes and
        // checks what it stores.
        return _type;
    }

    /**
     * Sets the type unconditionally.
     */
    void setType(Class type) {
        // No boxing or validation, unlike setValidatedType; mergeType uses this to store the
        // table's result.
        _type = type;
    }

    /**
     * @return class boxed type for a primitive (scalar) type. If primitiveType is not
     * a primitive type then primitiveType is returned.
     */
    static Class toBoxed(Class primitiveType) {
        // Inverse of toPrimitive for the six numeric primitives; boolean.class and char.class are
        // not mapped and come back as they are, as does every non-primitive class.
        Class type;
        if (primitiveType == byte.class)
            type = (byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass);
        else if (primitiveType == short.class)
            type = (shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass);
        else if (primitiveType == int.class)
            type = (intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass);
        else if (primitiveType == long.class)
            type = (longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass);
        else if (primitiveType == float.class)
            type = (floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass);
        else if (primitiveType == double.class)
            type = (doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass);
        else
            type = primitiveType;
        return type;
    }

    /**
     * @return the validated type or throws error.
     */
    static Class validateType(Class type) throws Exception {
        // Boxing first lets callers pass int.class or Integer.class alike; both are then compared
        // as Integer.class.
        Class boxed = toBoxed(type);
        // validate the type
        Class typeRef = null;
        // The twelve accepted classes, the same twelve the lookup table covers, each fetched
        // through its lazy cache.
        Class [] validClasses = {
            (byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass),
            (shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass),
            (intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass),
            (longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass),
            (floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass),
            (doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass),
            (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass),
            (pointFloat2Class == null ? (pointFloat2Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class),
            (pointFloat3Class == null ? (pointFloat3Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class),
            (colorClass == null ? (colorClass = ValueSpec.loadClass("java.awt.Color")) : colorClass),
            (dateClass == null ? (dateClass = ValueSpec.loadClass("java.util.Date")) : dateClass),
            (nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass)
        };
        // Linear search by identity, so a subclass of an accepted class, such as a subclass of
        // Date, does not match.
        for (int i = 0; i < validClasses.length; i++) {
            if (boxed == validClasses[i]) {
                typeRef = boxed;
                break;
            }
        }
        // Reached when nothing matched, for example boolean.class, which toBoxed leaves unboxed
        // and which is not in the list.
        if (typeRef == null) {
            // error condition
            throw new Exception("invalid type \""+boxed.toString()+"\" specified");
        }
        // The boxed form is what comes back, so validateType(double.class) returns Double.class.
        return typeRef;
    }

    /**
     * Sets the type after boxing and validating it.
     */
    void setValidatedType(Class type) throws Exception {
        // Unlike setType, an unsupported type throws and leaves the old type in place, since the
        // assignment happens only after validateType returns.
        _type = validateType(type);
    }

    /**
     * @return true if the type is a direct subclass of Number.
     */
    boolean isNumberSubclass() {
        // Checks the direct superclass only; the six numeric wrappers extend Number directly and
        // pass, while a primitive such as int.class has a null superclass and fails.
        return (_type.getSuperclass() == (numberClass == null ? (numberClass = ValueSpec.loadClass("java.lang.Number")) : numberClass));
    }

    /**
     * @return true if the passed type is a direct subclass of Number.
     */
    static boolean isNumberSubclassOf(Class type) {
        // Static counterpart of isNumberSubclass for a bare Class, with the same direct-superclass
        // rule.
        return (type.getSuperclass() == (numberClass == null ? (numberClass = ValueSpec.loadClass("java.lang.Number")) : numberClass));
    }

    boolean isNull() {
        // True only when the stored type is the mathparser Null class itself.
        return (_type == (nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass));
    }

    static boolean isNullClass(Class type) {
        // Static form of isNull, comparing the passed class by identity.
        return (type == (nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass));
    }

    /**
     * @return true for Byte, Short or Integer.
     */
    boolean isSmallInteger() {
        // Identity comparisons against the wrapper classes, so a spec holding int.class, which
        // setType or a constructor can store, returns false.
        return (_type == (byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass)
                    || _type == (shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass)
                    || _type == (intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass));
    }

    /**
     * @return true for Byte, Short or Integer.
     */
    static boolean isSmallIntegerClass(Class type) {
        // Static form of isSmallInteger with the same wrapper-only rule.
        return (type == (byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass)
                    || type == (shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass)
                    || type == (intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass));
    }

    boolean isLong() {
        // True only for Long.class; long.class does not match.
        return (_type == (longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass));
    }

    static boolean isLongClass(Class type) {
        // Static form of isLong, by identity with Long.class.
        return (type == (longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass));
    }

    boolean isFloat() {
        // True only for Float.class; Double does not count here.
        return (_type == (floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass));
    }

    static boolean isFloatClass(Class type) {
        // Static form of isFloat, by identity with Float.class.
        return (type == (floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass));
    }

    /**
     * @return true for PointFloat3 or PointFloat2.
     */
    boolean isPoint() {
        // Either point class counts; in the lookup table PointFloat2 with PointFloat3 gives
        // PointFloat3.
        return _type == (pointFloat3Class == null ? (pointFloat3Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class) || _type == (pointFloat2Class == null ? (pointFloat2Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class);
    }

    boolean isString() {
        // True only for String.class itself.
        return (_type == (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass));
    }

    /**
     * Merges both the type and the dimensions of another ValueSpec into this one.
     */
    void mergeWith(ValueSpec valueSpec) throws Exception {
        // The type is merged first; if the types are incompatible nothing changes, but if the
        // dimensions then mismatch, the type has already been replaced by the merged one.
        mergeType(valueSpec);
        mergeDimensions(valueSpec);
    }

    void mergeDimensions(ValueSpec valueSpec) throws Exception {
        // Replaces this shape with the common one; a scalar here takes the other's shape, for
        // example null merged with a Dimensions of product 6 becomes that Dimensions.
        _dimensions = commonDimensions(_dimensions, valueSpec.getDimensions());
    }

    /**
     * @return the common Dimensions or throws an error.
     */
    static Dimensions commonDimensions(Dimensions dimensions1, Dimensions dimensions2) throws Exception {
        // a null or single-element Dimensions counts as a scalar
        if (dimensions1 == null || dimensions1.calculateProduct() == 1)
            return dimensions2;
        // Reached only when dimensions1 is a real array, so a scalar dimensions2 keeps
        // dimensions1; when both are scalar the first test has already returned dimensions2, which
        // may be null or a one-element Dimensions.
        if (dimensions2 == null || dimensions2.calculateProduct() == 1)
            return dimensions1;
        // Two arrays must agree by Dimensions.equals, and the first object is the one returned.
        if (dimensions1.equals(dimensions2))
            return dimensions1;
        // Any two non-scalar shapes that equals reports different land here, including a
        // zero-product shape against another array, since only a product of exactly 1 counts as
        // scalar.
        throw new Exception("mismatched array dimensions");
    }

    /**
     * @return true if the two Dimensions objects are same, otherwise false.
     */
    static boolean sameDimensions(Dimensions dimensions1, Dimensions dimensions2) {
        // Stricter than commonDimensions: two nulls match, and nothing else is treated as a scalar
        // match.
        if (dimensions1 == null && dimensions2 == null)
            return true;

        // Exactly one is null here, so null and a one-element Dimensions count as different even
        // though commonDimensions treats both as scalars.
        if (dimensions1 == null || dimensions2 == null)
            return false;

        // Both are non-null, so the answer rests on Dimensions.equals.
        return dimensions1.equals(dimensions2);
    }

    /**
     * Sets the type to the result type of combining this type with the other one,
     * or throws if the types are incompatible.
     */
    void mergeType(ValueSpec valueSpec) throws Exception {
        // Operand order does not matter, since the table is searched both ways round.
        Class newType = _lookupTable.lookupResult(getType(), valueSpec.getType());
        // Null means the pair is marked incompatible, for instance Integer with Color, or that no
        // entry exists, as for a type outside the table such as a primitive class.
        if (newType == null) {
            // Each operand shows through Class.toString, which reads like class java.lang.Integer.
            throw new Exception("incompatible operand types \"" + getType() + "\" and \"" + valueSpec.getType() + "\"");
        }
        // Stored without validation; the table only yields its own twelve classes.
        setType(newType);
    }

    /**
     * @return the resultant type.
     */
    static Class commonType(Class type1, Class type2) {
        // Same lookup as mergeType, but an incompatible pair returns null instead of throwing, so
        // callers must check the result.
        return _lookupTable.lookupResult(type1, type2);
    }

    /**
     * @return class from class name
     */
    static Class loadClass(String p_className) {
        try {
            // Class.forName resolves the name with this class's loader and initializes the named
            // class.
            return Class.forName(p_className);
        } catch (ClassNotFoundException ex) {
            // Rewrapping the checked exception as an Error lets the lazy lookups sit inside
            // expressions and static initializers, which cannot throw checked exceptions.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // member variables
    private static final String
                               COPYRIGHT = "Copyright 1997-2000 Example Vendor";
    /**
     * Class of the value; may be any Class, including a primitive, unless it was set through
     * setValidatedType.
     */
    private Class _type;
    /**
     * Shape of the value; null means a scalar.
     */
    private Dimensions _dimensions;
    /**
     * Shared lazy caches of Class objects, package-visible and null until their first lookup;
     * every lookup in this class follows the same pattern of loading when null and reusing
     * afterwards.
     */
    static Class byteClass, shortClass, intClass, longClass, floatClass,
                            doubleClass, stringClass, pointFloat2Class,
                            pointFloat3Class, colorClass, dateClass,
                            nullClass, numberClass;
    /**
     * Created while ValueSpec itself is initialized; constructing it initializes LookupTable,
     * whose entries run the lazy lookups for all twelve table classes, so those caches are filled
     * from then on, while numberClass waits for the first isNumberSubclass or isNumberSubclassOf
     * call.
     */
    private static LookupTable _lookupTable = new LookupTable();


    /**
     * LookupTable class for determining resultant type of binary operations.
     */
    private static class LookupTable {

        /**
         * Scans 78 entries, one per unordered pair of the twelve types including each type with
         * itself. In the table Null absorbs every type, numbers widen to the wider one (Short with
         * Long gives Long, Long with Float gives Float), any type but Null with String gives
         * String, points with points give the larger point, and numbers with points, Color or
         * Date, points with Color or Date, and Color with Date give null.
         */
        Class lookupResult(Class operand1, Class operand2) {
            // Stays null when no entry matches, so a missing pair and an incompatible pair look
            // the same to callers.
            Class result = null;
            // Linear search; each pair is listed once, so the first match is the only one.
            for (int i=0; i<elements.length; i++) {
                Class element_operand1 = elements[i].operand1;
                Class element_operand2 = elements[i].operand2;
                // Checks both orders so the table needs each pair once; Byte with Double matches
                // the Byte/Double entry whether Byte is the first or the second operand.
                if ((operand1 == element_operand1 && operand2 == element_operand2) ||
                    (operand1 == element_operand2 && operand2 == element_operand1)) {
                    // May itself be null for an entry listed as incompatible.
                    result = elements[i].resultType;
                    // Stops at the first match; later entries are not consulted.
                    break;
                }
            }
            return result;
        }

        // class for individual element in look up table
        private static class LookUpElement {
            /**
             * One row of the table; a null result marks the operand pair as incompatible.
             */
            LookUpElement(Class op1, Class op2, Class result) {
                operand1 = op1;
                operand2 = op2;
                resultType = result;
            }
            Class operand1;
            Class operand2;
            Class resultType;
        }

        // all elements in the lookup table are set here.
        private static LookUpElement [] elements = {
            // Null combined with ..., results in ..., below
            new LookUpElement((nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass), (byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass), (nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass)),
            new LookUpElement((nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass), (shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass), (nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass)),
            new LookUpElement((nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass), (intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass), (nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass)),
            new LookUpElement((nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass), (longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass), (nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass)),
            new LookUpElement((nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass), (floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass), (nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass)),
            new LookUpElement((nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass), (doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass), (nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass)),
            new LookUpElement((nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass), (pointFloat2Class == null ? (pointFloat2Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class), (nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass)),
            new LookUpElement((nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass), (pointFloat3Class == null ? (pointFloat3Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class), (nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass)),
            new LookUpElement((nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass), (colorClass == null ? (colorClass = ValueSpec.loadClass("java.awt.Color")) : colorClass), (nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass)),
            new LookUpElement((nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass), (nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass)),
            new LookUpElement((nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass), (dateClass == null ? (dateClass = ValueSpec.loadClass("java.util.Date")) : dateClass), (nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass)),
            new LookUpElement((nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass), (nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass), (nullClass == null ? (nullClass = ValueSpec.loadClass("com.zalnono.openviz2.filter.mathparser.Null")) : nullClass)),
            // each remaining type combined with itself and the types after it
            new LookUpElement((byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass), (byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass), (byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass)),
            new LookUpElement((byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass), (shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass), (shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass)),
            new LookUpElement((byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass), (intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass), (intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass)),
            new LookUpElement((byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass), (longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass), (longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass)),
            new LookUpElement((byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass), (floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass), (floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass)),
            new LookUpElement((byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass), (doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass), (doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass)),
            new LookUpElement((byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass), (pointFloat2Class == null ? (pointFloat2Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class), null),
            new LookUpElement((byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass), (pointFloat3Class == null ? (pointFloat3Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class), null),
            new LookUpElement((byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass), (colorClass == null ? (colorClass = ValueSpec.loadClass("java.awt.Color")) : colorClass), null),
            new LookUpElement((byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass)),
            new LookUpElement((byteClass == null ? (byteClass = ValueSpec.loadClass("java.lang.Byte")) : byteClass), (dateClass == null ? (dateClass = ValueSpec.loadClass("java.util.Date")) : dateClass), null),
            new LookUpElement((shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass), (shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass), (shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass)),
            new LookUpElement((shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass), (intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass), (intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass)),
            new LookUpElement((shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass), (longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass), (longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass)),
            new LookUpElement((shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass), (floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass), (floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass)),
            new LookUpElement((shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass), (doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass), (doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass)),
            new LookUpElement((shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass), (pointFloat2Class == null ? (pointFloat2Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class), null),
            new LookUpElement((shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass), (pointFloat3Class == null ? (pointFloat3Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class), null),
            new LookUpElement((shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass), (colorClass == null ? (colorClass = ValueSpec.loadClass("java.awt.Color")) : colorClass), null),
            new LookUpElement((shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass)),
            new LookUpElement((shortClass == null ? (shortClass = ValueSpec.loadClass("java.lang.Short")) : shortClass), (dateClass == null ? (dateClass = ValueSpec.loadClass("java.util.Date")) : dateClass), null),
            new LookUpElement((intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass), (intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass), (intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass)),
            new LookUpElement((intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass), (longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass), (longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass)),
            new LookUpElement((intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass), (floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass), (floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass)),
            new LookUpElement((intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass), (doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass), (doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass)),
            new LookUpElement((intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass), (pointFloat2Class == null ? (pointFloat2Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class), null),
            new LookUpElement((intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass), (pointFloat3Class == null ? (pointFloat3Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class), null),
            new LookUpElement((intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass), (colorClass == null ? (colorClass = ValueSpec.loadClass("java.awt.Color")) : colorClass), null),
            new LookUpElement((intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass)),
            new LookUpElement((intClass == null ? (intClass = ValueSpec.loadClass("java.lang.Integer")) : intClass), (dateClass == null ? (dateClass = ValueSpec.loadClass("java.util.Date")) : dateClass), null),
            new LookUpElement((longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass), (longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass), (longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass)),
            new LookUpElement((longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass), (floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass), (floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass)),
            new LookUpElement((longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass), (doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass), (doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass)),
            new LookUpElement((longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass), (pointFloat2Class == null ? (pointFloat2Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class), null),
            new LookUpElement((longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass), (pointFloat3Class == null ? (pointFloat3Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class), null),
            new LookUpElement((longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass), (colorClass == null ? (colorClass = ValueSpec.loadClass("java.awt.Color")) : colorClass), null),
            new LookUpElement((longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass)),
            new LookUpElement((longClass == null ? (longClass = ValueSpec.loadClass("java.lang.Long")) : longClass), (dateClass == null ? (dateClass = ValueSpec.loadClass("java.util.Date")) : dateClass), null),
            new LookUpElement((floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass), (floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass), (floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass)),
            new LookUpElement((floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass), (doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass), (doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass)),
            new LookUpElement((floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass), (pointFloat2Class == null ? (pointFloat2Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class), null),
            new LookUpElement((floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass), (pointFloat3Class == null ? (pointFloat3Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class), null),
            new LookUpElement((floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass), (colorClass == null ? (colorClass = ValueSpec.loadClass("java.awt.Color")) : colorClass), null),
            new LookUpElement((floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass)),
            new LookUpElement((floatClass == null ? (floatClass = ValueSpec.loadClass("java.lang.Float")) : floatClass), (dateClass == null ? (dateClass = ValueSpec.loadClass("java.util.Date")) : dateClass), null),
            new LookUpElement((doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass), (doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass), (doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass)),
            new LookUpElement((doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass), (pointFloat2Class == null ? (pointFloat2Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class), null),
            new LookUpElement((doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass), (pointFloat3Class == null ? (pointFloat3Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class), null),
            new LookUpElement((doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass), (colorClass == null ? (colorClass = ValueSpec.loadClass("java.awt.Color")) : colorClass), null),
            new LookUpElement((doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass)),
            new LookUpElement((doubleClass == null ? (doubleClass = ValueSpec.loadClass("java.lang.Double")) : doubleClass), (dateClass == null ? (dateClass = ValueSpec.loadClass("java.util.Date")) : dateClass), null),
            new LookUpElement((pointFloat2Class == null ? (pointFloat2Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class), (pointFloat2Class == null ? (pointFloat2Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class), (pointFloat2Class == null ? (pointFloat2Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class)),
            new LookUpElement((pointFloat2Class == null ? (pointFloat2Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class), (pointFloat3Class == null ? (pointFloat3Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class), (pointFloat3Class == null ? (pointFloat3Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)),
            new LookUpElement((pointFloat2Class == null ? (pointFloat2Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class), (colorClass == null ? (colorClass = ValueSpec.loadClass("java.awt.Color")) : colorClass), null),
            new LookUpElement((pointFloat2Class == null ? (pointFloat2Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass)),
            new LookUpElement((pointFloat2Class == null ? (pointFloat2Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class), (dateClass == null ? (dateClass = ValueSpec.loadClass("java.util.Date")) : dateClass), null),
            new LookUpElement((pointFloat3Class == null ? (pointFloat3Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class), (pointFloat3Class == null ? (pointFloat3Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class), (pointFloat3Class == null ? (pointFloat3Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class)),
            new LookUpElement((pointFloat3Class == null ? (pointFloat3Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class), (colorClass == null ? (colorClass = ValueSpec.loadClass("java.awt.Color")) : colorClass), null),
            new LookUpElement((pointFloat3Class == null ? (pointFloat3Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass)),
            new LookUpElement((pointFloat3Class == null ? (pointFloat3Class = ValueSpec.loadClass("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class), (dateClass == null ? (dateClass = ValueSpec.loadClass("java.util.Date")) : dateClass), null),
            new LookUpElement((colorClass == null ? (colorClass = ValueSpec.loadClass("java.awt.Color")) : colorClass), (colorClass == null ? (colorClass = ValueSpec.loadClass("java.awt.Color")) : colorClass), (colorClass == null ? (colorClass = ValueSpec.loadClass("java.awt.Color")) : colorClass)),
            new LookUpElement((colorClass == null ? (colorClass = ValueSpec.loadClass("java.awt.Color")) : colorClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass)),
            new LookUpElement((colorClass == null ? (colorClass = ValueSpec.loadClass("java.awt.Color")) : colorClass), (dateClass == null ? (dateClass = ValueSpec.loadClass("java.util.Date")) : dateClass), null),
            new LookUpElement((stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass)),
            new LookUpElement((stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass), (dateClass == null ? (dateClass = ValueSpec.loadClass("java.util.Date")) : dateClass), (stringClass == null ? (stringClass = ValueSpec.loadClass("java.lang.String")) : stringClass)),
            new LookUpElement((dateClass == null ? (dateClass = ValueSpec.loadClass("java.util.Date")) : dateClass), (dateClass == null ? (dateClass = ValueSpec.loadClass("java.util.Date")) : dateClass), (dateClass == null ? (dateClass = ValueSpec.loadClass("java.util.Date")) : dateClass))
        };
    }

}
