/*
 * A shared, stateless label provider that shows a TypeDefElement by its name, as in the material
 * type combo; the rows must be TypeDefElements for the cast.
 */
package dressing.ui.util;

import org.eclipse.jface.viewers.LabelProvider;

import param.TypeDefElement;

public class TypeDefElementLabelProvider extends LabelProvider {
	private static final TypeDefElementLabelProvider instance = new TypeDefElementLabelProvider();

	public static TypeDefElementLabelProvider getInstance() {
		return instance;
	}

	@Override
	public String getText(Object element) {
		return ((TypeDefElement) element).getName();
	}
}
