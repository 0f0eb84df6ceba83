/*
 * Maps animation progress through a "back" easing curve, which dips below 0 or rises past 1 before
 * it settles. The constructor fixes the direction and the overshoot amount, and getInterpolation
 * passes the input to one of three private curve formulas.
 */
package com.renlatro.client.misc;

import android.view.animation.Interpolator;

public class BackInterpolator implements Interpolator {

	private EasingType.Type type;
	private float overshot;
	
	public BackInterpolator(EasingType.Type type,float overshot){
		this.type = type;
		this.overshot = overshot;
	}
	@Override
	public float getInterpolation(float input) {
		// If type is null or matches no branch, this 0 is returned for every input.
		float output = 0;
		if(type==EasingType.Type.IN){
			output = in(input,overshot);
		}
		else if(type==EasingType.Type.OUT){
			output = out(input,overshot);
		}
		else if(type==EasingType.Type.INOUT){
			output = inout(input,overshot);
		}
		return output;
	}

	
	private float in(float t, float overshot){
		float s = overshot;
		// An overshoot of 0 falls back to 1.70158. With that value, in(0.5) = 0.25 * (2.70158 *
		// 0.5 - 1.70158) = 0.25 * -0.35079 ≈ -0.088, which is the early dip.
		if(s==0) s = 1.70158f;
		return t * t * ((s + 1f) * t - s);   
	}       
	
	private float out(float t, float overshot){  
		float s = overshot;  
		if(s==0) s = 1.70158f;
		
		// The pre-decrement moves t to t - 1, so out(1) evaluates to 0 + 1 = 1 and out(0) to -1 *
		// (1 - s) + ... = 0.
		return --t * t * ((s + 1f) * t + s) + 1f;  
	}

	private float inout(float t, float overshot){            
		float s = overshot; 
		if(s==0) s = 1.70158f;
		
		// Doubling t lets each half of the range run the curve over 0 to 1. The overshoot is also
		// scaled by 1.525 for the in-out shape.
		if ((t *= 2f) < 1f)  
			return 0.5f * t * t * (((s *= 1.525) + 1f) * t - s);  
		
		return 0.5f * ((t -= 2f) * t * (((s *= 1.525) + 1f) * t + s) + 2f);                 
	}
	
}
