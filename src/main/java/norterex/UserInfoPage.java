/*
 * Preferences page showing a wrapped description above a UserInfoPanel; load and save delegate to
 * that panel with a GitUserConfig. createComponent must run first, because the panel's fields are
 * created there.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

final class UserInfoPage implements PageProvider {
    private final UserInfoPanel userInfoPanel = new UserInfoPanel();

    /**
     * Wrap width for the description label.
     */
    private final int width;

    public UserInfoPage(int width) {
        this.width = width;
    }

    public String getTitle() {
        return UserInfoPanel.getTitle();
    }

    public JComponent createComponent(Container container) {
        JComponent panel = ComponentFactory3.addPanel(container);

        GridBuilder layout;
        layout = new GridBuilder(panel);
        layout.addStretchColumn();
        layout.addRow();
        layout.addDefaultRowSpacing();
        layout.addRow();
        layout.placeComponent(WrappingLabels.createWrappedLabel(UserInfoPanel.getDescription(),
                UiFonts.getSystemFont(), width, panel), 0, 0);
        layout.placeComponent(userInfoPanel.createPanel(panel), 2, 0);

        return panel;
    }

    public void loadSettings(GitUserConfig data) {
        userInfoPanel.populateFields(data);
    }

    /**
     * Throws ActionException when validation fails, leaving data unchanged.
     */
    public void saveSettings(GitUserConfig data) throws ActionException {
        userInfoPanel.validateAndApply(data);
    }
}
