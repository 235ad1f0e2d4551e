/*
 * Narrows the card view interface to the main-page data item and event payload, and fixes 1 as the
 * default view type. ViewTypeMarker has source retention, so the compiler drops it.
 */
package card;

import com.pelteno.card.ICardItemView;
import com.mimetec.app.base.card.CardDataItemForMain;
import com.mimetec.app.base.card.CardEventPayload;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MainCardItem extends ICardItemView<CardDataItemForMain, CardEventPayload> {
    /**
     * 这里只声明默认的ViewType,不使用@IntDef
     */
    int DEFAULT_VIEW_TYPE = 1;

    @Retention(RetentionPolicy.SOURCE)
    @interface ViewTypeMarker {

    }
}
