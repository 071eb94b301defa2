package norterex;

/**
 * Receives the URL of a repository the user chose.
 */
public interface UrlSelectionListener {

	void accept(String url);
}
