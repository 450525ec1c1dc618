/*
 * Stores a rectangle as its top-left corner, bottom-right corner and size, all narrowed to short,
 * and converts a Graphics anchor combination into the matching point on it.
 */
package com.valvotia.ui;

import game.config.dConfig;

import javax.microedition.lcdui.Graphics;

public class Rect {
	short x0;
	short y0;
	short x1;
	short y1;
	short w;
	short h;

	public Rect(int l, int t, int width, int height) {
		x0 = (short) l;
		y0 = (short) t;
		// Values beyond the short range wrap when cast.
		x1 = (short) (l + width);
		y1 = (short) (t + height);
		w = (short) width;
		h = (short) height;
	}

	public short[] getXY(int anchor) {
		short[] XY = new short[] { x0, y0 };
		// For example, Rect(10, 20, 30, 40) with HCENTER|VCENTER yields (25, 40); odd sizes halve
		// downward, and unlisted anchors return the top-left corner.
		switch (anchor) {
		case Graphics.HCENTER | Graphics.VCENTER:
			XY[0] += w >> 1;
			XY[1] += h >> 1;
			break;
		case Graphics.LEFT | Graphics.VCENTER:
			XY[1] += h >> 1;
			break;
		case Graphics.HCENTER | Graphics.TOP:
			XY[0] += w >> 1;
			break;
		case Graphics.RIGHT | Graphics.VCENTER:
			XY[0] += w;
			XY[1] += h >> 1;
			break;
		case Graphics.RIGHT | Graphics.BOTTOM:
			XY[0] += w;
			XY[1] += h;
			break;
		case Graphics.RIGHT | Graphics.TOP:
			XY[0] += w;
			break;
		case Graphics.HCENTER | Graphics.BOTTOM:
			XY[0] += w >> 1;
			XY[1] += h;
			break;
		case Graphics.HCENTER | Graphics.BASELINE:
			XY[0] += w >> 1;
			XY[1] += (h >> 1) + dConfig.SF_DELTA_BASELINE;
			break;		
		case Graphics.LEFT | Graphics.BOTTOM:
			XY[1] += h;
			break;
		default:
			break;
		}
		return XY;
	}
}
