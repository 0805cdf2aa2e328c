/*
 * Builds a ring segment as a Java2D Shape so that Graphics2D.fill can paint it. createShape runs
 * once from the constructor. It computes the sector's four corners and the midpoints of its two
 * arcs, then turns each arc into a quadratic Bezier control point. MyPathIterator walks segTypes
 * and segCoords in step to hand that outline to Java2D. Points use sin for x and cos for y, so
 * angle 0 points straight down from the centre in screen coordinates and PI/2 points right.
 */
package grupp9.userInterface;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class HealthShape implements Shape {

    private int x;
    private int y;
    private int radius;
    private double angleStart;
    private double angleSize;
    private int width;

    /**
     * (x1,y1) and (x2,y2) lie on the inner radius at the start and end angles, and (x3,y3) and
     * (x4,y4) lie on the outer radius at the end and start angles. The bez fields hold the
     * midpoints of the inner and outer arcs, at the half angle.
     */
    private double x1;
    private double y1;
    private double x2;
    private double y2;
    private double x3;
    private double y3;
    private double x4;
    private double y4;
    private double bez1X;
    private double bez1Y;
    private double bez2X;
    private double bez2Y;
    /**
     * This is a flat coordinate list read by the iterator: 2 values for the move, 4 for each
     * quadratic curve, 2 for the line and none for the close, 12 in all.
     */
    private double[] segCoords;

    private int[] segTypes;


    public HealthShape(int x, int y, int radius, double angleStart, 
					   double angleSize, int width) {
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.angleStart = angleStart;
		this.angleSize = angleSize;
		this.width = width;
		this.createShape();
    }


    private void createShape() {
		this.x1 = this.x + this.radius * Math.sin(this.angleStart);
		this.y1 = this.y + this.radius * Math.cos(this.angleStart);
		this.x2 = this.x + this.radius * Math.sin(this.angleStart + this.angleSize);
		this.y2 = this.y + this.radius * Math.cos(this.angleStart + this.angleSize);
		this.x3 = this.x + (this.radius + this.width) * Math.sin(this.angleStart + this.angleSize);
		this.y3 = this.y + (this.radius + this.width) * Math.cos(this.angleStart + this.angleSize);
		this.x4 = this.x + (this.radius + this.width) * Math.sin(this.angleStart);
		this.y4 = this.y + (this.radius + this.width) * Math.cos(this.angleStart);
		this.bez1X = this.x + this.radius * Math.sin(this.angleStart + this.angleSize / 2.0);
		this.bez1Y = this.y + this.radius * Math.cos(this.angleStart + this.angleSize / 2.0);
		this.bez2X = this.x + (this.radius + this.width) * Math.sin(this.angleStart + this.angleSize / 2.0);
		this.bez2Y = this.y + (this.radius + this.width) * Math.cos(this.angleStart + this.angleSize / 2.0);
		// A quadratic Bezier at t = 0.5 gives B = 0.25*P0 + 0.5*C + 0.25*P2. Solving for C makes
		// the curve pass exactly through the arc midpoint. Example: centre (0,0), radius 120,
		// angles 0 to PI/2 gives P0 = (0,120), P2 = (120,0), B ≈ (84.85,84.85), so C ≈
		// (109.7,109.7).
		double t = 0.5;
		this.segCoords = new double[] { this.x1, this.y1,
										(this.bez1X - Math.pow(1 - t, 2) * this.x1 - Math.pow(t, 2) * this.x2) /
										(2 * t * (1 - t)),
										(this.bez1Y - Math.pow(1 - t, 2) * this.y1 - Math.pow(t, 2) * this.y2) /
										(2 * t * (1 - t)),
										this.x2, this.y2,
										this.x3, this.y3,
										(this.bez2X - Math.pow(1 - t, 2) * this.x3 - Math.pow(t, 2) * this.x4) /
										(2 * t * (1 - t)),
										(this.bez2Y - Math.pow(1 - t, 2) * this.y3 - Math.pow(t, 2) * this.y4) /
										(2 * t * (1 - t)),
										this.x4, this.y4 };
		// The outline moves to the inner start, curves along the inner arc, runs straight out to
		// the outer end, curves back along the outer arc, then closes along the start edge.
		this.segTypes = new int[] { PathIterator.SEG_MOVETO,
									PathIterator.SEG_QUADTO,
									PathIterator.SEG_LINETO,
									PathIterator.SEG_QUADTO,
									PathIterator.SEG_CLOSE };
    }


    public boolean contains(double x, double y) {
		if (!this.getBounds2D().contains(x, y))
			return false;
		System.out.println("contains(double, double) - not fully implemented yet.");
		System.exit(1);
		return false;
    }


    public boolean contains(Point2D p) {
		if (!this.getBounds2D().contains(p.getX(), p.getY()))
			return false;
		System.out.println("contains(Point2D) - not fully implemented yet.");
		System.exit(1);
		return false;
    }


    public boolean contains(Rectangle2D r) {
		if (!this.getBounds2D().contains(r))
			return false;
		System.out.println("contains(Rectangle2D) - not implemented yet.");
		System.exit(1);
		return false;
    }


    public boolean contains(double x, double y, double w, double h) {
		if (!this.getBounds2D().contains(new Rectangle2D.Double(x, y, w, h)))
			return false;
		System.out.println("contains(double, double, double, double) - not fully implemented yet.");
		System.exit(1);
		return false;
    }


    public Rectangle getBounds() {
		// The int casts truncate each value, so this box can be up to a pixel smaller than
		// getBounds2D.
		return new Rectangle((int)this.x1, (int)this.y2,
							 (int)(this.x3 - this.x1), (int)(this.y4 - this.y2));
    }


    /**
     * This box holds only while both angles lie within 0..PI/2, where sin rises and cos falls. In
     * that range x1 is the leftmost corner, x3 the rightmost, y2 the top and y4 the bottom.
     */
    public Rectangle2D getBounds2D() {
		return new Rectangle2D.Double(this.x1, this.y2,
									  this.x3 - this.x1, this.y4 - this.y2);
    }


    public PathIterator getPathIterator(AffineTransform at) {
		// With a transform, the shape is copied into a Path2D.Double, which reads this same
		// outline, and Path2D applies the transform.
		return at == null ? new MyPathIterator() : new Path2D.Double(this).getPathIterator(at);
	}


    public PathIterator getPathIterator(AffineTransform at, double flatness) {
		// Flatness is not used; the same curved segments are returned.
		return getPathIterator(at);
    }


    public boolean intersects(double x, double y, double w, double h) {
		System.out.println("intersects(double, double, double, double) - not implemented yet.");
		System.exit(1);
		return false;
    }


    public boolean intersects(Rectangle2D r) {
		System.out.println("intersects(Rectangle2D) - not implemented yet.");
		System.exit(1);
		return false;
    }


    /**
     * currentSegment indexes segTypes, and currentCoords points to where that segment's values
     * start in segCoords.
     */
    private class MyPathIterator implements PathIterator {

		private int currentSegment;
		private int currentCoords;

		public MyPathIterator() {
			this.currentSegment = 0;
			this.currentCoords = 0;
		}

		public int getWindingRule() {
			// For the single simple outline built here, even-odd filling covers the same area as
			// non-zero.
			return PathIterator.WIND_EVEN_ODD;
		}

		public boolean isDone() {
			// Iteration ends after all five segment types, including the close.
			if (this.currentSegment == segTypes.length)
				return true;
			return false;
		}

		/**
		 * Each point advances the coordinate index by 2. SEG_CLOSE matches no case, so it consumes
		 * no coordinates.
		 */
		public void next() {
			// Move on the coordinate array the same number of steps
			// as we are moving in the segment types array.
			switch (segTypes[this.currentSegment]) {
			case PathIterator.SEG_MOVETO:
				this.currentCoords += 2;
				break;
			case PathIterator.SEG_LINETO:
				this.currentCoords += 2;
				break;
			case PathIterator.SEG_QUADTO:
				this.currentCoords += 4;
			}
			this.currentSegment++;
		}

		/**
		 * All six slots are copied, so the caller's array needs at least six entries, as
		 * PathIterator requires.
		 */
		public int currentSegment(float[] coords) {
			double[] tmpCoords = new double[6];
			int segType = this.currentSegment(tmpCoords);
			for (int i = 0; i < 6; i++) {
				coords[i] = (float)tmpCoords[i];
			}
			return segType;
		}

		public int currentSegment(double[] coords) {
			// Only the slots this segment type uses are written; the other entries in coords are
			// left as they were.
			switch (segTypes[this.currentSegment]) {
			case PathIterator.SEG_MOVETO:
				coords[0] = segCoords[this.currentCoords];
				coords[1] = segCoords[this.currentCoords + 1];
				return PathIterator.SEG_MOVETO;
			case PathIterator.SEG_LINETO:
				try {
					coords[0] = segCoords[this.currentCoords];
				} catch (Exception e) {
					System.out.println("Array index = " + currentCoords);
					System.exit(1);
				}
				coords[1] = segCoords[this.currentCoords + 1];
				return PathIterator.SEG_LINETO;
			case PathIterator.SEG_QUADTO:
				coords[0] = segCoords[this.currentCoords];
				coords[1] = segCoords[this.currentCoords + 1];
				coords[2] = segCoords[this.currentCoords + 2];
				coords[3] = segCoords[this.currentCoords + 3];
				return PathIterator.SEG_QUADTO;
			case PathIterator.SEG_CLOSE:
				return PathIterator.SEG_CLOSE;
			}
			return PathIterator.SEG_MOVETO;
		}
    }

    
}
