/*
 * Runs OrthogonalQuotationManager on boxes placed in an 800 x 600 view. It checks where their
 * length and height quotations land, how overlapping ones are stacked or dropped, how sort lines
 * them up on a key segment, and what the SVG export holds. generate must run before quots is read,
 * since it sets the camera, buffer and sources and then calls generateQuotations. find tells
 * horizontal quotations from vertical ones by whether both ends share a y.
 */
package zaldalix.graphics.quotations;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.frs.svg.LineSegment;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxNativesLoader;

import gdxapp.object3d.KitchenElement;
import gdxapp.object3d.Object3D;
import gdxapp.object3d.WorldObject;
import gdxapp.object3d.WorldObject.ObjectType;
import gdxapp.quotation.Object3DQuotation;
import param.MechanicDesign;

// The camera maps world x, y to screen x, 600 - y on an 800 x 600 buffer.
class OrthogonalQuotationManagerTest {
	static {
		// Loads libGDX's native library once, when the class initialises, so gdx code that calls
		// native methods works without a running application.
		GdxNativesLoader.load();
	}
	final OrthogonalQuotationManager manager = new OrthogonalQuotationManager();

	static Vector3 centre(float x, float y, float w, float h) {
		// x and y are the box's lower-left corner: (100, 100, 200, 150) gives the centre (200,
		// 175, 0).
		return new Vector3(x + w / 2, y + h / 2, 0);
	}

	static Object3D element(boolean fausseFacade, float x, float y, float w, float h) {
		// The 7 given to KitchenElement is the text the export test looks for.
		return new Object3D(new KitchenElement(new MechanicDesign(fausseFacade), 7, centre(x, y, w, h), new Vector3(w, h, 10)));
	}

	static Object3D modeled(boolean constraint, float x, float y, float w, float h) {
		// A modeled object without the constraint flag gets no quotations in these tests; with the
		// flag it gets both.
		return new Object3D(new WorldObject(ObjectType.MODELED, constraint, centre(x, y, w, h), new Vector3(w, h, 10)));
	}

	void generate(Object3D... sources) {
		OrthographicCamera camera = new OrthographicCamera(800, 600);
		camera.position.set(400, 300, 10);
		camera.update();
		manager.setCamera(camera);
		// Overriding build keeps FrameBuffer from creating GL objects, so no GL context is needed.
		manager.setBuffer(new FrameBuffer(new FrameBuffer.FrameBufferBuilder(800, 600)) {
			@Override
			protected void build() {
			}
		});
		manager.setSources(List.of(sources));
		manager.generateQuotations();
	}

	Object3DQuotation find(Object3D source, boolean horizontal) {
		// get throws NoSuchElementException when the source has no quotation in that direction.
		return manager.quots.stream().filter(q -> q.getSource() == source && (q.getO0().y == q.getO1().y) == horizontal).findFirst().get();
	}

	@Test
	void quotationsGoToTheirSidesAndSkipModeledAndShortOnes() {
		// Box a spans x 100 to 300 and screen y 350 to 500, so its length line sits 20 below, at
		// 520, and its height text is centred on 425. Box b's height line sits at 500 + 20 = 520.
		// The modeled box and the 5 x 5 box add none, which leaves 4.
		Object3D a = element(false, 100, 100, 200, 150), b = element(true, 300, 100, 200, 150);
		generate(a, b, modeled(false, 0, 0, 700, 500), element(false, 700, 500, 5, 5));
		assertEquals(4, manager.quots.size());
		assertEquals(new Vector3(100, 520, 0), find(a, true).getO0());
		assertEquals(new Vector3(500, 520, 0), find(b, true).getO1());
		// each alone on its side, yet moved out of the drawing, the right text turned the other way
		assertTrue(find(a, false).drawSVG().contains("rotate(-90 75.0 425.0)"));
		assertEquals(520, find(b, false).getO0().x);
		assertTrue(find(b, false).drawSVG().contains("rotate(90 525.0 425.0)"));
	}

	@Test
	void overlappingQuotationsStackOnLevelsAndDuplicatesGo() {
		// The length lines of a and b meet end to end and share level 520; the constraint's line
		// spans both, so it goes one level further out, to 540.
		Object3D a = element(false, 100, 100, 200, 150), b = element(false, 300, 100, 200, 150);
		Object3D constraint = modeled(true, 100, 100, 400, 150);
		generate(a, b, constraint);
		assertEquals(5, manager.quots.size());
		assertEquals(540, find(constraint, true).getO0().y);
		assertEquals(520, find(a, true).getO0().y);
		assertEquals(520, find(b, true).getO0().y);
		// the heights of a and the constraint are one: the later is kept, moved out of the left side
		assertEquals(80, find(constraint, false).getO0().x);
		assertFalse(manager.quots.stream().anyMatch(q -> q.getSource() == a && q.getO0().x < 100));
	}

	@Test
	void sortOrdersByLengthAndCentresOnTheKey() {
		ArrayList<Object3DQuotation> quots = new ArrayList<>(List.of(new Object3DQuotation(new Vector3(0, 0, 0), new Vector3(50, 0, 0), null, 50),
				new Object3DQuotation(new Vector3(10, 10, 0), new Vector3(40, 10, 0), null, 30)));
		// The key runs from x 100 to 300, with its centre at 200. The quotation of length 30 comes
		// first and starts at 200 - 15 = 185; the one of length 50 starts at 200 - 25 = 175, and
		// both are moved onto y 100.
		manager.sort(new LineSegment(new Vector3(100, 100, 0), new Vector3(300, 100, 0)), quots);
		assertEquals(30, manager.quots.get(0).getValue());
		assertEquals(new Vector3(185, 100, 0), manager.quots.get(0).getO0());
		assertEquals(new Vector3(175, 100, 0), manager.quots.get(1).getO0());
	}

	@Test
	void exportHasTheBackgroundQuotationsAndRings() {
		generate(element(false, 100, 100, 200, 150), element(true, 300, 100, 200, 150));
		// Backslashes in the path must come out as slashes in href. The rings sit on the box
		// centres (200, 175) and (400, 175), which map to screen y 425; the ring is gray for the
		// element built with false and red for the one built with true.
		manager.setImageURL("C:\\scenes\\cuisine.png");
		String svg = manager.exportSVG();
		assertTrue(svg.startsWith("<svg width=\"800\" height=\"600\""));
		assertTrue(svg.contains("href=\"C:/scenes/cuisine.png\""));
		assertTrue(svg.contains(">200</text>") && svg.contains(">150</text>"));
		assertTrue(svg.contains("<circle cx=\"200\" cy=\"425\" r=\"18\" fill=\"gray\""));
		assertTrue(svg.contains("<circle cx=\"400\" cy=\"425\" r=\"18\" fill=\"red\""));
		assertTrue(svg.contains(">7</text>") && svg.endsWith("</svg>"));
	}
}
