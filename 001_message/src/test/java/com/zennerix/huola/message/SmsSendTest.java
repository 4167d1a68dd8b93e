/*
 * Drives sends through the facade and checks both what the SMS gateway's outbox records and the
 * msg_sms row logged for the send. It covers single sends on all four platforms and a SubMail
 * batch to three phones. It also covers validation of blank, unknown and unconfigured templates.
 * Platform refusals are checked to be logged as failures without the account credentials in the
 * stored request.
 */
package com.zennerix.huola.message;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zennerix.huola.message.config.CommonSmsConfig;
import com.zennerix.huola.message.entity.sms.MsgSmsEntity;
import com.zennerix.huola.message.facade.param.BatchSendSmsParam;
import com.zennerix.newidea.component.bo.Message;

import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class SmsSendTest extends ServiceTestSupport {

    @Resource
    private CommonSmsConfig commonSmsConfig;

    /**
     * Each row gives a template, its configured platform and the exact logged text. Every template
     * receives the same three variables, and the logged content shows only the ones that template
     * uses.
     */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "gain-eggs-verifyCode | SUB_MAIL  | 【蛋蛋农场】您的验证码是4821，5分钟内有效。",
            "aliyun-verifyCode    | ALIYUN    | 您的验证码为4821，5分钟内有效，请勿泄露。",
            "huaxin-verifyCode    | HUA_XIN   | 短信验证码为：4821。如非本人操作，请忽略本短信。",
            "chuanglan-marketing  | CHUANGLAN | 【蛋蛋农场】小明您好，您的金蛋已到账，快来领取吧。拒收请回复R"})
    void sendReachesThePlatformAndIsLogged(String template, String platform, String content) {
        String phone = newPhone();
        Message message = facade.sendSms(single(template, phone, "code", "4821", "nickname", "小明", "prize", "金蛋"));

        assertThat(message.isSuccess()).isTrue();
        List<JSONObject> received = awaitOutbox(phone, 1);
        assertThat(received).hasSize(1);
        assertThat(received.get(0).getString("platform")).isEqualTo(platform);
        List<MsgSmsEntity> rows = awaitRows(phone, 1);
        assertThat(rows).extracting(MsgSmsEntity::getPlatform, MsgSmsEntity::getStatus, MsgSmsEntity::getContent)
                .containsExactly(tuple(platform, 1, content));
    }

    @Test
    void batchReachesEveryPhoneAndIsLogged() {
        List<String> phones = List.of(newPhone(), newPhone(), newPhone());
        // A batch is logged as one row without a receiveNo. The test therefore counts SUB_MAIL
        // rows with no phone at status 1 beforehand and expects exactly one more afterwards.
        LambdaQueryWrapper<MsgSmsEntity> batchRows = new LambdaQueryWrapper<MsgSmsEntity>()
                .eq(MsgSmsEntity::getPlatform, "SUB_MAIL").isNull(MsgSmsEntity::getReceiveNo).eq(MsgSmsEntity::getStatus, 1);
        long rowsBefore = msgSmsMapper.selectCount(batchRows);
        BatchSendSmsParam param = new BatchSendSmsParam();
        param.setSrcApp(SRC_APP);
        param.setTemplate("gain-eggs-verifyCode");
        for (int i = 0; i < phones.size(); i++) {
            // Each phone gets its own code, 1000, 1001 and 1002, which the outbox checks below
            // match per phone.
            param.addBatchPhone(phones.get(i)).addValue("code", "100" + i);
        }

        assertThat(facade.batchSendSms(param).isSuccess()).isTrue();
        for (int i = 0; i < phones.size(); i++) {
            List<JSONObject> received = awaitOutbox(phones.get(i), 1);
            assertThat(received).hasSize(1);
            assertThat(received.get(0).getJSONObject("vars").getString("code")).isEqualTo("100" + i);
        }
        // One new row for three phones shows the batch is logged once, not once per phone.
        assertThat(await(() -> msgSmsMapper.selectList(batchRows), (int) rowsBefore + 1)).hasSize((int) rowsBefore + 1);
    }

    @Test
    void validationRefusesBlankUnknownAndUnconfiguredTemplates() {
        String phone = newPhone();
        assertThat(facade.sendSms(single(" ", phone)).getLastMessage()).isEqualTo("srcApp或template不能为空");
        assertThat(facade.sendSms(single("no-such-template", phone)).getLastMessage()).startsWith("未找到此模板");

        // For this test only, adds a template whose platform OTHER has no account, so the send
        // fails at the platform check. The finally block removes it again, because the config bean
        // is shared by every test in the context.
        CommonSmsConfig.SrcAppTemplateInfoDTO unconfigured = new CommonSmsConfig.SrcAppTemplateInfoDTO();
        unconfigured.setSrcApp(SRC_APP);
        unconfigured.setTemplateId(new CommonSmsConfig.TemplateIdInfoDTO());
        unconfigured.getTemplateId().setKey("other-platform");
        unconfigured.getTemplateId().setTemplateInfo(new CommonSmsConfig.TemplateInfoDTO());
        unconfigured.getTemplateId().getTemplateInfo().setPlatform("OTHER");
        commonSmsConfig.getSrcAppTemplate().add(unconfigured);
        try {
            Message message = facade.sendSms(single("other-platform", phone));
            assertThat(message.isSuccess()).isFalse();
            assertThat(message.getLastMessage()).startsWith("平台未配置");
        } finally {
            commonSmsConfig.getSrcAppTemplate().remove(unconfigured);
        }
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "huaxin-verifyCode    | Faild",
            "aliyun-verifyCode    | isv.MOBILE_NUMBER_ILLEGAL",
            "gain-eggs-verifyCode | \"status\":\"error\"",
            "chuanglan-marketing  | \"code\":\"103\""})
    void platformRefusalIsLoggedAsFailedWithoutTheAccountKeys(String template, String refusal) {
        // Keeps 7 of newPhone's 8 random digits after the 139 prefix, so 13900123456 becomes
        // 10012345, an 8-digit number the platforms refuse.
        String phone = "1" + newPhone().substring(3, 10);

        // The facade reports success because sending happens later; the refusal shows only in the
        // row, with status 2 and the reply text in result.
        assertThat(facade.sendSms(single(template, phone, "code", "4821", "nickname", "小明", "prize", "金蛋")).isSuccess()).isTrue();
        List<MsgSmsEntity> rows = awaitRows(phone, 1);
        assertThat(rows).hasSize(1);
        assertThat(rows.get(0).getStatus()).isEqualTo(2);
        assertThat(rows.get(0).getResult()).contains(refusal);
        // Looks up the account by the row's platform and checks that requestDto holds the phone
        // but none of appKey, accessSecret or password; null credentials are filtered out first,
        // because a platform sets only some of them.
        CommonSmsConfig.SmsPlatformConfig account = commonSmsConfig.getPlatformToConfig().get(rows.get(0).getPlatform());
        assertThat(rows.get(0).getRequestDto()).contains(phone).doesNotContain(Stream.of(account.getAppKey(),
                account.getAccessSecret(), account.getPassword()).filter(Objects::nonNull).toArray(String[]::new));
    }
}
