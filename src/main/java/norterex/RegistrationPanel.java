/*
 * Lets the user give the licence file path by typing it or by picking it in a file chooser; the
 * dialog reads the trimmed path back through getLicenseFile.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * The choice of the licence file: a path field and a button to browse for it.
 */
final class RegistrationPanel extends JPanel {

	private final JTextField fileField = new JTextField(30);

	RegistrationPanel(@NotNull final DialogOwner owner) {
		super(new BorderLayout(6, 0));
		final JButton browse = new JButton(DialogStrings.withEllipsis("Browse"));
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final JFileChooser chooser = new JFileChooser();
				// The chooser opens over the owner's window; only an approved choice replaces the
				// field, so cancelling keeps what was typed.
				if (chooser.showOpenDialog(owner.getWindow()) == JFileChooser.APPROVE_OPTION) {
					fileField.setText(chooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
		add(new JLabel("License file:"), BorderLayout.WEST);
		add(fileField, BorderLayout.CENTER);
		add(browse, BorderLayout.EAST);
	}

	/** The path entered, trimmed. */
	@NotNull
	public String getLicenseFile() {
		// Trimming keeps stray spaces around a pasted path out of the check.
		return fileField.getText().trim();
	}
}
