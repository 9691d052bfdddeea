/*
 * Handles the server's image-upload-success message, logged as mt 865. It looks up the locally
 * pending chat message by visitor, company and file identity. When one is found, the message gets
 * the server's image URLs, sizes, mid and staff fields, is marked forwardable, and
 * sendUploadSuccess is called. When none is found, a new shown message record keyed by the file
 * identity is built instead. Both branches turn an ImageLocalMsg into the message's data map,
 * compute its display text and save it through updateMessage. updateLastContent then receives the
 * company id and that text.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.connect.model.receive.MT865ImageUploadSuccessfulMessage;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.model.local.ImageLocalMsg;
import com.landaria.echatsdk.utils.privacy.I18nRulesUtils;

import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

/**
 * 上传成功返回信息
 */

public class ImageUploadSuccessHandler extends ChatMessageHandler {

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        if (DebugConfig.isConnectDebug()) {
            LogUtils.iTag("EChat_CM", "mt = 865 upload successful message");
        }
        // Both entry points share one path; this one just unwraps the data map.
        onMessage(channel, message.getDataAsMap());
    }

    @Override
    public void onMessage(ClientSessionChannel channel, Map<String, Object> data) {
        MT865ImageUploadSuccessfulMessage message = GsonUtils.toBean(data, MT865ImageUploadSuccessfulMessage.class);
        final String lastContent;
        // The creation time defaults to now, and the server's tm is used only when it is present
        // and positive. For example, tm 0 or null keeps the current time. The ImageLocalMsg still
        // stores the raw tm.
        long time = TimeUtils.getNowMills();
        Long companyId;
        if (message.getTm() != null && message.getTm() > 0) {
            time = message.getTm();
        }

        // 按文件上传校验码匹配上传前的消息
        ChatMessage cm = EChatCore.getInstance().getMessageDao().getMessageByClientFileId(EChatCore.getInstance().getVisitorId2(), message.getCompanyId(), message.getFileIdentity());

        if (cm != null) {
            if (DebugConfig.isConnectDebug()) {
                LogUtils.iTag("EChat_CM", "mt = 865, 处理数据");
            }
            // The cast assumes the matched row converts to an ImageLocalMsg; any other local
            // message type would throw a ClassCastException here.
            ImageLocalMsg imageLocalMsg = (ImageLocalMsg) toLocalMsg(cm);
            imageLocalMsg.setIdentityKey(message.getFileIdentity());
            imageLocalMsg.setSmallImg(message.getSmallImg());
            imageLocalMsg.setSmallLenth(message.getSmallLenth());
            imageLocalMsg.setBigImg(message.getBigImg());
            imageLocalMsg.setBigLenth(message.getBigLenth());
            imageLocalMsg.setSourceImg(message.getSourceImg());
            imageLocalMsg.setSourceLenth(message.getSourceLenth());
            imageLocalMsg.setFileName(message.getFileName());
            imageLocalMsg.setMid(message.getMid());
            imageLocalMsg.setStaffId(message.getStaffId());
            imageLocalMsg.setStaffNickName(message.getStaffNickName());
            imageLocalMsg.setSendStatus(1);
            imageLocalMsg.setTm(message.getTm());
            imageLocalMsg.setProgress(100);
            // 保存数据
            Map<String, Object> innerData = GsonUtils.fromJson(imageLocalMsg.toJSONString(), GsonUtils.getMapType(String.class, Object.class));

            cm.setData(innerData);
            // mid must be present, since it is unboxed and narrowed from Long to int.
            cm.setMid(message.getMid().intValue());
            cm.setSendStatus(1);
            // 标记自己发送的图片信息为可转发
            cm.setIsForward(1);
            cm.setUpdateTime(TimeUtils.getNowMills());
            // The row's creation time is replaced with the server-derived time, so the message
            // takes the server's timestamp when one is sent.
            cm.setCreateTime(time);

            if (DebugConfig.connectDebug) {
                LogUtils.iTag("EChat_CM", "mt = 865, 准备保存数据：" + GsonUtils.toJson(cm));
            }

            // 设置文案内容
            String showTxt = null;
            // A failure to build the display text is ignored, so lastContent can be null and is
            // passed to updateLastContent as is.
            try {
                showTxt = I18nRulesUtils.getInstance(Utils.getApp().getApplicationContext()).getShowText(innerData, true);
            } catch (Exception ignored) {
            }
            lastContent = showTxt;

            // The company id comes from the stored row here, converted from int to long, and not
            // from the message.
            companyId = (long) cm.getCompanyId().intValue();
            EChatCore.getInstance().getMessageDao().updateMessage(cm);

            // Only a message that matched a pending upload triggers sendUploadSuccess.
            sendUploadSuccess(cm);
        } else {
            if (DebugConfig.isConnectDebug()) {
                LogUtils.iTag("EChat_CM", "mt = 865, can't match identityKey chatmessage");
            }
            // With no local match, the server's companyId is used, and it must not be null,
            // because intValue is called on it below.
            companyId = message.getCompanyId();
            // 保存图片show=1;
            ImageLocalMsg imageLocalMsg = new ImageLocalMsg();
            imageLocalMsg.setIdentityKey(message.getFileIdentity());
            imageLocalMsg.setSmallImg(message.getSmallImg());
            imageLocalMsg.setSmallLenth(message.getSmallLenth());
            imageLocalMsg.setBigImg(message.getBigImg());
            imageLocalMsg.setBigLenth(message.getBigLenth());
            imageLocalMsg.setSourceImg(message.getSourceImg());
            imageLocalMsg.setSourceLenth(message.getSourceLenth());
            imageLocalMsg.setFileName(message.getFileName());
            imageLocalMsg.setMid(message.getMid());
            imageLocalMsg.setStaffId(message.getStaffId());
            imageLocalMsg.setStaffNickName(message.getStaffNickName());
            imageLocalMsg.setSendStatus(1);
            imageLocalMsg.setTm(message.getTm());
            imageLocalMsg.setMsgType(1);
            imageLocalMsg.setVisitorId(EChatCore.getInstance().getVisitorId2());
            imageLocalMsg.setCompanyId(message.getCompanyId().intValue());
            imageLocalMsg.setProgress(100);

            ChatMessage chatMessage = new ChatMessage();

            Map<String, Object> innerData = GsonUtils.fromJson(imageLocalMsg.toJSONString(), GsonUtils.getMapType(String.class, Object.class));

            chatMessage.setData(innerData);
            chatMessage.setCreateTime(time);
            chatMessage.updateTm();
            chatMessage.setVisitorId(imageLocalMsg.getVisitorId());
            chatMessage.setCompanyId(imageLocalMsg.getCompanyId());
            // The file identity is stored as clientFileId, so a later getMessageByClientFileId
            // lookup for the same upload finds this record.
            chatMessage.setClientFileId(imageLocalMsg.getIdentityKey());
            chatMessage.setIsForward(0);
            chatMessage.setShow(1);
            chatMessage.setEt("161");
            chatMessage.setMid(message.getMid().intValue());
            chatMessage.setSendStatus(1);

            // 设置文案内容
            String showTxt = null;
            try {
                showTxt = I18nRulesUtils.getInstance(Utils.getApp()
                        .getApplicationContext()).getShowText(innerData, true);
            } catch (Exception ignored) {
            }
            lastContent = showTxt;

            // 保存到数据库
            EChatCore.getInstance().getMessageDao().updateMessage(chatMessage);
        }
        // This runs for both branches with the company id and text chosen above.
        updateLastContent(companyId, lastContent);

    }
}
