/*
 * Maps a message type string to an IDataStream. getReceiveStream switches on mt, getSendStream
 * tests et, and getSendCallback always gives a ChatMessageSendCallback. Matching is exact string
 * equality, so a value such as "0600" or " 600" is not "600" and falls to FinalDataStreamLogger.
 * Receive and send types are looked up separately: an et equal to a known mt gets nothing from the
 * receive table.
 */
package com.landaria.echatsdk.data;

import com.landaria.echatsdk.connect.IDataStream;
import com.landaria.echatsdk.sdk.pro.ChatMessageSendCallback;
import com.landaria.echatsdk.sdk.pro.ChatResetHandler;
import com.landaria.echatsdk.sdk.pro.ChatStartMessageHandler;
import com.landaria.echatsdk.sdk.pro.ChatStatusMessageHandler;
import com.landaria.echatsdk.sdk.pro.ChatStatusMessageHandler2;
import com.landaria.echatsdk.sdk.pro.ChatStatusMessageListener;
import com.landaria.echatsdk.sdk.pro.ChatStatusMessageListener2;
import com.landaria.echatsdk.sdk.pro.ChatStatusResetListener;
import com.landaria.echatsdk.sdk.pro.CompanyMessage648Handler;
import com.landaria.echatsdk.sdk.pro.CompanyUpdate649Handler;
import com.landaria.echatsdk.sdk.pro.Et152NoSaveSender;
import com.landaria.echatsdk.sdk.pro.Et154NoSaveSender;
import com.landaria.echatsdk.sdk.pro.FinalDataStreamLogger;
import com.landaria.echatsdk.sdk.pro.ForceUpdateHandler;
import com.landaria.echatsdk.sdk.pro.HandshakeHandler;
import com.landaria.echatsdk.sdk.pro.IdentityMessageHandler;
import com.landaria.echatsdk.sdk.pro.ImageUploadSuccessHandler;
import com.landaria.echatsdk.sdk.pro.StaffInfoListener;
import com.landaria.echatsdk.sdk.pro.VideoUploadSuccessHandler;
import com.landaria.echatsdk.sdk.pro.VisitorMergeHandler;
import com.landaria.echatsdk.sdk.pro.WaitStartHandler;

/**
 * Which stream handles a message type: received messages by their mt, sent ones by their et.
 * A new stream is made for every message, since some keep the message's state while they run.
 * Types without a stream of their own go to FinalDataStreamLogger, whose base is the generic
 * chat message handling (bin: save, forward, notify).
 */
public class DataStreamFactory {

    public IDataStream getReceiveStream(String mt) {
        // A null mt goes to the generic logger. A switch on a null String would throw
        // NullPointerException, which this check avoids.
        if (mt == null) {
            return new FinalDataStreamLogger();
        }
        // Each case returns a new instance. Supporting a new received type means adding a case
        // here; any mt left out takes the generic path without any error.
        switch (mt) {
            case "600":
                return new HandshakeHandler();
            case "604":
                return new ChatStartMessageHandler();
            case "605":
                return new ChatStatusMessageHandler();
            case "610":
                return new ChatStatusMessageListener();
            case "642":
                return new IdentityMessageHandler();
            case "648":
                return new CompanyMessage648Handler();
            case "649":
                return new CompanyUpdate649Handler();
            case "677":
                return new ChatStatusMessageListener2();
            case "687":
                return new ChatStatusResetListener();
            case "689":
                return new StaffInfoListener();
            case "690":
                return new ChatStatusMessageHandler2();
            case "697":
                return new WaitStartHandler();
            case "865":
                return new ImageUploadSuccessHandler();
            case "866":
                return new VideoUploadSuccessHandler();
            case "923":
                return new VisitorMergeHandler();
            case "10009":
                return new ChatResetHandler();
            case "11002":
                return new ForceUpdateHandler();
            default:
                return new FinalDataStreamLogger();
        }
    }

    /**
     * Only two et values get dedicated senders. Null and every other et go to
     * FinalDataStreamLogger. Calling equals on the literal keeps a null et from throwing.
     */
    public IDataStream getSendStream(String et) {
        if ("152".equals(et)) {
            return new Et152NoSaveSender();
        }
        if ("154".equals(et)) {
            return new Et154NoSaveSender();
        }
        return new FinalDataStreamLogger();
    }

    /**
     * Keeps failed sends and applies the server's replies to the kept messages.
     */
    public IDataStream getSendCallback() {
        // Like the other methods, it builds a new instance on every call.
        return new ChatMessageSendCallback();
    }
}
