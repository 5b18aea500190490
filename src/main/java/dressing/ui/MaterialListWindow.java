/*
 * Opens the generic list dialog on materials, showing each by name and image through the shared
 * SingleImageItemLabelProvider, under the title Matériaux.
 */
package dressing.ui;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

import dressing.config.persistence.ResourceManagers;
import dressing.ui.util.ListEditorWindow;
import dressing.ui.util.SingleImageItemLabelProvider;
import param.Material;

// Lists the given materials, all of ResourceManagers' when null.
public class MaterialListWindow extends ListEditorWindow {

	public MaterialListWindow(Shell parentShell, List<Material> materials) {
		// With null this is ResourceManagers' cached list itself, the very list every other caller
		// gets.
		super(parentShell, materials != null ? materials : ResourceManagers.getIntance().getMaterials(), SingleImageItemLabelProvider.getInstance());
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Matériaux");
	}
}
