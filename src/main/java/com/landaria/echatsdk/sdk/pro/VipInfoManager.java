/*
 * Keeps the VIP flag, business metadata and push info for one user id in a MetaDataBind record.
 * Each record is stored as JSON in multi-process shared preferences under a key built from the
 * prefix plus the uid, and the active uid is stored under its own key. Most public methods change
 * the in-memory record only. bindMetaData, unbindMetaData and saveUserMetaData switch the active
 * uid, reload its record, change it and save it. isMetaDataBound also switches the active uid and
 * reloads, but does not save.
 */
package com.landaria.echatsdk.sdk.pro;

import android.text.TextUtils;

import com.landaria.echatsdk.core.utils.provider.MultiProcessSharedPreferences;
import com.landaria.echatsdk.model.BaseModel;
import com.landaria.echatsdk.model.MetaDataBind;

public class VipInfoManager {

    /**
     * Record keys are the prefix followed by the uid. A null uid is concatenated as the text
     * "null".
     */
    public static final String VIP_INFO_KEY_PREFIX = "kv_metadata_pushinfo_vip_info_";
    public static final String CURRENT_USER_KEY = "kv_metadata_pushinfo_vip_current_user";

    /**
     * Double-checked locking in getInstance relies on this field being volatile so other threads
     * never see a half-built instance.
     */
    public static volatile VipInfoManager instance;

    public MetaDataBind vipInfo;
    public String currentUid;


    public static VipInfoManager getInstance(){
        if(instance == null){
            synchronized (VipInfoManager.class){
                if(instance==null){
                    instance = new VipInfoManager();
                }
            }
        }


        return instance;
    }

    /**
     * Restores the last saved active uid and its record, so vipInfo is set before any other method
     * runs.
     */
    public VipInfoManager() {
        currentUid = getPrefs().getString(CURRENT_USER_KEY, null);
        loadVipInfo();
    }


    public boolean hasMetaData() {
        return !TextUtils.isEmpty(vipInfo.getMetaData());
    }

    public String getMetaData() {
        return vipInfo.getMetaData();
    }


    public VipInfoManager setVip(boolean vip){
        this.vipInfo.setVip(vip);
        return this;
    }

    public boolean isVip(){
        return this.vipInfo.isVip();
    }

    /**
     * Checks only the record currently in memory and does not reload it from storage.
     */
    public boolean isBound(){
        if(TextUtils.isEmpty(vipInfo.getUid())){
            return false;
        }
        if(TextUtils.isEmpty(vipInfo.getMetaData())){
            return false;
        }
        return true;
    }


    public String getPushInfo() {
        return vipInfo.getPushInfo();
    }


    /**
     * Every read and write goes to the "EChatSP" multi-process preferences, so other processes see
     * committed values.
     */
    public final MultiProcessSharedPreferences getPrefs() {
        return MultiProcessSharedPreferences.getInstance("EChatSP");
    }


    /**
     * The clear and set methods change only the in-memory record, which is written to storage only
     * on a later saveVipInfo.
     */
    public VipInfoManager clearMetaData(){
        this.vipInfo.setMetaData(null);
        return this;
    }

    public VipInfoManager clearPushInfo(){
        this.vipInfo.setPushInfo(null);
        return this;
    }


    /**
     * 从本地加载指定数据
     */
    public final void loadVipInfo(){
        String vipStr = this.getPrefs().getString(VIP_INFO_KEY_PREFIX+currentUid,"");
        MetaDataBind metaDataBind = BaseModel.parseObject(vipStr,MetaDataBind.class);
        // A null parse result is replaced by a new empty record, so vipInfo is never null after
        // loading.
        if(metaDataBind == null){
            metaDataBind = new MetaDataBind();
        }
        this.vipInfo = metaDataBind;
    }


    /**
     * Picks up an active uid that may have been changed in storage, for example by another
     * process, and reloads its record.
     */
    public VipInfoManager reloadCurrentUser(){
        currentUid = getPrefs().getString(CURRENT_USER_KEY, null);
        loadVipInfo();
        return this;
    }

    /**
     * commit writes synchronously. The record is saved under the current uid's key, and the
     * active-uid key is removed when the uid is empty.
     */
    public void saveVipInfo(){
        if(this.vipInfo!=null){
            this.getPrefs().edit().putString(VIP_INFO_KEY_PREFIX+currentUid,vipInfo.toJSONString()).commit();
        }

        if(TextUtils.isEmpty(currentUid)){
            this.getPrefs().edit().remove(CURRENT_USER_KEY).commit();
        }else{
            this.getPrefs().edit().putString(CURRENT_USER_KEY,currentUid).commit();
        }
    }

    /**
     * Does the same as bindMetaData but gives no success result.
     */
    public void saveUserMetaData(String uid,String metaData){
        if(TextUtils.isEmpty(uid)){
            return;
        }
        if(TextUtils.isEmpty(metaData)){
            return;
        }
        currentUid = uid;
        loadVipInfo();
        vipInfo.setUid(uid);
        vipInfo.setMetaData(metaData);
        saveVipInfo();
    }

    /**
     * 绑定业务数据
     */
    public boolean bindMetaData(String uid,String metaData){
        if(TextUtils.isEmpty(uid)){
            return false;
        }
        if(TextUtils.isEmpty(metaData)){
            return false;
        }
        currentUid = uid;
        loadVipInfo();
        vipInfo.setUid(uid);
        vipInfo.setMetaData(metaData);
        saveVipInfo();
        return true;
    }

    /**
     * 解绑
     */
    public boolean unbindMetaData(String uid){
        if(TextUtils.isEmpty(uid)){
            return false;
        }
        currentUid = uid;
        loadVipInfo();
        if(TextUtils.isEmpty(vipInfo.getUid())){
            return false;
        }
        if(TextUtils.isEmpty(vipInfo.getMetaData())){
            return false;
        }
        vipInfo.setMetaData(null);
        saveVipInfo();
        return true;
    }


    public VipInfoManager setMetaData(String metaData) {
        this.vipInfo.setMetaData(metaData);
        return this;
    }

    public VipInfoManager setPushInfo(String pushinfo) {
        this.vipInfo.setPushInfo(pushinfo);
        return this;
    }

    /**
     * Has a side effect: it switches the active uid and reloads its record without saving.
     */
    public boolean isMetaDataBound(String uid){
        if(TextUtils.isEmpty(uid)){
            return false;
        }
        currentUid = uid;
        loadVipInfo();

        if(TextUtils.isEmpty(vipInfo.getUid())){
            return false;
        }
        return !TextUtils.isEmpty(vipInfo.getMetaData());
    }


    /**
     * Checks the in-memory record without reloading. It is true only when the record's uid equals
     * uid and its metadata is non-empty.
     */
    public boolean isBoundTo(String uid){
        if(TextUtils.isEmpty(uid)){
            return false;
        }
        if(!uid.equals(vipInfo.getUid())){
            return false;
        }
        return !TextUtils.isEmpty(vipInfo.getMetaData());
    }


    public String getCurrentUid() {
        return currentUid;
    }


    /**
     * Loads the new user's record and stamps the uid on it. Neither the record nor the active uid
     * is stored until saveVipInfo is called.
     */
    public VipInfoManager switchUser(String uid){
        currentUid = uid;
        loadVipInfo();
        vipInfo.setUid(uid);
        return this;
    }


}
