// Example: the quotations of a few kitchen elements seen from the front, exported as SVG to the file
// that the argument names.

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector3;

import gdxapp.object3d.KitchenElement;
import gdxapp.object3d.Object3D;
import gdxapp.object3d.WorldObject;
import param.MechanicDesign;
import zaldalix.graphics.quotations.OrthogonalQuotationManager;

/**
 * A libGDX application whose create() does all the work once, in a hidden window, and then exits.
 */
public class QuotationExample extends ApplicationAdapter {
	private final String output;

	QuotationExample(String output) {
		this.output = output;
	}

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		// The window stays hidden, but the GL context it brings is still needed for the
		// FrameBuffer.
		config.setInitialVisible(false);
		config.disableAudio(true);
		// args[0] is the output path; without it this throws ArrayIndexOutOfBoundsException.
		new Lwjgl3Application(new QuotationExample(args[0]), config);
	}

	@Override
	public void create() {
		FrameBuffer buffer = new FrameBuffer(Pixmap.Format.RGBA8888, 800, 600, true);
		// 5 mm a pixel, looking at the front of the kitchen
		OrthographicCamera camera = new OrthographicCamera(4000, 3000);
		// Centred at x 1200 and y 800, the 4000 by 3000 view spans x -800 to 3200 and y -700 to
		// 2300, so every object below fits.
		camera.position.set(1200, 800, 1000);
		camera.update();
		// Centres at y 360 put the 720-high bottoms at y 0; the elements sit side by side over x
		// 0–600, 600–1200 and 1200–1600, and the last object covers x 0–1800, y 1500–2100.
		Vector3 size = new Vector3(600, 720, 560);
		OrthogonalQuotationManager manager = new OrthogonalQuotationManager();
		// Each Object3D offers two quotations, its width and its height, taken from its centre and
		// size.
		manager.setSources(List.of(new Object3D(new KitchenElement(new MechanicDesign(false), 1, new Vector3(300, 360, 0), size)),
				new Object3D(new KitchenElement(new MechanicDesign(true), 2, new Vector3(900, 360, 0), size)),
				new Object3D(new KitchenElement(new MechanicDesign(false), 3, new Vector3(1400, 360, 0), new Vector3(400, 720, 560))),
				new Object3D(new WorldObject(WorldObject.ObjectType.MODELED, false, new Vector3(900, 1800, 0), new Vector3(1800, 600, 350)))));
		manager.setCamera(camera);
		manager.setBuffer(buffer);
		manager.setImageURL("scene.png");
		manager.generateQuotations();
		try {
			Files.writeString(Path.of(output), manager.exportSVG());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		System.out.println(manager.quots.size() + " cotations écrites dans " + output);
		buffer.dispose();
		Gdx.app.exit();
	}
}
