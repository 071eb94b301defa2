/*
 * Fills the font combo with the full font list the first time it gains focus, then removes itself
 * so the load runs once. FontCatalog.listFonts yields two lists; the first is placed first and its
 * size becomes the renderer's separator index, so the second group's heading lands on its first
 * entry. The updating flag keeps FontSizePanel from applying changes while items are replaced, and
 * the previous cursor is restored in finally.
 */
package norterex;

import java.awt.Cursor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

class FontListFocusListener extends FocusAdapter {
    final JComboBox combo;

    final FontListCellRenderer renderer;

    final FontSizePanel owner;

    FontListFocusListener(FontSizePanel owner, JComboBox comboBox, FontListCellRenderer renderer) {
        super();
        this.owner = owner;
        combo = comboBox;
        this.renderer = renderer;
    }

    @Override
    public void focusGained(FocusEvent e) {
        Cursor cursor = combo.getCursor();
        combo.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        owner.updating = true;

        try {
            List[] fonts = FontCatalog.listFonts();
            List fontsAll = new ArrayList(fonts[0].size() + fonts[1].size());
            fontsAll.addAll(fonts[0]);
            fontsAll.addAll(fonts[1]);
            String selected = (String)owner.fontCombo.getNonNullSelectedItem();
            owner.fontCombo.setItems(fontsAll);
            owner.fontCombo.setSelectedItem(selected);
            renderer.setSeparatorIndex(fonts[0].size());
            combo.removeFocusListener(this);
            combo.setMaximumRowCount(20);
        } finally {
            owner.updating = false;
            combo.setCursor(cursor);
        }

    }
}
