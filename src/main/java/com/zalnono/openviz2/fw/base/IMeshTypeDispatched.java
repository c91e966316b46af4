/*
 * Declares an update callback for each mesh kind, each taking an IField: unstructured,
 * curvilinear, rectilinear, uniform, network and tree, plus updateNull, which takes no field.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;

public interface IMeshTypeDispatched {
    public void updateUnstructured(IField unstructured);
    public void updateCurvilinear(IField curvilinear);
    public void updateRectilinear(IField rectilinear);
    public void updateUniform(IField uniform);
    public void updateNetwork(IField network);
    public void updateTree(IField tree);
    public void updateNull();
}
