/*
 * Holds a growing list of output data arrays, each addressed by an integer slot, and builds one
 * array per expression pass. setAllVariables loads existing arrays as read entries, and
 * checkArrayIndexForWriting picks the slot. setType and setDimensions describe the new array,
 * allocStorage creates a typed write buffer and setValue fills it. evaluationFinished turns the
 * buffer into a read entry stored at that slot or appended at the end. getDataArrayCollection
 * gathers all entries into a new collection, and cleanup resets every field.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.ProxyDataArray;

import java.util.Vector;

public class OutputIndexedVariable implements IndexedVariableInterface{
    private static final String copyrightNotice =
        "Copyright 1997-2000 Example Vendor";
    //--------------------------------------------------------------------------
    //  constructor
    //--------------------------------------------------------------------------
    public OutputIndexedVariable(){
        dimensionsFixed = false;
        valuesKept = false;
        index = 0;
    }
    //--------------------------------------------------------------------------
    //  fixDimensions
    //--------------------------------------------------------------------------
    public void fixDimensions(Dimensions dims){
        // After this, setDimensions accepts only dimensions equal to these, and areDimsFixed
        // reports true until cleanup.
        dimensions = dims;
        dimensionsFixed = true;
    }
    //--------------------------------------------------------------------------
    //  setAllVaraibles
    //--------------------------------------------------------------------------
    public void setAllVariables(Object groupData) throws Exception{
        // The cast requires an IDataArrayCollection. Earlier entries are dropped first, so the
        // list mirrors the input, and each array is wrapped in a proxy carrying its own tag before
        // becoming a read entry.
        IDataArrayCollection input = (IDataArrayCollection)groupData;
        int numArrays = input.getNumDataArrays();
        IDataArray array;
        readVariables.removeAllElements();
        for(int i=0; i < numArrays; ++i){
            array = input.getDataArray(i);
            ProxyDataArray temp =  new ProxyDataArray(array,array.getTag());
            TemporaryVariable.ReadVariable dataAccess = new TemporaryVariable.ReadVariable(temp);
            readVariables.addElement(dataAccess);
        }
    }
    /**
     * Builds a fresh collection on each call from the data arrays of the current entries, in slot
     * order.
     */
    public IDataArrayCollection getDataArrayCollection(){
        DataArrayCollection result = new DataArrayCollection();
        final int count = readVariables.size();
        for(int i=0; i < count; ++i){
            TemporaryVariable.ReadVariable v = (TemporaryVariable.ReadVariable)readVariables.elementAt(i);
            result.addDataArray(v.getDataArray());
        }
        return result;
    }
    //--------------------------------------------------------------------------
    //  getAllVariables
    //--------------------------------------------------------------------------
    public Object getAllVariables() throws Exception{
        return getDataArrayCollection();
    }
    //--------------------------------------------------------------------------
    //  getType
    //--------------------------------------------------------------------------
    public Class getType(int n){
        // get the type of the nth read dva
        return ((TemporaryVariable.ReadVariable)readVariables.elementAt(n)).getDataClass();
    }
    //--------------------------------------------------------------------------
    //  getDimensions
    //--------------------------------------------------------------------------
    public Dimensions getDimensions(int noUsed){
        // the output dva's will all have the same dimenesions
        return dimensions;
    }
    //--------------------------------------------------------------------------
    //  checkArrayIndexForWriting
    //--------------------------------------------------------------------------
    public boolean checkArrayIndexForWriting(int n){
        // The slot is recorded before the range check, and n may equal the current size. With 3
        // entries, slot 3 passes here but fails checkArrayIndexForReading, so evaluationFinished
        // appends the new entry as slot 3.
        index = n;
        if(n < 0 || n > readVariables.size()){
            return false;
        }
        return true;
    }
    /**
     * Any class is accepted here; an unsupported one shows up later when allocStorage returns
     * false.
     */
    public boolean setType(Class cdata){
        // Output variables can change type at will
        variableType = cdata;
        return true;
    }
    //--------------------------------------------------------------------------
    //  setDimensions
    //--------------------------------------------------------------------------
    public boolean setDimensions(Dimensions dims){
        // With fixed dimensions a mismatch is refused and nothing changes; otherwise the new
        // dimensions replace the old ones.
        if(dimensionsFixed ==true){
            boolean result = ValueSpec.sameDimensions(dims,dimensions);
            if(result == false){
                return false;
            }
        }

        dimensions = dims;
        return true;
    }
    //--------------------------------------------------------------------------
    //  keepCurrentValues
    //--------------------------------------------------------------------------
    public void keepCurrentValues(){
        // Makes the next allocStorage leave the existing entry at the current slot in place;
        // evaluationFinished clears the flag again.
        valuesKept = true;
    }
    //--------------------------------------------------------------------------
    //  allocStorage
    //--------------------------------------------------------------------------
    public boolean allocStorage(){
        // if values are not kept and the indexed data array exists
        // null it out
        Dimensions dims;

        // Unless values are kept, an existing entry at the current slot is set to null before the
        // new buffer is created; a slot equal to the size has no entry and is left alone.
        if(valuesKept ==false){
            if(checkArrayIndexForReading(index)){
                readVariables.setElementAt(null,index);
            }
        }
        // Without stored dimensions a new Dimensions(1) is used; otherwise a new Dimensions is
        // built from the stored one.
        if(dimensions == null){
            dims = new Dimensions(1);
        }else{
            dims = new Dimensions(dimensions);
        }

        // Numeric types are matched as primitive classes such as int.class, the rest as the class
        // objects loaded below. Any other type, including null, leaves writeVariable unchanged and
        // returns false.
        if(variableType == byte.class){
            writeVariable = new TemporaryVariable.ByteWriteVariable(dims);
        }else if(variableType == short.class){
            writeVariable = new TemporaryVariable.ShortWriteVariable(dims);
        }else if(variableType ==  int.class){
            writeVariable = new TemporaryVariable.IntegerWriteVariable(dims);
        }else if(variableType ==  long.class){
            writeVariable = new TemporaryVariable.LongWriteVariable(dims);
        }else if(variableType ==  float.class){
            writeVariable = new TemporaryVariable.FloatWriteVariable(dims);
        }else if(variableType ==  double.class){
            writeVariable = new TemporaryVariable.DoubleWriteVariable(dims);
        }else if(variableType ==  stringClass){
            writeVariable = new TemporaryVariable.StringWriteVariable(dims);
        }else if(variableType == pointFloat2Class){
            writeVariable = new TemporaryVariable.PointFloat2WriteVariable(dims);
        }else if(variableType == pointFloat3Class){
            writeVariable = new TemporaryVariable.PointFloat3WriteVariable(dims);
        }else if(variableType == colorClass){
            writeVariable = new TemporaryVariable.ColorWriteVariable(dims);
        }else if(variableType == dateClass){
            writeVariable = new TemporaryVariable.DateWriteVariable(dims);
        }else{
            return false;
        }
        return true;
    }
    /**
     * Requires a successful allocStorage. The null mask is applied before the buffer becomes a
     * read entry, and writeVariable is then cleared, so setValue needs another allocStorage before
     * it can be used again.
     */
    public void evaluationFinished(){
         writeVariable.applyNullMask();
        // Move the write values to a read variable
        TemporaryVariable.ReadVariable rv = new TemporaryVariable.ReadVariable(writeVariable);
        writeVariable = null;
        if(checkArrayIndexForReading(index)){
             readVariables.setElementAt(rv,index);
        }else{
             readVariables.addElement(rv);
        }
        // Each pass must call keepCurrentValues again to keep its slot's old entry.
        valuesKept = false;
    }
    // Storage acceess
    //--------------------------------------------------------------------------
    //  isReadable
    //--------------------------------------------------------------------------
    public boolean isReadable(int n){
        return true;
    }
    //--------------------------------------------------------------------------
    //  isWriteable
    //--------------------------------------------------------------------------
    public boolean isWriteable(int n){
        return true;
    }
    //--------------------------------------------------------------------------
    //  areDimsFixed
    //--------------------------------------------------------------------------
    public boolean areDimsFixed(){
        return dimensionsFixed;
    }
    //--------------------------------------------------------------------------
    //  setValue
    //--------------------------------------------------------------------------
    public void setValue(int n, Value value) throws Exception{
        writeVariable.setValue2(n,value);
    }
    //--------------------------------------------------------------------------
    //  getValue
    //--------------------------------------------------------------------------
    public Value getValue(int indx,int n) throws Exception{
        // Reads element n of the entry at slot indx; an indx outside the list makes
        // Vector.elementAt throw ArrayIndexOutOfBoundsException.
        return ((TemporaryVariable.ReadVariable)(readVariables.elementAt(indx))).getValue3(n);
    }
    //--------------------------------------------------------------------------
    //  checkArrayIndexForReading
    //--------------------------------------------------------------------------
     public boolean checkArrayIndexForReading(int n){
        // Reading needs an existing entry, so the upper bound is exclusive, unlike the inclusive
        // bound in checkArrayIndexForWriting.
        if(n < 0 || n >= readVariables.size()){
           return false;
        }
        return true;
    }
    //--------------------------------------------------------------------------
    //  cleanup
    //--------------------------------------------------------------------------

    public void cleanup(){
        // Returns every field to its constructed state, including unfixing the dimensions, so the
        // object can be reused for a new run.
        readVariables.removeAllElements();
        writeVariable = null;
        variableType = null;
        index = 0;
        valuesKept = false;
        dimensions = null;
        dimensionsFixed = false;
    }
    //--------------------------------------------------------------------------
    //  classForName
    //--------------------------------------------------------------------------
    static Class classForName(String name){
        Class c = null;
        try{
            c = Class.forName(name);
        }catch (ClassNotFoundException err){
            throw new NoClassDefFoundError(err.getMessage());
        }
        return c;
    }

    //-----------------------------------------------
    // Private members
    //-----------------------------------------------
    Vector readVariables = new Vector();
    TemporaryVariable.WriteVariable writeVariable = null;
    Class variableType;
    int index;
    boolean valuesKept;
    boolean dimensionsFixed;
    Dimensions dimensions = null;
	/**
	 * allocStorage matches the non-numeric types it can buffer against these classes by identity.
	 */
	static  Class stringClass = classForName("java.lang.String");
	static  Class pointFloat2Class = classForName("com.zalnono.openviz2.fw.PointFloat2");
	static  Class pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3");
	static  Class colorClass = classForName("java.awt.Color");
	static  Class dateClass = classForName("java.util.Date");


}
