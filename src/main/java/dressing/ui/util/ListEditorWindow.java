/*
 * Builds a single-selection table over the given items when the dialog area is created.
 * updateOkButton keeps the OK button's enabled state in step with the selection, and okPressed
 * records the chosen row for getSelection to return after the dialog closes.
 */
package dressing.ui.util;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

// A dialog listing items. In select mode OK hands back the chosen item and is enabled only while
// a row is chosen.
public class ListEditorWindow extends Dialog {
	private final List<?> items;
	private final IBaseLabelProvider labelProvider;
	private TableViewer viewer;
	private boolean select;
	private Object selection;

	public ListEditorWindow(Shell parentShell, List<?> items, IBaseLabelProvider labelProvider) {
		super(parentShell);
		this.items = items;
		this.labelProvider = labelProvider;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// SWT.SINGLE allows at most one row, so the first element read in okPressed is the whole
		// selection.
		viewer = new TableViewer(area, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 200;
		viewer.getTable().setLayoutData(gridData);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(labelProvider);
		viewer.setInput(items);
		viewer.addSelectionChangedListener(e -> updateOkButton());
		return area;
	}

	/**
	 * updateOkButton reads both the viewer and the OK button, so this is called once the dialog's
	 * contents exist.
	 */
	public void setSelect(boolean select) {
		this.select = select;
		updateOkButton();
	}

	private void updateOkButton() {
		getButton(OK).setEnabled(!select || !viewer.getSelection().isEmpty());
	}

	@Override
	protected void okPressed() {
		// Recorded in either mode; it is null when no row is selected, and getSelection returns
		// null until OK is pressed.
		selection = viewer.getStructuredSelection().getFirstElement();
		super.okPressed();
	}

	public Object getSelection() {
		return selection;
	}
}
