/*
 * Draws a filled quarter disc at the screen corner with the life and bomb icons on it, each
 * followed by an "xN" count read from the player on every draw.
 */
package grupp9.userInterface;

import grupp9.sprites.Player;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

public class HudPlayerInfo {

    private HealthShape shape;
    private Player player;
    private Color color;
    private Font font;
    private Image imgLife;
    private Image imgBomb;
    private AffineTransform transLife;
    private AffineTransform transBomb;


    public HudPlayerInfo(Player player, int x, int y, int radius, int width, Font font, Color color, Image imgLife, Image imgBomb) {
		this.player = player;
		this.color = color;
		this.font = font;
		this.imgLife = imgLife;
		this.imgBomb = imgBomb;
		// A radius of 0 collapses the inner corners onto (x,y), so the shape becomes a quarter
		// disc of radius width, running from straight down to straight right.
		this.shape = new HealthShape(x, y, radius, 0, Math.PI/2, width);
		this.transLife = new AffineTransform();
		this.transLife.translate(x + 5, y + 15);
		this.transBomb = new AffineTransform();
		this.transBomb.translate(x + 5, y + 50);
    }


    public void draw(Graphics2D g) {
		g.setColor(this.color);
		g.setFont(this.font);
		g.fill(this.shape);
		// Draw nr of lives
		g.drawImage(this.imgLife, this.transLife, null);
		// Counts use a brighter shade of the panel colour so that they stand out against it.
		g.setColor(this.color.brighter());
		// Lives are clamped at 0 so a negative count shows "x0". Each count is drawn 40 pixels
		// right of its icon's top-left corner and 20 pixels below it.
		g.drawString("x" + Integer.toString(Math.max(0, this.player.getLives())),
					 (float)this.transLife.getTranslateX() + 40,
					 (float)this.transLife.getTranslateY() + 20);
		// Draw nr of bombs
		g.drawImage(this.imgBomb, this.transBomb, null);
		g.drawString("x" + Integer.toString(this.player.getBombs()),
					 (float)this.transBomb.getTranslateX() + 40,
					 (float)this.transBomb.getTranslateY() + 20);
    }


}
