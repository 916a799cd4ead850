// Stand-in for the Baidu search SDK's share-URL result listener.
package com.baidu.mapapi.search.share;

public interface OnGetShareUrlResultListener {
    void onGetPoiDetailShareUrlResult(ShareUrlResult r);
    void onGetLocationShareUrlResult(ShareUrlResult r);
    void onGetRouteShareUrlResult(ShareUrlResult r);
}
