package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A condition that is true once the token has been cancelled, so a scan stops with the command.
 */
final class ForwardingFlag implements BooleanCondition {

	private final CancelToken token;

	ForwardingFlag(@NotNull CancelToken token) {
		this.token = token;
	}

	public boolean evaluate() {
		return token.isCancelled();
	}
}
