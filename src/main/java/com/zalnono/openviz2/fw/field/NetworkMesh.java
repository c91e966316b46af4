package com.zalnono.openviz2.fw.field;

/**
 * Mesh of type NETWORK: node coordinates and the cell sets of the links between the nodes.
 */
public class NetworkMesh extends MeshBase
{
     public NetworkMesh(IDataArray coords)
     {
          super(MeshTypeEnum.NETWORK, coords);
     }

     public void addCellSet(ICellSet cellSet)
     {
          super.addCellSet(cellSet);
     }
}
