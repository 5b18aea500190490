/*
 * Narrows a table combo to the rows whose label contains the typed text, ignoring case, and drops
 * that narrowing whenever new input is set.
 */
package dressing.ui.components;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.nebula.jface.tablecomboviewer.TableComboViewer;
import org.eclipse.swt.widgets.Composite;

// A TableComboViewer whose typed text filters the rows by their label.
public class TableComboViewerSearch extends TableComboViewer {

	public TableComboViewerSearch(Composite parent, int style) {
		super(parent, style);
		// Each change of the text replaces the single filter with one for the current text; empty
		// text keeps every row, and the label provider must be an ILabelProvider for the cast
		// below.
		getTableCombo().addModifyListener(e -> {
			String typed = getTableCombo().getText().toLowerCase();
			setFilters(new ViewerFilter() {
				@Override
				public boolean select(Viewer viewer, Object parentElement, Object element) {
					return ((ILabelProvider) getLabelProvider()).getText(element).toLowerCase().contains(typed);
				}
			});
		});
	}

	// A new input is shown whole.
	@Override
	protected void inputChanged(Object input, Object oldInput) {
		resetFilters();
		super.inputChanged(input, oldInput);
	}
}
