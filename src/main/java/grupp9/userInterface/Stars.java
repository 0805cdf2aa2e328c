/*
 * Draws a scrolling starfield of points in a width-by-height area. move shifts every star left by
 * a distance based on speed and elapsed time, and a star that passes the left edge reappears near
 * the right edge on a random row. draw renders each star as a white pixel with four
 * half-transparent neighbours, while drawSimple draws only the pixel. Each overload without
 * offsets draws at (0, 0).
 */
package grupp9.userInterface;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

public class Stars {

	private int numOfStars;
	private int speed;
	private ArrayList stars;
	private int width, height;

	public Stars(int numOfStars, int speed, int width, int height) {
		this.numOfStars = numOfStars;
		this.speed = speed;
		this.width = width;
		this.height = height;

		stars = new ArrayList(numOfStars);
		for (int i = 0; i < numOfStars; i++) {
			// Since Math.random() is below 1, x falls in 1..width-2; with width 100 that is 1 to
			// 98, which keeps the halo inside the area.
			stars.add(new Point((int) (1 + Math.random() * (width - 2)), (int) (1 + Math.random() * (height - 2))));
		}
	}

	public void move(long elapsedTime) {
		Iterator itr = stars.iterator();

		while (itr.hasNext()) {
			Point star = (Point) itr.next();
			int x = (int) star.getX();
			int y = (int) star.getY();
			// Distance is speed pixels per second, truncated per call: 16 ms at speed 100 gives
			// 1.6, so 1 pixel, while at speed 50 it gives 0.8, so 0.
			x -= (int) ((elapsedTime / 1000.0) * speed);
			if (x < 1) {
				// A star that passes the left edge reappears at width - 3 on a new random row from
				// 0 to height - 1.
				x = width - 3;
				y = (int) (Math.random() * height);
			}
			star.setLocation(x, y);
		}
	}

	public void draw(Graphics2D g, int offsetX, int offsetY) {

		Iterator itr = stars.iterator();

		while (itr.hasNext()) {
			Point star = (Point) itr.next();
			g.setColor(Color.WHITE);
			g.drawLine(offsetX + (int) star.getX(), offsetY + (int) star.getY(), offsetX + (int) star.getX(), offsetY + (int) star.getY());
			// Half-alpha white for the four neighbour pixels, which form a plus-shaped glow.
			g.setColor(new Color(1.0f, 1.0f, 1.0f, 0.5f));
			g.drawLine(offsetX + (int) star.getX() - 1, offsetY + (int) star.getY(), offsetX + (int) star.getX() - 1, offsetY + (int) star.getY());
			g.drawLine(offsetX + (int) star.getX() + 1, offsetY + (int) star.getY(), offsetX + (int) star.getX() + 1, offsetY + (int) star.getY());
			g.drawLine(offsetX + (int) star.getX(), offsetY + (int) star.getY() - 1, offsetX + (int) star.getX(), offsetY + (int) star.getY() - 1);
			g.drawLine(offsetX + (int) star.getX(), offsetY + (int) star.getY() + 1, offsetX + (int) star.getX(), offsetY + (int) star.getY() + 1);
		}
	}

	public void draw(Graphics2D g) {
		draw(g, 0, 0);
	}

	public void drawSimple(Graphics2D g, int offsetX, int offsetY) {
		g.setColor(Color.WHITE);
		Iterator itr = stars.iterator();

		while (itr.hasNext()) {
			Point star = (Point) itr.next();
			g.drawLine(offsetX + (int) star.getX(), offsetY + (int) star.getY(), offsetX + (int) star.getX(), offsetY + (int) star.getY());
		}
	}

	public void drawSimple(Graphics2D g) {
		drawSimple(g, 0, 0);
	}
}
