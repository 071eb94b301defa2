/*
 * Adapts an AbstractButton for MnemonicAssigner. create returns null for blank text, which
 * addEntry skips, and setMnemonic stores both the key and its underlined offset on the button.
 */
package norterex;

import javax.swing.AbstractButton;

final class ButtonMnemonic extends MnemonicTarget
{
	public static MnemonicTarget create(AbstractButton button)
	{
		String string = button.getText();
		if(Settings2.isBlank(string))
			return null;
		return new ButtonMnemonic(string, button);
	}

	private ButtonMnemonic(String text, AbstractButton button)
	{
		super(text);
		this.button = button;
	}

	@Override
	public int getMnemonic()
	{
		return this.button.getMnemonic();
	}

	@Override
	public void setMnemonic(char c, int index)
	{
		this.button.setMnemonic(c);
		this.button.setDisplayedMnemonicIndex(index);
	}

	private final AbstractButton button;

}
