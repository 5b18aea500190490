/*
 * Gathers quotations from scene objects, moves them into the frame buffer's screen space, drops
 * short ones, splits them into top, bottom, left and right groups around the bounding box of their
 * endpoints, and stacks each group into non-overlapping levels pushed outward from that box.
 * Callers must set sources, camera and buffer before generateQuotations, and imageURL before
 * exportSVG. exportSVG writes the buffer image as the background, then each quotation's own SVG,
 * then a numbered circle for each kitchen element. The quots list is shared: generateQuotations
 * rebuilds it and sort appends to it.
 */
package zaldalix.graphics.quotations;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;

import dressing.mathutils.MathUtilities;

import gdxapp.object3d.KitchenElement;
import gdxapp.object3d.Object3D;
import gdxapp.object3d.WorldObject;
import gdxapp.quotation.Object3DQuotation;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.frs.svg.Line;
import org.frs.svg.LineSegment;

public class OrthogonalQuotationManager {
	public List<Object3D> sources;
	public Camera camera;
	/**
	 * Holds the final laid-out quotations that exportSVG draws.
	 */
	public List<Object3DQuotation> quots = new ArrayList<Object3DQuotation>();
	public ShapeRenderer shapeRenderer;
	/**
	 * Set by generateQuotations; index 0 is used as the bottom-left corner and index 1 as the
	 * top-right corner.
	 */
	public Vector3[] boundaries;
	
	private FrameBuffer buffer;
	private List<Vector3> points = new ArrayList<Vector3>();
	private String imageURL;
	/**
	 * Screen distance between stacked levels in rearrange.
	 */
	final int LEVEL_SPACING = 20;
	private int interline = 10;
	
	public OrthogonalQuotationManager() {
	}
	
	
	public void generateQuotations() {
		points.clear();
		quots.clear();
		for (Object3D source : sources) {
			// Only sources whose world object is not MODELED, or is a constraint, contribute
			// quotations.
			if(source.getWorldObject().getType() != WorldObject.ObjectType.MODELED || source.getWorldObject().isConstraint()) {
				quots.addAll(source.getQuotations());
			}
		}
		ArrayList<Object3DQuotation> toRemove = new ArrayList<>();
		for (Object3DQuotation quot : quots) {
			// Needs buffer set, since its width and height define the screen space that all later
			// distances use.
			quot.transformToCameraSpace(camera, buffer.getWidth(), buffer.getHeight());
			// Quotations shorter than 10 screen units are collected and removed after the loop,
			// because removing inside a for-each would throw ConcurrentModificationException.
			if(quot.getLength() < 10) {
				toRemove.add(quot);
				continue;
			}
			points.add(quot.getO0());
			points.add(quot.getO1());
		}
		quots.removeAll(toRemove);
		// Bounds come only from the kept endpoints, so the dropped short quotations do not widen
		// the box.
		boundaries = MathUtilities.getBoundaries(points);
		
		ArrayList<Object3DQuotation> hQuots = new ArrayList<Object3DQuotation>();
		ArrayList<Object3DQuotation> vQuots = new ArrayList<Object3DQuotation>();
		// GROUP QUOTATIONS BY DIRECTION
		for (Object3DQuotation quot : quots) {
			Vector3 dir = quot.getDirection(false);
			// The dominant screen axis decides the group: a direction of (0.6, 0.8) goes to
			// vertical, and an exact diagonal also goes to vertical.
			if(Math.abs(dir.x) > Math.abs(dir.y))
				hQuots.add(quot);
			else
				vQuots.add(quot);
		}
		
		// GROUP QUOTES BY POSITION
		ArrayList<Object3DQuotation> leftQuots = new ArrayList<Object3DQuotation>();
		ArrayList<Object3DQuotation> rightQuots = new ArrayList<Object3DQuotation>();
		Vector3 center = boundaries[0].cpy().add(boundaries[1]).scl(0.5f);
		for (Object3DQuotation quot : vQuots) {
			// A vertical quotation whose center lies exactly on the box center goes to the right
			// group.
			if(quot.getCenter().x < center.x)
				leftQuots.add(quot);
			else
				rightQuots.add(quot);
		}
		
		// GROUP QUOTES BY POSITION
		ArrayList<Object3DQuotation> topQuots = new ArrayList<Object3DQuotation>();
		ArrayList<Object3DQuotation> bottomQuots = new ArrayList<Object3DQuotation>();
		for (Object3DQuotation quot : hQuots) {
			// A horizontal quotation exactly at the center height goes to the top group.
			if(quot.getCenter().y < center.y)
				bottomQuots.add(quot);
			else
				topQuots.add(quot);
		}
		
		// TOP LINE QUOTES
		Line topLine = new Line(boundaries[1].cpy(), Vector3.X);
		
		// The top edge runs along X through the upper corner, and its levels are pushed upward
		// (+y).
		rearrange(topQuots, topLine, new Vector3(0,1,0));
		
		// BOTTOM LINE QUOTES
		Line bottomLine = new Line(boundaries[0].cpy(), Vector3.X);
		rearrange(bottomQuots, bottomLine, new Vector3(0,-1,0));
		
		// LEFT LINE QUOTES
		Line leftLine = new Line(boundaries[0].cpy(), Vector3.Y);
		rearrange(leftQuots, leftLine, new Vector3(-1, 0,0));
		
		// RIGHT LINE QUOTES
		Line rightLine = new Line(boundaries[1].cpy(), Vector3.Y);
		rearrange(rightQuots, rightLine, new Vector3(1, 0,0));
		
		// rearrange has replaced each non-empty group's contents with projected copies, so quots
		// is rebuilt from those copies rather than from the source objects' quotations.
		quots.clear();
		final float textSpacing = 5;
		leftQuots.forEach(quot -> {
			// Left text is turned -90 degrees and shifted 5 units outward; right text below
			// mirrors this.
			quot.setTextRotation(-90);
			quot.setTextTranslation(new Vector3(-textSpacing, 0, 0));
		});
		rightQuots.forEach(quot -> {
			quot.setTextRotation(90);
			quot.setTextTranslation(new Vector3(+textSpacing, 0, 0));
		});
		topQuots.forEach(quot -> quot.setTextTranslation(new Vector3(0, -textSpacing, 0)));
		bottomQuots.forEach(quot -> quot.setTextTranslation(new Vector3(0, -textSpacing, 0)));
		quots.addAll(topQuots);
		quots.addAll(bottomQuots);
		quots.addAll(leftQuots);
		quots.addAll(rightQuots);
	}
	
	/**
	 * Projects the group onto the reference line, removes near-duplicates, sorts, packs into
	 * levels, then refills regionGrp with the offset copies.
	 */
	void rearrange(ArrayList<Object3DQuotation> regionGrp, final Line referenceLine, final Vector3 sortingDirection) {
		// project on the line
		ArrayList<Object3DQuotation> tmpList = new ArrayList<Object3DQuotation>();
		for (Object3DQuotation quot : regionGrp) {
			final Vector3 p0 = referenceLine.prj(quot.getO0());
			final Vector3 p1 = referenceLine.prj(quot.getO1());
			// A new quotation keeps source and value but takes the projected endpoints, so the
			// original is left untouched.
			Object3DQuotation q = new Object3DQuotation(p0, p1, quot.getSource(), quot.getValue());
			tmpList.add(q);
		}
		
		// An empty region skips everything below; a lone quotation is projected and offset too.
		if(tmpList.size() > 0) {
			// delete equals
			boolean noMoreEquals = false;
			// Each pass removes at most one element (the earlier of a matching pair) and rescans
			// from the start until no pair matches.
			do {
				noMoreEquals = true;
				lp:for (int i = 0; i < tmpList.size()-1; i++) {
					Object3DQuotation current = tmpList.get(i);
					boolean hasEqual = false;
					for (int j = i+1; j < tmpList.size(); j++) {
						Object3DQuotation other = tmpList.get(j);
						// Two quotations count as equal when values differ by under 0.1, centers
						// are under 1 apart, and lengths differ by under 1.
						if(Math.abs(current.getValue() - other.getValue()) < 0.1f && other.getCenter().dst(current.getCenter()) < 1 && Math.abs(other.getLength()-current.getLength()) < 1) {
							hasEqual = true;
							break;
						}
					}
					if(hasEqual) {
						noMoreEquals = false;
						tmpList.remove(i);
						break lp;
					}
				}
			} while(tmpList.size() > 0 && !noMoreEquals);
			
			// sort by screen coordinates
			tmpList.sort(new Comparator<Object3DQuotation>() {
				@Override
				public int compare(Object3DQuotation o1, Object3DQuotation o2) {
					// The sort key is the smaller endpoint projection on the quotation's own
					// direction. Starts within 1 unit are ordered longest first, so starts of 100
					// and 100.5 with lengths 50 and 80 put the 80 first.
					float quot2p0 = o2.getO0().dot(o2.getDirection(true));
					float quot2p1 = o2.getO1().dot(o2.getDirection(true));
					float quot1p0 = o1.getO0().dot(o1.getDirection(true));
					float quot1p1 = o1.getO1().dot(o1.getDirection(true));
					float dotO1 = Math.min(quot1p0, quot1p1);
					float dotO2 = Math.min(quot2p0, quot2p1);
					if(Math.abs(dotO1 - dotO2) < 1)
						return Float.compare(o2.getLength(), o1.getLength());
					else
						return Float.compare(dotO1, dotO2);
				}

			});
			
			// put in groups
			ArrayList<List<Object3DQuotation>> levels = new ArrayList<List<Object3DQuotation>>();
			// First-fit packing: each quotation joins the first level where it overlaps no member,
			// otherwise it opens a new level.
			while(!tmpList.isEmpty()) {
				Object3DQuotation quot = tmpList.get(0);
				List<Object3DQuotation> grp = null;
				for (List<Object3DQuotation> level : levels) {
					if(!overlapOnScreen(quot, level)) {
						grp = level;
						break;
					}
				}
				if(grp == null) {
					grp = new ArrayList<Object3DQuotation>();
					levels.add(grp);
				}
				grp.add(quot);
				tmpList.remove(quot);
			}
			
			// make the translation
			int h = LEVEL_SPACING*levels.size();
			regionGrp.clear();
			for (List<Object3DQuotation> level : levels) {
				for (Object3DQuotation quot : level) {
					quot.translate(sortingDirection.cpy().scl(h));
				}
				regionGrp.addAll(level);
				h-=LEVEL_SPACING;
			}
		}
	}
	
	/**
	 * Projects all four endpoints onto q0's direction and compares their total span with the sum
	 * of both lengths.
	 */
	boolean overlapOnScreen(Object3DQuotation q0, Object3DQuotation q1) {
		LineSegment seg0 = new LineSegment(q0.getO0(), q0.getO1());
		LineSegment seg1 = new LineSegment(q1.getO0(), q1.getO1());
		Vector3 dir = q0.getDirection(true);
		ArrayList<Float> points = new ArrayList<Float>();
		points.add(seg0.getV0().dot(dir));
		points.add(seg0.getV1().dot(dir));
		points.add(seg1.getV0().dot(dir));
		points.add(seg1.getV1().dot(dir));
		points.sort(new Comparator<Float>() {
			@Override
			public int compare(Float o1, Float o2) {
				return (int) Math.signum(o1-o2);
			}
		});
		
		float min = points.get(0);
		float max = points.get(3);
		
		float sumOfLength = q0.getLength() + q1.getLength();
		float range = max-min;
		
		// Overlap needs the span to be more than 5 shorter than the combined lengths. With lengths
		// 50 and 40, a span of 85 gives -5 and is not an overlap, while a span of 80 is.
		if(range - sumOfLength < -5)
			return true;
		return false;
	}
	
	/**
	 * True as soon as any member of the level overlaps quot.
	 */
	boolean overlapOnScreen(Object3DQuotation quot, List<Object3DQuotation> list) {
		for (Object3DQuotation quotX : list) {
			if(overlapOnScreen(quot, quotX))
				return true;
		}
		return false;
	}
	
	public void sort(LineSegment key, ArrayList<Object3DQuotation> quots) {
		// Orders by ascending length; the rounded difference makes lengths within 0.5 compare as
		// equal.
		quots.sort((o1, o2) -> Math.round(o1.getLength()-o2.getLength()));
		
		for (Object3DQuotation quotation : quots) {
			// Each quotation is moved so that its center lands on key's center, and the
			// translation is printed to stderr.
			Vector3 translation = key.getCenter().cpy().sub(quotation.getCenter());
			quotation.translate(translation);
			System.err.println("translation: " + translation);
		}
		// Appends to the shared list without clearing it first.
		this.quots.addAll(quots);
	}
	
	public String exportSVG() {
		// A random UUID, URL-safe Base64 encoded, gives each export its own pattern id for the
		// background fill.
		String bgID = Base64.getUrlEncoder().encodeToString(UUID.randomUUID().toString().getBytes());
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(String.format("<svg width=\"%d\" height=\"%d\" xmlns=\"http://www.w3.org/2000/svg\" style=\"border:1px solid black\">\r\n", buffer.getWidth(), buffer.getHeight()));
		String imageLink = "\t\t<defs>\n"
		+ "\t\t  <pattern id=\"%s\" patternUnits=\"userSpaceOnUse\" width=\"%d\" height=\"%d\">\n"
		+ "\t\t\t\t  <image href=\"%s\" x=\"0\" y=\"0\" width=\"%d\" height=\"%d\" />\n"
		+ "\t\t  </pattern>\n"
		+ "\t\t</defs>\n";
		// Backslashes in the image path become forward slashes for the href; imageURL must be
		// non-null.
		stringBuilder.append(String.format(imageLink, bgID, buffer.getWidth(), buffer.getHeight(), imageURL.replace("\\", "/"), buffer.getWidth(), buffer.getHeight()));
		String background = "<rect xmlns=\"http://www.w3.org/2000/svg\" width=\"%d\" height=\"%d\" fill=\"url(#%s)\"/>";
		stringBuilder.append(String.format(background, buffer.getWidth(), buffer.getHeight(), bgID));
		for (Object3DQuotation quot : quots) {
			stringBuilder.append(quot.drawSVG()+"\r\n");
		}
		
		for (Object3D  source : sources) {
			WorldObject worldObject = source.getWorldObject();
			if(worldObject instanceof KitchenElement) {
				boolean fausseFacade = ((KitchenElement) worldObject).getDesignObject().isFausseFacade();
				String color = fausseFacade ?  "red" : "gray";
				Vector3 position = worldObject.getRealWorldPosition().cpy();
				// Projection gives y measured upward, while SVG y grows downward, so y becomes
				// height minus y. With height 600, a projected y of 100 becomes 500. The z value
				// is zeroed.
				position = camera.project(position, 0, 0, buffer.getWidth(), buffer.getHeight()).scl(1, -1, 0).add(0, buffer.getHeight(), 0);
				// Placeholders are filled by string replace. The outer radius-18 circle is red
				// when isFausseFacade is true and gray otherwise; the white radius-13 circle
				// leaves a 5-unit ring around the scene index.
				String svg =  "\t<circle cx=\"$x\" cy=\"$y\" r=\"18\" fill=\"$color\" stroke=\"none\" />\n"
						+"\t<circle cx=\"$x\" cy=\"$y\" r=\"13\" fill=\"white\" stroke=\"none\" />\n"
						+"\t<text x=\"$x\" y=\"$y\" fill=\"black\" text-anchor=\"middle\" dominant-baseline=\"central\">$d</text>\n";
				svg = svg.replace("$color", color).replace("$x", String.format("%.0f", position.x)).replace("$y", String.format("%.0f",position.y))
						.replace("$d", String.format("%d", ((KitchenElement) worldObject).getDesignObjectSceneIndex()));
				stringBuilder.append(svg+"\r\n");
			}
		}
		stringBuilder.append("</svg>");
		return stringBuilder.toString();
	}

	/* ----------------------------------------------------------------------------
	 * SETTERS AND GETTERS
	 * ---------------------------------------------------------------------------- 
	 */
	public List<Object3D> getSources() {
		return sources;
	}


	public void setSources(List<Object3D> sources) {
		this.sources = sources;
	}


	public Camera getCamera() {
		return camera;
	}


	public void setCamera(Camera camera) {
		this.camera = camera;
	}


	public FrameBuffer getBuffer() {
		return buffer;
	}


	/**
	 * The buffer's size sets the screen space for the transform, the projection and the SVG
	 * dimensions.
	 */
	public void setBuffer(FrameBuffer buffer) {
		this.buffer = buffer;
	}


	public String getImageURL() {
		return imageURL;
	}


	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	
}
