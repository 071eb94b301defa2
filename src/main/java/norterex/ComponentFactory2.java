/*
 * Adapts a ToggleablePanel's default content to the Wrapper interface: wrap casts its argument to
 * Container and calls createComponent, which rejects a null container and a null result from the
 * owner's createDefaultContent.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

class ComponentFactory2 implements Wrapper {
    final ToggleablePanel owner;

    ComponentFactory2(ToggleablePanel owner) {
        this.owner = owner;
    }

    public JComponent createComponent(Container container) {
        if (container == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        final JComponent component = owner.createDefaultContent(container);
        if (component == null) throw new IllegalStateException("@NotNull method must not return null");
        return component;
    }

    public Object wrap(Object object) {
        return createComponent((Container) object);
    }
}
