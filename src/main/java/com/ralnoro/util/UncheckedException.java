package com.ralnoro.util;

/**
An unchecked exception that carries a checked exception out of a method that declares none.
*/
public class UncheckedException extends RuntimeException {
	static final long serialVersionUID = 1L;

	/**
	Creates a new <code>UncheckedException</code>.
	@param cause the wrapped exception.
	@param message text of the exception.
	*/
	public UncheckedException(Throwable cause,String message) {
		super(message,cause);
	}
}
