// Stand-in for the Baidu map SDK's BitmapDescriptor (empty).
package com.baidu.mapapi.map;

public class BitmapDescriptor {}
