/*
 * Keeps the doctor's login state and clinic settings in key-value storage through SaveUtils under
 * four fixed keys, and exposes one shared instance through getInstance. doctorLogin writes the
 * token and the login flag, and the clinic methods save values and read them back. userExit
 * removes all four keys, after which hasDoctorLogin falls back to false.
 */
package com.obsato.beykeCP.manager;

import com.obsato.api.utils.LogUtils;
import com.obsato.api.utils.SaveUtils;

import java.io.File;

public class UserManager {

    private static String TOKEN = "token";
    private static String IS_DOCTOR_LOGIN = "isDoctorLogin";
    private static UserManager INSTANCE = new UserManager();
    private static String CLINIC_ID = "clinicId";
    private static String CLINIC_EXTERNAL_DIR = "clinicExternalDir";

    public void doctorLogin(String token) {
        SaveUtils.put(TOKEN, token);
        SaveUtils.put(IS_DOCTOR_LOGIN, true);
        LogUtils.debug("登录成功");
    }

    public boolean hasDoctorLogin() {
        return SaveUtils.getBoolean(IS_DOCTOR_LOGIN, false);
    }

    /**
     * A null id is ignored, so any previously saved id stays in place.
     */
    public void saveClinicId(String clinicId) {
        if(clinicId != null) {
            SaveUtils.put(CLINIC_ID, clinicId);
        }
    }

    public String getClinicId() {
        return SaveUtils.getString(CLINIC_ID, null);
    }

    public void saveClinicExternalDir(String clinicExternalDir) {
        if(clinicExternalDir != null && !clinicExternalDir.isEmpty()) {
            SaveUtils.put(CLINIC_EXTERNAL_DIR, clinicExternalDir);
        }
    }

    /**
     * Returns null when nothing was saved or the stored path is empty; nothing here checks that
     * the directory exists.
     */
    public File getClinicExternalDir() {
        String dir = SaveUtils.getString(CLINIC_EXTERNAL_DIR, null);
        if(dir != null && !dir.isEmpty()) {
            return new File(dir);
        }
        return null;
    }

    public void userExit() {
        SaveUtils.removeKey(TOKEN);
        SaveUtils.removeKey(CLINIC_ID);
        SaveUtils.removeKey(IS_DOCTOR_LOGIN);
        SaveUtils.removeKey(CLINIC_EXTERNAL_DIR);
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }
}
