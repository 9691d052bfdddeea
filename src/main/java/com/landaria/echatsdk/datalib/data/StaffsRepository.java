/*
 * Staff store that forwards each of its five StaffRepository calls unchanged to the local data
 * source. Results, nulls and exceptions are therefore those of that source. A single shared
 * instance is created by getInstance, and the source is fixed for its lifetime.
 */
package com.landaria.echatsdk.datalib.data;

import com.blankj.utilcode.util.ObjectUtils;
import com.landaria.echatsdk.datalib.entity.Staff;
import com.landaria.echatsdk.sdk.pro.StaffRepository;
import com.landaria.echatsdk.sdk.pro.StaffRepositoryImpl;

import java.util.List;

/**
 * The staff store the SDK uses; forwards every call to the local data source.
 */
public class StaffsRepository implements StaffRepository {

    public static volatile StaffsRepository instance;

    /**
     * Every call ends up here; it is final and set once in the constructor.
     */
    public final StaffRepository localDataSource;

    public StaffsRepository(StaffRepository localDataSource) {
        // ObjectUtils.requireNonNull rejects a null source at construction, not at the first call.
        this.localDataSource = ObjectUtils.requireNonNull(localDataSource);
    }

    /**
     * Only the first call's data source is used.
     */
    public static StaffsRepository getInstance(StaffRepositoryImpl localDataSource) {
        // Double-checked locking on the class: concurrent first calls still create one instance,
        // and the argument of any later call is not used.
        if (instance == null) {
            synchronized (StaffsRepository.class) {
                if (instance == null) {
                    instance = new StaffsRepository(localDataSource);
                }
            }
        }
        return instance;
    }

    @Override
    public void save(Staff staff) {
        localDataSource.save(staff);
    }

    @Override
    public void replaceAll(List<Staff> list) {
        localDataSource.replaceAll(list);
    }

    @Override
    public List<Staff> listStaff(Long companyId) {
        return localDataSource.listStaff(companyId);
    }

    @Override
    public Staff findStaff(Long companyId, String staffId) {
        return localDataSource.findStaff(companyId, staffId);
    }

    @Override
    public void clear() {
        localDataSource.clear();
    }
}
