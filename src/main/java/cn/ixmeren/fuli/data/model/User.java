/*
 * User type that extends AVUser without adding any members.
 */
package cn.ixmeren.fuli.data.model;

import com.avos.avoscloud.AVUser;

public class User extends AVUser {
}
