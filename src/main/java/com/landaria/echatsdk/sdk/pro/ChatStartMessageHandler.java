/*
 * Handles chat-start pushes by upserting the visitor's Chat row for the sending company and
 * marking it started with the pushed talk id. When the push carries staff details, it also upserts
 * the staff's head, info, nickname and phone. The payload map is bound to MT604ChatStartMessage
 * through Gson. Both store updates finish before the parent handler processes the same message.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.connect.model.receive.MT604ChatStartMessage;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.Chat;
import com.landaria.echatsdk.datalib.entity.Staff;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

import java.util.Map;

public class ChatStartMessageHandler extends ChatMessageHandler2 {
    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        Map<String, Object> map = message.getDataAsMap();
        MT604ChatStartMessage mt604ChatStartMessage = GsonUtils.toBean(map, MT604ChatStartMessage.class);
        int staffId = mt604ChatStartMessage.getStaffId();
        long companyId = mt604ChatStartMessage.getCompanyId();
        final String talkId = mt604ChatStartMessage.getTalkId();
        // A company id of 0 or less skips the chat upsert entirely, but the staff update below
        // still runs.
        if (companyId > 0) {
            Chat chat = EChatCore.getInstance().getChatDao().findByVisitor(EChatCore.getInstance().getVisitorId2(), companyId);
            // The chat is looked up by the current visitor and company, so each pair has at most
            // one row written here. A new row gets its creation time and owner set, while an
            // existing row only has its timestamp refreshed.
            boolean needInsert = chat == null;
            if (needInsert) {
                chat = new Chat();
                chat.setCreateTime(System.currentTimeMillis());
                chat.updateTm();
                chat.setVisitorId(EChatCore.getInstance().getVisitorId2());
                chat.setCompanyId(companyId);
            } else {
                chat.updateTm();
            }

            // A staff id of 0 means no agent was named, so any staff already stored on an existing
            // chat is kept.
            if (staffId != 0) {
                chat.setStaffId(staffId);
            }

            // A chat start always sets status 2 and talk type 1, whereas the status handler sets
            // status 0 and takes the talk type from the message.
            chat.setChatStatus(2);
            chat.setTalkId(talkId);
            chat.setTalkType(1);

            if (needInsert) {
                EChatCore.getInstance().getChatDao().insert(chat);
            } else {
                EChatCore.getInstance().getChatDao().update(chat);
            }
            LogUtils.iTag("EChat_CM", "mt = 604 update chat status");
        }

        if (mt604ChatStartMessage.getStaffDetailInfo() != null) {
            MT604ChatStartMessage.StaffInfo staffDetailInfo = mt604ChatStartMessage.getStaffDetailInfo();
            // The staff lookup uses the platform company id, but a newly created Staff gets the
            // company id from the message. A staff saved under one id may therefore not be found
            // again under the other.
            Staff staff = EChatCore.getInstance().getStaffsRepo().findStaff(EChatCore.getInstance().getPlatformCompanyId(), mt604ChatStartMessage.getStaffId() + "");
            if (staff == null) {
                staff = new Staff();
                staff.setCompanyId(mt604ChatStartMessage.getCompanyId());
                staff.setStaffId(mt604ChatStartMessage.getStaffId() + "");
            }

            staff.setStaffHead(staffDetailInfo.getStaffHead());
            staff.setStaffInfo(staffDetailInfo.getStaffInfo());
            // The nickname comes from the top-level message rather than from the staff detail
            // block, unlike the other three fields.
            staff.setStaffNickName(mt604ChatStartMessage.getStaffNickName());
            staff.setStaffPhone(staffDetailInfo.getStaffPhone());

            EChatCore.getInstance().getStaffsRepo().save(staff);

            LogUtils.iTag("EChat_CM", "mt = 604 update staff info");
        }

        // The parent handler runs last, so anything it triggers already sees the updated chat and
        // staff rows.
        super.onMessage(channel, message);
    }
}
