/*
 * Builds the three HUD parts for one player at fixed screen positions and draws them in order: the
 * health meter, the lives and bombs panel, and the score. The panel's quarter disc has radius 110
 * from (10,10). The health ring starts at radius 120 from the same centre, so the two do not
 * overlap.
 */
package grupp9.userInterface;

import grupp9.sprites.Player;
import grupp9.util.ResourceUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;

public class Hud {

    private Player player;
    private HealthOMeter healthOMeter;
    private HudPlayerInfo playerInfo;
    private HudScore score;


    public Hud(Player player) {
		this.player = player;
		this.healthOMeter = new HealthOMeter(player, 10, 10, 120, 20);
		Font font1 = ResourceUtils.loadFont("Radioland.ttf", 21f);
		Font font2 = font1.deriveFont(27f);
		Color color = new Color(0.17f, 0.46f, 1.0f, 0.6f);
		Image life = ResourceUtils.getImageIcon("images/hudlife.png").getImage();
		Image bomb = ResourceUtils.getImageIcon("images/hudbomb.png").getImage();
		this.playerInfo = new HudPlayerInfo(player, 10, 10, 0, 110, font1, color, life, bomb);
		this.score = new HudScore(player, 800, 30, font2, color);
    }


    public void draw(Graphics2D g) {
		this.healthOMeter.draw(g);
		this.playerInfo.draw(g);
		this.score.draw(g);
    }


}
