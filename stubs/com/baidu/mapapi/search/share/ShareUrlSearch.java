// Stand-in for the Baidu search SDK's ShareUrlSearch: answers with a geo: URL, posted to the main looper.
package com.baidu.mapapi.search.share;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.model.LatLng;

public class ShareUrlSearch {
    final Handler h = new Handler(Looper.getMainLooper());
    OnGetShareUrlResultListener listener;
    public static ShareUrlSearch newInstance() { return new ShareUrlSearch(); }
    public void setOnGetShareUrlResultListener(OnGetShareUrlResultListener l) { listener = l; }
    /**
     * Builds a local geo: URL without asking Baidu's service, which returns a share link instead.
     */
    public boolean requestLocationShareUrl(LocationShareURLOption o) {
        LatLng p = o.location;
        String ll = p == null ? null : p.latitude + "," + p.longitude;
        ShareUrlResult r = new ShareUrlResult(p == null ? null : "geo:" + ll + "?q=" + ll + "(" + o.name + ")");
        h.post(() -> { if (listener != null) listener.onGetLocationShareUrlResult(r); });
        return true;
    }
    public void destroy() { listener = null; h.removeCallbacksAndMessages(null); }
}
