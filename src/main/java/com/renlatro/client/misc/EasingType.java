/*
 * Holds the easing direction enum that both interpolators take in their constructors and compare
 * against in getInterpolation.
 */
package com.renlatro.client.misc;

public class EasingType {
	
	public enum Type{
		IN,
		OUT,
		INOUT,
	};
}
