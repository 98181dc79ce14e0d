package cn.ixmeren.fuli.ui.event;

/**
 * 登录成功事件
 */
public class LoginEvent {
}
