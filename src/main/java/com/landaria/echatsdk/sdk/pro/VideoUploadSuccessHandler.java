/*
 * Handles the mt 866 push that reports a finished file upload. The payload map is converted to a
 * typed message and used to look up the local row for the same visitor, company and file identity.
 * When a row is found, its video or voice payload is rebuilt with the remote URLs and staff
 * details, then saved and announced through sendUploadSuccess. When none is found, a new row is
 * built according to the file type (video, voice or plain file) and saved. Either way the
 * company's last-content text is updated, using the display text derived from the new payload.
 */
package com.landaria.echatsdk.sdk.pro;

import android.content.Context;

import com.landaria.echatsdk.connect.model.receive.MT866VideoUploadSuccessfulMessage;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.landaria.echatsdk.datalib.entity.ChatMessage;
import com.landaria.echatsdk.model.local.FileLocalMsg;
import com.landaria.echatsdk.model.local.LocalMsg;
import com.landaria.echatsdk.model.local.VideoLocalMsg;
import com.landaria.echatsdk.model.local.VoiceLocalMsg;
import com.landaria.echatsdk.utils.privacy.I18nRulesUtils;

import java.util.Map;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class VideoUploadSuccessHandler extends ChatMessageHandler {


    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        // Unwraps the Bayeux message body as a map and handles it in the map overload below.
        onMessage(channel, message.getDataAsMap());
    }

    @Override
    public void onMessage(ClientSessionChannel channel, Map<String, Object> data) {
        LogUtils.iTag("EChat_CM", "mt = 866 upload successful message");
        LogUtils.dTag("EChat_CM", "mt = 866," + GsonUtils.toJson(data));

        // The raw payload map is turned into the typed mt 866 message through a Gson round trip.
        MT866VideoUploadSuccessfulMessage mt866Message = GsonUtils.toBean(data, MT866VideoUploadSuccessfulMessage.class);
        // Used only as the row's createTime: tm null or 0 gives the current time in milliseconds,
        // tm 5000 gives 5000. The local messages below still copy the raw getTm value.
        long duration = mt866Message.getTm() != null && mt866Message.getTm() > 0 ? mt866Message.getTm() : TimeUtils.getNowMills();

        // Kept for updateLastContent at the end, which runs on every path.
        Long companyId = mt866Message.getCompanyId();
        String lastMsg = null;
        // A hit means the row was created locally for this upload: the lookup matches the current
        // visitor, the message's company and the file identity used as the client file id.
        ChatMessage chatMessage = EChatCore.getInstance().getMessageDao().getMessageByClientFileId(EChatCore.getInstance().getVisitorId2(), mt866Message.getCompanyId(), mt866Message.getFileIdentity());
        if (null != chatMessage) {
            LogUtils.iTag("EChat_CM", "mt = 866, 处理数据");
            // Only video and voice payloads are rewritten; for any other type the row is still
            // given createTime, saved and passed to sendUploadSuccess, with lastMsg left null.
            LocalMsg localMsg = toLocalMsg(chatMessage);
            if (localMsg instanceof VideoLocalMsg) {
                LogUtils.iTag("EChat_CM", "mt = 866, 视频数据");
                VideoLocalMsg videoLocalMsg = (VideoLocalMsg) localMsg;
                // Server-side values replace the local ones, and sendStatus 1 with progress 100 is
                // set in the payload so it matches the status set on the row below.
                videoLocalMsg.setIdentityKey(mt866Message.getFileIdentity());
                videoLocalMsg.setFileSize(mt866Message.getFileSize());
                videoLocalMsg.setFileName(mt866Message.getFileName());
                videoLocalMsg.setRemoteVideoPath(mt866Message.getFileUrl());
                videoLocalMsg.setRemoteThumbnailPath(mt866Message.getVideoThumbUrl());
                videoLocalMsg.setMid(mt866Message.getMid());
                videoLocalMsg.setStaffId(mt866Message.getStaffId());
                videoLocalMsg.setStaffNickName(mt866Message.getStaffNickName());
                videoLocalMsg.setSendStatus(1);
                videoLocalMsg.setTm(mt866Message.getTm());
                videoLocalMsg.setProgress(100);

                // The local message is serialized to JSON and parsed back into a String-to-Object
                // map, which becomes the row's data; the display text below is derived from this
                // same map.
                Map<String, Object> protoMap = GsonUtils.fromJson(videoLocalMsg.toJSONString(), GsonUtils.getMapType(String.class, Object.class));
                chatMessage.setData(protoMap);
                // The Long mid is narrowed with intValue, so a value above the int range wraps
                // around.
                chatMessage.setMid(mt866Message.getMid().intValue());
                chatMessage.setSendStatus(1);
                // Rows matched here get isForward 1, while rows built in the else branch get 0.
                chatMessage.setIsForward(1);
                chatMessage.updateTm();
                // A failed text lookup is ignored and lastMsg stays null; the message is still
                // saved and sendUploadSuccess still runs.
                try {
                    Context context = Utils.getApp().getApplicationContext();
                    lastMsg = I18nRulesUtils.getInstance(context).getMessageText(protoMap, true);
                } catch (Exception ignored) {
                }
            }
            // Same rewrite as the video branch, but voice carries one remote file URL and no
            // thumbnail.
            if (localMsg instanceof VoiceLocalMsg) {
                LogUtils.iTag("EChat_CM", "mt = 866, 音频数据");
                VoiceLocalMsg voiceLocalMsg = (VoiceLocalMsg) localMsg;
                voiceLocalMsg.setIdentityKey(mt866Message.getFileIdentity());
                voiceLocalMsg.setFileSize(mt866Message.getFileSize());
                voiceLocalMsg.setFileName(mt866Message.getFileName());
                voiceLocalMsg.setRemoteFileUrl(mt866Message.getFileUrl());
                voiceLocalMsg.setMid(mt866Message.getMid());
                voiceLocalMsg.setStaffId(mt866Message.getStaffId());
                voiceLocalMsg.setStaffNickName(mt866Message.getStaffNickName());
                voiceLocalMsg.setSendStatus(1);
                voiceLocalMsg.setTm(mt866Message.getTm());
                voiceLocalMsg.setProgress(100);

                Map<String, Object> protoMap = GsonUtils.fromJson(voiceLocalMsg.toJSONString(), GsonUtils.getMapType(String.class, Object.class));
                chatMessage.setData(protoMap);
                chatMessage.setMid(mt866Message.getMid().intValue());
                chatMessage.setSendStatus(1);
                chatMessage.setIsForward(1);
                chatMessage.updateTm();
                try {
                    Context context = Utils.getApp().getApplicationContext();
                    lastMsg = I18nRulesUtils.getInstance(context).getMessageText(protoMap, true);
                } catch (Exception ignored) {
                }
            }

            // Set after both type checks, so the timestamp is applied even when the payload was
            // not rewritten.
            chatMessage.setCreateTime(duration);
            LogUtils.iTag("EChat_CM", "mt = 866, 准备保存数据：" + GsonUtils.toJson(chatMessage));
            // The row is written to the database before sendUploadSuccess is called with it.
            EChatCore.getInstance().getMessageDao().updateMessage(chatMessage);
            sendUploadSuccess(chatMessage);
        } else {
            LogUtils.iTag("EChat_CM", "mt = 866, can't match identityKey chatmessage");
            ChatMessage chatMessage2 = null;
            // fileType 2 builds a video row, 1 a voice row and 0 a plain file row; any other value
            // builds nothing, so nothing is stored and lastMsg stays null.
            if (2 == mt866Message.getFileType()) {
                // 视频

                VideoLocalMsg videoLocalMsg = new VideoLocalMsg();
                videoLocalMsg.setIdentityKey(mt866Message.getFileIdentity());
                videoLocalMsg.setFileSize(mt866Message.getFileSize());
                videoLocalMsg.setFileName(mt866Message.getFileName());
                videoLocalMsg.setRemoteVideoPath(mt866Message.getFileUrl());
                videoLocalMsg.setRemoteThumbnailPath(mt866Message.getVideoThumbUrl());
                videoLocalMsg.setMid(mt866Message.getMid());
                videoLocalMsg.setStaffId(mt866Message.getStaffId());
                videoLocalMsg.setStaffNickName(mt866Message.getStaffNickName());
                videoLocalMsg.setSendStatus(1);
                videoLocalMsg.setTm(mt866Message.getTm());
                videoLocalMsg.setProgress(100);
                // The new message belongs to the current visitor and the message's company, with
                // the company id narrowed from Long to int.
                videoLocalMsg.setMsgType(1);
                videoLocalMsg.setVisitorId(EChatCore.getInstance().getVisitorId2());
                videoLocalMsg.setCompanyId(mt866Message.getCompanyId().intValue());


                // Both clientFileId and identityKey get the file identity, so a repeated notice
                // for the same file finds this row through the lookup above.
                chatMessage2 = new ChatMessage();
                Map<String, Object> protoMap = GsonUtils.fromJson(videoLocalMsg.toJSONString(), GsonUtils.getMapType(String.class, Object.class));
                chatMessage2.setData(protoMap);
                chatMessage2.setVisitorId(videoLocalMsg.getVisitorId());
                chatMessage2.setCompanyId(videoLocalMsg.getCompanyId());
                chatMessage2.setClientFileId(videoLocalMsg.getIdentityKey());
                chatMessage2.setIdentityKey(videoLocalMsg.getIdentityKey());
                chatMessage2.setIsForward(0);
                chatMessage2.setShow(1);
                // The row's et is copied from the local message, whatever value that message holds
                // by default.
                chatMessage2.setEt(videoLocalMsg.getEt());
                chatMessage2.setMid(mt866Message.getMid().intValue());
                chatMessage2.setSendStatus(1);
                chatMessage2.setCreateTime(duration);
                chatMessage2.updateTm();

                try {
                    Context context = Utils.getApp().getApplicationContext();
                    lastMsg = I18nRulesUtils.getInstance(context).getMessageText(protoMap, true);
                } catch (Exception ignored) {
                }

            } else if (1 == mt866Message.getFileType()) {
                // 音频

                VoiceLocalMsg voiceLocalMsg = new VoiceLocalMsg();
                voiceLocalMsg.setIdentityKey(mt866Message.getFileIdentity());
                voiceLocalMsg.setFileSize(mt866Message.getFileSize());
                voiceLocalMsg.setFileName(mt866Message.getFileName());
                voiceLocalMsg.setRemoteFileUrl(mt866Message.getFileUrl());
                voiceLocalMsg.setMid(mt866Message.getMid());
                voiceLocalMsg.setStaffId(mt866Message.getStaffId());
                voiceLocalMsg.setStaffNickName(mt866Message.getStaffNickName());
                voiceLocalMsg.setSendStatus(1);
                voiceLocalMsg.setTm(mt866Message.getTm());
                voiceLocalMsg.setProgress(100);
                voiceLocalMsg.setMsgType(1);
                voiceLocalMsg.setVisitorId(EChatCore.getInstance().getVisitorId2());
                voiceLocalMsg.setCompanyId(mt866Message.getCompanyId().intValue());

                // Built the same way as the video row; only the payload type and its URL field
                // differ.
                chatMessage2 = new ChatMessage();
                Map<String, Object> protoMap = GsonUtils.fromJson(voiceLocalMsg.toJSONString(), GsonUtils.getMapType(String.class, Object.class));
                chatMessage2.setData(protoMap);
                chatMessage2.setVisitorId(voiceLocalMsg.getVisitorId());
                chatMessage2.setCompanyId(voiceLocalMsg.getCompanyId());
                chatMessage2.setClientFileId(voiceLocalMsg.getIdentityKey());
                chatMessage2.setIdentityKey(voiceLocalMsg.getIdentityKey());
                chatMessage2.setIsForward(0);
                chatMessage2.setShow(1);
                chatMessage2.setEt(voiceLocalMsg.getEt());
                chatMessage2.setMid(mt866Message.getMid().intValue());
                chatMessage2.setSendStatus(1);
                chatMessage2.setCreateTime(duration);
                chatMessage2.updateTm();

                try {
                    Context context = Utils.getApp().getApplicationContext();
                    lastMsg = I18nRulesUtils.getInstance(context).getMessageText(protoMap, true);
                } catch (Exception ignored) {
                }

            } else if (mt866Message.getFileType() == 0) {
                LogUtils.iTag("EChat_CM", "mt = 866, visitor send file from api");
                FileLocalMsg fileLocalMsg = new FileLocalMsg();
                fileLocalMsg.setIdentityKey(mt866Message.getFileIdentity());
                fileLocalMsg.setFileSize(mt866Message.getFileSize());
                fileLocalMsg.setFileName(mt866Message.getFileName());
                fileLocalMsg.setRemoteFileUrl(mt866Message.getFileUrl());
                // The plain-file payload gets a fixed et and its own fileType of 2, a different
                // field from the message's fileType of 0 that chose this branch; the row's et
                // copies this value.
                fileLocalMsg.setEt("164");
                fileLocalMsg.setFileType(2);
                fileLocalMsg.setMid(mt866Message.getMid());
                fileLocalMsg.setStaffId(mt866Message.getStaffId());
                fileLocalMsg.setStaffNickName(mt866Message.getStaffNickName());
                fileLocalMsg.setProgress(100);
                fileLocalMsg.setMsgType(1);
                fileLocalMsg.setSendStatus(1);
                fileLocalMsg.setTm(mt866Message.getTm());
                fileLocalMsg.setVisitorId(EChatCore.getInstance().getVisitorId2());
                fileLocalMsg.setCompanyId(mt866Message.getCompanyId().intValue());

                chatMessage2 = new ChatMessage();
                Map<String, Object> protoMap = GsonUtils.fromJson(fileLocalMsg.toJSONString(), GsonUtils.getMapType(String.class, Object.class));
                chatMessage2.setData(protoMap);
                chatMessage2.setVisitorId(fileLocalMsg.getVisitorId());
                chatMessage2.setCompanyId(fileLocalMsg.getCompanyId());
                chatMessage2.setClientFileId(fileLocalMsg.getIdentityKey());
                chatMessage2.setIdentityKey(fileLocalMsg.getIdentityKey());
                chatMessage2.setIsForward(0);
                chatMessage2.setShow(1);
                chatMessage2.setEt(fileLocalMsg.getEt());
                chatMessage2.setMid(mt866Message.getMid().intValue());
                chatMessage2.setSendStatus(1);
                chatMessage2.setCreateTime(duration);
                chatMessage2.updateTm();

                try {
                    Context context = Utils.getApp().getApplicationContext();
                    lastMsg = I18nRulesUtils.getInstance(context).getMessageText(protoMap, true);
                } catch (Exception ignored) {
                }
            }
            // updateMessage is also used to store the newly built row; it is skipped only when no
            // branch matched the file type.
            if (chatMessage2 != null) {
                EChatCore.getInstance().getMessageDao().updateMessage(chatMessage2);
            }
        }
        // Runs on every path, including with a null lastMsg when no branch produced text or the
        // text lookup failed.
        updateLastContent(companyId, lastMsg);

    }
}
