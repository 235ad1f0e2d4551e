package cardview;

import android.content.Context;
import android.widget.TextView;

import com.mimetec.app.R;
import com.mimetec.app.base.card.AbsCardItemViewForMain;
import com.mimetec.app.base.card.CardDataItemForMain;
import com.mimetec.app.model.GameItem;

/**
 * 用户中心推荐游戏卡片
 */
public class UserRecommendCardView extends AbsCardItemViewForMain {

    public UserRecommendCardView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.user_recommend_card_view;
    }

    @Override
    protected void displayDataOnView(CardDataItemForMain cardDataItem) {
        GameItem game = cardDataItem.getItemExtra();
        ((TextView) findViewById(R.id.card_title_txt)).setText(game == null ? null : game.getTitle());
        ((TextView) findViewById(R.id.card_sub_title_txt)).setText(game == null ? null : game.getSubTitle());
    }
}
