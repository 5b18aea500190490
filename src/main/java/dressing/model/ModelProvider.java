/*
 * Serves lookup data from classpath resources and keeps it cached: typedefs are parsed from
 * /typedefs.csv on the first getTypeDef call, and scene textures are made once per image path and
 * shared from then on.
 */
package dressing.model;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import dressing.ui.engine3d.SceneTexture;
import param.Material;
import param.TypeDef;
import param.impl.TypeDefElementImpl;

public class ModelProvider {
	private static Map<String, TypeDef> typeDefs;
	private static final Map<String, SceneTexture> textures = new HashMap<>();

	// typedefs.csv holds one element a line: typedef;key;name
	public static TypeDef getTypeDef(String name) {
		if (typeDefs == null) {
			typeDefs = new HashMap<>();
			// Elements are grouped by their first field and keep file order; split without a limit
			// drops trailing empty fields, so "A;k;" fails on f[2] just like a two-field line.
			new BufferedReader(new InputStreamReader(ModelProvider.class.getResourceAsStream("/typedefs.csv"), StandardCharsets.UTF_8))
					.lines().map(line -> line.split(";")).forEach(f -> typeDefs.computeIfAbsent(f[0], k -> new TypeDef())
							.getTypedefelement().add(new TypeDefElementImpl(f[1], f[2])));
		}
		// null for a typedef name that the file does not hold.
		return typeDefs.get(name);
	}

	// One texture per image, shared by every material of that image.
	public static SceneTexture getMaterialSceneTexture(Material material) {
		// The first material asking for an image names the texture, and later ones with that image
		// get the same instance; SceneTexture keeps Object's equals, so textures match only when
		// they are this one cached instance.
		return textures.computeIfAbsent(material.getImage(), image -> new SceneTexture(image, material.getName()));
	}
}
