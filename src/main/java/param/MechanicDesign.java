/*
 * A design with an ordered, directly editable list of public parameters and a fausseFacade flag
 * fixed at construction; getPublicParam returns the first match, so of two parameters with one
 * name the later is never found.
 */
package param;

import java.util.ArrayList;
import java.util.List;

public class MechanicDesign {
	private final List<MechanicPublicParam> publicParams = new ArrayList<>();
	private final boolean fausseFacade;

	public MechanicDesign(boolean fausseFacade) {
		this.fausseFacade = fausseFacade;
	}

	public List<MechanicPublicParam> getPublicParams() {
		return publicParams;
	}

	// null when no public parameter has that name
	public MechanicPublicParam getPublicParam(String name) {
		for (MechanicPublicParam param : publicParams) {
			if (param.getName().equals(name)) return param;
		}
		return null;
	}

	public boolean isFausseFacade() {
		return fausseFacade;
	}
}
