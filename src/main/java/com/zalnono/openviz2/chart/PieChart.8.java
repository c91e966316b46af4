package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;

/**
 * A chart component which plots pie charts
 */
public class PieChart extends ComponentSceneNode implements IContextDispatched,
    IChartComponent
{
	private static final String productCode = "OV241/40419";

    private AttributeEnum chartType;

	/**
	 * Vertices and normals are parallel arrays: every vertex pushed here gets exactly one normal
	 * at the same position.
	 */
	private ArrayPointFloat3 vertices;
	/**
	 * Each entry is the position of a vertex just appended, so four consecutive entries form one
	 * quad and no vertex is shared between quads.
	 */
	private ArrayInt indices;
	private ArrayPointFloat3 normals;

	// Appends the bevel quads of one slice, swept from cur_angle to next_angle, to the vertex, normal and index arrays.
	private void addBevelGeometry2(double cur_angle, double next_angle, double cur_offset, PieChartBevelTypeEnum cur_bevel_type, double cur_bevel_length,
								   float cx, float cy, float cur_offset_f, double xmin, double xmax)
	{
		// Angular step of one arc segment; with 36 segments it is 10 degrees, so a 45 degree slice
		// gives four full quads plus a 5 degree closing quad.
		double dtheta = 2.0*Math.PI/getArcSegmentCount();
		if(getBevelStyle() == PieChartBevelStyleEnum.FLAT)
		{
			if(cur_bevel_type == PieChartBevelTypeEnum.TOP || cur_bevel_type == PieChartBevelTypeEnum.BOTH)
			{
				// The flat top bevel rises from the inner radius at offset minus bevel length to
				// the outer radius at the full offset.
				float zbot = cur_offset_f + (float)(cur_offset - cur_bevel_length);
				float ztop = cur_offset_f + (float)cur_offset;
				double x0 = Math.cos(cur_angle);
				double y0 = Math.sin(cur_angle);
				double x1 = Math.cos(next_angle);
				double y1 = Math.sin(next_angle);

				double theta;
				// Stops one step short so the closing quad below ends exactly at next_angle
				// instead of overshooting the slice edge. A slice narrower than one step skips the
				// loop and gets a single quad.
				for(theta=cur_angle; theta < next_angle-dtheta; theta += dtheta)
				{
					x0 = Math.cos(theta);
					y0 = Math.sin(theta);
					x1 = Math.cos(theta+dtheta);
					y1 = Math.sin(theta+dtheta);

					// The index is taken before the push, so it equals the position the new vertex
					// lands at.
					indices.pushBack(vertices.getNumValues());
					vertices.pushBack(new PointFloat3(cx + (float)(x0*xmin), cy + (float)(y0*xmin) , zbot));
					// 0.707 is about cos 45 degrees, giving a unit normal tilted halfway between
					// radial and +z.
					normals.pushBack(new PointFloat3((float)(x0*.707), (float)(y0*.707), .707f));

					indices.pushBack(vertices.getNumValues());
					vertices.pushBack(new PointFloat3(cx + (float)(x1*xmin), cy + (float)(y1*xmin), zbot));
					normals.pushBack(new PointFloat3((float)(x1*.707), (float)(y1*.707), .707f));

					indices.pushBack(vertices.getNumValues());
					vertices.pushBack(new PointFloat3(cx + (float)(x1*xmax), cy + (float)(y1*xmax), ztop));
					normals.pushBack(new PointFloat3((float)(x1*.707), (float)(y1*.707), .707f));

					indices.pushBack(vertices.getNumValues());
					vertices.pushBack(new PointFloat3(cx + (float)(x0*xmax), cy + (float)(y0*xmax), ztop));
					normals.pushBack(new PointFloat3((float)(x0*.707), (float)(y0*.707), .707f));
				}

				// Closing quad from wherever the loop stopped to next_angle; it spans at most one
				// step.
				x0 = Math.cos(theta);
				y0 = Math.sin(theta);
				x1 = Math.cos(next_angle);
				y1 = Math.sin(next_angle);

				indices.pushBack(vertices.getNumValues());
				vertices.pushBack(new PointFloat3(cx + (float)(x0*xmin), cy + (float)(y0*xmin) , zbot));
				normals.pushBack(new PointFloat3((float)(x0*.707), (float)(y0*.707), .707f));

				indices.pushBack(vertices.getNumValues());
				vertices.pushBack(new PointFloat3(cx + (float)(x1*xmin), cy + (float)(y1*xmin), zbot));
				normals.pushBack(new PointFloat3((float)(x1*.707), (float)(y1*.707), .707f));

				indices.pushBack(vertices.getNumValues());
				vertices.pushBack(new PointFloat3(cx + (float)(x1*xmax), cy + (float)(y1*xmax), ztop));
				normals.pushBack(new PointFloat3((float)(x1*.707), (float)(y1*.707), .707f));

				indices.pushBack(vertices.getNumValues());
				vertices.pushBack(new PointFloat3(cx + (float)(x0*xmax), cy + (float)(y0*xmax), ztop));
				normals.pushBack(new PointFloat3((float)(x0*.707), (float)(y0*.707), .707f));
			}

			if(cur_bevel_type == PieChartBevelTypeEnum.BOTTOM || cur_bevel_type == PieChartBevelTypeEnum.BOTH)
			{
				// The bottom bevel starts at the slice base and rises by the bevel length, outer
				// radius at the bottom and inner radius at the top.
				float zbot = cur_offset_f + 0;
				float ztop = cur_offset_f + (float)(cur_bevel_length);
				double x0 = Math.cos(cur_angle);
				double y0 = Math.sin(cur_angle);
				double x1 = Math.cos(next_angle);
				double y1 = Math.sin(next_angle);

				double theta;
				for(theta=cur_angle; theta < next_angle-dtheta; theta += dtheta)
				{
					x0 = Math.cos(theta);
					y0 = Math.sin(theta);
					x1 = Math.cos(theta+dtheta);
					y1 = Math.sin(theta+dtheta);

					indices.pushBack(vertices.getNumValues());
					vertices.pushBack(new PointFloat3(cx + (float)(x0*xmax), cy + (float)(y0*xmax) , zbot));
					// Same 45 degree tilt as the top bevel, but with z pointing down.
					normals.pushBack(new PointFloat3((float)(x0*.707), (float)(y0*.707), -.707f));

					indices.pushBack(vertices.getNumValues());
					vertices.pushBack(new PointFloat3(cx + (float)(x1*xmax), cy + (float)(y1*xmax), zbot));
					normals.pushBack(new PointFloat3((float)(x1*.707), (float)(y1*.707), -.707f));

					indices.pushBack(vertices.getNumValues());
					vertices.pushBack(new PointFloat3(cx + (float)(x1*xmin), cy + (float)(y1*xmin), ztop));
					normals.pushBack(new PointFloat3((float)(x1*.707), (float)(y1*.707), -.707f));

					indices.pushBack(vertices.getNumValues());
					vertices.pushBack(new PointFloat3(cx + (float)(x0*xmin), cy + (float)(y0*xmin), ztop));
					normals.pushBack(new PointFloat3((float)(x0*.707), (float)(y0*.707), -.707f));
				}

				x0 = Math.cos(theta);
				y0 = Math.sin(theta);
				x1 = Math.cos(next_angle);
				y1 = Math.sin(next_angle);


				indices.pushBack(vertices.getNumValues());
				vertices.pushBack(new PointFloat3(cx + (float)(x0*xmax), cy + (float)(y0*xmax) , zbot));
				normals.pushBack(new PointFloat3((float)(x0*.707), (float)(y0*.707), -.707f));

				indices.pushBack(vertices.getNumValues());
				vertices.pushBack(new PointFloat3(cx + (float)(x1*xmax), cy + (float)(y1*xmax), zbot));
				normals.pushBack(new PointFloat3((float)(x1*.707), (float)(y1*.707), -.707f));

				indices.pushBack(vertices.getNumValues());
				vertices.pushBack(new PointFloat3(cx + (float)(x1*xmin), cy + (float)(y1*xmin), ztop));
				normals.pushBack(new PointFloat3((float)(x1*.707), (float)(y1*.707), -.707f));

				indices.pushBack(vertices.getNumValues());
				vertices.pushBack(new PointFloat3(cx + (float)(x0*xmin), cy + (float)(y0*xmin), ztop));
				normals.pushBack(new PointFloat3((float)(x0*.707), (float)(y0*.707), -.707f));
			}
		}
		else // any other style: the bevel profile follows a quarter circle
		{
			// Angular step along the quarter circle profile; a detail level of 4 gives 22.5 degree
			// rings.
			double dphi = Math.PI/2.0/getDetailLevel();
			if(cur_bevel_type == PieChartBevelTypeEnum.TOP || cur_bevel_type == PieChartBevelTypeEnum.BOTH)
			{
				// Each phi step adds one ring of quads around the slice. At phi 0 the ring sits at
				// radius xmax plus bevel length and height offset minus bevel length, and at 90
				// degrees it sits at radius xmax and the full offset.
				for(double phi=0; phi < Math.PI/2.0; phi += dphi)
				{
					double z0 = Math.sin(phi);
					double z1 = Math.sin(phi+dphi);
					double xy0 = Math.cos(phi);
					double xy1 = Math.cos(phi+dphi);
					// Ring radius shrinks by the cosine of phi, so the edge curves inward as it
					// rises.
					double xi0 = xmax + cur_bevel_length*xy0;
					double xi1 = xmax + cur_bevel_length*xy1;

					float zbot = cur_offset_f + (float)(cur_offset - cur_bevel_length + cur_bevel_length*z0);
					float ztop = cur_offset_f + (float)(cur_offset - cur_bevel_length + cur_bevel_length*z1);
					double x0 = Math.cos(cur_angle);
					double y0 = Math.sin(cur_angle);
					double x1 = Math.cos(next_angle);
					double y1 = Math.sin(next_angle);

					double theta;
					for(theta=cur_angle; theta < next_angle-dtheta; theta += dtheta)
					{
						x0 = Math.cos(theta);
						y0 = Math.sin(theta);
						x1 = Math.cos(theta+dtheta);
						y1 = Math.sin(theta+dtheta);

						indices.pushBack(vertices.getNumValues());
						vertices.pushBack(new PointFloat3(cx + (float)(x0*xi0), cy + (float)(y0*xi0) , zbot));
						// The normal is the radial direction scaled by cos phi with z equal to sin
						// phi, which has unit length.
						normals.pushBack(new PointFloat3((float)(x0*xy0), (float)(y0*xy0), (float)z0));

						indices.pushBack(vertices.getNumValues());
						vertices.pushBack(new PointFloat3(cx + (float)(x1*xi0), cy + (float)(y1*xi0), zbot));
						normals.pushBack(new PointFloat3((float)(x1*xy0), (float)(y1*xy0), (float)z0));

						indices.pushBack(vertices.getNumValues());
						vertices.pushBack(new PointFloat3(cx + (float)(x1*xi1), cy + (float)(y1*xi1), ztop));
						normals.pushBack(new PointFloat3((float)(x1*xy1), (float)(y1*xy1), (float)z1));

						indices.pushBack(vertices.getNumValues());
						vertices.pushBack(new PointFloat3(cx + (float)(x0*xi1), cy + (float)(y0*xi1), ztop));
						normals.pushBack(new PointFloat3((float)(x0*xy1), (float)(y0*xy1), (float)z1));
					}

					x0 = Math.cos(theta);
					y0 = Math.sin(theta);
					x1 = Math.cos(next_angle);
					y1 = Math.sin(next_angle);


					indices.pushBack(vertices.getNumValues());
					vertices.pushBack(new PointFloat3(cx + (float)(x0*xi0), cy + (float)(y0*xi0) , zbot));
					normals.pushBack(new PointFloat3((float)(x0*xy0), (float)(y0*xy0), (float)z0));

					indices.pushBack(vertices.getNumValues());
					vertices.pushBack(new PointFloat3(cx + (float)(x1*xi0), cy + (float)(y1*xi0), zbot));
					normals.pushBack(new PointFloat3((float)(x1*xy0), (float)(y1*xy0), (float)z0));

					indices.pushBack(vertices.getNumValues());
					vertices.pushBack(new PointFloat3(cx + (float)(x1*xi1), cy + (float)(y1*xi1), ztop));
					normals.pushBack(new PointFloat3((float)(x1*xy1), (float)(y1*xy1), (float)z1));

					indices.pushBack(vertices.getNumValues());
					vertices.pushBack(new PointFloat3(cx + (float)(x0*xi1), cy + (float)(y0*xi1), ztop));
					normals.pushBack(new PointFloat3((float)(x0*xy1), (float)(y0*xy1), (float)z1));
				}
			}

			if(cur_bevel_type == PieChartBevelTypeEnum.BOTTOM || cur_bevel_type == PieChartBevelTypeEnum.BOTH)
			{
				// Sweeps 270 to 360 degrees, where sin phi runs from -1 up to 0, so normals point
				// downward.
				for(double phi=Math.PI*1.5; phi < Math.PI*2.0; phi += dphi)
				{
					double z0 = Math.sin(phi);
					double z1 = Math.sin(phi+dphi);
					double xy0 = Math.cos(phi);
					double xy1 = Math.cos(phi+dphi);
					double xi0 = xmax + cur_bevel_length*xy0;
					double xi1 = xmax + cur_bevel_length*xy1;

					// 1 plus sin phi maps the profile to heights 0 through bevel length above the
					// slice base. At 270 degrees the ring is at radius xmax and height 0, and at
					// 360 degrees it is at radius xmax plus bevel length and height bevel length.
					float zbot = cur_offset_f + (float)(cur_bevel_length*(1 + z0));
					float ztop = cur_offset_f + (float)(cur_bevel_length*(1 + z1));

					double x0 = Math.cos(cur_angle);
					double y0 = Math.sin(cur_angle);
					double x1 = Math.cos(next_angle);
					double y1 = Math.sin(next_angle);

					double theta;
					for(theta=cur_angle; theta < next_angle-dtheta; theta += dtheta)
					{
						x0 = Math.cos(theta);
						y0 = Math.sin(theta);
						x1 = Math.cos(theta+dtheta);
						y1 = Math.sin(theta+dtheta);

						indices.pushBack(vertices.getNumValues());
						vertices.pushBack(new PointFloat3(cx + (float)(x0*xi0), cy + (float)(y0*xi0) , zbot));
						normals.pushBack(new PointFloat3((float)(x0*xy0), (float)(y0*xy0), (float)z0));

						indices.pushBack(vertices.getNumValues());
						vertices.pushBack(new PointFloat3(cx + (float)(x1*xi0), cy + (float)(y1*xi0), zbot));
						normals.pushBack(new PointFloat3((float)(x1*xy0), (float)(y1*xy0), (float)z0));

						indices.pushBack(vertices.getNumValues());
						vertices.pushBack(new PointFloat3(cx + (float)(x1*xi1), cy + (float)(y1*xi1), ztop));
						normals.pushBack(new PointFloat3((float)(x1*xy1), (float)(y1*xy1), (float)z1));

						indices.pushBack(vertices.getNumValues());
						vertices.pushBack(new PointFloat3(cx + (float)(x0*xi1), cy + (float)(y0*xi1), ztop));
						normals.pushBack(new PointFloat3((float)(x0*xy1), (float)(y0*xy1), (float)z1));
					}


					x0 = Math.cos(theta);
					y0 = Math.sin(theta);
					x1 = Math.cos(next_angle);
					y1 = Math.sin(next_angle);

					indices.pushBack(vertices.getNumValues());
					vertices.pushBack(new PointFloat3(cx + (float)(x0*xi0), cy + (float)(y0*xi0) , zbot));
					normals.pushBack(new PointFloat3((float)(x0*xy0), (float)(y0*xy0), (float)z0));

					indices.pushBack(vertices.getNumValues());
					vertices.pushBack(new PointFloat3(cx + (float)(x1*xi0), cy + (float)(y1*xi0), zbot));
					normals.pushBack(new PointFloat3((float)(x1*xy0), (float)(y1*xy0), (float)z0));

					indices.pushBack(vertices.getNumValues());
					vertices.pushBack(new PointFloat3(cx + (float)(x1*xi1), cy + (float)(y1*xi1), ztop));
					normals.pushBack(new PointFloat3((float)(x1*xy1), (float)(y1*xy1), (float)z1));

					indices.pushBack(vertices.getNumValues());
					vertices.pushBack(new PointFloat3(cx + (float)(x0*xi1), cy + (float)(y0*xi1), ztop));
					normals.pushBack(new PointFloat3((float)(x0*xy1), (float)(y0*xy1), (float)z1));
				}
			}
		}

	}


}
