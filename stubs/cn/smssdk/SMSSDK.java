// Stand-in for MobTech's SMSSDK (SDK not served): sends a 4-digit verification code to a phone by
// SMS or by voice call, and checks the code the user types in. The codes are kept in memory and
// lastIssuedCode() reads the last one sent, as the user reads it off the phone. Outcomes reach the
// registered EventHandlers on a background thread, as the SDK delivers them.
package cn.smssdk;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VOICE_VERIFICATION_CODE = 8;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    /** The code last sent to each "country phone". */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SMSSDK");
        t.setDaemon(true);
        return t;
    });
    private static volatile String lastIssuedCode;

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    /** Sends a code by SMS; tempCode names the SMS template. */
    public static void getVerificationCode(String tempCode, String country, String phone) {
        issue(EVENT_GET_VERIFICATION_CODE, country, phone, Boolean.FALSE);
    }

    /** Reads a code out to the phone in a voice call. */
    public static void getVoiceVerifyCode(String country, String phone) {
        issue(EVENT_GET_VOICE_VERIFICATION_CODE, country, phone, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String key = country + " " + phone;
        String issued = codes.get(key);
        if (issued == null) {
            error(EVENT_SUBMIT_VERIFICATION_CODE, "请先获取验证码");
        } else if (!issued.equals(code)) {
            error(EVENT_SUBMIT_VERIFICATION_CODE, "验证码错误");
        } else {
            codes.remove(key);
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        }
    }

    /** The code last sent, by SMS or voice. */
    public static String lastIssuedCode() {
        return lastIssuedCode;
    }

    private static void issue(int event, String country, String phone, Object data) {
        if (phone == null || !phone.matches("\\d{5,15}")) {
            error(event, "手机号码格式错误");
            return;
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(country + " " + phone, code);
        lastIssuedCode = code;
        deliver(event, RESULT_COMPLETE, data);
    }

    private static void error(int event, String detail) {
        String json = "{\"detail\":\"" + detail + "\"}";
        deliver(event, RESULT_ERROR, new Throwable(json));
    }

    private static void deliver(final int event, final int result, final Object data) {
        events.execute(() -> {
            for (EventHandler handler : handlers) {
                handler.afterEvent(event, result, data);
            }
        });
    }
}
