/*
 * Declares the hierarchical label style: an on/off switch, a layout, a prefix for rolled-up labels
 * and label settings for each depth.
 */
package com.zalnono.openviz2.axis;

public interface IHierarchicalStyle
{
	public boolean getEnabled();
	public void setEnabled(boolean hierarchical);
	
	public void setLayout(AxisHierarchicalLayoutEnum layout);
	public AxisHierarchicalLayoutEnum getLayout();
	
	public String getRolledUpLabelPrefix();
	public void setRolledUpLabelPrefix(String prefix);
	
	/**
	 * Returns the label settings for one depth of the hierarchy, so each level can be styled
	 * separately.
	 */
	IAxisLabels getLabelsAtDepth(int depth);

   void resetProperty(HierarchicalStylePropertyEnum property);
}
