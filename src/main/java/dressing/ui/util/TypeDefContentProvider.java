/*
 * A shared, stateless provider; the viewer input must be a TypeDef, and each call returns a new
 * array copied from its element list.
 */
package dressing.ui.util;

import org.eclipse.jface.viewers.IStructuredContentProvider;

import param.TypeDef;

// The elements of a TypeDef, in order.
public class TypeDefContentProvider implements IStructuredContentProvider {
	private static final TypeDefContentProvider instance = new TypeDefContentProvider();

	public static TypeDefContentProvider getInstance() {
		return instance;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		return ((TypeDef) inputElement).getTypedefelement().toArray();
	}
}
