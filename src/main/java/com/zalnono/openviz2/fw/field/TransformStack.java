package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Matrix4x4;

import java.util.Stack;

/**
 *  TransformStack is  a computation class to accumulate the result of a transform stack.
 *  It is not a transform itself.
 */
public class TransformStack extends Stack
	{
   static private final String copyright = "Copyright 1997-2000 AVS";

	/**
	 *  Construct an empty ITransform stack
	 */
	public TransformStack()
		{
		// matrices[n] holds the accumulated product up to stack level n, with room for 30 levels.
		this.matrices = new Matrix4x4[30];
		}

	/**
	 *  Transform the given data array by the accumulated matrix.
	 *
	 * @param	input	the IDataArray to transform.
	 * @param	output	the IDataArray receiving the result.
	 */
	public void transformPoints( IDataArray input, IDataArray output )
		{
		// At least one matrix must have been pushed; on an empty stack size() - 1 is -1.
		this.refreshTop();
		LinearTransform toCameraSpace = new LinearTransform( topMatrix );
		toCameraSpace.transformPoints( input, output );
		}

	/**
	 *  Inverse transform the given data array by the accumulated matrix.
	 *
	 * @param	input	the IDataArray to transform.
	 * @param	output	the IDataArray receiving the result.
	 */
	public void inverseTransformPoints( IDataArray input, IDataArray output )
		{
		this.refreshTop();
		LinearTransform toObjectSpace = new LinearTransform( topMatrix );
		toObjectSpace.inverseTransformPoints( input, output );
		}

	private final Matrix4x4 matrixAt( int n )
		{return (Matrix4x4) elementAt(n);}
		
	private final void refreshTop()
		{
		// Pushes and pops below the top never overwrite lower entries in matrices, so recomputing
		// from the current top level is enough.
		if ( topValid ) return;

		topMatrix = matrices[ size() -1 ];

		topValid = true;
		}

	/** Return the current object space matrix
	 */
	public final Matrix4x4 getMatrix()
		{
		this.refreshTop();
		return topMatrix;
		}

	/**
	 * Only pushes through this Matrix4x4 overload update the accumulated products.
	 */
	public Object push(Matrix4x4 item)
		{
		int size = size();
		if ( size == 0 )
			{
			this.matrices[ 0 ] = item;
			this.topValid = false;
			}
		else
			{
			if ( item.isIdentity() )
			    {
				// Pushing an identity repeats the level below, so a valid cached top stays valid.
				matrices[ size ] = matrices[ size -1 ]; 
			    }
			else
				{
				topValid = false;
				// The new level combines the level below with item, in that order.
				matrices[ size ] =  matrices[ size -1 ].multiply(item);
				}
			}
		return super.push( item );
		}

	public Object pop()
		{
		Matrix4x4 m = (Matrix4x4)	super.pop();
		// Popping an identity leaves the accumulated top unchanged, so the cache may stay valid;
		// any other pop forces a recompute.
		topValid = topValid && m.isIdentity();
		return m;
		}

	public boolean isIdentity()
		{
		this.refreshTop();
		 return topMatrix.isIdentity();
		}

	private Matrix4x4[] matrices;
	private Matrix4x4 topMatrix;
	boolean topValid = false;
	}
