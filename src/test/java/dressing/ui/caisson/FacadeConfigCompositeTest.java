/*
 * Drives FacadeConfigComposite as a user would, on a Piece2D built from a fresh
 * MechanicDesignElment and MechanicDesign: it sets widget state, fires SWT events directly, and
 * then checks the widgets or the element. Each test must call open first, because child,
 * chooseType and typeMaterial read the container that open stores. Type, material, finish and
 * handle edits are checked only after editor.update(). The tests expect update to write each part
 * only while that part's free flag is set, and they expect the free flags themselves to follow
 * their buttons at once.
 */
package dressing.ui.caisson;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.nebula.widgets.tablecombo.TableCombo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import dressing.config.persistence.ResourceManagers;
import dressing.model.ModelProvider;
import dressing.model.Piece2D;
import dressing.ui.util.ColorComposite;
import dressing.ui.util.MaterialTypeInstanceComposite;
import gdxapp.object3d.DoorHandle;
import param.*;

// Runs the editor as the host does. Children of its container: 1 type, 2 type free, 4 material,
// 5 list button, 6 Façade, 7 material free, 9 finish, 10-11 glass finish, 12 glass free, 13 handle.
class FacadeConfigCompositeTest {
	/**
	 * Display.getDefault binds the display to the test thread; runnables queued with asyncExec and
	 * timerExec later run on this thread, inside the event loops of windows the editor opens.
	 */
	static final Display display = Display.getDefault();
	/**
	 * The tests expect entry 0 to show as Chêne clair, and entry 1 to be Noyer, the only row left
	 * after typing noy.
	 */
	final List<Material> materials = ResourceManagers.getIntance().getMaterials();
	/**
	 * The combo is expected to list these types in this list's order, which chooseType relies on
	 * to turn a key into an index.
	 */
	final TypeDef types = ModelProvider.getTypeDef("FACADE_TYPE");
	/**
	 * JUnit Jupiter makes a new instance for each test, so element, design, handle and shell start
	 * fresh every time.
	 */
	final MechanicDesignElment element = new MechanicDesignElment();
	final MechanicDesign design = new MechanicDesign(false);
	final DoorHandle handle = new DoorHandle(50, 400, false);
	final Shell shell = new Shell(display);
	/**
	 * Both stay null until open runs.
	 */
	FacadeConfigComposite editor;
	Composite main;

	@BeforeEach
	void setUp() {
		// Every test starts from material 0, two empty finishes and all three free flags set, so
		// update writes every part unless a test clears a flag.
		element.setMaterial(materials.get(0));
		element.setMaterialType(new MaterialTypeInstance());
		element.setVitreMaterialType(new MaterialTypeInstance());
		element.setFacadeTypeFree(true);
		element.setFreeMaterial(true);
		element.setVitreMaterialTypeFree(true);
	}

	@AfterEach
	void tearDown() {
		// Disposing the shell also disposes the editor and the child shells made on it, such as
		// the combo's drop-down.
		shell.dispose();
	}

	void open(DoorHandle doorHandle) {
		// The editor is built with the display's realm as the default realm, so data binding
		// observables created during construction have a realm to use.
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> editor = new FacadeConfigComposite(shell, new Piece2D(element, design), doorHandle));
		// Every index passed to child counts the children of this first child of the editor.
		main = (Composite) editor.getChildren()[0];
	}

	@SuppressWarnings("unchecked")
	<T extends Control> T child(int index) {
		// The cast is unchecked, so a wrong T surfaces as a ClassCastException where the caller
		// stores the result.
		return (T) main.getChildren()[index];
	}

	static void select(Widget widget) {
		// notifyListeners runs the listeners at once but changes no widget state, so callers set
		// the selection or the text before calling this.
		widget.notifyListeners(SWT.Selection, new Event());
	}

	static void click(Control button, boolean selected) {
		((Button) button).setSelection(selected);
		select(button);
	}

	void chooseType(String key) {
		Combo combo = child(1);
		// An unknown key gives indexOf -1, which Combo.select ignores; the combo then keeps its
		// previous choice while its listeners still fire.
		combo.select(types.getTypedefelement().indexOf(types.getElement(key)));
		select(combo);
	}

	void typeMaterial(String typed) {
		// The typing field is the combo's first child. setText also sends Modify, and the
		// DefaultSelection event plays the Enter key, so the combo can pick the first matching
		// row.
		Text text = (Text) this.<TableCombo>child(4).getChildren()[0];
		text.setText(typed);
		text.notifyListeners(SWT.DefaultSelection, new Event());
	}

	@Test
	void opensOnThePieceWithTheDesignTypeStored() {
		// The element has no facade type of its own, so the type is expected to come from the
		// design's FACADE_TYPE parameter. The glass finish should be shown, and the handle group
		// should hold one control.
		design.getPublicParams().add(new MechanicPublicParam("FACADE_TYPE", types.getElement("VITRE")));
		element.getMaterialType().setIsColor(true);
		element.getMaterialType().setMaterial(ModelProvider.getTypeDef("MATERIAL_TYPE").getElement("LAQUE"));
		open(handle);
		assertEquals("VITRE", element.getFacadeType().getKey());
		assertEquals("Vitrée", this.<Combo>child(1).getText());
		assertEquals("Chêne clair", this.<TableCombo>child(4).getText());
		MaterialTypeInstanceComposite finish = child(9);
		assertTrue(finish.getMaterial().isIsColor());
		assertEquals("LAQUE", finish.getMaterial().getMaterial().getKey());
		assertTrue(child(11).getVisible());
		assertEquals(1, this.<Composite>child(13).getChildren().length);
	}

	@Test
	void typeFallsBackToSimpleAndNoHandleGroupWithoutHandle() {
		// A null handle leaves the handle group empty; the later update call has no assertion and
		// only checks that update does not throw without a handle.
		open(null);
		assertEquals("SIMPLE", element.getFacadeType().getKey());
		assertEquals(0, this.<Composite>child(13).getChildren().length);
		editor.update();
	}

	@Test
	void elementTypeIsKeptOverTheDesignOne() {
		// A type already on the element must win over the design's, and CADRE hides the glass
		// finish.
		element.setFacadeType(types.getElement("CADRE"));
		design.getPublicParams().add(new MechanicPublicParam("FACADE_TYPE", types.getElement("VITRE")));
		open(handle);
		assertEquals("CADRE", element.getFacadeType().getKey());
		assertFalse(child(11).getVisible());
	}

	@Test
	void onlyVitreShowsTheGlassFinish() {
		open(handle);
		// Switching type must show and hide all three glass controls together.
		chooseType("VITRE");
		assertTrue(child(10).getVisible() && child(11).getVisible() && child(12).getVisible());
		chooseType("CADRE");
		assertFalse(child(10).getVisible() || child(11).getVisible() || child(12).getVisible());
	}

	@Test
	void typedMaterialFiltersTheRowsAndPreselectsItsTexture() {
		open(handle);
		MaterialTypeInstanceComposite finish = child(9);
		// Typing noy must filter the rows down to Noyer, select it, and give the finish Noyer's
		// scene texture as the very same instance.
		typeMaterial("noy");
		assertEquals(1, this.<TableCombo>child(4).getTable().getItemCount());
		assertEquals("Noyer", this.<TableCombo>child(4).getText());
		assertSame(ModelProvider.getMaterialSceneTexture(materials.get(1)), finish.getSelectedTexture());
		// a textured material with an empty image leaves the finish as it is
		typeMaterial("béton");
		assertEquals("Béton ciré", this.<TableCombo>child(4).getText());
		assertSame(ModelProvider.getMaterialSceneTexture(materials.get(1)), finish.getSelectedTexture());
	}

	// Chooses a row of the material window once it is open, then presses the button named label.
	void answerListWindow(int row, String label) {
		// This is queued before the list button is pressed, because that select blocks until the
		// window closes; the runnable only runs once that window's event loop reads events.
		display.asyncExec(() -> {
			// The window is found by its title; get throws NoSuchElementException if no shell has
			// that title.
			Shell window = Arrays.stream(display.getShells()).filter(s -> "Matériaux".equals(s.getText())).findFirst().get();
			Composite top = (Composite) window.getChildren()[0];
			// Assumes the window's first composite holds the table in its first child and the
			// buttons in its second.
			Table table = (Table) ((Composite) top.getChildren()[0]).getChildren()[0];
			List<Control> buttons = Arrays.asList(((Composite) top.getChildren()[1]).getChildren());
			Button ok = (Button) buttons.stream().filter(b -> ((Button) b).getText().equals("OK")).findFirst().get();
			// With no row selected OK must be disabled, and selecting a row must enable it, before
			// the labelled button is pressed.
			table.deselectAll();
			select(table);
			assertFalse(ok.isEnabled());
			table.setSelection(row);
			select(table);
			assertTrue(ok.isEnabled());
			select(buttons.stream().filter(b -> ((Button) b).getText().equals(label)).findFirst().get());
		});
		select(child(5));
	}

	@Test
	void listWindowOkSelectsTheChosenMaterialAndCancelKeepsIt() {
		open(handle);
		typeMaterial("noy");
		// Rows here count the window's full list, not the filtered combo: row 2 is expected to be
		// Blanc mat, and Cancel after choosing row 1 must keep it.
		answerListWindow(2, "OK");
		assertEquals("Blanc mat", this.<TableCombo>child(4).getText());
		answerListWindow(1, "Cancel");
		assertEquals("Blanc mat", this.<TableCombo>child(4).getText());
	}

	@Test
	void freeFlagsFollowTheirButtonsAndEnableTheirControls() {
		open(handle);
		// click sets the check state before firing, as a real click would; 2, 7 and 12 are free
		// toggles, and clearing each one must also disable its controls.
		click(child(2), false);
		assertFalse(element.isFacadeTypeFree() || child(1).getEnabled());
		click(child(7), false);
		assertFalse(element.isFreeMaterial() || child(4).getEnabled() || child(5).getEnabled() || child(9).getEnabled());
		click(child(6), true);
		assertTrue(element.isFaceMaterial());
		click(child(12), false);
		assertFalse(element.isVitreMaterialTypeFree() || child(11).getEnabled());
		// Changing the flag on the element must reach the button and the controls without any
		// event from the test.
		element.setFreeMaterial(true);
		assertTrue(this.<Button>child(7).getSelection() && child(4).getEnabled());
	}

	@Test
	void editedFinishIsWrittenWithThePickedColour() {
		open(handle);
		MaterialTypeInstanceComposite finish = child(9);
		Combo materialType = (Combo) finish.getChildren()[0];
		// Index 1 of the finish's type combo is expected to be LAQUE; the button after the combo
		// switches the finish to a colour.
		materialType.select(1);
		select(materialType);
		click(finish.getChildren()[1], true);
		ColorComposite colour = finish.getColorComposite();
		// The dialog opens at the screen's corner under Xvfb: a double click picks a swatch.
		display.timerExec(1000, () -> {
			for (int type : new int[] { SWT.MouseMove, SWT.MouseDown, SWT.MouseUp, SWT.MouseDown, SWT.MouseUp }) {
				Event event = new Event();
				event.type = type;
				event.x = 244;
				event.y = 28;
				event.button = 1;
				display.post(event);
			}
		});
		select(colour.getChildren()[1]);
		assertTrue(colour.isDirty());
		editor.update();
		MaterialTypeInstance written = element.getMaterialType();
		assertTrue(written.isIsColor());
		assertEquals("LAQUE", written.getMaterial().getKey());
		assertNotNull(written.getColor());
		assertEquals(colour.getEmfColor(), written.getColor());
	}

	@Test
	void editedFinishesAreWrittenWhenThePieceHadNone() {
		// With no finishes on the element, update is expected to create both finishes from the
		// edited combos.
		element.setMaterialType(null);
		element.setVitreMaterialType(null);
		open(handle);
		for (int index : new int[] { 9, 11 }) {
			Combo materialType = (Combo) this.<Composite>child(index).getChildren()[0];
			materialType.select(1);
			select(materialType);
		}
		editor.update();
		assertEquals("LAQUE", element.getMaterialType().getMaterial().getKey());
		assertEquals("LAQUE", element.getVitreMaterialType().getMaterial().getKey());
	}

	@Test
	void handlePositionAndOrientationAreWritten() {
		open(handle);
		// In the handle group's first composite, fields 1 and 3 are the position spinners and
		// field 4 is the orientation check.
		Control[] fields = ((Composite) ((Composite) this.<Composite>child(13).getChildren()[0]).getChildren()[0]).getChildren();
		((Spinner) fields[1]).setSelection(120);
		((Spinner) fields[3]).setSelection(900);
		((Button) fields[4]).setSelection(true);
		// setSelection fires no events, so these values reach the handle only because update reads
		// the controls.
		editor.update();
		assertEquals(120, handle.getX());
		assertEquals(900, handle.getY());
		assertTrue(handle.isVertical());
	}

	@Test
	void updateWritesEachPartOnlyWhileItsFlagIsSet() {
		// Edits written while all three flags are cleared must leave type, material, texture and
		// glass untouched; setting the flags and updating again must write them.
		open(handle);
		chooseType("CADRE");
		typeMaterial("noy");
		Combo glassType = (Combo) this.<Composite>child(11).getChildren()[0];
		// Index 0 of the glass type combo is expected to be MELAMINE.
		glassType.select(0);
		select(glassType);
		element.setFacadeTypeFree(false);
		element.setFreeMaterial(false);
		element.setVitreMaterialTypeFree(false);
		editor.update();
		assertEquals("SIMPLE", element.getFacadeType().getKey());
		assertSame(materials.get(0), element.getMaterial());
		assertNull(element.getMaterialType().getTexture());
		assertNull(element.getVitreMaterialType().getMaterial());
		element.setFacadeTypeFree(true);
		element.setFreeMaterial(true);
		element.setVitreMaterialTypeFree(true);
		editor.update();
		assertEquals("CADRE", element.getFacadeType().getKey());
		assertSame(materials.get(1), element.getMaterial());
		assertSame(ModelProvider.getMaterialSceneTexture(materials.get(1)), element.getMaterialType().getTexture());
		assertEquals("MELAMINE", element.getVitreMaterialType().getMaterial().getKey());
	}
}
