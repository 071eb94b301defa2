/*
 * Looks up an action's display text from its key, reading the owning factory's main menu and
 * accelerator registry at each call.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ActionTextProvider implements TextProvider
{
    final MenuFactory owner;
    
    ActionTextProvider(final MenuFactory owner)
    {
        this.owner = owner;
    }
    
    @NotNull
    public String getText(@NotNull final ActionKey key)
    {
        return ReferenceWriter.resolveText(key, owner.mainMenu, owner.accelerators);
    }
}
