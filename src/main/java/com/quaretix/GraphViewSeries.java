/*
 * Wraps an array of points that GraphView reads directly through the package-visible field; the
 * array is the caller's own object.
 */
package com.quaretix;

/**
 * One series of data points.
 */
public class GraphViewSeries {
	final GraphViewDataInterface[] values;

	public GraphViewSeries(GraphViewDataInterface[] values) {
		this.values = values;
	}
}
