package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps each input value to the entry of its bin, using the breakpoints passed to each call. There
 * is one overload per data type, and all follow the same null and out-of-range rules. Results go
 * into the caller's outputData, or are marked null through markNull.
 */
public class BinnedMapper   {

    /**
     * Only its out-of-range behavior is read here. It must be set before any input can fall
     * outside the bins.
     */
    private BinnedDataMap.DataMap dataMap;
    /**
     * Number of input values mapped per call. It is also the first index not written in
     * outputData.
     */
    int valueCount;
    
    /**
     * Null flags per input value, indexed like inputValues. When null, every input is treated as
     * present.
     */
    NullMask inputNullMask;
    /**
     * Null flags per bin, indexed like inputData. A value landing in a flagged bin is marked null
     * instead of copied.
     */
    NullMask inputNullMask2;
    /**
     * Set from breakpoints.length on every call.
     */
    int inputLength;

    /**
     * The breakpoints of the most recent call. The array is kept by reference, so later changes by
     * the caller show through.
     */
    double[] breakpoints;
    
    
    /**
     * Byte version. Each output i gets inputData of the bin holding inputValues[i]. Out-of-range
     * values take dataDefaultVal[0] or are marked null, as dataMap directs.
     */
    public void nonUniformMapValues(double[] breakpoints, long[] inputValues, byte[] inputData, byte[] dataDefaultVal, byte[] outputData) {
        // These fields keep this call's breakpoints and length after the call returns. The
        // instance therefore reflects whichever call ran last.
        this.inputLength =  breakpoints.length ;
        this.breakpoints =  breakpoints;
        
        boolean nonNullInputs = true;
        boolean nonNullData = true;
        int bin;
        
        if (inputNullMask == null) nonNullInputs = false;
        if (inputNullMask2 == null) nonNullData = false;
        
        // With neither mask present, this loop skips every mask test. Otherwise it gives the same
        // results as the loop below.
        if (nonNullInputs == false && nonNullData == false) {
            // valueCount bounds the loop, so inputValues and outputData must each hold at least
            // valueCount entries. valueCount is not checked against either array's length.
            for (int i=0; i < this.valueCount; i++) {
                // A long converts to double exactly only up to 2^53 in magnitude. For example,
                // 9007199254740993 becomes 9007199254740992, so nearby large inputs can fall into
                // the same bin.
                bin  =  findBinIndex((double) inputValues[i]);
                if (bin == -1) { // the value is out of range, use default or null
                    // If the behavior is neither USE_DEFAULT nor USE_NULL, nothing is written and
                    // markNull is not called. outputData[i] then keeps whatever it held before the
                    // call.
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                          // Only dataDefaultVal[0] is used. A null array falls back to marking the
                          // element null. A non-null array must hold at least one element, or the
                          // read below throws.
                          if (dataDefaultVal == null) {
                              markNull(i);
                          } else {
                              outputData[i] = dataDefaultVal[0];
                          }
                        } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                            markNull(i);
                        }
                    } else {
                        // bin is used directly as an index, so inputData needs an entry for every
                        // bin index findBinIndex can return.
                        outputData[i] =  inputData[bin];
                    }
            }
        } else  {
            for (int i=0; i < this.valueCount; i++) {
                // The && short-circuits, so inputNullMask is read only when it exists. This loop
                // also runs when only inputNullMask2 is set, and then every input is treated as
                // present.
                if (nonNullInputs == true && inputNullMask.getNull(i)) {
                    // A nulled position is never written in outputData. Its old content stays, and
                    // the null mark is the only record that it holds no value.
                    markNull(i);
                } else {
                    bin  =  findBinIndex((double)  inputValues[i]);
                    // Out-of-range handling here matches the fast loop, but this path is reached
                    // only for inputs that are not null.
                    if (bin == -1) { // the value is out of range, use default or null
                        if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (dataDefaultVal == null) {
                                markNull(i);
                            } else {
                                outputData[i] = dataDefaultVal[0];
                            }
                          } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                              markNull(i);
                          }
                    } else {
                        // check to see if the bin is null
                        if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
                            markNull(i);
                        } else {
                            outputData[i] = inputData[bin];
                        }
                    }
                }
            }
        } 

    }
    

    /**
     * PointFloat2 version, with the same rules as the byte version. Outputs hold references to the
     * input or default objects.
     */
    public void nonUniformMapValues(double[] breakpoints, long[] inputValues, PointFloat2[] inputData, PointFloat2[] dataDefaultVal, PointFloat2[] outputData) {
        this.inputLength =  breakpoints.length ;
        this.breakpoints =  breakpoints;
        
        boolean nonNullInputs = true;
        boolean nonNullData = true;
        int bin;
        
        if (inputNullMask == null) nonNullInputs = false;
        if (inputNullMask2 == null) nonNullData = false;
        
        if (nonNullInputs == false && nonNullData == false) {
            for (int i=0; i < this.valueCount; i++) {
                bin  =  findBinIndex((double) inputValues[i]);
                if (bin == -1) { // the value is out of range, use default or null
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                          if (dataDefaultVal == null) {
                              markNull(i);
                          } else {
                              // Every out-of-range output receives the same default object, so
                              // they all share it.
                              outputData[i] = dataDefaultVal[0];
                          }
                        } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                            markNull(i);
                        }
                    } else { 
                        // For object types, outputData[i] refers to the same PointFloat2 as
                        // inputData[bin], and no copy is made. Every output in one bin shares that
                        // single object.
                        outputData[i] =  inputData[bin];
                    }
            }
        } else  {
            for (int i=0; i < this.valueCount; i++) {
                // A null input is marked before any lookup, so findBinIndex never sees its value.
                if (nonNullInputs == true && inputNullMask.getNull(i)) {
                    markNull(i);
                } else {
                    bin  =  findBinIndex((double)  inputValues[i]);
                    if (bin == -1) { // the value is out of range, use default or null
                        if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (dataDefaultVal == null) {
                                markNull(i);
                            } else {
                                outputData[i] = dataDefaultVal[0];
                            }
                          } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                              markNull(i);
                          }
                    } else  {
                        // check to see if the bin is null
                        if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
                            markNull(i);
                        } else  {
                            outputData[i] = inputData[bin];
                        }
                    }
                }
            }
        }            

    }


    /**
     * PointFloat3 version, with the same rules as the byte version. Outputs share the bin's
     * objects.
     */
    public void nonUniformMapValues(double[] breakpoints, long[] inputValues, PointFloat3[] inputData, PointFloat3[] dataDefaultVal, PointFloat3[] outputData) {
        this.inputLength =  breakpoints.length ;
        this.breakpoints =  breakpoints;
        
        boolean nonNullInputs = true;
        boolean nonNullData = true;
        int bin;
        
        if (inputNullMask == null) nonNullInputs = false;
        if (inputNullMask2 == null) nonNullData = false;
        
        if (nonNullInputs == false && nonNullData == false) {
            for (int i=0; i < this.valueCount; i++) {
                bin  =  findBinIndex((double) inputValues[i]);
                if (bin == -1) { // the value is out of range, use default or null
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                          if (dataDefaultVal == null) {
                              markNull(i);
                          } else {
                              outputData[i] = dataDefaultVal[0];
                          }
                        } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                            markNull(i);
                        }
                } else {
                    outputData[i] = inputData[bin];
                }
            }
        } else  {
            for (int i=0; i < this.valueCount; i++) {
                // A null input short-circuits here, so neither the lookup nor the default is used
                // for it.
                if (nonNullInputs == true && inputNullMask.getNull(i)) {
                    markNull(i);
                } else {
                    bin  =  findBinIndex((double) inputValues[i]);
                    // Out-of-range handling here matches the fast loop, applied only to inputs
                    // that are not null.
                    if (bin == -1) { // the value is out of range, use default or null
                        if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (dataDefaultVal == null) {
                                markNull(i);
                            } else {
                                outputData[i] = dataDefaultVal[0];
                            }
                          } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                              markNull(i);
                          }
                    } else {
                        // check to see if the bin is null
                        if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
                            markNull(i);
                        } else {
                            outputData[i] = inputData[bin];
                        }
                    }
                }
            }
        }

    }
    

    /**
     * Date version, with the same rules as the byte version. Outputs share the bin's Date objects.
     */
    public void nonUniformMapValues(double[] breakpoints, long[] inputValues, Date[] inputData, Date[] dataDefaultVal, Date[] outputData) {
        this.inputLength =  breakpoints.length ;
        this.breakpoints =  breakpoints;
        
        boolean nonNullInputs = true;
        boolean nonNullData = true;
        int bin;
        
        if (inputNullMask == null) nonNullInputs = false;
        if (inputNullMask2 == null) nonNullData = false;
        
        if (nonNullInputs == false && nonNullData == false) {
            for (int i=0; i < this.valueCount; i++) {
                bin  =  findBinIndex((double) inputValues[i]);
                if (bin == -1) { // the value is out of range, use default or null
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                          if (dataDefaultVal == null) {
                              markNull(i);
                          } else {
                              // All out-of-range outputs share this one Date object.
                              outputData[i] = dataDefaultVal[0];
                          }
                        } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                            markNull(i);
                        }
                    } else {
                        // Date is mutable. Because outputs share the bin's Date object, changing
                        // one output changes the bin entry and every other output in that bin.
                        outputData[i] =  inputData[bin];
                    }
            }
        } else  {
            for (int i=0; i < this.valueCount; i++) {
                if (nonNullInputs == true && inputNullMask.getNull(i)) {
                    markNull(i);
                } else {
                    bin  =  findBinIndex((double)  inputValues[i]);
                    if (bin == -1) { // the value is out of range, use default or null
                        if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (dataDefaultVal == null) {
                                markNull(i);
                            } else {
                                outputData[i] = dataDefaultVal[0];
                            }
                          } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                              markNull(i);
                          }
                    } else {
                        // check to see if the bin is null
                        if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
                            markNull(i);
                        } else {
                            outputData[i] = inputData[bin];
                        }
                    }
                }
            }
        }
    }



    /**
     * Color version, with the same rules as the byte version. Outputs share the bin's Color
     * objects.
     */
    public void nonUniformMapValues(double[] breakpoints, long[] inputValues, Color[] inputData, Color[] dataDefaultVal, Color[] outputData) {
        this.inputLength =  breakpoints.length ;
        this.breakpoints =  breakpoints;
        
        boolean nonNullInputs = true;
        boolean nonNullData = true;
        int bin;
        
        if (inputNullMask == null) nonNullInputs = false;
        if (inputNullMask2 == null) nonNullData = false;
        
        if (nonNullInputs == false && nonNullData == false) {
            for (int i=0; i < this.valueCount; i++) {
                bin  =  findBinIndex((double) inputValues[i]);
                if (bin == -1) { // the value is out of range, use default or null
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (dataDefaultVal == null) {
                            markNull(i);
                        } else {
                            outputData[i] = dataDefaultVal[0];
                        }
                     } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                            markNull(i);
                     }
                    } else {
                        outputData[i] =  inputData[bin];
                    }
            }
        } else  {
            for (int i=0; i < this.valueCount; i++) {
                if (nonNullInputs == true && inputNullMask.getNull(i)) {
                    markNull(i);
                } else {
                    bin  =  findBinIndex((double) inputValues[i]);
                    if (bin == -1) { // the value is out of range, use default or null
                        if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (dataDefaultVal == null) {
                                markNull(i);
                            } else {
                                outputData[i] = dataDefaultVal[0];
                            }
                          } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                              markNull(i);
                          }
                    } else {
                        // check to see if the bin is null
                        if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
                            markNull(i);
                        } else {
                            outputData[i] = inputData[bin];
                        }
                    }
                }
            }
        }

    }
    

    /**
     * String version, with the same rules as the byte version. Outputs hold the bin's String
     * references.
     */
    public void nonUniformMapValues(double[] breakpoints, long[] inputValues, String[] inputData, String[] dataDefaultVal, String[] outputData) {
        this.inputLength =  breakpoints.length ;
        this.breakpoints =  breakpoints;
        
        boolean nonNullInputs = true;
        boolean nonNullData = true;
        int bin;
        
        if (inputNullMask == null) nonNullInputs = false;
        if (inputNullMask2 == null) nonNullData = false;
        
        if (nonNullInputs == false && nonNullData == false) {
            for (int i=0; i < this.valueCount; i++) {
                bin  =  findBinIndex((double) inputValues[i]);
                if (bin == -1) { // the value is out of range, use default or null
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                          if (dataDefaultVal == null) {
                              markNull(i);
                          } else {
                              outputData[i] = dataDefaultVal[0];
                          }
                        } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                            markNull(i);
                        }
                    } else {
                        outputData[i] =  inputData[bin];
                    }
            }
        } else  {
            for (int i=0; i < this.valueCount; i++) {
                if (nonNullInputs == true && inputNullMask.getNull(i)) {
                    markNull(i);
                } else {
                    bin  =  findBinIndex((double) inputValues[i]);
                    if (bin == -1) { // the value is out of range, use default or null
                        if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (dataDefaultVal == null) {
                                markNull(i);
                            } else {
                                outputData[i] = dataDefaultVal[0];
                            }
                          } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                              markNull(i);
                          }
                    } else {
                        // check to see if the bin is null
                        if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
                            markNull(i);
                        } else {
                            outputData[i] = inputData[bin];
                        }
                    }
                }
            }
        }

    }
    

    /**
     * BigDecimal version, with the same rules as the byte version. Outputs hold the bin's
     * BigDecimal references.
     */
    public void nonUniformMapValues(double[] breakpoints, long[] inputValues, BigDecimal[] inputData, BigDecimal[] dataDefaultVal, BigDecimal[] outputData) {
        this.inputLength =  breakpoints.length ;
        this.breakpoints =  breakpoints;
        
        boolean nonNullInputs = true;
        boolean nonNullData = true;
        int bin;
        
        if (inputNullMask == null) nonNullInputs = false;
        if (inputNullMask2 == null) nonNullData = false;
        
        if (nonNullInputs == false && nonNullData == false) {
            for (int i=0; i < this.valueCount; i++) {
                bin  =  findBinIndex((double) inputValues[i]);
                if (bin == -1) { // the value is out of range, use default or null
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                          if (dataDefaultVal == null) {
                              markNull(i);
                          } else {
                              outputData[i] = dataDefaultVal[0];
                          }
                        } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                            markNull(i);
                        }
                    } else {
                        outputData[i] =  inputData[bin];
                    }
            } 
        } else  {
            for (int i=0; i < this.valueCount; i++) {
                if (nonNullInputs == true && inputNullMask.getNull(i)) {
                    markNull(i);
                } else {
                    bin  =  findBinIndex((double) inputValues[i]);
                    if (bin == -1) { // the value is out of range, use default or null
                        if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (dataDefaultVal == null) {
                                markNull(i);
                            } else {
                                outputData[i] = dataDefaultVal[0];
                            }
                          } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                              markNull(i);
                          }
                    } else {
                        // check to see if the bin is null
                        if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
                            markNull(i);
                        } else {
                            outputData[i] = inputData[bin];
                        }
                    }
                }
            }
        }

    }
    

    /**
     * Object version, with the same rules as the byte version. Any element type can be passed
     * through, and outputs refer to the same objects as inputData.
     */
    public void nonUniformMapValues(double[] breakpoints, long[] inputValues, Object[] inputData, Object[] dataDefaultVal, Object[] outputData) {
        this.inputLength =  breakpoints.length ;
        this.breakpoints =  breakpoints;
        
        boolean nonNullInputs = true;
        boolean nonNullData = true;
        int bin;
        
        if (inputNullMask == null) nonNullInputs = false;
        if (inputNullMask2 == null) nonNullData = false;
        
        if (nonNullInputs == false && nonNullData == false) {
            for (int i=0; i < this.valueCount; i++) {
                bin  =  findBinIndex((double) inputValues[i]);
                if (bin == -1) { // the value is out of range, use default or null
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                          if (dataDefaultVal == null) {
                              markNull(i);
                          } else {
                              outputData[i] = dataDefaultVal[0];
                          }
                        } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                            markNull(i);
                        }
                    } else {
                        // Assigning into an Object[] that was created with a narrower element type
                        // throws ArrayStoreException if the entry does not fit.
                        outputData[i] =  inputData[bin];
                    }
            }
        } else  {
            for (int i=0; i < this.valueCount; i++) {
                if (nonNullInputs == true && inputNullMask.getNull(i)) {
                    markNull(i);
                } else {
                    bin  =  findBinIndex((double) inputValues[i]);
                    if (bin == -1) { // the value is out of range, use default or null
                        if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (dataDefaultVal == null) {
                                markNull(i);
                            } else {
                                outputData[i] = dataDefaultVal[0];
                            }
                          } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                              markNull(i);
                          }
                    } else {
                        // check to see if the bin is null
                        if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
                            markNull(i);
                        } else {
                            outputData[i] = inputData[bin];
                        }
                    }
                }

            }
        }

    }
    
    /**
     * Double version, taking int inputs. Every int converts to double exactly, so the
     * long-precision limit does not apply here.
     */
    public void nonUniformMapValues(double[] breakpoints, int[] inputValues, double[] inputData, double[] dataDefaultVal, double[] outputData) {
        this.inputLength =  breakpoints.length ;
        this.breakpoints =  breakpoints;
        
        boolean nonNullInputs = true;
        boolean nonNullData = true;
        int bin;
        
        if (inputNullMask == null) nonNullInputs = false;
        if (inputNullMask2 == null) nonNullData = false;
        
        if (nonNullInputs == false && nonNullData == false) {
            for (int i=0; i < this.valueCount; i++) {
                // An int widens to double with no loss, so the value compared against the
                // breakpoints equals the input.
                bin  =  findBinIndex((double) inputValues[i]);
                if (bin == -1) { // the value is out of range, use default or null
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                          if (dataDefaultVal == null) {
                              markNull(i);
                          } else {
                              outputData[i] = dataDefaultVal[0];
                          }
                        } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                            markNull(i);
                        }
                    } else {
                        outputData[i] =  inputData[bin];
                    }
            }
        } else  {
            for (int i=0; i < this.valueCount; i++) {
                if (nonNullInputs == true && inputNullMask.getNull(i)) {
                    markNull(i);
                } else {
                    bin  =  findBinIndex((double) inputValues[i]);
                    if (bin == -1) { // the value is out of range, use default or null
                        if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (dataDefaultVal == null) {
                                markNull(i);
                            } else {
                                outputData[i] = dataDefaultVal[0];
                            }
                          } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                              markNull(i);
                          }
                    } else {
                        // check to see if the bin is null
                        if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
                            markNull(i);
                        } else {
                            outputData[i] = inputData[bin];
                        }
                    }
                }
            }
        }

    }


    /**
     * Float version, taking int inputs, with the same null and out-of-range rules as the byte
     * version.
     */
    public void nonUniformMapValues(double[] breakpoints, int[] inputValues, float[] inputData, float[] dataDefaultVal, float[] outputData) {
        this.inputLength =  breakpoints.length ;
        this.breakpoints =  breakpoints;
        
        boolean nonNullInputs = true;
        boolean nonNullData = true;
        int bin;
        
        if (inputNullMask == null) nonNullInputs = false;
        if (inputNullMask2 == null) nonNullData = false;
        
        if (nonNullInputs == false && nonNullData == false) {
            for (int i=0; i < this.valueCount; i++) {
                bin  =  findBinIndex((double) inputValues[i]);
                if (bin == -1) { // the value is out of range, use default or null
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                          if (dataDefaultVal == null) {
                              markNull(i);
                          } else {
                              // The default float is copied by value, so later changes to
                              // dataDefaultVal do not affect outputs already written.
                              outputData[i] = dataDefaultVal[0];
                          }
                        } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                            markNull(i);
                        }
                    } else {
                        outputData[i] =  inputData[bin];
                    }
            }
        } else  {
            for (int i=0; i < this.valueCount; i++) {
                if (nonNullInputs == true && inputNullMask.getNull(i)) {
                    markNull(i);
                } else {
                    bin  =  findBinIndex((double) inputValues[i]);
                    if (bin == -1) { // the value is out of range, use default or null
                        if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (dataDefaultVal == null) {
                                markNull(i);
                            } else {
                                outputData[i] = dataDefaultVal[0];
                            }
                          } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                              markNull(i);
                          }
                    } else {
                        // check to see if the bin is null
                        if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
                            markNull(i);
                        } else {
                            outputData[i] = inputData[bin];
                        }
                    }
                }
            }
        }

    }
    

    /**
     * Long version, taking int inputs. Only the lookup values are converted, and the long data is
     * copied unchanged.
     */
    public void nonUniformMapValues(double[] breakpoints, int[] inputValues, long[] inputData, long[] dataDefaultVal, long[] outputData) {
        this.inputLength =  breakpoints.length ;
        this.breakpoints =  breakpoints;
        
        boolean nonNullInputs = true;
        boolean nonNullData = true;
        int bin;
        
        if (inputNullMask == null) nonNullInputs = false;
        if (inputNullMask2 == null) nonNullData = false;
        
        if (nonNullInputs == false && nonNullData == false) {
            for (int i=0; i < this.valueCount; i++) {
                bin  =  findBinIndex((double) inputValues[i]);
                if (bin == -1) { // the value is out of range, use default or null
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                          if (dataDefaultVal == null) {
                              markNull(i);
                          } else {
                              // The default long is copied by value into each out-of-range
                              // position.
                              outputData[i] = dataDefaultVal[0];
                          }
                        } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                            markNull(i);
                        }
                    } else {
                        outputData[i] =  inputData[bin];
                    }
            }
        } else  {
            for (int i=0; i < this.valueCount; i++) {
                if (nonNullInputs == true && inputNullMask.getNull(i)) {
                    markNull(i);
                } else {
                    bin  =  findBinIndex((double) inputValues[i]);
                    if (bin == -1) { // the value is out of range, use default or null
                        if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (dataDefaultVal == null) {
                                markNull(i);
                            } else {
                                outputData[i] = dataDefaultVal[0];
                            }
                          } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                              markNull(i);
                          }
                    } else {
                        // check to see if the bin is null
                        if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
                            markNull(i);
                        } else {
                            outputData[i] = inputData[bin];
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Int version, taking int inputs, with the same null and out-of-range rules as the byte
     * version.
     */
    public void nonUniformMapValues(double[] breakpoints, int[] inputValues, int[] inputData, int[] dataDefaultVal, int[] outputData) {
        this.inputLength =  breakpoints.length ;
        this.breakpoints =  breakpoints;
        
        boolean nonNullInputs = true;
        boolean nonNullData = true;
        int bin;
        
        if (inputNullMask == null) nonNullInputs = false;
        if (inputNullMask2 == null) nonNullData = false;
        
        if (nonNullInputs == false && nonNullData == false) {
            for (int i=0; i < this.valueCount; i++) {
                bin  =  findBinIndex((double) inputValues[i]);
                if (bin == -1) { // the value is out of range, use default or null
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                          if (dataDefaultVal == null) {
                              markNull(i);
                          } else {
                              // The default int is copied by value into each out-of-range
                              // position.
                              outputData[i] = dataDefaultVal[0];
                          }
                        } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                            markNull(i);
                        }
                    } else {
                        outputData[i] =  inputData[bin];
                    }
            }
        } else  {
            for (int i=0; i < this.valueCount; i++) {
                if (nonNullInputs == true && inputNullMask.getNull(i)) {
                    markNull(i);
                } else {
                    bin  =  findBinIndex((double) inputValues[i]);
                    if (bin == -1) { // the value is out of range, use default or null
                        if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (dataDefaultVal == null) {
                                markNull(i);
                            } else {
                                outputData[i] = dataDefaultVal[0];
                            }
                          } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                              markNull(i);
                          }
                    } else {
                        // check to see if the bin is null
                        if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
                            markNull(i);
                        } else {
                            outputData[i] = inputData[bin];
                        }
                    }
                }

            }
        }
    }
    

    /**
     * Short version, taking int inputs, with the same null and out-of-range rules as the byte
     * version.
     */
    public void nonUniformMapValues(double[] breakpoints, int[] inputValues, short[] inputData, short[] dataDefaultVal, short[] outputData) {
        this.inputLength =  breakpoints.length ;
        this.breakpoints =  breakpoints;
        
        boolean nonNullInputs = true;
        boolean nonNullData = true;
        int bin;
        
        if (inputNullMask == null) nonNullInputs = false;
        if (inputNullMask2 == null) nonNullData = false;
        
        if (nonNullInputs == false && nonNullData == false) {
            for (int i=0; i < this.valueCount; i++) {
                bin  =  findBinIndex((double) inputValues[i]);
                if (bin == -1) { // the value is out of range, use default or null
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                          if (dataDefaultVal == null) {
                              markNull(i);
                          } else {
                              // The default short is copied by value into each out-of-range
                              // position.
                              outputData[i] = dataDefaultVal[0];
                          }
                        } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                            markNull(i);
                        }
                    } else {
                        outputData[i] =  inputData[bin];
                    }
            }
        } else  {
            for (int i=0; i < this.valueCount; i++) {
                if (nonNullInputs == true && inputNullMask.getNull(i)) {
                    markNull(i);
                } else {
                    bin  =  findBinIndex((double) inputValues[i]);
                    if (bin == -1) { // the value is out of range, use default or null
                        if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (dataDefaultVal == null) {
                                markNull(i);
                            } else {
                                outputData[i] = dataDefaultVal[0];
                            }
                          } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) { 
                              markNull(i);
                          }
                    } else {
                        // check to see if the bin is null
                        if ((nonNullData == true) && (inputNullMask2.getNull(bin)) ) {
                            markNull(i);
                        } else {
                            outputData[i] = inputData[bin];
                        }
                    }
                }

            }
        }
    }
    

}
