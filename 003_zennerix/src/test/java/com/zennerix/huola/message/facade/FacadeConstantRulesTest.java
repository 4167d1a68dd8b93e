/*
 * Checks the lookup rules of facade constants and enums: matches are exact and case-sensitive, and
 * any other input, null included, gives false or null instead of throwing.
 */
package com.zennerix.huola.message.facade;

import static org.assertj.core.api.Assertions.assertThat;

import com.zennerix.huola.message.facade.constant.SrcAppConstant;
import com.zennerix.huola.message.facade.enums.GrainEggCategoryEnum;
import com.zennerix.huola.message.facade.enums.SmsTypeEnum;

import org.junit.jupiter.api.Test;

class FacadeConstantRulesTest {

    @Test
    void srcAppMatchesTheCodeNotTheName() {
        // matchApp accepts the code 'gain-eggs', not the enum-style name, and compares case by
        // case, so 'Gain-Eggs' fails.
        assertThat(SrcAppConstant.matchApp("gain-eggs")).isTrue();
        assertThat(SrcAppConstant.matchApp("GRAIN_EGG")).isFalse();
        assertThat(SrcAppConstant.matchApp("Gain-Eggs")).isFalse();
        assertThat(SrcAppConstant.matchApp(null)).isFalse();
    }

    @Test
    void lookupsByNameGiveNullForUnknownNames() {
        // getByName goes by the constant name, not the display text; SmsTypeEnum.get is
        // case-sensitive in the same way.
        assertThat(GrainEggCategoryEnum.getByName("FARM_MESSAGE")).isEqualTo(GrainEggCategoryEnum.FARM_MESSAGE);
        assertThat(GrainEggCategoryEnum.getByName("农场通知")).isNull();
        assertThat(GrainEggCategoryEnum.getByName(null)).isNull();
        assertThat(SmsTypeEnum.get("MARKETING")).isEqualTo(SmsTypeEnum.MARKETING);
        assertThat(SmsTypeEnum.get("marketing")).isNull();
        assertThat(SmsTypeEnum.get(null)).isNull();
    }
}
