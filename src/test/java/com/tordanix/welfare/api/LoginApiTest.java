/*
 * Signs in by SMS through Api against the server from Servers.welfare(), and checks two results. A
 * good code returns the user, and its ticket, kept in SharedPreference, lets the next call
 * through. A wrong code reaches onFailure with the server's message. Each test first sends the SMS
 * and waits for it, because Servers.smsCode reads the code from the server's log.
 */
package com.tordanix.welfare.api;

import org.robolectric.RuntimeEnvironment;

import com.tordanix.welfare.Servers;
import com.tordanix.welfare.bean.UserBean;
import com.tordanix.welfare.data.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {
    private static final String MOBILE = "13800000001";

    @Before
    public void setUp() throws Exception {
        Servers.welfare();
        // Each test starts with no ticket, so a ticket that is present later can only come from
        // this test's login.
        SharedPreference.setTicket(null);
    }

    private void sendSms() throws Exception {
        AtomicReference<Boolean> sent = new AtomicReference<>();
        Api.sendSmsForLogin(MOBILE, new ResultCallback<Object>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess() {
                sent.set(true);
            }
        });
        // The answer comes asynchronously, and the flag stays null until onSuccess sets it, so the
        // login is only tried once the server has sent a code.
        Servers.await(() -> sent.get() != null);
    }

    @Test
    public void smsLoginGivesTheUserAndItsTicketGoesWithTheNextCall() throws Exception {
        sendSms();
        AtomicReference<UserBean> user = new AtomicReference<>();
        Api.login(MOBILE, Servers.smsCode(MOBILE), true, new ResultCallback<UserBean>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(UserBean data) {
                user.set(data);
            }
        });
        Servers.await(() -> user.get() != null);
        assertEquals("u1001", user.get().getUserId());
        assertEquals("图达尼克斯科技有限公司", user.get().getCompanyName());
        // The login stored a non-empty ticket, which the next call must carry.
        assertFalse(SharedPreference.getTicket().isEmpty());

        // Push/GetUnReadNum answers only a request that carries the ticket
        AtomicReference<Double> unread = new AtomicReference<>();
        Api.getUnReadNum(new ResultCallback<Double>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(Double data) {
                unread.set(data);
            }
        });
        Servers.await(() -> unread.get() != null);
        // The server's unread count for this user is 1, so getting it at all shows the ticket went
        // with the request.
        assertEquals(1, unread.get().intValue());
    }

    @Test
    public void wrongCodeReachesOnFailureWithTheServersMessage() throws Exception {
        sendSms();
        // Picks any code but the real one: if the server sent 000000 the test uses 111111,
        // otherwise 000000.
        String wrong = Servers.smsCode(MOBILE).equals("000000") ? "111111" : "000000";
        AtomicReference<String> failure = new AtomicReference<>();
        Api.login(MOBILE, wrong, true, new ResultCallback<UserBean>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onFailure(String msg) {
                failure.set(msg);
            }
        });
        Servers.await(() -> failure.get() != null);
        assertEquals("验证码错误", failure.get());
        assertNotNull(SharedPreference.getTicket());
        // After the failed login the stored ticket is the empty string, not the null that setUp
        // stored.
        assertEquals("", SharedPreference.getTicket());
    }
}
