/*
 * Checks that the facade exchanges a one-click-login token for its phone number, and returns null
 * for an unknown srcApp or an unknown token.
 */
package com.zennerix.huola.message;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

/**
 * Tokens of the one-click-login stand-in: stubs/sms-gateway/accounts.json.
 */
class TokenToPhoneTest extends ServiceTestSupport {

    @Test
    void knownTokenGivesItsPhone() {
        assertThat(facade.getPhone(SRC_APP, "tok-demo-0001")).isEqualTo("13912345678");
    }

    @Test
    void unknownSrcAppOrTokenGivesNull() {
        assertThat(facade.getPhone("no-such-app", "tok-demo-0001")).isNull();
        assertThat(facade.getPhone(SRC_APP, "no-such-token")).isNull();
    }
}
