/*
 * Holds one lazily created shared instance; its material list is read from the classpath resource
 * /materials.csv on the first getMaterials call, then the same list object is returned to every
 * later caller.
 */
package dressing.config.persistence;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import param.Material;

public class ResourceManagers {
	private static ResourceManagers instance;
	private List<Material> materials;

	public static ResourceManagers getIntance() {
		if (instance == null) instance = new ResourceManagers();
		return instance;
	}

	// materials.csv holds one material a line: name;image;applyTexture. Loaded once.
	public List<Material> getMaterials() {
		if (materials == null) {
			// The limit -1 keeps trailing empty fields, so "Oak;;" becomes image "" and
			// applyTexture false, while a line with fewer than two semicolons throws
			// ArrayIndexOutOfBoundsException.
			materials = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/materials.csv"), StandardCharsets.UTF_8))
					.lines().map(line -> line.split(";", -1))
					.map(f -> new Material(f[0], f[1], Boolean.parseBoolean(f[2]))).collect(Collectors.toList());
		}
		return materials;
	}
}
