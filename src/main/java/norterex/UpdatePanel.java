/*
 * Dialog that announces an available update: a message, optional details, a download or web-page
 * link, and a note about free upgrades when dates and editions allow. addButtons adds a close
 * button and an open-in-browser button whose URL, like the HTML link, carries referrer and edition
 * query parameters. When embedded, the content also gets an automatic-check checkbox, selected by
 * default, whose state getFocusReturnComponent reports.
 */
package norterex;

import java.awt.Container;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;

final class UpdatePanel extends ButtonedDialogPanel
{
	private final VersionInfo versionInfo;
	private final boolean embedded;
	private final UpdateInfo update;
	private final Date freeUpgradeEnd;
	private final String edition;
	private CheckBoxField autoCheckBox;

	public UpdatePanel( VersionInfo versionInfo, boolean embeddable, UpdateInfo update, Date freeUpgradeEnd, String edition, DialogOwner owner )
	{
		super( owner );
		if( owner == null )
			throw new IllegalArgumentException( "Argument 5 for @NotNull parameter must not be null" );

		this.versionInfo = versionInfo;
		this.embedded = embeddable;
		this.update = update;
		this.freeUpgradeEnd = freeUpgradeEnd;
		this.edition = edition;

		this.setTitle( UpdateStrings.getName() );
	}

	@Override
	protected void addButtons( ButtonPane pane )
	{
		if( pane == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );

		// The open button uses the same referrer-tagged URL as the HTML link and becomes the
		// default button.
		JButton openButton = pane.addButton( this.createOpenLink( this.buildUrl( this.update.getUrl().toExternalForm(), this.edition ), this.getDisplayer() ), ButtonType.AFFIRMATION );
		pane.addButton( new DialogResultCommand( this, DialogStrings.getClose(), 0 ), ButtonType.CANCEL );
		this.setDefaultButton2( openButton );
	}

	@Override
	protected JComponent buildContent2( Container container )
	{
		if( container == null )
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		else
		{
			if( !this.embedded )
			{
				// Without embedding, the info panel is returned directly and the checkbox is never
				// created, so getFocusReturnComponent stays false.
				JComponent modalBuilder = this.buildInfo( container );
				if( modalBuilder != null )
					return modalBuilder;
			}
			else
			{
				JComponent panel = ComponentFactory3.addPanel( container );
				JComponent modalBuilder = this.buildInfo( panel );
				this.autoCheckBox = new CheckBoxField( UpdateStrings.getAutoCheckLabel(), panel );
				this.autoCheckBox.setSelected( true );
				GridBuilder idx = new GridBuilder( panel );
				idx.addStretchColumn();
				idx.addRow();
				idx.addDefaultRowSpacing();
				idx.addRow();
				idx.placeComponent( modalBuilder, 0, 0 );
				idx.placeComponentSpanFlags( this.autoCheckBox.getFieldComponent(), 2, 0, 1, 1, true, true, true, false );
				if( panel != null )
					return panel;
			}

			// Reached only if the chosen panel is null.
			throw new IllegalStateException( "@NotNull method must not return null" );
		}
	}

	public boolean getFocusReturnComponent()
	{
		// True only after an embedded panel has built its checkbox and while the box is selected.
		return this.autoCheckBox != null && this.autoCheckBox.isSelected();
	}

	private Action3 createOpenLink( String uri, DialogOwner owner )
	{
		return new BrowserLink( "Open in Browser", uri, UpdateStrings.getName(), owner );
	}

	private JComponent buildInfo( Container container )
	{
		JComponent panel = ComponentFactory3.addPanel( container );
		GridBuilder gridBuilder = new GridBuilder( panel );
		gridBuilder.addStretchColumn();
		int row = gridBuilder.addRow();
		// Every label in this panel is given 300 as its maxWidth.
		int maxWidth = 300;
		gridBuilder.placeComponent( WrappingLabels.createWrappedLabel( buildMessage( this.update, this.versionInfo ), UiFonts.getEmphasizedFont(), maxWidth, panel ), row, 0 );
		if( this.update.getDetails() != null )
		{
			gridBuilder.addDefaultRowPadding();
			row = gridBuilder.addRow();
			gridBuilder.placeComponent( WrappingLabels.createWrappedLabel( this.update.getDetails(), UiFonts.getSmallFont(), maxWidth, panel ), row, 0 );
		}

		gridBuilder.addDefaultRowSpacing();
		row = gridBuilder.addRow();
		gridBuilder.placeComponent( DetailLabels.createHtmlLabel( buildHtml( this.update, this.edition ), maxWidth, panel ), row, 0 );
		// The note needs all three values. A different edition then compares the release date with
		// the end of the free upgrade period. The same edition gives the plain free-upgrade note,
		// unless the installed version info is forced, in which case no note is shown.
		if( this.freeUpgradeEnd != null && this.update.getReleaseDate() != null && this.update.getEdition() != null )
		{
			String t;
			if( !CompareUtils2.equalsNullSafe( this.update.getEdition(), this.versionInfo.getEdition() ) )
			{
				// For example, an update released a day after freeUpgradeEnd gets the
				// expired-period note; one released on or before that date gets the free note.
				if( this.update.getReleaseDate().after( this.freeUpgradeEnd ) )
					t = "Note that this is a major new version, but your free upgrade period has already expired. " + "You are welcome to evaluate the new version for free. If you like it, " + "you may purchase an update license for a reduced price.";
				else
					t = "You may upgrade to this major new version for *free* because " + "it has been released within your free upgrade period.";
			}
			else if( !this.versionInfo.isForced() )
				t = "You may upgrade to this new version for free.";
			else
				t = null;

			if( t != null )
			{
				gridBuilder.addDefaultRowPadding();
				row = gridBuilder.addRow();
				gridBuilder.placeComponent( WrappingLabels.createWrappedLabel( t, UiFonts.getSmallFont(), maxWidth, panel ), row, 0 );
			}
		}

		return panel;
	}

	private static String buildMessage( UpdateInfo update, VersionInfo group )
	{
		// An explicit message from the update wins; otherwise the text depends only on whether the
		// kind is MAJOR.
		String result = update.getMessage();
		if( result != null )
			return result;
		else
			return update.getKind() == UpdateKind.MAJOR ? "A new major release of " + group.getProductName() + " is available." : "A new version of " + group.getProductName() + " is available.";
	}

	private static String buildHtml( UpdateInfo update, String edition )
	{
		String url = update.getUrl().toExternalForm();
		StringBuilder sb = new StringBuilder();
		sb.append( "<html>" );
		sb.append( "<body>" );
		// A web-page update shows the raw URL as link text; any other kind shows "Download
		// version" and the version. Both links point to the referrer-tagged URL.
		if( update.getKind() == UpdateKind.WEBPAGE )
		{
			sb.append( "Please visit <a href=\"" );
			sb.append( buildUrl( url, edition ) );
			sb.append( "\">" );
			sb.append( url );
			sb.append( "</a>" );
		}
		else
		{
			sb.append( "<a href=\"" );
			sb.append( buildUrl( url, edition ) );
			sb.append( "\">" );
			sb.append( "Download version " );
			sb.append( update.getVersion() );
			sb.append( "</a>" );
		}

		sb.append( "</body>" );
		sb.append( "</html>" );
		return sb.toString();
	}

	private static String buildUrl( String url, String edition )
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "referrer=program&edition=" );
		sb.append( UrlEncoder.encode( edition, true ) );
		// Appends with "&" when the URL already has a query and with "?" otherwise, so a URL
		// ending in "/download" gets "?referrer=program&edition=" followed by the encoded edition.
		return url.contains( "?" ) ? url + "&" + sb.toString() : url + "?" + sb.toString();
	}
}
