package norterex;

import java.util.Collections;
import java.util.Set;

/**
 * A command that works on no selected repositories: it names no target keys.
 */
public abstract class NoTargetsCommand implements CommandRunner {

	public Set getKeys() {
		return Collections.emptySet();
	}
}
