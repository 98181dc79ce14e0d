package cn.ixmeren.fuli.ui.event;

/**
 * 主界面导航菜单改变
 */
public class NavigationEvent {
}
