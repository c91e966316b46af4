/*
 * Bins field indices rather than values. Each bin owns aggregators from field-index factories,
 * initialised with the bin's index and the input data arrays, and every field index binned into it
 * is passed to each of those aggregators. Factories must be added before initBins, which fills
 * every slot with a bin and then starts binning on each factory with a null value type. A bin
 * counts as empty until its first value.
 */
package com.zalnono.openviz2.filter.aggregators;

import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;

import java.util.Enumeration;
import java.util.Vector;

/**
* FieldIndexBinArray creates an array of bins into which field indices are
* aggregated.  Each field index is added into the bin given by its bin index.
*/

public class FieldIndexBinArray extends BinArray {
    
    public void addAggregatorFactory(AggregatorFactory factory) {
	// Rejecting other factory kinds lets every aggregator later built from the list be cast to
	// FieldIndexAggregator.
	if (factory.getFactoryType() != AggregatorFactory.fieldIndexFactory) {
	    throw new Error("FieldIndexBinArray.addAggregatorFactory: factory is not a fieldIndex factory");
	}
	_aggregatorFactories.addElement(factory);
    }

    public void initBins(IDataArrayCollection inputDataArrays, Dimensions binDims) {
	super.initBins(binDims);
	// Unlike the base class, every slot gets a bin here, so no output entry is null merely for
	// lack of a bin.
	for (int bin = 0; bin < _numBins; bin++) {
	    _bins[bin] = new FieldIndexBin(bin, _aggregatorFactories, inputDataArrays);
	}
	Enumeration factoryEnum = _aggregatorFactories.elements();
        while (factoryEnum.hasMoreElements()) {
            AggregatorFactory factory = (AggregatorFactory)factoryEnum.nextElement();
            factory.startBinning(null, _numBins);
        }
    }

   /**
    * bins the given field index into the bin given by the given bin index
    */
    public void binValue(int value, int binIndex) {
	// binIndex must lie between 0 and _numBins-1, and initBins must have run, or the array access
	// fails.
	FieldIndexBin fieldIndexBin = (FieldIndexBin)_bins[binIndex];
	fieldIndexBin.binValue(value);
    }


    public boolean isBinEmpty(int binIndex) {
        FieldIndexBin fieldIndexBin = (FieldIndexBin)_bins[binIndex];
        return fieldIndexBin.isBinEmpty();
    }

    class FieldIndexBin extends BinArray.Bin {
	
	private boolean empty;
	
	/**
	 * Every aggregator is type-checked and initialised with this bin's index and the shared input
	 * arrays before any value arrives.
	 */
	public FieldIndexBin(int binIndex, Vector aggregatorFactories, IDataArrayCollection inputDataArrays) {
	    super(aggregatorFactories);
	    Enumeration aggregatorEnum = _aggregators.elements();
	    while (aggregatorEnum.hasMoreElements()) {
		AggregatorFactory.Aggregator aggregator = (AggregatorFactory.Aggregator)aggregatorEnum.nextElement();
		if (aggregator.getAggregatorType() != AggregatorFactory.fieldIndexAggregator) {
		    throw new Error("invalid aggregator type for field index binning");
		}
		AggregatorFactory.FieldIndexAggregator fieldIndexAggregator = (AggregatorFactory.FieldIndexAggregator)aggregator;
		fieldIndexAggregator.initAggregation(binIndex, inputDataArrays);
	    }
	    empty = true;
	}
	
    /**
     * bin the field index into each aggregator
     */
	public void binValue(int fieldIndex) {
	    // bin the value through each aggregator
	    empty = false;
	    Enumeration aggregatorEnum = _aggregators.elements();
	    while (aggregatorEnum.hasMoreElements()) {
		AggregatorFactory.FieldIndexAggregator aggregator = (AggregatorFactory.FieldIndexAggregator)aggregatorEnum.nextElement();
		aggregator.binFieldIndex(fieldIndex);
	    }
	}

	public void flushBin() {
	    Enumeration aggregatorEnum = _aggregators.elements();
	    while (aggregatorEnum.hasMoreElements()) {
		AggregatorFactory.FieldIndexAggregator aggregator = (AggregatorFactory.FieldIndexAggregator)aggregatorEnum.nextElement();
		aggregator.endAggregation();
	    }
	}

	public boolean isBinEmpty() {
	    return empty;
	}
    }
}
