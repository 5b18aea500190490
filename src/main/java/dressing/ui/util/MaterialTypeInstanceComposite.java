/*
 * Lays out a material type combo, a Couleur radio, a colour picker, a Texture radio and a texture
 * combo. setMaterial fills these widgets from a finish. getMaterial returns only the isColor
 * choice and the material type, in a new instance; the texture and the colour are read separately
 * through getSelectedTexture and getColorComposite. One dirty flag is set by listeners on all five
 * editing widgets and is cleared only through setDirty.
 */
package dressing.ui.util;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.jface.tablecomboviewer.TableComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

import dressing.config.persistence.ResourceManagers;
import dressing.model.ModelProvider;
import dressing.ui.engine3d.SceneTexture;
import param.MaterialTypeInstance;
import param.TypeDefElement;

// Edits one finish: its material type, colour or texture, and the colour or the texture.
public class MaterialTypeInstanceComposite extends Composite {
	private final ComboViewer materialCombo;
	private final Button btnCouleur;
	private final Button btnTexture;
	private final ColorComposite colorComposite;
	private final TableComboViewer tableComboViewerTexture;
	private boolean dirty;

	public MaterialTypeInstanceComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(5, false));
		materialCombo = new ComboViewer(this, SWT.READ_ONLY);
		materialCombo.setContentProvider(TypeDefContentProvider.getInstance());
		materialCombo.setLabelProvider(TypeDefElementLabelProvider.getInstance());
		// The combo rows are the elements of the MATERIAL_TYPE typedef, in file order.
		materialCombo.setInput(ModelProvider.getTypeDef("MATERIAL_TYPE"));
		btnCouleur = new Button(this, SWT.RADIO);
		btnCouleur.setText("Couleur");
		colorComposite = new ColorComposite(this, SWT.NONE);
		btnTexture = new Button(this, SWT.RADIO);
		btnTexture.setText("Texture");
		tableComboViewerTexture = new TableComboViewer(this, SWT.NONE);
		tableComboViewerTexture.getTableCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// One column, with its header from StaticUiObjects, which holds the name that
		// SingleImageItemLabelProvider supplies.
		tableComboViewerTexture.getTableCombo().defineColumns(StaticUiObjects.getMaterialColumns());
		tableComboViewerTexture.setContentProvider(ArrayContentProvider.getInstance());
		// Rows are SceneTextures. Materials without an image are left out, and because
		// getMaterialSceneTexture hands out one instance per image, distinct() removes repeats by
		// identity: three materials on two images give two rows.
		tableComboViewerTexture.setLabelProvider(SingleImageItemLabelProvider.getInstance());
		// the scene textures: one per material image
		tableComboViewerTexture.setInput(ResourceManagers.getIntance().getMaterials().stream()
				.filter(m -> m.getImage() != null && !m.getImage().isEmpty())
				.map(ModelProvider::getMaterialSceneTexture).distinct().toArray());
		// every change of the widgets makes the finish dirty, a texture selected by the caller included
		materialCombo.addSelectionChangedListener(e -> dirty = true);
		// JFace viewers fire selection-changed for selections set in code too, so the combo
		// selections made in setMaterial set the flag, while Button.setSelection and
		// ColorComposite.setColor send no event.
		tableComboViewerTexture.addSelectionChangedListener(e -> dirty = true);
		btnCouleur.addListener(SWT.Selection, e -> dirty = true);
		btnTexture.addListener(SWT.Selection, e -> dirty = true);
		// ColorComposite sends SWT.Modify only after a colour is picked in its dialog.
		colorComposite.addListener(SWT.Modify, e -> dirty = true);
	}

	public void setMaterial(MaterialTypeInstance instance) {
		// Both radio buttons are set explicitly because SWT's radio grouping acts only on user
		// clicks; a finish with no material type or no texture clears the matching combo.
		btnCouleur.setSelection(instance.isIsColor());
		btnTexture.setSelection(!instance.isIsColor());
		TypeDefElement material = instance.getMaterial();
		materialCombo.setSelection(material == null ? StructuredSelection.EMPTY : new StructuredSelection(material));
		SceneTexture texture = instance.getTexture();
		// The texture is found among the rows only when it is the cached instance from
		// ModelProvider.getMaterialSceneTexture.
		tableComboViewerTexture.setSelection(texture == null ? StructuredSelection.EMPTY : new StructuredSelection(texture));
		// The picker's own dirty flag stays as it was.
		colorComposite.setColor(instance.getColor());
	}

	// A new instance with the chosen isColor and material type.
	public MaterialTypeInstance getMaterial() {
		// Texture and colour stay null here; each call builds a fresh instance, so changing it
		// leaves the widgets and earlier results alone.
		MaterialTypeInstance instance = new MaterialTypeInstance();
		instance.setIsColor(btnCouleur.getSelection());
		// null when no material type is selected.
		instance.setMaterial((TypeDefElement) materialCombo.getStructuredSelection().getFirstElement());
		return instance;
	}

	public SceneTexture getSelectedTexture() {
		// null when no row is selected; the texture choice is kept whether Couleur or Texture is
		// on.
		return (SceneTexture) tableComboViewerTexture.getStructuredSelection().getFirstElement();
	}

	public TableComboViewer getTableComboViewerTexture() {
		return tableComboViewerTexture;
	}

	public ColorComposite getColorComposite() {
		return colorComposite;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
}
