/*
 * Adapts a JLabel for MnemonicAssigner through its displayed mnemonic. create yields null for
 * blank text, and setMnemonic sets the displayed key and its underlined offset.
 */
package norterex;

import javax.swing.JLabel;

final class LabelMnemonic extends MnemonicTarget
{
	public static MnemonicTarget create(JLabel label)
	{
		String string = label.getText();
		if(Settings2.isBlank(string))
			return null;
		return new LabelMnemonic(string, label);
	}

	private LabelMnemonic(String text, JLabel label)
	{
		super(text);
		this.label = label;
	}

	@Override
	public int getMnemonic()
	{
		return this.label.getDisplayedMnemonic();
	}

	@Override
	public void setMnemonic(char c, int index)
	{
		this.label.setDisplayedMnemonic(c);
		this.label.setDisplayedMnemonicIndex(index);
	}

	private final JLabel label;

}
