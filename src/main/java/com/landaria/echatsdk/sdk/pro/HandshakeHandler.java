/*
 * Handles the server's handshake reply; the comment below calls it mt 600. It saves the visitor
 * ids, the platform company id, the company type and the upload limits into EChatCore and its
 * helpers. It resolves VIP metadata and starts H5 resource and i18n rule updates. Next it saves
 * the raw message data as one config row per visitor, company and mt. Last, it rebuilds the
 * handshake payload and subscribes to channels. The first stage sits in a single try block, so a
 * parse or save failure there is only logged and the storage and subscribe steps still run.
 */
package com.landaria.echatsdk.sdk.pro;

import android.text.TextUtils;
import android.util.Log;

import com.landaria.echatsdk.broadcast.UserStatusReceiver;
import com.landaria.echatsdk.connect.model.receive.HandshakenMessage;
import com.landaria.echatsdk.core.EChatConstants;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.UiMessageUtils;
import com.landaria.echatsdk.datalib.entity.ConfigMessage;
import com.landaria.echatsdk.utils.privacy.H5ResAutoUpdateUtils;
import com.landaria.echatsdk.utils.privacy.I18nRulesUtils;

import java.util.List;
import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

/**
 * 握手
 */

public class HandshakeHandler extends ChatMessageHandler2 {
    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        // message.data.mt == 600
        try {
            HandshakenMessage shakenMessage = GsonUtils.toBean(message.getDataAsMap(), HandshakenMessage.class);
            // This must be read before saveVisitorId overwrites the stored id. It is true when no
            // id was stored yet or when the server sent a different one.
            boolean changed = TextUtils.isEmpty(EChatCore.getInstance().getVisitorId2()) || (!EChatCore.getInstance().getVisitorId2().equals(shakenMessage.getVisitorId()));
            EChatCore.getInstance().saveVisitorId(shakenMessage.getVisitorId());
            EChatCore.getInstance().saveEncryptVid(shakenMessage.getEncryptVID());
            // A null or negative platformId falls back to the company id. For example, platformId
            // -1 with companyId 5 saves 5, while platformId 8 saves 8.
            if (shakenMessage.getPlatformId() == null || shakenMessage.getPlatformId() < 0) {
                EChatCore.getInstance().savePlatformCompanyId(shakenMessage.getCompanyId());
            } else {
                EChatCore.getInstance().savePlatformCompanyId(shakenMessage.getPlatformId());
            }
            //保存公司类型
            EChatCore.getInstance().saveCompanyType(shakenMessage.getCompanyVersionType());
            //保存图片语音域名
            EChatCore.getInstance().setVisitorId(shakenMessage.getApiServerDomain());
            //保存上传文件大小和文件类型
            UploadParamManager.SingletonHolder.getInstance()
                    .setUploadFileSize(shakenMessage.getUploadFileSize())
                    .setUploadFileType(shakenMessage.getUploadFileType());

            //vip 用户
            final String uid = VipInfoManager.getInstance().reloadCurrentUser().getCurrentUid();
            final String metaData = EChatCore.getInstance().getMetaData();
            // The VIP state is decided only when the host set metaData. visitorType 1 keeps the
            // metadata and marks the user as VIP. Any other type reports a metadata error, clears
            // the metadata and marks the user as non-VIP. Both branches end in saveVipInfo.
            if (!TextUtils.isEmpty(metaData)) {
                if (shakenMessage.getVisitorType() == 1) {
                    //vip用户
                    EChatCore.getInstance().getChatStore().switchUser(uid).setMetaData(metaData).setVip(true);
                    LogUtils.iTag("EChat_CM", "user vip info - uid: " + uid + " -> set metaData: " + metaData);
                } else {
                    //非vip用户
                    UserStatusReceiver.notifyMetaDataError(uid, metaData, "metaData error");
                    EChatCore.getInstance().getChatStore().switchUser(uid).clearMetaData().setVip(false);
                    LogUtils.iTag("EChat_CM", "user vip info - uid: " + uid + " -> clear metaData, mistake/not vip");
                }
                EChatCore.getInstance().getChatStore().saveVipInfo();
            }

            // The UI refresh message is sent only when the visitor id really changed, which avoids
            // needless refreshes on reconnects.
            if (changed) {
                //通知刷新设置UI
                UiMessageUtils.getInstance().send(EChatConstants.HANDLE_MESSAGE_UPDATE_VISITORID);
            }
            H5ResAutoUpdateUtils.getInstance(EChatCore.getInstance().getApp())
                    .setUpdateInterval(shakenMessage.getSdkHtmlUpdateInterval());
            H5ResAutoUpdateUtils.getInstance(EChatCore.getInstance().getApp()).updateVersion(shakenMessage.getSdkHtmlVersion());
            // A forced update starts only when the server flag equals 1 and needUpdate reports
            // that the given version needs one. Its callbacks only log.
            if (shakenMessage.getSdkHtmlForceUpdate() == 1 && H5ResAutoUpdateUtils.needUpdate(shakenMessage.getSdkHtmlVersion())) {
                H5ResAutoUpdateUtils.getInstance(EChatCore.getInstance().getApp())
                        .forceUpdate().startUpdate(new H5ResAutoUpdateUtils.AutoUpdateCallBack() {
                            @Override
                            public void failed() {
                                Log.w("EChat_H5", "[600] res update is failed");
                            }

                            @Override
                            public void noUpdate() {
                                Log.i("EChat_H5", "[600] res is noUpdate");
                            }

                            @Override
                            public void ok() {
                                Log.i("EChat_H5", "[600] res is updated");
                            }
                        });
            }
            I18nRulesUtils.getInstance(EChatCore.getInstance().getApp()).updateRules();
        } catch (Exception e) {
            LogUtils.iTag("EChat_CM", e);
        }

        // 本地进行存储
        Map<String, Object> data = message.getDataAsMap();
        // companyId and mt are read again from the raw map, not from the parsed bean, so this
        // stage does not depend on the try block succeeding.
        int companyId = toInt(getMapValue(data, "companyId"));
        String et = toStringSafe(getMapValue(data, "mt"));

        if (DebugConfig.isConnectDebug()) {
            LogUtils.iTag("EChat_CM", String.format("1. handShake config Message: %s Save to Db ->%s", et, GsonUtils.toJson(data)));
        }

        // A row is written only when there is a non-zero company id and a non-empty mt.
        if (companyId != 0 && !TextUtils.isEmpty(et)) {
            // The lookup uses the visitor id saved above, so the row belongs to the visitor from
            // this handshake whenever that save succeeded.
            List<ConfigMessage> temps = EChatCore.getInstance().getConfigDao().queryByVisitorAndMt(
                    EChatCore.getInstance().getVisitorId2(),
                    companyId,
                    et);

            // This is an upsert. The first matching row gets the new data, is marked public and
            // not forwardable, and has its time refreshed. Any further matches are deleted, so one
            // row per visitor, company and mt remains. For example, three matches leave row 0
            // updated and rows 1 and 2 removed.
            if (temps.size() > 0) {
                // 已经存在，取出第一个
                ConfigMessage temp = temps.get(0);
                temp.setIsPublic(1);
                temp.setIsForward(0);
                temp.setData(data);
                temp.updateTm();

                EChatCore.getInstance().getConfigDao().update(temp);
                if (temps.size() > 1) {
                    // 删除多余的
                    for (int i = 1; i < temps.size(); i++) {
                        EChatCore.getInstance().getConfigDao().delete(temps.get(i));
                    }
                }
            } else {
                // 没有, 插入新记录
                ConfigMessage temp = new ConfigMessage(EChatCore.getInstance().getVisitorId2(), companyId, data, et);
                temp.setIsPublic(1);
                temp.setIsForward(0);
                // 插入
                EChatCore.getInstance().getConfigDao().insertAsync(temp);
            }
        }
        if (DebugConfig.connectDebug) {
            LogUtils.iTag("EChat_CM", "1. handShake sub channel");
        }
        // The visitor's ids just saved go with later handshakes.
        getConnectManager().updateHandshakeMsg(ChatConnection.ChatConnectionHolder.getInstance().buildHandshake());
        // Subscribing comes last, after the handshake message has been rebuilt and the config row
        // written. It runs even when the first stage failed.
        getConnectManager().subscribeChannel();
    }
}
