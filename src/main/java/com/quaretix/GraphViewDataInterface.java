/*
 * A graph data point, giving its x and y coordinates as doubles.
 */
package com.quaretix;

public interface GraphViewDataInterface {
	public double getX();

	public double getY();
}
