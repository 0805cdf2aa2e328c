/*
 * Draws the player's current score as text at a fixed point, read again on every draw.
 */
package grupp9.userInterface;

import grupp9.sprites.Player;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

public class HudScore {

    private Player player;
    private Color color;
    private Font font;
    private int x;
    private int y;


    public HudScore(Player player, int x, int y, Font font, Color color) {
		this.player = player;
		this.color = color;
		this.font = font;
		this.x = x;
		this.y = y;
    }


    public void draw(Graphics2D g) {
		g.setColor(this.color);
		g.setFont(this.font);
		// The y value is the text baseline, so the digits sit above it.
		g.drawString(Integer.toString(this.player.getScore()), this.x, this.y);
    }


}
