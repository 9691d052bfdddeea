package com.tordanix.welfare;

import android.os.Looper;

import com.landaria.echatsdk.server.EChatServer;
import com.tordanix.welfare.server.WelfareServer;

import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server on a free port of this machine and points the app at it. */
public final class Servers {
    private static WelfareServer welfare;

    public static synchronized WelfareServer welfare() throws Exception {
        if (welfare == null) {
            welfare = WelfareServer.start(0);
        }
        System.setProperty("welfare.api.url", welfare.url());
        return welfare;
    }

    /** The last SMS code the server logged for the mobile. */
    public static String smsCode(String mobile) {
        String code = null;
        Matcher m;
        for (String line : welfare.log()) {
            if ((m = Pattern.compile("SMS to " + mobile + ": (\\d{6})").matcher(line)).find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    /** Runs the main looper until the condition holds (callbacks arrive there), 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static EChatServer echat;
    private static Runnable echatStop;

    /**
     * The chat server stand-in at the host echat.server.url names (the pom's surefire configuration
     * points that host at it); running again if a test stopped it. Robolectric runs the test classes
     * of another configuration (graphics mode ...) in another sandbox, with its own Servers: the
     * stand-in of the sandbox that ran before is stopped (the SDK's HTTP calls were seen reaching it
     * while its CometD reached this one) and this sandbox's is started anew, named by the hosts file.
     */
    public static synchronized EChatServer echat() throws Exception {
        Object current = System.getProperties().get("echat.server.stop");
        if (echat == null || current != echatStop) {
            if (current instanceof Runnable) {
                ((Runnable) current).run();
            }
            EChatServer started = EChatServer.start();
            echat = started;
            echatStop = () -> {
                try {
                    started.stop();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            };
            System.getProperties().put("echat.server.stop", echatStop);
        } else if (!echat.isRunning()) {
            echat.restart();
        }
        return echat;
    }
}
