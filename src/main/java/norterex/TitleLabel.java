/*
 * JLabel for the title bar that holds its owning SimpleTitleBar and keeps its current foreground
 * across look-and-feel changes, since updateAppearance sets that color explicitly.
 */
package norterex;

import java.awt.Color;

import javax.swing.JLabel;

class TitleLabel
  extends JLabel
{
  final SimpleTitleBar owner;
  
  TitleLabel(SimpleTitleBar owner, String text, int alignment)
  {
    super(text, alignment);
    this.owner = owner;
  }
  
  // keeps the explicitly set foreground across look-and-feel changes
  public void updateUI()
  {
    Color col = getForeground();
    super.updateUI();
    setForeground(col);
  }
}
