/*
 * Forwards the linear currency tick mark settings to the NumericAxisBase parents kept in a Vector.
 * Getters read only from the first parent, while setters and resetProperty apply to every parent
 * in insertion order, so the first parent's value stands for all of them. Parents are added by the
 * parent constructor or setParent and cleared by removeParents. All public methods synchronize on
 * this style object, which keeps one setter loop from interleaving with another call on the same
 * style. The getters need at least one parent, because elementAt(0) on an empty Vector throws
 * ArrayIndexOutOfBoundsException.
 */
package com.zalnono.openviz2.axis;

import java.math.BigDecimal;
import java.util.Vector;

class LinearCurrencyStyle implements ILinearCurrencyStyle
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	protected LinearCurrencyStyle()
	{
		_vecParents = new Vector();
	}

	/**
	 * Chains to the no-argument constructor first, so the Vector exists before the parent is
	 * appended.
	 */
	protected LinearCurrencyStyle(NumericAxisBase parent)
	{
		this();
		this.setParent(parent);
	}

	/**
	 * Appends the parent and never replaces one; adding the same axis twice makes every setter
	 * reach it twice.
	 */
	protected void setParent(NumericAxisBase parent)
	{
		_vecParents.addElement(parent);
	}

	/**
	 * After this call the setters do nothing, and the getters throw until a new parent is added.
	 */
	protected void removeParents()
	{
		_vecParents.removeAllElements();
	}

	//	AxisMajorTickMarkLayoutEnum determines the way major tick marks
	//	are scaled away from the reference positions of the 
	//	AxisScaleEnum.LINEAR scale.
	public final synchronized AxisMajorTickMarkLayoutEnum getMajorTickMarkLayout()
	{
		// Reads only parent 0; if the parents were changed separately, their values can differ and
		// that difference does not show here.
		return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyMajorTickMarkLayout();
	}

	public final synchronized void setMajorTickMarkLayout(AxisMajorTickMarkLayoutEnum layout)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setCurrencyMajorTickMarkLayout(layout);
	}

	//	BigDecimal determining the major minor tick mark ranges of the AxisScaleEnum.LINEAR scale.
	public final synchronized BigDecimal getMajorTickMarkFirstReference()
	{
		// Returns the first parent's value, with the same empty-Vector precondition as the other
		// getters.
		return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyMajorTickMarkFirstReference();
	}

	public final synchronized void setMajorTickMarkFirstReference(BigDecimal firstReference)
	{
		for (int i = 0; i < _vecParents.size(); i++)
		{
			((NumericAxisBase) _vecParents.elementAt(i)).setCurrencyMajorTickMarkFirstReference(firstReference);
		}
	}

	public final synchronized BigDecimal getMajorTickMarkSecondReference()
	{
		return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyMajorTickMarkSecondReference();
	}

	public final synchronized void setMajorTickMarkSecondReference(BigDecimal secondReference)
	{
		for (int i = 0; i < _vecParents.size(); i++)
		{
			((NumericAxisBase) _vecParents.elementAt(i)).setCurrencyMajorTickMarkSecondReference(secondReference);
		}
	}
	public final synchronized BigDecimal getMajorTickMarkStep()
	{
		return ((NumericAxisBase) _vecParents.elementAt(0)).getCurrencyMajorTickMarkStep();
	}

	/**
	 * The loop applies the step to each parent in turn; with no parents it does nothing.
	 */
	public final synchronized void setMajorTickMarkStep(BigDecimal step)
	{
		for (int i = 0; i < _vecParents.size(); i++)
			((NumericAxisBase) _vecParents.elementAt(i)).setCurrencyMajorTickMarkStep(step);
	}

	/**
	 * Each parent restores the named property on its own side, in insertion order.
	 */
	public synchronized void resetProperty(LinearCurrencyStylePropertyEnum property)
	{
		for (int i = 0; i < _vecParents.size(); i++)
		{
			((NumericAxisBase) _vecParents.elementAt(i)).resetLinearCurrencyStyle(property);
		}
	}

	/**
	 * This is a raw Vector, so each access casts the element back to NumericAxisBase; adding any
	 * other type would fail at that cast.
	 */
	protected Vector _vecParents;

}
