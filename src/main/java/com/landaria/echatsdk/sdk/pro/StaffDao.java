/*
 * Storage contract for staff records: insert one or many, delete all, and look staff up by company
 * id alone or together with a staff id.
 */
package com.landaria.echatsdk.sdk.pro;

import com.landaria.echatsdk.datalib.entity.Staff;

import java.util.List;

public interface StaffDao {
    void insert(Staff staff);

    void insertAll(List<Staff> staff);

    void deleteAll();

    List<Staff> getStaffsByCompanyId(Long companyId);

    Staff getStaff(Long companyId, String staffId);
}
