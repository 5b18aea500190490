/*
 * Lays out one row of five controls: X label and spinner, Y label and spinner, then the vertical
 * check box, all filled from the handle at construction. Nothing is written back until
 * updateDoorHandle copies the three values into the handle.
 */
package dressing.ui.caisson;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

import gdxapp.object3d.DoorHandle;

// Shows the handle's position on the facade, in mm, and whether it stands vertical.
public class FacadeHandleConfigurer extends Composite {
	private final DoorHandle doorHandle;
	private final Spinner spinnerX;
	private final Spinner spinnerY;
	private final Button btnVertical;

	public FacadeHandleConfigurer(Composite parent, DoorHandle doorHandle) {
		super(parent, SWT.NONE);
		this.doorHandle = doorHandle;
		setLayout(new GridLayout(5, false));
		spinnerX = createSpinner("X", doorHandle.getX());
		spinnerY = createSpinner("Y", doorHandle.getY());
		btnVertical = new Button(this, SWT.CHECK);
		btnVertical.setText("Verticale");
		btnVertical.setSelection(doorHandle.isVertical());
	}

	private Spinner createSpinner(String label, float value) {
		new Label(this, SWT.NONE).setText(label);
		Spinner spinner = new Spinner(this, SWT.BORDER);
		// The maximum is raised before the selection is set, because the spinner's default maximum
		// of 100 would clamp 400 to 100; values are whole numbers from 0 up, so 50.6 shows as 51.
		spinner.setMaximum(10000);
		spinner.setSelection(Math.round(value));
		return spinner;
	}

	public void updateDoorHandle() {
		doorHandle.setX(spinnerX.getSelection());
		doorHandle.setY(spinnerY.getSelection());
		doorHandle.setVertical(btnVertical.getSelection());
	}
}
