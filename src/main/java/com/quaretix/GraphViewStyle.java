/*
 * Holds the label counts, colours and text size that GraphView reads on every draw; only the
 * vertical label count has a setter, so the rest keep their defaults.
 */
package com.quaretix;

import android.graphics.Color;

/**
 * How a graph draws its labels and grid.
 */
public class GraphViewStyle {
	private int numVerticalLabels;
	/**
	 * Five x labels split the x range into four equal steps.
	 */
	private int numHorizontalLabels = 5;
	private int labelColor = Color.DKGRAY;
	private int gridColor = Color.LTGRAY;
	/**
	 * In pixels; GraphView also uses it for line spacing and margins.
	 */
	private float textSize = 24f;

	/** 0 lets the graph choose from its height. */
	public int getNumVerticalLabels() {
		return numVerticalLabels;
	}

	public void setNumVerticalLabels(int numVerticalLabels) {
		this.numVerticalLabels = numVerticalLabels;
	}

	public int getNumHorizontalLabels() {
		return numHorizontalLabels;
	}

	public int getLabelColor() {
		return labelColor;
	}

	public int getGridColor() {
		return gridColor;
	}

	public float getTextSize() {
		return textSize;
	}
}
