package com.welmevex.teleportals.client;

import java.util.ArrayList;
import java.util.List;

/**
 * The mask shapes the rift can be cut as. Each shape is a closed polygon
 * in normalised mask coordinates ([-1,1], centre 0,0, +y up) plus a "rim
 * anchor" point, so adding a shape means adding a polygon.
 */
public final class PortalShape {

	public final String label;
	/** Closed polygon, x0,y0,x1,y1,... in [-1,1], centred at the origin. */
	public final float[] pts;
	/** Rim anchor, shifted by the same offset as the polygon. */
	public final float ax, ay;
	/** Image-frame extents (full width, full height) after padding. */
	private final float picW, picH;

	/**
	 * Every shape is recentred on its bounding box, so builders may place points anywhere. The
	 * anchor moves by the same offset; Heart's anchor at 0,-0.15 shifts by cy along with the
	 * curve.
	 */
	private PortalShape(String label, float[] raw, float rawAx, float rawAy) {
		this.label = label;
		// Centre the polygon's bounding box at the origin so the rift sits in
		// the middle of the frame.
		float mnx = Float.MAX_VALUE, mxx = -Float.MAX_VALUE;
		float mny = Float.MAX_VALUE, mxy = -Float.MAX_VALUE;
		for (int i = 0; i < raw.length; i += 2) {
			mnx = Math.min(mnx, raw[i]);
			mxx = Math.max(mxx, raw[i]);
			mny = Math.min(mny, raw[i + 1]);
			mxy = Math.max(mxy, raw[i + 1]);
		}
		float cx = -(mnx + mxx) / 2f, cy = -(mny + mxy) / 2f;
		this.pts = new float[raw.length];
		for (int i = 0; i < raw.length; i += 2) {
			pts[i] = raw[i] + cx;
			pts[i + 1] = raw[i + 1] + cy;
		}
		this.ax = rawAx + cx;
		this.ay = rawAy + cy;
		// Preserve the picture aspect, padded to fit the shape.
		float bw = mxx - mnx, bh = mxy - mny;
		// The frame keeps a 0.75 width:height ratio and is sized by the shape's limiting side.
		// Circle: box 1.6 by 1.6, ratio 1 > 0.75, so picW 1.6 and picH 2.133. Oval: box 1.24 by
		// 1.9, ratio 0.65, so picH 1.9 and picW 1.425.
		if ((bw / bh) > PICTURE_ASPECT) {
			this.picW = bw;
			this.picH = bw / PICTURE_ASPECT;
		} else {
			this.picH = bh;
			this.picW = bh * PICTURE_ASPECT;
		}
	}

	/** Polygon point -> 2D texture U (ring / mask space). */
	public float u(float x) { return 0.5f + x / picW; }
	/** Polygon point -> 2D texture V (flip y), ring / mask space. */
	public float v(float y) { return 0.5f - y / picH; }

	public int count() { return pts.length / 2; }

	private static final float PICTURE_ASPECT = 0.75f;

	/** Fixed set, in cycle order. */
	public static final PortalShape[] ALL = new PortalShape[] {
			new PortalShape("Oval",     ellipse(0.62f, 0.95f, 40), 0, 0),
			new PortalShape("Circle",   ellipse(0.8f, 0.8f, 40), 0, 0),
			new PortalShape("Arch",     arch(), 0, 0),
			new PortalShape("Window",   roundedBox(0.6f, 0.92f, 0.24f), 0, 0),
			new PortalShape("Diamond",  new float[] {
					0, -0.95f,  0.7f, 0,  0, 0.95f,  -0.7f, 0 }, 0, 0),
			new PortalShape("Hexagon",  hexagon(0.92f), 0, 0),
			new PortalShape("Shield",   shield(), 0, 0),
			new PortalShape("Heart",    heart(), 0, -0.15f),
			new PortalShape("Keyhole",  keyhole(), 0, 0.4f),
			new PortalShape("Star",     star(), 0, 0),
	};

	/**
	 * Out-of-range indices clamp to the first or last shape rather than wrapping.
	 */
	public static PortalShape get(int i) {
		return ALL[Math.max(0, Math.min(ALL.length - 1, i))];
	}

	// ---- builders (all return closed, CCW-ish point lists) ----

	private static float[] ellipse(float rx, float ry, int n) {
		// The result has n distinct points. The closing edge back to the first point is implied,
		// so the start point is not repeated.
		float[] p = new float[n * 2];
		for (int k = 0; k < n; k++) {
			double a = 2 * Math.PI * k / n;
			p[k * 2] = (float) Math.cos(a) * rx;
			p[k * 2 + 1] = (float) Math.sin(a) * ry;
		}
		return p;
	}

	/** Semicircle dome (radius hw at dome centre (0,dy)) + vertical legs. */
	private static float[] arch() {
		// The dome top is dy + hw = 0.95, mirroring baseY. The legs are the implied edges from
		// each base corner to the dome ends.
		float hw = 0.62f, baseY = -0.95f, dy = 0.33f;
		List<Float> l = new ArrayList<>();
		add(l, hw, baseY);
		int seg = 24;
		for (int k = 0; k <= seg; k++) {
			double a = Math.PI * k / seg; // 0..pi (right -> top -> left)
			add(l, hw * (float) Math.cos(a), dy + hw * (float) Math.sin(a));
		}
		add(l, -hw, baseY);
		return toArray(l);
	}

	/** Rectangle with rounded corners. */
	private static float[] roundedBox(float hw, float hh, float r) {
		// Each corner arc gives seg + 1 = 7 points, 28 in all. Straight edges join the end of one
		// arc to the start of the next.
		int seg = 6;
		// corner centres (BR, TR, TL, BL)
		float[][] cc = { {hw - r, -(hh - r)}, {hw - r, hh - r},
				{-(hw - r), hh - r}, {-(hw - r), -(hh - r)} };
		List<Float> l = new ArrayList<>();
		for (int c = 0; c < 4; c++) {
			double a0 = -Math.PI / 2 + c * Math.PI / 2;
			for (int k = 0; k <= seg; k++) {
				double a = a0 + (Math.PI / 2) * k / seg;
				add(l, cc[c][0] + (float) Math.cos(a) * r,
						cc[c][1] + (float) Math.sin(a) * r);
			}
		}
		return toArray(l);
	}

	/** Pointy-top hexagon (vertices at top and bottom). */
	private static float[] hexagon(float r) {
		float[] p = new float[6 * 2];
		for (int k = 0; k < 6; k++) {
			// k = 0 lands at -90 degrees, the bottom vertex, and the loop runs counter-clockwise.
			double a = Math.toRadians(-90 + 60 * k);
			p[k * 2] = (float) Math.cos(a) * r;
			p[k * 2 + 1] = (float) Math.sin(a) * r;
		}
		return p;
	}

	/** Shield: flat top, straight sides, smooth down to a lower point. */
	private static float[] shield() {
		List<Float> l = new ArrayList<>();
		add(l, 0, -0.95f);
		// right side, bottom point -> top
		float[][] right = { {0.20f, -0.86f}, {0.40f, -0.68f}, {0.55f, -0.43f},
				{0.64f, -0.12f}, {0.66f, 0.20f}, {0.66f, 0.62f},
				{0.60f, 0.76f}, {0.46f, 0.82f} };
		for (float[] p : right) {
			add(l, p[0], p[1]);
		}
		// Walking the right side backwards keeps the outline in one direction. The flat top is the
		// step from 0.46,0.82 to -0.46,0.82, and the bottom point appears once.
		for (int i = right.length - 1; i >= 0; i--) { // mirrored left
			add(l, -right[i][0], right[i][1]);
		}
		return toArray(l);
	}

	/** Heart via the classic parametric curve, normalised to ~[-1,1]. */
	private static float[] heart() {
		int n = 56;
		// Scale 0.046875 maps the curve's x span of ±16 to ±0.75. t counts down, so the points
		// come in reverse order.
		float s = 0.046875f;
		float[] p = new float[n * 2];
		for (int k = 0; k < n; k++) {
			double t = 2 * Math.PI * (1.0 - (double) k / n);
			double x = 16 * Math.pow(Math.sin(t), 3);
			double y = 13 * Math.cos(t) - 5 * Math.cos(2 * t)
					- 2 * Math.cos(3 * t) - Math.cos(4 * t);
			p[k * 2] = (float) x * s;
			p[k * 2 + 1] = (float) y * s;
		}
		return p;
	}

	/** Keyhole: circular bow on top of a flute widening down to a flat
	 *  bottom. */
	private static float[] keyhole() {
		float cx = 0, cy = 0.40f, r = 0.50f, w = 0.32f, ylo = -0.95f;
		int seg = 30;
		List<Float> l = new ArrayList<>();
		// circle from lower right, over the top, to lower left (angles -65..245)
		double a0 = Math.toRadians(-65), a1 = Math.toRadians(245);
		add(l, w, ylo); // bottom of right flute
		for (int k = 0; k <= seg; k++) {
			double a = a0 + (a1 - a0) * k / seg;
			add(l, cx + r * (float) Math.cos(a), cy + r * (float) Math.sin(a));
		}
		add(l, -w, ylo); // bottom of left flute
		return toArray(l);
	}

	/** 5-point star, smoothed with two Chaikin passes for soft points. */
	private static float[] star() {
		float[] p = new float[10 * 2];
		for (int k = 0; k < 10; k++) {
			double a = Math.toRadians(90 + 36 * k); // point up, alternate
			// Even k are tips and odd k are inner notches, 36 degrees apart.
			float r = (k % 2 == 0) ? 0.95f : 0.43f;
			p[k * 2] = (float) Math.cos(a) * r;
			p[k * 2 + 1] = (float) Math.sin(a) * r;
		}
		// Each pass doubles the point count: 10, then 20, then 40.
		p = chaikin(p, 0.14f);
		return chaikin(p, 0.14f);
	}

	/** One Chaikin corner-cutting pass on a closed polygon. */
	private static float[] chaikin(float[] p, float k) {
		// Two points are emitted per edge, at k and 1-k along it; with k 0.14 they sit 14% and 86%
		// of the way. The modulo closes the loop, so the input must not repeat its start point.
		int n = p.length / 2;
		float[] out = new float[n * 4];
		for (int i = 0; i < n; i++) {
			int j = (i + 1) % n;
			float x0 = p[i * 2], y0 = p[i * 2 + 1];
			float x1 = p[j * 2], y1 = p[j * 2 + 1];
			out[i * 4] = (1 - k) * x0 + k * x1;
			out[i * 4 + 1] = (1 - k) * y0 + k * y1;
			out[i * 4 + 2] = k * x0 + (1 - k) * x1;
			out[i * 4 + 3] = k * y0 + (1 - k) * y1;
		}
		return out;
	}

	// ---- helpers ----
	private static void add(List<Float> l, float x, float y) {
		l.add(x);
		l.add(y);
	}

	private static float[] toArray(List<Float> l) {
		float[] p = new float[l.size()];
		for (int i = 0; i < p.length; i++) {
			p[i] = l.get(i);
		}
		return p;
	}
}
