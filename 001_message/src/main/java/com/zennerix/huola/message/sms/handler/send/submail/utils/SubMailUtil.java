/*
 * Holds constants for sending SMS over an HTTP API: a success marker and the endpoint URLs for
 * single and batch sends.
 */
package com.zennerix.huola.message.sms.handler.send.submail.utils;

/**
 * SubMailUtil
 */
public final class SubMailUtil {
	
	/**
	 * 成功
	 */
	public static final String SUCCESS = "success";
	
	public static final String SINGLE_REQUEST_URL = "https://api.mysubmail.com/message/xsend.json";
	
	public static final String BATCH_REQUEST_URL = "https://api.mysubmail.com/message/multixsend.json";
	
	private SubMailUtil() {
		// Stops instantiation, even through reflection.
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
