// Stand-in for WindowBuilder's ResourceManager, which no registry here serves: images from the classpath.
package org.eclipse.wb.swt;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ResourceManager {
	private static final Map<String, Image> images = new HashMap<>();

	// Loads path from the classpath once; null when absent. The plugin name is not needed here.
	public static Image getPluginImage(String plugin, String path) {
		return images.computeIfAbsent(path, p -> {
			InputStream in = ResourceManager.class.getClassLoader().getResourceAsStream(p);
			return in == null ? null : new Image(Display.getCurrent(), in);
		});
	}
}
