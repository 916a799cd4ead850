/*
 * Holds the login session both in memory and in the user_cache preferences. init loads it once,
 * setLoginData replaces and persists it, and HttpUtils and ConfigUtils read the token and server
 * config through getLoginData. The saved user name and password are kept separately under their
 * own keys.
 */
package com.elnorex.phonelocation.net.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Map;

public class CacheUtils {
    private static SharedPreferences preferences;
    private static LoginData loginData;

    /**
     * Must run before any other method, since all of them use preferences or loginData.
     */
    public static void init(Context context) {
        preferences = context.getSharedPreferences("user_cache", Context.MODE_PRIVATE);
        // With nothing stored, the "{}" default yields a LoginData whose fields are null or false,
        // rather than a null LoginData.
        loginData = new Gson().fromJson(preferences.getString("login_data", "{}"), LoginData.class);
    }

    public static void setUserNamePassword(String userName, String password) {
        // apply() writes to disk asynchronously, but reads in this process see the new values at
        // once.
        preferences.edit().putString("user_name", userName).putString("password", password).apply();
    }

    public static UserPassword getUserPassword() {
        // Values that were never saved come back as empty strings.
        return new UserPassword(preferences.getString("user_name", ""), preferences.getString("password", ""));
    }

    public static LoginData getLoginData() {
        return loginData;
    }

    public static void setLoginData(LoginData data) {
        loginData = data;
        // Keeps memory and storage in step; a change made with setVip alone stays in memory until
        // this is called again.
        preferences.edit().putString("login_data", new Gson().toJson(data)).apply();
    }

    public static class UserPassword {
        private final String userName;
        private final String password;

        UserPassword(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }
    }

    public static class LoginData {
        private String userName;
        private String token;
        private boolean vip;
        private Map<String, String> config;

        public String getUserName() {
            return userName;
        }

        public String getToken() {
            return token;
        }

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public String getConfig(String key, String defaultValue) {
            // Returns defaultValue when the server sent no config map or no entry for key.
            return config != null && config.get(key) != null ? config.get(key) : defaultValue;
        }
    }
}
