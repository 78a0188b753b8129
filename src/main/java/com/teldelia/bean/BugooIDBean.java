package com.teldelia.bean;

/**
 * 验证码校验返回的 bugooid 与 token
 */
public class BugooIDBean extends UserBugooResSer.UserBugooIdRes {
}
