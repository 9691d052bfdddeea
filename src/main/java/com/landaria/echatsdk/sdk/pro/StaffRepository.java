/*
 * Stores and finds Staff by company and staff ID, with callback types that report one staff or a
 * list on success, or onError without detail.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.datalib.entity.Staff;

import java.util.List;

public interface StaffRepository {
    void save(Staff staff);

    void replaceAll(List<Staff> list);

    List<Staff> listStaff(Long companyId);

    Staff findStaff(Long companyId, String staffId);

    void clear();

    public interface StaffCallback {
        void onSuccess(Staff staff);

        void onError();
    }

    public interface StaffListCallback {
        void onSuccess(List<Staff> list);

        void onError();
    }
}
