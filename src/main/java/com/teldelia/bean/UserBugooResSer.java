/*
 * Reply carrying a String success value and a list of UserBugooIdRes items, each pairing a bugooid
 * with a token. The item type is a static nested class, so it can be created without an outer
 * instance.
 */
package com.teldelia.bean;

import java.util.List;

/**
 * 用户 bugooid 与 token 的服务器返回
 */
public class UserBugooResSer {

    private String success;
    private List<UserBugooIdRes> list;

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setList(List<UserBugooIdRes> list) {
        this.list = list;
    }

    public String getSuccess() {
        return success;
    }

    public List<UserBugooIdRes> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "UserBugooResSer{" +
                "success='" + success + '\'' +
                ", list=" + list +
                '}';
    }

    public static class UserBugooIdRes {
        /**
         * bugooid is an int here but a String in every request bean in this package, so it must be
         * converted before reuse; for example, String.valueOf turns 42 into "42". A value that is
         * never set reads as 0.
         */
        private int bugooid;
        private String token;

        public void setBugooid(int bugooid) {
            this.bugooid = bugooid;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getBugooid() {
            return bugooid;
        }

        public String getToken() {
            return token;
        }

        @Override
        public String toString() {
            return "UserBugooIdRes{" +
                    "bugooid=" + bugooid +
                    ", token='" + token + '\'' +
                    '}';
        }
    }

}
