/*
 * Builds an SWT panel for editing one facade piece: its facade type, its material, the finish of
 * the facade and of the glass, and the door handle when one is given. The constructor stores the
 * piece and handle, then createControl builds the widgets. bind copies the model's current values
 * into those widgets, and initDataBindings then ties the "free" flags of the piece's mechanic
 * design element to checkboxes, radios and enabled states. Edited values go back to the model only
 * when the caller invokes update, and each edit is written only if its matching free flag is set.
 */
package dressing.ui.caisson;

import dressing.config.persistence.ResourceManagers;
import dressing.model.ModelProvider;
import dressing.model.Piece2D;
import dressing.ui.MaterialListWindow;
import dressing.ui.components.TableComboViewerSearch;
import dressing.ui.engine3d.SceneTexture;
import dressing.ui.util.ListEditorWindow;
import dressing.ui.util.MaterialTypeInstanceComposite;
import dressing.ui.util.SingleImageItemLabelProvider;
import dressing.ui.util.StaticUiObjects;
import dressing.ui.util.TypeDefContentProvider;
import dressing.ui.util.TypeDefElementLabelProvider;

import gdxapp.object3d.DoorHandle;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.typed.BeanProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.nebula.widgets.tablecombo.TableCombo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.ResourceManager;

import param.Material;
import param.MaterialTypeInstance;
import param.MechanicDesignElment;
import param.MechanicPublicParam;
import param.TypeDef;
import param.TypeDefElement;
import param.impl.TypeDefElementImpl;

public class FacadeConfigComposite extends Composite {
	/**
	 * Holds the context returned by initDataBindings, which owns every widget-to-model binding of
	 * this panel.
	 */
	private DataBindingContext m_bindingContext;
	
	/**
	 * Piece being edited; its mechanic design element definition is both the source read by bind
	 * and the target written by update and the bindings.
	 */
	private Piece2D facade ;
	/**
	 * May be null; in that case no handle group is built, handleConfigurer stays null, and update
	 * skips the handle.
	 */
	private DoorHandle handle;
	private FacadeHandleConfigurer  handleConfigurer;
	
	private ComboViewer typeCombo;
	/**
	 * Last element picked in the type combo, set by the combo listener; update writes it to the
	 * element as the facade type.
	 */
	private TypeDefElementImpl type;
	
	
	private TableComboViewerSearch tableComboVwr_facademat;
	private MaterialTypeInstanceComposite facadeMaterialType;
	private MaterialTypeInstanceComposite vitreMaterialType;
	private Label lblFinitionvitre;
	private Button btnTypeFree;
	private Button btnMaterialFree;
	private Button btnFacade;
	private Combo combo_PorteType;
	private TableCombo tableCombo;
	private Button btnList;
	private Button btnVitreFree;
	/**
	 * The fields must be assigned before createControl, because bind and initDataBindings read
	 * facade and handle while the widgets are being built.
	 */
	public FacadeConfigComposite(Composite parent, Piece2D piece, DoorHandle doorHandle) {
		super(parent, SWT.NONE);
		this.facade=piece;
		this.handle=doorHandle;
		createControl();

	}
	private void createControl() {
		
		
		
		setLayout(new GridLayout(1, false));
		
		Composite mainContainer = new Composite(this, SWT.NONE);
		mainContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// The five columns give one row per setting: Type label, combo spanning 3 and a checkbox;
		// then material label, table combo, list button and two radios; then finish label and a
		// composite spanning 4; then glass label, a composite spanning 3 and a checkbox; then the
		// handle container spanning all 5.
		mainContainer.setLayout(new GridLayout(5, false));
		
		Label lblType = new Label(mainContainer, SWT.NONE);
		lblType.setText("Type");
		
		typeCombo=new ComboViewer(mainContainer, SWT.READ_ONLY);
		combo_PorteType = typeCombo.getCombo();
		combo_PorteType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		typeCombo.setContentProvider(TypeDefContentProvider.getInstance());
		typeCombo.setLabelProvider(TypeDefElementLabelProvider.getInstance());
		// The content provider turns this type definition into its elements, so the combo lists
		// the defined facade types.
		typeCombo.setInput(ModelProvider.getTypeDef("FACADE_TYPE"));
		typeCombo.addSelectionChangedListener(new ISelectionChangedListener() {
		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			// Also fires when bind selects a type through setSelection, so the glass controls'
			// visibility follows the model's type from the start. The listener uses
			// vitreMaterialType and btnVitreFree, which exist only once createControl has
			// finished, and bind runs after that point.
			type=(TypeDefElementImpl) event.getStructuredSelection().getFirstElement();
			boolean isvitre=false;
			// Glass widgets show only for the key "VITRE"; a null selection hides them.
			if(type!=null) isvitre=type.getKey().contentEquals("VITRE");
			vitreMaterialType.setVisible(isvitre);
			lblFinitionvitre.setVisible(isvitre);
			btnVitreFree.setVisible(isvitre);
			mainContainer.redraw();
		}
	});
		
		
		
		btnTypeFree = new Button(mainContainer, SWT.CHECK);
		btnTypeFree.setText("Libre");
		
		Label lblmat = new Label(mainContainer, SWT.NONE);
		lblmat.setText("Matériaux");
		
		tableComboVwr_facademat = new TableComboViewerSearch(mainContainer,SWT.NONE);
		tableCombo = tableComboVwr_facademat.getTableCombo();
		tableCombo.setEditable(true);
		tableCombo.setUpdateSelectionOnEnter(true);
		tableCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		tableCombo.defineColumns(StaticUiObjects.getMaterialColumns());
		
		tableComboVwr_facademat.setContentProvider(ArrayContentProvider.getInstance());
		tableComboVwr_facademat.setLabelProvider(SingleImageItemLabelProvider.getInstance());
		tableComboVwr_facademat.getTableCombo().setShowTableHeader(true);
		
		
		
		tableComboVwr_facademat.setInput(ResourceManagers.getIntance().getMaterials());
		tableComboVwr_facademat.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Picking a material that applies a texture and has a non-empty image also selects
				// the matching scene texture in the facade finish. If no texture is found, the
				// finish is left as it was.
				Object selected = tableComboVwr_facademat.getStructuredSelection().getFirstElement();
				if(selected != null && selected instanceof Material){
					Material mat=(Material)selected;
					if(mat.isApplyTexture() && mat.getImage()!=null && !mat.getImage().isEmpty()){
						SceneTexture texture=ModelProvider.getMaterialSceneTexture(mat);
						if(texture!=null) facadeMaterialType.getTableComboViewerTexture().setSelection(new StructuredSelection(texture),true);
					}
				
				}
				
			}
		});
		
		btnList = new Button(mainContainer, SWT.CENTER);
		GridData gd_btnList = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnList.widthHint = 30;
		gd_btnList.heightHint = 30;
		btnList.setLayoutData(gd_btnList);
		btnList.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e){
				
				// Opens the material list in selection mode. The combo input is reloaded whatever
				// the result, because the list may have been edited in the window; the picked
				// material is selected only when the window closes with OK.
				ListEditorWindow listWindow = new MaterialListWindow(getShell(), null);
				listWindow.create();
				listWindow.setSelect(true);
				int ret=listWindow.open();
				tableComboVwr_facademat.setInput(ResourceManagers.getIntance().getMaterials());
				tableComboVwr_facademat.refresh();
				if(ret==Window.OK){
					tableComboVwr_facademat.setSelection(new StructuredSelection(listWindow.getSelection()),true);
				}
				
			}
		});
		btnList.setImage(ResourceManager.getPluginImage("Dressing", "icons/list24.png"));
		
		// btnFacade and btnMaterialFree are the only radios in this parent, so SWT treats them as one
		// group and at most one stays selected.
		btnFacade = new Button(mainContainer, SWT.RADIO);
		btnFacade.setText("Façade");
		
		btnMaterialFree = new Button(mainContainer, SWT.RADIO);
		btnMaterialFree.setText("Libre");
		
		Label lblFinition = new Label(mainContainer, SWT.NONE);
		lblFinition.setText("Finition");
		
		facadeMaterialType = new MaterialTypeInstanceComposite(mainContainer, SWT.NONE);
		facadeMaterialType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
		// Sizes the finish composite to its preferred size before the grid lays it out.
		facadeMaterialType.setSize(facadeMaterialType.computeSize(SWT.DEFAULT,SWT. DEFAULT));
		
		
		lblFinitionvitre = new Label(mainContainer, SWT.NONE);
		lblFinitionvitre.setText("Finition Vitre");
		
		vitreMaterialType = new MaterialTypeInstanceComposite(mainContainer, SWT.NONE);
		vitreMaterialType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		vitreMaterialType.setSize(vitreMaterialType.computeSize(SWT.DEFAULT,SWT. DEFAULT));
		
		btnVitreFree = new Button(mainContainer, SWT.CHECK);
		btnVitreFree.setText("Libre");
		
		Composite handleConfigurerContainer = new Composite(mainContainer, SWT.NONE);
		handleConfigurerContainer.setLayout(new FillLayout(SWT.HORIZONTAL));
		handleConfigurerContainer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 5, 1));
		// These two empty labels fill the cells that follow the handle container in the
		// five-column grid.
		new Label(mainContainer, SWT.NONE);
		new Label(mainContainer, SWT.NONE);
		
		// The handle group and its configurer are created together, so handleConfigurer is
		// non-null exactly when handle is non-null.
		if(handle!=null){
			Group grpPoigne =new Group(handleConfigurerContainer, SWT.NONE);
			grpPoigne.setText("Poignée");
			grpPoigne.setLayout(new FillLayout(SWT.HORIZONTAL));
			handleConfigurer=new FacadeHandleConfigurer(grpPoigne,handle);
		}
		// bind must run before initDataBindings, because it fills the widgets from the model that
		// the bindings then keep in sync.
		bind();
		
		m_bindingContext = initDataBindings();
	}

	private void bind() {

		// The facade material is selected in the combo without firing the texture lookup's reveal;
		// a null material leaves the combo empty.
		Material facadeMaterial = facade.getMaterial();
		if(facadeMaterial != null){
			tableComboVwr_facademat.setSelection(new StructuredSelection(facadeMaterial));
		}
		if(facade.getMaterialType() !=null) {
			facadeMaterialType.setMaterial( facade.getMaterialType());
			// initDataBindings runs afterwards and binds this composite's enabled state to
			// freeMaterial, so that flag decides the final enabled state.
			facadeMaterialType.setEnabled(true);
		}
		else facadeMaterialType.setEnabled(false);
		
		
		// The type is chosen in order: the element's own type, then the FACADE_TYPE public
		// parameter, then the SIMPLE element, then the last defined type. For example, with no own
		// type, no parameter, and types [A, B, C] lacking SIMPLE, C is chosen.
		MechanicDesignElment e;
		try {
			e = facade.getMechanicDesignElementDefinition();
			TypeDefElement facadeType = e.getFacadeType();
			boolean isNullFacadeType = facadeType == null;
			
			// fall back to the public parameter, then to "SIMPLE", then to the last defined type
			if(isNullFacadeType){
				MechanicPublicParam paramFacade = facade.getMechanicDesignDefinition().getPublicParam("FACADE_TYPE");
				if(paramFacade != null){
					facadeType = paramFacade.getTypedefelement();
				}
			}
			
			if(facadeType==null) facadeType =  ModelProvider.getTypeDef("FACADE_TYPE").getElement("SIMPLE");
			if(facadeType==null) {
				TypeDef typeDef =  ModelProvider.getTypeDef("FACADE_TYPE");
				// An empty type definition gives index -1 here; the resulting exception is caught
				// below, and the combo is left without a selection.
				facadeType=typeDef.getTypedefelement().get(typeDef.getTypedefelement().size()-1);
			}
			
			
			// The fallback is written back to the element only when the element had no type, so an
			// explicitly stored type is never replaced here.
			if(isNullFacadeType){
				e.setFacadeType(facadeType);
			}
			
			typeCombo.setSelection(new StructuredSelection(facadeType));
		} catch (Exception e1) {
			// Any exception in the lookup is only printed; material and glass finish are still
			// bound below.
			e1.printStackTrace();
		}
		
		if(facade.getVitreMaterialType() !=null) {
			vitreMaterialType.setMaterial( facade.getVitreMaterialType());
			vitreMaterialType.setEnabled(true);
		}
		else vitreMaterialType.setEnabled(false);
		
		// Clears the dirty flag set by the programmatic setMaterial above, so update treats the
		// finish as edited only after the user changes it.
		facadeMaterialType.setDirty(false);
	}

	
	/**
	 * Writes edits back in a fixed order: facade finish, facade material, glass finish, facade
	 * type, then handle. Each step checks its own free flag on the element.
	 */
	@Override
	public void update() {
		
		if(facadeMaterialType.isDirty() && facade.getMechanicDesignElementDefinition().isFreeMaterial()){
			MaterialTypeInstance material = facadeMaterialType.getMaterial();
			MaterialTypeInstance elementMaterialType = facade.getMaterialType();
			// If the element has no finish yet, the composite's own instance is stored on it, and
			// the copies below then write that instance's fields onto itself.
			if(elementMaterialType == null) facade.getMechanicDesignElementDefinition().setMaterialType(elementMaterialType = material);
			
			// Fields are copied into the element's instance, the new one if it had none. The
			// colour is copied only when the colour composite itself was edited.
			elementMaterialType.setIsColor(material.isIsColor());
			elementMaterialType.setMaterial(material.getMaterial());
			elementMaterialType.setTexture(facadeMaterialType.  getSelectedTexture());
			
			if(facadeMaterialType.getColorComposite().isDirty()){
				elementMaterialType.setColor(facadeMaterialType.  getColorComposite().getEmfColor());
			}
		}
		
		Object mat = tableComboVwr_facademat.getStructuredSelection().getFirstElement();
		// Only a Material is written, and only while the material is free. The identity check
		// skips the write when the combo still holds the element's current material.
		if(mat != null 
				&& mat instanceof Material 
				&& facade.getMechanicDesignElementDefinition().isFreeMaterial()
				&& mat != facade.getMechanicDesignElementDefinition().getMaterial()){
			facade.getMechanicDesignElementDefinition().setMaterial((Material)mat);
		}
		

		if( vitreMaterialType.isDirty()  && facade.getMechanicDesignElementDefinition().isVitreMaterialTypeFree()){
			MaterialTypeInstance material = vitreMaterialType.getMaterial();
			MaterialTypeInstance elementMaterialType = facade.getVitreMaterialType();
			// Same adoption as for the facade finish: with no glass finish on the element, the
			// composite's instance becomes it.
			if(elementMaterialType == null) facade.getMechanicDesignElementDefinition().setVitreMaterialType(elementMaterialType = material);
			
			elementMaterialType.setIsColor(material.isIsColor());
			elementMaterialType.setMaterial(material.getMaterial());
			elementMaterialType.setTexture(vitreMaterialType.getSelectedTexture());
			
			if(vitreMaterialType.getColorComposite().isDirty()){
				elementMaterialType.setColor(vitreMaterialType.  getColorComposite().getEmfColor());
			}
			facade.getMechanicDesignElementDefinition().setVitreMaterialTypeFree(true);
		}
		
		TypeDefElement facadeType = facade.getMechanicDesignElementDefinition().getFacadeType();
		
		// For example, with the element at SIMPLE, the combo at VITRE and the type checkbox
		// ticked, the element's type becomes VITRE; with the checkbox clear, the element keeps
		// SIMPLE.
		if((facadeType==null || !facade.getMechanicDesignElementDefinition().getFacadeType().equals(type)) && facade.getMechanicDesignElementDefinition().isFacadeTypeFree()){
			facade.getMechanicDesignElementDefinition().setFacadeType(type);
		}
		
		// Delegates handle edits to the configurer built alongside the handle group in
		// createControl.
		if(handle!=null) {
			handleConfigurer.updateDoorHandle();
		}
		
	}
	/**
	 * Checkbox btnTypeFree is tied to facadeTypeFree, which also enables the type combo. Radio
	 * btnMaterialFree is tied to freeMaterial, which also enables the material combo, list button and
	 * finish. btnFacade is tied to faceMaterial. btnVitreFree is tied to vitreMaterialTypeFree, which
	 * also enables the glass finish. One model observable is shared by several bindings, so each
	 * flag drives every control tied to it.
	 */
	protected DataBindingContext initDataBindings() {
		// Null update strategies give the default two-way policy, which copies each model flag
		// into its widget when the binding is made and writes widget changes back to the model at
		// once.
		DataBindingContext bindingContext = new DataBindingContext();
		IObservableValue observeSelectionBtnTypeFreeObserveWidget = WidgetProperties.widgetSelection().observe(btnTypeFree);
		IObservableValue facadeTypeFreeFacadegetMechanicDesignElementDefinitionObserveValue = BeanProperties.value("facadeTypeFree").observe(facade.getMechanicDesignElementDefinition());
		bindingContext.bindValue(observeSelectionBtnTypeFreeObserveWidget, facadeTypeFreeFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
		
		IObservableValue observeSelectionBtnMaterialFreeObserveWidget = WidgetProperties.widgetSelection().observe(btnMaterialFree);
		IObservableValue freeMaterialFacadegetMechanicDesignElementDefinitionObserveValue = BeanProperties.value("freeMaterial").observe(facade.getMechanicDesignElementDefinition());
		bindingContext.bindValue(observeSelectionBtnMaterialFreeObserveWidget, freeMaterialFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
		
		IObservableValue observeSelectionBtnFacadeObserveWidget = WidgetProperties.widgetSelection().observe(btnFacade);
		IObservableValue faceMaterialFacadegetMechanicDesignElementDefinitionObserveValue = BeanProperties.value("faceMaterial").observe(facade.getMechanicDesignElementDefinition());
		// SWT sends a selection event to the radio being cleared as well, so choosing "Libre" sets
		// freeMaterial true and, through this binding, faceMaterial false.
		bindingContext.bindValue(observeSelectionBtnFacadeObserveWidget, faceMaterialFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
		
		IObservableValue observeEnabledCombo_PorteTypeObserveWidget = WidgetProperties.enabled().observe(combo_PorteType);
		// Because the element is already observed through a shared observable, the combo becomes
		// enabled or disabled as soon as the type checkbox is toggled, with no call to update.
		bindingContext.bindValue(observeEnabledCombo_PorteTypeObserveWidget, facadeTypeFreeFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
		
		IObservableValue observeEnabledTableComboObserveWidget = WidgetProperties.enabled().observe(tableCombo);
		bindingContext.bindValue(observeEnabledTableComboObserveWidget, freeMaterialFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
		
		IObservableValue observeEnabledBtnListObserveWidget = WidgetProperties.enabled().observe(btnList);
		bindingContext.bindValue(observeEnabledBtnListObserveWidget, freeMaterialFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
		
		IObservableValue observeEnabledFacadeMaterialTypeObserveWidget = WidgetProperties.enabled().observe(facadeMaterialType);
		bindingContext.bindValue(observeEnabledFacadeMaterialTypeObserveWidget, freeMaterialFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
		
		IObservableValue observeSelectionBtnVitreFreeObserveWidget = WidgetProperties.widgetSelection().observe(btnVitreFree);
		IObservableValue vitreMaterialTypeFreeFacadegetMechanicDesignElementDefinitionObserveValue = BeanProperties.value("vitreMaterialTypeFree").observe(facade.getMechanicDesignElementDefinition());
		// The glass checkbox writes vitreMaterialTypeFree directly, while update also sets it
		// again after copying a dirty glass finish.
		bindingContext.bindValue(observeSelectionBtnVitreFreeObserveWidget, vitreMaterialTypeFreeFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
		
		IObservableValue observeEnabledVitreMaterialTypeObserveWidget = WidgetProperties.enabled().observe(vitreMaterialType);
		bindingContext.bindValue(observeEnabledVitreMaterialTypeObserveWidget, vitreMaterialTypeFreeFacadegetMechanicDesignElementDefinitionObserveValue, null, null);
		
		return bindingContext;
	}

}
