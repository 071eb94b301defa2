/*
 * Kind of message dialog, carrying a small and an optional large icon. getIcon picks between them
 * by platform and a system property.
 */
package norterex;

import javax.swing.Icon;

public final class MessageType extends TypeBase {

    // fields ~~

    private final Icon smallIcon;
    private final Icon largeIcon;

    // package interface ~~

    MessageType(String name, Icon smallIcon, Icon largeIcon) {
        super(name);

        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
    }

    // public interface ~~

    public Icon getIcon() {
        // Boolean.getBoolean is true only when the property is set to "true", ignoring case;
        // otherwise, off macOS, the small icon is always used.
        if (!Platform.isMacOs() && !Boolean.getBoolean("q.messageDialogs.largeIcon"))
        {
            return smallIcon;
        } else {
            // Without its own large icon, the type uses the dialog facade's large icon, or its
            // small one if there is none.
            if (largeIcon == null) {
                Icon icon = DialogFacade.getLargeIcon();
                return icon != null ? icon : smallIcon;
            }
            // The large icon fills a 64-by-64 layout. When the facade has a small icon, it is
            // placed at offset (32, 32) inside that layout.
            IconLayout layout = new IconLayout(64, 64);
            layout.getHolder().setIcon(largeIcon);
            Icon icon1 = DialogFacade.getSmallIcon();
            if (icon1 != null) {
                IconHolder holder = layout.getHolder();
                holder.setIcon(icon1);
                holder.setOffset(32, 32);
            }
            return layout;
        }
    }
    
}
