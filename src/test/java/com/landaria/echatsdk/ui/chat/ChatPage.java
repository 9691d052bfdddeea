package com.landaria.echatsdk.ui.chat;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.landaria.echatsdk.core.EChatSDK;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.sdk.pro.ChatConnection;
import com.tordanix.welfare.App;
import com.tordanix.welfare.Servers;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The chat page as the tests play it: ChatActivity opened as the host opens it, its bridges called
 * by their JS names with what the page passes, and the calls the SDK makes on the page recorded.
 */
public final class ChatPage {

    /** Every script the SDK asked the WebView to run (callEchatJs / callEchatJsConnect calls). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        public static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            synchronized (scripts) {
                scripts.add(script);
            }
            super.evaluateJavascript(script, callback);
        }
    }

    /** The pages opened in this test; closeAll ends them. */
    private static final List<org.robolectric.android.controller.ActivityController<ChatActivity>> opened = new ArrayList<>();

    public final ChatActivity activity;

    private ChatPage(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * The app started against the stand-ins, its chat connection up (the core service run as
     * App.chatConnected runs it) for a visitor the chat stand-in knows.
     */
    public static void connect() throws Exception {
        fresh();
        App.chatConnected();
        Servers.await(() -> {
            try {
                return Servers.echat().agent().visitor(EChatCore.getInstance().getVisitorId2()) != null
                        && ChatConnection.getInstance().isConnected();
            } catch (Exception unknown) {
                return false;
            }
        });
    }

    /** The app started against the stand-ins, with no chat connection or chat screen of earlier tests. */
    public static void fresh() throws Exception {
        App.newMachine();
        // nor a chat screen: those of earlier tests are never paused, and the flag outlives them
        ChatActivity.stateFlags = 0;
        // the connection newMachine closes goes down first
        Servers.await(() -> !ChatConnection.getInstance().isConnected());
    }

    /** The host's EChatSDK.openChat for companyId, and the screen it starts. */
    public static ChatPage open(long companyId) {
        EChatSDK.getInstance().openChat(RuntimeEnvironment.getApplication(), companyId, null, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        synchronized (RecordingWebView.scripts) {
            RecordingWebView.scripts.clear();
        }
        org.robolectric.android.controller.ActivityController<ChatActivity> page = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        opened.add(page);
        return new ChatPage(page.get());
    }

    /** Closes the pages the test opened, as leaving them would (their bridges and listeners go). */
    public static void closeAll() {
        for (org.robolectric.android.controller.ActivityController<ChatActivity> page : opened) {
            if (!page.get().isDestroyed()) {
                page.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    public WebView webView() {
        return activity.agentWeb.getWebView();
    }

    /** The page's window.<name>.handleJsCall(data); its reply. */
    public String call(String name, String data) throws Exception {
        Object bridge = shadowOf(webView()).getJavascriptInterface(name);
        if (bridge == null) {
            throw new AssertionError("no bridge " + name);
        }
        Method handle = bridge.getClass().getMethod("handleJsCall", String.class);
        // a WebView calls its JavaScript interfaces on its own thread, not the main one
        Object[] reply = new Object[1];
        Throwable[] failed = new Throwable[1];
        Thread javaBridge = new Thread(() -> {
            try {
                reply[0] = handle.invoke(bridge, data);
            } catch (Throwable t) {
                failed[0] = t;
            }
        }, "JavaBridge");
        javaBridge.start();
        javaBridge.join();
        if (failed[0] != null) {
            throw new AssertionError("bridge " + name + " failed", failed[0]);
        }
        return (String) reply[0];
    }

    /** Waits for the page call whose envelope names functionName; returns the script. */
    public String awaitCall(String functionName) throws Exception {
        String[] found = new String[1];
        try {
            Servers.await(() -> (found[0] = find(functionName)) != null);
        } catch (AssertionError timedOut) {
            synchronized (RecordingWebView.scripts) {
                throw new AssertionError("no " + functionName + " among " + RecordingWebView.scripts);
            }
        }
        return found[0];
    }

    /** The envelope {functionName, value} of the page call naming functionName, once it came. */
    public JSONObject awaitEnvelope(String functionName) throws Exception {
        String script = awaitCall(functionName);
        String literal = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        return new JSONObject((String) new JSONTokener(literal).nextValue());
    }

    /** The called page function (callEchatJs or callEchatJsConnect) of that envelope. */
    public String functionOf(String functionName) throws Exception {
        String script = awaitCall(functionName);
        return script.substring(0, script.indexOf('('));
    }

    /** Waits for the start of the service of that class (Android would start it), and returns its intent. */
    public Intent awaitService(Class<?> type) throws Exception {
        Intent[] found = new Intent[1];
        Servers.await(() -> {
            Intent i;
            while ((i = shadowOf(activity).getNextStartedService()) != null) {
                if (i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Serves content on this machine at the URL returned (a file a chat message points to). */
    public static String serve(String name, byte[] content) throws Exception {
        com.sun.net.httpserver.HttpServer http = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/" + name, exchange -> {
            exchange.sendResponseHeaders(200, content.length);
            exchange.getResponseBody().write(content);
            exchange.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + name;
    }

    public String find(String functionName) {
        synchronized (RecordingWebView.scripts) {
            for (String script : RecordingWebView.scripts) {
                if (script.contains("\\\"functionName\\\":\\\"" + functionName + "\\\"")) {
                    return script;
                }
            }
        }
        return null;
    }
}
