// Stand-in for the interfascia library's GUIEvent, which no registry serves.
package interfascia;

public class GUIEvent {
	String message;

	public GUIEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
