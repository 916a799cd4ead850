/*
 * Adds a typed payload and a page count; Gson resolves T from the service method's generic return
 * type.
 */
package com.elnorex.phonelocation.net.net;

public class DataResponse<T> extends ApiResponse {
    private T data;
    private int totalPage;

    public T getData() {
        return data;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
