/*
 * Constant component names, each a distinct string of the form component.bobo.*, usable as the
 * name keys that ServiceLocator stores and looks up components by.
 */
package app.component;

public interface ComponentNames {

    /**
     * preCache
     */
    String PRE_CACHE_COMPONENT = "component.bobo.preCache";

    /**
     * DOWNLOAD
     */
    String DOWNLOAD_COMPONENT = "component.bobo.download";

    /**
     * mine
     */
    String MINE_COMPONENT = "component.bobo.mine";

    /**
     * game
     */
    String GAME_COMPONENT = "component.bobo.game";

    /**
     * svideo
     */
    String SVIDEO_COMPONENT = "component.bobo.svideo";

    /**
     * GDT ACTION
     */
    String GDT_ACTION_COMPONENT = "component.bobo.quaviRel";

    /**
     * ZLYQ_ACTION_COMPONENT ACTION
     */
    String ZLYQ_ACTION_COMPONENT = "component.bobo.zalviRo";

}
