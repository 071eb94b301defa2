package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Background work bound to the registration it was handed to: it runs with the registration's
 * progress reporter. A failure is logged.
 */
final class Subscription implements Runnable {
	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.background");

	private final ListenerRegistration registration;
	private final Event subscriber;

	Subscription(@NotNull ListenerRegistration registration, @NotNull Event subscriber) {
		this.registration = registration;
		this.subscriber = subscriber;
	}

	public void run() {
		try {
			this.subscriber.execute(this.registration.sourceFactory, new CancelToken());
		} catch (DetailedException e) {
			LOG.error(e.getMessage(), e);
		}
	}
}
