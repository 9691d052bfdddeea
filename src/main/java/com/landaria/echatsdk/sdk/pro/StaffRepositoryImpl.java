/*
 * Staff storage over StaffDao, with one shared instance built on the first getInstance call; later
 * calls ignore their DAO argument. Saves and clear are queued as background tasks and return
 * before the DAO runs, while listStaff and findStaff query on the caller's thread.
 */
package com.landaria.echatsdk.sdk.pro;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.Staff;

import java.util.List;

public class StaffRepositoryImpl extends AsyncTaskRunner implements StaffRepository{

    public final StaffDao staffDao;

    public StaffRepositoryImpl(StaffDao staffDao) {
        this.staffDao = ObjectUtils.requireNonNull(staffDao);
    }

    /**
     * volatile so that the double-checked getInstance publishes a fully built object to other
     * threads.
     */
    public static volatile StaffRepositoryImpl instance;

    public static StaffRepositoryImpl getInstance(StaffDao staffDao) {
        if (StaffRepositoryImpl.instance == null) {
            synchronized (StaffRepositoryImpl.class) {
                if (StaffRepositoryImpl.instance == null) {
                    StaffRepositoryImpl.instance = new StaffRepositoryImpl(staffDao);
                }
            }
        }
        return instance;
    }

    @Override
    public void replaceAll(final List<Staff> staffs) {
        ObjectUtils.requireNonNull(staffs);
        execute(new AsyncTaskRunner.BackgroundTask<Object>() {
            @Override
            public Object run() {
                staffDao.insertAll(staffs);
                return null;
            }

        });
    }

    @Override
    public void save(final Staff staff) {
        ObjectUtils.requireNonNull(staff);
        execute(new AsyncTaskRunner.BackgroundTask<Object>() {
            @Override
            public Object run() {
                staffDao.insert(staff);
                return null;
            }

        });
    }

    @Override
    public List<Staff> listStaff(Long companyId) {
        // companyId must be non-null here; findStaff does not check its arguments.
        ObjectUtils.requireNonNull(companyId);
        return staffDao.getStaffsByCompanyId(companyId);
    }

    @Override
    public Staff findStaff(Long companyId, String staffId) {
        return staffDao.getStaff(companyId, staffId);
    }

    @Override
    public void clear() {
        // Deletion is queued, so a listStaff right after clear can still return old rows.
        execute(new BackgroundTask<Object>() {
            @Override
            public Object run() {
                staffDao.deleteAll();
                return null;
            }
        });
    }


}
