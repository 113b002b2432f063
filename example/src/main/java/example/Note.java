package example;

/**
 * A row of the table cq_note.
 */
public class Note {
	private int id;
	private String title;
	private String body;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}
}
