/*
 * Applies a type-649 company update. The message's fields are merged into the visitor's stored 649
 * config message, a copy of that message is forwarded to the UI, and the company's name and logo
 * are written to the matching chat. Both Message and map input lead to handleData, which runs the
 * two steps in one database transaction, so an exception in either rolls back both.
 */
package com.landaria.echatsdk.sdk.pro;

import android.text.TextUtils;
import android.util.Log;

import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.datalib.entity.ConfigMessage;

import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class CompanyUpdate649Handler extends ChatMessageHandler2 {

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        if(message.getData()!=null&&message.getDataAsMap()!=null){
            onMessage(channel,message.getDataAsMap());
        }

    }

    public final void handleData(ClientSessionChannel channel, Map<String,Object> data){

        if (DebugConfig.isConnectDebug()) {
            LogUtils.iTag("EChat_CM", "[DEBUG] mt = 649 数据更新", GsonUtils.toJson(data));
        }

        //更新配置消息，更新公司信息
        String localExecuteValue = Thread.currentThread().getName() + "-" + Thread.currentThread().getId();

        EChatCore.getInstance().getDatabase().runInTransaction(new Runnable() {
            @Override
            public void run() {
                int companyId = toInt(getMapValue(data,"companyId"));
                String companyName = toStringSafe(getMapValue(data,"companyName"));
                String companyLogo = toStringSafe(getMapValue(data,"companyLogo"));
                Log.i("EChat_CM", String.format("[%s] mt = 649 数据更新 companyId: %d", localExecuteValue,companyId));
                updateLocalConfigMessage(data, companyId);
                updateCompanyInfo(companyId, companyName, companyLogo);
            }
        });
    }

    @Override
    public void onMessage(ClientSessionChannel channel, Map<String, Object> dataAsMap) {
        handleData(channel,dataAsMap);
    }

    public final void updateLocalConfigMessage(Map<String, Object> data, int companyId) {
        // The first returned entry is the one kept and merged into, and every later entry is
        // deleted, so one 649 config message remains for this visitor and company.
        List<ConfigMessage> localConfigMessages = EChatCore.getInstance().getConfigDao().queryByVisitorAndMt(EChatCore.getInstance().getVisitorId2(), companyId, "649");
        if (localConfigMessages.size() > 0) {
            ConfigMessage lastLocalM = localConfigMessages.get(0);
            Map<String, Object> old = lastLocalM.getData();
            // putAll overwrites stored keys with the incoming values and keeps keys the new
            // message lacks; for example stored {companyName:A, companyLogo:L} plus incoming
            // {companyName:B} gives {companyName:B, companyLogo:L}.
            old.putAll(data);
            lastLocalM.setData(old);
            // The message is posted to the UI with isForward 0 and stored with 1. The UI gets a copy,
            // since it handles the message later, after the flag is set to 1 here.
            lastLocalM.setIsForward(0);
            lastLocalM.updateTm();
            UiMessageUtils.getInstance().send(EChatConstants.HANDLE_CONFIG_MESSAGE_ONLY_FORWARD, GsonUtils.fromJson(GsonUtils.toJson(lastLocalM), ConfigMessage.class));
            lastLocalM.setIsForward(1);

            //将缓存的最新数据，保存本地
            EChatCore.getInstance().getConfigDao().update(lastLocalM);
            if (localConfigMessages.size() > 1) {
                for (int i = 1; i < localConfigMessages.size(); i++) {
                    EChatCore.getInstance().getConfigDao().delete(localConfigMessages.get(i));
                }
            }
        } else {//如果本地没有就创建一个
            Log.i("EChat_CM", "[DEBUG] mt = 649 本地没有 创建一个");
            // With nothing stored, the incoming data alone becomes the message and goes through
            // the same forward-then-save steps as above.
            ConfigMessage lastLocalM = new ConfigMessage(EChatCore.getInstance().getVisitorId2(), companyId, data, "649");
            lastLocalM.setIsForward(0);
            lastLocalM.updateTm();
            UiMessageUtils.getInstance().send(EChatConstants.HANDLE_CONFIG_MESSAGE_ONLY_FORWARD, GsonUtils.fromJson(GsonUtils.toJson(lastLocalM), ConfigMessage.class));
            lastLocalM.setIsForward(1);
            EChatCore.getInstance().getConfigDao().update(lastLocalM);
        }
    }

    public final void updateCompanyInfo(int companyId, String companyName, String companyLogo) {
        //查询本地是否有会话
        ChatRepository2 chatDao = EChatCore.getInstance().getChatDao();
        // A companyId of 0 or less makes findByVisitor return null, so a new chat is built in that
        // case too.
        Chat chat = chatDao.findByVisitor(EChatCore.getInstance().getVisitorId2(), companyId);
        if (chat == null) {
            chat = new Chat();
            chat.setVisitorId(EChatCore.getInstance().getVisitorId2());
            chat.setCompanyId((long) companyId);
            chat.setCreateTime(System.currentTimeMillis());
            // A chat created only from a company update starts with hide 1; an existing chat keeps
            // its hide value.
            chat.setHide(1);
        }
        // An empty or null name or logo leaves the existing title or icon in place rather than
        // blanking it.
        if (!TextUtils.isEmpty(companyName)) {
            chat.setTitle(companyName);
        }
        if (!TextUtils.isEmpty(companyLogo)) {
            chat.setIcon(companyLogo);
        }
        chatDao.insert(chat);

        if (DebugConfig.isConnectDebug()) {
            LogUtils.iTag("EChat_CM", "[DEBUG] mt = 649 更新公司信息");
        }
    }

}
