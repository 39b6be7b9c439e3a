/*
 * Gives the three display states of the free-mode entry as enum constants.
 */
package cn.zenrevik.commercialization;

/**
 * 免费模式状态：不展示、已关闭（可开启）、开启中（倒计时）
 */
public enum FreeModeType {
    HIDDEN, CLOSE, OPEN
}
