/*
 * Holds a fixed key and name for TypeDefElement; equals is not overridden, so list lookups such as
 * indexOf compare by identity.
 */
package param.impl;

import param.TypeDefElement;

public class TypeDefElementImpl implements TypeDefElement {
	private final String key;
	private final String name;

	public TypeDefElementImpl(String key, String name) {
		this.key = key;
		this.name = name;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getName() {
		return name;
	}
}
