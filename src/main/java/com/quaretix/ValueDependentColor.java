package com.quaretix;

/**
 * Using this interface you can define custom color that
 * depends on data under point that need to be colored.
 * */
public interface ValueDependentColor {
	/**
	 * Called for one point; data supplies its x and y, and the int returned is the color.
	 */
	public int get(GraphViewDataInterface data);
}
