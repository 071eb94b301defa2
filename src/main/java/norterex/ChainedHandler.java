/*
 * Sends every action it handles to two places: the menu contributor receives it under its key, and
 * the action map registers it. Instances come only from the static factory.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ChainedHandler implements ActionRegistry {
    @NotNull
    public static ActionRegistry create(@NotNull MenuContributor dispatcher, @NotNull ActionMap2 target) {
        ChainedHandler handler = new ChainedHandler(dispatcher, target);
        return handler;
    }

    private ChainedHandler(@NotNull MenuContributor dispatcher, @NotNull ActionMap2 target) {
        this.dispatcher = dispatcher;
        this.target = target;
    }

    public void handle(@NotNull ActionKey key, @NotNull Action3 action) {
        // The menu item is added first, and the action is registered in the map after it.
        this.dispatcher.addItem(key, action);
        this.target.register(action);
    }

    private final ActionMap2 target;
    private final MenuContributor dispatcher;
}
