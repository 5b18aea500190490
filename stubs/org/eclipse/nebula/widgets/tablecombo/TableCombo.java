// Stand-in for Nebula's TableCombo, which no registry here serves: a text showing the selected row,
// and a table of rows that drops down under it.
package org.eclipse.nebula.widgets.tablecombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class TableCombo extends Composite {
	private final Text text;
	private final Shell popup;
	private final Table table;
	private boolean updateSelectionOnEnter;
	private boolean settingText;

	public TableCombo(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = layout.marginHeight = layout.horizontalSpacing = 0;
		setLayout(layout);
		text = new Text(this, SWT.BORDER | SWT.SINGLE);
		// This stub makes the text read-only whatever the style, while Nebula's TableCombo leaves
		// it editable unless SWT.READ_ONLY is given.
		text.setEditable(false);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button arrow = new Button(this, SWT.ARROW | SWT.DOWN);
		popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
		popup.setLayout(new FillLayout());
		table = new Table(popup, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
		arrow.addListener(SWT.Selection, e -> setListVisible(!popup.isVisible()));
		table.addListener(SWT.Selection, e -> popup.setVisible(false));
		// Typed text is told to the modify listeners; text set from the selection is not.
		text.addListener(SWT.Modify, e -> {
			if (!settingText) notifyListeners(SWT.Modify, new Event());
		});
		text.addListener(SWT.DefaultSelection, e -> {
			if (updateSelectionOnEnter) selectNamedRow();
		});
	}

	// Enter selects the first row whose text starts with the typed text.
	private void selectNamedRow() {
		String typed = text.getText().toLowerCase();
		for (TableItem item : table.getItems()) {
			if (item.getText().toLowerCase().startsWith(typed)) {
				table.setSelection(item);
				Event event = new Event();
				event.item = item;
				table.notifyListeners(SWT.Selection, event);
				return;
			}
		}
	}

	private void setListVisible(boolean visible) {
		Point size = getSize();
		Point location = toDisplay(0, size.y);
		popup.setBounds(location.x, location.y, Math.max(size.x, 200), 200);
		popup.setVisible(visible);
	}

	public Table getTable() {
		return table;
	}

	public String getText() {
		return text.getText();
	}

	public void setText(String value) {
		settingText = true;
		text.setText(value);
		settingText = false;
	}

	public void addModifyListener(ModifyListener listener) {
		// This stub wraps a null listener without complaint, while Nebula's TableCombo, like SWT's
		// combos, throws IllegalArgumentException for it.
		addListener(SWT.Modify, e -> listener.modifyText(new ModifyEvent(e)));
	}

	public void setEditable(boolean editable) {
		text.setEditable(editable);
	}

	public void setUpdateSelectionOnEnter(boolean update) {
		updateSelectionOnEnter = update;
	}

	public void defineColumns(String[] headers) {
		for (String header : headers) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(header);
			column.setWidth(200);
		}
	}

	public void setShowTableHeader(boolean show) {
		table.setHeaderVisible(show);
	}
}
