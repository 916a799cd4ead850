// Stand-in for the JPush push service manager: keeps what it is given.
package com.gta.utils.thirdParty.jPush;

import android.content.Context;

public class JPushManager {
    static final JPushManager instance = new JPushManager();
    Context context;
    Class<?> activityClass;
    boolean enabled;
    public static JPushManager getInstance() { return instance; }
    public void init(Context c, Class<?> cls) { context = c; activityClass = cls; }
    public void setEnabled(boolean b) { enabled = b; }
}
