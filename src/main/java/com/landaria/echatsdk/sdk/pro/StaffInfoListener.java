/*
 * Handles a staff-info push received on a CometD channel and stores it in the staff repository.
 * The message data map is converted to MT689StaffInfoMessage. For each entry, an existing Staff is
 * looked up by the message's company id and the entry's staff id, or a new one is created with
 * those keys. The head, info, nickname and phone fields are overwritten, and the collected list is
 * written with replaceAll. A null or empty entry list writes nothing.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.connect.model.receive.MT689StaffInfoMessage;
import com.landaria.echatsdk.core.EChatCore;
import com.landaria.echatsdk.core.utils.GsonUtils;
import com.landaria.echatsdk.core.utils.LogUtils;
import com.landaria.echatsdk.datalib.entity.Staff;

import java.util.ArrayList;
import java.util.List;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class StaffInfoListener extends ChatMessageHandler2 {
    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, Message message) {
        LogUtils.iTag("EChat_CM", "DataStream mt = 689 save in staffs");
        MT689StaffInfoMessage infoMessage = GsonUtils.toBean(
                message.getDataAsMap(),
                MT689StaffInfoMessage.class
        );
        List<MT689StaffInfoMessage.StaffInfo> staffInfoList = infoMessage.getStaffInfoList();
        if (staffInfoList != null && !staffInfoList.isEmpty()) {
            List<Staff> staffs = new ArrayList<>();
            for (MT689StaffInfoMessage.StaffInfo info : staffInfoList) {
                // Every entry uses the single company id carried by the message.
                Staff staff = EChatCore
                        .getInstance()
                        .getStaffsRepo()
                        .findStaff(
                                infoMessage.getCompanyId(),
                                info.getStaffId()
                        );
                if (staff == null) {
                    staff = new Staff();
                    staff.setCompanyId(infoMessage.getCompanyId());
                    staff.setStaffId(info.getStaffId());
                }
                // The four profile fields are copied as they are, so a null in the message clears
                // the stored value.
                staff.setStaffHead(info.getStaffHead());
                staff.setStaffInfo(info.getStaffInfo());
                staff.setStaffNickName(info.getStaffNickName());
                staff.setStaffPhone(info.getStaffPhone());
                staffs.add(staff);
            }
            // One replaceAll call covers the whole batch; entries whose staff ids repeat each
            // produce their own element.
            EChatCore
                    .getInstance()
                    .getStaffsRepo()
                    .replaceAll(staffs);
        }
    }
}
