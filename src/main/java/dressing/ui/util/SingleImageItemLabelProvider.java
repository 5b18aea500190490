/*
 * A shared, stateless label provider for rows that are either a Material or a SceneTexture; both
 * supply a name and an image path, and the image is loaded through WindowBuilder's ResourceManager
 * from the Dressing plugin.
 */
package dressing.ui.util;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.wb.swt.ResourceManager;

import dressing.ui.engine3d.SceneTexture;
import param.Material;

// Rows of materials and scene textures: the name, and the image when its file is there.
public class SingleImageItemLabelProvider extends LabelProvider {
	private static final SingleImageItemLabelProvider instance = new SingleImageItemLabelProvider();

	public static SingleImageItemLabelProvider getInstance() {
		return instance;
	}

	@Override
	public String getText(Object element) {
		// Any element that is not a Material is cast to SceneTexture, so other types throw
		// ClassCastException.
		return element instanceof Material ? ((Material) element).getName() : ((SceneTexture) element).getName();
	}

	@Override
	public Image getImage(Object element) {
		String image = element instanceof Material ? ((Material) element).getImage() : ((SceneTexture) element).getImage();
		// A material with an empty image path, which materials.csv allows, gets no icon.
		return image == null || image.isEmpty() ? null : ResourceManager.getPluginImage("Dressing", image);
	}
}
