package cardview;

import android.content.Context;
import android.widget.TextView;

import com.mimetec.app.R;
import com.mimetec.app.base.card.AbsCardItemViewForMain;
import com.mimetec.app.base.card.CardDataItemForMain;
import com.mimetec.app.model.FormattedInfo;

/**
 * 提现记录卡片
 */
public class UserTransactionCardView extends AbsCardItemViewForMain {

    public UserTransactionCardView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.user_transaction_card_view;
    }

    @Override
    protected void displayDataOnView(CardDataItemForMain cardDataItem) {
        FormattedInfo info = cardDataItem.getItemData();
        ((TextView) findViewById(R.id.card_title_txt)).setText(info == null ? null : info.getFormattedText());
        ((TextView) findViewById(R.id.card_sub_title_txt)).setText(info == null ? null : info.getFormattedTime());
        ((TextView) findViewById(R.id.card_money_txt)).setText(info == null ? null : info.getFormattedMoney());
    }
}
