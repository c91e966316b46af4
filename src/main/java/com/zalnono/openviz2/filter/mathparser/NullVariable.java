/*
 * Provides a read-only variable whose every element reads as the same null Value and whose type is
 * the package's Null class. setType, setDimensions and allocStorage report failure by returning
 * false, and setValue throws. The hooks for finishing evaluation, keeping values and cleanup do
 * nothing. The object therefore carries no state beyond its single null Value.
 */
package com.zalnono.openviz2.filter.mathparser;

import com.zalnono.openviz2.fw.Dimensions;

/**
 * This class is a substitute for a variable instance. It is read only and
 * always yields a null value.
 */

public  class NullVariable implements VariableInterface{
    private static final String copyrightNotice =
        "Copyright 1997-2000 Example Vendor";
    public NullVariable(){
        // Created once per instance and returned by getValue for every index, so all reads share
        // this one object.
        nullValue = new Value();
    }
    public Class getType(){
        return nullClass;
    }
    public boolean setType(Class cdata){
        return false;
    }
    //--------------------------------------------------------------------------
    //  getDimensions
    //--------------------------------------------------------------------------
    public Dimensions getDimensions(){
        // Returns null rather than a Dimensions object, so any caller that reads the shape must
        // handle null.
        return null;
    }
    //--------------------------------------------------------------------------
    //  setDimensions
    //--------------------------------------------------------------------------
    public boolean setDimensions(Dimensions dims){
        return false;
    }
    //--------------------------------------------------------------------------
    //  allocStorage
    //--------------------------------------------------------------------------
    public boolean allocStorage(){
        return false;
    }
    public void evaluationFinished(){
    }
    //--------------------------------------------------------------------------
    //  isReadable
    //--------------------------------------------------------------------------
    public boolean isReadable(){
        // Readable, so NodeVariable.evaluateValueSpec accepts it and it evaluates to null. It is
        // not writeable, so an assignment to it fails the writeable check in
        // NodeVariable.checkAssignment before any dimension or type is set.
        return true;
    }
    //--------------------------------------------------------------------------
    //  isWriteable
    //--------------------------------------------------------------------------
    public boolean isWriteable(){
        return false;
    }
    //--------------------------------------------------------------------------
    //  areDimsFixed
    //--------------------------------------------------------------------------
    public boolean areDimsFixed(){
        return false;
    }

    //--------------------------------------------------------------------------
    //
    // Storage access
    //
    //--------------------------------------------------------------------------
    //--------------------------------------------------------------------------
    //  setValue
    //--------------------------------------------------------------------------
    public void setValue(int n, Value value) throws Exception{
        // Any attempt to store a value fails, whatever the index or value.
        throw new Exception("the null variable is read only");
    }
    //--------------------------------------------------------------------------
    //  getValue
    //--------------------------------------------------------------------------
    public Value getValue(int n) throws Exception{
        // The index is ignored: negative or out-of-range values return the same null Value.
        return nullValue;
    }

    //--------------------------------------------------------------------------
    //
    // keepCurrentValues, cleanup
    //
    //--------------------------------------------------------------------------
    public void keepCurrentValues(){
    }
    //--------------------------------------------------------------------------
    //  cleanup
    //--------------------------------------------------------------------------
    public void cleanup(){
    }
    //--------------------------------------------------------------------------
    //  classForName
    //--------------------------------------------------------------------------
    static Class classForName(String name){
        // Converts a missing class into NoClassDefFoundError while the static nullClass field is
        // initialized.
        Class c = null;
        try{
            c = Class.forName(name);
        }catch (ClassNotFoundException err){
            throw new NoClassDefFoundError(err.getMessage());
        }
        return c;
    }

    Value nullValue;
  static  Class nullClass = classForName("com.zalnono.openviz2.filter.mathparser.Null");

}
