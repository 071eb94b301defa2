package norterex;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

final class DetailsPanel {

	private static final Border border;
	private static final StyleSheet styleSheet;

	static {
		// The border copies a JLabel's insets so fields and panes line up with plain labels;
		// DialogLayout.DEFAULT_BORDER is used when the label has no border.
		JLabel l = new JLabel("Template Content");
		Border b = l.getBorder();
		Insets i = b != null ? b.getBorderInsets(l) : null;
		border = i != null ? new EmptyBorder(i) : DialogLayout.DEFAULT_BORDER;
	
		// Every HTML pane shares this sheet; zero margins on p and pre keep each link line and the
		// author line compact.
		styleSheet = new StyleSheet();
		styleSheet.addRule("p { margin: 0; }");
		styleSheet.addRule("pre { margin: 0; }");
		styleSheet.addRule("a {color: blue; text-decoration: underline}");
	}

	private final BranchController repository;
	private final FileIndexCache refStore;
	private final DateFormatProvider dateFormats;
	private final IconSource iconSource;
	private final Attributes context;
	private final DialogOwner owner;
	/**
	 * Set through setTable; selectCommit and selectRef search and select rows in it.
	 */
	private ListTable table;
	JComponent panel;
	JComponent scrollPane;

	/**
	 * The row currently shown. showCommit compares against it by identity to skip repeats, and
	 * CommitInfoTask reads it for its description.
	 */
	RowItem commit;
	private LabelIconTarget refLabels;
	private JEditorPane authorPane;
	private JTextField authorDateField;

	private JEditorPane committerPane;
	private JTextField committerDateField;
	/**
	 * Sub-panel holding the committer line, hidden when the committer and author names match.
	 */
	private JComponent committerRow;
	
	private JTextField hashField;
	private JEditorPane parentsPane;
	private JEditorPane childrenPane;
	private JEditorPane branchesPane;

	
	public DetailsPanel(
		BranchController repository,
		FileIndexCache refStore,
		DateFormatProvider dateFormats,
		IconSource iconSource,
		Attributes context,
		DialogOwner owner)
	{
		this.repository = repository;
		this.refStore = refStore;
		this.dateFormats = dateFormats;
		this.iconSource = iconSource;
		this.context = context;
		this.owner = owner;
	}
	
	public void setTable(ListTable table) {
		this.table = table;
	}

	public DockableFrameContent createTool() {
		DockableFrameContent result = new DetailsTool(this, "details", LogStrings.getDetailsLabel());
		buildLayout(result.getPanel());
		// Forces the empty state: this.commit starts as null, so without force the call would
		// return before clearing anything.
		showCommit(null, true);
		return result;
	}

	/** Empties the author, committer and hash fields. */
	private void clearCommitFields() {
		authorPane.setText(null);
		authorDateField.setText(null);
		iconSource.applyIcon(null, refLabels);
		committerPane.setText(null);
		committerDateField.setText(null);
		hashField.setText(null);
	}

	public void showCommit(RowItem commit, boolean force) {
		// Swing components are changed below, so the call is checked with EdtRunner.checkEdt.
		EdtRunner.checkEdt();
		
		// The same row with no force needs no redraw.
		if (this.commit == commit && !force)
			return;
		this.commit = commit;
		
		if (commit == null) {
			clearCommitFields();
			parentsPane.setText(null);
			childrenPane.setText(null);
			branchesPane.setText(null);
			return;
		}

		// Without info the header fields are cleared, but the parent, child and ref links are
		// still built from the row itself.
		CommitInfo2 commitInfo = commit.getCommitInfo();
		if (commitInfo != null) {
			DateFormat f = dateFormats.getDateTimeFormat();
			String authorName = commitInfo.getAuthorName();
			String authorMail = commitInfo.getAuthorEmail();
			Date authorDate = commitInfo.getAuthorDate();
			String committerName = commitInfo.getCommitterName();
			Date commitTime = commitInfo.getCommitTime();

			setAuthor(authorName, authorMail, authorPane);
			setDate(f, authorDate, authorDateField);
			iconSource.applyIcon(authorMail, refLabels);
	
			setAuthor(committerName, commitInfo.getCommitterEmail(), committerPane);
			setDate(f, commitTime, committerDateField);
			// Only the names are compared, so the same name with a different mail or date still
			// hides the committer line.
			committerRow.setVisible(!CompareUtils2.equalsNullSafe((Object) authorName, (Object) committerName));
			
			hashField.setText(commitInfo.getCommitId().getSha());
		}
		else {
			clearCommitFields();
		}

		// Sizes fixed by the previous call are dropped first, so the layout below gives
		// parentsPane its free width rather than the old fixed one.
		clearPane(parentsPane);
		clearPane(childrenPane);
		clearPane(branchesPane);

		// The parent is laid out once with empty panes to learn how wide the link panes may be.
		JComponent parent = (JComponent) parentsPane.getParent();
		LayoutManager2 manager = (LayoutManager2) parent.getLayout();
		manager.invalidateLayout(parent);
		manager.layoutContainer(parent);

		// Width is 0 while the panel has not been laid out at a real size; then the panes keep
		// their natural size.
		int width = parentsPane.getWidth();

		setCommitLinks(commit.getParents(), dateFormats, parentsPane);
		setCommitLinks(commit.getChildren(), dateFormats, childrenPane);
		setRefs(refStore.findFilesFor(commit.getItem()), branchesPane);

		// Each pane is pinned to that width and to the height its wrapped HTML needs, then the
		// parent is laid out again with those sizes.
		if (width > 0) {
			fitPaneWidth(parentsPane, width);
			fitPaneWidth(childrenPane, width);
			fitPaneWidth(branchesPane, width);
			manager.invalidateLayout(parent);
			manager.layoutContainer(parent);
		}
	}

	private void clearPane(JEditorPane pane) {
		pane.setMinimumSize(null);
		pane.setPreferredSize(null);
		pane.setText(null);
	}

	private void fitPaneWidth(JEditorPane pane, int width) {
		pane.setMinimumSize(new Dimension(1, 1));
		// Setting the width first makes the HTML view wrap at it, so getPreferredSize returns the
		// wrapped height; a width of 180 yields the height of the text wrapped at 180 pixels,
		// replacing the 100 given here.
		pane.setSize(new Dimension(width, 100));
		int height = pane.getPreferredSize().height;
		DialogLayout.fixSize(pane, new Dimension(width, height));
	}

	private void setAuthor(String name, String email, JEditorPane field) {
		HtmlWriter writer = new HtmlWriter();
		writer.appendEscaped(name);
		writer.appendEscaped(" <");
		writer.appendLink("norterex://mailto?" + email, email);
		writer.appendEscaped(">");
		field.setText(writer.wrap("<html><body><pre>", "</pre></body></html>"));
	}
	
	private void setDate(DateFormat format, Date date, JTextField field) {
		// A null date leaves the field empty instead of formatting.
		field.setText(date != null ? format.format(date) : null);
	}

	@SuppressWarnings("unchecked")
	private void setCommitLinks(List commits, DateFormatProvider dto, JEditorPane field) {
		// A copy is sorted so the row's own parent or child list keeps its order.
		List list = new ArrayList(commits);
		Collections.sort(list, new CommitComparator(this));

		HtmlWriter writer = new HtmlWriter();
		if (list.size() > 0) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				RowItem commit = (RowItem) iterator.next();
				CommitInfo2 commitInfo = commit.getCommitInfo();
				ChangeSpec data = commitInfo != null ? commitInfo.getData() : null;

				String label;
				// With no info, the label is "click to load" when the item has a sort key and the
				// bare SHA otherwise. Info without data also gives "click to load". With data, the
				// label is the formatted date and author, followed by ": " and the summary.
				if (commitInfo == null) {
					label = (commit.getItem().getSortKey() != null) 
							? "click to load" 
							: commit.getItem().getSha();
				}
				else {
					label = data != null
							? CommitTableUtil.formatDateAndAuthor(data, dto)
							: "click to load";
				}

				writer.append("<p>");

				writer.appendLink(
					"norterex://selectCommit?" + commit.getItem().getSha(), 
					label);
				
				if (data != null) {
					writer.append(": ");
					writer.appendEscaped(data.getSummary());
				}

				writer.append("</p>");
			}
		}
		else {
			// An empty list shows a single "none" line.
			writer.append("<p>none</p>");
		}

		field.setText(writer.wrap("<html><body>", "</body></html>"));
	}

	private void setRefs(Collection refs, JEditorPane field) {
		// With no refs, the pane stays as clearPane emptied it in showCommit; unlike
		// setCommitLinks, no "none" line is written.
		if (refs.isEmpty())
			return;

		List list = new ArrayList(refs);
		// Refs are sorted case-insensitively. Each link carries the full name for selectRef but
		// shows the short name.
		Collections.sort(list, CaseInsensitiveNodeComparator.INSTANCE);

		HtmlWriter writer = new HtmlWriter();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			RefName2 name = (RefName2) iterator.next();

			writer.append("<p>");

			writer.appendLink(
					"norterex://selectRef?" + name.getFullName(),
					name.getShortName());

			writer.append("</p>");
		}
		
		field.setText(writer.wrap("<html><body>", "</body></html>"));
	}

	private JEditorPane createAuthorPane(Container parent) {
		return createPane(new MailtoLinkListener(this), parent);
	}

	private JEditorPane createParentsPane(Container parent) {
		return createPane(new SelectCommitLinkListener(this), parent);
	}

	private JEditorPane createBranchesPane(Container parent) {
		return createPane(new SelectRefLinkListener(this), parent);
	}

	private JEditorPane createPane(HyperlinkListener listener, Container parent) {
		JEditorPane pane = (JEditorPane) ComponentFactory3.attachComponent(DialogLayout.createPaneContent((Float) null), parent);
		pane.setDocument(new HTMLDocument(styleSheet));
		pane.setBorder(border);

		pane.addHyperlinkListener(listener);
		pane.setOpaque(false);
		
		return pane;
	}
	
	private JTextField createTextField(Container parent) {
		// Read-only, transparent fields with the shared border, so dates and the SHA look like
		// labels but can still be selected and copied.
		JTextField field = ComponentFactory3.addTextField(parent);
		field.setEditable(false);
		field.setOpaque(false);
		field.setBorder(border);
		return field;
	}
	
	private void buildLayout(Container parent) {
		GridBuilder builder;

		panel = new ScrollablePanel();

		// The group is passed to addFixedColumnInGroup here and in both sub-grids, grouping their
		// label columns with this grid's column 0.
		ItemGroup group = new ItemGroup();

		JComponent authorRow = createAuthorRow(group, panel);
		
		JLabel iconLabel = ComponentFactory3.addIconLabel(iconSource.getIcon(), panel);
		refLabels = new LabelIconTarget(iconLabel);

		committerRow = createCommitterRow(group, panel);
		
		hashField = createTextField(panel);
		parentsPane = createParentsPane(panel);
		// Child links use the same select-commit listener as parent links.
		childrenPane = createParentsPane(panel);
		branchesPane = createBranchesPane(panel);

		builder = new GridBuilder(panel, true);

		// Columns: 0 labels, 1 spacing, 2 stretching content, 3 padding, 4 fixed for the icon.
		builder.addFixedColumnInGroup(0, group);
		builder.addDefaultColumnSpacing();
		builder.addStretchColumn();
		builder.addDefaultColumnPadding();
		builder.addFixedColumn();

		builder.addRow(); // row 0: author user + date
		builder.addRow(); // row 1: committer user + date
		builder.addConditionalRow();
		builder.addRow(); // row 3: commit hash
		builder.addDefaultRowPadding();
		builder.addRow(); // row 5: previous commits
		builder.addConditionalRow();
		builder.addDefaultRowPadding();
		builder.addRow(); // row 8: next commits
		builder.addConditionalRow();
		builder.addDefaultRowPadding();
		builder.addRow(); // row 11: branches
		builder.addConditionalRow();

		// Row indices follow the rows added above: 0 author, 1 committer, +2 to 3 for the hash, +2
		// to 5 previous, +3 to 8 next, +3 to 11 branches. Each step skips the conditional and
		// padding rows between them.
		int row = 0;
		builder.placeComponentSpan(authorRow, row, 0, 1, 3);
		builder.placeComponentSpanFlags(iconLabel, row, 4, 4, 1, true, true, false, true);
		row++;
		
		builder.placeComponentSpan(committerRow, row, 0, 1, 3);
		row += 2;

		builder.placeComponent(LabelField.createLabel(ColumnNames.getShaIdHeader(), panel), row, 0);
		builder.placeComponent(hashField, row, 2);
		row += 2;

		builder.placeComponent(LabelField.createLabel("Previous", panel), row, 0);
		// Link panes start at column 2 and span two rows and three columns, covering the
		// conditional row below and reaching the icon column.
		builder.placeComponentSpan(parentsPane, row, 2, 2, 3);
		row += 3;

		builder.placeComponent(LabelField.createLabel("Next", panel), row, 0);
		builder.placeComponentSpan(childrenPane, row, 2, 2, 3);
		row += 3;
		
		builder.placeComponent(LabelField.createLabel("Branches", panel), row, 0);
		builder.placeComponentSpan(branchesPane, row, 2, 2, 3);

		PopupScrollPane scrollPane = PopupScrollPane.create(panel, new Dimension(200, 100), parent);
		// With the vertical bar always shown, the viewport width stays the same whether or not the
		// content overflows, which keeps the pane width measured in showCommit steady.
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.scrollPane = scrollPane;
	}

	private JComponent createAuthorRow(ItemGroup group, Container parent) {
		// Transparent sub-panel holding the author link pane and date field; both are kept in
		// fields for showCommit.
		JComponent row = ComponentFactory3.addPanel(parent);
		row.setOpaque(false);

		authorPane = createAuthorPane(row);
		authorDateField = createTextField(row);
		
		layoutRow(
			group,
			ColumnNames.getAuthorHeader(), authorPane,
			ColumnNames.getDateHeader(), authorDateField,
			row);
		
		return row;
	}

	private JComponent createCommitterRow(ItemGroup group, Container parent) {
		// Same as the author row, for the committer; the returned panel is stored as committerRow
		// so showCommit can hide it.
		JComponent row = ComponentFactory3.addPanel(parent);
		row.setOpaque(false);

		committerPane = createAuthorPane(row);
		committerDateField = createTextField(row);
		
		layoutRow(
			group,
			ColumnNames.getCommitterHeader(), committerPane,
			ColumnNames.getCommitDateHeader(), committerDateField,
			row);

		return row;
	}
	
	private void layoutRow(
		ItemGroup group,
		String l1, JComponent c1,
		String l2, JComponent c2,
		JComponent row)
	{
		GridBuilder b = new GridBuilder(row);

		// Column 0 joins the shared group so these labels take the outer label width. The first
		// label and component go in row 0 and the second pair in row 2, with padding rows after
		// each.
		b.addFixedColumnInGroup(0, group);
		b.addDefaultColumnSpacing();
		b.addStretchColumn();

		b.addRow();
		b.addDefaultRowPadding();
		b.addRow();
		b.addDefaultRowPadding();

		b.placeComponent(LabelField.createLabel(l1, row), 0, 0);
		b.placeComponent(c1, 0, 2);
		b.placeComponent(LabelField.createLabel(l2, row), 2, 0);
		b.placeComponent(c2, 2, 2);
	}
	
	void selectCommit(String sha) {
		// Reached from parent and child links. It selects the first table row whose SHA equals the
		// given one, or tells the user the commit is not in the table.
		for (Iterator iterator = table.getItems().iterator(); iterator.hasNext();) {
			RowItem item = (RowItem) iterator.next();
			if (item.getItem().getSha().equals(sha)) {
				table.setSelectedElement(item);
				return;
			}
		}
		
		DialogFacade.showMessage2("Commit not found", "Commit '" + sha + "' is currently not displayed in the table.", null, false, owner);
	}

	void selectRef(String namStr) {
		// Selects the first table row carrying a label whose ref equals the parsed name.
		RefName2 name = RefName2.fromName(namStr);
		
		for (Iterator iterator = table.getItems().iterator(); iterator.hasNext();) {
			RowItem item = (RowItem) iterator.next();

			for (Iterator i = item.getLabels().iterator(); i.hasNext();) {
				Marker marker = (Marker) i.next();
				if (marker.getRef().equals(name)) {
					table.setSelectedElement(item);
					return;
				}
			}
		}

		// If no row has the ref, the branch controller gets a chance, and the message appears only
		// when its selectRef returns false.
		if (repository.selectRef(name))
			return;
		else DialogFacade.showMessage2("Commit not found", "Commit '" + namStr + "' is currently not displayed in the table.", null, false, owner);
	}
	
	void startTask(String email) {
		// The address from a mailto link becomes the dialog title, the description comes from the
		// commit shown now, and the dialog opens only when isEnabled allows it.
		SupportDialog task = new CommitInfoTask(this, context, email);
		if (task.isEnabled())
			task.open();
	}
}
