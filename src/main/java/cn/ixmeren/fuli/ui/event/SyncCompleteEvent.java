package cn.ixmeren.fuli.ui.event;

/**
 * 同步数据完成
 */
public class SyncCompleteEvent {
}
