/*
 * Keeps TypeDefElements in a mutable list that it hands out directly. getElement scans that list
 * in order and returns the first key match; a null key matches none.
 */
package param;

import java.util.ArrayList;
import java.util.List;

public class TypeDef {
	private final List<TypeDefElement> typedefelement = new ArrayList<>();

	public List<TypeDefElement> getTypedefelement() {
		return typedefelement;
	}

	// null when no element has that key
	public TypeDefElement getElement(String key) {
		for (TypeDefElement element : typedefelement) {
			if (element.getKey().equals(key)) return element;
		}
		return null;
	}
}
