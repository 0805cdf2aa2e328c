package grupp9.userInterface;

import grupp9.graphics.ScreenManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * A vertical list of string items with one active entry. Items are drawn one line apart, and
 * moving past either end wraps to the other end.
 */
public class GameMenu {

    private ArrayList items;
    private int startItem;
    private int activeItem;
    private Font font;
    private int fontHeight;


    public GameMenu(Font font, ScreenManager sm) {
		this.init(font, sm);
		this.startItem = 0;
		this.activeItem = 0;
    }


    /**
     * startItem is both the first selection and where reset() returns to. It is not checked
     * against the item count.
     */
    public GameMenu(Font font, ScreenManager sm, int startItem) {
		this.init(font, sm);
		this.startItem = startItem;
		this.activeItem = startItem;
    }


    private void init(Font font, ScreenManager sm) {
		this.items = new ArrayList();
		this.font = font;

		// Measure a sample glyph to get the font height.
		FontRenderContext frc =
			sm.getGraphics().getFontRenderContext();
		TextLayout layout = new TextLayout("A", font, frc);
		Rectangle2D bounds = layout.getBounds();
		// The line spacing is the height of "A" plus three pixels, truncated to an int.
		this.fontHeight = (int)bounds.getHeight() + 3;
    }


    /**
       Adds an item to the menu.
     */
    public void addItem(String name) {
		this.items.add(name);
    }


    /**
       Inserts an item to specified position.
     */
    public void insertItem(int index, String name) {
		this.items.add(index, name);
    }


    /**
       Removes an item from specified position.
     */
    public void removeItem(int index) {
		// activeItem is not adjusted here, so removing an item at or before it changes which entry
		// is active.
		this.items.remove(index);
    }


    /**
       Moves the current item up one.
     */
    public void moveUp() {
		// On an empty menu this leaves activeItem at -1, because size()-1 is also -1.
		this.activeItem--;
		if (this.activeItem == -1)
			this.activeItem = this.items.size()-1;
    }


    /**
       Moves the current item down one.
     */
    public void moveDown() {
		this.activeItem++;
		if (this.activeItem == this.items.size())
			this.activeItem = 0;
    }


    /**
       Draws the menu.
     */
    public void draw(Graphics2D g, int x, int y) {
		g.setFont(this.font);

		for (int i = 0; i < this.items.size(); i++) {
			if (this.getActiveItemNum() == i)
				// Selected item
				g.setColor(Color.RED);
			else
				// There is no selection around the item.
				g.setColor(Color.YELLOW);
			
			// Item i is drawn i line heights below y, so y is the baseline of the first item.
			g.drawString(this.getItem(i), x, y + this.fontHeight*i);
		}
    }


    /**
       Resets the menu to the starting position.
     */
    public void reset() {
		this.activeItem = this.startItem;
    }


    /**
       Changes the name of a menu item.
     */
    public void rename(int fromNum, String to) {
		this.items.set(fromNum, to);
    }


    /**
       Returns the menu's currently active item.
     */
    public int getActiveItemNum() {
		return this.activeItem;
    }
    

    /**
       Returns an item as a string.
     */
    public String getItem(int item) {
		return (String)this.items.get(item);
    }


    /**
       Returns true if and only if the menu has an item.
     */
    public boolean hasItem(String item) {
		return this.items.contains(item);
    }


    /**
       Returns true if and only if item is the menu's active
       item.
     */
    public boolean isActive(String item) {
		// The match is by name, so with duplicate names any copy of the active name returns true.
		return this.items.get(this.activeItem).equals(item);
    }


}
