/*
 * Contract for looking up a phone number from a token within a source app.
 */
package com.zennerix.huola.message.service;

public interface TokenToPhoneService {
    String getPhone(String srcApp, String token);
}
