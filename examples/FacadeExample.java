// Example: the facade editor on a sample piece, opened as the host program opens it. OK calls update()
// and prints what it wrote; with the argument "ok" it presses OK by itself (for a run under Xvfb).

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

import dressing.config.persistence.ResourceManagers;
import dressing.model.ModelProvider;
import dressing.model.Piece2D;
import dressing.ui.caisson.FacadeConfigComposite;
import gdxapp.object3d.DoorHandle;
import param.MaterialTypeInstance;
import param.MechanicDesign;
import param.MechanicDesignElment;
import param.MechanicPublicParam;

public class FacadeExample {

	public static void main(String[] args) {
		Display display = new Display();
		// Everything is built inside a default realm bound to the display, so any data binding
		// created while the editor is built finds one.
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			MechanicDesignElment element = new MechanicDesignElment();
			// The first line of materials.csv; that file must hold at least one material.
			element.setMaterial(ResourceManagers.getIntance().getMaterials().get(0));
			// Fresh finishes with every field at its default, so unless the editor fills them,
			// describe prints "texture aucune, type aucun".
			element.setMaterialType(new MaterialTypeInstance());
			element.setVitreMaterialType(new MaterialTypeInstance());
			// Three of the four free flags are set; faceMaterial stays false.
			element.setFacadeTypeFree(true);
			element.setFreeMaterial(true);
			element.setVitreMaterialTypeFree(true);
			MechanicDesign design = new MechanicDesign(false);
			// The design's FACADE_TYPE public parameter carries the VITRE element of that typedef,
			// read from typedefs.csv.
			design.getPublicParams().add(new MechanicPublicParam("FACADE_TYPE", ModelProvider.getTypeDef("FACADE_TYPE").getElement("VITRE")));
			// The spinners open at X 50 and Y 400, with Verticale checked.
			DoorHandle handle = new DoorHandle(50, 400, true);

			Shell shell = new Shell(display);
			shell.setText("Façade");
			shell.setLayout(new GridLayout());
			// Piece2D holds this very element, so the changes the editor makes to the piece's
			// element are the ones printed below.
			FacadeConfigComposite editor = new FacadeConfigComposite(shell, new Piece2D(element, design), handle);
			Button ok = new Button(shell, SWT.PUSH);
			ok.setText("OK");
			ok.addListener(SWT.Selection, e -> {
				editor.update();
				System.out.println("Type : " + element.getFacadeType().getName());
				System.out.println("Matériau : " + element.getMaterial().getName());
				System.out.println("Finition : " + describe(element.getMaterialType()));
				System.out.println("Finition vitre : " + describe(element.getVitreMaterialType()));
				System.out.println("Libre : type " + element.isFacadeTypeFree() + ", matériau " + element.isFreeMaterial()
						+ ", façade " + element.isFaceMaterial() + ", vitre " + element.isVitreMaterialTypeFree());
				System.out.println("Poignée : x " + handle.getX() + ", y " + handle.getY() + ", verticale " + handle.isVertical());
				// Closing disposes the shell, which ends the loop below.
				shell.close();
			});
			shell.pack();
			shell.open();
			// asyncExec defers the press until the event loop runs with the shell open;
			// notifyListeners calls the OK listener directly, without a real click.
			if (args.length > 0 && args[0].equals("ok")) display.asyncExec(() -> ok.notifyListeners(SWT.Selection, new Event()));
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch()) display.sleep();
			}
		});
		display.dispose();
	}

	/**
	 * A colour finish shows its RGB and a texture finish its texture name or aucune, followed by
	 * the material type or aucun.
	 */
	private static String describe(MaterialTypeInstance finish) {
		return (finish.isIsColor() ? "couleur " + finish.getColor() : "texture " + (finish.getTexture() == null ? "aucune" : finish.getTexture().getName()))
				+ ", type " + (finish.getMaterial() == null ? "aucun" : finish.getMaterial().getName());
	}
}
