package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;

public class PieChart extends ComponentSceneNode 
    implements IContextDispatched, IChartComponent {
    
    private static final String copyrightNotice =
        "Copyright 1997-2000 Example Vendor";
        
    private AttributeEnum            chartType;  
    private ArrayPointFloat3         normals;
    private ArrayPointFloat3         vertices;
    private ArrayInt                 indices;

    /**
     * Appends bevel quads for one slice to vertices, normals and indices, four entries to each per
     * quad, so the three arrays stay in lockstep. TOP, BOTTOM and BOTH are the only bevel types
     * that add geometry; any other value adds nothing.
     */
    private void addBevelGeometry(double start_angle, double end_angle, double height, PieChartBevelTypeEnum is_top_or_bottom_bevel, double bevel_depth,  float xCenter, float yCenter, float zCenter,
	double inner_radius, double outer_radius)
{
	int j;
	int num_arc = getArcSegmentCount();
	// Arc step for a full circle. For example, 36 segments give 10 degrees, and a slice uses as
	// many steps as fit in its own span.
	double delta_theta = (Math.PI*2) / (double) num_arc;


	// Flat bevel: normals tilted 45 degrees outward.
	if (getBevelStyle() == PieChartBevelStyleEnum.FLAT)
	{
		if ((is_top_or_bottom_bevel == PieChartBevelTypeEnum.TOP) || (is_top_or_bottom_bevel == PieChartBevelTypeEnum.BOTH))
		{
			// The top flat bevel places its inner edge at height minus bevel_depth and its outer
			// edge at the full height.
			float z = zCenter + (float)(height - bevel_depth);
			float z2 = zCenter + (float)height;

			double angle = start_angle;
			double angle2 = end_angle;

		        double cos_theta0	= Math.cos(angle);
		        double sin_theta0	= Math.sin(angle);

		        double cos_theta1	= Math.cos(angle2);
		        double sin_theta1	= Math.sin(angle2);

			double sint,cost;
			double d_sint,d_cost;

			 // The loop stops one step short of end_angle, and the closing quad below covers the
			 // remainder, so no quad passes end_angle. With a 10 degree step over 0 to 25 degrees,
			 // the quads are 0-10, 10-20 and 20-25. A slice no wider than one step skips the loop
			 // and gets a single quad.
			 for(angle = start_angle; angle < end_angle-delta_theta; angle +=delta_theta)
			{
				cost = Math.cos(angle);		sint = Math.sin(angle);
				d_cost = Math.cos(angle+delta_theta);		d_sint= Math.sin(angle+delta_theta);

				// Each index equals the vertex's own position, so indices run 0, 1, 2, ... only
				// while nothing else grows vertices without also growing indices.
				j = vertices.getNumValues();
				vertices.pushBack(new PointFloat3((float)(inner_radius*cost)+(float)xCenter, (float)(inner_radius*sint)+yCenter, z));
				// Each normal is the radial direction scaled by -0.707 with z set to 0.707, which
				// gives a length of about 1.
				normals.pushBack(new PointFloat3((float)(-0.707f*cost), (float)(-0.707f*sint), 0.707f));
				indices.pushBack(j);

				j = vertices.getNumValues();
				vertices.pushBack(new PointFloat3((float)(outer_radius*cost)+(float)xCenter, (float)(outer_radius*sint)+yCenter, z2));
				normals.pushBack(new PointFloat3((float)(-0.707f*cost), (float)(-0.707f*sint), 0.707f));
				indices.pushBack(j);

				j = vertices.getNumValues();
				vertices.pushBack(new PointFloat3((float)(outer_radius*d_cost)+(float)xCenter, (float)(outer_radius*d_sint)+yCenter, z2));
				normals.pushBack(new PointFloat3((float)(-0.707f*d_cost), (float)(-0.707f*d_sint), 0.707f));
				indices.pushBack(j);

				j = vertices.getNumValues();
				vertices.pushBack(new PointFloat3((float)(inner_radius*d_cost)+(float)xCenter, (float)(inner_radius*d_sint)+yCenter, z));
				normals.pushBack(new PointFloat3((float)(-0.707f*d_cost), (float)(-0.707f*d_sint), 0.707f));
				indices.pushBack(j);
			}
			// Last segment closes at the end angle.
			cost = Math.cos(angle);		sint = Math.sin(angle);
			// The closing quad starts where the loop's angle stopped, not at a multiple of the
			// step, so it can be narrower than delta_theta.
			d_cost = Math.cos(end_angle);		d_sint= Math.sin(end_angle);

			j = vertices.getNumValues();
			vertices.pushBack(new PointFloat3((float)(inner_radius*cost)+(float)xCenter, (float)(inner_radius*sint)+yCenter, z));
			normals.pushBack(new PointFloat3((float)(-0.707f*cost), (float)(-0.707f*sint), 0.707f));
			indices.pushBack(j);

			j = vertices.getNumValues();
			vertices.pushBack(new PointFloat3((float)(outer_radius*cost)+(float)xCenter, (float)(outer_radius*sint)+yCenter, z2));
			normals.pushBack(new PointFloat3((float)(-0.707f*cost), (float)(-0.707f*sint), 0.707f));
			indices.pushBack(j);

			j = vertices.getNumValues();
			vertices.pushBack(new PointFloat3((float)(outer_radius*d_cost)+(float)xCenter, (float)(outer_radius*d_sint)+yCenter, z2));
			normals.pushBack(new PointFloat3((float)(-0.707f*d_cost), (float)(-0.707f*d_sint), 0.707f));
			indices.pushBack(j);

			j = vertices.getNumValues();
			vertices.pushBack(new PointFloat3((float)(inner_radius*d_cost)+(float)xCenter, (float)(inner_radius*d_sint)+yCenter, z));
			normals.pushBack(new PointFloat3((float)(-0.707f*d_cost), (float)(-0.707f*d_sint), 0.707f));
			indices.pushBack(j);
		
		}

		// Bottom Bevel.
		if ((is_top_or_bottom_bevel == PieChartBevelTypeEnum.BOTTOM) || (is_top_or_bottom_bevel == PieChartBevelTypeEnum.BOTH))
		{
			// The bottom flat bevel is the mirror of the top one. The outer edge sits at the base
			// and the inner edge is raised by bevel_depth.
			float z = (float)zCenter + (float)0.;
			float z2 = (float)zCenter + (float)bevel_depth;


			double angle = start_angle;
			double angle2 = end_angle;

		        double cos_theta0	= Math.cos(angle);
		        double sin_theta0	= Math.sin(angle);

		        double cos_theta1	= Math.cos(angle2);
		        double sin_theta1	= Math.sin(angle2);

			double sint,cost;
			double d_sint,d_cost;

			 for(angle = start_angle; angle < end_angle-delta_theta; angle +=delta_theta)
			{
				cost = Math.cos(angle);		sint = Math.sin(angle);
				d_cost = Math.cos(angle+delta_theta);		d_sint= Math.sin(angle+delta_theta);

				// The vertex order here is outer, inner, inner, outer, the reverse of the top
				// bevel's order. It pairs with the negated z of the normal.
				j = vertices.getNumValues();
				vertices.pushBack(new PointFloat3((float)(outer_radius*cost)+(float)xCenter, (float)(outer_radius*sint)+yCenter, z));
				normals.pushBack(new PointFloat3((float)(-0.707f*cost), (float)(-0.707f*sint), -0.707f));
				indices.pushBack(j);

				j = vertices.getNumValues();
				vertices.pushBack(new PointFloat3((float)(inner_radius*cost)+(float)xCenter, (float)(inner_radius*sint)+yCenter, z2));
				normals.pushBack(new PointFloat3((float)(-0.707f*cost), (float)(-0.707f*sint), -0.707f));
				indices.pushBack(j);

				j = vertices.getNumValues();
				vertices.pushBack(new PointFloat3((float)(inner_radius*d_cost)+(float)xCenter, (float)(inner_radius*d_sint)+yCenter, z2));
				normals.pushBack(new PointFloat3((float)(-0.707f*d_cost), (float)(-0.707f*d_sint), -0.707f));
				indices.pushBack(j);

				j = vertices.getNumValues();
				vertices.pushBack(new PointFloat3((float)(outer_radius*d_cost)+(float)xCenter, (float)(outer_radius*d_sint)+yCenter, z));
				normals.pushBack(new PointFloat3((float)(-0.707f*d_cost), (float)(-0.707f*d_sint), -0.707f));
				indices.pushBack(j);
			}

			cost = Math.cos(angle);		sint = Math.sin(angle);
			d_cost = Math.cos(end_angle);		d_sint= Math.sin(end_angle);

			j = vertices.getNumValues();
			vertices.pushBack(new PointFloat3((float)(outer_radius*cost)+(float)xCenter, (float)(outer_radius*sint)+yCenter, z));
			normals.pushBack(new PointFloat3((float)(-0.707f*cost), (float)(-0.707f*sint), -0.707f));
			indices.pushBack(j);

			j = vertices.getNumValues();
			vertices.pushBack(new PointFloat3((float)(inner_radius*cost)+(float)xCenter, (float)(inner_radius*sint)+yCenter, z2));
			normals.pushBack(new PointFloat3((float)(-0.707f*cost), (float)(-0.707f*sint), -0.707f));
			indices.pushBack(j);

			j = vertices.getNumValues();
			vertices.pushBack(new PointFloat3((float)(inner_radius*d_cost)+(float)xCenter, (float)(inner_radius*d_sint)+yCenter, z2));
			normals.pushBack(new PointFloat3((float)(-0.707f*d_cost), (float)(-0.707f*d_sint), -0.707f));
			indices.pushBack(j);

			j = vertices.getNumValues();
			vertices.pushBack(new PointFloat3((float)(outer_radius*d_cost)+(float)xCenter, (float)(outer_radius*d_sint)+yCenter, z));
			normals.pushBack(new PointFloat3((float)(-0.707f*d_cost), (float)(-0.707f*d_sint), -0.707f));
			indices.pushBack(j);
		}
	}

	// Rounded bevel: normals follow a quarter arc.
	else
	{
		// This is the profile step over a quarter circle, and getDetailLevel() must be positive.
		// For example, a detail level of 4 gives pi/8 and four rings. The flat branch ignores the
		// detail level.
		double pie_arc = Math.PI/ 2.0 / (double)getDetailLevel();


		//TOP Bevel
		if ((is_top_or_bottom_bevel == PieChartBevelTypeEnum.TOP) || (is_top_or_bottom_bevel == PieChartBevelTypeEnum.BOTH)) 
		{
			// Phi runs from pi/2 to pi. Over that range, cos phi goes from 0 to -1 and sin phi
			// goes from 1 to 0. Each pass emits the ring of quads between phi and phi + pie_arc.
			for (double delta_y = Math.PI / 2.; delta_y < Math.PI; delta_y +=pie_arc)
			{
				double sin_phi0	= Math.sin(delta_y);
				double sin_phi1	= Math.sin(delta_y+pie_arc);

				double cos_phi0	= Math.cos(delta_y);
				double cos_phi1	= Math.cos(delta_y+pie_arc);

				// The ring radius shrinks from outer_radius at phi = pi/2 to outer_radius minus
				// bevel_depth at phi = pi.
				double inn0	= outer_radius + (bevel_depth * cos_phi0);
				double inn1	= outer_radius + (bevel_depth * cos_phi1);

				// The height falls from the full height at phi = pi/2 to height minus bevel_depth
				// at phi = pi, tracing a quarter circle of radius bevel_depth.
				float z0 = zCenter + (float)(height - bevel_depth + (bevel_depth * sin_phi0));
				float z1 = zCenter + (float)(height - bevel_depth + (bevel_depth * sin_phi1));

				double angle = start_angle;
				double angle2 = end_angle;

			        double cos_theta0	= Math.cos(angle);
			        double sin_theta0	= Math.sin(angle);

			        double cos_theta1	= Math.cos(angle2);
			        double sin_theta1	= Math.sin(angle2);
				double sint,cost;
				double d_sint,d_cost;
				 for(angle = start_angle; angle < end_angle-delta_theta; angle +=delta_theta)
				{
					cost = Math.cos(angle);		sint = Math.sin(angle);
					d_cost = Math.cos(angle+delta_theta);		d_sint= Math.sin(angle+delta_theta);

					// Quad order: ring phi0 at angle, ring phi0 at the next angle, ring phi1 at
					// the next angle, then ring phi1 at angle.
					j = vertices.getNumValues();
	        			vertices.pushBack(new PointFloat3((float)(inn0*cost)+(float)xCenter, (float)(inn0*sint)+yCenter, z0));
					// The normal is the profile direction (cos phi, sin phi) swept around the
					// slice angle. It starts straight up at pi/2 and ends radial at pi.
					normals.pushBack(new PointFloat3((float)(cos_phi0*cost), (float)(cos_phi0*sint), (float)sin_phi0));
					indices.pushBack(j);


					j = vertices.getNumValues();
					vertices.pushBack(new PointFloat3((float)(inn0*d_cost)+(float)xCenter, (float)(inn0*d_sint)+yCenter, z0));
					normals.pushBack(new PointFloat3((float)(cos_phi0*d_cost), (float)(cos_phi0*d_sint), (float)sin_phi0));
					indices.pushBack(j);

					j = vertices.getNumValues();
	        			vertices.pushBack(new PointFloat3((float)(inn1*d_cost)+(float)xCenter, (float)(inn1*d_sint)+yCenter, z1));
					normals.pushBack(new PointFloat3((float)(cos_phi1*d_cost), (float)(cos_phi1*d_sint), (float)sin_phi1));
					indices.pushBack(j);


					j = vertices.getNumValues();
					vertices.pushBack(new PointFloat3((float)(inn1*cost)+(float)xCenter, (float)(inn1*sint)+yCenter, z1));
					normals.pushBack(new PointFloat3((float)(cos_phi1*cost), (float)(cos_phi1*sint), (float)sin_phi1));
					indices.pushBack(j);
				}
				cost = Math.cos(angle);		sint = Math.sin(angle);
				d_cost = Math.cos(end_angle);		d_sint= Math.sin(end_angle);


				j = vertices.getNumValues();
        			vertices.pushBack(new PointFloat3((float)(inn0*cost)+(float)xCenter, (float)(inn0*sint)+yCenter, z0));
				normals.pushBack(new PointFloat3((float)(cos_phi0*cost), (float)(cos_phi0*sint), (float)sin_phi0));
				indices.pushBack(j);


				j = vertices.getNumValues();
				vertices.pushBack(new PointFloat3((float)(inn0*d_cost)+(float)xCenter, (float)(inn0*d_sint)+yCenter, z0));
				normals.pushBack(new PointFloat3((float)(cos_phi0*d_cost), (float)(cos_phi0*d_sint), (float)sin_phi0));
				indices.pushBack(j);

				j = vertices.getNumValues();
        			vertices.pushBack(new PointFloat3((float)(inn1*d_cost)+(float)xCenter, (float)(inn1*d_sint)+yCenter, z1));
				normals.pushBack(new PointFloat3((float)(cos_phi1*d_cost), (float)(cos_phi1*d_sint), (float)sin_phi1));
				indices.pushBack(j);


				j = vertices.getNumValues();
				vertices.pushBack(new PointFloat3((float)(inn1*cost)+(float)xCenter, (float)(inn1*sint)+yCenter, z1));
				normals.pushBack(new PointFloat3((float)(cos_phi1*cost), (float)(cos_phi1*sint), (float)sin_phi1));
				indices.pushBack(j);
			}
		}

		//Bottom Bevel
		if ((is_top_or_bottom_bevel == PieChartBevelTypeEnum.BOTTOM)
			|| (is_top_or_bottom_bevel == PieChartBevelTypeEnum.BOTH)) 
		{

			// Phi runs from pi to 3pi/2, continuing the quarter circle below the top bevel. Over
			// that range, cos phi goes from -1 to 0 and sin phi goes from 0 to -1.
			for (double delta_y = Math.PI; delta_y < Math.PI+Math.PI/ 2.0; delta_y +=pie_arc)
			{
				double sin_phi0	= Math.sin(delta_y);
				double sin_phi1	= Math.sin(delta_y+pie_arc);

				double cos_phi0	= Math.cos(delta_y);
				double cos_phi1	= Math.cos(delta_y+pie_arc);

				// The radius grows from outer_radius minus bevel_depth back to outer_radius.
				double inn0	= outer_radius + (bevel_depth * cos_phi0);
				double inn1	= outer_radius + (bevel_depth * cos_phi1);

				// The height drops from bevel_depth at phi = pi to the base at phi = 3pi/2. The
				// normal turns from radial to straight down.
				float z0 = zCenter + (float)(bevel_depth * (1+ sin_phi0));
				float z1 = zCenter + (float)(bevel_depth * (1+sin_phi1));

				double angle = start_angle;
				double angle2 = end_angle;

			        double cos_theta0	= Math.cos(angle);
			        double sin_theta0	= Math.sin(angle);

			        double cos_theta1	= Math.cos(angle2);
			        double sin_theta1	= Math.sin(angle2);
				double sint,cost;
				double d_sint,d_cost;

				// four vertices per quad
				 for(angle = start_angle; angle < end_angle-delta_theta; angle +=delta_theta)
				{
					cost = Math.cos(angle);		sint = Math.sin(angle);
					d_cost = Math.cos(angle+delta_theta);		d_sint= Math.sin(angle+delta_theta);

					j = vertices.getNumValues();
	        			vertices.pushBack(new PointFloat3((float)(inn0*cost)+(float)xCenter, (float)(inn0*sint)+yCenter,  z0));
					normals.pushBack(new PointFloat3((float)(cos_phi0*cost), (float)(cos_phi0*sint), (float)sin_phi0));
					indices.pushBack(j);


					j = vertices.getNumValues();
					vertices.pushBack(new PointFloat3((float)(inn0*d_cost)+(float)xCenter, (float)(inn0*d_sint)+yCenter,  z0));

					normals.pushBack(new PointFloat3((float)(cos_phi0*d_cost), (float)(cos_phi0*d_sint), (float)sin_phi0));
					indices.pushBack(j);

					j = vertices.getNumValues();
	        			vertices.pushBack(new PointFloat3((float)(inn1*d_cost)+(float)xCenter, (float)(inn1*d_sint)+yCenter,  z1));
					normals.pushBack(new PointFloat3((float)(cos_phi1*d_cost), (float)(cos_phi1*d_sint), (float)sin_phi1));
					indices.pushBack(j);

					j = vertices.getNumValues();
					vertices.pushBack(new PointFloat3((float)(inn1*cost)+(float)xCenter, (float)(inn1*sint)+yCenter,  z1));
					normals.pushBack(new PointFloat3((float)(cos_phi1*cost), (float)(cos_phi1*sint), (float)sin_phi1));
					indices.pushBack(j);
				}

				cost = Math.cos(angle);		sint = Math.sin(angle);
				d_cost = Math.cos(end_angle);		d_sint= Math.sin(end_angle);


				j = vertices.getNumValues();
        			vertices.pushBack(new PointFloat3((float)(inn0*cost)+(float)xCenter, (float)(inn0*sint)+yCenter,  z0));
				normals.pushBack(new PointFloat3((float)(cos_phi0*cost), (float)(cos_phi0*sint), (float)sin_phi0));
				indices.pushBack(j);


				j = vertices.getNumValues();
				vertices.pushBack(new PointFloat3((float)(inn0*d_cost)+(float)xCenter, (float)(inn0*d_sint)+yCenter,  z0));

				normals.pushBack(new PointFloat3((float)(cos_phi0*d_cost), (float)(cos_phi0*d_sint), (float)sin_phi0));
				indices.pushBack(j);

				j = vertices.getNumValues();
        			vertices.pushBack(new PointFloat3((float)(inn1*d_cost)+(float)xCenter, (float)(inn1*d_sint)+yCenter,  z1));
				normals.pushBack(new PointFloat3((float)(cos_phi1*d_cost), (float)(cos_phi1*d_sint), (float)sin_phi1));
				indices.pushBack(j);

				j = vertices.getNumValues();
				vertices.pushBack(new PointFloat3((float)(inn1*cost)+(float)xCenter, (float)(inn1*sint)+yCenter,  z1));
				normals.pushBack(new PointFloat3((float)(cos_phi1*cost), (float)(cos_phi1*sint), (float)sin_phi1));
				indices.pushBack(j);

			}
		}
	}
}
}
