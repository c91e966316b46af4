package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * One pick hit: a depth range, a node, and an optional cell set and cell, where -1 means not
 * given.
 */
public final class HitRecord implements IComparator
{
	static private final String copyright = "Copyright 1997-2000 Example Software";

	/**
	 * Matches the -1 used for unset fields.
	 */
	public static final long NOT_AVAILABLE = -1;

	private long minZ;
	private long maxZ;
	private GeometrySceneNode node;
	private long cellSet;
	private long cell;

	/**
	 * Default Constructor
	 *
	 */
	public HitRecord()
	{
		this.minZ = -1;
		this.maxZ = -1;
		this.node = null;
		this.cellSet = -1;
		this.cell = -1;
	}

	/**
	 * Constructor
	 *
	 * @param minZ long
	 * @param maxZ long
	 * @param node Node
	 */
	public HitRecord(long minZ, long maxZ, GeometrySceneNode node)
	{
		this.minZ = minZ;
		this.maxZ = maxZ;
		this.node = node;
		this.cellSet = -1;
		this.cell = -1;
	}

	/**
	 * Constructor
	 *
	 * @param minZ long
	 * @param maxZ long
	 * @param node Node
	 * @param cellSet long
	 */
	public HitRecord(long minZ, long maxZ, GeometrySceneNode node, long cellSet)
	{
		this.minZ = minZ;
		this.maxZ = maxZ;
		this.node = node;
		this.cellSet = cellSet;
		this.cell = -1;
	}

	/**
	 * Constructor
	 *
	 * @param minZ long
	 * @param maxZ long
	 * @param node Node
	 * @param cellSet long
	 * @param cell long
	 */
	public HitRecord(long minZ, long maxZ, GeometrySceneNode node, long cellSet, long cell)
	{
		this.minZ = minZ;
		this.maxZ = maxZ;
		this.node = node;
		this.cellSet = cellSet;
		this.cell = cell;
	}

	/**
	 * Method getNode
	 *
	 * @return GeometrySceneNode
	 */
	public GeometrySceneNode getNode()
	{
		return node;
	}

	/**
	 * Method getCellSet
	 */
	public int getCellSet()
	{
		// Narrowed to int; the -1 marker stays -1.
		return (int)cellSet;
	}

	/**
	 * Method getCell
	 */
	public int getCell()
	{
		return (int)cell;
	}


	/**
	 * Method lessThan
	 *
	 * @param record  a HitRecord
	 */
	public boolean lessThan(HitRecord record)
	{
		// Ascending by minZ, the opposite direction to compare.
		return minZ < record.minZ;
	}

	/**
	 * Method getMinZ
	 */
	public long getMinZ()
	{
		return minZ;
	}

	/**
	 * Method getMaxZ
	 */
	public long getMaxZ()
	{
		return maxZ;
	}


	/**
	 * Sorts by descending minZ, so larger minZ comes first. maxZ is ignored, and equal minZ
	 * returns 0.
	 */
	public int compare(Object p1, Object p2)
	{
		if (((HitRecord)p1).minZ > ((HitRecord)p2).minZ)
			return -1;
		else if (((HitRecord)p1).minZ < ((HitRecord)p2).minZ)
			return 1;
		else
			return 0;
	}
}
