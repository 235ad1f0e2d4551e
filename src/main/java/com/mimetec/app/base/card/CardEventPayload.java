package com.mimetec.app.base.card;

/**
 * 卡片事件附带的数据
 */
public class CardEventPayload {
}
