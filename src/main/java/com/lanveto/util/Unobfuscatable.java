package com.lanveto.util;

/**
 * 标记不能混淆的类
 */
public interface Unobfuscatable {
}
