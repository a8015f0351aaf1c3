// Stand-in for the interfascia library's GUIController, which no registry serves.
package interfascia;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

public class GUIController {
	PApplet parent;
	IFTextField field;

	public GUIController(PApplet parent) {
		this.parent = parent;
		parent.registerMethod("draw", this);
		parent.registerMethod("keyEvent", this);
		parent.registerMethod("mouseEvent", this);
	}

	/**
	 * Keeps just the last field added, where interfascia's controller keeps a list of components.
	 */
	public void add(IFTextField field) {
		this.field = field;
	}

	public void draw() {
		field.draw(parent);
	}

	public void keyEvent(KeyEvent e) throws Exception {
		field.keyEvent(e);
	}

	public void mouseEvent(MouseEvent e) {
		if (e.getAction() == MouseEvent.PRESS)
			field.focus = e.getX() >= field.x && e.getX() <= field.x + field.w && e.getY() >= field.y && e.getY() <= field.y + 20;
	}
}
