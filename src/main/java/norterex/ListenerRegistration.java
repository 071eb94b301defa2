/*
 * Subscribes an Event by pairing it with this registration in a new Subscription and handing that
 * to the dispatcher; a null subscriber is rejected before anything is dispatched.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class ListenerRegistration
implements Subscribable {
  private final Attributes dispatcher;
  final ProgressReporter sourceFactory;
  final ReadFilter filter;

  public ListenerRegistration(Attributes dispatcher, ProgressReporter sourceFactory, ReadFilter filter) {
    this.dispatcher = dispatcher;
    this.sourceFactory = sourceFactory;
    this.filter = filter;
  }

  public void subscribe(@NotNull Event subscriber) {
    if (subscriber == null) {
      throw new IllegalArgumentException("subscriber cannot be null");
    }

    dispatcher.dispatch(new Subscription(this, subscriber));
  }
}
