/*
 * Keeps the most recently reported user in a lazily created shared instance and persists two
 * preference records. One is a single current-login JSON object. The other is a login-history JSON
 * array, newest entry first and capped at ten. A separate counter is stored under the decimal user
 * id as its key. Login, bind and unbind callbacks set the in-memory user, rewrite the current
 * record and, in most paths, rebuild the history and bump the counter; bind and unbind also post
 * an event tagged EVENT_BIND_ACTION_SUCCESS. The readers parse the same stored JSON back into
 * LoginHistory objects, and the history readers attach each user's counter.
 */
package com.obterex.sdk.account.impl;

import android.text.TextUtils;

import com.fun.sdk.base.FunSdk;
import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.FunJson;
import com.fun.sdk.base.utils.FunSPref;
import com.obterex.sdk.account.FPRole;
import com.obterex.sdk.account.bean.FPUser;
import com.obterex.sdk.account.bean.LoginHistory;
import com.obterex.sdk.account.notify.EventHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountManager {
	/**
	 * Created on the first getInstance call; every caller then shares this one object and its
	 * fpUser field.
	 */
	private static AccountManager instance;

	public static AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	/**
	 * Holds the user from the latest login, bind or unbind callback, and stays null until one of
	 * them runs.
	 */
	private FPUser fpUser;

	/**
	 * The user must be non-null because both save helpers dereference it. The role is set on the
	 * same object after the saves, and the stored records do not include it, so moving that line
	 * does not change what is persisted.
	 */
	public void loginSuccess(FPRole fpRole, FPUser fpUser) {
		this.fpUser = fpUser;
		saveCurrentAccount(fpUser);
		saveLoginHistory(fpUser);
		this.fpUser.fpRole = fpRole;
	}
    /**
     * The current record and the event are always produced. The history and the per-user counter
     * are only touched when isSwitchBind is true.
     */
    public void bindActionSuccess(FPUser fpUser, boolean isSwitchBind) {
        this.fpUser = fpUser;
        saveCurrentAccount(fpUser);
        EventHandler.buildEvent().setTag("EVENT_BIND_ACTION_SUCCESS").post();
        if (isSwitchBind) {
            saveBindLoginHistory(fpUser);
        }
    }
	public FPUser getFpUser() {
		return fpUser;
	}

    /**
     * 获取所有 登录历史
     */
    public List<LoginHistory> getLoginHistory() {
        // Reads the whole stored history array. Each element is mapped to a LoginHistory, and its
        // count comes from the counter the save methods keep under the same uid string.
        final String json = FunSPref.getStr(FunSdk.getAppContext(), "FP_SDK__ACCOUNT_LOGIN_HISTORY");
        FunLog.i("[AccountManager::getLoginHistory]");

            final JSONArray jsonArray = FunJson.toJArray(json);
            final List<LoginHistory> loginHistoryList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject obj = (JSONObject) FunJson.opt(jsonArray, i);
                LoginHistory jNew = new LoginHistory();
                jNew.fpUid = FunJson.optLong(obj, "fpUid");
                jNew.type = FunJson.optInt(obj, "type");
                jNew.name = FunJson.optString(obj, "name");
                jNew.time = FunJson.optLong(obj, "time");
                jNew.session = FunJson.optString(obj, "session");
                jNew.count = FunSPref.getInt(FunSdk.getAppContext(), Long.toString(jNew.fpUid));

                // Entries with an empty name or session are skipped, so the returned list can be
                // shorter than the stored array.
                if (!jNew.name.isEmpty() && !jNew.session.isEmpty()) {
                    loginHistoryList.add(jNew);
                }
            }

            return loginHistoryList;
    }

    /**
     * 获取指定 fun+ id 的登录历史
     */
    public LoginHistory getLoginHistory(final long fpUid) {
    	FunLog.i("AccountManager::getLoginHistory > fpUid: {1}", fpUid);
        // Non-positive ids return null without reading preferences.
        if (fpUid <= 0) {
            return null;
        }

        final String json = FunSPref.getStr(FunSdk.getAppContext(), "FP_SDK__ACCOUNT_LOGIN_HISTORY");
        FunLog.i("[AccountManager::getLoginHistory]");

            final JSONArray jsonArray = FunJson.toJArray(json);
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject obj = (JSONObject) FunJson.opt(jsonArray, i);
                long tmpFpUid = FunJson.optLong(obj, "fpUid");
                // A matching entry with an empty name or session does not end the scan. A later
                // entry with the same uid and both fields set can still be returned, and the first
                // such entry wins.
                if (tmpFpUid == fpUid) {
                    final String session = FunJson.optString(obj, "session");
                    final String name = FunJson.optString(obj, "name");
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(session)) {
                        final LoginHistory loginHistory = new LoginHistory();
                        loginHistory.fpUid = tmpFpUid;
                        loginHistory.session = session;
                        loginHistory.name = name;
                        loginHistory.type = FunJson.optInt(obj, "type");
                        loginHistory.time = FunJson.optLong(obj, "time");
                        loginHistory.count = FunSPref.getInt(FunSdk.getAppContext(), Long.toString(loginHistory.fpUid));
                        return loginHistory;
                    }
                }
            }

        return null;
    }

    /**
     * 获取当前登录账号历史
     */
    public LoginHistory getCurrentLogin() {
        // An empty string, which clearCurrentLogin writes, is reported as no current login.
        final String json = FunSPref.getStr(FunSdk.getAppContext(), "FP_SDK__ACCOUNT_LOGIN_CURRENT");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        FunLog.i("[CnAccountInternal|getCurrentLogin]");
        final JSONObject obj = FunJson.toJObject(json);
        // Unlike the history readers, this object gets no count value.
        LoginHistory loginHistory = new LoginHistory();
        loginHistory.fpUid = FunJson.optLong(obj, "fpUid");
        loginHistory.type = FunJson.optInt(obj, "type");
        loginHistory.name = FunJson.optString(obj, "name");
        loginHistory.time = FunJson.optLong(obj, "time");
        loginHistory.session = FunJson.optString(obj, "session");
        return loginHistory;
    }

    /**
     * 清除当前登录信息
     */
    public void clearCurrentLogin() {
        FunLog.d("[ApiHelper|clearCurrentLogin]");
        // Blanks the value instead of removing the key, so getCurrentLogin returns null
        // afterwards; the history array is left as it is.
        FunSPref.putStr(FunSdk.getAppContext(), "FP_SDK__ACCOUNT_LOGIN_CURRENT", "");
    }

    private static void saveCurrentAccount(final FPUser fpUser) {
        // The timestamp is always the moment of saving, not an earlier login time.
        final String saveJson = new LoginHistory(fpUser.fpUid, fpUser.loginType, fpUser.displayName,
                System.currentTimeMillis(), fpUser.sessionKey).toJObject().toString();
        FunLog.d("[ApiHelper|saveCurrentAccount] fpUid:*** {0} ***", fpUser.fpUid);
        FunSPref.putStr(FunSdk.getAppContext(), "FP_SDK__ACCOUNT_LOGIN_CURRENT", saveJson);
    }

    /**
     * 保存绑定后的登录历史
     */
    private static void saveBindLoginHistory(final FPUser fpUser) {
        // Entries match here on both fpUid and login type. For example, with history [uid 5/type
        // 1, uid 7/type 2], binding uid 7/type 2 yields [7/2 refreshed, 5/1], while uid 7/type 3
        // yields [7/3 new, 5/1, 7/2].
        final String json = FunSPref.getStr(FunSdk.getAppContext(), "FP_SDK__ACCOUNT_LOGIN_HISTORY");

        final JSONArray jsonArray = FunJson.toJArray(json);
        List<LoginHistory> loginHistoryList = new ArrayList<>();
        final long time = System.currentTimeMillis();

        boolean newLogin = true;
        LoginHistory loginCurrent = null;

        for (int i = 0; i < jsonArray.length(); ++i) {
            final JSONObject obj = (JSONObject) FunJson.opt(jsonArray, i);
            LoginHistory loginHistory = new LoginHistory();
            loginHistory.fpUid = FunJson.optLong(obj, "fpUid");
            loginHistory.type = FunJson.optInt(obj, "type");
            loginHistory.name = FunJson.optString(obj, "name");
            loginHistory.time = FunJson.optLong(obj, "time");
            loginHistory.session = FunJson.optString(obj, "session");

            // Every matching entry is kept out of the list, and each match overwrites
            // loginCurrent. Duplicates in storage therefore collapse to the last matching one,
            // which then moves to the front.
            if (fpUser.fpUid == loginHistory.fpUid && fpUser.loginType == loginHistory.type) {
                // 把当前登录账号放在第一个
                newLogin = false;
                // The stored name is replaced only by a non-empty display name, while the session
                // and time are always refreshed.
                if (fpUser.displayName != null && !fpUser.displayName.isEmpty()) {
                    loginHistory.name = fpUser.displayName;
                }
                loginHistory.session = fpUser.sessionKey;
                loginHistory.time = time;
                loginCurrent = loginHistory;
            } else {
                loginHistoryList.add(loginHistory);
            }
        }

        // When nothing matched, a fresh entry is built, so the list grows by one before it is
        // capped.
        if (newLogin) {
            loginCurrent = new LoginHistory(fpUser.fpUid, fpUser.loginType, fpUser.displayName, time, fpUser.sessionKey);
        }

        // 新纪录放在第一个位置。
        loginHistoryList.add(0, loginCurrent);

        // 包含当前最近10条登录账号
        final int MAX_HISTORY_RECORDS = 10;
        // With ten stored entries plus one new user, the list holds eleven and subList keeps
        // indices 0 to 9, dropping the oldest entry at the end.
        if (loginHistoryList.size() > MAX_HISTORY_RECORDS) {
            loginHistoryList = loginHistoryList.subList(0, MAX_HISTORY_RECORDS);
        }

        final JSONArray jsonArrayTmp = new JSONArray();
        for (int i = 0; i < loginHistoryList.size(); ++i) {
        	jsonArrayTmp.put(loginHistoryList.get(i).toJObject());
        }

        final String saveJson = jsonArrayTmp.toString();
        FunLog.d("[ApiHelper|saveLoginHistory] records:*** {0} ***", jsonArrayTmp.length());
        FunSPref.putStr(FunSdk.getAppContext(), "FP_SDK__ACCOUNT_LOGIN_HISTORY", saveJson);

        // 累计该用户的登录次数
        final String uid = Long.toString(fpUser.fpUid);

        // The counter key is the uid alone, so logins of one uid under different types add to the
        // same count.
        int count = FunSPref.getInt(FunSdk.getAppContext(), uid);
        ++count;
        FunSPref.putInt(FunSdk.getAppContext(), uid, count);
    }


	/**
	 * 保存登录历史
	 */
	private static void saveLoginHistory(final FPUser fpUser) {
		// 获取登录历史
        final String json = FunSPref.getStr(FunSdk.getAppContext(), "FP_SDK__ACCOUNT_LOGIN_HISTORY");

            final JSONArray jsonArray = FunJson.toJArray(json);
            List<LoginHistory> loginHistoryList = new ArrayList<>();
            final long time = System.currentTimeMillis();

            boolean newLogin = true;
            LoginHistory loginCurrent = null;

            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject obj = (JSONObject) FunJson.opt(jsonArray, i);
                LoginHistory loginHistory = new LoginHistory();
                loginHistory.fpUid = FunJson.optLong(obj, "fpUid");
                loginHistory.type = FunJson.optInt(obj, "type");
                loginHistory.name = FunJson.optString(obj, "name");
                loginHistory.time = FunJson.optLong(obj, "time");
                loginHistory.session = FunJson.optString(obj, "session");

                // Matching here is on fpUid only, and the entry's type is overwritten with the new
                // login type. One uid therefore never keeps more than one entry through this path.
                if (fpUser.fpUid == loginHistory.fpUid) {
                    // 把当前登录账号放在第一个
                    newLogin = false;
                    loginHistory.type = fpUser.loginType;
                    if (fpUser.displayName != null && !fpUser.displayName.isEmpty()) {
                        loginHistory.name = fpUser.displayName;
                    }
                    loginHistory.session = fpUser.sessionKey;
                    loginHistory.time = time;
                    loginCurrent = loginHistory;
                } else {
                    loginHistoryList.add(loginHistory);
                }
            }

            // Reached when no stored entry had this uid; the new entry goes to the front and may
            // push the oldest one past the cap.
            if (newLogin) {
                loginCurrent = new LoginHistory(fpUser.fpUid, fpUser.loginType, fpUser.displayName, time, fpUser.sessionKey);
            }

            // 新纪录放在第一个位置。
            loginHistoryList.add(0, loginCurrent);

            // 包含当前最近10条登录账号
            if (loginHistoryList.size() > 10) {
                loginHistoryList = loginHistoryList.subList(0, 10);
            }

            // The kept entries are written back in list order, so index 0 is always the user who
            // just logged in.
            JSONArray jsonArrayTmp = new JSONArray();
            for (int i = 0; i < loginHistoryList.size(); ++i) {
            	jsonArrayTmp.put(loginHistoryList.get(i).toJObject());
            }

        // 保存登录历史
    	String saveJson = jsonArrayTmp.toString();
        FunLog.d("[ApiHelper|saveLoginHistory] records:*** {0} ***", jsonArrayTmp.length());
        FunSPref.putStr(FunSdk.getAppContext(), "FP_SDK__ACCOUNT_LOGIN_HISTORY", saveJson);

        // 累计该用户的登录次数
        final String uid = Long.toString(fpUser.fpUid);

        // Incremented on every login through loginSuccess, even when the history entry was only
        // refreshed.
        int count = FunSPref.getInt(FunSdk.getAppContext(), uid);
        ++count;
        FunSPref.putInt(FunSdk.getAppContext(), uid, count);
	}


    /**
     * The event is posted after the current record is written and before the history is rebuilt. A
     * failure inside saveUnBindLoginHistory therefore surfaces to the caller only after the event
     * has gone out.
     */
    public void unBindActionSuccess(FPUser fpUser) {
        this.fpUser = fpUser;
        saveCurrentAccountFromUnBind(fpUser);
        EventHandler.buildEvent().setTag("EVENT_BIND_ACTION_SUCCESS").post();
        saveUnBindLoginHistory(fpUser);
    }
    private static void saveCurrentAccountFromUnBind(final FPUser fpUser) {
        try {
            // Type and name come from the first bindInfo element rather than from loginType and
            // displayName. Any exception, for example when that element is missing, is logged and
            // leaves the previous current record in place.
            final String saveJson = new LoginHistory(fpUser.fpUid, fpUser.bindInfo.get(0).bindType, fpUser.bindInfo.get(0).displayName,
                    System.currentTimeMillis(), fpUser.sessionKey).toJObject().toString();
            FunLog.d("[ApiHelper|saveCurrentAccount] fpUid:*** {0} ***", fpUser.fpUid);
            FunSPref.putStr(FunSdk.getAppContext(), "FP_SDK__ACCOUNT_LOGIN_CURRENT", saveJson);
        } catch (Exception e) {
            FunLog.w("[ApiHelper|saveCurrentAccountFromUnBind]");
        }
    }
    /**
     * Removes every entry with this uid, whatever its type, but leaves the current record and the
     * per-user counter alone.
     */
    public void deleteHistoryAccount(long fpUid) {
        final JSONArray jsonArray = FunJson.toJArray(FunSPref.getStr(FunSdk.getAppContext(), "FP_SDK__ACCOUNT_LOGIN_HISTORY"));
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject historyItem = (JSONObject) FunJson.opt(jsonArray, i);
            long itemFpUid = FunJson.optLong(historyItem, "fpUid");
            if (itemFpUid == fpUid) {
                jsonArray.remove(i);
                // Stepping back re-checks the element that shifted into slot i. For example,
                // deleting 5 from [5, 5, 7] removes index 0, re-checks the new index 0 and removes
                // it, then keeps 7.
                i--;
            }
        }
        final String saveJson = jsonArray.toString();
        FunSPref.putStr(FunSdk.getAppContext(), "FP_SDK__ACCOUNT_LOGIN_HISTORY", saveJson);
    }
    /**
     * 保存解绑后的登录历史
     */
    private static void saveUnBindLoginHistory(final FPUser fpUser) {
        final String json = FunSPref.getStr(FunSdk.getAppContext(), "FP_SDK__ACCOUNT_LOGIN_HISTORY");

        final JSONArray jsonArray = FunJson.toJArray(json);
        List<LoginHistory> loginHistoryList = new ArrayList<>();
        final long time = System.currentTimeMillis();
        LoginHistory loginCurrent = null;

        for (int i = 0; i < jsonArray.length(); ++i) {
            final JSONObject obj = (JSONObject) FunJson.opt(jsonArray, i);
            LoginHistory loginHistory = new LoginHistory();
            loginHistory.fpUid = FunJson.optLong(obj, "fpUid");
            loginHistory.type = FunJson.optInt(obj, "type");
            loginHistory.name = FunJson.optString(obj, "name");
            loginHistory.time = FunJson.optLong(obj, "time");
            loginHistory.session = FunJson.optString(obj, "session");

            // Every entry for this uid is dropped regardless of type and replaced by one entry
            // built from the first bindInfo element.
            if (fpUser.fpUid != loginHistory.fpUid) {
                loginHistoryList.add(loginHistory);
            }
        }
        // This line has no try block, so a missing first bindInfo element throws out of
        // unBindActionSuccess before the history or the counter is written.
        loginCurrent = new LoginHistory(fpUser.fpUid, fpUser.bindInfo.get(0).bindType, fpUser.bindInfo.get(0).displayName, time, fpUser.sessionKey);
        // 新纪录放在第一个位置。
        loginHistoryList.add(0, loginCurrent);

        // 包含当前最近10条登录账号
        if (loginHistoryList.size() > 10) {
            // Caps the list at ten entries, with the new entry at index 0 and the oldest ones cut
            // from the end.
            loginHistoryList = loginHistoryList.subList(0, 10);
        }

        JSONArray jsonArrayTmp = new JSONArray();
        for (int i = 0; i < loginHistoryList.size(); ++i) {
            jsonArrayTmp.put(loginHistoryList.get(i).toJObject());
        }

        // 保存登录历史
        String saveJson = jsonArrayTmp.toString();
        FunLog.d("[ApiHelper|saveLoginHistory] records:*** {0} ***", jsonArrayTmp.length());
        FunSPref.putStr(FunSdk.getAppContext(), "FP_SDK__ACCOUNT_LOGIN_HISTORY", saveJson);

        // 累计该用户的登录次数
        final String uid = Long.toString(fpUser.fpUid);

        // The counter also rises after an unbind, so it counts every history rewrite for this uid,
        // not just logins.
        int count = FunSPref.getInt(FunSdk.getAppContext(), uid);
        ++count;
        FunSPref.putInt(FunSdk.getAppContext(), uid, count);
    }
}
