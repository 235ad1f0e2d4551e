/*
 * Builds card item views from an integer view type. The integer is mapped to CardType, and only
 * UserTransaction and UserRecommend get a view. The view-type count equals the number of CardType
 * constants, including types that createCard rejects.
 */
package card;

import android.content.Context;

import com.pelteno.card.ICardItemView;
import com.pelteno.card.ICardItemViewFactory;
import com.mimetec.app.base.card.AbsCardItemViewForMain;
import com.mimetec.app.base.card.CardDataItemForMain;
import com.mimetec.app.base.card.CardType;
import com.mimetec.app.base.card.CardEventPayload;

import cardview.UserRecommendCardView;
import cardview.UserTransactionCardView;

public class CardFactory implements ICardItemViewFactory<CardDataItemForMain, CardEventPayload> {
    private static  CardFactory instance = null;
    /**
     * The instance is created on first call, with no lock.
     */
    public static CardFactory getInstance(){
        if(instance == null){
            instance = new CardFactory();
        }
        return instance;
    }

    @Override
    public int getViewTypeCount() {
        return CardType.values().length;
    }

    @Override
    public  ICardItemView<CardDataItemForMain, CardEventPayload> createCardItemView(Context context, int viewType){
        // If getCardType returns null, the switch in createCard throws NullPointerException before
        // the explicit check is reached.
        CardType type = CardType.getCardType(viewType);
        return createCard(context,type);
    }

    public static MainCardItem createCard(Context context, CardType type){
        AbsCardItemViewForMain resultItem = null;
        switch (type) {
            case UserTransaction:
                resultItem = new UserTransactionCardView(context);
                break;
            case UserRecommend:
                resultItem = new UserRecommendCardView(context);
                break;
            default:
                break;
        }

        // Any CardType without a case ends here with IllegalArgumentException, never with a null
        // view.
        if (resultItem == null) {
            throw new IllegalArgumentException("CardType <" + type + "> is not implement !!!");
        }

        return resultItem;
    }

}
