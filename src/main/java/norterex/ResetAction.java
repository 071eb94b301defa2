/*
 * Button action that resets the color panel's buttons to the defaults of a new MergeColorSettings.
 */
package norterex;

class ResetAction extends Action3 {
    final CompareSettingsPanel panel;

    ResetAction(CompareSettingsPanel panel, String label) {
        super(label);
        this.panel = panel;
    }

    @Override
    public void perform() {
        panel.loadOptions(new MergeColorSettings());
    }
}
