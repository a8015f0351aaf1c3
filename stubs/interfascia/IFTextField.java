// Stand-in for the interfascia library's IFTextField, which no registry serves.
package interfascia;

import processing.core.PApplet;
import processing.event.KeyEvent;

public class IFTextField {
	String value;
	int x, y, w;
	boolean focus;
	Object listener;

	public IFTextField(String value, int x, int y, int w) {
		this.value = value;
		this.x = x;
		this.y = y;
		this.w = w;
	}

	public void addActionListener(Object listener) {
		this.listener = listener;
	}

	public String getValue() {
		return value;
	}

	void draw(PApplet p) {
		p.stroke(focus ? 0 : 150);
		p.fill(255);
		p.rect(x, y, w, 20);
		p.fill(0);
		p.text(value + (focus ? "|" : ""), x + 4, y + 14);
	}

	/**
	 * Text is only appended or trimmed at its end, where interfascia's field also moves a cursor
	 * with the arrow keys.
	 */
	void keyEvent(KeyEvent e) throws Exception {
		char k = e.getKey();
		if (!focus || e.getAction() != KeyEvent.TYPE) return;
		if (k == PApplet.BACKSPACE) {
			if (value.length() > 0) value = value.substring(0, value.length() - 1);
		} else if (k == PApplet.ENTER || k == PApplet.RETURN) {
			listener.getClass().getMethod("actionPerformed", GUIEvent.class).invoke(listener, new GUIEvent("Completed"));
		} else if (k >= ' ' && k != PApplet.DELETE) {
			value += k;
		}
	}
}
