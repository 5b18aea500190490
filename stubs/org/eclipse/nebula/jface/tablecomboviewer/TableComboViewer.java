// Stand-in for Nebula's TableComboViewer, which no registry here serves: a TableViewer over the
// TableCombo's table, whose text follows the selection.
package org.eclipse.nebula.jface.tablecomboviewer;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.nebula.widgets.tablecombo.TableCombo;
import org.eclipse.swt.widgets.Composite;

public class TableComboViewer extends TableViewer {
	private final TableCombo tableCombo;

	public TableComboViewer(Composite parent, int style) {
		this(new TableCombo(parent, style));
	}

	private TableComboViewer(TableCombo tableCombo) {
		super(tableCombo.getTable());
		this.tableCombo = tableCombo;
		addSelectionChangedListener(e -> {
			Object selected = getStructuredSelection().getFirstElement();
			tableCombo.setText(selected == null ? "" : ((ILabelProvider) getLabelProvider()).getText(selected));
		});
	}

	public TableCombo getTableCombo() {
		return tableCombo;
	}
}
