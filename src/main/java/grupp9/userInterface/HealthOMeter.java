/*
 * Draws the player's health as a quarter ring split into five arc segments, each a HealthShape
 * around the same centre. The constructor fixes the geometry once. Each draw call reads the
 * player's health and fills only the segments whose share of the range has been reached, fading
 * the one that is only partly reached. Health is treated as running from 0 to 1, because segment i
 * starts at i/5.
 */
package grupp9.userInterface;

import grupp9.sprites.Player;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class HealthOMeter {

    private final int NUM_SEGMENTS = 5;
    private Player player;
    private HealthShape[] segments;

    public HealthOMeter(Player player, int x, int y, int radius, int width) {
		this.player = player;
		this.segments = new HealthShape[NUM_SEGMENTS];
		// Gap between segments, in radians.
		double space = 0.010134169850289655;
		// Four gaps separate five segments inside a quarter turn (PI/2), so each segment gets the
		// rest of the angle divided by five. Segment i starts at i*(angleSize+space), which puts
		// the end of the last segment exactly at PI/2.
		double angleSize = ((Math.PI / 2) - 4 * space) / NUM_SEGMENTS;
		for (int i = 0; i < NUM_SEGMENTS; i++) {
			this.segments[i] = new HealthShape(x, y, radius,
											   i * (angleSize + space),
											   angleSize, width);
		}
    }


    public void draw(Graphics2D g) {
		// Get health level
		float health = this.player.getHealth();

		// Health colors
		java.util.ArrayList healthColors = new java.util.ArrayList(4);
		java.util.ArrayList tmp = new java.util.ArrayList(3);
		tmp.add(new Float(0.0f));
		tmp.add(new Float(0.0f));
		tmp.add(new Float(0.0f));
		healthColors.add(tmp);
		tmp = new java.util.ArrayList(3);
		tmp.add(new Float(0.82f));
		tmp.add(new Float(0.0f));
		tmp.add(new Float(0.29f));
		healthColors.add(tmp);
		tmp = new java.util.ArrayList(3);
		tmp.add(new Float(0.82f));
		tmp.add(new Float(0.0f));
		tmp.add(new Float(0.8f));
		healthColors.add(tmp);
		tmp = new java.util.ArrayList(3);
		tmp.add(new Float(0.17f));
		tmp.add(new Float(0.46f));
		tmp.add(new Float(1.0f));
		healthColors.add(tmp);
		// The colour moves linearly with health, from (0.82, 0, 0.29) at 0 to (0.17, 0.46, 1.0) at
		// 1. Color rejects components outside 0..1, so health must stay in that range; at 1.2, for
		// example, blue would be 1.142.
		float r = 0.82f - 0.65f * health;
		float grn = 0 + 0.46f * health;
		float bl = 0.29f + 0.71f * health;

		// Draw healt meter
		float alpha;
		for (int i = 0; i < this.segments.length; i++) {
			alpha = 0.6f;
			// Segment i covers health from i/5 up to (i+1)/5, so it is skipped entirely while
			// health is below its start.
			if (health < (i / (float)NUM_SEGMENTS))
				continue;
			
			if (health < ((i + 1) / (float)NUM_SEGMENTS)) {
				// Alpha scales with how far health reaches into this segment. Health 0.5 in
				// segment 2 (0.4 to 0.6) gives 0.6 * 0.1 / 0.2 = 0.3, while full segments keep
				// 0.6.
				alpha *= (health - (i / (float)NUM_SEGMENTS)) / (1 / (float)NUM_SEGMENTS);
				if (alpha < 0.0)
					alpha = 0.0f;
			}
			g.setColor(new Color(r, grn, bl, alpha));
			g.fill(this.segments[i]);
		}
    }
    
    
}
