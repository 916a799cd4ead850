// Stand-in for the Baidu search SDK's ShareUrlResult: the share URL (null on failure).
package com.baidu.mapapi.search.share;

public class ShareUrlResult {
    final String url;
    public ShareUrlResult(String u) { url = u; }
    public String getUrl() { return url; }
}
