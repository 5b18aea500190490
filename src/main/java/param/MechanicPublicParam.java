/*
 * Pairs a name with one TypeDefElement; the facade test adds one named FACADE_TYPE to a design's
 * public parameters.
 */
package param;

public class MechanicPublicParam {
	private final String name;
	private final TypeDefElement typedefelement;

	public MechanicPublicParam(String name, TypeDefElement typedefelement) {
		this.name = name;
		this.typedefelement = typedefelement;
	}

	public String getName() {
		return name;
	}

	public TypeDefElement getTypedefelement() {
		return typedefelement;
	}
}
