/*
 * Checked exception that wraps another Exception as its cause, so callers can rethrow failures
 * under one type.
 */
package com.renlatro.client.model;

public class JEException extends Exception {
	public JEException(Exception e){
		super(e);
	}
}
