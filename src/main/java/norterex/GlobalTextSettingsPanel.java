/*
 * Settings page with Font, Colors and Behavior tabs, where the Behavior tab stacks the action
 * panel and the behavior panel in one grid. loadSettings and saveSettings move values between a
 * GlobalTextSettings and the four sub-panels. The behavior and action panels both read and write
 * the same SmartEditSettings instance. createComponent builds all tabs first and then binds
 * mnemonics in one child scope per tab before assigning them.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public final class GlobalTextSettingsPanel implements PageProvider {
	private final FontSizePanel fontPanel = new FontSizePanel();
	private final CompareSettingsPanel colorPanel = new CompareSettingsPanel();
	private final OptionsPanel behaviorPanel = new OptionsPanel();
	private final SmartEditPanel actionPanel = new SmartEditPanel();
	private final String title;

	public GlobalTextSettingsPanel(String title) {
		this.title = title;
	}

	@Override
	public JComponent createComponent(Container container) {
		JTabbedPane pane = ComponentFactory3.addTabbedPane(container);
		pane.addTab("Font", this.fontPanel.createPanel(pane));
		pane.addTab("Colors", this.colorPanel.buildPanel(pane));
		pane.addTab("Behavior", this.createBehaviorTab(pane));
		MnemonicAssigner assigner = MnemonicAssigner.create();
		this.fontPanel.bindActions(assigner.createChild());
		this.colorPanel.addToBuilder(assigner.createChild());
		// both parts of the behavior tab share one mnemonic scope
		MnemonicAssigner behaviorAssigner = assigner.createChild();
		this.behaviorPanel.bindActions(behaviorAssigner);
		this.actionPanel.applyTo(behaviorAssigner);
		// Runs once, after every child scope has been bound, so all tabs' entries are known when
		// mnemonics are assigned.
		assigner.assignMnemonics();
		return pane;
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	public void loadSettings(GlobalTextSettings settings) {
		this.fontPanel.load(settings.getFontSettings());
		this.colorPanel.loadOptions(settings.getColorSettings());
		this.behaviorPanel.setSettings(settings.getActionSettings());
		this.actionPanel.loadFrom(settings.getActionSettings());
	}

	public void saveSettings(GlobalTextSettings settings) throws ActionException {
		this.fontPanel.save(settings.getFontSettings());
		this.colorPanel.saveOptions(settings.getColorSettings());
		// Both the behavior and action panels save into the same SmartEditSettings, with the
		// action panel writing last.
		this.behaviorPanel.getSettings(settings.getActionSettings());
		this.actionPanel.saveTo(settings.getActionSettings());
	}

	private JComponent createBehaviorTab(Container container) {
		JComponent component = ComponentFactory3.addPanel(container);
		GridBuilder builder = new GridBuilder(component);
		builder.addStretchColumn();
		builder.addRow();
		builder.addDefaultRowSpacing();
		builder.addRow();
		// The two panels go at positions 0,0 and 2,0 of a grid with one stretch column and two
		// rows separated by default spacing.
		builder.placeComponent(this.actionPanel.createComponent(component), 0, 0);
		builder.placeComponent(this.behaviorPanel.createPanel(component), 2, 0);
		return component;
	}
}
