/*
 * Callback that turns a graph axis value into label text; isValueX tells the x axis from the y
 * axis.
 */
package com.quaretix;

public interface CustomLabelFormatter {
	public String formatLabel(double value, boolean isValueX);
}
