/*
 * Reply of register, whose result sits in a nested head object with resultCode and resultMsg
 * rather than in ApiResponse's code and message. Gson fills it through the no-argument
 * constructor; the two-argument one builds such a reply locally.
 */
package com.elnorex.phonelocation.net;

public class RegisterResponseBean {
    private Head head;

    public RegisterResponseBean() {
    }

    public RegisterResponseBean(String resultCode, String resultMsg) {
        head = new Head();
        head.resultCode = resultCode;
        head.resultMsg = resultMsg;
    }

    public Head getHead() {
        return head;
    }

    public static class Head {
        private String resultCode;
        private String resultMsg;

        public String getResultCode() {
            return resultCode;
        }

        public String getResultMsg() {
            return resultMsg;
        }
    }
}
