package com.mimetec.app.deliver;

/**
 * 标记接口，AppLifeStatistics 实现它
 */
public interface PlayerControl {
}
