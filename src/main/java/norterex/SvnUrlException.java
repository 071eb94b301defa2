/*
 * SvnException that carries the URL string given at construction next to the reason message.
 */
package norterex;

public class SvnUrlException extends SvnException {
	
	private final String url;
	public SvnUrlException(String reason, String url) {
		super(reason);
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
