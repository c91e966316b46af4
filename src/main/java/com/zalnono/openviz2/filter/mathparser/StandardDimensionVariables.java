/*
 * Makes the size and position of the data being evaluated visible to expressions as nine read-only
 * integer variables. The constructor registers each one by name with the ParseEngine, so it needs
 * a non-null engine. Each variable computes its value on demand from the engine's current
 * Dimensions and from the component index it is asked for. Missing dimensions are treated as a
 * single element.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

/**
    This class represents all the standard variables, i.e. those whose
    value is determined by dimension information, of the ParseEngine.
*/

public class StandardDimensionVariables {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /**
     * The variable classes read the Dimensions through this reference on every getValue call, so
     * they always see the engine's current dimensions.
     */
    ParseEngine parseEngine = null;

    NumValues numValuesVariable = new NumValues();
    NumDims numDimsVariable = new NumDims();
    DimsX dimsXVariable = new DimsX();
    DimsY dimsYVariable = new DimsY();
    DimsZ dimsZVariable = new DimsZ();
    Index indexVariable = new Index();
    IndexX indexXVariable = new IndexX();
    IndexY indexYVariable = new IndexY();
    IndexZ indexZVariable = new IndexZ();

    /**
     * The names given here are the identifiers that expressions use; each maps to the matching
     * inner instance created above.
     */
    public StandardDimensionVariables(ParseEngine pe) {
        parseEngine = pe;
        parseEngine.registerVariable("numValues",numValuesVariable);
        parseEngine.registerVariable("numDims",numDimsVariable);
        parseEngine.registerVariable("dimsX",dimsXVariable);
        parseEngine.registerVariable("dimsY",dimsYVariable);
        parseEngine.registerVariable("dimsZ",dimsZVariable);
        parseEngine.registerVariable("index",indexVariable);
        parseEngine.registerVariable("indexX",indexXVariable);
        parseEngine.registerVariable("indexY",indexYVariable);
        parseEngine.registerVariable("indexZ",indexZVariable);
    }

    /**
     * Collects the shared read-only behaviour: type queries report Integer, every setter refuses,
     * and only getValue differs between subclasses.
     */
    abstract static class ReadOnlyIntegerVariable implements VariableInterface {
        static Class integerClass;

        public Class getType() {
            // Loads Integer by name on first use and caches it in a static field shared by all
            // subclasses.
            return (integerClass==null)? (integerClass = loadClass("java.lang.Integer")):integerClass;
        }

        /**
         * Returning false tells the caller the change was refused.
         */
        public boolean setType(Class type) {
            //variable is fixed and cannot be changed
            return false;
        }

        public Dimensions getDimensions() {
            return null;
        }

        public boolean setDimensions(Dimensions dimensions) {
            // variable is fixed and cannot be changed
            return false;
        }

        public abstract Value getValue(int componentIndex) throws Exception;

        /**
         * Throws so that any attempt to assign to these variables fails during evaluation.
         */
        public void setValue(int componentIndex, Value value) throws Exception {
            throw new Exception("variable is read only");
        }

        public boolean allocStorage() {
            return false;
        }

        public void evaluationFinished() {
        }

        public boolean isReadable() {
            return true;
        }

        public boolean isWriteable() {
            return false;
        }

        public boolean areDimsFixed() {
            return false;
        }

        public void keepCurrentValues() {
        }

        public void cleanup() {
        }

        /**
         * Turns a ClassNotFoundException into NoClassDefFoundError, so getType never throws a
         * checked exception.
         */
        static Class loadClass(String className) {
            try {
                return  Class.forName(className);
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
        }
    }

    class NumValues extends ReadOnlyIntegerVariable {
        public Value getValue(int componentIndex) throws Exception {
            if(parseEngine == null) {
                throw new Exception("no parse engine specified");
            } else {
                // Without dimensions the data counts as one value; otherwise the count is whatever
                // Dimensions.calculateProduct returns.
                Dimensions dims = parseEngine.getDimensions();
                if(dims == null) {
                    return new Value(1);
                } else {
                    return new Value(dims.calculateProduct());
                }
            }
        }
    }

    class NumDims extends ReadOnlyIntegerVariable {
        public Value getValue(int componentIndex) throws Exception {
            if(parseEngine == null) {
                throw new Exception("no parse engine specified");
            } else {
                Dimensions dims = parseEngine.getDimensions();
                if(dims == null) {
                    return new Value(1);
                } else {
                    return new Value(dims.getNumDimensions());
                }
            }
        }
    }

    class DimsX extends ReadOnlyIntegerVariable {
        public Value getValue(int componentIndex) throws Exception {
            if(parseEngine == null) {
                throw new Exception("no parse engine specified");
            } else {
                Dimensions dims = parseEngine.getDimensions();
                if(dims == null) {
                    return new Value(1);
                } else {
                    // Without dimensions the result is 1; otherwise it is the size along the first
                    // axis.
                    return new Value(dims.getDimension(0));
                }
            }
        }
    }

    class DimsY extends ReadOnlyIntegerVariable {
        public Value getValue(int componentIndex) throws Exception {
            if(parseEngine == null) {
                throw new Exception("no parse engine specified");
            } else {
                Dimensions dims = parseEngine.getDimensions();
                // Absent axes count as size 1, so 1D data reports dimsY as 1 instead of indexing
                // past the last axis.
                if(dims == null || dims.getNumDimensions() < 2) {
                    return new Value(1);
                } else {
                    return new Value(dims.getDimension(1));
                }
            }
        }
    }

    class DimsZ extends ReadOnlyIntegerVariable {
        public Value getValue(int componentIndex) throws Exception {
            if(parseEngine == null) {
                throw new Exception("no parse engine specified");
            } else {
                Dimensions dims = parseEngine.getDimensions();
                if(dims == null || dims.getNumDimensions() < 3) {
                    return new Value(1);
                } else {
                    return new Value(dims.getDimension(2));
                }
            }
        }
    }

    class Index extends ReadOnlyIntegerVariable {
        public Value getValue(int componentIndex) throws Exception {
            // Returns the flat component index as given, without consulting the engine's
            // dimensions.
            return new Value(componentIndex);
        }
    }

    class IndexX extends ReadOnlyIntegerVariable {
        public Value getValue(int componentIndex) throws Exception {
            if(parseEngine == null) {
                throw new Exception("no parse engine specified");
            } else {
                Dimensions dims = parseEngine.getDimensions();
                int value;
                // Null dimensions select case 1, which never touches dims, so cases 2 and 3 only
                // run with dims non-null. Zero dimensions or more than three end in the exception.
                switch (dims == null? 1: dims.getNumDimensions()) {
                    case 1:
                        value = componentIndex;
                        break;
                    case 2:
                        value = componentIndex % dims.getDimension(0);
                        break;
                    case 3:
                        // With dimensions (4, 3, 2) and index 17, the result is (17 % 12) % 4 = 1,
                        // so x varies fastest.
                        value = (componentIndex % (dims.getDimension(0) * dims.getDimension(1))) % dims.getDimension(0);
                        break;
                    default:
                        throw new Exception("indexing is only supported for 3D,2D or 1D arrays");
                }
                return new Value(value);
            }
        }
    }

    class IndexY extends ReadOnlyIntegerVariable {
        public Value getValue(int componentIndex) throws Exception {
            if(parseEngine == null) {
                throw new Exception("no parse engine specified");
            } else {
                Dimensions dims = parseEngine.getDimensions();
                int value;
                switch (dims == null? 1: dims.getNumDimensions()) {
                    case 1:
                        value = 0;
                        break;
                    case 2:
                        // With dimensions (4, 3) and index 9, y = 9 / 4 = 2, and x for the same
                        // index is 9 % 4 = 1.
                        value = componentIndex / dims.getDimension(0);
                        break;
                    case 3:
                        // With dimensions (4, 3, 2) and index 17, y = (17 % 12) / 4 = 1, matching
                        // 17 = 1 + 1*4 + 1*12.
                        value =  (componentIndex % (dims.getDimension(0) * dims.getDimension(1))) / dims.getDimension(0);
                        break;
                    default:
                        throw new Exception("indexing is only supported for 3D,2D or 1D arrays");
                }
                return new Value(value);
            }
        }
    }

    class IndexZ extends ReadOnlyIntegerVariable {
        public Value getValue(int componentIndex) throws Exception {
            if(parseEngine == null) {
                throw new Exception("no parse engine specified");
            } else {
                Dimensions dims = parseEngine.getDimensions();
                int value;
                switch (dims == null? 1: dims.getNumDimensions()) {
                    case 1:
                        // 1D and 2D data have no third axis, so z is always 0 for them.
                        value = 0;
                        break;
                    case 2:
                        value = 0;
                        break;
                    case 3:
                        // z counts whole planes of size dimsX*dimsY, so with dimensions (4, 3, 2)
                        // index 17 gives 17 / 12 = 1.
                        value =  (componentIndex / (dims.getDimension(0) * dims.getDimension(1)));
                        break;
                    default:
                        throw new Exception("indexing is only supported for 3D,2D or 1D arrays");
                }
                return new Value(value);
            }
        }
    }
}
