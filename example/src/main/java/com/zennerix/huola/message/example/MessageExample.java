/*
 * Command-line Dubbo consumer of MessageSmsFacadeService. main checks the argument count for the
 * named method, connect builds a reference to the provider at the url property, and the switch
 * turns the remaining arguments into a param or plain strings before printing the answer. The two
 * SMS calls share fill for srcApp, template and requestIp, and addValues for key=value pairs. The
 * reference has a mock class and no startup check, so calls still return an answer when no
 * provider responds.
 */
package com.zennerix.huola.message.example;

import com.zennerix.huola.message.facade.MessageSmsFacadeService;
import com.zennerix.huola.message.facade.mock.MessageSmsFacadeServiceMock;
import com.zennerix.huola.message.facade.param.BaseSendSmsParam;
import com.zennerix.huola.message.facade.param.BatchSendSmsParam;
import com.zennerix.huola.message.facade.param.BatchSmsVariableParam;
import com.zennerix.huola.message.facade.param.SingleSendSmsParam;
import com.zennerix.newidea.component.bo.Message;

import java.util.Arrays;
import java.util.function.BiConsumer;

import org.apache.dubbo.config.ApplicationConfig;
import org.apache.dubbo.config.ReferenceConfig;
import org.apache.dubbo.config.bootstrap.DubboBootstrap;

/**
 * A consumer of the facade jar: calls one method of MessageSmsFacadeService and prints the answer.
 * With the service down, the answer comes from MessageSmsFacadeServiceMock.
 */
public class MessageExample {

    private static final String USAGE = String.join("\n",
            "usage: java [-DrequestIp=IP] [-Durl=dubbo://HOST:PORT] -jar message-example.jar METHOD ARGS...",
            "  sendSms SRCAPP TEMPLATE PHONE [key=value...]",
            "  batchSendSms SRCAPP TEMPLATE PHONE:key=value[,key=value]...",
            "  getPhone SRCAPP TOKEN",
            "  getVerifyCode SRCAPP PHONE",
            "  removeVerifyCode SRCAPP PHONE");

    public static void main(String[] args) {
        // With no arguments the method is an empty string, which matches no known name.
        String method = args.length > 0 ? args[0] : "";
        // Known methods need METHOD and SRCAPP plus one or two more arguments. Any other name gets
        // Integer.MAX_VALUE, which no array length reaches, so it always prints the usage and
        // exits with 2. Example: 'getPhone gain-eggs' has 2 arguments, fewer than the 3 required.
        int minArgs = "sendSms".equals(method) || "batchSendSms".equals(method) ? 4
                : Arrays.asList("getPhone", "getVerifyCode", "removeVerifyCode").contains(method) ? 3 : Integer.MAX_VALUE;
        if (args.length < minArgs) {
            System.err.println(USAGE);
            System.exit(2);
        }
        // Without -Durl, the provider is expected on the local host at port 20880.
        MessageSmsFacadeService service = connect(System.getProperty("url", "dubbo://127.0.0.1:20880"));

        // After the argument check above, removeVerifyCode is the only method that can reach
        // default.
        switch (method) {
            case "sendSms":
                SingleSendSmsParam single = new SingleSendSmsParam();
                fill(single, args);
                single.setPhone(args[3]);
                // Everything after PHONE is a key=value pair. With exactly four arguments the
                // range is empty and no value is added.
                addValues(Arrays.copyOfRange(args, 4, args.length), single::addValue);
                print(service.sendSms(single));
                break;
            case "batchSendSms":
                BatchSendSmsParam batch = new BatchSendSmsParam();
                fill(batch, args);
                for (String phoneSpec : Arrays.copyOfRange(args, 3, args.length)) {
                    // Limit 2 splits only at the first colon. For example,
                    // '13911112222:code=1234,name=a' gives the phone and 'code=1234,name=a', which
                    // is then split at commas. A spec with no colon adds the phone with no values.
                    String[] phoneValues = phoneSpec.split(":", 2);
                    BatchSmsVariableParam phone = batch.addBatchPhone(phoneValues[0]);
                    addValues(phoneValues.length > 1 ? phoneValues[1].split(",") : new String[0], phone::addValue);
                }
                print(service.batchSendSms(batch));
                break;
            case "getPhone":
                System.out.println("value: " + service.getPhone(args[1], args[2]));
                break;
            case "getVerifyCode":
                System.out.println("value: " + service.getVerifyCode(args[1], args[2]));
                break;
            default:
                service.removeVerifyCode(args[1], args[2]);
                System.out.println("removed");
        }
        // Exits explicitly with status 0 once the call is done, whatever threads the started
        // bootstrap still holds.
        System.exit(0);
    }

    /**
     * The facade at the given provider, falling back to MessageSmsFacadeServiceMock.
     */
    static MessageSmsFacadeService connect(String url) {
        ReferenceConfig<MessageSmsFacadeService> reference = new ReferenceConfig<>();
        reference.setInterface(MessageSmsFacadeService.class);
        // Dubbo routes only to a provider registered with this same version.
        reference.setVersion("1.0.0");
        reference.setUrl(url);
        reference.setMock(MessageSmsFacadeServiceMock.class.getName());
        // With no provider check at startup, reference.get returns even when nothing listens at
        // the url.
        reference.setCheck(false);
        reference.setTimeout(10000);
        // The call gets one attempt only, so a failed call goes straight to the mock without
        // retrying.
        reference.setRetries(0);
        ApplicationConfig application = new ApplicationConfig("message-example");
        application.setQosEnable(false);
        // a one-shot caller: no wait for calls in flight when it exits
        application.setShutwait("0");
        DubboBootstrap.getInstance().application(application).reference(reference).start();
        return reference.get();
    }

    private static void fill(BaseSendSmsParam param, String[] args) {
        param.setSrcApp(args[1]);
        param.setTemplate(args[2]);
        // This is null when -DrequestIp is not given.
        param.setRequestIp(System.getProperty("requestIp"));
    }

    /**
     * Hands each key=value pair to the param.
     */
    private static void addValues(String[] pairs, BiConsumer<String, String> add) {
        for (String pair : pairs) {
            // Limit 2 keeps any later '=' in the value: 'a=b=c' gives key 'a' and value 'b=c'. A
            // bare 'flag' gives the value ''.
            String[] keyValue = pair.split("=", 2);
            add.accept(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
    }

    private static void print(Message message) {
        System.out.println("success: " + message.isSuccess());
        System.out.println("message: " + message.getLastMessage());
    }
}
