package norterex;

import java.io.File;

/**
 * The variables of stored paths outside a session: "~" for the user's home directory.
 */
public final class DefaultSpec implements VariableSet {

	private final Variables variables = new Variables();

	public DefaultSpec() {
		variables.put("~", new File(System.getProperty("user.home")));
	}

	public String collapse(String path) {
		return variables.collapse(path);
	}

	public String expand(String path) {
		return variables.expand(path);
	}
}
