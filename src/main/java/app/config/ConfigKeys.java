/*
 * Lists the string identifiers that the game checks compare against the configured value, and
 * declares a getValue contract for implementers.
 */
package app.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 游戏标识配置项
 */
public interface ConfigKeys {
    @SourceOnly
    String GAME_KXZHAOCHA = "kxzhaocha";
    String GAME_TUERQI = "tuerqi";
    @SourceOnly
    String GAME_CHENGYU = "chengyu";
    @SourceOnly
    String GAME_SICILLX = "sicillx";
    @SourceOnly
    String GAME_ZHAOCHA = "zhaocha";
    @SourceOnly
    String GAME_WZPINTU = "wzpintu";
    @SourceOnly
    String GAME_WZPINTUTWO = "wzpintutwo";
    @SourceOnly
    String GAME_FKZYZ = "fkzyz";
    @SourceOnly
    String GAME_ZLZQ = "zlzq";
    @SourceOnly
    String GAME_HAMMER = "hammer";

    @SourceOnly
    String GAME_CYCQ = "cycq";
    String GAME_NAOJIN = "naojin";
    String GAME_NAODONG = "naodong";
    @SourceOnly
    String GAME_QMWAKUANG = "qmwakuang";

    String getValue();

    /**
     * This marker is kept only in source: the compiler drops it, so it has no runtime effect on
     * the constants it tags.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceOnly {

    }
}
