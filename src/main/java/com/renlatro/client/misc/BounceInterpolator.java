/*
 * Maps animation progress through a bouncing curve. out is a piecewise parabola over four slices
 * of [0,1], and in and inout are built by mirroring and halving out.
 */
package com.renlatro.client.misc;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {

	private EasingType.Type type;
	
	public BounceInterpolator(EasingType.Type type){
		this.type = type;
	}
	
	@Override
	public float getInterpolation(float input) {
		
		float output = 0f;
		if(type==EasingType.Type.IN){
			output = in(input);
		}
		else if(type==EasingType.Type.OUT){
			output = out(input);
		}
		else if(type==EasingType.Type.INOUT){
			output = inout(input);
		}
		
		return output;
	}

	private float out(float t){
		// The slices end at 1/2.75, 2/2.75 and 2.5/2.75. Because 2.75 squared is 7.5625,
		// out(1/2.75) = 7.5625 / 7.5625 = 1, so the first arc lands exactly on 1.
		if (t < (1/2.75)) {
			return 7.5625f*t*t;  
		} 
		else if (t < (2/2.75)) {
			return 7.5625f*(t-=(1.5/2.75))*t + .75f;  
		} 
		else if (t < (2.5/2.75)) {
			return 7.5625f*(t-=(2.25/2.75))*t + .9375f;
		}
		else {
			return 7.5625f*(t-=(2.625/2.75))*t + .984375f;   
		}        
	}
	
	private float in(float t){
		// Mirrors out, so in(0) = 1 - out(1) ≈ 0 and in(1) = 1 - out(0) = 1.
		return 1f - out(1f-t);  
	}
	
	private float inout(float t){          
		// Each half runs a full curve that is squeezed into [0,0.5] or [0.5,1]. At t = 0.5 the
		// second branch gives out(0) * 0.5 + 0.5 = 0.5, so the halves join.
		if (t < 0.5f) return in(t*2)*.5f;
		return out(t*2-1)*.5f + 0.5f;            
	}
	
}
