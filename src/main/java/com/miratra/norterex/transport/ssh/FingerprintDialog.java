/*
 * Shows a modal, fixed-size dialog that asks the user to accept or reject an SSH server host key,
 * and reports the choice. confirmFingerprint picks the variant: a question when isKnown is true,
 * otherwise a warning whose Accept button is styled as dangerous. It then constructs the dialog
 * and returns isConfirmed. The details panel lists host:port and the fingerprint with its key type
 * below the base message panel.
 */
package com.miratra.norterex.transport.ssh;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

import norterex.ButtonPane;
import norterex.ButtonType;
import norterex.ComponentFactory3;
import norterex.DialogOwner;
import norterex.GridBuilder;
import norterex.MessageDialogPage;
import norterex.MessageType;
import norterex.MnemonicAssigner;
import norterex.ReadOnlyTextField;

final class FingerprintDialog extends MessageDialogPage {

	private final String host;
	private final int port;
	private final String keyType;
	private final String fingerprint;
	/**
	 * True only for the warning variant; it drives the Accept button's styling and which button
	 * createButton returns.
	 */
	private final boolean changed;

	public static boolean confirmFingerprint(DialogOwner owner, String host, int port, String keyType, String fingerprint, boolean isKnown) {
		final MessageDialogPage dialog;
		if (isKnown) {
			dialog = new FingerprintDialog(host, port, keyType, fingerprint, false, QUESTION, "Please confirm the SSH server fingerprint.", "If you are unsure, contact your administrator.", owner);
		} else {
			dialog = new FingerprintDialog(host, port, keyType, fingerprint, true, WARNING, "The fingerprint of the SSH server has changed!", "This might indicate a server attack. If unsure, contact your administrator.", owner);
		}
		return dialog.isConfirmed();
	}

	private FingerprintDialog(String host, int port, String keyType, String fingerprint, boolean changed, MessageType type, String title, String text, DialogOwner owner) {
		super(type, "SSH Server Verification", title, text, owner);

		if (owner == null) {
			throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
		}
		this.host = host;
		this.port = port;
		this.keyType = keyType;
		this.fingerprint = fingerprint;
		this.changed = changed;

		lockResize();
		setModalFlag();
	}

	@Override
	protected JButton createButton(@NotNull ButtonPane buttonPane, @NotNull MnemonicAssigner mnemonicAssigner) {
		if (buttonPane == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// With changed set, Accept is styled as a dangerous affirmation and Reject is the button
		// returned; otherwise Accept is returned.
		final JButton acceptButton = addButton("Accept", 2, changed ? ButtonType.AFFIRMATION_DANGEROUS : ButtonType.AFFIRMATION, buttonPane, mnemonicAssigner);
		final JButton rejectButton = addButton("Reject", 1, ButtonType.CANCEL, buttonPane, mnemonicAssigner);
		return changed ? rejectButton : acceptButton;

	}

	@Override
	protected JComponent createDetailsPanel(Container superPanel) {
		final JComponent panel = ComponentFactory3.addPanel(superPanel);

		final ReadOnlyTextField serverText = ReadOnlyTextField.create("Server", panel);
		serverText.setText(host + ":" + port);

		final ReadOnlyTextField fingerprintText = ReadOnlyTextField.create("Fingerprint", panel);
		// Example: fingerprint ab:cd with type ssh-ed25519 is shown as "ab:cd (type ssh-ed25519)".
		fingerprintText.setText(fingerprint + " (type " + keyType + ")");

		// Three columns (fixed, spacing, stretch) and five row tracks, with content rows
		// alternating with spacing and padding, give the base panel and the two text fields rows
		// of their own.
		final GridBuilder layoutBuilder = new GridBuilder(panel);
		layoutBuilder.addFixedColumn();
		layoutBuilder.addDefaultColumnSpacing();
		layoutBuilder.addStretchColumn();

		layoutBuilder.addRow();
		layoutBuilder.addDefaultRowSpacing();
		layoutBuilder.addRow();
		layoutBuilder.addDefaultRowPadding();
		layoutBuilder.addRow();

		// The base message panel is placed at the origin with a span of 1 by 3, covering all three
		// columns; the server and fingerprint fields follow on the later content rows.
		layoutBuilder.placeComponentSpan(super.createDetailsPanel(panel), 0, 0, 1, 3);
		layoutBuilder.placeNode(serverText, 2, 0);
		layoutBuilder.placeNode(fingerprintText, 4, 0);

		return panel;
	}
}
