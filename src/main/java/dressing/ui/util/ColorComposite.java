/*
 * Pairs a colour swatch with a button. Only a colour picked in the dialog sets the dirty flag and
 * sends SWT.Modify to this composite's listeners; setColor changes the swatch without either, and
 * nothing here clears the flag.
 */
package dressing.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

// Shows a colour; its button picks another in SWT's ColorDialog, which makes it dirty.
public class ColorComposite extends Composite {
	private final Label colorLabel;
	private RGB emfColor;
	private boolean dirty;

	public ColorComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		colorLabel = new Label(this, SWT.BORDER);
		colorLabel.setLayoutData(new GridData(30, SWT.DEFAULT));
		Button btnColor = new Button(this, SWT.PUSH);
		btnColor.setText("...");
		btnColor.addListener(SWT.Selection, e -> {
			ColorDialog dialog = new ColorDialog(getShell());
			// The dialog opens on the current colour when there is one.
			if (emfColor != null) dialog.setRGB(emfColor);
			RGB rgb = dialog.open();
			// Cancelling the dialog returns null and leaves the colour, the flag and the listeners
			// untouched.
			if (rgb != null) {
				setColor(rgb);
				dirty = true;
				notifyListeners(SWT.Modify, new Event());
			}
		});
	}

	public void setColor(RGB rgb) {
		emfColor = rgb;
		// null puts the swatch back on its default background.
		colorLabel.setBackground(rgb == null ? null : new Color(rgb));
	}

	public RGB getEmfColor() {
		return emfColor;
	}

	public boolean isDirty() {
		return dirty;
	}
}
