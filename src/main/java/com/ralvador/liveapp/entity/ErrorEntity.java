/*
 * Gson target for the server's error object. When AppUtils.getErrorEntity builds one itself, it
 * fills only message and leaves err_code at 0.
 */
package com.ralvador.liveapp.entity;

/** The server's error: {"err_code": ..., "message": ...}. */
public class ErrorEntity {

	private int err_code;
	private String message;

	public int getErrCode() {
		return err_code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
