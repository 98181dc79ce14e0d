package cn.ixmeren.fuli.ui.event;

/**
 * Post表更改事件.
 */
public class PostTableChangeEvent {
}
