/*
 * Shared base for Bayeux message streams: it unwraps incoming CometD messages into their data map
 * and offers tolerant converters to String, Long and int that turn bad input into defaults instead
 * of exceptions. Each instance builds its own DataStreamFactory, while the connection manager is
 * always fetched from the process-wide ConnectManager singleton. The interface's sending and
 * status hooks are left empty here, so subclasses override only the ones they use.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.connect.ConnectManager;
import com.landaria.echatsdk.connect.IDataStream;
import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.data.DataStreamFactory;

import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSession;
import org.cometd.bayeux.client.ClientSessionChannel;

public abstract class BaseDataStream implements IDataStream {

    public final DataStreamFactory dataStreamFactory;

    public BaseDataStream() {
        this.dataStreamFactory = new DataStreamFactory();
    }

    public DataStreamFactory getDataStreamFactory() {
        return dataStreamFactory;
    }

    public ConnectManager getConnectManager() {
        return ConnectManager.getInstance();
    }

    public String toStringSafe(Object sourceData) {
        if (sourceData instanceof String) {
            return (String) sourceData;
        } else {
            try {
                // String.valueOf on a null object yields the text "null", not null, so callers get
                // "null" for missing values.
                return String.valueOf(sourceData);
            } catch (Exception e) {
                return "";
            }
        }
    }

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        // A message with no data, or whose data cannot be read as a map, is dropped here; only a
        // non-null map reaches the Map overload of onMessage.
        if (message.getData() != null &&
                message.getDataAsMap() != null) {
            onMessage(channel, message.getDataAsMap());
        }
    }

    public Object getDataValue(Message message, String key) {
        ObjectUtils.requireNonNull(message);
        // A missing key and a key mapped to null both give null.
        if (message.getDataAsMap() != null && message.getDataAsMap().containsKey(key)) {
            return message.getDataAsMap().get(key);
        }
        return null;
    }

    /**
     * Null gives 0; a Long is returned as is; anything else is parsed from its string form, so
     * Integer 42 gives 42L, while "abc" or a Double 3.5 (text "3.5") fail to parse and give 0.
     */
    public Long toLong(Object sourceData) {
        if (sourceData == null) {
            return 0L;
        }

        if (sourceData instanceof Long) {
            return (Long) sourceData;
        } else {
            try {
                return Long.parseLong(String.valueOf(sourceData));
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
    }

    public Object getMapValue(Map map, String key) {
        ObjectUtils.requireNonNull(map);
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return null;
    }

    /**
     * Non-Integer values are parsed from their string form, so "7" gives 7, and null, which
     * becomes "null", gives 0.
     */
    public int toInt(Object obj) {
        if (obj instanceof Integer) {
            return (int) obj;
        } else {
            try {
                return Integer.parseInt(String.valueOf(obj));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    @Override
    public String getIdentityKey() {
        return null;
    }

    @Override
    public void send(ClientSession session, String cid, Message.Mutable messageTemp) {
    }

    @Override
    public void sendFailed(Object uuid) {
        // not supported
    }

    @Override
    public void sendStatusCallback(String identityKey, Long id, Message.Mutable messageTemp) {
        //sending, not supported
    }
}
